/*
 * Chains the AppTest helpers in launch order: start the launcher activity, wait for the activity
 * it hands over to, start that one, then print each row of its list. A null hand-over intent fails
 * at the second start.
 */
package com.zalrilix.syairgurusekumpul;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a launcher would and prints the song titles that its first lasting screen shows.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		ListView listview = AppTest.start(AppTest.awaitStarted(AppTest.start(AppTest.launchIntent()))).findViewById(R.id.listview);
		for (int i = 0; i < listview.getCount(); i++) {
			System.out.println(listview.getItemAtPosition(i));
		}
	}

}
