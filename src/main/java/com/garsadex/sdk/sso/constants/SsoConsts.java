/*
 * SSO constants: a lookup from numeric result codes to user-facing error text, and the two app SSO
 * modes.
 */
package com.garsadex.sdk.sso.constants;

import com.garsadex.sdk.sso.Garsadex_l.SsoUiResources;

public final class SsoConsts {
    public static class ErrorMessages {

        /**
         * Four known codes map to fixed texts. Any other code is inserted as an int into the y0
         * format string, so that text must take one integer argument.
         */
        public static String getErrorMessage(int resultCode) {
            String errorMsg;

            switch (resultCode) {
                case 11119059:
                    errorMsg = SsoUiResources.Texts.u0;
                    break;
                case 77200001:
                    errorMsg = SsoUiResources.Texts.v0;
                    break;
                case 10000004:
                    errorMsg = SsoUiResources.Texts.w0;
                    break;
                case 10000021:
                    errorMsg = SsoUiResources.Texts.x0;
                    break;
                default:
                    errorMsg = String.format(SsoUiResources.Texts.y0, resultCode);
            }

            return errorMsg;
        }

    }

    public enum AppSsoMode {
        /* 录制模式*/
        MODE_RECORDING,
        /* 播放模式*/
        MODE_PLAYBACK
    }
}
