package com.example.onlinestudy.support;

import com.example.okhttp.config.HttpConfigurator;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.UserInfo;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.rules.ExternalResource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import server.ReplacementServer;
import server.Store;

/**
 * A JUnit rule that starts a fresh replacement server (stubs/server) from stubs/server/seed.json
 * for each test, points the app at it (ServerPrefs base URL and HttpConfigurator) and stops it
 * after the test. Use it as {@code @Rule public TestServer server = new TestServer();}.
 */
public class TestServer extends ExternalResource {

    public static final String SEED = "stubs/server/seed.json";

    private ReplacementServer server;

    @Override
    protected void before() throws IOException {
        server = ReplacementServer.start(SEED);
        PrefsManager.getServerPrefs().setBaseUrls(server.url(), "test");
        HttpConfigurator.getInstance().setBaseUrl(server.url());
    }

    @Override
    protected void after() {
        server.stop();
        // The loading dialog is kept in a static field, which outlives the test's screens.
        LoadingDialogUtils.dismissLoading();
    }

    /** "http://127.0.0.1:PORT" */
    public String url() {
        return server.url();
    }

    /** The server's in-memory data, to check what a screen's calls changed. */
    public Store store() {
        return server.store();
    }

    /** The SMS code the server generated for this mobile and still waits for, else null. */
    public String smsCode(String mobile) {
        return server.store().smsCode(mobile);
    }

    /** POSTs a form (name, value, name, value, ...) to a path and returns the answer's envelope. */
    public JsonObject post(String path, String... namesAndValues) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            form.append(form.length() == 0 ? "" : "&")
                    .append(URLEncoder.encode(namesAndValues[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            return JsonParser.parseString(new String(body.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Logs the user in through the server's Login call and stores the answer as the app does
     * (UserPrefs.saveUserInfo), so the app runs as that user.
     */
    public UserInfo loginAs(String account, String password) throws IOException {
        JsonObject envelope = post("/api/Login", "account", account, "password", password);
        if (envelope.get("code").getAsInt() != 0) {
            throw new AssertionError("Login of " + account + " failed: " + envelope);
        }
        UserInfo user = new Gson().fromJson(envelope.get("data"), UserInfo.class);
        PrefsManager.getUserPrefs().saveUserInfo(user);
        return user;
    }

    public UserInfo loginAs(SeedUsers.SeedUser user) throws IOException {
        return loginAs(user.userName, user.password);
    }
}
