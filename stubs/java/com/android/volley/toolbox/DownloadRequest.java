// Replacement for the Volley fork's DownloadRequest (not in the served Volley), written from the app's calls.
package com.android.volley.toolbox;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads url into savePath. The body is written to savePath + ".tmp" in chunks, each reported
 * to the LoadingListener, and the finished file is renamed to savePath. With autoResume and a
 * ".tmp" left by a cancelled download, only the missing bytes are asked for (Range header) and
 * appended when the server answers 206.
 */
public class DownloadRequest extends Request<File> {

    public interface LoadingListener {
        void onLoading(boolean isComplete, long total, long current);
    }

    private static final int CHUNK_SIZE = 8192;

    private final String savePath;
    private final boolean autoResume;
    private final Response.Listener<File> listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LoadingListener loadingListener;
    private Priority priority = Priority.NORMAL;

    public DownloadRequest(String url, String savePath, Response.Listener<File> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, savePath, false, listener, errorListener);
    }

    public DownloadRequest(int method, String url, String savePath, boolean autoResume,
                           Response.Listener<File> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.savePath = savePath;
        this.autoResume = autoResume;
        this.listener = listener;
        setShouldCache(false);
    }

    public void setLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    private File tempFile() {
        return new File(savePath + ".tmp");
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        File temp = tempFile();
        if (autoResume && temp.exists()) {
            headers.put("Range", "bytes=" + temp.length() + "-");
        }
        return headers;
    }

    @Override
    protected Response<File> parseNetworkResponse(NetworkResponse response) {
        File temp = tempFile();
        temp.getParentFile().mkdirs();
        boolean append = response.statusCode == 206;
        long start = append ? temp.length() : 0;
        long total = start + response.data.length;
        try (OutputStream out = new FileOutputStream(temp, append)) {
            for (int offset = 0; offset < response.data.length; offset += CHUNK_SIZE) {
                if (isCanceled()) {
                    return Response.error(new VolleyError("canceled"));
                }
                int count = Math.min(CHUNK_SIZE, response.data.length - offset);
                out.write(response.data, offset, count);
                postLoading(false, total, start + offset + count);
            }
        } catch (IOException e) {
            return Response.error(new VolleyError(e));
        }
        File file = new File(savePath);
        file.delete();
        temp.renameTo(file);
        postLoading(true, total, total);
        return Response.success(file, null);
    }

    private void postLoading(final boolean isComplete, final long total, final long current) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingListener != null && !isCanceled()) {
                    loadingListener.onLoading(isComplete, total, current);
                }
            }
        });
    }

    @Override
    protected void deliverResponse(File response) {
        listener.onResponse(response);
    }
}
