package com.jallevia.ui;

import android.os.Message;
import com.jallevia.network.PPCommand;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.Log;

public class TcpSendData {
	/* TCP send data process handler */
	private static PPCommandProcessHandler handler;
	
	public static byte[] sendTcpData = new byte[TcpSendData.sendDataBufSize];
	
	private static short packageLength;
	private static short messageType;
	private static int messageLength;
	
	private static boolean sendingFlag = false;

	/**============================================================================================================**/
	/**										CMD_REQ_UPDATE_ONE_SECURITY_PROFILECommand										**/
	/**============================================================================================================**/
	private synchronized static void onSendUpdateOneSecurityProfileCmd(PPCommand cmd) {
		Log.d("TcpSendData", "onSendUpdateOneSecurityProfileCmd");
		PPCommand.PPUpdateOneSecurityProfileCMD updateOneSecurityProfileCmd = (PPCommand.PPUpdateOneSecurityProfileCMD)cmd;
		Log.d("TcpSendData", "profileId =  " + (int) updateOneSecurityProfileCmd.profileId);
		Log.d("TcpSendData", "profileName =  " + updateOneSecurityProfileCmd.profileName);
		
		if (Constant.isRegistered == true) {
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_UPDATE_ONE_SECURITY_PROFILE.");
			short iOffset = 40;
			sendTcpData[iOffset] = updateOneSecurityProfileCmd.profileId;
			iOffset++;
			
			sendTcpData[iOffset] = TcpProcessAcceptedData.DPNumber;
			iOffset++;
			
			sendTcpData[iOffset] = TcpProcessAcceptedData.profileNameLength[updateOneSecurityProfileCmd.profileId];
			iOffset++;
			for (int j = 0; j < updateOneSecurityProfileCmd.profileName.length; j++) {
				sendTcpData[iOffset] = TcpProcessAcceptedData.profileName[updateOneSecurityProfileCmd.profileId][j];
				iOffset++;
			}
			
			for (byte i = 0; i < TcpProcessAcceptedData.DPNumber; i++) {
				sendTcpData[iOffset] = TcpProcessAcceptedData.dpId[i];
				iOffset++;
				
				sendTcpData[iOffset] = TcpProcessAcceptedData.DPNameLength[i];
				iOffset++;
				for (byte j = 0; j < TcpProcessAcceptedData.DPNameLength[i]; j++) {
					sendTcpData[iOffset] = TcpProcessAcceptedData.DPName[i][j];
					iOffset++;
				}
				
				sendTcpData[iOffset] = TcpProcessAcceptedData.DPType[i];
				iOffset++;
				
				if (TcpProcessAcceptedData.DPSettingStatus[updateOneSecurityProfileCmd.profileId][i] == 3) {
					sendTcpData[iOffset] = 2;
					iOffset++;
				} else {
					sendTcpData[iOffset] = TcpProcessAcceptedData.DPSettingStatus[updateOneSecurityProfileCmd.profileId][i];
					iOffset++;
				}
				
				sendTcpData[iOffset] = TcpProcessAcceptedData.DPAttribute[updateOneSecurityProfileCmd.profileId][i];
				iOffset++;
				
				sendTcpData[iOffset] = TcpProcessAcceptedData.DPDelaySwitch[i];
				iOffset++;
			}
			
			iOffset -= 40;
			messageType = 4107;
			messageLength = iOffset;
			packageLength = (short) (messageLength + 40);
			sendFrameHead(messageType, messageLength);
			sendDataToMFCB(sendTcpData, packageLength);
		} else {
			Log.d("TcpSendData", "Have not registered.");
		}
	}
	
	public synchronized static void sendUpdateOneSecurityProfileCmd(byte profileId, byte[] profileName) {
		PPCommand.PPUpdateOneSecurityProfileCMD updateOneSecurityProfileCmd = new PPCommand.PPUpdateOneSecurityProfileCMD((short) 4107);
		updateOneSecurityProfileCmd.profileId = profileId;
		updateOneSecurityProfileCmd.profileName = profileName;
		
		Message msg = new Message();
		msg.what = 4107;
		msg.obj = updateOneSecurityProfileCmd;
		handler.sendMessage(msg);
	}
	/**============================================================================================================**/

