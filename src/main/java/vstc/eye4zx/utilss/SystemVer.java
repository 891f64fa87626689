/*
 * Answers per-device capability and model questions from a firmware version string of four
 * dot-separated parts, mostly as a boolean and once as a tiered int. Each check splits the string
 * on literal dots, goes on only with exactly four parts, parses the parts it needs with
 * Integer.parseInt and compares them with fixed codes or code tuples; part 3 only counts toward
 * the length. Versions come either from the caller or from getSystemVer, which reads the per-uid
 * value from the system_firm preferences and falls back to "0". The only shared state is
 * qDevicesList, which initQDevices fills lazily for isDefaultQ.
 */
package vstc.eye4zx.utilss;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

public class SystemVer {

    /**
     * Holds the part 2 strings that isDefaultQ treats as default-on. It starts empty, and it is
     * public and static, so every caller shares it and can change it. Its entries come from
     * initQDevices.
     */
    public static List<String> qDevicesList = new ArrayList<>();

    // sensor指令解析
    public static boolean supportSensorCgi(String uid,String oldVer) {
        // The split takes a regex, so the dot is escaped. A version of "0", an empty string or
        // "1.2.3." gives fewer than four parts, because Java drops trailing empty parts, so the
        // method answers false.
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            // Only part 1 is parsed, so a version still wrapped in double quotes works here: the
            // quotes end up on parts 0 and 3, and part 1 stays numeric. A non-numeric part 1 makes
            // parseInt throw NumberFormatException to the caller.
            int code = Integer.parseInt(oldverssion[1]);
            // Same code set as supportAlarm, but without its exclusion of code 57 with part 2
            // equal to 205.
            if (code == 5 || code == 6 || code == 65 || code == 57 || code == 68 || code == 66)
                return true;
            else
                return false;
        }
        else
            return false;
    }

    // 删除全部 录像
    public static int getIsFunction(String uid,String oldVer) {
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int code = Integer.parseInt(oldverssion[1]);
            if (code == 5 || code == 65)
                return 1;
            else if (code == 6 || code == 57)
                return 2;
            else if (code >= 1 && code <= 9)
                return 3;
            else
                return 4;
        } else
            return 0;
    }

    public static boolean getIsTCamera(String uid,String oldVer) {
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int code = Integer.parseInt(oldverssion[1]);
            // Any part 1 below 10 counts, including 0 and negative values such as 1.-3.0.0.
            if (code < 10) {
                return true;
            } else
                return false;
        }
        else
            return false;
    }

    public static boolean getOutDoorFunction(String uid,String oldVer) {
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int code = Integer.parseInt(oldverssion[2]);
            // Logs the parsed part 2 at error level on every well-formed call, before the range
            // test.
            LogTools.e("nnn"+ code);

            // 是否需要剔除 C13版本？
            if ((code >= 0 && code <= 40)  || code == 128) {
                return true;
            } else
                return false;
        }
        else
            return false;
    }

    public static boolean supportPreset(String uid,String oldVer) {
        // Returns at once for "0", the fallback that getSystemVer gives when no version is stored
        // for a uid.
        if(oldVer.equals("0")){
            return false;
        }
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int code = Integer.parseInt(oldverssion[1]);
            //c45,c39,c46,c20,c18,c21,c25s,o13,c46s,c93,c97,c9th,c8th
            if (code == 51 || code == 52 || code == 54 || code == 56 || code == 59 || code == 60 || code == 61 || code == 67 || code == 70 || code == 74 || code == 79) {
                return true;
            }
        }
        return false;
    }



    public static boolean isSupportWatcher(String uid,String oldVer) {
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int code = Integer.parseInt(oldverssion[1]);
            // This part 1 set includes all three codes that supportC46s accepts, so a well-formed
            // version that supportC46s accepts also passes here.
            if (code == 68 || code == 66 || code == 5 || code == 65 || code == 84 || code == 94 || code == 96 )
                return true;
            else
                return false;
        } else
            return false;
    }

    public static boolean isMP3Ver(String uid,String oldVer) {
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int code = Integer.parseInt(oldverssion[1]);
            // Matches a single part 1 code. isBaByVer and isDoorBellVer below follow the same
            // pattern with 59 and 61.
            if (code == 58)
                return true;
            else
                return false;
        } else
            return false;
    }

    public static boolean isBaByVer(String uid,String oldVer) {
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int code = Integer.parseInt(oldverssion[1]);
            if (code == 59)
                return true;
            else
                return false;
        } else
            return false;
    }

    public static boolean isDoorBellVer(String uid,String oldVer) {
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int code = Integer.parseInt(oldverssion[1]);
            if (code == 61)
                return true;
            else
                return false;
        } else
            return false;
    }

    public static boolean isC38SPVer(String uid,String oldVer) {
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int code = Integer.parseInt(oldverssion[1]);
            // The && means part 2 is parsed only when part 1 is 82. So 1.80.x.1 gives false, while
            // 1.82.x.1 throws NumberFormatException.
            if (code == 82 && Integer.parseInt(oldverssion[2]) == 203)
                return true;
            else
                return false;
        } else
            return false;
    }

    public static boolean isAlarmCamera(String uid,String oldVer) {
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int code = Integer.parseInt(oldverssion[1]);
            // Shares 5, 6, 57 and 65 with supportAlarm's set and adds 61. Codes 68 and 66 are not
            // in this set.
            if (code == 61 || code == 5 || code == 6 || code == 57 || code == 65)
                return true;
            else
                return false;
        } else
            return false;
    }

    /**
     * 是否支持调焦  (c45,C45S)
     * @param oldVer
     * @return
     */
    public static boolean isSupportFocus(String uid,String oldVer) {
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int versionCode = Integer.parseInt(oldverssion[1]); // 设备型号
            // Part 2 is parsed before part 1 is tested, so a non-numeric part 2 throws even when
            // the version could not match.
            int versionCode3 = Integer.parseInt(oldverssion[2]);
            if (versionCode == 63 || versionCode == 81) {
                if (versionCode == 81 && versionCode3 == 237) {
                    return false;
                }
                if (versionCode == 81 && versionCode3 == 211) {//C18-4G
                    return false;
                }
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 是否支持zoom
     * @param oldVer
     */
    public static boolean isSupportZoomMul(String uid,String oldVer) {
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int versionCode = Integer.parseInt(oldverssion[1]); // 设备型号
            if (versionCode == 81 && Integer.parseInt(oldverssion[2]) == 204 ) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否支持数字放大（软放大）
     * @param oldVer
     */
    public static boolean isSupportEnlarge(String oldVer) {
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            if (Integer.parseInt(oldverssion[1]) == 3 && Integer.parseInt(oldverssion[2]) == 64) { // A1-4G
                return true;
            }
            int versionCode = Integer.parseInt(oldverssion[1]); // 设备型号
            if (versionCode == 63 || versionCode == 81) {  //c45S,c18-4G
                return true;
            }
        }
        return false;
    }

    /**
     * 是否支持RZI
     * @param oldVer
     * @return
     */
    public static boolean isSupportRzi(String uid,String oldVer) {
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int versionCode = Integer.parseInt(oldverssion[1]); // 设备型号
            if (versionCode == 64 || versionCode == 70) {
                return true;
            } else{
                return false;
            }
        }
        return false;
    }

    public static boolean isSupportRzi_zigbee(String uid,String oldVer) {
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int versionCode = Integer.parseInt(oldverssion[1]); // 设备型号
            // Codes 68 and 66 form a separate set from isSupportRzi's 64 and 70, so no well-formed
            // version passes both.
            if (versionCode == 68 || versionCode == 66 ) {  //   wifi426
                return true;
            } else{
                return false;
            }
        }
        return false;
    }

    /**
     * 是否支持报警 C8、C9、C9s
     * @param oldVer
     * @return
     */
    public static boolean supportAlarm(String uid,String oldVer) {
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int versionCode = Integer.parseInt(oldverssion[1]); // 设备型号
            //c_115
            if (versionCode == 5 || versionCode == 6 || versionCode == 65 || versionCode == 57 || versionCode == 68 || versionCode == 66 ) {
                if(versionCode == 57){ //C_52_205
                    int versionCode3 = Integer.parseInt(oldverssion[2]);  // 设备型号
                    if(versionCode3 == 205){
                        return false;
                    }
                }
                return true;
            } else{
                return false;
            }
        }
        return false;
    }


    /**
     * 是否支持 transcribe
     * @param oldVer
     * @return
     */
    public static boolean supportTranscribe(String uid,String oldVer) {
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            // Only part 1 is read; 63 is shared with isSupportFocus and isSupportEnlarge.
            int versionCode = Integer.parseInt(oldverssion[1]); // 设备型号
            //c45,c46,c45S,o13
            if (versionCode == 51 || versionCode == 54 || versionCode == 63 || versionCode == 67) {
                return true;
            } else{
                return false;
            }
        }
        return false;
    }

    /**
     * 是否支持警笛
     * @param oldVer
     * @return
     */
    public static boolean supportSiren(String uid,String oldVer) {
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int versionCode = Integer.parseInt(oldverssion[1]); // 设备型号
            // Part 1 of 65 only, which is also in the first tier of getIsFunction.
            if (versionCode == 65) {
                return true;
            } else{
                return false;
            }
        }
        return false;
    }


    /**
     * 是否支持 vr93
     * @param oldVer
     * @return
     */
    public static boolean supportVR93(String uid,String oldVer) {
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int versionCode = Integer.parseInt(oldverssion[1]); // 设备型号
            // Part 1 of 74 only. supportVR60 accepts this code as well, so every version passing
            // here passes there too.
            if (versionCode == 74) {
                return true;
            } else{
                return false;
            }
        }
        return false;
    }

    /**
     * 是否支持 vr60
     * @param oldVer
     * @return
     */
    public static boolean supportVR60(String uid,String oldVer) {
        // Quotes are removed before splitting because part 0 may be parsed below. Without this
        // step, a quoted value would leave a quote on part 0 and make parseInt throw.
        oldVer = oldVer.replace("\"", "");
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int versionCode = Integer.parseInt(oldverssion[1]); // MP设备型号
            // 四位版本的第三位主要用来区分低功耗,第一位主要用来区分O24S
            if (versionCode == 74 || (versionCode == 75 && Integer.parseInt(oldverssion[2]) == 203 && Integer.parseInt(oldverssion[0]) == 219)) {
                return true;
            } else{
                return false;
            }
        }
        return false;
    }

    public static boolean support54(String uid, String oldVer) {
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int versionCode = Integer.parseInt(oldverssion[1]); // 设备型号
            // Part 1 of 54 or 80; 80 is also the code that isS1Deices and supportPhoneAPHost
            // check.
            if (versionCode == 54 || versionCode == 80) {
                return true;
            } else{
                return false;
            }
        }
        return false;
    }

    /**
     * 是否是 C46s（版本格式不符时也返回 true）
     * @param oldVer
     * @return
     */
    public static boolean supportC46s(String uid,String oldVer) {
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int versionCode = Integer.parseInt(oldverssion[1]); // 设备型号
            if (versionCode == 84 || versionCode == 94 || versionCode == 96) {
                return true;
            } else{
                return false;
            }
        }
        // The "0" fallback of getSystemVer lands here, so a uid with no stored version counts as a
        // match.
        return true;
    }

    /**
     * 是否支持显示功耗信息,MF-4G
     * @param oldVer
     * @return
     */
    public static boolean supportPowerInfo(String oldVer) {
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int versionCode = Integer.parseInt(oldverssion[1]); // 设备型号
            // Part 2 is parsed next to part 1 before any test, so a non-numeric part 2 throws even
            // for versions that could not match.
            int versionCode0 = Integer.parseInt(oldverssion[2]);
            if ((versionCode == 60 && versionCode0 == 30)||(versionCode == 88 && versionCode0 == 203) || versionCode0 == 220) {
                return true;
            } else{
                return false;
            }
        }
        return false;
    }

    /**
     * 是否是 C90s
     * @param oldVer
     * @return
     */
    public static boolean supportC90s(String oldVer) {
        oldVer = oldVer.replace("\"", "");
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int versionCode1 = Integer.parseInt(oldverssion[0]); // 设备型号
            int versionCode = Integer.parseInt(oldverssion[1]); // 设备型号
            int versionCode0 = Integer.parseInt(oldverssion[2]);
            // Parts 0, 1 and 2 must all match. Any version passing here also has the part 1 and
            // part 2 pair 88 and 203, which supportPowerInfo, supportApConfig and supportAP
            // accept.
            if ((versionCode1 == 48 && versionCode == 88 && versionCode0 == 203)) {
                return true;
            } else{
                return false;
            }
        }
        return false;
    }


    /**
     * 是否支持下载 MP4
     * @param oldVer
     * @return
     */
    //c50,dbs
    public static boolean support265(String uid,String oldVer) {
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            // Both part 1 of 53 and part 2 of 210 are required. support265Download accepts this
            // same pair plus two more.
            int versionCode = Integer.parseInt(oldverssion[1]); // 设备型号
            // C50
            if ((versionCode == 53 && Integer.parseInt(oldverssion[2]) == 210)) {
                return true;
            } else{
                return false;
            }
        }
        return false;
    }

    /**
     * 是否支持下载 MP4
     * @param oldVer
     * @return
     */  //c50,dbs
    public static boolean support265Download(String uid,String oldVer) {
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int versionCode = Integer.parseInt(oldverssion[1]); // 设备型号
            // C50，081，o5s,dbs
            if ((versionCode == 53 && Integer.parseInt(oldverssion[2]) == 210) || (versionCode == 82 && Integer.parseInt(oldverssion[2]) == 230) ||
                    ((versionCode == 53 && Integer.parseInt(oldverssion[2]) == 235))) {
                return true;
            } else{
                return false;
            }
        }
        return false;
    }

    /**
     * 是否支持不支持闪光灯与报警音
     * @param oldVer
     * @return
     */
    public static boolean supportLightAndSiren(String oldVer) {
        // Quotes are stripped first because several clauses below parse part 0, which would
        // otherwise carry a leading quote.
        oldVer = oldVer.replace("\"", "");
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            // The clauses are the union of supportLightAndSirenOther and
            // supportLightAndSirenO13AndO10, plus one more triple: part 0 of 10, part 1 of 110 and
            // part 2 of 220, exactly what isBPG1 checks. Within each clause, part 2 and part 0 are
            // parsed only when the earlier tests hold.
            int versionCode = Integer.parseInt(oldverssion[1]); // 设备型号
            if ((versionCode == 75 && Integer.parseInt(oldverssion[2]) == 203) ||(versionCode == 98 && Integer.parseInt(oldverssion[2]) == 203)
                    ||(versionCode == 97 && Integer.parseInt(oldverssion[2]) == 203)||(versionCode == 86 && Integer.parseInt(oldverssion[2]) == 203) || (versionCode == 57 && Integer.parseInt(oldverssion[2]) == 205)|| (versionCode == 75 && Integer.parseInt(oldverssion[2]) == 203 && Integer.parseInt(oldverssion[0]) == 219)||
                    (versionCode == 53 && Integer.parseInt(oldverssion[2]) == 10 && Integer.parseInt(oldverssion[0]) == 220)  || (versionCode == 52 && Integer.parseInt(oldverssion[2]) == 10 && Integer.parseInt(oldverssion[0]) == 20)
                    || (versionCode == 53 && Integer.parseInt(oldverssion[2]) == 10 && Integer.parseInt(oldverssion[0]) == 20)
                    || (versionCode == 18 && Integer.parseInt(oldverssion[2]) == 210 && Integer.parseInt(oldverssion[0]) == 20)
                    || (versionCode == 100 && Integer.parseInt(oldverssion[2]) == 230 && Integer.parseInt(oldverssion[0]) == 48)
                    || (versionCode == 110 && Integer.parseInt(oldverssion[2]) == 220 && Integer.parseInt(oldverssion[0]) == 10)) {
                return true;
            } else{
                return false;
            }
        }
        return false;
    }

    /**
     * 是否 是 C13s
     * @param oldVer
     * @return
     */
    public static boolean isC13S(String oldVer) {
        oldVer = oldVer.replace("\"", "");
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int versionCode = Integer.parseInt(oldverssion[1]); // 设备型号
            // Needs part 1 of 86 with part 2 of 203. This pair also passes supportLightAndSiren,
            // supportLightAndSirenOther and supportAP.
            if (versionCode == 86 && Integer.parseInt(oldverssion[2]) == 203 ) {
                return true;
            } else{
                return false;
            }
        }
        return false;
    }

    /**
     * 是否 是 C52S
     * @param oldVer
     * @return
     */
    public static boolean isC52S(String oldVer) {
        oldVer = oldVer.replace("\"", "");
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int versionCode = Integer.parseInt(oldverssion[1]); // 设备型号
            // Part 1 of 57 with part 2 of 205 is the pair that supportAlarm excludes and that
            // supportLightAndSiren includes.
            if (versionCode == 57 && Integer.parseInt(oldverssion[2]) == 205 ) {
                return true;
            } else{
                return false;
            }
        }
        return false;
    }


    /**
     * 是否支持AP模式配置
     * @param oldVer
     * @return
     */
    public static boolean supportApConfig(String oldVer) {
        oldVer = oldVer.replace("\"", "");
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int versionCode = Integer.parseInt(oldverssion[1]); // 设备型号
            if ((versionCode == 75 && Integer.parseInt(oldverssion[2]) == 203 )||(versionCode == 97 && Integer.parseInt(oldverssion[2]) == 203 )||(versionCode == 88 && Integer.parseInt(oldverssion[2]) == 203 )) {
                return true;
            } else{
                return false;
            }
        }
        return false;
    }


    /**
     * O24 等 OEM 设备
     * @param oldVer
     * @return
     */
    public static boolean supportOEM(String oldVer) {
        oldVer = oldVer.replace("\"", "");
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int versionCode = Integer.parseInt(oldverssion[1]); // 设备型号
            // Each clause needs all three of parts 1, 2 and 0. supportLightAndSirenO13AndO10 uses
            // the same clauses except the first, and supportLightAndSiren includes all of them.
            if((versionCode == 75 && Integer.parseInt(oldverssion[2]) == 203 && Integer.parseInt(oldverssion[0]) == 219)||
                (versionCode == 53 && Integer.parseInt(oldverssion[2]) == 10 && Integer.parseInt(oldverssion[0]) == 220)  ||
                (versionCode == 52 && Integer.parseInt(oldverssion[2]) == 10 && Integer.parseInt(oldverssion[0]) == 20)  ||
                (versionCode == 53 && Integer.parseInt(oldverssion[2]) == 10 && Integer.parseInt(oldverssion[0]) == 20) ||
                (versionCode == 18 && Integer.parseInt(oldverssion[2]) == 210 && Integer.parseInt(oldverssion[0]) == 20)
            ) {
                return true;
            } else{
                return false;
            }
        }
        return false;
    }


    /**
     * 支持关闭 MAC模式   IPG IPC
     * @param oldVer
     * @return
     */
    public static boolean supportLightAndSirenO13AndO10(String oldVer) {
        oldVer = oldVer.replace("\"", "");
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int versionCode = Integer.parseInt(oldverssion[1]); // 设备型号
            // A version passing here also passes supportOEM and supportLightAndSiren, since both
            // contain these four triples.
            if((versionCode == 53 && Integer.parseInt(oldverssion[2]) == 10 && Integer.parseInt(oldverssion[0]) == 220)  ||
                    (versionCode == 52 && Integer.parseInt(oldverssion[2]) == 10 && Integer.parseInt(oldverssion[0]) == 20)  ||
                    (versionCode == 53 && Integer.parseInt(oldverssion[2]) == 10 && Integer.parseInt(oldverssion[0]) == 20) ||
                    (versionCode == 18 && Integer.parseInt(oldverssion[2]) == 210 && Integer.parseInt(oldverssion[0]) == 20)
            ) {
                return true;
            } else{
                return false;
            }
        }
        return false;
    }


    /**
     * 是否支持不支持闪光灯与报警音
     * 不包括以下版本  [IPC]
     * @param oldVer
     * @return
     */
    public static boolean supportLightAndSirenOther(String oldVer) {
        oldVer = oldVer.replace("\"", "");
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int versionCode = Integer.parseInt(oldverssion[1]); // 设备型号
            // Equals supportLightAndSiren without the four triples of
            // supportLightAndSirenO13AndO10 and without its part 1 of 110 triple. Any version
            // passing here passes there too.
            if ((versionCode == 75 && Integer.parseInt(oldverssion[2]) == 203 )||(versionCode == 98 && Integer.parseInt(oldverssion[2]) == 203 )
                    ||(versionCode == 97 && Integer.parseInt(oldverssion[2]) == 203 )||(versionCode == 86 && Integer.parseInt(oldverssion[2]) == 203 )
                    ||(versionCode == 57 && Integer.parseInt(oldverssion[2]) == 205 )
                    || (versionCode == 75 && Integer.parseInt(oldverssion[2]) == 203 && Integer.parseInt(oldverssion[0]) == 219)
                    || (versionCode == 100 && Integer.parseInt(oldverssion[2]) == 230 && Integer.parseInt(oldverssion[0]) == 48)
            ) {
                return true;
            } else{
                return false;
            }
        }
        return false;
    }

    /**是否是 E27*/
    public static boolean isE27(String oldVer) {
        oldVer = oldVer.replace("\"", "");
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int versionCode = Integer.parseInt(oldverssion[1]); // 设备型号
            // Needs part 1 of 66 with part 2 of 72. Part 1 of 66 alone already passes
            // isSupportRzi_zigbee and supportDefaultCloud.
            if ((versionCode == 66 && Integer.parseInt(oldverssion[2]) == 72 )) {
                return true;
            } else{
                return false;
            }
        }
        return false;
    }

    // 手机热点配网
    public static boolean supportPhoneAPHost(String oldVer) {
        String oldversion[] = oldVer.split("\\.");
        if (oldversion.length == 4) {
            int versionCode1 = Integer.parseInt(oldversion[1]); // 设备型号
            // Same test as isS1Deices: part 1 of 80, with any other parts.
            if (versionCode1 == 80) { // S1
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    // 批量验证设备是否默认开q码录像
    public static boolean isDefaultQ(String oldVer) {
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            // Fills the shared list on first use so the lookup below has its entries. Matching is
            // on exact strings, not numbers, so a part 2 of "064" does not match "64", even though
            // parseInt would read both as 64.
            initQDevices();
            // list
            if (qDevicesList.contains(oldverssion[2])) {
                return true;
            }
            // Q1
            if (oldverssion[2].equals("203") && oldverssion[1].equals("78")) {
                // Part 2 of 203 qualifies only together with part 1 of 78. Other part 1 values
                // with 203 fall through to false.
                return true;
            }
        }
        return false;
    }
    // 批量添加默认开Q的设备
    public static void initQDevices(){
        // Adds the defaults only while the list is empty, so repeated calls add nothing more. If a
        // caller puts its own entry in first, these defaults are not added.
        if(qDevicesList.size() <= 0){
            qDevicesList.add("64");
            qDevicesList.add("72");
            qDevicesList.add("75");
            qDevicesList.add("20");
            qDevicesList.add("100");
            qDevicesList.add("30");
        }
    }
    // 是否是 F24S
    public static boolean isF24S(String oldVer) {
        oldVer = oldVer.replace("\"", "");
        String oldverssion[] = oldVer.split("\\.");
        // The && parses part 0 only after the length test passes, so short versions return false
        // without parsing. Part 0 must be 48 before parts 1 and 2 are checked.
        if (oldverssion.length == 4 && Integer.parseInt(oldverssion[0]) == 48) {
            if ((Integer.parseInt(oldverssion[1]) == 53 && Integer.parseInt(oldverssion[2]) == 10)) {
                return true;
            } else{
                return false;
            }
        }
        return false;
    }

    public static String getSystemVer(Context context,String uid) {
        // Reads the value stored under the uid key in the private system_firm preferences file. A
        // uid with nothing stored gives "0", which the four-part checks treat as malformed: false
        // in most of them, 0 from getIsFunction and true from supportC46s.
        return context.getSharedPreferences("system_firm",Context.MODE_PRIVATE).getString(uid,"0");
    }

    //是否是 O10 门铃
    public static boolean isO10DoorBell(String oldVer) {
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int versionCode = Integer.parseInt(oldverssion[1]); // 设备型号
            // Accepts the part 1 and part 2 pairs 61/72, 60/75 and 0/60. supportC95 tests only the
            // 60/75 pair, and supportDefaultCloud contains all three.
            if ((versionCode == 61 && Integer.parseInt(oldverssion[2]) == 72 )||(versionCode == 60 && Integer.parseInt(oldverssion[2]) == 75)||(versionCode == 0 && Integer.parseInt(oldverssion[2]) == 60)) {
                return true;
            } else{
                return false;
            }
        }
        return false;
    }

    public static boolean supportDefaultCloud(String oldVer) {
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int versionCode = Integer.parseInt(oldverssion[1]); // 设备型号
            int versionCode0 = Integer.parseInt(oldverssion[2]);
            if ((versionCode == 5 || versionCode == 6 || versionCode == 65 || versionCode == 57 || versionCode == 68 || versionCode == 66)
                    || (versionCode == 79 && versionCode0 == 30) || (versionCode == 80) || (versionCode == 60 && versionCode0 == 30)
                    || (versionCode == 60 && versionCode0 == 220) || (versionCode == 61 && versionCode0 == 72)
                    || (versionCode == 60 && versionCode0 == 75) || (versionCode == 0 && versionCode0 == 60)
                    || (versionCode == 61)) {
                return true;
            }
        }
        return false;
    }

    // 是否是For C95
    public static boolean supportC95(String oldVer) {
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int versionCode = Integer.parseInt(oldverssion[1]); // 设备型号
            int versionCode0 = Integer.parseInt(oldverssion[2]);
            // This pair is also accepted by isO10DoorBell and supportDefaultCloud.
            if ((versionCode == 60 && versionCode0 == 75)) {
                return true;
            } else{
                return false;
            }
        }
        return false;
    }


    /**
     * 配网的设备
     *
     * @param oldVer
     * @return
     */
    public static boolean supportAP(String oldVer) {
        oldVer = oldVer.replace("\"", "");
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int versionCode = Integer.parseInt(oldverssion[1]); // 设备型号
            if ((versionCode == 84 && Integer.parseInt(oldverssion[2]) == 75 )||(versionCode == 91 && Integer.parseInt(oldverssion[2]) == 203 )
                    ||(versionCode == 84 && Integer.parseInt(oldverssion[2]) == 203 )||(versionCode == 86 && Integer.parseInt(oldverssion[2]) == 203 )
                    ||(versionCode == 75 && Integer.parseInt(oldverssion[2]) == 203 )||(versionCode == 88 && Integer.parseInt(oldverssion[2]) == 203 )
                    ||(versionCode == 80 && Integer.parseInt(oldverssion[2]) == 220 )
                    ||(versionCode == 52 && Integer.parseInt(oldverssion[2]) == 20 )
                    ||(versionCode == 53 && Integer.parseInt(oldverssion[2]) == 20 )
                    ||(versionCode == 53 && Integer.parseInt(oldverssion[2]) == 25 )
                    ||(versionCode == 53 && Integer.parseInt(oldverssion[2]) == 21 )
                    ||(versionCode == 52 && Integer.parseInt(oldverssion[2]) == 26 )
                    ||(versionCode == 53 && Integer.parseInt(oldverssion[2]) == 26 )
            ) {
                return true;
            } else{
                return false;
            }
        }
        return false;
    }

    public static boolean is4G(String oldVer) {
        oldVer = oldVer.replace("\"", "");
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int versionCode0 = Integer.parseInt(oldverssion[0]); // 设备型号
            int versionCode1 = Integer.parseInt(oldverssion[1]); // 设备型号
            int versionCode3 = Integer.parseInt(oldverssion[2]);
            if ((versionCode0 == 10 && versionCode1 == 1 && versionCode3 == 230) || (versionCode0 == 48 && versionCode1 == 3 && versionCode3 == 230)) {
                return true;
            } else{
                return false;
            }
        }
        return false;
    }


    //用于VO2，低功耗小版本弱联网版本压栈Mqtt信令协议
    public static boolean isVO2(String oldVer) {
        oldVer = oldVer.replace("\"", "");
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int versionCode0 = Integer.parseInt(oldverssion[0]);
            int versionCode1 = Integer.parseInt(oldverssion[1]);
            int versionCode2 = Integer.parseInt(oldverssion[2]);
            // Needs part 0 of 10, part 1 of 2 and part 2 of 230. It differs from is4G's first
            // triple only in part 1.
            if (versionCode0 == 10 && versionCode1 == 2 && versionCode2 == 230) {
                return true;
            } else{
                return false;
            }
        }
        return false;
    }





    // 范围：低功耗类
    public static boolean supportLowPower(String oldVer){
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int versionCode1 = Integer.parseInt(oldverssion[1]); // 设备型号
            int versionCode2 = Integer.parseInt(oldverssion[2]);
            if((versionCode1 == 79 && versionCode2 == 30)
                    || (versionCode1 == 80)
                    || (versionCode1 == 60 && versionCode2 == 30)
                    || (versionCode1 == 60 && versionCode2 == 220)
                    || (versionCode2 == 220)){
                // Logs on each positive result only; negative and malformed cases return without
                // logging.
                LogTools.print("低功耗监听 supportLowPower ");
                return true;
            }else {
                return false;
            }
        }
        return false;
    }

    // 范围：支持OSD类
    public static boolean supportOSDOnLowPower(String oldVer){
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int versionCode1 = Integer.parseInt(oldverssion[1]); // 设备型号
            int versionCode2 = Integer.parseInt(oldverssion[2]);
            if((versionCode1 == 79 && versionCode2 == 30) || (versionCode1 == 80) || (versionCode1 == 60 && versionCode2 == 30) ){
                return true;
            }else {
                return false;
            }
        }
        return false;
    }



    // 范围：支持录像时间线、录像检索(有GPIO)类
    public static boolean supportLowPowerDB(String oldVer){
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int versionCode1 = Integer.parseInt(oldverssion[1]); // 设备型号
            int versionCode2 = Integer.parseInt(oldverssion[2]);
            if((versionCode1 == 79 && versionCode2 == 30) || (versionCode1 == 60 && versionCode2 == 30) || (versionCode1 == 60 && versionCode2 == 220)){
                return true;
            }else {
                return false;
            }
        }
        return false;
    }


    public static boolean isS1Deices(String oldVer) {
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            // Same test as supportPhoneAPHost; parts other than part 1 are not parsed.
            if (Integer.parseInt(oldverssion[1]) == 80) {//S1
                return true;
            } else{
                return false;
            }
        }
        return false;
    }
    public static boolean isBMW(String oldVer) {
        oldVer = oldVer.replace("\"", "");
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int versionCode0 = Integer.parseInt(oldverssion[0]); // 设备型号
            int versionCode1 = Integer.parseInt(oldverssion[1]); // 设备型号
            int versionCode2 = Integer.parseInt(oldverssion[2]);
            // Exact triple of parts 0, 1 and 2. isBMG uses the same shape with part 1 of 103.
            if ((versionCode0 == 10 && versionCode1 == 104 && versionCode2 == 220 )) { //BMW
                return true;
            } else{
                return false;
            }
        }
        return false;
    }

    public static boolean isBMG(String oldVer) {
        oldVer = oldVer.replace("\"", "");
        String oldverssion[] = oldVer.split("\\.");
        if (oldverssion.length == 4) {
            int versionCode0 = Integer.parseInt(oldverssion[0]); // 设备型号
            int versionCode1 = Integer.parseInt(oldverssion[1]); // 设备型号
            int versionCode2 = Integer.parseInt(oldverssion[2]);
            // Any version passing here also passes the version test in isBMG2, which needs only
            // part 0 of 10 with part 1 of 103.
            if ((versionCode0 == 10 && versionCode1 == 103 && versionCode2 == 220 )) { //BMG
                return true;
            } else{
                return false;
            }
        }
        return false;
    }

    /** 是否为 BPG1*/
    public static boolean isBPG1(String uid) {
        // Takes a uid rather than a version and looks the version up through the application
        // context. With nothing stored, the "0" fallback fails the length test and gives false.
        String version = SystemVer.getSystemVer(BaseApplication.getContext(), uid).replace("\"", "");

        String oldverssion[] = version.split("\\.");
        if (oldverssion.length == 4) {
            int versionCode0 = Integer.parseInt(oldverssion[0]); // 固件尾号
            int versionCode1 = Integer.parseInt(oldverssion[1]); // 设备型号
            int versionCode2 = Integer.parseInt(oldverssion[2]); // 设备型号
            // This triple matches the last clause of supportLightAndSiren, so a uid that passes
            // here has a version that supportLightAndSiren accepts.
            if ((versionCode0 == 10 && versionCode1 == 110 && versionCode2 == 220 )) { //BPG1
                return true;
            } else{
                return false;
            }
        }
        return false;
    }
    /** 是否为 KG*/
    public static boolean isKG(String uid) {
        String version = SystemVer.getSystemVer(BaseApplication.getContext(), uid).replace("\"", "");

        String oldverssion[] = version.split("\\.");
        if (oldverssion.length == 4) {
            int versionCode0 = Integer.parseInt(oldverssion[0]); // 固件尾号
            int versionCode1 = Integer.parseInt(oldverssion[1]); // 设备型号
            int versionCode2 = Integer.parseInt(oldverssion[2]); // 设备型号
            // Part 0 of 48, part 1 of 110 and part 2 of 181 must all match. As in isBPG1, the
            // version comes from the stored value.
            if ((versionCode0 == 48 && versionCode1 == 110 && versionCode2 == 181 )) { //KG
                return true;
            } else{
                return false;
            }
        }
        return false;
    }

    static public boolean isOC8(String oldVer){
        oldVer = oldVer.replace("\"", "");
        String oldversion[] = oldVer.split("\\.");
        if (oldversion.length == 4) {
            int versionCode0 = Integer.parseInt(oldversion[0]); // 设备型号
            int versionCode1 = Integer.parseInt(oldversion[1]); // 设备型号
            int versionCode2 = Integer.parseInt(oldversion[2]); // 设备型号
            // Needs the exact triple; any other version, well-formed or not, falls through to
            // false.
            if ((versionCode0 == 60 && versionCode1 == 102 && versionCode2 == 211 )) { //OC8
                return true;
            }
        }
        return false;
    }

    /** VO5*/
    static public boolean isVO5(String oldVer){
        oldVer = oldVer.replace("\"", "");
        String oldversion[] = oldVer.split("\\.");
        if (oldversion.length == 4) {
            int versionCode0 = Integer.parseInt(oldversion[0]); // 设备型号
            int versionCode1 = Integer.parseInt(oldversion[1]); // 设备型号
            int versionCode2 = Integer.parseInt(oldversion[2]); // 设备型号
            // Logs only when the triple matches.
            if ((versionCode0 == 10 && versionCode1 == 107 && versionCode2 == 221 )) { //VO5
                LogTools.print("低功耗监听 isVO5 ");
                return true;
            }
            return false;
        }
        return false;
    }

    /** VO8*/
    static public boolean isVO8(String oldVer){
        oldVer = oldVer.replace("\"", "");
        String oldversion[] = oldVer.split("\\.");
        if (oldversion.length == 4) {
            int versionCode0 = Integer.parseInt(oldversion[0]); // 设备型号
            int versionCode1 = Integer.parseInt(oldversion[1]); // 设备型号
            int versionCode2 = Integer.parseInt(oldversion[2]); // 设备型号
            // Differs from isVO5 only in part 1, 108 against 107, so no version passes both.
            if ((versionCode0 == 10 && versionCode1 == 108 && versionCode2 == 221 )) { //VO8
                LogTools.print("低功耗监听 isVO8 ");
                return true;
            }
            return false;
        }
        return false;
    }

    /** VO5 OR VO8*/
    static public boolean isVoDevice(String uid){

        // isVO5 and isVO8 strip quotes themselves, so the raw stored value is passed on. The "0"
        // fallback fails both.
        String system = SystemVer.getSystemVer(BaseApplication.getContext(), uid);

        // Short-circuits, so isVO8 runs only when isVO5 is false.
        return  isVO5(system) || isVO8(system);
    }



    static public boolean isBMG2(String oldVer,String uid){

        // The stored model is checked before the version. A uid whose model is DB1-4G or DB1
        // therefore passes even when oldVer is malformed or not numeric.
        String model = MySharedPreferenceUtil.getModel(BaseApplication.getContext(), uid);
        if(model.equals("DB1-4G") || model.equals("DB1")) {
            return true;
        }

        oldVer = oldVer.replace("\"", "");
        String oldversion[] = oldVer.split("\\.");
        if (oldversion.length == 4) {
            int versionCode0 = Integer.parseInt(oldversion[0]); // 设备型号
            int versionCode1 = Integer.parseInt(oldversion[1]); // 设备型号
            int versionCode2 = Integer.parseInt(oldversion[2]); // 设备型号
            if ((versionCode0 == 10 && versionCode1 == 103) || versionCode0 == 160) {
                return true;
            }
            return false;
        }
        return false;
    }
}
