/*
 * Shows a store's goods in two pull-to-refresh lists, one for goods on sale and one for goods
 * taken off sale, switched by a radio group. onActivityCreated binds the views, reads the store
 * ident from the locally saved user and loads the first on-sale page. The off-sale list is only
 * fetched when its tab is picked. Both swipe layouts report to this one fragment, and currIndex
 * decides which list a refresh or load acts on. Each list keeps its own page counter and adapter.
 * Each response either builds a new adapter for page 1 or appends to the existing one.
 */
package evrinia.jytec.com.supplierjing;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;

import evrinia.jytec.com.adapter.GoodsAdapter;
import evrinia.jytec.com.db.UserDao;
import evrinia.jytec.com.http.HostServiceii;
import evrinia.jytec.com.http.HttpTask;
import evrinia.jytec.com.model.GoodsListModel;
import evrinia.jytec.com.model.UserModel;
import evrinia.jytec.com.widegt.SwipeRefreshLayout;

public class FragmentGoods extends Fragment implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {


    private RadioGroup group;
    private View line1, line2;
    /**
     * Store ident sent with both list requests; it is set from the local user in
     * onActivityCreated, which must run before request1 or request2 can send it.
     */
    private String ident_major;
    /**
     * Besides naming the selected tab, this decides which list onLoad and onRefresh act on; only
     * the radio listener changes it.
     */
    private int currIndex;//0 出售中，1 已下架

    private Button btnAdd;

    /**
     * Both stay null until their list's page 1 comes back with data. A null adapter2 is what makes
     * picking the off-sale tab fetch it.
     */
    private GoodsAdapter adapter1, adapter2;

    /**
     * Each counter is the page the next response for its list is treated as: page 1 replaces the
     * list, higher pages append.
     */
    private int page1 = 1, page2 = 1;
    private SwipeRefreshLayout swipeRefreshLayout1, swipeRefreshLayout2;
    private ListView mListView1, mListView2;

    public FragmentGoods() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        group = (RadioGroup) getView().findViewById(R.id.group);

        btnAdd = (Button) getView().findViewById(R.id.btnAdd);