	/**============================================================================================================**/
	/**										CMD_REQ_QUERY_DETECT_POINTCommand											**/
	/**============================================================================================================**/
	private synchronized static void onSendQueryDetectPointCmd(PPCommand cmd) {
		Log.d("TcpSendData", "onSendQueryDetectPointCmd");
		PPCommand.PPQueryDetectPointCMD cmd1 = (PPCommand.PPQueryDetectPointCMD)cmd;

		/* if registered send the data, if have not registered send nothing */
		if (Constant.isRegistered == true) {
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_QUERY_DETECT_POINT.");
			messageType = 4105;
			messageLength = 0;
			packageLength = (short) (messageLength + 40);
			sendFrameHead(messageType, messageLength);
			sendDataToMFCB(sendTcpData, packageLength);
		} else {
			Log.d("TcpSendData", "Have not registered.");
		}
	}
	
	public synchronized static void sendQueryDetectPointCmd() {
		PPCommand.PPQueryDetectPointCMD queryDetectPointCmd = new PPCommand.PPQueryDetectPointCMD((short) 4105);
	
		Message msg = new Message();
		msg.what = 4105;
		msg.obj = queryDetectPointCmd;
		handler.sendMessage(msg);
	}
	/**============================================================================================================**/
	
	/**============================================================================================================**/
	/**												CMD_QUERY_ALARM_HISTORY											**/
	/**============================================================================================================**/
	private synchronized static void onSendQueryAlarmHistoryCmd(PPCommand cmd) {
		Log.d("TcpSendData", "onSendQueryAlarmHistoryCmd");
		PPCommand.PPQueryAlarmHistoryCMD queryAlarmHistory = (PPCommand.PPQueryAlarmHistoryCMD)cmd;
		Log.d("TcpSendData", "alarmDate=" + queryAlarmHistory.alarmDate);
		
		if (Constant.isRegistered == true) {
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_QUERY_ALARM_HISTORY.");
			/* EventDate filter */
			byte[] bAlarmDate = DataConversion.StringToUTF8Byte(queryAlarmHistory.alarmDate);
			sendTcpData[40] = (byte) bAlarmDate.length;
			for (byte i = 0; i < bAlarmDate.length; i++) {
				sendTcpData[i + 41] = bAlarmDate[i];
			}
			
			messageType = 4110;
			messageLength = bAlarmDate.length + 1;
			packageLength = (short) (messageLength + 40);
			sendFrameHead(messageType, messageLength);
			sendDataToMFCB(sendTcpData, packageLength);
		} else {
			Log.d("TcpSendData", "Have not registered.");
		}
	}
	
	public synchronized static void sendQueryAlarmHistoryCmd(String alarmDate) {
		PPCommand.PPQueryAlarmHistoryCMD queryAlarmHistory = new PPCommand.PPQueryAlarmHistoryCMD((short) 4110);
		
		queryAlarmHistory.alarmDate = alarmDate;
		
		Message msg = new Message();
		msg.what = 4110;
		msg.obj = queryAlarmHistory;
		handler.sendMessage(msg);
	}
	/**============================================================================================================**/
	
	/**============================================================================================================**/
	/**											 CMD_REQ_KEEP_ALIVECommand										**/
	/**============================================================================================================**/
	private synchronized static void onSendKeepAliveCmd(PPCommand cmd) {
		Log.d("TcpSendData", "onSendKeepAliveCmd");
		PPCommand.PPKeepAliveCMD cmd1 = (PPCommand.PPKeepAliveCMD)cmd;

		/* if registered send the data, if have not registered send nothing */
		if (Constant.isRegistered == true) {
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_KEEP_ALIVE.");
			messageType = 4111;
			messageLength = 0;
			packageLength = (short) (messageLength + 40);
			sendFrameHead(messageType, messageLength);
			sendDataToMFCB(sendTcpData, packageLength);
		} else {
			Log.d("TcpSendData", "Have not registered.");
		}	
	}
	
