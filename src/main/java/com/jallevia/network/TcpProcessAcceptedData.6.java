package com.jallevia.network;

import com.jallevia.utils.DataConversion;
import com.jallevia.utils.Log;

public class TcpProcessAcceptedData {
	public static byte[] Idp_Group_Numbers;//组号
	public static byte Idp_Group_Amount;
	public static byte[] Idp_Group_NumberNameLength;
	public static byte[][] Idp_Group_NumberName;
	public static byte[] Idp_Group_Toggles;//组号开关
	public static byte bod_door_status;
	public static boolean bodDoorOpened = false;
	//BOD
	public static byte bod_number_length;
	public static byte[] bod_number=null;
	//拨号方案
     public static byte current_phone_num_type;//当前使用的电话本类型 1 网络拨号方案 2用户自定义
     public static byte dial_plan_content_buildingnumIsneed;//栋号 1 有效 0 栋号无效
     public static byte buildingnum_from;//栋号Byte
     public static byte buildingnum_to;//栋号Byte
     public static byte dial_plan_content_housenumIsneed;//户号 1 有效 0 户号无效
     public static short housenum_from;//户号short
     public static short housenum_to;//户号short
     public static byte dial_plan_content_haozhiIsneed;//号制 1 有效 0 号制无效
     public static byte haozhi_from;//号制Byte
     public static byte haozhi_to;//号制Byte
     public static byte dial_plan_content_floornumIsneed;//楼号 1 有效 0 楼号无效
     public static byte floornum_from;//楼号Byte
     public static byte floornum_to;//楼号Byte
     public static byte dial_plan_content_louzhiIsneed;//楼制 1 有效 0 楼制无效
     public static byte louzhi_from;//楼制Byte
     public static byte louzhi_to;//楼制Byte
     public static byte dial_plan_content_roomnumIsneed;//室号 1 有效 0 室号无效
     public static byte roomnum_from;//室号Byte
     public static byte roomnum_to;//室号Byte
     public static byte egw_num_length;//e-GW电话号码长度
     public static byte[] egw_num;//e-GW电话号码Array
     public static byte[] user_define_from;//从自定义中获取的前缀号
     public static byte[] user_define_to;//从自定义中获取的后缀号
     //呼出号码
     public static byte call_out_num_alarm_amount;//报警号码数量
     public static byte[] call_out_num_alarm_index;//报警号码下标
     public static byte[] call_out_num_alarm_length;//报警号码长度
     public static byte[][] call_out_num_alarm;//报警号码
     public static byte call_out_num_stayOut_amount;//外出号码数量
     public static byte[] call_out_num_stayOut_index;//外出号码下标
     public static byte[] call_out_num_stayOut_length;//外出号码长度
     public static byte[][] call_out_num_stayOut;//外出号码
     public static byte call_out_num_alarmadmin_amount;//报警管理员号码数量
     public static byte[] call_out_num_alarmadmin_index;//报警管理员号码下标
     public static byte[] call_out_num_alarmadmin_length;//报警管理员号码长度
     public static byte[][] call_out_num_alarmadmin;//报警管理员号码

     //联动信息
     public static byte sceneLinkageID;
     public static byte passwordLength;//密码长度
     public static byte[] passwordLinkage;//密码内容
     public static byte setSceneLinkageResult;

     //呼出类型与选项
     public static byte call_out_type;//呼出类型
     public static byte call_out_option;//呼出选项

     //当前场景ID
     public static byte currentSceneID;

     //群呼开启或关闭
     public static boolean communitycallclose;

     //单条社区消息内容
     public static byte readOneComunityMessageResult;//社区消息读取结果
     public static byte communityMessageContent_Type;//社区消息类型,4 社区混合信息
     public static short communityMessageContentPackageNum;//社区消息分包数量
     public static byte[][] communityMessageContent;//社区消息全部分包内容
     private static int messageLength;
     public static int communityMsgMixTextLength = 0;//混合社区消息内容里，文本内容长度
     public static int communityMsgMixPicLength = 0;//混合社区消息内容里，图片内容长度
     public static byte communit_message_mix_number = 0;//混合社区消息的组数，一组包括两个包，一个是文本，一个是图片
     public static byte[][] communityMsgMixText = new byte[10][];//混合社区消息内容里，文本内容
     public static byte[][] communityMsgMixPic = new byte[10][];//混合社区消息内容里，图片内容

