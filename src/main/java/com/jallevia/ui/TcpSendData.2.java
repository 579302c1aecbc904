package com.jallevia.ui;

import android.os.Message;
import com.jallevia.network.PPCommand;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.Log;

public class TcpSendData {
	private static int messageLength;
	private static short messageType;
	private static short packageLength;
	public static byte[] sendTcpData = new byte[TcpSendData.sendDataBufSize];
	private static PPCommandProcessHandler handler;
	
	
	/*** query door ***/
	
	private static synchronized void onSendQueryDoorCmd(PPCommand cmd){
		Log.d("TcpSendData", "onSendQueryDoorCmd");
		
		PPCommand.PPQueryDoorCMD queryDoorCmd = (PPCommand.PPQueryDoorCMD)cmd;
		
		Log.d("TcpSendData", "bDoorId =  " + queryDoorCmd.bDoorId);
		
		if(Constant.isRegistered){
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_QUERY_DOOR_STATUS.");      
			messageType = 4098;
			messageLength = 1;//door ID
			packageLength = (short)(messageLength + 40);
			
			sendFrameHead(messageType, messageLength);
			
			sendTcpData[40] = queryDoorCmd.bDoorId;										
			
			sendDataToMFCB(sendTcpData, packageLength);
			
		}
		else{
			Log.d("TcpSendData", "Have not registered.");
		}
	}
	
	/**
	 * 
	 * @param bDoorId [in]:door ID
	 ***/
	public static synchronized void sendQueryDoorCmd(byte bDoorId){
		
		PPCommand.PPQueryDoorCMD queryDoorCmd = new PPCommand.PPQueryDoorCMD((short)4098);
		queryDoorCmd.bDoorId = bDoorId;
		
		Message msg = new Message();
		msg.what = 4098;
		msg.obj = queryDoorCmd;
		
		handler.sendMessage(msg);
	}
	
	
	/*** change password ***/
	
	private static synchronized void onSendChangeSecurityPasswordCmd(PPCommand cmd){
		Log.d("TcpSendData", "onSendChangeSecurityPasswordCmd");
		
		PPCommand.PPChangeSecurityPasswordCMD changeSecurityPasswordCmd = (PPCommand.PPChangeSecurityPasswordCMD)cmd;
		
		Log.d("TcpSendData", "oldPassword =  ***");
		Log.d("TcpSendData", "newPassword =  ***");
		
		if(Constant.isRegistered){
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_CHANGE_SECURITY_PASSWORD.");
			  
			byte[] bOldPassword = DataConversion.StringToUTF8Byte(changeSecurityPasswordCmd.oldPassword);											
			sendTcpData[40] = (byte)bOldPassword.length;				//old password length
			for(byte i=0; i<bOldPassword.length; i++)
				sendTcpData[41+i] = bOldPassword[i];					//old password
			
			byte[] bNewPassword = DataConversion.StringToUTF8Byte(changeSecurityPasswordCmd.newPassword);
			sendTcpData[41+bOldPassword.length] = (byte)bNewPassword.length;
			
			for(byte i=0; i<bNewPassword.length; i++)
				sendTcpData[42+bOldPassword.length+i] = bNewPassword[i];
			
			messageType = 4121;
			messageLength = bOldPassword.length + 1 + bNewPassword.length + 1;		//oldPassword + newPassword
			packageLength = (short)(messageLength + 40);
			
			sendFrameHead(messageType, messageLength);
			
			sendDataToMFCB(sendTcpData, packageLength);
			
		}
		else{
			Log.d("TcpSendData", "Have not registered.");
		}
	}
	
	/**
	 * 
	 * @param oldPassword [in]:old security password
	 * @param newPassword [in]:new security password
	 ***/
	public static synchronized void sendChangeSecurityPasswordCmd(String oldPassword, String newPassword){
		
		PPCommand.PPChangeSecurityPasswordCMD changeSecurityPasswordCmd = new PPCommand.PPChangeSecurityPasswordCMD((short)4121);
		changeSecurityPasswordCmd.oldPassword = oldPassword;
		changeSecurityPasswordCmd.newPassword = newPassword;
		
		Message msg = new Message();
		msg.what = 4121;
		msg.obj = changeSecurityPasswordCmd;
		
		handler.sendMessage(msg);
	}
	
	
	/*** check password ***/
	
