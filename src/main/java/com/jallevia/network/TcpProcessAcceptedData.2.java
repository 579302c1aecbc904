package com.jallevia.network;

public class TcpProcessAcceptedData {
	/* main mesage */
	private static short packetLength;
	private static int messageLength;
	private static short protocolVersion;

	/* sub message */

	private static short messageType;

	public static boolean bodDoorOpened = false;
	public static byte bodDoorStatus;
	public static boolean alarming = false;
	public static boolean warning = false;
	public static boolean newAlarm = false;
	public static byte delayTpye = 0;
	public static byte doControlType;
	public static boolean isUrgentAlarm;
	public static byte autoDetectOperaType;
	public static byte autoDetectOperaResult;
	public static byte ringDDOperation;
	public static short keepAliveTime;

	/* alarm timing */
	public static short currentAlarmDelayTimeValue;
	public static short currentAlarmTiggerTimeValue;
	public static int currentAlarmTimeValue;

	//flag for welcome Music
	public static byte welcomeMusicEnable=0X01;
	public static byte setWelcomeMusicResult=0X01;

	public static byte antiDuressEnable=0X01;
	public static byte setAntiDuressResult=0X01;


	public static String newsIP;
	public static String newsPort;
	public static String newsPage;
	public static byte accessMode;


	public static String communityNewsIP;
	public static String communityNewsPort;
	public static String communityNewsPage;
	public static String communityNewsAccount;
	public static String communityNewsPWD;


	/* EGW function Version */
	public static short functionVersion = 0;
	public static short egwVersion = 0;
	/* alarm history */
	public static short alarmHistorytotalIndex = 1;
	public static short[] alarmHistoryIndex = new short[1];
	public static byte[] alarmHistoryNodeIndex = new byte[1];
	public static byte[][] alarmHistoryTime = new byte[1][];
	public static byte[][] alarmHistoryName = new byte[1][];
	public static byte[] timeLength = new byte[1];
	public static byte[] nameLength = new byte[1];

	/* community message */
	public static byte totalCommunityMessageNum = 0;
	public static byte[] communityMessageIndex;
	public static byte[] communityMessageStatus;
	public static byte[] communityMessageType;
	public static byte[] communityMessageTitleLength;
	public static byte[][] communityMessageTitle;
	public static byte[] communityMessageSender;
	public static short[] communityMessageYear;
	public static byte[] communityMessageMonth ;
	public static byte[] communityMessageDay ;
	public static byte[] communityMessageHour ;
	public static byte[] communityMessageMinute ;
	public static byte communityMessageContent_Type;
	public static short communityMessageContentPackageNum;
	public static byte[][] communityMessageContent;
	public static int communityMsgMixTextLength = 0;
	public static int communityMsgMixPicLength = 0;
	public static byte[][] communityMsgMixText = new byte[10][];
	public static byte[][] communityMsgMixPic = new byte[10][];
	public final static byte communityMessageContent_Type_fail = 0;
	public final static byte communityMessageContent_Type_text = 1;
	public final static byte communityMessageContent_Type_picture = 2;
	public final static byte communityMessageContent_Type_alarm = 3;
	public final static byte communityMessageContent_Type_mix = 4;

	/* Repair Order message */
	public static byte totalRepairOrderMessageNum = -1;
	public static byte[] repairOrderMessageIndex;
	public static byte[] repairOrderMessageStatus;
	public static byte[] repairOrderMessageType;
	public static short[] repairOrderMessageYear;
	public static byte[] repairOrderMessageMonth;
	public static byte[] repairOrderMessageDay;
	public static byte[] repairOrderMessageHour;
	public static byte[] repairOrderMessageMinute;
	/* Public Equipment  */
	public static byte totalPublicEquipmentNum = 0;
	public static byte[]  publicEquipmentIndex;
	public static byte[]  publicEquipmentNameLength;
	public static byte[][] publicEquipmentName;
	public static byte[] publicEquipmentType;
	public static byte[][] publicEquipmentTimeTotalNumber;
	public static byte[][][]  publicEquipmentTimeIndex;
	public static short[][] publicEquipmentYear;
	public static byte[][] publicEquipmentMonth;
	public static byte[][] publicEquipmentDay;
	public static byte[][] publicEquipmentWeekDay;
	public static byte[][][]  publicEquipmentStartHour;
	public static byte[][][]  publicEquipmentStartMinute;
	public static byte[][][]  publicEquipmentEndHour;
	public static byte[][][]  publicEquipmentEndMinute;

