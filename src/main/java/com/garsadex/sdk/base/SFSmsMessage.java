package com.garsadex.sdk.base;

/** Details of a sent SMS code. */
public class SFSmsMessage extends SFBaseMessage {
    public String smsApps;
    public int countDown;
    public boolean isStillValid;
    public String phoneNum;
    public String tips;

    public SFSmsMessage(int errCode, String errStr, String serverInfo) {
        super(errCode, errStr, serverInfo);
    }
}
