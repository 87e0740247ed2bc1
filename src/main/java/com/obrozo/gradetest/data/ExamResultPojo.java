/*
 * Carries one exam result between Android components as a Parcelable. Callers fill the public
 * fields; writeToParcel writes them, and the protected Parcel constructor rebuilds them through
 * CREATOR. Both sides rely on a fixed positional order, so the two method bodies must stay aligned
 * field by field.
 */
package com.obrozo.gradetest.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ExamResultPojo implements Parcelable {
    public String batchId;
    public String batchName;
    public String branchId;
    public String branchName;
    public String collegeId;
    public String collegeLogoUrl;
    public String collegeName;
    public String currentExamType;
    public String deptId;
    public String deptName;
    public String enrollId;
    public String examId;
    /**
     * hasPass, isNormalBranch and isUndecidedResult are int flags rather than booleans, and they
     * are parcelled with writeInt.
     */
    public int hasPass;
    public int isNormalBranch;
    public int isUndecidedResult;
    public String nextExamLocation;
    public String nextExamTime;
    public String nextExamType;
    public int scoreSort; // 排名
    public String publishTime; //结果发布时间
    public int resultType;
    public String specialtyId;
    public String specialtyName;
    public float score;

    public String enrollButtonLabel; //按钮文案
    public int showStyle;
    public String nextEnrollId;
    public String nextBranchId;
    public String resultNote; //考试结果描述

    public String rank; // 排名情况


    public ExamResultPojo() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data has no field names, only positions. This sequence must match the reads in
        // ExamResultPojo(Parcel) exactly, or every later value lands in the wrong field.
        dest.writeString(this.batchId);
        dest.writeString(this.batchName);
        dest.writeString(this.branchId);
        dest.writeString(this.branchName);
        dest.writeString(this.collegeId);
        dest.writeString(this.collegeLogoUrl);
        dest.writeString(this.collegeName);
        dest.writeString(this.currentExamType);
        dest.writeString(this.deptId);
        dest.writeString(this.deptName);
        dest.writeString(this.enrollId);
        dest.writeString(this.examId);
        dest.writeInt(this.hasPass);
        dest.writeInt(this.isNormalBranch);
        dest.writeString(this.nextExamLocation);
        dest.writeString(this.nextExamTime);
        dest.writeString(this.nextExamType);
        dest.writeInt(this.scoreSort);
        dest.writeString(this.publishTime);
        dest.writeInt(this.resultType);
        dest.writeString(this.specialtyId);
        dest.writeString(this.specialtyName);
        dest.writeFloat(this.score);
        // showStyle is written ahead of enrollButtonLabel, the reverse of their declaration order,
        // and the reader follows the same order.
        dest.writeInt(this.showStyle);
        dest.writeString(this.enrollButtonLabel);
        dest.writeString(this.nextEnrollId);
        dest.writeString(this.nextBranchId);
        dest.writeString(this.resultNote);
        dest.writeString(this.rank);
        // isUndecidedResult goes last even though it is declared beside the other flags. A new
        // field must be appended at the same position on both sides.
        dest.writeInt(this.isUndecidedResult);
    }

    protected ExamResultPojo(Parcel in) {
        // Reads values back in the exact sequence writeToParcel wrote them. A Parcel holds no
        // tags, so any mismatch shifts every later field.
        this.batchId = in.readString();
        this.batchName = in.readString();
        this.branchId = in.readString();
        this.branchName = in.readString();
        this.collegeId = in.readString();
        this.collegeLogoUrl = in.readString();
        this.collegeName = in.readString();
        this.currentExamType = in.readString();
        this.deptId = in.readString();
        this.deptName = in.readString();
        this.enrollId = in.readString();
        this.examId = in.readString();
        this.hasPass = in.readInt();
        this.isNormalBranch = in.readInt();
        this.nextExamLocation = in.readString();
        this.nextExamTime = in.readString();
        this.nextExamType = in.readString();
        this.scoreSort = in.readInt();
        this.publishTime = in.readString();
        this.resultType = in.readInt();
        this.specialtyId = in.readString();
        this.specialtyName = in.readString();
        this.score = in.readFloat();
        this.showStyle = in.readInt();
        this.enrollButtonLabel = in.readString();
        this.nextEnrollId = in.readString();
        this.nextBranchId = in.readString();
        this.resultNote = in.readString();
        this.rank = in.readString();
        this.isUndecidedResult = in.readInt();
    }

    /**
     * Required by the Parcelable contract. Android uses it to rebuild instances and typed arrays
     * when unparcelling.
     */
    public static final Creator<ExamResultPojo> CREATOR = new Creator<ExamResultPojo>() {
        @Override
        public ExamResultPojo createFromParcel(Parcel source) {
            return new ExamResultPojo(source);
        }

        @Override
        public ExamResultPojo[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new ExamResultPojo[size];
        }
    };
}