	/* Public Appointment */
	public static byte totalPublicAppointmentMessageNum = 0;
	public static byte[]  publicAppointmentMessageIndex;
	public static byte[]  publicAppointmentMessageNameLength;
	public static byte[][] publicAppointmentMessageName;
	public static byte[]  publicAppointmentMessageStatus;
	public static byte[]  publicAppointmentMessageFailReason;
	public static short[] publicAppointmentMessageYear;
	public static byte[]  publicAppointmentMessageMonth;
	public static byte[]  publicAppointmentMessageDay;
	public static byte[]  publicAppointmentMessageWeekday;
	public static byte[]  publicAppointmentMessageStartHour;
	public static byte[]  publicAppointmentMessagetStartMinute;
	public static byte[]  publicAppointmentMessageEndHour;
	public static byte[]  publicAppointmentMessageEndMinute;
	public static byte publicAppointmentLatestMessageNameLength;
	public static byte[] publicAppointmentLatestMessageName;
	public static byte publicAppointmentLatestMessageStatus;
	public static byte publicAppointmentLatestMessageFailReason;
	public static short publicAppointmentLatestMessageYear;
	public static byte publicAppointmentLatestMessageMonth;
	public static byte publicAppointmentLatestMessageDay;
	public static byte publicAppointmentLatestMessageWeekday;
	public static byte publicAppointmentLatestMessageStartHour;
	public static byte publicAppointmentLatestMessagetStartMinute;
	public static byte publicAppointmentLatestMessageEndHour;
	public static byte publicAppointmentLatestMessageEndMinute;
	public static byte publicAppointmentFailReason;
	public static byte publicAppointmentStatus;

	/* Camera List */
	public static byte[]  IpCameraId=new byte[33];
	public static byte[]  IpCameraType=new byte[33];
	public static byte[]  IpCameraSubType=new byte[33];
	public static byte[]  IpCameraNameLength=new byte[33];
	public static byte[][] IpCameraName=new byte[33][];
	public static byte[]  IpCameraIpLength=new byte[33];
	public static byte[][] IpCameraIp=new byte[33][];
	public static byte[]  IpCameraPortLength=new byte[33];
	public static byte[][] IpCameraPort=new byte[33][];
	public static byte[] IpCameraAuthNameLength=new byte[33];
	public static byte[][] IpCameraAuthName=new byte[33][];
	public static byte[] IpCameraAuthPWDLength=new byte[33];
	public static byte[][] IpCameraAuthPWD=new byte[33][];

	public static byte[] DvrCameraPortLength=new byte[33];
	public static byte[][] DvrCameraPort=new byte[33][];
	public static byte[] DvrCameraURLLength=new byte[65];
	public static byte[][] DvrCameraURL=new byte[65][];

	public static byte[]  DvrCameraId=new byte[33];
	public static byte[]  DvrCameraType=new byte[33];
	public static byte[]  DvrCameraSubType=new byte[33];
	public static byte[]  DvrCameraNameLength=new byte[33];
	public static byte[][] DvrCameraName=new byte[33][];
	public static byte[]  DvrCameraIpLength=new byte[33];
	public static byte[][] DvrCameraIp=new byte[33][];
	public static byte[] DvrCameraAuthNameLength=new byte[33];
	public static byte[][] DvrCameraAuthName=new byte[33][];
	public static byte[] DvrCameraAuthPWDLength=new byte[33];
	public static byte[][] DvrCameraAuthPWD=new byte[33][];

	public static byte[]  NvrCameraId=new byte[33];
	public static byte[]  NvrCameraSubType=new byte[33];
	public static byte[]  NvrCameraNameLength=new byte[33];
	public static byte[][] NvrCameraName=new byte[33][];
	public static byte[]  NvrCameraIpLength=new byte[33];
	public static byte[][] NvrCameraIp=new byte[33][];
	public static byte[] NvrCameraAuthNameLength=new byte[33];
	public static byte[][] NvrCameraAuthName=new byte[33][];
	public static byte[] NvrCameraAuthPWDLength=new byte[33];
	public static byte[][] NvrCameraAuthPWD=new byte[33][];


	/* IDP,ODP,SPM,IPP,IPTV list */
	public static byte[]  IDPId=new byte[11];
	public static byte[]  IDPNameLength=new byte[11];
	public static byte[][] IDPName=new byte[11][];
	public static byte[]  IDPNumberLength=new byte[11];
	public static byte[][] IDPNumber=new byte[11][];
	public static byte[]  IDPRegisterStatus= new byte[11];

	public static byte[]  ODPId=new byte[11];
	public static byte[]  ODPNameLength=new byte[11];
	public static byte[][] ODPName=new byte[11][];
	public static byte[]  ODPNumberLength=new byte[11];
	public static byte[][] ODPNumber=new byte[11][];
	public static byte[]  ODPType=new byte[11];
	public static byte[]  ODPRegisterStatus= new byte[11];

