/*
 * Replacement for NoHttp's URLConnection executor (NoHttp is not served by any registry): sends a
 * request with HttpURLConnection and maps connection failures to NoHttp's error classes.
 */
package com.yolanda.nohttp;

import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.error.URLError;
import com.yolanda.nohttp.error.UnKnownHostError;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

public class URLConnectionNetworkExecutor {

    @SuppressWarnings("unchecked")
    public <T> Response<T> execute(Request<T> request, int connectTimeout, int readTimeout) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestMethod(request.getMethod().name());
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.getBody());
            }
            int code = connection.getResponseCode();
            String type = connection.getContentType();
            String charset = type != null && type.contains("charset=") ? type.substring(type.indexOf("charset=") + 8).trim() : "UTF-8";
            String body = "";
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                if (in != null) body = new String(in.readAllBytes(), charset);
            }
            // The result is always the response text cast to T, for any status, whereas NoHttp has
            // each request parse its own result from the raw response bytes.
            return new Response<>(code, (T) body, null);
        } catch (SocketTimeoutException e) {
            return new Response<>(0, null, new TimeoutError(e));
        } catch (UnknownHostException e) {
            return new Response<>(0, null, new UnKnownHostError(e));
        } catch (MalformedURLException e) {
            return new Response<>(0, null, new URLError(e));
        } catch (ConnectException | NoRouteToHostException e) {
            return new Response<>(0, null, new NetworkError(e));
        } catch (Exception e) {
            return new Response<>(0, null, e);
        }
    }
}
