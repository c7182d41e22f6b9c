/*
 * Holds the identifying data for one SSO control and converts it to and from JSON. The data is the
 * web view's numeric id or coded id, the page URL, the initial control id, the control type and an
 * optional click event type. parse reads every field with an empty-string default. toJson writes
 * the view ids and click event type only when they are non-empty, always puts initCodeId and
 * controlType, and includes url only when its flag asks for it.
 */
package com.garsadex.sdk.sso.control;

import android.text.TextUtils;

import com.garsadex.sdk.sso.util.SsoUtils;
import com.garsadex.sdk.utils.SFLogN;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlExtraData {

    public String webViewId;
    public String webViewCodedId;
    public String url;
    public String initCodeId;
    public String controlType;
    public String clickEventType;

    public ControlExtraData() {
    }

    /**
     * 从 JSON 字符串解析控件的 extra 数据
     */
    public static ControlExtraData parse(String extraData) {
        // Null or empty input is logged and yields null rather than an object with empty fields,
        // so callers must null-check the result.
        if (TextUtils.isEmpty(extraData)) {
            SFLogN.error("SSO-SSOControlExtraData", "json data is empty!!");
            return null;
        }

        ControlExtraData extra = new ControlExtraData();
        try {
            JSONObject extraJson = new JSONObject(extraData);
            // Missing keys are read with an empty-string default instead of failing the whole
            // parse.
            extra.webViewId = SsoUtils.getStringOrDefault(extraJson, "webViewId", "");
            extra.webViewCodedId = SsoUtils.getStringOrDefault(extraJson, "webViewCodedId", "");
            extra.url = SsoUtils.getStringOrDefault(extraJson, "url", "");
            extra.controlType = SsoUtils.getStringOrDefault(extraJson, "controlType", "");
            extra.initCodeId = SsoUtils.getStringOrDefault(extraJson, "initCodeId", "");
            extra.clickEventType = SsoUtils.getStringOrDefault(extraJson, "clickEventType", "");
        } catch (JSONException jsonException) {
            SFLogN.error("SSO-SSOControlExtraData", "parse SSOControlExtraData failed!", jsonException);
            return null;
        }
        return extra;
    }

    @Override
    public String toString() {
        return "extra:" + String.format(Locale.getDefault(),
                "{webViewId:%s,webViewCodedId:%s,controlType:%s,initCodeId:%s,url:%s,clickEventType:%s}",
                webViewId, webViewCodedId, controlType, initCodeId, url, clickEventType);
    }

    /**
     * The five-argument form leaves clickEventType empty, which toJson then leaves out.
     */
    public ControlExtraData(String viewId, String codedId, String controlUrl, String rawControlId, String ctrlType) {
        webViewId = viewId;
        webViewCodedId = codedId;
        url = controlUrl;
        initCodeId = rawControlId;
        controlType = ctrlType;
        clickEventType = "";
    }

    public ControlExtraData(String viewId, String codedId, String controlUrl, String rawControlId, String ctrlType,
                            String eventType) {
        this(viewId, codedId, controlUrl, rawControlId, ctrlType);
        clickEventType = eventType;
    }

    /**
     * exSso decides whether url is written; for example, exSso false with webViewId "12" and no
     * coded id gives webViewId, initCodeId and controlType only.
     */
    public JSONObject toJson(boolean exSso) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(webViewId)) {
                jsonObject.put("webViewId", webViewId);
            }
            if (!TextUtils.isEmpty(webViewCodedId)) {
                jsonObject.put("webViewCodedId", webViewCodedId);
            }
            jsonObject.put("initCodeId", initCodeId);
            jsonObject.put("controlType", controlType);
            if (exSso) {
                jsonObject.put("url", url);
            }

            if (!TextUtils.isEmpty(clickEventType)) {
                jsonObject.put("clickEventType", clickEventType);
            }
        } catch (Exception e) {
            SFLogN.error("SSO-SSOControlExtraData", "toJson failed!", e);
        }

        return jsonObject;
    }

}
