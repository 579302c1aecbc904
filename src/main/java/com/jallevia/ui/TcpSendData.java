package com.jallevia.ui;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import com.jallevia.network.PPCommand;
import com.jallevia.network.PPCommand.PPOpenDoorCMD;
import com.jallevia.network.PPCommand.PPRegisterCMD;
import com.jallevia.network.TcpClient;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.FileUtils;
import com.jallevia.utils.Log;
import com.jallevia.utils.LongToothUtils;

/**
 * 构建TCP帧并发送给MFCB，命令由后台消息处理线程依次发送。
 */
public class TcpSendData{
	private static final String TAG = "TcpSendData";
	// 协议版本号
	private final static short PROTOCOL_VERSION = 0x03;
	//-------------------------------------------
	// 消息码
	//-------------------------------------------
	// IDP与MFCB之间
	private final static short CMD_IDP_TO_MFCB_REGISTER = 0x1000;			// 注册请求
	private final static short CMD_IDP_TO_MFCB_OPEN_DOOR = 0x1001;			// 开门
	private final static short CMD_IDP_TO_MFCB_QUERY_DOOR_STATUS = 0x1002;		// 查询开关状态
	private final static short CMD_IDP_TO_MFCB_CHANGE_SECURITY_PASSWORD = 0x1019;	// 修改安防密码
	private final static short CMD_IDP_TO_MFCB_CHECK_SECURITY_PASSWORD = 0x101A;	// 校验安防密码
	private final static short CMD_IDP_TO_MFCB_SET_CALL_OUTER_NUMBER = 0x3009;//设置immixGo主机对外播出电话
	private final static short CMD_IDP_TO_MFCB_DELETE_COMMUNITY_MESSAGE = 0x3001;//删除社区信息
	private final static short CMD_IDP_TO_MFCB_READ_ONE_COMMUNITY_MESSAGE = 0x3002;//阅读一条社区信息
	private final static short CMD_IDP_TO_MFCB_OPEN_BOD = 0x3004;//远程开BOD
	private final static short CMD_IDP_TO_MFCB_QUERY_DIAL_PLAN = 0x3005;//查询主机拨号方案
	private final static short CMD_IDP_TO_MFCB_SET_CALL_OUT_OPTIONS = 0x3007;//设置主机对2nd网络拨出选项权限
	private final static short CMD_IDP_TO_MFCB_SET_RING_GROUP_INFO = 0x1021;//设置单个区域涉及IDP响铃信息
	
	private final static short CMD_IDP_TO_MFCB_SET_ALARM_TIME = 0x1014;
	private final static short CMD_IDP_TO_MFCB_GET_ALARM_TIME = 0x1025;
	//自动检测监控
	private final static short CMD_IDP_TO_MFCB_AUTODETECT_CAMERA = 0x102B;
	private final static short CMD_IDP_TO_MFCB_CONTROL_CAMERA = 0x102C;
	private final static short CMD_IDP_TO_MFCB_GET_CAMERA_VIDEO = 0x102A;
	
