package com.jallevia.network;

public class TcpProcessAcceptedData {
	private static final String TAG = TcpProcessAcceptedData.class.getSimpleName();

	public static byte[] Alarm_IpCameraAuthName = null;
	public static byte[] Alarm_IpCameraAuthPWD = null;
	public static byte[] Alarm_IpCamera_IP = null;
	public static byte[] Alarm_IpCamera_PORT = null;

	public static byte[] Alarm_IpCameraUrl = null;
	public static byte Alarm_IpCameraUrlLength = 0;

	public static byte Alarm_IpCameraAuthNameLength = 0;
	public static byte Alarm_IpCameraAuthPWDLength = 0;
	public static short Alarm_IpCamera_IP_Length = 0;
	public static short Alarm_IpCamera_PORT_Length = 0;
	public static short Alarm_IpCamera_Type = 0;

	public static final String RESULT = "result";

	public static final byte DEVICE_CONNECT = 1; // 终端设备上线
	public static final byte DEVICE_DISCONNECT = 2; // 终端设备下线

	public static final byte REQUEST_TOKEN = 1;// 申请令牌指示字
	public static final byte RELEASE_TOKEN = 2; // 释放令牌指示字
	// 设备类型
	public static final byte MAX_IDP_NUMBER = 10;
	public static final byte MAX_IPTV_NUMBER = 10;
	public static final byte MAX_ODP_NUMBER = 10;
	public static final byte MAX_IPP_NUMBER = 10;
	public static final byte MAX_SMP_NUMBER = 10;

	public static final byte REGISTER_SUCCESS = 1;// 登记成功
	public static final byte REGISTER_FAIL = 2;// 登记失败



	public static final byte NONE_MODE = 0;
	public static final byte CLOSE_MODE = 0;// 撤防
	public static final byte RECEPTION_MODE = 1;// 在家模式
	public static final byte REPAST_MODE = 2; // 用餐模式
	public static final byte ENTERTAINMENT_MODE = 3; //娱乐模式
	public static final byte SLEEP_MODE = 4; // 睡眠模式
	public static final byte OUTSIDE_MODE = 5; // 外出模式

	public static final byte REGISTER_FAIL_REASON_00 = 0; // 端口已经登记
	public static final byte REGISTER_FAIL_REASON_01 = 1; // 端口数量满
	public static final byte REGISTER_FAIL_REASON_02 = 2; // 其它原因

	public static final byte FORCING_UPGRADE = 1; // 强制升级
	public static final byte FREE_UPGRADE = 2; // 自由升级
	public static final byte NONE_UPGRADE = 0; // 不需要升级

	public static final short MAX_NAME_LENGTH = 50; // 最长姓名

	// 安防状态
	public static final byte MAX_DOOR_NUMBER = 4; // 最多门数量
	public static final byte MAX_DETECT_POINT = 32; // 最多防区数量
	public static final byte DP_CLOSE = 1; // 防区关闭
	public static final byte DP_OPEN = 2; // 防区打开

	public static final byte DOOR_NONE = 0; // 门无动作
	public static final byte DOOR_OPEN = 1; // 门开
	public static final byte DOOR_CLOSE = 2; // 门关

	// 门编号
	public static final byte DOOR_ONE = 1;
	public static final byte DOOR_TWO = 2;
	public static final byte DOOR_THREE = 3;
	public static final byte DOOR_FOUR = 4;

	// 层叠参数
	public static final byte MAX_DI_NUMBER = 32; // 最多 DI 数量
	public static final byte MAX_DO_NUMBER = 32; // 最多 DO 数量
	public static final short MAX_SCENE_NUMBER = 12;// 普通情景模式的总和
	public static final byte MAX_IP_CAMERA_NUMBER = 32;// 最大摄像头数量
	public static final byte MAX_PROFILE_TYPE = 12; // 最大config的类型

	public static final byte MAX_DVR_CAMERA_NUMBER = 32;// 最大DVR摄像头数量
	public static final byte MAX_NVR_CAMERA_NUMBER = 32;// 最大NVR摄像头数量
	public static final byte MAX_DVR_CAMERA_URL = 64;// 摄像头URL最大长度

	public static final byte MAX_CARD_ID_LEGNTH = 20;
	public static final byte MAX_CARD_NAME_LENGTH = 20;
	public static final byte MAX_CARD_NUMBER = 32;

