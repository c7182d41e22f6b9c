/*
 * Static helpers for the SSO code: reading JSON fields with defaults, comparing URLs by the part
 * before any query or fragment, building '@'-joined keys and coded ids, escaping text for
 * JavaScript, running work on a WebView's thread, and finding the first SSO control that matches a
 * page. urlEquals relies on normalizeUrl, which uses indexOfAnyFrom and lowerCase; computeCodedId
 * relies on buildKey. None of the methods keep any state.
 */
package com.garsadex.sdk.sso.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.garsadex.sdk.sso.SsoControl;
import com.garsadex.sdk.sso.model.SsoItem;
import com.garsadex.sdk.sso.reflect.ReflectUtils;
import com.garsadex.sdk.sso.web.WebPage;
import com.garsadex.sdk.utils.SFLogN;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

/**
 * SSO 辅助工具类
 */
public class SsoUtils {

    /**
     * 从Json对象里面抽取字符串属性值，如果属性值为空串，则替换成默认值。
     * 如 JSONObject{ "a": "1", "b": "", "c": null } 调用 getStringOrDefault(jObject,"a", DEFAULT)
     * 会返回 "1"，调用 getStringOrDefault(jObject,"b", DEFAULT) 会返回 DEFAULT。
     *
     * @param jObject json对象
     * @param name 属性名称
     * @param defVal 默认值
     * @return 非空属性值或默认值
     */
    public static String getStringOrDefault(JSONObject jObject, String name, String defVal){
        // optString gives "" for a missing key, which is then replaced by defVal.
        String val = jObject.optString(name);
        if (!TextUtils.isEmpty(val)){
            return val;
        }
        return defVal;
    }

    /**
     * 判断两个url是否是同一页面，主要是根据网址的前半部分(除URL参数)来判断页面是否一致。
     * 如 http://portal.example/web/index.html?a=1#b=2 和 http://portal.example/web/index.html 是同一页面。
     * @param url1 URL1
     * @param url2 URL2
     * @return 如果两个URL是同一页面则返回true，否则返回false
     */
    public static boolean urlEquals(String url1, String url2){
        url1 = normalizeUrl(url1);
        url2 = normalizeUrl(url2);
        // A null or empty result after normalizing counts as unequal, so two nulls never match,
        // and "?a=1" normalizes to "" and matches nothing.
        if (!TextUtils.isEmpty(url1) && !TextUtils.isEmpty(url2)) {
            return url1.equalsIgnoreCase(url2);
        }
        return false;
    }

    // 获取归一化后的网址，归一化的主要目的是方便用来判断两个URL是否为同一页面。
    public static String normalizeUrl(String url){
        if (url == null)
            return null;
        int idx = indexOfAnyFrom(url, "?#", 0, url.length());
        String result = url.substring(0, idx);
        return lowerCase(result);
    }

    // 返回小写后的字符串
    public static String lowerCase(String text){
        if (TextUtils.isEmpty(text))
            return text;
        // A fixed locale keeps the result independent of the device's default locale.
        return text.toLowerCase(Locale.CHINA);
    }

    /**
     * 以 @ 拼接给定的两个字符串。
     * @param before @ 之前的部分
     * @param after @ 之后的部分
     * @return 拼接好的字符串
     */
    public static String buildKey(String before, String after){
        // String.format writes a null argument as the text "null".
        return String.format(Locale.getDefault(), "%s@%s", before, after);
    }

    /**
     * 删除给定字符串中第一个 @ 符号及之前的字符。如 abc@hello.com 变成 hello.com
     * @param str 原字符串
     * @return 结果
     */
    public static String stripBeforeAt(String str){
        if (!TextUtils.isEmpty(str)){
            // With no '@', the string is returned unchanged; only the first '@' counts, so "a@b@c"
            // becomes "b@c".
            int ix = str.indexOf("@");
            if (ix >= 0)
                str = str.substring(ix + 1);
        }
        return str;
    }

    /**
     * 转换 js 语句中需要转义的字符。
     * @param value 待转换的字符串
     * @return 转换后的字符串
     */
    public static String escapeForJs(String value){
         if (TextUtils.isEmpty(value)){
             return value;
         }

        StringBuilder builder = new StringBuilder();
        char ch;
        for (int i = 0; i < value.length(); i++) {
            ch = value.charAt(i);
            // These cases fall through to a single backslash, which is added before the character
            // itself is appended below. For example, it's becomes it\'s and a/b becomes a\/b; all
            // other characters, newlines included, pass through unchanged.
            switch (ch) {
                case '\\': // 反斜杠
                case '\'': // 单引号
                case '"': // 双引号
                case '/': // 斜杠
                    builder.append('\\');
            }
            builder.append(ch);
        }
        return builder.toString();
    }

