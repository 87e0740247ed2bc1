package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The object store in memory: answers the OSS REST calls the Aliyun SDK makes against an IP
 * endpoint (path style, /bucket/key: PutObject, GetObject with Range, HeadObject, DeleteObject,
 * multipart initiate / upload part / list parts / complete / abort), presigned GETs (/key with
 * OSSAccessKeyId: the bucket is the one the key id was issued for), the COS stand-in's PUT and the
 * signed COS GET (/cos/key), and files the seed links to (/files/name). Requests need an access
 * key id handed out by an STS answer that has not expired; signatures are not checked.
 */
public final class ObjectStore {

    /** A stored object. */
    static final class Obj {
        final byte[] data;
        final String type;
        final long modified = System.currentTimeMillis();
        final String etag;

        Obj(byte[] data, String type) {
            this.data = data;
            this.type = type == null ? "application/octet-stream" : type;
            this.etag = md5(data);
        }
    }

    /** A multipart upload in progress. */
    private static final class Upload {
        final String bucket;
        final String key;
        final TreeMap<Integer, Obj> parts = new TreeMap<>();

        Upload(String bucket, String key) {
            this.bucket = bucket;
            this.key = key;
        }
    }

    static final String COS_BUCKET = "gt-cos";
    private static final Pattern PART = Pattern.compile("<PartNumber>(\\d+)</PartNumber>");

    private final StubServer server;
    /** bucket -> key -> object. */
    final Map<String, Map<String, Obj>> buckets = new ConcurrentHashMap<>();
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    /** access key id -> {bucket, expiry millis}. */
    private final Map<String, String[]> accessKeys = new ConcurrentHashMap<>();

    ObjectStore(StubServer server) {
        this.server = server;
    }

