/*
 * Binds detailed settlement records to list items: change time, order owner, supplier, dealer,
 * three currency-prefixed amounts and a status image picked from settle_status. These rows have no
 * click action. addDatas appends further records to the list already held, so one adapter can grow
 * across loads. It does not notify the list view, so the caller has to call notifyDataSetChanged
 * afterward.
 */
package evrinia.jytec.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import evrinia.jytec.com.model.SumeDetailModel;
import evrinia.jytec.com.supplierjing.R;

public class SumeDetailAdapter extends BaseAdapter {
    private Context context;
    private List<SumeDetailModel.DataDataBean> mList;

    public SumeDetailAdapter(Context context, List<SumeDetailModel.DataDataBean> list) {
        this.context = context;
        this.mList = list;
    }

    /**
     * Appends in place, which also changes the caller's list passed at construction. If no list is
     * held yet, the given one is taken by reference. When a list is already held, the argument
     * must be non-null, or addAll throws.
     */
    public void addDatas(List<SumeDetailModel.DataDataBean> list) {
        if (mList != null) {
            mList.addAll(list);
        } else {
            mList = list;
        }
    }

    @Override
    public int getCount() {
        // Needs a list: if the adapter was built with null and addDatas never ran, this throws.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isEnabled(int position) {

        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sume_item, null);
            holder = new ViewHolder();
            holder.tvTime = convertView.findViewById(R.id.tvTime);
            holder.tvMajor = convertView.findViewById(R.id.tvMajor);
            holder.tvMerchant = convertView.findViewById(R.id.tvMerchant);
            holder.tvAmount = convertView.findViewById(R.id.tvAmount);
            holder.tvCost2 = convertView.findViewById(R.id.tvCost2);
            holder.tvCost = convertView.findViewById(R.id.tvCost);
            holder.tvUserInfo = convertView.findViewById(R.id.tvUserInfo);
            holder.imgStatus = convertView.findViewById(R.id.imgStatus);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All fields are rebound because rows are recycled.
        SumeDetailModel.DataDataBean model = mList.get(position);
        holder.tvTime.setText("状态变更："+model.getSettle_trade_times());
        holder.tvUserInfo.setText("下单人："+model.getSettle_trade_owner());
        holder.tvMajor.setText("供货方："+model.getSettle_major_merchant());
        holder.tvMerchant.setText("经销商："+model.getSettle_store_merchant());
        holder.tvAmount.setText(context.getString(R.string.doll) + model.getSettle_trade_amount());
        holder.tvCost2.setText(context.getString(R.string.doll) + model.getSettle_cost2_amount());
        holder.tvCost.setText(context.getString(R.string.doll) + model.getSettle_cost_amount());
        // Only statuses 0, 1 and 2 set an image. Any other value, say 3, leaves whatever image the
        // recycled row last showed, or the layout's default on a fresh row.
        switch (model.getSettle_status()) {
            case 0:
                holder.imgStatus.setImageResource(R.mipmap.icon_djs);
                break;
            case 1:
                holder.imgStatus.setImageResource(R.mipmap.icon_yjs);
                break;
            case 2:
                holder.imgStatus.setImageResource(R.mipmap.icon_ygb);
                break;
        }

        return convertView;
    }

    class ViewHolder {
        private TextView tvTime, tvUserInfo,tvMajor,tvMerchant, tvAmount, tvCost2, tvCost;
        private ImageView imgStatus;
    }
}
