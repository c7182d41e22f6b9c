/*
 * Adds, removes and reads WPA2-Enterprise EAP-TLS Wi-Fi networks on Android through three
 * callback-style entry points plus a list getter. connectEnterpriseWifi resolves the app context
 * and runtime permissions, then doConnectEnterpriseWifi validates each item and builds a
 * WifiEnterpriseConfig from a Base64 or PEM CA certificate and a PKCS#12 client identity. That
 * config is saved either as a legacy WifiConfiguration or as a network suggestion. Suggestions are
 * recorded in the module-level addedSuggestions map and addedSsidList, which removeEnterpriseWifi
 * and getConfiguredEnterpriseWifi read, so that tracking lasts only for the current process.
 * getConnectedWifi checks the Wi-Fi switch and permissions before readConnectedWifi reports the
 * current SSID.
 */
package uts.sdk.modules.jdjrEnterpriseWifi

import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiEnterpriseConfig
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSuggestion
import android.os.Build
import android.util.Base64

import io.dcloud.uts.Map
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSError
import io.dcloud.uts._uA
import io.dcloud.uts.compareTo
import io.dcloud.uts.console
import io.dcloud.uts.inc
import io.dcloud.uts.indexOf
import io.dcloud.uts.numberEquals
import io.dcloud.uts.split
import io.dcloud.uts.substring
import io.dcloud.uts.toLowerCase

import java.io.ByteArrayInputStream
import java.security.KeyStore
import java.security.PrivateKey
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

val STATUS_NETWORK_SUGGESTIONS_SUCCESS = WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS
/**
 * Error codes placed in EnterpriseWifiError: invalid input, configuration failure, denied
 * permission, and missing context or a runtime read failure, matching where each is used below.
 */
val ERR_INVALID_PARAM: Number = 810001
val ERR_CONFIG_FAILED: Number = 810002
val ERR_PERMISSION_DENIED: Number = 810003
val ERR_SYSTEM: Number = 810004
val EAP_TLS = WifiEnterpriseConfig.Eap.TLS
val KEY_MGMT_WPA_EAP = WifiConfiguration.KeyMgmt.WPA_EAP
val KEY_MGMT_IEEE8021X = WifiConfiguration.KeyMgmt.IEEE8021X
/**
 * addNetworkSuggestion treats this status the same as success, so re-adding an SSID is not an
 * error.
 */
val STATUS_NETWORK_SUGGESTIONS_ERROR_ADD_DUPLICATE = WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_ADD_DUPLICATE

/** Android 13+ 使用 NEARBY_WIFI_DEVICES；低版本使用定位权限 */
val PERM_NEARBY_WIFI_DEVICES = "android.permission.NEARBY_WIFI_DEVICES"
/**
 * Required for adding networks only on Android 10 to 12, but also requested together with
 * NEARBY_WIFI_DEVICES on 13+ when reading the SSID.
 */
val PERM_ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION"

/** 插件内存中的 SSID -> WifiNetworkSuggestion 映射，用于跟踪本次进程内添加的条目 */
val addedSuggestions = Map<String, WifiNetworkSuggestion>()

/** 顺序追踪已添加 SSID，用于枚举已配置列表 */
val addedSsidList: UTSArray<String> = UTSArray()

/**
 * The cause is set only when it is non-empty, so callers pass "" to leave it unset.
 */
fun createError(errCode: Number, errMsg: String, cause: String): EnterpriseWifiError {
	val error = EnterpriseWifiError(errCode, errMsg)
	if (cause.length > 0) {
		error.cause = cause
	}
	return error
}

/**
 * All five fields must be non-blank after trimming. outerIdentity, trustedServerName and
 * serverAltName are optional at this point; a missing server name only fails later, inside
 * buildEnterpriseConfig on API 24+.
 */
fun isValidAndroidItem(item: EnterpriseWifiItem): Boolean {
	if (item.ssid.trim().length == 0)
		return false
	if (item.identity.trim().length == 0)
		return false

	if (item.caCertificateBase64.trim().length == 0)
		return false
	if (item.clientIdentityP12Base64.trim().length == 0)
		return false
	return item.p12Password.trim().length != 0
}

