/*
 * Feeds a list of rows telling the user that someone liked or forwarded their moods and tasks,
 * backed by a JSONArray that callers fill through the public field. Every row inflates one shared
 * layout. getView reads each entry's "types" through getItemViewType and shows either the mood
 * section (types 0 and 2) or the task section (types 1 and 3), hiding the other. In each handled
 * type, the acting user's name becomes a link: an HTML anchor is parsed, and its URLSpan is
 * replaced by a TextViewURLSpan that opens the personal data screen with the entry's "userid".
 * ViewHolder_relevant caches the view lookups in the row's tag.
 */
package com.privinia.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.huanxin.utils.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.frame.image.AbImageLoader;
import com.privinia.ui.activities.MyActivityPersonaldata;
import com.privinia.ui.customviews.RoundedImageView;
import com.privinia.utils.Log;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与我相关界面的适配器
 * 类型只包括 0 别人点赞了你的心情
 *   1 别人转发了你的任务
 *   2 别人转发了你心情
 *   3 别人点赞了你的任务
 */
public class RelevantForMeAdapter extends BaseAdapter {
    /**
     * Used to load pictures, resolve the link color and start the personal data screen when a name
     * is clicked.
     */
    private Context context;
    LayoutInflater inflater;
    /**
     * One JSON object per row. It starts empty and callers fill or replace it, since getCount and
     * getView read it directly on every call.
     */
    public JSONArray relevantArray;

    /**
     * The adapter starts with an empty array, so the list shows no rows until relevantArray is
     * populated.
     */
    public RelevantForMeAdapter(Context context) {
        this.context=context;
        inflater=LayoutInflater.from(context);
        relevantArray=new JSONArray();
    }

