/*
 * Shows a page of goods, where each row has a name, price, image and three buttons. Edit and specs
 * open other screens with the goods ident. The third button asks for confirmation and then sends a
 * sales-status change for that goods. The type passed in fixes which way that change goes for
 * every row. On a successful reply the goods is removed from the shared list, and the view is
 * refreshed.
 */
package evrinia.jytec.com.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import evrinia.jytec.com.http.BaseModel;
import evrinia.jytec.com.http.HostServiceii;
import evrinia.jytec.com.http.HttpTask;
import evrinia.jytec.com.http.RequestTemplate;
import evrinia.jytec.com.model.GoodsListModel;
import evrinia.jytec.com.supplierjing.GoodsEditAndNew;
import evrinia.jytec.com.supplierjing.GoodsSpecsFactor;
import evrinia.jytec.com.supplierjing.R;
import evrinia.jytec.com.utils.JytecConstans;
import evrinia.jytec.com.widegt.CustomDialog;

public class GoodsAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * 0 means the rows are on sale, so the button takes them off sale. 1 means the reverse. This
     * value sets both the button text and the status sent.
     */
    private int type;

    /**
     * The list is kept by reference, so later appends and removals change the caller's list too.
     */
    public GoodsAdapter(Activity activity, List<GoodsListModel.DataBean> list, int type) {
        this.mList = list;
        this.activity = activity;
        this.type = type;
    }

    /**
     * Appends to the current list, or adopts the given list when none is held yet. It does not
     * refresh the view, so the caller must call notifyDataSetChanged afterwards.
     */
    public void addDatas(List<GoodsListModel.DataBean> list) {
        if (mList != null)
            mList.addAll(list);
        else
            mList = list;
    }

    @Override
    public int getCount() {
        // Needs mList to be non-null, which holds only if the constructor or addDatas supplied a
        // list.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are never looked up through getItem; each button carries its own data in its tag.
        return null;
    }

    private List<GoodsListModel.DataBean> mList;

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
            convertView = LayoutInflater.from(activity).inflate(R.layout.goods_item, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            holder.tvEdit = (TextView) convertView.findViewById(R.id.tvEdit);
            holder.tvSpecs = (TextView) convertView.findViewById(R.id.tvSpecs);
            holder.tvDo = (TextView) convertView.findViewById(R.id.tvDo);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Tags are reset on every bind, so a recycled row's buttons always point at the goods now
        // shown, not at an earlier one.
        final GoodsListModel.DataBean model = mList.get(position);
        holder.tvName.setText(model.getGoods_theme());
        holder.tvPrice.setText(activity.getString(R.string.doll) + model.getGoods_prices());
        ImageLoader.getInstance().displayImage(model.getGoods_photo(), holder.img, JytecConstans.optionList);

        // Edit and specs need only the ident. The action button gets the whole bean because the
        // success callback removes that exact object from mList.
        holder.tvEdit.setTag(model.getIdent());
        holder.tvEdit.setOnClickListener(listener);

        holder.tvSpecs.setTag(model.getIdent());
        holder.tvSpecs.setOnClickListener(listener);

        holder.tvDo.setTag(model);
        holder.tvDo.setText(type == 0 ? "下架" : "上架");
        holder.tvDo.setOnClickListener(listener);
        return convertView;
    }

    /**
     * One listener serves all rows and picks the action from the clicked view's id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.tvSpecs:
                    intent.setClass(activity, GoodsSpecsFactor.class);
                    intent.putExtra("ident_goods", String.valueOf(v.getTag()));
                    // Both screens use request code 2, so the hosting activity cannot tell them
                    // apart by code.
                    activity.startActivityForResult(intent, 2);
                    break;
                case R.id.tvEdit:
                    intent.setClass(activity, GoodsEditAndNew.class);
                    intent.putExtra("ident_goods", String.valueOf(v.getTag()));
                    activity.startActivityForResult(intent, 2);
                    break;

                case R.id.tvDo://执行上下架动作
                    final GoodsListModel.DataBean model = (GoodsListModel.DataBean) v.getTag();
                    String title = "提示";
                    String message = "";
                    // Any type other than 0 or 1 leaves the message empty, but the dialog still
                    // shows.
                    switch (type) {
                        case 0://下架
                            message = "确定要下架么";
                            break;
                        case 1://上架
                            message = "确定要上架么";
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
                                    // The request is sent before the dialog closes. The dialog
                                    // closes whatever the server later answers.
                                    postAsyncTask(model);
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
                    break;
            }
        }
    };

    private void postAsyncTask(final GoodsListModel.DataBean model) {
        final String ident = model.getIdent();
        // Example: with type 0, isOnSales is false, so the goods is set off sale. With type 1 it
        // is true, so the goods is put on sale.
        final boolean isOnSales = type != 0;
        RequestTemplate.ParamManager paramManager = HostServiceii.storeGoodsMaster_SetGoodsSalesStatusByIdent(ident, "0", isOnSales);

        new HttpTask<BaseModel>(BaseModel.class, paramManager, new HttpTask.OnHttpRequestLister<BaseModel>() {
            @Override
            public void onHttpRequestReturn(BaseModel result) {
                // On success the goods no longer has this list's status, so its row is dropped. On
                // failure the server's error text is shown and the list is left unchanged.
                if (result.isSuccess()) {
                    // Removes this goods' own entry, wherever it sits in mList now.
                    mList.remove(model);
                    // Needed so the list view redraws without the removed row.
                    notifyDataSetChanged();
                    Toast.makeText(activity, "操作成功！", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(activity, result.getError(), Toast.LENGTH_SHORT).show();
            }
        }).executeTask();
    }

    class ViewHolder {
        private TextView tvName, tvPrice, tvEdit, tvSpecs, tvDo;
        private ImageView img;
    }
}