/**
 * Calls fail and then complete with the same error object; either callback may be absent. Each
 * optional property is copied into a local val before it is invoked.
 */
fun dispatchConnectFail(options: ConnectEnterpriseWifiOptions, error: EnterpriseWifiError) {
	if (options.fail != null) {
		val fail = options.fail
		if (fail != null) {
			fail(error)
		}
	}
	if (options.complete != null) {
		val complete = options.complete
		if (complete != null) {
			complete(error)
		}
	}
}

/**
 * Same fail-then-complete order as dispatchConnectFail, but for remove options.
 */
fun dispatchRemoveFail(options: RemoveEnterpriseWifiOptions, error: EnterpriseWifiError) {
	if (options.fail != null) {
		val fail = options.fail
		if (fail != null) {
			fail(error)
		}
	}
	if (options.complete != null) {
		val complete = options.complete
		if (complete != null) {
			complete(error)
		}
	}
}

/**
 * Android 13+ needs only NEARBY_WIFI_DEVICES and Android 10 to 12 need fine location. Below
 * Android 10 it returns null, which callers read as "no runtime check needed".
 */
fun requiredWifiPermissions(): UTSArray<String>? {
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
		return _uA(
			PERM_NEARBY_WIFI_DEVICES
		)
	}
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
		return _uA(
			PERM_ACCESS_FINE_LOCATION
		)
	}
	return null
}

/**
 * Unlike requiredWifiPermissions, Android 13+ asks for both permissions here, because reading the
 * connected SSID is gated on location as well.
 */
fun requiredSsidReadPermissions(): UTSArray<String>? {
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
		return _uA(
			PERM_NEARBY_WIFI_DEVICES,
			PERM_ACCESS_FINE_LOCATION
		)
	}
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
		return _uA(
			PERM_ACCESS_FINE_LOCATION
		)
	}
	return null
}

/** 清洗 .pem/.crt 头尾与换行，统一为单行 Base64 */
fun normalizeBase64(input: String): String {
	// Input without a PEM header is returned trimmed and otherwise unchanged, so plain Base64
	// passes straight through.
	val value = input.trim()
	if (value.indexOf("-----BEGIN") < 0) {
		return value
	}
	// Splitting only on "\n" is enough because the per-line trim strips a trailing "\r". For
	// example, "-----BEGIN CERTIFICATE-----\r\nMIIB\r\nAbc=\r\n-----END CERTIFICATE-----" becomes
	// "MIIBAbc=".
	val lines = value.split("\n")
	val buffer: UTSArray<String> = UTSArray()
	for (line in lines) {
		val trimmed = line.trim()
		if (trimmed.startsWith("-----BEGIN") || trimmed.startsWith("-----END") || trimmed.length == 0) {
			continue
		}
		buffer.push(trimmed)
	}
	return buffer.join("")
}

/** 解析 Base64（或 PEM）编码的 X.509 证书 */
fun parseCertificate(base64: String): X509Certificate {
	// Decoding or parsing errors are thrown to the caller and end up in doConnectEnterpriseWifi's
	// per-item catch, which marks that SSID as failed.
	val factory = CertificateFactory.getInstance("X.509")
	val input = Base64.decode(normalizeBase64(base64), Base64.DEFAULT)
	return factory.generateCertificate(ByteArrayInputStream(input)) as X509Certificate
}

/**
 * The same password opens the store and unlocks the key. The first alias that holds a key entry
 * wins and any later ones are ignored. A wrong password makes load throw before any alias is
 * examined.
 */
