/*
 * Sends a form-encoded POST from a new thread per call and posts the outcome back to the main
 * looper, so callbacks may touch views. request builds the body, applies the jl.host override and
 * turns a non-200 status into HttpStatusException, which post unpacks into a status code for
 * onFailure.
 */
package com.jl.sdk.httpnew;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jl.sdk.config.WebApi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Form POST on a background thread; the reply or the failure is handed to the callback on the
 * main thread. The system property jl.host, when set, replaces the leading WebApi.HOST.
 */
public class UrlHttpUtil {

    /**
     * The caller's thread never waits. An IOException, including a non-200 status, leads to
     * onFailure; otherwise onResponse gets the body.
     */
    public static void post(Context context, final String url, final Map<String, String> params, final CallBackString callBack) {
        // Created on the calling thread but bound to the main looper, so callbacks land on the
        // main thread from any caller.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = request(url, params);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResponse(body);
                        }
                    });
                } catch (final IOException e) {
                    // A status is known only for HttpStatusException; connection failures and
                    // timeouts report -1. A null message arrives as the string "null" through
                    // String.valueOf.
                    final int status = e instanceof HttpStatusException ? ((HttpStatusException) e).status : -1;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(status, String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    private static String request(String url, Map<String, String> params) throws IOException {
        String host = System.getProperty("jl.host");
        if (host != null && url.startsWith(WebApi.HOST)) {
            url = host + url.substring(WebApi.HOST.length());
        }
        StringBuilder form = new StringBuilder();
        // Pairs are joined with & in the map's iteration order. Keys and values are URL-encoded as
        // UTF-8, and a null value is sent empty, so {a=1, b=null} gives a=1&b=.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Both timeouts are 10 seconds in milliseconds, so a silent server ends in an
            // IOException instead of a hung thread.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            // Anything but 200, other 2xx codes included, fails with the server's status and
            // reason phrase.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new HttpStatusException(status, connection.getResponseMessage());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The whole body is buffered in memory in 4 KB reads and decoded as UTF-8 whatever
            // charset the response declares.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // Runs on success and on failure alike, releasing the connection.
            connection.disconnect();
        }
    }

    /**
     * Carries the HTTP status along the IOException path, so post can tell a server refusal from a
     * network error.
     */
    private static class HttpStatusException extends IOException {
        final int status;

        HttpStatusException(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }
}