	//分部控制器
	private final static short CMD_IDP_TO_MFCB_QUERY_CARD_INFO 		= 0x1003;	// 查询卡信息
	private final static short CMD_IDP_TO_MFCB_ADD_CARD_OPERATION 	= 0x1004;	// 增加/删除卡
	private final static short CMD_IDP_TO_MFCB_EDIT_SINGLE_CARD			= 0x1005;	// 编辑单个卡
	private final static short CMD_IDP_TO_MFCB_QUERY_CURRENT_SCENE 	= 0x1006;	// 查询当前场景
	private final static short CMD_IDP_TO_MFCB_SET_SCENE_INFO 		= 0x1007;	// 设置单个场景信息
	private final static short CMD_IDP_TO_MFCB_SET_SECURITY_PROFILE = 0x1008;	// 设置软设防
	private final static short CMD_IDP_TO_MFCB_QUERY_DETECT_POINT 	= 0x1009;	// 查询单个探测点
	private final static short CMD_IDP_TO_MFCB_CHANGE_SCENE 		= 0x100A;	// 切换指定区外场景
	private final static short CMD_IDP_TO_MFCB_UPDATE_ONE_SECURITY_PROFILE =0x100B;	// 更新一个软设防点信息
	private final static short CMD_IDP_TO_MFCB_GET_LINKAGE_DI 		= 0x100C;// 获取LinkAge Device的di
	private final static short CMD_IDP_TO_MFCB_QUERY_CAM           	= 0x1011;//查询摄像头通道
	private final static short CMD_IDP_TO_MFCB_ADD_CAM             	= 0x1012;//增加/删除摄像头
	private final static short CMD_IDP_TO_MFCB_EDIT_SINGLE_CAM     	= 0x1013;//编辑单个摄像头
	private final static short CMD_IDP_TO_MFCB_KEEP_ALIVE        	= 0x100F;//keep alive;
	private final static short CMD_IDP_TO_MFCB_QUERY_ALARM_HISTORY	= 0x100E;//查询警报记录
	private final static short CMD_CONSULT_KEEP_ALIVE_TIMEOUT = 0x1010;//协商keep alive超时时间
	private final static short CMD_IDP_TO_MFCB_QUERY_CURRENT_SECURITY_PROFILE = 0x1015;
	private final static short CMD_IDP_TO_MFCB_DO_CONTROL = 0x1016;
	private final static short CMD_IDP_TO_MFCB_SYNCHRONIZE_UNIT = 0x1017;
	private final static short CMD_IDP_TO_MFCB_QUERY_DO = 0x1018;
	private final static short CMD_IDP_TO_MFCB_QUERY_COMMUNITY_MESSAGE = 0x3000;//查询社区信息
	private final static short CMD_IDP_TO_MFCB_QUERY_BOD_NUMBER 	= 0x3003;//查询主机的bodNumber
	private final static short CMD_IDP_TO_MFCB_QUERY_BOD_DOOR_STATUS 	= 0x300D;
	private final static short CMD_IDP_TO_MFCB_QUERY_NEWS 	= 0x300C;//查询新闻信息
	private final static short CMD_IDP_TO_MFCB_QUERY_WEATHER 	= 0x300B;//查询天气信息
	private final static short CMD_IDP_TO_MFCB_QUERY_SGP_LIST 	= 0x300A;
	private final static short CMD_IDP_TO_MFCB_QUERY_PHONE_NUMBER_TYPE 	= 0x300E;
	
	private final static short CMD_IDP_TO_MFCB_QUERY_COMMUNITY_NEWS 	= 0x300F;//查询社区新闻
	private final static short CMD_IDP_TO_MFCB_QUERY_CALL_OUT_OPTIONS 	= 0x3006;//查询主机对2nd网络拨出选项权限
	private final static short CMD_IDP_TO_MFCB_QUERY_CALL_OUT_NUMBER 	= 0x3008;//查询immixGo主机对外播出电话
	private final static short CMD_IDP_TO_MFCB_DEVICE_MAINTENANCE = 0x3010;
	private final static short CMD_IDP_TO_MFCB_DEVICE_MAINTENANCE_HISTORY = 0x3011;
	private final static short CMD_IDP_TO_MFCB_FACILITIES_LIST = 0x3012;
	private final static short CMD_IDP_TO_MFCB_FACILITIES_APPOINTMENT = 0x3013;
	private final static short CMD_IDP_TO_MFCB_FACILITIES_APPOINTMENT_HISTORY = 0x3014;
	private final static short CMD_IDP_TO_MFCB_FACILITIES_APPOINTMENT_LATEST = 0x3015;
	private final static short CMD_IDP_TO_MFCB_CLEAR_ALARM_SOUND		= 0x101D;

