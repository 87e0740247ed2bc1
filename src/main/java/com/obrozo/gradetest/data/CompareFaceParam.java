/*
 * Pairs two URL strings, A and B. The fields keep capitalised names, and the setters assign them
 * directly.
 */
package com.obrozo.gradetest.data;

public class CompareFaceParam {

    private String UrlA;
    private String UrlB;

    public String getUrlA() {
        return UrlA;
    }

    public String getUrlB() {
        return UrlB;
    }

    public void setUrlA(String urlA) {
        UrlA = urlA;
    }

    public void setUrlB(String urlB) {
        UrlB = urlB;
    }
}
