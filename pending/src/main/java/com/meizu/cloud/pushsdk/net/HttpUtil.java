/*
 * Sends an HttpRequest through HttpURLConnection and wraps the outcome in an HttpResponse2.
 * execute copies the request's method, timeouts, streaming mode, caching and headers onto the
 * connection, writes any body, then reads the whole response text. getWithParams builds a
 * query-string URL and passes it to execute with 5-second timeouts. Failures do not throw: any
 * exception becomes a response carrying that exception and its message.
 */
package com.meizu.cloud.pushsdk.net;

import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public abstract class HttpUtil {
    private static final String TAG = "a";

    /**
     * Line terminators are dropped, so a multi-line body comes back joined into one string; an
     * IOException while reading is rethrown unchecked so the body is not returned incomplete.
     */
    private static String readStream(InputStream is) {
        StringBuilder builder = new StringBuilder();
        try {
            // Bytes are decoded with the platform default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return builder.toString();
    }

    public static HttpResponse2 execute(HttpRequest request) {
        if (request == null) {
            // A null request gives null, not an error response.
            return null;
        }
        android.util.Log.d(TAG, "networking request url:" + request.getUrl());
        android.util.Log.d(TAG, "networking request parameters:" + request.getParams());
        InputStream in = null;
        OutputStream out = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(request.getUrl());
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(request.getMethod());
            // A zero value in any of these four settings leaves the connection's default in place.
            if (request.getConnectTimeout() != 0) {
                connection.setConnectTimeout(request.getConnectTimeout());
            }
            if (request.getReadTimeout() != 0) {
                connection.setReadTimeout(request.getReadTimeout());
            }
            if (request.getChunkLength() != 0) {
                connection.setChunkedStreamingMode(request.getChunkLength());
            }
            if (request.getFixedLength() != 0) {
                connection.setFixedLengthStreamingMode(request.getFixedLength());
            }
            connection.setUseCaches(request.isUseCaches());
            connection.setDoInput(request.isDoInput());
            connection.setDoOutput(request.isDoOutput());

            if (request.getHeaders() != null) {
                for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            // A non-null body is sent through getOutputStream, which needs doOutput to be true on
            // the request; otherwise the call ends in the exception response.
            if (request.getParams() != null) {
                out = new DataOutputStream(connection.getOutputStream());
                ((DataOutputStream) out).write(request.getParams());
                ((DataOutputStream) out).flush();
            }

            // Asking for the code sends the request. Only 200 reads the normal stream; every other
            // code, other 2xx included, reads the error stream, and a null error stream makes the
            // read fail into the catch.
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                in = new BufferedInputStream(connection.getInputStream());
            } else {
                in = new BufferedInputStream(connection.getErrorStream());
            }
            String response = readStream(in);

            return new HttpResponse2.Builder()
                    .request(request)
                    .code(code)
                    .message(connection.getResponseMessage())
                    .body(response)
                    .headers(connection.getHeaderFields())
                    .build();

        } catch (Exception e) {
            // This also catches the unchecked wrapper thrown by readStream, so a failed body read
            // yields an exception response rather than a partial body.
            e.printStackTrace();
            return new HttpResponse2.Builder().exception(e).message(e.getMessage()).build();
        } finally {
            // Runs after either return value has been built; disconnect comes before the streams
            // are closed, and a close failure is only printed.
            if (connection != null) {
                connection.disconnect();
            }
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static HttpResponse2 getWithParams(String host, HashMap<String, String> headerMap,
                                              HashMap<String, String> parameterMap) {
        String string;
        // Values are percent-encoded (a space becomes %20); keys go into the URL as given.
        // Example: {a="x y"} gives "host?a=x%20y&", trimmed to "host?a=x%20y"; an empty map gives
        // "host"; a null map leaves host unchanged.
        if (parameterMap != null) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : parameterMap.entrySet()) {
                sb.append(entry.getKey()).append("=").append(Uri.encode(entry.getValue()));
                sb.append("&");
            }
            string = host + "?" + sb.toString();
            // drop the trailing '&' (or the '?' when there are no parameters)
            host = string.substring(0, string.length() - 1);
        }
        // Parameters travel only in the URL, and HashMap iteration order leaves their order
        // unspecified. Headers are skipped in execute when getHeaders returns null.
        return execute(new HttpRequest.Builder(host).connectTimeout(5000).readTimeout(5000).headers(headerMap).build());
    }
}
