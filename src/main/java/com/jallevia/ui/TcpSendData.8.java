package com.jallevia.ui;
import android.os.Message;
import com.jallevia.network.PPCommand;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.network.ZwaveDataProcess;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.Log;

public class TcpSendData {
	public static byte[] sendTcpData = new byte[sendDataBufSize];

	private static short messageType;
	private static int messageLength;
	private static short packageLength;

	private static PPCommandProcessHandler handler;


	/**
	 * 发送查询拨号方案命令
	 */
	private static synchronized void onSendQueryDialPlanCmd(PPCommand cmd) {
		Log.d("TcpSendData","onSendQueryDialPlanCmd");
		PPCommand.PPQueryDialPlanCMD cmd1 = (PPCommand.PPQueryDialPlanCMD) cmd;

		if(Constant.isRegistered) {//已经注册
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_QUERY_DIAL_PLAN.");
			messageType = 12293;
			messageLength = 0;
			packageLength = (short)(messageLength + 40);

			sendFrameHead(messageType, messageLength);

			sendDataToMFCB(sendTcpData, packageLength);
		}
		else{
			Log.d("TcpSendData","Have not registered.");
		}

	}

	public static synchronized void sendQueryDialPlanCmd() {
		PPCommand.PPQueryDialPlanCMD setCallOutNumCmd = new PPCommand.PPQueryDialPlanCMD((short) 12293);

		Message msg = new Message();
		msg.what = 12293;
		msg.obj = setCallOutNumCmd;

		handler.sendMessage(msg);
	}

	/**
	 * 发送查询BOD编号命令
	 */
	private static synchronized void onSendQueryBodNumCmd(PPCommand cmd){
		Log.d("TcpSendData","onSendQueryBodNumCmd");
		PPCommand.PPQueryBodNumCMD cmd1 = (PPCommand.PPQueryBodNumCMD) cmd;

		if(Constant.isRegistered) {//已经注册
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_QUERY_BOD_NUMBER.");
			messageType = 12291;
			messageLength = 0;
			packageLength = (short)(messageLength + 40);

			sendFrameHead(messageType, messageLength);

			sendDataToMFCB(sendTcpData, packageLength);
		}
		else{
			Log.d("TcpSendData","Have not registered.");
		}
	}

	public static synchronized void sendQueryBodNumCmd() {
		PPCommand.PPQueryBodNumCMD setCallOutNumCmd = new PPCommand.PPQueryBodNumCMD((short) 12291);

		Message msg = new Message();
		msg.what = 12291;
		msg.obj = setCallOutNumCmd;

		handler.sendMessage(msg);
	}

	/**
	 * 发送开BOD命令
	 */
	private static synchronized void onSendOpenBodCmd(PPCommand cmd){
		Log.d("TcpSendData","onSendOpenBodCmd");
		PPCommand.PPOpenBodCMD openBodCmd = (PPCommand.PPOpenBodCMD)cmd;

		Log.d("TcpSendData","bodnum"+openBodCmd.bodnum);

		if(Constant.isRegistered) {//已经注册
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_OPEN_BOD.");
			messageType = 12292;

			//编码
			byte[] bbodNum = DataConversion.StringToUTF8Byte(openBodCmd.bodnum);

			// BOD 编号占 21 字节，不足部分补零
			System.arraycopy(bbodNum, 0, sendTcpData, 40, bbodNum.length);
			System.arraycopy(new byte[21 - bbodNum.length], 0, sendTcpData,bbodNum.length + 40, 21 - bbodNum.length );

			messageLength = 21;
			packageLength = (short)(messageLength + 40);

			sendFrameHead(messageType, messageLength);

			sendDataToMFCB(sendTcpData, packageLength);
		}
		else{
			Log.d("TcpSendData","Have not registered.");
		}
	}

	public static synchronized void sendOpenBodCmd(String bodnum) {
		PPCommand.PPOpenBodCMD openBodCmd = new PPCommand.PPOpenBodCMD((short) 12292);
		openBodCmd.bodnum = bodnum;

		Message msg = new Message();
		msg.what = 12292;
		msg.obj = openBodCmd;

		handler.sendMessage(msg);
	}

