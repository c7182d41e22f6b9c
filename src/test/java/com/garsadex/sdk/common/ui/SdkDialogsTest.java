package com.garsadex.sdk.common.ui;

import static com.garsadex.sdk.Views.byText;
import static com.garsadex.sdk.Views.find;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.garsadex.sdk.common.ui.Garsadex_a.CustomDialog;
import com.garsadex.sdk.randcodeui.view.GarsadexRandCodeLayout;
import com.garsadex.sdk.sso.Garsadex_i.Garsadex_b.InputDialog;
import com.garsadex.sdk.sso.Garsadex_i.Garsadex_b.MessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkDialogsTest {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<String> events = new ArrayList<>();

    @Test
    public void messageDialogButtonsReportWhich() {
        MessageDialog d = new MessageDialog.Builder(activity).setMessage("Sign out?")
                .setPositiveButton("Yes", (dlg, which) -> events.add("yes " + which))
                .setNegativeButton("No", (dlg, which) -> events.add("no " + which)).create();
        d.show();
        View root = d.getWindow().getDecorView();
        assertNotNull(byText(root, "Sign out?"));
        byText(root, "No").performClick();
        byText(root, "Yes").performClick();
        assertEquals(List.of("no -2", "yes -1"), events);
    }

    @Test
    public void inputDialogHandsTheTypedText() {
        InputDialog d = new InputDialog.Builder(activity).setMessage("Code")
                .setPositiveButton("OK", (dlg, which) -> events.add(((InputDialog) dlg).getText())).create();
        d.show();
        find(d.getWindow().getDecorView(), EditText.class).setText("123456");
        byText(d.getWindow().getDecorView(), "OK").performClick();
        assertEquals(List.of("123456"), events);
    }

    @Test
    public void customDialogFadesOutOnDismiss() {
        CustomDialog.Builder b = new CustomDialog.Builder(activity).setTitle("Update").setMessage(true, "New policy")
                .setPositiveButton("Got it", (dlg, which) -> dlg.dismiss());
        CustomDialog d = b.create();
        d.show();
        b.updateMessage("Policy v2");
        View root = d.getWindow().getDecorView();
        assertNotNull(byText(root, "Update"));
        assertNotNull(byText(root, "Policy v2"));
        byText(root, "Got it").performClick();
        assertTrue(d.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(d.isShowing());
    }

    @Test
    public void randCodeLayoutReportsTheTappedNumber() {
        List<GarsadexRandCodeLayout.Item> items = List.of(new GarsadexRandCodeLayout.Item(3), new GarsadexRandCodeLayout.Item(7));
        GarsadexRandCodeLayout layout = new GarsadexRandCodeLayout(activity, items, false);
        activity.setContentView(layout);
        layout.setOnItemClickListener(item -> events.add("" + item.getNumber()));
        ((View) byText(layout, "7").getParent()).performClick();
        assertEquals(List.of("7"), events);
    }
}
