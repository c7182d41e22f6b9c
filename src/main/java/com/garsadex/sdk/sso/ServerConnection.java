package com.garsadex.sdk.sso;

import android.net.Uri;

import java.net.HttpURLConnection;
import java.net.URL;

/** A connection to the recording server: a request with the rand code; an error text when refused. */
public class ServerConnection {
    private final String url;
    private final String randCode;
    private String error = "";

    public ServerConnection(String url, String randCode) {
        this.url = url;
        this.randCode = randCode;
    }

    public void connect() throws Exception {
        String u = Uri.parse(url).buildUpon().appendQueryParameter("rand_code", randCode).build().toString();
        HttpURLConnection c = (HttpURLConnection) new URL(u).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        try {
            int code = c.getResponseCode();
            error = code / 100 == 2 ? "" : "HTTP " + code;
        } finally {
            c.disconnect();
        }
    }

    public String getError() {
        return error;
    }
}
