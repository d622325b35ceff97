/*
 * Sends POST requests with string parameters through one NoHttp request queue owned by a lazily
 * created singleton, and reports each result to the caller's HttpListener. The public entry passes
 * the URL, parameters and listener through two private methods to the one that builds the request
 * and queues it, so every call shares the same queue. The anonymous response listener forwards the
 * body of a 200 response to onSucceed. Other statuses and NoHttp error types become integer codes
 * for onFailed, and the known network errors also show a toast.
 */
package com.galvono.lib.http;

import com.galvono.lib.http.nohttp.HttpListener;
import com.galvono.lib.util.ShowToast;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.error.URLError;
import com.yolanda.nohttp.error.UnKnownHostError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import java.net.HttpURLConnection;
import java.util.Map;

/**
 * NoHttp request
 */

public class HttpUtils {
    /**
     * Created once in the private constructor, with the argument 10, and shared by every request
     * sent through the singleton.
     */
    private RequestQueue requestQueue;

    /**
     * The holder class is loaded on the first getInstance call, and class initialization
     * guarantees INSTANCE is built exactly once without explicit locking.
     */
    private static class SingletonHolder {
        private static final HttpUtils INSTANCE = new HttpUtils();
    }

    public static HttpUtils getInstance() {
        return HttpUtils.SingletonHolder.INSTANCE;
    }

    private HttpUtils() {
        requestQueue = NoHttp.newRequestQueue(10);
    }

    /**
     * Only delegates, so its behavior is the behavior of requestnoString.
     */
    public void requestStringhttp(String url, Map<String, String> params, HttpListener<String> listener){
        requestString(url, params, listener);
    }

    private void requestString(String url, Map<String, String> params, final HttpListener<String> listener) {
        requestnoString(url, params, listener);
    }

    private void requestnoString(String url, Map<String, String> params, final HttpListener<String> listener) {
        // Each call builds a new request and adds it to the shared queue; add copies the map's
        // entries in as request parameters.
        Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.POST);
        stringRequest.add(params);
        // The request is queued with what 0, and none of the callbacks below read that value.
        requestQueue.add(0, stringRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Only status 200 reaches onSucceed. Any other code goes to onFailed as it is.
                int responseCode = response.getHeaders().getResponseCode();//服务器响应码
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String result = response.get();
                    listener.onSucceed(result);
                } else {
                    listener.onFailed(responseCode);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Codes passed to onFailed: -10 network, -20 timeout, -30 unknown host, -40 bad
                // URL, -1 any other exception; an HTTP status other than 200 is passed as it is.
                int code = -1;
                // The checks run in order; an exception of none of these types keeps code -1 and
                // shows no toast, but it is still logged and reported.
                if (exception instanceof NetworkError) {// 网络不好
                    code = -10;
                    ShowToast.show("网络不给力,请稍后...");

                } else if (exception instanceof TimeoutError) {// 请求超时
                    code = -20;
                    ShowToast.show("服务器不给力,请求超时...");
                } else if (exception instanceof UnKnownHostError) {// 找不到服务器
                    code = -30;
                    ShowToast.show("找不到服务器,请稍后...");
                } else if (exception instanceof URLError) {// URL是错的
                    code = -40;
                    ShowToast.show("服务器地址出错,请检查...");
                }
                Logger.e("错误："
                        + exception.getMessage());
                // A null listener only skips the callback; the toast and the log line above still
                // run.
                if (listener != null) {
                    listener.onFailed(code);
                }
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }


}
