/*
 * Drives MainActivity and OrderDetail under Robolectric, restarting the Backend class before each
 * test. Most tests log a user in through Backend.login and build the main screen with main(). They
 * then tap tabs, buttons and rows and wait with Backend.await on list counts, popups or toasts.
 * Order rows are read by inflating them from the list adapters. Order actions go through a confirm
 * dialog followed by a toast, and pull stands in for the swipe-to-refresh gesture. The upgrade
 * popup appears when the main screen starts with an installed version other than the backend's, as
 * the upgrade tests set up.
 */
package evrinia.jytec.com.supplierjing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import evrinia.jytec.com.Backend;
import evrinia.jytec.com.db.UserDao;
import evrinia.jytec.com.http.BaseModel;
import evrinia.jytec.com.http.HostServiceii;
import evrinia.jytec.com.http.RequestTemplate;
import evrinia.jytec.com.model.UserModel;
import evrinia.jytec.com.widegt.SwipeRefreshLayout;

/** The main screen, the upgrade prompt, the order lists, order actions and order detail. */
@RunWith(RobolectricTestRunner.class)
public class MainOrderTest {
    /**
     * The main screen built by main(); it stays null until a test calls main(), so the view and
     * fragment helpers need that call first.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Unlike the login tests, no activity is built here, so each test can first log a user in
        // or change the installed version.
        Backend.restart();
    }

    /** Requests still in flight are answered, and the windows closed, within this test. */
    @After
    public void tearDown() throws Exception {
        Backend.finish();
    }

