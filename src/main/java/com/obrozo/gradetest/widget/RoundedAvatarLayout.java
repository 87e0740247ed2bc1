package com.obrozo.gradetest.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obrozo.gradetest.R;

/**
 * Round avatar: loads an image path or URL cropped to a circle; an empty path shows the default
 * avatar.
 */
public class RoundedAvatarLayout extends FrameLayout {

    private final ImageView avatarView;

    public RoundedAvatarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        avatarView = new ImageView(context);
        addView(avatarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAvatar(String path) {
        setAvatar(path, false);
    }

    /**
     * @param refresh true skips the caches, for a photo that replaced the one under the same path
     */
    public void setAvatar(String path, boolean refresh) {
        if (TextUtils.isEmpty(path)) {
            Glide.with(this).clear(avatarView);
            avatarView.setImageResource(R.drawable.bg_rounded_avatar);
            return;
        }
        RequestOptions options = RequestOptions.circleCropTransform()
                .placeholder(R.drawable.bg_rounded_avatar)
                .error(R.drawable.bg_rounded_avatar);
        if (refresh) {
            options = options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        Glide.with(this).load(path).apply(options).into(avatarView);
    }
}
