/*
 * Lists the kinds of image the app handles. Each entry fixes a role string, a display name, a
 * file-name prefix, a size limit flag with its size, and the sources it may come from. All values
 * are set at construction and can only be read.
 */
package com.obrozo.gradetest.data;

public enum ImageType {
    OFFICIAL_PHOTO("ID-photo", "证件照", "official_photo", true, 10, SelectType.ALL),
    /**
     * Entries that don't limit size use Long.MAX_VALUE as imgSize, so a size check against it
     * passes for any long value. Only OFFICIAL_PHOTO sets limitImgSize to true, with an imgSize of
     * 10.
     */
    H5_IMAGE("exam-data", "H5图片", "web_image", false, Long.MAX_VALUE, SelectType.ALL),
    RP_ID_CARD_FRONT("ID-photo", "实人认证证件照", "rp_id_card_front", false, Long.MAX_VALUE, SelectType.ALL),
    /**
     * This is the only entry restricted to CAMERA; every other entry allows ALL.
     */
    RP_SELF_PORTRAIT("ID-photo", "实人认证自拍照", "rp_self_portrait", false, Long.MAX_VALUE, SelectType.CAMERA),
    PAINT_HANDWRITING("ID-photo", "书画科目", "paint_handwriting", false, Long.MAX_VALUE, SelectType.ALL);

    private final String roleType;
    private final String name;
    private final String fileNamePrefix;
    private final boolean limitImgSize;
    private final long imgSize;
    private final SelectType selectType;

    ImageType(String roleType, String name, String fileNamePrefix, boolean limitImgSize, long imgSize, SelectType selectType) {
        this.roleType = roleType;
        this.name = name;
        this.fileNamePrefix = fileNamePrefix;
        this.limitImgSize = limitImgSize;
        this.imgSize = imgSize;
        this.selectType = selectType;
    }

    public String getFileNamePrefix() {
        return fileNamePrefix;
    }

    public long getImgSize() {
        return imgSize;
    }

    public String getName() {
        return name;
    }

    public String getRoleType() {
        return roleType;
    }

    public SelectType getSelectType() {
        return selectType;
    }

    public boolean isLimitImgSize() {
        return limitImgSize;
    }

    public enum SelectType {
        GALLERY, CAMERA, ALL
    }
}