    /**
     * 在 WebView 所在线程中执行 Runnable。
     * @param webView WebView 实例
     * @param runnable 执行对象
     * @return 如果已在 webView 所在线程中执行或已成功投递则返回true
     */
    public static boolean runOnWebViewThread(WebView webView, Runnable runnable){
        if (webView == null || runnable == null){
            return false;
        }
        Looper webLooper = null;
        try {
            // 反射调用
            webLooper = (Looper)ReflectUtils.getField(WebView.class.getName(), "mWebViewThread", webView);
        }catch (Exception ex){
            SFLogN.warn("SSO-SSOUtils", "get webView looper failed!", ex);
        }

        if (webLooper == null){
            return false;
        } else if (webLooper == Looper.myLooper()){
            // 本身就在 webView 的looper中
            runnable.run();
            return true;
        } else{
            Handler handler = new Handler(webLooper);
            // Otherwise the runnable runs later on that looper; post returns false if the looper
            // is exiting.
            return handler.post(runnable);
        }
    }

    // 找出页面中第一个可以执行 SSO 操作的控件
    public static SsoControl findControl(ArrayList<SsoItem> ssoItems, WebPage page,
                                         String url) {
        // Items and controls are visited in list order, and the first matching control wins.
        // Disabled items, items not yet cooled down, and invalid controls are skipped. ssoItems
        // must not be null.
        for (SsoItem item : ssoItems) {
            if (item == null || !item.isEnabled() || !item.isCooledDown()) {
                continue;
            }
            ArrayList<SsoControl> ssoControls = item.getControls();
            if (ssoControls == null || ssoControls.size() == 0) {
                continue;
            }
            for (SsoControl control : ssoControls) {
                if (control == null || !control.isValid())
                    continue;
                if (!control.matches(page, url))
                    continue;
                return control;
            }
        }
        return null;
    }

    // 构造调用语句
    public static String buildCall(String callName, Object[] parameters) {
        // Parameters are joined by commas with no quoting or escaping, so "f" with {1, "a"} gives
        // f(1,a), and null parameters give f().
        String joinValue = parameters != null ? TextUtils.join(",", parameters) : "";
        return callName + "(" + joinValue + ")";
    }

    /**
     * 查找字符串中第一次出现给定 searchChars 中任意一个字符位置。
     * start 和 end 用来规定要搜索的范围，找不到则返回 end。
     */
    public static int indexOfAnyFrom(String in, String searchChars, int start, int end){
        // Callers must keep 0 <= start and end <= in.length(). Returning end on no match lets
        // normalizeUrl use the result directly as a substring end.
        for (int i = start; i < end; i++) {
            if (searchChars.indexOf(in.charAt(i)) != -1)
                return i;
        }
        return end;
    }

    // 网址的主机名（小写），无主机时为 null
    public static String getHost(String url) {
        // A URL without a host gives a null host, which lowerCase passes through.
        return TextUtils.isEmpty(url) ? null : lowerCase(android.net.Uri.parse(url).getHost());
    }

    // Web 控件的组合编码：所在 WebView 的编码与控件自身编码以 @ 连接
    public static String computeCodedId(String viewCodedId, String codedId) {
        // With no WebView code, the control's own code is returned alone; otherwise the result is
        // "view@code".
        return TextUtils.isEmpty(viewCodedId) ? codedId : buildKey(viewCodedId, codedId);
    }

    // 两个控件 id 是否相同
    public static boolean isSameId(String id1, String id2) {
        // TextUtils.equals treats two nulls as the same id.
        return TextUtils.equals(id1, id2);
    }

    // 获得视图所在当前活动
    public static Activity getActivity(View view) {
        if (view == null) return null;
        Context context = view.getContext();
        // ContextWrapper layers are peeled off through getBaseContext until an Activity appears.
        // Any other context, or a null base, ends the search with null.
        while (!(context instanceof Activity)) {
            if (context instanceof ContextWrapper)
                context = ((ContextWrapper) context).getBaseContext();
            else
                return null;
        }
        return (Activity) context;
    }
}
