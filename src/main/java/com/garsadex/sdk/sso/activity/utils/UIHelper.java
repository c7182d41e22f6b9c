/*
 * Static helpers for the SSO screens: converting dp to pixels, building bordered and rounded
 * background drawables, styling text views, loading and cropping bitmaps, and sizing auth dialogs.
 * Device class comes from isTablet, which reads the build characteristics system property and
 * falls back to screen size. The dialog theme, the dialog size and the orientation lock all branch
 * on that result. The only shared state is the padding cache filled by the first formatTextView
 * call.
 */
package com.garsadex.sdk.sso.activity.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.TextView;

import com.garsadex.sdk.sso.Garsadex_o.IoUtils;
import com.garsadex.sdk.utils.SFLogN;

import java.io.InputStream;
import java.lang.reflect.Method;
import com.garsadex.sdk.utils.SystemPropertyUtils;

public class UIHelper {

    /**
     * Default passed to the property lookup; it contains neither "tablet" nor "tv", so getting the
     * default back counts as a phone.
     */
    private static String DEFAULT_IS_PHONE = "isPhone";
    private static String SYSTEM_PROPERTIES = "ro.build.characteristics";
    private static final String TAG = "UIHelper";

    /**
     * Calls the hidden Activity.convertFromTranslucent through reflection to make the activity
     * opaque. Any failure, including the method being absent, is swallowed, so the caller cannot
     * tell whether the conversion happened.
     */
    private static void convertActivityFromTranslucent(Activity activity) {
        try {
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent", new Class[0]);
            method.setAccessible(true);
            method.invoke(activity, new Object[0]);
        } catch (Throwable e) {
        }
    }

