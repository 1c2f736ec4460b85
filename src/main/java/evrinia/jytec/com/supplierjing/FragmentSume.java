/*
 * Shows a store's settlement totals and a paged settlement list that can be filtered by year and
 * month. onActivityCreated reads the local user's ident and calls request, which sends two HTTP
 * tasks: one fills six total views, and one fills or extends the list depending on page.
 * Pull-to-refresh resets page to 1 and load-more raises it; both go through request. The
 * PopupBirth wheel popup shares curr_year and curr_month with the fragment, and its buttons write
 * year and month, then refresh. Until a month is confirmed, year and month are sent as 0.
 */
package evrinia.jytec.com.supplierjing;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;

import kankan.wheel.widget.NumericWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

import evrinia.jytec.com.adapter.SumeDetailAdapter;
import evrinia.jytec.com.db.UserDao;
import evrinia.jytec.com.http.HostServiceii;
import evrinia.jytec.com.http.HttpTask;
import evrinia.jytec.com.model.SettleAmount;
import evrinia.jytec.com.model.SumeDetailModel;
import evrinia.jytec.com.model.UserModel;
import evrinia.jytec.com.widegt.SwipeRefreshLayout;

public class FragmentSume extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
		SwipeRefreshLayout.OnLoadListener {

	/**
	 * Ident of the locally stored user, read once in onActivityCreated; both request URLs are
	 * built from it.
	 */
	private String ident_store;
	/**
	 * One-based list page: onRefresh sets it to 1, onLoad adds one, and an empty later page takes
	 * it back by one.
	 */
	private int page = 1;
	private TextView tvNoData, tv1, tv2, tv3, tv4, tv30, tv40;
	private ListView mListView;
	private SumeDetailAdapter adapter;
	private Button btnYear;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Filter sent with every list request; it stays 0 until btnOk sets it, and btnReset sets it
	 * back to 0.
	 */
	private int year, month;
	private TextView tvSou;
	
	private static int START_YEAR = 2017;  
	private WheelView wv_year;
	private WheelView wv_month;
	/**
	 * Wheel selection shared by the popup's listeners and buttons; 0 means unset, and both the
	 * constructor and btnOk replace 0 with today's date.
	 */
	private int curr_year = 0, curr_month = 0;
	/**
	 * Hides the keyboard using the clicked view's window token, then opens the month picker from
	 * either tvSou or btnYear. One PopupBirth is kept and shown again, so its wheels keep their
	 * positions between openings.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

			switch (v.getId()) {
			case R.id.tvSou:
			case R.id.btnYear:
				if (pop_birth == null) {
					// the popup shows itself when it is created
					pop_birth = new PopupBirth(btnYear);
				} else {
					pop_birth.showAtLocation(btnYear, Gravity.BOTTOM, 0, 0);
				}
				break;
			default:
				break;
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_sume, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		tvNoData = (TextView) getView().findViewById(R.id.tvNoData);
		tvSou = (TextView) getView().findViewById(R.id.tvSou);
		
		btnYear = (Button) getView().findViewById(R.id.btnYear);
		swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
		mListView = (ListView) getView().findViewById(R.id.listview);
		
		tv1 = (TextView) getView().findViewById(R.id.tv1);
		tv2 = (TextView) getView().findViewById(R.id.tv2);
		tv3 = (TextView) getView().findViewById(R.id.tv3);
		tv4 = (TextView) getView().findViewById(R.id.tv4);
		tv30 = (TextView) getView().findViewById(R.id.tv30);
		tv40 = (TextView) getView().findViewById(R.id.tv40);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setOnLoadListener(this);
		swipeRefreshLayout.setCanLoad(true);

		UserDao dao = new UserDao(getActivity());
		UserModel.DataBean user = dao.getLocalUser();
		ident_store = user.getIdent();
		tvSou.setOnClickListener(listener);
		btnYear.setOnClickListener(listener);
		// First load: page 1, with year and month both 0.
		request();
		
	}

	private void request() {
		// The totals request does not depend on page, so it runs again on every refresh and every
		// load-more. On success only the first element of data is shown; on failure all six views
		// show "0".
		new HttpTask<SettleAmount>(SettleAmount.class,
				HostServiceii.storeTradeMaster_GetStoreSettleStatistical(ident_store),
				new HttpTask.OnHttpRequestLister<SettleAmount>() {

					@Override
					public void onHttpRequestReturn(SettleAmount result) {
						if (result.isSuccess()) {
							SettleAmount.DataDataBean amount = result.getData().get(0);
							tv1.setText(amount.getTradeAmount());
							tv2.setText(amount.getTradeTotalAmount());
							tv3.setText(amount.getSettleOneselfWaitforAmount());
							tv4.setText(amount.getSettleOneselfTotalAmount());
							tv30.setText(amount.getSettleWaitforAmount());
							tv40.setText(amount.getSettleTotalAmount());
						}else{
							tv1.setText("0");
							tv2.setText("0");
							tv3.setText("0");
							tv4.setText("0");
							tv30.setText("0");
							tv40.setText("0");
						}
					}
				}).executeTask();

		
		// The list request carries the current filter and page, so a page fetched after a filter
		// change continues the new query.
		new HttpTask<SumeDetailModel>(SumeDetailModel.class,
				HostServiceii.storeTradeMaster_GetStoreSettlementList(ident_store, year, month, page),
				new HttpTask.OnHttpRequestLister<SumeDetailModel>() {

					@Override
					public void onHttpRequestReturn(SumeDetailModel result) {
						boolean isOk = result.isSuccess();
						// Rows are shown only when the call succeeded and reported at least one
						// record; any other result goes to the empty branch.
						if ((result.getTotalCount() > 0) & isOk) {
							tvNoData.setVisibility(View.GONE);
							mListView.setVisibility(View.VISIBLE);
							// Page 1 builds a new adapter, so a refresh drops the old rows. Later
							// pages append to the existing adapter, which an earlier page-1 result
							// must have created.
							if (page == 1) {
								adapter = new SumeDetailAdapter(getActivity(),
										result.getData());
								mListView.setAdapter(adapter);
							} else {
								adapter.addDatas(result.getData());
								adapter.notifyDataSetChanged();
							}
						} else {
							// An empty later page keeps the rows already shown and steps the page
							// back, so the next load asks for it again. Only an empty first page
							// switches to the no-data text.
							if (page == 1) {
								mListView.setVisibility(View.GONE);
								tvNoData.setVisibility(View.VISIBLE);
								tvNoData.setText("无数据");
							} else {
								page--;
							}
						}
						// Both indicators are cleared on every result, which ends whichever of
						// refresh or load started this call.
						swipeRefreshLayout.setRefreshing(false);
						swipeRefreshLayout.setLoading(false);

					}
				}).executeTask();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onLoad() {
		// The page number grows here; an empty or failed result steps it back.
		page++;
		request();
	}

	@Override
	public void onRefresh() {
		page = 1;
		request();
	}

	private PopupBirth pop_birth;

	/**
	 * Full-screen popup with year and month wheels that shows itself from its constructor; its
	 * buttons apply or clear the fragment's filter.
	 */
	private class PopupBirth extends PopupWindow {

		public PopupBirth(View parent) {
			super(getActivity());
			View view = View.inflate(getActivity(), R.layout.wheel_birthday, null);

			this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			// A PopupWindow needs a background drawable before outside touches can dismiss it, so
			// an empty BitmapDrawable is set.
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			wv_year = (WheelView) view.findViewById(R.id.id_year);
			wv_month = (WheelView) view.findViewById(R.id.id_month);
			// Seed the wheels from today's date. MONTH is zero-based, so March gives 2 + 1 = 3.
			if (curr_year == 0 || curr_month == 0) {
				Calendar cal = Calendar.getInstance();
				curr_year = cal.get(Calendar.YEAR);
				curr_month = cal.get(Calendar.MONTH) + 1;
			}
			// NumericWheelAdapter bounds are inclusive, so the year wheel holds 12 items. Cyclic
			// scrolling wraps from the last year back to START_YEAR.
			wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, 2028));
			wv_year.setCyclic(true);
			wv_year.setLabel("年");
			// Item index is the offset from START_YEAR, so 2019 selects item 2.
			wv_year.setCurrentItem(curr_year - START_YEAR);

			wv_month.setAdapter(new NumericWheelAdapter(1, 12));
			wv_month.setCyclic(true);
			wv_month.setLabel("月");
			wv_month.setCurrentItem(curr_month - 1);

			wv_year.addChangingListener(new OnWheelChangedListener() {

				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// The new year is read from the wheel's current item rather than from
					// newValue; item 3 gives START_YEAR + 3.
					curr_year = START_YEAR + wv_year.getCurrentItem();
				}
			});
			wv_month.addChangingListener(new OnWheelChangedListener() {

				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// Month items are zero-based, so item 0 stores 1 (January).
					curr_month = wv_month.getCurrentItem() + 1;

				}
			});

			TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
			tvTitle.setText("选择年月");
			ImageView imgCancel = (ImageView) view.findViewById(R.id.imgCancel);
			imgCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();

				}
			});
			Button btnReset = (Button) view.findViewById(R.id.btnReset);
			btnReset.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clears the sent filter and the wheel selection, restores the button label,
					// and reloads from page 1 with no month filter.
					year = month = curr_year = curr_month = 0;
					btnYear.setText("年月");
					onRefresh();
					dismiss();
				}
			});
			Button btnOk = (Button) view.findViewById(R.id.btnOk);
			btnOk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Calendar cal = Calendar.getInstance();
					// After a reset the selection can still be 0, and then today's year or month
					// is used.
					if (curr_year == 0)
						curr_year = cal.get(Calendar.YEAR);
					if (curr_month == 0)
						curr_month = cal.get(Calendar.MONTH) + 1;
					year = curr_year;
					month = curr_month;

					// The label shows the chosen month, for example "2020/3".
					btnYear.setText(curr_year + "/" + curr_month);
					onRefresh();
					dismiss();
				}
			});

		}
	}

}
