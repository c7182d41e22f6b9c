/*
 * Builds, entirely in code, a vertical card that asks whether to upload logs: a header image
 * loaded from assets, a scrollable title and message, a one-pixel divider, and a row of two
 * equal-width buttons. Button clicks are forwarded to an UploadLogEventListener given through
 * setUploadLogEventListener, and until one is set, clicks are only logged. The owning Dialog is
 * passed in so that, after each measure pass, fixScrollHeight can cap the scroll area's height and
 * push the new size to the dialog window. All child views are created in the constructor, and
 * later calls only change the listener or the scroll area's height.
 */
package com.garsadex.sdk.uploadlog.Garsadex_b;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garsadex.sdk.sso.Garsadex_i.Garsadex_c.RoundRectDrawable;
import com.garsadex.sdk.sso.Garsadex_l.SsoUiResources;
import com.garsadex.sdk.sso.activity.utils.UIHelper;
import com.garsadex.sdk.utils.SFLogN;
import com.garsadex.sdk.sso.Garsadex_i.Garsadex_c.ButtonBackgroundDrawable;

public class UploadLogEventDialogView extends LinearLayout {
    private static final String TAG = "UploadLogEventDialogVie";

    // 上传日志对话框按钮事件监听器
    public interface UploadLogEventListener {
        /**
         * Invoked from the first (cancel) button's click handler, on the UI thread that delivers
         * clicks.
         */
        void onUploadCancel();
        /**
         * Invoked from the second (allow) button's click handler.
         */
        void onUploadAllow();
    }

    /**
     * Stays null until setUploadLogEventListener receives a non-null value. Both click handlers
     * read it on every click, so it may be set after construction.
     */
    private UploadLogEventListener uploadLogEventListener; // 上传日志对话框按钮事件监听器
    /**
     * Kept for dp conversion and for looking up the window service in fixScrollHeight.
     */
    private Context context;
    private TextView messageView;
    private Button cancelButton;
    private Button allowButton;
    private ScrollView scrollView; // 滚动视图
    /**
     * May be null, in which case fixScrollHeight still changes the scroll container's layout
     * params but does not refresh the dialog window.
     */
    private Dialog dialog; // 对话框
    /**
     * Its measured height is subtracted from the height budget on short screens in
     * fixScrollHeight.
     */
    private ImageView imageView;
    private LinearLayout contentLayout;
    /**
     * The wrapper around the scroll view whose height fixScrollHeight overwrites, so a fixed
     * height here clips the content and makes it scroll.
     */
    private LinearLayout scrollContainer;

    public UploadLogEventDialogView(Dialog dialog, Context context, String title, String message) {
        super(context);
        this.dialog = dialog;
        this.context = context;
        //----------------------ROOT---------------------------------
        // ROOT 器 RootRegion，初始化设置全屏和边距
        this.setOrientation(LinearLayout.VERTICAL);
        LayoutParams rootRegionParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        // Leaves 32 dp on each side between the card and whatever holds it.
        rootRegionParams.setMargins(UIHelper.dp2px(context, 32), 0, UIHelper.dp2px(context, 32), 0);
        this.setLayoutParams(rootRegionParams);

        //-------------------ImageContainer--------------------------------------
        // ImageContainer 器，初始化设置高度和宽度
        LinearLayout imageContainer = new LinearLayout(context);
        LayoutParams imageContainerParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        imageContainerParams.setMargins(0, 0, 0, 0);
        imageContainer.setLayoutParams(imageContainerParams);
        imageContainer.setOrientation(LinearLayout.VERTICAL);

        // 图片视图
        imageView = new ImageView(this.context);

        // A failure to load the image is only logged, and the rest of the card is still built.
        try {
            String imageName = "uploadbg.png";
            Bitmap bitmap = UIHelper.loadBitmapFromAssets(context, imageName);
            imageView.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // White background with 8 dp passed as the first two radius arguments and 0 for the
            // last two.
            imageView.setBackground(new RoundRectDrawable(Color.WHITE,
                    UIHelper.dp2px(context, 8), UIHelper.dp2px(context, 8), 0, 0));
            // On success the image view gets fresh params: full width and a fixed height of 142.5
            // dp, for example 285 px at density 2. If loading throws, this line is skipped and the
            // image view reuses the container's full-width, wrap-content params object.
            imageContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, UIHelper.dp2px(context, 142.5f));
        } catch (Exception e) {
            SFLogN.warn(TAG, "loadBitmapFromAssets failed, imageName: " + "uploadbg.png", e);
        }
        imageContainerParams.setMargins(0, 0, 0, 0);
        imageView.setLayoutParams(imageContainerParams);
        imageContainer.addView(imageView);
        addView(imageContainer);

