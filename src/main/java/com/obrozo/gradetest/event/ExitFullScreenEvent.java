package com.obrozo.gradetest.event;

// 退出全屏播放
public class ExitFullScreenEvent {
}
