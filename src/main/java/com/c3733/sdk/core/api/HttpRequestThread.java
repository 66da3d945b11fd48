/*
 * Runs one HTTP request on its own thread. Subclasses set the URL and options, may supply a body,
 * and receive either the body of a 200 response through onResult or a code and message through
 * onError. run opens the connection, writes the optional body, reads the reply and disconnects in
 * finally. Options must be set before start, since run reads them on the worker thread.
 */
package com.c3733.sdk.core.api;

import android.util.Log;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

public abstract class HttpRequestThread extends Thread {
    private HttpURLConnection connection;
    protected String url;
    private String contentType = "application/octet-stream";
    private String method = "POST";
    private int timeout = 5000;

    protected String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Copies 1024-byte chunks until read returns -1. bos.toString decodes with the platform
        // default charset, which on Android is UTF-8.
        for (int len; (len = in.read(buffer)) != -1; ) {
            bos.write(buffer, 0, len);
        }
        in.close();
        return bos.toString();
    }

    protected abstract void onError(int code, String msg);

    protected abstract void onResult(String content);

    public final void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Returning null means no body is written and doOutput stays off. Subclasses override this to
     * send bytes.
     */
    public byte[] getRequestBody() {
        return null;
    }

    public final void setMethod(String type) {
        this.method = type;
    }

    protected HttpURLConnection openConnection2(String url) throws IOException {
        // Clears the process-wide cookie handler, which affects every HttpURLConnection in the
        // app.
        if (null != CookieHandler.getDefault())
            CookieHandler.setDefault(null);

        URL requestUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection();
        // The same timeout applies to connecting and to reading the response.
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.addRequestProperty("Charset", "UTF-8");
        connection.addRequestProperty("content-type", contentType);
        connection.setRequestMethod(method);
        return connection;
    }

    @Override
    public void run() {
        // errCode starts at -1, so a failure before a response code is read, such as a connect
        // timeout, reports -1.
        int errCode = -1;
        String errDesc = Strings.requestFailed;
        try {
            Logger.logDebug("url", url);
            connection = openConnection2(url);

            byte[] body = getRequestBody();
            // setDoOutput must precede connect, so the body is fetched and checked first.
            if (body != null)
                connection.setDoOutput(true);
            connection.connect();
            if (body != null) {
                Logger.logDebug("write param data");
                OutputStream os = connection.getOutputStream();
                os.write(body);
                os.flush();
            }

            errCode = connection.getResponseCode();
            Logger.logDebug("getResponseCode , code:" + errCode);
            // Only 200 counts as success. Other codes such as 204 go to onError with the server's
            // reason phrase.
            if (errCode == 200) {
                String result = readStream(connection.getInputStream());
                if (result == null) {
                    Logger.logError("result is null");
                } else {
                    Logger.logDebug("result", result);
                }
                onResult(result);
            } else {
                errDesc = connection.getResponseMessage();
                onError(errCode, errDesc);
                Logger.logError("request error", "code:" + errCode + ";msg:" + errDesc);
            }
        } catch (final SocketTimeoutException e) {
            // The catch order sends timeouts here before the broader IOException handler. A
            // timeout after the code was read reports that code.
            Logger.logError("SocketTimeoutException", Log.getStackTraceString(e));
            onError(errCode, Strings.requestTimeout);
        } catch (final MalformedURLException e) {
            Logger.logError("MalformedURLException", Log.getStackTraceString(e));
            onError(errCode, e.getMessage());
        } catch (final IOException e) {
            Logger.logError("IOException", Log.getStackTraceString(e));
            onError(errCode, e.getMessage());
        } catch (final Exception e) {
            Logger.logError("Exception", Log.getStackTraceString(e));
            // Any other exception, including one thrown by onResult itself, also ends in onError.
            onError(errCode, e.getMessage());
        } finally {
            if (null != connection)
                connection.disconnect();
            connection = null;
        }
    }
}