    /**
     * Android 8.0 and 8.1 throw when a translucent activity of an app targeting 26 or higher
     * requests a fixed orientation, so the activity is made opaque first.
     */
    private static void convertActivityFromTranslucentIfNeeded(Activity activity) {
        // Only on API 26-27, for apps targeting API 26 or higher
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O
                && android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.O_MR1
                && activity.getApplicationInfo().targetSdkVersion >= android.os.Build.VERSION_CODES.O) {
            convertActivityFromTranslucent(activity);
        }
    }

    /**
     * White-filled rectangle with square corners and a 0.5dp stroke in the given color; at density
     * 3.0 the stroke is (int)(1.5+0.5)=2px.
     */
    public static Drawable createRectDrawable(Context context, int color) {
        int borderWidth = dp2px(context, 0.5f);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(0);
        shape.setStroke(borderWidth, color);
        shape.setColor(Color.WHITE);
        return shape;
    }

    /**
     * Solid anti-aliased rounded rectangle with the same radius on every corner. The eight entries
     * are the x and y radius of each corner, as RoundRectShape expects, and the radius is first
     * rounded to whole pixels by dp2px.
     */
    public static Drawable createRoundDrawable(Context context, float borderRadius, int drawableColor) {
        float radius = dp2px(context, borderRadius);

        float[] radiusArray = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape roundRectShape = new RoundRectShape(radiusArray, null, null);
        ShapeDrawable drawable = new ShapeDrawable(roundRectShape);
        drawable.getPaint().setAntiAlias(true);// 设置画笔抗锯齿
        drawable.getPaint().setColor(drawableColor);// 设置画笔的颜色
        return drawable;
    }

    /**
     * Rounds half up for positive input: 0.5dp at density 2.75 gives 0.5*2.75+0.5=1.875, which
     * truncates to 1px.
     */
    public static int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Padding cache in pixels, computed once from the density of the first context passed to
     * formatTextView and reused for later calls. A value of 0 in mPaddingLeft marks the cache as
     * not yet filled.
     */
    private static int mPaddingBottom;
    private static int mPaddingLeft;
    private static int mPaddingRight;
    private static int mPaddingTop;

    /**
     * Applies 8dp horizontal and 6dp vertical padding and 18sp text. The text color changes only
     * when blackText is true; otherwise the view keeps its current color.
     */
    public static void formatTextView(Context context, TextView textView, boolean blackText) {
        if (mPaddingLeft == 0) {
            mPaddingLeft = dp2px(context, 8);
            mPaddingTop = dp2px(context, 6);
            mPaddingRight = dp2px(context, 8);
            mPaddingBottom = dp2px(context, 6);
        }
        textView.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        if (blackText) {
            textView.setTextColor(Color.BLACK);
        }
    }

    /**
     * Tablets get 0 instead of a style id, and other devices get the light Holo theme without an
     * action bar.
     */
    public static int getAuthDialogTheme(Context context) {
        if (isTablet(context)) {
            return 0;
        } else {
            return android.R.style.Theme_Holo_Light_NoActionBar;
        }
    }

    /**
     * A non-empty property value decides on its own: the device counts as a tablet only if the
     * value contains "tablet" or "tv". The screen-size check runs only when the lookup returns
     * empty, and it treats the LARGE and XLARGE size classes as tablets.
     */
    public static boolean isTablet(Context context) {
        String characteristics = SystemPropertyUtils.get(SYSTEM_PROPERTIES, DEFAULT_IS_PHONE);
        if (!TextUtils.isEmpty(characteristics)) {
            if (characteristics.contains("tablet") || characteristics.contains("tv")) {
                return true;
            }
            return false;
        }

        int screenLayout = context.getResources().getConfiguration().screenLayout; //Screen size.
        boolean xlarge = ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE);

        if (xlarge) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null when the asset cannot be opened or decoded. Open failures are logged, and the
     * stream is closed in finally on both paths.
     */
    public static Bitmap loadBitmapFromAssets(Context context, String assetsFileName) {
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = context.getAssets().open(assetsFileName);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            SFLogN.error(TAG, "load Assets failed: " + assetsFileName, e);
        } finally {
            IoUtils.closeQuietly(is);
        }
        return bitmap;
    }

    /**
     * Scales the image so it covers the target box with its aspect ratio kept, then crops it to
     * the target. A relatively taller source is fitted to the target width and its top part is
     * kept: 100x200 into 100x100 scales to 100x200 and keeps rows 0-99. Otherwise the source is
     * fitted to the target height and cropped around the horizontal center: 200x100 into 100x100
     * stays 200x100 and uses startX=(200-100)/2=50.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        float widthScale = (float) targetWidth / bitmap.getWidth();
        float heightScale = (float) targetHeight / bitmap.getHeight();
        int scaledWidth;
        int scaledHeight;
        if (bitmap.getHeight() * targetWidth > bitmap.getWidth() * targetHeight) {
            scaledWidth = targetWidth;
            scaledHeight = (int) (bitmap.getHeight() * widthScale);
        } else {
            scaledHeight = targetHeight;
            scaledWidth = (int) (bitmap.getWidth() * heightScale);
        }
        bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);

        // Only the width-fitted branch can leave extra height, and that extra height is cut from
        // the bottom.
        if (bitmap.getHeight() > targetHeight) {
            return Bitmap.createBitmap(bitmap, 0, 0, targetWidth, targetHeight);
        }

        int startX = (bitmap.getWidth() - targetWidth) / 2;
        return Bitmap.createBitmap(bitmap, startX, 0, targetWidth, targetHeight);
    }

    /**
     * Pixel size from the context's current display metrics, so width and height swap when the
     * orientation changes.
     */
    public static int screenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int screenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Returns false for tablets without touching the orientation. Otherwise the activity is locked
     * to portrait, and the result is true only if the current configuration orientation was not
     * already portrait.
     */
    public static boolean setActivityOrientation(Activity activity) {
        if (isTablet(activity)) {
            return false;
        }

        boolean hasOrientationChanged = false;
        int configOrientation;
        int requestedOrientation;
        if (isTablet(activity)) {
            configOrientation = Configuration.ORIENTATION_LANDSCAPE;
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            configOrientation = Configuration.ORIENTATION_PORTRAIT;
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }

        // Must run before setRequestedOrientation below, so the activity is already opaque when
        // the orientation is requested.
        convertActivityFromTranslucentIfNeeded(activity);

        if (configOrientation != activity.getResources().getConfiguration().orientation) {
            activity.setRequestedOrientation(requestedOrientation);
            hasOrientationChanged = true;
        } else {
            activity.setRequestedOrientation(requestedOrientation);
            hasOrientationChanged = false;
        }
        return hasOrientationChanged;
    }

    /**
     * Resizes the dialog window only on tablets; phones keep the size the theme gives. The dialog
     * must already have a window. Landscape screens use 60% by 80% of the screen and portrait
     * screens 90% by 60%, so a 1920x1200 screen gives 1152x960.
     */
    public static void setAuthDialogAttribute(Context context, Dialog dialog) {
        if (isTablet(context)) {
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            int screenWidth = UIHelper.screenWidth(context);
            int screenHeight = UIHelper.screenHeight(context);
            if (screenWidth > screenHeight) {
                layoutParams.width = (int) (0.6f * screenWidth);
                layoutParams.height = (int) (0.8f * screenHeight);
            } else {
                layoutParams.width = (int) (0.9f * screenWidth);
                layoutParams.height = (int) (0.6f * screenHeight);
            }
            dialog.getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * Per-corner variant: dpBorderRadius needs at least eight entries, read as x,y pairs for the
     * top-left, top-right, bottom-right and bottom-left corners, each converted to whole pixels by
     * dp2px.
     */
    public static Drawable createRoundDrawable(Context context, float[] dpBorderRadius, int drawableColor) {
        float[] borderRadius = new float[]{dp2px(context, dpBorderRadius[0]), dp2px(context, dpBorderRadius[1]), dp2px(context, dpBorderRadius[2]), dp2px(context, dpBorderRadius[3]),
                dp2px(context, dpBorderRadius[4]), dp2px(context, dpBorderRadius[5]), dp2px(context, dpBorderRadius[6]), dp2px(context, dpBorderRadius[7])};
        RoundRectShape roundRectShape = new RoundRectShape(borderRadius, null, null);
        ShapeDrawable drawable = new ShapeDrawable(roundRectShape);
        drawable.getPaint().setAntiAlias(true);// 设置画笔抗锯齿
        drawable.getPaint().setColor(drawableColor);// 设置画笔的颜色
        return drawable;
    }
}
