/*
 * Converts an entity list to and from one database string. Each element is written as JSON
 * followed by a separator. Reading splits the string and parses each piece as the
 * getElementClass() type.
 */
package com.obrozo.gradetest.db;

import android.text.TextUtils;

import com.obrozo.gradetest.util.CollectionUtils;
import com.obrozo.lib.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public abstract class BaseListConverter<T> implements PropertyConverter<List<T>, String> {

    @Override
    public List<T> convertToEntityProperty(String v) {
        // Null or empty text, including the empty string written for an empty list, reads back as
        // null.
        if (TextUtils.isEmpty(v)) {
            return null;
        }
        String[] str = null;
        // values written with the older "######" separator are still readable
        if (v.contains("zego.xiaoybiang.gradetest")) {
            str = v.split("zego.xiaoybiang.gradetest");
        } else {
            str = v.split("######");
        }
        if (str == null || str.length == 0) {
            return null;
        }

        // String.split drops trailing empty pieces, so the separator after the last element adds
        // no blank entry. Pieces for which JsonUtils returns null are skipped.
        List<T> resultList = new ArrayList<>(str.length);
        int len = str.length;
        for (int i = 0; i < len; i++) {
            T object = JsonUtils.fromJson(str[i], getElementClass()
            );
            if (object != null) {
                resultList.add(object);
            }
        }
        return resultList;
    }

    protected abstract Class<T> getElementClass();

    @Override
    public String convertToDatabaseValue(List<T> entityProperty) {
        if (CollectionUtils.isNullOrEmpty(entityProperty)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (T item : entityProperty) {
            sb.append(JsonUtils.toJson(item));
            // The separator follows every element, including the last, so even a one-element value
            // contains it and takes the current split path.
            sb.append("zego.xiaoybiang.gradetest");
        }
        return sb.toString();
    }
}
