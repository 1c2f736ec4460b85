/*
 * Feeds a list view three fixed payout choices, each row showing a logo, a label and a selection
 * mark. The logo and label arrays are read by the same position, so they must keep the same length
 * and order. The row whose position equals the index given to the constructor gets the selected
 * icon, and every other row gets the empty circle.
 */
package evrinia.jytec.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import evrinia.jytec.com.supplierjing.R;

public class BankAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Paired by index with mMain: entry 0 of each describes the same row.
     */
    private int[] mLogo = {R.mipmap.ic_tx_bank, R.mipmap.ic_tx_zhifubao, R.mipmap.ic_tx_weixin};
    private String[] mMain = {"银行卡", "支付宝", "微信"};
    /**
     * Index of the marked row. Nothing here changes it after construction, so showing another
     * selection needs a new adapter. A value outside 0..2 leaves every row unmarked.
     */
    private int clickTemp = 0;

    public BankAdapter(Context context, int clickTemp) {
        mContext = context;
        this.clickTemp = clickTemp;
    }

    @Override
    public int getCount() {
        return mMain.length;
    }

    @Override
    public Object getItem(int position) {
        return mMain[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.card_item, null);
            holder = new ViewHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.logo);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.sel = (ImageView) convertView.findViewById(R.id.sel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.logo.setImageResource(mLogo[position]);
        holder.text.setText(mMain[position]);
        // For example, with clickTemp 1 only the second row gets pitch_on and rows 0 and 2 get
        // circle.
        if (clickTemp == position) {
            holder.sel.setImageResource(R.mipmap.pitch_on);
        } else {
            holder.sel.setImageResource(R.mipmap.circle);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView logo;
        TextView text;
        ImageView sel;
    }
}
