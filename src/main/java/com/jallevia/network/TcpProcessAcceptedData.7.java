package com.jallevia.network;

import com.jallevia.utils.Log;

public class TcpProcessAcceptedData {
    
    public static byte totalCommunityMessageNum = 0;
    public static byte totalRepairOrderMessageNum = -1;
    public static byte totalPublicEquipmentNum = 0;
    public static byte totalPublicAppointmentMessageNum = 0;
    
    // For ACK_IDP_TO_MFCB_QUERY_COMMUNITY_MESSAGE, community message relative information.
    public static byte community_EGW_IDP_Result;
    public static byte[] communityMessageIndex;
    public static byte[] communityMessageType;
    public static byte[] communityMessageStatus;
    public static byte[] communityMessageSender;
    public static short[] communityMessageYear;
    public static byte[] communityMessageMonth;
    public static byte[] communityMessageDay;
    public static byte[] communityMessageHour;
    public static byte[] communityMessageMinute;
    public static byte[] communityMessageTitleLength;
    public static byte[][] communityMessageTitle;
    
    // For ACK_IDP_TO_MFCB_DEVICE_MAINTENANCE_HISTORY, Repair order history relative information.
    public static byte check_Repair_History_MSG_EGW_IDP_Result;
    public static byte[] repairOrderMessageIndex;
    public static byte[] repairOrderMessageType;
    public static byte[] repairOrderMessageStatus;
    public static short[] repairOrderMessageYear;
    public static byte[] repairOrderMessageMonth;
    public static byte[] repairOrderMessageDay;
    public static byte[] repairOrderMessageHour;
    public static byte[] repairOrderMessageMinute;
    
    // For ACK_IDP_TO_MFCB_FACILITIES_LIST, Public equipment relative information.
    public static byte check_Public_Appointment_query_MSG_EGW_IDP_Result;
    public static byte[] publicEquipmentIndex;
    public static byte[] publicEquipmentNameLength;
    public static byte[][] publicEquipmentName;
    public static byte[] publicEquipmentType;
    public static short[][] publicEquipmentYear;
    public static byte[][] publicEquipmentMonth;
    public static byte[][] publicEquipmentDay;
    public static byte[][] publicEquipmentWeekDay;
    // Number of time slots in each of the seven days.
    public static byte[][] publicEquipmentTimeTotalNumber;
    // Index of each time slot.
    public static byte[][][] publicEquipmentTimeIndex;
    // Start and end time of each time slot.
    public static byte[][][] publicEquipmentStartHour;
    public static byte[][][] publicEquipmentEndHour;
    public static byte[][][] publicEquipmentStartMinute;
    public static byte[][][] publicEquipmentEndMinute;

    
    // For ACK_IDP_TO_MFCB_FACILITIES_APPOINTMENT_HISTORY, Public apartment appointment relative information.
    public static byte check_Public_Appointment_History_MSG_EGW_IDP_Result;
    public static byte[] publicAppointmentMessageIndex;
    public static byte[] publicAppointmentMessageNameLength;
    public static byte[][] publicAppointmentMessageName;
    public static short[] publicAppointmentMessageYear;
    public static byte[] publicAppointmentMessageMonth;
    public static byte[] publicAppointmentMessageDay;
    public static byte[] publicAppointmentMessageWeekday;
    public static byte[] publicAppointmentMessageStartHour;
    public static byte[] publicAppointmentMessagetStartMinute;
    public static byte[] publicAppointmentMessageEndHour;
    public static byte[] publicAppointmentMessageEndMinute;
    public static byte[] publicAppointmentMessageStatus;
    public static byte[] publicAppointmentMessageFailReason;

    
    // For ACK_IDP_TO_MFCB_FACILITIES_APPOINTMENT_LATEST, Public apartment latest appointment relative information.
    public static byte check_Public_Appointment_Request_Latest_MSG_EGW_IDP_Result;
    public static byte publicAppointmentLatestMessageNameLength;
    public static byte[] publicAppointmentLatestMessageName;
    public static short publicAppointmentLatestMessageYear;
    public static byte publicAppointmentLatestMessageMonth;
    public static byte publicAppointmentLatestMessageDay;
    public static byte publicAppointmentLatestMessageWeekday;
    public static byte publicAppointmentLatestMessageStartHour;
    public static byte publicAppointmentLatestMessagetStartMinute;
    public static byte publicAppointmentLatestMessageEndHour;
    public static byte publicAppointmentLatestMessageEndMinute;
    public static byte publicAppointmentLatestMessageStatus;
    public static byte publicAppointmentLatestMessageFailReason;
    
