/*
 * Runs one GET or POST request with string parameters over HttpURLConnection in an AsyncTask and
 * hands the response text to an HttpListener. The constructor stores the URL, parameters, method
 * and listener. doRequestByHttpUrlConnection starts the task, whose background step picks the GET
 * or POST helper by method name, ignoring case. Each helper returns the body of a 200 response
 * with line breaks dropped, or null, and sets netwrodStr for error statuses and exceptions. On the
 * main thread a non-null result goes to onSucceed; otherwise the message is toasted and onFailed
 * gets -1111.
 */
package com.galvono.lib.http.netrequest;

import android.net.Uri;
import android.os.AsyncTask;

import com.galvono.lib.http.nohttp.HttpListener;
import com.galvono.lib.util.MyLogger;
import com.galvono.lib.util.ShowToast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * <br>类描述:基于HttpURLConnection的GET/POST网络请求工具类
 */
public class NetFuntion {
    private String url;
    private Map<String, String> data;
    private HttpListener callback;
    private String method;

    /**
     * Message toasted on failure. It is written on the background thread and read in
     * onPostExecute, and stays unset for codes outside 400 and up.
     */
    public String netwrodStr;

    /**
     * method must not be null, since doInBackground calls equalsIgnoreCase on it. A name other
     * than GET or POST yields a null result and the failure path.
     */
    public NetFuntion(String path, Map<String, String> data, String method, HttpListener callback) {
        this.url = path;
        this.data = data;
        this.method = method;
        this.callback = callback;
    }

    public void doRequestByHttpUrlConnection() {
        // Each call starts a new task, and all tasks of one object share its fields, netwrodStr
        // included.
        new MyHttpTask().execute();
    }

    private class MyHttpTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {

            if (method.equalsIgnoreCase("GET")) {
                return doGetByHttpUrlConnection();
            } else if (method.equalsIgnoreCase("POST")) {
                return doPostByHttpUrlConnection();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // With a null callback even a non-null result takes the else branch, where only the
            // toast runs.
            if (result != null && callback != null) {
                callback.onSucceed(result);
            } else {
                ShowToast.show(netwrodStr);
                if (callback != null) {
                    callback.onFailed(-1111);
                }
            }
            super.onPostExecute(result);
        }
    }


    /**
     * GET方式请求数据,将请求的参数和值放在请求的URL后面，中间加上?分割
     *
     * @return 响应结果
     */
    private String doGetByHttpUrlConnection() {
        // Stays null unless the status is 200.
        String result = null;
        // Values are percent-encoded. Example: {a=1, b="x&y"} gives "?a=1&b=x%26y".
        StringBuffer params = new StringBuffer();
        params.append("?");
        // Keys are appended as they are; only values go through Uri.encode.
        Set<Entry<String, String>> set = data.entrySet();
        for (Entry<String, String> e : set) {
            params.append(e.getKey());//key
            params.append("=");//符号
            params.append(Uri.encode(e.getValue()));//value
            params.append("&");
        }
        // With an empty map the loop adds nothing, so this removes the "?" itself and the URL is
        // used unchanged.
        params.deleteCharAt(params.length() - 1);// 删除最后一个&符号
        try {
            URL url = new URL(this.url + params.toString());
            MyLogger.i("网络请求路径 url:" + this.url + params.toString());

            HttpURLConnection connnection = (HttpURLConnection) url.openConnection();
            // HttpURLConnection accepts method names only in upper case, so a lowercase "get"
            // passes doInBackground's check but ends in the exception branch.
            connnection.setRequestMethod(method);//如果没有指定默认是get请求
            connnection.setConnectTimeout(5 * 1000);
            // getResponseCode connects and sends the request before the status is read.
            int statuCode = connnection.getResponseCode();
            MyLogger.i("网络请求状态码 statuCode:" + statuCode);
            if (statuCode == HttpURLConnection.HTTP_OK) {
                InputStream is = connnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                StringBuffer buffer = new StringBuffer();
                String temp = null;
                while ((temp = reader.readLine()) != null) {
                    buffer.append(temp);
                }
                reader.close();
                result = buffer.toString();
            }
            // Only 400–499 get a client-error message; 408 is reported as a timeout.
            if (statuCode < 500 && statuCode >= 400) {
                if (statuCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                    netwrodStr = "请求超时";
                } else {
                    netwrodStr = "请求错误";
                }
            }
            // 500, 503 and 504 get their own messages; any other 5xx, e.g. 502, gets the generic
            // server message.
            if (statuCode >= 500) {
                if (statuCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    netwrodStr = "服务器内部错误";
                } else if (statuCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                    netwrodStr = "服务不可用";
                } else if (statuCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                    netwrodStr = "读取数据超时";
                } else {
                    netwrodStr = "服务器错误";
                }
            }
            connnection.disconnect();

        } catch (Exception e) {
            // An exception replaces any status message and returns null.
            netwrodStr = "请求异常";
            e.printStackTrace();
            return null;
        }


        // A non-200 status below 400, e.g. 204, returns null without setting netwrodStr.
        return result;
    }

