/*
 * Holds one process-wide client connection to a server in static fields, either a plain TCP socket
 * or a TLS socket, chosen by the static useSSL flag. Callers fetch a socket through getTcpSocket
 * or getSSLSocket, which connect lazily through initialClientSocket. Data goes out through the
 * singleton's sendTcpDataToMFCB, and closeTcpSocket tears the connection down after any connect or
 * write failure. getTcpSocket and closeTcpSocket only act on the socket when Constant.ppLTSwitch
 * is 2 or 3.
 */
package com.jallevia.network;

import com.jallevia.utils.Constant;
import com.jallevia.utils.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public final class TcpClient
{
	private final static String TAG = "TcpClient";
	/**
	 * Host passed to both connect paths; it is resolved again after connecting, so it may be a
	 * name or a literal address.
	 */
	public static String serverIPAddress = "172.16.1.111";
	/**
	 * Numeric form of the host after a successful connect, and empty after a failed one.
	 */
	public static String serverRealIp = "";
	public static String serverReal = "";
	public static int serverListenPort = 49000;

	/**
	 * Only the plain-socket connect uses this limit; the TLS path connects through the factory
	 * without it.
	 */
	private static int connectTimeout = 4000; // 4s
	private static Socket tcpClientSocket = null;
	private static TcpClient tcpClient = null;

	private static boolean useSSL = false;
	private final static String LOG_TAG = "TcpClient";
	private final static String CLIENT_AGREEMENT = "TLS";
	private static SSLSocket sslClientSocket = null;

	private TcpClient()
	{
		// private constructor
	}

	/**
	 * Connects on first use. With any other ppLTSwitch value the field is dropped to null without
	 * closing the socket, and null is returned. A failed connect leaves the field null, because
	 * initialClientSocket runs closeTcpSocket, so callers must check for null.
	 */
	synchronized public static Socket getTcpSocket()
	{
		if(Constant.ppLTSwitch == 2 || Constant.ppLTSwitch ==3)
		{
			if (null == tcpClientSocket)
			{
				initialClientSocket();
			}
			return tcpClientSocket;
		}
		else
		{
			tcpClientSocket = null;
			return null;
		}
	}

	/**
	 * Connects lazily like getTcpSocket but ignores ppLTSwitch. initialClientSocket builds the
	 * socket that useSSL selects, so with useSSL false this call opens a plain socket and still
	 * returns null.
	 */
	synchronized public static SSLSocket getSSLSocket()
	{

		if (null == sslClientSocket)
		{

			initialClientSocket();
		}
		return sslClientSocket;
	}

	/**
	 * Opens one connection and records the resolved server address. On any exception it cleans up
	 * through closeTcpSocket and returns false. The shown callers ignore the result and test the
	 * socket fields instead.
	 */
	private static Boolean initialClientSocket()
	{
		Boolean bRet = true;
		if (useSSL)
		{
			try
			{

				X509TrustManager trust = new X509TrustManager()
				{
					public void checkClientTrusted(X509Certificate[] chain, String authType)
					{
					}

					public X509Certificate[] getAcceptedIssuers()
					{
						return null;
					}

					public void checkServerTrusted(X509Certificate[] chain, String authType)
					{
					}
				};

				TrustManager[] trustArray = { trust };
				SSLContext sslContext = SSLContext.getInstance(CLIENT_AGREEMENT);
				SecureRandom sr = new SecureRandom();
				sslContext.init(null, trustArray, sr);
				SSLSocketFactory sslFact = sslContext.getSocketFactory();

				// createSocket(host, port) connects at once, so a slow server blocks here without
				// connectTimeout.
				sslClientSocket = (SSLSocket) sslFact.createSocket(serverIPAddress, serverListenPort);
				serverRealIp = InetAddress.getByName(serverIPAddress).getHostAddress();

			} catch (Exception ex)
			{
				Log.e(LOG_TAG, "" + ex.getMessage());
				ex.printStackTrace();
				closeTcpSocket();
				bRet = false;
				serverRealIp = "";
			}

		} else
		{
			try
			{
				// The socket is created unconnected first so that connect can apply the 4 s
				// timeout; an unreachable host throws within that time.
				tcpClientSocket = new Socket();
				Log.d(TAG,"VDebug Prepare connet to server ip = " + serverIPAddress + " and serverListenPort = " + serverListenPort);
				tcpClientSocket.connect(new InetSocketAddress(serverIPAddress,
						serverListenPort), connectTimeout);
				// socket連接成功
				Log.d(TAG,"VDebug Connect to server " + serverIPAddress + " success");
				Log.d(TAG, "++++++++++++IDP protocol tcpSocketConnected");

				// 保存服務器真實地址
				serverRealIp = InetAddress.getByName(
						(String) serverIPAddress).getHostAddress();
				// serverReal keeps the host as configured, while serverRealIp holds its resolved
				// numeric form.
				serverReal = serverIPAddress;
			} catch (Exception ex)
			{
				Log.d(TAG, "IDP Socket IOException");
				ex.printStackTrace();
				closeTcpSocket();
				bRet = false;
				serverRealIp = "";
				serverReal = "";
			}
		}

		return bRet;
	}

	/**
	 * Lazy singleton. The instance holds no state of its own, since every socket lives in static
	 * fields, and it exists to carry the synchronized send method.
	 */
	synchronized public static TcpClient getTcpClient()
	{
		if (null == tcpClient)
		{
			tcpClient = new TcpClient();
		}

		return tcpClient;
	}

	/**
	 * Socket.isConnected stays true after close, so this returns false only while the field is
	 * null; closeTcpSocket sets it to null after closing.
	 */
	public static boolean testSocketStatus()
	{
		boolean bRet = false;

		if (useSSL)
		{
			if (sslClientSocket != null)
			{
				bRet = sslClientSocket.isConnected();
			}

		} else
		{
			if (tcpClientSocket != null)
			{
				bRet = tcpClientSocket.isConnected();
			}
		}

		return bRet;
	}

	/**
	 * Writes the first dataSize bytes of data to whichever socket useSSL selects. dataSize is a
	 * short, so at most 32767 bytes go out per call. A negative value, or one beyond data.length,
	 * throws IndexOutOfBoundsException, which is not caught here. A write IOException closes the
	 * stream and the connection and is not rethrown, so the caller sees a normal return. An
	 * IOException from getOutputStream does propagate.
	 */
	synchronized public void sendTcpDataToMFCB(byte[] data, short dataSize) throws IOException, Exception
	{
		if (null == data || data.length == 0)
		{

			Log.d(TAG, "No data to send!");
			return;
		}

		if (useSSL)
		{
			if (sslClientSocket != null)
			{

				OutputStream sslSocketOut = sslClientSocket.getOutputStream();
				try
				{
					sslSocketOut.write(data, 0, (int) dataSize);
					sslSocketOut.flush();
				} catch (IOException ex)
				{
					Log.e(LOG_TAG, "" + ex.getMessage());
					ex.printStackTrace();
					sslSocketOut.close();
					closeTcpSocket();
				}

			} else
			{
				Log.d(TAG, "sslClientSocket is null.");
				return;
			}


		} else
		{
			if (tcpClientSocket != null)
			{

				OutputStream tcpSocketOut = tcpClientSocket.getOutputStream();
				try
				{
					tcpSocketOut.write(data, 0, (int) dataSize);
					tcpSocketOut.flush();
				} catch (IOException ex)
				{
					Log.e(LOG_TAG, "" + ex.getMessage());
					ex.printStackTrace();
					tcpSocketOut.close();
					closeTcpSocket();
				}

			} else
			{
				Log.d(TAG, "sendTcpDataToMFCB :tcpClientSocket is null.");
				return;
			}
		}
	}

	/**
	 * Always clears Constant.isRegistered. The socket is shut down and closed only when ppLTSwitch
	 * is 2 or 3; otherwise the socket fields keep their values.
	 */
	synchronized public static void closeTcpSocket()
	{
		Constant.isRegistered = false;
		if(Constant.ppLTSwitch == 2 || Constant.ppLTSwitch ==3)
		{
			if (useSSL)
			{
				shutdownTcpSocket();
				if (sslClientSocket != null)
				{
					try
					{
						sslClientSocket.close();
					} catch (IOException ex)
					{
						// The field is nulled on both paths, so a failed close still leaves it
						// ready for a fresh connect.
						sslClientSocket = null;
						Log.e(LOG_TAG, "" + ex.getMessage());
						ex.printStackTrace();
					}

					sslClientSocket = null;
				}

			} else
			{
				shutdownTcpSocket();
				if (tcpClientSocket != null)
				{
					try
					{
						tcpClientSocket.close();
					} catch (IOException e)
					{
						tcpClientSocket = null;
						e.printStackTrace();
					}
					tcpClientSocket = null;
				}
			}
			Log.d(TAG, "default TCP socket will shutdown");
		}
	}

	/**
	 * Half-closes only the input side. Errors are printed and swallowed so that closeTcpSocket
	 * goes on to the full close.
	 */
	synchronized public static void shutdownTcpSocket()
	{
		try
		{
			if (useSSL)
			{
				if (sslClientSocket != null)
					sslClientSocket.shutdownInput();;
			} else
			{
				if (tcpClientSocket != null)
					tcpClientSocket.shutdownInput();
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public static boolean getSSLSwitchStatus()
	{
		return useSSL;
	}

	/**
	 * Changing this while connected makes later calls look at the other socket field; the open
	 * socket is not closed here.
	 */
	public static void setSSLSwitchStatus(boolean status)
	{
		useSSL = status;
	}

}
