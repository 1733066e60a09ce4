/*
 * Exercises the Sounds screen against a local HTTP server that serves files from a temporary
 * folder and is reached through the JVM's proxy properties. AsyncTasks go to a paused executor
 * that each test drains itself, either on the test thread through download() or on a helper
 * thread. MediaPlayer reports a fixed 100-second length. Tests open volume 1, store songs in the
 * app's external files folder, tap rows and buttons, then check row icons, saved preferences,
 * dialogs, files and player state.
 */
package com.galtetix.oldiessongs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubs.SongServer;

@RunWith(RobolectricTestRunner.class)
public class SoundsTest {

	/**
	 * Titles of volume 1 in list order; they are also the preference keys that mark a song as
	 * downloaded, with 1 meaning downloaded.
	 */
	static final String[] VOLUME1 = {"Shine On Harvest Moon", "Take Me Out to the Ball Game", "In the Good Old Summertime"};
	/**
	 * File names without .mp3 for the same positions, so position 1 is ball_game.mp3 on the server
	 * and on the device alike.
	 */
	static final String[] FILES = {"harvest_moon", "ball_game", "summertime"};
	/**
	 * Length in milliseconds that every player reports, which fixes the seek bar's scale: progress
	 * 50 means 50000 ms.
	 */
	static final int DURATION = 100000;

