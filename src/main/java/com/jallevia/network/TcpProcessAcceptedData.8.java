package com.jallevia.network;
import com.jallevia.service.TcpAcceptData;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.Log;
import java.util.Arrays;

public class TcpProcessAcceptedData {
    /*安防状态*/
    public static byte SET_SECURITY_FAIL_REASON = 0;
    public static byte PROFILE_NUMBER = 6;
    public static byte DPNumber = 0;         //查询探测点消息过来的探测点数量
    public static byte[] dpId = new byte[33];           //查询探测点返回消息中探测点ID
    public static byte[] DPNameLength;                                                            //查询探测点返回消息中单个探测点名字的长度
    public static byte[][] DPName;                                                                //查询探测点返回消息中探测点名字
    public static byte[] DPType = new byte[33];                          //查询探测点返回消息中单个探测点类型
    public static byte[] DPDelaySwitch;                   //查询探测点返回消息中单个探测点进入延迟开关状态
    public static byte[] DPAlarmStatus;                   //查询探测点返回消息中单个探测点告警状态
    public static byte[] profileNameLength = new byte[12];                       //查询探测点返回消息后部分中单个profile名字的长度
    public static byte[][] profileName;                                           //查询探测点返回消息后部分中单个profile名字
    public static byte[][] DPSettingStatus;               //查询探测点返回消息中各安防模式下探测点的设置状态
    public static byte[][] DPAttribute;                   //查询探测点返回消息中各安防模式下探测点的属性
    public static byte currentSecurityMode;                      //查询探测点安防模式id
    public static byte lastSecurityMode;                         //上一次安防模式ID
    public static byte updatedModeId;                            //要更新的安防ID
    public static byte currentSceneID;
    public static byte setSceneResult;     //设置场景结果
    public static byte sceneID;
    public static byte setSceneProfileID;                          //当前设置场景的安防ID
    // alarm_history
    public static short alarmHistorytotalIndex = 1;
    public static short[] alarmHistoryIndex = new short[alarmHistorytotalIndex];
    public static byte[] alarmHistoryNodeIndex = new byte[alarmHistorytotalIndex];
    public static byte[][] alarmHistoryTime = new byte[alarmHistorytotalIndex][];
    public static byte[][] alarmHistoryName = new byte[alarmHistorytotalIndex][];
    public static byte[] timeLength = new byte[alarmHistorytotalIndex];
    public static byte[] nameLength = new byte[alarmHistorytotalIndex];


    /*camera*/
    public static byte IpCameraNumber = 0;               //网络摄像头数量
    public static byte[] IpCameraId = new byte[33];    //网络摄像头ID
    public static byte[] IpCameraType = new byte[33];  //网络摄像头的类型
    public static byte[] IpCameraSubType = new byte[33];  //网络摄像头子类型
    public static byte[] IpCameraNameLength = new byte[33];    //单个网络摄像头名称长度
    public static byte[][] IpCameraName = new byte[33][];    //单个网络摄像头名称
    public static byte[] IpCameraIpLength = new byte[33];    //单个网络摄像头ip长度
    public static byte[][] IpCameraIp = new byte[33][];    //单个网络摄像头ip
    public static byte[] IpCameraPortLength = new byte[33];    //单个网络摄像头端口长度
    public static byte[][] IpCameraPort = new byte[33][];    //单个网络摄像头端口
    public static byte[] IpCameraAuthNameLength = new byte[33];    //单个网络摄像头AuthName长度
    public static byte[][] IpCameraAuthName = new byte[33][];    //单个网络摄像头AuthName
    public static byte[] IpCameraAuthPWDLength = new byte[33];    //单个网络摄像头AuthPWD长度
    public static byte[][] IpCameraAuthPWD = new byte[33][];    //单个网络摄像头AuthPWD
    public static short keepAliveTime;

    /*card*/
    public static byte cardNumber = 0;                 //卡总数量
    public static byte[][] cardId = new byte[33][];           //卡ID
    public static byte[][] cardName = new byte[33][];         //卡名
    public static byte[] cardAttribute = new byte[33];       //卡属性
    public static byte[] cardStatus = new byte[33];          //卡状态
    public static byte[] cardIdLength = new byte[33];     //卡ID的长度
    public static byte[] cardNameLength = new byte[33];     //卡名字长度
    //add card ack

    public static byte addCardStatus = 0;    //卡添加操作的结果码
    public static byte[] getSetCardId;       //设置卡属性返回的卡ID

    public static byte getSetCardResult;//卡设置操作的结果码
    public static byte[] alarmDate;
    public static Boolean tokenStatus;
    // ---------------------------------------------------------------
    // Process response data
    // ---------------------------------------------------------------
    private static boolean fits(byte[] data, int offset, int length, int trailing) {
        return length >= 0 && offset >= 0 && (long) offset + length + trailing <= data.length;
    }

