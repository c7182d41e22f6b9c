/*
 * Declares an empty class with no members.
 */
package uts.sdk.modules.DCloudUniVibrate

class VibrateNativeApiCalls {
}