	/**
	 * 发送调整门口机扬声器音量的命令
	 */
	private static synchronized void onSendAdjustDoorSpeakerCmd(PPCommand cmd){
		Log.d("TcpSendData","onSendAdjustDoorSpeakerCmd");
		PPCommand.PPAdjustDoorSpeakerCMD adjustDoorSpeakerCmd = (PPCommand.PPAdjustDoorSpeakerCMD) cmd;

		Log.d("TcpSendData","doorId = " + (int) adjustDoorSpeakerCmd.doorId);
		Log.d("TcpSendData","speakerVol = " + (int) adjustDoorSpeakerCmd.speakerVol);

		if(Constant.isRegistered) {//已经注册
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_ADJUST_DOOR_SPEAKER_VOL.");
			messageType = 4130;
			messageLength = 2;
			packageLength = (short)(messageLength + 40);

			sendFrameHead(messageType, messageLength);

			sendTcpData[40] = adjustDoorSpeakerCmd.doorId;
			sendTcpData[40 + 1] = adjustDoorSpeakerCmd.speakerVol;

			sendDataToMFCB(sendTcpData, packageLength);
		}
		else{
			Log.d("TcpSendData","Have not registered.");
		}
	}

	public static synchronized void sendAdjustDoorSpeakerCmd(byte doorId, byte speakerVol) {
		PPCommand.PPAdjustDoorSpeakerCMD adjustDoorSpeakerCmd = new PPCommand.PPAdjustDoorSpeakerCMD((short) 4130);
		adjustDoorSpeakerCmd.doorId = doorId;
		adjustDoorSpeakerCmd.speakerVol = speakerVol;

		Message msg = new Message();
		msg.what = 4130;
		msg.obj = adjustDoorSpeakerCmd;

		handler.sendMessage(msg);
	}

	/**
	 * 发送查询门口机扬声器音量的命令
	 */
	private static synchronized void onSendQueryDoorSpeakerCmd(PPCommand cmd){
		Log.d("TcpSendData","onSendQueryDoorSpeakerCmd");
		PPCommand.PPQueryDoorSpeakerCMD queryDoorSpeakerCmd = (PPCommand.PPQueryDoorSpeakerCMD) cmd;

		Log.d("TcpSendData","doorId = " + (int) queryDoorSpeakerCmd.doorId);

		if(Constant.isRegistered) {//已经注册
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_QUERY_DOOR_SPEAKER_VOL.");
			messageType = 4131;
			messageLength = 1;
			packageLength = (short)(messageLength + 40);

			sendFrameHead(messageType, messageLength);


			sendTcpData[40] = queryDoorSpeakerCmd.doorId;


			sendDataToMFCB(sendTcpData, packageLength);
		}
		else{
			Log.d("TcpSendData","Have not registered.");
		}
	}

	public static synchronized void sendQueryDoorSpeakerCmd(byte doorId) {
		PPCommand.PPQueryDoorSpeakerCMD queryDoorSpeakerCmd = new PPCommand.PPQueryDoorSpeakerCMD((short) 4131);
		queryDoorSpeakerCmd.doorId = doorId;

		Message msg = new Message();
		msg.what = 4131;
		msg.obj = queryDoorSpeakerCmd;

		handler.sendMessage(msg);
	}


	/**
	 * 发送紧急警报的命令
	 */
	private static synchronized void onSendUrgentAlarmEvtCmd(PPCommand cmd) {
		Log.d("TcpSendData", "onSendUrgentAlarmEvtCmd");
		PPCommand.PPUrgentAlarmCMD cmd1 = (PPCommand.PPUrgentAlarmCMD) cmd;

		if (Constant.isRegistered) {//已经注册
			Log.d("TcpSendData", "Send EVT_IDP_TO_MFCB_URGENTALARM.");
			messageType = -28646;
			messageLength = 0;
			packageLength = (short)(messageLength + 40);

			sendFrameHead(messageType, messageLength);

			sendDataToMFCB(sendTcpData, packageLength);
		} else {
			Log.d("TcpSendData", "Have not registered.");
		}

	}

	public static synchronized void sendUrgentAlarmEvt() {
		PPCommand.PPUrgentAlarmCMD queryDoorSpeakerCmd = new PPCommand.PPUrgentAlarmCMD((short) -28646);

		Message msg = new Message();
		msg.what = -28646;
		msg.obj = queryDoorSpeakerCmd;

		handler.sendMessage(msg);
	}

