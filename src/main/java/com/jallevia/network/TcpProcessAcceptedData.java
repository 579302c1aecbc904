/*
 * Decodes binary frames received over TCP from a remote controller and keeps the decoded state in
 * public static fields that the rest of the app reads. Each frame has a 40-byte header holding a
 * protocol version, a message type and a payload length, and its payload starts at byte 40.
 * processData reads the header, drops any version other than 3, and switches on the message type
 * to one private parser. That parser reads fixed offsets or length-prefixed fields, writes the
 * matching static fields and returns a Boolean, which processData sends in a local broadcast whose
 * action is the message type as decimal text. Receivers should read the fields when that broadcast
 * arrives, because the fields are written before it is sent; some parsers also rely on lists
 * filled by earlier messages, such as card edits matching cardId, DO control searching DOId and
 * detect-point profiles searching dpId.
 */
package com.jallevia.network;

import android.app.Service;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import com.jallevia.utils.CommonUitls;
import com.jallevia.utils.Constant;
import com.jallevia.utils.Log;
import com.jallevia.service.AlarmService;
import com.jallevia.utils.DataConversion;
import com.jallevia.service.TcpAcceptData;
import java.util.Arrays;
import com.jallevia.EhomeActivity;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every member is static, so there is one process-wide copy of all decoded state, and each parser
 * overwrites whatever the previous frame of the same kind left behind. The static initializer at
 * the end of the class and resetAllDataDefault put the arrays back into a known placeholder state.
 */
public class TcpProcessAcceptedData {
	private static final String TAG = TcpProcessAcceptedData.class.getSimpleName();

	/**
	 * Filled by the gear-camera event parsers. Each array is reallocated to the length byte read
	 * just before it and then turned into a String for the broadcast extra, so these fields hold
	 * only the most recent gear-camera event.
	 */
	public static byte[] Alarm_IpCameraAuthName = null;
	public static byte[] Alarm_IpCameraAuthPWD = null;
	public static byte[] Alarm_IpCamera_IP = null;
	public static byte[] Alarm_IpCamera_PORT = null;

	/**
	 * Written only by the gear-camera ADV parsers, which read a URL field after the password; the
	 * plain gear-camera parsers leave it as it was.
	 */
	public static byte[] Alarm_IpCameraUrl = null;
	public static byte Alarm_IpCameraUrlLength = 0;

	/**
	 * These lengths are copies of signed bytes from the frame, so a length byte of 0x80 or more
	 * becomes negative, and allocating an array of that size throws NegativeArraySizeException
	 * before anything is broadcast.
	 */
	public static byte Alarm_IpCameraAuthNameLength = 0;
	public static byte Alarm_IpCameraAuthPWDLength = 0;
	public static short Alarm_IpCamera_IP_Length = 0;
	public static short Alarm_IpCamera_PORT_Length = 0;
	/**
	 * Holds the camera type byte read first from the gear-camera payload; it is narrowed back to
	 * byte when copied into the broadcast object.
	 */
	public static short Alarm_IpCamera_Type = 0;

	/**
	 * Has the same text as the extra key that processData uses for the parser outcome, so a
	 * receiver can read that boolean with this constant.
	 */
	public static final String RESULT = "result";

	/**
	 * Device online and offline indicators; the token constants below share the values 1 and 2, so
	 * the meaning depends on the message the byte came from.
	 */
	public static final byte DEVICE_CONNECT = 1; // 终端设备上线
	public static final byte DEVICE_DISCONNECT = 2; // 终端设备下线

	public static final byte REQUEST_TOKEN = 1;// 申请令牌指示字
	public static final byte RELEASE_TOKEN = 2; // 释放令牌指示字
	// 设备类型
	public static final byte MAX_IDP_NUMBER = 10;
	/**
	 * The per-type device arrays further down are sized 11, one more than these limits, while the
	 * reset loops clear only indexes 0 to 9.
	 */
	public static final byte MAX_IPTV_NUMBER = 10;
	public static final byte MAX_ODP_NUMBER = 10;
	public static final byte MAX_IPP_NUMBER = 10;
	public static final byte MAX_SMP_NUMBER = 10;

	/**
	 * Register result values; processRegisterAck treats 1 as success and 2 as failure and stores
	 * the byte in registerStatus.
	 */
	public static final byte REGISTER_SUCCESS = 1;// 登记成功
	public static final byte REGISTER_FAIL = 2;// 登记失败



	/**
	 * NONE_MODE and CLOSE_MODE both equal 0, so a mode byte of 0 matches either name.
	 */
	public static final byte NONE_MODE = 0;
	public static final byte CLOSE_MODE = 0;// 撤防
	public static final byte RECEPTION_MODE = 1;// 在家模式
	public static final byte REPAST_MODE = 2; // 用餐模式
	public static final byte ENTERTAINMENT_MODE = 3; //娱乐模式
	public static final byte SLEEP_MODE = 4; // 睡眠模式
	public static final byte OUTSIDE_MODE = 5; // 外出模式

	/**
	 * Possible values of registerFailReason, which processRegisterAck copies from byte 41 when the
	 * register status byte is 2.
	 */
	public static final byte REGISTER_FAIL_REASON_00 = 0; // 端口已经登记
	public static final byte REGISTER_FAIL_REASON_01 = 1; // 端口数量满
	public static final byte REGISTER_FAIL_REASON_02 = 2; // 其它原因

	/**
	 * Upgrade kind values; the upgrade parsers store the matching byte in upgradeStatus without
	 * checking it against these.
	 */
	public static final byte FORCING_UPGRADE = 1; // 强制升级
	public static final byte FREE_UPGRADE = 2; // 自由升级
	public static final byte NONE_UPGRADE = 0; // 不需要升级

	/**
	 * The profileName and sceneName rows start 50 bytes long, but the parsers replace each row
	 * with an array of the exact received length.
	 */
	public static final short MAX_NAME_LENGTH = 50; // 最长姓名

	// 安防状态
	public static final byte MAX_DOOR_NUMBER = 4; // 最多门数量
	/**
	 * doorStatus and doorHealth have 5 slots, yet the door parsers accept only door numbers 1 to 4
	 * and store them at indexes 0 to 3.
	 */
	public static final byte MAX_DETECT_POINT = 32; // 最多防区数量
	/**
	 * DP_CLOSE and DP_OPEN share values with the generic success and fail codes below, so the
	 * byte's meaning comes from the message it was read from.
	 */
	public static final byte DP_CLOSE = 1; // 防区关闭
	public static final byte DP_OPEN = 2; // 防区打开

	/**
	 * Door action values; processOpenDoorAck and processQueryDoorAck return true only when the
	 * stored status byte is 1, which equals DOOR_OPEN.
	 */
	public static final byte DOOR_NONE = 0; // 门无动作
	public static final byte DOOR_OPEN = 1; // 门开
	public static final byte DOOR_CLOSE = 2; // 门关

	// 门编号
	public static final byte DOOR_ONE = 1;
	/**
	 * Door numbers as they appear on the wire; the door parsers subtract 1 from them to get an
	 * array index, so DOOR_FOUR maps to slot 3.
	 */
	public static final byte DOOR_TWO = 2;
	public static final byte DOOR_THREE = 3;
	public static final byte DOOR_FOUR = 4;

	// 层叠参数
	public static final byte MAX_DI_NUMBER = 32; // 最多 DI 数量
	/**
	 * The DI and DO arrays have 33 slots and processQueryDOInformationAck accepts a DO count up to
	 * 32; the reset loops clear slots 0 to 31.
	 */
	public static final byte MAX_DO_NUMBER = 32; // 最多 DO 数量
	/**
	 * The scene arrays allocated in the static initializer have 12 slots, and sceneCapacity
	 * reports that size to the scene parsers as their upper bound.
	 */
	public static final short MAX_SCENE_NUMBER = 12;// 普通情景模式的总和
	/**
	 * The IP camera arrays have 33 slots, and processQueryCameraAck accepts a camera count up to
	 * the array length rather than this constant.
	 */
	public static final byte MAX_IP_CAMERA_NUMBER = 32;// 最大摄像头数量
	public static final byte MAX_PROFILE_TYPE = 12; // 最大config的类型

	public static final byte MAX_DVR_CAMERA_NUMBER = 32;// 最大DVR摄像头数量
	public static final byte MAX_NVR_CAMERA_NUMBER = 32;// 最大NVR摄像头数量
	/**
	 * DvrCameraURL and its length array have 65 slots, but processQueryCameraADVAck indexes them
	 * by camera position, like the other DVR arrays.
	 */
	public static final byte MAX_DVR_CAMERA_URL = 64;// 摄像头URL最大长度

	/**
	 * Card arrays have 33 slots; the card parsers bound the card count by the array lengths, not
	 * by these constants.
	 */
	public static final byte MAX_CARD_ID_LEGNTH = 20;
	public static final byte MAX_CARD_NAME_LENGTH = 20;
	public static final byte MAX_CARD_NUMBER = 32;

	// 开门方式
	public static final byte CARD_TYPE_NONE = 0; // 卡不是系统的卡
	/**
	 * Card kind values; the card parsers store the attribute byte without checking it against
	 * these.
	 */
	public static final byte CARD_TYPE_NORMAL = 1; // 普通卡
	public static final byte CARD_TYPE_SECURITY = 2; // 安防卡
	public static final byte CARD_TYPE_ADMINISTRATOR = 3;// 管理卡
	/**
	 * Alarm state values followed by alarm kind values; both sets reuse 1 to 5, so they need the
	 * message context to be told apart.
	 */
	public static final byte NOT_ALARM =  1;// 无告警
	public static final byte ACTIVE_ALARM =  2;// 活动告警
	public static final byte INACTIVE_ALARM = 3;// 解除告警
	public static final byte URGENCY = 1; //紧急告警
	public static final byte FIRE = 2; //火警
	public static final byte GAS = 3; //气警
	public static final byte SECURITY = 4; // 盗情告警
	public static final byte OTHER = 5; // 其他
	/**
	 * Call role values; callCommand in processAutoTestEvent is stored raw, so comparing it with
	 * these is left to the reader of the field.
	 */
	public static final byte CALLNO = 0;// 无呼叫
	public static final byte CALLER = 1;//呼叫者
	public static final byte CALLEE = 2;//被呼者

	/**
	 * Filled by processQueryCallOutNumAck for the first number group: one length and one index per
	 * entry, with the digits in call_out_num_alarm.
	 */
	public static byte[] call_out_num_alarm_length;

	public static byte[] call_out_num_alarm_index;
	/**
	 * Entry count of the first call-out group; it sizes the three arrays above and comes from byte
	 * 41 of that ack.
	 */
	public static byte call_out_num_alarm_amount;
	/**
	 * Third call-out group, read only when the byte after the second group equals 3; otherwise the
	 * values from an earlier frame stay.
	 */
	public static byte[] call_out_num_alarmadmin_index;
	public static byte call_out_num_alarmadmin_amount;

	/**
	 * Digit arrays of the third and first call-out groups; each row is allocated to its own length
	 * byte.
	 */
	public static byte[][] call_out_num_alarmadmin;
	public static byte[][] call_out_num_alarm;

	// IDP 群组
	public static byte Idp_Group_Amount;
	/**
	 * Filled by processQueryRingGroupInfoAck. Each array is reallocated to Idp_Group_Amount on
	 * every successful ack, so its length equals the group count.
	 */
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

	/**
	 * Delay read big-endian from bytes 41 and 42 of the security-profile update event; bytes
	 * 0x00,0x1E give 30.
	 */
	public static short DPDelayTime = 0;
	/**
	 * Digits from processQueryBODNumAck. Set to null when the ack reports failure, so readers must
	 * check for null before using it.
	 */
	public static byte[] bod_number;
	public static byte bod_number_length;
	/**
	 * Digits from a successful register ack, sized by broadcastNumLength at byte 41.
	 */
	public static byte[] broadcastNum;
	public static byte broadcastNumLength;
	/**
	 * Raw door byte from processOpenBODAck; bodDoorOpened is derived from it only for the values 1
	 * and 2.
	 */
	public static byte bod_door_status;
	/**
	 * Volume for door number 2 in processQueryDoorSpeakerVolAck; the other doors go to the front,
	 * three and four fields further down.
	 */
	public static byte back_Door_Volume;
	/**
	 * Building range from the dial-plan parsers; both ends are written only when the building flag
	 * byte is 1, otherwise the older range stays.
	 */
	public static byte buildingnum_from;
	public static byte buildingnum_to;

	/**
	 * Written by processAlarmRingEvent from bytes 41 and 42 and by processQueryAlarmParametersAck
	 * for every time type, so the last of those two messages decides its value.
	 */
	public static int alarmDuration;


	/**
	 * Decoded firmware URL from either upgrade parser; both also set version, name and password
	 * together.
	 */
	public static String URL;

	private static final byte DATA_FIRST_KEY = 40;
	// 版本号
	public static final short PROTOCOL_VERSION = (short) 3;

	/**
	 * These constants name the message types, but processData switches on literal numbers, so
	 * changing a constant here does not change which parser runs.
	 */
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
	/**
	 * Out of sequence with its neighbours; processData sends this type to
	 * processChangeSceneLinkageAck.
	 */
	public static final short ACK_IDP_TO_MFCB_CHANGE_SCENE_LINKAGE = (short) 20548;

	public static final short ACK_IDP_TO_MFCB_UPDATE_ONE_SECURITY_PROFILE = (short) 20491; // 更新单个防区配置
	public static final short ACK_IDP_TO_MFCB_GET_LINKAGE_DI = (short) 20492;

	public static final short ACK_IDP_TO_MFCB_QUERY_ALARM_HISTORY = (short) 20494;
	public static final short ACK_IDP_TO_MFCB_KEEP_ALIVE = (short) 20495; // 返回服务器的心跳
	public static final short ACK_CONSULT_KEEP_ALIVE_TIMEOUT = (short) 20496;

	public static final short ACK_IDP_TO_MFCB_QUERY_CAM = (short) 20497; // 返回查询摄像头信息
	/**
	 * The ADV variants carry one more field, a URL, after the password, which is why they have
	 * their own parsers.
	 */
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

	/**
	 * 20640 and 20641 go to the same parser as 20511, so the upgrade ack layout is shared by all
	 * three types.
	 */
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

	/**
	 * Hex values above 0x7FFF narrowed to short become negative: 0x9000 is -28672, 0xB000 is
	 * -20480 and 0x9200 is -28160, which is why the event cases in processData are negative
	 * numbers.
	 */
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
	/**
	 * These two video-call event types have no case in either dispatch switch, so such frames
	 * reach the default branch and broadcast false.
	 */
	public static final short EVT_ETV_VIDEO_NEW = (short) 0x901E;// 视频电话服务通知来电

	public static final short EVT_MFCB_TO_UNIT_RESTART_REGISTER = (short) 0x9200;// 重启重新登记

	public static final short EVT_MFCB_TO_IDP_USER_NAME_CHANGE = (short) 0x9008;// MFCB通知IDP，单元名称有变更(登记时或修改时)

	public static final short ACK_IDP_TO_MFCB_TOKEN_OPERATION = 0x0478;// 令牌操作


	/**
	 * Result codes the peer sends in ack payloads; most parsers compare only against 1 and treat
	 * every other value as failure.
	 */
	public static final byte CLEAR_ALARM_SUCCESS = 1;// 清除警报过程中
	public static final byte CLEAR_ALARM_FAIL = 2;// 没有指定的报警

	public static final byte CLEAR_ALARM_SOUND_SUCCESS = 1;// 清除报警声音成功
	public static final byte CLEAR_ALARM_SOUND_FAIL = 2;// 没有指定的报警

	/**
	 * DI and DO levels share 1 and 2; the reset code uses 2 as the default for both DIStatus and
	 * DOStatus.
	 */
	public static final byte DI_STATUS_HIGH = 1;// DI的状态 高低电压
	public static final byte DI_STATUS_LOW = 2;// DI的状态 高低电压

	public static final byte DO_STATUS_HIGH = 1;// DO的状态 高低电压
	public static final byte DO_STATUS_LOW = 2;// DO的状态 高低电压

	/**
	 * processSetDOControlAck stores the DO type byte from control type 2 acks as-is; these values
	 * name it.
	 */
	public static final byte DO_TYPE_NORMAL = 1;// DO的控制模式 普通
	public static final byte DO_TYPE_PULSE = 2;// DO的控制模式 脉冲

	/**
	 * DP_ALWAYS_OPEN and DP_CONTROL are both 3, and processQueryDPAck writes 3 into a setting
	 * whenever its attribute byte is 2.
	 */
	public static final byte DP_CAN_CLOSE = 1;// 防区模式 可撤消
	public static final byte DP_CAN_NOT_CLOSE = 2;// 防区模式 不可撤消
	public static final byte DP_ALWAYS_OPEN = 3;// 防区模式 24小时
	public static final byte DP_CONTROL = 3;// 受控输出 防区模式
	public static final byte DP_DINGDONG = 4;// 防区模式 叮咚
	public static final byte DP_DELAY_CLOSE = 1;// 防区模式 延时报警(关)
	public static final byte DP_DELAY_OPEN = 2;// 防区模式 延时报警(开)

	/**
	 * DP_NORMAL is the value the reset loops write into DPHealthStatus and DPAlarmStatus.
	 */
	public static final byte DP_NORMAL = 1;// 防区状态 正常
	public static final byte DP_ABNORMAL = 2;// 防区状态 异常

	/**
	 * processAddCardAck accepts byte 40 only when it is 1 or 2, matching these start and stop
	 * values, and keeps it in addCardStatus.
	 */
	public static final byte START_ADD_CARD = 1;// IDP端开始添加卡
	public static final byte STOP_ADD_CARD = 2;// IDP端停止添加卡

	public static final byte CARD_ENABLE = 1;// 卡启用
	public static final byte CARD_DISABLE = 2;// 卡注销

	/**
	 * processAddCameraAck and its ADV variant return true only for the result value 1.
	 */
	public static final byte ADD_CAMERA_SUCCESS = 1;// 添加摄像头成功
	public static final byte ADD_CAMERA_FAIL = 2;// 添加摄像头失败

	public static final byte CALL_NONE = 0;// IDP呼叫类型，无
	public static final byte CALL_START = 1;// IDP开始呼叫
	public static final byte CALL_CANCEL = 2;// IDP取消呼叫

	public static final byte EDIT_CAMERA_SUCCESS = 1;// 编辑摄像头成功
	public static final byte EDIT_CAMERA_FAIL = 2;// 编辑摄像头失败

	public static final byte SET_ALARM_TIME_SUCCESS = 1;// 设置定时报警时间成功
	public static final byte SET_ALARM_TIME_FAIL = 2;// 设置定时报警时间失败

	/**
	 * SET_DO_NONE shares 0 with other "none" values; a DO control ack with an unknown control type
	 * returns false.
	 */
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

	/**
	 * processChangeSceneAck and processChangeSceneLinkageAck treat both 1 and 3 as success; 3
	 * additionally signals that a profile password is needed.
	 */
	public static final byte SET_SCENE_SUCCESS = 1;// 设置情景模式成功
	public static final byte SET_SCENE_PWD_NEEDED = 3;// 需要Security密码
	public static final byte SET_SCENE_FAIL = 2;// 设置情景模式不成功

	/**
	 * SET_SECURITY_FAIL_REASON holds the raw result byte; only 1 makes
	 * processSetSecurityProfileAck return true, while 3 and 4 are logged.
	 */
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

	/**
	 * processResetDefaultEvent accepts 1 to 4 and returns false for any other byte, though it
	 * stores that byte in resetType first.
	 */
	public static final byte RESET_NONE = 0;// 无复位
	public static final byte RESET_SYSTEM = 1;// 复位系统
	public static final byte RESET_IDP_IDP = 2;// 恢复IP_IDP单元出厂设置
	public static final byte RESET_EGW_IP = 3;// 复位到出厂IP
	public static final byte RESET_REGISTER_INFO = 4;// 系统重新登记

	public static final byte HANDLE_TOKEN_SUCCESS = 1; // 处理令牌成功
	public static final byte HANDLE_TOKEN_FAIL = 2; // 处理令牌失败

	/**
	 * setAddDeleteLinkageRuleFailCode receives one of these values from
	 * processAddDelLinkageInfoAck, which returns true only for 1.
	 */
	public static final byte UPDATE_LINKAGE_RULE_SUCCESS = 1; // 联动规则更新成功
	public static final byte UPDATE_LINKAGE_RULE_FAIL = 2; // 联动规则更新失败
	public static final byte UPDATE_LINKAGE_RULE_FAIL_MAX_NUMBER = 3; // 超过规则最大上限
	public static final byte UPDATE_LINKAGE_RULE_FAIL_SAME_RULE = 4; // 和已有规则相同
	public static final byte UPDATE_LINKAGE_RULE_FAIL_CAN_NOT_SUPPORT_THIS_CONFIG = 5; // 不支持该种联动规则;

	/**
	 * UPDATE_ONE_MODE_SUCCESS is the only result that makes processUpdateOneSecurityProfileAck
	 * return true.
	 */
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
	/**
	 * Repair order status values as stored in repairOrderMessageStatus.
	 */
	public static final byte REPAIR_ORDER_DEALING = 2;
	public static final byte REPAIR_ORDER_DEALT = 3;

	// 公共设施预约状态
	public static final byte PUBLIC_APPOINTMENT_NOT_DEAL = 1;
	/**
	 * Appointment status values, then ack results; 1 appears in both sets.
	 */
	public static final byte PUBLIC_APPOINTMENT_OK = 2;
	public static final byte PUBLIC_APPOINTMENT_FAIL = 3;
	public static final byte PUBLIC_APPOINTMENT_CANCELLED = 4;
	public static final byte PUBLIC_APPOINTMENT_ACK_OK = 1;
	public static final byte PUBLIC_APPOINTMENT_ACK_FAIL = 2;

	/**
	 * Generic progress flags sharing values with many result codes above.
	 */
	public static final byte PROCESSING = 1;
	public static final byte UNKNOW = 2;

	// 预约失败原因
	public static final byte ALREADY_RESERVED = 1;
	/**
	 * Fail reasons as stored in publicAppointmentMessageFailReason and
	 * publicAppointmentFailReason.
	 */
	public static final byte NO_SUCH_PUBLIC_DEVICE = 2;
	public static final byte NO_SUCH_TIME = 3;
	public static final byte APPOINTMENT_TIMEOUT = 4;
	public static final byte APPOINTMENT_OTHER_FAIL = 5;
	public static final byte SERVICE_DELETED = 6;
	public static final byte TIME_DELETED = 7;


	/* main mesage */
	private static short packetLength;
	/**
	 * Payload length from the header. processReadOneCommunityMsgAck subtracts 5 from it to size
	 * content, so it counts from byte 40.
	 */
	private static int messageLength;
	/**
	 * Checked by both processData overloads; frames whose version is not 3 are dropped before any
	 * parser runs, and no broadcast is sent for them.
	 */
	private static short protocolVersion;

	/* sub message */

	private static short messageType;

	/**
	 * Derived in processOpenBODAck: true for door byte 2, false for 1, unchanged for any other
	 * value.
	 */
	public static boolean bodDoorOpened = false;
	public static byte bodDoorStatus;
	/**
	 * Set by processAlarmRingEvent and cleared only by resetAllDataDefault, so it stays true until
	 * that reset runs.
	 */
	public static boolean alarming = false;
	public static boolean warning = false;
	public static boolean newAlarm = false;
	/**
	 * Time type from processSetAlarmTimeAck and processQueryAlarmParametersAck; the latter maps 1,
	 * 2 and 3 to the delay, trigger and alarm fields below.
	 */
	public static byte delayTpye = 0;
	/**
	 * Control type from processSetDOControlAck; 1 updates a DO name, 2 its type and 3 its delay.
	 */
	public static byte doControlType;
	/**
	 * Recomputed on every alarm ring event: reset to false, then set true when byte 40 is 0.
	 */
	public static boolean isUrgentAlarm;
	public static byte autoDetectOperaType;
	public static byte autoDetectOperaResult;
	/**
	 * Operation byte from the ding-dong event; the handler returns true only when it is 1.
	 */
	public static byte ringDDOperation;
	/**
	 * Keep-alive time read big-endian from bytes 40 and 41 of the timeout ack; bytes 0x00,0x3C
	 * give 60.
	 */
	public static short keepAliveTime;

	/* alarm timing */
	public static short currentAlarmDelayTimeValue;
	/**
	 * Filled only when the alarm-parameter ack reports time type 2; the delay and alarm values are
	 * written for types 1 and 3.
	 */
	public static short currentAlarmTiggerTimeValue;
	/**
	 * An int, unlike the two short values above, so it keeps the full 16-bit value 0 to 65535 the
	 * ack carries.
	 */
	public static int currentAlarmTimeValue;

	//flag for welcome Music
	public static byte welcomeMusicEnable=0X01;
	/**
	 * Result byte of the set-welcome-music ack, starting at 1 before any ack arrives.
	 */
	public static byte setWelcomeMusicResult=0X01;

	/**
	 * Enable and result bytes for the anti-duress acks, starting at 1 until an ack overwrites
	 * them.
	 */
	public static byte antiDuressEnable=0X01;
	public static byte setAntiDuressResult=0X01;


	/**
	 * Set by processQueryNewsAck only for fields whose length is above zero, so a zero-length
	 * field keeps the older string; a failed ack clears all three to "".
	 */
	public static String newsIP;
	public static String newsPort;
	public static String newsPage;
	/**
	 * Access mode byte from the community news ack; set to 0 when that ack reports failure.
	 */
	public static byte accessMode;


	/**
	 * Community news endpoint fields; account and password are set to "" when their length is
	 * zero, unlike IP, port and page, which keep older values.
	 */
	public static String communityNewsIP;
	public static String communityNewsPort;
	public static String communityNewsPage;
	public static String communityNewsAccount;
	public static String communityNewsPWD;


	/* EGW function Version */
	public static short functionVersion = 0;
	/**
	 * Read big-endian from bytes 40 and 41 of the EGW version ack; no length check is made first.
	 */
	public static short egwVersion = 0;
	/* alarm history */
	public static short alarmHistorytotalIndex = 1;

	/* community message */
	public static byte totalCommunityMessageNum = 0;
	/**
	 * Parallel arrays from processQueryCommunityMsgAck, all reallocated to
	 * totalCommunityMessageNum entries so one index addresses one message across them.
	 */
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
	/**
	 * Content type byte of the last single-message read; 4 makes the reader split the content into
	 * text and picture pairs.
	 */
	public static byte communityMessageContent_Type;
	/**
	 * Number of packages the message is split into; read from one byte, so it is at most 127.
	 */
	public static short communityMessageContentPackageNum;
	/**
	 * One row per package, indexed by package number minus 1; the outer array is replaced when
	 * package 1 arrives.
	 */
	public static byte[][] communityMessageContent;
	/**
	 * Lengths of the last text and picture parsed from a mixed message, each read as a 4-byte
	 * big-endian int.
	 */
	public static int communityMsgMixTextLength = 0;
	public static int communityMsgMixPicLength = 0;
	/**
	 * Ten rows each, which is why the mixed-message loop stops after ten items.
	 */
	public static byte[][] communityMsgMixText = new byte[10][];
	public static byte[][] communityMsgMixPic = new byte[10][];
	/**
	 * Content type values; only 4, the mixed type, triggers extra parsing in
	 * processReadOneCommunityMsgAck.
	 */
	public final static byte communityMessageContent_Type_fail = 0;
	public final static byte communityMessageContent_Type_text = 1;
	public final static byte communityMessageContent_Type_picture = 2;
	public final static byte communityMessageContent_Type_alarm = 3;
	public final static byte communityMessageContent_Type_mix = 4;

	/* Repair Order message */
	public static byte totalRepairOrderMessageNum = -1;
	/**
	 * Parallel repair-order arrays. totalRepairOrderMessageNum starts at -1 and the arrays are
	 * reallocated only when a successful ack carries a count above zero, so a zero count keeps
	 * earlier arrays.
	 */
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
	/**
	 * Public equipment data: first dimension is equipment, the second is one of seven day blocks,
	 * the third is the time slots of that day.
	 */
	public static byte[]  publicEquipmentIndex;
	public static byte[]  publicEquipmentNameLength;
	public static byte[][] publicEquipmentName;
	public static byte[] publicEquipmentType;
	public static byte[][] publicEquipmentTimeTotalNumber;
	/**
	 * Third level rows are allocated to the slot count of each day, so the slot count can differ
	 * from day to day.
	 */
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
	/**
	 * Parallel appointment history arrays, all reallocated to totalPublicAppointmentMessageNum by
	 * processQueryAppointmentMsgAck.
	 */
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
	/**
	 * Fields of the single latest appointment, filled by processQueryAppointmentLatestMsgAck with
	 * the same field order as one history entry minus its index.
	 */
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
	/**
	 * Status and fail reason from the appointment request ack, written only when its result byte
	 * is 1.
	 */
	public static byte publicAppointmentFailReason;
	public static byte publicAppointmentStatus;

	/* Camera List */
	public static byte[]  IpCameraId=new byte[33];
	/**
	 * 33-slot camera arrays filled by processQueryCameraAck; IpCameraNumber says how many leading
	 * slots are valid.
	 */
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

	/**
	 * Port and URL arrays for DVR cameras filled by processQueryCameraADVAck; the port array is 33
	 * long, the URL arrays 65.
	 */
	public static byte[] DvrCameraPortLength=new byte[33];
	public static byte[][] DvrCameraPort=new byte[33][];
	public static byte[] DvrCameraURLLength=new byte[65];
	public static byte[][] DvrCameraURL=new byte[65][];

	/**
	 * DVR camera arrays, 33 slots each; DvrCameraNumber gives the count of valid leading slots.
	 */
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
	/**
	 * Device lists have 11 slots and are filled by the two device-sync parsers; IDPNum and the
	 * other counts say how many leading slots are valid.
	 */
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
	/**
	 * Shared type table: IDP types occupy indexes 0 to IDPNum-1 and SMP types follow from IDPNum,
	 * so with 3 IDPs the second SMP's type sits at index 4; 20 slots bound the total.
	 */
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
	/**
	 * doorHealth is written by processODPStatusEvent; the static initializer sets doors to status
	 * 2 and health 1.
	 */
	public static byte[]  doorHealth= new byte[5];

	/* CardReceived; */
	public static byte[][] cardId= new byte[33][];
	/**
	 * Card list arrays; cardNumber says how many leading slots are valid, and processNewCardEvent
	 * appends at that index.
	 */
	public static byte[][] cardName= new byte[33][];
	public static byte[] cardAttribute= new byte[33];
	public static byte[] cardStatus= new byte[33];
	public static byte[] cardIdLength= new byte[33];
	public static byte[] cardNameLength= new byte[33];

	/* DPReceived; */
	public static byte[]  dpId= new byte[33];
	/**
	 * Health status is only set by the reset code in this class; dpId and DPType come from
	 * processQueryDPAck.
	 */
	public static byte[]  DPHealthStatus= new byte[33];
	public static byte[]  DPType= new byte[33];

	/* DIReceived; */
	/* DOReceived; */

	/* LinkageReceived; */

	public static byte[]  alarmLinkageTrigStatus;
	/**
	 * Alarm linkage arrays allocated with 33 slots in the static initializer; alarmLinkageNumber
	 * counts the valid leading slots.
	 */
	public static byte[]  alarmLinkageDPId;
	public static byte[]  alarmLinkageType;
	public static byte[]  alarmLinkageDOId;
	public static byte[]  alarmLinkageControl;

	/**
	 * Count of linkage DIs from processGetLinkageDIAck; on a truncated frame it is cut back to the
	 * entries fully read.
	 */
	public static byte linkageDINum;
	public static byte[]  linkageDIId;
	public static byte[]  linkageDINameLength;
	public static byte[][]  linkageDIName;

	/* SGPReceived; */
	public static byte MAX_SGP_PHONE_NUMBER;
	/**
	 * Special phone list; the static initializer allocates 50 slots, but processQuerySGPListInfo
	 * replaces the arrays with ones of exactly SGPNum entries.
	 */
	public static byte[]  SGPNumberLength;
	public static byte[][]  SGPNumber;
	public static byte[]  SGPNameLength;
	public static byte[][]  SGPName;

