/*
 * Holds one recorded control and decides whether a live Android view or a web page element is that
 * control. Matching steps are added in order through addIdStep, addCodedIdStep and addTextStep (or
 * their addXMatch aliases), up to three of them. matchView and matchWeb try those steps in that
 * order after a type check and log the steps tried when one succeeds. setExtra or setControlInfo
 * attaches placement data, which marks the control as web and feeds matchesControlId, matchesView
 * and the web coded-id check. Separate fields carry the values to fill, check or choose, and reset
 * clears them without touching the matching data.
 */
package com.garsadex.sdk.sso;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.garsadex.sdk.sso.model.ControlInfo;
import com.garsadex.sdk.sso.model.ExtraInfo;
import com.garsadex.sdk.sso.web.PageElement;
import com.garsadex.sdk.sso.web.WebPage;
import com.garsadex.sdk.sso.util.SsoUtils;
import com.garsadex.sdk.sso.web.WebElement;
import com.garsadex.sdk.utils.SFLogN;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function: [用于存储和保存待监控控件的信息]
 *
 */
public class SsoControl implements ElementCriteria {

    /**
     * 断言检查始终关闭
     */
    private final static boolean assertionsOff = true;

    /**
     * SSOControl 控件id
     */
    private String id = null;

    /**
     * SSOControl 控件codedId
     */
    private String codedId = null;

    /**
     * SSOControl 控件文本信息
     */
    private String text = null;

    /**
     * 控件是否已启用标志
     */
    private boolean enabled = false;

    /**
     * SSOControl 控件标签
     */
    private String label = "";

    /**
     * SSOControl 控件位置
     */
    private int position = 0;

    /**
     * SSOControl 控件是否已匹配标志
     */
    private boolean matched = false;

    /**
     * 已添加的匹配步骤数
     */
    private int stepCount = 0;

    private String pageName;
    private String type;

    /**
     * 控件时间戳
     */
    private long timestamp;
    /**
     * Step codes are stored in the order they were added: 1 matches by id, 2 by coded id, 3 by
     * text, and 0 marks an unused slot. toJson, logSteps and both match loops read this encoding,
     * so a new step kind must be handled in each of them.
     */
    private int[] matchSteps = new int[3];

    private String tag = "";

    /**
     * 控件附加信息，不为空时匹配需要校验此处信息
     */
    private ControlInfo controlInfo = null;

    /**
     * 是否WebView中控件
     */
    private boolean webView = false;

    /**
     * 构造 SSOControl
     */
    public SsoControl(String pageName, String controlType, long timestamp) {
        this.pageName = pageName;
        this.type = controlType;
        this.timestamp = timestamp;

        for (int i = 0; i < matchSteps.length; i++) {
            matchSteps[i] = 0;
        }
    }

    /**
     * 获取控件的文本，EditText取其提示文本
     */
    public static String textOf(View view) {
        // assertionsOff is a constant true, so this never throws; a null view falls through every
        // instanceof test and yields "".
        if (!assertionsOff && view == null) {
            throw new AssertionError();
        }

        CharSequence text = null;

        /**
         * 如果为RadioButton，取按钮文本
         */
        if (view instanceof RadioButton) {
            text = ((RadioButton) view).getText();
        }
        /**
         * 如果为CheckBox，取按钮文本
         */
        else if (view instanceof CheckBox) {
            text = ((CheckBox) view).getText();
        }
        /**
         * 如果为EditText，设置输入框提示信息
         */
        else if (view instanceof EditText) {
            // EditText is also a TextView, so this branch must come before the TextView one to
            // return the hint rather than the typed content.
            text = ((EditText) view).getHint();
        }
        /**
         * 如果为一般控件，设置text
         */
        else if (view instanceof TextView) {
            text = ((TextView) view).getText();
        }

        // A view that is not a TextView, or that has null text, gives "".
        return text == null ? "" : text.toString();
    }

