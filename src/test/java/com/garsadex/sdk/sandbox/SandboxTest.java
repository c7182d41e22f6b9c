package com.garsadex.sdk.sandbox;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import uts.sdk.modules.sanforAtrust.SanforAtrustTest;

/**
 * The start's sandbox input (stubs/start/sandbox.txt): sign-in with peggy turns the clipboard and share rules on,
 * then calls go through the installed proxies to the start's system services. The sandbox's businesses are
 * process-wide singletons bound to the app they were installed in, so one sign-in (one test) runs both jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class SandboxTest {
    private static final String CLIP = "service activity broadcastIntentWithFeature [null,null,{\"$intent\":{\"action\":\"com.garsadex.action.";

    @Test
    public void clipboardAndShareRulesAfterSignIn() throws Exception {
        List<String> lines = new ArrayList<>(Files.readAllLines(Path.of("stubs/start/sandbox.txt")));
        lines.addAll(List.of(
                // 32-37: another app's copy on the system clipboard while pasting from it is off (mode 4), no clip of the app's own
                "native com.garsadex.sdk.sandbox.business.ConfigManager.updatePolicy [\"{\\\"clipboard\\\":{\\\"enable\\\":false}}\"]",
                "service clipboard setPrimaryClip [{\"$clip\":\"other\"},\"com.other.app\"]",
                "native com.garsadex.sdk.sandbox.business.ConfigManager.updatePolicy [\"{\\\"clipboard\\\":{\\\"enable\\\":true,\\\"mode\\\":4}}\"]",
                CLIP + "ACTION_SECURE_CLIPBOARD_SWITCH_TO_H5\"}}]",
                "service clipboard getPrimaryClipDescription [\"jdit.store\"]",
                "service clipboard getPrimaryClip [\"jdit.store\"]"));
        String out = SanforAtrustTest.runAll(lines);
        for (String part : new String[]{
                // copy cut to 5 characters, the app's own clip pasted, the secure apps told and answered
                "system clipboard <- hello\n", "10: clip \"hello world\"", "sent broadcast com.garsadex.action.ACTION_SECURE_CLIPBOARD_CHANGED",
                "sent broadcast com.secure.app.CLIP",
                // share to another app refused, to the allowed and secure apps and home let through; the targets offered
                "14: -96", "15: 0", "16: 0", "17: 0", "18: activities [com.allowed.app, com.secure.app]",
                // opened by a disallowed caller finished, by the secure app not
                "20: \"finished\"", "21: \"open\"",
                // after the policy change: copy unfiltered, share and callers open; mode 12 pastes the placeholder
                "system clipboard <- hello world", "26: 0", "27: \"open\"", "31: clip \"N1\"",
                // the system's clip is not pasted while that is off
                "system clipboard <- other\n", "36: null", "37: null"}) {
            assertTrue(out, out.contains(part));
        }
        // the secure clip and its answers go to the policy's secure apps (and the app itself), not to whoever asks
        for (Intent i : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (i.getAction().endsWith(".CLIP") || "jdit.store".equals(i.getStringExtra("extra_packagename"))) {
                assertTrue(i.toString(), List.of("com.secure.app", "jdit.store").contains(i.getPackage()));
            }
        }
    }
}