     //删除社区消息的结果
     public static byte communityMessageDeleteResult;//社区消息删除结果
     
     
    private static Boolean processQueryRingGroupInfoAck(byte[] rawData)
    {
    	Boolean bRet = false;
        Log.d("TcpProcessAcceptedData","Get ACK_IDP_TO_MFCB_QUERY_RING_GROUP_INFO.");
    	if(rawData[40]!=1)
    	{
    		bRet = false;//e-GW reports fail abouts query ODP group info
    		Log.d("TcpProcessAcceptedData","e-GW report fail on query ODP group info .");
    	}
    	else
    	{
    		bRet = true;
    		Idp_Group_Amount = rawData[41];
    		Idp_Group_Numbers = new byte[Idp_Group_Amount];
    		Idp_Group_NumberNameLength = new byte[Idp_Group_Amount];
    		Idp_Group_NumberName = new byte[Idp_Group_Amount][];
    		Idp_Group_Toggles = new byte[Idp_Group_Amount];
    		int ioffset = 0;
            for(byte i=0;i<Idp_Group_Amount;i++)
            {
            	Idp_Group_NumberNameLength[i] = rawData[42+ioffset];
            	Idp_Group_NumberName[i] = new byte[Idp_Group_NumberNameLength[i]];
            	for(byte m=0;m<Idp_Group_NumberNameLength[i];m++)
            	{
            		Idp_Group_NumberName[i][m] = rawData[43+m+ioffset];
            	}
            	Idp_Group_Numbers[i] = rawData[43+Idp_Group_NumberNameLength[i]+ioffset];
            	Idp_Group_Toggles[i] = rawData[44+Idp_Group_NumberNameLength[i]+ioffset];
            	ioffset = 3+ioffset+Idp_Group_NumberNameLength[i];
            }
            Log.d("TcpProcessAcceptedData","Query ODP group info success .");
    	}
       return bRet;
    }
    private static Boolean processOpenBODAck(byte[] rawData)
    {
       Boolean bRet = false;
       Log.d("TcpProcessAcceptedData","Get ACK_IDP_TO_MFCB_OPEN_BOD.");
       if(rawData[40]!=1)
   	   {
   		  bRet = false;//e-GW reports fail abouts open BOD
   		  Log.d("TcpProcessAcceptedData","e-GW report fail on open BOD .");
   	   }
   	   else
   	   {
   		   bRet = true;
   		   bod_door_status =  rawData[41];
   		   if(rawData[41]==2)
   		   {
   			   bodDoorOpened = true;
   			   Log.d("TcpProcessAcceptedData"," BOD door opened.");
   		   }
   		   else if(rawData[41]==1)
   		   {
   			   bodDoorOpened = false;
   			   Log.d("TcpProcessAcceptedData"," BOD door closed.");
   		   }
   	   }
       return bRet;
    }
    private static Boolean processQueryDialPlanAck(byte[] rawData)
    {
       Boolean bRet = false;
       Log.d("TcpProcessAcceptedData","Get ACK_IDP_TO_MFCB_QUERY_DIAL_PLAN.");
       if((rawData[40]!=1)&&(rawData[40]!=5))
   	   {
   		  bRet = false;//e-GW reports fail abouts query dial plan 
   		  Log.d("TcpProcessAcceptedData","e-GW report fail on dial plan .");
   	   }
   	   else
   	   {
   		  bRet = true;
   		  if(rawData[40]==5)
   		  {
   			  communitycallclose=true;
   		  }
   		  else
   		  {
   			  communitycallclose=false;
   		  }
   		  current_phone_num_type = rawData[41];
   		  if(current_phone_num_type==1)
   		  {
   			dial_plan_content_buildingnumIsneed = rawData[42];
   	   		if(dial_plan_content_buildingnumIsneed==1)
   	   		{
   	   			buildingnum_from = rawData[43];
   	   			buildingnum_to = rawData[44];
   	   		}
   	   		byte ioffset = (byte)44;
   	   		dial_plan_content_housenumIsneed = rawData[ioffset+1];
   	   		if(dial_plan_content_housenumIsneed==1)
   	  	    {
   	  			housenum_from = (short)(((rawData[ioffset+2]<<8)&0xFF00)|(rawData[ioffset+3]&0x00FF));
   	  			housenum_to = (short)(((rawData[ioffset+4]<<8)&0xFF00)|(rawData[ioffset+5]&0x00FF));
   	  		}
   	  		ioffset += 4;
   	  		dial_plan_content_haozhiIsneed = rawData[ioffset+2];
   	  		if(dial_plan_content_haozhiIsneed==1)
   	 	    {
   	 			haozhi_from = rawData[ioffset+3];
   	 			haozhi_to = rawData[ioffset+4];
   	 		}
   	 		ioffset += 2;
   	 		dial_plan_content_floornumIsneed = rawData[ioffset+3];
   	 		if(dial_plan_content_floornumIsneed==1)
   	 	    {
   	 			floornum_from = rawData[ioffset+4];
   	 			floornum_to = rawData[ioffset+5];
   	 		}
   	 		ioffset += 2;
   	 		dial_plan_content_louzhiIsneed = rawData[ioffset+4];
   	 		if(dial_plan_content_louzhiIsneed==1)
   	 	    {
   	 			louzhi_from = rawData[ioffset+5];
   	 			louzhi_to = rawData[ioffset+6];
   	 		}
   	 		ioffset += 2;
   	 		dial_plan_content_roomnumIsneed = rawData[ioffset+5];
   	 		if(dial_plan_content_roomnumIsneed==1)
   	 	    {
   	 			roomnum_from = rawData[ioffset+6];
   	 			roomnum_to = rawData[ioffset+7];
   	 		}
   	 		egw_num_length = rawData[ioffset+8];
   	 		egw_num = new byte[egw_num_length];
   	 		for(int i=0;i<egw_num_length;i++)
   	 		{
   	 			egw_num[i] = rawData[ioffset+9+i];
   	 		}   			  
   		  }
   		  else if(current_phone_num_type==2)
   		  {
   			  byte fromlen = 0;
   			  byte tolen = 0;
   			  fromlen = rawData[42];
   			  user_define_from = new byte[fromlen];
   			  for(int i = 0; i<fromlen; i++)
   			  {
   				user_define_from[i] = rawData[43+i];
   			  }
   			  tolen = rawData[43+fromlen];
   			  user_define_to = new byte[tolen];
   			  for(int i = 0; i<tolen; i++)
   			  {
   				user_define_to[i] = rawData[44+fromlen+i];
   			  }
   			 egw_num_length = rawData[44+fromlen+tolen];
 	 		 egw_num = new byte[egw_num_length];
 	 		 for(int i=0;i<egw_num_length;i++)
 	 		 {
 	 			egw_num[i] = rawData[45+fromlen+tolen+i];
 	 		 }  
   		  }
   	   }
       return bRet;
    }
    