	/* Profile*/
	public static byte PROFILE_NUMBER=6;
	/**
	 * Scene arrays allocated with 12 slots in the static initializer and never reallocated by the
	 * scene parsers, which bound the count with sceneCapacity.
	 */
	public static byte[] sceneIDs;
	public static byte[]  sceneNameLength;
	public static byte[][]  sceneName;
	public static byte[]  sceneStatus;
	/**
	 * Profile ids and name lengths, 12 slots; processQueryCurrentSecurityProfileAck and
	 * processQueryDPAck fill them in profile order.
	 */
	public static byte[]  profileID=new byte[12];
	public static byte[]  profileNameLength=new byte[12];
	/**
	 * Linkage profile per scene, the last byte of each scene entry.
	 */
	public static byte[]  linkageProfileID;

	public static byte getSetDPType;
	public static byte getSetDPId;
	/**
	 * Detect-point result and the number of damaged points; the reset code sets damagedDPNumber
	 * and getSetDPId to 0.
	 */
	public static byte getSetDPResult;
	public static byte damagedDPNumber;
	/**
	 * Result byte of the edit-card ack; only 1 applies the edit to the stored list.
	 */
	public static byte getSetCardResult;
	/**
	 * Raw result of the set-security-profile ack; 1 means success and the log lines name 3 and 4.
	 */
	public static byte SET_SECURITY_FAIL_REASON;

	/**
	 * 1 means the fixed dial-plan layout with building, house and room ranges; 2 means two
	 * user-defined length-prefixed strings.
	 */
	public static byte current_phone_num_type;
	public final static byte phone_num_type_normal=0X01;
	public final static byte phone_num_type_userDefine=0X02;

	/**
	 * User-defined dial-plan bounds, reallocated to their length prefixes when the dial plan type
	 * is 2.
	 */
	public static byte[] user_define_from;
	public static byte[] user_define_to;

	/**
	 * Range pairs from the fixed dial-plan layout, each written only when its need flag byte is 1.
	 */
	public static byte louzhi_from;
	public static byte louzhi_to;
	public static byte dial_plan_content_louzhiIsneed;
	public static byte floornum_from;
	public static byte floornum_to;
	public static byte dial_plan_content_floornumIsneed;
	public static byte haozhi_from;
	public static byte haozhi_to;
	public static byte dial_plan_content_haozhiIsneed;

	/**
	 * House number bounds are two-byte big-endian values, unlike the other one-byte ranges; bytes
	 * 0x01,0x2C give 300.
	 */
	public static short housenum_from;
	public static short housenum_to;
	public static byte dial_plan_content_housenumIsneed;
	public static byte dial_plan_content_buildingnumIsneed;

	/**
	 * Room range, the last pair in the fixed dial-plan layout before the number length.
	 */
	public static byte roomnum_from;
	public static byte roomnum_to;
	public static byte dial_plan_content_roomnumIsneed;


	public static byte getSetSecurityMode;
	/**
	 * Updated only when the incoming mode differs from currentSecurityMode, so it holds the mode
	 * in force before the last change: current 1 then 5 sets it to 1, and a second 5 leaves it at
	 * 1.
	 */
	public static byte lastSecurityMode;
	/**
	 * Written by the set-profile ack, the DP query ack, the current-profile ack and the profile
	 * update event, each after updating lastSecurityMode.
	 */
	public static byte currentSecurityMode;
	/**
	 * Filled only when the register ack reports status 2; reset to 0 by the static initializer and
	 * resetAllDataDefault.
	 */
	public static byte registerFailReason;

	/**
	 * Authentication name and password decoded from the upgrade info parsers along with version
	 * and URL.
	 */
	public static String name;
	public static String password;
	/**
	 * Password length and bytes from the scene linkage ack; passwordLinkage is replaced only when
	 * the length is above zero.
	 */
	public static byte passwordLength;
	public static byte[] passwordLinkage;

	/**
	 * Valid-entry counts for the camera and device arrays above; parsers set them before or while
	 * filling the arrays.
	 */
	public static byte IpCameraNumber;
	public static byte DvrCameraNumber;
	public static byte NvrCameraNumber;
	public static byte IDPNum;
	public static byte ODPNum;
	public static byte SMPNum;
	public static byte IPPNum;
	public static byte IPTVNum;

	/**
	 * Reset to 1 by the reset code; not written by any parser in this class.
	 */
	public static byte doorId;
	/**
	 * Count of valid detect points; processQueryDPAck lowers it to the entries fully read when the
	 * frame is short.
	 */
	public static byte DPNumber;
	public static byte DINumber;
	public static byte DONumber;

	/**
	 * Type and option bytes from the call-out option acks; processSetCallOutOptionsAck writes them
	 * only when the result byte at offset 42 is 1.
	 */
	public static byte call_out_option;
	public static byte call_out_type;
	public final static byte set_call_out_option_success=1;
	public final static byte set_call_out_option_fail=2;

	public final static byte toggle_yes=1;
	public final static byte toggle_no=2;


	public static byte[] call_out_num_stayOut_index;
	/**
	 * Second call-out group, read only when the marker byte after the first group equals 2.
	 */
	public static byte[] call_out_num_stayOut_length;
	public static byte[][] call_out_num_stayOut;
	public static byte[] call_out_num_alarmadmin_length;
	public static byte call_out_num_stayOut_amount;

	/**
	 * Set by the scene query parsers and both change-scene acks; each of those clears it to 0
	 * before reading.
	 */
	public static byte currentSceneID;
	public static byte sceneNumber;
	public static byte sceneID;

	public static String version;
	/**
	 * Count of alarm linkages; processEditAlarmLinkageAck increments it on add and decrements it
	 * on a matched delete.
	 */
	public static byte alarmLinkageNumber;

	/**
	 * Number of valid cards; the query and update parsers replace it and the new-card event
	 * increments it after appending.
	 */
	public static byte cardNumber;

	/**
	 * Filled only when the change-password ack reports a result other than 1.
	 */
	public static byte changeSecurityPasswordFailCode;

	/**
	 * Result bytes from the facility and repair-order acks; each is stored before the parser
	 * decides whether to read the rest.
	 */
	public static byte check_Public_Appointment_query_MSG_EGW_IDP_Result;
	public static byte check_Public_Appointment_Request_Latest_MSG_EGW_IDP_Result;
	public static byte check_Public_Appointment_History_MSG_EGW_IDP_Result;
	public static byte check_Public_Appointment_Request_MSG_EGW_IDP_Result;
	public static byte check_Repair_History_MSG_EGW_IDP_Result;
	public static byte submit_Repair_Order_MSG_EGW_IDP_Result;

	/**
	 * Byte 40 of a successful add-card ack, either 1 or 2.
	 */
	public static byte addCardStatus;

	/**
	 * Last new card announced by processNewCardEvent; the same arrays are also placed into the
	 * card list at the appended index.
	 */
	public static byte newCardIdLength;
	public static byte[] newCardId;
	public static byte newCardNameLength;
	public static byte[] newCardName;
	public static byte[]  getSetCardId;
	public static byte newCardAttribute;
	public static byte newCardStatus;

	/**
	 * Auto-test call fields; all are replaced together by processAutoTestEvent.
	 */
	public static byte callCommand;

	public static  byte[] alarmData;
	public static  byte[] alarmDate;
	/**
	 * Mode id byte from processUpdateOneSecurityProfileAck, stored whatever the result byte says.
	 */
	public static byte updatedModeId;
	public static byte callCloser;

	/**
	 * Caller and callee number lengths and digits from the auto-test event, each length-prefixed
	 * in the payload.
	 */
	public static byte callerNumberLength;
	public static  byte[] callerNumber;
	public static  byte calleeNumberLength;
	public static  byte[] calleeNumber;

	public static byte pagingNumberLength;
	public static  byte[] pagingNumber;

	/**
	 * Two-byte big-endian times from the auto-test event.
	 */
	public static short callIntervalTime;
	public static short callDuringTime;

	public final static byte community_Message_Type_Personal=0X01;
	public final static byte community_Message_Type_Community=0X02;

	public final static byte community_Message_Status_Unread=0X01;
	public final static byte community_Message_Status_Havdread=0X02;

	/**
	 * Result of the delete-community-message ack, stored only when the overall status byte is 1.
	 */
	public static byte  communityMessageDeleteResult;
	public static byte setAddDeleteLinkageRuleFailCode;
	/**
	 * Result byte of processChangeSceneAck; 1 and 3 make it return true.
	 */
	public static byte setSceneResult;
	/**
	 * Profile id carried only when the change-scene result is 3; the parser sets it to -1 first,
	 * so -1 means none was sent.
	 */
	public static byte setSceneProfileID;
	/**
	 * Scene id echoed by the scene linkage ack, the same byte that goes to currentSceneID.
	 */
	public static byte sceneLinkageID;

	public static byte setSceneLinkageResult;

	/**
	 * Boxed Boolean set to false by the static initializer and the reset method.
	 */
	public static Boolean tokenStatus;
	public static byte synTimeLength;
	/**
	 * Raw time bytes from the time-sync event, copied without decoding.
	 */
	public static byte[] synchronizedTime;
	/**
	 * Reset type byte from the reset-default event, stored even when it is outside 1 to 4.
	 */
	public static byte resetType;
	/**
	 * Z-Wave name and password from processGetZWaveAuthenticationInfoAck; the port is a two-byte
	 * big-endian value read after them.
	 */
	public static byte[] zWaveName;
	public static byte[] zWavePassword;
	public static int zWaveHttpPort;

	/**
	 * Group type values; the ring group parser fills only the IDP group arrays.
	 */
	public static final byte currentGroupType_IdpGroup = 1;
	public static final byte currentGroupType_SmpGroup = 2;
	/**
	 * Raw upgrade fields from the upgrade parsers; the decoded Strings are in version, URL, name
	 * and password.
	 */
	public static byte[] firmwareVersion;
	public static byte[] firmwareURL;
	public static byte[] authenticationName;
	public static byte[] authenticationPassword;

	/**
	 * First payload byte of the community-message query ack; only 1 leads to parsing the message
	 * list.
	 */
	public static byte community_EGW_IDP_Result;
	public final static byte community_EGW_IDP_Result_Success=0X01;
	public final static byte community_EGW_IDP_Result_CCP_Fail=0X02;
	public final static byte community_EGW_IDP_Result_MPC_Fail=0X03;
	public final static byte community_EGW_IDP_Result_Other_Fail=0X04;
	public final static byte community_EGW_IDP_Result_Call_Close=0X05;

	/**
	 * Upgrade status byte at offset 41 in both upgrade info layouts.
	 */
	public static byte upgradeStatus;
	public static byte readOneComunityMessageResult;
	public static byte SGPNum;

	/**
	 * SDP text from the RTSP video ack, built only when its 4-byte length is above zero, so an
	 * empty SDP keeps the previous text.
	 */
	public static String cameraVideoRTSPSDPStr;
	/**
	 * Set by processQueryDialPlanAck: true when the status byte is 5, false when it is 1.
	 */
	public static boolean communitycallclose=false;
	public static byte[] cameraVideoRTSPSDP;
	/**
	 * Raw 4-byte SDP length from the RTSP video ack, converted with DataConversion.hBytesToInt.
	 */
	public static byte[] cameraVideoRTSPSDPLength;
	/**
	 * Number of text and picture pairs found in the last mixed community message, at most 10.
	 */
	public static byte communit_message_mix_number;

	/**
	 * Video port from the camera-video acks; the static initializer starts it as a one-byte array
	 * with length 0.
	 */
	public static byte cameraVideoPortLength;
	public static byte[] cameraVideoPort;

	/**
	 * Defaults to 2 in the static initializer and is overwritten only by a non-zero type byte in a
	 * successful phone-number-type ack.
	 */
	public static byte phoneNumberType;
	public static byte queryPhoneNumberTypeRet;

	/**
	 * Volumes for door numbers 1, 4 and 3; the value for door 2 is in back_Door_Volume.
	 */
	public static byte front_Door_Volume;
	public static byte four_Door_Volume;
	public static byte three_Door_Volume;

	/**
	 * Number digits taken from the end of either dial-plan layout.
	 */
	public static byte[] egw_num;
	public static byte egw_num_length;
	/**
	 * Short holding a two-byte port, so ports above 32767 read back as negative: bytes 0x13,0xC4
	 * give 5060, but 0xC3,0x50 give -15536.
	 */
	public static short sipProxyPort;
	/**
	 * IP bytes from a successful register ack, following the broadcast number.
	 */
	public static byte[] egwIp;
	public static byte egwIpLength;

	public static byte[] zwaveurl;
	public static byte zwaveurlLength;

	// Static state filled from received TCP frames: cameras, door panels, cards, DPs, DIs/DOs,
	// linkages, calls and settings, plus the frame header parser.
    /*
     * IP CAMERA LIST
     */
    // controller port length
    // controller port

    /*
     * DVR CAMERA LIST
     */

    /*
     * NVR CAMERA LIST
     */

    /*
     * IDP LIST
     */

    /*
     * ODP LIST
     */
    // 0-IDP; 1-SMP; 2-IPP; 3-EmbIPTV; 4-Tablet

    /*
     * SMP LIST
     */

    // 20 bytes

    /*
     * IPP LIST
     */

    /*
     * IPTV LIST
     */

    /*
     * DOOR STATUS
     */
    /**
     * 0: door is opened 1: waiting for close 2: door is closed 3: power
     * failure(close, door station)
     */
    /**
     * 0: door panel is offline 1: door panel is online
     */

    /*
     * CARD LIST
     */

    /*
     * DPS
     */

    /**
     * The profile name.
     */
    public static byte[][] profileName = new byte[12][50];

    /**
     * The set security fail reason.
     */

    /**
     * The DP alarm status.
     */
    public static byte[] DPAlarmStatus = new byte[33];

    /**
     * The DP setting status.
     */
    public static byte[][] DPSettingStatus = new byte[13][33];

    /**
     * The DP attribute.
     */
    public static byte[][] DPAttribute = new byte[13][33];

    /**
     * The DP delay switch.
     */
    public static byte[] DPDelaySwitch = new byte[33];

    /**
     * The DP name length.
     */
    public static byte[] DPNameLength = new byte[33];

    /**
     * The DP name.
     */
    public static byte[][] DPName = new byte[33][];

    /*
     * DIS
     */
    public static byte[] DIStatus = new byte[33];
    public static byte[][] DIName = new byte[33][];
    public static byte[] DINameLength = new byte[33];

    /*
     * DOS
     */
    public static byte[] DOStatus = new byte[33];
    /**
     * DO type, delay and name are filled by processQueryDOInformationAck and changed one slot at a
     * time by processSetDOControlAck.
     */
    public static byte[] DOType = new byte[33];
    public static byte[] DODelayTime = new byte[33];

    public static byte[][] DOName = new byte[33][];
    public static byte[] DONameLength = new byte[33];
    /**
     * The DI ids.
     */
    public static byte[] DIId = new byte[33];
    /**
     * The DO ids.
     */
    public static byte[] DOId = new byte[33];

    /**
     * The alarm linkage dp type.
     */
    // bit0: alarm linkage p0
    // bit1: alarm linkage p1
    // bit2: alarm linkage p2
    // bit3: alarm linkage p3
    // bit4-bit7: reserved
    public static byte[] alarmLinkageDPType = new byte[33];

    /**
     * 0: no registration 1: SMP request to register to IDP 2: registered
     */
    public static byte registerStatus = 2;


    // Reads protocol version (bytes 0-1), message type (bytes 34-35) and message length
    // (bytes 36-39), all big-endian.
    private static void getFrameHeader(byte[] acceptData) {
        // Each byte is masked after shifting, so a negative byte cannot sign-extend into the other
        // half; bytes 0x00,0x03 give 3, the only version processData accepts.
        protocolVersion = (short) (acceptData[0] << 8 & 0xff00 | acceptData[1] & 0xff);
        // Types at or above 0x8000 become negative once narrowed to short: bytes 0x90,0x00 give
        // 0x9000, which is -28672, the first negative case in the dispatch switch.
        messageType = (short) (acceptData[34] << 8 & 0xff00 | acceptData[35] & 0xff);
        // Four bytes assembled big-endian into an int; 0x00,0x00,0x00,0x69 gives 105. Reading
        // bytes up to 39 means a frame shorter than 40 bytes throws ArrayIndexOutOfBoundsException
        // here, before any version check.
        messageLength = acceptData[36] << 24 & 0xff000000 | acceptData[37] << 16 & 0xff0000
                | acceptData[38] << 8 & 0xff00 | acceptData[39] & 0xff;
    }



	
	// Reads the frame header, hands the frame to the handler for its message type and
	// broadcasts the handler's result under the message type as action.
	public static void processData(byte[] acceptData,Service service)
	{
		// The header must be parsed first because the version check and the switch both read the
		// static fields it sets; skipping it would dispatch on the previous frame's type.
		getFrameHeader(acceptData);
		// A version mismatch returns before any broadcast, so listeners hear nothing about such
		// frames.
		if(protocolVersion!=3){
			Log.d("TcpProcessAcceptedData","Got unknown version data, discard it.");
			return;
		}
		Log.d("TcpProcessAcceptedData","protocolVersion:"+Integer.toHexString(protocolVersion)+"; messageType:"+Integer.toHexString(messageType)+"; messageLength:"+messageLength);
		// Dumps the payload after the header for every type except 28674, 20494 and 28672, the
		// single community message, alarm history and community list acks.
		if(messageType !=28674 && messageType != 20494 && messageType !=28672 )
			CommonUitls.printByteArray(acceptData, 40, acceptData.length - 40);
		Log.d("TcpProcessAcceptedData","");
		// Starts false, so a type that reaches the default branch still broadcasts a result,
		// namely false.
		Boolean bAckResult = false;
	    // Negative cases are the event types, whose hex values narrow to negative shorts; positive
	    // cases are acks. Each case stores its parser's outcome in bAckResult.
	    switch (messageType)
	    {
	        case -28672:
	            bAckResult = processNewCardEvent(acceptData);
	            break;
	        case -28671:
	            bAckResult = processDetectAlertEvent(acceptData);
	            break;
	        case -28670:
	            bAckResult = processUpdateSecurityProfileEvent(acceptData);
	            break;
	        case -28669:
	            bAckResult = processSynchronizeTimeEvent(acceptData);
	            break;
	        case -28667:
	            bAckResult = processQueryCurrentSceneEvent(acceptData);
	            break;
	        case -28666:
	            bAckResult = processResetDefaultEvent(acceptData);
	            break;
	        case -28665:
	            bAckResult = processAlarmRingEvent(acceptData);
	            break;
	        case -28664:
	            bAckResult = processUserNameChangeEvent(acceptData);
	            break;
	        case -28662:
	            bAckResult = processDoorStatusChangeEvent(acceptData);
	            break;
	        case -28661:
	            bAckResult = processCardUpdateEvent(acceptData);
	            break;
	        case -28660:
	            bAckResult = processDeviceSynchronizeEvent(acceptData);
	            break;
	        // Both upgrade report events, 0x900D and 0x900E, use the same parser and layout.
	        case -28659:
	        case -28658:
	            bAckResult = processUpgradeInfoEvent(acceptData);
	            break;
		case -28656:
	            bAckResult = processAutoTestEvent(acceptData);
	            break;
	        case -28655:
	            bAckResult = processODPStatusEvent(acceptData);
	            break;
	        // The Service variant of the gear-camera parser broadcasts through the service passed
	        // in here.
	        case -28650:
	            bAckResult = processGearCameraEvent(acceptData, service);
	            break;
	        case -28647:
	            bAckResult = processZwaveCommandEvent(acceptData);
	            break;
			// 0x9023 narrows to -28637 and uses the same upgrade parser as the two cases above.
			case -28637:
	            bAckResult = processUpgradeInfoEvent(acceptData);
	            break;
	        case -28634:
	            bAckResult = processRingDingDongEvt(acceptData);
	            break;
	        case -28633:
	            bAckResult = processUpdateCameraEvt(acceptData);
	            break;
			case -28607:
				bAckResult = processGearCameraADVEvent(acceptData, service);
				break;
			// 0x9200 narrows to -28160; its handler only logs and returns true.
			case -28160:
				bAckResult = processRestartRegisterEvt(acceptData);
				break;
			// The 0xB000 group narrows to -20480 and above; these handlers mostly log and return
			// true, leaving the broadcast as the notification.
			case -20480:
			    bAckResult = processNewCommunityMsgEvent(acceptData);
			    break;
			case -20479:
				bAckResult = processPlayEnvironmentGuardRingEvent(acceptData);
				break;
			case -20478:
				bAckResult = processUpdateDialPlanEvent(acceptData);
				break;
			case -20474:
			    bAckResult = processCommunityNewsAvailable(acceptData);
			    break;
	        // From here the cases are positive ack types, starting with 20480 for the register
	        // ack.
	        case 20480:
	            bAckResult = processRegisterAck(acceptData);
	            break;
	        case 20481:
	            bAckResult = processOpenDoorAck(acceptData);
	            break;
	        case 20482:
	            bAckResult = processQueryDoorAck(acceptData);
	            break;
	        case 20483:
	            bAckResult = processQueryCardAck(acceptData);
	            break;
	        case 20484:
	            bAckResult = processAddCardAck(acceptData);
	            break;
	        case 20485:
	            bAckResult = processEditCardAck(acceptData);
	            break;
	        case 20486:
	            bAckResult = processQueryCurrentScene(acceptData);
	            break;
	        case 20487:
	            bAckResult = processSetSceneInfoAck(acceptData);
	            break;
	        case 20488:
	            bAckResult = processSetSecurityProfileAck(acceptData);
	            break;
	        case 20489:
	            bAckResult = processQueryDPAck(acceptData);
	            break;
	        case 20490:
	            bAckResult = processChangeSceneAck(acceptData);
	            break;
	        case 20491:
	            bAckResult = processUpdateOneSecurityProfileAck(acceptData);
	            break;
	        case 20492:
	            bAckResult = processGetLinkageDIAck(acceptData);
	            break;	
	        case 20494:
	            bAckResult = processQueryAlarmHistoryAck(acceptData);
	            break;
	        case 20495:
	            bAckResult = processKeepAliveAck(acceptData);
	            break;
			case 20496:
				bAckResult = processQueryKeepAliveTimeoutAck(acceptData);
				break;
	        case 20497:
	            bAckResult = processQueryCameraAck(acceptData);
	            break;
	        case 20498:
	            bAckResult = processAddCameraAck(acceptData);
	            break;
	        case 20499:
	            bAckResult = processEditCameraAck(acceptData);
	            break;
	        case 20500:
	            bAckResult = processSetAlarmTimeAck(acceptData);
	            break;
	        case 20501:
	            bAckResult = processQueryCurrentSecurityProfileAck(acceptData);
	            break;
	        case 20502:
	            bAckResult = processSetDOControlAck(acceptData);
	            break;
	        case 20503: 
	            bAckResult = processSynchronizeDeviceAck(acceptData);
	            break;
	        case 20504:
	            bAckResult = processQueryDOInformationAck(acceptData);
	            break;
	        case 20505:
	            bAckResult = processChangeSecurityPasswordAck(acceptData);
	            break;
	        case 20506:
	            bAckResult = processCheckSecurityPasswordAck(acceptData);
	            break;
	        case 20507: 
	            bAckResult = processQueryAlarmLinkageAck(acceptData);
	            break;
	        case 20508: 
	            bAckResult = processEditAlarmLinkageAck(acceptData);
	            break;
	        case 20509: 
	            bAckResult = processClearAlarmSoundAck(acceptData);
	            break;	
			case 20510: 
	            bAckResult = processGetZWaveAuthenticationInfoAck(acceptData);
	            break;
	        case 20511:
	            bAckResult = processQueryUpgradeInfoAck(acceptData);
	            break;
	        case 20512:
	            bAckResult = processQueryRingGroupInfoAck(acceptData);
	            break;
	        case 20513:
	            bAckResult = processSetRingGroupInfoAck(acceptData);
	            break;
	        case 20514:
	            bAckResult = processAdjustDoorSpeakerVolAck(acceptData);
	            break;
	        case 20515:
	            bAckResult = processQueryDoorSpeakerVolAck(acceptData);
	            break;
	        case 20517:
	            bAckResult = processQueryAlarmParametersAck(acceptData);
	            break;
	        case 20520:
	            bAckResult = processGetSipProxyPortAck(acceptData);
	            break;
	        case 20522:
	            bAckResult = processGetCameraVideoAck(acceptData);
	            break;
	        case 20523:
	            bAckResult = processAutoDetectCameraAck(acceptData);
	            break;
	        case 20524:
	            bAckResult = processControlCameraAck(acceptData);
	            break;
			case 20527:
				bAckResult = processGetWelcomeMusicAck(acceptData);
				break;
			case 20528:
				bAckResult = processSetWelcomeMusicAck(acceptData);
				break;
			case 20529:
				bAckResult = processGetAntiDuressAck(acceptData);
				break;
			case 20530:
				bAckResult = processSetAntiDuressAck(acceptData);
				break;
			case 20531:
				bAckResult = processGetLinkageInfoAck(acceptData);
				break;
			case 20532:
				bAckResult = processAddDelLinkageInfoAck(acceptData);
				break;

			case 20533:
				bAckResult = processQueryFunctionVersionAck(acceptData);
				break;

			case 20534:
				bAckResult = processQueryEGWVersionAck(acceptData);
				break;

			case 20544:
				bAckResult = processQueryCameraADVAck(acceptData);
				break;
			case 20545:
				bAckResult = processAddCameraADVAck(acceptData);
				break;
			case 20546:
				bAckResult = processEditCameraADVAck(acceptData);
				break;
			case 20547:
				bAckResult = processGetCameraVideoADVAck(acceptData);
				break;
			case 20548:
				bAckResult = processChangeSceneLinkageAck(acceptData);
				break;
			case 20549:
				bAckResult = processGetCameraVideoRTPAck(acceptData);
				break;
			case 20550:
				bAckResult = processGetCameraVideoRTSPAck(acceptData);
				break;
			// The SMP and LIFEPAD upgrade acks reuse the upgrade ack parser for 20511.
			case 20640:
			case 20641:
				bAckResult = processQueryUpgradeInfoAck(acceptData);
				break;
	        // 28672 and upward are community-service acks such as messages, dial plan, call-out
	        // numbers and facilities.
	        case 28672:
	            bAckResult = processQueryCommunityMsgAck(acceptData);
	            break;
	        case 28673:
	            bAckResult = processDeleteCommunityMsgAck(acceptData);
	            break;
	        case 28674:
	            bAckResult = processReadOneCommunityMsgAck(acceptData);
	            break;
	        case 28675:
	            bAckResult = processQueryBODNumAck(acceptData);
	            break;
	        case 28676:
	            bAckResult = processOpenBODAck(acceptData);
	            break;
	        case 28677:
	            bAckResult = processQueryDialPlanAck(acceptData);
	            break;
	        case 28678:
	            bAckResult = processQueryCallOutOptionsAck(acceptData);
	            break;
	        case 28679:
	            bAckResult = processSetCallOutOptionsAck(acceptData);
	            break;	
	        case 28680:
	            bAckResult = processQueryCallOutNumAck(acceptData);
	            break;
	        case 28681:
	            bAckResult = processSetCallOutNumAck(acceptData);
	            break;
	        case 28682:
	            bAckResult = processQuerySGPListInfo(acceptData);
	            break;
	        case 28684:
	            bAckResult = processQueryNewsAck(acceptData);
	            break;
	        case 28685:
	            bAckResult = processQueryBodDoorStatusAck(acceptData);
	            break;
	        case 28686:
	            bAckResult = processQueryPhoneNumberType(acceptData);
	            break;
	        case 28687:
	            bAckResult = processQueryCommunityNewsAck(acceptData);
	            break;
	        case 28688:
	        	bAckResult = processRepairOrderAck(acceptData);
	        	break;
	        case 28689:
	        	bAckResult = processQueryRepairOrderMsgAck(acceptData);
	        	break;
	        case 28690:
	        	bAckResult = processQueryPublicEquipmentMsgAck(acceptData);
	        	break;
	        case 28691:
	        	bAckResult = processPublicAppointmentAck(acceptData);
	        	break;
	        case 28692:
	        	bAckResult = processQueryAppointmentMsgAck(acceptData);
	        	break;
	        case 28693:
	        	bAckResult = processQueryAppointmentLatestMsgAck(acceptData);
	        	break;
	        // Types without a case, including 28683 and the video-call events, are only logged,
	        // and the broadcast below then carries false.
	        default:
	            Log.i("TcpProcessAcceptedData", "Got unknown message type "+messageType+" from MFCB.");
	            break;
	    }
	    Log.i("TcpProcessAcceptedData","Flag*******bAckResult is "+bAckResult);
	    // The action is the message type in decimal, such as "-28672" for a new-card event or
	    // "20480" for a register ack, so receivers must register for that exact text.
	    Intent mIntent = new Intent((new StringBuilder()).append(messageType).toString());  
	    boolean res;
	    // Unboxes the parser's Boolean into a primitive; a parser returning null would throw here,
	    // and every parser shown returns a non-null value.
	    if(bAckResult)
	    {
	    	res = true;
	    }
	    else
	    {
	    	res = false;
	    	Log.d("TcpProcessAcceptedData", "Get false ACK from e-GW.");
	    }
	    // The extra key matches the RESULT constant; receivers read one boolean per frame under
	    // it.
	    mIntent.putExtra("result", res);
	    // LocalBroadcastManager delivers only within this process, using the passed service as
	    // context; receivers run after all fields for this frame have been written.
	    LocalBroadcastManager.getInstance(service).sendBroadcast(mIntent);	
	}

