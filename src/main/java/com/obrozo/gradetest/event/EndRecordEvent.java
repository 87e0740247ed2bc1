package com.obrozo.gradetest.event;

// 结束录制
public class EndRecordEvent {
}