fun parseP12KeyEntry(p12Base64: String, password: String): P12KeyEntry {
	val store = KeyStore.getInstance("PKCS12")
	val bytes = Base64.decode(normalizeBase64(p12Base64), Base64.DEFAULT)
	val input = ByteArrayInputStream(bytes)
	val passwordChars = password.toCharArray()
	store.load(input, passwordChars)
	val aliases = store.aliases()
	while (aliases.hasMoreElements()) {
		val alias = aliases.nextElement()
		if (store.isKeyEntry(alias)) {
			// 私钥
			val privateKey = store.getKey(alias, password.toCharArray()) as PrivateKey
			// p12 证书
			val clientCert = store.getCertificate(alias) as X509Certificate
			return P12KeyEntry(privateKey, clientCert)
		}
	}
	throw UTSError("PKCS#12 中未找到客户端证书与私钥")
}

/**
 * Both certificates are parsed before the WifiEnterpriseConfig is created, so a bad CA or P12
 * throws before anything is configured.
 */
fun buildEnterpriseConfig(item: EnterpriseWifiItem): WifiEnterpriseConfig {
	val ca = parseCertificate(item.caCertificateBase64)
	val clientKey = parseP12KeyEntry(item.clientIdentityP12Base64, item.p12Password)
	val enterprise = WifiEnterpriseConfig()
	enterprise.eapMethod = EAP_TLS
	enterprise.identity = item.identity
	// The anonymous identity is set only for a non-blank outerIdentity; otherwise the config's
	// default is kept.
	if (item.outerIdentity != null && (item.outerIdentity as String).trim().length > 0) {
		enterprise.anonymousIdentity = item.outerIdentity
	}
	enterprise.caCertificate = ca
	enterprise.setClientKeyEntry(clientKey.privateKey, clientKey.clientCert)

	// 先统一取出字段并去除首尾空白
	val trustedServerName = if (item.trustedServerName != null) item.trustedServerName!!.trim() else ""
	val serverAltName = if (item.serverAltName != null) item.serverAltName!!.trim() else ""

	// API 24+ 起 WifiEnterpriseConfig 才提供 setDomainSuffixMatch
	// 二选一，均未提供时报错：
	//   1. 域名后缀 trustedServerName
	//   2. 备用主题 serverAltName：如 "dns:xxx" / "IPADDRESS:1.2.3.4"
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
		// trustedServerName has priority: when both are given, serverAltName is ignored. Below API
		// 24 this whole block is skipped, so neither value is applied and no error is raised.
		if (trustedServerName.length > 0) {
			enterprise.setDomainSuffixMatch(trustedServerName)
		} else if (serverAltName.length > 0) {
			enterprise.setAltSubjectMatch(serverAltName)
		} else {
			throw UTSError("配置了 CA 证书但未启用服务器证书校验：请传入 trustedServerName（RADIUS 服务器证书域名，如 \"radius.example\"）或 serverAltName（服务器证书 SAN，如 \"dns:xxx\" / \"IPADDRESS:1.2.3.4\"）")
		}
	}

	return enterprise
}

/**
 * Wraps one SSID and its enterprise config into a single suggestion and registers it with the
 * system, then records it so it can later be removed or listed.
 */
fun addNetworkSuggestion(wifiManager: WifiManager, item: EnterpriseWifiItem, enterpriseConfig: WifiEnterpriseConfig) {
	val builder = WifiNetworkSuggestion.Builder()
	builder.setSsid(item.ssid)
	builder.setWpa2EnterpriseConfig(enterpriseConfig)
	val suggestion = builder.build()

	val list: UTSArray<WifiNetworkSuggestion> = _uA(
		suggestion
	)
	val status = wifiManager.addNetworkSuggestions(list.toKotlinList())
	// Any status other than success or duplicate throws, with the numeric status in the message.
	if (status != STATUS_NETWORK_SUGGESTIONS_SUCCESS) {
		// 重复添加视为幂等成功
		if (status != STATUS_NETWORK_SUGGESTIONS_ERROR_ADD_DUPLICATE) {
			throw UTSError("addNetworkSuggestions 失败，系统状态码: " + status)
		}
	}
	// 同一 SSID 只在顺序列表中记录一次
	val alreadyTracked = addedSuggestions.has(item.ssid)
	// The map always keeps the newest suggestion object for an SSID, which is the one
	// removeNetworkSuggestion later passes to the system. The ordered list gains an entry only on
	// the first add, so adding "Corp" twice leaves one "Corp" entry.
	addedSuggestions.set(item.ssid, suggestion)
	if (!alreadyTracked) {
		addedSsidList.push(item.ssid)
	}
	// 主动触发重新扫描，促使系统感知新建议
	try {
		// The suggestion is already registered at this point, so a failed or refused scan request
		// is ignored.
		wifiManager.startScan()
	} catch (error: Throwable) {
		// ignore
	}
}

