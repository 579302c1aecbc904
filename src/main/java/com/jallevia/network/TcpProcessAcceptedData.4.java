package com.jallevia.network;

import android.app.Service;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import com.jallevia.utils.CommonUitls;
import com.jallevia.utils.Constant;
import com.jallevia.utils.Log;

public class TcpProcessAcceptedData {

	private static short protocolVersion;
	private static short messageType;
	private static int messageLength;
	
	// Reads the frame header, hands the frame to the handler for its message type and
	// broadcasts the handler's result under the message type as action.
	public static void processData(byte[] acceptData,Service service)
	{
		getFrameHeader(acceptData);
		if(protocolVersion!=3){
			Log.d("TcpProcessAcceptedData","Got unknown version data, discard it.");
			return;
		}
		Log.d("TcpProcessAcceptedData","protocolVersion:"+Integer.toHexString(protocolVersion)+"; messageType:"+Integer.toHexString(messageType)+"; messageLength:"+messageLength);
		if(messageType !=28674 && messageType != 20494 && messageType !=28672 )
			CommonUitls.printByteArray(acceptData, 40, acceptData.length - 40);
		Log.d("TcpProcessAcceptedData","");
		Boolean bAckResult = false;
	    switch (messageType)
	    {
	        case -28672:
	            bAckResult = processNewCardEvent(acceptData);
	            break;
	        case -28671:
	            bAckResult = processDetectAlertEvent(acceptData);
	            break;
	        case -28670:
	            bAckResult = processUpdateSecurityProfileEvent(acceptData);
	            break;
	        case -28669:
	            bAckResult = processSynchronizeTimeEvent(acceptData);
	            break;
	        case -28667:
	            bAckResult = processQueryCurrentSceneEvent(acceptData);
	            break;
	        case -28666:
	            bAckResult = processResetDefaultEvent(acceptData);
	            break;
	        case -28665:
	            bAckResult = processAlarmRingEvent(acceptData);
	            break;
	        case -28664:
	            bAckResult = processUserNameChangeEvent(acceptData);
	            break;
	        case -28662:
	            bAckResult = processDoorStatusChangeEvent(acceptData);
	            break;
	        case -28661:
	            bAckResult = processCardUpdateEvent(acceptData);
	            break;
	        case -28660:
	            bAckResult = processDeviceSynchronizeEvent(acceptData);
	            break;
	        case -28659:
	        case -28658:
	            bAckResult = processUpgradeInfoEvent(acceptData);
	            break;
		case -28656:
	            bAckResult = processAutoTestEvent(acceptData);
	            break;
	        case -28655:
	            bAckResult = processODPStatusEvent(acceptData);
	            break;
	        case -28650:
	            bAckResult = processGearCameraEvent(acceptData, service);
	            break;
	        case -28647:
	            bAckResult = processZwaveCommandEvent(acceptData);
	            break;
			case -28637:
	            bAckResult = processUpgradeInfoEvent(acceptData);
	            break;
	        case -28634:
	            bAckResult = processRingDingDongEvt(acceptData);
	            break;
	        case -28633:
	            bAckResult = processUpdateCameraEvt(acceptData);
	            break;
			case -28607:
				bAckResult = processGearCameraADVEvent(acceptData, service);
				break;
			case -28160:
				bAckResult = processRestartRegisterEvt(acceptData);
				break;
			case -20480:
			    bAckResult = processNewCommunityMsgEvent(acceptData);
			    break;
			case -20479:
				bAckResult = processPlayEnvironmentGuardRingEvent(acceptData);
				break;
			case -20478:
				bAckResult = processUpdateDialPlanEvent(acceptData);
				break;
			case -20474:
			    bAckResult = processCommunityNewsAvailable(acceptData);
			    break;
	        case 20480:
	            bAckResult = processRegisterAck(acceptData);
	            break;
	        case 20481:
	            bAckResult = processOpenDoorAck(acceptData);
	            break;
	        case 20482:
	            bAckResult = processQueryDoorAck(acceptData);
	            break;
	        case 20483:
	            bAckResult = processQueryCardAck(acceptData);
	            break;
	        case 20484:
	            bAckResult = processAddCardAck(acceptData);
	            break;
	        case 20485:
	            bAckResult = processEditCardAck(acceptData);
	            break;
	        case 20486:
	            bAckResult = processQueryCurrentScene(acceptData);
	            break;
	        case 20487:
	            bAckResult = processSetSceneInfoAck(acceptData);
	            break;
	        case 20488:
	            bAckResult = processSetSecurityProfileAck(acceptData);
	            break;
	        case 20489:
	            bAckResult = processQueryDPAck(acceptData);
	            break;
	        case 20490:
	            bAckResult = processChangeSceneAck(acceptData);
	            break;
	        case 20491:
	            bAckResult = processUpdateOneSecurityProfileAck(acceptData);
	            break;
	        case 20492:
	            bAckResult = processGetLinkageDIAck(acceptData);
	            break;	
	        case 20494:
	            bAckResult = processQueryAlarmHistoryAck(acceptData);
	            break;
	        case 20495:
	            bAckResult = processKeepAliveAck(acceptData);
	            break;
			case 20496:
				bAckResult = processQueryKeepAliveTimeoutAck(acceptData);
				break;
	        case 20497:
	            bAckResult = processQueryCameraAck(acceptData);
	            break;
	        case 20498:
	            bAckResult = processAddCameraAck(acceptData);
	            break;
	        case 20499:
	            bAckResult = processEditCameraAck(acceptData);
	            break;
	        case 20500:
	            bAckResult = processSetAlarmTimeAck(acceptData);
	            break;
	        case 20501:
	            bAckResult = processQueryCurrentSecurityProfileAck(acceptData);
	            break;
	        case 20502:
	            bAckResult = processSetDOControlAck(acceptData);
	            break;
	        case 20503: 
	            bAckResult = processSynchronizeDeviceAck(acceptData);
	            break;
	        case 20504:
	            bAckResult = processQueryDOInformationAck(acceptData);
	            break;
	        case 20505:
	            bAckResult = processChangeSecurityPasswordAck(acceptData);
	            break;
	        case 20506:
	            bAckResult = processCheckSecurityPasswordAck(acceptData);
	            break;
	        case 20507: 
	            bAckResult = processQueryAlarmLinkageAck(acceptData);
	            break;
	        case 20508: 
	            bAckResult = processEditAlarmLinkageAck(acceptData);
	            break;
	        case 20509: 
	            bAckResult = processClearAlarmSoundAck(acceptData);
	            break;	
			case 20510: 
	            bAckResult = processGetZWaveAuthenticationInfoAck(acceptData);
	            break;
	        case 20511:
	            bAckResult = processQueryUpgradeInfoAck(acceptData);
	            break;
	        case 20512:
	            bAckResult = processQueryRingGroupInfoAck(acceptData);
	            break;
	        case 20513:
	            bAckResult = processSetRingGroupInfoAck(acceptData);
	            break;
	        case 20514:
	            bAckResult = processAdjustDoorSpeakerVolAck(acceptData);
	            break;
	        case 20515:
	            bAckResult = processQueryDoorSpeakerVolAck(acceptData);
	            break;
	        case 20517:
	            bAckResult = processQueryAlarmParametersAck(acceptData);
	            break;
	        case 20520:
	            bAckResult = processGetSipProxyPortAck(acceptData);
	            break;
	        case 20522:
	            bAckResult = processGetCameraVideoAck(acceptData);
	            break;
	        case 20523:
	            bAckResult = processAutoDetectCameraAck(acceptData);
	            break;
	        case 20524:
	            bAckResult = processControlCameraAck(acceptData);
	            break;
			case 20527:
				bAckResult = processGetWelcomeMusicAck(acceptData);
				break;
			case 20528:
				bAckResult = processSetWelcomeMusicAck(acceptData);
				break;
			case 20529:
				bAckResult = processGetAntiDuressAck(acceptData);
				break;
			case 20530:
				bAckResult = processSetAntiDuressAck(acceptData);
				break;
			case 20531:
				bAckResult = processGetLinkageInfoAck(acceptData);
				break;
			case 20532:
				bAckResult = processAddDelLinkageInfoAck(acceptData);
				break;

			case 20533:
				bAckResult = processQueryFunctionVersionAck(acceptData);
				break;

			case 20534:
				bAckResult = processQueryEGWVersionAck(acceptData);
				break;

			case 20544:
				bAckResult = processQueryCameraADVAck(acceptData);
				break;
			case 20545:
				bAckResult = processAddCameraADVAck(acceptData);
				break;
			case 20546:
				bAckResult = processEditCameraADVAck(acceptData);
				break;
			case 20547:
				bAckResult = processGetCameraVideoADVAck(acceptData);
				break;
			case 20548:
				bAckResult = processChangeSceneLinkageAck(acceptData);
				break;
			case 20549:
				bAckResult = processGetCameraVideoRTPAck(acceptData);
				break;
			case 20550:
				bAckResult = processGetCameraVideoRTSPAck(acceptData);
				break;
			case 20640:
			case 20641:
				bAckResult = processQueryUpgradeInfoAck(acceptData);
				break;
	        case 28672:
	            bAckResult = processQueryCommunityMsgAck(acceptData);
	            break;
	        case 28673:
	            bAckResult = processDeleteCommunityMsgAck(acceptData);
	            break;
	        case 28674:
	            bAckResult = processReadOneCommunityMsgAck(acceptData);
	            break;
	        case 28675:
	            bAckResult = processQueryBODNumAck(acceptData);
	            break;
	        case 28676:
	            bAckResult = processOpenBODAck(acceptData);
	            break;
	        case 28677:
	            bAckResult = processQueryDialPlanAck(acceptData);
	            break;
	        case 28678:
	            bAckResult = processQueryCallOutOptionsAck(acceptData);
	            break;
	        case 28679:
	            bAckResult = processSetCallOutOptionsAck(acceptData);
	            break;	
	        case 28680:
	            bAckResult = processQueryCallOutNumAck(acceptData);
	            break;
	        case 28681:
	            bAckResult = processSetCallOutNumAck(acceptData);
	            break;
	        case 28682:
	            bAckResult = processQuerySGPListInfo(acceptData);
	            break;
	        case 28684:
	            bAckResult = processQueryNewsAck(acceptData);
	            break;
	        case 28685:
	            bAckResult = processQueryBodDoorStatusAck(acceptData);
	            break;
	        case 28686:
	            bAckResult = processQueryPhoneNumberType(acceptData);
	            break;
	        case 28687:
	            bAckResult = processQueryCommunityNewsAck(acceptData);
	            break;
	        case 28688:
	        	bAckResult = processRepairOrderAck(acceptData);
	        	break;
	        case 28689:
	        	bAckResult = processQueryRepairOrderMsgAck(acceptData);
	        	break;
	        case 28690:
	        	bAckResult = processQueryPublicEquipmentMsgAck(acceptData);
	        	break;
	        case 28691:
	        	bAckResult = processPublicAppointmentAck(acceptData);
	        	break;
	        case 28692:
	        	bAckResult = processQueryAppointmentMsgAck(acceptData);
	        	break;
	        case 28693:
	        	bAckResult = processQueryAppointmentLatestMsgAck(acceptData);
	        	break;
	        default:
	            Log.i("TcpProcessAcceptedData", "Got unknown message type "+messageType+" from MFCB.");
	            break;
	    }
	    Log.i("TcpProcessAcceptedData","Flag*******bAckResult is "+bAckResult);
	    Intent mIntent = new Intent((new StringBuilder()).append(messageType).toString());  
	    boolean res;
	    if(bAckResult)
	    {
	    	res = true;
	    }
	    else
	    {
	    	res = false;
	    	Log.d("TcpProcessAcceptedData", "Get false ACK from e-GW.");
	    }
	    mIntent.putExtra("result", res);
	    LocalBroadcastManager.getInstance(service).sendBroadcast(mIntent);	
	}

