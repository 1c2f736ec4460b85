/*
 * Binds a list of settlement summary rows to list items, each showing a merchant and two amounts
 * prefixed with a currency string resource. Each row also has a button that opens the SumeDetail
 * screen. The year and month given at construction are the same for every row, and they travel
 * with the row's merchant as the intent extras "settle_store_merchant", "year" and "month". Rows
 * are recycled, and a ViewHolder kept in each row's tag saves the view lookups.
 */
package evrinia.jytec.com.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import evrinia.jytec.com.model.SumeModel;
import evrinia.jytec.com.supplierjing.R;
import evrinia.jytec.com.supplierjing.SumeDetail;

public class SumeAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so it must be non-null for getCount; changes the caller makes
     * show up once the list view redraws.
     */
    private List<SumeModel.DataDataBean> mList;

    private Activity activity;
    /**
     * Year and month are fixed for the adapter's life, so showing another period needs a new
     * adapter.
     */
    private int year;
    private int month;

    public SumeAdapter(Activity activity, List<SumeModel.DataDataBean> mList, int year, int month) {
        this.mList = mList;
        this.activity = activity;
        this.year = year;
        this.month = month;
    }

    @Override
    public int getCount() {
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
        // A new row is inflated only when the list offers no recycled one to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.fragment_sume_item, null);
            holder = new ViewHolder();
            holder.tvMerchant = convertView.findViewById(R.id.tvMerchant);
            holder.tvAmount = convertView.findViewById(R.id.tvAmount);
            holder.tvCost2 = convertView.findViewById(R.id.tvCost2);
            holder.btnGo = convertView.findViewById(R.id.btnGo);
            // The holder is stored in the row's tag, so a recycled row skips the findViewById
            // calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field is set on each call, because a recycled row still shows the values of the
        // position it held before.
        SumeModel.DataDataBean model = mList.get(position);
        holder.tvMerchant.setText("经销商 " + model.getSettle_store_merchant());
        holder.tvAmount.setText(activity.getString(R.string.doll) + model.getSettle_trade_amount());
        holder.tvCost2.setText(activity.getString(R.string.doll) + model.getSettle_cost2_amount());

        // The merchant travels with the button so the click handler can open its details
        holder.btnGo.setTag(model.getSettle_store_merchant());
        // A fresh listener is set on each bind, and it reads the merchant from the tag at click
        // time. The merchant must be non-null, since a null tag fails in toString.
        holder.btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(v.getContext(), SumeDetail.class);
                it.putExtra("settle_store_merchant", v.getTag().toString());
                it.putExtra("year", year);
                it.putExtra("month", month);
                // The launch uses the adapter's activity, while the intent is built from the
                // button's context.
                activity.startActivity(it);
            }
        });


        return convertView;
    }

    class ViewHolder {
        private TextView tvMerchant, tvAmount, tvCost2;
        private TextView btnGo;
    }
}
