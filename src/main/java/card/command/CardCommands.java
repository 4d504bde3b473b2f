/*
 * Wraps a BleClient in paired card-command methods, one pair per client send call. Each callback
 * method stores the caller's callback in a public field, sends the command (prefixed by the
 * inherited header, except sendData), and the anonymous listener reads that field when the reply
 * arrives, trimming byte replies before passing them on. Each blocking twin passes its own
 * callback, which writes into one-element arrays and releases a zero-permit semaphore, then waits
 * a fixed time and returns or throws based on what was recorded. The six fields are shared state:
 * a newer call replaces the callback that an earlier, still pending reply will reach.
 */
package card.command;

import app.ble.client.BleClient;
import app.util.ble.exception.CardException;
import java.lang.reflect.Array;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class CardCommands extends CardCommandBase {
    /**
     * Holds the handler from the latest requestResponse call; the listener reads it when the reply
     * arrives, not when the request is sent, so reassigning it redirects a pending reply.
     */
    public ResponseHandler responseHandlerField;
    public ReplyCallback replyCallbackField;
    public WriteCallback writeCallbackField;
    public StatusCallback statusCallbackField;
    public DataCallback dataCallbackField;
    public ExtendedWriteCallback extendedWriteCallbackField;

    public interface ResponseHandler {
        void onData(boolean success, byte[] data);
    }

    public interface ReplyCallback {
        void onData(boolean success, byte[] data);
    }

    public interface DataCallback {
        void onData(boolean success, byte[] data);
    }

    public interface StatusCallback {
        void onResult(boolean success);
    }

    public interface WriteCallback {
        void onResult(boolean success);
    }

    public interface ExtendedWriteCallback {
        void onResult(boolean success);
    }

    public CardCommands(BleClient client) {
        super(client);
    }

    public CardCommands(BleClient client, byte[] header, byte[] trailer) {
        super(client, header, trailer);
    }

    /**
     * A reply shorter than five bytes is reported as a failure with the raw bytes; otherwise only
     * bytes one to four go on, with the client's own success flag.
     */
    public void requestResponse(byte command, ResponseHandler responseHandler) {
        this.responseHandlerField = responseHandler;
        this.client.sendRequestWithListener(this.header, command, new BleClient.ResponseListener() {
            @Override
            public void onData(boolean result, byte[] data) {
                // A null reply is not checked here, unlike in transmit.
                if (data.length < 5) {
                    ResponseHandler handler = CardCommands.this.responseHandlerField;
                    if (handler != null) {
                        handler.onData(false, data);
                    }
                } else if (CardCommands.this.responseHandlerField != null) {
                    // the reply carries four bytes after the leading status byte
                    byte[] body = new byte[4];
                    // Example: a six-byte reply {s,a,b,c,d,e} yields {a,b,c,d}; byte zero and
                    // anything past byte four are dropped.
                    System.arraycopy(data, 1, body, 0, 4);
                    CardCommands.this.responseHandlerField.onData(result, body);
                }
            }
        });
    }

    public byte[] readResponse(byte command) throws CardException {
        // Creates a byte[1][1]; only slot zero is used, as a mutable holder the anonymous callback
        // can assign.
        final byte[][] resultarray = (byte[][]) Array.newInstance(Byte.TYPE, 1, 1);
        final boolean[] succeeded = new boolean[1];
        succeeded[0] = false;
        // Zero permits, so the wait below blocks until the callback calls release or the time runs
        // out.
        final Semaphore semaphore = new Semaphore(0);
        resultarray[0] = null;
        requestResponse(command, new ResponseHandler() {
            @Override
            public void onData(boolean result, byte[] data) {
                if (result) {
                    resultarray[0] = data;
                    succeeded[0] = true;
                } else {
                    resultarray[0] = null;
                    succeeded[0] = false;
                }
                semaphore.release();
            }
        });
        try {
            // The boolean from tryAcquire is not checked: after 1000 ms with no reply, succeeded
            // is still false, so the method throws the command-failed exception below rather than
            // the timeout one.
            semaphore.tryAcquire(1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new CardException("卡片超时无响应！");
        }
        if (succeeded[0]) {
            return resultarray[0];
        }
        throw new CardException("卡片运行指令失败！");
    }

    /**
     * Null or fewer than five bytes counts as failure; otherwise every byte after the first is
     * passed on.
     */
    public void transmit(byte command, byte arg, ReplyCallback replyCallback) {
        this.replyCallbackField = replyCallback;
        this.client.sendFrameWithListener(this.header, command, arg, new BleClient.BufferListener() {
            @Override
            public void onData(boolean result, byte[] data) {
                if (data == null || data.length < 5) {
                    ReplyCallback callback = CardCommands.this.replyCallbackField;
                    if (callback != null) {
                        callback.onData(false, data);
                        return;
                    }
                    return;
                }
                if (CardCommands.this.replyCallbackField != null) {
                    // Example: a seven-byte reply gives a six-byte body. The five-byte minimum
                    // means a success always carries at least four bytes.
                    byte[] body = new byte[(data.length - 1)];
                    System.arraycopy(data, 1, body, 0, body.length);
                    CardCommands.this.replyCallbackField.onData(result, body);
                }
            }
        });
    }

    /**
     * Same blocking pattern as readResponse, built on transmit, with a 2000 ms wait.
     */
    public byte[] exchange(byte command, byte arg) throws CardException {
        final byte[][] resultarray = (byte[][]) Array.newInstance(Byte.TYPE, 1, 1);
        final boolean[] succeeded = new boolean[1];
        succeeded[0] = false;
        final Semaphore semaphore = new Semaphore(0);
        resultarray[0] = null;
        transmit(command, arg, new ReplyCallback() {
            @Override
            public void onData(boolean result, byte[] data) {
                if (result) {
                    resultarray[0] = data;
                    succeeded[0] = true;
                } else {
                    resultarray[0] = null;
                    succeeded[0] = false;
                }
                semaphore.release();
            }
        });
        try {
            // As in readResponse, a timeout leaves succeeded false and ends in the command-failed
            // exception.
            semaphore.tryAcquire(2000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new CardException("卡片超时无响应！");
        }
        if (succeeded[0]) {
            return resultarray[0];
        }
        throw new CardException("卡片运行指令失败！");
    }

    /**
     * Sends the bytes as given, with no header, and forwards the reply untouched: no length check
     * or trimming.
     */
    public void sendData(byte[] data, DataCallback dataCallback) {
        this.dataCallbackField = dataCallback;
        this.client.sendBytesWithListener(data, new BleClient.RecordListener() {
            @Override
            public void onData(boolean result, byte[] data) {
                DataCallback callback = CardCommands.this.dataCallbackField;
                if (callback != null) {
                    callback.onData(result, data);
                }
            }
        });
    }

    /**
     * Blocking form of sendData with a 1000 ms wait; the returned array is exactly what the client
     * delivered.
     */
    public byte[] sendDataAndWait(byte[] data) throws CardException {
        final byte[][] resultarray = (byte[][]) Array.newInstance(Byte.TYPE, 1, 1);
        final boolean[] succeeded = new boolean[1];
        succeeded[0] = false;
        final Semaphore semaphore = new Semaphore(0);
        resultarray[0] = null;
        sendData(data, new DataCallback() {
            @Override
            public void onData(boolean result, byte[] data) {
                if (result) {
                    resultarray[0] = data;
                    succeeded[0] = true;
                } else {
                    resultarray[0] = null;
                    succeeded[0] = false;
                }
                semaphore.release();
            }
        });
        try {
            semaphore.tryAcquire(1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new CardException("卡片超时无响应！");
        }
        if (succeeded[0]) {
            return resultarray[0];
        }
        throw new CardException("卡片运行指令失败！");
    }

    /**
     * Sends the header and one command byte; the reply is only a success flag.
     */
    public void sendStatus(byte command, StatusCallback statusCallback) {
        this.statusCallbackField = statusCallback;
        this.client.sendByteArgWithListener(this.header, command, new BleClient.ChangeListener() {
            @Override
            public void onResult(boolean result) {
                StatusCallback callback = CardCommands.this.statusCallbackField;
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * Unlike the byte-returning methods, a failed reply or a 1000 ms timeout returns false instead
     * of throwing; only an interrupt throws.
     */
    public boolean checkStatus(byte command) throws CardException {
        final byte[][] resultarray = (byte[][]) Array.newInstance(Byte.TYPE, 1, 1);
        final boolean[] succeeded = new boolean[1];
        succeeded[0] = false;
        final Semaphore semaphore = new Semaphore(0);
        sendStatus(command, new StatusCallback() {
            @Override
            public void onResult(boolean result) {
                // The flag is copied as received, so a late reply arriving after the wait has
                // ended still changes the array, but the value has already been returned.
                succeeded[0] = result;
                semaphore.release();
            }
        });
        try {
            semaphore.tryAcquire(1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new CardException("卡片超时无响应！");
        }
        return succeeded[0];
    }

    /**
     * Sends header, command byte and payload; the listener only forwards the success flag.
     */
    public void writeData(byte command, byte[] payload, WriteCallback writeCallback) {
        this.writeCallbackField = writeCallback;
        this.client.sendPayloadWithListener(this.header, command, payload, new BleClient.StopListener() {
            @Override
            public void onResult(boolean result) {
                WriteCallback callback = CardCommands.this.writeCallbackField;
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * Returns false on a failed reply or after 1000 ms without one; throws only when interrupted.
     */
    public boolean writeDataSync(byte command, byte[] payload) throws CardException {
        final byte[][] resultarray = (byte[][]) Array.newInstance(Byte.TYPE, 1, 1);
        final boolean[] succeeded = new boolean[1];
        succeeded[0] = false;
        final Semaphore semaphore = new Semaphore(0);
        writeData(command, payload, new WriteCallback() {
            @Override
            public void onResult(boolean result) {
                succeeded[0] = result;
                semaphore.release();
            }
        });
        try {
            semaphore.tryAcquire(1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new CardException("卡片超时无响应！");
        }
        return succeeded[0];
    }

    /**
     * Sends header, command, one parameter byte and a data array, reporting only success or
     * failure.
     */
    public void writeCommand(byte command, byte param, byte[] data, ExtendedWriteCallback extendedWriteCallback) {
        this.extendedWriteCallbackField = extendedWriteCallback;
        this.client.sendExtendedWithListener(this.header, command, param, data, new BleClient.ResetListener() {
            @Override
            public void onResult(boolean result) {
                ExtendedWriteCallback callback = CardCommands.this.extendedWriteCallbackField;
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * Blocking form of writeCommand with a 2000 ms wait; failure or timeout returns false, an
     * interrupt throws.
     */
    public boolean writeCommandSync(byte command, byte param, byte[] data) throws CardException {
        final byte[][] resultarray = (byte[][]) Array.newInstance(Byte.TYPE, 1, 1);
        final boolean[] succeeded = new boolean[1];
        succeeded[0] = false;
        final Semaphore semaphore = new Semaphore(0);
        writeCommand(command, param, data, new ExtendedWriteCallback() {
            @Override
            public void onResult(boolean result) {
                succeeded[0] = result;
                semaphore.release();
            }
        });
        try {
            // Twice the wait of writeDataSync, matching exchange.
            semaphore.tryAcquire(2000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new CardException("卡片超时无响应！");
        }
        return succeeded[0];
    }
}
