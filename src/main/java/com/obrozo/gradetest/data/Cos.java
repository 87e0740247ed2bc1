/*
 * Parcelable holder for a bucket, endpoint, region and resource, together with a temporary secret
 * id, a secret key, a token and three long time values. The only constructor is protected and
 * takes a Parcel, and CREATOR calls it when unparcelling. Parcel reading and writing follow an
 * order different from the field declarations, so the two lists must be edited together.
 */
package com.obrozo.gradetest.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Cos implements Parcelable {

    private String bucket;
    private String tmpSecretId;
    private String tmpSecretKey;
    private String token;
    private String endpoint;
    private String region;
    private String resource;
    private long startAt;
    private long endAt;
    private long expireDuration;

    /**
     * Reads the strings bucket, endpoint, region, resource, tmpSecretId, tmpSecretKey and token,
     * then the longs startAt, expireDuration and endAt, matching writeToParcel. Note that
     * expireDuration sits between the two timestamps.
     */
    protected Cos(Parcel in) {
        bucket = in.readString();
        endpoint = in.readString();
        region = in.readString();
        resource = in.readString();
        tmpSecretId = in.readString();
        tmpSecretKey = in.readString();
        token = in.readString();
        startAt = in.readLong();
        expireDuration = in.readLong();
        endAt = in.readLong();
    }

    public String getBucket() {
        return bucket;
    }

    public long getEndAt() {
        return endAt;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public long getExpireDuration() {
        return expireDuration;
    }

    public String getRegion() {
        return region;
    }

    public String getResource() {
        return resource;
    }

    public long getStartAt() {
        return startAt;
    }

    public String getTmpSecretId() {
        return tmpSecretId;
    }

    public String getTmpSecretKey() {
        return tmpSecretKey;
    }

    public String getToken() {
        return token;
    }

    /**
     * newArray allocates an array of nulls; createFromParcel delegates to the protected
     * constructor above.
     */
    public static final Creator<Cos> CREATOR = new Creator<Cos>() {
        @Override
        public Cos createFromParcel(Parcel in) {
            return new Cos(in);
        }

        @Override
        public Cos[] newArray(int size) {
            return new Cos[size];
        }
    };

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setEndAt(long endAt) {
        this.endAt = endAt;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setExpireDuration(long expireDuration) {
        this.expireDuration = expireDuration;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setStartAt(long startAt) {
        this.startAt = startAt;
    }

    public void setTmpSecretId(String tmpSecretId) {
        this.tmpSecretId = tmpSecretId;
    }

    public void setTmpSecretKey(String tmpSecretKey) {
        this.tmpSecretKey = tmpSecretKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the read order exactly. Swapping two writes of the same type would exchange
        // values on the reading side rather than fail; for example, writing endAt before
        // expireDuration would load the end time into expireDuration.
        dest.writeString(bucket);
        dest.writeString(endpoint);
        dest.writeString(region);
        dest.writeString(resource);
        dest.writeString(tmpSecretId);
        dest.writeString(tmpSecretKey);
        dest.writeString(token);
        dest.writeLong(startAt);
        dest.writeLong(expireDuration);
        dest.writeLong(endAt);
    }
}
