/*
 * Wraps an upload client for the storage bucket described by a Cos object. The constructor builds
 * the service once from the region and temporary credentials. Each uploadFile call reuses that
 * service to push one local file to a path in the configured bucket, and reports the outcome
 * through the caller's listener. isConfigValid can be called first to reject a Cos that lacks the
 * bucket, endpoint, secret id, secret key or token.
 */
package com.obrozo.gradetest.util.tencent;

import android.text.TextUtils;

import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.transfer.COSXMLTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.obrozo.gradetest.App;
import com.obrozo.gradetest.data.Cos;
import com.obrozo.lib.log.Logger;

public class CosUtil {

    private CosXmlSimpleService service;
    private Cos cos;

    public CosUtil(Cos cos) {
        this.cos = cos;

        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(cos.getRegion())
                .isHttps(true)
                .builder();

        // The start and end times are divided by 1000, so they are treated as milliseconds and the
        // provider receives whole seconds; for example 5,500 becomes 5.
        MySessionCredentialProvider credentialProvider = new MySessionCredentialProvider(
            cos.getTmpSecretId(),
            cos.getTmpSecretKey(),
            cos.getToken(),
            cos.getStartAt() / 1000L,
            cos.getEndAt() / 1000L
        );
        service = new CosXmlSimpleService(App.instance, serviceConfig, credentialProvider);
    }

    public void uploadFile(String cosPath, String localPath, CosXmlResultListener listener) {
        Logger.logInfo("CosUtil uploadFile");

        TransferConfig transferConfig = new TransferConfig.Builder().build();
        TransferManager transferManager = new TransferManager(service, transferConfig);

        // Only the result listener reaches the caller; progress and state changes are just logged.
        COSXMLTask task = transferManager.upload(cos.getBucket(), cosPath, localPath, null);
        task.setCosXmlProgressListener((complete, target) ->
            Logger.logInfo("CosUtil uploadFile onProgress:complete=" + complete + ",target=" + target)
        );
        task.setCosXmlResultListener(listener);
        task.setTransferStateListener(state -> Logger.logInfo("CosUtil uploadFile onStateChanged:state=" + state.name()));
    }

    public static boolean isConfigValid(Cos cos) {
        return cos != null
            && !TextUtils.isEmpty(cos.getBucket())
            && !TextUtils.isEmpty(cos.getEndpoint())
            && !TextUtils.isEmpty(cos.getTmpSecretId())
            && !TextUtils.isEmpty(cos.getTmpSecretKey())
            && !TextUtils.isEmpty(cos.getToken());
    }
}
