package vstc.eye4zx.fragment;

import android.annotation.SuppressLint;

/** The alarm page for cameras with OEM firmware (SystemVer.supportOEM): the same rows. */
@SuppressLint("ValidFragment")
public class SAlarmFragmentO10 extends SAlarmFragment {
    public SAlarmFragmentO10() {
    }

    public SAlarmFragmentO10(String did, String pwd, String name) {
        super(did, pwd, name);
    }
}
