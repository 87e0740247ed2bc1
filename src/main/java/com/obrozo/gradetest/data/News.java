/*
 * Holds one news record: its text, link, logo URL, counters, type, sort position, tag, module,
 * organization and publish time. Each getter returns its field unchanged and each setter
 * overwrites it without checking the value.
 */
package com.obrozo.gradetest.data;

public class News {
    /**
     * collectCount, respectCount, newsType and sort are boxed Integer values. They read as null
     * when absent, and unboxing a null one into an int throws NullPointerException.
     */
    private Integer collectCount;

    private String content;

    private String link;

    private String logoUrl;

    /**
     * Unlike the other counters, lookCount is a String. It cannot be added to or compared
     * numerically without parsing it first.
     */
    private String lookCount;

    private String module;

    private String newsId;

    private Integer newsType;

    private String organizationId;

    /**
     * publishTime is kept as text; no date parsing or format check happens here.
     */
    private String publishTime;

    private Integer respectCount;

    /**
     * sort is only stored; this class never orders anything by it.
     */
    private Integer sort;

    private String tag;

    private String title;

    public Integer getCollectCount() {
        return collectCount;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getLookCount() {
        return lookCount;
    }

    public String getModule() {
        return module;
    }

    public String getNewsId() {
        return newsId;
    }

    public Integer getNewsType() {
        return newsType;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public Integer getRespectCount() {
        return respectCount;
    }

    public Integer getSort() {
        return sort;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public void setCollectCount(Integer collectCount) {
        this.collectCount = collectCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setLookCount(String lookCount) {
        this.lookCount = lookCount;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setNewsType(Integer newsType) {
        this.newsType = newsType;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setRespectCount(Integer respectCount) {
        this.respectCount = respectCount;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
