/*
 * Loads the user's basic info on a background thread, fills six text fields and the sex radio
 * buttons from it, and on save posts the edited values back. Both requests pass control to the
 * handler: LOADED fills the form, CODE_100 confirms the save and closes the screen, and anything
 * else shows NetworkAddress.msg. The info field is written by the loader thread before LOADED is
 * sent, and only the handler reads it.
 */
package com.privinia.app.data.fans_edits;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.privinia.R;
import com.privinia.UserData;
import com.privinia.tool.NetworkAddress;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 编辑自己的基本资料:昵称、年龄、性别、地址、家乡、兴趣爱好、学校,保存后回到基本资料
 */
public class Activity_Dynamic_Basics_Finsh extends Activity implements View.OnClickListener {

	private static final int LOADED = 1;
	/**
	 * Request keys in the same order as fields, so index i of one pairs with index i of the other.
	 */
	private static final String[] KEYS = { "userName", "age", "addr", "hometown", "hobbies", "school" };
	private EditText[] fields;
	private RadioButton male, female;
	private JSONObject info;
	private String userId;

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == LOADED) {
				for (int i = 0; i < KEYS.length; i++)
					fields[i].setText(info.optString(KEYS[i]));
				// A sex of "1" checks male and "0" checks female; any other value leaves both
				// unchecked.
				male.setChecked("1".equals(info.optString("sex")));
				female.setChecked("0".equals(info.optString("sex")));
			} else if (msg.what == NetworkAddress.CODE_100) {
				Toast.makeText(Activity_Dynamic_Basics_Finsh.this, "保存成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(Activity_Dynamic_Basics_Finsh.this, NetworkAddress.msg, Toast.LENGTH_SHORT).show();
			}
			return true;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zubu_basics_finsh);
		fields = new EditText[] { (EditText) findViewById(R.id.basics_finsh_nickname),
				(EditText) findViewById(R.id.basics_finsh_age), (EditText) findViewById(R.id.basics_finsh_address),
				(EditText) findViewById(R.id.basics_finsh_hometown), (EditText) findViewById(R.id.basics_finsh_interest),
				(EditText) findViewById(R.id.basics_finsh_school) };
		male = (RadioButton) findViewById(R.id.basics_finsh_male);
		female = (RadioButton) findViewById(R.id.basics_finsh_female);
		findViewById(R.id.basics_finsh_save).setOnClickListener(this);
		userId = new UserData(this).getUserId();
		new Thread() {
			public void run() {
				String result = new NetworkAddress().request(NetworkAddress.ADDRESS_USER_DATA,
						Arrays.asList("userId"), Arrays.<Object>asList(userId));
				try {
					// A response without data.userBasicInfo throws here, and the raw result then
					// goes to getValue instead of filling the form.
					info = new JSONObject(result).getJSONObject("data").getJSONObject("userBasicInfo");
					handler.sendEmptyMessage(LOADED);
				} catch (Exception e) {
					NetworkAddress.getValue(result, handler);
				}
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		if (fields[0].getText().toString().trim().length() == 0) {
			Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// Copied into an ArrayList because the list from Arrays.asList has a fixed size and would
		// reject the adds below.
		final List<String> keys = new ArrayList<String>(Arrays.asList(KEYS));
		final List<Object> values = new ArrayList<Object>();
		for (EditText f : fields)
			values.add(f.getText().toString().trim());
		keys.add("userId");
		values.add(userId);
		keys.add("sex");
		// Male gives "1", female gives "0", and neither checked gives "2".
		values.add(male.isChecked() ? "1" : female.isChecked() ? "0" : "2");
		new Thread() {
			public void run() {
				NetworkAddress.getValue(new NetworkAddress().request(NetworkAddress.ADDRESS_USER_UPDATA, keys, values), handler);
			}
		}.start();
	}
}
