package com.galtetix.oldiessongs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoundsTest {

	static final String[] VOLUME1 = {"Shine On Harvest Moon", "Take Me Out to the Ball Game", "In the Good Old Summertime"};

	@Test
	public void volumeButtonListsItsSongsWithDownloadedOnesMarked() {
		RuntimeEnvironment.getApplication().getSharedPreferences("com.galtetix.oldiessongs", 0).edit()
				.putInt(VOLUME1[1], 1).commit();
		Albums albums = Robolectric.setupActivity(Albums.class);
		albums.findViewById(R.id.Bvol1).performClick();
		Intent sent = shadowOf(albums).getNextStartedActivity();
		Sounds sounds = Robolectric.buildActivity(Sounds.class, sent).setup().get();
		ListView list = (ListView) sounds.findViewById(R.id.list);
		assertEquals(VOLUME1.length, list.getCount());
		for (int i = 0; i < VOLUME1.length; i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			assertEquals(VOLUME1[i], ((TextView) row.findViewById(R.id.textView1)).getText().toString());
			int icon = shadowOf(((ImageView) row.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId();
			assertEquals(i == 1 ? R.drawable.ic : R.drawable.dwn, icon);
		}
	}
}
