/*
 * Declares the entry point that injects dependencies into a TicketActivity.
 */
package com.obrozo.gradetest.module.ticket;

/**
 * <p>用于把{@link com.obrozo.gradetest.module.ticket.TicketActivity}注入</p>
 */
public interface TicketActivity_GeneratedInjector {
    void inject(TicketActivity ticketActivity);
}
