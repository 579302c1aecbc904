package com.jallevia.network;

import android.app.Service;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import com.jallevia.service.AlarmService;
import com.jallevia.utils.Constant;
import com.jallevia.utils.Log;

public class TcpProcessAcceptedData {	
	//存储视频监控信息(摄像头+监视器)
	public static short Alarm_IpCamera_Type;
	public static short Alarm_IpCamera_IP_Length;
	public static byte[] Alarm_IpCamera_IP;
	public static short Alarm_IpCamera_PORT_Length;
	public static byte[] Alarm_IpCamera_PORT;
	public static byte Alarm_IpCameraAuthNameLength;
	public static byte[] Alarm_IpCameraAuthName;
	public static byte Alarm_IpCameraAuthPWDLength;
	public static byte[] Alarm_IpCameraAuthPWD;
	public static byte Alarm_IpCameraUrlLength;
	public static byte[] Alarm_IpCameraUrl;

	//存储拨号规则相关信息
	public static byte current_phone_num_type;
	public static byte buildingnum_from,buildingnum_to;
	public static byte dial_plan_content_buildingnumIsneed;
	public static short housenum_from,housenum_to;
	public static byte dial_plan_content_housenumIsneed;
	public static byte haozhi_from,haozhi_to;
	public static byte dial_plan_content_haozhiIsneed;
	public static byte floornum_from,floornum_to;
	public static byte dial_plan_content_floornumIsneed;
	public static byte louzhi_from,louzhi_to;
	public static byte dial_plan_content_louzhiIsneed;
	public static byte roomnum_from,roomnum_to;
	public static byte dial_plan_content_roomnumIsneed;
	public static byte[] user_define_from,user_define_to;
	//存储门口机音量
	public static byte front_Door_Volume,back_Door_Volume,three_Door_Volume,four_Door_Volume;
	//存储E-GW号码
	public static byte[] egw_num;
	public static byte egw_num_length;
	
	
	
	/********************************************************************************************************
	 * 函数名称：processZwaveCommandEvent
	 * 函数功能：处理Zwave网络的控制命令解析
	 * 入口参数：byte[] otherLayerData :待解析的数据包
	 * 出口参数：Boolean :解析是否成功
	 ********************************************************************************************************/
	private static Boolean processZwaveCommandEvent(byte[] otherLayerData){
		Log.d("TcpProcessAcceptedData","Get EVT_MFCB_TO_IDP_ZWAVE_COMMAND.");
		Boolean bRet = true;
		byte[] realData= new byte[otherLayerData.length - 40 ];
		System.arraycopy(otherLayerData, 40, realData, 0, realData.length);
		//调用处理函数
		bRet = ZwaveDataProcess.processZwaveData(realData);
		
		return bRet;	
	}
	
