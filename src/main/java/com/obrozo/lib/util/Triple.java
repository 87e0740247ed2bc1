/*
 * Holds three values in public final fields set once by the constructor; of builds the same object
 * with the type arguments inferred.
 */
package com.obrozo.lib.util;

/**
 * Immutable group of three values.
 */
public class Triple<T, U, V> {

    public final T first;
    public final U second;
    public final V third;

    public Triple(T first, U second, V third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public static <T, U, V> Triple<T, U, V> of(T first, U second, V third) {
        return new Triple<>(first, second, third);
    }
}
