/*
 * Launches the platform's package installer for an archive file on disk, or its uninstall screen
 * for a package name, and reports whether that screen could be started, not whether the user
 * finished the action. installApp checks the path, tries installForM on M and earlier, and
 * otherwise builds an ACTION_INSTALL_PACKAGE intent. getUriFromFile supplies a provider content
 * uri on N and later or a file uri before it. Content uris also get explicit read grants through
 * grantUriPermissions.
 */
package com.garsadex.atrust.appStore.installer;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.garsadex.atrust.SdpLog.Log;
import com.garsadex.atrust.appStore.FileProvider;
import com.garsadex.atrust.appStore.SFFileProvider;
import com.garsadex.sdk.utils.SFLogN;

import java.io.File;

public class GarsadexInstaller
{
    /**
     * Returns false for a null or empty path or a missing file, before any intent is built.
     */
    public static boolean installApp(Context context, String path, boolean useSdkFileProvider)
    {
        if (TextUtils.isEmpty(path))
        {
            SFLogN.error2("Installer", "installApp failed", "path is empty");
            return false;
        }

        File appFile = new File(path);
        if (!appFile.exists())
        {
            SFLogN.error2("Installer", "path = " + appFile.getAbsolutePath(), "appFile is not exists");
            return false;
        }
        SFLogN.info("Installer", "path = " + appFile.getAbsolutePath());
        String mime = "application/vnd.android.package-archive";

        // SDK 23 (M) takes the ACTION_VIEW route first, and SDK 24 skips it. If installForM fails
        // to start an activity, control falls through to ACTION_INSTALL_PACKAGE.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
        {
            if (installForM(context, appFile, useSdkFileProvider))
            {
                return true;
            }
        }

        Intent installIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        installIntent.putExtra(Intent.EXTRA_INSTALLER_PACKAGE_NAME, context.getPackageName());

        // Before N this yields a file uri, so the content-scheme check below skips the explicit
        // grants.
        Uri uri = getUriFromFile(context, appFile, useSdkFileProvider);
        installIntent.setDataAndType(uri, mime);
        if (uri != null && TextUtils.equals(uri.getScheme(), ContentResolver.SCHEME_CONTENT))
        {
            grantUriPermissions(context, installIntent, uri);
        }
        // NEW_TASK is required when the context is not an activity. The read flag covers whichever
        // activity finally receives the intent.
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Any launch failure, such as no activity handling the intent, is logged and reported as
        // false.
        try
        {
            context.startActivity(installIntent);
            return true;
        } catch (Exception e)
        {
            SFLogN.error2("Installer", "Couldn't start Activity for intent", "", e);
            return false;
        }
    }

    /**
     * Returns false without launching anything when the package name is empty or not installed.
     * True only means the uninstall screen opened.
     */
    public static boolean uninstallApp(Context context, String pkg)
    {
        if (!isPackageInstalled(context, pkg))
        {
            return false;
        }
        // ACTION_DELETE identifies the target app through a uri in the "package:" scheme.
        Uri packageUri = Uri.parse("package:" + pkg);
        Intent delete = new Intent(Intent.ACTION_DELETE);
        delete.setData(packageUri);
        delete.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
            context.startActivity(delete);
            return true;
        } catch (Exception e)
        {
            Log.e("Installer", "Couldn't start Activity for intent", e);
            return false;
        }
    }

    // Older platforms install through a plain ACTION_VIEW on the package archive.
    private static boolean installForM(Context context, File apkFile, boolean useSdkFileProvider)
    {
        Log.i("Installer", "installForM apkFile");

        // Only reached on M and earlier, where getUriFromFile returns a file uri, so no read grant
        // flag is added.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getUriFromFile(context, apkFile, useSdkFileProvider), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
            context.startActivity(intent);
            return true;
        } catch (Exception e)
        {
            Log.e("Installer", "install apk " + apkFile.getAbsolutePath() + " failed!", e);
        }
        return false;
    }

    private static boolean isPackageInstalled(Context context, String pkg)
    {
        if (TextUtils.isEmpty(pkg))
        {
            return false;
        }
        try
        {
            // GET_UNINSTALLED_PACKAGES also matches packages removed with their data kept. A name
            // that is not found is logged and reported as false.
            context.getPackageManager().getApplicationInfo(pkg, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e)
        {
            Log.e("Installer", "delete apk file fail", e);
            return false;
        }
    }

    private static Uri getUriFromFile(Context context, File file, boolean useSdkFileProvider)
    {
        Uri uri = null;
        if (context != null && file != null && file.exists())
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                if (useSdkFileProvider)
                {
                    uri = SFFileProvider.uriForFile(context, context.getPackageName() + ".garsadex.sdk.appstore.fileProvider", file);
                }
                else
                {
                    uri = FileProvider.getUriForFile( context, context.getPackageName() + ".garsadex.fileProvider", file);
                }
            }
            else
            {
                uri = Uri.parse("file://" + file.getAbsolutePath());
            }
        }
        else
        {
            Log.e("Installer", "get Uri from file Fail!");
        }
        return uri;
    }

    // Grants read access on the uri to every activity that can handle the intent.
    private static void grantUriPermissions(Context context, Intent intent, Uri uri)
    {
        if (context != null && intent != null && uri != null)
        {
            // MATCH_DEFAULT_ONLY lists the activities that accept the default category, which are
            // the candidates startActivity resolves among. Each of their packages gets read access
            // to the uri.
            for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY))
            {
                context.grantUriPermission(resolveInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        else
        {
            Log.e("Installer", "grant uri permission Fail!");
        }
    }
}