/**
 * Saves the network through the pre-Android-10 configuration API; the SSID is wrapped in double
 * quotes as WifiConfiguration expects for text SSIDs.
 */
fun addLegacyNetwork(wifiManager: WifiManager, item: EnterpriseWifiItem, enterpriseConfig: WifiEnterpriseConfig) {
	val config = WifiConfiguration()
	config.SSID = "\"" + item.ssid + "\""
	// Only an explicit true selects WPA_EAP; null or false selects IEEE8021X.
	if (true == item.useWpaProtocol) {
		config.allowedKeyManagement.set(KEY_MGMT_WPA_EAP)
	} else {
		config.allowedKeyManagement.set(KEY_MGMT_IEEE8021X)
	}
	config.enterpriseConfig = enterpriseConfig

	val networkId = wifiManager.addNetwork(config)
	if (networkId == -1) {
		throw UTSError("addNetwork 失败")
	}
	// Passing true disables other saved networks while this one is enabled. The return values of
	// enableNetwork and reconnect are not checked, so returning normally means only that
	// addNetwork accepted the config.
	wifiManager.enableNetwork(networkId, true)
	wifiManager.reconnect()
}

/**
 * Each item is handled on its own: a failure is recorded and the loop moves on, so one bad entry
 * does not block the rest.
 */
fun doConnectEnterpriseWifi(wifiManager: WifiManager, options: ConnectEnterpriseWifiOptions) {
	val connectedWifiList: UTSArray<String> = UTSArray()
	val failedWifiList: UTSArray<String> = UTSArray()
	val reasons: UTSArray<String> = UTSArray()

	for (item in options.wifiList) {
		// Invalid items go to failedWifiList without an entry in reasons, so reasons can be
		// shorter than the failed list.
		if (!isValidAndroidItem(item)) {
			failedWifiList.push(item.ssid)
			continue
		}

		try {
			val enterpriseConfig = buildEnterpriseConfig(item)
			// 未显式设置或设为 true 时，走旧版 API 通道（WifiConfiguration）；Android 10 以下始终走旧通道
			val useLegacy = item.useLegacyAddNetwork == null || item.useLegacyAddNetwork == true
			// The suggestion path is taken directly only on Android 10+ when useLegacyAddNetwork
			// is explicitly false.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !useLegacy) {
				addNetworkSuggestion(wifiManager, item, enterpriseConfig)
			} else {
				// 旧通道失败且系统版本允许时，兜底走建议网络，异常仍由外层 catch 处理
				var legacyError = ""
				var legacyOk = true
				try {
					addLegacyNetwork(wifiManager, item, enterpriseConfig)
				} catch (error: Throwable) {
					legacyOk = false
					legacyError = if (error.message == null) "未知错误" else error.message!!
				}
				// On Android 10+ a failed legacy add falls back to a suggestion. For example, on
				// Android 11 with useLegacyAddNetwork unset and addNetwork returning -1, the SSID
				// is added as a suggestion. Below Android 10 the legacy error message is rethrown.
				if (!legacyOk) {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
						throw UTSError(legacyError)
					}
					addNetworkSuggestion(wifiManager, item, enterpriseConfig)
				}
			}
			connectedWifiList.push(item.ssid)
		} catch (error: Throwable) {
			failedWifiList.push(item.ssid)
			val message = if (error.message == null) "未知错误" else error.message!!
			reasons.push("Wi-Fi 配置未被系统接受，请重新入网")
			console.error("jdjr-enterprise-wifi 配置失败:", item.ssid, message)
		}
	}
	// fail is used only when no item succeeded. With 3 items and 1 failure, success and complete
	// are called with a first field of false, two connected SSIDs and one failed SSID.
	if (numberEquals(connectedWifiList.length, 0)) {
		dispatchConnectFail(options, createError(ERR_CONFIG_FAILED, "Android 企业 Wi-Fi 配置失败", reasons.join("; ")))
		return
	}

	// success 与 complete 携带相同结果参数
	val result = ConnectEnterpriseWifiResult(
		numberEquals(failedWifiList.length, 0),
		connectedWifiList,
		failedWifiList,
		message = "Android 企业 Wi-Fi 配置请求已提交"
	)

	if (options.success != null) {
		val success = options.success
		if (success != null) {
			success(result)
		}
	}
	if (options.complete != null) {
		val complete = options.complete
		if (complete != null) {
			complete(result)
		}
	}
}

