/*
 * Collects the payout account, holder name and amount for a withdrawal, previews the fee and
 * passes everything to BankConfirm. onCreate binds the views first; initView then reads the
 * launching extras, where "amount" is the withdrawable balance, and prefills name, account and
 * type from the record UserDao keeps under the local user's store service code. The type button
 * opens BankChose, whose reply reaches init through onActivityResult. On OK the inputs are checked
 * and a bank card withdrawal is confirmed in a dialog. go then stores the fields in the shared
 * bundle, and postAsyncTask saves the record and starts BankConfirm.
 */
package evrinia.jytec.com.supplierjing;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;

import evrinia.jytec.com.db.UserDao;
import evrinia.jytec.com.model.SampleModel;
import evrinia.jytec.com.model.UserModel;
import evrinia.jytec.com.widegt.CustomDialog;

public class BankCard extends Activity{

    private ImageButton btnBack;
    private Button btnOk;
    private Button btnCardType;
    private EditText txName;
    private EditText txMoney;
    private EditText txCard;
    private TextView tvFee;
    private TextView tvMoney;

    private ImageView logo;
    /**
     * Payout type, one of the three cases in init, where only 0 (bank card) carries a fee; it
     * stays at 1 when no saved record exists.
     */
    private int cardtype=1;
    /**
     * Extras from the launching intent; go adds the entered fields to this same bundle, so
     * BankConfirm also receives the original extras.
     */
    private Bundle bundle;
    /**
     * Saved payout record for this user, or null. Parm1 holds the holder name, Parm2 the account
     * number and ParmInt1 the type; postAsyncTask adds it when null and updates it otherwise.
     */
    private SampleModel bankcard;
    private UserDao dao;
    private String ident_owner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bankcard);
        // Views must be bound before initView runs, because initView writes into them.
        findViewById();
        initView();
    }
    protected void findViewById() {
        btnBack=(ImageButton) this.findViewById(R.id.btnBack);
        btnOk=(Button) this.findViewById(R.id.btnOk);
        btnCardType=(Button) this.findViewById(R.id.btnCardType);
        txName=(EditText) this.findViewById(R.id.txName);
        txMoney=(EditText) this.findViewById(R.id.txMoney);
        txCard=(EditText) this.findViewById(R.id.txCard);
        tvFee=(TextView) this.findViewById(R.id.tvFee);
        tvMoney=(TextView) this.findViewById(R.id.tvMoney);
        logo=(ImageView)this.findViewById(R.id.logo);

    }

    protected void initView() {
        bundle = getIntent().getExtras();
        btnBack.setOnClickListener(listener);
        btnOk.setOnClickListener(listener);
        btnCardType.setOnClickListener(listener);
        dao=new UserDao(getApplication());
        evrinia.jytec.com.model.UserModel.DataBean user=dao.getLocalUser();
        ident_owner=user.getStore_service_code();
        bankcard=dao.BankCardFind(ident_owner);
        if (bankcard!=null){
            txName.setText(bankcard.getParm1());
            txCard.setText(bankcard.getParm2());
            // init runs only when a record exists; otherwise cardtype stays 1 and the button and
            // logo keep what the layout gives them.
            cardtype=bankcard.getParmInt1();
            init(cardtype);
        }
        // The balance arrives as a string extra and is also prefilled as the amount to withdraw.
        tvMoney.setText("可提现余额"+bundle.getString("amount")+"元");
        txMoney.setText(bundle.getString("amount"));
    }

    private View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btnBack:
                    finish();
                    break;
                case R.id.btnCardType:
                    Intent it=new Intent(getApplicationContext(), BankChose.class);
                    // The current type goes to the chooser, and its answer comes back through
                    // onActivityResult.
                    it.putExtra("pos", cardtype);
                    startActivityForResult(it, 0);
                    break;
                case R.id.btnOk:
                    // Each failed check shows a toast and breaks out of the switch, so nothing
                    // after it runs.
                    if (txCard.length()==0){
                        Toast.makeText(getApplication(),"请输入您的账号或卡号",Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (txName.length()==0){
                        Toast.makeText(getApplication(),"请输入您的姓名",Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (txMoney.length()==0){
                        Toast.makeText(getApplication(),"请输入提现金额",Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Rejects a zero balance or an amount above it; for example, a balance of "80"
                    // with 100 entered is refused.
                    if (Double.parseDouble(getIntent().getExtras().getString("amount"))==0 || Double.parseDouble(txMoney.getText().toString())>Double.parseDouble(getIntent().getExtras().getString("amount"))){
                        Toast.makeText(getApplication(),"余额不足",Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Double totalMoney=Double.parseDouble(txMoney.getText().toString());//总金额
                    Double freeMoney=Double.valueOf(0) ;//手续费用
                    BigDecimal money=new BigDecimal(txMoney.getText().toString());
                    // The fee is 0.1% of the amount, rounded half-even to cents: 250 gives 0.25
                    // and 50 gives 0.05.
                    BigDecimal b0=new BigDecimal(0.001);
                    BigDecimal b1=money.multiply(b0).setScale(2, RoundingMode.HALF_EVEN);
                    // Only bank cards have the 0.10 minimum, so 50 by bank card pays 0.10. Other
                    // types keep b1, which is 0.00 for an amount of 4.
                    if (cardtype==0 && b1.compareTo(new BigDecimal(0.1))==-1){
                        freeMoney=0.10d;//最小手续费0.10
                    }else{
                        freeMoney= Double.parseDouble(b1+"");
                    }
                    // Net amount: 50 by bank card gives 50 − 0.10 = 49.9, which becomes 49.90
                    // after rounding; the double difference passes through its string form before
                    // rounding.
                    BigDecimal b2=new BigDecimal((totalMoney-freeMoney)+"");
                    BigDecimal b=b2.multiply(new BigDecimal(1)).setScale(2, RoundingMode.HALF_EVEN);//实际到账金额
                    // Stops any type where the fee uses up the whole amount; for example, 0.05 by
                    // bank card nets −0.05.
                    if (b.signum()<=0){
                        Toast.makeText(getApplication(),"提现金额须大于手续费",Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Only bank card withdrawals show fee and net amount for confirmation; go runs
                    // only from the positive button.
                    if (cardtype==0){//使用银行卡提现
                        CustomDialog.Builder customBuilder = new CustomDialog.Builder(
                                BankCard.this);
                        customBuilder.setTitle("提示").setMessage("本次提现手续费为"+freeMoney+"元，实际到账金额为"+b+"元");
                        customBuilder.setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        go();
                                        dialog.dismiss();
                                    }
                                });
                        customBuilder.setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });
                        customBuilder.create().show();
                    }else {
                        go();
                    }
                    break;
            }
        }
    };
    /**
     * Writes type, account, name and amount into the shared bundle; the amount is parsed again
     * from the field, not taken from the fee result.
     */
    private void go(){
        bundle.putInt("cardtype", cardtype);
        bundle.putString("card", txCard.getText().toString());
        bundle.putString("username", txName.getText().toString());
        bundle.putDouble("money", Double.parseDouble(txMoney.getText().toString()));
        new postAsyncTask().execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are ignored, so any reply with data sets the type, including
        // BankChose's RESULT_CANCELED reply. Its back button sends no data, which leaves the type
        // unchanged.
        if (data!=null){
            cardtype=data.getExtras().getInt("pos");
            init(cardtype);
        }
    }
    /**
     * Shows the type on the button, logo, fee notice and account hint. A value outside 0–2 leaves
     * the logo and notice as they were and blanks the button text.
     */
    private void init(int cardtype){
        String type="";
        switch (cardtype){
            case 0:
                type="银行卡";
                logo.setImageResource(R.mipmap.ic_tx_bank);
                tvFee.setVisibility(View.VISIBLE);
                tvFee.setText("额外扣除0.1%手续费（至少扣除0.1元）");
                break;
            case 1:
                type="支付宝";
                logo.setImageResource(R.mipmap.ic_tx_zhifubao);
                tvFee.setVisibility(View.GONE);
                break;
            case 2:
                type="微信";
                logo.setImageResource(R.mipmap.ic_tx_weixin);
                tvFee.setVisibility(View.GONE);
                break;
        }
        btnCardType.setText(type);
        txCard.setHint("请输入您的"+type+"账号");
    }
    /**
     * The background step only returns true. onPostExecute runs on the UI thread, saves the
     * record, opens BankConfirm and finishes this screen, so back does not return here.
     */
    private class postAsyncTask extends AsyncTask<Void, Integer, Boolean> {

        public postAsyncTask(){

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            return true;
        }

        @Override
        protected void onPostExecute(Boolean s) {
            super.onPostExecute(s);
            if (bankcard==null){//新增
                bankcard=new SampleModel();
                bankcard.setID(ident_owner);
                bankcard.setParm1(txName.getText().toString());
                bankcard.setParm2(txCard.getText().toString());
                bankcard.setParmInt1(cardtype);
                dao.BankCardAdd(bankcard);
            }else{
                bankcard.setParm1(txName.getText().toString());
                bankcard.setParm2(txCard.getText().toString());
                bankcard.setParmInt1(cardtype);
                dao.BankCardUpdate(bankcard);
            }
            Intent it=new Intent(getApplication(),BankConfirm.class);
            it.putExtras(bundle);
            startActivity(it);
            finish();
        }
    }

}