	public synchronized static void sendKeepAliveCmd() {
		PPCommand.PPKeepAliveCMD keepaliveCmd = new PPCommand.PPKeepAliveCMD((short) 4111);
		
		Message msg = new Message();
		msg.what = 4111;
		msg.obj = keepaliveCmd;
		handler.sendMessage(msg);		
	}
	/**============================================================================================================**/
	
	/**============================================================================================================**/
	/**							CMD_REQ_GET_ZWAVE_AUTHENTICATION_INFOCommand							**/
	/**============================================================================================================**/
	private synchronized static void onSendGetZWaveAuthenticationInfoCmd(PPCommand cmd) {
		Log.d("TcpSendData", "onSendGetZWaveAuthenticationInfoCmd");
		PPCommand.PPGetZWaveAuthenticationInfoCMD cmd1 = (PPCommand.PPGetZWaveAuthenticationInfoCMD)cmd;

		/* if registered send the data, if have not registered send nothing */
		if (Constant.isRegistered == true)
		{
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_GET_ZWAVE_AUTHENTICATION_INFO.");
			messageType = 4126;
			messageLength = 0;
			packageLength = (short) (messageLength + 40);
			sendFrameHead(messageType, messageLength);
			sendDataToMFCB(sendTcpData, packageLength);
		} else {
			Log.d("TcpSendData", "Have not registered.");
		}
	}
	
	public synchronized static void sendGetZWaveAuthenticationInfoCmd() {
		PPCommand.PPGetZWaveAuthenticationInfoCMD getZWaveAuthenticationInfoCmd = new PPCommand.PPGetZWaveAuthenticationInfoCMD((short) 4126);
		
		Message msg = new Message();
		msg.what = 4126;
		msg.obj = getZWaveAuthenticationInfoCmd;
		handler.sendMessage(msg);		
	}
	/**============================================================================================================**/
	
	/**============================================================================================================**/
	/**									CMD_REQ_QUERY_SMP_UPGRADE_INFOCommand									**/
	/**============================================================================================================**/
	private synchronized static void onSendQuerySmpUpgradeInfoCmd(PPCommand cmd) {
		Log.d("TcpSendData", "onSendQuerySmpUpgradeInfoCmd");
		PPCommand.PPQueryUpgradeInfoCMD cmd1 = (PPCommand.PPQueryUpgradeInfoCMD)cmd;
		
		/* send the data */
		Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_QUERY_UPGRADE_INFO.");
		messageType = 4127;
		messageLength = 1;
		packageLength = (short) (messageLength + 40);
		sendTcpData[40] = (byte)5;
		sendFrameHead(messageType, messageLength);
		sendDataToMFCB(sendTcpData, packageLength);
	}
	
	public synchronized static void sendQuerySmpUpgradeInfoCmd() {
		PPCommand.PPQueryUpgradeInfoCMD queryUpgradeInfo = new PPCommand.PPQueryUpgradeInfoCMD((short) 4256);
		
		Message msg = new Message();
		msg.what = 4256;
		msg.obj = queryUpgradeInfo;
		handler.sendMessage(msg);		
	}
	/**============================================================================================================**/
	
	public synchronized static void sendQueryLifepadUpgradeInfoCmd() {
		while (sendingFlag == true) {
			/* waiting. */
		}
		if (sendingFlag == false) {
			sendingFlag = true;
			/* send the data */
			Log.d("TcpSendData", "Send CMD_LIFEPAD_TO_MFCB_QUERY_UPGRADE_INFO.");
			messageType = 4257;
			messageLength = 0;
			packageLength = (short) (messageLength + 40);
			sendFrameHead(messageType, messageLength);
			sendDataToMFCB(sendTcpData, packageLength);
			sendingFlag = false;
		}			
	}
	
