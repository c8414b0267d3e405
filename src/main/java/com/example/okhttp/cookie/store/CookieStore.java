package com.example.okhttp.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 持久化的cookie容器：按host保存服务器下发的cookie，应用重启后仍然有效。
 * <p>
 * Layout: SharedPreferences file PREFS_NAME; one key per host (HttpUrl.host(), e.g.
 * "api.example"); its value is a JSON array with one object per cookie:
 * {"name","value","domain","path","expiresAt" (epoch ms),"persistent","hostOnly","secure",
 * "httpOnly"}. Session cookies are kept too (persistent false), so a login made in an earlier run
 * still goes out, as the saved token does. Expired cookies are dropped when read or saved.
 * <p>
 * Every instance reads the same file, so a store created later (CookieUtils) sees what the
 * client's store saved.
 */
public class CookieStore implements CookieJar {
    public static final String PREFS_NAME = "okhttp_cookie_store";

    private final SharedPreferences prefs;
    /**
     * host → (name + domain + path → cookie), loaded lazily per host from the file.
     */
    private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();

    public CookieStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A cookie with the same name, domain and path replaces the stored one; one that has already
     * expired (e.g. "max-age=0" on logout) removes it.
     */
    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> newCookies) {
        if (newCookies == null || newCookies.isEmpty()) {
            return;
        }
        Map<String, Cookie> hostCookies = hostCookies(url.host());
        long now = System.currentTimeMillis();
        for (Cookie cookie : newCookies) {
            String key = cookieKey(cookie);
            if (cookie.expiresAt() < now) {
                hostCookies.remove(key);
            } else {
                hostCookies.put(key, cookie);
            }
        }
        persist(url.host(), hostCookies);
    }

    /**
     * The unexpired cookies of url's host whose domain, path and secure flag match url.
     */
    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        Map<String, Cookie> hostCookies = hostCookies(url.host());
        long now = System.currentTimeMillis();
        boolean expired = false;
        Iterator<Cookie> iterator = hostCookies.values().iterator();
        while (iterator.hasNext()) {
            Cookie cookie = iterator.next();
            if (cookie.expiresAt() < now) {
                iterator.remove();
                expired = true;
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        if (expired) {
            persist(url.host(), hostCookies);
        }
        return result;
    }

    private Map<String, Cookie> hostCookies(String host) {
        Map<String, Cookie> hostCookies = cookies.get(host);
        if (hostCookies == null) {
            hostCookies = new HashMap<>();
            String saved = prefs.getString(host, null);
            if (saved != null) {
                try {
                    JSONArray array = new JSONArray(saved);
                    for (int i = 0; i < array.length(); i++) {
                        Cookie cookie = decode(array.getJSONObject(i));
                        hostCookies.put(cookieKey(cookie), cookie);
                    }
                } catch (JSONException | IllegalArgumentException | NullPointerException e) {
                    // A damaged entry is dropped as a whole; the server sets the cookies again.
                    hostCookies.clear();
                }
            }
            cookies.put(host, hostCookies);
        }
        return hostCookies;
    }

    private void persist(String host, Map<String, Cookie> hostCookies) {
        if (hostCookies.isEmpty()) {
            prefs.edit().remove(host).apply();
            return;
        }
        JSONArray array = new JSONArray();
        try {
            for (Cookie cookie : hostCookies.values()) {
                array.put(encode(cookie));
            }
        } catch (JSONException e) {
            return;
        }
        prefs.edit().putString(host, array.toString()).apply();
    }

    private static String cookieKey(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain() + cookie.path();
    }

    private static JSONObject encode(Cookie cookie) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("name", cookie.name());
        object.put("value", cookie.value());
        object.put("domain", cookie.domain());
        object.put("path", cookie.path());
        object.put("expiresAt", cookie.expiresAt());
        object.put("persistent", cookie.persistent());
        object.put("hostOnly", cookie.hostOnly());
        object.put("secure", cookie.secure());
        object.put("httpOnly", cookie.httpOnly());
        return object;
    }

    private static Cookie decode(JSONObject object) throws JSONException {
        Cookie.Builder builder = new Cookie.Builder()
                .name(object.getString("name"))
                .value(object.getString("value"))
                .path(object.getString("path"));
        String domain = object.getString("domain");
        if (object.optBoolean("hostOnly")) {
            builder.hostOnlyDomain(domain);
        } else {
            builder.domain(domain);
        }
        // Only a persistent cookie carries an expiry; a session cookie keeps the builder's default.
        if (object.optBoolean("persistent")) {
            builder.expiresAt(object.getLong("expiresAt"));
        }
        if (object.optBoolean("secure")) {
            builder.secure();
        }
        if (object.optBoolean("httpOnly")) {
            builder.httpOnly();
        }
        return builder.build();
    }
}
