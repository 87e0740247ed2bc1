// Stand-in for Tencent COS XML SDK (not served here): only the members the app calls.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Uploads one file with a single HTTP PUT to the object URL, reporting progress, state and the
 * result. The transfer begins once the main thread has run (so listeners set right after
 * upload() see every event).
 */
public class COSXMLUploadTask extends COSXMLTask {
    private final CosXmlSimpleService service;
    private final String bucket;
    private final String cosPath;
    private final String srcPath;

    COSXMLUploadTask(CosXmlSimpleService service, String bucket, String cosPath, String srcPath) {
        this.service = service;
        this.bucket = bucket;
        this.cosPath = cosPath;
        this.srcPath = srcPath;
    }

    void start() {
        new Handler(Looper.getMainLooper()).post(() -> new Thread(this::run, "cos-upload").start());
    }

    private void run() {
        CosXmlRequest request = new CosXmlRequest(bucket, cosPath);
        String url = service.getObjectUrl(bucket, cosPath);
        File file = new File(srcPath);
        setState(TransferState.IN_PROGRESS);
        try {
            if (!file.isFile()) {
                throw new IOException("no such file: " + srcPath);
            }
            // The PUT goes out unsigned, as one request whatever the file size; the real SDK signs
            // each request with the service's credentials and splits large files into a multipart
            // upload.
            Request put = new Request.Builder().url(url).put(new FileBody(file)).build();
            try (Response response = new OkHttpClient().newCall(put).execute()) {
                if (!response.isSuccessful()) {
                    fail(request, null, new CosXmlServiceException(response.code(), "upload refused: HTTP " + response.code()));
                    return;
                }
                COSXMLUploadTaskResult result = new COSXMLUploadTaskResult();
                result.httpCode = response.code();
                result.accessUrl = url;
                result.eTag = response.header("ETag");
                setState(TransferState.COMPLETED);
                CosXmlResultListener l = resultListener;
                if (l != null) {
                    l.onSuccess(request, result);
                }
            }
        } catch (IOException | RuntimeException e) {
            fail(request, new CosXmlClientException(e.getMessage(), e), null);
        }
    }

    private void fail(CosXmlRequest request, CosXmlClientException client, CosXmlServiceException service) {
        setState(TransferState.FAILED);
        CosXmlResultListener l = resultListener;
        if (l != null) {
            l.onFail(request, client, service);
        }
    }

    /** The file, written in chunks with progress reports. */
    private class FileBody extends RequestBody {
        private final File file;

        FileBody(File file) {
            this.file = file;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = file.length();
            long sent = 0;
            byte[] buffer = new byte[64 * 1024];
            try (InputStream in = new FileInputStream(file)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    sink.write(buffer, 0, n);
                    sent += n;
                    CosXmlProgressListener l = progressListener;
                    if (l != null) {
                        l.onProgress(sent, total);
                    }
                }
            }
        }
    }

    /** The result of an upload: the object's URL and its ETag. */
    public static class COSXMLUploadTaskResult extends CosXmlResult {
        public String eTag;
    }
}
