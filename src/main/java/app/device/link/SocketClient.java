/*
 * Exchanges binary messages with a remote server over one TCP socket opened in the constructor.
 * sendAndReceive writes a frame with a two-byte length prefix through writeFrame, then blocks in
 * readFrame for one reply framed the same way. requestImage writes its request without a prefix,
 * reads a reply with a four-byte length, and converts the payload text back to bytes. The closed
 * flag, set by close and by any failure in the frame methods, makes readFrame return null at once.
 */
package app.device.link;

import cn.gov.obdavio.ns.wz.WzApp;
import java.net.URI;
import app.util.ByteUtils;
import app.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketClient
{

    public static final int VERSION = 2;

    private static final String HOST = "decode.vendor.example";


    private static final int PORT = 8081;

    /**
     * Caps one read in requestImage, so a large payload is pulled in pieces rather than into one
     * buffer sized to the whole remainder.
     */
    private static final int READ_CHUNK_SIZE = 8192;

    private Socket socket;

    private OutputStream output;

    private InputStream input;


    private boolean closed=false;

    /**
     * On a connection failure the socket is closed and the streams stay null, so later writes fail
     * inside their own try blocks.
     */
    public SocketClient()
    {

        try {
            // The tcp URI built from HOST and PORT goes through WzApp.server, and the socket
            // connects to the host and port of the URI returned.
            URI address = URI.create(WzApp.server("tcp://" + HOST + ":" + PORT));
            socket = new Socket(address.getHost(), address.getPort());
            socket.setTcpNoDelay(true);
            // Reads block at most 10 seconds; a timeout surfaces as an exception in the read
            // loops, which then return null.
            socket.setSoTimeout(10000);
            output = socket.getOutputStream();
            input = socket.getInputStream();

        } catch (UnknownHostException e) {
            close();
            e.printStackTrace();
        } catch (IOException e) {
            close();
            e.printStackTrace();
        }
    }


    /**
     * Accumulates across partial reads: first until two header bytes are held, then until the
     * payload reaches the length ByteUtils.readShort gives. Example: for a length of 5 and a read
     * returning 3 bytes, the loop goes round and asks for the other 2. A length of 0 returns an
     * empty array; end of stream or any error closes the client and returns null.
     */
    private byte[] readFrame()
    {
        byte[] dataTemp=new byte[0];
        byte[] header=new byte[0];
        int len=0;
        while(!closed) {
            try {
                if(header.length<2) {

                    byte[] tempBuffer = new byte[2-header.length];
                    int count = this.input.read(tempBuffer);
                    if(count < 0) {
                        throw new IOException("end of stream");
                    }
                    header = ByteUtils.concat(header, tempBuffer, 0, count);
                    if (header.length < 2) {
                        continue;
                    }
                }

                len = ByteUtils.readShort(header);

                // read the payload once its length is known from the two-byte header
                if(dataTemp.length < len) {
                    byte[] tempBuffer = new byte[len-dataTemp.length];

                    int count = this.input.read(tempBuffer);
                    if(count < 0) {
                        throw new IOException("end of stream");
                    }

                    dataTemp = ByteUtils.concat(dataTemp, tempBuffer, 0, count);
                    // The header is already complete, so the next pass only extends the payload.
                    if (count < tempBuffer.length) {
                        continue;
                    }
                }
                return dataTemp;
            }catch (Exception e)
            {
                e.printStackTrace();
                this.close();
                return null;
            }
        }

        System.out.println("请求已被关闭");
        return null;

    }

    /**
     * The length is cast to short before encoding, so only payloads within the 16-bit range carry
     * their true length in the prefix.
     */
    private void writeFrame(byte[] data)
    {

        byte[] frame = ByteUtils.concat(ByteUtils.shortToBytes((short) data.length), data,0, data.length);
        try {
            output.write(frame);
            output.flush();
        }catch(Exception e) {
            e.printStackTrace();
            close();
        }
    }

    /**
     * Sets closed first so readFrame stops looping, then closes the socket and the output; closing
     * a Socket also closes its streams.
     */
    public void close(){
        closed=true;
        if (socket!=null){
            try {
                socket.close();
                if(output!=null) {
                    output.close();
                }
            }catch (IOException e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * If the write fails, writeFrame has already closed the client, so readFrame returns null
     * without reading.
     */
    public byte[] sendAndReceive(byte[] input){
        writeFrame(input);
        return readFrame();
    }

    /**
     * Unlike the frame methods, failures here return null without closing the socket.
     */
    public byte[] requestImage(byte[] req){
        try {

            System.out.println(System.currentTimeMillis());

            output.write( req );
            output.flush();

            byte[] buff = new byte[0];
            byte[] header = new byte[0];
            int valid = 0;

            try {
                while(true){

                    if (header.length < 4){

                        byte[] temp = new byte[4 - header.length];
                        int read = this.input.read(temp);
                        if (read >= 0) {
                            header = ByteUtils.concat(header, temp, 0, read);
                        } else {
                            throw new IOException("end of stream");
                        }
                        if (header.length < 4) {
                            continue;
                        }
                    }
                    valid = ByteUtils.readInt(header);
                    if (valid < 0) {
                        throw new IOException("invalid frame length: " + valid);
                    }
                    if (buff.length < valid) {

                        // Example: a length of 20000 is read as 8192, 8192 and 3616 bytes, the
                        // loop ending when buff.length equals the length; a length of 0 ends on
                        // the first pass.
                        byte[] temp = new byte[Math.min(valid - buff.length, READ_CHUNK_SIZE)];
                        int read = this.input.read(temp);
                        if (read >= 0) {
                            buff = ByteUtils.concat(buff, temp, 0, read);
                        } else {
                            throw new IOException("end of stream");
                        }
                    }

                    if (buff.length == valid) {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            // The first six characters of the payload text are dropped before the rest is turned
            // back into bytes; a payload under six characters throws here and the outer catch
            // returns null.
            String answer = ByteUtils.bytesToString(buff).substring(6);

            // An empty remainder logs that no data came and falls through to return null.
            if (!answer.isEmpty()) {
                byte[] image = ByteUtils.stringToBytes(answer);
                System.out.println(image.length);

                System.out.println(System.currentTimeMillis());
                Logger.log("wgc" , "socket  获取图片成功");
                return image;
            }


            Logger.log("wgc" , "没有数据");

        }catch (Exception e){
            e.printStackTrace();
        }

        return null;

    }
}
