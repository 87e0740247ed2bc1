package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Music-basic (musicbasis-examinee) endpoints: exam list and detail, scene appointment, entering
 * the exam (answers the server time), its paper, answers, interrupt reports, heartbeat / monitor
 * status, submit and video commit. examStatus: 0 not yet open, 1 open, 2 entered, 3 submitted.
 * The list's itemType follows the state: 0 before, 1 can enter, 2 ongoing, 5 waiting for the
 * video, 8 waiting for marks, 9 marked.
 */
final class MusicBasicRoutes {

    private static final String MB = "musicbasis-examinee/v2/";

    private MusicBasicRoutes() {
    }

    static void install(StubServer s) {
        s.route("GET", MB + "exam/list", c -> list(s, c));
        s.route("POST", "musicbasis-examinee/v1/exam/detail", c -> view(own(s, c, c.need("orgExamId"))));
        s.route("GET", MB + "exam/sceneList/{examId}", c -> scenes(s, own(s, c, c.path.get("examId"))));
        s.route("POST", MB + "exam/choiceScene", c -> chooseScene(s, c));
        s.route("GET", "musicbasis-examinee/v1/exam/tryInto/{examId}", c -> enter(own(s, c, c.path.get("examId"))));
        s.route("GET", "musicbasis-examinee/v3/exam/questionList/{examId}", c -> paper(s, c));
        s.route("POST", MB + "exam/answer", c -> answer(s, c));
        s.route("POST", MB + "exam/record", c -> {
            JsonObject exam = own(s, c, c.need("examId"));
            int interrupts = c.integer("interruptNum", 0);
            exam.addProperty("interruptNum", interrupts);
            exam.addProperty("recordNum", c.integer("recordNum", 0));
            if (interrupts > StubServer.num(exam, "exitCount")) exam.addProperty("canContinueExam", 0);
            return "success";
        });
        s.route("POST", MB + "exam/submit", c -> {
            JsonObject exam = own(s, c, c.need("examId"));
            // an exam whose time ran out (3) is still handed in from the list
            if (StubServer.num(exam, "examStatus") < 2) throw new StubServer.Fail("400", "未进入考试，无法交卷");
            exam.addProperty("examStatus", 3);
            exam.addProperty("failType", c.integer("failType", 0));
            exam.addProperty("interruptNum", c.integer("interruptNum", 0));
            exam.addProperty("finishTime", StubServer.time(System.currentTimeMillis()));
            return "success";
        });
        s.route("POST", MB + "exam/commit", c -> {
            JsonObject exam = own(s, c, c.need("examId"));
            if (StubServer.num(exam, "examStatus") < 2) throw new StubServer.Fail("400", "考试未开始");
            exam.addProperty("masterSubmitStatus", 2);
            exam.addProperty("uploadProgress", 100);
            exam.add("video", c.json());
            return 1;
        });
        s.route("GET", MB + "exam/heartbeat/{examId}", c -> {
            JsonObject exam = own(s, c, c.path.get("examId"));
            exam.addProperty("lastHeartbeat", System.currentTimeMillis());
            boolean over = StubServer.num(exam, "examStatus") >= 3
                    || StubServer.parseTime(StubServer.str(exam, "endTime")) < System.currentTimeMillis();
            return status(exam, over, over ? "考试已结束" : null);
        });
        s.route("GET", MB + "monitor/checkMonitorStatus/{examId}", c -> {
            JsonObject exam = own(s, c, c.path.get("examId"));
            boolean missing = exam.has("isNeedMonitor") && exam.get("isNeedMonitor").getAsBoolean()
                    && StubServer.num(exam, "monitorStatus") != 1;
            return status(exam, missing, missing ? "请使用辅助设备扫码" : null);
        });
    }

