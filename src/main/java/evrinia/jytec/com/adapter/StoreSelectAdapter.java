/*
 * Lists stores one per row, showing the merchant name and the location. Unlike the other adapters
 * it keeps no ViewHolder. It looks both text views up again on every bind, which costs only speed.
 * getItem returns the store of a row, so a caller can read the chosen store back.
 */
package evrinia.jytec.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import evrinia.jytec.com.model.UserModel;
import evrinia.jytec.com.supplierjing.R;

/**
 * The stores of an owner with several stores, one row each: name and address.
 */
public class StoreSelectAdapter extends BaseAdapter {
    private Context context;
    private List<UserModel.DataBean> mList;

    public StoreSelectAdapter(Context context, List<UserModel.DataBean> list) {
        this.context = context;
        this.mList = list;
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
        if (convertView == null) {
            // Only a row that is not being recycled is inflated. A recycled row comes from the
            // same layout, so it already has both text views.
            convertView = LayoutInflater.from(context).inflate(R.layout.store_select_item, parent, false);
        }
        // The list must not be null, because getCount and this line read it directly.
        UserModel.DataBean model = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tvMerchant)).setText(model.getStore_merchant());
        ((TextView) convertView.findViewById(R.id.tvLocate)).setText(model.getStore_locate());
        return convertView;
    }
}
