package com.jallevia.ui;

import android.os.Message;
import com.jallevia.network.PPCommand;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.network.ZwaveDataProcess;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.Log;

/*
 * Builds command frames for the MFCB over TCP, queues them through the handler,
 * and sends them out.
 */
public class TcpSendData {

    private static PPCommandProcessHandler handler;

    // Buffers the outgoing data.
    public static byte[] sendTcpData = new byte[TcpSendData.sendDataBufSize];

    private static short iNewPhoneNumber;

    private static short messageType;

    private static int messageLength;

    private static short packageLength;

    /**
     * @param cmd PPcmd包含要发送的信息的类
     */
    private static synchronized void onSendGetDevicesBySceneEvt(PPCommand cmd) {
        int sceneId = 0;
        int messagePos = 0;
        Log.d("TcpSendData", "onSendGetDevicesBySceneEvt");
        PPCommand.PPZWaveCMD queryDoorSpeakerCmd = (PPCommand.PPZWaveCMD) cmd;

        Log.d("TcpSendData", "sceneId = " + queryDoorSpeakerCmd.sceneId);
        sceneId = queryDoorSpeakerCmd.sceneId;

        if (Constant.isRegistered) {

            Log.d("TcpSendData", "Send EVT_IDP_TO_MFCB_ZWAVE_COMMAND.");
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
        sendTcpData[0] = (byte) 0x00;
        sendTcpData[1] = (byte) 0x03; // 消息头标

        sendTcpData[2] = (byte) ((iNewPhoneNumber & 0xFF00) >> 8);
        sendTcpData[3] = (byte) (iNewPhoneNumber & 0x00FF);
        getNewMac();
        if (Constant.ISM5000) {
            sendTcpData[10] = (byte) 0x00; // 设备类型
        } else {
            sendTcpData[10] = (byte) 0x00;
        }

        // 消息类型
        sendTcpData[34] = (byte) ((messageType & 0xFF00) >> 8);
        sendTcpData[35] = (byte) (messageType & 0x00FF);

        // 当前帧信息的长度
        sendTcpData[36] = (byte) ((messageLength & 0xFF000000) >> 24);
        sendTcpData[37] = (byte) ((messageLength & 0x00FF0000) >> 16);
        sendTcpData[38] = (byte) ((messageLength & 0x0000FF00) >> 8);
        sendTcpData[39] = (byte) (messageLength & 0x000000FF);
    }

    /**
     * @param cmd PPcmd包含要发送的信息的类
     */
    private static synchronized void onSendQueryAlarmParametersCmd(PPCommand cmd) {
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
        msg.what = 0x102b;
        msg.obj = getSipProxyPortCmd;
        handler.sendMessage(msg);
    }
}
