/*
 * Loads the users who liked the current dynamic into a grid. onCreateView starts MyThread, which
 * runs http(): a blocking request with the user id, middle id and relatedId "0". Each praiseList
 * entry becomes a LikeData row added to the adapter's list. http() then posts DATA, and the
 * handler refreshes the adapter. Entries are only appended, and nothing here clears the list.
 */
package com.privinia.app.dynamic_fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privinia.R;
import com.privinia.UserData;
import com.privinia.app.auction.AuctionMylistView;
import com.privinia.app.dynamic.adapter.Dynamic_Like_GridAdapter;
import com.privinia.tool.NetworkAddress;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Dynamic_Likes extends Fragment {

    private AuctionMylistView like_lv;
    private List<Dynamic_Like_GridAdapter.LikeData> list = new ArrayList<>();
    private Dynamic_Like_GridAdapter commentAdapters;
    /**
     * Message code telling the handler that new likes were added.
     */
    public static final int DATA = 82;
    UserData data;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        data = new UserData(getActivity());
        View view = inflater.inflate(R.layout.activity_dynamic_like_grid, container, false);
        like_lv = (AuctionMylistView) view.findViewById(R.id.fragment_dynamic_like_grid);

        commentAdapters = new Dynamic_Like_GridAdapter(getActivity(), list);
        like_lv.setAdapter(commentAdapters);
        new MyThread().start();
        return view;

    }


    public void http() {
        List<String> key = new ArrayList<>();
        List<Object> value = new ArrayList<>();
        key.add("userId");
        value.add(data.getUserId());
        key.add("dtMiddleId");
        value.add(data.getMiddleId());
        key.add("relatedId");
        value.add("0");

        // Runs on MyThread, since request returns the response body synchronously.
        String s = new NetworkAddress().request(NetworkAddress.ADDRESS_DTNAMIC_MESSAGE, key, value);
        try {
            JSONObject jsonObject = new JSONObject(s);
            // This local data shadows the UserData field for the rest of the try block.
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray praiseList = data.getJSONArray("praiseList");  //赞
            // An empty praiseList adds nothing but still sends DATA.
            for(int i = 0; i<praiseList.length(); i++){
                JSONObject item = praiseList.getJSONObject(i);
                Dynamic_Like_GridAdapter.LikeData likeData = new Dynamic_Like_GridAdapter.LikeData();
                String icon = item.optString("headPortrait");
                likeData.icon = icon;
                likeData.text = item.optString("userName");
                likeData.userId = item.optString("userId");
                list.add(likeData);
            }
            handler.sendEmptyMessage(DATA);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Built with no Looper argument, so the handler uses the looper of the thread that constructs
     * the fragment.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case DATA:
                    commentAdapters.notifyDataSetChanged();
                    break;
            }
            return true;
        }
    });

    class MyThread extends Thread {
        @Override
        public void run() {
            http();
        }
    }
}
