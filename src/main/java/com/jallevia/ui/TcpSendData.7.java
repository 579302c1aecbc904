package com.jallevia.ui;
import android.os.Message;
import com.jallevia.network.PPCommand;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.Log;

/**
 * Builds and queues device, DO and community-message commands for sending over the TCP link.
 */
public class TcpSendData {

	private static short messageType;
	private static int messageLength;
	private static short packageLength;

	public static byte[] sendTcpData = new byte[sendDataBufSize];

	private static PPCommandProcessHandler handler;

	/**
	 * Builds a data byte array about changing DO controller's name for sending.
	 *
	 * @param p command holding the DO id and the new name
	 */
	private static synchronized void onSendChangeDONameCmd(PPCommand p) {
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
		Log.d("TcpSendData", "onSendSetCallOutNumCmd");

		PPCommand.PPSetCallOutNumCMD cmd = (PPCommand.PPSetCallOutNumCMD) p;
		Log.d("TcpSendData", "callOutType" + cmd.callOutType);
		Log.d("TcpSendData", "callOutNum" + cmd.callOutNum);
		Log.d("TcpSendData", "index" + cmd.index);

		if (Constant.isRegistered) {
			Log.d("TcpSendData", "Send CMD_IDP_TO_MFCB_SET_CALL_OUTER_NUMBER.");
			byte[] bCallOutNum = DataConversion.StringToUTF8Byte(cmd.callOutNum);
			sendTcpData[42] = (byte) bCallOutNum.length;
			for (byte i = 0; i < bCallOutNum.length; i++) {
				sendTcpData[i + 43] = bCallOutNum[i];
			}
			messageType = 12297;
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

}
