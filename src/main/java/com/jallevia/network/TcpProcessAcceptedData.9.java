package com.jallevia.network;
import com.jallevia.utils.Log;

public class TcpProcessAcceptedData {
    //	set IDP alarm time
    public static byte delayTpye = 0;

    //	query current security profile
    public static byte lastSecurityMode;

    //	synchronize unit
    public static byte[] IDPId = new byte[11];
    public static byte[] IDPNameLength = new byte[11];
    public static byte[][] IDPName = new byte[11][];
    public static byte[] IDPNumberLength = new byte[11];
    public static byte[][] IDPNumber = new byte[11][];
    public static byte[] IDPRegisterStatus = new byte[11];
    public static byte[] ODPId = new byte[11];
    public static byte[] ODPNameLength = new byte[11];
    public static byte[][] ODPName = new byte[11][];
    public static byte[] ODPNumberLength = new byte[11];
    public static byte[][] ODPNumber = new byte[11][];
    public static byte[] ODPType = new byte[11];
    public static byte[] ODPRegisterStatus = new byte[11];
    public static byte[] SMPId = new byte[11];
    public static byte[] SMPNameLength = new byte[11];
    public static byte[][] SMPName = new byte[11][];
    public static byte[] SMPNumberLength = new byte[11];
    public static byte[][] SMPNumber = new byte[11][];
    public static byte[] IDPType = new byte[20];
    public static byte[] SMPRegisterStatus = new byte[11];
    public static byte[] IPPId = new byte[11];
    public static byte[] IPPNameLength = new byte[11];
    public static byte[][] IPPName = new byte[11][];
    public static byte[] IPPNumberLength = new byte[11];
    public static byte[][] IPPNumber = new byte[11][];
    public static byte[] IPPType = new byte[11];
    public static byte[] IPPRegisterStatus = new byte[11];
    public static byte[] IPTVId = new byte[11];
    public static byte[] IPTVNameLength = new byte[11];
    public static byte[][] IPTVName = new byte[11][];
    public static byte[] IPTVNumberLength = new byte[11];
    public static byte[][] IPTVNumber = new byte[11][];
    public static byte[] IPTVType = new byte[11];
    public static byte[] IPTVRegisterStatus = new byte[11];
    public static byte IDPNum;
    public static byte ODPNum;
    public static byte SMPNum;
    public static byte IPPNum;
    public static byte IPTVNum;

    //	query current security profile
    public static byte PROFILE_NUMBER = 6;
    public static byte[] profileID = new byte[12];
    public static byte[] profileNameLength = new byte[12];
    public static byte[][] profileName;
    public static byte currentSecurityMode;

    //	query DO information
    public static byte[] DOStatus;
    public static byte[] DOType;
    public static byte[] DODelayTime;
    public static byte[][] DOName;
    public static byte[] DONameLength;
    public static byte[] DOId;
    public static byte DONumber;


    //   query alarm linkage information
    public static byte[] alarmLinkageDPId;
    public static byte[] alarmLinkageType;
    public static byte[] alarmLinkageDOId;
    public static byte[] alarmLinkageControl;
    public static byte alarmLinkageNumber;

    //  change security password fail code
    public static byte changeSecurityPasswordFailCode;

    public static byte[] zWaveName, zWavePassword;
    public static int zWaveHttpPort;

    //	DO control type
    public static byte doControlType;


    private static Boolean processSetAlarmTimeAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_SET_ALARM_TIME.");
        Boolean bRet = false;

        byte tempTimetype = rawData[40];
        delayTpye = tempTimetype;
        short tempTimeValue = (short) ((short) (rawData[41] << 8 & 0xff00) |
                (short) (rawData[42] & 0x00ff));
        Log.d("TcpProcessAcceptedData", "Alarm time type is " + (int) tempTimetype + "=========  time value is " + (int) tempTimeValue);