	/********************************************************************************************************
	 * 函数名称：processGearCameraEvent
	 * 函数功能：处理外接IPCamera和监视器参数设置解析
	 * 入口参数：byte[] otherLayerData :待解析的数据包
	 * 出口参数：Boolean :解析是否成功
	 ********************************************************************************************************/
	private static Boolean processGearCameraEvent(byte[] otherLayerData,Service service){
		Log.d("TcpProcessAcceptedData","Get EVT_MFCB_TO_IDP_GEAR_CAMERA.");
		Boolean bRet = true;
		int tempIndex = 40;
		
		Alarm_IpCamera_Type = otherLayerData[tempIndex++];
		
		Alarm_IpCamera_IP_Length = otherLayerData[tempIndex++];
		Alarm_IpCamera_IP=new byte[Alarm_IpCamera_IP_Length];
		for (int i=0;i<Alarm_IpCamera_IP_Length;i++) {
			Alarm_IpCamera_IP[i] = otherLayerData[tempIndex++];
		}
		
		
		Alarm_IpCamera_PORT_Length = otherLayerData[tempIndex++];
		Alarm_IpCamera_PORT=new byte[Alarm_IpCamera_PORT_Length];
		for (int i=0;i<Alarm_IpCamera_PORT_Length;i++) {
			Alarm_IpCamera_PORT[i] = otherLayerData[tempIndex++];
		}
		
		Alarm_IpCameraAuthNameLength = otherLayerData[tempIndex++];
		Alarm_IpCameraAuthName=new byte[Alarm_IpCameraAuthNameLength];
		for (byte i=0;i<Alarm_IpCameraAuthNameLength;i++) {
			Alarm_IpCameraAuthName[i] = otherLayerData[tempIndex++];
		}
		
		Alarm_IpCameraAuthPWDLength = otherLayerData[tempIndex++];
		Alarm_IpCameraAuthPWD=new byte[Alarm_IpCameraAuthPWDLength];
		for (byte i=0;i<Alarm_IpCameraAuthPWDLength;i++) {
			Alarm_IpCameraAuthPWD[i] = otherLayerData[tempIndex++];
		}
		
		AlarmService.GearIPCamera gearIPCAM = new AlarmService.GearIPCamera();
		gearIPCAM.gearType = (byte) Alarm_IpCamera_Type;
		gearIPCAM.gearip = new String(Alarm_IpCamera_IP);
		gearIPCAM.gearport = new String(Alarm_IpCamera_PORT);
		gearIPCAM.gearAuthName = new String(Alarm_IpCameraAuthName);
		gearIPCAM.gearAuthPWD = new String(Alarm_IpCameraAuthPWD);		
		LocalBroadcastManager.getInstance(service).sendBroadcast(new Intent("com.jallevia.gear.ipcam").putExtra("GEARIPCAM",gearIPCAM));			
		
		return bRet;
	}
	
	private static Boolean processGearCameraADVEvent(byte[] otherLayerData,Service service){
		Log.d("TcpProcessAcceptedData","Get processGearCameraADVEvent.");
		Boolean bRet = true;
		int tempIndex = 40;
		
		Alarm_IpCamera_Type = otherLayerData[tempIndex++];
		
		Alarm_IpCamera_IP_Length = otherLayerData[tempIndex++];
		Alarm_IpCamera_IP=new byte[Alarm_IpCamera_IP_Length];
		for (int i=0;i<Alarm_IpCamera_IP_Length;i++) {
			Alarm_IpCamera_IP[i] = otherLayerData[tempIndex++];
		}
		
		
		Alarm_IpCamera_PORT_Length = otherLayerData[tempIndex++];
		Alarm_IpCamera_PORT=new byte[Alarm_IpCamera_PORT_Length];
		for (int i=0;i<Alarm_IpCamera_PORT_Length;i++) {
			Alarm_IpCamera_PORT[i] = otherLayerData[tempIndex++];
		}
		
		Alarm_IpCameraAuthNameLength = otherLayerData[tempIndex++];
		Alarm_IpCameraAuthName=new byte[Alarm_IpCameraAuthNameLength];
		for (byte i=0;i<Alarm_IpCameraAuthNameLength;i++) {
			Alarm_IpCameraAuthName[i] = otherLayerData[tempIndex++];
		}
		
		Alarm_IpCameraAuthPWDLength = otherLayerData[tempIndex++];
		Alarm_IpCameraAuthPWD=new byte[Alarm_IpCameraAuthPWDLength];
		for (byte i=0;i<Alarm_IpCameraAuthPWDLength;i++) {
			Alarm_IpCameraAuthPWD[i] = otherLayerData[tempIndex++];
		}
		
		Alarm_IpCameraUrlLength = otherLayerData[tempIndex++];
		Alarm_IpCameraUrl=new byte[Alarm_IpCameraUrlLength];
		for (byte i=0;i<Alarm_IpCameraUrlLength;i++) {
			Alarm_IpCameraUrl[i] = otherLayerData[tempIndex++];
		}
		
		AlarmService.GearIPCamera gearIPCAM = new AlarmService.GearIPCamera();
		gearIPCAM.gearType = (byte) Alarm_IpCamera_Type;
		gearIPCAM.gearip = new String(Alarm_IpCamera_IP);
		gearIPCAM.gearport = new String(Alarm_IpCamera_PORT);
		gearIPCAM.gearAuthName = new String(Alarm_IpCameraAuthName);
		gearIPCAM.gearAuthPWD = new String(Alarm_IpCameraAuthPWD);	
		gearIPCAM.gearurl = new String(Alarm_IpCameraUrl);
		LocalBroadcastManager.getInstance(service).sendBroadcast(new Intent("com.jallevia.gear.ipcam").putExtra("GEARIPCAM",gearIPCAM));			
		
		return bRet;
	}
	