	public static byte[]  SMPId=new byte[11];
	public static byte[]  SMPNameLength=new byte[11];
	public static byte[][] SMPName=new byte[11][];
	public static byte[]  SMPNumberLength=new byte[11];
	public static byte[][] SMPNumber=new byte[11][];
	public static byte[]  IDPType=new byte[20];
	public static byte[]  SMPRegisterStatus= new byte[11];

	public static byte[]  IPPId=new byte[11];
	public static byte[]  IPPNameLength=new byte[11];
	public static byte[][] IPPName=new byte[11][];
	public static byte[]  IPPNumberLength=new byte[11];
	public static byte[][] IPPNumber=new byte[11][];
	public static byte[]  IPPType=new byte[11];
	public static byte[]  IPPRegisterStatus= new byte[11];

	public static byte[]  IPTVId=new byte[11];
	public static byte[]  IPTVNameLength=new byte[11];
	public static byte[][] IPTVName=new byte[11][];
	public static byte[]  IPTVNumberLength=new byte[11];
	public static byte[][] IPTVNumber=new byte[11][];
	public static byte[]  IPTVType=new byte[11];
	public static byte[]  IPTVRegisterStatus= new byte[11];

	/* DOOREceived */
	public static byte[]  doorStatus= new byte[5];
	public static byte[]  doorHealth= new byte[5];

	/* CardReceived; */
	public static byte[][] cardId= new byte[33][];
	public static byte[][] cardName= new byte[33][];
	public static byte[] cardAttribute= new byte[33];
	public static byte[] cardStatus= new byte[33];
	public static byte[] cardIdLength= new byte[33];
	public static byte[] cardNameLength= new byte[33];

	/* DPReceived; */
	public static byte[]  dpId= new byte[33];
	public static byte[]  DPHealthStatus= new byte[33];
	public static byte[]  DPType= new byte[33];
	public static byte[]  DPAlarmStatus;
	public static byte[][]  DPSettingStatus;
	public static byte[][]  DPAttribute;
	public static byte[]  DPDelaySwitch;
	public static byte[]  DPNameLength;
	public static byte[][]  DPName;

	/* DIReceived; */
	public static byte[]  DIStatus;
	public static byte[][]  DIName;
	public static byte[]  DINameLength;
	/* DOReceived; */
	public static byte[]  DOStatus;
	public static byte[]  DOType;
	public static byte[]  DODelayTime;
	public static byte[][]  DOName;
	public static byte[]  DONameLength;

	/* LinkageReceived; */
	public static byte[]  DIId;
	public static byte[]  DOId;

	public static byte[]  alarmLinkageDPType;
	public static byte[]  alarmLinkageTrigStatus;
	public static byte[]  alarmLinkageDPId;
	public static byte[]  alarmLinkageType;
	public static byte[]  alarmLinkageDOId;
	public static byte[]  alarmLinkageControl;

	public static byte linkageDINum;
	public static byte[]  linkageDIId;
	public static byte[]  linkageDINameLength;
	public static byte[][]  linkageDIName;

	/* SGPReceived; */
	public static byte MAX_SGP_PHONE_NUMBER;
	public static byte[]  SGPNumberLength;
	public static byte[][]  SGPNumber;
	public static byte[]  SGPNameLength;
	public static byte[][]  SGPName;

	/* Profile*/
	public static byte PROFILE_NUMBER=6;
	public static byte[] sceneIDs;
	public static byte[]  sceneNameLength;
	public static byte[][]  sceneName;
	public static byte[]  sceneStatus;
	public static byte[]  profileID=new byte[12];
	public static byte[]  profileNameLength=new byte[12];
	public static byte[][]  profileName;
	public static byte[]  linkageProfileID;

	public static byte getSetDPType;
	public static byte getSetDPId;
	public static byte getSetDPResult;
	public static byte damagedDPNumber;
	public static byte getSetCardResult;
	public static byte SET_SECURITY_FAIL_REASON;

	public static byte current_phone_num_type;
	public final static byte phone_num_type_normal=0X01;
	public final static byte phone_num_type_userDefine=0X02;

	public static byte[] user_define_from;
	public static byte[] user_define_to;

	public static byte louzhi_from;
	public static byte louzhi_to;
	public static byte dial_plan_content_louzhiIsneed;
	public static byte floornum_from;
	public static byte floornum_to;
	public static byte dial_plan_content_floornumIsneed;
	public static byte haozhi_from;
	public static byte haozhi_to;
	public static byte dial_plan_content_haozhiIsneed;

	public static short housenum_from;
	public static short housenum_to;
	public static byte dial_plan_content_housenumIsneed;
	public static byte dial_plan_content_buildingnumIsneed;

	public static byte roomnum_from;
	public static byte roomnum_to;
	public static byte dial_plan_content_roomnumIsneed;


	public static byte getSetSecurityMode;
	public static byte lastSecurityMode;
	public static byte currentSecurityMode;
	public static byte registerStatus;
	public static byte registerFailReason;

