package uts.sdk.modules.DCloudUniAuthentication

/**
 * The error that startSoterAuthentication's fail and complete callbacks receive.
 */
interface IStartSoterAuthenticationFail {
	var errCode: Number
}
