/*
 * Serves the grade-exam API of the stub server from the JSON records kept in the server's shared
 * state: the exams, preTasks and batches collections and the subjectGroups and questionLists maps.
 * Most handlers first load the caller's exam through own, which refuses other examinees' exams and
 * moves the status along the clock via tick. Answers that show an exam go through view, which adds
 * the live countdowns to a deep copy. The calls build on each other in order: finish the pre-tasks
 * (choosing tunes marks the choose task done), sign to start, record to use an attempt, then
 * commit each subject. Committing every subject sets finishTime. Handlers change the stored
 * objects in place, so later calls see what earlier ones wrote.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Grade-exam endpoints: exam lists and details, pre-tasks and tune choice, start / sign / commit of
 * recordings, mock reset, face-certify results, grade records, enrolment info and the batch list.
 * An exam's status follows its time window: 0 not yet open, 1 open, 2 started, 3 ended.
 */
final class ExamRoutes {

    private static final String GE = Routes.GE;

    private ExamRoutes() {
    }

    /**
     * Path segments in braces reach the handler through c.path, by name. The formal list and one
     * of the two face-certify routes use a literal prefix rather than GE.
     */
    static void install(StubServer s) {
        s.route("GET", "gradeExaminee/v2/exam/list", c -> home(s, c, false));
        s.route("GET", GE + "exam/listMock", c -> home(s, c, true));
        s.route("GET", GE + "exam/detail/{examId}", c -> view(own(s, c, c.path.get("examId"))));
        // The subject list is passed through as stored, so it already carries any
        // officialQuestion, recordNumber and isCommit fields written by later calls.
        s.route("GET", GE + "exam/info/{examId}", c -> {
            JsonObject exam = own(s, c, c.path.get("examId"));
            JsonObject info = new JsonObject();
            info.addProperty("examId", StubServer.str(exam, "examId"));
            info.add("examSubjectInfoList", exam.get("subjectList"));
            return info;
        });
        s.route("POST", GE + "exam/records", c -> {
            JsonArray out = new JsonArray();
            // Only formal exams (isMock 0) count as grade records; mock exams are left out here
            // and listed by listMock.
            for (JsonObject e : s.all("exams", "examineeId", c.examineeIdOrNull())) {
                if (StubServer.num(e, "isMock") == 0) out.add(view(e));
            }
            return out;
        });
        s.route("GET", GE + "exam/listPreTask/{examId}", c -> preTasks(s, own(s, c, c.path.get("examId"))));
        s.route("GET", GE + "exam/finishPreTask/{taskId}", c -> finishPreTask(s, c));
        s.route("GET", GE + "enroll/listSubjectGroup/{gradeId}", c -> {
            // Subject groups are keyed by grade id; an unknown grade answers an empty array rather
            // than failing.
            JsonObject groups = s.state.getAsJsonObject("subjectGroups");
            return groups.has(c.path.get("gradeId")) ? groups.get(c.path.get("gradeId")) : new JsonArray();
        });
        s.route("POST", GE + "exam/questionList", c -> questionList(s, c));
        s.route("POST", GE + "exam/generateQuestionLibrary", c -> chooseQuestions(s, c));
        s.route("POST", GE + "exam/extractQuestion", c -> extract(s, c));
        s.route("POST", GE + "exam/sign", c -> startExam(s, c));
        s.route("POST", GE + "exam/record", c -> signRecord(s, c));
        s.route("POST", GE + "exam/commit", c -> commit(s, c));
        s.route("POST", GE + "exam/saveFaceCertify", c -> faceCertify(s, c));
        s.route("POST", "gradeExaminee/v2/exam/saveFaceCertify", c -> faceCertify(s, c));
        s.route("POST", GE + "exam/cleanData", c -> cleanData(s, c));
        s.route("GET", GE + "exam/resetMockExam/{examId}", c -> resetMock(s, c));
        s.route("GET", GE + "enroll/enrollInfo/{examId}", c -> enrollInfo(s, c));
        s.route("POST", GE + "enroll/batch/page", c -> batchPage(s, c));
    }

