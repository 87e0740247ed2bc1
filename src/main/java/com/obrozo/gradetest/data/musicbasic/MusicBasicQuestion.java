/*
 * Holds one exam question as a serializable bean: identifiers tying it to its exam, paper,
 * question bank and categories, the content shown or played as text, image and audio addresses,
 * the answer and the options as raw JSON text, and scoring values. It has no logic; every method
 * reads or replaces one field without checks, so nulls, negative counts or malformed JSON are
 * stored as given and left for the caller to handle.
 */
package com.obrozo.gradetest.data.musicbasic;

import java.io.Serializable;

public class MusicBasicQuestion implements Serializable {

    /**
     * Keeping this number fixed lets previously serialized instances stay readable after
     * compatible field changes; changing it makes those older serialized forms fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 789263835600771385L;
    /** 答案（json格式） */
    private String answerJson;
    /** 说一段话题音频名称 */
    private String audioFileName;
    /** 播放次数 */
    private int audioPlayNum;
    /** 考试题目ID */
    private String examQuestionId;
    /** 命中分数 */
    private double hitScope;
    /** 图片名称 */
    private String imgFileName;
    private String modelImgUrl;
    /** 机构ID */
    private String organizationId;
    /** 题组ID */
    private String paperId;
    /** 题目ID(试卷里面的题目ID) */
    private String paperQuestionId;
    /** 指定评判的乐句文本 */
    private String pointAudioContent;
    /** 指定评判的乐句时间 */
    private double pointAudioTime;
    /** 指定评判的乐句音频 */
    private String pointAudioUrl;
    /** 题目音频文件 */
    private String questionAudioUrl;
    /** 题库id */
    private String questionBankId;
    /** 题目分类 */
    private String questionCategoryId;
    /** 题目分类名称 */
    private String questionCategoryName;
    /** 题目类型 */
    private int questionClass;
    /** 题目编码 */
    private String questionCode;
    /** 题目内容 */
    private String questionContent;

    /**
     * This getter sits above its field's declaration; Java resolves members regardless of order,
     * so it still returns questionSortAudioUrl.
     */
    public String getQuestionSortAudioUrl() {
        return questionSortAudioUrl;
    }

    /** 播放音乐音频内容 */
    private String questionContentAudioUrl;
    /** 题目描述 */
    private String questionDesc;
    /** 题目图片 */
    private String questionImgUrl;
    /** 可选选项（json格式） */
    private String questionOptionJson;
    /** 分值(分数) */
    private double questionScore;
    /** 大题题序音频文件 */
    private String questionSortAudioUrl;
    /** 题目子分类id */
    private String questionSubCategoryId;
    /** 题目子分类名称 */
    private String questionSubCategoryName;
    /** 题目题型 */
    private int questionType;
    /** 题序编号 */
    private int sort;


    /**
     * Returned as a double with no unit conversion; it is whatever setPointAudioTime stored, or
     * 0.0 if never set.
     */
    public double getPointAudioTime() {
        return pointAudioTime;
    }

    public String getPointAudioContent() {
        return pointAudioContent;
    }

    public String getPointAudioUrl() {
        return pointAudioUrl;
    }

    /** 说一段话题本地音频名称 */
    public String getAudioFileName() {
        return audioFileName;
    }

    /**
     * Returns the answer as unparsed JSON text; unlike QuestionAnswer, which holds a StructAnswer,
     * this class does no parsing, so callers must decode it.
     */
    public String getAnswerJson() {
        return answerJson;
    }

    /**
     * Defaults to 0 when never set; the class does not count plays itself, so any change comes
     * through setAudioPlayNum.
     */
    public int getAudioPlayNum() {
        return audioPlayNum;
    }

    public String getExamQuestionId() {
        return examQuestionId;
    }

    /**
     * hitScope and questionScore are separate doubles; nothing here relates them or limits either
     * to a range.
     */
    public double getHitScope() {
        return hitScope;
    }

    /** 图片名称 */
    public String getImgFileName() {
        return imgFileName;
    }

