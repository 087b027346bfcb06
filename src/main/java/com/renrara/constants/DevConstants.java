/*
 * Holds fixed integer frame dimensions, a float heart shape rotation value, and the frame style
 * used as initial content while debugging.
 */
package com.renrara.constants;

import com.renrara.enums.FrameStyleEnum;

public class DevConstants {

    public static final int FRAME_WIDTH     = 960;

    public static final int FRAME_HEIGHT    = 1440;

    public static final float HEART_SHAPE_ROTATION  = 45;

    /* Debugging Property - Init Content*/
    public static final FrameStyleEnum DEBUG_INIT_FRAME_STYLE  = FrameStyleEnum.STYLE_1A;
}
