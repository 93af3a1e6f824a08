package com.melranor.notchtools;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Full screen and notch (display cutout) queries, through the platform's cutout API (API 28+).
 */
public class TinaNotchTools {
    public static TinaNotchTools instance;

    public static TinaNotchTools getFullScreenTools() {
        if (instance == null) {
            instance = new TinaNotchTools();
        }
        return instance;
    }

    /** Lets the activity draw full screen, into the cutout area too. */
    public void fullScreenUseStatus(Activity activity) {
        Window window = activity.getWindow();
        // FLAG_FULLSCREEN hides the status bar on every version; only the cutout mode below needs
        // API 28.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // SHORT_EDGES lets content extend into a cutout on the short edges in both
            // orientations.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }

    public DisplayCutout getCutout(Window window) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        View decor = window.getDecorView();
        // Root insets are null until the decor view is attached, so calling this before the window
        // is shown yields null.
        WindowInsets insets = decor.getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }

    public boolean isNotchScreen(Window window) {
        DisplayCutout cutout = getCutout(window);
        // A cutout with no bounding rects counts as no notch.
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }

    /** The cutout's height at the top of the screen, 0 without one. */
    public int getNotchHeight(Window window) {
        DisplayCutout cutout = getCutout(window);
        // Only the top safe inset is returned, so a cutout on another edge reads as 0.
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }
}
