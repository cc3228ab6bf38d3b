/*
 * Binds Task items into home-list rows showing the publisher's name and icon, the task name, its
 * money, its state text and a distance from the last location passed to updateLocation.
 * updateLocation stores that location and triggers a rebind, so the distances refresh for all rows
 * together. Before any call, every row shows a distance of zero. A row click goes to the inherited
 * item-click listener with that row's Task.
 */
package com.privinia.adapter;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.entities.Latlng;
import com.privinia.entities.Task;
import com.privinia.utils.LocationUtils;

import java.util.ArrayList;

public class HomeListAdapter2 extends ListAdapter<Task> {

    public static final String TAG = "HomeListAdapter";
    
    /**
     * Last known user position; it stays null until updateLocation runs, and while it is null
     * every distance is computed as 0.
     */
    private Location mLoc;

    public HomeListAdapter2(ArrayList<Task> datas, Context context) {
        super(datas, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        // A new row is inflated only when no recycled view is given; its child views are cached in
        // a ViewHolder tag so later binds skip findViewById.
        if (convertView == null) {
            convertView = (View) getLayoutinfInflater().inflate(R.layout.view_home_list_item2, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final Task data = (Task) datas.get(position);
        // 发布人
        vh.tvPublishTaskUserName.setText(data.getUser().getUserName());
        // Puts the yuan sign before the display string from Task, e.g. a display value of "12.50"
        // is shown as "￥12.50".
        vh.tvTaskMoney.setText("￥".concat(data.getDisplayMoney()));
        vh.tvTaskName.setText(data.getTaskName());

        ImageLoader.getInstance().displayImage(data.getUser().getUserIcon(), vh.ivTaskIcon);

        // Distance stays 0 when there is no location yet, no publish address, or an address whose
        // latitude is exactly 0, which is treated as unset.
        double dis = 0;
        if (mLoc != null) {
            Latlng latlng = data.getPublishTaskAddress();
            if (latlng != null && latlng.lat != 0) {
                dis = LocationUtils.getWGS84Distance(mLoc.getLatitude(), mLoc.getLongitude(), 
                        latlng.lat, latlng.lng);
            }
        }
        String strDistance;
        // Values under 1000 use the metre string; larger ones are divided by 1000 for the
        // kilometre string, e.g. 1500 is formatted as 1.5.
        if (dis < 1000) {
            strDistance = String.format(mContext.getString(R.string.distance_m), dis);
        } else {
            strDistance = String.format(mContext.getString(R.string.distance_km), dis / 1000);
        }
        vh.tvTaskDistance.setText(strDistance);
        vh.tvTaskState.setText(data.getDescriptState());
        // Only state 4 gets the theme colour; every other state is set to a fixed opaque ARGB
        // colour, which is needed because a recycled row may still carry the state-4 colour.
        switch (data.getTaskState()) {
            case 4:
                vh.tvTaskState.setTextColor(mContext.getResources().getColor(R.color.main_color));
                break;
            default:
                vh.tvTaskState.setTextColor(0xFF333333);
                break;
        }
        
        // A new listener is set on every bind so a recycled row reports the position it now shows,
        // not the one it was created for.
        convertView.setOnClickListener(new DefaultOnItemClickedListener(position));
        return convertView;
    }
    
    private class ViewHolder {
        // 发布人昵称
        private final TextView tvPublishTaskUserName;
        // 任务名称
        private final TextView tvTaskName;
        // 距离
        private final TextView tvTaskDistance;
        // 接受任务状态
        private final TextView tvTaskState;
        // 任务金额
        private final TextView tvTaskMoney;
        
        private final ImageView ivTaskIcon;
        
        
        public ViewHolder(View view) {
            tvPublishTaskUserName = (TextView) view.findViewById(R.id.tv_view_home_list_item2_publish_task_username);
            tvTaskName = (TextView) view.findViewById(R.id.tv_view_home_list_item2_task_name);
            tvTaskDistance = (TextView) view.findViewById(R.id.tv_view_home_list_item2_task_distance);
            tvTaskState = (TextView) view.findViewById(R.id.tv_view_home_list_item2_task_state);
            tvTaskMoney = (TextView) view.findViewById(R.id.tv_view_home_list_item2_task_money);
            ivTaskIcon = (ImageView) view.findViewById(R.id.img_home2_icon);
        }
        
    }
    
    /**
     * 更新用户位置
     */
    public void updateLocation(Location location) {
        // notifyDataSetChanged makes every visible row recompute its distance against this
        // location.
        this.mLoc = location;
        notifyDataSetChanged();
    }

    private final class DefaultOnItemClickedListener implements View.OnClickListener {

        private final int mPosition;

        public DefaultOnItemClickedListener(int position) {
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped while no item listener is set; the Task is looked up from the
            // stored position at click time.
            if (onItemClickedListener != null) {
                onItemClickedListener.onClicked(datas.get(mPosition));
            }
        }

    }

}
