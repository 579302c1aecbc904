package com.jallevia.network;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.Log;

public class TcpProcessAcceptedData {
	//--------------------------------------------------
	//-------Get ACK_UNIT_TO_MFCB_QUERY_EGW_VERSION-----
	//--------------------------------------------------
    public static short egwVersion = 0;
    private static Boolean processQueryEGWVersionAck( byte[] payloadData )
    {
        Boolean bRet = true;
        //Get ACK_UNIT_TO_MFCB_QUERY_EGW_VERSION
		Log.d("TcpProcessAcceptedData", "Get ACK_UNIT_TO_MFCB_QUERY_EGW_VERSION");
        // payload starts after the 40-byte message header
        egwVersion = (short) (((payloadData[40] << 8) & 0xFF00 ) | (payloadData[40 + 1] & 0xFF ) );
		Log.d("TcpProcessAcceptedData", "======egwVersion:" + egwVersion );
        return bRet;
    }
    
	//--------------------------------------------------
	//-------Get EVT_MFCB_TO_IDP_UPDATE_CAMERA---------
	//--------------------------------------------------
    private static Boolean processUpdateCameraEvt( byte[] payloadData )
    {
        Boolean bRet = true;
		Log.d("TcpProcessAcceptedData", "Get EVT_MFCB_TO_IDP_UPDATE_CAMERA.");
        return bRet;
    }
    
	//--------------------------------------------------
	//-------Get ACK_IDP_TO_MFCB_DEVICE_MAINTENANCE
	//--------------------------------------------------
	public static byte submit_Repair_Order_MSG_EGW_IDP_Result;
    private static Boolean processRepairOrderAck( byte[] payloadData )
    {
    	Boolean bRet = true;
        System.out.println("Get ACK_IDP_TO_MFCB_DEVICE_MAINTENANCE");
        submit_Repair_Order_MSG_EGW_IDP_Result= payloadData[40];
        Log.d("TcpProcessAcceptedData", "submit_Repair_Order_MSG_EGW_IDP_Result" + submit_Repair_Order_MSG_EGW_IDP_Result);
        return bRet;
    }
    
    //--------------------------------------------------
	//-------Get ACK_IDP_TO_MFCB_FACILITIES_APPOINTMENT
	//--------------------------------------------------
	public static byte check_Public_Appointment_Request_MSG_EGW_IDP_Result;
	public static byte publicAppointmentStatus;
	public static byte publicAppointmentFailReason;
    private static Boolean processPublicAppointmentAck( byte[] payloadData )
    {
    	Boolean bRet = true;
        System.out.println("Get ACK_IDP_TO_MFCB_FACILITIES_APPOINTMENT");
        check_Public_Appointment_Request_MSG_EGW_IDP_Result= payloadData[40];
        if(check_Public_Appointment_Request_MSG_EGW_IDP_Result == 1)
        {
        	publicAppointmentStatus = payloadData[40 + 1];
            publicAppointmentFailReason = payloadData[40 + 2];
        }
        else
        {
        	bRet = false;
        }
        
        return bRet;
    }
    
    //--------------------------------------------------
	//-------Get ACK_IDP_TO_MFCB_QUERY_PHONE_NUMBER_TYPE
	//--------------------------------------------------
    public static  byte queryPhoneNumberTypeRet = 0;
    public static  byte phoneNumberType = 0;
	private static Boolean processQueryPhoneNumberType( byte[] payloadData )
    {
    	Boolean bRet = true;
        int tmpPtr =0;
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_QUERY_PHONE_NUMBER_TYPE");
        queryPhoneNumberTypeRet = payloadData[40+tmpPtr];	
        tmpPtr++;
        Log.d("TcpProcessAcceptedData","queryPhoneNumberTypeRet = "+queryPhoneNumberTypeRet);
        if(queryPhoneNumberTypeRet == 1)//success
        {
         	if(payloadData[40+tmpPtr]!=0)
         	{
         		phoneNumberType = payloadData[40+tmpPtr];
         	
         	}
            Log.d("TcpProcessAcceptedData","phoneNumberType = "+phoneNumberType);

        }
        return bRet;
    }	
	
