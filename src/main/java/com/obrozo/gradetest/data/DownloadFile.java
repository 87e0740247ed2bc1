/*
 * Serializable record tracking one file download: its ids, examinee, final and temporary paths,
 * remote path, status code, sizes, percent and a further long timestamp. It holds state only,
 * since apart from the two constructors every method is a plain getter or setter. Nothing here
 * checks that the values agree with each other.
 */
package com.obrozo.gradetest.data;

import java.io.Serializable;

public class DownloadFile implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 2658112856294865614L;

    /**
     * Unlike the other fields, id has package access, so code in this package can read or write it
     * without the accessors.
     */
    Long id;
    private Long recordId;
    private String filePath;
    private String examineeId;
    private String tempPath;
    private String ossPath;
    private long lastModified;
    /**
     * A bare int; no status constants are defined here.
     */
    private int status;
    /**
     * fileLength and preLength are plain longs defaulting to 0. percent is stored separately
     * rather than derived from them.
     */
    private long fileLength;
    private long preLength;
    private int percent; // 0..100
    private long lastTimeEnterMetaInfoGettingStatus;

    public String getExamineeId() {
        return this.examineeId;
    }

    public long getFileLength() {
        return this.fileLength;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public Long getId() {
        return this.id;
    }

    public long getLastModified() {
        return this.lastModified;
    }

    public long getLastTimeEnterMetaInfoGettingStatus() {
        return this.lastTimeEnterMetaInfoGettingStatus;
    }

    public String getOssPath() {
        return this.ossPath;
    }

    public int getPercent() {
        return this.percent;
    }

    public long getPreLength() {
        return this.preLength;
    }

    public Long getRecordId() {
        return this.recordId;
    }

    public int getStatus() {
        return this.status;
    }

    public String getTempPath() {
        return this.tempPath;
    }

    public void setExamineeId(String examineeId) {
        this.examineeId = examineeId;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setLastTimeEnterMetaInfoGettingStatus(long lastTimeEnterMetaInfoGettingStatus) {
        this.lastTimeEnterMetaInfoGettingStatus = lastTimeEnterMetaInfoGettingStatus;
    }

    public void setOssPath(String ossPath) {
        this.ossPath = ossPath;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setPreLength(long preLength) {
        this.preLength = preLength;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    /**
     * Sets all twelve fields in declaration order and stores each argument exactly as given.
     */
    public DownloadFile(Long id, Long recordId, String filePath, String examineeId,
            String tempPath, String ossPath, long lastModified, int status, long fileLength,
            long preLength, int percent, long lastTimeEnterMetaInfoGettingStatus) {
        this.id = id;
        this.recordId = recordId;
        this.filePath = filePath;
        this.examineeId = examineeId;
        this.tempPath = tempPath;
        this.ossPath = ossPath;
        this.lastModified = lastModified;
        this.status = status;
        this.fileLength = fileLength;
        this.preLength = preLength;
        this.percent = percent;
        this.lastTimeEnterMetaInfoGettingStatus = lastTimeEnterMetaInfoGettingStatus;
    }

    /**
     * Leaves ids and strings null and every primitive at zero until the setters run.
     */
    public DownloadFile() {
    }

}