	// 开门方式
	public static final byte CARD_TYPE_NONE = 0; // 卡不是系统的卡
	public static final byte CARD_TYPE_NORMAL = 1; // 普通卡
	public static final byte CARD_TYPE_SECURITY = 2; // 安防卡
	public static final byte CARD_TYPE_ADMINISTRATOR = 3;// 管理卡
	public static final byte NOT_ALARM =  1;// 无告警
	public static final byte ACTIVE_ALARM =  2;// 活动告警
	public static final byte INACTIVE_ALARM = 3;// 解除告警
	public static final byte URGENCY = 1; //紧急告警
	public static final byte FIRE = 2; //火警
	public static final byte GAS = 3; //气警
	public static final byte SECURITY = 4; // 盗情告警
	public static final byte OTHER = 5; // 其他
	public static final byte CALLNO = 0;// 无呼叫
	public static final byte CALLER = 1;//呼叫者
	public static final byte CALLEE = 2;//被呼者

	public static byte[] call_out_num_alarm_length;

	public static byte[] call_out_num_alarm_index;
	public static byte call_out_num_alarm_amount;
	public static byte[] call_out_num_alarmadmin_index;
	public static byte call_out_num_alarmadmin_amount;

	public static byte[][] call_out_num_alarmadmin;
	public static byte[][] call_out_num_alarm;

	// IDP 群组
	public static byte Idp_Group_Amount;
	public static byte[][] Idp_Group_NumberName;
	public static byte[] Idp_Group_NumberNameLength;
	public static byte[] Idp_Group_Numbers;
	public static byte[] Idp_Group_Toggles;

	// SMP 群组
	public static byte Smp_Group_Amount;
	public static byte[][] Smp_Group_NumberName;
	public static byte[] Smp_Group_NumberNameLength;
	public static byte[] Smp_Group_Numbers;
	public static byte[] Smp_Group_Toggles;

	public static short DPDelayTime = 0;
	public static byte[] bod_number;
	public static byte bod_number_length;
	public static byte[] broadcastNum;
	public static byte broadcastNumLength;
	public static byte bod_door_status;
	public static byte back_Door_Volume;
	public static byte buildingnum_from;
	public static byte buildingnum_to;

	public static int alarmDuration;


	public static String URL;

	private static final byte DATA_FIRST_KEY = 40;
	// 版本号
	public static final short PROTOCOL_VERSION = (short) 3;

	public static final short ACK_IDP_TO_MFCB_REGISTER = (short) 20480;// 请求/返回 MFCB 登记
	public static final short ACK_IDP_TO_MFCB_OPEN_DOOR = (short) 20481; // 返回设备开门信息

	public static final short ACK_IDP_TO_MFCB_QUERY_DOOR_STATUS = (short) 20482;
	/* 查询门状态 */

	public static final short ACK_IDP_TO_MFCB_QUERY_CARD_INFO = (short) 20483; // 查询卡信息
	public static final short ACK_IDP_TO_MFCB_ADD_CARD_OPERATION = (short) 20484; // 开始/停止添加卡
	public static final short ACK_IDP_TO_MFCB_EDIT_SINGLE_CARD = (short) 20485; // 编辑修改卡
	public static final short ACK_IDP_TO_MFCB_QUERY_CURRENT_SCENE = (short) 20486; // 返回当前情景模式

	public static final short ACK_IDP_TO_MFCB_SET_SCENE_INFO = (short) 20487; // 返回设置结果

	public static final short ACK_IDP_TO_MFCB_SET_SECURITY_PROFILE = (short) 20488; // 返回设置结果

	public static final short ACK_IDP_TO_MFCB_QUERY_DETECT_POINT = (short) 20489; // IDP请求防区配置信息

	public static final short ACK_IDP_TO_MFCB_CHANGE_SCENE = (short) 20490; // 切换情景模式
	public static final short ACK_IDP_TO_MFCB_CHANGE_SCENE_LINKAGE = (short) 20548;

	public static final short ACK_IDP_TO_MFCB_UPDATE_ONE_SECURITY_PROFILE = (short) 20491; // 更新单个防区配置
	public static final short ACK_IDP_TO_MFCB_GET_LINKAGE_DI = (short) 20492;

