/*
 * Wraps each backend call on apiService in an RxJava stream, building request bodies from
 * arguments, the session user or stored exam records. Most request methods pass the service's
 * Observable through applyThrottle or applyThrottleRaw, which keep only the first item in any
 * one-second window and compose Transformer.ioToMainThread. A few skip that wrapping when called
 * off the main thread and return the bare stream. Many methods read the server time cached in
 * CommonUtils and, when it is empty, chain getServerTime first and store any non-empty value. The
 * OSS helpers turn a credential response into an OSSUtils client that uploads files or presigns
 * URLs, and return the result as a Single, a Pair or an OssInfoCallback. The only field is the
 * apiService given to the constructor; the server-time cache lives in CommonUtils and is shared by
 * every caller.
 */
package com.obrozo.gradetest.repo;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.obrozo.gradetest.App;
import com.obrozo.gradetest.base.CommonResp;
import com.obrozo.gradetest.data.AppVersion;
import com.obrozo.gradetest.data.AuthProperty;
import com.obrozo.gradetest.data.BannerTabData;
import com.obrozo.gradetest.data.Batch;
import com.obrozo.gradetest.data.ChooseExamQuestion;
import com.obrozo.gradetest.data.Cos;
import com.obrozo.gradetest.data.DeviceStatus;
import com.obrozo.gradetest.data.ExamDetail;
import com.obrozo.gradetest.data.ExamEnroll;
import com.obrozo.gradetest.data.ExamHome2;
import com.obrozo.gradetest.data.ExamInfo2;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.data.ExamType;
import com.obrozo.gradetest.data.GlobalParam;
import com.obrozo.gradetest.data.GradeSubjectGroup;
import com.obrozo.gradetest.data.GradeSubjectQuestion;
import com.obrozo.gradetest.data.GradeType;
import com.obrozo.gradetest.data.Nationality;
import com.obrozo.gradetest.data.Order;
import com.obrozo.gradetest.data.OrderList;
import com.obrozo.gradetest.data.Oss;
import com.obrozo.gradetest.data.PageData;
import com.obrozo.gradetest.data.PreTask;
import com.obrozo.gradetest.data.RandomExamSubjectQuestion;
import com.obrozo.gradetest.data.SceneInfo;
import com.obrozo.gradetest.data.Sms;
import com.obrozo.gradetest.data.SpecialityExam;
import com.obrozo.gradetest.data.UploadSlice;
import com.obrozo.gradetest.data.User;
import com.obrozo.gradetest.data.VideoInfo;
import com.obrozo.gradetest.data.musicbasic.ExamItemType;
import com.obrozo.gradetest.data.musicbasic.MusicBasicList;
import com.obrozo.gradetest.data.musicbasic.QuestionAnswer;
import com.obrozo.gradetest.data.musicbasic.QuestionInfo;
import com.obrozo.gradetest.data.musicbasic.SubmitData;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.db.UserInfoSession;
import com.obrozo.gradetest.exception.ApiException;
import com.obrozo.gradetest.util.AppUtils;
import com.obrozo.gradetest.util.BaseCommonObserver;
import com.obrozo.gradetest.util.CollectionUtils;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.util.ExamRecordHelper;
import com.obrozo.gradetest.util.FileUtils;
import com.obrozo.gradetest.util.OSSUtils;
import com.obrozo.gradetest.util.PathUtil;
import com.obrozo.lib.log.Logger;
import com.obrozo.lib.util.JsonUtils;
import com.obrozo.lib.util.SystemUtil;
import com.obrozo.lib.util.Transformer;
import com.obrozo.pay.alipay.PayResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * API 仓库类
 * 作用:
 * 统一管理API接口的请求发起和数据返回结果
 */
@SuppressWarnings("rawtypes")
public class ApiRepository {
    /**
     * Source of every request stream in this class. It is set only by the constructor, and no
     * shown method reassigns it.
     */
    private ApiService apiService;

    /**
     * Every method below delegates to this service. Nothing checks it for null, so a null service
     * throws a NullPointerException at the first request method called.
     */
    public ApiRepository(ApiService apiService) {
        this.apiService = apiService;
    }

    /**
     * 使用默认时长 1800 调用 getOssUrl
     */
    public Single<String> getOssUrl(String localFilePath, String fileName) {
        return getOssUrl(localFilePath, fileName, 1800);
    }

    /**
     * 更新用户兴趣爱好
     *
     * @param user 用户
     */
    public Observable<CommonResp<User>> updateUser(User user) {
        // Sends the whole User object to apiService.importExaminee. The raw Observable from
        // applyThrottleRaw is converted unchecked to the typed return value.
        return applyThrottleRaw(apiService.importExaminee(user));
    }

    /**
     * 注册成绩用户
     *
     * @param user 用户
     */
    public Observable<CommonResp<User>> registerUser(User user) {
        // Sends the whole User object as the body to apiService.authExaminee, throttled and
        // thread-switched by applyThrottleRaw.
        return applyThrottleRaw(apiService.authExaminee(user));
    }

    /**
     * 根据手机号或邮箱发送短信验证码
     *
     * @param account 手机号或邮箱
     */
    public Observable<CommonResp<Sms>> sendSmsCode(String account, int smsType) {
        // Any account that CommonUtils.isPhoneValid rejects, including an empty or malformed
        // string, goes down the email path, so the email endpoint is the one that reports it as
        // unusable.
        if (CommonUtils.isPhoneValid(account)) { //验证是否为手机号,或邮箱
            return sendPhoneSms(account, smsType);
        } else {
            return sendEmailSms(account, smsType);
        }
    }

    /**
     * 根据邮箱发送短信验证码
     *
     * @param email   邮箱
     * @param smsType 验证码类型
     */
    public Observable<CommonResp<Sms>> sendEmailSms(String email, int smsType) {
        // The body has exactly two properties. smsType is passed through unchanged, so this method
        // adds no check on its value.
        JsonObject bodyJson = new JsonObject();
        bodyJson.addProperty("email", email);
        bodyJson.addProperty("smsType", smsType);
        return applyThrottleRaw(apiService.sendEmailAuthCode(bodyJson));
    }

    /**
     * 根据手机发送短信验证码
     *
     * @param phoneNumber 手机号码
     * @param smsType     验证码类型
     */
    public Observable<CommonResp<Sms>> sendPhoneSms(String phoneNumber, int smsType) {
        // Same two-field shape as sendEmailSms, with the number under phoneNumber, sent to
        // apiService.sendAuthCode instead.
        JsonObject bodyJson = new JsonObject();
        bodyJson.addProperty("phoneNumber", phoneNumber);
        bodyJson.addProperty("smsType", smsType);
        return applyThrottleRaw(apiService.sendAuthCode(bodyJson));
    }

