/*
 * Edits a remark passed in by the caller and hands the edited text back. OK and Back both compare
 * the current text with the original, ignoring whitespace at the ends. If nothing changed the
 * screen just closes. If something changed, OK saves at once, while Back asks whether to save or
 * to leave without saving.
 */
package evrinia.jytec.com.supplierjing;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import evrinia.jytec.com.widegt.CustomDialog;

/**
 * <p>备注</p>
 */
public class GoodsRemark extends FragmentActivity{

	private ImageButton btnBack;
	private EditText  editText;
	private Button btnOk;

	/**
	 * The remark as received. It stays the baseline that hasChanged compares against.
	 */
	private String strRemark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_remark);
		findViewById();
		initView();
	}
	protected void findViewById() {
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		editText = (EditText) findViewById(R.id.editText);
		btnOk = (Button) findViewById(R.id.btnOk);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	protected void initView() {
		Bundle bundle = this.getIntent().getExtras(); 
		strRemark =bundle.getString("strRemark");
		editText.setText(strRemark);
		// The caller must pass a "strRemark" extra; a null value fails here on length(). The
		// cursor is placed at the end of the text.
		editText.setSelection(strRemark.length());

		btnBack.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {
				back();
			}
		}); 
		btnOk.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {
				if(hasChanged()){
					save();
				}else{
					finish();
				}
			}
		});
	} 
	
	private boolean hasChanged(){
		// Both sides are trimmed, so "abc" edited to "abc  " counts as unchanged and closes
		// without returning anything.
		return !strRemark.trim().equals(editText.getText().toString().trim());
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key's down event is consumed and routed through back(), so unsaved edits get
		// the same prompt as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 返回
	 */
	private void back(){
		if(hasChanged()){
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("内容尚未保存，确定要退出么？");
			builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					save();
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("退出",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Closes without setting a result, so the edited text is dropped.
							finish();
							dialog.dismiss();
						}
					});
			builder.create().show();
		}else{
			finish();
		}
	}
	
	/**
	 * 保存
	 */
	private void save(){
		// The untrimmed text is returned under "strRemark" with RESULT_CANCELED.
		setResult(RESULT_CANCELED, new Intent().putExtra("strRemark", editText.getText().toString()));
		finish();
	}
}
