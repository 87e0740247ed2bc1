/*
 * Builds a fixed lookup table that tells EventBus which handler methods each subscriber class has,
 * so EventBus need not scan those classes by reflection. A static initializer fills one map from
 * class to SimpleSubscriberInfo through putIndex, and getSubscriberInfo only reads that map. The
 * index takes effect once it is passed to an EventBus builder through addIndex. On register, the
 * method finder walks from the subscriber's class up through its superclasses and queries this
 * index once per class. Each listed method is then resolved by its name and event parameter type.
 */
package com.obrozo.gradetest;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * EventBus subscriber index: maps each subscriber class to its subscriber methods.
 */
public class MyEventBus implements SubscriberInfoIndex {
    /**
     * Written only while the class is being initialized and read-only afterwards, so readers in
     * any thread see the complete map without locking, because Java class initialization
     * happens-before any use of the class. Keys are exact Class objects, so a subclass has no
     * entry of its own here.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Each block below adds one subscriber class with an array of SubscriberMethodInfo. The
        // three-argument form means priority 0 and not sticky. ThreadMode.MAIN delivers on the
        // Android main thread: directly if posted from there, otherwise queued to it.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true argument is the shouldCheckSuperclass flag; the finder's upward walk still
        // queries this index for each superclass by its own Class key.
        putIndex(new SimpleSubscriberInfo(com.obrozo.gradetest.module.pretask.PreTaskListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPreTaskFinishEvent", com.obrozo.gradetest.event.PreTaskFinishEvent.class, ThreadMode.MAIN),
        }));

        // Method names here must match real declared methods whose single parameter is the listed
        // event type. EventBus looks them up by name and parameter type, and a mismatch fails when
        // the class registers.
        putIndex(new SimpleSubscriberInfo(com.obrozo.gradetest.module.video.SubmittedFullScreenPlayActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onExitFullScreenEvent", com.obrozo.gradetest.event.ExitFullScreenEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onVideoDownloadCompleteEvent", com.obrozo.gradetest.event.VideoDownloadCompleteEvent.class, ThreadMode.MAIN),
        }));

        // Registering an instance subscribes it to both event types; each posted event reaches
        // every registered instance of every class listed for that type.
        putIndex(new SimpleSubscriberInfo(com.obrozo.gradetest.module.video.SingleVideoPlayActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEnterFullScreenEvent", com.obrozo.gradetest.event.EnterFullScreenEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPostExitFullScreenEvent", com.obrozo.gradetest.event.PostExitFullScreenEvent.class, ThreadMode.MAIN),
        }));

        // CommitMarkFailEvent is handled by a method named onToastErrorMsg; only the name written
        // here is looked up, never one derived from the event type.
        putIndex(new SimpleSubscriberInfo(com.obrozo.gradetest.module.submit.GlobalUploadActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUploadProgressEvent", com.obrozo.gradetest.event.UploadProgressEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUploadSuccessFailEvent", com.obrozo.gradetest.event.UploadSuccessFailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onToastErrorMsg", com.obrozo.gradetest.event.CommitMarkFailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUploadStartEvent", com.obrozo.gradetest.event.UploadStartEvent.class, ThreadMode.MAIN),
        }));

        // Unlike most entries, this class sits outside the module package, yet it is indexed the
        // same way. It receives events only while an instance of it is registered with the bus.
        putIndex(new SimpleSubscriberInfo(com.obrozo.gradetest.zego.videoplay.PlayerCenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onVideoLoadCompleteEvent", com.obrozo.gradetest.event.VideoLoadCompleteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onVideoBufferEvent", com.obrozo.gradetest.event.VideoBufferEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPlayerEvent", com.obrozo.gradetest.event.PlayerEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.obrozo.gradetest.module.auth.AuthByPersonActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFaceCompareEvent", com.obrozo.gradetest.event.FaceCompareEvent.class, ThreadMode.MAIN),
        }));

        // TokenInvalidateProxyEvent is also listed for IndexActivity, so one post reaches both
        // when both are registered.
        putIndex(new SimpleSubscriberInfo(com.obrozo.gradetest.module.auth.IdAuthActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onImg2OssEvent", com.obrozo.gradetest.event.Img2OssEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTokenInvalidateProxyEvent", com.obrozo.gradetest.event.TokenInvalidateProxyEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.obrozo.gradetest.module.order.OrderActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPaySuccess", com.obrozo.gradetest.event.PaySuccessEvent.class, ThreadMode.MAIN),
        }));

        // RefreshTokenEvent is routed to a method named onUpdatePhotoEvent, and ExamFragment2
        // lists the identical six handlers.
        putIndex(new SimpleSubscriberInfo(com.obrozo.gradetest.module.mock.MockExamListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUploadSuccessFailEvent", com.obrozo.gradetest.event.UploadSuccessFailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEnrollFinishEvent", com.obrozo.gradetest.event.EnrollFinishEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoginIn", com.obrozo.gradetest.event.LoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogOut", com.obrozo.gradetest.event.LogOutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTokenInvalidateEvent", com.obrozo.gradetest.event.TokenInvalidateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpdatePhotoEvent", com.obrozo.gradetest.event.RefreshTokenEvent.class, ThreadMode.MAIN),
        }));

        // A base class gets its own entry because the finder reaches it by walking up from a
        // registered subclass, and that subclass then picks up these two handlers. Without the
        // entry, the finder would fall back to reflection for this class.
        putIndex(new SimpleSubscriberInfo(com.obrozo.gradetest.module.record.BaseRecordActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSubjectCountOverEvent", com.obrozo.gradetest.event.SubjectCountOverEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEndRecordEvent", com.obrozo.gradetest.event.EndRecordEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.obrozo.gradetest.module.video.FullScreenPlayActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onExitFullScreenEvent", com.obrozo.gradetest.event.ExitFullScreenEvent.class, ThreadMode.MAIN),
        }));

        // This list repeats MockExamListActivity's; a change to one handler signature must be made
        // in both entries if both classes declare it.
        putIndex(new SimpleSubscriberInfo(com.obrozo.gradetest.module.index.fragment.ExamFragment2.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUploadSuccessFailEvent", com.obrozo.gradetest.event.UploadSuccessFailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEnrollFinishEvent", com.obrozo.gradetest.event.EnrollFinishEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoginIn", com.obrozo.gradetest.event.LoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogOut", com.obrozo.gradetest.event.LogOutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTokenInvalidateEvent", com.obrozo.gradetest.event.TokenInvalidateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpdatePhotoEvent", com.obrozo.gradetest.event.RefreshTokenEvent.class, ThreadMode.MAIN),
        }));

        // UploadSuccessFailEvent is listed for seven classes in this index. Posting one from a
        // background thread queues a main-thread call for every registered instance of each.
        putIndex(new SimpleSubscriberInfo(com.obrozo.gradetest.module.enrolledsubject.SubjectsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUploadSuccessFailEvent", com.obrozo.gradetest.event.UploadSuccessFailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUploadStartEvent", com.obrozo.gradetest.event.UploadStartEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFaceCompareFinalFailEvent", com.obrozo.gradetest.event.FaceCompareFinalFailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRecordPageStartedEvent", com.obrozo.gradetest.event.RecordPageStartedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRecordPageEndEvent", com.obrozo.gradetest.event.RecordPageEndEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDeviceConnectedEvent", com.obrozo.gradetest.event.DeviceConnectedEvent.class, ThreadMode.MAIN),
        }));

        // The five-argument form sets priority 0 and sticky true. On register, the method receives
        // the most recent DeliverRecords4UploadSelect passed to postSticky, even if it was posted
        // before this screen existed.
        putIndex(new SimpleSubscriberInfo(com.obrozo.gradetest.module.submit.UploadSelectActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDeliverRecords4UploadSelect", com.obrozo.gradetest.event.DeliverRecords4UploadSelect.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onCloseUploadSelectPageEvent", com.obrozo.gradetest.event.CloseUploadSelectPageEvent.class, ThreadMode.MAIN),
        }));

        // Only onDeliverUploadDataEvent is sticky; the other four handlers here receive just the
        // events posted while the activity is registered.
        putIndex(new SimpleSubscriberInfo(com.obrozo.gradetest.module.submit.ExamUploadActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDeliverUploadDataEvent", com.obrozo.gradetest.event.DeliverUploadDataEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onUploadProgressEvent", com.obrozo.gradetest.event.UploadProgressEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUploadSuccessFailEvent", com.obrozo.gradetest.event.UploadSuccessFailEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onToastErrorMsg", com.obrozo.gradetest.event.CommitMarkFailEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUploadStartEvent", com.obrozo.gradetest.event.UploadStartEvent.class, ThreadMode.MAIN),
        }));

        // Another base-level class reached through the superclass walk. BatterEvent is the event
        // type's spelling and must match the parameter of onHandleBatteryEvent exactly.
        putIndex(new SimpleSubscriberInfo(com.obrozo.gradetest.module.musicbasic.AbsRecordActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onCallIncomingEvent", com.obrozo.gradetest.event.CallIncomingEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEndRecordEvent", com.obrozo.gradetest.event.EndRecordEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onHandleBatteryEvent", com.obrozo.gradetest.event.BatterEvent.class, ThreadMode.MAIN),
        }));

        // The handler names onLogin and onLogout differ in case from onLogOut used elsewhere; each
        // entry must match its own class's method name exactly.
        putIndex(new SimpleSubscriberInfo(com.obrozo.gradetest.module.setting.SettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogin", com.obrozo.gradetest.event.LoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogout", com.obrozo.gradetest.event.LogOutEvent.class, ThreadMode.MAIN),
        }));

        // UploadProgressEvent goes here to onUploadProgressChanged, while other classes name their
        // handler onUploadProgressEvent; the event type is the same.
        putIndex(new SimpleSubscriberInfo(com.obrozo.gradetest.module.musicbasic.fragment.MusicBasicExamFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onDeviceConnectedEvent", com.obrozo.gradetest.event.DeviceConnectedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onRecordPageStartedEvent", com.obrozo.gradetest.event.RecordPageStartedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onRecordPageEndEvent", com.obrozo.gradetest.event.RecordPageEndEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUploadStartEvent", com.obrozo.gradetest.event.UploadStartEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onFaceCompareFinalFailEvent", com.obrozo.gradetest.event.FaceCompareFinalFailEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUploadSuccessFailEvent", com.obrozo.gradetest.event.UploadSuccessFailEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUploadProgressChanged", com.obrozo.gradetest.event.UploadProgressEvent.class, ThreadMode.MAIN),
        }));

        // A subclass of this class would receive onCallIncomingEvent through the finder's upward
        // walk. AbsRecordActivity lists the same event separately.
        putIndex(new SimpleSubscriberInfo(com.obrozo.gradetest.module.record.AbstractRecordActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onCallIncomingEvent", com.obrozo.gradetest.event.CallIncomingEvent.class, ThreadMode.MAIN),
        }));

        // The largest entry, with seventeen handlers. Two of them are sticky (priority 0, sticky
        // true). On register, onImportUserVerifyFinishEvent gets the latest sticky
        // ImportUserVerifyFinishEvent and onDelayTokenInvalidateEvent the latest sticky
        // DelayTokenInvalidateEvent. CleanDataEvent is handled by onClearDataEvent.
        putIndex(new SimpleSubscriberInfo(com.obrozo.gradetest.module.index.activity.IndexActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogin", com.obrozo.gradetest.event.LoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRefreshToken", com.obrozo.gradetest.event.RefreshTokenEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogOut", com.obrozo.gradetest.event.LogOutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onIndexEvent", com.obrozo.gradetest.event.IndexEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUploadStartEvent", com.obrozo.gradetest.event.UploadStartEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEnrollFinishEvent", com.obrozo.gradetest.event.EnrollFinishEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGoExamFragmentEvent", com.obrozo.gradetest.event.GoExamFragmentEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onImportUserVerifyFinishEvent", com.obrozo.gradetest.event.ImportUserVerifyFinishEvent.class, ThreadMode.MAIN, 0 , true),
            new SubscriberMethodInfo("onUploadSuccessFailEvent", com.obrozo.gradetest.event.UploadSuccessFailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpdateFailUiEvent", com.obrozo.gradetest.event.UpdateFailUiEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onExamFailEvent", com.obrozo.gradetest.event.ExamFailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRefreshFailUiEvent", com.obrozo.gradetest.event.RefreshFailUiEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTokenInvalidateProxyEvent", com.obrozo.gradetest.event.TokenInvalidateProxyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDelayTokenInvalidateEvent", com.obrozo.gradetest.event.DelayTokenInvalidateEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onLaunchLogUploadEvent", com.obrozo.gradetest.event.LaunchLogUploadEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onClearDataEvent", com.obrozo.gradetest.event.CleanDataEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpdateLocalUiEvent", com.obrozo.gradetest.event.UpdateLocalUiEvent.class, ThreadMode.MAIN),
        }));

        // FaceCompareEvent is listed for three classes: AuthByPersonActivity, this one and
        // XWebActivity. One post reaches every registered instance of them.
        putIndex(new SimpleSubscriberInfo(com.obrozo.gradetest.module.auth.MyInformationActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onChangeAuthInfo", com.obrozo.gradetest.event.ModifyAuthDataEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFaceCompareEvent", com.obrozo.gradetest.event.FaceCompareEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.obrozo.gradetest.module.common.XWebActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUrlReloadEvent", com.obrozo.gradetest.event.UrlReloadEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFaceCompareEvent", com.obrozo.gradetest.event.FaceCompareEvent.class, ThreadMode.MAIN),
        }));

        // The event type is ChangeAvatatEvent as spelled; its handler is onChangeAvatarEvent,
        // which only has to match the method's declared parameter type.
        putIndex(new SimpleSubscriberInfo(com.obrozo.gradetest.module.index.fragment.MineFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUpdateLocalUiEvent", com.obrozo.gradetest.event.UpdateLocalUiEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onTokenInvalidateEvent", com.obrozo.gradetest.event.TokenInvalidateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogOut", com.obrozo.gradetest.event.LogOutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogIn", com.obrozo.gradetest.event.LoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onVerifyFinishEvent", com.obrozo.gradetest.event.VerifyFinishEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onChangeAvatarEvent", com.obrozo.gradetest.event.ChangeAvatatEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Keys each entry by the class it describes. A second entry for the same class would replace
     * the first rather than merge with it; every class above appears once.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Called by EventBus's method finder for the registering class and again for each superclass
     * as it walks upward.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A plain map lookup, so time does not grow with the number of indexed classes.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            // Null tells the finder this class is not indexed, and it then looks for subscriber
            // methods on that class by reflection. A newly added subscriber class therefore still
            // works without an entry here, only without the index.
            return null;
        }
    }
}
