/*
 * Pairs one banner/tab data object with one News item. Both are null until set and are returned as
 * stored.
 */
package com.obrozo.gradetest.data;

public class IndexData {
    private BannerTabData bannerTabData;
    private News news;

    public BannerTabData getBannerTabData() {
        return bannerTabData;
    }

    public News getNews() {
        return news;
    }

    public void setBannerTabData(BannerTabData bannerTabData) {
        this.bannerTabData = bannerTabData;
    }

    public void setNews(News news) {
        this.news = news;
    }
}