	public static final short ACK_IDP_TO_MFCB_QUERY_ALARM_HISTORY = (short) 20494;
	public static final short ACK_IDP_TO_MFCB_KEEP_ALIVE = (short) 20495; // 返回服务器的心跳
	public static final short ACK_CONSULT_KEEP_ALIVE_TIMEOUT = (short) 20496;

	public static final short ACK_IDP_TO_MFCB_QUERY_CAM = (short) 20497; // 返回查询摄像头信息
	public static final short ACK_IDP_TO_MFCB_QUERY_CAM_ADV = (short) 20544; // 返回查询摄像头信息v2

	public static final short ACK_IDP_TO_MFCB_ADD_CAM = (short) 20498; // 返回添加摄像头
	public static final short ACK_IDP_TO_MFCB_ADD_CAM_ADV = (short) 20545; // 返回添加摄像头v2

	public static final short ACK_IDP_TO_MFCB_EDIT_SINGLE_CAM = (short) 20499; // 返回编辑单个摄像头
	public static final short ACK_IDP_TO_MFCB_EDIT_SINGLE_CAM_ADV = (short) 20546; // 返回编辑单个摄像头v2
	public static final short ACK_IDP_TO_MFCB_SET_ALARM_TIME = (short) 20500; // 返回设置定时报警时间

	public static final short ACK_IDP_TO_MFCB_QUERY_CURRENT_SECURITY_PROFILE = (short) 20501; // 返回查询当前安防信息

	public static final short ACK_IDP_TO_MFCB_DO_CONTROL = (short) 20502; // 返回执行受控输出
	public static final short ACK_IDP_TO_MFCB_SYNCHRONIZE_UNIT = (short) 20503; // 返回同步单元信息
	public static final short ACK_IDP_TO_MFCB_QUERY_DO = (short) 20504; // 返回受控输出查询

	public static final short ACK_IDP_TO_MFCB_CHANGE_SECURITY_PASSWORD = (short) 20505; // 修改安防密码

	public static final short ACK_IDP_TO_MFCB_CHECK_SECURITY_PASSWORD = (short) 20506; // 校验安防密码

	public static final short ACK_IDP_TO_MFCB_QUERY_ALARM_LINKAGE_INFO = (short) 20507; // 单个报警联动信息查询
	public static final short ACK_IDP_TO_MFCB_EDIT_ALARM_LINKAGE_INFO = (short) 20508; // 单个报警联动信息编辑
	public static final short ACK_IDP_TO_MFCB_GET_ZWAVE_AUTHENTICATION_INFO = (short) 20510; // 获取zwave认证信息
	public static final short ACK_IDP_TO_MFCB_CLEAR_ALARM_SOUND = (short) 20509; // 清除某IDP报警声音
	public static final short ACK_IDP_TO_MFCB_QUERY_UPGRADE_INFO = (short) 20511; // 查询升级信息

	public static final short ACK_IDP_TO_MFCB_QUERY_RING_GROUP_INFO = (short) 20512; // 查询群铃信息

	public static final short ACK_IDP_TO_MFCB_SET_RING_GROUP_INFO = (short) 20513; // 设置群铃信息


	public static final short ACK_IDP_TO_MFCB_ADJUST_DOOR_SPEAKER_VOL = (short) 20514; // 调整对讲音量

	public static final short ACK_IDP_TO_MFCB_QUERY_DOOR_SPEAKER_VOL = (short) 20515; // 查询对讲音量

	public static final short ACK_IDP_TO_MFCB_GET_ALARM_TIME = (short) 20517; // 返回获取报警信息

	public static final short ACK_IDP_TO_MFCB_SIP_REGISTER_PORT = (short) 20520; // SIP注册完成后返回注册结果
	public static final short ACK_IDP_TO_MFCB_CONTROL_CAMERA = (short) 20524; // 控制摄像头方向
	public static final short ACK_IDP_TO_MFCB_GET_CAMERA_VIDEO = (short) 20522; // 获取摄像头的视频地址