    // For Register
    public static byte registerStatus;
    // For Register fail reason
    public static byte registerFailReason;
    public static byte broadcastNumLength;
    public static byte[] broadcastNum;
    public static byte egwIpLength;
    public static byte[] egwIp;
    
    // For openDoor and queryDoor
    public static byte[] doorStatus = new byte[5];
    
 
    private static Boolean processQueryCommunityMsgAck(byte[] rawData){
        Log.d("TcpProcessAcceptedData" ,"Get ACK_IDP_TO_MFCB_QUERY_COMMUNITY_MESSAGE.");
        Boolean bRet = false;
        if (!inRange(rawData, 40, 1)) {
            return false;
        }
        community_EGW_IDP_Result = rawData[40];
        // Process the community message data.
        if (community_EGW_IDP_Result == 0x01) {
            if (!inRange(rawData, 41, 1) || rawData[41] < 0) {
                return false;
            }
            // Total community Message Number.
            totalCommunityMessageNum = rawData[41];
            communityMessageIndex = new byte[totalCommunityMessageNum];
            communityMessageType = new byte[totalCommunityMessageNum];
            communityMessageStatus = new byte[totalCommunityMessageNum];
            communityMessageSender = new byte[totalCommunityMessageNum];
            communityMessageYear = new short[totalCommunityMessageNum];
            communityMessageMonth = new byte[totalCommunityMessageNum];
            communityMessageDay = new byte[totalCommunityMessageNum];
            communityMessageHour = new byte[totalCommunityMessageNum];
            communityMessageMinute = new byte[totalCommunityMessageNum];
            communityMessageTitleLength = new byte[totalCommunityMessageNum];
            communityMessageTitle = new byte[totalCommunityMessageNum][];
            short iOffset = 0;
            for (int i = 0; i < totalCommunityMessageNum; i++) {
                if (!inRange(rawData, 42 + iOffset, 11)) {
                    return false;
                }
                communityMessageIndex[i] = rawData[42 + iOffset + 0];
                communityMessageType[i] = rawData[42 + iOffset + 1];
                communityMessageStatus[i] = rawData[42 + iOffset + 2];
                communityMessageSender[i] = rawData[42 + iOffset + 3];
                communityMessageYear[i] = (short) ((rawData[42 + iOffset + 4] << 8) & 0xff00 | (rawData[42 + iOffset + 5]) & 0x00ff);
                communityMessageMonth[i] = rawData[42 + iOffset + 6];
                communityMessageDay[i] = rawData[42 + iOffset + 7];
                communityMessageHour[i] = rawData[42 + iOffset + 8];
                communityMessageMinute[i] = rawData[42 + iOffset + 9];
                communityMessageTitleLength[i] = rawData[42 + iOffset + 10];
                if (!inRange(rawData, 42 + iOffset + 11, communityMessageTitleLength[i])) {
                    return false;
                }
                communityMessageTitle[i] = new byte[communityMessageTitleLength[i]];
                for (byte m = 0; m < communityMessageTitleLength[i]; m++) {
                    communityMessageTitle[i][m] = rawData[42 + iOffset + 11 + m];
                }
                iOffset = (short) (iOffset + 11 + communityMessageTitleLength[i]);
            }

            bRet = true;
        } else {
            Log.d("TcpProcessAcceptedData", "e-GW report fail on request community message information .");
        }

        return bRet;
    }
    
