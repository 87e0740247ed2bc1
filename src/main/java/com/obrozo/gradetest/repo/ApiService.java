/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each method maps to one relative path
 * under gradeExaminee or musicbasis-examinee and returns its CommonResp-wrapped result as an
 * RxJava Observable. Retrofit turns @Path values into URL segments and @Query values into query
 * parameters. @Body objects go through its configured converter, while a RequestBody argument is
 * sent as given. With the RxJava adapter no request is sent until the Observable is subscribed,
 * and each subscription sends its own request. Some methods add a Domain-Name: dynamic header;
 * none of the musicbasis-examinee calls do.
 */
package com.obrozo.gradetest.repo;

import com.google.gson.JsonObject;
import com.obrozo.gradetest.base.CommonResp;
import com.obrozo.gradetest.data.AppVersion;
import com.obrozo.gradetest.data.BannerTabData;
import com.obrozo.gradetest.data.Batch;
import com.obrozo.gradetest.data.ChooseExamQuestion;
import com.obrozo.gradetest.data.Cos;
import com.obrozo.gradetest.data.DeviceStatus;
import com.obrozo.gradetest.data.ExamDetail;
import com.obrozo.gradetest.data.ExamEnroll;
import com.obrozo.gradetest.data.ExamHome2;
import com.obrozo.gradetest.data.ExamInfo2;
import com.obrozo.gradetest.data.GlobalParam;
import com.obrozo.gradetest.data.GradeSubjectGroup;
import com.obrozo.gradetest.data.GradeSubjectQuestion;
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
import com.obrozo.gradetest.data.User;
import com.obrozo.gradetest.data.musicbasic.MusicBasicList;
import com.obrozo.gradetest.data.musicbasic.QuestionInfo;
import com.obrozo.gradetest.data.musicbasic.SubmitData;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * The JsonObject body is sent as built by the caller, and its result is a plain string; unlike
     * the token calls below it carries no Domain-Name header.
     */
    @POST("gradeExaminee/v1/common/cosSign")
    Observable<CommonResp<String>> signCos(@Body JsonObject body);

    /**
     * roleName fills the {roleName} segment, so each role gets its own URL.
     */
    @Headers("Domain-Name: dynamic")
    @GET("gradeExaminee/v1/common/ossSts/{roleName}")
    Observable<CommonResp<Oss>> getOssToken(@Path("roleName") String roleName);

    /**
     * Same shape as getOssToken, differing only in the cos path and the Cos result type.
     */
    @Headers("Domain-Name: dynamic")
    @GET("gradeExaminee/v1/common/cosSts/{roleName}")
    Observable<CommonResp<Cos>> getCosToken(@Path("roleName") String roleName);

    /**
     * A Map<String, String> body becomes an object of string fields; the keys are not fixed by
     * this signature, so the caller must supply the names the server expects.
     */
    @POST("gradeExaminee/v1/user/convertOfficialPhoto")
    Observable<CommonResp<String>> convertOfficialPhoto(@Body Map<String, String> map);

    @Headers("Domain-Name: dynamic")
    @GET("gradeExaminee/v1/common/system")
    Observable<CommonResp<GlobalParam>> getGlobalParam();

    /**
     * Although it only fetches version data, it uses POST so the JsonObject can travel as a body.
     */
    @Headers("Domain-Name: dynamic")
    @POST("gradeExaminee/v1/common/version")
    Observable<CommonResp<AppVersion>> getAppVersion(@Body JsonObject body);

    @POST("gradeExaminee/v1/user/authCodeEmail")
    Observable<CommonResp<Sms>> sendEmailAuthCode(@Body JsonObject params);

    @POST("gradeExaminee/v1/user/register")
    Observable<CommonResp<User>> register(@Body JsonObject params);

    @POST("gradeExaminee/v1/user/overseasRegister")
    Observable<CommonResp<User>> registerOverseas(@Body JsonObject params);

    @POST("gradeExaminee/v1/user/login")
    Observable<CommonResp<User>> login(@Body JsonObject params);

    @POST("gradeExaminee/v1/user/changePhone")
    Observable<CommonResp<User>> changePhone(@Body JsonObject body);

    /**
     * Uses PUT rather than POST, unlike the other user-change calls around it.
     */
    @PUT("gradeExaminee/v1/user/changeAuth")
    Observable<CommonResp<User>> changeAuth(@Body Map<String, String> map);

    @POST("gradeExaminee/v1/user/changeEmail")
    Observable<CommonResp<User>> changeEmail(@Body JsonObject body);

    @POST("gradeExaminee/v1/user/authcode")
    Observable<CommonResp<Sms>> sendAuthCode(@Body JsonObject body);

    /**
     * Takes no arguments, so nothing in this declaration identifies the user being logged out.
     */
    @GET("gradeExaminee/v1/user/logout")
    Observable<CommonResp<Boolean>> logout();

    @POST("gradeExaminee/v1/user/reset")
    Observable<CommonResp<Integer>> resetUser(@Body JsonObject params);

    /**
     * The whole User object is serialized as the body, so every field set on it is sent.
     */
    @Headers("Domain-Name: dynamic")
    @POST("gradeExaminee/v1/user/auth/examinee")
    Observable<CommonResp<User>> authExaminee(@Body User user);

    @Headers("Domain-Name: dynamic")
    @POST("gradeExaminee/v1/user/auth/importExaminee")
    Observable<CommonResp<User>> importExaminee(@Body User user);

    @POST("gradeExaminee/v1/user/writtenOff")
    Observable<CommonResp<Boolean>> writeOffUser();

    @GET("gradeExaminee/v1/user/info")
    Observable<CommonResp<User>> getUserInfo();

    @GET("gradeExaminee/v1/common/nationality")
    Observable<CommonResp<List<Nationality>>> getNationalityList();

    /**
     * The header is given in array form, which has the same effect as the single-string form used
     * elsewhere.
     */
    @Headers({"Domain-Name: dynamic"})
    @POST("gradeExaminee/v1/exam/generateQuestionLibrary")
    Observable<CommonResp<String>> generateQuestionLibrary(@Body ChooseExamQuestion q);

    @Headers("Domain-Name: dynamic")
    @POST("gradeExaminee/v1/exam/extractQuestion")
    Observable<CommonResp<RandomExamSubjectQuestion>> extractQuestion(@Body JsonObject body);

    /**
     * freshData is appended as a query parameter, e.g. examId "a1" with freshData 1 requests
     * gradeExaminee/v1/exam/detail/a1?freshData=1; the order of the annotations makes no
     * difference.
     */
    @GET("gradeExaminee/v1/exam/detail/{examId}")
    @Headers("Domain-Name: dynamic")
    Observable<CommonResp<SpecialityExam>> getExamDetail(@Path("examId") String examId, @Query("freshData") int freshData);

    @GET("gradeExaminee/v1/exam/info/{examId}")
    Observable<CommonResp<ExamInfo2>> getExamInfo(@Path("examId") String examId);

    /**
     * The Map<String, Object> body lets one request mix strings, numbers and nested values; the
     * result is an Integer.
     */
    @Headers("Domain-Name: dynamic")
    @POST("gradeExaminee/v1/exam/commit")
    Observable<CommonResp<Integer>> commitExam(@Body Map<String, Object> map);

    /**
     * The RequestBody skips the converter, so the caller decides both the bytes and the content
     * type.
     */
    @Headers("Domain-Name: dynamic")
    @POST("gradeExaminee/v1/exam/record")
    Observable<CommonResp<String>> uploadExamRecord(@Body RequestBody params);

    @GET("gradeExaminee/v1/exam/listPreTask/{examId}")
    Observable<CommonResp<List<PreTask>>> getPreTasks(@Path("examId") String examId);

    @GET("gradeExaminee/v1/exam/finishPreTask/{taskId}")
    Observable<CommonResp<String>> finishPreTask(@Path("taskId") String taskId);

    /**
     * Declared as POST but takes no parameter, so no body content comes from this call.
     */
    @POST("gradeExaminee/v1/exam/records")
    @Headers("Domain-Name: dynamic")
    Observable<CommonResp<List<ExamDetail>>> getExamRecords();

    @POST("gradeExaminee/v1/exam/sign")
    @Headers({"Domain-Name: dynamic"})
    Observable<CommonResp<String>> signExam(@Body RequestBody body);

    @PUT("gradeExaminee/v1/user/changeOfficialPhoto")
    Observable<CommonResp<User>> changeOfficialPhoto(@Body Map<String, String> map);

    @GET("gradeExaminee/v1/enroll/listSubjectGroup/{gradeId}")
    Observable<CommonResp<List<GradeSubjectGroup>>> getSubjectGroups(@Path("gradeId") String gradeId);

    /**
     * 考生报名信息
     *
     * @param examId
     */
    @Headers("Domain-Name: dynamic")
    @GET("gradeExaminee/v1/enroll/enrollInfo/{examId}")
    Observable<CommonResp<ExamEnroll>> getEnrollInfo(@Path("examId") String examId);

    /**
     * Returns a list of strings for the name given in the map body.
     */
    @POST("gradeExaminee/v1/exam/nameSpell")
    Observable<CommonResp<List<String>>> getNameSpells(@Body Map<String, String> qm);

    /**
     * 获取批次（分页）
     *
     * @param map
     */
    @POST("gradeExaminee/v1/enroll/batch/page")
    Observable<CommonResp<PageData<Batch>>> getBatchPage(@Body Map<String, Integer> map);

    /**
     * 获取模拟考信息
     */
    @GET("gradeExaminee/v1/exam/listMock")
    @Headers("Domain-Name: dynamic")
    Observable<CommonResp<ExamHome2>> getMockExamList();

    /**
     * A v2 path that returns the same ExamHome2 type as getMockExamList.
     */
    @GET("gradeExaminee/v2/exam/list")
    @Headers("Domain-Name: dynamic")
    Observable<CommonResp<ExamHome2>> getExamList();

    /**
     * 获取订单列表
     *
     * @param pageSize
     * @param pageNum
     */
    @Headers("Domain-Name: dynamic")
    @GET("gradeExaminee/v1/trade/page")
    Observable<CommonResp<OrderList>> getOrderPage(@Query("pageSize") int pageSize, @Query("pageNum") int pageNum);

    /**
     * The only v3 trade endpoint here; the order id is placed in the path.
     */
    @GET("gradeExaminee/v3/trade/{orderId}")
    @Headers("Domain-Name: dynamic")
    Observable<CommonResp<Order>> getOrder(@Path("orderId") String orderId);

    /**
     * 订单签名。
     *
     * @param body
     */
    @POST("gradeExaminee/v2/trade/sign")
    @Headers("Domain-Name: dynamic")
    Observable<CommonResp<Order>> signTrade(@Body JsonObject body);

    /**
     * The order is identified only by its path segment; no body is declared.
     */
    @PUT("gradeExaminee/v1/trade/cancel/{orderId}")
    @Headers("Domain-Name: dynamic")
    Observable<CommonResp<Order>> cancelOrder(@Path("orderId") String orderId);

    /**
     * freePay and payCallBack have the same shape and both return a plain string for the given
     * order id.
     */
    @GET("gradeExaminee/v1/trade/freePay/{orderId}")
    @Headers("Domain-Name: dynamic")
    Observable<CommonResp<String>> freePay(@Path("orderId") String orderId);

    @GET("gradeExaminee/v1/trade/payCallBack/{orderId}")
    @Headers("Domain-Name: dynamic")
    Observable<CommonResp<String>> payCallBack(@Path("orderId") String orderId);

    @Headers("Domain-Name: dynamic")
    @POST("gradeExaminee/v1/exam/questionList")
    Observable<CommonResp<List<GradeSubjectQuestion>>> getQuestionList(@Body Map<String, String> map);

    /**
     * The v1 and v2 face-certify calls take the same map body and return User; only the version
     * segment of the path differs.
     */
    @Headers("Domain-Name: dynamic")
    @POST("gradeExaminee/v1/exam/saveFaceCertify")
    Observable<CommonResp<User>> saveFaceCertify(@Body Map<String, Object> map);

    @Headers("Domain-Name: dynamic")
    @POST("gradeExaminee/v2/exam/saveFaceCertify")
    Observable<CommonResp<User>> saveFaceCertifyV2(@Body Map<String, Object> map);

    /**
     * The first musicbasis-examinee endpoint; from here on no method adds the Domain-Name header.
     */
    @GET("musicbasis-examinee/v1/exam/tryInto/{examId}")
    Observable<CommonResp<Long>> getTryIntoTime(@Path("examId") String examId);

    /**
     * type is sent as an int query parameter, e.g. type 2 gives ?type=2.
     */
    @GET("musicbasis-examinee/v2/exam/list")
    Observable<CommonResp<MusicBasicList>> getMusicBasicExamList(@Query("type") int type);

    @GET("musicbasis-examinee/v2/exam/sceneList/{examId}")
    Observable<CommonResp<List<SceneInfo>>> getSceneList(@Path("examId") String examId);

    @POST("musicbasis-examinee/v2/exam/choiceScene")
    Observable<CommonResp<String>> chooseScene(@Body Map<String, String> map);

    @GET("musicbasis-examinee/v3/exam/questionList/{examId}")
    Observable<CommonResp<QuestionInfo>> getMusicBasicQuestionList(@Path("examId") String examId);

    @POST("musicbasis-examinee/v2/exam/answer")
    Observable<CommonResp<String>> submitAnswer(@Body Map<String, Object> map);

    /**
     * Returns an Integer, like commitExam on the gradeExaminee side.
     */
    @POST("musicbasis-examinee/v2/exam/commit")
    Observable<CommonResp<Integer>> commitMusicBasicExam(@Body Map<String, Object> map);

    /**
     * Returns the same DeviceStatus type as checkMonitorStatus, so both calls can feed the same
     * handling.
     */
    @GET("musicbasis-examinee/v2/exam/heartbeat/{examId}")
    Observable<CommonResp<DeviceStatus>> sendHeartbeat(@Path("examId") String examId);

    @GET("musicbasis-examinee/v2/monitor/checkMonitorStatus/{examId}")
    Observable<CommonResp<DeviceStatus>> checkMonitorStatus(@Path("examId") String examId);

    @POST("musicbasis-examinee/v2/exam/record")
    Observable<CommonResp<String>> uploadMusicBasicRecord(@Body Map<String, Object> map);

    /**
     * Unlike commitMusicBasicExam, which takes a loose map, this sends a typed SubmitData body.
     */
    @POST("musicbasis-examinee/v2/exam/submit")
    Observable<CommonResp<String>> submitMusicBasicExam(@Body SubmitData body);

    /**
     * The result is the nested MusicBasicList.Exam type rather than a whole list.
     */
    @POST("musicbasis-examinee/v1/exam/detail")
    Observable<CommonResp<MusicBasicList.Exam>> getMusicBasicExamDetail(@Body Map<String, String> map);

    /**
     * Returns the same Oss type as getOssToken but under the musicbasis-examinee prefix and
     * without the header.
     */
    @GET("musicbasis-examinee/v2/common/ossSts/{roleName}")
    Observable<CommonResp<Oss>> getMusicBasicOssToken(@Path("roleName") String roleName);

    @GET("gradeExaminee/v1/common/getHomeBannerAndTab")
    @Headers("Domain-Name: dynamic")
    Observable<CommonResp<BannerTabData>> getHomeBannerAndTab();

    /**
     * 获取用户MusicBasis的token
     */
    @GET("gradeExaminee/v1/user/musicbasisToken")
    @Headers("Domain-Name: dynamic")
    Observable<CommonResp<String>> getMusicBasisToken();

    /**
     * Takes a Map<String, Object> body and returns the updated Order.
     */
    @POST("gradeExaminee/v1/trade/resetOrderFee")
    Observable<CommonResp<Order>> resetOrderFee(@Body Map<String, Object> map);

    /**
     * A GET that carries only the exam id in its path.
     */
    @GET("gradeExaminee/v1/exam/resetMockExam/{examId}")
    Observable<CommonResp<String>> resetMockExam(@Path("examId") String examId);

    @POST("gradeExaminee/v1/exam/updatePhoto")
    Observable<CommonResp<User>> updatePhoto(@Body Map<String, String> map);

    /**
     * Posts a string map that names the exam data to clean; the result is a plain string.
     */
    @POST("gradeExaminee/v1/exam/cleanData")
    Observable<CommonResp<String>> cleanExamData(@Body Map<String, String> map);
}