    /** The caller's exam (formal or mock), with its status brought up to date. */
    static JsonObject own(StubServer s, StubServer.Call c, String examId) {
        JsonObject exam = s.need("exams", "examId", examId, "考试");
        // The ownership check comes before tick, so another examinee's exam is refused with 403
        // and its status is left as stored.
        if (!c.examineeId().equals(StubServer.str(exam, "examineeId"))) throw new StubServer.Fail("403", "无权查看该考试");
        tick(exam);
        return exam;
    }

    /** Moves the status along the time window: open at examBeginTime, ended after examEndTime. */
    static void tick(JsonObject exam) {
        // Two steps run in one call: with status 0, begin 9:00, end 10:00 and the clock at 10:30,
        // the first step sets 1 and the second sets 3 straight away. An end time parsed as 0 or
        // less never ends the exam. Status 3 is never lowered here; only resetMock moves it back.
        long now = System.currentTimeMillis();
        long begin = StubServer.parseTime(StubServer.str(exam, "examBeginTime"));
        long end = StubServer.parseTime(StubServer.str(exam, "examEndTime"));
        int status = StubServer.num(exam, "examStatus");
        if (status == 0 && now >= begin) exam.addProperty("examStatus", status = 1);
        if (status <= 2 && end > 0 && now > end) {
            exam.addProperty("examStatus", 3);
            // isCanSubmit is cleared only for an exam that ended without every subject committed;
            // commit clears it itself when the last subject goes in.
            if (!exam.has("finishTime")) exam.addProperty("isCanSubmit", 0);
        }
    }

    /** The exam as answered: the stored fields plus the countdowns computed now (in seconds). */
    static JsonObject view(JsonObject exam) {
        tick(exam);
        // The countdowns are added to a deep copy, so they are worked out again on each request
        // and never saved into the exam.
        JsonObject v = exam.deepCopy();
        long now = System.currentTimeMillis();
        long begin = StubServer.parseTime(StubServer.str(exam, "examBeginTime"));
        long end = StubServer.parseTime(StubServer.str(exam, "examEndTime"));
        v.addProperty("isDuringTime", now >= begin && now <= end ? 1 : 0);
        // Integer division truncates: a start 90,500 ms ahead gives 90. After the start it stays
        // at 0 rather than going negative.
        v.addProperty("countDownTime", Math.max(0, (begin - now) / 1000));
        v.addProperty("remainingTime", Math.max(0, (end - now) / 1000));
        v.addProperty("examEndCountDown", Math.max(0, (end - now) / 1000));
        v.addProperty("isFormalExam", StubServer.num(exam, "isMock") == 0);
        return v;
    }

    /**
     * The mock flag picks exams whose isMock is exactly 1; any other value counts as formal.
     */
    private static JsonObject home(StubServer s, StubServer.Call c, boolean mock) {
        JsonArray list = new JsonArray();
        for (JsonObject e : s.all("exams", "examineeId", c.examineeIdOrNull())) {
            if ((StubServer.num(e, "isMock") == 1) == mock) list.add(view(e));
        }
        JsonObject home = new JsonObject();
        home.add("examList", list);
        // The {base} placeholder is returned as literal text by this method.
        home.addProperty("exampleVideoUrl", "{base}files/example-video.mp4");
        return home;
    }

    private static JsonArray preTasks(StubServer s, JsonObject exam) {
        List<JsonObject> tasks = s.all("preTasks", "examId", StubServer.str(exam, "examId"));
        // Tasks are answered in taskSort order, whatever order the collection holds them in.
        tasks.sort(Comparator.comparingInt(t -> StubServer.num(t, "taskSort")));
        boolean over = StubServer.num(exam, "examStatus") >= 3;
        JsonArray out = new JsonArray();
        for (JsonObject t : tasks) {
            JsonObject v = t.deepCopy();
            // 1 means done; 2 means not done and the exam has ended (status 3 or more); 0 means
            // still to do.
            v.addProperty("taskStatus", StubServer.num(t, "isDone") == 1 ? 1 : over ? 2 : 0);
            out.add(v);
        }
        return out;
    }