/** 连接并配置企业Wi-Fi（异步回调风格） */
val connectEnterpriseWifi: (options: ConnectEnterpriseWifiOptions?) -> Unit = fun(options: ConnectEnterpriseWifiOptions?) {
	// Null options return with no callback at all; an empty or missing wifiList reports
	// ERR_INVALID_PARAM through fail and complete.
	if (options == null || options.wifiList == null || numberEquals(options.wifiList.length, 0)) {
		val error = createError(ERR_INVALID_PARAM, "wifiList 不能为空", "")
		if (options != null) {
			dispatchConnectFail(options, error)
		}
		return
	}

	val appContext = UTSAndroid.getAppContext()
	if (appContext == null) {
		dispatchConnectFail(options, createError(ERR_SYSTEM, "无法获取 Android 应用上下文", ""))
		return
	}
	val wifiManager = appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
	val permissions = requiredWifiPermissions()
	// Below Android 10 there is no runtime permission to check, so the connect runs immediately.
	if (permissions == null) {
		doConnectEnterpriseWifi(wifiManager, options)
		return
	}
	val activity = UTSAndroid.getUniActivity()
	if (activity == null) {
		dispatchConnectFail(options, createError(ERR_PERMISSION_DENIED, "缺少运行时权限且无法弹出系统授权框: " + permissions.join(","), "请在系统设置中授予 Wi-Fi 与定位权限后重试"))
		return
	}

	// If the permissions are already granted, no dialog is shown.
	if (UTSAndroid.checkSystemPermissionGranted(activity, permissions)) {
		doConnectEnterpriseWifi(wifiManager, options)
		return
	}

	// The first callback reports the grant outcome; a partial grant (allRight false) is treated as
	// denial. The second callback handles refusal. Both failure branches end in fail followed by
	// complete.
	UTSAndroid.requestSystemPermission(activity, permissions, { allRight, grantedList ->
		if (allRight) {
			doConnectEnterpriseWifi(wifiManager, options)
		} else {
			dispatchConnectFail(options, createError(ERR_PERMISSION_DENIED, "未获得 Wi-Fi 相关权限，请授权后重试", "请在系统设置中授予 Wi-Fi 与定位权限后重试"))
		}
	}, { doNotAskAgain, grantedList ->
		dispatchConnectFail(options, createError(ERR_PERMISSION_DENIED, "用户拒绝了 Wi-Fi 相关权限", "请在系统设置中授予 Wi-Fi 与定位权限后重试"))
	})
}

/**
 * Only suggestions recorded in this process can be removed. After a process restart the map is
 * empty, so every SSID throws here.
 */