    /**
     * POST方式提交数据
     */
    private String doPostByHttpUrlConnection() {
        HttpURLConnection connnection = null;
        try {
            StringBuffer params = new StringBuffer();
            Set<Entry<String, String>> set = data.entrySet();
            for (Entry<String, String> e : set) {
                params.append(e.getKey());
                params.append("=");
                // URLEncoder uses form encoding, so {a=1, b="x y"} gives "a=1&b=x+y"; keys are not
                // encoded.
                params.append(URLEncoder.encode(e.getValue(), "utf-8"));
                params.append("&");

            }
            // An empty map adds no trailing "&", so nothing is removed and the body is empty.
            if (data != null & data.size() != 0) {
                params.deleteCharAt(params.length() - 1);// 删除最后一个&符号
            }
            byte[] bytes = params.toString().getBytes("UTF-8");
            URL url = new URL(this.url);

            MyLogger.i("网络请求路径 Url:" + url);

            connnection = (HttpURLConnection) url.openConnection();
            connnection.setRequestMethod(method);//设置请求方式
            // Unlike GET's 5-second connect timeout, POST sets both connect and read timeouts to
            // 10 seconds.
            connnection.setConnectTimeout(10 * 1000);
            connnection.setReadTimeout(10 * 1000);
            // Required before getOutputStream, or the body cannot be written.
            connnection.setDoOutput(true);//上传参数
            // The length is the byte count of the UTF-8 body, computed before any header is set.
            connnection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
            connnection.setRequestProperty("Accept-Charset", "utf-8");
            connnection.setRequestProperty("contentType", "utf-8");
            connnection.setRequestProperty("Content-type",
                    "application/x-www-form-urlencoded");

            // Opening the output stream connects, so every request property must be set above this
            // line.
            OutputStream os = connnection.getOutputStream();
            os.write(bytes);
            os.close();
            // Read only after the body is written and the stream closed.
            int statuCode = connnection.getResponseCode();
            MyLogger.i("网络请求状态码 statuCode:" + statuCode);
            if (statuCode == HttpURLConnection.HTTP_OK) {
                InputStream is = connnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                StringBuffer buffer = new StringBuffer();
                String temp = null;
                while ((temp = reader.readLine()) != null) {
                    buffer.append(temp);
                }
                reader.close();
                connnection.disconnect();
                return buffer.toString();
            }
            // A 4xx returns at once; a 5xx sets its message and falls through to the final null.
            if (statuCode < 500 && statuCode >= 400) {
                if (statuCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                    netwrodStr = "请求超时";
                } else {
                    netwrodStr = "请求错误";
                }
                return null;
            }
            if (statuCode >= 500) {
                if (statuCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    netwrodStr = "服务器内部错误";
                } else if (statuCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                    netwrodStr = "服务不可用";
                } else if (statuCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                    netwrodStr = "读取数据超时";
                } else {
                    netwrodStr = "服务器错误";
                }
            }

        } catch (Exception e) {
            // The exception message differs from GET's, and the connection is closed here only if
            // it was opened.
            netwrodStr = "网络异常";
            if (connnection != null) {
                connnection.disconnect();
            }
            e.printStackTrace();
        }
        return null;
    }

}
