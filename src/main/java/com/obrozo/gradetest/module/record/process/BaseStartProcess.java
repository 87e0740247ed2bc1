/*
 * A Process2 step that starts an ongoing action on the callback, either music recording or
 * hand-up, chosen by its PType. Unlike BaseStartEndProcess, start never calls notifyComplete, so
 * this step does not finish itself.
 */
package com.obrozo.gradetest.module.record.process;

import com.obrozo.gradetest.module.record.PType;
import com.obrozo.gradetest.module.record.Process2;
import com.obrozo.gradetest.module.record.callback.ProcessCallback;
import com.obrozo.lib.log.Logger;

/**
 * 基本开始流
 *
 * 这类流程只通知对应的回调开始，不在这里结束
 */
public class BaseStartProcess extends Process2 {

    /**
     * Must be non-null when start() runs, because start dereferences it for logging and for the
     * switch.
     */
    private PType pType;

    /**
     * 流程的站位
     *
     * @param pType 流程的类型
     */
    public BaseStartProcess(ProcessCallback callback, PType pType) {
        super(callback);
        this.pType = pType;
    }

    @Override
    public String getDescription() {
        return pType == null ? "BaseStartProcess None" : pType.getpName();
    }

    @Override
    public void start() {
        Logger.logInfo(pType.getpName() + " start", false);
        if (callback != null) {
            switch (pType) {
                case MUSIC_BASIC_RECORD:
                    callback.startMusicRecord();
                    break;
                case HAND_UP:
                    callback.handUp();
                    break;

                // Unlisted types report an error naming the type; no completion is signalled in
                // this branch either.
                default:
                    String s = pType.getpName() + "流程未实现";
                    callback.reportError(s);
                    break;
            }
        }
    }

}
