/*
 * Drives the settlement tab of MainActivity and the SumeDetail screen against the test backend,
 * asserting totals, rows, status icons, paging and the year/month filter. Each test starts from a
 * restarted backend with the one-store phone logged in, and sumeTab waits until the tab's list and
 * totals have both arrived. The helpers read rows through the list's adapter rather than through
 * drawn children. Waits go through Backend.await on visible state, or on the AsyncTask pool's task
 * counters when the visible state is expected to stay the same.
 */
package evrinia.jytec.com.supplierjing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.ThreadPoolExecutor;

import evrinia.jytec.com.Backend;
import evrinia.jytec.com.adapter.SumeAdapter;
import evrinia.jytec.com.http.HostServiceii;
import evrinia.jytec.com.http.RequestTemplate;
import evrinia.jytec.com.model.SumeModel;
import kankan.wheel.widget.WheelView;

/** Settlement tab (totals, list, year/month filter, paging) and a dealer's settlement detail. */
@RunWith(RobolectricTestRunner.class)
public class SumeTest {
    /**
     * AsyncTask's shared pool is a ThreadPoolExecutor, so its completed-task count lets a test
     * wait for requests whose answers leave the screen unchanged.
     */
    private final ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
    /**
     * Set by sumeTab; every test that reads it calls sumeTab first.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Backend.restart();
        // Every test here runs as the ONE_STORE_PHONE user, so the expected totals and rows are
        // that login's.
        Backend.login(Backend.ONE_STORE_PHONE);
    }

    /** Requests still in flight are answered, and the windows closed, within this test. */
    @After
    public void tearDown() throws Exception {
        Backend.finish();
    }

    @Test
    public void settlementTabShowsTotalsAndPagesTheList() throws Exception {
        sumeTab();
        // tradeAmount, tradeTotalAmount, own awaiting/total, awaiting/total of store 1001's open rows
        String[] totals = {"1398.80", "2973.30", "704.40", "1861.92", "1306.84", "2780.10"};
        int[] views = {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv30, R.id.tv40};
        // totals and views are parallel arrays: totals[i] is the text expected in views[i].
        for (int i = 0; i < views.length; i++) {
            assertEquals(totals[i], text(main.findViewById(views[i])));
        }
        // Ten rows make the first page; after paging the count is 14, so the second page holds the
        // other four.
        assertEquals(10, count(main));
        View first = row(main, 0);
        String[] shown = {"状态变更：2017-06-08 17:00:00", "下单人：赵清禾", "供货方：甲号供货站", "经销商：东街经销点",
                "¥358.00", "¥17.90", "¥7.16"};
        int[] fields = {R.id.tvTime, R.id.tvUserInfo, R.id.tvMajor, R.id.tvMerchant, R.id.tvAmount, R.id.tvCost, R.id.tvCost2};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(shown[i], text(first.findViewById(fields[i])));
        }
        // Status is read from the resource id the row's drawable was created from; rows 0 and 7
        // show different statuses.
        assertEquals(R.mipmap.icon_djs, icon(first));
        assertEquals(R.mipmap.icon_yjs, icon(row(main, 7)));

        ListView list = main.findViewById(R.id.listview);
        // Dragging to the list's end triggers the next-page request; the row count, not a fixed
        // delay, marks its arrival.
        Backend.dragToEnd(list);
        Backend.await(() -> count(main) == 14);
        // Settling lets the list finish updating before row 10, the first row of the second page,
        // is built.
        Backend.settle();
        assertEquals(R.mipmap.icon_ygb, icon(row(main, 10)));
        // the page after the last one (asked with the totals) keeps the rows
        FragmentSume sume = (FragmentSume) main.getSupportFragmentManager().findFragmentByTag("tag1");
        // Captured before onLoad so the wait below counts only the two tasks this load finishes; a
        // row count could not show it, since it must stay 14.
        long done = requests.getCompletedTaskCount();
        sume.onLoad();
        Backend.await(() -> requests.getCompletedTaskCount() >= done + 2);
        Backend.settle();
        assertEquals(14, count(main));
        // A page with no rows must leave the list visible and the no-data text hidden.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tvNoData).getVisibility());

