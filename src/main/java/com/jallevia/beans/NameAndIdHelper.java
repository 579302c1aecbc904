/*
 * Turns the ids and raw UTF-8 name bytes held in the static tables of TcpProcessAcceptedData into
 * display strings. The lookups by id scan parallel id, name and length arrays up to their count
 * fields, and return "" when nothing matches. The list builders produce string arrays whose order
 * callers must map back to table entries. Eight stock input names and five stock scene names are
 * swapped for localized resource strings through Constant.ehomeContext. The two do-list builders
 * also rewrite the static counters home_cam_num and display_scene_num, so those counters reflect
 * whichever builder ran last.
 */
package com.jallevia.beans;

import com.jallevia.R;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;

public class NameAndIdHelper {
    /**
     * Static and shared by every instance. It is reset and recounted on each call of getdoNameList
     * or getdoNameListForFunctionCode3, from the IpCamera or Dvr table respectively.
     */
    public static int home_cam_num;
    /**
     * Counts the scenes whose status is 1, as of the last do-list build.
     */
    public static int display_scene_num;
    private String[] sceneName = new String[12];

    public NameAndIdHelper() {
    }

    /**
     * Scans the first linkageDINum slots and returns the name of the first slot whose id matches.
     * It returns "" when the count is 0 or no slot matches. The count must not exceed the lengths
     * of the linkage arrays.
     */
    public String getDpName(byte dpId) {
        String[] dpNamelist;

        if (TcpProcessAcceptedData.linkageDINum != 0) {
            dpNamelist = new String[TcpProcessAcceptedData.linkageDINum];

            for (int i = 0; i < TcpProcessAcceptedData.linkageDINum; i++) {
                if (TcpProcessAcceptedData.linkageDIId[i] == dpId) {
                    // Id -1 is never decoded from bytes; it always maps to the open-door string.
                    if (dpId == -1) {
                        return Constant.ehomeContext.getString(R.string.bop_open_door);
                    } else {
                        dpNamelist[i] = DataConversion.UTF8ByteToString(
                                TcpProcessAcceptedData.linkageDIName[i],
                                TcpProcessAcceptedData.linkageDINameLength[i]);

                        // Only exact, case-sensitive matches of the eight stock names are
                        // replaced. For example, a decoded "Gas" becomes the di4_default_name
                        // string, while "gas" or a user-chosen name is returned as decoded.
                        if (dpNamelist[i].equals("Front Door")) {
                            dpNamelist[i] = Constant.ehomeContext.getString(R.string.di1_default_name);
                        } else if (dpNamelist[i].equals("Back Door")) {
                            dpNamelist[i] = Constant.ehomeContext.getString(R.string.di2_default_name);
                        } else if (dpNamelist[i].equals("Window")) {
                            dpNamelist[i] = Constant.ehomeContext.getString(R.string.di3_default_name);
                        } else if (dpNamelist[i].equals("Gas")) {
                            dpNamelist[i] = Constant.ehomeContext.getString(R.string.di4_default_name);
                        } else if (dpNamelist[i].equals("Emergency")) {
                            dpNamelist[i] = Constant.ehomeContext.getString(R.string.di5_default_name);
                        } else if (dpNamelist[i].equals("Node 6")) {
                            dpNamelist[i] = Constant.ehomeContext.getString(R.string.di6_default_name);
                        } else if (dpNamelist[i].equals("Security Setting")) {
                            dpNamelist[i] = Constant.ehomeContext.getString(R.string.di7_default_name);
                        } else if (dpNamelist[i].equals("Doorbell")) {
                            dpNamelist[i] = Constant.ehomeContext.getString(R.string.di8_default_name);
                        }

                        return dpNamelist[i];
                    }
                }
            }
        }

        return "";
    }


    /**
     * Takes the first DOId entry equal to doId within DONumber slots. It returns "" on no match.
     * DONumber must not exceed the lengths of DOId, DOName and DONameLength.
     */
    public String getDoName(byte doId) {
        for (int i = 0; i < TcpProcessAcceptedData.DONumber; i++) {
            if (TcpProcessAcceptedData.DOId[i] == doId) {
                return DataConversion.UTF8ByteToString(TcpProcessAcceptedData.DOName[i],
                        TcpProcessAcceptedData.DONameLength[i]);
            }
        }
        return "";
    }

    /**
     * Works like getDoName, over the IpCamera tables and IpCameraNumber.
     */
    public String getIpcamName(byte ipcamId) {
        for (int i = 0; i < TcpProcessAcceptedData.IpCameraNumber; i++) {
            if (TcpProcessAcceptedData.IpCameraId[i] == ipcamId) {
                return DataConversion.UTF8ByteToString(TcpProcessAcceptedData.IpCameraName[i],
                        TcpProcessAcceptedData.IpCameraNameLength[i]);
            }
        }
        return "";
    }

