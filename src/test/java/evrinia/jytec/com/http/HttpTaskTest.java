/*
 * Each test gets a fresh backend from Backend.restart and a logged-in one-store owner, whose ident
 * fills the goods-page request. HttpTask hands the filled model to its listener later, so the
 * tests that use it wait with Backend.await, which runs the main looper between checks.
 * RequestTemplate.exe returns the model on the calling thread, so those results are asserted at
 * once. The failure tests move service.url to a closed port or to the server of
 * Backend.answerEmpty for that test only, since the next set-up restarts the backend and points
 * the setting back.
 */
package evrinia.jytec.com.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import evrinia.jytec.com.Backend;
import evrinia.jytec.com.model.GoodsListModel;
import evrinia.jytec.com.model.UserModel;
import evrinia.jytec.com.utils.MD5;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {
    private UserModel.DataBean user;

    @Before
    public void setUp() throws Exception {
        Backend.restart();
        user = Backend.login(Backend.ONE_STORE_PHONE);
    }

    private RequestTemplate.ParamManager goodsPage() {
        return HostServiceii.storeGoodsMaster_GetGoodsListByStore(user.getIdent(), "0", "0", 1);
    }

    /**
     * Binding port 0 gets a free port, and closing it at once leaves a port that refuses
     * connections: an unreachable backend.
     */
    private static void pointAtClosedPort() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        System.setProperty("service.url", "http://127.0.0.1:" + socket.getLocalPort() + "/Service.asmx");
    }

    @Test
    public void replyFillsTheModel() throws Exception {
        final List<GoodsListModel> results = new ArrayList<>();
        new HttpTask<>(GoodsListModel.class, goodsPage(), new HttpTask.OnHttpRequestLister<GoodsListModel>() {
            @Override
            public void onHttpRequestReturn(GoodsListModel res) {
                results.add(res);
            }
        }).executeTask();
        // await idles the main looper while polling, so the reply posted there gets handled.
        Backend.await(() -> !results.isEmpty());
        GoodsListModel result = results.get(0);
        assertTrue(result.isSuccess());
        assertTrue(result.getTotalCount() > 0);
        assertFalse(result.getData().isEmpty());
        assertNotNull(result.getData().get(0).getGoods_theme());
    }

    @Test
    public void refusalCarriesTheBackendsText() {
        // A wrong code makes the backend refuse, and the error must be the backend's own text, not
        // the network-error text.
        UserModel result = new RequestTemplate(HostServiceii.storeMaster_MatchPhoneCode(Backend.ONE_STORE_PHONE,
                "000000", "storeMaster_StoreCheckoutByMatchPhoneCode")).exe(new UserModel());
        assertFalse(result.isSuccess());
        assertFalse(result.getError().isEmpty());
        assertNotEquals("网络异常", result.getError());
    }

    @Test
    public void unreachableBackendIsANetworkErrorAndTheCacheAnswers() throws Exception {
        RequestTemplate online = new RequestTemplate(goodsPage());
        // This cached run stores the reply, which the offline cached run below must return
        // unchanged.
        online.useCache(true);
        GoodsListModel fresh = online.exe(new GoodsListModel());
        assertTrue(fresh.isSuccess());

        pointAtClosedPort();
        // Without the cache, the refused connection ends as a failure carrying the network-error
        // text.
        GoodsListModel failed = new RequestTemplate(goodsPage()).exe(new GoodsListModel());
        assertFalse(failed.isSuccess());
        assertEquals("网络异常", failed.getError());

        RequestTemplate offline = new RequestTemplate(goodsPage());
        offline.useCache(true);
        // With the cache on, the same request to an unreachable backend still succeeds, with the
        // stored total and the same first row.
        GoodsListModel cached = offline.exe(new GoodsListModel());
        assertTrue(cached.isSuccess());
        assertEquals(fresh.getTotalCount(), cached.getTotalCount());
        assertEquals(fresh.getData().get(0).getIdent(), cached.getData().get(0).getIdent());
    }

    @Test
    public void emptyDataIsTheNoDataResult() throws Exception {
        Backend.answerEmpty();
        // A successful reply with an empty data list keeps isSuccess true and puts the no-data
        // text in the error field.
        GoodsListModel result = new RequestTemplate(goodsPage()).exe(new GoodsListModel());
        assertTrue(result.isSuccess());
        assertEquals("暂无数据", result.getError());
    }

    @Test
    public void listenerExHooksRunInOrder() throws Exception {
        final List<String> calls = new ArrayList<>();
        new HttpTask<>(GoodsListModel.class, goodsPage(), new OnHttpRequestListenerEx<GoodsListModel>() {
            @Override
            public void onPreSync(RequestTemplate.ParamManager paramManager) {
                calls.add("preSync");
            }

            @Override
            public void onPreAsync(RequestTemplate.ParamManager paramManager) {
                calls.add("preAsync");
            }

            @Override
            public void onHttpRequestReturnAsync(GoodsListModel res) {
                calls.add("returnAsync");
            }

            @Override
            public void onHttpRequestReturnSync(GoodsListModel res) {
                calls.add("returnSync");
            }
        }).executeTask();
        // Waits for all four calls first, so the order check sees the whole sequence.
        Backend.await(() -> calls.size() == 4);
        assertEquals(Arrays.asList("preSync", "preAsync", "returnAsync", "returnSync"), calls);
    }

    @Test
    public void md5OfThePhoneRequest() throws Exception {
        // a digest that begins with a zero keeps it: 32 digits
        assertEquals("0b8ab4b95c4a2f7e9728e118a7e20774", MD5.EncoderByMd5("15900000020"));
    }
}
