package com.obrozo.gradetest.data;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

import java.io.Serializable;

/**
 * function: VideoInfo
 */
@Entity(indexes = {
        @Index(value = "id ASC", unique = true)
})
public class VideoInfo implements Serializable {

    private static final long serialVersionUID = -7042419249951639031L;
    @Id(autoincrement = true)
    private Long id;
    private String videoPath;// 视频文件的路径
    private String thumbnailDir;// 视频缩略图目录
    private String thumbnailName;// 视频缩略图文件名
    private String thumbnailPath;// 视频缩略图文件路径
    private int videoDuration;// 视频时长，ms
    private int fps;// 采样帧率，录音是44100
    private int bitrate;// 视频比特率
    private Long examRecordId;// 考试记录id

    private String examId;// 考试id
    private String examSubjectId;// 考试科目id
    private int width;
    private int height;

    public int getBitrate() {
        return this.bitrate;
    }

    public String getExamId() {
        return this.examId;
    }

    public Long getExamRecordId() {
        return this.examRecordId;
    }

    public String getExamSubjectId() {
        return this.examSubjectId;
    }

    public int getFps() {
        return this.fps;
    }

    public int getHeight() {
        return this.height;
    }

    public Long getId() {
        return this.id;
    }

    public String getThumbnailDir() {
        return this.thumbnailDir;
    }

    public String getThumbnailName() {
        return this.thumbnailName;
    }

    public String getThumbnailPath() {
        return this.thumbnailPath;
    }

    public int getVideoDuration() {
        return this.videoDuration;
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    public int getWidth() {
        return this.width;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setExamRecordId(Long examRecordId) {
        this.examRecordId = examRecordId;
    }

    public void setExamSubjectId(String examSubjectId) {
        this.examSubjectId = examSubjectId;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setThumbnailDir(String thumbnailDir) {
        this.thumbnailDir = thumbnailDir;
    }

    public void setThumbnailName(String thumbnailName) {
        this.thumbnailName = thumbnailName;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "VideoInfo{" +
                "id=" + id +
                ", videoPath='" + videoPath + '\'' +
                ", thumbnailPath='" + thumbnailPath + '\'' +
                ", videoDuration=" + videoDuration +
                ", examRecordId=" + examRecordId +
                ", examId='" + examId + '\'' +
                ", examSubjectId='" + examSubjectId + '\'' +
                '}';
    }
    @Generated(hash = 1874117385)
    public VideoInfo(Long id, String videoPath, String thumbnailDir,
            String thumbnailName, String thumbnailPath, int videoDuration, int fps,
            int bitrate, Long examRecordId, String examId, String examSubjectId,
            int width, int height) {
        this.id = id;
        this.videoPath = videoPath;
        this.thumbnailDir = thumbnailDir;
        this.thumbnailName = thumbnailName;
        this.thumbnailPath = thumbnailPath;
        this.videoDuration = videoDuration;
        this.fps = fps;
        this.bitrate = bitrate;
        this.examRecordId = examRecordId;
        this.examId = examId;
        this.examSubjectId = examSubjectId;
        this.width = width;
        this.height = height;
    }
    @Generated(hash = 1390234095)
    public VideoInfo() {
    }

}
