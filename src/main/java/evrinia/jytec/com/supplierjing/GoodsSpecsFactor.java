/*
 * Edits the supply specs, each a name and a price, of one goods item for the logged-in store
 * owner. requst() loads the existing specs into goodsSpecsModel. If there are none, an empty model
 * with one blank row is used instead. GoodsSpecsAdapter shows and edits that shared model. Because
 * the typed text lives in the row views, initModel() must copy it into the model before any row is
 * added or removed and before saving. Rows marked writable are new local rows. They are removed
 * without asking, and only they are sent on save. Rows loaded from the server are deleted through
 * the server after a confirmation.
 */
package evrinia.jytec.com.supplierjing;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import evrinia.jytec.com.Interface.ClickInterface;
import evrinia.jytec.com.adapter.GoodsSpecsAdapter;
import evrinia.jytec.com.db.UserDao;
import evrinia.jytec.com.http.BaseModel;
import evrinia.jytec.com.http.HostServiceii;
import evrinia.jytec.com.http.HttpTask;
import evrinia.jytec.com.http.RequestTemplate;
import evrinia.jytec.com.model.GoodsSpecsModel;
import evrinia.jytec.com.model.UserModel;
import evrinia.jytec.com.widegt.CustomDialog;

/**
 * <p>供货规格</p>
 */
public class GoodsSpecsFactor  extends FragmentActivity{

	private ImageButton btnBack;
	private Button btnOk ;
	private TextView btnAdd;
	private ListView mListView ;
	private GoodsSpecsAdapter mAdapter;
	private GoodsSpecsModel goodsSpecsModel;
	private boolean changed=false;
	/**
	 * Filled in display() with the rows as first loaded.
	 */
	private List<GoodsSpecsModel.DataBean> resultOld=new ArrayList<GoodsSpecsModel.DataBean>();

	public static String SPECS="specs";
 
