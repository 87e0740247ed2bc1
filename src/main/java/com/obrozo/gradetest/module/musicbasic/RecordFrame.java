/*
 * Connects the exam web page to native code inside one frame. The constructor inflates the layout,
 * wires the hand-up and monitor buttons and registers the Bridge object on the WebView. Calls from
 * the page go through Bridge to the Callback. The host answers through the send and notify
 * methods, which all funnel into sendToWeb and run a script on the page. loadUrl remembers the
 * last URL so repeated loads are skipped, and release tears down the player and the WebView, so it
 * belongs last.
 */
package com.obrozo.gradetest.module.musicbasic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.data.musicbasic.QuestionAnswer;
import com.obrozo.gradetest.module.record.voice.VoiceCallback;
import com.obrozo.gradetest.module.record.voice.VoiceData;
import com.obrozo.gradetest.module.record.voice.VoicePlayerWrapper;
import com.obrozo.gradetest.util.PathUtil;
import com.obrozo.gradetest.util.TimeUtil;
import com.obrozo.lib.log.Logger;

import java.io.File;
import java.util.List;

/**
 * The exam area of the music-basic record page: the exam web page (local H5 package or online
 * page), a camera view the page can ask for, the waiting picture, the countdown and the hand-up
 * and monitor buttons. The page talks to the app through the "ExamBridge" JavaScript object and
 * gets answers through window.onNativeMessage(type, json).
 */
public class RecordFrame extends FrameLayout {

    /**
     * Setting naming the online exam page (a format with the exam id as %s), used when no local H5
     * package was downloaded. Unset, the online page is not loaded.
     */
    static final String ONLINE_PAGE_URL_SETTING = "musicBasic.onlinePage.url";

    /**
     * Events of the exam page, all called on the UI thread except where the page calls in.
     */
    public interface Callback {
        /**
         * Runs on the main thread after cameraView has been made visible, and receives that view.
         */
        void onCameraReady(TextureView textureView);

        /**
         * Delivered straight from the bridge thread without a post, as are the other page calls
         * except camera and hand-up.
         */
        void onStartRecord(String key);

        void onCameraStop();

        void onStopRecord(String key);

        void onMonitorClick();

        void onExamIdReceived();

        void onBackgroundAudioStop();

        void onExamFinished(boolean hasUnFinished);

        void onPlayBackgroundAudio(String key);

        /**
         * The result is used as a local file path for Glide; null or empty skips the picture but
         * still shows the countdown.
         */
        String getPrepareImageUrl();

        void onHandUpClick();

        /**
         * Runs on the bridge thread, and its return value goes back to the page as the result of
         * the JavaScript call.
         */
        String getLocalImagePath(String urlPath);

        void onAnswerStored(QuestionAnswer questionAnswer);

        /**
         * The bridge's getQuestionList returns nothing, so a list can reach the page only through
         * a later message such as sendQuestionList.
         */
        void onQuestionListRequested();

        void onPlayQuestionAudio(String key);

        void onOrganizationIdReceived();

        void onQuestionDoneListRequested();

        void onCurrentQuestionIndex();
    }

    /**
     * Encodes outgoing values as JavaScript literals and decodes answers from saveAnswer.
     */
    private final Gson gson = new Gson();
    /**
     * Moves bridge calls that touch views onto the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WebView webView;
    private TextureView cameraView;
    private ImageView prepareView;
    private TextView countdownView;
    private View handUpView;
    private Callback callback;
    private VoicePlayerWrapper voicePlayer;
    /**
     * Holds the last URL passed to loadUrl; null means nothing has been loaded yet, which
     * showExamContent checks.
     */
    private String loadedUrl;

    public RecordFrame(Context context) {
        this(context, null);
    }

