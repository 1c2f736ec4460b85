/*
 * Shows the withdrawal assembled by BankCard, requests a phone verification code and submits the
 * withdrawal with that code. initView reads card, username, money and cardtype from the extras,
 * maps the type to its label, and for a bank card works out the fee again into cash_poundage. The
 * code button calls HostServiceii and, on success, starts a 60-second TimeCount that keeps the
 * button disabled. OK needs at least four characters and calls postAsyncTask, which opens
 * BankSuccess on success. Both requests send ident_owner, which initView loads from the local
 * user.
 */
package evrinia.jytec.com.supplierjing;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONException;
import org.json.JSONObject;

import evrinia.jytec.com.db.UserDao;
import evrinia.jytec.com.http.BaseModel;
import evrinia.jytec.com.http.HostServiceii;
import evrinia.jytec.com.http.HttpTask;
import evrinia.jytec.com.http.RequestTemplate;
import evrinia.jytec.com.model.PhoneVerCode;
import evrinia.jytec.com.model.UserModel;

/**
 * 确认提现到哪种银行卡
 */
public class BankConfirm extends FragmentActivity {
    private ImageButton btnBack;
    private Button btnOk;
    private Button btnGetCode;
    private TextView tvCard;
    private TextView tvMoney;
    private TextView tvFee;
    private LinearLayout lvFee;
    private EditText txCode;
    private Bundle bundle;
    /**
     * Amount as a double, put into the extras by BankCard.go.
     */
    private double money;
    private String strCard;
    /**
     * Type label sent as bill_bank_styles; it stays null for a type outside 0–2.
     */
    private String strBank;
    private BigDecimal free;
    /**
     * Fee text sent with the withdrawal, such as "0.25" for 250 or "0.1" when the minimum applies;
     * it stays empty for non-bank types.
     */
    private String cash_poundage="";

