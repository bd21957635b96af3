/*
 * Runs the wallpaper's engine under Robolectric and checks, frame by frame, what it draws. Each
 * frame is one task taken from the main looper, and its result is the canvas history as text. The
 * tests steer the engine by moving its startDraw and transitionTime fields instead of waiting, and
 * read its private current picture by reflection. start() must run before any frame: it captures
 * the canvas and gives the engine a 480 x 800 surface.
 */
package com.priravo.autumnforestivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.preference.ListPreference;
import android.service.wallpaper.WallpaperService;

import com.AmaxSoftware.lwpEngine.Drawables;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImageWallpaperTest {

    /**
     * One bitmap drawn with no offset suffix, at the surface size set in start().
     */
    private static final String DRAWN = "Bitmap scaled to 480 x 800 with filter true";
    /**
     * Two bitmaps in one frame, as drawn partway through a fade.
     */
    private static final String FADE = DRAWN + "\n" + DRAWN;

    private ImageWallpaper.ImageEngine engine;
    /**
     * Kept from the first lock, so frame() depends on later locks handing back this same canvas.
     */
    private Canvas canvas;

    @Before
    public void start() throws Exception {
        engine = (ImageWallpaper.ImageEngine) Robolectric.setupService(ImageWallpaper.class).onCreateEngine();
        // the window manager's part: let the engine draw
        Field drawingAllowed = WallpaperService.Engine.class.getDeclaredField("mDrawingAllowed");
        drawingAllowed.setAccessible(true);
        drawingAllowed.setBoolean(engine, true);
        // Locking and posting once captures the canvas before the engine starts scheduling frames.
        canvas = engine.getSurfaceHolder().lockCanvas();
        engine.getSurfaceHolder().unlockCanvasAndPost(canvas);
        engine.onCreate(engine.getSurfaceHolder());
        // This size is what DRAWN expects; turningTheScreen changes it later.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBX_8888, 480, 800);
    }

    /** Runs one frame and gives what it drew. */
    private String frame() {
        // Clears earlier draws, so the description holds only this frame.
        shadowOf(canvas).resetCanvasHistory();
        // Runs exactly one queued task, which the tests expect to be the engine's next frame.
        shadowOf(Looper.getMainLooper()).runOneTask();
        return shadowOf(canvas).getDescription();
    }

    /** Ends the change period and runs the transition: gives what it drew when it had run transitionTime ms. */
    private String change(long transitionTime) {
        // Moving the start back by CHANGE_PERIOD + 1 ms makes the period look over, so the next
        // frame begins the transition.
        engine.startDraw -= engine.CHANGE_PERIOD + 1;
        frame();
        engine.transitionTime = transitionTime;
        String drawn = frame();
        // 2040 ms is treated as a finished transition: the frame after it draws one picture.
        engine.transitionTime = 2040;
        frame();
        return drawn;
    }

    private int shown() throws Exception {
        Field currentImage = ImageWallpaper.ImageEngine.class.getDeclaredField("currentImage");
        currentImage.setAccessible(true);
        // The top-left pixel stands for the whole picture.
        return ((Bitmap) currentImage.get(engine)).getPixel(0, 0);
    }

    private int picture(int index) {
        return Drawables.getBitmap(RuntimeEnvironment.getApplication(), engine.image_list.get(index), 1, 1).getPixel(0, 0);
    }

    @Test
    public void showsEachPictureInTurnAndFadesToTheNext() throws Exception {
        assertEquals(3, engine.image_list.size());
        assertEquals(DRAWN, frame());
        assertEquals(picture(0), shown());
        // i % 3 wraps, so the third change returns to picture 0.
        for (int i = 1; i <= 3; i++) {
            assertEquals(FADE, change(100));
            assertEquals(DRAWN, frame());
            assertEquals(picture(i % 3), shown());
        }
    }

    @Test
    public void eachTransitionCodeDrawsTheNextPictureInItsPlace() {
        int[] codes = {1, 2, 3, 7};
        // Codes 1 and 7 fade. Code 2 draws the next picture 180 px to the right and code 3 draws
        // it 180 px to the left, after 100 ms.
        String[] drawn = {FADE, DRAWN + "\n" + DRAWN + " at (180,0)", DRAWN + "\n" + DRAWN + " at (-180,0)", FADE};
        frame();
        for (int i = 0; i < codes.length; i++) {
            engine.TRANSITION = codes[i];
            assertEquals("transition " + codes[i], drawn[i], change(100));
        }
    }

    @Test
    public void eachTransitionMovesOnWithTheTimeBetweenItsFrames() throws Exception {
        frame();
        for (int code = 1; code <= 3; code++) {
            engine.TRANSITION = code;
            engine.startDraw -= engine.CHANGE_PERIOD + 1;
            frame();
            // Real time passes between frames, and transitionTime must grow by at least that much.
            Thread.sleep(60);
            frame();
            assertTrue("transition " + code + " took " + engine.transitionTime, engine.transitionTime >= 60);
            engine.transitionTime = 2040;
            frame();
        }
    }

    @Test
    public void turningTheScreenAfterAChangeGoesOnRoundThePictures() {
        frame();
        change(0);
        // The surface is turned after a change, and the next four changes cover the whole list of
        // pictures.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBX_8888, 800, 480);
        for (int i = 0; i < 4; i++) {
            change(0);
        }
        // The picture is drawn at the new 800 x 480 size.
        assertEquals("Bitmap scaled to 800 x 480 with filter true", frame());
    }

    @Test
    public void hidingTheWallpaperStopsItsFrames() {
        frame();
        engine.onVisibilityChanged(false);
        // A zero time means no frame is queued.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        engine.onVisibilityChanged(true);
        assertEquals(DRAWN, frame());
    }

    private static void choose(SettingsActivity settings, String key, String entry) {
        ListPreference preference = (ListPreference) settings.findPreference(key);
        // The entry is chosen by its shown label, not by its stored value.
        preference.setValueIndex(Arrays.asList(preference.getEntries()).indexOf(entry));
    }

    @Test
    public void theWallpaperFollowsTheSettingsScreen() {
        engine.onVisibilityChanged(false); // the settings screen covers the wallpaper
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        choose(settings, "transition", "Right slide");
        choose(settings, "change_period", "10 seconds");
        shadowOf(Looper.getMainLooper()).idle(); // what the screen still had to do, so that the next task is a frame
        engine.onVisibilityChanged(true);
        // The start is 2001 ms back, well inside the new 10 second period.
        engine.startDraw = System.currentTimeMillis() - 2001;
        frame();
        assertEquals("the old period is not over yet", DRAWN, frame());
        // The extra 8000 ms make about 10001 ms, just past 10000.
        engine.startDraw -= 8000;
        assertEquals(DRAWN + "\n" + DRAWN + " at (180,0)", change(100));

        ImageWallpaper.ImageEngine next = (ImageWallpaper.ImageEngine) Robolectric.setupService(ImageWallpaper.class).onCreateEngine();
        assertEquals(2, next.TRANSITION);
        // A new engine reads the saved choices: "Right slide" is code 2, and "10 seconds" is 10000
        // ms.
        assertEquals(10000, next.CHANGE_PERIOD);
    }
}
