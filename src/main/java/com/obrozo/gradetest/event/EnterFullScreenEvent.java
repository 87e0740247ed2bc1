package com.obrozo.gradetest.event;

// 进入横屏播放
public class EnterFullScreenEvent {
}
