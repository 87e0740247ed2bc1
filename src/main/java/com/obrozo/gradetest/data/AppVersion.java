/*
 * Plain holder for an app update check result: whether an update exists, whether it is forced, two
 * addresses, the new version string and its update text.
 */
package com.obrozo.gradetest.data;

public class AppVersion {

    /**
     * Both flags are held as ints rather than booleans and stay 0 until set. No method here
     * interprets their values.
     */
    private int hasUpdate;
    private int isForcedUpdate;
    private String localAddress;
    private String marketAddress;
    private String newVersion;
    private String updateContent;

    public int getHasUpdate() {
        return hasUpdate;
    }

    public int getIsForcedUpdate() {
        return isForcedUpdate;
    }

    public String getLocalAddress() {
        return localAddress;
    }

    public String getMarketAddress() {
        return marketAddress;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setHasUpdate(int hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public void setIsForcedUpdate(int isForcedUpdate) {
        this.isForcedUpdate = isForcedUpdate;
    }

    public void setLocalAddress(String localAddress) {
        this.localAddress = localAddress;
    }

    public void setMarketAddress(String marketAddress) {
        this.marketAddress = marketAddress;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }
}