    private static String finishPreTask(StubServer s, StubServer.Call c) {
        // The task is looked up first, and its exam then goes through own, so a task of someone
        // else's exam is refused with 403.
        JsonObject task = s.need("preTasks", "taskId", c.path.get("taskId"), "任务");
        JsonObject exam = own(s, c, StubServer.str(task, "examId"));
        if (StubServer.num(exam, "examStatus") >= 3) throw new StubServer.Fail("400", "考试已结束");
        // The tune-choice task can only be completed through generateQuestionLibrary; once that
        // has set it done, finishing it again here just sets it again.
        if ("CHOOSE_SUBJECT_QUESTION".equals(StubServer.str(task, "taskCode")) && StubServer.num(task, "isDone") == 0) {
            throw new StubServer.Fail("400", "请先完成选曲");
        }
        task.addProperty("isDone", 1);
        updateFinishTask(s, exam);
        return "success";
    }

    /**
     * hasFinishTask becomes 1 only when every pre-task of the exam is done. An exam with no
     * pre-tasks at all also gets 1, because the loop never clears all.
     */
    static void updateFinishTask(StubServer s, JsonObject exam) {
        boolean all = true;
        for (JsonObject t : s.all("preTasks", "examId", StubServer.str(exam, "examId"))) {
            all &= StubServer.num(t, "isDone") == 1;
        }
        exam.addProperty("hasFinishTask", all ? 1 : 0);
    }

    /** The tune lists of a subject group, with the questions the examinee chose marked. */
    private static JsonArray questionList(StubServer s, StubServer.Call c) {
        JsonObject exam = own(s, c, c.need("examId"));
        // The group comes from the request first, then from the group saved by an earlier choice,
        // then from the grade's first group.
        String group = c.str("subjectGroupId") != null ? c.str("subjectGroupId") : StubServer.str(exam, "subjectGroupId");
        JsonObject groups = s.state.getAsJsonObject("subjectGroups");
        String grade = StubServer.str(exam, "branchId");
        if (group == null && groups.has(grade) && groups.getAsJsonArray(grade).size() > 0) {
            // no textbook chosen yet: the grade's default (its first group)
            group = StubServer.str(groups.getAsJsonArray(grade).get(0).getAsJsonObject(), "subjectGroupId");
        }
        JsonObject lists = s.state.getAsJsonObject("questionLists");
        if (group == null || !lists.has(group)) throw new StubServer.Fail("404", "教材不存在");
        // Marks are set on a deep copy, so isChoose and the removed questionAudio never reach the
        // stored lists. The audio is left out of this listing only.
        JsonArray out = lists.getAsJsonArray(group).deepCopy();
        List<String> chosen = chosenIds(exam);
        for (JsonElement subject : out) {
            for (JsonElement g : subject.getAsJsonObject().getAsJsonArray("questionGroupList")) {
                for (JsonElement q : g.getAsJsonObject().getAsJsonArray("questionList")) {
                    JsonObject question = q.getAsJsonObject();
                    question.addProperty("isChoose", chosen.contains(StubServer.str(question, "questionId")) ? 1 : 0);
                    question.remove("questionAudio");
                }
            }
        }
        return out;
    }

    private static List<String> chosenIds(JsonObject exam) {
        List<String> ids = new ArrayList<>();
        for (JsonElement sub : exam.getAsJsonArray("subjectList")) {
            JsonObject subject = sub.getAsJsonObject();
            // Only subjects of type 1 with an officialQuestion list count, so drawn questions of
            // other subject types are not marked as chosen.
            if (StubServer.num(subject, "subjectType") == 1 && subject.has("officialQuestion")) {
                for (JsonElement q : subject.getAsJsonArray("officialQuestion")) ids.add(StubServer.str(q.getAsJsonObject(), "questionId"));
            }
        }
        return ids;
    }

