/*
 * Single-method target to which Log and its reporters write leveled, scoped records.
 */
package app.log;

import com.google.gson.JsonObject;

public interface LogSink {
    void write(String level, String scope, String code, JsonObject fields);
}
