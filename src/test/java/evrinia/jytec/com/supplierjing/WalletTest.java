/*
 * Tests the profile tab of MainActivity and the screens reached from it: MyMoney with its balance
 * and paged history, the BankCard, BankChose, BankConfirm and BankSuccess withdrawal flow, and
 * PersonSetting's version check and exit. Each test restarts the backend and logs in the one-store
 * phone; some switch to the second store of the two-store owner by saving it to UserDao directly.
 * Screens are built one at a time with Robolectric, and each started intent is taken from the
 * shadow of the activity that started it and passed to the next screen's builder. Some requests
 * are sent directly with RequestTemplate to set up backend state.
 */
package evrinia.jytec.com.supplierjing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.ThreadPoolExecutor;

import evrinia.jytec.com.Backend;
import evrinia.jytec.com.db.UserDao;
import evrinia.jytec.com.http.BaseModel;
import evrinia.jytec.com.http.HostServiceii;
import evrinia.jytec.com.http.RequestTemplate;
import evrinia.jytec.com.model.PhoneVerCode;
import evrinia.jytec.com.model.UserModel;

/** Profile tab, wallet, withdrawal and settings. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * The AsyncTask pool's scheduled-task count shows whether dragging the history sent exactly
     * one request.
     */
    private final ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;

    @Before
    public void setUp() throws Exception {
        Backend.restart();
        Backend.login(Backend.ONE_STORE_PHONE);
    }

    /** Requests still in flight are answered, and the windows closed, within this test. */
    @After
    public void tearDown() throws Exception {
        Backend.finish();
    }

    @Test
    public void profileTabShowsTheOwnerAndOpensItsScreens() throws Exception {
        // The controller is kept, not just the activity, so the test can pause and resume the tab
        // later.
        ActivityController<MainActivity> tab = personTab();
        MainActivity main = tab.get();
        assertEquals("林小满", text(main, R.id.txName));
        assertEquals("1260.50", text(main, R.id.tvMoney));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlMoney).getVisibility());
        main.findViewById(R.id.btnAbout).performClick();
        // started checks the class and returns the intent, which then builds the Agreement screen.
        Intent about = started(main, Agreement.class);
        assertEquals("关于我们", text(Robolectric.buildActivity(Agreement.class, about).setup().get(), R.id.tvTitle));
        main.findViewById(R.id.btnNotice).performClick();
        started(main, PersonSetting.class);
        main.findViewById(R.id.btnMoney).performClick();
        started(main, MyMoney.class);
        // a lookup that finds no record keeps the owner shown
        String backend = System.getProperty("service.url");
        Backend.answerEmpty();
        // Pausing and resuming makes the tab ask for the owner again; with the empty answer a
        // toast appears and the earlier name stays.
        tab.pause().resume();
        Backend.settle();
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        assertEquals("林小满", text(main, R.id.txName));
        System.setProperty("service.url", backend);

        // store 1003's customer has another phone than the one logged in with: no wallet
        loginSecondStore();
        // personTab builds a new MainActivity, which now shows the saved second store.
        MainActivity other = personTab().get();
        assertEquals("吴晓岚", text(other, R.id.txName));
        // The wallet row is hidden, not just emptied.
        assertEquals(View.GONE, other.findViewById(R.id.rlMoney).getVisibility());
    }

    @Test
    public void walletShowsBalanceAndPagedHistory() throws Exception {
        MyMoney wallet = Robolectric.buildActivity(MyMoney.class).setup().get();
        // The wait ends only when both the balance text and all three history rows are shown.
        Backend.await(() -> text(wallet, R.id.tvMoney).length() > 0 && count(wallet) == 3);
        assertEquals("1260.50", text(wallet, R.id.tvMoney));
        View latest = row(wallet, 0);
        assertEquals("¥80.00", text(latest, R.id.tvAmount));
        assertEquals("银行卡 ****1024（林小满）", text(latest, R.id.tvBank));
        assertEquals("2017-05-03 11:45:00", text(latest, R.id.tvTime));
        assertEquals("审核中", text(latest, R.id.tvStatus));
        assertEquals("已到账", text(row(wallet, 1), R.id.tvStatus));
        wallet.findViewById(R.id.btnOk).performClick();
        // The shown balance is passed to BankCard as the amount extra, as text.
        assertEquals("1260.50", started(wallet, BankCard.class).getStringExtra("amount"));
        // the user pulls the short list up: the page after the last one keeps the history
        long sent = requests.getTaskCount();
        Backend.dragToEnd(list(wallet));
        Backend.settle();
        assertEquals(sent + 1, requests.getTaskCount());
        assertEquals(3, count(wallet));
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.swipe_container).getVisibility());

        // The second store has no history, so the list container is hidden and a no-record text is
        // shown.
        loginSecondStore();
        MyMoney empty = Robolectric.buildActivity(MyMoney.class).setup().get();
        Backend.await(() -> "暂无记录".equals(text(empty, R.id.tvNoData)));
        assertEquals(View.GONE, empty.findViewById(R.id.swipe_container).getVisibility());
    }

    @Test
    public void withdrawalToABankCardLowersTheBalance() throws Exception {
        // Eight withdrawals of 10.00 made directly: 1260.50 - 80 = 1180.50, and the three earlier
        // history rows become eleven.
        for (int i = 0; i < 8; i++) {
            withdrawTen();
        }
        ActivityController<MyMoney> controller = Robolectric.buildActivity(MyMoney.class).setup();
        MyMoney wallet = controller.get();
        // History pages hold ten rows, so the eleventh comes only after dragging to the end.
        Backend.await(() -> "1180.50".equals(text(wallet, R.id.tvMoney)) && count(wallet) == 10);
        Backend.dragToEnd(list(wallet));
        Backend.await(() -> count(wallet) == 11);
        assertEquals("2017-03-02 15:10:00", text(row(wallet, 10), R.id.tvTime));
        wallet.findViewById(R.id.btnOk).performClick();
        // Pausing the wallet here lets the resume below act as returning to it after the
        // withdrawal.
        controller.pause();
        BankCard card = Robolectric.buildActivity(BankCard.class, started(wallet, BankCard.class)).setup().get();
        assertEquals("可提现余额1180.50元", text(card, R.id.tvMoney));
        // The chooser marks row 1 as current; picking row 0 switches to bank card, which carries a
        // fee.
        choose(card, 1, 0);
        assertEquals("银行卡", text(card, R.id.btnCardType));
        assertEquals("额外扣除0.1%手续费（至少扣除0.1元）", text(card, R.id.tvFee));
        type(card, R.id.txCard, "6222021234567890");
        type(card, R.id.txName, "林小满");
        // 0.1% of 1000 is 1.0, above the least fee of 0.1, so the dialog shows a fee of 1.0 and
        // 999.00 arriving.
        type(card, R.id.txMoney, "1000");
        card.findViewById(R.id.btnOk).performClick();
        Dialog fee = ShadowDialog.getLatestDialog();
        assertEquals("本次提现手续费为1.0元，实际到账金额为999.00元", text(fee.getWindow().getDecorView(), R.id.dialogMessage));
        fee.findViewById(R.id.dialogOk).performClick();
        // Confirming the fee finishes BankCard, which has started BankConfirm with the card, name
        // and amount.
        Backend.await(card::isFinishing);

        BankConfirm confirm = Robolectric.buildActivity(BankConfirm.class, started(card, BankConfirm.class)).setup().get();
        assertEquals("6222021234567890(林小满)", text(confirm, R.id.tvCard));
        // The amount is shown with one decimal and the fee with two.
        assertEquals("¥1000.0", text(confirm, R.id.tvMoney));
        assertEquals("¥1.00", text(confirm, R.id.tvFee));
        confirm.findViewById(R.id.btnOk).performClick();
        // OK with the code field empty is refused at once, without waiting for a request.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        confirm.findViewById(R.id.btnGetCode).performClick();
        Backend.await(() -> "验证码已发送至您的绑定手机，请耐心等待！".equals(ShadowToast.getTextOfLatestToast()));
        // the code comes only by message to the bound phone: the phone's latest one is typed in
        assertEquals("", text(confirm, R.id.txCode));
        String code = new RequestTemplate(HostServiceii.storeBillMaster_StoreBillDrawcashBySentPhoneCode("SV1001"))
                .exe(new PhoneVerCode()).getData().get(0).getSignupVerCode();
        // a code the backend did not send
        type(confirm, R.id.txCode, "00000");
        // The earlier toast had the same text, so it is cleared first; otherwise the wait below
        // could pass before the check ran.
        ShadowToast.reset();
        confirm.findViewById(R.id.btnOk).performClick();
        Backend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code must start no screen.
        assertNull(shadowOf(confirm).getNextStartedActivity());
        type(confirm, R.id.txCode, code);
        confirm.findViewById(R.id.btnOk).performClick();
        Backend.await(confirm::isFinishing);
        // BankSuccess is built from the started intent; nothing on it is asserted.
        Robolectric.buildActivity(BankSuccess.class, started(confirm, BankSuccess.class)).setup();

        // Resuming reloads the wallet: 1180.50 - 1000 = 180.50, and the history is back to a first
        // page of ten.
        controller.resume();
        // the history is read again from page 1: the new withdrawal on top
        Backend.await(() -> "180.50".equals(text(wallet, R.id.tvMoney)) && count(wallet) == 10);
        View latest = row(wallet, 0);
        assertEquals("¥1000.00", text(latest, R.id.tvAmount));
        // Only the card's last four digits appear in the history row.
        assertEquals("银行卡 ****7890（林小满）", text(latest, R.id.tvBank));
        assertEquals("审核中", text(latest, R.id.tvStatus));
        // the card is filled in next time
        wallet.findViewById(R.id.btnOk).performClick();
        // A new BankCard screen comes filled with the method, card and name of the last
        // withdrawal.
        BankCard again = Robolectric.buildActivity(BankCard.class, started(wallet, BankCard.class)).setup().get();
        assertEquals("银行卡", text(again, R.id.btnCardType));
        assertEquals("6222021234567890", text(again, R.id.txCard));
        assertEquals("林小满", text(again, R.id.txName));
    }

    @Test
    public void withdrawalRefusalsAndBankCardFee() throws Exception {
        // With a 1260.50 balance the checks are met one field at a time: account, name, amount,
        // then balance.
        BankCard card = bankCard("1260.50");
        assertRefused(card, "请输入您的账号或卡号");
        type(card, R.id.txCard, "linxiaoman@example.com");
        assertRefused(card, "请输入您的姓名");
        type(card, R.id.txName, "林小满");
        type(card, R.id.txMoney, "");
        assertRefused(card, "请输入提现金额");
        // One cent over the balance is refused.
        type(card, R.id.txMoney, "1260.51");
        assertRefused(card, "余额不足");

        // Row 2 of the chooser is WeChat, which has no fee, so the fee line is hidden.
        choose(card, 1, 2);
        assertEquals("微信", text(card, R.id.btnCardType));
        assertEquals(View.GONE, card.findViewById(R.id.tvFee).getVisibility());
        // Row 2 is now the marked one; picking row 0 brings back the bank card and its fee.
        choose(card, 2, 0);
        // 0.1% of 50 is under the least fee
        type(card, R.id.txMoney, "50");
        // 0.1% of 50 is 0.05, so the least fee of 0.1 applies and 49.90 arrives.
        card.findViewById(R.id.btnOk).performClick();
        Dialog fee = ShadowDialog.getLatestDialog();
        assertEquals("本次提现手续费为0.1元，实际到账金额为49.90元", text(fee.getWindow().getDecorView(), R.id.dialogMessage));
        // Cancel closes the dialog and leaves BankCard open.
        fee.findViewById(R.id.dialogCancel).performClick();
        assertFalse(fee.isShowing());
        assertFalse(card.isFinishing());

        // With a zero balance the withdrawal is refused for balance.
        BankCard nothing = bankCard("0.00");
        type(nothing, R.id.txCard, "linxiaoman@example.com");
        type(nothing, R.id.txName, "林小满");
        assertRefused(nothing, "余额不足");
    }

    @Test
    public void settingsShowVersionAndCheckForUpgrades() throws Exception {
        PersonSetting setting = Robolectric.buildActivity(PersonSetting.class).setup().get();
        assertEquals("1.0.0", text(setting, R.id.tvVer));
        setting.findViewById(R.id.btnVer).performClick();
        // The check answers asynchronously, so the test waits for its popup.
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow upgrade = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(upgrade.isShowing());
        // The title is the new_ver string followed by the version the backend reports.
        assertEquals(setting.getString(R.string.new_ver) + "1.1.0", text(upgrade.getContentView(), R.id.tvVer));
        assertTrue(text(upgrade.getContentView(), R.id.tvContent).startsWith("1. 订单列表支持分页加载"));
        upgrade.getContentView().findViewById(R.id.btnCancel).performClick();
        assertFalse(upgrade.isShowing());

        // the check fails: backend unreachable
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        System.setProperty("service.url", "http://127.0.0.1:" + socket.getLocalPort() + "/Service.asmx");
        setting.findViewById(R.id.btnVer).performClick();
        Backend.await(() -> "已经是最新版本了".equals(ShadowToast.getTextOfLatestToast()));
        // A failed check shows the same up-to-date toast and opens no popup.
        assertFalse(upgrade.isShowing());
        // an answer without an entry: up to date too
        Backend.answerEmpty();
        // The toast text would already match, so it is cleared before the next check.
        ShadowToast.reset();
        setting.findViewById(R.id.btnVer).performClick();
        Backend.await(() -> "已经是最新版本了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void exitAsksClearsTheUserAndOpensLogin() throws Exception {
        // MainActivity is created first so that exit can be seen to finish it as well as the
        // settings screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PersonSetting setting = Robolectric.buildActivity(PersonSetting.class).setup().get();
        setting.findViewById(R.id.btnExit).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出么？", text(ask.getWindow().getDecorView(), R.id.dialogMessage));
        ask.findViewById(R.id.dialogCancel).performClick();
        // Cancel only closes the dialog; the settings screen stays open.
        assertFalse(ask.isShowing());
        assertFalse(setting.isFinishing());

        setting.findViewById(R.id.btnExit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogOk).performClick();
        // OK removes the saved user from UserDao.
        assertNull(new UserDao(setting).getLocalUser());
        assertTrue(main.isFinishing());
        assertTrue(setting.isFinishing());
        started(setting, LoginIn.class);
    }

    private static ActivityController<MainActivity> personTab() throws Exception {
        ActivityController<MainActivity> tab = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = tab.get();
        main.findViewById(R.id.btn_person).performClick();
        // Waits until the head image has a drawable and the name is filled; the image lookup is
        // checked for null first.
        Backend.await(() -> main.findViewById(R.id.imgHead) != null
                && ((ImageView) main.findViewById(R.id.imgHead)).getDrawable() != null
                && text(main, R.id.txName).length() > 0);
        return tab;
    }

    /** Saves the second store of the two-store owner, as LoginIn does when it is chosen. */
    private static void loginSecondStore() {
        String phone = Backend.TWO_STORES_PHONE;
        // Two requests in the order LoginIn makes them: ask for a code with an empty code
        // argument, then match the returned code; the second entry of the match answer is the
        // store kept.
        PhoneVerCode code = new RequestTemplate(HostServiceii.storeMaster_MatchPhoneCode(phone, "",
                "storeMaster_StoreCheckoutBySentPhoneCode")).exe(new PhoneVerCode());
        UserModel.DataBean store = new RequestTemplate(HostServiceii.storeMaster_MatchPhoneCode(phone,
                code.getData().get(0).getSignupVerCode(), "storeMaster_StoreCheckoutByMatchPhoneCode"))
                .exe(new UserModel()).getData().get(1);
        // The store phone is set on the entry before it is saved.
        store.setStore_phone(phone);
        new UserDao(RuntimeEnvironment.getApplication()).saveUserData(store);
    }

    /** A withdrawal of 10.00 by Alipay made elsewhere, sent as BankConfirm sends it. */
    private static void withdrawTen() {
        PhoneVerCode code = new RequestTemplate(HostServiceii.storeBillMaster_StoreBillDrawcashBySentPhoneCode("SV1001"))
                .exe(new PhoneVerCode());
        // The body is a JSON array with one withdrawal of 10 by Alipay; if it is refused, the
        // backend's error text becomes the failure message.
        BaseModel done = new RequestTemplate(HostServiceii.storeBillMaster_PushToStoreBillDrawcashEx("SV1001",
                code.getData().get(0).getSignupVerCode(), "[{\"cash_amount\":10,\"cash_poundage\":\"\","
                + "\"bill_bank_styles\":\"支付宝\",\"bill_bank_cardno\":\"lxm@example.com\",\"bill_bank_user\":\"林小满\"}]"))
                .exe(new BaseModel());
        assertTrue(done.getError(), done.isSuccess());
    }

    private static BankCard bankCard(String balance) {
        // The balance is passed as the amount extra, in the text form MyMoney passes it.
        return Robolectric.buildActivity(BankCard.class,
                new Intent(RuntimeEnvironment.getApplication(), BankCard.class).putExtra("amount", balance)).setup().get();
    }

    /** Opens BankChose from the card's method button, checks the marked row and picks another. */
    private static void choose(BankCard card, int marked, int method) {
        card.findViewById(R.id.btnCardType).performClick();
        Intent request = started(card, BankChose.class);
        BankChose chose = Robolectric.buildActivity(BankChose.class, request).setup().get();
        ListView list = list(chose);
        for (int i = 0; i < 3; i++) {
            // after the list's header row
            ImageView mark = list.getAdapter().getView(i + 1, null, list).findViewById(R.id.sel);
            // Only the marked row shows the pitch_on mipmap; the others show the circle.
            assertEquals(i == marked ? R.mipmap.pitch_on : R.mipmap.circle, shadowOf(mark.getDrawable()).getCreatedFromResId());
        }
        // performItemClick at the header-shifted position acts as a tap on the chosen method.
        list.performItemClick(list.getAdapter().getView(method + 1, null, list), method + 1, list.getItemIdAtPosition(method + 1));
        assertTrue(chose.isFinishing());
        // The chooser's result code and intent are handed back to BankCard by hand, since no real
        // activity stack passes them.
        shadowOf(card).receiveResult(request, shadowOf(chose).getResultCode(), shadowOf(chose).getResultIntent());
    }

    private static void assertRefused(BankCard card, String toast) {
        // Cleared so that an earlier toast with the same text cannot satisfy the check.
        ShadowToast.reset();
        card.findViewById(R.id.btnOk).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No fee dialog may be open after a refusal.
        assertTrue(dialog == null || !dialog.isShowing());
        assertFalse(card.isFinishing());
    }

    private static Intent started(Activity from, Class<?> screen) {
        // Robolectric's getNextStartedActivity takes the intent off the queue, so successive calls
        // see starts in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    private static ListView list(Activity activity) {
        // These screens use the ListView id, spelled differently from the settlement list's id.
        return activity.findViewById(R.id.ListView);
    }

    private static int count(Activity activity) {
        // Returns -1 while there is no adapter yet, so awaits keep waiting instead of throwing.
        return list(activity).getAdapter() == null ? -1 : list(activity).getAdapter().getCount();
    }

    private static View row(Activity activity, int position) {
        return list(activity).getAdapter().getView(position, null, list(activity));
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
