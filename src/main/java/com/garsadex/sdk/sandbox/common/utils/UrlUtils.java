package com.garsadex.sdk.sandbox.common.utils;

import android.text.TextUtils;

import com.garsadex.sdk.sandbox.log.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class UrlUtils {

    public static String getHost(String url) {

        String host = "";

        if (TextUtils.isEmpty(url)) {
            return host;
        }

        String temp = url;
        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            temp = String.format(Locale.getDefault(), "%s%s", "http://", url);
        }

        try {
            URL parseUrl = new URL(temp);
            host = parseUrl.getHost();
        } catch (MalformedURLException e) {
            // Returns "" both for empty input and for a URL that fails to parse.
            Logger.error("UrlUtils", "Get host from url fail.", e.toString());
        }

        return host;

    }
}