	 //--------------------------------------------------
  	//-------Get EVT_MFCB_TO_UNIT_RESTART_REGISTER------
  	//--------------------------------------------------
    private static Boolean processRestartRegisterEvt( byte[] payloadData )
    {
        Boolean bRet = true;
		Log.d("TcpProcessAcceptedData", "Get EVT_MFCB_TO_UNIT_RESTART_REGISTER.");
        return bRet;
    }
    
    //--------------------------------------------------
  	//-------Get ACK_IDP_TO_MFCB_QUERY_CAM_ADV
  	//--------------------------------------------------
    public static byte[] DvrCameraPortLength = new byte[33]; 
	public static byte[][] DvrCameraPort= new byte[33][]; 
	public static byte[] DvrCameraURLLength = new byte[65];
	public static byte[][] DvrCameraURL= new byte[65][];
	public static byte[] DvrCameraId = new byte[33];
	public static byte[] DvrCameraType = new byte[33];
	public static byte[] DvrCameraSubType = new byte[33];
	public static byte[] DvrCameraNameLength= new byte[33];
	public static byte[][] DvrCameraName = new byte[33][];
	public static byte[] DvrCameraIpLength = new byte[33];
	public static byte[][] DvrCameraIp= new byte[33][];
	public static byte[] DvrCameraAuthNameLength = new byte[33];
	public static byte[][] DvrCameraAuthName= new byte[33][];
	public static byte[] DvrCameraAuthPWDLength = new byte[33];
	public static byte[][] DvrCameraAuthPWD= new byte[33][];
    public static byte DvrCameraNumber;
    private static Boolean processQueryCameraADVAck( byte[] payloadData )
    {
    	Boolean bRet = true;
    	int tmpPtr = 0;
        System.out.println("Get ACK_IDP_TO_MFCB_QUERY_CAM_ADV.");
        DvrCameraNumber = payloadData[40 + tmpPtr];
        tmpPtr++;
        Log.d("TcpProcessAcceptedData", "DvrCameraNumber="+DvrCameraNumber);
        for(int i = 0; i < DvrCameraNumber; i++)
		{
			//Get DvrCameraId
			DvrCameraId[i] = payloadData[40 + tmpPtr];
			tmpPtr ++;
            Log.d("TcpProcessAcceptedData","DvrCameraId[i]="+DvrCameraId[i]);

			DvrCameraType[i]= payloadData[40 + tmpPtr];
			tmpPtr ++;
            Log.d("TcpProcessAcceptedData","DvrCameraType[i]="+DvrCameraType[i]);

			DvrCameraSubType[i] = payloadData[40 + tmpPtr];
        	tmpPtr ++;
            Log.d("TcpProcessAcceptedData","DvrCameraSubType[i]="+DvrCameraSubType[i]);

			//get Camera Name
			DvrCameraNameLength[i] = payloadData[40 + tmpPtr];
        	tmpPtr ++;	
        	DvrCameraName[i] = new byte[DvrCameraNameLength[i]] ;
        	for(int j=0; j < DvrCameraNameLength[i]; j++)
        	{
        		DvrCameraName[i][j] = payloadData[40 + tmpPtr];	
        		tmpPtr ++;
        	}
        	Log.d("TcpProcessAcceptedData","DvrCameraName[i] = "+ DataConversion.UTF8ByteToString(DvrCameraName[i], DvrCameraNameLength[i]));		
			
        	//get Camera IP
        	DvrCameraIpLength[i] = payloadData[40 + tmpPtr];
        	tmpPtr ++;		
        	DvrCameraIp[i]= new byte[DvrCameraIpLength[i]] ;
        	for(int j=0; j < DvrCameraIpLength[i]; j++)
        	{
        		DvrCameraIp[i][j] = payloadData[40 + tmpPtr];	
        		tmpPtr ++;
        	}
        	Log.d("TcpProcessAcceptedData","DvrCameraIp[i] = "+ DataConversion.UTF8ByteToString(DvrCameraIp[i], DvrCameraIpLength[i]));		
        	//get Camera Port
        	DvrCameraPortLength[i] = payloadData[40 + tmpPtr];
        	tmpPtr ++;		
        	DvrCameraPort[i]= new byte[DvrCameraPortLength[i]] ;
        	for(int j=0; j < DvrCameraPortLength[i]; j++)
        	{
        		DvrCameraPort[i][j] = payloadData[40 + tmpPtr];	
        		tmpPtr ++;
        	}
        	Log.d("TcpProcessAcceptedData","DvrCameraPort[i] = "+ DataConversion.UTF8ByteToString(DvrCameraPort[i], DvrCameraPortLength[i]));		

        	//get Camera Auth Name
        	DvrCameraAuthNameLength[i] = payloadData[40 + tmpPtr];
        	tmpPtr ++;		
        	DvrCameraAuthName[i]= new byte[DvrCameraAuthNameLength[i]] ;
        	for(int j=0; j < DvrCameraAuthNameLength[i]; j++)
        	{
        		DvrCameraAuthName[i][j] = payloadData[40 + tmpPtr];	
        		tmpPtr ++;
        	}
        	Log.d("TcpProcessAcceptedData","DvrCameraAuthName[i] = "+ DataConversion.UTF8ByteToString(DvrCameraAuthName[i], DvrCameraAuthNameLength[i]));		
	        	
        	//get Camera Password
        	DvrCameraAuthPWDLength[i] = payloadData[40 + tmpPtr];
        	tmpPtr ++;		
        	DvrCameraAuthPWD[i]= new byte[DvrCameraAuthPWDLength[i]] ;
        	for(int j=0; j < DvrCameraAuthPWDLength[i]; j++)
        	{
        		DvrCameraAuthPWD[i][j] = payloadData[40 + tmpPtr];	
        		tmpPtr ++;
        	}		
        	Log.d("TcpProcessAcceptedData","DvrCameraAuthPWD[i] = "+ DataConversion.UTF8ByteToString(DvrCameraAuthPWD[i], DvrCameraAuthPWDLength[i]));		
        	//get Camera URL
        	DvrCameraURLLength[i] = payloadData[40 + tmpPtr];
        	tmpPtr ++;		
        	DvrCameraURL[i]= new byte[DvrCameraURLLength[i]] ;
        	for(int j=0; j < DvrCameraURLLength[i]; j++)
        	{
        		DvrCameraURL[i][j] = payloadData[40 + tmpPtr];	
        		tmpPtr ++;
        	}		
        	Log.d("TcpProcessAcceptedData","DvrCameraURL[i] = "+ DataConversion.UTF8ByteToString(DvrCameraURL[i], DvrCameraURLLength[i]));		
		}        
        return bRet;
    }
 
