package com.garsadex.sdk.base;

/**
 * Error codes reported by the SDK, each with a fixed integer from value(). Numbers are grouped by
 * range: 1xxx are authentication results, 2xxx are connection and login request failures, 3xxx
 * cover password change, logout, forwarding and memory, 5xxx are IP events, and eight-digit codes
 * form their own series. Gaps inside a range have no constant.
 */
public enum SFErrorCode {
    /**
     * vpn server响应错误，不是基于SPTP协议的数据包
     */
    SF_ERROR_CODE_CONNECT_SERVER(7),

    /**
     * 网络连接超时
     */
    SF_ERROR_CODE_CONNECT_TIME_OUT(28),

    /**
     * ssl 连接过程出错
     */
    SF_ERROR_CODE_SSL_CONNECT_ERROR(35),

    /**
     * SSLVPN 网关未响应
     */
    SF_ERROR_CODE_CONNECT_ERROR(302),

    /**
     * 错误码为0，不是错误
     * uint32_t SFSDKGetLastErrorCode()返回0 ，获取结果为非错误, 状态并未发生改变
     */
    SF_ERROR_CODE_NONE(1000), /*SFERR_SUCCESS*/

    /**
     * state == EN_ERROR || EN_CONNECT_FAILED || EN_CONNECT_STATE || EN_AUTH_FAILED || EN_FORWARD_STATE
     * 服务器忙, 服务器当前处于高压力环境，请稍候再试
     */
    SF_ERROR_SERVER_BUSY(1001), /*SF_AUTH_ERROR_SERVER_BUSY*/

    /**
     * state == EN_AUTH_FAILED
     * 现在不允许登录,登录的时间已经超过允许的时间范围
     */
    SF_ERROR_TIME_DENY(1002), /*SF_AUTH_ERROR_TIME_DENY*/

    /**
     * state == EN_AUTH_FAILED
     * 不允许USER认证，USER认证登录被禁止(认证方法被禁止)
     */
    SF_ERROR_AUTH_TYPE_DISABLE(1003), /*SF_AUTH_ERROR_AUTH_TYPE_DISABLE*/

    /**
     * state == EN_AUTH_FAILED
     * 不允许切换虚拟网管模式 对于SMS， UDID，OPT，ANONYMOUS 认证, 验证方式与认证信息不一致
     */
    SF_ERROR_NOT_SAME_USER(1004), /*SF_AUTH_ERROR_NOT_SAME_USER*/

    /**
     * state == EN_AUTH_FAILED
     * 认证组合不正确，无法进行组合认证
     */
    SF_ERROR_AUTH_COMBINATION_INVALID(1005), /*SF_AUTH_ERROR_AUTH_COMBINATION_INVALID*/

    /**
     * state == EN_AUTH_FAILED
     * 授权用户数达到上限, 授权用户数禁止在线
     */
    SF_ERROR_LICENSED_USER_LIMIT(1006), /*SF_AUTH_ERROR_LICENSED_USER_LIMIT*/

    /**
     * state == EN_AUTH_FAILED
     * 用户组用户数达到上限
     */
    SF_ERROR_GROUP_USER_LIMIT(1007), /*SF_AUTH_ERROR_GROUP_USER_LIMIT*/

    /**
     * state == EN_AUTH_FAILED
     * 帐户被锁定
     */
    SF_ERROR_ACCOUNT_LOCKED(1008), /*SF_AUTH_ERROR_ACCOUNT_LOCKED*/

    /**
     * state == EN_AUTH_FAILED
     * IP被锁定
     */
    SF_ERROR_IP_LOCKED(1009), /*SF_AUTH_ERROR_IP_LOCKED*/

    /**
     * state == EN_AUTH_FAILED
     * IP映射失败，IP需要字符验证码验证
     */
    SF_ERROR_IP_NEED_WORD_VERIFICATION(1010), /*SF_AUTH_ERROR_IP_NEED_WORD_VERIFICATION*/