	private String ident_major;
	private String ident_goods;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_specs_factor);
		findViewById();
		initView();
	}
	protected void findViewById() {
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnOk = (Button) findViewById(R.id.btnOk);
		btnAdd = (TextView) findViewById(R.id.btnAdd);
	    
		mListView = (ListView) findViewById(R.id.ListView);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 初始化
	 */
	protected void initView() {
		btnBack.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {
				back();
			}
		}); 
		
		btnAdd.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {
				//保留输入中的数据
				initModel();
				// Appends a blank writable row at the end of the shared list.
				addDataBean();
			}
		});
		UserDao dao = new UserDao(getApplication());
		UserModel.DataBean user=dao.getLocalUser();
		// ident_major is the local user's ident and ident_goods comes from the intent. Both must
		// be set before requst(), because every request in this class is keyed on them.
		ident_major=user.getIdent();
		ident_goods =getIntent().getStringExtra("ident_goods");;
		requst();
		
		 
		
		btnOk.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {
				if(hasChanged()){
					PushToGoodsSpecs();
				}else{
					finish();
				}
			}
		});
	} 
	
	/**
	 * 添加
	 */
	private void addDataBean(){
		GoodsSpecsModel.DataBean dataBean=new GoodsSpecsModel.DataBean();
		dataBean.setSpecs_prices("");
		dataBean.setSpecs_name("");
		// The writable flag marks the row as new: it is deleted locally and is eligible for
		// PushToGoodsSpecs.
		dataBean.setWrite(true);
		// Before display() has built the adapter, the new row is dropped. initData therefore calls
		// display() first.
		if(mAdapter!=null){
			goodsSpecsModel.getData().add(dataBean);
			mAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * False until display() has created the adapter.
	 */
	private boolean hasChanged(){
		return mAdapter!=null && mAdapter.hasChange();
	}
	/**
	 * 请求供货规格信息
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void requst() {
		Class c = GoodsSpecsModel.class;
		RequestTemplate.ParamManager paramManager = HostServiceii.storeGoodsMaster_GetStoreSpecsListByFactor(ident_major,ident_goods);
		new HttpTask<GoodsSpecsModel>(c, paramManager,new HttpTask.OnHttpRequestLister<GoodsSpecsModel>() {
			        @Override
					public void onHttpRequestReturn(GoodsSpecsModel result) {
						// A failure and a successful empty result both lead to initData: an empty
						// list with one blank row to fill in.
						if (result.isSuccess() && result.getTotalCount() > 0) {
							goodsSpecsModel=result;
							display();
						} else {
							initData();
						}
					}
				}).executeTask();
	}
	/**
	 * 删除规格
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void delete(final int pos) {
		Class c = BaseModel.class;
		// The row's server ident is read when the request is built. The row leaves the list only
		// after the server reports success, and pos is the index captured when the dialog was
		// shown.
		RequestTemplate.ParamManager paramManager = HostServiceii.storeGoodsMaster_RemoveGoodsSpecsByIdent(goodsSpecsModel.getData().get(pos).getIdent(),ident_major,ident_goods);
		new HttpTask<BaseModel>(c, paramManager,new HttpTask.OnHttpRequestLister<BaseModel>() {
			        @Override
					public void onHttpRequestReturn(BaseModel result) {
						if (result.isSuccess() ) {
							goodsSpecsModel.getData().remove(pos);
							mAdapter.notifyDataSetChanged();
						} else {
							// On failure the row stays and the server's error text is shown.
							Toast.makeText(getBaseContext(), result.getError(), Toast.LENGTH_SHORT).show();
						}
					}
				}).executeTask();
	}
	private void display() {
		resultOld.addAll(goodsSpecsModel.getData());
		mAdapter = new GoodsSpecsAdapter(getBaseContext(), goodsSpecsModel);
		mListView.setAdapter(mAdapter); 
		
		mAdapter.setOnItemClickListener(new ClickInterface.OnItemClickListener() {
			@Override
			public void onItemClick(View v, final int pos, Object data) {
				// Copies the typed text into the model first, so that after the row is removed and
				// the list redraws, the other rows keep their input.
				initModel();
				//是否可编辑 
				if(goodsSpecsModel.getData().get(pos).isWrite()){
					// New, unsaved rows are removed at once with no confirmation or request.
					goodsSpecsModel.getData().remove(pos);
					mAdapter.notifyDataSetChanged();
				}else{
					// Rows that came from the server need a confirmation, and are then removed by
					// delete().
					CustomDialog.Builder builder = new CustomDialog.Builder(GoodsSpecsFactor.this);
					builder.setTitle("提示");
					builder.setMessage("删除规格后不可恢复，确定要删除么？");
					builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							delete(pos);
							dialog.dismiss();
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
											dialog.dismiss();
										}
									});
					builder.create().show();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 返回
	 */
	private void back(){
		if(hasChanged()){
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("内容尚未保存，确定要退出么？");
			builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					PushToGoodsSpecs();
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("退出",
					new DialogInterface.OnClickListener() {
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
	/**
	 * Copies the typed name and price from each list child on screen into the model row it shows.
	 * This keeps input before the list is rebuilt.
	 */
	private void  initModel(){
		// Only the child views currently on screen are read. Child i maps to data row
		// getFirstVisiblePosition() + i. For example, with row 3 at the top, child 0 writes into
		// row 3 and child 1 into row 4. Rows scrolled off screen keep whatever the model already
		// holds.
		for (int i = 0; i < mListView.getChildCount(); i++) {
			EditText edit1=(EditText)mListView.getChildAt(i).findViewById(R.id.edit1);
			EditText edit2=(EditText)mListView.getChildAt(i).findViewById(R.id.edit2);
			goodsSpecsModel.getData().get(mListView.getFirstVisiblePosition() + i).setSpecs_name(edit1.getText().toString());
			goodsSpecsModel.getData().get(mListView.getFirstVisiblePosition() + i).setSpecs_prices(edit2.getText().toString());
		}
	}
	
	private void initData(){
		// An empty model, so display() can build the adapter before the first blank row is added.
		goodsSpecsModel=new GoodsSpecsModel();
		goodsSpecsModel.setData(new ArrayList<GoodsSpecsModel.DataBean>());
		display();
		addDataBean();
	}
	/**
	 * 供货规格保存
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void PushToGoodsSpecs(){
		String Jsons="";  
		initModel();
		for (int i=0;i<goodsSpecsModel.getData().size();i++) {
			GoodsSpecsModel.DataBean dataBean=goodsSpecsModel.getData().get(i);
			// Only writable rows with both a name and a price are sent. A row with name "500g" and
			// an empty price is skipped, and loaded rows are never re-sent.
			if(dataBean.isWrite()&& dataBean.getSpecs_name().length()>0&& dataBean.getSpecs_prices().length()>0){
				JSONObject object = new JSONObject();
				try{
					object.put("specs_name", dataBean.getSpecs_name());
					object.put("specs_prices", dataBean.getSpecs_prices());
					object.put("specs_mark_prices", dataBean.getSpecs_mark_prices());
					object.put("specs_remark", dataBean.getSpecs_remark());
					// Each object gets a trailing comma, which is stripped before sending.
					Jsons = Jsons + object.toString() + ",";
				}catch (JSONException e){
					e.printStackTrace();
				}
			}
		}
		
		// One serialized object is far longer than 10 characters, since its key names alone exceed
		// that. So this test only fails when no row qualified, and then the screen closes without
		// a request.
		if(Jsons.length()>10){
			Class c = BaseModel.class;
			// The last comma is cut and the list wrapped in brackets. Two rows become
			// "[{...},{...}]".
			Jsons=Jsons.substring(0,Jsons.length()-1);
			RequestTemplate.ParamManager paramManager = HostServiceii.storeGoodsMaster_PushToGoodsSpecsByStoreOwner(ident_major,ident_goods,"["+Jsons+"]");
			new HttpTask<BaseModel>(c, paramManager,new HttpTask.OnHttpRequestLister<BaseModel>() {
				        @Override
						public void onHttpRequestReturn(BaseModel result) {
							if (result.isSuccess()) {
								finish();
							} else {
								// An empty error text shows nothing and leaves the screen open.
								if(result.getError().length()>0){
									if(result.getError().contains("权")){
										// When the error contains 权 (authority), the adapter is
										// marked unchanged. OK and Back then close without
										// prompting or pushing again.
										mAdapter.setChange(false);
									}
									Toast.makeText(getApplication(), result.getError(), Toast.LENGTH_SHORT).show();
								}
							}
						}
					}).executeTask();
		}else{
			finish();
		}
	}
}