	/**============================================================================================================**/
	/**										CMD_REQ_QUERY_KEEP_ALIVE_TIMECommand									**/
	/**============================================================================================================**/
	private synchronized static void onSendQueryKeepAliveTime(PPCommand cmd) {
		Log.d("TcpSendData", "onSendQueryKeepAliveTime");
		PPCommand.PPQueryKeepAliveTimeCMD queryKeepAliveTimeCmd = (PPCommand.PPQueryKeepAliveTimeCMD)cmd;
		Log.d("TcpSendData", "timeoutValue = " + (int) queryKeepAliveTimeCmd.timeoutValue);
		
		/* send the data */
		Log.d("TcpSendData", "Send CMD_CONSULT_KEEP_ALIVE_TIMEOUT.");
		messageType = 4112;
		messageLength = 2;
		packageLength = (short) (messageLength + 40);
		sendFrameHead(messageType, messageLength);
		sendTcpData[40] = (byte)((queryKeepAliveTimeCmd.timeoutValue & 0xFF00) >> 8);
		sendTcpData[41] = (byte)(queryKeepAliveTimeCmd.timeoutValue & 0xFF);
		sendDataToMFCB(sendTcpData, packageLength);
	}
	
	public synchronized static void sendQueryKeepAliveTime(short timeoutValue) {
		PPCommand.PPQueryKeepAliveTimeCMD queryKeepAliveTimeCmd = new PPCommand.PPQueryKeepAliveTimeCMD((short) 4112);
		
		queryKeepAliveTimeCmd.timeoutValue = timeoutValue;
		
		Message msg = new Message();
		msg.what = 4112;
		msg.obj = queryKeepAliveTimeCmd;
		handler.sendMessage(msg);
	}
	/**============================================================================================================**/
	
	/**============================================================================================================**/
	/**											CMD_REQ_QUERY_CAMERACommand										**/
	/**============================================================================================================**/
	private synchronized static void onSendQueryCameraCmd(PPCommand cmd) {
		Log.d("TcpSendData", "onSendQueryCameraCmd");
		PPCommand.PPQueryCameraCMD cmd1 = (PPCommand.PPQueryCameraCMD)cmd;

		/* if registered send the data, if have not registered send nothing */
		if (Constant.isRegistered == true) {
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_QUERY_CAM.");
			messageType = 4113;
			messageLength = 0;
			packageLength = (short) (messageLength + 40);
			sendFrameHead(messageType, messageLength);
			sendDataToMFCB(sendTcpData, packageLength);
		} else {
			Log.d("TcpSendData", "Have not registered.");
		}
	}
	
	public synchronized static void sendQueryCameraCmd() {
		PPCommand.PPQueryCameraCMD queryCameraCmd = new PPCommand.PPQueryCameraCMD((short) 4113);
		
		Message msg = new Message();
		msg.what = 4113;
		msg.obj = queryCameraCmd;
		handler.sendMessage(msg);
	}
	/**============================================================================================================**/
	