    private static Boolean processQueryRepairOrderMsgAck(byte[] rawData) {
        System.out.println("Get ACK_IDP_TO_MFCB_DEVICE_MAINTENANCE_HISTORY.");
        Boolean bRet = false;
        if (!inRange(rawData, 40, 1)) {
            return false;
        }
        check_Repair_History_MSG_EGW_IDP_Result = rawData[40];
        if (check_Repair_History_MSG_EGW_IDP_Result == 0x01) {
            if (!inRange(rawData, 41, 1)) {
                return false;
            }
            bRet = true;
            // Total repair order message number.
            totalRepairOrderMessageNum = rawData[41];
            if (totalRepairOrderMessageNum > 0) {
                repairOrderMessageIndex = new byte[totalRepairOrderMessageNum];
                repairOrderMessageType = new byte[totalRepairOrderMessageNum];
                repairOrderMessageStatus = new byte[totalRepairOrderMessageNum];
                repairOrderMessageYear = new short[totalRepairOrderMessageNum];
                repairOrderMessageMonth = new byte[totalRepairOrderMessageNum];
                repairOrderMessageDay = new byte[totalRepairOrderMessageNum];
                repairOrderMessageHour = new byte[totalRepairOrderMessageNum];
                repairOrderMessageMinute = new byte[totalRepairOrderMessageNum];

                short iOffset = 0;
                for (int i = 0; i < totalRepairOrderMessageNum; i++) {
                    if (!inRange(rawData, 42 + iOffset, 9)) {
                        return false;
                    }
                    repairOrderMessageIndex[i] = rawData[42 + iOffset + 0];
                    repairOrderMessageType[i] = rawData[42 + iOffset + 1];
                    repairOrderMessageStatus[i] = rawData[42 + iOffset + 2];
                    repairOrderMessageYear[i] = (short) ((rawData[42 + iOffset + 3] << 8) & 0xff00
                            | (rawData[42 + iOffset + 4]) & 0x00ff);
                    repairOrderMessageMonth[i] = rawData[42 + iOffset + 5];
                    repairOrderMessageDay[i] = rawData[42 + iOffset + 6];
                    repairOrderMessageHour[i] = rawData[42 + iOffset + 7];
                    repairOrderMessageMinute[i] = rawData[42 + iOffset + 8];
                    iOffset = (short) (iOffset + 9);
                }
            }
        } else {
            System.out.println("e-GW report fail on request repair order message information .");
        }
        return bRet;
    }
    
    private static Boolean processQueryAppointmentMsgAck(byte[] rawData) {
        System.out.println("Get ACK_IDP_TO_MFCB_FACILITIES_APPOINTMENT_HISTORY.");
        Boolean bRet = false;
        if (!inRange(rawData, 40, 1)) {
            return false;
        }
        check_Public_Appointment_History_MSG_EGW_IDP_Result = rawData[40];
        if (check_Public_Appointment_History_MSG_EGW_IDP_Result == 0x01) {
            if (!inRange(rawData, 41, 1) || rawData[41] < 0) {
                return false;
            }
            // Total appointment message number.
            totalPublicAppointmentMessageNum = rawData[41];
            publicAppointmentMessageIndex = new byte[totalPublicAppointmentMessageNum];
            publicAppointmentMessageNameLength = new byte[totalPublicAppointmentMessageNum];
            publicAppointmentMessageName = new byte[totalPublicAppointmentMessageNum][];
            publicAppointmentMessageYear = new short[totalPublicAppointmentMessageNum];
            publicAppointmentMessageMonth = new byte[totalPublicAppointmentMessageNum];
            publicAppointmentMessageDay = new byte[totalPublicAppointmentMessageNum];
            publicAppointmentMessageWeekday = new byte[totalPublicAppointmentMessageNum];
            publicAppointmentMessageStartHour = new byte[totalPublicAppointmentMessageNum];
            publicAppointmentMessageEndHour = new byte[totalPublicAppointmentMessageNum];
            publicAppointmentMessagetStartMinute = new byte[totalPublicAppointmentMessageNum];
            publicAppointmentMessageEndMinute = new byte[totalPublicAppointmentMessageNum];
            publicAppointmentMessageStatus = new byte[totalPublicAppointmentMessageNum];
            publicAppointmentMessageFailReason = new byte[totalPublicAppointmentMessageNum];
            
            short iOffset = 2;
            for (int i = 0; i < totalPublicAppointmentMessageNum; i++) {
                if (!inRange(rawData, 40 + iOffset, 2)) {
                    return false;
                }
                publicAppointmentMessageIndex[i] = rawData[40 + iOffset + 0];
                publicAppointmentMessageNameLength[i] = rawData[40 + iOffset + 1];
                if (!inRange(rawData, 40 + iOffset + 2, publicAppointmentMessageNameLength[i])) {
                    return false;
                }
                publicAppointmentMessageName[i] = new byte[publicAppointmentMessageNameLength[i]];
                for (byte m = 0; m < publicAppointmentMessageNameLength[i]; m++) {
                    publicAppointmentMessageName[i][m] = rawData[40 + iOffset + 2 + m];
                }
                iOffset = (short) (iOffset + 2 + publicAppointmentMessageNameLength[i]);
                if (!inRange(rawData, 40 + iOffset, 11)) {
                    return false;
                }
                publicAppointmentMessageYear[i] = (short) ((rawData[40 + iOffset + 0] << 8) & 0xff00
                        | (rawData[40 + iOffset + 1]) & 0x00ff);
                publicAppointmentMessageMonth[i] = rawData[40 + iOffset + 2];
                publicAppointmentMessageDay[i] = rawData[40 + iOffset + 3];
                publicAppointmentMessageWeekday[i] = rawData[40 + iOffset + 4];
                publicAppointmentMessageStartHour[i] = rawData[40 + iOffset + 5];
                publicAppointmentMessagetStartMinute[i] = rawData[40 + iOffset + 6];
                publicAppointmentMessageEndHour[i] = rawData[40 + iOffset + 7];
                publicAppointmentMessageEndMinute[i] = rawData[40 + iOffset + 8];
                publicAppointmentMessageStatus[i] = rawData[40 + iOffset + 9];
                publicAppointmentMessageFailReason[i] = rawData[40 + iOffset + 10];
                iOffset = (short) (iOffset + 11);
            }

            bRet = true;

        } else {
            System.out.println("e-GW report fail on request appointment message information .");
        }
        return bRet;
    }
    
