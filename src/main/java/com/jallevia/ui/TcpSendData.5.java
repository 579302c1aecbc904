package com.jallevia.ui;

import android.os.Message;
import com.jallevia.network.PPCommand;
import com.jallevia.network.PPCommand.PPGetCameraVideoADVCMD;
import com.jallevia.network.PPCommand.PPGetCameraVideoRTPCMD;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;

public class TcpSendData {
	private static short messageType;
	private static int messageLength;
	private static short packageLength;
	public static byte[] sendTcpData = new byte[TcpSendData.sendDataBufSize];
	private static PPCommandProcessHandler handler;
	
	private synchronized static void onSendGetCameraVideoADVCmd(PPCommand cmd) {
		System.out.println("onSendGetCameraVideoADVCmd");
		PPGetCameraVideoADVCMD sipCmd = (PPGetCameraVideoADVCMD) cmd;
		System.out.println("camAuthName = " + sipCmd.camAuthName);
		System.out.println("camIP = " + sipCmd.camIP);
		System.out.println("camPort = " + sipCmd.camPort);
		System.out.println("camType = " + sipCmd.camType);
		System.out.println("camURL = " + sipCmd.camURL);

		if (Constant.isRegistered) {
			System.out.println("Send CMD_IDP_TO_MFCB_GET_CAMERA_VIDEO_ADV.");
			// 数据区从帧头之后开始
			int tempCertificationIndex = 40;
			// cameraType 一个字节加各字段的长度字节
			int tempLength = 6;
			// cameraType
			sendTcpData[tempCertificationIndex++] = sipCmd.camType;
			// camIP的长度描述
			byte[] b = DataConversion.StringToUTF8Byte(sipCmd.camIP);

			sendTcpData[tempCertificationIndex++] = (byte) b.length;
			tempLength += b.length;
			for (byte temp2 = 0; temp2 < b.length; temp2++) {
				sendTcpData[tempCertificationIndex++] = b[temp2];
			}

			// camPort的长度
			byte[] b1 = DataConversion.StringToUTF8Byte(sipCmd.camPort);

			sendTcpData[tempCertificationIndex++] = (byte) b1.length;
			tempLength += b1.length;

			for (byte temp2 = 0; temp2 < b1.length; temp2++) {
				sendTcpData[tempCertificationIndex++] = b1[temp2];
			}
			// camAuthName的长度
			byte[] b2 = DataConversion.StringToUTF8Byte(sipCmd.camAuthName);
			sendTcpData[tempCertificationIndex++] = (byte) b2.length;
			tempLength += b2.length;
			for (byte temp2 = 0; temp2 < b2.length; temp2++) {
				sendTcpData[tempCertificationIndex++] = b2[temp2];
			}

			// camAuthPwd的长度
			byte[] b3 = DataConversion.StringToUTF8Byte(sipCmd.camAuthPwd);
			sendTcpData[tempCertificationIndex++] = (byte) b3.length;
			tempLength += b3.length;
			for (byte temp2 = 0; temp2 < b3.length; temp2++) {
				sendTcpData[tempCertificationIndex++] = b3[temp2];
			}

			// camURL的长度
			byte[] b4 = DataConversion.StringToUTF8Byte(sipCmd.camURL);
			sendTcpData[tempCertificationIndex++] = (byte) b4.length;
			tempLength += b4.length;
			for (byte temp2 = 0; temp2 < b4.length; temp2++) {
				sendTcpData[tempCertificationIndex++] = b4[temp2];
			}
			// 消息类型
			messageType = 4163;
			// 数据长度
			
			messageLength = tempLength;
			// 整帧数据的长度
			packageLength = (short) (messageLength+40);
			sendFrameHead(messageType, messageLength);
			sendDataToMFCB(sendTcpData, packageLength);
		} else {
			System.out.println("Have not registered.");
		}
	}
	
	public static synchronized void sendGetCameraVideoADV(byte camType,String camIP,String camPort,String camAuthName,String camAuthPwd,String camURL) {
		PPGetCameraVideoADVCMD cmd = new PPGetCameraVideoADVCMD((short)4163);
		cmd.camType = camType;
		cmd.camIP = camIP;
		cmd.camPort = camPort;
		cmd.camAuthName = camAuthName;
		cmd.camAuthPwd = camAuthPwd;
		cmd.camURL = camURL;
		Message message = new Message();
		message.what = 4163;
		message.obj = cmd;
		handler.sendMessage(message);
	}
	