    /** Records the chosen tunes: each group needs exactly its chooseQuestionNum questions. */
    private static String chooseQuestions(StubServer s, StubServer.Call c) {
        JsonObject body = c.json();
        JsonObject exam = own(s, c, c.need("examId"));
        String group = c.need("subjectGroupId");
        // If several tasks carry the choose code, the last one listed is the one checked and
        // marked.
        JsonObject task = null;
        for (JsonObject t : s.all("preTasks", "examId", StubServer.str(exam, "examId"))) {
            if ("CHOOSE_SUBJECT_QUESTION".equals(StubServer.str(t, "taskCode"))) task = t;
        }
        // A completed choice is final: once the task is done, every later call is refused.
        if (task != null && StubServer.num(task, "isDone") == 1) throw new StubServer.Fail("400", "已完成选曲，不可修改");
        JsonObject lists = s.state.getAsJsonObject("questionLists");
        if (!lists.has(group)) throw new StubServer.Fail("404", "教材不存在");
        // Without subjectList only the required questions are taken, so any group asking for a
        // count above 0 fails its check.
        JsonArray picks = body.has("subjectList") ? body.getAsJsonArray("subjectList") : new JsonArray();
        for (JsonElement l : lists.getAsJsonArray(group)) {
            JsonObject listed = l.getAsJsonObject();
            String examSubjectId = StubServer.str(listed, "examSubjectId");
            JsonArray chosen = null;
            for (JsonElement p : picks) {
                // If the body repeats an examSubjectId, the last entry for it is used.
                if (examSubjectId.equals(StubServer.str(p.getAsJsonObject(), "examSubjectId"))) chosen = p.getAsJsonObject().getAsJsonArray("questionList");
            }
            JsonArray official = new JsonArray();
            for (JsonElement g : listed.getAsJsonArray("questionGroupList")) {
                JsonObject qg = g.getAsJsonObject();
                int count = 0;
                for (JsonElement q : qg.getAsJsonArray("questionList")) {
                    JsonObject question = q.getAsJsonObject();
                    boolean picked = false;
                    for (JsonElement ch : chosen == null ? new JsonArray() : chosen) {
                        picked |= StubServer.str(question, "questionId").equals(StubServer.str(ch.getAsJsonObject(), "questionId"));
                    }
                    // Required questions always go into the official list but do not count toward
                    // the group's number. With chooseQuestionNum 2, one required tune and picks A
                    // and B, three entries are kept and the count of 2 passes.
                    if (picked || StubServer.num(question, "isRequired") == 1) {
                        count += picked ? 1 : 0;
                        JsonObject eq = new JsonObject();
                        eq.addProperty("questionId", StubServer.str(question, "questionId"));
                        eq.addProperty("questionDesc", StubServer.str(question, "questionContent"));
                        eq.addProperty("questionGroupName", StubServer.str(qg, "questionGroupName"));
                        eq.addProperty("questionAudio", StubServer.str(question, "questionAudio"));
                        eq.addProperty("preContent", StubServer.str(question, "questionContent"));
                        eq.addProperty("preContentType", 0);
                        official.add(eq);
                    }
                }
                // A group whose chooseQuestionNum is 0 or missing takes any number of picks.
                if (StubServer.num(qg, "chooseQuestionNum") > 0 && count != StubServer.num(qg, "chooseQuestionNum")) {
                    throw new StubServer.Fail("400", StubServer.str(qg, "questionGroupName") + "需选择"
                            + StubServer.num(qg, "chooseQuestionNum") + "首");
                }
            }
            // Each listed subject's officialQuestion is replaced as a whole. subject() answers 404
            // when the exam has no subject with that examSubjectId.
            subject(exam, examSubjectId).add("officialQuestion", official);
        }
        // Saving the group lets questionList default to it on later calls.
        exam.addProperty("subjectGroupId", group);
        if (task != null) task.addProperty("isDone", 1);
        updateFinishTask(s, exam);
        return "success";
    }

    static JsonObject subject(JsonObject exam, String examSubjectId) {
        for (JsonElement e : exam.getAsJsonArray("subjectList")) {
            if (e.getAsJsonObject().get("examSubjectId").getAsString().equals(examSubjectId)) return e.getAsJsonObject();
        }
        throw new StubServer.Fail("404", "考试科目不存在");
    }

