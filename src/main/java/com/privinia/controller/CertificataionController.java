/*
 * Sends a certification record to the write endpoint and reports the server's reply code to a
 * Handler. The request parameters come from certification.toArray(). The reply is read as a JSON
 * array whose last object holds code, and that int is placed in res.obj. A parse error or request
 * exception is also reported, under the caller's what.
 */
package com.privinia.controller;

import android.os.Handler;

import com.privinia.constent.Urls;
import com.privinia.entities.Certification;
import com.privinia.entities.Response;
import com.privinia.utils.HttpTools;
import com.privinia.utils.HttpTools.HttpResultCallbak;
import com.privinia.utils.Log;

import org.json.JSONArray;

public class CertificataionController {

    private final static String TAG = "CertificataionController";

    public CertificataionController() {

    }

    public void workController(final Handler handler, final int what, final Certification certification) {

        HttpTools.post(new HttpResultCallbak() {

            Response res = new Response();

            @Override
            public void onResult(String result) {
                Log.e(TAG, result);

                try {
                    System.out.println("CertificataionController_________________" + result);

                    // Set before parsing, so true only means a parsable reply came back, not that
                    // the code was a success; callers must check res.obj. A parse failure resets
                    // it to false.
                    res.isSuccessful = true;
                    JSONArray JO = new JSONArray(result);

                    // For a reply ending in {"code":100}, res.obj becomes the Integer 100; an
                    // empty array throws here and is reported as a failure.
                    int state_code = JO.getJSONObject(JO.length() - 1).getInt("code");
                    res.obj = state_code;

                } catch (Exception e) {
                    res.isSuccessful = false;
                    res.errerMsg = e.getMessage();
                    Log.e(TAG, e);
                } finally {
                    handler.obtainMessage(what, res).sendToTarget();
                }
            }

            @Override
            public void onException(Throwable e) {
                // Only isSuccessful is set; no error text is passed on for exceptions.
                res.isSuccessful = false;
                handler.obtainMessage(what, res).sendToTarget();
            }
        }, Urls.Write_URL, certification.toArray());
    }


}
