package com.obrozo.gradetest.data;

/**
 * Type of the current network, carried by NetChangeEvent.
 */
public enum NetworkType {
}
