package com.garsadex.sdk.sandbox.common.Garsadex_i;

import android.content.Context;
import android.net.Uri;

import com.garsadex.sdk.sandbox.business.ConfigManager;
import com.garsadex.sdk.sandbox.common.provider.ProviderHelper;

/** What is known of a content URI's files: they come from an isolated (EMM-managed) app's provider. */
public class UriIsolationChecker {
    private static final UriIsolationChecker INSTANCE = new UriIsolationChecker();
    private Context mContext;

    public static UriIsolationChecker getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context;
    }

    /** Null when the URI's provider can't be found. */
    public UriInfo getUriInfo(Uri uri) {
        String pkg = ProviderHelper.getPackageFromUri(uri);
        if (pkg == null) {
            return null;
        }
        UriInfo info = new UriInfo();
        info.isolated = !pkg.equals(mContext.getPackageName()) && ConfigManager.getEmmWhiteAppList().contains(pkg);
        return info;
    }

    public static class UriInfo {
        /** The files are isolated. */
        public boolean isolated;
    }
}
