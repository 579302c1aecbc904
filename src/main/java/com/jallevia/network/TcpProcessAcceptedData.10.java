package com.jallevia.network;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.Log;

/**
 * Parses accepted TCP event and acknowledgement payloads and stores the results in static
 * fields, covering firmware upgrade info, cards, security mode, time sync, resets, alarms,
 * doors, devices and the Z-Wave account.
 */
public class TcpProcessAcceptedData {
	//sending ring-alarm info
	public static boolean alarming = false;
	public static boolean isUrgentAlarm;
	public static int alarmDuration;

	//Device info
	public static byte[] IDPId = new byte[10+1];
	public static byte[] IDPNameLength = new byte[10+1];
	public static byte[][] IDPName = new byte[10+1][];
	public static byte[] IDPNumberLength = new byte[10+1];
	public static byte[][] IDPNumber = new byte[10+1][];
	public static byte[] IDPRegisterStatus = new byte[10+1];

	public static byte[] ODPId = new byte[10+1];
	public static byte[] ODPNameLength = new byte[10+1];
	public static byte[][] ODPName = new byte[10+1][];
	public static byte[] ODPNumberLength = new byte[10+1];
	public static byte[][] ODPNumber = new byte[10+1][];
	public static byte[] ODPType = new byte[10+1];
	public static byte[] ODPRegisterStatus = new byte[10+1];

	public static byte[] SMPId = new byte[10+1];
	public static byte[] SMPNameLength = new byte[10+1];
	public static byte[][] SMPName = new byte[10+1][];
	public static byte[] SMPNumberLength = new byte[10+1];
	public static byte[][] SMPNumber = new byte[10+1][];
	public static byte[] IDPType = new byte[10+10];
	public static byte[] SMPRegisterStatus = new byte[10+1];

	public static byte[] IPPId = new byte[10+1];
	public static byte[] IPPNameLength = new byte[10+1];
	public static byte[][] IPPName = new byte[10+1][];
	public static byte[] IPPNumberLength = new byte[10+1];
	public static byte[][] IPPNumber = new byte[10+1][];
	public static byte[] IPPType = new byte[10+1];
	public static byte[] IPPRegisterStatus = new byte[10+1];

	public static byte[] IPTVId = new byte[10+1];
	public static byte[] IPTVNameLength = new byte[10+1];
	public static byte[][] IPTVName = new byte[10+1][];
	public static byte[] IPTVNumberLength = new byte[10+1];
	public static byte[][] IPTVNumber = new byte[10+1][];
	public static byte[] IPTVType = new byte[10+1];
	public static byte[] IPTVRegisterStatus = new byte[10+1];

	//Door info
	public static byte[] doorStatus = new byte[4+1];

	//Card info
	public static byte[][] cardId = new byte[32+1][];
	public static byte[][] cardName = new byte[32+1][];
	public static byte[] cardAttribute = new byte[32+1];
	public static byte[] cardStatus = new byte[32+1];
	public static byte[] cardIdLength = new byte[32+1];
	public static byte[] cardNameLength = new byte[32+1];

	//temporary info
	public static byte IDPNum = 0;
	public static byte ODPNum = 0;
	public static byte SMPNum = 0;
	public static byte IPPNum = 0;
	public static byte IPTVNum = 0;
	//current security mode
	public static byte currentSecurityMode;
	public static byte lastSecurityMode;
	public static short DPDelayTime;
	//current card number of system
	public static byte cardNumber = 0;
	//New card information
	public static byte newCardIdLength = 0;
	public static byte[] newCardId;
	public static byte newCardNameLength = 0;
	public static byte[] newCardName;
	public static byte newCardAttribute = 0;
	public static byte newCardStatus = 0;
	//synchronized time
	public static byte synTimeLength = 0;
	public static byte[] synchronizedTime;
	//system reset default type
	public static byte resetType = 0;
	//z-wave account info
	public static byte[] zWaveName;
	public static byte[] zWavePassword;
	//Upgrade info
	public static byte[] firmwareVersion;
	public static byte[] firmwareURL;
	public static byte[] authenticationName;
	public static byte[] authenticationPassword;
	public static String version;
	public static String URL;
	public static String name;
	public static String password;
	public static byte upgradeStatus;