    /**
     * state == EN_AUTH_FAILED
     * 密码错误,身份认证校验失败
     */
    SF_ERROR_PASSWOR_INVALID(1101),/*SF_AUTH_ERROR_PASSWOR_INVALID*/

    /**
     * state == EN_AUTH_FAILED
     * 用户过期，用户过期被禁止登录 !use_expire_deny
     */
    SF_ERROR_USER_EXPIRE(1102),/*SF_AUTH_ERROR_USER_EXPIRE*/

    /**
     * state == EN_AUTH_FAILED
     * 用户被禁用
     */
    SF_ERROR_USER_DISABLE(1103),/*SF_AUTH_ERROR_USER_DISABLE*/

    /**
     * state == EN_AUTH_FAILED
     * 用户超时未登录
     */
    SF_ERROR_USER_TIMEOUT(1104),/*SF_AUTH_ERROR_USER_TIMEOUT*/

    /**
     * state == EN_AUTH_FAILED
     * 字符验证码不正确
     */
    SF_ERROR_CHARACTERS_INCORRECT(1105),/*SF_AUTH_ERROR_USER_CHARACTERS_INCORRECT*/
    SF_ERROR_USER_NEED_WORD_VERIFICATION(1106),/*SF_AUTH_ERROR_USER_NEED_WORD_VERIFICATION*/

    /**
     * state == EN_AUTH_FAILED
     * 证书非法
     */
    SF_ERROR_CERTIFICATE_INVALID(1201), /*ERR_RC_BUILD_CERT_UNDEFINED*/

    /**
     * state == EN_AUTH_FAILED
     * 服务端证书认证被禁止 认证方式被禁止
     */
    SF_ERROR_CERTIFICATE_AUTH_DISABLE(1202),/*ERR_RC_CERT_BAN_AUTH*/

    /**
     * state == EN_AUTH_FAILED
     * 证书已经被吊销
     */
    SF_ERROR_CERTIFICATE_REVOKED(1203),/*ERR_RC_CERT_REVOKED*/

    /**
     * state == EN_AUTH_FAILED
     * 验证码错误
     */
    SF_ERROR_CERTIFICATE_CODE_ERR(1204),/*ERR_RC_CERT_CODE*/

    /**
     * state == EN_AUTH_FAILED
     * 证书签名验证错误  证书文件被改动过(通信数据篡改)
     */
    SF_ERROR_CERTIFICATE_SIGN_INVALID(1205),/* ERR_USR_InvalidSign */

    /**
     * state == EN_AUTH_FAILED
     * 证书未生效
     */
    SF_ERROR_CERTIFICATE_NOT_EFFECT(1206),/* ERR_RC_BUILD_CERT_NOTVALID */
    SF_ERROR_CERTIFICATE_EXPIRE(1207),/* ERR_RC_BUILD_CERT_INVALID */

    /**
     * state == EN_AUTH_FAILED
     * mobid 非法
     */
    SF_ERROR_TICKET_MOBID_INVALID(1301),/*SF_AUTH_ERROR_TICKET_MOBID_INVALID*/

    /**
     * state == EN_AUTH_FAILED
     * codeid 无法通过验证
     */
    SF_ERROR_TICKET_CODEID_INVALID(1302),/*SF_AUTH_ERROR_TICKET_CODEID_INVALID*/

    /**
     * state == EN_AUTH_FAILED
     * 直通车认证方式直接关闭
     */
    SF_ERROR_TICKET_PASS_CLOSE(1303),/*SF_AUTH_ERROR_CODEID_PASS_CLOSE*/

    /**
     * state == EN_AUTH_FAILED
     * TICKET_MOBID未知错误
     * 客户端必须重新到sso服务器换取 session ticket
     */
    SF_ERROR_TICKET_UNKOWN(1304),/*SF_AUTH_ERROR_TICKET_MOBID_ERROR*/