    //--------------------------------------------------
  	//-------Get ACK_IDP_TO_MFCB_ADD_CAM_ADV
  	//--------------------------------------------------
    private static Boolean processAddCameraADVAck( byte[] payloadData )
    {
    	Boolean bRet = false;
    	int tmpPtr = 0;
        System.out.println("Get ACK_IDP_TO_MFCB_ADD_CAM_ADV.");
        byte cameraId = payloadData[40 + tmpPtr];
        tmpPtr ++;
        byte cameraNamelength = payloadData[40 + tmpPtr];
        tmpPtr ++;
        byte[] cameraName = new byte[cameraNamelength];
        for(int j = 0; j < cameraNamelength; j++)
        {
        	cameraName[j] = payloadData[40 + tmpPtr];
        	tmpPtr ++;
        }
        
        byte cameraIpLength = payloadData[40 + tmpPtr];
        tmpPtr ++;
        byte[] cameraIp = new byte[cameraIpLength];
        for(int j = 0; j < cameraIpLength; j++)
        {
        	cameraIp[j] = payloadData[40 + tmpPtr];
        	tmpPtr ++;
        }
        
        byte cameraPortLength = payloadData[40 + tmpPtr];
        tmpPtr ++;
        byte[] cameraPort = new byte[cameraPortLength];
        for(int j = 0; j < cameraPortLength; j++)
        {
        	cameraPort[j] = payloadData[40 + tmpPtr];
        	tmpPtr ++;
        }
        
        byte cameraAuthenNameLength = payloadData[40 + tmpPtr];
        tmpPtr ++;
        byte[] cameraAuthenName = new byte[cameraAuthenNameLength];
        for(int j = 0; j < cameraAuthenNameLength; j++)
        {
        	cameraAuthenName[j] = payloadData[40 + tmpPtr];
        	tmpPtr ++;
        }
        
        byte cameraAuthenPWDLength = payloadData[40 + tmpPtr];
        tmpPtr ++;
        byte[] cameraAuthenPWD = new byte[cameraAuthenPWDLength];
        for(int j = 0; j < cameraAuthenPWDLength; j++)
        {
        	cameraAuthenPWD[j] = payloadData[40 + tmpPtr];
        	tmpPtr ++;
        }
        
        byte cameraURLLength = payloadData[40 + tmpPtr];
        tmpPtr ++;
        byte[] cameraURL= new byte[cameraURLLength];
        for(int j = 0; j < cameraURLLength; j++)
        {
        	cameraURL[j] = payloadData[40 + tmpPtr];
        	tmpPtr ++;
        }
        
        byte addCameraResult = payloadData[40 + tmpPtr];
        tmpPtr ++;
		System.out.println("ADD_CAMERA_Result:"+addCameraResult);

        if (addCameraResult == 1)
        {
            bRet = true;
            byte IsSupportAdjustLightType = payloadData[40 + tmpPtr];
            tmpPtr ++;
        }

       
    return bRet;
    }
    
