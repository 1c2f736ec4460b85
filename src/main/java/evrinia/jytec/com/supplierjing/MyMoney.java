/*
 * Shows the owner's balance and a paged list of cash withdrawal records, and reloads both on every
 * resume. initView reads the local user's store service code, which both requests send as the
 * owner ident. onResume fetches the balance and reloads page 1, while the swipe layout's refresh
 * and load callbacks set page and call loadAsyncTask. The withdraw button gets its listener only
 * once a balance arrives, and it opens BankCard with that balance.
 */
package evrinia.jytec.com.supplierjing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import evrinia.jytec.com.adapter.MoneyAdapter;
import evrinia.jytec.com.db.UserDao;
import evrinia.jytec.com.http.HostServiceii;
import evrinia.jytec.com.http.HttpTask;
import evrinia.jytec.com.http.RequestTemplate;
import evrinia.jytec.com.model.BillCashModel;
import evrinia.jytec.com.model.UserModel;
import evrinia.jytec.com.model.UserSampleModel;
import evrinia.jytec.com.widegt.SwipeRefreshLayout;

public class MyMoney extends FragmentActivity implements SwipeRefreshLayout.OnRefreshListener,SwipeRefreshLayout.OnLoadListener {
	private ImageButton btnBack;
	private TextView tvMoney,tvNoData;
	private ListView mListView;
	/**
	 * Set in initView during onCreate, so it is ready before the first onResume sends a request.
	 */
	private String ident_owner;
	private SwipeRefreshLayout mSwipeLayout;
	private Button btnOk;
	/**
	 * Stays null until requestUser succeeds, and the withdraw click reads it.
	 */
	private UserSampleModel.DataBean user;		//当前用户
	private MoneyAdapter mAdapter;
	/**
	 * The page number starts at 1; onRefresh resets it to 1 and onLoad raises it.
	 */
	private int page =1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_money);
		findViewById();
		initView();
	}

	protected void findViewById() {
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		tvMoney = (TextView) findViewById(R.id.tvMoney);
		tvNoData = (TextView) findViewById(R.id.tvNoData);
		btnOk = (Button) findViewById(R.id.btnOk);
		mListView = (ListView) findViewById(R.id.ListView);
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
	}

	protected void initView() {
		btnBack.setOnClickListener(listener);
		mSwipeLayout.setLoadNoFull(true);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setOnLoadListener(this);
		mSwipeLayout.setCanLoad(true);
		UserDao dao = new UserDao(getBaseContext());
		UserModel.DataBean user = dao.getLocalUser();
		// A stored user is needed here, because its service code is read straight away.
		ident_owner = user.getStore_service_code();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The balance is read on each resume, so a withdrawal just made shows on return.
		requestUser();
		// The history reloads from page 1 on each resume, as pull-to-refresh does.
		onRefresh();
	}
	/**
	 * The back button shares this listener with the withdraw button, which gets it after the
	 * balance loads.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()){
			case R.id.btnBack:
				finish();
				break;
			case R.id.btnOk:
				Intent  it = new Intent();
				it.setClass(getBaseContext(), BankCard.class);
				// Passes the balance from the last successful requestUser under the key amount.
				it.putExtra("amount", user.getUser_balance());
				startActivity(it);
				break;
			}
		}
	};
	@Override
	public void onRefresh() {
		// Setting page back to 1 makes the response replace the adapter instead of appending to
		// it.
		page = 1;
		loadAsyncTask();
	}

	@Override
	public void onLoad() {
		// The page number is raised before the request, so the next page is fetched. A failed
		// page steps it back, so the next load asks for that page again.
		page++;
		loadAsyncTask();
	}

	private void requestUser() {
		Class c = UserSampleModel.class;
		RequestTemplate.ParamManager paramManager = HostServiceii.customers_GetCustomerMasterByOwnerIdent(ident_owner);
		new HttpTask<>(c, paramManager, new HttpTask.OnHttpRequestLister<UserSampleModel>() {
			@Override
			public void onHttpRequestReturn(UserSampleModel result) {
				// Only a successful reply with at least one entry updates the balance and turns on
				// the withdraw button; any other reply toasts the server's error text.
				if (result.isSuccess() && result.getTotalCount() > 0) {
					user = result.getData().get(0);
					tvMoney.setText(user.getUser_balance());
					// Until this runs btnOk has no listener, so pressing it before the balance
					// loads does nothing.
					btnOk.setOnClickListener(listener);
				} else {
					Toast.makeText(getApplication(), result.getError(), Toast.LENGTH_SHORT).show();
				}
			}
		}).executeTask();
	}

	//历史列表
	private void loadAsyncTask() {		
		Class c = BillCashModel.class;
		// The callback reads page when the reply arrives, to choose between replacing the list and
		// appending to it.
		RequestTemplate.ParamManager paramManager = HostServiceii.storeBillMaster_GetStoreBillDrawcashList(ident_owner, page);
		new HttpTask<>(c, paramManager, new HttpTask.OnHttpRequestLister<BillCashModel>() {
			@Override
			public void onHttpRequestReturn(BillCashModel result) {
				if (result.isSuccess()) {
					if(result.getTotalCount()>0){
						tvNoData.setVisibility(View.GONE);
						mSwipeLayout.setVisibility(View.VISIBLE);
						// Page 1, or a page after a first page that failed, replaces the adapter. Later
						// pages append to it.
						if (page == 1 || mAdapter == null) {
							mAdapter = new MoneyAdapter(getBaseContext(), result.getData());
							mListView.setAdapter(mAdapter);
						} else {
							mAdapter.addDatas(result.getData());
							mAdapter.notifyDataSetChanged();
						}
					}else{
						// A successful reply with no records sets the no-data text and hides the
						// list, but keeps the current adapter.
						tvNoData.setText("暂无记录");
						mSwipeLayout.setVisibility(View.GONE);
					}
				} else {
					// For example, if loading page 3 fails, page drops to 2 and the next load asks
					// for 3 again. Page 1 is never lowered, and an empty error text shows no
					// toast.
					if (page > 1) page--;
					if(result.getError().length()>0)
					Toast.makeText(getApplication(), result.getError(), Toast.LENGTH_SHORT).show();
				}
				// Both the refresh and load spinners stop after every reply, whether it succeeded
				// or failed.
				mSwipeLayout.setRefreshing(false);
				mSwipeLayout.setLoading(false);
			}

		}).executeTask();
	}

}
