/*
 * Builds one UsageInfo for the span from a given start to now. It walks the system usage events in
 * that span and records each one as a UsageEvent. It marks the first time this app went to the
 * background and the first other app that came to the foreground, derives the gap between them and
 * logs the record. Timestamps are kept both raw and formatted. Without the usage service the
 * record carries an empty event list.
 */
package com.obrozo.lib.util;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import com.obrozo.gradetest.App;
import com.obrozo.lib.data.UsageEvent;
import com.obrozo.lib.data.UsageInfo;
import com.obrozo.lib.log.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Reads the system usage events since a given time and logs them as one UsageInfo, to show which
 * app came to the front when the recording page was left.
 */
public class UsageStatsUtil {

    /**
     * Logs the usage events from start until now. Without usage access the event list is empty.
     */
    public static void reportUsageSince(long start) {
        long end = System.currentTimeMillis();
        UsageInfo info = new UsageInfo();
        info.setStart(start);
        info.setStartTime(formatTime(start));
        info.setEnd(end);
        info.setEndTime(formatTime(end));
        List<UsageEvent> events = new ArrayList<>();
        String ownPkg = App.instance.getPackageName();
        UsageStatsManager manager = (UsageStatsManager) App.instance.getSystemService(Context.USAGE_STATS_SERVICE);
        if (manager != null) {
            UsageEvents usageEvents = manager.queryEvents(start, end);
            // One Event is refilled by each getNextEvent call, so its fields are read at once,
            // before the next iteration overwrites them.
            UsageEvents.Event event = new UsageEvents.Event();
            while (usageEvents != null && usageEvents.hasNextEvent()) {
                usageEvents.getNextEvent(event);
                int type = event.getEventType();
                long time = event.getTimeStamp();
                events.add(new UsageEvent(event.getPackageName(), type, typeDesc(type), time, formatTime(time)));
                // Only the first background event of this app is kept, because later ones fail the
                // pause == 0 check.
                if (type == UsageEvents.Event.MOVE_TO_BACKGROUND && ownPkg.equals(event.getPackageName()) && info.getPause() == 0) {
                    info.setPause(time);
                    info.setPauseTime(formatTime(time));
                } else if (type == UsageEvents.Event.MOVE_TO_FOREGROUND && !ownPkg.equals(event.getPackageName())
                        && info.getResumePkgName() == null) {
                    info.setResumePkgName(event.getPackageName());
                    // The index points at the event just appended, so the gap below can read its
                    // timestamp back.
                    info.setIndex(events.size() - 1);
                }
            }
        }
        info.setEvents(events);
        if (info.getResumePkgName() != null) {
            // For example, a pause at 1000 ms and another app in front at 1350 ms give a gap of
            // 350.
            info.setGap(events.get(info.getIndex()).getTimeStamp() - info.getPause());
        }
        Logger.logInfo(info.toString(), false);
    }

    private static String typeDesc(int type) {
        switch (type) {
            case UsageEvents.Event.MOVE_TO_FOREGROUND:
                return "foreground";
            case UsageEvents.Event.MOVE_TO_BACKGROUND:
                return "background";
            default:
                return String.valueOf(type);
        }
    }

    /**
     * Each call makes its own formatter, so no SimpleDateFormat state is shared between callers;
     * the pattern keeps milliseconds.
     */
    private static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date(time));
    }
}
