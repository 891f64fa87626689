/*
 * Lets the user view and edit a detection area on a grid drawn over a cached camera snapshot, then
 * write it back to the device. setListenner registers this screen with IndexCgiHelper and requests
 * the current plan using uid and pwd, which initData reads from the intent. The plan arrives in
 * paramCall as 18 values, which are stored in areaPlan and drawn onto mdavArea. Editing happens in
 * the grid's Darw and Clean modes. Saving reads 18 values back from the grid and sends them with
 * setO18deviceDrawPlan. needToFinish and needShowEditSuceess decide what the next paramCall run
 * does after a save.
 */
package vstc.eye4zx.activity.ai;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.opgl.decode.GLFrameRenderer;

import java.util.Arrays;
import java.util.List;

import vstc.eye4zx.base.BaseActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.content.ContentCommon;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.dialog.TipSelectDialog;
import vstc.eye4zx.helper.ai.IndexCgiHelper;
import vstc.eye4zx.itf.MoveAreaInterface;
import vstc.eye4zx.rx.RxOnFinishListenner;
import vstc.eye4zx.utils.AppUtils;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.utils.UniversalLoader;
import vstc.eye4zx.widgets.MoveDrawAreaView;

import vstc2.nativecaller.dao.CameraSettingDao;

/**
 * Implements MoveAreaInterface to receive plans through paramCall, and CameraSettingDao, whose
 * callbacks this screen leaves empty.
 */