    private static Boolean processQueryBODNumAck(byte[] rawData)
    {
       Boolean bRet = false;
       Log.d("TcpProcessAcceptedData","Get ACK_IDP_TO_MFCB_QUERY_BOD_NUMBER.");
       if(rawData[40]!=1)
   	   {
   		  bRet = false;//e-GW reports fail abouts query BOD number 
   		  bod_number = null;
   		  Log.d("TcpProcessAcceptedData","e-GW report fail on query BOD number .");
   	   }
   	   else
   	   {
   		   bRet = true;
   		   bod_number_length = rawData[41];
   		   bod_number = new byte[bod_number_length];
   		   for(int i=0;i<bod_number_length;i++)
   		   {
   			   bod_number[i] = rawData[42+i];
   		   }
   	   }
       return bRet;
    }
    private static Boolean processSetCallOutNumAck(byte[] rawData)
    {
       Boolean bRet = false;
       Log.d("TcpProcessAcceptedData","Get ACK_IDP_TO_MFCB_SET_CALL_OUTER_NUMBER.");
       if(rawData[40]==1)
   	   {
   		  bRet = true;//set call out number success
   	   }
   	   else
   	   {
   		   bRet = false;
   		   Log.d("TcpProcessAcceptedData","e-GW report error value on set call out number  .");
   	   }
       return bRet;
    }
    private static Boolean processQueryCallOutNumAck(byte[] rawData)
    {
       Boolean bRet = false;
       Log.d("TcpProcessAcceptedData","Get ACK_IDP_TO_MFCB_QUERY_CALL_OUT_NUMBER.");
       if(rawData[40]!=1)
   	   {
   		  bRet = false;//e-GW reports fail abouts query call out number
   		  Log.d("TcpProcessAcceptedData","e-GW report error value on query call out number  .");
   	   }
   	   else
   	   {
   		   bRet = true;
   		   call_out_num_alarm_amount = rawData[41];
   		   call_out_num_alarm_index = new byte[call_out_num_alarm_amount];
   		   call_out_num_alarm_length = new byte[call_out_num_alarm_amount];
   		   call_out_num_alarm = new byte[call_out_num_alarm_amount][];
   		   short iOffset = 0;
   		   for(int i=0;i<call_out_num_alarm_amount;i++)
   		   {
   			   call_out_num_alarm_index[i] = rawData[42+iOffset];
   			   call_out_num_alarm_length[i] = rawData[43+iOffset];
   			   call_out_num_alarm[i] = new byte[call_out_num_alarm_length[i]];
   			   for(byte m=0;m<call_out_num_alarm_length[i];m++)
   			   {
   				   call_out_num_alarm[i][m] = rawData[44+iOffset+m];
   			   }
   			   iOffset += (short)(2+call_out_num_alarm_length[i]);
   		   }
   		   if(rawData[42+iOffset]==2)
   		   {
   			   bRet = true;
   			   call_out_num_stayOut_amount = rawData[43+iOffset];
   			   call_out_num_stayOut_index = new byte[call_out_num_stayOut_amount];
   			   call_out_num_stayOut_length = new byte[call_out_num_stayOut_amount];
   			   call_out_num_stayOut = new byte[call_out_num_stayOut_amount][];
   			   short mOffset = 0;
   			   Log.d("TcpProcessAcceptedData","ioffset="+iOffset);
   			   for(int i=0;i<call_out_num_stayOut_amount;i++)
      		   {
      			   call_out_num_stayOut_index[i] = rawData[44+iOffset+mOffset];
      			   call_out_num_stayOut_length[i] = rawData[45+iOffset+mOffset];
      			   call_out_num_stayOut[i] = new byte[call_out_num_stayOut_length[i]];
      			   for(byte m=0;m<call_out_num_stayOut_length[i];m++)
      			   {
      				 
      				 Log.d("TcpProcessAcceptedData","call_out_num_stayOut_length="+call_out_num_stayOut_length[i]);
      				 Log.d("TcpProcessAcceptedData","rawData length="+rawData.length+"Offset="+(46+iOffset+mOffset+m));
      				   call_out_num_stayOut[i][m] = rawData[46+iOffset+mOffset+m];
      			   }
      			   mOffset += (short)(2+call_out_num_stayOut_length[i]);
      		   }
   			   int realOffset = 44+iOffset+mOffset;
   			   if(rawData[realOffset]==3)
      		   {
      			   bRet = true;
      			   call_out_num_alarmadmin_amount = rawData[++realOffset];
      			   call_out_num_alarmadmin_index = new byte[call_out_num_alarmadmin_amount];
      			   call_out_num_alarmadmin_length = new byte[call_out_num_alarmadmin_amount];
      			   call_out_num_alarmadmin = new byte[call_out_num_alarmadmin_amount][];
      			   for(int i=0;i<call_out_num_alarmadmin_amount;i++)
         		   {
      				   call_out_num_alarmadmin_index[i] = rawData[++realOffset];
      				   call_out_num_alarmadmin_length[i] = rawData[++realOffset];
      				   call_out_num_alarmadmin[i] = new byte[call_out_num_alarmadmin_length[i]];
         			   for(byte m=0;m<call_out_num_alarmadmin_length[i];m++)
         			   {
         				 Log.d("TcpProcessAcceptedData","call_out_num_alarmadmin_length="+call_out_num_alarmadmin_length[i]);
         				   call_out_num_alarmadmin[i][m] = rawData[++realOffset];
         			   }
         		   }
      		   }   		   
   		   }
   		   
   	   }
       return bRet;
    }  
    
