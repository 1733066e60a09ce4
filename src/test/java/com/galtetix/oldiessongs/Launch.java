/*
 * Resolves the package's MAIN/LAUNCHER activity by asking the package manager, builds that class
 * through its full lifecycle with the resolved intent, then walks the window's view tree and
 * prints the text of each visible TextView. It asserts nothing and fails only if no activity
 * resolves or it cannot be built.
 */
package com.galtetix.oldiessongs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start: opens the manifest's MAIN/LAUNCHER activity as a launcher does and prints its screen. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0);
		main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The class is loaded by the resolved name, so the test follows the manifest rather than
		// naming an activity in code.
		Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		Activity shown = Robolectric.buildActivity(type, main).setup().get();
		System.out.println(type.getSimpleName() + " shows:");
		print(shown.getWindow().getDecorView());
	}

	private static void print(View view) {
		// Each visible TextView prints as one bracketed line; Buttons count too, since they extend
		// TextView, and nothing below a TextView is visited.
		if (view instanceof TextView && view.isShown()) {
			System.out.println("[" + ((TextView) view).getText() + "]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
