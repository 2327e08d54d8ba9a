/*
 * Decides whether TLS peer certificate chains are accepted by putting pinned checks in front of
 * the platform's standard validation. init loads assets listed as CertInfo entries into three pin
 * sets: X.509 certificates placed in a private KeyStore, RSA public keys, and SHA-256
 * fingerprints. It also builds the platform default trust manager and one backed by that KeyStore.
 * Each check tries public-key pins, then fingerprint pins, then the KeyStore-backed manager, then
 * the default one, and in private-cloud mode accepts a chain that all of them rejected. The
 * singleton also backs the socket factory it hands out, and flags set during checks change what
 * getAcceptedIssuers reports afterwards.
 */
package io.jalrovik.rtc.internal.manager;

import android.content.Context;
import android.util.Base64;

import app.reflect.DeviceUtils;

import io.jalrovik.rtc.model.http.CertInfo;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.logging.Logger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Only one instance exists, created by InstanceHolder. init must run before any check method,
 * because the checks call defaultTrustManager, which is assigned there.
 */
public class XY509TrustManager implements X509TrustManager {

    private static final String TAG = "XY509TrustManager";
    private final Logger logger = Logger.getLogger(TAG);
    /**
     * Application context set by init; once it is non-null, later init calls return without doing
     * anything.
     */
    private Context context;
    /**
     * Accepts every chain; used as the last step when privatedCloud is true and returned by
     * getTrustAllManager.
     */
    private X509TrustManager trustAllManager;
    private X509TrustManager defaultTrustManager;
    /**
     * Built over a KeyStore that holds only the whitelisted certificates that parsed and were
     * within their validity period; null if building it failed.
     */
    private X509TrustManager whiteListTrustManager;
    /**
     * The three pin sets are filled by createWhiteListTrustManager and stay null until init, so
     * hasWhiteListCert reports false before then.
     */
    private List<X509Certificate> whiteListCertificate;
    private List<PublicKey> whitePublicKeyList;
    /**
     * Entries are uppercase hex with no separators, the same form bytesToHex produces, so
     * List.contains can match them directly.
     */
    private List<String> whiteCertSHA256List;
    /**
     * Set by setPrivated; when true, a chain rejected by every other check is accepted instead of
     * failing.
     */
    private boolean privatedCloud;
    /**
     * Set when a check falls through to trustAllManager. Together with the two flags below it
     * makes getAcceptedIssuers return an empty array, and nothing in this class sets any of them
     * back to false.
     */
    private boolean isTrustAll = false;
    private boolean validatePublicKey = false;
    private boolean validateSHA256 = false;

