/*
 * Lists the payout types for BankCard to pick from and returns the choice. initView reads the
 * current type from the "pos" extra and hands it to BankAdapter. Tapping an item puts the item's
 * id under "pos" in a result intent and finishes; the back button finishes with no result. The
 * swipe layout has loading turned off and a refresh that ends at once.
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

import evrinia.jytec.com.adapter.BankAdapter;
import evrinia.jytec.com.widegt.SwipeRefreshLayout;

/**
 * 选择银行页面
 */
public class BankChose extends FragmentActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {
    private ListView mListView;
    private TextView tvNoData;
    private SwipeRefreshLayout mSwipeLayout;
    private BankAdapter mAdapter;
    private ImageButton btnBack;
    private TextView tvTitle;
    private int pos;
    private Bundle bundle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_common);
        findViewById();
        initView();
    }
    protected void findViewById() {
        tvTitle = (TextView) this.findViewById(R.id.tvTitle);
        tvNoData = (TextView) this.findViewById(R.id.tvNoData);
        btnBack = (ImageButton) this.findViewById(R.id.btnBack);
        mListView = (ListView) this.findViewById(R.id.ListView);
        mSwipeLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_container);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void initView() {
        bundle=getIntent().getExtras();
        pos=bundle.getInt("pos");
        tvTitle.setText("选择提现方式");
        mSwipeLayout.setLoadNoFull(true);
        View mheader = LayoutInflater.from(getApplication()).inflate(
                R.layout.list_header, null, false);
        // The same header view is added as both header and footer, and neither can be selected.
        mListView.addHeaderView(mheader, null, false);
        mListView.addFooterView(mheader, null, false);
        tvNoData.setVisibility(View.GONE);
        mSwipeLayout.setVisibility(View.VISIBLE);
        // The list has no further pages, so load-more stays off.
        mSwipeLayout.setCanLoad(false);
        mAdapter=new BankAdapter(getApplication(),pos);
        mListView.setAdapter(mAdapter);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it=new Intent();
                Bundle bundle=new Bundle();
                // Sends the adapter's item id rather than the position, which the header shifts by
                // one; BankCard reads it back as the payout type.
                bundle.putInt("pos",(int)id);
                it.putExtras(bundle);
                // Sent as RESULT_CANCELED, but BankCard only checks that data is present, so the
                // choice still applies.
                setResult(RESULT_CANCELED,it);
                finish();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Nothing is fetched, so the refresh indicator stops straight away.
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public void onLoad() {

    }
}
