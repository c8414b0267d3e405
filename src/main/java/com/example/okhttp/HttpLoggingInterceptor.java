/*
 * Writes a readable trace of each exchange to a java.util.logging Logger. intercept logs the
 * request, times the rest of the chain, then logs the response, or logs the failure and rethrows
 * it. logRequest and logResponse read printLevel to decide how much to print. Every line goes
 * through log, so all output shares one logger and one level. The response is returned as the
 * chain produced it.
 */
package com.example.okhttp;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * 网络日志拦截器：按 printLevel 打印请求与响应。
 * BASIC: request line and response status line; HEADERS: also the headers; BODY: also text bodies
 * (JSON, text, XML, forms). The response body is read from a peeked copy, so the caller can still
 * read it. Binary bodies (images, files, multipart uploads) are named but not printed.
 * Messages go to the java.util.logging Logger named by the tag, at logLevel.
 */
public class HttpLoggingInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /** Text bodies longer than this are cut when printed. */
    private static final long MAX_BODY_BYTES = 256 * 1024;

    public enum Level {
        NONE,       //不打印log
        BASIC,      //只打印 请求首行 和 响应首行
        HEADERS,    //打印请求和响应的所有 Header
        BODY        //所有数据全部打印
    }

    /**
     * volatile, so a level set from another thread applies to the next request; NONE skips all
     * logging, timing and body copying.
     */
    private volatile Level printLevel = Level.NONE;
    private java.util.logging.Level logLevel = java.util.logging.Level.INFO;
    private final Logger logger;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setLogLevel(java.util.logging.Level level) {
        logLevel = level;
    }

    private void log(String message) {
        logger.log(logLevel, message);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.NONE) {
            return chain.proceed(request);
        }
        logRequest(request);

        // The clock starts after logRequest, so the printed time covers only the rest of the
        // chain, not the logging of the request.
        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        logResponse(response, tookMs);
        return response;
    }

    private void logRequest(Request request) throws IOException {
        boolean logHeaders = printLevel == Level.HEADERS || printLevel == Level.BODY;
        boolean logBody = printLevel == Level.BODY;
        RequestBody body = request.body();

        log("--> " + request.method() + ' ' + request.url());
        if (logHeaders) {
            // Content-Type and Content-Length are read from the body object; a length of -1 means
            // unknown and is left out.
            if (body != null) {
                if (body.contentType() != null) {
                    log("Content-Type: " + body.contentType());
                }
                if (body.contentLength() != -1) {
                    log("Content-Length: " + body.contentLength());
                }
            }
            logHeaders(request.headers());
        }
        if (logBody && body != null) {
            if (isText(body.contentType())) {
                Buffer buffer = new Buffer();
                // The whole request body is written into an in-memory buffer; readText then prints
                // at most MAX_BODY_BYTES (262144) of it.
                body.writeTo(buffer);
                log("");
                log(readText(buffer, charsetOf(body.contentType())));
            } else {
                log("(body of " + body.contentType() + " not printed)");
            }
        }
        log("--> END " + request.method());
    }

    private void logResponse(Response response, long tookMs) throws IOException {
        boolean logHeaders = printLevel == Level.HEADERS || printLevel == Level.BODY;
        boolean logBody = printLevel == Level.BODY;

        log("<-- " + response.code() + ' ' + response.message() + ' ' + response.request().url()
                + " (" + tookMs + "ms)");
        if (logHeaders) {
            logHeaders(response.headers());
        }
        ResponseBody body = response.body();
        if (logBody && body != null) {
            MediaType contentType = body.contentType();
            if (isText(contentType)) {
                // peekBody copies up to MAX_BODY_BYTES into a separate body and leaves the
                // original unread for the caller; a longer body is printed only up to that size.
                ResponseBody copy = response.peekBody(MAX_BODY_BYTES);
                log("");
                log(new String(copy.bytes(), charsetOf(contentType)));
            } else {
                log("(body of " + contentType + " not printed)");
            }
        }
        log("<-- END HTTP");
    }

    private void logHeaders(Headers headers) {
        for (int i = 0, count = headers.size(); i < count; i++) {
            log(headers.name(i) + ": " + headers.value(i));
        }
    }

    private static String readText(Buffer buffer, Charset charset) {
        // size is the smaller of the buffered bytes and 262144, so a 300000-byte form prints its
        // first 262144 bytes; an EOFException yields an empty string.
        long size = Math.min(buffer.size(), MAX_BODY_BYTES);
        try {
            return buffer.readString(size, charset);
        } catch (java.io.EOFException e) {
            return "";
        }
    }

    private static Charset charsetOf(MediaType contentType) {
        // A missing type, or a type with no charset parameter, decodes as UTF-8;
        // "application/json; charset=GBK" decodes as GBK.
        return contentType == null ? UTF8 : contentType.charset(UTF8);
    }

    /** Text, JSON, XML, HTML and urlencoded forms are printable; anything else is not. */
    private static boolean isText(MediaType contentType) {
        if (contentType == null) {
            return false;
        }
        if ("text".equals(contentType.type())) {
            return true;
        }
        // Subtypes are lower-cased and matched by substring, so "vnd.api+json" counts as text and
        // image/png does not; a null type returns false, and its body is reported as not printed.
        String subtype = contentType.subtype().toLowerCase();
        return subtype.contains("json") || subtype.contains("xml") || subtype.contains("html")
                || subtype.contains("x-www-form-urlencoded");
    }
}
