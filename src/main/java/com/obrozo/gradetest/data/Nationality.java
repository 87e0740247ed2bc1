package com.obrozo.gradetest.data;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * An ethnic group (民族) from the nationality list: code is sent to the server, desc is shown.
 */
public class Nationality implements IPickerViewData {

    private String code;
    private String desc;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String getPickerViewText() {
        return desc;
    }
}
