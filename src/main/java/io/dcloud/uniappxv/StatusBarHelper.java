package io.dcloud.uniappxv;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public abstract class StatusBarHelper {
    public static final void setTransparentSystemBars(Window window) {
        // keep existing flags, add layout stable / hide navigation / fullscreen
        int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
        window.getDecorView().setSystemUiVisibility(systemUiVisibility | 0x700);
        // Integer.MIN_VALUE sets the window flag that lets the window draw the system bar
        // backgrounds. The colour calls below need it to have any effect.
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(0);
        if (Build.VERSION.SDK_INT >= 26) {
            window.setNavigationBarColor(0);
        }
        if (Build.VERSION.SDK_INT >= 29) {
            // This stops the system from adding a contrast scrim over the transparent navigation
            // bar.
            window.setNavigationBarContrastEnforced(false);
        }
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // 1 is the short-edges mode, which lets content extend into a display cutout.
            attributes.layoutInDisplayCutoutMode = 1;
        }
    }
}
