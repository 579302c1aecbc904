/*
 * Holds request messages as plain data objects: a base class stores a signed 16-bit command ID,
 * and many static nested subclasses add public fields for the parameters of one kind of request.
 * Each subclass constructor only forwards the ID it is given to the base constructor, so the
 * caller picks the ID and nothing here ties it to the subclass type. Callers build an object, then
 * assign its public fields directly, and consumers read the ID back through getPPCommandID. Fields
 * left unassigned keep Java defaults: null for strings and arrays, zero for numeric fields, false
 * for booleans.
 */
package com.jallevia.network;

/**
 * Base type of all the nested message classes, so code handling a message can read its ID through
 * this type without knowing which subclass it holds.
 */
public class PPCommand {
	/**
	 * The zero initializer never survives construction, because the only constructor overwrites
	 * it; the type is signed, so an ID of 0x8001 must be cast by the caller and then reads back as
	 * -32767.
	 */
	private short cmdID = 0;

	/**
	 * No range or validity check is made: zero, negative and duplicate IDs are all stored as
	 * given.
	 */
	public PPCommand(short cmd) {
		this.cmdID = cmd;
	}

	/**
	 * There is no setter, so the ID fixed at construction is the one every later reader sees.
	 */
	public short getPPCommandID() {
		return this.cmdID;
	}

	// 心跳
	public static class PPKeepAliveCMD extends PPCommand {

		/**
		 * Adds no fields, so the command ID is the whole content this object carries.
		 */
		public PPKeepAliveCMD(short cmd) {
			super(cmd);

		}

	}

	// 注册
	public static class PPRegisterCMD extends PPCommand {
		/**
		 * Signed byte: a type code of 200 stored with a cast reads back as -56, and masking with
		 * 0xFF recovers 200.
		 */
		public byte deviceType;
		// 固件版本号
		public String firmwareVersion;
		/**
		 * Stored as a String with no format or length check; null until a caller assigns it.
		 */
		public String phoneNumber;
		// 注册密码
		public String registerPassword;

		/**
		 * All four fields start as zero or null, so a consumer reading them before the caller
		 * fills them gets null for the three strings.
		 */
		public PPRegisterCMD(short cmd) {
			super(cmd);

		}

	}

	// 上报设备类型应答
	public static class PPAckReportTypeCMD extends PPCommand {
		/**
		 * Kept apart from deviceType below; both are signed bytes, so codes above 127 come back
		 * negative unless masked with 0xFF.
		 */
		public byte deviceSubType;
		public byte deviceType;

		public PPAckReportTypeCMD(short cmd) {
			super(cmd);

		}

	}

	// 更新一个安防模式
	public static class PPUpdateOneSecurityModeCMD extends PPCommand {
		// 安防模式id
		public byte modeId;

		public PPUpdateOneSecurityModeCMD(short cmd) {
			super(cmd);

		}

	}

	// 更新一个情景
	public static class PPUpdateOneSecurityProfileCMD extends PPCommand {
		// 安防模式名
		public byte[] profileName;
		/**
		 * Paired with profileName above, which is raw bytes; any text encoding of the name is left
		 * to whoever fills and reads the array.
		 */
		public byte profileId;

		public PPUpdateOneSecurityProfileCMD(short cmd) {
			super(cmd);

		}

	}

	// 设置安防情景
	public static class PPSetSecurityProfileCMD extends PPCommand {
		// 安防模式
		public byte securityMode;
		/**
		 * Raw bytes rather than a String; assigning an array stores the reference, so later writes
		 * to that same array by its owner show through this field.
		 */
		public byte[] pwd;

		public PPSetSecurityProfileCMD(short cmd) {
			super(cmd);

		}

	}

	// 设置安防模式
	public static class PPSetSecurityModeCMD extends PPCommand {
		// 安防模式id
		public byte securityMode;

		public PPSetSecurityModeCMD(short cmd) {
			super(cmd);

		}

	}

	// 切换场景
	public static class PPChangeSceneCMD extends PPCommand {
		public byte sceneID;

		public PPChangeSceneCMD(short cmd) {
			super(cmd);

		}

	}

	// 开启添加门卡
	public static class PPAddCardCMD extends PPCommand {
		public byte actionType;

		public PPAddCardCMD(short cmd) {
			super(cmd);

		}

	}