    //--------------------------------------------------
  	//-------Get ACK_IDP_TO_MFCB_EDIT_SINGLE_CAM_ADV
  	//--------------------------------------------------
    private static Boolean processEditCameraADVAck( byte[] payloadData )
    {
    	Boolean bRet = false;
    	int tmpPtr = 0;
        System.out.println("Get ACK_IDP_TO_MFCB_EDIT_SINGLE_CAM_ADV.");
        tmpPtr++;//cameraID
        tmpPtr++;//Camera Type
        tmpPtr++;//Camera SubType

        byte cameraNamelength = payloadData[40 + tmpPtr];
        tmpPtr ++;
        tmpPtr += (int)cameraNamelength;
        
        byte cameraIpLength = payloadData[40 + tmpPtr];
        tmpPtr ++;
        tmpPtr += (int)cameraIpLength;
               
        byte cameraPortLength = payloadData[40 + tmpPtr];
        tmpPtr ++;
        tmpPtr += (int)cameraPortLength;
            
        byte cameraAuthenNameLength = payloadData[40 + tmpPtr];
        tmpPtr ++;
        tmpPtr += (int)cameraAuthenNameLength;
        
        byte cameraAuthenPWDLength = payloadData[40 + tmpPtr];
        tmpPtr ++;
        tmpPtr += (int)cameraAuthenPWDLength;
       
        byte cameraURLLength = payloadData[40 + tmpPtr];
        tmpPtr ++;
        tmpPtr += (int)cameraURLLength;
         
        byte editCameraResult = payloadData[40 + tmpPtr];
        tmpPtr ++;

         if (editCameraResult == 1)
        {
            bRet = true;
         }

        return bRet;
    }    
    
    //--------------------------------------------------
  	//-------Get ACK_IDP_TO_MFCB_GET_CAMERA_VIDEO_ADV
  	//--------------------------------------------------
    public static byte cameraVideoPortLength = 0;
    public static byte[] cameraVideoPort;
    private static Boolean processGetCameraVideoADVAck(byte[] payloadData)
    {
        Boolean bRet = true;
        int tmpPtr = 0;
        System.out.println("Get ACK_IDP_TO_MFCB_GET_CAMERA_VIDEO_ADV");


        tmpPtr++;
        byte camIPLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        int camIPLengthInt = (int)camIPLength;
        tmpPtr = tmpPtr + camIPLengthInt; 

        byte camPortLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        int camPortLengthInt = (int)camPortLength;
        tmpPtr = tmpPtr + camPortLengthInt; 
        
        byte camAuthNameLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        int camAuthNameLengthInt = (int)camAuthNameLength;
        tmpPtr = tmpPtr + camAuthNameLengthInt; 
        
        byte camAuthPwdLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        int camAuthPwdLengthInt = (int)camAuthPwdLength;
        tmpPtr = tmpPtr + camAuthPwdLengthInt; 

        byte camURLLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        int camURLLengthInt = (int)camURLLength;       
        tmpPtr = tmpPtr + camURLLengthInt;

        cameraVideoPortLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        cameraVideoPort = new byte[(int)cameraVideoPortLength];

        for(int i = 0; i < (int)cameraVideoPortLength; i++)
        {
        	cameraVideoPort[i] = payloadData[40 + tmpPtr];
        	tmpPtr ++;
        }
        Log.d("TcpProcessAcceptedData","cameraVideoPort="+DataConversion.UTF8ByteToString(cameraVideoPort, (int)cameraVideoPortLength));

        return bRet;
    } 
    
