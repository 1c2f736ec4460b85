/*
 * Every test restarts the backend from its seed, logs in the one-store owner and opens the goods
 * fragment of a real MainActivity. Counts such as ten rows per page or two specs on the first
 * goods therefore come from that seed. Screens are driven as a user would, but each activity step
 * is done by hand: open starts the activity the previous one asked for, and deliver hands a
 * finished activity's result back. row and names build rows straight from the adapter instead of
 * reading laid-out children. What was saved is checked through fresh backend calls in detail and
 * listed, not by what the screen shows.
 */
package evrinia.jytec.com.supplierjing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.byl.imageselector.MultiImageSelectorActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import evrinia.jytec.com.Backend;
import evrinia.jytec.com.http.HostServiceii;
import evrinia.jytec.com.http.RequestTemplate;
import evrinia.jytec.com.model.GoodsAttrOptModel;
import evrinia.jytec.com.model.GoodsDetailModel;
import evrinia.jytec.com.model.GoodsListModel;
import evrinia.jytec.com.widegt.SwipeRefreshLayout;

/**
 * Goods through the app's screens against the backend replacement: the on-sale and
 * off-shelf lists, adding and editing goods with their pickers, attributes, remark and photos, and
 * the specs screen. Store 1001 is logged in; its goods tab is open.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
    /**
     * Kept so a test can recreate the main screen and read the new instance.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private View goods;

    @Before
    public void setUp() throws Exception {
        Backend.restart();
        Backend.login(Backend.ONE_STORE_PHONE);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The goods tab is the fragment found under the tag "tag2"; idling runs the pending work
        // so its view exists.
        main.findViewById(R.id.btn_goods).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        goods = main.getSupportFragmentManager().findFragmentByTag("tag2").getView();
    }

    /** Requests still in flight are answered, and the windows closed, within this test. */
    @After
    public void tearDown() throws Exception {
        Backend.finish();
    }

    @Test
    public void listsPageRefreshAndMoveGoodsBetweenSaleStates() throws Exception {
        final ListView onSale = goods.findViewById(R.id.listview1);
        final ListView offShelf = goods.findViewById(R.id.listview2);
        // The first page holds ten on-sale goods. Selecting row 9 shows the last row, which makes
        // the list load page two, here one more goods.
        Backend.await(() -> names(onSale).size() == 10);
        assertEquals("脐橙 5斤装", names(onSale).get(0));
        onSale.setSelection(9);
        Backend.await(() -> names(onSale).size() == 11);

        // On an on-sale row, tvDo asks before taking the goods off sale; after OK the row leaves
        // the list, leaving ten again.
        row(onSale, 0).findViewById(R.id.tvDo).performClick();
        assertEquals("确定要下架么", text(ShadowDialog.getLatestDialog().findViewById(R.id.dialogMessage)));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogOk).performClick();
        Backend.await(() -> names(onSale).size() == 10);
        assertFalse(names(onSale).contains("脐橙 5斤装"));
        assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());

        // The off-shelf list gets no adapter until its tab is first chosen.
        assertEquals(null, offShelf.getAdapter());
        goods.findViewById(R.id.radio2).performClick();
        // Three off-shelf goods from the seed plus the one just moved.
        Backend.await(() -> names(offShelf).size() == 4);
        assertTrue(names(offShelf).contains("脐橙 5斤装"));
        View row = row(offShelf, names(offShelf).indexOf("脐橙 5斤装"));
        assertEquals("上架", text(row.findViewById(R.id.tvDo)));
        row.findViewById(R.id.tvDo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogOk).performClick();
        // Putting it back on sale removes it from the off-shelf list.
        Backend.await(() -> names(offShelf).size() == 3);

        goods.findViewById(R.id.radio1).performClick();
        // A pull shows the spinner (no load-more while it shows) and calls onRefresh when its
        // animation ends, which needs the window drawn: Robolectric draws nothing, so the test
        // shows the spinner and makes that call.
        ((SwipeRefreshLayout) goods.findViewById(R.id.swipe_layout1)).setRefreshing(true);
        ((FragmentGoods) main.getSupportFragmentManager().findFragmentByTag("tag2")).onRefresh();
        // the off-shelf tab is chosen before the reply: the on-sale rows still take goods off sale
        goods.findViewById(R.id.radio2).performClick();
        // The refresh reloads the first page, where the goods just put back reappears among ten
        // rows.
        Backend.await(() -> names(onSale).contains("脐橙 5斤装"));
        assertEquals(10, names(onSale).size());
        assertEquals("下架", text(row(onSale, 0).findViewById(R.id.tvDo)));
    }

    @Test
    public void addGoodsRefusesWhatIsMissingInOrderThenSavesTheWholeChain() throws Exception {
        goods.findViewById(R.id.btnAdd).performClick();
        GoodsEditAndNew edit = open(main, GoodsEditAndNew.class);
        // Adding passes ident "0" instead of a goods ident.
        assertEquals("0", edit.getIntent().getStringExtra("ident_goods"));
        // A typed unit marks the form as changed, so back asks instead of closing; dismissing that
        // dialog keeps the editor open.
        type(edit.findViewById(R.id.txUnit), "袋");
        edit.findViewById(R.id.btnBack).performClick();
        assertFalse(edit.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        // Save checks the fields in a fixed order and names the first one missing; the category
        // comes first.
        refused(edit, "请选择经营类目");
        // Classes chosen before a category opens a picker with nothing to list, and backing out of
        // it changes nothing in the editor.
        edit.findViewById(R.id.btnClasses).performClick();
        GoodsKind none = open(edit, GoodsKind.class);
        Backend.await(() -> none.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", text(none.findViewById(R.id.tvNoData)));
        none.findViewById(R.id.btnBack).performClick();
        deliver(edit, none);
        GoodsKind kind = kind(edit, R.id.btnCategory);
        assertEquals(Arrays.asList("新鲜水果", "休闲零食", "饮品"), names(list(kind)));
        spaced(list(kind));
        // New goods have no category marked yet.
        assertEquals(null, marked(kind));
        choose(edit, kind, "休闲零食");
        refused(edit, "请选择分类");
        // With 休闲零食 chosen, the class picker lists that category's three classes.
        kind = kind(edit, R.id.btnClasses);
        assertEquals(Arrays.asList("坚果", "饼干糕点", "糖果"), names(list(kind)));
        choose(edit, kind, "糖果");
        assertEquals("糖果", text(edit.findViewById(R.id.btnClasses)));
        refused(edit, "请输入商品名称");
        type(edit.findViewById(R.id.txTheme), "酸梅糖");
        refused(edit, "请输入单价");
        type(edit.findViewById(R.id.txPrice), "8.80");
        refused(edit, "请输入市场价");
        type(edit.findViewById(R.id.txMarkPrice), "10");
        refused(edit, "请编辑商品参数");
        kind = kind(edit, R.id.btnOrder);
        // The sort picker offers ten places, 排序0 to 排序9, with 排序0 marked by default; choosing 排序3
        // is saved as goods_order "3".
        assertEquals(10, names(list(kind)).size());
        assertEquals("排序9", names(list(kind)).get(9));
        assertEquals("排序0", marked(kind));
        choose(edit, kind, "排序3");

        edit.findViewById(R.id.btnCanshu).performClick();
        GoodsAttrOptBuilder attrs = open(edit, GoodsAttrOptBuilder.class);
        ListView attrList = attrs.findViewById(R.id.ListView);
        Backend.await(() -> attrList.getAdapter() != null);
        // Four attributes, and spaced shows they fit between the spacer rows.
        assertEquals(Arrays.asList("产地", "保质期", "储存方式", "净含量"), names(attrList));
        spaced(attrList);
        // Position 0 is the spacer header, so position 1 is the first attribute; the value typed
        // there is read back from the backend at the end.
        type(row(attrList, 1).findViewById(R.id.editText), "江南省");
        attrs.findViewById(R.id.btnOk).performClick();
        deliver(edit, attrs);
        // After editing, the parameters step no longer refuses the save.
        assertEquals("已编辑", text(edit.findViewById(R.id.btnCanshu)));

        edit.findViewById(R.id.btnRemark).performClick();
        GoodsRemark remark = open(edit, GoodsRemark.class);
        type(remark.findViewById(R.id.editText), "酸甜可口");
        // Back with unsaved text asks first. OK closes the screen, and the text still reaches the
        // saved remark, which is stored as Base64.
        remark.findViewById(R.id.btnBack).performClick();
        assertFalse(remark.isFinishing());
        assertEquals("内容尚未保存，确定要退出么？", text(ShadowDialog.getLatestDialog().findViewById(R.id.dialogMessage)));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogOk).performClick();
        deliver(edit, remark);

        edit.findViewById(R.id.imgDiscount).performClick();
        // Without the storage permission, the slot asks for it. A denial shows a toast, and the
        // only activity started is the system's permission dialog, with no picker.
        edit.findViewById(R.id.img0).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(edit).getLastRequestedPermission();
        edit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("您没有授权该权限", ShadowToast.getTextOfLatestToast());
        shadowOf(edit).getNextStartedActivity(); // the system's permission dialog
        assertEquals(null, shadowOf(edit).getNextStartedActivity());
        // photo grants the permission first, so these taps reach the picker.
        photo(edit, R.id.img0, "a.jpg");
        photo(edit, R.id.img1, "b.jpg");
        // Makes the second photo the cover: the saved second photo is the cover, and the list
        // shows its path.
        edit.findViewById(R.id.btnCover1).performClick();
        edit.findViewById(R.id.btnSave).performClick();
        Backend.await(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        deliver(main, edit);

        ListView onSale = goods.findViewById(R.id.listview1);
        Backend.await(() -> names(onSale).contains("酸梅糖"));
        // The row's edit button carries the new goods' ident as its tag.
        String ident = (String) row(onSale, names(onSale).indexOf("酸梅糖")).findViewById(R.id.tvEdit).getTag();
        GoodsDetailModel.DataBean saved = detail(ident);
        assertEquals("423", saved.getIdent_classes());
        assertEquals("3", saved.getGoods_order());
        assertEquals(1, saved.getGoods_sale_styles());
        assertEquals("酸甜可口", new String(Base64.decode(saved.getGoods_remark(), Base64.DEFAULT), "UTF-8"));
        assertEquals(2, saved.getPhotoDetails().size());
        assertTrue(saved.getPhotoDetails().get(1).isPhoto_cover());
        assertEquals(saved.getPhotoDetails().get(1).getPhoto_original_path(), listed(ident).getGoods_photo());
        GoodsAttrOptModel savedAttrs = new RequestTemplate(HostServiceii.storeGoodsDtl_GetGoodsAttrOptBuilder("1001", ident))
                .exe(new GoodsAttrOptModel());
        assertEquals("江南省", savedAttrs.getData().get(0).getAttr_opt_details().get(0).getOption_text());
    }

    @Test
    public void editShowsTheGoodsAndSavesFieldsClassAndPhotos() throws Exception {
        // The photos of 20101 before editing, used to check which one survives.
        List<GoodsDetailModel.DataBean.PhotoDetailsDataBean> before = detail("20101").getPhotoDetails();
        GoodsEditAndNew edit = edit(0);
        assertEquals("脐橙 5斤装", text(edit.findViewById(R.id.txTheme)));
        assertEquals("新鲜水果", text(edit.findViewById(R.id.btnCategory)));
        assertEquals("39.90", text(edit.findViewById(R.id.txPrice)));
        assertEquals("49.90", text(edit.findViewById(R.id.txMarkPrice)));
        assertEquals("箱", text(edit.findViewById(R.id.txUnit)));
        assertEquals("排序1", text(edit.findViewById(R.id.btnOrder)));
        assertEquals("柑橘", text(edit.findViewById(R.id.btnClasses)));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.btnSaveOther).getVisibility());
        // The goods has two photos: slot 1 shows its delete mark, slot 2 none.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.imgCancel1).getVisibility());
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.imgCancel2).getVisibility());
        GoodsKind kind = kind(edit, R.id.btnCategory);
        assertEquals("新鲜水果", marked(kind));
        // Backing out of the category picker keeps the category, so only the class changes.
        kind.findViewById(R.id.btnBack).performClick();
        deliver(edit, kind);
        kind = kind(edit, R.id.btnClasses);
        assertEquals("柑橘", marked(kind));
        choose(edit, kind, "浆果");

        type(edit.findViewById(R.id.txTheme), "脐橙礼盒");
        type(edit.findViewById(R.id.txPrice), "42.00");
        // Removes the first photo and puts a new one in slot 2 as the cover. The old second photo
        // becomes the first saved one, and the new photo the second, the cover.
        edit.findViewById(R.id.imgCancel0).performClick();
        photo(edit, R.id.img2, "c.jpg");
        edit.findViewById(R.id.btnCover2).performClick();
        edit.findViewById(R.id.btnBack).performClick();
        // Back on a changed form asks first, and its OK button saves.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogOk).performClick();
        Backend.await(edit::isFinishing);
        deliver(main, edit);

        ListView onSale = goods.findViewById(R.id.listview1);
        Backend.await(() -> names(onSale).contains("脐橙礼盒"));
        // Row 0 shows the new price with the currency sign and two decimals.
        assertEquals("¥42.00", text(row(onSale, 0).findViewById(R.id.tvPrice)));
        GoodsDetailModel.DataBean saved = detail("20101");
        assertEquals("412", saved.getIdent_classes());
        assertEquals(2, saved.getPhotoDetails().size());
        assertEquals(before.get(1).getIdent(), saved.getPhotoDetails().get(0).getIdent());
        assertFalse(saved.getPhotoDetails().get(0).isPhoto_cover());
        assertTrue(saved.getPhotoDetails().get(1).isPhoto_cover());
        assertEquals(saved.getPhotoDetails().get(1).getPhoto_original_path(), listed("20101").getGoods_photo());
    }

    @Test
    public void editAsksBeforeDroppingChangesOnly() throws Exception {
        GoodsEditAndNew edit = edit(3);
        assertEquals(R.mipmap.sp_btn_s, shadowOf(((ImageView) edit.findViewById(R.id.imgDiscount)).getDrawable()).getCreatedFromResId());
        // With nothing changed, back closes at once with no dialog.
        edit.findViewById(R.id.btnBack).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(null, ShadowDialog.getLatestDialog());

        edit = edit(3);
        type(edit.findViewById(R.id.txTheme), "草莓 2斤");
        edit.findViewById(R.id.btnBack).performClick();
        assertFalse(edit.isFinishing());
        assertEquals("保存", text(ShadowDialog.getLatestDialog().findViewById(R.id.dialogOk)));
        // Cancel closes without saving, so the backend keeps the old name.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogCancel).performClick();
        assertTrue(edit.isFinishing());
        assertEquals("草莓 1斤", detail("20104").getGoods_theme());
    }

    @Test
    public void saveAsMakesANewGoodsWithThePhotosShown() throws Exception {
        GoodsEditAndNew edit = edit(0);
        // The second photo is removed before save-as: the copy gets only the photo shown, while
        // the original keeps both.
        edit.findViewById(R.id.imgCancel1).performClick();
        edit.findViewById(R.id.btnSaveOther).performClick();
        Backend.await(edit::isFinishing);
        // the system recreated the main screen meanwhile
        main = controller.recreate().get();
        goods = main.getSupportFragmentManager().findFragmentByTag("tag2").getView();
        deliver(main, edit);
        ListView onSale = goods.findViewById(R.id.listview1);
        // The copy keeps the name and is listed right after the original, at row 1.
        Backend.await(() -> names(onSale).lastIndexOf("脐橙 5斤装") == 1);
        String copy = (String) row(onSale, 1).findViewById(R.id.tvEdit).getTag();
        assertFalse("20101".equals(copy));
        GoodsDetailModel.DataBean saved = detail(copy);
        assertEquals(1, saved.getPhotoDetails().size());
        assertTrue(saved.getPhotoDetails().get(0).isPhoto_cover());
        assertEquals(2, detail("20101").getPhotoDetails().size());
    }

    /** Each failed save says so and gives the buttons back; the next try starts from slot 0. */
    @Test
    public void aPhotoThatCannotBeReadStopsEitherSaveWhichCanStartOver() throws Exception {
        GoodsEditAndNew edit = edit(0);
        photo(edit, R.id.img2, "c.jpg");
        // The file is deleted after it was picked, so saving finds nothing to read.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "c.jpg").delete());
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a file gone decodes to nothing, as on a device
        // Both save buttons are tried on the same editor; resetting the toasts makes each check
        // see only that try's toast.
        for (int save : new int[]{R.id.btnSave, R.id.btnSaveOther}) {
            ShadowToast.reset();
            edit.findViewById(save).performClick();
            Backend.settle();
            assertEquals("保存出错", ShadowToast.getTextOfLatestToast());
            assertTrue(edit.findViewById(R.id.btnSave).isEnabled() && edit.findViewById(R.id.btnSaveOther).isEnabled());
        }
        // Removing the unreadable photo lets the next save succeed.
        edit.findViewById(R.id.imgCancel2).performClick();
        edit.findViewById(R.id.btnSaveOther).performClick();
        Backend.await(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void specsListReadOnlyAndSaveOnlyCompleteNewRows() throws Exception {
        GoodsSpecsFactor specs = specs();
        ListView list = list(specs);
        // The two saved specs come back, and their fields cannot be edited.
        assertEquals(2, list.getChildCount());
        EditText saved = list.getChildAt(0).findViewById(R.id.edit1);
        assertEquals("小果 3斤", text(saved));
        assertFalse(saved.isEnabled());
        // Two blank rows: the first gets a name and a price, the second a name only.
        add(specs);
        add(specs);
        assertTrue(list.getChildAt(2).findViewById(R.id.edit1).isEnabled());
        list.getChildAt(2).findViewById(R.id.edit1).requestFocus();
        type(list.getChildAt(2).findViewById(R.id.edit1), "特大果");
        type(list.getChildAt(2).findViewById(R.id.edit2), "59.90");
        type(list.getChildAt(3).findViewById(R.id.edit1), "没有价格");
        // more rows than fit: the list is scrolled to its end and its last row filled in
        while (list.getLastVisiblePosition() == list.getCount() - 1) {
            add(specs);
        }
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        type(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.edit1), "末果");
        type(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.edit2), "9.90");
        specs.findViewById(R.id.btnOk).performClick();
        Backend.await(specs::isFinishing);
        List<String> names = new ArrayList<>();
        for (GoodsDetailModel.DataBean.SpecsDeatilsDataBean spec : detail("20101").getSpecsDeatils()) {
            names.add(spec.getSpecs_name() + " " + spec.getSpecs_prices());
        }
        // The saved specs come first, then the complete new rows in order; the row without a price
        // and the rows left blank are not saved.
        assertEquals(Arrays.asList("小果 3斤 25.90", "大果 5斤 45.90", "特大果 59.90", "末果 9.90"), names);
    }

    @Test
    public void specsDeleteAsksForASavedRowOnly() throws Exception {
        GoodsSpecsFactor specs = specs();
        ListView list = list(specs);
        // A new, unsaved row is removed at once, with no dialog.
        add(specs);
        list.getChildAt(2).findViewById(R.id.imgCancel).performClick();
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle(); // the list is laid out again before the next tap
        assertEquals(null, ShadowDialog.getLatestDialog());
        // A saved row asks first, and OK deletes it on the backend too.
        list.getChildAt(0).findViewById(R.id.imgCancel).performClick();
        assertEquals("删除规格后不可恢复，确定要删除么？", text(ShadowDialog.getLatestDialog().findViewById(R.id.dialogMessage)));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogOk).performClick();
        Backend.await(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, detail("20101").getSpecsDeatils().size());
        assertEquals("大果 5斤", detail("20101").getSpecsDeatils().get(0).getSpecs_name());
    }

    @Test
    public void specsAddAndBackBeforeTheListArrives() throws Exception {
        ListView onSale = goods.findViewById(R.id.listview1);
        Backend.await(() -> names(onSale).size() == 10);
        row(onSale, 0).findViewById(R.id.tvSpecs).performClick();
        // resumed, with the main looper not run since: the list request is not answered yet
        GoodsSpecsFactor specs = Robolectric.buildActivity(GoodsSpecsFactor.class,
                shadowOf(main).getNextStartedActivity()).create().start().resume().get();
        // Add does nothing while the list has not arrived, so there is still no adapter.
        specs.findViewById(R.id.btnAdd).performClick();
        assertEquals(null, list(specs).getAdapter());
        specs.findViewById(R.id.btnBack).performClick();
        // Back still closes the screen.
        assertTrue(specs.isFinishing());
    }

    /** Opens 规格 on the first on-sale row (20101, two specs) and waits for its list. */
    private GoodsSpecsFactor specs() throws Exception {
        ListView onSale = goods.findViewById(R.id.listview1);
        Backend.await(() -> names(onSale).size() == 10);
        row(onSale, 0).findViewById(R.id.tvSpecs).performClick();
        GoodsSpecsFactor specs = open(main, GoodsSpecsFactor.class);
        // Waits until the two specs of 20101 are laid out.
        Backend.await(() -> list(specs).getChildCount() == 2);
        return specs;
    }

    private static void add(GoodsSpecsFactor specs) {
        specs.findViewById(R.id.btnAdd).performClick();
        // Idling lays the list out again, so the new row becomes a child.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the editor with 编辑 on a row of the on-sale list and waits for the goods to load. */
    private GoodsEditAndNew edit(int position) throws Exception {
        ListView onSale = goods.findViewById(R.id.listview1);
        Backend.await(() -> names(onSale).size() == 10);
        row(onSale, position).findViewById(R.id.tvEdit).performClick();
        GoodsEditAndNew edit = open(main, GoodsEditAndNew.class);
        // The category button shows a prompt beginning with 请 until the goods has loaded.
        Backend.await(() -> !text(edit.findViewById(R.id.btnCategory)).startsWith("请"));
        return edit;
    }

    /**
     * Reads the goods straight from the backend on this thread.
     */
    private static GoodsDetailModel.DataBean detail(String ident) {
        return new RequestTemplate(HostServiceii.storeGoodsMaster_GetStoreGoodsMaster(ident, "0"))
                .exe(new GoodsDetailModel()).getData().get(0);
    }

    private static GoodsListModel.DataBean listed(String ident) {
        // Searches the first two pages of store 1001's list and returns null when the goods is on
        // neither.
        for (int page = 1; page <= 2; page++) {
            for (GoodsListModel.DataBean row : new RequestTemplate(HostServiceii.storeGoodsMaster_GetGoodsListByStore(
                    "1001", "0", "0", page)).exe(new GoodsListModel()).getData()) {
                if (ident.equals(row.getIdent())) {
                    return row;
                }
            }
        }
        return null;
    }

    private static void refused(GoodsEditAndNew edit, String message) {
        edit.findViewById(R.id.btnSave).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // A refused save leaves the editor open.
        assertFalse(edit.isFinishing());
    }

    private static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    /** Starts the activity that from asked for last, as the system would. */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when the last started activity is not of the expected type.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands a closed activity's result back to the activity that started it. */
    private static void deliver(Activity to, Activity closed) {
        assertTrue(closed.isFinishing());
        // The result is matched to its request by the intent the closed activity was started with.
        shadowOf(to).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        // Runs what the result handler posted, such as a reload.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static GoodsKind kind(GoodsEditAndNew edit, int button) throws Exception {
        edit.findViewById(button).performClick();
        GoodsKind kind = open(edit, GoodsKind.class);
        // The picker's list comes from the backend, so this waits for its adapter.
        Backend.await(() -> list(kind).getAdapter() != null);
        return kind;
    }

    /** The spacer rows above and below a short list each sit in their place. */
    private static void spaced(ListView list) {
        View header = list.getChildAt(0), footer = list.getChildAt(list.getChildCount() - 1);
        // getChildAt sees only laid-out children, so this holds only when the whole list is on
        // screen.
        assertTrue(header != footer && header.getTop() == 0 && footer.getTop() > 0);
    }

    private static ListView list(Activity screen) {
        return screen.findViewById(R.id.ListView);
    }

    private static void choose(GoodsEditAndNew edit, GoodsKind kind, String name) {
        ListView list = list(kind);
        // names skips the header, so the header count is added to turn its index into an adapter
        // position.
        int position = names(list).indexOf(name) + list.getHeaderViewsCount();
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        deliver(edit, kind);
    }

    /** The name of the row carrying the check mark. */
    private static String marked(GoodsKind kind) {
        ListView list = list(kind);
        // Only item positions are read; header and footer rows are skipped.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            View row = row(list, i);
            if (row.findViewById(R.id.tvCheck).getVisibility() == View.VISIBLE) {
                return text(row.findViewById(R.id.tvName));
            }
        }
        return null;
    }

    /** Puts a small picture on shared storage and picks it for the slot through the picker. */
    private static void photo(GoodsEditAndNew edit, int slot, String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        // One pixel colored from the name makes each file's content differ; the mask keeps 24 bits
        // as an RGB value.
        image.setRGB(5, 5, name.hashCode() & 0xffffff);
        ImageIO.write(image, "jpg", file);
        shadowOf(edit).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        edit.findViewById(slot).performClick();
        MultiImageSelectorActivity picker = open(edit, MultiImageSelectorActivity.class);
        // The picker's content is read by position: the picture list first, the confirm button
        // second.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView pictures = (ListView) root.getChildAt(0);
        for (int i = 0; i < pictures.getCount(); i++) {
            // The list's items are file paths, and only the picture just written is picked.
            if (file.getPath().equals(pictures.getItemAtPosition(i))) {
                pictures.performItemClick(row(pictures, i), i, i);
            }
        }
        root.getChildAt(1).performClick();
        deliver(edit, picker);
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row from the adapter, so rows off the screen can be read or tapped,
        // though it is not the view the list shows.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The tvName texts of a list's rows (headers have none). */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Headers and footers have no tvName and are skipped.
            View name = adapter.getView(i, null, list).findViewById(R.id.tvName);
            if (name != null) {
                out.add(text(name));
            }
        }
        return out;
    }
}