	// 清除报警声音
	public static class PPClearAlarmSoundCMD extends PPCommand {

		/**
		 * Adds no fields; the subclass type and the caller-supplied ID are all that distinguish
		 * it.
		 */
		public PPClearAlarmSoundCMD(short cmd) {
			super(cmd);

		}

	}

	// 打开门口机
	public static class PPOpenBodCMD extends PPCommand {
		// 门口机或楼栋号
		public String bodnum;

		/**
		 * bodnum starts null; the identifier is free text with no check on its form.
		 */
		public PPOpenBodCMD(short cmd) {
			super(cmd);

		}

	}

	// 查询报警历史
	public static class PPQueryAlarmHistoryCMD extends PPCommand {
		// 报警日期
		public String alarmDate;

		/**
		 * alarmDate is a String, so no date format is enforced here; a caller that never sets it
		 * leaves null.
		 */
		public PPQueryAlarmHistoryCMD(short cmd) {
			super(cmd);

		}

	}

	// 修改DO类型
	public static class PPChangeDOTypeCMD extends PPCommand {
		// 操作类型
		public int changeDOOperatorType = 0;
		// DO编号
		public byte DOId;
		// 名称
		public String setName;
		// 类型
		public byte setType;
		// 延时时间
		public byte DODelayTime;

		/**
		 * changeDOOperatorType is explicitly 0, which equals the int default, so an unset operator
		 * type cannot be told apart from one deliberately set to 0.
		 */
		public PPChangeDOTypeCMD(short cmd) {
			super(cmd);

		}

	}

	// 修改安防密码
	public static class PPChangeSecurityPasswordCMD extends PPCommand {
		/**
		 * Both passwords are plain strings with no comparison or check in this class; an unfilled
		 * object holds null for each.
		 */
		public String oldPassword;
		public String newPassword;

		public PPChangeSecurityPasswordCMD(short cmd) {
			super(cmd);

		}

	}

	// 编辑卡名、卡状态、卡属性
	public static class PPEditCardCMD extends PPCommand {
		/**
		 * The card ID is a String, unlike most IDs here which are bytes, so it is not limited to
		 * the range -128 to 127.
		 */
		public String cardId;
		// 卡属性
		public byte attributeType;
		// 卡状态
		public byte status;
		// 卡名。
		public String cardName;

		public PPEditCardCMD(short cmd) {
			super(cmd);

		}

	}

	// 查询门卡
	public static class PPQueryCardCMD extends PPCommand {

		public PPQueryCardCMD(short cmd) {
			super(cmd);

		}

	}

	// 编辑或删除检测点的联动设置
	public static class PPEditLinkageCMD extends PPCommand {
		// 检测点id
		public byte DPId;
		/**
		 * Sits beside DPId above; both are signed bytes starting at 0.
		 */
		public byte DOId;
		// 档位
		public byte GearType;
		// 联动类型（true添加, false删除）
		public boolean isAddLinkage;
		// 控制内容
		public byte controlContent;

		/**
		 * isAddLinkage starts false, so an object built without setting it carries the false case.
		 */
		public PPEditLinkageCMD(short cmd) {
			super(cmd);

		}

	}

	// 获取监控视频
	public static class PPGetCameraVideoCMD extends PPCommand {
		// 摄像头ip
		public String camIP;
		// 摄像头port
		public String camPort;
		// 摄像头类型
		public byte camType;
		// 摄像头用户名
		public String camAuthName;
		// 摄像头密码
		public String camAuthPwd;

		/**
		 * camPort is held as a String such as "8080", so no numeric parsing or range check happens
		 * here.
		 */
		public PPGetCameraVideoCMD(short cmd) {
			super(cmd);

		}

	}

	// 获取监控视频ADV
	public static class PPGetCameraVideoADVCMD extends PPCommand {
		// 摄像头url
		public String camURL;
		// 摄像头ip
		public String camIP;
		// 摄像头port
		public String camPort;
		// 摄像头type
		public byte camType;
		// 摄像头用户名
		public String camAuthName;
		// 摄像头密码
		public String camAuthPwd;

		/**
		 * Holds the same camera fields as the plain video request plus camURL; every string field
		 * starts null.
		 */
		public PPGetCameraVideoADVCMD(short cmd) {
			super(cmd);

		}

	}

	// 获取监控视频（RTP）
	public static class PPGetCameraVideoRTPCMD extends PPCommand {

