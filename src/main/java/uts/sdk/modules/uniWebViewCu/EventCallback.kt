package uts.sdk.modules.uniWebViewCu

// 此接口用于向uni框架报告 组件 属性变化事件
interface EventCallback {
	// 页面开始加载时触发
	fun onLoading(url: String)
	// 页面加载完成时触发
	fun onLoad(url: String)
	/**
	* 当WebView接收到的页面标题改变的时候触发
	* @param title 页面标题
	* @param url 该标题对应的页面 URL
	*/
	fun onReceivedTitle(title: String, url: String)

	/**
	* 当WebView加载过程中发生错误时触发
	* @param errCode 错误代码
	* @param errMsg 错误信息
	* @param fullUrl 完整 URL
	*/
	fun onError(errCode: Number, errMsg: String, fullUrl: String)

	/**
	* 收到页面消息时触发
	* @param params 消息数据
	* @param type 类型
	*/
	fun onMessage(params: String, type: Number)

	// 页面高度改变时报告
	fun onContentHeightChange(height: Number)

	/**
	* 控制台消息回调
	* */
	fun onConsoleMessage(message: String, lineNumber: Number, sourceId: String);

	/**
	* 文件下载回调
	* */
	fun onDownload(url: String, userAgent: String, contentDisposition: String, mimetype: String, contentLength: Number);
}
