package modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;
import javax.security.auth.x500.X500Principal;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.Test;

/** jdjr-enterprise-wifi: EAP-TLS networks from a CA and a PKCS#12 made here, on Robolectric's WifiManager. */
public class EnterpriseWifiTest extends ModuleTest {
    static String ca, p12;
    static X509Certificate caCert;

    static X509Certificate cert(KeyPair keys, String cn, boolean isCa) throws Exception {
        X509V3CertificateGenerator g = new X509V3CertificateGenerator();
        g.setSerialNumber(BigInteger.valueOf(isCa ? 1 : 2));
        g.setIssuerDN(new X500Principal("CN=ca"));
        g.setSubjectDN(new X500Principal("CN=" + cn));
        g.setNotBefore(new Date(0));
        g.setNotAfter(new Date(4_000_000_000_000L));
        g.setPublicKey(keys.getPublic());
        g.setSignatureAlgorithm("SHA256withRSA");
        if (isCa) g.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
        return g.generate(keys.getPrivate());
    }

    WifiManager wifi() {
        return (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    String connect(String ssid, String extra) throws Exception {
        if (ca == null) {
            KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
            caCert = cert(keys, "ca", true);
            ca = "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder().encodeToString(caCert.getEncoded()) + "\n-----END CERTIFICATE-----";
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            store.setKeyEntry("me", keys.getPrivate(), "pw".toCharArray(), new Certificate[] {cert(keys, "me", false)});
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            store.store(out, "pw".toCharArray());
            p12 = Base64.getEncoder().encodeToString(out.toByteArray());
        }
        return run("jdjr-enterprise-wifi 0 [{'wifiList':[{'ssid':'" + ssid + "','identity':'me','caCertificateBase64':'"
                + ca.replace("\n", "\\n") + "','clientIdentityP12Base64':'" + p12 + "','p12Password':'pw'" + extra + "}]," + CB);
    }

    @Test
    public void connectAddsTheEapTlsNetwork() throws Exception {
        assertTrue(connect("Office", ",'trustedServerName':'radius.example'").startsWith("ok <- {\"success\":true,\"ssids\":[\"Office\"],\"failedSsids\":[]"));
        WifiConfiguration added = wifi().getConfiguredNetworks().get(0);
        assertEquals("\"Office\"", added.SSID);
        assertEquals(WifiEnterpriseConfig.Eap.TLS, added.enterpriseConfig.getEapMethod());
        assertEquals(caCert, added.enterpriseConfig.getCaCertificate());
        assertEquals("me", added.enterpriseConfig.getIdentity());
    }

    @Test
    public void suggestionsAreListedAndRemoved() throws Exception {
        connect("Lab", ",'serverAltName':'dns:radius.example','useLegacyAddNetwork':false");
        assertEquals(1, wifi().getNetworkSuggestions().size());
        assertEquals("2: [\"Lab\"]\n", run("jdjr-enterprise-wifi 2"));
        assertTrue(run("jdjr-enterprise-wifi 1 [{'ssids':['Lab','Other'],'success':{'$cb':'ok'}}]")
                .startsWith("ok <- {\"success\":false,\"removedSsids\":[\"Lab\"],\"failedSsids\":[\"Other\"]"));
        assertEquals("4: []\n", run("jdjr-enterprise-wifi 2"));
    }

    @Test
    public void badItemsCallFail() throws Exception {
        assertTrue(connect("NoCheck", "").startsWith("fail <- {\"errCode\":810002,\"errMsg\":\"Android 企业 Wi-Fi 配置失败\",\"cause\":\"Wi-Fi 配置未被系统接受，请重新入网\"}"));
        assertTrue(connect("BadPw", ",'trustedServerName':'r','p12Password':'no'").startsWith("fail <- {\"errCode\":810002"));
        has("jdjr-enterprise-wifi 0 [{'wifiList':[]," + CB, "fail <- {\"errCode\":810001,\"errMsg\":\"wifiList 不能为空\"");
        assertEquals(0, wifi().getConfiguredNetworks().size());
    }

    @Test
    public void connectedWifiIsReadAndMatched() throws Exception {
        shadowOf(wifi()).setConnectionInfo(new WifiInfo.Builder().setSsid("Office_5G".getBytes()).setNetworkId(3).build());
        has("jdjr-enterprise-wifi 3 [{'ssid':'office-5g'," + CB, "ok <- {\"connected\":true,\"ssid\":\"Office_5G\"}");
        has("jdjr-enterprise-wifi 3 [{'ssid':'Home'," + CB, "ok <- {\"connected\":false,\"ssid\":\"Office_5G\"}");
        wifi().setWifiEnabled(false);
        has("jdjr-enterprise-wifi 3 [{" + CB, "ok <- {\"connected\":false,\"ssid\":\"\"}");
    }
}
