/*
 * Shows a pickable list of goods kinds and returns the picked row to the caller. The "title" extra
 * chooses where the rows come from: a server request for the store's goods classes, a server
 * request for app classes, or ten rows built locally. Each source hands its rows to display().
 * display() builds the adapter and sets the click handler that returns the result. The swipe
 * layout only shows or hides its spinner; no method here asks the server for a further page.
 */
package evrinia.jytec.com.supplierjing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import evrinia.jytec.com.adapter.KindAdapter;
import evrinia.jytec.com.db.UserDao;
import evrinia.jytec.com.http.HostServiceii;
import evrinia.jytec.com.http.HttpTask;
import evrinia.jytec.com.http.RequestTemplate;
import evrinia.jytec.com.model.KindModel;
import evrinia.jytec.com.model.UserModel;
import evrinia.jytec.com.widegt.SwipeRefreshLayout;

public class GoodsKind extends FragmentActivity implements  SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener{
		private TextView tvTitle;
		private TextView tvNoData;
		private ImageButton btnBack;

		private ListView  mListView;
		private KindAdapter mAdapter;

		private Bundle bundle;
		private String value;
		private SwipeRefreshLayout swipeRefreshLayout;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.listview_common);
			findViewById();
			initView();
		}

		protected void findViewById() {
			tvTitle = (TextView) findViewById(R.id.tvTitle);
			tvNoData = (TextView) findViewById(R.id.tvNoData);
			btnBack = (ImageButton) findViewById(R.id.btnBack);
			mListView = (ListView) findViewById(R.id.ListView);
			swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		}

		@Override
		protected void onResume() {
			super.onResume();
		}

		protected void initView() {
			bundle = this.getIntent().getExtras();
			value = bundle.getString("value");
			// A missing "value" extra becomes "-1". The value is only passed to KindAdapter.
			value=(value!=null?value:"-1");
			tvTitle.setText(bundle.getString("title"));

			swipeRefreshLayout.setLoadNoFull(true);//false必须满1页
			// The same header layout is inflated twice, once for the header and once for the
			// footer, because one view can be attached to only one parent.
			View view = LayoutInflater.from(getApplication()).inflate(R.layout.list_header, null, false);
		
			mListView.addHeaderView(view);
			mListView.addFooterView(LayoutInflater.from(getApplication()).inflate(R.layout.list_header, null, false));
			swipeRefreshLayout.setVisibility(View.VISIBLE);
			// Load-more is switched off, and onLoad only sets the loading flag.
			swipeRefreshLayout.setCanLoad(false);
			swipeRefreshLayout.setOnLoadListener(this);
			swipeRefreshLayout.setOnRefreshListener(this);

			btnBack.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
			// The title picks the branch in this order, so a title holding both 排序 (sort) and 分类
			// (category) takes the sort branch. Any other title loads the store's goods classes.
			if (bundle.getString("title").contains("排序")) {
				requst3();
			}else if (bundle.getString("title").contains("分类")) {
				requst2();
			} else {
				requst1();
			}
		}
		/**
		 * 请求行业分类信息
		 */
		@SuppressWarnings({ "rawtypes", "unchecked" })
		private void requst1() {
			
			Class c = KindModel.class;
			UserDao dao = new UserDao(getApplication());
			UserModel.DataBean user=dao.getLocalUser();
			// The filter comes from the logged-in user stored on the device: its ident_kind and
			// store_classes.
			RequestTemplate.ParamManager paramManager = HostServiceii.storeKindMaster_GetGoodsClassesListByBuilder(user.getIdent_kind(),user.getStore_classes(),"0","0");
	
			new HttpTask<KindModel>(c,paramManager,new HttpTask.OnHttpRequestLister<KindModel>() {
					public void onHttpRequestReturn(KindModel result) {
						// A failed request and a successful one with a total count of 0 both hide
						// the list and show the no-data text. In either case the refresh spinner
						// is stopped afterwards.
						if (result.isSuccess() && result.getTotalCount() >0) {
							display(result.getData());
						} else {
							swipeRefreshLayout.setVisibility(View.GONE);
							tvNoData.setText("暂无数据");
							tvNoData.setVisibility(View.VISIBLE);
						}
						swipeRefreshLayout.setRefreshing(false);
					}
			}).executeTask();
		}
		/**
		 * 分类
		 */
		@SuppressWarnings({ "rawtypes", "unchecked" })
		private void requst2() {
			Class c = KindModel.class;

			// Keyed on the "ident_classes" extra the caller passed in, not on the local user.
			RequestTemplate.ParamManager paramManager = HostServiceii.storeKindMaster_GetAppClassesListByKind("4",bundle.getString("ident_classes"));
	
			new HttpTask<KindModel>(c,paramManager,new HttpTask.OnHttpRequestLister<KindModel>() {
					public void onHttpRequestReturn(KindModel result) {
						if (result.isSuccess() && result.getTotalCount() >0) {
							display(result.getData());
						} else {
							swipeRefreshLayout.setVisibility(View.GONE);
							tvNoData.setText("暂无数据");
							tvNoData.setVisibility(View.VISIBLE);
						}
						swipeRefreshLayout.setRefreshing(false);
					}
				}).executeTask();
		}
		//排序
				private void requst3() {
					// No request is made here. It builds ten rows named 排序0 to 排序9, with idents
					// "0" to "9".
					List<KindModel.DataBean> result = new ArrayList<KindModel.DataBean>();
					for (int i = 0; i < 10; i++) {
						KindModel.DataBean m = new KindModel.DataBean();
						m.setClasses_name("排序" + i);
						m.setIdent(String.valueOf(i));
						result.add(m);
					}
					display(result);
			}
		private void display(final List<KindModel.DataBean> result) {
			tvNoData.setVisibility(View.GONE);
			swipeRefreshLayout.setVisibility(View.VISIBLE);
			// Each call builds a new adapter that replaces the old one, and puts the list back on
			// screen in case an earlier empty result hid it.
			mAdapter = new KindAdapter(getBaseContext(), result,value);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent it = new Intent();
						// The click position counts the header view added in initView, so the row
						// is looked up with the id the list reports instead.
						KindModel.DataBean model = (KindModel.DataBean) mAdapter.getItem((int) id);
						Bundle bundle = new Bundle();
						bundle.putString("value", String.valueOf(model.getIdent()));
						bundle.putString("text", String.valueOf(model.getClasses_name()));
						it.putExtras(bundle);
						// The caller gets RESULT_CANCELED with the chosen row's ident as "value" and
						// its name as "text".
						setResult(RESULT_CANCELED, it);
						finish();
					}
			});
		}
		@Override
		public void onLoad() {
			swipeRefreshLayout.setLoading(true);
		}
		@Override
		public void onRefresh() {
			// Only turns the spinner on. No data is reloaded, and nothing here turns the spinner
			// off again.
			swipeRefreshLayout.setRefreshing(true);
		}
}