    public RecordFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the inflated children to this frame, which the findViewById calls below rely
        // on.
        LayoutInflater.from(context).inflate(R.layout.layout_record_frame, this, true);
        webView = findViewById(R.id.record_frame_web);
        cameraView = findViewById(R.id.record_frame_camera);
        prepareView = findViewById(R.id.record_frame_prepare);
        countdownView = findViewById(R.id.record_frame_countdown);
        handUpView = findViewById(R.id.record_frame_hand_up);
        handUpView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onHandUpClick();
            }
        });
        findViewById(R.id.record_frame_monitor).setOnClickListener(v -> {
            if (callback != null) {
                callback.onMonitorClick();
            }
        });
        setupWebView();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // Lets page audio play without a tap, which exam audio started by the page needs.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // A plain WebViewClient keeps navigation inside this WebView instead of handing links to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        // The page must use the name ExamBridge, and release removes the same name.
        webView.addJavascriptInterface(new Bridge(), "ExamBridge");
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Loads the online exam page; with preload the page stays hidden until showExamContent.
     */
    public void loadOnlineWebPage(ExamRecord record, boolean preload) {
        // Reads a JVM system property; when it is unset or empty the method returns before
        // changing visibility.
        String page = System.getProperty(ONLINE_PAGE_URL_SETTING);
        if (TextUtils.isEmpty(page)) {
            return;
        }
        // For example, a setting of "page/%s" with exam id 42 loads "page/42".
        loadUrl(String.format(page, record.getExamId()));
        // INVISIBLE keeps the page laid out and loading while hidden, unlike GONE.
        webView.setVisibility(preload ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Shows the waiting picture and the countdown of the waiting time.
     */
    public void showPrepareView(ExamRecord record) {
        countdownView.setVisibility(View.VISIBLE);
        String imagePath = callback == null ? null : callback.getPrepareImageUrl();
        if (!TextUtils.isEmpty(imagePath)) {
            prepareView.setVisibility(View.VISIBLE);
            Glide.with(this).load(new File(imagePath)).into(prepareView);
        }
    }

    /**
     * Hides the waiting picture and shows the exam page: the local H5 package named by
     * resourceKey, or else the online page.
     */
    public void showExamContent(ExamRecord record, boolean firstRecord, String resourceKey) {
        prepareView.setVisibility(View.GONE);
        countdownView.setVisibility(View.VISIBLE);
        handUpView.setVisibility(View.VISIBLE);
        // A local package takes precedence; the online page is loaded only when nothing was loaded
        // before, so a preloaded page is not reloaded.
        if (!TextUtils.isEmpty(resourceKey)) {
            loadUrl(PathUtil.getH5IndexUrl(resourceKey));
        } else if (loadedUrl == null) {
            loadOnlineWebPage(record, false);
        }
        // Needed after a preload left the page INVISIBLE; if the online setting is unset, an empty
        // WebView is shown.
        webView.setVisibility(View.VISIBLE);
    }

    private void loadUrl(String url) {
        // Loading the same URL again would restart the page and lose its state, so it is skipped;
        // url must not be null.
        if (url.equals(loadedUrl)) {
            return;
        }
        loadedUrl = url;
        Logger.logInfo("RecordFrame load " + url, false);
        webView.loadUrl(url);
    }

    public void setCountdown(int second) {
        // The value is in seconds, so 3725 shows as 1 hour, 2 minutes and 5 seconds.
        countdownView.setText(TimeUtil.formatHoursMinutesSeconds(second));
    }

    /**
     * Plays a question's audio on the frame's own player.
     */
    public void playVoice(String path, VoiceCallback voiceCallback) {
        if (voicePlayer == null) {
            // Created on first use and reused for later questions until release destroys it.
            voicePlayer = new VoicePlayerWrapper();
        }
        voicePlayer.startPlay(new VoiceData(60 * 1000, "", path, voiceCallback));
    }

    public void sendExamId(String examId) {
        // Gson turns the string into a quoted, escaped JavaScript string literal so it can be
        // placed in the script as an argument.
        sendToWeb("examId", gson.toJson(examId));
    }

    public void sendOrganizationId(String organizationId) {
        sendToWeb("organizationId", gson.toJson(organizationId));
    }

    public void sendQuestionList(List<JsonObject> questionList) {
        sendToWeb("questionList", gson.toJson(questionList));
    }

    public void sendQuestionDoneList(List<QuestionAnswer> answers) {
        sendToWeb("questionDoneList", gson.toJson(answers));
    }

    public void sendCurrentQuestionIndex(int index) {
        // An int is sent as a bare number literal, with no quoting.
        sendToWeb("currentQuestionIndex", String.valueOf(index));
    }

    public void sendFileToWeb(String url) {
        sendToWeb("recordFile", gson.toJson(url));
    }

    public void notifyBackgroundAudioEnd() {
        // The literal null is passed as the message data.
        sendToWeb("questionAudioEnd", "null");
    }

    public void notifyBackgroundAudioPlayEnd() {
        sendToWeb("backgroundAudioEnd", "null");
    }

    private void sendToWeb(String type, String json) {
        // The check on window.onNativeMessage skips the call if the page has not defined its
        // handler yet. For index 3 this runs window.onNativeMessage &&
        // window.onNativeMessage('currentQuestionIndex', 3). WebView calls belong on the UI
        // thread.
        webView.evaluateJavascript("window.onNativeMessage && window.onNativeMessage('" + type + "', " + json + ")", null);
    }

    public void release() {
        if (voicePlayer != null) {
            voicePlayer.destroy();
            voicePlayer = null;
        }
        // The interface is removed before destroy, and the WebView cannot be used afterwards.
        webView.removeJavascriptInterface("ExamBridge");
        webView.destroy();
    }

    /**
     * Calls from the exam page; they arrive on a background thread and are handed to the
     * callback as they are (the record page moves UI work to its own thread).
     */
    private class Bridge {

        @JavascriptInterface
        public void openCamera() {
            // Bridge calls arrive off the UI thread, so the visibility change and callback are
            // posted.
            mainHandler.post(() -> {
                cameraView.setVisibility(View.VISIBLE);
                if (callback != null) {
                    callback.onCameraReady(cameraView);
                }
            });
        }

        @JavascriptInterface
        public void closeCamera() {
            mainHandler.post(() -> {
                cameraView.setVisibility(View.GONE);
                if (callback != null) {
                    callback.onCameraStop();
                }
            });
        }

        @JavascriptInterface
        public void startRecord(String key) {
            callback.onStartRecord(key);
        }

        @JavascriptInterface
        public void stopRecord(String key) {
            callback.onStopRecord(key);
        }

        @JavascriptInterface
        public void getExamId() {
            callback.onExamIdReceived();
        }

        @JavascriptInterface
        public void getOrganizationId() {
            callback.onOrganizationIdReceived();
        }

        @JavascriptInterface
        public void getQuestionList() {
            callback.onQuestionListRequested();
        }

        @JavascriptInterface
        public void getQuestionDoneList() {
            callback.onQuestionDoneListRequested();
        }

        @JavascriptInterface
        public void getCurrentQuestionIndex() {
            callback.onCurrentQuestionIndex();
        }

        @JavascriptInterface
        public void saveAnswer(String json) {
            // Gson parses the page's JSON into a QuestionAnswer before it is handed to the
            // callback.
            callback.onAnswerStored(gson.fromJson(json, QuestionAnswer.class));
        }

        @JavascriptInterface
        public void playBackgroundAudio(String key) {
            callback.onPlayBackgroundAudio(key);
        }

        @JavascriptInterface
        public void stopBackgroundAudio() {
            callback.onBackgroundAudioStop();
        }

        @JavascriptInterface
        public void playQuestionAudio(String key) {
            callback.onPlayQuestionAudio(key);
        }

        @JavascriptInterface
        public String getLocalImagePath(String url) {
            return callback.getLocalImagePath(url);
        }

        @JavascriptInterface
        public void finishExam(boolean hasUnFinished) {
            callback.onExamFinished(hasUnFinished);
        }

        @JavascriptInterface
        public void handUp() {
            // Posted to the main thread, so hand-up from the page reaches the callback on the same
            // thread as a tap on handUpView.
            mainHandler.post(() -> callback.onHandUpClick());
        }
    }
}
