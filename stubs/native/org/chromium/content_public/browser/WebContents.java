/* Stand-in for the Chromium browser (a host program): only what the SDK reaches by reflection. */
package org.chromium.content_public.browser;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import org.chromium.content.browser.ContentViewCore;
import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A page, loaded from a page description file {"url", "document": [{tag, type, id, name, text}]}.
 * It runs no JavaScript: it knows the SDK's page calls (garsadexSso.NAME(args)), answers them on the
 * bridge "garsadexSsoJs" as the page would (begin/chunk/end with its elements), and applies the
 * fills and clicks to its elements (value, checked, performed), which can be read back.
 */
public class WebContents {
    private static final Pattern CALL = Pattern.compile("^garsadexSso\\.(\\w+)\\((.*)\\)$");
    private static final Pattern ARG = Pattern.compile("'((?:\\\\.|[^'\\\\])*)'|(\"(?:\\\\.|[^\"\\\\])*\")|([^,\\s]+)");
    private final JSONObject page;
    private final ContentViewCore core;
    private final Handler main = new Handler(Looper.getMainLooper());

    public WebContents(String pageFile, ContentViewCore core) {
        try {
            page = new JSONObject(new String(Files.readAllBytes(Paths.get(pageFile)), "UTF-8"));
        } catch (Exception e) {
            throw new IllegalArgumentException(pageFile, e);
        }
        this.core = core;
    }

    public String getUrl() {
        return page.optString("url");
    }

    /** The page's elements with what was applied to them. */
    public JSONArray document() {
        return page.optJSONArray("document");
    }

    public JSONObject element(String id) {
        JSONArray d = document();
        for (int i = 0; i < d.length(); i++) {
            if (id.equals(d.optJSONObject(i).optString("id"))) return d.optJSONObject(i);
        }
        return null;
    }

    public void evaluateJavaScript(String script, JavaScriptCallback callback) {
        main.post(() -> {
            run(script);
            if (callback != null) callback.handleJavaScriptResult("null");
        });
    }

    public void getContentBitmapAsync(Bitmap.Config config, float scale, Rect rect, ContentBitmapCallback callback) {
        main.post(() -> callback.onFinishGetBitmap(Bitmap.createBitmap(Math.max(1, rect.width()), Math.max(1, rect.height()), config)));
    }

    private void run(String script) {
        Matcher m = CALL.matcher(script.trim());
        if (!m.matches()) return;
        List<String> a = new ArrayList<>();
        Matcher t = ARG.matcher(m.group(2));
        try {
            while (t.find()) {
                a.add(t.group(1) != null ? t.group(1).replaceAll("\\\\(.)", "$1")
                        : t.group(2) != null ? new JSONArray("[" + t.group(2) + "]").getString(0) : t.group(3));
            }
            switch (m.group(1)) {
                case "collect": case "watch": report(a.get(0)); break;
                case "setValue": report(a.get(1)); break;
                case "setText": find(a).put("value", a.get(2)); break;
                case "setChecked": find(a).put("checked", Boolean.parseBoolean(a.get(2))); break;
                case "perform": find(a).put("performed", a.get(2)); break;
                default: break;
            }
            if (m.group(1).matches("setText|setChecked|perform")) System.out.println("page " + getUrl() + ": " + find(a));
        } catch (Exception e) {
            throw new RuntimeException(script, e);
        }
    }

    private JSONObject find(List<String> a) {
        String key = "0".equals(a.get(1)) ? "id" : "name";
        JSONArray d = document();
        for (int i = 0; i < d.length(); i++) {
            if (a.get(0).equals(d.optJSONObject(i).optString(key))) return d.optJSONObject(i);
        }
        return new JSONObject();
    }

    private void report(String token) throws Exception {
        Object bridge = core.interfaces.get("garsadexSsoJs");
        if (bridge == null) return;
        String json = new JSONObject().put("id", token).put("url", getUrl()).put("document", document()).toString();
        bridge.getClass().getMethod("begin", String.class).invoke(bridge, token);
        bridge.getClass().getMethod("chunk", String.class, String.class).invoke(bridge, token, json);
        bridge.getClass().getMethod("end", String.class).invoke(bridge, token);
    }
}
