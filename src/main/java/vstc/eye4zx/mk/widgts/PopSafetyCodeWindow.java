/*
 * Shows a full-screen security-question dialog that either sets a question and its answer or
 * verifies the answer to a question chosen earlier. A constructor index of -1 starts setup mode
 * (isFirst) at question 0. Any other index is the stored question, which puts the dialog in verify
 * mode. Submitting checks the answer's format locally and then posts it to the server. On success
 * it stores a key from NativeCaller.GetDevEncryptKey under "save_device_pwd_key", dismisses the
 * dialog and calls next(). In verify mode a confirmed reset switches the same dialog into a
 * setup-like state (isReset) without leaving verify mode.
 */
package vstc.eye4zx.mk.widgts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.R;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.utils.EncryptionUtils;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.utils.ToastUtils;

import vstc2.nativecaller.NativeCaller;

public class PopSafetyCodeWindow extends Dialog implements View.OnClickListener,DialogInterface.OnKeyListener {
    private Context mContexy;
    private TextView questionTv,titleTv,titleTipTv,restTV;
    private EditText answerEd;
    private Button subBtn;
    private PopSafetyCodeWindowCallBack mPopSafetyCodeWindowCallBack;
    private ImageView closeIm;

    /**
     * Seven question strings, always indexed with questionIndex modulo their length except in the
     * constructor and reset. Indexes 0–3 form the group that checkAnswerContent treats as numeric;
     * indexes 4–6 require a non-numeric answer.
     */
    private int[] qList = new int[]{
            R.string.safety_date_update_question_1,
            R.string.safety_date_update_question_2,
            R.string.safety_date_update_question_3,
            R.string.safety_date_update_question_4,
            R.string.safety_date_update_question_5,
            R.string.safety_date_update_question_6,
            R.string.safety_date_update_question_7
    };
    /**
     * Hints parallel to qList and of the same length, so the same modulo index picks the matching
     * hint; the first four share one hint, matching the numeric question group.
     */
    private int[] answerHintList = new int[]{
            R.string.safety_date_update_answer_1,
            R.string.safety_date_update_answer_1,
            R.string.safety_date_update_answer_1,
            R.string.safety_date_update_answer_1,
            R.string.safety_date_update_answer_2,
            R.string.safety_date_update_answer_3,
            R.string.safety_date_update_answer_3
    };
    /**
     * questionIndex keeps growing as the change button is pressed and is reduced modulo 7 when
     * read; waitQuestionIndex keeps the stored question in verify mode so closing the reset state
     * can return to it, and stays -1 in setup mode.
     */
    private int questionIndex = 0,waitQuestionIndex=-1;
    /**
     * isFirst is fixed by the constructor; isReset is true only between a confirmed reset and the
     * close button taking the dialog back to verify mode.
     */
    private boolean isFirst = true,isReset = false;
    public PopSafetyCodeWindow(@NonNull Context context,int index,PopSafetyCodeWindowCallBack popSafetyCodeWindowCallBack) {
        super(context, vstc.eye4zx.client.R.style.Theme_Light_FullScreenDialogAct);
        mContexy = context;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mPopSafetyCodeWindowCallBack=popSafetyCodeWindowCallBack;
        // Example: index 5 gives verify mode showing qList[5] with waitQuestionIndex 5, while -1
        // gives setup mode on qList[0]; the index is used unreduced below, so it must be between
        // -1 and 6.
        if(index==-1){
            index=0;
        }else{
            waitQuestionIndex=index;
            isFirst=false;
        }
        questionIndex=index;
        setContentView(vstc.eye4zx.client.R.layout.pop_safecode_layout);
        findViewById(vstc.eye4zx.client.R.id.change_q_btn).setOnClickListener(this);
        findViewById(vstc.eye4zx.client.R.id.submit).setOnClickListener(this);
        findViewById(vstc.eye4zx.client.R.id.root_view).setOnClickListener(this);
        closeIm=findViewById(vstc.eye4zx.client.R.id.close_btn);
        closeIm.setOnClickListener(this);
        questionTv=findViewById(vstc.eye4zx.client.R.id.question_tv);
        questionTv.setText(qList[index]);
        answerEd=findViewById(vstc.eye4zx.client.R.id.answer_ed);
        answerEd.setHint(answerHintList[index]);
        subBtn=findViewById(vstc.eye4zx.client.R.id.submit);
        titleTv=findViewById(R.id.title);
        titleTipTv=findViewById(vstc.eye4zx.client.R.id.title_tip);
        restTV=findViewById(vstc.eye4zx.client.R.id.reset_tv);
        // Submit stays disabled until the text watcher sees non-empty input.
        subBtn.setClickable(false);
        answerEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every setText("") elsewhere fires this listener, which is how clearing the
                // answer also greys out and disables submit.
                boolean isEmpty=answerEd.getText().toString().equals("");
                if(isEmpty){
                    subBtn.setBackgroundResource(vstc.eye4zx.client.R.drawable.z_bg_btn_gray);
                    subBtn.setClickable(false);
                }else{
                    subBtn.setBackgroundResource(vstc.eye4zx.client.R.drawable.z_bg_btn_blue);
                    subBtn.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Changes the layout only in verify mode; setup mode keeps the layout's own texts.
        setAnswerView();
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f; // 透明度
        setOnKeyListener(this);
        // A transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Touching outside cannot close the dialog, so every exit goes through the close button,
        // the back key or a successful submit.
        setCanceledOnTouchOutside(false);
    }
    private void setAnswerView(){
        // In verify mode the question is fixed, so the change-question button is hidden and the
        // reset link is made clickable. The method also runs when leaving the reset state, where
        // it restores this view.
        if(!isFirst){
            titleTv.setText(getContext().getResources().getString(R.string.safety_date_check));
            titleTipTv.setText(getContext().getResources().getString(R.string.safety_date_check_tip));
            restTV.setText(getContext().getResources().getString(R.string.safety_date_update_reset_tip));
            restTV.setTextColor(getContext().getResources().getColor(vstc.eye4zx.client.R.color.bg_2ec6f6));
            restTV.setTextSize(16);
            restTV.setOnClickListener(this);
            findViewById(vstc.eye4zx.client.R.id.change_q_btn).setVisibility(View.GONE);
            closeIm.setImageResource(vstc.eye4zx.client.R.drawable.push_view_close);
            // Clearing the field through the text watcher also disables submit.
            answerEd.setText("");
            subBtn.setText(getContext().getResources().getString(R.string.submit));
            questionTv.setText(qList[questionIndex]);
            answerEd.setHint(answerHintList[questionIndex]);
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case vstc.eye4zx.client.R.id.close_btn: {
                // In setup mode, closing always cancels and dismisses.
                if (isFirst) {
                    if (mPopSafetyCodeWindowCallBack != null) {
                        mPopSafetyCodeWindowCallBack.cancel();
                    }
                    dismiss();
                } else {
                    // In the reset state, close behaves as "back": it clears isReset first so
                    // setAnswerView rebuilds the verify view for the stored question instead of
                    // dismissing the dialog.
                    if (isReset) {
                        if (waitQuestionIndex != -1) {
                            isReset = false;
                            questionIndex = waitQuestionIndex;
                            setAnswerView();
                        }
                    } else {
                        if (mPopSafetyCodeWindowCallBack != null) {
                            mPopSafetyCodeWindowCallBack.cancel();
                        }
                        dismiss();
                    }
                }
                break;
            }
            case vstc.eye4zx.client.R.id.reset_tv: {
                // The reset happens only if the user confirms in the TipDialog; cancelling leaves
                // the verify view unchanged.
                tipDialog = new TipDialog(mContexy);
                tipDialog.setTipDialogCallBack(new TipDialog.TipDialogCallBack() {
                    @Override
                    public void submit() {
                        titleTv.setText(getContext().getResources().getString(R.string.safety_data_reset));
                        titleTipTv.setText(getContext().getResources().getString(R.string.safety_date_update_tip));
                        restTV.setText(getContext().getResources().getString(R.string.safety_date_update_tip2));
                        restTV.setTextColor(getContext().getResources().getColor(vstc.eye4zx.client.R.color.bg_2ec6f6));
                        restTV.setTextSize(12);
                        restTV.setOnClickListener(null);
                        restTV.setTextColor(getContext().getResources().getColor(vstc.eye4zx.client.R.color.gray));
                        findViewById(vstc.eye4zx.client.R.id.change_q_btn).setVisibility(View.VISIBLE);

                        // Reset starts again from question 0 and shows the change-question button,
                        // so the flow looks like setup while isFirst stays false.
                        questionIndex = 0;
                        questionTv.setText(qList[questionIndex]);
                        answerEd.setText("");
                        answerEd.setHint(answerHintList[questionIndex]);

                        // isReset makes the next submit ask for confirmation and go to
                        // firsetSetQuestion, and makes close return to verify mode.
                        isReset = true;
                        subBtn.setBackgroundResource(vstc.eye4zx.client.R.drawable.z_bg_btn_gray);
                        subBtn.setClickable(false);
                        subBtn.setText(getContext().getResources().getString(R.string.safety_date_update_answer_reset));
                        // The back-arrow icon matches what close does in this state.
                        closeIm.setImageResource(vstc.eye4zx.client.R.drawable.bottom_circular_back);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                tipDialog.showDialog(getContext().getString(R.string.safety_date_update_reset_tip_title), getContext().getString(R.string.cancel), getContext().getString(R.string.safety_date_update_answer_reset_));
                break;
            }
            case vstc.eye4zx.client.R.id.change_q_btn:
                // Example: questionIndex 6 becomes 7, and 7 % 7 = 0 shows the first question
                // again; the same reduced value is later sent as the question number.
                questionIndex++;
                questionTv.setText(qList[questionIndex % qList.length]);
                answerEd.setText("");
                answerEd.setHint(answerHintList[questionIndex % answerHintList.length]);
                break;
            case vstc.eye4zx.client.R.id.submit:
                checkAnswerContent(answerEd.getText().toString());
                break;
            // Tapping the background hides the soft keyboard if the answer field currently holds
            // it.
            case vstc.eye4zx.client.R.id.root_view:
                if (answerEd != null) {
                    InputMethodManager imm2 = (InputMethodManager) mContexy.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm2.isActive(answerEd)) {
                        imm2.hideSoftInputFromWindow(answerEd.getWindowToken(), 0);
                    }
                }
                break;
        }
    }
    /**
     * errStrId 0 means the answer is valid. Later checks overwrite earlier ones, so only the last
     * failing rule's message is shown. Example: "12a" for question 2 fails the length check and
     * then the digit check, so the wrong2 message is shown.
     */
    private void checkAnswerContent(String answer){
        int errStrId=0;

        // First question group: the answer must be all digits and at least 8 long; "12345678"
        // passes, while "1234567" gets wrong1.
        if(questionIndex%qList.length<=3){
            if(answer.length()<8){
                errStrId=R.string.safety_date_update_answer_wrong1;
            }else{
                errStrId=0;
            }
            Pattern pattern0 = Pattern.compile("[0-9]*");
            if(!pattern0.matcher(answer).matches()){
                errStrId=R.string.safety_date_update_answer_wrong2;
            }
        }else{
            // Other questions: an all-digit answer is rejected, so the answer needs at least one
            // non-digit character.
            Pattern pattern = Pattern.compile("[0-9]*");
            if(pattern.matcher(answer).matches()){
                errStrId=R.string.safety_date_update_answer_wrong3;
            }else{
                errStrId=0;
            }
        }
        // The space check runs last, so a space overrides any other result.
        if(answer.contains(" ")){
            errStrId=R.string.safety_date_update_answer_wrong4;
        }
        if(errStrId!=0){
            Toast toast=Toast.makeText(getContext(),errStrId,
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }else{
            // The progress dialog is created once and reused. Its 10000 ms timeout only hides it;
            // a request still in flight can finish afterwards.
            if (null == progressDialog) {
                progressDialog = CustomProgressDialog.createDialog(getContext(),mContexy.getResources().getString(R.string.delete_submit).replace("...",""),10000,new CustomProgressDialog.OnTimeOutListener() {
                    @Override
                    public void onTimeOut(Dialog dialog) {

                        if(progressDialog!=null&&progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                });
                //防止弹窗背景变暗
                WindowManager.LayoutParams params = progressDialog.getWindow()
                        .getAttributes();
                params.alpha = 1.0f;
                params.dimAmount = 0.0f;
            }
            // In the reset state a second confirmation is asked before the question and answer are
            // replaced. Confirming goes straight to firsetSetQuestion, because a reset always sets
            // a new question.
            if(isReset){
                tipDialog = new TipDialog(mContexy);
                tipDialog.setTipDialogCallBack(new TipDialog.TipDialogCallBack() {
                    @Override
                    public void submit() {
                        firsetSetQuestion(answer);
                        progressDialog.show();
                    }
                    @Override
                    public void cancel() {
                    }
                });
                tipDialog.showDialog(getContext().getString(R.string.safety_date_update_answer_reset_title), getContext().getString(R.string.cancel), getContext().getString(R.string.safety_date_update_answer_reset));
            }else{
                progressDialog.show();
                // The progress dialog is shown first, and the request starts on the main thread
                // after 1000 ms; isFirst chooses between setting a new answer and checking the
                // existing one.
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if(isFirst){
                            firsetSetQuestion(answer);
                        }else{
                            checkQuestion(answer);
                        }
                    }
                },1000);
            }
        }


    }
    private TipDialog tipDialog;
    /**
     * Sends the user id, auth key and the MD5 of the answer. Only HTTP 200 counts as a correct
     * answer; any other code shows an error toast and leaves the dialog open for another try.
     */
    private void checkQuestion(String answer){

        try{
            JSONObject jobj=new JSONObject();
            String userid=MySharedPreferenceUtil.getString(getContext(),"userid","");
            jobj.put("userid",userid);
            jobj.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
            jobj.put("password", EncryptionUtils.MD5(answer));
            OkHttpHelper.L().runPost("https://api.cloud-service.example/user/password/check", jobj.toString(), new BaseCallback() {
                @Override
                public void onFailure(Request request, Exception e) {
                    progressDialog.dismiss();
                }

                @Override
                public void onResponse(int code, String json) {
                    if(code==200){
                        String tmpStr=answer;
                        try {
                            tmpStr=new String(tmpStr.getBytes(),"UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // The key comes from the user id and the plain answer, not its MD5, and is
                        // saved before the dialog closes.
                        String keyStr=NativeCaller.GetDevEncryptKey(userid,tmpStr) ;
                        LogTools.debug("common", "EncryptKey：GetDevEncryptKey devicePwdKey generated");
                        MySharedPreferenceUtil.putString(getContext(), "save_device_pwd_key", keyStr);
                        dismiss();
                        ThreadUtils.getIns().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showSafetyCodeToast(getContext(), getContext().getResources().getString(R.string.safety_success_pwd_check), 1000);
                            }
                        });
                        // next() runs only after the key is stored, so the caller can read it.
                        if (mPopSafetyCodeWindowCallBack != null) {
                            mPopSafetyCodeWindowCallBack.next();
                        }
                    }else{
                        Toast toast=Toast.makeText(getContext(),R.string.safety_date_update_check_err_tip,
                                Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                    }
                    // Runs after both branches, so the progress dialog closes whether the answer
                    // was accepted or not.
                    progressDialog.dismiss();
                }
            });
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * Makes two chained requests. The first stores the chosen question number, and only a 200 from
     * it sends the second, which stores the MD5 of the answer as the new password. A 200 from the
     * second request derives and saves the key the same way checkQuestion does. A non-200 from the
     * second request only closes the progress dialog.
     */
    private void firsetSetQuestion(final String answer){

        try{
            JSONObject jobj=new JSONObject();
            jobj.put("userid", MySharedPreferenceUtil.getString(getContext(),"userid",""));
            jobj.put("authkey",LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
            // The number is the reduced index sent as a string, e.g. questionIndex 9 gives "2".
            jobj.put("number",""+questionIndex % qList.length);
            OkHttpHelper.L().runPost("https://api.cloud-service.example/user/question/set", jobj.toString(), new BaseCallback() {
                @Override
                public void onFailure(Request request, Exception e) {
                    progressDialog.dismiss();
                }

                @Override
                public void onResponse(int code, String json) {
                    if(code==200){
                        try {
                            JSONObject jobj=new JSONObject();
                            final String userid= MySharedPreferenceUtil.getString(getContext(),"userid","");
                            jobj.put("userid",userid);
                            jobj.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
                            jobj.put("newPassword", EncryptionUtils.MD5(answer));
                            OkHttpHelper.L().runPost("https://api.cloud-service.example/user/password/update", jobj.toString(), new BaseCallback() {
                                @Override
                                public void onFailure(Request request, Exception e) {
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onResponse(int code, String json) {
                                    if(code==200){
                                        String tmpStr=answer;
                                        try {
                                            tmpStr=new String(tmpStr.getBytes(),"UTF-8");
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                        String keyStr=NativeCaller.GetDevEncryptKey(userid,tmpStr) ;
                                        MySharedPreferenceUtil.putString(getContext(), "save_device_pwd_key", keyStr);
                                        dismiss();
                                        if (mPopSafetyCodeWindowCallBack != null) {
                                            mPopSafetyCodeWindowCallBack.next();
                                        }
                                    }
                                    progressDialog.dismiss();
                                }
                            });
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }else{
                        Toast toast=Toast.makeText(getContext(),R.string.safety_date_update_check_err_tip,
                                Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                        progressDialog.dismiss();
                    }

                }
            });
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * Shared by both request paths; checkAnswerContent creates it before starting any request, and
     * every callback dismisses it.
     */
    private CustomProgressDialog progressDialog;

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The back key goes through the close-button logic so it follows the same setup, verify
        // and reset rules; returning true consumes it, so Dialog's default cancel never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClick(closeIm);
            return true;
        } else
            return false;
    }

    @Override
    protected void onStart() {
        super.onStart();

// 获取屏幕的尺寸
        Window window = getWindow();
        // Casts the constructor's context to Activity, so that context must be an Activity or
        // onStart throws ClassCastException.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) mContexy).getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);

// 获取当前窗口对象参数
        WindowManager.LayoutParams params = window.getAttributes();
// 设置宽度为屏幕0.85
        params.width = (int) (metrics.widthPixels * 0.85);

// 设置生效
        window.setAttributes(params);
    }

    /**
     * next() runs after the server accepts the answer and the key is stored; cancel() runs when
     * close or back dismisses the dialog, but not in the reset state, where close returns to
     * verify mode.
     */
    public interface PopSafetyCodeWindowCallBack {
        void next();
        void cancel();
    }
}
