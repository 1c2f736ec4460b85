/*
 * Shows one order's details. The screen reads a trade id and an owner id from the launching
 * intent. Each time it resumes, it requests the order from the server and fills the views from the
 * first entry of the reply. Freight, exchange, coupon, discount and refund rows appear only when
 * the reply carries a meaningful value for them, and the ordered goods go into a list through an
 * adapter. The share button renders the scroll view's content to an image and, if that works,
 * opens a full-screen popup that the user closes with its OK button.
 */
package evrinia.jytec.com.supplierjing;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import evrinia.jytec.com.adapter.OrderListAdapter;
import evrinia.jytec.com.http.HostServiceii;
import evrinia.jytec.com.http.HttpTask;
import evrinia.jytec.com.model.OrderDetailModel;
import evrinia.jytec.com.utils.ContentToPictureUtils;

/**
 * 订单详情
 */
public class OrderDetail extends AppCompatActivity {

    private ImageButton btnBack;
    private ListView mListView;
    private ScrollView scroll;
    /**
     * Rows for the optional amounts. The response handler only ever makes them visible, and only
     * when the matching value is above zero (or, for the discount, is a real discount).
     */
    private RelativeLayout lvFreights, lvExchange, lvCoupons, lvDiscount;
    private TextView tvCoupons, tvExchange, tvFreights, tvLinkMan,
            tvTradeOutNumber, tvStorePhone, tvPrices, tvDiscount, tvTradeTimes, tvTradeLocation, tvMerchant, tvTradeRemark, tvRefuseRemarkLable, tvRefuseRemark;
    private OrderListAdapter mAdapter;
    /**
     * First entry of the latest successful order response, set in the request callback.
     */
    private OrderDetailModel.DataBean model;
    private Bundle bundle;
    /**
     * Identifiers read from the launching intent in onCreate and sent with every order request.
     */
    private String ident_trade, ident_owner;
    private ImageView imgShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail);

        findViewById();
        // The extras must be present and carry both identifiers, because each resume builds the
        // order request from them.
        bundle = getIntent().getExtras();
        btnBack.setOnClickListener(listener);
        ident_trade = bundle.getString("ident_trade");
        ident_owner = bundle.getString("ident_owner");
        imgShare.setOnClickListener(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate fetches the order again every time the screen
        // returns to the foreground. It runs after onCreate has set the identifiers.
        initView();
    }

    /**
     * Binds every view field. It must run before any listener or response handler touches those
     * fields, which onCreate ensures by calling it first.
     */
    protected void findViewById() {
        scroll = (ScrollView) findViewById(R.id.scroll);
        imgShare = (ImageView) findViewById(R.id.imgShare);
        btnBack = (ImageButton) findViewById(R.id.btnBack);
        tvStorePhone = (TextView) findViewById(R.id.tvStorePhone);
        tvPrices = (TextView) findViewById(R.id.tvPrices);
        tvLinkMan = (TextView) findViewById(R.id.tvLinkMan);
        tvTradeTimes = (TextView) findViewById(R.id.tvTradeTimes);
        tvMerchant = (TextView) findViewById(R.id.tvMerchant);
        tvTradeOutNumber = (TextView) findViewById(R.id.tvTradeOutNumber);
        tvTradeLocation = (TextView) findViewById(R.id.tvTradeLocation);
        tvTradeRemark = (TextView) findViewById(R.id.tvTradeRemark);
        tvRefuseRemarkLable = (TextView) findViewById(R.id.tvRefuseRemarkLable);
        tvRefuseRemark = (TextView) findViewById(R.id.tvRefuseRemark);
        tvMerchant = (TextView) findViewById(R.id.tvMerchant);
        tvFreights = (TextView) findViewById(R.id.tvFreights);
        tvExchange = (TextView) findViewById(R.id.tvExchange);
        tvCoupons = (TextView) findViewById(R.id.tvCoupons);
        tvDiscount = (TextView) findViewById(R.id.tvDiscount);
        mListView = (ListView) findViewById(R.id.listview);
        lvFreights = (RelativeLayout) findViewById(R.id.lvFreights);
        lvExchange = (RelativeLayout) findViewById(R.id.lvExchange);
        lvCoupons = (RelativeLayout) findViewById(R.id.lvCoupons);
        lvDiscount = (RelativeLayout) findViewById(R.id.lvDiscount);

    }

    protected void initView() {
        loadAsyncTask();
    }

    /**
     * One listener serves both the back and share buttons, told apart by view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btnBack:
                    finish();
                    break;
                case R.id.imgShare:
                    // The share listener is removed while the save runs and put back afterwards,
                    // on both the success and the failure path.
                    imgShare.setOnClickListener(null);
                    // The save helper returns true on success, and only then is the confirmation
                    // popup shown under the share icon. Otherwise a short toast reports that
                    // saving failed and asks the user to check permission settings.
                    if (ContentToPictureUtils.scrollviewContent2Png(getApplication(), scroll)) {
                        showPopupWindow(imgShare);
                    } else {
                        Toast.makeText(getApplication(), "保存失败，请检查权限设置", Toast.LENGTH_SHORT).show();
                    }
                    imgShare.setOnClickListener(listener);
                    break;
            }
        }
    };

    private void loadAsyncTask() {
        // Builds the order request from the two identifiers. The callback gets the parsed model
        // and fills the views, and nothing is sent until executeTask runs.
        HttpTask<OrderDetailModel> task = new HttpTask<OrderDetailModel>(OrderDetailModel.class, HostServiceii.storeTradeMaster_GetStoreTradeMaster(ident_trade, ident_owner),
                new HttpTask.OnHttpRequestLister<OrderDetailModel>() {
                    @Override
                    public void onHttpRequestReturn(OrderDetailModel result) {
                        if (result.isSuccess()) {
                            // Only the first entry of the data list is used. The goods list
                            // further down is taken from that same entry.
                            model = result.getData().get(0);
                            tvMerchant.setText(model.getStore_merchant());
                            tvStorePhone.setText(model.getStore_phone());
                            // Amounts arrive as strings that may hold thousands separators, so
                            // commas are stripped before parsing. For example, "1,250.00" parses
                            // to 1250.0 and reveals the freight row, while the row still shows the
                            // original string with its comma.
                            if (Double.parseDouble(model.getTrade_freight_amount().replace(",", "")) > 0) {
                                lvFreights.setVisibility(View.VISIBLE);
                                tvFreights.setText(model.getTrade_freight_amount());
                            }
                            if (Double.parseDouble(model.getTrade_exchange().replace(",", "")) > 0) {
                                lvExchange.setVisibility(View.VISIBLE);
                                tvExchange.setText(model.getTrade_exchange());
                            }
                            // The discount is in tenths, so 10 means full price and shows no row,
                            // while "8.5" shows "8.5折". This value is parsed without stripping
                            // commas.
                            if (Double.parseDouble(model.getStore_discount()) != 10 && Double.parseDouble(model.getStore_discount()) > 0) {
                                lvDiscount.setVisibility(View.VISIBLE);
                                tvDiscount.setText(model.getStore_discount() + "折");
                            }
                            if (Double.parseDouble(model.getTrade_coupons().replace(",", "")) > 0) {
                                lvCoupons.setVisibility(View.VISIBLE);
                                tvCoupons.setText(model.getTrade_coupons() + "");
                            }
                            tvPrices.setText("¥" + model.getTrade_cash_amount());
                            tvTradeOutNumber.setText(model.getTrade_out_number());
                            tvLinkMan.setText(model.getTrade_linkman() + " " + model.getTrade_linkphone());
                            tvTradeTimes.setText(model.getTrade_times());
                            // The address is the three location parts followed by the detailed
                            // location, joined with no separator.
                            tvTradeLocation.setText(model.getTrade_loc1() + model.getTrade_loc2() + model.getTrade_loc3() + model.getTrade_locate());
                            // An empty remark shows "无" instead of a blank field.
                            tvTradeRemark.setText(model.getTrade_remark().length() > 0 ? model.getTrade_remark() : "无");
                            // Only refund status 1 reveals the refund remark and its label.
                            if (model.getTrade_refund_status() == 1) {
                                tvRefuseRemark.setVisibility(View.VISIBLE);
                                tvRefuseRemarkLable.setVisibility(View.VISIBLE);
                                tvRefuseRemark.setText(model.getTrade_refund_remark());
                            }
                            mAdapter = new OrderListAdapter(getApplication(), result.getData().get(0).getTradeGoodsDetails());
                            mListView.setAdapter(mAdapter);
                        } else {
                            // On failure, a toast appears only when the server sent a non-empty
                            // error text. Otherwise the screen stays as it was.
                            if (result.getError().length() > 0) {
                                Toast.makeText(getApplication(), result.getError(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
        task.executeTask();
    }

    /**
     * Shows the save-success popup full screen, anchored below the given view. Its OK button
     * dismisses it.
     */
    private void showPopupWindow(View view) {
        View contentView = LayoutInflater.from(getApplication()).inflate(
                R.layout.pop_pic_success, null);
        // Passing true makes the popup focusable, so it receives key events such as back.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        final TextView button = (TextView) contentView
                .findViewById(R.id.btnOk);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // 设置PopupWindow可触摸
        popupWindow.setTouchable(true);
        // Returning false lets every touch go on to the popup's own handling instead of being
        // consumed here.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(null);
        popupWindow.showAsDropDown(view);
    }
}