    private static JsonObject own(StubServer s, StubServer.Call c, String examId) {
        JsonObject exam = s.find("musicBasicExams", "examId", examId);
        if (exam == null) exam = s.need("musicBasicExams", "orgExamId", examId, "考试");
        if (!c.examineeId().equals(StubServer.str(exam, "examineeId"))) throw new StubServer.Fail("403", "无权查看该考试");
        return exam;
    }

    private static JsonObject view(JsonObject exam) {
        long now = System.currentTimeMillis();
        long begin = StubServer.parseTime(StubServer.str(exam, "beginTime"));
        long end = StubServer.parseTime(StubServer.str(exam, "endTime"));
        int status = StubServer.num(exam, "examStatus");
        boolean chosen = StubServer.num(exam, "isChoiceScene") == 1;
        if (status == 0 && chosen && now >= begin && now <= end) exam.addProperty("examStatus", status = 1);
        if (status == 1 && now > end) exam.addProperty("examStatus", status = 3);
        JsonObject v = exam.deepCopy();
        v.remove("answers");
        v.remove("video");
        v.addProperty("isDuringTime", chosen && now >= begin && now <= end);
        v.addProperty("fromBeginDuration", chosen && now >= begin ? (int) ((now - begin) / 1000) : 0);
        v.addProperty("lateSurplusTime", (int) Math.max(0, (begin + StubServer.num(exam, "lateTime") * 60_000L - now) / 1000));
        v.addProperty("lateDateTime", StubServer.time(begin + StubServer.num(exam, "lateTime") * 60_000L));
        int item;
        if (status == 0) item = 0;
        else if (status == 1) item = 1;
        else if (status == 2) item = 2;
        else if (StubServer.num(exam, "masterSubmitStatus") != 2) item = 5;
        else item = exam.has("examScore") ? 9 : 8;
        v.addProperty("itemType", item);
        return v;
    }

    /** type 0: exams still to take or hand in; type 1: the record of finished ones. */
    private static JsonObject list(StubServer s, StubServer.Call c) {
        boolean records = "1".equals(c.query.get("type"));
        JsonArray list = new JsonArray();
        for (JsonObject e : s.all("musicBasicExams", "examineeId", c.examineeIdOrNull())) {
            JsonObject v = view(e);
            boolean done = StubServer.num(e, "examStatus") >= 3 && StubServer.num(e, "masterSubmitStatus") == 2;
            if (done == records) list.add(v);
        }
        JsonObject out = new JsonObject();
        out.add("examList", list);
        out.add("systemAudioList", s.state.has("musicBasicAudios") ? s.state.get("musicBasicAudios") : new JsonArray());
        return out;
    }

    /** The exam's time slots: day "yyyy-MM-dd", beginTime / endTime "HH:mm" from the seed's start / end. */
    private static JsonArray scenes(StubServer s, JsonObject exam) {
        JsonObject all = s.state.getAsJsonObject("scenes");
        String key = StubServer.str(exam, "sceneGroup");
        JsonArray out = new JsonArray();
        if (key == null || !all.has(key)) return out;
        for (JsonElement e : all.getAsJsonArray(key)) {
            JsonObject scene = e.getAsJsonObject();
            String start = StubServer.str(scene, "start");
            String end = StubServer.str(scene, "end");
            JsonObject v = new JsonObject();
            v.addProperty("sceneId", StubServer.str(scene, "sceneId"));
            v.addProperty("day", start.substring(0, 10));
            v.addProperty("beginTime", start.substring(11, 16));
            v.addProperty("endTime", end.substring(11, 16));
            v.addProperty("paperIds", StubServer.str(scene, "paperIds"));
            v.addProperty("isSelected", StubServer.str(scene, "sceneId").equals(StubServer.str(exam, "sceneId")));
            v.addProperty("isDisable", scene.get("isDisable").getAsBoolean() || StubServer.parseTime(end) < System.currentTimeMillis());
            out.add(v);
        }
        return out;
    }

