package vstc.eye4zx.helper.ai;

import android.util.SparseArray;

import com.common.itf.ActionCall;

import vstc.eye4zx.bean.ai.AiVoiceBean;
import vstc.eye4zx.utils.MyStringUtils;
import vstc.eye4zx.utils.ThreadUtils;

import vstc2.nativecaller.NativeCaller;

/**
 * The voice a camera plays on an alarm (cmd 2135): read per alarm type (1 human, 3 motion) and
 * set; the camera's answer comes back through sort and is kept for the type.
 */
public class VoiceCgiHelper {
    public interface VoiceReslut {
        void result(AiVoiceBean aiVoiceBean);
    }

    private static VoiceCgiHelper helper;
    private final SparseArray<AiVoiceBean> voices = new SparseArray<>();
    private final SparseArray<VoiceReslut> waiting = new SparseArray<>();
    private String did, pwd;

    public static synchronized VoiceCgiHelper l() {
        if (helper == null) {
            helper = new VoiceCgiHelper();
        }
        return helper;
    }

    public void setParams(String did, String pwd) {
        this.did = did;
        this.pwd = pwd;
    }

    private void get(int type, VoiceReslut result) {
        waiting.put(type, result);
        NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2135&command=1&type=" + type + "&loginuse=admin&loginpas=" + pwd, 1);
    }

    public void getHumanVoice(VoiceReslut result) {
        get(1, result);
    }

    public void getMotionVoice(VoiceReslut result) {
        get(3, result);
    }

    /** The voice last read or set for the type. */
    public void getRsumeStatus(int type, ActionCall<AiVoiceBean> call) {
        call.call(voices.get(type, new AiVoiceBean(type, "")));
    }

    /** Sets the voice of the type; an empty file name turns the voice off. */
    public void setVoice(int type, String filename) {
        voices.put(type, new AiVoiceBean(type, filename));
        NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2135&command=0&type=" + type + "&filename=" + filename
                + "&loginuse=admin&loginpas=" + pwd, 1);
    }

    /** The camera's answer to a cmd 2135 command. */
    public void sort(String result) {
        String type = MyStringUtils.spitValue(result, "type=");
        String filename = MyStringUtils.spitValue(result, "filename=");
        if (type.equals("-1")) {
            return;
        }
        final AiVoiceBean bean = new AiVoiceBean(Integer.parseInt(type), filename.equals("-1") ? "" : filename);
        voices.put(bean.getType(), bean);
        final VoiceReslut call = waiting.get(bean.getType());
        waiting.remove(bean.getType());
        if (call != null) {
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    call.result(bean);
                }
            });
        }
    }
}