	/**
	 * Same version check, dispatch and broadcast as the Service overload, but static synchronized,
	 * so calls to it hold the class lock, and it takes its context from Constant.ehomeContext. The
	 * Service overload does not take that lock.
	 */
	public static synchronized void processData(byte[] acceptData)
	{
		// As in the other overload, the header fields must be refreshed before the version check
		// and the switch read them.
		getFrameHeader(acceptData);
		if (protocolVersion != 3) {
			Log.d("TcpProcessAcceptedData", "Got unknown version data, discard it.");
			return;
		}
		Log.d("TcpProcessAcceptedData",
				"protocolVersion:" + Integer.toHexString(protocolVersion)
						+ "; messageType:" + Integer.toHexString(messageType)
						+ "; messageLength:" + messageLength);
		if (messageType != 28674
				&& messageType != 20494
				&& messageType != 28672)
			CommonUitls.printByteArray(acceptData, 40, acceptData.length - 40);
		Log.d("TcpProcessAcceptedData", "");
		Boolean bAckResult = false;
		switch (messageType) {
		case -28672:
			bAckResult = processNewCardEvent(acceptData);
			break;
		case -28671:
			bAckResult = processDetectAlertEvent(acceptData);
			break;
		case -28670:
			bAckResult = processUpdateSecurityProfileEvent(acceptData);
			break;
		case -28669:
			bAckResult = processSynchronizeTimeEvent(acceptData);
			break;
		case -28667:
			bAckResult = processQueryCurrentSceneEvent(acceptData);
			break;
		case -28666:
			bAckResult = processResetDefaultEvent(acceptData);
			break;
		case -28665:
			bAckResult = processAlarmRingEvent(acceptData);
			break;
		case -28664:
			bAckResult = processUserNameChangeEvent(acceptData);
			break;
		case -28662:
			bAckResult = processDoorStatusChangeEvent(acceptData);
			break;
		case -28661:
			bAckResult = processCardUpdateEvent(acceptData);
			break;

		case -28660:
			bAckResult = processDeviceSynchronizeEvent(acceptData);
			break;

		case -28659:
		case -28658:
			bAckResult = processUpgradeInfoEvent(acceptData);
			break;
		case -28656:
			bAckResult = processAutoTestEvent(acceptData);
			break;

		case -28655:
			bAckResult = processODPStatusEvent(acceptData);
			break;

		// This overload calls the gear-camera parsers that broadcast through Constant.ehomeContext
		// instead of a Service.
		case -28650:
			bAckResult = processGearCameraEvent(acceptData);
			break;

		case -28647:
			bAckResult = processZwaveCommandEvent(acceptData);
			break;
		case -28637:
			bAckResult = processUpgradeInfoEvent(acceptData);
			break;
		case -28634:
			bAckResult = processRingDingDongEvt(acceptData);
			break;
		case -28633:
			bAckResult = processUpdateCameraEvt(acceptData);
			break;
		// ADV gear-camera variant using Constant.ehomeContext, the counterpart of the
		// Service-based call in the other overload.
		case -28607:
			bAckResult = processGearCameraADVEvent(acceptData);
			break;
		case -28160:
			bAckResult = processRestartRegisterEvt(acceptData);
			break;
		case -20480:
			bAckResult = processNewCommunityMsgEvent(acceptData);
			break;
		case -20479:
			bAckResult = processPlayEnvironmentGuardRingEvent(acceptData);
			break;
		case -20478:
			bAckResult = processUpdateDialPlanEvent(acceptData);
			break;
		case -20474:
			bAckResult = processCommunityNewsAvailable(acceptData);
			break;
		case 20480:
			bAckResult = processRegisterAck(acceptData);
			break;
		case 20481:
			bAckResult = processOpenDoorAck(acceptData);
			break;
		case 20482:
			bAckResult = processQueryDoorAck(acceptData);
			break;
		case 20483:
			bAckResult = processQueryCardAck(acceptData);
			break;
		case 20484:
			bAckResult = processAddCardAck(acceptData);
			break;
		case 20485:
			bAckResult = processEditCardAck(acceptData);
			break;
		case 20486:
			bAckResult = processQueryCurrentScene(acceptData);
			break;
		case 20487:
			bAckResult = processSetSceneInfoAck(acceptData);
			break;
		case 20488:
			bAckResult = processSetSecurityProfileAck(acceptData);
			break;
		case 20489:
			bAckResult = processQueryDPAck(acceptData);
			break;
		case 20490:
			bAckResult = processChangeSceneAck(acceptData);
			break;
		case 20491:
			bAckResult = processUpdateOneSecurityProfileAck(acceptData);
			break;
		case 20492:
			bAckResult = processGetLinkageDIAck(acceptData);
			break;
		case 20494:
			bAckResult = processQueryAlarmHistoryAck(acceptData);
			break;
		case 20495:
			bAckResult = processKeepAliveAck(acceptData);
			break;
		case 20496:
			bAckResult = processQueryKeepAliveTimeoutAck(acceptData);
			break;
		case 20497:
			bAckResult = processQueryCameraAck(acceptData);
			break;
		case 20498:
			bAckResult = processAddCameraAck(acceptData);
			break;
		case 20499:
			bAckResult = processEditCameraAck(acceptData);
			break;
		case 20500:
			bAckResult = processSetAlarmTimeAck(acceptData);
			break;
		case 20501:
			bAckResult = processQueryCurrentSecurityProfileAck(acceptData);
			break;
		case 20502:
			bAckResult = processSetDOControlAck(acceptData);
			break;
		case 20503:
			bAckResult = processSynchronizeDeviceAck(acceptData);
			break;
		case 20504:
			bAckResult = processQueryDOInformationAck(acceptData);
			break;
		case 20505:
			bAckResult = processChangeSecurityPasswordAck(acceptData);
			break;
		case 20506:
			bAckResult = processCheckSecurityPasswordAck(acceptData);
			break;
		case 20507:
			bAckResult = processQueryAlarmLinkageAck(acceptData);
			break;
		case 20508:
			bAckResult = processEditAlarmLinkageAck(acceptData);
			break;
		case 20509:
			bAckResult = processClearAlarmSoundAck(acceptData);
			break;
		case 20510:
			bAckResult = processGetZWaveAuthenticationInfoAck(acceptData);
			break;

		case 20511:
			bAckResult = processQueryUpgradeInfoAck(acceptData);
			break;
		case 20512:
			bAckResult = processQueryRingGroupInfoAck(acceptData);
			break;
		case 20513:
			bAckResult = processSetRingGroupInfoAck(acceptData);
			break;
		case 20514:
			bAckResult = processAdjustDoorSpeakerVolAck(acceptData);
			break;
		case 20515:
			bAckResult = processQueryDoorSpeakerVolAck(acceptData);
			break;
		case 20517:
			bAckResult = processQueryAlarmParametersAck(acceptData);
			break;
		case 20520:
			bAckResult = processGetSipProxyPortAck(acceptData);
			break;
		case 20522:
			bAckResult = processGetCameraVideoAck(acceptData);
			break;
		case 20523:
			bAckResult = processAutoDetectCameraAck(acceptData);
			break;
		case 20524:
			bAckResult = processControlCameraAck(acceptData);
			break;
		case 20527:
			bAckResult = processGetWelcomeMusicAck(acceptData);
			break;
		case 20528:
			bAckResult = processSetWelcomeMusicAck(acceptData);
			break;
		case 20529:
			bAckResult = processGetAntiDuressAck(acceptData);
			break;
		case 20530:
			bAckResult = processSetAntiDuressAck(acceptData);
			break;
		case 20531:
			bAckResult = processGetLinkageInfoAck(acceptData);
			break;
		case 20532:
			bAckResult = processAddDelLinkageInfoAck(acceptData);
			break;

		case 20533:
			bAckResult = processQueryFunctionVersionAck(acceptData);
			break;

		case 20534:
			bAckResult = processQueryEGWVersionAck(acceptData);
			break;

		case 20544:
			bAckResult = processQueryCameraADVAck(acceptData);
			break;
		case 20545:
			bAckResult = processAddCameraADVAck(acceptData);
			break;
		case 20546:
			bAckResult = processEditCameraADVAck(acceptData);
			break;
		case 20547:
			bAckResult = processGetCameraVideoADVAck(acceptData);
			break;
		case 20548:
			bAckResult = processChangeSceneLinkageAck(acceptData);
			break;
		case 20549:
			bAckResult = processGetCameraVideoRTPAck(acceptData);
			break;
		case 20550:
			bAckResult = processGetCameraVideoRTSPAck(acceptData);
			break;
		case 20640:
		case 20641:
			bAckResult = processQueryUpgradeInfoAck(acceptData);
			break;
		case 28672:
			bAckResult = processQueryCommunityMsgAck(acceptData);
			break;
		case 28673:
			bAckResult = processDeleteCommunityMsgAck(acceptData);
			break;
		case 28674:
			bAckResult = processReadOneCommunityMsgAck(acceptData);
			break;
		case 28675:
			bAckResult = processQueryBODNumAck(acceptData);
			break;
		case 28676:
			bAckResult = processOpenBODAck(acceptData);
			break;
		case 28677:
			bAckResult = processQueryDialPlanAck(acceptData);
			break;
		case 28678:
			bAckResult = processQueryCallOutOptionsAck(acceptData);
			break;
		case 28679:
			bAckResult = processSetCallOutOptionsAck(acceptData);
			break;
		case 28680:
			bAckResult = processQueryCallOutNumAck(acceptData);
			break;
		case 28681:
			bAckResult = processSetCallOutNumAck(acceptData);
			break;
		case 28682:
			bAckResult = processQuerySGPListInfo(acceptData);
			break;
		case 28684:
			bAckResult = processQueryNewsAck(acceptData);
			break;
		case 28685:
			bAckResult = processQueryBodDoorStatusAck(acceptData);
			break;
		case 28686:
			bAckResult = processQueryPhoneNumberType(acceptData);
			break;
		case 28687:
			bAckResult = processQueryCommunityNewsAck(acceptData);
			break;
		case 28688:
			bAckResult = processRepairOrderAck(acceptData);
			break;
		case 28689:
			bAckResult = processQueryRepairOrderMsgAck(acceptData);
			break;
		case 28690:
			bAckResult = processQueryPublicEquipmentMsgAck(acceptData);
			break;
		case 28691:
			bAckResult = processPublicAppointmentAck(acceptData);
			break;
		case 28692:
			bAckResult = processQueryAppointmentMsgAck(acceptData);
			break;
		case 28693:
			bAckResult = processQueryAppointmentLatestMsgAck(acceptData);
			break;
		default:
			Log.i("TcpProcessAcceptedData", "Got unknown message type "
					+ messageType + " from MFCB.");
			break;
		}
		Log.i("TcpProcessAcceptedData", "Flag*******bAckResult is " + bAckResult);
		// Action text is the decimal message type, identical to the Service overload, so receivers
		// do not need to know which overload handled the frame.
		Intent mIntent = new Intent((new StringBuilder()).append(messageType)
				.toString());
		boolean res;
		if (bAckResult) {
			res = true;
		} else {
			res = false;
			Log.d("TcpProcessAcceptedData", "Get false ACK from e-GW.");
		}
		mIntent.putExtra("result", res);
		// Constant.ehomeContext must refer to a live context before the first frame arrives
		// through this overload.
		LocalBroadcastManager.getInstance(Constant.ehomeContext).sendBroadcast(
				mIntent);

	}
	
	

	//存储视频监控信息(摄像头+监视器)

	//存储拨号规则相关信息
	//存储门口机音量
	//存储E-GW号码
	
	
	
	/********************************************************************************************************
	 * 函数名称：processZwaveCommandEvent
	 * 函数功能：处理Zwave网络的控制命令解析
	 * 入口参数：byte[] otherLayerData :待解析的数据包
	 * 出口参数：Boolean :解析是否成功
	 ********************************************************************************************************/
	private static Boolean processZwaveCommandEvent(byte[] otherLayerData){
		// Passes the payload after the 40-byte header to ZwaveDataProcess.processZwaveData, whose
		// result becomes the broadcast result. A frame shorter than 40 bytes would give a negative
		// array size and throw NegativeArraySizeException.
		Log.d("TcpProcessAcceptedData","Get EVT_MFCB_TO_IDP_ZWAVE_COMMAND.");
		Boolean bRet = true;
		// Copies bytes 40 to the end, so the Z-Wave parser sees index 0 as the first payload byte.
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
		// Payload layout: byte 40 type, then IP, port, auth name and auth password, each a length
		// byte followed by that many bytes. With an 8-byte IP, the IP fills 42 to 49 and the port
		// length sits at 50.
		Log.d("TcpProcessAcceptedData","Get EVT_MFCB_TO_IDP_GEAR_CAMERA.");
		Boolean bRet = true;
		int tempIndex = 40;
		
		// The cursor advances after every read, so each length byte is read right after the field
		// before it ends.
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
		// The loop index is a byte, matching the byte length; lengths are at most 127, so the
		// index does not wrap.
		for (byte i=0;i<Alarm_IpCameraAuthNameLength;i++) {
			Alarm_IpCameraAuthName[i] = otherLayerData[tempIndex++];
		}
		
		Alarm_IpCameraAuthPWDLength = otherLayerData[tempIndex++];
		Alarm_IpCameraAuthPWD=new byte[Alarm_IpCameraAuthPWDLength];
		for (byte i=0;i<Alarm_IpCameraAuthPWDLength;i++) {
			Alarm_IpCameraAuthPWD[i] = otherLayerData[tempIndex++];
		}
		
		// Builds the broadcast payload; new String(byte[]) decodes with the platform default
		// charset, unlike the UTF8ByteToString calls elsewhere.
		AlarmService.GearIPCamera gearIPCAM = new AlarmService.GearIPCamera();
		gearIPCAM.gearType = (byte) Alarm_IpCamera_Type;
		gearIPCAM.gearip = new String(Alarm_IpCamera_IP);
		gearIPCAM.gearport = new String(Alarm_IpCamera_PORT);
		gearIPCAM.gearAuthName = new String(Alarm_IpCameraAuthName);
		gearIPCAM.gearAuthPWD = new String(Alarm_IpCameraAuthPWD);		
		// The extra key is "GEARIPCAM"; receivers register for the gear-camera action and read a
		// GearIPCamera object, and the method returns true once the broadcast is sent.
		LocalBroadcastManager.getInstance(service).sendBroadcast(new Intent("com.jallevia.gear.ipcam").putExtra("GEARIPCAM",gearIPCAM));			
		
		return bRet;
	}
	
	/**
	 * Same layout as the plain gear-camera event with one more length-prefixed field, the URL,
	 * after the password; with an 8-byte password starting at p, the URL length sits at p plus 8.
	 */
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
		
		// URL field read last; a length byte of 0 gives an empty URL string in the broadcast.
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
		// Only the ADV variants set gearurl, so receivers of the plain event see whatever
		// GearIPCamera leaves there by default.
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
		// Same parse as the Service overload; the only difference is that it broadcasts through
		// Constant.ehomeContext.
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
	
	/**
	 * ADV gear-camera parse for the synchronized processData overload, broadcasting through
	 * Constant.ehomeContext.
	 */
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
		// Returns true only when byte 40 is 1. Byte 41 selects layout 1, fixed offsets for six
		// need-flag ranges, or layout 2, two length-prefixed user-defined bounds; any other type
		// returns true without reading more.
		Log.d("TcpProcessAcceptedData","Get EVT_MFCB_TO_IDP_UPDATE_DIAL_PLAN.");
		Boolean bRet = false;
		