	private final static short CMD_IDP_TO_MFCB_QUERY_DOOR_SPEAKER_VOL = 0x1023;
	private final static short CMD_IDP_TO_MFCB_QUERY_RING_GROUP_INFO = 0x1020;//查询单个区域的涉及IDP响铃信息
	private final static short CMD_IDP_TO_MFCB_QUERY_UPGRADE_INFO = 0x101F;//查询升级信息
	private final static short CMD_IDP_TO_MFCB_ADJUST_DOOR_SPEAKER_VOL= 0x1022;
	private final static short CMD_IDP_TO_MFCB_EDIT_ALARM_LINKAGE_INFO= 0x101C;
	private final static short CMD_IDP_TO_MFCB_QUERY_ALARM_LINKAGE_INFO = 0x101B;
	private final static short CMD_IDP_TO_MFCB_GET_ZWAVE_AUTHENTICATION_INFO = 0x101E;
	private final static short CMD_IDP_TO_MFCB_SIP_REGISTER_PORT = 0x1028;
	private final static short CMD_IDP_TO_MFCB_GET_WELCOME_MUSIC = 0x102F;
	private final static short CMD_IDP_TO_MFCB_SET_WELCOME_MUSIC = 0x1030;
	private final static short CMD_IDP_TO_MFCB_SET_ANTI_DURESS = 0x1032;
	private final static short CMD_IDP_TO_MFCB_GET_ANTI_DURESS = 0x1031;
	private final static short CMD_IDP_TO_MFCB_GET_LINKAGE_INFO = 0x1033;
	private final static short CMD_IDP_TO_MFCB_ADD_DELETE_LINKAGE_INFO = 0x1034;
	public final static short CMD_IDP_TO_MFCB_QUERY_CAM_ADV = 0x1040;
	public final static short CMD_IDP_TO_MFCB_ADD_CAM_ADV = 0x1041;
	public final static short CMD_IDP_TO_MFCB_EDIT_SINGLE_CAM_ADV = 0x1042;
	public final static short CMD_IDP_TO_MFCB_GET_CAMERA_VIDEO_ADV = 0x1043;
	public final static short CMD_IDP_TO_MFCB_CHANGE_SCENE_LINKAGE = 0x1044;
	public final static short CMD_IDP_TO_MFCB_GET_CAMERA_VIDEO_RTP = 0x1045;
	public final static short CMD_IDP_TO_MFCB_GET_CAMERA_VIDEO_RTSP = 0x1046;
	private final static short CMD_SMP_TO_MFCB_QUERY_UPGRADE_INFO =0x10A0;//查询SMP升级信息
	private final static short CMD_LIFEPAD_TO_MFCB_QUERY_UPGRADE_INFO =0x10A1;//查询lifepad升级信息
	//增加与UNIT之间的查询功能版本号
	private final static short CMD_UNIT_TO_MFCB_QUERY_FUNCTION_VERSION = 0x1035;
	//增加与UNIT之间的查询HEG版本号功能
	private final static short CMD_UNIT_TO_MFCB_QUERY_EGW_VERSION = 0x1036;
	private final static short ACK_DEV_TO_MFCB_REPORT_TYPE = 0x50A2;

	//-------------------------------------------
	// 通用相关
	//-------------------------------------------
	private static short sendDataBufSize = 512;
	// 存放UTF8编码数据的缓冲区
	public  static byte[] sendTcpData = new byte[sendDataBufSize];
	private static short packetLength;
	private static int messageLength;
	private static short messageType;

	private static short packageLength;
	private static int iPhoneNumber;
	private static short iNewPhoneNumber;

	// 当前发送指令状态
	private static boolean sendingFlag = false;
	
	//-------------------------------------------
	// 公共对象区
	//-------------------------------------------
	private static PPCommandProcessHandler handler = null;
	private static Looper looper;
	
	// IDP类型定义
	public static final byte IDP_TYPE_NONE = 0;
	public static final byte IDP_TYPE_7_INCH = 1;
	public static final byte IDP_TYPE_10_INCH = 2;
	public static final byte IDP_TYPE_SMP = 3;
	// 设备类型定义
	public static final byte IDP_DEVICE = 1;
	public static final byte ODP_DEVICE = 2;
	public static final byte SMP_DEVICE = 3;
	public static final byte IPP_DEVICE = 4;
	// 数据区起始偏移（帧头长度）
	public static final byte DATA_FIRST_KEY = 0x28;
	// 门编号定义
	public final static byte doorId_backDoor = 2;				//后门
	public final static byte doorId_fourDoor = 4;				//第四门
	public final static byte doorId_frontDoor = 1;				//前门
	public final static byte doorId_threeDoor = 3;				//第三门
	// 拨出选项定义
	public final static byte callOutOption_on = 1;
	public final static byte callOutOption_off = 2;
	public final static byte callOutType_Alarm = 1;
	public final static byte callOutType_StayOut = 2;
	// 响铃类型定义
	public static final byte VIDEO_RING = 1;
	public static final byte PICTURE_RING = 2;
	public static final byte NONE_RING = 3;
	// 摄像头类型与编辑项定义
	public static final byte IP_CAMERA = 1;
	public static final byte DVR_CAMERA = 2;
	public static final byte NVR_CAMERA = 3;
	public static final byte DELETE_CAMERA = 1;
	public static final byte EDIT_CAMERA_NAME = 1;
	public static final byte EDIT_CAMERA_IP = 2;
	public static final byte EDIT_CAMERA_AUTHEN_NAME = 4;
	public static final byte EDIT_CAMERA_PWD = 5;
	// 联动操作定义
	public static final byte ADD_LINKAGE = 1;
	public static final byte DEL_LINKAGE = 2;
	// 探测点设置项定义
	public static final byte DP_SET_STATUS = 1;
	public static final byte DP_SET_NAME = 2;
	public static final byte DP_SET_ATTRIBUTE = 3;
	public static final byte DP_SET_DELAY_TIME = 4;
	// DO设置项定义
	public static final byte DO_NAME = 1;
	public static final byte DO_TYPE = 2;
	public static final byte DO_DELAYTIME = 3;
	// 维护类别定义
	public static final byte DOOR_AND_WINDOW = 1;
	public static final byte WALL = 2;
	public static final byte WATER_AND_ELECTRICITY = 3;
	public static final byte SECURITY_FUNCTION = 4;
	public static final byte CALL_FUNCTION = 5;
	public static final byte NETWORK_FUNCTION = 6;
	public static final byte ELECTRICAL_EQUIPMENT = 7;
	public static final byte DOOR_LOCK = 8;
	public static final byte OTHER_ORDER = 9;
	
