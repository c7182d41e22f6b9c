package uts.sdk.modules.jdjrEnterpriseWifi

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

/**
 * Settings for one enterprise network. ssid, identity, caCertificateBase64,
 * clientIdentityP12Base64 and p12Password are required. Every other field defaults to null, so an
 * unset flag stays distinct from an explicit false.
 */
open class EnterpriseWifiItem constructor(
    /**
     * Wi-Fi 的 SSID 名称
     */
    @JsonNotNull
    open var ssid: String,
    /**
     * 企业 Wi-Fi 登录时使用的身份标识（例如用户名）
     */
    @JsonNotNull
    open var identity: String,
    /**
     * 企业 Wi-Fi 登录时使用的外部身份标识
     */
    open var outerIdentity: String? = null,
    /**
     * 受信任的服务器名称
     */
    open var trustedServerName: String? = null,
    /**
     * 服务器证书中的 Subject Alternative Name（SAN）
     */
    open var serverAltName: String? = null,
    /**
     * 用于服务器认证的 CA 证书内容（Base64 编码）
     */
    @JsonNotNull
    open var caCertificateBase64: String,
    /**
     * 客户端 CA 证书内容（Base64 编码）
     */
    open var clientCaCertificateBase64: String? = null,
    /**
     * 服务器 CA 证书列表（Base64 编码）
     */
    open var serverCaCertificatesBase64: UTSArray<String>? = null,
    /**
     * 客户端证书的别名
     */
    open var clientCertAlias: String? = null,
    /**
     * PKCS#12 格式的客户端证书与密钥数据（Base64 编码）
     */
    @JsonNotNull
    open var clientIdentityP12Base64: String,
    /**
     * PKCS#12 客户端证书的密码
     */
    @JsonNotNull
    open var p12Password: String,
    /**
     * 是否使用 WPA 协议
     */
    open var useWpaProtocol: Boolean? = null,
    /**
     * 是否使用旧版 addNetwork 方式添加网络
     */
    open var useLegacyAddNetwork: Boolean? = null,
) : UTSObject()
