// Stand-in for GeekBanner (com.geek.banner, not served here): only the members the app calls.
package com.geek.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Creates the view of a banner page and loads an entry into it.
 */
public interface BannerLoader<T, V extends View> {
    V createView(Context context, int position);

    void loadView(Context context, BannerEntry entry, int position, V view);
}