		// 摄像头ip
		public String camIP;
		// 摄像头port
		public String camPort;
		// 摄像头type
		public byte camType;
		// 摄像头用户名
		public String camAuthName;
		// 摄像头密码
		public String camAuthPwd;
		// 摄像头url
		public String camURL;
		// smp端口
		public String smpPort;

		/**
		 * Extends the camera field set with camURL and smpPort, both strings with no format check.
		 */
		public PPGetCameraVideoRTPCMD(short cmd) {
			super(cmd);

		}

	}

	// 获取监控视频（RTSP）
	public static class PPGetCameraVideoRTSPCMD extends PPCommand {

		// 摄像头ip
		public String camIP;
		// 摄像头port
		public String camPort;
		// 摄像头类型
		public byte camType;
		// 摄像头用户名
		public String camAuthName;
		// 摄像头密码
		public String camAuthPwd;
		// 摄像头url
		public String camURL;
		// smp端口
		public String smpPort;

		/**
		 * Has the same fields as the RTP variant above, so only the class and whatever ID the
		 * caller passes tell the two apart.
		 */
		public PPGetCameraVideoRTSPCMD(short cmd) {
			super(cmd);

		}

	}

	// 校验安防密码
	public static class PPCheckSecurityPasswordCMD extends PPCommand {

		// 安防密码
		public String password;

		public PPCheckSecurityPasswordCMD(short cmd) {
			super(cmd);

		}

	}

	// 预约公共设施
	public static class PPAppointPublicFacilitiesMsgCMD extends PPCommand {

		/**
		 * index1, index2 and index3 are ints that all start at 0; nothing here restricts their
		 * values or their order.
		 */
		public int index1;
		public int index2;
		public int index3;

		public PPAppointPublicFacilitiesMsgCMD(short cmd) {
			super(cmd);

		}

	}

	// 切换场景联动，需要密码
	public static class PPChangeSceneLinkageCMDSks extends PPCommand {
		/**
		 * Unlike the plain scene change, this request also carries a password string, null until
		 * assigned.
		 */
		public String password;
		public byte sceneID;

		public PPChangeSceneLinkageCMDSks(short cmd) {
			super(cmd);

		}

	}


	// 检查socket注册
	public static class PPCheckSocketRegisterCMD extends PPCommand {

		public PPCheckSocketRegisterCMD(short cmd) {
			super(cmd);

		}

	}

	// 查询心跳超时时间
	public static class PPQueryKeepAliveTimeCMD extends PPCommand {

		/**
		 * timeoutValue is a signed short: a timeout of 40000 stored with a cast reads back as
		 * -25536.
		 */
		public short timeoutValue;

		public PPQueryKeepAliveTimeCMD(short cmd) {
			super(cmd);

		}

	}

	// 查询预约信息
	public static class PPCheckAppointmentMsgCMD extends PPCommand {

		public PPCheckAppointmentMsgCMD(short cmd) {
			super(cmd);

		}

	}

	// 查询报修信息
	public static class PPCheckOrderMsgCMD extends PPCommand {

		public PPCheckOrderMsgCMD(short cmd) {
			super(cmd);

		}

	}

	// 恢复默认设置
	public static class PPResetDefaultCMD extends PPCommand {

		public PPResetDefaultCMD(short cmd) {
			super(cmd);

		}

	}

	// 设置欢迎音乐
	public static class PPSetWelcomeMusicCMD extends PPCommand {
		// 是否开启
		public byte enable;

		/**
		 * enable is a byte, not a boolean, so it can hold values other than 0 and 1; nothing here
		 * restricts it.
		 */
		public PPSetWelcomeMusicCMD(short cmd) {
			super(cmd);

		}

	}

	// 获取欢迎音乐设置
	public static class PPGetWelcomeMusicCMD extends PPCommand {

		public PPGetWelcomeMusicCMD(short cmd) {
			super(cmd);

		}

	}

	// 查询升级信息
	public static class PPQueryUpgradeInfoCMD extends PPCommand {

		public PPQueryUpgradeInfoCMD(short cmd) {
			super(cmd);

		}

	}

	// 查询检测点
	public static class PPQueryDetectPointCMD extends PPCommand {
		public PPQueryDetectPointCMD(short cmd) {
			super(cmd);

		}

	}