    private static Boolean processQueryAppointmentLatestMsgAck(byte[] rawData) {
        System.out.println("Get ACK_IDP_TO_MFCB_FACILITIES_APPOINTMENT_LATEST.");
        Boolean bRet = false;
        if (!inRange(rawData, 40, 1)) {
            return false;
        }
        check_Public_Appointment_Request_Latest_MSG_EGW_IDP_Result = rawData[40];
        if (check_Public_Appointment_Request_Latest_MSG_EGW_IDP_Result == 0x01) {
            if (!inRange(rawData, 40 + 1, 1) || rawData[40 + 1] < 0
                    || !inRange(rawData, 40 + 2, rawData[40 + 1] + 11)) {
                return false;
            }
            // Name length of the latest appointment.
            publicAppointmentLatestMessageNameLength = rawData[40 + 1];
            publicAppointmentLatestMessageName = new byte[publicAppointmentLatestMessageNameLength];
            for (byte m = 0; m < publicAppointmentLatestMessageNameLength; m++) {
                publicAppointmentLatestMessageName[m] = rawData[40 + 2 + m];
            }
            short iOffset = (short) (publicAppointmentLatestMessageNameLength + 2);
            publicAppointmentLatestMessageYear = (short) ((rawData[40 + iOffset + 0] << 8) & 0xff00
                    | (rawData[40 + iOffset + 1]) & 0x00ff);
            iOffset = (short) (iOffset + 2);
            publicAppointmentLatestMessageMonth = rawData[40 + iOffset + 0];
            iOffset = (short) (iOffset + 1);
            publicAppointmentLatestMessageDay = rawData[40 + iOffset + 0];
            iOffset = (short) (iOffset + 1);
            publicAppointmentLatestMessageWeekday = rawData[40 + iOffset + 0];
            iOffset = (short) (iOffset + 1);
            publicAppointmentLatestMessageStartHour = rawData[40 + iOffset + 0];
            iOffset = (short) (iOffset + 1);
            publicAppointmentLatestMessagetStartMinute = rawData[40 + iOffset + 0];
            iOffset = (short) (iOffset + 1);
            publicAppointmentLatestMessageEndHour = rawData[40 + iOffset + 0];
            iOffset = (short) (iOffset + 1);
            publicAppointmentLatestMessageEndMinute = rawData[40 + iOffset + 0];
            iOffset = (short) (iOffset + 1);
            publicAppointmentLatestMessageStatus = rawData[40 + iOffset + 0];
            publicAppointmentLatestMessageFailReason = rawData[40 + iOffset + 1];

            bRet = true;
        } else {
            System.out.println("e-GW report fail on request appointment latset message information .");
        }
        return bRet;
    }
    
