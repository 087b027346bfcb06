/*
 * Robolectric tests of the style list on the starter screen and of AssetEnum's lookup of frame
 * items by style. Tapping a list entry must start the editor with the tapped position as its
 * frameStyleIndex extra.
 */
package com.renrara;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renrara.activities.MainActivity;
import com.renrara.activities.StarterActivity;
import com.renrara.enums.AssetEnum;
import com.renrara.enums.AssetTypeEnum;
import com.renrara.enums.FrameStyleEnum;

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
		// The -1 default would show a missing extra.
		assertEquals(9, intent.getIntExtra("frameStyleIndex", -1));
	}

	@Test
	public void frameItemAssetsGoWithTheirOwnStyle() {
		// An item is returned only for its own style: STYLE_3B gets exactly one, STYLE_1A none.
		assertEquals(singletonList(AssetEnum.FRAME_ITEM_3F_10), AssetEnum.getAssetsOfTypeAndFrameStyle(AssetTypeEnum.FRAME_ITEM, FrameStyleEnum.STYLE_3B));
		assertTrue(AssetEnum.getAssetsOfTypeAndFrameStyle(AssetTypeEnum.FRAME_ITEM, FrameStyleEnum.STYLE_1A).isEmpty());
	}
}
