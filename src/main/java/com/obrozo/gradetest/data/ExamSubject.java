/*
 * Models one exam section with its timings, recording settings and question lists. It turns the
 * official question list into display strings, an id list and Tune items. It is Serializable with
 * a fixed serialVersionUID and is mostly plain getters and setters. The derived values come from
 * getGradeContent, getGradeContentOnRecordEnd, getQuestionId and getTuneList. Each of these reads
 * officialQuestion and returns an empty result when that list is null or empty. mStatus is public
 * and also reachable through getStatus and setStatus, so callers may change it either way.
 */
package com.obrozo.gradetest.data;

import android.text.TextUtils;

import com.obrozo.gradetest.module.enrolledsubject.SubjectStatus;
import com.obrozo.gradetest.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 代表一个考试的考试题目
 */
public class ExamSubject implements Serializable {
    /**
     * Fixed so previously serialized instances stay readable after fields are added or removed.
     * Changing it makes old streams fail to deserialize.
     */
    private static final long serialVersionUID = -4505496358885694451L;
    private String examSubjectId;
    private String gradeSubjectId;
    private String subjectId;
    private String subjectName;// 题目名称
    private int subjectType; // 大题类型
    private int examDuration;
    private int prepareDuration;
    private int actualOrientation;
    private int allowedMaxRecordTime;  // 允许的最长录制时长
    private int isCommit;
    private int isEarphoneEnable;
    private String caution;
    /**
     * Kept apart from officialQuestion; none of the derived-string methods below read it.
     */
    private ExamSubjectQuestion mockQuestion;
    /**
     * Source list for every derived-string method. It may be null, which they treat like an empty
     * list.
     */
    private List<ExamSubjectQuestion> officialQuestion;
    private String recordRequire;
    private int screenDirection;
    private List<ExamSubjectAudio> subjectAudioList;
    private String inspectContent;
    private String videoUrl;
    private int recordDuration; // 本项目的录制时长
    private int recordNumber;
    public SubjectStatus mStatus;

    public int getActualOrientation() {
        return actualOrientation;
    }

    public int getAllowedMaxRecordTime() {
        return allowedMaxRecordTime;
    }

    public String getCaution() {
        return caution;
    }

    /**
     * 合并所有的{@link ExamSubjectQuestion#getPreContent()}.
     * 第一题有分组名时按{@link ExamSubjectQuestion#getQuestionGroupName()}分组, 每组输出一行:
     * 分组名:素材1;素材2;素材3
     * <p>
     * 否则每个素材单独一行, 用"\n"分隔.
     */
    public String getGradeContent() {
        // With no official questions the result is an empty string, not null.
        if (CollectionUtils.isNullOrEmpty(officialQuestion)) {
            return "";
        }
        StringBuilder contentBuilder = new StringBuilder();
        int size = officialQuestion.size();
        // LinkedHashMap keeps groups in the order their names first appear. For example, questions
        // in groups A, B, A print A before B.
        Map<String, List<String>> materialGroup = new LinkedHashMap<>();
        // 由第一题是否有分组名决定是否分组输出
        boolean groupingMode = !TextUtils.isEmpty(officialQuestion.get(0).getQuestionGroupName());
        for (int i = 0; i < size; i++) {
            ExamSubjectQuestion examQuestion = officialQuestion.get(i);
            // Later questions with no group name are still grouped, under the empty key, because
            // getQuestionGroupName returns "" instead of null.
            if (groupingMode) {
                String groupName = examQuestion.getQuestionGroupName();
                // Appends to an existing group, so all questions sharing a name collect into one
                // line wherever they sit in the list.
                if (materialGroup.containsKey(groupName)) {
                    List<String> materialListName = materialGroup.get(groupName);
                    materialListName.add(examQuestion.getPreContent());
                    materialGroup.put(examQuestion.getQuestionGroupName(), materialListName);
                } else {
                    List<String> materialListName = new ArrayList<>();
                    materialListName.add(examQuestion.getPreContent());
                    materialGroup.put(examQuestion.getQuestionGroupName(), materialListName);
                }
            } else {
                // The separator goes before every item but the first, so plain mode produces no
                // trailing newline.
                if (i != 0) {
                    contentBuilder.append("\n");
                }
                contentBuilder.append(examQuestion.getPreContent());
            }
        }
        if (groupingMode) {
            Set<String> materialGroupNameSet = materialGroup.keySet();
            // Trace: questions (A,x), (B,y), (A,z) give the lines A:x;z and B:y. In each line the
            // first material follows a colon and the rest follow semicolons. Every group line ends
            // with a newline, including the last one.
            for (String groupName : materialGroupNameSet) {
                contentBuilder.append(groupName);
                List<String> materialInnerNameList = materialGroup.get(groupName);
                int materialInnerNameListSize = materialInnerNameList.size();
                for (int j = 0; j < materialInnerNameListSize; j++) {
                    if (j == 0) {
                        contentBuilder.append(":");
                    } else {
                        contentBuilder.append(";");
                    }
                    contentBuilder.append(materialInnerNameList.get(j));
                }
                contentBuilder.append("\n");
            }
        }
        return contentBuilder.toString();
    }

