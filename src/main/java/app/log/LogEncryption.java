/*
 * Encrypts log text with a hybrid scheme. create parses an RSA public key from PEM, and newSession
 * draws a random 32-byte AES key and wraps it with RSA-OAEP into a small JSON header. The returned
 * session then encrypts each string with AES-GCM under that key. A session's header and its base64
 * records belong together, since only the header carries the wrapped key. estimateBase64Length
 * lets callers size an encrypted record without encrypting it.
 */
package app.log;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

public final class LogEncryption {
    public static final int VERSION = 1;
    public static final String ALG = "rsa-oaep-256+aes-256-gcm";
    static final int KEY_BYTES = 32;
    static final int NONCE_BYTES = 12;
    static final int TAG_BITS = 128;

    private static final String RSA_TRANSFORM = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";
    private static final String AES_TRANSFORM = "AES/GCM/NoPadding";
    /**
     * Pinned explicitly so that both the OAEP digest and MGF1 use SHA-256, matching ALG; with the
     * transformation name alone, providers such as SunJCE default MGF1 to SHA-1.
     */
    private static final OAEPParameterSpec OAEP_PARAMS = new OAEPParameterSpec(
            "SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);
    /**
     * A key id is one lowercase letter followed by up to seven lowercase letters or digits.
     */
    private static final Pattern keyIdPattern = Pattern.compile("[a-z][a-z0-9]{0,7}");
    /**
     * Removes the dash-delimited BEGIN and END lines and all whitespace, leaving the base64 DER
     * body.
     */
    private static final Pattern pemStripPattern = Pattern.compile("-----[A-Z ]+-----|\\s");

    private final String keyId;
    private final PublicKey publicKey;
    private final SecureRandom random;

    private LogEncryption(String keyId, PublicKey publicKey, SecureRandom random) {
        this.keyId = keyId;
        this.publicKey = publicKey;
        this.random = random;
    }

    public static LogEncryption create(String keyId, String publicKeyPem, SecureRandom random)
            throws GeneralSecurityException {
        if (keyId == null || !keyIdPattern.matcher(keyId).matches()) {
            throw new GeneralSecurityException("invalid log key id");
        }
        if (publicKeyPem == null || publicKeyPem.trim().isEmpty()) {
            throw new GeneralSecurityException("missing log public key");
        }
        byte[] der;
        try {
            der = Base64.getDecoder().decode(pemStripPattern.matcher(publicKeyPem).replaceAll(""));
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("log public key is not PEM", e);
        }
        // The DER is read as an X.509 SubjectPublicKeyInfo; a malformed body fails here with a
        // GeneralSecurityException subclass.
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(der));
        if (!(key instanceof RSAPublicKey)) {
            throw new GeneralSecurityException("log key is not RSA");
        }
        return new LogEncryption(keyId, key, random);
    }

    public String getKeyId() {
        return keyId;
    }

    public EncryptionSession newSession() throws GeneralSecurityException {
        byte[] aesKey = new byte[KEY_BYTES];
        random.nextBytes(aesKey);
        Cipher rsa = Cipher.getInstance(RSA_TRANSFORM);
        // The AES key is fresh for each session, so every session gets its own header and the RSA
        // step runs once per session rather than once per record.
        rsa.init(Cipher.ENCRYPT_MODE, publicKey, OAEP_PARAMS, random);
        JsonObject wrappedKey = new JsonObject();
        wrappedKey.addProperty("v", VERSION);
        wrappedKey.addProperty("alg", ALG);
        wrappedKey.addProperty("kid", keyId);
        wrappedKey.addProperty("key", Base64.getEncoder().encodeToString(rsa.doFinal(aesKey)));
        return new EncryptionSession(
                wrappedKey.toString(), new SecretKeySpec(aesKey, "AES"), Cipher.getInstance(AES_TRANSFORM), random);
    }

    // Base64 length of nonce + ciphertext + GCM tag for a plaintext of the given size.
    public static long estimateBase64Length(long plainLength) {
        // Rounds the nonce, ciphertext and 16-byte tag up to whole 3-byte groups of 4 characters.
        // Example: 100 plaintext bytes give 12 + 100 + 16 = 128 bytes, and (128 + 2) / 3 = 43
        // groups, so 172 characters. plainLength must be the UTF-8 byte count, not the character
        // count.
        return 4L * ((NONCE_BYTES + plainLength + (TAG_BITS / 8) + 2L) / 3L);
    }

    public static final class EncryptionSession {
        private final String wrappedKeyJson;
        private final SecretKeySpec aesKey;
        private final Cipher cipher;
        private final SecureRandom random;

        private EncryptionSession(String wrappedKeyJson, SecretKeySpec aesKey, Cipher cipher, SecureRandom random) {
            this.wrappedKeyJson = wrappedKeyJson;
            this.aesKey = aesKey;
            this.cipher = cipher;
            this.random = random;
        }

        public String getWrappedKey() {
            return wrappedKeyJson;
        }

        public String encrypt(String plaintext) throws GeneralSecurityException {
            byte[] nonce = new byte[NONCE_BYTES];
            // A new random 12-byte nonce per call keeps GCM from reusing a nonce under the session
            // key, which would undo both its secrecy and its tag.
            random.nextBytes(nonce);
            cipher.init(Cipher.ENCRYPT_MODE, aesKey, new GCMParameterSpec(TAG_BITS, nonce));
            byte[] ciphertext = cipher.doFinal(plaintext.getBytes(StandardCharsets.UTF_8));
            // The output is the nonce followed by the ciphertext with GCM's tag appended,
            // base64-encoded without line breaks.
            byte[] output = new byte[nonce.length + ciphertext.length];
            System.arraycopy(nonce, 0, output, 0, nonce.length);
            System.arraycopy(ciphertext, 0, output, nonce.length, ciphertext.length);
            return Base64.getEncoder().encodeToString(output);
        }
    }
}
