package com.garsadex.sdk.Garsadex_c.Garsadex_c;

import com.garsadex.sdk.randcodeui.utils.DensityUtil;

/**
 * Sizes of the form widgets, in pixels.
 */
public class FormSizes {
    /** edit field corner radius */
    public static final int EDIT_CORNER_RADIUS = DensityUtil.dp2px(4);
    /** button corner radius */
    public static final int BUTTON_CORNER_RADIUS = DensityUtil.dp2px(4);
    /** stroke width */
    public static final int STROKE_WIDTH = DensityUtil.dp2px(1);
    /** checkbox side */
    public static final int CHECKBOX_SIZE = DensityUtil.dp2px(18);
    /** edit field left padding */
    public static final int EDIT_PADDING_LEFT = DensityUtil.dp2px(12);
    /** button bottom margin */
    public static final int BUTTON_MARGIN_BOTTOM = DensityUtil.dp2px(12);
    /** button top margin */
    public static final int BUTTON_MARGIN_TOP = DensityUtil.dp2px(24);
    /** side margin */
    public static final int SIDE_MARGIN = DensityUtil.dp2px(24);
    /** button height */
    public static final int BUTTON_HEIGHT = DensityUtil.dp2px(44);
    /** edit field height */
    public static final int EDIT_HEIGHT = DensityUtil.dp2px(44);
}
