// Stand-in for the BLE ID-reader SDK's card reading (cn.com.fri.bleidentify.BleIdentify). Plain
// stand-in: there is no reader behind it, so every read reports failure.
package cn.com.fri.bleidentify;

import cn.com.fri.DeviceManager;

public class BleIdentify {

    private static final int ERR_NO_READER = -1;

    /** Reads the ID card; 0 on success, 7 when the photo is not recognised, otherwise an error. */
    public int IDCardIdentifyData(DeviceManager.BleDevice device, short randLength, byte[] rand,
                                  short schemeLength, byte[] scheme, String[] mapCardName,
                                  short[] mapCardLength, byte[] mapCard, short[] idCardDataLength,
                                  byte[] idCardData, short[] encRandLength, byte[] encRand,
                                  boolean recognisePhoto) {
        return ERR_NO_READER;
    }
}
