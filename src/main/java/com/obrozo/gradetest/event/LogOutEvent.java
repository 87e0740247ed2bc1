package com.obrozo.gradetest.event;

// 退出登陆
public class LogOutEvent {
}
