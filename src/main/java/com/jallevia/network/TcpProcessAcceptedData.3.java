package com.jallevia.network;

// Static state filled from received TCP frames: cameras, door panels, cards, DPs, DIs/DOs,
// linkages, calls and settings, plus the frame header parser.
public class TcpProcessAcceptedData {
    /*
     * IP CAMERA LIST
     */
    public static byte[] IpCameraId = new byte[33];
    public static byte[] IpCameraType = new byte[33];
    public static byte[] IpCameraNameLength = new byte[33];
    public static byte[][] IpCameraName = new byte[33][];
    public static byte[] IpCameraIpLength = new byte[33];
    public static byte[][] IpCameraIp = new byte[33][];
    // controller port length
    public static byte[] IpCameraPortLength = new byte[33];
    // controller port
    public static byte[][] IpCameraPort = new byte[33][];
    public static byte[] IpCameraAuthNameLength = new byte[33];
    public static byte[][] IpCameraAuthName = new byte[33][];
    public static byte[] IpCameraAuthPWDLength = new byte[33];
    public static byte[][] IpCameraAuthPWD = new byte[33][];

    /*
     * DVR CAMERA LIST
     */
    public static byte[] DvrCameraId = new byte[33];
    public static byte[] DvrCameraNameLength = new byte[33];
    public static byte[][] DvrCameraName = new byte[33][];
    public static byte[] DvrCameraIpLength = new byte[33];
    public static byte[][] DvrCameraIp = new byte[33][];
    public static byte[] DvrCameraAuthNameLength = new byte[33];
    public static byte[][] DvrCameraAuthName = new byte[33][];
    public static byte[] DvrCameraAuthPWDLength = new byte[33];
    public static byte[][] DvrCameraAuthPWD = new byte[33][];

    /*
     * NVR CAMERA LIST
     */
    public static byte[] NvrCameraId = new byte[33];
    public static byte[] NvrCameraNameLength = new byte[33];
    public static byte[][] NvrCameraName = new byte[33][];
    public static byte[] NvrCameraIpLength = new byte[33];
    public static byte[][] NvrCameraIp = new byte[33][];
    public static byte[] NvrCameraAuthNameLength = new byte[33];
    public static byte[][] NvrCameraAuthName = new byte[33][];
    public static byte[] NvrCameraAuthPWDLength = new byte[33];
    public static byte[][] NvrCameraAuthPWD = new byte[33][];

    /*
     * IDP LIST
     */
    public static byte[] IDPId = new byte[11];
    public static byte[] IDPNameLength = new byte[11];
    public static byte[][] IDPName = new byte[11][];
    public static byte[] IDPNumberLength = new byte[11];
    public static byte[][] IDPNumber = new byte[11][];
    public static byte[] IDPRegisterStatus = new byte[11];

    /*
     * ODP LIST
     */
    public static byte[] ODPId = new byte[11];
    public static byte[] ODPNameLength = new byte[11];
    public static byte[][] ODPName = new byte[11][];
    public static byte[] ODPNumberLength = new byte[11];
    public static byte[][] ODPNumber = new byte[11][];
    // 0-IDP; 1-SMP; 2-IPP; 3-EmbIPTV; 4-Tablet
    public static byte[] ODPType = new byte[11];
    public static byte[] ODPRegisterStatus = new byte[11];

    /*
     * SMP LIST
     */
    public static byte[] SMPId = new byte[11];
    public static byte[] SMPNameLength = new byte[11];
    public static byte[][] SMPName = new byte[11][];
    public static byte[] SMPNumberLength = new byte[11];
    public static byte[][] SMPNumber = new byte[11][];

    // 20 bytes
    public static byte[] IDPType = new byte[20];
    public static byte[] SMPRegisterStatus = new byte[11];

    /*
     * IPP LIST
     */
    public static byte[] IPPId = new byte[11];
    public static byte[] IPPNameLength = new byte[11];
    public static byte[][] IPPName = new byte[11][];
    public static byte[] IPPNumberLength = new byte[11];
    public static byte[][] IPPNumber = new byte[11][];
    public static byte[] IPPRegisterStatus = new byte[11];

    /*
     * IPTV LIST
     */
    public static byte[] IPTVId = new byte[11];
    public static byte[] IPTVNameLength = new byte[11];
    public static byte[][] IPTVName = new byte[11][];
    public static byte[] IPTVNumberLength = new byte[11];
    public static byte[][] IPTVNumber = new byte[11][];
    public static byte[] IPTVRegisterStatus = new byte[11];