    /**
     * Works like getIpcamName, but reads the Dvr camera tables and DvrCameraNumber instead of the
     * IpCamera ones.
     */
    public String getIpcamNameForFunctionCode3(byte ipcamId) {

        for (int i = 0; i < TcpProcessAcceptedData.DvrCameraNumber; i++) {
            if (TcpProcessAcceptedData.DvrCameraId[i] == ipcamId) {
                return DataConversion.UTF8ByteToString(TcpProcessAcceptedData.DvrCameraName[i],
                        TcpProcessAcceptedData.DvrCameraNameLength[i]);
            }
        }
        return "";
    }

    /**
     * Returns one name per linkage slot in table order, so result index i belongs to
     * linkageDIId[i]. Id -1 and the stock names are handled as in getDpName.
     */
    public String[] getdpNameList() {
        String dpNamelist[];

        if (TcpProcessAcceptedData.linkageDINum != 0) {
            dpNamelist = new String[TcpProcessAcceptedData.linkageDINum];
            for (int i = 0; i < TcpProcessAcceptedData.linkageDINum; i++) {
                if (TcpProcessAcceptedData.linkageDIId[i] == -1) {
                    dpNamelist[i] = Constant.ehomeContext.getString(R.string.bop_open_door);
                } else {
                    dpNamelist[i] = DataConversion.UTF8ByteToString(
                            TcpProcessAcceptedData.linkageDIName[i],
                            TcpProcessAcceptedData.linkageDINameLength[i]);

                    if (dpNamelist[i].equals("Front Door")) {
                        dpNamelist[i] = Constant.ehomeContext.getString(R.string.di1_default_name);
                    } else if (dpNamelist[i].equals("Back Door")) {
                        dpNamelist[i] = Constant.ehomeContext.getString(R.string.di2_default_name);
                    } else if (dpNamelist[i].equals("Window")) {
                        dpNamelist[i] = Constant.ehomeContext.getString(R.string.di3_default_name);
                    } else if (dpNamelist[i].equals("Gas")) {
                        dpNamelist[i] = Constant.ehomeContext.getString(R.string.di4_default_name);
                    } else if (dpNamelist[i].equals("Emergency")) {
                        dpNamelist[i] = Constant.ehomeContext.getString(R.string.di5_default_name);
                    } else if (dpNamelist[i].equals("Node 6")) {
                        dpNamelist[i] = Constant.ehomeContext.getString(R.string.di6_default_name);
                    } else if (dpNamelist[i].equals("Security Setting")) {
                        dpNamelist[i] = Constant.ehomeContext.getString(R.string.di7_default_name);
                    } else if (dpNamelist[i].equals("Doorbell")) {
                        dpNamelist[i] = Constant.ehomeContext.getString(R.string.di8_default_name);
                    }
                }
            }
        } else {
            // An empty table yields a one-element array holding "" rather than an empty array, so
            // callers always get at least one item.
            dpNamelist = new String[]{""};
        }

        return dpNamelist;
    }

    /**
     * Lists all do names, then the names of Dvr cameras with subtype 1, then the names of scenes
     * with status 1 after passing them through getSceneName. Two counting passes size the array
     * exactly before it is filled. For example, with DONumber 2, camera subtypes {1,0,1} and scene
     * statuses {1,0,0,1}, the length is 2+2+2=6 and the order is do0, do1, cam0, cam2, scene0,
     * scene3.
     */
    public String[] getdoNameListForFunctionCode3() {
        String doNamelist[];

        // Only the do and camera counts are checked. When both are 0, active scenes are left out,
        // the result is {""}, and both static counters keep their previous values.
        if (TcpProcessAcceptedData.DONumber != 0 || TcpProcessAcceptedData.DvrCameraNumber != 0) {
            int tempNum = 0;
            home_cam_num = 0;
            display_scene_num = 0;
            int i;
            for (i = 0; i < TcpProcessAcceptedData.DvrCameraNumber; i++) {
                if (TcpProcessAcceptedData.DvrCameraSubType[i] == 1) {
                    home_cam_num++;// 家居摄像机的数目+1
                }
            }
            for (i = 0; i < TcpProcessAcceptedData.sceneNumber; i++) {
                if (1 == TcpProcessAcceptedData.sceneStatus[i]) {
                    display_scene_num++;// 有效场景数目+1
                }
            }
            doNamelist = new String[TcpProcessAcceptedData.DONumber + home_cam_num + display_scene_num];
            for (i = 0; i < TcpProcessAcceptedData.DONumber; i++) {
                doNamelist[i] = DataConversion.UTF8ByteToString(
                        TcpProcessAcceptedData.DOName[i],
                        TcpProcessAcceptedData.DONameLength[i]);
                tempNum++;
            }
            // i runs from DONumber, so subtracting DONumber gives the camera index. tempNum, not
            // i, is the write position, so cameras that are skipped leave no gap.
            for (i = TcpProcessAcceptedData.DONumber; i < TcpProcessAcceptedData.DONumber + TcpProcessAcceptedData.DvrCameraNumber; i++) {
                if (TcpProcessAcceptedData.DvrCameraSubType[i
                        - TcpProcessAcceptedData.DONumber] == 1) {
                    doNamelist[tempNum++] = DataConversion.UTF8ByteToString(
                            TcpProcessAcceptedData.DvrCameraName[i
                                    - TcpProcessAcceptedData.DONumber],
                            TcpProcessAcceptedData.DvrCameraNameLength[i
                                    - TcpProcessAcceptedData.DONumber]);
                }
            }
            // Scenes are appended after the cameras, continuing from tempNum, which by now equals
            // DONumber + home_cam_num.
            for (i = 0; i < TcpProcessAcceptedData.sceneNumber; i++) {
                if (1 == TcpProcessAcceptedData.sceneStatus[i]) {
                    doNamelist[tempNum++] = this
                            .getSceneName(DataConversion
                                    .UTF8ByteToString(
                                            TcpProcessAcceptedData.sceneName[i],
                                            TcpProcessAcceptedData.sceneNameLength[i]));
                }
            }
        } else {
            doNamelist = new String[]{""};
        }

        return doNamelist;
    }