    /**
     * 设置控件使能态
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void addCodedIdStep(String value) {
        // Steps beyond the third are ignored, and the stored value is then left unchanged. Adding
        // the same kind twice takes a second slot and overwrites the value, e.g. two id steps give
        // codes [1,1] and keep the second id.
        if (stepCount < matchSteps.length) {
            matchSteps[stepCount++] = 2;
            codedId = value;
        }
    }

    public void setPosition(int pos) {
        position = pos;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String newLabel) {
        // Null and "" both become "", so getLabel never returns null.
        if (TextUtils.isEmpty(newLabel)) {
            label = "";
        } else {
            label = newLabel;
        }
    }

    public String getText() {
        // Returns the text held in ControlInfo, not the match text set by addTextStep; it gives ""
        // when no ControlInfo is attached.
        return controlInfo != null ? controlInfo.text : "";
    }

    public boolean isWebView() {
        return webView;
    }

    /**
     * 设置控件匹配标志
     */
    public void setMatched() {
        matched = true;
    }

    public JSONObject toJson() {
        JSONObject json = null;

        try {
            json = new JSONObject();

            // org.json's put with a null value leaves the key out, so id, coded_id or text is
            // omitted when its step kind was never added.
            json.put("type", type);
            json.put("id", id);
            json.put("coded_id", codedId);

            JSONArray array = new JSONArray();
            // Stops at the first unused slot, so "match" lists only the added step codes, e.g.
            // [1,3] after an id step and a text step.
            for (int matchStep : matchSteps) {
                if (matchStep == 0) {
                    break;
                }
                array.put(matchStep);
            }

            json.put("match", array);
            json.put("text", text);
        } catch (JSONException e) {
            SFLogN.error("SSOControl", "toJson failed.", e);
            json = null;
        }
        return json;
    }

    public String describe() {
        if (isWebView()) {
            // initCodedId is shown as held in ControlInfo, which setControlInfo may have filled
            // from this control's own coded id.
            String initCodedId = controlInfo == null ? null : controlInfo.initCodedId;
            String combinedCodedId = controlInfo == null ? null : controlInfo.codedId;
            // For web controls, the coded id shown is combined by SsoUtils.computeCodedId from the
            // ControlInfo value and this control's own codedId.
            combinedCodedId = SsoUtils.computeCodedId(combinedCodedId, codedId);
            return String.format("{%s,%s@web, id=%s, codedId=%s, initCodedId=%s, text=%s}", pageName, type, id, combinedCodedId, initCodedId, text);
        } else {
            return String.format("{%s,%s,id=%s, codedId=%s, text=%s}", pageName, type, id, codedId, text);
        }
    }

    /**
     * 是否控件匹配
     */
    public boolean isMatched() {
        return matched;
    }

    @Override
    public String toString() {
        if (isWebView()) {
            String initCodedId = controlInfo == null ? null : controlInfo.initCodedId;
            String combinedCodedId = controlInfo == null ? null : controlInfo.codedId;
            // Uses the same coded-id combination as describe, in the shorter angle-bracket form.
            combinedCodedId = SsoUtils.computeCodedId(combinedCodedId, codedId);
            return String.format("<%s,%s@web,%s-%s-%s-%s>", pageName, type, id, combinedCodedId, initCodedId, text);
        } else {
            return String.format("<%s,%s,%s-%s-%s>", pageName, type, id, codedId, text);
        }
    }

    /**
     * 是否启用使能
     */
    public boolean isEnabled() {
        return enabled;
    }

    public ControlInfo getControlInfo() {
        return controlInfo;
    }

    public void addTextStep(String value) {
        if (stepCount < matchSteps.length) {
            matchSteps[stepCount++] = 3;
            text = value;
        }
    }

    /**
     * Converts the one-based recorded position to a zero-based index clamped to 0..maxSize-1. For
     * example, position 5 with maxSize 3 gives 4, capped to 2, and position 0 gives -1, raised to
     * 0. With maxSize 0 the result is still 0, which is not a valid index.
     */
    public int clampPosition(int maxSize) {
        int pos = position - 1;

        if (pos >= maxSize) {
            pos = maxSize - 1;
        }

        if (pos < 0) {
            pos = 0;
        }

        return pos;
    }