    public String getModelImgUrl() {
        return modelImgUrl;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getPaperId() {
        return paperId;
    }

    public String getPaperQuestionId() {
        return paperQuestionId;
    }

    public String getQuestionAudioUrl() {
        return questionAudioUrl;
    }

    public String getQuestionBankId() {
        return questionBankId;
    }

    public String getQuestionCategoryId() {
        return questionCategoryId;
    }

    public String getQuestionCategoryName() {
        return questionCategoryName;
    }

    /**
     * questionClass and questionType are two independent int codes, each returned raw with no
     * mapping in this class.
     */
    public int getQuestionClass() {
        return questionClass;
    }

    public String getQuestionCode() {
        return questionCode;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public String getQuestionContentAudioUrl() {
        return questionContentAudioUrl;
    }

    public String getQuestionDesc() {
        return questionDesc;
    }

    /** 题目-图片地址 */
    public String getQuestionImgUrl() {
        return questionImgUrl;
    }

    /**
     * Options are kept as JSON text, like answerJson; the string is returned exactly as stored.
     */
    public String getQuestionOptionJson() {
        return questionOptionJson;
    }

    public double getQuestionScore() {
        return questionScore;
    }

    /** 题目子分类ID */
    public String getQuestionSubCategoryId() {
        return questionSubCategoryId;
    }

    public String getQuestionSubCategoryName() {
        return questionSubCategoryName;
    }

    /** 题目类型 */
    public int getQuestionType() {
        return questionType;
    }

    /** 题序 */
    public int getSort() {
        return sort;
    }

    public void setAnswerJson(String answerJson) {
        this.answerJson = answerJson;
    }

    public void setAudioFileName(String audioFileName) {
        this.audioFileName = audioFileName;
    }

    public void setAudioPlayNum(int audioPlayNum) {
        this.audioPlayNum = audioPlayNum;
    }

    public void setExamQuestionId(String examQuestionId) {
        this.examQuestionId = examQuestionId;
    }

    public void setHitScope(double hitScope) {
        this.hitScope = hitScope;
    }

    /** 图片名称 */
    public void setImgFileName(String imgFileName) {
        this.imgFileName = imgFileName;
    }

    public void setModelImgUrl(String modelImgUrl) {
        this.modelImgUrl = modelImgUrl;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    /** 题目ID(试卷里面的题目ID) */
    public void setPaperQuestionId(String paperQuestionId) {
        this.paperQuestionId = paperQuestionId;
    }

    public void setPointAudioContent(String pointAudioContent) {
        this.pointAudioContent = pointAudioContent;
    }

    /**
     * Accepts any double, including negative values or NaN; nothing is validated on the way in.
     */
    public void setPointAudioTime(double pointAudioTime) {
        this.pointAudioTime = pointAudioTime;
    }

    public void setPointAudioUrl(String pointAudioUrl) {
        this.pointAudioUrl = pointAudioUrl;
    }

    public void setQuestionAudioUrl(String questionAudioUrl) {
        this.questionAudioUrl = questionAudioUrl;
    }

    public void setQuestionBankId(String questionBankId) {
        this.questionBankId = questionBankId;
    }

    public void setQuestionCategoryId(String questionCategoryId) {
        this.questionCategoryId = questionCategoryId;
    }

    public void setQuestionCategoryName(String questionCategoryName) {
        this.questionCategoryName = questionCategoryName;
    }

    public void setQuestionClass(int questionClass) {
        this.questionClass = questionClass;
    }

    public void setQuestionCode(String questionCode) {
        this.questionCode = questionCode;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public void setQuestionContentAudioUrl(String questionContentAudioUrl) {
        this.questionContentAudioUrl = questionContentAudioUrl;
    }

    public void setQuestionDesc(String questionDesc) {
        this.questionDesc = questionDesc;
    }

    /** 题目-图片地址 */
    public void setQuestionImgUrl(String questionImgUrl) {
        this.questionImgUrl = questionImgUrl;
    }

    public void setQuestionOptionJson(String questionOptionJson) {
        this.questionOptionJson = questionOptionJson;
    }

    public void setQuestionScore(double questionScore) {
        this.questionScore = questionScore;
    }

    public void setQuestionSortAudioUrl(String questionSortAudioUrl) {
        this.questionSortAudioUrl = questionSortAudioUrl;
    }

    /** 题目子分类ID */
    public void setQuestionSubCategoryId(String questionSubCategoryId) {
        this.questionSubCategoryId = questionSubCategoryId;
    }

    public void setQuestionSubCategoryName(String questionSubCategoryName) {
        this.questionSubCategoryName = questionSubCategoryName;
    }

    /** 题目类型 */
    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    /** 题序 */
    public void setSort(int sort) {
        this.sort = sort;
    }
}
