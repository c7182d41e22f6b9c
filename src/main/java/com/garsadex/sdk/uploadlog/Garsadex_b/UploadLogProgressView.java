package com.garsadex.sdk.uploadlog.Garsadex_b;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garsadex.sdk.sso.Garsadex_i.Garsadex_c.RoundRectDrawable;
import com.garsadex.sdk.sso.Garsadex_l.SsoUiResources;
import com.garsadex.sdk.sso.activity.utils.UIHelper;

/**
 * Content of the log upload progress dialog: a status line, a bar, and a row of buttons. While
 * uploading it shows the percentage and a run-in-background button; when done, a close button;
 * when failed, the tips, a close button and, if the failure can be retried, a retry button.
 */
public class UploadLogProgressView extends LinearLayout {
    private static final String RUN_BACKGROUND = "Run in background";
    private static final String RETRY = "Retry";
    private static final String CLOSE = "Close";

    public interface Callback {
        /** run in background */
        void onRunBackground();
        /** retry */
        void onRetry();
        /** the content changed size: the dialog fits its window again */
        void onContentResized();
        /** close */
        void onClose();
    }

    private final TextView status;
    private final ProgressBar bar;
    private final TextView background;
    private final TextView retry;
    private final TextView close;
    private Callback callback;

    public UploadLogProgressView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int pad = UIHelper.dp2px(context, 16);
        setPadding(pad, pad, pad, 0);
        setBackground(new RoundRectDrawable(Color.WHITE, UIHelper.dp2px(context, 8)));

        status = new TextView(context);
        status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        status.setTextColor(SsoUiResources.Colors.TITLE_TEXT);
        addView(status);

        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        background = button(buttons, RUN_BACKGROUND);
        retry = button(buttons, RETRY);
        close = button(buttons, CLOSE);
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, UIHelper.dp2px(context, 48)));

        background.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onRunBackground();
            }
        });
        retry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onRetry();
            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onClose();
            }
        });
    }

    private TextView button(LinearLayout row, String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(SsoUiResources.Colors.ALLOW_TEXT);
        button.setGravity(Gravity.CENTER);
        int pad = UIHelper.dp2px(getContext(), 12);
        button.setPadding(pad, 0, pad, 0);
        row.addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return button;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Uploading, at percent. */
    public void showUploading(int percent) {
        bar.setProgress(percent);
        status.setText(percent + "%");
        showButtons(true, false, false);
    }

    /** Done. */
    public void showDone() {
        bar.setProgress(100);
        status.setText("100%");
        showButtons(false, false, true);
    }

    /** Failed, with the tips to show. */
    public void showFailed(boolean retryable, String tips) {
        status.setText(tips);
        showButtons(false, retryable, true);
    }

    private void showButtons(boolean showBackground, boolean showRetry, boolean showClose) {
        background.setVisibility(showBackground ? VISIBLE : GONE);
        retry.setVisibility(showRetry ? VISIBLE : GONE);
        close.setVisibility(showClose ? VISIBLE : GONE);
        if (callback != null) callback.onContentResized();
    }
}
