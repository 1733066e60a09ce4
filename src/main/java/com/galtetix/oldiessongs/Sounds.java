/*
 * An Android screen that lists songs from an XML raw resource chosen by the intent extra "xml",
 * plays each song from a file cached in the app's external files directory, and downloads the file
 * over HTTP when no cached copy exists. Titles come from display elements and file names from file
 * elements; the two lists are paired by index. One background task downloads a song, then marks it
 * done in shared preferences and starts playback. Another polls the player to move the seek bar.
 * Play-all mode moves through the songs one by one through the completion listener.
 */
package com.galtetix.oldiessongs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Sounds extends Activity implements SensorEventListener {
	List<String> model = new ArrayList<String>();
	ArrayAdapter<String> adapter = null;
	/**
	 * Rows shown in the list; row i pairs with filename entry i because load_sounds fills both in
	 * document order.
	 */
	List<RichItem> modelr = new ArrayList<RichItem>();
	RichItemAdapter adapterr = null;
	ListView list;
	ProgressBar pg;
	Button Play;
	Button Stop;
	Button PlayAll;
	SeekBar seek;
	MediaPlayer mp;
	/**
	 * Song file names in the same order as modelr; play_id looks them up by list position.
	 */
	List<String> filename = new ArrayList<String>();
	String volume = "";
	String path = "";
	int cpos = 0;
	/**
	 * Play-all mode: while true, each completed song makes the completion listener play the song
	 * at all_pos + 1.
	 */
	boolean all = false;
	int all_pos = 0;
	/**
	 * Set by the seek bar's touch listener: true on any touch action until ACTION_UP, so that
	 * setProgress calls from playupdt do not trigger seeks.
	 */
	boolean touching= false;
	
	
	/**
	 * Latest accelerometer x, y and z values, written by onSensorChanged.
	 */
	public static float[] accel = new float[3];
	
	
	private SensorManager sensorManager = null;
	WakeLock wl;
	/**
	 * Row whose download is running; Stop, onPostExecute and onCancelled use it to update that
	 * row's icon and preference.
	 */
	int download_pos = 0;
	/**
	 * Keyed by song title: 1 once a download finished, 0 after a reset; a missing key reads as 0.
	 */
	public SharedPreferences prefs;

	/**
	 * Returning false makes MediaPlayer call the completion listener as well, so cpl still resets
	 * the UI and advances play-all.
	 */
	private OnErrorListener err = new OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {

			mp.release();

			Log.v("MP ERR", "cleared");
			return false;
		}

	};

	/**
	 * Runs when a song ends: stops the progress poller, resets the Play icon and seek bar, drops
	 * the player, and in play-all mode starts the next song. With 3 files, finishing all_pos 2
	 * gives 3 >= 3, so play-all ends and all_pos returns to 0.
	 */
	private OnCompletionListener cpl = new OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer m) {

			Log.v("MP COMP", "cleared");
			Play.setBackgroundResource(R.drawable.play2);

			if (plp != null) {
				plp.cancel(true);
				plp = null;
			}

			seek.setProgress(0);
			mp.release();
			// A null player makes the next Play tap start from play_id(0) instead of resuming.
			mp = null;
			if (all) {
				all_pos++;
				if (all_pos >= filename.size()) {
					all = false;
					all_pos = 0;

				} else {
					play_id(all_pos);
				}
			}

		}

	};

	/**
	 * Builds the screen. adapterr and prefs must exist before load_sounds, which adds rows to
	 * adapterr and reads prefs. A full wake lock is acquired here.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.listview);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
		wl.acquire();
		prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		adapterr = new RichItemAdapter(this, R.layout.list_rich_item, modelr);
		pg = (ProgressBar) findViewById(R.id.pgb);
		Play = (Button) findViewById(R.id.play);
		Play.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Taps are ignored while a download runs; otherwise Play toggles pause and resume,
				// or starts the first song if there is no player.
				if (!downloading) {
					if (mp != null) {

						if (mp != null && mp.isPlaying()) {
							mp.pause();
							Play.setBackgroundResource(R.drawable.play2);
						} else if (mp != null) {
							mp.start();
							Play.setBackgroundResource(R.drawable.pause);
						}
					} else {
						play_id(0);
					}
				}

			}
		});
		Stop = (Button) findViewById(R.id.stop);
		Stop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stopping a download resets its preference to 0 and its icon, then cancels the
				// task; onCancelled then deletes the partial file.
				if (downloading) {
					pg.setProgress(0);
					Editor edf = prefs.edit();
					edf.putInt(adapterr.getItem(download_pos).title, 0).commit();
					adapterr.getItem(download_pos).icon = R.drawable.dwn;
					adapterr.notifyDataSetChanged();
					ad.cancel(true);
					if (ad.cancel(true)) {
						Log.v("ad.cancel(true);", "very good is canceled");
					}
					else
					{
						Log.v("ad.cancel(true);", " is nott canceled");	
					}
					
				} else {
					// With no download running, Stop ends the poller and releases the player.
					if (plp != null) {
						plp.cancel(true);
						plp = null;
					}
					if (mp != null) {
						mp.release();
						mp = null;
					}
				}

				pg.setProgress(0);
				seek.setProgress(0);
				Play.setBackgroundResource(R.drawable.play2);
				// Stop always leaves play-all mode.
				all = false;
				all_pos = 0;
			}
		});
		PlayAll = (Button) findViewById(R.id.playall);
		PlayAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Play-all starts at index 0 with all set, so cpl chains the following songs.
				seek.setProgress(0);
				if (!downloading) {
					pg.setProgress(0);
					Play.setBackgroundResource(R.drawable.pause);
					all_pos = 0;
					all = true;
					play_id(all_pos);

				}

			}
		});
		seek = (SeekBar) findViewById(R.id.seekbar);
		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (mp != null && mp.isPlaying()) {
					// Progress 0–100 maps to milliseconds: with a 200000 ms song at progress 25,
					// the seek goes to 5000000 / 100 = 50000 ms.
					mp.seekTo((mp.getDuration() * seekBar.getProgress()) / 100);
				} else {
					// With nothing playing, the bar snaps back to 0.
					seekBar.setProgress(0);
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				if (mp != null && mp.isPlaying()) {
					mp.seekTo((mp.getDuration() * seekBar.getProgress()) / 100);
				} else {
					seekBar.setProgress(0);
				}

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// only seek while the user is dragging the bar
				if (touching) {

					if (mp != null && mp.isPlaying()) {
						mp.seekTo((mp.getDuration() * seekBar.getProgress())
								/ 100);
					} else {
						seekBar.setProgress(0);
					}
					
					Log.v("ff", "DUUUUUDE");
				}

			}

		});
		// Returning false lets the SeekBar still handle the touch itself.
		seek.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP)
				{touching=false;}
				else
				{
					touching=true;
				}
				return false;
			}
			
		});

		// The intent must carry an "xml" extra naming a raw resource; load_sounds resolves it by
		// name.
		volume = this.getIntent().getExtras().getString("xml");
		load_sounds(volume);
		LinearLayout ll = (LinearLayout) findViewById(R.id.lay);
		// The background drawable is looked up by name at run time.
		ll.setBackgroundResource(getResources().getIdentifier("back2",
				"drawable", getPackageName()));
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				seek.setProgress(0);
				if (!downloading) {
					Play.setBackgroundResource(R.drawable.pause);
					all_pos = 0;

					all = false;
					// Tapping a row plays only that song, so play-all is cleared.
					play_id(position);
				}

			}
		});
		list.setAdapter(adapterr);

	}

	/**
	 * Position passed to the latest play_id call; used to reset the row when its cached file is
	 * too small.
	 */
	int play_pos;

	// Plays the cached file for this position, or starts downloading it.
	private void play_id(int pos) {
		play_pos = pos;
		// Any previous poller and player are torn down first, so at most one player is live.
		if (plp != null) {
			plp.cancel(true);
			plp = null;
		}
		if (mp != null) {
			mp.release();
			mp = null;
		}
		// During a download, the call only stops playback and records play_pos.
		if (!downloading) {
			File fl = new File(getExternalFilesDir(null),
					filename.get(pos).toLowerCase() + ".mp3");
			// files this small are treated as broken downloads
			if (fl.exists() && fl.length() > 10000) {
				mp = load_sound_mem(filename.get(pos).toLowerCase()
						.replace(".mp3", ""));
				if (mp != null) {
					// Listeners route end and error events through cpl and err.
					mp.setOnCompletionListener(cpl);
					mp.setOnErrorListener(err);

					mp.seekTo(0);
					mp.start();

					// A new poller for each playback; it exits once mp becomes null or it is
					// cancelled.
					plp = new playupdt();
					plp.execute();
					Play.setBackgroundResource(R.drawable.pause);

				}
			} else if (fl.exists()) {

				// A too-small file is deleted, an error dialog is shown, and the preference and
				// icon are reset, so the next tap downloads it again.
				fl.delete();
				cnt_err();
				Editor edf = prefs.edit();
				edf.putInt(adapterr.getItem(play_pos).title, 0).commit();
				adapterr.getItem(play_pos).icon = R.drawable.dwn;
				adapterr.notifyDataSetChanged();
				pg.setProgress(0);

			} else {
				// No cached file: the row shows the downloading icon, and onPostExecute plays it
				// when the copy succeeds.
				download_pos = pos;
				adapterr.getItem(download_pos).icon = R.drawable.dwning;
				adapterr.notifyDataSetChanged();
				ad = new asyncdownload();
				ad.execute(filename.get(pos).toLowerCase().replace(".mp3", "")
						+ ".mp3");
			}

		}
	}

	asyncdownload ad;
	playupdt plp;

	/**
	 * Releases the poller, the player and any running download when the activity goes away.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (plp != null) {
			plp.cancel(true);
			plp = null;
		}
		if (mp != null) {
			mp.release();
			mp = null;
		}
		if (ad != null) {

			ad.cancel(true);
			ad = null;

		}

	}

	/**
	 * Every 300 ms, computes the play position as a percentage, e.g. 30000 of 120000 ms gives 25,
	 * and posts it to the seek bar. It stops on cancel, on a null mp, or when a released player
	 * throws IllegalStateException, then posts 0.
	 */
	private class playupdt extends AsyncTask<Void, Integer, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			int prg = 0;
			MediaPlayer m;
			// Copies the field once per pass, so the null check and the calls use the same player.
			while (!isCancelled() && (m = mp) != null) {
				try {
					prg = (int) ((m.getCurrentPosition() * 100.0f) / m
							.getDuration());
				} catch (IllegalStateException e) {
					break;
				}
				publishProgress(prg);
				SystemClock.sleep(300);

			}
			publishProgress(0);
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			seek.setProgress(values[0]);
		}

	}

	/**
	 * Copies one song to external storage. onPreExecute sets downloading, and doInBackground
	 * clears it only after the whole stream is copied, so onPostExecute reads a still-set flag as
	 * failure.
	 */
	private class asyncdownload extends AsyncTask<String, Integer, Void> {
		HttpURLConnection c;
		File fl = null;
		FileOutputStream f = null;

		@Override
		protected void onPreExecute() {
			downloading = true;
			Toast.makeText(Sounds.this, "Downloading... Please be patient.",
					1000).show();
		}

		@Override
		protected Void doInBackground(String... param) {
			try {
				// param[0] is the lowercased file name with ".mp3", appended to a fixed base
				// address.
				String url = "http://downloads.example/songs/" + param[0];
				URL u = new URL(url);
				c = (HttpURLConnection) u.openConnection();
				c.setRequestMethod("GET");
				c.setConnectTimeout(10000);
				Log.v("Connection: ", "attempt");
				c.connect();
				Log.v("Connection: ", "successful");

				fl = new File(getExternalFilesDir(null), param[0]);
				f = new FileOutputStream(fl);

				int size = c.getContentLength();

				Log.v("size: c.getContentLength() ", "" + size);
				InputStream in = c.getInputStream();
				byte[] buffer = new byte[1024];

				int len1 = 0;
				int lt = 0;
				while ((len1 = in.read(buffer)) > 0) {

					// Cancelling between chunks returns with downloading still set; onCancelled
					// then deletes the partial file.
					if (isCancelled()) {
						return null;
					}
					f.write(buffer, 0, len1);

					lt += len1;
					// Percent of the content length copied so far: 512000 of 1024000 bytes gives
					// 50.
					publishProgress((int) ((lt * 100.0f) / size));

				}
				f.close();
				c.disconnect();
				downloading = false;

			} catch (SocketTimeoutException e) {
				seek.setProgress(0);
				pg.setProgress(0);
				if (fl != null) {
					fl.delete();
				}
				Log.v("Connection: ", "fail1");
			} catch (Exception e) {
				seek.setProgress(0);
				Log.v("Connection: ", "fail2");
				if (c != null) {
					c.disconnect();
				}

				if (fl != null) {
					fl.delete();
				}
				e.printStackTrace();
			} finally {
				// Closes the stream on every path, including early returns and exceptions.
				if (f != null) {
					try {
						f.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			Log.v("onpostexecute", "execuuuuuuuuuuuuute");
			// still flagged as downloading means the download failed
			if (downloading) {
				Log.v("onpostexecute in downloading",
						"execuuuuuuuuuuuuute in downloading");
				// Failure: restores the download icon, clears the flag and shows the error dialog.
				adapterr.getItem(download_pos).icon = R.drawable.dwn;
				adapterr.notifyDataSetChanged();
				Log.v("onpostexecute in downloading",
						"execuuuuuuuuuuuuute in downloading");
				pg.setProgress(0);
				if (c != null) {
					c.disconnect();
				}
				downloading = false;
				cnt_err();
			} else {
				Log.v("onpostexecute is  not downloading",
						"execuuuuuuuuuuuuute is not downloading");
				// Success: marks the row downloaded, stores 1 under its title, and calls play_id,
				// which now finds the file.
				adapterr.getItem(download_pos).icon = R.drawable.ic;
				adapterr.notifyDataSetChanged();

				Editor edf = prefs.edit();
				edf.putInt(adapterr.getItem(download_pos).title, 1).commit();

				play_id(download_pos);
			}

		}

		@Override
		protected void onCancelled() {
			adapterr.getItem(download_pos).icon = R.drawable.dwn;
			adapterr.notifyDataSetChanged();
			Log.v("Cancel: ", "called");
			pg.setProgress(0);
			if (c != null) {
				c.disconnect();
			}
			if (downloading) {
				Log.v("Cancel: ", "was downloading");
				downloading = false;
				if (fl != null) {
					fl.delete();
					Log.v("Cancel: ", "deleted file");
				}
			}

		}

		/**
		 * The result-taking variant delegates, so the cleanup runs whichever callback the platform
		 * calls.
		 */
		@Override
		protected void onCancelled(Void result) {

			onCancelled();

		}

		protected void onProgressUpdate(Integer... values) {
			// Drives the download progress bar with the percentage from doInBackground.
			pg.setProgress(values[0]);
		}

	}

	/**
	 * Parses the named raw XML resource. Each display element's first child text becomes a row
	 * title, with the downloaded icon if prefs holds a nonzero value for it. Each file element's
	 * text is appended to filename.
	 */
	void load_sounds(String volume) {

		DocumentBuilderFactory builderFactory = DocumentBuilderFactory
				.newInstance();
		DocumentBuilder builder = null;
		try {
			builder = builderFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		}

		Document document = null;

		try {
			document = builder.parse(getResources().openRawResource(
					getResources().getIdentifier(volume, "raw", getPackageName())));
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Get the root element
		Element rootElement = document.getDocumentElement();

		NodeList displays = rootElement.getElementsByTagName("display");

		if (displays != null && displays.getLength() > 0) {

			for (int i = 0; i < displays.getLength(); i++) {

				Element el = (Element) displays.item(i);
				RichItem rt = new RichItem();
				rt.title = el.getFirstChild().getNodeValue();
				rt.icon = R.drawable.dwn;
				if (prefs.getInt(rt.title, 0) != 0) {
					rt.icon = R.drawable.ic;
				}
				adapterr.add(rt);

			}

		}

		// File names form their own list; the i-th file pairs with the i-th display.
		displays = rootElement.getElementsByTagName("file");

		if (displays != null && displays.getLength() > 0) {

			for (int i = 0; i < displays.getLength(); i++) {

				Element el = (Element) displays.item(i);
				filename.add(el.getFirstChild().getNodeValue());

			}

		}
	}

	/**
	 * Prepares a player synchronously from the external file named fl plus ".mp3"; returns null on
	 * IO, argument or security errors, and play_id then skips playback.
	 */
	private MediaPlayer load_sound_mem(String fl) {
		MediaPlayer mpp;
		try {
			mpp = new MediaPlayer();
			File fll = new File(getExternalFilesDir(null), fl + ".mp3");
			mpp.setDataSource(fll.getAbsolutePath());
			mpp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mpp.prepare();
			mpp.setVolume(1.0f, 1.0f);
		} catch (IOException e) {
			mpp = null;
		} catch (IllegalArgumentException e) {
			mpp = null;
		} catch (SecurityException e) {
			mpp = null;
		}
		return mpp;

	}

	/**
	 * Same preparation from a raw resource; the descriptor is closed once setDataSource has it.
	 */
	private MediaPlayer load_sound(Resources res, int wavid) {
		AssetFileDescriptor afd;
		MediaPlayer mpp;
		try {
			afd = res.openRawResourceFd(wavid);
			mpp = new MediaPlayer();
			mpp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			afd.close();
			mpp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mpp.prepare();
			mpp.setVolume(1.0f, 1.0f);
		} catch (IOException e) {
			mpp = null;
		} catch (IllegalArgumentException e) {
			mpp = null;
		} catch (SecurityException e) {
			mpp = null;
		}
		return mpp;

	}

	/**
	 * Shows a plain alert for failed downloads and broken cached files.
	 */
	private void cnt_err() {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);

		bld.setTitle("IO ERROR");
		bld.setMessage("Problem with connection or mem card");
		bld.show();
	}

	/**
	 * True from a download's onPreExecute until it succeeds, fails or is cancelled; while set,
	 * Play, PlayAll, row taps and play_id start nothing.
	 */
	boolean downloading = false;

	/**
	 * Blocking copy from a URL into the external files directory, with toasts before and after;
	 * IOException goes to the caller.
	 */
	public void download_file(String file_from, String save_as)
			throws IOException {
		URL u = new URL(file_from);
		HttpURLConnection c = (HttpURLConnection) u.openConnection();
		c.setRequestMethod("GET");
		c.connect();

		FileOutputStream f = new FileOutputStream(new File(
				getExternalFilesDir(null), save_as));
		InputStream in = c.getInputStream();
		byte[] buffer = new byte[1024];
		int len1 = 0;
		Toast.makeText(this, "started download", 1000).show();
		while ((len1 = in.read(buffer)) > 0) {
			f.write(buffer, 0, len1);
		}
		f.close();
		Toast.makeText(this, "DONE", 1000).show();
	}

	/**
	 * Registers both sensors at game rate and re-creates the wake lock if onStop dropped it, then
	 * acquires it.
	 */
	protected void onResume() {
		super.onResume();
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_GAME);
		if (wl == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
		}
		if (!wl.isHeld()) {
			wl.acquire();
		}
	}

	/**
	 * Unregisters the sensors and releases the wake lock, nulling it so onResume builds a new one.
	 */
	protected void onStop() {
		super.onStop();
		if (sensorManager != null) {
			sensorManager.unregisterListener(this,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
			sensorManager.unregisterListener(this,
					sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION));
		}
		if (wl != null) {
			if (wl.isHeld()) {
				wl.release();
				wl = null;

			}
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Only accelerometer events are kept; orientation events are ignored.
	 */
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			accel[0] = event.values[0];
			accel[1] = event.values[1];
			accel[2] = event.values[2];
		}
	}

}
