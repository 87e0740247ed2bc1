package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Enrolment orders and payment. tradeState: 0 awaiting payment, 2 paid, 3 cancelled, 5 refunded.
 * An unpaid order expires 30 minutes after it was made. An order is paid only through freePay (a
 * free order) or payCallBack after the server recorded the payment ({@link StubServer#markPaid});
 * paying creates the examinee's exam from the batch's exam template. POST stub/enroll is the
 * stand-in of the enrolment web page: it enrols the caller in a batch and makes the unpaid order.
 */
final class TradeRoutes {

    private static final String GE = Routes.GE;
    private static final long PAY_WINDOW = 30 * 60_000L;

    private TradeRoutes() {
    }

    static void install(StubServer s) {
        s.route("POST", "stub/enroll", c -> enroll(s, c));
        s.route("GET", GE + "trade/page", c -> page(s, c));
        s.route("GET", "gradeExaminee/v3/trade/{orderId}", c -> view(s, own(s, c, c.path.get("orderId"))));
        s.route("POST", "gradeExaminee/v2/trade/sign", c -> sign(s, c));
        s.route("POST", GE + "trade/resetOrderFee", c -> {
            JsonObject order = own(s, c, c.need("examOrderId"));
            if (state(s, order) != 0) throw new StubServer.Fail("400", "订单状态已变更");
            fee(s, order, c.integer("needExpressFee", 0));
            return view(s, order);
        });
        s.route("PUT", GE + "trade/cancel/{orderId}", c -> cancel(s, c));
        s.route("GET", GE + "trade/freePay/{orderId}", c -> {
            JsonObject order = own(s, c, c.path.get("orderId"));
            if (state(s, order) != 0) throw new StubServer.Fail("400", "订单状态已变更");
            if (StubServer.dbl(order, "orderFee") > 0) throw new StubServer.Fail("400", "该订单需要支付");
            paid(s, order);
            return "success";
        });
        s.route("GET", GE + "trade/payCallBack/{orderId}", c -> {
            JsonObject order = own(s, c, c.path.get("orderId"));
            int st = state(s, order);
            if (st == 0 && s.payments.contains(StubServer.str(order, "examOrderId"))) paid(s, order);
            else if (st != 2 && st != 7) throw new StubServer.Fail("400", "订单未支付");
            return "success";
        });
    }

    static JsonObject own(StubServer s, StubServer.Call c, String orderId) {
        JsonObject order = s.need("orders", "examOrderId", orderId, "订单");
        if (!c.examineeId().equals(StubServer.str(order, "examineeId"))) throw new StubServer.Fail("403", "无权查看该订单");
        return order;
    }

    /** The order's state, cancelling it first when its payment window has passed. */
    private static int state(StubServer s, JsonObject order) {
        if (StubServer.num(order, "tradeState") == 0
                && StubServer.parseTime(StubServer.str(order, "addTime")) + PAY_WINDOW < System.currentTimeMillis()) {
            order.addProperty("tradeState", 3);
        }
        return StubServer.num(order, "tradeState");
    }

    private static JsonObject view(StubServer s, JsonObject order) {
        JsonObject v = order.deepCopy();
        long left = StubServer.parseTime(StubServer.str(order, "addTime")) + PAY_WINDOW - System.currentTimeMillis();
        v.addProperty("tradeState", state(s, order));
        v.addProperty("remainPayTime", state(s, order) == 0 ? Math.max(0, left / 1000) : 0);
        JsonObject batch = s.find("batches", "batchId", StubServer.str(order, "batchId"));
        v.addProperty("isAdmissionOpen", batch == null ? 1 : StubServer.num(batch, "isAdmissionOpen"));
        return v;
    }

    private static JsonObject page(StubServer s, StubServer.Call c) {
        List<JsonObject> mine = s.all("orders", "examineeId", c.examineeIdOrNull());
        mine.sort((a, b) -> String.valueOf(StubServer.str(b, "addTime")).compareTo(String.valueOf(StubServer.str(a, "addTime"))));
        int size = Math.max(1, Integer.parseInt(c.query.getOrDefault("pageSize", "10")));
        int page = Math.max(1, Integer.parseInt(c.query.getOrDefault("pageNum", "1")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) list.add(view(s, mine.get(i)));
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("total", mine.size());
        return out;
    }

    /** Sets the fee from the batch: grade fee plus the express fee when asked for. */
    private static void fee(StubServer s, JsonObject order, int express) {
        JsonObject batch = s.need("batches", "batchId", StubServer.str(order, "batchId"), "批次");
        double grade = StubServer.dbl(batch, "gradeFee");
        double post = express == 1 ? StubServer.dbl(batch, "expressFee") : 0;
        JsonArray details = new JsonArray();
        JsonObject g = new JsonObject();
        g.addProperty("feeName", "考级费");
        g.addProperty("examFee", grade);
        details.add(g);
        if (express == 1) {
            JsonObject p = new JsonObject();
            p.addProperty("feeName", "证书快递费");
            p.addProperty("examFee", post);
            details.add(p);
        }
        JsonObject info = new JsonObject();
        info.add("feeDetailList", details);
        info.addProperty("totalFee", grade + post);
        order.add("feeInfo", info);
        order.addProperty("needExpressFee", express);
        order.addProperty("gradeFee", grade);
        order.addProperty("orderFee", grade + post);
        order.addProperty("tradeFee", grade + post);
    }

    /** Signs the order for a pay platform: 0 Alipay (order string), 1 WeChat (pay request). */
    private static JsonObject sign(StubServer s, StubServer.Call c) {
        JsonObject order = own(s, c, c.need("orderId"));
        if (state(s, order) != 0) throw new StubServer.Fail("400", "订单状态已变更，请刷新");
        fee(s, order, c.integer("needExpressFee", StubServer.num(order, "needExpressFee")));
        if (StubServer.dbl(order, "orderFee") <= 0) throw new StubServer.Fail("400", "免费订单无需支付");
        int payType = c.integer("payType", 0);
        String id = StubServer.str(order, "examOrderId");
        order.addProperty("payType", payType);
        if (payType == 0) {
            // Here the order string's sign is the word stub followed by the first 12 characters of
            // ObjectStore.md5 of the order id, with a fixed app_id. Alipay instead signs an app
            // payment string with the merchant's RSA key over all its parameters.
            order.addProperty("alipayOrderSign", "app_id=stub&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + id
                    + "&total_amount=" + String.format(Locale.ROOT, "%.2f", StubServer.dbl(order, "orderFee"))
                    + "&sign=stub" + ObjectStore.md5(id.getBytes()).substring(0, 12));
        } else {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "wxstub");
            wx.addProperty("partnerid", "1900000109");
            wx.addProperty("prepayid", "wx" + id);
            wx.addProperty("package", "Sign=WXPay");
            wx.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // Here the sign is ObjectStore.md5 of the prepay id alone, upper-cased, and leaves out
            // appid, noncestr, timestamp and any merchant key. WeChat Pay instead signs an app pay
            // request over all of its fields together with the merchant's key.
            wx.addProperty("sign", ObjectStore.md5(("wx" + id).getBytes()).toUpperCase(Locale.ROOT));
            order.add("wechatOrder", wx);
        }
        order.addProperty("signTime", StubServer.time(System.currentTimeMillis()));
        return view(s, order);
    }

    /** An unpaid order is cancelled; a paid one is refunded while its exam has not been taken. */
    private static JsonObject cancel(StubServer s, StubServer.Call c) {
        JsonObject order = own(s, c, c.path.get("orderId"));
        int st = state(s, order);
        if (st == 0 || st == 8 || st == 9 || st == 10) {
            order.addProperty("tradeState", 3);
        } else if ((st == 2 || st == 7) && StubServer.num(order, "isFinishExam") == 0) {
            order.addProperty("tradeState", 5);
            order.addProperty("refundApplyTime", StubServer.time(System.currentTimeMillis()));
            order.addProperty("refundConfirmTime", StubServer.time(System.currentTimeMillis()));
            JsonObject exam = s.find("exams", "examId", StubServer.str(order, "examId"));
            if (exam != null) s.arr("exams").remove(exam);
        } else {
            throw new StubServer.Fail("400", "该订单不可取消");
        }
        for (JsonObject en : s.all("enrolls", "orderId", StubServer.str(order, "examOrderId"))) s.arr("enrolls").remove(en);
        return view(s, order);
    }

    /** The order is paid: the examinee gets the batch's exam (and its pre-tasks). */
    static void paid(StubServer s, JsonObject order) {
        order.addProperty("tradeState", 2);
        order.addProperty("finishTime", StubServer.time(System.currentTimeMillis()));
        JsonObject batch = s.need("batches", "batchId", StubServer.str(order, "batchId"), "批次");
        String template = StubServer.str(batch, "examTemplate");
        JsonObject templates = s.state.getAsJsonObject("examTemplates");
        if (template == null || !templates.has(template)) return;
        JsonObject t = templates.getAsJsonObject(template);
        JsonObject exam = t.getAsJsonObject("exam").deepCopy();
        String examId = s.newId("X");
        exam.addProperty("examId", examId);
        exam.addProperty("examineeId", StubServer.str(order, "examineeId"));
        exam.addProperty("batchId", StubServer.str(batch, "batchId"));
        exam.addProperty("batchName", StubServer.str(batch, "batchName"));
        order.addProperty("examId", examId);
        if ("musicBasic".equals(StubServer.str(t, "kind"))) {
            exam.addProperty("orgExamId", examId);
            s.arr("musicBasicExams").add(exam);
        } else {
            s.arr("exams").add(exam);
            for (JsonElement e : t.has("preTasks") ? t.getAsJsonArray("preTasks") : new JsonArray()) {
                JsonObject task = e.getAsJsonObject().deepCopy();
                task.addProperty("taskId", s.newId("T"));
                task.addProperty("examId", examId);
                s.arr("preTasks").add(task);
            }
            ExamRoutes.updateFinishTask(s, exam);
        }
        for (JsonObject en : s.all("enrolls", "orderId", StubServer.str(order, "examOrderId"))) en.addProperty("examId", examId);
    }

    /** Stand-in of the enrolment web page: enrols the caller in an open batch with an unpaid order. */
    private static JsonObject enroll(StubServer s, StubServer.Call c) {
        JsonObject u = c.user();
        if (StubServer.num(u, "authStatus") != 1) throw new StubServer.Fail("400", "请先完成实名认证");
        JsonObject batch = s.need("batches", "batchId", c.need("batchId"), "批次");
        long now = System.currentTimeMillis();
        if (StubServer.parseTime(StubServer.str(batch, "enrollStartTime")) > now) throw new StubServer.Fail("400", "报名还未开始");
        if (StubServer.parseTime(StubServer.str(batch, "enrollEndTime")) < now) throw new StubServer.Fail("400", "报名已结束");
        String examinee = StubServer.str(u, "examineeId");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject en : s.all("enrolls", "batchId", StubServer.str(batch, "batchId"))) {
            if (examinee.equals(StubServer.str(en, "examineeId"))) mine.add(en);
        }
        if (!mine.isEmpty()) throw new StubServer.Fail("400", "您已报名该批次");
        String id = s.newId("O");
        JsonObject order = new JsonObject();
        order.addProperty("examOrderId", id);
        order.addProperty("examOrderName", StubServer.str(batch, "batchName") + " " + StubServer.str(batch, "specialtyName"));
        for (String f : new String[]{"batchId", "batchName", "enrollEndTime", "gradeId", "gradeName", "specialtyId",
                "specialtyName", "specialtyImageUrl", "organizationId", "organizationName", "agentId", "agentName"}) {
            order.addProperty(f, StubServer.str(batch, f));
        }
        order.addProperty("batchType", StubServer.num(batch, "batchType"));
        for (String f : new String[]{"examineeId", "examineeName", "examineeIdNo"}) order.addProperty(f, StubServer.str(u, f));
        order.addProperty("idType", StubServer.num(u, "idType"));
        order.addProperty("isImport", StubServer.num(u, "isImport"));
        order.addProperty("isOnline", 1);
        order.addProperty("isFinishExam", 0);
        order.addProperty("residenceAuditStatus", 0);
        order.addProperty("tradeState", 0);
        order.addProperty("addTime", StubServer.time(now));
        order.addProperty("signTime", StubServer.time(now));
        JsonArray types = new JsonArray();
        types.add(0);
        types.add(1);
        order.add("supportPayTypes", types);
        fee(s, order, 0);
        s.arr("orders").add(order);
        JsonObject en = new JsonObject();
        en.addProperty("enrollId", s.newId("EN"));
        en.addProperty("examineeId", examinee);
        en.addProperty("batchId", StubServer.str(batch, "batchId"));
        en.addProperty("orderId", id);
        en.addProperty("signTime", StubServer.time(now));
        s.arr("enrolls").add(en);
        return view(s, order);
    }
}
