/*
 * Carries bucket, endpoint, local endpoint, region and resource strings together with a nested
 * AssumeRoleResponse, and lets the whole tree pass between Android components as a Parcelable. Oss
 * owns an AssumeRoleResponse, which owns an AssumedRoleUser and a Credentials object. Each class
 * writes its fields to a Parcel in a fixed order, and its protected Parcel constructor reads them
 * back in exactly that order. Nested objects go through writeParcelable and readParcelable, so
 * each nested CREATOR is what rebuilds them. All fields are plain mutable values with no
 * validation, and any of them may be null.
 */
package com.obrozo.gradetest.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Root of the Parcelable tree: the nested response is written first, then the five strings. An Oss
 * parcel therefore holds one parcelable entry followed by five string entries, six in all.
 */
public class Oss implements Parcelable {

    /**
     * May be null. writeParcelable records a null marker and readParcelable then returns null, so
     * a missing response survives a round trip.
     */
    private AssumeRoleResponse assumeRoleResponse;
    private String bucket;
    private String endpoint;
    private String localEndpoint;
    private String regionId;
    private String resource;

    public AssumeRoleResponse getAssumeRoleResponse() {
        return assumeRoleResponse;
    }

    public String getBucket() {
        return bucket;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getLocalEndpoint() {
        return localEndpoint;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getResource() {
        return resource;
    }

    public void setAssumeRoleResponse(AssumeRoleResponse assumeRoleResponse) {
        this.assumeRoleResponse = assumeRoleResponse;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setLocalEndpoint(String localEndpoint) {
        this.localEndpoint = localEndpoint;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    /**
     * The temporary-role result. It writes its two nested objects before requestId, which is not
     * the field declaration order, so the reader must follow writeToParcel and not the field list.
     */
    public static class AssumeRoleResponse implements Parcelable {

        private String requestId;
        private AssumedRoleUser assumedRoleUser;
        private Credentials credentials;

        public String getRequestId() {
            return requestId;
        }

        public AssumedRoleUser getAssumedRoleUser() {
            return assumedRoleUser;
        }

        public Credentials getCredentials() {
            return credentials;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public void setAssumedRoleUser(AssumedRoleUser assumedRoleUser) {
            this.assumedRoleUser = assumedRoleUser;
        }

        public void setCredentials(Credentials credentials) {
            this.credentials = credentials;
        }

        public AssumeRoleResponse() {
        }


        /**
         * Returns 0 because no file descriptors are written. The same holds for every
         * describeContents in this file.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here is the wire format: assumedRoleUser, then credentials, then
            // requestId. The Parcel constructor below must read in this same sequence.
            dest.writeParcelable(this.assumedRoleUser, flags);
            dest.writeParcelable(this.credentials, flags);
            dest.writeString(this.requestId);
        }

        /**
         * Reads in the same order that writeToParcel wrote. Swapping any two reads would shift
         * every later value into the wrong field.
         */
        protected AssumeRoleResponse(Parcel in) {
            // The class loader of each nested type is passed so that readParcelable can find that
            // type's CREATOR.
            this.assumedRoleUser = in.readParcelable(AssumedRoleUser.class.getClassLoader());
            this.credentials = in.readParcelable(Credentials.class.getClassLoader());
            this.requestId = in.readString();
        }

        /**
         * The framework looks up this public static final CREATOR by name when it unparcels the
         * type. newArray only allocates an array of empty slots.
         */
        public static final Parcelable.Creator<AssumeRoleResponse> CREATOR = new Parcelable.Creator<AssumeRoleResponse>() {
            @Override
            public AssumeRoleResponse createFromParcel(Parcel source) {
                return new AssumeRoleResponse(source);
            }

            @Override
            public AssumeRoleResponse[] newArray(int size) {
                return new AssumeRoleResponse[size];
            }
        };
    }

    /**
     * Holds the role user's id and arn. arn is written before assumedRoleId, and the constructor
     * reads them in that order.
     */
    public static class AssumedRoleUser implements Parcelable {

        private String assumedRoleId;
        private String arn;

        public String getAssumedRoleId() {
            return assumedRoleId;
        }

        public String getArn() {
            return arn;
        }

        public void setAssumedRoleId(String assumedRoleId) {
            this.assumedRoleId = assumedRoleId;
        }

        public void setArn(String arn) {
            this.arn = arn;
        }

        public AssumedRoleUser() {
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.arn);
            dest.writeString(this.assumedRoleId);
        }

        /**
         * Mirrors writeToParcel: arn first, then assumedRoleId.
         */
        protected AssumedRoleUser(Parcel in) {
            this.arn = in.readString();
            this.assumedRoleId = in.readString();
        }

        public static final Parcelable.Creator<AssumedRoleUser> CREATOR = new Parcelable.Creator<AssumedRoleUser>() {
            @Override
            public AssumedRoleUser createFromParcel(Parcel source) {
                return new AssumedRoleUser(source);
            }

            @Override
            public AssumedRoleUser[] newArray(int size) {
                return new AssumedRoleUser[size];
            }
        };
    }

    /**
     * Holds four strings, written and read in declaration order: accessKeyId, accessKeySecret,
     * expiration, securityToken. expiration stays a raw string and is not parsed here.
     */
    public static class Credentials implements Parcelable {

        private String accessKeyId;
        private String accessKeySecret;
        private String expiration;
        private String securityToken;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getExpiration() {
            return expiration;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public void setAccessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
        }

        public void setAccessKeySecret(String accessKeySecret) {
            this.accessKeySecret = accessKeySecret;
        }

        public void setExpiration(String expiration) {
            this.expiration = expiration;
        }

        public void setSecurityToken(String securityToken) {
            this.securityToken = securityToken;
        }

        public Credentials() {
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.accessKeyId);
            dest.writeString(this.accessKeySecret);
            dest.writeString(this.expiration);
            dest.writeString(this.securityToken);
        }

        /**
         * Reads the four strings back in the order writeToParcel wrote them.
         */
        protected Credentials(Parcel in) {
            this.accessKeyId = in.readString();
            this.accessKeySecret = in.readString();
            this.expiration = in.readString();
            this.securityToken = in.readString();
        }

        public static final Parcelable.Creator<Credentials> CREATOR = new Parcelable.Creator<Credentials>() {
            @Override
            public Credentials createFromParcel(Parcel source) {
                return new Credentials(source);
            }

            @Override
            public Credentials[] newArray(int size) {
                return new Credentials[size];
            }
        };
    }

    /**
     * Empty constructor for building an instance through setters; every field starts as null.
     */
    public Oss() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested response goes first, so the Oss constructor must read it before any of the
        // strings.
        dest.writeParcelable(this.assumeRoleResponse, flags);
        dest.writeString(this.bucket);
        dest.writeString(this.endpoint);
        dest.writeString(this.localEndpoint);
        dest.writeString(this.regionId);
        dest.writeString(this.resource);
    }

    /**
     * Reads the nested response through AssumeRoleResponse's loader, then the five strings in the
     * order they were written: bucket, endpoint, localEndpoint, regionId, resource.
     */
    protected Oss(Parcel in) {
        this.assumeRoleResponse = in.readParcelable(AssumeRoleResponse.class.getClassLoader());
        this.bucket = in.readString();
        this.endpoint = in.readString();
        this.localEndpoint = in.readString();
        this.regionId = in.readString();
        this.resource = in.readString();
    }

    /**
     * Rebuilds an Oss from a parcel through the protected constructor. A nested response in that
     * parcel is rebuilt by the AssumeRoleResponse CREATOR.
     */
    public static final Parcelable.Creator<Oss> CREATOR = new Parcelable.Creator<Oss>() {
        @Override
        public Oss createFromParcel(Parcel source) {
            return new Oss(source);
        }

        @Override
        public Oss[] newArray(int size) {
            return new Oss[size];
        }
    };
}
