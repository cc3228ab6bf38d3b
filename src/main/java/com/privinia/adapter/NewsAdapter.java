/*
 * Builds news rows on top of the generic ListAdapter, using its inherited data list and inflater.
 * A row view is reused only when its cached type matches the item's type, and every type currently
 * inflates the text layout.
 */
package com.privinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.privinia.R;
import com.privinia.entities.News;
import com.privinia.utils.Log;

import java.util.ArrayList;

public class NewsAdapter extends ListAdapter<News> {

    public NewsAdapter(ArrayList<News> datas, Context context) {
        super(datas, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The time taken to bind the row is logged in milliseconds.
        long startTime = System.currentTimeMillis();

        News news = datas.get(position);
        ViewHolder vh;

        // A new view is inflated whenever the recycled view was built for a different news type.
        if (convertView == null || ((ViewHolder) convertView.getTag()).type != Integer.valueOf(news.getType())) {
            vh = new ViewHolder();
            vh.type = news.getType();

            // Type 1 and any other value fall through to the same text layout.
            switch (news.getType()) {
                case 1:
                default:
                    convertView = getLayoutinfInflater().inflate(R.layout.view_text_news_item, parent, false);
                    break;
            }

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();

        }

        Log.e("NewsAdapter", System.currentTimeMillis() - startTime);
        return convertView;
    }

    /**
     * Holds only the type the row view was inflated for.
     */
    private class ViewHolder {
        Integer type;
    }
}
