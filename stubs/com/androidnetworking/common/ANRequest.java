// Small working replacement for Fast Android Networking: a request built by
// AndroidNetworking.post(url)...build(); getAsString sends a real HTTP POST (HttpURLConnection) on a
// worker thread and answers on the main thread. The setting (system property)
// "androidnetworking.redirect", when set to a base URL such as http://127.0.0.1:8080, sends every
// request there instead, with the named URL's path, so that runs and tests stay on this machine.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class ANRequest {

    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;

    private final String url;
    private final JSONObject body;
    private final Object tag;
    private final Map<String, String> headers;
    private final Priority priority;

    private ANRequest(PostRequestBuilder builder) {
        this.url = builder.url;
        this.body = builder.body;
        this.tag = builder.tag;
        this.headers = new LinkedHashMap<>(builder.headers);
        this.priority = builder.priority;
    }

    public static class PostRequestBuilder {
        private final String url;
        private JSONObject body;
        private Object tag;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private Priority priority = Priority.HIGH;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        /** The JSON sent as the request body (Content-Type application/json unless a header says otherwise). */
        public PostRequestBuilder addJSONObjectBody(JSONObject jsonObject) {
            this.body = jsonObject;
            return this;
        }

        public PostRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /** Adds a request header; a later value for the same name replaces the earlier one. */
        public PostRequestBuilder addHeaders(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }

    /**
     * Sends the POST on a worker thread. On the main thread the listener then gets onResponse with
     * the body of a 2xx answer, or onError with an ANError (holding the response for other
     * statuses, or the IOException when no answer came).
     */
    public void getAsString(final StringRequestListener listener) {
        // One daemon thread per request; the library runs requests on a shared executor ordered by
        // priority.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                String text = null;
                ANError error;
                try {
                    ANError.Response response = send();
                    if (response.code() >= 200 && response.code() < 300) {
                        text = response.body();
                        error = null;
                    } else {
                        error = new ANError(response);
                    }
                } catch (Exception e) {
                    error = new ANError(e);
                }
                final String answer = text;
                final ANError failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) listener.onResponse(answer);
                        else listener.onError(failure);
                    }
                });
            }
        }, "AndroidNetworking-" + (tag == null ? "request" : tag));
        worker.setDaemon(true);
        worker.start();
    }

    private ANError.Response send() throws IOException {
        URL target = new URL(url);
        String redirect = System.getProperty("androidnetworking.redirect");
        if (redirect != null) {
            target = new URL(new URL(redirect), target.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            boolean hasContentType = false;
            for (Map.Entry<String, String> h : headers.entrySet()) {
                connection.setRequestProperty(h.getKey(), h.getValue());
                if (h.getKey().equalsIgnoreCase("Content-Type")) hasContentType = true;
            }
            if (!hasContentType) connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            byte[] payload = (body == null ? "" : body.toString()).getBytes(StandardCharsets.UTF_8);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(payload);
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = in == null ? "" : readAll(in);
            return new ANError.Response(code, connection.getResponseMessage(), text, url);
        } finally {
            connection.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) bytes.write(buffer, 0, n);
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
