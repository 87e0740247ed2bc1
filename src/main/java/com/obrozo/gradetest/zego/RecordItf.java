package com.obrozo.gradetest.zego;

import android.view.View;

import com.zego.zegoliveroom.callback.IZegoSnapshotCompletionCallback;

/**
 * 屏蔽录音录像实现细节
 */
public interface RecordItf {

    /**
     * State values in ascending order: untouched, start requested, start called, end called.
     */
    public final static int STATE_ORIGIN = 0;
    public final static int STATE_TO_CALL_START = 1;
    public final static int STATE_START_CALLED = 2;
    public final static int STATE_END_CALLED = 3;


    void end();             // 结束录制并回收资源


    /**
     * 初始化
     * @return true:初始化成功
     */
    boolean init();


    /**
     * 切换前/后摄像头
     * @return true:已成功修改
     */
    boolean changeCamera();


    /**
     * 改变横/竖屏
     * @return true:已成功修改
     */
    boolean changeOrientation(boolean landscape, View flPreviewParent);


    /**
     * 加入标题等附加视图
     */
    default void changeUi(View titleAndDescription, boolean makeRelativePositionWhenAdd) {}

    // 以下为部分方法的默认处理，有需要可以被子类复写
    default void realEnd() {}   // 马上停止视频录制，完成后回收资源
    /**
     * realEnd, tryEnd and changeUi do nothing unless an implementation overrides them.
     */
    default void tryEnd() {}    // 尝试结束录制

    /**
     * 重设录像文件的路径
     * @param filePath
     * @return 是否成功
     */
    boolean resetFilePath(String filePath);

    boolean isFrontCamera();
    void startSaveImage(IZegoSnapshotCompletionCallback callback);

    /**
     * 触发开始录制
     * @param filePath 录制文件的路径
     * @return 是否成功
     */
    boolean start(String filePath);
}
