package stubserver;

import com.google.gson.JsonObject;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import javax.imageio.ImageIO;

/**
 * The two face-compare services the app calls, answered in their own shapes: Aliyun cloudauth
 * CompareFaceVerify (form POST, {"Code","ResultObject":{"VerifyScore"}}) and Tencent IAI CompareFace
 * (JSON POST, {"Response":{"Score"}} or {"Response":{"Error":{"Code"}}}). The images are fetched
 * from this server's object store by their URLs and scored from their pixels (0-100): the same
 * picture scores 100, a very different one low; a near-uniform image has no face.
 */
final class FaceCompare {

    private FaceCompare() {
    }

    static void install(StubServer s) {
        s.route("POST", "cloudauth", c -> aliyun(s, c));
        s.route("POST", "iai", c -> tencent(s, c));
        // network time: any answer carries the Date header the app reads
        s.route("GET", "time", c -> new StubServer.Raw("ok", "text/plain"));
        s.route("HEAD", "time", c -> new StubServer.Raw("", "text/plain"));
    }

    private static StubServer.Raw aliyun(StubServer s, StubServer.Call c) {
        Map<String, String> form = form(new String(c.raw, StandardCharsets.UTF_8));
        JsonObject out = new JsonObject();
        out.addProperty("RequestId", UUID.randomUUID().toString().toUpperCase(Locale.ROOT));
        String ak = StubServer.str(s.state.getAsJsonObject("globalParam"), "aliyunAK");
        if (!"CompareFaceVerify".equals(form.get("Action"))) {
            return aliyunError(out, "InvalidAction.NotFound", "Specified api is not found");
        }
        // Only the AccessKeyId is matched against globalParam.aliyunAK. The request's Signature,
        // timestamp and nonce are never checked, whereas Aliyun's real RPC endpoint rejects a
        // request whose signature does not verify.
        if (ak == null || !ak.equals(form.get("AccessKeyId"))) {
            return aliyunError(out, "InvalidAccessKeyId.NotFound", "Specified access key is not found.");
        }
        BufferedImage a = image(s, form.get("SourceFaceContrastPictureUrl"), form.get("SourceFaceContrastPicture"));
        BufferedImage b = image(s, form.get("TargetFaceContrastPictureUrl"), form.get("TargetFaceContrastPicture"));
        if (a == null || b == null) return aliyunError(out, "Error.DownloadImageFailed", "图片下载失败");
        // The face check here is only a contrast test, so any picture with enough variation
        // passes, even one with no face. The real services answer such a picture with their
        // no-face error.
        if (!hasFace(a) || !hasFace(b)) return aliyunError(out, "Error.NoFaceDetected", "未检测到人脸");
        out.addProperty("Code", "200");
        out.addProperty("Message", "success");
        JsonObject result = new JsonObject();
        result.addProperty("VerifyScore", score(a, b));
        result.addProperty("CertifyId", UUID.randomUUID().toString().replace("-", ""));
        out.add("ResultObject", result);
        return new StubServer.Raw(out.toString(), "application/json;charset=utf-8");
    }

    private static StubServer.Raw aliyunError(JsonObject out, String code, String message) {
        out.addProperty("Code", code);
        out.addProperty("Message", message);
        return new StubServer.Raw(out.toString(), "application/json;charset=utf-8");
    }

    private static StubServer.Raw tencent(StubServer s, StubServer.Call c) {
        JsonObject body = c.json();
        JsonObject response = new JsonObject();
        response.addProperty("RequestId", UUID.randomUUID().toString());
        String auth = c.headers.getOrDefault("authorization", "");
        String id = StubServer.str(s.state.getAsJsonObject("globalParam"), "tencentFaceCompareSecretId");
        int at = auth.indexOf("Credential=");
        String given = at < 0 ? "" : auth.substring(at + 11, Math.max(at + 11, auth.indexOf('/', at)));
        if (!"CompareFace".equals(c.headers.get("x-tc-action"))) {
            return tencentError(response, "InvalidAction", "The action is not supported.");
        }
        // Only the SecretId between "Credential=" and the next slash is compared. The
        // TC3-HMAC-SHA256 signature and the X-TC-Timestamp header go unchecked, unlike Tencent
        // Cloud, which rejects a bad signature or a stale timestamp. With no slash after
        // "Credential=", indexOf gives -1, so the Math.max keeps the substring empty and the match
        // fails.
        if (id == null || !id.equals(given)) {
            return tencentError(response, "AuthFailure.SecretIdNotFound", "The SecretId is not found.");
        }
        BufferedImage a = image(s, StubServer.str(body, "UrlA"), StubServer.str(body, "ImageA"));
        BufferedImage b = image(s, StubServer.str(body, "UrlB"), StubServer.str(body, "ImageB"));
        if (a == null || b == null) return tencentError(response, "FailedOperation.ImageDownloadError", "图片下载失败");
        if (!hasFace(a) || !hasFace(b)) return tencentError(response, "InvalidParameterValue.NoFaceInPhoto", "图片中没有人脸");
        response.addProperty("Score", score(a, b));
        response.addProperty("FaceModelVersion", "3.0");
        JsonObject out = new JsonObject();
        out.add("Response", response);
        return new StubServer.Raw(out.toString(), "application/json;charset=utf-8");
    }

