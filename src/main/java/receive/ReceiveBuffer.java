/*
 * Splits raw incoming chunks into frames and routes them. onReceived checks in order for whole
 * 0xA5…0x5A frames, single special reply frames, mode 3 accumulation, short chunks to merge, and
 * length-driven splitting that uses FrameUtils. The split frames pass through processBuffer to
 * PrinterCodec via dispatchFrames or to DataSender. The static pending buffer carries bytes
 * between calls, and onReceived is synchronized because of it.
 */
package receive;

import app.printer.sdk.util.FrameUtils;

import app.printer.protocol.DataSender;
import app.printer.protocol.PrintProtocol;
import app.printer.protocol.PrinterCodec;
import app.printer.protocol.ReceiveState;

import app.util.Logger;

import sdk.util.CodecUtils;

/**
 * 接收队列
 */
public class ReceiveBuffer {
    /**
     * Bytes kept across calls until a full frame can be found.
     */
    private static byte[] pending;
    
    public static void receive(byte[] data) {
        // 执行数据拆分
        processBuffer(data);
    }

    private static void processBuffer(byte[] data) {
        int length = data.length;
        // A non-positive length dispatches nothing.
        int frameLen = FrameUtils.frameLength(data);
        if (frameLen > 0) {
            // 当前拆分并未拆开，再拆一次
            if (length > frameLen) {
                final byte[] header = new byte[frameLen];
                System.arraycopy(data, 0, header, 0, header.length);
                // Only the first frame is checked here; the rest is split again by the recursive
                // call.
                if (hasPacketHeader(header)) {
                    // 包含协议头，走协议
                    dispatchFrames(header);
                } else {
                    // 不含协议头，吐出字节即可
                    DataSender.dispatch(header);
                }
                // 其余帧在同一线程中按序拆分
                byte[] second = new byte[length - header.length];
                System.arraycopy(data, header.length, second, 0, second.length);
                Logger.debug("in 3, finals: " + CodecUtils.bytesToHex(header));
                // 进入递归分拆
                receive(second);
            } else {
                // 当前拆分已经拆开，执行常规流程
                if (hasPacketHeader(data)) {
                    // 包含协议头，走协议
                    dispatchFrames(data);
                } else {
                    // 不含协议头，吐出字节即可
                    DataSender.dispatch(data);
                }
            }
        }
    }

    public synchronized static void onReceived(byte[] bytes) {
        // Holds the old buffer so the short-chunk branch can tell whether anything was pending
        // before this call.
        byte[] data = pending;
        int length = bytes.length;
        boolean isHeader = hasPacketHeader(bytes);

        if (isHeader) {
            dispatchFrames(bytes);
            return;
        }

        // 特殊帧 - 单独处理
        boolean specialOne = false;
        if (bytes.length > 0) {
            byte byte0 = bytes[0];
            byte byteN = bytes[bytes.length - 1];
            // 如果开头结尾满足条件
            if (byte0 == 123 && byteN == 125) {
                Logger.info("Lanlavo --> 17协议");
                specialOne = true;
            } else if (byte0 == 78 || byte0 == 82 || byte0 == 68) {
                Logger.info("Lanlavo --> 17协议 - 特殊帧头" + CodecUtils.bytesToHex(new byte[]{byte0}));
                specialOne = true;
            }
        }
        if (specialOne) {
            PrintProtocol.dispatch(bytes);
            pending = null;
            return;
        }

        // In mode 3, chunks pile up until one ends with 125, and then the merged bytes are fed in
        // again.
        if (ReceiveState.getMode() == 3) {
            pending = CodecUtils.concatBytes(pending, bytes);
            if (bytes.length == 0 || bytes[bytes.length - 1] != 125) {
                Logger.info("Lanlavo --> 非7D结尾 (tmp) [" + CodecUtils.bytesToHex(pending) + "]");
            } else {
                Logger.info("Lanlavo --> 是7D结尾 (tmp) [" + CodecUtils.bytesToHex(pending) + "]");
                // 合包再识别一次；单包或仍无法识别的合包丢弃
                byte[] merged = pending;
                pending = null;
                // The merged array is not fed back when it is this same chunk, since that would
                // repeat this step.
                if (merged != bytes) onReceived(merged);
            }
            return;
        }

        // 未知操作，收集bytes
        if (length <= 0x05) {
            Logger.info("Lanlavo --> 不够 (bytes<=最小长度) [" + CodecUtils.bytesToHex(bytes) + "]");
            // 当前bytes长度不超过5，合包不合包
            if (null == data) {
                // 前面没有合包，当前bytes直接扔到queue
                pending = bytes;
            } else {
                // 前面有合包，直接合
                pending = CodecUtils.concatBytes(pending, bytes);
                byte[] merged = pending;
                pending = null;
                // 走递归
                onReceived(merged);
            }
        } else {
            Logger.info("Lanlavo --> 够了 (bytes>最小长度) [" + CodecUtils.bytesToHex(bytes) + "]");

            pending = CodecUtils.concatBytes(pending, bytes);

            data = pending;
            length = data.length;
            int curLengthDegree = FrameUtils.frameLength(data);
            // A frame longer than the buffer, or a negative length, keeps everything pending for
            // the next chunk.
            if (curLengthDegree > length || curLengthDegree < 0) {
                // 数据不够，等待更多字节
                return;
            } else if (curLengthDegree < length) {
                // 当前长度大于帧长，拆分
                final byte[][] bytes1 = CodecUtils.splitBytes(pending, 0, curLengthDegree);
                // For example, with 30 bytes buffered and a frame length of 20, the first 20 are
                // processed and the other 10 are fed back in.
                processBuffer(bytes1[0]);
                // 继续拆包
                pending = null;
                onReceived(bytes1[1]);

            } else if (curLengthDegree == length) {
                processBuffer(pending);
                pending = null;
            }
        }
    }

    /**
     * True only when the first byte is 0xA5 and the last is 0x5A; an empty array is false.
     */
    private static boolean hasPacketHeader(byte[] bytes) {
        byte byte0, byteN;
        if (bytes.length > 0) {
            byte0 = bytes[0];
            byteN = bytes[bytes.length - 1];
            if (byte0 == (byte) 0xA5 && byteN == (byte) 0x5A) {
                return true;
            }
        }
        return false;
    }

    /**
     * The frame size is the length at bytes 2 and 3 plus 9, so a length of 7 means 16 bytes. Input
     * under 4 bytes is dropped, and input shorter than the frame size is passed on whole.
     */
    private static void dispatchFrames(byte[] bytes) {
        if (bytes.length < 4) {
            return;
        }
        byte byte2 = bytes[2];
        byte byte3 = bytes[3];
        int fullLength = CodecUtils.bytesToInt(new byte[]{byte2, byte3}) + 9;
        if (fullLength < bytes.length) {
            // 接下来要分拆字节
            byte[][] splitByte = CodecUtils.splitBytes(bytes, 0, fullLength);
            Logger.info("Lanlavo --> splitByte0 = " + CodecUtils.bytesToHex(splitByte[0]));
            // 已经拆开的字节扔去解析
            PrinterCodec.parsePacket(splitByte[0]);
            // 剥除的字节，扔回来递归解析
            dispatchFrames(splitByte[1]);
        } else {
            // 字节长度正好
            PrinterCodec.parsePacket(bytes);
        }
    }

}
