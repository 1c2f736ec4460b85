/*
 * Drives the login activity under Robolectric, with the Backend class restarted before each test.
 * Each test types into fields, clicks views and then waits with Backend.await until a toast, a
 * text or a popup shows the app's answer. Login tests end by checking that MainActivity was
 * started and that UserDao holds the chosen store's user. Sign-up tests work inside the latest
 * popup window, moving from step one (lv1: phone, code, password) to step two (lv2: name, avatar,
 * invite code). The helpers at the bottom use the login field, so setUp must have run before any
 * of them.
 */
package evrinia.jytec.com.supplierjing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.byl.imageselector.MultiImageSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import evrinia.jytec.com.Backend;
import evrinia.jytec.com.db.UserDao;
import evrinia.jytec.com.model.UserModel;

/** Log in with an SMS code, stay logged in, sign up; through LoginIn as the app runs it. */
@RunWith(RobolectricTestRunner.class)
public class LoginInTest {
    /**
     * The activity under test, rebuilt for every test by setUp; click, type and text all look up
     * their views in it.
     */
    private LoginIn login;

    @Before
    public void setUp() throws Exception {
        // Backend is restarted before the activity is built, so anything the activity does while
        // it is being set up happens after the restart.
        Backend.restart();
        // setup() drives create, start and resume, so the views are laid out and clickable when a
        // test begins.
        login = Robolectric.buildActivity(LoginIn.class).setup().get();
    }

    /** Requests still in flight are answered, and the windows closed, within this test. */
    @After
    public void tearDown() throws Exception {
        Backend.finish();
    }

    @Test
    public void ownerOfOneStoreLogsInWithTheSentCode() throws Exception {
        type(R.id.username, Backend.ONE_STORE_PHONE);
        click(R.id.btnGetCode);
        // The code field holding six characters is the sign that the send-code request came back
        // and the app filled the code in.
        Backend.await(() -> text(R.id.txCode).length() == 6);
        assertEquals(login.getString(R.string.sendcode), ShadowToast.getTextOfLatestToast());
        // While the countdown runs, the button label is a number of seconds, then "s ", then the
        // resend string.
        assertTrue(text(R.id.btnGetCode).endsWith("s " + login.getString(R.string.recode)));
        click(R.id.btnLogin);
        // Login is asynchronous: the activity finishes only after the backend answers, so the test
        // waits for isFinishing rather than asserting at once.
        Backend.await(login::isFinishing);
        assertStartsMain(login);
        UserModel.DataBean user = new UserDao(login).getLocalUser();
        assertEquals("1001", user.getIdent());
        assertEquals(Backend.ONE_STORE_PHONE, user.getStore_phone());
        assertEquals(1, user.getVer());
    }

