/*
 * Converts character launch data to and from a JSON object with short keys. toJson writes a null
 * position or language as an empty string, and fromJson gives null for absent string keys and 0
 * for an absent depth.
 */
package app.zalvavio;

import org.json.JSONObject;

/**
 * Launch data for a character process. On the wire it is JSON with the
 * short keys below.
 */
public final class CharInfo {

	public String user;
	public int depth;
	public String position;
	public String name;
	public String server;
	public String board;
	public String botStyle;
	public String encKey;
	public String sessionKey;
	/** Language for this character's UI; {@code null} when unset. */
	public String language;

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		json.put("u", user);
		json.put("d", depth);
		json.put("p", position == null ? "" : position);
		json.put("n", name);
		json.put("s", server);
		json.put("b", board);
		json.put("bs", botStyle);
		json.put("ek", encKey);
		json.put("sk", sessionKey);
		json.put("l", language == null ? "" : language);
		return json;
	}

	public static CharInfo fromJson(JSONObject json) {
		CharInfo info = new CharInfo();
		info.user = json.optString("u", null);
		info.depth = json.optInt("d", 0);
		// A null position was written as "", so it reads back as an empty string, not null.
		info.position = json.optString("p", null);
		info.name = json.optString("n", null);
		info.server = json.optString("s", null);
		info.board = json.optString("b", null);
		info.botStyle = json.optString("bs", null);
		info.encKey = json.optString("ek", null);
		info.sessionKey = json.optString("sk", null);
		String language = json.optString("l", "");
		// Round trip: null language becomes "l": "" and then null again, while a set language
		// passes unchanged.
		info.language = language.isEmpty() ? null : language;
		return info;
	}
}