    /**
     * Countdown that keeps the code button disabled; onDestroy cancels it.
     */
    private TimeCount time;
    private String ident_owner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bankcard_confirm);
        findViewById();
        initView();
    }
    protected void findViewById() {
        btnBack=(ImageButton) this.findViewById(R.id.btnBack);
        btnOk=(Button) this.findViewById(R.id.btnOk);
        btnGetCode=(Button) this.findViewById(R.id.btnGetCode);
        tvCard=(TextView) this.findViewById(R.id.tvCard);
        tvMoney=(TextView) this.findViewById(R.id.tvMoney);
        tvFee=(TextView) this.findViewById(R.id.tvFee);
        txCode=(EditText)this.findViewById(R.id.txCode);
        lvFee=(LinearLayout)this.findViewById(R.id.lvFee);
    }

    protected void initView() {
        bundle=getIntent().getExtras();
        strCard =bundle.getString("card");
        money=bundle.getDouble("money");
        tvCard.setText(strCard +"("+bundle.getString("username")+")");
        tvMoney.setText(getString(R.string.doll)+money);
        switch (bundle.getInt("cardtype")){
            case 0:
                strBank="银行卡";
                // Same 0.1% half-even fee as BankCard, but computed from the double: 250.0 gives
                // 0.25, while 50.0 gives 0.05, which is raised to "0.1".
                BigDecimal mon=new BigDecimal(money);
                BigDecimal b0=new BigDecimal(0.001);
                free=mon.multiply(b0).setScale(2, RoundingMode.HALF_EVEN);//2位小数
                lvFee.setVisibility(View.VISIBLE);
                if (free.compareTo(new BigDecimal(0.1))==-1){
                    cash_poundage="0.1";//最小手续费0.10
                }else{
                    cash_poundage=free+"";
                }
                tvFee.setText(getString(R.string.doll)+cash_poundage);
                break;
            case 1:
                strBank="支付宝";
                break;
            case 2:
                strBank="微信";
                break;
        }
        btnBack.setOnClickListener(listener);
        btnOk.setOnClickListener(listener);
        btnGetCode.setOnClickListener(listener);
        // 60 seconds in total, with one tick per second.
        time = new TimeCount(1000*60, 1000);
        UserDao dao=new UserDao(getApplication());
        UserModel.DataBean user=dao.getLocalUser();
        ident_owner=user.getStore_service_code();
    }

    private View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btnGetCode:
                    postCodeAsyncTask();
                    break;
                case R.id.btnBack:
                    finish();
                    break;
                case R.id.btnOk:
                    // Only the length is checked here; the code itself goes out with the
                    // withdrawal request.
                    if (txCode.length()<4){
                        Toast.makeText(getApplication(),"验证码错误",Toast.LENGTH_SHORT).show();
                        break;
                    }
                    postAsyncTask();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer update this closed screen's button.
        time.cancel();
    }

    private void postCodeAsyncTask(){
        // The button is disabled before the request. Only a failure reply or the countdown's end
        // enables it again.
        btnGetCode.setEnabled(false);
        btnGetCode.setTextColor(Color.parseColor("#80ff9555"));
        Class c = PhoneVerCode.class;
        RequestTemplate.ParamManager paramManager =HostServiceii.storeBillMaster_StoreBillDrawcashBySentPhoneCode(ident_owner);
        new HttpTask<PhoneVerCode>(c, paramManager, new HttpTask.OnHttpRequestLister<PhoneVerCode>() {
            @Override
            public void onHttpRequestReturn(PhoneVerCode result) {
                if (result.isSuccess()){
                    Toast.makeText(getApplication(),"验证码已发送至您的绑定手机，请耐心等待！",Toast.LENGTH_SHORT).show();
                    // The code is typed in from the bound phone's message, never taken from the reply.
                    time.start();
                    // Moves focus to the code field so the received code can be typed straight
                    // away.
                    txCode.setFocusable(true);
                    txCode.setFocusableInTouchMode(true);
                    txCode.requestFocus();
                }else{
                    Toast.makeText(getApplication(),result.getError(),Toast.LENGTH_SHORT).show();
                    btnGetCode.setTextColor(Color.parseColor("#ff9555"));
                    btnGetCode.setEnabled(true);
                }
            }
        }).executeTask();
    }

    private void postAsyncTask(){
        JSONObject object = new JSONObject() ;
        try {
            // Fields of one withdrawal; the object is wrapped in brackets below, so the request
            // carries a one-element JSON array.
            object.put("cash_amount",money);
            object.put("cash_poundage",cash_poundage);
            object.put("bill_bank_styles",strBank);
            object.put("bill_bank_cardno", strCard);
            object.put("bill_bank_user", bundle.getString("username"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Class c = BaseModel.class;
        RequestTemplate.ParamManager paramManager =HostServiceii.storeBillMaster_PushToStoreBillDrawcashEx(ident_owner,txCode.getText().toString(),"["+object.toString()+"]");
        new HttpTask<BaseModel>(c, paramManager, new HttpTask.OnHttpRequestLister<BaseModel>() {
            @Override
            public void onHttpRequestReturn(BaseModel result) {
                if (result.isSuccess()){
                    Intent it=new Intent(getApplication(),BankSuccess.class);
                    startActivity(it);
                    finish();
                }else{
                    // A failure with an empty error shows nothing and leaves the screen open for
                    // another try.
                    if (result.getError().length()>0){
                        Toast.makeText(getApplication(),result.getError(),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).executeTask();
    }

    /* 定义一个倒计时的内部类 */
    private class TimeCount extends CountDownTimer {
        /**
         * Relabels btnGetCode each second with the seconds left, counting down from about 60s.
         * When done, it restores the retry label and colour and enables the button again.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            btnGetCode.setText("重新验证");
            btnGetCode.setEnabled(true);
            btnGetCode.setTextColor(Color.parseColor("#ff9555"));
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            btnGetCode.setText("重新获取"+millisUntilFinished / 1000+"s");

        }
    }
}
