package com.obrozo.gradetest.data;

import java.util.List;

/**
 * One page of the examinee's orders.
 */
public class OrderList {

    private List<Order> list;

    public List<Order> getList() {
        return list;
    }
}
