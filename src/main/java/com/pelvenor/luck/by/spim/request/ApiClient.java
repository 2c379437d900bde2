package com.pelvenor.luck.by.spim.request;

import com.loopj.android.http.AsyncHttpClient;

/**
 * The app's HTTP client: android-async-http's AsyncHttpClient, sent through the JVM's HTTP proxy
 * (System properties http.proxyHost and http.proxyPort) when one is set.
 */
public class ApiClient extends AsyncHttpClient {

    public ApiClient() {
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort");
        // The proxy is used only when both properties are set. The port must parse as an int, or
        // the constructor throws.
        if (proxyHost != null && proxyPort != null) {
            setProxy(proxyHost, Integer.parseInt(proxyPort));
        }
    }
}
