/*
 * Collects the variable part of a monitoring record (message, subject, record and question
 * indexes, page type) as strings. It carries that data between Android components as a Parcelable.
 * Factory methods fill the common combinations from ints, converting them with String.valueOf. The
 * nested interfaces supply the fixed message, camera and orientation texts.
 */
package com.obrozo.gradetest.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 各个页面监控数据可变字段:
 * msg:记录需要上传的数据信息
 * subjectIndex:大题序号
 * recordIndex:录制序号
 * questionIndex:题目序号
 * pageType:页面类型
 */
public class ExtendContent implements Parcelable {

    /**
     * Fields in an interface are implicitly public static final, so these act as plain string
     * constants.
     */
    public interface Camera {
        /**
         * 监控页面记录的摄像头前后置描述
         */
        String FRONT = "前置";
        String BACK = "后置";
    }

    public interface Orientation {
        String LAND = "横屏";
        String PORT = "竖屏";
    }

    public interface Msg {
        /**
         * 监控页面记录的离开/回到App
         */
        String RETURN_APP = "回到App";
        String LEAVE_APP = "离开App";

        /**
         * 网络异常
         */
        String NET_ERROR = "网络异常";
        /**
         * 人脸比对失败, 退出录制
         */
        String FC_CAUSED_FAIL = "人脸比对失败，退出录制";
        /** 人脸比对失败 */
        String FC_UNKNOWN = "人脸比对失败";
        /** 人脸比对超时 */
        String FC_OVERTIME = "人脸比对超时";
        /**
         * 人脸比对无人脸
         *
         * @see com.obrozo.gradetest.data.FaceCompareResult#isNoFaceDetected()
         */
        String FC_NO_FACE = "人脸比对未检测到人脸";
        /** 录制被打断 */
        String RECORD_INTERRUPT = "被用户或者其它app打断录制";
    }

    private String msg;
    private String subjectIndex;
    private String recordIndex;
    private String questionIndex;
    private String pageType;

    /**
     * Leaves every index and the page type null.
     */
    public static ExtendContent createFromMsg(String msg) {
        ExtendContent extend = new ExtendContent();
        extend.setMsg(msg);
        return extend;
    }

    /**
     * Argument order is recordIndex then subjectIndex. Swapping them at a call site still compiles
     * because both are int.
     */
    public static ExtendContent createFromRecordIndex(int recordIndex, int subjectIndex) {
        ExtendContent extend = new ExtendContent();
        extend.setRecordIndex(String.valueOf(recordIndex));
        extend.setSubjectIndex(String.valueOf(subjectIndex));
        return extend;
    }

    public static ExtendContent createFromRecordMsg(int recordIndex, int subjectIndex, String msg) {
        ExtendContent extend = new ExtendContent();
        extend.setRecordIndex(String.valueOf(recordIndex));
        extend.setSubjectIndex(String.valueOf(subjectIndex));
        extend.setMsg(msg);
        return extend;
    }

    public String getRecordIndex() {
        return recordIndex;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Takes an int but stores its decimal string, so 3 becomes "3", matching the other
     * string-typed fields.
     */
    public void setPageType(int pageType) {
        this.pageType = String.valueOf(pageType);
    }

    public void setQuestionIndex(String questionIndex) {
        this.questionIndex = questionIndex;
    }

    public void setRecordIndex(String recordIndex) {
        this.recordIndex = recordIndex;
    }

    public void setSubjectIndex(String subjectIndex) {
        this.subjectIndex = subjectIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes five strings in a fixed order, and the Parcel constructor reads them back in the
        // same order. Adding a field means appending it at the same position in both.
        dest.writeString(this.msg);
        dest.writeString(this.subjectIndex);
        dest.writeString(this.recordIndex);
        dest.writeString(this.questionIndex);
        dest.writeString(this.pageType);
    }

    /**
     * No-arg constructor used by the factory methods; all fields start null.
     */
    public ExtendContent() {
    }

    protected ExtendContent(Parcel in) {
        this.msg = in.readString();
        this.subjectIndex = in.readString();
        this.recordIndex = in.readString();
        this.questionIndex = in.readString();
        this.pageType = in.readString();
    }

    /**
     * Parcelable contract hook that rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<ExtendContent> CREATOR = new Parcelable.Creator<ExtendContent>() {
        @Override
        public ExtendContent createFromParcel(Parcel source) {
            return new ExtendContent(source);
        }

        @Override
        public ExtendContent[] newArray(int size) {
            return new ExtendContent[size];
        }
    };
}
