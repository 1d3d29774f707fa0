/*
 * Lists every entry of SongPlay_Activity.song_heading as a plain text row and, on a tap, opens
 * SongPlay_Activity with the tapped row's index.
 */
package com.zalrilix.syairgurusekumpul;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class MainActivity extends Activity {

	ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

		listview = findViewById(R.id.listview);
		// The adapter reads the shared heading array directly, so a row's position is the same
		// index the player uses for that song's heading and other arrays.
		listview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, SongPlay_Activity.song_heading));
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(getApplicationContext(), SongPlay_Activity.class);
				// The key "position" must match the one SongPlay_Activity reads; the tests pass a
				// song index under the same key.
				i.putExtra("position", position);
				startActivity(i);
			}
		});
	}

}