    /** Draws a question of a random-question subject; a formal draw is kept, a test draw is not. */
    private static JsonObject extract(StubServer s, StubServer.Call c) {
        JsonObject exam = own(s, c, c.need("examId"));
        JsonObject subject = subject(exam, c.need("examSubjectId"));
        JsonArray pool = subject.getAsJsonArray("questionPool");
        if (pool == null || pool.size() == 0) throw new StubServer.Fail("400", "该科目无需抽题");
        // examMode defaults to 1, so a request without it makes a formal draw.
        boolean formal = c.integer("examMode", 1) == 1;
        JsonObject q;
        // A formal draw is fixed after the first one: every later formal call returns the first
        // stored official question.
        if (formal && subject.has("officialQuestion") && subject.getAsJsonArray("officialQuestion").size() > 0) {
            q = subject.getAsJsonArray("officialQuestion").get(0).getAsJsonObject();
        } else {
            // The drawn pool entry is deep-copied, so later changes to the stored question never
            // reach the pool. A test draw replaces any earlier mockQuestion and leaves the
            // official one alone.
            q = pool.get(ThreadLocalRandom.current().nextInt(pool.size())).getAsJsonObject().deepCopy();
            if (formal) {
                JsonArray official = new JsonArray();
                official.add(q);
                subject.add("officialQuestion", official);
            } else {
                subject.add("mockQuestion", q);
            }
        }
        JsonObject out = new JsonObject();
        out.add("examQuestion", q);
        out.addProperty("examSubjectId", StubServer.str(subject, "examSubjectId"));
        out.addProperty("subjectId", StubServer.str(subject, "subjectId"));
        out.addProperty("subjectType", StubServer.num(subject, "subjectType"));
        return out;
    }

    /** Starts (or continues) the exam: status 2 from its first start. */
    private static String startExam(StubServer s, StubServer.Call c) {
        JsonObject exam = own(s, c, c.need("examId"));
        int status = StubServer.num(exam, "examStatus");
        // Only status 1 or 2 passes, so signing again after the start is allowed and keeps status
        // 2.
        if (status == 0) throw new StubServer.Fail("400", "考试还未开始");
        if (status >= 3) throw new StubServer.Fail("400", "考试已结束");
        // Mock exams skip the pre-task requirement.
        if (StubServer.num(exam, "isMock") == 0 && StubServer.num(exam, "hasFinishTask") == 0) {
            throw new StubServer.Fail("400", "请先完成考前任务");
        }
        exam.addProperty("examStatus", 2);
        // signTime is kept from the first start; resetMock removes it so that the next start sets
        // it afresh.
        if (!exam.has("signTime")) exam.addProperty("signTime", StubServer.time(System.currentTimeMillis()));
        if (c.str("subjectGroupId") != null) exam.addProperty("subjectGroupId", c.str("subjectGroupId"));
        return "success";
    }

    /** A recording of a subject begins: uses one of its allowed attempts. */
    private static String signRecord(StubServer s, StubServer.Call c) {
        JsonObject exam = own(s, c, c.need("examId"));
        // Exactly status 2 is needed: an exam that tick has just moved to 3 can no longer record.
        if (StubServer.num(exam, "examStatus") != 2) throw new StubServer.Fail("400", "请先开始考级");
        JsonObject subject = subject(exam, c.need("examSubjectId"));
        if (StubServer.num(subject, "isCommit") == 1) throw new StubServer.Fail("400", "该科目已提交");
        int used = StubServer.num(subject, "recordNumber");
        // With allowedMaxRecordTime 3, the third call moves recordNumber from 2 to 3 and the
        // fourth is refused. cleanData and resetMock set the count back to 0.
        if (used >= StubServer.num(subject, "allowedMaxRecordTime")) throw new StubServer.Fail("400", "录制次数已用完");
        subject.addProperty("recordNumber", used + 1);
        // The question id from the request replaces any earlier one and may be null when none was
        // sent.
        subject.addProperty("questionId", c.str("questionId"));
        return "success";
    }