        // Robolectric draws no frames, so the pull-down spinner never ends and calls onRefresh
        ListAdapter paged = list.getAdapter();
        // onRefresh is called directly; the refresh is seen to finish when the list gets a new
        // adapter, which holds only the first page's ten rows.
        sume.onRefresh();
        Backend.await(() -> list.getAdapter() != paged);
        assertEquals(10, count(main));
    }

    @Test
    public void yearMonthPopupFiltersResetsAndShowsNoData() throws Exception {
        sumeTab();
        // a filter asks its first page, also after paging
        Backend.dragToEnd(main.findViewById(R.id.listview));
        Backend.await(() -> count(main) == 14);
        main.findViewById(R.id.btnYear).performClick();
        // Robolectric keeps the latest shown PopupWindow; after the click it is the filter popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        WheelView year = popup.getContentView().findViewById(R.id.id_year);
        WheelView month = popup.getContentView().findViewById(R.id.id_month);
        Calendar now = Calendar.getInstance();
        // The year wheel's item 0 is 2017, so its current item is this year minus 2017; the month
        // wheel's item equals Calendar.MONTH, which counts January as 0.
        assertEquals(now.get(Calendar.YEAR) - 2017, year.getCurrentItem());
        assertEquals(now.get(Calendar.MONTH), month.getCurrentItem());

        // Year item 0 is 2017 and month item 2 is March, so the button reads 2017/3 and only
        // March's two rows remain.
        turn(year, 0);
        turn(month, 2);
        popup.getContentView().findViewById(R.id.btnOk).performClick();
        assertFalse(popup.isShowing());
        assertEquals("2017/3", text(main.findViewById(R.id.btnYear)));
        Backend.await(() -> count(main) == 2);
        assertEquals("状态变更：2017-03-17 14:45:00", text(row(main, 0).findViewById(R.id.tvTime)));
        assertEquals("状态变更：2017-03-03 11:15:00", text(row(main, 1).findViewById(R.id.tvTime)));

        main.findViewById(R.id.tvSou).performClick();
        // The search button shows the same PopupWindow instance again, not a new one.
        assertSame(popup, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertTrue(popup.isShowing());
        // Reset puts the placeholder text back on the button and reloads the unfiltered first page
        // of ten.
        popup.getContentView().findViewById(R.id.btnReset).performClick();
        assertFalse(popup.isShowing());
        assertEquals("年月", text(main.findViewById(R.id.btnYear)));
        Backend.await(() -> count(main) == 10);

        // OK after reset, wheels untouched: this month, which has no settlements
        main.findViewById(R.id.btnYear).performClick();
        // The wheels were not turned after reset, so OK takes their current positions, this year
        // and month; Calendar.MONTH is zero-based, hence the +1 in the expected label.
        popup.getContentView().findViewById(R.id.btnOk).performClick();
        assertEquals(now.get(Calendar.YEAR) + "/" + (now.get(Calendar.MONTH) + 1), text(main.findViewById(R.id.btnYear)));
        Backend.await(() -> main.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        assertEquals("无数据", text(main.findViewById(R.id.tvNoData)));
        // With no rows at all the list is hidden, unlike the empty next page above, which keeps it
        // shown.
        assertEquals(View.GONE, main.findViewById(R.id.listview).getVisibility());
    }

    @Test
    public void dealerRowOpensItsSettlementDetail() throws Exception {
        // The dealer rows are fetched straight from the backend with RequestTemplate, and the
        // adapter is built with year 2017 and month 4 alongside them.
        SumeModel april = new RequestTemplate(HostServiceii.storeTradeMaster_GetStoreSettlementList("1001", 2017, 4, 1))
                .exe(new SumeModel());
        // A bare Activity hosts the adapter so that the intent started by the row's button can be
        // read from its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // getView for position 0 builds the first dealer row without any list being drawn.
        View dealer = new SumeAdapter(host, april.getData(), 2017, 4).getView(0, null, new ListView(host));
        assertEquals("经销商 东街经销点", text(dealer.findViewById(R.id.tvMerchant)));
        assertEquals("¥88.00", text(dealer.findViewById(R.id.tvAmount)));
        assertEquals("¥1.32", text(dealer.findViewById(R.id.tvCost2)));
        dealer.findViewById(R.id.btnGo).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SumeDetail.class.getName(), intent.getComponent().getClassName());

        // The intent from the row is passed unchanged, so the detail screen gets the extras the
        // adapter put in it.
        SumeDetail detail = Robolectric.buildActivity(SumeDetail.class, intent).setup().get();
        Backend.await(() -> count(detail) == 2);
        for (int i = 0; i < 2; i++) {
            assertEquals("经销商：东街经销点", text(row(detail, i).findViewById(R.id.tvMerchant)));
        }
        assertEquals("状态变更：2017-04-26 19:10:00", text(row(detail, 0).findViewById(R.id.tvTime)));
        assertEquals("状态变更：2017-04-02 10:05:00", text(row(detail, 1).findViewById(R.id.tvTime)));
        // the page after the last one keeps the rows
        detail.onLoad();
        // Settling runs the answer; nothing is awaited because the two rows must stay.
        Backend.settle();
        assertEquals(2, count(detail));
        assertEquals(View.VISIBLE, list(detail).getVisibility());

        // another store's dealer has no rows here
        intent.putExtra("settle_store_merchant", "西湾经销点");
        // The same intent with only the merchant extra replaced opens a second detail screen,
        // which must end in the no-data state.
        SumeDetail none = Robolectric.buildActivity(SumeDetail.class, intent).setup().get();
        Backend.await(() -> none.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        assertEquals("无数据", text(none.findViewById(R.id.tvNoData)));
        assertEquals(View.GONE, none.findViewById(R.id.listview).getVisibility());
    }

    private void sumeTab() throws Exception {
        // A fresh MainActivity for each test; the tab button switches to the settlement fragment.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_sume).performClick();
        // the upgrade popup of the main screen comes first, so later popups are the tab's
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && count(main) > 0 && text(main.findViewById(R.id.tv40)).length() > 0);
    }

    /** Turns the wheel item by item with the d-pad; Robolectric draws no frames, so the test runs the wheel's scrolling. */
    private static void turn(WheelView wheel, int item) {
        // Runs what is already queued on the main looper, so pending work is done before any key
        // is sent.
        shadowOf(Looper.getMainLooper()).idle();
        // Stops once the wheel shows the wanted item, or after twelve presses.
        for (int step = 0; step < 12 && wheel.getCurrentItem() != item; step++) {
            wheel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
            // Fifty 20 ms steps give each press one second of looper time, with computeScroll
            // called by hand after each step to move the scroll on.
            for (int frame = 0; frame < 50; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                wheel.computeScroll();
            }
        }
        // Fails here if twelve presses never reached the item.
        assertEquals(item, wheel.getCurrentItem());
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.listview);
    }

    /**
     * Returns -1 while the list or its adapter is missing, so await conditions stay false instead
     * of throwing.
     */
    private static int count(Activity activity) {
        ListView list = list(activity);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static View row(Activity activity, int position) {
        // A null convertView makes the adapter inflate a new row, so the row is read from the
        // adapter and not from the ListView's children.
        return list(activity).getAdapter().getView(position, null, list(activity));
    }

    private static int icon(View row) {
        // The drawable's Robolectric shadow gives the resource id it was loaded from, which the
        // tests compare against mipmap ids.
        return shadowOf(((ImageView) row.findViewById(R.id.imgStatus)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