	@Rule
	public TemporaryFolder songs = new TemporaryFolder();
	HttpServer server;
	PausedExecutorService tasks = new PausedExecutorService();
	SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.galtetix.oldiessongs", Context.MODE_PRIVATE);

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, which is read back on the next lines.
		server = SongServer.start(songs.getRoot(), 0);
		// Plain HTTP requests then go to the local server as a proxy, whatever host the URL names;
		// the server uses only the request path.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		// AsyncTasks queue here instead of running, so each test decides when, and on which
		// thread, download and progress work happens.
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		// Every data source counts as a playable file of DURATION milliseconds, so the zero-filled
		// test files can be prepared and started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	ActivityController<Sounds> screen() {
		// The extra is the one a volume 1 button sends.
		return Robolectric.buildActivity(Sounds.class, new Intent().putExtra("xml", "volume1"));
	}

	/** Opens volume 1 with its first songs already downloaded. */
	Sounds open(int stored) throws Exception {
		Sounds sounds = screen().setup().get();
		// Files are written after setup; a tap on these rows then finds the file in place and
		// plays without a download.
		for (int i = 0; i < stored; i++) {
			song(sounds.getExternalFilesDir(null), FILES[i], 20000);
		}
		return sounds;
	}

	void tap(Sounds sounds, int position) {
		// No row view is passed, only the position, which serves as the id too.
		sounds.list.performItemClick(null, position, position);
	}

	void download() {
		// Runs only the oldest queued task on this thread, then delivers whatever it posted to the
		// main looper.
		tasks.runNext();
		ShadowLooper.idleMainLooper();
	}

	static void song(File folder, String name, int size) throws Exception {
		// Zero-filled bytes; only the length matters to these tests.
		Files.write(new File(folder, name + ".mp3").toPath(), new byte[size]);
	}

	static int background(View view) {
		// Reports which drawable resource the background was created from, e.g. R.drawable.pause
		// while a song plays.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	static void assertPlaying(Sounds sounds, int position) {
		assertTrue(sounds.mp.isPlaying());
		File file = new File(sounds.getExternalFilesDir(null), FILES[position] + ".mp3");
		// The player must have been given exactly this stored file's path.
		assertEquals(DataSource.toDataSource(file.getAbsolutePath()), shadowOf(sounds.mp).getDataSource());
		assertEquals(R.drawable.pause, background(sounds.Play));
	}

	static void waitFor(BooleanSupplier done) {
		// Busy-waits up to 10 seconds of wall time and returns quietly on timeout, leaving the
		// assertions after it to fail.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
			Thread.yield();
		}
	}

	void assertIoError(Sounds sounds, int position, int dialogs) {
		// A failed download returns the row to the download icon; dialogs counts every dialog
		// shown so far in the test, so it rises by one per failure.
		assertEquals(R.drawable.dwn, sounds.adapterr.getItem(position).icon);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertEquals("IO ERROR", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void volumeButtonListsItsSongsWithDownloadedOnesMarked() {
		// Only the second song is marked before the album screen opens, and no file is written, so
		// its icon comes from the preference alone.
		prefs.edit().putInt(VOLUME1[1], 1).commit();
		Albums albums = Robolectric.setupActivity(Albums.class);
		albums.findViewById(R.id.Bvol1).performClick();
		Intent sent = shadowOf(albums).getNextStartedActivity();
		Sounds sounds = Robolectric.buildActivity(Sounds.class, sent).setup().get();
		ListView list = (ListView) sounds.findViewById(R.id.list);
		assertEquals(VOLUME1.length, list.getCount());
		for (int i = 0; i < VOLUME1.length; i++) {
			// Each row is built with no view to reuse, so every one is inflated.
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(VOLUME1[i], ((TextView) row.findViewById(R.id.textView1)).getText().toString());
			int icon = shadowOf(((ImageView) row.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId();
			assertEquals(i == 1 ? R.drawable.ic : R.drawable.dwn, icon);
		}
	}

	@Test
	public void tappingASongDownloadsItFromTheServerThenPlaysIt() throws Exception {
		song(songs.getRoot(), "harvest_moon", 20000);
		Sounds sounds = open(0);
		tap(sounds, 0);
		// The toast and the dwning icon are checked before any task runs, so both must be set at
		// tap time on the main thread.
		assertEquals("Downloading... Please be patient.", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.dwning, sounds.adapterr.getItem(0).icon);
		download();
		// After one task and an idle looper the bar reads 100 and the whole 20000-byte body is on
		// disk.
		assertEquals(100, sounds.pg.getProgress());
		assertEquals(20000, new File(sounds.getExternalFilesDir(null), "harvest_moon.mp3").length());
		assertEquals(R.drawable.ic, sounds.adapterr.getItem(0).icon);
		assertEquals(1, prefs.getInt(VOLUME1[0], 0));
		assertTrue(sounds.mp.isPlaying());

		// The host named here is never resolved, because the proxy settings send the request to
		// the local server; the file is saved under the given name.
		sounds.download_file("http://downloads.example/songs/harvest_moon.mp3", "copy.mp3");
		assertEquals(20000, new File(sounds.getExternalFilesDir(null), "copy.mp3").length());
	}

	@Test
	public void failedDownloadsShowTheIoErrorAndLeaveNoFile() throws Exception {
		song(songs.getRoot(), "ball_game", 10000);
		Sounds sounds = open(0);
		File folder = sounds.getExternalFilesDir(null);

		tap(sounds, 2); // not on the server
		download();
		assertIoError(sounds, 2, 1);
		assertFalse(new File(folder, "summertime.mp3").exists());

		tap(sounds, 1); // too short to be a song
		download();
		assertIoError(sounds, 1, 2);
		assertFalse(new File(folder, "ball_game.mp3").exists());
		// The preference must be written as 0, not left unset, since the default of 1 would
		// otherwise come back.
		assertEquals(0, prefs.getInt(VOLUME1[1], 1));

		// With the server down the proxy connection itself fails, which must end in the same
		// dialog.
		server.stop(0);
		tap(sounds, 0);
		download();
		assertIoError(sounds, 0, 3);
		assertFalse(new File(folder, "harvest_moon.mp3").exists());
	}

	@Test
	public void tappingADownloadedSongPlaysItAndTheSeekBarFollows() throws Exception {
		Sounds sounds = open(2);
		tap(sounds, 1);
		assertPlaying(sounds, 1);
		long start = SystemClock.uptimeMillis();
		// The progress task runs on its own thread because it loops, sleeping, until playback
		// stops; run here it would block the test.
		Thread progress = new Thread(tasks::runAll);
		progress.start();
		waitFor(() -> SystemClock.uptimeMillis() > start + 2000); // the task's sleeps move the clock
		// Posted updates are run one at a time, at most 100, until the seek bar leaves 0.
		for (int i = 0; i < 100 && sounds.seek.getProgress() == 0; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertTrue(sounds.seek.getProgress() > 0 && sounds.seek.getProgress() < 100);
		assertTrue(sounds.mp.isPlaying());
		sounds.Stop.performClick();
		// Stop must let the progress loop finish within 10 seconds.
		progress.join(10000);
		assertFalse(progress.isAlive());
	}

	@Test
	public void playButtonStartsTheFirstSongThenPausesAndResumes() throws Exception {
		Sounds sounds = open(1);
		sounds.Play.performClick();
		assertPlaying(sounds, 0);
		sounds.Play.performClick();
		assertFalse(sounds.mp.isPlaying());
		assertEquals(R.drawable.play2, background(sounds.Play));
		sounds.Play.performClick();
		assertPlaying(sounds, 0);
	}

	@Test
	public void stopEndsPlaybackAndCancelsADownload() throws Exception {
		Sounds sounds = open(1);
		tap(sounds, 0);
		// Stop right after a tap frees the player: mp becomes null, not just stopped.
		sounds.Stop.performClick();
		assertNull(sounds.mp);
		assertEquals(R.drawable.play2, background(sounds.Play));

		// A 30,000,000-byte file keeps the download running long enough for Stop to land midway.
		song(songs.getRoot(), "summertime", 30000000);
		Thread main = Thread.currentThread();
		boolean[] offMain = {false};
		// Records whether any change notice from the adapter arrives off the main thread while the
		// download is cancelled.
		sounds.adapterr.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				offMain[0] |= Thread.currentThread() != main;
			}
		});
		tap(sounds, 2);
		Thread download = new Thread(tasks::runAll);
		download.start();
		File part = new File(sounds.getExternalFilesDir(null), "summertime.mp3");
		// Waits for the first bytes, so Stop cuts off a file that is partly written.
		waitFor(() -> part.length() > 0);
		sounds.Stop.performClick();
		download.join(10000);
		// Delivers what the cancelled task posted back before the row, preference, progress bar
		// and flag are checked.
		ShadowLooper.idleMainLooper();
		assertFalse(part.exists());
		assertEquals(R.drawable.dwn, sounds.adapterr.getItem(2).icon);
		assertEquals(0, prefs.getInt(VOLUME1[2], 1));
		assertEquals(0, sounds.pg.getProgress());
		assertFalse(sounds.downloading);
		assertFalse("the list changed off the main thread", offMain[0]);
	}

	@Test
	public void playAllPlaysEachSongInTurnThenStops() throws Exception {
		Sounds sounds = open(3);
		// Play all starts at the first song even though the second was tapped; each idle of
		// DURATION lets the current song finish.
		tap(sounds, 1);
		sounds.PlayAll.performClick();
		for (int i = 0; i < FILES.length; i++) {
			assertPlaying(sounds, i);
			ShadowLooper.idleMainLooper(DURATION, TimeUnit.MILLISECONDS);
		}
		// After the last song the player is freed and the all flag is cleared.
		assertNull(sounds.mp);
		assertFalse(sounds.all);
	}

	@Test
	public void draggingTheSeekBarMovesThePlayer() throws Exception {
		Sounds sounds = open(1);
		tap(sounds, 0);
		ShadowLooper.idleMainLooper();
		// Touching the bar's middle should seek near half, and the player's position must equal
		// DURATION times progress over 100, e.g. 50 gives 50000 ms.
		float x = sounds.seek.getWidth() / 2f;
		sounds.seek.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
		sounds.seek.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
		ShadowLooper.idleMainLooper();
		assertTrue(sounds.seek.getProgress() > 0);
		assertEquals(DURATION * sounds.seek.getProgress() / 100, sounds.mp.getCurrentPosition());
	}

	@Test
	public void songScreenHoldsTheWakeLockReadsTheAccelerometerAndFreesThePlayer() throws Exception {
		// Only create() runs here, so the accelerometer is added to the sensor manager before the
		// screen starts and resumes.
		ActivityController<Sounds> screen = screen().create();
		Sounds sounds = screen.get();
		SensorManager sensors = (SensorManager) sounds.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		screen.start().resume().visible();
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {1, 2, 9.8f}).build());
		// The values land in a static array shared by every Sounds instance.
		assertArrayEquals(new float[] {1, 2, 9.8f}, Sounds.accel, 0);

		song(sounds.getExternalFilesDir(null), FILES[0], 20000);
		tap(sounds, 0);
		// The player is kept so its state can still be checked after the screen drops it.
		MediaPlayer player = sounds.mp;
		screen.pause().stop();
		// Pausing and stopping give back the wake lock and unregister the activity itself as the
		// sensor listener.
		assertFalse(lock.isHeld());
		assertFalse(shadowOf(sensors).hasListener(sounds));
		screen.destroy();
		assertNull(sounds.mp);
		// Destroying the screen releases the player, leaving it in the END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}