    public void addIdStep(String id) {
        if (stepCount < matchSteps.length) {
            matchSteps[stepCount++] = 1;
            this.id = id;
        }
    }

    /**
     * 判断Web控件与当前控件类中id标识是否一致
     */
    private boolean matchesWebId(WebElement element) {
        if (TextUtils.isEmpty(id) || element == null)
            return false;
        return id.equals(element.id);
    }

    public void setControlInfo(ControlInfo controlInfo) {
        this.controlInfo = controlInfo;
        // Only the exact type "webview" marks a web control. Any other type, or null info, clears
        // the flag, so a later call can switch the control back to view matching.
        if (controlInfo != null && "webview".equals(controlInfo.controlType)) {
            webView = true;
            // If no initial coded id was recorded, this control's coded id is written into the
            // passed ControlInfo. The coded-id step therefore has to be added before this call for
            // the copy to carry a value.
            if (TextUtils.isEmpty(this.controlInfo.initCodedId)) {
                this.controlInfo.initCodedId = codedId;
            }
            SFLogN.info("SSOControl", controlInfo.toString());
        } else {
            webView = false;
        }
    }

    public static String viewType(View view) {
        String result = baseViewType(view);
        //基础类型为unknown且控件为ViewGroup时，按button处理
        if (result.equals("unknown") && view instanceof ViewGroup)
            result = "button";
        return result;
    }

    /**
     * Order matters here. RadioButton, CheckBox and EditText are TextView subclasses and Spinner
     * is a ViewGroup, so each is tested before the generic non-ViewGroup test that returns
     * "button". Other ViewGroups and null give "unknown".
     */
    public static String baseViewType(View view) {
        if (view == null)
            return "unknown";

        if (view instanceof RadioButton) {
            return "radiobutton";
        } else if (view instanceof CheckBox) {
            return "checkbox";
        } else if (view instanceof EditText) {
            return "edittext";
        } else if (view instanceof Spinner) {
            return "listview";
        } else if (!(view instanceof ViewGroup)) {
            return "button";
        }
        return "unknown";
    }

    /**
     * 判断当前控件类型是否与录制时的控件类型匹配
     */
    private boolean matchesType(View view) {
        // A recorded "unknown" type never matches. A null view also fails, because viewType(null)
        // is "unknown"; this keeps matchView from passing a null view to matchesId.
        if ("unknown".equals(type)) {
            return false;
        }
        return viewType(view).equals(type);
    }

    /**
     * 判断当前控件与录制时控件的以文本表示的字段是否匹配
     */
    private boolean matchesText(View view) {
        // A control with no text step has null text, so this step cannot succeed for it.
        if (text == null)
            return false;

        return textOf(view).equals(text);
    }

    /**
     * 判断Web控件与当前控件类中的以文本表示的字段是否一致
     */
    private boolean matchesWebText(WebElement element) {
        if (TextUtils.isEmpty(text))
            return false;
        return text.equals(element.text);
    }

    /**
     * 打印控件匹配步骤
     */
    private void logSteps(int max) {
        StringBuilder sb = new StringBuilder();
        //获取所在环境的行分隔符，如果没有获取到则默认是换行符（\n）
        String newLine = System.getProperty("line.separator", "\n");

        sb.append(String.format("search %s finish, follow the steps:", this));
        sb.append(newLine);

        // Steps before max-1 are logged as failed and the step at max-1 as the one that succeeded.
        // Callers pass i + 1 for a hit at step i, so with steps [1,2,3] and a coded-id hit the log
        // shows an id failure, then a coded_id success.
        for (int i = 0; i < max; ++i) {
            if (i >= matchSteps.length) {
                break;
            }

            switch (matchSteps[i]) {
                case 1:
                    sb.append(i == max - 1 ? String.format("search by id:%s success", id) : String.format("search by id:%s fail%s", id, newLine));
                    break;
                case 2:
                    sb.append(i == max - 1 ? String.format("search by coded_id:%s success", codedId) : String.format("search by coded_id:%s fail%s", codedId, newLine));
                    break;
                case 3:
                    sb.append(i == max - 1 ? String.format("search by text:%s success", text) : String.format("search by text:%s fail%s", text, newLine));
                    break;
                default:
                    break;
            }
        }
        SFLogN.info("SSOControl", sb.toString());
    }

