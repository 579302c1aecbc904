package com.jallevia.network;

import com.jallevia.EhomeActivity;
import com.jallevia.utils.Log;
import java.util.ArrayList;
import java.util.HashMap;

public class TcpProcessAcceptedData 
{ 
    public static boolean	alarming = false;
    
    //IpCamera
    public static byte[] IpCameraId = new byte[33];
    public static byte[] IpCameraNameLength = new byte[33];
    public static byte[][] IpCameraName = new byte[33][];
    public static byte[] IpCameraIpLength = new byte[33];
    public static byte[][] IpCameraIp = new byte[33][];
    public static byte[] IpCameraAuthNameLength = new byte[33];
    public static byte[][] IpCameraAuthName = new byte[33][];
    public static byte[] IpCameraAuthPWDLength = new byte[33];
    public static byte[][] IpCameraAuthPWD = new byte[33][];
    //IpCamera
    
  	//DvrCamera
    public static byte[] DvrCameraId = new byte[33];
    public static byte[] DvrCameraNameLength = new byte[33];
    public static byte[][] DvrCameraName = new byte[33][];
    public static byte[] DvrCameraIpLength = new byte[33];
    public static byte[][] DvrCameraIp = new byte[33][];
    public static byte[] DvrCameraAuthNameLength = new byte[33];
    public static byte[][] DvrCameraAuthName = new byte[33][];
    public static byte[] DvrCameraAuthPWDLength = new byte[33];
    public static byte[][] DvrCameraAuthPWD = new byte[33][];
    //DvrCamera
    
    //NvrCamera
    public static byte[] NvrCameraId = new byte[33];
    public static byte[] NvrCameraNameLength = new byte[33];
    public static byte[][] NvrCameraName = new byte[33][];
    public static byte[] NvrCameraIpLength = new byte[33];
    public static byte[][] NvrCameraIp = new byte[33][];
    public static byte[] NvrCameraAuthNameLength = new byte[33];
    public static byte[][] NvrCameraAuthName = new byte[33][];
    public static byte[] NvrCameraAuthPWDLength = new byte[33];
    public static byte[][] NvrCameraAuthPWD = new byte[33][];
    //NvrCamera
    
    //IDP
    public static byte[] IDPId = new byte[11];
    public static byte[] IDPNameLength = new byte[11];
    public static byte[][] IDPName = new byte[11][];
    public static byte[] IDPNumberLength = new byte[11];
    public static byte[][] IDPNumber = new byte[11][];
    public static byte[] IDPRegisterStatus = new byte[11];
    //IDP
    
    //ODP
    public static byte[] ODPId = new byte[11];
    public static byte[] ODPNameLength = new byte[11];
    public static byte[][] ODPName = new byte[11][];
    public static byte[] ODPNumberLength = new byte[11];
    public static byte[][] ODPNumber = new byte[11][];
    public static byte[] ODPType = new byte[11];
    public static byte[] ODPRegisterStatus = new byte[11];
    //ODP
    
    //SMP
    public static byte[] SMPId = new byte[11];
    public static byte[] SMPNameLength = new byte[11];
    public static byte[][] SMPName = new byte[11][];
    public static byte[] SMPNumberLength = new byte[11];
    public static byte[][] SMPNumber = new byte[11][];
    public static byte[] IDPType = new byte[20];
    public static byte[] SMPRegisterStatus = new byte[11];
    //SMP
    
    //IPP
    public static byte[] IPPId = new byte[11];
    public static byte[] IPPNameLength = new byte[11];
    public static byte[][] IPPName = new byte[11][];
    public static byte[] IPPNumberLength = new byte[11];
    public static byte[][] IPPNumber = new byte[11][];
    public static byte[] IPPRegisterStatus = new byte[11];
    //IPP
    
