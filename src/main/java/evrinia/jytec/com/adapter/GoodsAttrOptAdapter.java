/*
 * Binds an editable list of goods attributes: each row shows an attribute's name and an editor
 * holding the text of that attribute's first option. A TextWatcher is attached once to each
 * created row and writes every edit into the option the row is currently bound to, held in the
 * ViewHolder. getView rebinds a recycled row by unbinding, setting the new text, then binding the
 * new option. The edited text therefore ends up in the caller's list of rows, which a caller can
 * read back later.
 */
package evrinia.jytec.com.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import evrinia.jytec.com.model.GoodsAttrOptModel;
import evrinia.jytec.com.supplierjing.R;

/**
 * One row per attribute: its name and an editor for the text of its first option, written back
 * into the row as it is typed.
 */
public class GoodsAttrOptAdapter extends BaseAdapter {
    private Context context;
    /**
     * The same list object the caller passed in, so edits made through the watcher change the
     * caller's option objects directly.
     */
    private List<GoodsAttrOptModel.DataBean> mList;

    public GoodsAttrOptAdapter(Context context, List<GoodsAttrOptModel.DataBean> list) {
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
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.goods_attr_opt_item, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.editText = (EditText) convertView.findViewById(R.id.editText);
            // Only one watcher exists per row view, made when the view is first created; it reads
            // holder.option when it fires, so it follows whichever row the view shows now.
            holder.editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // holder.option is null only between the unbind and rebind steps below, so
                    // text set by the adapter itself is not written anywhere.
                    if (holder.option != null)
                        holder.option.setOption_text(s.toString());
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsAttrOptModel.DataBean model = mList.get(position);
        holder.tvName.setText(model.getAttr_name());
        // Unbound while the text is set, so the previous row keeps its own text.
        holder.option = null;
        // Each attribute must have at least one option: an empty or null attr_opt_details list
        // throws here, for example an IndexOutOfBoundsException from get(0) on an empty list.
        holder.editText.setText(model.getAttr_opt_details().get(0).getOption_text());
        // Bound only after setText, so later typing edits this row's first option, for example the
        // option of row 3 once row 3 is shown.
        holder.option = model.getAttr_opt_details().get(0);
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        EditText editText;
        /**
         * The option this row edits, or null while the row is being rebound.
         */
        GoodsAttrOptModel.DataBean.AttrOptDetailsBean option;
    }
}