fun removeNetworkSuggestion(wifiManager: WifiManager, ssid: String) {
	if (!addedSuggestions.has(ssid)) {
		// 非本插件添加的条目，不做删除以免影响他人建议
		throw UTSError("该 SSID 不是由本插件在当前进程内添加，无法精确移除")
	}
	val list: UTSArray<WifiNetworkSuggestion> = _uA(
		addedSuggestions.get(ssid)!!
	)
	// The tracking entries are deleted only after the system reports success, so a failed removal
	// leaves them in place for a retry.
	val status = wifiManager.removeNetworkSuggestions(list.toKotlinList())
	if (status != STATUS_NETWORK_SUGGESTIONS_SUCCESS) {
		throw UTSError("removeNetworkSuggestions 失败，系统状态码: " + status)
	}
	addedSuggestions.delete(ssid)
	// Only the first match is spliced out, which is enough because addNetworkSuggestion stores
	// each SSID in the list once.
	var i: Number = 0
	while (i < addedSsidList.length) {
		if (addedSsidList[i] == ssid) {
			addedSsidList.splice(i, 1)
			break
		}
		i++
	}
}

/**
 * Removes every saved configuration whose quoted SSID matches, including ones not added by this
 * module. The result of removeNetwork is not checked, so any match counts as removed.
 */
fun removeLegacyNetwork(wifiManager: WifiManager, ssid: String) {
	val targetQuoted = "\"" + ssid + "\""
	val configured = wifiManager.configuredNetworks
	if (configured == null) {
		throw UTSError("无法获取已配置网络列表")
	}
	var removed = false
	for (config in configured) {
		if (config.SSID == targetQuoted) {
			wifiManager.removeNetwork(config.networkId)
			removed = true
		}
	}
	if (!removed) {
		throw UTSError("未找到已保存的网络: " + ssid)
	}
}

/** 删除已配置的企业Wi-Fi（异步回调风格） */
val removeEnterpriseWifi: (options: RemoveEnterpriseWifiOptions?) -> Unit = fun(options: RemoveEnterpriseWifiOptions?) {
	// No runtime permission is requested on this path. Null options return silently; an empty
	// ssids list reports ERR_INVALID_PARAM.
	if (options == null || options.ssids == null || numberEquals(options.ssids.length, 0)) {
		val error = createError(ERR_INVALID_PARAM, "ssids 不能为空", "")
		if (options != null) {
			dispatchRemoveFail(options, error)
		}
		return
	}

	val appContext = UTSAndroid.getAppContext()
	if (appContext == null) {
		dispatchRemoveFail(options, createError(ERR_SYSTEM, "无法获取 Android 应用上下文", ""))
		return
	}
	val wifiManager = appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
	val successSsids: UTSArray<String> = UTSArray()
	val failSsids: UTSArray<String> = UTSArray()

	for (ssid in options.ssids) {
		if (ssid.trim().length == 0) {
			failSsids.push(ssid)
			continue
		}
		try {
			// On Android 10+ only suggestion removal is attempted. An SSID that was saved there
			// through addLegacyNetwork, and not as a suggestion, is therefore not in
			// addedSuggestions and lands in failSsids.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				removeNetworkSuggestion(wifiManager, ssid)
			} else {
				removeLegacyNetwork(wifiManager, ssid)
			}
			successSsids.push(ssid)
		} catch (error: Throwable) {
			failSsids.push(ssid)
			console.error("jdjr-enterprise-wifi 删除失败:", ssid, error.message)
		}
	}

	// Unlike connect, success is called even when every SSID failed; the first field is then
	// false.
	val result = RemoveEnterpriseWifiResult(
		numberEquals(failSsids.length, 0),
		successSsids,
		failSsids,
		"Android 企业 Wi-Fi 删除请求已处理"
	)

	if (options.success != null) {
		val success = options.success
		if (success != null) {
			success(result)
		}
	}
	if (options.complete != null) {
		val complete = options.complete
		if (complete != null) {
			complete(result)
		}
	}
}

/** 获取已配置的企业Wi-Fi列表（仅返回本插件在当前进程内成功添加的 SSID） */
val getConfiguredEnterpriseWifi: () -> UTSArray<String> = fun(): UTSArray<String> {
	// Returns a fresh copy in first-added order, so callers that change the result do not change
	// the tracking list.
	val result: UTSArray<String> = UTSArray()
	var i: Number = 0
	while (i < addedSsidList.length) {
		result.push(addedSsidList[i])
		i++
	}
	return result
}