    /*
     * DOOR STATUS
     */
    /**
     * 0: door is opened 1: waiting for close 2: door is closed 3: power
     * failure(close, door station)
     */
    public static byte[] doorStatus = new byte[5];
    /**
     * 0: door panel is offline 1: door panel is online
     */
    public static byte[] doorHealth = new byte[5];

    /*
     * CARD LIST
     */
    public static byte[][] cardId = new byte[33][];
    public static byte[][] cardName = new byte[33][];
    public static byte[] cardAttribute = new byte[33];
    public static byte[] cardStatus = new byte[33];
    public static byte[] cardIdLength = new byte[33];
    public static byte[] cardNameLength = new byte[33];

    /*
     * DPS
     */
    public static byte[] dpId = new byte[33];
    public static byte[] DPHealthStatus = new byte[33];
    public static byte[] DPType = new byte[33];

    /**
     * The profile name.
     */
    public static byte[][] profileName = new byte[12][50];

    /**
     * The set security fail reason.
     */
    public static byte SET_SECURITY_FAIL_REASON = 0;

    /**
     * The DP alarm status.
     */
    public static byte[] DPAlarmStatus = new byte[33];

    /**
     * The DP setting status.
     */
    public static byte[][] DPSettingStatus = new byte[13][33];

    /**
     * The DP attribute.
     */
    public static byte[][] DPAttribute = new byte[13][33];

    /**
     * The DP delay switch.
     */
    public static byte[] DPDelaySwitch = new byte[33];

    /**
     * The DP name length.
     */
    public static byte[] DPNameLength = new byte[33];

    /**
     * The DP name.
     */
    public static byte[][] DPName = new byte[33][];

    /*
     * DIS
     */
    public static byte[] DIStatus = new byte[33];
    public static byte[][] DIName = new byte[33][];
    public static byte[] DINameLength = new byte[33];

    /*
     * DOS
     */
    public static byte[] DOStatus = new byte[33];
    public static byte[] DOType = new byte[33];
    public static byte[] DODelayTime = new byte[33];

    public static byte[][] DOName = new byte[33][];
    public static byte[] DONameLength = new byte[33];
    /**
     * The DI ids.
     */
    public static byte[] DIId = new byte[33];
    /**
     * The DO ids.
     */
    public static byte[] DOId = new byte[33];

    /**
     * The alarm linkage dp type.
     */
    // bit0: alarm linkage p0
    // bit1: alarm linkage p1
    // bit2: alarm linkage p2
    // bit3: alarm linkage p3
    // bit4-bit7: reserved
    public static byte[] alarmLinkageDPType = new byte[33];

    /**
     * 0: no registration 1: SMP request to register to IDP 2: registered
     */
    public static byte registerStatus = 2;

