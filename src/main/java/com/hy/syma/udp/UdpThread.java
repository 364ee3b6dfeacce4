/*
 * Runs a background loop that feeds datagrams from the drone to the native SDL side. Each pass
 * binds a reusable UDP socket on port 1563, connects it to the address from the "syma.drone"
 * system property or its default, and sends a fixed three-byte request. It then forwards every
 * received datagram to SDLActivity.nativeUdpData until a receive fails or times out after 3 s,
 * closes the socket and repeats after a 1 s pause. The first datagram after isNotified is cleared
 * triggers sdlNotify. stopUdp ends both loops through volatile flags plus an interrupt, and a test
 * mode instead replays one JPEG file every 33 ms.
 */
package com.hy.syma.udp;

import android.net.wifi.WifiManager;
import android.util.Log;

import com.hy.syma.interfaces.UdpHandlerInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

import org.libsdl.app.SDLActivity;

public class UdpThread extends Thread {
    private static final int SERVER_PORT = 1563;
    /**
     * Read once when the class loads, so changing the property afterwards has no effect on this
     * class.
     */
    private static final String SERVER_IP = System.getProperty("syma.drone", "192.168.100.1");
    private final static String TAG = "UdpThread";
    private DatagramSocket socket;
    boolean isCreateJpeg = false;
    private WifiManager.MulticastLock lock;
    /**
     * Gates every log call in this class; while it is false nothing is logged.
     */
    private static boolean debug = false;

    private UdpHandlerInterface udpHandlerInterface;

    public UdpThread(UdpHandlerInterface udpHandlerInterface) {
        if (debug) Log.v(TAG, "UdpThread ()");
        this.udpHandlerInterface = udpHandlerInterface;
    }

    /**
     * Request datagram sent once per connection pass, right after connect.
     */
    private byte[] sendData = new byte[]{(byte) 0xD8, (byte) 0xC0, (byte) 0xD9};
    /**
     * 100 KiB receive buffer; a longer datagram is cut to this size by DatagramSocket.receive, and
     * the same array is overwritten by each receive.
     */
    private byte[] receviceData = new byte[1024 * 100];
    private String testjpeg = "/storage/emulated/0/test640.jpeg";
    private String testYuv = "/storage/emulated/0/test_420.yuv";
    private String testCjpeg = "/storage/emulated/0/testC.jpeg";
    private boolean isTest = false;

    /**
     * Turns each pair of characters into one byte, high nibble first, using the character's
     * position in hexStr; for example "1F" gives (1 << 4) | 15 = 0x1F. Only uppercase digits are
     * found in hexStr, and a trailing odd character is dropped because the array size halves the
     * length.
     */
    public static byte[] HexStringToBinary(String hexstring) {
        byte[] bytes = new byte[hexstring.length() / 2];
        for (int i = 0; i < bytes.length; i++) {

            bytes[i] = (byte) (byte) (hexStr.indexOf(hexstring.charAt(2 * i)) << 4 | (byte) hexStr.indexOf(hexstring.charAt(2 * i + 1)));

        }
        return bytes;

    }

    /**
     * Emits two uppercase hex characters per byte, high nibble first, so {0x0A, (byte) 0xFF}
     * becomes "0AFF"; an empty array gives "".
     */
    public static String BinaryToHexString(byte[] bytes) {

        String result = "";
        String hex = "";
        for (int i = 0; i < bytes.length; i++) {

            hex = String.valueOf(hexStr.charAt((bytes[i] & 0xF0) >> 4)) + String.valueOf(hexStr.charAt((bytes[i] & 0x0F)));

            result += hex;

        }
        return result;

    }

    private static String hexStr = "0123456789ABCDEF";

    /**
     * Set once sdlNotify has fired; cleared on receive failures, by setNotified or by stopUdp, so
     * the next datagram notifies again.
     */
    private volatile boolean isNotified = false;
    /**
     * Only stopUdp sets this; it ends the inner receive loop after the current receive returns or
     * times out.
     */
    private volatile boolean isConnected = false;
    /**
     * Ends the outer loop; checked at the top of each pass and again before the 1 s pause.
     */
    private volatile boolean isTag = false;

