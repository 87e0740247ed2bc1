package com.obrozo.gradetest.event;

// 重启考试页面
public class GoExamFragmentEvent {
}
