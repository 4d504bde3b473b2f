package card.command;

import app.ble.client.BleClient;
import app.ble.client.DeviceController;
import app.util.ble.exception.CardException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * APDU exchange with an ISO 14443-B card (the ID card) through the reader's pass-through command
 * (FrameCodec.encodeEncrypted), building the messages sent to the decode server over SocketClient.
 *
 * Messages to the server: 0x01 + 8-byte card UID (UID report; BleIdCardPresenter turns the first
 * byte into 0xA0 for the photo request), 0x03 + card response. Messages from the server with type
 * 0x03/0x04 and at most 300 bytes carry an APDU for the card after the type byte. A card answer
 * of only a status word other than 90 00 is returned as those 2 bytes (an error). The session
 * key for the server's encrypted result is MD5 of the card UID.
 */
public class Iso14443bCommands {

    private static final byte[] GET_UID_APDU = {0x00, 0x36, 0x00, 0x00, 0x08};
    private static final byte MSG_UID = 0x01;
    private static final byte MSG_CARD_RESPONSE = 0x03;
    private static final int TIMEOUT_MS = 2000;

    private final DeviceController reader;
    private byte[] uid;

    public Iso14443bCommands(DeviceController reader) {
        this.reader = reader;
    }

    /**
     * Reads the card UID (APDU 00 36 00 00 08) and returns the UID report for the server.
     */
    public byte[] requestUid() throws CardException {
        byte[] resp = exchange(GET_UID_APDU);
        if (resp.length != 10 || (resp[8] & 0xff) != 0x90 || resp[9] != 0x00) {
            throw new CardException("获取UID失败");
        }
        uid = new byte[8];
        System.arraycopy(resp, 0, uid, 0, 8);
        byte[] msg = new byte[9];
        msg[0] = MSG_UID;
        System.arraycopy(uid, 0, msg, 1, 8);
        return msg;
    }

    /**
     * AES-128 key for the server's encrypted card data: MD5 of the UID read by requestUid.
     */
    public byte[] getSessionKey() throws CardException {
        if (uid == null) {
            throw new CardException("未获取UID");
        }
        try {
            return MessageDigest.getInstance("MD5").digest(uid);
        } catch (NoSuchAlgorithmException e) {
            throw new CardException("获取密钥失败");
        }
    }

    /**
     * Sends the APDU in a server message to the card and returns the message for the server,
     * or the 2-byte status word when the card refused it.
     */
    public byte[] transmit(byte[] serverMsg) throws CardException {
        if (serverMsg == null || serverMsg.length < 2) {
            throw new CardException("指令为空");
        }
        byte[] apdu = new byte[serverMsg.length - 1];
        System.arraycopy(serverMsg, 1, apdu, 0, apdu.length);
        byte[] resp = exchange(apdu);
        if (resp.length == 2 && !((resp[0] & 0xff) == 0x90 && resp[1] == 0x00)) {
            return resp;
        }
        byte[] msg = new byte[resp.length + 1];
        msg[0] = MSG_CARD_RESPONSE;
        System.arraycopy(resp, 0, msg, 1, resp.length);
        return msg;
    }

    private byte[] exchange(byte[] apdu) throws CardException {
        final byte[][] result = new byte[1][];
        final boolean[] ok = new boolean[1];
        final Semaphore sem = new Semaphore(0);
        reader.sendBytesWithListener(apdu, new BleClient.RecordListener() {
            @Override
            public void onData(boolean status, byte[] data) {
                ok[0] = status && data != null && data.length >= 2;
                result[0] = data;
                sem.release();
            }
        });
        boolean answered;
        try {
            answered = sem.tryAcquire(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            throw new CardException("卡片超时无响应！");
        }
        if (!answered) {
            throw new CardException("卡片超时无响应！");
        }
        if (!ok[0]) {
            throw new CardException("卡片运行指令失败！");
        }
        return result[0];
    }
}