    /**
     * 获取Oss配置后, 对指定文件生成访问地址, 失败返回空串
     *
     * @param expires 有效时长
     */
    public Single<String> getOssUrl(String localFilePath, String fileName, int expires) {
        // The config is fetched through apiService.getOssToken, so there is no server-time sync and
        // no isValid check. Null data yields an empty string. singleOrError makes the Single fail
        // if the source completes with no item or emits more than one.
        return apiService
                .getOssToken(localFilePath)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .flatMapSingle(resp -> {
                    // Only the presence of data is checked. If the nested assume-role response or
                    // its credentials are null, the chained getters throw inside flatMapSingle,
                    // and the Single fails instead of emitting an empty string.
                    if (resp.getData() != null) {
                        String AccessKeyId = resp.getData().getAssumeRoleResponse().getCredentials().getAccessKeyId();
                        String AccessKeySecret = resp.getData().getAssumeRoleResponse().getCredentials().getAccessKeySecret();
                        String SecurityToken = resp.getData().getAssumeRoleResponse().getCredentials().getSecurityToken();
                        String endpoint = resp.getData().getEndpoint();
                        String ossBucket = resp.getData().getBucket();
                        // A new OSSUtils client is built for each response from the temporary key
                        // id, secret and security token, so nothing is cached between calls.
                        OSSUtils ossUtils = new OSSUtils(endpoint, AccessKeyId, AccessKeySecret, SecurityToken, ossBucket);
                        // Signs object fileName in the bucket named by the server, passing expires
                        // through unchanged. localFilePath was used only as the argument for
                        // requesting the token.
                        String result = ossUtils.getPresignedUrl(ossBucket, fileName, expires);
                        return Single.just(result);
                    } else {
                        return Single.just("");
                    }
                }).singleOrError()
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取服务器当前系统时间
     */
    public Observable<CommonResp<String>> getServerTime() {
        // No throttle or thread switch here. The server-time-first callers wrap the combined
        // stream themselves. No endpoint serves the time: it is read from the Date header of a
        // web response (CommonUtils.getNetworkTimeNow, 0 on failure, which leaves data empty).
        return Observable.fromCallable(() -> {
            // A result of zero or less becomes an empty string, which is exactly the value the
            // callers' TextUtils.isEmpty checks treat as having no server time.
            long time = CommonUtils.getNetworkTimeNow();
            String serverTime = time > 0 ? String.valueOf(time) : "";
            // An anonymous CommonResp subclass overrides only getData, so every other response
            // field keeps its default. The callable runs on whatever thread subscribes to it.
            return new CommonResp<String>() {
                @Override
                public String getData() {
                    return serverTime;
                }
            };
        });
    }

    /**
     * Fetches the nationality list through applyThrottleRaw. No body or parameters are sent.
     */
    public Observable<CommonResp<List<Nationality>>> getNationalities() {
        return applyThrottleRaw(apiService.getNationalityList());
    }

    /**
     * 上传本地文件到Oss, 成功返回Oss路径, 失败返回空串
     *
     * @param destPath  Oss目录
     * @param localPath 本地文件路径
     */
    public Single<String> uploadOssFile(String destPath, String localPath) {
        // Requests credentials for destPath straight from apiService, so unlike
        // uploadOssFileWithDir it neither fills the cached server time nor calls
        // OSSUtils.isOssInfoValid.
        return apiService
                .getOssToken(destPath)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .flatMapSingle(resp -> {
                    if (resp.getData() != null) {
                        String AccessKeyId = resp.getData().getAssumeRoleResponse().getCredentials().getAccessKeyId();
                        String AccessKeySecret = resp.getData().getAssumeRoleResponse().getCredentials().getAccessKeySecret();
                        String SecurityToken = resp.getData().getAssumeRoleResponse().getCredentials().getSecurityToken();
                        String endpoint = resp.getData().getEndpoint();
                        String ossBucket = resp.getData().getBucket();
                        String ossResource = resp.getData().getResource();
                        // The object key is the server's resource prefix, a separator and the
                        // local file name. If the resource is r and PathUtil.getFileNameFromPath
                        // yields clip.mp4, the key is r/clip.mp4, since File.separator is a slash
                        // on Android.
                        String filePath = ossResource + File.separator + PathUtil.getFileNameFromPath(localPath);
                        OSSUtils ossUtils = new OSSUtils(endpoint, AccessKeyId, AccessKeySecret, SecurityToken, ossBucket);
                        // uploadMediaFile returns a boolean, so the upload finishes inside
                        // flatMapSingle on the io scheduler. A false result becomes an empty
                        // string rather than an error, so callers must treat empty as failure.
                        return Single.just(ossUtils.uploadMediaFile(localPath, filePath) ? filePath : "");
                    } else {
                        return Single.just("");
                    }
                }).singleOrError()
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 校验认证状态
     */
    public Observable<CommonResp<Boolean>> checkAuthStatus() {
        // Sends a bodiless request to apiService.logout and returns its Boolean response through
        // applyThrottleRaw.
        return applyThrottleRaw(apiService.logout());
    }

    /**
     * 获取当前登录用户信息
     */
    public Observable<CommonResp<User>> getCurrentUser() {
        // Uses the generic applyThrottle, so the response type is checked at compile time rather
        // than converted unchecked.
        return applyThrottle(apiService.getUserInfo());
    }

    /**
     * 获取Oss凭证, 本地没有服务器时间时先同步服务器时间
     */
    public Observable<CommonResp<Oss>> getOssCredentials(String localFilePath) {
        // The cached time is checked when this method is called, not when the stream is
        // subscribed. Two calls made before either stream runs both chain a time fetch.
        if (TextUtils.isEmpty(CommonUtils.getServerTime())) {
            // The time result only fills the cache. The credentials request runs next whether or
            // not a time was obtained.
            return getServerTime().flatMap(serverTimeResp -> {
                if (serverTimeResp != null && !TextUtils.isEmpty(serverTimeResp.getData())) {
                    String serverTime = serverTimeResp.getData();
                    CommonUtils.setServerTime(serverTime);
                }
                return apiService.getMusicBasicOssToken(localFilePath);
            });
        } else {
            // Neither branch adds throttling or schedulers. Callers such as uploadOssFileWithDir,
            // loadOssInfo and loadOssInfoAsync add their own.
            return apiService.getMusicBasicOssToken(localFilePath);
        }
    }

    /**
     * 查询订单信息
     *
     * @param orderNo 订单号
     */
    public Observable<CommonResp<Order>> getOrder(String orderNo) {
        // Passes orderNo to apiService.getOrder through applyThrottleRaw.
        return applyThrottleRaw(apiService.getOrder(orderNo));
    }

    /**
     * 获取Oss配置
     *
     * @param destPath Oss目录
     */
    public Observable<CommonResp<Oss>> getOssInfo(String destPath) {
        // On the main thread the stream gets two throttleFirst windows of one second plus
        // Transformer.ioToMainThread. On any other thread the bare service stream is returned with
        // no scheduler added.
        if (SystemUtil.isMainThread()) {
            return applyThrottle(apiService.getOssToken(destPath))
                    .throttleFirst(1, TimeUnit.SECONDS);
        } else {
            return apiService.getOssToken(destPath);
        }
    }

    /**
     * 获取Oss配置
     *
     * @param destPath Oss目录
     */
    public Observable<CommonResp<Oss>> getOssConfig(String destPath) {
        // Same request as the background branch of getOssInfo but with no thread check, so
        // throttling and schedulers are left entirely to the caller.
        return apiService.getOssToken(destPath);
    }

    /**
     * 根据考试主键ID查询前置任务
     *
     * @param examId 考试主键ID
     */
    public Observable<CommonResp<List<PreTask>>> getPreTasks(String examId) {
        // Passes examId to apiService.getPreTasks through applyThrottleRaw.
        return applyThrottleRaw(apiService.getPreTasks(examId));
    }

    /**
     * 根据考试主键ID查询关联场景列表
     *
     * @param examId 考试主键ID
     */
    public Observable<CommonResp<List<SceneInfo>>> getScenes(String examId) {
        // Uses the same lazy server-time fill as getOssCredentials, but the whole chain, including
        // the time fetch, is wrapped by applyThrottleRaw.
        if (TextUtils.isEmpty(CommonUtils.getServerTime())) {
            return applyThrottleRaw(getServerTime().flatMap(new Function<CommonResp<String>, ObservableSource<CommonResp<List<SceneInfo>>>>() {
                @Override
                public ObservableSource<CommonResp<List<SceneInfo>>> apply(CommonResp<String> commonResp) throws Exception {
                    if (commonResp != null && !TextUtils.isEmpty(commonResp.getData())) {
                        CommonUtils.setServerTime(commonResp.getData());
                    }
                    return apiService.getSceneList(examId);
                }
            }));
        } else {
            return applyThrottleRaw(apiService.getSceneList(examId));
        }
    }

    /**
     * 根据科目组分组ID查询
     *
     * @param subjectGroupId 科目组分组ID
     */
    public Observable<CommonResp<List<GradeSubjectGroup>>> getGradeSubjectGroups(String subjectGroupId) {
        // Passes subjectGroupId to apiService.getSubjectGroups through applyThrottleRaw.
        return applyThrottleRaw(apiService.getSubjectGroups(subjectGroupId));
    }

    /**
     * The Long in the result comes from apiService.getTryIntoTime for examModelId. getServerTime
     * only fills the cached string beforehand when it is empty.
     */
    public Observable<CommonResp<Long>> getTimestamp(String examModelId) {
        if (TextUtils.isEmpty(CommonUtils.getServerTime())) {
            return applyThrottleRaw(getServerTime().flatMap(new Function<CommonResp<String>, ObservableSource<CommonResp<Long>>>() {
                @Override
                public ObservableSource<CommonResp<Long>> apply(CommonResp<String> commonResp) throws Exception {
                    if (commonResp != null && !TextUtils.isEmpty(commonResp.getData())) {
                        CommonUtils.setServerTime(commonResp.getData());
                    }
                    return apiService.getTryIntoTime(examModelId);
                }
            }));
        } else {
            return applyThrottleRaw(apiService.getTryIntoTime(examModelId));
        }
    }

    /**
     * 通过考生姓名查询
     *
     * @param name 考生姓名
     */
    public Observable<CommonResp<List<String>>> searchExamineeNames(String name) {
        // Builds a one-entry query map under examineeName and sends it to apiService.getNameSpells
        // with the typed applyThrottle.
        Map<String, String> params = new HashMap<>(1);
        params.put("examineeName", name);
        return applyThrottle(apiService.getNameSpells(params));
    }

    public Observable<CommonResp<String>> fetchText(String url) {
        // Hands the url to apiService.payCallBack and returns whatever string response that call
        // yields.
        return applyThrottleRaw(apiService.payCallBack(url));
    }

    public Observable<CommonResp<String>> getLabel(String examId) {
        // Sends examId to apiService.resetMockExam. The string in the response is whatever that
        // endpoint returns.
        return applyThrottleRaw(apiService.resetMockExam(examId));
    }

    /**
     * 根据考试ID获取设备状态
     *
     * @param examId 考试Id
     */
    public Observable<CommonResp<DeviceStatus>> getDeviceStatus(String examId) {
        // After the optional server-time fill, the request goes to apiService.sendHeartbeat with
        // examId. Both branches are wrapped by applyThrottleRaw.
        if (TextUtils.isEmpty(CommonUtils.getServerTime())) {
            return applyThrottleRaw(getServerTime().flatMap(new Function<CommonResp<String>, ObservableSource<CommonResp<DeviceStatus>>>() {
                @Override
                public ObservableSource<CommonResp<DeviceStatus>> apply(CommonResp<String> commonResp) throws Exception {
                    if (commonResp != null && !TextUtils.isEmpty(commonResp.getData())) {
                        CommonUtils.setServerTime(commonResp.getData());
                    }
                    return apiService.sendHeartbeat(examId);
                }
            }));
        } else {
            return applyThrottleRaw(apiService.sendHeartbeat(examId));
        }
    }

    /**
     * 获取专业考试信息
     *
     * @param examId     examId
     * @param subjectId  subjectId
     */
    public Observable<CommonResp<SpecialityExam>> getSpecialityExam(String examId, int subjectId) {
        // Passes examId and subjectId to apiService.getExamDetail through the typed applyThrottle.
        return applyThrottle(apiService.getExamDetail(examId, subjectId));
    }

    /**
     * 通过证件照查询用户信息
     *
     * @param officialId 证件照Oss路径
     */
    public Observable<CommonResp<User>> getUserByOfficialPhoto(String officialId) {
        // The parameter officialId holds the photo path. It is sent under officialPhoto to
        // apiService.changeOfficialPhoto.
        Map<String, String> params = new HashMap<>(1);
        params.put("officialPhoto", officialId);
        return applyThrottleRaw(apiService.changeOfficialPhoto(params));
    }


    /**
     * On success, ossUtils is a client built from fresh credentials and ossResource is the
     * server's path prefix. On any failure both are null and success is false.
     */
    public interface OssInfoCallback {
        void onResult(boolean success, OSSUtils ossUtils, String ossResource);
    }

    /**
     * Fetches OSS config for folder and reports only through the callback. It does not fill the
     * server time or call isOssInfoValid, and nothing is returned to the caller.
     */
    public void getOssInfoCallback(String folder, OssInfoCallback callback) {
        BaseCommonObserver<CommonResp<Oss>> observable = new BaseCommonObserver<CommonResp<Oss>>() {
            @Override
            protected void onFailure(String message) {
                String log = String.format(Locale.CHINA, "getOssInfo failed in" +
                        "because: %s", message);
                Logger.logError(log);
                callback.onResult(false, null, null);
            }

            @Override
            protected void onSuccess(CommonResp<Oss> value) {
                // A response with null data is reported the same way as a transport failure: false
                // with both values null.
                if (value.getData() == null) {
                    callback.onResult(false, null, null);
                } else {
                    String AccessKeyId = value.getData().getAssumeRoleResponse().getCredentials().getAccessKeyId();
                    String AccessKeySecret = value.getData().getAssumeRoleResponse().getCredentials().getAccessKeySecret();
                    String SecurityToken = value.getData().getAssumeRoleResponse().getCredentials().getSecurityToken();
                    String endpoint = value.getData().getEndpoint();
                    String ossBucket = value.getData().getBucket();
                    String ossResource = value.getData().getResource();
                    OSSUtils ossUtils = new OSSUtils(
                            endpoint, AccessKeyId, AccessKeySecret, SecurityToken, ossBucket);
                    callback.onResult(true, ossUtils, ossResource);
                }
            }
        };
        // Main-thread callers get throttling and Transformer.ioToMainThread. Other threads
        // subscribe to the bare stream, so the callback runs on whatever thread the service
        // signals on.
        if (SystemUtil.isMainThread()) {
            applyThrottle(apiService.getOssToken(folder)).subscribe(observable);
        } else {
            apiService.getOssToken(folder).subscribe(observable);
        }
    }

    /**
     * Adds only a one-second throttleFirst and no thread switch, so the caller must choose
     * schedulers.
     */
    public Observable<CommonResp<Cos>> getCosInfo(String examId) {
        return apiService.getCosToken(examId)
                .throttleFirst(1, TimeUnit.SECONDS);
    }

    /**
     * fileId is sent under examineeId, together with the new photoPath, to apiService.updatePhoto.
     */
    public Observable<CommonResp<User>> updatePhoto(String fileId, String url) {
        Map<String, String> params = new HashMap<>(2);
        params.put("examineeId", fileId);
        params.put("photoPath", url);
        return applyThrottleRaw(apiService.updatePhoto(params));
    }

    public Observable<CommonResp<QuestionInfo>> getQuestionInfo(String paperId) {
        // After the optional server-time fill, paperId goes to
        // apiService.getMusicBasicQuestionList. Both paths are wrapped by applyThrottleRaw.
        if (TextUtils.isEmpty(CommonUtils.getServerTime())) {
            return applyThrottleRaw(getServerTime().flatMap(new Function<CommonResp<String>, ObservableSource<CommonResp<QuestionInfo>>>() {
                @Override
                public ObservableSource<CommonResp<QuestionInfo>> apply(CommonResp<String> commonResp) throws Exception {
                    if (commonResp != null && !TextUtils.isEmpty(commonResp.getData())) {
                        CommonUtils.setServerTime(commonResp.getData());
                    }
                    return apiService.getMusicBasicQuestionList(paperId);
                }
            }));
        } else {
            return applyThrottleRaw(apiService.getMusicBasicQuestionList(paperId));
        }
    }

    public Observable<CommonResp<DeviceStatus>> checkDeviceStatus(String examId) {
        // In the time-fill branch the monitor request is throttled once inside flatMap, then the
        // whole chain again by applyThrottleRaw. The other branch has only the outer throttle.
        if (TextUtils.isEmpty(CommonUtils.getServerTime())) {
            return applyThrottleRaw(getServerTime().flatMap(new Function<CommonResp<String>, ObservableSource<CommonResp<DeviceStatus>>>() {
                @Override
                public ObservableSource<CommonResp<DeviceStatus>> apply(CommonResp<String> commonResp) throws Exception {
                    if (commonResp != null && !TextUtils.isEmpty(commonResp.getData())) {
                        CommonUtils.setServerTime(commonResp.getData());
                    }
                    return apiService.checkMonitorStatus(examId)
                            .throttleFirst(1, TimeUnit.SECONDS);
                }
            }));
        } else {
            return applyThrottleRaw(apiService.checkMonitorStatus(examId));
        }
    }

    /**
     * The body carries authCode, email and the examinee id that UserInfoSession holds when this
     * method runs. It is sent to apiService.changeEmail.
     */
    public Observable<CommonResp<User>> loginByEmail(String email, String code) {
        JsonObject bodyJson = new JsonObject();
        bodyJson.addProperty("authCode", code);
        bodyJson.addProperty("email", email);
        bodyJson.addProperty("examineeId", UserInfoSession.getExamineeId());
        return applyThrottleRaw(apiService.changeEmail(bodyJson));
    }

    /**
     * Requests apiService.getExamRecords with no parameters and returns the list through
     * applyThrottleRaw.
     */
    public Observable<CommonResp<List<ExamDetail>>> getExamDetails() {
        return applyThrottleRaw(apiService.getExamRecords());
    }

    /**
     * Same body shape as loginByEmail, with phoneNumber instead of email, sent to
     * apiService.changePhone.
     */
    public Observable<CommonResp<User>> loginByPhone(String phoneNumber, String code) {
        JsonObject bodyJson = new JsonObject();
        bodyJson.addProperty("authCode", code);
        bodyJson.addProperty("phoneNumber", phoneNumber);
        bodyJson.addProperty("examineeId", UserInfoSession.getExamineeId());
        return applyThrottleRaw(apiService.changePhone(bodyJson));
    }

    /**
     * Sends a bodiless request to apiService.writeOffUser and returns its Boolean through
     * applyThrottleRaw.
     */
    public Observable<CommonResp<Boolean>> checkPermission() {
        return applyThrottleRaw(apiService.writeOffUser());
    }

    /**
     * Sends apiService.getExamList through the typed applyThrottle, unlike getHomeData, which uses
     * getMockExamList and the raw wrapper.
     */
    public Observable<CommonResp<ExamHome2>> getExamHome() {
        return applyThrottle(apiService.getExamList());
    }

    /**
     * Passes examId to apiService.getExamInfo through applyThrottleRaw.
     */
    public Observable<CommonResp<ExamInfo2>> getExamInfo(String examId) {
        return applyThrottleRaw(apiService.getExamInfo(examId));
    }

    public Observable<CommonResp<MusicBasicList.Exam>> getMusicExam(String id) {
        // The map is raw-typed and built before the branch, so both paths send the same single
        // orgExamId entry.
        Map params = new HashMap<>(1);
        params.put("orgExamId", id);
        if (TextUtils.isEmpty(CommonUtils.getServerTime())) {
            return applyThrottleRaw(getServerTime().flatMap(new Function<CommonResp<String>, ObservableSource<CommonResp<MusicBasicList.Exam>>>() {
                @Override
                public ObservableSource<CommonResp<MusicBasicList.Exam>> apply(CommonResp<String> commonResp) throws Exception {
                    if (commonResp != null && !TextUtils.isEmpty(commonResp.getData())) {
                        CommonUtils.setServerTime(commonResp.getData());
                    }
                    return apiService.getMusicBasicExamDetail(params);
                }
            }));
        } else {
            return applyThrottleRaw(apiService.getMusicBasicExamDetail(params));
        }
    }

    /**
     * Requests apiService.getMockExamList with no parameters through applyThrottleRaw.
     */
    public Observable<CommonResp<ExamHome2>> getHomeData() {
        return applyThrottleRaw(apiService.getMockExamList());
    }

    /**
     * 上传本地文件到Oss的指定子目录, 成功返回Oss路径, 失败返回空串
     *
     * @param localPath 本地文件路径
     * @param uploadDir 子目录, 为空时直接上传到根目录
     */
    public Single<String> uploadOssFileWithDir(String destPath, String localPath, String uploadDir) {
        // Credentials come through getOssCredentials, which fills the cached server time first
        // when it is empty. The response must also pass OSSUtils.isOssInfoValid, otherwise the
        // result is an empty string.
        return getOssCredentials(destPath)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .flatMapSingle(resp -> {
                    if (resp.getData() != null && OSSUtils.isOssInfoValid(resp.getData())) {
                        String AccessKeyId = resp.getData().getAssumeRoleResponse().getCredentials().getAccessKeyId();
                        String AccessKeySecret = resp.getData().getAssumeRoleResponse().getCredentials().getAccessKeySecret();
                        String SecurityToken = resp.getData().getAssumeRoleResponse().getCredentials().getSecurityToken();
                        String endpoint = resp.getData().getEndpoint();
                        String ossBucket = resp.getData().getBucket();
                        String filePath;
                        // With resource r, uploadDir d and file name v.mp4, the key is r/d/v.mp4.
                        // An empty or null uploadDir gives r/v.mp4.
                        if (TextUtils.isEmpty(uploadDir))
                            filePath = resp.getData().getResource() + File.separator + PathUtil.getFileNameFromPath(localPath);
                        else
                            filePath = resp.getData().getResource() + File.separator + uploadDir + File.separator + PathUtil.getFileNameFromPath(localPath);
                        OSSUtils ossUtils = new OSSUtils(endpoint, AccessKeyId, AccessKeySecret, SecurityToken, ossBucket);
                        return Single.just(ossUtils.uploadMediaFile(localPath, filePath) ? filePath : "");
                    } else {
                        return Single.just("");
                    }
                }).singleOrError()
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询考试结果
     *
     * @param examId    考试主健ID
     * @param examineeId 考生主健ID
     */
    public Observable<CommonResp<String>> getExamResult(String examId, String examineeId) {
        // Sends examId and examineeId as a two-entry map to apiService.cleanExamData. The returned
        // string comes from that endpoint.
        Map<String, String> params = new HashMap<>(2);
        params.put("examId", examId);
        params.put("examineeId", examineeId);
        return applyThrottleRaw(apiService.cleanExamData(params));
    }

    /**
     * 获取首页banner和tab数据
     */
    public Observable<CommonResp<BannerTabData>> getBannerTabs() {
        // Requests apiService.getHomeBannerAndTab with no parameters through applyThrottleRaw.
        return applyThrottleRaw(apiService.getHomeBannerAndTab());
    }

    public Observable<CommonResp<User>> registerByPhone(String phoneNumber, String code, String pass) {
        // The password goes into the JSON body exactly as passed, together with phoneNumber and
        // authCode, to apiService.register.
        JsonObject bodyJson = new JsonObject();
        bodyJson.addProperty("phoneNumber", phoneNumber);
        bodyJson.addProperty("authCode", code);
        bodyJson.addProperty("password", pass);
        return applyThrottleRaw(apiService.register(bodyJson));
    }

    /**
     * 使用默认时长 1800 调用 getOssFileUrl
     */
    public Single<String> getOssFileUrl(String localFilePath, String fileName) {
        return getOssFileUrl(localFilePath, fileName, 1800);
    }

    /**
     * Sends roleName and ossObject as a JSON body to apiService.signCos through the typed
     * applyThrottle.
     */
    public Observable<CommonResp<String>> getOssObjectUrl(String roleName, String ossObject) {
        JsonObject bodyJson = new JsonObject();
        bodyJson.addProperty("roleName", roleName);
        bodyJson.addProperty("ossObject", ossObject);
        return applyThrottle(apiService.signCos(bodyJson));
    }

    public Observable<CommonResp<Integer>> resetPassword(String userAccount, String code, String pass) {
        // Sends userAccount, authCode and the new password to apiService.resetUser. The response
        // carries an Integer.
        JsonObject bodyJson = new JsonObject();
        bodyJson.addProperty("userAccount", userAccount);
        bodyJson.addProperty("authCode", code);
        bodyJson.addProperty("password", pass);
        return applyThrottleRaw(apiService.resetUser(bodyJson));
    }

    /**
     * Requests apiService.getGlobalParam through the typed applyThrottle.
     */
    public Observable<CommonResp<GlobalParam>> getGlobalParam() {
        return applyThrottle(apiService.getGlobalParam());
    }

    /**
     * Passes examId to apiService.freePay and returns its string response through
     * applyThrottleRaw.
     */
    public Observable<CommonResp<String>> getExamNotice(String examId) {
        return applyThrottleRaw(apiService.freePay(examId));
    }

    public Observable<CommonResp<User>> loginByCode(String userAccount, String code, int loginType) {
        // Shares apiService.login with loginByPassword. This body carries authCode where that one
        // carries password, and loginType is passed through unchanged in both.
        JsonObject bodyJson = new JsonObject();
        bodyJson.addProperty("userAccount", userAccount);
        bodyJson.addProperty("authCode", code);
        bodyJson.addProperty("loginType", loginType);
        return applyThrottleRaw(apiService.login(bodyJson));
    }

    /**
     * Passes examId to apiService.getEnrollInfo through applyThrottleRaw.
     */
    public Observable<CommonResp<ExamEnroll>> getExamEnroll(String examId) {
        return applyThrottleRaw(apiService.getEnrollInfo(examId));
    }

    public Observable<CommonResp<User>> loginByPassword(String userAccount, String pass, int loginType) {
        // Same endpoint as loginByCode, with the password sent as given in place of an auth code.
        JsonObject bodyJson = new JsonObject();
        bodyJson.addProperty("userAccount", userAccount);
        bodyJson.addProperty("password", pass);
        bodyJson.addProperty("loginType", loginType);
        return applyThrottleRaw(apiService.login(bodyJson));
    }

    /**
     * 上报考试中断次数和录制次数, signTime 大于0时一并上报
     */
    public Observable<CommonResp<String>> reportExamProgress(String examId, int interruptNum, int recordNum, long signTime) {
        // A raw map lets String, int and long values sit together. The initial capacity of 3 only
        // sizes the table and does not limit the entries.
        Map params = new HashMap<>(3);
        params.put("examId", examId);
        params.put("interruptNum", interruptNum);
        params.put("recordNum", recordNum);
        // signTime is added only when it is positive. For example, 0 or -1 leaves the key out
        // entirely instead of sending it.
        if (signTime > 0) {
            params.put("signTime", signTime);
        }
        if (TextUtils.isEmpty(CommonUtils.getServerTime())) {
            return applyThrottleRaw(getServerTime().flatMap(new Function<CommonResp<String>, ObservableSource<CommonResp<String>>>() {
                @Override
                public ObservableSource<CommonResp<String>> apply(CommonResp<String> commonResp) throws Exception {
                    if (commonResp != null && !TextUtils.isEmpty(commonResp.getData())) {
                        CommonUtils.setServerTime(commonResp.getData());
                    }
                    return apiService.uploadMusicBasicRecord(params);
                }
            }));
        } else {
            return applyThrottleRaw(apiService.uploadMusicBasicRecord(params));
        }
    }

    /**
     * 提交考试关联场景
     *
     * @param examId  考试主键ID
     * @param sceneId 场景ID
     */
    public Observable<CommonResp<String>> submitSceneInfo(String examId, String sceneId) {

        // A raw map of examId and sceneId, built before the branch, so both paths post the same
        // body to apiService.chooseScene.
        Map params = new HashMap<>(2);
        params.put("examId", examId);
        params.put("sceneId", sceneId);
        if (TextUtils.isEmpty(CommonUtils.getServerTime())) {
            return applyThrottleRaw(getServerTime().flatMap(new Function<CommonResp<String>, ObservableSource<CommonResp<String>>>() {
                @Override
                public ObservableSource<CommonResp<String>> apply(CommonResp<String> commonResp) throws Exception {
                    if (commonResp != null && !TextUtils.isEmpty(commonResp.getData())) {
                        CommonUtils.setServerTime(commonResp.getData());
                    }
                    return apiService.chooseScene(params);
                }
            }));
        } else {
            return applyThrottleRaw(apiService.chooseScene(params));
        }
    }

    public Observable<CommonResp<Integer>> uploadVideoRecord(ExamRecord record) {
        // Builds the commit body for a sliced recording from the record, its stored VideoInfo and
        // its slice files, then posts it to apiService.commitMusicBasicExam.
        final String examId = record.getExamId();
        final String examineeId = record.getExamineeId();
        final String videoUrl = record.getFileOssPath();
        // Landscape is sent as 2 and anything else as 1. isFrontCamera is sent as 1 or 0.
        int actualOrientation = record.getIsLandscape() ? 2 : 1;
        int examFrontDuration = record.getExamFrontDuration();
        int isFrontCamera = ExamRecordHelper.isFrontCamera(record) ? 1 : 0;

        // These zeros are sent when DbManager finds no VideoInfo for the record. The duration here
        // is never taken from VideoInfo, only from the slices below.
        int width = 0;
        int height = 0;
        int fps = 0;
        int videoInfoBitDepth = 0;
        int videoDuration = 0;
        VideoInfo videoInfo = DbManager.getInstance()
                .getVideoInfoByRecord(record);
        if (videoInfo != null) {
            width = videoInfo.getWidth();
            height = videoInfo.getHeight();
            fps = videoInfo.getFps();
            videoInfoBitDepth = videoInfo.getBitrate();
        }

        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("examineeId", examineeId);
        bodyMap.put("actualOrientation", actualOrientation);
        bodyMap.put("bitrate", videoInfoBitDepth);
        bodyMap.put("clientPlatform", "Android");
        bodyMap.put("examFrontDuration", examFrontDuration);
        bodyMap.put("examId", examId);
        bodyMap.put("fps", fps);
        bodyMap.put("height", height);
        bodyMap.put("isFrontCamera", isFrontCamera);
        // videoMd5 is always sent as an empty string here, whereas saveExamRecord sends the
        // record's stored value.
        bodyMap.put("videoMd5", "");
        bodyMap.put("videoUrl", videoUrl);
        bodyMap.put("width", width);
        List<UploadSlice> slices = record.getSlices();
        long videoSize = 0;
        // With a null or empty slice list, videoDetails is left out, and videoSize and
        // videoDuration stay 0.
        if (!CollectionUtils.isNullOrEmpty(slices)) {
            List<Map<String, Object>> videoDetailsList = new ArrayList<>(slices.size());
            for (UploadSlice slice : slices) {
                Map<String, Object> detailsRootMap = new HashMap<>(4);
                String fileName = PathUtil.getFileNameFromPath(slice.getPath());
                detailsRootMap.put("fileName", fileName);
                detailsRootMap.put("recordStartTime", slice.getStart());
                detailsRootMap.put("recordEndTime", slice.getEnd());
                detailsRootMap.put("recordSeq", slice.getRecordSeq());
                // Size and duration are totals over all slices. Slices spanning 0 to 4000 and 4000
                // to 9500 give a videoDuration of 9500 in the slices' own unit, and videoSize is
                // the sum of each slice file's size.
                videoSize += FileUtils.getFileSize(slice.getPath());
                videoDuration += slice.getEnd() - slice.getStart();
                videoDetailsList.add(detailsRootMap);
            }
            bodyMap.put("videoDetails", videoDetailsList);
        }
        bodyMap.put("videoSize", videoSize);
        bodyMap.put("videoDuration", videoDuration);
        // Main-thread callers get throttling and Transformer.ioToMainThread. Background callers
        // receive the bare stream and choose schedulers themselves.
        if (SystemUtil.isMainThread()) {
            return applyThrottleRaw(apiService.commitMusicBasicExam(bodyMap));
        } else {
            return apiService.commitMusicBasicExam(bodyMap);
        }
    }

    /**
     * 上传证件照
     *
     * @param standardImgUrl 证件照Oss路径
     */
    public Observable<CommonResp<String>> uploadOfficialPhoto(String standardImgUrl) {
        // Sends standardImgUrl under officialPhoto to apiService.convertOfficialPhoto.
        Map<String, String> params = new HashMap<>(1);
        params.put("officialPhoto", standardImgUrl);
        return applyThrottleRaw(apiService.convertOfficialPhoto(params));
    }

    public Single<String> getOssFileUrl(String localFilePath, String fileName, int expires) {
        // Unlike getOssUrl, this uses the credentials endpoint and also requires OSSUtils.isOssInfoValid
        // before presigning. apiService is called directly, so the cached server time is not
        // filled in first.
        return apiService.getMusicBasicOssToken(localFilePath)
                .throttleFirst(1, TimeUnit.SECONDS)
                .flatMapSingle(resp -> {
                    // Null data and credentials that fail OSSUtils.isOssInfoValid both give an
                    // empty string, not an error.
                    if (resp.getData() != null && OSSUtils.isOssInfoValid(resp.getData())) {
                        String AccessKeyId = resp.getData().getAssumeRoleResponse().getCredentials().getAccessKeyId();
                        String AccessKeySecret = resp.getData().getAssumeRoleResponse().getCredentials().getAccessKeySecret();
                        String SecurityToken = resp.getData().getAssumeRoleResponse().getCredentials().getSecurityToken();
                        String endpoint = resp.getData().getEndpoint();
                        String ossBucket = resp.getData().getBucket();
                        OSSUtils ossUtils = new OSSUtils(endpoint, AccessKeyId, AccessKeySecret, SecurityToken, ossBucket);
                        String result = ossUtils.getPresignedUrl(ossBucket, fileName, expires);
                        return Single.just(result);
                    } else {
                        return Single.just("");
                    }
                })
                .subscribeOn(Schedulers.io())
                .singleOrError()
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<CommonResp<String>> getQrCode(String examId) {
        // Passes examId to apiService.finishPreTask and returns its string response through
        // applyThrottleRaw.
        return applyThrottleRaw(apiService.finishPreTask(examId));
    }

    public Observable<CommonResp<AppVersion>> getAppVersion() {
        // The body reports clientType android and the version name read from App.instance through
        // AppUtils.
        JsonObject bodyJson = new JsonObject();
        bodyJson.addProperty("clientType", "android");
        bodyJson.addProperty("currentVersion", AppUtils.getVersionName(App.instance));
        return applyThrottleRaw(apiService.getAppVersion(bodyJson));
    }

    public Observable<CommonResp<User>> submitExamInfo(ExamRecord record, boolean isVerify, boolean isShow) {
        // Combines the record's exam, batch, grade, specialty and category fields with the session
        // user's identity into one map.
        Map<String, Object> params = new HashMap<>();
        params.put("agentId", record.getCollegeId());
        params.put("agentName", record.getCollegeName());
        params.put("batchId", record.getBatchId());
        params.put("batchName", record.getBatchName());
        params.put("examId", record.getExamId());
        params.put("examsubjectId", record.getExamSubjectId());
        params.put("gradeId", record.getBranchId());
        params.put("gradeName", record.getBranchName());
        params.put("specialtyId", record.getSpecialtyId());
        params.put("specialtyName", record.getSpecialtyName());
        // type is 2 when isVerify is true, otherwise 1. isMock is 1 when isShow is true, otherwise
        // 0.
        params.put("type", isVerify ? 2 : 1);
        params.put("categoryName", record.getCategoryName());
        params.put("isMock", isShow ? 1 : 0);
        User user = UserInfoSession.getCurrentUser();
        boolean haveUser = user != null;
        // With no session user, the four identity keys are left out rather than sent as null.
        if (haveUser) {
            // compareImg prefers the newest photo and falls back to the official photo when the
            // newest one is null or empty.
            params.put("compareImg", TextUtils.isEmpty(user.getNewestPhoto()) ?
                    user.getOfficialPhoto() : user.getNewestPhoto());
            params.put("examineeId", user.getExamineeId());
            params.put("examineeIdNo", user.getExamineeIdNo());
            params.put("examineeName", user.getExamineeName());
        }
        // Common-grade records go to their own submit endpoint. Every other grade type uses
        // saveFaceCertify.
        if (record.getGradeType()  == GradeType.COMMON_GRADE.getType()) {
            return applyThrottleRaw(apiService.saveFaceCertifyV2(params));
        } else {
            return applyThrottleRaw(apiService.saveFaceCertify(params));
        }
    }

    /**
     * Fetches credentials on the io scheduler and calls the callback on the main thread. Errors
     * and empty data both reach the callback as false with nulls.
     */
    public void loadOssInfoAsync(String destPath, OssInfoCallback callback) {
        getOssCredentials(destPath).map(resp -> {
                    // Unlike uploadOssFileWithDir, there is no isOssInfoValid check here, so any
                    // non-null data produces a client.
                    if (resp != null && resp.getData() != null) {
                        String AccessKeyId = resp.getData().getAssumeRoleResponse()
                                .getCredentials().getAccessKeyId();
                        String AccessKeySecret = resp.getData().getAssumeRoleResponse()
                                .getCredentials().getAccessKeySecret();
                        String SecurityToken = resp.getData().getAssumeRoleResponse()
                                .getCredentials().getSecurityToken();
                        String endpoint = resp.getData().getEndpoint();
                        String ossBucket = resp.getData().getBucket();
                        OSSUtils ossUtils = new OSSUtils(endpoint, AccessKeyId, AccessKeySecret, SecurityToken, ossBucket);
                        return new Pair<>(ossUtils, resp.getData().getResource());
                    }
                    // A Pair of nulls stands for no data, because RxJava 2 does not let map emit
                    // null.
                    return new Pair<OSSUtils, String>(null, null);
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<OSSUtils, String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Pair<OSSUtils, String> pair) {
                        // Only first is tested to decide success. second is passed through as
                        // received.
                        if (pair.first == null) {
                            callback.onResult(false, null, null);
                        } else {
                            callback.onResult(true, pair.first, pair.second);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // ApiException.handleException turns the throwable into a message for the
                        // error log before failure is reported to the callback.
                        String message = ApiException.handleException(e).getMessage();
                        String log = String.format(Locale.CHINA, "getOssInfo failed in" +
                                "because: %s", message);
                        Logger.logError(log);
                        callback.onResult(false, null, null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 根据科目组查询科目列表
     */
    public Observable<CommonResp<List<GradeSubjectQuestion>>> getGradeSubjectQuestions(Map<String, String> params) {
        // params are forwarded untouched to apiService.getQuestionList.
        return applyThrottleRaw(apiService.getQuestionList(params));
    }

    /**
     * 提交选题
     *
     * @param question 选题
     */
    public Observable<CommonResp<String>> submitChooseQuestion(ChooseExamQuestion question) {
        // Sends the whole ChooseExamQuestion object to apiService.generateQuestionLibrary.
        return applyThrottleRaw(apiService.generateQuestionLibrary(question));
    }

    /**
     * 提交科目组
     *
     * @param examineeId 考生主健ID
     * @param examId     考试主健ID
     */
    public Observable<CommonResp<String>> submitSubjectGroup(String examineeId, String examId, String subjectGroupId) {
        // The body is sent as an explicit JSON RequestBody, not as a JsonObject. subjectGroupId is
        // left out when it is null or empty.
        JsonObject paramsJson = new JsonObject();
        paramsJson.addProperty("examineeId", examineeId);
        paramsJson.addProperty("examId", examId);
        if (!TextUtils.isEmpty(subjectGroupId)) {
            paramsJson.addProperty("subjectGroupId", subjectGroupId);
        }
        RequestBody params = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(paramsJson));
        return applyThrottle(apiService.signExam(params));
    }

    public Observable<CommonResp<User>> registerByEmail(String email, String code, String pass) {
        // Same body shape as registerByPhone, with email instead of phoneNumber, sent to
        // apiService.registerOverseas.
        JsonObject bodyJson = new JsonObject();
        bodyJson.addProperty("email", email);
        bodyJson.addProperty("authCode", code);
        bodyJson.addProperty("password", pass);
        return applyThrottleRaw(apiService.registerOverseas(bodyJson));
    }

    public Observable<CommonResp<User>> updateAuthProperties(@NonNull List<AuthProperty> list) {
        // Flattens the properties into a key-value map. With a duplicate key the later entry wins,
        // and an empty list sends an empty map.
        Map<String, String> params = new HashMap<>(list.size());
        for (AuthProperty property : list) {
            params.put(property.getKey(), property.getValue());
        }
        return applyThrottleRaw(apiService.changeAuth(params));
    }

    /**
     * 随机抽取考试题目
     */
    public Observable<CommonResp<RandomExamSubjectQuestion>> getRandomQuestion(String examSubjectId, String examId, boolean isTest) {
        JsonObject paramsJson = new JsonObject();
        paramsJson.addProperty("examSubjectId", examSubjectId);
        // examMode is 2 when isTest is true, otherwise 1. The examinee id is read from
        // UserInfoSession when this method runs.
        paramsJson.addProperty("examMode", isTest ? 2 : 1);
        paramsJson.addProperty("examId", examId);
        paramsJson.addProperty("examineeId", UserInfoSession.getExamineeId());
        return applyThrottle(apiService.extractQuestion(paramsJson));
    }

    public Observable<CommonResp<Order>> getExpressOrder(String orderNo, int needExpressFee) {
        // orderNo is sent under examOrderId, and needExpressFee is passed through unchanged to
        // apiService.resetOrderFee.
        Map<String, Object> params = new HashMap<>(2);
        params.put("examOrderId", orderNo);
        params.put("needExpressFee", needExpressFee);
        return applyThrottleRaw(apiService.resetOrderFee(params));
    }

    /**
     * 提交答案
     *
     * @param examId       考试id
     * @param examineeId   考生id
     * @param questionId   试题id
     * @param examSubjectId 考试科目id
     * @param subjectId    科目id
     */
    public Observable<CommonResp<String>> submitQuestionAnswer(String examId, String examineeId, String questionId, String examSubjectId, String subjectId) {
        JsonObject paramsJson = new JsonObject();
        paramsJson.addProperty("examId", examId);
        paramsJson.addProperty("examineeId", examineeId);
        paramsJson.addProperty("questionId", questionId);
        paramsJson.addProperty("examSubjectId", examSubjectId);
        paramsJson.addProperty("subjectId", subjectId);
        RequestBody params = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(paramsJson));
        // Only main-thread callers get throttling and the thread switch. Other threads get the
        // bare uploadExamRecord stream.
        if (SystemUtil.isMainThread()) {
            return applyThrottle(apiService.uploadExamRecord(params));
        } else {
            return apiService.uploadExamRecord(params);
        }
    }

    /**
     * throttleFirst keeps the first item and drops any that follow within one second, so a request
     * that emits one response passes it through. This generic form keeps the caller's type.
     */
    protected <T> Observable<T> applyThrottle(Observable<T> observable) {
        return observable
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(Transformer.ioToMainThread());
    }

    /**
     * 保存考试录制记录
     *
     * @param record 录制记录
     */
    public Observable<CommonResp<Integer>> saveExamRecord(ExamRecord record) {
        // Collects identifiers, media metrics and flags from the record into the body posted to
        // apiService.commitExam.
        final String examId = record.getExamId();
        final String examineeId = record.getExamineeId();
        final String questionId = record.getQuestionId();
        final String recordID = record.getRecordID();
        final String videoMd5 = record.getFileMd5Value();
        final String examSubjectId = record.getExamSubjectId();
        int commitVideoSeq = record.getRecordIndex();
        String videoUrl = record.getFileOssPath();
        int actualOrientation = record.getIsLandscape() ? 2 : 1;
        int examFrontDuration = record.getExamFrontDuration();
        int isFrontCamera = ExamRecordHelper.isFrontCamera(record) ? 1 : 0;
        int width = 0;
        int height = 0;
        int fps = 0;
        int videoInfoBitDepth = 0;
        int videoDuration = 0;
        VideoInfo videoInfo = DbManager.getInstance()
                .getVideoInfoByRecord(record);
        if (videoInfo != null) {
            width = videoInfo.getWidth();
            height = videoInfo.getHeight();
            fps = videoInfo.getFps();
            videoInfoBitDepth = videoInfo.getBitrate();
            // The duration comes from the stored VideoInfo, whereas uploadVideoRecord sums slice
            // spans. Without a VideoInfo it stays 0.
            videoDuration = videoInfo.getVideoDuration();
        }
        // The size of the single local file at getFileLocalPath, not a sum over slices.
        long videoSize = FileUtils.getFileSize(record.getFileLocalPath());
        int examType = record.getExamType();

        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("examId", examId);
        bodyMap.put("examineeId", examineeId);
        bodyMap.put("examSubjectId", examSubjectId);
        bodyMap.put("questionId", questionId);
        bodyMap.put("videoMd5", videoMd5);
        bodyMap.put("videoUrl", videoUrl);
        // isMock is 1 when ExamType.isMock accepts the record's exam type, otherwise 0.
        bodyMap.put("isMock", ExamType.isMock(examType) ? 1 : 0);
        bodyMap.put("actualOrientation", actualOrientation);
        bodyMap.put("width", width);
        bodyMap.put("height", height);
        bodyMap.put("fps", fps);
        bodyMap.put("bitrate", videoInfoBitDepth);
        bodyMap.put("examFrontDuration", examFrontDuration);
        bodyMap.put("videoDuration", videoDuration);
        bodyMap.put("videoSize", videoSize);
        bodyMap.put("isFrontCamera", isFrontCamera);
        // commitVideoSeq is the record index, and videoType is always 1 in this body.
        bodyMap.put("commitVideoSeq", commitVideoSeq);
        bodyMap.put("clientPlatform", "Android");
        bodyMap.put("recordID", recordID);
        bodyMap.put("videoType", 1);
        // The tune list object is put into the map as it stands.
        bodyMap.put("videoActionInfo", record.getTuneList());
        // Same split as uploadVideoRecord: throttling and the thread switch apply only on the main
        // thread.
        if (SystemUtil.isMainThread()) {
            return applyThrottleRaw(apiService.commitExam(bodyMap));
        } else {
            return apiService.commitExam(bodyMap);
        }
    }


    /**
     * On the main thread the call is handed to loadOssInfoAsync, so the request leaves the main
     * thread. Otherwise it subscribes on the calling thread with no scheduler added.
     */
    public void loadOssInfo(String destPath, OssInfoCallback callback) {
        if (SystemUtil.isMainThread()) {
            loadOssInfoAsync(destPath, callback);
            return;
        }
        BaseCommonObserver<CommonResp<Oss>> observable = new BaseCommonObserver<CommonResp<Oss>>() {
            @Override
            protected void onFailure(String message) {
                String log = String.format(Locale.CHINA, "getOssInfo failed in" +
                        "because: %s", message);
                Logger.logError(log);
                callback.onResult(false, null, null);
            }

            @Override
            protected void onSuccess(CommonResp<Oss> value) {
                if (value.getData() == null) {
                    callback.onResult(false, null, null);
                } else {
                    String AccessKeyId = value.getData().getAssumeRoleResponse().getCredentials().getAccessKeyId();
                    String AccessKeySecret = value.getData().getAssumeRoleResponse().getCredentials().getAccessKeySecret();
                    String SecurityToken = value.getData().getAssumeRoleResponse().getCredentials().getSecurityToken();
                    String endpoint = value.getData().getEndpoint();
                    String ossBucket = value.getData().getBucket();
                    String ossResource = value.getData().getResource();
                    OSSUtils ossUtils = new OSSUtils(
                            endpoint, AccessKeyId, AccessKeySecret, SecurityToken, ossBucket);
                    callback.onResult(true, ossUtils, ossResource);
                }
            }
        };
        // getOssCredentials may chain the server-time fetch, whose fromCallable runs on the
        // subscribing thread, so that fetch also runs on the current thread.
        getOssCredentials(destPath).subscribe(observable);
    }

    public Single<String> payOrder(PayTask alipay, String orderInfo) {
        // payV2 is given orderInfo and true as passed. subscribeOn(Schedulers.io()) keeps the call
        // off the main thread, and an exception it throws inside Single.create becomes onError.
        return Single.create((SingleOnSubscribe<PayResult>) emitter -> {
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    emitter.onSuccess(new PayResult(result));
                })
                .subscribeOn(Schedulers.io())
                .map(result -> result.getResultStatus())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取订单列表
    public Observable<CommonResp<OrderList>> getOrderList(int page) {
        // Passes a fixed 10 as the first argument and page as the second to
        // apiService.getOrderPage.
        return applyThrottleRaw(apiService.getOrderPage(10, page));
    }

    //获取订单详情
    public Observable<CommonResp<Order>> getOrderDetail(String orderNo) {
        // Sends orderNo to apiService.cancelOrder and returns the Order in its response.
        return applyThrottleRaw(apiService.cancelOrder(orderNo));
    }

    //创建订单
    public Observable<CommonResp<Order>> createOrder(JsonObject bodyJson) {
        // The caller-built JSON body is forwarded unchanged to apiService.signTrade.
        return applyThrottleRaw(apiService.signTrade(bodyJson));
    }

    //获取试题列表
    public Observable<CommonResp<MusicBasicList>> getMusicBasicList(ExamItemType type) {
        // type.getType() is read at call time in the cached-time branch but only inside flatMap in
        // the other branch, so a null type throws from this method in one path and reaches onError
        // in the other.
        if (TextUtils.isEmpty(CommonUtils.getServerTime())) {
            return applyThrottleRaw(getServerTime().flatMap(new Function<CommonResp<String>, ObservableSource<CommonResp<MusicBasicList>>>() {
                @Override
                public ObservableSource<CommonResp<MusicBasicList>> apply(CommonResp<String> commonResp) throws Exception {
                    if (commonResp != null && !TextUtils.isEmpty(commonResp.getData())) {
                        CommonUtils.setServerTime(commonResp.getData());
                    }
                    return apiService.getMusicBasicExamList(type.getType());
                }
            }));
        } else {
            return applyThrottleRaw(apiService.getMusicBasicExamList(type.getType()));
        }
    }

    /**
     * 提交题目答案
     *
     * @param answers 答案集合
     */
    public Observable<CommonResp<String>> submitAnswers(List<QuestionAnswer> answers) {
        // examId and paperId come from the first answer only, so those values on later answers are
        // ignored. A null or empty list sends an empty map.
        Map params = new HashMap<>();
        if (!CollectionUtils.isNullOrEmpty(answers)) {
            params.put("examId", answers.get(0).getExamId());
            params.put("paperId", answers.get(0).getPaperId());
            List<JsonObject> ja = new ArrayList<>(answers.size());
            for (QuestionAnswer answer : answers) {
                JsonObject jo = new JsonObject();
                jo.addProperty("paperQuestionId", answer.getPaperQuestionId());
                // answerJson is serialized to a JSON string first, so each entry carries a string
                // field rather than a nested object.
                jo.addProperty("answerJson", JsonUtils.toJson(answer.getAnswerJson()));
                jo.addProperty("answerSort", answer.getAnswerSort());
                jo.addProperty("currentQuestionIndex", answer.getCurrentQuestionIndex());
                jo.addProperty("isReset", answer.getIsReset());
                ja.add(jo);
            }
            params.put("answerQuestion", ja);
        }
        if (TextUtils.isEmpty(CommonUtils.getServerTime())) {
            return applyThrottleRaw(getServerTime().flatMap(new Function<CommonResp<String>, ObservableSource<CommonResp<String>>>() {
                @Override
                public ObservableSource<CommonResp<String>> apply(CommonResp<String> commonResp) throws Exception {
                    if (commonResp != null && !TextUtils.isEmpty(commonResp.getData())) {
                        CommonUtils.setServerTime(commonResp.getData());
                    }
                    return apiService.submitAnswer(params);
                }
            }));
        } else {
            return applyThrottleRaw(apiService.submitAnswer(params));
        }
    }

    public Observable<CommonResp<String>> submitData(SubmitData data) {
        // The whole SubmitData object is posted to apiService.submitMusicBasicExam after the
        // optional server-time fill.
        if (TextUtils.isEmpty(CommonUtils.getServerTime())) {
            return applyThrottleRaw(getServerTime().flatMap(new Function<CommonResp<String>, ObservableSource<CommonResp<String>>>() {
                @Override
                public ObservableSource<CommonResp<String>> apply(CommonResp<String> commonResp) throws Exception {
                    if (commonResp != null && !TextUtils.isEmpty(commonResp.getData())) {
                        CommonUtils.setServerTime(commonResp.getData());
                    }
                    return apiService.submitMusicBasicExam(data);
                }
            }));
        } else {
            return applyThrottleRaw(apiService.submitMusicBasicExam(data));
        }
    }

    public Observable<CommonResp<PageData<Batch>>> getBatchPage(int pageNumber, int pageSize
            , GradeType gradeType) {
        // batchType is gradeType.getType(), so a null gradeType throws at call time. All three
        // values are Integers.
        Map<String, Integer> params = new HashMap<>(2);
        params.put("pageNum", pageNumber);
        params.put("pageSize", pageSize);
        params.put("batchType", gradeType.getType());
        return applyThrottleRaw(apiService.getBatchPage(params));
    }

    /**
     * Raw-typed twin of applyThrottle. Callers can return its result as any typed Observable
     * through an unchecked conversion, which the class-level rawtypes suppression covers.
     */
    protected Observable applyThrottleRaw(Observable observable) {
        return observable
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(Transformer.ioToMainThread());
    }
}
