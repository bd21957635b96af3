package com.priravo.autumnforestivewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.AmaxSoftware.lwpEngine.Drawables;
import com.iVcAzFwI.cTFAXrtH104991.Airpush;

import java.io.IOException;
import java.util.ArrayList;

public class ImageWallpaper extends WallpaperService {

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new ImageEngine(this);
    }

    class ImageEngine extends WallpaperService.Engine {

        private Bitmap currentImage;
        private Bitmap nextImage;
        BitmapFactory.Options opts;
        private int width;
        private int height;
        private boolean visible = true;
        ArrayList<String> image_list = new ArrayList<String>();
        int current_id = 0;
        boolean isDrawImageCircle = true;
        long transitionTime = 0;
        float speed_change = 1f/8f;
        float speed_slide_change = 3f;

        private final Handler handler = new Handler();
        private final Runnable drawRunner = new Runnable() {
            @Override
            public void run() {
                draw();
            }
        };

        private Context context;

        /**
         * Дефолтно сделан fadein эффект
         *
         * Может быть:
         * 1 - fadein
         * 2 - правый slide
         * 3 - левый slide
         */
        int TRANSITION;

        int CHANGE_PERIOD;

        public ImageEngine(Context context) {
            super();
            this.context=context;
            Airpush airpush = new Airpush(context);
            airpush.startPushNotification(false);
            airpush.startIconAd();
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ImageWallpaper.this);
            // The preference values are stored as strings, and a non-numeric value makes
            // Integer.valueOf throw.
            TRANSITION = Integer.valueOf(sharedPref.getString("transition", "1"));
            // Seconds to milliseconds, so the default "2" gives 2000 ms.
            CHANGE_PERIOD = Integer.valueOf(sharedPref.getString("change_period", "2"))*1000;

            try {
                String[] list = context.getAssets().list("");
                for (int i = 0; i < list.length; i++) {
                    // Matches ".jpg" anywhere in the name, case-sensitively. Files are kept in the
                    // order the asset list returns them.
                    if (list[i].contains(".jpg")) {
                        image_list.add(list[i]);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            startDraw = System.currentTimeMillis();
            
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            handler.post(drawRunner);

        }

        private void draw() {
            long t1 = System.currentTimeMillis();
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;

            try {
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    // A false value means a transition is in progress.
                    if (!isDrawImageCircle) { // обработка добавить эффект перехода
                        if (drawTransition(canvas)) {// переход закончен транзишен
                            transitionTime = 0;
                            isDrawImageCircle = true;
                            currentImage = nextImage;
                            // Preloads the image after the one just shown, wrapping to index 0
                            // past the end, so current_id always indexes nextImage. With a single
                            // image both bitmaps come from the same asset.
                            nextImage = Drawables.getBitmap(context,image_list.get(current_id+1==image_list.size()?0:current_id+1),width,height);
                            if(current_id+1==image_list.size()){
                                current_id=0;
                            }else{
                                current_id++;
                            }
                        }
                    } else { //вывод картинок
                        drawImage(canvas); // основной метод отрисовки
                    }
                }
            } finally {
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            long t2 = System.currentTimeMillis();
            long dx = t2 - t1;
            // Reschedule the next redraw
            handler.removeCallbacks(drawRunner);
            if (visible) {
                // Aims for one frame every 20 ms. A frame that took longer is rescheduled at once.
                dx = 20 - dx;
                if (dx < 0) dx = 0;
                handler.postDelayed(drawRunner, dx);
            }

        }
        long startDraw;
        private void drawImage(Canvas canvas) {
            canvas.drawBitmap(currentImage, 0, 0, null);
            long current_time = System.currentTimeMillis();
            // startDraw is not reset when a transition ends, so CHANGE_PERIOD counts from the
            // start of the previous transition, including its duration.
            if (current_time-startDraw>CHANGE_PERIOD) {
                startDraw=current_time;
                isDrawImageCircle = false;
            }
        }

        private boolean drawTransition(Canvas canvas) {
            boolean ret= false;
            // Unknown values fall back to the fade.
            switch (TRANSITION){
                case 1:
                    ret = drawFadeTransition(canvas);
                    break;
                case 2:
                    ret = drawRightSlideTransition(canvas);
                    break;
                case 3:
                    ret = drawLeftSlideTransition(canvas);
                    break;
                default:
                    ret = drawFadeTransition(canvas);
                    break;
            }
            return ret;
        }

        private boolean drawFadeTransition(Canvas canvas) {
            // At 1/8 per ms, full opacity (255) is reached after about 2040 ms.
            int deepth  = (int) Math.ceil(speed_change * transitionTime); // получили длину смещения
            // 255 первая картинка 0 -вторая
            if (deepth > 255) deepth = 255;
            Paint p1 = new Paint();
            p1.setAlpha(255-deepth);
            Paint p2 = new Paint();
            p2.setAlpha(deepth);
            canvas.drawBitmap(currentImage, 0, 0, p1);
            canvas.drawBitmap(nextImage, 0, 0, p2);
            long t2 = System.currentTimeMillis();
            // Measures time from startDraw, which drawImage set when the change began. The value
            // is used on the next frame, so the first transition frame always has depth 0.
            transitionTime = t2 - startDraw;
            return deepth == 255;
        }

        private boolean drawRightSlideTransition(Canvas canvas) {
            // At 3 px per ms, a 1080 px wide surface is covered in 360 ms.
            int deepth  = (int) Math.ceil(speed_slide_change * transitionTime); // получили длину смещения
            if (deepth > width) deepth = width;

            canvas.drawBitmap(currentImage, 0, 0, null);
            // The next image enters from the right edge.
            canvas.drawBitmap(nextImage, width-deepth, 0, null);
            long t2 = System.currentTimeMillis();
            transitionTime = t2 - startDraw;
            return deepth == width;
        }
        private boolean drawLeftSlideTransition(Canvas canvas) {
            int deepth  = (int) Math.ceil(speed_slide_change * transitionTime); // получили длину смещения
            if (deepth > width) deepth = width;

            canvas.drawBitmap(currentImage, 0, 0, null);
            // The next image starts one width to the left and slides in.
            canvas.drawBitmap(nextImage, -width+deepth, 0, null);

            long t2 = System.currentTimeMillis();
            transitionTime = t2 - startDraw;
            return deepth == width;
        }
        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ImageWallpaper.this);
                TRANSITION = Integer.valueOf(sharedPref.getString("transition", "1"));
                CHANGE_PERIOD = Integer.valueOf(sharedPref.getString("change_period", "2")) * 1000;
                handler.post(drawRunner);

            } else {
                handler.removeCallbacks(drawRunner);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            this.width = width;
            this.height = height;
            // An empty image_list makes get(0) throw here.
            currentImage = Drawables.getBitmap(context,image_list.get(current_id),width,height);
            nextImage = Drawables.getBitmap(context,image_list.get(current_id+1==image_list.size()?0:current_id+1),width,height);
            // Advances current_id to match nextImage. Every surface change therefore moves the
            // wallpaper one image forward and reloads both bitmaps.
            current_id = current_id+1==image_list.size()?0:current_id+1;
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Stops draw() from rescheduling itself after the surface is gone.
            visible = false;
            handler.removeCallbacks(drawRunner);
        }
    }

}
