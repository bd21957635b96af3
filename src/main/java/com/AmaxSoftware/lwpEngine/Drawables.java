/*
 * Loads a picture from the app's assets and scales it to the requested size. When the asset cannot
 * be opened or read, it returns null.
 */
package com.AmaxSoftware.lwpEngine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class Drawables {

    /**
     * Открывает картинку из assets и растягивает её на width x height
     */
    public static Bitmap getBitmap(Context context, String name, int width, int height) {
        try {
            InputStream in = context.getAssets().open(name);
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // Width and height need not keep the picture's aspect ratio. A 1 x 1 request
                // shrinks the whole picture to one pixel.
                return Bitmap.createScaledBitmap(bitmap, width, height, true);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Callers must check for null.
            return null;
        }
    }
}
