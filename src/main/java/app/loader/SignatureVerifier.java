package app.loader;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HexFormat;

/**
 * Checks what the licence server signed (SHA256withRSA over the fields joined by '|') against the
 * server's public key. That key is not in this tree, so every check fails until it is.
 */
public final class SignatureVerifier {
    private static final String SERVER_PUBLIC_KEY = "";

    private SignatureVerifier() {
    }

    /** SHA-256 of the jar the program runs from, or null when it does not run from a jar. */
    public static String getJarChecksum() {
        try {
            Path jar = Path.of(SignatureVerifier.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (!Files.isRegularFile(jar)) return null;
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(jar)));
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean verifySignatureInt(String nonce, String user, int days, String sig) {
        return verify(sig, nonce, user, Integer.toString(days));
    }

    public static boolean verifySignatureLong(String user, String name, long tick, String token) {
        return verify(token, user, name, Long.toString(tick));
    }

    public static boolean verifyWithDigest(String nonce, String user, String version, String platform,
                                           byte[] data, String publicKey, String iv, String sig) {
        try {
            String digest = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(data));
            return verify(sig, nonce, user, version, platform, digest, publicKey, iv);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean verify(String signatureB64, String... fields) {
        if (signatureB64 == null) return false;
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(SERVER_PUBLIC_KEY)));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(key);
            signature.update(String.join("|", fields).getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getDecoder().decode(signatureB64));
        } catch (Exception e) {
            return false;
        }
    }
}
