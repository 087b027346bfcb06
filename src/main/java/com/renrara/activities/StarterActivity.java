/*
 * Lists every frame style with its photo count and opens the editor for the tapped one.
 */
package com.renrara.activities;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renrara.objects.FrameStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Style selector, the launcher: one entry per available frame style, in order.
 */
public class StarterActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> styleNames = new ArrayList<>();
		for (FrameStyle frameStyle : FrameStyle.availableStyles) {
			// %s prints the style's enum through its toString, so the row text follows that value.
			styleNames.add(String.format("%s: %d photo(s)", frameStyle.getFrameStyleEnum(), frameStyle.getPhotoNumber()));
		}
		setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, styleNames));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, MainActivity.class);
		// The row position works as an index only because the rows are built from availableStyles
		// in the same order.
		intent.putExtra("frameStyleIndex", position);
		startActivity(intent);
	}
}