/** 将 SSID 归一化（去首尾空白/小写/去分隔符），用于模糊匹配 */
fun normalizeSsidText(value: String): String {
	// For example, " Corp_Wi-Fi 5G " becomes "corpwifi5g".
	return value.trim().toLowerCase().split("_").join("").split("-").join("").split(" ").join("")
}

fun sameSsid(a: String, b: String): Boolean {
	val left = normalizeSsidText(a)
	val right = normalizeSsidText(b)
	// An SSID that normalizes to empty never matches, so "__" and "--" are not treated as the
	// same.
	return left.length > 0 && left == right
}

/**
 * Reports through success and then complete with the same result; fail is never called here.
 */
fun dispatchConnectedWifi(options: GetConnectedWifiOptions, connected: Boolean, ssid: String) {
	val result = ConnectedWifiResult(
		connected,
		ssid
	)
	if (options.success != null) {
		val success = options.success
		if (success != null) {
			success(result)
		}
	}
	if (options.complete != null) {
		val complete = options.complete
		if (complete != null) {
			complete(result)
		}
	}
}

/**
 * fail receives the error but complete receives a not-connected result (false, ""), not the error.
 */
fun failConnectedWifi(options: GetConnectedWifiOptions, error: EnterpriseWifiError) {
	if (options.fail != null) {
		val fail = options.fail
		if (fail != null) {
			fail(error)
		}
	}
	val result = ConnectedWifiResult(
		false,
		""
	)
	if (options.complete != null) {
		val complete = options.complete
		if (complete != null) {
			complete(result)
		}
	}
}

/** 清洗 SSID 两端的双引号与未知占位，得到纯文本 SSID */
fun cleanSsid(raw: String): String {
	var value = raw.trim()
	// System placeholders for an unknown SSID are turned into an empty string so that they never
	// match an expected SSID.
	if (value == "<unknown ssid>" || value == "0x" || value == "unknown ssid") {
		return ""
	}
	// Quotes are stripped only when both ends carry them: "\"Corp\"" becomes "Corp", while
	// "\"Corp" and a lone quote are kept as they are.
	if (value.length >= 2) {
		val first = value.substring(0, 1)
		val last = value.substring((value.length - 1))
		if (first == "\"" && last == "\"") {
			value = value.substring(1, (value.length - 1))
		}
	}
	return value.trim()
}

fun readConnectedWifi(wifiManager: WifiManager, options: GetConnectedWifiOptions) {
	// The -1 and "<null>" starting values survive only into the log line when connectionInfo or
	// its SSID is unavailable.
	var networkId: Int = -1
	var resolvedRaw = "<null>"
	var ssid = ""
	try {
		// An exception while reading connectionInfo is logged, and the method continues with
		// networkId -1, which reports not connected.
		val info: WifiInfo? = wifiManager.connectionInfo
		if (info != null) {
			networkId = info.networkId
			val rawSsid: String? = info.ssid
			if (rawSsid != null) {
				resolvedRaw = rawSsid
				ssid = cleanSsid(rawSsid)
			}
		}
	} catch (error: Throwable) {
		console.error("[JDIT-WIFI] 读取 connectionInfo 失败:", error.message)
	}

	console.log("[JDIT-WIFI] android rawSsid=" + resolvedRaw + ", ssid=" + (if (ssid.length > 0) ssid else "<empty>") + ", networkId=" + networkId.toString() + ", sdk=" + Build.VERSION.SDK_INT)

	// networkId != -1 表示当前处于已连接的 Wi-Fi 状态；取到 SSID 且传入期望 SSID 时再做匹配校验
	var connected = networkId != -1
	// The readable SSID overrides the networkId result only when both it and the expected SSID are
	// non-empty. For example, "corp_wifi" against "Corp-WiFi" gives true. When the SSID is
	// unreadable, networkId alone decides.
	val expected = if (options.ssid != null) options.ssid!!.trim() else ""
	if (ssid.length != 0 && expected.length > 0) {
		connected = sameSsid(ssid, expected)
	}

	// Logs a likely reason for the empty SSID: no connection when networkId is -1, otherwise
	// missing permission.
	if (ssid.length == 0) {
		console.log("[JDIT-WIFI] android 未取到 SSID：" + (if (networkId == -1) "当前未连接 Wi-Fi" else "疑似缺少 Wi-Fi 权限"))
	}
	dispatchConnectedWifi(options, connected, ssid)
}

