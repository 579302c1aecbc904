package com.jallevia.network;

import com.jallevia.utils.DataConversion;
import com.jallevia.utils.Log;

/**
 * Holds static fields that store device state and static parsers that decode received TCP
 * messages (acks and events) from raw byte arrays into those fields.
 */
public class TcpProcessAcceptedData {

    /****Device******
     ****** Delay time: 1:delay 2:trigger, 3:alarm*/
    public static byte delayTpye = 0;
    public static byte welcomeMusicEnable = 1;
    public static byte setWelcomeMusicResult = 1;
    public static byte antiDuressEnable = 1;
    public static byte setAntiDuressResult = 1;
    //version number, default:0
    public static short functionVersion = 0;
    public static byte[] doorHealth = new byte[5];

    /***Unit******
     ****DI list info*****/
    public static byte linkageDINum;
    public static byte[] linkageDIId;
    public static byte[] linkageDINameLength;
    public static byte[][] linkageDIName;

    /***Unit******
     ****Scene info used both by ACK_IDP_TO_MFCB_QUERY_CURRENT_SCENE and EVT_IDP_TO_MFCB_QUERY_CURRENT_SCENE*****/
    public static byte[] sceneIDs;
    public static byte[] sceneNameLength;
    public static byte[][] sceneName;
    public static byte[] sceneStatus;
    public static byte[] linkageProfileID;

    public static byte currentSceneID;
    public static byte sceneNumber;


    /***Unit******
     ****** Sip Proxy Port*****/
    public static short sipProxyPort;

    /*****Unit*****
     ********Alarm Time******
     ****** Alarm time: 1:delay 2:trigger, 3:alarm*/
    public static short currentAlarmDelayTimeValue;
    public static short currentAlarmTiggerTimeValue;
    public static int currentAlarmTimeValue;
    public static int alarmDuration;
    /*****Unit*****
     ****SGP*******/
    public static byte SGPNumberLength[];
    public static byte SGPNumber[][];
    public static byte SGPNameLength[];
    public static byte SGPName[][];
    public static byte SGPNum;

    /*****Unit*****
     ****Camera*******/
    public static byte cameraVideoPortLength;
    public static byte cameraVideoPort[];

    /*****IDP*******
    ****** Auto test info*****/
    public static byte callCommand;
    public static byte callCloser;
    public static byte callerNumberLength;
    public static byte[] callerNumber;
    public static byte calleeNumberLength;
    public static byte[] calleeNumber;
    public static byte pagingNumberLength;
    public static byte[] pagingNumber;
    public static short callIntervalTime;
    public static short callDuringTime;

    //FirmWare version
    public static String version;
    //FirmWare url
    public static String URL;
    public static byte[] firmwareVersion;
    public static byte[] firmwareURL;
    public static byte[] authenticationName;
    public static byte[] authenticationPassword;
    //name
    public static String name;
    //password
    public static String password;
    public static byte upgradeStatus;
    public static byte autoDetectOperaType;
    public static byte autoDetectOperaResult;

    public static byte ringDDOperation;

    public static String newsIP;
    public static String newsPort;
    public static String newsPage;

    public static byte accessMode;
    public static String communityNewsIP;
    public static String communityNewsPort;
    public static String communityNewsPage;
    public static String communityNewsAccount;
    public static String communityNewsPWD;

    private static boolean hasBytes(byte[] byPacket, int offset, int count) {
        return byPacket != null && offset >= 0 && count >= 0 && offset <= byPacket.length - count;
    }

    private static boolean hasField(byte[] byPacket, int offset, int trailing) {
        if (!hasBytes(byPacket, offset, 1)) {
            return false;
        }
        int length = byPacket[offset];
        return length >= 0 && hasBytes(byPacket, offset + 1, length + trailing);
    }

    private static int sceneCapacity() {
        if (sceneIDs == null || sceneNameLength == null || sceneName == null
                || sceneStatus == null || linkageProfileID == null) {
            return 0;
        }
        return Math.min(Math.min(sceneIDs.length, sceneNameLength.length),
                Math.min(sceneName.length, Math.min(sceneStatus.length, linkageProfileID.length)));
    }

    private static int linkageDICapacity() {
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
        callCommand = byPacket[packetIndex];
        callerNumberLength = byPacket[packetIndex+1];
        callerNumber = new byte[callerNumberLength];
        byte i = 0;
        for(i = 0; i < callerNumberLength; i++) {
            callerNumber[i] = byPacket[packetIndex+2+i];
        }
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
        if (!hasBytes(byPacket, packetIndex, 1) || byPacket[packetIndex] < 0) {
            return false;
        }
        SGPNum = byPacket[packetIndex];
        Log.d("TcpProcessAcceptedData", "SGP number is " + SGPNum);
        packetIndex += 1;
        byte[] SGPIndex = new byte[SGPNum];
        SGPNumberLength = new byte[SGPNum];
        SGPNumber = new byte[SGPNum][];
        SGPNameLength = new byte[SGPNum];
        SGPName = new byte[SGPNum][];
        for(byte loop = 0; loop < SGPNum; loop++) {
            if (!hasField(byPacket, packetIndex + 1, 1)) {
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
        if (linkageDINum < 0 || linkageDINum > linkageDICapacity())
        {
            linkageDINum = 0;
            return false;
        }
        for(byte loop = 0; loop < linkageDINum; loop++)
        {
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
        return (ringDDOperation == 1 ? true:false);
    }

    private static Boolean processAutoDetectCameraAck(byte[] byPacket)
    {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_AUTODETECT_CAMERA");
        short packetIndex = 40;
        if (!hasBytes(byPacket, packetIndex, 2)) {
            return false;
        }
        autoDetectOperaType = byPacket[packetIndex];
        packetIndex += 1;
        autoDetectOperaResult = byPacket[packetIndex];
        return (autoDetectOperaResult == 1 ? true:false);
    }

    private static Boolean processControlCameraAck(byte[] byPacket)
    {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_CONTROL_CAMERA");
        short packetIndex = 40;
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
        packetIndex += 3 + passwordLength;
        byte controlResult = byPacket[packetIndex];
        return (controlResult == 1 ? true:false);
    }

    private static Boolean processGetCameraVideoAck(byte[] byPacket)
    {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_GET_CAMERA_VIDEO");
        short packetIndex = 40;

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

        if (!hasBytes(byPacket, packetIndex, 3)) {
            return false;
        }
        //get alarm time type
        tempTimetype = byPacket[packetIndex];
        delayTpye = tempTimetype;
        packetIndex += 1;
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
        sipProxyPort = (short) (((byPacket[packetIndex] << 8) & 0xff00) | (byPacket[packetIndex + 1] & 0xff));
        return bRet;
    }



    private static Boolean processQueryFunctionVersionAck(byte[] byPacket) {
        Log.d("TcpProcessAcceptedData", "Get ACK_UNIT_TO_MFCB_QUERY_FUNCTION_VERSION");
        short packetIndex = 40;
        if (!hasBytes(byPacket, packetIndex, 2)) {
            return false;
        }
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
        byte ret = byPacket[packetIndex++];
        if (ret == 1) {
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
        accessMode = 0;
        communityNewsIP = "";
        communityNewsPort = "";
        communityNewsPage = "";
        communityNewsAccount = "";
        communityNewsPWD = "";
        return false;
    }
}
