package com.jallevia.ui;
import android.os.Message;

import com.jallevia.RegisterActivity;
import com.jallevia.network.PPCommand;
import com.jallevia.network.TcpClient;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.FileUtils;
import com.jallevia.utils.Log;

public class TcpSendData {

    private static PPCommandProcessHandler handler;


    public static byte[] sendTcpData = new byte[sendDataBufSize];

    private static short messageType;
    private static int messageLength;
    private static short packageLength;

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
        messageLength = i - 40;
        packageLength = (short) (i);

        sendFrameHead(messageType, messageLength);
        sendDataToMFCB(sendTcpData, packageLength);
    }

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

        ppEditCameraCMD.editOperatorType = 2;
        ppEditCameraCMD.cameraType = cameraType;
        ppEditCameraCMD.cameraId = cameraId;

        Message msg = new Message();
        msg.what = 4115;
        msg.obj = ppEditCameraCMD;
        handler.sendMessage(msg);
    }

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

    public static void sendCheckSocketRegisterCmd() {
        String username;
        String password;

        Log.d("TcpSendData", "Send Check Socket Register cmd.");

        if (TcpClient.testSocketStatus() || Constant.ppLTSwitch == 1) {
            Log.d("TcpSendData", "Socket inistial");
            return;
        }

        if ("1".equals(FileUtils.getIniKey("register"))) {
            Log.d("TcpSendData", "First register after reboot");
        } else {
            Log.d("TcpSendData", "Unregister after reboot");
            return;
        }
        username     = FileUtils.getIniKey("phonenum");
        password     = FileUtils.getIniKey("registerpassword");
        Log.d("TcpSendData", "username is "+ username + " password is ***");
        TcpSendData.sendRegisterCmd(username, password, RegisterActivity.getDeviceType(), Constant.SOFTWARE_VERSION);
    }

    private static synchronized void onSendAckReportTypeCmd(PPCommand cmd) {
        int i;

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

    public static synchronized void sendQueryCurrentSecurityProfileCmd() {
        PPCommand.PPQueryCurrentSecurityModeCMD ppQueryCurrentSecurityModeCMD = new PPCommand.PPQueryCurrentSecurityModeCMD((short) 4117);

        Message msg = new Message();
        msg.what = 4117;
        msg.obj = ppQueryCurrentSecurityModeCMD;
        handler.sendMessage(msg);
    }

    private static synchronized void onSendChangeDOTypeCmd(PPCommand cmd) {
        short i;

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
        ppChangeDOTypeCMD.changeDOOperatorType = 0;

        Message msg = new Message();
        msg.what = 4118;
        msg.obj = ppChangeDOTypeCMD;
        handler.sendMessage(msg);
    }
}
