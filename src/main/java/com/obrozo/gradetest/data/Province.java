/*
 * A province and its cities for a picker wheel; the picker shows the province name as its label.
 */
package com.obrozo.gradetest.data;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class Province implements IPickerViewData {

    private String name;
    private List<City> city;

    public String getName() {
        return name;
    }

    public List<City> getCity() {
        return city;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCity(List<City> city) {
        this.city = city;
    }

    /**
     * Returns name as is, so a null name gives the picker a null label.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }
}