	public static synchronized void processData(byte[] acceptData)
	{
		getFrameHeader(acceptData);
		if (protocolVersion != 3) {
			Log.d("TcpProcessAcceptedData", "Got unknown version data, discard it.");
			return;
		}
		Log.d("TcpProcessAcceptedData",
				"protocolVersion:" + Integer.toHexString(protocolVersion)
						+ "; messageType:" + Integer.toHexString(messageType)
						+ "; messageLength:" + messageLength);
		if (messageType != 28674
				&& messageType != 20494
				&& messageType != 28672)
			CommonUitls.printByteArray(acceptData, 40, acceptData.length - 40);
		Log.d("TcpProcessAcceptedData", "");
		Boolean bAckResult = false;
		switch (messageType) {
		case -28672:
			bAckResult = processNewCardEvent(acceptData);
			break;
		case -28671:
			bAckResult = processDetectAlertEvent(acceptData);
			break;
		case -28670:
			bAckResult = processUpdateSecurityProfileEvent(acceptData);
			break;
		case -28669:
			bAckResult = processSynchronizeTimeEvent(acceptData);
			break;
		case -28667:
			bAckResult = processQueryCurrentSceneEvent(acceptData);
			break;
		case -28666:
			bAckResult = processResetDefaultEvent(acceptData);
			break;
		case -28665:
			bAckResult = processAlarmRingEvent(acceptData);
			break;
		case -28664:
			bAckResult = processUserNameChangeEvent(acceptData);
			break;
		case -28662:
			bAckResult = processDoorStatusChangeEvent(acceptData);
			break;
		case -28661:
			bAckResult = processCardUpdateEvent(acceptData);
			break;

		case -28660:
			bAckResult = processDeviceSynchronizeEvent(acceptData);
			break;

		case -28659:
		case -28658:
			bAckResult = processUpgradeInfoEvent(acceptData);
			break;
		case -28656:
			bAckResult = processAutoTestEvent(acceptData);
			break;

		case -28655:
			bAckResult = processODPStatusEvent(acceptData);
			break;

		case -28650:
			bAckResult = processGearCameraEvent(acceptData);
			break;

		case -28647:
			bAckResult = processZwaveCommandEvent(acceptData);
			break;
		case -28637:
			bAckResult = processUpgradeInfoEvent(acceptData);
			break;
		case -28634:
			bAckResult = processRingDingDongEvt(acceptData);
			break;
		case -28633:
			bAckResult = processUpdateCameraEvt(acceptData);
			break;
		case -28607:
			bAckResult = processGearCameraADVEvent(acceptData);
			break;
		case -28160:
			bAckResult = processRestartRegisterEvt(acceptData);
			break;
		case -20480:
			bAckResult = processNewCommunityMsgEvent(acceptData);
			break;
		case -20479:
			bAckResult = processPlayEnvironmentGuardRingEvent(acceptData);
			break;
		case -20478:
			bAckResult = processUpdateDialPlanEvent(acceptData);
			break;
		case -20474:
			bAckResult = processCommunityNewsAvailable(acceptData);
			break;
		case 20480:
			bAckResult = processRegisterAck(acceptData);
			break;
		case 20481:
			bAckResult = processOpenDoorAck(acceptData);
			break;
		case 20482:
			bAckResult = processQueryDoorAck(acceptData);
			break;
		case 20483:
			bAckResult = processQueryCardAck(acceptData);
			break;
		case 20484:
			bAckResult = processAddCardAck(acceptData);
			break;
		case 20485:
			bAckResult = processEditCardAck(acceptData);
			break;
		case 20486:
			bAckResult = processQueryCurrentScene(acceptData);
			break;
		case 20487:
			bAckResult = processSetSceneInfoAck(acceptData);
			break;
		case 20488:
			bAckResult = processSetSecurityProfileAck(acceptData);
			break;
		case 20489:
			bAckResult = processQueryDPAck(acceptData);
			break;
		case 20490:
			bAckResult = processChangeSceneAck(acceptData);
			break;
		case 20491:
			bAckResult = processUpdateOneSecurityProfileAck(acceptData);
			break;
		case 20492:
			bAckResult = processGetLinkageDIAck(acceptData);
			break;
		case 20494:
			bAckResult = processQueryAlarmHistoryAck(acceptData);
			break;
		case 20495:
			bAckResult = processKeepAliveAck(acceptData);
			break;
		case 20496:
			bAckResult = processQueryKeepAliveTimeoutAck(acceptData);
			break;
		case 20497:
			bAckResult = processQueryCameraAck(acceptData);
			break;
		case 20498:
			bAckResult = processAddCameraAck(acceptData);
			break;
		case 20499:
			bAckResult = processEditCameraAck(acceptData);
			break;
		case 20500:
			bAckResult = processSetAlarmTimeAck(acceptData);
			break;
		case 20501:
			bAckResult = processQueryCurrentSecurityProfileAck(acceptData);
			break;
		case 20502:
			bAckResult = processSetDOControlAck(acceptData);
			break;
		case 20503:
			bAckResult = processSynchronizeDeviceAck(acceptData);
			break;
		case 20504:
			bAckResult = processQueryDOInformationAck(acceptData);
			break;
		case 20505:
			bAckResult = processChangeSecurityPasswordAck(acceptData);
			break;
		case 20506:
			bAckResult = processCheckSecurityPasswordAck(acceptData);
			break;
		case 20507:
			bAckResult = processQueryAlarmLinkageAck(acceptData);
			break;
		case 20508:
			bAckResult = processEditAlarmLinkageAck(acceptData);
			break;
		case 20509:
			bAckResult = processClearAlarmSoundAck(acceptData);
			break;
		case 20510:
			bAckResult = processGetZWaveAuthenticationInfoAck(acceptData);
			break;

		case 20511:
			bAckResult = processQueryUpgradeInfoAck(acceptData);
			break;
		case 20512:
			bAckResult = processQueryRingGroupInfoAck(acceptData);
			break;
		case 20513:
			bAckResult = processSetRingGroupInfoAck(acceptData);
			break;
		case 20514:
			bAckResult = processAdjustDoorSpeakerVolAck(acceptData);
			break;
		case 20515:
			bAckResult = processQueryDoorSpeakerVolAck(acceptData);
			break;
		case 20517:
			bAckResult = processQueryAlarmParametersAck(acceptData);
			break;
		case 20520:
			bAckResult = processGetSipProxyPortAck(acceptData);
			break;
		case 20522:
			bAckResult = processGetCameraVideoAck(acceptData);
			break;
		case 20523:
			bAckResult = processAutoDetectCameraAck(acceptData);
			break;
		case 20524:
			bAckResult = processControlCameraAck(acceptData);
			break;
		case 20527:
			bAckResult = processGetWelcomeMusicAck(acceptData);
			break;
		case 20528:
			bAckResult = processSetWelcomeMusicAck(acceptData);
			break;
		case 20529:
			bAckResult = processGetAntiDuressAck(acceptData);
			break;
		case 20530:
			bAckResult = processSetAntiDuressAck(acceptData);
			break;
		case 20531:
			bAckResult = processGetLinkageInfoAck(acceptData);
			break;
		case 20532:
			bAckResult = processAddDelLinkageInfoAck(acceptData);
			break;

		case 20533:
			bAckResult = processQueryFunctionVersionAck(acceptData);
			break;

		case 20534:
			bAckResult = processQueryEGWVersionAck(acceptData);
			break;

		case 20544:
			bAckResult = processQueryCameraADVAck(acceptData);
			break;
		case 20545:
			bAckResult = processAddCameraADVAck(acceptData);
			break;
		case 20546:
			bAckResult = processEditCameraADVAck(acceptData);
			break;
		case 20547:
			bAckResult = processGetCameraVideoADVAck(acceptData);
			break;
		case 20548:
			bAckResult = processChangeSceneLinkageAck(acceptData);
			break;
		case 20549:
			bAckResult = processGetCameraVideoRTPAck(acceptData);
			break;
		case 20550:
			bAckResult = processGetCameraVideoRTSPAck(acceptData);
			break;
		case 20640:
		case 20641:
			bAckResult = processQueryUpgradeInfoAck(acceptData);
			break;
		case 28672:
			bAckResult = processQueryCommunityMsgAck(acceptData);
			break;
		case 28673:
			bAckResult = processDeleteCommunityMsgAck(acceptData);
			break;
		case 28674:
			bAckResult = processReadOneCommunityMsgAck(acceptData);
			break;
		case 28675:
			bAckResult = processQueryBODNumAck(acceptData);
			break;
		case 28676:
			bAckResult = processOpenBODAck(acceptData);
			break;
		case 28677:
			bAckResult = processQueryDialPlanAck(acceptData);
			break;
		case 28678:
			bAckResult = processQueryCallOutOptionsAck(acceptData);
			break;
		case 28679:
			bAckResult = processSetCallOutOptionsAck(acceptData);
			break;
		case 28680:
			bAckResult = processQueryCallOutNumAck(acceptData);
			break;
		case 28681:
			bAckResult = processSetCallOutNumAck(acceptData);
			break;
		case 28682:
			bAckResult = processQuerySGPListInfo(acceptData);
			break;
		case 28684:
			bAckResult = processQueryNewsAck(acceptData);
			break;
		case 28685:
			bAckResult = processQueryBodDoorStatusAck(acceptData);
			break;
		case 28686:
			bAckResult = processQueryPhoneNumberType(acceptData);
			break;
		case 28687:
			bAckResult = processQueryCommunityNewsAck(acceptData);
			break;
		case 28688:
			bAckResult = processRepairOrderAck(acceptData);
			break;
		case 28689:
			bAckResult = processQueryRepairOrderMsgAck(acceptData);
			break;
		case 28690:
			bAckResult = processQueryPublicEquipmentMsgAck(acceptData);
			break;
		case 28691:
			bAckResult = processPublicAppointmentAck(acceptData);
			break;
		case 28692:
			bAckResult = processQueryAppointmentMsgAck(acceptData);
			break;
		case 28693:
			bAckResult = processQueryAppointmentLatestMsgAck(acceptData);
			break;
		default:
			Log.i("TcpProcessAcceptedData", "Got unknown message type "
					+ messageType + " from MFCB.");
			break;
		}
		Log.i("TcpProcessAcceptedData", "Flag*******bAckResult is " + bAckResult);
		Intent mIntent = new Intent((new StringBuilder()).append(messageType)
				.toString());
		boolean res;
		if (bAckResult) {
			res = true;
		} else {
			res = false;
			Log.d("TcpProcessAcceptedData", "Get false ACK from e-GW.");
		}
		mIntent.putExtra("result", res);
		LocalBroadcastManager.getInstance(Constant.ehomeContext).sendBroadcast(
				mIntent);

	}
	
	
}
