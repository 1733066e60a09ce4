/*
 * Shows a portrait, full-screen menu of three buttons, each of which opens the Sounds activity
 * with a string extra under the key "xml" naming which volume to use. The three click handlers are
 * identical except for that extra value.
 */
package com.galtetix.oldiessongs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class Albums extends Activity {
	
	Button vol1, vol2, vol3;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Must come before setContentView, since Android throws an exception if a window feature
		// is requested after content has been added.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		         WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.albums);
	    
		// If the albums layout lacks this id, findViewById returns null and the next line throws a
		// NullPointerException.
		vol1 = (Button) findViewById(R.id.Bvol1);
		vol1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(Albums.this, Sounds.class);
				// Only this extra value differs between the three buttons, so it alone tells
				// Sounds which volume was chosen.
				myIntent.putExtra("xml", "volume1");
				startActivity(myIntent);
            }
		});
		
		vol2 = (Button) findViewById(R.id.Bvol2);
		vol2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(Albums.this, Sounds.class);
				myIntent.putExtra("xml", "volume2");
				startActivity(myIntent);
            }
		});
		
		vol3 = (Button) findViewById(R.id.Bvol3);
		vol3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(Albums.this, Sounds.class);
				myIntent.putExtra("xml", "volume3");
				startActivity(myIntent);
            }
		});	    
	}
}