    //--------------------------------------------------
  	//-------Get ACK_IDP_TO_MFCB_GET_CAMERA_VIDEO_RTP
  	//--------------------------------------------------
    private static Boolean processGetCameraVideoRTPAck(byte[] payloadData)
    {
        Boolean bRet = true;
        int tmpPtr = 0;
        System.out.println("Get ACK_IDP_TO_MFCB_GET_CAMERA_VIDEO_RTP");



        tmpPtr++;
        byte camIPLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        int camIPLengthInt = (int)camIPLength;
        tmpPtr = tmpPtr + camIPLengthInt; 

        byte camPortLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        int camPortLengthInt = (int)camPortLength;
        tmpPtr = tmpPtr + camPortLengthInt; 
        
        byte camAuthNameLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        int camAuthNameLengthInt = (int)camAuthNameLength;
        tmpPtr = tmpPtr + camAuthNameLengthInt; 
        
        byte camAuthPwdLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        int camAuthPwdLengthInt = (int)camAuthPwdLength;
        tmpPtr = tmpPtr + camAuthPwdLengthInt; 

        byte camURLLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        int camURLLengthInt = (int)camURLLength;       
        tmpPtr = tmpPtr + camURLLengthInt;
        
        byte smpRtpPortLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        int smpRtpPortLengthInt = smpRtpPortLength;
        tmpPtr = tmpPtr + smpRtpPortLengthInt;

        byte payDataLengthInt = payloadData[40 + tmpPtr];
        tmpPtr++;
        tmpPtr = tmpPtr + payDataLengthInt;

        cameraVideoPortLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        cameraVideoPort = new byte[(int)cameraVideoPortLength];
       
        for(int i = 0; i < (int)cameraVideoPortLength; i++)
        {
        	cameraVideoPort[i] = payloadData[40 + tmpPtr];
        	tmpPtr ++;
        }
       
        Log.d("TcpProcessAcceptedData","cameraVideoPort="+DataConversion.UTF8ByteToString(cameraVideoPort, (int)cameraVideoPortLength));

        return bRet;    	
    }    
  	//--------------------------------------------------
  	//-------Get ACK_IDP_TO_MFCB_GET_CAMERA_VIDEO_RTSP
  	//--------------------------------------------------
    public static byte[] cameraVideoRTSPSDPLength;
    public static byte[] cameraVideoRTSPSDP;
    public static String cameraVideoRTSPSDPStr;
    private static Boolean processGetCameraVideoRTSPAck(byte[] payloadData)
    {
        Boolean bRet = true;
        int tmpPtr = 0;
        System.out.println("Get ACK_IDP_TO_MFCB_GET_CAMERA_VIDEO_RTSP");



        tmpPtr++;
        byte camIPLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        int camIPLengthInt = (int)camIPLength;
        tmpPtr = tmpPtr + camIPLengthInt; 

        byte camPortLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        int camPortLengthInt = (int)camPortLength;
        tmpPtr = tmpPtr + camPortLengthInt; 
        
        byte camAuthNameLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        int camAuthNameLengthInt = (int)camAuthNameLength;
        tmpPtr = tmpPtr + camAuthNameLengthInt; 
        
        byte camAuthPwdLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        int camAuthPwdLengthInt = (int)camAuthPwdLength;
        tmpPtr = tmpPtr + camAuthPwdLengthInt; 

        byte camURLLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        int camURLLengthInt = (int)camURLLength;       
        tmpPtr = tmpPtr + camURLLengthInt;
        
        byte smpRtpPortLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        int smpRtpPortLengthInt = smpRtpPortLength;
        tmpPtr = tmpPtr + smpRtpPortLengthInt;

        byte payDataLengthInt = payloadData[40 + tmpPtr];
        tmpPtr++;
        tmpPtr = tmpPtr + payDataLengthInt;

        cameraVideoPortLength = payloadData[40 + tmpPtr];
        tmpPtr++;
        cameraVideoPort = new byte[(int)cameraVideoPortLength];
       
        for(int i = 0; i < (int)cameraVideoPortLength; i++)
        {
            cameraVideoPort[i] = payloadData[40 + tmpPtr];
            tmpPtr ++;
        }

        Log.d("TcpProcessAcceptedData","cameraVideoPort="+DataConversion.UTF8ByteToString(cameraVideoPort, (int)cameraVideoPortLength));
        cameraVideoRTSPSDPLength = new byte [4];
        for(int j = 0; j<4; j++)
        {
        	cameraVideoRTSPSDPLength[j] = payloadData[40 + tmpPtr];
            tmpPtr++;
        	Log.d("TcpProcessAcceptedData","cameraVideoRTSPSDPLength[j]="+cameraVideoRTSPSDPLength[j]);
        }
        int cameraVideoRTSPSDPRealLength = DataConversion.hBytesToInt(cameraVideoRTSPSDPLength);
        Log.d("TcpProcessAcceptedData","cameraVideoRTSPSDPRealLength="+cameraVideoRTSPSDPRealLength);

        if(cameraVideoRTSPSDPRealLength > 0)
        {
            cameraVideoRTSPSDP = new byte[cameraVideoRTSPSDPRealLength];
        	System.arraycopy(payloadData, 40 + tmpPtr, cameraVideoRTSPSDP, 0, cameraVideoRTSPSDPRealLength);
        	cameraVideoRTSPSDPStr = DataConversion.UTF8ByteToString(cameraVideoRTSPSDP, cameraVideoRTSPSDPRealLength);
        	Log.d("TcpProcessAcceptedData","cameraVideoRTSPSDPStr="+cameraVideoRTSPSDPStr);
        }
        
        
        return bRet;    	
    }
    
