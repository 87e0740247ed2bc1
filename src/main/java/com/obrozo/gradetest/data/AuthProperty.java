/*
 * Parcelable record holding a key, a value, a property name, a related value, and editable and
 * selectable flags, so it can be written to and rebuilt from a Parcel. writeToParcel and the
 * protected Parcel constructor must handle the fields in the same order, and CREATOR routes
 * unparcelling through that constructor.
 */
package com.obrozo.gradetest.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthProperty implements Parcelable {

    private String key;
    private String value;
    private String propertyName;
    private String relatedValue;
    private boolean editable;
    private boolean selectable;

    public AuthProperty() {
    }

    public String getKey() {
        return key;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getRelatedValue() {
        return relatedValue;
    }

    public String getValue() {
        return value;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public void setRelatedValue(String relatedValue) {
        this.relatedValue = relatedValue;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Android looks up this field by the name CREATOR when unparcelling; newArray only allocates
     * an array of nulls.
     */
    public static final Parcelable.Creator<AuthProperty> CREATOR = new Parcelable.Creator<AuthProperty>() {
        public AuthProperty createFromParcel(Parcel source) {
            return new AuthProperty(source);
        }

        public AuthProperty[] newArray(int size) {
            return new AuthProperty[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is key, value, propertyName, relatedValue, editable, selectable. Changing it
        // here without changing the constructor below would shift every later field.
        dest.writeString(this.key);
        dest.writeString(this.value);
        dest.writeString(this.propertyName);
        dest.writeString(this.relatedValue);
        // Booleans are written as one byte each, 1 for true and 0 for false.
        dest.writeByte((byte) (this.editable ? 1 : 0));
        dest.writeByte((byte) (this.selectable ? 1 : 0));
    }

    protected AuthProperty(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
        this.propertyName = in.readString();
        this.relatedValue = in.readString();
        // Any nonzero byte reads back as true.
        this.editable = in.readByte() != 0;
        this.selectable = in.readByte() != 0;
    }
}