    static {
        alarmLinkageTrigStatus = new byte[33];
        alarmLinkageDPId = new byte[33];
        alarmLinkageType = new byte[33];
        alarmLinkageDOId = new byte[33];
        alarmLinkageControl = new byte[33];
        linkageDINum = 0;
        linkageDIId = new byte[33];
        linkageDINameLength = new byte[33];
        linkageDIName = new byte[33][];
        sceneIDs = new byte[12];
        sceneNameLength = new byte[12];
        sceneName = new byte[12][50];
        sceneStatus = new byte[12];
        linkageProfileID = new byte[12];

        /*
         * SPECIAL PHONE LIST
         */
        MAX_SGP_PHONE_NUMBER = 50;
        SGPNumberLength = new byte[MAX_SGP_PHONE_NUMBER];
        SGPNumber = new byte[MAX_SGP_PHONE_NUMBER][];
        SGPNameLength = new byte[MAX_SGP_PHONE_NUMBER];
        SGPName = new byte[MAX_SGP_PHONE_NUMBER][];

        /*
         * CAMERA VIDEO PORT
         */
        cameraVideoPortLength = 0;
        cameraVideoPort = new byte[1];

        /*
         * STATUS VALUES
         */
        // 0: SMP not found 1: no registration request received 2: unsuccessful
        // authentication(wrong username/password)
        registerFailReason = 0;

        IpCameraNumber = 0;
        for (int index = 0; index < 33; index++) {
            IpCameraId[index] = 0;
            IpCameraType[index] = 0;
            IpCameraPortLength[index] = 0;
            IpCameraPort[index] = new byte[1];
            IpCameraNameLength[index] = 0;
            IpCameraName[index] = new byte[1];
            IpCameraIpLength[index] = 0;
            IpCameraIp[index] = new byte[1];
            IpCameraAuthNameLength[index] = 0;
            IpCameraAuthName[index] = new byte[1];
            IpCameraAuthPWDLength[index] = 0;
            IpCameraAuthPWD[index] = new byte[1];
        }
        DvrCameraNumber = 0;
        for (int index = 0; index < 33; index++) {
            DvrCameraId[index] = 0;
            DvrCameraNameLength[index] = 0;
            DvrCameraName[index] = new byte[1];
            DvrCameraIpLength[index] = 0;
            DvrCameraIp[index] = new byte[1];
            DvrCameraAuthNameLength[index] = 0;
            DvrCameraAuthName[index] = new byte[1];
            DvrCameraAuthPWDLength[index] = 0;
            DvrCameraAuthPWD[index] = new byte[1];
        }
        NvrCameraNumber = 0;
        for (int index = 0; index < 33; index++) {
            NvrCameraId[index] = 0;
            NvrCameraNameLength[index] = 0;
            NvrCameraName[index] = new byte[1];
            NvrCameraIpLength[index] = 0;
            NvrCameraIp[index] = new byte[1];
            NvrCameraAuthNameLength[index] = 0;
            NvrCameraAuthName[index] = new byte[1];
            NvrCameraAuthPWDLength[index] = 0;
            NvrCameraAuthPWD[index] = new byte[1];
        }

        IDPNum = 0;
        for (byte panel = 0; panel < 10; panel++) {
            IDPId[panel] = 0;
            IDPNameLength[panel] = 0;
            IDPName[panel] = new byte[1];
            IDPNumberLength[panel] = 0;
            IDPNumber[panel] = new byte[1];
            IDPRegisterStatus[panel] = 2;
        }
        ODPNum = 0;
        for (byte panel = 0; panel < 10; panel++) {
            ODPId[panel] = 0;
            ODPNameLength[panel] = 0;
            ODPName[panel] = new byte[1];
            ODPNumberLength[panel] = 0;
            ODPNumber[panel] = new byte[1];
            ODPType[panel] = 0;
            ODPRegisterStatus[panel] = 2;
        }
        SMPNum = 0;
        for (byte panel = 0; panel < 10; panel++) {
            SMPId[panel] = 0;
            SMPNameLength[panel] = 0;
            SMPName[panel] = new byte[1];
            SMPNumberLength[panel] = 0;
            SMPNumber[panel] = new byte[1];
            SMPRegisterStatus[panel] = 2;
        }
        IPPNum = 0;
        for (byte panel = 0; panel < 10; panel++) {
            IPPId[panel] = 0;
            IPPNameLength[panel] = 0;
            IPPName[panel] = new byte[1];
            IPPNumberLength[panel] = 0;
            IPPNumber[panel] = new byte[1];
            IPPRegisterStatus[panel] = 2;
        }
        IPTVNum = 0;
        for (byte panel = 0; panel < 10; panel++) {
            IPTVId[panel] = 0;
            IPTVNameLength[panel] = 0;
            IPTVName[panel] = new byte[1];
            IPTVNumberLength[panel] = 0;
            IPTVNumber[panel] = new byte[1];
            IPTVRegisterStatus[panel] = 2;
        }
        for (byte panel = 0; panel < 20; panel++) {
            IDPType[panel] = 0;
        }

        doorId = 1;
        for (int door = 0; door < 4; door++) {
            doorStatus[door] = 2;
            doorHealth[door] = 1;
        }

        /*
         * DP LIST
         */
        DPNumber = 0;
        // current security profile ID
        currentSecurityMode = 0;
        for (int dp = 0; dp < 32; dp++) {
            DPName[dp] = new byte[1];
            DPNameLength[dp] = 0;
            dpId[dp] = 0;
            getSetDPId = 0;
            damagedDPNumber = 0;
            DPAlarmStatus[dp] = 1;
            DPHealthStatus[dp] = 1;
            DPType[dp] = 1;
        }
        for (int profile = 0; profile < 12; profile++) {
            for (int dp = 0; dp < 32; dp++) {
                DPSettingStatus[profile][dp] = 1;
                DPAttribute[profile][dp] = 1;
            }
            DPDelaySwitch[profile] = 1;
        }

        /*
         * ALARM HISTORY
         */
        // current data (HExBIN)
        alarmDate = new byte[1];
        // NUL terminated string (<Index><date><time><location>)
        alarmData = new byte[1];
        // ID of current mode. E.g Home/Away
        updatedModeId = 0;

        DINumber = 0;
        DONumber = 0;
        for (byte io = 0; io < 32; io++) {
            DIId[io] = 0;
            DINameLength[io] = 0;
            DIName[io] = new byte[1];
            DIStatus[io] = 2;
        }
        for (byte io = 0; io < 32; io++) {
            DOId[io] = 0;
            DONameLength[io] = 0;
            DOName[io] = new byte[1];
            DOStatus[io] = 2;
            DOType[io] = 1;
            DODelayTime[io] = 0;
        }

        // Linkage
        alarmLinkageNumber = 0;
        for (byte linkage = 0; linkage < 33; linkage++) {
            alarmLinkageDPId[linkage] = 0;
            alarmLinkageType[linkage] = 0;
            alarmLinkageDOId[linkage] = 0;
            alarmLinkageDPType[linkage] = 0;
            alarmLinkageTrigStatus[linkage] = 0;
            alarmLinkageControl[linkage] = 0;
            linkageDIId[linkage] = 0;
            linkageDINameLength[linkage] = 0;
        }

        /*
         * CARD
         */
        cardNumber = 0;
        for (int card = 0; card < 32; card++) {
            cardId[card] = new byte[1];
            cardName[card] = new byte[1];
            cardIdLength[card] = 0;
            cardNameLength[card] = 0;
            cardAttribute[card] = 0;
            cardStatus[card] = 2;
        }
        // 0: ok 1: card number was used 2: card list is full
        addCardStatus = 2;
        newCardIdLength = 0;
        newCardId = new byte[1];
        newCardNameLength = 0;
        newCardName = new byte[1];
        getSetCardId = new byte[1];
        // 0: User 1: Master
        newCardAttribute = 0;
        newCardStatus = 2;

        /*
         * CALL
         */
        callCommand = 0;
        callCloser = 0;
        callerNumberLength = 0;
        callerNumber = new byte[1];
        calleeNumberLength = 0;
        calleeNumber = new byte[1];
        pagingNumberLength = 0;
        pagingNumber = new byte[1];
        callIntervalTime = 0;
        callDuringTime = 0;
        tokenStatus = false;

        synTimeLength = 0;
        // change security password fail subCode
        changeSecurityPasswordFailCode = 0;
        synchronizedTime = new byte[1];
        // 0: safe mode 1: hard reset
        resetType = 0;
        zWaveName = new byte[1];
        zWavePassword = new byte[1];
        zWaveHttpPort = 80;
        firmwareVersion = new byte[1];
        firmwareURL = new byte[1];
        authenticationName = new byte[1];
        authenticationPassword = new byte[1];
        upgradeStatus = 0;

        SGPNum = 0;
        for (int phone = 0; phone < MAX_SGP_PHONE_NUMBER; phone++) {
            SGPNumberLength[phone] = 0;
            SGPNumber[phone] = new byte[1];
            SGPNameLength[phone] = 0;
            SGPName[phone] = new byte[1];
        }

        communitycallclose = false;
        communit_message_mix_number = 0;
        // relay type
        doControlType = 0;
        isUrgentAlarm = false;
        autoDetectOperaType = 0;
        autoDetectOperaResult = 0;
        ringDDOperation = 0;
        // noticeboard news source
        newsIP = "";
        newsPort = "";
        newsPage = "";
        accessMode = 0;
        communityNewsIP = "";
        communityNewsPort = "";
        communityNewsPage = "";
        communityNewsAccount = "";
        communityNewsPWD = "";
        queryPhoneNumberTypeRet = 0x00;
        phoneNumberType = 0x02;
        bodDoorStatus = 0x00;
    }

    // Reads protocol version (bytes 0-1), message type (bytes 34-35) and message length
    // (bytes 36-39), all big-endian.
    private static void getFrameHeader(byte[] acceptData) {
        protocolVersion = (short) (acceptData[0] << 8 & 0xff00 | acceptData[1] & 0xff);
        messageType = (short) (acceptData[34] << 8 & 0xff00 | acceptData[35] & 0xff);
        messageLength = acceptData[36] << 24 & 0xff000000 | acceptData[37] << 16 & 0xff0000
                | acceptData[38] << 8 & 0xff00 | acceptData[39] & 0xff;
    }

}
