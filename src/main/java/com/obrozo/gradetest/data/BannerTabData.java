/*
 * Holder for three lists of SysElement, named banner, saishi and tab, each with a getter and a
 * setter.
 */
package com.obrozo.gradetest.data;

import java.util.List;

public class BannerTabData {

    /**
     * The lists stay null until set, and the getters return the stored list itself, not a copy.
     */
    private List<SysElement> banner;
    private List<SysElement> saishi;
    private List<SysElement> tab;

    public List<SysElement> getBanner() {
        return banner;
    }

    public List<SysElement> getSaishi() {
        return saishi;
    }

    public List<SysElement> getTab() {
        return tab;
    }

    public void setBanner(List<SysElement> banner) {
        this.banner = banner;
    }

    public void setSaishi(List<SysElement> saishi) {
        this.saishi = saishi;
    }

    public void setTab(List<SysElement> tab) {
        this.tab = tab;
    }
}