        //-------------------textContainer--------------------------------------
        // textContainer 容器 初始化设置高度和宽度
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams textContainerParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(textContainerParams);
        // 初始化标题TextView，设置位置以及字体大小颜色
        TextView titleText = new TextView(context);
        titleText.setText(title);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setTextColor(SsoUiResources.Colors.TITLE_TEXT);
        titleText.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(
                UIHelper.dp2px(context, 24),
                UIHelper.dp2px(context, 24),
                UIHelper.dp2px(context, 24),
                UIHelper.dp2px(context, 16));
        titleText.setLayoutParams(titleParams);
        contentLayout.addView(titleText); // 将标题添加到 contentLayout 中

        // 初始化ScrollView布局
        scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Makes the scroll bar 8 dp wide.
        scrollView.setScrollBarSize(UIHelper.dp2px(context, 8));
        // The rounded thumb is only applied on API 30 and above, and older versions keep the
        // default thumb.
        if(Build.VERSION.SDK_INT >= 30){
            Drawable drawable = new RoundRectDrawable(
                    SsoUiResources.Colors.SCROLL_THUMB, UIHelper.dp2px(context, 10));
            scrollView.setVerticalScrollbarThumbDrawable(drawable);
        }
        // Reserves 4 dp on the right side of the scroll view.
        scrollView.setPadding(0,0, UIHelper.dp2px(context, 4),0);

        // 初始化TextMessageTextView 并加载提示信息
        messageView = new TextView(context);
        textContainerParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        textContainerParams.setMargins(
                UIHelper.dp2px(context, 24),
                0,
                UIHelper.dp2px(context, 24),
                UIHelper.dp2px(context, 24));
        messageView.setLayoutParams(textContainerParams);
        messageView.setText(message);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageView.setTextColor(SsoUiResources.Colors.MESSAGE_TEXT);
        contentLayout.addView(messageView); // 将 messageView 添加到 contentLayout 中

        // contentLayout is the scroll view's only direct child, as ScrollView allows just one.
        scrollView.addView(contentLayout);
        scrollView.setBackgroundColor(Color.WHITE);

        // The scroll view sits at wrap-content inside this wrapper, so fixing the wrapper's height
        // is enough to limit the visible area.
        scrollContainer = new LinearLayout(context);
        textContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        if(messageView.getMeasuredHeight() > UIHelper.dp2px(context, 400)){
            textContainerParams.height = UIHelper.dp2px(context, 400);
        }

        scrollContainer.setLayoutParams(textContainerParams);
        scrollContainer.setOrientation(LinearLayout.VERTICAL);
        scrollContainer.addView(scrollView);
        scrollContainer.setBackgroundColor(Color.WHITE);
        addView(scrollContainer);

        View splitLine = new View(context);
        this.addView(splitLine);
        // The divider is 1 px high at every density, not 1 dp.
        LayoutParams splitLineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        splitLine.setLayoutParams(splitLineParams);
        splitLine.setBackgroundColor(SsoUiResources.Colors.DIVIDER);

