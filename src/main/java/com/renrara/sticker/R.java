package com.renrara.sticker;

public final class R {
	public static final class style {
		public static final int AppBaseTheme = 0x7f09000b;
		public static final int AppTheme = 0x7f09008b;
	}

	public static final class string {
		public static final int app_name = 0x7f06003d;
	}

	public static final class drawable {
		public static final int ic_sticker_delete = 0x7f020087;
		public static final int ic_sticker_flip = 0x7f020088;
		public static final int ic_sticker_resize = 0x7f020089;
	}

	public static final class color {
		public static final int red_e73a3d = 0x7f0b0055;
	}
}
