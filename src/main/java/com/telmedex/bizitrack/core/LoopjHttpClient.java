/*
 * Wraps one shared loopj AsyncHttpClient for asynchronous GET requests and adds a helper that
 * writes a request's full URL, status code, body, headers and error to the Android debug log.
 */
package com.telmedex.bizitrack.core;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telmedex.bizitrack.model.Positions;

import cz.msebera.android.httpclient.Header;

public class LoopjHttpClient {
    /**
     * One client instance is created once and serves every call, so its settings and thread pool
     * are shared by all callers.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    /**
     * Returns before the request completes, and the outcome arrives later through responseHandler.
     */
    public static void get(String url, RequestParams params, Positions pos, AsyncHttpResponseHandler responseHandler) {
        client.get(url, params, responseHandler);
    }

    public static void debugLoopJ(String tag, String methodName, String url, RequestParams requestParams,
                                  byte[] response, Header[] headers, int statusCode, Throwable t) {
        // The params are appended as a query string, and false asks loopj not to URL-encode the
        // url first.
        Log.d(tag, methodName + ": " + AsyncHttpClient.getUrlWithQueryString(false, url, requestParams));
        Log.d(tag, "status code: " + statusCode);
        if (response != null) {
            // The body bytes are decoded with the platform default charset.
            Log.d(tag, "response: " + new String(response));
        }
        if (headers != null) {
            for (Header header : headers) {
                Log.d(tag, "header: " + header.getName() + ": " + header.getValue());
            }
        }
        if (t != null) {
            Log.d(tag, "error: " + t.toString());
        }
    }
}
