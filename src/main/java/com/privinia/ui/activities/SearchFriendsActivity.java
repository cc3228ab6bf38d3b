/*
 * An activity for searching a user by phone number. On a tap, the button checks the network and
 * requires non-empty, 11-character input, then sends the trimmed number through
 * SearchFriendsConteroller with mHandler as the callback. The handler parses the reply as a JSON
 * array and reads "code" from its last element. When that code is "10000", it takes "uid" from the
 * first element and opens MyActivityAddFriendPersonadata with that id as an extra.
 */
package com.privinia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.privinia.R;
import com.privinia.constent.Constent;
import com.privinia.controller.SearchFriendsConteroller;
import com.privinia.entities.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFriendsActivity extends TitleActivity {
    private Button mBtnSearchFriends;
    private EditText mEditFriendsPhone;
    /**
     * Passed to the controller as the message code, but handleMessage never checks msg.what, so
     * every Response message is handled the same way.
     */
    private static final int SEARCH_FRIENDS = 0xcc3790;
    private int userid;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj instanceof Response) {
                Response res = (Response) msg.obj;
                try {

                    if (res.isSuccessful) {
                        // The reply body must be JSON array text; a parse failure, or a missing
                        // "code" or "uid", only prints a stack trace and nothing is shown.
                        JSONArray ja = new JSONArray(res.obj.toString());
                        // the status object is the last element of the result array
                        int lastIndex = ja.length() - 1;
                        JSONObject jo = ja.getJSONObject(lastIndex);
                        String status = jo.getString("code");
                        if (status.equals("10000")) {
                            Intent mIntent = null;
                            // In a one-element array, index 0 and the last index are the same
                            // object, so it must hold both "code" and "uid".
                            JSONObject jo2 = ja.getJSONObject(0);
                            userid = jo2.getInt("uid");
                            mIntent = new Intent(SearchFriendsActivity.this,
                                    MyActivityAddFriendPersonadata.class);
                            mIntent.putExtra(
                                    "to.user.details.activity.user.id.key",
                                    userid);
                            startActivity(mIntent);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_sousuo_friends);
        setTitle("添加好友");
        initViews();
        mBtnSearchFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!hasNetConnected()) {
                    showToast("当前没有网络连接");
                } else if (TextUtils.isEmpty(mEditFriendsPhone.getText()
                        .toString())) {
                    showToast("手机号码不能为空");
                } else if (mEditFriendsPhone.getText().toString().length() != 11) {
                    showToast("手机号码输入有误");
                } else {
                    getSearchFrends();
                }

            }
        });
    }

    public void getSearchFrends() {
        // The result comes back asynchronously through mHandler and is not tied to this call.
        new SearchFriendsConteroller().getSeaarchFriends(mHandler,
                SEARCH_FRIENDS, mEditFriendsPhone.getText().toString().trim(),
                Constent.Urls.SHARECH_FRIENDS_URL);
    }

    @Override
    protected void initViews() {
        // This must run before onCreate attaches the click listener, or mBtnSearchFriends is still
        // null.
        mEditFriendsPhone = (EditText) findViewById(R.id.edit_friends_phone);
        mBtnSearchFriends = (Button) findViewById(R.id.btn_friends_add);

    }

    @Override
    protected void initSetting() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

}
