/*
 * Builds SongPlay_Activity with a "position" extra, then drives its buttons, seek bar and the main
 * looper's virtual clock. It checks texts, drawables, MediaPlayer shadow state and the stub
 * interstitial. open replaces controller and activity, so the helpers always act on the newest
 * one. Private fields are read by reflection.
 */
package com.zalrilix.syairgurusekumpul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.text.Html;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SongPlay_ActivityTest {

	ActivityController<SongPlay_Activity> controller;
	SongPlay_Activity activity;

	@Before
	public void decoder() {
		// Runs before every test so any song resource reports 245300 ms; the expected times and
		// percentages below are derived from that.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(245300, 0));
	}

	void open(int position) {
		controller = Robolectric.buildActivity(SongPlay_Activity.class, new Intent().putExtra("position", position)).setup();
		activity = controller.get();
	}

	/**
	 * Reads a private field of the current activity by name; a renamed field makes this throw
	 * NoSuchFieldException.
	 */
	Object field(String name) throws Exception {
		Field field = SongPlay_Activity.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(activity);
	}

	MediaPlayer player() throws Exception {
		return (MediaPlayer) field("mediaPlayer");
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	int image(int id) {
		// Gives the drawable resource id the image view was created from, so the tests can tell
		// the play, pause and repeat icons apart.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	void tap(int id) {
		activity.findViewById(id).performClick();
	}

	void idle(long millis) {
		// Advances the looper's virtual clock and runs tasks that fall due, without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	void assertShowsSong(int index) throws Exception {
		assertEquals(SongPlay_Activity.song_heading[index], text(R.id.text_heading));
		// The lyrics are HTML, so the expected text is rendered the same way before comparing.
		assertEquals(Html.fromHtml(SongPlay_Activity.song_lyrics[index]).toString(), text(R.id.text_songyrics));
		assertEquals(SongPlay_Activity.song_playlist[index], shadowOf(player()).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(player()).getState());
	}

	@Test
	public void opensTheSongAtPositionPreparedButNotPlaying() throws Exception {
		open(5);
		assertShowsSong(5);
	}

	@Test
	public void playPausesAndTracksProgress() throws Exception {
		open(0);
		tap(R.id.imgbtnplypause);
		assertTrue(player().isPlaying());
		// 245300 ms is 4 min 5.3 s, shown as "04.05".
		assertEquals("04.05", text(R.id.xendtimer));
		assertEquals(R.drawable.pause_btn, image(R.id.imgbtnplypause));

		idle(61000);
		// After 61000 ms the clock reads 1 min 1 s. Progress is 61000 / 245300 = 24.87 %, kept as
		// 24.
		assertEquals("01.01", text(R.id.xstarttimer));
		assertEquals(24, ((SeekBar) activity.findViewById(R.id.seekBar1)).getProgress());

		tap(R.id.imgbtnplypause);
		assertFalse(player().isPlaying());
		assertEquals(R.drawable.play_btn, image(R.id.imgbtnplypause));
		// Pausing leaves an animation on the elapsed-time label.
		assertNotNull(activity.findViewById(R.id.xstarttimer).getAnimation());
	}

	@Test
	public void nextAndPreviousMoveAndWrapToTheFirstSong() throws Exception {
		open(0);
		tap(R.id.imgbtnplypause);
		tap(R.id.imgrepeat);
		MediaPlayer first = player();
		tap(R.id.imgnext);
		assertShowsSong(1);
		// Moving to another song ends the previous player. The new one starts with repeat off and
		// is not playing.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertFalse(player().isLooping());
		assertEquals(R.drawable.repeat_off, image(R.id.imgrepeat));
		assertEquals(R.drawable.play_btn, image(R.id.imgbtnplypause));

		tap(R.id.imgprev);
		assertShowsSong(0);
		// At the first song, previous stays there and shows the "Lagu Pertama" toast.
		tap(R.id.imgprev);
		assertShowsSong(0);
		assertEquals("Lagu Pertama", ShadowToast.getTextOfLatestToast());

		// From the last song, next wraps to index 0 with the same toast.
		open(SongPlay_Activity.song_heading.length - 1);
		tap(R.id.imgnext);
		assertShowsSong(0);
		assertEquals("Lagu Pertama", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void repeatTogglesLooping() throws Exception {
		open(0);
		tap(R.id.imgrepeat);
		assertTrue(player().isLooping());
		assertEquals(R.drawable.repeat_on, image(R.id.imgrepeat));
		assertEquals("Repeat is ON", ShadowToast.getTextOfLatestToast());
		tap(R.id.imgrepeat);
		assertFalse(player().isLooping());
		assertEquals(R.drawable.repeat_off, image(R.id.imgrepeat));
		assertEquals("Repeat is OFF", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void touchingTheSeekBarWhilePlayingSeeksToThatPercentage() throws Exception {
		open(0);
		tap(R.id.imgbtnplypause);
		SeekBar seekbar = activity.findViewById(R.id.seekBar1);
		float x = seekbar.getWidth() / 2f, y = seekbar.getHeight() / 2f;
		seekbar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		seekbar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		// Runs the seek work that the touch queued, without moving the clock.
		idle(0);
		assertEquals(50, seekbar.getProgress());
		// A touch at the middle is 50 %, and 50 % of 245300 ms is 122650 ms.
		assertEquals(122650, player().getCurrentPosition());
	}

	@Test
	public void endOfSongShowsPlayAndTheInterstitialASecondLater() throws Exception {
		open(0);
		InterstitialAd interstitial = (InterstitialAd) field("mInterstitial");
		tap(R.id.imgbtnplypause);
		// Playing the whole duration completes the song. The stub interstitial is already loaded
		// at that point, and one more second later it is shown, which clears loaded.
		idle(245300);
		assertEquals(R.drawable.play_btn, image(R.id.imgbtnplypause));
		assertTrue(interstitial.isLoaded());
		idle(1000);
		assertFalse(interstitial.isLoaded());
	}

	@Test
	public void homeClosesThePlayerAndReleasesItAndItsTimers() throws Exception {
		open(0);
		InterstitialAd interstitial = (InterstitialAd) field("mInterstitial");
		MediaPlayer player = player();
		tap(R.id.imgbtnplypause);
		// Three taps leave the song playing when Home is pressed.
		tap(R.id.imgbtnplypause);
		tap(R.id.imgbtnplypause);
		tap(R.id.ximgvwHome);
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		// Long after destruction the interstitial is still loaded, so no timer left running has
		// shown it.
		idle(360000);
		assertTrue(interstitial.isLoaded());
	}

	@Test
	public void aboutButtonOpensAboutText() throws Exception {
		open(0);
		tap(R.id.about_uspla);
		Activity about = AppTest.start(shadowOf(activity).getNextStartedActivity());
		assertTrue(about instanceof About_Activity);
		// The about screen's first content child must be the TextView holding about_text.
		TextView shown = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(about.getString(R.string.about_text), shown.getText().toString());
	}

}
