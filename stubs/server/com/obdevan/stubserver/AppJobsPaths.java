// Stand-in for the app's update host and media upload back end (not available here): paths added to AppApiServer on 127.0.0.1.
package com.obdevan.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONObject;

/**
 * PUT /guide/apkfile.json stores the release description it is sent (JSON with "latest"); GET
 * answers it, or 404 while none is stored. POST /app/media/upload takes a multipart form, keeps each
 * file part, and answers a JSON object of what it stored: id, field, name, contentType, size, the
 * other form fields, and url, where GET /app/media/file?id=ID gives the bytes back.
 */
public final class AppJobsPaths {
    public static final String UPDATE_PATH = "/guide/apkfile.json";
    public static final String UPLOAD_PATH = "/app/media/upload";
    public static final String FILE_PATH = "/app/media/file";

    /** One stored upload. */
    public static final class StoredFile {
        public final String id, field, name, contentType;
        public final byte[] bytes;

        StoredFile(String id, String field, String name, String contentType, byte[] bytes) {
            this.id = id;
            this.field = field;
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static final Pattern DISPOSITION = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    private String release;
    private final List<StoredFile> files = new ArrayList<>();

    private AppJobsPaths() {
    }

    /** Adds the paths to the server; call before it starts. */
    public static AppJobsPaths register(AppApiServer server) {
        AppJobsPaths paths = new AppJobsPaths();
        server.handle("PUT", UPDATE_PATH, paths::storeRelease);
        server.handle("GET", UPDATE_PATH, r -> paths.release() == null
                ? AppApiServer.text(404, "no release")
                : AppApiServer.text(200, paths.release()).setHeader("Content-Type", "application/json"));
        server.handle("POST", UPLOAD_PATH, paths::upload);
        server.handle("GET", FILE_PATH, paths::file);
        return paths;
    }

    public synchronized List<StoredFile> files() {
        return new ArrayList<>(files);
    }

    private synchronized String release() {
        return release;
    }

    private MockResponse storeRelease(RecordedRequest r) {
        String body = r.getBody().readUtf8();
        try {
            new JSONObject(body).getJSONObject("latest");
        } catch (Exception e) {
            return AppApiServer.text(400, "a JSON object with \"latest\" is required");
        }
        synchronized (this) {
            release = body;
        }
        return AppApiServer.text(200, "ok");
    }

    private MockResponse upload(RecordedRequest r) throws Exception {
        MediaType type = MediaType.parse(String.valueOf(r.getHeader("Content-Type")));
        String boundary = type == null ? null : type.parameter("boundary");
        if (type == null || !"multipart".equals(type.type()) || boundary == null) {
            return AppApiServer.text(400, "multipart/form-data required");
        }
        Map<String, String> fields = new LinkedHashMap<>();
        List<StoredFile> got = new ArrayList<>();
        Buffer body = r.getBody();
        try (MultipartReader reader = new MultipartReader(body, boundary)) {
            MultipartReader.Part part;
            while ((part = reader.nextPart()) != null) {
                Map<String, String> disp = new LinkedHashMap<>();
                Matcher m = DISPOSITION.matcher(String.valueOf(part.headers().get("Content-Disposition")));
                while (m.find()) disp.put(m.group(1), m.group(2));
                byte[] bytes = part.body().readByteArray();
                if (disp.containsKey("filename")) {
                    String partType = part.headers().get("Content-Type");
                    got.add(new StoredFile(null, disp.get("name"), disp.get("filename"),
                            partType == null ? "application/octet-stream" : partType, bytes));
                } else {
                    fields.put(disp.get("name"), new String(bytes, java.nio.charset.StandardCharsets.UTF_8));
                }
            }
        }
        if (got.size() != 1) {
            return AppApiServer.text(400, "one file part required, got " + got.size());
        }
        StoredFile f;
        synchronized (this) {
            StoredFile g = got.get(0);
            f = new StoredFile(String.valueOf(files.size() + 1), g.field, g.name, g.contentType, g.bytes);
            files.add(f);
        }
        JSONObject answer = new JSONObject()
                .put("id", f.id).put("field", f.field).put("name", f.name)
                .put("contentType", f.contentType).put("size", f.bytes.length)
                .put("form", new JSONObject(fields))
                .put("url", FILE_PATH + "?id=" + f.id);
        return AppApiServer.text(200, answer.toString()).setHeader("Content-Type", "application/json");
    }

    private MockResponse file(RecordedRequest r) {
        String id = r.getRequestUrl().queryParameter("id");
        for (StoredFile f : files()) {
            if (f.id.equals(id)) {
                return new MockResponse().setResponseCode(200).setHeader("Content-Type", f.contentType)
                        .setBody(new Buffer().write(f.bytes));
            }
        }
        return AppApiServer.text(404, "no such file");
    }
}
