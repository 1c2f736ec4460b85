/*
 * Shows the signed-in store's profile, with name, balance and face image, and opens the wallet,
 * settings and about screens. Views and click handlers are bound once in onActivityCreated.
 * onResume fetches the profile again each time the fragment comes back. The profile is looked up
 * by the store service code of the locally saved user. The wallet row is shown only when the
 * returned phone equals the saved store phone.
 */
package evrinia.jytec.com.supplierjing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import evrinia.jytec.com.db.UserDao;
import evrinia.jytec.com.http.HostServiceii;
import evrinia.jytec.com.http.HttpTask;
import evrinia.jytec.com.model.UserModel;
import evrinia.jytec.com.model.UserSampleModel;
import evrinia.jytec.com.utils.JytecConstans;

public class FragmentPerson extends Fragment {

    private Button btnNotice,btnAbout,btnMoney;


    private ImageView imgHead;
    private TextView txName, txAuth,tvMoney;

    private RelativeLayout rlMoney;

    /**
     * Store service code of the local user; set in each onResume and sent as the lookup key.
     */
    private String ident_owner;
    /**
     * First record of the last successful lookup. In onResume a local variable of another type
     * uses the same name and shadows this field.
     */
    private UserSampleModel.DataBean user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_person, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        btnNotice = (Button) getView().findViewById(R.id.btnNotice);
        btnAbout = (Button) getView().findViewById(R.id.btnAbout);
        btnMoney = (Button) getView().findViewById(R.id.btnMoney);
        imgHead = (ImageView) getView().findViewById(R.id.imgHead);
        txName = (TextView) getView().findViewById(R.id.txName);
        txAuth = (TextView) getView().findViewById(R.id.txAuth);
        tvMoney=(TextView) getView().findViewById(R.id.tvMoney);
        rlMoney = (RelativeLayout) getView().findViewById(R.id.rlMoney);

        btnMoney.setOnClickListener(listener);
        btnNotice.setOnClickListener(listener);
        btnAbout.setOnClickListener(listener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so the lookup key follows any change to the saved user.
        UserDao dao = new UserDao(getActivity());
        UserModel.DataBean user = dao.getLocalUser();
        ident_owner = user.getStore_service_code();
        loadAsyncTask(user.getStore_phone());
    }

    /**
     * store_phone is final so the response callback can still compare against it when the reply
     * arrives.
     */
    private void loadAsyncTask(final String store_phone) {
        HttpTask<UserSampleModel> task = new HttpTask<UserSampleModel>(UserSampleModel.class, HostServiceii.customers_GetCustomerMasterByOwnerIdent(ident_owner), new HttpTask.OnHttpRequestLister<UserSampleModel>() {
            @Override
            public void onHttpRequestReturn(UserSampleModel result) {
                if (result.isSuccess() && result.getTotalCount() > 0) {
                    // When several records come back, only the first is shown.
                    user = result.getData().get(0);
                    txName.setText(user.getUser_name());
                    tvMoney.setText(user.getUser_balance());
                    ImageLoader.getInstance().displayImage(user.getUser_face(), imgHead, JytecConstans.optionsHead);
                    // Wallet row is visible only when the profile's phone equals the saved store
                    // phone; equals is called on the server's value.
                    rlMoney.setVisibility(user.getUser_phone().equals(store_phone)?View.VISIBLE:View.GONE);
                } else {
                    // A failure, or a success without a record, shows its error text; empty text
                    // shows nothing.
                    if (result.getError().length() > 0)
                        Toast.makeText(getActivity(), result.getError(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        task.executeTask();
    }

    /**
     * Field initializer, so the handler exists before onActivityCreated attaches it to the three
     * buttons. It switches on the clicked view's id, and any other id does nothing.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent it = new Intent();
            switch (v.getId()) {
                case R.id.btnMoney://我的钱包
                    it.setClass(getActivity(), MyMoney.class);
                    startActivity(it);
                    break;
                case R.id.btnNotice://系统设置
                    it.setClass(getActivity(), PersonSetting.class);
                    startActivity(it);
                    break;

                case R.id.btnAbout://关于我们
                    it.setClass(getActivity(), Agreement.class);
                    // Title extra for the Agreement screen to read.
                    it.putExtra("title", "关于我们");
                    startActivity(it);
                    break;
            }
        }
    };

}
