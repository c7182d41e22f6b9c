/*
 * Maps the four rescue-detection states to fixed integer codes 0 to 3 and back, so a state can be
 * passed around as a plain int and rebuilt later.
 */
package com.garsadex.sdk.base;

public enum SFRescueDetectState {
    InDetectProgress(0),
    RescueOn(1),
    RescueOff(2),
    RescueNoSupport(3);

    private int mValue;

    SFRescueDetectState(int value) {
        mValue = value;
    }

    public int intValue() {
        return mValue;
    }

    @Override
    public String toString() {
        switch (mValue) {
            case 0:
                return "InDetectProgress";
            case 1:
                return "RescueOn";
            case 2:
                return "RescueOff";
            case 3:
                return "RescueNoSupport";
            default:
                return "SFRescueDetectState UNKNOWN:" + mValue;
        }
    }

    /**
     * Overloads the generated valueOf(String) with an int lookup; for example 2 gives RescueOff,
     * while any code outside 0 to 3 throws IllegalArgumentException instead of returning null.
     */
    public static SFRescueDetectState valueOf(int value) {
        switch (value) {
            case 0:
                return InDetectProgress;
            case 1:
                return RescueOn;
            case 2:
                return RescueOff;
            case 3:
                return RescueNoSupport;
            default:
                throw new IllegalArgumentException("SFRescueDetectState valueOf failed, invalid value = " + value);
        }
    }
}
