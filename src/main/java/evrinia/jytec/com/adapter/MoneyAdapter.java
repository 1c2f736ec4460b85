/*
 * Shows withdrawal rows: amount, bank with account holder, time and status text. Rows come from
 * the list given to the constructor. Further pages are appended to that same list through
 * addDatas. Every field is printed as the model gives it, with no parsing or formatting.
 */
package evrinia.jytec.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import evrinia.jytec.com.model.BillCashModel;
import evrinia.jytec.com.supplierjing.R;

/**
 * Withdrawal history rows, with paging appends through addDatas.
 */
public class MoneyAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list itself, not a copy, so addDatas grows the caller's list too.
     */
    private List<BillCashModel.DataBean> mList;

    public MoneyAdapter(Context context, List<BillCashModel.DataBean> list) {
        this.context = context;
        this.mList = list;
    }

    /**
     * Appends in the order given, duplicates included. Nothing notifies the list view, so the
     * caller must call notifyDataSetChanged afterwards for the new rows to appear. A null list
     * throws.
     */
    public void addDatas(List<BillCashModel.DataBean> list) {
        mList.addAll(list);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.money_item, null);
            holder = new ViewHolder();
            holder.tvAmount = (TextView) convertView.findViewById(R.id.tvAmount);
            holder.tvBank = (TextView) convertView.findViewById(R.id.tvBank);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BillCashModel.DataBean model = mList.get(position);
        // The doll string resource is put in front of the amount exactly as received, with no
        // rounding.
        holder.tvAmount.setText(context.getString(R.string.doll) + model.getBilling_amount());
        // The bank and the account holder are joined with full-width parentheses: bank "A" with
        // holder "B" gives "A（B）". A null value prints as "null".
        holder.tvBank.setText(model.getBilling_bank() + "（" + model.getBilling_bank_user() + "）");
        holder.tvTime.setText(model.getBilling_push_times());
        holder.tvStatus.setText(model.getBilling_status_info());
        return convertView;
    }

    class ViewHolder {
        private TextView tvAmount, tvBank, tvTime, tvStatus;
    }
}
