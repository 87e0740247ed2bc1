package com.obrozo.gradetest.data;

import java.util.List;

/**
 * One page of a paged list.
 */
public class PageData<T> {

    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
