package com.obrozo.gradetest.data.musicbasic;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;
import org.greenrobot.greendao.annotation.Transient;

import java.io.Serializable;
import java.util.List;

/**
 * function: 答题记录
 */
@Entity(indexes = {
        @Index(value = "id ASC", unique = true)
})
public class AnswerRecord implements Serializable {
    private static final long serialVersionUID = -5093048975764581606L;
    @Id(autoincrement = true)
    private Long id;//插入数据库时生成的id
    private String examId;//考试id
    private Integer curAnswerQuestionIndex;//正在答题的题目的index
    private int interruptStage;// 打断的阶段
    private int finalInterruptType;// 本次最终的打断类型，0-屏幕不可见，1-弹窗，2-App主动中断，3-压后台了，4-音频异常

    private Long signTime;//本次答题的开始时间戳
    @Transient
    private List<QuestionAnswer> answerList;

    @Generated(hash = 210501754)
    public AnswerRecord(Long id, String examId, Long signTime,
                        Integer curAnswerQuestionIndex, int interruptStage, int finalInterruptType,
                        List<QuestionAnswer> answerList) {
        this.id = id;
        this.examId = examId;
        this.signTime = signTime;
        this.curAnswerQuestionIndex = curAnswerQuestionIndex;
        this.interruptStage = interruptStage;
        this.finalInterruptType = finalInterruptType;
        this.answerList = answerList;
    }

    @Generated(hash = 862415154)
    public AnswerRecord() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (o instanceof AnswerRecord) {
            AnswerRecord record = (AnswerRecord) o;
            return this.id != null && this.id.equals(record.id);
        }
        return false;
    }

    public List<QuestionAnswer> getAnswerList() {
        return answerList;
    }

    public Integer getCurAnswerQuestionIndex() {
        return curAnswerQuestionIndex;
    }

    public String getExamId() {
        return examId;
    }

    public int getFinalInterruptType() {
        return finalInterruptType;
    }

    public Long getId() {
        return id;
    }

    public int getInterruptStage() {
        return interruptStage;
    }

    public Long getSignTime() {
        return signTime;
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + (id == null ? 0 : id.hashCode());
        return result;
    }

    public void setAnswerList(List<QuestionAnswer> answerList) {
        this.answerList = answerList;
    }

    public void setCurAnswerQuestionIndex(Integer curAnswerQuestionIndex) {
        this.curAnswerQuestionIndex = curAnswerQuestionIndex;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setFinalInterruptType(int finalInterruptType) {
        this.finalInterruptType = finalInterruptType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInterruptStage(int interruptStage) {
        this.interruptStage = interruptStage;
    }

    public void setSignTime(Long signTime) {
        this.signTime = signTime;
    }

    @Override
    public String toString() {
        return "AnswerRecord{" +
                "id=" + id +
                ", examId='" + examId + '\'' +
                ", curAnswerQuestionIndex=" + curAnswerQuestionIndex +
                ", interruptStage=" + interruptStage +
                ", finalInterruptType=" + finalInterruptType +
                ", signTime=" + signTime +
                '}';
    }
}
