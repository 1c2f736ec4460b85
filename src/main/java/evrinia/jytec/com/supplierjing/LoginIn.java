/*
 * Runs phone-number sign-in for store accounts and a pop-up registration flow for new customers.
 * On start it skips straight to MainActivity when a locally saved user is recent enough; otherwise
 * the login screen asks the server to send a code, then submits phone and code. The server answers
 * with a list of stores, and the chosen store is saved locally before MainActivity opens.
 * Registration runs in steps inside a pop-up: request a code, verify it with a password, then pick
 * an avatar and a name. The avatar is uploaded first and the id it returns goes into the final
 * sign-up request. The fields strPhone, strPwd, strName, mSelectPath and storeList carry values
 * from one step's request to the next.
 */
package evrinia.jytec.com.supplierjing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.byl.imageselector.MultiImageSelectorActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import evrinia.jytec.com.adapter.StoreSelectAdapter;
import evrinia.jytec.com.db.UserDao;
import evrinia.jytec.com.http.BaseModel;
import evrinia.jytec.com.http.HostServiceii;
import evrinia.jytec.com.http.HttpTask;
import evrinia.jytec.com.http.RequestTemplate;
import evrinia.jytec.com.model.PhoneVerCode;
import evrinia.jytec.com.model.UserFaceUpload;
import evrinia.jytec.com.model.UserModel;
import evrinia.jytec.com.utils.BitmapUtils;

public class LoginIn extends AppCompatActivity implements TextView.OnEditorActionListener {

    private Button btnLogin, btnGetCode, btnReg;

    private Intent it = new Intent();

    private EditText username, txCode;
    /**
     * strPhone is shared by login and registration; each entry point overwrites it before its
     * request is sent, and later callbacks read whatever value it holds then. strPwd is set only
     * by the registration check step and read by uploadInfo.
     */
    private String strPhone, strPwd, strName;
    /**
     * Two separate countdowns: time drives the registration code button and timeSuppor drives the
     * login code button; onDestroy cancels both.
     */
    private TimeCount time;
    private TimeCountSuppor timeSuppor;
    private ScrollView scroll;

    /**
     * Preferences file "Phone" keeps the last phone number that asked for a login code, so the
     * next launch can pre-fill it.
     */
    private SharedPreferences mSharedPreferences;

    //注册
    private PopReg popReg;

    private Button regBtnGetCode, regBtnOk, regBtnOk2;
    private ImageButton regBtnCanncel;
    private LinearLayout lv1, lv2;

    private EditText regPhone, regPassword, regCode, regName, regInvite;

    private RelativeLayout lvWindows;


    //选择门店
    private PopSelect popSelect;


    //上传头像
    private ImageView imgHead;
    /**
     * Request code for the image picker; onActivityResult only accepts results that carry this
     * code.
     */
    private int REQUEST_IMAGE = 2;
    /**
     * Chosen avatar paths, where only index 0 is used. onActivityResult replaces the whole list,
     * and reopening registration clears it.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();


    /**
     * Compared with the saved user's version in onCreate and written onto the user in go. With ver
     * 1, a saved user with version 0 is sent back to login, while version 1 or higher goes
     * straight in.
     */
    private int ver = 1;


