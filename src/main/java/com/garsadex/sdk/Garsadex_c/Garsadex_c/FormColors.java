package com.garsadex.sdk.Garsadex_c.Garsadex_c;

/**
 * Colours of the form widgets.
 */
public class FormColors {
    /** focused edit stroke */
    public static final int EDIT_STROKE_FOCUSED = 0xFF2D6CF6;
    /** hint text */
    public static final int HINT_TEXT = 0xFFB3B8C2;
    /** filled button */
    public static final int BUTTON_FILL = 0xFF2D6CF6;
    /** disabled button fill */
    public static final int BUTTON_FILL_DISABLED = 0xFFE5E8ED;
    /** pressed button */
    public static final int BUTTON_PRESSED = 0xFF1F55CC;
    /** disabled button text */
    public static final int BUTTON_TEXT_DISABLED = 0xFFB3B8C2;
    /** edit stroke */
    public static final int EDIT_STROKE = 0xFFD9DDE3;
    /** outlined button text */
    public static final int OUTLINED_BUTTON_TEXT = 0xFF2D6CF6;
    /** outlined button stroke */
    public static final int OUTLINED_BUTTON_STROKE = 0xFF2D6CF6;
}