    private static Boolean processQueryCardAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_QUERY_CARD_INFO.");

        Boolean bRet = true;
        int i, j, m;
        short iOffset;

        byte count = rawData[40];
        if (count < 0 || count > cardId.length || count > cardName.length || count > cardAttribute.length
                || count > cardStatus.length || count > cardIdLength.length || count > cardNameLength.length) {
            return false;
        }
        cardNumber = count;

        for (i = 0; i < cardNumber; i++) {
            iOffset = 0;
            for (j = i; j > 0; j--) {
                iOffset += (cardIdLength[j - 1] + cardNameLength[j - 1]);
                iOffset += 4;
            }
            if (!fits(rawData, 41 + iOffset, 0, 1)) {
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

        byte bLength = rawData[40];
        if (!fits(rawData, 41, bLength, 1)) {
            return false;
        }
        getSetCardId = new byte[bLength];

        for (i = 0; i < bLength; i++) {
            getSetCardId[i] = rawData[41 + i];
        }

        bTempLength = rawData[41 + bLength];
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

        if (currentSecurityMode != rawData[40]) {
            lastSecurityMode = currentSecurityMode;
        }

        currentSecurityMode = rawData[40];
        SET_SECURITY_FAIL_REASON = rawData[41];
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

        byte dpCount = rawData[iOffset];
        if (dpCount < 0 || dpCount > dpId.length || dpCount > DPNameLength.length || dpCount > DPName.length
                || dpCount > DPType.length || dpCount > DPDelaySwitch.length || dpCount > DPAlarmStatus.length) {
            return false;
        }
        DPNumber = dpCount;
        Log.i("TcpProcessAcceptedData", "DPNumber:" + DPNumber);

        iOffset++;

        for (i = 0; i < DPNumber; i++) {
            if (!fits(rawData, iOffset, 0, 2)) {
                DPNumber = (byte) i;
                return false;
            }
            dpId[i] = rawData[iOffset];
            iOffset++;

            DPNameLength[i] = rawData[iOffset];
            iOffset++;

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

        if (currentSecurityMode != rawData[iOffset]) {
            lastSecurityMode = currentSecurityMode;
        }
        currentSecurityMode = rawData[iOffset];
        Log.i("TcpProcessAcceptedData", "currentSecurityMode:" + currentSecurityMode);

        iOffset++;

        for (i = 0; i < PROFILE_NUMBER; i++) {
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
                if (tempModeId < 0 || tempModeId >= DPSettingStatus.length || tempModeId >= DPAttribute.length
                        || m >= DPSettingStatus[tempModeId].length || m >= DPAttribute[tempModeId].length) {
                    PROFILE_NUMBER = (byte) i;
                    return false;
                }
                DPSettingStatus[tempModeId][m] = rawData[iOffset];
                iOffset++;

                DPAttribute[tempModeId][m] = rawData[iOffset];
                iOffset++;

                if (DPAttribute[tempModeId][m] == 2) {
                    DPSettingStatus[tempModeId][m] = 3;
                }
            }
        }
        return bRet;
    }

    private static Boolean processChangeSceneAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_CHANGE_SCENE.");

        currentSceneID = 0;
        sceneID = 0;   //配置场景ID
        setSceneResult = 0;  //设置场景结果
        setSceneProfileID = -1;//当前设置场景的安防ID


        Boolean bRet = false;

        currentSceneID = rawData[40];
        sceneID = rawData[40];
        setSceneResult = rawData[41];   // 设置场景处理的结果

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
            if (!fits(rawData, iOffset, 0, 4) || !fits(rawData, iOffset + 4, rawData[iOffset + 3], 1)) {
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
        keepAliveTime = (short) (((rawData[40] << 8) & 0XFF00) | rawData[41] & 0XFF);
        Log.d("TcpProcessAcceptedData", "keep alive time is " + keepAliveTime);

        return bRet;
    }

    private static Boolean processQueryCameraAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_QUERY_CAM.");
        Boolean bRet = true;

        int i, m;
        int iOffset = 40;

        byte cameraCount = rawData[iOffset++];
        if (cameraCount < 0 || cameraCount > IpCameraId.length) {
            return false;
        }
        IpCameraNumber = cameraCount;
        for (i = 0; i < IpCameraNumber; i++) {
            if (!fits(rawData, iOffset, 0, 4) || !fits(rawData, iOffset + 4, rawData[iOffset + 3], 1)) {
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

        bId = rawData[iOffset++];
        cameraNamelength = rawData[iOffset++];
        if (!fits(rawData, iOffset, cameraNamelength, 1)) {
            return false;
        }
        byte[] cameraName = new byte[cameraNamelength];
        for (byte m = 0; m < cameraNamelength; m++) {

            cameraName[m] = rawData[iOffset++];

        }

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

        if (rawData[iOffset++] == 1) {
            bRet = true;
        }

        return bRet;
    }
}
