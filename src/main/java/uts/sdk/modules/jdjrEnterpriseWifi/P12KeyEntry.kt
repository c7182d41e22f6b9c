/*
 * Pairs a java.security PrivateKey with an X509Certificate in one UTSObject, and both fields must
 * be passed as non-null values.
 */
package uts.sdk.modules.jdjrEnterpriseWifi

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

import java.security.PrivateKey
import java.security.cert.X509Certificate

open class P12KeyEntry constructor(
    @JsonNotNull
    open var privateKey: PrivateKey,
    @JsonNotNull
    open var clientCert: X509Certificate,
) : UTSObject()
