package com.garsadex.sdk.sandbox.common.Garsadex_i;

import android.content.Context;
import android.net.Uri;

import com.garsadex.sdk.sandbox.business.ConfigManager;
import com.garsadex.sdk.sandbox.common.provider.ProviderHelper;

/** What is known of a content URI's files: they come from an isolated (EMM-managed) app's provider. */
public class Garsadex_d {
    private static final Garsadex_d INSTANCE = new Garsadex_d();
    private Context mContext;

    public static Garsadex_d Garsadex_a() {
        return INSTANCE;
    }

    public void Garsadex_b(Context context) {
        mContext = context;
    }

    /** Null when the URI's provider can't be found. */
    public Garsadex_a Garsadex_a(Uri uri) {
        String pkg = ProviderHelper.getPackageFromUri(uri);
        if (pkg == null) {
            return null;
        }
        Garsadex_a info = new Garsadex_a();
        info.Garsadex_b = !pkg.equals(mContext.getPackageName()) && ConfigManager.getEmmWhiteAppList().contains(pkg);
        return info;
    }

    public static class Garsadex_a {
        /** The files are isolated. */
        public boolean Garsadex_b;
    }
}
