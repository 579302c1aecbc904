/*
 * Builds binary command frames for the MFCB and sends them from one background thread. Each public
 * send method only packs its arguments into a PPCommand and posts a Message whose what field is
 * the command code. PPCommandProcessHandler runs on the HandlerThread started in the static
 * initializer; it switches on that code, and for shared codes on a flag in the command, then calls
 * the matching private onSend builder. A builder usually checks Constant.isRegistered and writes
 * its payload from offset 40 of the shared 512-byte sendTcpData buffer. It then sets the shared
 * messageType, messageLength and packageLength fields, lets sendFrameHead fill bytes 0 to 39, and
 * hands the buffer to sendDataToMFCB, which picks the LongToothUtils or TcpClient path from
 * Constant.ppLTSwitch. Because every builder reuses that buffer and those fields, they have to run
 * one at a time, and every later frame head carries the phone number stored by the register
 * builder and the MAC text loaded at class init.
 */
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
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.network.PPCommand.PPGetCameraVideoADVCMD;
import com.jallevia.network.PPCommand.PPGetCameraVideoRTPCMD;
import com.jallevia.RegisterActivity;
import com.jallevia.network.ZwaveDataProcess;
import android.annotation.SuppressLint;
import android.os.Handler;
import com.jallevia.utils.CommonUitls;

/**
 * 构建TCP帧并发送给MFCB，命令由后台消息处理线程依次发送。
 */
@SuppressLint("HandlerLeak")
public class TcpSendData {
	private static final String TAG = "TcpSendData";
	// 协议版本号
	private final static short PROTOCOL_VERSION = 0x03;
	//-------------------------------------------
	// 消息码
	//-------------------------------------------
	// IDP与MFCB之间
	private final static short CMD_IDP_TO_MFCB_REGISTER = 0x1000;			// 注册请求
	/**
	 * Each code here is posted as msg.what and matched by handleMessage in decimal form; 0x1001 is
	 * 4097, the case that picks the plain or the password open-door builder.
	 */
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
	
	/**
	 * 0x1014 is 4116, the code onSendSetAlarmTimeCmd writes; 0x1025 below is 4133, the code of the
	 * alarm-parameter query built by onSendQueryAlarmParametersCmd.
	 */
	private final static short CMD_IDP_TO_MFCB_SET_ALARM_TIME = 0x1014;
	private final static short CMD_IDP_TO_MFCB_GET_ALARM_TIME = 0x1025;
	//自动检测监控
	private final static short CMD_IDP_TO_MFCB_AUTODETECT_CAMERA = 0x102B;
	/**
	 * 0x102C is 4140 and 0x102A is 4138, the literals the camera control and camera video builders
	 * write into head bytes 34 and 35.
	 */
	private final static short CMD_IDP_TO_MFCB_CONTROL_CAMERA = 0x102C;
	private final static short CMD_IDP_TO_MFCB_GET_CAMERA_VIDEO = 0x102A;
	
	//分部控制器
	private final static short CMD_IDP_TO_MFCB_QUERY_CARD_INFO 		= 0x1003;	// 查询卡信息
	/**
	 * Card and scene codes run from 0x1003 to 0x100C, which is 4099 to 4108 in the handler switch,
	 * where they appear in the same order.
	 */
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
	/**
	 * 0x100F is 4111; onSendKeepAliveCmd sends it as a head-only frame of exactly 40 bytes.
	 */
	private final static short CMD_IDP_TO_MFCB_KEEP_ALIVE        	= 0x100F;//keep alive;
	private final static short CMD_IDP_TO_MFCB_QUERY_ALARM_HISTORY	= 0x100E;//查询警报记录
	/**
	 * 0x1010 is 4112; unlike most codes, its builder sends even before Constant.isRegistered
	 * becomes true.
	 */
	private final static short CMD_CONSULT_KEEP_ALIVE_TIMEOUT = 0x1010;//协商keep alive超时时间
	private final static short CMD_IDP_TO_MFCB_QUERY_CURRENT_SECURITY_PROFILE = 0x1015;
	private final static short CMD_IDP_TO_MFCB_DO_CONTROL = 0x1016;
	private final static short CMD_IDP_TO_MFCB_SYNCHRONIZE_UNIT = 0x1017;
	private final static short CMD_IDP_TO_MFCB_QUERY_DO = 0x1018;
	/**
	 * Codes from 0x3000 upward, 12288 onward in decimal, cover community messages, call-out
	 * settings, weather, news and facility requests; 0x300A, for example, is 12298.
	 */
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
	/**
	 * 0x101D is 4125, a head-only frame with messageLength 0 sent by onSendClearAlarmSoundCmd.
	 */
	private final static short CMD_IDP_TO_MFCB_CLEAR_ALARM_SOUND		= 0x101D;

	private final static short CMD_IDP_TO_MFCB_QUERY_DOOR_SPEAKER_VOL = 0x1023;
	private final static short CMD_IDP_TO_MFCB_QUERY_RING_GROUP_INFO = 0x1020;//查询单个区域的涉及IDP响铃信息
	private final static short CMD_IDP_TO_MFCB_QUERY_UPGRADE_INFO = 0x101F;//查询升级信息
	private final static short CMD_IDP_TO_MFCB_ADJUST_DOOR_SPEAKER_VOL= 0x1022;
	private final static short CMD_IDP_TO_MFCB_EDIT_ALARM_LINKAGE_INFO= 0x101C;
	private final static short CMD_IDP_TO_MFCB_QUERY_ALARM_LINKAGE_INFO = 0x101B;
	/**
	 * 0x101E is 4126; 0x1028 below is 4136, a head-only request whose builder sends without any
	 * registration check.
	 */
	private final static short CMD_IDP_TO_MFCB_GET_ZWAVE_AUTHENTICATION_INFO = 0x101E;
	private final static short CMD_IDP_TO_MFCB_SIP_REGISTER_PORT = 0x1028;
	/**
	 * 0x102F to 0x1034 map to 4143 through 4148: welcome music get and set, anti-duress get and
	 * set, and linkage info get and add or delete.
	 */
	private final static short CMD_IDP_TO_MFCB_GET_WELCOME_MUSIC = 0x102F;
	private final static short CMD_IDP_TO_MFCB_SET_WELCOME_MUSIC = 0x1030;
	private final static short CMD_IDP_TO_MFCB_SET_ANTI_DURESS = 0x1032;
	private final static short CMD_IDP_TO_MFCB_GET_ANTI_DURESS = 0x1031;
	private final static short CMD_IDP_TO_MFCB_GET_LINKAGE_INFO = 0x1033;
	private final static short CMD_IDP_TO_MFCB_ADD_DELETE_LINKAGE_INFO = 0x1034;
	/**
	 * These advanced camera and scene-linkage codes are public; 0x1040 to 0x1046 are 4160 to 4166,
	 * the values used in the handler switch.
	 */
	public final static short CMD_IDP_TO_MFCB_QUERY_CAM_ADV = 0x1040;
	public final static short CMD_IDP_TO_MFCB_ADD_CAM_ADV = 0x1041;
	public final static short CMD_IDP_TO_MFCB_EDIT_SINGLE_CAM_ADV = 0x1042;
	public final static short CMD_IDP_TO_MFCB_GET_CAMERA_VIDEO_ADV = 0x1043;
	public final static short CMD_IDP_TO_MFCB_CHANGE_SCENE_LINKAGE = 0x1044;
	public final static short CMD_IDP_TO_MFCB_GET_CAMERA_VIDEO_RTP = 0x1045;
	public final static short CMD_IDP_TO_MFCB_GET_CAMERA_VIDEO_RTSP = 0x1046;
	/**
	 * 0x10A0 is 4256, the msg.what that queues the SMP upgrade query, while that frame itself
	 * carries 0x101F (4127); 0x10A1 is 4257, which sendQueryLifepadUpgradeInfoCmd writes straight
	 * into the head.
	 */
	private final static short CMD_SMP_TO_MFCB_QUERY_UPGRADE_INFO =0x10A0;//查询SMP升级信息
	private final static short CMD_LIFEPAD_TO_MFCB_QUERY_UPGRADE_INFO =0x10A1;//查询lifepad升级信息
	//增加与UNIT之间的查询功能版本号
	private final static short CMD_UNIT_TO_MFCB_QUERY_FUNCTION_VERSION = 0x1035;
	//增加与UNIT之间的查询HEG版本号功能
	private final static short CMD_UNIT_TO_MFCB_QUERY_EGW_VERSION = 0x1036;
	/**
	 * 0x50A2 is 20642; this acknowledgement is sent by onSendAckReportTypeCmd without a
	 * registration check.
	 */
	private final static short ACK_DEV_TO_MFCB_REPORT_TYPE = 0x50A2;

	//-------------------------------------------
	// 通用相关
	//-------------------------------------------
	private static short sendDataBufSize = 512;
	// 存放UTF8编码数据的缓冲区
	public  static byte[] sendTcpData = new byte[sendDataBufSize];
	private static short packetLength;
	/**
	 * Payload length in bytes after the 40-byte head, set by the current builder and encoded
	 * big-endian into head bytes 36 to 39 by sendFrameHead; every builder overwrites it, so it
	 * only means something between a builder's assignment and its send.
	 */
	private static int messageLength;
	/**
	 * Command code of the frame being built, encoded into head bytes 34 and 35; negative values
	 * are the short forms of codes from 0x8000 up, for example -28648 for 0x9018.
	 */
	private static short messageType;

	/**
	 * Total bytes handed to sendDataToMFCB, the 40-byte head plus messageLength; a head-only query
	 * gives 40, and the cast to short is made by each builder.
	 */
	private static short packageLength;
	private static int iPhoneNumber;
	/**
	 * Low 16 bits of the registered phone number, set only by onSendRegisterCmd and written into
	 * head bytes 2 and 3 of every frame; as a static field it is 0 until the register builder has
	 * run.
	 */
	private static short iNewPhoneNumber;

	// 当前发送指令状态
	private static boolean sendingFlag = false;
	
	//-------------------------------------------
	// 公共对象区
	//-------------------------------------------
	private static PPCommandProcessHandler handler = null;
	/**
	 * Looper of the background HandlerThread created in the static initializer; the handler posts
	 * every queued command onto it.
	 */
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
	/**
	 * DELETE_CAMERA equals 1, the same value onSendDeleteCameraCmd writes right after the camera
	 * ID; EDIT_CAMERA_NAME shares that value.
	 */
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
	
	/**
	 * Local MAC address text read from the localmac ini key at class init; getNewMac parses it on
	 * every sendFrameHead call, and while it is null or empty head bytes 4 to 9 are left
	 * untouched.
	 */
	public static String mac = null;

    // 回复码定义
    private final static short EVT_IDP_TO_MFCB_ZWAVE_COMMAND	= (short)0x9018;
    /**
     * As shorts, 0x901A is -28646 and 0x900F is -28657, the case values handleMessage uses for the
     * urgent-alarm and upgrade-report frames; 0x9018 above is -28648, the shared code of the
     * ZwaveDataProcess requests.
     */
    private final static short EVT_IDP_TO_MFCB_URGENTALARM = (short) 0x901A;
    private final static short EVT_UNIT_TO_MFCB_REPORT_UPGRADE_STATUS = (short) 0x900F;
	/**
	 * Both stop-video names hold 0x9040, which as a short is -28608; onSendStopCameraVideo and the
	 * camType -1 branch of onSendGetCameraVideoCmd both put that value in the head.
	 */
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

