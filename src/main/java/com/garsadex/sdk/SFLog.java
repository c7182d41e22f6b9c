package com.garsadex.sdk;

import com.garsadex.sdk.Internal.GarsadexCore;
import com.garsadex.sdk.base.ISFSecuritySDKWrapper;
import com.garsadex.sdk.utils.SFLogN;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The SDK's log: its level, its folder, and a zip of that folder. */
public class SFLog {
    private final ISFSecuritySDKWrapper mSDK;

    public SFLog(ISFSecuritySDKWrapper sdk) {
        mSDK = sdk;
    }

    public void setLogLevel(int level) {
        SFLogN.setLevel(level);
    }

    public static String getSDKLogDir() {
        File dir = new File(GarsadexCore.getContext().getFilesDir(), "sdklog");
        dir.mkdirs();
        return dir.getPath();
    }

    /** Zips the log folder to zipPath; null when it can't. */
    public static String packLog(String zipPath) {
        File[] files = new File(getSDKLogDir()).listFiles();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath))) {
            for (File f : files) {
                zip.putNextEntry(new ZipEntry(f.getName()));
                try (InputStream in = new FileInputStream(f)) {
                    in.transferTo(zip);
                }
                zip.closeEntry();
            }
            return zipPath;
        } catch (IOException e) {
            SFLogN.error("SFLog", "packLog failed", e);
            return null;
        }
    }
}