	/**============================================================================================================**/
	/**											CMD_REQ_ADD_CAMERACommand										**/
	/**============================================================================================================**/
	private synchronized static void onSendAddCameraCmd(PPCommand cmd) {
		Log.d("TcpSendData", "onSendAddCameraCmd");
		PPCommand.PPAddCameraCMD addCameraCmd = (PPCommand.PPAddCameraCMD)cmd;
		Log.d("TcpSendData", "cameraType = " + (int) addCameraCmd.cameraType);
		Log.d("TcpSendData", "cameraName = " + addCameraCmd.cameraName);
		Log.d("TcpSendData", "cameraIp = " + addCameraCmd.cameraIp);
		Log.d("TcpSendData", "port = " + addCameraCmd.port);
		Log.d("TcpSendData", "cameraAuthenticationName = " + addCameraCmd.cameraAuthenticationName);
		Log.d("TcpSendData", "cameraAuthenticationPWD = ******");
		/* if registered send the data, if have not registered send nothing */
		if (Constant.isRegistered == true) {
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_ADD_CAM.");
			/* send the camera name */
			byte[] bCameraName = DataConversion.StringToUTF8Byte(addCameraCmd.cameraName);
			sendTcpData[41] = (byte) bCameraName.length;
			for (byte i = 0; i < bCameraName.length; i++) {
				sendTcpData[i + 42] = bCameraName[i];
			}
			
			/* send the camera IP */
			byte[] bCameraIp = DataConversion.StringToUTF8Byte(addCameraCmd.cameraIp);
			sendTcpData[40 + bCameraName.length + 2] = (byte) bCameraIp.length;
			for (byte i = 0; i < bCameraIp.length; i++) {
				sendTcpData[i + 40 + bCameraName.length + 3] = bCameraIp[i];
			}
			
			/* send the camera port */
			byte[] bCameraPort = DataConversion.StringToUTF8Byte(addCameraCmd.port);
			sendTcpData[40 + bCameraName.length + bCameraIp.length + 3] = (byte) bCameraPort.length;
			for (byte i = 0; i < bCameraPort.length; i++) {
				sendTcpData[i + 40 + bCameraName.length + bCameraIp.length + 4] = bCameraPort[i];
			}
			
			/* send the camera authentication name */
			byte[] bCameraAuthenticationName = DataConversion.StringToUTF8Byte(addCameraCmd.cameraAuthenticationName);
			sendTcpData[40 + bCameraName.length + bCameraIp.length + bCameraPort.length + 4] = (byte) bCameraAuthenticationName.length;
			for (byte i = 0; i < bCameraAuthenticationName.length; i++) {
				sendTcpData[i + 40 + bCameraName.length + bCameraIp.length + bCameraPort.length + 5] = bCameraAuthenticationName[i];
			}
			
			/* send the camera authentication password */
			byte[] bCameraAuthenticationPWD = DataConversion.StringToUTF8Byte(addCameraCmd.cameraAuthenticationPWD);
			sendTcpData[40 + bCameraName.length + bCameraIp.length + bCameraPort.length
						+ bCameraAuthenticationName.length + 5] = (byte) bCameraAuthenticationPWD.length;
			for (byte i = 0; i < bCameraAuthenticationPWD.length; i++) {
				sendTcpData[i + 40 + bCameraName.length + bCameraIp.length + bCameraPort.length
								+ bCameraAuthenticationName.length + 6] = bCameraAuthenticationPWD[i];
			}
			
			/* send other parameter */
			messageType = 4114;
			messageLength = bCameraName.length + 6 + bCameraIp.length + bCameraPort.length + 
												bCameraAuthenticationName.length + bCameraAuthenticationPWD.length;
			packageLength = (short) (messageLength + 40);
			sendFrameHead(messageType ,messageLength);
			sendTcpData[40] = addCameraCmd.cameraType;
			sendDataToMFCB(sendTcpData, packageLength);
		} else {
			Log.d("TcpSendData", "Have not registered.");
		}
	}
	
	public static void sendAddCameraCmd(byte cameraType, String cameraName, String cameraIp, 
			String port, String cameraAuthenticationName, String cameraAuthenticationPWD) {
		PPCommand.PPAddCameraCMD addCameraCmd = new PPCommand.PPAddCameraCMD((short) 4114);
		
		addCameraCmd.cameraAuthenticationName = cameraAuthenticationName;
		addCameraCmd.cameraAuthenticationPWD = cameraAuthenticationPWD;
		addCameraCmd.cameraIp = cameraIp;
		addCameraCmd.cameraName = cameraName;
		addCameraCmd.port = port;
		addCameraCmd.cameraType = cameraType;
		
		Message msg = new Message();
		msg.what = 4114;
		msg.obj = addCameraCmd;
		handler.sendMessage(msg);
	}
	/**============================================================================================================**/
}
