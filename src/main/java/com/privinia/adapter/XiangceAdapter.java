/*
 * Supplies an AdapterView with photo cells from a list of maps, each holding an upload date under
 * "upload_date" and an image URL under "image_address". The screen width is read once in the
 * constructor. getView sizes every image to a square one third of that width and makes the cell's
 * layout taller by the measured height of the date text. Views are recycled through convertView,
 * whose tag holds the Xiangce bundle of child views.
 */
package com.privinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class XiangceAdapter extends BaseAdapter {
    /**
     * May be null, in which case getCount reports no items.
     */
    private ArrayList<HashMap<String, Object>>  array;
    private Context                             mContext;
    /**
     * 屏幕的宽
     */
    private int                                 width;
    /**
     * 屏幕的高
     */
    private int                                 height;
    
    public XiangceAdapter ( ArrayList<HashMap<String, Object> > array,
                            Context mContext ) {
        super( );
        this.array = array;
        this.mContext = mContext;
        WindowManager wm = ( WindowManager ) mContext.getSystemService( Context.WINDOW_SERVICE );
        // Read once here, so cell sizes do not follow a later change of display size.
        width = wm.getDefaultDisplay( ).getWidth( );
        height = wm.getDefaultDisplay( ).getHeight( );
    }
    
    @Override
    public int getCount( ) {
        return array == null ? 0 : array.size( );
    }
    
    @Override
    public Object getItem( int position ) {
        // Returns the map at that position, or the Integer 0 when the list is null.
        return array == null ? 0 : (Serializable) array.get( position );
    }
    
    @Override
    public long getItemId( int position ) {
        return position;
    }
    
    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        Xiangce xiangce;
        // A view is inflated and its children looked up only when no recycled view is passed in; a
        // recycled view carries its Xiangce in the tag.
        if ( convertView == null ) {
            convertView = LayoutInflater.from( mContext ).inflate(
                    R.layout.view_item_xiangce_img,
                    null );
            xiangce = new Xiangce( );
            xiangce.mTxtDate = (TextView) convertView.findViewById( R.id.txt_xiangce_tiem );
            xiangce.mImgXiangve = (ImageView) convertView.findViewById( R.id.img_xiangce );
            xiangce.mlLayout = (LinearLayout) convertView.findViewById( R.id.lin_xiangce );
            convertView.setTag( xiangce );
        } else {
            xiangce = (Xiangce) convertView.getTag( );
        }
        HashMap<String, Object> map = array.get( position );
        // Both keys must be present, since toString on a missing value throws
        // NullPointerException.
        xiangce.mTxtDate.setText( map.get( "upload_date" ).toString( ) );
        
        xiangce.mTxtDate.measure( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT );
        // Example: a width of 1080 gives a 360 by 360 image and a cell 360 wide and 360 plus the
        // date's measured height tall.
        xiangce.mlLayout.setLayoutParams( new LinearLayout.LayoutParams( width / 3, width / 3
                                                                       + xiangce.mTxtDate.getMeasuredHeight( ) ) );
        xiangce.mImgXiangve.setLayoutParams( new LinearLayout.LayoutParams( width / 3, width / 3 ) );
        ImageLoader.getInstance( )
                .displayImage( map.get( "image_address" ).toString( ), xiangce.mImgXiangve );
        return convertView;
    }
    
    /**
     * Child views of one cell, stored as the view's tag so a recycled cell skips findViewById.
     */
    public class Xiangce {
        private TextView mTxtDate;
        private ImageView mImgXiangve;
        private LinearLayout mlLayout;
    }
    
}
