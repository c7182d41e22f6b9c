package start;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garsadex.sdk.Garsadex_c.Garsadex_d.Garsadex_a.CheckImageView;
import com.garsadex.sdk.Garsadex_c.Garsadex_d.Garsadex_a.FormEditText;
import com.garsadex.sdk.Garsadex_c.Garsadex_d.Garsadex_a.FilledButton;
import com.garsadex.sdk.Garsadex_c.Garsadex_d.Garsadex_a.OutlinedButton;
import com.garsadex.sdk.common.ui.Garsadex_a.CustomDialog;
import com.garsadex.sdk.customtoast.CustomToastManager;
import com.garsadex.sdk.lifecyclemonitor.Foreground;
import com.garsadex.sdk.netruletoast.bean.NetForbidInfo;
import com.garsadex.sdk.netruletoast.view.NetRuleToast;
import com.garsadex.sdk.randcodeui.view.GarsadexRandCodeCircleView;
import com.garsadex.sdk.randcodeui.view.GarsadexRandCodeLayout;
import com.garsadex.sdk.sso.Garsadex_i.Garsadex_b.InputDialog;
import com.garsadex.sdk.sso.Garsadex_i.Garsadex_b.MessageDialog;
import com.garsadex.sdk.uploadlog.Garsadex_b.UploadLogEventDialog;
import com.garsadex.sdk.uploadlog.Garsadex_b.UploadLogProgressDialog;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * A library example (not a stand-in): shows the SDK's dialogs, toasts and views with given text,
 * types into the inputs, taps the buttons, prints what each shows and what each tap reports, and
 * draws each to target/ui/NAME.png with Robolectric's native graphics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SdkUiExample {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(SdkUiExample.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private Activity activity;

    @Test
    public void run() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        Foreground.init(app);
        CustomToastManager.getInstance().init();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogInterface.OnClickListener report = (d, which) -> System.out.println("  tapped: " + which);

        MessageDialog message = new MessageDialog.Builder(activity).setMessage("Sign out of the workspace?")
                .setPositiveButton("Sign out", report).setNegativeButton("Stay", report).create();
        message.show();
        show("message-dialog", message.getWindow().getDecorView());
        tap(message.getWindow().getDecorView(), "Stay");
        tap(message.getWindow().getDecorView(), "Sign out");

        InputDialog input = new InputDialog.Builder(activity).setMessage("Enter the SMS code")
                .setPositiveButton("OK", (d, w) -> System.out.println("  entered: " + ((InputDialog) d).getText()))
                .setNegativeButton("Cancel", report).create();
        input.show();
        find(input.getWindow().getDecorView(), EditText.class).setText("482913");
        show("input-dialog", input.getWindow().getDecorView());
        tap(input.getWindow().getDecorView(), "OK");

        CustomDialog.Builder builder = new CustomDialog.Builder(activity).setTitle("Policy updated")
                .setMessage(true, "Reconnect to apply it.").setPositiveButton("Got it", (d, w) -> d.dismiss());
        CustomDialog custom = builder.create();
        custom.show();
        show("custom-dialog", custom.getWindow().getDecorView());
        tap(custom.getWindow().getDecorView(), "Got it");
        idle(400);
        System.out.println("  custom dialog showing: " + custom.isShowing());

        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        FormEditText account = new FormEditText(activity, "Account", 40, false);
        FormEditText password = new FormEditText(activity, "Password", 20, true);
        CheckImageView remember = new CheckImageView(activity);
        FilledButton signIn = new FilledButton(activity);
        OutlinedButton cancel = new OutlinedButton(activity);
        signIn.setText("Sign in");
        cancel.setText("Cancel");
        form.addView(account);
        form.addView(password);
        form.addView(remember);
        form.addView(signIn);
        form.addView(cancel);
        activity.setContentView(form);
        account.setText("alice");
        password.setText("secret");
        remember.showChecked(true);
        signIn.setOnClickListener(v -> System.out.println("  sign in: " + account.getInputText() + " / " + password.getInputText().length() + " chars"));
        cancel.setOnClickListener(v -> System.out.println("  cancel"));
        show("form-widgets", activity.getWindow().getDecorView());
        tap(form, "Sign in");
        tap(form, "Cancel");
        signIn.setButtonEnabled(false);
        System.out.println("  sign in enabled: " + signIn.isEnabled());

        List<GarsadexRandCodeLayout.Item> items = new ArrayList<>();
        for (int n : new int[]{3, 58, 71}) items.add(new GarsadexRandCodeLayout.Item(n));
        GarsadexRandCodeLayout randCode = new GarsadexRandCodeLayout(activity, items, true);
        randCode.setOnItemClickListener(item -> System.out.println("  picked: " + item.getNumber()));
        activity.setContentView(randCode);
        show("rand-code", activity.getWindow().getDecorView());
        find(randCode, GarsadexRandCodeCircleView.class).performClick();

        CustomToastManager.getInstance().showToast("Connected to the workspace", "", 3000, false);
        idle(600);
        PopupWindow toast = shadowOf(app).getLatestPopupWindow();
        show("toast", toast.getContentView());
        find(toast.getContentView(), android.widget.ImageView.class).performClick();
        idle(600);
        System.out.println("  toast showing: " + toast.isShowing());

        new NetRuleToast(activity, new NetForbidInfo("intranet.example", 8443)).show();
        idle(600);
        show("net-forbid-toast", shadowOf(app).getLatestPopupWindow().getContentView());

        UploadLogEventDialog ask = new UploadLogEventDialog(activity, "Upload logs?", "Support asked for the last day's logs.",
                new UploadLogEventDialog.UploadLogEventListener() {
                    public void onCancelShare(DialogInterface d) { System.out.println("  cancel share"); }
                    public void onAllowShare(DialogInterface d) { System.out.println("  allow share"); d.dismiss(); }
                });
        ask.show();
        show("upload-log-ask", ask.getWindow().getDecorView());
        tap(ask.getWindow().getDecorView(), "K2");

        UploadLogProgressDialog progress = new UploadLogProgressDialog(activity, new UploadLogProgressDialog.Listener() {
            public void onClose(DialogInterface d) { System.out.println("  close"); d.dismiss(); }
            public void onRunBackground(DialogInterface d) { System.out.println("  run in background"); }
            public void onRetry(DialogInterface d) { System.out.println("  retry"); }
        });
        progress.show();
        progress.updateProgress(40);
        show("upload-log-progress", progress.getWindow().getDecorView());
        progress.notifyUploadResult(false, 7, "Network down");
        show("upload-log-failed", progress.getWindow().getDecorView());
        tap(progress.getWindow().getDecorView(), "Retry");
        progress.updateProgress(100);
        progress.notifyUploadResult(true, 0, "");
        show("upload-log-done", progress.getWindow().getDecorView());
        tap(progress.getWindow().getDecorView(), "Close");
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Prints the shown texts and draws the view to target/ui/NAME.png. */
    private void show(String name, View root) throws IOException {
        idle(10);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println(name + " shows " + texts);
        if (root.getWidth() == 0) {
            int w = activity.getResources().getDisplayMetrics().widthPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF808080);
        root.draw(new Canvas(bitmap));
        File file = new File("target/ui/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View v, List<String> texts) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }

    private static void tap(View root, String text) {
        System.out.println(" tap " + text);
        find(root, TextView.class, text).performClick();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        return find(v, type, null);
    }

    private static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && v.isShown() && (text == null || text.contentEquals(((TextView) v).getText()))) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type, text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