	public static String mac = null;

    // 回复码定义
    private final static short EVT_IDP_TO_MFCB_ZWAVE_COMMAND	= (short)0x9018;
    private final static short EVT_IDP_TO_MFCB_URGENTALARM = (short) 0x901A;
    private final static short EVT_UNIT_TO_MFCB_REPORT_UPGRADE_STATUS = (short) 0x900F;
	public final static short EVT_IDP_TO_MFCB_STOP_CAMERA_VIDEO = (short) 0x9040;
	public final static short CMD_IDP_TO_MFCB_STOP_CAMERA_VIDEO = (short) 0x9040;
	
	//---------------------控制摄像头命令序列-------------------------
	// 方向命令
	public final static byte CMD_PTZ_UP         = 0x00;    // 向上
	public final static byte CMD_PTZ_UP_STOP    = 0x01;    // 向上停止
	public final static byte CMD_PTZ_DOWN       = 0x02;    // 向下
	public final static byte CMD_PTZ_DOWN_STOP  = 0x03;    // 向下停止
	public final static byte CMD_PTZ_LEFT       = 0x04;    // 向左
	public final static byte CMD_PTZ_LEFT_STOP  = 0x05;    // 向左停止
	public final static byte CMD_PTZ_RIGHT      = 0x06;    // 向右
	public final static byte CMD_PTZ_RIGHT_STOP = 0x07;    // 向右停止
    //---------------------控制摄像头命令序列-------------------------

	//-------------------------------------------
	// 公共函数区
	//-------------------------------------------
	private TcpSendData(){}
	static { // 第一次执行本类时，启动消息处理线程
		handler = null;
		HandlerThread thread = new HandlerThread(
				"PPCommandProcessThread",Process.THREAD_PRIORITY_BACKGROUND );
		thread.start();
		looper = thread.getLooper();
		handler = new PPCommandProcessHandler( looper );
		mac = FileUtils.getIniKey("localmac");
	}