    /**
     * 判断当前控制的的id标识是否与录制时的id标识一致
     */
    public boolean matchesControlId(String controlId) {
        // An empty live id always fails. With ControlInfo present but no recorded id, any
        // non-empty live id is accepted; without ControlInfo the check fails.
        if (TextUtils.isEmpty(controlId)) {
            return false;
        }

        if (controlInfo != null) {
            if (TextUtils.isEmpty(controlInfo.id)) {
                return true;
            }

            return SsoUtils.isSameId(controlInfo.id, controlId);
        }

        return false;
    }

    public String getType() {
        return type;
    }

    /**
     * 判断view是否与当前录制时的控件信息匹配
     */
    public boolean matchesView(View view, String codedId) {
        if (view == null || TextUtils.isEmpty(codedId))
            return false;

        if (controlInfo == null)
            return false;

        //当存在有效viewId时，对比当前view控件的id与录制时的id标识是否一致
        if (view.getId() != View.NO_ID) {
            return (view.getId() + "").equals(controlInfo.viewId);
        }

        //当viewId不存在时，对比CodeId
        return codedId.equals(controlInfo.codedId);
    }

    /**
     * 获取tag
     */
    public String getTag() {
        return tag;
    }

    /**
     * 设置tag
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * 比较当前控件类型是否与录制时控件类型一致
     */
    private boolean matchesWebType(WebElement element) {
        if (element == null) {
            return false;
        }

        if (TextUtils.isEmpty(type) || "unknown".equals(type)) {
            return false;
        }

        return type.equals(element.getType());
    }

    /**
     * 比较当前控件id标识是否与录制时控件id标识一致
     */
    private boolean matchesId(View view) {
        if (TextUtils.isEmpty(id) || view.getId() == View.NO_ID) {
            return false;
        }

        return id.equals(view.getId() + "");
    }

    /**
     * 比较当前控件codeId是否与录制时控件codeId一致
     */
    private boolean matchesCodedId(View view, String codedId) {
        // A control without a coded-id step has null codedId here and never matches on this step.
        if (this.codedId == null)
            return false;

        boolean match = this.codedId.equals(codedId);

        return match;
    }

    /**
     * 比较当前控件codeId是否与录制时控件codeId一致
     * 这里的逻辑与matchesCodedId类似
     */
    private boolean matchesWebCodedId(WebElement element) {
        if (TextUtils.isEmpty(codedId) || element == null)
            return false;

        // The coded id must agree, and when an initial coded id was recorded the element's initial
        // coded id must agree too. With none recorded, only the coded id is compared.
        boolean match = codedId.equals(element.codedId);

        if (match && controlInfo != null && !TextUtils.isEmpty(controlInfo.initCodedId)) {
            match = match && controlInfo.initCodedId.equals(element.initCodedId);
        }

        return match;
    }

    /**
     * 比较已知控件是否属于录制过的控件
     */
    public boolean matchWeb(WebElement element, String controlId) {
        if (element == null) {
            return false;
        }

        // 检测控件id号是否与录制时一致
        if (!matchesControlId(controlId)) {
            return false;
        }

        // 比较控件类型
        if (!matchesWebType(element)) {
            return false;
        }

        // This loop runs only after the control-id and type checks pass. Steps are tried in the
        // order added and the first hit wins; unused slots hold 0, match no case and are skipped.
        // With steps id then text, an element whose text matches but whose id differs still
        // matches.
        for (int i = 0; i < matchSteps.length; ++i) {
            switch (matchSteps[i]) {
                case 1:
                    // 比较当前已知控件id与录制时控件id
                    if (matchesWebId(element)) {
                        // 会打印出control类所记录的内容
                        logSteps(i + 1);
                        return true;
                    }
                    break;
                case 2:
                    // 比较当前已知控件codeId与录制时控件codeId
                    if (matchesWebCodedId(element)) {
                        logSteps(i + 1);
                        return true;
                    }
                    break;
                case 3:
                    if (matchesWebText(element)) {
                        logSteps(i + 1);
                        return true;
                    }
                    break;
            }
        }

        return false;
    }

