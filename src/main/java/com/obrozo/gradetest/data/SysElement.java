/*
 * A display element that also feeds a banner loader through BannerEntry<String>. getBannerPath
 * hands the banner elementUrl, and getIndicatorText hands it described. The remaining fields, such
 * as link, linkType, h5url and newsInfo, are carried only for callers to read. The numeric fields
 * are boxed Integers and may be null.
 */
package com.obrozo.gradetest.data;

import com.geek.banner.loader.BannerEntry;

public class SysElement implements BannerEntry<String> {

    private String described;
    private String elementId;
    /**
     * Boxed, so it can be null; assigning it to an int throws a NullPointerException. The same
     * applies to location and sort.
     */
    private Integer elementType;
    private String elementUrl;
    private String h5url;
    private String link;
    private String linkType;
    private Integer location;
    private News newsInfo;
    private String organizationId;
    private Integer sort;
    private String title;

    public String getDescribed() {
        return described;
    }

    public String getElementId() {
        return elementId;
    }

    public Integer getElementType() {
        return elementType;
    }

    public String getElementUrl() {
        return elementUrl;
    }

    public String getH5url() {
        return h5url;
    }

    public String getLink() {
        return link;
    }

    public String getLinkType() {
        return linkType;
    }

    public Integer getLocation() {
        return location;
    }

    public News getNewsInfo() {
        return newsInfo;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public Integer getSort() {
        return sort;
    }

    public String getTitle() {
        return title;
    }

    public void setDescribed(String described) {
        this.described = described;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public void setElementType(Integer elementType) {
        this.elementType = elementType;
    }

    public void setElementUrl(String elementUrl) {
        this.elementUrl = elementUrl;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public void setLocation(Integer location) {
        this.location = location;
    }

    public void setNewsInfo(News newsInfo) {
        this.newsInfo = newsInfo;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The indicator caption is the described field, not title.
     */
    @Override
    public String getIndicatorText() {
        return described;
    }

    /**
     * The image the banner loads is elementUrl; a null value is passed through unchanged.
     */
    @Override
    public String getBannerPath() {
        return elementUrl;
    }
}