    /** The bucket an STS role writes to, e.g. "ID-photo" -> "gt-id-photo". */
    public static String bucketFor(String role) {
        return "gt-" + role.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9-]", "-");
    }

    /** Empties the store and makes the seed objects (their bytes are generated, see Media). */
    void reset(JsonArray seed) {
        buckets.clear();
        uploads.clear();
        accessKeys.clear();
        if (seed == null) return;
        for (JsonElement e : seed) {
            JsonObject o = e.getAsJsonObject();
            String key = StubServer.str(o, "key");
            put(bucketFor(StubServer.str(o, "role")), key, Media.make(StubServer.str(o, "make"), key), Media.type(key));
        }
    }

    /** Stores an object (tests may put their own, e.g. a photo to compare). */
    public void put(String bucket, String key, byte[] data, String type) {
        buckets.computeIfAbsent(bucket, b -> new ConcurrentHashMap<>()).put(key, new Obj(data, type));
    }

    /** The stored bytes, or null. */
    public byte[] bytes(String bucket, String key) {
        Obj o = get(bucket, key);
        return o == null ? null : o.data;
    }

    Obj get(String bucket, String key) {
        Map<String, Obj> b = buckets.get(bucket);
        return b == null || key == null ? null : b.get(key);
    }

    /** The OSS STS answer (the app's Oss shape) for a role: a fresh key id for its bucket. */
    JsonObject sts(String role, String resource) {
        String bucket = bucketFor(role);
        buckets.computeIfAbsent(bucket, b -> new ConcurrentHashMap<>());
        long expiry = System.currentTimeMillis() + 3600_000L;
        String keyId = "STS.stub" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        accessKeys.put(keyId, new String[]{bucket, String.valueOf(expiry)});
        JsonObject credentials = new JsonObject();
        credentials.addProperty("accessKeyId", keyId);
        credentials.addProperty("accessKeySecret", "stub-secret-" + keyId.substring(8));
        credentials.addProperty("expiration", iso(expiry));
        credentials.addProperty("securityToken", "stub-token-" + keyId.substring(8));
        JsonObject user = new JsonObject();
        user.addProperty("assumedRoleId", "stub:" + role);
        user.addProperty("arn", "acs:ram::stub:role/" + role.toLowerCase(Locale.ROOT) + "/" + keyId);
        JsonObject response = new JsonObject();
        response.addProperty("requestId", UUID.randomUUID().toString());
        response.add("assumedRoleUser", user);
        response.add("credentials", credentials);
        JsonObject oss = new JsonObject();
        oss.add("assumeRoleResponse", response);
        oss.addProperty("bucket", bucket);
        // a host name, not an IP: for an IP endpoint the SDK sends a null Host header unless the app
        // configures one (ipWithHeader); for a host name it sends /key, the bucket follows from the key id.
        // Under Robolectric every resolvable name counts as an IP: tests need UploadSelectActivityTest.NumericHostOnly
        String base = server.baseUrl().replace("127.0.0.1", "localhost");
        oss.addProperty("endpoint", base.substring(0, base.length() - 1));
        oss.addProperty("localEndpoint", base.substring(0, base.length() - 1));
        oss.addProperty("regionId", "cn-shanghai");
        oss.addProperty("resource", resource);
        return oss;
    }

    /** The COS STS answer (the app's Cos shape). */
    JsonObject cosSts(String role, String resource) {
        long now = System.currentTimeMillis();
        JsonObject cos = new JsonObject();
        cos.addProperty("bucket", COS_BUCKET);
        cos.addProperty("tmpSecretId", "stub-cos-id-" + UUID.randomUUID().toString().substring(0, 8));
        cos.addProperty("tmpSecretKey", "stub-cos-key");
        cos.addProperty("token", "stub-cos-token");
        cos.addProperty("endpoint", server.baseUrl() + "cos");
        cos.addProperty("region", "ap-shanghai");
        cos.addProperty("resource", resource);
        cos.addProperty("startAt", now);
        cos.addProperty("endAt", now + 1800_000L);
        cos.addProperty("expireDuration", 1800);
        return cos;
    }

    /** The bytes an object URL (presigned OSS, path-style OSS, COS or /files) points at, or null. */
    public byte[] resolve(String url) {
        try {
            URI u = URI.create(url.trim());
            String raw = u.getRawPath() == null ? "" : u.getRawPath();
            Map<String, String> q = query(u.getRawQuery());
            Obj o = null;
            if (raw.startsWith("/cos/")) {
                o = get(COS_BUCKET, StubServer.decode(raw.substring(5)));
            } else if (raw.startsWith("/files/")) {
                return Media.file(raw.substring(7));
            } else if (q.containsKey("OSSAccessKeyId")) {
                String[] k = accessKeys.get(q.get("OSSAccessKeyId"));
                o = k == null ? null : get(k[0], StubServer.decode(raw.substring(1)));
            } else {
                String[] p = raw.substring(1).split("/", 2);
                o = p.length == 2 ? get(p[0], StubServer.decode(p[1])) : null;
            }
            return o == null ? null : o.data;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Serves the call when it is an object-store request; false when it is an API call. */
    boolean serve(HttpExchange ex, StubServer.Call call) throws IOException {
        String raw = ex.getRequestURI().getRawPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String method = ex.getRequestMethod();
        if (raw.startsWith("/files/") && ("GET".equals(method) || "HEAD".equals(method))) {
            byte[] data = Media.file(raw.substring(7));
            if (data == null) error(ex, 404, "NoSuchKey", "no such file");
            else object(ex, new Obj(data, Media.type(raw)));
            return true;
        }
        if (raw.startsWith("/cos/")) {
            String key = StubServer.decode(raw.substring(5));
            if ("PUT".equals(method)) {
                put(COS_BUCKET, key, call.raw, call.headers.get("content-type"));
                ex.getResponseHeaders().add("ETag", "\"" + get(COS_BUCKET, key).etag + "\"");
                StubServer.send(ex, 200, new byte[0], "text/plain");
            } else {
                Obj o = get(COS_BUCKET, key);
                if (o == null) error(ex, 404, "NoSuchKey", "The specified key does not exist.");
                else object(ex, o);
            }
            return true;
        }
        String[] p = raw.length() > 1 ? raw.substring(1).split("/", 2) : new String[]{""};
        String bucket;
        String key;
        String keyId;
        if (buckets.containsKey(p[0]) || p[0].startsWith("gt-")) {
            bucket = p[0];
            key = p.length == 2 ? StubServer.decode(p[1]) : "";
            String auth = call.headers.getOrDefault("authorization", "");
            keyId = auth.startsWith("OSS ") ? auth.substring(4, auth.lastIndexOf(':') > 4 ? auth.lastIndexOf(':') : auth.length())
                    : q.get("OSSAccessKeyId");
        } else if (q.containsKey("OSSAccessKeyId") || call.headers.getOrDefault("authorization", "").startsWith("OSS ")) {
            String auth = call.headers.getOrDefault("authorization", "");
            keyId = auth.startsWith("OSS ") ? auth.substring(4, auth.lastIndexOf(':') > 4 ? auth.lastIndexOf(':') : auth.length())
                    : q.get("OSSAccessKeyId");
            String[] k = accessKeys.get(keyId);
            bucket = k == null ? "" : k[0];
            key = StubServer.decode(raw.substring(1));
        } else {
            return false;
        }
        String[] granted = keyId == null ? null : accessKeys.get(keyId);
        if (granted == null) {
            error(ex, 403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
        } else if (Long.parseLong(granted[1]) < System.currentTimeMillis()) {
            error(ex, 403, "SecurityTokenExpired", "The security token you provided has expired.");
        } else {
            oss(ex, call, method, bucket, key, q);
        }
        return true;
    }

    private void oss(HttpExchange ex, StubServer.Call call, String method, String bucket, String key,
                     Map<String, String> q) throws IOException {
        buckets.computeIfAbsent(bucket, b -> new ConcurrentHashMap<>());
        String uploadId = q.get("uploadId");
        if (key.isEmpty()) {
            listBucket(ex, bucket, q);
        } else if ("POST".equals(method) && q.containsKey("uploads")) {
            String id = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
            uploads.put(id, new Upload(bucket, key));
            xml(ex, 200, "<InitiateMultipartUploadResult><Bucket>" + esc(bucket) + "</Bucket><Key>" + esc(key)
                    + "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>");
        } else if (uploadId != null) {
            Upload up = uploads.get(uploadId);
            if (up == null || !up.key.equals(key) || !up.bucket.equals(bucket)) {
                error(ex, 404, "NoSuchUpload", "The specified upload does not exist.");
            } else if ("PUT".equals(method)) {
                Obj part = new Obj(call.raw, null);
                // Real OSS UploadPart needs a partNumber query parameter and rejects a request
                // without one. This stub quietly stores such a body as part 1, replacing any part
                // 1 already held.
                up.parts.put(Integer.parseInt(q.getOrDefault("partNumber", "1")), part);
                ex.getResponseHeaders().add("ETag", "\"" + part.etag + "\"");
                StubServer.send(ex, 200, new byte[0], "text/plain");
            } else if ("GET".equals(method)) {
                // Real OSS ListParts honours max-parts and part-number-marker and can page its
                // answer. This stub ignores both parameters and returns every stored part in one
                // page, always with IsTruncated false.
                StringBuilder sb = new StringBuilder("<ListPartsResult><Bucket>" + esc(bucket) + "</Bucket><Key>" + esc(key)
                        + "</Key><UploadId>" + uploadId + "</UploadId><PartNumberMarker>0</PartNumberMarker><NextPartNumberMarker>"
                        + (up.parts.isEmpty() ? 0 : up.parts.lastKey()) + "</NextPartNumberMarker><MaxParts>1000</MaxParts>"
                        + "<IsTruncated>false</IsTruncated>");
                up.parts.forEach((n, o) -> sb.append("<Part><PartNumber>").append(n).append("</PartNumber><LastModified>")
                        .append(iso(o.modified)).append("</LastModified><ETag>\"").append(o.etag).append("\"</ETag><Size>")
                        .append(o.data.length).append("</Size></Part>"));
                xml(ex, 200, sb.append("</ListPartsResult>").toString());
            } else if ("POST".equals(method)) {
                complete(ex, call, up, uploadId);
            } else if ("DELETE".equals(method)) {
                uploads.remove(uploadId);
                StubServer.send(ex, 204, new byte[0], "text/plain");
            } else {
                error(ex, 405, "MethodNotAllowed", method);
            }
        } else if ("PUT".equals(method)) {
            put(bucket, key, call.raw, call.headers.get("content-type"));
            ex.getResponseHeaders().add("ETag", "\"" + get(bucket, key).etag + "\"");
            requestId(ex);
            StubServer.send(ex, 200, new byte[0], "text/plain");
        } else if ("DELETE".equals(method)) {
            buckets.get(bucket).remove(key);
            requestId(ex);
            StubServer.send(ex, 204, new byte[0], "text/plain");
        } else if ("GET".equals(method) || "HEAD".equals(method)) {
            Obj o = get(bucket, key);
            if (o == null) error(ex, 404, "NoSuchKey", "The specified key does not exist.");
            else object(ex, o);
        } else {
            error(ex, 405, "MethodNotAllowed", method);
        }
    }

    /** Joins the parts the body lists, in its order, into the object. */
    private void complete(HttpExchange ex, StubServer.Call call, Upload up, String uploadId) throws IOException {
        // Real OSS CompleteMultipartUpload also checks each listed part's ETag, requires ascending
        // part numbers (InvalidPartOrder otherwise) and enforces a minimum size for every part but
        // the last. This stub matches parts by number only and joins them in the order the body
        // lists them, so a repeated number is written twice.
        Matcher m = PART.matcher(new String(call.raw, StandardCharsets.UTF_8));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int count = 0;
        while (m.find()) {
            Obj part = up.parts.get(Integer.parseInt(m.group(1)));
            if (part == null) {
                error(ex, 400, "InvalidPart", "One or more of the specified parts could not be found.");
                return;
            }
            out.write(part.data);
            count++;
        }
        uploads.remove(uploadId);
        put(up.bucket, up.key, out.toByteArray(), null);
        String etag = get(up.bucket, up.key).etag.toUpperCase(Locale.ROOT) + "-" + count;
        xml(ex, 200, "<CompleteMultipartUploadResult><Location>" + esc(server.baseUrl() + up.bucket + "/" + up.key)
                + "</Location><Bucket>" + esc(up.bucket) + "</Bucket><Key>" + esc(up.key) + "</Key><ETag>\"" + etag
                + "\"</ETag></CompleteMultipartUploadResult>");
    }

    private void listBucket(HttpExchange ex, String bucket, Map<String, String> q) throws IOException {
        if (q.containsKey("uploads")) {
            // Real OSS lists the multipart uploads still in progress for the bucket. This stub
            // always answers an empty list, even while entries in uploads are open.
            xml(ex, 200, "<ListMultipartUploadsResult><Bucket>" + esc(bucket) + "</Bucket><IsTruncated>false</IsTruncated>"
                    + "</ListMultipartUploadsResult>");
            return;
        }
        // Real OSS ListObjects also applies delimiter, marker and max-keys. This stub applies only
        // prefix and returns every matching key in one page with IsTruncated false; the fixed
        // MaxKeys of 1000 caps nothing.
        String prefix = q.getOrDefault("prefix", "");
        StringBuilder sb = new StringBuilder("<ListBucketResult><Name>" + esc(bucket) + "</Name><Prefix>" + esc(prefix)
                + "</Prefix><MaxKeys>1000</MaxKeys><IsTruncated>false</IsTruncated>");
        new TreeMap<>(buckets.get(bucket)).forEach((k, o) -> {
            if (k.startsWith(prefix)) {
                sb.append("<Contents><Key>").append(esc(k)).append("</Key><LastModified>").append(iso(o.modified))
                        .append("</LastModified><ETag>\"").append(o.etag).append("\"</ETag><Type>Normal</Type><Size>")
                        .append(o.data.length).append("</Size><StorageClass>Standard</StorageClass></Contents>");
            }
        });
        xml(ex, 200, sb.append("</ListBucketResult>").toString());
    }

    /** An object answer: whole (200) or the requested byte range (206); HEAD sends headers only. */
    private void object(HttpExchange ex, Obj o) throws IOException {
        Headers h = ex.getResponseHeaders();
        // names as OSS spells them (the SDK's metadata looks them up so); add() would store "Last-modified"
        h.putAll(Map.of("Content-Type", java.util.List.of(o.type), "ETag", java.util.List.of("\"" + o.etag + "\""),
                "Last-Modified", java.util.List.of(rfc822(o.modified)), "Accept-Ranges", java.util.List.of("bytes")));
        requestId(ex);
        if ("HEAD".equals(ex.getRequestMethod())) {
            h.putAll(Map.of("Content-Length", java.util.List.of(String.valueOf(o.data.length))));
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        int from = 0;
        int to = o.data.length - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && o.data.length > 0) {
            String[] r = range.substring(6).split("-", 2);
            int a = r[0].isEmpty() ? o.data.length - Integer.parseInt(r[1]) : Integer.parseInt(r[0]);
            int b = r[0].isEmpty() || r.length < 2 || r[1].isEmpty() ? o.data.length - 1 : Integer.parseInt(r[1]);
            if (a >= 0 && a < o.data.length) {
                from = a;
                to = Math.min(b, o.data.length - 1);
                status = 206;
                h.putAll(Map.of("Content-Range", java.util.List.of("bytes " + from + "-" + to + "/" + o.data.length)));
            }
        }
        byte[] body = java.util.Arrays.copyOfRange(o.data, from, to + 1);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (java.io.OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private void error(HttpExchange ex, int status, String code, String message) throws IOException {
        requestId(ex);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(status, -1);
            ex.close();
            return;
        }
        xml(ex, status, "<Error><Code>" + code + "</Code><Message>" + esc(message) + "</Message><RequestId>"
                + UUID.randomUUID() + "</RequestId><HostId>127.0.0.1</HostId></Error>");
    }

    private static void xml(HttpExchange ex, int status, String body) throws IOException {
        requestId(ex);
        // the SDK looks up "Content-Type" exactly (or all lower case); Headers.add would store "Content-type",
        // putAll keeps the name as given
        ex.getResponseHeaders().putAll(Map.of("Content-Type", java.util.List.of("application/xml")));
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + body).getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        try (java.io.OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void requestId(HttpExchange ex) {
        if (!ex.getResponseHeaders().containsKey("x-oss-request-id")) {
            ex.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT));
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String kv : raw.split("&")) {
            String[] p = kv.split("=", 2);
            q.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(millis);
    }

    private static String rfc822(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(millis);
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