    /** A subject's video is handed in; a formal video must be in the media bucket. */
    private static int commit(StubServer s, StubServer.Call c) {
        JsonObject exam = own(s, c, c.need("examId"));
        JsonObject subject = subject(exam, c.need("examSubjectId"));
        if (StubServer.num(subject, "isCommit") == 1) throw new StubServer.Fail("400", "该科目已提交");
        String video = c.str("videoUrl");
        // The mock flag is read from the request, not from the exam. Only when it is 0 or missing
        // must videoUrl name an object in the media bucket.
        if (c.integer("isMock", 0) == 0 && (video == null || s.store.get(ObjectStore.bucketFor("media"), video) == null)) {
            throw new StubServer.Fail("400", "视频文件不存在，请重新上传");
        }
        subject.addProperty("isCommit", 1);
        subject.addProperty("videoUrl", video);
        subject.addProperty("commitVideoSeq", c.integer("commitVideoSeq", 1));
        boolean all = true;
        // The exam is finished only when every subject has isCommit 1. The subject committed just
        // now already counts, because it was set above.
        for (JsonElement e : exam.getAsJsonArray("subjectList")) all &= StubServer.num(e.getAsJsonObject(), "isCommit") == 1;
        if (all) {
            exam.addProperty("finishTime", StubServer.time(System.currentTimeMillis()));
            exam.addProperty("isCanSubmit", 0);
        }
        return 1;
    }

    /** type 2 = face check passed; a failed one (1) asks for a new portrait before recording. */
    private static JsonObject faceCertify(StubServer s, StubServer.Call c) {
        JsonObject u = c.user();
        // Exams from both the grade-exam and musicBasicExams collections are accepted. Since own
        // is not used, the status is not ticked here.
        JsonObject exam = s.find("exams", "examId", c.need("examId"));
        if (exam == null) exam = s.need("musicBasicExams", "examId", c.need("examId"), "考试");
        if (!c.examineeId().equals(StubServer.str(exam, "examineeId"))) throw new StubServer.Fail("403", "无权操作该考试");
        JsonArray log = exam.has("faceCertify") ? exam.getAsJsonArray("faceCertify") : new JsonArray();
        // Each call appends a copy of the request body, stamped with the server time, to the
        // exam's faceCertify log. Earlier entries are kept.
        JsonObject entry = c.json().deepCopy();
        entry.addProperty("time", StubServer.time(System.currentTimeMillis()));
        log.add(entry);
        exam.add("faceCertify", log);
        // Only type 2 sets recordCertifyResult to 0; any other value, or none, sets 1.
        u.addProperty("recordCertifyResult", c.integer("type", 1) == 2 ? 0 : 1);
        return StubServer.userView(u);
    }

    /** Clears the attempts of subjects not handed in, so the exam can be recorded again. */
    private static String cleanData(StubServer s, StubServer.Call c) {
        JsonObject exam = own(s, c, c.need("examId"));
        for (JsonElement e : exam.getAsJsonArray("subjectList")) {
            JsonObject subject = e.getAsJsonObject();
            // Committed subjects keep their attempts and video; the exam status and signTime are
            // not touched.
            if (StubServer.num(subject, "isCommit") == 0) {
                subject.addProperty("recordNumber", 0);
                subject.remove("questionId");
            }
        }
        return "success";
    }

    private static String resetMock(StubServer s, StubServer.Call c) {
        JsonObject exam = own(s, c, c.path.get("examId"));
        if (StubServer.num(exam, "isMock") != 1) throw new StubServer.Fail("400", "正式考试不可重置");
        int left = StubServer.num(exam, "remainCount");
        if (left <= 0) throw new StubServer.Fail("400", "重置次数已用完");
        exam.addProperty("remainCount", left - 1);
        // The exam goes back to status 1 (open, not started), so it must be signed again. A later
        // tick still ends it at once if its end time has passed.
        exam.addProperty("examStatus", 1);
        exam.addProperty("isCanSubmit", 1);
        exam.remove("finishTime");
        exam.remove("signTime");
        // Videos, commits and test draws are cleared, but any officialQuestion is kept.
        for (JsonElement e : exam.getAsJsonArray("subjectList")) {
            JsonObject subject = e.getAsJsonObject();
            subject.addProperty("isCommit", 0);
            subject.addProperty("recordNumber", 0);
            subject.remove("videoUrl");
            subject.remove("mockQuestion");
        }
        return "success";
    }

