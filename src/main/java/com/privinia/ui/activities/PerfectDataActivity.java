/*
 * Activity that only shows the registration-success layout and has no logic of its own.
 */
package com.privinia.ui.activities;

import android.app.Activity;
import android.os.Bundle;

import com.privinia.R;

public class PerfectDataActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_register_successfully);

    }
}
