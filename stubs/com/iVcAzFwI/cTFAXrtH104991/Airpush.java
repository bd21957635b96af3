package com.iVcAzFwI.cTFAXrtH104991;

import android.content.Context;

/**
 * Stand-in for the Airpush ad SDK, which is not rebuilt here: it shows no ads
 * and sends nothing, so that the wallpaper's engine can run.
 */
public class Airpush {

    public Airpush(Context context) {
    }

    public void startPushNotification(boolean test) {
    }

    public void startIconAd() {
    }
}
