/*
 * Queries certification data for a user id, atid and state by posting them to the query endpoint.
 * The parsed reply goes to a Handler.
 */
package com.privinia.controller;

import android.os.Handler;

import com.privinia.constent.Urls;
import com.privinia.entities.Response;
import com.privinia.simulatejson.GsonChaxunCertificaion;
import com.privinia.utils.HttpTools;
import com.privinia.utils.HttpTools.HttpResultCallbak;

public class ChaxunCertifiation {

    private final static String TAG = "ChaxunCertifiation";

    public ChaxunCertifiation() {

    }

    public void chaxunCer(final Handler handler, final int what, String uid, String atid, String state) {

        // The three values are passed as alternating names and values, in the same form the other
        // controllers use with HttpTools.post.
        HttpTools.post(new HttpResultCallbak() {

            Response res = new Response();

            @Override
            public void onResult(String result) {
                System.out.println("ChaxunCertifiation          " + result);
                // res.obj holds whatever gsonChaxuanCer returns for the raw reply, and
                // isSuccessful is set only after that call returns.
                res.obj = GsonChaxunCertificaion.gsonChaxuanCer(result);
                res.isSuccessful = true;
                handler.obtainMessage(what, res).sendToTarget();
            }

            @Override
            public void onException(Throwable e) {
                // No error text is kept; the caller sees only isSuccessful false.
                res.isSuccessful = false;
                handler.obtainMessage(what, res).sendToTarget();
            }
        }, Urls.CHAXUN_URL, "uid", uid, "atid", atid, "state", state);
    }
}
