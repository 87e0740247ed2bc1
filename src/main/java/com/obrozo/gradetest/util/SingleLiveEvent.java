package com.obrozo.gradetest.util;

/**
 * The app-side name of {@link com.obrozo.lib.util.SingleLiveEvent}: a LiveData that delivers each
 * value once.
 */
public class SingleLiveEvent<T> extends com.obrozo.lib.util.SingleLiveEvent<T> {
}
