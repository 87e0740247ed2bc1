package com.obrozo.gradetest.data;

/**
 * A city under a Province in the region picker data.
 */
public class City {

    private String name;

    public String getName() {
        return name;
    }
}