    //IPTV
    public static byte[] IPTVId = new byte[11];
    public static byte[] IPTVNameLength = new byte[11];
    public static byte[][] IPTVName = new byte[11][];
    public static byte[] IPTVNumberLength = new byte[11];
    public static byte[][] IPTVNumber = new byte[11][];
    public static byte[] IPTVRegisterStatus = new byte[11];
    //IPTV
    
    //DoorStatus
    public static byte[] doorStatus = new byte[5];
    public static byte[] doorHealth = new byte[5];
    //doorStatus
    
    //Card
    public static byte[][] cardId = new byte[33][];
    public static byte[][] cardName = new byte[33][];
    public static byte[] cardAttribute = new byte[33];
    public static byte[] cardStatus = new byte[33];
    public static byte[] cardIdLength = new byte[33];
    public static byte[] cardNameLength = new byte[33];
    //Card
    
    //DPStatus
    public static byte[] dpId = new byte[33];
    public static byte[] DPHealthStatus = new byte[33];	
    public static byte[] DPType = new byte[33];
    public static byte[]	DPAlarmStatus;
    public static byte[][] DPSettingStatus;
    public static byte[][] DPAttribute;
    public static byte[] DPDelaySwitch;
    public static byte[] DPNameLength;
    public static byte[][] DPName;
    //DPStatus
    
    //DI Status
    public static byte[]		DIStatus;
    public static byte[][]		DIName;
    public static byte[]		DINameLength;
    //DI Status
    
    //DO Status
    public static byte[]		DOStatus;
    public static byte[]	DOType;
    public static byte[]	DODelayTime;
    public static byte[][] DOName;
    public static byte[]     DONameLength;
    
    //DO Status
    
    //LinkageInfo;
    public static byte[]		DIId;
    public static byte[] alarmLinkageDPType;
	public static byte[] alarmLinkageTrigStatus;
	public static byte[] alarmLinkageDPId;
	public static byte[] alarmLinkageType;
	public static byte[] alarmLinkageDOId;
	public static byte[] alarmLinkageControl;
    public static byte	alarmLinkageNumber;
    //LinkageInfo;
  	
    //ACK_IDP_TO_MFCB_GET_LINKAGE_INFO
    private static Boolean processGetLinkageInfoAck(byte[] data) 
    {
    	Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_GET_LINKAGE_INFO.");
    	
    	// linkage count at offset 40, followed by 6-byte entries
    	int index = 40;
    	if(data == null || data.length <= index)
    	{
    		return false;
    	}
    	byte count = data[index++];
    	int max = (data.length - index) / 6;
    	max = Math.min(max, alarmLinkageDPType.length);
    	max = Math.min(max, alarmLinkageDPId.length);
    	max = Math.min(max, alarmLinkageTrigStatus.length);
    	max = Math.min(max, alarmLinkageType.length);
    	max = Math.min(max, alarmLinkageDOId.length);
    	max = Math.min(max, alarmLinkageControl.length);
    	if(count > max)
    	{
    		count = (byte)max;
    	}
    	alarmLinkageNumber = count;
    	
    	for(byte i=0; i<alarmLinkageNumber; i++)
    	{
    		alarmLinkageDPType[i] = data[index++];
    		alarmLinkageDPId[i] = data[index++];
    		alarmLinkageTrigStatus[i] = data[index++];
    		alarmLinkageType[i] = data[index++];
    		alarmLinkageDOId[i] = data[index++];
    		alarmLinkageControl[i] = data[index++];			
    	}
    	
    	return true;
    }
	//ACK_IDP_TO_MFCB_GET_LINKAGE_INFO
	