    /**
     * state == EN_ERROR
     * SMS短信失败
     */
    SF_ERROR_SEND_SMS_MESSAGE(1401),/*SF_AUTH_ERROR_SMS*/

    /**
     * state == EN_AUTH_FAILED
     * SMS密码错误
     */
    SF_ERROR_SMS_PASSWORD_INVALID(1402),/*SF_AUTH_ERROR_SMS_PASSWORD_INVALID*/

    /**
     * state == EN_AUTH_FAILED
     * 用户名没有设置手机号码
     */
    SF_ERROR_NOT_SET_PHONE_NUMBER(1403),/*SF_AUTH_ERROR_NOT_SET_PHONE_NUMBER*/

    /**
     * state == EN_AUTH_FAILED
     * 用户名无法发送短信(手机号码格式错误，错误停止短信发送)
     */
    SF_ERROR_PHONE_NUMBER_INCORRECT(1404),/*SF_AUTH_ERROR_PHONE_NUMBER_INCORRECT*/

    /**
     * state == EN_AUTH_FAILED
     * EMM 授权授权服务器失败
     */
    SF_ERROR_EMM_NOT_AUTHORZATION(1501),/*SF_AUTH_ERROR_EMM_NOT_AUTHORZATION*/

    /**
     * state == EN_AUTH_FAILED
     * 设备数量达到最大
     */
    SF_ERROR_EMM_DEVICE_LIMIT(1502),/*SF_AUTH_ERROR_EMM_DEVICE_LIMIT*/

    /**
     * state == EN_AUTH_FAILED
     * 设备被冻结
     */
    SF_ERROR_EMM_DEVICE_FROZEN(1503),/*SF_AUTH_ERROR_EMM_DEVICE_FROZEN*/

    /**
     * state == EN_AUTH_FAILED
     * other EMM 认证失败
     */
    SF_ERROR_EMM_FAILED(1504),/*SF_AUTH_ERROR_EMM_FAILED*/

    /**
     * state == EN_AUTH_FAILED
     * HID认证失败  硬件特征码校验失败
     */
    SF_ERROR_HID_VERIFY_FAILED(1601),/*SF_AUTH_ERROR_HID_VERIFY_FAILED*/

    /**
     * state == EN_AUTH_FAILED
     * HID已经存在未通过 硬件特征已存在，待提交审批
     */
    SF_ERROR_HID_EXIST_NOTPASSED(1602),/*SF_AUTH_ERROR_HID_EXIST_NOTPASSED*/

    /**
     * state == EN_AUTH_FAILED
     * 硬件特征码已禁用
     */
    SF_ERROR_HID_INVALID(1603),/*SF_AUTH_ERROR_HID_INVALID*/

    /**
     * state == EN_AUTH_FAILED
     * 绑定硬件特征达到上限
     */
    SF_ERROR_HID_LIMIT(1604),/*SF_AUTH_ERROR_HID_LIMIT*/

    /**
     * state == EN_AUTH_FAILED
     * 硬件特征漫游更新失败
     */
    SF_ERROR_HID_UPDATE_FAILED(1605),/*SF_AUTH_ERROR_HID_UPDATE_FAILED*/

    /**
     * state == EN_AUTH_FAILED
     * 该终端所在组不允许此类硬件绑定
     */
    SF_ERROR_HID_GROUP_LIMIT(1606),/*SF_AUTH_ERROR_HID_GROUP_LIMIT*/

    /**
     * state == EN_AUTH_FAILED
     * 序列号使用次数达到最大
     */
    SF_ERROR_HID_SN_LIMIT(1607),/*SF_AUTH_ERROR_HID_SN_LIMIT*/

    /**
     * state == EN_AUTH_FAILED
     * 硬件特征码认证失败
     */
    SF_ERROR_HID_FAILED(1608),/*SF_AUTH_ERROR_HID_FAILED*/