        swipeRefreshLayout1 = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout1);
        swipeRefreshLayout2 = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout2);
        mListView1 = (ListView) getView().findViewById(R.id.listview1);
        mListView2 = (ListView) getView().findViewById(R.id.listview2);
        line1 = getView().findViewById(R.id.line1);
        line2 = getView().findViewById(R.id.line2);


        // Both layouts share this fragment as listener, so the callbacks cannot tell which layout
        // fired and rely on currIndex instead; setCanLoad enables the load-more gesture.
        swipeRefreshLayout1.setOnRefreshListener(this);
        swipeRefreshLayout1.setOnLoadListener(this);
        swipeRefreshLayout1.setCanLoad(true);

        swipeRefreshLayout2.setOnRefreshListener(this);
        swipeRefreshLayout2.setOnLoadListener(this);
        swipeRefreshLayout2.setCanLoad(true);

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio1://出售中商品
                        currIndex = 0;
                        swipeRefreshLayout1.setVisibility(View.VISIBLE);
                        swipeRefreshLayout2.setVisibility(View.GONE);
                        // The selected tab's underline takes the highlight colour and the other
                        // one goes transparent.
                        line1.setBackgroundColor(Color.parseColor("#00B7F4"));
                        line2.setBackgroundColor(Color.TRANSPARENT);
                        break;
                    default://已下架商品
                        currIndex = 1;
                        swipeRefreshLayout1.setVisibility(View.GONE);
                        swipeRefreshLayout2.setVisibility(View.VISIBLE);
                        line2.setBackgroundColor(Color.parseColor("#00B7F4"));
                        line1.setBackgroundColor(Color.TRANSPARENT);
                        // Once a page 1 with data has built adapter2, returning to this tab just
                        // shows the kept list. If page 1 failed or was empty, every return to the
                        // tab asks again.
                        if (adapter2 == null)
                            request2();
                        break;
                }
            }
        });
        // The store ident has to be in place before request1 below, which sends it.
        final UserDao dao = new UserDao(getActivity());
        UserModel.DataBean user = dao.getLocalUser();
        ident_major = user.getIdent();

        request1();
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor is opened by the activity with request code 2, so its result reaches
                // MainActivity under that code, which refreshes this fragment.
                getActivity().startActivityForResult(new Intent(getActivity(), GoodsEditAndNew.class).putExtra("ident_goods", "0"), 2);
            }
        });

    }

    /**
     * Public entry for the hosting activity; it reloads only the list of the tab now selected,
     * starting again from page 1.
     */
    public void refreash() {
        onRefresh();
    }

    /**
     * Example: on the off-sale tab with page2 at 3, a load sets it to 4 and requests page 4; an
     * empty page 4 returns it to 3.
     */
    @Override
    public void onLoad() {
        switch (currIndex) {
            case 0:
                // The counter moves before the request, so the request asks for the next page. A
                // failed or empty later page steps it back, so the next load asks again.
                page1++;
                request1();
                break;
            default:
                page2++;
                request2();
                break;
        }
    }

    @Override
    public void onRefresh() {
        switch (currIndex) {
            case 0:
                page1 = 1;
                request1();
                break;
            default:
                page2 = 1;
                request2();
                break;
        }
    }

    private void request1() {
        HttpTask<GoodsListModel> task = new HttpTask<GoodsListModel>(GoodsListModel.class, HostServiceii.storeGoodsMaster_GetGoodsListByStore(ident_major, "0", "0", page1), new HttpTask.OnHttpRequestLister<GoodsListModel>() {
            @Override
            public void onHttpRequestReturn(final GoodsListModel result) {
                // A success whose total count is zero is handled like a failure.
                if (result.isSuccess() && result.getTotalCount() > 0) {
                    // Made visible again in case an earlier empty page 1 had hidden it.
                    swipeRefreshLayout1.setVisibility(View.VISIBLE);
                    if (page1 == 1) {
                        // The on-sale adapter takes type 0, whichever tab shows when the response
                        // arrives.
                        adapter1 = new GoodsAdapter(getActivity(), result.getData(), 0);
                        mListView1.setAdapter(adapter1);
                    } else {
                        // addDatas adds the new rows to the adapter, and notifyDataSetChanged
                        // makes the list redraw them.
                        adapter1.addDatas(result.getData());
                        adapter1.notifyDataSetChanged();
                    }
                } else {
                    if (page1 == 1) {
                        swipeRefreshLayout1.setVisibility(View.GONE);
                    } else {
                        page1--;
                    }
                }

                // Both indicators are cleared on every outcome, because this one callback ends
                // either a pull-to-refresh or a load-more.
                swipeRefreshLayout1.setRefreshing(false);
                swipeRefreshLayout1.setLoading(false);
            }
        });
        task.executeTask();
    }

    private void request2() {

        // Same flow as request1, but against the off-shelf list, adapter2 (type 1) and page2.
        HttpTask<GoodsListModel> task = new HttpTask<GoodsListModel>(GoodsListModel.class, HostServiceii.storeGoodsMaster_GetGoodsListByStoreOffSales(ident_major, "0", page2), new HttpTask.OnHttpRequestLister<GoodsListModel>() {
            @Override
            public void onHttpRequestReturn(final GoodsListModel result) {
                if (result.isSuccess() && result.getTotalCount() > 0) {
                    swipeRefreshLayout2.setVisibility(View.VISIBLE);
                    if (page2 == 1) {
                        adapter2 = new GoodsAdapter(getActivity(), result.getData(), 1);
                        mListView2.setAdapter(adapter2);
                    } else {
                        adapter2.addDatas(result.getData());
                        adapter2.notifyDataSetChanged();
                    }
                } else {
                    if (page2 == 1) {
                        swipeRefreshLayout2.setVisibility(View.GONE);
                    } else {
                        page2--;
                    }

                }
                swipeRefreshLayout2.setRefreshing(false);
                swipeRefreshLayout2.setLoading(false);
            }
        });
        task.executeTask();
    }
}
