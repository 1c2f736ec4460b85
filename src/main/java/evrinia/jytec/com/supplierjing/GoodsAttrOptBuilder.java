/*
 * Lists the attribute options of one goods item and hands the model back to the calling screen.
 * The model comes from the AttOpt intent extra when present; otherwise it is fetched using the
 * local user's ident and the ident_goods extra. The OK button and back both call hasChanged. OK
 * saves if something changed and otherwise closes. Back asks through a dialog whether to save or
 * leave.
 */
package evrinia.jytec.com.supplierjing;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;

import evrinia.jytec.com.adapter.GoodsAttrOptAdapter;
import evrinia.jytec.com.db.UserDao;
import evrinia.jytec.com.http.HostServiceii;
import evrinia.jytec.com.http.HttpTask;
import evrinia.jytec.com.model.GoodsAttrOptModel;
import evrinia.jytec.com.model.UserModel;
import evrinia.jytec.com.widegt.CustomDialog;

public class GoodsAttrOptBuilder extends FragmentActivity {
	private ListView mListView;

	private String ident_goods;

	private ImageButton btnBack;
	private Button btnOk;
	private GoodsAttrOptAdapter mAdapter;
	/**
	 * Model being edited: taken from the extra or from a successful request, and returned by save.
	 */
	private GoodsAttrOptModel goodsAttrOptModel;

	private String ident_major;
	/**
	 * Extra key used both to receive the model and to return it.
	 */
	public static String  AttOpt="AttOpt";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_attr_opt_builder);
		findViewById();
		initView();
	}

	/**
	 * Overload with no parameters, separate from Activity's findViewById(int); it must run before
	 * initView, which uses these views.
	 */
	protected void findViewById() {
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnOk = (Button) findViewById(R.id.btnOk);
		mListView = (ListView) findViewById(R.id.ListView);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void initView() {
		View view = LayoutInflater.from(getApplication()).inflate(R.layout.list_header, null, false);

		mListView.addHeaderView(view);
		// The footer is inflated separately because one view cannot be added to the list twice.
		mListView.addFooterView(LayoutInflater.from(getApplication()).inflate(R.layout.list_header, null, false));
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				back();
			}
		});
		
		UserDao dao = new UserDao(getApplication());
		UserModel.DataBean user = dao.getLocalUser();
		ident_major = user.getIdent();

		ident_goods = getIntent().getStringExtra("ident_goods");

		goodsAttrOptModel = (GoodsAttrOptModel) getIntent().getSerializableExtra(AttOpt);
		// A passed-in model skips the network request entirely.
		if (goodsAttrOptModel != null) {
			display(goodsAttrOptModel.getData());
		} else {
			requst();
		}

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (hasChanged()) {
					save();
				} else {
					finish();
				}
			}
		});
	}

	// true once any attribute has a non-empty first option text
	private boolean hasChanged() {
		// Returns false while mAdapter is null, for example before the request returns. Testing
		// stops once one row counts as changed. A row with no options, or a null first text,
		// throws inside the try and counts as unchanged.
		boolean hasChanged = false;
		if (mAdapter == null) {
			return hasChanged;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			GoodsAttrOptModel.DataBean dataBean = (GoodsAttrOptModel.DataBean) mAdapter.getItem(i);
			if (!hasChanged) {
				try {
					// Only the first option is checked, so options "" and "red" still count as
					// unchanged.
					if (!dataBean.getAttr_opt_details().get(0).getOption_text().equals("")) {
						hasChanged = true;
					} else {
						hasChanged = false;
					}
				} catch (Exception e) {

				}

			}
		}
		return hasChanged;
	}

	private void requst() {
		new HttpTask<GoodsAttrOptModel>(GoodsAttrOptModel.class,
				HostServiceii.storeGoodsDtl_GetGoodsAttrOptBuilder(ident_major, ident_goods),
				new HttpTask.OnHttpRequestLister<GoodsAttrOptModel>() {

					@Override
					public void onHttpRequestReturn(GoodsAttrOptModel result) {
						// Data is shown only when the call succeeded and reported at least one
						// attribute. Otherwise the server's error text is shown and mAdapter stays
						// null.
						if (result.isSuccess() && result.getTotalCount() > 0) {
							goodsAttrOptModel = result;
							display(goodsAttrOptModel.getData());
						} else {
							Toast.makeText(getBaseContext(), result.getError(), Toast.LENGTH_SHORT).show();
						}
					}
				}).executeTask();
	}

	private void display(List<GoodsAttrOptModel.DataBean> result) {
		// Each call builds a new adapter that replaces the list's previous one.
		mAdapter = new GoodsAttrOptAdapter(getBaseContext(), result);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled on ACTION_DOWN and consumed, so the activity closes only through back().
		if (keyCode == KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void back() {
		if (hasChanged()) {
			// Save returns the model through save(); Exit finishes without setting a result.
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("内容尚未保存，确定要退出么？");

			builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					save();
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
					dialog.dismiss();
				}
			});

			builder.create().show();
		}else{
			finish();
		}
	}

	

	private void save() {
		// The caller reads the model from the AttOpt extra.
		setResult(RESULT_CANCELED, new Intent().putExtra(AttOpt, goodsAttrOptModel));
		// setResult must come before finish for the result to reach the caller.
		finish();
	}
}
