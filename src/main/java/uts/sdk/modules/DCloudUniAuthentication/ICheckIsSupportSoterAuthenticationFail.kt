package uts.sdk.modules.DCloudUniAuthentication

/**
 * The error that checkIsSupportSoterAuthentication's fail and complete callbacks receive.
 */
interface ICheckIsSupportSoterAuthenticationFail {
	var errCode: Number
}