	public static String name;
	public static String password;
	public static byte passwordLength;
	public static byte[] passwordLinkage;

	public static byte IpCameraNumber;
	public static byte DvrCameraNumber;
	public static byte NvrCameraNumber;
	public static byte IDPNum;
	public static byte ODPNum;
	public static byte SMPNum;
	public static byte IPPNum;
	public static byte IPTVNum;

	public static byte doorId;
	public static byte DPNumber;
	public static byte DINumber;
	public static byte DONumber;

	public static byte call_out_option;
	public static byte call_out_type;
	public final static byte set_call_out_option_success=1;
	public final static byte set_call_out_option_fail=2;

	public final static byte toggle_yes=1;
	public final static byte toggle_no=2;


	public static byte[] call_out_num_stayOut_index;
	public static byte[] call_out_num_stayOut_length;
	public static byte[][] call_out_num_stayOut;
	public static byte[] call_out_num_alarmadmin_length;
	public static byte call_out_num_stayOut_amount;

	public static byte currentSceneID;
	public static byte sceneNumber;
	public static byte sceneID;

	public static String version;
	public static byte alarmLinkageNumber;

	public static byte cardNumber;

	public static byte changeSecurityPasswordFailCode;

	public static byte check_Public_Appointment_query_MSG_EGW_IDP_Result;
	public static byte check_Public_Appointment_Request_Latest_MSG_EGW_IDP_Result;
	public static byte check_Public_Appointment_History_MSG_EGW_IDP_Result;
	public static byte check_Public_Appointment_Request_MSG_EGW_IDP_Result;
	public static byte check_Repair_History_MSG_EGW_IDP_Result;
	public static byte submit_Repair_Order_MSG_EGW_IDP_Result;

	public static byte addCardStatus;

	public static byte newCardIdLength;
	public static byte[] newCardId;
	public static byte newCardNameLength;
	public static byte[] newCardName;
	public static byte[]  getSetCardId;
	public static byte newCardAttribute;
	public static byte newCardStatus;

	public static byte callCommand;

	public static  byte[] alarmData;
	public static  byte[] alarmDate;
	public static byte updatedModeId;
	public static byte callCloser;

	public static byte callerNumberLength;
	public static  byte[] callerNumber;
	public static  byte calleeNumberLength;
	public static  byte[] calleeNumber;

	public static byte pagingNumberLength;
	public static  byte[] pagingNumber;

	public static short callIntervalTime;
	public static short callDuringTime;

	public final static byte community_Message_Type_Personal=0X01;
	public final static byte community_Message_Type_Community=0X02;

	public final static byte community_Message_Status_Unread=0X01;
	public final static byte community_Message_Status_Havdread=0X02;

	public static byte  communityMessageDeleteResult;
	public static byte setAddDeleteLinkageRuleFailCode;
	public static byte setSceneResult;
	public static byte setSceneProfileID;
	public static byte sceneLinkageID;

	public static byte setSceneLinkageResult;

	public static Boolean tokenStatus;
	public static byte synTimeLength;
	public static byte[] synchronizedTime;
	public static byte resetType;
	public static byte[] zWaveName;
	public static byte[] zWavePassword;
	public static int zWaveHttpPort;

	public static final byte currentGroupType_IdpGroup = 1;
	public static final byte currentGroupType_SmpGroup = 2;
	public static byte[] firmwareVersion;
	public static byte[] firmwareURL;
	public static byte[] authenticationName;
	public static byte[] authenticationPassword;

	public static byte community_EGW_IDP_Result;
	public final static byte community_EGW_IDP_Result_Success=0X01;
	public final static byte community_EGW_IDP_Result_CCP_Fail=0X02;
	public final static byte community_EGW_IDP_Result_MPC_Fail=0X03;
	public final static byte community_EGW_IDP_Result_Other_Fail=0X04;
	public final static byte community_EGW_IDP_Result_Call_Close=0X05;

	public static byte upgradeStatus;
	public static byte readOneComunityMessageResult;
	public static byte SGPNum;

	public static String cameraVideoRTSPSDPStr;
	public static boolean communitycallclose=false;
	public static byte[] cameraVideoRTSPSDP;
	public static byte[] cameraVideoRTSPSDPLength;
	public static byte communit_message_mix_number;

	public static byte cameraVideoPortLength;
	public static byte[] cameraVideoPort;

	public static byte phoneNumberType;
	public static byte queryPhoneNumberTypeRet;

	public static byte front_Door_Volume;
	public static byte four_Door_Volume;
	public static byte three_Door_Volume;

	public static byte[] egw_num;
	public static byte egw_num_length;
	public static short sipProxyPort;
	public static byte[] egwIp;
	public static byte egwIpLength;

	public static byte[] zwaveurl;
	public static byte zwaveurlLength;
}
