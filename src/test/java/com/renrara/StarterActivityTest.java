package com.renrara;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renrara.activities.MainActivity;
import com.renrara.activities.StarterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StarterActivityTest {

	@Test
	public void listsEveryStyleAndOpensTheEditorForTheOneTapped() {
		StarterActivity starter = Robolectric.setupActivity(StarterActivity.class);
		assertEquals(14, starter.getListView().getCount());

		Intent intent = User.tapStyle(9);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(9, intent.getIntExtra("frameStyleIndex", -1));
	}
}
