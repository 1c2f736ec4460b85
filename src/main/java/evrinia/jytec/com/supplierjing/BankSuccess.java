package evrinia.jytec.com.supplierjing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Says the withdrawal was submitted. Back leads to the wallet, which reloads on resume.
 */
public class BankSuccess extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_success);
        findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
