package com.jallevia.ui;
import android.os.Message;
import com.jallevia.network.PPCommand;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.Log;

public class TcpSendData {
    public static byte[] sendTcpData = new byte[TcpSendData.sendDataBufSize];
    private static short messageType;
    private static int messageLength;
    private static short packageLength;
    private static PPCommandProcessHandler handler;

    private static synchronized void onSendGetCameraVideoCmd(PPCommand cmd) {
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
            if (getCameraVideoCmd.camType == (byte)-1) {
                messageType = (short) -28608;
            } else {
                messageType = 4138;
            }
            messageLength = bCameraIp.length + 5 + bCameraPort.length + bCameraAuthenticationName.length + bCameraAuthenticationPWD.length;
            packageLength = (short) (40 + messageLength);
            sendFrameHead(messageType, messageLength);
            sendDataToMFCB(sendTcpData, packageLength);
        } else {
            Log.d("TcpSendData", "Have not registered.");
        }
    }

    public static synchronized void sendGetCameraVideo(byte camType, String camIP, String camPort, String camAuthName, String camAuthPwd) {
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

}