    /**
     * The returned manager's methods do nothing, so every chain passes and no issuers are
     * advertised; the result is also kept in trustAllManager.
     */
    private X509TrustManager createTrustAllManager() {

        trustAllManager = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] arg0, String arg1) {}

            @Override
            public void checkServerTrusted(X509Certificate[] arg0, String arg1) {}

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[] {};
            }
        };

        return trustAllManager;
    }

    /**
     * Initializing the factory with a null KeyStore makes it use the platform's installed CA
     * certificates. Index 0 is taken as the X.509 manager, and any failure yields null.
     */
    private X509TrustManager createDefaultTrustManager(Context context) {
        try {
            String algorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory factory = javax.net.ssl.TrustManagerFactory.getInstance(algorithm);
            factory.init((KeyStore) null);

            return (X509TrustManager) factory.getTrustManagers()[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads each CertInfo asset according to its certType. 'cert' entries are parsed as X.509 and,
     * if currently valid, stored under alias cert_ plus certName and added to
     * whiteListCertificate. 'publicKey' entries go to whitePublicKeyList and 'sha256' entries to
     * whiteCertSHA256List. A failing entry is logged and skipped, so one bad asset does not stop
     * the rest. The caller must have created the three lists first.
     */
    private X509TrustManager createWhiteListTrustManager(Context context, List<CertInfo> whiteCertFiles) {

        try {
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with a null stream creates an empty store, so the resulting manager trusts
            // only certificates added below.
            keyStore.load(null, null);

            if (whiteCertFiles != null && !whiteCertFiles.isEmpty()) {
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");

                for (CertInfo certInfo : whiteCertFiles) {
                    if (certInfo.certType == "cert") {
                        ByteArrayInputStream byteArrayInputStream = null;
                        InputStream caInput = null;
                        // Selects the stream the parser reads: the decoded copy for the special
                        // asset, otherwise the asset stream itself.
                        boolean createCer = false;
                        try {
                            caInput = context.getAssets().open(certInfo.certPath);
                            // The CFCA chain asset is stored encoded and has to be decoded before parsing
                            if (certInfo.certName.equals("cfca_chain_cert.pub")) {
                                // available() on the asset stream is taken as the full length, and
                                // the whole asset is read in one call.
                                byte[] buffer = new byte[caInput.available()];
                                caInput.read(buffer);
                                String certStr = new String(buffer, "UTF-8");
                                certStr = DeviceUtils.CertStringDecoder.decode(certStr);
                                // If decoding does not yield PEM text, the entry is skipped;
                                // continue still runs the finally block, which closes caInput.
                                if (isCertificateStrValue(certStr)) {
                                    byteArrayInputStream = new ByteArrayInputStream(certStr.getBytes());
                                    createCer = true;
                                } else {
                                    continue;
                                }
                            }

                            InputStream inputStream = null;
                            if (createCer) {
                                inputStream = byteArrayInputStream;
                            } else {
                                inputStream = caInput;
                            }
                            Certificate certificate = certificateFactory.generateCertificate(inputStream);
                            // Expired or not-yet-valid certificates are neither stored nor pinned,
                            // only logged.
                            if (certificate != null && isCertificateValid((X509Certificate) certificate)) {
                                keyStore.setCertificateEntry("cert_" + certInfo.certName, certificate);
                                whiteListCertificate.add((X509Certificate) certificate);
                            } else {
                                logger.info("loadCertificate name: " + certInfo.certName + ",isCertificateValid failed");
                            }
                        } catch (Exception e) {
                            logger.info("loadCertificate name: " + certInfo.certName + ",exception:" + e.getMessage());
                            e.printStackTrace();
                        } finally {
                            // Both streams are closed whichever branch ran or threw. Each close
                            // failure is logged separately, so the other stream still gets closed.
                            if (caInput != null) {
                                try {
                                    caInput.close();
                                } catch (Exception e) {
                                    logger.info("close caInput exception:" + e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                            if (byteArrayInputStream != null) {
                                try {
                                    byteArrayInputStream.close();
                                } catch (Exception e) {
                                    logger.info("close byteArrayInputStream exception:" + e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (certInfo.certType == "publicKey") {
                        PublicKey publicKey = loadPublicKeyFromResource(context, certInfo.certPath);
                        if (publicKey != null) {
                            whitePublicKeyList.add(publicKey);
                        } else {
                            logger.info("loadPublicKey name: " + certInfo.certName + ",publicKey is null");
                        }
                    } else if (certInfo.certType == "sha256") {
                        List<String> sha256List = loadCertSHA256FromResource(context, certInfo.certPath);
                        if (sha256List != null && !sha256List.isEmpty()) {
                            whiteCertSHA256List.addAll(sha256List);
                        } else {
                            logger.info("loadCertSHA256 name: " + certInfo.certName + ",SHA256 is null");
                        }
                    }
                }
            }

            // Runs even when no certificate was added, giving a manager over an empty store.
            String algorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory factory = TrustManagerFactory.getInstance(algorithm);
            factory.init(keyStore);

            TrustManager[] trustManagers = factory.getTrustManagers();
            // Returns the first X.509 manager the factory offers; null if none is found or any
            // step above threw.
            for (TrustManager trustManager : trustManagers) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Lazy holder: instance is built when the JVM first initializes this class on its first use.
     * Class initialization guarantees this happens once, even across threads.
     */
    public static class InstanceHolder {
        public static final XY509TrustManager instance = new XY509TrustManager();
    }

    public static XY509TrustManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Only creates the trust-all manager; everything else waits for init.
     */
    private XY509TrustManager() {
        createTrustAllManager();
    }

    /**
     * True if any of the three pin sets has an entry; false before init, when they are null.
     */
    private boolean hasWhiteListCert() {
        if ((whiteListCertificate != null && whiteListCertificate.size() > 0)
                || (whitePublicKeyList != null && whitePublicKeyList.size() > 0)
                || (whiteCertSHA256List != null && whiteCertSHA256List.size() > 0)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * checkValidity compares against the current time, so validity is judged when the asset is
     * loaded, not at handshake time.
     */
    private boolean isCertificateValid(X509Certificate certificate) {
        boolean result = true;
        try {
            certificate.checkValidity();
        } catch (CertificateException e) {
            result = false;
            logger.info("certificate invalid: " + e.getMessage());
        }

        return result;
    }

    /**
     * Only looks for the PEM begin marker; malformed content after it makes generateCertificate
     * throw, and that exception is caught by the caller.
     */
    private boolean isCertificateStrValue(String valueStr) {
        if (valueStr == null || !valueStr.contains("-----BEGIN CERTIFICATE-----")) {
            return false;
        }

        return true;
    }

    /**
     * True when certificate's signature verifies with trustedCA's public key. Any exception, such
     * as a wrong key or an unsupported algorithm, gives false.
     */
    private boolean isCertificateSignedByTrustedCA(X509Certificate certificate, X509Certificate trustedCA) {
        boolean result = false;
        try {
            certificate.verify(trustedCA.getPublicKey());
            result = true;
        } catch (Exception e) {
            logger.info("Certificate signature verification failed: " + e.getMessage());
        }

        return result;
    }

    /**
     * Checks that each certificate from chain[0] up to chain[index-1] is signed by the next one;
     * for index 2 it verifies chain[0] against chain[1] and chain[1] against chain[2]. For index 0
     * the loop does not run and the result is true, so a pinned leaf needs no signature check.
     */
    private boolean isChainSignedUpTo(X509Certificate[] chain, int index) {
        for (int i = 0; i < index; i++) {
            if (!isCertificateSignedByTrustedCA(chain[i], chain[i + 1])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same order of steps as checkServerTrusted, except that a pin match here does not require the
     * chain's signatures to link up to the pinned certificate.
     */
    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s)
            throws CertificateException {
        logger.info("checkClientTrusted");

        if (hasWhiteListCert()) {
            boolean result = false;

            if (whitePublicKeyList != null && whitePublicKeyList.size() > 0) {
                for (X509Certificate certificate : x509Certificates) {
                    for (PublicKey publicKey : whitePublicKeyList) {
                        // Keys are compared by their encoded bytes, so a pinned key matches
                        // whichever certificate in the chain carries it.
                        if (Arrays.equals(certificate.getPublicKey().getEncoded(), publicKey.getEncoded())) {
                            result = true;
                            validatePublicKey = true;
                            // break leaves only the key loop; the certificate loop continues, but
                            // result stays true.
                            break;
                        }
                    }
                }
                if (result) {
                    logger.info("checkClientTrusted validatePublicKey success");
                    return;
                }
            }

            if (whiteCertSHA256List != null && whiteCertSHA256List.size() > 0) {
                for (X509Certificate certificate : x509Certificates) {
                    String sha256 = calculateSha256Fingerprint(certificate);
                    if (sha256 != null) {
                        if (whiteCertSHA256List.contains(sha256)) {
                            result = true;
                            validateSHA256 = true;
                            break;
                        }
                    }
                }
                if (result) {
                    logger.info("checkClientTrusted validateSHA256 success");
                    return;
                }
            }

            // No pin matched, so the chain goes to the KeyStore-backed manager and then to the
            // platform default.
            try {
                whiteListTrustManager.checkClientTrusted(x509Certificates, s);
            } catch (CertificateException e) {
                logger.info("checkClientTrusted whiteListTrustManager failed:" + e.getMessage());

                try {
                    defaultTrustManager.checkClientTrusted(x509Certificates, s);
                } catch (CertificateException e1) {
                    logger.info("checkClientTrusted defaultTrustManager failed:" + e1.getMessage());

                    // In private-cloud mode the failure is swallowed and isTrustAll is set;
                    // otherwise the default manager's exception propagates.
                    if (privatedCloud) {
                        isTrustAll = true;
                        trustAllManager.checkServerTrusted(x509Certificates, s);
                    } else {
                        throw e1;
                    }
                }
            }
        } else {
            // No pins are loaded, so only the platform default decides, with the same
            // private-cloud fallback.
            try {
                defaultTrustManager.checkClientTrusted(x509Certificates, s);
            } catch (CertificateException e1) {
                logger.info("checkClientTrusted defaultTrustManager failed:" + e1.getMessage());

                if (privatedCloud) {
                    isTrustAll = true;
                    trustAllManager.checkServerTrusted(x509Certificates, s);
                } else {
                    throw e1;
                }
            }
        }
    }

    /**
     * Accepts the chain as soon as one step passes, in this order: public-key pin, SHA-256 pin,
     * KeyStore-backed manager, platform default, then trust-all when privatedCloud is true. If
     * none passes, the default manager's CertificateException is thrown.
     */
    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s)
            throws CertificateException {
        logger.info("checkServerTrusted");

        if (hasWhiteListCert()) {
            boolean result = false;

            if (whitePublicKeyList != null && whitePublicKeyList.size() > 0) {
                for (int i = 0; i < x509Certificates.length; i++) {
                    X509Certificate certificate = x509Certificates[i];
                    for (PublicKey publicKey : whitePublicKeyList) {
                        if (Arrays.equals(certificate.getPublicKey().getEncoded(), publicKey.getEncoded())
                                && isChainSignedUpTo(x509Certificates, i)) {
                            result = true;
                            validatePublicKey = true;
                            break;
                        }
                    }
                }
                if (result) {
                    logger.info("checkServerTrusted validatePublicKey success");
                    return;
                }
            }

            if (whiteCertSHA256List != null && whiteCertSHA256List.size() > 0) {
                for (int i = 0; i < x509Certificates.length; i++) {
                    X509Certificate certificate = x509Certificates[i];
                    // Fingerprint of the certificate's full DER encoding; null on failure, which
                    // just skips that certificate.
                    String sha256 = calculateSha256Fingerprint(certificate);
                    if (sha256 != null) {
                        if (whiteCertSHA256List.contains(sha256) && isChainSignedUpTo(x509Certificates, i)) {
                            result = true;
                            validateSHA256 = true;
                            break;
                        }
                    }
                }
                if (result) {
                    logger.info("checkServerTrusted validateSHA256 success");
                    return;
                }
            }

            // The KeyStore-backed manager runs before the default one. Its exception is only
            // logged; the default's exception is the one that may be thrown.
            try {
                whiteListTrustManager.checkServerTrusted(x509Certificates, s);
            } catch (CertificateException e) {
                logger.info("checkServerTrusted whiteListTrustManager failed: " + e.getMessage());

                try {
                    defaultTrustManager.checkServerTrusted(x509Certificates, s);
                } catch (CertificateException e1) {
                    logger.info("checkServerTrusted defaultTrustManager failed: " + e1.getMessage());

                    if (privatedCloud) {
                        isTrustAll = true;
                        trustAllManager.checkServerTrusted(x509Certificates, s);
                    } else {
                        throw e1;
                    }
                }
            }
        } else {
            try {
                defaultTrustManager.checkServerTrusted(x509Certificates, s);
            } catch (CertificateException e1) {
                logger.info("checkServerTrusted defaultTrustManager failed : " + e1.getMessage());

                if (privatedCloud) {
                    isTrustAll = true;
                    trustAllManager.checkServerTrusted(x509Certificates, s);
                } else {
                    throw e1;
                }
            }
        }
    }

    /**
     * Returns an empty array once any check has passed by pin or trust-all. Otherwise it returns
     * the default issuers followed by the whitelisted ones; for example, 150 default and 2
     * whitelisted give 152 entries, with the whitelisted ones at indices 150 and 151.
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        if (isTrustAll || validatePublicKey || validateSHA256) {
            return new X509Certificate[]{};
        }

        if (hasWhiteListCert()) {
            X509Certificate[] defaultIssuers = defaultTrustManager.getAcceptedIssuers();
            X509Certificate[] whiteIssuers = whiteListTrustManager.getAcceptedIssuers();

            X509Certificate[] acceptedIssuers = new X509Certificate[defaultIssuers.length + whiteIssuers.length];
            System.arraycopy(defaultIssuers, 0, acceptedIssuers, 0, defaultIssuers.length);
            System.arraycopy(whiteIssuers, 0, acceptedIssuers, defaultIssuers.length, whiteIssuers.length);

            return acceptedIssuers;
        } else {
            return defaultTrustManager.getAcceptedIssuers();
        }
    }

    /**
     * Returns an SSL socket factory that trusts every certificate, or null if it cannot be created.
     */
    public SSLSocketFactory getTrustAllFactory() {
        SSLSocketFactory socketFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null,
                    new TrustManager[]{new X509TrustManager() {

                        @Override
                        public void checkClientTrusted(
                                X509Certificate[] chain, String authType)
                                throws CertificateException {
                        }

                        @Override
                        public void checkServerTrusted(
                                X509Certificate[] chain, String authType)
                                throws CertificateException {
                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return new X509Certificate[0];
                        }
                    }},
                    new SecureRandom());
            socketFactory = sc.getSocketFactory();
        } catch (Exception e) { //NOSONAR
            return socketFactory;
        }

        return socketFactory;
    }

    /**
     * Builds a TLS context whose only trust manager is this singleton, so connections through the
     * factory use the layered checks above; returns null if context creation fails.
     */
    public SSLSocketFactory getXYSSLSocketFactory() {
        SSLSocketFactory socketFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null,
                    new TrustManager[]{getInstance()},
                    new SecureRandom());
            socketFactory = sc.getSocketFactory();
        } catch (Exception e) {
            logger.info("getSocketFactory failed:" + e.getMessage());
        }

        return socketFactory;
    }

    /**
     * Returns a hostname verifier that accepts every host.
     */
    public HostnameVerifier getTrustAllHost() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                return true;
            }
        };
    }

    /**
     * Set by the constructor and replaced by init, so it is never null.
     */
    public X509TrustManager getTrustAllManager() {
        return trustAllManager;
    }

    /**
     * Only the first call takes effect. The lists must exist before createWhiteListTrustManager
     * runs, because it appends to them; a null or empty whiteCertFiles leaves no pins.
     */
    public void init(Context context, List<CertInfo> whiteCertFiles) {
        if (this.context != null) {
            return;
        }

        this.context = context.getApplicationContext();
        whiteListCertificate = new ArrayList<>();
        whitePublicKeyList = new ArrayList<>();
        whiteCertSHA256List = new ArrayList<>();
        defaultTrustManager = createDefaultTrustManager(this.context);
        whiteListTrustManager = createWhiteListTrustManager(this.context, whiteCertFiles);
        // Replaces the manager made in the constructor with a new one that behaves the same.
        trustAllManager = createTrustAllManager();
    }

    /**
     * May be called before or after init; the checks read the flag each time they run.
     */
    public void setPrivated(boolean privatedCloud) {
        logger.info("setPrivatedCloud:" + privatedCloud);
        this.privatedCloud = privatedCloud;
    }

    /**
     * Reads the asset as one string with line breaks dropped, strips the PEM markers and any
     * remaining whitespace, Base64-decodes the rest and parses it as an X.509-encoded RSA public
     * key. Any failure, including an empty asset or a non-RSA key, returns null, and the stream is
     * closed in every case.
     */
    private PublicKey loadPublicKeyFromResource(Context context, String resourcePath) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(resourcePath);

            String publicKeyContent = readStreamToString(inputStream);
            if(publicKeyContent == null || publicKeyContent.isEmpty()) {
                logger.info("loadPublicKeyFromResource failed: public key is null");
                return null;
            }

            publicKeyContent = publicKeyContent.replace("-----BEGIN PUBLIC KEY-----", "");
            publicKeyContent = publicKeyContent.replace("-----END PUBLIC KEY-----", "");
            publicKeyContent = publicKeyContent.replaceAll("\\s", "");
            byte[] publicKeyBytes = Base64.decode(publicKeyContent, Base64.DEFAULT);

            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
            PublicKey publicKey = keyFactory.generatePublic(keySpec);

            return publicKey;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each line becomes one fingerprint: non-hex characters such as colons or spaces are removed
     * and letters uppercased, so 'ab:cd:01' becomes 'ABCD01', matching bytesToHex. A blank line
     * yields an empty-string entry. If reading fails, null is returned.
     */
    private List<String> loadCertSHA256FromResource(Context context, String resourcePath) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(resourcePath);

            List<String> tmpList = new ArrayList<>();
            List<String> contentList = readStreamToStringArray(inputStream);
            for (String s : contentList) {
                s = s.replaceAll("[^A-Fa-f0-9]", "").toUpperCase(Locale.ROOT);
                tmpList.add(s);
            }

            return tmpList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Hashes the certificate's DER encoding with SHA-256 and renders it as 64 uppercase hex
     * characters; returns null if encoding or hashing throws.
     */
    private String calculateSha256Fingerprint(X509Certificate certificate) {
        try {
            byte[] encoded = certificate.getEncoded();
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] sha256Fingerprint = digest.digest(encoded);

            return bytesToHex(sha256Fingerprint);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Writes two uppercase hex digits per byte; Formatter treats a negative byte as unsigned, so
     * -1 becomes FF and 10 becomes 0A.
     */
    private String bytesToHex(byte[] bytes) {
        StringBuilder result = new StringBuilder();
        for (byte b : bytes) {
            result.append(String.format("%02X", b));
        }

        return result.toString();
    }

    /**
     * Concatenates lines without separators, which is enough for Base64 content; returns null if
     * reading throws. The reader uses the platform default charset and is not closed here, because
     * the caller closes the stream.
     */
    private String readStreamToString(InputStream stream) {
        StringBuilder buffer = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return buffer.toString();
    }

    /**
     * Returns one entry per line with line terminators removed, or null if reading throws; the
     * caller closes the stream.
     */
    private List<String> readStreamToStringArray(InputStream stream) {
        List<String> contentList = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            String line;
            while ((line = reader.readLine()) != null) {
                contentList.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return contentList;
    }


}
