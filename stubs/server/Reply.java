/*
 * Part of the small working replacement for the app's backend server (see ReplacementServer).
 * A successful answer: the server wraps it in the envelope {code:0, message, data, RecordCount}.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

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

    /** One page (page_index from 1; 0 is the first page too) of the rows; RecordCount is the total. */
    static Reply page(ApiRequest req, List<JsonObject> rows) {
        JsonArray data = new JsonArray();
        for (JsonObject row : pageOf(req, rows)) {
            data.add(row.deepCopy());
        }
        return Reply.ok(data).count(rows.size());
    }

    static List<JsonObject> pageOf(ApiRequest req, List<JsonObject> rows) {
        int index = Math.max(1, req.intParam(1, "page_index"));
        int size = req.intParam(rows.size(), "page_size");
        if (size <= 0) {
            return new ArrayList<JsonObject>();
        }
        long from = (long) (index - 1) * size;
        if (from >= rows.size()) {
            return new ArrayList<JsonObject>();
        }
        return rows.subList((int) from, (int) Math.min(rows.size(), from + size));
    }
}
