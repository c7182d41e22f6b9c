package com.garsadex.sdk.sandbox.config;

/** The clipboard config: mode bits (1 copy to system, 2 paste from system, 4 copy to secure, 8 paste from secure) and the permitted copy length. */
public class ClipConfig extends BaseConfig {
    private int mCopyLength;

    public void setCopyLength(int copyLength) {
        mCopyLength = copyLength;
    }

    public int getCopyLength() {
        return mCopyLength;
    }

    @Override
    public String toString() {
        return super.toString() + "{copyLength=" + mCopyLength + "}";
    }
}
