package com.example.okhttp.cookie;

import com.example.okhttp.cookie.store.CookieStore;

import java.io.IOException;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the cookies kept in the CookieStore with every request and keeps the Set-Cookie headers of
 * every response. A request that already has a Cookie header is sent as it is.
 */
public class CookieInterceptor implements Interceptor {
    private final CookieStore cookieStore;

    public CookieInterceptor(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        if (request.header("Cookie") == null) {
            List<Cookie> cookies = cookieStore.loadForRequest(url);
            if (!cookies.isEmpty()) {
                request = request.newBuilder().header("Cookie", cookieHeader(cookies)).build();
            }
        }
        Response response = chain.proceed(request);
        List<Cookie> received = Cookie.parseAll(url, response.headers());
        if (!received.isEmpty()) {
            cookieStore.saveFromResponse(url, received);
        }
        return response;
    }

    /**
     * "name=value; name2=value2", the form of a Cookie request header.
     */
    public static String cookieHeader(List<Cookie> cookies) {
        StringBuilder header = new StringBuilder();
        for (int i = 0; i < cookies.size(); i++) {
            if (i > 0) {
                header.append("; ");
            }
            Cookie cookie = cookies.get(i);
            header.append(cookie.name()).append('=').append(cookie.value());
        }
        return header.toString();
    }
}
