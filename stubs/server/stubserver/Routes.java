package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The stand-in backend's account and common endpoints (gradeExaminee/v1/user/*, common/*),
 * each computing its answer from the server's state.
 */
final class Routes {

    static final String GE = "gradeExaminee/v1/";
    private static final int REGISTER = 0;
    private static final int RESET = 1;
    private static final int LOGIN = 2;
    private static final int CHANGE_ACCOUNT = 3;

    private Routes() {
    }

    static void install(StubServer s) {
        s.route("GET", GE + "common/system", c -> s.state.get("globalParam"));
        s.route("POST", GE + "common/version", c -> version(s, c.str("currentVersion")));
        s.route("GET", GE + "common/getHomeBannerAndTab", c -> s.state.get("bannerTab"));
        s.route("GET", GE + "common/nationality", c -> s.state.get("nationalities"));
        s.route("GET", GE + "common/ossSts/{role}", c -> s.store.sts(c.path.get("role"), resource(c, c.path.get("role"))));
        s.route("GET", "musicbasis-examinee/v2/common/ossSts/{role}",
                c -> s.store.sts(c.path.get("role"), resource(c, c.path.get("role"))));
        s.route("GET", GE + "common/cosSts/{role}", c -> s.store.cosSts(c.path.get("role"), resource(c, c.path.get("role"))));
        s.route("POST", GE + "common/cosSign", c -> cosSign(s, c));
        s.route("POST", GE + "exam/nameSpell", c -> spells(s, c.need("examineeName")));

        s.route("POST", GE + "user/authcode", c -> sendCode(s, c, c.need("phoneNumber")));
        s.route("POST", GE + "user/authCodeEmail", c -> sendCode(s, c, c.need("email")));
        s.route("POST", GE + "user/login", c -> login(s, c));
        s.route("POST", GE + "user/register", c -> register(s, c, "phoneNumber", 0));
        s.route("POST", GE + "user/overseasRegister", c -> register(s, c, "email", 1));
        s.route("POST", GE + "user/reset", c -> reset(s, c));
        s.route("POST", GE + "user/changePhone", c -> changeAccount(s, c, "phoneNumber"));
        s.route("POST", GE + "user/changeEmail", c -> changeAccount(s, c, "email"));
        s.route("GET", GE + "user/info", c -> StubServer.userView(c.user()));
        s.route("GET", GE + "user/logout", c -> {
            s.sessions.remove(c.headers.get("token"));
            return true;
        });
        s.route("POST", GE + "user/writtenOff", c -> {
            JsonObject u = c.user();
            s.endSessions(u);
            s.arr("users").remove(u);
            return true;
        });
        s.route("GET", GE + "user/musicbasisToken", c -> "mb-" + c.headers.get("token") + "-" + StubServer.str(c.user(), "userId"));
        s.route("POST", GE + "user/auth/examinee", c -> authExaminee(s, c, false));
        s.route("POST", GE + "user/auth/importExaminee", c -> authExaminee(s, c, true));
        s.route("PUT", GE + "user/changeAuth", c -> changeAuth(c));
        s.route("POST", GE + "user/convertOfficialPhoto", c -> convertPhoto(s, c));
        s.route("PUT", GE + "user/changeOfficialPhoto", c -> changePhoto(s, c));
        s.route("POST", GE + "exam/updatePhoto", c -> updatePhoto(s, c));
    }

