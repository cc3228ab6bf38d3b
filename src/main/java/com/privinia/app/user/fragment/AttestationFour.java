/*
 * Fragment that shows the status of one certification kind, requested with jobType "3", on its
 * button, and opens Activity_Car_Education when the button is tapped. onCreateView starts
 * RMyThread, which asks the state endpoint first and starts MyThread only when that state is not
 * "0". MyThread fetches the detail response, stores state and typeName in fields, then passes the
 * raw JSON and the handler to NetworkAddress.getValue. The handler reads those fields and maps
 * message codes to button text or toasts.
 */
package com.privinia.app.user.fragment;

import android.content.Intent;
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
import com.privinia.app.certificate.Activity_Car_Education;
import com.privinia.tool.NetworkAddress;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 负责 学历认证 服务
 * 
 */

public class AttestationFour extends Fragment implements View.OnClickListener {

	TextView textView1, textView2;
	public Button button1;
	/**
	 * Survives only if MyThread never reaches the typeName read; optString replaces it with an
	 * empty string when the key is absent.
	 */
	String get_message = "X6";
	/**
	 * Null until MyThread parses a response; it is written on the worker thread and read by the
	 * handler.
	 */
	String state;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.item_pager_authentication, null);
		button1 = (Button) v.findViewById(R.id.button1);
		textView1 = (TextView) v.findViewById(R.id.textView1);
		textView2 = (TextView) v.findViewById(R.id.textView2);
		button1.setOnClickListener(this);
		// Started on every onCreateView, so recreating the view repeats both requests.
		RMyThread rmMyThread = new RMyThread();
		rmMyThread.start();
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			Intent intent = new Intent(getActivity(),
					Activity_Car_Education.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	class MyThread extends Thread {

		@Override
		public void run() {
			List<String> key = new ArrayList<String>();
			List<Object> value = new ArrayList<Object>();
			key.add("userId");
			FragmentActivity activity = getActivity();
			// The fragment may already be detached when the thread runs; returning here skips the
			// request, since UserData needs the activity as its context.
			if (activity == null) {
				return;
			}
			value.add(new UserData(activity).getUserId());
			key.add("jobType");
			// Must match the jobType that RMyThread sends, so the status check and the detail
			// request ask about the same kind.
			value.add("3");
			NetworkAddress http = new NetworkAddress();
			String json = http.request(NetworkAddress.ADDRESS_USER_ATTESTATION,
					key, value);
			// An empty reply skips both parsing and getValue, so the handler is never reached and
			// the button keeps its current text.
			if (!json.equals("")) {
				try {
					JSONObject ob = new JSONObject(json);
					state = ob.getJSONObject("data").optString("state");
					get_message = ob.getJSONObject("data").optString("typeName");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Called only after state and get_message are assigned, so any message the handler
				// receives from it finds both filled in.
				NetworkAddress.getValue(json, handler);
			}
		}

	}

	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Messages can arrive after the fragment is detached; returning true consumes them
			// without touching views or building a Toast with a null context.
			if (getActivity() == null) {
				return true;
			}
			switch (msg.what) {
			case 12345: // 请求成功

				// Example: state "2" shows 审核未通过, while any unlisted value, such as "0" or the
				// empty string optString gives for a missing key, falls to 待审核.
				if (state.equals("-1")) {
					button1.setText("未认证");
				} else if (state.equals("1")) {
					button1.setText(get_message);
					textView1.setVisibility(View.GONE);
				} else if (state.equals("2")) {
					button1.setText("审核未通过");
				} else {
					button1.setText("待审核");
				}
				break;
			case 12352: // 网络异常
				Toast.makeText(getActivity(), "网络异常,请检查你的网络",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				// Any other code shows NetworkAddress.msg, a static field of that class rather
				// than a value carried in the message.
				Toast.makeText(getActivity(), NetworkAddress.msg,
						Toast.LENGTH_SHORT).show();
				break;
			}
			return true;
		}
	});

	class RMyThread extends Thread {
		@Override
		public void run() {
			List<String> key = new ArrayList<String>();
			List<Object> value = new ArrayList<Object>();
			key.add("userId");
			FragmentActivity activity = getActivity();
			if (activity == null) {
				return;
			}
			value.add(new UserData(activity).getUserId());
			key.add("jobType");
			value.add("3");
			NetworkAddress http = new NetworkAddress();
			String json = http.request(
					NetworkAddress.ADDRESS_USER_ATTESTATION_STATE, key, value);
			JSONObject object;
			try {
				object = new JSONObject(json);
				String flag = object.getJSONObject("data").optString("state");
				// With state "0" no detail request is made and the button keeps its layout text.
				// An empty or non-JSON reply makes the JSONObject constructor throw, and the catch
				// ends the thread.
				if (!flag.equals("0")) {
					MyThread myThread = new MyThread();
					myThread.start();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
}