    /**
     * Reads the row's "types" number. If the entry is missing or has no integer "types", the stack
     * trace is printed and 0 is returned, so such a row is treated as a liked mood.
     */
    @Override
    public int getItemViewType(int position) {
        int types=0;
        try {
            types = relevantArray.getJSONObject(position).getInt("types");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return types;
    }

    /**
     * The list keeps this many recycling buckets, so every value getItemViewType returns must lie
     * in 0 to 5. The handled types are 0 to 3, and all of them share one layout.
     */
    @Override
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public int getCount() {
        return relevantArray.length();
    }

    /**
     * Returns the entry's JSONObject. When position has no object, for example past the end, it
     * prints the stack trace and returns null.
     */
    @Override
    public Object getItem(int position) {
        JSONObject object=null;
        try {
            object= (JSONObject) relevantArray.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * The position itself serves as the id, so a row's id changes when entries are inserted or
     * removed before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates or reuses a row, then fills it from the entry at position according to its type.
     * Because every type uses the same layout, a recycled row may come from another type, so each
     * branch sets both section visibilities itself. Any other type falls to default and returns
     * the row unchanged, keeping whatever an earlier entry left in it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder_relevant viewHolder=null;
        int type = getItemViewType(position);
        if(convertView==null){

            // Inflated against parent but not attached to it, so the parent's layout params apply
            // while the list adds the view itself.
            convertView=inflater.inflate(R.layout.xlistview_relevant_item,parent,false);
            viewHolder=new ViewHolder_relevant(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder_relevant) convertView.getTag();
        }

        switch (type){
            case 0:
                convertView.findViewById(R.id.relevant_renwu_layout).setVisibility(View.GONE);
                convertView.findViewById(R.id.relevant_xinqing_layout).setVisibility(View.VISIBLE);
                // Hidden before anything else, so a recycled row does not keep an earlier entry's
                // picture. It is shown again only when this entry has a picture.
                viewHolder.imageView_relevant_img.setVisibility(View.GONE);
                try {
                    // The name is HTML-escaped before it goes inside the anchor, so characters
                    // such as < or & display as text instead of changing the markup. The href "1"
                    // is the value TextViewURLSpan checks before opening the profile.
                    String textHtml="<a style=\"text-decoration:none;\" href='1'>"+"" +TextUtils.htmlEncode(relevantArray.getJSONObject(position).getString("user_name"))+" </a>";
                    viewHolder.textView_relevant_xinqingPrompt.setText(Html.fromHtml(textHtml + "点赞了您的心情"));
                    //使超链接可以进行点击
                    viewHolder.textView_relevant_xinqingPrompt.setMovementMethod(LinkMovementMethod.getInstance()) ;
                    SpannableStringBuilder spanableInfo = null;
                    CharSequence text = viewHolder.textView_relevant_xinqingPrompt.getText();
                    int end=text.length();
                    // The movement method set just above makes the TextView keep spannable text,
                    // and this cast depends on that.
                    Spannable sp = (Spannable)viewHolder.textView_relevant_xinqingPrompt.getText();
                    // Html.fromHtml turned the single anchor into a URLSpan. urls[0] is that span
                    // and marks where the name sits in the prompt.
                    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                    spanableInfo = new SpannableStringBuilder(text);
                    // Drops every span from the copy, including the URLSpan, whose default click
                    // would try to open the URL "1". Only the custom span is added back.
                    spanableInfo.clearSpans();
                    TextViewURLSpan textViewURLSpan=new TextViewURLSpan(urls[0].getURL(),relevantArray.getJSONObject(position).getString("userid"));
                    // The custom span keeps the URLSpan's start and end. EXCLUSIVE_EXCLUSIVE stops
                    // it from growing when text is inserted at its edges.
                    spanableInfo.setSpan(textViewURLSpan,sp.getSpanStart(urls[0]), sp.getSpanEnd(urls[0]),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.textView_relevant_xinqingPrompt.setText(spanableInfo);
                    // Only the first object of the "pricture" array is shown. An empty array
                    // leaves the image hidden, and a missing key throws before the text below is
                    // set.
                    JSONArray picArray=relevantArray.getJSONObject(position).getJSONArray("pricture");
                    if(picArray.length()>=1){
                        viewHolder.imageView_relevant_img.setVisibility(View.VISIBLE);
                        AbImageLoader.newInstance(context).display(viewHolder.imageView_relevant_img,picArray.getJSONObject(0).getString("url"));
                    }
                    // Joins "bzf_name" and "content" with a tab-padded colon. For example, name
                    // "A" and content "hi" give "A\t:\thi".
                    viewHolder.textView_relevant_text.setText(relevantArray.getJSONObject(position).getString("bzf_name")+"\t:\t"+relevantArray.getJSONObject(position).getString("content"));
                } catch (Exception e) {
                    // Any exception, not only a JSON error, is logged here. Views after the
                    // failing step keep the values of the recycled row.
                    Log.e("RelevantForMeAdapter[别人点赞我的心情出现错误]",e);
                }
                break;
            // Forwarded task: fills the task section with the acting user's link, the profile
            // fields, the route, the price, the rank badge and the time.
            case 1:
                convertView.findViewById(R.id.relevant_renwu_layout).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.relevant_xinqing_layout).setVisibility(View.GONE);
                try {
                    String textHtml="<a style=\"text-decoration:none;\" href='1'>"+"" +TextUtils.htmlEncode(relevantArray.getJSONObject(position).getString("user_name"))+" </a>";
                    viewHolder.textView_relevant_renwuPrompt.setText(Html.fromHtml(textHtml + "转发了您的任务"));
                    //使超链接可以进行点击
                    viewHolder.textView_relevant_renwuPrompt.setMovementMethod(LinkMovementMethod.getInstance()) ;
                    SpannableStringBuilder spanableInfo = null;
                    CharSequence text = viewHolder.textView_relevant_renwuPrompt.getText();
                    int end=text.length();
                    Spannable sp = (Spannable)viewHolder.textView_relevant_renwuPrompt.getText();
                    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                    spanableInfo = new SpannableStringBuilder(text);
                    spanableInfo.clearSpans();
                    TextViewURLSpan textViewURLSpan=new TextViewURLSpan(urls[0].getURL(),relevantArray.getJSONObject(position).getString("userid"));
                    spanableInfo.setSpan(textViewURLSpan,sp.getSpanStart(urls[0]), sp.getSpanEnd(urls[0]),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.textView_relevant_renwuPrompt.setText(spanableInfo);
                    //加载头像
                    ImageLoader.getInstance().displayImage(relevantArray.getJSONObject(position).getString("bzfhead_portrait"),viewHolder.imageView_relevant_touxiang);
                    //加载用户名
                    viewHolder.textView_relevant_username.setText(relevantArray.getJSONObject(position).getString("bzf_name"));
                    // Only "1" selects the male icon; any other value shows the female one. The
                    // two status checks below follow the same rule.
                    if(relevantArray.getJSONObject(position).getString("sex").equals("1"))//男
                        viewHolder.imageView_relevant_usersex.setImageResource(R.drawable.man);
                    else
                        viewHolder.imageView_relevant_usersex.setImageResource(R.drawable.woman);
                    //加载年龄
                    viewHolder.textView_relevant_userage.setText(relevantArray.getJSONObject(position).getString("age"));
                    //加载跑腿认证
                    if(relevantArray.getJSONObject(position).getString("rzState").equals("1"))//0是未认证1是已认证
                        viewHolder.imageView_relevant_paorenzheng.setImageResource(R.drawable.is_runner_yes);
                    else
                        viewHolder.imageView_relevant_paorenzheng.setImageResource(R.drawable.is_runner_no);
                    //加载职责认证
                    if(relevantArray.getJSONObject(position).getString("zystate").equals("1"))//0是未认证1是已认证
                        viewHolder.imageView_relevant_zhirenzheng.setImageResource(R.drawable.skill_certification_yes);
                    else
                        viewHolder.imageView_relevant_zhirenzheng.setImageResource(R.drawable.skill_certification_no);
                    //加载起点
                    viewHolder.textView_relevant_qidian.setText(relevantArray.getJSONObject(position).getString("origin"));
                    //加载终点
                    viewHolder.textView_relevant_zhongdian.setText(relevantArray.getJSONObject(position).getString("destination"));
                    //加载价格
                    viewHolder.textView_relevant_jiage.setText(relevantArray.getJSONObject(position).getString("moneys"));
                    //加载类型
                    viewHolder.textView_relevant_leixing.setText(relevantArray.getJSONObject(position).getString("content"));

                    // Rank packs two values: rank / 4 picks the badge background and rank % 4 is
                    // the level shown. For rank 9, 9 / 4 = 2 selects credit_rating2 and 9 % 4 = 1
                    // shows "LV1". Ranks 0 to 3, and 16 or more, use credit_rating0.
                    int rank = relevantArray.getJSONObject(position).getInt("rank");
                    /*
                     rank/4=1  则  背景color1
                     rank/4=2  则  背景color2
                     rank/4=3  则  背景color3
                     */
                    switch (rank / 4) {
                        case 1:
                            viewHolder.textView_relevant_dengji.setBackgroundResource(R.drawable.credit_rating1);
                            break;
                        case 2:
                            viewHolder.textView_relevant_dengji.setBackgroundResource(R.drawable.credit_rating2);
                            ;
                            break;
                        case 3:
                            viewHolder.textView_relevant_dengji.setBackgroundResource(R.drawable.credit_rating3);
                            ;
                            break;
                        default:
                            viewHolder.textView_relevant_dengji.setBackgroundResource(R.drawable.credit_rating0);
                            ;
                    }
                    // The level is computed apart from the background band, so ranks 0 and 4 both
                    // read "LV0" and differ only in background.
                    viewHolder.textView_relevant_dengji.setText("LV" + (rank % 4));

                    // create_time is read as milliseconds since the epoch, the unit the Date
                    // constructor takes, and DateUtils turns it into the shown string.
                    long create_time = relevantArray.getJSONObject(position).getLong("create_time");
                    Date date = new Date(create_time);
                    String time = DateUtils.getTimestampString(date);
                    viewHolder.textView_relevant_fabutime.setText(time + "");
                } catch (JSONException e) {
                    // A missing key or wrong value type stops filling at that field, and the
                    // remaining views keep the recycled row's values.
                    Log.e("RelevantForMeAdapter[别人转发的我任务出现错误]", e);
                }
                break;
            // Forwarded mood: the same steps as type 0 with a different action text.
            case 2:
                convertView.findViewById(R.id.relevant_renwu_layout).setVisibility(View.GONE);
                convertView.findViewById(R.id.relevant_xinqing_layout).setVisibility(View.VISIBLE);
                viewHolder.imageView_relevant_img.setVisibility(View.GONE);
                try {
                    String textHtml="<a style=\"text-decoration:none;\" href='1'>"+"" +TextUtils.htmlEncode(relevantArray.getJSONObject(position).getString("user_name"))+" </a>";
                    viewHolder.textView_relevant_xinqingPrompt.setText(Html.fromHtml(textHtml + "转发了您的心情"));
                    //使超链接可以进行点击
                    viewHolder.textView_relevant_xinqingPrompt.setMovementMethod(LinkMovementMethod.getInstance()) ;
                    SpannableStringBuilder spanableInfo = null;
                    CharSequence text = viewHolder.textView_relevant_xinqingPrompt.getText();
                    int end=text.length();
                    Spannable sp = (Spannable)viewHolder.textView_relevant_xinqingPrompt.getText();
                    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                    spanableInfo = new SpannableStringBuilder(text);
                    spanableInfo.clearSpans();
                    TextViewURLSpan textViewURLSpan=new TextViewURLSpan(urls[0].getURL(),relevantArray.getJSONObject(position).getString("userid"));
                    spanableInfo.setSpan(textViewURLSpan,sp.getSpanStart(urls[0]), sp.getSpanEnd(urls[0]),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.textView_relevant_xinqingPrompt.setText(spanableInfo);
                    // Same rule as type 0: only the first picture is shown, and an empty array
                    // keeps the image hidden.
                    JSONArray picArray=relevantArray.getJSONObject(position).getJSONArray("pricture");
                    if(picArray.length()>=1){
                        viewHolder.imageView_relevant_img.setVisibility(View.VISIBLE);
                        AbImageLoader.newInstance(context).display(viewHolder.imageView_relevant_img,picArray.getJSONObject(0).getString("url"));
                    }
                    viewHolder.textView_relevant_text.setText(relevantArray.getJSONObject(position).getString("bzf_name")+"\t:\t"+relevantArray.getJSONObject(position).getString("content"));
                } catch (JSONException e) {
                    Log.e("RelevantForMeAdapter[别人转发的我的心情出现错误]",e);
                }
                break;
            // Liked task: fills the task section the same way as type 1, but with a different
            // action text, and it catches every exception rather than JSON errors alone.
            case 3:
                convertView.findViewById(R.id.relevant_renwu_layout).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.relevant_xinqing_layout).setVisibility(View.GONE);
                try {
                    String textHtml="<a style=\"text-decoration:none;\" href='1'>"+"" +TextUtils.htmlEncode(relevantArray.getJSONObject(position).getString("user_name"))+" </a>";
                    viewHolder.textView_relevant_renwuPrompt.setText(Html.fromHtml(textHtml + "点赞了您的任务"));
                    //使超链接可以进行点击
                    viewHolder.textView_relevant_renwuPrompt.setMovementMethod(LinkMovementMethod.getInstance()) ;
                    SpannableStringBuilder spanableInfo = null;
                    CharSequence text = viewHolder.textView_relevant_renwuPrompt.getText();
                    int end=text.length();
                    Spannable sp = (Spannable)viewHolder.textView_relevant_renwuPrompt.getText();
                    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                    spanableInfo = new SpannableStringBuilder(text);
                    spanableInfo.clearSpans();
                    TextViewURLSpan textViewURLSpan=new TextViewURLSpan(urls[0].getURL(),relevantArray.getJSONObject(position).getString("userid"));
                    spanableInfo.setSpan(textViewURLSpan,sp.getSpanStart(urls[0]), sp.getSpanEnd(urls[0]),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.textView_relevant_renwuPrompt.setText(spanableInfo);
                    //加载头像
                    ImageLoader.getInstance().displayImage(relevantArray.getJSONObject(position).getString("bzfhead_portrait"),viewHolder.imageView_relevant_touxiang);
                    //加载用户名
                    viewHolder.textView_relevant_username.setText(relevantArray.getJSONObject(position).getString("bzf_name"));
                    if(relevantArray.getJSONObject(position).getString("sex").equals("1"))//男
                        viewHolder.imageView_relevant_usersex.setImageResource(R.drawable.man);
                    else
                        viewHolder.imageView_relevant_usersex.setImageResource(R.drawable.woman);
                    //加载年龄
                    viewHolder.textView_relevant_userage.setText(relevantArray.getJSONObject(position).getString("age"));
                    //加载跑腿认证
                    if(relevantArray.getJSONObject(position).getString("rzState").equals("1"))//0是未认证1是已认证
                        viewHolder.imageView_relevant_paorenzheng.setImageResource(R.drawable.is_runner_yes);
                    else
                        viewHolder.imageView_relevant_paorenzheng.setImageResource(R.drawable.is_runner_no);
                    //加载职责认证
                    if(relevantArray.getJSONObject(position).getString("zystate").equals("1"))//0是未认证1是已认证
                        viewHolder.imageView_relevant_zhirenzheng.setImageResource(R.drawable.skill_certification_yes);
                    else
                        viewHolder.imageView_relevant_zhirenzheng.setImageResource(R.drawable.skill_certification_no);
                    //加载起点
                    viewHolder.textView_relevant_qidian.setText(relevantArray.getJSONObject(position).getString("origin"));
                    //加载终点
                    viewHolder.textView_relevant_zhongdian.setText(relevantArray.getJSONObject(position).getString("destination"));
                    //加载价格
                    viewHolder.textView_relevant_jiage.setText(relevantArray.getJSONObject(position).getString("moneys"));
                    //加载类型
                    viewHolder.textView_relevant_leixing.setText(relevantArray.getJSONObject(position).getString("content"));

                    // Same split as type 1. For rank 14, 14 / 4 = 3 gives credit_rating3 and 14 %
                    // 4 = 2 gives "LV2".
                    int rank = relevantArray.getJSONObject(position).getInt("rank");
                    /*
                     rank/4=1  则  背景color1
                     rank/4=2  则  背景color2
                     rank/4=3  则  背景color3
                     */
                    switch (rank / 4) {
                        case 1:
                            viewHolder.textView_relevant_dengji.setBackgroundResource(R.drawable.credit_rating1);
                            break;
                        case 2:
                            viewHolder.textView_relevant_dengji.setBackgroundResource(R.drawable.credit_rating2);
                            ;
                            break;
                        case 3:
                            viewHolder.textView_relevant_dengji.setBackgroundResource(R.drawable.credit_rating3);
                            ;
                            break;
                        default:
                            viewHolder.textView_relevant_dengji.setBackgroundResource(R.drawable.credit_rating0);
                            ;
                    }
                    viewHolder.textView_relevant_dengji.setText("LV" + (rank % 4));

                    // Milliseconds since the epoch, as in type 1.
                    long create_time = relevantArray.getJSONObject(position).getLong("create_time");
                    Date date = new Date(create_time);
                    String time = DateUtils.getTimestampString(date);
                    viewHolder.textView_relevant_fabutime.setText(time + "");

                }catch (Exception e){
                    Log.e("RelevantForMeAdapter[别人点赞我的任务出现错误]",e);
                }
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * Click target placed over the acting user's name. It stores the anchor's href and the entry's
     * user id, and it draws the name in the app's text color.
     */
    private class TextViewURLSpan extends ClickableSpan {
        /**
         * The href copied from the parsed anchor. getView builds it as "1" in every handled type.
         */
        private String clickString;
        /**
         * Id of the user whose profile opens on click, taken from the entry's "userid".
         */
        private String userid;
        public TextViewURLSpan(String clickString,String userid){
            this.clickString = clickString;
            this.userid=userid;
        }
        /**
         * 主要是用来把这一段文本显示的样式进行改变
         * 比方说此处对其进行颜色、下划线等设置
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(context.getResources().getColor(R.color.text_color));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Only an href of "1" opens the profile; any other value makes the click do nothing.
            if(clickString.equals("1")){
           	 // The explicit class means only MyActivityPersonaldata receives this Intent, and the
           	 // id travels as the "user_id" string extra.
           	 Intent intent = new Intent();
                intent.putExtra("user_id", userid);
                intent.setClass(context, MyActivityPersonaldata.class);
                context.startActivity(intent);
           }
        }
    }
    /**
     * Holds the views of both the mood and the task sections of the shared row layout. They are
     * looked up once per inflated row and reused through the row's tag.
     */
    class ViewHolder_relevant{
        /*心情*/
        public TextView textView_relevant_xinqingPrompt;//点赞提示
        public ImageView imageView_relevant_img;
        public TextView textView_relevant_text;//文字
        /*任务*/
        public TextView textView_relevant_renwuPrompt;
        public RoundedImageView imageView_relevant_touxiang;
        public TextView textView_relevant_username;
        public ImageView imageView_relevant_usersex;
        public TextView textView_relevant_userage;
        public ImageView imageView_relevant_paorenzheng;
        public ImageView imageView_relevant_zhirenzheng;
        public TextView textView_relevant_qidian;
        public TextView textView_relevant_zhongdian;
        public TextView textView_relevant_jiage;
        public TextView textView_relevant_leixing;
        public TextView textView_relevant_dengji;
        public TextView textView_relevant_fabutime;
        /**
         * Finds every view regardless of the row's type, because one layout hosts both sections
         * and a recycled row may later show the other type.
         */
        public ViewHolder_relevant(View convertView) {
            textView_relevant_renwuPrompt= (TextView) convertView.findViewById(R.id.textView_relevant_renwuPrompt);
            imageView_relevant_touxiang= (RoundedImageView) convertView.findViewById(R.id.imageView_relevant_touxiang);
            textView_relevant_username= (TextView) convertView.findViewById(R.id.textView_relevant_username);
            imageView_relevant_usersex= (ImageView) convertView.findViewById(R.id.imageView_relevant_usersex);
            textView_relevant_userage= (TextView) convertView.findViewById(R.id.textView_relevant_userage);
            imageView_relevant_paorenzheng= (ImageView) convertView.findViewById(R.id.imageView_relevant_paorenzheng);
            imageView_relevant_zhirenzheng= (ImageView) convertView.findViewById(R.id.imageView_relevant_zhirenzheng);
            textView_relevant_qidian= (TextView) convertView.findViewById(R.id.textView_relevant_qidian);
            textView_relevant_zhongdian= (TextView) convertView.findViewById(R.id.textView_relevant_zhongdian);
            textView_relevant_jiage= (TextView) convertView.findViewById(R.id.textView_relevant_jiage);
            textView_relevant_leixing= (TextView) convertView.findViewById(R.id.textView_relevant_leixing);
            textView_relevant_dengji= (TextView) convertView.findViewById(R.id.textView_relevant_dengji);
            textView_relevant_fabutime= (TextView) convertView.findViewById(R.id.textView_relevant_fabutime);
            textView_relevant_xinqingPrompt= (TextView) convertView.findViewById(R.id.textView_relevant_xinqingPrompt);
            imageView_relevant_img= (ImageView) convertView.findViewById(R.id.imageView_relevant_img);
            textView_relevant_text= (TextView) convertView.findViewById(R.id.textView_relevant_text);
        }
    }
}
