package tb.license.message;

import org.json.JSONObject;

/** One licence-server WebSocket message: {"type": ..., "payload": {...}}. */
public class Frame {
    public final String type;
    public final JSONObject payload;

    public Frame(String type, JSONObject payload) {
        this.type = type;
        this.payload = payload;
    }

    /** Throws org.json.JSONException when the text is not a JSON object. */
    public static Frame parse(String text) {
        JSONObject json = new JSONObject(text);
        return new Frame(json.optString("type", null), json.optJSONObject("payload"));
    }

    public String toJson() {
        return new JSONObject().put("type", type).put("payload", payload == null ? new JSONObject() : payload).toString();
    }
}
