/*
 * Edits an existing goods entry or creates a new one, using a form of text fields, picker screens
 * and four photo slots, then saves it through a chain of server calls. The incoming ident_goods
 * extra picks the mode: "0" starts a blank model, and any other value loads the entry and its
 * attribute options from the server. Pickers are separate activities started with request codes,
 * and onActivityResult maps each result back onto model fields; photo slots 0–3 live in imgMap. A
 * save pushes the master record, then attribute options if present, then queued photo removals,
 * then photo uploads, then the cover choice. Each step starts the next from its HTTP callback, and
 * most failures re-enable the save buttons and stop the chain.
 */
package evrinia.jytec.com.supplierjing;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.byl.imageselector.MultiImageSelectorActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import evrinia.jytec.com.db.UserDao;
import evrinia.jytec.com.http.BaseModel;
import evrinia.jytec.com.http.HostServiceii;
import evrinia.jytec.com.http.HttpTask;
import evrinia.jytec.com.http.RequestTemplate;
import evrinia.jytec.com.model.CommonModel;
import evrinia.jytec.com.model.GoodsAttrOptModel;
import evrinia.jytec.com.model.GoodsDetailModel;
import evrinia.jytec.com.model.KindBuilder;
import evrinia.jytec.com.model.PhotoUpload;
import evrinia.jytec.com.model.UserModel;
import evrinia.jytec.com.utils.BitmapUtils;
import evrinia.jytec.com.utils.JytecConstans;
import evrinia.jytec.com.utils.PermissionHelper;
import evrinia.jytec.com.widegt.CustomDialog;

/**
 * 商品编辑
 *
 */
public class GoodsEditAndNew extends FragmentActivity {

    /**
     * The record being edited. In new mode initView builds it locally; in edit mode it is replaced
     * by the first element of the server's detail data. Category, classes, order and remark are
     * kept here, while theme, prices and unit are read straight from the EditTexts at save time.
     */
    private GoodsDetailModel.DataBean model;
    /**
     * Attribute options, filled from the server in edit mode or from the GoodsAttrOptBuilder
     * screen (request code 4). It stays null until one of those fills it. check requires it for
     * new goods, and the save chain posts attributes only when it is non-null.
     */
    private GoodsAttrOptModel goodsAttrOptModel;

    /**
     * Text shown on the attribute and remark buttons once their screens return data.
     */
    private String strEdited = "已编辑";
    /**
     * "0" marks a new entry; any other value is the server ident of the goods being edited. It is
     * also passed to the attribute screen.
     */
    private String ident_goods = "0";
    /**
     * Toggled by imgDiscount and sent as goods_use_discount. In edit mode it is true whenever
     * goods_sale_styles is non-zero.
     */
    private boolean discount = false;    //特价模式
    /**
     * Orange marks the cover slot's button and gray the other cover buttons; both are parsed in
     * initView.
     */
    private int colorOrange;
    private int colorGray;

    private ImageButton btnBack;
    private Button btnSave, btnSaveOther;
    private Button btnCategory, btnClasses, btnOrder, btnCanshu, btnRemark;

    private EditText txTheme, txPrice, txMarkPrice, txUnit;
    private ImageView imgDiscount;

    private Button btnCover0, btnCover1, btnCover2, btnCover3;
    private ImageView img0, img1, img2, img3;
    private ImageView imgCancel0, imgCancel1, imgCancel2, imgCancel3;

    /**
     * Local user from UserDao, which supplies the ident and ident_kind used in requests. Without
     * it the activity closes at once.
     */
    private UserModel.DataBean user;

    /**
     * Set by whichever save button was pressed. When true, the chain creates a new entry with
     * ident "0", skips queued removals and re-uploads every photo.
     */
    private boolean isSaveOther = false;
    /**
     * Set by any picker result, the discount toggle or a text edit; when true, leaving asks
     * whether to save first. A save error containing the character 权 clears it, so leaving
     * afterwards closes without the prompt.
     */
    private boolean isChange = false;
    /**
     * Slot 0–3 of the cover photo, or -1 for none. displayImg sets it from server flags and the
     * cover buttons set it by hand; deleting that slot's photo clears it. After the uploads, any
     * value above -1 triggers the cover request.
     */
    private int cover = -1;
    /**
     * Slot whose image was tapped. takePhoto adds 10 to form the request code, so slot 2 comes
     * back as code 12.
     */
    private int photoPos;
    /**
     * Slot 0–3 to photo. A photo with ident "0" exists only on the device, under
     * photo_original_path; any other ident is a stored server photo. A missing key is an empty
     * slot.
     */
    private Map<Integer, GoodsDetailModel.DataBean.PhotoDetailsDataBean> imgMap = new HashMap<Integer, GoodsDetailModel.DataBean.PhotoDetailsDataBean>();
    /**
     * Maps a slot to the server ident of a photo to remove on a plain save. It is keyed by slot,
     * so a slot holds at most one pending removal. Replacing an unsaved photo adds nothing,
     * because its ident is already "0".
     */
    private Map<Integer, String> mapDelete = new HashMap<Integer, String>();
    /**
     * Replaced by a fresh helper on each permission check.
     */
    private PermissionHelper permissionHelper = new PermissionHelper();