        //----------------------ButtonContainer---------------------------------
        LinearLayout buttonsContainer = new LinearLayout(context); // 按钮
        // Transparent background with 8 dp passed as the last two radius arguments.
        Drawable bg = new RoundRectDrawable(
                Color.TRANSPARENT, 0, 0, UIHelper.dp2px(context, 8), UIHelper.dp2px(context, 8));
        buttonsContainer.setBackground(bg);
        this.addView(buttonsContainer);
        buttonsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The button row has a fixed height of 48 dp.
        LayoutParams buttonsContainerParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, UIHelper.dp2px(context, 48));
        buttonsContainer.setLayoutParams(buttonsContainerParams);



        this.cancelButton = new Button(context);
        buttonsContainer.addView(cancelButton);
        // Width 0 with weight 1 on both buttons splits the row evenly on either side of the 1 px
        // divider.
        LayoutParams leftButtonParams = new LayoutParams(
                0,LayoutParams.WRAP_CONTENT, 1);
        cancelButton.setLayoutParams(leftButtonParams);
        cancelButton.setBackgroundColor(Color.TRANSPARENT);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setAllCaps(false);
        cancelButton.setText(SsoUiResources.Texts.L2);
        cancelButton.setTextColor(SsoUiResources.Colors.CANCEL_TEXT);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Replaces the transparent color set just above, with 8 dp given only as the last radius
        // argument.
        bg = new ButtonBackgroundDrawable(SsoUiResources.Colors.BUTTON_BACKGROUND, 0,0, 0, UIHelper.dp2px(context, 8));
        cancelButton.setBackground(bg);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing in this view dismisses the dialog, so closing it is left to the
                // listener.
                if (uploadLogEventListener == null) {
                    SFLogN.warn2(TAG, "upload cancel event ignored", "mUploadLogEventListener is null");
                } else {
                    uploadLogEventListener.onUploadCancel();
                }
            }
        });

        View buttonSplitLine = new View(context);
        buttonsContainer.addView(buttonSplitLine);
        buttonSplitLine.setBackgroundColor(SsoUiResources.Colors.DIVIDER);
        LayoutParams splitLayoutParams = new LayoutParams(1, LayoutParams.MATCH_PARENT);
        buttonSplitLine.setLayoutParams(splitLayoutParams);

        // Built like the cancel button, but its background gets 8 dp as the fourth radius argument
        // instead of the last.
        this.allowButton = new Button(context);
        buttonsContainer.addView(allowButton);
        LayoutParams rightButtonParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        allowButton.setLayoutParams(rightButtonParams);
        allowButton.setBackgroundColor(Color.TRANSPARENT);
        allowButton.setGravity(Gravity.CENTER);
        allowButton.setAllCaps(false);
        allowButton.setTextColor(SsoUiResources.Colors.ALLOW_TEXT);
        allowButton.setText(SsoUiResources.Texts.K2);
        allowButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        bg = new ButtonBackgroundDrawable(SsoUiResources.Colors.BUTTON_BACKGROUND,
                0, 0,  UIHelper.dp2px(context, 8), 0);
        allowButton.setBackground(bg);
        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (uploadLogEventListener == null) {
                    SFLogN.warn2(TAG, "allow upload event ignored", "mUploadLogEventListener is null");
                } else {
                    uploadLogEventListener.onUploadAllow();
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so that the measured heights of scrollContainer, imageView and
        // allowButton are current when fixScrollHeight reads them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Resizing errors are logged and swallowed so that measuring still completes.
        try {
            fixScrollHeight();
        }catch (Exception e){
            SFLogN.warn(TAG, "fixScrollHeight error happens", e);
        }
    }

    public void setUploadLogEventListener(UploadLogEventListener uploadLogEventListener){
        // A null argument is rejected and an earlier listener is kept, so once set, the listener
        // cannot be cleared through this method.
        if(uploadLogEventListener == null){
            SFLogN.warn2(TAG, "setUploadLogEventListener failed", "logEventListener is null");
            return;
        }
        this.uploadLogEventListener = uploadLogEventListener;
    }

    /**
     * Chooses at most one height cap for scrollContainer from the screen height and the measured
     * sizes, then re-lays out the dialog window so the new size takes effect.
     */
    private void fixScrollHeight(){
        ViewGroup.LayoutParams layoutParams = scrollContainer.getLayoutParams();
        int scrollHeight = scrollContainer.getMeasuredHeight();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // The cap for tall content, in dp.
        int scrollMax = 210;
        // Short screens take this branch whatever the content height. For example, at density 2,
        // 640 dp is 1280 px, so a screen 1200 px high lands here.
        if(displayMetrics.heightPixels < UIHelper.dp2px(context, 640)){
            SFLogN.info(TAG, "screenHeight is to short, fix height now");
            // The image and button heights are subtracted from 320 dp. For example, at density 2,
            // with an image of 285 px and a button of 96 px, the height is 640 - 285 - 96 = 259
            // px.
            int maxHeight = UIHelper.dp2px(context, 320) - imageView.getMeasuredHeight() -
                    allowButton.getMeasuredHeight();
            layoutParams.height =  maxHeight;
            scrollContainer.setLayoutParams(layoutParams);
            // The new params change the view tree, and updateViewLayout makes the dialog window
            // resize to match.
            if(dialog != null){
                // 刷新设置
                dialog.getWindow().getWindowManager().updateViewLayout(
                        dialog.getWindow().getDecorView(), dialog.getWindow().getAttributes());
            }
        } else if(scrollHeight > UIHelper.dp2px(context, scrollMax)){
            // Reached only on screens at least 640 dp high. For example, at density 3 the cap is
            // 630 px, so content measured at 900 px is cut to 630 px and scrolls.
            SFLogN.info(TAG, "scrollHeight is to high2, fix height now");
            layoutParams.height =  UIHelper.dp2px(context, scrollMax);
            scrollContainer.setLayoutParams(layoutParams);
            if(dialog != null){
                // 刷新设置
                dialog.getWindow().getWindowManager().updateViewLayout(
                        dialog.getWindow().getDecorView(), dialog.getWindow().getAttributes());
            }
        }
    }
}
