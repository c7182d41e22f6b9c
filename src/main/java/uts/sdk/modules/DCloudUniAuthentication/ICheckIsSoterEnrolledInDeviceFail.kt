package uts.sdk.modules.DCloudUniAuthentication

/**
 * The error that checkIsSoterEnrolledInDevice's fail and complete callbacks receive.
 */
interface ICheckIsSoterEnrolledInDeviceFail {
	var errCode: Number
}
