package com.garsadex.sdk.sandbox;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uts.sdk.modules.sanforAtrust.SanforAtrustTest;

/** The start's file-isolation input (stubs/start/files.txt): sign-in with trent turns file isolation on, then off. */
@RunWith(RobolectricTestRunner.class)
public class FileSandboxTest {
    @Test
    public void mediaAndDownloadsRedirectedWhileFilePolicyOn() throws Exception {
        String out = SanforAtrustTest.runAll(Files.readAllLines(Path.of("stubs/start/files.txt")));
        for (String part : new String[]{
                "provider com.garsadex.emm.providers.media query content://com.garsadex.emm.providers.media/external/images/media safe_file = 1\n8:",
                "11: content://com.garsadex.dummy_provider/0",
                "system broadcast garsadex.intent.action.MEDIA_SCAN file:///sdcard/a.jpg to ComponentInfo{com.garsadex.emm.media/com.garsadex.emm.providers.media.MediaScannerReceiver}",
                "15: file, registered as encrypted: true", "16: file, registered as encrypted: false", "18: volumes [/storage/emulated]\n",
                // policy off
                "provider media query content://media/external/images/media \n22:", "23: volumes [/storage/emulated, /storage/sdcard1]"}) {
            assertTrue(out, out.contains(part));
        }
    }
}