	/********************************************************************************************************
	 * 函数名称：processGearCameraEvent
	 * 函数功能：处理外接IPCamera和监视器参数设置解析
	 * 入口参数：byte[] otherLayerData :待解析的数据包
	 * 出口参数：Boolean :解析是否成功
	 ********************************************************************************************************/
	private static Boolean processGearCameraEvent(byte[] otherLayerData){
		Log.d("TcpProcessAcceptedData","Get EVT_MFCB_TO_IDP_GEAR_CAMERA.");
		Boolean bRet = true;
		int tempIndex = 40;
		
		Alarm_IpCamera_Type = otherLayerData[tempIndex++];
		
		Alarm_IpCamera_IP_Length = otherLayerData[tempIndex++];
		Alarm_IpCamera_IP=new byte[Alarm_IpCamera_IP_Length];
		for (int i=0;i<Alarm_IpCamera_IP_Length;i++) {
			Alarm_IpCamera_IP[i] = otherLayerData[tempIndex++];
		}
		
		
		Alarm_IpCamera_PORT_Length = otherLayerData[tempIndex++];
		Alarm_IpCamera_PORT=new byte[Alarm_IpCamera_PORT_Length];
		for (int i=0;i<Alarm_IpCamera_PORT_Length;i++) {
			Alarm_IpCamera_PORT[i] = otherLayerData[tempIndex++];
		}
		
		Alarm_IpCameraAuthNameLength = otherLayerData[tempIndex++];
		Alarm_IpCameraAuthName=new byte[Alarm_IpCameraAuthNameLength];
		for (byte i=0;i<Alarm_IpCameraAuthNameLength;i++) {
			Alarm_IpCameraAuthName[i] = otherLayerData[tempIndex++];
		}
		
		Alarm_IpCameraAuthPWDLength = otherLayerData[tempIndex++];
		Alarm_IpCameraAuthPWD=new byte[Alarm_IpCameraAuthPWDLength];
		for (byte i=0;i<Alarm_IpCameraAuthPWDLength;i++) {
			Alarm_IpCameraAuthPWD[i] = otherLayerData[tempIndex++];
		}
		
		AlarmService.GearIPCamera gearIPCAM = new AlarmService.GearIPCamera();
		gearIPCAM.gearType = (byte) Alarm_IpCamera_Type;
		gearIPCAM.gearip = new String(Alarm_IpCamera_IP);
		gearIPCAM.gearport = new String(Alarm_IpCamera_PORT);
		gearIPCAM.gearAuthName = new String(Alarm_IpCameraAuthName);
		gearIPCAM.gearAuthPWD = new String(Alarm_IpCameraAuthPWD);		
		LocalBroadcastManager.getInstance(Constant.ehomeContext).sendBroadcast(new Intent("com.jallevia.gear.ipcam").putExtra("GEARIPCAM",gearIPCAM));			
		
		return bRet;
	}
	
