/*
 * Checks that RecordMonitor2, once registered on the application, turns a Bluetooth headset
 * connection-state broadcast into exactly one DeviceConnectedMonitorEvent on the default EventBus.
 * The test subscribes itself, counts events in a field and unregisters in finally, so the shared
 * default bus keeps no reference to it.
 */
package com.obrozo.gradetest.module.record;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothHeadset;
import android.content.Intent;
import android.os.Looper;
import com.obrozo.gradetest.AppTest;
import com.obrozo.gradetest.event.DeviceConnectedMonitorEvent;
import java.time.Duration;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The input device monitor that the subject list and the music-basic page register. */
public class RecordMonitor2Test extends AppTest {

    /**
     * Counts received events; a new test instance starts at 0.
     */
    private int events;

    @Subscribe
    public void onDevice(DeviceConnectedMonitorEvent event) {
        events++;
    }

    @Test
    public void aBluetoothHeadsetThatDropsIsReported() {
        RecordMonitor2.register(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
        try {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED));
            // Idles two seconds of main-looper time, so the broadcast and any delayed post it
            // causes run before the count is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(1, events);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
