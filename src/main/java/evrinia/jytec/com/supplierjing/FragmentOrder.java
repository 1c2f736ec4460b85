/*
 * Shows a store's trades in two pull-to-refresh lists, pending and handled, switched by a radio
 * group. onActivityCreated binds the views, reads the store ident from the local user and loads
 * page 1 of the first list. The second list loads when its tab is first picked. Both swipe layouts
 * report to this fragment, and currIndex picks which list a refresh or load acts on. Each list has
 * its own page counter and adapter. Both lists call the same server query and differ only in a
 * pending flag, which each request reads from currIndex when it is made. Tapping a row opens
 * OrderDetail for that trade.
 */
package evrinia.jytec.com.supplierjing;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import evrinia.jytec.com.adapter.OrderAdapter;
import evrinia.jytec.com.db.UserDao;
import evrinia.jytec.com.http.HostServiceii;
import evrinia.jytec.com.http.HttpTask;
import evrinia.jytec.com.model.OrderItemModel;
import evrinia.jytec.com.model.UserModel;
import evrinia.jytec.com.widegt.SwipeRefreshLayout;

public class FragmentOrder extends Fragment implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {


    private RadioGroup group;
    private View line1, line2;
    /**
     * Store ident sent with every list request; it must be set in onActivityCreated before the
     * first request goes out.
     */
    private String ident_major;
    private int currIndex;//0 待处理，1 已处理

    /**
     * Null until their list's page 1 comes back with data. A null adapter2 makes selecting the
     * second tab fetch it.
     */
    private OrderAdapter adapter1, adapter2;

    /**
     * Page 1 responses replace a list and higher pages append, so each counter must match the page
     * just requested.
     */
    private int page1 = 1, page2 = 1;
    private SwipeRefreshLayout swipeRefreshLayout1, swipeRefreshLayout2;
    private ListView mListView1, mListView2;

    public FragmentOrder() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        group = (RadioGroup) getView().findViewById(R.id.group);