    /**
     * state == EN_AUTH_FAILED
     * 硬件特征提交失败
     */
    SF_ERROR_HID_SUBMIT_FAILED(1609),/*SF_AUTH_ERROR_HID_SUBMIT_FAILED*/

    /**
     * state == EN_AUTH_FAILED
     * 找不到外部认证服务器
     */
    SF_ERROR_NO_EXTERNAL_SERVER(1701),/*SF_AUTH_ERROR_NO_EXTERNAL_SERVER*/
    /**
     * The 170x series covers external server, token and challenge results, continuing after 1701.
     */
    SF_ERROR_TOKEN_PASSWORD_INCORRECT(1702),/*SF_AUTH_ERROR_TOKEN_PASSWORD_INCORRECT*/
    SF_ERROR_CHALLENGE_FAILED(1703),  /* 质询失败 */
    SF_ERROR_CHALLENGE_TIMEOUT(1704), /* 质询响应超时 */


    /**
     * The 200x codes cover reaching the gateway before authentication: address, DNS, line
     * selection, network state and timeouts.
     */
    SF_ERROR_CONNECT_VPN_FAILED(2001),/*!state == EN_ERROR || EN_CONNECT_FAILED || EN_CONNECT_STATE*/
    SF_ERROR_URL_INVALID(2002),
    SF_ERROR_DOMAN_RESOLVE_FAILED(2003),
    SF_ERROR_CRACKED_PHONE(2004),  /* 用户手机被ROOT, 不允许用户登录 */
    SF_ERROR_SELECT_LINE_FAILED(2005),/*EN_ERROR*/
    SF_ERROR_NET_INVALID(2006),/*网络不通*/
    SF_ERROR_ADDRESS_FORMAT(2007),/*EN_CONNECT_STATE_ERROR-->地址格式错误*/
    SF_ERROR_CONN_TIMEOUT(2008), /*EN_CONNECT_FAILED --> 连接超时*/
    SF_ERROR_CONNECT_RESCUE(2009), /*抢救模式*/

    /**
     * The 210x codes arise while building or checking the login request, except 2104, 2105 and
     * 2109, which the comments tie to EN_AUTH_FAILED.
     */
    SF_ERROR_AUTH_PARAM_EMPTY(2101),/*EN_ERROR 认证参数为空*/
    SF_ERROR_AUTH_TYPE_INVALID(2102),/*EN_ERROR 认证类型无效或暂不支持*/
    SF_ERROR_CERTIFICATE_NOT_EXIST(2103),/*EN_ERROR 证书为空*/
    SF_ERROR_CERTIFICATE_TYPE_ERROR(2104),/*EN_AUTH_FAILED --详细错误码：ERR_RC_FAIL_AUTHTYPE*/
    SF_ERROR_TICKET_AUTH_DISABLE(2105),/*EN_AUTH_FAILED --详细错误码：ERR_RC_FAIL_NOAUTH*/
    SF_ERROR_BUILD_REQUEST(2106),/*EN_ERROR 登录请求包构造失败 */
    SF_ERROR_SESSION_INVALID(2107),/*EN_ERROR 取回的session与当前session不一致*/
    SF_ERROR_AUTH_TYPE_UNSPPORT(2108),/*EN_ERROR 目前暂不支持该认证，详细认证请登录网关查看 */
    SF_ERROR_STATUS_ERROR(2109),/*EN_AUTH_FAILED 登陆包状态错误 */
    SF_ERROR_HID_GET_ERROR(2110),
    SF_ERROR_AUTH_INIT_ERROR(2111), /* 初始化系统服务错误*/

    /**
     * 2202 and 2204 to 2207 have no constant, so any lookup by number must handle values not
     * listed here.
     */
    SF_ERROR_START_L3VPN_FAILED(2201),/*EN_VPN_STATE*/
    SF_ERROR_AUTH_STATUE(2203), /* 2203 认证未成功 */
    SF_ERROR_AUTH_TERMINAL_CANCLE_UNBIND(2208),/* 终端取消解绑 */
    SF_ERROR_AUTH_TERMINAL_UNBIND_UNSPPORT(2209),/* 暂不支持终端解绑 */

