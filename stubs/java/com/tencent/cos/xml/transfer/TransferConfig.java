// Stand-in for Tencent COS XML SDK (not served here): only the members the app calls.
package com.tencent.cos.xml.transfer;

/**
 * Transfer settings (none are needed by the stand-in).
 */
public class TransferConfig {
    TransferConfig() {
    }

    /**
     * Builds the default settings.
     */
    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
