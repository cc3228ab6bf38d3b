/*
 * Posts user feedback text with the current user id to the write endpoint under STYPE 200036. The
 * reply's code string goes to a Handler as res.obj. Parse failures and request exceptions send the
 * message too, with isSuccessful false.
 */
package com.privinia.controller;

import android.os.Handler;

import com.privinia.app.Zubu;
import com.privinia.constent.Urls;
import com.privinia.entities.Response;
import com.privinia.utils.HttpTools;
import com.privinia.utils.HttpTools.HttpResultCallbak;

import org.json.JSONObject;

public class FankuiController {

    /**
     * userId is sent here as a quoted string, unlike the unquoted id in the password and
     * head-image requests.
     */
    public void getFankui(final Handler handler, final int what, String content) {

        // 反馈内容经过转义后写入json，避免引号等字符破坏请求参数
        String canshufankui = "{\"content\" : " + JSONObject.quote(content) + ", \"userId\" : \"" + Zubu.getSelf_UserId() + "\" }";

        HttpTools.post(new HttpResultCallbak() {

            Response res = new Response();

            @Override
            public void onResult(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    // The reply must be a JSON object with a code field; isSuccessful turns true
                    // only after code has been read.
                    res.obj = jo.getString("code");
                    res.isSuccessful = true;
                } catch (Exception e) {
                    res.isSuccessful = false;
                    res.errerMsg = e.getMessage();
                } finally {
                    handler.obtainMessage(what, res).sendToTarget();
                }
            }

            @Override
            public void onException(Throwable e) {
                res.isSuccessful = false;
                handler.obtainMessage(what, res).sendToTarget();
            }
        }, Urls.Write_URL, "STYPE", "200036", "DATA", canshufankui);

    }
}