	private static Boolean processGearCameraADVEvent(byte[] otherLayerData){
		Log.d("TcpProcessAcceptedData","Get processGearCameraADVEvent.");
		Boolean bRet = true;
		int tempIndex = 40;
		
		Alarm_IpCamera_Type = otherLayerData[tempIndex++];
		
		Alarm_IpCamera_IP_Length = otherLayerData[tempIndex++];
		Alarm_IpCamera_IP=new byte[Alarm_IpCamera_IP_Length];
		for (int i=0;i<Alarm_IpCamera_IP_Length;i++) {
			Alarm_IpCamera_IP[i] = otherLayerData[tempIndex++];
		}
		
		
		Alarm_IpCamera_PORT_Length = otherLayerData[tempIndex++];
		Alarm_IpCamera_PORT=new byte[Alarm_IpCamera_PORT_Length];
		for (int i=0;i<Alarm_IpCamera_PORT_Length;i++) {
			Alarm_IpCamera_PORT[i] = otherLayerData[tempIndex++];
		}
		
		Alarm_IpCameraAuthNameLength = otherLayerData[tempIndex++];
		Alarm_IpCameraAuthName=new byte[Alarm_IpCameraAuthNameLength];
		for (byte i=0;i<Alarm_IpCameraAuthNameLength;i++) {
			Alarm_IpCameraAuthName[i] = otherLayerData[tempIndex++];
		}
		
		Alarm_IpCameraAuthPWDLength = otherLayerData[tempIndex++];
		Alarm_IpCameraAuthPWD=new byte[Alarm_IpCameraAuthPWDLength];
		for (byte i=0;i<Alarm_IpCameraAuthPWDLength;i++) {
			Alarm_IpCameraAuthPWD[i] = otherLayerData[tempIndex++];
		}
		
		Alarm_IpCameraUrlLength = otherLayerData[tempIndex++];
		Alarm_IpCameraUrl=new byte[Alarm_IpCameraUrlLength];
		for (byte i=0;i<Alarm_IpCameraUrlLength;i++) {
			Alarm_IpCameraUrl[i] = otherLayerData[tempIndex++];
		}
		
		AlarmService.GearIPCamera gearIPCAM = new AlarmService.GearIPCamera();
		gearIPCAM.gearType = (byte) Alarm_IpCamera_Type;
		gearIPCAM.gearip = new String(Alarm_IpCamera_IP);
		gearIPCAM.gearport = new String(Alarm_IpCamera_PORT);
		gearIPCAM.gearAuthName = new String(Alarm_IpCameraAuthName);
		gearIPCAM.gearAuthPWD = new String(Alarm_IpCameraAuthPWD);	
		gearIPCAM.gearurl = new String(Alarm_IpCameraUrl);
		LocalBroadcastManager.getInstance(Constant.ehomeContext).sendBroadcast(new Intent("com.jallevia.gear.ipcam").putExtra("GEARIPCAM",gearIPCAM));			
		
		return bRet;
	}
	
