package com.jallevia.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.jallevia.network.PPCommand;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.CommonUitls;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.Log;

/**
 * TCP指令处理方法
 * 1.发送TCP网络请求
 *
 */
@SuppressLint("HandlerLeak")
public class TcpSendData {

	/**发送数据**/
	public static byte sendTcpData[] = new byte[sendDataBufSize];
	/**发送的TCP指令数据的长度<包括帧头和包头>**/
	private static short packageLength;
	/**TCP指令类型**/
	private static short messageType;
	/**各包消息的长度**/
	private static int messageLength;
	
	private static Looper looper;
	private static PPCommandProcessHandler handler;
	public static String mac;
	
	@SuppressWarnings("unused")
	public static class PPCommandProcessHandler extends Handler{
		public PPCommandProcessHandler(Looper looper){
			super(looper);
		}
		
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.what){
			case 4096:
				onSendRegisterCmd((PPCommand)msg.obj);
				break;
			case 4097:
				if(!((PPCommand.PPOpenDoorCMD)msg.obj).isHavePasswd)
					onSendOpenDoorCmd((PPCommand)msg.obj);
				else
					onSendOpenDoorCmdWithPassword((PPCommand)msg.obj);
				break;
			case 4098:
				onSendQueryDoorCmd((PPCommand)msg.obj);
				break;
			case 4099:
				onSendQueryCardCmd((PPCommand)msg.obj);
				break;
			case 4100:
				onSendAddCardCmd((PPCommand)msg.obj);
				break;
			case 4101:
				onSendEditCardCmd((PPCommand)msg.obj);
				break;
			case 4102:
				onSendQueryCurrentSceneCmd((PPCommand)msg.obj);
				break;
			case 4103:
				onSendSetSceneInfoCmd((PPCommand)msg.obj);
				break;
			case 4104:
				onSendSetSecurityProfileCmd((PPCommand)msg.obj);
				break;
			case 4105:
				onSendQueryDetectPointCmd((PPCommand)msg.obj);
				break;
			case 4106:
				onSendChangeSceneCmd((PPCommand)msg.obj);
				break;
			case 4107:
				onSendUpdateOneSecurityProfileCmd((PPCommand)msg.obj);
				break;
			case 4108:
				onSendGetLinkageDICmd((PPCommand)msg.obj);
				break;
			case 4110:
				onSendQueryAlarmHistoryCmd((PPCommand)msg.obj);
				break;
			case 4111:
				onSendKeepAliveCmd((PPCommand)msg.obj);
				break;
			case 4112:
				onSendQueryKeepAliveTime((PPCommand)msg.obj);
				break;
			case 4113:
				onSendQueryCameraCmd((PPCommand)msg.obj);
				break;
			case 4114:
				onSendAddCameraCmd((PPCommand)msg.obj);
				break;
			case 4115:
				if(((PPCommand.PPEditCameraCMD)msg.obj).editOperatorType==0)
					onSendEditCameraCmd((PPCommand)msg.obj);
				else if(((PPCommand.PPEditCameraCMD)msg.obj).editOperatorType==1)
					onSendEditCameraAuthenticationCmd((PPCommand)msg.obj);
				else if(((PPCommand.PPEditCameraCMD)msg.obj).editOperatorType==2)
					onSendDeleteCameraCmd((PPCommand)msg.obj);
				break;
			case 4116:
				onSendSetAlarmTimeCmd((PPCommand)msg.obj);
				break;
			case 4117:
				onSendQueryCurrentSecurityModeCmd((PPCommand)msg.obj);
				break;
			case 4118:
				if(((PPCommand.PPChangeDOTypeCMD)msg.obj).changeDOOperatorType==0)
					onSendChangeDOTypeCmd((PPCommand)msg.obj);
				else if(((PPCommand.PPChangeDOTypeCMD)msg.obj).changeDOOperatorType==1)
					onSendChangeDONameCmd((PPCommand)msg.obj);
				else if(((PPCommand.PPChangeDOTypeCMD)msg.obj).changeDOOperatorType==2)
					onSendChangeDODelayTimeCmd((PPCommand)msg.obj);
				else if(((PPCommand.PPChangeDOTypeCMD)msg.obj).changeDOOperatorType==3)
					onSendChangeDOTypeAndName((PPCommand)msg.obj);
				break;
			case 4119:
				onSendSynchronizeDeviceCmd((PPCommand)msg.obj);
				break;
			case 4120:
				onSendQueryDOCmd((PPCommand)msg.obj);
				break;
			case 4121:
				onSendChangeSecurityPasswordCmd((PPCommand)msg.obj);
				break;
			case 4122:
				onSendCheckSecurityPasswordCmd((PPCommand)msg.obj);
				break;
			case 4123:
				onSendQueryAlarmLinkageCmd((PPCommand)msg.obj);
				break;
			case 4124:
				if(((PPCommand.PPEditLinkageCMD)msg.obj).isAddLinkage)
					onSendAddLinkageCmd((PPCommand)msg.obj);
				else
					onSendDelLinkageCmd((PPCommand)msg.obj);
				break;
			case 4125:
				onSendClearAlarmSoundCmd((PPCommand)msg.obj);
				break;
			case 4126:
				onSendGetZWaveAuthenticationInfoCmd((PPCommand)msg.obj);
				break;
			case 4130:
				onSendAdjustDoorSpeakerCmd((PPCommand)msg.obj);
				break;
			case 4131:
				onSendQueryDoorSpeakerCmd((PPCommand)msg.obj);
				break;
			case 4133:
				onSendQueryAlarmParametersCmd((PPCommand)msg.obj);
				break;
			case 4136:
				onSendGetSipProxyPortCmd((PPCommand)msg.obj);
				break;
			case 4138:
				onSendGetCameraVideoCmd((PPCommand)msg.obj);
				break;
			case 4139:
				onSendAutoDetectCameraCmd((PPCommand)msg.obj);
				break;
			case 4140:
				onSendControlCameraCmd((PPCommand)msg.obj);
				break;
			case 4143:
				onSendGetWelcomeMusicCmd((PPCommand)msg.obj);
				break;
			case 4144:
				onSendSetWelcomeMusicCmd((PPCommand)msg.obj);
				break;
			case 4145:
				onSendGetAntiDuressCmd((PPCommand)msg.obj);
				break;
			case 4146:
				onSendSetAntiDuressCmd((PPCommand)msg.obj);
				break;
			case 4147:
				onSendGetLinkageInfoCmd((PPCommand)msg.obj);
				break;
			case 4148:
				onSendAddDeleteLinkageInfoCmd((PPCommand)msg.obj);
				break;
			case 4149:
				TcpProcessAcceptedData.functionVersion = 0;
				onSendQueryFunctionVersionCmd((PPCommand)msg.obj);
				break;
			case 4150:
				onSendQueryEGWVersionCmd((PPCommand)msg.obj);
				break;
			case 4160:
				onSendQueryCameraADVCmd((PPCommand)msg.obj);
				break;
			case 4161:
				onSendAddCameraADVCmd((PPCommand)msg.obj);
				break;
			case 4162:
				onSendEditCameraADVCmd((PPCommand)msg.obj);
				break;
			case 4163:
				onSendGetCameraVideoADVCmd((PPCommand)msg.obj);
				break;
			case 4164:
				onSendChangeSceneLinkageCmdSks((PPCommand)msg.obj);
				break;
			case 4165:
				onSendGetCameraVideoRTP((PPCommand)msg.obj);
				break;
			case 4166:
				onSendGetCameraVideoRTSP((PPCommand)msg.obj);
				break;
			case 4256:
				onSendQuerySmpUpgradeInfoCmd((PPCommand)msg.obj);
				break;
            case 12288:
                onSendQueryCommunityMsgCmd((PPCommand)msg.obj);
                break;
            case 12289:
            	if(!((PPCommand.PPDeleteCommunityMsgCMD)msg.obj).isDeleteAll){
            		onSendDeleteSingleCommunityMsgCmd((PPCommand)msg.obj);
            	}
            	else{
            		onSendDeleteAllCommunityMsgCmd((PPCommand)msg.obj);
            	}
                break;
            case 12290:
            	onSendReadOneCommunityMsgCmd((PPCommand)msg.obj);
            	break;
            case 12291:
            	onSendQueryBodNumCmd((PPCommand)msg.obj);
            	break;
            case 12292:
            	onSendOpenBodCmd((PPCommand)msg.obj);
            	break;
            case 12293:
            	onSendQueryDialPlanCmd((PPCommand)msg.obj);
            	break;
            case 12294:
            	onSendQueryCallOutOptionsCmd((PPCommand)msg.obj);
            	break;
            case 12295:
            	onSendSetCallOutOptionsCmd((PPCommand)msg.obj);
            	break;
            case 12296:
            	onSendQueryCallOutNumCmd((PPCommand)msg.obj);
            	break;
            case 12297:
            	onSendSetCallOutNumCmd((PPCommand)msg.obj);
				break;
			case 12298:
				onSendQuerySGPListCmd((PPCommand) (msg.obj));
				break;
			case 12299:
				onSendQueryWeatherCmd((PPCommand) (msg.obj));
				break;
			case 12300:
				onSendQueryNewsCmd((PPCommand) (msg.obj));
				break;
			case 12301:
				onSendQueryBodDoorStatusCmd((PPCommand) (msg.obj));
				break;
			case 12302:
				onSendQueryPhoneNumberTypeCmd((PPCommand) (msg.obj));
				break;
			case 12303:
				onSendQueryCommunityNewsCmd((PPCommand) (msg.obj));
				break;
			case 12304:
				onSendRepairOrderCmd((PPCommand) (msg.obj));
				break;
			case 12305:
				onSendCheckOrderCmd((PPCommand) (msg.obj));
				break;
			case 12306:
				onSendRequestPublicFacilitiesCmd((PPCommand) (msg.obj));
				break;
			case 12307:
				onSendAppointPublicFacilitiesCmd((PPCommand) (msg.obj));
				break;
			case 12308:
				onSendCheckAppointmentPublicFacilitiesCmd((PPCommand) (msg.obj));
				break;
			case 12309:
				onSendRequestPublicFacilitiesLatestCmd((PPCommand) (msg.obj));
				break;
			case 20642:
				onSendAckReportTypeCmd((PPCommand) (msg.obj));
				break;
			case -28657:
				onSendUpgradeStateReportCmd((PPCommand) (msg.obj));
				break;
			case -28648:
				int value = ((PPCommand.PPZWaveCMD)msg.obj).zaveCmdType;
				switch (value) {
				case 0:
					onSendApplyProfileEvtCmd((PPCommand)msg.obj);
					break;
				case 1:
                    onSendSetCmdEvtCmd((PPCommand)msg.obj);
					break;
                //处理获取所有的设备
				case 2:
					onSendGetDevicesByTypeEvt((PPCommand)msg.obj);
					break;
                //处理获取场景信息
				case 3:
					onSendGetDevicesBySceneEvt((PPCommand)msg.obj);
					break;
                //获取布防类型
				case 4:
					onSendGetProfileInfoEvtCmd((PPCommand)msg.obj);
					break;
                //获取布防模式信息
				case 5:
					onSendGetSceneInfoEvtCmd((PPCommand)msg.obj);
					break;
                //获取设备状态信息
				case 6:
					onSendGetDeviceFaultStatusCmd((PPCommand)msg.obj);
					break;
				default:
					break;
				}
                break;
            //处理紧急报警evt
            case -28646:
                onSendUrgentAlarmEvtCmd((PPCommand)msg.obj);
                break;
            case -28608:
                onSendStopCameraVideo((PPCommand)msg.obj);
                break;
			}
		}
	}
	private static void onSendQueryCommunityNewsCmd(PPCommand obj)
    {
		PPCommand.PPQueryCommunityNewsCMD Cmd = (PPCommand.PPQueryCommunityNewsCMD) obj;
		if (Constant.isRegistered) {
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_QUERY_COMMUNITY_NEWS.");
			messageType = 12303;
			messageLength = 0;
			packageLength = (short)(messageLength+40);
			sendFrameHead(messageType,messageLength);
			sendDataToMFCB(sendTcpData,packageLength);
		}
		else {
			Log.d("TcpSendData", "CMD_IDP_TO_MFCB_QUERY_COMMUNITY_NEWS...have not registed");
		}
    }
	
	public static synchronized void sendQueryCommunityNewsCmd()
    {
    	PPCommand.PPQueryCommunityNewsCMD Cmd = new PPCommand.PPQueryCommunityNewsCMD((short) 12303);
    	Message msg = new Message();
		msg.what = 12303;
		msg.obj = Cmd;
		handler.sendMessage(msg);
    }
	
	 public static synchronized void sendQueryNewsCmd()
	    {  
	    	PPCommand.PPQueryNewsCMD Cmd = new PPCommand.PPQueryNewsCMD((short) 12300);
	    	Message msg = new Message();
			msg.what = 12300;
			msg.obj = Cmd;
			handler.sendMessage(msg);
	    }
	 
	public static synchronized void onSendAddDeleteLinkageInfoCmd(PPCommand obj)
	{
		if (Constant.isRegistered) {
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_ADD_DELETE_LINKAGE_INFO.");
			messageType = 4148;
			PPCommand.PPAddDelLinkageInfoCMD Cmd = (PPCommand.PPAddDelLinkageInfoCMD) obj;
			sendTcpData[40] = Cmd.editType;
			if (Cmd.editType == 1) {
				messageLength = 7;
				sendTcpData[41] = Cmd.srcType;
				sendTcpData[42] = Cmd.srcId;
				sendTcpData[43] = Cmd.trigStatus;
				sendTcpData[44] = Cmd.gearType;
				sendTcpData[45] = Cmd.DoId;
				sendTcpData[46] = Cmd.controlContent;
			} else if (Cmd.editType == 2) {
				messageLength = 6;
				sendTcpData[41] = Cmd.srcType;
				sendTcpData[42] = Cmd.srcId;
				sendTcpData[43] = Cmd.trigStatus;
				sendTcpData[44] = Cmd.gearType;
				sendTcpData[45] = Cmd.DoId;
			}
			packageLength = (short)(messageLength+40);
			sendFrameHead(messageType,messageLength);
			sendDataToMFCB(sendTcpData, packageLength);
		} else {
			Log.d("TcpSendData", "CMD_IDP_TO_MFCB_ADD_DELETE_LINKAGE_INFO...have not registed");
		}
	}
	
	public static synchronized void sendAddDelLinkageInfoCmd(byte editType, byte srcType, byte srcId,
															 byte trigStatus, byte gearType, byte DoId, byte controlContent)
	{
		PPCommand.PPAddDelLinkageInfoCMD Cmd = new PPCommand.PPAddDelLinkageInfoCMD((short) 4148);
		Cmd.editType = editType;
		Cmd.srcType = srcType;
		Cmd.srcId = srcId;
		Cmd.trigStatus = trigStatus;
		Cmd.gearType = gearType;
		Cmd.DoId = DoId;
		Cmd.controlContent = controlContent;
		
		Message msg = new Message();
		msg.what = 4148;
		msg.obj = Cmd;
		handler.sendMessage(msg);
	}
	public static synchronized void onSendGetLinkageInfoCmd(PPCommand obj)
    {
		if (Constant.isRegistered) {
		Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_GET_LINKAGE_INFO.");
		messageType = 4147;
		messageLength = 0;
		packageLength = (short)(messageLength+40);
		sendFrameHead(messageType,messageLength);
		sendDataToMFCB(sendTcpData,packageLength);
		}
		else {
			Log.d("TcpSendData", "CMD_IDP_TO_MFCB_GET_LINKAGE_INFO...have not registed");
		}
    }
	public static synchronized void sendGetLinkageInfoCmd()
	   {
		   PPCommand.PPQueryNewsCMD Cmd = new PPCommand.PPQueryNewsCMD((short) 4147);
	    	Message msg = new Message();
			msg.what = 4147;
			msg.obj = Cmd;
			handler.sendMessage(msg);
	   }
	public static synchronized void onSendQueryEGWVersionCmd(PPCommand obj)
    {
		Log.d("TcpSendData", "Send CMD_UNIT_TO_MFCB_QUERY_EGW_VERSION.");
		messageType = 4150;
		messageLength = 0;
		packageLength = (short)(messageLength+40);
		sendFrameHead(messageType,messageLength);
		sendDataToMFCB(sendTcpData,packageLength);
    }
	public static synchronized void sendQueryEGWVersionCmd()
	   {
		   PPCommand.PPQueryEGWVersionCMD Cmd = new PPCommand.PPQueryEGWVersionCMD((short) 4150);
	    	Message msg = new Message();
			msg.what = 4150;
			msg.obj = Cmd;
			handler.sendMessage(msg);
	   }

	/** 将MAC地址字符串转换为6字节并写入帧头第4~9字节 **/
	public static void getNewMac()
	{
		Log.d("TcpSendData", "+++++++++++++++mac++++++++++++++++++     " + mac);
		if (mac != null && !"".equals(mac)) {
			String[] num;
			if (mac.contains(".")) {
				num = mac.split("\\.");
			} else {
				num = mac.split("\\:");
			}
			String newMac = "";
			for (int i = 0; i < num.length; i++) {
				newMac = new StringBuilder(String.valueOf(newMac)).append(num[i]).toString();
			}
			Log.d("TcpSendData", "+++++++++++++++newMac++++++++++++++++++     " + newMac);
			byte[] bNewMac = new byte[6];
			byte[] aNewMac = DataConversion.StringToUTF8Byte(newMac);
			bNewMac[0] = twoByteToMac(aNewMac, 0);
			bNewMac[1] = twoByteToMac(aNewMac, 2);
			bNewMac[2] = twoByteToMac(aNewMac, 4);
			bNewMac[3] = twoByteToMac(aNewMac, 6);
			bNewMac[4] = twoByteToMac(aNewMac, 8);
			bNewMac[5] = twoByteToMac(aNewMac, 10);
			for (byte j = 0; j < bNewMac.length; j++) {
				sendTcpData[j + 4] = bNewMac[j];
			}
			CommonUitls.printByteArray(bNewMac, 0, bNewMac.length);
			return;
		}
		Log.d("TcpSendData", "getNewMac error  :: mac address is null");
	}

	/** 把两个十六进制ASCII字符合成一个字节 **/
	private static byte twoByteToMac(byte[] sourceData, int start)
	{
		byte value = 0;
		if (sourceData == null) {
			Log.d("TcpSendData", "twoByteToMac ourceData is null!");
		} else {
			byte temp1 = ascTobyte(sourceData[start]);
			temp1 <<= 4;
			byte temp2 = ascTobyte(sourceData[start + 1]);
			value = (byte) (temp1 + temp2);
		}
		return value;
	}

	/** 十六进制ASCII字符转数值,非法字符返回0 **/
	public static byte ascTobyte(byte asc)
	{
		byte byteVal = 0;
		if (asc >= 48 && asc <= 57) {
			byteVal = (byte) (asc - 48);
		} else if (asc >= 97 && asc <= 122) {
			byteVal = (byte) (asc - 97 + 10);
		} else if (asc >= 65 && asc <= 90) {
			byteVal = (byte) (asc - 65 + 10);
		}
		return byteVal;
	}
}
