/*
 * Shows and edits the notification channels (app alerts and their tone, email, WeChat, phone call,
 * SMS) for one push configuration passed in the intent, or for one face entry inside it when a
 * faceId is given. Each switch change or returned screen result writes the flag to pc or faceInfo,
 * then updateInfo writes that entry back into info, mirrors pc onto linked keys, sends info to the
 * presenter and stores it locally as JSON. onStart asks the presenter for user and push info each
 * time the screen shows, and onSuccess(UserBean) sets the binding flags that gate the WeChat,
 * phone and SMS switches. The email rows live in one list shared with BindMailListAdapter, whose
 * delete and resend taps come back through OnItemListener.
 */
package vstc.eye4zx.activity.ai.view;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.common.dao.dbhelper.NewPushDaoHelper;
import com.common.entity.BaseInfo;
import com.common.entity.EmailInfo;
import com.common.entity.InfoBean;
import com.common.mvp.MVPBaseActivity;
import com.common.util.IntentUtil;
import com.common.util.LanguageUtil;
import com.common.util.LogUtils;
import com.common.util.NewPushUtils;
import com.common.view.button.ButtonArrow;
import com.common.view.button.ButtonSwitch;
import com.common.view.dialog.CommonDialog;
import com.common.view.recyclerview.LQRRecyclerView;

import java.util.ArrayList;
import java.util.List;

import vstc.eye4zx.activity.ai.contract.AiRemindContract;
import vstc.eye4zx.activity.ai.presenter.AiRemindPresenter;
import vstc.eye4zx.activity.alarmnotice.ClientNoticeActivity;
import vstc.eye4zx.activity.voicemagt.view.VoiceLocaPushActivity;
import vstc.eye4zx.bean.UserBean;
import vstc.eye4zx.client.R;
import vstc.eye4zx.client.UserSettingPhoneStep2;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.mk.dualauthentication.crl.DualConfig;
import vstc.eye4zx.utils.StatusUtils;

public class AiRemindActivity extends MVPBaseActivity<AiRemindPresenter> implements AiRemindContract.View, BindMailListAdapter.OnItemListener {

    private ButtonArrow ai_remind_client;
    private ButtonArrow ai_remind_voice;
    TextView ai_remind_voice_hint;
    private ButtonSwitch ai_remind_mail;
    TextView tv_mail_hint;
    private ButtonSwitch ai_remind_weixin;
    TextView ai_remind_weixin_hint;
    private ButtonSwitch ai_remind_phone;
    TextView ai_remind_phone_hint;
    private ButtonSwitch ai_remind_sms;
    LinearLayout ai_remind_mail_linearLayout;
    LQRRecyclerView ai_remind_mail_list;
    ButtonArrow ai_remind_mail_add;


    private UserBean mUserInfos;
    /**
     * False until onSuccess(UserBean) fills them; bandPhone gates both the call and the SMS
     * switches, since both need a bound number.
     */
    private boolean bandMail, bandWeixin, bandPhone;
    private BaseInfo bi;
    private InfoBean info;
    private InfoBean.PushConfig pc;
    private String faceId;//人脸推送单独配置，用faceId取已配置好的人脸对象
    private InfoBean.PushConfig.app_faceID faceInfo;
    /**
     * The adapter is built on this list, so it is cleared and refilled in place, and its size
     * after an adapter removal decides whether the add row shows.
     */
    private List<EmailInfo> list = new ArrayList<>();
    private BindMailListAdapter adapter;
    /**
     * Defaults to true; when the intent passes false, initData saves the configuration at once,
     * before any change.
     */
    private boolean isPush;
    /**
     * Set in initData from LocalCameraData for bi.did; shows the phone switch in a Chinese locale
     * and makes updateInfo mirror pc onto keys 1, 5, 6 and 10.
     */
    private boolean isPh;

