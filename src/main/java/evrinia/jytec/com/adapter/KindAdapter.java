/*
 * Shows kind rows as a name plus a check mark. The one selected ident is fixed in the constructor
 * and compared with each row's ident on every getView call. Choosing another row means building a
 * new adapter with the new value.
 */
package evrinia.jytec.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import evrinia.jytec.com.model.KindModel;
import evrinia.jytec.com.supplierjing.R;

/**
 * Rows of GoodsKind; the row whose ident equals value carries the check mark.
 */
public class KindAdapter extends BaseAdapter {
    private Context context;
    private List<KindModel.DataBean> mList;
    /**
     * The selected ident. It must not be null, because getView calls equals on it; a row whose
     * ident is null simply gets no check.
     */
    private String value;

    public KindAdapter(Context context, List<KindModel.DataBean> list, String value) {
        this.context = context;
        this.mList = list;
        this.value = value;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.kind_item, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvCheck = (TextView) convertView.findViewById(R.id.tvCheck);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        KindModel.DataBean model = mList.get(position);
        holder.tvName.setText(model.getClasses_name());
        // The mark is shown only when the idents are equal as strings. INVISIBLE keeps the mark's
        // space in the layout, so names line up whether a row is checked or not.
        holder.tvCheck.setVisibility(value.equals(model.getIdent()) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    class ViewHolder {
        TextView tvName, tvCheck;
    }
}
