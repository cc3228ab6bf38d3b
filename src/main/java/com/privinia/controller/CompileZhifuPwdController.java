/*
 * Changes the user's payment password by posting the old and new passwords with the current user
 * id to the write endpoint under STYPE 200037. The reply's code string is then passed to a
 * Handler. A message is sent under the caller's what whether the reply parses, fails to parse or
 * the request throws.
 */
package com.privinia.controller;

import android.os.Handler;

import com.privinia.app.Zubu;
import com.privinia.constent.Urls;
import com.privinia.entities.Response;
import com.privinia.utils.HttpTools;
import com.privinia.utils.HttpTools.HttpResultCallbak;

import org.json.JSONException;
import org.json.JSONObject;

public class CompileZhifuPwdController {

    public static final String TAG = "CompileZhifuPwdController";

    public void getCompileZhifuPwd(final Handler handler, final int what, String account_password, String newaccountpwd) {

        // 密码经过转义后写入json，避免引号等字符破坏请求参数
        String canshu = "{\"newPassword\" : " + JSONObject.quote(newaccountpwd) + ", \"oldPassword\" : " + JSONObject.quote(account_password) + ", \"userId\" : " + Zubu.getSelf_UserId() + ", \"type\" : \"1\"}";

        // The DATA json sends type as the string "1" and puts userId in unquoted.
        HttpTools.post(new HttpResultCallbak() {

            Response res = new Response();

            @Override
            public void onResult(String result) {

                try {
                    JSONObject jo = new JSONObject(result);
                    res.isSuccessful = true;
                    // Reads code as a string from a reply that must be a JSON object. On a
                    // JSONException, res is sent without isSuccessful ever being set to true.
                    res.obj = jo.getString("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    handler.obtainMessage(what, res).sendToTarget();
                }

            }

            @Override
            public void onException(Throwable e) {
                // res is sent as created, with no error code or text.
                handler.obtainMessage(what, res).sendToTarget();
            }
        }, Urls.Write_URL, "STYPE", "200037", "DATA", canshu);

    }
}
