/*
 * Drives the app under Robolectric through static helpers that Start and SongPlay_ActivityTest
 * also reuse. launchIntent finds the launcher entry, start builds whichever activity an explicit
 * intent names, and awaitStarted pumps the main looper until that activity has asked for another
 * and is finishing. The tests follow the launcher-to-list hand-over and a list tap into the
 * player.
 */
package com.zalrilix.syairgurusekumpul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	static Intent launchIntent() {
		Context context = RuntimeEnvironment.getApplication();
		return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
	}

	/**
	 * Needs an explicit component, because the class is loaded by name. setup() takes the activity
	 * through create, start and resume before returning it.
	 */
	static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static Intent awaitStarted(Activity activity) throws InterruptedException {
		ShadowActivity shadow = shadowOf(activity);
		// Waits at most 100 rounds of 50 ms, about 5 s of wall time. Each round runs whatever
		// main-looper tasks are due. It stops once a start is queued and the activity is
		// finishing.
		for (int i = 0; i < 100 && (shadow.peekNextStartedActivity() == null || !activity.isFinishing()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Unlike peek, this removes the queued intent. It may be null if the loop ran out of
		// rounds.
		return shadow.getNextStartedActivity();
	}

	@Test
	public void launcherStartsSplashWhichHandsOverToSongList() throws Exception {
		Intent launch = launchIntent();
		assertEquals(Splash_Activity.class.getName(), launch.getComponent().getClassName());
		long begin = System.currentTimeMillis();
		Activity splash = start(launch);
		Intent next = awaitStarted(splash);
		// The hand-over must take at least 2000 ms of real time, not just looper time.
		assertTrue(System.currentTimeMillis() - begin >= 2000);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void tappingARowOpensThatSong() throws Exception {
		// Every media source reports a 245300 ms duration and no preparation delay, so the player
		// can prepare without real audio.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(245300, 0));
		Activity list = Robolectric.setupActivity(MainActivity.class);
		ListView listview = list.findViewById(R.id.listview);
		assertEquals(SongPlay_Activity.song_heading.length, listview.getCount());
		// Clicks the fourth row (position 3, id 3); a null view is accepted by performItemClick.
		listview.performItemClick(null, 3, 3);
		Activity player = start(shadowOf(list).getNextStartedActivity());
		assertEquals(SongPlay_Activity.song_heading[3], ((TextView) player.findViewById(R.id.text_heading)).getText().toString());
	}

}
