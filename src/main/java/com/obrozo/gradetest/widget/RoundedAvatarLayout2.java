package com.obrozo.gradetest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obrozo.gradetest.R;

/**
 * Avatar of the profile screen with a "change photo" action below it and a verified tag; taps
 * on the avatar and on the action go to the Callback.
 */
public class RoundedAvatarLayout2 extends FrameLayout {

    private final ImageView avatarView;
    private Callback callback;
    private String avatarUrl;

    public RoundedAvatarLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_rounded_avatar2, this, true);
        avatarView = findViewById(R.id.iv_avatar);
        avatarView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onAvatarClick(avatarUrl);
            }
        });
        findViewById(R.id.tv_action).setOnClickListener(v -> {
            if (callback != null) {
                callback.onActionClick();
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * @param verified true shows the verified tag on the avatar
     */
    public void loadAvatar(String url, boolean verified) {
        this.avatarUrl = url;
        Glide.with(this).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.bg_rounded_avatar))
                .into(avatarView);
        findViewById(R.id.tv_auth_tag).setVisibility(verified ? VISIBLE : GONE);
    }

    public interface Callback {
        void onAvatarClick(String avatarUrl);

        void onActionClick();
    }
}