	/**
	 * 发送报修单事件的命令
	 */
	private static synchronized void onSendRepairOrderCmd(PPCommand cmd){
		System.out.println("onSendRepairOrderCmd");
		PPCommand.PPRepairOrderMsgCMD repairOrderMsgCmd = (PPCommand.PPRepairOrderMsgCMD)cmd;

		System.out.println("repairItem = " + (int) repairOrderMsgCmd.repairItem);

		if(Constant.isRegistered) {//已经注册
			System.out.println("Send CMD_IDP_TO_MFCB_DEVICE_MAINTENANCE.");
			//编码
			byte[] bDescription = DataConversion.StringToUTF8Byte(repairOrderMsgCmd.description);

			messageType = 12304;
			messageLength = 1 + 6 + 1 + bDescription.length;
			packageLength = (short)(messageLength + 40);

			sendFrameHead(messageType, messageLength);

			sendTcpData[40] = repairOrderMsgCmd.repairItem;
			for(byte i = 0;i <6; i++){
				sendTcpData[i + 40 + 1] = repairOrderMsgCmd.time[i];
			}
			sendTcpData[40 + 1 + 6] = (byte)(bDescription.length);
			int len = bDescription.length;
			for(int j = 0;j <len; j++){
				sendTcpData[j + 40 + 1 + 6 + 1] = bDescription[j];
			}

			sendDataToMFCB(sendTcpData, packageLength);
		}
		else{
			System.out.println("Have not registered.");
		}
	}

	public static synchronized void sendRepairOrderCmd(byte repairItem, byte[] time,String description) {
		PPCommand.PPRepairOrderMsgCMD repairOrderMsgCmd = new PPCommand.PPRepairOrderMsgCMD((short) 12304);

		repairOrderMsgCmd.repairItem = repairItem;
		repairOrderMsgCmd.time = time;
		repairOrderMsgCmd.description = description;

		Message msg = new Message();
		msg.what = 12304;
		msg.obj = repairOrderMsgCmd;

		handler.sendMessage(msg);
	}

	/**
	 * 发送请求最新公共设施预约的命令
	 */
	private static synchronized void onSendRequestPublicFacilitiesLatestCmd(PPCommand cmd){
		System.out.println("onSendRequestPublicFacilitiesLatestCmd");

		if(Constant.isRegistered) {//已经注册
			System.out.println("Send CMD_IDP_TO_MFCB_FACILITIES_APPOINTMENT_LATEST.");
			messageType = 12309;
			messageLength = 0;
			packageLength = (short)(messageLength + 40);

			sendFrameHead(messageType, messageLength);
			sendDataToMFCB(sendTcpData, packageLength);
		}
		else{
			System.out.println("Have not registered.");
		}
	}

	/**
	 * 发送请求公共设施列表的命令
	 */
	private static synchronized void onSendRequestPublicFacilitiesCmd(PPCommand cmd){
		System.out.println("onSendRequestPublicFacilitiesCmd");

		if(Constant.isRegistered) {//已经注册
			System.out.println("Send CMD_IDP_TO_MFCB_FACILITIES_LIST.");
			messageType = 12306;
			messageLength = 0;
			packageLength = (short)(messageLength + 40);

			sendFrameHead(messageType, messageLength);
			sendDataToMFCB(sendTcpData, packageLength);
		}
		else{
			System.out.println("Have not registered.");
		}
	}



	public static synchronized void sendRequestPublicFacilitiesCmd() {
		PPCommand.PPRequestPublicFacilitiesMsgCMD repairOrderMsgCmd = new PPCommand.PPRequestPublicFacilitiesMsgCMD((short) 12306);

		Message msg = new Message();
		msg.what = 12306;
		msg.obj = repairOrderMsgCmd;

		handler.sendMessage(msg);
	}

	public static synchronized void sendRequestPublicFacilitiesLatestCmd() {
		PPCommand.PPRequestPublicFacilitiesLatestMsgCMD repairOrderMsgCmd = new PPCommand.PPRequestPublicFacilitiesLatestMsgCMD((short) 12306);

		Message msg = new Message();
		msg.what = 12309;
		msg.obj = repairOrderMsgCmd;

		handler.sendMessage(msg);
	}




