/*
 * Downloads one URL into a local file on an AsyncTask and reports to a DownloadListener.
 * getInstance returns one shared object, created under a class lock. download stores the listener
 * in a field and starts a task that copies a 200 response body to the file in 1 KB chunks. The
 * task reads that field on both the background and the main thread, so a download started before
 * an earlier one finishes replaces the listener the earlier task reports to. The task's result is
 * the saved path, or null, which turns into error().
 */
package com.galvono.lib.http.download;

import android.os.AsyncTask;

import com.galvono.lib.util.MyLogger;
import com.galvono.lib.util.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadSignleFile {
    private static DownloadSignleFile instance=null;
    private DownloadSignleFile(){

    }

    public static DownloadSignleFile getInstance(){
        synchronized (DownloadSignleFile.class){
            if (instance==null){
                instance=new DownloadSignleFile();
            }
        }
        return instance;
    }



    /**
     * Holds the listener of the latest download call; every running task reads it.
     */
    private DownloadListener handler = null;

    public void  download(String url,File filepath,final DownloadListener handler){
          this.handler=handler;
          // The task receives params[0] as the URL and params[1] as the absolute target path.
          new ProgressBarAsyncTask().execute(url,filepath.getAbsolutePath());
    }

    public class ProgressBarAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            String fileuri = params[0];
            String filepath = params[1];
            File file = new File(filepath);
            try {
                URL url = new URL(fileuri);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(5000);
                connection.connect();
                int code = connection.getResponseCode();
                // A status other than 200, like any exception caught below, makes the task return
                // null, so onPostExecute calls error().
                if (code == HttpURLConnection.HTTP_OK) {
                    // getContentLength is -1 when the server sends no length. setMax receives that
                    // value as it is and runs on the background thread.
                    int contentlength = connection.getContentLength();
                    handler.setMax(contentlength);
                    InputStream is = connection.getInputStream();
                    FileOutputStream fos = new FileOutputStream(file);
                    int len;
                    byte[] buffer = new byte[1024];
                    int total = 0;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        total += len;
                        // Example: 512 of 2048 bytes gives (512 / 2048) * 100 = 25. Without a
                        // length (-1, chunked) no progress is published.
                        int percent = (int) (((float) total / contentlength) * 100f);
                        if (contentlength > 0) publishProgress(percent);
                    }
                    fos.flush();
                    fos.close();
                    is.close();
                    return file.getAbsolutePath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // null is the failure signal that onPostExecute checks.
            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            if(TextUtils.isEmpty(result)){
                handler.error();
            }else{
                handler.onFinish(result);
            }

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // values[0] is the percent published in doInBackground, from 0 to 100.
            int progress = values[0];
            MyLogger.d("进度:" + values);
            handler.updateProgress(progress);
        }
    }


}
