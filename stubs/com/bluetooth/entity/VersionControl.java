// Stand-in for the card-reader control SDK's version holder (com.bluetooth.entity.VersionControl).
// Reports the version of this stand-in.
package com.bluetooth.entity;

public class VersionControl {

    private static final String VERSION = "1.0-standin";

    /** The control (控件) version. */
    public byte[] getKongJianBanBen() {
        return VERSION.getBytes();
    }
}