/**
 * 读取当前已连接 Wi-Fi（异步回调风格）。
 * 使用 Android 原生 WifiManager.getConnectionInfo + networkId 判断已连接。
 * 读取 SSID 需要定位权限（Android 10+）且 Wi-Fi 开关开启；
 * 缺少权限时会弹出授权框；silent=true 时不弹框，直接按未连接返回。
 */
val getConnectedWifi: (options: GetConnectedWifiOptions?) -> Unit = fun(options: GetConnectedWifiOptions?) {
	// Null options return without invoking any callback.
	if (options == null) {
		return
	}
	try {
		val appContext = UTSAndroid.getAppContext()
		if (appContext == null) {
			failConnectedWifi(options, createError(ERR_SYSTEM, "无法获取 Android 应用上下文", ""))
			return
		}
		val wifiManager = appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

		// 第一步：Wi-Fi 开关未开时无法取到任何 SSID，直接按未连接返回
		var wifiEnabled = true
		// If the switch state cannot be read, Wi-Fi is assumed to be on and the flow continues.
		try {
			wifiEnabled = wifiManager.isWifiEnabled
		} catch (error: Throwable) {
			console.error("[JDIT-WIFI] 查询 Wi-Fi 开关状态失败:", error.message)
		}
		if (!wifiEnabled) {
			console.log("[JDIT-WIFI] android Wi-Fi 未开启")
			dispatchConnectedWifi(options, false, "")
			return
		}

		val permissions = requiredSsidReadPermissions()
		if (permissions == null) {
			readConnectedWifi(wifiManager, options)
			return
		}
		val activity = UTSAndroid.getUniActivity()
		// Without an activity no dialog can be shown, so the read proceeds anyway and may return
		// an empty SSID.
		if (activity == null) {
			readConnectedWifi(wifiManager, options)
			return
		}

		if (UTSAndroid.checkSystemPermissionGranted(activity, permissions)) {
			readConnectedWifi(wifiManager, options)
			return
		}

		// 第二步：静默读取时不弹出权限请求；
		// 只有 silent 为空/false 时才会主动弹出权限请求
		if (options.silent == true) {
			console.log("[JDIT-WIFI] android 静默读取且无权限，跳过授权")
			dispatchConnectedWifi(options, false, "")
			return
		}

		// 第三步：缺少权限且非静默时，弹出系统授权框
		UTSAndroid.requestSystemPermission(activity, permissions, { allRight, grantedList ->
			if (allRight) {
				// After a full grant the read runs; a partial grant falls to the else branch and
				// reports ERR_PERMISSION_DENIED.
				readConnectedWifi(wifiManager, options)
			} else {
				console.log("[JDIT-WIFI] android 用户拒绝 Wi-Fi 权限")
				failConnectedWifi(options, createError(ERR_PERMISSION_DENIED, "未获得 Wi-Fi 权限", "请在系统设置中授予 Wi-Fi 与定位权限后重试"))
			}
		}, { doNotAskAgain, grantedList ->
			// 拒绝不视为异常，按“未连接”返回
			dispatchConnectedWifi(options, false, "")
		})
	} catch (error: Throwable) {
		// Any exception thrown while the checks above run is reported as ERR_SYSTEM, with the
		// message as the cause when one exists.
		console.error("[JDIT-WIFI] 读取 Wi-Fi 状态失败:", error.message)
		failConnectedWifi(options, createError(ERR_SYSTEM, "读取 Wi-Fi 状态失败", if (error.message == null) "" else error.message!!))
	}
}