    /** hasUpdate is 1 when the seed's newest version is above the one the app runs. */
    private static JsonObject version(StubServer s, String current) {
        JsonObject latest = s.state.getAsJsonObject("appVersion");
        JsonObject answer = latest.deepCopy();
        boolean newer = compare(latest.get("newVersion").getAsString(), current == null ? "0" : current) > 0;
        answer.addProperty("hasUpdate", newer ? 1 : 0);
        if (!newer) answer.addProperty("isForcedUpdate", 0);
        answer.addProperty("localAddress", s.baseUrl() + latest.get("localAddress").getAsString());
        return answer;
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    /** The folder a role's uploads go to: role/examinee (or role/user before identity auth). */
    private static String resource(StubServer.Call c, String role) {
        JsonObject u = c.user();
        String who = StubServer.str(u, "examineeId");
        return role + "/" + (who != null ? who : StubServer.str(u, "userId"));
    }

    private static String cosSign(StubServer s, StubServer.Call c) {
        c.user();
        String key = c.need("ossObject");
        if (s.store.get(ObjectStore.COS_BUCKET, key) == null) throw new StubServer.Fail("404", "文件不存在");
        return s.baseUrl() + "cos/" + key + "?sign=stub-" + ObjectStore.md5(key.getBytes()).substring(0, 16)
                + "&expires=" + (System.currentTimeMillis() / 1000 + 1800);
    }

    /** Pinyin readings of the name from the seed's character table; several for polyphones. */
    private static List<String> spells(StubServer s, String name) {
        JsonObject table = s.state.getAsJsonObject("spells");
        List<String> readings = new ArrayList<>();
        readings.add("");
        for (int i = 0; i < name.length(); i++) {
            String ch = name.substring(i, i + 1);
            List<String> options = new ArrayList<>();
            if (table.has(ch)) {
                for (JsonElement e : table.getAsJsonArray(ch)) options.add(e.getAsString());
            } else {
                options.add(ch.trim().toUpperCase());
            }
            List<String> next = new ArrayList<>();
            for (String r : readings) {
                for (String o : options) {
                    // surname apart from the given name, given-name syllables joined
                    next.add(r.isEmpty() ? o : i == 1 ? r + " " + o : r + o);
                }
            }
            readings = next.size() > 8 ? next.subList(0, 8) : next;
        }
        return readings;
    }

    private static JsonObject account(StubServer s, String account) {
        for (JsonElement e : s.arr("users")) {
            JsonObject u = e.getAsJsonObject();
            if (account.equals(StubServer.str(u, "phoneNumber")) || account.equalsIgnoreCase(String.valueOf(StubServer.str(u, "email")))) {
                return u;
            }
        }
        return null;
    }

    private static JsonObject sendCode(StubServer s, StubServer.Call c, String account) {
        if (c.headers.getOrDefault("authsign", "").isEmpty()) throw new StubServer.Fail("400", "非法请求");
        int type = c.integer("smsType", LOGIN);
        JsonObject owner = account(s, account);
        if (type == REGISTER && owner != null) throw new StubServer.Fail("400", "该账号已注册，请直接登录");
        if ((type == RESET || type == LOGIN) && owner == null) throw new StubServer.Fail("400", "该账号未注册");
        if (type == CHANGE_ACCOUNT && owner != null) throw new StubServer.Fail("400", "该账号已被绑定");
        s.sendCode(type, account);
        JsonObject sms = new JsonObject();
        sms.addProperty("effectTime", 60);
        return sms;
    }

    private static JsonObject login(StubServer s, StubServer.Call c) {
        String account = c.need("userAccount");
        JsonObject u = account(s, account);
        if (c.integer("loginType", 0) == 1) {
            if (u == null) throw new StubServer.Fail("400", "该账号未注册");
            s.checkCode(LOGIN, account, c.need("authCode"));
        } else if (u == null || !String.valueOf(c.str("password")).equals(StubServer.str(u, "password"))) {
            throw new StubServer.Fail("400", "账号或密码有误");
        }
        s.login(u);
        return StubServer.userView(u);
    }

    private static void checkPassword(String password) {
        if (password == null || !password.matches("(?=.*[A-Za-z])(?=.*\\d)\\w{6,20}")) {
            throw new StubServer.Fail("400", "密码须为6-20位字母和数字组合");
        }
    }

    private static JsonObject register(StubServer s, StubServer.Call c, String field, int overseas) {
        String account = c.need(field);
        if (account(s, account) != null) throw new StubServer.Fail("400", "该账号已注册，请直接登录");
        s.checkCode(REGISTER, account, c.need("authCode"));
        checkPassword(c.str("password"));
        JsonObject u = new JsonObject();
        u.addProperty("userId", s.newId("U"));
        u.addProperty(field, account);
        u.addProperty("password", c.str("password"));
        u.addProperty("authStatus", 0);
        u.addProperty("isOverseas", overseas);
        u.addProperty("isImport", 0);
        u.addProperty("officialAuthStatus", 0);
        u.addProperty("recordCertifyResult", 0);
        u.addProperty("serverHost", overseas == 1 ? "OS" : "CN");
        s.arr("users").add(u);
        s.login(u);
        return StubServer.userView(u);
    }

    private static int reset(StubServer s, StubServer.Call c) {
        String account = c.need("userAccount");
        JsonObject u = account(s, account);
        if (u == null) throw new StubServer.Fail("400", "该账号未注册");
        // the app sends the reset code to the user's e-mail when there is one, to the phone otherwise
        String email = StubServer.str(u, "email");
        s.checkCode(RESET, email != null && s.codes.containsKey(RESET + ":" + email) ? email : account, c.need("authCode"));
        checkPassword(c.str("password"));
        u.addProperty("password", c.str("password"));
        s.endSessions(u);
        return 1;
    }

    private static JsonObject changeAccount(StubServer s, StubServer.Call c, String field) {
        JsonObject u = c.user();
        String account = c.need(field);
        if (account(s, account) != null) throw new StubServer.Fail("400", "该账号已被绑定");
        s.checkCode(CHANGE_ACCOUNT, account, c.need("authCode"));
        u.addProperty(field, account);
        if ("phoneNumber".equals(field) && u.has("examineeId")) u.addProperty("examineePhoneNumber", account);
        s.endSessions(u);
        return StubServer.userView(u);
    }

    /** Identity auth: fills the examinee from the form and gives it an examinee id. */
    private static JsonObject authExaminee(StubServer s, StubServer.Call c, boolean imported) {
        JsonObject u = c.user();
        JsonObject form = c.json();
        if (imported != (StubServer.num(u, "isImport") == 1)) {
            throw new StubServer.Fail("400", imported ? "非导入考生，请使用实名认证" : "导入考生请完善导入信息");
        }
        for (String f : new String[]{"examineeName", "examineeIdNo", "officialPhoto"}) {
            if (StubServer.str(form, f) == null || StubServer.str(form, f).isEmpty()) throw new StubServer.Fail("400", "请完善认证信息");
        }
        if (StubServer.num(form, "idType") == 1 && !StubServer.str(form, "examineeIdNo").matches("\\d{17}[\\dXx]")) {
            throw new StubServer.Fail("400", "身份证号码错误");
        }
        if (s.store.get(ObjectStore.bucketFor("ID-photo"), StubServer.str(form, "officialPhoto")) == null) {
            throw new StubServer.Fail("400", "证件照不存在，请重新上传");
        }
        for (Map.Entry<String, JsonElement> e : form.entrySet()) {
            String k = e.getKey();
            if (!e.getValue().isJsonNull() && !k.equals("id") && !k.equals("token") && !k.equals("phoneNumber")
                    && !k.equals("email") && !k.equals("examineeId") && !k.equals("password")) {
                u.add(k, e.getValue());
            }
        }
        if (!u.has("examineeId")) u.addProperty("examineeId", s.newId("E2"));
        u.addProperty("userName", StubServer.str(form, "examineeName"));
        u.addProperty("avatarUrl", StubServer.str(form, "officialPhoto"));
        u.addProperty("newestSuccessPhoto", StubServer.str(form, "officialPhoto"));
        u.addProperty("examineePhoneNumber", StubServer.str(u, "phoneNumber"));
        u.addProperty("authStatus", 1);
        u.addProperty("officialAuthStatus", 1);
        return StubServer.userView(u);
    }

    private static JsonObject changeAuth(StubServer.Call c) {
        JsonObject u = c.user();
        if (c.json().size() == 0) throw new StubServer.Fail("400", "输入内容不能为空");
        for (Map.Entry<String, JsonElement> e : c.json().entrySet()) {
            if (e.getValue().isJsonNull() || e.getValue().getAsString().isEmpty()) throw new StubServer.Fail("400", "输入内容不能为空");
            u.add(e.getKey(), e.getValue());
        }
        return StubServer.userView(u);
    }

    /** Makes the standard photo (a copy beside the upload) and answers its key. */
    private static String convertPhoto(StubServer s, StubServer.Call c) {
        c.user();
        String key = c.need("officialPhoto");
        String bucket = ObjectStore.bucketFor("ID-photo");
        ObjectStore.Obj photo = s.store.get(bucket, key);
        if (photo == null) throw new StubServer.Fail("400", "证件照不存在，请重新上传");
        try {
            if (javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(photo.data)) == null) {
                throw new StubServer.Fail("400", "照片格式不正确");
            }
        } catch (java.io.IOException e) {
            throw new StubServer.Fail("400", "照片格式不正确");
        }
        int slash = key.lastIndexOf('/');
        String std = key.substring(0, slash + 1) + "std_" + key.substring(slash + 1);
        s.store.put(bucket, std, photo.data, photo.type);
        return std;
    }

    private static JsonObject changePhoto(StubServer s, StubServer.Call c) {
        JsonObject u = c.user();
        String key = c.need("officialPhoto");
        if (s.store.get(ObjectStore.bucketFor("ID-photo"), key) == null) throw new StubServer.Fail("400", "证件照不存在");
        u.addProperty("officialPhoto", key);
        u.addProperty("avatarUrl", key);
        return StubServer.userView(u);
    }

    /** A new portrait for face checks: becomes the newest photo and clears the re-verify flag. */
    private static JsonObject updatePhoto(StubServer s, StubServer.Call c) {
        JsonObject u = c.user();
        if (!String.valueOf(c.str("examineeId")).equals(StubServer.str(u, "examineeId"))) {
            throw new StubServer.Fail("400", "考生信息不符");
        }
        u.addProperty("newestPhoto", c.need("photoPath"));
        u.addProperty("newestSuccessPhoto", c.need("photoPath"));
        u.addProperty("recordCertifyResult", 0);
        return StubServer.userView(u);
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }
}