    private static JsonObject enrollInfo(StubServer s, StubServer.Call c) {
        JsonObject u = c.user();
        JsonObject exam = own(s, c, c.path.get("examId"));
        // A missing order or batch leaves the order fields null, batchType 0 and agentName null
        // rather than failing.
        JsonObject order = s.find("orders", "examId", StubServer.str(exam, "examId"));
        JsonObject batch = s.find("batches", "batchId", StubServer.str(exam, "batchId"));
        JsonObject e = new JsonObject();
        // The ticket number is the exam id with a ZK prefix: exam 1001 gives ZK1001.
        e.addProperty("admissionTicketNo", "ZK" + StubServer.str(exam, "examId"));
        e.addProperty("examId", StubServer.str(exam, "examId"));
        e.addProperty("batchId", StubServer.str(exam, "batchId"));
        e.addProperty("batchName", StubServer.str(exam, "batchName"));
        e.addProperty("batchType", batch == null ? 0 : StubServer.num(batch, "batchType"));
        e.addProperty("beginTime", StubServer.str(exam, "examBeginTime"));
        e.addProperty("endTime", StubServer.str(exam, "examEndTime"));
        e.addProperty("categoryName", StubServer.str(exam, "categoryName"));
        e.addProperty("gradeId", StubServer.str(exam, "branchId"));
        e.addProperty("gradeName", StubServer.str(exam, "branchName"));
        e.addProperty("specialtyId", StubServer.str(exam, "specialtyId"));
        e.addProperty("specialtyName", StubServer.str(exam, "specialtyName"));
        e.addProperty("organizationId", StubServer.str(exam, "collegeId"));
        e.addProperty("organizationName", StubServer.str(exam, "collegeName"));
        e.addProperty("agentName", batch == null ? null : StubServer.str(batch, "agentName"));
        e.addProperty("logoUrl", StubServer.str(exam, "specialLogoUrl"));
        for (String f : new String[]{"examineeId", "examineeIdNo", "examineeName", "birthday"}) {
            e.addProperty(f, StubServer.str(u, f));
        }
        e.addProperty("examineeSex", StubServer.num(u, "examineeSex"));
        e.addProperty("idType", StubServer.num(u, "idType"));
        e.addProperty("isImport", StubServer.num(u, "isImport"));
        e.addProperty("orderId", order == null ? null : StubServer.str(order, "examOrderId"));
        // Payment counts only for tradeState 2 or 7; every other state, or no order, gives 0.
        e.addProperty("isPayed", order != null && (StubServer.num(order, "tradeState") == 2 || StubServer.num(order, "tradeState") == 7) ? 1 : 0);
        e.addProperty("signTime", order == null ? null : StubServer.str(order, "signTime"));
        e.addProperty("isShow", 1);
        e.addProperty("status", 1);
        return e;
    }

    /** Batches of a type whose enrolment has not ended; countDownTime = seconds until it opens. */
    private static JsonObject batchPage(StubServer s, StubServer.Call c) {
        // batchType 2 lists batches of every type; any other value must match exactly, with 0 as
        // the default.
        int type = c.integer("batchType", 0);
        int page = Math.max(1, c.integer("pageNum", 1));
        int size = Math.max(1, c.integer("pageSize", 10));
        long now = System.currentTimeMillis();
        List<JsonObject> open = new ArrayList<>();
        for (JsonElement e : s.arr("batches")) {
            JsonObject b = e.getAsJsonObject();
            // Only batches whose enrolment end time is still ahead are listed.
            if ((type == 2 || StubServer.num(b, "batchType") == type) && StubServer.parseTime(StubServer.str(b, "enrollEndTime")) > now) {
                JsonObject v = b.deepCopy();
                v.remove("examTemplate");
                // The countdown is 0 once enrolment has opened. examTemplate is removed from the
                // copy only, not from the stored batch.
                v.addProperty("countDownTime", Math.max(0, (StubServer.parseTime(StubServer.str(b, "enrollStartTime")) - now) / 1000));
                open.add(v);
            }
        }
        JsonArray list = new JsonArray();
        // Page 2 with size 10 takes indices 10 to 19. A page past the end gives an empty list
        // while total still counts every open batch.
        for (int i = (page - 1) * size; i < Math.min(open.size(), page * size); i++) list.add(open.get(i));
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("total", open.size());
        out.addProperty("pageNum", page);
        out.addProperty("pageSize", size);
        return out;
    }
}