    private static Boolean processChangeSceneLinkageAck(byte[] rawData)
    {
       Boolean bRet = false;
       System.out.println("Get ACK_IDP_TO_MFCB_CHANGE_SCENE_LINKAGE.");
       currentSceneID = 0;
       sceneLinkageID = 0;
       setSceneLinkageResult = 0;
       currentSceneID = rawData[40];
       sceneLinkageID = rawData[40];
       Log.d("TcpProcessAcceptedData","sceneLinkageID="+sceneLinkageID);
       Log.d("TcpProcessAcceptedData","rawData[DATA_FIRST_KEY+1]="+rawData[41]);
       passwordLength = rawData[41];
       Log.d("TcpProcessAcceptedData","passwordLength="+passwordLength);
       if(passwordLength>0)
       {
    	   passwordLinkage = new byte[passwordLength];
           for(byte i=0;i<passwordLength;i++)
           {
        	   passwordLinkage[i] = rawData[42+i];
        	   Log.d("TcpProcessAcceptedData","passwordLinkage[i]="+passwordLinkage[i]);
           }
           Log.d("TcpProcessAcceptedData","passwordLinkage="+DataConversion.UTF8ByteToString(passwordLinkage, passwordLength));  
       }
       setSceneLinkageResult = rawData[40+passwordLength+2];
       Log.d("TcpProcessAcceptedData","setSceneLinkageResult="+setSceneLinkageResult);
       if(setSceneLinkageResult==1)
       {
    	   System.out.println("set scene success!And do not need pwd!");
    	   bRet = true;
       }
       else if(setSceneLinkageResult==3)
       {
    	   System.out.println("set scene success!And profile pwd is needed!");
    	   bRet = true;
       }
       return bRet;
    }
    
