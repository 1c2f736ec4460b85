package evrinia.jytec.com;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import evrinia.jytec.com.db.DemoDBManager;
import evrinia.jytec.com.db.UserDao;
import evrinia.jytec.com.http.HostServiceii;
import evrinia.jytec.com.http.RequestTemplate;
import evrinia.jytec.com.model.PhoneVerCode;
import evrinia.jytec.com.model.UserModel;
import evrinia.jytec.com.supplierjing.BaseApplication;

/**
 * Test support: a fresh backend replacement (stubs/server) on 127.0.0.1 for each test, the app
 * pointed at it through the service.url setting, and a store owner logged in as LoginIn does it.
 */
public final class Backend {
    public static final String ONE_STORE_PHONE = "13800000001";
    public static final String TWO_STORES_PHONE = "13800000002";

    private static Process process;
    private static final AtomicInteger pending = new AtomicInteger();

    /** Starts a backend with the seed state and forgets the saved user of an earlier test. */
    public static void restart() throws IOException {
        if (process != null) {
            process.destroy();
        }
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "stub.server.StubServer", "0",
                new File("stubs/server/seed.json").getAbsolutePath())
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String port = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        System.setProperty("service.url", "http://127.0.0.1:" + port + "/Service.asmx");
        // each request's task is counted until it has run, so settle knows when all are answered
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            pending.incrementAndGet();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    pending.decrementAndGet();
                }
            });
        });
        new UserDao(BaseApplication.getInstance());
        DemoDBManager.getInstance().closeDB();
    }

    /** Points the app at a backend that answers every call with success and an empty data list. */
    public static void answerEmpty() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] reply = "<Envelope><Body><Reply><Result>[{\"success\":\"true\",\"data\":[]}]</Result></Reply></Body></Envelope>"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        System.setProperty("service.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/Service.asmx");
    }

    /** Logs in with the phone's code and saves its first store, as LoginIn.go does. */
    public static UserModel.DataBean login(String phone) {
        PhoneVerCode code = new RequestTemplate(HostServiceii.storeMaster_MatchPhoneCode(phone, "",
                "storeMaster_StoreCheckoutBySentPhoneCode")).exe(new PhoneVerCode());
        UserModel stores = new RequestTemplate(HostServiceii.storeMaster_MatchPhoneCode(phone,
                code.getData().get(0).getSignupVerCode(), "storeMaster_StoreCheckoutByMatchPhoneCode"))
                .exe(new UserModel());
        UserModel.DataBean user = stores.getData().get(0);
        user.setStore_phone(phone);
        user.setVer(1);
        new UserDao(BaseApplication.getInstance()).saveUserData(user);
        return user;
    }

    /** Runs the main looper until the condition holds (replies arrive on background threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The user drags the list up by its last row shown until its end shows, then lets go. */
    public static void dragToEnd(ListView list) {
        long down = SystemClock.uptimeMillis(), t = down;
        View last = list.getChildAt(list.getChildCount() - 1);
        int y = (last.getTop() + last.getBottom()) / 2;
        list.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        do {
            y -= 50;
            t += 10;
            list.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        } while (list.getLastVisiblePosition() < list.getCount() - 1);
        // held still before lifting: no fling
        list.dispatchTouchEvent(MotionEvent.obtain(down, t + 1000, MotionEvent.ACTION_MOVE, 50, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, t + 1000, MotionEvent.ACTION_UP, 50, y, 0));
    }

    /** Waits until every request sent has been answered and its reply handled. */
    public static void settle() throws Exception {
        await(() -> {
            // replies are posted before their task ends; a reply handled may send another request
            boolean answered = pending.get() == 0;
            shadowOf(Looper.getMainLooper()).idle();
            return answered && pending.get() == 0;
        });
    }

    /**
     * Ends a test: every request answered, then every window it left (activities, popups) closed,
     * so that what shows late (a picture the image loader decoded on its own threads) reaches no
     * window that the next test's set-up would lay out.
     */
    public static void finish() throws Exception {
        settle();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
    }
}
