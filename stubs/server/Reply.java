/*
 * Part of the small working replacement for the app's backend server (see ReplacementServer).
 * A successful answer: the server wraps it in the envelope {code:0, message, data, RecordCount}.
 */
package server;

import com.google.gson.JsonArray;

import java.util.Collection;

public final class Reply {

    final Object data;
    String message = "成功";
    Integer recordCount;

    private Reply(Object data) {
        this.data = data;
    }

    /** Success without data. */
    public static Reply ok() {
        return new Reply(null);
    }

    /** Success with data (a JsonElement, a String, a list or any object Gson can write). */
    public static Reply ok(Object data) {
        return new Reply(data);
    }

    public Reply message(String message) {
        this.message = message;
        return this;
    }

    /** RecordCount; when not set it is the size of a list and 0 for anything else. */
    public Reply count(int recordCount) {
        this.recordCount = recordCount;
        return this;
    }

    int recordCount() {
        if (recordCount != null) {
            return recordCount;
        }
        if (data instanceof JsonArray) {
            return ((JsonArray) data).size();
        }
        if (data instanceof Collection) {
            return ((Collection<?>) data).size();
        }
        return 0;
    }
}
