/*
 * Shows each spec from a GoodsSpecsModel as a row with a name field, a price field and a delete
 * icon. Values are read from the model into the fields. Rows marked as not writable are disabled
 * and greyed. Focus changes on a name field set a shared flag, which callers read with hasChange
 * and clear with setChange. Delete clicks go to an optional listener with the row position.
 */
package evrinia.jytec.com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import evrinia.jytec.com.Interface.ClickInterface;
import evrinia.jytec.com.model.GoodsSpecsModel;
import evrinia.jytec.com.supplierjing.R;

public class GoodsSpecsAdapter extends BaseAdapter {
    private Context mContext;
    private GoodsSpecsModel model;
    private ClickInterface.OnItemClickListener<Integer> onItemClickListener;
    /**
     * Becomes true when any row's name field gains or loses focus, even if its text is unchanged.
     * Only setChange clears it. Focus on the price field does not set it.
     */
    private boolean isChange = false;

    public GoodsSpecsAdapter(Context context, GoodsSpecsModel model) {
        mContext = context;
        this.model = model;
    }

    @Override
    public int getCount() {
        // Requires both the model and its data list to be non-null.
        return model.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return model.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.goods_specs_item, null);
            holder = new ViewHolder();
            holder.imgCancel = (ImageView) convertView.findViewById(R.id.imgCancel);

            holder.edit1 = (EditText) convertView.findViewById(R.id.edit1);
            holder.edit2 = (EditText) convertView.findViewById(R.id.edit2);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Labels start at 1, so position 0 shows 规格1.
        holder.text.setText("规格" + (position + 1));
        GoodsSpecsModel.DataBean dataBean = model.getData().get(position);
        holder.edit1.setEnabled(dataBean.isWrite());
        // Writable rows use dark text #333333 and read-only rows use gray. Both are set on every
        // bind so recycled rows do not keep the last colour.
        holder.edit1.setTextColor(dataBean.isWrite() ? Color.parseColor("#333333") : Color.GRAY);
        holder.edit1.setText(dataBean.getSpecs_name());
        // A fresh listener replaces the one from the row's earlier binding.
        holder.edit1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isChange = true;
            }
        });

        holder.edit2.setEnabled(dataBean.isWrite());
        holder.edit2.setTextColor(dataBean.isWrite() ? Color.parseColor("#333333") : Color.GRAY);
        holder.edit2.setText(dataBean.getSpecs_prices());
        // The position is stored in the tag and read at click time. Rebinding a recycled row
        // overwrites the tag with the new position.
        holder.imgCancel.setTag(position);
        holder.imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No item is passed, so the listener gets only the position. A click does nothing
                // if no listener is set.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(v, (Integer) v.getTag(), null);
            }
        });
        return convertView;
    }

    class ViewHolder {
        EditText edit1, edit2;
        TextView text;
        ImageView imgCancel;
    }

    public void setChange(boolean change) {
        isChange = change;
    }

    public boolean hasChange() {
        return isChange;
    }

    public ClickInterface.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Accepts a raw listener and stores it in the Integer-typed field, so the caller's listener
     * receives an Integer position as its item type.
     */
    public void setOnItemClickListener(ClickInterface.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
