package uts.sdk.modules.uniWebViewCu

/**
 * Declares no members; any JdWebViewContext is usable wherever JdWebviewContext is expected.
 */
interface JdWebViewContext : JdWebviewContext {

}