	// 查询当前安防模式
	public static class PPQueryCurrentSecurityModeCMD extends PPCommand {
		public PPQueryCurrentSecurityModeCMD(short cmd) {
			super(cmd);

		}

	}

	// 查询检测点状态
	public static class PPQueryDPStatusCMD extends PPCommand {
		public PPQueryDPStatusCMD(short cmd) {
			super(cmd);

		}

	}

	// 获取zWave设备认证信息
	public static class PPGetZWaveAuthenticationInfoCMD extends PPCommand {
		public PPGetZWaveAuthenticationInfoCMD(short cmd) {
			super(cmd);

		}

	}

	// 查询拨号计划
	public static class PPQueryDialPlanCMD extends PPCommand {
		public PPQueryDialPlanCMD(short cmd) {
			super(cmd);

		}

	}

	// 设置场景信息
	public static class PPSetSceneInfoCMD extends PPCommand {
		// 场景个数
		public byte sceneNumber;

		/**
		 * sceneNumber is a signed byte, so a count of 130 stored with a cast reads back as -126.
		 */
		public PPSetSceneInfoCMD(short cmd) {
			super(cmd);

		}

	}

	// 控制摄像头
	public static class PPControlCameraCMD extends PPCommand {
		// 控制动作
		public byte action;
		/**
		 * oneStep is a signed byte starting at 0, set alongside action above.
		 */
		public byte oneStep;
		// 摄像头类型
		public byte camType;
		// 摄像头ip
		public String camIP;
		// 摄像头port
		public String camPort;
		// 摄像头用户名
		public String camAuthName;
		// 摄像头密码
		public String camAuthPwd;

		public PPControlCameraCMD(short cmd) {
			super(cmd);

		}

	}

	// ZWave控制命令
	public static class PPZWaveCMD extends PPCommand {

		// 设备ID
		public String deviceId;
		// 设备ID类型
		public byte typeId;
		// 场景ID
		public byte sceneId;
		// 命令类型
		public byte zaveCmdType;
		// 情景ID
		public byte profileId;
		/**
		 * commandValue is a free-form string; no parsing against zaveCmdType happens in this
		 * class.
		 */
		public String commandValue;

		public PPZWaveCMD(short cmd) {
			super(cmd);

		}

	}

	// 同步设备
	public static class PPSynchronizeDeviceCMD extends PPCommand {

		public PPSynchronizeDeviceCMD(short cmd) {
			super(cmd);

		}

	}

	// 查询DO
	public static class PPQueryDOCMD extends PPCommand {

		public PPQueryDOCMD(short cmd) {
			super(cmd);

		}

	}

	// 自动检测摄像头
	public static class PPAutoDetectCameraCMD extends PPCommand {
		// 操作类型
		public byte operation;

		public PPAutoDetectCameraCMD(short cmd) {
			super(cmd);

		}

	}

	// 编辑摄像头
	public static class PPEditCameraCMD extends PPCommand {
		// 操作类型
		public int editOperatorType = 0;
		/**
		 * cameraId is a signed byte, so IDs above 127 come back negative unless masked with 0xFF.
		 */
		public byte cameraId;
		// 摄像头类型
		public byte cameraType;
		/**
		 * editCameraType is a separate field from cameraType, and the two are not kept in step
		 * here.
		 */
		public byte editCameraType;
		// 摄像头名称
		public String cameraName;
		// 摄像头ip
		public String cameraIP;
		// 摄像头port
		public String cameraPort;
		// 摄像头用户名
		public String cameraAuthName;
		// 摄像头密码
		public String cameraAuthPWD;
		/**
		 * newAuthentication is a plain string, null until assigned.
		 */
		public String newAuthentication;

		/**
		 * editOperatorType starts at 0, the same as the int default, so an unset operation reads
		 * as 0.
		 */
		public PPEditCameraCMD(short cmd) {
			super(cmd);

		}

	}

	// 编辑摄像头ADV
	public static class PPEditCameraADVCMD extends PPCommand {
		// 操作类型
		public int editOperatorType = 0;
		// 摄像头编号
		public byte cameraId;
		// 摄像头类型
		public byte cameraType;
		/**
		 * Like editCameraType in the non-ADV edit request, this is independent of cameraType.
		 */
		public byte editCameraType;
		// 摄像头名称
		public String cameraName;
		// 摄像头ip
		public String cameraIP;
		// 摄像头port
		public String cameraPort;
		// 摄像头用户名
		public String cameraAuthName;
		// 摄像头密码
		public String cameraAuthPWD;
		public String newAuthentication;
		// 摄像头url
		public String cameraUrl;

