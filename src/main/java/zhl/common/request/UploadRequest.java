/*
 * Reuses Request's url, token header and reply handling, replacing only the body and its content
 * type.
 */
package zhl.common.request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Sends the params as multipart/form-data: a File value is a file part under its key, any other value a text field.
 */
public class UploadRequest extends Request {

    /**
     * Made once per instance, so the content type and every delimiter in getBody use the same
     * boundary.
     */
    private final String boundary = "----zhl" + System.currentTimeMillis();

    public UploadRequest(String url, Map<String, Object> params, Response<?> response) {
        super(url, params, response);
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Each part opens with the boundary line and its name, e.g. --B then
                // Content-Disposition: form-data; name="avatar".
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"").getBytes(UTF_8));
                if (entry.getValue() instanceof File) {
                    File file = (File) entry.getValue();
                    out.write(("; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(UTF_8));
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        // Copies the file in 8 KB chunks; the loop stops once read returns -1 at
                        // the end of the file.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                } else {
                    // String concatenation turns a null value into the text "null".
                    out.write(("\r\n\r\n" + entry.getValue()).getBytes(UTF_8));
                }
                out.write("\r\n".getBytes(UTF_8));
            }
            // The closing delimiter ends with two dashes after the boundary.
            out.write(("--" + boundary + "--\r\n").getBytes(UTF_8));
        } catch (IOException e) {
            // A file that can't be opened or read makes getBody throw instead of sending a partial
            // body.
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