    private static StubServer.Raw tencentError(JsonObject response, String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("Code", code);
        error.addProperty("Message", message);
        response.add("Error", error);
        JsonObject out = new JsonObject();
        out.add("Response", response);
        return new StubServer.Raw(out.toString(), "application/json;charset=utf-8");
    }

    /** The image at the URL (looked up in this server's store) or given as base64; null if none. */
    private static BufferedImage image(StubServer s, String url, String base64) {
        try {
            byte[] data = url != null && !url.isEmpty() ? s.store.resolve(url)
                    : base64 != null ? Base64.getMimeDecoder().decode(base64) : null;
            return data == null ? null : ImageIO.read(new ByteArrayInputStream(data));
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /** Similarity 0-100: correlation of 32x32 grey thumbnails and colour-histogram overlap. */
    static double score(BufferedImage a, BufferedImage b) {
        int[] x = thumb(a);
        int[] y = thumb(b);
        double[] gx = grey(x);
        double[] gy = grey(y);
        double mx = mean(gx);
        double my = mean(gy);
        double sxy = 0;
        double sxx = 0;
        double syy = 0;
        for (int i = 0; i < gx.length; i++) {
            sxy += (gx[i] - mx) * (gy[i] - my);
            sxx += (gx[i] - mx) * (gx[i] - mx);
            syy += (gy[i] - my) * (gy[i] - my);
        }
        double corr = sxx == 0 || syy == 0 ? (sxx == syy ? 1 : 0) : sxy / Math.sqrt(sxx * syy);
        double[] hx = histogram(x);
        double[] hy = histogram(y);
        double overlap = 0;
        for (int i = 0; i < hx.length; i++) overlap += Math.min(hx[i], hy[i]);
        double score = 100 * (0.6 * Math.max(0, corr) + 0.4 * overlap);
        return Math.round(score * 100) / 100.0;
    }

    /** A face needs some contrast: a near-uniform picture (blank camera frame) has none. */
    static boolean hasFace(BufferedImage img) {
        double[] g = grey(thumb(img));
        double m = mean(g);
        double v = 0;
        for (double d : g) v += (d - m) * (d - m);
        return Math.sqrt(v / g.length) > 8;
    }

    private static int[] thumb(BufferedImage img) {
        BufferedImage t = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = t.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(img, 0, 0, 32, 32, null);
        g.dispose();
        return t.getRGB(0, 0, 32, 32, null, 0, 32);
    }

    private static double[] grey(int[] rgb) {
        double[] g = new double[rgb.length];
        for (int i = 0; i < rgb.length; i++) {
            g[i] = 0.299 * (rgb[i] >> 16 & 255) + 0.587 * (rgb[i] >> 8 & 255) + 0.114 * (rgb[i] & 255);
        }
        return g;
    }

    private static double[] histogram(int[] rgb) {
        double[] h = new double[64];
        for (int p : rgb) h[(p >> 22 & 3) * 16 + (p >> 14 & 3) * 4 + (p >> 6 & 3)] += 1.0 / rgb.length;
        return h;
    }

    private static double mean(double[] v) {
        double s = 0;
        for (double d : v) s += d;
        return s / v.length;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> m = new HashMap<>();
        for (String kv : text.split("&")) {
            if (kv.isEmpty()) continue;
            String[] p = kv.split("=", 2);
            m.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
        }
        return m;
    }
}