    @Override
    protected void initBundleData(Intent intent) {
        StatusUtils.getIns().setColor(this, StatusUtils.Theme.Yellow);
        pc = (InfoBean.PushConfig) intent.getSerializableExtra("PushConfig");
        bi = (BaseInfo) intent.getSerializableExtra("BaseInfo");
        info = (InfoBean) intent.getSerializableExtra("info");
        faceId = intent.getStringExtra("faceId");
        isPush = intent.getBooleanExtra("isPush", true);
    }

    @Override
    protected void initView() {
        ai_remind_client = initById(R.id.ai_remind_client);
        ai_remind_voice = initById(R.id.ai_remind_voice);
        ai_remind_voice_hint = findViewById(R.id.ai_remind_voice_hint);
        ai_remind_mail = findViewById(R.id.ai_remind_mail);
        tv_mail_hint = findViewById(R.id.tv_mail_hint);
        ai_remind_weixin = findViewById(R.id.ai_remind_weixin);
        ai_remind_weixin_hint = findViewById(R.id.ai_remind_weixin_hint);
        ai_remind_phone = findViewById(R.id.ai_remind_phone);
        ai_remind_phone_hint = findViewById(R.id.ai_remind_phone_hint);
        ai_remind_sms = findViewById(R.id.ai_remind_sms);
        ai_remind_mail_list = findViewById(R.id.ai_remind_mail_list);
        ai_remind_mail_linearLayout = findViewById(R.id.ai_remind_mail_linearLayout);
        // Passing this activity as the listener routes the adapter's menu choices to onDel and
        // resend.
        ai_remind_mail_list.setAdapter(adapter = new BindMailListAdapter(this, list, this));
        ai_remind_mail_add = initById(R.id.ai_remind_mail_add);
        ai_remind_mail_add.setArrowHidden();
        ai_remind_mail_add.setNameColor(getResources().getColor(com.common.R.color.main_blue));

    }

    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.getUserInfo(bi);
        mPresenter.getPushInfo(bi);
    }

    @Override
    protected void initData() {
        LogUtils.i("KEY-" + pc.getKey());
        // With a faceId, the face entry replaces pc as source and target of every channel flag; pc
        // still supplies the key.
        if (!TextUtils.isEmpty(faceId))
            faceInfo = pc.getAppFaceID(faceId);
        if (!isPush) {
            updateInfo();
        }

        // Example: faceId empty and pc.isApp() true shows "already open" in blue; the voice row
        // then also needs NewPushUtils.getVendor() to be true.
        boolean app = TextUtils.isEmpty(faceId) ? pc.isApp() : faceInfo.isApp();

        ai_remind_client.setText(getString(app ? com.common.R.string.already_open : com.common.R.string.not_open));
        ai_remind_client.setTextColor(app ? getResources().getColor(com.common.R.color.main_blue) : getResources().getColor(com.common.R.color.main_sencod_font), 14);

        ai_remind_voice.setVisibility(app && NewPushUtils.getVendor() ? View.VISIBLE : View.GONE);
        // The hint shows only when app alerts are on and the language is not Korean, the same test
        // onActivityResult writes the other way round.
        ai_remind_voice_hint.setVisibility(!app || LanguageUtil.isKRLanguage() ? View.GONE : View.VISIBLE);
        ai_remind_voice.setTextColor(getResources().getColor(com.common.R.color.main_sencod_font), 14);
        ai_remind_voice.setText(NewPushUtils.getVoiceText(this, TextUtils.isEmpty(faceId) ? pc.getApp_beep() : faceInfo.getApp_voice()));

        if (DualConfig.isKR()) {
            tv_mail_hint.setVisibility(View.GONE);
        }
        ai_remind_weixin.setVisibility(View.GONE);
        ai_remind_weixin_hint.setVisibility(View.GONE);
        // Must run before updateInfo is called from a switch, because updateInfo reads isPh.
        isPh = LocalCameraData.getCameraInfoLink(bi.did);
        ai_remind_phone.setVisibility(isPh && LanguageUtil.isCN() ? View.VISIBLE : View.GONE);
        ai_remind_phone_hint.setVisibility(isPh && LanguageUtil.isCN() ? View.VISIBLE : View.GONE);

        mailButtonOnClick();
        WXButtonOnClick();
        phoneButtonOnClick();
        smsButtonOnClick();
    }

    /**
     * 邮件通知界面显示和切换
     */
    public void mailButtonOnClick() {
        if (TextUtils.isEmpty(faceId)) {
            ai_remind_mail.getToggleButton().setChecked(pc.isEmail());
            ai_remind_mail_linearLayout.setVisibility(pc.isEmail() ? View.VISIBLE : View.GONE);
        } else {
            ai_remind_mail.getToggleButton().setChecked(faceInfo.isEmail());
            ai_remind_mail_linearLayout.setVisibility(faceInfo.isEmail() ? View.VISIBLE : View.GONE);
        }
        ai_remind_mail.getToggleButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isEmail = ai_remind_mail.getToggleButton().isChecked();
                ai_remind_mail_linearLayout.setVisibility(isEmail ? View.VISIBLE : View.GONE);
                if (TextUtils.isEmpty(faceId))
                    pc.setEmail(isEmail);
                else faceInfo.setEmail(isEmail);
                updateInfo();
            }
        });
    }

    /**
     * 微信通知切换
     */
    public void WXButtonOnClick() {
        if (TextUtils.isEmpty(faceId))
            ai_remind_weixin.getToggleButton().setChecked(pc.isWechat());
        else ai_remind_weixin.getToggleButton().setChecked(faceInfo.isWechat());
        ai_remind_weixin.getToggleButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isWeixin = ai_remind_weixin.getToggleButton().isChecked();
                // bandWeixin stays false until user info arrives. Until then turning the switch on
                // is reverted and the bind dialog is offered instead of saving.
                if (bandWeixin || !isWeixin) {
                    if (TextUtils.isEmpty(faceId))
                        pc.setWechat(isWeixin);
                    else faceInfo.setWechat(isWeixin);
                    updateInfo();
                } else {
                    if (isWeixin) ai_remind_weixin.getToggleButton().setChecked(false);
                    CommonDialog(getString(com.common.R.string.push_unbind_wechat), 1);
                }
            }
        });
    }

    /**
     * 来电通知，电话绑定后的语音和切换
     */
    public void phoneButtonOnClick() {
        if (TextUtils.isEmpty(faceId))
            ai_remind_phone.getToggleButton().setChecked(pc.isVoice());
        else ai_remind_phone.getToggleButton().setChecked(faceInfo.isVoice());
        ai_remind_phone.getToggleButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isPhone = ai_remind_phone.getToggleButton().isChecked();
                if (bandPhone || !isPhone) {
                    if (TextUtils.isEmpty(faceId))
                        pc.setVoice(isPhone);
                    else faceInfo.setVoice(isPhone);
                    updateInfo();
                } else {
                    if (isPhone) ai_remind_phone.getToggleButton().setChecked(false);
                    CommonDialog(getString(com.common.R.string.push_unbind_phone_number), 2);
                }
            }
        });
    }

    /**
     * 短信通知，与来电绑定关联
     */
    public void smsButtonOnClick() {
        if (TextUtils.isEmpty(faceId))
            ai_remind_sms.getToggleButton().setChecked(pc.isSms());
        else ai_remind_sms.getToggleButton().setChecked(faceInfo.isSms());
        ai_remind_sms.getToggleButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isSms = ai_remind_sms.getToggleButton().isChecked();
                if (bandPhone || !isSms) {
                    if (TextUtils.isEmpty(faceId))
                        pc.setSms(isSms);
                    else faceInfo.setSms(isSms);
                    updateInfo();
                } else {
                    if (isSms) ai_remind_sms.getToggleButton().setChecked(false);
                    CommonDialog(getString(com.common.R.string.push_unbind_phone_number), 3);
                }
            }
        });
    }

    /**
     * 提示未绑定邮箱、微信或手机号，进行跳转
     * 0：去绑定邮箱
     * 1：去绑定微信
     * 2、3：去绑定手机号
     */
    public void CommonDialog(String str, int type) {
        new CommonDialog(AiRemindActivity.this, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    switch (type) {
                        case 0:
                            IntentUtil.startActivity(AiRemindActivity.this, BindNoticeEmailActivity.class, "object", mPresenter.getObject());
                            break;
                        case 1:
                            IntentUtil.startActivity(AiRemindActivity.this, BindWXActivity.class, "BaseInfo", bi);
                            break;
                        case 2:
                            IntentUtil.startActivityForResult(AiRemindActivity.this, UserSettingPhoneStep2.class, "type", 1, 2);
                            break;
                        case 3:
                            IntentUtil.startActivityForResult(AiRemindActivity.this, UserSettingPhoneStep2.class, "type", 1, 3);
                            break;
                    }
                }
            }
        }).setContent(str).show();
    }

    /**
     * 更新数据
     */
    public void updateInfo() {
        if (!TextUtils.isEmpty(faceId))
            updateFacePushConfig1(faceInfo, pc.getApp_faceID());
        updatePushConfig(pc, info.getPush_config());
        // Phone-linked cameras keep keys 1, 5, 6 and 10 equal to this configuration.
        if (isPh) {
            addAction("1");
            addAction("5");
            addAction("6");
            addAction("10");
        }
        // Key 37 also drives key 41, and key 18 drives handmove, 100 and 104; pc.getKey() must be
        // non-null here.
        if (pc.getKey().equals("37"))
            addAction("41");
        if (pc.getKey().equals("18")) {
            addAction("handmove");
            addAction("100");
            addAction("104");
        }
        mPresenter.updateInfo(bi, info);
        NewPushDaoHelper.getInstance().updateData(bi.userid, bi.did, JSON.toJSONString(info));
    }

    /**
     * 使指定key的推送配置与当前配置一致
     */
    public void addAction(String key) {
        InfoBean.PushConfig aiConfig = info.getPushConfigForId(key);
        aiConfig.setKey(key);
        aiConfig.setApp(pc.isApp());
        aiConfig.setApp_beep(pc.getApp_beep());
        aiConfig.setEmail(pc.isEmail());
        aiConfig.setWechat(pc.isWechat());
        aiConfig.setVoice(pc.isVoice());
        aiConfig.setSms(pc.isSms());
        aiConfig.setChannelId(pc.getChannelId());
    }

    /**
     * 更新推送配置数据
     */
    public void updatePushConfig(InfoBean.PushConfig pushCongin, List<InfoBean.PushConfig> list) {
        InfoBean.PushConfig push = null;
        for (int i = 0; i < list.size(); i++) {
            push = list.get(i);
            if (pushCongin.getKey().equals(push.getKey())) {
                list.set(i, pushCongin);
                break;
            }
        }
    }

    /**
     * 更新人脸推送配置数据
     */
    public void updateFacePushConfig1(InfoBean.PushConfig.app_faceID facef, List<InfoBean.PushConfig.app_faceID> list) {
        InfoBean.PushConfig.app_faceID push = null;
        for (int i = 0; i < list.size(); i++) {
            push = list.get(i);
            if (facef.getFaceID().equals(push.getFaceID())) {
                list.set(i, facef);
                break;
            }
        }
    }

    /**
     * 客户端、邮箱绑定和语音提示界面跳转
     */
    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.ai_remind_client:
                if (TextUtils.isEmpty(faceId))
                    IntentUtil.startActivityForResult(this, ClientNoticeActivity.class, "isApp", pc.isApp(), 0);
                else
                    IntentUtil.startActivityForResult(this, ClientNoticeActivity.class, "isApp", faceInfo.isApp(), 0);
                break;
            case R.id.ai_remind_mail_add:
                //邮箱绑定
                IntentUtil.startActivity(this, BindNoticeEmailActivity.class, "object", mPresenter.getObject());
                break;
            case R.id.ai_remind_voice:
                if (TextUtils.isEmpty(faceId))
                    IntentUtil.startActivityForResult(this, VoiceLocaPushActivity.class, "key", pc.getKey(), "fileName", pc.getApp_beep(), "channelId", pc.getChannelId(), 1);
                else
                    IntentUtil.startActivityForResult(this, VoiceLocaPushActivity.class, "key", pc.getKey(), "fileName", faceInfo.getApp_voice(), "channelId", faceInfo.getChannelId(), 1);
                break;
        }
    }

    /**
     * 跳转返回结果处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                boolean isApp = data.getBooleanExtra("isApp", true);
                ai_remind_client.setText(getString(isApp ? com.common.R.string.already_open : com.common.R.string.not_open));
                ai_remind_voice.setVisibility(isApp && NewPushUtils.getVendor() ? View.VISIBLE : View.GONE);
                ai_remind_voice_hint.setVisibility(isApp && !LanguageUtil.isKRLanguage() ? View.VISIBLE : View.GONE);
                LogUtils.i("" + isApp);
                if (TextUtils.isEmpty(faceId))
                    pc.setApp(isApp);
                else faceInfo.setApp(isApp);
                updateInfo();
                break;
            case 1:
                String fileName = data.getStringExtra("fileName");
                String channelId = data.getStringExtra("channelId");
                // An empty fileName means no tone was chosen, so nothing is shown or saved.
                if (!TextUtils.isEmpty(fileName)) {
                    ai_remind_voice.setText(NewPushUtils.getVoiceText(this, fileName));
                    if (TextUtils.isEmpty(faceId)) {
                        pc.setApp_beep(fileName);
                        pc.setChannelId(channelId);
                    } else {
                        faceInfo.setApp_voice(fileName);
                        faceInfo.setChannelId(channelId);
                    }
                    updateInfo();
                }
                break;
            case 2:
                // The switch is turned on directly, without waiting for bandPhone to refresh in
                // onStart.
                if (resultCode == RESULT_OK) {
                    new BindSuccessDialog(this).setContent(getString(com.common.R.string.push_opend_phone_number_notice)).show();
                    ai_remind_phone.getToggleButton().setChecked(true);
                    if (TextUtils.isEmpty(faceId))
                        pc.setVoice(true);
                    else faceInfo.setVoice(true);
                    updateInfo();
                }
                break;
            case 3:
                // Mirrors request code 2 but enables SMS and shows the SMS notice.
                if (resultCode == RESULT_OK) {
                    new BindSuccessDialog(this).setContent(getString(com.common.R.string.push_opend_sms_notice)).show();
                    ai_remind_sms.getToggleButton().setChecked(true);
                    if (TextUtils.isEmpty(faceId))
                        pc.setSms(true);
                    else faceInfo.setSms(true);
                    updateInfo();
                }
                break;
        }
    }


    @Override
    protected AiRemindPresenter getPresenter() {
        return new AiRemindPresenter(this);
    }

    /**
     * 获取用户信息
     */
    @Override
    public void onSuccess(UserBean user) {
        mUserInfos = user;
        if (mUserInfos == null) return;
        bandMail = !TextUtils.isEmpty(mUserInfos.getEmail());
        bandWeixin = mUserInfos.isWechat();
        bandPhone = !TextUtils.isEmpty(mUserInfos.getBindtel());
        LogUtils.i(JSON.toJSONString(pc));
    }

    @Override
    public void onDelSuccess(EmailInfo info) {
        int defIndex = adapter.getIndex(info.email);
        if (defIndex != -1) {
            adapter.remove(defIndex);
            adapter.notifyDataSetChanged();
        }
        ai_remind_mail_add.setVisibility(list.size() >= 5 ? View.GONE : View.VISIBLE);

    }

    @Override
    public void onSuccess(List<EmailInfo> list) {
        this.list.clear();
        for (EmailInfo em : list) {
            if (!TextUtils.isEmpty(em.email))
                this.list.add(em);
        }
        adapter.notifyDataSetChanged();
        ai_remind_mail_add.setVisibility(this.list.size() >= 5 ? View.GONE : View.VISIBLE);
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_ai_remind;
    }

    @Override
    public void onDel(EmailInfo item) {
        mPresenter.delEmailInfo(bi, item);
    }

    @Override
    public void resend(EmailInfo item) {
        mPresenter.bindNoticeEmail(bi, item);
    }
}
