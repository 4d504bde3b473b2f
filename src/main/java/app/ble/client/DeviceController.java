/*
 * Turns the callback-based requests inherited from BleClient into blocking calls. Each waiting
 * method makes a zero-permit Semaphore, passes an anonymous listener to an inherited send or
 * set-listener method, waits up to TIMEOUT_MS, then reads the single-element arrays the listener
 * filled; the arrays are needed because anonymous classes can only capture effectively final
 * locals. An interrupt while waiting becomes a DeviceException. A timeout leaves the array's
 * starting value, which the boolean and read methods return, while getFirmwareVersion,
 * getSerialNumber and runAtCommand turn it into a DeviceException. Five methods hold this object's
 * lock for the whole exchange, and checkThreshold compares replies against the public threshold
 * field.
 */
package app.ble.client;

import android.content.Context;

import app.util.ByteConverter;
import app.util.ble.exception.DeviceException;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class DeviceController extends BleClient{

    /**
     * Longest wait for any reply, in milliseconds; a reply arriving later still runs its listener,
     * but the method has already returned its default.
     */
    public static final int TIMEOUT_MS = 500;

    /**
     * Outcome of the last setMode/checkThreshold reply.
     */
    private boolean lastResult = false;

    /**
     * Minimum reading checkThreshold accepts (0 accepts every reading).
     */
    public int threshold = 0;

    public DeviceController(Context ctx) {
        super(ctx);
    }

    /**
     * Returns the flag from the reply, or false when none arrives within TIMEOUT_MS, because
     * tryAcquire's result is not checked and the flag starts false.
     */
    public boolean setLightOn(boolean on) throws DeviceException {

        byte[][] tempData = new byte[1][1];
        boolean[] isSuccess = new boolean[]{false};
        Semaphore sem = new Semaphore(0);
        tempData[0] = null;
        // The listener may run on another thread; writing the flag before release() lets the
        // waiting thread see it once tryAcquire succeeds, by the semaphore's happens-before rule.
        sendFlagWithListener(on, new ModeListener() {
            @Override
            public void onResult(boolean success) {
                if(success) {
                    isSuccess[0] = true;
                } else {
                    isSuccess[0] = false;
                }
                sem.release();
            }
        });

        try {
            // A false return here, meaning timeout, is ignored, so the flag's initial false
            // becomes the result.
            sem.tryAcquire(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new DeviceException("设备无响应");
        }

        return isSuccess[0];

    }

    /**
     * Same wait-and-return steps as setLightOn, with the request going through
     * sendSwitchWithListener.
     */
    public boolean setBuzzerOn(boolean on) throws DeviceException {

        byte[][] tempData = new byte[1][1];
        boolean[] isSuccess = new boolean[]{false};
        Semaphore sem = new Semaphore(0);
        tempData[0] = null;

        sendSwitchWithListener(on, new SwitchListener() {
            @Override
            public void onResult(boolean success) {
                if(success) {
                    isSuccess[0] = true;
                } else {
                    isSuccess[0] = false;
                }
                sem.release();
            }
        });

        try {
            sem.tryAcquire(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new DeviceException("设备无响应");
        }

        return isSuccess[0];

    }

    /**
     * Passes the name to sendUrlEncodedString and blocks for the confirmation; false on a negative
     * reply or a timeout.
     */
    public boolean setDeviceName(String name) throws DeviceException {

        byte[][] tempData = new byte[1][1];
        boolean[] isSuccess = new boolean[]{false};
        Semaphore sem = new Semaphore(0);
        tempData[0] = null;

        sendUrlEncodedString(name, new ConfirmListener() {
            @Override
            public void onResult(boolean success) {
                if(success) {
                    isSuccess[0] = true;
                } else {
                    isSuccess[0] = false;
                }
                sem.release();
            }
        });

        try {
            sem.tryAcquire(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new DeviceException("设备无响应");
        }

        return isSuccess[0];

    }

    /**
     * Passes the bytes to sendToggle unchanged and waits for its result the same way.
     */
    public boolean sendCommand(byte[] cmd) throws DeviceException {

        byte[][] tempData = new byte[1][1];
        boolean[] isSuccess = new boolean[]{false};
        Semaphore sem = new Semaphore(0);
        tempData[0] = null;

        sendToggle(cmd, new ToggleListener() {
            @Override
            public void onResult(boolean success) {

                if(success) {
                    isSuccess[0] = true;
                } else {
                    isSuccess[0] = false;
                }
                sem.release();
            }
        });

        try {
            sem.tryAcquire(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new DeviceException("设备无响应");
        }

        return isSuccess[0];
    }

    /**
     * Sends r, g and b in that order through sendLongParams with no range check here; setColor
     * makes the identical call.
     */
    public boolean setRgb(final int r, final int g, final int b) throws DeviceException {

        byte[][] tempData = new byte[1][1];
        boolean[] isSuccess = new boolean[]{false};
        Semaphore sem = new Semaphore(0);
        tempData[0] = null;

        sendLongParams(r, g, b,  new CloseListener() {
            @Override
            public void onResult(boolean success) {

                if(success) {
                    isSuccess[0] = true;
                } else {
                    isSuccess[0] = false;
                }
                sem.release();
            }
        });

        try {
            sem.tryAcquire(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new DeviceException("设备无响应");
        }

        return isSuccess[0];

    }

    /**
     * Waits for the result of requestStatusWithListener and returns the negation of the flag the
     * listener set, so a timeout, which leaves the flag false, returns true.
     */
    public boolean clearFlag() throws DeviceException {

        byte[][] tempData = new byte[1][1];
        boolean[] isSuccess = new boolean[]{false};
        Semaphore sem = new Semaphore(0);
        tempData[0] = null;

        requestStatusWithListener(new LinkListener() {
            @Override
            public void onResult(boolean success) {
                if(success) {
                    isSuccess[0] = true;
                } else {
                    isSuccess[0] = false;
                }
                sem.release();
            }
        });

        try {
            sem.tryAcquire(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new DeviceException("设备无响应");
        }

        return !isSuccess[0];

    }

    // 读取亮度
    public double readLightValue() throws DeviceException {
        // Registers a level listener and returns the first level it reports; with no report within
        // TIMEOUT_MS the array's starting 0.0 is returned.
        double[] value = new double[1];
        Semaphore sem = new Semaphore(0);
        setLevelListener(new LevelListener() {
            @Override
            public void onLevel(double level) {
                value[0] = level;
                sem.release();
            }
        });

        try {
            sem.tryAcquire(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // An interrupt here raises DeviceException with an empty message, unlike the request
            // methods.
            throw new DeviceException("");
        }
        return value[0];
    }

    public String getDeviceName() {
        // Reads the name straight from the inherited bleManager without waiting, so it never
        // throws DeviceException and needs that chain to be non-null.
        return bleManager.frameOne.getDevice().getName();
    }

    /**
     * Returns the next byte delivered, or 0 on timeout; readString registers through the same
     * setByteValueListener, so each call replaces the other's listener.
     */
    public byte readByte() throws DeviceException {
        byte[] b = new byte[1];
        Semaphore sem = new Semaphore(0);
        setByteValueListener(new ByteValueListener() {
            @Override
            public void onByte(byte aByte) {
                b[0] = aByte;
                sem.release();
            }
        });

        try {
            sem.tryAcquire(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new DeviceException("");
        }
        return b[0];
    }

    public String readString() throws DeviceException {
        String[] s = new String[1];
        Semaphore sem = new Semaphore(0);
        setByteValueListener(new ByteValueListener() {
            @Override
            public void onByte(byte aByte) {
                // On timeout s[0] is never written, so null is returned.
                s[0] = ByteConverter.byteToString(aByte);
                sem.release();
            }
        });

        try {
            sem.tryAcquire(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new DeviceException("");
        }
        return s[0];
    }

    /**
     * A timeout and a negative reply both leave success false and end in DeviceException, so a
     * returned pair always comes from a listener call with s true.
     */
    public IntPair getFirmwareVersion() throws DeviceException {
        // Serialises this exchange with the other four methods that lock this object.
        synchronized (this) {
            final IntPair[] result = new IntPair[]{null};
            final boolean[] success = new boolean[]{false};
            Semaphore sem = new Semaphore(0);
            setPairResultListener(new PairResultListener() {
                @Override
                public void onResult(boolean s, IntPair p) {
                    if(s) {
                        result[0] = p;
                        success[0] = true;
                    } else {
                        result[0] = null;
                        success[0] = false;
                    }
                    sem.release();
                }
            });
            try {
                sem.tryAcquire(TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
                throw new DeviceException("设备无响应");
            }
            if(!success[0]) {
                throw new DeviceException("获取软硬件版本失败");
            }
            return result[0];
        }
    }

    /**
     * Same flow as getFirmwareVersion through setResponseListener; the array handed to the
     * listener is the one returned.
     */
    public byte[] getSerialNumber() throws DeviceException {
        synchronized (this) {
            final byte[][] result = new byte[1][1];
            final boolean[] success = new boolean[]{false};
            Semaphore sem = new Semaphore(0);
            result[0] = null;
            setResponseListener(new ResponseListener() {
                @Override
                public void onData(boolean s, byte[] b) {
                    if(s) {
                        result[0] = b;
                        success[0] = true;
                    } else {
                        result[0] = null;
                        success[0] = false;
                    }
                    sem.release();
                }
            });
            try {
                sem.tryAcquire(TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
                throw new DeviceException("设备无响应");
            }
            if(!success[0]) {
                throw new DeviceException("获取序列号失败");
            }
            return result[0];
        }
    }

    /**
     * Reports the inherited notifyEnabled flag without any device exchange.
     */
    public boolean isReady() {
        return notifyEnabled;
    }

    /**
     * Identical to setRgb: same sendLongParams call, listener type and timeout handling.
     */
    public boolean setColor(int r, int g, int b) throws DeviceException {
        byte[][] tempData = new byte[1][1];
        boolean[] isSuccess = new boolean[]{false};
        Semaphore sem = new Semaphore(0);
        tempData[0] = null;

        sendLongParams(r, g, b,  new CloseListener() {
            @Override
            public void onResult(boolean success) {

                if(success) {
                    isSuccess[0] = true;
                } else {
                    isSuccess[0] = false;
                }
                sem.release();
            }
        });

        try {
            sem.tryAcquire(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new DeviceException("设备无响应");
        }

        return isSuccess[0];
    }

    /**
     * Sends mode through sendStatusRequest under the object lock; the reply goes only to the local
     * flag, and lastResult is written only when the wait is interrupted.
     */
    public boolean setMode(byte mode) throws DeviceException {
        synchronized (this) {
            Semaphore sem = new Semaphore(0);
            boolean[] isSuccess = new boolean[]{false};
            sendStatusRequest(mode, new StatusListener() {
                @Override
                public void onResult(boolean success) {
                    if(success) {
                        isSuccess[0] = true;
                    } else {
                        isSuccess[0] = false;
                    }
                    sem.release();
                }
            });
            try {
                sem.tryAcquire(TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
                lastResult = false;
                throw new DeviceException("设备无响应");
            }
            return isSuccess[0];
        }
    }

    /**
     * Resets lastResult to false, then waits for one reply whose first two bytes form a 16-bit
     * reading compared against threshold; a negative reply or timeout gives false.
     */
    public boolean checkThreshold() throws DeviceException {
        synchronized (this) {
            Semaphore sem = new Semaphore(0);
            lastResult = false;
                setReplyListener(new ReplyListener() {
                    @Override
                    public void onData(boolean s, byte[] value) {
                        if (s) {
                            // Big-endian with each byte masked by 0xFF so bytes of 0x80 and up do
                            // not sign-extend, keeping readings in 0..65535. Example: {0x01, 0x2C}
                            // gives (1 << 8) | 44 = 300, passing threshold 250 and failing 301.
                            // The reply must hold at least two bytes.
                            int tmp = ((value[0] & 0xFF) << 8) | (value[1] & 0xFF);
                            if (tmp >= threshold) {
                                lastResult = true;
                            } else {
                                lastResult = false;
                            }
                        } else {
                            lastResult = false;
                        }
                        sem.release();
                    }
                });
            try {
                // On timeout nothing is written to lastResult, so the method returns the false set
                // before the listener was registered.
                sem.tryAcquire(TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
                lastResult = false;
                throw new DeviceException("设备无响应");
            }
            return lastResult;
        }
    }

    /**
     * Sends true plus min and max through sendBoolParamsWithListener; resetDevice uses the same
     * call with false.
     */
    public boolean setRange(byte min, byte max) throws DeviceException {

        byte[][] tempData = new byte[1][1];
        boolean[] isSuccess = new boolean[]{false};
        Semaphore sem = new Semaphore(0);
        tempData[0] = null;

        sendBoolParamsWithListener(true, min, max, new BusyListener() {
            @Override
            public void onResult(boolean success) {

                if(success) {
                    isSuccess[0] = true;
                } else {
                    isSuccess[0] = false;
                }
                sem.release();
            }
        });

        try {
            sem.tryAcquire(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new DeviceException("设备无响应");
        }

        return isSuccess[0];
    }

    /**
     * Sends false with the fixed bytes 100 and 0 and, like clearFlag, returns the negated flag, so
     * a timeout yields true.
     */
    public boolean resetDevice() throws DeviceException {

        byte[][] tempData = new byte[1][1];
        boolean[] isSuccess = new boolean[]{false};
        Semaphore sem = new Semaphore(0);
        tempData[0] = null;

        sendBoolParamsWithListener(false, (byte) 100, (byte) 0, new BusyListener() {
            @Override
            public void onResult(boolean success) {

                if(success) {
                    isSuccess[0] = true;
                } else {
                    isSuccess[0] = false;
                }
                sem.release();
            }
        });

        try {
            sem.tryAcquire(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new DeviceException("设备无响应");
        }

        return !isSuccess[0];
    }

    /**
     * Sends the text through sendString under the object lock; a timeout or negative reply throws
     * DeviceException, so a string is returned only from a reply with s true.
     */
    public String runAtCommand(String atCmd) throws DeviceException {
        synchronized (this) {
            final String[] result = new String[]{null};
            final boolean[] success = new boolean[]{false};
            Semaphore sem = new Semaphore(0);
            sendString(atCmd, new StringResultListener() {
                @Override
                public void onResult(boolean s, String data) {
                    if(s) {
                        result[0] = data;
                        success[0] = true;
                    } else {
                        result[0] = null;
                        success[0] = false;
                    }
                    sem.release();
                }
            });
            try {
                sem.tryAcquire(TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
                throw new DeviceException("设备无响应");
            }
            if(!success[0]) {
                throw new DeviceException("AT指令运行失败");
            }
            return result[0];
        }
    }
}
