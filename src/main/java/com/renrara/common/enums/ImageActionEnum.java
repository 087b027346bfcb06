/*
 * The actions a collage editor can run on its image; recentAction holds one of them.
 */
package com.renrara.common.enums;

public enum ImageActionEnum {
	OPEN_IMAGE, CLEAR_IMAGE, SAVE_IMAGE, SHARE_IMAGE
}