	/********************************************************************************************************
	 * 函数名称：processUpdateDialPlanEvent
	 * 函数功能：处理拨号规则同步解析
	 * 入口参数：byte[] otherLayerData :待解析的数据包
	 * 出口参数：Boolean :解析是否成功
	 ********************************************************************************************************/
	private static Boolean processUpdateDialPlanEvent(byte[] otherLayerData){
		Log.d("TcpProcessAcceptedData","Get EVT_MFCB_TO_IDP_UPDATE_DIAL_PLAN.");
		Boolean bRet = false;
		
		if (otherLayerData[40] == 0x01) {
			bRet = true;
			current_phone_num_type = otherLayerData[41];
			if (current_phone_num_type == 1) {
				// 各字段位置固定，不随是否需要而变化
				dial_plan_content_buildingnumIsneed = otherLayerData[42];
				if (dial_plan_content_buildingnumIsneed == 1) {
					buildingnum_from = otherLayerData[43];
					buildingnum_to = otherLayerData[44];	
				}
				
				dial_plan_content_housenumIsneed = otherLayerData[45];
				if (dial_plan_content_housenumIsneed == 1) {
					housenum_from = (short)((otherLayerData[46] << 8) & 0xff00 |
									otherLayerData[47] & 0xff);				
					housenum_to = (short)((otherLayerData[48] << 8) & 0xff00 |
								   otherLayerData[49] & 0xff);
				}
				
				dial_plan_content_haozhiIsneed = otherLayerData[50];
				if (dial_plan_content_haozhiIsneed == 1) {
					haozhi_from = (byte)otherLayerData[51];
					haozhi_to = (byte)otherLayerData[52];
				}
				
				dial_plan_content_floornumIsneed = otherLayerData[53];
				if (dial_plan_content_floornumIsneed == 1) {
					floornum_from = (byte)otherLayerData[54];
					floornum_to = (byte)otherLayerData[55];
				}
				
				dial_plan_content_louzhiIsneed = otherLayerData[56];
				if (dial_plan_content_louzhiIsneed == 1) {
					louzhi_from = (byte)otherLayerData[57];
					louzhi_to = (byte)otherLayerData[58];
				}
				
				dial_plan_content_roomnumIsneed = otherLayerData[59];
				if (dial_plan_content_roomnumIsneed == 1) {
					roomnum_from =  (byte)otherLayerData[60];
					roomnum_to =  (byte)otherLayerData[61];
				}
				
				
				egw_num_length = otherLayerData[62];
				egw_num = new byte[egw_num_length];
				for (int i = 0; i < egw_num_length; i++) {
					egw_num[i] = otherLayerData[63 + i];
				}
			}else if (current_phone_num_type == 2) {
				int tempIndex = 42;
				byte fromlen = otherLayerData[tempIndex++];
				user_define_from = new byte[fromlen];
				for (int i = 0; i < fromlen; i++) {
					user_define_from[i] = otherLayerData[tempIndex++];
				}
				byte tolen = otherLayerData[tempIndex++];
				user_define_to = new byte[tolen];
				for (int i = 0; i < tolen; i++) {
					user_define_to[i] = otherLayerData[tempIndex++];
				}
				egw_num_length = otherLayerData[tempIndex++];
				egw_num = new byte[egw_num_length];
				for (int i = 0; i < egw_num_length; i++) {
					egw_num[i] = otherLayerData[tempIndex++];
				}				
			}
						
		}else {
			Log.d("TcpProcessAcceptedData","e-GW report fail on dial plan .");
		}		
		return bRet;
	}
	
	/********************************************************************************************************
	 * 函数名称：processPlayEnvironmentGuardRingEvent
	 * 函数功能：处理播放环境监控铃声解析
	 * 入口参数：byte[] otherLayerData :待解析的数据包
	 * 出口参数：Boolean :解析是否成功
	 ********************************************************************************************************/
	private static Boolean processPlayEnvironmentGuardRingEvent(byte[] otherLayerData){
		Log.d("TcpProcessAcceptedData","Get EVT_MFCB_TO_IDP_PLAY_ENVIRONMENT_GUARD_RING.");
		Boolean bRet = true;
		
		return bRet;
	}
	
	/********************************************************************************************************
	 * 函数名称：processNewCommunityMsgEvent
	 * 函数功能：处理社区消息更新通知解析
	 * 入口参数：byte[] otherLayerData :待解析的数据包
	 * 出口参数：Boolean :解析是否成功
	 ********************************************************************************************************/
	private static Boolean processNewCommunityMsgEvent(byte[] otherLayerData){
		Log.d("TcpProcessAcceptedData","Get EVT_MFCB_TO_IDP_NEW_COMMUNITY_MESSAGE_AVAILABLE.");
		Boolean bRet = true;
		
		return bRet;
	}
	
	

