/*
 * Shows a text page whose title comes from the "title" extra of the starting Intent. The back
 * button closes the page.
 */
package evrinia.jytec.com.supplierjing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * A text page about the app, titled by the title extra.
 */
public class Agreement extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement);
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to whatever screen started this one.
                finish();
            }
        });
    }
}
