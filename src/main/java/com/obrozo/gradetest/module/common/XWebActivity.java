/*
 * Hosts a web page in a WebView built in code and exposes this activity to the page's scripts as a
 * JavaScript bridge. The start helpers pass the URL, cache and back-navigation flags as extras,
 * and initData reads them, builds the WebView and loads the page. Bridge methods hop to the UI
 * thread and either open other screens or answer by loading a javascript: URL that calls
 * ZGEventHandler.callBack with a callback id. Later results from the file chooser, image selector,
 * face comparison and view model arrive through onActivityResult, EventBus subscribers and
 * LiveData observers, and reuse ids that earlier bridge calls stored in fields.
 */
package com.obrozo.gradetest.module.common;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.lifecycle.ViewModelProvider;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.ImageType;
import com.obrozo.gradetest.data.Order;
import com.obrozo.gradetest.db.UserInfoSession;
import com.obrozo.gradetest.event.FaceCompareEvent;
import com.obrozo.gradetest.event.RefreshTokenEvent;
import com.obrozo.gradetest.event.TokenInvalidateProxyEvent;
import com.obrozo.gradetest.event.UrlReloadEvent;
import com.obrozo.gradetest.module.auth.IdAuthActivity;
import com.obrozo.gradetest.module.enroll.EnrollPayActivity;
import com.obrozo.gradetest.module.order.OrderActivity;
import com.obrozo.gradetest.module.ticket.TicketActivity;
import com.obrozo.gradetest.module.user.LoginActivity;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.util.AuthUtil;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.util.FaceCompareUtil4Appeal2;
import com.obrozo.gradetest.util.ToastUtils;
import com.obrozo.gradetest.viewmodel.WebViewModel;
import com.obrozo.gradetest.widget.AndroidBug5497Workaround;
import com.obrozo.gradetest.widget.dialog.CommonDialog;
import com.obrozo.lib.log.Logger;
import com.obrozo.lib.util.JsonUtils;
import com.obrozo.lib.util.SystemBarUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XWebActivity extends Hilt_XWebActivity {

    /**
     * Latches true after the first page finish without an error; from then on onPageFinished no
     * longer switches to the error view.
     */
    private boolean pageFinished = false;
    private TextView titleView;
    private ProgressBar progressBar;

    public static void start(Context fromPage, String url, boolean cacheEnable, boolean goBack) {
        Intent intent = new Intent(fromPage, XWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("cacheEnable", cacheEnable);
        intent.putExtra("goBack", goBack);
        fromPage.startActivity(intent);

    }

    /**
     * Passes cacheEnable as false, so this overload and the one below both load with
     * LOAD_NO_CACHE.
     */
    public static void start(Context fromPage, String url, boolean goBack) {
        start(fromPage, url, false, goBack);
    }

    public static void start(Context fromPage, String url) {
        // Defaults goBack to true, so back presses step through the page history before closing.
        start(fromPage, url, true);
    }

    private WebView webView;
    private FrameLayout webContainer;
    private LinearLayout errorLayout;
    private String currentUrl;
    private boolean cacheEnabled = false;
    /**
     * Set only by main-frame errors with negative codes and cleared by the refresh button; it
     * decides between the error view and the content once a load ends.
     */
    private boolean pageError = false;
    /**
     * When false, every back action closes the activity even if the WebView has history.
     */
    private boolean goBackEnabled = true;
    /**
     * Held from onShowFileChooser until onActivityResult answers it for request code 80, then
     * cleared.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Callback id of the running face comparison, read when FaceCompareEvent arrives.
     */
    private String compareId;
    /**
     * Saved by showPictureSelector; the upload result later goes back to the page under this id.
     */
    private String callbackId;
    /**
     * Sent with the selected image path to the view model when request code 32 returns.
     */
    private String pictureType;
    private WebViewModel viewModel;


    @Override
    public int getLayoutId() {
        return R.layout.activity_xweb;
    }

    /**
     * Package-visible and never assigned in this class; XWebActivity_MembersInjector sets it, and
     * it is handed to the face comparison helper.
     */
    ApiRepository apiRepository;

    @Override
    public void initData(Bundle savedInstanceState) {
        SystemBarUtils.setStatusBarLightMode(this, true);
        AndroidBug5497Workaround.assistActivity(this);
        titleView = findViewById(R.id.tv_title);
        progressBar = findViewById(R.id.pb);

        findViewById(R.id.iv_back).setOnClickListener(backClickListener);
        errorLayout = findViewById(R.id.error_layout);
        View btnRefresh = errorLayout.findViewById(R.id.bt_refresh);
        btnRefresh.setOnClickListener(v -> {
            // Clearing the flag first lets the next finish or 100% progress show the content
            // again.
            pageError = false;
            webView.loadUrl(currentUrl);
        });
        currentUrl = getIntent().getStringExtra("url");
        // Missing extras default to no cache and back navigation enabled.
        cacheEnabled = getIntent().getBooleanExtra("cacheEnable", false);
        goBackEnabled = getIntent().getBooleanExtra("goBack", true);
        webContainer = findViewById(R.id.rl_content);


        // Built on the application context and added in code, so onDestroy detaches and destroys
        // it itself.
        webView = new WebView(getApplicationContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        webContainer.addView(webView);
        WebSettings webSettings = webView.getSettings();
        // Every @JavascriptInterface method below becomes callable from page scripts under this
        // name once JavaScript is enabled.
        webView.addJavascriptInterface(this, "ZGWebBridgeManager");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Only with caching off are loads made with LOAD_NO_CACHE and file access turned on;
        // otherwise the WebView defaults stay.
        if (!cacheEnabled) {
            getApplicationContext().getCacheDir().getAbsolutePath();
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setAllowFileAccess(true);
        }
        webView.setWebViewClient(new WebViewClient() {


            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // Runs on every resource load; injectLocalStorage returns early unless the current
                // URL has the start URL's origin.
                injectLocalStorage();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Example: the first load fails, so pageError is true, pageFinished stays false
                // and the error view shows; after refresh, a clean load sets pageFinished to true.
                if (!pageFinished) {
                    if (pageError) {
                        showErrorView();
                    } else {
                        pageFinished = true;
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Tracking the latest started URL makes the refresh button reload the page that
                // failed, not the first one.
                currentUrl = url;
            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.logInfo("onReceivedError Code:" + error.getErrorCode());
                // Negative codes are the WebViewClient ERROR_* constants; subresource failures and
                // other codes are only logged.
                if (request.isForMainFrame() && error.getErrorCode() < 0) {
                    pageError = true;
                }

            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                // Any SSL error cancels the load, and mixed content is also set to never allowed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    // At 100 the bar hides, and unless an error was recorded the content replaces
                    // the error layout.
                    if (newProgress >= 100) {
                        if (!pageError) {
                            showWebView();
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                updateTitle();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true means the activity owns the callback, which must be answered in
                // onActivityResult, with null on cancel.
                XWebActivity.this.filePathCallback = filePathCallback;
                XWebActivity.this.openFileChooser();
                return true;
            }

        });
        webView.loadUrl(currentUrl);
        viewModel = new ViewModelProvider(this).get(WebViewModel.class);
        viewModel.getState().observe(this, integer -> updateLoadingState(integer));
        viewModel.getContent().observe(this, s -> notifyUploadResult(s));

    }

    /**
     * Observer of the view model's content: a non-empty image URL is sent to the page under the
     * callbackId saved by showPictureSelector, and an empty one only shows a toast.
     */
    private void notifyUploadResult(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            webView.loadUrl("javascript:ZGEventHandler.callBack('" + callbackId + "','" + imageUrl + "')");
        } else {
            showShortToast("上传失败");
        }
    }

    private void updateLoadingState(Integer state) {
        // State 2 shows the progress dialog; any other value dismisses it.
        if (state == 2) {
            showProgress(false);
        } else {
            dismissProgress();
        }
    }


    private View.OnClickListener backClickListener = (v) -> {
        if (webView.canGoBack()) {
            handleBack();
        } else {
            finish();
        }
    };

    private void updateTitle() {
        // Reads the title from the current history entry rather than a callback argument, so it
        // also works right after goBack; an empty title clears the text.
        WebBackForwardList list = webView.copyBackForwardList();
        WebHistoryItem item = list.getCurrentItem();
        if (item != null) {
            if (TextUtils.isEmpty(item.getTitle())) {
                titleView.setText("");
            } else {
                titleView.setText(item.getTitle());
            }
        }
    }

    private void handleBack() {
        if (goBackEnabled) {
            webView.goBack();
            updateTitle();
        } else {
            finish();
        }
    }


    private FaceCompareUtil4Appeal2 faceCompareUtil;

    /**
     * Blocks overlapping comparisons; set when one starts and cleared in onFaceCompareEvent.
     */
    private boolean faceCompareRunning;

    /**
     * Without a stored success photo the page gets "1" at once; otherwise the comparison starts
     * and the reply comes from onFaceCompareEvent.
     */
    @JavascriptInterface
    public void compareImage(String callbackId) {
        runOnUiThread(() -> {
            if (UserInfoSession.hasSuccessPhoto()) {
                if (faceCompareUtil == null) {
                    faceCompareUtil = new FaceCompareUtil4Appeal2(apiRepository);
                }
                // A call made while a comparison runs is dropped with no reply to its callback id.
                if (faceCompareRunning) {
                    return;
                }
                faceCompareRunning = true;
                compareId = callbackId;
                showProgress(false);
                faceCompareUtil.start(UserInfoSession.getSuccessPhoto(), callbackId);
            } else {
                webView.loadUrl("javascript:ZGEventHandler.callBack('" + callbackId + "','" + "1" + "')");
            }
        });
    }

    @JavascriptInterface
    public void exit() {
        runOnUiThread(this::finish);
    }

    @JavascriptInterface
    public void getUserInfo(String callbackId) {
        runOnUiThread(() -> {
            String userJsonStr = JsonUtils.toJson(UserInfoSession.getCurrentUser());
            if (userJsonStr != null) {
                // Backslashes are doubled before quotes are escaped so the JSON fits in the
                // single-quoted JavaScript literal; for example it's becomes it\'s, and doing
                // quotes first would double the added backslash. A null result reaches the page as
                // the text null.
                userJsonStr = userJsonStr.replace("\\", "\\\\").replace("'", "\\'");
            }
            webView.loadUrl("javascript:ZGEventHandler.callBack('" + callbackId + "','" + userJsonStr + "')");
        });
    }

    @JavascriptInterface
    public void goTicketPage(String enrollId) {
        runOnUiThread(() -> {
            if (CommonUtils.isLoggedIn()) {
                if (AuthUtil.isOfficialAuthSubmitted()) {
                    TicketActivity.start(this, enrollId);
                } else {
                    ToastUtils.showLong("个人信息认证中，请稍后再试");
                }
            } else {
                LoginActivity.start(this);
            }

        });
    }

    @JavascriptInterface
    public void launchAuth(String callbackId) {
        runOnUiThread(() -> IdAuthActivity.launchWithUrl(this, false, callbackId));
    }

    @JavascriptInterface
    public void launchLogin() {
        runOnUiThread(() -> LoginActivity.start(this));
    }

    @JavascriptInterface
    public void launchOrderList() {
        runOnUiThread(() -> OrderActivity.start(this));
    }

    @JavascriptInterface
    public void launchOrderPayPage(String orderJson) {
        // Parsed on the bridge thread; the activity closes right after starting the payment
        // screen.
        Order order = JsonUtils.fromJson(orderJson, Order.class);
        runOnUiThread(() -> {
            EnrollPayActivity.start(this, order);
            finish();
        });
    }


    /**
     * Request code 80 routes the pick back to onActivityResult; if no app handles the intent the
     * exception is only printed and the callback stays held.
     */
    private void openFileChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        try {
            startActivityForResult(Intent.createChooser(i, "上传文件"), 80);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For 80, OK sends a one-element array (its element null when no data), canceled sends
        // null, and any other result code leaves the callback held.
        if (requestCode == 80) {
            if (resultCode == RESULT_OK) {
                if (filePathCallback != null) {
                    Uri result = data == null ? null : data.getData();
                    filePathCallback.onReceiveValue(new Uri[]{result});
                    filePathCallback = null;
                }
            } else if (resultCode == RESULT_CANCELED) {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        } else if (requestCode == 32 && data != null) {
            String imagePath = data.getStringExtra("selectedImagePath");
            viewModel.loadPageData(imagePath, pictureType);
        }
    }

    private void showWebView() {
        webContainer.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    private void showErrorView() {
        webContainer.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Created once and reused; cleared only when dismissed while showing.
     */
    private Dialog sessionDialog;

    private void dismissSessionDialog() {
        if (sessionDialog != null && sessionDialog.isShowing()) {
            sessionDialog.dismiss();
            sessionDialog = null;
        }
    }

    private void showSessionInvalidDialog() {
        if (sessionDialog == null) {
            // Either button posts TokenInvalidateProxyEvent and closes this screen; only
            // confirming also opens login.
            CommonDialog builder = new CommonDialog(this, R.string.login_expired_tip, (dlg, confirmed) -> {
                EventBus.getDefault().post(new TokenInvalidateProxyEvent());
                if (confirmed) {
                    LoginActivity.start(this);
                }
                finish();
            });
            builder.setPositiveText(R.string.go_to_login);
            builder.setNegativeText(R.string.get_other_point);
            sessionDialog = builder;
        }
        sessionDialog.show();

    }

    /**
     * Writes three localStorage entries in one script: the token under hbyx_grade_NativeId, an org
     * value and the account role.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void injectLocalStorage() {
        // Only pages on the start URL's origin receive these entries.
        if (!isStartOrigin(webView.getUrl())) {
            return;
        }
        final String key = String.format("%s_grade_NativeId", "hbyx");
        final String value = CommonUtils.getToken();
        Map<String, String> localStorage = new HashMap<>(3);
        localStorage.put(key, value);
        localStorage.put("hbyx_grade_org", "21188075522202009676dfd1c0522d42");
        localStorage.put("accountRole", "EXAMINEE");
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : localStorage.entrySet()) {
            builder.append("window.localStorage.setItem('" + entry.getKey() + "','" + entry.getValue() + "');");
        }
        webView.evaluateJavascript(builder.toString(), null);
    }

    private boolean isStartOrigin(String url) {
        String startUrl = getIntent().getStringExtra("url");
        if (url == null || startUrl == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri start = Uri.parse(startUrl);
        return TextUtils.equals(target.getScheme(), start.getScheme())
                && TextUtils.equals(target.getHost(), start.getHost())
                && target.getPort() == start.getPort();
    }


    @JavascriptInterface
    public void showPictureSelector(String pictureType, String callbackId) {
        // Both fields are set on the bridge thread before the selector opens; "ID-photo" picks
        // OFFICIAL_PHOTO and any other type H5_IMAGE.
        this.callbackId = callbackId;
        this.pictureType = pictureType;
        runOnUiThread(() -> {
            if (TextUtils.equals(pictureType, "ID-photo")) {
                ImageSelectorActivity.start(this, ImageType.OFFICIAL_PHOTO);
            } else {
                ImageSelectorActivity.start(this, ImageType.H5_IMAGE);
            }
        });


    }

    @JavascriptInterface
    public void zgLog(String log) {
        runOnUiThread(() -> Logger.logInfo(log));
    }

    @JavascriptInterface
    public void sessionInvalid() {
        runOnUiThread(() -> showSessionInvalidDialog());

    }

    @JavascriptInterface
    public void refreshNativeUserinfo() {
        runOnUiThread(() -> EventBus.getDefault().post(new RefreshTokenEvent()));
    }


    /**
     * Replies to compareId with "1" when a face image path came back and "0" when it is empty,
     * after clearing the running flag and the progress dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFaceCompareEvent(FaceCompareEvent event) {
        faceCompareRunning = false;
        dismissProgress();
        String callbackValue = TextUtils.isEmpty(event.faceImagePath) ? "0" : "1";
        webView.loadUrl("javascript:ZGEventHandler.callBack('" + compareId + "','" + callbackValue + "')");
    }

    /**
     * Loads the event's URL into this WebView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUrlReloadEvent(UrlReloadEvent event) {
        webView.loadUrl(event.getUrl());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key with history goes through handleBack; otherwise the default handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean useEventBus() {
        // Turns on EventBus so the two @Subscribe methods receive events.
        return true;
    }

    @Override
    protected void onDestroy() {
        if (faceCompareUtil != null) {
            faceCompareUtil.destroy();
        }
        if (webView != null) {
            // The WebView is detached from its container before teardown; errors during teardown
            // are printed so the dialog dismissal and super.onDestroy still run.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            try {
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearView();
                webView.removeAllViews();

                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dismissSessionDialog();
        super.onDestroy();
    }
}
