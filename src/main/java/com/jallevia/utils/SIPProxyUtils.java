package com.jallevia.utils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

public class SIPProxyUtils
{
    private static final String TAG = "SIPProxyUtils";

    private static SIPProxyUtils sipProxyUtils = null;

    private SIPProxyServer sipProxyServer = null; // sip udp proxy

    private SIPProxyUtils()
    {
        sipProxyUtils = this;
    }

    /**
     * The method is synchronized so that two first callers cannot each build an instance.
     */
    public static synchronized SIPProxyUtils getSIPProxyUtils()
    {
        if (null == sipProxyUtils)
        {
            sipProxyUtils = new SIPProxyUtils();
        }
        return sipProxyUtils;
    }

    public SIPProxyServer getSIPProxyServer()
    {
        return sipProxyServer;
    }

    public void startSIPProxyServer(int localServerPort, int localClientPort, String remoteServerIP, int remoteServerPort)
    {
        if (sipProxyServer != null)
        {
            // exit closes the old socket and joins its thread, so the port is released before the
            // new thread binds in run.
            sipProxyServer.exit();
        }
        sipProxyServer = new SIPProxyServer(localServerPort, localClientPort, remoteServerIP, remoteServerPort);
        sipProxyServer.start();
    }

    public class SIPProxyServer extends Thread
    {
        int localServerPort;
        int localClientPort;
        boolean isRun = true;
        String remoteServerIP;
        int remoteServerPort;

        DatagramSocket sipProxySocket = null;

        /**
         * the constructor for SIPProxyServer
         * @param localServerPort which port is used to receive sip data
         * @param localClientPort which local port sip data is sent to
         */
        public SIPProxyServer(int localServerPort, int localClientPort, String remoteServerIP, int remoteServerPort)
        {
            Log.i(TAG, "SIPProxyServer with localServerPort:" + localServerPort + " localClientPort:" + localClientPort
                    + " remoteServerIP:" + remoteServerIP + " remoteServerPort:" + remoteServerPort);
            this.localServerPort = localServerPort;
            this.localClientPort = localClientPort;
            this.remoteServerIP = remoteServerIP;
            this.remoteServerPort = remoteServerPort;
        }

        public void run()
        {
            try
            {
                // A bind failure clears isRun and skips the loop, so the thread ends with a null
                // socket. Later sendMSGToInner calls then throw inside their try and only print
                // the error.
                sipProxySocket = new DatagramSocket(localServerPort);
                Log.i(TAG, "SIPProxyServer --- Server IP: " + InetAddress.getLocalHost().getHostAddress());
            }
            catch (Exception e)
            {
                isRun = false;
                e.printStackTrace();
            }
            // Datagrams longer than this 8192-byte buffer are truncated by receive. Each pass
            // zeroes the buffer and wraps a new packet, and getLength, not the buffer size, bounds
            // what is forwarded.
            byte[] instr = new byte[8192];
            DatagramPacket receive = null;

            while (isRun && !Thread.interrupted())
            {
                Arrays.fill(instr, (byte) 0);
                receive = new DatagramPacket(instr, instr.length);
                try
                {
                    // Receiving and forwarding share one try. A failure in either, including the
                    // throw after exit closes the socket, is printed, and the loop then retests
                    // isRun.
                    sipProxySocket.receive(receive);

                    // In any other mode each received datagram is only logged and then dropped.
                    if (Constant.currentConnectMode == 1)
                    {
                        String srcIP = receive.getAddress().toString();
                        if (srcIP.contains("127.0.0.1"))
                        {
                            LongToothUtils ltClient = LongToothUtils.getLongToothClient();
                            ltClient.sendSIPToOuterByLongTooth(receive.getData(), receive.getLength());
                        }
                    }
                    else
                    {
                        Log.i(TAG, "Current is non-longtooth mode!!!");
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        public void exit()
        {
            isRun = false;
            if (sipProxySocket != null)
            {
                sipProxySocket.close();
                sipProxySocket = null;
            }
            try
            {
                // Blocks the caller until run has returned.
                this.join();
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
                Log.e(TAG, "SIPProxyServer join exception");
            }
            Log.d(TAG, "SIPProxyServer exit!");
        }

        /**
         * Send data to the local SIP process.
         * @param data
         *      which data need send.
         * @param len
         *      length of data.
         */
        public synchronized void sendMSGToInner(byte[] data, int len)
        {
            // The method is synchronized, so callers sending on this socket take turns, and
            // outside mode 1 the data is dropped without a message. Replies leave from
            // localServerPort, so the local SIP process gets them from the same port it sent to.
            if (Constant.currentConnectMode == 1)
            {
                try
                {
                    DatagramPacket send = new DatagramPacket(data, len,
                            InetAddress.getByName("127.0.0.1"), localClientPort);
                    sipProxySocket.send(send);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
