/*
 * Lists the recording, picture and submission events that can be reported, each pairing a numeric
 * type with a human-readable description.
 */
package com.obrozo.gradetest.data;

public enum ExamReportStatus {
	ENTER_RECORD_PAGE(1, "进入录制页面"), //1
	DOWNLOAD_START(2, "开始下载资源"), //2
	DOWNLOAD_END(3, "结束下载资源"), //3
	RECORD_START(4, "视频录制开始"), //4
	FACE_COMPARE_START(5, "单次人脸比对开始"), //5
	FACE_COMPARE_END(6, "单次人脸比对结束"), //6
	PREPARE_START(7, "准备阶段开始"), //7
	PREPARE_END(8, "准备阶段结束"), //8
	END_MANUAL(9, "手动结束"), //9
	END_COUNT_OVER(10, "自动结束"), //10
	END_FORCE_SUBMIT(11, "强制结束"), //11
	END_EXCEPTION(12, "被用户或者其它app打断录制"), //12
	ENTER_TAKE_PICTURE_PAGE(13, "进入拍照页面"), //13
	CLICK_TAKE_PICTURE(14, "点击拍照"), //14
	PICTURE_SELECTED(15, "选好了一张照片"), //15
	TAKE_PICTURE_COUNT_OVER_FAIL(16, "拍照倒计时结束未提交"), //16
	SUBMIT_START(17, "开始提交"), //17
	SUBMIT_COMPLETE(18, "完成提交"), //18
	LOST_FOCUS(19, "进入后台/锁屏"), //19
	DEVICE_CONNECTED(20, "接入外接设备"), //20
	NO_SPACE(21, "录制期间磁盘空间已满"), //21
	CALL_INCOMING(22, "录制期间来电"), //22
	VIDEO_PLAY(23, "播放正式考级视频"), //23
	VIDEO_PLAY_ERROR(24, "正式考级视频播放异常"), //24
	DEVICE_ERROR(25, "录制设备异常"); //25

	/**
	 * For every constant listed, type equals ordinal() plus 1: DOWNLOAD_END has ordinal 2 and type
	 * 3. Inserting a constant in the middle shifts the ordinals but not these stored types, so
	 * code should read getType rather than ordinal.
	 */
	private final int type;
	private final String desc;

	ExamReportStatus(int type, String desc) {
		this.type = type;
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

	public int getType() {
		return type;
	}
}
