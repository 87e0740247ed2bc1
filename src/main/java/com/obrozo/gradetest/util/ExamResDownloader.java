/*
 * Makes sure a set of exam resources exists locally, downloading whatever is missing once storage
 * access has been obtained from the repository. start stores the map and callback, then
 * requestOssInfo fires onStart and asks the repository through one of two methods chosen by
 * useOss. On success, downloadFiles runs each key through a blocking check-download-unzip step on
 * the IO scheduler and observes the results on the main thread. Any false item or error reports
 * failure, and completion reports success. notifyResult and release both dispose the shared
 * subscription, and release also drops the callback so nothing is delivered afterwards.
 */
package com.obrozo.gradetest.util;

import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.lib.log.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;

public class ExamResDownloader {
    private final String tag = ExamResDownloader.class.getSimpleName();
    private ApiRepository repository;
    private Callback callback;
	/**
	 * Set in onSubscribe and cleared by disposeSubscription, so it only holds the subscription of
	 * the current download run.
	 */
	private Disposable disposable;
	private boolean useOss;
    private String examId;
    /**
     * Keys are remote object keys and values are local target paths, as used by
     * downloadObject(tmpFilePath, key).
     */
    private Map<String,String> resources;

    public ExamResDownloader(ApiRepository repository, boolean useOss,String examId) {
        this.repository = repository;
        this.useOss = useOss;
        this.examId = examId;
    }

	private void disposeSubscription() {
		if (disposable != null) {
			if (!disposable.isDisposed()) {
				disposable.dispose();
			}
			disposable = null;
		}
	}

    private void requestOssInfo() {
        if (callback != null) {
            callback.onStart();
        }
        // The same callback serves both lookup paths. A failed lookup reports failure without
        // touching any file.
        ApiRepository.OssInfoCallback ossInfoCallback = (isOk, ossUtil, e) -> {
            Logger.logInfo("ExamResDownloader getOssInfo success=" + isOk, false);
            if (isOk) {
                downloadFiles(ossUtil);
            } else {
                notifyResult(false);
            }
        };
        if (useOss) {
            repository.loadOssInfo(examId, ossInfoCallback);
        } else {
            repository.getOssInfoCallback(examId, ossInfoCallback);
        }
    }

    /**
     * args must be non-null before the download stage, because downloadFiles iterates its key set.
     */
    public void start(Map<String,String> args,Callback callback) {
        this.resources = args;
        this.callback = callback;
        requestOssInfo();
    }

    private void downloadFiles(OSSUtils ossUtil) {
        Observable.fromIterable(resources.keySet())
                .map(key -> {
                    String filePath = resources.get(key);
	                // An item counts as HTML resources only if its path ends in ".zip" and lies
	                // under the H5 resource directory. For example, "<h5dir>/lesson.zip" is
	                // extracted into "<h5dir>/lesson/". Every other file is just downloaded.
	                boolean isH5Res = filePath.endsWith(".zip") && filePath.startsWith(PathUtil.getH5ResDir());
	                String unzipPath;
	                if (isH5Res) {
			            unzipPath = filePath.substring(0, filePath.lastIndexOf(".zip"));
			            RecordCleaner.deleteFilesNotIn(null, unzipPath);
	                } else {
		                unzipPath = null;
	                }
                    File file = new File(filePath);
                    // An existing plain file counts as done with no download. An existing zip is
                    // extracted again, and if extraction fails the zip is deleted and downloaded
                    // anew. If that deletion fails, the item fails.
                    if (file.exists()) {
	                    if (!isH5Res) {
		                    return true;
	                    }
	                    Logger.logInfo("downloadRes len=" + file.length());
			            boolean unzip = CompressUtils.unzip(filePath, unzipPath + "/");
	                    Logger.logInfo("downloadRes unzip=" + unzip);
	                    if (unzip) {
		                    return true;
	                    } else {
                            boolean delete = file.delete();
                            Logger.logInfo("downloadRes deleted=" + delete);
                            if (!delete) {
                                return false;
                            }
	                    }
                    }
	                if (isH5Res) {
		                RecordCleaner.deleteFilesNotIn(null, unzipPath);
	                }
	                // Downloads into "<path>.temp" and renames it only after success, so a partial
	                // download never sits at the final path. A stale temp file from an earlier run
	                // is removed first, and failing to remove it fails the item.
	                String tmpFilePath = filePath + ".temp";
                    File tmpFile = new File(tmpFilePath);
                    if (tmpFile.exists()) {
	                    boolean delete = tmpFile.delete();
                        if (!delete) {
                            Logger.logWarning("temp delete fail, " + tmpFilePath);
                            return false;
                        }
                    }
                    Logger.logInfo(StringUtil.format2("%s download %s", tag, key));
                    boolean result = ossUtil.downloadObject(tmpFilePath, key);
	                Logger.logInfo(StringUtil.format2("%s download %s %s", tag, tmpFilePath, result ? "success" : "fail"), false);
                    if (result) {
	                    boolean renameResult = tmpFile.renameTo(file);
	                    Logger.logInfo("renameResult: " + renameResult, false);
	                    // This parses as (renameResult && isH5Res) ? unzip : renameResult. A
	                    // failed rename therefore returns false, a plain file returns the rename
	                    // result, and a zip returns the extraction result.
	                    return renameResult && isH5Res ? CompressUtils.unzip(filePath, unzipPath + "/") : renameResult;
                    }
                    return false;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that notifyResult and release can cancel the remaining items.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Boolean b) {
                        Logger.logInfo("ExamResDownloader downloadAudio onNext: " + b, false);
                        // The first failed item reports failure at once and disposes the stream,
                        // so later items are not delivered.
                        if (!b) {
                            notifyResult(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logDebug("ExamResDownloader downloadAudio onError " + e.getMessage(), false);
                        notifyResult(false);
                    }

                    @Override
                    public void onComplete() {
                        Logger.logInfo("ExamResDownloader downloadAudio onComplete",false);
                        // Reached only when no item failed, since a failure has already disposed
                        // the stream.
                        notifyResult(true);
                    }
                });
    }

    /**
     * After this, pending stream events and repository callbacks find a null callback and report
     * nothing.
     */
    public void release() {
        callback = null;
        disposeSubscription();
    }

	/**
	 * Disposing first stops any further stream events from producing a second result.
	 */
	private void notifyResult(boolean success) {
		disposeSubscription();
        if (callback != null) {
            callback.onResult(success);
        }
    }

    public interface Callback {
        void onStart();
        void onResult(boolean success);
    }
}
