/*
 * Plays one bundled audio track, picked by the "position" extra, and lets the user pause, seek,
 * loop and step to neighbouring tracks while banner and interstitial ads are shown. Three parallel
 * static arrays map songIndex to a title, an HTML lyric text and a raw resource id. onCreate
 * builds the first MediaPlayer and wires the buttons, but play() only installs the play/pause
 * handler, so playback begins on the first tap. Each tap calls primarySeekBarProgressUpdater,
 * which reposts itself every second through handler while playing. Prev and next release the
 * current player, cancel the pending update and create a player for the adjacent index.
 */
package com.zalrilix.syairgurusekumpul;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SongPlay_Activity extends Activity {

	/**
	 * Titles indexed by songIndex; entry i belongs with song_playlist[i] and song_lyrics[i], and
	 * both this array and song_playlist hold 56 entries.
	 */
	public static String[] song_heading = { "Sholalloh","Allahu","Busyro Lana1","Qolbi","Hayyul","Hubbun Nabi","Insyita","Mabrokal Yauma","Shollallohu ala Muhammad","Siru linailil Khoiri","Ya Imamarrus","Ya Khitamal Ambiya","Ta Nabinal Hadi","AllohummaSholli",
		"Birosulillah","BusyroLana","FiHawa","Ghuroba","HamaQolbi","HayyulHadi","Khobbiri","MahallulQiyam","MahallulQiyam2","MahallulQiyam4",
		"NatawasalBilJalalahmunajat","NurulWujud","TholaalBadru","YaAhlaBaitiNabimunajat","YaHabib","YaNabinalHadi","YaRosulallohiSalamunalaik","YaSayyidaSadati",
		"YaSayyidiYaRosulalloh","YaSayyidiYaRosulalloh2","Nurul Musthofa","Ya Sayyidi","Ya Syaikhona Zaini","Yaa Syaikhona Yaa Samman","Yaahil Baitin Nabi",
		"ahbabuna fillah","Allah Allah ","allahu akbar","annabi shollu alaih ","assalamu alaik ","burdah ","huwannur ","khairol bariyah ","la ila haillallah ",
		"qasidah terbang habibi ","qasidah terbang tawasul ","qifwastamini ","syailillah ","yaa ahlalbait ","yaa latifan bil ibad ","yaman yaro ","yasayyidas " };

	/**
	 * Raw audio resource ids passed to MediaPlayer.create; the order must match song_heading or
	 * titles and audio drift apart.
	 */
	public static int[] song_playlist = { R.raw.alfa, R.raw.allahu_allah, R.raw.busyro_lana1, R.raw.hama_qolbi1, R.raw.hayyul_hadi1,R.raw.hubbun_nabi,R.raw.insyita,
		R.raw.mabrokal_yauma,R.raw.shollallohu_ala_muhammad,R.raw.siru_linailil_khoiri,R.raw.ya_mamarrus,R.raw.ambiya,R.raw.nabiyal,R.raw.allohummasholli,
		R.raw.birosulillah,R.raw.busyrolana,R.raw.fihawa,R.raw.ghuroba,R.raw.hamaqolbi,R.raw.hayyulhadi,R.raw.khobbiri,R.raw.mahallulqiyam,R.raw.mahallulqiyam2,
		R.raw.mahallulqiyam4,R.raw.natawasalbiljalalahmunajat,R.raw.nurulwujud,R.raw.tholaalbadru,R.raw.yaahlabaitinabimunajat,R.raw.yahabib,
		R.raw.yanabinalhadi,R.raw.yarosulallohisalamunalaik,R.raw.yasayyidasadati,R.raw.yasayyidiyarosulalloh,R.raw.yasayyidiyarosulalloh2,
		R.raw.nurul_musthofa,R.raw.ya_sayyidi,R.raw.ya_syaikhona_zaini,R.raw.yaa_syaikhona_yaa_samman,R.raw.yaahil_baitin_nabi,R.raw.ahbabuna_fillah,
		R.raw.allah_allah,R.raw.allahu_akbar,R.raw.annabi_shollu_alaih,R.raw.assalamu_alaik,R.raw.burdah,R.raw.huwannur,R.raw.khairol_bariyah,
		R.raw.la_ila_haillallah,R.raw.qasidah_terbang_habibi,
		R.raw.qasidah_terbang_tawasul,R.raw.qifwastamini,R.raw.syailillah,R.raw.yaa_ahlalbait,R.raw.yaa_latifan_bil_ibad,R.raw.yaman_yaro,R.raw.yasayyidas};

	/**
	 * Passed through Html.fromHtml and converted to plain text before display, so any markup here
	 * is stripped.
	 */
	public static String[] song_lyrics = { " "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," ",
		" "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," ",
		" "," "," "," "," "," "," "," "};

	TextView txttitle, txtsong, txtstarttime, txtendtime;
	ImageView imgplay,imghome,imgprev,imgnext,imgrepeat,imgabout;
	SeekBar seekbar;
	/**
	 * Current position in the three static arrays; it starts from the intent extra and is moved by
	 * prev and next.
	 */
	int songIndex;
	/**
	 * Pending progress task; it is kept in a field so removeCallbacks can cancel it before the
	 * player is released or replaced.
	 */
	Runnable progressUpdate;
	// Banner
	private AdView mAdView;
	// Interstitial
	private InterstitialAd mInterstitial;
	private Handler interstitialHandler = new Handler();

	// Runnable for Interstitial
	private Runnable interstitialRunnable = new Runnable() {
		public void run() {
			if (mInterstitial.isLoaded()) {
				mInterstitial.show();
			}

			// Re-posts itself, so after the first post it tries to show the interstitial every 10
			// minutes until onDestroy removes it.
			interstitialHandler.postDelayed(interstitialRunnable, 600000);
		}
	};

	private MediaPlayer mediaPlayer;
	private final Handler handler = new Handler();
	/**
	 * Tracks the loop state so the repeat button toggles between its two images and setLooping
	 * values.
	 */
	private boolean isRepeat = false;
	/**
	 * Duration of the current track, refreshed on every play/pause tap and used for the seek and
	 * progress percentages; it is 0 until the first tap.
	 */
	private int mediaFileLengthInMilliseconds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, which is why it comes ahead of super.onCreate and the
		// layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.songplay_activity);

		mAdView = findViewById(R.id.adView);
		AdRequest adRequestBanner = new AdRequest.Builder().build();
		mAdView.loadAd(adRequestBanner);

		// Initializing Instertitial
		mInterstitial = new InterstitialAd(this);

		mInterstitial.setAdUnitId(getResources().getString(R.string.admob_publisher_interstitial_id));

		AdRequest adRequestInstertitial = new AdRequest.Builder().build();

		mInterstitial.loadAd(adRequestInstertitial);

		txttitle = findViewById(R.id.text_heading);
		txtsong = findViewById(R.id.text_songyrics);
		txtstarttime = findViewById(R.id.xstarttimer);
		txtendtime = findViewById(R.id.xendtimer);

		seekbar = findViewById(R.id.seekBar1);
		imgplay = findViewById(R.id.imgbtnplypause);
		imgabout = findViewById(R.id.about_uspla);
		imghome = findViewById(R.id.ximgvwHome);
		imgprev = findViewById(R.id.imgprev);
		imgnext = findViewById(R.id.imgnext);
		imgrepeat = findViewById(R.id.imgrepeat);
		// Requires the launching intent to carry a "position" extra that is a valid index into the
		// arrays.
		songIndex = getIntent().getExtras().getInt("position");
		txttitle.setText(song_heading[songIndex]);
		String msg = Html.fromHtml(song_lyrics[songIndex]).toString();
		txtsong.setText(msg);
		// Only creates and prepares the player; nothing starts until the play button is tapped.
		mediaPlayer = MediaPlayer.create(SongPlay_Activity.this, song_playlist[songIndex]);
		play();

		imgrepeat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isRepeat) {
					isRepeat = false;
					Toast.makeText(getApplicationContext(), "Repeat is OFF", Toast.LENGTH_SHORT).show();
					imgrepeat.setImageResource(R.drawable.repeat_off);
					// While looping, MediaPlayer does not report completion, so the completion
					// listener and its ad attempt stay idle until repeat is turned off.
					mediaPlayer.setLooping(false);

				} else {
					isRepeat = true;
					Toast.makeText(getApplicationContext(), "Repeat is ON", Toast.LENGTH_SHORT).show();
					imgrepeat.setImageResource(R.drawable.repeat_on);
					mediaPlayer.setLooping(true);
				}
			}
		});

		// setOnClickListener
		imgprev.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
				// Cancelled after release so a pending progress task cannot query the player that
				// was just released.
				handler.removeCallbacks(progressUpdate);
				// Repeat is reset because the new player is created without looping.
				isRepeat = false;
				imgrepeat.setImageResource(R.drawable.repeat_off);
				imgplay.setImageResource(R.drawable.play_btn);

				try {
					// At index 0 this becomes -1, and the array read below throws before anything
					// is changed, which sends control to the catch block.
					songIndex--;

					txttitle.setText(song_heading[songIndex]);
					String msg = Html.fromHtml(song_lyrics[songIndex]).toString();
					txtsong.setText(msg);

					mediaPlayer = MediaPlayer.create(SongPlay_Activity.this, song_playlist[songIndex]);

				}

				catch (Exception e) {
					// Any exception here resets to track 0, so going back from the first track
					// keeps the first track and shows the toast.
					Toast.makeText(getApplicationContext(), "Lagu Pertama", Toast.LENGTH_SHORT).show();

					songIndex = 0;
					txttitle.setText(song_heading[songIndex]);
					String msg = Html.fromHtml(song_lyrics[songIndex]).toString();
					txtsong.setText(msg);
					mediaPlayer = MediaPlayer.create(SongPlay_Activity.this, song_playlist[songIndex]);

				}

				// A freshly created player has no listeners, so the completion handler is attached
				// again each time the track changes.
				mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						imgplay.setImageResource(R.drawable.play_btn);
						// Try to show Ads screen
						interstitialHandler.postDelayed(interstitialRunnable, 1000);
						// When no interstitial is ready, a new one is requested so that a later
						// run of interstitialRunnable has an ad to show.
						if (!mInterstitial.isLoaded()) {
							AdRequest adRequestInstertitial = new AdRequest.Builder().build();
							mInterstitial.loadAd(adRequestInstertitial);
							mInterstitial.show();
						}
					}
				});
			}
		});

		imgnext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
				handler.removeCallbacks(progressUpdate);
				isRepeat = false;
				imgrepeat.setImageResource(R.drawable.repeat_off);
				imgplay.setImageResource(R.drawable.play_btn);
				try {
					// Going forward from the last index (55) gives 56, the read throws, and the
					// catch block wraps playback back to track 0 with the same toast.
					songIndex++;

					txttitle.setText(song_heading[songIndex]);
					String msg = Html.fromHtml(song_lyrics[songIndex]).toString();
					txtsong.setText(msg);
					mediaPlayer = MediaPlayer.create(SongPlay_Activity.this, song_playlist[songIndex]);

				}

				catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Lagu Pertama", Toast.LENGTH_SHORT).show();

					songIndex = 0;
					txttitle.setText(song_heading[songIndex]);
					String msg = Html.fromHtml(song_lyrics[songIndex]).toString();

					txtsong.setText(msg);
					mediaPlayer = MediaPlayer.create(SongPlay_Activity.this, song_playlist[songIndex]);

				}
				mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						imgplay.setImageResource(R.drawable.play_btn);
						// Try to show Ads screen
						interstitialHandler.postDelayed(interstitialRunnable, 1000);
						if (!mInterstitial.isLoaded()) {
							AdRequest adRequestInstertitial = new AdRequest.Builder().build();
							mInterstitial.loadAd(adRequestInstertitial);
							mInterstitial.show();
						}

					}
				});
			}
		});

		imgabout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent i = new Intent(getApplicationContext(), About_Activity.class);
				startActivity(i);
			}
		});

		imghome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Behaves like the system back key, so this screen closes and onDestroy releases
				// the player.
				onBackPressed();
				
			}
		});

		seekbar.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				/** Seekbar onTouch event handler. Method which seeks MediaPlayer to seekBar primary progress position */
				if (mediaPlayer.isPlaying()) {
					SeekBar sb = (SeekBar) v;
					// Maps the 0–100 progress to milliseconds by whole-percent steps, e.g. a
					// 250,000 ms track at progress 40 gives 2,500 × 40 = 100,000 ms.
					int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
					mediaPlayer.seekTo(playPositionInMillisecconds);
				}
				// Returning false lets the SeekBar handle the touch itself, so the thumb still
				// moves under the finger.
				return false;
			}
		});

		// Media Player
		mediaPlayer.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				/** Method which updates the SeekBar secondary progress by current song loading position */
				seekbar.setSecondaryProgress(percent);
			}
		});

		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				imgplay.setImageResource(R.drawable.play_btn);
				// Try to show Ads screen
				interstitialHandler.postDelayed(interstitialRunnable, 1000);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The player is stopped and released and both handlers are cleared, so no queued runnable
		// runs against a released player or a destroyed screen.
		mediaPlayer.stop();
		mediaPlayer.release();
		mediaPlayer = null;
		handler.removeCallbacks(progressUpdate);
		interstitialHandler.removeCallbacks(interstitialRunnable);
	}

	/**
	 * Left-pads to two digits, e.g. 7 gives "07" and 12 gives "12"; values of 10 and up pass
	 * through unchanged.
	 */
	private String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	/**
	 * updates the SeekBar primary progress and the start time of the TextView
	 */
	private void primarySeekBarProgressUpdater() {
		// The cast to float avoids integer division, e.g. 62,500 ms of 250,000 ms gives 0.25 × 100
		// = 25.
		seekbar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100)); // This math construction give a percentage of "was playing"/"song length"
		if (mediaPlayer.isPlaying()) {
			// Each run calls the updater again, which posts a new runnable, so updates repeat
			// every second until playback stops; a pending one is removed first so only one runs.
			handler.removeCallbacks(progressUpdate);
			progressUpdate = new Runnable() {
				public void run() {

					// Rescheduling happens first, so the next tick is queued before the
					// elapsed-time label is updated.
					primarySeekBarProgressUpdater();
					int currentPosition = mediaPlayer.getCurrentPosition();

					int seconds = (currentPosition / 1000) % 60;
					// Minutes wrap at 60, so the label shows minutes and seconds within the hour.
					int minutes = (currentPosition / (1000 * 60)) % 60;

					// Formats as two-digit minutes, a dot, then two-digit seconds, e.g. 125,000 ms →
					// "02.05".
					String starttime = pad(minutes) + "." + pad(seconds);
					txtstarttime.setText(starttime);
				}
			};
			handler.postDelayed(progressUpdate, 1000);
		}
	}

	public void play() {

		imgplay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Play or pause song
				mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // gets the song length in milliseconds

				// Same minute and second split as the elapsed timer, e.g. 245,000 ms gives 4 min 5
				// s, shown as "04.05".
				int seconds = (mediaFileLengthInMilliseconds / 1000) % 60;
				int minutes = (mediaFileLengthInMilliseconds / (1000 * 60)) % 60;

				String endtime = pad(minutes) + "." + pad(seconds);
				txtendtime.setText(endtime);

				if (!mediaPlayer.isPlaying()) {
					mediaPlayer.start();
					imgplay.setImageResource(R.drawable.pause_btn);
					imgprev.setEnabled(true);
					imgnext.setEnabled(true);
					// Stops the pause blink so the elapsed time shows steadily while playing.
					txtstarttime.clearAnimation();
				}

				else {
					mediaPlayer.pause();
					// Fades the elapsed time from invisible to visible every 100 ms, repeating
					// without end, so it blinks while paused.
					AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
					anim.setDuration(100); // You can manage the time of the blink with this parameter
					anim.setStartOffset(20);
					anim.setRepeatCount(Animation.INFINITE);
					txtstarttime.startAnimation(anim);
					imgplay.setImageResource(R.drawable.play_btn);
					imgprev.setEnabled(true);
					imgnext.setEnabled(true);

				}

				// Called on both branches: after start it begins the one-second updates, and after
				// pause it only syncs the bar, because isPlaying is false.
				primarySeekBarProgressUpdater();

			}
		});
	}
	
	@Override
	public void onPause()
	{
	    super.onPause();
		// Queues another interstitial attempt six minutes after the screen leaves the foreground;
		// onDestroy removes it.
		interstitialHandler.postDelayed(interstitialRunnable, 360000);

	}

}