	/********************************************************************************************************
	 * 函数名称：processCommunityNewsAvailable
	 * 函数功能：处理社区新闻通知解析
	 * 入口参数：byte[] otherLayerData :待解析的数据包
	 * 出口参数：Boolean :解析是否成功
	 ********************************************************************************************************/
	private static Boolean processCommunityNewsAvailable(byte[] otherLayerData){
		Log.d("TcpProcessAcceptedData","Get EVT_MFCB_TO_IDP_COMMUNITY_NEWS_AVAILABLE.");
		Boolean bRet = true;
		
		return bRet;
	}
	
	

	/********************************************************************************************************
	 * 函数名称：processQueryDoorSpeakerVolAck
	 * 函数功能：处理外接分口机铃声大小查询解析
	 * 入口参数：byte[] otherLayerData :待解析的数据包
	 * 出口参数：Boolean :解析是否成功
	 ********************************************************************************************************/
	private static Boolean processQueryDoorSpeakerVolAck(byte[] otherLayerData){
		Log.d("TcpProcessAcceptedData","Get ACK_IDP_TO_MFCB_QUERY_DOOR_SPEAKER_VOL.");
		Boolean bRet = false;
		
		int tempIndex = 40;
		
		if (otherLayerData[tempIndex] == 0x01) {
			bRet = true;
			front_Door_Volume = otherLayerData[tempIndex + 1];
			Log.d("TcpProcessAcceptedData","Query door speaker volume success .");
			
		} else if (otherLayerData[tempIndex] == 0x02) {
			bRet = true;
			back_Door_Volume = otherLayerData[tempIndex + 1];
			Log.d("TcpProcessAcceptedData","Query door speaker volume success .");
		} else if (otherLayerData[tempIndex] == 0x03) {
			bRet = true;
			three_Door_Volume = otherLayerData[tempIndex + 1];
			Log.d("TcpProcessAcceptedData","Query door speaker volume success .");
		} else if (otherLayerData[tempIndex] == 0x04) {
			bRet = true;
			four_Door_Volume = otherLayerData[tempIndex + 1];
			Log.d("TcpProcessAcceptedData","Query door speaker volume success .");
		} else {

		
			Log.d("TcpProcessAcceptedData","e-GW report fail on query door speaker vol .");
			
		}	
		return bRet;
	}

	
	/********************************************************************************************************
	 * 函数名称：processAdjustDoorSpeakerVolAck
	 * 函数功能：处理外接分口机铃声大小调节响应解析
	 * 入口参数：byte[] otherLayerData :待解析的数据包
	 * 出口参数：Boolean :解析是否成功
	 ********************************************************************************************************/
	private static Boolean processAdjustDoorSpeakerVolAck(byte[] otherLayerData){
		Log.d("TcpProcessAcceptedData","Get ACK_IDP_TO_MFCB_ADJUST_DOOR_SPEAKER_VOL.");
		Boolean bRet = false;
		
		if (otherLayerData[41] == 0x01) {
			bRet = true;
			Log.d("TcpProcessAcceptedData","Adjust door speaker volume success .");
			
		} else {

			Log.d("TcpProcessAcceptedData","e-GW report fail on adjust door speaker vol .");
		}
		
		return bRet;
	}

	/********************************************************************************************************
	 * 函数名称：processSetRingGroupInfoAck
	 * 函数功能：处理外接门口机分组设置响应解析
	 * 入口参数：byte[] otherLayerData :待解析的数据包
	 * 出口参数：Boolean :解析是否成功
	 ********************************************************************************************************/
	private static Boolean processSetRingGroupInfoAck(byte[] otherLayerData){
		Log.d("TcpProcessAcceptedData","Get ACK_IDP_TO_MFCB_SET_RING_GROUP_INFO.");
		Boolean bRet = false;
		
		if (otherLayerData[40] == 0x01) {
			bRet = true;
			Log.d("TcpProcessAcceptedData","Set ODP group info success .");
			
		} else {

			Log.d("TcpProcessAcceptedData","e-GW report fail on set ODP group info .");
			
		}	
		
		return bRet;
	}
	
}
