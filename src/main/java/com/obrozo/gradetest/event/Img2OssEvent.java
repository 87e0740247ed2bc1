package com.obrozo.gradetest.event;

import com.obrozo.gradetest.data.ImageType;

/**
 * Posted when a picked image has been uploaded to OSS: imageUrl is the local image to show,
 * ossPath the uploaded object path to store.
 */
public class Img2OssEvent {

    private final ImageType imageType;
    private final String imageUrl;
    private final String ossPath;

    public Img2OssEvent(ImageType imageType, String imageUrl, String ossPath) {
        this.imageType = imageType;
        this.imageUrl = imageUrl;
        this.ossPath = ossPath;
    }

    public ImageType getImageType() {
        return imageType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOssPath() {
        return ossPath;
    }
}
