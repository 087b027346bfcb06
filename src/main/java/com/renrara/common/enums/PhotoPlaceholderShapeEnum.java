/*
 * Shapes that a photo placeholder can be cut to; the heart is the only one.
 */
package com.renrara.common.enums;

public enum PhotoPlaceholderShapeEnum {
	HEART
}