		if (otherLayerData[40] == 0x01) {
			bRet = true;
			current_phone_num_type = otherLayerData[41];
			if (current_phone_num_type == 1) {
				// 各字段位置固定，不随是否需要而变化
				dial_plan_content_buildingnumIsneed = otherLayerData[42];
				// Each range pair is written only when its flag byte is 1, so a 0 flag leaves the
				// previous range in the static fields.
				if (dial_plan_content_buildingnumIsneed == 1) {
					buildingnum_from = otherLayerData[43];
					buildingnum_to = otherLayerData[44];	
				}
				
				dial_plan_content_housenumIsneed = otherLayerData[45];
				if (dial_plan_content_housenumIsneed == 1) {
					// Big-endian two-byte house numbers: bytes 0x01,0x2C at offsets 46 and 47 give
					// 300; the masks keep the low byte from sign-extending.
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
				
				
				// Number length at 62 and digits from 63; with a length of 4 the digits fill 63 to
				// 66.
				egw_num_length = otherLayerData[62];
				egw_num = new byte[egw_num_length];
				for (int i = 0; i < egw_num_length; i++) {
					egw_num[i] = otherLayerData[63 + i];
				}
			}else if (current_phone_num_type == 2) {
				// In layout 2 the cursor walks from byte 42: from-length, from-bytes, to-length,
				// to-bytes, number-length, number-bytes, with every offset depending on the
				// lengths before it.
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
		// Only logs and returns true, so the broadcast from processData with result true is the
		// whole notification for this event.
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
		// Reports success without reading the payload; listeners learn of new community messages
		// from the broadcast alone.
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
		// Reports success without reading the payload; the broadcast is the only signal for
		// community news.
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
		// Byte 40 is the door number and byte 41 the volume: 1 goes to front, 2 to back, 3 to
		// three and 4 to four; bytes 0x03,0x05 set three_Door_Volume to 5. Any other door number
		// returns false.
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
		// Only byte 41 is examined; 1 means the adjustment succeeded, and byte 40 is not read
		// here.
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
		// Succeeds only when byte 40 is 1; nothing else in the payload is read.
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
	

	//BOD
	//拨号方案
     //呼出号码

     //联动信息

     //呼出类型与选项

     //当前场景ID

     //群呼开启或关闭

     //单条社区消息内容

     //删除社区消息的结果
     
     
    private static Boolean processQueryRingGroupInfoAck(byte[] rawData)
    {
    	// Byte 40 status, byte 41 group count, then entries of name length, name, number byte and
    	// toggle byte.
    	Boolean bRet = false;
        Log.d("TcpProcessAcceptedData","Get ACK_IDP_TO_MFCB_QUERY_RING_GROUP_INFO.");
    	if(rawData[40]!=1)
    	{
    		bRet = false;//e-GW reports fail abouts query ODP group info
    		Log.d("TcpProcessAcceptedData","e-GW report fail on query ODP group info .");
    	}
    	else
    	{
    		bRet = true;
    		Idp_Group_Amount = rawData[41];
    		// All four group arrays are reallocated to the new amount, so their lengths always
    		// equal Idp_Group_Amount after a successful ack.
    		Idp_Group_Numbers = new byte[Idp_Group_Amount];
    		Idp_Group_NumberNameLength = new byte[Idp_Group_Amount];
    		Idp_Group_NumberName = new byte[Idp_Group_Amount][];
    		Idp_Group_Toggles = new byte[Idp_Group_Amount];
    		// ioffset grows by 3 plus the name length per entry. With a 4-byte first name, the
    		// name fills 43 to 46, the number is at 47, the toggle at 48 and the next entry starts
    		// at 49.
    		int ioffset = 0;
            for(byte i=0;i<Idp_Group_Amount;i++)
            {
            	Idp_Group_NumberNameLength[i] = rawData[42+ioffset];
            	Idp_Group_NumberName[i] = new byte[Idp_Group_NumberNameLength[i]];
            	for(byte m=0;m<Idp_Group_NumberNameLength[i];m++)
            	{
            		Idp_Group_NumberName[i][m] = rawData[43+m+ioffset];
            	}
            	Idp_Group_Numbers[i] = rawData[43+Idp_Group_NumberNameLength[i]+ioffset];
            	Idp_Group_Toggles[i] = rawData[44+Idp_Group_NumberNameLength[i]+ioffset];
            	ioffset = 3+ioffset+Idp_Group_NumberNameLength[i];
            }
            Log.d("TcpProcessAcceptedData","Query ODP group info success .");
    	}
       return bRet;
    }
    /**
     * Succeeds when byte 40 is 1; byte 41 is stored raw in bod_door_status and mapped to
     * bodDoorOpened only for 2 (true) and 1 (false).
     */
    private static Boolean processOpenBODAck(byte[] rawData)
    {
       Boolean bRet = false;
       Log.d("TcpProcessAcceptedData","Get ACK_IDP_TO_MFCB_OPEN_BOD.");
       if(rawData[40]!=1)
   	   {
   		  bRet = false;//e-GW reports fail abouts open BOD
   		  Log.d("TcpProcessAcceptedData","e-GW report fail on open BOD .");
   	   }
   	   else
   	   {
   		   bRet = true;
   		   bod_door_status =  rawData[41];
   		   if(rawData[41]==2)
   		   {
   			   bodDoorOpened = true;
   			   Log.d("TcpProcessAcceptedData"," BOD door opened.");
   		   }
   		   else if(rawData[41]==1)
   		   {
   			   bodDoorOpened = false;
   			   Log.d("TcpProcessAcceptedData"," BOD door closed.");
   		   }
   	   }
       return bRet;
    }
    /**
     * Accepts status 1 or 5; 5 also sets communitycallclose. The fixed layout 1 ends up at the
     * same offsets as the dial-plan event: flags at 42, 45, 50, 53, 56 and 59, number length at
     * 62.
     */
    private static Boolean processQueryDialPlanAck(byte[] rawData)
    {
       Boolean bRet = false;
       Log.d("TcpProcessAcceptedData","Get ACK_IDP_TO_MFCB_QUERY_DIAL_PLAN.");
       if((rawData[40]!=1)&&(rawData[40]!=5))
   	   {
   		  bRet = false;//e-GW reports fail abouts query dial plan 
   		  Log.d("TcpProcessAcceptedData","e-GW report fail on dial plan .");
   	   }
   	   else
   	   {
   		  bRet = true;
   		  if(rawData[40]==5)
   		  {
   			  communitycallclose=true;
   		  }
   		  else
   		  {
   			  communitycallclose=false;
   		  }
   		  current_phone_num_type = rawData[41];
   		  if(current_phone_num_type==1)
   		  {
   			dial_plan_content_buildingnumIsneed = rawData[42];
   	   		if(dial_plan_content_buildingnumIsneed==1)
   	   		{
   	   			buildingnum_from = rawData[43];
   	   			buildingnum_to = rawData[44];
   	   		}
   	   		// ioffset starts at 44 and grows by 4, 2, 2 and 2, moving the reads to house 45,
   	   		// haozhi 50, floor 53, louzhi 56 and room 59; the number length is at 62 when ioffset
   	   		// reaches 54.
   	   		byte ioffset = (byte)44;
   	   		dial_plan_content_housenumIsneed = rawData[ioffset+1];
   	   		if(dial_plan_content_housenumIsneed==1)
   	  	    {
   	  			housenum_from = (short)(((rawData[ioffset+2]<<8)&0xFF00)|(rawData[ioffset+3]&0x00FF));
   	  			housenum_to = (short)(((rawData[ioffset+4]<<8)&0xFF00)|(rawData[ioffset+5]&0x00FF));
   	  		}
   	  		ioffset += 4;
   	  		dial_plan_content_haozhiIsneed = rawData[ioffset+2];
   	  		if(dial_plan_content_haozhiIsneed==1)
   	 	    {
   	 			haozhi_from = rawData[ioffset+3];
   	 			haozhi_to = rawData[ioffset+4];
   	 		}
   	 		ioffset += 2;
   	 		dial_plan_content_floornumIsneed = rawData[ioffset+3];
   	 		if(dial_plan_content_floornumIsneed==1)
   	 	    {
   	 			floornum_from = rawData[ioffset+4];
   	 			floornum_to = rawData[ioffset+5];
   	 		}
   	 		ioffset += 2;
   	 		dial_plan_content_louzhiIsneed = rawData[ioffset+4];
   	 		if(dial_plan_content_louzhiIsneed==1)
   	 	    {
   	 			louzhi_from = rawData[ioffset+5];
   	 			louzhi_to = rawData[ioffset+6];
   	 		}
   	 		ioffset += 2;
   	 		dial_plan_content_roomnumIsneed = rawData[ioffset+5];
   	 		if(dial_plan_content_roomnumIsneed==1)
   	 	    {
   	 			roomnum_from = rawData[ioffset+6];
   	 			roomnum_to = rawData[ioffset+7];
   	 		}
   	 		// ioffset is 54 here, so the number length is at 62 and the digits start at 63.
   	 		egw_num_length = rawData[ioffset+8];
   	 		egw_num = new byte[egw_num_length];
   	 		for(int i=0;i<egw_num_length;i++)
   	 		{
   	 			egw_num[i] = rawData[ioffset+9+i];
   	 		}   			  
   		  }
   		  else if(current_phone_num_type==2)
   		  {
   			  // Layout 2: from-length at 42, so with a 3-byte from value the to-length is at 46,
   			  // to-bytes at 47 to 49, and the number length at 50.
   			  byte fromlen = 0;
   			  byte tolen = 0;
   			  fromlen = rawData[42];
   			  user_define_from = new byte[fromlen];
   			  for(int i = 0; i<fromlen; i++)
   			  {
   				user_define_from[i] = rawData[43+i];
   			  }
   			  tolen = rawData[43+fromlen];
   			  user_define_to = new byte[tolen];
   			  for(int i = 0; i<tolen; i++)
   			  {
   				user_define_to[i] = rawData[44+fromlen+i];
   			  }
   			 egw_num_length = rawData[44+fromlen+tolen];
 	 		 egw_num = new byte[egw_num_length];
 	 		 for(int i=0;i<egw_num_length;i++)
 	 		 {
 	 			egw_num[i] = rawData[45+fromlen+tolen+i];
 	 		 }  
   		  }
   	   }
       return bRet;
    }
    
    /**
     * On success byte 41 is the number length and the digits follow from 42; on failure bod_number
     * is set to null rather than left at its old value.
     */
    private static Boolean processQueryBODNumAck(byte[] rawData)
    {
       Boolean bRet = false;
       Log.d("TcpProcessAcceptedData","Get ACK_IDP_TO_MFCB_QUERY_BOD_NUMBER.");
       if(rawData[40]!=1)
   	   {
   		  bRet = false;//e-GW reports fail abouts query BOD number 
   		  bod_number = null;
   		  Log.d("TcpProcessAcceptedData","e-GW report fail on query BOD number .");
   	   }
   	   else
   	   {
   		   bRet = true;
   		   bod_number_length = rawData[41];
   		   bod_number = new byte[bod_number_length];
   		   for(int i=0;i<bod_number_length;i++)
   		   {
   			   bod_number[i] = rawData[42+i];
   		   }
   	   }
       return bRet;
    }
    /**
     * Only byte 40 is read; 1 means the call-out number was set.
     */
    private static Boolean processSetCallOutNumAck(byte[] rawData)
    {
       Boolean bRet = false;
       Log.d("TcpProcessAcceptedData","Get ACK_IDP_TO_MFCB_SET_CALL_OUTER_NUMBER.");
       if(rawData[40]==1)
   	   {
   		  bRet = true;//set call out number success
   	   }
   	   else
   	   {
   		   bRet = false;
   		   Log.d("TcpProcessAcceptedData","e-GW report error value on set call out number  .");
   	   }
       return bRet;
    }
    /**
     * Three groups follow byte 40. The first has its count at 41 and entries of index, length and
     * digits; a second group is read only if the next byte is 2, and a third only if the byte
     * after that group is 3.
     */
    private static Boolean processQueryCallOutNumAck(byte[] rawData)
    {
       Boolean bRet = false;
       Log.d("TcpProcessAcceptedData","Get ACK_IDP_TO_MFCB_QUERY_CALL_OUT_NUMBER.");
       if(rawData[40]!=1)
   	   {
   		  bRet = false;//e-GW reports fail abouts query call out number
   		  Log.d("TcpProcessAcceptedData","e-GW report error value on query call out number  .");
   	   }
   	   else
   	   {
   		   bRet = true;
   		   call_out_num_alarm_amount = rawData[41];
   		   call_out_num_alarm_index = new byte[call_out_num_alarm_amount];
   		   call_out_num_alarm_length = new byte[call_out_num_alarm_amount];
   		   call_out_num_alarm = new byte[call_out_num_alarm_amount][];
   		   short iOffset = 0;
   		   for(int i=0;i<call_out_num_alarm_amount;i++)
   		   {
   			   call_out_num_alarm_index[i] = rawData[42+iOffset];
   			   call_out_num_alarm_length[i] = rawData[43+iOffset];
   			   call_out_num_alarm[i] = new byte[call_out_num_alarm_length[i]];
   			   for(byte m=0;m<call_out_num_alarm_length[i];m++)
   			   {
   				   call_out_num_alarm[i][m] = rawData[44+iOffset+m];
   			   }
   			   // Each first-group entry takes 2 plus its digit count: a 4-digit entry fills 42 to
   			   // 47 and sets iOffset to 6, putting the second group's marker at 48.
   			   iOffset += (short)(2+call_out_num_alarm_length[i]);
   		   }
   		   // If the marker is not 2, parsing stops here with true and the second and third groups
   		   // keep their earlier contents.
   		   if(rawData[42+iOffset]==2)
   		   {
   			   bRet = true;
   			   call_out_num_stayOut_amount = rawData[43+iOffset];
   			   call_out_num_stayOut_index = new byte[call_out_num_stayOut_amount];
   			   call_out_num_stayOut_length = new byte[call_out_num_stayOut_amount];
   			   call_out_num_stayOut = new byte[call_out_num_stayOut_amount][];
   			   short mOffset = 0;
   			   Log.d("TcpProcessAcceptedData","ioffset="+iOffset);
   			   for(int i=0;i<call_out_num_stayOut_amount;i++)
      		   {
      			   // Second-group entries start at 44 plus iOffset, after the marker and count
      			   // bytes; mOffset grows by 2 plus each length.
      			   call_out_num_stayOut_index[i] = rawData[44+iOffset+mOffset];
      			   call_out_num_stayOut_length[i] = rawData[45+iOffset+mOffset];
      			   call_out_num_stayOut[i] = new byte[call_out_num_stayOut_length[i]];
      			   for(byte m=0;m<call_out_num_stayOut_length[i];m++)
      			   {
      				 
      				 Log.d("TcpProcessAcceptedData","call_out_num_stayOut_length="+call_out_num_stayOut_length[i]);
      				 Log.d("TcpProcessAcceptedData","rawData length="+rawData.length+"Offset="+(46+iOffset+mOffset+m));
      				   call_out_num_stayOut[i][m] = rawData[46+iOffset+mOffset+m];
      			   }
      			   mOffset += (short)(2+call_out_num_stayOut_length[i]);
      		   }
   			   // Points at the third group's marker; with no second-group entries and the example
   			   // above, it is 50.
   			   int realOffset = 44+iOffset+mOffset;
   			   if(rawData[realOffset]==3)
      		   {
      			   bRet = true;
      			   // From here the cursor is pre-incremented, so each read takes the byte after
      			   // the previous one: count, then per entry index, length and digits.
      			   call_out_num_alarmadmin_amount = rawData[++realOffset];
      			   call_out_num_alarmadmin_index = new byte[call_out_num_alarmadmin_amount];
      			   call_out_num_alarmadmin_length = new byte[call_out_num_alarmadmin_amount];
      			   call_out_num_alarmadmin = new byte[call_out_num_alarmadmin_amount][];
      			   for(int i=0;i<call_out_num_alarmadmin_amount;i++)
         		   {
      				   call_out_num_alarmadmin_index[i] = rawData[++realOffset];
      				   call_out_num_alarmadmin_length[i] = rawData[++realOffset];
      				   call_out_num_alarmadmin[i] = new byte[call_out_num_alarmadmin_length[i]];
         			   for(byte m=0;m<call_out_num_alarmadmin_length[i];m++)
         			   {
         				 Log.d("TcpProcessAcceptedData","call_out_num_alarmadmin_length="+call_out_num_alarmadmin_length[i]);
         				   call_out_num_alarmadmin[i][m] = rawData[++realOffset];
         			   }
         		   }
      		   }   		   
   		   }
   		   
   	   }
       return bRet;
    }  
    
    /**
     * Byte 40 is the scene id, stored in both currentSceneID and sceneLinkageID; byte 41 is the
     * password length, the password follows, and the result is at 42 plus that length, so a 4-byte
     * password puts it at 46.
     */
    private static Boolean processChangeSceneLinkageAck(byte[] rawData)
    {
       Boolean bRet = false;
       System.out.println("Get ACK_IDP_TO_MFCB_CHANGE_SCENE_LINKAGE.");
       // Cleared before parsing, so a receiver that sees result false still finds the ids from
       // this frame, not the previous one.
       currentSceneID = 0;
       sceneLinkageID = 0;
       setSceneLinkageResult = 0;
       currentSceneID = rawData[40];
       sceneLinkageID = rawData[40];
       Log.d("TcpProcessAcceptedData","sceneLinkageID="+sceneLinkageID);
       Log.d("TcpProcessAcceptedData","rawData[DATA_FIRST_KEY+1]="+rawData[41]);
       passwordLength = rawData[41];
       Log.d("TcpProcessAcceptedData","passwordLength="+passwordLength);
       if(passwordLength>0)
       {
    	   passwordLinkage = new byte[passwordLength];
           for(byte i=0;i<passwordLength;i++)
           {
        	   passwordLinkage[i] = rawData[42+i];
        	   Log.d("TcpProcessAcceptedData","passwordLinkage[i]="+passwordLinkage[i]);
           }
           Log.d("TcpProcessAcceptedData","passwordLinkage="+DataConversion.UTF8ByteToString(passwordLinkage, passwordLength));  
       }
       // With a zero password length the result is read from byte 42, right after the length byte.
       setSceneLinkageResult = rawData[40+passwordLength+2];
       Log.d("TcpProcessAcceptedData","setSceneLinkageResult="+setSceneLinkageResult);
       // Results 1 and 3 both return true; any other result leaves bRet false.
       if(setSceneLinkageResult==1)
       {
    	   System.out.println("set scene success!And do not need pwd!");
    	   bRet = true;
       }
       else if(setSceneLinkageResult==3)
       {
    	   System.out.println("set scene success!And profile pwd is needed!");
    	   bRet = true;
       }
       return bRet;
    }
    
    /**
     * The result is at byte 42; type and option at 40 and 41 are copied only when it is 1.
     */
    private static Boolean processSetCallOutOptionsAck(byte[] rawData)
    {
       Boolean bRet = false;
       Log.d("TcpProcessAcceptedData","Get ACK_IDP_TO_MFCB_SET_CALL_OUT_OPTIONS.");
       if(rawData[42]==1)
   	   {
   		  bRet = true;
   		  call_out_type = rawData[40];
   		  call_out_option = rawData[41];
   	   }
   	   else
   	   {
   		   bRet = false;
   		   Log.d("TcpProcessAcceptedData","e-GW report fail on set call out options .");
   	   }
       return bRet;
    }
    private static Boolean processQueryCallOutOptionsAck(byte[] rawData)
    {
       Boolean bRet = false;
       Log.d("TcpProcessAcceptedData","Get ACK_IDP_TO_MFCB_QUERY_CALL_OUT_OPTION.");
       // The type byte at 40 doubles as the validity check: only 1 or 2 are accepted, and the
       // option at 41 is stored with it.
       if((rawData[40]!=1)&&(rawData[40]!=2))
   	   {
   		  bRet = false;//e-GW reports fail abouts query call out options    
   		  Log.d("TcpProcessAcceptedData","e-GW report error value on query call out options .");
   	   }
   	   else
   	   {
   		   bRet = true;
   		  call_out_type = rawData[40];
   		  call_out_option = rawData[41];
   	   }
       return bRet;
    }
    /**
     * Layout: byte 40 result, 42 content type, 43 package count, 44 package index and content from
     * 45. messageLength counts from byte 40, so the content is messageLength minus 5 bytes; a
     * length of 105 copies 100 bytes from 45 to 144.
     */
    private static Boolean processReadOneCommunityMsgAck(byte[] rawData)
    {
       Boolean bRet = false;
       Log.d("TcpProcessAcceptedData","Get ACK_IDP_TO_MFCB_READ_ONE_COMMUNITY_MESSAGE.");
	   readOneComunityMessageResult = rawData[40];	
	   if((rawData[40])==1)//成功
   	   {
		   communityMessageContent_Type=rawData[42];
		   communityMessageContentPackageNum = rawData[43];
		   byte msgpackageindex = rawData[44];
		   Log.d("TcpProcessAcceptedData","messageLength="+messageLength);
		   // A one-package message is complete in this frame, so the result is true right away.
		   if(communityMessageContentPackageNum==1)
		   {
			   communityMessageContent = new byte[1][];
			   communityMessageContent[0]= new byte[messageLength-5];
			   for(int i=0;i<messageLength-5;i++)
			   {
				   communityMessageContent[0][i] = (byte)(rawData[45+i]);
			   }
			   bRet = true;
			   //类型4为社区混合信息
			   if(communityMessageContent_Type==4)
			   {
				   Log.d("TcpProcessAcceptedData","Get community message and type is mix");
				   int nOffset = 0;
				   communit_message_mix_number=0;
				   // Splits mixed content into up to ten pairs of 4-byte big-endian text length,
				   // text, 4-byte picture length and picture, continuing while at least five bytes
				   // remain past the cursor.
				   for(int i=0; nOffset<=(communityMessageContent[0].length-5)&&i<10; i++)
				   {
					   communit_message_mix_number++;
					   //文本长度
					   byte[] content =communityMessageContent[0]; 
					   // Example: bytes 0,0,0,3 then three text bytes, then 0,0,0,2 and two
					   // picture bytes move nOffset to 13; with 13 content bytes the loop test 13
					   // <= 8 then fails and one pair is kept.
					   communityMsgMixTextLength = (int)(((((int)content[nOffset])<<24)&0xFF000000)
							   |((((int)content[nOffset+1])<<16)&0x00FF0000)
							   |((((int)content[nOffset+2])<<8)&0x0000FF00)
							   |(((int)content[nOffset+3])&0x000000FF));
					   Log.d("TcpProcessAcceptedData","mix community message , and text length is "+communityMsgMixTextLength);
					   nOffset +=4;//跳过文本长度字段
					   //文本内容
					   communityMsgMixText[i] = new byte[(communityMsgMixTextLength)];
					   for(int j=0; j<communityMsgMixTextLength; j++)
					   {
						  communityMsgMixText[i][j] = (byte)(communityMessageContent[0][nOffset]);
						  nOffset++;
					   }
					   //图片长度
					   communityMsgMixPicLength = (int)(((((int)content[nOffset])<<24)&0xFF000000)
							   |((((int)content[nOffset+1])<<16)&0x00FF0000)
							   |((((int)content[nOffset+2])<<8)&0x0000FF00)
							   |(((int)content[nOffset+3])&0x000000FF));
					   Log.d("TcpProcessAcceptedData","mix community message , and picture length is "+communityMsgMixPicLength);
					   nOffset +=4;//跳过图片长度字段
					   //图片内容
					   communityMsgMixPic[i] = new byte[(communityMsgMixPicLength)];
					   for(int j=0; j<communityMsgMixPicLength; j++)
					   {
						  communityMsgMixPic[i][j] = (byte)(communityMessageContent[0][nOffset]);
						  nOffset++;
					   }
				   }
			   }
		   }
		   else if((communityMessageContentPackageNum>1)&&(msgpackageindex>=1))
		   {
			   // Package 1 allocates a fresh outer array, so packages must start at index 1; later
			   // packages are placed at index minus 1 into that array.
			   if(msgpackageindex==1)
			   {
				   communityMessageContent = new byte[communityMessageContentPackageNum][];
			   }
			   communityMessageContent[msgpackageindex-1] = new byte[messageLength-5];
			   for(int i=0;i<messageLength-5;i++)
			   {
				   communityMessageContent[msgpackageindex-1][i] = (byte)(rawData[45+i]);
			   }
			   // Only the last package makes the result true, so intermediate packages broadcast
			   // false and receivers should wait for a true result before reading the whole
			   // message.
			   if(communityMessageContentPackageNum==msgpackageindex)
			   {
				   bRet = true;
			   }
		   }		  
	   }
	   else
	   {
		   bRet = false;
		   Log.d("TcpProcessAcceptedData","e-GW report fail on read one community message .");
	   }
       return bRet;
    }
    /**
     * Byte 40 is the overall status and byte 41 the delete result; the delete result is stored
     * only when the status is 1.
     */
    private static Boolean processDeleteCommunityMsgAck(byte[] rawData)
    {
       Boolean bRet = false;
       Log.d("TcpProcessAcceptedData","Get ACK_IDP_TO_MFCB_DELETE_COMMUNITY_MESSAGE.");
	   if((rawData[40])==1)//成功
   	   {
		   bRet = true;
		   communityMessageDeleteResult = rawData[41];
		   if(rawData[41]==1)
		   {
			   Log.d("TcpProcessAcceptedData"," delete message success.");
		   }
		   else if(rawData[41]==2)
		   {
			   Log.d("TcpProcessAcceptedData","delete message fail.");
		   }
	   }
	   else
	   {
		   bRet = false;
		   Log.d("TcpProcessAcceptedData","e-GW report fail on delete community message .");
	   }
       return bRet;
    }
     
    

    
    
    // For ACK_IDP_TO_MFCB_QUERY_COMMUNITY_MESSAGE, community message relative information.
    
    // For ACK_IDP_TO_MFCB_DEVICE_MAINTENANCE_HISTORY, Repair order history relative information.
    
    // For ACK_IDP_TO_MFCB_FACILITIES_LIST, Public equipment relative information.
    // Number of time slots in each of the seven days.
    // Index of each time slot.
    // Start and end time of each time slot.

    
    // For ACK_IDP_TO_MFCB_FACILITIES_APPOINTMENT_HISTORY, Public apartment appointment relative information.

    
    // For ACK_IDP_TO_MFCB_FACILITIES_APPOINTMENT_LATEST, Public apartment latest appointment relative information.
    
    // For Register
    // For Register fail reason
    
    // For openDoor and queryDoor
    
 
    private static Boolean processQueryCommunityMsgAck(byte[] rawData){
        Log.d("TcpProcessAcceptedData" ,"Get ACK_IDP_TO_MFCB_QUERY_COMMUNITY_MESSAGE.");
        Boolean bRet = false;
        // inRange guards every read here, so a short frame returns false instead of throwing.
        if (!inRange(rawData, 40, 1)) {
            return false;
        }
        community_EGW_IDP_Result = rawData[40];
        // Process the community message data.
        if (community_EGW_IDP_Result == 0x01) {
            // A negative count, a byte of 0x80 or more, is rejected before it is used as an array
            // size.
            if (!inRange(rawData, 41, 1) || rawData[41] < 0) {
                return false;
            }
            // Total community Message Number.
            totalCommunityMessageNum = rawData[41];
            communityMessageIndex = new byte[totalCommunityMessageNum];
            communityMessageType = new byte[totalCommunityMessageNum];
            communityMessageStatus = new byte[totalCommunityMessageNum];
            communityMessageSender = new byte[totalCommunityMessageNum];
            communityMessageYear = new short[totalCommunityMessageNum];
            communityMessageMonth = new byte[totalCommunityMessageNum];
            communityMessageDay = new byte[totalCommunityMessageNum];
            communityMessageHour = new byte[totalCommunityMessageNum];
            communityMessageMinute = new byte[totalCommunityMessageNum];
            communityMessageTitleLength = new byte[totalCommunityMessageNum];
            communityMessageTitle = new byte[totalCommunityMessageNum][];
            short iOffset = 0;
            for (int i = 0; i < totalCommunityMessageNum; i++) {
                // Each entry has an 11-byte fixed part: index, type, status, sender, two-byte
                // year, month, day, hour, minute and title length, followed by the title.
                if (!inRange(rawData, 42 + iOffset, 11)) {
                    return false;
                }
                communityMessageIndex[i] = rawData[42 + iOffset + 0];
                communityMessageType[i] = rawData[42 + iOffset + 1];
                communityMessageStatus[i] = rawData[42 + iOffset + 2];
                communityMessageSender[i] = rawData[42 + iOffset + 3];
                // Year is big-endian: bytes 0x07,0xE8 give 2024.
                communityMessageYear[i] = (short) ((rawData[42 + iOffset + 4] << 8) & 0xff00 | (rawData[42 + iOffset + 5]) & 0x00ff);
                communityMessageMonth[i] = rawData[42 + iOffset + 6];
                communityMessageDay[i] = rawData[42 + iOffset + 7];
                communityMessageHour[i] = rawData[42 + iOffset + 8];
                communityMessageMinute[i] = rawData[42 + iOffset + 9];
                communityMessageTitleLength[i] = rawData[42 + iOffset + 10];
                // A negative title length fails inRange, since its count must be at least 0.
                if (!inRange(rawData, 42 + iOffset + 11, communityMessageTitleLength[i])) {
                    return false;
                }
                communityMessageTitle[i] = new byte[communityMessageTitleLength[i]];
                for (byte m = 0; m < communityMessageTitleLength[i]; m++) {
                    communityMessageTitle[i][m] = rawData[42 + iOffset + 11 + m];
                }
                // Advances by 11 plus the title length: a 5-byte first title moves the second
                // entry to byte 58.
                iOffset = (short) (iOffset + 11 + communityMessageTitleLength[i]);
            }

            // A false return inside the loop comes after the arrays were reallocated, so those
            // arrays may be only partly filled while totalCommunityMessageNum keeps the full
            // count.
            bRet = true;
        } else {
            Log.d("TcpProcessAcceptedData", "e-GW report fail on request community message information .");
        }

        return bRet;
    }
    
    private static Boolean processQueryRepairOrderMsgAck(byte[] rawData) {
        System.out.println("Get ACK_IDP_TO_MFCB_DEVICE_MAINTENANCE_HISTORY.");
        Boolean bRet = false;
        if (!inRange(rawData, 40, 1)) {
            return false;
        }
        check_Repair_History_MSG_EGW_IDP_Result = rawData[40];
        if (check_Repair_History_MSG_EGW_IDP_Result == 0x01) {
            if (!inRange(rawData, 41, 1)) {
                return false;
            }
            // bRet becomes true as soon as the count byte exists, so a frame with count 0 reports
            // success and keeps the earlier arrays.
            bRet = true;
            // Total repair order message number.
            totalRepairOrderMessageNum = rawData[41];
            // Arrays are reallocated only for a count above zero; a zero or negative count leaves
            // totalRepairOrderMessageNum at that value and the old arrays untouched.
            if (totalRepairOrderMessageNum > 0) {
                repairOrderMessageIndex = new byte[totalRepairOrderMessageNum];
                repairOrderMessageType = new byte[totalRepairOrderMessageNum];
                repairOrderMessageStatus = new byte[totalRepairOrderMessageNum];
                repairOrderMessageYear = new short[totalRepairOrderMessageNum];
                repairOrderMessageMonth = new byte[totalRepairOrderMessageNum];
                repairOrderMessageDay = new byte[totalRepairOrderMessageNum];
                repairOrderMessageHour = new byte[totalRepairOrderMessageNum];
                repairOrderMessageMinute = new byte[totalRepairOrderMessageNum];

                short iOffset = 0;
                for (int i = 0; i < totalRepairOrderMessageNum; i++) {
                    // Each entry is 9 bytes: index, type, status, two-byte year, month, day, hour
                    // and minute, so the second entry starts at 51.
                    if (!inRange(rawData, 42 + iOffset, 9)) {
                        return false;
                    }
                    repairOrderMessageIndex[i] = rawData[42 + iOffset + 0];
                    repairOrderMessageType[i] = rawData[42 + iOffset + 1];
                    repairOrderMessageStatus[i] = rawData[42 + iOffset + 2];
                    repairOrderMessageYear[i] = (short) ((rawData[42 + iOffset + 3] << 8) & 0xff00
                            | (rawData[42 + iOffset + 4]) & 0x00ff);
                    repairOrderMessageMonth[i] = rawData[42 + iOffset + 5];
                    repairOrderMessageDay[i] = rawData[42 + iOffset + 6];
                    repairOrderMessageHour[i] = rawData[42 + iOffset + 7];
                    repairOrderMessageMinute[i] = rawData[42 + iOffset + 8];
                    iOffset = (short) (iOffset + 9);
                }
            }
        } else {
            System.out.println("e-GW report fail on request repair order message information .");
        }
        return bRet;
    }
    
    private static Boolean processQueryAppointmentMsgAck(byte[] rawData) {
        System.out.println("Get ACK_IDP_TO_MFCB_FACILITIES_APPOINTMENT_HISTORY.");
        Boolean bRet = false;
        if (!inRange(rawData, 40, 1)) {
            return false;
        }
        check_Public_Appointment_History_MSG_EGW_IDP_Result = rawData[40];
        if (check_Public_Appointment_History_MSG_EGW_IDP_Result == 0x01) {
            if (!inRange(rawData, 41, 1) || rawData[41] < 0) {
                return false;
            }
            // Total appointment message number.
            totalPublicAppointmentMessageNum = rawData[41];
            publicAppointmentMessageIndex = new byte[totalPublicAppointmentMessageNum];
            publicAppointmentMessageNameLength = new byte[totalPublicAppointmentMessageNum];
            publicAppointmentMessageName = new byte[totalPublicAppointmentMessageNum][];
            publicAppointmentMessageYear = new short[totalPublicAppointmentMessageNum];
            publicAppointmentMessageMonth = new byte[totalPublicAppointmentMessageNum];
            publicAppointmentMessageDay = new byte[totalPublicAppointmentMessageNum];
            publicAppointmentMessageWeekday = new byte[totalPublicAppointmentMessageNum];
            publicAppointmentMessageStartHour = new byte[totalPublicAppointmentMessageNum];
            publicAppointmentMessageEndHour = new byte[totalPublicAppointmentMessageNum];
            publicAppointmentMessagetStartMinute = new byte[totalPublicAppointmentMessageNum];
            publicAppointmentMessageEndMinute = new byte[totalPublicAppointmentMessageNum];
            publicAppointmentMessageStatus = new byte[totalPublicAppointmentMessageNum];
            publicAppointmentMessageFailReason = new byte[totalPublicAppointmentMessageNum];
            
            // iOffset starts at 2 so that the first entry begins at 42, after the result and count
            // bytes.
            short iOffset = 2;
            for (int i = 0; i < totalPublicAppointmentMessageNum; i++) {
                if (!inRange(rawData, 40 + iOffset, 2)) {
                    return false;
                }
                publicAppointmentMessageIndex[i] = rawData[40 + iOffset + 0];
                publicAppointmentMessageNameLength[i] = rawData[40 + iOffset + 1];
                // Entry layout: index, name length, name, then 11 fixed bytes for year, month,
                // day, weekday, start hour, start minute, end hour, end minute, status and fail
                // reason.
                if (!inRange(rawData, 40 + iOffset + 2, publicAppointmentMessageNameLength[i])) {
                    return false;
                }
                publicAppointmentMessageName[i] = new byte[publicAppointmentMessageNameLength[i]];
                for (byte m = 0; m < publicAppointmentMessageNameLength[i]; m++) {
                    publicAppointmentMessageName[i][m] = rawData[40 + iOffset + 2 + m];
                }
                // With a 6-byte name the year is at 50 to 51, the fail reason at 60 and the next
                // entry starts at 61.
                iOffset = (short) (iOffset + 2 + publicAppointmentMessageNameLength[i]);
                if (!inRange(rawData, 40 + iOffset, 11)) {
                    return false;
                }
                publicAppointmentMessageYear[i] = (short) ((rawData[40 + iOffset + 0] << 8) & 0xff00
                        | (rawData[40 + iOffset + 1]) & 0x00ff);
                publicAppointmentMessageMonth[i] = rawData[40 + iOffset + 2];
                publicAppointmentMessageDay[i] = rawData[40 + iOffset + 3];
                publicAppointmentMessageWeekday[i] = rawData[40 + iOffset + 4];
                publicAppointmentMessageStartHour[i] = rawData[40 + iOffset + 5];
                publicAppointmentMessagetStartMinute[i] = rawData[40 + iOffset + 6];
                publicAppointmentMessageEndHour[i] = rawData[40 + iOffset + 7];
                publicAppointmentMessageEndMinute[i] = rawData[40 + iOffset + 8];
                publicAppointmentMessageStatus[i] = rawData[40 + iOffset + 9];
                publicAppointmentMessageFailReason[i] = rawData[40 + iOffset + 10];
                iOffset = (short) (iOffset + 11);
            }

            bRet = true;

        } else {
            System.out.println("e-GW report fail on request appointment message information .");
        }
        return bRet;
    }
    
    private static Boolean processQueryAppointmentLatestMsgAck(byte[] rawData) {
        System.out.println("Get ACK_IDP_TO_MFCB_FACILITIES_APPOINTMENT_LATEST.");
        Boolean bRet = false;
        if (!inRange(rawData, 40, 1)) {
            return false;
        }
        check_Public_Appointment_Request_Latest_MSG_EGW_IDP_Result = rawData[40];
        if (check_Public_Appointment_Request_Latest_MSG_EGW_IDP_Result == 0x01) {
            // One check covers the whole record, the name plus 11 fixed bytes after byte 42, so
            // the reads that follow need no further guards.
            if (!inRange(rawData, 40 + 1, 1) || rawData[40 + 1] < 0
                    || !inRange(rawData, 40 + 2, rawData[40 + 1] + 11)) {
                return false;
            }
            // Name length of the latest appointment.
            publicAppointmentLatestMessageNameLength = rawData[40 + 1];
            publicAppointmentLatestMessageName = new byte[publicAppointmentLatestMessageNameLength];
            for (byte m = 0; m < publicAppointmentLatestMessageNameLength; m++) {
                publicAppointmentLatestMessageName[m] = rawData[40 + 2 + m];
            }
            // The fields follow the name in the same order as a history entry; with a 4-byte name
            // the year is at 46 to 47 and the fail reason at 56.
            short iOffset = (short) (publicAppointmentLatestMessageNameLength + 2);
            publicAppointmentLatestMessageYear = (short) ((rawData[40 + iOffset + 0] << 8) & 0xff00
                    | (rawData[40 + iOffset + 1]) & 0x00ff);
            iOffset = (short) (iOffset + 2);
            publicAppointmentLatestMessageMonth = rawData[40 + iOffset + 0];
            iOffset = (short) (iOffset + 1);
            publicAppointmentLatestMessageDay = rawData[40 + iOffset + 0];
            iOffset = (short) (iOffset + 1);
            publicAppointmentLatestMessageWeekday = rawData[40 + iOffset + 0];
            iOffset = (short) (iOffset + 1);
            publicAppointmentLatestMessageStartHour = rawData[40 + iOffset + 0];
            iOffset = (short) (iOffset + 1);
            publicAppointmentLatestMessagetStartMinute = rawData[40 + iOffset + 0];
            iOffset = (short) (iOffset + 1);
            publicAppointmentLatestMessageEndHour = rawData[40 + iOffset + 0];
            iOffset = (short) (iOffset + 1);
            publicAppointmentLatestMessageEndMinute = rawData[40 + iOffset + 0];
            iOffset = (short) (iOffset + 1);
            publicAppointmentLatestMessageStatus = rawData[40 + iOffset + 0];
            publicAppointmentLatestMessageFailReason = rawData[40 + iOffset + 1];

            bRet = true;
        } else {
            System.out.println("e-GW report fail on request appointment latset message information .");
        }
        return bRet;
    }
    
    private static Boolean processQueryPublicEquipmentMsgAck(byte[] rawData) {
        System.out.println("Get ACK_IDP_TO_MFCB_FACILITIES_LIST.");
        Boolean bRet = false;
        if (!inRange(rawData, 40, 1)) {
            return false;
        }
        check_Public_Appointment_query_MSG_EGW_IDP_Result = rawData[40];
        if (check_Public_Appointment_query_MSG_EGW_IDP_Result == 0x01) {
            if (!inRange(rawData, 41, 1)) {
                return false;
            }
            // bRet becomes true once the count byte exists; a count of zero or less keeps the
            // earlier equipment arrays.
            bRet = true;
            // Total public equipment number.
            totalPublicEquipmentNum = rawData[41];
            System.out.println("Get ACK_IDP_TO_MFCB_FACILITIES_LIST. totalPublicEquipmentNum = " + totalPublicEquipmentNum);
            if (totalPublicEquipmentNum > 0) {
                
                publicEquipmentIndex = new byte[totalPublicEquipmentNum];
                publicEquipmentNameLength = new byte[totalPublicEquipmentNum];
                publicEquipmentName = new byte[totalPublicEquipmentNum][];
                publicEquipmentType = new byte[totalPublicEquipmentNum];
                publicEquipmentYear = new short[totalPublicEquipmentNum][7];
                publicEquipmentMonth = new byte[totalPublicEquipmentNum][7];
                publicEquipmentDay = new byte[totalPublicEquipmentNum][7]; 
                publicEquipmentWeekDay = new byte[totalPublicEquipmentNum][7]; 
                publicEquipmentTimeTotalNumber = new byte[totalPublicEquipmentNum][7];
                publicEquipmentTimeIndex = new byte[totalPublicEquipmentNum][7][];
                publicEquipmentStartHour = new byte[totalPublicEquipmentNum][7][];
                publicEquipmentEndHour = new byte[totalPublicEquipmentNum][7][];
                publicEquipmentStartMinute = new byte[totalPublicEquipmentNum][7][];
                publicEquipmentEndMinute = new byte[totalPublicEquipmentNum][7][];
                
                // Starts at 2 so the first entry begins at 42. Each entry: index, name length,
                // name, type, then seven day blocks.
                short iOffset = 2;
                for (byte i = 0; i < totalPublicEquipmentNum; i++) {
                    if (!inRange(rawData, 40 + iOffset, 2)) {
                        return false;
                    }
                    publicEquipmentIndex[i] = rawData[40 + iOffset + 0];
                    publicEquipmentNameLength[i] = rawData[40 + iOffset + 1];
                    if (!inRange(rawData, 40 + iOffset + 2, publicEquipmentNameLength[i])) {
                        return false;
                    }
                    publicEquipmentName[i] = new byte[publicEquipmentNameLength[i]];
                    for (byte m = 0; m < publicEquipmentNameLength[i]; m++) {
                        publicEquipmentName[i][m] = rawData[40 + iOffset + 2 + m];
                    }
                    iOffset = (short) (iOffset + 2 + publicEquipmentNameLength[i]);
                    if (!inRange(rawData, 40 + iOffset, 1)) {
                        return false;
                    }
                    publicEquipmentType[i] = rawData[40 + iOffset + 0];
                    
                    iOffset = (short) (iOffset + 1);
                    // Each day block is six fixed bytes, two-byte year, month, day, weekday and
                    // slot count, followed by five bytes per slot: index, start hour, start
                    // minute, end hour and end minute.
                    for (byte j = 0; j < 7; j++) {
                        if (!inRange(rawData, 40 + iOffset, 6)) {
                            return false;
                        }
                        publicEquipmentYear[i][j] = (short) ((rawData[40 + iOffset + 0] << 8) & 0xff00|
                                (rawData[40 + iOffset + 1]) & 0x00ff);
                        publicEquipmentMonth[i][j] = rawData[40 + iOffset + 2];
                        publicEquipmentDay[i][j] = rawData[40 + iOffset + 3];
                        publicEquipmentWeekDay[i][j] = rawData[40 + iOffset + 4];
                        publicEquipmentTimeTotalNumber[i][j] = rawData[40 + iOffset + 5];
                        // A negative slot count gives a negative count and fails inRange, so it
                        // never becomes an array size.
                        if (!inRange(rawData, 40 + iOffset + 6, publicEquipmentTimeTotalNumber[i][j] * 5)) {
                            return false;
                        }
                        publicEquipmentTimeIndex[i][j] = new byte[publicEquipmentTimeTotalNumber[i][j]];
                        publicEquipmentStartHour[i][j] = new byte[publicEquipmentTimeTotalNumber[i][j]];
                        publicEquipmentEndHour[i][j] = new byte[publicEquipmentTimeTotalNumber[i][j]];
                        publicEquipmentStartMinute[i][j] = new byte[publicEquipmentTimeTotalNumber[i][j]];
                        publicEquipmentEndMinute[i][j] = new byte[publicEquipmentTimeTotalNumber[i][j]];
                        for (byte n = 0; n < publicEquipmentTimeTotalNumber[i][j]; n++) {
                            publicEquipmentTimeIndex[i][j][n] = rawData[40 + iOffset + 6];
                            publicEquipmentStartHour[i][j][n] = rawData[40 + iOffset + 7];
                            publicEquipmentStartMinute[i][j][n] = rawData[40 + iOffset + 8];
                            publicEquipmentEndHour[i][j][n] = rawData[40 + iOffset + 9];
                            publicEquipmentEndMinute[i][j][n] = rawData[40 + iOffset + 10];
                            // Each slot moves the cursor by 5 and the day's fixed part adds 6
                            // after the loop, so a day with 2 slots takes 16 bytes; an entry with
                            // a 4-byte name and one slot per day takes 84.
                            iOffset = (short) (iOffset + 5);
                        }
                        iOffset = (short) (iOffset + 6);
                    }
                }
            }
        } else {
            System.out.println("e-GW report fail on request repair order message information .");
        }
        return bRet;
    }
    
    private static Boolean processRegisterAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_REGISTER.");
        Boolean bRet = false;
        if (!inRange(rawData, 40, 1)) {
            return false;
        }
        // Status 1 stores registerStatus and reads the broadcast number and gateway IP, each
        // length-prefixed; with a 3-digit number at 42 to 44 the IP length sits at 45.
        if (rawData[40] == 0x01) {
            registerStatus = rawData[40];
            Log.i("TcpProcessAcceptedData", "registerStatus:" + registerStatus);
            int index = 41;
            // The length byte must exist, and then exactly that many bytes after it; a negative
            // length fails because inRange rejects negative counts.
            if (!inRange(rawData, index, 1) || !inRange(rawData, index + 1, rawData[index])) {
                return false;
            }
            
            broadcastNumLength = rawData[index++];
            Log.i("TcpProcessAcceptedData", "broadcastNumLength:" + broadcastNumLength);
            broadcastNum = new byte[broadcastNumLength];
            for (byte m = 0; m < broadcastNumLength; m++) {
                broadcastNum[m] = rawData[index++];
                Log.i("TcpProcessAcceptedData", "broadcastNum[m]:" + broadcastNum[m]);
            }
            
            if (!inRange(rawData, index, 1) || !inRange(rawData, index + 1, rawData[index])) {
                return false;
            }
            egwIpLength = rawData[index++];
            Log.i("TcpProcessAcceptedData", "egwIpLength:" + egwIpLength);
            egwIp = new byte[egwIpLength];
            for (byte m = 0; m < egwIpLength; m++) {
                egwIp[m] = rawData[index++];
                Log.i("TcpProcessAcceptedData", "egwIp[m]:" + egwIp[m]);
            }

            bRet = true;
        } else if (rawData[40] == 0x02) {
            registerStatus = rawData[40];
            if (!inRange(rawData, 41, 1)) {
                return false;
            }
            registerFailReason = rawData[41];
        } else {
            Log.d("TcpProcessAcceptedData", "e-GW report register Status error.");
        }
        return bRet;
    }
    
    private static Boolean processOpenDoorAck(byte[] rawData){
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_OPEN_DOOR.");
        Boolean bRet = false;
        // Needs the door number at 40 and the status at 41; door numbers 1 to 4 map to indexes 0
        // to 3.
        if (!inRange(rawData, 40, 2)) {
            return false;
        }
        int index = rawData[40] - 1;
        if (index >= 0 && index < 4) {
            doorStatus[index] = rawData[41];
            // Returns true only for status 1; bytes 0x02,0x01 set doorStatus[1] to 1 and return
            // true, while 0x02,0x02 store 2 and return false.
            if (doorStatus[index] == 0x01) {
                bRet = true;
            } else {
                bRet = false;
            }
        } else {
            Log.i("TcpProcessAcceptedData", "Get wrong door type in processOpenDoorAck");
            bRet = false;
        }
        return bRet;
    }
    
    /**
     * Same layout and rule as the open-door ack: door number at 40, status at 41, true only for
     * status 1.
     */
    private static Boolean processQueryDoorAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_QUERY_DOOR_STATUS.");
        Boolean bRet = false;
        if (!inRange(rawData, 40, 2)) {
            return false;
        }
        int index = rawData[40] - 1;
        if (index >= 0 && index < 4) {
            doorStatus[index] = rawData[41];
            if (doorStatus[index] == 0x01) {
                bRet = true;
            } else {
                bRet = false;
            }
        } else {
            Log.i("TcpProcessAcceptedData", "Get wrong door type in processQueryDoorAck");
            bRet = false;
        }

        return bRet;
    }

    private static boolean inRange(byte[] rawData, int start, int count) {
        // Written as start <= length - count so that start plus count cannot overflow; for a
        // 50-byte array, start 45 with count 5 passes, count 6 fails, and a null array fails.
        return rawData != null && start >= 0 && count >= 0 && start <= rawData.length - count;
    }

    /*安防状态*/
    // alarm_history
    public static short[] alarmHistoryIndex = new short[alarmHistorytotalIndex];
    /**
     * Field initializers run in source order, so these arrays get the length
     * alarmHistorytotalIndex has at that moment, 1; processQueryAlarmHistoryAck replaces them with
     * arrays of the received count.
     */
    public static byte[] alarmHistoryNodeIndex = new byte[alarmHistorytotalIndex];
    public static byte[][] alarmHistoryTime = new byte[alarmHistorytotalIndex][];
    public static byte[][] alarmHistoryName = new byte[alarmHistorytotalIndex][];
    public static byte[] timeLength = new byte[alarmHistorytotalIndex];
    public static byte[] nameLength = new byte[alarmHistorytotalIndex];


    /*camera*/

    /*card*/
    //add card ack


    // ---------------------------------------------------------------
    // Process response data
    // ---------------------------------------------------------------
    private static boolean fits(byte[] data, int offset, int length, int trailing) {
        // The long sum avoids int overflow; trailing is the number of bytes that must still follow
        // the field, so fits(data, 41, 0, 1) just checks that byte 41 exists.
        return length >= 0 && offset >= 0 && (long) offset + length + trailing <= data.length;
    }

    private static Boolean processQueryCardAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_QUERY_CARD_INFO.");

        Boolean bRet = true;
        int i, j, m;
        short iOffset;

        // A count of 0x80 or more is negative and rejected, as is any count above the 33-slot card
        // arrays.
        byte count = rawData[40];
        if (count < 0 || count > cardId.length || count > cardName.length || count > cardAttribute.length
                || count > cardStatus.length || count > cardIdLength.length || count > cardNameLength.length) {
            return false;
        }
        cardNumber = count;

        for (i = 0; i < cardNumber; i++) {
            // The offset of entry i is rebuilt from the stored lengths of the entries before it;
            // each entry takes 4 bytes plus its id and name lengths.
            iOffset = 0;
            for (j = i; j > 0; j--) {
                // With a first card of id length 8 and name length 4, the second entry starts at
                // 41 plus 16, byte 57.
                iOffset += (cardIdLength[j - 1] + cardNameLength[j - 1]);
                iOffset += 4;
            }
            if (!fits(rawData, 41 + iOffset, 0, 1)) {
                // On a short frame cardNumber is cut back to the number of complete entries, so
                // readers never count a half-read card.
                cardNumber = (byte) i;
                return false;
            }
            cardIdLength[i] = rawData[41 + iOffset];
            if (!fits(rawData, 42 + iOffset, cardIdLength[i], 1)) {
                cardNumber = (byte) i;
                return false;
            }
            cardId[i] = new byte[cardIdLength[i]];

            for (m = 0; m < cardIdLength[i]; m++) {
                cardId[i][m] = rawData[42 + iOffset + m];
            }

            cardNameLength[i] = rawData[42 + cardIdLength[i] + iOffset];
            // Checks the name plus the two trailing bytes, attribute and status, before any of
            // them are read.
            if (!fits(rawData, 43 + cardIdLength[i] + iOffset, cardNameLength[i], 2)) {
                cardNumber = (byte) i;
                return false;
            }
            cardName[i] = new byte[cardNameLength[i]];
            for (m = 0; m < cardNameLength[i]; m++) {
                cardName[i][m] = rawData[43 + cardIdLength[i] + iOffset + m];
            }
            cardAttribute[i] = rawData[43 + cardIdLength[i] + cardNameLength[i] + iOffset];
            cardStatus[i] = rawData[44 + cardIdLength[i] + cardNameLength[i] + iOffset];
        }
        return bRet;
    }

