package com.garsadex.sdk.sandbox;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uts.sdk.modules.sanforAtrust.SanforAtrustTest;

/** The start's file-isolation input (stubs/start/files.txt): sign-in with trent turns file isolation on, then off (the test turns it on again). */
@RunWith(RobolectricTestRunner.class)
public class FileSandboxTest {
    @Test
    public void mediaAndDownloadsRedirectedWhileFilePolicyOn() throws Exception {
        List<String> lines = new ArrayList<>(Files.readAllLines(Path.of("stubs/start/files.txt")));
        // 24-26: the policy on again; a query with its own selection of two rows
        lines.addAll(List.of("native com.garsadex.sdk.sandbox.business.ConfigManager.updatePolicy [\"{\\\"file_operation\\\":{\\\"enable\\\":true}}\"]",
                "service activity getContentProvider [null,\"jdit.store\",\"media\"]",
                "service 25.provider query [null,{\"$uri\":\"content://media/external/images/media\"},null,{\"$selection\":\"_id = 1 OR _id = 2\"}]"));
        String out = SanforAtrustTest.runAll(lines);
        for (String part : new String[]{
                "provider com.garsadex.emm.providers.media query content://com.garsadex.emm.providers.media/external/images/media safe_file = 1\n8:",
                "11: content://com.garsadex.dummy_provider/0",
                "system broadcast garsadex.intent.action.MEDIA_SCAN file:///sdcard/a.jpg to ComponentInfo{com.garsadex.emm.media/com.garsadex.emm.providers.media.MediaScannerReceiver}",
                "15: file, registered as encrypted: true", "16: file, registered as encrypted: false", "18: volumes [/storage/emulated]\n",
                // policy off
                "provider media query content://media/external/images/media \n22:", "23: volumes [/storage/emulated, /storage/sdcard1]",
                // the safe_file condition holds for both of the query's rows
                "media query content://com.garsadex.emm.providers.media/external/images/media (safe_file = 1) AND (_id = 1 OR _id = 2)\n"}) {
            assertTrue(out, out.contains(part));
        }
    }
}