    /******************************************************************************************
     * 方法名称 ：sendDataToMFCB()
     * 功能描述 ：发送命令
     * 参数 	 ：
     *			tempBuffer: 发送的数据内容
     *			tempPackageLength: 数据的长度
     * 返回值   ：无返回值 
     *******************************************************************************************/
    private static synchronized void sendDataToMFCB(byte[] tempBuffer, short tempPackageLength){
  		// The transport is chosen on every call: Constant.ppLTSwitch equal to 1 routes through the
  		// LongToothUtils client, any other value through TcpClient; tempPackageLength is passed on
  		// as the frame size, so a head-only query passes 40.
  		if(Constant.ppLTSwitch == 1) {
  			Log.d(TAG, "send data by longtooth mode");
    		LongToothUtils ltClient = LongToothUtils.getLongToothClient();
            if (ltClient != null)
            {
                try {
                	// A failing LongToothUtils send is logged and swallowed; unlike the TCP branch
                	// below, no socket is closed here.
                	ltClient.sendTcpDataToMFCBByLongTooth(tempBuffer, tempPackageLength);
                } catch (Exception e) {
                	Log.d(TAG, "Send longtooth data Exception");
                    e.printStackTrace();
                }
            }
            else{
                // With no LongToothUtils client the frame is only logged and dropped; nothing
                // keeps it for a later attempt.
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
                    // Any exception on the TCP send closes the socket through
                    // TcpClient.closeTcpSocket; the frame is not resent from here.
                    e.printStackTrace();
                    Log.d(TAG, "close TCP socket from location 12.");
                    TcpClient.closeTcpSocket();
                }
            }
            else{
                // A null TcpClient likewise drops the frame after logging.
                Log.d(TAG, "Get Tcp socket error.");
            }
  		}
    }
    
    // 处理注册请求命令
    private static synchronized void onSendRegisterCmd(PPCommand cmd){
    	// Builds the registration frame; unlike almost every other builder it runs whether or not
    	// Constant.isRegistered is set.
    	Log.d(TAG, "onSendRegisterCmd");
		PPRegisterCMD registerCmd = (PPRegisterCMD)cmd;
		Log.d(TAG, "deviceType =  " + registerCmd.deviceType);
		Log.d(TAG, "firmwareVersion =  " + registerCmd.firmwareVersion);
		Log.d(TAG, "phoneNumber =  " + registerCmd.phoneNumber);
		Log.d(TAG, "registerPassword =  ******");
		// Asks TcpClient for its socket before building; the return value is not used.
		TcpClient.getTcpSocket();
		
		Log.d(TAG, "Send CMD_IDP_TO_MFCB_REGISTER.");
		// Only the low 16 bits survive the short cast and go into head bytes 2 and 3: "1234" is
		// 0x04D2, giving 0x04 and 0xD2, while 40000 (0x9C40) wraps to -25536 and still yields 0x9C
		// and 0x40. A phoneNumber that is not a decimal int makes Integer.parseInt throw
		// NumberFormatException before anything is sent.
		iNewPhoneNumber = (short)Integer.parseInt(registerCmd.phoneNumber);
		// The full int is kept in iPhoneNumber as well; the head only uses the short copy above.
		iPhoneNumber = Integer.parseInt(registerCmd.phoneNumber);
		byte[] bPhoneNumber= DataConversion.StringToUTF8Byte(registerCmd.phoneNumber); 
		// The payload starts at DATA_FIRST_KEY (40) with one length byte and then the UTF-8 phone
		// digits; each later field is placed right after the previous one, so every offset below
		// adds the earlier lengths.
		sendTcpData[DATA_FIRST_KEY] = (byte) bPhoneNumber.length;
		// The loop counters in this method are bytes, so each field is copied correctly only up to
		// 127 bytes long.
		for(byte i=0;i<bPhoneNumber.length;i++)
		{
			sendTcpData[i+DATA_FIRST_KEY+1]=bPhoneNumber[i];
		}
		
		// The password length byte sits right after the phone digits, at 41 plus the phone length.
		byte[] bRegisterPassword = DataConversion.StringToUTF8Byte(registerCmd.registerPassword);
		sendTcpData[bPhoneNumber.length+DATA_FIRST_KEY+1] = (byte) bRegisterPassword.length;
		for(byte i=0;i<bRegisterPassword.length;i++)
		{
			sendTcpData[i+bPhoneNumber.length+DATA_FIRST_KEY+1+1]=bRegisterPassword[i];
		}
		
		// deviceType is one raw byte between the password text and the firmware field.
		sendTcpData[bPhoneNumber.length+DATA_FIRST_KEY+1+1+bRegisterPassword.length] = registerCmd.deviceType;
		
		// The firmware version is length-prefixed like the other text fields; its length byte
		// lands two bytes after the password, past the deviceType byte.
		byte[] bFirmwareVersion = DataConversion.StringToUTF8Byte(registerCmd.firmwareVersion);
		sendTcpData[bPhoneNumber.length+DATA_FIRST_KEY+1+1+bRegisterPassword.length+1] = (byte) bFirmwareVersion.length;
		for(byte i=0;i<bFirmwareVersion.length;i++)
		{
			sendTcpData[i+bPhoneNumber.length+DATA_FIRST_KEY+1+1+bRegisterPassword.length+2]=bFirmwareVersion[i];
		}
		//服务器ip
		Log.d(TAG,"TcpClient.serverRealIp =="+TcpClient.serverRealIp+"  length :"+TcpClient.serverRealIp.length());
		byte[] bserverIp = DataConversion.StringToUTF8Byte(TcpClient.serverRealIp);
		// The server address is the last field; its length byte follows the firmware text
		// directly.
		sendTcpData[bPhoneNumber.length+DATA_FIRST_KEY+1+1+bRegisterPassword.length+2+bFirmwareVersion.length] = (byte) bserverIp.length;
		for(byte i=0;i<bserverIp.length;i++){
			sendTcpData[bPhoneNumber.length+DATA_FIRST_KEY+1+1+bRegisterPassword.length+2+bFirmwareVersion.length+1+i]=bserverIp[i];
		}
		messageType=CMD_IDP_TO_MFCB_REGISTER;
		// 5个字节：4个长度字段和deviceType
		messageLength=bPhoneNumber.length+5+bRegisterPassword.length+bFirmwareVersion.length+bserverIp.length;		
		packageLength=(short)(messageLength+DATA_FIRST_KEY);
		// The head is filled after the payload; the order is free because sendFrameHead writes
		// only bytes 0 to 39.
		sendFrameHead(messageType, messageLength);
		sendDataToMFCB(sendTcpData, packageLength);
    } 
    
    /**
     * Queues a registration: the arguments are copied into a PPRegisterCMD and posted, and
     * onSendRegisterCmd builds and sends the frame later on the handler thread, so this returns
     * before anything reaches the network.
     */
    public static synchronized void sendRegisterCmd(String phoneNumber, String registerPassword, 
    		byte deviceType, String firmwareVersion){
		PPRegisterCMD registerCmd = new PPRegisterCMD(CMD_IDP_TO_MFCB_REGISTER);
		registerCmd.phoneNumber = phoneNumber;
		registerCmd.registerPassword = registerPassword;
		registerCmd.deviceType = deviceType;
		registerCmd.firmwareVersion = firmwareVersion;
		
		Message msg = new Message();
		// 4096 is 0x1000, the handleMessage case that calls onSendRegisterCmd.
		msg.what = CMD_IDP_TO_MFCB_REGISTER;
		msg.obj = registerCmd;
		// sendMessage only enqueues; frames go out when handleMessage runs on the background
		// looper, in the order the messages were posted.
		handler.sendMessage(msg);
    }
    
    // 处理开门命令
    private static synchronized void onSendOpenDoorCmd(PPCommand cmd){
    	// Two-byte payload: door ID at offset 40 and a 0 flag at 41 marking the variant without
    	// password, so the frame is 42 bytes.
    	Log.d(TAG, "onSendOpenDoorCmd");
		PPOpenDoorCMD openDoorWithoutCmd = (PPOpenDoorCMD)cmd;
		Log.d(TAG, "bDoorId =  " + openDoorWithoutCmd.bDoorId);
		// Like most builders it sends only once Constant.isRegistered is true; otherwise the
		// queued command is logged and discarded, with no retry.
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
		// isHavePasswd is left at the object's initial value, so handleMessage's 4097 case routes
		// this command to onSendOpenDoorCmd only while that value is false.
		PPOpenDoorCMD openDoorWithoutCmd = new PPOpenDoorCMD(CMD_IDP_TO_MFCB_OPEN_DOOR);	
		openDoorWithoutCmd.bDoorId = bDoorId;
		Message msg = new Message();
		msg.what = CMD_IDP_TO_MFCB_OPEN_DOOR;
		msg.obj = openDoorWithoutCmd;
		handler.sendMessage(msg);
    }
    
    // 处理带密码的开门命令
    private static synchronized void onSendOpenDoorCmdWithPassword(PPCommand cmd){
    	// Payload: door ID at 40, flag 1 at 41, then a length-prefixed UTF-8 password from 42
    	// onward.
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
			// Two fixed bytes plus the length byte plus the password: for "1234" that is 2 + 1 + 4
			// = 7, giving a 47-byte frame that ends at offset 46.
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
		// Setting isHavePasswd true is what makes the shared 4097 case choose
		// onSendOpenDoorCmdWithPassword.
		openDoorWithoutCmd.isHavePasswd = true;
		openDoorWithoutCmd.password = password;
		
		Message msg = new Message();
		msg.what = CMD_IDP_TO_MFCB_OPEN_DOOR;
		msg.obj = openDoorWithoutCmd;
		handler.sendMessage(msg);
    }


	
	
	/*** query door ***/
	
	private static synchronized void onSendQueryDoorCmd(PPCommand cmd){
		// Sends code 4098 (0x1002) with one payload byte, the door ID, so the frame is 41 bytes.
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
		
		// The code is given as decimal 4098 for both the command object and msg.what; only
		// msg.what steers the handler.
		PPCommand.PPQueryDoorCMD queryDoorCmd = new PPCommand.PPQueryDoorCMD((short)4098);
		queryDoorCmd.bDoorId = bDoorId;
		
		Message msg = new Message();
		msg.what = 4098;
		msg.obj = queryDoorCmd;
		
		handler.sendMessage(msg);
	}
	
	
	/*** change password ***/
	
	private static synchronized void onSendChangeSecurityPasswordCmd(PPCommand cmd){
		// Sends code 4121 (0x1019) with two length-prefixed UTF-8 passwords, the old one first,
		// then the new one.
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
			// The new password's length byte follows the old password bytes directly, at 41 plus
			// the old length.
			sendTcpData[41+bOldPassword.length] = (byte)bNewPassword.length;
			
			for(byte i=0; i<bNewPassword.length; i++)
				sendTcpData[42+bOldPassword.length+i] = bNewPassword[i];
			
			messageType = 4121;
			// For old "1111" and new "2222": 4 + 1 + 4 + 1 = 10 payload bytes at offsets 40 to 49,
			// so packageLength is 50.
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
		// Sends code 4122 (0x101A) with one length-prefixed password; "1234" gives 5 payload bytes
		// and a 45-byte frame.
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
		// Add and delete of an alarm linkage share code 4124 (0x101C); the first payload byte, 1
		// for this add form, tells them apart, and the add form carries five bytes.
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
		
		// The fields are stored in the order the builder writes them on the wire: DP ID, gear
		// type, DO ID, control content.
		PPCommand.PPEditLinkageCMD addLinkageCmd = new PPCommand.PPEditLinkageCMD((short)4124);
		addLinkageCmd.DPId = DPId;
		addLinkageCmd.GearType = GearType;
		addLinkageCmd.DOId = DOId;
		addLinkageCmd.controlContent = controlContent;
		// isAddLinkage true sends the shared 4124 message to onSendAddLinkageCmd; the delete entry
		// point sets it false.
		addLinkageCmd.isAddLinkage = true;
		
		Message msg = new Message();
		msg.what = 4124;
		msg.obj = addLinkageCmd;
		
		handler.sendMessage(msg);
	}
	
	
	/*** clear alarm sound ***/
	
	private static synchronized void onSendClearAlarmSoundCmd(PPCommand cmd){
		// Head-only frame with code 4125 (0x101D): messageLength 0 and packageLength 40.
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
	
	/**
	 * Queues the clear-alarm-sound request; the command object carries nothing beyond its code,
	 * and the builder never reads it.
	 */
	public static synchronized void sendClearAlarmSoundCmd(){
		
		PPCommand.PPClearAlarmSoundCMD clearAlarmSoundCmd = new PPCommand.PPClearAlarmSoundCMD((short)4125);
	
		Message msg = new Message();
		msg.what = 4125;
		msg.obj = clearAlarmSoundCmd;
		
		handler.sendMessage(msg);
	}
	
	
	/*** delete linkage ***/
	
	private static synchronized void onSendDelLinkageCmd(PPCommand cmd){
		// Delete form of code 4124: first payload byte 2, then DP ID, gear type and DO ID, four
		// bytes in all; no control content byte is sent.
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
		// isAddLinkage false routes the shared 4124 message to onSendDelLinkageCmd.
		delLinkageCmd.isAddLinkage = false;
		
		Message msg = new Message();
		msg.what = 4124;
		msg.obj = delLinkageCmd;
		
		handler.sendMessage(msg);
	}
	
	
	/*** query alarm linkage ***/
	
	private static synchronized void onSendQueryAlarmLinkageCmd(PPCommand cmd){
		// Head-only request with code 4123 (0x101B), 40 bytes in total.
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
		// Head-only request with code 4099 (0x1003).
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
		// Code 4100 (0x1004) with the single actionType byte at offset 40, a 41-byte frame.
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
		// Code 4101 (0x1005): length-prefixed card ID, length-prefixed card name, then the
		// attributeType and status bytes.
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
			// The name length byte follows the ID bytes at 41 plus the ID length; the two trailing
			// bytes come right after the name.
			sendTcpData[41+bCardId.length] = (byte)bCardName.length;
			
			for(byte i=0; i<bCardName.length; i++)
				sendTcpData[42+bCardId.length+i] = bCardName[i];
			
			sendTcpData[42+bCardId.length+bCardName.length] = editCardCmd.attributeType;
			sendTcpData[43+bCardId.length+bCardName.length] = editCardCmd.status;
			
			messageType = 4101;
			// For ID "12" and name "Bob": 2 + 1 + 3 + 1 + 2 = 9 bytes, with attributeType at 47
			// and status at 48, so packageLength is 49.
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
		// Code 4104 (0x1008): the security mode byte, then pwd with a one-byte length; pwd is
		// already a byte array, so it is copied as given with no UTF-8 conversion.
		Log.d("TcpSendData", "onSendSetSecurityProfileCmd");
		
		PPCommand.PPSetSecurityProfileCMD setSecurityProfileCmd = (PPCommand.PPSetSecurityProfileCMD)cmd;
		
		Log.d("TcpSendData", "securityMode =  " + setSecurityProfileCmd.securityMode);
		Log.d("TcpSendData", "pwd =  " + setSecurityProfileCmd.pwd);
		if(Constant.isRegistered){
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_SET_SECURITY_PROFILE.");
			messageType = 4104;
			// pwd must be non-null, since its length is read; a 4-byte pwd gives 6 payload bytes
			// and a 46-byte frame.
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
		// Code 4106 (0x100A) with the scene ID as the only payload byte.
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
	
	

	/* TCP send data process handler */
	
	
	

	/**============================================================================================================**/
	/**										CMD_REQ_UPDATE_ONE_SECURITY_PROFILECommand										**/
	/**============================================================================================================**/
	private synchronized static void onSendUpdateOneSecurityProfileCmd(PPCommand cmd) {
		// Code 4107 (0x100B). Unlike the other builders, most of the payload comes from static
		// arrays in TcpProcessAcceptedData, indexed by profileId and by detection point, so those
		// arrays must already hold the profile and point data when this runs.
		Log.d("TcpSendData", "onSendUpdateOneSecurityProfileCmd");
		PPCommand.PPUpdateOneSecurityProfileCMD updateOneSecurityProfileCmd = (PPCommand.PPUpdateOneSecurityProfileCMD)cmd;
		Log.d("TcpSendData", "profileId =  " + (int) updateOneSecurityProfileCmd.profileId);
		Log.d("TcpSendData", "profileName =  " + updateOneSecurityProfileCmd.profileName);
		
		if (Constant.isRegistered == true) {
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_UPDATE_ONE_SECURITY_PROFILE.");
			// iOffset walks forward from the end of the head; its final value minus 40 becomes
			// messageLength.
			short iOffset = 40;
			sendTcpData[iOffset] = updateOneSecurityProfileCmd.profileId;
			iOffset++;
			
			// DPNumber is both the count byte written here and the number of point records that
			// follow.
			sendTcpData[iOffset] = TcpProcessAcceptedData.DPNumber;
			iOffset++;
			
			// The name length byte comes from profileNameLength for this profile, while the number
			// of name bytes copied is the length of the profileName array passed in; the bytes
			// themselves are read from TcpProcessAcceptedData.profileName, not from that argument.
			sendTcpData[iOffset] = TcpProcessAcceptedData.profileNameLength[updateOneSecurityProfileCmd.profileId];
			iOffset++;
			for (int j = 0; j < updateOneSecurityProfileCmd.profileName.length; j++) {
				sendTcpData[iOffset] = TcpProcessAcceptedData.profileName[updateOneSecurityProfileCmd.profileId][j];
				iOffset++;
			}
			
			// Each point record is: ID, name length, name, type, setting status for this profile,
			// attribute for this profile, delay switch.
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
				
				// A stored setting status of 3 is sent as 2; every other value goes out unchanged.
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
			
			// With one point, a 3-byte profile name and a 2-byte point name, iOffset ends at 54:
			// profile ID 40, count 41, name length 42, name 43 to 45, then the point from 46 to
			// 53; messageLength is 14 and packageLength 54.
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
	
	/**
	 * profileId indexes the TcpProcessAcceptedData arrays later on the handler thread, so it must
	 * be a valid index there; profileName must be non-null, though only its length is read.
	 */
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
		// Head-only request with code 4105 (0x1009); the command object carries nothing else.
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
		// Code 4110 (0x100E) with alarmDate as a length-prefixed UTF-8 filter; the text is sent
		// exactly as given.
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
			// A 10-character date string gives 11 payload bytes and a 51-byte frame.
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
		// Head-only keep-alive, code 4111 (0x100F), skipped while not registered.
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
		// Head-only request, code 4126 (0x101E).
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
		// Runs without a registration check. The handler reaches it through msg.what 4256
		// (0x10A0), yet the frame carries code 4127 (0x101F) with a single payload byte of 5, so
		// the head code differs from the queued code.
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
		// The 4256 code on the object and in msg.what only selects this builder; the frame code is
		// fixed inside it.
		PPCommand.PPQueryUpgradeInfoCMD queryUpgradeInfo = new PPCommand.PPQueryUpgradeInfoCMD((short) 4256);
		
		Message msg = new Message();
		msg.what = 4256;
		msg.obj = queryUpgradeInfo;
		handler.sendMessage(msg);		
	}
	/**============================================================================================================**/
	
	public synchronized static void sendQueryLifepadUpgradeInfoCmd() {
		// Unlike the queued commands, this builds and sends on the caller's thread under the class
		// lock, with no registration check. sendingFlag is read and written only in this method,
		// raised around the send and cleared after it.
		while (sendingFlag == true) {
			/* waiting. */
		}
		if (sendingFlag == false) {
			sendingFlag = true;
			/* send the data */
			Log.d("TcpSendData", "Send CMD_LIFEPAD_TO_MFCB_QUERY_UPGRADE_INFO.");
			// Head-only frame with code 4257 (0x10A1).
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
		// Code 4112 (0x1010), sent even before registration, with the timeout as a two-byte
		// big-endian value.
		Log.d("TcpSendData", "onSendQueryKeepAliveTime");
		PPCommand.PPQueryKeepAliveTimeCMD queryKeepAliveTimeCmd = (PPCommand.PPQueryKeepAliveTimeCMD)cmd;
		Log.d("TcpSendData", "timeoutValue = " + (int) queryKeepAliveTimeCmd.timeoutValue);
		
		/* send the data */
		Log.d("TcpSendData", "Send CMD_CONSULT_KEEP_ALIVE_TIMEOUT.");
		messageType = 4112;
		messageLength = 2;
		packageLength = (short) (messageLength + 40);
		sendFrameHead(messageType, messageLength);
		// High byte first: a timeoutValue of 300 (0x012C) is sent as 0x01 then 0x2C.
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
		// Head-only request, code 4113 (0x1011).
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
		// Code 4114 (0x1012): cameraType byte at 40, then five length-prefixed UTF-8 fields in the
		// order name, IP, port, authentication name, authentication password.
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
			// The name length goes at 41 to leave offset 40 for cameraType, which is written only
			// after the head.
			sendTcpData[41] = (byte) bCameraName.length;
			for (byte i = 0; i < bCameraName.length; i++) {
				sendTcpData[i + 42] = bCameraName[i];
			}
			
			/* send the camera IP */
			byte[] bCameraIp = DataConversion.StringToUTF8Byte(addCameraCmd.cameraIp);
			// Each later length byte sits just after the previous field's bytes, so 40 + name
			// length + 2 is the byte after the name.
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
			// Writing cameraType after sendFrameHead works because the head stops at byte 39.
			sendTcpData[40] = addCameraCmd.cameraType;
			sendDataToMFCB(sendTcpData, packageLength);
		} else {
			Log.d("TcpSendData", "Have not registered.");
		}
	}
	
	/**
	 * Only builds the command and posts it; unlike most entry points it is not synchronized.
	 */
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



    /*
    ******************************************************************************************
    *                                                              *                         *
    *                          发送到单片机的自编协议命令缓冲区                                   *
    *                                                                                          *
    *******************************************************************************************
     */



    /*************************************************************************************
     *
     * 函数名:onSendEditCameraCmd.
     *
     * 函数功能: 发送由摄像头的IP地址等参数组成的自编协议到MFCB.
     *
     * 输入参数:
     * 		  cameraId: 摄像头ID.
     * 		  editCameraType:编辑摄像头类型：0：增加;1：修改;2：删除  
     * 		  cameraType:摄像头类型：1：中兴；2：中星微；
     * 		  cameraName:摄像机名称.
     *		  cameraIP:摄像机IP地址.
     *        cameraPort:端口.
     *        cameraAuthName:用户名.
     *        cameraAuthPWD:密码.
     * 返回参数: 无.
     *
     *************************************************************************************/
    private static synchronized void onSendEditCameraCmd(PPCommand cmd){
        // Full edit form of code 4115 (0x1013): camera ID, edit type and camera type, then five
        // length-prefixed UTF-8 fields, all written in order through the running index cnt.
        Log.d("TcpSendData", "onSendEditCameraCmd");
        PPCommand.PPEditCameraCMD temp = (PPCommand.PPEditCameraCMD)cmd;
        Log.d("TcpSendData", "editCameraType = " + temp.editCameraType);
        Log.d("TcpSendData", "cameraId = " + temp.cameraId);
        Log.d("TcpSendData", "cameraType = " + temp.cameraType);
        Log.d("TcpSendData", "cameraName = " + temp.cameraName);
        Log.d("TcpSendData", "cameraIP = " + temp.cameraIP);
        Log.d("TcpSendData", "cameraPort = " + temp.cameraPort);
        Log.d("TcpSendData", "cameraAuthName = " + temp.cameraAuthName);
        Log.d("TcpSendData", "cameraAuthPWD = " + temp.cameraAuthPWD);
        
        if (Constant.isRegistered){ //如果已经完成注册
            Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_EDIT_SINGLE_CAM, Change.");
            
            // All five strings are encoded before writing, so each length byte is known when its
            // field starts.
            byte []bEditcameraName = DataConversion.StringToUTF8Byte( temp.cameraName); //bEditcameraName:摄像头名称缓冲区.
        	byte []bEditcameraIP = DataConversion.StringToUTF8Byte(temp.cameraIP); //bEditcameraIP:摄像头的IP地址缓冲区.
        	byte []bEditcameraPort = DataConversion.StringToUTF8Byte(temp.cameraPort); //bEditcameraPort:摄像头的Port缓冲区
        	byte []bEditcameraAuthName = DataConversion.StringToUTF8Byte(temp.cameraAuthName); //bEditcameraAuthName:摄像头的用户名缓冲区
        	byte []bEditcameraAuthPWD = DataConversion.StringToUTF8Byte(temp.cameraAuthPWD); //bEditcameraAuthPWD:摄像头的密码缓冲区        	        	        	
        					
    		
    		// cnt starts at the first payload byte and ends one past the last byte written.
    		int cnt = 40;
    		
    		sendTcpData[cnt++] = temp.cameraId; //摄像头ID.
    		sendTcpData[cnt++] = temp.editCameraType; //编辑摄像头类型：0：增加;  1：修改;    2：删除  		
    		sendTcpData[cnt++] = temp.cameraType; //摄像头类型：1：中兴；2：中星微； 
    		
    		sendTcpData[cnt++] = (byte) bEditcameraName.length;   //摄像头名称长度										
    		for (int i = 0; i < bEditcameraName.length; i++) {                      //摄像头名称            	
    			sendTcpData[cnt++] = bEditcameraName[i];
    		}
    		
    		sendTcpData[cnt++] = (byte) bEditcameraIP.length;   //IP长度										
    		for (int i = 0; i < bEditcameraIP.length; i++) {                      //IP            	
    			sendTcpData[cnt++] = bEditcameraIP[i];
    		}
    		
    		sendTcpData[cnt++] = (byte) bEditcameraPort.length;   //Port长度										
    		for (int i = 0; i < bEditcameraPort.length; i++) {                      //Port            	
    			sendTcpData[cnt++] = bEditcameraPort[i];
    		}
    		
    		sendTcpData[cnt++] = (byte) bEditcameraAuthName.length;   //摄像头的用户名长度										
    		for (int i = 0; i < bEditcameraAuthName.length; i++) {           	
    			sendTcpData[cnt++] = bEditcameraAuthName[i];
    		}
    		
    		sendTcpData[cnt++] = (byte) bEditcameraAuthPWD.length;   //摄像头的密码长度										
    		for (int i = 0; i < bEditcameraAuthPWD.length; i++) {             	
    			sendTcpData[cnt++] = bEditcameraAuthPWD[i];
    		}
    		
    		messageLength = 3 + 4+1 + bEditcameraName.length +
    				bEditcameraIP.length +
    				bEditcameraPort.length +
    				bEditcameraAuthName.length +
                    bEditcameraAuthPWD.length;


    				
    		messageType = 4115;    //数据类型  
        	packageLength = (short)(40 + messageLength);
    		sendFrameHead(messageType, messageLength);//序列化自编协议头.
        	sendDataToMFCB(sendTcpData, packageLength); //发送协议到MFCB.

        }else{//如果未完成注册
        	Log.d("TcpSendData", "Have not registered.");
        }    
    }

    /*************************************************************************************
     *
     * 函数名:sendEditCameraCmd.
     *
     * 函数功能: 发送由摄像头的IP地址等参数组成的自编协议到MFCB.
     *
     * 输入参数:
     * 		  cameraId: 摄像头ID.
     * 		  editCameraType:编辑摄像头类型：0：增加;1：修改;2：删除
     * 		  cameraType:摄像头类型：1：中兴；2：中星微；
     * 		  cameraName:摄像机名称.
     *		  cameraIP:摄像机IP地址.
     *        cameraPort:端口.
     *        cameraAuthName:用户名.
     *        cameraAuthPWD:密码.
     * 返回参数: 无.
     *
     *************************************************************************************/
    public static synchronized void sendEditCameraCmd(byte cameraId, byte editCameraType, byte cameraType,
                                                      String cameraName, String cameraIP, String cameraPort,
                                                      String cameraAuthName, String cameraAuthPWD) {
        PPCommand.PPEditCameraCMD editCameraCmd = new PPCommand.PPEditCameraCMD((short) 4115);
        // editOperatorType 0 selects onSendEditCameraCmd in the shared 4115 case; the
        // authentication edit uses 1 and delete uses 2.
        editCameraCmd.editOperatorType = 0;
        editCameraCmd.cameraType = cameraType;
        editCameraCmd.cameraId = cameraId;
        editCameraCmd.editCameraType = editCameraType;
        editCameraCmd.cameraName = cameraName;
        editCameraCmd.cameraIP = cameraIP;
        editCameraCmd.cameraPort = cameraPort;
        editCameraCmd.cameraAuthName = cameraAuthName;
        editCameraCmd.cameraAuthPWD = cameraAuthPWD;

        Message msg = new Message();
        msg.what = 4115;
        msg.obj = editCameraCmd;
        handler.sendMessage(msg);
    }
    
    

    // query camera list
    public static synchronized void sendQueryCameraADVCmd(){
    	// Posts code 4160 (0x1040); the builder sends a head-only frame once registered.
    	PPCommand.PPQueryCameraADVCMD queryCameraCmd = new PPCommand.PPQueryCameraADVCMD((short) 4160);

        Message msg = new Message();
        msg.what = 4160;
        msg.obj = queryCameraCmd;
        handler.sendMessage(msg);

    }
    
    private static synchronized void onSendQueryCameraADVCmd(PPCommand cmd){
        // This builder and the other advanced camera builders log through System.out instead of
        // Log.
        System.out.println("onSendQueryCameraADVCmd");
        PPCommand.PPQueryCameraADVCMD temp = (PPCommand.PPQueryCameraADVCMD)cmd;

        if (Constant.isRegistered){ //如果已经完成注册
            System.out.println("Send CMD_IDP_TO_MFCB_QUERY_CAM_ADV.");
            messageType = 4160;
            messageLength = 0;
            packageLength = (short)(40 + messageLength);
            sendFrameHead(messageType, messageLength);//序列化自编协议头.
            sendDataToMFCB(sendTcpData, packageLength); //发送协议到MFCB.
        }else{//如果未完成注册
            System.out.println("Have not registered.");
        }
    }

    /*************************************************************************************
     *
     * 函数名:onSendAddCameraADVCmd.
     *
     * 函数功能: 发送由摄像头的IP地址等参数组成的自编协议到MFCB.
     *
     * 输入参数:
     * 		  cameraType:摄像头类型：0x81：智众
     * 		  cameraName:摄像机名称.
     *		  cameraIp:摄像机IP地址.
     *        port:端口.
     *        cameraAuthenticationName:用户名.
     *        cameraAuthenticationPWD:密码.
     *        URL:RTSP URL
     * 返回参数: 无.
     *
     *************************************************************************************/
    private static synchronized void onSendAddCameraADVCmd(PPCommand cmd) {
        // Code 4161 (0x1041): the onSendAddCameraCmd layout with a sixth length-prefixed field,
        // the URL, appended after the password.
        System.out.println("onSendAddCameraADVCmd");
        PPCommand.PPAddCameraADVCMD temp = (PPCommand.PPAddCameraADVCMD)cmd;
        System.out.println("cameraType = " + temp.cameraType);
        System.out.println("cameraName = " + temp.cameraName);
        System.out.println("cameraIp = " + temp.cameraIp);
        System.out.println("port = " + temp.port);
        System.out.println("cameraAuthenticationName = " + temp.cameraAuthenticationName);
        System.out.println("cameraAuthenticationPWD = " + temp.cameraAuthenticationPWD);
        System.out.println("URL = " + temp.URL);
       
        if (Constant.isRegistered){ //如果已经完成注册
            System.out.println("Send CMD_IDP_TO_MFCB_ADD_CAM_ADV.");

            byte[] bCameraName = DataConversion.StringToUTF8Byte(temp.cameraName);
            // Offset 41 holds the first length byte, leaving 40 for cameraType, which is filled
            // after the head.
            sendTcpData[41] = (byte) bCameraName.length;    //摄像头名称长度
            for (int i = 0; i < bCameraName.length; i++) { //摄像头名称
                sendTcpData[42 + i] = bCameraName[i];
            }

            //IP地址的长度及IP地址
            byte[] bCameraIp = DataConversion.StringToUTF8Byte(temp.cameraIp);
            // Each constant offset grows by one per field because every earlier field adds one
            // length byte: 42 for the IP length, 43 for the port, up to 46 for the URL, each plus
            // the earlier text lengths.
            sendTcpData[42 + bCameraName.length] = (byte) bCameraIp.length;    //IP长度
            for (int i = 0; i < bCameraIp.length; i++) { //IP
                sendTcpData[43 + bCameraName.length + i] = bCameraIp[i];
            }

            //端口的长度及端口
            byte[] bCameraPort = DataConversion.StringToUTF8Byte(temp.port);
            sendTcpData[43 + bCameraName.length + bCameraIp.length] = (byte) bCameraPort.length;    //Port长度
            for (int i = 0; i < bCameraPort.length; i++) { //Port
                sendTcpData[44 + bCameraName.length + bCameraIp.length + i] = bCameraPort[i];
            }

            //用户名的长度及用户名
            byte[] bCameraAuthenticationName = DataConversion.StringToUTF8Byte(temp.cameraAuthenticationName);
            sendTcpData[44 + bCameraName.length + bCameraIp.length + bCameraPort.length] = (byte) bCameraAuthenticationName.length;    //摄像头的用户名长度
            for (int i = 0; i < bCameraAuthenticationName.length; i++) { //用户名
                sendTcpData[45 + bCameraName.length + bCameraIp.length + i + bCameraPort.length] = bCameraAuthenticationName[i];
            }

            //密码的长度及密码
            byte[] bCameraAuthenticationPWD = DataConversion.StringToUTF8Byte(temp.cameraAuthenticationPWD);
            sendTcpData[45 + bCameraName.length + bCameraIp.length + bCameraAuthenticationName.length + bCameraPort.length] = (byte) bCameraAuthenticationPWD.length;    //摄像头的密码长度
            for (int i = 0; i < bCameraAuthenticationPWD.length; i++) { //密码
                sendTcpData[46 + bCameraName.length + bCameraIp.length + bCameraAuthenticationName.length + bCameraPort.length + i] = bCameraAuthenticationPWD[i];
            }

            //URL的长度及URL
            byte[] bURL = DataConversion.StringToUTF8Byte(temp.URL);
            sendTcpData[46 + bCameraName.length + bCameraIp.length + bCameraAuthenticationName.length + bCameraPort.length + bCameraAuthenticationPWD.length] = (byte) bURL.length;    //URL长度
            for (int i = 0; i < bURL.length; i++) { //URL
                sendTcpData[47 + bCameraName.length + bCameraIp.length + bCameraAuthenticationName.length + bCameraPort.length + bCameraAuthenticationPWD.length + i] = bURL[i];
            }
            
            messageType = 4161;
            // Seven fixed bytes, the type plus six length bytes; with name 3, IP 8, port 3, user
            // 1, password 1 and a 10-byte URL the payload is 33 bytes at offsets 40 to 72, and the
            // frame is 73 bytes.
            messageLength = 6 + 1 +
                    (bCameraName.length) +
                    (bCameraIp.length) +
                    (bCameraPort.length) +
                    (bCameraAuthenticationName.length) +
                    (bCameraAuthenticationPWD.length) + 
                    (bURL.length);
            packageLength = (short) (40 + messageLength);
            
            sendFrameHead(messageType, messageLength);
            
            /*************************************************************************************
             *向自编协议对应的位置写入摄像机类型字段.
             *
             ************************************************************************************/
            sendTcpData[40] = temp.cameraType;

            sendDataToMFCB(sendTcpData, packageLength); //发送协议到MFCB.

        }else {//如果未完成注册
            System.out.println("Have not registered.");
        }
    }

    public static void sendAddCameraADVCmd(byte cameraType, String cameraName,
                                           String cameraIp, String port, String cameraAuthenticationName,
                                           String cameraAuthenticationPWD, String URL) {
        PPCommand.PPAddCameraADVCMD addCameraADVCmd = new PPCommand.PPAddCameraADVCMD((short) 4161);
        addCameraADVCmd.cameraAuthenticationName = cameraAuthenticationName;
        addCameraADVCmd.cameraAuthenticationPWD = cameraAuthenticationPWD;
        addCameraADVCmd.cameraIp = cameraIp;
        addCameraADVCmd.cameraName = cameraName;
        addCameraADVCmd.port = port;
        addCameraADVCmd.cameraType = cameraType;
        addCameraADVCmd.URL = URL;

        Message msg = new Message();
        msg.what = 4161;
        msg.obj = addCameraADVCmd;
        handler.sendMessage(msg);
    }

    /**
     * Code 4162 (0x1042): the onSendEditCameraCmd layout with a length-prefixed URL added after
     * the password.
     */
    private static synchronized void onSendEditCameraADVCmd(PPCommand cmd){
        System.out.println("onSendEditCameraADVCmd");
        PPCommand.PPEditCameraADVCMD temp = (PPCommand.PPEditCameraADVCMD)cmd;
        System.out.println("editCameraType = " + temp.editCameraType);
        System.out.println("cameraId = " + temp.cameraId);
        System.out.println("cameraType = " + temp.cameraType);
        System.out.println("cameraName = " + temp.cameraName);
        System.out.println("cameraIP = " + temp.cameraIP);
        System.out.println("cameraPort = " + temp.cameraPort);
        System.out.println("cameraAuthName = " + temp.cameraAuthName);
        System.out.println("cameraAuthPWD = " + temp.cameraAuthPWD);
        System.out.println("URL = " + temp.cameraUrl);

        if (Constant.isRegistered){ //如果已经完成注册
            System.out.println("Send CMD_IDP_TO_MFCB_EDIT_SINGLE_CAM, Change.");

            byte []bEditcameraName = DataConversion.StringToUTF8Byte(temp.cameraName); //bEditcameraName:摄像头名称缓冲区.
            byte []bEditcameraIP = DataConversion.StringToUTF8Byte(temp.cameraIP); //bEditcameraIP:摄像头的IP地址缓冲区.
            byte []bEditcameraPort = DataConversion.StringToUTF8Byte(temp.cameraPort); //bEditcameraPort:摄像头的Port缓冲区
            byte []bEditcameraAuthName = DataConversion.StringToUTF8Byte(temp.cameraAuthName); //bEditcameraAuthName:摄像头的用户名缓冲区
            byte []bEditcameraAuthPWD = DataConversion.StringToUTF8Byte(temp.cameraAuthPWD); //bEditcameraAuthPWD:摄像头的密码缓冲区
            byte []bEditCameraUrl = DataConversion.StringToUTF8Byte(temp.cameraUrl);

            int cnt = 40;

            sendTcpData[cnt++] = temp.cameraId; //摄像头ID.
            sendTcpData[cnt++] = temp.editCameraType; //编辑摄像头类型：0：增加;  1：修改;    2：删除
            sendTcpData[cnt++] = temp.cameraType; //摄像头类型：1：中兴；2：中星微；

            sendTcpData[cnt++] = (byte) bEditcameraName.length;   //摄像头名称长度
            for (int i = 0; i < bEditcameraName.length; i++) {                      //摄像头名称
                sendTcpData[cnt++] = bEditcameraName[i];
            }

            sendTcpData[cnt++] = (byte) bEditcameraIP.length;   //IP长度
            for (int i = 0; i < bEditcameraIP.length; i++) {                      //IP
                sendTcpData[cnt++] = bEditcameraIP[i];
            }

            sendTcpData[cnt++] = (byte) bEditcameraPort.length;   //Port长度
            for (int i = 0; i < bEditcameraPort.length; i++) {                      //Port
                sendTcpData[cnt++] = bEditcameraPort[i];
            }

            sendTcpData[cnt++] = (byte) bEditcameraAuthName.length;   //摄像头的用户名长度
            for (int i = 0; i < bEditcameraAuthName.length; i++) {
                sendTcpData[cnt++] = bEditcameraAuthName[i];
            }

            sendTcpData[cnt++] = (byte) bEditcameraAuthPWD.length;   //摄像头的密码长度
            for (int i = 0; i < bEditcameraAuthPWD.length; i++) {
                sendTcpData[cnt++] = bEditcameraAuthPWD[i];
            }

            sendTcpData[cnt++] = (byte) bEditCameraUrl.length;
            for (int i = 0; i < bEditCameraUrl.length; i++){
                sendTcpData[cnt++] = bEditCameraUrl[i];
            }

            // Three fixed bytes and six length bytes plus the six texts; cnt ends at exactly 40
            // plus this value.
            messageLength = 6 + 3 + bEditcameraName.length +
                    bEditcameraIP.length +
                    bEditcameraPort.length +
                    bEditcameraAuthName.length +
                    bEditcameraAuthPWD.length +
                    bEditCameraUrl.length;

            messageType = 4162;
            packageLength = (short)(40 + messageLength);
            sendFrameHead(messageType, messageLength);//序列化自编协议头.
            sendDataToMFCB(sendTcpData, packageLength); //发送协议到MFCB.

        }else{//如果未完成注册
            System.out.println("Have not registered.");
        }
    }

    /**
     * Unlike sendEditCameraCmd there is no editOperatorType to set, because code 4162 has one
     * handler case with no sub-choice.
     */
    public static synchronized void sendEditCameraADVCmd(byte cameraId, byte editCameraType, byte cameraType,
                                                         String cameraName, String cameraIP, String cameraPort,
                                                         String cameraAuthName, String cameraAuthPWD, String cameraURL) {
        PPCommand.PPEditCameraADVCMD editCameraCmd = new PPCommand.PPEditCameraADVCMD((short) 4162);
        editCameraCmd.cameraType = cameraType;
        editCameraCmd.cameraId = cameraId;
        editCameraCmd.editCameraType = editCameraType;
        editCameraCmd.cameraName = cameraName;
        editCameraCmd.cameraIP = cameraIP;
        editCameraCmd.cameraPort = cameraPort;
        editCameraCmd.cameraAuthName = cameraAuthName;
        editCameraCmd.cameraAuthPWD = cameraAuthPWD;
        editCameraCmd.cameraUrl = cameraURL;

        Message msg = new Message();
        msg.what = 4162;
        msg.obj = editCameraCmd;
        handler.sendMessage(msg);
    }


	
	/**
	 * Code 4163 (0x1043): camera type, then length-prefixed IP, port, user, password and URL,
	 * counted in tempLength as the fields are written.
	 */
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
	
	/**
	 * Posts 4163, so onSendGetCameraVideoADVCmd builds the frame on the handler thread.
	 */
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
	
	/**
	 * Sends code 0x9040, written as -28608, with type, five length-prefixed texts, a
	 * length-prefixed SMP port and a closing zero byte, the same fields as
	 * onSendGetCameraVideoRTP.
	 */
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

			// tempLength starts at 7, the type plus six length bytes, then adds each field and
			// finally the trailing zero.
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
			// The closing zero is counted too: with IP 8, port 3, user 1, password 1, URL 10 and
			// SMP port 4 the payload is 7 + 27 + 1 = 35 bytes.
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
		// The object carries 4163 as its code, but msg.what -28608 is what selects
		// onSendStopCameraVideo, and that builder never reads the object's code.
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
	
	/**
	 * Code 4165 (0x1045) with the same field sequence as the stop request, so start and stop
	 * frames differ only in their code.
	 */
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
			// tempLength ends as 7 fixed bytes plus the six field lengths plus 1 for the closing
			// zero.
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
		// Posts 4165, the case that calls onSendGetCameraVideoRTP.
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






    /**
     * Code 4166 (0x1046): the same field sequence and closing zero as the RTP request, but the
     * lengths come from the final index instead of a running counter.
     */
    private static synchronized void onSendGetCameraVideoRTSP(PPCommand cmd) {
        byte[] tempBuffer;
        short i;

        System.out.println("onSendGetCameraVideoRTSP");

        PPCommand.PPGetCameraVideoRTSPCMD ppGetCameraVideoRTSP = (PPCommand.PPGetCameraVideoRTSPCMD) cmd;

        System.out.println("camAuthName = " + ppGetCameraVideoRTSP.camAuthName);
        System.out.println("camAuthPwd = " + ppGetCameraVideoRTSP.camAuthPwd);
        System.out.println("camIP = " + ppGetCameraVideoRTSP.camIP);
        System.out.println("camPort = " + ppGetCameraVideoRTSP.camPort);
        System.out.println("camType = " + ppGetCameraVideoRTSP.camType);
        System.out.println("camURL = " + ppGetCameraVideoRTSP.camURL);
        System.out.println("port = " + ppGetCameraVideoRTSP.smpPort);

        // Returns early when not registered, before anything is written to the buffer.
        if (!Constant.isRegistered) {
            System.out.println("Have not registered.");
            return;
        }

        System.out.println("Send CMD_IDP_TO_MFCB_GET_CAMERA_VIDEO_RTSP.");

        // the payload starts after the 40-byte frame head
        i = 40;

        sendTcpData[i++] = ppGetCameraVideoRTSP.camType;

        tempBuffer = DataConversion.StringToUTF8Byte(ppGetCameraVideoRTSP.camIP);
        sendTcpData[i++] = (byte) tempBuffer.length;
        for (int j = 0; j < tempBuffer.length; j++) {
            sendTcpData[i++] = tempBuffer[j];
        }

        tempBuffer = DataConversion.StringToUTF8Byte(ppGetCameraVideoRTSP.camPort);
        sendTcpData[i++] = (byte) tempBuffer.length;
        for (int j = 0; j < tempBuffer.length; j++) {
            sendTcpData[i++] = tempBuffer[j];
        }

        tempBuffer = DataConversion.StringToUTF8Byte(ppGetCameraVideoRTSP.camAuthName);
        sendTcpData[i++] = (byte) tempBuffer.length;
        for (int j = 0; j < tempBuffer.length; j++) {
            sendTcpData[i++] = tempBuffer[j];
        }

        tempBuffer = DataConversion.StringToUTF8Byte(ppGetCameraVideoRTSP.camAuthPwd);
        sendTcpData[i++] = (byte) tempBuffer.length;
        for (int j = 0; j < tempBuffer.length; j++) {
            sendTcpData[i++] = tempBuffer[j];
        }

        tempBuffer = DataConversion.StringToUTF8Byte(ppGetCameraVideoRTSP.camURL);
        sendTcpData[i++] = (byte) tempBuffer.length;
        for (int j = 0; j < tempBuffer.length; j++) {
            sendTcpData[i++] = tempBuffer[j];
        }

        tempBuffer = DataConversion.StringToUTF8Byte(ppGetCameraVideoRTSP.smpPort);
        sendTcpData[i++] = (byte) tempBuffer.length;
        for (int j = 0; j < tempBuffer.length; j++) {
            sendTcpData[i++] = tempBuffer[j];
        }

        sendTcpData[i++] = (byte) '\0';

        messageType = 4166; // CMD_IDP_TO_MFCB_GET_CAMERA_VIDEO_RTSP
        // i is one past the last byte written, so the payload length is i - 40 and the frame
        // length is i itself; with IP 8, port 3, user 1, password 1, URL 10 and SMP port 4, i ends
        // at 75 and messageLength is 35.
        messageLength = i - 40;
        packageLength = (short) (i);

        sendFrameHead(messageType, messageLength);
        sendDataToMFCB(sendTcpData, packageLength);
    }

    /**
     * Posts 4166 to reach onSendGetCameraVideoRTSP.
     */
    public static synchronized void sendGetCameraVideoRTSP(byte camType, String camIP, String camPort, String camAuthName, String camAuthPwd, String camURL, String smpPort) {
        PPCommand.PPGetCameraVideoRTSPCMD ppGetCameraVideoRTSP = new PPCommand.PPGetCameraVideoRTSPCMD((short) 4166);
        ppGetCameraVideoRTSP.camType = camType;
        ppGetCameraVideoRTSP.camIP = camIP;
        ppGetCameraVideoRTSP.camPort = camPort;
        ppGetCameraVideoRTSP.camAuthName = camAuthName;
        ppGetCameraVideoRTSP.camAuthPwd = camAuthPwd;
        ppGetCameraVideoRTSP.camURL = camURL;
        ppGetCameraVideoRTSP.smpPort = smpPort;

        Message msg = new Message();
        msg.what = 4166;
        msg.obj = ppGetCameraVideoRTSP;
        handler.sendMessage(msg);
    }

    /**
     * Authentication edit form of code 4115: camera ID, edit type and camera type, then
     * length-prefixed name, IP, port and the new authentication text.
     */
    private static synchronized void onSendEditCameraAuthenticationCmd(PPCommand cmd) {
        byte[] tempBuffer;
        short i;

        Log.d("TcpSendData", "onSendEditCameraAuthenticationCmd");

        PPCommand.PPEditCameraCMD ppEditCameraCMD = (PPCommand.PPEditCameraCMD) cmd;

        Log.d("TcpSendData", "editCameraType = " + ppEditCameraCMD.editCameraType);
        Log.d("TcpSendData", "cameraId = " + ppEditCameraCMD.cameraId);
        Log.d("TcpSendData", "cameraType = " + ppEditCameraCMD.cameraType);
        Log.d("TcpSendData", "cameraName = " + ppEditCameraCMD.cameraName);
        Log.d("TcpSendData", "cameraIP = " + ppEditCameraCMD.cameraIP);
        Log.d("TcpSendData", "cameraPort = " + ppEditCameraCMD.cameraPort);
        Log.d("TcpSendData", "editOperatorType = " + ppEditCameraCMD.editOperatorType);
        Log.d("TcpSendData", "newAuthentication = " + ppEditCameraCMD.newAuthentication);

        if (!Constant.isRegistered) {
            Log.d("TcpSendData", "Have not registered.");
            return;
        }

        Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_EDIT_SINGLE_CAM, Change.");

        // i runs from the end of the head to one past the last byte written.
        i = 40;

        sendTcpData[i++] = ppEditCameraCMD.cameraId;
        sendTcpData[i++] = ppEditCameraCMD.editCameraType;
        sendTcpData[i++] = ppEditCameraCMD.cameraType;

        tempBuffer = DataConversion.StringToUTF8Byte(ppEditCameraCMD.cameraName);
        sendTcpData[i++] = (byte) tempBuffer.length;
        for (int j = 0; j < tempBuffer.length; j++) {
            sendTcpData[i++] = tempBuffer[j];
        }

        tempBuffer = DataConversion.StringToUTF8Byte(ppEditCameraCMD.cameraIP);
        sendTcpData[i++] = (byte) tempBuffer.length;
        for (int j = 0; j < tempBuffer.length; j++) {
            sendTcpData[i++] = tempBuffer[j];
        }

        tempBuffer = DataConversion.StringToUTF8Byte(ppEditCameraCMD.cameraPort);
        sendTcpData[i++] = (byte) tempBuffer.length;
        for (int j = 0; j < tempBuffer.length; j++) {
            sendTcpData[i++] = tempBuffer[j];
        }

        // newAuthentication takes the place of the separate user and password fields of the full
        // edit form.
        tempBuffer = DataConversion.StringToUTF8Byte(ppEditCameraCMD.newAuthentication);
        sendTcpData[i++] = (byte) tempBuffer.length;
        for (int j = 0; j < tempBuffer.length; j++) {
            sendTcpData[i++] = tempBuffer[j];
        }

        // the message length counts one byte past the written fields
        messageLength = i - 40 + 1;
        messageType = 4115; // CMD_IDP_TO_MFCB_EDIT_SINGLE_CAM
        packageLength = (short) (messageLength + 40);

        sendFrameHead(messageType, messageLength);
        sendDataToMFCB(sendTcpData, packageLength);
    }

    /**
     * Sets editOperatorType 1 so the shared 4115 case routes to onSendEditCameraAuthenticationCmd;
     * the parameter order starts with cameraType, not cameraId.
     */
    public static synchronized void sendEditCameraAuthenticationCmd(byte cameraType, byte cameraId, byte editCameraType,
                                        String name, String IP,
                                        String port, String newAuthentication) {

        PPCommand.PPEditCameraCMD ppEditCameraCMD = new PPCommand.PPEditCameraCMD((short) 4115);

        ppEditCameraCMD.editOperatorType = 1;
        ppEditCameraCMD.cameraType = cameraType;
        ppEditCameraCMD.cameraId = cameraId;
        ppEditCameraCMD.editCameraType = editCameraType;
        ppEditCameraCMD.cameraName = name;
        ppEditCameraCMD.cameraIP = IP;
        ppEditCameraCMD.cameraPort = port;
        ppEditCameraCMD.newAuthentication = newAuthentication;

        Message msg = new Message();
        msg.what = 4115;
        msg.obj = ppEditCameraCMD;
        handler.sendMessage(msg);
    }

    /**
     * Delete form of code 4115: camera ID then the value 1, two payload bytes and a 42-byte frame;
     * cameraType is logged but not sent.
     */
    private static synchronized void onSendDeleteCameraCmd(PPCommand cmd) {
        short i;

        Log.d("TcpSendData", "onSendDeleteCameraCmd");

        PPCommand.PPEditCameraCMD ppEditCameraCMD = (PPCommand.PPEditCameraCMD) cmd;

        Log.d("TcpSendData", "cameraId = " + ppEditCameraCMD.cameraId);
        Log.d("TcpSendData", "cameraType = " + ppEditCameraCMD.cameraType);

        if (!Constant.isRegistered) {
            Log.d("TcpSendData", "Have not registered.");
            return;
        }

        Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_EDIT_SINGLE_CAM, Delete.");

        messageType = 4115; // CMD_IDP_TO_MFCB_EDIT_SINGLE_CAM
        messageLength = 2;
        packageLength = (short) (messageLength + 40);

        sendFrameHead(messageType, messageLength);

        i = 40;

        sendTcpData[i++] = ppEditCameraCMD.cameraId;
        sendTcpData[i++] = (byte) 1;

        sendDataToMFCB(sendTcpData, packageLength);
    }

    public static synchronized void sendDeleteCameraCmd(byte cameraType, byte cameraId) {
        PPCommand.PPEditCameraCMD ppEditCameraCMD = new PPCommand.PPEditCameraCMD((short) 4115);

        // editOperatorType 2 routes to onSendDeleteCameraCmd; the name and address fields stay
        // unset because that builder never reads them.
        ppEditCameraCMD.editOperatorType = 2;
        ppEditCameraCMD.cameraType = cameraType;
        ppEditCameraCMD.cameraId = cameraId;

        Message msg = new Message();
        msg.what = 4115;
        msg.obj = ppEditCameraCMD;
        handler.sendMessage(msg);
    }

    /**
     * Code 4116 (0x1014): the timeType byte, then timeValue as high byte and low byte.
     */
    private static synchronized void onSendSetAlarmTimeCmd(PPCommand cmd) {
        short i;

        Log.d("TcpSendData", "onSendSetAlarmTimeCmd");

        PPCommand.PPSetAlarmTimeCMD ppSetAlarmTimeCMD = (PPCommand.PPSetAlarmTimeCMD) cmd;

        Log.d("TcpSendData", "timeType = " + ppSetAlarmTimeCMD.timeType);
        Log.d("TcpSendData", "timeValue = " + ppSetAlarmTimeCMD.timeValue);

        if (!Constant.isRegistered) {
            Log.d("TcpSendData", "Have not registered.");
            return;
        }

        Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_SET_ALARM_TIME.");

        messageType = 4116; // CMD_IDP_TO_MFCB_SET_ALARM_TIME
        messageLength = 3;
        packageLength = (short) (messageLength + 40);

        sendFrameHead(messageType, messageLength);

        i = 40;

        sendTcpData[i++] = ppSetAlarmTimeCMD.timeType;
        // A timeValue of 60 (0x003C) gives 0x00 then 0x3C; a negative short keeps its
        // two's-complement bytes, so -1 gives 0xFF, 0xFF.
        sendTcpData[i++] = (byte) ((ppSetAlarmTimeCMD.timeValue & 0xFF00)>>8);
        sendTcpData[i++] = (byte) (ppSetAlarmTimeCMD.timeValue & 0xFF);

        sendDataToMFCB(sendTcpData, packageLength);
    }

    public static synchronized void sendSetAlarmTimeCmd(byte timeType, short timeValue) {
        PPCommand.PPSetAlarmTimeCMD ppSetAlarmTimeCMD = new PPCommand.PPSetAlarmTimeCMD((short) 4116);

        ppSetAlarmTimeCMD.timeType = timeType;
        ppSetAlarmTimeCMD.timeValue = timeValue;

        Message msg = new Message();
        msg.what = 4116;
        msg.obj = ppSetAlarmTimeCMD;
        handler.sendMessage(msg);
    }

    /**
     * Re-sends registration from stored settings when the TCP socket is down. It does nothing if
     * TcpClient reports the socket alive or LongToothUtils mode is on, and also unless the
     * register ini key is exactly "1"; otherwise the stored phonenum and registerpassword keys are
     * queued through sendRegisterCmd. It is not synchronized, but it only posts a message.
     */
    public static void sendCheckSocketRegisterCmd() {
        String username;
        String password;

        Log.d("TcpSendData", "Send Check Socket Register cmd.");

        if (TcpClient.testSocketStatus() || Constant.ppLTSwitch == 1) {
            Log.d("TcpSendData", "Socket inistial");
            return;
        }

        // Calling equals on the literal keeps a null key value from throwing; null counts as not
        // registered.
        if ("1".equals(FileUtils.getIniKey("register"))) {
            Log.d("TcpSendData", "First register after reboot");
        } else {
            Log.d("TcpSendData", "Unregister after reboot");
            return;
        }
        username     = FileUtils.getIniKey("phonenum");
        password     = FileUtils.getIniKey("registerpassword");
        Log.d("TcpSendData", "username is "+ username + " password is ***");
        // The phone number read here still goes through Integer.parseInt in onSendRegisterCmd, so
        // the stored value has to be numeric.
        TcpSendData.sendRegisterCmd(username, password, RegisterActivity.getDeviceType(), Constant.SOFTWARE_VERSION);
    }

    private static synchronized void onSendAckReportTypeCmd(PPCommand cmd) {
        int i;

        // Acknowledges a report-type message with code 20642 (0x50A2) and two bytes, deviceType
        // then deviceSubType. Like registration it skips the registration check and asks TcpClient
        // for its socket first.
        Log.d("TcpSendData", "onSendAckReportTypeCmd");

        PPCommand.PPAckReportTypeCMD ppTureCamCMD = (PPCommand.PPAckReportTypeCMD) cmd;

        Log.d("TcpSendData", "deviceSubType = " + ppTureCamCMD.deviceSubType);
        Log.d("TcpSendData", "deviceType = " + ppTureCamCMD.deviceType);

        TcpClient.getTcpSocket();

        Log.d("TcpSendData", "Send ACK_DEV_TO_MFCB_REPORT_TYPE.");

        messageType = 20642; // ACK_DEV_TO_MFCB_REPORT_TYPE
        messageLength = 2;
        packageLength = (short) (messageLength + 40);

        i = 40;

        sendTcpData[i++] = ppTureCamCMD.deviceType;
        sendTcpData[i++] = ppTureCamCMD.deviceSubType;
        Log.d("TcpSendData", "deviceType is"+ppTureCamCMD.deviceType +"...deviceSubType is" +ppTureCamCMD.deviceSubType);

        sendFrameHead(messageType, messageLength);
        sendDataToMFCB(sendTcpData, packageLength);
    }

    public static synchronized void sendAckReportType(byte deviceType, byte deviceSubType) {

        PPCommand.PPAckReportTypeCMD ppTureCamCMD = new PPCommand.PPAckReportTypeCMD((short) 20642);
        ppTureCamCMD.deviceType = deviceType;
        ppTureCamCMD.deviceSubType = deviceSubType;

        Message msg = new Message();
        msg.what = 20642;
        msg.obj = ppTureCamCMD;
        handler.sendMessage(msg);
    }

    private static synchronized void onSendQueryCurrentSecurityModeCmd(PPCommand cmd) {

        // Head-only request, code 4117 (0x1015).
        Log.d("TcpSendData", "onSendQueryCurrentSecurityModeCmd");

        PPCommand.PPQueryCurrentSecurityModeCMD ppQueryCurrentSecurityModeCMD = (PPCommand.PPQueryCurrentSecurityModeCMD) cmd;

        if (!Constant.isRegistered) {
            Log.d("TcpSendData", "Have not registered.");
            return;
        }

        Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_QUERY_CURRENT_SECURITY_PROFILE.");

        messageType = 4117; // CMD_IDP_TO_MFCB_QUERY_CURRENT_SECURITY_PROFILE
        messageLength = 0;
        packageLength = (short) (messageLength + 40);

        sendFrameHead(messageType, messageLength);
        sendDataToMFCB(sendTcpData, packageLength);
    }

    /**
     * Queues code 4117; the same command type is used by the current-scene query, which posts 4102
     * instead.
     */
    public static synchronized void sendQueryCurrentSecurityProfileCmd() {
        PPCommand.PPQueryCurrentSecurityModeCMD ppQueryCurrentSecurityModeCMD = new PPCommand.PPQueryCurrentSecurityModeCMD((short) 4117);

        Message msg = new Message();
        msg.what = 4117;
        msg.obj = ppQueryCurrentSecurityModeCMD;
        handler.sendMessage(msg);
    }

    private static synchronized void onSendChangeDOTypeCmd(PPCommand cmd) {
        short i;

        // Code 4118 (0x1016) has four forms chosen by changeDOOperatorType; this type form sends
        // DO ID, sub-code 2 and the new type, three bytes.
        Log.d("TcpSendData", "onSendChangeDOTypeCmd");

        PPCommand.PPChangeDOTypeCMD ppChangeDOTypeCMD = (PPCommand.PPChangeDOTypeCMD)cmd;
        Log.d("TcpSendData", "DOId"+ppChangeDOTypeCMD.DOId);
        Log.d("TcpSendData", "changeDOOperatorType"+ppChangeDOTypeCMD.changeDOOperatorType);
        Log.d("TcpSendData", "setName"+ppChangeDOTypeCMD.setName);
        Log.d("TcpSendData", "setType"+ppChangeDOTypeCMD.setType);
        Log.d("TcpSendData", "setType"+ppChangeDOTypeCMD.DODelayTime);

        if (!Constant.isRegistered) {
            Log.d("TcpSendData", "Have not registered.");
            return;
        }

        Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_DO_CONTROL, Type.");

        messageType = 4118; // CMD_IDP_TO_MFCB_DO_CONTROL
        messageLength = 3;
        packageLength = (short) (messageLength + 40);

        sendFrameHead(messageType, messageLength);

        i = 40;

        sendTcpData[i++] = ppChangeDOTypeCMD.DOId;
        sendTcpData[i++] = 2;
        sendTcpData[i++] = ppChangeDOTypeCMD.setType;

        sendDataToMFCB(sendTcpData, packageLength);
    }

    public static synchronized void sendChangeDOTypeCmd(byte DOId, byte setType) {
        PPCommand.PPChangeDOTypeCMD ppChangeDOTypeCMD = new PPCommand.PPChangeDOTypeCMD((short) 4118);
        ppChangeDOTypeCMD.DOId = DOId;
        ppChangeDOTypeCMD.setType = setType;
        // changeDOOperatorType 0 selects this type form in the 4118 case.
        ppChangeDOTypeCMD.changeDOOperatorType = 0;

        Message msg = new Message();
        msg.what = 4118;
        msg.obj = ppChangeDOTypeCMD;
        handler.sendMessage(msg);
    }

	/**
 * Builds and queues device, DO and community-message commands for sending over the TCP link.
 */




	/**
	 * Builds a data byte array about changing DO controller's name for sending.
	 *
	 * @param p command holding the DO id and the new name
	 */
	private static synchronized void onSendChangeDONameCmd(PPCommand p) {
		// Name form of code 4118: DO ID, sub-code 1, then the length-prefixed UTF-8 name; "Lamp"
		// yields 4 + 3 = 7 payload bytes and a 47-byte frame.
		Log.d("TcpSendData", "onSendChangeDONameCmd");

		PPCommand.PPChangeDOTypeCMD cmd = (PPCommand.PPChangeDOTypeCMD) p;

		Log.d("TcpSendData", "DOId" + cmd.DOId);
		Log.d("TcpSendData", "changeDOOperatorType" + cmd.changeDOOperatorType);
		Log.d("TcpSendData", "setName" + cmd.setName);
		Log.d("TcpSendData", "setType" + cmd.setType);
		Log.d("TcpSendData", "setType" + cmd.DODelayTime);

		if (Constant.isRegistered) {
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_DO_CONTROL, Name.");

			byte[] bEditName = DataConversion.StringToUTF8Byte(cmd.setName);

			// The name goes at 42 onward first; offsets 40 and 41 are filled after the head.
			sendTcpData[42] = (byte) bEditName.length;
			for (byte i = 0; i < bEditName.length; i++) {
				sendTcpData[i + 43] = bEditName[i];
			}

			messageType = 4118;
			messageLength = (int) (bEditName.length + 3);
			packageLength = (short) (messageLength + 40);

			sendFrameHead(messageType, messageLength);

			/* actions */
			sendTcpData[40] = cmd.DOId;
			sendTcpData[41] = 0x01;

			sendDataToMFCB(sendTcpData, packageLength);
		} else {
			Log.d("TcpSendData", "Have not registered.");
		}
	}

	/**
	 * Prepares the command for changing a DO controller's name, then uses the Handler to send it.
	 */
	public static synchronized void sendChangeDONameCmd(byte DOId, String setName) {

		// changeDOOperatorType 1 selects the name form; setType and DODelayTime keep their initial
		// values and are not sent.
		PPCommand cmd = new PPCommand.PPChangeDOTypeCMD((short) 4118);

		((PPCommand.PPChangeDOTypeCMD) cmd).DOId = DOId;
		((PPCommand.PPChangeDOTypeCMD) cmd).setName = setName;
		((PPCommand.PPChangeDOTypeCMD) cmd).changeDOOperatorType = 1;

		Message msg = new Message();
		msg.what = 4118;
		msg.obj = cmd;
		handler.sendMessage(msg);
	}

	/**
	 * Builds a data byte array about changing delay time for sending.
	 *
	 * @param p command holding the DO id and the new delay time
	 */
	private static synchronized void onSendChangeDODelayTimeCmd(PPCommand p) {
		// Delay form of code 4118: DO ID, sub-code 3 and the delay byte, three bytes, so the delay
		// fits in one byte.
		Log.d("TcpSendData", "onSendChangeDODelayTimeCmd");
		PPCommand.PPChangeDOTypeCMD cmd = (PPCommand.PPChangeDOTypeCMD) p;

		Log.d("TcpSendData", "DOId" + cmd.DOId);
		Log.d("TcpSendData", "changeDOOperatorType" + cmd.changeDOOperatorType);
		Log.d("TcpSendData", "setName" + cmd.setName);
		Log.d("TcpSendData", "setType" + cmd.setType);
		Log.d("TcpSendData", "setType" + cmd.DODelayTime);

		if (Constant.isRegistered) {
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_DO_CONTROL, Type.");

			messageType = 4118;
			messageLength = (int) 3;
			packageLength = (short) (messageLength + 40);

			sendFrameHead(messageType, messageLength);
			/* actions */
			sendTcpData[40] = cmd.DOId;
			sendTcpData[41] = 0x03;
			sendTcpData[42] = cmd.DODelayTime;

			sendDataToMFCB(sendTcpData, packageLength);
		} else {
			Log.d("TcpSendData", "Have not registered.");
		}
	}

	/**
	 * Prepares the command for changing a DO controller's delay time, then uses the Handler to send it.
	 */
	public static synchronized void sendChangeDODelayTimeCmd(byte DOId, byte DODelayTime) {
		// changeDOOperatorType 2 selects the delay form.
		PPCommand cmd = new PPCommand.PPChangeDOTypeCMD((short) 4118);

		((PPCommand.PPChangeDOTypeCMD) cmd).DOId = DOId;
		((PPCommand.PPChangeDOTypeCMD) cmd).DODelayTime = DODelayTime;
		((PPCommand.PPChangeDOTypeCMD) cmd).changeDOOperatorType = 2;

		Message msg = new Message();
		msg.what = 4118;
		msg.obj = cmd;
		handler.sendMessage(msg);
	}


	/**
	 * Builds a data byte array about changing DO controller's type and name for sending.
	 *
	 * @param p command holding the DO id, the new type and the new name
	 */
	private static synchronized void onSendChangeDOTypeAndName(PPCommand p) {
		// Combined form of code 4118: DO ID, sub-code 0x19, the new type, then the length-prefixed
		// name; the name starts one byte later than in the name-only form because of the type
		// byte.
		Log.d("TcpSendData", "onSendChangeDOTypeAndName");

		PPCommand.PPChangeDOTypeCMD cmd = (PPCommand.PPChangeDOTypeCMD) p;

		Log.d("TcpSendData", "DOId" + cmd.DOId);
		Log.d("TcpSendData", "changeDOOperatorType" + cmd.changeDOOperatorType);
		Log.d("TcpSendData", "setName" + cmd.setName);
		Log.d("TcpSendData", "setType" + cmd.setType);
		Log.d("TcpSendData", "setType" + cmd.DODelayTime);

		if (Constant.isRegistered) {
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_DO_CONTROL, Name and type.");

			byte[] bEditName = DataConversion.StringToUTF8Byte(cmd.setName);

			sendTcpData[43] = (byte) bEditName.length;
			for (byte i = 0; i < bEditName.length; i++) {
				sendTcpData[i + 44] = bEditName[i];
			}

			messageType = 4118;
			// Four fixed bytes plus the name: "Lamp" gives 8 payload bytes and a 48-byte frame.
			messageLength = (int) (bEditName.length + 4);
			packageLength = (short) (messageLength + 40);

			sendFrameHead(messageType, messageLength);

			/* actions */
			sendTcpData[40] = cmd.DOId;
			sendTcpData[41] = (byte) 0x19;
			sendTcpData[42] = cmd.setType;

			sendDataToMFCB(sendTcpData, packageLength);
		} else {
			Log.d("TcpSendData", "Have not registered.");
		}
	}

	/**
	 * Prepares the command for changing a DO controller's type and name, then uses the Handler to send it.
	 */
	public static synchronized void sendChangeDOTypeAndName(byte DOId, byte setType, String setName) {

		// changeDOOperatorType 3 selects this combined form; a value above 3 matches no branch in
		// the 4118 case and nothing is sent.
		PPCommand cmd = new PPCommand.PPChangeDOTypeCMD((short) 4118);

		((PPCommand.PPChangeDOTypeCMD) cmd).DOId = DOId;
		((PPCommand.PPChangeDOTypeCMD) cmd).setType = setType;
		((PPCommand.PPChangeDOTypeCMD) cmd).setName = setName;
		((PPCommand.PPChangeDOTypeCMD) cmd).changeDOOperatorType = 3;


		Message msg = new Message();

		msg.what = 4118;
		msg.obj = cmd;

		handler.sendMessage(msg);
	}


	private static synchronized void onSendSynchronizeDeviceCmd(PPCommand p) {
		// Head-only request, code 4119 (0x1017).
		Log.d("TcpSendData", "onSendSynchronizeDeviceCmd");
		PPCommand.PPSynchronizeDeviceCMD cmd = (PPCommand.PPSynchronizeDeviceCMD) p;
		if (Constant.isRegistered) {
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_SYNCHRONIZE_UNIT.");
			messageType = 4119;
			messageLength = (int) 0;
			packageLength = (short) (messageLength + 40);
			sendFrameHead(messageType, messageLength);
			sendDataToMFCB(sendTcpData, packageLength);
		} else {
			Log.d("TcpSendData", "Have not registered.");
		}
	}

	public static synchronized void sendSynchronizeUnitCmd() {
		PPCommand cmd = new PPCommand.PPSynchronizeDeviceCMD((short) 4119);
		Message msg = new Message();
		msg.what = 4119;
		msg.obj = cmd;
		handler.sendMessage(msg);
	}

	private static synchronized void onSendQueryDOCmd(PPCommand p) {
		// Head-only request, code 4120 (0x1018).
		Log.d("TcpSendData", "onSendQueryDOCmd");
		PPCommand.PPQueryDOCMD cmd = (PPCommand.PPQueryDOCMD) p;

		if (Constant.isRegistered) {
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_QUERY_DO.");
			messageType = 4120;
			messageLength = (int) 0;
			packageLength = (short) (messageLength + 40);
			sendFrameHead(messageType, messageLength);
			sendDataToMFCB(sendTcpData, packageLength);
		} else {
			Log.d("TcpSendData", "Have not registered.");
		}
	}

	public static synchronized void sendQueryDOCmd() {
		PPCommand cmd = new PPCommand.PPQueryDOCMD((short) 4120);
		Message msg = new Message();
		msg.what = 4120;
		msg.obj = cmd;
		handler.sendMessage(msg);
	}

	/**
	 * Builds a data byte array about querying the community message list for sending.
	 *
	 * @param p the query command
	 */
	private static synchronized void onSendQueryCommunityMsgCmd(PPCommand p) {
		// Head-only request, code 12288 (0x3000).
		Log.d("TcpSendData", "onSendQueryCommunityMsgCmd");
		PPCommand.PPQueryCommunityMsgCMD cmd = (PPCommand.PPQueryCommunityMsgCMD) p;
		if (Constant.isRegistered) {
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_QUERY_COMMUNITY_MESSAGE.");
			messageType = 12288;
			messageLength = (int) 0;
			packageLength = (short) (messageLength + 40);

			sendFrameHead(messageType, messageLength);

			sendDataToMFCB(sendTcpData, packageLength);

		} else {
			Log.d("TcpSendData", "Have not registered.");
		}
	}

	public static synchronized void sendQueryCommunityMsgCmd() {
		PPCommand cmd = new PPCommand.PPQueryCommunityMsgCMD((short) 12288);
		Message msg = new Message();

		msg.what = 12288;
		msg.obj = cmd;

		handler.sendMessage(msg);
	}

	/**
	 * Builds a byte array for deleting the selected community message.
	 *
	 * @param p command holding the message id
	 */
	private static synchronized void onSendDeleteSingleCommunityMsgCmd(PPCommand p) {
		// Code 12289 (0x3001) with the message ID as the only payload byte; the delete-all builder
		// shares this code.
		Log.d("TcpSendData", "onSendDeleteSingleCommunityMsgCmd");
		PPCommand.PPDeleteCommunityMsgCMD cmd = (PPCommand.PPDeleteCommunityMsgCMD) p;

		Log.d("TcpSendData", "msgId" + cmd.msgId);
		Log.d("TcpSendData", "isDeleteAll" + cmd.isDeleteAll);
		if (Constant.isRegistered) {
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_DELETE_COMMUNITY_MESSAGE.");

			messageType = 12289;
			messageLength = (int) 1;
			packageLength = (short) (messageLength + 40);
			sendFrameHead(messageType, messageLength);
			sendTcpData[40] = cmd.msgId;
			sendDataToMFCB(sendTcpData, packageLength);
		} else {
			Log.d("TcpSendData", "Have not registered.");
		}
	}

	public static synchronized void sendDeleteSingleCommunityMsgCmd(byte msgId) {
		// isDeleteAll false routes the shared 12289 message to the single-message builder.
		PPCommand cmd = new PPCommand.PPDeleteCommunityMsgCMD((short) 12289);
		((PPCommand.PPDeleteCommunityMsgCMD) cmd).msgId = msgId;
		((PPCommand.PPDeleteCommunityMsgCMD) cmd).isDeleteAll = false;
		Message msg = new Message();
		msg.what = 12289;
		msg.obj = cmd;
		handler.sendMessage(msg);
	}

	/**
	 * Builds a byte array for deleting all community messages; message id 0 stands for all.
	 *
	 * @param p the delete command
	 */
	private static synchronized void onSendDeleteAllCommunityMsgCmd(PPCommand p) {
		// The same 12289 frame as the single delete, with the payload byte fixed at 0 and msgId
		// ignored.
		Log.d("TcpSendData", "onSendDeleteAllCommunityMsgCmd");
		PPCommand.PPDeleteCommunityMsgCMD cmd = (PPCommand.PPDeleteCommunityMsgCMD) p;

		Log.d("TcpSendData", "msgId" + cmd.msgId);
		Log.d("TcpSendData", "isDeleteAll" + cmd.isDeleteAll);
		if (Constant.isRegistered) {
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_DELETE_COMMUNITY_MESSAGE.");

			messageType = 12289;
			messageLength = (int) 1;
			packageLength = (short) (messageLength + 40);
			sendFrameHead(messageType, messageLength);
			sendTcpData[40] = 0;
			sendDataToMFCB(sendTcpData, packageLength);
		} else {
			Log.d("TcpSendData", "Have not registered.");
		}
	}

	/**
	 * isDeleteAll true picks onSendDeleteAllCommunityMsgCmd; msgId is left unset because that
	 * builder does not read it.
	 */
	public static synchronized void sendDeleteAllCommunityMsgCmd() {
		PPCommand cmd = new PPCommand.PPDeleteCommunityMsgCMD((short) 12289);
		((PPCommand.PPDeleteCommunityMsgCMD) cmd).isDeleteAll = true;
		Message msg = new Message();
		msg.what = 12289;
		msg.obj = cmd;
		handler.sendMessage(msg);

	}

	/**
	 * Builds a byte array for reading the selected community message.
	 *
	 * @param p command holding the message id
	 */
	private static synchronized void onSendReadOneCommunityMsgCmd(PPCommand p) {
		// Code 12290 (0x3002) with the message ID byte, a 41-byte frame.
		Log.d("TcpSendData", "onSendReadOneCommunityMsgCmd");
		PPCommand.PPReadOneCommunityMsgCMD cmd = (PPCommand.PPReadOneCommunityMsgCMD) p;
		Log.d("TcpSendData", "msgId" + cmd.msgId);
		if (Constant.isRegistered) {
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_READ_ONE_COMMUNITY_MESSAGE.");
			messageType = 12290;
			messageLength = (int) 1;
			packageLength = (short) (messageLength + 40);
			sendFrameHead(messageType, messageLength);
			sendTcpData[40] = cmd.msgId;
			sendDataToMFCB(sendTcpData, packageLength);
		} else {
			Log.d("TcpSendData", "Have not registered.");
		}
	}

	public static synchronized void sendReadOneCommunityMsgCmd(byte msgId) {
		PPCommand cmd = new PPCommand.PPReadOneCommunityMsgCMD((short) 12290);
		((PPCommand.PPReadOneCommunityMsgCMD) cmd).msgId = msgId;
		Message msg = new Message();
		msg.what = 12290;
		msg.obj = cmd;
		handler.sendMessage(msg);

	}

	/**
	 * Builds a byte array for querying the call-out options of the given call-out type.
	 *
	 * @param p command holding the call-out type
	 */
	private static synchronized void onSendQueryCallOutOptionsCmd(PPCommand p) {
		// Code 12294 (0x3006) with the call-out type byte.
		Log.d("TcpSendData", "onSendQueryCallOutOptionsCmd");
		PPCommand.PPQueryCallOutOptionsCMD cmd = (PPCommand.PPQueryCallOutOptionsCMD) p;
		Log.d("TcpSendData", "callOutType" + cmd.callOutType);
		if (Constant.isRegistered) {
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_QUERY_CALL_OUT_OPTIONS.");
			messageType = 12294;
			messageLength = (int) 1;
			packageLength = (short) (messageLength + 40);
			sendFrameHead(messageType, messageLength);
			sendTcpData[40] = cmd.callOutType;
			sendDataToMFCB(sendTcpData, packageLength);
		} else {
			Log.d("TcpSendData", "Have not registered.");
		}
	}

	public static synchronized void sendQueryCallOutOptionsCmd(byte callOutType) {
		PPCommand cmd = new PPCommand.PPQueryCallOutOptionsCMD((short) 12294);
		((PPCommand.PPQueryCallOutOptionsCMD) cmd).callOutType = callOutType;
		Message msg = new Message();
		msg.what = 12294;
		msg.obj = cmd;
		handler.sendMessage(msg);

	}
  
	/**
	 * Builds a byte array for setting the call-out option of the given call-out type.
	 *
	 * @param p command holding the call-out type and option
	 */
	private static synchronized void onSendSetCallOutOptionsCmd(PPCommand p) {
		// Code 12295 (0x3007): call-out type then option, two bytes.
		Log.d("TcpSendData", "onSendSetCallOutOptionsCmd");
		PPCommand.PPSetCallOutOptionsCMD cmd = (PPCommand.PPSetCallOutOptionsCMD) p;

		Log.d("TcpSendData", "callOutType" + cmd.callOutType);
		Log.d("TcpSendData", "callOutOption" + cmd.callOutOption);
		if (Constant.isRegistered) {
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_SET_CALL_OUT_OPTIONS.");
			messageType = 12295;
			messageLength = (int) 2;
			packageLength = (short) (messageLength + 40);
			sendFrameHead(messageType, messageLength);
			sendTcpData[40] = cmd.callOutType;
			sendTcpData[41] = cmd.callOutOption;
			sendDataToMFCB(sendTcpData, packageLength);
		} else {
			Log.d("TcpSendData", "Have not registered.");
		}
	}

	public static synchronized void sendSetCallOutOptionsCmd(byte callOutType, byte callOutOption) {
		PPCommand cmd = new PPCommand.PPSetCallOutOptionsCMD((short) 12295);
		((PPCommand.PPSetCallOutOptionsCMD) cmd).callOutType = callOutType;
		((PPCommand.PPSetCallOutOptionsCMD) cmd).callOutOption = callOutOption;
		Message msg = new Message();
		msg.what = 12295;
		msg.obj = cmd;
		handler.sendMessage(msg);
	}

	/**
	 * Builds a byte array for querying the call-out numbers; the call-out type is only logged.
	 *
	 * @param p command holding the call-out type
	 */
	private static synchronized void onSendQueryCallOutNumCmd(PPCommand p) {
		// Head-only request, code 12296 (0x3008).
		Log.d("TcpSendData", "onSendQueryCallOutNumCmd");
		PPCommand.PPQueryCallOutNumCMD cmd = (PPCommand.PPQueryCallOutNumCMD) p;
		Log.d("TcpSendData", "callOutType" + cmd.callOutType);
		if (Constant.isRegistered) {
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_QUERY_CALL_OUT_NUMBER.");
			messageType = 12296;
			messageLength = (int) 0;
			packageLength = (short) (messageLength + 40);
			sendFrameHead(messageType, messageLength);
			sendDataToMFCB(sendTcpData, packageLength);
		} else {
			Log.d("TcpSendData", "Have not registered.");
		}
	}

	public static synchronized void sendQueryCallOutNumCmd(byte callOutType) {
		PPCommand cmd = new PPCommand.PPQueryCallOutNumCMD((short) 12296);
		((PPCommand.PPQueryCallOutNumCMD) cmd).callOutType = callOutType;
		Message msg = new Message();
		msg.what = 12296;
		msg.obj = cmd;
		handler.sendMessage(msg);

	}

	private static synchronized void onSendSetCallOutNumCmd(PPCommand p) {
		// Code 12297 (0x3009): call-out type, index, then the length-prefixed number text.
		Log.d("TcpSendData", "onSendSetCallOutNumCmd");

		PPCommand.PPSetCallOutNumCMD cmd = (PPCommand.PPSetCallOutNumCMD) p;
		Log.d("TcpSendData", "callOutType" + cmd.callOutType);
		Log.d("TcpSendData", "callOutNum" + cmd.callOutNum);
		Log.d("TcpSendData", "index" + cmd.index);

		if (Constant.isRegistered) {
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_SET_CALL_OUTER_NUMBER.");
			byte[] bCallOutNum = DataConversion.StringToUTF8Byte(cmd.callOutNum);
			// The number is written at 42 onward before the head; type and index fill 40 and 41
			// afterwards.
			sendTcpData[42] = (byte) bCallOutNum.length;
			for (byte i = 0; i < bCallOutNum.length; i++) {
				sendTcpData[i + 43] = bCallOutNum[i];
			}
			messageType = 12297;
			// Two fixed bytes, the length byte and the digits: "5551234" gives 7 + 3 = 10 payload
			// bytes and a 50-byte frame.
			messageLength = (int) (bCallOutNum.length + 3);
			packageLength = (short) (messageLength + 40);
			sendFrameHead(messageType, messageLength);
			sendTcpData[40] = cmd.callOutType;
			sendTcpData[41] = cmd.index;
			sendDataToMFCB(sendTcpData, packageLength);
		} else {
			Log.d("TcpSendData", "Have not registered.");
		}
	}

	public static synchronized void sendSetCallOutNumCmd(byte callOutType, byte index, String callOutNum) {
		PPCommand cmd = new PPCommand.PPSetCallOutNumCMD((short) 12297);
		((PPCommand.PPSetCallOutNumCMD) cmd).callOutType = callOutType;
		((PPCommand.PPSetCallOutNumCMD) cmd).callOutNum = callOutNum;
		((PPCommand.PPSetCallOutNumCMD) cmd).index = index;

		Message msg = new Message();
		msg.what = 12297;
		msg.obj = cmd;
		handler.sendMessage(msg);
	}






	/**
	 * 发送查询拨号方案命令
	 */
	private static synchronized void onSendQueryDialPlanCmd(PPCommand cmd) {
		// Head-only request, code 12293 (0x3005).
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
		// Head-only request, code 12291 (0x3003).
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
		// Code 12292 (0x3004) with a fixed 21-byte payload holding the UTF-8 BOD number followed
		// by zero bytes.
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
			// For "12345" the text fills 40 to 44 and 16 zero bytes fill 45 to 60. A number longer
			// than 21 bytes makes the array size negative, so NegativeArraySizeException is thrown
			// and nothing is sent.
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
		// Code 4130 (0x1022): door ID then volume byte.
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
		// Code 4131 (0x1023) with the door ID byte.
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
		// Head-only event with code 0x901A, written as the short -28646.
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
		// The negative literal is the short form of 0x901A and matches the handler case -28646.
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
		// Code 12304 (0x3010): repair item, six time bytes copied as given, then the
		// length-prefixed UTF-8 description.
		System.out.println("onSendRepairOrderCmd");
		PPCommand.PPRepairOrderMsgCMD repairOrderMsgCmd = (PPCommand.PPRepairOrderMsgCMD)cmd;

		System.out.println("repairItem = " + (int) repairOrderMsgCmd.repairItem);

		if(Constant.isRegistered) {//已经注册
			System.out.println("Send CMD_IDP_TO_MFCB_DEVICE_MAINTENANCE.");
			//编码
			byte[] bDescription = DataConversion.StringToUTF8Byte(repairOrderMsgCmd.description);

			messageType = 12304;
			// One item byte, six time bytes, one length byte and the text: a 20-byte description
			// gives 28 payload bytes and a 68-byte frame.
			messageLength = 1 + 6 + 1 + bDescription.length;
			packageLength = (short)(messageLength + 40);

			sendFrameHead(messageType, messageLength);

			sendTcpData[40] = repairOrderMsgCmd.repairItem;
			// time must have at least six elements, or the copy throws
			// ArrayIndexOutOfBoundsException.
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
		// Head-only request, code 12309 (0x3015); the command object is not read.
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
		// Head-only request, code 12306 (0x3012).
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
		// The object is created with 12306, but msg.what 12309 is what selects
		// onSendRequestPublicFacilitiesLatestCmd, so the frame carries 12309.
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
		// Code 12307 (0x3013), nine bytes all taken from the TcpProcessAcceptedData facility
		// tables: facility index, year as two big-endian bytes, month, day, start hour and minute,
		// end hour and minute.
		System.out.println("onSendAppointPublicFacilitiesCmd");
		PPCommand.PPAppointPublicFacilitiesMsgCMD appointmentCmd = (PPCommand.PPAppointPublicFacilitiesMsgCMD)cmd;

		if(Constant.isRegistered) {//已经注册
			System.out.println("Send CMD_IDP_TO_MFCB_FACILITIES_APPOINTMENT.");
			messageType = 12307;

			// index1 picks the facility entry, index2 the date entry and index3 the time range
			// within it; all three must be in range of tables filled before this runs.
			sendTcpData[40] = TcpProcessAcceptedData.publicEquipmentIndex[appointmentCmd.index1];
			// The year is split high byte first, like the other 16-bit values in this class.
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

	/**
	 * c1, c2 and c3 are stored as index1 to index3 and only dereferenced on the handler thread, so
	 * the tables must still hold those entries when the message is processed.
	 */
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
		// Head-only request, code 12305 (0x3011).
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
		// Head-only request, code 12308 (0x3014).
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
		// Event with code 0x9018 (-28648) whose payload is exactly the bytes returned by
		// ZwaveDataProcess.cmdGetSceneInfo, copied right after the head.
		Log.d("TcpSendData","onSendGetSceneInfoEvtCmd");
		PPCommand.PPZWaveCMD cmd1 = (PPCommand.PPZWaveCMD) cmd;

		if(Constant.isRegistered) {//已经注册
			Log.d("TcpSendData", "Send EVT_IDP_TO_MFCB_ZWAVE_COMMAND.");
			messageType = -28648;
			byte[] zwavecmd = ZwaveDataProcess.cmdGetSceneInfo();
			// arraycopy throws IndexOutOfBoundsException if the returned array is longer than 472
			// bytes, the room left after the head in the 512-byte buffer.
			System.arraycopy(zwavecmd, 0, sendTcpData, 40, zwavecmd.length);
			// messageLength follows the returned array, so the frame is 40 plus its length.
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
		// zaveCmdType 5 selects this builder inside the -28648 case; seven requests share that
		// code.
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
		// The same -28648 event, with the payload from ZwaveDataProcess.cmdGetDeviceFaultStatus
		// for the stored deviceId.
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
		// zaveCmdType 6 selects the fault-status builder.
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
		// The same -28648 event, with the payload from ZwaveDataProcess.cmdGetProfileInfo.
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
		// zaveCmdType 4 selects the profile-info builder.
		queryDoorSpeakerCmd.zaveCmdType = 4;

		Message msg = new Message();
		msg.what = -28648;
		msg.obj = queryDoorSpeakerCmd;

		handler.sendMessage(msg);
	}

	/*
 * Builds command frames for the MFCB over TCP, queues them through the handler,
 * and sends them out.
 */


    // Buffers the outgoing data.





    /**
     * @param cmd PPcmd包含要发送的信息的类
     */
    private static synchronized void onSendGetDevicesBySceneEvt(PPCommand cmd) {
        // The same -28648 event; the scene ID is narrowed back to a byte for
        // ZwaveDataProcess.cmdGetDevicesByScene.
        int sceneId = 0;
        int messagePos = 0;
        Log.d("TcpSendData", "onSendGetDevicesBySceneEvt");
        PPCommand.PPZWaveCMD queryDoorSpeakerCmd = (PPCommand.PPZWaveCMD) cmd;

        Log.d("TcpSendData", "sceneId = " + queryDoorSpeakerCmd.sceneId);
        sceneId = queryDoorSpeakerCmd.sceneId;

        if (Constant.isRegistered) {

            Log.d("TcpSendData", "Send EVT_IDP_TO_MFCB_ZWAVE_COMMAND.");
            // (short) 0x9018 is -28648, the same code the other ZwaveDataProcess builders write as
            // a literal.
            messageType = (short) 0x9018; // 类型
            messagePos = 40; // 报文头的长度
            byte[] zwavecmd = ZwaveDataProcess.cmdGetDevicesByScene((byte) sceneId);
            System.arraycopy(zwavecmd, 0, sendTcpData, messagePos, zwavecmd.length);

            messageLength = zwavecmd.length;
            packageLength = (short) (messageLength + 40);// 发送数据的总长度

            sendFrameHead(messageType, messageLength);
            sendDataToMFCB(sendTcpData, packageLength);
        } else {
            Log.d("TcpSendData", "Have not registered.");
        }
    }

    public static synchronized void sendGetDevicesBySceneEvt(byte sceneId) {
        PPCommand.PPZWaveCMD queryDoorSpeakerCmd = new PPCommand.PPZWaveCMD((short) 0x9018);

        queryDoorSpeakerCmd.sceneId = sceneId;
        // zaveCmdType 3 selects this builder; msg.what (short) 0x9018 equals the -28648 case.
        queryDoorSpeakerCmd.zaveCmdType = 3;

        Message msg = new Message();
        msg.what = (short) 0x9018;
        msg.obj = queryDoorSpeakerCmd;
        handler.sendMessage(msg);
    }

    /**
     * @param cmd PPcmd包含要发送的信息的类
     */
    private static synchronized void onSendGetDevicesByTypeEvt(PPCommand cmd) {
        // As the scene variant, but the payload comes from ZwaveDataProcess.cmdGetDevicesByType
        // for typeId.
        int typeId = 0;
        int messagePos = 0;
        Log.d("TcpSendData", "onSendGetDevicesByTypeEvt");
        PPCommand.PPZWaveCMD queryDoorSpeakerCmd = (PPCommand.PPZWaveCMD) cmd;

        Log.d("TcpSendData", "typeId = " + queryDoorSpeakerCmd.typeId);
        typeId = queryDoorSpeakerCmd.typeId;

        if (Constant.isRegistered) {

            Log.d("TcpSendData", "Send EVT_IDP_TO_MFCB_ZWAVE_COMMAND.");
            messageType = (short) 0x9018; // 类型
            messagePos = 40; // 报文头的长度
            byte[] zwavecmd = ZwaveDataProcess.cmdGetDevicesByType((byte) typeId);
            System.arraycopy(zwavecmd, 0, sendTcpData, messagePos, zwavecmd.length);

            messageLength = zwavecmd.length;
            packageLength = (short) (messageLength + 40);// 发送数据的总长度

            sendFrameHead(messageType, messageLength);
            sendDataToMFCB(sendTcpData, packageLength);
        } else {
            Log.d("TcpSendData", "Have not registered.");
        }
    }

    public static synchronized void sendGetDevicesByTypeEvt(byte typeId) {
        PPCommand.PPZWaveCMD queryDoorSpeakerCmd = new PPCommand.PPZWaveCMD((short) 0x9018);

        queryDoorSpeakerCmd.typeId = typeId;
        // zaveCmdType 2 selects the by-type builder.
        queryDoorSpeakerCmd.zaveCmdType = 2;

        Message msg = new Message();
        msg.what = (short) 0x9018;
        msg.obj = queryDoorSpeakerCmd;
        handler.sendMessage(msg);
    }

    /**
     * @param cmd PPcmd包含要发送的信息的类
     */
    private static synchronized void onSendSetCmdEvtCmd(PPCommand cmd) {
        // The same -28648 event; deviceId and commandValue are UTF-8 encoded and passed to
        // ZwaveDataProcess.evtSetCmd, whose returned bytes form the whole payload.
        String deviceId = "";
        String commandValue = "";
        int messagePos = 0;
        Log.d("TcpSendData", "onSendSetCmdEvtCmd");
        PPCommand.PPZWaveCMD queryDoorSpeakerCmd = (PPCommand.PPZWaveCMD) cmd;

        Log.d("TcpSendData", "deviceId = " + queryDoorSpeakerCmd.deviceId);
        deviceId = queryDoorSpeakerCmd.deviceId;

        Log.d("TcpSendData", "commandValue = " + queryDoorSpeakerCmd.commandValue);
        commandValue = queryDoorSpeakerCmd.commandValue;

        if (Constant.isRegistered) {

            Log.d("TcpSendData", "Send EVT_IDP_TO_MFCB_ZWAVE_COMMAND.");

            messageType = (short) 0x9018; // type

            messagePos = 40; // 报文头的长度

            byte[] mdeviceId = DataConversion.StringToUTF8Byte(deviceId);
            byte[] mcommandValue = DataConversion.StringToUTF8Byte(commandValue);
            byte[] zwavecmd = ZwaveDataProcess.evtSetCmd(mdeviceId, mcommandValue);
            System.arraycopy(zwavecmd, 0, sendTcpData, messagePos, zwavecmd.length);

            messageLength = zwavecmd.length;
            packageLength = (short) (messageLength + 40);// 发送数据的总长度

            sendFrameHead(messageType, messageLength);
            sendDataToMFCB(sendTcpData, packageLength);
        } else {
            Log.d("TcpSendData", "Have not registered.");
        }
    }

    public static synchronized void sendSetCmdEvt(String deviceId, String commandValue) {
        Log.d("TcpSendData", "sendSetCmdEvt deviceId = " + deviceId + ",commandValue = " + commandValue);

        PPCommand.PPZWaveCMD queryDoorSpeakerCmd = new PPCommand.PPZWaveCMD((short) 0x9018);
        queryDoorSpeakerCmd.deviceId = deviceId;
        queryDoorSpeakerCmd.commandValue = commandValue;
        // zaveCmdType 1 selects onSendSetCmdEvtCmd.
        queryDoorSpeakerCmd.zaveCmdType = 1;
        Message msg = new Message();
        msg.what = (short) 0x9018;
        msg.obj = queryDoorSpeakerCmd;
        handler.sendMessage(msg);
    }

    /**
     * @param cmd PPcmd包含要发送的信息的类
     */
    private static synchronized void onSendApplyProfileEvtCmd(PPCommand cmd) {
        // The same -28648 event with the payload from ZwaveDataProcess.evtApplyProfile for the
        // given profile.
        int profileId = 0;
        int messagePos = 0;
        Log.d("TcpSendData", "onSendApplyProfileEvtCmd");
        PPCommand.PPZWaveCMD queryDoorSpeakerCmd = (PPCommand.PPZWaveCMD) cmd;

        Log.d("TcpSendData", "profileId = " + queryDoorSpeakerCmd.profileId);
        profileId = queryDoorSpeakerCmd.profileId;

        Log.d("TcpSendData", "onSendApplyProfileEvtCmd");
        if (Constant.isRegistered) {

            Log.d("TcpSendData", "Send EVT_IDP_TO_MFCB_ZWAVE_COMMAND.");
            messageType = (short) 0x9018; // 类型

            messagePos = 40; // 报文头的长度
            byte[] zwavecmd = ZwaveDataProcess.evtApplyProfile((byte) profileId);
            System.arraycopy(zwavecmd, 0, sendTcpData, messagePos, zwavecmd.length);

            messageLength = zwavecmd.length;
            packageLength = (short) (messageLength + 40);// 发送数据的总长度

            sendFrameHead(messageType, messageLength);
            sendDataToMFCB(sendTcpData, packageLength);
        } else {
            Log.d("TcpSendData", "Have not registered.");
        }
    }

    public static synchronized void sendApplyProfileEvt(byte profileId) {
        PPCommand.PPZWaveCMD queryDoorSpeakerCmd = new PPCommand.PPZWaveCMD((short) 0x9018);
        queryDoorSpeakerCmd.profileId = profileId;
        // zaveCmdType 0 selects this builder.
        queryDoorSpeakerCmd.zaveCmdType = 0;
        Message msg = new Message();
        msg.what = (short) 0x9018;
        msg.obj = queryDoorSpeakerCmd;
        handler.sendMessage(msg);
    }

    /**
     * @param cmd PPcmd包含要发送的信息的类
     */
    private static synchronized void onSendQueryCurrentSceneCmd(PPCommand cmd) {
        // Head-only request, code 4102 (0x1006); it reuses the security-mode command type, but the
        // handler reaches it only through msg.what 4102.
        Log.d("TcpSendData", "onSendQueryCurrentSceneCmd");

        PPCommand.PPQueryCurrentSecurityModeCMD queryCmd = (PPCommand.PPQueryCurrentSecurityModeCMD) cmd;

        if (Constant.isRegistered) {

            Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_QUERY_CURRENT_SCENE.");
            messageType = (short) 0x1006; // 类型
            messageLength = 0;
            packageLength = (short) (messageLength + 40);// 发送数据的总长度

            sendFrameHead(messageType, messageLength);
            sendDataToMFCB(sendTcpData, packageLength);

        } else {
            Log.d("TcpSendData", "Have not registered.");
        }
    }

    public static synchronized void sendQueryCurrentSceneCmd() {
        PPCommand.PPQueryCurrentSecurityModeCMD queryDoorSpeakerCmd = new PPCommand.PPQueryCurrentSecurityModeCMD((short) 0x1006);
        Message msg = new Message();
        msg.what = 0x1006;
        msg.obj = queryDoorSpeakerCmd;
        handler.sendMessage(msg);
    }

    /**
     * @param cmd PPcmd包含要发送的信息的类
     */
    private static synchronized void onSendQuerySGPListCmd(PPCommand cmd) {
        // Head-only request, code 12298 (0x300A).
        Log.d("TcpSendData", "onSendQuerySGPListCmd");

        PPCommand.PPQuerySGPListCMD queryCmd = (PPCommand.PPQuerySGPListCMD) cmd;

        if (Constant.isRegistered) {

            Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_QUERY_SGP_LIST.");

            messageType = (short) 0x300A; // 类型
            messageLength = 0;
            packageLength = (short) (messageLength + 40);// 发送数据的总长度

            sendFrameHead(messageType, messageLength);
            sendDataToMFCB(sendTcpData, packageLength);
        } else {
            Log.d("TcpSendData", "Have not registered.");
        }
    }

    public static synchronized void sendQuerySGPListCmd() {
        PPCommand.PPQuerySGPListCMD queryDoorSpeakerCmd = new PPCommand.PPQuerySGPListCMD((short) 0x300A);
        Message msg = new Message();
        msg.what = 0x300A;
        msg.obj = queryDoorSpeakerCmd;
        handler.sendMessage(msg);
    }

    /**
     * @param cmd PPcmd包含要发送的信息的类
     */
    private static synchronized void onSendSetSceneInfoCmd(PPCommand cmd) {
        // Code 4103 (0x1007): a count byte, then one record per scene taken from the
        // TcpProcessAcceptedData scene tables: ID, name length, name, status, linked profile ID.
        byte sceneNumber = 0;
        int messagePos = 0;
        Log.d("TcpSendData", "onSendSetSceneInfoCmd");
        PPCommand.PPSetSceneInfoCMD queryDoorSpeakerCmd = (PPCommand.PPSetSceneInfoCMD) cmd;

        Log.d("TcpSendData", "sceneNumber = " + queryDoorSpeakerCmd.sceneNumber);
        sceneNumber = queryDoorSpeakerCmd.sceneNumber;
        if (Constant.isRegistered) {

            Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_SET_SCENE_INFO.");
            messageType = (short) 0x1007; // 类型

            messagePos = 40; // 报文头的长度

            sendTcpData[messagePos] = sceneNumber; // 场景数量
            messagePos++;

            // Only the first sceneNumber entries of each table are sent, so the tables must hold
            // at least that many; a count of 0 sends the single count byte.
            for (int k = 0; k < sceneNumber; k++)
            {
                sendTcpData[messagePos] = TcpProcessAcceptedData.sceneIDs[k]; // 场景ID
                messagePos++;

                sendTcpData[messagePos] = TcpProcessAcceptedData.sceneNameLength[k]; // 场景名称的长度
                messagePos++;

                for (int m = 0; m < TcpProcessAcceptedData.sceneNameLength[k]; m++) { // 场景名称
                    sendTcpData[messagePos] = TcpProcessAcceptedData.sceneName[k][m];
                    messagePos++;
                }

                sendTcpData[messagePos] = TcpProcessAcceptedData.sceneStatus[k]; // 场景状态
                messagePos++;

                sendTcpData[messagePos] = TcpProcessAcceptedData.linkageProfileID[k]; // profile ID
                messagePos++;
            }

            // One scene with a 4-byte name ends at messagePos 49: count, ID, length, four name
            // bytes, status and profile make 9 payload bytes.
            messageLength = (short) (messagePos - 40);
            packageLength = (short) (messageLength + 40);// 发送数据的总长度

            sendFrameHead(messageType, messageLength);
            sendDataToMFCB(sendTcpData, packageLength);

        } else {
            Log.d("TcpSendData", "Have not registered.");
        }
    }

    public static synchronized void sendSetSceneInfoCmd(byte sceneNumber) {
        PPCommand.PPSetSceneInfoCMD queryDoorSpeakerCmd = new PPCommand.PPSetSceneInfoCMD((short) 0x1007);
        queryDoorSpeakerCmd.sceneNumber = sceneNumber;
        Message msg = new Message();
        msg.what = 0x1007;
        queryDoorSpeakerCmd.sceneNumber = sceneNumber;
        msg.obj = queryDoorSpeakerCmd;
        handler.sendMessage(msg);
    }

    /**
     * @param cmd PPcmd包含要发送的信息的类
     */
    private static synchronized void onSendQueryBodDoorStatusCmd(PPCommand cmd) {
        // Code 12301 (0x300D) with the same 21-byte zero-padded BOD number as onSendOpenBodCmd; a
        // number over 21 bytes throws NegativeArraySizeException at the padding array.
        Log.d("TcpSendData", "onSendQueryBodDoorStatusCmd");

        PPCommand.PPQueryBodDoorStatusCMD queryDoorSpeakerCmd = (PPCommand.PPQueryBodDoorStatusCMD) cmd;

        Log.d("TcpSendData", "bodNumber = " + queryDoorSpeakerCmd.bodNumber);

        if (Constant.isRegistered) {

            Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_QUERY_BOD_DOOR_STATUS.");
            messageType = (short) 0x300D; // 类型

            // The number is zero-padded to 21 bytes.
            byte[] bbodNum = DataConversion.StringToUTF8Byte(queryDoorSpeakerCmd.bodNumber);
            System.arraycopy(bbodNum, 0, sendTcpData, 40, bbodNum.length);
            byte[] temp = new byte[21 - bbodNum.length];
            System.arraycopy(temp, 0, sendTcpData, 40 + bbodNum.length, 21 - bbodNum.length);

            messageLength = 21;
            packageLength = (short) (messageLength + 40);// 发送数据的总长度

            sendFrameHead(messageType, messageLength);
            sendDataToMFCB(sendTcpData, packageLength);
        } else {
            Log.d("TcpSendData", "Have not registered.");
        }
    }

    public static synchronized void sendQueryBodDoorStatus(String bodNumber) {
        PPCommand.PPQueryBodDoorStatusCMD queryDoorSpeakerCmd = new PPCommand.PPQueryBodDoorStatusCMD((short) 0x300D);
        queryDoorSpeakerCmd.bodNumber = bodNumber;
        Message msg = new Message();
        msg.what = 0x300D;
        msg.obj = queryDoorSpeakerCmd;
        handler.sendMessage(msg);
    }

    /**
     * 发送命令帧头
     *
     * @param messageType   命令类型
     * @param messageLength 命令长度
     */
    public static void sendFrameHead(short messageType, int messageLength) {
        // Fills the 40-byte head in place: bytes 0 and 1 fixed, 2 and 3 the phone number, 4 to 9
        // the MAC through getNewMac, 10 a device type byte, 34 and 35 the code, 36 to 39 the
        // payload length. No method in this class writes bytes 11 to 33, so here they keep the
        // array's initial zeros. It is public and not synchronized, and reads the shared
        // iNewPhoneNumber and mac fields.
        sendTcpData[0] = (byte) 0x00;
        sendTcpData[1] = (byte) 0x03; // 消息头标

        // iNewPhoneNumber goes high byte first; it is 0 until a register frame has been built.
        sendTcpData[2] = (byte) ((iNewPhoneNumber & 0xFF00) >> 8);
        sendTcpData[3] = (byte) (iNewPhoneNumber & 0x00FF);
        // getNewMac re-parses the mac text on every frame; with a null or empty mac it leaves
        // bytes 4 to 9 as they were.
        getNewMac();
        // Byte 10 is set to 0 whatever Constant.ISM5000 holds.
        if (Constant.ISM5000) {
            sendTcpData[10] = (byte) 0x00; // 设备类型
        } else {
            sendTcpData[10] = (byte) 0x00;
        }

        // 消息类型
        sendTcpData[34] = (byte) ((messageType & 0xFF00) >> 8);
        // With the line above, the code goes high byte first: 4096 becomes 0x10, 0x00, and -28648
        // (0x9018) becomes 0x90, 0x18.
        sendTcpData[35] = (byte) (messageType & 0x00FF);

        // 当前帧信息的长度
        sendTcpData[36] = (byte) ((messageLength & 0xFF000000) >> 24);
        // With byte 36 above, the length is big-endian over four bytes: 23 gives 0x00, 0x00, 0x00,
        // 0x17.
        sendTcpData[37] = (byte) ((messageLength & 0x00FF0000) >> 16);
        sendTcpData[38] = (byte) ((messageLength & 0x0000FF00) >> 8);
        sendTcpData[39] = (byte) (messageLength & 0x000000FF);
    }

    /**
     * @param cmd PPcmd包含要发送的信息的类
     */
    private static synchronized void onSendQueryAlarmParametersCmd(PPCommand cmd) {
        // Code 4133 (0x1025) with the timeType byte.
        Log.d("TcpSendData", "onSendQueryAlarmParametersCmd");

        PPCommand.PPQueryAlarmParametersCMD queryDoorSpeakerCmd = (PPCommand.PPQueryAlarmParametersCMD) cmd;

        Log.d("TcpSendData", "timeType = " + queryDoorSpeakerCmd.timeType);

        if (Constant.isRegistered) {
            Log.d("TcpSendData", "Send sendQueryAlarmParametersCmd.");
            messageType = 0x1025; // 类型
            messageLength = 1;
            packageLength = (short) (messageLength + 40);// 发送数据的总长度

            sendFrameHead(messageType, messageLength);
            sendTcpData[40] = queryDoorSpeakerCmd.timeType;
            sendDataToMFCB(sendTcpData, packageLength);
        } else {
            Log.d("TcpSendData", "Have not registered.");
        }
    }

    public static synchronized void sendQueryAlarmParametersCmd(byte timeType) {
        PPCommand.PPQueryAlarmParametersCMD queryDoorSpeakerCmd = new PPCommand.PPQueryAlarmParametersCMD((short) 0x1025);
        queryDoorSpeakerCmd.timeType = timeType;
        Message msg = new Message();
        msg.what = 0x1025;
        msg.obj = queryDoorSpeakerCmd;
        handler.sendMessage(msg);
    }

    /**
     * @param cmd PPcmd
     */
    private static synchronized void onSendUpgradeStateReportCmd(PPCommand cmd) {
        // Reports an upgrade result with code 0x900F (-28657), even when not registered. Ten
        // payload bytes: 0x01, 0x05, the six MAC bytes, the success flag and the failure reason.
        Log.d("TcpSendData", "onSendUpgradeStateReportCmd");

        PPCommand.PPUpgradeStateReportCMD queryDoorSpeakerCmd = (PPCommand.PPUpgradeStateReportCMD) cmd;

        Log.d("TcpSendData", "isUpgradeSuccess = " + queryDoorSpeakerCmd.isUpgradeSuccess);
        Log.d("TcpSendData", "upgradeFailedReason = " + queryDoorSpeakerCmd.upgradeFailedReason);

        messageType = (short) 0x900F; // 类型
        messageLength = 10;
        packageLength = (short) (messageLength + 40);// 发送数据的总长度

        sendFrameHead(messageType, messageLength);
        sendTcpData[40] = 0x01; // 升级类型
        sendTcpData[40 + 1] = 0x05; // 升级工种
        // The MAC is copied from head bytes 4 to 9, which sendFrameHead refreshed through
        // getNewMac just above; moving this copy before that call would copy bytes left by an
        // earlier frame.
        sendTcpData[40 + 2] = sendTcpData[4];
        sendTcpData[40 + 3] = sendTcpData[5];
        sendTcpData[40 + 4] = sendTcpData[6];
        sendTcpData[40 + 5] = sendTcpData[7];
        sendTcpData[40 + 6] = sendTcpData[8];
        sendTcpData[40 + 7] = sendTcpData[9];
        sendTcpData[40 + 8] = queryDoorSpeakerCmd.isUpgradeSuccess; // 结果
        sendTcpData[40 + 9] = queryDoorSpeakerCmd.upgradeFailedReason; // 失败原因
        sendDataToMFCB(sendTcpData, packageLength);
    }

    public static synchronized void sendUpgradeStateReportCmd(byte isUpgradeSuccess, byte upgradeFailedReason) {
        Log.d("TcpSendData", "  IN  sendUpgradeStateReportCmd    ");
        PPCommand.PPUpgradeStateReportCMD queryDoorSpeakerCmd = new PPCommand.PPUpgradeStateReportCMD((short) 0x900F);
        queryDoorSpeakerCmd.isUpgradeSuccess = isUpgradeSuccess;
        queryDoorSpeakerCmd.upgradeFailedReason = upgradeFailedReason;
        Message msg = new Message();
        msg.what = (short) 0x900F;
        msg.obj = queryDoorSpeakerCmd;
        handler.sendMessage(msg);
    }

    private static synchronized void onSendGetLinkageDICmd(PPCommand cmd) {

        // Head-only request, code 4108 (0x100C).
        Log.d("TcpSendData", "onSendGetLinkageDICmd");

        PPCommand.PPGetLinkageDICMD dicmd = (PPCommand.PPGetLinkageDICMD) cmd;

        if (Constant.isRegistered) {

            Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_GET_LINKAGE_DI.");
            messageType = 0x100c; // 类型
            messageLength = 0;
            packageLength = (short) (messageLength + 40);// 发送数据的总长度

            sendFrameHead(messageType, messageLength);
            sendDataToMFCB(sendTcpData, packageLength);
        } else {
            Log.d("TcpSendData", "Have not registered.");
        }
    }

    public static synchronized void sendGetLinkageDICmd() {
        PPCommand.PPGetLinkageDICMD queryDoorSpeakerCmd = new PPCommand.PPGetLinkageDICMD((short) 0x100c);
        Message msg = new Message();
        msg.what = 0x100c;
        msg.obj = queryDoorSpeakerCmd;
        handler.sendMessage(msg);
    }

    private static synchronized void onSendGetSipProxyPortCmd(PPCommand cmd) {
        // Head-only request, code 4136 (0x1028), sent without a registration check.
        Log.d("TcpSendData", "onSendGetSipProxyPortCmd");

        PPCommand.PPGetSipProxyPortCMD queryCmd = (PPCommand.PPGetSipProxyPortCMD) cmd;

        Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_SIP_REGISTER_PORT.");
        messageType = (short) 0x1028; // 类型
        messageLength = 0;
        packageLength = (short) (messageLength + 40);// 发送数据的总长度

        sendFrameHead(messageType, messageLength);
        sendDataToMFCB(sendTcpData, packageLength);
    }

    public static synchronized void sendGetSipProxyPortCmd() {
        PPCommand.PPGetSipProxyPortCMD getSipProxyPortCmd = new PPCommand.PPGetSipProxyPortCMD((short) 0x1028);
        Message msg = new Message();
        msg.what = 0x1028;
        msg.obj = getSipProxyPortCmd;
        handler.sendMessage(msg);
    }

    private static synchronized void onSendAutoDetectCameraCmd(PPCommand cmd) {
        int messagePos = 0;
        // Code 4139 (0x102B) with the operation byte, sent without a registration check.
        Log.d("TcpSendData", "onSendAutoDetectCameraCmd");
        PPCommand.PPAutoDetectCameraCMD getSipProxyPortCmd = (PPCommand.PPAutoDetectCameraCMD) cmd;
        Log.d("TcpSendData", "operation = " + getSipProxyPortCmd.operation);

        messagePos = 40;
        sendTcpData[messagePos] = getSipProxyPortCmd.operation;

        messageType = (short) 0x102B; // 类型
        messageLength = 1;
        packageLength = (short) (messageLength + 40);// 发送数据的总长度

        sendFrameHead(messageType, messageLength);
        sendDataToMFCB(sendTcpData, packageLength);
    }

    public static synchronized void sendAutoDetectCameraCmd(byte operation) {
        PPCommand.PPAutoDetectCameraCMD getSipProxyPortCmd = new PPCommand.PPAutoDetectCameraCMD((short) 0x102B);
        getSipProxyPortCmd.operation = operation;
        Message msg = new Message();
        // 0x102b equals 4139, the handler case for this builder.
        msg.what = 0x102b;
        msg.obj = getSipProxyPortCmd;
        handler.sendMessage(msg);
    }


    private static synchronized void onSendGetCameraVideoCmd(PPCommand cmd) {
        // Code 4138 (0x102A): camera type, then length-prefixed IP, port, user and password.
        Log.d("TcpSendData", "onSendGetCameraVideoCmd");
        PPCommand.PPGetCameraVideoCMD getCameraVideoCmd = (PPCommand.PPGetCameraVideoCMD)cmd;
        Log.d("TcpSendData", "camAuthName = " + getCameraVideoCmd.camAuthName);
        Log.d("TcpSendData", "camAuthPwd = ***");
        Log.d("TcpSendData", "camIP = " + getCameraVideoCmd.camIP);
        Log.d("TcpSendData", "camPort = " + getCameraVideoCmd.camPort);
        Log.d("TcpSendData", "camType = " + getCameraVideoCmd.camType);
        if (Constant.isRegistered) {
            Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_GET_CAMERA_VIDEO.");
            // payload starts right after the 40-byte frame head
            int offset = 40;
            //Camera Type
            sendTcpData[offset++] = getCameraVideoCmd.camType;
            //Camera IP
            byte[] bCameraIp = DataConversion.StringToUTF8Byte(getCameraVideoCmd.camIP);
            sendTcpData[offset++] = (byte) bCameraIp.length;
            for (byte i = 0; i < bCameraIp.length; i++) {
                sendTcpData[offset++] = bCameraIp[i];
            }
            //Camera Port
            byte[] bCameraPort = DataConversion.StringToUTF8Byte(getCameraVideoCmd.camPort);
            sendTcpData[offset++] = (byte) bCameraPort.length;
            for (byte i = 0; i < bCameraPort.length; i++) {
                sendTcpData[offset++] = bCameraPort[i];
            }
            //Camera Authentication Name
            byte[] bCameraAuthenticationName = DataConversion.StringToUTF8Byte(getCameraVideoCmd.camAuthName);
            sendTcpData[offset++] = (byte) bCameraAuthenticationName.length;
            for (byte i = 0; i < bCameraAuthenticationName.length; i++) {
                sendTcpData[offset++] = bCameraAuthenticationName[i];
            }
            //Camera Authentication PWD
            byte[] bCameraAuthenticationPWD = DataConversion.StringToUTF8Byte(getCameraVideoCmd.camAuthPwd);
            sendTcpData[offset++] = (byte) bCameraAuthenticationPWD.length;
            for (byte i = 0; i < bCameraAuthenticationPWD.length; i++) {
                sendTcpData[offset++] = bCameraAuthenticationPWD[i];
            }
            // A camType of -1 (0xFF) swaps the code for -28608 (0x9040), the stop-video event,
            // keeping the same payload; every other type sends 4138.
            if (getCameraVideoCmd.camType == (byte)-1) {
                messageType = (short) -28608;
            } else {
                messageType = 4138;
            }
            // Five fixed bytes, the type and four length bytes, plus the texts: IP 8, port 4, user
            // 5 and password 6 give 28 payload bytes and a 68-byte frame.
            messageLength = bCameraIp.length + 5 + bCameraPort.length + bCameraAuthenticationName.length + bCameraAuthenticationPWD.length;
            packageLength = (short) (40 + messageLength);
            sendFrameHead(messageType, messageLength);
            sendDataToMFCB(sendTcpData, packageLength);
        } else {
            Log.d("TcpSendData", "Have not registered.");
        }
    }

    public static synchronized void sendGetCameraVideo(byte camType, String camIP, String camPort, String camAuthName, String camAuthPwd) {
        // msg.what is always 4138 here, so a camType of -1 still reaches onSendGetCameraVideoCmd
        // and only the frame code changes.
        short cmd = 4138;
        Log.d("TcpSendData", "sendGetCameraVideo cmd = " + cmd);
        PPCommand.PPGetCameraVideoCMD getCameraVideoCmd = new PPCommand.PPGetCameraVideoCMD(cmd);
        getCameraVideoCmd.camType = camType;
        getCameraVideoCmd.camIP = camIP;
        getCameraVideoCmd.camPort = camPort;
        getCameraVideoCmd.camAuthName = camAuthName;
        getCameraVideoCmd.camAuthPwd = camAuthPwd;

        Message msg = new Message();
        msg.what = cmd;
        msg.obj = getCameraVideoCmd;//PPGetCameraVideoCMD
        handler.sendMessage(msg);
    }

    private static synchronized void onSendControlCameraCmd(PPCommand cmd) {
        // Code 4140 (0x102C): the video-request fields followed by the action and oneStep bytes.
        Log.d("TcpSendData", "onSendControlCameraCmd");
        PPCommand.PPControlCameraCMD controlCameraCmd = (PPCommand.PPControlCameraCMD)cmd;
        Log.d("TcpSendData", "camAuthName = " + controlCameraCmd.camAuthName);
        Log.d("TcpSendData", "camAuthPwd = ***");
        Log.d("TcpSendData", "camIP = " + controlCameraCmd.camIP);
        Log.d("TcpSendData", "camPort = " + controlCameraCmd.camPort);
        Log.d("TcpSendData", "camType = " + controlCameraCmd.camType);
        Log.d("TcpSendData", "action = " + controlCameraCmd.action);
        Log.d("TcpSendData", "oneStep = " + controlCameraCmd.oneStep);
        if (Constant.isRegistered) {
            Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_CONTROL_CAMERA.");
            // payload starts right after the 40-byte frame head
            int offset = 40;
            //Camera Type
            sendTcpData[offset++] = controlCameraCmd.camType;
            //Camera IP
            byte[] bCameraIp = DataConversion.StringToUTF8Byte(controlCameraCmd.camIP);
            sendTcpData[offset++] = (byte) bCameraIp.length;
            for (byte i = 0; i < bCameraIp.length; i++) {
                sendTcpData[offset++] = bCameraIp[i];
            }
            //Camera Port
            byte[] bCameraPort = DataConversion.StringToUTF8Byte(controlCameraCmd.camPort);
            sendTcpData[offset++] = (byte) bCameraPort.length;
            for (byte i = 0; i < bCameraPort.length; i++) {
                sendTcpData[offset++] = bCameraPort[i];
            }
            //Camera Authentication Name
            byte[] bCameraAuthenticationName = DataConversion.StringToUTF8Byte(controlCameraCmd.camAuthName);
            sendTcpData[offset++] = (byte) bCameraAuthenticationName.length;
            for (byte i = 0; i < bCameraAuthenticationName.length; i++) {
                sendTcpData[offset++] = bCameraAuthenticationName[i];
            }
            //Camera Authentication PWD
            byte[] bCameraAuthenticationPWD = DataConversion.StringToUTF8Byte(controlCameraCmd.camAuthPwd);
            sendTcpData[offset++] = (byte) bCameraAuthenticationPWD.length;
            for (byte i = 0; i < bCameraAuthenticationPWD.length; i++) {
                sendTcpData[offset++] = bCameraAuthenticationPWD[i];
            }
            //add action and step
            sendTcpData[offset++] = controlCameraCmd.action;
            sendTcpData[offset++] = controlCameraCmd.oneStep;
            messageType = 4140;
            // Seven fixed bytes, the type, four length bytes, action and step: with IP 8, port 3,
            // user 1 and password 1 that is 20 payload bytes.
            messageLength = bCameraIp.length + 7 + bCameraPort.length + bCameraAuthenticationName.length + bCameraAuthenticationPWD.length;
            packageLength = (short) (40 + messageLength);
            sendFrameHead(messageType, messageLength);
            sendDataToMFCB(sendTcpData, packageLength);
        } else {
            Log.d("TcpSendData", "Have not registered.");
        }
    }

    public static synchronized void sendControlCameraCmd(byte camType, String camIP, String camPort, String camAuthName, String camAuthPwd, byte action, byte oneStep) {
        short cmd = 4140;
        PPCommand.PPControlCameraCMD controlCameraCmd = new PPCommand.PPControlCameraCMD(cmd);
        controlCameraCmd.camType = camType;
        controlCameraCmd.camIP = camIP;
        controlCameraCmd.camPort = camPort;
        controlCameraCmd.camAuthName = camAuthName;
        controlCameraCmd.camAuthPwd = camAuthPwd;
        controlCameraCmd.action = action;
        controlCameraCmd.oneStep = oneStep;

        Message msg = new Message();
        msg.what = cmd;
        msg.obj = controlCameraCmd;//PPControlCameraCMD
        handler.sendMessage(msg);
    }

    private static synchronized void onSendChangeSceneLinkageCmdSks(PPCommand cmd) {
        // Code 4164 (0x1044): scene ID, then a password length byte and the password, or a zero
        // length byte when password is null.
        System.out.println("onSendChangeSceneLinkageCmdSks");
        PPCommand.PPChangeSceneLinkageCMDSks changeSceneLinkageCMDSks = (PPCommand.PPChangeSceneLinkageCMDSks)cmd;
        System.out.println("sceneID:"+changeSceneLinkageCMDSks.sceneID);
        System.out.println("password:***");
        if (Constant.isRegistered) {
            System.out.println("Send CMD_IDP_TO_MFCB_CHANGE_SCENE_LINKAGE .");
            sendTcpData[40] =  changeSceneLinkageCMDSks.sceneID;
            if(changeSceneLinkageCMDSks.password!=null)
            {
                byte[] password = DataConversion.StringToUTF8Byte(changeSceneLinkageCMDSks.password);
                sendTcpData[41] = (byte)password.length;
                for (byte i = 0; i < password.length; i++) {
                    sendTcpData[i + 42] = password[i];
                }
            }
            else
            {
                sendTcpData[41] =0;
            }
            messageType = 4164;
            Log.d("onSendChangeSceneLinkageCmdSks","messageType="+messageType);
            if(changeSceneLinkageCMDSks.password != null)
            {
                // With password "1234" messageLength is 6 and the frame 46 bytes; without a
                // password it is 2 and 42.
                messageLength = 2+changeSceneLinkageCMDSks.password.getBytes().length;
            }
            else
            {
                messageLength = 2;
            }
            Log.d("onSendChangeSceneLinkageCmdSks","messageLength="+messageLength);
            packageLength = (short)(40 + messageLength);
            Log.d("onSendChangeSceneLinkageCmdSks","packageLength="+packageLength);
            sendFrameHead(messageType, messageLength);
            sendDataToMFCB(sendTcpData, packageLength);
        } else {
            System.out.println("Have not registered.");
        }
    }

    public static synchronized void sendChangeSceneLinkageCmdSks(byte sceneID,String password) {
        short cmd = 4164;
        PPCommand.PPChangeSceneLinkageCMDSks changeSceneLinkageCMDSks = new PPCommand.PPChangeSceneLinkageCMDSks(cmd);
        changeSceneLinkageCMDSks.sceneID = sceneID;
        changeSceneLinkageCMDSks.password = password;
        Message msg = new Message();
        msg.what = cmd;
        msg.obj = changeSceneLinkageCMDSks;
        handler.sendMessage(msg);
    }

    private static synchronized void onSendQueryPhoneNumberTypeCmd(PPCommand cmd) {
        // Head-only request, code 12302 (0x300E).
        Log.d("TcpSendData", "onSendQueryPhoneNumberTypeCmd");
        PPCommand.PPQueryPhoneNumberTypeCMD phoneNumberTypeCmd = (PPCommand.PPQueryPhoneNumberTypeCMD) cmd;
        if (Constant.isRegistered) {
            Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_QUERY_PHONE_NUMBER_TYPE.");
            messageType = 12302;
            messageLength = 0;
            packageLength = (short)(40 + messageLength);
            sendFrameHead(messageType, messageLength);
            sendDataToMFCB(sendTcpData, packageLength);
        } else {
            Log.d("TcpSendData", "Have not registered.");
        }
    }

    public static synchronized void sendQueryPhoneNumberTypeCmd() {
        short cmd = 12302;
        PPCommand.PPQueryPhoneNumberTypeCMD setCallOutNumCmd = new PPCommand.PPQueryPhoneNumberTypeCMD(cmd);

        Message msg = new Message();
        msg.what = cmd;
        msg.obj = setCallOutNumCmd;//PPQueryPhoneNumberTypeCMD
        handler.sendMessage(msg);
    }
    /**
     * Head-only request, code 4149 (0x1035). Unlike most builders it is not synchronized; it is
     * private and called only from the 4149 case on the handler thread.
     */
    private static void onSendQueryFunctionVersionCmd(PPCommand cmd) {
        PPCommand.PPQueryFunctionVersionCMD functionVersionCmd = (PPCommand.PPQueryFunctionVersionCMD)cmd;
        if (Constant.isRegistered) {
            Log.d("TcpSendData", "Send CMD_UNIT_TO_MFCB_QUERY_FUNCTION_VERSION.");
            messageType = 4149;
            messageLength=0;
            packageLength = (short)(40 + messageLength);
            sendFrameHead(messageType, messageLength);
            sendDataToMFCB(sendTcpData, packageLength);
        } else {
            Log.d("TcpSendData", "CMD_UNIT_TO_MFCB_QUERY_FUNCTION_VERSION...have not registed");
        }

    }

    public static synchronized void sendQueryFunctionVersionCmd()
    {
        short cmd = 4149;
        PPCommand.PPQueryFunctionVersionCMD queryFunctionVersionCmd = new PPCommand.PPQueryFunctionVersionCMD(cmd);

        Message msg = new Message();
        msg.what = cmd;
        msg.obj = queryFunctionVersionCmd;//PPQueryFunctionVersionCMD
        handler.sendMessage(msg);
    }

    private static synchronized void onSendQueryWeatherCmd(PPCommand cmd) {
        // Head-only request, code 12299 (0x300B); when not registered it returns without the usual
        // log line.
        Log.d("TcpSendData", "onSendQueryWeatherCmd");
        PPCommand.PPQueryWeatherCMD weatherCmd = (PPCommand.PPQueryWeatherCMD)cmd;
        if (Constant.isRegistered) {
            Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_QUERY_WEATHER.");
            messageType = 12299;
            messageLength = 0;
            packageLength = (short)(40 + messageLength);
            sendFrameHead(messageType, messageLength);
            sendDataToMFCB(sendTcpData, packageLength);
        }
    }

    private static synchronized void onSendGetWelcomeMusicCmd(PPCommand cmd) {
        // Head-only request, code 4143 (0x102F), silent when not registered.
        Log.d("TcpSendData", "onSendGetWelcomeMusicCmd");
        PPCommand.PPGetWelcomeMusicCMD welcomeMusicCmd = (PPCommand.PPGetWelcomeMusicCMD) cmd;
        if (Constant.isRegistered) {
            messageType = 4143;
            messageLength = 0;
            packageLength = (short) (40 + messageLength);
            sendFrameHead(messageType, messageLength);
            sendDataToMFCB(sendTcpData, packageLength);
        }
    }

    public static synchronized void sendGetWelcomeMusicCmd() {
        short cmd = 4143;
        PPCommand.PPGetWelcomeMusicCMD getWelcomeMusicCmd = new PPCommand.PPGetWelcomeMusicCMD(cmd);

        Message msg = new Message();
        msg.what = cmd;
        msg.obj = getWelcomeMusicCmd;//PPGetWelcomeMusicCMD
        handler.sendMessage(msg);
    }

    private static synchronized void onSendSetWelcomeMusicCmd(PPCommand cmd) {
        // Code 4144 (0x1030) with the single enable byte.
        Log.d("TcpSendData", "onSendSetWelcomeMusicCmd");
        PPCommand.PPSetWelcomeMusicCMD setWelcomeMusicCmd = (PPCommand.PPSetWelcomeMusicCMD) cmd;
        if (Constant.isRegistered) {
            messageType = 4144;
            messageLength = 1;
            packageLength = (short) (40 + messageLength);
            sendTcpData[40] = setWelcomeMusicCmd.enable;
            sendFrameHead(messageType, messageLength);
            sendDataToMFCB(sendTcpData, packageLength);
        }
    }

    public static synchronized void sendSetWelcomeMusicCmd(byte enable) {
        short cmd = 4144;
        PPCommand.PPSetWelcomeMusicCMD setWelcomeMusicCmd = new PPCommand.PPSetWelcomeMusicCMD(cmd);
        setWelcomeMusicCmd.enable = enable;

        Message msg = new Message();
        msg.what = cmd;
        msg.obj = setWelcomeMusicCmd;//PPSetWelcomeMusicCMD
        handler.sendMessage(msg);
    }

    private static synchronized void onSendGetAntiDuressCmd(PPCommand cmd) {
        // Head-only request, code 4145 (0x1031).
        Log.d("TcpSendData", "onSendGetAntiDuressCmd");
        PPCommand.PPGetAntiDuressCMD antiDuressCmd = (PPCommand.PPGetAntiDuressCMD) cmd;
        if (Constant.isRegistered) {
            messageType = 4145;
            messageLength = 0;
            packageLength = (short) (40 + messageLength);
            sendFrameHead(messageType, messageLength);
            sendDataToMFCB(sendTcpData, packageLength);
        }
    }

    public static synchronized void sendGetAntiDuressCmd() {
        short cmd = 4145;
        PPCommand.PPGetAntiDuressCMD getAntiDuressCmd = new PPCommand.PPGetAntiDuressCMD(cmd);

        Message msg = new Message();
        msg.what = cmd;
        msg.obj = getAntiDuressCmd;//PPGetAntiDuressCMD
        handler.sendMessage(msg);
    }

    private static synchronized void onSendSetAntiDuressCmd(PPCommand cmd) {
        // Code 4146 (0x1032) with the single enable byte.
        Log.d("TcpSendData", "onSendSetAntiDuressCmd");
        PPCommand.PPSetAntiDuressCMD setAntiDuressCmd = (PPCommand.PPSetAntiDuressCMD) cmd;
        if (Constant.isRegistered) {
            messageType = 4146;
            messageLength = 1;
            packageLength = (short) (40 + messageLength);
            sendTcpData[40] = setAntiDuressCmd.enable;
            sendFrameHead(messageType, messageLength);
            sendDataToMFCB(sendTcpData, packageLength);
        }
    }

    public static synchronized void sendSetAntiDuressCmd(byte enable) {
        short cmd = 4146;
        PPCommand.PPSetAntiDuressCMD setAntiDuressCmd = new PPCommand.PPSetAntiDuressCMD(cmd);
        setAntiDuressCmd.enable = enable;

        Message msg = new Message();
        msg.what = cmd;
        msg.obj = setAntiDuressCmd;//PPSetAntiDuressCMD
        handler.sendMessage(msg);
    }

    public static synchronized void sendQueryWeatherCmd() {
        short cmd = 12299;
        PPCommand.PPQueryWeatherCMD queryWeatherCmd = new PPCommand.PPQueryWeatherCMD(cmd);

        Message msg = new Message();
        msg.what = cmd;
        msg.obj = queryWeatherCmd;//PPQueryWeatherCMD
        handler.sendMessage(msg);
    }
    /**
     * Head-only request, code 12300 (0x300C); not synchronized, and called only from the 12300
     * case on the handler thread.
     */
    private static void onSendQueryNewsCmd(PPCommand cmd) {
        PPCommand.PPQueryNewsCMD newsCmd = (PPCommand.PPQueryNewsCMD) cmd;
        if (Constant.isRegistered) {
            Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_QUERY_NEWS.");
            messageType = 12300;
            messageLength = 0;
            packageLength = (short) (40 + messageLength);
            sendFrameHead(messageType, messageLength);
            sendDataToMFCB(sendTcpData, packageLength);
        } else {
            Log.d("TcpSendData", "CMD_IDP_TO_MFCB_QUERY_NEWS...have not registed");
        }
    }


	/**
 * TCP指令处理方法
 * 1.发送TCP网络请求
 *
 */

	/**发送数据**/
	/**发送的TCP指令数据的长度<包括帧头和包头>**/
	/**TCP指令类型**/
	/**各包消息的长度**/
	
	
	@SuppressWarnings("unused")
	public static class PPCommandProcessHandler extends Handler{
		/**
		 * Bound to the background looper, so every handleMessage call runs on that one thread, one
		 * message at a time.
		 */
		public PPCommandProcessHandler(Looper looper){
			super(looper);
		}
		
		/**
		 * Each case casts msg.obj to the command type its builder expects; codes with no case, and
		 * shared codes whose flag matches no branch, are dropped without sending.
		 */
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.what){
			case 4096:
				onSendRegisterCmd((PPCommand)msg.obj);
				break;
			case 4097:
				// 4097 is shared: isHavePasswd picks the password variant.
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
				// 4115 has three forms picked by editOperatorType: 0 full edit, 1 authentication
				// edit, 2 delete.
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
				// 4118 has four DO forms picked by changeDOOperatorType: 0 type, 1 name, 2 delay,
				// 3 type and name.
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
				// 4124 picks add or delete linkage by isAddLinkage.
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
				// The stored function version is cleared to 0 before the query frame goes out.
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
			// 4256 (0x10A0) is only a queue key; the builder sends frame code 4127.
			case 4256:
				onSendQuerySmpUpgradeInfoCmd((PPCommand)msg.obj);
				break;
            case 12288:
                onSendQueryCommunityMsgCmd((PPCommand)msg.obj);
                break;
            case 12289:
            	// 12289 picks single or all by isDeleteAll.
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
			// -28657 is (short) 0x900F, the upgrade report.
			case -28657:
				onSendUpgradeStateReportCmd((PPCommand) (msg.obj));
				break;
			case -28648:
				// All ZwaveDataProcess requests share -28648, that is (short) 0x9018; zaveCmdType
				// 0 to 6 picks the payload builder, and any other value sends nothing.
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
            // -28608 is (short) 0x9040, posted by sendStopCameraVideo.
            case -28608:
                onSendStopCameraVideo((PPCommand)msg.obj);
                break;
			}
		}
	}
	/**
	 * Head-only request, code 12303 (0x300F); private and unsynchronized, called only from the
	 * 12303 case on the handler thread.
	 */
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
	
	 /**
	  * Posts 12300 so onSendQueryNewsCmd sends the head-only news request.
	  */
	 public static synchronized void sendQueryNewsCmd()
	    {  
	    	PPCommand.PPQueryNewsCMD Cmd = new PPCommand.PPQueryNewsCMD((short) 12300);
	    	Message msg = new Message();
			msg.what = 12300;
			msg.obj = Cmd;
			handler.sendMessage(msg);
	    }
	 
	/**
	 * Code 4148 (0x1034). It is public and synchronized, so a direct call builds and sends on the
	 * caller's thread. editType 1 sends seven bytes ending with controlContent; editType 2 sends
	 * six, without it.
	 */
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
	
	/**
	 * Every field is stored; the builder decides from editType whether controlContent is sent.
	 */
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
	/**
	 * Head-only request, code 4147 (0x1033); public and synchronized like the add and delete
	 * builder.
	 */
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
		   // A news command object carries the code here; only msg.what 4147 matters, since
		   // onSendGetLinkageInfoCmd never reads its argument.
		   PPCommand.PPQueryNewsCMD Cmd = new PPCommand.PPQueryNewsCMD((short) 4147);
	    	Message msg = new Message();
			msg.what = 4147;
			msg.obj = Cmd;
			handler.sendMessage(msg);
	   }
	/**
	 * Head-only request, code 4150 (0x1036), sent without a registration check.
	 */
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
		// Accepts either dot- or colon-separated text; the separators are stripped and each pair
		// of characters then becomes one byte.
		Log.d("TcpSendData", "+++++++++++++++mac++++++++++++++++++     " + mac);
		if (mac != null && !"".equals(mac)) {
			String[] num;
			// Any dot makes the dot the separator; otherwise the text is split on colons.
			if (mac.contains(".")) {
				num = mac.split("\\.");
			} else {
				num = mac.split("\\:");
			}
			String newMac = "";
			for (int i = 0; i < num.length; i++) {
				// Joining the pieces turns "00:1A:2B:3C:4D:5E" into "001A2B3C4D5E".
				newMac = new StringBuilder(String.valueOf(newMac)).append(num[i]).toString();
			}
			Log.d("TcpSendData", "+++++++++++++++newMac++++++++++++++++++     " + newMac);
			byte[] bNewMac = new byte[6];
			byte[] aNewMac = DataConversion.StringToUTF8Byte(newMac);
			// Pairs at 0, 2 and so on up to 10 give the six bytes; the example yields 0x00, 0x1A,
			// 0x2B, 0x3C, 0x4D, 0x5E. Text shorter than 12 characters makes twoByteToMac index
			// past the array and throw ArrayIndexOutOfBoundsException, which surfaces through
			// sendFrameHead.
			bNewMac[0] = twoByteToMac(aNewMac, 0);
			bNewMac[1] = twoByteToMac(aNewMac, 2);
			bNewMac[2] = twoByteToMac(aNewMac, 4);
			bNewMac[3] = twoByteToMac(aNewMac, 6);
			bNewMac[4] = twoByteToMac(aNewMac, 8);
			bNewMac[5] = twoByteToMac(aNewMac, 10);
			// The six bytes go to head offsets 4 to 9.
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
		// High nibble from the first character, low from the second: "1A" gives 1 << 4 = 16 plus
		// 10, that is 26 (0x1A); "F0" gives 240, which as a byte is -16 (0xF0).
		byte value = 0;
		// A null array yields 0 after logging.
		if (sourceData == null) {
			Log.d("TcpSendData", "twoByteToMac ourceData is null!");
		} else {
			byte temp1 = ascTobyte(sourceData[start]);
			// The compound shift casts back to byte, so only the low 8 bits remain.
			temp1 <<= 4;
			byte temp2 = ascTobyte(sourceData[start + 1]);
			value = (byte) (temp1 + temp2);
		}
		return value;
	}

	/** 十六进制ASCII字符转数值,非法字符返回0 **/
	public static byte ascTobyte(byte asc)
	{
		// Works on ASCII codes: '0' to '9' (48 to 57) map to 0 to 9, and letters in either case
		// map from 10 upward, so 'b' and 'B' both give 11; any other byte gives 0.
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

	static { // 第一次执行本类时，启动消息处理线程
		// Runs once, on first use of the class, before any send method can post, so handler is set
		// by then. HandlerThread.getLooper blocks until the thread's looper exists, which lets the
		// handler be built right after start().
		handler = null;
		HandlerThread thread = new HandlerThread(
				"PPCommandProcessThread",Process.THREAD_PRIORITY_BACKGROUND );
		thread.start();
		looper = thread.getLooper();
		handler = new PPCommandProcessHandler( looper );
		// mac is read once here; a later change to the localmac key is not seen unless mac is
		// assigned again.
		mac = FileUtils.getIniKey("localmac");
	}
}
