package app.zalvavio;

import org.json.JSONException;
import org.json.JSONObject;

/** The panel ↔ character line format: one JSON object per line, {"t": type, "d": data}. */
public final class PanelProtocol {

    private PanelProtocol() {
    }

    /** The message of one line, or null when the line is null or not a JSON object. */
    public static JSONObject parseLine(String line) {
        if (line == null) {
            return null;
        }
        try {
            return new JSONObject(line);
        } catch (JSONException e) {
            return null;
        }
    }

    /** One line for the message; a null data object is left out. */
    public static String encodeLine(String type, JSONObject data) {
        JSONObject message = new JSONObject().put("t", type);
        if (data != null) {
            message.put("d", data);
        }
        return message.toString();
    }
}