    private static Boolean processSetCallOutOptionsAck(byte[] rawData)
    {
       Boolean bRet = false;
       Log.d("TcpProcessAcceptedData","Get ACK_IDP_TO_MFCB_SET_CALL_OUT_OPTIONS.");
       if(rawData[42]==1)
   	   {
   		  bRet = true;
   		  call_out_type = rawData[40];
   		  call_out_option = rawData[41];
   	   }
   	   else
   	   {
   		   bRet = false;
   		   Log.d("TcpProcessAcceptedData","e-GW report fail on set call out options .");
   	   }
       return bRet;
    }
    private static Boolean processQueryCallOutOptionsAck(byte[] rawData)
    {
       Boolean bRet = false;
       Log.d("TcpProcessAcceptedData","Get ACK_IDP_TO_MFCB_QUERY_CALL_OUT_OPTION.");
       if((rawData[40]!=1)&&(rawData[40]!=2))
   	   {
   		  bRet = false;//e-GW reports fail abouts query call out options    
   		  Log.d("TcpProcessAcceptedData","e-GW report error value on query call out options .");
   	   }
   	   else
   	   {
   		   bRet = true;
   		  call_out_type = rawData[40];
   		  call_out_option = rawData[41];
   	   }
       return bRet;
    }
    private static Boolean processReadOneCommunityMsgAck(byte[] rawData)
    {
       Boolean bRet = false;
       Log.d("TcpProcessAcceptedData","Get ACK_IDP_TO_MFCB_READ_ONE_COMMUNITY_MESSAGE.");
	   readOneComunityMessageResult = rawData[40];	
	   if((rawData[40])==1)//成功
   	   {
		   communityMessageContent_Type=rawData[42];
		   communityMessageContentPackageNum = rawData[43];
		   byte msgpackageindex = rawData[44];
		   Log.d("TcpProcessAcceptedData","messageLength="+messageLength);
		   if(communityMessageContentPackageNum==1)
		   {
			   communityMessageContent = new byte[1][];
			   communityMessageContent[0]= new byte[messageLength-5];
			   for(int i=0;i<messageLength-5;i++)
			   {
				   communityMessageContent[0][i] = (byte)(rawData[45+i]);
			   }
			   bRet = true;
			   //类型4为社区混合信息
			   if(communityMessageContent_Type==4)
			   {
				   Log.d("TcpProcessAcceptedData","Get community message and type is mix");
				   int nOffset = 0;
				   communit_message_mix_number=0;
				   for(int i=0; nOffset<=(communityMessageContent[0].length-5)&&i<10; i++)
				   {
					   communit_message_mix_number++;
					   //文本长度
					   byte[] content =communityMessageContent[0]; 
					   communityMsgMixTextLength = (int)(((((int)content[nOffset])<<24)&0xFF000000)
							   |((((int)content[nOffset+1])<<16)&0x00FF0000)
							   |((((int)content[nOffset+2])<<8)&0x0000FF00)
							   |(((int)content[nOffset+3])&0x000000FF));
					   Log.d("TcpProcessAcceptedData","mix community message , and text length is "+communityMsgMixTextLength);
					   nOffset +=4;//跳过文本长度字段
					   //文本内容
					   communityMsgMixText[i] = new byte[(communityMsgMixTextLength)];
					   for(int j=0; j<communityMsgMixTextLength; j++)
					   {
						  communityMsgMixText[i][j] = (byte)(communityMessageContent[0][nOffset]);
						  nOffset++;
					   }
					   //图片长度
					   communityMsgMixPicLength = (int)(((((int)content[nOffset])<<24)&0xFF000000)
							   |((((int)content[nOffset+1])<<16)&0x00FF0000)
							   |((((int)content[nOffset+2])<<8)&0x0000FF00)
							   |(((int)content[nOffset+3])&0x000000FF));
					   Log.d("TcpProcessAcceptedData","mix community message , and picture length is "+communityMsgMixPicLength);
					   nOffset +=4;//跳过图片长度字段
					   //图片内容
					   communityMsgMixPic[i] = new byte[(communityMsgMixPicLength)];
					   for(int j=0; j<communityMsgMixPicLength; j++)
					   {
						  communityMsgMixPic[i][j] = (byte)(communityMessageContent[0][nOffset]);
						  nOffset++;
					   }
				   }
			   }
		   }
		   else if((communityMessageContentPackageNum>1)&&(msgpackageindex>=1))
		   {
			   if(msgpackageindex==1)
			   {
				   communityMessageContent = new byte[communityMessageContentPackageNum][];
			   }
			   communityMessageContent[msgpackageindex-1] = new byte[messageLength-5];
			   for(int i=0;i<messageLength-5;i++)
			   {
				   communityMessageContent[msgpackageindex-1][i] = (byte)(rawData[45+i]);
			   }
			   if(communityMessageContentPackageNum==msgpackageindex)
			   {
				   bRet = true;
			   }
		   }		  
	   }
	   else
	   {
		   bRet = false;
		   Log.d("TcpProcessAcceptedData","e-GW report fail on read one community message .");
	   }
       return bRet;
    }
    private static Boolean processDeleteCommunityMsgAck(byte[] rawData)
    {
       Boolean bRet = false;
       Log.d("TcpProcessAcceptedData","Get ACK_IDP_TO_MFCB_DELETE_COMMUNITY_MESSAGE.");
	   if((rawData[40])==1)//成功
   	   {
		   bRet = true;
		   communityMessageDeleteResult = rawData[41];
		   if(rawData[41]==1)
		   {
			   Log.d("TcpProcessAcceptedData"," delete message success.");
		   }
		   else if(rawData[41]==2)
		   {
			   Log.d("TcpProcessAcceptedData","delete message fail.");
		   }
	   }
	   else
	   {
		   bRet = false;
		   Log.d("TcpProcessAcceptedData","e-GW report fail on delete community message .");
	   }
       return bRet;
    }
     
    
}
