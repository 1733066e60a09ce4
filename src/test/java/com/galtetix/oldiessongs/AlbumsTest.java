/*
 * Checks that each of the album screen's three volume buttons starts the Sounds screen with an
 * "xml" extra naming its own volume.
 */
package com.galtetix.oldiessongs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {

	@Test
	public void eachVolumeButtonOpensSoundsWithItsVolume() {
		Albums albums = Robolectric.setupActivity(Albums.class);
		int[] buttons = {R.id.Bvol1, R.id.Bvol2, R.id.Bvol3};
		for (int i = 0; i < 3; i++) {
			albums.findViewById(buttons[i]).performClick();
			Intent sent = shadowOf(albums).getNextStartedActivity();
			assertEquals(Sounds.class.getName(), sent.getComponent().getClassName());
			// Button i, counting from 0, must send volume(i+1), so Bvol2 sends "volume2"; each
			// pass takes the next started activity off the queue, so every click is checked on its
			// own.
			assertEquals("volume" + (i + 1), sent.getStringExtra("xml"));
		}
	}
}
