/*
 * Shows a paged settlement list for the logged-in user, filtered by a year, month and search text
 * taken from the launching intent. The first request runs from onCreate. Pull-to-refresh resets to
 * page 1 and rebuilds the adapter, and load-more moves to the next page and appends rows. The page
 * field is shared by all three paths and sent with every request, and every response stops both
 * the refresh and the load indicators.
 */
package evrinia.jytec.com.supplierjing;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import evrinia.jytec.com.adapter.SumeDetailAdapter;
import evrinia.jytec.com.db.UserDao;
import evrinia.jytec.com.http.HostServiceii;
import evrinia.jytec.com.http.HttpTask;
import evrinia.jytec.com.model.SumeDetailModel;
import evrinia.jytec.com.model.UserModel;
import evrinia.jytec.com.widegt.SwipeRefreshLayout;

/**
 * 结算明细
 */
public class SumeDetail extends FragmentActivity implements SwipeRefreshLayout.OnRefreshListener,
        SwipeRefreshLayout.OnLoadListener {
    private ImageButton btnBack;
    private TextView tvNoData;
    /**
     * page is 1-based and holds the page most recently requested. onLoad and onRefresh change it
     * before each request.
     */
    private int year, month, page = 1;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView mListView;
    /**
     * ident_major comes from the locally stored user, and initView replaces settle_search with the
     * intent's merchant extra.
     */
    private String ident_major, settle_search = "";
    private SumeDetailAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sume_detail);

        findViewById();
        initView();
    }

    protected void findViewById() {
        btnBack = (ImageButton) findViewById(R.id.btnBack);
        tvNoData = (TextView) findViewById(R.id.tvNoData);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mListView = (ListView) findViewById(R.id.listview);
    }

    protected void initView() {
        btnBack.setOnClickListener(listener);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);
        // The stored user is read here, so a logged-in user must exist before this screen opens.
        UserDao dao = new UserDao(getBaseContext());
        UserModel.DataBean model = dao.getLocalUser();
        ident_major = model.getIdent();
        // Year and month fall back to fixed defaults when the intent lacks them.
        year = getIntent().getIntExtra("year", 2017);
        month = getIntent().getIntExtra("month", 4);
        settle_search = getIntent().getStringExtra("settle_store_merchant");
        request();
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btnBack:
                    finish();
                    break;
            }
        }
    };

    private void request() {
        HttpTask<SumeDetailModel> task = new HttpTask<>(SumeDetailModel.class, HostServiceii.storeTradeMaster_GetMajorSettlementList(ident_major, settle_search, year, month, page),
                new HttpTask.OnHttpRequestLister<SumeDetailModel>() {
                    @Override
                    public void onHttpRequestReturn(SumeDetailModel result) {
                        // A success with totalCount above zero shows the list. A later page that
                        // fails or is empty keeps the rows shown and steps the page back, so the
                        // next load asks for it again. Any other result hides the list and shows
                        // "无数据".
                        if (result.isSuccess() && result.getTotalCount() > 0) {
                            tvNoData.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                            // The first page replaces the adapter and drops any earlier rows.
                            // Later pages append to the adapter built for page 1.
                            if (page == 1) {
                                adapter = new SumeDetailAdapter(getBaseContext(), result.getData());
                                mListView.setAdapter(adapter);
                            } else {
                                adapter.addDatas(result.getData());
                                adapter.notifyDataSetChanged();
                            }
                        } else if (page > 1) {
                            page--;
                        } else {
                            mListView.setVisibility(View.GONE);
                            tvNoData.setVisibility(View.VISIBLE);
                            tvNoData.setText("无数据");
                        }
                        // Both indicators are cleared on every outcome, so neither gesture stays
                        // stuck.
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setLoading(false);
                    }
                });
        task.executeTask();
    }

    @Override
    public void onLoad() {
        // The page number advances before the request and is stepped back if that request fails.
        page++;
        request();
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes the response build a fresh adapter instead of appending.
        page = 1;
        request();
    }
}
