// Part of the API server stand-in: file uploads (multipart) and the files served by GET /files/<name>.
package server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class Files {

    private final ApiServer server;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<Long, String> uploads = new HashMap<>();
    private long nextId = 1;

    Files(ApiServer server) {
        this.server = server;
    }

    void register() {
        server.on(this, "file", "file.uploadfile", true, c -> {
            byte[] data = c.files.get("file");
            if (data == null || data.length == 0) {
                throw new ApiServer.ApiError(1, "没有收到文件");
            }
            long id = nextId++;
            String type = c.has("file_type") ? c.str("file_type") : "bin";
            String name = "upload-" + id + "." + type;
            files.put(name, data);
            uploads.put(id, name);
            JsonObject reply = new JsonObject();
            reply.addProperty("id", id);
            reply.addProperty("url", server.fileUrl(name));
            reply.addProperty("type", type);
            reply.addProperty("size", data.length);
            return reply;
        });
    }

    /** The url of an uploaded file, or null for an unknown id. */
    synchronized String uploadUrl(long id) {
        String name = uploads.get(id);
        return name == null ? null : server.fileUrl(name);
    }

    // ---- test API ----

    public synchronized void put(String name, byte[] data) {
        files.put(name, data);
    }

    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    public synchronized int uploadCount() {
        return uploads.size();
    }
}
