/*
 * Injection entry point that Hilt_OrderActivity casts its component to.
 */
package com.obrozo.gradetest.module.order;

public interface OrderActivity_GeneratedInjector {
    void inject(OrderActivity OrderActivity);
}
