/*
 * Fragment that lists the Fujinpaoke records passed to its host activity, keeping only those whose
 * user id appears in the host's "userId" extra. onCreateView inflates the list layout, takes the
 * activity reference, finds the ListView and then runs the private initData. initData filters the
 * records and binds them through the inner DetailAdapter. DetailAdapter reuses row views through a
 * ViewHolder and fills each row with photo, sex icon, name, age and fixed text for the
 * authentication and distance labels. The other lifecycle callbacks only log, and the
 * ZubuBaseFragment hooks are empty.
 */
package com.privinia.app.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.ZubuBaseFragment;
import com.privinia.amap.Fujinpaoke;
import com.privinia.config.ImgLoaderConfig;
import com.privinia.app.ZubuLog;
import com.privinia.widget.RoundedImageView;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class FragmentZubuPeopleNearby extends ZubuBaseFragment {
    private static final String TAG = "[FragmentZubuPeopleNearby.class]";
    private ListView listView;
    private View rootView;
    /**
     * Every record from the intent's "data" extra, before filtering.
     */
    private ArrayList<Fujinpaoke> listfujinpaoke = null;
    private String listUserId="";
    /**
     * Records kept by the id filter; this list backs the adapter.
     */
    private ArrayList<Fujinpaoke> newlist;
    private String[] userIds;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZubuLog.i(TAG, "onCreate");
    }
    /**
     * Reads both extras from the host activity's intent, so it needs mActivity and listView, which
     * onCreateView sets before calling it. Example: a "userId" of "a&b&c" splits to [a, b, c], the
     * shift below makes it [b, c, c], and the inner loop checks only indices 0 and 1, so records
     * with ids b or c are kept and a is dropped.
     */
    private void initData() {
        newlist=new ArrayList<Fujinpaoke>();
        listfujinpaoke= (ArrayList<Fujinpaoke>) mActivity.getIntent().getSerializableExtra("data");
        listUserId=mActivity.getIntent().getStringExtra("userId");
        userIds=listUserId.split("&");
        // shift ids left to drop the leading token; the last slot is left as a duplicate
        for(int i=1;i<userIds.length;i++){
       userIds[i-1]=userIds[i];
        }
        // Output follows the order of the records, not of the ids. A record is added once per
        // matching id, so "x&b&b" adds the b record twice. A single id with no "&" leaves a
        // one-element array, the inner loop runs zero times, and the list stays empty.
        for (Fujinpaoke f:listfujinpaoke){
            for(int i=0;i<userIds.length-1;i++){
                if(userIds[i].equals(String.valueOf(f.getUser_id()))){
                    newlist.add(f);
                }
            }
        }
        adapter= new   DetailAdapter(mActivity,newlist);
        listView.setAdapter(adapter);

    }

    private Activity mActivity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_map_people_list, container, false);
        // activity is an inherited field; it is copied here before initData, which reads the
        // intent through mActivity.
        mActivity=activity;
        listView= (ListView)rootView.findViewById(R.id.listView);
        initData();
        return rootView;
    }
    private DetailAdapter  adapter;



    @Override
    public void onStart() {
        ZubuLog.i(TAG, "onStart");
        super.onStart();
        
    }


    @Override
    public void onDestroy() {
        ZubuLog.i(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        ZubuLog.i(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        ZubuLog.i(TAG, "onResume");
    }

    @Override
    public void onStop() {
        ZubuLog.i(TAG, "onStop");
        super.onStop();
    }

    @Override
    protected void executeDone(boolean hasSavedInstance) {


    }

    @Override
    protected void restoreInstance(Bundle savedInstanceState) {


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {


    }

    @Override
    protected View initView(ViewGroup container) {

        return null;
    }

    @Override
    protected void initData(boolean hasRestoreInstance) {


    }



    @Override
    protected void initListener(boolean hasRestoreInstance) {


    }

    /**
     * Adapter over the list given at construction; positions are list indices and double as item
     * ids.
     */
    public   class DetailAdapter extends BaseAdapter {
        private Context context = null;
        private ArrayList<Fujinpaoke> list = null;

        public DetailAdapter(Context context, ArrayList<Fujinpaoke> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // Inflates a row only when the ListView has none to recycle, and stores its ViewHolder
            // as the tag so recycled rows skip the findViewById lookups.
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.fragment_zubu_people_nearby, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }
            try {
                final int mposition=position;
                Fujinpaoke f = list.get(mposition);

                int sex;
                // Resets the photo to the default head first, so a recycled row does not show the
                // previous user's picture while the new one loads.
                holder.img_nearby_photo.setImageResource(R.drawable.default_head);
                ImageLoader.getInstance().displayImage(f.getHead_portrait(), holder.img_nearby_photo, ImgLoaderConfig.imageLoaderOptionsDefault());
                // Maps the parsed sex to an icon: 0 gives the weman drawable, 1 the man drawable,
                // and -1 or any other number the no-sex drawable.
                sex=Integer.valueOf(f.getSex());
                switch (sex) {
                    case 0:
                        holder.img_nearby_sex.setImageResource(R.drawable.dynamic_sex_weman);
                        break;
                    case 1:
                        holder.img_nearby_sex.setImageResource(R.drawable.dynamic_sex_man);
                        break;
                    case -1:
                        holder.img_nearby_sex.setImageResource(R.drawable.dynamic_sex_no);
                        break;
                    default:
                        holder.img_nearby_sex.setImageResource(R.drawable.dynamic_sex_no);
                        break;
                }
                holder.tv_nearby_name.setText(f.getUser_name());
                holder.tv_nearby_age.setText(f.getAge());
                holder.tv_nearby_authentication.setText("足布CEO");
                holder.tv_nearby_distance.setText("未知");



            } catch (Exception e) {
                // Any exception while filling the row, such as a sex value that does not parse, is
                // printed, and the row is returned with the fields set up to that point.
                e.printStackTrace();
            }

            return convertView;
        }



        /**
         * Caches a row's child views once per inflated row; the fields are final because each
         * holder stays bound to the one view it was built from.
         */
        public class ViewHolder {
            private final RoundedImageView img_nearby_photo;
            private final TextView tv_nearby_name;
            private final ImageView img_nearby_sex;
            private final TextView tv_nearby_age;
            private final TextView tv_nearby_authentication;
            private final TextView tv_nearby_distance;
            private final Button tv_nearby_ok;

            public ViewHolder(View view) {
                img_nearby_photo = (RoundedImageView) view.findViewById(R.id.img_nearby_photo);
                tv_nearby_name = (TextView) view.findViewById(R.id.tv_nearby_name);
                img_nearby_sex = (ImageView) view.findViewById(R.id.img_nearby_sex);
                tv_nearby_age = (TextView) view.findViewById(R.id.tv_nearby_age);

                tv_nearby_authentication = (TextView)view.findViewById(R.id.tv_nearby_authentication);
                tv_nearby_distance = (TextView) view.findViewById(R.id.tv_nearby_distance);
                tv_nearby_ok = (Button)view.findViewById(R.id.tv_nearby_ok);

            }
        }
    }
}