        byte tempResult = rawData[43];
        if (tempResult == (byte) 0x01) {
            bRet = true;
        } else {
            bRet = false;
        }

        return bRet;
    }

    private static Boolean processQueryCurrentSecurityProfileAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_QUERY_CURRENT_SECURITY_PROFILE.");
        Boolean bRet = false;
        int i, j;
        int iOffset;

        bRet = true;

        PROFILE_NUMBER = rawData[40];
        iOffset = 40;
        iOffset++;

        if (currentSecurityMode != rawData[iOffset]) {
            lastSecurityMode = currentSecurityMode;
        }
        currentSecurityMode = rawData[iOffset];
        iOffset++;

        for (i = 0; i < (int) PROFILE_NUMBER; i++) {
            profileID[i] = rawData[iOffset];
            iOffset++;

            profileNameLength[i] = rawData[iOffset];
            iOffset++;

            profileName[i] = new byte[profileNameLength[i]];
            for (j = 0; j < profileNameLength[i]; j++) {
                profileName[i][j] = rawData[iOffset];
                iOffset++;
            }
        }

        return bRet;
    }

    private static Boolean processSetDOControlAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_DO_CONTROL.");
        Boolean bRet = false;

        byte tempId = rawData[40];
        byte m;
        for (m = 0; m < 32; m++) {
            if (tempId == DOId[m]) {
                break;
            }
        }

        doControlType = rawData[41];

        if (doControlType == (byte) 0x02) {
            byte tempDoType = rawData[42];
            byte setDOResult = rawData[43];
            if (setDOResult == (byte) 0x01) {
                bRet = true;
                DOType[m] = tempDoType;
            } else {
                bRet = false;
            }
        } else if (doControlType == (byte) 0x01) {
            byte n;
            byte tempNamelength = rawData[42];
            byte setDOResult;
            byte[] tempName = new byte[tempNamelength];
            for (n = 0; n < tempNamelength; n++) {
                tempName[n] = rawData[n + 43];
            }
            setDOResult = rawData[(int) (tempNamelength + 43)];
            if (setDOResult == (byte) 0x01) {
                bRet = true;
                DOName[m] = tempName;
                DONameLength[m] = tempNamelength;
            } else {
                bRet = false;
            }
        } else if (doControlType == (byte) 0x03) {
            byte tempDoDelaytime = rawData[42];
            byte setDOResult = rawData[43];
            if (setDOResult == (byte) 0x01) {
                bRet = true;
                DODelayTime[m] = tempDoDelaytime;
            } else {
                bRet = false;
            }
        }
        return bRet;
    }

    private static Boolean processSynchronizeDeviceAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_SYNCHRONIZE_UNIT.");
        Boolean bRet = true;
        byte i, n;
        byte m;
        byte deviceTypeNumber;
        byte deviceType;
        byte icount;
        int iOffset;

        iOffset = 40;

        deviceTypeNumber = rawData[iOffset];
        iOffset++;

        for (n = 0; n < deviceTypeNumber; n++) {
            deviceType = rawData[iOffset];
            iOffset++;
            if (deviceType == (byte) 0x01) {
                IDPNum = rawData[iOffset];
                iOffset++;

                for (i = 0; i < (int) IDPNum; i++) {
                    IDPId[i] = rawData[iOffset];
                    iOffset++;

                    IDPNameLength[i] = rawData[iOffset];
                    iOffset++;
                    IDPName[i] = new byte[IDPNameLength[i]];
                    for (m = 0; m < IDPNameLength[i]; m++) {
                        IDPName[i][m] = rawData[iOffset];
                        iOffset++;
                    }

                    IDPNumberLength[i] = rawData[iOffset];
                    iOffset++;
                    IDPNumber[i] = new byte[IDPNumberLength[i]];
                    for (m = 0; m < IDPNumberLength[i]; m++) {
                        IDPNumber[i][m] = rawData[iOffset];
                        iOffset++;
                    }

                    IDPType[i] = rawData[iOffset];
                    iOffset++;

                    IDPRegisterStatus[i] = rawData[iOffset];
                    iOffset++;

                    icount = rawData[iOffset];
                    iOffset++;
                    byte[] deviceip = new byte[icount];
                    for (m = 0; m < icount; m++) {
                        deviceip[m] = rawData[iOffset];
                        iOffset++;
                    }
                }

                bRet = true;
                Log.d("TcpProcessAcceptedData", "Get IDP_DEVICE success! ");

            } else if (deviceType == (byte) 0x02) {
                ODPNum = rawData[iOffset];
                iOffset++;

                for (i = 0; i < (int) ODPNum; i++) {
                    ODPId[i] = rawData[iOffset];
                    iOffset++;

                    ODPNameLength[i] = rawData[iOffset];
                    iOffset++;
                    ODPName[i] = new byte[ODPNameLength[i]];
                    for (m = 0; m < ODPNameLength[i]; m++) {
                        ODPName[i][m] = rawData[iOffset];
                        iOffset++;
                    }

                    ODPNumberLength[i] = rawData[iOffset];
                    iOffset++;
                    ODPNumber[i] = new byte[ODPNumberLength[i]];
                    for (m = 0; m < ODPNumberLength[i]; m++) {
                        ODPNumber[i][m] = rawData[iOffset];
                        iOffset++;
                    }

                    ODPType[i] = rawData[iOffset];
                    iOffset++;

                    ODPRegisterStatus[i] = rawData[iOffset];
                    iOffset++;

                    icount = rawData[iOffset];
                    iOffset++;
                    byte[] deviceip = new byte[icount];
                    for (m = 0; m < icount; m++) {
                        deviceip[m] = rawData[iOffset];
                        iOffset++;
                    }
                }

                bRet = true;
                Log.d("TcpProcessAcceptedData", "Get ODP_DEVICE success! ");
            } else if (deviceType == (byte) 0x03) {
                SMPNum = rawData[iOffset];
                iOffset++;

                for (i = 0; i < (int) SMPNum; i++) {
                    SMPId[i] = rawData[iOffset];
                    iOffset++;

                    SMPNameLength[i] = rawData[iOffset];
                    iOffset++;
                    SMPName[i] = new byte[SMPNameLength[i]];
                    for (m = 0; m < SMPNameLength[i]; m++) {
                        SMPName[i][m] = rawData[iOffset];
                        iOffset++;
                    }

                    SMPNumberLength[i] = rawData[iOffset];
                    iOffset++;
                    SMPNumber[i] = new byte[SMPNumberLength[i]];
                    for (m = 0; m < SMPNumberLength[i]; m++) {
                        SMPNumber[i][m] = rawData[iOffset];
                        iOffset++;
                    }

                    m = IDPNum;
                    IDPType[m + i] = rawData[iOffset];
                    iOffset++;

                    SMPRegisterStatus[i] = rawData[iOffset];
                    iOffset++;

                    icount = rawData[iOffset];
                    iOffset++;
                    byte[] deviceip = new byte[icount];
                    for (m = 0; m < icount; m++) {
                        deviceip[m] = rawData[iOffset];
                        iOffset++;
                    }
                }
                bRet = true;
                Log.d("TcpProcessAcceptedData", "Get SMP_DEVICE success! ");

            } else if (deviceType == (byte) 0x04) {
                IPPNum = rawData[iOffset];
                iOffset++;
                for (i = 0; i < (int) IPPNum; i++) {
                    IPPId[i] = rawData[iOffset];
                    iOffset++;

                    IPPNameLength[i] = rawData[iOffset];
                    iOffset++;
                    IPPName[i] = new byte[IPPNameLength[i]];
                    for (m = 0; m < IPPNameLength[i]; m++) {
                        IPPName[i][m] = rawData[iOffset];
                        iOffset++;
                    }

                    IPPNumberLength[i] = rawData[iOffset];
                    iOffset++;
                    IPPNumber[i] = new byte[IPPNumberLength[i]];
                    for (m = 0; m < IPPNumberLength[i]; m++) {
                        IPPNumber[i][m] = rawData[iOffset];
                        iOffset++;
                    }

                    IPPType[i] = rawData[iOffset];
                    iOffset++;

                    IPPRegisterStatus[i] = rawData[iOffset];
                    iOffset++;

                    icount = rawData[iOffset];
                    iOffset++;
                    byte[] deviceip = new byte[icount];
                    for (m = 0; m < icount; m++) {
                        deviceip[m] = rawData[iOffset];
                        iOffset++;
                    }
                }
                bRet = true;
                Log.d("TcpProcessAcceptedData", "Get IPP_DEVICE success! ");

            } else if (deviceType == (byte) 0x05) {
                IPTVNum = rawData[iOffset];
                iOffset++;
                for (i = 0; i < (int) IPTVNum; i++) {
                    IPTVId[i] = rawData[iOffset];
                    iOffset++;

                    IPTVNameLength[i] = rawData[iOffset];
                    iOffset++;
                    IPTVName[i] = new byte[IPTVNameLength[i]];
                    for (m = 0; m < IPTVNameLength[i]; m++) {
                        IPTVName[i][m] = rawData[iOffset];
                        iOffset++;
                    }

                    IPTVNumberLength[i] = rawData[iOffset];
                    iOffset++;
                    IPTVNumber[i] = new byte[IPTVNumberLength[i]];
                    for (m = 0; m < IPTVNumberLength[i]; m++) {
                        IPTVNumber[i][m] = rawData[iOffset];
                        iOffset++;
                    }

                    IPTVType[i] = rawData[iOffset];
                    iOffset++;

                    IPTVRegisterStatus[i] = rawData[iOffset];
                    iOffset++;

                    icount = rawData[iOffset];
                    iOffset++;
                    byte[] deviceip = new byte[icount];
                    for (m = 0; m < icount; m++) {
                        deviceip[m] = rawData[iOffset];
                        iOffset++;
                    }

                }

                bRet = true;
                Log.d("TcpProcessAcceptedData", "Get IPTV_DEVICE success! ");
            } else {
                // unknown device type: stop parsing
                return bRet;
            }
        }

        return bRet;
    }

    private static Boolean processQueryDOInformationAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_QUERY_DO.");
        Boolean bRet = false;
        int i, j;
        int iOffset;
        byte m;

        byte tempDONumber = rawData[40];
        if (tempDONumber <= 32) {
            bRet = true;
            DONumber = tempDONumber;
        } else {
            bRet = false;
            return bRet;
        }

        for (i = 0; i < (int) DONumber; i++) {
            iOffset = 0;
            for (j = i; j > 0; j--) {
                iOffset += (5 + DONameLength[j - 1]);
            }
            DOId[i] = rawData[iOffset + 41];
            DONameLength[i] = rawData[iOffset + 42];
            DOName[i] = new byte[DONameLength[i]];
            for (m = 0; m < DONameLength[i]; m++) {
                DOName[i][m] = rawData[iOffset + 43 + m];
            }
            DOType[i] = rawData[iOffset + 43 + DONameLength[i]];
            DODelayTime[i] = rawData[iOffset + 44 + DONameLength[i]];
            DOStatus[i] = rawData[iOffset + 45 + DONameLength[i]];
        }

        return bRet;
    }

    private static Boolean processChangeSecurityPasswordAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_CHANGE_SECURITY_PASSWORD.");
        Boolean bRet = false;
        byte tempResult;

        tempResult = rawData[40];
        if (tempResult == (byte) 0x01) {
            bRet = true;
        } else {
            bRet = false;
            changeSecurityPasswordFailCode = rawData[41];
        }

        return bRet;
    }

    private static Boolean processCheckSecurityPasswordAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_CHECK_SECURITY_PASSWORD.");
        Boolean bRet = false;
        byte checkResult;

        checkResult = rawData[40];
        if (checkResult == (byte) 0x01) {
            bRet = true;
        } else {
            bRet = false;
        }

        return bRet;
    }

    private static Boolean processQueryAlarmLinkageAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_QUERY_ALARM_LINKAGE_INFO.");
        Boolean bRet = false;
        byte m;

        bRet = true;
        alarmLinkageNumber = rawData[40];

        for (m = 0; m < alarmLinkageNumber; m++) {
            alarmLinkageDPId[m] = rawData[m * 4 + 41];
            alarmLinkageType[m] = rawData[m * 4 + 42];
            alarmLinkageDOId[m] = rawData[m * 4 + 43];
            alarmLinkageControl[m] = rawData[m * 4 + 44];
        }

        return bRet;
    }

    private static Boolean processEditAlarmLinkageAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_EDIT_ALARM_LINKAGE_INFO.");
        Boolean bRet = false;
        int i;
        byte m;
        byte bEditType;

        bEditType = rawData[40];
        if (bEditType == (byte) 0x01) {//  add alarm linkage

            if (rawData[45] == (byte) 0x01) {
                bRet = true;
                if (alarmLinkageNumber < 49) {
                    alarmLinkageNumber++;
                    alarmLinkageDPId[alarmLinkageNumber - 1] = rawData[41];
                    alarmLinkageType[alarmLinkageNumber - 1] = rawData[42];
                    alarmLinkageDOId[alarmLinkageNumber - 1] = rawData[43];
                    alarmLinkageControl[alarmLinkageNumber - 1] = rawData[44];
                }
            } else {
                bRet = false;
            }
        } else if (bEditType == (byte) 0x02) {//  delete alarm linkage

            if (rawData[44] == (byte) 0x01) {
                bRet = true;
                if (alarmLinkageNumber > 0) {
                    for (m = 0; m < alarmLinkageNumber; m++) {
                        if ((rawData[41] == alarmLinkageDPId[m]) && (rawData[42] == alarmLinkageDOId[m])) {
                            break;
                        }
                    }
                    for (i = m; i < (int) alarmLinkageNumber; i++) {
                        alarmLinkageDPId[i] = alarmLinkageDPId[i + 1];
                        alarmLinkageType[i] = alarmLinkageType[i + 1];
                        alarmLinkageDOId[i] = alarmLinkageDOId[i + 1];
                        alarmLinkageControl[i] = alarmLinkageControl[i + 1];
                    }
                    alarmLinkageNumber--;
                }
            } else {
                bRet = false;
            }
        } else {
            bRet = false;
        }

        return bRet;
    }

    private static Boolean processClearAlarmSoundAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_CLEAR_ALARM_SOUND.");
        Boolean bRet = false;
        byte clearResult;

        clearResult = rawData[40];
        if (clearResult == (byte) 0x01) {
            bRet = true;
        } else {
            bRet = false;
        }

        return bRet;
    }

    private static Boolean processGetZWaveAuthenticationInfoAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_GET_ZWAVE_AUTHENTICATION_INFO.");
        Boolean bRet = true;
        byte i;

        int nameLength = rawData[40];
        int passwordLength = rawData[41 + nameLength];
        zWaveName = new byte[nameLength];
        zWavePassword = new byte[passwordLength];

        for (i = 0; i < nameLength; i++) {
            zWaveName[i] = rawData[(int) (i + 41)];
        }
        for (i = 0; i < passwordLength; i++) {
            zWavePassword[i] = rawData[(int) (42 + nameLength + i)];
        }
        zWaveHttpPort = ((rawData[(int) (42 + nameLength + passwordLength)] << 8) & 0xff00) |
                ((rawData[(int) (43 + nameLength + passwordLength)]) & 0xff);

        return bRet;
    }

}