	//query upgrade info acknowledgement
	private static Boolean processQueryUpgradeInfoAck(byte[] bdata){
		Log.d("TcpProcessAcceptedData", "Get ACK_SMP_TO_MFCB_QUERY_UPGRADE_INFO.");
		//version information
		byte versionLength = bdata[42];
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
		Log.i("clo", "There is a detect alert");

		return true;
	}
	//update security profile event
	private static Boolean processUpdateSecurityProfileEvent(byte[] bdata){
		Log.d("TcpProcessAcceptedData", "Get EVT_MFCB_TO_IDP_UPDATE_SECURITY_PROFILE.");
		boolean bRet = true;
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
		isUrgentAlarm = false;
		if (bdata[40] == 0x00){
			//urgent alarm
			isUrgentAlarm = true;
			Log.i("TcpProcessAcceptedData", "it is a SOS alarm");
		}
		alarmDuration = 0;
		alarmDuration = (((int)bdata[41]<<8)&0xff00) | (bdata[42]&(int)0xff);
		alarming = true;
		return true;
	}
	//user name change event
	private static Boolean processUserNameChangeEvent(byte[] bdata){
		Log.d("TcpProcessAcceptedData", "Get EVT_MFCB_TO_IDP_USER_NAME_CHANGE.");

		return true;
	}
	//door status change event
	private static Boolean processDoorStatusChangeEvent(byte[] bdata){
		Log.d("TcpProcessAcceptedData", "Get EVT_MFCB_TO_IDP_DOOR_STATUS_UPDATE.");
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
		if (!isValidCardList(bdata)) {
			return false;
		}
		cardNumber = bdata[40];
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
		if (!isValidDeviceList(bdata)) {
			return false;
		}
		int num = 0;
		byte deviceNumber = bdata[40];
		byte[] deviceiplength = null;
		byte[] deviceip = null;
		num = 41;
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

	private static boolean hasBytes(byte[] bdata, int offset, int length) {
		return length >= 0 && offset >= 0 && offset <= bdata.length - length;
	}

	//size of a card entry (id length, id, name length, name, attribute, status) or -1
	private static int cardEntryLength(byte[] bdata, int offset) {
		if (!hasBytes(bdata, offset, 1) || bdata[offset] < 0) return -1;
		int namePos = offset + 1 + bdata[offset];
		if (!hasBytes(bdata, namePos, 1) || bdata[namePos] < 0) return -1;
		int size = 4 + bdata[offset] + bdata[namePos];
		return hasBytes(bdata, offset, size) ? size : -1;
	}

	private static boolean isValidCardList(byte[] bdata) {
		if (!hasBytes(bdata, 40, 1) || bdata[40] < 0 || bdata[40] > cardId.length) return false;
		int pos = 41;
		for (int i = 0; i < bdata[40]; i++) {
			int size = cardEntryLength(bdata, pos);
			if (size < 0) return false;
			pos += size;
		}
		return true;
	}

	//size of a device entry (id, name, number, type, status, ip) or -1
	private static int deviceEntryLength(byte[] bdata, int offset) {
		int pos = offset + 1;
		for (int field = 0; field < 3; field++) {
			if (!hasBytes(bdata, pos, 1) || bdata[pos] < 0) return -1;
			pos += 1 + bdata[pos];
			if (field == 1) pos += 2;
		}
		return hasBytes(bdata, offset, pos - offset) ? pos - offset : -1;
	}

	private static boolean isValidDeviceList(byte[] bdata) {
		if (!hasBytes(bdata, 40, 1)) return false;
		int idpCount = IDPNum;
		int num = 41;
		for (int n = 0; n < bdata[40]; n++) {
			if (!hasBytes(bdata, num, 1)) return false;
			byte type = bdata[num++];
			int capacity;
			switch (type) {
				case 0x01: capacity = IDPId.length; break;
				case 0x02: capacity = ODPId.length; break;
				case 0x03: capacity = Math.min(SMPId.length, IDPType.length - idpCount); break;
				case 0x04: capacity = IPPId.length; break;
				case 0x05: capacity = IPTVId.length; break;
				default: return true;
			}
			if (!hasBytes(bdata, num, 1)) return false;
			int count = bdata[num++];
			if (count < 0 || count > capacity) return false;
			if (type == 0x01) idpCount = count;
			for (int i = 0; i < count; i++) {
				int size = deviceEntryLength(bdata, num);
				if (size < 0) return false;
				num += size;
			}
		}
		return true;
	}
}
