/*
 * Holds one process-wide OkHttp setup and runs requests with it. The constructor fills a shared
 * builder with a cookie interceptor, a disk cache, a network interceptor that rewrites response
 * cache headers, optional debug logging and a one-minute connect timeout. getOkHttpClient must be
 * called before enqueueRequest or requestSync, since those use the client field that only
 * getOkHttpClient assigns. Asynchronous results are parsed with Gson and handed to a
 * ResultCallback on the main thread through onSuccess and onFailure. The SSL methods change only
 * the builder, so they take effect at the next getOkHttpClient call.
 */
package com.example.okhttp;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.cookie.store.CookieStore;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.lang.reflect.Modifier;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpClientManager {
    private static final String LOG_TAG = "OkHttp_24HMB";
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the size cap given to the okhttp3.Cache in the app
     * cache directory.
     */
    public static final int CACHE_SIZE_BYTES = 10 * 1024 * 1024;// 10MB
    /**
     * 60 * 60 * 24 = 86,400 seconds, written as max-age into every response that comes from the
     * network.
     */
    public static final int MAX_AGE_SECONDS = 60 * 60 * 24;// 1天
    public static final int RETRY_COUNT = 1;
    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * half-built manager.
     */
    private static volatile OkHttpClientManager instance;
    private Handler mainHandler;
    private OkHttpClient.Builder clientBuilder;
    private OkHttpClient client;
    private Gson gson;

    /**
     * The context is used only by the first call, which builds the instance; later calls return
     * that instance and ignore their argument.
     */
    public static OkHttpClientManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OkHttpClientManager.class) {
                if (instance == null) {
                    instance = new OkHttpClientManager(context);
                }
            }
        }
        return instance;
    }

    private OkHttpClientManager(Context context) {
        clientBuilder = new OkHttpClient.Builder();

        //设置默认的cookie策略容器
        clientBuilder.addInterceptor(new com.example.okhttp.cookie.CookieInterceptor(new
                                                                                 CookieStore(
                context)));

        //设置默认缓存
        clientBuilder.cache(new okhttp3.Cache(context.getCacheDir(),
                                                   CACHE_SIZE_BYTES));
        //设置默认缓存策略
        clientBuilder.addNetworkInterceptor(new Interceptor() {
            @Override public Response intercept(Interceptor.Chain chain) throws IOException {
                return chain.proceed(chain.request()).newBuilder()
                        //清除头信息
                        .removeHeader("Pragma")
                        .header("Cache-Control", String.format("max-age=%d", MAX_AGE_SECONDS))
                        .build();
            }
        });

        //设置日志拦截器
        if (DebugUtils.isDebuggable(context)) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(LOG_TAG);
            //可以设置请求过滤的水平
            logging.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
            //设置打印数据的级别
            logging.setLogLevel(Level.INFO);
            clientBuilder.addInterceptor(logging);
            OkLogger.setDebug(true);
        }

        //超时配置
        clientBuilder.connectTimeout(1, TimeUnit.MINUTES);

        // Bound to the main looper, so the Runnables posted by onSuccess and onFailure run on the
        // UI thread.
        mainHandler = new Handler(Looper.getMainLooper());

        //此方式主要能忽略final变量
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23, Gson also skips final fields; below that, plain Gson skips only
            // transient and static fields, so final fields are still read and written there.
            gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).create();
        } else {
            gson = new Gson();
        }
    }

    public Handler getHandler() {
        return mainHandler;
    }

    /**
     * Each call builds a new OkHttpClient from the current builder and replaces client, so builder
     * changes, including SSL settings, reach requests only after this is called again.
     */
    public OkHttpClient getOkHttpClient() {
        client = clientBuilder.build();
        return client;
    }

    /**
     * The builder is returned as is; changes made to it apply only after the next getOkHttpClient
     * call.
     */
    public OkHttpClient.Builder getClientBuilder() {
        return clientBuilder;
    }

    /*******************
     * 异步请求 ResultCallback 是异步回掉的内容封装，内置Handler机制，会转主线程处理
     ********************/
    public okhttp3.Call enqueueRequest(final Request request,
                                               final ResultCallback callback, final
                                                       Context context) {
        // onBefore runs at once on the calling thread, before the call is queued.
        callback.onBefore(request);

        // client is null until getOkHttpClient has run once.
        okhttp3.Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // A null context gets no result; a Service or another non-Activity context always
                // does. While an Activity is finishing, the result is dropped and neither onError
                // nor onAfter runs.
                if (context != null && !(context instanceof Activity && ((Activity) context).isFinishing())) {
                    OkHttpClientManager.this.onFailure(request, e, null, callback);
                }
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response)
                    throws IOException {
                // A response dropped here is closed in the else branch, so its connection is not
                // left open.
                if (context != null && !(context instanceof Activity && ((Activity) context).isFinishing())) {
                    //请求发生错误
                    if (response.code() >= 400 && response.code() <= 599) {
                        try {
                            OkHttpClientManager.this.onFailure(request,
                                      new RuntimeException(response.body().string())
                                    , null, callback);
                        } catch (IOException e) {
                            e.printStackTrace();
                            OkHttpClientManager.this.onFailure(request, e, null, callback);
                        }
                        return;
                    }
                    try {
                        // A String callback gets the raw body text, with no check of any code
                        // field.
                        if (callback.type == java.lang.String.class) {
                            onSuccess(response.body().string(), callback);
                        } else {
                            Reader reader = response.body().charStream();
                            // Otherwise the body is streamed into the type the callback names, and
                            // only code == 0 counts as success; {"code":1,"message":"x"} gives
                            // onError(request, bare RuntimeException, "x").
                            ApiResponse data = gson.fromJson(reader, callback.type);
                            if (data != null && data.code == 0) {
                                onSuccess(data, callback);
                            } else {
                                OkHttpClientManager.this.onFailure(request, new RuntimeException(),
                                          data == null ?
                                                  null :
                                                  data.message, callback);
                            }
                        }
                    } catch (Exception e) {
                        // Read and parse errors, such as malformed JSON, reach onError with the
                        // response's request, which after a redirect may not be the one passed in.
                        OkHttpClientManager.this.onFailure(response.request(), e, null, callback);
                    } finally {
                        // Runs for both the String and the parsed path, so the body is closed
                        // however parsing ends.
                        response.body().close();
                    }
                } else {
                    response.close();
                }
            }
        });
        // Returned so that the caller can cancel it.
        return call;
    }

    /*******************
     * 同步请求
     ********************/
    public <T> T requestSync(final Request request,
                                       final Class<T> clazz) throws IOException {
        // Blocks the calling thread. There is no status or code check: whatever body comes back,
        // error pages included, is parsed into clazz, and an empty body gives null.
        Response response;
        final okhttp3.Call call = client.newCall(request);

        response = call.execute();
        //处理返回结果
        String body = response.body().string();
        T data = gson.fromJson(body, clazz);
        return data;
    }

    /*******************utils*********************/
    public void onFailure(final Request request, final Exception e,
                          final String message, final
                          ResultCallback callback) {
        // A null callback gets nothing. Otherwise onError and then onAfter run in that order, in
        // one Runnable on the main thread.
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(request, e, message);
                    callback.onAfter();
                }
            });
        }
    }

    public void onSuccess(final Object data,
                          final ResultCallback callback) {
        // Same posting as onFailure, with onSuccess before onAfter.
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(data);
                    callback.onAfter();
                }
            });
        }
    }

    /**
     * 取消请求
     */
    public void cancelTag(Object tag) {
        // Rebuilds the client as a side effect. Clients built from one builder share its
        // dispatcher, so earlier calls are found as well. Only running calls are checked, not
        // queued ones, and a null tag throws on tag.equals.
        for (okhttp3.Call call : getOkHttpClient().dispatcher().runningCalls())
            if (tag.equals(call.request().tag())) call.cancel();
    }

    /*******************
     * 证书配置
     ********************/
    public void setCertificates(InputStream... certificates) {
        // Sets trusted certificates only, with no client key store.
        setSslConfig(certificates, null, null);
    }

    /**
     * Loads each stream as an X.509 certificate into an empty in-memory key store and builds trust
     * managers from it. A null or empty array, or any failure, yields null after the error is
     * printed.
     */
    private TrustManager[] buildTrustManagers(InputStream... certificates) {
        TrustManager[] trustManagers = null;
        if (certificates != null && certificates.length > 0) {
            try {
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                // Create a KeyStore containing our trusted CAs
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null);
                int index = 0;
                // Aliases are the position as text, so two streams are stored as "0" and "1".
                for (InputStream certificate : certificates) {
                    keyStore.setCertificateEntry(Integer.toString(index++),
                                                 certificateFactory.generateCertificate
                                                         (certificate));
                    if (certificate != null) {
                        try {
                            certificate.close();
                        } catch (IOException e) {
                        }
                    }
                }
                // Create a TrustManager that trusts the KeyStore's CAs
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance
                        (TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(keyStore);
                trustManagers = trustManagerFactory.getTrustManagers();

            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Also closes the streams when the loop ends early on an exception.
                for (InputStream certificate : certificates) {
                    if (certificate != null) {
                        try {
                            certificate.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }

        }
        return trustManagers;
    }

    /**
     * Needs both a BKS stream and a password; the same password opens the store and unlocks its
     * keys. A missing argument or any failure yields null.
     */
    private KeyManager[] buildKeyManagers(InputStream bksFile, String password) {
        KeyManager[] keyManagers = null;
        if (bksFile != null && password != null) {
            try {
                KeyStore clientKeyStore = KeyStore.getInstance("BKS");
                clientKeyStore.load(bksFile, password.toCharArray());
                KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance
                        (KeyManagerFactory.getDefaultAlgorithm());
                keyManagerFactory.init(clientKeyStore, password.toCharArray());
                keyManagers = keyManagerFactory.getKeyManagers();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnrecoverableKeyException e) {
                e.printStackTrace();
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return keyManagers;
    }

    /**
     * Errors are only printed; if one is thrown, the builder keeps its earlier socket factory.
     */
    public void setSslConfig(InputStream[] certificates,
                             InputStream bksFile,
                             String password) {
        try {
            TrustManager[] trustManagers = buildTrustManagers(certificates);
            KeyManager[] keyManagers = buildKeyManagers(bksFile, password);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // With no custom trust managers, the combined manager gets null as its custom half and
            // checks against the system store only.
            SystemAndCustomTrustManager systemAndCustomTrustManager = new
                    SystemAndCustomTrustManager(findX509TrustManager(trustManagers));
            sslContext.init(keyManagers, new TrustManager[]{systemAndCustomTrustManager}, new
                    SecureRandom());
            // Applies to the builder only; requests use it after the next getOkHttpClient call.
            clientBuilder.sslSocketFactory(sslContext.getSocketFactory(), systemAndCustomTrustManager);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first X509TrustManager in the array, or null when the array is null or holds
     * none.
     */
    private X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        if (trustManagers == null) {
            return null;
        }
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }

    /**
     * Accepts a server chain if the platform's default trust store accepts it, and otherwise tries
     * the custom CAs.
     */
    private class SystemAndCustomTrustManager implements X509TrustManager {

        private X509TrustManager systemTrustManager;
        private X509TrustManager customTrustManager;

        public SystemAndCustomTrustManager(X509TrustManager customTrustManager) throws
                NoSuchAlgorithmException, KeyStoreException {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance
                    (TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            trustManagerFactory.init((KeyStore) null);
            systemTrustManager = findX509TrustManager(trustManagerFactory.getTrustManagers());
            this.customTrustManager = customTrustManager;
        }

        @Override public void checkClientTrusted(X509Certificate[] x509Certificates, String s)
                throws CertificateException {
        }

        @Override public void checkServerTrusted(X509Certificate[] x509Certificates, String
                s) throws CertificateException {
            // 系统证书校验失败时，再用自定义证书校验
            try {
                systemTrustManager.checkServerTrusted(x509Certificates, s);
            } catch (CertificateException e) {
                // With no custom manager, the system failure is rethrown. If the custom check also
                // fails, its exception propagates instead.
                if (customTrustManager == null) {
                    throw e;
                }
                customTrustManager.checkServerTrusted(x509Certificates, s);
            }
        }

        @Override public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
}
