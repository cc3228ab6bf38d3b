/*
 * Shows one attestation status for the current user on a button that does not respond to clicks,
 * with the job type fixed to "3". onCreateView inflates the layout and starts RMyThread, which
 * queries the state endpoint and starts MyThread only when that reply's data.state is not "0".
 * MyThread fetches the attestation record, stores data.state and data.typeName in fields, then
 * hands the raw reply and the handler to NetworkAddress.getValue. The handler runs on the looper
 * of the thread that built the fragment and turns the stored state into a label or a toast.
 */
package com.privinia.app.user.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.privinia.R;
import com.privinia.UserData;
import com.privinia.tool.NetworkAddress;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAttestationFour extends Fragment {
	public Button button1;
	
	TextView textView1;
	TextView textView2;
	String state;
	String get_message = "X6";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.item_pager_authentication, null);
		
		button1 = (Button) view.findViewById(R.id.button1);
		// Clicks are turned off here and nothing in this class turns them back on, so the button
		// only displays status.
		button1.setClickable(false);
		
		textView1=(TextView)view.findViewById(R.id.textView1);
		textView2=(TextView)view.findViewById(R.id.textView2);
		
		textView1.setVisibility(View.GONE);
		new RMyThread().start();
		return view;
	}

	// Loads the attestation details unless the reported state is "0"
	class RMyThread extends Thread {

		@Override
		public void run() {
			// key and value are parallel lists: each name pairs with the value at the same index,
			// so the two lists must be filled in the same order.
			List<String> key = new ArrayList<String>();
			List<Object> value = new ArrayList<Object>();

			key.add("userId");
			FragmentActivity activity = getActivity();
			if (activity == null) {
				return;
			}
			value.add(new UserData(activity).getElseUserId());

			key.add("jobType");
			value.add("3");
			
			String aString = new NetworkAddress().request(
					NetworkAddress.ADDRESS_USER_ATTESTATION_STATE, key, value);
			// An empty or non-JSON reply, or one without a data object, throws JSONException,
			// which is only printed, so MyThread never starts. A missing state reads as an empty
			// string, which is not "0", so MyThread still starts.
			try {
				JSONObject jsonObject = new JSONObject(aString);
				
				if (!jsonObject.getJSONObject("data").optString("state")
						.equals("0")) {
					MyThread myThread = new MyThread();
					myThread.start();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	class MyThread extends Thread {

		@Override
		public void run() {
			List<String> key = new ArrayList<String>();
			List<Object> value = new ArrayList<Object>();

			key.add("userId");
			FragmentActivity activity = getActivity();
			if (activity == null) {
				return;
			}
			value.add(new UserData(activity).getElseUserId());

			key.add("jobType");
			value.add("3");
			
			String aString = new NetworkAddress().request(
					NetworkAddress.ADDRESS_USER_ATTESTATION, key, value);
			// An empty reply skips both parsing and the handler, leaving the button with its
			// layout text.
			if (!aString.equals("")) {
				try {
					JSONObject jsonObject = new JSONObject(aString);
					state = jsonObject.getJSONObject("data").optString("state");
					get_message=jsonObject.getJSONObject("data").optString("typeName");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				NetworkAddress.getValue(aString, handler);
			}
		}
	}

	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Messages can arrive after the fragment is detached; returning true then drops them
			// without touching views or showing toasts.
			if (getActivity() == null) {
				return true;
			}
			switch (msg.what) {
			// Maps the stored state to the label: "-1" is not authenticated, "1" shows the
			// server's typeName, "2" is review failed, and any other value is pending review. For
			// example, state "3" shows pending.
			case 12345:
				if (state.equals("-1")) {
					button1.setText("未认证");
				} else {
					if (state.equals("1")) {
						button1.setText(get_message);
						textView1.setVisibility(View.GONE);
					} else {
						if (state.equals("2"))
							button1.setText("审核未通过");
						else
							button1.setText("待审核");
					}
				}
				break;
			case 12352:
				Toast.makeText(getActivity(), "网络异常,请检查你的网络",
						Toast.LENGTH_SHORT).show();
				break;
			default:

				Toast.makeText(getActivity(), NetworkAddress.msg,
						Toast.LENGTH_SHORT).show();

			}
			return true;
		}
	});
}
