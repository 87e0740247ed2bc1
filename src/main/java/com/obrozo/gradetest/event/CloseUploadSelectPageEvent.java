package com.obrozo.gradetest.event;

// 关闭上传选择卡片页面
public class CloseUploadSelectPageEvent {
}
