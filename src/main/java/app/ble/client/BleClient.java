/*
 * Runs a request/response client over a Bluetooth Low Energy link. Each send method builds a
 * command with FrameCodec and writes it through BleManager; the variants that take a listener
 * first store it in a public field. Incoming notification bytes go to the codec's parseFrame, and
 * responseDispatcher then picks the listener from the codec's current command code. An optional
 * CommandCallbacks handler gets parallel calls for some codes, for connect results and for
 * disconnects. Listener fields are never reset to null, so each reply goes to whichever listener
 * was stored last for its code.
 */
package app.ble.client;

import android.content.Context;

import card.command.CardCommands;
import card.command.CardSession;
import card.command.PrimaryFrame;
import card.command.RawCommandSession;
import card.command.SixAltFrame;
import card.command.SixFrame;
import card.command.TertiaryFrame;
import app.util.ByteConverter;
import cn.gov.obdavio.ns.wz.utils.dkble.BleManager.BleManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BleClient {

    /**
     * Optional second receiver for selected responses, connect results and disconnects; while it
     * is null, those calls are skipped and only the specific listeners fire.
     */
    private CommandCallbacks stateHandler = null;

    /**
     * Transport for every outgoing frame and source of every incoming notification; its
     * connectionState is read directly by notifyConnectionState, setConnectListener and
     * getConnectionState.
     */
    public BleManager bleManager = null;
    /**
     * Builds outgoing frames and parses incoming ones; the dispatcher reads its getCommandCode and
     * isStatusOk after parsing, so the codec holds the state that decides where each response
     * goes.
     */
    private FrameCodec commandBuilder;

    /**
     * Frame objects rebuilt by the case 98 branch of the dispatcher; that branch first sets all
     * eight to null, so after a successful parse at most the ones for the received type are
     * non-null.
     */
    public RawCommandSession frameTwo;
    public CardSession frameThree;
    public CardCommands frameFour;
    public CardCommands frameFive;
    public SixFrame frameSix;
    public SixAltFrame frameSixAlt;
    public TertiaryFrame frameSeven;
    public PrimaryFrame frameOne;

    /**
     * Holds the type byte of the last payload that passed the length check in case 98,
     * sign-extended from byte to int, so 0x81 would be stored as -127; getFrame switches on it.
     */
    public int frameType;

    public static final String VERSION = "v2.2.0 20180621";
    public static final byte BYTE_ZERO = (byte)0;
    public static final byte BYTE_ONE = (byte)1;
    public static final byte BYTE_TWO = (byte)2;
    public static final byte BYTE_THREE = (byte)3;
    public static final byte BYTE_FOUR = (byte)4;
    public static final byte BYTE_FIVE = (byte)5;
    public static final byte BYTE_SIX = (byte)6;
    public static final byte BYTE_SEVEN = (byte)7;
    public static final byte BYTE_ONE_COPY = (byte)1;
    public static final byte BYTE_TWO_COPY = (byte)2;

    /**
     * Callbacks chosen by the dispatcher's switch; the WithListener and set methods store into
     * these, and because the fields are public they can also be assigned directly without sending
     * anything.
     */
    public RawListener rawListener;
    public ValueListener valueListener;
    public AckListener ackListener;
    public RecordListener recordListener;
    public ChangeListener changeListener;
    public FrameListener frameListener;
    public ParamListener paramListener;
    public ConfirmListener confirmListener;
    public EnableListener enableListener;
    public KeyListener keyListener;
    public PayloadListener payloadListener;
    public DataReplyListener dataReplyListener;
    public BufferListener bufferListener;
    public DataListener dataListener;
    public ResetListener resetListener;
    public PairingListener pairingListener;
    public DisconnectListener disconnectListener;
    public SegmentListener segmentListener;
    public CloseListener closeListener;
    public StopListener stopListener;
    public ConnectListener connectListener;
    public PowerListener powerListener;
    public OutputListener outputListener;
    public LevelListener levelListener;
    public ValueBytesListener valueBytesListener;
    public ByteValueListener byteValueListener;
    public LinkListener linkListener;
    public SwitchListener switchListener;
    public OpenListener openListener;
    public ChannelListener channelListener;
    public NotifyListener notifyListener;
    public PairResultListener pairResultListener;
    public ResponseListener responseListener;
    public ModeListener modeListener;
    public ToggleListener toggleListener;
    public ResultListener resultListener;
    public StatusListener statusListener;
    public ResultBytesListener resultBytesListener;
    public CountListener countListener;
    public PacketListener packetListener;
    public ByteListener byteListener;
    public ReplyListener replyListener;
    public ReadListener readListener;
    public StringResultListener stringResultListener;
    public BusyListener busyListener;


    /**
     * Set from the status of the response handled in case 99 and cleared to false when the link
     * drops.
     */
    public boolean notifyEnabled = false;

    /**
     * Calls listeners as responses arrive. The codec's command code is read as unsigned, reduced
     * by one and cast back to byte, so codes above 128 reach the negative cases: code 0x85 is 133,
     * minus one is 132, and as a byte that is -124, which goes to responseListener. A code of 0
     * becomes -1 and, like any code without a case, falls to default. A null listener just skips
     * its call.
     */
    private ResponseCallback responseDispatcher = new ResponseCallback() {
        @Override
        public void onResponse(boolean status, byte[] data) {
            // The base ResponseCallback handling runs before any listener here is called.
            super.onResponse(status, data);

            // 按应答指令码（减一）分发
            switch ((byte) ((getCommandBuilder(BleClient.this).getCommandCode() & 0xff) - 1)) {
                // Reached by command code 0x84: 132 minus one is 131, which wraps to byte -125.
                case -125:
                    if (toggleListener != null) {
                        toggleListener.onResult(status);
                    }
                    break;
                case -124:
                    if (responseListener != null) {
                        responseListener.onData(status, data);
                    }
                    break;
                case -112:
                    if (valueListener != null) {
                        valueListener.onData(status, data);
                    }
                    break;
                case -111:
                    if (ackListener != null) {
                        ackListener.onResult(status);
                    }
                    break;
                case -110:
                    if (resultListener != null) {
                        resultListener.onData(status, data);
                    }
                    break;
                case 121:
                    if (confirmListener != null) {
                        confirmListener.onResult(status);
                    }
                    break;
                case -96:
                    if (replyListener != null) {
                        replyListener.onData(status, data);
                    }
                    break;
                case -95:
                    if (statusListener != null) {
                        statusListener.onResult(status);
                    }
                    break;
                case -94:
                    // The pair is only built for exactly four bytes, both halves read big-endian;
                    // the first constructor argument comes from bytes 2 and 3, the second from
                    // bytes 0 and 1. For data {0x01, 0x02, 0x00, 0x10} the call is new IntPair(16,
                    // 258). Any other length means pairResultListener is not called at all.
                    if (data != null && data.length == 4 && pairResultListener != null) {
                        IntPair pair = new IntPair(((((int) data[2] & 0xff) << 8) | ((int) data[3] & 0xff)),
                                ((((int) data[0] & 0xff) << 8) | ((int) data[1] & 0xff)));
                        pairResultListener.onResult(status, pair);
                    }
                    break;
                case -93:
                    if (stringResultListener != null) {
                        // The bytes are decoded with the platform's default charset.
                        String bleds = new String(data);
                        stringResultListener.onResult(status, bleds);
                    }
                    break;
                // The state handler's onData gets the payload without the status, so it is called
                // even when status is false; resultBytesListener then gets both.
                case -48:
                    if (getStateHandler(BleClient.this) != null) {
                        getStateHandler(BleClient.this).onData(data);
                    }
                    if (resultBytesListener != null) {
                        resultBytesListener.onData(status, data);
                    }
                    break;
                case -47:
                    if (paramListener != null) {
                        paramListener.onData(status, data);
                    }
                    break;
                case -46:
                    if (enableListener != null) {
                        enableListener.onResult(status);
                    }
                    break;
                case -32:
                    if (dataListener != null) {
                        dataListener.onData(status, data);
                    }
                    break;
                case -31:
                    if (bufferListener != null) {
                        bufferListener.onData(status, data);
                    }
                    break;
                case -30:
                    if (stopListener != null) {
                        stopListener.onResult(status);
                    }
                    break;
                case -29:
                    if (resetListener != null) {
                        resetListener.onResult(status);
                    }
                    break;
                case -28:
                    if (changeListener != null) {
                        changeListener.onResult(status);
                    }
                    break;
                case -27:
                    if (recordListener != null) {
                        recordListener.onData(status, data);
                    }
                    break;
                case -26:
                    if (frameListener != null) {
                        frameListener.onData(status, data);
                    }
                    break;
                case -16:
                    // The state handler and countListener get the same status and data, handler
                    // first.
                    if (getStateHandler(BleClient.this) != null) {
                        getStateHandler(BleClient.this).onCountResponse(status, data);
                    }
                    if (countListener != null) {
                        countListener.onData(status, data);
                    }
                    break;
                case -15:
                    if (getStateHandler(BleClient.this) != null) {
                        getStateHandler(BleClient.this).onResponse(status, data);
                    }
                    if (valueBytesListener != null) {
                        valueBytesListener.onData(status, data);
                    }
                    break;
                case -14:
                    if (keyListener != null) {
                        keyListener.onData(status, data);
                    }
                    break;
                // Command code 1 lands here, since 1 minus one is 0; rawListener gets the data
                // without the status flag.
                case 0:
                    if (rawListener != null) {
                        rawListener.onBytes(data);
                    }
                    break;
                case 50:
                    if (payloadListener != null) {
                        payloadListener.onData(status, data);
                    }
                    break;
                case 51:
                    if (notifyListener != null) {
                        notifyListener.onData(status, data);
                    }
                    break;
                case 54:
                    if (dataReplyListener != null) {
                        dataReplyListener.onData(status, data);
                    }
                    break;
                case 64:
                    if (powerListener != null) {
                        powerListener.onResult(status);
                    }
                    break;
                case 65:
                    if (segmentListener != null) {
                        segmentListener.onData(status, data);
                    }
                    break;
                // Command code 99 arrives here. Every frame field is cleared before parsing, so a
                // failed or different-type response never leaves an older frame visible through
                // getFrame.
                case 98:
                    frameOne = null;
                    frameFour = null;
                    frameFive = null;
                    frameTwo = null;
                    frameThree = null;
                    frameSix = null;
                    frameSixAlt = null;
                    frameSeven = null;
                    {
                        // Both the codec's status and a long enough payload are required before
                        // any copy, so the fixed-length arraycopy calls below can't run past the
                        // end of data.
                        if (getCommandBuilder(BleClient.this).isStatusOk() && hasFrameLength(data)) {
                            byte fileType = data[0];
                            byte[] bs1 = null, bs2 = null;
                            // frameType changes only on this path, so for an unknown type getFrame
                            // falls to its default and returns null.
                            frameType = fileType;

                            // Type 1 layout: byte 0 is the type, bytes 1 to 4 become the header,
                            // and the rest becomes the body; a ten-byte payload gives a four-byte
                            // header and a five-byte body, while a five-byte payload gives an
                            // empty body.
                            if(fileType==0x01)
                            {
                                bs1 = new byte[4];
                                System.arraycopy(data, 1, bs1, 0, 4);
                                bs2 = new byte[data.length - 5];
                                System.arraycopy(data, 5, bs2, 0, data.length - 5);
                                frameOne = new PrimaryFrame(BleClient.this, bs1, bs2);

                            }else if(fileType==0x04){
                                bs1 = new byte[4];
                                System.arraycopy(data, 1, bs1, 0, 4);
                                bs2 = new byte[data.length - 5];
                                System.arraycopy(data, 5, bs2, 0, data.length - 5);
                                frameFour = new CardCommands(BleClient.this, bs1, bs2);

                            }else if(fileType==0x05){
                                // Type 5 uses an eight-byte header from bytes 1 to 8, and the body
                                // is a new one-byte array left at zero; bytes after index 8 are
                                // not copied.
                                bs1 = new byte[8];
                                bs2 = new byte[1];
                                System.arraycopy(data, 1, bs1, 0, 8);
                                frameFive = new CardCommands(BleClient.this, bs1, bs2);

                            }else if(fileType==0x06){
                                // Type 6 takes a seven-byte header and passes the same two array
                                // instances to both SixAltFrame and SixFrame; getFrame returns
                                // only frameSix, so frameSixAlt is reached through its field.
                                bs1 = new byte[7];
                                System.arraycopy(data, 1, bs1, 0, 7);
                                bs2 = new byte[data.length - 8];
                                System.arraycopy(data, 8, bs2, 0, data.length - 8);
                                frameSixAlt = new SixAltFrame(BleClient.this, bs1, bs2);
                                frameSix = new SixFrame(BleClient.this, bs1, bs2);

                            }else if(fileType==0x07){
                                bs1 = new byte[7];
                                System.arraycopy(data, 1, bs1, 0, 7);
                                bs2 = new byte[data.length - 8];
                                System.arraycopy(data, 8, bs2, 0, data.length - 8);
                                frameSeven = new TertiaryFrame(BleClient.this, bs1, bs2);

                            }else if(fileType==0x02){
                                // Types 2 and 3 have no header in the payload: the header is a new
                                // four-byte array of zeros and the body is every byte after the
                                // type byte, which may be empty for a one-byte payload.
                                bs1 = new byte[4];
                                bs2 = new byte[data.length - 1];
                                System.arraycopy(data, 1, bs2, 0, data.length - 1);
                                frameTwo = new RawCommandSession(BleClient.this, bs1, bs2);

                            }else if(fileType==0x03){
                                bs1 = new byte[4];
                                bs2 = new byte[data.length - 1];
                                System.arraycopy(data, 1, bs2, 0, data.length - 1);
                                frameThree = new CardSession(BleClient.this, bs1, bs2);

                            }else {
                                // An unrecognised type still reports that type, with false and
                                // null arrays, and the break leaves the switch before the success
                                // notifications below.
                                if (getStateHandler(BleClient.this) != null) {
                                    getStateHandler(BleClient.this).onExchange(false, fileType, null, null);
                                }
                                if (packetListener != null) {
                                    packetListener.onPacket(false, fileType, null, null);
                                }
                                bs2 = null;
                                break;
                            }

                            // For a known type, the handler and packetListener each get the header
                            // and body that were just built and passed to the frame constructors.
                            if (getStateHandler(BleClient.this) != null) {
                                getStateHandler(BleClient.this).onExchange(true, fileType, bs1, bs2);
                            }
                            if (packetListener != null) {
                                packetListener.onPacket(true, fileType, bs1, bs2);
                            }
                            break;
                        } else {
                            // A bad status or short payload is reported as type 0 with false.
                            // frameType keeps its old value, but all frame fields were cleared
                            // above, so getFrame returns null.
                            if (getStateHandler(BleClient.this) != null) {
                                getStateHandler(BleClient.this).onExchange(false, 0, null, null);
                            }
                            if (packetListener != null) {
                                packetListener.onPacket(false, 0, null, null);
                            }
                            break;
                        }
                    }
                case 99:
                    // The flag is stored before busyListener runs, so the listener can already see
                    // the new value.
                    notifyEnabled = status;
                    if (busyListener != null) {
                        busyListener.onResult(status);
                    }
                    break;
                case 110:
                    // Both calls pass true whatever the response status was.
                    if (getStateHandler(BleClient.this) != null) {
                        getStateHandler(BleClient.this).onAck(true);
                    }
                    if (linkListener != null) {
                        linkListener.onResult(true);
                    }
                    break;
                case 111:
                    if (getStateHandler(BleClient.this) != null) {
                        getStateHandler(BleClient.this).onHeader(data);
                    }
                    if (outputListener != null) {
                        outputListener.onData(status, data);
                    }
                    break;
                case 112:
                    if (levelListener != null) {
                        // The level is a big-endian sixteen-bit value divided by 100: {0x01, 0xF4}
                        // is 500, giving 5.0. Any length other than two, or null data, gives 0.0,
                        // and the response status is not passed on.
                        if ((data == null) || (data.length != 2)) {
                            levelListener.onLevel(0.0);
                        } else {
                            levelListener.onLevel((((int)data[0] & 0xff) << 8 | ((int)data[1] & 0xff)) / 100.0);
                        }
                    }
                    break;
                case 113:
                    if (byteValueListener != null) {
                        // Only a single-byte payload is passed through; null or any other length
                        // gives 0x00.
                        if ((data == null) || (data.length != 1)) {
                            byteValueListener.onByte((byte) 0x00);
                        } else {
                            byteValueListener.onByte(data[0]);
                        }
                    }
                    break;
                case 114:
                    if (closeListener != null) {
                        closeListener.onResult(status);
                    }
                    break;
                case 117: {
                    // Takes the first byte of any non-empty payload, ignoring the rest, and 0x00
                    // for null or empty data; the handler and byteListener both get that same
                    // byte.
                    byte statusByte = (data != null && data.length > 0) ? data[0] : (byte) 0x00;
                    if (getStateHandler(BleClient.this) != null) {
                        getStateHandler(BleClient.this).onStatusByte(statusByte);
                    }
                    if (byteListener != null) {
                        byteListener.onByte(statusByte);
                    }
                    break;
                }
                case 118:
                    if (switchListener != null) {
                        switchListener.onResult(status);
                    }
                    break;
                case 120:
                    if (modeListener != null) {
                        modeListener.onResult(status);
                    }
                    break;
                // Command code 0x80 lands here: 128 minus one is 127, which still fits a byte.
                case 127:
                    if (getStateHandler(BleClient.this) != null) {
                        getStateHandler(BleClient.this).onFooter(data);
                    }
                    if (channelListener != null) {
                        channelListener.onData(status, data);
                    }
                    break;
                default:
                    break;
            }

        }
    };


    /**
     * Static accessors used by the anonymous callbacks to read this instance's private handler and
     * codec.
     */
    public static CommandCallbacks getStateHandler(BleClient bleServer) {
        return bleServer.stateHandler;
    }

    public static FrameCodec getCommandBuilder(BleClient bleServer) {
        return bleServer.commandBuilder;
    }

    /**
     * Returns whether data holds the type byte plus the fixed header that the case 98 branch will
     * copy for that type; null or empty data always fails.
     */
    private static boolean hasFrameLength(byte[] data) {
        if (data == null || data.length < 1) {
            return false;
        }
        switch (data[0]) {
            case 0x01:
            case 0x04:
                // Types 1 and 4 need the type byte plus four header bytes, so a four-byte payload
                // fails and five passes.
                return data.length >= 5;
            case 0x05:
                return data.length >= 9;
            case 0x06:
            case 0x07:
                return data.length >= 8;
            // Types 2 and 3 and unknown types need only the type byte, which the check at the top
            // already guarantees.
            default:
                return true;
        }
    }


    /**
     * The codec is created with the dispatcher before the manager's data listener is installed, so
     * the first notification can already be parsed and dispatched through it.
     */
    public BleClient(Context ctx){

        commandBuilder = new FrameCodec(responseDispatcher);
        bleManager = new BleManager(ctx);

        // 数据接收监听
        bleManager.setOnDataListener(new BleManager.OnDataListener() {
            @Override
            public void onData(byte[] bRspEleData) {
                // Raw notification bytes are handed to the codec unchanged; any listener call
                // happens from there through the dispatcher.
                getCommandBuilder(BleClient.this).parseFrame(bRspEleData);
            }
        });
        // 断开连接监听
        bleManager.setOnDisconnectListener(new BleManager.OnDisconnectListener() {
            @Override
            public void onDisconnect() {
                // On link loss the notify flag is cleared, then the handler gets onEnabled(true)
                // and disconnectListener gets true; both pass true on every disconnect.
                notifyEnabled = false;
                if (getStateHandler(BleClient.this) != null) {
                    getStateHandler(BleClient.this).onEnabled(true);
                }
                if (disconnectListener != null) {
                    disconnectListener.onResult(true);
                }
            }
        });
    }

    public static interface SegmentListener {
        void onData(boolean status, byte[] data);
    }

    public static interface PayloadListener {
        void onData(boolean status, byte[] data);
    }

    public static interface NotifyListener {
        void onData(boolean status, byte[] data);
    }

    public static interface KeyListener {
        void onData(boolean status, byte[] data);
    }

    public static interface ValueBytesListener {
        void onData(boolean status, byte[] data);
    }
    public static interface DataReplyListener {
        void onData(boolean status, byte[] data);
    }

    public static interface CountListener {
        void onData(boolean status, byte[] data);
    }

    public static interface ResultBytesListener {
        void onData(boolean status, byte[] data);
    }

    public static interface ResultListener {
        void onData(boolean status, byte[] data);
    }

    public static interface RecordListener {
        void onData(boolean status, byte[] data);
    }

    public static interface ReplyListener {
        void onData(boolean status, byte[] data);
    }

    public static interface ValueListener {
        void onData(boolean status, byte[] data);
    }

    public static interface ResponseListener {
        void onData(boolean status, byte[] data);
    }

    public static interface OutputListener {
        void onData(boolean status, byte[] data);
    }


    public static interface FrameListener {
        void onData(boolean status, byte[] data);
    }


    public static interface ParamListener {
        void onData(boolean status, byte[] data);
    }

    /**
     * The header and body are the two arrays split from the payload in case 98; both are null when
     * the type was unknown or the payload failed the checks.
     */
    public static interface PacketListener {
        void onPacket(boolean status, int type, byte[] header, byte[] body);
    }

    public static interface DataListener {
        void onData(boolean status, byte[] data);
    }

    public static interface ChannelListener {
        void onData(boolean status, byte[] data);
    }

    public static interface BufferListener {
        void onData(boolean status, byte[] data);
    }

    public static interface StatusListener {
        void onResult(boolean status);
    }

    public static interface StopListener {
        void onResult(boolean status);
    }

    public static interface ModeListener {
        void onResult(boolean status);
    }

    public static interface ReadListener {
        void onBytes(byte[] data);
    }

    public static interface AckListener {
        void onResult(boolean status);
    }

    public static interface SwitchListener {
        void onResult(boolean status);
    }

    public static interface StringResultListener {
        void onResult(boolean status, String s);
    }

    /**
     * Gets the big-endian two-byte value divided by 100, or 0.0 when the payload is not exactly
     * two bytes.
     */
    public static interface LevelListener {
        void onLevel(double level);
    }

    public static interface ByteValueListener {
        void onByte(byte v);
    }

    public static interface EnableListener {
        void onResult(boolean status);
    }

    public static interface PowerListener {
        void onResult(boolean status);
    }

    public static interface LinkListener {
        void onResult(boolean status);
    }

    public static interface ChangeListener {
        void onResult(boolean status);
    }

    public static interface DisconnectListener {
        void onResult(boolean status);
    }

    public static interface PairingListener {
        void onResult(boolean status);
    }

    public static interface ToggleListener {
        void onResult(boolean status);
    }

    /**
     * Gets the two sixteen-bit values read from a four-byte payload, in the order built in case
     * 98.
     */
    public static interface PairResultListener {
        void onResult(boolean status, IntPair intPair);
    }

    public static interface ByteListener {
        public void onByte(byte b);
    }

    public static interface ConfirmListener {
        public void onResult(boolean v);
    }

    public static interface RawListener {
        public void onBytes(byte[] bs);
    }

    public static interface OpenListener {
        public void onResult(boolean v);
    }

    public static interface ResetListener {
        public void onResult(boolean v);
    }

    public static interface CloseListener {
        public void onResult(boolean status);
    }

    public static interface ConnectListener {
        public void onResult(boolean v);
    }

    public static interface BusyListener {
        public void onResult(boolean v);
    }


    /**
     * Registering this listener also sends a request, so calling the setter again sends another
     * frame.
     */
    public void setAckListener(AckListener listener) {
        this.ackListener = listener;
        bleManager.send(commandBuilder.encodeNoop());
    }

    public void setValueListener(ValueListener listener) {
        this.valueListener = listener;
        bleManager.send(commandBuilder.encodeClose());
    }

    /**
     * The raw bytes go through encodeRaw, and the reply is handled in case 0, which calls
     * rawListener with the data only.
     */
    public void setRawListener(byte[] data, RawListener listener) {
        this.rawListener = listener;
        bleManager.send(commandBuilder.encodeRaw(data));
    }

    /**
     * Reports true only when the manager's connectionState equals 2; the handler is told before
     * connectListener.
     */
    public void notifyConnectionState() {
        if (this.stateHandler != null) {
            this.stateHandler.onReady(this.bleManager.connectionState == 2);
        }
        if (this.connectListener != null) {
            this.connectListener.onResult(this.bleManager.connectionState == 2);
        }
    }

    /**
     * Reports the current state to the new listener at once, using the same check as
     * notifyConnectionState.
     */
    public void setConnectListener(ConnectListener listener) {
        this.connectListener = listener;
        if (this.stateHandler != null) {
            this.stateHandler.onReady(this.bleManager.connectionState == 2);
        }
        if (this.connectListener != null) {
            this.connectListener.onResult(this.bleManager.connectionState == 2);
        }
    }

    /**
     * Sends the same frame as sendBoolParamsWithListener but keeps whatever busyListener is
     * already stored.
     */
    public void sendBoolParams(boolean v, byte b, byte b2) {
        this.bleManager.send(commandBuilder.encodeConfig(v, b, b2));
    }

    public void sendBoolParamsWithListener(boolean v, byte b, byte b2, BusyListener listener) {
        this.busyListener = listener;
        this.bleManager.send(commandBuilder.encodeConfig(v, b, b2));
    }

    /**
     * Sends the encodeCancel frame; its reply, if handled in case 110, goes to any stored
     * linkListener.
     */
    public void requestStatus() {
        this.bleManager.send(commandBuilder.encodeCancel());
    }

    public void requestStatusWithListener(LinkListener listener) {
        this.linkListener = listener;
        this.bleManager.send(commandBuilder.encodeCancel());
    }

    public void sendBlock(int id, int off, byte[] data) {
        this.bleManager.send(commandBuilder.encodeWithIds(id, off, data));
    }

    public void sendBlockWithListener(int id, int off, byte[] data, KeyListener listener) {
        this.keyListener = listener;
        this.bleManager.send(commandBuilder.encodeWithIds(id, off, data));
    }

    public void sendPair(byte[] data, byte[] dataa) {
        this.bleManager.send(commandBuilder.encodePair(data, dataa));
    }

    public void sendPairWithListener(byte[] data, byte[] dataa, ValueBytesListener listener) {
        this.valueBytesListener = listener;
        this.bleManager.send(commandBuilder.encodePair(data, dataa));
    }

    public void sendBytes(byte[] data) {
        this.bleManager.send(commandBuilder.encodeEncrypted(data));
    }

    public void sendBytesWithListener(byte[] data, RecordListener listener) {
        this.recordListener = listener;
        this.bleManager.send(commandBuilder.encodeEncrypted(data));
    }

    public void sendByteArg(byte[] data, byte b) {
        this.bleManager.send(commandBuilder.encodeCounted(data, b));
    }

    public void sendByteArgWithListener(byte[] data, byte b, ChangeListener listener) {
        this.changeListener = listener;
        this.bleManager.send(commandBuilder.encodeCounted(data, b));
    }

    /**
     * Indices outside 0 to 63 are dropped silently: n = 64 sends nothing and gives no callback.
     */
    public void sendIndexed(byte b, int n) {
        if ((n >= 0) && (n <= 63)) {
            this.bleManager.send(commandBuilder.encodeIndexed(b, n));
        }
    }

    /**
     * The listener is stored before the range check, so an out-of-range index still replaces
     * frameListener even though nothing is sent.
     */
    public void sendIndexedWithListener(byte b, int n, FrameListener listener) {
        this.frameListener = listener;
        if ((n >= 0) && (n <= 63)) {
            this.bleManager.send(commandBuilder.encodeIndexed(b, n));
        }
    }

    /**
     * Like sendIndexedWithListener, the listener is stored even when n is out of range; this path
     * uses encodeIndexedFlag.
     */
    public void sendIndexedWithParamListener(byte b, int n, ParamListener listener) {
        this.paramListener = listener;
        if ((n >= 0) && (n <= 63)) {
            this.bleManager.send(commandBuilder.encodeIndexedFlag(b, n));
        }
    }

    public void sendIndexedValue(byte b, int n) {
        if ((n >= 0) && (n <= 63)) {
            this.bleManager.send(commandBuilder.encodeIndexedFlag(b, n));
        }
    }

    public void sendFrame(byte[] data, byte b1, byte b2) {
        this.bleManager.send(commandBuilder.encodeBlockRef(data, b1, b2));
    }

    public void sendFrameWithListener(byte[] data, byte b1, byte b2, BufferListener listener) {
        this.bufferListener = listener;
        this.bleManager.send(commandBuilder.encodeBlockRef(data, b1, b2));
    }

    public void sendData(byte[] data, byte b2) {
        this.bleManager.send(commandBuilder.encodeBlock(data, b2));
    }

    public void sendDataWithListener(byte[] data, byte b2, DataListener listener) {
        this.dataListener = listener;
        this.bleManager.send(commandBuilder.encodeBlock(data, b2));
    }

    public void sendExtended(byte[] data, byte b, byte b2, byte[] data2) {
        this.bleManager.send(commandBuilder.encodeBlockList(data, b, b2, data2));
    }

    public void sendExtendedWithListener(byte[] data, byte b, byte b2, byte[] data2, ResetListener listener) {
        this.resetListener = listener;
        this.bleManager.send(commandBuilder.encodeBlockList(data, b, b2, data2));
    }

    public void sendPayload(byte[] data, byte b, byte[] data2) {
        this.bleManager.send(commandBuilder.encodeKeyed(data, b, data2));
    }

    public void sendPayloadWithListener(byte[] data, byte b, byte[] data2, StopListener listener) {
        this.stopListener = listener;
        this.bleManager.send(commandBuilder.encodeKeyed(data, b, data2));
    }

    public void sendDoubleFrame(byte b1, byte b2, byte[] data, byte[] data2) {
        this.bleManager.send(commandBuilder.encodeDoubleFrame(b1, b2, data, data2));
    }

    public void sendDoubleFrameWithListener(byte b1, byte b2, byte[] data, byte[] data2, PowerListener listener) {
        this.powerListener = listener;
        this.bleManager.send(commandBuilder.encodeDoubleFrame(b1, b2, data, data2));
    }

    public void sendRaw(byte[] data) {
        this.bleManager.send(commandBuilder.encodeUpdate(data));
    }

    public void sendRawWithListener(byte[] data, SegmentListener listener) {
        this.segmentListener = listener;
        this.bleManager.send(commandBuilder.encodeUpdate(data));
    }

    public int getConnectionState() {
        return this.bleManager.connectionState;
    }

    public void sendByte(byte b) {
        this.bleManager.send(commandBuilder.encodeByteOp(b));
    }

    public void sendFlag(boolean flag) {
        this.bleManager.send(commandBuilder.encodeEnableFlag(flag));
    }

    /**
     * The stored packetListener is called from the case 98 branch, along with the handler, each
     * time that branch finishes.
     */
    public void sendByteWithPacketListener(byte b, PacketListener listener) {
        this.packetListener = listener;
        this.bleManager.send(commandBuilder.encodeByteOp(b));
    }

    public void sendFlagWithListener(boolean f, ModeListener listener) {
        this.modeListener = listener;
        this.bleManager.send(commandBuilder.encodeEnableFlag(f));
    }

    public void sendQuery(byte[] data) {
        this.bleManager.send(commandBuilder.encodeMessage(data));
    }

    public void sendSwitch(boolean f) {
        this.bleManager.send(commandBuilder.encodeDisableFlag(f));
    }

    public void sendQueryWithListener(byte[] data, OutputListener listener) {
        this.outputListener = listener;
        this.bleManager.send(commandBuilder.encodeMessage(data));
    }

    public void sendSwitchWithListener(boolean f, SwitchListener listener) {
        this.switchListener = listener;
        this.bleManager.send(commandBuilder.encodeDisableFlag(f));
    }

    public void sendControl(byte[] data) {
        this.bleManager.send(commandBuilder.encodeShutdown(data));
    }

    public void sendControlWithListener(byte[] data, ChannelListener listener) {
        this.channelListener = listener;
        this.bleManager.send(commandBuilder.encodeShutdown(data));
    }

    /**
     * The text is passed to the codec unchanged; the reply string is decoded in case -93 with the
     * default charset.
     */
    public void sendString(String str, StringResultListener listener) {
        this.stringResultListener = listener;
        this.bleManager.send(commandBuilder.encodeText(str));
    }

    public void sendReset() {
        this.bleManager.send(commandBuilder.encodeReboot());
    }

    public void setLevelListener(LevelListener levelListener) {
        this.levelListener = levelListener;
        this.bleManager.send(commandBuilder.encodePing());
    }

    /**
     * Stores countListener, then sends the encodeReboot frame, the same frame as sendReset; the
     * reply is handled in case -16.
     */
    public void setCountListener(CountListener countListener) {
        this.countListener = countListener;
        this.bleManager.send(commandBuilder.encodeReboot());
    }

    public void setReplyListener(ReplyListener listener) {
        this.replyListener = listener;
        this.bleManager.send(commandBuilder.encodeAbort());
    }

    public void sendTimed(byte[] data) {
        this.bleManager.send(commandBuilder.encodeSign(data));
    }

    /**
     * Only stores the listener; no frame is sent, so it gets status bytes from later responses
     * handled in case 117.
     */
    public void setByteListener(ByteListener byteListener) {
        this.byteListener = byteListener;
    }

    public void sendTimedWithListener(byte[] data, ResultBytesListener listener) {
        this.resultBytesListener = listener;
        this.bleManager.send(commandBuilder.encodeSign(data));
    }

    /**
     * The string is URL-encoded as UTF-8 before conversion, so "a b" is sent as the bytes of
     * "a+b". If encoding throws, the stack trace is printed and the empty array set above is sent
     * instead.
     */
    public void sendUrlEncodedString(String str, ConfirmListener listener) {
        this.confirmListener = listener;
        byte[] data = new byte[0];
        try {
            data = ByteConverter.stringToBytes(URLEncoder.encode(str, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        this.bleManager.send(commandBuilder.encodeFinish(data));
    }

    public void onPacket(byte c, byte c1, byte[] data) {

    }

    public void onDataReceived(byte[] data) {

    }

    public void onFrame(byte c, byte[] data) {

    }

    /**
     * A null address returns at once without calling the handler. Otherwise the connect callback
     * reports the result to the handler through onBusy.
     */
    public void connect(String deviceAdress) {
        if (deviceAdress == null) {
            return;
        }

        // When connect returns false the attempt never started, so the handler is told
        // onBusy(false) here instead of from the callback.
        if (!bleManager.connect(deviceAdress, new BleManager.OnConnectListener() {
            @Override
            public void onConnect(boolean success) {
                if (getStateHandler(BleClient.this) == null) {
                    return;
                }
                if (success) {
                    getStateHandler(BleClient.this).onBusy(true);
                } else {
                    getStateHandler(BleClient.this).onBusy(false);
                }
            }
        })) {
            if (stateHandler != null) {
                stateHandler.onBusy(false);
            }

        }
    }

    /**
     * Results go to both the handler and pairingListener; a refused start reports false to both at
     * once, and a started attempt reports later through the callback.
     */
    public void connectWithListener(String deviceAdress, PairingListener listener) {
        this.pairingListener = listener;

        if (!bleManager.connect(deviceAdress, new BleManager.OnConnectListener() {
            @Override
            public void onConnect(boolean success) {
                if (success) {
                    if (getStateHandler(BleClient.this) != null) {
                        getStateHandler(BleClient.this).onBusy(true);
                    }
                    if (pairingListener != null) {
                        pairingListener.onResult(true);
                    }
                } else {
                    if (getStateHandler(BleClient.this) != null) {
                        getStateHandler(BleClient.this).onBusy(false);
                    }
                    if (pairingListener != null) {
                        pairingListener.onResult(false);
                    }
                }
            }
        })) {
            if (stateHandler != null) {
                stateHandler.onBusy(false);
            }
            if (pairingListener != null) {
                pairingListener.onResult(false);
            }
        }
    }

    /**
     * Shares responseListener with setResponseListener, so the later call of the two receives the
     * reply handled in case -124.
     */
    public void sendRequestWithListener(byte[] header, byte command, ResponseListener listener) {
        this.responseListener = listener;
        this.bleManager.send(commandBuilder.encodeRequest(header, command));
    }

    public void sendPacket(byte b1, byte[] data) {
        this.bleManager.send(commandBuilder.encodePrefixed(b1, data));
    }

    public void sendPacketWithListener(byte b1, byte[] data, EnableListener listener) {
        this.enableListener = listener;
        this.bleManager.send(commandBuilder.encodePrefixed(b1, data));
    }

    public void sendWithNotify(byte[] data, NotifyListener listener) {
        this.notifyListener = listener;
        this.bleManager.send(commandBuilder.encodeRead(data));
    }

    public void disconnect() {
        this.bleManager.disconnect();
    }

    public void setDataReplyListener(DataReplyListener dataReplyListener) {
        this.dataReplyListener = dataReplyListener;
        this.bleManager.send(commandBuilder.encodeGetInfo());
    }

    public void setDisconnectListener(DisconnectListener listener) {
        // The replacement callback reads disconnectListener when the link drops, so the value
        // stored here is the one it will call.
        this.disconnectListener = listener;
        // Replaces the disconnect callback with one that does the same work as the one installed in
        // the constructor.
        this.bleManager.setOnDisconnectListener(new BleManager.OnDisconnectListener() {
            @Override
            public void onDisconnect() {
                notifyEnabled = false;
                if (getStateHandler(BleClient.this) != null) {
                    getStateHandler(BleClient.this).onEnabled(true);
                }
                if (disconnectListener != null) {
                    disconnectListener.onResult(true);
                }
            }
        });
    }

    /**
     * Storing the listener sends a status request; the reply is handled in case 50.
     */
    public void setPayloadListener(PayloadListener payloadListener) {
        this.payloadListener = payloadListener;
        this.bleManager.send(commandBuilder.encodeStatus());
    }

    public void setPairResultListener(PairResultListener pairResultListener) {
        this.pairResultListener = pairResultListener;
        this.bleManager.send(commandBuilder.encodeFlush());
    }

    public void sendToggle(byte[] data, ToggleListener listener) {
        this.toggleListener = listener;
        this.bleManager.send(commandBuilder.encodeEnable(data));
    }

    public void setResponseListener(ResponseListener listener) {
        this.responseListener = listener;
        this.bleManager.send(commandBuilder.encodeResponseQuery());
    }

    public void sendStatusRequest(byte b, StatusListener listener) {
        this.statusListener = listener;
        this.bleManager.send(commandBuilder.encodeSingleByte(b));
    }

    public void setByteValueListener(ByteValueListener byteValueListener) {
        this.byteValueListener = byteValueListener;
        this.bleManager.send(commandBuilder.encodeStatusQuery());
    }

    /**
     * Shares closeListener with sendIdWithListener, since both replies are handled in case 114.
     */
    public void sendLongParams(int n1, int n2, int n3, CloseListener listener) {
        this.closeListener = listener;
        this.bleManager.send(commandBuilder.encodeAckWithArgs(n1, n2, n3));
    }

    public void sendWithResultListener(byte[] data, ResultListener listener) {
        this.resultListener = listener;
        this.bleManager.send(commandBuilder.encodeSync(data));
    }

    public void sendIdWithListener(int n, CloseListener listener) {
        this.closeListener = listener;
        this.bleManager.send(commandBuilder.encodeAck(n));
    }

    /**
     * Returns the frame for the type stored in frameType, typed as Object so callers must cast.
     * Type 6 returns frameSix rather than frameSixAlt, and any other type, or a cleared field,
     * gives null.
     */
    public Object getFrame() {
        switch (frameType) {
        case 1:
            return frameOne;
        case 2:
            return frameTwo;
        case 3:
            return frameThree;
        case 4:
            return frameFour;
        case 5:
            return frameFive;
        case 6:
            return frameSix;
        case 7:
            return frameSeven;
        default:
            return null;
        }
    }

    /**
     * The handler can be swapped at any time; the callbacks read it through getStateHandler when
     * each event arrives, so the new one takes effect on the next event.
     */
    public void setStateHandler(CommandCallbacks handler) {
        stateHandler = handler;
    }

}
