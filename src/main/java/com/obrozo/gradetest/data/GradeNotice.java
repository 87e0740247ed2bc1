package com.obrozo.gradetest.data;

/**
 * One numbered item of the grade exam notice list; the last item is marked.
 */
public class GradeNotice {

    private int index;
    private String content;
    private boolean last;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }
}
