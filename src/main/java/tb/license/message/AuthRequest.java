package tb.license.message;

import org.json.JSONObject;

/** The first frame on the licence socket: who logs in, with what, and the key for the bundle. */
public class AuthRequest {
    private final JSONObject payload = new JSONObject();

    public AuthRequest(String user, String password, String server, String character,
                       String nonce, String jarChecksum, String language, String publicKey) {
        payload.put("user", user).put("password", password).put("server", server).put("character", character)
                .put("nonce", nonce).put("jarChecksum", jarChecksum).put("language", language)
                .put("publicKey", publicKey);
    }

    public Frame build() {
        return new Frame("auth", payload);
    }
}