    private static Boolean processAddCardAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_ADD_CARD_OPERATION.");
        Boolean bRet = false;

        // Byte 40 must be 1 or 2 and byte 41 must be 1; only then is byte 40 stored in
        // addCardStatus.
        if ((rawData[40] == 1 || rawData[40] == 2)
                && rawData[41] == 1) {
            addCardStatus = rawData[40];
            bRet = true;
        }

        return bRet;
    }

    private static Boolean processEditCardAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_EDIT_SINGLE_CARD.");
        Boolean bRet = false;

        int i;
        byte bTempLength;
        byte[] bTempString;
        byte bTempAttribute;
        byte bTempStatus;

        // Layout: id length at 40, id, name length, name, attribute, status, result. With id
        // length 4 and name length 3: name length at 45, name 46 to 48, attribute 49, status 50,
        // result 51.
        byte bLength = rawData[40];
        if (!fits(rawData, 41, bLength, 1)) {
            return false;
        }
        getSetCardId = new byte[bLength];

        for (i = 0; i < bLength; i++) {
            getSetCardId[i] = rawData[41 + i];
        }

        bTempLength = rawData[41 + bLength];
        // Requires the name plus three trailing bytes, attribute, status and result.
        if (!fits(rawData, 42 + bLength, bTempLength, 3)) {
            return false;
        }
        bTempString = new byte[bTempLength];

        for (i = 0; i < bTempLength; i++) {
            bTempString[i] = rawData[42 + bLength + i];
        }

        bTempAttribute = rawData[42 + bLength + bTempLength];
        bTempStatus = rawData[43 + bLength + bTempLength];
        getSetCardResult = rawData[44 + bLength + bTempLength];

        // On result 1 the new name, attribute and status replace those of the first stored card
        // whose id matches by content; with no match nothing changes, yet the ack still returns
        // true.
        if (getSetCardResult == 1) {
            bRet = true;

            for (i = 0; i < cardNumber; i++) {
                if (Arrays.equals(cardId[i], getSetCardId)) {
                    cardName[i] = new byte[bTempLength];
                    cardName[i] = bTempString;
                    cardNameLength[i] = bTempLength;
                    cardAttribute[i] = bTempAttribute;
                    cardStatus[i] = bTempStatus;
                    break;
                }
            }
        } else {
            bRet = false;
        }

        return bRet;
    }

    private static Boolean processSetSceneInfoAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_SET_SCENE_INFO.");

        Boolean bRet = false;

        // Every value except 2 counts as success, so 1 and 3 both return true.
        if (rawData[40] == 2) {
            bRet = false;
            Log.d("TcpProcessAcceptedData", "set scene info fail");
        } else {
            bRet = true;
            Log.d("TcpProcessAcceptedData", "set scene info success");
        }

        return bRet;
    }

    private static Boolean processSetSecurityProfileAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_SET_SECURITY_PROFILE.");

        Boolean bRet = false;

        // The mode at byte 40 is stored whatever the result byte says; lastSecurityMode changes
        // only when the mode differs from the current one.
        if (currentSecurityMode != rawData[40]) {
            lastSecurityMode = currentSecurityMode;
        }

        currentSecurityMode = rawData[40];
        SET_SECURITY_FAIL_REASON = rawData[41];
        // Only result 1 returns true; 3 and 4 are logged as password and detect-point problems.
        if (SET_SECURITY_FAIL_REASON == 1) {
            bRet = true;
        }

        if (SET_SECURITY_FAIL_REASON == 3) {
            Log.d("TcpProcessAcceptedData", "security set pwd input error!");
        }

        if (SET_SECURITY_FAIL_REASON == 4) {
            Log.d("TcpProcessAcceptedData", "security set detect point exception!");
        }

        return bRet;
    }

    private static Boolean processQueryDPAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_QUERY_DETECT_POINT.");
        Boolean bRet = true;
        int i, j, k, m;

        int iOffset = 40;

        // Layout: DP count, DP entries of id, name length, name, type, delay and alarm status,
        // then profile count, current mode, and per profile its id, name and one id, setting and
        // attribute triple for every DP.
        byte dpCount = rawData[iOffset];
        if (dpCount < 0 || dpCount > dpId.length || dpCount > DPNameLength.length || dpCount > DPName.length
                || dpCount > DPType.length || dpCount > DPDelaySwitch.length || dpCount > DPAlarmStatus.length) {
            return false;
        }
        DPNumber = dpCount;
        Log.i("TcpProcessAcceptedData", "DPNumber:" + DPNumber);

        iOffset++;

        // Each DP entry takes 5 bytes plus its name; a DP with a 4-byte name fills 41 to 49,
        // putting the profile count at 50 and the current mode at 51.
        for (i = 0; i < DPNumber; i++) {
            // Checks the id and name length bytes; a short frame cuts DPNumber back to the
            // complete entries.
            if (!fits(rawData, iOffset, 0, 2)) {
                DPNumber = (byte) i;
                return false;
            }
            dpId[i] = rawData[iOffset];
            iOffset++;

            DPNameLength[i] = rawData[iOffset];
            iOffset++;

            // Requires the name plus its three trailing bytes, type, delay and alarm status.
            if (!fits(rawData, iOffset, DPNameLength[i], 3)) {
                DPNumber = (byte) i;
                return false;
            }
            DPName[i] = new byte[DPNameLength[i]];
            for (m = 0; m < DPNameLength[i]; m++) {
                DPName[i][m] = rawData[iOffset];
                iOffset++;
            }

            DPType[i] = rawData[iOffset];
            iOffset++;

            DPDelaySwitch[i] = rawData[iOffset];
            iOffset++;

            DPAlarmStatus[i] = rawData[iOffset];
            iOffset++;
        }

        if (!fits(rawData, iOffset, 0, 2)) {
            return false;
        }
        byte profileCount = rawData[iOffset];
        if (profileCount < 0 || profileCount > profileNameLength.length || profileCount > profileName.length) {
            return false;
        }
        PROFILE_NUMBER = profileCount;

        Log.i("TcpProcessAcceptedData", "PROFILE_NUMBER:" + PROFILE_NUMBER);

        iOffset++;

        // Current mode comes right after the profile count and updates lastSecurityMode only when
        // it changes.
        if (currentSecurityMode != rawData[iOffset]) {
            lastSecurityMode = currentSecurityMode;
        }
        currentSecurityMode = rawData[iOffset];
        Log.i("TcpProcessAcceptedData", "currentSecurityMode:" + currentSecurityMode);

        iOffset++;

        for (i = 0; i < PROFILE_NUMBER; i++) {
            // Checks the mode id and name length, then the whole name.
            if (!fits(rawData, iOffset, 0, 2) || !fits(rawData, iOffset + 2, rawData[iOffset + 1], 0)) {
                PROFILE_NUMBER = (byte) i;
                return false;
            }
            byte tempModeId = rawData[iOffset];
            iOffset++;
            profileNameLength[i] = rawData[iOffset];
            iOffset++;

            profileName[i] = new byte[profileNameLength[i]];
            for (k = 0; k < profileNameLength[i]; k++) {
                profileName[i][k] = rawData[iOffset];
                iOffset++;
            }
            DataConversion.UTF8ByteToString(profileName[i], profileNameLength[i]);

            // Each profile carries one triple per DP known from this same frame, so the DP section
            // must be parsed first.
            for (j = 0; j < DPNumber; j++) {
                if (!fits(rawData, iOffset, 0, 3)) {
                    PROFILE_NUMBER = (byte) i;
                    return false;
                }
                byte tempId = rawData[iOffset];
                iOffset++;
                //按ID查找探测点下标
                for (m = 0; m < 32; m++) {
                    if (tempId == dpId[m]) {
                        break;
                    }
                }
                // The mode id selects one of the 13 setting rows, so ids 0 to 12 are accepted and
                // anything else stops parsing with false.
                if (tempModeId < 0 || tempModeId >= DPSettingStatus.length || tempModeId >= DPAttribute.length
                        || m >= DPSettingStatus[tempModeId].length || m >= DPAttribute[tempModeId].length) {
                    PROFILE_NUMBER = (byte) i;
                    return false;
                }
                DPSettingStatus[tempModeId][m] = rawData[iOffset];
                iOffset++;

                DPAttribute[tempModeId][m] = rawData[iOffset];
                iOffset++;

                // An attribute of 2 forces the setting to 3, the value shared by DP_ALWAYS_OPEN
                // and DP_CONTROL.
                if (DPAttribute[tempModeId][m] == 2) {
                    DPSettingStatus[tempModeId][m] = 3;
                }
            }
        }
        return bRet;
    }

    private static Boolean processChangeSceneAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_CHANGE_SCENE.");

        // Clears the scene fields first so that a failed result leaves zeros and setSceneProfileID
        // -1 rather than values from an earlier ack.
        currentSceneID = 0;
        sceneID = 0;   //配置场景ID
        setSceneResult = 0;  //设置场景结果
        setSceneProfileID = -1;//当前设置场景的安防ID


        Boolean bRet = false;

        currentSceneID = rawData[40];
        sceneID = rawData[40];
        setSceneResult = rawData[41];   // 设置场景处理的结果

        // Result 1 succeeds on its own; result 3 also succeeds and carries the profile id at byte
        // 42.
        if (setSceneResult == 1) {
            Log.d("TcpProcessAcceptedData", "set scene success!And do not need pwd!");
            bRet = true;
        } else if (setSceneResult == 3) {
            Log.d("TcpProcessAcceptedData", "set scene success!And profile pwd is needed!");
            setSceneProfileID = rawData[42]; //安防profile的id
            bRet = true;
        } else {
            bRet = false;
        }

        return bRet;
    }

    private static Boolean processUpdateOneSecurityProfileAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_UPDATE_ONE_SECURITY_PROFILE.");
        Boolean bRet = false;

        // The mode id at 40 is stored whatever the result; true only when byte 41 is 1.
        updatedModeId = rawData[40];
        if (rawData[41] == 1) {
            bRet = true;
        }
        return bRet;
    }

    private static Boolean processQueryAlarmHistoryAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_QUERY_ALARM_HISTORY.");
        byte m;
        Log.d("TcpProcessAcceptedData", 5);
        Boolean bRet = true;
        int iOffset = 40;

        // Layout: date length at 40, date, two-byte total count, then entries of two-byte index,
        // node byte, time length, time, name length and name. A 10-byte date puts the total at 51
        // to 52 and the first entry at 53.
        int dateLength = rawData[iOffset];
        iOffset += 1;
        if (!fits(rawData, iOffset, dateLength, 2)) {
            return false;
        }

        alarmDate = new byte[dateLength];

        for (m = 0; m < dateLength; m++) {
            alarmDate[m] = rawData[iOffset];
            iOffset++;
        }

        short totalIndex = (short) (((rawData[iOffset] << 8) & 0xFF00) | (rawData[iOffset + 1] & 0xFF));
        // A total at or above 0x8000 narrows to a negative short and is rejected before sizing the
        // arrays.
        if (totalIndex < 0) {
            return false;
        }
        alarmHistorytotalIndex = totalIndex;
        Log.d("TcpProcessAcceptedData", alarmHistorytotalIndex);
        iOffset += 2;

        alarmHistoryIndex = new short[alarmHistorytotalIndex];
        alarmHistoryNodeIndex = new byte[alarmHistorytotalIndex];
        alarmHistoryTime = new byte[alarmHistorytotalIndex][];
        alarmHistoryName = new byte[alarmHistorytotalIndex][];
        timeLength = new byte[alarmHistorytotalIndex];
        nameLength = new byte[alarmHistorytotalIndex];

        for (int i = 0; i < alarmHistorytotalIndex; i++) {
            // Checks index, node and time length, then the time plus the name length byte after
            // it.
            if (!fits(rawData, iOffset, 0, 4) || !fits(rawData, iOffset + 4, rawData[iOffset + 3], 1)) {
                // A short frame cuts the count back to the entries fully read.
                alarmHistorytotalIndex = (short) i;
                return false;
            }
            alarmHistoryIndex[i] = (short) (((rawData[iOffset] << 8) & 0xFF00) | (rawData[iOffset + 1] & 0xFF));
            iOffset += 2;
            alarmHistoryNodeIndex[i] = rawData[iOffset++];
            timeLength[i] = rawData[iOffset++];
            alarmHistoryTime[i] = new byte[timeLength[i]];
            for (int j = 0; j < timeLength[i]; j++) {
                alarmHistoryTime[i][j] = rawData[iOffset++];

            }
            String tempTime = DataConversion.UTF8ByteToString(alarmHistoryTime[i], timeLength[i]);
            Log.d("TcpProcessAcceptedData", tempTime);

            // Checks that the whole name fits after its length byte.
            if (!fits(rawData, iOffset + 1, rawData[iOffset], 0)) {
                alarmHistorytotalIndex = (short) i;
                return false;
            }
            nameLength[i] = rawData[iOffset++];
            alarmHistoryName[i] = new byte[nameLength[i]];

            for (int j = 0; j < nameLength[i]; j++) {
                alarmHistoryName[i][j] = rawData[iOffset++];

            }
            String tempName = DataConversion.UTF8ByteToString(alarmHistoryName[i], nameLength[i]);
            Log.d("TcpProcessAcceptedData", tempName);
            Log.d("TcpProcessAcceptedData", i);
        }

        return bRet;
    }

    private static Boolean processKeepAliveAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_KEEP_ALIVE.");
        Boolean bRet = true;
        // Any keep-alive ack resets the counter kept in TcpAcceptData, which is shared with that
        // class.
        TcpAcceptData.keepAliveCount = 0;
        return bRet;

    }

    private static Boolean processRequestTokenAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_TOKEN_OPERATION.");
        Boolean bRet = false;
        if (rawData[40] == 1) {//设置TOKEN
            tokenStatus = true;
            if (rawData[41] == 1) {
                bRet = true;
            }
        } else if (rawData[40] == 2) {//取消TOKEN
            tokenStatus = false;
            if (rawData[41] == 1) {
                bRet = true;
            }
        }
        return bRet;
    }

    private static Boolean processQueryKeepAliveTimeoutAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_CONSULT_KEEP_ALIVE_TIMEOUT");
        Boolean bRet = true;
        // Big-endian two-byte value; bytes 0x00,0x3C give 60. No length check is made first.
        keepAliveTime = (short) (((rawData[40] << 8) & 0XFF00) | rawData[41] & 0XFF);
        Log.d("TcpProcessAcceptedData", "keep alive time is " + keepAliveTime);

        return bRet;
    }

    private static Boolean processQueryCameraAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_QUERY_CAM.");
        Boolean bRet = true;

        int i, m;
        int iOffset = 40;

        // A count above 33 or below 0 returns false before any slot is touched.
        byte cameraCount = rawData[iOffset++];
        if (cameraCount < 0 || cameraCount > IpCameraId.length) {
            return false;
        }
        IpCameraNumber = cameraCount;
        for (i = 0; i < IpCameraNumber; i++) {
            // Entry layout: id, type, subtype, name length, name, then IP, port, auth name and
            // auth password, each length-prefixed.
            if (!fits(rawData, iOffset, 0, 4) || !fits(rawData, iOffset + 4, rawData[iOffset + 3], 1)) {
                // On a short frame IpCameraNumber is cut back to the cameras fully read.
                IpCameraNumber = (byte) i;
                return false;
            }
            IpCameraId[i] = rawData[iOffset++];
            IpCameraType[i] = rawData[iOffset++];
            IpCameraSubType[i] = rawData[iOffset++];

            IpCameraNameLength[i] = rawData[iOffset++];
            IpCameraName[i] = new byte[IpCameraNameLength[i]];
            for (m = 0; m < IpCameraNameLength[i]; m++) {
                IpCameraName[i][m] = rawData[iOffset++];
            }

            // Each guard checks the next field plus the length byte that follows it; the last
            // guard, for the password, has no trailing byte.
            if (!fits(rawData, iOffset + 1, rawData[iOffset], 1)) {
                IpCameraNumber = (byte) i;
                return false;
            }
            IpCameraIpLength[i] = rawData[iOffset++];
            IpCameraIp[i] = new byte[IpCameraIpLength[i]];
            for (m = 0; m < IpCameraIpLength[i]; m++) {
                IpCameraIp[i][m] = rawData[iOffset++];
            }

            if (!fits(rawData, iOffset + 1, rawData[iOffset], 1)) {
                IpCameraNumber = (byte) i;
                return false;
            }
            IpCameraPortLength[i] = rawData[iOffset++];
            IpCameraPort[i] = new byte[IpCameraPortLength[i]];
            for (m = 0; m < IpCameraPortLength[i]; m++) {
                IpCameraPort[i][m] = rawData[iOffset++];
            }

            if (!fits(rawData, iOffset + 1, rawData[iOffset], 1)) {
                IpCameraNumber = (byte) i;
                return false;
            }
            IpCameraAuthNameLength[i] = rawData[iOffset++];
            IpCameraAuthName[i] = new byte[IpCameraAuthNameLength[i]];
            for (m = 0; m < IpCameraAuthNameLength[i]; m++) {
                IpCameraAuthName[i][m] = rawData[iOffset++];
            }

            if (!fits(rawData, iOffset + 1, rawData[iOffset], 0)) {
                IpCameraNumber = (byte) i;
                return false;
            }
            IpCameraAuthPWDLength[i] = rawData[iOffset++];
            IpCameraAuthPWD[i] = new byte[IpCameraAuthPWDLength[i]];
            for (m = 0; m < IpCameraAuthPWDLength[i]; m++) {
                IpCameraAuthPWD[i][m] = rawData[iOffset++];
            }
        }
        return bRet;
    }

    private static Boolean processAddCameraAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_ADD_CAM.");
        Boolean bRet = false;


        byte bId;
        byte cameraNamelength;  //camera name length字段
        int iOffset = 40;

        // Parses id, name, IP, port, auth name and password into locals only; the result byte
        // after the password decides the return value.
        bId = rawData[iOffset++];
        cameraNamelength = rawData[iOffset++];
        if (!fits(rawData, iOffset, cameraNamelength, 1)) {
            return false;
        }
        byte[] cameraName = new byte[cameraNamelength];
        for (byte m = 0; m < cameraNamelength; m++) {

            cameraName[m] = rawData[iOffset++];

        }

        // The name length variable is reused for every field length, each checked against the
        // frame together with the next byte.
        cameraNamelength = rawData[iOffset++];
        if (!fits(rawData, iOffset, cameraNamelength, 1)) {
            return false;
        }
        byte[] cameraIp = new byte[cameraNamelength];
        for (byte m = 0; m < cameraNamelength; m++) {
            cameraIp[m] = rawData[iOffset++];
        }

        cameraNamelength = rawData[iOffset++];
        if (!fits(rawData, iOffset, cameraNamelength, 1)) {
            return false;
        }
        byte[] cameraPort = new byte[cameraNamelength];
        for (byte m = 0; m < cameraNamelength; m++) {
            cameraPort[m] = rawData[iOffset++];
        }

        cameraNamelength = rawData[iOffset++];
        if (!fits(rawData, iOffset, cameraNamelength, 1)) {
            return false;
        }
        byte[] cameraAuthenName = new byte[cameraNamelength];
        for (byte m = 0; m < cameraNamelength; m++) {
            cameraAuthenName[m] = rawData[iOffset++];
        }

        cameraNamelength = rawData[iOffset++];
        if (!fits(rawData, iOffset, cameraNamelength, 1)) {
            return false;
        }
        byte[] cameraAuthenPWD = new byte[cameraNamelength];
        for (byte m = 0; m < cameraNamelength; m++) {
            cameraAuthenPWD[m] = rawData[iOffset++];
        }

        byte ADD_CAMERA_Result;
        ADD_CAMERA_Result = rawData[iOffset++];
        Log.d("TcpProcessAcceptedData", "ADD_CAMERA_Result:" + ADD_CAMERA_Result);

        // Only result 1 returns true.
        if (ADD_CAMERA_Result == 1) {
            bRet = true;
            if (iOffset < rawData.length) {
                byte bAddedFlag = rawData[iOffset++];
            }
        }
        return bRet;
    }

    private static Boolean processEditCameraAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_EDIT_SINGLE_CAM.");
        Boolean bRet = false;
        int cameraNamelength;  //camera name length字段
        int iOffset = 40;

        //跳过摄像头ID、类型、子类型
        iOffset += 3;
        if (!fits(rawData, iOffset, 0, 1)) {
            return false;
        }

        //以下各字段只跳过，不解析内容
        cameraNamelength = rawData[iOffset++];
        if (!fits(rawData, iOffset, cameraNamelength, 1)) {
            return false;
        }
        // Moves past the field; each step was checked to leave at least one more byte for the next
        // length.
        iOffset += cameraNamelength;

        cameraNamelength = rawData[iOffset++];
        if (!fits(rawData, iOffset, cameraNamelength, 1)) {
            return false;
        }
        iOffset += cameraNamelength;

        cameraNamelength = rawData[iOffset++];
        if (!fits(rawData, iOffset, cameraNamelength, 1)) {
            return false;
        }
        iOffset += cameraNamelength;

        cameraNamelength = rawData[iOffset++];
        if (!fits(rawData, iOffset, cameraNamelength, 1)) {
            return false;
        }
        iOffset += cameraNamelength;

        cameraNamelength = rawData[iOffset++];
        if (!fits(rawData, iOffset, cameraNamelength, 1)) {
            return false;
        }
        iOffset += cameraNamelength;

        // True only when the byte after the last field is 1.
        if (rawData[iOffset++] == 1) {
            bRet = true;
        }

        return bRet;
    }

    //	set IDP alarm time

    //	query current security profile

    //	synchronize unit

    //	query current security profile

    //	query DO information


    //   query alarm linkage information

    //  change security password fail code


    //	DO control type


    private static Boolean processSetAlarmTimeAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_SET_ALARM_TIME.");
        Boolean bRet = false;

        // Byte 40 is the time type, stored in delayTpye; bytes 41 and 42 hold the value, which is
        // only logged; byte 43 is the result.
        byte tempTimetype = rawData[40];
        delayTpye = tempTimetype;
        short tempTimeValue = (short) ((short) (rawData[41] << 8 & 0xff00) |
                (short) (rawData[42] & 0x00ff));
        Log.d("TcpProcessAcceptedData", "Alarm time type is " + (int) tempTimetype + "=========  time value is " + (int) tempTimeValue);

        byte tempResult = rawData[43];
        if (tempResult == (byte) 0x01) {
            bRet = true;
        } else {
            bRet = false;
        }

        return bRet;
    }

    private static Boolean processQueryCurrentSecurityProfileAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_QUERY_CURRENT_SECURITY_PROFILE.");
        Boolean bRet = false;
        int i, j;
        int iOffset;

        bRet = true;

        // Layout: profile count at 40, current mode at 41, then entries of id, name length and
        // name. The 12-slot profile arrays hold the entries.
        PROFILE_NUMBER = rawData[40];
        iOffset = 40;
        iOffset++;

        // lastSecurityMode moves only when the mode changes.
        if (currentSecurityMode != rawData[iOffset]) {
            lastSecurityMode = currentSecurityMode;
        }
        currentSecurityMode = rawData[iOffset];
        iOffset++;

        for (i = 0; i < (int) PROFILE_NUMBER; i++) {
            profileID[i] = rawData[iOffset];
            iOffset++;

            profileNameLength[i] = rawData[iOffset];
            iOffset++;

            profileName[i] = new byte[profileNameLength[i]];
            for (j = 0; j < profileNameLength[i]; j++) {
                profileName[i][j] = rawData[iOffset];
                iOffset++;
            }
        }

        return bRet;
    }

    private static Boolean processSetDOControlAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_DO_CONTROL.");
        Boolean bRet = false;

        // Finds the slot whose DOId matches byte 40; the DO list should come from
        // processQueryDOInformationAck first, and an unknown id leaves m at 32.
        byte tempId = rawData[40];
        byte m;
        for (m = 0; m < 32; m++) {
            if (tempId == DOId[m]) {
                break;
            }
        }

        doControlType = rawData[41];

        // Control type 2 carries a DO type at 42 and a result at 43; type 1 a length-prefixed name
        // then a result; type 3 a delay at 42 and a result at 43.
        if (doControlType == (byte) 0x02) {
            byte tempDoType = rawData[42];
            byte setDOResult = rawData[43];
            if (setDOResult == (byte) 0x01) {
                bRet = true;
                DOType[m] = tempDoType;
            } else {
                bRet = false;
            }
        } else if (doControlType == (byte) 0x01) {
            byte n;
            byte tempNamelength = rawData[42];
            byte setDOResult;
            byte[] tempName = new byte[tempNamelength];
            for (n = 0; n < tempNamelength; n++) {
                tempName[n] = rawData[n + 43];
            }
            // With a 5-byte name at 43 to 47 the result is at 48.
            setDOResult = rawData[(int) (tempNamelength + 43)];
            if (setDOResult == (byte) 0x01) {
                bRet = true;
                // The slot is updated only when the result is 1, so a failed change keeps the old
                // name.
                DOName[m] = tempName;
                DONameLength[m] = tempNamelength;
            } else {
                bRet = false;
            }
        } else if (doControlType == (byte) 0x03) {
            byte tempDoDelaytime = rawData[42];
            byte setDOResult = rawData[43];
            if (setDOResult == (byte) 0x01) {
                bRet = true;
                DODelayTime[m] = tempDoDelaytime;
            } else {
                bRet = false;
            }
        }
        return bRet;
    }

    private static Boolean processSynchronizeDeviceAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_SYNCHRONIZE_UNIT.");
        Boolean bRet = true;
        byte i, n;
        byte m;
        byte deviceTypeNumber;
        byte deviceType;
        byte icount;
        int iOffset;

        iOffset = 40;

        // Layout: number of device groups at 40, then per group a type byte, a count and entries
        // of id, name, number, type, register status and IP, with name, number and IP
        // length-prefixed.
        deviceTypeNumber = rawData[iOffset];
        iOffset++;

        for (n = 0; n < deviceTypeNumber; n++) {
            deviceType = rawData[iOffset];
            iOffset++;
            if (deviceType == (byte) 0x01) {
                IDPNum = rawData[iOffset];
                iOffset++;

                for (i = 0; i < (int) IDPNum; i++) {
                    IDPId[i] = rawData[iOffset];
                    iOffset++;

                    IDPNameLength[i] = rawData[iOffset];
                    iOffset++;
                    IDPName[i] = new byte[IDPNameLength[i]];
                    for (m = 0; m < IDPNameLength[i]; m++) {
                        IDPName[i][m] = rawData[iOffset];
                        iOffset++;
                    }

                    IDPNumberLength[i] = rawData[iOffset];
                    iOffset++;
                    IDPNumber[i] = new byte[IDPNumberLength[i]];
                    for (m = 0; m < IDPNumberLength[i]; m++) {
                        IDPNumber[i][m] = rawData[iOffset];
                        iOffset++;
                    }

                    IDPType[i] = rawData[iOffset];
                    iOffset++;

                    IDPRegisterStatus[i] = rawData[iOffset];
                    iOffset++;

                    icount = rawData[iOffset];
                    iOffset++;
                    // The IP is read only to move the cursor past it; it is not kept.
                    byte[] deviceip = new byte[icount];
                    for (m = 0; m < icount; m++) {
                        deviceip[m] = rawData[iOffset];
                        iOffset++;
                    }
                }

                bRet = true;
                Log.d("TcpProcessAcceptedData", "Get IDP_DEVICE success! ");

            } else if (deviceType == (byte) 0x02) {
                ODPNum = rawData[iOffset];
                iOffset++;

                for (i = 0; i < (int) ODPNum; i++) {
                    ODPId[i] = rawData[iOffset];
                    iOffset++;

                    ODPNameLength[i] = rawData[iOffset];
                    iOffset++;
                    ODPName[i] = new byte[ODPNameLength[i]];
                    for (m = 0; m < ODPNameLength[i]; m++) {
                        ODPName[i][m] = rawData[iOffset];
                        iOffset++;
                    }

                    ODPNumberLength[i] = rawData[iOffset];
                    iOffset++;
                    ODPNumber[i] = new byte[ODPNumberLength[i]];
                    for (m = 0; m < ODPNumberLength[i]; m++) {
                        ODPNumber[i][m] = rawData[iOffset];
                        iOffset++;
                    }

                    ODPType[i] = rawData[iOffset];
                    iOffset++;

                    ODPRegisterStatus[i] = rawData[iOffset];
                    iOffset++;

                    icount = rawData[iOffset];
                    iOffset++;
                    byte[] deviceip = new byte[icount];
                    for (m = 0; m < icount; m++) {
                        deviceip[m] = rawData[iOffset];
                        iOffset++;
                    }
                }

                bRet = true;
                Log.d("TcpProcessAcceptedData", "Get ODP_DEVICE success! ");
            } else if (deviceType == (byte) 0x03) {
                SMPNum = rawData[iOffset];
                iOffset++;

                for (i = 0; i < (int) SMPNum; i++) {
                    SMPId[i] = rawData[iOffset];
                    iOffset++;

                    SMPNameLength[i] = rawData[iOffset];
                    iOffset++;
                    SMPName[i] = new byte[SMPNameLength[i]];
                    for (m = 0; m < SMPNameLength[i]; m++) {
                        SMPName[i][m] = rawData[iOffset];
                        iOffset++;
                    }

                    SMPNumberLength[i] = rawData[iOffset];
                    iOffset++;
                    SMPNumber[i] = new byte[SMPNumberLength[i]];
                    for (m = 0; m < SMPNumberLength[i]; m++) {
                        SMPNumber[i][m] = rawData[iOffset];
                        iOffset++;
                    }

                    // SMP types are stored after the IDP types in IDPType, so an IDP group earlier
                    // in the same frame, or a previous sync, must have set IDPNum.
                    m = IDPNum;
                    IDPType[m + i] = rawData[iOffset];
                    iOffset++;

                    SMPRegisterStatus[i] = rawData[iOffset];
                    iOffset++;

                    icount = rawData[iOffset];
                    iOffset++;
                    byte[] deviceip = new byte[icount];
                    for (m = 0; m < icount; m++) {
                        deviceip[m] = rawData[iOffset];
                        iOffset++;
                    }
                }
                bRet = true;
                Log.d("TcpProcessAcceptedData", "Get SMP_DEVICE success! ");

            } else if (deviceType == (byte) 0x04) {
                IPPNum = rawData[iOffset];
                iOffset++;
                for (i = 0; i < (int) IPPNum; i++) {
                    IPPId[i] = rawData[iOffset];
                    iOffset++;

                    IPPNameLength[i] = rawData[iOffset];
                    iOffset++;
                    IPPName[i] = new byte[IPPNameLength[i]];
                    for (m = 0; m < IPPNameLength[i]; m++) {
                        IPPName[i][m] = rawData[iOffset];
                        iOffset++;
                    }

                    IPPNumberLength[i] = rawData[iOffset];
                    iOffset++;
                    IPPNumber[i] = new byte[IPPNumberLength[i]];
                    for (m = 0; m < IPPNumberLength[i]; m++) {
                        IPPNumber[i][m] = rawData[iOffset];
                        iOffset++;
                    }

                    IPPType[i] = rawData[iOffset];
                    iOffset++;

                    IPPRegisterStatus[i] = rawData[iOffset];
                    iOffset++;

                    icount = rawData[iOffset];
                    iOffset++;
                    byte[] deviceip = new byte[icount];
                    for (m = 0; m < icount; m++) {
                        deviceip[m] = rawData[iOffset];
                        iOffset++;
                    }
                }
                bRet = true;
                Log.d("TcpProcessAcceptedData", "Get IPP_DEVICE success! ");

            } else if (deviceType == (byte) 0x05) {
                IPTVNum = rawData[iOffset];
                iOffset++;
                for (i = 0; i < (int) IPTVNum; i++) {
                    IPTVId[i] = rawData[iOffset];
                    iOffset++;

                    IPTVNameLength[i] = rawData[iOffset];
                    iOffset++;
                    IPTVName[i] = new byte[IPTVNameLength[i]];
                    for (m = 0; m < IPTVNameLength[i]; m++) {
                        IPTVName[i][m] = rawData[iOffset];
                        iOffset++;
                    }

                    IPTVNumberLength[i] = rawData[iOffset];
                    iOffset++;
                    IPTVNumber[i] = new byte[IPTVNumberLength[i]];
                    for (m = 0; m < IPTVNumberLength[i]; m++) {
                        IPTVNumber[i][m] = rawData[iOffset];
                        iOffset++;
                    }

                    IPTVType[i] = rawData[iOffset];
                    iOffset++;

                    IPTVRegisterStatus[i] = rawData[iOffset];
                    iOffset++;

                    icount = rawData[iOffset];
                    iOffset++;
                    byte[] deviceip = new byte[icount];
                    for (m = 0; m < icount; m++) {
                        deviceip[m] = rawData[iOffset];
                        iOffset++;
                    }

                }

                bRet = true;
                Log.d("TcpProcessAcceptedData", "Get IPTV_DEVICE success! ");
            } else {
                // unknown device type: stop parsing
                return bRet;
            }
        }

        return bRet;
    }

    private static Boolean processQueryDOInformationAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_QUERY_DO.");
        Boolean bRet = false;
        int i, j;
        int iOffset;
        byte m;

        // DO counts up to 32 are accepted; anything larger returns false at once.
        byte tempDONumber = rawData[40];
        if (tempDONumber <= 32) {
            bRet = true;
            DONumber = tempDONumber;
        } else {
            bRet = false;
            return bRet;
        }

        for (i = 0; i < (int) DONumber; i++) {
            iOffset = 0;
            // Each DO entry takes 5 bytes plus its name: id, name length, name, type, delay and
            // status. A first entry with a 3-byte name puts the second at 49.
            for (j = i; j > 0; j--) {
                iOffset += (5 + DONameLength[j - 1]);
            }
            DOId[i] = rawData[iOffset + 41];
            DONameLength[i] = rawData[iOffset + 42];
            DOName[i] = new byte[DONameLength[i]];
            for (m = 0; m < DONameLength[i]; m++) {
                DOName[i][m] = rawData[iOffset + 43 + m];
            }
            DOType[i] = rawData[iOffset + 43 + DONameLength[i]];
            DODelayTime[i] = rawData[iOffset + 44 + DONameLength[i]];
            DOStatus[i] = rawData[iOffset + 45 + DONameLength[i]];
        }

        return bRet;
    }

    private static Boolean processChangeSecurityPasswordAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_CHANGE_SECURITY_PASSWORD.");
        Boolean bRet = false;
        byte tempResult;

        // Byte 40 is the result; byte 41 is read as the fail code only when the result is not 1.
        tempResult = rawData[40];
        if (tempResult == (byte) 0x01) {
            bRet = true;
        } else {
            bRet = false;
            changeSecurityPasswordFailCode = rawData[41];
        }

        return bRet;
    }

    private static Boolean processCheckSecurityPasswordAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_CHECK_SECURITY_PASSWORD.");
        Boolean bRet = false;
        byte checkResult;

        // True only when byte 40 is 1; nothing else is read.
        checkResult = rawData[40];
        if (checkResult == (byte) 0x01) {
            bRet = true;
        } else {
            bRet = false;
        }

        return bRet;
    }

    private static Boolean processQueryAlarmLinkageAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_QUERY_ALARM_LINKAGE_INFO.");
        Boolean bRet = false;
        byte m;

        bRet = true;
        // Count at 40, then 4-byte entries of DP id, type, DO id and control, so the second entry
        // sits at 45 to 48.
        alarmLinkageNumber = rawData[40];

        for (m = 0; m < alarmLinkageNumber; m++) {
            alarmLinkageDPId[m] = rawData[m * 4 + 41];
            alarmLinkageType[m] = rawData[m * 4 + 42];
            alarmLinkageDOId[m] = rawData[m * 4 + 43];
            alarmLinkageControl[m] = rawData[m * 4 + 44];
        }

        return bRet;
    }

    private static Boolean processEditAlarmLinkageAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_EDIT_ALARM_LINKAGE_INFO.");
        Boolean bRet = false;
        int i;
        byte m;
        byte bEditType;

        // Byte 40 selects the edit: 1 adds, 2 deletes, anything else returns false.
        bEditType = rawData[40];
        if (bEditType == (byte) 0x01) {//  add alarm linkage

            // An add carries DP id, type, DO id and control at 41 to 44 and the result at 45; on
            // success it is appended only while the count is below the array length of 33.
            if (rawData[45] == (byte) 0x01) {
                bRet = true;
                if (alarmLinkageNumber < alarmLinkageDPId.length) {
                    alarmLinkageNumber++;
                    alarmLinkageDPId[alarmLinkageNumber - 1] = rawData[41];
                    alarmLinkageType[alarmLinkageNumber - 1] = rawData[42];
                    alarmLinkageDOId[alarmLinkageNumber - 1] = rawData[43];
                    alarmLinkageControl[alarmLinkageNumber - 1] = rawData[44];
                }
            } else {
                bRet = false;
            }
        } else if (bEditType == (byte) 0x02) {//  delete alarm linkage

            // A delete carries DP id at 41, DO id at 42 and the result at 44, and removes the
            // first entry whose DP and DO ids both match.
            if (rawData[44] == (byte) 0x01) {
                bRet = true;
                if (alarmLinkageNumber > 0) {
                    for (m = 0; m < alarmLinkageNumber; m++) {
                        if ((rawData[41] == alarmLinkageDPId[m]) && (rawData[42] == alarmLinkageDOId[m])) {
                            break;
                        }
                    }
                    // Shifts later entries down over the removed one: deleting B from A, B, C
                    // moves C into slot 1. With no match m equals the count and the loop does
                    // nothing.
                    for (i = m; i < (int) alarmLinkageNumber - 1; i++) {
                        alarmLinkageDPId[i] = alarmLinkageDPId[i + 1];
                        alarmLinkageType[i] = alarmLinkageType[i + 1];
                        alarmLinkageDOId[i] = alarmLinkageDOId[i + 1];
                        alarmLinkageControl[i] = alarmLinkageControl[i + 1];
                    }
                    // The count drops only when a match was found, so a delete of an unknown pair
                    // still reports success but leaves the list unchanged.
                    if (m < alarmLinkageNumber) {
                        alarmLinkageNumber--;
                    }
                }
            } else {
                bRet = false;
            }
        } else {
            bRet = false;
        }

        return bRet;
    }

    private static Boolean processClearAlarmSoundAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_CLEAR_ALARM_SOUND.");
        Boolean bRet = false;
        byte clearResult;

        // True only when byte 40 is 1.
        clearResult = rawData[40];
        if (clearResult == (byte) 0x01) {
            bRet = true;
        } else {
            bRet = false;
        }

        return bRet;
    }

    private static Boolean processGetZWaveAuthenticationInfoAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_GET_ZWAVE_AUTHENTICATION_INFO.");
        Boolean bRet = true;
        byte i;

        // Name length at 40, name from 41, password length after the name, password, then a
        // two-byte big-endian port. Name 5 and password 4 put the password length at 46 and the
        // port at 51 to 52.
        int nameLength = rawData[40];
        int passwordLength = rawData[41 + nameLength];
        zWaveName = new byte[nameLength];
        zWavePassword = new byte[passwordLength];

        for (i = 0; i < nameLength; i++) {
            zWaveName[i] = rawData[(int) (i + 41)];
        }
        for (i = 0; i < passwordLength; i++) {
            zWavePassword[i] = rawData[(int) (42 + nameLength + i)];
        }
        zWaveHttpPort = ((rawData[(int) (42 + nameLength + passwordLength)] << 8) & 0xff00) |
                ((rawData[(int) (43 + nameLength + passwordLength)]) & 0xff);

        return bRet;
    }


	/**
 * Parses accepted TCP event and acknowledgement payloads and stores the results in static
 * fields, covering firmware upgrade info, cards, security mode, time sync, resets, alarms,
 * doors, devices and the Z-Wave account.
 */
	//sending ring-alarm info

	//Device info





	//Door info

	//Card info

	//temporary info
	//current security mode
	//current card number of system
	//New card information
	//synchronized time
	//system reset default type
	//z-wave account info
	//Upgrade info

	//query upgrade info acknowledgement
	private static Boolean processQueryUpgradeInfoAck(byte[] bdata){
		Log.d("TcpProcessAcceptedData", "Get ACK_SMP_TO_MFCB_QUERY_UPGRADE_INFO.");
		//version information
		byte versionLength = bdata[42];
		// Each check covers the field plus the next length byte; a 5-byte version fills 43 to 47
		// and puts the URL length at 48.
		if (versionLength < 0 || !hasBytes(bdata, 43, versionLength + 1)) {
			return false;
		}
		//url information
		byte firmwareURLLength = bdata[43+versionLength];
		if (firmwareURLLength < 0 || !hasBytes(bdata, 44 + versionLength, firmwareURLLength + 1)) {
			return false;
		}
		//name information
		byte authenNameLength = bdata[44+versionLength+firmwareURLLength];
		if (authenNameLength < 0 || !hasBytes(bdata, 45 + versionLength + firmwareURLLength, authenNameLength + 1)) {
			return false;
		}
		//password information
		byte authenPwdLength = bdata[45+versionLength+firmwareURLLength+authenNameLength];
		// The last check needs no trailing byte, since the password ends the payload that is read.
		if (authenPwdLength < 0 || !hasBytes(bdata, 46 + versionLength + firmwareURLLength + authenNameLength, authenPwdLength)) {
			return false;
		}
		//allocate buffers for the received fields
		firmwareVersion = new byte[versionLength];
		firmwareURL = new byte[firmwareURLLength];
		authenticationName = new byte[authenNameLength];
		authenticationPassword = new byte[authenPwdLength];
		for (byte i = 0; i < versionLength; i++) {
			firmwareVersion[i] = bdata[43 + i];
		}
		for (byte i = 0; i < firmwareURLLength; i++) {
			firmwareURL[i] = bdata[44 + versionLength + i];
		}
		upgradeStatus = bdata[41];
		for (byte i = 0; i < authenNameLength; i++) {
			authenticationName[i] = bdata[45 + versionLength + firmwareURLLength + i];
		}
		for (byte i=0; i<authenPwdLength; i++){
			authenticationPassword[i] = bdata[46+versionLength+firmwareURLLength+authenNameLength+i];
		}
		// Decodes all four fields with DataConversion.UTF8ByteToString into version, URL, name and
		// password.
		version = DataConversion.UTF8ByteToString(firmwareVersion, versionLength);
		URL = DataConversion.UTF8ByteToString(firmwareURL, firmwareURLLength);
		name = DataConversion.UTF8ByteToString(authenticationName, authenNameLength);
		password = DataConversion.UTF8ByteToString(authenticationPassword, authenPwdLength);
		return true;
	}
	//add new card event
	private static Boolean processNewCardEvent(byte[] bdata){
		Log.d("TcpProcessAcceptedData", "Get EVT_MFCB_TO_IDP_NEW_CARD_INFO.");
		Boolean bRet = false;
		// Appends only when byte 40 is 1, there is room in the 33-slot card arrays, and
		// cardEntryLength confirms the whole entry fits.
		if (bdata[40] == 0x01 && cardNumber >= 0 && cardNumber < cardId.length && cardEntryLength(bdata, 41) >= 0){
			newCardIdLength = bdata[41];
			newCardId = new byte[newCardIdLength];
			for (byte m=0; m<newCardIdLength; m++){
				newCardId[m] = bdata[42+m];
			}
			newCardNameLength = bdata[42+newCardIdLength];
			newCardName = new byte[newCardNameLength];
			for (byte m=0; m<newCardNameLength; m++){
				newCardName[m] = bdata[43+newCardIdLength+m];
			}
			newCardAttribute = bdata[43+newCardIdLength+newCardNameLength];
			newCardStatus = bdata[44+newCardIdLength+newCardNameLength];
			// The new card goes into the slot at cardNumber, after the cards from the last full
			// list; the id is not compared with existing ones.
			cardId[cardNumber] = newCardId;
			cardIdLength[cardNumber] = newCardIdLength;
			cardName[cardNumber] = newCardName;
			cardNameLength[cardNumber] = newCardNameLength;
			cardAttribute[cardNumber] = newCardAttribute;
			cardStatus[cardNumber] = newCardStatus;
			cardNumber++;
			bRet = true;
		}
		return bRet;
	}
	//device detect alert event
	private static Boolean processDetectAlertEvent(byte[] bdata){
		Log.d("TcpProcessAcceptedData", "Get EVT_MFCB_TO_IDP_ALERT_DETECT.");
		// Only logs and returns true; the broadcast is the alert signal.
		Log.i("clo", "There is a detect alert");

		return true;
	}
	//update security profile event
	private static Boolean processUpdateSecurityProfileEvent(byte[] bdata){
		Log.d("TcpProcessAcceptedData", "Get EVT_MFCB_TO_IDP_UPDATE_SECURITY_PROFILE.");
		boolean bRet = true;
		// Mode at 40 and a two-byte delay at 41 to 42; lastSecurityMode moves only when the mode
		// changes.
		if (currentSecurityMode != bdata[40]){
			lastSecurityMode = currentSecurityMode;
		}
		currentSecurityMode = bdata[40];
		Log.d("TcpProcessAcceptedData", "currentSecurityMode:" + currentSecurityMode);
		DPDelayTime = (short) ((bdata[41]<<8 & 0xff00)|(bdata[42] & 0xff));
		Log.d("TcpProcessAcceptedData", "DPDelayTime:" + DPDelayTime);
		return bRet;
	}
	//synchronize time event
	private static Boolean processSynchronizeTimeEvent(byte[] bdata){
		Log.d("TcpProcessAcceptedData", "Get EVT_MFCB_TO_IDP_SYNCHRONIZATION_TIME.");
		boolean bRet = true;
		// A negative length, or one longer than the bytes left after 41, returns false before any
		// field changes.
		if (bdata[40] < 0 || !hasBytes(bdata, 41, bdata[40])) {
			return false;
		}
		synTimeLength = bdata[40];
		synchronizedTime = new byte[synTimeLength];
		for (byte m=0; m<synTimeLength; m++){
			synchronizedTime[m] = bdata[41+m];
		}
		return bRet;
	}
	//reset default event
	private static Boolean processResetDefaultEvent(byte[] bdata){
		Log.d("TcpProcessAcceptedData", "Get EVT_MFCB_TO_IDP_RESET_DEFAULT.");
		// resetType is stored first, so an unknown value is kept even though the method returns
		// false.
		resetType = bdata[40];
		if (resetType == 0x01 || resetType == 0x02 || resetType == 0x03 || resetType == 0x04){
			return true;
		} else {
			return false;
		}
	}
	//alarm ring event
	private static Boolean processAlarmRingEvent(byte[] bdata){
		Log.d("TcpProcessAcceptedData", "Get EVT_MFCB_TO_IDP_ALARM_RING.");
		// Cleared on every ring so that a non-urgent alarm does not inherit the flag from an
		// earlier urgent one.
		isUrgentAlarm = false;
		if (bdata[40] == 0x00){
			//urgent alarm
			isUrgentAlarm = true;
			Log.i("TcpProcessAcceptedData", "it is a SOS alarm");
		}
		alarmDuration = 0;
		// Two-byte big-endian duration; bytes 0x01,0x2C give 300.
		alarmDuration = (((int)bdata[41]<<8)&0xff00) | (bdata[42]&(int)0xff);
		alarming = true;
		return true;
	}
	//user name change event
	private static Boolean processUserNameChangeEvent(byte[] bdata){
		// Only logs and returns true; no name is read from the payload.
		Log.d("TcpProcessAcceptedData", "Get EVT_MFCB_TO_IDP_USER_NAME_CHANGE.");

		return true;
	}
	//door status change event
	private static Boolean processDoorStatusChangeEvent(byte[] bdata){
		Log.d("TcpProcessAcceptedData", "Get EVT_MFCB_TO_IDP_DOOR_STATUS_UPDATE.");
		// Door numbers 1 to 4 map to indexes 0 to 3; other numbers are logged, but the event still
		// returns true.
		int index = bdata[40]-1;
		if (index>=0 && index<4){
			doorStatus[index] = bdata[41];
		} else {
			Log.i("TcpProcessAcceptedData", "Get wrong door type in processDoorStatusChangeEvent");
		}
		return true;
	}

	//update card event
	private static Boolean processCardUpdateEvent(byte[] bdata){
		Log.d("TcpProcessAcceptedData", "Get EVT_MFCB_TO_IDP_UPDATE_CARD.");
		// The whole list is validated before any field changes, so a bad frame leaves the old card
		// list intact.
		if (!isValidCardList(bdata)) {
			return false;
		}
		cardNumber = bdata[40];
		// Same entry layout and offset rebuild as processQueryCardAck: each entry takes 4 bytes
		// plus its id and name lengths.
		for (int i=0; i<cardNumber; i++){
			short cardLength = 0;
			for (int j=i; j>0; j--){
				cardLength += cardIdLength[j-1]+cardNameLength[j-1]+4;
			}
			cardIdLength[i] = bdata[41+cardLength];
			cardId[i] = new byte[cardIdLength[i]];
			for (byte m=0; m<cardIdLength[i]; m++){
				cardId[i][m] = bdata[42+cardLength+m];
			}
			cardNameLength[i] = bdata[42+cardLength+cardIdLength[i]];
			cardName[i] = new byte[cardNameLength[i]];
			for (byte m=0; m<cardNameLength[i]; m++){
				cardName[i][m] = bdata[43+cardLength+cardIdLength[i]+m];
			}
			cardAttribute[i] = bdata[43+cardLength+cardIdLength[i]+cardNameLength[i]];
			cardStatus[i] = bdata[44+cardLength+cardIdLength[i]+cardNameLength[i]];
		}
		return true;
	}
	//device synchronous event
	private static Boolean processDeviceSynchronizeEvent(byte[] bdata){
		Log.d("TcpProcessAcceptedData", "Get EVT_MFCB_TO_IDP_SYNCHRONIZE_UNIT.");
		boolean bRet = true;
		// Validated first with isValidDeviceList, which uses the same group and entry layout as
		// the loop below.
		if (!isValidDeviceList(bdata)) {
			return false;
		}
		int num = 0;
		byte deviceNumber = bdata[40];
		byte[] deviceiplength = null;
		byte[] deviceip = null;
		num = 41;
		// Each group starts with its type byte; the switch reads it and moves the cursor to the
		// count.
		for(byte n=0; n<deviceNumber; n++){
			switch (bdata[num++]){
				case 0x01:
					IDPNum = bdata[num++];
					for(int i=0; i < IDPNum; i++) {
						IDPId[i] = bdata[num++];
						IDPNameLength[i] = bdata[num++];
						IDPName[i] = new byte[IDPNameLength[i]];
						for (byte m = 0; m < IDPNameLength[i]; m++)
							IDPName[i][m] = bdata[num++];
						IDPNumberLength[i] = bdata[num++];
						IDPNumber[i] = new byte[IDPNumberLength[i]];
						for (byte m = 0; m < IDPNumberLength[i]; m++)
							IDPNumber[i][m] = bdata[num++];
						IDPType[i] = bdata[num++];
						IDPRegisterStatus[i] = bdata[num++];
						deviceiplength = new byte[bdata[num++]];
						deviceip = new byte[deviceiplength.length];
						for (byte m = 0; m < deviceiplength.length; m++)
							deviceip[m] = bdata[num++];
					}
					Log.d("TcpProcessAcceptedData", "Get IDP_DEVICE success! ");
					break;
				case 0x02:
					ODPNum = bdata[num++];
					for(int i=0; i < ODPNum; i++) {
						ODPId[i] = bdata[num++];
						ODPNameLength[i] = bdata[num++];
						ODPName[i] = new byte[ODPNameLength[i]];
						for (byte m = 0; m < ODPNameLength[i]; m++)
							ODPName[i][m] = bdata[num++];
						ODPNumberLength[i] = bdata[num++];
						ODPNumber[i] = new byte[ODPNumberLength[i]];
						for (byte m = 0; m < ODPNumberLength[i]; m++)
							ODPNumber[i][m] = bdata[num++];
						ODPType[i] = bdata[num++];
						ODPRegisterStatus[i] = bdata[num++];
						deviceiplength = new byte[bdata[num++]];
						deviceip = new byte[deviceiplength.length];
						for (byte m = 0; m < deviceiplength.length; m++)
							deviceip[m] = bdata[num++];
					}
					Log.d("TcpProcessAcceptedData", "Get ODP_DEVICE success! ");
					break;
				case 0x03:
					SMPNum = bdata[num++];
					for(int i=0; i < SMPNum; i++) {
						SMPId[i] = bdata[num++];
						SMPNameLength[i] = bdata[num++];
						SMPName[i] = new byte[SMPNameLength[i]];
						for (byte m = 0; m < SMPNameLength[i]; m ++)
							SMPName[i][m] = bdata[num++];
						SMPNumberLength[i] = bdata[num++];
						SMPNumber[i] = new byte[SMPNumberLength[i]];
						for (byte m = 0; m < SMPNumberLength[i]; m++)
							SMPNumber[i][m] = bdata[num++];
						//SMP types are stored after the IDP types
						IDPType[i + IDPNum] = bdata[num++];
						SMPRegisterStatus[i] = bdata[num++];
						deviceiplength = new byte[bdata[num++]];
						deviceip = new byte[deviceiplength.length];
						for (byte m = 0; m < deviceiplength.length; m++)
							deviceip[m] = bdata[num++];
					}
					Log.d("TcpProcessAcceptedData", "Get SMP_DEVICE success! ");
					break;
				case 0x04:
					IPPNum = bdata[num++];
					for(int i=0; i < IPPNum; i++) {
						IPPId[i] = bdata[num++];
						IPPNameLength[i] = bdata[num++];
						IPPName[i] = new byte[IPPNameLength[i]];
						for (byte m = 0; m < IPPNameLength[i]; m++)
							IPPName[i][m] = bdata[num++];
						IPPNumberLength[i] = bdata[num++];
						IPPNumber[i] = new byte[IPPNumberLength[i]];
						for (byte m = 0; m < IPPNumberLength[i]; m++)
							IPPNumber[i][m] = bdata[num++];
						IPPType[i] = bdata[num++];
						IPPRegisterStatus[i] = bdata[num++];
						deviceiplength = new byte[bdata[num++]];
						deviceip = new byte[deviceiplength.length];
						for (byte m = 0; m < deviceiplength.length; m++)
							deviceip[m] = bdata[num++];
					}
					Log.d("TcpProcessAcceptedData", "Get IPP_DEVICE success! ");
					break;
				case 0x05:
					IPTVNum = bdata[num++];
					for(int i=0; i < IPTVNum; i++) {
						IPTVId[i] = bdata[num++];
						IPTVNameLength[i] = bdata[num++];
						IPTVName[i] = new byte[IPTVNameLength[i]];
						for (byte m = 0; m < IPTVNameLength[i]; m++)
							IPTVName[i][m] = bdata[num++];
						IPTVNumberLength[i] = bdata[num++];
						IPTVNumber[i] = new byte[IPTVNumberLength[i]];
						for (byte m = 0; m < IPTVNumberLength[i]; m++)
							IPTVNumber[i][m] = bdata[num++];
						IPTVType[i] = bdata[num++];
						IPTVRegisterStatus[i] = bdata[num++];
						deviceiplength = new byte[bdata[num++]];
						deviceip = new byte[deviceiplength.length];
						for (byte m = 0; m < deviceiplength.length; m++)
							deviceip[m] = bdata[num++];
					}
					Log.d("TcpProcessAcceptedData", "Get IPTV_DEVICE success! ");
					break;
				default:
					//unknown device type: stop parsing
					return bRet;
			}
		}
		return bRet;
	}
	//z-wave account info
	private static Boolean processZWaveAccountEvent(byte[] bdata){
		Log.d("TcpProcessAcceptedData", "Get EVT_MFCB_TO_IDP_ZWAVE_ACCOUNT.");
		byte zwNameLength = bdata[40];
		if (zwNameLength < 0 || !hasBytes(bdata, 41, zwNameLength + 1)) {
			return false;
		}
		byte zwPwdLength = bdata[41+zwNameLength];
		if (zwPwdLength < 0 || !hasBytes(bdata, 42 + zwNameLength, zwPwdLength)) {
			return false;
		}
		zWaveName = new byte[zwNameLength];
		zWavePassword = new byte[zwPwdLength];
		for (byte i=0; i<zwNameLength; i++){
			zWaveName[i] = bdata[41+i];
		}
		for (byte i=0; i<zwPwdLength; i++){
			zWavePassword[i] = bdata[42+zwNameLength+i];
		}
		return true;
	}

	//size of a card entry (id length, id, name length, name, attribute, status) or -1
	private static int cardEntryLength(byte[] bdata, int offset) {
		// A negative id length, a byte of 0x80 or more, is rejected.
		if (!hasBytes(bdata, offset, 1) || bdata[offset] < 0) return -1;
		int namePos = offset + 1 + bdata[offset];
		if (!hasBytes(bdata, namePos, 1) || bdata[namePos] < 0) return -1;
		// An entry is id length, id, name length, name, attribute and status, so 4 plus both
		// lengths; id 8 and name 4 give 16 bytes.
		int size = 4 + bdata[offset] + bdata[namePos];
		return hasBytes(bdata, offset, size) ? size : -1;
	}

	private static boolean isValidCardList(byte[] bdata) {
		// Count must be between 0 and the 33-slot card array length.
		if (!hasBytes(bdata, 40, 1) || bdata[40] < 0 || bdata[40] > cardId.length) return false;
		int pos = 41;
		// Walks each entry by its size; any entry that does not fit fails the whole list.
		for (int i = 0; i < bdata[40]; i++) {
			int size = cardEntryLength(bdata, pos);
			if (size < 0) return false;
			pos += size;
		}
		return true;
	}

	//size of a device entry (id, name, number, type, status, ip) or -1
	private static int deviceEntryLength(byte[] bdata, int offset) {
		// Starts after the id byte and steps over three length-prefixed fields: name, number and
		// IP.
		int pos = offset + 1;
		for (int field = 0; field < 3; field++) {
			if (!hasBytes(bdata, pos, 1) || bdata[pos] < 0) return -1;
			pos += 1 + bdata[pos];
			// After the number field it skips the two fixed bytes, type and register status; name
			// 3, number 4 and IP 7 give 1+4+5+2+8 = 20 bytes.
			if (field == 1) pos += 2;
		}
		return hasBytes(bdata, offset, pos - offset) ? pos - offset : -1;
	}

	private static boolean isValidDeviceList(byte[] bdata) {
		if (!hasBytes(bdata, 40, 1)) return false;
		// Starts from the stored IDPNum so that SMP capacity matches the parser, which places SMP
		// types after IDPNum.
		int idpCount = IDPNum;
		int num = 41;
		for (int n = 0; n < bdata[40]; n++) {
			if (!hasBytes(bdata, num, 1)) return false;
			byte type = bdata[num++];
			int capacity;
			switch (type) {
				case 0x01: capacity = IDPId.length; break;
				case 0x02: capacity = ODPId.length; break;
				// SMP types share IDPType with IDP types, so SMP capacity is the smaller of the
				// SMP slots and what IDPType has left; with 10 IDPs that is min(11, 10) = 10.
				case 0x03: capacity = Math.min(SMPId.length, IDPType.length - idpCount); break;
				case 0x04: capacity = IPPId.length; break;
				case 0x05: capacity = IPTVId.length; break;
				// Mirrors the parser, which stops at an unknown type without failing.
				default: return true;
			}
			if (!hasBytes(bdata, num, 1)) return false;
			int count = bdata[num++];
			if (count < 0 || count > capacity) return false;
			// An IDP group in this frame replaces the stored count for the SMP groups that come
			// after it.
			if (type == 0x01) idpCount = count;
			for (int i = 0; i < count; i++) {
				int size = deviceEntryLength(bdata, num);
				if (size < 0) return false;
				num += size;
			}
		}
		return true;
	}

	/**
 * Holds static fields that store device state and static parsers that decode received TCP
 * messages (acks and events) from raw byte arrays into those fields.
 */

    /****Device******
     ****** Delay time: 1:delay 2:trigger, 3:alarm*/
    //version number, default:0

    /***Unit******
     ****DI list info*****/

    /***Unit******
     ****Scene info used both by ACK_IDP_TO_MFCB_QUERY_CURRENT_SCENE and EVT_IDP_TO_MFCB_QUERY_CURRENT_SCENE*****/



    /***Unit******
     ****** Sip Proxy Port*****/

    /*****Unit*****
     ********Alarm Time******
     ****** Alarm time: 1:delay 2:trigger, 3:alarm*/
    /*****Unit*****
     ****SGP*******/

    /*****Unit*****
     ****Camera*******/

    /*****IDP*******
    ****** Auto test info*****/

    //FirmWare version
    //FirmWare url
    //name
    //password




    private static boolean hasBytes(byte[] byPacket, int offset, int count) {
        // Same rule as inRange: a null packet, a negative offset or count, or a range past the end
        // fails.
        return byPacket != null && offset >= 0 && count >= 0 && offset <= byPacket.length - count;
    }

    /**
     * Checks that a length byte exists at offset and that the length plus trailing bytes follow
     * it; with packet[42] equal to 5, hasField(packet, 42, 1) needs bytes 43 to 48.
     */
    private static boolean hasField(byte[] byPacket, int offset, int trailing) {
        if (!hasBytes(byPacket, offset, 1)) {
            return false;
        }
        int length = byPacket[offset];
        // A negative length fails here, so callers never size an array with it.
        return length >= 0 && hasBytes(byPacket, offset + 1, length + trailing);
    }

    private static int sceneCapacity() {
        // Returns 0 while any scene array is null, so a scene count above 0 is rejected until the
        // static initializer has allocated them.
        if (sceneIDs == null || sceneNameLength == null || sceneName == null
                || sceneStatus == null || linkageProfileID == null) {
            return 0;
        }
        // The smallest of the five scene arrays, 12 with the sizes from the static initializer.
        return Math.min(Math.min(sceneIDs.length, sceneNameLength.length),
                Math.min(sceneName.length, Math.min(sceneStatus.length, linkageProfileID.length)));
    }

    private static int linkageDICapacity() {
        // Returns 0 while any DI array is null; otherwise the smallest length, 33 after static
        // initialization.
        if (linkageDIId == null || linkageDINameLength == null || linkageDIName == null) {
            return 0;
        }
        return Math.min(linkageDIId.length, Math.min(linkageDINameLength.length, linkageDIName.length));
    }


    private static Boolean processUpgradeInfoEvent(byte[] byPacket)
    {
        // the upgrade status sits just before the firmware version length
        short packetIndex = 42;
        Log.d("TcpProcessAcceptedData", "Get EVT_MFCB_TO_SMP_REPORT_UPGRADE_INFO.");
        // Checks the status byte and that the version plus the next length byte fit.
        if (!hasBytes(byPacket, packetIndex - 1, 1) || !hasField(byPacket, packetIndex, 1)) {
            return false;
        }
        byte firmwareVersionLength = byPacket[packetIndex];
        if (!hasField(byPacket, packetIndex + 1 + firmwareVersionLength, 1)) {
            return false;
        }
        byte firmwareURLLength = byPacket[packetIndex + 1 + firmwareVersionLength];
        if (!hasField(byPacket, packetIndex + 2 + firmwareVersionLength + firmwareURLLength, 1)) {
            return false;
        }
        byte authenticationNameLength = byPacket[packetIndex + 2 + firmwareVersionLength + firmwareURLLength];
        // The password is the last field, so its check asks for no trailing bytes.
        if (!hasField(byPacket, packetIndex + 3 + firmwareVersionLength + firmwareURLLength + authenticationNameLength, 0)) {
            return false;
        }
        byte authenticationPasswordLength = byPacket[packetIndex + 3 + firmwareVersionLength + firmwareURLLength + authenticationNameLength];
        firmwareVersion = new byte[firmwareVersionLength];
        firmwareURL = new byte[firmwareURLLength];
        authenticationName = new byte[authenticationNameLength];
        authenticationPassword = new byte[authenticationPasswordLength];
        byte loop = 0;
        for(loop = 0; loop < firmwareVersionLength; loop++)
        {
            firmwareVersion[loop] = byPacket[packetIndex + 1 + loop];
        }
        for(loop = 0; loop < firmwareURLLength; loop++)
        {
            firmwareURL[loop] = byPacket[packetIndex + 2 + (firmwareVersionLength) + loop];
        }
        upgradeStatus = byPacket[packetIndex - 1];
        for(loop = 0; loop < authenticationNameLength; loop++)
        {
            authenticationName[loop] = byPacket[packetIndex + 3 + firmwareURLLength + (firmwareVersionLength) + loop];
        }
        for(loop = 0; loop < authenticationPasswordLength; loop++)
        {
            authenticationPassword[loop] = byPacket[packetIndex + 4 + firmwareURLLength + authenticationNameLength + (firmwareVersionLength) + loop];
        }
        version = DataConversion.UTF8ByteToString(firmwareVersion, (int) firmwareVersionLength);
        URL = DataConversion.UTF8ByteToString(firmwareURL, (int)firmwareURLLength);
        name = DataConversion.UTF8ByteToString(authenticationName, (int )authenticationNameLength);
        password = DataConversion.UTF8ByteToString(authenticationPassword, (int) authenticationPasswordLength);

        return true;
    }

    private static Boolean processAutoTestEvent(byte[] byPacket) {
        short packetIndex = 40;
        Log.d("TcpProcessAcceptedData", "Get EVT_MFCB_TO_ODP_AUTOTEST.");
        if (!hasField(byPacket, packetIndex+1, 1)) {
            return false;
        }
        // Byte 40 is the call command, then caller length and caller, callee length and callee,
        // two-byte interval, closer byte, two-byte duration, paging length and paging number.
        callCommand = byPacket[packetIndex];
        callerNumberLength = byPacket[packetIndex+1];
        callerNumber = new byte[callerNumberLength];
        byte i = 0;
        for(i = 0; i < callerNumberLength; i++) {
            callerNumber[i] = byPacket[packetIndex+2+i];
        }
        // The callee check needs five fixed bytes plus the paging length after the callee: with
        // caller and callee of 4 bytes each, the callee is at 47 to 50, the interval at 51 to 52,
        // the closer at 53, the duration at 54 to 55 and the paging length at 56.
        if (!hasField(byPacket, packetIndex+2+callerNumberLength, 6)) {
            return false;
        }
        calleeNumberLength = byPacket[packetIndex+2+callerNumberLength];
        calleeNumber = new byte[calleeNumberLength];
        for(i = 0; i < calleeNumberLength; i++) {
            calleeNumber[i] = byPacket[packetIndex+3+callerNumberLength+i];
        }
        callIntervalTime = (short)((byPacket[packetIndex+3+callerNumberLength+calleeNumberLength] << 8) & 0xff00);
        callIntervalTime |= (short)(byPacket[packetIndex+4+callerNumberLength+calleeNumberLength] & 0xff);
        callCloser = byPacket[packetIndex+5+callerNumberLength+calleeNumberLength];
        callDuringTime = (short)((byPacket[packetIndex+6+callerNumberLength+calleeNumberLength] << 8) & 0xff00);
        callDuringTime |= (short)(byPacket[packetIndex+7+callerNumberLength+calleeNumberLength] & 0xff);
        if (!hasField(byPacket, packetIndex+8+callerNumberLength+calleeNumberLength, 0)) {
            return false;
        }
        pagingNumberLength = byPacket[packetIndex+8+callerNumberLength+calleeNumberLength];
        pagingNumber = new byte[pagingNumberLength];
        for(i = 0; i < pagingNumberLength; i++) {
            pagingNumber[i] = byPacket[packetIndex+9+callerNumberLength+calleeNumberLength+i];
        }
        return true;
    }

    private static Boolean processQuerySGPListInfo(byte[] byPacket)
    {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_QUERY_SGP_LIST.");
        short packetIndex = 40;
        // A negative count is rejected before it becomes an array size.
        if (!hasBytes(byPacket, packetIndex, 1) || byPacket[packetIndex] < 0) {
            return false;
        }
        SGPNum = byPacket[packetIndex];
        Log.d("TcpProcessAcceptedData", "SGP number is " + SGPNum);
        packetIndex += 1;
        // The SGP arrays are replaced with ones of exactly SGPNum entries, so the 50 slots from
        // the static initializer do not survive the first ack; the index byte is kept only
        // locally.
        byte[] SGPIndex = new byte[SGPNum];
        SGPNumberLength = new byte[SGPNum];
        SGPNumber = new byte[SGPNum][];
        SGPNameLength = new byte[SGPNum];
        SGPName = new byte[SGPNum][];
        for(byte loop = 0; loop < SGPNum; loop++) {
            // Checks the number length byte after the index, the number, and the name length byte
            // after it.
            if (!hasField(byPacket, packetIndex + 1, 1)) {
                // A short frame cuts SGPNum back to the entries fully read.
                SGPNum = loop;
                return false;
            }
            SGPIndex[loop] = byPacket[packetIndex++];
            Log.d("TcpProcessAcceptedData", "sgp index" + SGPIndex[loop]);
            SGPNumberLength[loop] = byPacket[packetIndex++];
            SGPNumber[loop] = new byte[SGPNumberLength[loop]];
            for(byte i = 0; i < SGPNumberLength[loop]; i++) {
                SGPNumber[loop][i] = byPacket[packetIndex++];
            }
            Log.d("TcpProcessAcceptedData","sgp number:" + DataConversion.UTF8ByteToString(SGPNumber[loop], SGPNumberLength[loop]));
            if (!hasField(byPacket, packetIndex, 0)) {
                SGPNum = loop;
                return false;
            }
            SGPNameLength[loop] = byPacket[packetIndex++];
            SGPName[loop] = new byte[SGPNameLength[loop]];
            for(byte i = 0; i < SGPNameLength[loop]; i++) {
                SGPName[loop][i] = byPacket[packetIndex++];
            }
            Log.d("TcpProcessAcceptedData", "sgp name:" + DataConversion.UTF8ByteToString(SGPName[loop], SGPNameLength[loop]));
        }
        return true;
    }

    private static Boolean processQueryCurrentScene(byte[] byPacket)
    {
        Log.d("TcpProcessAcceptedData", "GET ACK_IDP_TO_MFCB_QUERY_CURRENT_SCENE.");
        // Cleared before any check so that a rejected frame leaves the scene count at 0.
        sceneNumber = 0;
        currentSceneID = 0;
        short packetIndex = 40;
        if (!hasBytes(byPacket, packetIndex, 2)) {
            return false;
        }
        sceneNumber = byPacket[packetIndex];
        Log.d("TcpProcessAcceptedData", "scene number is " + sceneNumber);
        packetIndex += 1;
        currentSceneID = byPacket[packetIndex];
        Log.d("TcpProcessAcceptedData", "current scene id is " + currentSceneID);
        packetIndex += 1;
        // The count must fit the 12-slot scene arrays; a larger or negative count resets it to 0.
        if (sceneNumber < 0 || sceneNumber > sceneCapacity()) {
            sceneNumber = 0;
            return false;
        }
        for(byte loop = 0; loop < sceneNumber; loop++) {
            // Entry layout: id, name length, name, status and linkage profile, so a 4-byte name
            // makes an 8-byte entry; the check covers the name and the two bytes after it.
            if (!hasField(byPacket, packetIndex + 1, 2)) {
                sceneNumber = loop;
                return false;
            }
            sceneIDs[loop] = byPacket[packetIndex];
            packetIndex += 1;
            sceneNameLength[loop] = byPacket[packetIndex];
            packetIndex += 1;
            sceneName[loop] = new byte[sceneNameLength[loop]];
            for(byte i = 0; i < sceneNameLength[loop]; i++) {
                sceneName[loop][i] = byPacket[packetIndex];
                packetIndex += 1;
            }
            sceneStatus[loop] = byPacket[packetIndex];
            packetIndex += 1;
            linkageProfileID[loop] = byPacket[packetIndex];
            packetIndex += 1;
        }
        return true;
    }


    private static Boolean processQueryCurrentSceneEvent(byte[] byPacket)
    {
        Log.d("TcpProcessAcceptedData", "GET EVT_IDP_TO_MFCB_QUERY_CURRENT_SCENE.");
        // Same layout and limits as processQueryCurrentScene, with per-field logging added.
        sceneNumber = 0;
        currentSceneID = 0;
        short packetIndex = 40;
        if (!hasBytes(byPacket, packetIndex, 2)) {
            return false;
        }
        sceneNumber = byPacket[packetIndex];
        Log.d("TcpProcessAcceptedData", "scene number is " + sceneNumber);
        packetIndex += 1;
        currentSceneID = byPacket[packetIndex];
        Log.d("TcpProcessAcceptedData", "current scene id is " + currentSceneID);
        packetIndex += 1;
        if (sceneNumber < 0 || sceneNumber > sceneCapacity()) {
            sceneNumber = 0;
            return false;
        }
        for(byte loop = 0; loop < sceneNumber; loop++) {
            if (!hasField(byPacket, packetIndex + 1, 2)) {
                sceneNumber = loop;
                return false;
            }
            sceneIDs[loop] = byPacket[packetIndex];
            Log.d("TcpProcessAcceptedData", "sceneIDs[i] is " + sceneIDs[loop]);
            packetIndex += 1;
            sceneNameLength[loop] = byPacket[packetIndex];
            Log.d("TcpProcessAcceptedData", "sceneNameLength[i] is " + sceneNameLength[loop]);
            packetIndex += 1;
            sceneName[loop] = new byte[sceneNameLength[loop]];
            for(byte i = 0; i < sceneNameLength[loop]; i++) {
                sceneName[loop][i] = byPacket[packetIndex];
                Log.d("TcpProcessAcceptedData", "sceneName[i][j] is " + sceneName[loop][i]);
                packetIndex += 1;
            }
            sceneStatus[loop] = byPacket[packetIndex];
            Log.d("TcpProcessAcceptedData", "sceneStatus[i] is " + sceneStatus[loop]);
            packetIndex += 1;
            linkageProfileID[loop] = byPacket[packetIndex];
            Log.d("TcpProcessAcceptedData", "linkageProfileID[i] is " + linkageProfileID[loop]);
            packetIndex += 1;
        }
        return true;
    }

    private static Boolean processODPStatusEvent(byte[] byPacket) {
        Log.d("TcpProcessAcceptedData", "Get EVT_MFCB_TO_IDP_REPORT_ODP_STATUS.");
        Boolean bRet = false;
        if (!hasBytes(byPacket, 40, 2)) {
            return bRet;
        }
        // Door numbers 1 to 4 map to doorHealth indexes 0 to 3; other numbers return false.
        int idx = byPacket[40] - 1;
        if ((idx >= 0) && (idx < 4)) {
            doorHealth[idx] = byPacket[40 + 1];
            bRet = true;
            Log.d("TcpProcessAcceptedData", "======odp type " + (idx + 1) + " is " + doorHealth[idx]);
        } else {
            Log.d("TcpProcessAcceptedData", "e-GW report door type error.");
        }
        return bRet;
    }




    private static Boolean processGetLinkageDIAck(byte[] byPacket)
    {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_GET_LINKAGE_DI");
        short packetIndex = 40;
        if (!hasBytes(byPacket, packetIndex, 1)) {
            return false;
        }
        linkageDINum = byPacket[packetIndex];
        Log.d("TcpProcessAcceptedData", "linkageDINum :" + linkageDINum);
        packetIndex += 1;
        // The count must fit the 33-slot DI arrays; anything else resets it to 0 and fails.
        if (linkageDINum < 0 || linkageDINum > linkageDICapacity())
        {
            linkageDINum = 0;
            return false;
        }
        for(byte loop = 0; loop < linkageDINum; loop++)
        {
            // Entry layout: id, name length, name; the check covers the length byte and the whole
            // name.
            if (!hasField(byPacket, packetIndex + 1, 0))
            {
                linkageDINum = loop;
                return false;
            }
            linkageDIId[loop] = byPacket[packetIndex];
            Log.d("TcpProcessAcceptedData", "linkageDIId :" + linkageDIId[loop]);
            packetIndex += 1;
            linkageDINameLength[loop] = byPacket[packetIndex];
            Log.d("TcpProcessAcceptedData", "linkageDINameLength :" + linkageDINameLength[loop]);
            packetIndex += 1;
            linkageDIName[loop] = new byte[linkageDINameLength[loop]];
            for(byte j = 0; j < linkageDINameLength[loop]; j++)
            {
                linkageDIName[loop][j] = byPacket[packetIndex];
                packetIndex += 1;
            }
        }

        return true;
    }

    private static Boolean processSetAntiDuressAck(byte[] byPacket)
    {
        Log.d("TcpProcessAcceptedData", "processSetAntiDuressAck");
        short packetIndex = 40;
        if (!hasBytes(byPacket, packetIndex, 1)) {
            return false;
        }
        // A one-byte result at 40 is stored and the method returns true whatever its value.
        setAntiDuressResult = byPacket[packetIndex];
        return true;
    }

    private static Boolean processGetAntiDuressAck(byte[] byPacket)
    {
        Log.d("TcpProcessAcceptedData", "processGetAntiDuressAck");
        short packetIndex = 40;
        if (!hasBytes(byPacket, packetIndex, 1)) {
            return false;
        }
        // Stores the enable byte at 40 and returns true whatever its value.
        antiDuressEnable = byPacket[packetIndex];
        return true;
    }

    private static Boolean processSetWelcomeMusicAck(byte[] byPacket)
    {
        Log.d("TcpProcessAcceptedData", "processSetWelcomeMusicAck");
        short packetIndex = 40;
        if (!hasBytes(byPacket, packetIndex, 1)) {
            return false;
        }
        // Stores the set result at 40; the return value only says the byte was present.
        setWelcomeMusicResult = byPacket[packetIndex];
        return true;
    }

    private static Boolean processGetWelcomeMusicAck(byte[] byPacket)
    {
        Log.d("TcpProcessAcceptedData", "processGetWelcomeMusicAck");
        short packetIndex = 40;
        if (!hasBytes(byPacket, packetIndex, 1)) {
            return false;
        }
        // Stores the enable flag at 40 and returns true once the byte exists.
        welcomeMusicEnable = byPacket[packetIndex];
        return true;
    }

    private static Boolean processRingDingDongEvt(byte[] byPacket)
    {
        Log.d("TcpProcessAcceptedData", "Get EVT_MFCB_TO_IDP_RING_DINGDONG");
        short packetIndex = 40;
        if (!hasBytes(byPacket, packetIndex, 1)) {
            return false;
        }
        ringDDOperation = byPacket[packetIndex];
        // True only when the operation byte is 1.
        return (ringDDOperation == 1 ? true:false);
    }

    private static Boolean processAutoDetectCameraAck(byte[] byPacket)
    {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_AUTODETECT_CAMERA");
        short packetIndex = 40;
        if (!hasBytes(byPacket, packetIndex, 2)) {
            return false;
        }
        // Type at 40 and result at 41; true only when the result is 1.
        autoDetectOperaType = byPacket[packetIndex];
        packetIndex += 1;
        autoDetectOperaResult = byPacket[packetIndex];
        return (autoDetectOperaResult == 1 ? true:false);
    }

    private static Boolean processControlCameraAck(byte[] byPacket)
    {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_CONTROL_CAMERA");
        short packetIndex = 40;
        // Skips byte 40, then IP, port and user name, each length-prefixed, then the password and
        // two bytes after it, to reach the result.
        if (!hasField(byPacket, packetIndex + 1, 1)) {
            return false;
        }
        byte ipLength = byPacket[packetIndex + 1];
        packetIndex += 2;
        packetIndex += ipLength;
        if (!hasField(byPacket, packetIndex, 1)) {
            return false;
        }
        byte portLength = byPacket[packetIndex];
        packetIndex += 1 + portLength;
        if (!hasField(byPacket, packetIndex, 1)) {
            return false;
        }
        byte userNameLength = byPacket[packetIndex];
        packetIndex += 1 + userNameLength;
        if (!hasField(byPacket, packetIndex, 3)) {
            return false;
        }
        byte passwordLength = byPacket[packetIndex];
        // With a 4-byte password whose length byte is at p, the password fills p+1 to p+4, two
        // bytes follow at p+5 and p+6, and the result is at p+7.
        packetIndex += 3 + passwordLength;
        byte controlResult = byPacket[packetIndex];
        return (controlResult == 1 ? true:false);
    }

    private static Boolean processGetCameraVideoAck(byte[] byPacket)
    {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_GET_CAMERA_VIDEO");
        short packetIndex = 40;

        // Skips byte 40 and four length-prefixed fields, IP, port, user name and password, then
        // reads the video port as the fifth.
        if (!hasField(byPacket, packetIndex + 1, 1)) {
            return false;
        }
        byte ipLength = byPacket[packetIndex + 1];
        packetIndex += 2;
        packetIndex += ipLength;
        if (!hasField(byPacket, packetIndex, 1)) {
            return false;
        }
        byte portLength = byPacket[packetIndex];
        packetIndex += 1 + portLength;
        if (!hasField(byPacket, packetIndex, 1)) {
            return false;
        }
        byte userNameLength = byPacket[packetIndex];
        packetIndex += 1 + userNameLength;
        if (!hasField(byPacket, packetIndex, 1)) {
            return false;
        }
        byte passwordLength = byPacket[packetIndex];
        packetIndex += 1 + passwordLength;
        if (!hasField(byPacket, packetIndex, 0)) {
            return false;
        }
        // The video port replaces the previous one even when its length is 0.
        cameraVideoPortLength = byPacket[packetIndex];
        cameraVideoPort = new byte[cameraVideoPortLength];
        packetIndex += 1;
        for(byte loop = 0; loop < cameraVideoPortLength; loop++) {
            cameraVideoPort[loop] = byPacket[packetIndex];
            packetIndex++;
        }
        return true;
    }

    private static Boolean processQueryAlarmParametersAck(byte[] byPacket) {
        byte tempTimetype = 0;
        short packetIndex = 40;
        Boolean bRet = true;
        int tempTimeValue = 0;
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_GET_ALARM_TIME.");

        // Needs type at 40 and a two-byte value at 41 to 42.
        if (!hasBytes(byPacket, packetIndex, 3)) {
            return false;
        }
        //get alarm time type
        tempTimetype = byPacket[packetIndex];
        delayTpye = tempTimetype;
        packetIndex += 1;
        // The value is stored in alarmDuration for every type and also in one of three fields
        // chosen by the type; type 2 with bytes 0x00,0x1E sets currentAlarmTiggerTimeValue to 30.
        tempTimeValue = (int)(((byPacket[packetIndex] << 8) & 0xff00) | (byPacket[packetIndex + 1] & 0xff));

        alarmDuration = tempTimeValue;

        Log.d("TcpProcessAcceptedData", "processQueryAlarmParametersAck Alarm time type is " + tempTimetype + "=========  time value is " + tempTimeValue);
        if(delayTpye == 1)
        {
            currentAlarmDelayTimeValue = (short)tempTimeValue;
        }else if(delayTpye == 2)
        {
            currentAlarmTiggerTimeValue = (short)tempTimeValue;
        }else if(delayTpye == 3)
        {
            currentAlarmTimeValue = tempTimeValue;
        }
        return bRet;
    }

    private static Boolean processGetSipProxyPortAck(byte[] byPacket) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_SIP_REGISTER_PORT.");
        Boolean bRet = true;
        short packetIndex = 40;
        if (!hasBytes(byPacket, packetIndex, 2)) {
            return false;
        }
        // Two-byte big-endian port narrowed to short.
        sipProxyPort = (short) (((byPacket[packetIndex] << 8) & 0xff00) | (byPacket[packetIndex + 1] & 0xff));
        return bRet;
    }



    private static Boolean processQueryFunctionVersionAck(byte[] byPacket) {
        Log.d("TcpProcessAcceptedData", "Get ACK_UNIT_TO_MFCB_QUERY_FUNCTION_VERSION");
        short packetIndex = 40;
        if (!hasBytes(byPacket, packetIndex, 2)) {
            return false;
        }
        // Two-byte big-endian version; bytes 0x00,0x02 give 2.
        functionVersion = (short) (((byPacket[packetIndex] << 8) & 0xff00) | (byPacket[packetIndex + 1] & 0xff));
        Log.d("TcpProcessAcceptedData", "======functionVersion:" + functionVersion);
        return true;
    }

    private static Boolean processQueryNewsAck(byte[] byPacket) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_QUERY_NEWS");
        short packetIndex = 40;
        if (!hasBytes(byPacket, packetIndex, 1)) {
            return false;
        }
        // Status 1 leads to three length-prefixed fields, IP, port and page; any other status
        // clears all three strings and returns false.
        byte ret = byPacket[packetIndex++];
        if (ret == 1) {
            if (!hasField(byPacket, packetIndex, 1)) {
                return false;
            }
            byte newsIPLen = byPacket[packetIndex++];
            byte[] newsIPArray = new byte[newsIPLen];
            for (byte i = 0; i < newsIPLen; i++) {
                newsIPArray[i] = byPacket[packetIndex++];
            }
            if (!hasField(byPacket, packetIndex, 1)) {
                return false;
            }
            byte newsPortLen = byPacket[packetIndex++];
            byte[] newsPortArray = new byte[newsPortLen];
            for (byte i = 0; i < newsPortLen; i++) {
                newsPortArray[i] = byPacket[packetIndex++];
            }
            if (!hasField(byPacket, packetIndex, 0)) {
                return false;
            }
            byte newsPageLen = byPacket[packetIndex++];
            byte[] newsPageArray = new byte[newsPageLen];
            for (byte i = 0; i < newsPageLen; i++) {
                newsPageArray[i] = byPacket[packetIndex++];
            }
            // A field whose length is 0 leaves its previous string in place.
            if (newsIPLen > 0)
                newsIP = DataConversion.UTF8ByteToString(newsIPArray, (int) newsIPLen);
            if (newsPortLen > 0)
                newsPort = DataConversion.UTF8ByteToString(newsPortArray, (int) newsPortLen);
            if (newsPageLen > 0)
                newsPage = DataConversion.UTF8ByteToString(newsPageArray, (int) newsPageLen);
            return true;
        }
        newsIP = "";
        newsPort = "";
        newsPage = "";
        return false;
    }

    private static Boolean processQueryCommunityNewsAck(byte[] byPacket) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_QUERY_COMMUNITY_NEWS");
        short packetIndex = 40;
        if (!hasBytes(byPacket, packetIndex, 1)) {
            return false;
        }
        // Status 1 is followed by an access mode byte and five length-prefixed fields: IP, port,
        // page, account and password.
        byte ret = byPacket[packetIndex++];
        if (ret == 1) {
            // Checks the access mode, the IP length byte, the IP and the next length byte.
            if (!hasField(byPacket, packetIndex + 1, 1)) {
                return false;
            }
            accessMode = byPacket[packetIndex++];
            byte communityNewsIPLen = byPacket[packetIndex++];
            byte[] communityNewsIPArray = new byte[communityNewsIPLen];
            for (byte i = 0; i < communityNewsIPLen; i++) {
                communityNewsIPArray[i] = byPacket[packetIndex++];
            }
            if (!hasField(byPacket, packetIndex, 1)) {
                return false;
            }
            byte communityNewsPortLen = byPacket[packetIndex++];
            byte[] communityNewsPortArray = new byte[communityNewsPortLen];
            for (byte i = 0; i < communityNewsPortLen; i++) {
                communityNewsPortArray[i] = byPacket[packetIndex++];
            }
            if (!hasField(byPacket, packetIndex, 1)) {
                return false;
            }
            byte communityNewsPageLen = byPacket[packetIndex++];
            byte[] communityNewsPageArray = new byte[communityNewsPageLen];
            for (byte i = 0; i < communityNewsPageLen; i++) {
                communityNewsPageArray[i] = byPacket[packetIndex++];
            }
            if (!hasField(byPacket, packetIndex, 1)) {
                return false;
            }
            byte communityNewsAccountLen = byPacket[packetIndex++];
            byte[] communityNewsAccountArray = new byte[communityNewsAccountLen];
            for (byte i = 0; i < communityNewsAccountLen; i++) {
                communityNewsAccountArray[i] = byPacket[packetIndex++];
            }
            if (!hasField(byPacket, packetIndex, 0)) {
                return false;
            }
            byte communityNewsPWDLen = byPacket[packetIndex++];
            byte[] communityNewsPWDArray = new byte[communityNewsPWDLen];
            for (byte i = 0; i < communityNewsPWDLen; i++) {
                communityNewsPWDArray[i] = byPacket[packetIndex++];
            }
            if (communityNewsIPLen > 0)
                communityNewsIP = DataConversion.UTF8ByteToString(communityNewsIPArray, (int) communityNewsIPLen);
            if (communityNewsPortLen > 0)
                communityNewsPort = DataConversion.UTF8ByteToString(communityNewsPortArray, (int) communityNewsPortLen);
            if (communityNewsPageLen > 0)
                communityNewsPage = DataConversion.UTF8ByteToString(communityNewsPageArray, (int) communityNewsPageLen);
            // Account and password become "" when empty, unlike IP, port and page, which keep
            // older strings.
            if (communityNewsAccountLen > 0)
                communityNewsAccount = DataConversion.UTF8ByteToString(communityNewsAccountArray, (int) communityNewsAccountLen);
            else
                communityNewsAccount = "";
            if (communityNewsPWDLen > 0)
                communityNewsPWD = DataConversion.UTF8ByteToString(communityNewsPWDArray, (int) communityNewsPWDLen);
            else
                communityNewsPWD = "";
            return true;
        }
        // A failed status clears every community news field, so receivers see empty strings after
        // false.
        accessMode = 0;
        communityNewsIP = "";
        communityNewsPort = "";
        communityNewsPage = "";
        communityNewsAccount = "";
        communityNewsPWD = "";
        return false;
    }

	//--------------------------------------------------
	//-------Get ACK_UNIT_TO_MFCB_QUERY_EGW_VERSION-----
	//--------------------------------------------------
    private static Boolean processQueryEGWVersionAck( byte[] payloadData )
    {
        Boolean bRet = true;
        //Get ACK_UNIT_TO_MFCB_QUERY_EGW_VERSION
		Log.d("TcpProcessAcceptedData", "Get ACK_UNIT_TO_MFCB_QUERY_EGW_VERSION");
        // payload starts after the 40-byte message header
        egwVersion = (short) (((payloadData[40] << 8) & 0xFF00 ) | (payloadData[40 + 1] & 0xFF ) );
		Log.d("TcpProcessAcceptedData", "======egwVersion:" + egwVersion );
        return bRet;
    }
    
	//--------------------------------------------------
	//-------Get EVT_MFCB_TO_IDP_UPDATE_CAMERA---------
	//--------------------------------------------------
    private static Boolean processUpdateCameraEvt( byte[] payloadData )
    {
        // Only logs and returns true; the broadcast tells receivers the camera list changed.
        Boolean bRet = true;
		Log.d("TcpProcessAcceptedData", "Get EVT_MFCB_TO_IDP_UPDATE_CAMERA.");
        return bRet;
    }
    
	//--------------------------------------------------
	//-------Get ACK_IDP_TO_MFCB_DEVICE_MAINTENANCE
	//--------------------------------------------------
    private static Boolean processRepairOrderAck( byte[] payloadData )
    {
    	Boolean bRet = true;
        System.out.println("Get ACK_IDP_TO_MFCB_DEVICE_MAINTENANCE");
        // Stores the result byte and returns true whatever its value, so receivers must check
        // submit_Repair_Order_MSG_EGW_IDP_Result.
        submit_Repair_Order_MSG_EGW_IDP_Result= payloadData[40];
        Log.d("TcpProcessAcceptedData", "submit_Repair_Order_MSG_EGW_IDP_Result" + submit_Repair_Order_MSG_EGW_IDP_Result);
        return bRet;
    }
    
    //--------------------------------------------------
	//-------Get ACK_IDP_TO_MFCB_FACILITIES_APPOINTMENT
	//--------------------------------------------------
    private static Boolean processPublicAppointmentAck( byte[] payloadData )
    {
    	Boolean bRet = true;
        System.out.println("Get ACK_IDP_TO_MFCB_FACILITIES_APPOINTMENT");
        check_Public_Appointment_Request_MSG_EGW_IDP_Result= payloadData[40];
        // Status and fail reason at 41 and 42 are read only when the result is 1; otherwise the
        // method returns false.
        if(check_Public_Appointment_Request_MSG_EGW_IDP_Result == 1)
        {
        	publicAppointmentStatus = payloadData[40 + 1];
            publicAppointmentFailReason = payloadData[40 + 2];
        }
        else
        {
        	bRet = false;
        }
        
        return bRet;
    }
    
    //--------------------------------------------------
	//-------Get ACK_IDP_TO_MFCB_QUERY_PHONE_NUMBER_TYPE
	//--------------------------------------------------
	private static Boolean processQueryPhoneNumberType( byte[] payloadData )
    {
    	Boolean bRet = true;
        int tmpPtr =0;
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_QUERY_PHONE_NUMBER_TYPE");
        // Result at 40; on success the type at 41 is stored only when non-zero, and the method
        // returns true even when the result is not 1.
        queryPhoneNumberTypeRet = payloadData[40+tmpPtr];	
        tmpPtr++;
        Log.d("TcpProcessAcceptedData","queryPhoneNumberTypeRet = "+queryPhoneNumberTypeRet);
        if(queryPhoneNumberTypeRet == 1)//success
        {
         	if(payloadData[40+tmpPtr]!=0)
         	{
         		phoneNumberType = payloadData[40+tmpPtr];
         	
         	}
            Log.d("TcpProcessAcceptedData","phoneNumberType = "+phoneNumberType);

        }
        return bRet;
    }	
	
	 //--------------------------------------------------
  	//-------Get EVT_MFCB_TO_UNIT_RESTART_REGISTER------
  	//--------------------------------------------------
    private static Boolean processRestartRegisterEvt( byte[] payloadData )
    {
        Boolean bRet = true;
		// Only logs and returns true; acting on a re-register request is left to receivers of the
		// broadcast.
		Log.d("TcpProcessAcceptedData", "Get EVT_MFCB_TO_UNIT_RESTART_REGISTER.");
        return bRet;
    }
    
    //--------------------------------------------------
  	//-------Get ACK_IDP_TO_MFCB_QUERY_CAM_ADV
  	//--------------------------------------------------
    private static Boolean processQueryCameraADVAck( byte[] payloadData )
    {
    	Boolean bRet = true;
    	int tmpPtr = 0;
        System.out.println("Get ACK_IDP_TO_MFCB_QUERY_CAM_ADV.");
        // Count at 40; each entry is id, type and subtype followed by six length-prefixed fields:
        // name, IP, port, auth name, password and URL.
        DvrCameraNumber = payloadData[40 + tmpPtr];
        tmpPtr++;
        Log.d("TcpProcessAcceptedData", "DvrCameraNumber="+DvrCameraNumber);
        for(int i = 0; i < DvrCameraNumber; i++)
		{
			//Get DvrCameraId
			DvrCameraId[i] = payloadData[40 + tmpPtr];
			tmpPtr ++;
            Log.d("TcpProcessAcceptedData","DvrCameraId[i]="+DvrCameraId[i]);

			DvrCameraType[i]= payloadData[40 + tmpPtr];
			tmpPtr ++;
            Log.d("TcpProcessAcceptedData","DvrCameraType[i]="+DvrCameraType[i]);

			DvrCameraSubType[i] = payloadData[40 + tmpPtr];
        	tmpPtr ++;
            Log.d("TcpProcessAcceptedData","DvrCameraSubType[i]="+DvrCameraSubType[i]);

			//get Camera Name
			DvrCameraNameLength[i] = payloadData[40 + tmpPtr];
        	tmpPtr ++;	
        	DvrCameraName[i] = new byte[DvrCameraNameLength[i]] ;
        	for(int j=0; j < DvrCameraNameLength[i]; j++)
        	{
        		DvrCameraName[i][j] = payloadData[40 + tmpPtr];	
        		tmpPtr ++;
        	}
        	Log.d("TcpProcessAcceptedData","DvrCameraName[i] = "+ DataConversion.UTF8ByteToString(DvrCameraName[i], DvrCameraNameLength[i]));		
			
        	//get Camera IP
        	DvrCameraIpLength[i] = payloadData[40 + tmpPtr];
        	tmpPtr ++;		
        	DvrCameraIp[i]= new byte[DvrCameraIpLength[i]] ;
        	for(int j=0; j < DvrCameraIpLength[i]; j++)
        	{
        		DvrCameraIp[i][j] = payloadData[40 + tmpPtr];	
        		tmpPtr ++;
        	}
        	Log.d("TcpProcessAcceptedData","DvrCameraIp[i] = "+ DataConversion.UTF8ByteToString(DvrCameraIp[i], DvrCameraIpLength[i]));		
        	//get Camera Port
        	DvrCameraPortLength[i] = payloadData[40 + tmpPtr];
        	tmpPtr ++;		
        	DvrCameraPort[i]= new byte[DvrCameraPortLength[i]] ;
        	for(int j=0; j < DvrCameraPortLength[i]; j++)
        	{
        		DvrCameraPort[i][j] = payloadData[40 + tmpPtr];	
        		tmpPtr ++;
        	}
        	Log.d("TcpProcessAcceptedData","DvrCameraPort[i] = "+ DataConversion.UTF8ByteToString(DvrCameraPort[i], DvrCameraPortLength[i]));		

        	//get Camera Auth Name
        	DvrCameraAuthNameLength[i] = payloadData[40 + tmpPtr];
        	tmpPtr ++;		
        	DvrCameraAuthName[i]= new byte[DvrCameraAuthNameLength[i]] ;
        	for(int j=0; j < DvrCameraAuthNameLength[i]; j++)
        	{
        		DvrCameraAuthName[i][j] = payloadData[40 + tmpPtr];	
        		tmpPtr ++;
        	}
        	Log.d("TcpProcessAcceptedData","DvrCameraAuthName[i] = "+ DataConversion.UTF8ByteToString(DvrCameraAuthName[i], DvrCameraAuthNameLength[i]));		
	        	
        	//get Camera Password
        	DvrCameraAuthPWDLength[i] = payloadData[40 + tmpPtr];
        	tmpPtr ++;		
        	DvrCameraAuthPWD[i]= new byte[DvrCameraAuthPWDLength[i]] ;
        	for(int j=0; j < DvrCameraAuthPWDLength[i]; j++)
        	{
        		DvrCameraAuthPWD[i][j] = payloadData[40 + tmpPtr];	
        		tmpPtr ++;
        	}		
        	Log.d("TcpProcessAcceptedData","DvrCameraAuthPWD[i] = "+ DataConversion.UTF8ByteToString(DvrCameraAuthPWD[i], DvrCameraAuthPWDLength[i]));		
        	//get Camera URL
        	DvrCameraURLLength[i] = payloadData[40 + tmpPtr];
        	tmpPtr ++;		
        	DvrCameraURL[i]= new byte[DvrCameraURLLength[i]] ;
        	for(int j=0; j < DvrCameraURLLength[i]; j++)
        	{
        		DvrCameraURL[i][j] = payloadData[40 + tmpPtr];	
        		tmpPtr ++;
        	}		
        	Log.d("TcpProcessAcceptedData","DvrCameraURL[i] = "+ DataConversion.UTF8ByteToString(DvrCameraURL[i], DvrCameraURLLength[i]));		
		}        
        return bRet;
    }
 
    //--------------------------------------------------
  	//-------Get ACK_IDP_TO_MFCB_ADD_CAM_ADV
  	//--------------------------------------------------
    private static Boolean processAddCameraADVAck( byte[] payloadData )
    {
    	Boolean bRet = false;
    	int tmpPtr = 0;
        System.out.println("Get ACK_IDP_TO_MFCB_ADD_CAM_ADV.");
        // Reads id and six length-prefixed fields into locals only; the result byte after the URL
        // decides the return value.
        byte cameraId = payloadData[40 + tmpPtr];
        tmpPtr ++;
        byte cameraNamelength = payloadData[40 + tmpPtr];
        tmpPtr ++;
        byte[] cameraName = new byte[cameraNamelength];
        for(int j = 0; j < cameraNamelength; j++)
        {
        	cameraName[j] = payloadData[40 + tmpPtr];
        	tmpPtr ++;
        }
        
        byte cameraIpLength = payloadData[40 + tmpPtr];
        tmpPtr ++;
        byte[] cameraIp = new byte[cameraIpLength];
        for(int j = 0; j < cameraIpLength; j++)
        {
        	cameraIp[j] = payloadData[40 + tmpPtr];
        	tmpPtr ++;
        }
        
        byte cameraPortLength = payloadData[40 + tmpPtr];
        tmpPtr ++;
        byte[] cameraPort = new byte[cameraPortLength];
        for(int j = 0; j < cameraPortLength; j++)
        {
        	cameraPort[j] = payloadData[40 + tmpPtr];
        	tmpPtr ++;
        }
        
        byte cameraAuthenNameLength = payloadData[40 + tmpPtr];
        tmpPtr ++;
        byte[] cameraAuthenName = new byte[cameraAuthenNameLength];
        for(int j = 0; j < cameraAuthenNameLength; j++)
        {
        	cameraAuthenName[j] = payloadData[40 + tmpPtr];
        	tmpPtr ++;
        }
        
        byte cameraAuthenPWDLength = payloadData[40 + tmpPtr];
        tmpPtr ++;
        byte[] cameraAuthenPWD = new byte[cameraAuthenPWDLength];
        for(int j = 0; j < cameraAuthenPWDLength; j++)
        {
        	cameraAuthenPWD[j] = payloadData[40 + tmpPtr];
        	tmpPtr ++;
        }
        
        byte cameraURLLength = payloadData[40 + tmpPtr];
        tmpPtr ++;
        byte[] cameraURL= new byte[cameraURLLength];
        for(int j = 0; j < cameraURLLength; j++)
        {
        	cameraURL[j] = payloadData[40 + tmpPtr];
        	tmpPtr ++;
        }
        
        byte addCameraResult = payloadData[40 + tmpPtr];
        tmpPtr ++;
		System.out.println("ADD_CAMERA_Result:"+addCameraResult);

        // True only for result 1; a byte after the result is read only in that case.
        if (addCameraResult == 1)
        {
            bRet = true;
            byte IsSupportAdjustLightType = payloadData[40 + tmpPtr];
            tmpPtr ++;
        }

       
    return bRet;
    }
    
    //--------------------------------------------------
  	//-------Get ACK_IDP_TO_MFCB_EDIT_SINGLE_CAM_ADV
  	//--------------------------------------------------
    private static Boolean processEditCameraADVAck( byte[] payloadData )
    {
    	Boolean bRet = false;
    	int tmpPtr = 0;
        System.out.println("Get ACK_IDP_TO_MFCB_EDIT_SINGLE_CAM_ADV.");
        // Skips id, type and subtype, then six length-prefixed fields, to reach the result byte
        // after the URL.
        tmpPtr++;//cameraID
        tmpPtr++;//Camera Type
        tmpPtr++;//Camera SubType

        byte cameraNamelength = payloadData[40 + tmpPtr];
        tmpPtr ++;
        tmpPtr += (int)cameraNamelength;
        
        byte cameraIpLength = payloadData[40 + tmpPtr];
        tmpPtr ++;
        tmpPtr += (int)cameraIpLength;
               
        byte cameraPortLength = payloadData[40 + tmpPtr];
        tmpPtr ++;
        tmpPtr += (int)cameraPortLength;
            
        byte cameraAuthenNameLength = payloadData[40 + tmpPtr];
        tmpPtr ++;
        tmpPtr += (int)cameraAuthenNameLength;
        
        byte cameraAuthenPWDLength = payloadData[40 + tmpPtr];
        tmpPtr ++;
        tmpPtr += (int)cameraAuthenPWDLength;
       
        byte cameraURLLength = payloadData[40 + tmpPtr];
        tmpPtr ++;
        tmpPtr += (int)cameraURLLength;
         
        byte editCameraResult = payloadData[40 + tmpPtr];
        tmpPtr ++;

         if (editCameraResult == 1)
        {
            bRet = true;
         }

        return bRet;
    }    
    
    //--------------------------------------------------
  	//-------Get ACK_IDP_TO_MFCB_GET_CAMERA_VIDEO_ADV
  	//--------------------------------------------------
    private static Boolean processGetCameraVideoADVAck(byte[] payloadData)
    {
        Boolean bRet = true;
        int tmpPtr = 0;
        System.out.println("Get ACK_IDP_TO_MFCB_GET_CAMERA_VIDEO_ADV");


        // Skips byte 40 and five length-prefixed fields, IP, port, name, password and URL, to
        // reach the video port.
        tmpPtr++;
        byte camIPLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        int camIPLengthInt = (int)camIPLength;
        tmpPtr = tmpPtr + camIPLengthInt; 

        byte camPortLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        int camPortLengthInt = (int)camPortLength;
        tmpPtr = tmpPtr + camPortLengthInt; 
        
        byte camAuthNameLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        int camAuthNameLengthInt = (int)camAuthNameLength;
        tmpPtr = tmpPtr + camAuthNameLengthInt; 
        
        byte camAuthPwdLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        int camAuthPwdLengthInt = (int)camAuthPwdLength;
        tmpPtr = tmpPtr + camAuthPwdLengthInt; 

        byte camURLLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        int camURLLengthInt = (int)camURLLength;       
        tmpPtr = tmpPtr + camURLLengthInt;

        // The video port replaces the previous one; the method returns true whatever was read.
        cameraVideoPortLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        cameraVideoPort = new byte[(int)cameraVideoPortLength];

        for(int i = 0; i < (int)cameraVideoPortLength; i++)
        {
        	cameraVideoPort[i] = payloadData[40 + tmpPtr];
        	tmpPtr ++;
        }
        Log.d("TcpProcessAcceptedData","cameraVideoPort="+DataConversion.UTF8ByteToString(cameraVideoPort, (int)cameraVideoPortLength));

        return bRet;
    } 
    
    //--------------------------------------------------
  	//-------Get ACK_IDP_TO_MFCB_GET_CAMERA_VIDEO_RTP
  	//--------------------------------------------------
    private static Boolean processGetCameraVideoRTPAck(byte[] payloadData)
    {
        Boolean bRet = true;
        int tmpPtr = 0;
        System.out.println("Get ACK_IDP_TO_MFCB_GET_CAMERA_VIDEO_RTP");



        // Same skipping as the ADV ack, plus two more length-prefixed fields, an RTP port and a
        // data field, before the video port.
        tmpPtr++;
        byte camIPLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        int camIPLengthInt = (int)camIPLength;
        tmpPtr = tmpPtr + camIPLengthInt; 

        byte camPortLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        int camPortLengthInt = (int)camPortLength;
        tmpPtr = tmpPtr + camPortLengthInt; 
        
        byte camAuthNameLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        int camAuthNameLengthInt = (int)camAuthNameLength;
        tmpPtr = tmpPtr + camAuthNameLengthInt; 
        
        byte camAuthPwdLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        int camAuthPwdLengthInt = (int)camAuthPwdLength;
        tmpPtr = tmpPtr + camAuthPwdLengthInt; 

        byte camURLLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        int camURLLengthInt = (int)camURLLength;       
        tmpPtr = tmpPtr + camURLLengthInt;
        
        byte smpRtpPortLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        int smpRtpPortLengthInt = smpRtpPortLength;
        tmpPtr = tmpPtr + smpRtpPortLengthInt;

        byte payDataLengthInt = payloadData[40 + tmpPtr];
        tmpPtr++;
        tmpPtr = tmpPtr + payDataLengthInt;

        cameraVideoPortLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        cameraVideoPort = new byte[(int)cameraVideoPortLength];
       
        for(int i = 0; i < (int)cameraVideoPortLength; i++)
        {
        	cameraVideoPort[i] = payloadData[40 + tmpPtr];
        	tmpPtr ++;
        }
       
        Log.d("TcpProcessAcceptedData","cameraVideoPort="+DataConversion.UTF8ByteToString(cameraVideoPort, (int)cameraVideoPortLength));

        return bRet;    	
    }    
  	//--------------------------------------------------
  	//-------Get ACK_IDP_TO_MFCB_GET_CAMERA_VIDEO_RTSP
  	//--------------------------------------------------
    private static Boolean processGetCameraVideoRTSPAck(byte[] payloadData)
    {
        Boolean bRet = true;
        int tmpPtr = 0;
        System.out.println("Get ACK_IDP_TO_MFCB_GET_CAMERA_VIDEO_RTSP");



        // Same prefix as the RTP ack, then the video port, a 4-byte SDP length and the SDP bytes.
        tmpPtr++;
        byte camIPLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        int camIPLengthInt = (int)camIPLength;
        tmpPtr = tmpPtr + camIPLengthInt; 

        byte camPortLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        int camPortLengthInt = (int)camPortLength;
        tmpPtr = tmpPtr + camPortLengthInt; 
        
        byte camAuthNameLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        int camAuthNameLengthInt = (int)camAuthNameLength;
        tmpPtr = tmpPtr + camAuthNameLengthInt; 
        
        byte camAuthPwdLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        int camAuthPwdLengthInt = (int)camAuthPwdLength;
        tmpPtr = tmpPtr + camAuthPwdLengthInt; 

        byte camURLLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        int camURLLengthInt = (int)camURLLength;       
        tmpPtr = tmpPtr + camURLLengthInt;
        
        byte smpRtpPortLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        int smpRtpPortLengthInt = smpRtpPortLength;
        tmpPtr = tmpPtr + smpRtpPortLengthInt;

        byte payDataLengthInt = payloadData[40 + tmpPtr];
        tmpPtr++;
        tmpPtr = tmpPtr + payDataLengthInt;

        cameraVideoPortLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        cameraVideoPort = new byte[(int)cameraVideoPortLength];
       
        for(int i = 0; i < (int)cameraVideoPortLength; i++)
        {
            cameraVideoPort[i] = payloadData[40 + tmpPtr];
            tmpPtr ++;
        }

        Log.d("TcpProcessAcceptedData","cameraVideoPort="+DataConversion.UTF8ByteToString(cameraVideoPort, (int)cameraVideoPortLength));
        cameraVideoRTSPSDPLength = new byte [4];
        for(int j = 0; j<4; j++)
        {
        	cameraVideoRTSPSDPLength[j] = payloadData[40 + tmpPtr];
            tmpPtr++;
        	Log.d("TcpProcessAcceptedData","cameraVideoRTSPSDPLength[j]="+cameraVideoRTSPSDPLength[j]);
        }
        // DataConversion.hBytesToInt turns the four raw bytes into the SDP length.
        int cameraVideoRTSPSDPRealLength = DataConversion.hBytesToInt(cameraVideoRTSPSDPLength);
        Log.d("TcpProcessAcceptedData","cameraVideoRTSPSDPRealLength="+cameraVideoRTSPSDPRealLength);

        // The SDP is copied only for a positive length, so an empty SDP keeps the previous text.
        if(cameraVideoRTSPSDPRealLength > 0)
        {
            cameraVideoRTSPSDP = new byte[cameraVideoRTSPSDPRealLength];
        	System.arraycopy(payloadData, 40 + tmpPtr, cameraVideoRTSPSDP, 0, cameraVideoRTSPSDPRealLength);
        	cameraVideoRTSPSDPStr = DataConversion.UTF8ByteToString(cameraVideoRTSPSDP, cameraVideoRTSPSDPRealLength);
        	Log.d("TcpProcessAcceptedData","cameraVideoRTSPSDPStr="+cameraVideoRTSPSDPStr);
        }
        
        
        return bRet;    	
    }
    
    //--------------------------------------------------
  	//-------Get EVT_MFCB_TO_IDP_UPDATE_CAMERA_ADV------
  	//--------------------------------------------------
    private static Boolean processUpdateCameraADVEvt( byte[] payloadData )
    {
        Boolean bRet = true;
		System.out.println("Get EVT_MFCB_TO_IDP_UPDATE_CAMERA_ADV.");
        return bRet;
    }
    
    //--------------------------------------------------
  	//-------Get ACK_IDP_TO_MFCB_QUERY_BOD_DOOR_STATUS--
  	//--------------------------------------------------
    private static Boolean processQueryBodDoorStatusAck(byte[] payloadData)
    {
    	Boolean bRet = true;
        int tmpPtr = 0;
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_QUERY_BOD_DOOR_STATUS" );
        //get ACK Success
        byte Success = payloadData[40 + tmpPtr];
        tmpPtr++;
        // On success the status sits 21 bytes after the success byte, at offset 62; on failure
        // bodDoorStatus becomes 0 and the method returns false.
        if(Success == 1)
        {
        	
        	//skip the fixed-length field before the door status
        	int bodDoorStatusLength = 21;
        	tmpPtr = tmpPtr + bodDoorStatusLength;
        	bodDoorStatus = payloadData[40 + tmpPtr];
        	tmpPtr ++;
        }
        else
        {
        	bodDoorStatus = 0;
        	bRet = false;
        }
        return bRet;
    }
    
    //--------------------------------------------------
  	//-------AdD/DEL Linkage Rule Result             ---
  	//--------------------------------------------------
    private static Boolean processAddDelLinkageInfoAck( byte[] payloadData )
    {
    	Boolean bRet = true;
    	int iPtr = 0;
    	Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_ADD_DEL_LINKAGE_INFO." );
	 		
    	// Byte 40 decides where the fail code is: 1 reads it six bytes further, at 47, any other
    	// value reads it at 46.
    	byte nTransID = payloadData[40+ iPtr];
        iPtr++;
        if(nTransID == 1)//success
        {
        	 setAddDeleteLinkageRuleFailCode = payloadData[40+ iPtr+6];	 	
		 	 // True only when the chosen fail-code byte is 1.
		 	 if(payloadData[40+ iPtr+6]==1)
		 	 {
		 		bRet=true;
		 	 }
		 	else
		 	{
		 		bRet=false;
		 	}
        }
        else//fail
        {  
        	setAddDeleteLinkageRuleFailCode = payloadData[40+ iPtr+5];	
        	if(payloadData[40+ iPtr+5]==1)
		 	 {
		 		bRet=true;
		 	 }
		 	else
		 	{
		 		bRet=false;
		 	}
        	
        }
        return bRet;      
    }
	


    
    //IpCamera
    //IpCamera
    
  	//DvrCamera
    //DvrCamera
    
    //NvrCamera
    //NvrCamera
    
    //IDP
    //IDP
    
    //ODP
    //ODP
    
    //SMP
    //SMP
    
    //IPP
    //IPP
    
    //IPTV
    //IPTV
    
    //DoorStatus
    //doorStatus
    
    //Card
    //Card
    
    //DPStatus
    //DPStatus
    
    //DI Status
    //DI Status
    
    //DO Status
    
    //DO Status
    
    //LinkageInfo;
    //LinkageInfo;
  	
    //ACK_IDP_TO_MFCB_GET_LINKAGE_INFO
    private static Boolean processGetLinkageInfoAck(byte[] data) 
    {
    	Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_GET_LINKAGE_INFO.");
    	
    	// linkage count at offset 40, followed by 6-byte entries
    	int index = 40;
    	// A null array or one ending at or before byte 40 fails.
    	if(data == null || data.length <= index)
    	{
    		return false;
    	}
    	byte count = data[index++];
    	// Entries are 6 bytes: DP type, DP id, trigger status, type, DO id and control. A 60-byte
    	// frame holds at most (60-41)/6 = 3 entries.
    	int max = (data.length - index) / 6;
    	max = Math.min(max, alarmLinkageDPType.length);
    	max = Math.min(max, alarmLinkageDPId.length);
    	max = Math.min(max, alarmLinkageTrigStatus.length);
    	max = Math.min(max, alarmLinkageType.length);
    	max = Math.min(max, alarmLinkageDOId.length);
    	max = Math.min(max, alarmLinkageControl.length);
    	// The count is clamped to whole entries present and to the 33-slot arrays, so a frame that
    	// claims more entries than it carries still parses what it has.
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
	    // Puts the decoded state back to the same defaults the static initializer sets and
	    // replaces the device collections in EhomeActivity with empty ones.
	    alarming = false;
	    isUrgentAlarm = false;
	    
	    // 2 is the starting register status, the same value the field has when the class loads.
	    registerStatus = 2;
	    registerFailReason = 0;
	    
	    IpCameraNumber = 0;
	    // Each row becomes a one-byte placeholder with a length of 0, so a reader that uses the
	    // length field sees an empty entry.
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
	    // The device lists are 11 slots long; this loop resets the first 10 and sets register
	    // status 2 in each.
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
    	// Doors return to status 2 and health 1 for the four door slots.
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
    	
    	// Every profile row's settings and attributes go back to 1 for the first 32 DPs.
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
    	
    	// Replaces the static collections in EhomeActivity with new empty ones, so code still
    	// holding the old instances keeps the old contents.
    	EhomeActivity.ODPList = new ArrayList<>();
    	EhomeActivity.IDPList = new ArrayList<>();
    	EhomeActivity.SMPList = new ArrayList<>();
    	EhomeActivity.IPPList = new ArrayList<>();
    	EhomeActivity.SGPList = new ArrayList<>();
    	
    	EhomeActivity.deviceType = new HashMap<>();    
    	EhomeActivity.numberNames = new HashMap<>(); 
    }

    static {
        // The static block runs after every field initializer above, because Java runs them in
        // source order, so the arrays it fills are already allocated.
        alarmLinkageTrigStatus = new byte[33];
        alarmLinkageDPId = new byte[33];
        alarmLinkageType = new byte[33];
        alarmLinkageDOId = new byte[33];
        alarmLinkageControl = new byte[33];
        linkageDINum = 0;
        linkageDIId = new byte[33];
        linkageDINameLength = new byte[33];
        linkageDIName = new byte[33][];
        // Scene arrays get 12 slots, the bound sceneCapacity reports; sceneName rows start at 50
        // bytes but are replaced by the scene parsers.
        sceneIDs = new byte[12];
        sceneNameLength = new byte[12];
        sceneName = new byte[12][50];
        sceneStatus = new byte[12];
        linkageProfileID = new byte[12];

        /*
         * SPECIAL PHONE LIST
         */
        MAX_SGP_PHONE_NUMBER = 50;
        // SGP arrays start with 50 slots each; processQuerySGPListInfo replaces them with arrays
        // of the received size.
        SGPNumberLength = new byte[MAX_SGP_PHONE_NUMBER];
        SGPNumber = new byte[MAX_SGP_PHONE_NUMBER][];
        SGPNameLength = new byte[MAX_SGP_PHONE_NUMBER];
        SGPName = new byte[MAX_SGP_PHONE_NUMBER][];

        /*
         * CAMERA VIDEO PORT
         */
        cameraVideoPortLength = 0;
        // A one-byte placeholder with length 0 until a camera-video ack arrives.
        cameraVideoPort = new byte[1];

        /*
         * STATUS VALUES
         */
        // 0: SMP not found 1: no registration request received 2: unsuccessful
        // authentication(wrong username/password)
        registerFailReason = 0;

        // Camera slots start with one-byte placeholder rows and zero lengths in all 33 entries.
        IpCameraNumber = 0;
        for (int index = 0; index < 33; index++) {
            IpCameraId[index] = 0;
            IpCameraType[index] = 0;
            IpCameraPortLength[index] = 0;
            IpCameraPort[index] = new byte[1];
            IpCameraNameLength[index] = 0;
            IpCameraName[index] = new byte[1];
            IpCameraIpLength[index] = 0;
            IpCameraIp[index] = new byte[1];
            IpCameraAuthNameLength[index] = 0;
            IpCameraAuthName[index] = new byte[1];
            IpCameraAuthPWDLength[index] = 0;
            IpCameraAuthPWD[index] = new byte[1];
        }
        DvrCameraNumber = 0;
        for (int index = 0; index < 33; index++) {
            DvrCameraId[index] = 0;
            DvrCameraNameLength[index] = 0;
            DvrCameraName[index] = new byte[1];
            DvrCameraIpLength[index] = 0;
            DvrCameraIp[index] = new byte[1];
            DvrCameraAuthNameLength[index] = 0;
            DvrCameraAuthName[index] = new byte[1];
            DvrCameraAuthPWDLength[index] = 0;
            DvrCameraAuthPWD[index] = new byte[1];
        }
        NvrCameraNumber = 0;
        for (int index = 0; index < 33; index++) {
            NvrCameraId[index] = 0;
            NvrCameraNameLength[index] = 0;
            NvrCameraName[index] = new byte[1];
            NvrCameraIpLength[index] = 0;
            NvrCameraIp[index] = new byte[1];
            NvrCameraAuthNameLength[index] = 0;
            NvrCameraAuthName[index] = new byte[1];
            NvrCameraAuthPWDLength[index] = 0;
            NvrCameraAuthPWD[index] = new byte[1];
        }

        // Device slots 0 to 9 start empty with register status 2.
        IDPNum = 0;
        for (byte panel = 0; panel < 10; panel++) {
            IDPId[panel] = 0;
            IDPNameLength[panel] = 0;
            IDPName[panel] = new byte[1];
            IDPNumberLength[panel] = 0;
            IDPNumber[panel] = new byte[1];
            IDPRegisterStatus[panel] = 2;
        }
        ODPNum = 0;
        for (byte panel = 0; panel < 10; panel++) {
            ODPId[panel] = 0;
            ODPNameLength[panel] = 0;
            ODPName[panel] = new byte[1];
            ODPNumberLength[panel] = 0;
            ODPNumber[panel] = new byte[1];
            ODPType[panel] = 0;
            ODPRegisterStatus[panel] = 2;
        }
        SMPNum = 0;
        for (byte panel = 0; panel < 10; panel++) {
            SMPId[panel] = 0;
            SMPNameLength[panel] = 0;
            SMPName[panel] = new byte[1];
            SMPNumberLength[panel] = 0;
            SMPNumber[panel] = new byte[1];
            SMPRegisterStatus[panel] = 2;
        }
        IPPNum = 0;
        for (byte panel = 0; panel < 10; panel++) {
            IPPId[panel] = 0;
            IPPNameLength[panel] = 0;
            IPPName[panel] = new byte[1];
            IPPNumberLength[panel] = 0;
            IPPNumber[panel] = new byte[1];
            IPPRegisterStatus[panel] = 2;
        }
        IPTVNum = 0;
        for (byte panel = 0; panel < 10; panel++) {
            IPTVId[panel] = 0;
            IPTVNameLength[panel] = 0;
            IPTVName[panel] = new byte[1];
            IPTVNumberLength[panel] = 0;
            IPTVNumber[panel] = new byte[1];
            IPTVRegisterStatus[panel] = 2;
        }
        for (byte panel = 0; panel < 20; panel++) {
            IDPType[panel] = 0;
        }

        // doorId starts at 1 and all four doors at status 2 and health 1.
        doorId = 1;
        for (int door = 0; door < 4; door++) {
            doorStatus[door] = 2;
            doorHealth[door] = 1;
        }

        /*
         * DP LIST
         */
        DPNumber = 0;
        // current security profile ID
        currentSecurityMode = 0;
        // All 32 DP slots start with alarm, health and type values of 1.
        for (int dp = 0; dp < 32; dp++) {
            DPName[dp] = new byte[1];
            DPNameLength[dp] = 0;
            dpId[dp] = 0;
            getSetDPId = 0;
            damagedDPNumber = 0;
            DPAlarmStatus[dp] = 1;
            DPHealthStatus[dp] = 1;
            DPType[dp] = 1;
        }
        // Every profile's settings and attributes start at 1.
        for (int profile = 0; profile < 12; profile++) {
            for (int dp = 0; dp < 32; dp++) {
                DPSettingStatus[profile][dp] = 1;
                DPAttribute[profile][dp] = 1;
            }
            DPDelaySwitch[profile] = 1;
        }

        /*
         * ALARM HISTORY
         */
        // current data (HExBIN)
        alarmDate = new byte[1];
        // NUL terminated string (<Index><date><time><location>)
        alarmData = new byte[1];
        // ID of current mode. E.g Home/Away
        updatedModeId = 0;

        // DI and DO counts start at 0, with 32 slots each holding placeholder names and status 2.
        DINumber = 0;
        DONumber = 0;
        for (byte io = 0; io < 32; io++) {
            DIId[io] = 0;
            DINameLength[io] = 0;
            DIName[io] = new byte[1];
            DIStatus[io] = 2;
        }
        for (byte io = 0; io < 32; io++) {
            DOId[io] = 0;
            DONameLength[io] = 0;
            DOName[io] = new byte[1];
            DOStatus[io] = 2;
            DOType[io] = 1;
            DODelayTime[io] = 0;
        }

        // Linkage
        alarmLinkageNumber = 0;
        // Clears the first 33 linkage slots, including DP type and trigger status.
        for (byte linkage = 0; linkage < 33; linkage++) {
            alarmLinkageDPId[linkage] = 0;
            alarmLinkageType[linkage] = 0;
            alarmLinkageDOId[linkage] = 0;
            alarmLinkageDPType[linkage] = 0;
            alarmLinkageTrigStatus[linkage] = 0;
            alarmLinkageControl[linkage] = 0;
            linkageDIId[linkage] = 0;
            linkageDINameLength[linkage] = 0;
        }

        /*
         * CARD
         */
        cardNumber = 0;
        // Card slots start with one-byte placeholder ids and names and status 2.
        for (int card = 0; card < 32; card++) {
            cardId[card] = new byte[1];
            cardName[card] = new byte[1];
            cardIdLength[card] = 0;
            cardNameLength[card] = 0;
            cardAttribute[card] = 0;
            cardStatus[card] = 2;
        }
        // 0: ok 1: card number was used 2: card list is full
        addCardStatus = 2;
        // New-card fields start empty, with status 2.
        newCardIdLength = 0;
        newCardId = new byte[1];
        newCardNameLength = 0;
        newCardName = new byte[1];
        getSetCardId = new byte[1];
        // 0: User 1: Master
        newCardAttribute = 0;
        newCardStatus = 2;

        /*
         * CALL
         */
        callCommand = 0;
        // Call fields from the auto-test event start empty and zero.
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

        // Time sync, Z-Wave and upgrade fields start with one-byte placeholders; zWaveHttpPort
        // starts at 80.
        synTimeLength = 0;
        // change security password fail subCode
        changeSecurityPasswordFailCode = 0;
        synchronizedTime = new byte[1];
        // 0: safe mode 1: hard reset
        resetType = 0;
        zWaveName = new byte[1];
        zWavePassword = new byte[1];
        zWaveHttpPort = 80;
        firmwareVersion = new byte[1];
        firmwareURL = new byte[1];
        authenticationName = new byte[1];
        authenticationPassword = new byte[1];
        upgradeStatus = 0;

        // SGP entries start empty up to MAX_SGP_PHONE_NUMBER.
        SGPNum = 0;
        for (int phone = 0; phone < MAX_SGP_PHONE_NUMBER; phone++) {
            SGPNumberLength[phone] = 0;
            SGPNumber[phone] = new byte[1];
            SGPNameLength[phone] = 0;
            SGPName[phone] = new byte[1];
        }

        // Flags for community call, mixed messages, DO control, alarm urgency and camera detection
        // start at false or 0.
        communitycallclose = false;
        communit_message_mix_number = 0;
        // relay type
        doControlType = 0;
        isUrgentAlarm = false;
        autoDetectOperaType = 0;
        autoDetectOperaResult = 0;
        ringDDOperation = 0;
        // noticeboard news source
        newsIP = "";
        // News strings start empty, so readers see "" rather than null before the first news ack.
        newsPort = "";
        newsPage = "";
        accessMode = 0;
        communityNewsIP = "";
        communityNewsPort = "";
        communityNewsPage = "";
        communityNewsAccount = "";
        communityNewsPWD = "";
        // The phone number type starts at 2 and is replaced only by a non-zero value from
        // processQueryPhoneNumberType.
        queryPhoneNumberTypeRet = 0x00;
        phoneNumberType = 0x02;
        bodDoorStatus = 0x00;
    }
}