	public static final short ACK_IDP_TO_MFCB_GET_CAMERA_VIDEO_ADV = (short) 20547; // 获取摄像头的视频地址v2
	public static final short ACK_IDP_TO_MFCB_GET_CAMERA_VIDEO_RTP = (short) 20549; // 获取摄像头的视频地址(RTP)
	public static final short ACK_IDP_TO_MFCB_GET_CAMERA_VIDEO_RTSP = (short) 20550; // 获取摄像头的视频地址(RTSP)


	public static final short ACK_IDP_TO_MFCB_GET_WELCOME_MUSIC = (short) 20527; // 获取欢迎词

	public static final short ACK_IDP_TO_MFCB_SET_WELCOME_MUSIC = (short) 20528; // 设置欢迎词

	public static final short ACK_IDP_TO_MFCB_AUTODETECT_CAMERA = (short) 20523; // 自动搜索摄像头

	public static final short ACK_IDP_TO_MFCB_GET_ANTI_DURESS = (short) 20529; // 获取胁迫码

	public static final short ACK_IDP_TO_MFCB_SET_ANTI_DURESS = (short) 20530; // 设置胁迫码

	public static final short ACK_IDP_TO_MFCB_GET_LINKAGE_INFO = (short) 20531; // 获取联动信息

	public static final short ACK_IDP_TO_MFCB_ADD_DELETE_LINKAGE_INFO = (short) 20532; // 添加/删除联动信息

	public static final short ACK_UNIT_TO_MFCB_QUERY_FUNCTION_VERSION = (short) 20533; // 查询认证版本

	public static final short ACK_UNIT_TO_MFCB_QUERY_EGW_VERSION = (short) 20534; // 查询EGW版本

	public static final short ACK_SMP_TO_MFCB_QUERY_UPGRADE_INFO = (short) 20640; // 查询升级信息
	public static final short ACK_LIFEPAD_TO_MFCB_QUERY_UPGRADE_INFO = (short) 20641; // 查询升级信息

	public static final short ACK_ETV_TO_MFCB_MAKECALL = (short) 20579; // 视频电话呼叫返回

	// 社区服务
	public static final short ACK_IDP_TO_MFCB_QUERY_COMMUNITY_MESSAGE = (short) 28672;
	public static final short ACK_IDP_TO_MFCB_DELETE_COMMUNITY_MESSAGE = (short) 28673;
	public static final short ACK_IDP_TO_MFCB_READ_ONE_COMMUNITY_MESSAGE = (short) 28674;
	public static final short ACK_IDP_TO_MFCB_QUERY_BOD_NUMBER = (short) 28675;
	public static final short ACK_IDP_TO_MFCB_OPEN_BOD = (short) 28676;
	public static final short ACK_IDP_TO_MFCB_QUERY_DIAL_PLAN = (short) 28677;
	public static final short ACK_IDP_TO_MFCB_QUERY_CALL_OUT_OPTIONS = (short) 28678;
	public static final short ACK_IDP_TO_MFCB_SET_CALL_OUT_OPTIONS = (short) 28679;
	public static final short ACK_IDP_TO_MFCB_QUERY_CALL_OUT_NUMBER = (short) 28680;
	public static final short ACK_IDP_TO_MFCB_SET_CALL_OUTER_NUMBER = (short) 28681;
	public static final short ACK_IDP_TO_MFCB_QUERY_SGP_LIST = (short) 28682;
	public static final short ACK_IDP_TO_MFCB_QUERY_WEATHER = (short) 28683;
	public static final short ACK_IDP_TO_MFCB_QUERY_NEWS = (short) 28684;
	public static final short ACK_IDP_TO_MFCB_QUERY_BOD_DOOR_STATUS = (short) 28685;
	public static final short ACK_IDP_TO_MFCB_QUERY_PHONE_NUMBER_TYPE = (short) 28686;
	public static final short ACK_IDP_TO_MFCB_QUERY_COMMUNITY_NEWS = (short) 28687;
	public static final short ACK_IDP_TO_MFCB_DEVICE_MAINTENANCE = (short) 28688;
	public static final short ACK_IDP_TO_MFCB_DEVICE_MAINTENANCE_HISTORY = (short) 28689;
	public static final short ACK_IDP_TO_MFCB_FACILITIES_LIST = (short) 28690;
	public static final short ACK_IDP_TO_MFCB_FACILITIES_APPOINTMENT = (short) 28691;
	public static final short ACK_IDP_TO_MFCB_FACILITIES_APPOINTMENT_HISTORY = (short) 28692;
	public static final short ACK_IDP_TO_MFCB_FACILITIES_APPOINTMENT_LATEST = (short) 28693;