	private static synchronized void onSendCheckSecurityPasswordCmd(PPCommand cmd){
		Log.d("TcpSendData", "onSendCheckSecurityPasswordCmd");
		
		PPCommand.PPCheckSecurityPasswordCMD checkSecurityPasswordCmd = (PPCommand.PPCheckSecurityPasswordCMD)cmd;
		
		Log.d("TcpSendData", "password =  ***");
		
		if(Constant.isRegistered){
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_CHECK_SECURITY_PASSWORD.");
			  
			byte[] bPassword = DataConversion.StringToUTF8Byte(checkSecurityPasswordCmd.password);											
			sendTcpData[40] = (byte)bPassword.length;				//security password length
			for(byte i=0; i<bPassword.length; i++)
				sendTcpData[41+i] = bPassword[i];					//security password
			
			messageType = 4122;
			messageLength = bPassword.length + 1;
			packageLength = (short)(messageLength + 40);
			
			sendFrameHead(messageType, messageLength);
			
			sendDataToMFCB(sendTcpData, packageLength);
			
		}
		else{
			Log.d("TcpSendData", "Have not registered.");
		}
	}
	
	/**
	 * 
	 * @param password [in]:Security password
	 ***/
	public static synchronized void sendCheckSecurityPasswordCmd(String password){
		
		PPCommand.PPCheckSecurityPasswordCMD checkSecurityPasswordCmd = new PPCommand.PPCheckSecurityPasswordCMD((short)4122);
		checkSecurityPasswordCmd.password = password;
		
		Message msg = new Message();
		msg.what = 4122;
		msg.obj = checkSecurityPasswordCmd;
		
		handler.sendMessage(msg);
	}
	
	
	/*** add linkage ***/
	
	private static synchronized void onSendAddLinkageCmd(PPCommand cmd){
		Log.d("TcpSendData", "onSendAddLinkageCmd");
		
		PPCommand.PPEditLinkageCMD addLinkageCmd = (PPCommand.PPEditLinkageCMD)cmd;
		
		Log.d("TcpSendData", "DPId =  " + addLinkageCmd.DPId);
		Log.d("TcpSendData", "DOId =  " + addLinkageCmd.DOId);
		Log.d("TcpSendData", "GearType =  " + addLinkageCmd.GearType);
		Log.d("TcpSendData", "controlContent =  " + addLinkageCmd.controlContent);
		Log.d("TcpSendData", "isAddLinkage =  " + addLinkageCmd.isAddLinkage);
		
		if(Constant.isRegistered){
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_EDIT_ALARM_LINKAGE_INFO, add.");
			messageType = 4124;
			messageLength = 5;
			packageLength = (short)(messageLength + 40);
			
			sendFrameHead(messageType, messageLength);
			
			sendTcpData[40] = 0x01;													//add linkage	
			sendTcpData[41] = addLinkageCmd.DPId;									//input port ID
			sendTcpData[42] = addLinkageCmd.GearType;								//gear type
			sendTcpData[43] = addLinkageCmd.DOId;									//output port ID
			sendTcpData[44] = addLinkageCmd.controlContent;							//control content
			
			sendDataToMFCB(sendTcpData, packageLength);
		}
		else{
			Log.d("TcpSendData", "Have not registered.");
		}
	}
	
	/**
	 * 
	 * @param DPId [in]:input port ID
	 * @param DOId [in]:output port ID
	 * @param GearType [in]:gear type
	 * @param controlContent [in]:control content
	 ***/
	public static synchronized void sendAddLinkageCmd(byte DPId, byte GearType, byte DOId, byte controlContent){
		
		PPCommand.PPEditLinkageCMD addLinkageCmd = new PPCommand.PPEditLinkageCMD((short)4124);
		addLinkageCmd.DPId = DPId;
		addLinkageCmd.GearType = GearType;
		addLinkageCmd.DOId = DOId;
		addLinkageCmd.controlContent = controlContent;
		addLinkageCmd.isAddLinkage = true;
		
		Message msg = new Message();
		msg.what = 4124;
		msg.obj = addLinkageCmd;
		
		handler.sendMessage(msg);
	}
	
	
	/*** clear alarm sound ***/
	
