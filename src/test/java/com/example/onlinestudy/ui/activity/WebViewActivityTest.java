/*
 * Checks that WebViewActivity loads exactly the exam URL it is handed, and that this URL carries
 * the logged-in user's name and token. It also checks that the cookie put into CookieManager
 * before the screen starts is the one stored for that URL. fetch() then reads the page over
 * HttpURLConnection with that cookie, and title() takes the <title> text out of it. The test
 * passes that title to the WebView's chrome client, so the activity's title bar can be checked
 * against the page.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.StudyScreens.intentFrom;
import static com.example.onlinestudy.ui.activity.SettingScreens.start;
import static com.example.onlinestudy.ui.activity.SignInScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.webkit.WebView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.UserInfo;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * WebViewActivity opened on the exam page as UserFragment opens it for a logged-in user. The
 * test's WebView loads nothing itself, so the test fetches the page from the URL the WebView was
 * given, with the cookies the WebView holds for it, and hands the page's title to the screen as a
 * WebView does.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void opensTheExamPageOfTheLoggedInUser() throws Exception {
        // loginAs returns the seeded user's record; its token goes into both the cookie and the
        // query string, so the two must agree.
        UserInfo user = server.loginAs(SeedUsers.USER);
        // A cookie an earlier page of the server left for the logged-in user.
        CookieManager.getInstance().setCookie(server.url(), "LoginToken=" + user.getToken());
        // The URL is the configured base URL, then the exam path from string resources, then
        // userName, token and os=android; the assertions below compare against this exact string.
        String url = PrefsManager.getServerPrefs().getBaseUrl()
                + RuntimeEnvironment.getApplication().getString(R.string.hmb_my_exam)
                + "?userName=" + user.getUserName() + "&token=" + user.getToken() + "&os=android";

        WebViewActivity screen = start(WebViewActivity.class,
                intentFrom(host -> WebViewActivity.startPage(host, url)));
        WebView webView = screen.findViewById(R.id.wb_content);

        // The shadow records the last URL given to loadUrl, so this shows the activity loaded the
        // URL from its intent without changing it.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // The exam URL gets back the cookie that was stored for server.url(), so it must lie under
        // the same host; fetch() then sends the value exactly as returned.
        String cookie = CookieManager.getInstance().getCookie(url);
        assertEquals("LoginToken=" + user.getToken(), cookie);
        String page = fetch(url, cookie);
        assertTrue(page, page.contains("张三，您好。"));

        // This is the chrome client the activity installed; calling onReceivedTitle by hand takes
        // the place of a WebView that has finished loading the page.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, title(page));
        assertEquals("我的考试", text(screen, R.id.super_title));
    }

    /**
     * Sends the given Cookie header and asserts a 200 text/html answer. It reads the body in
     * 4096-byte chunks until read returns -1 and decodes it as UTF-8.
     */
    private static String fetch(String url, String cookie) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("Cookie", cookie);
        // getInputStream sends the request, and for an error status it throws here, before the 200
        // check runs.
        try (InputStream in = connection.getInputStream()) {
            assertEquals(200, connection.getResponseCode());
            assertTrue(connection.getContentType().startsWith("text/html"));
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // disconnect runs even when an assertion above fails.
            connection.disconnect();
        }
    }

    /**
     * Returns the text between the first <title> and the next </title>; the reluctant .*? stops at
     * that first closing tag, and without a title the test fails with the page as its message.
     */
    private static String title(String page) {
        Matcher m = Pattern.compile("<title>(.*?)</title>").matcher(page);
        assertTrue(page, m.find());
        return m.group(1);
    }
}
