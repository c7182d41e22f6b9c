/*
 * Models one parsed web page for SSO. parse builds it from JSON that carries an id, a url and a
 * "document" array of elements. The two findElement methods scan that element list in document
 * order and return the first match. The tab, the page scale and a weakly held WebView are attached
 * afterwards through the setters.
 */
package com.garsadex.sdk.sso.web;

import android.text.TextUtils;
import android.webkit.WebView;

import com.garsadex.sdk.sso.ElementCriteria;
import com.garsadex.sdk.sso.chromium.TabWrapper;
import com.garsadex.sdk.sso.util.SsoUtils;
import com.garsadex.sdk.utils.SFLogN;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebPage {

    public String url = "";
    public String id = "";

    /**
     * Length of the JSON "document" array, including entries that PageElement.fromJson rejected,
     * so it can exceed elements.size(); only toString reports it.
     */
    private int elementCount = 0;
    /**
     * Stays 0 until setScale is called.
     */
    private float scale = 0;
    private TabWrapper tab;
    /**
     * Weak so the page does not keep the WebView alive; getWebView returns null if no WebView was
     * set or once it has been collected.
     */
    private WeakReference<WebView> webViewRef = null;
    private ArrayList<PageElement> elements = new ArrayList<>();


    public WebPage() {
    }

    private void addElement(PageElement element) {
        elements.add(element);
    }

    public TabWrapper getTab() {
        return tab;
    }

    public WebView getWebView() {
        if (webViewRef != null) {
            return webViewRef.get();
        }

        return null;
    }

    public float getScale() {
        return scale;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "url:(%s) ;id/token:(%s);elementCount:(%d)",
                url, id, elementCount);

    }

    /**
     * Find the element
     *
     * @param criteria match criteria
     * @return Element designated
     */
    public PageElement findElement(ElementCriteria criteria) {
        // Returns null for a missing or unusable criteria or for a page with no elements.
        // Otherwise the first element the criteria accepts wins, and the page url is passed to the
        // matcher.
        if (criteria == null || !criteria.isUsable()) {
            return null;
        }

        if (elements.size() == 0) {
            return null;
        }

        for (PageElement element : elements) {
            if (criteria.matchesElement(element, url)) {
                return element;
            }
        }

        return null;
    }

    /**
     * Returns the live list, so changes a caller makes affect later searches.
     */
    public ArrayList<PageElement> getElements() {
        return elements;
    }

    public void setTab(TabWrapper tab) {
        this.tab = tab;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Package-private, so only classes in this package can attach the WebView.
     */
    void setWebView(WeakReference<WebView> webview) {
        webViewRef = webview;
    }

    /**
     * Find the element
     *
     * @param selectorsType selectorsType
     * @param attr          attr
     * @param value         value
     * @return Element designated
     */
    public PageElement findElement(String selectorsType, String attr, String value) {
        // Tag and id must both match, and null entries are skipped. An empty value skips the name
        // check, so the first element with a matching tag and id is returned.
        ArrayList<PageElement> elementList = getElements();
        if (elementList == null || elementList.size() == 0) {
            return null;
        }
        for (PageElement elementInfo : elementList) {
            if (elementInfo == null) {
                continue;
            }

            if (!elementInfo.matchesTag(selectorsType)) {
                continue;
            }
            // attr
            if (!elementInfo.matchesId(attr)) {
                continue;
            }
            // value
            boolean valueMatches = true;
            if (!TextUtils.isEmpty(value) && !elementInfo.matchesName(value)) {
                valueMatches = false;
            }

            if (valueMatches) {
                return elementInfo;
            }
        }
        return null;
    }

    /**
     * Parse the page's element hierarchy
     *
     * @param json page data in JSON
     * @return the parsed page, or null if json is empty
     */
    public static WebPage parse(String json) {
        if (TextUtils.isEmpty(json)) {
            SFLogN.error("SSO-SSOWebPage", "json data is empty!!");
            return null;
        }

        WebPage self = new WebPage();

        try {
            JSONObject jsonObject = new JSONObject(json);
            self.id = SsoUtils.getStringOrDefault(jsonObject, "id", "");
            self.url = SsoUtils.getStringOrDefault(jsonObject, "url", "");
            // A missing "document" array throws JSONException, which leaves a page with only its
            // id and url filled.
            JSONArray elementArray = jsonObject.getJSONArray("document");
            self.elementCount = elementArray.length();

            SFLogN.debug("SSO-SSOWebPage", "" +
                    " url=" + self.url +
                    " id=" + self.id +
                    "json obj size=" + self.elementCount);

            // Entries for which fromJson returns null are dropped. If a later entry throws
            // JSONException, the elements added so far are kept and the page is still returned.
            for (int i = 0; i < elementArray.length(); i++) {
                JSONObject elementJson = (JSONObject) elementArray.get(i);
                PageElement element = PageElement.fromJson(elementJson);
                if (element != null) {
                    self.addElement(element);
                }
            }
        } catch (JSONException e) {
            SFLogN.error("SSO-SSOWebPage", "parse html hierarchy data failed!", e);
        }

        return self;
    }
}