    private static Boolean processQueryPublicEquipmentMsgAck(byte[] rawData) {
        System.out.println("Get ACK_IDP_TO_MFCB_FACILITIES_LIST.");
        Boolean bRet = false;
        if (!inRange(rawData, 40, 1)) {
            return false;
        }
        check_Public_Appointment_query_MSG_EGW_IDP_Result = rawData[40];
        if (check_Public_Appointment_query_MSG_EGW_IDP_Result == 0x01) {
            if (!inRange(rawData, 41, 1)) {
                return false;
            }
            bRet = true;
            // Total public equipment number.
            totalPublicEquipmentNum = rawData[41];
            System.out.println("Get ACK_IDP_TO_MFCB_FACILITIES_LIST. totalPublicEquipmentNum = " + totalPublicEquipmentNum);
            if (totalPublicEquipmentNum > 0) {
                
                publicEquipmentIndex = new byte[totalPublicEquipmentNum];
                publicEquipmentNameLength = new byte[totalPublicEquipmentNum];
                publicEquipmentName = new byte[totalPublicEquipmentNum][];
                publicEquipmentType = new byte[totalPublicEquipmentNum];
                publicEquipmentYear = new short[totalPublicEquipmentNum][7];
                publicEquipmentMonth = new byte[totalPublicEquipmentNum][7];
                publicEquipmentDay = new byte[totalPublicEquipmentNum][7]; 
                publicEquipmentWeekDay = new byte[totalPublicEquipmentNum][7]; 
                publicEquipmentTimeTotalNumber = new byte[totalPublicEquipmentNum][7];
                publicEquipmentTimeIndex = new byte[totalPublicEquipmentNum][7][];
                publicEquipmentStartHour = new byte[totalPublicEquipmentNum][7][];
                publicEquipmentEndHour = new byte[totalPublicEquipmentNum][7][];
                publicEquipmentStartMinute = new byte[totalPublicEquipmentNum][7][];
                publicEquipmentEndMinute = new byte[totalPublicEquipmentNum][7][];
                
                short iOffset = 2;
                for (byte i = 0; i < totalPublicEquipmentNum; i++) {
                    if (!inRange(rawData, 40 + iOffset, 2)) {
                        return false;
                    }
                    publicEquipmentIndex[i] = rawData[40 + iOffset + 0];
                    publicEquipmentNameLength[i] = rawData[40 + iOffset + 1];
                    if (!inRange(rawData, 40 + iOffset + 2, publicEquipmentNameLength[i])) {
                        return false;
                    }
                    publicEquipmentName[i] = new byte[publicEquipmentNameLength[i]];
                    for (byte m = 0; m < publicEquipmentNameLength[i]; m++) {
                        publicEquipmentName[i][m] = rawData[40 + iOffset + 2 + m];
                    }
                    iOffset = (short) (iOffset + 2 + publicEquipmentNameLength[i]);
                    if (!inRange(rawData, 40 + iOffset, 1)) {
                        return false;
                    }
                    publicEquipmentType[i] = rawData[40 + iOffset + 0];
                    
                    iOffset = (short) (iOffset + 1);
                    for (byte j = 0; j < 7; j++) {
                        if (!inRange(rawData, 40 + iOffset, 6)) {
                            return false;
                        }
                        publicEquipmentYear[i][j] = (short) ((rawData[40 + iOffset + 0] << 8) & 0xff00|
                                (rawData[40 + iOffset + 1]) & 0x00ff);
                        publicEquipmentMonth[i][j] = rawData[40 + iOffset + 2];
                        publicEquipmentDay[i][j] = rawData[40 + iOffset + 3];
                        publicEquipmentWeekDay[i][j] = rawData[40 + iOffset + 4];
                        publicEquipmentTimeTotalNumber[i][j] = rawData[40 + iOffset + 5];
                        if (!inRange(rawData, 40 + iOffset + 6, publicEquipmentTimeTotalNumber[i][j] * 5)) {
                            return false;
                        }
                        publicEquipmentTimeIndex[i][j] = new byte[publicEquipmentTimeTotalNumber[i][j]];
                        publicEquipmentStartHour[i][j] = new byte[publicEquipmentTimeTotalNumber[i][j]];
                        publicEquipmentEndHour[i][j] = new byte[publicEquipmentTimeTotalNumber[i][j]];
                        publicEquipmentStartMinute[i][j] = new byte[publicEquipmentTimeTotalNumber[i][j]];
                        publicEquipmentEndMinute[i][j] = new byte[publicEquipmentTimeTotalNumber[i][j]];
                        for (byte n = 0; n < publicEquipmentTimeTotalNumber[i][j]; n++) {
                            publicEquipmentTimeIndex[i][j][n] = rawData[40 + iOffset + 6];
                            publicEquipmentStartHour[i][j][n] = rawData[40 + iOffset + 7];
                            publicEquipmentStartMinute[i][j][n] = rawData[40 + iOffset + 8];
                            publicEquipmentEndHour[i][j][n] = rawData[40 + iOffset + 9];
                            publicEquipmentEndMinute[i][j][n] = rawData[40 + iOffset + 10];
                            iOffset = (short) (iOffset + 5);
                        }
                        iOffset = (short) (iOffset + 6);
                    }
                }
            }
        } else {
            System.out.println("e-GW report fail on request repair order message information .");
        }
        return bRet;
    }
    
