/*
 * Part of the small working replacement for the app's backend server (see ReplacementServer).
 * One parsed request: the query string (GET) and the body (POST, either
 * application/x-www-form-urlencoded or multipart/form-data, whose file parts are kept as bytes with
 * their file name). Parameter names match without regard to case, and '_' in them is ignored, so
 * page_index, PageIndex and pageIndex are one name.
 */
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiRequest {

    /** A file part of a multipart request. */
    public static final class UploadedFile {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        UploadedFile(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static final Pattern PART_NAME = Pattern.compile("(?i);\\s*name=\"([^\"]*)\"");
    private static final Pattern PART_FILE_NAME = Pattern.compile("(?i);\\s*filename=\"([^\"]*)\"");
    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?");

    public final String method;
    public final String path;
    public final Store store;
    /** "http://host:port" as the client addressed the server (its Host header). */
    public final String baseUrl;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Map<String, UploadedFile> files = new LinkedHashMap<String, UploadedFile>();
    final List<String> cookies = new ArrayList<String>();

    ApiRequest(HttpExchange exchange, Store store, String fallbackBaseUrl) throws IOException {
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath();
        this.store = store;
        String host = exchange.getRequestHeaders().getFirst("Host");
        this.baseUrl = host == null || host.isEmpty() ? fallbackBaseUrl : "http://" + host;
        parseUrlEncoded(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0) {
            if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
                Matcher m = BOUNDARY.matcher(contentType);
                if (!m.find()) {
                    throw new ApiException(400, "multipart 请求缺少 boundary");
                }
                parseMultipart(body, m.group(1));
            } else {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
            }
        }
    }

    /** The value of the first of these names that is present and not empty, else null. */
    public String param(String... names) {
        for (String name : names) {
            String value = params.get(normalise(name));
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return null;
    }

    /** Like param, but a missing value is a business error with this message. */
    public String require(String message, String... names) {
        String value = param(names);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiException(message);
        }
        return value.trim();
    }

    /** An int parameter; missing gives def, and text that is no number is a business error. */
    public int intParam(int def, String... names) {
        String value = param(names);
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiException("参数格式错误: " + names[0]);
        }
    }

    /** The file part under the first of these names that is present, else null. */
    public UploadedFile file(String... names) {
        for (String name : names) {
            UploadedFile file = files.get(normalise(name));
            if (file != null) {
                return file;
            }
        }
        return null;
    }

    /**
     * The user who calls: the one whose token the Token parameter holds; without a valid Token, the
     * user the first present positional parameter among these names identifies (as a token, an ID,
     * a UserName, a UserNo or a Phone). Null when neither finds one.
     */
    public JsonObject caller(String... positionalNames) {
        JsonObject user = store.userByToken(param("Token"));
        if (user == null) {
            String hint = param(positionalNames);
            if (hint != null) {
                user = store.user(hint);
            }
        }
        return user;
    }

    /** Like caller, but nobody found is the business error "please log in". */
    public JsonObject requireCaller(String... positionalNames) {
        JsonObject user = caller(positionalNames);
        if (user == null) {
            throw new ApiException(2, "请先登录");
        }
        return user;
    }

    /** A server path such as "/files/a.png" made absolute on the address the client used. */
    public String absolute(String pathOrUrl) {
        if (pathOrUrl == null || pathOrUrl.isEmpty() || !pathOrUrl.startsWith("/")) {
            return pathOrUrl;
        }
        return baseUrl + pathOrUrl;
    }

    /** Adds a Set-Cookie header to the answer. */
    public void setCookie(String cookie) {
        cookies.add(cookie);
    }

    /** The parameters for the log line, with passwords hidden and the common ones left out. */
    String describe() {
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            String key = e.getKey();
            if (key.equals("os") || key.equals("model") || key.equals("appversion") || key.equals("channel")
                    || key.equals("systemversioncode") || key.equals("systemversion")) {
                continue;
            }
            boolean secret = key.contains("password") || key.contains("pwd");
            out.append(' ').append(key).append('=').append(secret ? "***" : e.getValue());
        }
        for (Map.Entry<String, UploadedFile> e : files.entrySet()) {
            out.append(' ').append(e.getKey()).append("=<file ").append(e.getValue().fileName)
                    .append(", ").append(e.getValue().bytes.length).append(" bytes>");
        }
        return out.toString();
    }

    static String normalise(String name) {
        return name.replace("_", "").toLowerCase(Locale.ROOT);
    }

    private void put(String name, String value) {
        String key = normalise(name);
        if (!params.containsKey(key)) {
            params.put(key, value);
        }
    }

    private void parseUrlEncoded(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            put(name, value);
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        } catch (IllegalArgumentException e) {
            throw new ApiException(400, "参数编码错误");
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        // A leading CRLF lets the first delimiter be found like the others.
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int at = indexOf(data, delimiter, 0);
        while (at >= 0) {
            int partStart = at + delimiter.length;
            if (partStart + 1 < data.length && data[partStart] == '-' && data[partStart + 1] == '-') {
                return;
            }
            partStart += 2; // CRLF after the delimiter
            int next = indexOf(data, delimiter, partStart);
            if (next < 0) {
                throw new ApiException(400, "multipart 请求不完整");
            }
            byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int split = indexOf(data, headerEnd, partStart);
            if (split < 0 || split > next) {
                throw new ApiException(400, "multipart 请求不完整");
            }
            String headers = new String(data, partStart, split - partStart, StandardCharsets.UTF_8);
            int contentStart = split + headerEnd.length;
            byte[] content = new byte[next - contentStart];
            System.arraycopy(data, contentStart, content, 0, content.length);
            addPart(headers, content);
            at = next;
        }
    }

    private void addPart(String headers, byte[] content) {
        String disposition = null;
        String type = null;
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            if (name.equals("content-disposition")) {
                disposition = line.substring(colon + 1);
            } else if (name.equals("content-type")) {
                type = line.substring(colon + 1).trim();
            }
        }
        if (disposition == null) {
            return;
        }
        Matcher nameMatch = PART_NAME.matcher(disposition);
        if (!nameMatch.find()) {
            return;
        }
        String name = nameMatch.group(1);
        Matcher fileMatch = PART_FILE_NAME.matcher(disposition);
        if (fileMatch.find()) {
            String key = normalise(name);
            if (!files.containsKey(key)) {
                files.put(key, new UploadedFile(fileMatch.group(1), type, content));
            }
        } else {
            put(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
