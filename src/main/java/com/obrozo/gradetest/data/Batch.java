/*
 * Serializable batch record that also serves as a multi-type list item through MultiItemEntity,
 * whose getItemType returns the stored itemType. Equality and hashing use only batchId,
 * countDownTime and itemType. Two batches that differ only in name, image, enrolment times or
 * residence flag therefore compare equal.
 */
package com.obrozo.gradetest.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.Objects;

public class Batch implements Serializable, MultiItemEntity {

    private static final long serialVersionUID = -4413307484365314479L;

    private String batchId;
    private String batchImageUrl;
    private String batchName;
    private String enrollEndTime;
    private String enrollStartTime;
    private int countDownTime;
    private int itemType;
    private int needResidencePermit;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requiring the exact class means an instance of any subclass never equals a Batch, even
        // when the fields match.
        if (obj == null || obj.getClass() != Batch.class) {
            return false;
        } else {
            Batch temp = (Batch) obj;
            return countDownTime == temp.countDownTime &&
                    itemType == temp.itemType &&
                    Objects.equals(batchId, temp.batchId);
        }
    }

    public String getBatchId() {
        return batchId;
    }

    public String getBatchImageUrl() {
        return batchImageUrl;
    }

    public String getBatchName() {
        return batchName;
    }

    public int getCountDownTime() {
        return countDownTime;
    }

    public String getEnrollEndTime() {
        return enrollEndTime;
    }

    public String getEnrollStartTime() {
        return enrollStartTime;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public int getNeedResidencePermit() {
        return needResidencePermit;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the three fields that equals compares, so equal batches share a hash
        // code.
        return Objects.hash(batchId, countDownTime, itemType);
    }

    /**
     * Because countDownTime feeds equals and hashCode, changing it alters how the batch is matched
     * in hashed collections.
     */
    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