    @Override
    public void run() {
        // No Runnable was passed to the Thread constructor, so this call does nothing.
        super.run();
        while (!isTag) {
            if (isTest) {
                try {
                    // The file is loaded lazily; while getContent returns null, the next pass
                    // retries after the 33 ms sleep.
                    if (testBuffer != null) {
                        SDLActivity.nativeUdpData(testBuffer, testBuffer.length);
                        if (!isNotified && udpHandlerInterface != null) {
                            isNotified = true;
                            udpHandlerInterface.sdlNotify();
                        }
                    } else {
                        try {
                            testBuffer = getContent(testjpeg);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // 33 ms between replays gives about 30 frames per second.
                    sleep(33);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    if (debug) Log.e(TAG, "InterruptedException ex:" + e);
                    // stopUdp interrupts this sleep; the isTag flag it sets then ends the loop.
                    isNotified = false;
                }
            } else {
                try {
                    socket = new DatagramSocket(null);//先创建未绑定的socket，以便在bind前设置地址复用
                    socket.setReuseAddress(true);//调用socket.bind方法前，启用socket地址复用
                    //松绑socket地址，使得该地址允许其他进程已经绑定的socket地址
                    socket.bind(new InetSocketAddress(SERVER_PORT));
                    InetAddress serverAddress = null;
                    // Resolved on every pass, so a failing lookup falls to the outer catch and is
                    // retried on the next pass.
                    serverAddress = InetAddress.getByName(SERVER_IP);
                    DatagramPacket packet = new DatagramPacket(sendData, sendData.length, serverAddress, SERVER_PORT);
                    // With a 3000 ms timeout, 3 s without data makes receive throw, which ends the
                    // pass and leads to a fresh socket and request.
                    socket.setSoTimeout(3000);
                    socket.setBroadcast(true);
                    socket.setReuseAddress(true);
                    //下面语句建立了一个与指定主机建立了套接字连接，这样确保了DatagramSocket只能接受来自指定的IP和端口的数据，忽略来自其他地方的数据。
                    socket.connect(serverAddress, SERVER_PORT);
                    socket.send(packet);
                    if (debug) Log.i(TAG, "sendPacket size:" + packet.getLength() + " socket.getLocalPort():" + socket.getLocalPort());
                    DatagramPacket datagramPacket = new DatagramPacket(receviceData, receviceData.length);
                    try {
                        while (!isConnected) {
                            if (debug) Log.e(TAG, "receive ");
                            // DatagramSocket.receive is not woken by interrupt(), so after stopUdp
                            // this can block for up to the 3 s timeout before the loop sees
                            // isConnected.
                            socket.receive(datagramPacket);
                            if (!isNotified && udpHandlerInterface != null) {
                                isNotified = true;
                                udpHandlerInterface.sdlNotify();
                            }
                            if (debug) Log.d(TAG, "getData size:" + datagramPacket.getData().length + "  datagramPacket.getLength():" + datagramPacket.getLength() + " isNotified:" + isNotified);
                            // With the handler set to null through setUdpHandlerInterface,
                            // datagrams are still received but dropped.
                            if (udpHandlerInterface != null) {
                                // The backing array is passed with the received length; only the
                                // first getLength() bytes belong to this datagram.
                                SDLActivity.nativeUdpData(datagramPacket.getData(), datagramPacket.getLength());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (debug) Log.e(TAG, "Exception ex:" + e.toString());
                        // Clearing it makes the first datagram of the next pass call sdlNotify
                        // again.
                        isNotified = false;
                    } finally {
                        if (debug) Log.i(TAG, "finally");
                        // Disconnect and close here so port 1563 can be bound again on the next
                        // pass.
                        if (this.socket != null && this.socket.isConnected()) {
                            if (debug) Log.i(TAG, "socket.disconnect");
                            this.socket.disconnect();
                        }
                        if (this.socket != null && !this.socket.isClosed()) {
                            if (debug) Log.i(TAG, "socket.close()");
                            this.socket.close();
                        }
                        this.socket = null;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (debug) Log.e(TAG, "Exception e:" + e.toString());
                    if (this.socket != null) {
                        this.socket.close();
                        this.socket = null;
                    }
                }
                // Checked before sleeping so a stop does not wait an extra second.
                if (isTag) {
                    if (debug) Log.i(TAG, "isTagxxx");
                    return;
                }
                try {
                    if (debug) Log.i(TAG, "sleep 1000");
                    // One second between passes; an interrupt from stopUdp ends it early and the
                    // while condition then exits.
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    if (debug) Log.e(TAG, "InterruptedException :" + e.toString());
                }
            }
        }
    }

    /**
     * 从SERVER_PORT开始依次尝试绑定端口，返回第一个可用的DatagramSocket，都不可用时返回null
     */
    private DatagramSocket isAvailableSocketByPort() {
        int port = SERVER_PORT;//指定端口号
        int search = 200;
        for (int i = 0; i < search; i++) {
            try {
                // The post-increment moves to the next port even when binding throws, so ports
                // 1563 through 1762 are tried in turn.
                return new DatagramSocket(port++);
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Lets the caller re-arm or suppress the one-shot sdlNotify call.
     */
    public void setNotified(boolean notified) {
        isNotified = notified;
    }

    public void setUdpHandlerInterface(UdpHandlerInterface udpHandlerInterface) {
        this.udpHandlerInterface = udpHandlerInterface;
    }

    private void createJpeg(byte[] bytes) {
        File file = new File(testCjpeg);
        // Writes only when the file is absent, so the bytes from the first call are kept.
        if (!file.exists()) {
            try {
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(bytes);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private byte[] testBuffer = null;

    /**
     * 根据path获得文件内容byte[]
     *
     * @param path 文件路径
     */
    public byte[] getContent(String path) throws IOException {
        File file = new File(path);
        // A missing file returns null rather than throwing.
        if (!file.exists()) {
            if (debug) Log.e(TAG, "!file.exists()");
            return null;
        }
        long fileSize = file.length();
        // An array cannot hold more than Integer.MAX_VALUE elements, so larger files return null.
        if (fileSize > Integer.MAX_VALUE) {
            return null;
        } else {
            FileInputStream fi = new FileInputStream(file);
            try {
            byte[] byteBuffer = new byte[(int) fileSize];
            int offset = 0;
            int numRead = 0;
            // read may return fewer bytes than asked, so this loops until the buffer is full or
            // read returns -1 at end of stream.
            while (offset < byteBuffer.length && (numRead = fi.read(byteBuffer, offset, byteBuffer.length - offset)) >= 0) {
                // 读取MIN(byteBuffer.length,(byteBuffer.length - offset)数;
                offset += numRead;
            }
            // Reached when the stream ended early, for example if the file shrank after its length
            // was taken.
            if (offset != byteBuffer.length) {
                throw new IOException("Could not completely read file " + file.getName());
            }
            return byteBuffer;
            } finally {
                fi.close();
            }
        }
    }

    /**
     * Sets the flags before interrupting so whichever loop wakes sees isTag and exits; a Thread
     * cannot be started again once run returns.
     */
    public void stopUdp() {
        isConnected = true;
        isTag = true;
        isNotified = false;
        interrupt();
    }

}
