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
        String requestUrl = Uri.parse(url).buildUpon().appendQueryParameter("rand_code", randCode).build().toString();
        HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            int code = connection.getResponseCode();
            error = code / 100 == 2 ? "" : "HTTP " + code;
        } finally {
            connection.disconnect();
        }
    }

    public String getError() {
        return error;
    }
}
