/*
 * Shows the comments on the current dynamic and reports their count to the host activity. http()
 * builds a GET URL from the stored middle id and currentPage. On success it replaces the shared
 * list with parsed Dynamic_MyCommentBeans, passing the array length to OnData first. It runs from
 * onCreateView, every onResume and the adapter's dataRefresh callback; because each success clears
 * the list first, repeated calls replace rows rather than duplicate them. onAttach must have
 * stored the OnData before any response arrives.
 */
package com.privinia.app.dynamic_fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privinia.R;
import com.privinia.UserData;
import com.privinia.app.auction.AuctionMylistView;
import com.privinia.app.dynamic.adapter.Dynamic_MyCommentAdapters;
import com.privinia.app.dynamic.bean.Dynamic_MyCommentBeans;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.tool.NetworkAddress;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Dynamic_comments extends Fragment implements Dynamic_MyCommentAdapters.Huitiao {
    private AuctionMylistView com_lv;
    private Dynamic_MyCommentAdapters commentAdapters;
    private List<Dynamic_MyCommentBeans> list = new ArrayList<>();
    AbHttpUtil abHttpUtil;
    // 动态id
    int ithingsId;
    /**
     * Never changed here, so every request fetches the first page.
     */
    int currentPage = 1;
    String[] parent_id;
    OnData data;
    // 数量
    String number;
    String respond_eopleId;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_dynamic_comm_list,
                container, false);
        com_lv = (AuctionMylistView) view
                .findViewById(R.id.dybamic_comment_listview);
        abHttpUtil = AbHttpUtil.getInstance(getActivity());
        // Mode 0, with this fragment as the Huitiao callback so the adapter can call dataRefresh.
        commentAdapters = new Dynamic_MyCommentAdapters(list, getActivity(), 0,
                this);
        com_lv.setAdapter(commentAdapters);
        http();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        http();
    }

    /**
     * 数据请求
     */
    public void http() {
        UserData info = new UserData(getActivity());
        // Throws NumberFormatException when the stored middle id is not a whole number.
        ithingsId = Integer.valueOf(info.getMiddleId());
        String url = NetworkAddress.ADDRESS_DYNAMIC_comment + "dtMiddleId="
                + ithingsId + "&" + "currentPage=" + currentPage;
        System.out.println(url);
        abHttpUtil.get(url, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            // Failures are ignored; the list keeps its previous rows.
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {

            }

            @Override
            public void onSuccess(int statusCode, String result) {
                System.out.println(result);
                list.clear();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Reports the number of top-level comments before any row is parsed.
                    data.get(jsonArray.length());
                    parent_id = new String[jsonArray.length()];
                    list.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        Dynamic_MyCommentBeans commentBeans = new Dynamic_MyCommentBeans();
                        // Throws when commentSonList is missing, jumping to the catch: rows parsed
                        // so far stay in the list, but the adapter is not notified.
                        item.getJSONArray("commentSonList");

                        commentBeans.dynamicMiddleId = item.optString("dtMiddleId");
                        commentBeans.respondEopleId = item
                                .optString("messagePeopleId");
                        // respondEopleId and userId both take messagePeopleId.
                        commentBeans.userId = item.optString("messagePeopleId");
                        commentBeans.parentId = item.optString("lyId");
                        String icon = item.optString("headPortrait");
                        commentBeans.icons = icon;
                        commentBeans.nickname = item.optString("userName");
                        commentBeans.content = item.optString("content");
                        // createTime is read as epoch milliseconds and formatted in the default
                        // time zone; a missing value reads as 0, the epoch itself.
                        commentBeans.times = new SimpleDateFormat(
                                "MM-dd HH:mm").format(new Date(item
                                .optLong("createTime")));
                        commentBeans.commentSonList = item
                                .getJSONArray("commentSonList");
                        list.add(commentBeans);
                    }
                    commentAdapters.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void dataRefresh() {
        http();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnData, or this cast throws ClassCastException.
        data = (OnData) activity;
    }


    /**
     * Implemented by the host activity to receive the comment count.
     */
    public interface OnData {
        void get(int num);
    }
}
