/*
 * Tests of the upload queue run against the fake server from AppTest. Each test saves a recorded
 * exam record, sometimes edits the server's exam JSON in place, calls ExamUtil.submitRecord and
 * waits for the UploadSuccessFailEvent that onEnd collects. It then reads the stored upload status
 * back from DbManager and checks which server calls were made. Statuses seen here are 1 (about to
 * submit), 3 (retry), 5 (final failure) and 6 (submitted); the last test drives
 * VideoUploader.recoverUnfinished directly.
 */
package com.obrozo.gradetest.util.upload;

import static com.obrozo.gradetest.module.submit.UploadSelectActivityTest.recorded;
import static com.obrozo.gradetest.module.submit.UploadSelectActivityTest.videoBytes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obrozo.gradetest.AppTest;
import com.obrozo.gradetest.TestEnv;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.event.UploadSuccessFailEvent;
import com.obrozo.gradetest.module.submit.UploadSelectActivityTest;
import com.obrozo.gradetest.util.ExamUtil;
import com.obrozo.gradetest.util.PathUtil;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Rules of the upload queue: file checks, final failure, already submitted, recovery at start. */
public class VideoUploaderTest extends AppTest {

    /**
     * EventBus delivers on the posting thread by default, so end events can come from upload
     * threads while waitFor polls size() on the test thread; hence the synchronized list.
     */
    private final List<UploadSuccessFailEvent> ends = Collections.synchronizedList(new ArrayList<>());

    @Subscribe
    public void onEnd(UploadSuccessFailEvent event) {
        ends.add(event);
    }

    @Before
    public void listen() {
        TestEnv.loginAs(server, "13900139000");
        // Registering lets onEnd collect every UploadSuccessFailEvent posted in the test; the
        // tests count them to know a task has ended.
        EventBus.getDefault().register(this);
    }

