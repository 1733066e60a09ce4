package com.galtetix.oldiessongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.SongServer;

@RunWith(RobolectricTestRunner.class)
public class SoundsTest {

	static final String[] VOLUME1 = {"Shine On Harvest Moon", "Take Me Out to the Ball Game", "In the Good Old Summertime"};

	@Rule
	public TemporaryFolder songs = new TemporaryFolder();
	HttpServer server;
	PausedExecutorService tasks = new PausedExecutorService();
	SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.galtetix.oldiessongs", 0);

	@Before
	public void setUp() throws Exception {
		server = SongServer.start(songs.getRoot(), 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	Sounds open() {
		return Robolectric.buildActivity(Sounds.class, new Intent().putExtra("xml", "volume1")).setup().get();
	}

	void tap(Sounds sounds, int position) {
		sounds.list.performItemClick(null, position, position);
	}

	void download() {
		tasks.runNext();
		ShadowLooper.idleMainLooper();
	}

	static File song(File folder, String name, int size) throws Exception {
		File file = new File(folder, name + ".mp3");
		Files.write(file.toPath(), new byte[size]);
		return file;
	}

	void assertIoError(Sounds sounds, int position, int dialogs) {
		assertEquals(R.drawable.dwn, sounds.adapterr.getItem(position).icon);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertEquals("IO ERROR", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void volumeButtonListsItsSongsWithDownloadedOnesMarked() {
		prefs.edit().putInt(VOLUME1[1], 1).commit();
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

	@Test
	public void tappingASongDownloadsItFromTheServerThenPlaysIt() throws Exception {
		song(songs.getRoot(), "harvest_moon", 20000);
		Sounds sounds = open();
		tap(sounds, 0);
		assertEquals("Downloading... Please be patient.", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.dwning, sounds.adapterr.getItem(0).icon);
		download();
		assertEquals(100, sounds.pg.getProgress());
		assertEquals(20000, new File(sounds.getExternalFilesDir(null), "harvest_moon.mp3").length());
		assertEquals(R.drawable.ic, sounds.adapterr.getItem(0).icon);
		assertEquals(1, prefs.getInt(VOLUME1[0], 0));
		assertTrue(sounds.mp.isPlaying());

		sounds.download_file("http://downloads.example/songs/harvest_moon.mp3", "copy.mp3");
		assertEquals(20000, new File(sounds.getExternalFilesDir(null), "copy.mp3").length());
	}

	@Test
	public void failedDownloadsShowTheIoErrorAndLeaveNoFile() throws Exception {
		song(songs.getRoot(), "ball_game", 10000);
		Sounds sounds = open();
		File folder = sounds.getExternalFilesDir(null);

		tap(sounds, 2); // not on the server
		download();
		assertIoError(sounds, 2, 1);
		assertFalse(new File(folder, "summertime.mp3").exists());

		tap(sounds, 1); // too short to be a song
		download();
		assertIoError(sounds, 1, 2);
		assertFalse(new File(folder, "ball_game.mp3").exists());
		assertEquals(0, prefs.getInt(VOLUME1[1], 1));

		server.stop(0);
		tap(sounds, 0);
		download();
		assertIoError(sounds, 0, 3);
		assertFalse(new File(folder, "harvest_moon.mp3").exists());
	}
}
