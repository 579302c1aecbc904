package com.jallevia.ui;

import android.os.Message;
import com.jallevia.network.PPCommand;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.Log;

public class TcpSendData {

    private static PPCommandProcessHandler handler;

    /*
    ******************************************************************************************
    *                                                              *                         *
    *                          发送到单片机的自编协议命令缓冲区                                   *
    *                                                                                          *
    *******************************************************************************************
     */
    public static byte sendTcpData[] = new byte[sendDataBufSize];

    private static short messageType;
    private static int messageLength;
    private static short packageLength;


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
            
            byte []bEditcameraName = DataConversion.StringToUTF8Byte( temp.cameraName); //bEditcameraName:摄像头名称缓冲区.
        	byte []bEditcameraIP = DataConversion.StringToUTF8Byte(temp.cameraIP); //bEditcameraIP:摄像头的IP地址缓冲区.
        	byte []bEditcameraPort = DataConversion.StringToUTF8Byte(temp.cameraPort); //bEditcameraPort:摄像头的Port缓冲区
        	byte []bEditcameraAuthName = DataConversion.StringToUTF8Byte(temp.cameraAuthName); //bEditcameraAuthName:摄像头的用户名缓冲区
        	byte []bEditcameraAuthPWD = DataConversion.StringToUTF8Byte(temp.cameraAuthPWD); //bEditcameraAuthPWD:摄像头的密码缓冲区        	        	        	
        					
    		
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
    	PPCommand.PPQueryCameraADVCMD queryCameraCmd = new PPCommand.PPQueryCameraADVCMD((short) 4160);

        Message msg = new Message();
        msg.what = 4160;
        msg.obj = queryCameraCmd;
        handler.sendMessage(msg);

    }
    
    private static synchronized void onSendQueryCameraADVCmd(PPCommand cmd){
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
            sendTcpData[41] = (byte) bCameraName.length;    //摄像头名称长度
            for (int i = 0; i < bCameraName.length; i++) { //摄像头名称
                sendTcpData[42 + i] = bCameraName[i];
            }

            //IP地址的长度及IP地址
            byte[] bCameraIp = DataConversion.StringToUTF8Byte(temp.cameraIp);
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

}