	private static synchronized void onSendClearAlarmSoundCmd(PPCommand cmd){
		Log.d("TcpSendData", "onSendClearAlarmSoundCmd");
		
		PPCommand.PPClearAlarmSoundCMD clearAlarmSoundCmd = (PPCommand.PPClearAlarmSoundCMD)cmd;
		
		if(Constant.isRegistered){
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_CLEAR_ALARM_SOUND.");
			messageType = 4125;
			messageLength = 0;
			packageLength = (short)(messageLength + 40);
			
			sendFrameHead(messageType, messageLength);
					
			sendDataToMFCB(sendTcpData, packageLength);
		}
		else{
			Log.d("TcpSendData", "Have not registered.");
		}
	}
	
	public static synchronized void sendClearAlarmSoundCmd(){
		
		PPCommand.PPClearAlarmSoundCMD clearAlarmSoundCmd = new PPCommand.PPClearAlarmSoundCMD((short)4125);
	
		Message msg = new Message();
		msg.what = 4125;
		msg.obj = clearAlarmSoundCmd;
		
		handler.sendMessage(msg);
	}
	
	
	/*** delete linkage ***/
	
	private static synchronized void onSendDelLinkageCmd(PPCommand cmd){
		Log.d("TcpSendData", "onSendDelLinkageCmd");
		
		PPCommand.PPEditLinkageCMD delLinkageCmd = (PPCommand.PPEditLinkageCMD)cmd;
		
		Log.d("TcpSendData", "DPId =  " + delLinkageCmd.DPId);
		Log.d("TcpSendData", "DOId =  " + delLinkageCmd.DOId);
		Log.d("TcpSendData", "GearType =  " + delLinkageCmd.GearType);
		Log.d("TcpSendData", "isAddLinkage =  " + delLinkageCmd.isAddLinkage);
		
		if(Constant.isRegistered){
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_EDIT_ALARM_LINKAGE_INFO, Delete.");
			messageType = 4124;
			messageLength = 4;
			packageLength = (short)(messageLength + 40);
			
			sendFrameHead(messageType, messageLength);
			
			sendTcpData[40] = 0x02;													//Delete linkage
			sendTcpData[41] = delLinkageCmd.DPId;									//input port ID
			sendTcpData[42] = delLinkageCmd.GearType;								//gear type
			sendTcpData[43] = delLinkageCmd.DOId;									//output port ID
			
			sendDataToMFCB(sendTcpData, packageLength);
		}
		else{
			Log.d("TcpSendData", "Have not registered.");
		}
	}
	
	/**
	 * 
	 * @param DPId [in]:input port ID
	 * @param DOId [in]:output port ID
	 * @param GearType [in]:gear type
	 ***/
	public static synchronized void sendDelLinkageCmd(byte DPId, byte GearType, byte DOId){
		
		PPCommand.PPEditLinkageCMD delLinkageCmd = new PPCommand.PPEditLinkageCMD((short)4124);
		delLinkageCmd.DPId = DPId;
		delLinkageCmd.GearType = GearType;
		delLinkageCmd.DOId = DOId;
		delLinkageCmd.isAddLinkage = false;
		
		Message msg = new Message();
		msg.what = 4124;
		msg.obj = delLinkageCmd;
		
		handler.sendMessage(msg);
	}
	
	
	/*** query alarm linkage ***/
	
	private static synchronized void onSendQueryAlarmLinkageCmd(PPCommand cmd){
		Log.d("TcpSendData", "onSendQueryAlarmLinkageCmd");
		
		PPCommand.PPQueryAlarmLinkageCMD queryAlarmLinkageCmd = (PPCommand.PPQueryAlarmLinkageCMD)cmd;
		
		if(Constant.isRegistered){
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_QUERY_ALARM_LINKAGE_INFO.");
			messageType = 4123;
			messageLength = 0;
			packageLength = (short)(messageLength + 40);
			
			sendFrameHead(messageType, messageLength);
					
			sendDataToMFCB(sendTcpData, packageLength);
		}
		else{
			Log.d("TcpSendData", "Have not registered.");
		}
	}
	
	public static synchronized void sendQueryAlarmLinkageCmd(){
		
		PPCommand.PPQueryAlarmLinkageCMD queryAlarmLinkageCmd = new PPCommand.PPQueryAlarmLinkageCMD((short)4123);
	
		Message msg = new Message();
		msg.what = 4123;
		msg.obj = queryAlarmLinkageCmd;
		
		handler.sendMessage(msg);
	}
	
	
	/*** query card ***/
	