		/**
		 * Same fields as the non-ADV edit request plus cameraUrl; string fields start null.
		 */
		public PPEditCameraADVCMD(short cmd) {
			super(cmd);

		}

	}

	// 查询摄像头
	public static class PPQueryCameraCMD extends PPCommand {

		public PPQueryCameraCMD(short cmd) {
			super(cmd);

		}

	}

	// 查询摄像头ADV
	public static class PPQueryCameraADVCMD extends PPCommand {

		public PPQueryCameraADVCMD(short cmd) {
			super(cmd);
		}

	}

	// 增加摄像头
	public static class PPAddCameraCMD extends PPCommand {
		// 摄像头名称
		public String cameraName;
		// 摄像头类型
		public byte cameraType;
		// 摄像头ip
		public String cameraIp;
		// 摄像头port
		public String port;
		// 摄像头用户名
		public String cameraAuthenticationName;
		// 摄像头密码
		public String cameraAuthenticationPWD;

		/**
		 * The port is a String named port, not a number, so a value is stored exactly as the
		 * caller wrote it.
		 */
		public PPAddCameraCMD(short cmd) {
			super(cmd);

		}

	}

	// 增加摄像头ADV
	public static class PPAddCameraADVCMD extends PPCommand {
		// 摄像头名称
		public String cameraName;
		// 摄像头类型
		public byte cameraType;
		// 摄像头ip
		public String cameraIp;
		// 摄像头port
		public String port;
		// 摄像头用户名
		public String cameraAuthenticationName;
		// 摄像头密码
		public String cameraAuthenticationPWD;
		// 摄像头url
		public String URL;

		/**
		 * Adds a URL string to the add-camera fields; it starts null, like the others.
		 */
		public PPAddCameraADVCMD(short cmd) {
			super(cmd);

		}

	}

	// 添加或删除联动信息
	public static class PPAddDelLinkageInfoCMD extends PPCommand {
		// 编辑类型
		public byte editType;
		// 触发状态
		public byte trigStatus;
		// 源类型
		public byte srcType;
		// 源编号
		public byte srcId;
		// 联动DO编号
		public byte DoId;
		// 联动的档位
		public byte gearType;
		// 控制内容
		public byte controlContent;

		/**
		 * All seven fields are signed bytes that start at 0; the caller must set each one it means
		 * to send.
		 */
		public PPAddDelLinkageInfoCMD(short cmd) {
			super(cmd);

		}

	}

	// 查询DI联动信息
	public static class PPGetLinkageDICMD extends PPCommand {

		public PPGetLinkageDICMD(short cmd) {
			super(cmd);

		}

	}

	// 获取sip代理端口
	public static class PPGetSipProxyPortCMD extends PPCommand {

		public PPGetSipProxyPortCMD(short cmd) {
			super(cmd);

		}

	}

	// 开门
	public static class PPOpenDoorCMD extends PPCommand {
		// 门口机id
		public byte bDoorId;
		// 开门密码
		public String password;
		// 是否带密码
		public boolean isHavePasswd = false;

		/**
		 * isHavePasswd and password are independent fields: nothing here sets the flag when a
		 * password is assigned or clears the password when the flag is false.
		 */
		public PPOpenDoorCMD(short cmd) {
			super(cmd);

		}

	}

	// 查询SGP列表
	public static class PPQuerySGPListCMD extends PPCommand {

		public PPQuerySGPListCMD(short cmd) {
			super(cmd);

		}

	}

	// 查询smp升级信息
	public static class PPQuerySmpUpgradeInfoCMD extends PPCommand {

		public PPQuerySmpUpgradeInfoCMD(short cmd) {
			super(cmd);

		}

	}

	// 调节门口机扬声器音量
	public static class PPAdjustDoorSpeakerCMD extends PPCommand {
		// 门口机id
		public byte doorId;
		// 扬声器音量
		public byte speakerVol;

		/**
		 * speakerVol is a signed byte, so a volume of 200 stored with a cast reads back as -56.
		 */
		public PPAdjustDoorSpeakerCMD(short cmd) {
			super(cmd);

		}

	}

