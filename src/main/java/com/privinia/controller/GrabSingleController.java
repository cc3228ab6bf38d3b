/*
 * Requests the list of nearby users through the process helper inherited from BaseController,
 * which hands the raw reply to the ProcessResult callback along with a Response to fill. The reply
 * is a JSON array in which every element but the last describes one user and the last holds the
 * status code. Users are parsed only when that code is 10000.
 */
package com.privinia.controller;

import android.content.Context;
import android.os.Handler;

import com.privinia.constent.Constent;
import com.privinia.entities.Latlng;
import com.privinia.entities.Response;
import com.privinia.entities.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 抢单控制器
 */
public class GrabSingleController extends BaseController {
    public GrabSingleController(Context context, Handler handler) {
        super(context, handler);
    }

    /**
     * 获取附近用户列表
     * 
     * @param order
     *            获取方式
     * @param requestCode
     *            请求码
     */
    public void getNearbyUsers(final int order, int requestCode) {
        process(new ProcessResult() {
            @Override
            public void onResult(Response res, String result) throws Exception {


                // obj and addtinal are filled before parsing, so a non-10000 reply still leaves an
                // empty user list in obj.
                ArrayList<User> users = new ArrayList<User>();
                res.obj = users;
                res.addtinal = 0;

                JSONArray ja = new JSONArray(result);
                JSONObject jo = ja.getJSONObject(ja.length() - 1);
                int code = jo.getInt("code");
                if (code == 10000) {
                    res.isSuccessful = true;
                    // size excludes the trailing status element, so an array of four entries
                    // yields users from indices 0 to 2.
                    for (int i = 0, size = ja.length() - 1; i < size; i++) {
                        jo = ja.getJSONObject(i);

                        int userId = jo.getInt("uid");
                        long birthday = jo.getLong("birthday");
                        int sex = jo.getInt("sex");
                        String headAddress = jo.getString("headaddress");
                        String userName = jo.getString("nickname");
                        Latlng location = new Latlng(jo.getDouble("latitude"),
                                jo.getDouble("longitude"), null);
                        int grade = jo.getInt("grade");
                        boolean isFriend = jo.getBoolean("isfriend");
                        int integral = jo.getInt("integral");

                        User user = new User();
                        user.setUserId(userId);
                        // Birthday arrives as a number and is stored as its decimal string.
                        user.setBirthday(String.valueOf(birthday));
                        user.setSex(sex);
                        user.setUserIcon(headAddress);
                        user.setLocation(location);
                        user.setUserName(userName);
                        user.setGrade(grade);
                        user.setIntegral(integral);
                        user.setIsFriend(isFriend);

                        users.add(user);
                    }
                }
                // errorCode is recorded for every parsed reply, including failing codes.
                res.errorCode = code;

            }
        }, Constent.Urls.RUNNERS_LIST, requestCode, "order", String.valueOf(order));
    }
}
