package com.garsadex.sdk.sandbox;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uts.sdk.modules.sanforAtrust.SanforAtrustTest;

/**
 * The start's sandbox input (stubs/start/sandbox.txt): sign-in with peggy turns the clipboard and share rules on,
 * then calls go through the installed proxies to the start's system services. The sandbox's businesses are
 * process-wide singletons bound to the app they were installed in, so one sign-in (one test) runs both jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class SandboxTest {
    @Test
    public void clipboardAndShareRulesAfterSignIn() throws Exception {
        String out = SanforAtrustTest.runAll(Files.readAllLines(Path.of("stubs/start/sandbox.txt")));
        for (String part : new String[]{
                // copy cut to 5 characters, the app's own clip pasted, the secure apps told and answered
                "system clipboard <- hello\n", "10: clip \"hello world\"", "sent broadcast com.garsadex.action.ACTION_SECURE_CLIPBOARD_CHANGED",
                "sent broadcast com.secure.app.CLIP",
                // share to another app refused, to the allowed and secure apps and home let through; the targets offered
                "14: -96", "15: 0", "16: 0", "17: 0", "18: activities [com.allowed.app, com.secure.app]",
                // opened by a disallowed caller finished, by the secure app not
                "20: \"finished\"", "21: \"open\"",
                // after the policy change: copy unfiltered, share and callers open; mode 12 pastes the placeholder
                "system clipboard <- hello world", "26: 0", "27: \"open\"", "31: clip \"N1\""}) {
            assertTrue(out, out.contains(part));
        }
    }
}