	private static synchronized void onSendQueryCardCmd(PPCommand cmd){
		Log.d("TcpSendData", "onSendQueryCardCmd");
		
		PPCommand.PPQueryCardCMD queryCardCmd = (PPCommand.PPQueryCardCMD)cmd;
		
		if(Constant.isRegistered){
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_QUERY_CARD_INFO.");
			messageType = 4099;
			messageLength = 0;
			packageLength = (short)(messageLength + 40);
			
			sendFrameHead(messageType, messageLength);
					
			sendDataToMFCB(sendTcpData, packageLength);
		}
		else{
			Log.d("TcpSendData", "Have not registered.");
		}
	}
	
	public static synchronized void sendQueryCardCmd(){
		
		PPCommand.PPQueryCardCMD queryCardCmd = new PPCommand.PPQueryCardCMD((short)4099);
	
		Message msg = new Message();
		msg.what = 4099;
		msg.obj = queryCardCmd;
		
		handler.sendMessage(msg);
	}
	
	
	/*** add card ***/
	
	private static synchronized void onSendAddCardCmd(PPCommand cmd){
		Log.d("TcpSendData", "onSendAddCardCmd");
		
		PPCommand.PPAddCardCMD addCardCmd = (PPCommand.PPAddCardCMD)cmd;
		
		Log.d("TcpSendData", "actionType =  " + addCardCmd.actionType);
		
		if(Constant.isRegistered){
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_ADD_CARD_OPERATION.");
			messageType = 4100;
			messageLength = 1;//add card operation
			packageLength = (short)(messageLength + 40);
			
			sendFrameHead(messageType, messageLength);
			
			sendTcpData[40] = addCardCmd.actionType;
			
			sendDataToMFCB(sendTcpData, packageLength);
			
		}
		else{
			Log.d("TcpSendData", "Have not registered.");
		}
	}
	
	/**
	 * 
	 * @param actionType [in]:add card action type
	 ***/
	public static synchronized void sendAddCardCmd(byte actionType){
		
		PPCommand.PPAddCardCMD addCardCmd = new PPCommand.PPAddCardCMD((short)4100);
		addCardCmd.actionType = actionType;
		
		Message msg = new Message();
		msg.what = 4100;
		msg.obj = addCardCmd;
		
		handler.sendMessage(msg);
	}
	
	
	/*** edit card ***/
	
	private static synchronized void onSendEditCardCmd(PPCommand cmd){
		Log.d("TcpSendData", "onSendEditCardCmd");
		
		PPCommand.PPEditCardCMD editCardCmd = (PPCommand.PPEditCardCMD)cmd;
		
		Log.d("TcpSendData", "cardId =  " + editCardCmd.cardId);
		Log.d("TcpSendData", "cardName =  " + editCardCmd.cardName);
		Log.d("TcpSendData", "attributeType =  " + editCardCmd.attributeType);
		Log.d("TcpSendData", "status =  " + editCardCmd.status);
		
		if(Constant.isRegistered){
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_EDIT_SINGLE_CARD.");
			  
			byte[] bCardId = DataConversion.StringToUTF8Byte(editCardCmd.cardId);											
			sendTcpData[40] = (byte)bCardId.length;				
			for(byte i=0; i<bCardId.length; i++)
				sendTcpData[41+i] = bCardId[i];					
			
			byte[] bCardName = DataConversion.StringToUTF8Byte(editCardCmd.cardName);
			sendTcpData[41+bCardId.length] = (byte)bCardName.length;
			
			for(byte i=0; i<bCardName.length; i++)
				sendTcpData[42+bCardId.length+i] = bCardName[i];
			
			sendTcpData[42+bCardId.length+bCardName.length] = editCardCmd.attributeType;
			sendTcpData[43+bCardId.length+bCardName.length] = editCardCmd.status;
			
			messageType = 4101;
			messageLength = bCardId.length + 1 + bCardName.length + 1 + 2;		//card id + card name + attribute type + status
			packageLength = (short)(messageLength + 40);
			
			sendFrameHead(messageType, messageLength);
			
			sendDataToMFCB(sendTcpData, packageLength);
			
		}
		else{
			Log.d("TcpSendData", "Have not registered.");
		}
	}
	
