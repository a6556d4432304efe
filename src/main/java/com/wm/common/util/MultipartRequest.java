package com.wm.common.util;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * Posts a form and an optional file as multipart/form-data on its own thread. The handler gets
 * the upload's progress (what 48, arg1 in percent), then the server's answer (what 49, obj its
 * text, or the error's text when the upload fails).
 */
public class MultipartRequest extends Thread {

    private static final String TAG = "MultipartRequest";

    private final String url;
    private final Map<String, String> parameters;
    private final Handler handler;
    private final String filePath;

    public MultipartRequest(String url, Map<String, String> parameters, Handler handler, String filePath) {
        this.url = url;
        this.parameters = parameters;
        this.handler = handler;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        String result;
        HttpURLConnection urlConnection = null;
        try {
            String boundary = UUID.randomUUID().toString();
            byte[] body = createBody(boundary);
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setConnectTimeout(8000);
            urlConnection.setReadTimeout(8000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setFixedLengthStreamingMode(body.length);
            urlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (OutputStream out = urlConnection.getOutputStream()) {
                for (int offset = 0; offset < body.length; offset += 8192) {
                    int count = Math.min(8192, body.length - offset);
                    out.write(body, offset, count);
                    handler.obtainMessage(48, (int) ((offset + count) * 100L / body.length), 0).sendToTarget();
                }
            }
            try (InputStream in = urlConnection.getInputStream()) {
                result = new String(read(in), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            LogUtil.e(TAG, e.toString());
            result = e.toString();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        handler.obtainMessage(49, result).sendToTarget();
    }

    private byte[] createBody(String boundary) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            String value = parameter.getValue() == null ? "" : parameter.getValue();
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + parameter.getKey()
                    + "\"\r\n\r\n" + value + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        if (filePath != null) {
            File file = new File(filePath);
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            try (InputStream in = new FileInputStream(file)) {
                body.write(read(in));
            }
            body.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return body.toByteArray();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