	// 查询门口机扬声器音量
	public static class PPQueryDoorSpeakerCMD extends PPCommand {
		// 门口机id
		public byte doorId;

		public PPQueryDoorSpeakerCMD(short cmd) {
			super(cmd);

		}

	}

	// 查询门口机编号
	public static class PPQueryBodNumCMD extends PPCommand {

		public PPQueryBodNumCMD(short cmd) {
			super(cmd);

		}

	}

	// 查询门口机门状态
	public static class PPQueryBodDoorStatusCMD extends PPCommand {
		// 门口机编号
		public String bodNumber;

		public PPQueryBodDoorStatusCMD(short cmd) {
			super(cmd);

		}

	}

	// 查询呼出设备的选项
	public static class PPQueryCallOutOptionsCMD extends PPCommand {
		// 呼出设备类型
		public byte callOutType;

		public PPQueryCallOutOptionsCMD(short cmd) {
			super(cmd);

		}

	}

	// 设置呼出设备的选项
	public static class PPSetCallOutOptionsCMD extends PPCommand {
		// 呼出设备类型
		public byte callOutType;
		// 呼出设备选项
		public byte callOutOption;

		public PPSetCallOutOptionsCMD(short cmd) {
			super(cmd);

		}

	}

	// 查询呼出设备的电话号码
	public static class PPQueryCallOutNumCMD extends PPCommand {
		// 呼出设备电话号码类型
		public byte callOutType;

		public PPQueryCallOutNumCMD(short cmd) {
			super(cmd);

		}

	}

	// 设置呼出设备的电话号码
	public static class PPSetCallOutNumCMD extends PPCommand {
		// 呼出设备电话号码类型
		public byte callOutType;
		// 号码索引
		public byte index;
		// 呼出电话号码
		public String callOutNum;

		/**
		 * index is a signed byte starting at 0, and callOutNum is a string with no format check.
		 */
		public PPSetCallOutNumCMD(short cmd) {
			super(cmd);

		}

	}

	// 设置检测点延时
	public static class PPSetDPDelayTimeCMD extends PPCommand {
		// 检测点id
		public byte DPId;
		// 安防模式id
		public byte modeId;
		// 延时时间
		public short delayTime;

		/**
		 * delayTime is a signed short, so a delay above 32767 wraps negative when stored with a
		 * cast.
		 */
		public PPSetDPDelayTimeCMD(short cmd) {
			super(cmd);

		}

	}

	// 查询振铃组配置
	public static class PPQueryRingGroupInfoCMD extends PPCommand {

		public PPQueryRingGroupInfoCMD(short cmd) {
			super(cmd);

		}

	}

	// 设置振铃组配置
	public static class PPSetRingGroupInfoCMD extends PPCommand {
		// 当前组类型
		public byte currentGroupType;
		// 设备编号
		public byte[] deviceNumber;
		// 设备开关状态
		public byte[] deviceToggle;

		/**
		 * deviceNumber and deviceToggle are separate arrays; nothing here requires equal lengths,
		 * and each stays null until assigned.
		 */
		public PPSetRingGroupInfoCMD(short cmd) {
			super(cmd);

		}

	}

	// 查询门口机
	public static class PPQueryDoorCMD extends PPCommand {
		// 门口机id
		public byte bDoorId;

		public PPQueryDoorCMD(short cmd) {
			super(cmd);

		}

	}

	// 获取防胁迫设置
	public static class PPGetAntiDuressCMD extends PPCommand {

		public PPGetAntiDuressCMD(short cmd) {
			super(cmd);

		}

	}

	// 设置防胁迫
	public static class PPSetAntiDuressCMD extends PPCommand {
		// 开启或关闭防胁迫
		public byte enable;

		public PPSetAntiDuressCMD(short cmd) {
			super(cmd);

		}

	}

	// 查询功能版本
	public static class PPQueryFunctionVersionCMD extends PPCommand {

		public PPQueryFunctionVersionCMD(short cmd) {
			super(cmd);

		}

	}

	// 设置报警时长
	public static class PPSetAlarmTimeCMD extends PPCommand {
		// 时长类型
		public byte timeType;
		// 时长
		public short timeValue;

		/**
		 * timeValue is a signed short, so 40000 stored with a cast reads back as -25536.
		 */
		public PPSetAlarmTimeCMD(short cmd) {
			super(cmd);

		}

	}