	/**
	 * 发送预约公共设施的命令
	 */
	private static synchronized void onSendAppointPublicFacilitiesCmd(PPCommand cmd){
		System.out.println("onSendAppointPublicFacilitiesCmd");
		PPCommand.PPAppointPublicFacilitiesMsgCMD appointmentCmd = (PPCommand.PPAppointPublicFacilitiesMsgCMD)cmd;

		if(Constant.isRegistered) {//已经注册
			System.out.println("Send CMD_IDP_TO_MFCB_FACILITIES_APPOINTMENT.");
			messageType = 12307;

			sendTcpData[40] = TcpProcessAcceptedData.publicEquipmentIndex[appointmentCmd.index1];
			sendTcpData[40 + 1] = (byte)((TcpProcessAcceptedData.publicEquipmentYear[appointmentCmd.index1][appointmentCmd.index2] & 0xFF00)>>8);
			sendTcpData[40 + 2] = (byte)((TcpProcessAcceptedData.publicEquipmentYear[appointmentCmd.index1][appointmentCmd.index2] & 0xFF));
			sendTcpData[40 + 3] = TcpProcessAcceptedData.publicEquipmentMonth[appointmentCmd.index1][appointmentCmd.index2];
			sendTcpData[40 + 4] = TcpProcessAcceptedData.publicEquipmentDay[appointmentCmd.index1][appointmentCmd.index2];
			sendTcpData[40 + 5] = TcpProcessAcceptedData.publicEquipmentStartHour[appointmentCmd.index1][appointmentCmd.index2][appointmentCmd.index3];
			sendTcpData[40 + 6] = TcpProcessAcceptedData.publicEquipmentStartMinute[appointmentCmd.index1][appointmentCmd.index2][appointmentCmd.index3];
			sendTcpData[40 + 7] = TcpProcessAcceptedData.publicEquipmentEndHour[appointmentCmd.index1][appointmentCmd.index2][appointmentCmd.index3];
			sendTcpData[40 + 8] = TcpProcessAcceptedData.publicEquipmentEndMinute[appointmentCmd.index1][appointmentCmd.index2][appointmentCmd.index3];

			messageLength = 9;
			packageLength = (short)(messageLength + 40);

			sendFrameHead(messageType, messageLength);
			sendDataToMFCB(sendTcpData, packageLength);
		}
		else{
			System.out.println("Have not registered.");
		}
	}

	public static synchronized void sendAppointPublicFacilitiesCmd(int c1, int c2, int c3) {

		PPCommand.PPAppointPublicFacilitiesMsgCMD appointmentMsgCmd = new PPCommand.PPAppointPublicFacilitiesMsgCMD((short) 12307);


		Message msg = new Message();
		msg.what = 12307;
		appointmentMsgCmd.index1 = c1;
		appointmentMsgCmd.index2 = c2;
		appointmentMsgCmd.index3 = c3;
		msg.obj = appointmentMsgCmd;

		handler.sendMessage(msg);
	}




	/**
	 * 查询报修单记录的命令
	 */
	private static synchronized void onSendCheckOrderCmd(PPCommand cmd){
		System.out.println("onSendCheckOrderCmd");

		if(Constant.isRegistered) {//已经注册
			System.out.println("Send CMD_IDP_TO_MFCB_DEVICE_MAINTENANCE_HISTORY.");
			messageType = 12305;
			messageLength = 0;
			packageLength = (short)(messageLength + 40);

			sendFrameHead(messageType, messageLength);
			sendDataToMFCB(sendTcpData, packageLength);
		}
		else{
			System.out.println("Have not registered.");
		}
	}

	public static synchronized void sendCheckOrderCmd() {
		PPCommand.PPCheckOrderMsgCMD checkOrderMsgCmd = new PPCommand.PPCheckOrderMsgCMD((short) 12305);

		Message msg = new Message();
		msg.what = 12305;
		msg.obj = checkOrderMsgCmd;

		handler.sendMessage(msg);
	}




	/**
	 * 查询公共设施预约记录的命令
	 */
	private static synchronized void onSendCheckAppointmentPublicFacilitiesCmd(PPCommand cmd){
		System.out.println("onSendCheckAppointmentPublicFacilitiesCmd");

		if(Constant.isRegistered) {//已经注册
			System.out.println("Send CMD_IDP_TO_MFCB_FACILITIES_APPOINTMENT_HISTORY.");
			messageType = 12308;
			messageLength = 0;
			packageLength = (short)(messageLength + 40);

			sendFrameHead(messageType, messageLength);
			sendDataToMFCB(sendTcpData, packageLength);
		}
		else{
			System.out.println("Have not registered.");
		}
	}

	public static synchronized void sendCheckAppointmentPublicFacilitiesCmd() {
		PPCommand.PPCheckAppointmentMsgCMD checkAppointmentMsgCmd = new PPCommand.PPCheckAppointmentMsgCMD((short) 12308);

		Message msg = new Message();
		msg.what = 12308;
		msg.obj = checkAppointmentMsgCmd;

		handler.sendMessage(msg);
	}