    /******************************************************************************************
     * 方法名称 ：sendDataToMFCB()
     * 功能描述 ：发送命令
     * 参数 	 ：
     *			tempBuffer: 发送的数据内容
     *			tempPackageLength: 数据的长度
     * 返回值   ：无返回值 
     *******************************************************************************************/
    private static synchronized void sendDataToMFCB(byte[] tempBuffer, short tempPackageLength){
  		if(Constant.ppLTSwitch == 1) {
  			Log.d(TAG, "send data by longtooth mode");
    		LongToothUtils ltClient = LongToothUtils.getLongToothClient();
            if (ltClient != null)
            {
                try {
                	ltClient.sendTcpDataToMFCBByLongTooth(tempBuffer, tempPackageLength);
                } catch (Exception e) {
                	Log.d(TAG, "Send longtooth data Exception");
                    e.printStackTrace();
                }
            }
            else{
                Log.d(TAG, "Get longtooth client error.");
            }
  		}
  		else{
  			Log.d(TAG, "send data by default mode");
            TcpClient client = TcpClient.getTcpClient();
            if (client != null)
            {
                try {
                	client.sendTcpDataToMFCB(tempBuffer, tempPackageLength);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "close TCP socket from location 12.");
                    TcpClient.closeTcpSocket();
                }
            }
            else{
                Log.d(TAG, "Get Tcp socket error.");
            }
  		}
    }
    
    // 处理注册请求命令
    private static synchronized void onSendRegisterCmd(PPCommand cmd){
    	Log.d(TAG, "onSendRegisterCmd");
		PPRegisterCMD registerCmd = (PPRegisterCMD)cmd;
		Log.d(TAG, "deviceType =  " + registerCmd.deviceType);
		Log.d(TAG, "firmwareVersion =  " + registerCmd.firmwareVersion);
		Log.d(TAG, "phoneNumber =  " + registerCmd.phoneNumber);
		Log.d(TAG, "registerPassword =  ******");
		TcpClient.getTcpSocket();
		
		Log.d(TAG, "Send CMD_IDP_TO_MFCB_REGISTER.");
		iNewPhoneNumber = (short)Integer.parseInt(registerCmd.phoneNumber);
		iPhoneNumber = Integer.parseInt(registerCmd.phoneNumber);
		byte[] bPhoneNumber= DataConversion.StringToUTF8Byte(registerCmd.phoneNumber); 
		sendTcpData[DATA_FIRST_KEY] = (byte) bPhoneNumber.length;
		for(byte i=0;i<bPhoneNumber.length;i++)
		{
			sendTcpData[i+DATA_FIRST_KEY+1]=bPhoneNumber[i];
		}
		
		byte[] bRegisterPassword = DataConversion.StringToUTF8Byte(registerCmd.registerPassword);
		sendTcpData[bPhoneNumber.length+DATA_FIRST_KEY+1] = (byte) bRegisterPassword.length;
		for(byte i=0;i<bRegisterPassword.length;i++)
		{
			sendTcpData[i+bPhoneNumber.length+DATA_FIRST_KEY+1+1]=bRegisterPassword[i];
		}
		
		sendTcpData[bPhoneNumber.length+DATA_FIRST_KEY+1+1+bRegisterPassword.length] = registerCmd.deviceType;
		
		byte[] bFirmwareVersion = DataConversion.StringToUTF8Byte(registerCmd.firmwareVersion);
		sendTcpData[bPhoneNumber.length+DATA_FIRST_KEY+1+1+bRegisterPassword.length+1] = (byte) bFirmwareVersion.length;
		for(byte i=0;i<bFirmwareVersion.length;i++)
		{
			sendTcpData[i+bPhoneNumber.length+DATA_FIRST_KEY+1+1+bRegisterPassword.length+2]=bFirmwareVersion[i];
		}
		//服务器ip
		Log.d(TAG,"TcpClient.serverRealIp =="+TcpClient.serverRealIp+"  length :"+TcpClient.serverRealIp.length());
		byte[] bserverIp = DataConversion.StringToUTF8Byte(TcpClient.serverRealIp);
		sendTcpData[bPhoneNumber.length+DATA_FIRST_KEY+1+1+bRegisterPassword.length+2+bFirmwareVersion.length] = (byte) bserverIp.length;
		for(byte i=0;i<bserverIp.length;i++){
			sendTcpData[bPhoneNumber.length+DATA_FIRST_KEY+1+1+bRegisterPassword.length+2+bFirmwareVersion.length+1+i]=bserverIp[i];
		}
		messageType=CMD_IDP_TO_MFCB_REGISTER;
		// 5个字节：4个长度字段和deviceType
		messageLength=bPhoneNumber.length+5+bRegisterPassword.length+bFirmwareVersion.length+bserverIp.length;		
		packageLength=(short)(messageLength+DATA_FIRST_KEY);
		sendFrameHead(messageType, messageLength);
		sendDataToMFCB(sendTcpData, packageLength);
    } 
    
    public static synchronized void sendRegisterCmd(String phoneNumber, String registerPassword, 
    		byte deviceType, String firmwareVersion){
		PPRegisterCMD registerCmd = new PPRegisterCMD(CMD_IDP_TO_MFCB_REGISTER);
		registerCmd.phoneNumber = phoneNumber;
		registerCmd.registerPassword = registerPassword;
		registerCmd.deviceType = deviceType;
		registerCmd.firmwareVersion = firmwareVersion;
		
		Message msg = new Message();
		msg.what = CMD_IDP_TO_MFCB_REGISTER;
		msg.obj = registerCmd;
		handler.sendMessage(msg);
    }
    
    // 处理开门命令
    private static synchronized void onSendOpenDoorCmd(PPCommand cmd){
    	Log.d(TAG, "onSendOpenDoorCmd");
		PPOpenDoorCMD openDoorWithoutCmd = (PPOpenDoorCMD)cmd;
		Log.d(TAG, "bDoorId =  " + openDoorWithoutCmd.bDoorId);
		if (Constant.isRegistered) {
			Log.d(TAG, "Send CMD_IDP_TO_MFCB_OPEN_DOOR.");
			messageType=CMD_IDP_TO_MFCB_OPEN_DOOR;
			messageLength=2;
			packageLength=(short)(messageLength+DATA_FIRST_KEY);			
			sendFrameHead(messageType, messageLength);
			//注：[0]不带密码		[1]带密码
			sendTcpData[DATA_FIRST_KEY]= openDoorWithoutCmd.bDoorId;
			sendTcpData[DATA_FIRST_KEY+1]= 0;
			sendDataToMFCB(sendTcpData,packageLength);
		} else {
			Log.d(TAG, "Have not registered.");
		}
    }
    
    // 发送开门命令
    public static synchronized void sendOpenDoorCmd(byte bDoorId){
		PPOpenDoorCMD openDoorWithoutCmd = new PPOpenDoorCMD(CMD_IDP_TO_MFCB_OPEN_DOOR);	
		openDoorWithoutCmd.bDoorId = bDoorId;
		Message msg = new Message();
		msg.what = CMD_IDP_TO_MFCB_OPEN_DOOR;
		msg.obj = openDoorWithoutCmd;
		handler.sendMessage(msg);
    }
    
    // 处理带密码的开门命令
    private static synchronized void onSendOpenDoorCmdWithPassword(PPCommand cmd){
    	Log.d(TAG, "onSendOpenDoorCmdWithPassword");
		PPOpenDoorCMD openDoorWithoutCmd = (PPOpenDoorCMD)cmd;
		Log.d(TAG, "bDoorId =  " + openDoorWithoutCmd.bDoorId);
		Log.d(TAG, "isHavePasswd =  " + openDoorWithoutCmd.isHavePasswd);
		Log.d(TAG, "password =  ******");
		if (Constant.isRegistered) {
			Log.d(TAG, "Send CMD_IDP_TO_MFCB_OPEN_DOOR.");
			//存放长度
			byte[] bOpenDoorPassword = DataConversion.StringToUTF8Byte(openDoorWithoutCmd.password);
			sendTcpData[DATA_FIRST_KEY+2] = (byte) bOpenDoorPassword.length;
			for(byte i=0;i<bOpenDoorPassword.length;i++)
			{
				sendTcpData[i+DATA_FIRST_KEY+3]=bOpenDoorPassword[i];
			}
			
			messageType=CMD_IDP_TO_MFCB_OPEN_DOOR;
			messageLength=bOpenDoorPassword.length+2+1;
			packageLength=(short)(messageLength+DATA_FIRST_KEY);
			sendFrameHead(messageType, messageLength);					
			sendTcpData[DATA_FIRST_KEY]= openDoorWithoutCmd.bDoorId;
			//注：[0]不带密码		[1]带密码
			sendTcpData[DATA_FIRST_KEY+1]= 1;
			sendDataToMFCB(sendTcpData,packageLength); 

		} else {
			Log.d(TAG, "Have not registered.");
		}
    }
    
    // 发送带密码的开门命令
    public static synchronized void sendOpenDoorCmd(byte bDoorId, String password){
		PPOpenDoorCMD openDoorWithoutCmd = new PPOpenDoorCMD(CMD_IDP_TO_MFCB_OPEN_DOOR);
		openDoorWithoutCmd.bDoorId = bDoorId;
		openDoorWithoutCmd.isHavePasswd = true;
		openDoorWithoutCmd.password = password;
		
		Message msg = new Message();
		msg.what = CMD_IDP_TO_MFCB_OPEN_DOOR;
		msg.obj = openDoorWithoutCmd;
		handler.sendMessage(msg);
    }

}