    /**
     * 判断当前view是否与录制时的控件属性相同
     */
    public boolean matchView(View view, String codedId) {
        if (!matchesType(view)) {
            return false;
        }

        // Uses the same step order as matchWeb, but against the live view; codedId is the caller's
        // coded id for that view, compared in step 2.
        for (int i = 0; i < matchSteps.length; ++i) {
            switch (matchSteps[i]) {
                case 1:
                    if (matchesId(view)) {
                        logSteps(i + 1);
                        return true;
                    }
                    break;
                case 2:
                    if (matchesCodedId(view, codedId)) {
                        logSteps(i + 1);
                        return true;
                    }
                    break;
                case 3:
                    if (matchesText(view)) {
                        logSteps(i + 1);
                        return true;
                    }
                    break;
            }
        }

        return false;
    }

    public long getTimestamp() {
        return timestamp;
    }

    // The recorded values from the gateway (SsoInfoParser): what to fill, check or choose, and how to click.
    private String selectValue;
    /**
     * Recorded extra data; it also supplies the click action and the url check, and through
     * setExtra the ControlInfo.
     */
    private ExtraInfo extra;
    private String value = "";
    private boolean checked = false;
    /**
     * -1 means no list index is recorded, and reset restores it.
     */
    private int index = -1;

    public void setSelectValue(String selectValue) {
        this.selectValue = selectValue;
    }

    public void addIdMatch(String value) {
        addIdStep(value);
    }

    public void addCodedIdMatch(String value) {
        addCodedIdStep(value);
    }

    /** The recorded match value (its text) for matches that are neither id nor coded id. */
    public void addMatch(String value) {
        addTextStep(value);
    }

    /** The extra data also places the control (ControlInfo): type "webview" makes it a web control. */
    public void setExtra(ExtraInfo info) {
        // Null info detaches ControlInfo and so makes the control a view control again. Otherwise
        // a fresh ControlInfo is built from only the type, web view id, coded id and initial coded
        // id.
        extra = info;
        ControlInfo ci = null;
        if (info != null) {
            ci = new ControlInfo();
            ci.controlType = info.controlType;
            ci.viewId = info.webViewId;
            ci.codedId = info.webViewCodedId;
            ci.initCodedId = info.initCodeId;
        }
        setControlInfo(ci);
    }

    public ExtraInfo getExtraData() {
        return extra;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** Clears the recorded values, leaving what describes the control. */
    public void reset() {
        // selectValue, extra and the matching steps are kept, so the same control can be matched
        // again and given new values.
        value = "";
        checked = false;
        index = -1;
    }

    public String getClickAction() {
        return extra == null ? null : extra.clickEventType;
    }

    /**
     * With no steps every slot is 0, so matchView and matchWeb can never succeed for this control.
     */
    public boolean isValid() {
        return stepCount > 0;
    }

    public boolean isWebControl() {
        return isWebView();
    }

    public boolean isUrlControl() {
        return extra != null && !TextUtils.isEmpty(extra.url);
    }

    public boolean isEventControl() {
        return extra != null && !TextUtils.isEmpty(extra.clickEventType);
    }

    public boolean matches(WebPage page, String url) {
        // Gives the page this control as the search criteria; url is not used here.
        return page != null && page.findElement(this) != null;
    }

    @Override
    public boolean isUsable() {
        // Only web controls with at least one matching step take part in page element searches.
        return isValid() && isWebControl();
    }

    @Override
    public boolean matchesElement(PageElement element, String url) {
        // Passes url as matchWeb's control id, so an empty url fails the control-id check.
        return matchWeb(element, url);
    }
}
