/*
 * Custom RelativeLayout that draws playback controls over a TextureView and passes taps on to the
 * player as PlayerEvent posts on the default EventBus, instead of driving playback itself. The
 * full_screen attribute picks one of two layouts at inflation; only the full-screen one has a top
 * bar and return button. Player code pushes state back in through the PlayerViewItf methods, which
 * set the play/pause and start/end icons, the time labels and the progress bar. Every touch
 * refreshes lastTouchAt, and one RxJava interval held in disposable hides the panel after five
 * idle seconds. Button clicks and texture taps share one 500 ms debounce.
 */
package com.obrozo.gradetest.zego.videoplay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.event.PlayerEvent;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.gradetest.widget.VideoProgress2;
import com.obrozo.lib.log.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class VideoView extends RelativeLayout implements PlayerViewItf {

    /**
     * The value is in milliseconds (5000). It is both the interval's initial delay and the idle
     * gap after which the panel is hidden.
     */
    private final int PANEL_SHOW_SECONDS = 5 * 1000;
    private final String TAG = VideoView.class.getSimpleName();
    /**
     * Compared with the squared distance between the down and up points, so a move of 3 px by 3 px
     * (9 + 9 = 18 > 16) is not treated as a play/pause tap.
     */
    private final int MOVE_LIMIT_SQUARE = 16;//边长超过4，屏蔽二次暂停/播放操作

    private ImageView playPauseIv;
    private TextureView textureView;
    private TextView curTv;
    private TextView totalTv;
    private ImageView enterExitIv;
    private TextView downloadV;
    private VideoProgress2 videoProgress;

    private View topLayout;

    private View returnIv;

    private boolean land;
    private boolean fullScreen;
    private boolean hideEnterExitIcon;
    private boolean isOnlineSource;

    private ImageView bufferIv;
    private ImageView startEndIv;
    private View panelLayout;

    /**
     * Non-null only while the auto-hide interval runs, so changeTouchTime starts at most one
     * interval. It is disposed on detach and whenever the state is reloaded.
     */
    private Disposable disposable;
    /**
     * Time of the most recent dispatched touch, read by the running interval to decide when to
     * hide the panel.
     */
    private long lastTouchAt;

    /**
     * Time of the last accepted click for the 500 ms debounce in clickable(), shared by the
     * buttons and the texture tap.
     */
    private long lastClickAt;

    private float actionDownX, actionDownY;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Only accepted calls move lastClickAt, so repeated taps stay blocked until 500 ms after the
     * last accepted one. For example, if a tap is accepted at 1000, a call at 1400 is rejected and
     * a call at 1600 is accepted.
     */
    private boolean clickable() {
        long now = System.currentTimeMillis();
        if (now - lastClickAt <= 500) {
            return false;
        }
        lastClickAt = System.currentTimeMillis();
        return true;
    }

    /**
     * Prints unpadded minutes and two-digit seconds: 125 gives "2:05" and 3700 gives "61:40",
     * since minutes are not folded into hours. Zero or negative input gives "0:00".
     */
    private String getTimeText(long totalSeconds) {
        if (totalSeconds <= 0) return "0:00";
        String text = StringUtil.format2("%d", totalSeconds / 60);
        long seconds = totalSeconds % 60;
        return StringUtil.format2("%s:%s", text,
                seconds < 10 ? StringUtil.format2("0%d", seconds) : StringUtil.format2("%d", seconds));
    }

    private void init(AttributeSet attrs) {
        //读取自定义属性
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.VideoView);
        land = typedArray.getBoolean(R.styleable.VideoView_land, false);
        fullScreen = typedArray.getBoolean(R.styleable.VideoView_full_screen, false);
        hideEnterExitIcon = typedArray.getBoolean(R.styleable.VideoView_hide_enter_exit_icon, false);
        isOnlineSource = typedArray.getBoolean(R.styleable.VideoView_is_online_source, false);
        typedArray.recycle();

        if (fullScreen) {
            LayoutInflater.from(getContext()).inflate(R.layout.view_video_full_screen, this, true);
            topLayout = findViewById(R.id.top_layout);
            returnIv = findViewById(R.id.iv_return);
            // A null listener still makes the view clickable, so taps on the top bar and panel are
            // consumed there and do not reach the texture underneath.
            returnIv.setOnClickListener(null);
            topLayout.setOnClickListener(null);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.view_video3, this, true);
        }
        startEndIv = findViewById(R.id.iv_start_end);
        panelLayout = findViewById(R.id.panel_layout);
        // the screens give this view the same id, so the search starts below it (texture first)
        textureView = getChildAt(0).findViewById(R.id.video_view);
        videoProgress = findViewById(R.id.video_progress);
        playPauseIv = findViewById(R.id.iv_play_pause);
        curTv = findViewById(R.id.tv_cur);
        totalTv = findViewById(R.id.tv_total);
        enterExitIv = findViewById(R.id.iv_enter_exit);
        bufferIv = findViewById(R.id.iv_buffer);
        // The loading animation is loaded once here; showBuffering only toggles visibility
        // afterwards.
        Glide.with(getContext()).load(R.drawable.loading3).into(bufferIv);

        if (hideEnterExitIcon) enterExitIv.setVisibility(GONE);
        if (isOnlineSource) {
            // Looked up only for online sources, so downloadV stays null otherwise. Its clicks go
            // through the same debounced listener.
            downloadV = findViewById(R.id.tv_download);
            downloadV.setVisibility(VISIBLE);
            downloadV.setOnClickListener(clickListener);
        }

        // Taps on the video use a touch listener rather than a click listener so the down-to-up
        // movement can be checked before toggling.
        textureView.setOnTouchListener(onTouchListener);
        playPauseIv.setOnClickListener(clickListener);
        startEndIv.setOnClickListener(clickListener);
        if (!hideEnterExitIcon) enterExitIv.setOnClickListener(clickListener);
        panelLayout.setOnClickListener(null);

        curTv.setText(getTimeText(0));
        totalTv.setText(getTimeText(0));
    }

    /**
     * The view does not change its own icons here; they change only when the player calls
     * onPlayPause or onStartEnd back.
     */
    private void toStartPause() {
        EventBus.getDefault().post(new PlayerEvent(1));
    }

    /**
     * Always refreshes lastTouchAt; if an interval is already running, nothing else happens and
     * that interval just sees the later time. Otherwise this shows the panel and starts ticks at
     * 5000 ms, then every 500 ms on the main thread. With touches at t=0 and t=3000, the tick at
     * 5000 sees a gap of 2000, and the tick at 8000 sees a gap of 5000 and hides the panel.
     */
    public void changeTouchTime() {
        lastTouchAt = System.currentTimeMillis();
        if (disposable != null) return;
        panelLayout.setVisibility(VISIBLE);
        if (topLayout != null) topLayout.setVisibility(VISIBLE);
        Observable.interval(PANEL_SHOW_SECONDS, 500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    private void end() {
                        disposable = null;
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored when subscribing, before changeTouchTime returns, so an immediate
                        // second call already sees a running interval.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        long now = System.currentTimeMillis();
                        long gap = now - lastTouchAt;
                        if (gap >= PANEL_SHOW_SECONDS) {
                            Logger.logInfo(StringUtil.format2("%s dismiss at %d", TAG, System.currentTimeMillis() % 60000));
                            // Hiding, disposing and clearing the field together let the next touch
                            // take the branch that shows the panel and starts a fresh interval.
                            showHidePanel(false);
                            disposable.dispose();
                            end();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        end();
                    }

                    @Override
                    public void onComplete() {
                        end();
                    }
                });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for touches anywhere in this view, children included, before the normal dispatch.
        changeTouchTime();
        return super.dispatchTouchEvent(ev);
    }

    private OnClickListener clickListener = v -> {
        // Both the start/end overlay and the play/pause button post the same event; enter/exit
        // posts PlayerEvent(4).
        if (!clickable()) return;
        int id = v.getId();
        switch (id) {
            case R.id.iv_start_end:
            case R.id.iv_play_pause:
                toStartPause();
                break;
            case R.id.iv_enter_exit:
                EventBus.getDefault().post(new PlayerEvent(4));
                break;
        }
    };

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true on ACTION_DOWN is what lets the texture receive the rest of the
            // gesture, including ACTION_UP.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                actionDownX = event.getX();
                actionDownY = event.getY();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // A tap counts only if it passes the debounce and moved no more than the limit;
                // any other up event returns false.
                if (clickable()) {
                    if (Math.pow(actionDownX - event.getX(), 2) + Math.pow(actionDownY - event.getY(), 2) <= MOVE_LIMIT_SQUARE) {
                        actionDownX = event.getX();
                        actionDownY = event.getY();
                        toStartPause();
                        return true;
                    }
                }
            }
            return false;
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching shows the panel and starts the auto-hide timer.
        changeTouchTime();
    }

    @Override
    public TextureView getTextureView() {
        return textureView;
    }


    @Override
    public void loadPrePlayerViewState(long cur, long total, boolean isPlaying) {
        // A paused player sitting at 0 or at the end gets the start/end overlay.
        if (!isPlaying && (cur == 0 || cur == total)) {
            onStartEnd(true);
            isPlaying = false;
        }
        onPlayPause(isPlaying);

        curTv.setText(getTimeText(cur));
        totalTv.setText(getTimeText(total));
        if (total == 0) {
            videoProgress.setProgress(0);
        } else {
            // Integer percent; for example, cur 30 and total 120 gives 25. A zero total is handled
            // above to avoid dividing by zero.
            videoProgress.setProgress((int) (cur * 100 / total));
        }
        // Disposing first forces changeTouchTime down the path that shows the panel and starts a
        // new interval, rather than only refreshing the timestamp.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        changeTouchTime();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void onEnterFullScreen(boolean ef) {
        // When the icon is hidden its image is left unchanged.
        if (hideEnterExitIcon) return;
        if (ef) {
            enterExitIv.setImageResource(R.drawable.exit_full_screen);
        } else {
            enterExitIv.setImageResource(R.drawable.enter_full_screen);
        }
    }

    @Override
    public void onPlayPause(boolean start) {
        // onPlayPause(true) calls onStartEnd(false), and onStartEnd(true) calls
        // onPlayPause(false); neither branch calls back the branch that called it, so there is no
        // cycle.
        if (start) {
            onStartEnd(false);
            playPauseIv.setImageResource(R.drawable.zego_pause);
        } else {
            playPauseIv.setImageResource(R.drawable.zego_play);
        }
    }

    @Override
    public void onSeek(long cur, long total) {
        if (total == 0) {
            videoProgress.setProgress(0);
        } else {
            // Truncated percent, so only cur >= total reaches 100 and brings up the start/end
            // overlay, which also sets the play icon and hides buffering.
            int progress = (int) (100 * cur / total);
            videoProgress.setProgress(progress);
            if (progress >= 100) {
                onStartEnd(true);
            }
        }
        curTv.setText(getTimeText(cur));
        totalTv.setText(getTimeText(total));

    }

    @Override
    public void onStartEnd(boolean shouldShow) {
        if (shouldShow) {
            startEndIv.setVisibility(VISIBLE);
            onPlayPause(false);
            showBuffering(false);
        } else {
            startEndIv.setVisibility(GONE);
        }
    }

    /**
     * Resets the controls to a not-started state and restarts the panel timer, in the same way as
     * loadPrePlayerViewState.
     */
    @Override
    public void onDataSourceChanged(long total) {
        onStartEnd(true);
        onPlayPause(false);
        showBuffering(false);
        curTv.setText(getTimeText(0));
        totalTv.setText(getTimeText(total));
        videoProgress.setProgress(0);

        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }

        changeTouchTime();
    }

    /**
     * Only stores the flag. The layout chosen in init stays as it is; the flag is read by
     * setReturnIvClickListener.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setLand(boolean land) {
        // Does nothing with the non-full-screen layout, which has no top bar. Passing false only
        // stores the flag and leaves the padding as it is.
        if (topLayout == null) return;
        this.land = land;
        if (this.land) {
            topLayout.setPadding(0, 0, 0, 0);
            invalidate();
        }
    }

    @Override
    public void setReady(boolean ready) {
        // While not ready the texture is transparent and disabled, so its touch listener does not
        // run and no play/pause event is posted.
        textureView.setAlpha(ready ? 1 : 0);
        int visibility = ready ? VISIBLE : GONE;
        startEndIv.setVisibility(visibility);
        panelLayout.setVisibility(visibility);
        textureView.setEnabled(ready);
    }

    public void setReturnIvClickListener(OnClickListener listener) {
        if (!fullScreen) return;
        if (returnIv != null) returnIv.setOnClickListener(listener);
    }

    @Override
    public void showBuffering(boolean shouldShow) {
        bufferIv.setVisibility(shouldShow ? VISIBLE : GONE);
    }

    @Override
    public void showHidePanel(boolean shouldShow) {
        if (shouldShow) {
            panelLayout.setVisibility(VISIBLE);
            if (topLayout != null) topLayout.setVisibility(VISIBLE);
        } else {
            panelLayout.setVisibility(GONE);
            if (topLayout != null) topLayout.setVisibility(GONE);
        }
    }

    @Override
    public void updateTotal(long total) {
        totalTv.setText(getTimeText(total));
    }

}