    /**
     * The 300x codes belong to the password change flow. 3007 means the VPN is not logged in when
     * that flow is attempted.
     */
    SF_ERROR_CHPWD_TIMEOUT(3001),
    SF_ERROR_CHPWD_NO_PERMISSION(3002),
    SF_ERROR_CHPWD_GETINFO_FAIL(3003),
    SF_ERROR_CHPWD_WRONG_PWD(3004),
    SF_ERROR_CHPWD_SAFE_POLICY(3005),
    SF_ERROR_CHPWD_FAILED(3006),
    SF_ERROR_VPN_NOT_LOGIN(3007), /*VPN未登录*/
    SF_ERROR_NEW_PASSWORD_SAME_AS_OLD(3008),/*新旧密码相同*/

    SF_AUTH_ERROR_ALREADY_LOGOUT(3021),


    SF_ERROR_FORWARD_FAILED(3101),

    SF_ERROR_OUT_OF_MEMORY(3201),


    SF_ERROR_OTHER_ERROR(4001),

    /**
     * 5002 to 5004 are not declared, so the IP series jumps from the generic 5001 to 5005.
     */
    SF_ERROR_IP(5001),

    SF_ERROR_IP_CONFLIC(5005),
    SF_ERROR_IP_SHORTAGE(5006),
    SF_ERROR_IP_KICK(5007),
    SF_ERROR_IP_OTHER(5008),
    SF_ERROR_IP_QUIT(5009),
    SF_ERROR_IP_RECV(5010),
    SF_ERROR_IP_RESET(5011),
    SF_ERROR_IP_RECONNECT(5012),

    /**
     * The 755xxxxx and 800000xx codes still fit in a Java int. The largest, 80000004, is far below
     * 2147483647, so value() never overflows.
     */
    SF_ERROR_USERNAME_OR_PASSWORD(75500000),
    SF_ERROR_SESSION_TIME_OUT(75500001),
    SF_ERROR_INVALID_SESSION(75500002),

    /*设备码已经绑定到另一个终端上*/
    SF_ERROR_DEVICE_HAS_BINDED_TO_OTHER(75500312),

    /*应用绑定时 用户已经申请 正在审批中*/
    SF_ERROR_BIND_DEVICE_APPLIED(75500501),

    /*设备码绑定数量超过限制数*/
    SF_ERROR_REBIND_DEVICE_OVER_LIMIT(75500311),

    /**
     * 收集日志任务不存在
     */
    SF_ERROR_COLLECT_LOG_TASK_NOT_EXIST(80000000),

    /**
     * 日志收集任务已完成
     */
    SF_ERROR_COLLECT_LOG_TASK_COMPLETE(80000001),

    /**
     * 强制结束时，日志收集任务已完成，无法重新上传
     */
    SF_ERROR_COLLECT_LOG_REUPLOAD_DISABLED(80000004),

    /**
     * Declaration order is not numeric order. 75500308 and 75500408 come after the 800000xx codes,
     * and 75500311 comes after 75500501. Use value(), not ordinal() or compareTo(), when ordering
     * or storing codes.
     */
    SF_ERROR_GRAPHIC_VERIFICATION_CODE(75500308),
    SF_ERROR_UPDATE_PWD_STRATEGY(75500408),

    SF_ERROR_ADMIN_UNAUTHORIZED(79100003);

    /**
     * This is the number exchanged with callers. It is unrelated to ordinal().
     */
    private int value;

    SFErrorCode(int value) {
        this.value = value;
    }

    /**
     * Returns the numeric code, for example 1101 for SF_ERROR_PASSWOR_INVALID.
     */
    public int value() {
        return value;
    }
}
