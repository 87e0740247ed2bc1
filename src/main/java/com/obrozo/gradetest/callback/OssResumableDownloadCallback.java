/*
 * Abstract type joining the OSS completion and progress callbacks for object downloads. It adds no
 * members, so subclasses implement onSuccess, onFailure and onProgress.
 */
package com.obrozo.gradetest.callback;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;

public abstract class OssResumableDownloadCallback implements
        OSSCompletedCallback<GetObjectRequest, GetObjectResult>,
        OSSProgressCallback<GetObjectRequest> {
}
