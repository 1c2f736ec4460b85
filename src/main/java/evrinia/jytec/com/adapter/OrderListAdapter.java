/*
 * Lists the goods lines of one order. Each row joins the goods name with its optional feature,
 * then shows the count and the price. The list may be null, which shows as an empty list. Rows are
 * recycled through a ViewHolder kept in the view's tag.
 */
package evrinia.jytec.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import evrinia.jytec.com.model.OrderDetailModel;
import evrinia.jytec.com.supplierjing.R;

/**
 * The goods lines of one order: name with its feature, count and price.
 */
public class OrderListAdapter extends BaseAdapter {
    private Context context;
    private List<OrderDetailModel.DataBean.TradeGoodsDetailsDataBean> mList;

    public OrderListAdapter(Context context, List<OrderDetailModel.DataBean.TradeGoodsDetailsDataBean> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView and getItem are never asked for a row in
        // that case.
        return mList == null ? 0 : mList.size();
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
            // Passing parent with attachToRoot false lets the row take its layout parameters from
            // the parent, while the list view attaches the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.order_goods_item, parent, false);
            holder = new ViewHolder();
            holder.tvGoodsTheme = (TextView) convertView.findViewById(R.id.tvGoodsTheme);
            holder.tvGoodsCount = (TextView) convertView.findViewById(R.id.tvGoodsCount);
            holder.tvGoodsPrices = (TextView) convertView.findViewById(R.id.tvGoodsPrices);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderDetailModel.DataBean.TradeGoodsDetailsDataBean model = mList.get(position);
        String feature = model.getTrade_goods_feature();
        // With theme "Tea" and feature "Large" this shows "Tea Large". With a null or empty
        // feature it shows just "Tea", with no trailing space.
        holder.tvGoodsTheme.setText(feature == null || feature.length() == 0
                ? model.getTrade_goods_theme() : model.getTrade_goods_theme() + " " + feature);
        // A count of 3 prints as "x3".
        holder.tvGoodsCount.setText("x" + model.getTrade_goods_count());
        // The price text is printed after a yuan sign exactly as received, for example "12.00"
        // gives "¥12.00".
        holder.tvGoodsPrices.setText("¥" + model.getTrade_goods_prices());
        return convertView;
    }

    class ViewHolder {
        TextView tvGoodsTheme, tvGoodsCount, tvGoodsPrices;
    }
}