    @Test
    public void tabsShowTheirFragmentsAndBackTwiceLeaves() throws Exception {
        Backend.login(Backend.ONE_STORE_PHONE);
        main();
        assertFalse(fragment(0).isHidden());
        assertTrue(main.findViewById(R.id.btn_order).isSelected());
        int[] tabs = {R.id.btn_order, R.id.btn_sume, R.id.btn_goods, R.id.btn_person};
        Class<?>[] kinds = {FragmentOrder.class, FragmentSume.class, FragmentGoods.class, FragmentPerson.class};
        // Only the order fragment exists at start and the others are created on first visit:
        // before each tap, fragment(index) is non-null only for index 0, the tab revisited last.
        for (int index : new int[]{1, 2, 3, 0}) {
            assertEquals(index == 0, fragment(index) != null);
            main.findViewById(tabs[index]).performClick();
            // Fragment changes are posted, so the looper is idled before checking which fragment
            // shows.
            shadowOf(Looper.getMainLooper()).idle();
            // After each tap exactly one tab is selected and one fragment is visible, both at the
            // tapped index.
            for (int i = 0; i < 4; i++) {
                assertEquals(i == index, main.findViewById(tabs[i]).isSelected());
                assertEquals(i == index, fragment(i) != null && !fragment(i).isHidden());
            }
            assertTrue(kinds[index].isInstance(fragment(index)));
        }
        // The first back press only warns with a toast; a second press right after it finishes the
        // activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.exit_system), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerVersionIsOfferedAndDownloadedOnceStorageIsGranted() throws Exception {
        Backend.login(Backend.ONE_STORE_PHONE);
        PopupWindow pop = upgradePopup();
        View view = pop.getContentView();
        assertEquals(main.getString(R.string.new_ver) + "1.1.0", text(view, R.id.tvVer));
        // The size must be the size label followed by digits and dots and then KB, for example the
        // label then "123.4KB".
        assertTrue(text(view, R.id.tvSize).matches(main.getString(R.string.new_app_size) + "[0-9.]+KB"));
        assertTrue(text(view, R.id.tvContent).startsWith("1. 订单列表支持分页加载"));
        // Confirming first asks for storage permission; the popup stays up and nothing is
        // downloaded until the grant arrives.
        view.findViewById(R.id.btnOk).performClick();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertEquals(storage[0], shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(pop.isShowing());
        // The permission is granted in the shadow, and the activity's callback is then invoked
        // directly with the request code the activity used.
        shadowOf(main).grantPermissions(storage);
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, storage,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowDownloadManager downloads = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one DownloadManager request is queued, for the apk named after the new version,
        // and the popup closes.
        assertEquals(1, downloads.getRequestCount());
        assertTrue(shadowOf(downloads.getRequest(0)).getUri().toString().endsWith("/download/supplier-1.1.0.apk"));
        assertFalse(pop.isShowing());
    }

    @Test
    public void upgradePopupClosesOrStaysAway() throws Exception {
        // the installed version is the backend's: no popup
        PackageInfo installed = shadowOf(app().getPackageManager())
                .getInternalMutablePackageInfo(app().getPackageName());
        installed.versionName = "1.1.0";
        Backend.login(Backend.ONE_STORE_PHONE);
        main();
        // settle is called so that the null check below comes after the startup requests have been
        // handled.
        Backend.settle();
        assertNull(popup());
        // Going back to an older version and building a fresh main screen brings the popup back
        // for the other paths.
        installed.versionName = "1.0.0";
        PopupWindow pop = upgradePopup();
        pop.getContentView().findViewById(R.id.btnOk).performClick();
        // A denied storage request gives a toast and leaves the popup up.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("您没有授权该权限", ShadowToast.getTextOfLatestToast());
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.btnCancel).performClick();
        assertFalse(pop.isShowing());
        pop = upgradePopup();
        // Tapping the background view also dismisses the popup; none of these paths may queue a
        // download.
        pop.getContentView().findViewById(R.id.bg).performClick();
        assertFalse(pop.isShowing());
        assertEquals(0, shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void orderListsLoadSwitchRefreshAndPage() throws Exception {
        Backend.login(Backend.TWO_STORES_PHONE);
        main();
        // This user's first list holds four orders; the second list loads ten per page.
        Backend.await(() -> count(R.id.listview1) == 4);
        assertEquals("订单号TD201705210201", text(row(R.id.listview1, 0), R.id.tvOrderNo));
        main.findViewById(R.id.radio2).performClick();
        Backend.await(() -> count(R.id.listview2) == 10);
        // Switching the radio button shows only the second list's swipe layout.
        assertEquals(View.GONE, main.findViewById(R.id.swipe_layout1).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.swipe_layout2).getVisibility());
        assertEquals("订单号TD201705140204", text(row(R.id.listview2, 0), R.id.tvOrderNo));
        // Selecting the last loaded row (position 9 of 10) loads the next page, which adds one
        // order, for 11 in all.
        list(R.id.listview2).setSelection(9);
        Backend.await(() -> count(R.id.listview2) == 11);
        assertEquals("订单号TD201704020215", text(row(R.id.listview2, 10), R.id.tvOrderNo));
        // Refresh replaces the adapter, so the old one is kept to detect its replacement; the list
        // is scrolled back to the top before the pull.
        ListAdapter before = list(R.id.listview2).getAdapter();
        list(R.id.listview2).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        pull(R.id.swipe_layout2);
        Backend.await(() -> list(R.id.listview2).getAdapter() != before);
        // After the refresh only the first page of ten is back and the spinner has stopped.
        assertEquals(10, count(R.id.listview2));
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.swipe_layout2)).isRefreshing());
    }

    @Test
    public void orderActionsAskSendAndMoveTheOrder() throws Exception {
        Backend.login(Backend.TWO_STORES_PHONE);
        main();
        Backend.await(() -> count(R.id.listview1) == 4);
        row(R.id.listview1, 2).findViewById(R.id.btn).performClick();
        // Cancelling the confirm dialog closes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogCancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Each successful action removes its row: refund and refuse on row 2, then shipping on row
        // 1, take four rows down to one.
        act(2, R.id.btn, "同意退款", "退款确认", "操作成功！");
        act(2, R.id.btnRefuse, "拒绝", "拒绝确认", "操作成功！");
        act(1, R.id.btn, "发货", "发货确认", "操作成功！");
        assertEquals(1, count(R.id.listview1));
        // processed meanwhile elsewhere: the backend refuses and the row stays
        new RequestTemplate(HostServiceii.storeTradeMaster_PushToStoreTrade("802", "30201", 2, "[]",
                "storeTradeMaster_PushToStoreTradeToProcessedStatus")).exe(new BaseModel());
        act(0, R.id.btn, "处理", "处理确认", "订单已处理");
        // The refused action keeps the row; a pull then reloads it, and its button offers
        // shipping.
        assertEquals(1, count(R.id.listview1));
        pull(R.id.swipe_layout1);
        Backend.await(() -> "发货".equals(text(row(R.id.listview1, 0), R.id.btn)));
        act(0, R.id.btn, "发货", "发货确认", "操作成功！");
        // Shipping the last row empties the list; a pull on the empty list then hides the first
        // swipe layout.
        assertEquals(0, count(R.id.listview1));
        pull(R.id.swipe_layout1);
        Backend.await(() -> main.findViewById(R.id.swipe_layout1).getVisibility() == View.GONE);
        main.findViewById(R.id.radio2).performClick();
        Backend.await(() -> list(R.id.listview2).getAdapter() != null);
        // The second list shows each action's outcome in this order: shipped, shipped, refund
        // completed, shipped.
        String[] infos = {"已发货", "已发货", "退款完成", "已发货"};
        for (int i = 0; i < infos.length; i++) {
            assertEquals(infos[i], text(row(R.id.listview2, i), R.id.tvInfo));
        }
    }

    @Test
    public void storeNotRunByItsOwnerMayNotAct() throws Exception {
        UserModel.DataBean user = Backend.login(Backend.TWO_STORES_PHONE);
        // Saving ident 1003 into the logged-in user makes the main screen show that store's single
        // order.
        user.setIdent("1003");
        new UserDao(app()).saveUserData(user);
        main();
        Backend.await(() -> count(R.id.listview1) == 1);
        row(R.id.listview1, 0).findViewById(R.id.btn).performClick();
        // Acting on a store this user does not run only toasts; no confirm dialog is ever created.
        assertEquals("权限不足", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tappedOrderOpensItsDetailAndSavesItAsPicture() throws Exception {
        Backend.login(Backend.ONE_STORE_PHONE);
        main();
        Backend.await(() -> count(R.id.listview1) == 4);
        // Tapping the first row starts OrderDetail with that order's ident; the same intent is
        // then used to build the detail screen.
        list(R.id.listview1).performItemClick(row(R.id.listview1, 0), 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("30101", intent.getStringExtra("ident_trade"));
        View detail = Robolectric.buildActivity(OrderDetail.class, intent).setup().get().getWindow().getDecorView();
        // Detail data arrive asynchronously; a non-empty merchant name marks that they have
        // loaded.
        Backend.await(() -> text(detail, R.id.tvMerchant).length() > 0);
        assertEquals("青柚鲜果铺", text(detail, R.id.tvMerchant));
        assertEquals("¥128.80", text(detail, R.id.tvPrices));
        assertEquals("江南省临川市东城区青石路26号3栋", text(detail, R.id.tvTradeLocation));
        assertEquals("请尽快发货", text(detail, R.id.tvTradeRemark));
        assertEquals("5.00", text(detail, R.id.tvFreights));
        // This order sets freight only, so the exchange, coupon, discount and refuse-remark rows
        // stay gone.
        assertShown(detail, new int[]{R.id.lvFreights}, new int[]{R.id.lvExchange, R.id.lvCoupons, R.id.lvDiscount, R.id.tvRefuseRemark});
        ListView goods = detail.findViewById(R.id.listview);
        assertEquals(2, goods.getAdapter().getCount());
        View line = goods.getAdapter().getView(0, null, goods);
        assertEquals("脐橙 5斤装 大果 5斤", text(line, R.id.tvGoodsTheme));
        assertEquals("x2", text(line, R.id.tvGoodsCount));
        assertEquals("¥45.90", text(line, R.id.tvGoodsPrices));
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Saving the detail as a picture writes an order_ PNG named with digits into public
        // Pictures and shows a success popup.
        detail.findViewById(R.id.imgShare).performClick();
        assertTrue(pictures.list()[0].matches("order_\\d+\\.png"));
        PopupWindow success = popup();
        assertTrue(success.isShowing());
        success.getContentView().findViewById(R.id.btnOk).performClick();
        assertFalse(success.isShowing());
    }

    @Test
    public void detailRowsShowOnlyWhenSetAndSavingCanFail() throws Exception {
        // The detail screen is built straight from an intent naming order 30207 of owner 802, with
        // no login.
        Intent intent = new Intent(app(), OrderDetail.class)
                .putExtra("ident_trade", "30207").putExtra("ident_owner", "802");
        View detail = Robolectric.buildActivity(OrderDetail.class, intent).setup().get().getWindow().getDecorView();
        Backend.await(() -> text(detail, R.id.tvMerchant).length() > 0);
        // This order sets exchange, coupons, discount and a refuse remark but no freight, so those
        // rows show and the freight row is gone.
        assertShown(detail, new int[]{R.id.lvExchange, R.id.lvCoupons, R.id.lvDiscount, R.id.tvRefuseRemarkLable, R.id.tvRefuseRemark},
                new int[]{R.id.lvFreights});
        assertEquals("2.00", text(detail, R.id.tvExchange));
        assertEquals("1.50", text(detail, R.id.tvCoupons));
        assertEquals("9.5折", text(detail, R.id.tvDiscount));
        assertEquals("包装破损", text(detail, R.id.tvRefuseRemark));
        assertEquals("无", text(detail, R.id.tvTradeRemark));
        assertEquals("¥30.70", text(detail, R.id.tvPrices));
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // A plain file is put where the Pictures directory should be, so saving fails with a toast
        // and no popup.
        pictures.getParentFile().mkdirs();
        pictures.delete();
        assertTrue(pictures.createNewFile());
        detail.findViewById(R.id.imgShare).performClick();
        assertEquals("保存失败，请检查权限设置", ShadowToast.getTextOfLatestToast());
        assertNull(popup());
    }

    private void main() {
        // setup() creates, starts and resumes the activity, and the result is kept in the field
        // the helpers use.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private PopupWindow upgradePopup() throws Exception {
        main();
        // The popup can arrive after the screen is built, so the wait checks both that a popup
        // exists and that it shows.
        Backend.await(() -> popup() != null && popup().isShowing());
        return popup();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static PopupWindow popup() {
        // Returns the latest popup window shown anywhere in the application, or null if none.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps a row's button, checks the CustomDialog's title, confirms and waits for the toast. */
    private void act(int position, int button, String label, String title, String toast) throws Exception {
        View row = row(R.id.listview1, position);
        assertEquals(label, text(row, button));
        // Toasts are reset before the tap so that an older toast cannot satisfy the wait at the
        // end.
        ShadowToast.reset();
        row.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title is read through the dialog's decor view, and confirming must close the dialog
        // before the toast is awaited.
        assertEquals(title, text(dialog.getWindow().getDecorView(), R.id.dialogTitle));
        dialog.findViewById(R.id.dialogOk).performClick();
        assertFalse(dialog.isShowing());
        Backend.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Drags a list down till its spinner runs, then makes the onRefresh call that the support layout
     * makes at the end of the spinner's animation (legacy graphics never draw it). */
    private void pull(int id) {
        SwipeRefreshLayout swipe = main.findViewById(id);
        // All events share one timestamp; the moves step down 30 pixels at a time from 40 to 640
        // at x 100, far enough for the layout to start refreshing.
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 640; y += 30) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 640, 0));
        // isRefreshing shows the gesture was accepted; onRefresh is then called directly on the
        // order fragment, tag 0.
        assertTrue(swipe.isRefreshing());
        ((FragmentOrder) fragment(0)).onRefresh();
    }

    private Fragment fragment(int index) {
        // Fragments are tagged "tag" plus the tab index, 0 to 3; the result is null until that tab
        // has first been shown.
        return main.getSupportFragmentManager().findFragmentByTag("tag" + index);
    }

    private ListView list(int id) {
        return main.findViewById(id);
    }

    private int count(int id) {
        // Returns -1 when there is no adapter yet, so a wait on a count can poll before the first
        // load without a null pointer.
        return list(id).getAdapter() == null ? -1 : list(id).getAdapter().getCount();
    }

    private View row(int id, int position) {
        // Inflates a fresh row with no convertView, so it reflects the current adapter data and is
        // not attached to the list.
        return list(id).getAdapter().getView(position, null, list(id));
    }

    private static void assertShown(View view, int[] shown, int[] hidden) {
        // Shown means VISIBLE and hidden means GONE; a view that is INVISIBLE fails both checks.
        for (int id : shown) assertEquals(View.VISIBLE, view.findViewById(id).getVisibility());
        for (int id : hidden) assertEquals(View.GONE, view.findViewById(id).getVisibility());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
