/*
 * Holds one slice of a file for upload: its path, start and end positions, byte size, a record
 * sequence number and an upload-success flag, all read and written through plain accessors.
 */
package com.obrozo.gradetest.data;

public class UploadSlice {
    private int recordSeq; // 录制序号
    private String path;   // 文件路径
    private long start;    // 起始位置
    private long end;      // 结束位置
    /**
     * Stored on its own: nothing here derives it from start and end.
     */
    private long sizeInByte;
    private boolean uploadSuccess;

    /**
     * Sets only the path; the numeric fields stay 0 and the success flag false until their setters
     * run.
     */
    public UploadSlice(String path) {
        this.path = path;
    }

    public long getEnd() {
        return end;
    }

    public String getPath() {
        return path;
    }

    public int getRecordSeq() {
        return recordSeq;
    }

    public long getSizeInByte() {
        return sizeInByte;
    }

    public long getStart() {
        return start;
    }

    public boolean isUploadSuccess() {
        return uploadSuccess;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRecordSeq(int recordSeq) {
        this.recordSeq = recordSeq;
    }

    public void setSizeInByte(long sizeInByte) {
        this.sizeInByte = sizeInByte;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setUploadSuccess(boolean uploadSuccess) {
        this.uploadSuccess = uploadSuccess;
    }
}