    /**
     * 权限申请码
     */
    final int PERMISSION_REQUEST_CODE = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_edit_new);
        // findViewById must run before initView, since initView attaches listeners to the fields
        // looked up here.
        findViewById();
        initView();
    }

    /**
     * Binds every view field by id, casting each lookup to the widget type the layout is expected
     * to hold.
     */
    protected void findViewById() {
        btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnSaveOther = (Button) findViewById(R.id.btnSaveOther);

        btnCategory = (Button) findViewById(R.id.btnCategory);
        btnClasses = (Button) findViewById(R.id.btnClasses);
        btnOrder = (Button) findViewById(R.id.btnOrder);
        btnCanshu = (Button) findViewById(R.id.btnCanshu);
        btnRemark = (Button) findViewById(R.id.btnRemark);

        txTheme = (EditText) findViewById(R.id.txTheme);
        txPrice = (EditText) findViewById(R.id.txPrice);
        txMarkPrice = (EditText) findViewById(R.id.txMarkPrice);
        txUnit = (EditText) findViewById(R.id.txUnit);
        imgDiscount = (ImageView) findViewById(R.id.imgDiscount);

        btnCover0 = (Button) findViewById(R.id.btnCover0);
        btnCover1 = (Button) findViewById(R.id.btnCover1);
        btnCover2 = (Button) findViewById(R.id.btnCover2);
        btnCover3 = (Button) findViewById(R.id.btnCover3);
        img0 = (ImageView) findViewById(R.id.img0);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        imgCancel0 = (ImageView) findViewById(R.id.imgCancel0);
        imgCancel1 = (ImageView) findViewById(R.id.imgCancel1);
        imgCancel2 = (ImageView) findViewById(R.id.imgCancel2);
        imgCancel3 = (ImageView) findViewById(R.id.imgCancel3);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Attaches the shared click listener, loads the local user and picks the mode from the
     * ident_goods extra. With no extras or no local user the activity finishes. Everything runs
     * inside a try whose catch is empty, so an exception silently stops the remaining steps.
     */
    protected void initView() {
        try {
            btnBack.setOnClickListener(listener);

            btnSave.setOnClickListener(listener);
            btnSaveOther.setOnClickListener(listener);

            btnCategory.setOnClickListener(listener);
            btnClasses.setOnClickListener(listener);
            btnOrder.setOnClickListener(listener);
            btnCanshu.setOnClickListener(listener);
            btnRemark.setOnClickListener(listener);
            imgDiscount.setOnClickListener(listener);

            imgCancel0.setOnClickListener(listener);
            imgCancel1.setOnClickListener(listener);
            imgCancel2.setOnClickListener(listener);
            imgCancel3.setOnClickListener(listener);
            btnCover0.setOnClickListener(listener);
            btnCover1.setOnClickListener(listener);
            btnCover2.setOnClickListener(listener);
            btnCover3.setOnClickListener(listener);
            img0.setOnClickListener(listener);
            img1.setOnClickListener(listener);
            img2.setOnClickListener(listener);
            img3.setOnClickListener(listener);

            UserDao dao = new UserDao(getBaseContext());
            user = dao.getLocalUser();
            if (getIntent().getExtras() != null && user != null) {
                ident_goods = getIntent().getStringExtra("ident_goods");
                if (!ident_goods.equals("0") && ident_goods != "0") {
                    // Edit mode: the save-as-copy button appears only here. request() fills the
                    // form asynchronously, and its callback attaches the text watchers later.
                    btnSaveOther.setVisibility(View.VISIBLE);
                    request();
                } else {
                    // New mode: the blank model takes the user's kind, order "0" and an empty
                    // remark, so these are not null when saved. The watchers go on at once, since
                    // no field is filled from code.
                    model = new GoodsDetailModel.DataBean();
                    model.setIdent_kind(user.getIdent_kind());  //设置kind
                    model.setGoods_order("0");
                    model.setGoods_remark("");
                    txTheme.addTextChangedListener(watcher);
                    txUnit.addTextChangedListener(watcher);
                    txPrice.addTextChangedListener(watcher);
                    txMarkPrice.addTextChangedListener(watcher);
                }
            } else {
                finish();
            }

            colorOrange = Color.parseColor("#ffa700");
            colorGray = Color.parseColor("#cccccc");
        } catch (Exception e) {
        }
    }

    /**
     * Receives results from the pickers and the photo selector. A null intent, as when the user
     * backs out, changes nothing; any non-null intent marks the form changed. Codes 0–5 match
     * openNext's positions, and codes 10–13 are photo slots 0–3.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            isChange = true;
            switch (requestCode) {
                case 0:
                    // Picking a new category resets classes to null, because a classes ident
                    // chosen under the old category no longer applies. check then blocks the save
                    // until classes are picked again.
                    model.setIdent_category(data.getExtras().getString("value"));
                    btnCategory.setText(data.getExtras().getString("text"));
                    btnCategory.setTextColor(Color.parseColor("#333333"));

                    //set classes null
                    model.setIdent_classes(null);
                    // This placeholder is also the text check() shows as its message while classes
                    // are unset.
                    btnClasses.setText("请选择分类");
                    btnClasses.setTextColor(Color.parseColor("#c1c1c1"));
                    break;
                case 1:
                    model.setIdent_classes(data.getExtras().getString("value"));
                    btnClasses.setText(data.getExtras().getString("text"));
                    btnClasses.setTextColor(Color.parseColor("#333333"));
                    break;
                case 2:
                    model.setGoods_order(data.getExtras().getString("value"));
                    btnOrder.setText(data.getExtras().getString("text"));
                    btnOrder.setTextColor(Color.parseColor("#333333"));
                    break;
                case 4:
                    // The returned attribute model replaces the previous one as a whole.
                    goodsAttrOptModel = (GoodsAttrOptModel) data.getSerializableExtra(GoodsAttrOptBuilder.AttOpt);
                    btnCanshu.setText(strEdited);
                    break;
                case 5:
                    // The remark comes back under "strRemark", the same key openNext(5) sends it
                    // under.
                    model.setGoods_remark(data.getExtras().getString("strRemark"));
                    btnRemark.setText(strEdited);
                    break;
                case 10:
                    ImageLoader.getInstance().displayImage("file://" + displayGoodsPhoto(requestCode, data), img0);
                    imgCancel0.setVisibility(View.VISIBLE);

                    break;
                case 11:
                    ImageLoader.getInstance().displayImage("file://" + displayGoodsPhoto(requestCode, data), img1);
                    imgCancel1.setVisibility(View.VISIBLE);
                    break;
                case 12:
                    ImageLoader.getInstance().displayImage("file://" + displayGoodsPhoto(requestCode, data), img2);
                    imgCancel2.setVisibility(View.VISIBLE);
                    break;
                case 13:
                    ImageLoader.getInstance().displayImage("file://" + displayGoodsPhoto(requestCode, data), img3);
                    imgCancel3.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Moves the cover mark to pos: it grays the button of the previous cover slot, if any, stores
     * pos and flags that slot's photo as cover. Callers check that imgMap holds pos before calling
     * and paint the new button orange afterwards. The previous photo's own flag is left as it was;
     * only the cover field decides which ident photoCover sends.
     */
    private void displayCover(int pos) {
        switch (cover) {
            case 0:
                btnCover0.setBackgroundColor(colorGray);
                break;
            case 1:
                btnCover1.setBackgroundColor(colorGray);
                break;
            case 2:
                btnCover2.setBackgroundColor(colorGray);
                break;
            case 3:
                btnCover3.setBackgroundColor(colorGray);
                break;
        }
        cover = pos;
        imgMap.get(cover).setPhoto_cover(true);
    }

    /**
     * Stores the picker's first selected path in slot requestCode - 10, so code 11 fills slot 1. A
     * slot holding a server photo first queues that photo's ident in mapDelete, and then its bean
     * is reused. An empty slot gets a new bean. The ident becomes "0" so the upload step sends the
     * new file, while the bean's other fields, such as the cover flag, carry over.
     */
    private String displayGoodsPhoto(int requestCode, Intent data) {
        // Requires a non-empty select_result list. takePhoto allows only one selection, so only
        // the first path matters.
        String path = data.getStringArrayListExtra("select_result").get(0);
        GoodsDetailModel.DataBean.PhotoDetailsDataBean dataBean = imgMap.get(requestCode - 10);
        if (dataBean != null) {
            if (!dataBean.getIdent().equals("0")) {
                mapDelete.put(requestCode - 10, dataBean.getIdent());
            }
        } else {
            dataBean = new GoodsDetailModel.DataBean.PhotoDetailsDataBean();
        }
        dataBean.setIdent("0");
        dataBean.setPhoto_original_path(path);
        imgMap.put(requestCode - 10, dataBean);
        return path;
    }

    /**
     * One listener serves every clickable view and dispatches on the view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnBack:
                    back();
                    break;
                case R.id.btnSave:
                    // check() shows the first missing field and blocks the save. The two save
                    // buttons differ only in the isSaveOther value they set.
                    if (check()) {
                        isSaveOther = false;
                        save();
                    }
                    break;
                case R.id.btnSaveOther:
                    if (check()) {
                        isSaveOther = true;
                        save();
                    }
                    break;
                case R.id.imgDiscount:
                    discount = discount ? false : true;
                    displayDiscount();
                    isChange = true;
                    break;
                case R.id.btnCategory:
                    openNext(0);
                    break;
                case R.id.btnClasses:
                    openNext(1);
                    break;
                case R.id.btnOrder:
                    openNext(2);
                    break;
                case R.id.btnCanshu:
                    openNext(4);
                    break;
                case R.id.btnRemark:
                    openNext(5);
                    break;
                case R.id.imgCancel0:
                    deletePhoto(0);
                    break;
                case R.id.imgCancel1:
                    deletePhoto(1);
                    break;
                case R.id.imgCancel2:
                    deletePhoto(2);
                    break;
                case R.id.imgCancel3:
                    deletePhoto(3);
                    break;
                // Tapping an image only records the slot; the picker opens after the storage
                // permission is granted.
                case R.id.img0:
                    photoPos = 0;
                    checkPermission();
                    break;
                case R.id.btnCover0:
                    // Cover buttons do nothing on empty slots, which also keeps displayCover from
                    // reading a missing photo.
                    if (imgMap.get(0) != null) {
                        displayCover(0);
                        btnCover0.setBackgroundColor(colorOrange);
                    }
                    break;
                case R.id.img1:
                    photoPos = 1;
                    checkPermission();
                    break;
                case R.id.btnCover1:
                    if (imgMap.get(1) != null) {
                        displayCover(1);
                        btnCover1.setBackgroundColor(colorOrange);
                    }
                    break;
                case R.id.img2:
                    photoPos = 2;
                    checkPermission();
                    break;
                case R.id.btnCover2:
                    if (imgMap.get(2) != null) {
                        displayCover(2);
                        btnCover2.setBackgroundColor(colorOrange);
                    }
                    break;
                case R.id.img3:
                    photoPos = 3;
                    checkPermission();
                    break;
                case R.id.btnCover3:
                    if (imgMap.get(3) != null) {
                        displayCover(3);
                        btnCover3.setBackgroundColor(colorOrange);
                    }
                    break;
            }
        }
    };

    /**
     * Opens a picker screen with a request code equal to postion, so onActivityResult can route
     * the result; there is no position 3. Positions 0–2 all open GoodsKind and differ only in
     * their extras and title.
     */
    private void openNext(int postion) {
        Intent intent = new Intent();
        switch (postion) {
            case 0:
                intent.setClass(getApplication(), GoodsKind.class);
                // The category picker gets "0" as ident_classes and the current category as the
                // preselected value.
                intent.putExtra("ident_classes", "0");
                intent.putExtra("value", model.getIdent_category());
                intent.putExtra("title", "选择经营类目");
                startActivityForResult(intent, postion);
                break;
            case 1:
                intent.setClass(getApplication(), GoodsKind.class);
                // The classes picker gets the chosen category as ident_classes. With no category
                // chosen, this is whatever value the model holds.
                intent.putExtra("ident_classes", model.getIdent_category());
                intent.putExtra("value", model.getIdent_classes());
                intent.putExtra("title", "选择分类");
                startActivityForResult(intent, postion);
                break;
            case 2:
                intent.setClass(getApplication(), GoodsKind.class);
                intent.putExtra("value", model.getGoods_order());
                intent.putExtra("title", "选择排序");
                startActivityForResult(intent, postion);
                break;
            case 4:
                // The attribute screen gets the goods ident and the current attribute model, which
                // may be null.
                intent.setClass(getApplication(), GoodsAttrOptBuilder.class);
                intent.putExtra("ident_goods", ident_goods);
                intent.putExtra(GoodsAttrOptBuilder.AttOpt, goodsAttrOptModel);
                startActivityForResult(intent, postion);
                break;
            case 5:
                intent.setClass(getApplication(), GoodsRemark.class);
                intent.putExtra("strRemark", model.getGoods_remark());
                startActivityForResult(intent, postion);
                break;
        }
    }

    /**
     * Loads the entry's details and its attribute options with two requests launched together;
     * neither waits for the other. The details callback fills the form, then runs displayImg,
     * displayDiscount and requestKind, which needs the loaded category. Every path through that
     * callback ends by attaching the text watchers.
     */
    private void request() {
        Class modelClass = GoodsDetailModel.class;
        RequestTemplate.ParamManager paramManager = HostServiceii.storeGoodsMaster_GetStoreGoodsMaster(ident_goods, "0");
        new HttpTask<GoodsDetailModel>(modelClass, paramManager, new HttpTask.OnHttpRequestLister<GoodsDetailModel>() {
            @Override
            public void onHttpRequestReturn(GoodsDetailModel result) {
                if (result.isSuccess() && result.getData() != null) {
                    // Only the first data element is used.
                    model = result.getData().get(0);
                    if (model != null) {
                        try {
                            txTheme.setText(model.getGoods_theme());
                            btnOrder.setText("排序" + model.getGoods_order());
                            txPrice.setText(model.getGoods_prices());
                            txMarkPrice.setText(model.getGoods_mark_prices());
                            txUnit.setText(model.getGoods_pkg_unit());
                            discount = model.getGoods_sale_styles() == 0 ? false : true;

                            btnOrder.setTextColor(Color.parseColor("#333333"));
                            // The remark arrives Base64-encoded and is decoded into the model, so
                            // the remark screen and the save both see plain text. A failure here
                            // or in any setText above is swallowed and skips the rest of this try,
                            // but photos, discount and kind are still shown.
                            model.setGoods_remark(new String(
                                    Base64.decode(
                                            model.getGoods_remark().getBytes(),
                                            Base64.DEFAULT)));
                        } catch (Exception e) {
                        }

                        displayImg();
                        displayDiscount();
                        requestKind();
                    }
                } else {
                    if (result.getError().length() > 0) {
                        Toast.makeText(getApplication(), result.getError(), Toast.LENGTH_SHORT).show();
                    }
                    enableButton(true);
                }
                // For existing goods the watchers are added only after the fields are filled from
                // the server. Otherwise those setText calls would mark the form changed.
                txTheme.addTextChangedListener(watcher);
                txUnit.addTextChangedListener(watcher);
                txPrice.addTextChangedListener(watcher);
                txMarkPrice.addTextChangedListener(watcher);
            }
        }).executeTask();

        Class attrModelClass = GoodsAttrOptModel.class;
        // The attribute request is keyed by the user ident plus the goods ident.
        RequestTemplate.ParamManager attrParamManager = HostServiceii.storeGoodsDtl_GetGoodsAttrOptBuilder(user.getIdent(), ident_goods);
        new HttpTask<GoodsAttrOptModel>(attrModelClass, attrParamManager, new HttpTask.OnHttpRequestLister<GoodsAttrOptModel>() {
            @Override
            public void onHttpRequestReturn(GoodsAttrOptModel result) {
                // An empty result leaves goodsAttrOptModel null, so a later save skips the
                // attribute step.
                if (result.isSuccess() && result.getTotalCount() > 0) {
                    goodsAttrOptModel = result;
                }
            }
        }).executeTask();
    }

    /**
     * Looks up display names for the loaded category and classes. The request takes the model's
     * kind and category. The first data element is treated as the category, and its sub entries
     * are searched for the one whose ident equals the model's classes ident. Failed lookups are
     * swallowed, so a button keeps its previous text.
     */
    private void requestKind() {
        Class modelClass = KindBuilder.class;
        RequestTemplate.ParamManager paramManager = HostServiceii.storeKindMaster_GetGoodsClassesListByBuilder(model.getIdent_kind(), model.getIdent_category(), "0", "0");
        new HttpTask<KindBuilder>(modelClass, paramManager, new HttpTask.OnHttpRequestLister<KindBuilder>() {
            @Override
            public void onHttpRequestReturn(KindBuilder result) {
                if (result.isSuccess() && result.getData() != null) {
                    try {
                        // The model's category ident is overwritten with the ident the server
                        // returns for it.
                        model.setIdent_category(result.getData().get(0).getIdent());
                        btnCategory.setText(result.getData().get(0).getClasses_name());

                        // The loop runs up to classes_sub_count rather than the list size. An
                        // index past the list, or a null ident_classes, throws, and that error is
                        // caught per entry.
                        for (int i = 0; i < result.getData().get(0).getClasses_sub_count(); i++) {
                            try {
                                if (model.getIdent_classes().equals(result.getData().get(0).getClasses_sub_details().get(i).getIdent())) {
                                    btnClasses.setText(result.getData().get(0).getClasses_sub_details().get(i).getClasses_name());
                                }
                            } catch (Exception e) {
                            }
                        }
                        btnCategory.setTextColor(Color.parseColor("#333333"));
                        btnClasses.setTextColor(Color.parseColor("#333333"));
                    } catch (Exception e) {
                    }
                } else {
                    if (result.getError().length() > 0) {
                        Toast.makeText(getApplication(), result.getError(), Toast.LENGTH_SHORT).show();
                    }
                    enableButton(true);
                }
            }
        }).executeTask();
    }

    /**
     * Shows the selected or unselected switch image to match discount.
     */
    private void displayDiscount() {
        if (discount) {
            imgDiscount.setImageResource(R.mipmap.sp_btn_s);
        } else {
            imgDiscount.setImageResource(R.mipmap.sp_btn_n);
        }
    }

    /**
     * Copies up to four server photos into slots 0–3 in list order; for example, photoCount 2
     * fills slots 0 and 1 and leaves 2 and 3 empty. Each filled slot shows its cancel icon. A
     * photo flagged as cover paints its button orange and sets cover, so if several are flagged
     * the last one wins. Any exception, such as having fewer details than photoCount, stops
     * filling at that slot.
     */
    private void displayImg() {
        try {
            if (model.getPhotoCount() > 0) {
                imgMap.put(0, model.getPhotoDetails().get(0));
                imgCancel0.setVisibility(View.VISIBLE);
                if (model.getPhotoDetails().get(0).isPhoto_cover()) {
                    btnCover0.setBackgroundColor(colorOrange);
                    cover = 0;
                }
                ImageLoader.getInstance().displayImage(model.getPhotoDetails().get(0).getPhoto_original_path(), img0, JytecConstans.optionList);
            }
            if (model.getPhotoCount() > 1) {
                imgMap.put(1, model.getPhotoDetails().get(1));
                imgCancel1.setVisibility(View.VISIBLE);
                if (model.getPhotoDetails().get(1).isPhoto_cover()) {
                    btnCover1.setBackgroundColor(colorOrange);
                    cover = 1;
                }
                ImageLoader.getInstance().displayImage(model.getPhotoDetails().get(1).getPhoto_original_path(), img1, JytecConstans.optionList);
            }
            if (model.getPhotoCount() > 2) {
                imgMap.put(2, model.getPhotoDetails().get(2));
                imgCancel2.setVisibility(View.VISIBLE);
                if (model.getPhotoDetails().get(2).isPhoto_cover()) {
                    btnCover2.setBackgroundColor(colorOrange);
                    cover = 2;
                }
                ImageLoader.getInstance().displayImage(model.getPhotoDetails().get(2).getPhoto_original_path(), img2, JytecConstans.optionList);
            }
            if (model.getPhotoCount() > 3) {
                imgMap.put(3, model.getPhotoDetails().get(3));
                imgCancel3.setVisibility(View.VISIBLE);
                if (model.getPhotoDetails().get(3).isPhoto_cover()) {
                    btnCover3.setBackgroundColor(colorOrange);
                    cover = 3;
                }
                ImageLoader.getInstance().displayImage(model.getPhotoDetails().get(3).getPhoto_original_path(), img3, JytecConstans.optionList);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Asks for external storage write access through PermissionHelper. On success the picker opens
     * for photoPos; on failure a toast is shown.
     */
    private void checkPermission() {
        permissionHelper = new PermissionHelper();
        permissionHelper.shouldShowRequestPermissionRational(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
        permissionHelper.request(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, PERMISSION_REQUEST_CODE, new PermissionHelper.OnPermissionRequestListener() {
            @Override
            public void onSuccess() {
                takePhoto();
            }

            @Override
            public void onFail(List<String> granteds, List<String> denieds) {
                Toast.makeText(getApplication(), "您没有授权该权限", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Handles the system callback for request code 6 directly; other codes reach only the
     * superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean granted = grantResults.length > 0;
            // Every requested permission must be granted. An empty grantResults, from an
            // interrupted request, counts as refused.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                takePhoto();
            } else {
                Toast.makeText(getApplication(), "您没有授权该权限", Toast.LENGTH_LONG).show();
            }
            return;
        }

    }

    /**
     * Opens the image selector for a single image with the camera offered. The request code
     * photoPos + 10 tells onActivityResult which slot to fill.
     */
    private void takePhoto() {
        ArrayList<String> mSelectPath = new ArrayList<String>();
        Intent intent = new Intent(getApplication(), MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("select_count_mode", 1);
        if (mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, photoPos + 10);
    }

    /**
     * Cursor over slots 0–3 for the upload step, reset to 0 in postAsyncTask. Upload callbacks
     * read it after the request returns. It still points at the right slot because only one upload
     * is outstanding at a time and the cursor advances only in photoNext or photoNextAll.
     */
    private int uploadPos = 0;

    /**
     * Advances the upload cursor for a save-as-copy. Slots 0–3 are tried in turn; after slot 3,
     * uploadPos reaches 4, and the chain moves to the cover request if a cover is set, or else
     * reports success and closes.
     */
    private void photoNextAll(String ident_goods) {
        uploadPos += 1;
        if (uploadPos < 4) {
            photoUploadAll(ident_goods);
        } else if (cover > -1) {
            // The cover slot's ident here is the one just returned by the upload, because a copy
            // re-uploads every filled slot.
            photoCover(imgMap.get(cover).getIdent(), ident_goods);
        } else {
            Toast.makeText(getApplication(), "保存成功", Toast.LENGTH_SHORT).show();
            finish_activity();
        }
    }

    /**
     * Upload step for a copy: every filled slot is sent to the new entry, whether or not it
     * already has a server ident. A photo with a non-null ident_thumb is taken from its
     * ImageView's current bitmap at JPEG quality 100. Otherwise the file at photo_original_path is
     * reloaded through BitmapUtils and compressed at 80. The JPEG bytes go into the request
     * Base64-encoded. On success the returned photo ident replaces the slot's ident, and the next
     * slot follows.
     */
    private void photoUploadAll(final String ident_goods) {
        if (imgMap.get(uploadPos) == null) {
            photoNextAll(ident_goods);
        } else {
            try {
                Bitmap bmp = null;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                if (imgMap.get(uploadPos).getIdent_thumb() != null) {
                    switch (uploadPos) {
                        case 1:
                            bmp = ((BitmapDrawable) img1.getDrawable()).getBitmap();
                            break;
                        case 2:
                            bmp = ((BitmapDrawable) img2.getDrawable()).getBitmap();
                            break;
                        case 3:
                            bmp = ((BitmapDrawable) img3.getDrawable()).getBitmap();
                            break;
                        default:
                            bmp = ((BitmapDrawable) img0.getDrawable()).getBitmap();
                            break;
                    }
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                } else {
                    bmp = BitmapUtils.revitionImageSize(imgMap.get(uploadPos).getPhoto_original_path());
                    bmp.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                }

                Class photoClass = PhotoUpload.class;
                String content = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                RequestTemplate.ParamManager paramManager = HostServiceii.storeGoodsMaster_StoreGoodsPhotoUploadAndAddnew(ident_goods, content);
                new HttpTask<PhotoUpload>(photoClass, paramManager, new HttpTask.OnHttpRequestLister<PhotoUpload>() {
                    @Override
                    public void onHttpRequestReturn(PhotoUpload result) {
                        if (result.isSuccess()) {
                            imgMap.get(uploadPos).setIdent(result.getData().get(0).getPhotoIdent());
                            photoNextAll(ident_goods);
                        } else {
                            if (result.getError().length() > 0) {
                                Toast.makeText(getApplication(), result.getError(), Toast.LENGTH_SHORT).show();
                            }
                            enableButton(true);
                        }
                    }
                }).executeTask();
            } catch (IOException e) {
                // An IOException from loading or compressing stops the chain with an error toast
                // and re-enables the buttons.
                e.printStackTrace();
                Toast.makeText(getApplication(), "保存出错", Toast.LENGTH_SHORT).show();
                enableButton(true);
            }
        }
    }

    /**
     * Same advance as photoNextAll, but for a plain save, so it leads back to photoUpload.
     */
    private void photoNext(String ident_goods) {
        uploadPos += 1;
        if (uploadPos < 4) {
            photoUpload(ident_goods);
        } else if (cover > -1) {
            // For a plain save, the cover's ident is either its existing server ident or the one
            // assigned during this upload pass.
            photoCover(imgMap.get(cover).getIdent(), ident_goods);
        } else {
            Toast.makeText(getApplication(), "保存成功", Toast.LENGTH_SHORT).show();
            finish_activity();
        }
    }

    /**
     * Upload step for a plain save: only slots whose ident is "0", meaning files picked on this
     * device, are sent, and stored server photos are skipped. For example, with slot 0 at ident
     * "57" and slot 2 at ident "0", only slot 2 is uploaded. A failure shows a toast, re-enables
     * the buttons and ends the chain, leaving earlier uploads in place.
     */
    private void photoUpload(final String ident_goods) {
        if (imgMap.get(uploadPos) == null || !imgMap.get(uploadPos).getIdent().equals("0")) {
            photoNext(ident_goods);
        } else {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                Bitmap bmp = BitmapUtils.revitionImageSize(imgMap.get(uploadPos).getPhoto_original_path());
                bmp.compress(Bitmap.CompressFormat.JPEG, 80, baos);

                Class photoClass = PhotoUpload.class;
                String content = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                RequestTemplate.ParamManager paramManager = HostServiceii.storeGoodsMaster_StoreGoodsPhotoUploadAndAddnew(ident_goods, content);
                new HttpTask<PhotoUpload>(photoClass, paramManager, new HttpTask.OnHttpRequestLister<PhotoUpload>() {
                    @Override
                    public void onHttpRequestReturn(PhotoUpload result) {
                        if (result.isSuccess()) {
                            imgMap.get(uploadPos).setIdent(result.getData().get(0).getPhotoIdent());
                            photoNext(ident_goods);
                        } else {
                            if (result.getError().length() > 0) {
                                Toast.makeText(getApplication(), result.getError(), Toast.LENGTH_SHORT).show();
                            }
                            enableButton(true);
                        }
                    }
                }).executeTask();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplication(), "保存出错", Toast.LENGTH_SHORT).show();
                enableButton(true);
            }
        }
    }

    /**
     * Last step when a cover is set: it tells the server which photo ident is the entry's cover,
     * then reports success and closes.
     */
    private void photoCover(String ident_photo, final String ident_goods) {
        Class modelClass = CommonModel.class;
        RequestTemplate.ParamManager paramManager = HostServiceii.storeGoodsMaster_StoreGoodsPhotoCover(ident_photo, ident_goods);
        new HttpTask<CommonModel>(modelClass, paramManager, new HttpTask.OnHttpRequestLister<CommonModel>() {
            @Override
            public void onHttpRequestReturn(CommonModel result) {
                if (result.isSuccess()) {
                    Toast.makeText(getApplication(), "保存成功", Toast.LENGTH_SHORT).show();
                    finish_activity();
                } else {
                    if (result.getError().length() > 0) {
                        Toast.makeText(getApplication(), result.getError(), Toast.LENGTH_SHORT).show();
                    }
                    enableButton(true);
                }
            }
        }).executeTask();
    }

    /**
     * Clears a slot from the form. A stored server photo has its ident queued in mapDelete for
     * removal during the next plain save; a local-only photo is simply dropped. Nothing is sent to
     * the server here, and empty slots are ignored.
     */
    private void deletePhoto(int pos) {
        if (imgMap.get(pos) != null) {
            if (!imgMap.get(pos).getIdent().equals("0")) {
                mapDelete.put(pos, imgMap.get(pos).getIdent());
                deleteImgSuccess(pos);
            } else {
                deleteImgSuccess(pos);
            }
        }
    }

    /**
     * Cursor over slots 0–3 for the removal step, reset in postAsyncTask.
     */
    private int deletePos = 0;

    /**
     * Advances the removal cursor. Once all four slots are done, the chain moves on to
     * photoManage.
     */
    private void photoDeleteNext(String ident_goods) {
        deletePos += 1;
        if (deletePos < 4) {
            postDeletePhoto(ident_goods);
        } else {
            photoManage(ident_goods);
        }
    }

    /**
     * Empty slots are skipped, and so is every slot when saving as a copy: the queued removals
     * belong to the original entry. A failed removal stops the chain and re-enables the buttons.
     */
    private void postDeletePhoto(final String ident_goods) {
        if (isSaveOther || mapDelete.get(deletePos) == null) {
            photoDeleteNext(ident_goods);
        } else {
            Class modelClass = CommonModel.class;
            RequestTemplate.ParamManager paramManager = HostServiceii.storeGoodsMaster_StoreGoodsPhotoRemove(mapDelete.get(deletePos));
            new HttpTask<CommonModel>(modelClass, paramManager, new HttpTask.OnHttpRequestLister<CommonModel>() {
                @Override
                public void onHttpRequestReturn(CommonModel result) {
                    if (result.isSuccess()) {
                        photoDeleteNext(ident_goods);
                    } else {
                        if (result.getError().length() > 0) {
                            Toast.makeText(getApplication(), result.getError(), Toast.LENGTH_SHORT).show();
                        }
                        enableButton(true);
                    }
                }
            }).executeTask();
        }
    }

    /**
     * Resets one slot to empty. It drops the cover mark if it pointed here, removes the slot from
     * imgMap and restores the add-image placeholder, the hidden cancel icon and the gray cover
     * button.
     */
    private void deleteImgSuccess(int pos) {
        if (cover == pos) {
            cover = -1;
        }

        imgMap.remove(pos);
        switch (pos) {
            case 0:
                img0.setImageResource(R.mipmap.sp_add_img);
                imgCancel0.setVisibility(View.INVISIBLE);
                btnCover0.setBackgroundColor(colorGray);
                break;
            case 1:
                img1.setImageResource(R.mipmap.sp_add_img);
                imgCancel1.setVisibility(View.INVISIBLE);
                btnCover1.setBackgroundColor(colorGray);
                break;
            case 2:
                img2.setImageResource(R.mipmap.sp_add_img);
                imgCancel2.setVisibility(View.INVISIBLE);
                btnCover2.setBackgroundColor(colorGray);
                break;
            case 3:
                img3.setImageResource(R.mipmap.sp_add_img);
                imgCancel3.setVisibility(View.INVISIBLE);
                btnCover3.setBackgroundColor(colorGray);
                break;
        }
    }

    /**
     * Validates in a fixed order and reports only the first gap: category, classes, theme, price,
     * market price, then attribute options for a new entry only. The category and classes messages
     * are the buttons' own texts, and the theme message is its hint. An empty unit is filled with
     * its hint even when validation fails. Returns true only when no message was set.
     */
    private boolean check() {
        String msg = "";
        if (model.getIdent_category() == null) {
            msg = btnCategory.getText().toString();
        } else if (model.getIdent_classes() == null) {
            msg = btnClasses.getText().toString();
        } else if (txTheme.getText().toString().trim().length() == 0) {
            msg = txTheme.getHint().toString();
        } else if (txPrice.getText().toString().trim().length() == 0) {
            msg = "请输入单价";
        } else if (txMarkPrice.getText().toString().trim().length() == 0) {
            msg = "请输入市场价";
        } else if (ident_goods.equals("0") && goodsAttrOptModel == null) {
            msg = "请编辑商品参数";
        }
        if (txUnit.getText().toString().trim().length() == 0) {
            txUnit.setText(txUnit.getHint().toString());
        }

        if (msg.length() > 0) {
            Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    /**
     * Every save goes through postAsyncTask; callers choose the mode by setting isSaveOther first.
     */
    private void save() {
        postAsyncTask();
    }

    /**
     * Both save buttons are disabled together for the whole chain and re-enabled on failure, so
     * the buttons cannot start a second chain meanwhile.
     */
    private void enableButton(boolean enabled) {
        btnSave.setEnabled(enabled);
        btnSaveOther.setEnabled(enabled);
    }

    /**
     * First step of the save chain. The cursors are reset so removals and uploads start again from
     * slot 0. The record is posted as a one-element JSON array for the user's kind and ident. The
     * ident the server returns is passed through every later step, which matters for a copy
     * because its ident is new.
     */
    private void postAsyncTask() {
        enableButton(false);
        deletePos = 0;
        uploadPos = 0;
        JSONObject object = new JSONObject();
        try {
            object.put("ident_category", model.getIdent_category());
            object.put("ident_classes", model.getIdent_classes());
            object.put("goods_order", model.getGoods_order());
            object.put("goods_theme", txTheme.getText().toString());
            object.put("goods_prices", txPrice.getText().toString());
            object.put("goods_mark_prices", txMarkPrice.getText().toString());
            object.put("goods_pkg_unit", txUnit.getText().toString());
            object.put("goods_remark", model.getGoods_remark());
            object.put("goods_use_discount", discount);
        } catch (JSONException e) {
            // A JSONException here is only printed; the request goes ahead with whatever fields
            // were already added.
            e.printStackTrace();
        }

        String ident_kind = user.getIdent_kind();
        String ident = user.getIdent();
        // "0" saves as a new goods entry
        String targetIdentGoods = isSaveOther ? "0" : ident_goods;
        Class modelClass = CommonModel.class;
        RequestTemplate.ParamManager paramManager = HostServiceii.storeGoodsMaster_PushToGoodsMaster(ident_kind, ident, targetIdentGoods, "[" + object.toString() + "]");
        new HttpTask<CommonModel>(modelClass, paramManager, new HttpTask.OnHttpRequestLister<CommonModel>() {
            @Override
            public void onHttpRequestReturn(CommonModel result) {
                if (result.isSuccess()) {
                    // This local ident_goods shadows the field and holds the server's ident for
                    // the saved entry.
                    String ident_goods = result.getData().get(0).getIdent();
                    // Attributes are saved first when present; otherwise the chain goes straight
                    // to photo removals.
                    if (goodsAttrOptModel != null) {
                        SaveGoodsAttrOptDetails(ident_goods);
                    } else {
                        postDeletePhoto(ident_goods);
                    }
                } else {
                    if (result.getError().length() > 0) {
                        if (result.getError().contains("权")) {
                            isChange = false;
                        }
                        Toast.makeText(getApplication(), result.getError(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplication(), "保存出错", Toast.LENGTH_SHORT).show();
                    }
                    enableButton(true);
                }
            }
        }).executeTask();
    }

    /**
     * Serializes each attribute with only its first option and posts them together for the saved
     * entry. Each attribute becomes one JSON object followed by a comma; the trailing comma is cut
     * and the list is wrapped in brackets. attr_opt_details is put as a string holding a bracketed
     * object, so it is sent as a JSON string, not as a nested array.
     */
    private void SaveGoodsAttrOptDetails(final String ident_goods) {
        String strPostJsons = "";
        for (int i = 0; i < goodsAttrOptModel.getData().size(); i++) {
            GoodsAttrOptModel.DataBean dataBean = goodsAttrOptModel.getData().get(i);
            JSONObject object = new JSONObject();

            try {
                JSONObject childObject = new JSONObject();
                childObject.put("option_id", dataBean.getAttr_opt_details().get(0).getOption_id());
                childObject.put("option_text", dataBean.getAttr_opt_details().get(0).getOption_text());
                childObject.put("option_selected", dataBean.getAttr_opt_details().get(0).getOption_selected());

                object.put("attr_id", dataBean.getAttr_id());
                object.put("attr_name", dataBean.getAttr_name());
                object.put("attr_checkbox", dataBean.getAttr_checkbox());
                object.put("attr_readonly", dataBean.getAttr_readonly());
                object.put("attr_max_selection", dataBean.getAttr_max_selection());
                object.put("attr_opt_count", dataBean.getAttr_opt_count());
                object.put("attr_opt_details", "[" + childObject.toString() + "]");
                strPostJsons += object.toString() + ",";
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Any serialized attribute is longer than ten characters, because the attr_opt_details key
        // is always present, so this tests for at least one attribute.
        if (strPostJsons.length() > 10) {
            Class modelClass = BaseModel.class;
            strPostJsons = strPostJsons.substring(0, strPostJsons.length() - 1);
            RequestTemplate.ParamManager paramManager = HostServiceii.storeGoodsDtl_SaveGoodsAttrOptDetails(user.getIdent(), ident_goods, "[" + strPostJsons + "]");
            new HttpTask<BaseModel>(modelClass, paramManager, new HttpTask.OnHttpRequestLister<BaseModel>() {
                @Override
                public void onHttpRequestReturn(BaseModel result) {
                    // A failed attribute save shows the error and re-enables the buttons, and the
                    // chain then continues to photo removals anyway.
                    if (!result.isSuccess()) {
                        if (result.getError().length() > 0) {
                            Toast.makeText(getApplication(), result.getError(), Toast.LENGTH_SHORT).show();
                        }
                        enableButton(true);
                    }
                    postDeletePhoto(ident_goods);
                }
            }).executeTask();
        } else {
            postDeletePhoto(ident_goods);
        }
    }

    /**
     * Picks the upload step once removals are done: a copy re-uploads every photo, while a plain
     * save uploads only new ones.
     */
    private void photoManage(String ident_goods) {
        if (isSaveOther) {
            photoUploadAll(ident_goods);
        } else {
            photoUpload(ident_goods);
        }
    }

    private boolean hasChanged() {
        return isChange;
    }

    /**
     * The back key goes to back() so unsaved changes can prompt; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            back();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Closes at once when nothing changed; otherwise a dialog offers to save or to leave. Choosing
     * save runs the same validation as the save button and dismisses the dialog whether or not the
     * save starts. After that, the activity closes only when the chain finishes.
     */
    private void back() {
        if (hasChanged()) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("内容尚未保存，确定要退出么？");
            builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (check()) {
                        isSaveOther = false;
                        save();
                    }
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else {
            finish();
        }
    }

    /**
     * Ends a successful save chain: it returns RESULT_CANCELED with an empty intent to the caller,
     * then finishes.
     */
    private void finish_activity() {
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    /**
     * Marks the form changed on any edit of theme, unit, price or market price; only
     * afterTextChanged does anything.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            isChange = true;
        }
    };
}
