/*
 * Builds the byte frames sent to the device and decodes the frames it sends back. Most encoders
 * first store the caller's listener in a static slot. They then lay out a payload, often as
 * type-length-value fields through packFields, and pass it to wrapFrame, which adds a header, a
 * length, a CRC32 and a footer. parsePacket reads the reply header, switches on module and then
 * command, checks the data type and the status byte, and passes decoded values to the stored slot
 * or to the LanlavoDeviceClient and BlePrinterClient singletons. The listener slots, the download
 * counter, the upload buffer and the test-type selector are static and shared by all callers, so
 * an encoder must run before its reply arrives.
 */
package app.printer.protocol;

import android.text.TextUtils;

import app.lanlavo.ble.BlePrinterClient;
import app.lanlavo.client.LanlavoDeviceClient;
import app.lanlavo.model.TimedTransferStats;
import app.lanlavo.model.TransferStats;
import app.lanlavo.util.Crc32Util;
import app.printer.PrinterManager;
import app.printer.sdk.device.connection.transfer.callback.PrinterCallbacks;
import com.lanlavo.sdk.client.testtool.model.TestParams;
import com.lanlavo.sdk.client.testtool.model.TestResult;
import com.lanlavo.sdk.printer.entity.wordcard.WordbookNeedSync;
import com.lanlavo.sdk.printer.entity.wordcard.WordbookStatus;

import app.util.Logger;
import sdk.util.CodecUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

// 协议层：封装编码/解码
public class PrinterCodec extends PacketParser {
    private static final String TAG = "Lanlavo " + PrinterCodec.class.getSimpleName();

    /**
     * Starts download numbering again: the counter goes back to 0, so the next buildDataPacket
     * call numbers its chunk 1. The returned frame carries an empty payload, so it is 9 bytes
     * long: two header bytes, a zero length, four CRC bytes and the footer.
     */
    public static byte[] resetTransfer() {
        PrinterCodec.packetCounter = 0;
        return wrapFrame(new byte[]{});
    }

