package com.priravo.autumnforestivewallpaper;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
