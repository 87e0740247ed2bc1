/*
 * Mutable holder for one usage span: a start, an end, an optional pause and the resume after it,
 * the gap between them, and the events the span came from. Setters fill every field without
 * validation, so callers keep each long stamp consistent with its matching time string. The resume
 * has no time field of its own. Instead, index picks the event in events whose time string is
 * printed next to resumePkgName. toString is the only logic and builds one log line.
 */
package com.obrozo.lib.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obrozo.gradetest.util.CollectionUtils;

import java.util.List;

public class UsageInfo {

    private long start;
    private String startTime;
    private long end;
    private String endTime;
    private long pause;
    private String pauseTime;
    /**
     * The sign of this value decides print order in toString: negative prints resume before pause,
     * zero or positive prints pause first.
     */
    private long gap;
    private String resumePkgName;
    private List<UsageEvent> events;
    /**
     * Position in events of the resume event; toString reads it only when it is below
     * events.size().
     */
    private int index;


    public long getEnd() {
        return end;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<UsageEvent> getEvents() {
        return events;
    }

    public long getGap() {
        return gap;
    }

    public int getIndex() {
        return index;
    }

    public long getPause() {
        return pause;
    }

    public String getPauseTime() {
        return pauseTime;
    }

    public String getResumePkgName() {
        return resumePkgName;
    }

    public long getStart() {
        return start;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEvents(List<UsageEvent> events) {
        this.events = events;
    }

    public void setGap(long gap) {
        this.gap = gap;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPause(long pause) {
        this.pause = pause;
    }

    public void setPauseTime(String pauseTime) {
        this.pauseTime = pauseTime;
    }

    public void setResumePkgName(String resumePkgName) {
        this.resumePkgName = resumePkgName;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("UsageInfo{");
        sb.append("start(");
        sb.append(startTime);
        sb.append(")");
        //有恢复事件时才输出暂停、恢复和间隔
        if (!TextUtils.isEmpty(resumePkgName) && !CollectionUtils.isNullOrEmpty(events) && index < events.size()) {
            // With gap 5 this branch appends ",pause(P),resume(R pkg),gap(5)". With gap -5 the
            // else branch appends ",resume(R pkg),pause(P),gap(-5)".
            if (gap >= 0) {
                sb.append(",pause(");
                sb.append(pauseTime);
                sb.append(")");
                sb.append(",resume(");
                sb.append(events.get(index).getTimeStr());
                sb.append(" ");
                sb.append(resumePkgName);
                sb.append(")");
            } else {
                //间隔为负时先输出恢复再输出暂停
                sb.append(",resume(");
                sb.append(events.get(index).getTimeStr());
                sb.append(" ");
                sb.append(resumePkgName);
                sb.append(")");
                sb.append(",pause(");
                sb.append(pauseTime);
                sb.append(")");
            }
            sb.append(",gap(");
            sb.append(gap);
            sb.append(")");
        }
        sb.append(",end(");
        sb.append(endTime);
        sb.append(")");
        // A null or empty list leaves out the events section. Otherwise each event's toString is
        // joined by commas, with no comma after the last one.
        if (!CollectionUtils.isNullOrEmpty(events)) {
            sb.append(",events[");
            for (int i = 0; i < events.size(); i++) {
                sb.append(events.get(i).toString());
                if (i < events.size() - 1) {
                    sb.append(",");
                }
            }
            sb.append("]");
        }
        sb.append("}");
        return sb.toString();
    }
}
