package com.priravo.autumnforestivewallpaper;

public final class R {
    public static final class array {
        public static final int periodsKeys = 0x7f060002;
        public static final int periodsValues = 0x7f060003;
        public static final int typesOfAnimationsKeys = 0x7f060000;
        public static final int typesOfAnimationsValues = 0x7f060001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher = 0x7f020000;
        public static final int ic_launcher_wallpaper = 0x7f020001;
        public static final int push_icon = 0x7f020002;
    }
    public static final class id {
        public static final int imageView = 0x7f070000;
        public static final int textView = 0x7f070001;
    }
    public static final class layout {
        public static final int airpush_notify = 0x7f030000;
    }
    public static final class string {
        public static final int wallpaperDescription = 0x7f050001;
        public static final int wallpaperName = 0x7f050000;
    }
    public static final class xml {
        public static final int settings = 0x7f040000;
        public static final int wallpaper = 0x7f040001;
    }
}
