package com.garsadex.sdk.uploadlog;

import static com.garsadex.sdk.Views.byText;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.garsadex.sdk.base.SFErrorCode;
import com.garsadex.sdk.uploadlog.Garsadex_b.UploadLogEventDialog;
import com.garsadex.sdk.uploadlog.Garsadex_b.UploadLogProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UploadLogDialogsTest {
    final List<String> events = new ArrayList<>();

    @Test
    public void askThenProgressThenRetryOnlyWhereTheCodeAllows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UploadLogEventDialog ask = new UploadLogEventDialog(activity, "Collect logs", "For ticket 42",
                new UploadLogEventDialog.UploadLogEventListener() {
                    public void onCancelShare(DialogInterface d) { events.add("cancel"); }
                    public void onAllowShare(DialogInterface d) { events.add("allow"); d.dismiss(); }
                });
        ask.show();
        View askRoot = ask.getWindow().getDecorView();
        assertNotNull(byText(askRoot, "For ticket 42"));
        assertNotNull(byText(askRoot, "L2"));
        byText(askRoot, "K2").performClick();
        assertFalse(ask.isShowing());

        UploadLogProgressDialog progress = new UploadLogProgressDialog(activity, new UploadLogProgressDialog.Listener() {
            public void onClose(DialogInterface d) { events.add("close"); }
            public void onRunBackground(DialogInterface d) { events.add("background"); }
            public void onRetry(DialogInterface d) { events.add("retry"); }
        });
        progress.show();
        View root = progress.getWindow().getDecorView();
        progress.updateProgress(150);
        assertNotNull(byText(root, "100%"));
        progress.notifyUploadResult(false, SFErrorCode.SF_ERROR_COLLECT_LOG_TASK_COMPLETE.value(), "already done");
        assertNull(byText(root, "Retry"));
        progress.notifyUploadResult(false, 7, "network down");
        assertNotNull(byText(root, "network down"));
        byText(root, "Retry").performClick();
        byText(root, "Close").performClick();
        assertEquals(List.of("allow", "retry", "close"), events);
    }
}
