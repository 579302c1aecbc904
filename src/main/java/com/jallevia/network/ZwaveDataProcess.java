/*
 * Builds the short command frames sent to a Z-wave gateway and decodes the frames it sends back.
 * Outgoing frames start with a two-byte message type in high-byte-first order, followed by
 * length-prefixed fields. Incoming frames go through processZwaveData, which reads the same
 * two-byte type, hands the frame to one decoder, and then sends a local broadcast named after the
 * type. Each decoder overwrites a group of public static fields, and broadcast receivers read them
 * afterwards. Only the latest reply of each kind is kept, and nothing here synchronises access to
 * these fields.
 */
package com.jallevia.network;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class ZwaveDataProcess{

	private static final String TAG = "ZwaveDataProcess";
	
	 /**
	  * Each ACK code is 0x5000 plus its CMD number, for example 16 becomes 0x5010. The CMD values
	  * are sent as a zero high byte followed by this number.
	  */
	 public static final short CMD_GET_AREA_INFO = 1;
	 public static final short ACK_GET_AREA_INFO = 0x5001;
	 
	 public static final short CMD_GET_SCENE_INFO = 2;
	 public static final short ACK_GET_SCENE_INFO = 0x5002;
	 
	 public static final short CMD_GET_AREA_DEVICES = 3;
	 public static final short ACK_GET_AREA_DEVICES = 0x5003;
	 	 
	 public static final short CMD_GET_DEVICE_BY_TYPE = 4;
	 public static final short ACK_GET_DEVICE_BY_TYPE = 0x5004;
	 
	 public static final short CMD_GET_AREA_DEVICES_WITH_ICON = 16;
	 public static final short ACK_GET_AREA_DEVICES_WITH_ICON = 0x5010;
	 
	 public static final short CMD_GET_DEVICE_BY_TYPE_WITH_ICON = 17;
	 public static final short ACK_GET_DEVICE_BY_TYPE_WITH_ICON = 0x5011;
	 
	 public static final short CMD_CHECK_DEVICE_FALUTSTATUS = 18;
	 public static final short ACK_CHECK_DEVICE_FALUTSTATUS = 0x5012;
	 
	 /**
	  * Both values are above Short.MAX_VALUE, so the cast stores them as negative shorts. The evt
	  * builders write them as the bytes 0xA0 then 1 or 2.
	  */
	 public static final short EVT_SET_CMD = (short) 0xA001;
	 public static final short EVT_APPLY_SCENE = (short) 0xA002;
	
	 /**
	  * The casts make these constants equal to the negative short that processZwaveData builds
	  * from the first two bytes. For example, 0xD0 0x01 gives -12287, which matches
	  * NOTIFY_DEVICE_STATUS.
	  */
	 public static final short NOTIFY_DEVICE_STATUS = (short) 0xD001;
	 public static final short NOTIFY_SCENE_CHANGE = (short) 0xD002;
	 public static final short NOTIFY_AREA_INFO = (short) 0xD004;
	 public static final short NOTIFY_DEVICE_FAULT  = (short) 0xD006;

		
	/**
	 * Filled by processNotifyDeviceStatus. Each length field holds the byte count of the array
	 * next to it, and processZwaveData passes both to the UTF-8 conversion for the broadcast
	 * extras.
	 */
	public static byte[] notifiedDeviceId;
	public static byte notifiedDeviceIdLength;
	public static byte[]  notifiedDeviceValue;
	public static byte notifiedDeviceValueLength;
	
	public static byte[] notifiedDeviceName;
	public static byte notifiedDeviceNameLength;
	public static byte notifiedDeviceType;
	
	/**
	 * Filled by processNotifyProfileChange and processGetProfileAck. The arrays are parallel:
	 * index i in each one describes the i-th record of the last frame, and profileNum gives their
	 * size.
	 */
	public static byte profileNum;
	public static byte currentProfileId;
	public static byte[] profileId;
	public static byte[] profileNameLength;
	public static byte[][] profileName;
	public static byte[] sceneStatus;
	
	
	/**
	 * Filled by processNotifySceneInfo and processGetSceneAck with parallel arrays sized by
	 * sceneNum. Names and paths are kept as raw bytes.
	 */
	public static byte sceneNum;
	public static byte currentSceneId;
	public static byte[] sceneId;
	public static byte[] sceneNameLength;
	public static byte[] scenePathLength;
	public static byte[][] sceneName;
	public static byte[][] scenePath;
	
	/**
	 * Filled by the two per-area device decoders, with parallel arrays sized by devicesNumByScene.
	 * The plain decoder does not touch the two icon arrays, so they keep whatever the last icon
	 * reply stored.
	 */
	public static byte devicesNumByScene;
	public static byte devicesSceneId;
	public static byte[] devicesIdLengthByScene;
	public static byte[][] devicesIdByScene;
	public static byte[] devicesTypeByScene;
	public static byte[] devicesNameLengthByScene;
	public static byte[][] devicesNameByScene;
	public static byte[] devicesValueLengthByScene;
	public static byte[][] devicesValueByScene;
	public static byte[] devicesIconNameLengthByScene;
	public static byte[][] devicesIconNameByScene;
	
	/**
	 * The by-type counterparts of the per-area fields. devicesTypeId is byte 2 of the reply, and
	 * devicesTypeByType holds the type byte of each listed device.
	 */
	public static byte devicesNumByType;
	public static byte devicesTypeId;
	public static byte[] devicesIdLengthByType;
	public static byte[][] devicesIdByType;
	public static byte[] devicesTypeByType;
	public static byte[] devicesNameLengthByType;
	public static byte[][] devicesNameByType;
	public static byte[] devicesValueLengthByType;
	public static byte[][] devicesValueByType;
	public static byte[] devicesIconNameLengthByType;
	public static byte[][] devicesIconNameByType;
	public static int totalAreaCount=0;;//当前场景设备总数
	public static int  downloadedAreaCount=0;//当前场景当前已下载的设备数
	
	
	/**
	 * Returns {0, 1}, the two-byte form of CMD_GET_AREA_INFO, whatever the method name suggests.
	 * The matching ACK_GET_AREA_INFO reply is decoded by processGetSceneAck.
	 */
	public static byte[] cmdGetSceneInfo(){
		Log.d(TAG, " Z-WAVE CMD_GET_AREA_INFO");	
		byte[] cmd = {0, 1};
		return cmd;
	}
	
	/**
	 * 获取设备故障状态
	 */
	public static byte[] cmdGetDeviceFaultStatus(String deviceId){
		Log.d(TAG, " Z-WAVE cmdGetDeviceFaultStatus");
		byte[] cmd = new byte[deviceId.length() + 3];
		cmd[0] = 0;
		cmd[1] = CMD_CHECK_DEVICE_FALUTSTATUS;
		cmd[2] = (byte) deviceId.length();
		System.arraycopy(deviceId.getBytes(), 0, cmd, 3, deviceId.length());
		return cmd; 
	}
	
	/**
	 * Returns {0, 2}, the two-byte form of CMD_GET_SCENE_INFO; its ACK is decoded by
	 * processGetProfileAck.
	 */
	public static byte[] cmdGetProfileInfo(){
		Log.d(TAG, " Z-WAVE CMD_GET_SCENE_INFO");	
		byte[] cmd = {0, 2};
		return cmd;
	}
	
	/**
	 * Gateways reporting functionVersion 2 or higher get the icon variant, whose 0x5010 reply
	 * includes icon names. Older ones get the plain 0x5003 request. Either frame is three bytes:
	 * for example, area 5 on version 2 gives {0, 16, 5}.
	 */
	public static byte[] cmdGetDevicesByScene(byte sceneId){
		Log.d(TAG, " Z-WAVE CMD_GET_AREA_DEVICES");
		byte[] cmd;
		// The version read here decides which ACK decoder later fills the per-area fields.
		if(TcpProcessAcceptedData.functionVersion >= 2){
			cmd = new byte[3];
			cmd[0] = 0; 
			cmd[1] = CMD_GET_AREA_DEVICES_WITH_ICON;
		}else{
			cmd = new byte[3];
			cmd[0] = 0;
			cmd[1] = CMD_GET_AREA_DEVICES;
		}
		cmd[2] = sceneId;		
		return cmd;
	}
	
	/**
	 * Works like cmdGetDevicesByType's per-area counterpart: version 2 or higher sends command 17
	 * (reply 0x5011), otherwise command 4 (reply 0x5004), with the type byte third.
	 */
	public static byte[] cmdGetDevicesByType(byte type){
		Log.d(TAG, " Z-WAVE CMD_GET_DEVICE_BY_TYPE");	
		byte[] cmd;
		if(TcpProcessAcceptedData.functionVersion >= 2){
			cmd = new byte[3];
			cmd[0] = 0;
			cmd[1] = CMD_GET_DEVICE_BY_TYPE_WITH_ICON;
		}else{
			cmd = new byte[3];
			cmd[0] = 0;
			cmd[1] = CMD_GET_DEVICE_BY_TYPE;
		}
		cmd[2] = type;		
		return cmd;
	}
	
	/**
	 * Layout: [0xA0, 1, idLen, id bytes, valueLen, value bytes], four header bytes in total. A
	 * 3-byte id and a 1-byte value give an 8-byte frame with valueLen at index 6 and the value at
	 * index 7. Each length is cast to byte, so it must stay below 128 to read back as positive.
	 */
	public static byte[] evtSetCmd(byte[] deviceId, byte[] commandValue){
		Log.d(TAG, " Z-WAVE EVT_SET_CMD");
		byte[] cmd = new byte[deviceId.length + commandValue.length + 4];
		cmd[0] = (byte) 0xA0;
		cmd[1] = 1;			
		cmd[2] = (byte) deviceId.length;
		System.arraycopy(deviceId, 0, cmd, 3, deviceId.length);
		// The value-length byte sits right after the id, so its index moves with the id length.
		cmd[deviceId.length + 3] = (byte) commandValue.length;
		System.arraycopy(commandValue, 0, cmd, deviceId.length + 4, commandValue.length);
		
		return cmd;
	}

	/**
	 * Produces {0xA0, 2, profileId}, the bytes of EVT_APPLY_SCENE followed by the single id byte.
	 */
	public static byte[] evtApplyProfile(byte profileId){
		Log.d(TAG, " Z-WAVE EVT_APPLY_SCENE");		
		byte[] cmd = new byte[3];		
		cmd[0] = (byte) 0xA0;
		cmd[1] = 2;
		cmd[2] = profileId;
		
		return cmd;
	}
	
	/**
	 * Returns whatever the chosen decoder returns. Frames shorter than two bytes, and frames that
	 * overflow while decoding, return false and send no broadcast. Unknown types fall through to
	 * the default case, still produce a broadcast, and return false.
	 */
	public static boolean processZwaveData(byte[] zwaveData){
		 boolean bAckResult = false;
		 if(zwaveData == null || zwaveData.length < 2){
			 Log.i(TAG, "Got truncated message from MFCB.");
			 return bAckResult;
		 }
		 // The high byte is shifted and masked with 0xFF00, and the low byte is masked with 0xFF
		 // to stop sign extension. For example, 0x50 0x10 becomes 0x5010, and 0xD0 0x06 becomes
		 // the negative short equal to NOTIFY_DEVICE_FAULT.
		 short zwaveMessageType = (short) (zwaveData[0] << 8 & 65280 | zwaveData[1] & 255);
		 try {
		 switch (zwaveMessageType) {
		 		case  ZwaveDataProcess.NOTIFY_DEVICE_STATUS:
		            bAckResult = processNotifyDeviceStatus(zwaveData);
		            break;
		        case ZwaveDataProcess.NOTIFY_SCENE_CHANGE:
		            bAckResult = processNotifyProfileChange(zwaveData);
		            break;		        
		        case ZwaveDataProcess.NOTIFY_DEVICE_FAULT:
		        	bAckResult = processNotifyDeviceFault(zwaveData);
		        	break;
		        case ZwaveDataProcess.NOTIFY_AREA_INFO:
		        	bAckResult = processNotifySceneInfo(zwaveData);
		        	break;		        
		        case ZwaveDataProcess.ACK_GET_AREA_INFO:
		            bAckResult = processGetSceneAck(zwaveData);
		            break;
		        case ZwaveDataProcess.ACK_GET_SCENE_INFO:
		            bAckResult = processGetProfileAck(zwaveData);
		            break;
		        case ZwaveDataProcess.ACK_GET_AREA_DEVICES:
		            bAckResult = processGetSceneDevicesAck(zwaveData);
		            break;
		        case ZwaveDataProcess.ACK_GET_AREA_DEVICES_WITH_ICON:
		        	bAckResult = processGetSceneDevicesWithIconAck(zwaveData);
		        	break;
		        case ZwaveDataProcess.ACK_GET_DEVICE_BY_TYPE:
		        	bAckResult = processGetDevicesByTypeAck(zwaveData);
		        	break;
		        case ZwaveDataProcess.ACK_GET_DEVICE_BY_TYPE_WITH_ICON:
		        	bAckResult = processGetDevicesByTypeWithIconAck(zwaveData);
		        	break;
		        case ZwaveDataProcess.ACK_CHECK_DEVICE_FALUTSTATUS:
		        	bAckResult = processGetDeviceFaultStatusAck(zwaveData);
		        	break;
		        default:
		            Log.i(TAG, "Got unknown message type " + zwaveMessageType + " from MFCB.");
		            break;
		        }
		 } catch (IndexOutOfBoundsException | NegativeArraySizeException e) {
			 Log.i(TAG, "Got malformed message type " + zwaveMessageType + " from MFCB.");
			 return false;
		 }
		 
		 	//发送本地广播通知收到的消息类型
		 	final Intent mIntent = new Intent(zwaveMessageType + "zwave");
		 	// Only device status notifications carry extras. They are decoded here from the fields
		 	// processNotifyDeviceStatus has just set, which is why decoding must run before this
		 	// point.
		 	if(zwaveMessageType == ZwaveDataProcess.NOTIFY_DEVICE_STATUS){
		 		mIntent.putExtra("notifiedDeviceId", DataConversion.UTF8ByteToString(notifiedDeviceId, notifiedDeviceIdLength));
		 		mIntent.putExtra("notifiedDeviceValue", DataConversion.UTF8ByteToString(notifiedDeviceValue, notifiedDeviceValueLength));
		 	}
			// Constant.ehomeContext must already be set when the first frame arrives, because the
			// manager instance is looked up from it.
			LocalBroadcastManager.getInstance(Constant.ehomeContext).sendBroadcast(mIntent);
			
		 	return bAckResult;
	}
	
    //Notified Devices Information by Scene
    private static boolean processNotifyAllDevices(byte[] zwaveData){
    	Log.d(TAG, "Get Z-WAVE message NOTIFY_ALL_DEVICES.");
    	
    	devicesSceneId = zwaveData[2];
    	devicesNumByScene = zwaveData[3];
    	
    	short pos = 0;
    	devicesIdLengthByScene = new byte[devicesNumByScene];
    	devicesTypeByScene = new byte[devicesNumByScene];
    	devicesNameLengthByScene = new byte[devicesNumByScene];
    	devicesValueLengthByScene = new byte[devicesNumByScene];
    	
    	devicesIdByScene = new byte[devicesNumByScene][];
    	devicesNameByScene = new byte[devicesNumByScene][];
    	devicesValueByScene = new byte[devicesNumByScene][];
    	for(byte i = 0; i < devicesNumByScene; i++){
    		devicesIdLengthByScene[i] = zwaveData[pos + 4];
    		devicesIdByScene[i] = new byte[devicesIdLengthByScene[i]];
    		System.arraycopy(zwaveData, pos + 5, devicesIdByScene[i], 0, devicesIdLengthByScene[i]);
    		
    		devicesTypeByScene[i] = zwaveData[pos + 5 + devicesIdLengthByScene[i]];
    		
    		devicesNameLengthByScene[i] = zwaveData[pos + 6 + devicesIdLengthByScene[i]];
    		devicesNameByScene[i] = new byte[devicesNameLengthByScene[i]];
    		System.arraycopy(zwaveData, pos + 7 + devicesIdLengthByScene[i], devicesNameByScene[i], 0, devicesNameLengthByScene[i]);
    		
    		devicesValueLengthByScene[i] = zwaveData[pos + 7 + devicesIdLengthByScene[i] + devicesNameLengthByScene[i]];
    		devicesValueByScene[i] = new byte [devicesValueLengthByScene[i]];
    		System.arraycopy(zwaveData, pos + 8 + devicesIdLengthByScene[i] + devicesNameLengthByScene[i], devicesValueByScene[i], 0, devicesValueLengthByScene[i]);
    		
    		pos += (4 + devicesIdLengthByScene[i] + devicesNameLengthByScene[i] + devicesValueLengthByScene[i]);
    	}
    	
    	return true;
    }
    
    /**
     * Bytes 2 and 3 are not read. The id length is at index 4, and each later field starts right
     * after the one before it. With a 2-byte id and a 3-byte name, the type is at 7, the name
     * length at 8, the name at 9 to 11, the value length at 12, and the value from 13.
     */
    private static boolean processNotifyDeviceStatus(byte[] zwaveData){
    	Log.d(TAG, "Get Z-WAVE message NOTIFY_DEVICE_STATUS.");
    	
    	notifiedDeviceIdLength = zwaveData[4];
    	notifiedDeviceId = new byte[notifiedDeviceIdLength]; 
    	System.arraycopy(zwaveData, 5, notifiedDeviceId, 0, notifiedDeviceIdLength);
    	
    	notifiedDeviceType = zwaveData[5 + notifiedDeviceIdLength];
    	
    	notifiedDeviceNameLength = zwaveData[6 + notifiedDeviceIdLength];
    	notifiedDeviceName = new byte[notifiedDeviceNameLength];
    	System.arraycopy(zwaveData, 7 + notifiedDeviceIdLength, notifiedDeviceName, 0, notifiedDeviceNameLength);
    	
    	notifiedDeviceValueLength = zwaveData[7 + notifiedDeviceIdLength + notifiedDeviceNameLength];
    	notifiedDeviceValue = new byte[notifiedDeviceValueLength];
    	System.arraycopy(zwaveData, 8 + notifiedDeviceIdLength + notifiedDeviceNameLength, notifiedDeviceValue, 0, notifiedDeviceValueLength);
    	  	    
    	return true;
    }
    
    /**
     * 当前故障设备列表
     */
    public static ArrayList<ErrorDevice> errorDeviceList = new ArrayList<>();
    
    /**
     * Maps each device id to its notify id, stored as a decimal string. Nothing here clears the
     * map, so a device keeps the same number across fault frames for the life of the process.
     */
    public static HashMap<String, String> notifyHM = new HashMap<>();
    /**
     * The next notify id to hand out. The first new device gets 889, the next 890, and so on.
     */
    public static int notifyIdStart = 889;
    
    /**
     * The count is at index 3 and records start at index 4. Each record is idLen, id, type,
     * nameLen, name, faultCode, so it takes 4 + idLen + nameLen bytes. With idLen 2 and nameLen 3,
     * the first record takes 9 bytes and the next starts at 13.
     */
    private static boolean processNotifyDeviceFault(byte[] zwaveData){
    	Log.d(TAG, "Get Z-WAVE message NOTIFY_DEVICE_FAULT.");
    	
    	int deviceNum = zwaveData[3];
    	int pos = 4;
    	
    	// The list is cleared before parsing. If a later record is malformed, the list is left
    	// holding only the records before it.
    	errorDeviceList.clear();
    	
    	for(int i = 0; i < deviceNum; i ++){
    		ErrorDevice errorDevice = new ErrorDevice();
    		
    		int deviceIdLen = zwaveData[pos];
    		if (deviceIdLen > 0) {
    			byte[] deviceId = new byte[deviceIdLen];
        		System.arraycopy(zwaveData, pos + 1, deviceId, 0, deviceIdLen);
        		// new String(byte[]) decodes with the platform default charset, not explicitly
        		// UTF-8 as the status broadcast does.
        		errorDevice.id = new String(deviceId);
			}
    		
    		byte deviceType = zwaveData[pos + 1 + deviceIdLen];
    		errorDevice.type = deviceType;
    		
    		int deviceNameLen = zwaveData[pos + 2 + deviceIdLen];
    		if (deviceNameLen > 0) {
        		byte[] deviceName = new byte[deviceNameLen];
        		System.arraycopy(zwaveData, pos + 3 + deviceIdLen, deviceName, 0, deviceNameLen);
        		errorDevice.name = new String(deviceName);
			}
    		
    		byte faultCode = zwaveData[pos + 3 + deviceIdLen + deviceNameLen];
    		errorDevice.faultCode = faultCode;
    		
    		//设备ID->notiyId 映射
    		if(errorDevice.id != null && !notifyHM.containsKey(errorDevice.id)){
    			// A device gets a new notify id only the first time its id is seen. A repeated id
    			// in the same frame reuses the existing one.
    			notifyHM.put(errorDevice.id, notifyIdStart++ + "");
    		}
    		
    		// The position moves forward even when the id is empty, so records without an id are
    		// skipped without losing alignment.
    		pos += (4 + deviceIdLen +deviceNameLen);
    		
    		if(errorDevice.id != null){
    			// The lookup cannot miss, because any non-null id was put into the map a few lines
    			// above.
    			errorDevice.notifyId = Integer.parseInt(notifyHM.get(errorDevice.id));
    			errorDeviceList.add(errorDevice);
    		}
    	}
    	
    	return true;
    }
    
    /**
     * Set from the last ACK_CHECK_DEVICE_FALUTSTATUS reply. It is read as a signed byte, so stored
     * values range from -128 to 127.
     */
    public static int deviceRefreshTime = 0;

    /**
     * 检查单个设备故障状态
     */
    private static boolean processGetDeviceFaultStatusAck(byte[] zwaveData){
    	Log.d(TAG, "Get Z-WAVE message ACK_CHECK_DEVICE_FALUTSTATUS.");
    	
    	int deviceIdLen = zwaveData[2];
    	if (deviceIdLen > 0) {
    		byte[] deviceIdBytes = new byte[deviceIdLen];
    		System.arraycopy(zwaveData, 3, deviceIdBytes, 0, deviceIdLen);
    		Log.d(TAG, "deviceId = " + new String(deviceIdBytes));
		}
    	
    	deviceRefreshTime = zwaveData[3 + deviceIdLen];
    	Log.d(TAG, "deviceRefreshTime = " + deviceRefreshTime);
    	
    	return true;
    }
    
    /**
     * Count at 2, current id at 3, and records from 4. Each record is id, nameLen, name, status,
     * taking 3 + nameLen bytes. With a first name of 4 bytes, the second record starts at index
     * 11. It decodes the same way as processGetProfileAck but leaves TcpProcessAcceptedData
     * untouched.
     */
    private static boolean processNotifyProfileChange(byte[] zwaveData){
    	Log.d(TAG, "Get Z-WAVE message NOTIFY_SCENE_CHANGE.");
    	
    	profileNum = zwaveData[2];
    	currentProfileId = zwaveData[3];
    	
    	short pos = 0;
    	profileId = new byte[profileNum];
    	profileNameLength = new byte[profileNum];
    	profileName = new byte[profileNum][];
    	sceneStatus = new byte [profileNum];
    	
    	// The loop counter is a byte, which covers every count a non-negative count byte can hold.
    	// A negative count has already thrown when the arrays were created.
    	for(byte i = 0; i < profileNum; i++){
    		profileId[i] = zwaveData[4 + pos];
    		profileNameLength[i] = zwaveData[5 + pos];
    		profileName[i] = new byte[profileNameLength[i]];
    		for(byte j = 0; j < profileNameLength[i]; j++){
    			profileName[i][j] = zwaveData[6 + pos + j];
    		}
    		sceneStatus [i] = zwaveData[6 + pos + profileNameLength[i]];
    		pos += (3 + profileNameLength[i]);    		
    	}

    	return true;
    }
    
    /**
     * Each record is id, nameLen, name, pathLen, path, taking 3 + nameLen + pathLen bytes. With a
     * 4-byte name and a 6-byte path, the next record starts 13 bytes later. The decoding is the
     * same as in processGetSceneAck.
     */
    private static boolean processNotifySceneInfo(byte[] zwaveData){
    	Log.d(TAG, "Get Z-WAVE message EVT_NOTIFY_AREA_INFO.");
    	
    	sceneNum = zwaveData[2];
    	currentSceneId = zwaveData[3];
    	
    	short pos = 0;
    	sceneId = new byte[sceneNum];
    	sceneNameLength = new byte[sceneNum];
    	scenePathLength = new byte[sceneNum];
    	sceneName = new byte[sceneNum][];
    	scenePath = new byte[sceneNum][];
    	
    	for(byte i =0; i < sceneNum; i++){
    		sceneId[i] = zwaveData[4 + pos];
    		sceneNameLength[i] = zwaveData[5 + pos];
    		sceneName[i] = new byte[sceneNameLength[i]];
    		for(byte j = 0; j < sceneNameLength[i]; j++){
    			sceneName[i][j] = zwaveData[6 + pos + j]; 
    		}
    		scenePathLength[i] = zwaveData[6 + pos + sceneNameLength[i]];
    		scenePath[i] = new byte[scenePathLength[i]];
    		for(byte j = 0; j < scenePathLength[i]; j++){
    			scenePath[i][j] = zwaveData[7 + pos + sceneNameLength[i] + j];
    		}
    		pos += (3 + sceneNameLength[i] + scenePathLength[i]);    		
    	}
    	
    	return true;
    }
	
    /**
     * Handles the reply to cmdGetSceneInfo with the same record layout as processNotifySceneInfo
     * and overwrites the same scene fields. A solicited reply and an unsolicited notification
     * therefore replace each other.
     */
    private static boolean processGetSceneAck(byte[] zwaveData){
    	Log.d(TAG, "Get Z-WAVE message ACK_GET_AREA_INFO.");
   	
    	sceneNum = zwaveData[2];
    	currentSceneId = zwaveData[3];
    	
    	short pos = 0;
    	sceneId = new byte[sceneNum];
    	sceneNameLength = new byte[sceneNum];
    	scenePathLength = new byte[sceneNum];
    	sceneName = new byte[sceneNum][];
    	scenePath = new byte[sceneNum][];
    	
    	for(byte i =0; i < sceneNum; i++){
    		sceneId[i] = zwaveData[4 + pos];
    		sceneNameLength[i] = zwaveData[5 + pos];
    		sceneName[i] = new byte[sceneNameLength[i]];
    		for(byte j = 0; j < sceneNameLength[i]; j++){
    			sceneName[i][j] = zwaveData[6 + pos + j]; 
    		}
    		scenePathLength[i] = zwaveData[6 + pos + sceneNameLength[i]];
    		scenePath[i] = new byte[scenePathLength[i]];
    		for(byte j = 0; j < scenePathLength[i]; j++){
    			scenePath[i][j] = zwaveData[7 + pos + sceneNameLength[i] + j];
    		}
    		pos += (3 + sceneNameLength[i] + scenePathLength[i]);    		
    	}
    	
    	return true;
    }
    
    /**
     * Handles the reply to cmdGetProfileInfo with the same layout as processNotifyProfileChange.
     */
    private static boolean processGetProfileAck(byte[] zwaveData){
    	Log.d(TAG, "Get Z-WAVE message ACK_GET_SCENE_INFO.");
    	
    	profileNum = zwaveData[2];
    	currentProfileId = zwaveData[3];
    	
    	// Copies the current id into TcpProcessAcceptedData so code there sees the value from this
    	// reply. Notifications decoded by processNotifyProfileChange do not update it.
    	TcpProcessAcceptedData.currentSceneID = currentProfileId;
    	
    	short pos = 0;
    	profileId = new byte[profileNum];
    	profileNameLength = new byte[profileNum];
    	profileName = new byte[profileNum][];
    	sceneStatus = new byte [profileNum];
    	
    	for(byte i = 0; i < profileNum; i++){
    		profileId[i] = zwaveData[4 + pos];
    		profileNameLength[i] = zwaveData[5 + pos];
    		profileName[i] = new byte[profileNameLength[i]];
    		for(byte j = 0; j < profileNameLength[i]; j++){
    			profileName[i][j] = zwaveData[6 + pos + j];
    		}
    		sceneStatus [i] = zwaveData[6 + pos + profileNameLength[i]];
    		pos += (3 + profileNameLength[i]);    		
    	}

    	return true;
    }

    /**
     * Area id at 2, count at 3, and records from 4. Each record is idLen, id, type, nameLen, name,
     * valueLen, value, taking 4 + idLen + nameLen + valueLen bytes. With 2, 3 and 1, a record
     * takes 10 bytes.
     */
    private static boolean processGetSceneDevicesAck(byte[] zwaveData){
    	Log.d(TAG, "Get Z-WAVE message ACK_GET_AREA_DEVICES.");
    	    	
    	devicesSceneId = zwaveData[2];
    	devicesNumByScene = zwaveData[3];
    	
    	short pos = 0;
    	devicesIdLengthByScene = new byte[devicesNumByScene];
    	devicesTypeByScene = new byte[devicesNumByScene];
    	devicesNameLengthByScene = new byte[devicesNumByScene];
    	devicesValueLengthByScene = new byte[devicesNumByScene];
    	
    	devicesIdByScene = new byte[devicesNumByScene][];
    	devicesNameByScene = new byte[devicesNumByScene][];
    	devicesValueByScene = new byte[devicesNumByScene][];
    	for(byte i = 0; i < devicesNumByScene; i++){
    		devicesIdLengthByScene[i] = zwaveData[pos + 4];
    		devicesIdByScene[i] = new byte[devicesIdLengthByScene[i]];
    		System.arraycopy(zwaveData, pos + 5, devicesIdByScene[i], 0, devicesIdLengthByScene[i]);
    		
    		devicesTypeByScene[i] = zwaveData[pos + 5 + devicesIdLengthByScene[i]];
    		
    		devicesNameLengthByScene[i] = zwaveData[pos + 6 + devicesIdLengthByScene[i]];
    		devicesNameByScene[i] = new byte[devicesNameLengthByScene[i]];
    		System.arraycopy(zwaveData, pos + 7 + devicesIdLengthByScene[i], devicesNameByScene[i], 0, devicesNameLengthByScene[i]);
    		
    		devicesValueLengthByScene[i] = zwaveData[pos + 7 + devicesIdLengthByScene[i] + devicesNameLengthByScene[i]];
    		devicesValueByScene[i] = new byte [devicesValueLengthByScene[i]];
    		System.arraycopy(zwaveData, pos + 8 + devicesIdLengthByScene[i] + devicesNameLengthByScene[i], devicesValueByScene[i], 0, devicesValueLengthByScene[i]);
    		
    		pos += (4 + devicesIdLengthByScene[i] + devicesNameLengthByScene[i] + devicesValueLengthByScene[i]);
    	}
    	
    	return true;
    }
    
    /**
     * Same as processGetSceneDevicesAck, with an icon-name length and icon bytes added after the
     * value. Each record therefore takes 5 + idLen + nameLen + valueLen + iconLen bytes.
     */
    private static boolean processGetSceneDevicesWithIconAck(byte[] zwaveData){
    	Log.d(TAG, "Get Z-WAVE message ACK_GET_AREA_DEVICES_WITH_ICON.");
    	    	
    	devicesSceneId = zwaveData[2];
    	
    	devicesNumByScene = zwaveData[3];
    	
    	short pos = 0;
    	devicesIdLengthByScene = new byte[devicesNumByScene];
    	devicesTypeByScene = new byte[devicesNumByScene];
    	devicesNameLengthByScene = new byte[devicesNumByScene];
    	devicesValueLengthByScene = new byte[devicesNumByScene];
    	
    	devicesIdByScene = new byte[devicesNumByScene][];
    	devicesNameByScene = new byte[devicesNumByScene][];
    	devicesValueByScene = new byte[devicesNumByScene][];
    	
    	devicesIconNameLengthByScene = new byte[devicesNumByScene];
    	devicesIconNameByScene = new byte[devicesNumByScene][];
    	
    	for(byte i = 0; i < devicesNumByScene; i++){
    		devicesIdLengthByScene[i] = zwaveData[pos + 4];
    		devicesIdByScene[i] = new byte[devicesIdLengthByScene[i]];
    		System.arraycopy(zwaveData, pos + 5, devicesIdByScene[i], 0, devicesIdLengthByScene[i]);
    		
    		devicesTypeByScene[i] = zwaveData[pos + 5 + devicesIdLengthByScene[i]];
    		
    		devicesNameLengthByScene[i] = zwaveData[pos + 6 + devicesIdLengthByScene[i]];
    		devicesNameByScene[i] = new byte[devicesNameLengthByScene[i]];
    		System.arraycopy(zwaveData, pos + 7 + devicesIdLengthByScene[i], devicesNameByScene[i], 0, devicesNameLengthByScene[i]);
    		
    		devicesValueLengthByScene[i] = zwaveData[pos + 7 + devicesIdLengthByScene[i] + devicesNameLengthByScene[i]];
    		devicesValueByScene[i] = new byte [devicesValueLengthByScene[i]];
    		System.arraycopy(zwaveData, pos + 8 + devicesIdLengthByScene[i] + devicesNameLengthByScene[i], devicesValueByScene[i], 0, devicesValueLengthByScene[i]);
    		
    		devicesIconNameLengthByScene[i] = zwaveData[pos + 8 + devicesIdLengthByScene[i] + devicesNameLengthByScene[i] + devicesValueLengthByScene[i]];
    		// An icon length of zero leaves that entry of devicesIconNameByScene null, so readers
    		// must check for null. The zero length still counts as one byte in the position step.
    		if(devicesIconNameLengthByScene[i] > 0){
    			devicesIconNameByScene[i] = new byte[devicesIconNameLengthByScene[i]];
    			System.arraycopy(zwaveData, pos + 9 + devicesIdLengthByScene[i] + devicesNameLengthByScene[i] + devicesValueLengthByScene[i], devicesIconNameByScene[i], 0, devicesIconNameLengthByScene[i]);
    		}
    		
    		pos += (5 + devicesIdLengthByScene[i] + devicesNameLengthByScene[i] + devicesValueLengthByScene[i] + devicesIconNameLengthByScene[i]);
    	}
    	
    	return true;
    }
    
    /**
     * Decodes the reply to cmdGetDevicesByType on older gateways using the 4 + idLen + nameLen +
     * valueLen record layout, and writes only the ByType fields.
     */
    private static boolean processGetDevicesByTypeAck(byte[] zwaveData){
    	Log.d(TAG, "Get Z-WAVE message ACK_GET_DEVICE_BY_TYPE.");
    	    	
    	devicesTypeId = zwaveData[2];
    	devicesNumByType = zwaveData[3];
    	
    	short pos = 0;
    	devicesIdLengthByType = new byte[devicesNumByType];
    	devicesTypeByType = new byte[devicesNumByType];
    	devicesNameLengthByType = new byte[devicesNumByType];
    	devicesValueLengthByType = new byte[devicesNumByType];
    	
    	devicesIdByType = new byte[devicesNumByType][];
    	devicesNameByType = new byte[devicesNumByType][];
    	devicesValueByType = new byte[devicesNumByType][];
    	for(byte i = 0; i < devicesNumByType; i++){
    		devicesIdLengthByType[i] = zwaveData[pos + 4];
    		devicesIdByType[i] = new byte[devicesIdLengthByType[i]];
    		System.arraycopy(zwaveData, pos + 5, devicesIdByType[i], 0, devicesIdLengthByType[i]);
    		
    		devicesTypeByType[i] = zwaveData[pos + 5 + devicesIdLengthByType[i]];
    		
    		devicesNameLengthByType[i] = zwaveData[pos + 6 + devicesIdLengthByType[i]];
    		devicesNameByType[i] = new byte[devicesNameLengthByType[i]];
    		System.arraycopy(zwaveData, pos + 7 + devicesIdLengthByType[i], devicesNameByType[i], 0, devicesNameLengthByType[i]);
    		
    		devicesValueLengthByType[i] = zwaveData[pos + 7 + devicesIdLengthByType[i] + devicesNameLengthByType[i]];
    		devicesValueByType[i] = new byte [devicesValueLengthByType[i]];
    		System.arraycopy(zwaveData, pos + 8 + devicesIdLengthByType[i] + devicesNameLengthByType[i], devicesValueByType[i], 0, devicesValueLengthByType[i]);
    		
    		pos += (4 + devicesIdLengthByType[i] + devicesNameLengthByType[i] + devicesValueLengthByType[i]);
    	}
    	
    	return true;
    }
    
    /**
     * Decodes the icon variant of the by-type reply. Records take 5 + idLen + nameLen + valueLen +
     * iconLen bytes, and entries with a zero icon length stay null.
     */
    private static boolean processGetDevicesByTypeWithIconAck(byte[] zwaveData){
    	Log.d(TAG, "Get Z-WAVE message ACK_GET_DEVICE_BY_TYPE_WITH_ICON.");
    	    	
    	devicesTypeId = zwaveData[2];
    	devicesNumByType = zwaveData[3];
    	
    	short pos = 0;
    	devicesIdLengthByType = new byte[devicesNumByType];
    	devicesTypeByType = new byte[devicesNumByType];
    	devicesNameLengthByType = new byte[devicesNumByType];
    	devicesValueLengthByType = new byte[devicesNumByType];
    	
    	devicesIdByType = new byte[devicesNumByType][];
    	devicesNameByType = new byte[devicesNumByType][];
    	devicesValueByType = new byte[devicesNumByType][];
    	
    	devicesIconNameLengthByType = new byte[devicesNumByType];
    	devicesIconNameByType = new byte[devicesNumByType][];
    	
    	for(byte i = 0; i < devicesNumByType; i++){
    		devicesIdLengthByType[i] = zwaveData[pos + 4];
    		devicesIdByType[i] = new byte[devicesIdLengthByType[i]];
    		System.arraycopy(zwaveData, pos + 5, devicesIdByType[i], 0, devicesIdLengthByType[i]);
    		
    		devicesTypeByType[i] = zwaveData[pos + 5 + devicesIdLengthByType[i]];
    		
    		devicesNameLengthByType[i] = zwaveData[pos + 6 + devicesIdLengthByType[i]];
    		devicesNameByType[i] = new byte[devicesNameLengthByType[i]];
    		System.arraycopy(zwaveData, pos + 7 + devicesIdLengthByType[i], devicesNameByType[i], 0, devicesNameLengthByType[i]);
    		
    		devicesValueLengthByType[i] = zwaveData[pos + 7 + devicesIdLengthByType[i] + devicesNameLengthByType[i]];
    		devicesValueByType[i] = new byte [devicesValueLengthByType[i]];
    		System.arraycopy(zwaveData, pos + 8 + devicesIdLengthByType[i] + devicesNameLengthByType[i], devicesValueByType[i], 0, devicesValueLengthByType[i]);
    		
    		devicesIconNameLengthByType[i] = zwaveData[pos + 8 + devicesIdLengthByType[i] + devicesNameLengthByType[i] + devicesValueLengthByType[i]];
    		if(devicesIconNameLengthByType[i] > 0){
    			devicesIconNameByType[i] = new byte[devicesIconNameLengthByType[i]];
    			System.arraycopy(zwaveData, pos + 9 + devicesIdLengthByType[i] + devicesNameLengthByType[i] + devicesValueLengthByType[i], devicesIconNameByType[i], 0, devicesIconNameLengthByType[i]);
    		}
    		
    		pos += (5 + devicesIdLengthByType[i] + devicesNameLengthByType[i] + devicesValueLengthByType[i] + devicesIconNameLengthByType[i]);
    	}
    	
    	return true;
    }
    
    /**
     * 故障设备
     */
    public static class ErrorDevice{
    	public String id;//故障设备ID
    	public int notifyId;//提醒消息唯一ID
    	public String name;//故障设备名称
    	public byte type;//故障设备分类
    	public byte faultCode;//故障码
    	
    	/**
    	 * Two devices match when their id strings are equal, and two null ids also count as a
    	 * match. The other fields are ignored.
    	 */
    	public boolean isSameDevice(ErrorDevice device2){
    		return device2.id == null ? this.id == null : device2.id.equals(this.id);
    	}
    	
    	/**
    	 * 设备故障码变更
    	 */
    	public boolean isDeviceFaultCodeChanged(ErrorDevice device2){
    		// Compares only the fault code bytes. Id, name and type play no part.
    		return device2.faultCode != this.faultCode;
    	}
    	
    	/**
    	 * 故障码变为正常->故障
    	 */
    	public boolean isDeviceFaultCodeChangedToFault(ErrorDevice device2){
    		// True only when device2 has code 0 and this device has a positive code. Because
    		// faultCode is a signed byte, codes from 0x80 upward count as negative and never
    		// satisfy the check.
    		return device2.faultCode == 0 && this.faultCode > 0;
    	}
    	
    	/**
    	 * 故障码变为故障->正常
    	 */
    	public boolean isDeviceFaultCodeChangedToNormal(ErrorDevice device2){
    		// The mirror of isDeviceFaultCodeChangedToFault: device2 has a positive code and this
    		// device has 0. Negative codes match neither method.
    		return device2.faultCode > 0 && this.faultCode == 0;
    	}
    }
}
