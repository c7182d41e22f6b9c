/*
 * Turns a server-supplied JSON array of SSO entries into SsoItem objects, each holding SsoControl
 * objects built from its "controls" array. parseSsoInfo walks the array and calls parseSsoItem for
 * each element. parseSsoItem calls parseControl for each control, which reads the control's type,
 * delay, match rules, extra info and value. applyValue then fills in the control's state according
 * to value_type. The $user$, $username$ and $password$ placeholders are resolved at parse time
 * against the data provider held by SSOInfoManager.
 */
package com.garsadex.sdk.sso.util;

import android.text.TextUtils;

import com.garsadex.sdk.sso.SSOInfoManager;
import com.garsadex.sdk.sso.SsoCipher;
import com.garsadex.sdk.sso.SsoControl;
import com.garsadex.sdk.sso.adapter.ISsoDataProvider;
import com.garsadex.sdk.sso.model.ExtraInfo;
import com.garsadex.sdk.sso.model.SsoItem;
import com.garsadex.sdk.utils.SFLogN;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * SSO 信息解析类
 */
public class SsoInfoParser {
    /**
     * 对服务器下发的 SSO 内容进行解析。
     * 根据服务器下发的相关 SSO 内容创建并返回 SsoItem 对象。
     *
     * @param ssoInfo SSO 内容
     * @return SsoItem 对象集合
     */
    public static ArrayList<SsoItem> parseSsoInfo(String ssoInfo) {
        // The list is returned in every case, so callers never get null; null or empty input
        // yields an empty list.
        ArrayList<SsoItem> ssoItems = new ArrayList<SsoItem>();
        if (TextUtils.isEmpty(ssoInfo) == true) {
            return ssoItems;
        }

        try {
            // The cast assumes the top-level JSON is an array; any other value throws
            // ClassCastException, which is caught below and leaves the list empty. An exception on
            // any element stops the loop, but the items added before it are still returned.
            JSONArray ssoItemList = (JSONArray) new JSONTokener(ssoInfo).nextValue();
            for (int i = 0; i < ssoItemList.length(); i++) {
                JSONObject ssoItemObj = ssoItemList.getJSONObject(i);
                SsoItem ssoItem = parseSsoItem(ssoItemObj);
                ssoItems.add(ssoItem);
            }
            SFLogN.info("SsoInfoParseUtil", String.format("%d activities have sso info", ssoItems.size()));
        } catch (Exception e) {
            SFLogN.error("SsoInfoParseUtil", "parse sso info fail", e);
        }

        return ssoItems;
    }

    /**
     * 替换字符串中 password 关键字为 SSO 用户密码值。
     * @param value 待处理的字符串
     * @return 处理完成后的字符串
     */
    private static String replacePassword(String value){
        // Null or empty text is returned as is, without asking the data provider for anything.
        if (TextUtils.isEmpty(value)) return value;
        try{
            // Every occurrence of $password$ is replaced. If the lookup fails, or a null password
            // makes String.replace throw, the error is logged and the original text is kept.
            return value.replace("$password$", SSOInfoManager.getInstance().getDataProvider().getSsoPassword());
        }catch (Exception ex){
            SFLogN.error("SsoInfoParseUtil", "replace user info exception", ex);
            return value;
        }
    }

    /**
     * 替换字符串中 username 关键字为 SSO 用户名值。
     * @param value 待处理的字符串
     * @return 处理完成后的字符串
     */
    private static String replaceUsername(String value){
        if (TextUtils.isEmpty(value)) return value;
        try{
            // Replaces every $username$; any failure is logged and the original text is kept, as
            // in replacePassword.
            return value.replace("$username$", SSOInfoManager.getInstance().getDataProvider().getSsoUserName());
        }catch (Exception ex){
            SFLogN.error("SsoInfoParseUtil", "replace user info exception", ex);
            return value;
        }
    }

    // 把 user 关键字替换成去掉域名的账号；若不含 user 关键字，则依次尝试替换 username 和 password 关键字。
    private static String replaceUser(String value){
        if (TextUtils.isEmpty(value)) return value;
        try {
            ISsoDataProvider provider = SSOInfoManager.getInstance().getDataProvider();
            String newValue = value.replace("$user$", stripDomain(provider.getSsoUserName()));
            if (!value.equals(newValue)) return newValue;

            newValue = newValue.replace("$username$", provider.getSsoUserName());
            if (!value.equals(newValue)) return newValue;

            newValue = newValue.replace("$password$", provider.getSsoPassword());
            if (!value.equals(newValue)) return newValue;
            return newValue;
        }catch (Exception ex){
            SFLogN.error("SsoInfoParseUtil", "replace user info exception", ex);
        }
        return value;
    }

    // 把域名去除掉，如 abc@hello.com 变成 abc；或 hello\abc 变成 abc
    // 如果用户名不含 @ 符号或 \ 限定符，则参数不做变化
    private static String stripDomain(String value){
        if (TextUtils.isEmpty(value)) return value;

        int idx = value.indexOf('@');
        if (idx != -1)
            return value.substring(0, idx);

        // With no backslash, indexOf returns -1, the substring starts at 0 and the whole name is
        // kept. Only the first backslash counts, so "a\b\c" becomes "b\c".
        return value.substring(value.indexOf('\\') + 1, value.length());
    }

