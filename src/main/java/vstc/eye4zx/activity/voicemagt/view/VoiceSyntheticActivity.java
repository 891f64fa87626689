/*
 * Lets the user type text, preview it as speech through the vsSpeak engine, pick a voice style and
 * speech rate, and then save and upload the result. The synthesis button first switches the screen
 * into its finished state and relabels itself, and saveFile only proceeds when that label is
 * showing. Saving writes an audio file through the engine, whose onDone callback asks the
 * presenter for a voice token; the presenter then calls uploadSucces or uploadFailure. Text that
 * was not saved is cached in SPUtils when the activity is destroyed and restored on the next
 * launch if that launch comes within an hour.
 */
package vstc.eye4zx.activity.voicemagt.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.mvp.MVPBaseActivity;
import com.common.util.CheckUtil;
import com.common.util.EditChangedUtil;
import com.common.util.IntentUtil;
import com.common.util.SPUtils;
import com.common.view.dialog.CommonDialog;
import com.pelnerix.speak.vsSpeak;

import vstc.eye4zx.activity.voicemagt.contract.VoiceSyntheticContract;
import vstc.eye4zx.activity.voicemagt.presenter.VoiceSyntheticPresenter;
import vstc.eye4zx.activity.voicemagt.util.AudioUtil;
import vstc.eye4zx.client.R;
import vstc.eye4zx.db.LoginTokenDB;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.StatusUtils;

/**
 * 描述：音频合成
 */

