package com.garsadex.sdk.sso.constants;

import com.garsadex.sdk.sso.Garsadex_l.Garsadex_f;

public final class SsoConsts {
    public static class ErrorMessages {

        /**
         * Four known codes map to fixed messages. Any other code is passed as the only format
         * argument to y0.
         */
        public static String getErrorMessage(int resultCode) {
            String errorMsg;

            switch (resultCode) {
                case 11119059:
                    errorMsg = Garsadex_f.Garsadex_c.u0;
                    break;
                case 77200001:
                    errorMsg = Garsadex_f.Garsadex_c.v0;
                    break;
                case 10000004:
                    errorMsg = Garsadex_f.Garsadex_c.w0;
                    break;
                case 10000021:
                    errorMsg = Garsadex_f.Garsadex_c.x0;
                    break;
                default:
                    errorMsg = String.format(Garsadex_f.Garsadex_c.y0, resultCode);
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
