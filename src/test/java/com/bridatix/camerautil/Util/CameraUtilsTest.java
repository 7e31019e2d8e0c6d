/*
 * Tests CameraUtils' size helpers. isWide and compare are checked directly. getMinPreSize and
 * getCloselyPreSize are checked on Size arrays, and findBestSize on Camera.Size lists, where it
 * reports through a callback. One Camera opened per test instance provides Camera.Size's
 * inner-class constructor. It is released after each test, and the RxJava scheduler hook that the
 * findBestSize test installs is reset at the same time.
 */
package com.bridatix.camerautil.Util;

import android.hardware.Camera;
import android.os.Looper;
import android.util.Size;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera helpers that pick preview and picture sizes for the shot pages.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraUtilsTest {

    /**
     * Camera.Size is an inner class, so building one with camera.new Size needs an open Camera.
     */
    final Camera camera = Camera.open();

    @After
    public void release() {
        camera.release();
        RxJavaPlugins.reset();
    }

    @Test
    public void sizeRules() {
        assertTrue(CameraUtils.isWide(camera.new Size(1920, 1080)));
        assertFalse(CameraUtils.isWide(camera.new Size(1280, 960)));
        // compare returns -1, 0 or 1 for less, equal or greater.
        assertEquals(-1, CameraUtils.compare(3, 5));
        assertEquals(0, CameraUtils.compare(5, 5));
        assertEquals(1, CameraUtils.compare(5, 3));

        Size[] sizes = {new Size(3840, 2160), new Size(1920, 1080), new Size(1280, 720), new Size(640, 480)};
        // the view's ratio: from the end, the first at least maxPreViewHeight wide, else the last
        assertEquals(new Size(1280, 720), CameraUtils.getMinPreSize(sizes, 1080, 1920, 1000));
        assertEquals(new Size(3840, 2160), CameraUtils.getMinPreSize(sizes, 1080, 1920, 2000));
        // No 1280x720, 1920x1080 or 3840x2160 size reaches 5000, so the fallback 1280x720 comes
        // back.
        assertEquals(new Size(1280, 720), CameraUtils.getMinPreSize(sizes, 1080, 1920, 5000));
        // no size of that ratio: the nearest ratio
        assertEquals(new Size(640, 480), CameraUtils.getMinPreSize(sizes, 1000, 1000, 1000));
        // the swapped view size itself wins over an earlier size of the same ratio
        Size[] same = {new Size(2000, 1400), new Size(1000, 700)};
        assertEquals(new Size(1000, 700), CameraUtils.getCloselyPreSize(same, 700, 1000));
    }

    /**
     * Takes width and height pairs, so an odd count fails on the missing height. The helper also
     * fails unless the callback fires exactly once.
     */
    String best(boolean havemax, long maxpixe, int... widthsAndHeights) {
        List<Camera.Size> list = new ArrayList<>();
        for (int i = 0; i < widthsAndHeights.length; i += 2) {
            list.add(camera.new Size(widthsAndHeights[i], widthsAndHeights[i + 1]));
        }
        List<String> found = new ArrayList<>();
        CameraUtils utils = new CameraUtils();
        utils.findBestSize(havemax, list, utils.new OnBestSizeFoundCallback() {
            @Override
            public void onBestSizeFound(Camera.Size best) {
                found.add(best.width + "x" + best.height);
            }
        }, maxpixe);
        // Idling delivers a callback posted to the main looper before the results are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, found.size());
        return found.get(0);
    }

    @Test
    public void findBestSizeCallsBackOnce() {
        // The trampoline makes findBestSize's io work run on the calling thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        int[] sizes = {640, 480, 1280, 720, 3840, 2160, 1920, 1080, 1280, 960};
        // Without a cap, 1920x1080 is picked. With a cap of 1,000,000 pixels, 1920x1080
        // (2,073,600) is too large and 1280x720 (921,600) is picked.
        assertEquals("1920x1080", best(false, 0, sizes));
        assertEquals("1280x720", best(true, 1000000, sizes));
        // every wide size too large: the largest of them; none wide: the largest size
        assertEquals("3840x2160", best(false, 0, 640, 480, 2560, 1440, 3840, 2160));
        assertEquals("1280x960", best(false, 0, 640, 480, 1280, 960));
    }
}