    /**
     * The login layout is only inflated on the fallback branch, so findView and initView never run
     * when a saved user is accepted and finish() closes this screen at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UserDao dao = new UserDao(getBaseContext());
        UserModel.DataBean user = dao.getLocalUser();


        // Accepting the saved user needs both a non-null user from UserDao and a stored version
        // not below ver.
        if (user != null && ver <= user.getVer())
        {
            startActivity(new Intent(LoginIn.this, MainActivity.class));
            finish();
        }else {

            setContentView(R.layout.activity_login);
            findView();
            initView();
        }
    }

    /**
     * Must run after findView, because every listener here is attached to views that findView
     * looks up.
     */
    protected void initView() {

        mSharedPreferences = getSharedPreferences("Phone", MODE_PRIVATE);

        username.setText(mSharedPreferences.getString("strPhone", ""));

        it.setClass(getBaseContext(), MainActivity.class);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ok();
            }
        });


        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strPhone = username.getText().toString().trim();

                // The length is checked on the trimmed text, so "1234567" (7 characters) is
                // rejected and any 8 or more characters are accepted, with no digit check.
                if (strPhone.length() < 8) {
                    Toast.makeText(getBaseContext(), getString(R.string.username_hint), Toast.LENGTH_SHORT).show();
                } else {

                    // The number is saved before the request is sent, so it is pre-filled next
                    // time even if sending the code fails.
                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                    editor.putString("strPhone", strPhone);
                    editor.commit();

                    postStoreCodeAsyncTask();

                }
            }
        });

        // Touching either field schedules a scroll to the bottom of the form.
        username.setOnTouchListener(touch);
        txCode.setOnTouchListener(touch);
        // The Done key on the code field submits the login through onEditorAction.
        txCode.setOnEditorActionListener(this);

        btnReg.setOnClickListener(listener);
    }


    /**
     * Returns true for every action, so the keyboard's own handling is consumed, but only
     * IME_ACTION_DONE triggers the login.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                ok();
                break;
        }

        return true;
    }


    /**
     * Checks only that both fields are non-empty. Unlike the code request, it does not apply the
     * 8-character phone rule before calling postMatchAsyncTask.
     */
    private void ok() {
        strPhone = username.getText().toString().trim();

        if (TextUtils.isEmpty(username.getText().toString())) {
            Toast.makeText(getBaseContext(), getString(R.string.username_hint), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(txCode.getText().toString())) {
            Toast.makeText(getBaseContext(), getString(R.string.password_hint), Toast.LENGTH_SHORT).show();
        } else {
            postMatchAsyncTask();

        }
    }

    /**
     * Returns false so the touch still reaches the EditText and focus and the keyboard behave
     * normally.
     */
    private View.OnTouchListener touch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            changeScrollView();
            return false;
        }
    };

    /**
     * Used only as a target for postDelayed; it never receives messages.
     */
    Handler h = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Runs 300 ms after the touch. ScrollView clamps scrollTo, so scrolling by its own height
     * lands at the end of the content.
     */
    private void changeScrollView() {
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                scroll.scrollTo(0, scroll.getHeight());
            }
        }, 300);
    }

    private void findView() {
        username = (EditText) findViewById(R.id.username);
        txCode = (EditText) findViewById(R.id.txCode);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnReg = (Button) findViewById(R.id.btnReg);
        btnGetCode = (Button) findViewById(R.id.btnGetCode);
        scroll = (ScrollView) findViewById(R.id.scroll);
    }

    //获取验证码
    private void postStoreCodeAsyncTask() {

        // Disabled before the request so repeated taps can't send several codes. It is re-enabled
        // on failure or when the 60-second countdown ends.
        btnGetCode.setEnabled(false);
        Class c = PhoneVerCode.class;
        // The same builder serves every code operation. The third argument names the server
        // operation, and an empty code is passed when only asking for a code to be sent.
        RequestTemplate.ParamManager paramManager = HostServiceii.storeMaster_MatchPhoneCode(strPhone, "", "storeMaster_StoreCheckoutBySentPhoneCode");
        new HttpTask<PhoneVerCode>(c, paramManager, new HttpTask.OnHttpRequestLister<PhoneVerCode>() {
            @Override
            public void onHttpRequestReturn(PhoneVerCode result) {

                if (result.isSuccess()) {
                    Toast.makeText(LoginIn.this.getBaseContext(), LoginIn.this.getString(R.string.sendcode), Toast.LENGTH_SHORT).show();
                    // Reads element 0 of the data list. A returned code longer than 4 characters
                    // is filled in directly; otherwise the user types the SMS code.
                    if (result.getData().get(0).getSignupVerCode().length() > 4)
                    {
                        txCode.setText(result.getData().get(0).getSignupVerCode());
                    }

                    // 60000 ms with 1000 ms ticks shows about 59 down to 1 seconds on the button,
                    // then TimeCountSuppor.onFinish re-enables it.
                    timeSuppor = new TimeCountSuppor(60000, 1000);
                    timeSuppor.start();
                    txCode.setFocusable(true);
                    txCode.setFocusableInTouchMode(true);
                    txCode.requestFocus();

                } else {
                    Toast.makeText(getApplication(), result.getError(), Toast.LENGTH_SHORT).show();
                    txCode.setEnabled(true);
                    btnGetCode.setEnabled(true);
                }
            }
        }).executeTask();
    }

    //验证
    private void postMatchAsyncTask() {
        // Sends the phone and typed code. On success the response data are the stores this account
        // can sign in to.
        Class c = UserModel.class;
        final String strCode = txCode.getText().toString();
        RequestTemplate.ParamManager paramManager = HostServiceii.storeMaster_MatchPhoneCode(strPhone, strCode, "storeMaster_StoreCheckoutByMatchPhoneCode");
        new HttpTask<UserModel>(c, paramManager, new HttpTask.OnHttpRequestLister<UserModel>() {
            @Override
            public void onHttpRequestReturn(UserModel result) {

                if (result.isSuccess()) {

                    // The picker's adapter holds storeList, so the new stores replace its rows.
                    storeList.clear();
                    storeList.addAll(result.getData());

                    // With a total count of exactly 1 the store is used directly. Otherwise the
                    // picker is shown: creating PopSelect shows it at once, and later calls only
                    // re-show the existing window.
                    if (result.getTotalCount() == 1) go(storeList.get(0));
                    else {
                        if (popSelect == null) {
                            popSelect = new PopSelect(btnReg);
                        } else {
                            popSelect.showAtLocation(btnReg, Gravity.BOTTOM, 0, 0);

                        }
                    }

                } else {
                    // Failures with an empty error text are silent.
                    if (result.getError().length()>0)
                    Toast.makeText(getApplication(), result.getError(), Toast.LENGTH_SHORT).show();
                }
            }
        }).executeTask();
    }


    //注册================================================
    private void postReg() {

        // Requires a non-empty name and a chosen avatar. The invite code is optional, but when
        // given it needs at least 6 characters: "" and "123456" pass, "12345" is rejected.
        strName = regName.getText().toString();

        if (strName.length() == 0) {
            Toast.makeText(getApplication(), "请输入用户名", Toast.LENGTH_SHORT).show();
        } else if (mSelectPath.size() == 0) {
            Toast.makeText(getApplication(), "请选择头像", Toast.LENGTH_SHORT).show();
        } else {
            if (regInvite.getText().toString().length() > 0) {
                if (regInvite.getText().toString().length() < 6) {
                    Toast.makeText(getApplication(), "请填写正确的邀请码", Toast.LENGTH_SHORT).show();

                } else postRegAsyncTask();
            } else postRegAsyncTask();
        }


    }

    /**
     * Second registration step: sends the phone and typed code to the sign-up match operation.
     * Success swaps panel lv1 for lv2 with the drop animation; failure leaves the user on lv1.
     */
    private void postCheckAsyncTask() {
        Class c = PhoneVerCode.class;
        final String strCode = regCode.getText().toString();

        RequestTemplate.ParamManager paramManager = HostServiceii.storeMaster_MatchPhoneCode(strPhone, strCode, "customers_SignupByMatchPhoneCode");
        new HttpTask<PhoneVerCode>(c, paramManager, new HttpTask.OnHttpRequestLister<PhoneVerCode>() {
            @Override
            public void onHttpRequestReturn(PhoneVerCode result) {

                if (result.isSuccess()) {
                    lv1.setVisibility(View.GONE);
                    lv2.setVisibility(View.VISIBLE);
                    lv2.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.drop));
                } else {
                    if (result.getError().length()>0)
                    Toast.makeText(getApplication(), result.getError(), Toast.LENGTH_SHORT).show();
                }
            }
        }).executeTask();
    }

    //上传头像
    public void postRegAsyncTask() {
        // Only the first selected image is sent. BitmapUtils may throw IOException, which shows
        // the choose-avatar toast instead of uploading.
        if (mSelectPath.size() > 0) try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Bitmap bmp = BitmapUtils.revitionImageSize(mSelectPath.get(0));
            // JPEG at quality 80, then Base64 with DEFAULT flags, which wraps lines with newlines
            // in the encoded text.
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, baos);

            Class c = UserFaceUpload.class;
            String content = android.util.Base64.encodeToString(baos.toByteArray(), android.util.Base64.DEFAULT);
            RequestTemplate.ParamManager paramManager = HostServiceii.customers_UserFaceUploadAndResult(content);
            new HttpTask<UserFaceUpload>(c, paramManager, new HttpTask.OnHttpRequestLister<UserFaceUpload>() {
                @Override
                public void onHttpRequestReturn(UserFaceUpload result) {

                    if (result.isSuccess()) {
                        // The upload returns a numeric face id in data element 0, and the sign-up
                        // itself happens in uploadInfo with that id.
                        uploadInfo(result.getData().get(0).getUser_face());
                    } else {
                        if (result.getError().length()>0)
                        Toast.makeText(getApplication(), result.getError(), Toast.LENGTH_SHORT).show();
                    }
                }
            }).executeTask();


        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplication(), "请选择头像", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one profile object with the name, the current time as birthday, a fixed gender value
     * and the face id. It is wrapped in brackets as a one-element JSON array, for example
     * [{"user_name":"Li",...}], and sent with strPhone and strPwd from earlier steps.
     */
    private void uploadInfo(int user_face) {

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        JSONObject object = new JSONObject();

        try {
            object.put("user_name", strName);
            object.put("user_brithday", df.format(new Date()));
            object.put("user_gender", "男");
            object.put("user_face", user_face);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Class c = BaseModel.class;

        RequestTemplate.ParamManager paramManager = HostServiceii.customers_SignupByFinishMethod(strPhone, strPwd, "[" + object.toString() + "]");
        new HttpTask<BaseModel>(c, paramManager, new HttpTask.OnHttpRequestLister<BaseModel>() {
            @Override
            public void onHttpRequestReturn(BaseModel result) {

                // On success the registration pop-up closes; the user still has to log in through
                // the main form.
                if (result.isSuccess()) {
                    popReg.dismiss();
                    Toast.makeText(getApplication(), "注册成功", Toast.LENGTH_SHORT).show();
                    popReg.dismiss();
                } else {
                    if (result.getError().length()>0)
                    Toast.makeText(getApplication(), result.getError(), Toast.LENGTH_SHORT).show();
                }
            }
        }).executeTask();
    }

    //获取注册验证码
    private void postCodeAsyncTask() {

        // Disables the button and dims its text to half-transparent white while the request runs.
        // Failure restores both; success leaves them to TimeCount.
        regBtnGetCode.setEnabled(false);
        regBtnGetCode.setTextColor(Color.parseColor("#80ffffff"));

        Class c = PhoneVerCode.class;
        RequestTemplate.ParamManager paramManager = HostServiceii.storeMaster_MatchPhoneCode(strPhone, "", "customers_SignupBySentPhoneCode");
        new HttpTask<PhoneVerCode>(c, paramManager, new HttpTask.OnHttpRequestLister<PhoneVerCode>() {
            @Override
            public void onHttpRequestReturn(PhoneVerCode result) {

                if (result.isSuccess()) {
                    Toast.makeText(getApplication(), "已经发送短信，请耐心等待！", Toast.LENGTH_SHORT).show();
                    // As in the login flow, a returned code longer than 4 characters is filled in
                    // automatically.
                    if (result.getData().get(0).getSignupVerCode().length() > 4)
                    {
                      regCode.setText(result.getData().get(0).getSignupVerCode())  ;
                    }

                    time = new TimeCount(60000, 1000);
                    time.start();
                    regCode.setFocusable(true);
                    regCode.setFocusableInTouchMode(true);
                    regCode.requestFocus();

                } else {
                    Toast.makeText(getApplication(), result.getError(), Toast.LENGTH_SHORT).show();
                    regBtnGetCode.setTextColor(Color.parseColor("#ffffff"));
                    regBtnGetCode.setEnabled(true);
                }
            }
        }).executeTask();
    }


    /**
     * One click handler serves the main register button and every button in the registration
     * pop-up, choosing the action by view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnReg:
                    // The first click builds PopReg, which shows itself. Later clicks reuse the
                    // same window, so every field, the avatar, the shared strings and the step
                    // panels are reset before it is shown again.
                    if (popReg == null) {
                        popReg = new PopReg(btnReg);
                    } else {
                        strPhone = strPwd = strName = "";
                        regPhone.setText("");
                        regPassword.setText("");
                        regCode.setText("");
                        regName.setText("");
                        regInvite.setText("");

                        if (mSelectPath != null) mSelectPath.clear();
                        imgHead.setImageDrawable(null);
                        lv1.setVisibility(View.VISIBLE);
                        lv2.setVisibility(View.GONE);

                        popReg.showAtLocation(btnReg, Gravity.BOTTOM, 0, 0);
                        lvWindows.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.drop));
                    }
                    break;

                case R.id.regBtnGetCode:
                    strPhone = regPhone.getText().toString();
                    // The registration phone is not trimmed, so spaces count toward the
                    // 8-character minimum.
                    if (strPhone.length() < 8)
                        Toast.makeText(getApplication(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    else postCodeAsyncTask();
                    break;
                case R.id.regBtnOk: //注册验证
                    strPhone = regPhone.getText().toString();
                    strPwd = regPassword.getText().toString();

                    // Code and password must each have at least 4 characters before the server
                    // check runs; the code is checked first.
                    if (regCode.getText().toString().length() < 4)
                        Toast.makeText(getApplication(), "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                    else if (strPwd.length() < 4)
                        Toast.makeText(getApplication(), "请输入密码（至少4位）", Toast.LENGTH_SHORT).show();
                    else postCheckAsyncTask();
                    break;

                //提交注册资料
                case R.id.regBtnOk2:
                    // The phone is read again at submit time, so an edit made after verification
                    // is what gets sent to sign-up.
                    strPhone = regPhone.getText().toString();
                    postReg();
                    break;
                case R.id.regBtnCanncel:
                    popReg.dismiss();
                    break;


                case R.id.imgHead:
                    // Opens the picker with camera allowed and a single pick. The current
                    // selection is passed as default_list so it shows as already chosen.
                    Intent intent = new Intent(LoginIn.this, MultiImageSelectorActivity.class);
                    intent.putExtra("show_camera", true);
                    intent.putExtra("max_select_count", 1);
                    intent.putExtra("select_count_mode", 1);
                    if (mSelectPath != null && mSelectPath.size() > 0) {
                        intent.putExtra("default_list", mSelectPath);
                    }
                    startActivityForResult(intent, REQUEST_IMAGE);
                    break;
            }
        }
    };

    //回车
    private TextView.OnEditorActionListener editListener = new TextView.OnEditorActionListener() {
        // On Done, the keyboard is hidden if active. Any editor action from regName then submits
        // registration, and returning false lets default handling continue.
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
            }
            switch (v.getId()) {
                case R.id.regName:
                    postReg();
                    break;
            }
            return false;
        }
    };


    /**
     * Full-screen registration pop-up. Its constructor shows itself and assigns the activity's
     * registration view fields, so those fields stay null until it is first built.
     */
    public class PopReg extends PopupWindow {

        public PopReg(View parent) {
            super(LoginIn.this.getApplicationContext());
            View view = View.inflate(LoginIn.this.getApplicationContext(),
                    R.layout.pop_reg2, null);

            lvWindows = (RelativeLayout) view.findViewById(R.id.lvWindows);
            lvWindows.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.drop));

            this.setWidth(RadioGroup.LayoutParams.FILL_PARENT);
            this.setHeight(RadioGroup.LayoutParams.FILL_PARENT);
            // A non-null background together with focusable and outside-touchable lets taps
            // outside the content close the pop-up.
            this.setBackgroundDrawable(new BitmapDrawable());

            /* 设置弹出窗体可点击 */
            this.setFocusable(true);
            this.setOutsideTouchable(true);

            /* 设置弹出窗体的摆放 */

            this.setContentView(view);
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            this.update();

            lv1 = (LinearLayout) view.findViewById(R.id.lv1);
            lv2 = (LinearLayout) view.findViewById(R.id.lv2);
            regBtnCanncel = (ImageButton) view.findViewById(R.id.regBtnCanncel);
            regBtnGetCode = (Button) view.findViewById(R.id.regBtnGetCode);
            regBtnOk = (Button) view.findViewById(R.id.regBtnOk);
            regPhone = (EditText) view.findViewById(R.id.regPhone);
            regPassword = (EditText) view.findViewById(R.id.regPassword);
            regCode = (EditText) view.findViewById(R.id.regCode);

            regBtnOk2 = (Button) view.findViewById(R.id.regBtnOk2);
            regName = (EditText) view.findViewById(R.id.regName);
            regInvite = (EditText) view.findViewById(R.id.regInvite);
            imgHead = (ImageView) view.findViewById(R.id.imgHead);

            regBtnCanncel.setOnClickListener(listener);
            regBtnGetCode.setOnClickListener(listener);
            regBtnOk.setOnClickListener(listener);
            regBtnOk2.setOnClickListener(listener);
            imgHead.setOnClickListener(listener);
            regName.setOnEditorActionListener(editListener);
        }
    }


    //发送验证码计时
    private class TimeCount extends CountDownTimer {
        /**
         * Countdown for the registration code button. Ticks show the whole seconds left: 59400 ms
         * shows "59s", using integer division.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // On finish the button is re-enabled and its full white text colour restored, undoing
            // the dimming from postCodeAsyncTask.
            regBtnGetCode.setText("重新验证");
            regBtnGetCode.setEnabled(true);
            regBtnGetCode.setTextColor(Color.parseColor("#ffffff"));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            regBtnGetCode.setText("重新获取" + millisUntilFinished / 1000 + "s");
        }
    }

    class TimeCountSuppor extends CountDownTimer {
        /**
         * Countdown for the login code button, with labels taken from string resources instead of
         * fixed text.
         */
        public TimeCountSuppor(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btnGetCode.setText(getString(R.string.recode));
            btnGetCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            btnGetCode.setText(millisUntilFinished / 1000 + "s " + getString(R.string.recode));
        }
    }

    //选择头像返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            mSelectPath = data.getStringArrayListExtra("select_result");

            ImageLoader.getInstance().displayImage("file://" + mSelectPath.get(0), imgHead);
        }
    }

    /**
     * Stores returned by login. postMatchAsyncTask refills it in place, and PopSelect's adapter
     * and click handler both read it by position.
     */
    private List<UserModel.DataBean> storeList = new ArrayList<>();

    /**
     * Full-screen store picker shown right after construction. Tapping a row signs in with the
     * store at that position.
     */
    public class PopSelect extends PopupWindow {

        public PopSelect(View parent) {
            super(LoginIn.this.getApplicationContext());
            View view = View.inflate(LoginIn.this.getApplicationContext(),
                    R.layout.pop_select, null);

            this.setWidth(RadioGroup.LayoutParams.FILL_PARENT);
            this.setHeight(RadioGroup.LayoutParams.FILL_PARENT);
            this.setBackgroundDrawable(new BitmapDrawable());

            /* 设置弹出窗体可点击 */
            this.setFocusable(true);
            this.setOutsideTouchable(true);

            /* 设置弹出窗体的摆放 */

            this.setContentView(view);
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            this.update();

            ListView listView = (ListView) view.findViewById(R.id.ListView);

            StoreSelectAdapter adapter = new StoreSelectAdapter(getApplication(), storeList);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    go(storeList.get(position));
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the store picker and stops both countdowns so their callbacks no longer update
        // this activity's buttons.
        super.onDestroy();
        if (popSelect != null) popSelect.dismiss();
        if (timeSuppor != null) timeSuppor.cancel();
        if (time != null) time.cancel();
    }

    //跳转
    private void go(UserModel.DataBean user) {
        // Stamps the login time (the pattern includes the weekday), the phone number and ver onto
        // the chosen store record, then saves it so onCreate can skip login next time. finish()
        // removes the login screen from the back stack.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss EE");

        UserDao dao = new UserDao(getBaseContext());
        user.setSupply_datetime(df.format(new Date()));
        user.setStore_phone(strPhone);
        user.setVer(ver);
        dao.saveUserData(user);
        Intent intent = new Intent(LoginIn.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
