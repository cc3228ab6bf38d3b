/*
 * Lists users tied to a task (GrabSingle entries), showing each one's avatar, nickname and
 * distance from the current user, and lets the owner confirm one of them. The confirm control is
 * hidden unless status is 2 and isSelf is 1. Tapping it lazily creates a Handler and a
 * TaskController, then sends a confirm request whose reply comes back to the handler tagged
 * HANDLER_WHAT_GET_TASK_DETAILS. On success the handler shows a toast, sets RESULT_OK on the given
 * activity and finishes it. Tapping a row opens MyActivityAddFriendPersonadata with that entry's
 * uid.
 */
package com.privinia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privinia.R;
import com.privinia.controller.TaskController;
import com.privinia.entities.GrabSingle;
import com.privinia.entities.Latlng;
import com.privinia.entities.Response;
import com.privinia.entities.User;
import com.privinia.ui.activities.MyActivityAddFriendPersonadata;
import com.privinia.utils.LocationUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GrabSingleListAdapter extends ListAdapter<GrabSingle> {

    /**
     * 接收任务
     */
    private static final int HANDLER_WHAT_RECEIVE_TASK = 0xffc1;
    /**
     * 获取任务详情
     */
    private static final int HANDLER_WHAT_GET_TASK_DETAILS = 0xcb;
    /**
     * 转发任务
     */
    private static final int HANDLER_WHAT_SHARE_TASK = 0xecdd;
    /**
     * The hosting activity, used to start the details screen and to be finished with RESULT_OK
     * after a successful confirm.
     */
    private Activity ac;
    /**
     * A second reference to the list given to the constructor; getView reads its rows from this
     * field.
     */
    private ArrayList<GrabSingle> datas;//数据源
    private TaskController mTaskController;// 网络请求控件
    /**
     * Created on the first confirm tap together with mTaskController, then reused for every later
     * request.
     */
    private HandlerCallBack mHandler;
    //1添加管理员显示添加，2等裁员显示确认
    private int status;
    //是否是管理员 1 true 0 false
    private int isSelf;

    /**
     * Source of the current location for distances; setUser can replace it, and null shows the
     * none text.
     */
    private User mUser;

    public GrabSingleListAdapter(Activity ac, int status, int isSelf, User user, ArrayList<GrabSingle> datas, Context context) {
        super(datas, context);
        mUser = user;
        this.datas = datas;
        this.ac = ac;
        this.status = status;
        this.isSelf = isSelf;
    }

    public void setUser(User user) {
        this.mUser = user;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder vh = null;

        if (view == null) {
            vh = new ViewHolder();
            //转载视图
            view = getLayoutinfInflater().inflate(R.layout.view_grab_single_list_item, parent,
                    false);
            //获取item视图的每个控件
            vh.divider = view.findViewById(R.id.view_view_conversation_list_item_divider);
            vh.ivHeaderIcon = (ImageView) view.findViewById(R.id.iv_view_paoke_list_item_icon);
            vh.tvUsername = (TextView) view.findViewById(R.id.tv_view_paoke_list_item_user_name);
            vh.tvAddFollow = (TextView) view.findViewById(R.id.tv_view_paoke_list_item_follow);
            vh.tvDistance = (TextView) view.findViewById(R.id.tv_view_paoke_list_item_distance);
            //设置tag
            view.setTag(vh);
            //重用
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // The divider is hidden only on the last row.
        if (position + 1 == getCount()) {
            vh.divider.setVisibility(View.INVISIBLE);
        } else {
            vh.divider.setVisibility(View.VISIBLE);
        }


        final GrabSingle data = datas.get(position);
        //显示图片
        imageLoader.displayImage(data.getHeadAddress(), vh.ivHeaderIcon);
        //显示姓名
        vh.tvUsername.setText(data.getNickName());

        //距离
        if (mUser != null && mUser.getLocation() != null) {
            // Values under 1000 are shown with nearby_m as they are; larger ones are divided by
            // 1000 for nearby_km, so 2350 becomes 2.35.
            Latlng currentLocation = mUser.getLocation();
            Latlng userLocation = new Latlng(data.lat, data.lng, "");
            double distance = LocationUtils.getWGS84Distance(currentLocation.lat,
                    currentLocation.lng, userLocation.lat, userLocation.lng);
            if (distance < 1000) {
                vh.tvDistance.setText(String.format(mContext.getString(R.string.nearby_m), distance));
            } else {
                vh.tvDistance.setText(String.format(mContext.getString(R.string.nearby_km),
                        distance / 1000));
            }
        } else {
            // Without a current user or location, the none string is shown in place of a distance.
            vh.tvDistance.setText(mContext.getString(R.string.none));
        }
        //发布者调整执行人

        if (status != 2 || isSelf != 1) {
            // status and isSelf are fixed at construction, so every row gets the same result.
            vh.tvAddFollow.setVisibility(View.GONE);
        }
        vh.tvAddFollow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Runs inside a click callback, which is on the UI thread, as the init method
                // requires.
                initHandlerAndTaskControllerIfNeed();
                // The reply comes back tagged HANDLER_WHAT_GET_TASK_DETAILS, the only what value
                // that handleMessage acts on.
                mTaskController.confirmOrder(data.getUid(), data.getTaskNum(), HANDLER_WHAT_GET_TASK_DETAILS);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens the details screen for this entry, passing its uid under the extra key
                // below.
                Intent i = new Intent(ac, MyActivityAddFriendPersonadata.class);
                i.putExtra("to.user.details.activity.user.id.key", data.getUid());
                ac.startActivity(i);
            }
        });

        return view;
    }


    /**
     * Handles replies on the Looper of the thread that created it, which is the UI thread here; it
     * uses mContext and ac from the adapter.
     */
    private class HandlerCallBack extends Handler {
        private WeakReference<Context> outClassRef;

        /**
         * 避免出现内存泄露问题
         */
        public HandlerCallBack(Context activity) {
            outClassRef = new WeakReference<Context>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLER_WHAT_GET_TASK_DETAILS) {
                // For this what value, msg.obj is cast to Response. Success shows a toast, sets
                // RESULT_OK and closes the activity; failure only shows a toast.
                if (((Response) msg.obj).isSuccessful) {
                    Toast.makeText(mContext, "确认成功", Toast.LENGTH_SHORT).show();
                    ac.setResult(Activity.RESULT_OK);
                    ac.finish();
                } else {
                    Toast.makeText(mContext, "确认失败", Toast.LENGTH_SHORT).show();
                }
            }


        }

    }

    /**
     * 定义单击接口
     */
    public interface OnAddFollowClickedListener {
        void onAddFollowClicked(int position, GrabSingle grabSingle);
    }

    /**
     * 需要放到ui线程初始化
     */
    private void initHandlerAndTaskControllerIfNeed() {
        // Each object is created at most once; later taps reuse the same handler and controller.
        if (mHandler == null)
            mHandler = new HandlerCallBack(mContext);
        if (mTaskController == null) {
            mTaskController = new TaskController(mContext, mHandler);
        }
    }

    private class ViewHolder {
        View divider;
        ImageView ivHeaderIcon;
        TextView tvUsername;
        TextView tvAddFollow;
        TextView tvDistance;

    }

}
