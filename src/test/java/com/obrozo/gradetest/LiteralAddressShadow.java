package com.obrozo.gradetest;

import java.net.InetAddress;
import java.net.UnknownHostException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's own shadow of libcore's InetAddressUtils resolves any host name, so under it
 * "localhost" counts as a numeric address and the Aliyun OSS SDK takes the IP-endpoint path (which
 * needs a Host header the app never configures). On a device only literal addresses are numeric:
 * this shadow restores that.
 */
@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false, minSdk = 29)
public class LiteralAddressShadow {

    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        if (address == null || !(address.matches("[0-9.]+") || address.contains(":"))) {
            return null;
        }
        try {
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
