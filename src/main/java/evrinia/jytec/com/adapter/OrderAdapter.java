/*
 * Lists orders and gives each row at most one action, chosen from the order's state while the row
 * is bound. Binding writes that action code into the order bean. The shared click listener reads
 * the code back, checks the store's permission and asks for confirmation. It then calls
 * postAsyncTask2, which picks the server method from the same code and sends the refund status
 * held in the refuse field. On success the order is removed from the list.
 */
package evrinia.jytec.com.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import evrinia.jytec.com.http.BaseModel;
import evrinia.jytec.com.http.HostServiceii;
import evrinia.jytec.com.http.HttpTask;
import evrinia.jytec.com.http.RequestTemplate;
import evrinia.jytec.com.model.OrderItemModel;
import evrinia.jytec.com.supplierjing.R;
import evrinia.jytec.com.widegt.CustomDialog;

public class OrderAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Refund status sent with every request: 11 to agree, 33 to refuse. Only a refund button click
     * changes it. Ship and process requests therefore carry whatever value was last set, 11 at
     * first.
     */
    private int refuse = 11;

    public OrderAdapter(Activity activity, List<OrderItemModel.DataBean> list) {
        this.mList = list;
        this.activity = activity;
    }

    /**
     * Appends or adopts the list, like GoodsAdapter.addDatas. The caller must refresh the view
     * afterwards.
     */
    public void addDatas(List<OrderItemModel.DataBean> list) {
        if (mList != null) mList.addAll(list);
        else mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are read from mList and from button tags, never through getItem.
        return null;
    }

    private List<OrderItemModel.DataBean> mList;

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.order_item, null);
            holder = new ViewHolder();

            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvUserInfo = (TextView) convertView.findViewById(R.id.tvUserInfo);
            holder.tvOrderNo = (TextView) convertView.findViewById(R.id.tvOrderNo);
            holder.tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
            holder.btn = (TextView) convertView.findViewById(R.id.btn);
            holder.btnRefuse = (TextView) convertView.findViewById(R.id.btnRefuse);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderItemModel.DataBean model = mList.get(position);
        holder.tvTime.setText(model.getTrade_times());
        holder.tvUserInfo.setText(model.getTrade_linkman() + "(" + model.getTrade_linkphone() + ")");
        holder.tvOrderNo.setText("订单号" + model.getTrade_code());

        // Processed order with refund_status 1: a pending refund shows agree and refuse buttons
        // with action 2. Other processed orders branch on trade_status. An unprocessed order shows
        // a handle button with action 1.
        if (model.isTrade_process() && model.getTrade_refund_status() == 1) {//退款申请：同意或拒绝
            holder.tvInfo.setVisibility(View.GONE);
            holder.btnRefuse.setVisibility(View.VISIBLE);
            holder.btn.setVisibility(View.VISIBLE);
            holder.btn.setText("同意退款");
            // The action lives on the bean, so the listener knows it only after this row has been
            // bound.
            model.setAction(2);
            holder.btn.setTag(model);
            holder.btn.setOnClickListener(listener);
            holder.btnRefuse.setTag(model);
            holder.btnRefuse.setOnClickListener(listener);
        } else if (model.isTrade_process()) {
            // Every branch sets the visibility of tvInfo, btn and btnRefuse, so a recycled row
            // does not keep buttons from an earlier order.
            holder.btnRefuse.setVisibility(View.GONE);
            switch (model.getTrade_status()) {
                // Status 10 awaits shipping and gets a ship button with action 0.
                case 10://发货
                    holder.tvInfo.setVisibility(View.GONE);
                    holder.btn.setVisibility(View.VISIBLE);
                    holder.btn.setText("发货");
                    model.setAction(0);
                    holder.btn.setTag(model);
                    holder.btn.setOnClickListener(listener);
                    break;
                case 80://交易完成
                    // Status 80 shows finished text. refund_status 2 shows 退款完成 and anything else
                    // shows 交易完成. The button is hidden, so its stale tag and listener cannot be
                    // clicked.
                    holder.tvInfo.setVisibility(View.VISIBLE);
                    holder.btn.setVisibility(View.GONE);
                    if (model.getTrade_refund_status() == 2) {
                        holder.tvInfo.setText("退款完成");
                    } else {
                        holder.tvInfo.setText("交易完成");
                    }
                    break;
                default:
                    holder.tvInfo.setVisibility(View.VISIBLE);
                    holder.btn.setVisibility(View.GONE);
                    // Any other status shows the server's own status text.
                    holder.tvInfo.setText(model.getTrade_status_info());
                    break;
            }
        } else {//商家处理订单
            holder.tvInfo.setVisibility(View.GONE);
            holder.btnRefuse.setVisibility(View.GONE);
            holder.btn.setVisibility(View.VISIBLE);
            holder.btn.setText("处理");
            model.setAction(1);
            holder.btn.setTag(model);
            holder.btn.setOnClickListener(listener);
        }
        return convertView;
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the bean set during binding, including the action code chosen there.
            final OrderItemModel.DataBean model = (OrderItemModel.DataBean) v.getTag();
            // Only when store_work_oneself is true does a dialog open. Otherwise only a 权限不足 toast
            // is shown and nothing is sent.
            if(model.isStore_work_oneself()){
                String title = "";
                String message = "";
                switch (model.getAction()) {
                    case 0://发货
                        title = "发货确认";
                        message = "确定要发货么？";
                        break;
                    case 1://处理
                        title = "处理确认";
                        message = "确定要处理么？";
                        break;
                    case 2://退款：同意或拒绝
                        // Both refund buttons share action 2. The view id alone decides between 11
                        // and 33 before the dialog opens.
                        if (v.getId() == R.id.btn) {
                            title = "退款确认";
                            message = "确定要退款么？";
                            refuse = 11;
                        } else if (v.getId() == R.id.btnRefuse) {
                            title = "拒绝确认";
                            message = "确定要拒绝么？";
                            refuse = 33;
                        }
                        break;
                }

                CustomDialog.Builder builder = new CustomDialog.Builder(activity);
                builder.setTitle(title);
                builder.setMessage(message);

                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Reads the refuse field as it is at confirmation time, which is
                                // the value set by the click that opened this dialog.
                                postAsyncTask2(model, refuse);
                                dialog.dismiss();
                            }
                        });

                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }else{
                Toast.makeText(activity,"权限不足",Toast.LENGTH_SHORT).show();
            }
        }

    };

    class ViewHolder {
        TextView tvTime, tvUserInfo, tvOrderNo, tvInfo, btn, btnRefuse;
    }

    /**
     * The refuse parameter hides the field, so the value passed by the dialog is the one sent.
     */
    private void postAsyncTask2(final OrderItemModel.DataBean model, int refuse) {
        String methodName = "";
        // Maps action 0, 1 or 2 to a server method name. Any other action leaves the name empty.
        switch (model.getAction()) {
            case 0://发货
                methodName = "storeTradeMaster_PushToStoreTradeToDeliveryStatus";
                break;
            case 1://处理
                methodName = "storeTradeMaster_PushToStoreTradeToProcessedStatus";
                break;
            case 2://退款
                methodName = "storeRefundMaster_PushToTradeRefundMaster";
                break;
        }

        // The refund status is built into a JSON string for every action. For example, refuse 33
        // gives [{"refund_status":33}]. The owner ident and order ident come from the bean.
        RequestTemplate.ParamManager paramManager = HostServiceii.storeTradeMaster_PushToStoreTrade(model.getIdent_owner(), model.getIdent(), 2, "[{\"refund_status\":" + refuse + "}]", methodName);
        new HttpTask<>(BaseModel.class, paramManager, new HttpTask.OnHttpRequestLister<BaseModel>() {
            @Override
            public void onHttpRequestReturn(BaseModel result) {
                // On success the handled order leaves this list. On failure the server's error
                // text is shown and the row stays.
                if (result.isSuccess()) {
                    // Removes this order's own entry, wherever it sits in mList now.
                    mList.remove(model);
                    // Redraws the list without the removed order.
                    notifyDataSetChanged();
                    Toast.makeText(activity, "操作成功！", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(activity, result.getError(), Toast.LENGTH_SHORT).show();
            }
        }).executeTask();
    }
}
