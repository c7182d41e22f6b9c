package com.garsadex.sdk.netruletoast.bean;

/** A blocked address and port, as the native side reports it. */
public class NetForbidInfo {
    private final String forbidAddress;
    private final int forbidPort;

    public NetForbidInfo(String forbidAddress, int forbidPort) {
        this.forbidAddress = forbidAddress;
        this.forbidPort = forbidPort;
    }

    public String getForbidAddress() {
        return forbidAddress;
    }

    public int getForbidPort() {
        return forbidPort;
    }
}