    private static SsoItem parseSsoItem(JSONObject ssoItemJson) throws JSONException {
        SFLogN.info("SsoInfoParseUtil", "parseSSOItem SSOItem: " + ssoItemJson.toString());
        // "id" and "controls" are required; if either is missing, a JSONException aborts the whole
        // parse in parseSsoInfo. The id is passed to every control of the item.
        String id = ssoItemJson.getString("id");
        ArrayList<SsoControl> ssoControls = new ArrayList<SsoControl>();
        JSONArray controls = ssoItemJson.getJSONArray("controls");
        for (int i = 0; i < controls.length(); i++) {
            JSONObject controlValue = controls.getJSONObject(i);
            SsoControl control = parseControl(controlValue, id);
            ssoControls.add(control);
        }

        return new SsoItem(id, ssoControls);
    }

    private static SsoControl parseControl(JSONObject controlObj, String id) throws JSONException {
        // "type" and "delay" are required, while "selectValue" is optional and becomes an empty
        // string when absent.
        String type = controlObj.getString("type");
        long delay = controlObj.getLong("delay");
        SsoControl control = new SsoControl(id, type, delay);
        String selectValue = controlObj.optString("selectValue");    //该select标签内option的断言值
        control.setSelectValue(selectValue);
        // 需要注意的是，有两种xpath，如果配置的项的type是id型的则要通过addIdMatch，
        // 一般情况下的json配置是通过addMatch
        JSONArray matchObjs = controlObj.getJSONArray("match");
        for (int i = 0; i < matchObjs.length(); i++) {
            JSONObject matchObj = matchObjs.getJSONObject(i);
            // Entries whose "enable" is anything but the string "1" are skipped. "enable", "type"
            // and "value" must all be present in each entry, or the parse fails.
            if (matchObj.getString("enable").equals("1")) {
                String matchType = matchObj.getString("type");
                String value = matchObj.getString("value");
                if (matchType.equals("id")) {
                    control.addIdMatch(value);
                } else if (matchType.equals("coded_id")) {
                    // Only the text after the first '@' is kept, so "v@c" is stored as "c".
                    control.addCodedIdMatch(SsoUtils.stripBeforeAt(value));
                } else {//value是控件的xpath
                    control.addMatch(value);
                }
            }
        }

        String valueTypeText = controlObj.getString("value_type");
        // An empty value_type maps to -1; any other text is parsed as a long. Non-numeric text
        // throws NumberFormatException, which ends the parse through parseSsoInfo's catch.
        long valueType = TextUtils.isEmpty(valueTypeText) ? -1 : Long.parseLong(valueTypeText);
        // 控件的值，不存在时为空串
        String value = controlObj.has("value") ? controlObj.getString("value") : "";
        // 扩展字段 extra
        String extraInfo = SsoUtils.getStringOrDefault(controlObj, "extra", "");
        // When the item id yields a host, it is copied into the parsed extra. A null result from
        // ExtraInfo.parse is still passed to setExtra.
        if (!TextUtils.isEmpty(extraInfo)){
            ExtraInfo info = ExtraInfo.parse(extraInfo);
            String host = SsoItem.getHost(id);
            if (info != null && !TextUtils.isEmpty(host)){
                info.host = host;
            }
            control.setExtra(info);
        }

        applyValue(control, valueType, value);
        return control;
    }

    private static void applyValue(SsoControl control, long valueType, String value) {
        // 不允许为null
        assert control != null && value != null;

        // Values other than -1 through 3 match no case and leave the control's value unset.
        switch ((int)valueType){
            case -1: // -1固定表示radio，checkbox，index
                if (control.getType().equals("radiobutton")
                        || control.getType().equals("checkbox")){ //radio和checkbox控件的value_type为-1
                    // Only the exact string "1" means checked; "true" or "" leave the box
                    // unchecked.
                    control.setChecked(value.equals("1"));
                }else if (control.getType().equals("listview")){ //index应该保存
                    try{
                        // A non-numeric index is logged and leaves the control's index untouched.
                        control.setIndex(Integer.parseInt(value));
                    }catch (Exception ex){
                        SFLogN.error("SsoInfoParseUtil", "parse index value exception", ex);
                    }
                }
                break;
            case 0: // 0 是输入 user 账号
                // This case tries $user$, then $username$, then $password$, whereas cases 1 and 2
                // each substitute a single placeholder.
                control.setValue(replaceUser(value));
                break;
            case 1: // 1 是输入 username 用户名
                control.setValue(replaceUsername(value));
                break;
            case 2: // 2是输入密码
                control.setValue(replacePassword(value));
                break;
            case 3: // 3是加密值，由控件自身的描述信息加密得出
                // reset runs before the description is taken, so the encrypted text comes from the
                // control's state after reset; the configured value string is ignored in this
                // case.
                control.reset();
                String desc = control.toString(); //先要把control的自身信息取出来
                String encryptText = SsoCipher.getInstance().encrypt(desc);
                control.setValue(encryptText);
                break;
        }
    }
}