    //--------------------------------------------------
  	//-------Get EVT_MFCB_TO_IDP_UPDATE_CAMERA_ADV------
  	//--------------------------------------------------
    private static Boolean processUpdateCameraADVEvt( byte[] payloadData )
    {
        Boolean bRet = true;
		System.out.println("Get EVT_MFCB_TO_IDP_UPDATE_CAMERA_ADV.");
        return bRet;
    }
    
    //--------------------------------------------------
  	//-------Get ACK_IDP_TO_MFCB_QUERY_BOD_DOOR_STATUS--
  	//--------------------------------------------------
    public static byte bodDoorStatus = 0;
    private static Boolean processQueryBodDoorStatusAck(byte[] payloadData)
    {
    	Boolean bRet = true;
        int tmpPtr = 0;
        Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_QUERY_BOD_DOOR_STATUS" );
        //get ACK Success
        byte Success = payloadData[40 + tmpPtr];
        tmpPtr++;
        if(Success == 1)
        {
        	
        	//skip the fixed-length field before the door status
        	int bodDoorStatusLength = 21;
        	tmpPtr = tmpPtr + bodDoorStatusLength;
        	bodDoorStatus = payloadData[40 + tmpPtr];
        	tmpPtr ++;
        }
        else
        {
        	bodDoorStatus = 0;
        	bRet = false;
        }
        return bRet;
    }
    
    //--------------------------------------------------
  	//-------AdD/DEL Linkage Rule Result             ---
  	//--------------------------------------------------
    public static byte setAddDeleteLinkageRuleFailCode;
    private static Boolean processAddDelLinkageInfoAck( byte[] payloadData )
    {
    	Boolean bRet = true;
    	int iPtr = 0;
    	Log.d("TcpProcessAcceptedData", "Get ACK_IDP_TO_MFCB_ADD_DEL_LINKAGE_INFO." );
	 		
    	byte nTransID = payloadData[40+ iPtr];
        iPtr++;
        if(nTransID == 1)//success
        {
        	 setAddDeleteLinkageRuleFailCode = payloadData[40+ iPtr+6];	 	
		 	 if(payloadData[40+ iPtr+6]==1)
		 	 {
		 		bRet=true;
		 	 }
		 	else
		 	{
		 		bRet=false;
		 	}
        }
        else//fail
        {  
        	setAddDeleteLinkageRuleFailCode = payloadData[40+ iPtr+5];	
        	if(payloadData[40+ iPtr+5]==1)
		 	 {
		 		bRet=true;
		 	 }
		 	else
		 	{
		 		bRet=false;
		 	}
        	
        }
        return bRet;      
    }
	

}
