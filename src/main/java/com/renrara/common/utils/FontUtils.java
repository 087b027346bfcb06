/*
 * Walks a view tree depth first and gives every text view in it the same typeface.
 */
package com.renrara.common.utils;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontUtils {

	private FontUtils() {
	}

	/**
	 * Sets the typeface on every TextView (buttons included) in the tree under viewGroup.
	 */
	public static void setFontForViewGroup(ViewGroup viewGroup, Typeface typeface) {
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View child = viewGroup.getChildAt(i);
			// Groups are only descended into and never styled, so the root viewGroup itself is
			// never touched.
			if (child instanceof ViewGroup) {
				setFontForViewGroup((ViewGroup) child, typeface);
			} else if (child instanceof TextView) {
				((TextView) child).setTypeface(typeface);
			}
		}
	}
}