    /**
     * Returns the live EX1001 object from server.state, so addProperty on it changes what the
     * server answers from then on; a missing exam fails the test.
     */
    private JsonObject exam() {
        for (JsonElement e : server.state.getAsJsonArray("exams")) {
            if ("EX1001".equals(e.getAsJsonObject().get("examId").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError();
    }

    /**
     * Looks up a subject of EX1001 by examSubjectId and returns the live object; an unknown id
     * fails the test.
     */
    private JsonObject subject(String id) {
        for (JsonElement e : exam().getAsJsonArray("subjectList")) {
            if (id.equals(e.getAsJsonObject().get("examSubjectId").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError();
    }

    /**
     * Reads the record again by id from the database, because the uploader writes its status
     * there, not into the caller's in-memory record.
     */
    private int status(ExamRecord record) {
        return DbManager.getInstance().getExamRecordById(record.getId()).getUploadStatus();
    }

    @Test
    public void fileChecksStopTheSubmit() throws Exception {
        ExamRecord record = recorded("ES1", videoBytes());
        assertTrue(ExamUtil.allRecordsValid(Collections.singletonList(record)));
        assertEquals(null, ExamUtil.buildAbnormalSubjectsWarning(Collections.singletonList(record)));
        // a call during the recording marks the subject abnormal: a warning before the submit
        com.obrozo.gradetest.util.ExamRecordHelper.setCallIncoming(record, true);
        assertEquals("检测到科目1所选视频的参数异常，可能无法正常播放，是否仍要提交？",
                ExamUtil.buildAbnormalSubjectsWarning(Collections.singletonList(record)));

        // Once the video file is gone, allRecordsValid answers false and shows a toast naming the
        // subject.
        new File(record.getFileLocalPath()).delete();
        assertFalse(ExamUtil.allRecordsValid(Collections.singletonList(record)));
        assertEquals("科目1所选视频文件不存在或被篡改，请重新选择", ShadowToast.getTextOfLatestToast());

        // With the md5/file check the record goes from 1 to the retry state 3 and is not queued.
        record.setUploadStatus(1);
        DbManager.getInstance().updateExamRecord(record);
        // The true flag runs the file check before queueing, which is what turns status 1 into 3
        // here.
        ExamUtil.submitRecord(record, true);
        assertEquals("视频文件不存在或者文件被篡改，无法提交！", ShadowToast.getTextOfLatestToast());
        assertEquals(3, status(record));

        // Queued without the check, the task fails its own file check on every try and ends in 3.
        ExamUtil.submitRecord(record, false);
        // Waits up to 5000 ms for exactly one end event from the queued task.
        TestEnv.waitFor("the end", 5000, () -> ends.size() == 1);
        assertEquals(3, status(record));
        assertFalse(server.calls().contains("POST gradeExaminee/v1/exam/commit"));
    }

    @Test
    public void examNoLongerSubmittableIsAFinalFailure() throws Exception {
        ExamRecord record = recorded("ES1", videoBytes());
        exam().addProperty("isCanSubmit", 0);
        // Call count taken before the submit, so the sublist below holds only the calls this
        // submit made.
        int before = server.calls().size();
        record.setUploadStatus(1);
        ExamUtil.submitRecord(record, true);
        TestEnv.waitFor("the end", 10000, () -> ends.size() == 1);
        assertEquals(5, status(record));
        // one look at the exam, no retry, no upload
        assertEquals(1, server.calls().subList(before, server.calls().size()).size());
    }

    @Test
    public void alreadySubmittedSubjectEndsAsSubmitted() throws Exception {
        // The server shows this very file committed: no upload, status 6.
        ExamRecord record = recorded("ES1", videoBytes());
        // The subject is marked committed with a videoUrl that ends in this record's own file
        // name, so the server shows this same file as submitted.
        subject("ES1").addProperty("isCommit", 1);
        subject("ES1").addProperty("videoUrl", "t/B2001/x/EX1001/ES1/" + PathUtil.getFileNameFromPath(record.getFileLocalPath()));
        record.setUploadStatus(1);
        ExamUtil.submitRecord(record, true);
        TestEnv.waitFor("the end", 10000, () -> ends.size() == 1);
        assertEquals(6, status(record));
        assertFalse(server.calls().contains("POST gradeExaminee/v1/exam/commit"));

        // A second record of a subject already submitted locally gets 6 without any task.
        ExamRecord again = recorded("ES1", videoBytes());
        again.setUploadStatus(1);
        ExamUtil.submitRecord(again, true);
        assertEquals(6, status(again));
        // Still one end event, so the second submit posted none.
        assertEquals(1, ends.size());
    }

    @Test
    public void mockRecordIsCommittedWithoutUpload() throws Exception {
        ExamRecord record = recorded("MK1001", "MS1", videoBytes());
        // The record is switched to the mock exam type before the submit.
        record.setExamType(com.obrozo.gradetest.data.ExamType.MOCK.getType());
        int before = server.calls().size();
        record.setUploadStatus(1);
        ExamUtil.submitRecord(record, true);
        TestEnv.waitFor("the end", 20000, () -> ends.size() == 1);
        assertEquals(6, status(record));
        List<String> calls = server.calls().subList(before, server.calls().size());
        assertTrue(calls.contains("POST gradeExaminee/v1/exam/commit"));
        // No call path may contain ossSts; the call list is the failure message.
        assertFalse(calls.toString(), calls.stream().anyMatch(c -> c.contains("ossSts")));
    }

    @Test
    public void recoverUnfinishedAtStart() throws Exception {
        ExamRecord cut = recorded("ES1", videoBytes());
        // Status 2 with exam EX0901, while late keeps its exam and has status 4, so the two
        // records take different recovery paths.
        cut.setExamId("EX0901");
        cut.setUploadStatus(2);
        DbManager.getInstance().updateExamRecord(cut);
        ExamRecord late = recorded("ES2", videoBytes());
        late.setUploadStatus(4);
        DbManager.getInstance().updateExamRecord(late);

        // The statuses are checked right after this call with no wait, so recovery must have
        // written them by the time it returns.
        VideoUploader.recoverUnfinished();
        assertEquals(3, status(cut));
        // The exam of a record cut off while no longer submittable is marked failed: its records 5.
        assertEquals(5, status(late));
    }
}
