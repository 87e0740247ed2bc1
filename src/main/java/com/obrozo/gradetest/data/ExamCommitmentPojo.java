/*
 * Carries a commitment-letter record (batch, college, letter URLs, manuscript text and a revisable
 * flag) so that Android can pass it between components as a Parcelable. writeToParcel writes the
 * eight fields in a fixed order. The protected Parcel constructor, reached through CREATOR, reads
 * them back in that same order.
 */
package com.obrozo.gradetest.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 诚信承诺书查看类
 */
public class ExamCommitmentPojo implements Parcelable {
    private String batchId;
    private String batchName;
    private String collegeId;
    private String collegeName;
    private String commitmentLetterUrl;
    private String commitmentManuscriptContent;
    private String commitmentUrl;
    private int isRevisable;



    /**
     * Leaves every string null and isRevisable at 0, and the setters fill the fields afterwards.
     */
    public ExamCommitmentPojo() {

    }

    /**
     * Android finds this static CREATOR field by name to rebuild instances from a Parcel, and
     * newArray only allocates a null-filled array of the requested size.
     */
    public static final Creator<ExamCommitmentPojo> CREATOR = new Creator<ExamCommitmentPojo>() {
        @Override
        public ExamCommitmentPojo createFromParcel(Parcel in) {
            return new ExamCommitmentPojo(in);
        }

        @Override
        public ExamCommitmentPojo[] newArray(int size) {
            return new ExamCommitmentPojo[size];
        }
    };

    public String getBatchId() {
        return batchId;
    }

    public String getBatchName() {
        return batchName;
    }

    public String getCollegeId() {
        return collegeId;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public String getCommitmentLetterUrl() {
        return commitmentLetterUrl;
    }

    public String getCommitmentManuscriptContent() {
        return commitmentManuscriptContent;
    }

    public String getCommitmentUrl() {
        return commitmentUrl;
    }

    public int getIsRevisable() {
        return isRevisable;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public void setCollegeId(String collegeId) {
        this.collegeId = collegeId;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public void setCommitmentLetterUrl(String commitmentLetterUrl) {
        this.commitmentLetterUrl = commitmentLetterUrl;
    }

    public void setCommitmentManuscriptContent(String commitmentManuscriptContent) {
        this.commitmentManuscriptContent = commitmentManuscriptContent;
    }

    public void setCommitmentUrl(String commitmentUrl) {
        this.commitmentUrl = commitmentUrl;
    }

    public void setIsRevisable(int isRevisable) {
        this.isRevisable = isRevisable;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, so no special content is reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the read order in the Parcel constructor, seven strings and
        // then one int, since reordering or adding a field on only one side shifts every later
        // value. writeString accepts null, so null fields come back as null.
        dest.writeString(batchId);
        dest.writeString(batchName);
        dest.writeString(collegeId);
        dest.writeString(collegeName);
        dest.writeString(commitmentLetterUrl);
        dest.writeString(commitmentManuscriptContent);
        dest.writeString(commitmentUrl);
        dest.writeInt(isRevisable);

    }

    protected ExamCommitmentPojo(Parcel in) {
        // Reads in exactly the order writeToParcel wrote, so each readString lands on its matching
        // field.
        batchId = in.readString();
        batchName = in.readString();
        collegeId = in.readString();
        collegeName = in.readString();
        commitmentLetterUrl = in.readString();
        commitmentManuscriptContent = in.readString();
        commitmentUrl = in.readString();
        isRevisable = in.readInt();

    }}
