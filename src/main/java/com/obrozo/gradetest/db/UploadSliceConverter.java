/*
 * Specialises BaseListConverter for UploadSlice elements by returning UploadSlice.class as the
 * element class.
 */
package com.obrozo.gradetest.db;

import com.obrozo.gradetest.data.UploadSlice;

public class UploadSliceConverter extends BaseListConverter<UploadSlice> {

    @Override
    protected Class<UploadSlice> getElementClass() {
        return UploadSlice.class;
    }
}