    /**
     * Builds the same layout as getdoNameListForFunctionCode3, but takes cameras from the IpCamera
     * tables.
     */
    public String[] getdoNameList() {
        String doNamelist[];

        if (TcpProcessAcceptedData.DONumber != 0 || TcpProcessAcceptedData.IpCameraNumber != 0) {
            int tempNum = 0;
            home_cam_num = 0;
            display_scene_num = 0;
            int i;
            for (i = 0; i < TcpProcessAcceptedData.IpCameraNumber; i++) {
                if (TcpProcessAcceptedData.IpCameraSubType[i] == 1) {
                    home_cam_num++;// 家居摄像机的数目+1
                }
            }
            for (i = 0; i < TcpProcessAcceptedData.sceneNumber; i++) {
                if (1 == TcpProcessAcceptedData.sceneStatus[i]) {
                    display_scene_num++;// 有效场景数目+1
                }
            }
            doNamelist = new String[TcpProcessAcceptedData.DONumber + home_cam_num + display_scene_num];
            for (i = 0; i < TcpProcessAcceptedData.DONumber; i++) {
                doNamelist[i] = DataConversion.UTF8ByteToString(
                        TcpProcessAcceptedData.DOName[i],
                        TcpProcessAcceptedData.DONameLength[i]);
                tempNum++;
            }
            for (i = TcpProcessAcceptedData.DONumber; i < TcpProcessAcceptedData.DONumber + TcpProcessAcceptedData.IpCameraNumber; i++) {
                if (TcpProcessAcceptedData.IpCameraSubType[i
                        - TcpProcessAcceptedData.DONumber] == 1) {
                    doNamelist[tempNum++] = DataConversion.UTF8ByteToString(
                            TcpProcessAcceptedData.IpCameraName[i
                                    - TcpProcessAcceptedData.DONumber],
                            TcpProcessAcceptedData.IpCameraNameLength[i
                                    - TcpProcessAcceptedData.DONumber]);
                }
            }
            for (i = 0; i < TcpProcessAcceptedData.sceneNumber; i++) {
                if (1 == TcpProcessAcceptedData.sceneStatus[i]) {
                    doNamelist[tempNum++] = this
                            .getSceneName(DataConversion
                                    .UTF8ByteToString(
                                            TcpProcessAcceptedData.sceneName[i],
                                            TcpProcessAcceptedData.sceneNameLength[i]));
                }
            }
        } else {
            doNamelist = new String[]{""};
        }
        return doNamelist;
    }

    /**
     * Matching ignores case, so "HOME" also becomes the repast_model string. Any other name is
     * returned unchanged. A null argument throws NullPointerException.
     */
    public String getSceneName(String sceneName) {
        if (sceneName.equalsIgnoreCase("away")) {
            sceneName = Constant.ehomeContext.getString(R.string.reception_model);
        } else if (sceneName.equalsIgnoreCase("home")) {
            sceneName = Constant.ehomeContext.getString(R.string.repast_model);
        } else if (sceneName.equalsIgnoreCase("scene 3")) {
            sceneName = Constant.ehomeContext
                    .getString(R.string.entertainment_model);
        } else if (sceneName.equalsIgnoreCase("scene 4")) {
            sceneName = Constant.ehomeContext.getString(R.string.sleep_model);
        } else if (sceneName.equalsIgnoreCase("scene 5")) {
            sceneName = Constant.ehomeContext.getString(R.string.outside_model);
        }
        return sceneName;
    }
}
