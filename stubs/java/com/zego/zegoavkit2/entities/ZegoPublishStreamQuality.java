// Stand-in for the Zego LiveRoom SDK (not served here): only the members the app calls.
package com.zego.zegoavkit2.entities;

/**
 * Quality figures of the stream being recorded.
 */
public class ZegoPublishStreamQuality {
    public double vcapFps;
    public double vencFps;
    public double fps;
    public double kbps;
    public double akbps;
}