    /** Books a time slot: the exam window becomes the slot's. */
    private static String chooseScene(StubServer s, StubServer.Call c) {
        JsonObject exam = own(s, c, c.need("examId"));
        if (StubServer.num(exam, "examStatus") >= 2) throw new StubServer.Fail("400", "考试已开始，不可修改时间");
        for (JsonElement e : scenes(s, exam)) {
            JsonObject scene = e.getAsJsonObject();
            if (StubServer.str(scene, "sceneId").equals(c.need("sceneId"))) {
                if (scene.get("isDisable").getAsBoolean()) throw new StubServer.Fail("400", "该时段不可预约");
                JsonObject seed = null;
                for (JsonElement x : s.state.getAsJsonObject("scenes").getAsJsonArray(StubServer.str(exam, "sceneGroup"))) {
                    if (StubServer.str(scene, "sceneId").equals(StubServer.str(x.getAsJsonObject(), "sceneId"))) seed = x.getAsJsonObject();
                }
                exam.addProperty("sceneId", StubServer.str(scene, "sceneId"));
                exam.addProperty("isChoiceScene", 1);
                exam.addProperty("beginTime", StubServer.str(seed, "start"));
                exam.addProperty("endTime", StubServer.str(seed, "end"));
                exam.addProperty("examStatus", 0);
                return "success";
            }
        }
        throw new StubServer.Fail("404", "场次不存在");
    }

    /** Entering the exam: allowed inside its window; answers the server time in milliseconds. */
    private static long enter(JsonObject exam) {
        view(exam);
        int status = StubServer.num(exam, "examStatus");
        if (StubServer.num(exam, "isChoiceScene") != 1) throw new StubServer.Fail("400", "请先预约考试时间");
        if (status == 0) throw new StubServer.Fail("400", "考试还未开始");
        if (status >= 3) throw new StubServer.Fail("400", "考试已结束");
        if (StubServer.num(exam, "canContinueExam") == 0 && status == 2) throw new StubServer.Fail("400", "超过中断规定时长或次数");
        long now = System.currentTimeMillis();
        exam.addProperty("examStatus", 2);
        if (!exam.has("signTime")) exam.addProperty("signTime", StubServer.time(now));
        return now;
    }

    private static JsonObject paper(StubServer s, StubServer.Call c) {
        JsonObject exam = own(s, c, c.path.get("examId"));
        if (StubServer.num(exam, "examStatus") != 2) throw new StubServer.Fail("400", "请先进入考试");
        JsonObject papers = s.state.getAsJsonObject("papers");
        String paperId = StubServer.str(exam, "paperId");
        if (paperId == null || !papers.has(paperId)) throw new StubServer.Fail("404", "试卷不存在");
        return papers.getAsJsonObject(paperId);
    }

    /** Keeps each answer by its paper question (a later answer replaces an earlier one). */
    private static String answer(StubServer s, StubServer.Call c) {
        JsonObject exam = own(s, c, c.need("examId"));
        // the upload queue sends the saved answers after the submit, before the video commit
        if (StubServer.num(exam, "examStatus") < 2) throw new StubServer.Fail("400", "考试未在进行中");
        JsonObject answers = exam.has("answers") ? exam.getAsJsonObject("answers") : new JsonObject();
        JsonArray given = c.json().has("answerQuestion") ? c.json().getAsJsonArray("answerQuestion") : new JsonArray();
        for (JsonElement e : given) {
            answers.add(StubServer.str(e.getAsJsonObject(), "paperQuestionId"), e);
        }
        exam.add("answers", answers);
        return "success";
    }

    private static JsonObject status(JsonObject exam, boolean needBreak, String message) {
        JsonObject d = new JsonObject();
        d.addProperty("isNeedBreak", needBreak ? 1 : 0);
        d.addProperty("examId", StubServer.str(exam, "examId"));
        d.addProperty("heartBeatMessage", message);
        return d;
    }
}
