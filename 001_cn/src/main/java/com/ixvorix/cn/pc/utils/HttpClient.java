/*
 * Sends one HTTP request through HttpURLConnection, optionally streams a request body, and returns
 * the whole response body as an in-memory stream. The post and get helpers only choose the method
 * and content type and then delegate to request. The postString variants first turn the text into
 * bytes with the given charset. Every public method returns null instead of throwing when anything
 * fails, including statuses that make getInputStream throw.
 */
package com.ixvorix.cn.pc.utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;

public class HttpClient {
    public HttpClient() {
    }

    public static InputStream postStream(String url, InputStream in) {
        return request(url, "POST", in, null);
    }

    public static InputStream getStream(String url, InputStream in) {
        return request(url, "GET", in, null);
    }

    public static InputStream postStream(String url, InputStream in, String contentType) {
        return request(url, "POST", in, contentType);
    }

    public static InputStream getStream(String url, InputStream in, String contentType) {
        return request(url, "GET", in, contentType);
    }

    public static InputStream postString(String url, String text, String charsetName) {
        try {
            // The byte stream is closed in finally only after postStream has copied it and
            // buffered the response, so closing it cannot cut the upload short.
            InputStream in = new ByteArrayInputStream(text.getBytes(charsetName));

            try {
                return postStream(url, in);
            } finally {
                in.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    public static InputStream postStringWithContentType(String url, String text, String charsetName, String contentType) {
        try {
            InputStream in = new ByteArrayInputStream(text.getBytes(charsetName));

            try {
                return postStream(url, in, contentType);
            } finally {
                in.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    public static InputStream request(String url, String type, InputStream in, String contentType) {
        try {
            final HttpURLConnection connection = (HttpURLConnection)(new URL(url)).openConnection();
            // watchdog: force disconnect after 120 seconds
            Thread watchdog = new Thread() {
                public void run() {
                    try {
                        TimeUnit.MILLISECONDS.sleep(120000L);
                        connection.disconnect();
                    } catch (Throwable ignored) {
                    }

                }
            };
            // The watchdog caps the whole exchange at 120 seconds, while the connect and read
            // timeouts only limit each wait to 60 seconds, so a slowly trickling response is still
            // cut off. Interrupting it in the finally below ends its sleep, and the caught
            // Throwable makes it exit without disconnecting.
            watchdog.start();
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // The content-type header is set only when Beans.isEmpty reports contentType as not
            // empty; otherwise no content type is set here.
            if(!Beans.isEmpty(contentType)) {
                connection.setRequestProperty("content-type", contentType);
            }

            connection.setRequestMethod(type);
            connection.setAllowUserInteraction(true);

            InputStream stream;
            try {
                connection.connect();
                if(in != null) {
                    OutputStream out = connection.getOutputStream();

                    try {
                        byte[] buffer = new byte[4096];
                        int n = 0;

                        // Copies the body in 4096-byte chunks until read returns -1.
                        while(-1 != (n = in.read(buffer))) {
                            out.write(buffer, 0, n);
                        }

                        out.flush();
                    } finally {
                        out.close();
                    }
                }

                InputStream is = connection.getInputStream();

                try {
                    // The response is fully buffered so the connection can be disconnected in
                    // finally before the caller reads the stream.
                    stream = new ByteArrayInputStream(IOUtils.toByteArray(is));
                } finally {
                    is.close();
                }
            } finally {
                connection.disconnect();
                watchdog.interrupt();
            }

            return stream;
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }
}
