package com.example.okhttp.config;

/**
 * 网络请求的全局配置：服务器地址（host）与应用名称。
 * ApiClient builds every relative path against the host held here.
 */
public class HttpConfigurator {

    private static HttpConfigurator instance;

    private String host;
    private String appName;
    private String debugUrl;

    public static HttpConfigurator getInstance() {
        if (instance == null) {
            synchronized (HttpConfigurator.class) {
                if (instance == null) {
                    instance = new HttpConfigurator();
                }
            }
        }
        return instance;
    }

    public HttpConfigurator setHost(String host) {
        this.host = host;
        return this;
    }

    /** The server chosen in the settings; it becomes the host of every later request. */
    public HttpConfigurator setBaseUrl(String baseUrl) {
        return setHost(baseUrl);
    }

    public HttpConfigurator setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public HttpConfigurator setDebugUrl(String debugUrl) {
        this.debugUrl = debugUrl;
        return this;
    }

    public String getHost() {
        return host;
    }

    /** A full URL is kept as it is; a path is put after the host. */
    public String getUrl(String pathOrUrl) {
        if (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) {
            return pathOrUrl;
        }
        return host + pathOrUrl;
    }
}
