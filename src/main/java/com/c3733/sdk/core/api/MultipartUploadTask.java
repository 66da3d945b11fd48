/*
 * Runs on its own thread to POST form fields and files as multipart/form-data to the upload URL
 * from AppConfig. The body is written in order: each string parameter with a non-null value, then
 * each non-null file as a part named image, then the closing boundary. The response is read line
 * by line and only logged. Any exception is logged and swallowed, so the caller gets no result or
 * error back; calling start() rather than run() keeps the network work off the calling thread.
 */
package com.c3733.sdk.core.api;

import com.c3733.sdk.core.util.Logger;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MultipartUploadTask extends Thread {
    /**
     * Keys and values are cast to String when written, and entries with a null value are skipped.
     */
    private Map params;
    private List files;
    private boolean deleteFilesAfterUpload;

    public MultipartUploadTask(Map params, List files, boolean deleteFilesAfterUpload) {
        this.params = params;
        this.files = files;
        this.deleteFilesAfterUpload = deleteFilesAfterUpload;
    }

    @Override
    public final void run() {
        HttpURLConnection conn = null;
        // The boundary ends with the current time in milliseconds, so each upload gets a different
        // one; the Content-Type header and every part delimiter must use this same string.
        String boundary = "-----------------------" + System.currentTimeMillis();
        try {
            URL url = new URL(AppConfig.getInstance().getUploadUrl());
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("User-Agent", AppConfig.getInstance().getUserAgent());
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            if (params != null) {
                StringBuffer buffer = new StringBuffer();
                Iterator iterator = params.entrySet().iterator();

                String key, value;
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    key = (String) entry.getKey();
                    value = (String) entry.getValue();

                    if (value != null) {
                        // Each part is CRLF, two dashes and the boundary, then its header line, a
                        // blank line and the value; the CRLF that opens the next delimiter ends
                        // the previous value.
                        buffer.append("\r\n").append("--").append(boundary).append("\r\n");
                        buffer.append("Content-Disposition: form-data; name=\"" + key + "\"" + "\r\n");
                        buffer.append("\r\n").append(value);
                    }
                }

                key = buffer.toString();
                Logger.debug(key);

                // getBytes() uses the platform default charset for any non-ASCII keys and values.
                dos.write(key.getBytes());
            }

            if (files != null) {
                Iterator fileIterator = files.iterator();

                while (fileIterator.hasNext()) {
                    File file = (File) fileIterator.next();

                    if (file != null) {
                        String filename = file.getName();

                        StringBuffer fileBuffer = new StringBuffer();
                        fileBuffer.append("\r\n").append("--").append(boundary).append("\r\n");
                        // Every file is sent under the same field name image with a generic image
                        // content type, whatever the file holds.
                        dos.write(fileBuffer.append("Content-Disposition: form-data; name=\"image\"; " + "filename=\"" + filename + "\"" + "\r\n").append("Content-Type:image/*\r\n\r\n").toString().getBytes());
                        // file input stream
                        DataInputStream in = new DataInputStream(new FileInputStream(file));
                        int bytes;
                        byte[] bufferOut = new byte[1024];
                        try {
                            while ((bytes = in.read(bufferOut)) != -1) {dos.write(bufferOut, 0, bytes);}
                        } finally {
                            in.close();
                        }

                        // 上传后删除文件
                        if (deleteFilesAfterUpload) {
                            Logger.debug("delete file:",file.getAbsolutePath());
                            file.delete();
                        }
                    }
                }
            }

            // The closing delimiter has two trailing dashes; without it the server cannot tell
            // that the last part has ended.
            byte[] endData = ("\r\n--" + boundary + "--\r\n").getBytes();
            dos.write(endData);
            dos.flush();
            dos.close();

            BufferedReader reader = null;
            StringBuffer response = new StringBuffer();

            // getInputStream throws for HTTP error statuses, which lands in the catch below.
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;

            while ((line = reader.readLine()) != null) {response.append(line).append("\n");}
            Logger.debug(response.toString());
            reader.close();
        } catch (Exception e) {
            Logger.debug("upload failed:", String.valueOf(e));
        } finally {
            if (conn != null) {conn.disconnect();}
        }

    }
}
