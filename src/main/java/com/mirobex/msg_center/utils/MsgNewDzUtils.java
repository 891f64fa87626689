/*
 * Turns a push-message type code string into a label by matching it against the codes "1001" to
 * "1041" in an if-else chain and reading the matching string resource through the given Context.
 * Any code outside that set falls through to R.string.m0, so a non-null code always gets a label
 * back. Several codes share one resource, so a label alone does not tell which code produced it.
 */
package com.mirobex.msg_center.utils;

import android.content.Context;

import com.common.R;

public class MsgNewDzUtils {
    /**
     * Matching uses String.equals on the argument, so it is exact and case-sensitive. A null code
     * throws NullPointerException, and a padded value such as " 1001" reaches the final else and
     * returns R.string.m0. Each code appears only once in the chain, so reordering the branches
     * does not change any result.
     */
    public static String getNewDz(Context mContext, String type_dianzhi){
        if (type_dianzhi.equals("1001")) {
            return mContext.getResources().getString(R.string.sensor_Alarm);
        } else if (type_dianzhi.equals("1002")) {

            // R.string.sensor_Lowbattery is returned for 1002 and also for 1022 through 1027, 1031
            // and 1032. Code 1040 instead returns R.string.dz_lowpower, so changing one of these
            // labels does not change the other.
            return mContext.getResources().getString(R.string.sensor_Lowbattery);


        } else if (type_dianzhi.equals("1003")) {
            return mContext.getResources().getString(R.string.sensor_list_Arming);

        } else if (type_dianzhi.equals("1004")) {

            return mContext.getResources().getString(R.string.sensor_list_disArming);


        } else if (type_dianzhi.equals("1005")) {

            return mContext.getResources().getString(R.string.sensor_sos);

        } else if (type_dianzhi.equals("1006")) {

            return mContext.getResources().getString(R.string.sensor_open);

        } else if (type_dianzhi.equals("1007")) {

            return mContext.getResources().getString(R.string.sensor_close);

        } else if (type_dianzhi.equals("1008")) {

            return mContext.getResources().getString(R.string.alerm_motion_alarm);

        } else if (type_dianzhi.equals("1009")) {

            return mContext.getResources().getString(R.string.m13);

        } else if (type_dianzhi.equals("1010")) {
            return mContext.getResources().getString(R.string.sensor_cancel_alarm);
        } else if (type_dianzhi.equals("1011")) {
            return mContext.getResources().getString(R.string.sensor_babycry);
        } else if (type_dianzhi.equals("1012")) {
            return mContext.getResources().getString(R.string.smoke_alarm);
        } else if (type_dianzhi.equals("1013")) {
            return mContext.getResources().getString(R.string.db_visitors);
        }else if (type_dianzhi.equals("1014")) {
            return mContext.getResources().getString(R.string.safety_off_line);
        }else if (type_dianzhi.equals("1015")) {
            return mContext.getResources().getString(R.string.log_online);
        }else if (type_dianzhi.equals("1016")) {
            return mContext.getResources().getString(R.string.privacy_instra_enter);

        }else if (type_dianzhi.equals("1017")) {
            return mContext.getResources().getString(R.string.privacy_instra_exit);

        }else if (type_dianzhi.equals("1018")) {
            // R.string.csvs_human_move is shared by 1018, 1039 and 1041.
            return mContext.getResources().getString(R.string.csvs_human_move);

        }else if (type_dianzhi.equals("1019")) {
            return mContext.getResources().getString(R.string.radar_detection_video);

        } else if (type_dianzhi.equals("1020")) {
            // R.string.human_motion_title is shared by 1020 and 1035.
            return mContext.getResources().getString(R.string.human_motion_title);

        } else if (type_dianzhi.equals("1021")) {
            return mContext.getResources().getString(R.string.be_pryed);
        } else if (type_dianzhi.equals("1022")) {
            return mContext.getResources().getString(R.string.sensor_Lowbattery);
        } else if (type_dianzhi.equals("1023")) {
            return mContext.getResources().getString(R.string.sensor_Lowbattery);

        } else if (type_dianzhi.equals("1024")) {

            return mContext.getResources().getString(R.string.sensor_Lowbattery);

        } else if (type_dianzhi.equals("1025")) {

            return mContext.getResources().getString(R.string.sensor_Lowbattery);

        } else if (type_dianzhi.equals("1026")) {
            return mContext.getResources().getString(R.string.sensor_Lowbattery);
        } else if (type_dianzhi.equals("1027")) {
            return mContext.getResources().getString(R.string.sensor_Lowbattery);
        } else if (type_dianzhi.equals("1028")) {
            return mContext.getResources().getString(R.string.smoke_pic_notice);
        } else if (type_dianzhi.equals("1029")) {
            // Unlike every other branch, this resource id comes from com.pay.library.R rather than
            // the imported com.common.R, so editing this label means editing that library's
            // resources.
            return mContext.getResources().getString(com.pay.library.R.string.smart_bluetooth_device_self_check);
        }else if (type_dianzhi.equals("1030")) {
            return mContext.getResources().getString(R.string.smart_bluetooth_device_self_check_notice);
        }else if (type_dianzhi.equals("1031")) {
            return mContext.getResources().getString(R.string.sensor_Lowbattery);
        }else if (type_dianzhi.equals("1032")) {
            return mContext.getResources().getString(R.string.sensor_Lowbattery);
        }else if (type_dianzhi.equals("1033")) {
            return mContext.getResources().getString(R.string.ai_leave_alarm);
        }else if (type_dianzhi.equals("1034")) {
            return mContext.getResources().getString(R.string.ai_face_recogniton_text);
        }else if (type_dianzhi.equals("1035")) {
            return mContext.getResources().getString(R.string.human_motion_title);
        }else if (type_dianzhi.equals("1036")) {
            return mContext.getResources().getString(R.string.ai_cry_alarm);
        }else if (type_dianzhi.equals("1037")) {
            return mContext.getResources().getString(R.string.sensor_Doorbell);
        }else if (type_dianzhi.equals("1038")) {
            return mContext.getResources().getString(R.string.c_device_hyperthermia);
        }else if (type_dianzhi.equals("1039")) {
            return mContext.getResources().getString(R.string.csvs_human_move);
        }else if (type_dianzhi.equals("1040")) {
            return mContext.getResources().getString(R.string.dz_lowpower);
        } else if (type_dianzhi.equals("1041")) {
            return mContext.getResources().getString(R.string.csvs_human_move);
        } else {

            // Fallback for every unmatched code, for example "1042" or "abc".
            return mContext.getResources().getString(R.string.m0);
        }

    }


}
