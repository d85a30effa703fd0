/*
 * Posts a body to a URL over HTTP and returns the whole response body. A status other than 200, or
 * any I/O failure, becomes a SendException.
 */
package pars.online;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <p>Title: Transport</p>
 * <p>Description: posts bytes over HTTP and answers the server's.</p>
 */

public final class Transport {

    public Transport() {
    }

    public final byte[] post(String url, byte[] body) throws SendException {

        int n;
        byte buf[];
        HttpURLConnection conn;
        OutputStream out;
        InputStream in;
        ByteArrayOutputStream rslt;

        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            // setDoOutput must come before getOutputStream, otherwise no request body can be
            // written.
            conn.setDoOutput(true);
            out = conn.getOutputStream();
            out.write(body);
            // Closing the stream finishes the request body before the status is read.
            out.close();

            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // A non-200 status is refused even when it has a body; this SendException is not
                // an IOException, so it passes the catch below unchanged.
                throw new SendException("The server answered " + conn.getResponseCode());
            }

            in = conn.getInputStream();
            rslt = new ByteArrayOutputStream();
            buf = new byte[4096];
            // Reads in 4096-byte chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buf)) > 0) {
                rslt.write(buf, 0, n);
            }
            in.close();
        } catch (IOException ex) {
            // Failed connects and reads, including the error stream behind some statuses, are
            // reported with the URL.
            throw new SendException("No answer from " + url + ": " + ex.getMessage());
        }

        return rslt.toByteArray();
    }
}