	/**
	 * 
	 * @param cardId [in]:card ID
	 * @param cardName [in]:card name
	 * @param attributeType [in]:card attribute type
	 * @param status [in]:card status
	 ***/
	public static synchronized void sendEditCardCmd(String cardId, String cardName, byte attributeType, byte status){
		
		PPCommand.PPEditCardCMD editCardCmd = new PPCommand.PPEditCardCMD((short)4101);
		editCardCmd.cardId = cardId;
		editCardCmd.cardName = cardName;
		editCardCmd.attributeType = attributeType;
		editCardCmd.status = status;
		
		Message msg = new Message();
		msg.what = 4101;
		msg.obj = editCardCmd;
		
		handler.sendMessage(msg);
	}
	
	
	/*** Set security profile ***/
	
	private static synchronized void onSendSetSecurityProfileCmd(PPCommand cmd){
		Log.d("TcpSendData", "onSendSetSecurityProfileCmd");
		
		PPCommand.PPSetSecurityProfileCMD setSecurityProfileCmd = (PPCommand.PPSetSecurityProfileCMD)cmd;
		
		Log.d("TcpSendData", "securityMode =  " + setSecurityProfileCmd.securityMode);
		Log.d("TcpSendData", "pwd =  " + setSecurityProfileCmd.pwd);
		if(Constant.isRegistered){
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_SET_SECURITY_PROFILE.");
			messageType = 4104;
			messageLength = setSecurityProfileCmd.pwd.length + 2;//security mode [1], pwd length [1], pwd content [N]
			packageLength = (short)(messageLength + 40);
			
			sendFrameHead(messageType, messageLength);
			
			sendTcpData[40] = setSecurityProfileCmd.securityMode;
			Log.d("TcpSendData", "securityMode:" + sendTcpData[40]);
			sendTcpData[41] = (byte)(setSecurityProfileCmd.pwd.length);
			Log.d("TcpSendData", "" + setSecurityProfileCmd.pwd.length);
			for ( int i = 0; i < setSecurityProfileCmd.pwd.length; i++){
				sendTcpData[42 + i] = setSecurityProfileCmd.pwd[ i ];
			}
			
			sendDataToMFCB(sendTcpData, packageLength);
		}
		else{
			Log.d("TcpSendData", "Have not registered.");
		}
	}
	
	/**
	 * 
	 * @param securityMode [in]:new security profile mode
	 * @param pwd [in]:new security password
	 ***/
	public static synchronized void sendSetSecurityProfileCmd(byte securityMode, byte[] pwd){
		
		PPCommand.PPSetSecurityProfileCMD setSecurityProfileCmd = new PPCommand.PPSetSecurityProfileCMD((short)4104);
		setSecurityProfileCmd.securityMode = securityMode;
		setSecurityProfileCmd.pwd = pwd;
		
		Message msg = new Message();
		msg.what = 4104;
		msg.obj = setSecurityProfileCmd;
		
		handler.sendMessage(msg);
	}
	
	
	/*** Change scene  ***/
	
	private static synchronized void onSendChangeSceneCmd(PPCommand cmd){
		Log.d("TcpSendData", "onSendChangeSceneCmd");
		
		PPCommand.PPChangeSceneCMD changeSceneCmd = (PPCommand.PPChangeSceneCMD)cmd;
		
		Log.d("TcpSendData", "sceneID =  " + changeSceneCmd.sceneID);
		
		if(Constant.isRegistered){
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_CHANGE_SCENE.");
			messageType = 4106;
			messageLength = 1;//scene ID
			packageLength = (short)(messageLength + 40);
			
			sendFrameHead(messageType, messageLength);
			
			sendTcpData[40] = changeSceneCmd.sceneID;	 								//scene ID
			
			sendDataToMFCB(sendTcpData, packageLength);
			
		}
		else{
			Log.d("TcpSendData", "Have not registered.");
		}
	}
	
	/**
	 * 
	 * @param sceneID [in]:scene ID
	 ***/
	public static synchronized void sendChangeSceneCmd(byte sceneID){
		
		PPCommand.PPChangeSceneCMD changeSceneCmd = new PPCommand.PPChangeSceneCMD((short)4106);
		changeSceneCmd.sceneID = sceneID;
		
		Message msg = new Message();
		msg.what = 4106;
		msg.obj = changeSceneCmd;
		
		handler.sendMessage(msg);
	}
	
	
}
