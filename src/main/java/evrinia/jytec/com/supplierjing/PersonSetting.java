/*
 * Settings screen that shows the installed version name, checks the server for an upgrade and logs
 * the user out. The version button sends the current version name to the upgrade service. When the
 * reply asks for an upgrade, its first entry is kept in VerModel and shown in a full-screen popup,
 * which is built once and reused on later checks. The popup's OK button passes the entry's
 * download address to DownloadHelper. Logging out goes through a confirmation dialog that clears
 * the stored user, opens the login screen and closes this one.
 */
package evrinia.jytec.com.supplierjing;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import evrinia.jytec.com.DownloadHelper;
import evrinia.jytec.com.db.UserDao;
import evrinia.jytec.com.http.HostServiceii;
import evrinia.jytec.com.http.HttpTask;
import evrinia.jytec.com.model.AppUpgradeModel;
import evrinia.jytec.com.widegt.CustomDialog;

/**
 * 个人设置
 */
public class PersonSetting extends AppCompatActivity {
    private ImageButton btnBack;
    private TextView tvVer;
    private Button btnVer, btnExit;
    /**
     * Created on the first check that needs an upgrade and reused afterwards; null until then.
     */
    private PopUpdate popUpdate;
    /**
     * Upgrade entry from the latest successful check. PopUpdate reads it both when it is built and
     * when OK is tapped, so it must be set before the popup is created.
     */
    private AppUpgradeModel.DataBean VerModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_setting);
        initView();
    }

    private void initView() {
        btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnVer = (Button) findViewById(R.id.btnVer);
        tvVer = (TextView) findViewById(R.id.tvVer);
        btnExit = (Button) findViewById(R.id.btnExit);

        btnVer.setOnClickListener(listener);
        btnBack.setOnClickListener(listener);
        btnExit.setOnClickListener(listener);

        // Shows the same version string that the upgrade check later sends to the server.
        tvVer.setText(getVersionName());
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnBack:
                    finish();
                    break;
                case R.id.btnVer:
                    request();
                    break;
                case R.id.btnExit:
                    // Logging out needs confirmation, and the dialog's negative button only closes
                    // the dialog.
                    CustomDialog.Builder builder = new CustomDialog.Builder(PersonSetting.this);
                    builder.setTitle("系统提示");
                    builder.setMessage("确定要退出么？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Saves null as the user record before the login screen is started.
                            new UserDao(getApplication()).saveUserData(null);
                            Intent it = new Intent(getApplication(), LoginIn.class);
                            startActivity(it);
                            // The login activity is started first. Then the application's
                            // finishActivity is called and this screen finishes, so the user ends
                            // up on the login screen.
                            BaseApplication.getInstance().finishActivity();
                            finish();
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                    break;
            }
        }
    };

    private void request() {
        // Asks the upgrade service about the current version name, and the callback runs with the
        // parsed reply.
        HttpTask<AppUpgradeModel> task = new HttpTask<>(AppUpgradeModel.class, HostServiceii.appUpgrade_AppUpgradeCheckout(getVersionName()),
                new HttpTask.OnHttpRequestLister<AppUpgradeModel>() {
                    @Override
                    public void onHttpRequestReturn(AppUpgradeModel result) {
                        // A failed response, or one without an entry, is reported as already up to
                        // date. A success whose isBeWantUpgrade is false shows nothing.
                        if (result.isSuccess() && result.getTotalCount() > 0) {
                            // Only the first entry of the reply is used.
                            VerModel = result.getData().get(0);
                            if (VerModel.isBeWantUpgrade()) {
                                // The popup is built only once, and its constructor shows it and
                                // sets its texts. Later checks set the texts of their own response.
                                if (popUpdate == null) {
                                    popUpdate = new PopUpdate(btnVer);
                                } else {
                                    View view = popUpdate.getContentView();
                                    ((TextView) view.findViewById(R.id.tvVer)).setText(getString(R.string.new_ver) + VerModel.getVersion_upgrade());
                                    ((TextView) view.findViewById(R.id.tvSize)).setText(getString(R.string.new_app_size) + VerModel.getPublish_fileSize());
                                    ((TextView) view.findViewById(R.id.tvContent)).setText(VerModel.getPublish_notice());
                                    // Reopens the existing popup at the top of the button's window
                                    // with the refreshed texts.
                                    popUpdate.showAtLocation(btnVer, Gravity.TOP, 0, 0);
                                }
                            }
                        } else {
                            Toast.makeText(getApplication(), "已经是最新版本了", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        task.executeTask();
    }

    /**
     * Full-screen upgrade prompt that shows itself as soon as it is constructed. Cancel, a tap on
     * the background layout and OK each dismiss it.
     */
    private class PopUpdate extends PopupWindow {
        public PopUpdate(View parent) {
            super(parent);
            View view = View.inflate(getApplication(), R.layout.pop_update, null);
            LinearLayout bg = (LinearLayout) view.findViewById(R.id.bg);
            TextView tvVer = (TextView) view.findViewById(R.id.tvVer);
            TextView tvSize = (TextView) view.findViewById(R.id.tvSize);
            TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
            Button btnOk = (Button) view.findViewById(R.id.btnOk);
            Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
            this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            this.setBackgroundDrawable(null);
            // The match-parent size with no background lets the popup's own layout cover the
            // screen, and focusable lets it receive key events.
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setContentView(view);
            // The popup is shown before its texts are filled in. The texts are then set on the
            // same views from VerModel.
            showAtLocation(parent, Gravity.TOP, 0, 0);
            update();
            tvVer.setText(getString(R.string.new_ver) + VerModel.getVersion_upgrade());
            tvSize.setText(getString(R.string.new_app_size) + VerModel.getPublish_fileSize());
            tvContent.setText(VerModel.getPublish_notice());

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the entry's app-store address to DownloadHelper, then closes the popup
                    // through the popUpdate field. By the time a tap can happen, that field refers
                    // to this instance.
                    DownloadHelper.downloadAPK(PersonSetting.this, VerModel.getPublish_appstore());
                    popUpdate.dismiss();
                }
            });
        }
    }

    /**
     * Reads the installed package's version name. If the package lookup fails, it falls back to
     * "1.0.0".
     */
    protected String getVersionName() {
        PackageManager packageManager = getPackageManager();
        String version = null;
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            if (version == null) {
                version = "1.0.0";
            }
        }
        return version;
    }
}
