/*
 * Event built from a NetworkType; instances hold no fields or accessors.
 */
package com.obrozo.gradetest.event;

import com.obrozo.gradetest.data.NetworkType;

public class NetChangeEvent {

    public NetChangeEvent(NetworkType type) {

    }
}