public class AIMoveDrawAreaActivity extends BaseActivity implements MoveAreaInterface, CameraSettingDao {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.mdav_area)
    MoveDrawAreaView mdavArea;
    @BindView(R.id.btn_draw)
    Button btnDraw;
    @BindView(R.id.btn_erase)
    Button btnErase;
    @BindView(R.id.btn_full_screen)
    Button btnFullScreen;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.ll_layout_v)
    LinearLayout llLayoutV;
    @BindView(R.id.csvv_surface)
    ImageView csvvSurface;
    @BindView(R.id.rl_land_play)
    RelativeLayout rl_land_play;
    private Context mContext;
    private String
            uid = "",
            pwd = "";

    /**
     * Fixed-size list of 18 slots, all null until paramCall or commitAreaPlan fills them. Because
     * Arrays.asList wraps the array, set works, but add or remove would throw
     * UnsupportedOperationException.
     */
    private List<Integer> areaPlan = Arrays.asList(new Integer[18]);
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private GLFrameRenderer mGLFRenderer;
    private final int UPDATE_LOAD_STATUS = 99;
    private final int SETTING_GLFRAME_BG = 100;
    /**
     * One dialog is shared by redraw, save and back. Each use replaces its text and OK listener,
     * so only the listener set last is live.
     */
    private TipSelectDialog tipSelectDialog;
    private boolean isInit = false;
    private String cameraType = "0";

    @Override
    public void setContentView() {
        setContentView(R.layout.move_draw_activity);
        mContext = this;
        // Binding must follow setContentView, since ButterKnife looks up the annotated ids in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        llLayoutV.setVisibility(View.VISIBLE);
        // Shows a progress dialog that its own timeout listener dismisses; 500L is passed as the
        // timeout argument.
        CustomProgressDialog
                .createDialog(
                        mContext,
                        500L,
                        new CustomProgressDialog.OnTimeOutListener() {
                            @Override
                            public void onTimeOut(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    @Override
    public void setListenner() {
        // Registering here is what routes the fetched plan into paramCall. The fetch below relies
        // on uid and pwd already having been read by initData.
        IndexCgiHelper.L().setMoveAreaInterface(this);

        int width = AppUtils.getWidth(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mdavArea.getLayoutParams();
        layoutParams.width = width;
        // Keeps the grid at 16:9 of the screen width using integer division. For example, a width
        // of 1080 gives 1080 * 9 / 16 = 607.
        layoutParams.height = width * 9 / 16;
        // Splits the grid into 22 columns and 18 rows; initData sets the same counts.
        mdavArea.setWidthNumX(22);
        mdavArea.setHeighNumY(18);
        mdavArea.setLayoutParams(layoutParams);
        mdavArea.setVisibility(View.VISIBLE);
        mdavArea.redraw();
        IndexCgiHelper.L().getO18devieDrawPlan(uid, pwd);
        // Called with true when the grid reports its contents changed, and false otherwise. The
        // colour update is posted to the main thread before tvSave is touched.
        mdavArea.setOnChangeListenner(new RxOnFinishListenner<Boolean>() {
            @Override
            public void onFinish(final Boolean aBoolean) {
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (aBoolean) {
                            //编辑状态被修改
                            tvSave.setTextColor(getResources().getColor(com.common.R.color.main_yellow));
                        } else {
                            tvSave.setTextColor(getResources().getColor(R.color.help_button_view));
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void initData() {
        // getStringExtra returns null when the extra is absent, so a missing did would leave the
        // snapshot path below containing null.
        uid = getIntent().getStringExtra("did");
        pwd = getIntent().getStringExtra("pwd");
        int type = getIntent().getIntExtra("draw_type", 0);
        ((TextView) findViewById(R.id.tv_tip)).setText(com.common.R.string.move_draw_detect_tip);
        // draw_type defaults to 0 and is only passed on to IndexCgiHelper; this screen does not
        // read it again.
        IndexCgiHelper.L().setDrawType(type);
        int width = AppUtils.getWidth(this);

        // rl_land_play gets the same 16:9 size as mdavArea, so both areas share one size.
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) rl_land_play.getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = width * 9 / 16;
        rl_land_play.setLayoutParams(layoutParams1);
        mdavArea.setWidthNumX(22);
        mdavArea.setHeighNumY(18);
        // The background is a cached image named after the device id under BASE_SDCARD_IMAGES. For
        // example, id ABC gives BASE_SDCARD_IMAGES followed by ABC.jpg.
        String path = ContentCommon.BASE_SDCARD_IMAGES + uid + ".jpg";
        UniversalLoader.getIns().displayImage(mContext, "BigCamearLayout", path, csvvSurface);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * This and the following CameraSettingDao callbacks do nothing on this screen.
     */
    @Override
    public void CallBack_CameraStatusParams(String cameraType, String pwd, String param_name, String param_value) {

    }

    @Override
    public void setVideoData(String callId, byte[] buf2, int videoWidth, int videoHight, int len, int frameCount, int timestamp, int Timestamp1, int timestamp2) {

    }

    @Override
    public void setPPPPMsgNotifyData(String did, int nType, int nMsgType) {

    }

    @Override
    public void camraInfoBack(String did, String resolution, int videoWidth) {

    }

    @Override
    public void setCameraParamNotify(String callId, int resolution, int brightness, int contrast, int mode, int flip, int framerate, int ntype, int onoff) {

    }

    @Override
    public void setCallBackTransCMDString(String did, String cmd) {

    }

    @OnClick({R.id.iv_back, R.id.btn_draw, R.id.btn_erase, R.id.btn_full_screen, R.id.tv_save, R.id.tv_edit})
    public void onViewClicked(View view) {
        // Routes the bound clicks by view id. btn_full_screen has no case here, so its clicks fall
        // through to default.
        switch (view.getId()) {
            case R.id.iv_back:
                backCheck();
                break;
            case R.id.btn_draw://重绘
                // Redraw and erase are ignored while the grid is in Normal mode. A commit puts the
                // grid in that mode until paramCall or tv_edit switches it back to Darw.
                if (mdavArea.getType().equals(MoveDrawAreaView.Type.Normal)) {
                    return;
                }
                if (tipSelectDialog == null) {
                    tipSelectDialog = new TipSelectDialog(this);
                }

                tipSelectDialog.setText(getResources().getString(com.common.R.string.remove_all));
                tipSelectDialog.setOkListenner(new TipSelectDialog.OkListenner() {
                    @Override
                    public void ok(boolean checked) {
                        // Only a confirmed dialog calls redraw. isChange is then read again, so
                        // the save label shows whether unsaved edits remain.
                        if (checked) {
                            mdavArea.redraw();
                            if (mdavArea.isChange()) {
                                //编辑状态被修改
                                tvSave.setTextColor(getResources().getColor(com.common.R.color.main_yellow));
                            } else {
                                tvSave.setTextColor(getResources().getColor(R.color.help_button_view));
                            }
                        }
                        if (!checked) {
                            // Cancelling clears the success-toast flag, so the next paramCall does
                            // not show the toast.
                            needShowEditSuceess = false;
                        }
                    }
                });
                tipSelectDialog.show();
                break;
            case R.id.btn_erase://擦除
                //清除
                if (mdavArea.getType().equals(MoveDrawAreaView.Type.Normal)) {
                    return;
                }
                // Toggles between Clean and Darw, and swaps the erase button background to show
                // which mode is active.
                if (!mdavArea.getType().equals(MoveDrawAreaView.Type.Clean)) {
                    mdavArea.setType(MoveDrawAreaView.Type.Clean);
                    btnErase.setBackgroundResource(R.drawable.move_draw_erase_select_v);
                } else {
                    mdavArea.setType(MoveDrawAreaView.Type.Darw);
                    btnErase.setBackgroundResource(R.drawable.move_draw_erase_v);
                }
                break;
            case R.id.tv_save:
                // Save asks for confirmation only when the grid reports a change; with no change
                // the tap does nothing.
                if (mdavArea.isChange()) {
                    if (tipSelectDialog == null) {
                        tipSelectDialog = new TipSelectDialog(this);
                    }

                    tipSelectDialog.setText(getResources().getString(com.common.R.string.save_edit_or_not));
                    tipSelectDialog.setOkListenner(new TipSelectDialog.OkListenner() {
                        @Override
                        public void ok(boolean checked) {
                            // The plan is committed only when confirmed. Otherwise the success
                            // toast is dropped.
                            if (checked) {
                                tvSave.setTextColor(getResources().getColor(R.color.help_button_view));
                                commitAreaPlan();
                            }
                            if (!checked) {
                                needShowEditSuceess = false;
                            }
                        }
                    });
                    // The flag below is set to true right after show returns, before the user
                    // answers. OK keeps it, so the next paramCall shows the toast; cancel resets
                    // it.
                    tipSelectDialog.show();
                    //触发成功成功Toast
                    needShowEditSuceess = true;
                }
                break;
            case R.id.tv_edit:
                // Edit mode reveals the save label and switches the grid to Darw.
                tvSave.setVisibility(View.VISIBLE);
                mdavArea.setType(MoveDrawAreaView.Type.Darw);
                break;
            default:
                break;
        }
    }

    /**
     * Moves the grid to Normal, which blocks draw and erase. It then asks the grid for its data,
     * copies the first 18 strings into areaPlan and sends them to the device.
     */
    private void commitAreaPlan() {
        mdavArea.setType(MoveDrawAreaView.Type.Normal);
        mdavArea.getDrawData(new RxOnFinishListenner<List<String>>() {
            @Override
            public void onFinish(List<String> list) {
                // Each entry must be a decimal integer string, or Integer.valueOf throws
                // NumberFormatException. A list shorter than 18 throws IndexOutOfBoundsException,
                // and entries after index 17 are ignored.
                AIMoveDrawAreaActivity.this.areaPlan.set(0, Integer.valueOf(list.get(0)));
                AIMoveDrawAreaActivity.this.areaPlan.set(1, Integer.valueOf(list.get(1)));
                AIMoveDrawAreaActivity.this.areaPlan.set(2, Integer.valueOf(list.get(2)));
                AIMoveDrawAreaActivity.this.areaPlan.set(3, Integer.valueOf(list.get(3)));
                AIMoveDrawAreaActivity.this.areaPlan.set(4, Integer.valueOf(list.get(4)));
                AIMoveDrawAreaActivity.this.areaPlan.set(5, Integer.valueOf(list.get(5)));
                AIMoveDrawAreaActivity.this.areaPlan.set(6, Integer.valueOf(list.get(6)));
                AIMoveDrawAreaActivity.this.areaPlan.set(7, Integer.valueOf(list.get(7)));
                AIMoveDrawAreaActivity.this.areaPlan.set(8, Integer.valueOf(list.get(8)));
                AIMoveDrawAreaActivity.this.areaPlan.set(9, Integer.valueOf(list.get(9)));
                AIMoveDrawAreaActivity.this.areaPlan.set(10, Integer.valueOf(list.get(10)));
                AIMoveDrawAreaActivity.this.areaPlan.set(11, Integer.valueOf(list.get(11)));
                AIMoveDrawAreaActivity.this.areaPlan.set(12, Integer.valueOf(list.get(12)));
                AIMoveDrawAreaActivity.this.areaPlan.set(13, Integer.valueOf(list.get(13)));
                AIMoveDrawAreaActivity.this.areaPlan.set(14, Integer.valueOf(list.get(14)));
                AIMoveDrawAreaActivity.this.areaPlan.set(15, Integer.valueOf(list.get(15)));
                AIMoveDrawAreaActivity.this.areaPlan.set(16, Integer.valueOf(list.get(16)));
                AIMoveDrawAreaActivity.this.areaPlan.set(17, Integer.valueOf(list.get(17)));
                // Sends the areaPlan list itself, the same list that paramCall later overwrites.
                IndexCgiHelper.L().setO18deviceDrawPlan(uid, pwd, areaPlan);
            }
        });
    }

    /**
     * Receives a plan as strings; only o1 to o18 are stored, and o19 is ignored. Each value is
     * parsed with Integer.valueOf, so a null or non-numeric value throws NumberFormatException
     * before the grid is drawn.
     */
    @Override
    public void paramCall(String o1, String o2, String o3, String o4, String o5, String o6, String o7, String o8, String o9, String o10, String o11, String o12, String o13, String o14, String o15, String o16, String o17, String o18, String o19) {
        areaPlan.set(0, Integer.valueOf(o1));
        areaPlan.set(1, Integer.valueOf(o2));
        areaPlan.set(2, Integer.valueOf(o3));
        areaPlan.set(3, Integer.valueOf(o4));
        areaPlan.set(4, Integer.valueOf(o5));
        areaPlan.set(5, Integer.valueOf(o6));
        areaPlan.set(6, Integer.valueOf(o7));
        areaPlan.set(7, Integer.valueOf(o8));
        areaPlan.set(8, Integer.valueOf(o9));
        areaPlan.set(9, Integer.valueOf(o10));
        areaPlan.set(10, Integer.valueOf(o11));
        areaPlan.set(11, Integer.valueOf(o12));
        areaPlan.set(12, Integer.valueOf(o13));
        areaPlan.set(13, Integer.valueOf(o14));
        areaPlan.set(14, Integer.valueOf(o15));
        areaPlan.set(15, Integer.valueOf(o16));
        areaPlan.set(16, Integer.valueOf(o17));
        areaPlan.set(17, Integer.valueOf(o18));
        for (int i = 0; i < areaPlan.size(); i++) {
            LogTools.print("drawCommitArea list:" + i + "___" + String.valueOf(areaPlan.get(i)));

        }
        // drawArea runs on the caller's thread. Only the widget updates that follow are posted to
        // the main thread.
        mdavArea.drawArea(areaPlan);

        // areaPlan is fixed at 18 entries, so this block runs on every call.
        if (areaPlan.size() > 0) {
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    tvSave.setVisibility(View.VISIBLE);
                    tvSave.setTextColor(getResources().getColor(R.color.help_button_view));
                    // Returning to Darw re-enables drawing after a commit left the grid in Normal,
                    // and the erase button background is reset to match.
                    mdavArea.setType(MoveDrawAreaView.Type.Darw);
                    btnErase.setBackgroundResource(R.drawable.move_draw_erase_v);
                    // A save confirmed from the save button or from backCheck shows the toast
                    // here. A back confirmation also finishes the screen.
                    if (needShowEditSuceess) {
                        ToastUtils.showInThread(AIMoveDrawAreaActivity.this, getResources().getString(com.common.R.string.edit_camera_sucess));
                    }
                    if (needToFinish) {
                        finish();
                    }
                    // Both flags are cleared after every run, so each one applies only to the
                    // paramCall that follows the save that set it.
                    needToFinish = false;
                    needShowEditSuceess = false;
                }
            });

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request and the result code must equal 2222. setListenner then runs again on
        // the main thread, which resizes and redraws the grid, re-registers this screen and
        // fetches the plan again.
        if (requestCode == 2222 && resultCode == 2222) {
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    setListenner();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same save check as the back icon.
        backCheck();

    }

    //保存完成后是否关闭页面、是否提示保存成功
    private boolean needToFinish = false;
    /**
     * Both flags are read and then reset in paramCall's main-thread block.
     */
    private boolean needShowEditSuceess = false;

    /**
     * With no change, the screen finishes at once. With a change, the save dialog appears only in
     * Darw or Clean mode, so in Normal mode back has no effect. OK commits and leaves the toast
     * and the finish to the next paramCall; cancel finishes without saving.
     */
    private void backCheck() {
        if (mdavArea.isChange()) {
            //编辑状态下提示是否保存
            if (!mdavArea.getType().equals(MoveDrawAreaView.Type.Normal)) {
                if (tipSelectDialog == null) {
                    tipSelectDialog = new TipSelectDialog(this);
                }

                tipSelectDialog.setText(getResources().getString(com.common.R.string.save_edit_or_not));
                tipSelectDialog.setOkListenner(new TipSelectDialog.OkListenner() {
                    @Override
                    public void ok(boolean checked) {
                        if (checked) {
                            //提交
                            needToFinish = true;
                            needShowEditSuceess = true;
                            commitAreaPlan();
                        } else {
                            finish();
                        }
                    }
                });
                tipSelectDialog.show();
            }
        } else {
            finish();
        }
    }

}