	private synchronized static void onSendStopCameraVideo(PPCommand cmd) {
		System.out.println("onSendStopCameraVideo");
		PPGetCameraVideoRTPCMD sipCmd = (PPGetCameraVideoRTPCMD) cmd;
		System.out.println("camAuthName = " + sipCmd.camAuthName);
		System.out.println("camIP = " + sipCmd.camIP);
		System.out.println("camPort = " + sipCmd.camPort);
		System.out.println("camType = " + sipCmd.camType);
		System.out.println("camURL = " + sipCmd.camURL);
		System.out.println("smpport = " + sipCmd.smpPort);
		
		if (Constant.isRegistered) {
			System.out.println("Send EVT_IDP_TO_MFCB_STOP_CAMERA_VIDEO.");
			// 数据区从帧头之后开始
			int tempCertificationIndex = 40;
			// cameraType 一个字节加各字段的长度字节
			int tempLength = 7;
			// cameraType
			sendTcpData[tempCertificationIndex++] = sipCmd.camType;
			// camIP的长度描述
			byte[] b = DataConversion.StringToUTF8Byte(sipCmd.camIP);

			sendTcpData[tempCertificationIndex++] = (byte) b.length;
			tempLength += b.length;
			for (byte temp2 = 0; temp2 < b.length; temp2++) {
				sendTcpData[tempCertificationIndex++] = b[temp2];
			}

			// camPort的长度
			byte[] b1 = DataConversion.StringToUTF8Byte(sipCmd.camPort);

			sendTcpData[tempCertificationIndex++] = (byte) b1.length;
			tempLength += b1.length;

			for (byte temp2 = 0; temp2 < b1.length; temp2++) {
				sendTcpData[tempCertificationIndex++] = b1[temp2];
			}
			// camAuthName的长度
			byte[] b2 = DataConversion.StringToUTF8Byte(sipCmd.camAuthName);
			sendTcpData[tempCertificationIndex++] = (byte) b2.length;
			tempLength += b2.length;
			for (byte temp2 = 0; temp2 < b2.length; temp2++) {
				sendTcpData[tempCertificationIndex++] = b2[temp2];
			}

			// camAuthPwd的长度
			byte[] b3 = DataConversion.StringToUTF8Byte(sipCmd.camAuthPwd);
			sendTcpData[tempCertificationIndex++] = (byte) b3.length;
			tempLength += b3.length;
			for (byte temp2 = 0; temp2 < b3.length; temp2++) {
				sendTcpData[tempCertificationIndex++] = b3[temp2];
			}

			// camURL的长度
			byte[] b4 = DataConversion.StringToUTF8Byte(sipCmd.camURL);
			sendTcpData[tempCertificationIndex++] = (byte) b4.length;
			tempLength += b4.length;
			for (byte temp2 = 0; temp2 < b4.length; temp2++) {
				sendTcpData[tempCertificationIndex++] = b4[temp2];
			}
			
			//SMPPort 的长度
			byte[] b5 = DataConversion.StringToUTF8Byte(sipCmd.smpPort);
			sendTcpData[tempCertificationIndex++] = (byte) b5.length;
			tempLength += b5.length;
			for (byte temp2 = 0; temp2 < b5.length; temp2++) {
				sendTcpData[tempCertificationIndex++] = b5[temp2];
			}
			
			//结尾写入一个0字节
			sendTcpData[tempCertificationIndex++] = (byte) 0x00;
			tempLength++;
			// 消息类型
			messageType = -28608;
			// 数据长度
			
			messageLength = tempLength;
			// 整帧数据的长度
			packageLength = (short) (messageLength+40);
			sendFrameHead(messageType, messageLength);
			sendDataToMFCB(sendTcpData, packageLength);
		} else {
			System.out.println("Have not registered.");
		}
	}	
	
	/**
	 * 停止播放
	 * @param camType		站点类型
	 * @param camIP			站点IP
	 * @param camPort		站点端口
	 * @param camAuthName	站点认证用户名
	 * @param camAuthPwd	站点认证密码
	 * @param camURL		媒体URL
	 * @param smpPort		SMP的服务端口
	 */
	public static synchronized void sendStopCameraVideo(byte camType,String camIP,String camPort,String camAuthName,String camAuthPwd,String camURL,String smpPort) {
		PPGetCameraVideoRTPCMD cmd = new PPGetCameraVideoRTPCMD((short)4163);
		cmd.camType = camType;
		cmd.camIP = camIP;
		cmd.camPort = camPort;
		cmd.camAuthName = camAuthName;
		cmd.camAuthPwd = camAuthPwd;
		cmd.camURL = camURL;
		cmd.smpPort = smpPort;
		Message message = new Message();
		message.what = -28608;
		message.obj = cmd;
		handler.sendMessage(message);
	}
	
