package com.garsadex.sdk.sandbox.config;

/** The clipboard config: mode bits (1 copy to system, 2 paste from system, 4 copy to secure, 8 paste from secure) and the permitted copy length. */
public class Garsadex_a extends Garsadex_b {
    private int mCopyLength;

    public void Garsadex_a(int copyLength) {
        mCopyLength = copyLength;
    }

    public int Garsadex_a() {
        return mCopyLength;
    }

    @Override
    public String toString() {
        return super.toString() + "{copyLength=" + mCopyLength + "}";
    }
}
