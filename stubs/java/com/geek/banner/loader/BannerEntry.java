// Stand-in for GeekBanner (com.geek.banner, not served here): only the members the app calls.
package com.geek.banner.loader;

/**
 * One banner page: what to load, and its indicator text.
 */
public interface BannerEntry<T> {
    T getBannerPath();

    String getIndicatorText();
}