	// 获取报警参数
	public static class PPQueryAlarmParametersCMD extends PPCommand {
		// 时长类型
		public byte timeType;

		public PPQueryAlarmParametersCMD(short cmd) {
			super(cmd);

		}

	}

	// 查询报警联动
	public static class PPQueryAlarmLinkageCMD extends PPCommand {

		public PPQueryAlarmLinkageCMD(short cmd) {
			super(cmd);

		}

	}

	// 提交报修
	public static class PPRepairOrderMsgCMD extends PPCommand {
		// 时间
		public byte[] time;
		// 维修描述
		public String description;
		// 维修项目
		public byte repairItem;

		/**
		 * time is raw bytes with no length or layout check, and description starts null.
		 */
		public PPRepairOrderMsgCMD(short cmd) {
			super(cmd);

		}

	}

	// 升级状态上报
	public static class PPUpgradeStateReportCMD extends PPCommand {
		// 是否升级成功
		public byte isUpgradeSuccess;
		// 升级失败原因
		public byte upgradeFailedReason;

		/**
		 * Both fields are signed bytes starting at 0, so an unset report carries 0 for each.
		 */
		public PPUpgradeStateReportCMD(short cmd) {
			super(cmd);

		}

	}

	// 查询社区信息
	public static class PPQueryCommunityMsgCMD extends PPCommand {

		public PPQueryCommunityMsgCMD(short cmd) {
			super(cmd);

		}

	}

	// 请求公共设施信息
	public static class PPRequestPublicFacilitiesMsgCMD extends PPCommand {

		public PPRequestPublicFacilitiesMsgCMD(short cmd) {
			super(cmd);

		}

	}

	// 请求最新公共设施信息
	public static class PPRequestPublicFacilitiesLatestMsgCMD extends PPCommand {

		public PPRequestPublicFacilitiesLatestMsgCMD(short cmd) {
			super(cmd);

		}

	}

	//  紧急报警SOS
	public static class PPUrgentAlarmCMD extends PPCommand {

		public PPUrgentAlarmCMD(short cmd) {
			super(cmd);

		}

	}

	// 停止视频
	public static class PPStopVideoCMD extends PPCommand {

		public PPStopVideoCMD(short cmd) {
			super(cmd);

		}

	}

	// 读取一条社区信息
	public static class PPReadOneCommunityMsgCMD extends PPCommand {
		// 信息编号
		public byte msgId;

		/**
		 * msgId is a signed byte, so message numbers above 127 come back negative unless masked
		 * with 0xFF.
		 */
		public PPReadOneCommunityMsgCMD(short cmd) {
			super(cmd);

		}

	}

	// 删除社区信息
	public static class PPDeleteCommunityMsgCMD extends PPCommand {
		// 信息编号
		public byte msgId;
		// 删除所有信息标志位
		public boolean isDeleteAll = false;

		/**
		 * isDeleteAll starts false and msgId at 0; the two fields are separate, so setting one
		 * does not change the other.
		 */
		public PPDeleteCommunityMsgCMD(short cmd) {
			super(cmd);

		}

	}

	// 查询社区消息
	public static class PPQueryCommunityNewsCMD extends PPCommand {

		public PPQueryCommunityNewsCMD(short cmd) {
			super(cmd);

		}

	}

	// 获取天气信息
	public static class PPQueryWeatherCMD extends PPCommand {

		public PPQueryWeatherCMD(short cmd) {
			super(cmd);

		}

	}

	// 查询EGW版本
	public static class PPQueryEGWVersionCMD extends PPCommand {

		public PPQueryEGWVersionCMD(short cmd) {
			super(cmd);

		}

	}

	// 查询电话号码类型
	public static class PPQueryPhoneNumberTypeCMD extends PPCommand {

		public PPQueryPhoneNumberTypeCMD(short cmd) {
			super(cmd);

		}

	}

	// 查询新闻信息
	public static class PPQueryNewsCMD extends PPCommand {

		public PPQueryNewsCMD(short cmd) {
			super(cmd);

		}

	}

	// 查询Lifepad升级信息
	public static class PPQueryLifepadUpgradeInfoCMD extends PPCommand {

		/**
		 * Adds no fields; the subclass type and the caller-supplied ID carry the whole request.
		 */
		public PPQueryLifepadUpgradeInfoCMD(short cmd) {
			super(cmd);

		}

	}


}