        swipeRefreshLayout1 = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout1);
        swipeRefreshLayout2 = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout2);
        mListView1 = (ListView) getView().findViewById(R.id.listview1);
        mListView2 = (ListView) getView().findViewById(R.id.listview2);
        line1 = getView().findViewById(R.id.line1);
        line2 = getView().findViewById(R.id.line2);


        // One listener for both layouts, so onRefresh and onLoad choose the list through
        // currIndex; setCanLoad enables the load-more gesture.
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
                    case R.id.radio1:
                        currIndex = 0;
                        swipeRefreshLayout1.setVisibility(View.VISIBLE);
                        swipeRefreshLayout2.setVisibility(View.GONE);
                        // Highlight colour marks the selected tab's underline; the other underline
                        // is cleared.
                        line1.setBackgroundColor(Color.parseColor("#00B7F4"));
                        line2.setBackgroundColor(Color.TRANSPARENT);
                        break;
                    default:
                        currIndex = 1;
                        swipeRefreshLayout1.setVisibility(View.GONE);
                        swipeRefreshLayout2.setVisibility(View.VISIBLE);
                        line2.setBackgroundColor(Color.parseColor("#00B7F4"));
                        line1.setBackgroundColor(Color.TRANSPARENT);
                        // After a page 1 with data, returning to this tab keeps the loaded list.
                        // While adapter2 stays null, each selection sends a new request.
                        if (adapter2 == null)
                            request2();
                        break;
                }
            }
        });
        // Reads the saved user so the store ident is ready before request1 below.
        final UserDao dao = new UserDao(getActivity());
        UserModel.DataBean user = dao.getLocalUser();
        ident_major = user.getIdent();

        request1();

    }


    /**
     * Adds nothing to the base class: the lists load only from onActivityCreated, the tab switch
     * and the swipe gestures, not on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The page moves forward before the request. Example: page1 at 2 asks for page 3; if page 3 is
     * empty, the handler sets page1 back to 2.
     */
    @Override
    public void onLoad() {
        switch (currIndex) {
            case 0:
                page1++;
                request1();
                break;
            default:
                page2++;
                request2();
                break;
        }
    }

    /**
     * A refresh restarts the selected list at page 1, so its response builds a new adapter rather
     * than appending.
     */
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
        // The pending flag comes from currIndex, not from this method. request1 runs from
        // onActivityCreated, where currIndex is still 0 on first creation, and from the case 0
        // branches, so there it asks for pending trades.
        HttpTask<OrderItemModel> task = new HttpTask<OrderItemModel>(OrderItemModel.class, HostServiceii.storeTradeMaster_GetStoreTradeListByPendingStatus(ident_major, currIndex == 0, page1), new HttpTask.OnHttpRequestLister<OrderItemModel>() {
            @Override
            public void onHttpRequestReturn(final OrderItemModel result) {
                // A success with a total count of zero counts as empty, like a failure.
                if (result.isSuccess() && result.getTotalCount() > 0) {
                    swipeRefreshLayout1.setVisibility(View.VISIBLE);
                    // The adapter and the click listener are made once per page 1; later pages
                    // reuse both.
                    if (page1 == 1) {
                        adapter1 = new OrderAdapter(getActivity(), result.getData());
                        mListView1.setAdapter(adapter1);
                        mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // position indexes the data list of the response that built this
                                // adapter, and the trade ident and owner ident from that row are
                                // sent to OrderDetail.
                                Intent it = new Intent(getActivity(), OrderDetail.class);
                                it.putExtra("ident_trade", result.getData().get(position).getIdent());
                                it.putExtra("ident_owner", result.getData().get(position).getIdent_owner());
                                startActivity(it);
                            }
                        });
                    } else {
                        adapter1.addDatas(result.getData());
                        adapter1.notifyDataSetChanged();
                    }

                } else {
                    // A failed or empty page 1 hides the list. A failed or empty later page keeps
                    // the rows already shown and steps the page back, so the next load asks again.
                    if (page1 == 1) {
                        swipeRefreshLayout1.setVisibility(View.GONE);
                    } else {
                        page1--;
                    }


                }
                // Both indicators are cleared on every outcome, since this callback ends either a
                // refresh or a load-more.
                swipeRefreshLayout1.setRefreshing(false);
                swipeRefreshLayout1.setLoading(false);
            }
        });
        task.executeTask();
    }

    private void request2() {
        // Every call here runs with currIndex not 0: the radio listener sets it to 1 just before,
        // and the default branches only run when it is not 0. So the flag is false and this list
        // gets the non-pending trades.
        HttpTask<OrderItemModel> task = new HttpTask<OrderItemModel>(OrderItemModel.class, HostServiceii.storeTradeMaster_GetStoreTradeListByPendingStatus(ident_major, currIndex == 0, page2), new HttpTask.OnHttpRequestLister<OrderItemModel>() {
            @Override
            public void onHttpRequestReturn(final OrderItemModel result) {
                if (result.isSuccess() && result.getTotalCount() > 0) {
                    swipeRefreshLayout2.setVisibility(View.VISIBLE);
                    // Same page 1 handling as request1: a fresh adapter plus the row-click
                    // listener that opens OrderDetail.
                    if (page2 == 1) {
                        adapter2 = new OrderAdapter(getActivity(), result.getData());
                        mListView2.setAdapter(adapter2);
                        mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent it = new Intent(getActivity(), OrderDetail.class);
                                it.putExtra("ident_trade", result.getData().get(position).getIdent());
                                it.putExtra("ident_owner", result.getData().get(position).getIdent_owner());
                                startActivity(it);
                            }
                        });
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
                // Clearing both indicators ends whichever gesture started this request.
                swipeRefreshLayout2.setRefreshing(false);
                swipeRefreshLayout2.setLoading(false);
            }
        });
        task.executeTask();
    }
}