	public static final short EVT_MFCB_TO_IDP_NEW_CARD_INFO = (short) 0x9000;// MFCB主动向IDP发出查询新增加的卡信息
	public static final short EVT_MFCB_TO_IDP_ALERT_DETECT = (short) 0x9001;
	public static final short EVT_IDP_TO_MFCB_QUERY_CURRENT_SCENE = (short) 0x9005;
	public static final short EVT_MFCB_TO_IDP_ALARM_RING = (short) 0x9007;
	public static final short EVT_MFCB_TO_IDP_DOOR_STATUS_UPDATE = (short) 0x900A;
	public static final short EVT_MFCB_TO_IDP_UPDATE_CARD = (short) 0x900B;
	public static final short EVT_MFCB_TO_IDP_SYNCHRONIZE_UNIT = (short) 0x900C;
	public static final short EVT_MFCB_TO_SMP_REPORT_UPGRADE_INFO = (short) 0x900D;
	public static final short EVT_MFCB_TO_IDP_REPORT_UPGRADE_INFO = (short) 0x900E;
	public static final short EVT_MFCB_TO_ODP_AUTOTEST = (short) 0x9010;
	public static final short EVT_MFCB_TO_IDP_REPORT_ODP_STATUS = (short) 0x9011;
	public static final short EVT_MFCB_TO_IDP_ZWAVE_COMMAND = (short) 0x9019;
	public static final short EVT_MFCB_TO_LIFEPAD_REPORT_UPGRADE_INFO = (short) 0x9023;
	public static final short EVT_MFCB_TO_IDP_NEW_COMMUNITY_MESSAGE_AVAILABLE = (short) 0xB000;
	public static final short EVT_MFCB_TO_IDP_PLAY_ENVIRONMENT_GUARD_RING = (short) 0xB001;
	public static final short EVT_MFCB_TO_IDP_UPDATE_DIAL_PLAN = (short) 0xB002;// MFCB
																				// 通知
	public static final short EVT_MFCB_TO_IDP_UPDATE_SECURITY_PROFILE = (short) 0x9002;
	public static final short EVT_MFCB_TO_IDP_SYNCHRONIZATION_TIME = (short) 0x9003;// MFCB通知同步时间
	public static final short EVT_MFCB_TO_IDP_RESET_DEFAULT = (short) 0x9006;// MFCB恢复出厂设置
	public static final short EVT_MFCB_TO_IDP_COMMUNITY_NEWS_AVAILABLE = (short) 0xB006;// MFCB通知有新的
																						// Smp
																						// 消息
	public static final short EVT_MFCB_TO_IDP_GEAR_CAMERA = (short) 0x9016;// MFCB
																			// 通知
																			// IDP
																			// 打开摄像头或是关闭
	public static final short EVT_MFCB_TO_IDP_RING_DINGDONG = (short) 0x9026;// MFCB
																				// 通知
																				// IDP
																				// 外门机响了
	public static final short EVT_MFCB_TO_IDP_UPDATE_CAMERA = (short) 0x9027;// MFCB
																				// 通知
																				// IDP
																				// 摄像头有改变
	public static final short EVT_MFCB_TO_IDP_GEAR_CAMERA_ADV = (short) 0x9041;// MFCB
	// 通知
	// IDP
	// 打开一个server的摄像头

	public static final short EVT_ETV_VIDEO_BYE = (short) 0x901F;// 视频电话服务通知挂断
	public static final short EVT_ETV_VIDEO_NEW = (short) 0x901E;// 视频电话服务通知来电

	public static final short EVT_MFCB_TO_UNIT_RESTART_REGISTER = (short) 0x9200;// 重启重新登记

	public static final short EVT_MFCB_TO_IDP_USER_NAME_CHANGE = (short) 0x9008;// MFCB通知IDP，单元名称有变更(登记时或修改时)

	public static final short ACK_IDP_TO_MFCB_TOKEN_OPERATION = 0x0478;// 令牌操作


	public static final byte CLEAR_ALARM_SUCCESS = 1;// 清除警报过程中
	public static final byte CLEAR_ALARM_FAIL = 2;// 没有指定的报警