	public static void resetAllDataDefault()
    {
	    alarming = false;
	    isUrgentAlarm = false;
	    
	    registerStatus = 2;
	    registerFailReason = 0;
	    
	    IpCameraNumber = 0;
	    for(byte i = 0; i < 33; i++)
	    {
	    	IpCameraId[i] = 0;
	    	IpCameraNameLength[i] = 0;
	    	IpCameraName[i] = new byte[1];
	    	IpCameraIpLength[i] = 0;
	    	IpCameraIp[i] = new byte[1];
	    	IpCameraAuthNameLength[i] = 0;
	    	IpCameraAuthName[i] = new byte[1];
	    	IpCameraAuthPWDLength[i] = 0;
	    	IpCameraAuthPWD[i] = new byte[1];
	    }
	    
	    DvrCameraNumber = 0;
	    for(byte i = 0; i < 33; i++)
	    {
	    	DvrCameraId[i] = 0;
	    	DvrCameraNameLength[i] = 0;
	    	DvrCameraName[i] = new byte[1];
	    	DvrCameraIpLength[i] = 0;
	    	DvrCameraIp[i] = new byte[1];
	    	DvrCameraAuthNameLength[i] = 0;
	    	DvrCameraAuthName[i] = new byte[1];
	    	DvrCameraAuthPWDLength[i] = 0;
	    	DvrCameraAuthPWD[i] = new byte[1];
	    }
	    
	    NvrCameraNumber = 0;
	    for(byte i = 0; i < 33; i++)
	    {
	    	NvrCameraId[i] = 0;
	    	NvrCameraNameLength[i] = 0;
	    	NvrCameraName[i] = new byte[1];
	    	NvrCameraIpLength[i] = 0;
	    	NvrCameraIp[i] = new byte[1];
	    	NvrCameraAuthNameLength[i] = 0;
	    	NvrCameraAuthName[i] = new byte[1];
	    	NvrCameraAuthPWDLength[i] = 0;
	    	NvrCameraAuthPWD[i] = new byte[1];
	    }
	    
	    IDPNum = 0;
	    for(byte i = 0; i < 10; i++)
	    {
	    	IDPId[i] = 0;
	    	IDPNameLength[i] = 0;
	    	IDPName[i] = new byte[1];
	    	IDPNumberLength[i] = 0;
	    	IDPNumber[i] = new byte[1];
	    	IDPRegisterStatus[i] = 2;
	    }
	    
	    ODPNum = 0;
	    for(byte i = 0; i < 10; i++)
	    {
	    	ODPId[i] = 0;
	    	ODPNameLength[i] = 0;
	    	ODPName[i] = new byte[1];
	    	ODPNumberLength[i] = 0;
	    	ODPNumber[i] = new byte[1];
	    	ODPType[i] = 0;
	    	ODPRegisterStatus[i] = 2;
	    }
	    
	    SMPNum = 0;
	    for(byte i = 0; i < 10; i++)
	    {
	    	SMPId[i] = 0;
	    	SMPNameLength[i] = 0;
	    	SMPName[i] = new byte[1];
	    	SMPNumberLength[i] = 0;
	    	SMPNumber[i] = new byte[1];
	    	SMPRegisterStatus[i] = 2;
	    }
	    
	    IPPNum = 0;
	    for(byte i = 0; i < 10; i++)
	    {
	    	IPPId[i] = 0;
	    	IPPNameLength[i] = 0;
	    	IPPName[i] = new byte[1];
	    	IPPNumberLength[i] = 0;
	    	IPPNumber[i] = new byte[1];
	    	IPPRegisterStatus[i] = 2;
	    }
	    
	    IPTVNum = 0;
	    for(byte i = 0; i < 10; i++)
	    {
	    	IPTVId[i] = 0;
	    	IPTVNameLength[i] = 0;
	    	IPTVName[i] = new byte[1];
	    	IPTVNumberLength[i] = 0;
	    	IPTVNumber[i] = new byte[1];
	    	IPTVRegisterStatus[i] = 2;
	    }
	    
	    for(byte i = 0; i < 20; i++)
	    {
	    	IDPType[i] = 0;
	    }
	    
        doorId = 1;
    	for(byte i = 0; i < 4; i++)
    	{
    		doorStatus[i] = 2;
    		doorHealth[i] = 1;
    	}
    	
    	DPNumber = 0;
    	currentSecurityMode = 0;
    	for(byte i = 0; i < 32; i++)
    	{
    		DPName[i] = new byte[1];
    		DPNameLength[i] = 0;
    		dpId[i] = 0;
    		getSetDPId = 0;
    		damagedDPNumber = 0;
    		DPAlarmStatus[i] = 1;	
    		DPHealthStatus[i] = 1;
    		DPType[i] = 1;
    	}
    	
    	for(byte i = 0; i < 12; i++)
    	{
    		for(byte j = 0; j < 32; j++)
    		{
    			DPSettingStatus[i][j] = 1;
    			DPAttribute[i][j] = (byte)1;
    		}
    		DPDelaySwitch[i] = (byte)1;
    	}
    	
    	alarmDate = new byte[1];
    	alarmData= new byte[1];
    	
    	updatedModeId = 0;
    	
    	DINumber = 0;
    	DONumber = 0;
    	
    	for(byte i = 0; i < 32; i++)
    	{
    		DIId[i] = 0;
    		DINameLength[i] = 0;
    		DIName[i] = new byte[1];
    		DIStatus[i] = 2;
    	}
    	for(byte i = 0; i < 32; i++)
    	{
    		DOId[i] = 0;
    		DONameLength[i] = 0;
    		DOName[i] = new byte[1];
    		
    		DOStatus[i] = 2 ;
    		DOType[i] = 1 ;
    		
    		DODelayTime[i] = 0;
    	}
    	
	    alarmLinkageNumber = 0;
	    
		for(byte i =0; i<33; i++)
		{
		    alarmLinkageDPId[i] = 0;
			alarmLinkageType[i] = 0;
			alarmLinkageDOId[i] = 0;
			alarmLinkageControl[i] = 0;
			
			linkageDIId[i] = 0;
			linkageDINameLength[i] = 0;
		}  	
    	
    	cardNumber = 0;
    	for(byte i = 0; i < 32; i++)
    	{
    		cardId[i] = new byte[1];
    		cardName[i] = new byte[1];
    		cardIdLength[i] = 0;
    		cardNameLength[i] = 0;
    		cardAttribute[i] = 0;
    		cardStatus[i] = 2;
    	}
    	
    	addCardStatus = 2;
    	newCardIdLength = 0;
    	newCardId = new byte[1];
    	newCardNameLength = 0;
    	newCardName = new byte[1];
    	
    	getSetCardId = new byte[1];
    	newCardAttribute = 0;
    	newCardStatus = 2;
    	
    	callCommand = 0;
    	callCloser = 0;
    	callerNumberLength = 0;
    	callerNumber = new byte[1];
    	calleeNumberLength = 0;
    	calleeNumber = new byte[1];
    	pagingNumberLength = 0;
    	pagingNumber = new byte[1];
    	callIntervalTime = 0;
    	callDuringTime = 0;
    	
    	tokenStatus = false;
    	
    	synTimeLength = 0;
    	changeSecurityPasswordFailCode = 0;
    	synchronizedTime = new byte[1];
    	
    	resetType = 0;
    	
    	zWaveName = new byte[1];
    	zWavePassword = new byte[1];
    	zWaveHttpPort = 80;
    	
    	firmwareVersion = new byte[1];
    	firmwareURL = new byte[1];
    	authenticationName = new byte[1];
    	authenticationPassword = new byte[1];
    	
    	upgradeStatus = 0;
    	
    	EhomeActivity.ODPList = new ArrayList<>();
    	EhomeActivity.IDPList = new ArrayList<>();
    	EhomeActivity.SMPList = new ArrayList<>();
    	EhomeActivity.IPPList = new ArrayList<>();
    	EhomeActivity.SGPList = new ArrayList<>();
    	
    	EhomeActivity.deviceType = new HashMap<>();    
    	EhomeActivity.numberNames = new HashMap<>(); 
    }
}
