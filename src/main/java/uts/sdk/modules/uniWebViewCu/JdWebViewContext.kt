/*
 * Declares the webview control operations, exposed under two interface names.
 */
package uts.sdk.modules.uniWebViewCu

interface JdWebViewContext : JdWebviewContext {

}

interface JdWebviewContext {
	fun back();
	fun forward();
	fun reload();
	fun stop();
	fun evalJS(js: String);
	fun getContentHeight(): Number;
	fun loadData(options: JdWebViewContextLoadDataOptions);
}