	public static final byte CLEAR_ALARM_SOUND_SUCCESS = 1;// 清除报警声音成功
	public static final byte CLEAR_ALARM_SOUND_FAIL = 2;// 没有指定的报警

	public static final byte DI_STATUS_HIGH = 1;// DI的状态 高低电压
	public static final byte DI_STATUS_LOW = 2;// DI的状态 高低电压

	public static final byte DO_STATUS_HIGH = 1;// DO的状态 高低电压
	public static final byte DO_STATUS_LOW = 2;// DO的状态 高低电压

	public static final byte DO_TYPE_NORMAL = 1;// DO的控制模式 普通
	public static final byte DO_TYPE_PULSE = 2;// DO的控制模式 脉冲

	public static final byte DP_CAN_CLOSE = 1;// 防区模式 可撤消
	public static final byte DP_CAN_NOT_CLOSE = 2;// 防区模式 不可撤消
	public static final byte DP_ALWAYS_OPEN = 3;// 防区模式 24小时
	public static final byte DP_CONTROL = 3;// 受控输出 防区模式
	public static final byte DP_DINGDONG = 4;// 防区模式 叮咚
	public static final byte DP_DELAY_CLOSE = 1;// 防区模式 延时报警(关)
	public static final byte DP_DELAY_OPEN = 2;// 防区模式 延时报警(开)

	public static final byte DP_NORMAL = 1;// 防区状态 正常
	public static final byte DP_ABNORMAL = 2;// 防区状态 异常

	public static final byte START_ADD_CARD = 1;// IDP端开始添加卡
	public static final byte STOP_ADD_CARD = 2;// IDP端停止添加卡

	public static final byte CARD_ENABLE = 1;// 卡启用
	public static final byte CARD_DISABLE = 2;// 卡注销

	public static final byte ADD_CAMERA_SUCCESS = 1;// 添加摄像头成功
	public static final byte ADD_CAMERA_FAIL = 2;// 添加摄像头失败

	public static final byte CALL_NONE = 0;// IDP呼叫类型，无
	public static final byte CALL_START = 1;// IDP开始呼叫
	public static final byte CALL_CANCEL = 2;// IDP取消呼叫

	public static final byte EDIT_CAMERA_SUCCESS = 1;// 编辑摄像头成功
	public static final byte EDIT_CAMERA_FAIL = 2;// 编辑摄像头失败

	public static final byte SET_ALARM_TIME_SUCCESS = 1;// 设置定时报警时间成功
	public static final byte SET_ALARM_TIME_FAIL = 2;// 设置定时报警时间失败

	public static final byte SET_DO_NONE = 0;// 无受控输出
	public static final byte SET_DO_HIGH = 1;// DO 设置高电压
	public static final byte SET_DO_LOW = 2;// DO 设置低电压
	public static final byte SET_DO_SUCCESS = 1;

	public static final byte SET_DI_FAIL = 2;
	public static final byte SET_DP_SUCCESS = 1;
	public static final byte SET_DP_FAIL = 2;
	public static final byte SET_INFO_SUCCESS = 1;
	public static final byte SET_INFO_FAIL = 2;

	public static final byte DOOR_WORK = 1;// 门磁工作
	public static final byte DOOR_NOT_WORK = 2;// 门磁不工作

	public static final byte SET_SCENE_SUCCESS = 1;// 设置情景模式成功
	public static final byte SET_SCENE_PWD_NEEDED = 3;// 需要Security密码
	public static final byte SET_SCENE_FAIL = 2;// 设置情景模式不成功

	public static final byte SET_SECURITY_MODE_SUCCESS = 1;// 设置配置组成功
	public static final byte SET_SECURITY_MODE_FAIL = 2;// 设置配置组
	public static final byte SET_SECURITY_MODE_PWD_ERR = 3;//密码错
	public static final byte CHECK_MSG_SUCCESS = 1;// 校验成功
	public static final byte CHECK_MSG_CCP_FAIL = 2;// 校验CCP失败
	public static final byte CHECK_MSG_CMS_FAIL = 3;// 校验CMS失败
	public static final byte CHECK_MSG_OTHER_FAIL = 4;// 校验 其他 失败

