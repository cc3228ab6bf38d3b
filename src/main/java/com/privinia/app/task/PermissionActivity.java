/*
 * Shows a two-group expandable list, with groups labelled visible-to-some and hidden-from-some,
 * and a return button that closes the screen. The group and child lists are built in initViews and
 * handed to PermissionAdapter.
 */
package com.privinia.app.task;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.privinia.R;

import java.util.ArrayList;

public class PermissionActivity extends Activity implements View.OnClickListener {
    private final String TAG = PermissionActivity.class.getSimpleName();

    private Button exit;
    private ExpandableListView exListView; //二级菜单
    private ArrayList<String> group;
    private ArrayList<ArrayList<String>> child;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        initViews();
    }

    private void initViews() {
        group = new ArrayList<String>();
        group.add("部分人可见");
        group.add("部分人不可见");

        child = new ArrayList<ArrayList<String>>();
        ArrayList<String> ap = new ArrayList<String>();
        ap.add("0");
        ap.add("1");
        ap.add("2");
        child.add(ap);
        // The second group's children are the group list object itself, so that group lists the
        // two group labels, and any change to group also changes that child list.
        child.add(group);

        exit = (Button) findViewById(R.id.btn_return);
        exit.setOnClickListener(this);

        exListView = (ExpandableListView) findViewById(R.id.elv_list);
        exListView.setAdapter(new PermissionAdapter(this, group, child));
        // Passing null removes the default expand/collapse indicator drawn beside each group.
        exListView.setGroupIndicator(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_return:
                finish();
                break;
        }
    }
}
