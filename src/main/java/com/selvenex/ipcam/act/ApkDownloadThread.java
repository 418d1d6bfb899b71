/*
 * Background thread that fetches one URL over HTTP with Apache HttpClient and writes the response
 * body to a fixed APK file name in the root of external storage. Once the file is written it calls
 * CloudCenterActivity.installApk on this worker thread. Protocol and I/O failures are only
 * printed, so no install happens and the activity gets no signal.
 */
package com.selvenex.ipcam.act;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;

import java.net.ProxySelector;

final class ApkDownloadThread extends Thread {
    final CloudCenterActivity activity;
    private final String url;

    ApkDownloadThread(CloudCenterActivity cloudcenteractivity, String s) {
        activity = cloudcenteractivity;
        url = s;
    }

    @Override
    public final void run() {
        HttpClient httpclient;
        HttpResponse httpresponse;
        HttpGet httpget;
        HttpEntity httpentity;
        httpclient = new DefaultHttpClient();
        // routed by the system's proxy settings, as Android's own DefaultHttpClient is
        ((DefaultHttpClient) httpclient).setRoutePlanner(new ProxySelectorRoutePlanner(
                httpclient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
        httpget = new HttpGet(url);
        try {
            // Blocks this worker thread, not the UI thread, until the server responds.
            httpresponse = httpclient.execute(httpget);
            httpentity = httpresponse.getEntity();
            httpentity.getContentLength();
            InputStream inputstream = null;
            FileOutputStream fileoutputstream = null;

            inputstream = httpentity.getContent();
            if (inputstream != null) {
                System.out.println((new StringBuilder("Environment.getExternalStorageDirectory()===")).append(Environment.getExternalStorageDirectory()).toString());
                // Any earlier file of the same name is replaced, because FileOutputStream
                // truncates an existing file by default.
                fileoutputstream = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "tianyikandian.apk"));
                // Copies in 1 KB chunks until read returns -1 at end of stream; each pass writes
                // exactly the number of bytes read.
                byte buffer[] = new byte[1024];
                do {
                    int read = inputstream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileoutputstream.write(buffer, 0, read);
                } while (true);
            }
            fileoutputstream.flush();
            if (fileoutputstream != null) {
                fileoutputstream.close();
            }
            // Runs only if every step above succeeded; any IOException or protocol error jumps
            // past it to the catch blocks.
            activity.installApk();
        } catch (ClientProtocolException clientprotocolexception) {
            clientprotocolexception.printStackTrace();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
    }
}