public class VoiceSyntheticActivity extends MVPBaseActivity<VoiceSyntheticPresenter> implements
        EditChangedUtil.EditListener,vsSpeak.OnSpeakListener,VoiceSyntheticContract.View {

    private ConstraintLayout voice_synthetic_cl_end;
    private LinearLayout voice_synthetic_ll_start;
    private EditText voice_synthetic_et_text;
    private TextView voice_synthetic_tv_style;
    private TextView voice_synthetic_tv_reset;
    private TextView voice_synthetic_bt_synthetic;
    private TextView voice_synthetic_tv_voice;
    private SeekBar voice_synthetic_sk;

    /**
     * Indexes the two-entry icon array directly and is passed to SetGenderAndRate, so it must stay
     * 0 or 1; it is replaced by the "position" result from VoiceStylesActivity.
     */
    int stylesId = 0;//风格
    /**
     * Set once saving starts, so that onDestroy stops caching the draft text.
     */
    boolean save = false;//是否已保存
    /**
     * userid and authkey are read once in initData and passed to getVoicetoken after the audio
     * file has been written.
     */
    private String userid;
    private  String authkey;
    private LoginTokenDB loginDB;
    private EditChangedUtil mEditChangedUtil;
    private vsSpeak mvsSpeak;
    /**
     * Runs the delayed language check; onDestroy removes its pending callbacks so the check cannot
     * fire after the activity ends.
     */
    private Handler mHandler = new Handler();

    //图标
    private int [] icon = {  R.mipmap.ic_voice_styles_girl,R.mipmap.ic_voice_styles_boy};
    @SuppressWarnings("unused")
    private int [] icon_gray = {  R.mipmap.ic_voice_styles_girl_gray,R.mipmap.ic_voice_styles_boy_gray};

    @Override
    protected int getLayout() {
        return R.layout.activity_voice_synthetic;
    }

    @Override
    protected void initView() {
        StatusUtils.getIns().setColor(this, StatusUtils.Theme.White);

        toolbar.setRightBt(getString(R.string.smart_camera_defense_addsave),this);
        toolbar.left_btn.setOnClickListener(this);

        voice_synthetic_et_text = (EditText) findViewById(R.id.voice_synthetic_et_text);
        voice_synthetic_tv_style = (TextView) initById(R.id.voice_synthetic_tv_style);
        voice_synthetic_tv_reset = (TextView) initById(R.id.voice_synthetic_tv_reset);
        voice_synthetic_bt_synthetic = (TextView) initById(R.id.voice_synthetic_bt_synthetic);
        voice_synthetic_ll_start = (LinearLayout) findViewById(R.id.voice_synthetic_ll_start);
        voice_synthetic_cl_end = (ConstraintLayout) findViewById(R.id.voice_synthetic_cl_end);
        voice_synthetic_tv_voice = (TextView) initById(R.id.voice_synthetic_tv_voice);
        voice_synthetic_sk = (SeekBar) findViewById(R.id.voice_synthetic_sk);

    }

    @Override
    protected void initData() {
        //判断是否有缓存
        int oldTime = SPUtils.get("SyntheticTime",0);
        String oldStr = SPUtils.get("SyntheticStr","");
        int time = (int) (System.currentTimeMillis() / 1000);

        if (time - oldTime <= 3600){
            voice_synthetic_et_text.setText(oldStr);
        }

        //获取用户信息上传声音使用
        userid = MySharedPreferenceUtil.getString(this, "userid","");
        loginDB = new LoginTokenDB(getApplicationContext());
        loginDB.open();
        // The token is looked up by a fixed key and the stored account name, and the database is
        // opened and closed around this single read.
        authkey = loginDB.getLastLoginToken("dralenex",MySharedPreferenceUtil.getString(VoiceSyntheticActivity.this, "accountname", ""));
        loginDB.close();

        voice_synthetic_tv_style.setBackgroundResource(icon[0]);

        mEditChangedUtil = new EditChangedUtil(this);
        // Registered with this activity as its EditListener, whose onChanged restyles the
        // synthesis button as the text changes.
        voice_synthetic_et_text.addTextChangedListener(mEditChangedUtil);

        // This activity is the OnSpeakListener, so the save-file result comes back through onDone.
        mvsSpeak=new vsSpeak(this,this);

        //延时1.5秒后再检查语言
        mHandler.postDelayed(new Runnable(){
            public void run() {
                //判断当前语言是否可用
                if (mvsSpeak.SetGenderLanguage(mvsSpeak.setLanguage())==-1){
                    new CommonDialog(getContext(), new CommonDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm)
                                finish();
                        }
                    }).setContent(getString(R.string.voice_current_language_is_not_supported)).show();

                }
            }
        }, 1500);



        voice_synthetic_sk.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Style and rate are applied together on every progress change, so the chosen
                // style is kept while the rate changes.
                mvsSpeak.SetGenderAndRate(stylesId, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Previews the text once the user releases the slider, so the new rate can be
                // heard.
                if (CheckUtil.checkNullStr(voice_synthetic_et_text))
                    mvsSpeak.Speak(getAudioText());
            }
        });
    }

    @Override
    public void onChanged() {
        // Lengths are measured on the trimmed text. For example, "hi" (2) turns the button blue
        // and "a" (1) turns it gray; 40 or more characters also shows a hint, but the button stays
        // enabled.
        if (getAudioText().length()>=2){
            if (getAudioText().length()>=40){
                showMessage(R.string.text_synthes_hint);
            }
            voice_synthetic_bt_synthetic.setTextColor(getResources().getColor(R.color.main_blue));
            voice_synthetic_bt_synthetic.setBackgroundResource(R.mipmap.ic_start_synthesis_blue);
        }else {
            voice_synthetic_bt_synthetic.setTextColor(getResources().getColor(R.color.main_sencod_font));
            voice_synthetic_bt_synthetic.setBackgroundResource(R.mipmap.ic_start_synthesis_gray);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the one used by the style click, and the returned position
        // selects the style icon.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK){
            stylesId = data.getIntExtra("position",0);
            voice_synthetic_tv_style.setBackgroundResource(icon[stylesId]);
        }
    }

    @Override
    public void onDone(boolean ret) {
        // True means the engine wrote the file, so the upload flow continues. Otherwise the
        // progress dialog opened by saveFile is dismissed.
        if (ret){
            mPresenter.getVoicetoken(userid,authkey);
        }else {
            cancelProgress();
            showMessage(R.string.voice_save_failed);
        }
    }

    /**
     * 保存文件的逻辑
     */
    public void saveFile(){
        // Saving is allowed only after the synthesis button has switched to its finished label.
        // Reset relabels the button, which blocks saving again.
        if (voice_synthetic_bt_synthetic.getText().equals(getString(R.string.synthesis_complete))){
            save = true;
            shwoProgress();
            // setAudioFile receives the text before getAudioFile is read as the engine's target
            // path.
            AudioUtil.setAudioFile(getAudioText());
            LogTools.debug("voice","save file text=" + getAudioText());
            mvsSpeak.SpeechEngineSaveFile(getAudioText(),AudioUtil.getAudioFile());
        }
    }

    /**
     * 返回逻辑
     */
    public void backBt(){
        // If the trimmed text is empty, the activity closes immediately; otherwise the user must
        // confirm discarding it.
        if (TextUtils.isEmpty(getAudioText()))
            finish();
        else
            new CommonDialog(this, new CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm)
                        finish();
                }
            }).setContent(getString(R.string.voice_not_saved_prompt)).setNegativeButton().show();
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.right_tv_btn:
                saveFile();
                break;
            case R.id.left_btn:
                backBt();
                break;
            case R.id.voice_synthetic_tv_voice:
                // Unlike getAudioText, this speaks the untrimmed text. Only -1 and -2 produce a
                // message, and any other return is silent.
                int ret = mvsSpeak.Speak(voice_synthetic_et_text.getText().toString());
                if (ret==-1){
                    showMessage(getString(R.string.voice_current_language_is_not_supported));
                }else if (ret ==-2 ){
                    showMessage(getString(R.string.message_notify_nosupport));
                }
                break;
            case R.id.voice_synthetic_bt_synthetic:
                // Uses the same two-character minimum as onChanged. It shows the finished layout,
                // darkens the toolbar save text, grays the button and sets the label that saveFile
                // checks.
                if (getAudioText().length()>=2){
                    voice_synthetic_ll_start.setVisibility(View.GONE);
                    voice_synthetic_cl_end.setVisibility(View.VISIBLE);
                    toolbar.right_tv_btn.setTextColor(getResources().getColor(R.color.color_000000));
                    voice_synthetic_bt_synthetic.setTextColor(getResources().getColor(R.color.main_sencod_font));
                    voice_synthetic_bt_synthetic.setBackgroundResource(R.mipmap.ic_start_synthesis_gray);
                    voice_synthetic_bt_synthetic.setText(R.string.synthesis_complete);

                 }
                break;
            case R.id.voice_synthetic_tv_reset:
                // Undoes the synthesis step: it restores the start layout, restores the faint save
                // text and sets the button back to its start label.
                voice_synthetic_ll_start.setVisibility(View.VISIBLE);
                voice_synthetic_cl_end.setVisibility(View.GONE);
                //半透明黑色
                toolbar.right_tv_btn.setTextColor(0x50000000);
                voice_synthetic_bt_synthetic.setTextColor(getResources().getColor(R.color.main_blue));
                voice_synthetic_bt_synthetic.setBackgroundResource(R.mipmap.ic_start_synthesis_blue);
                voice_synthetic_bt_synthetic.setText(R.string.start_synthesis);
                break;
            case R.id.voice_synthetic_tv_style:
                // Passes the current style as "position" with request code 0, which
                // onActivityResult checks.
                IntentUtil.startActivityForResult(this,VoiceStylesActivity.class,"position",stylesId,0);
                break;
        }
    }

    /**
     * Returns the trimmed text, which is used for the length checks, saving and the draft cache.
     */
    public String getAudioText(){
        return voice_synthetic_et_text.getText().toString().trim();
    }

    @Override
    protected void initBundleData(Intent intent) {

    }

    @Override
    protected VoiceSyntheticPresenter getPresenter() {
        return new VoiceSyntheticPresenter(this);
    }

    @Override
    public EditText getTextEt() {
        return voice_synthetic_et_text;
    }

    @Override
    public void shwoProgress() {
        showDialog();
    }

    @Override
    public void cancelProgress() {
        dismissDialog();
    }

    @Override
    public void uploadSucces() {
        LogTools.debug("voice","upload succes");
        IntentUtil.returnResult(this);
    }

    @Override
    public void uploadFailure() {
        LogTools.debug("voice","upload failure");
        // The message is posted through runOnUiThread so that it is shown on the main thread
        // whichever thread calls this; finish is called without waiting for it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessage(R.string.voice_save_failed);
            }
        });
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pending 1.5-second language check.
        mHandler.removeCallbacksAndMessages(null);
        // The timestamp stored here is the one initData compares against the one-hour window.
        if (!save){
            SPUtils.put("SyntheticTime",(int) (System.currentTimeMillis() / 1000));
            SPUtils.put("SyntheticStr",getAudioText());
        }
    }
}