	public static final byte CHANGE_SECURITY_PASSWORD_SUCCESS = 1;// 修改安防密码
																	// 成功
	public static final byte CHANGE_SECURITY_PASSWORD_FAIL = 2;// 修改安防密码 失败

	public static final byte CHECK_SECURITY_PASSWORD_SUCCESS = 1;// 校验安防密码
																	// 成功
	public static final byte CHECK_SECURITY_PASSWORD_FAIL = 2;// 校验安防密码 失败

	public static final byte EDIT_ALARM_LINKAGE_SUCCESS = 1;// 编辑一个联动规则
	public static final byte EDIT_ALARM_LINKAGE_FAIL = 2;// 编辑一个联动规则

	public static final byte RESET_NONE = 0;// 无复位
	public static final byte RESET_SYSTEM = 1;// 复位系统
	public static final byte RESET_IDP_IDP = 2;// 恢复IP_IDP单元出厂设置
	public static final byte RESET_EGW_IP = 3;// 复位到出厂IP
	public static final byte RESET_REGISTER_INFO = 4;// 系统重新登记

	public static final byte HANDLE_TOKEN_SUCCESS = 1; // 处理令牌成功
	public static final byte HANDLE_TOKEN_FAIL = 2; // 处理令牌失败

	public static final byte UPDATE_LINKAGE_RULE_SUCCESS = 1; // 联动规则更新成功
	public static final byte UPDATE_LINKAGE_RULE_FAIL = 2; // 联动规则更新失败
	public static final byte UPDATE_LINKAGE_RULE_FAIL_MAX_NUMBER = 3; // 超过规则最大上限
	public static final byte UPDATE_LINKAGE_RULE_FAIL_SAME_RULE = 4; // 和已有规则相同
	public static final byte UPDATE_LINKAGE_RULE_FAIL_CAN_NOT_SUPPORT_THIS_CONFIG = 5; // 不支持该种联动规则;

	public static final byte UPDATE_ONE_MODE_SUCCESS = 1; // 更新单个防区配置成功
	public static final byte SET_SECURITY_ILLEGAL_OPERATION = 5; // 非法操作
	public static final byte SET_SECURITY_ERROR_PASSWORD = 6; // 安防密码错误
	public static final byte SET_SECURITY_DETECT_POINT_ECXEPTION = 4; // 安防防区异常
	public static final byte UPDATE_ONE_MODE_FAIL = 2; // 更新单个防区配置失败

	public static final byte RESET_DEFAULT_SUCCESS = 1; // 重置系统成功
	public static final byte RESET_DEFAULT_FAIL = 2; // 重置系统失败

	public static final byte CARD_OPERATION_SUCCESS = 1; // 操作卡信息成功
	public static final byte CARD_OPERATION_FAIL = 2; // 操作卡信息失败

	public static final byte CARD_SET_SUCCESS = 1; // 编辑卡信息成功
	public static final byte CARD_SET_FAIL = 2; // 编辑卡信息失败

	public static final byte WRONG_PWD = 3; // 安防密码错误

	// 报修单状态
	public static final byte REPAIR_ORDER_NOT_DEAL = 1;
	public static final byte REPAIR_ORDER_DEALING = 2;
	public static final byte REPAIR_ORDER_DEALT = 3;

	// 公共设施预约状态
	public static final byte PUBLIC_APPOINTMENT_NOT_DEAL = 1;
	public static final byte PUBLIC_APPOINTMENT_OK = 2;
	public static final byte PUBLIC_APPOINTMENT_FAIL = 3;
	public static final byte PUBLIC_APPOINTMENT_CANCELLED = 4;
	public static final byte PUBLIC_APPOINTMENT_ACK_OK = 1;
	public static final byte PUBLIC_APPOINTMENT_ACK_FAIL = 2;

	public static final byte PROCESSING = 1;
	public static final byte UNKNOW = 2;

	// 预约失败原因
	public static final byte ALREADY_RESERVED = 1;
	public static final byte NO_SUCH_PUBLIC_DEVICE = 2;
	public static final byte NO_SUCH_TIME = 3;
	public static final byte APPOINTMENT_TIMEOUT = 4;
	public static final byte APPOINTMENT_OTHER_FAIL = 5;
	public static final byte SERVICE_DELETED = 6;
	public static final byte TIME_DELETED = 7;

}
