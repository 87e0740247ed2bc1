/*
 * Reimplements the IntentService pattern: each start request is posted as a Message to a dedicated
 * HandlerThread, so onHandleIntent runs one intent at a time off the main thread. It does not stop
 * itself after handling an intent; it passes the start id to onHandleIntent, and subclasses decide
 * when to call stopSelf with it, possibly from a later callback. onStartCommand returns
 * START_NOT_STICKY, so the system does not recreate the service after killing it just to deliver a
 * null intent.
 */
package com.obrozo.gradetest.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.WorkerThread;

import com.obrozo.lib.log.Logger;

import java.util.Locale;

public abstract class MyIntentService extends Service {

    protected String serviceName;
    private volatile Looper looper;
    private volatile ServiceHandler serviceHandler;

    public MyIntentService() {
        // getClass yields the concrete subclass, so logs and the thread name read e.g.
        // "DownloadService".
        serviceName = getClass().getSimpleName();
        Logger.logInfo(String.format(Locale.CHINA, "in %s constructor ", serviceName));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logInfo(String.format(Locale.CHINA, "%s onCreate", serviceName));
        HandlerThread thread = new HandlerThread("IntentService[" + serviceName + "]");
        thread.start();
        looper = thread.getLooper();
        // The handler is bound to the new thread's looper, which is why handleMessage runs on that
        // thread.
        serviceHandler = new ServiceHandler(looper);
    }

    @Override
    public void onDestroy() {
        Logger.logInfo(String.format(Locale.CHINA, "%s onDestroy", serviceName));
        // Looper.quit discards messages not yet delivered, so intents still queued at destruction
        // are never handled.
        looper.quit();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Logger.logInfo(String.format(Locale.CHINA, "%s onStart startId = %d", serviceName, startId));
        Message msg = serviceHandler.obtainMessage();
        // The start id goes in arg1 and the intent in obj; handleMessage unpacks both in the same
        // order.
        msg.arg1 = startId;
        msg.obj = intent;
        serviceHandler.sendMessage(msg);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logInfo(String.format(Locale.CHINA, "%s onStartCommand startId = %d", serviceName, startId));
        this.onStart(intent, startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only through startService.
        return null;
    }

    @WorkerThread
    protected abstract void onHandleIntent(Intent intent, int startId);

    private final class ServiceHandler extends Handler {
        ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the HandlerThread; a long call here delays every later intent for this
            // service.
            onHandleIntent((Intent) msg.obj, msg.arg1);
        }
    }
}
