package com.garsadex.sdk.base;

/** A gateway answer: its error code (0 on success), text and server info. */
public class SFBaseMessage {
    public int mErrCode;
    public String mErrStr;
    public String mServerInfo;

    public SFBaseMessage(int errCode, String errStr, String serverInfo) {
        mErrCode = errCode;
        mErrStr = errStr;
        mServerInfo = serverInfo;
    }
}
