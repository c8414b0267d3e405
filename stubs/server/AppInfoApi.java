/*
 * Part of the small working replacement for the app's backend server (see ReplacementServer).
 * The app's own information and its web pages:
 * - /api/GetVersionNo (GET, os from the common parameters): the newest version of the app for
 *   that os, from the table AppVersions {Os, Version (the versionCode as decimal text),
 *   VersionName, VersionDesc, UpdateUrl (a /files/ path of the package, sent as an absolute URL
 *   on the address the client used), IsEnforceUpdate}. Newest is the highest Version.
 * - The plain HTML pages the "me" tab opens in its WebView: /web/service (the service page),
 *   /web/exam (the exam page of the user whose login token the query's token holds; without a
 *   valid token it asks to log in) and /web/feedback (the feedback page; uid names the user).
 *   Answered with HTTP 200 and text/html, outside the JSON envelope.
 */
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.function.Function;

final class AppInfoApi {

    private AppInfoApi() {
    }

    static void register(Routes routes, HttpServer http, final Store store) {
        routes.add("/api/GetVersionNo", AppInfoApi::versionNo);
        for (final String page : new String[]{"/web/service", "/web/exam", "/web/feedback"}) {
            http.createContext(page, new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    servePage(exchange, store, AppInfoApi::page);
                }
            });
        }
    }

    /** os → {Version, VersionDesc, UpdateUrl, IsEnforceUpdate} of the newest version for it. */
    static Reply versionNo(ApiRequest req) {
        String os = req.require("缺少参数 os", "os");
        JsonObject newest = null;
        for (JsonObject row : req.store.table("AppVersions")) {
            if (os.equalsIgnoreCase(Store.text(row, "Os"))
                    && (newest == null || versionCode(row) > versionCode(newest))) {
                newest = row;
            }
        }
        if (newest == null) {
            throw new ApiException("暂无版本信息");
        }
        JsonObject data = new JsonObject();
        data.addProperty("Version", Store.text(newest, "Version"));
        data.addProperty("VersionDesc", Store.text(newest, "VersionDesc"));
        data.addProperty("UpdateUrl", req.absolute(Store.text(newest, "UpdateUrl")));
        data.addProperty("IsEnforceUpdate", newest.get("IsEnforceUpdate").getAsBoolean());
        return Reply.ok(data);
    }

    private static long versionCode(JsonObject row) {
        return Long.parseLong(Store.text(row, "Version"));
    }

    /** Answers an HTML page from the pages' function (null: no such page, 404), outside the envelope. */
    static void servePage(HttpExchange exchange, Store store, Function<ApiRequest, String> pages) throws IOException {
        ApiRequest req = new ApiRequest(exchange, store, null);
        String html;
        synchronized (store) {
            html = pages.apply(req);
        }
        int status = html == null ? 404 : 200;
        if (html == null) {
            html = html("页面不存在", "<p>没有这个页面: " + escape(req.path) + "</p>");
        }
        ReplacementServer.log(exchange.getRequestMethod() + " " + req.path + req.describe() + " -> page " + status);
        byte[] body = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The page of this path, or null when there is none. */
    private static String page(ApiRequest req) {
        String path = req.path.toLowerCase(Locale.ROOT);
        if (path.equals("/web/exam")) {
            JsonObject user = req.store.userByToken(req.param("token"));
            if (user == null) {
                return html("我的考试", "<p>请先登录后再查看您的考试。</p>");
            }
            return html("我的考试", "<p>" + escape(Store.text(user, "NickName")) + "，您好。</p>"
                    + "<p>您当前没有待参加的考试。</p>");
        }
        if (path.equals("/web/feedback")) {
            JsonObject user = req.store.find("Users", "ID", req.param("uid"));
            String greeting = user == null ? "" : "<p>" + escape(Store.text(user, "NickName")) + "，您好。</p>";
            return html("意见反馈", greeting + "<p>使用中遇到问题或有任何建议，请拨打客服电话告诉我们。</p>"
                    + "<p><a href=\"tel:4000000000\">拨打客服电话</a></p>");
        }
        if (path.equals("/web/service")) {
            return html("24小时服务", "<p>会议直播、线下报名、培训考试与会场签到，全天为您服务。</p>"
                    + "<p><a href=\"tel:4000000000\">拨打客服电话</a></p>");
        }
        return null;
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + title + "</title></head>\n<body><h2>" + title + "</h2>\n" + body + "\n</body></html>\n";
    }

    static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