    /**
     * 解析设备返回的数据包。
     * <p>
     * 起始字节(2) | 长度(2字节) | 模块 | 指令 | 数据类型 | 内容长度(2字节) | 内容
     */
    public static void parsePacket(byte[] bytes) {
        // Nine bytes is the smallest header this method reads: two start bytes, two length bytes,
        // module, command, data type and a two-byte content length. Null or shorter input returns
        // without calling anything.
        if (bytes == null || bytes.length < 9) {
            return;
        }
        String fromLog = "Lanlavo --> [From] " + CodecUtils.bytesToHex(bytes);
        int startByte = 0;
        byte specialByte1 = bytes[startByte];
        byte specialByte2 = bytes[startByte + 1];
        int messageLen = CodecUtils.bytesToInt(new byte[]{bytes[startByte + 2], bytes[startByte + 3]});
        String messageLenLog = "messageLen: " + messageLen;
        // From here on, offsets count from the module byte at index 4. After the += 5 below, start
        // points at the first content byte, which is index 9.
        int start = startByte + 4;
        byte module = bytes[start];
        byte command = bytes[start + 1];
        byte dataType = bytes[start + 2];
        int contentLen = CodecUtils.bytesToInt(new byte[]{bytes[start + 3], bytes[start + 4]});
        String contentLenLog = "contentLen: " + contentLen;
        start += 5;
        // Content begins at index 9. Its length is messageLen minus the five bytes of module,
        // command, data type and content length, so messageLen 12 gives 7 content bytes.
        // contentBytes[0] is the same byte as bytes[start], the status byte that most cases test.
        byte[] contentBytes = CodecUtils.copyOfRange(bytes, start, messageLen - 5);
        String contentLog = "contentBytes: " + CodecUtils.bytesToHex(contentBytes);

        // Dispatch has two levels: module, then command within it. Any module or command not
        // listed here, and any state value a case does not handle, ends without a callback.
        switch (module) {
            case 0x01:
                switch (command) {
                    case 0x01: {
                        Logger.log("");
                        // Reply cases of this shape need data type 0x02 and a status byte of 0x01.
                        // The content then reads status(1) | data length(2) | data, so the data
                        // starts at content offset 3 and its length comes from bytes[start + 1]
                        // and bytes[start + 2]. Any other status returns quietly.
                        if (dataType != 0x02 || bytes[start] != 0x01) return;
                        // Example: content of status 01, a length of 4, then four bytes gives data
                        // holding exactly those four bytes.
                        byte[] data = CodecUtils.copyOfRange(contentBytes, 3, CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]}));
                        String hex = "" + CodecUtils.bytesToHex(data);
                        CodecUtils.utf8BytesToString(data);
                        break;
                    }
                    case 0x02: {
                        if (dataType != 0x02) return;
                        // The status byte itself is the result here. It goes unchecked to the
                        // listener stored by sendPassword.
                        byte state = bytes[start];
                        if (PrinterCodec.byteListener != null) {
                            PrinterCodec.byteListener.onByte(state);
                        }
                        break;
                    }
                    case 0x03: {
                        if (dataType != 0x02 || bytes[start] != 0x01) return;
                        byte[] data = CodecUtils.copyOfRange(contentBytes, 3, CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]}));
                        String value = "" + CodecUtils.utf8BytesToString(data);
                        if (PrinterCodec.stringListener != null) {
                            // The data part is decoded as UTF-8 and given to the listener stored
                            // by queryString.
                            PrinterCodec.stringListener.onString(CodecUtils.utf8BytesToString(data));
                        }
                        break;
                    }
                    case 0x06: { // 查询设备硬件版本
                        if (dataType != 0x02 || bytes[start] != 0x01) return;
                        byte[] data = CodecUtils.copyOfRange(contentBytes, 3, CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]}));
                        String info = "查询设备硬件版本: " + CodecUtils.utf8BytesToString(data);
                        break;
                    }
                    case 0x07: { // 查询设备软件版本
                        if (dataType != 0x02 || bytes[start] != 0x01) return;
                        byte[] data = CodecUtils.copyOfRange(contentBytes, 3, CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]}));
                        String info = "查询设备软件版本: " + CodecUtils.utf8BytesToString(data);
                        // The software version arrives as UTF-8 text in the data part and goes to
                        // the listener stored by querySoftwareVersion.
                        if (PrinterCodec.softwareVersionListener != null) {
                            PrinterCodec.softwareVersionListener.onSoftwareVersion(CodecUtils.utf8BytesToString(data));
                        }
                        break;
                    }
                    case 0x08: {
                        if (dataType != 0x02) return;
                        // Field-list replies skip the status byte, read a two-byte list length,
                        // and pass that many following bytes to parseFields. The content therefore
                        // reads status(1) | list length(2) | fields. Other cases that build
                        // bufferBytes and tempLen this way follow the same layout.
                        byte[] bufferBytes = CodecUtils.copyOfRange(contentBytes, 1, contentLen - 1);
                        int tempLen = CodecUtils.bytesToInt(new byte[]{bufferBytes[0], bufferBytes[1]});
                        byte[] tempBytes = CodecUtils.copyOfRange(bufferBytes, 2, tempLen);
                        LinkedHashMap<Integer, byte[]> parsedValues = new LinkedHashMap<>();
                        parseFields(tempBytes, tempLen, parsedValues, 0);
                        for (int j = 0; j < parsedValues.size(); j++) {
                            String msg = "" + j + "]: " + CodecUtils.bytesToHex(parsedValues.get(j));
                        }
                        // Only a reply with exactly two fields reaches the listener stored by
                        // queryStatus. Field 1 becomes an integer status and field 2 a UTF-8
                        // string. A null decoded string skips the call.
                        if (parsedValues.size() == 2 && PrinterCodec.statusListener != null) {
                            int status = CodecUtils.bytesToInt(parsedValues.get(0));
                            String text = CodecUtils.utf8BytesToString(parsedValues.get(1));
                            if (text != null) {
                                String replaced = text.replaceAll("", "");
                                String result = TextUtils.equals("", replaced) ? "" : replaced;
                                PrinterCodec.statusListener.onStatus(status, result);
                            }
                        }
                        break;
                    }
                    case 0x09: { // 查询设备关机时间
                        if (dataType != 0x02 || bytes[start] != 0x01) return;
                        // The data bytes are read as one integer and passed to the listener stored
                        // by queryPowerOffTime.
                        int powerOffTime = CodecUtils.bytesToInt(CodecUtils.copyOfRange(contentBytes, 3, CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]})));
                        String msg = "查询设备关机时间: " + powerOffTime + "";
                        if (PrinterCodec.powerOffListener != null) {
                            PrinterCodec.powerOffListener.onPowerOffTime(powerOffTime);
                        }
                        break;
                    }
                    case 0x0b: {
                        if (dataType != 0x02) return;
                        // State 0x01 carries a value. State 0x03 reports failure as -1 to the
                        // listener stored by queryCount. Other states are ignored.
                        byte state = bytes[start];
                        switch (state) {
                            case 0x01: {
                                int bufferLen = CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]});
                                byte[] data = CodecUtils.copyOfRange(contentBytes, 3, bufferLen);
                                // The raw integer is divided by 10 using integer division before
                                // delivery, so a raw 127 reaches the listener as 12.
                                int value = CodecUtils.bytesToInt(data) / 10;
                                String msg = "" + value;
                                if (PrinterCodec.countListener != null) {
                                    PrinterCodec.countListener.onCount(value);
                                }
                                break;
                            }
                            case 0x03:
                                if (PrinterCodec.countListener != null) {
                                    PrinterCodec.countListener.onCount(-1);
                                }
                                break;
                        }
                        break;
                    }
                    case 0x14: { // 查询设备支持最大数据包长度
                        if (dataType != 0x02) return;
                        // This uses the same three-way state handling as the count reply: 0x01
                        // delivers the decoded size to the listener from queryMaxPacketSize, 0x03
                        // delivers -1, and other states deliver nothing.
                        byte state = bytes[start];
                        switch (state) {
                            case 0x01: {
                                int bufferLen = CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]});
                                byte[] data = CodecUtils.copyOfRange(contentBytes, 3, bufferLen);
                                int maxPacketSize = CodecUtils.bytesToInt(data);
                                String msg = "查询设备支持最大数据包长度: " + maxPacketSize;
                                if (PrinterCodec.packetSizeListener != null) {
                                    PrinterCodec.packetSizeListener.onPacketSize(maxPacketSize);
                                }
                                break;
                            }
                            case 0x03:
                                if (PrinterCodec.packetSizeListener != null) {
                                    PrinterCodec.packetSizeListener.onPacketSize(-1);
                                }
                                break;
                        }
                        break;
                    }
                    case 0x15: { // 查询设备协议版本
                        if (dataType != 0x02 || bytes[start] != 0x01) return;
                        int bufferLen = CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]});
                        byte[] data = CodecUtils.copyOfRange(contentBytes, 3, bufferLen);
                        String protocolVersion = CodecUtils.utf8BytesToString(data);
                        String msg = "查询设备协议版本: " + protocolVersion;
                        // The protocol version text goes to the listener stored by
                        // queryProtocolVersion.
                        if (PrinterCodec.protocolVersionListener != null) {
                            PrinterCodec.protocolVersionListener.onProtocolVersion(protocolVersion);
                        }
                        break;
                    }
                    case 0x16: { // 设备上报事件（电量）
                        // Unlike the replies above, this case needs data type 0x01. It still needs
                        // status 0x01 and uses the same status | length | data layout.
                        if (dataType != 0x01 || bytes[start] != 0x01) return;
                        int bufferLen = CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]});
                        byte[] data = CodecUtils.copyOfRange(contentBytes, 3, bufferLen);
                        String msg = "设备上报事件（电量）: " + CodecUtils.bytesToHex(contentBytes);
                        if (contentBytes[0] == 0x01) {
                            // The first data byte picks one of three battery handlers on
                            // LanlavoDeviceClient, and other values do nothing. Reading data[0]
                            // means the data length must be at least 1.
                            switch (data[0]) {
                                case 0x00:
                                    LanlavoDeviceClient.getInstance().onBatteryEvent0();
                                    break;
                                case 0x01:
                                    LanlavoDeviceClient.getInstance().onBatteryEvent1();
                                    break;
                                case 0x02:
                                    LanlavoDeviceClient.getInstance().onBatteryEvent2();
                                    break;
                            }
                        }
                        break;
                    }
                    case 0x17: {
                        if (dataType != 0x02) return;
                        byte[] bufferBytes = CodecUtils.copyOfRange(contentBytes, 1, contentLen - 1);
                        int tempLen = CodecUtils.bytesToInt(new byte[]{bufferBytes[0], bufferBytes[1]});
                        byte[] tempBytes = CodecUtils.copyOfRange(bufferBytes, 2, tempLen);
                        LinkedHashMap<Integer, byte[]> parsedValues = new LinkedHashMap<>();
                        parseFields(tempBytes, tempLen, parsedValues, 0);
                        for (int j = 0; j < parsedValues.size(); j++) {
                            String msg = "" + j + "]: " + CodecUtils.bytesToHex(parsedValues.get(j));
                        }
                        // At least three fields are needed. They are decoded as UTF-8 and given to
                        // the listener stored by queryAuth or requestAuthWithRandomKey. When the
                        // fourth field is missing, the first field is passed in its place.
                        if (parsedValues.size() >= 3) {
                            String temp1 = CodecUtils.utf8BytesToString(parsedValues.get(0));
                            String temp2 = CodecUtils.utf8BytesToString(parsedValues.get(1));
                            String temp3 = CodecUtils.utf8BytesToString(parsedValues.get(2));
                            String temp4 = parsedValues.size() >= 4 ? CodecUtils.utf8BytesToString(parsedValues.get(3)) : temp1;
                            if (PrinterCodec.authListener != null) {
                                PrinterCodec.authListener.onAuth(temp1, temp2, temp3, temp4);
                            }
                        }
                        break;
                    }
                    case 0x18: {
                        if (dataType != 0x02) return;
                        // The raw status byte answers setSecretKey and goes unchanged to its
                        // listener.
                        byte state = bytes[start];
                        if (PrinterCodec.keyListener != null) {
                            PrinterCodec.keyListener.onKeyStatus(state);
                        }
                        break;
                    }
                    case 0x1f: {
                        if (dataType != 0x02 || bytes[start] != 0x01) return;
                        // The data bytes are read as one integer and passed to the listener stored
                        // by sendTimestampHashWithProgress.
                        int value = CodecUtils.bytesToInt(CodecUtils.copyOfRange(contentBytes, 3, CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]})));
                        String msg = "" + value;
                        if (PrinterCodec.progressListener != null) {
                            PrinterCodec.progressListener.onProgressValue(value);
                        }
                        break;
                    }
                    case 0x20: {
                        if (dataType != 0x02) return;
                        byte state = bytes[start];
                        if (PrinterCodec.intListener != null) {
                            PrinterCodec.intListener.onIntValue(6);
                        }
                        break;
                    }
                    case 0x32: {
                        if (dataType != 0x02) return;
                        byte[] bufferBytes = CodecUtils.copyOfRange(contentBytes, 1, contentLen - 1);
                        int tempLen = CodecUtils.bytesToInt(new byte[]{bufferBytes[0], bufferBytes[1]});
                        byte[] tempBytes = CodecUtils.copyOfRange(bufferBytes, 2, tempLen);
                        LinkedHashMap<Integer, byte[]> parsedValues = new LinkedHashMap<>();
                        parseFields(tempBytes, tempLen, parsedValues, 0);
                        for (int j = 0; j < parsedValues.size(); j++) {
                            String msg = "" + j + "]: " + CodecUtils.bytesToHex(parsedValues.get(j));
                        }
                        // The first field is read as an integer and compared with 1, giving the
                        // boolean passed to the listener from saveAccount. Any other value,
                        // including 0, counts as false. requireNonNull throws when the list has
                        // fields but none of type 1.
                        if (parsedValues.size() >= 1 && PrinterCodec.boolResultListener != null) {
                            byte[] resultBytes = parsedValues.get(0);
                            Objects.requireNonNull(resultBytes);
                            PrinterCodec.boolResultListener.onResult(CodecUtils.bytesToInt(resultBytes) == 1);
                        }
                        break;
                    }
                }
                break;

            // Module 0x02 drives file transfers. Download replies use the printCallback stored by
            // startFileTransfer together with the shared packetCounter. Upload messages build up
            // the static payload buffer.
            case 0x02:
                switch (command) {
                    case 0x01: {
                        if (dataType != 0x02 || bytes[start] != 0x01) return;
                        int bufferLen = CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]});
                        CodecUtils.copyOfRange(contentBytes, 3, bufferLen);
                        // The counter is cleared before the callback runs, so chunk numbers
                        // restart at 1 once data starts flowing.
                        PrinterCodec.packetCounter = 0;
                        if (PrinterCodec.printCallback != null) {
                            PrinterCodec.printCallback.onTotalKnown();
                        }
                        break;
                    }
                    case 0x02: { // 下载文件结束
                        if (dataType != 0x02) return;
                        byte percent = bytes[start];
                        String msg = "下载文件结束: " + percent;
                        // Every end reply resets the counter. Status 0x01 calls onDone, and any
                        // other status calls onFinished.
                        PrinterCodec.packetCounter = 0;
                        switch (percent) {
                            case 0x01:
                                if (PrinterCodec.printCallback != null) {
                                    PrinterCodec.printCallback.onDone();
                                }
                                break;
                            default:
                                if (PrinterCodec.printCallback != null) {
                                    PrinterCodec.printCallback.onFinished();
                                }
                                break;
                        }
                        break;
                    }
                    case 0x03: { // 下载文件传输
                        if (dataType != 0x02) return;
                        byte state = bytes[start];
                        int bufferLen = CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]});
                        String msg = "下载文件传输，状态: " + state;
                        String msg1 = "下载文件传输，进度: " + PrinterCodec.packetCounter;
                        switch (state) {
                            // Status 0x01 reports the counter, which is the sequence number of the
                            // latest buildDataPacket call, for example 3 after three chunks. Any
                            // other status resets the counter and ends the transfer through
                            // onFinished.
                            case 0x01:
                                if (PrinterCodec.printCallback != null) {
                                    PrinterCodec.printCallback.onChunkSent(PrinterCodec.packetCounter);
                                }
                                break;
                            default:
                                String error = "下载文件传输，失败: " + (bufferLen > 0 ? (int) bytes[start + 3] : -1);
                                PrinterCodec.packetCounter = 0;
                                if (PrinterCodec.printCallback != null) {
                                    PrinterCodec.printCallback.onFinished();
                                }
                                break;
                        }
                        break;
                    }
                    case 0x04: { // 上传文件属性
                        if (dataType != 0x01 || bytes[start] != 0x01) return;
                        LinkedHashMap<Integer, byte[]> parsedValues = new LinkedHashMap<>();
                        // This device-sent case parses the whole content as fields directly. It
                        // has none of the status and list-length prefix that the reply cases use.
                        parseFields(contentBytes, contentLen, parsedValues, 0);
                        for (int j = 0; j < parsedValues.size(); j++) {
                            String msg = "上传文件属性 [" + j + "]: " + CodecUtils.bytesToHex(parsedValues.get(j));
                        }
                        if (parsedValues.size() >= 2) {
                            CodecUtils.bytesToInt(parsedValues.get(0));
                            String msg = "" + CodecUtils.bytesToInt(parsedValues.get(1)) + " byte";
                            // With at least two fields, BlePrinterClient.sendNoop is called. With
                            // fewer fields, nothing happens.
                            BlePrinterClient.getInstance().sendNoop();
                        }
                        break;
                    }
                    case 0x05: {
                        if (dataType != 0x01) return;
                        // This completes an upload. A copy of the accumulated bytes is handed over
                        // and the buffer is cleared, so the next upload starts from nothing. At
                        // least one transfer chunk must have arrived before this message.
                        BlePrinterClient.getInstance().onFileAck(PrinterCodec.payload.clone());
                        PrinterCodec.payload = null;
                        break;
                    }
                    case 0x06: { // 上传文件传输
                        if (dataType != 0x01) return;
                        // The chunk layout is index(2) | data length(2) | data, read straight from
                        // contentBytes with no status byte. Example: index 0, length 4 and four
                        // bytes appends those four bytes.
                        int index = CodecUtils.bytesToInt(new byte[]{contentBytes[0], contentBytes[1]});
                        int dataLen = CodecUtils.bytesToInt(new byte[]{contentBytes[2], contentBytes[3]});
                        byte[] fileBytes = CodecUtils.copyOfRange(contentBytes, 4, dataLen);
                        String msg1 = "上传文件传输: index --> " + index;
                        String msg2 = "上传文件传输: dataLen --> " + dataLen;
                        String msg3 = "上传文件传输: fileBytes --> " + CodecUtils.bytesToHex(fileBytes);
                        // Chunks are appended in the order they arrive, and their index does not
                        // decide their position in the buffer.
                        PrinterCodec.payload = CodecUtils.concatBytes(PrinterCodec.payload, fileBytes);
                        BlePrinterClient.getInstance().queryBattery(index);
                        break;
                    }
                }
                break;

            case 0x03:
                switch (command) {
                    case 0x01: {
                        if (dataType != 0x02 || bytes[start] != 0x01) return;
                        byte[] bufferBytes = CodecUtils.copyOfRange(contentBytes, 3, CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]}));
                        String hex = "" + CodecUtils.bytesToHex(bufferBytes);
                        String wifiList = CodecUtils.utf8BytesToString(bufferBytes);
                        String msg = "" + wifiList;
                        // The Wi-Fi list arrives as one UTF-8 string and is forwarded unparsed to
                        // BlePrinterClient.onWifiList.
                        BlePrinterClient.getInstance().onWifiList(wifiList);
                        break;
                    }
                    case 0x02: {
                        if (dataType != 0x02) return;
                        byte state = bytes[start];
                        byte[] bufferBytes = CodecUtils.copyOfRange(contentBytes, 3, CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]}));
                        String result;
                        // For state 0x01, the first data byte picks the message: 1 is success, 2
                        // is failure, 3 is a password failure, and anything else returns. States
                        // 0x02 and 0x03 map to fixed words, and other states return. The code
                        // passed to onAuthError is that data byte for state 0x01 and the state
                        // itself otherwise.
                        switch (state) {
                            case 0x01: {
                                String hex = "" + CodecUtils.bytesToHex(bufferBytes);
                                switch (bufferBytes[0]) {
                                    case 0x01:
                                        result = "Configure success";
                                        break;
                                    case 0x02:
                                        result = "Configure failed";
                                        break;
                                    case 0x03:
                                        result = "Configure failed - password error";
                                        break;
                                    default:
                                        return;
                                }
                                break;
                            }
                            case 0x02:
                                result = "error";
                                break;
                            case 0x03:
                                result = "invalid";
                                break;
                            default:
                                return;
                        }
                        BlePrinterClient.getInstance().onAuthError(state == 0x01 ? bufferBytes[0] : state, result);
                        break;
                    }
                    case 0x04: {
                        if (dataType != 0x02) return;
                        byte state = bytes[start];
                        byte[] bufferBytes = CodecUtils.copyOfRange(contentBytes, 3, CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]}));
                        // Only status 0x01 forwards the first data byte as the network status,
                        // although the data is sliced before this check.
                        if (state != 0x01) return;
                        String hex = "" + CodecUtils.bytesToHex(bufferBytes);
                        BlePrinterClient.getInstance().onNetworkStatus(bufferBytes[0]);
                        break;
                    }
                    case 0x06: {
                        // A device-sent message here, with data type 0x01, resets the printer
                        // through BlePrinterClient. Other data types are ignored.
                        if (dataType == 0x01) {
                            BlePrinterClient.getInstance().resetPrinter();
                        }
                        break;
                    }
                }
                break;

            case 0x04:
                switch (command) {
                    case 0x0E: {
                        if (dataType != 0x02) return;
                        byte state = bytes[start];
                        byte[] bufferBytes = CodecUtils.copyOfRange(contentBytes, 3, CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]}));
                        // Status 0x01 maps to auth status 0, statuses 0x02 and 0x03 map to 1, and
                        // any other status sends nothing.
                        if (state == 0x01) {
                            String hex = "" + CodecUtils.bytesToHex(bufferBytes);
                            BlePrinterClient.getInstance().onAuthStatus((byte) 0);
                        } else if (state == 0x02 || state == 0x03) {
                            BlePrinterClient.getInstance().onAuthStatus((byte) 1);
                        }
                        break;
                    }
                    case 0x0F: {
                        if (dataType != 0x01) return;
                        // A device-sent message on this command disconnects through
                        // PrinterManager.
                        PrinterManager.getInstance().disconnect();
                        break;
                    }
                }
                break;

            case 0x05:
                switch (command) {
                    case 0x01: {
                        if (dataType != 0x02 || bytes[start] != 0x01) return;
                        String value = CodecUtils.utf8BytesToString(CodecUtils.copyOfRange(contentBytes, 3, CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]})));
                        String msg = "" + value;
                        break;
                    }
                    case 0x02: {
                        if (dataType != 0x02) return;
                        byte[] bufferBytes = CodecUtils.copyOfRange(contentBytes, 1, contentLen - 1);
                        int tempLen = CodecUtils.bytesToInt(new byte[]{bufferBytes[0], bufferBytes[1]});
                        byte[] tempBytes = CodecUtils.copyOfRange(bufferBytes, 2, tempLen);
                        LinkedHashMap<Integer, byte[]> parsedValues = new LinkedHashMap<>();
                        parseFields(tempBytes, tempLen, parsedValues, 0);
                        // 从后往前去掉末尾值为 0 的项，遇到非 0 即停（第 0 项保留）
                        for (int j = parsedValues.size() - 1; j > 0; j--) {
                            if (CodecUtils.bytesToInt(parsedValues.get(j)) == 0) {
                                parsedValues.remove(j);
                            } else {
                                break;
                            }
                        }
                        // Example: fields with values 3, 0, 5, 0, 0 lose their last two entries in
                        // the trim above, so [3, 0, 5] goes to the listener stored by
                        // queryIntArray. A single zero field stays, because index 0 is never
                        // removed.
                        int[] values = new int[parsedValues.size()];
                        for (int j = 0; j < parsedValues.size(); j++) {
                            values[j] = CodecUtils.bytesToInt(parsedValues.get(j));
                        }
                        String msg = "" + Arrays.toString(values);
                        if (PrinterCodec.intArrayListener != null) {
                            PrinterCodec.intArrayListener.onIntArray(values);
                        }
                        break;
                    }
                    case 0x04: {
                        if (dataType != 0x02 || bytes[start] != 0x01) return;
                        int value = CodecUtils.bytesToInt(CodecUtils.copyOfRange(contentBytes, 3, CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]})));
                        String msg = "" + value;
                        if (PrinterCodec.intValueListener != null) {
                            PrinterCodec.intValueListener.onIntValue(value);
                        }
                        break;
                    }
                    case 0x05: {
                        if (dataType != 0x02 || bytes[start] != 0x01) return;
                        int value = CodecUtils.bytesToInt(CodecUtils.copyOfRange(contentBytes, 3, CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]})));
                        String msg = "" + value;
                        if (PrinterCodec.countValueListener != null) {
                            PrinterCodec.countValueListener.onCountValue(value);
                        }
                        break;
                    }
                    case 0x0F: { // 设备上报事件（状态）
                        if (dataType != 0x01) return;
                        LinkedHashMap<Integer, byte[]> parsedValues15 = new LinkedHashMap<>();
                        parseFields(contentBytes, contentLen, parsedValues15, 0);
                        // Device status is a fixed array of three slots filled from fields 1 to 3.
                        // A field whose value is above 0 sets its slot, absent fields stay false,
                        // and other field types are skipped. Example: field 2 holding 1 gives
                        // [false, true, false].
                        boolean[] deviceStatus = new boolean[3];
                        for (Map.Entry<Integer, byte[]> entry : parsedValues15.entrySet()) {
                            int key = entry.getKey();
                            byte[] value = entry.getValue();
                            if (key < 0 || key >= deviceStatus.length) {
                                continue;
                            }
                            deviceStatus[key] = CodecUtils.bytesToInt(value) > 0;
                        }
                        String msg = "设备上报事件（状态）: " + Arrays.toString(deviceStatus);
                        LanlavoDeviceClient.getInstance().onDeviceStatusReceived(deviceStatus);
                        break;
                    }
                    case 0x10: {
                        if (dataType != 0x02 || bytes[start] != 0x01) return;
                        // Only the first data byte is used, read as unsigned, so its range is 0 to
                        // 255.
                        int value = CodecUtils.toUnsigned(CodecUtils.copyOfRange(contentBytes, 3, CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]}))[0]);
                        String msg = "" + value;
                        break;
                    }
                    case 0x11: {
                        if (dataType != 0x02 || bytes[start] != 0x01) return;
                        if (PrinterCodec.toggleListener != null) {
                            PrinterCodec.toggleListener.onToggle(1);
                        }
                        break;
                    }
                    case 0x12: {
                        if (dataType != 0x02 || bytes[start] != 0x01) return;
                        int value = CodecUtils.bytesToInt(CodecUtils.copyOfRange(contentBytes, 3, CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]})));
                        String msg = "" + value;
                        // The data bytes are read as one integer for the listener stored by
                        // querySleep.
                        if (PrinterCodec.sleepListener != null) {
                            PrinterCodec.sleepListener.onSleep(value);
                        }
                        break;
                    }
                    case 0x19: { // 控制打印任务开启
                        if (dataType != 0x02 || bytes[start] != 0x01) return;
                        CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]});
                        String msg = "控制打印任务开启: " + CodecUtils.bytesToHex(contentBytes);
                        int value = CodecUtils.bytesToInt(contentBytes);
                        String msg2 = "控制打印任务开启: " + value;
                        break;
                    }
                    case 0x28: {
                        if (dataType != 0x02 || bytes[start] != 0x01) return;
                        byte[] dataBytes = CodecUtils.copyOfRange(contentBytes, 3, CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]}));
                        String hex = "" + CodecUtils.bytesToHex(dataBytes);
                        String deviceName = CodecUtils.utf8BytesToString(dataBytes);
                        String msg = "" + deviceName;
                        // The device name is UTF-8 data for the listener stored by
                        // queryDeviceName.
                        if (PrinterCodec.deviceNameListener != null) {
                            PrinterCodec.deviceNameListener.onDeviceName(deviceName);
                        }
                        break;
                    }
                    case 0x2B: {
                        if (dataType != 0x01) return;
                        LinkedHashMap<Integer, byte[]> parsedValues = new LinkedHashMap<>();
                        parseFields(contentBytes, contentLen, parsedValues, 0);
                        for (int j = 0; j < parsedValues.size(); j++) {
                            String msg = "" + j + "]: " + CodecUtils.bytesToHex(parsedValues.get(j));
                        }
                        // Two fields are read as integers and reported together. The second is
                        // also reported divided by 1000 using integer division, so 45500 is passed
                        // as 45.
                        if (parsedValues.size() >= 2) {
                            byte[] firstBytes = parsedValues.get(0);
                            Objects.requireNonNull(firstBytes);
                            int offTime1 = CodecUtils.bytesToInt(firstBytes);
                            byte[] secondBytes = parsedValues.get(1);
                            Objects.requireNonNull(secondBytes);
                            int offTime2 = CodecUtils.bytesToInt(secondBytes);
                            LanlavoDeviceClient.getInstance().onTimeRangeReceived(offTime1, offTime2);
                            LanlavoDeviceClient client = LanlavoDeviceClient.getInstance();
                            int offSeconds1 = offTime1 / 1000;
                            client.onTimeRangeSecondsReceived(offTime2 / 1000);
                        }
                        break;
                    }
                }
                break;

            case 0x06:
                switch (command) {
                    case 0x02: {
                        if (dataType != 0x02 || bytes[start] != 0x01) return;
                        byte[] dataBytes2 = CodecUtils.copyOfRange(contentBytes, 3, CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]}));
                        String hex = "" + CodecUtils.bytesToHex(dataBytes2);
                        // The raw data bytes go both to LanlavoDeviceClient.onRawDataReceived and
                        // to BlePrinterClient.printHexString.
                        LanlavoDeviceClient.getInstance().onRawDataReceived(dataBytes2);
                        BlePrinterClient.getInstance().printHexString(dataBytes2);
                        break;
                    }
                    case 0x04: { // 查询时钟显示格式
                        if (dataType != 0x02 || bytes[start] != 0x01) return;
                        int timeFormat = CodecUtils.bytesToInt(CodecUtils.copyOfRange(contentBytes, 3, CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]})));
                        String msg = "查询时钟显示格式: " + timeFormat;
                        // The clock format value goes to the listener stored by queryTimeSystem.
                        if (PrinterCodec.timeSystemListener != null) {
                            PrinterCodec.timeSystemListener.onTimeSystemReceived(timeFormat);
                        }
                        break;
                    }
                    case 0x05: { // 设置时钟显示格式
                        if (dataType != 0x02 || bytes[start] != 0x01) return;
                        int timeFormat = CodecUtils.bytesToInt(CodecUtils.copyOfRange(contentBytes, 3, CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]})));
                        String msg = "设置时钟显示格式成功: " + timeFormat;
                        // The format value in the reply goes to the listener stored by
                        // setTimeFormat.
                        if (PrinterCodec.timeFormatListener != null) {
                            PrinterCodec.timeFormatListener.onTimeSystemSent(timeFormat);
                        }
                        break;
                    }
                    case 0x06: { // 查询时钟熄屏时间
                        if (dataType != 0x02 || bytes[start] != 0x01) return;
                        byte[] dataBytes6 = CodecUtils.copyOfRange(contentBytes, 3, CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]}));
                        String msg = "查询时钟熄屏时间: " + CodecUtils.bytesToHex(dataBytes6);
                        int offTime = CodecUtils.bytesToInt(dataBytes6);
                        String msg2 = "查询时钟熄屏时间: " + offTime;
                        // The off time, read as one integer, goes to the listener stored by
                        // queryScreenOffTime.
                        if (PrinterCodec.screenOffTimeQueryListener != null) {
                            PrinterCodec.screenOffTimeQueryListener.onScreenOffTimeReceived(offTime);
                        }
                        break;
                    }
                    case 0x07: { // 设置时钟熄屏时间
                        if (dataType != 0x02) return;
                        byte type7 = bytes[start];
                        // Status 0x01 reports a value to the listener stored by setScreenOffTime,
                        // and status 0x02 reports -1. Other statuses do nothing.
                        switch (type7) {
                            case 0x01: {
                                CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]});
                                String msg = "设置时钟熄屏时间: " + CodecUtils.bytesToHex(contentBytes);
                                int offTime = CodecUtils.bytesToInt(contentBytes);
                                String msg2 = "设置时钟熄屏时间: " + offTime;
                                if (PrinterCodec.screenOffTimeListener != null) {
                                    PrinterCodec.screenOffTimeListener.onScreenOffTimeSent(offTime);
                                }
                                break;
                            }
                            case 0x02:
                                if (PrinterCodec.screenOffTimeListener != null) {
                                    PrinterCodec.screenOffTimeListener.onScreenOffTimeSent(-1);
                                }
                                break;
                        }
                        break;
                    }
                    case 0x08: {
                        if (dataType != 0x02) return;
                        byte type8 = bytes[start];
                        // This uses the same scheme for the listener stored by setAlarm: 0x01
                        // reports a value, 0x02 reports -1, and other statuses are ignored.
                        switch (type8) {
                            case 0x01: {
                                CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]});
                                String hex = "" + CodecUtils.bytesToHex(contentBytes);
                                int saveOk = CodecUtils.bytesToInt(contentBytes);
                                String msg = "" + saveOk;
                                if (PrinterCodec.alarmListener != null) {
                                    PrinterCodec.alarmListener.onAlarmSent(saveOk);
                                }
                                break;
                            }
                            case 0x02:
                                if (PrinterCodec.alarmListener != null) {
                                    PrinterCodec.alarmListener.onAlarmSent(-1);
                                }
                                break;
                        }
                        break;
                    }
                    case 0x09: {
                        if (dataType != 0x02) return;
                        byte type9 = bytes[start];
                        // This uses the same two-status scheme for the listener stored by
                        // setAlarmOff.
                        switch (type9) {
                            case 0x01: {
                                CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]});
                                String hex = "" + CodecUtils.bytesToHex(contentBytes);
                                int delSize = CodecUtils.bytesToInt(contentBytes);
                                String msg = "" + delSize;
                                if (PrinterCodec.alarmOffListener != null) {
                                    PrinterCodec.alarmOffListener.onAlarmOffSent(delSize);
                                }
                                break;
                            }
                            case 0x02:
                                if (PrinterCodec.alarmOffListener != null) {
                                    PrinterCodec.alarmOffListener.onAlarmOffSent(-1);
                                }
                                break;
                        }
                        break;
                    }
                    case 0x0a: {
                        if (dataType != 0x02 || bytes[start] != 0x01) return;
                        // Alarm lists use the field-list layout, and here they also need status
                        // 0x01.
                        byte[] bufferBytes = CodecUtils.copyOfRange(contentBytes, 1, contentLen - 1);
                        int tempLen = CodecUtils.bytesToInt(new byte[]{bufferBytes[0], bufferBytes[1]});
                        byte[] tempBytes = CodecUtils.copyOfRange(bufferBytes, 2, tempLen);
                        List<LinkedHashMap<Integer, byte[]>> alarms = new ArrayList<>();
                        // 每条闹钟占 64 字节
                        for (int j = 0; j < tempLen / 64; j++) {
                            // Each alarm is its own 64-byte slice, parsed into a separate field
                            // map. A list length of 130 gives two alarms, and the last 2 bytes are
                            // dropped.
                            byte[] bytes1 = CodecUtils.copyOfRange(tempBytes, j * 64, 64);
                            String hex = "" + CodecUtils.bytesToHex(bytes1);
                            LinkedHashMap<Integer, byte[]> parsedValues0x0A = new LinkedHashMap<>();
                            parseFields(bytes1, bytes1.length, parsedValues0x0A, 0);
                            alarms.add(parsedValues0x0A);
                            for (Map.Entry<Integer, byte[]> entry : parsedValues0x0A.entrySet()) {
                                int key = entry.getKey();
                                byte[] value = entry.getValue();
                                String msg = "" + j + "]: key: " + key + ", value: " + CodecUtils.bytesToHex(value);
                            }
                        }
                        // The list goes to the listener stored by queryAlarms. It is empty when
                        // fewer than 64 list bytes arrive.
                        if (PrinterCodec.alarmsReceivedListener != null) {
                            PrinterCodec.alarmsReceivedListener.onAlarmReceived(alarms);
                        }
                        break;
                    }
                    case 0x0b: { // 查询关机闹钟开关
                        if (dataType != 0x02 || bytes[start] != 0x01) return;
                        int bufLen0B = CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]});
                        byte[] dataBytes0B = CodecUtils.copyOfRange(contentBytes, 3, bufLen0B);
                        int offTimeAlarm = CodecUtils.bytesToInt(dataBytes0B);
                        String msg = "查询关机闹钟开关: " + offTimeAlarm;
                        if (PrinterCodec.buzzerSwitchListener != null) {
                            PrinterCodec.buzzerSwitchListener.onBuzzerSwitch(offTimeAlarm);
                        }
                        break;
                    }
                    case 0x0d: { // 查询番茄钟时间
                        if (dataType != 0x02 || bytes[start] != 0x01) return;
                        int bufLen0D = CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]});
                        byte[] dataBytes0D = CodecUtils.copyOfRange(contentBytes, 3, bufLen0D);
                        String msg = "查询番茄钟时间: " + CodecUtils.bytesToHex(dataBytes0D);
                        // Only the first two data bytes are used. Each is widened as a signed
                        // byte, so its range is -128 to 127, and the pair goes to the listener
                        // stored by queryRingtone.
                        int[] src = new int[]{dataBytes0D[0], dataBytes0D[1]};
                        String msg2 = "查询番茄钟时间: " + Arrays.toString(src);
                        if (PrinterCodec.ringtoneListener != null) {
                            PrinterCodec.ringtoneListener.onRingtone(src);
                        }
                        break;
                    }
                    case 0x0f: { // 查询最近的番茄钟完成个数
                        if (dataType != 0x02 || bytes[start] != 0x01) return;
                        int bufLen0F = CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]});
                        byte[] dataBytes0F = CodecUtils.copyOfRange(contentBytes, 3, bufLen0F);
                        String msg = "查询最近的番茄钟完成个数: " + CodecUtils.bytesToHex(dataBytes0F);
                        // The reply fills a fixed grid of 8 rows by 5 unsigned bytes, with row i
                        // taken from data offset i * 5. A full grid needs 40 data bytes. The grid
                        // goes to the listener stored by queryWordbookCounts.
                        int[][] wordStudyIds = new int[8][5];
                        for (int i = 0; i < wordStudyIds.length; i++) {
                            byte[] bytes1 = CodecUtils.copyOfRange(dataBytes0F, i * 5, 5);
                            for (int k = 0; k < bytes1.length; k++) {
                                wordStudyIds[i][k] = CodecUtils.toUnsigned(bytes1[k]);
                            }
                            String msg2 = "查询最近的番茄钟完成个数[" + i + "]: " + Arrays.toString(wordStudyIds[i]);
                        }
                        if (PrinterCodec.wordbookCountsListener != null) {
                            PrinterCodec.wordbookCountsListener.onWordbookCounts(wordStudyIds);
                        }
                        break;
                    }
                    case 0x10: {
                        if (dataType != 0x02 || bytes[start] != 0x01) return;
                        String msg = "" + CodecUtils.bytesToHex(CodecUtils.copyOfRange(contentBytes, 3, CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]})));
                        // The records are located with the field-list layout: skip the status,
                        // read the list length, then take that many bytes.
                        byte[] bufferBytes10 = CodecUtils.copyOfRange(contentBytes, 1, contentLen - 1);
                        int tempLen10 = CodecUtils.bytesToInt(new byte[]{bufferBytes10[0], bufferBytes10[1]});
                        byte[] tempBytes10 = CodecUtils.copyOfRange(bufferBytes10, 2, tempLen10);

                        // Records are fixed 12-byte slices, each parsed as its own fields. Three
                        // fields with one-byte values fill a slice exactly and give an int[3]. A
                        // list length of 30 yields two records and drops 6 bytes.
                        int step = 3 * 4;
                        int count = tempLen10 / step;
                        int[][] plans = new int[count][step];
                        for (int j = 0; j < count; j++) {
                            byte[] bytes1 = CodecUtils.copyOfRange(tempBytes10, j * step, step);
                            String hex = "" + CodecUtils.bytesToHex(bytes1);
                            LinkedHashMap<Integer, byte[]> parsedValues2 = new LinkedHashMap<>();
                            parseFields(bytes1, bytes1.length, parsedValues2, 0);
                            // Each row is sized to the number of fields parsed and replaces the
                            // 12-wide row allocated above. Field types at or beyond that size are
                            // skipped.
                            int[] pomodoroDurations = new int[parsedValues2.size()];
                            for (Map.Entry<Integer, byte[]> entry : parsedValues2.entrySet()) {
                                int key = entry.getKey();
                                byte[] value = entry.getValue();
                                if (key < 0 || key >= pomodoroDurations.length) {
                                    continue;
                                }
                                pomodoroDurations[key] = CodecUtils.bytesToInt(value);
                            }
                            plans[j] = pomodoroDurations;
                            String msg2 = "" + j + "]: " + Arrays.toString(pomodoroDurations);
                        }
                        // The rows go to the listener stored by queryPomodoroCounts.
                        if (PrinterCodec.pomodoroCountsListener != null) {
                            PrinterCodec.pomodoroCountsListener.onPomodoroCounts(plans);
                        }
                        break;
                    }
                    case 0x12: {
                        if (dataType != 0x02 || bytes[start] != 0x01) return;
                        String msg = "" + CodecUtils.bytesToHex(CodecUtils.copyOfRange(contentBytes, 3, CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]})));
                        byte[] bufferBytes12 = CodecUtils.copyOfRange(contentBytes, 1, contentLen - 1);
                        int tempLen12 = CodecUtils.bytesToInt(new byte[]{bufferBytes12[0], bufferBytes12[1]});
                        byte[] tempBytes12 = CodecUtils.copyOfRange(bufferBytes12, 2, tempLen12);

                        // This uses the same 12-byte record scheme as command 0x10, and the result
                        // goes to the listener stored by queryPomodoroPlans.
                        int step12 = 3 * 4;
                        int count12 = tempLen12 / step12;
                        int[][] studyData = new int[count12][step12];
                        for (int j = 0; j < count12; j++) {
                            byte[] bytes1 = CodecUtils.copyOfRange(tempBytes12, j * step12, step12);
                            String hex = "" + CodecUtils.bytesToHex(bytes1);
                            LinkedHashMap<Integer, byte[]> parsedValues12 = new LinkedHashMap<>();
                            parseFields(bytes1, bytes1.length, parsedValues12, 0);
                            int[] pomodoroTypeTimestamp = new int[parsedValues12.size()];
                            for (Map.Entry<Integer, byte[]> entry : parsedValues12.entrySet()) {
                                int key = entry.getKey();
                                byte[] value = entry.getValue();
                                if (key < 0 || key >= pomodoroTypeTimestamp.length) {
                                    continue;
                                }
                                pomodoroTypeTimestamp[key] = CodecUtils.bytesToInt(value);
                            }
                            studyData[j] = pomodoroTypeTimestamp;
                            String msg2 = "" + j + "]: " + Arrays.toString(pomodoroTypeTimestamp);
                        }
                        if (PrinterCodec.pomodoroPlansListener != null) {
                            PrinterCodec.pomodoroPlansListener.onPomodoroPlans(studyData);
                        }
                        break;
                    }
                }
                break; // 0x06

            case 0x07:
                switch (command) {
                    case 0x01: {
                        if (dataType != 0x02 || bytes[start] != 0x01) return;
                        // This reply uses the field-list layout with status 0x01 required. Each
                        // field is one wordbook record.
                        byte[] bufferBytes = CodecUtils.copyOfRange(contentBytes, 1, contentLen - 1);
                        int tempLen = CodecUtils.bytesToInt(new byte[]{bufferBytes[0], bufferBytes[1]});
                        byte[] tempBytes = CodecUtils.copyOfRange(bufferBytes, 2, tempLen);

                        LinkedHashMap<Integer, byte[]> parsedValues = new LinkedHashMap<>();
                        parseFields(tempBytes, tempLen, parsedValues, 0);
                        List<WordbookNeedSync> wordbookNeedSyncList = new ArrayList<>();
                        for (int j = 0; j < parsedValues.size(); j++) {
                            byte[] bytes1 = parsedValues.get(j);
                            String msg = "" + j + "]: " + CodecUtils.bytesToHex(bytes1);
                            // A gap in field types leaves a null entry at that index, and it is
                            // skipped.
                            if (bytes1 == null) continue;
                            // 是否同步(1字节) + 词书类型(2字节) + 词书ID(4字节)
                            byte[] syncBytes = CodecUtils.copyOfRange(bytes1, 0, 1);
                            byte[] typeBytes = CodecUtils.copyOfRange(bytes1, 1, 2);
                            byte[] idBytes = CodecUtils.copyOfRange(bytes1, 3, 4);
                            boolean needSync = CodecUtils.bytesToInt(syncBytes) > 0;
                            int bookType = CodecUtils.bytesToInt(typeBytes);
                            // The id is read with bytesToLong, so all four bytes can be compared
                            // against 4294967295L in the check below.
                            long bookId = CodecUtils.bytesToLong(idBytes);
                            WordbookNeedSync wordbookNeedSync = new WordbookNeedSync();
                            // 类型与ID全为 0xFF 的是空记录
                            if (bookType == 65535 && bookId == 4294967295L) {
                                continue;
                            }
                            wordbookNeedSync.setNeedSync(needSync);
                            wordbookNeedSync.setBookType(bookType);
                            wordbookNeedSync.setBookId(bookId);
                            wordbookNeedSyncList.add(wordbookNeedSync);
                        }
                        // The list goes to the listener stored by queryNeedSync, and it may be
                        // empty when every record is skipped.
                        if (PrinterCodec.needSyncListener != null) {
                            PrinterCodec.needSyncListener.onNeedSyncReceived(wordbookNeedSyncList);
                        }
                        break;
                    }
                    case 0x02: {
                        if (dataType != 0x02) return;
                        byte type2 = bytes[start];
                        boolean isSuccess = false;
                        // Status 0x01 with a first data byte of 1 returns without any callback.
                        // Status 0x01 with any other first byte, and status 0x02, both report
                        // false through onFileStatus. Other statuses return.
                        if (type2 == 0x01) {
                            byte[] bufferBytes2 = CodecUtils.copyOfRange(contentBytes, 3, CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]}));
                            isSuccess = bufferBytes2[0] == 0x01;
                            if (isSuccess) {
                                String msg = "获取词书同步记录: " + CodecUtils.bytesToHex(bufferBytes2);
                                return;
                            }
                        } else if (type2 != 0x02) {
                            return;
                        }
                        BlePrinterClient.getInstance().onFileStatus(isSuccess);
                        break;
                    }
                    case 0x03: {
                        if (dataType != 0x02) return;
                        byte type3 = bytes[start];
                        // Status 0x01 reports true to onFirmwareStatus and 0x02 reports false.
                        // Other statuses report nothing.
                        switch (type3) {
                            case 0x01: {
                                String hex = "" + CodecUtils.bytesToHex(new byte[]{type3});
                                BlePrinterClient.getInstance().onFirmwareStatus(true);
                                break;
                            }
                            case 0x02:
                                BlePrinterClient.getInstance().onFirmwareStatus(false);
                                break;
                        }
                        break;
                    }
                    case 0x04: {
                        if (dataType != 0x02) return;
                        byte state = bytes[start];
                        String msg = "" + state;
                        if (PrinterCodec.resetStatusListener != null) {
                            // Status 0x01 means success for the listener stored by resetWordbook,
                            // and any other value gives false.
                            PrinterCodec.resetStatusListener.onResetStatus(state == 0x01);
                        }
                        break;
                    }
                    case 0x05: { // 词书学习模式
                        if (dataType != 0x02) return;
                        byte[] bufferBytes5 = CodecUtils.copyOfRange(contentBytes, 1, contentLen - 1);
                        int tempLen5 = CodecUtils.bytesToInt(new byte[]{bufferBytes5[0], bufferBytes5[1]});
                        byte[] tempBytes5 = CodecUtils.copyOfRange(bufferBytes5, 2, tempLen5);

                        LinkedHashMap<Integer, byte[]> parsedValues5 = new LinkedHashMap<>();
                        parseFields(tempBytes5, tempLen5, parsedValues5, 0);
                        // Every index from 0 to size - 1 is added, so a missing field type appears
                        // as a null element in the list passed on.
                        List<byte[]> bytes2 = new ArrayList<>();
                        for (int j = 0; j < parsedValues5.size(); j++) {
                            String msg = "词书学习模式 [" + j + "]: " + CodecUtils.bytesToHex(parsedValues5.get(j));
                            bytes2.add(parsedValues5.get(j));
                        }
                        BlePrinterClient.getInstance().onStudyModeReceived2(bytes2);
                        break;
                    }
                    case 0x06: {
                        if (dataType != 0x02) return;
                        byte type6 = bytes[start];
                        String msg = "" + type6;
                        if (PrinterCodec.studyModeListener != null) {
                            // Status 0x01 means success for the listener stored by setStudyMode,
                            // and any other value gives false.
                            PrinterCodec.studyModeListener.onSetStudyModeStatus(type6 == 0x01);
                        }
                        break;
                    }
                    case 0x07: {
                        if (dataType != 0x02) return;
                        byte[] bufferBytes7 = CodecUtils.copyOfRange(contentBytes, 1, contentLen - 1);
                        int tempLen7 = CodecUtils.bytesToInt(new byte[]{bufferBytes7[0], bufferBytes7[1]});
                        byte[] tempBytes7 = CodecUtils.copyOfRange(bufferBytes7, 2, tempLen7);

                        LinkedHashMap<Integer, byte[]> parsedValues7 = new LinkedHashMap<>();
                        parseFields(tempBytes7, tempLen7, parsedValues7, 0);
                        List<byte[]> bytesList = new ArrayList<>();
                        // Field values are passed to onWordbookExistReceived in index order. An
                        // empty field list still sends an empty list.
                        if (parsedValues7.size() > 0) {
                            for (int j = 0; j < parsedValues7.size(); j++) {
                                bytesList.add(parsedValues7.get(j));
                            }
                        }
                        BlePrinterClient.getInstance().onWordbookExistReceived(bytesList);
                        break;
                    }
                    case 0x08: {
                        if (dataType != 0x02) return;
                        byte type8 = bytes[start];
                        String msg = "" + type8;
                        if (PrinterCodec.deleteStatusListener != null) {
                            // Status 0x01 means success for the listener stored by deleteWordbook.
                            PrinterCodec.deleteStatusListener.onDeleteStatus(type8 == 0x01);
                        }
                        break;
                    }
                    case 0x09: {
                        if (dataType != 0x01) return;
                        // A device-sent message here asks the client to start a sync, and nothing
                        // in the content is read.
                        LanlavoDeviceClient.getInstance().onSyncRequested();
                        break;
                    }
                    case 0x33: {
                        if (dataType != 0x02) return;
                        byte type33 = bytes[start];
                        String msg = "" + type33;
                        if (PrinterCodec.deepSleepListener != null) {
                            // Status 0x01 means success for the listener stored by
                            // requestDeepSleep.
                            PrinterCodec.deepSleepListener.onDevDeepSleepStatus(type33 == 0x01);
                        }
                        break;
                    }
                }
                break;

            // Module 0xF0 carries factory test replies. The cast is needed because 0xF0 as an int
            // literal lies outside the byte range.
            case (byte) 0xF0:
                if (command == 0x02) {
                    if (dataType == 0x02) {
                        byte[] bufferBytes = CodecUtils.copyOfRange(contentBytes, 1, contentLen - 1);
                        int tempLen = CodecUtils.bytesToInt(new byte[]{bufferBytes[0], bufferBytes[1]});
                        byte[] tempBytes = CodecUtils.copyOfRange(bufferBytes, 2, tempLen);

                        LinkedHashMap<Integer, byte[]> parsedValues = new LinkedHashMap<>();
                        parseFields(tempBytes, tempLen, parsedValues, 0);
                        List<TestResult> testResultList = new ArrayList<>();
                        if (parsedValues.size() > 0) {
                            for (int j = 0; j < parsedValues.size(); j++) {
                                byte[] bytes1 = parsedValues.get(j);
                                if (bytes1 == null) continue;
                                // Records shorter than seven bytes are skipped. Each of the seven
                                // bytes maps to one test, with 1 meaning passed, except the key
                                // test byte, which is kept raw. This is the same seven-byte order
                                // that runTestItem writes for type 0x82.
                                if (bytes1.length < 7) continue;
                                Logger.log("" + j + "] " + CodecUtils.bytesToHex(bytes1));
                                TestResult testResult = new TestResult();
                                testResult.setBatteryChargeTestPassed(bytes1[0] == 1);
                                testResult.setKeyTestResult(bytes1[1]);
                                testResult.setLcdTestPassed(bytes1[2] == 1);
                                testResult.setBleTestPassed(bytes1[3] == 1);
                                testResult.setBatteryADCTestPassed(bytes1[4] == 1);
                                testResult.setMcuPowerTestPassed(bytes1[5] == 1);
                                testResult.setRTCTestPassed(bytes1[6] == 1);
                                testResultList.add(testResult);
                            }
                        }
                        // The listener stored by queryTestResults is called even when the list is
                        // empty.
                        if (PrinterCodec.testResultListener != null) {
                            PrinterCodec.testResultListener.onTestResult(testResultList);
                        }
                    }
                } else if (command == 0x04) { // 执行测试项目
                    if (dataType == 0x02 && bytes[start] == 0x01) {
                        byte[] bufferBytes = CodecUtils.copyOfRange(contentBytes, 3, CodecUtils.bytesToInt(new byte[]{bytes[start + 1], bytes[start + 2]}));
                        // A first data byte of 1 becomes the pass flag given to the listener
                        // stored by runTestItem.
                        boolean flag = bufferBytes[0] == 0x01;
                        String data3 = "执行测试项目X: " + CodecUtils.bytesToHex(bufferBytes);
                        if (PrinterCodec.testItemListener != null) {
                            PrinterCodec.testItemListener.onResult(flag);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 解析字节数组中的字段（类型 + 2字节长度 + 数据），并将解析结果存储在 Map 中，键为类型减 1。
     *
     * @param bytes        待解析的字节数组
     * @param tLen         解析的长度
     * @param parsedValues 存储解析结果的 Map
     * @param nestingLevel 嵌套级别
     */
    private static void parseFields(byte[] bytes, int tLen, Map<Integer, byte[]> parsedValues, int nestingLevel) {
        // Fewer than three bytes cannot hold a type and a length, so parsing stops. This is also
        // how the recursion ends once the remaining bytes run out.
        if (bytes.length < 3) {
            return;
        }

        String msg = "" + CodecUtils.bytesToHex(bytes);

        byte key = bytes[0];
        int len = CodecUtils.bytesToInt(new byte[]{bytes[1], bytes[2]});
        // A declared length that runs past the end of this slice stops parsing. Fields stored
        // before it are kept.
        if (len < 0 || len > bytes.length - 3) {
            return;
        }

        // The arguments act as offset and length here: the value starts after the three header
        // bytes and spans len bytes, so the next field starts at 3 + len.
        byte[] valueBytes = CodecUtils.copyOfRange(bytes, 3, len);

        int pos = 3 + len;
        // Types are stored shifted down by one, so type 1 becomes index 0, matching the callers'
        // get(0) and get(1) reads. The type is a signed byte, and a repeated type replaces the
        // earlier value.
        parsedValues.put(key - 1, valueBytes);

        // The tLen bound lets callers stop before the end of the array. Example: type 1, length 1,
        // value 05, then type 2, length 2, value 07 08, with tLen 9. The first field leaves 5
        // bytes, the recursive call stores index 1, and the result is {0: [05], 1: [07 08]}.
        int remains = Math.min(tLen, bytes.length) - pos;

        if (remains > 0) {
            byte[] bufferBytes = CodecUtils.copyOfRange(bytes, pos, remains);
            // Each field makes one recursive call, so recursion depth grows with the number of
            // fields.
            parseFields(bufferBytes, remains, parsedValues, nestingLevel + 1);
        }
    }

    /**
     * Holds the test type from the most recent type 0x80 test command. It decides which field
     * later test content goes into.
     */
    private static int packetSeq = 0;

    /**
     * Builds a factory test command with the test item id in field 1. The listener is stored for
     * the module 0xF0, command 0x04 reply.
     */
    public static byte[] runTestItem(int packetType, Object object, BlePrinterClient.ResultCallback listener) {
        PrinterCodec.testItemListener = listener;
        byte[] commBytes = {};

        Map<Integer, byte[]> dataMap = new LinkedHashMap<>();
        // The item id is truncated to one byte, so 0x80 and 0x82 are written as those single byte
        // values.
        byte[] itemBytes = new byte[]{(byte) packetType};
        dataMap.put(1, itemBytes); // 测试项目 ID
        byte[] contentBytes = null;
        switch (packetType) {
            case 0x02:
            case 0x03:
                if (object instanceof Integer) {
                    byte flag = (byte) (int) (Integer) object;
                    contentBytes = new byte[]{flag};
                }
                break;
            case 0x80:
                // Type 0x80 also updates packetSeq from ft_type, so it decides its own field
                // placement below.
                if (object instanceof TestParams) {
                    TestParams testParams = (TestParams) object;
                    contentBytes = new byte[2];
                    contentBytes[0] = (byte) testParams.getFt_type();
                    contentBytes[1] = (byte) testParams.getFt_mode();
                    packetSeq = contentBytes[0];
                }
                break;
            case 0x82:
                if (object instanceof TestResult) {
                    TestResult testResult = (TestResult) object;
                    contentBytes = new byte[7];
                    contentBytes[0] = (byte) (testResult.isBatteryChargeTestPassed() ? 0x01 : 0x00); // 充电测试
                    contentBytes[1] = testResult.getKey_ok_flg(); // 按键测试
                    contentBytes[2] = (byte) (testResult.isLcdTestPassed() ? 0x01 : 0x00); // LCD测试
                    contentBytes[3] = (byte) (testResult.isBleTestPassed() ? 0x01 : 0x00); // BLE测试
                    contentBytes[4] = (byte) (testResult.isBatteryADCTestPassed() ? 0x01 : 0x00); // ADC测试
                    contentBytes[5] = (byte) (testResult.isMcuPowerTestPassed() ? 0x01 : 0x00); // MCU电源测试
                    contentBytes[6] = (byte) (testResult.isRTCTestPassed() ? 0x01 : 0x00); // RTC测试
                }
                break;
        }
        // 内容放入的字段由最近一次 0x80 指令的测试类型决定
        if (contentBytes != null) {
            // After a 0x80 command with ft_type 1, content goes in field 2, and with ft_type 2 it
            // goes in field 3. With any other type the content is left out and only field 1 is
            // sent. An object of the wrong type also leaves contentBytes null.
            switch (packetSeq) {
                case 0x01:
                    dataMap.put(2, contentBytes);
                    break;
                case 0x02:
                    dataMap.put(3, contentBytes);
                    break;
            }
        }
        // With only field 1, packFields gives 4 field bytes plus a 2-byte length, 6 in all, so the
        // frame is 15 bytes.
        return wrapFrame(packFields(commBytes, dataMap));
    }

    /**
     * The listener is stored for the module 0x01, command 0x17 reply, and the frame itself has an
     * empty payload.
     */
    public static byte[] queryAuth(LanlavoDeviceClient.AuthListener authListener) {
        PrinterCodec.authListener = authListener;
        return wrapFrame(new byte[]{});
    }

    /**
     * 生成 16 位随机密钥（字符取 0-9、a-f）并发送。
     */
    public static byte[] requestAuthWithRandomKey(LanlavoDeviceClient.AuthListener authListener) {
        PrinterCodec.authListener = authListener;

        byte[] commBytes = {};
        String text = "";
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 16; i++) {
            // Each character first picks digits or letters with equal odds. A given digit
            // therefore appears with probability 1/20 and a given letter with 1/12.
            int n = random.nextInt(2);
            char item = 0;
            switch (n) {
                case 0:
                    item = (char) ('0' + random.nextInt(10));
                    break;
                case 1:
                    item = (char) ('a' + random.nextInt(6));
                    break;
            }
            text += item;
        }
        // All sixteen characters are ASCII, so getBytes yields 16 bytes. Field 1 then packs to 19
        // bytes, 21 with the list length, and the frame is 30 bytes.
        byte[] byteSeq = text.getBytes();
        Map<Integer, byte[]> dataMap = new LinkedHashMap<>();
        dataMap.put(1, byteSeq);
        return wrapFrame(packFields(commBytes, dataMap));
    }

    /**
     * Stores the listener for the module 0x06, command 0x0a alarm list reply and returns an
     * empty-payload frame. The query methods below follow the same two steps.
     */
    public static byte[] queryAlarms(LanlavoDeviceClient.AlarmsReceivedListener alarmsReceivedListener) {
        PrinterCodec.alarmsReceivedListener = alarmsReceivedListener;
        return wrapFrame(new byte[]{});
    }

    /**
     * The listener is called from the module 0x01, command 0x15 reply.
     */
    public static byte[] queryProtocolVersion(LanlavoDeviceClient.ProtocolVersionListener protocolVersionListener) {
        PrinterCodec.protocolVersionListener = protocolVersionListener;
        return wrapFrame(new byte[]{});
    }

    /**
     * The listener is called from the module 0x05, command 0x04 reply with one decoded integer.
     */
    public static byte[] queryIntValue(LanlavoDeviceClient.IntValueListener listener) {
        intValueListener = listener;
        return wrapFrame(new byte[]{});
    }

    /**
     * The listener is called from the module 0x01, command 0x14 reply, which reports -1 on
     * failure.
     */
    public static byte[] queryMaxPacketSize(LanlavoDeviceClient.PacketSizeListener listener) {
        packetSizeListener = listener;
        return wrapFrame(new byte[]{});
    }

    /**
     * The listener receives the record rows from the module 0x06, command 0x10 reply.
     */
    public static byte[] queryPomodoroCounts(LanlavoDeviceClient.PomodoroCountsListener listener) {
        pomodoroCountsListener = listener;
        return wrapFrame(new byte[]{});
    }

    /**
     * The listener is called from the module 0x05, command 0x05 reply.
     */
    public static byte[] queryCountValue(LanlavoDeviceClient.CountValueListener listener) {
        countValueListener = listener;
        return wrapFrame(new byte[]{});
    }

    /**
     * The listener receives the UTF-8 text of the module 0x01, command 0x03 reply.
     */
    public static byte[] queryString(LanlavoDeviceClient.StringListener listener) {
        stringListener = listener;
        return wrapFrame(new byte[]{});
    }

    /**
     * The listener is called from the module 0x06, command 0x0b reply.
     */
    public static byte[] queryBuzzerSwitch(LanlavoDeviceClient.BuzzerSwitchListener listener) {
        buzzerSwitchListener = listener;
        return wrapFrame(new byte[]{});
    }

    /**
     * The listener is called from the module 0x05, command 0x12 reply.
     */
    public static byte[] querySleep(LanlavoDeviceClient.SleepListener listener) {
        sleepListener = listener;
        return wrapFrame(new byte[]{});
    }

    /**
     * The listener receives the text of the module 0x01, command 0x07 reply.
     */
    public static byte[] querySoftwareVersion(LanlavoDeviceClient.SoftwareVersionListener softwareVersionListener) {
        PrinterCodec.softwareVersionListener = softwareVersionListener;
        return wrapFrame(new byte[]{});
    }

    /**
     * The listener is called from the module 0x06, command 0x06 reply.
     */
    public static byte[] queryScreenOffTime(LanlavoDeviceClient.ScreenOffTimeQueryListener listener) {
        screenOffTimeQueryListener = listener;
        return wrapFrame(new byte[]{});
    }

    /**
     * The listener is called from the module 0x01, command 0x08 reply, and only when that reply
     * has exactly two fields.
     */
    public static byte[] queryStatus(LanlavoDeviceClient.StatusListener listener) {
        statusListener = listener;
        return wrapFrame(new byte[]{});
    }

    /**
     * The listener receives the name from the module 0x05, command 0x28 reply.
     */
    public static byte[] queryDeviceName(LanlavoDeviceClient.DeviceNameListener deviceNameListener) {
        PrinterCodec.deviceNameListener = deviceNameListener;
        return wrapFrame(new byte[]{});
    }

    /**
     * The listener is called from the module 0x06, command 0x04 reply.
     */
    public static byte[] queryTimeSystem(LanlavoDeviceClient.TimeSystemListener timeSystemListener) {
        PrinterCodec.timeSystemListener = timeSystemListener;
        return wrapFrame(new byte[]{});
    }

    /**
     * The listener receives the trimmed integer array from the module 0x05, command 0x02 reply.
     */
    public static byte[] queryIntArray(LanlavoDeviceClient.IntArrayListener listener) {
        intArrayListener = listener;
        return wrapFrame(new byte[]{});
    }

    /**
     * The listener receives the two values of the module 0x06, command 0x0d reply.
     */
    public static byte[] queryRingtone(LanlavoDeviceClient.RingtoneListener ringtoneListener) {
        PrinterCodec.ringtoneListener = ringtoneListener;
        return wrapFrame(new byte[]{});
    }

    /**
     * 将以 "_" 分隔的十进制数字串转为字节数组（4 位的一段拆成两个字节）。
     */
    public static byte[] encodeUnderscoreNumbers(String hexStr) {
        List<Byte> bList = new ArrayList<>();
        // Parts are parsed as decimal, and a four-character part becomes two bytes. Example:
        // "12_0304_5" gives bytes 12, 3, 4, 5; a two-byte length of 4 is placed before them,
        // making a 15-byte frame. A non-numeric part throws NumberFormatException, and values
        // above 255 keep only their low byte.
        String[] hexArr = hexStr.split("_");
        for (int i = 0; i < hexArr.length; i++) {
            String hex = hexArr[i];
            if (hex.length() == 4) {
                bList.add((byte) Integer.parseInt(hex.substring(0, 2)));
                hex = hex.substring(2, 4);
            }
            bList.add((byte) Integer.parseInt(hex));
        }
        byte[] commBytes = {};
        byte[] resultBytes = CodecUtils.listToBytes(bList);
        byte[] resultLenBytes = CodecUtils.shortToBytesLE(resultBytes.length);
        return wrapFrame(CodecUtils.concatBytes(CodecUtils.concatBytes(commBytes, resultLenBytes), resultBytes));
    }

    public static byte[] setSecretKey(String secretKey, LanlavoDeviceClient.KeyListener listener) {
        PrinterCodec.keyListener = listener;
        // An empty or null key is replaced by a fixed sixteen-character default before encoding.
        // The module 0x01, command 0x18 reply later reaches the stored listener.
        if (TextUtils.isEmpty(secretKey)) {
            secretKey = "ffffffffffffffff";
        }

        byte[] commBytes = {};
        // The payload is a two-byte length followed by the UTF-8 bytes, so a 16-character ASCII
        // key makes an 18-byte payload and a 27-byte frame.
        byte[] byteSeq = CodecUtils.stringToUtf8Bytes(secretKey);
        return wrapFrame(CodecUtils.concatBytes(CodecUtils.concatBytes(commBytes, CodecUtils.shortToBytesLE(byteSeq.length)), byteSeq));
    }

    /**
     * Uses the same length-prefixed UTF-8 layout as setSecretKey. The status byte of the module
     * 0x01, command 0x02 reply reaches this listener.
     */
    public static byte[] sendPassword(String password, LanlavoDeviceClient.ByteListener listener) {
        PrinterCodec.byteListener = listener;
        byte[] commBytes = {};
        byte[] byteP = CodecUtils.stringToUtf8Bytes(password);
        return wrapFrame(CodecUtils.concatBytes(CodecUtils.concatBytes(commBytes, CodecUtils.shortToBytesLE(byteP.length)), byteP));
    }

    /**
     * Account and password become fields 1 and 2, encoded with the platform default charset, and a
     * null argument throws. The boolean result arrives from the module 0x01, command 0x32 reply.
     */
    public static byte[] saveAccount(String account, String password, LanlavoDeviceClient.BoolResultListener listener) {
        PrinterCodec.boolResultListener = listener;
        byte[] commBytes = {};
        byte[] byteUser = account.getBytes();
        byte[] bytePass = password.getBytes();

        Map<Integer, byte[]> dataMap = new LinkedHashMap<>();
        dataMap.put(1, byteUser);
        dataMap.put(2, bytePass);
        return wrapFrame(packFields(commBytes, dataMap));
    }

    /**
     * 设置词书学习模式，每本词书一个字段。
     */
    public static byte[] setStudyMode(List<WordbookStatus> wordbookStatusList, BlePrinterClient.SetStudyModeCallback listener) {
        PrinterCodec.studyModeListener = listener;

        byte[] commBytes = {};
        Map<Integer, byte[]> dataMap = new LinkedHashMap<>();
        // Each wordbook becomes one 12-byte field, numbered from 1 in list order: type(2) | id(4)
        // | study mode(1) | word count(2) | phrase, synonym and example flags(1 each). The id is
        // cast to int, so only its low 32 bits are sent. Field numbers pass through a byte cast in
        // packFields.
        for (int i = 0; i < wordbookStatusList.size(); i++) {
            WordbookStatus mode = wordbookStatusList.get(i);

            byte[] item1 = CodecUtils.shortToBytesLE(mode.getBookType());
            byte[] item2 = CodecUtils.intToBytesLE((int) mode.getBookId());
            byte[] item3 = new byte[]{(byte) mode.getStudyMode()};
            byte[] item4 = CodecUtils.shortToBytesLE(mode.getWordNum());
            byte[] item5 = new byte[]{(byte) (mode.isNeedPhrase() ? 0x01 : 0x00), (byte) (mode.isNeedSynonym() ? 0x01 : 0x00), (byte) (mode.isNeedExample() ? 0x01 : 0x00),};

            byte[] byteSeq = CodecUtils.concatBytes(item1, item2);
            byteSeq = CodecUtils.concatBytes(byteSeq, item3);
            byteSeq = CodecUtils.concatBytes(byteSeq, item4);
            byteSeq = CodecUtils.concatBytes(byteSeq, item5);
            Logger.log("tag0" + (i + 1) + ": " + CodecUtils.bytesToHex(byteSeq));
            dataMap.put((i + 1), byteSeq);
        }
        // Two wordbooks make 2 × 15 + 2 = 32 payload bytes and a 41-byte frame.
        return wrapFrame(packFields(commBytes, dataMap));
    }

    /**
     * 数据包：序号 + 数据长度 + 数据。
     */
    public static byte[] buildDataPacket(byte[] contentBytes) {
        byte[] commBytes = {};
        // The counter is incremented before use, so the first chunk after resetTransfer is 1, and
        // the module 0x02, command 0x03 reply reports this same number. Example: 100 content bytes
        // give a 104-byte record, 106 bytes with its own length, and a 115-byte frame.
        byte[] partSeq = CodecUtils.concatBytes(CodecUtils.shortToBytesLE(++packetCounter), CodecUtils.shortToBytesLE(contentBytes.length));
        byte[] byteSeq = CodecUtils.concatBytes(partSeq, contentBytes);
        return wrapFrame(CodecUtils.concatBytes(commBytes, CodecUtils.concatBytes(CodecUtils.shortToBytesLE(byteSeq.length), byteSeq)));
    }

    /**
     * 只返回指令内容，不封装成帧。
     */
    public static byte[] buildScenarioCommand(int scenario) {

        // Unlike the other encoders, this writes the module, command and data type into the bytes,
        // followed by the scenario in two bytes, five bytes in total. The result is returned
        // without wrapFrame.
        List<Byte> halfPacketBytes = new ArrayList<>();
        halfPacketBytes.add((byte) 0x05); // module
        halfPacketBytes.add((byte) 0x1b); // command
        halfPacketBytes.add((byte) 0x01); // dataType

        byte[] pl = CodecUtils.shortToBytesLE(scenario);
        for (byte b : pl) {
            halfPacketBytes.add(b);
        }

        return CodecUtils.listToBytes(halfPacketBytes);
    }

    public static byte[] setAlarm(byte[] alarmBytes, LanlavoDeviceClient.AlarmListener listener) {
        PrinterCodec.alarmListener = listener;
        // The alarm bytes are sent as given behind a two-byte length. The module 0x06, command
        // 0x08 reply reaches the stored listener.
        return wrapFrame(CodecUtils.concatBytes(CodecUtils.concatBytes(new byte[]{}, CodecUtils.shortToBytesLE(alarmBytes.length)), alarmBytes));
    }

    public static byte[] buildTimeFormatCommand(int timeFormat, int timeStamp) {
        byte[] commBytes = {};

        Map<Integer, byte[]> dataMap = new LinkedHashMap<>();
        // Field 1 holds the format in two bytes and field 2 the timestamp in four, giving 5 + 7 +
        // 2 = 14 payload bytes and a 23-byte frame.
        byte[] item1 = CodecUtils.shortToBytesLE(timeFormat);
        byte[] item2 = CodecUtils.intToBytesLE(timeStamp);

        dataMap.put(1, item1);
        dataMap.put(2, item2);
        return wrapFrame(packFields(commBytes, dataMap));
    }

    /**
     * 按 类型(1字节) + 长度(2字节) + 数据 打包字段，前面加上总长度。
     */
    private static byte[] packFields(byte[] commandBytes, Map<Integer, byte[]> dataMap) {
        String hex = "" + CodecUtils.bytesToHex(commandBytes);
        List<Byte> halfPacketBytes = new ArrayList<>();
        // Entries are written in the map's iteration order, which is why callers pass a
        // LinkedHashMap, and each key is cast to a single byte. Example: {1: [0a 0b], 2: [0c]}
        // gives type 1, length 2, 0a 0b, then type 2, length 1, 0c, 9 bytes in all.
        for (Map.Entry<Integer, byte[]> entry : dataMap.entrySet()) {
            int key = entry.getKey();
            byte[] value = entry.getValue();
            halfPacketBytes.add((byte) key);
            byte[] argLenBytes = CodecUtils.shortToBytesLE(value.length);
            for (byte b : argLenBytes) {
                halfPacketBytes.add(b);
            }
            for (byte b : value) {
                halfPacketBytes.add(b);
            }
        }

        // The list length, 9 in the example, goes before the fields, and commandBytes goes before
        // that. Every caller in this class passes an empty commandBytes.
        return CodecUtils.concatBytes(commandBytes, CodecUtils.concatBytes(CodecUtils.shortToBytesLE(CodecUtils.listToBytes(halfPacketBytes).length), CodecUtils.listToBytes(halfPacketBytes)));
    }

    /**
     * Fields are type(2), id(4, low 32 bits of the long) and mode(1), giving 16 field bytes, 18
     * with the length, and a 27-byte frame. The listener is stored for the module 0x07, command
     * 0x04 reply.
     */
    public static byte[] resetWordbook(int bookType, long bookId, int mode, BlePrinterClient.ResetStatusCallback listener) {
        PrinterCodec.resetStatusListener = listener;
        byte[] commBytes = {};
        Map<Integer, byte[]> dataMap = new LinkedHashMap<>();
        byte[] item1 = CodecUtils.shortToBytesLE(bookType);
        byte[] item2 = CodecUtils.intToBytesLE((int) bookId);
        byte[] item3 = new byte[]{(byte) mode};
        dataMap.put(1, item1);
        dataMap.put(2, item2);
        dataMap.put(3, item3);
        return wrapFrame(packFields(commBytes, dataMap));
    }

    /**
     * Writes module 0x06, command 0x0e and data type 0x01 into the payload itself, then the two
     * bytes 02 00 in the length position, then the first two serials truncated to a byte each. The
     * array needs at least two entries, and the result is a 16-byte frame.
     */
    public static byte[] buildFixedCommand(int[] serials, LanlavoDeviceClient.FixedCommandListener listener) {
        List<Byte> halfPacketBytes = new ArrayList<>();
        halfPacketBytes.add((byte) 0x06); // module
        halfPacketBytes.add((byte) 0x0e); // command
        halfPacketBytes.add((byte) 0x01); // dataType
        halfPacketBytes.add((byte) 0x02); // 长度
        halfPacketBytes.add((byte) 0x00);
        halfPacketBytes.add((byte) serials[0]);
        halfPacketBytes.add((byte) serials[1]);
        return wrapFrame(CodecUtils.listToBytes(halfPacketBytes));
    }

    /**
     * Type and id fields as in resetWordbook, without the mode: 14 payload bytes and a 23-byte
     * frame.
     */
    public static byte[] sendBookInfo(int bookType, long bookId, BlePrinterClient.BookInfoCallback listener) {
        byte[] commBytes = {};
        Map<Integer, byte[]> dataMap = new LinkedHashMap<>();
        byte[] item1 = CodecUtils.shortToBytesLE(bookType);
        byte[] item2 = CodecUtils.intToBytesLE((int) bookId);
        dataMap.put(1, item1);
        dataMap.put(2, item2);
        return wrapFrame(packFields(commBytes, dataMap));
    }

    public static byte[] setAlarmNotes(int[][] settings, LanlavoDeviceClient.AlarmQueryListener listener) {
        byte[] commBytes = {};
        for (int i = 0; i < settings.length; i++) {
            Logger.log("alarmNotes: " + Arrays.toString(settings[i]));
        }
        List<Byte> bList = new ArrayList<>();
        // Each value becomes a one-byte field whose type is its position in its row, and numbering
        // starts again at 1 for every row. Example: [[1, 2], [3]] gives type 1 value 1, type 2
        // value 2, type 1 value 3, 12 bytes, with a two-byte length of 12 placed before them.
        for (int[] setting : settings) {
            for (int j = 0; j < setting.length; j++) {
                byte[] item1 = CodecUtils.shortToBytesLE(0x01);
                byte item2 = (byte) setting[j];
                bList.add((byte) (j + 1));
                for (byte b : item1) {
                    bList.add(b);
                }
                bList.add(item2);
            }
        }
        byte[] resultBytes = CodecUtils.listToBytes(bList);
        Logger.log("bytes: " + CodecUtils.bytesToHex(resultBytes));
        byte[] resultLenBytes = CodecUtils.shortToBytesLE(resultBytes.length);
        return wrapFrame(CodecUtils.concatBytes(CodecUtils.concatBytes(commBytes, resultLenBytes), resultBytes));
    }

    /**
     * Builds the same type and id fields as sendBookInfo.
     */
    public static byte[] sendBookQuery(int bookType, long bookId, BlePrinterClient.BookQueryCallback listener) {
        byte[] commBytes = {};
        Map<Integer, byte[]> dataMap = new LinkedHashMap<>();
        byte[] item1 = CodecUtils.shortToBytesLE(bookType);
        byte[] item2 = CodecUtils.intToBytesLE((int) bookId);
        dataMap.put(1, item1);
        dataMap.put(2, item2);
        return wrapFrame(packFields(commBytes, dataMap));
    }

    public static byte[] setAlarmTones(int[][] settings, LanlavoDeviceClient.ToneListener listener) {
        byte[] commBytes = {};
        for (int i = 0; i < settings.length; i++) {
            Logger.log("alarmTones: " + Arrays.toString(settings[i]));
        }
        List<Byte> bList = new ArrayList<>();
        // Encodes the rows exactly as setAlarmNotes does, with the same per-row field numbering.
        for (int[] setting : settings) {
            for (int j = 0; j < setting.length; j++) {
                byte[] item1 = CodecUtils.shortToBytesLE(0x01);
                byte item2 = (byte) setting[j];
                bList.add((byte) (j + 1));
                for (byte b : item1) {
                    bList.add(b);
                }
                bList.add(item2);
            }
        }
        byte[] resultBytes = CodecUtils.listToBytes(bList);
        Logger.log("bytes: " + CodecUtils.bytesToHex(resultBytes));
        byte[] resultLenBytes = CodecUtils.shortToBytesLE(resultBytes.length);
        return wrapFrame(CodecUtils.concatBytes(CodecUtils.concatBytes(commBytes, resultLenBytes), resultBytes));
    }

    /**
     * Sends type and id fields. The listener is stored for the module 0x07, command 0x08 reply.
     */
    public static byte[] deleteWordbook(int bookType, long bookId, BlePrinterClient.DeleteCallback listener) {
        PrinterCodec.deleteStatusListener = listener;
        byte[] commBytes = {};
        Map<Integer, byte[]> dataMap = new LinkedHashMap<>();
        byte[] item1 = CodecUtils.shortToBytesLE(bookType);
        byte[] item2 = CodecUtils.intToBytesLE((int) bookId);
        dataMap.put(1, item1);
        dataMap.put(2, item2);
        return wrapFrame(packFields(commBytes, dataMap));
    }

    /**
     * This frame and those from blankCommand, bareCommand, plainCommand, noPayloadCommand and
     * zeroLengthCommand are byte-for-byte identical, 9 bytes each, because none carries a payload.
     */
    public static byte[] emptyCommand() {
        return wrapFrame(new byte[]{});
    }

    public static byte[] sendShortSetting(int value, LanlavoDeviceClient.IntSettingListener listener) {
        byte[] commBytes = {};
        // The payload is a two-byte length of 2 followed by the value in two bytes, which makes a
        // 13-byte frame.
        byte[] byteSeq = CodecUtils.shortToBytesLE(value);
        return wrapFrame(CodecUtils.concatBytes(CodecUtils.concatBytes(commBytes, CodecUtils.shortToBytesLE(byteSeq.length)), byteSeq));
    }

    public static byte[] sendFlag(int flag) {
        byte[] commBytes = {};
        // The flag is truncated to one byte. With its two-byte length the payload is 3 bytes and
        // the frame is 12 bytes.
        byte[] item1 = new byte[]{(byte) flag};
        return wrapFrame(CodecUtils.concatBytes(CodecUtils.concatBytes(commBytes, CodecUtils.shortToBytesLE(item1.length)), item1));
    }

    /**
     * The listener is stored for the module 0x05, command 0x11 reply.
     */
    public static byte[] queryToggle(int type, LanlavoDeviceClient.ToggleListener listener) {
        PrinterCodec.toggleListener = listener;
        return wrapFrame(new byte[]{});
    }

    public static byte[] queryIntOnly(int type, LanlavoDeviceClient.IntOnlyListener listener) {
        return wrapFrame(new byte[]{});
    }

    public static byte[] sendIntQuery(int format, LanlavoDeviceClient.IntQueryListener listener) {
        byte[] commBytes = {};
        // The value goes out in four bytes behind a length of 4, which makes a 15-byte frame.
        byte[] byteSeq = CodecUtils.intToBytesLE(format);
        return wrapFrame(CodecUtils.concatBytes(CodecUtils.concatBytes(commBytes, CodecUtils.shortToBytesLE(byteSeq.length)), byteSeq));
    }

    public static byte[] blankCommand() {
        return wrapFrame(new byte[]{});
    }

    /**
     * Uses the same four-byte layout. The listener is stored for the module 0x06, command 0x07
     * reply.
     */
    public static byte[] setScreenOffTime(int offTime, LanlavoDeviceClient.ScreenOffTimeListener screenOffTimeListener) {
        PrinterCodec.screenOffTimeListener = screenOffTimeListener;
        byte[] commBytes = {};
        byte[] byteSeq = CodecUtils.intToBytesLE(offTime);
        return wrapFrame(CodecUtils.concatBytes(CodecUtils.concatBytes(commBytes, CodecUtils.shortToBytesLE(byteSeq.length)), byteSeq));
    }

    public static byte[] sendIntValue(int value) {
        byte[] commBytes = {};
        // Encodes a four-byte value behind a length of 4, and setTimeFormat reuses this encoding.
        byte[] byteSeq = CodecUtils.intToBytesLE(value);
        return wrapFrame(CodecUtils.concatBytes(CodecUtils.concatBytes(commBytes, CodecUtils.shortToBytesLE(byteSeq.length)), byteSeq));
    }

    public static byte[] setTimeFormat(int timeFormat, LanlavoDeviceClient.TimeFormatListener listener) {
        // The listener is stored before delegating, so the frame matches sendIntValue's exactly.
        // The reply comes from module 0x06, command 0x05.
        PrinterCodec.timeFormatListener = listener;
        return sendIntValue(timeFormat);
    }

    public static byte[] bareCommand() {
        return wrapFrame(new byte[]{});
    }

    /**
     * Uses the same four-byte layout. The listener is stored for the module 0x06, command 0x09
     * reply.
     */
    public static byte[] setAlarmOff(int value, LanlavoDeviceClient.AlarmOffListener listener) {
        PrinterCodec.alarmOffListener = listener;
        byte[] commBytes = {};
        byte[] byteSeq = CodecUtils.intToBytesLE(value);
        return wrapFrame(CodecUtils.concatBytes(CodecUtils.concatBytes(commBytes, CodecUtils.shortToBytesLE(byteSeq.length)), byteSeq));
    }

    public static byte[] plainCommand() {
        return wrapFrame(new byte[]{});
    }

    public static byte[] noPayloadCommand() {
        return wrapFrame(new byte[]{});
    }

    public static byte[] zeroLengthCommand() {
        return wrapFrame(new byte[]{});
    }

    public static byte[] sendTimestampHash(long timeStamp, BlePrinterClient.BookCallback listener) {
        String timeStampStr = String.valueOf(timeStamp);
        byte[] commBytes = {};
        // The timestamp becomes its decimal string, for example 12345 becomes "12345".
        // CodecUtils.md5WithSalt hashes it, and the bytes of the resulting string are sent behind
        // a two-byte length.
        byte[] byteSeq = CodecUtils.md5WithSalt(timeStampStr, "").getBytes();
        return wrapFrame(CodecUtils.concatBytes(CodecUtils.concatBytes(commBytes, CodecUtils.shortToBytesLE(byteSeq.length)), byteSeq));
    }

    public static byte[] sendTimestampHashWithProgress(long timeStamp, BlePrinterClient.ProgressCallback listener) {
        // Sends the same hash payload and also stores the listener for the module 0x01, command
        // 0x1f reply.
        PrinterCodec.progressListener = listener;
        String timeStampStr = String.valueOf(timeStamp);
        byte[] commBytes = {};
        byte[] byteSeq = CodecUtils.md5WithSalt(timeStampStr, "").getBytes();
        return wrapFrame(CodecUtils.concatBytes(CodecUtils.concatBytes(commBytes, CodecUtils.shortToBytesLE(byteSeq.length)), byteSeq));
    }

    public static byte[] queryNeedSync(BlePrinterClient.NeedSyncCallback listener) {
        // The listener receives the record list from the module 0x07, command 0x01 reply.
        PrinterCodec.needSyncListener = listener;
        return wrapFrame(new byte[]{});
    }

    public static byte[] queryInt(BlePrinterClient.IntCallback listener) {
        // The listener is called from the module 0x01, command 0x20 reply.
        PrinterCodec.intListener = listener;
        return wrapFrame(new byte[]{});
    }

    public static byte[] requestWithEmptyCallback(BlePrinterClient.FeatureCallback listener) {
        byte[] commBytes = {};
        return wrapFrame(commBytes);
    }

    public static byte[] queryStudyMode(BlePrinterClient.StudyModeCallback listener) {
        byte[] commBytes = {};
        return wrapFrame(commBytes);
    }

    public static byte[] queryWordbookExist(BlePrinterClient.WordbookExistCallback listener) {
        byte[] commBytes = {};
        return wrapFrame(commBytes);
    }

    public static byte[] queryTestResults(BlePrinterClient.TestCallback listener) {
        // The listener receives the parsed records of the module 0xF0, command 0x02 reply.
        PrinterCodec.testResultListener = listener;
        byte[] commBytes = {};
        return wrapFrame(commBytes);
    }

    public static byte[] requestDeepSleep(BlePrinterClient.DeepSleepCallback deepSleepListener) {
        // The listener is called from the module 0x07, command 0x33 reply.
        PrinterCodec.deepSleepListener = deepSleepListener;
        byte[] commBytes = {};
        return wrapFrame(commBytes);
    }

    /**
     * 发送文件传输信息：字段 1、2 为基本信息，扩展类型另带字段 3、4、5。
     */
    public static byte[] startFileTransfer(TransferStats transferStats, LanlavoDeviceClient.PrintCallback callback) {
        // The callback is stored for every module 0x02 download reply, so starting a second
        // transfer before the first ends replaces it.
        printCallback = callback;
        byte[] commBytes = {};
        Map<Integer, byte[]> dataMap = new LinkedHashMap<>();
        // Field 1 is the status in two bytes and field 2 the byte count cut to four bytes. On
        // their own they give 14 payload bytes and a 23-byte frame.
        byte[] item01Bytes = CodecUtils.shortToBytesLE(transferStats.getStatus());
        byte[] item02Bytes = CodecUtils.intToBytesLE((int) transferStats.getBytes());

        dataMap.put(0x01, item01Bytes);
        dataMap.put(0x02, item02Bytes);

        // Timed stats add page count(2), start time(4, low 32 bits) and a finished flag(1). That
        // brings the payload to 30 bytes and the frame to 39.
        if (transferStats instanceof TimedTransferStats) {
            TimedTransferStats timedStats = (TimedTransferStats) transferStats;
            byte[] item03Bytes = CodecUtils.shortToBytesLE(timedStats.getPageCount());
            byte[] item04Bytes = CodecUtils.intToBytesLE((int) timedStats.getStartTime());
            byte[] item05Bytes = new byte[]{(byte) (timedStats.isFinished() ? 1 : 0)};
            dataMap.put(0x03, item03Bytes);
            dataMap.put(0x04, item04Bytes);
            dataMap.put(0x05, item05Bytes);
        }

        return wrapFrame(packFields(commBytes, dataMap));
    }

    public static byte[] queryCount(LanlavoDeviceClient.CountListener listener) {
        // The listener is called from the module 0x01, command 0x0b reply, with -1 on failure.
        PrinterCodec.countListener = listener;
        byte[] commBytes = {};
        return wrapFrame(commBytes);
    }

    public static byte[] queryPowerOffTime(LanlavoDeviceClient.PowerOffListener powerOffListener) {
        // The listener is called from the module 0x01, command 0x09 reply.
        PrinterCodec.powerOffListener = powerOffListener;
        byte[] commBytes = {};
        return wrapFrame(commBytes);
    }

    public static byte[] queryPomodoroPlans(LanlavoDeviceClient.PomodoroPlansListener listener) {
        // The listener receives the records of the module 0x06, command 0x12 reply.
        PrinterCodec.pomodoroPlansListener = listener;
        byte[] commBytes = {};
        return wrapFrame(commBytes);
    }

    public static byte[] requestWithEmptyListener(LanlavoDeviceClient.EmptyListener listener) {
        byte[] commBytes = {};
        return wrapFrame(commBytes);
    }

    public static byte[] queryWordbookCounts(LanlavoDeviceClient.WordbookCountsListener listener) {
        // The listener receives the 8 by 5 grid from the module 0x06, command 0x0f reply.
        PrinterCodec.wordbookCountsListener = listener;
        byte[] commBytes = {};
        return wrapFrame(commBytes);
    }

    public static byte[] encodeFileListener(PrinterCallbacks.WriteListener listener) {
        byte[] commBytes = {};
        return wrapFrame(commBytes);
    }

    public static byte[] encodeNameSetting(PrinterCallbacks.ReadListener listener) {
        byte[] commBytes = {};
        return wrapFrame(commBytes);
    }

    public static byte[] encodeStringQuery(String text, PrinterCallbacks.TextModeCallback listener) {
        byte[] commBytes = {};
        // UTF-8 text goes behind a two-byte length, and encodeKeyQuery below builds the same bytes
        // from the same input.
        byte[] byteSeq = CodecUtils.stringToUtf8Bytes(text);
        return wrapFrame(CodecUtils.concatBytes(CodecUtils.concatBytes(commBytes, CodecUtils.shortToBytesLE(byteSeq.length)), byteSeq));
    }

    public static byte[] encodeKeyQuery(String text, PrinterCallbacks.TextCallback listener) {
        byte[] commBytes = {};
        byte[] byteSeq = CodecUtils.stringToUtf8Bytes(text);
        return wrapFrame(CodecUtils.concatBytes(CodecUtils.concatBytes(commBytes, CodecUtils.shortToBytesLE(byteSeq.length)), byteSeq));
    }

    public static byte[] encodeEmpty(PrinterCallbacks.CommandListener listener) {
        byte[] commBytes = {};
        return wrapFrame(commBytes);
    }

    public static byte[] encodeBuzzerListener(PrinterCallbacks.BuzzerListener listener) {
        byte[] commBytes = {};
        return wrapFrame(commBytes);
    }

    public static byte[] encodeBuzzerSwitch(PrinterCallbacks.WifiCallback listener) {
        byte[] commBytes = {};
        return wrapFrame(commBytes);
    }

    public static byte[] encodeStatusQuery(PrinterCallbacks.DataListener listener) {
        byte[] commBytes = {};
        return wrapFrame(commBytes);
    }

    /**
     * 封装成帧：0xa5 0x01 | 长度(2字节) | 数据 | CRC32(4字节) | 0x5a
     *
     * @param commandBytes 数据
     * @return 编码后的数据包
     */
    public static byte[] wrapFrame(byte[] commandBytes) {
        // A frame is always the payload length plus 9 bytes. The length field counts only the
        // payload, and the CRC32 covers the payload alone, not the header or length, with its low
        // 32 bits written as four bytes. Example: a 3-byte payload gives a5 01, a length of 3, the
        // three bytes, four CRC bytes and 5a, 12 bytes in all.
        int commLen = commandBytes.length;
        byte[] commLenBytes = CodecUtils.shortToBytesLE(commLen);
        CodecUtils.intToBytesLE(896963873);
        byte[] crc32Bytes = CodecUtils.intToBytesLE((int) Crc32Util.compute(commandBytes, commandBytes.length));

        List<Byte> packetBytes = new ArrayList<>();
        packetBytes.add((byte) 0xa5); // Header
        packetBytes.add((byte) 0x01);
        for (byte b : commLenBytes) {
            packetBytes.add(b);
        }
        for (byte b : commandBytes) {
            packetBytes.add(b);
        }
        for (byte b : crc32Bytes) {
            packetBytes.add(b);
        }
        packetBytes.add((byte) 0x5a); // Footer
        return CodecUtils.listToBytes(packetBytes);
    }

    /**
     * These are reply listener slots. Each is set by its encoder and read by parsePacket, one slot
     * per reply type. A slot is never cleared after a reply, so it keeps receiving later replies
     * of that type, and a second request made before the first reply replaces the earlier
     * listener.
     */
    private static LanlavoDeviceClient.ToggleListener toggleListener = null;
    private static LanlavoDeviceClient.SleepListener sleepListener = null;
    private static LanlavoDeviceClient.AuthListener authListener = null;
    private static LanlavoDeviceClient.KeyListener keyListener = null;
    /**
     * Shared by all three module 0x02 download replies.
     */
    private static LanlavoDeviceClient.PrintCallback printCallback = null;

    private static BlePrinterClient.SetStudyModeCallback studyModeListener = null;
    private static LanlavoDeviceClient.StringListener stringListener = null;
    private static LanlavoDeviceClient.CountListener countListener = null;
    private static LanlavoDeviceClient.ByteListener byteListener = null;
    private static LanlavoDeviceClient.BoolResultListener boolResultListener = null;
    private static LanlavoDeviceClient.SoftwareVersionListener softwareVersionListener = null;
    private static LanlavoDeviceClient.CountValueListener countValueListener = null;
    private static LanlavoDeviceClient.ScreenOffTimeListener screenOffTimeListener = null;
    private static LanlavoDeviceClient.AlarmListener alarmListener = null;
    private static LanlavoDeviceClient.AlarmOffListener alarmOffListener = null;
    private static LanlavoDeviceClient.AlarmsReceivedListener alarmsReceivedListener = null;
    private static LanlavoDeviceClient.BuzzerSwitchListener buzzerSwitchListener = null;
    private static LanlavoDeviceClient.TimeSystemListener timeSystemListener = null;
    private static LanlavoDeviceClient.TimeFormatListener timeFormatListener = null;
    private static LanlavoDeviceClient.RingtoneListener ringtoneListener = null;
    private static LanlavoDeviceClient.WordbookCountsListener wordbookCountsListener = null;
    private static LanlavoDeviceClient.PomodoroCountsListener pomodoroCountsListener = null;
    private static LanlavoDeviceClient.PomodoroPlansListener pomodoroPlansListener = null;

    private static BlePrinterClient.NeedSyncCallback needSyncListener = null;
    private static BlePrinterClient.IntCallback intListener = null;
    private static BlePrinterClient.TestCallback testResultListener = null;

    private static BlePrinterClient.ResetStatusCallback resetStatusListener = null;
    private static BlePrinterClient.ProgressCallback progressListener = null;
    private static BlePrinterClient.DeepSleepCallback deepSleepListener = null;

    /**
     * Set by runTestItem and read by the module 0xF0, command 0x04 reply.
     */
    private static BlePrinterClient.ResultCallback testItemListener = null;

    private static LanlavoDeviceClient.PacketSizeListener packetSizeListener = null;
    private static LanlavoDeviceClient.DeviceNameListener deviceNameListener = null;
    private static LanlavoDeviceClient.ProtocolVersionListener protocolVersionListener = null;
    private static LanlavoDeviceClient.IntValueListener intValueListener = null;
    private static LanlavoDeviceClient.ScreenOffTimeQueryListener screenOffTimeQueryListener = null;
    private static LanlavoDeviceClient.IntArrayListener intArrayListener = null;
    private static LanlavoDeviceClient.PowerOffListener powerOffListener = null;

    private static BlePrinterClient.DeleteCallback deleteStatusListener = null;
    private static LanlavoDeviceClient.StatusListener statusListener = null;

    // 下载文件传输中已发送的包序号
    private static int packetCounter = 0;
    // 上传文件时累积的数据
    private static byte[] payload = null;
}
