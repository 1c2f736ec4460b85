/*
 * Shows four tabbed screens in one container, switching among them by hiding and showing fragments
 * instead of replacing them, and checks on start whether a newer app version is offered. onCreate
 * wires the tab buttons, adds the first tab (or looks all tabs up by tag after recreation), then
 * calls request(), whose result can open the PopUpdate window. Its confirm button asks for storage
 * write permission. Once that is granted, through the helper's callback or
 * onRequestPermissionsResult, download() fetches the package and closes the window. Position i of
 * fragments, mTabs and fragment_tag always refers to the same tab, and currentTabIndex ties them
 * together.
 */
package evrinia.jytec.com.supplierjing;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import evrinia.jytec.com.DownloadHelper;
import evrinia.jytec.com.db.UserDao;
import evrinia.jytec.com.http.HostServiceii;
import evrinia.jytec.com.http.HttpTask;
import evrinia.jytec.com.http.RequestTemplate;
import evrinia.jytec.com.model.AppUpgradeModel;
import evrinia.jytec.com.model.UserModel;
import evrinia.jytec.com.utils.PermissionHelper;

public class MainActivity extends FragmentActivity{
	private static final String SAVED_CURRENT_ID = "currentId";
	private FragmentTransaction fragmentTransaction;
	/**
	 * These are the tags by which the fragment manager finds each tab's fragment after recreation,
	 * so each must stay unique and in tab order.
	 */
	private String[] fragment_tag;
	/**
	 * Slot 0 is filled in onCreate, while slots 1 to 3 stay null until their tab is first clicked.
	 */
	private Fragment[] fragments;
	private Button[] mTabs;
	/**
	 * It is saved in onSaveInstanceState and read back in onCreate, so the same tab is shown after
	 * recreation.
	 */
	private int currentTabIndex;// 当前fragment的index
	private FragmentOrder orderFragement;
	private FragmentSume sumeFragment;
	private FragmentGoods goodsFragment;
	private FragmentPerson personFragment;
	/**
	 * Holds the time of the last back press that showed the exit toast. Starting at 0 makes the
	 * first press always only show the toast.
	 */
	private long exitTime = 0;
	/**
	 * Holds the tab picked by the latest click, and showFragment reads it.
	 */
	private int index;
	/**
	 * Holds the first entry of the upgrade check response, which the popup's labels and download()
	 * read.
	 */
	private AppUpgradeModel.DataBean VerModel;
	/**
	 * It is built on the first upgrade prompt and reused for later ones, and download() dismisses
	 * it.
	 */
	private PopUpdate popUpdate;
	private PermissionHelper permissionHelper = new PermissionHelper();//权限申请
	/**
	 * onRequestPermissionsResult matches this code to pick out the storage permission request.
	 */
	final int PERMISSION_REQUEST_CODE = 6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		fragment_tag = new String[] { "tag0", "tag1", "tag2", "tag3" };
		BaseApplication.getInstance().addActivityNew(this);
		initView();
		UserDao userDao = new UserDao(this);
		// The stored user is read only to decide below whether loadAsyncTask runs.
		UserModel.DataBean user = userDao.getLocalUser();
		orderFragement = new FragmentOrder();
		fragments = new Fragment[4];
		fragments[0] = orderFragement;
		// 添加显示第一个fragment
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// On recreation, each slot is looked up by tag. Tabs never opened stay null and are built
		// on their first click. Every added fragment is hidden, then only the saved tab is shown and
		// its button selected.
		if (savedInstanceState != null) {// 用于系统回收资源重启
			currentTabIndex = savedInstanceState.getInt(SAVED_CURRENT_ID);
			// Clears the default selection made by initView before the saved tab is marked.
			mTabs[0].setSelected(false);
			mTabs[currentTabIndex].setSelected(true);
			for (int i = 0; i < fragments.length; i++) {
				fragments[i] = getSupportFragmentManager().findFragmentByTag(fragment_tag[i]);
				if (fragments[i] != null && fragments[i].isAdded()) {
					fragmentTransaction.hide(fragments[i]);
				}
			}
			fragmentTransaction.show(fragments[currentTabIndex]);
			fragmentTransaction.commit();
		} else {
			// On a fresh start only tab 0 is added, under tag0, so it can be found by tag if the
			// activity is recreated.
			fragmentTransaction.add(R.id.fragment_container, fragments[0], fragment_tag[0]).show(fragments[0])
					.commit();
		}
		if(user !=null){
			new loadAsyncTask().execute();
		}
		// The upgrade check runs on every creation, including recreation.
		request();
	}

	private void initView() {
		mTabs = new Button[4];
		mTabs[0] = (Button) findViewById(R.id.btn_order);
		mTabs[1] = (Button) findViewById(R.id.btn_sume);
		mTabs[2] = (Button) findViewById(R.id.btn_goods);
		mTabs[3] = (Button) findViewById(R.id.btn_person);
		// select first tab
		mTabs[0].setSelected(true);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 记录当前fragment的index
		outState.putInt(SAVED_CURRENT_ID, currentTabIndex);
	}

	/**
	 * button点击事件
	 * 
	 * @param view
	 */
	public void onTabClicked(View view) {
		// Picks the target index and builds that tab's fragment on first use. The order tab needs
		// no build because slot 0 is set in onCreate.
		switch (view.getId()) {
		case R.id.btn_order:
			index = 0;
			break;
		case R.id.btn_sume:
			index = 1;
			if (fragments[index] == null) {
				fragments[index] = sumeFragment = new FragmentSume();
				// The sum tab gets this activity's launch extras as its arguments.
				sumeFragment.setArguments(getIntent().getExtras());
			}
			break;
		case R.id.btn_goods:
			index = 2;
			if (fragments[index] == null) {
				fragments[index] = goodsFragment = new FragmentGoods();
			}
			break;
		case R.id.btn_person:
			index = 3;
			if (fragments[index] == null) {
				fragments[index] = personFragment = new FragmentPerson();
			}
			break;
		}
		showFragment();
	}

	/**
	 * One transaction hides the current tab, adds the target under its tag if it is not yet added,
	 * then shows it. For example, clicking goods while on tab 0 gives hide(0), add(2, "tag2"),
	 * show(2), and then currentTabIndex becomes 2. Clicking the tab already shown skips the
	 * transaction and only resets the button selection.
	 */
	private void showFragment() {
		if (currentTabIndex != index) {
			FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
			trx.hide(fragments[currentTabIndex]);
			if (!fragments[index].isAdded()) {
				trx.add(R.id.fragment_container, fragments[index], fragment_tag[index]);
			}
			trx.show(fragments[index]).commit();
		}
		// The old button is cleared before currentTabIndex is overwritten, because afterwards its
		// position is lost.
		mTabs[currentTabIndex].setSelected(false);
		// set current select tab
		mTabs[index].setSelected(true);
		currentTabIndex = index;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Two presses within 2000 ms leave: a press at t shows the toast, and a press at t+1500
		// exits. A press at t+2500 only shows the toast again.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (System.currentTimeMillis() - exitTime > 2000) {
				Show(getString(R.string.exit_system));
				exitTime = System.currentTimeMillis();
			} else {
				// moveTaskToBack(false) moves the task back only when this activity is the task
				// root, and then the activity finishes.
				moveTaskToBack(false);
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	public void Show(String msg) {
		Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (requestCode) {
			case 2:// 刷新货物列表
				((FragmentGoods) fragments[2]).refreash();
				break;
			}
		}
	}

	private void request() {
		// Sends the installed version name, and the first data entry of the reply decides whether
		// a prompt is shown.
		Class c = AppUpgradeModel.class;
		RequestTemplate.ParamManager paramManager = HostServiceii.appUpgrade_AppUpgradeCheckout(getVersionName());
		new HttpTask<>(c, paramManager, new HttpTask.OnHttpRequestLister<AppUpgradeModel>() {
			@Override
			public void onHttpRequestReturn(AppUpgradeModel result) {
				// A prompt appears only on success with at least one entry whose isBeWantUpgrade()
				// is true. The first time, the constructor shows the window itself, and later
				// results show the existing window again.
				if (result.isSuccess() && result.getTotalCount() > 0) {
					VerModel = result.getData().get(0);
					if (VerModel.isBeWantUpgrade()) {
						if (popUpdate == null) {
							popUpdate = new PopUpdate(mTabs[0]);
						} else {
							popUpdate.showAtLocation(mTabs[0], Gravity.TOP, 0, 0);
						}
					}
				}
			}
		}).executeTask();
	}

	private class loadAsyncTask extends AsyncTask<Void, Integer, Boolean>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
		}
		
	}
	/**
	 * Returns this package's versionName, or "1.0.0" when the package lookup throws
	 * NameNotFoundException.
	 */
	protected String getVersionName() {
		PackageManager packageManager = getBaseContext().getPackageManager();
		PackageInfo packInfo;
		String versionName;
		try {
			packInfo = packageManager.getPackageInfo(getBaseContext().getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = "1.0.0";
		}
		return versionName;
	}
	/**
	 * A full-screen upgrade prompt anchored to the top of the given view, which shows itself from
	 * the constructor. VerModel must be set before it is built, because the labels read it.
	 */
	private class PopUpdate extends PopupWindow {
		public PopUpdate(View parent) {
			super(parent);
			View view = View.inflate(getBaseContext(), R.layout.pop_update, null);
			LinearLayout bg = (LinearLayout) view.findViewById(R.id.bg);
			TextView tvVer = (TextView) view.findViewById(R.id.tvVer);
			TextView tvSize = (TextView) view.findViewById(R.id.tvSize);
			TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
			Button btnOk = (Button) view.findViewById(R.id.btnOk);
			Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(null);
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.TOP, 0, 0);
			update();
			tvVer.setText(getString(R.string.new_ver) + VerModel.getVersion_upgrade());
			tvSize.setText(getString(R.string.new_app_size) + VerModel.getPublish_fileSize());
			tvContent.setText(VerModel.getPublish_notice());
			// 监听
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			// Touching the backdrop layout dismisses the prompt just as Cancel does.
			bg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A new helper is made on each confirm press. If storage write is granted,
					// onSuccess downloads at once; otherwise onFail tells the user to allow
					// storage access for this app in the phone's permission settings.
					permissionHelper = new PermissionHelper();
					permissionHelper.shouldShowRequestPermissionRational(MainActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
					permissionHelper.request(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE, new PermissionHelper.OnPermissionRequestListener() {
						@Override
						public void onSuccess() {
							download();
						}

						@Override
						public void onFail(List<String> granteds, List<String> denieds) {
							Toast.makeText(getApplication(),"您没有授权该权限：\n-》手机设置\n-》权限管理\n-》" +getResources().getString(R.string.app_name) +"—允许读写手机存储" , Toast.LENGTH_SHORT).show();
						}
					});

				}
			});
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		boolean perssion = grantResults.length > 0;
		// Download starts only when every requested permission was granted. An empty grantResults
		// array, from an interrupted request, counts as refused.
		if (requestCode == PERMISSION_REQUEST_CODE) {
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					perssion = false;
					break;
				}
			}
			if (perssion) {
				download();
			} else {
				Toast.makeText(getApplication(), "您没有授权该权限", Toast.LENGTH_LONG).show();
				return;
			}
		}
	}

	/**
	 * Starts the download from VerModel's publish_appstore address, then closes the prompt.
	 */
	private void download(){
		DownloadHelper.downloadAPK(MainActivity.this, VerModel.getPublish_appstore());
		popUpdate.dismiss();
	}
}
