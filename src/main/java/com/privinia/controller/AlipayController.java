/*
 * Posts bank and Alipay withdrawal details, the withdrawal type and a password to the given path
 * for the logged-in user. The server's status code is passed back to the caller's Handler as
 * message what. The reply is read as a JSON array whose last element holds that code.
 */
package com.privinia.controller;

import android.os.Handler;

import com.privinia.app.ZubuApp;
import com.privinia.entities.Response;
import com.privinia.utils.HttpTools;
import com.privinia.utils.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付宝控制器
 */
public class AlipayController
{
    public static final String TAG = "AlipayController";

    public void getAlipay(final Handler handler, final int what,
            String uid, String wm_num, String bank_num, String bank_name, String name,
            String bank_address, String alipayNo,String withdrawal_type,String password,String path)
    {
        // uid 始终取当前登录用户的ID
        uid = ZubuApp.getUser_2().getUserId() + "".trim();
        // Arguments after the callback are the path, followed by alternating parameter names and
        // values.
        HttpTools.post(new HttpTools.HttpResultCallbak()
        {

            Response res = new Response();

            @Override
            public void onResult(String result)
            {
                try
                {
                    JSONArray ja = new JSONArray(result);
                    // Only the last array element is read, so a reply like
                    // [{...},{"code":"10000"}] leaves obj holding the string 10000.
                    JSONObject jo = ja.getJSONObject(ja.length() - 1);
                    res.obj = jo.getString("code");
                    // Success here means only that parsing worked; callers must inspect obj for
                    // the server's verdict.
                    res.isSuccessful = true;
                }
                catch (Exception e)
                {
                    res.isSuccessful = false;
                    res.errerMsg = e.getMessage();
                    Log.e(TAG, e);

                }
                finally
                {
                    handler.obtainMessage(what, res).sendToTarget();
                }
            }

            @Override
            public void onException(Throwable t)
            {
                handler.obtainMessage(what, res).sendToTarget();
            }
        }, path, "wm_num", wm_num, "bank_num", bank_num,
                "bank_name", bank_name, "name", name,
                "bank_address", bank_address, "alipayNo", alipayNo, "withdrawal_type", withdrawal_type, "password", password,"uid", uid);
        
        
    }
}