    private static Boolean processRegisterAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_REGISTER.");
        Boolean bRet = false;
        if (!inRange(rawData, 40, 1)) {
            return false;
        }
        if (rawData[40] == 0x01) {
            registerStatus = rawData[40];
            Log.i("TcpProcessAcceptedData", "registerStatus:" + registerStatus);
            int index = 41;
            if (!inRange(rawData, index, 1) || !inRange(rawData, index + 1, rawData[index])) {
                return false;
            }
            
            broadcastNumLength = rawData[index++];
            Log.i("TcpProcessAcceptedData", "broadcastNumLength:" + broadcastNumLength);
            broadcastNum = new byte[broadcastNumLength];
            for (byte m = 0; m < broadcastNumLength; m++) {
                broadcastNum[m] = rawData[index++];
                Log.i("TcpProcessAcceptedData", "broadcastNum[m]:" + broadcastNum[m]);
            }
            
            if (!inRange(rawData, index, 1) || !inRange(rawData, index + 1, rawData[index])) {
                return false;
            }
            egwIpLength = rawData[index++];
            Log.i("TcpProcessAcceptedData", "egwIpLength:" + egwIpLength);
            egwIp = new byte[egwIpLength];
            for (byte m = 0; m < egwIpLength; m++) {
                egwIp[m] = rawData[index++];
                Log.i("TcpProcessAcceptedData", "egwIp[m]:" + egwIp[m]);
            }

            bRet = true;
        } else if (rawData[40] == 0x02) {
            registerStatus = rawData[40];
            if (!inRange(rawData, 41, 1)) {
                return false;
            }
            registerFailReason = rawData[41];
        } else {
            Log.d("TcpProcessAcceptedData", "e-GW report register Status error.");
        }
        return bRet;
    }
    
    private static Boolean processOpenDoorAck(byte[] rawData){
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_OPEN_DOOR.");
        Boolean bRet = false;
        if (!inRange(rawData, 40, 2)) {
            return false;
        }
        int index = rawData[40] - 1;
        if (index >= 0 && index < 4) {
            doorStatus[index] = rawData[41];
            if (doorStatus[index] == 0x01) {
                bRet = true;
            } else {
                bRet = false;
            }
        } else {
            Log.i("TcpProcessAcceptedData", "Get wrong door type in processOpenDoorAck");
            bRet = false;
        }
        return bRet;
    }
    
    private static Boolean processQueryDoorAck(byte[] rawData) {
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_QUERY_DOOR_STATUS.");
        Boolean bRet = false;
        if (!inRange(rawData, 40, 2)) {
            return false;
        }
        int index = rawData[40] - 1;
        if (index >= 0 && index < 4) {
            doorStatus[index] = rawData[41];
            if (doorStatus[index] == 0x01) {
                bRet = true;
            } else {
                bRet = false;
            }
        } else {
            Log.i("TcpProcessAcceptedData", "Get wrong door type in processQueryDoorAck");
            bRet = false;
        }

        return bRet;
    }

    private static boolean inRange(byte[] rawData, int start, int count) {
        return rawData != null && start >= 0 && count >= 0 && start <= rawData.length - count;
    }
}