    @Test
    public void ownerOfSeveralStoresPicksOneFromTheList() throws Exception {
        type(R.id.username, Backend.TWO_STORES_PHONE);
        click(R.id.btnGetCode);
        Backend.await(() -> text(R.id.txCode).length() == 6);
        ((EditText) login.findViewById(R.id.txCode)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // With two stores the app does not finish; the answer opens a popup that lists both stores
        // to choose from.
        Backend.await(() -> popup() != null);
        ListView list = popup().getContentView().findViewById(R.id.ListView);
        assertEquals(2, list.getAdapter().getCount());
        // dismissed; once the code's countdown ends, a phone that runs the stores of both owners
        popup().dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        type(R.id.username, "13800000003");
        // The old code is cleared so that the six-character wait below passes only once a new code
        // arrives for this phone.
        type(R.id.txCode, "");
        click(R.id.btnGetCode);
        Backend.await(() -> text(R.id.txCode).length() == 6);
        click(R.id.btnLogin);
        // The list fetched from the earlier popup is checked again, so the same popup and list
        // must be reshown, now holding three stores.
        Backend.await(() -> popup().isShowing());
        assertEquals(3, list.getAdapter().getCount());
        // getView with a null convertView inflates the third row (position 2) just to read its
        // merchant name; performItemClick then picks that store, and the activity finishes at once
        // with no wait.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("山岚日用百货", ((TextView) row.findViewById(R.id.tvMerchant)).getText().toString());
        list.performItemClick(row, 2, 2);
        assertTrue(login.isFinishing());
        assertStartsMain(login);
        UserModel.DataBean user = new UserDao(login).getLocalUser();
        assertEquals("1003", user.getIdent());
        assertEquals("13800000003", user.getStore_phone());
    }

    @Test
    public void loginMistakesAreToldAndNothingIsSaved() throws Exception {
        // tap searches a root view, so the activity's decor view is passed here in the way a
        // popup's content view is passed in the sign-up tests.
        View screen = login.getWindow().getDecorView();
        // The mistakes come in order: an empty phone, a seven-digit phone, a valid phone with no
        // code, then a wrong code that only the backend can refuse.
        tap(screen, R.id.btnLogin, login.getString(R.string.username_hint));
        type(R.id.username, "1380000");
        tap(screen, R.id.btnGetCode, login.getString(R.string.username_hint));
        // A refused phone must not start the countdown, so the get-code button is still enabled.
        assertTrue(login.findViewById(R.id.btnGetCode).isEnabled());
        type(R.id.username, Backend.ONE_STORE_PHONE);
        tap(screen, R.id.btnLogin, login.getString(R.string.password_hint));
        type(R.id.txCode, "123456");
        tap(screen, R.id.btnLogin, "验证码错误");
        assertFalse(login.isFinishing());
        // A failed login leaves no saved user: getLocalUser returns null.
        assertNull(new UserDao(login).getLocalUser());
    }

    @Test
    public void savedUserOpensTheMainScreenAtOnce() throws Exception {
        Backend.login(Backend.ONE_STORE_PHONE);
        // Backend.login sets up a logged-in user before the activity exists, so create() alone is
        // enough and the activity finishes during onCreate with no input.
        Activity again = Robolectric.buildActivity(LoginIn.class).create().get();
        assertTrue(again.isFinishing());
        assertStartsMain(again);
    }

    @Test
    public void signUpWithCodeNameAndAvatar() throws Exception {
        View pop = openSignUp();
        type(pop, R.id.regPhone, "13911112222");
        type(pop, R.id.regPassword, "abcd");
        verify(pop);
        type(pop, R.id.regName, "新店主");
        pickAvatar(pop, true);
        ImageView head = pop.findViewById(R.id.imgHead);
        tap(pop, R.id.regBtnOk2, "注册成功");
        // A successful sign-up dismisses the popup.
        assertFalse(popup().isShowing());
        // reopened: step one again, with no avatar
        click(R.id.btnReg);
        assertEquals(View.VISIBLE, pop.findViewById(R.id.lv1).getVisibility());
        assertEquals(View.GONE, pop.findViewById(R.id.lv2).getVisibility());
        // The ImageView looked up before the popup was reopened is checked, so reopening must
        // clear the avatar in the same popup rather than build a new one.
        assertNull(head.getDrawable());
        // the account exists now: the same phone cannot sign up again
        type(pop, R.id.regPhone, "13911112222");
        tap(pop, R.id.regBtnGetCode, "该手机号已注册");
    }

    @Test
    public void signUpMistakesAreTold() throws Exception {
        View pop = openSignUp();
        type(pop, R.id.regPhone, "1391111");
        // The rules are checked in the order the form meets them: phone format, phone already
        // registered, code length (three characters fail, four pass), password length (three fail,
        // four pass), then name, avatar and invite code in step two.
        tap(pop, R.id.regBtnGetCode, "请输入正确的手机号码");
        type(pop, R.id.regPhone, Backend.ONE_STORE_PHONE);
        tap(pop, R.id.regBtnGetCode, "该手机号已注册");
        // The refused phone must not start a countdown, so the popup's code button stays enabled.
        assertTrue(pop.findViewById(R.id.regBtnGetCode).isEnabled());
        type(pop, R.id.regPhone, "13911113333");
        type(pop, R.id.regCode, "123");
        tap(pop, R.id.regBtnOk, "请输入正确的验证码");
        type(pop, R.id.regCode, "1234");
        type(pop, R.id.regPassword, "abc");
        tap(pop, R.id.regBtnOk, "请输入密码（至少4位）");
        type(pop, R.id.regPassword, "abcd");
        verify(pop);
        tap(pop, R.id.regBtnOk2, "请输入用户名");
        type(pop, R.id.regName, "新店主");
        tap(pop, R.id.regBtnOk2, "请选择头像");
        pickAvatar(pop, false);
        type(pop, R.id.regInvite, "12345");
        tap(pop, R.id.regBtnOk2, "请填写正确的邀请码");
        // After a refused invite code the popup stays open for correction.
        assertTrue(popup().isShowing());
    }

    private View openSignUp() {
        // Opens the sign-up popup and returns its content view, which every later sign-up step
        // searches.
        click(R.id.btnReg);
        assertTrue(popup().isShowing());
        return popup().getContentView();
    }

    /** Gets a code with the popup's button (it fills the code in) and verifies: step two shows. */
    private void verify(View pop) throws Exception {
        pop.findViewById(R.id.regBtnGetCode).performClick();
        // regBtnOk is pressed only after the popup has filled in a six-character code, so the
        // check runs on the code that was sent.
        Backend.await(() -> ((TextView) pop.findViewById(R.id.regCode)).getText().length() == 6);
        assertEquals("已经发送短信，请耐心等待！", ShadowToast.getTextOfLatestToast());
        pop.findViewById(R.id.regBtnOk).performClick();
        // Verification waits on the backend, so step two is awaited, and lv1 must be hidden at
        // that moment.
        Backend.await(() -> pop.findViewById(R.id.lv2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pop.findViewById(R.id.lv1).getVisibility());
    }

    /** Taps the avatar; a picture on shared storage is ticked in the picker (driven, or its result fed back) and shows. */
    private void pickAvatar(View pop, boolean drive) throws Exception {
        // A real 40×40 PNG is written under DCIM on the Robolectric external storage so that the
        // picker can list it and the image loader can decode it.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/face.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff3366cc);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pop.findViewById(R.id.imgHead).performClick();
        // Tapping the avatar must start MultiImageSelectorActivity with a limit of one picture;
        // that intent is kept to build or drive the reply.
        Intent asked = shadowOf(login).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals(1, asked.getIntExtra("max_select_count", 0));
        // This is the reply the picker gives: RESULT_OK with the path under select_result. It is
        // used as is when drive is false.
        Intent result = new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Collections.singletonList(picture.getPath())));
        int code = Activity.RESULT_OK;
        if (drive) {
            MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, asked).setup().get();
            // In the picker's first content child, child 0 is the image list and child 1 is the
            // confirm view; the list's first item must be the PNG written above.
            ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
            ListView list = (ListView) root.getChildAt(0);
            assertEquals(picture.getPath(), list.getAdapter().getItem(0));
            // Ticking row 0 and then pressing confirm makes the picker set its own result code and
            // intent, which replace the hand-made ones.
            list.performItemClick(null, 0, 0);
            root.getChildAt(1).performClick();
            code = shadowOf(picker).getResultCode();
            result = shadowOf(picker).getResultIntent();
        }
        // receiveResult hands the result to LoginIn as if the picker had closed.
        shadowOf(login).receiveResult(asked, code, result);
        // the image loader decodes it on its own threads: shown within this test
        ImageView head = pop.findViewById(R.id.imgHead);
        Backend.await(() -> head.getDrawable() != null);
    }

    private static PopupWindow popup() {
        // Returns the latest popup window shown anywhere in the application, or null if none; the
        // store list and the sign-up form are both found this way.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void assertStartsMain(Activity activity) {
        // Consumes the activity's next started intent, so a second call on the same activity would
        // check a different start.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps a view and waits for the toast (at once when the app answers itself). */
    private static void tap(View pop, int id, String toast) throws Exception {
        // Toasts are reset first so that one left from an earlier step cannot satisfy the wait;
        // the text must match exactly.
        ShadowToast.reset();
        pop.findViewById(id).performClick();
        Backend.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void click(int id) {
        login.findViewById(id).performClick();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private static void type(View pop, int id, String text) {
        ((EditText) pop.findViewById(id)).setText(text);
    }

    /**
     * Returns the current text of a TextView in the login activity as a String, such as the code
     * field or the countdown label.
     */
    private String text(int id) {
        return ((TextView) login.findViewById(id)).getText().toString();
    }
}