    /**
     * 所有{@link ExamSubjectQuestion#getPreContent()}用分号连接
     * @return 素材1;素材2;素材3
     */
    public String getGradeContentOnRecordEnd() {
        // Unlike getGradeContent, this ignores group names and always joins on semicolons. For
        // example, x, y, z give "x;y;z" with no trailing separator.
        if (CollectionUtils.isNullOrEmpty(officialQuestion)) {
            return "";
        }
        StringBuilder contentBuilder = new StringBuilder();
        int size = officialQuestion.size();
        for (int i = 0; i < size; i++) {
            ExamSubjectQuestion examQuestion = officialQuestion.get(i);
            if (i != 0) {
                contentBuilder.append(";");
            }
            // StringBuilder renders a null preContent as the text "null".
            contentBuilder.append(examQuestion.getPreContent());
        }
        return contentBuilder.toString();
    }

    public String getExamSubjectId() {
        return examSubjectId;
    }

    public String getGradeSubjectId() {
        return gradeSubjectId;
    }

    public String getInspectContent() {
        return inspectContent;
    }

    public int getIsCommit() {
        return isCommit;
    }

    public int getIsEarphoneEnable() {
        return isEarphoneEnable;
    }

    public ExamSubjectQuestion getMockQuestion() {
        return mockQuestion;
    }

    public List<ExamSubjectQuestion> getOfficialQuestion() {
        return officialQuestion;
    }

    public int getPrepareDuration() {
        return prepareDuration;
    }

    /**
     * @return "2,3,4,5,"
     */
    public String getQuestionId() {
        if (CollectionUtils.isNullOrEmpty(officialQuestion)) {
            return "";
        }
        // Each non-null question contributes its id followed by a comma, so ids 2 and 3 give
        // "2,3," with a trailing comma. Null questions are skipped, and a null id is appended as
        // "null".
        StringBuilder questionIdsBuilder = new StringBuilder();
        for (ExamSubjectQuestion question : officialQuestion) {
            if (question != null) {
                questionIdsBuilder.append(question.getQuestionId());
                questionIdsBuilder.append(",");
            }
        }
        return questionIdsBuilder.toString();
    }

    public int getRecordDuration() {
        return recordDuration;
    }

    public int getRecordNumber() {
        return recordNumber;
    }

    public String getRecordRequire() {
        return recordRequire;
    }

    public int getScreenDirection() {
        return screenDirection;
    }

    public SubjectStatus getStatus() {
        return mStatus;
    }

    public List<ExamSubjectAudio> getSubjectAudioList() {
        return subjectAudioList;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getSubjectType() {
        return subjectType;
    }

    /**
     * 获取题目
     * @return 题目列表
     */
    public List<Tune> getTuneList() {
        if (CollectionUtils.isNullOrEmpty(officialQuestion)) {
            // Returns the shared immutable empty list, so callers must not add to the result in
            // this case.
            return Collections.emptyList();
        }
        // Capacity is the full list size, but questions without preContent are skipped, so the
        // result may be shorter than officialQuestion.
        List<Tune> tuneList = new ArrayList<>(officialQuestion.size());
        for (ExamSubjectQuestion question : officialQuestion) {
            // Questions with null or empty preContent produce no Tune. The rest keep their list
            // order and pair preContent with the question id.
            if (TextUtils.isEmpty(question.getPreContent())) {
                continue;
            }
            tuneList.add(new Tune(question.getPreContent(), question.getQuestionId()));
        }
        return tuneList;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setActualOrientation(int actualOrientation) {
        this.actualOrientation = actualOrientation;
    }

    public void setAllowedMaxRecordTime(int allowedMaxRecordTime) {
        this.allowedMaxRecordTime = allowedMaxRecordTime;
    }

    public void setCaution(String caution) {
        this.caution = caution;
    }

    public void setExamDuration(int examDuration) {
        this.examDuration = examDuration;
    }

    public void setExamSubjectId(String examSubjectId) {
        this.examSubjectId = examSubjectId;
    }

    public void setGradeSubjectId(String gradeSubjectId) {
        this.gradeSubjectId = gradeSubjectId;
    }

    public void setInspectContent(String inspectContent) {
        this.inspectContent = inspectContent;
    }

    public void setIsCommit(int isCommit) {
        this.isCommit = isCommit;
    }

    public void setIsEarphoneEnable(int isEarphoneEnable) {
        this.isEarphoneEnable = isEarphoneEnable;
    }

    public void setMockQuestion(ExamSubjectQuestion mockQuestion) {
        this.mockQuestion = mockQuestion;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show
     * through in every derived-string method.
     */
    public void setOfficialQuestion(List<ExamSubjectQuestion> officialQuestion) {
        this.officialQuestion = officialQuestion;
    }

    public void setPrepareDuration(int prepareDuration) {
        this.prepareDuration = prepareDuration;
    }

    public void setRecordDuration(int recordDuration) {
        this.recordDuration = recordDuration;
    }

    public void setRecordNumber(int recordNumber) {
        this.recordNumber = recordNumber;
    }

    public void setRecordRequire(String recordRequire) {
        this.recordRequire = recordRequire;
    }

    public void setScreenDirection(int screenDirection) {
        this.screenDirection = screenDirection;
    }

    public void setStatus(SubjectStatus status) {
        this.mStatus = status;
    }

    public void setSubjectAudioList(List<ExamSubjectAudio> subjectAudioList) {
        this.subjectAudioList = subjectAudioList;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setSubjectType(int subjectType) {
        this.subjectType = subjectType;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