	/**
	 * 查询场景信息的命令
	 */
	private static synchronized void onSendGetSceneInfoEvtCmd(PPCommand cmd){
		Log.d("TcpSendData","onSendGetSceneInfoEvtCmd");
		PPCommand.PPZWaveCMD cmd1 = (PPCommand.PPZWaveCMD) cmd;

		if(Constant.isRegistered) {//已经注册
			Log.d("TcpSendData", "Send EVT_IDP_TO_MFCB_ZWAVE_COMMAND.");
			messageType = -28648;
			byte[] zwavecmd = ZwaveDataProcess.cmdGetSceneInfo();
			System.arraycopy(zwavecmd, 0, sendTcpData, 40, zwavecmd.length);
			messageLength = zwavecmd.length;
			packageLength = (short)(messageLength + 40);

			sendFrameHead(messageType, messageLength);

			sendDataToMFCB(sendTcpData, packageLength);
		}
		else{
			Log.d("TcpSendData","Have not registered.");
		}
	}

	public static synchronized void sendGetSceneInfoEvt() {
		PPCommand.PPZWaveCMD queryDoorSpeakerCmd = new PPCommand.PPZWaveCMD((short) -28648);
		queryDoorSpeakerCmd.zaveCmdType = 5;

		Message msg = new Message();
		msg.what = -28648;
		msg.obj = queryDoorSpeakerCmd;

		handler.sendMessage(msg);
	}

	/**
	 * querying fault status of a device
	 */
	private static synchronized void onSendGetDeviceFaultStatusCmd(PPCommand cmd){
		Log.d("TcpSendData","onSendDeviceFaultStatusCmd");
		PPCommand.PPZWaveCMD queryDoorSpeakerCmd = (PPCommand.PPZWaveCMD) cmd;

		if(Constant.isRegistered) {//已经注册
			Log.d("TcpSendData", "Send EVT_IDP_TO_MFCB_ZWAVE_COMMAND.");
			messageType = -28648;
			byte[] zwavecmd = ZwaveDataProcess.cmdGetDeviceFaultStatus(queryDoorSpeakerCmd.deviceId);
			System.arraycopy(zwavecmd, 0, sendTcpData, 40, zwavecmd.length);
			messageLength = zwavecmd.length;
			packageLength = (short)(messageLength + 40);

			sendFrameHead(messageType, messageLength);

			sendDataToMFCB(sendTcpData, packageLength);


		}
		else{
			Log.d("TcpSendData","Have not registered.");

		}
	}

	public static synchronized void sendGetDeviceFaultStatusCmd(String deviceId) {
		PPCommand.PPZWaveCMD queryDoorSpeakerCmd = new PPCommand.PPZWaveCMD((short) -28648);
		queryDoorSpeakerCmd.zaveCmdType = 6;
		queryDoorSpeakerCmd.deviceId = deviceId;
		Message msg = new Message();
		msg.what = -28648;
		msg.obj = queryDoorSpeakerCmd;

		handler.sendMessage(msg);
	}




	/**
	 * querying profiles
	 */
	private static synchronized void onSendGetProfileInfoEvtCmd(PPCommand cmd){
		Log.d("TcpSendData","onSendGetProfileInfoEvtCmd");
		PPCommand.PPZWaveCMD cmd1 = (PPCommand.PPZWaveCMD) cmd;
		if(Constant.isRegistered) {//已经注册
			Log.d("TcpSendData", "Send EVT_IDP_TO_MFCB_ZWAVE_COMMAND.");
			messageType = -28648;
			byte[] zwavecmd = ZwaveDataProcess.cmdGetProfileInfo();
			System.arraycopy(zwavecmd, 0, sendTcpData, 40, zwavecmd.length);
			messageLength = zwavecmd.length;
			packageLength = (short)(messageLength + 40);

			sendFrameHead(messageType, messageLength);

			sendDataToMFCB(sendTcpData, packageLength);

		}
		else{
			Log.d("TcpSendData","Have not registered.");
		}
	}

	public static synchronized void sendGetProfileInfoEvt() {
		PPCommand.PPZWaveCMD queryDoorSpeakerCmd = new PPCommand.PPZWaveCMD((short) -28648);
		queryDoorSpeakerCmd.zaveCmdType = 4;

		Message msg = new Message();
		msg.what = -28648;
		msg.obj = queryDoorSpeakerCmd;

		handler.sendMessage(msg);
	}
}