	private synchronized static void onSendGetCameraVideoRTP(PPCommand cmd) {
		System.out.println("onSendGetCameraVideoRTP");
		PPGetCameraVideoRTPCMD sipCmd = (PPGetCameraVideoRTPCMD) cmd;
		System.out.println("camAuthName = " + sipCmd.camAuthName);
		System.out.println("camIP = " + sipCmd.camIP);
		System.out.println("camPort = " + sipCmd.camPort);
		System.out.println("camType = " + sipCmd.camType);
		System.out.println("camURL = " + sipCmd.camURL);
		System.out.println("port = " + sipCmd.smpPort);

		if (Constant.isRegistered) {
			System.out.println("Send CMD_IDP_TO_MFCB_GET_CAMERA_VIDEO_RTP.");
			// 数据区从帧头之后开始
			int tempCertificationIndex = 40;
			// cameraType 一个字节加各字段的长度字节
			int tempLength = 7;
			// cameraType
			sendTcpData[tempCertificationIndex++] = sipCmd.camType;
			// camIP的长度描述
			byte[] b = DataConversion.StringToUTF8Byte(sipCmd.camIP);

			sendTcpData[tempCertificationIndex++] = (byte) b.length;
			tempLength += b.length;
			for (byte temp2 = 0; temp2 < b.length; temp2++) {
				sendTcpData[tempCertificationIndex++] = b[temp2];
			}

			// camPort的长度
			byte[] b1 = DataConversion.StringToUTF8Byte(sipCmd.camPort);

			sendTcpData[tempCertificationIndex++] = (byte) b1.length;
			tempLength += b1.length;

			for (byte temp2 = 0; temp2 < b1.length; temp2++) {
				sendTcpData[tempCertificationIndex++] = b1[temp2];
			}
			// camAuthName的长度
			byte[] b2 = DataConversion.StringToUTF8Byte(sipCmd.camAuthName);
			sendTcpData[tempCertificationIndex++] = (byte) b2.length;
			tempLength += b2.length;
			for (byte temp2 = 0; temp2 < b2.length; temp2++) {
				sendTcpData[tempCertificationIndex++] = b2[temp2];
			}

			// camAuthPwd的长度
			byte[] b3 = DataConversion.StringToUTF8Byte(sipCmd.camAuthPwd);
			sendTcpData[tempCertificationIndex++] = (byte) b3.length;
			tempLength += b3.length;
			for (byte temp2 = 0; temp2 < b3.length; temp2++) {
				sendTcpData[tempCertificationIndex++] = b3[temp2];
			}

			// camURL的长度
			byte[] b4 = DataConversion.StringToUTF8Byte(sipCmd.camURL);
			sendTcpData[tempCertificationIndex++] = (byte) b4.length;
			tempLength += b4.length;
			for (byte temp2 = 0; temp2 < b4.length; temp2++) {
				sendTcpData[tempCertificationIndex++] = b4[temp2];
			}
			//SMPPort 的长度
			byte[] b5 = DataConversion.StringToUTF8Byte(sipCmd.smpPort);
			sendTcpData[tempCertificationIndex++] = (byte) b5.length;
			tempLength += b5.length;
			for (byte temp2 = 0; temp2 < b5.length; temp2++) {
				sendTcpData[tempCertificationIndex++] = b5[temp2];
			}
			
			//结尾写入一个0字节
			sendTcpData[tempCertificationIndex++] = (byte) 0x00;
			tempLength++;
			// 消息类型
			messageType = 4165;
			// 数据长度
			
			messageLength = tempLength;
			// 整帧数据的长度
			packageLength = (short) (messageLength+40);
			sendFrameHead(messageType, messageLength);
			sendDataToMFCB(sendTcpData, packageLength);
		} else {
			System.out.println("Have not registered.");
		}
	}
	
	/**
	 * 开始播放
	 * @param camType		站点类型
	 * @param camIP			站点IP
	 * @param camPort		站点端口
	 * @param camAuthName	站点认证用户名
	 * @param camAuthPwd	站点认证密码
	 * @param camURL		媒体URL
	 * @param smpPort		SMP的服务端口
	 */
	public static synchronized void sendGetCameraVideoRTP(byte camType,String camIP,String camPort,String camAuthName,String camAuthPwd,String camURL,String smpPort) {
		PPGetCameraVideoRTPCMD cmd = new PPGetCameraVideoRTPCMD((short)4165);
		cmd.camType = camType;
		cmd.camIP = camIP;
		cmd.camPort = camPort;
		cmd.camAuthName = camAuthName;
		cmd.camAuthPwd = camAuthPwd;
		cmd.camURL = camURL;
		cmd.smpPort = smpPort;
		Message message = new Message();
		message.what = 4165;
		message.obj = cmd;
		handler.sendMessage(message);
	}
}
