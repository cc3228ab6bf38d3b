/*
 * Lets the user pick a place by keyword and returns it to the caller. Typing requests AMap input
 * tips for the autocomplete dropdown. A search from the button or from pull-to-refresh starts a
 * paged asynchronous POI search in the current city. onPoiSearched appends each page to poiItems,
 * which the list shows with its distance from Constent.CurrentLocation, and load-more fetches the
 * next page of the same query. Tapping a row returns the PoiItem and a "visi" flag with result
 * code 1 and finishes. keyWord, query, poiSearch, poiResult and currentPage hold the state shared
 * by these steps.
 */
package com.privinia.app.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.privinia.R;
import com.privinia.amap.AMapUtil;
import com.privinia.amap.Constent;
import com.privinia.amap.utils.AMapDistance;
import com.privinia.utils.StringUtils;
import com.privinia.utils.T;
import com.privinia.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends Activity implements View.OnClickListener, TextWatcher,
													PoiSearch.OnPoiSearchListener, AdapterView.OnItemClickListener
{
	private final String TAG = AddressActivity.class.getSimpleName();
	
	
	private Button exit;
	private AutoCompleteTextView searchText;
	
	private List<PoiItem> poiItems;// poi数据  
    private SearchAdapter adapter;// 自定义适配器  
    /**
     * Last accepted search result; nextButton reads its page count, so it stays null until a first
     * page arrives.
     */
    private PoiResult poiResult; // poi返回的结果  
    
    private AMapLocation loc;
    private String city;
    
    private String keyWord="";// 要输入的poi搜索关键字  
    private PoiSearch poiSearch;// poi搜索  
    private PoiSearch.Query query;// Poi查询条件类  
    /**
     * Zero-based page of the current query; doSearchQuery resets it and nextButton advances it.
     */
    private int currentPage = 0;// 当前页面，从0开始计数  
  
    private XListView listView;  
  
    CheckBox address_visi;
    /**
     * Rows for the result list; it is given the activity's poiItems list itself, so clearing or
     * adding to poiItems followed by notifyDataSetChanged changes what it shows.
     */
    public class SearchAdapter extends BaseAdapter {  
        private Context context;  
        private List<PoiItem> list;  
  
        public SearchAdapter(Context context, List<PoiItem> list) {  
            this.context = context;  
            this.list = list;  
        }  
  
        public int getCount() {  
            return list.size();  
        }  
  
        public Object getItem(int position) {  
            return list.get(position);  
        }  
  
        public long getItemId(int position) {  
            return position;  
        }  
  
        public View getView(int position, View convertView, ViewGroup parent) {  
        	
        	final int pos = position;
        	
            PoiItem poi = list.get(pos);  
            
            ViewHolder holder;
            // Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag
            // only when no old view is offered.
            if (convertView == null) {
            	LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    			convertView = layoutInflater.inflate(R.layout.view_poi_item, parent, false);
    			holder = new ViewHolder(convertView);
    			convertView.setTag(holder);
    		} else {
    				holder = (ViewHolder) convertView.getTag();
            }
            

            String name = poi.getTitle();  
            // The second line shows only the POI's province name.
            String address = poi.getProvinceName();
            
            LatLng start = new LatLng(Constent.CurrentLocation.getLatitude(), Constent.CurrentLocation.getLongitude());
            LatLng end = new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude());
            // Straight-line distance from the stored current location to the POI; the float is
            // turned into a double via its string form and then formatted by
            // StringUtils.formatScaleUnit for display.
            float d = AMapDistance.getDistance(start, end);
            String diatance =	StringUtils.formatScaleUnit(Double.parseDouble(""+d));
            
            holder.tv_name.setText(name);
            holder.tv_address.setText(address);
            holder.tv_distance.setText(diatance);
            
            return convertView;  
        }  
        
        
		public class ViewHolder {
			
            
            private final TextView tv_name;
            private final TextView tv_address;
            private final TextView tv_distance;
            
			public ViewHolder(View view) {
				tv_name = (TextView) view.findViewById(R.id.tv_name);
				tv_address = (TextView) view.findViewById(R.id.tv_address);
				tv_distance = (TextView) view.findViewById(R.id.tv_distance);
			}
            
        }
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		poiItems = new ArrayList<PoiItem>();
		setContentView(R.layout.activity_address);
		
		initViews();
		initData();
	}
	
	 /**
	  * Pull-to-refresh restarts the keyword search from page 0 with a cleared list, and load-more
	  * asks for the following page of the same query.
	  */
	 private XListView.IXListViewListener xlListener=new XListView.IXListViewListener()
	 {
			@Override
			public void onRefresh() {
				searchButton();
			
			}
			@Override
			public void onLoadMore() {
				nextButton();
			
			}
	 };
    
	private void initViews()
	{
		exit =(Button)findViewById(R.id.btn_return);
		exit.setOnClickListener(this);
		
		searchText =(AutoCompleteTextView)findViewById(R.id.keyWord);
		findViewById(R.id.tv_search).setOnClickListener(this);
		
		 listView = (XListView)findViewById(R.id.lv_address);  
	     adapter = new SearchAdapter(this, poiItems);
	     listView.setAdapter(adapter);  
	     
	     // Enables the load-more footer that calls onLoadMore.
	     listView.setPullLoadEnable(true);
	     listView.setXListViewListener(xlListener);
	     listView.setOnItemClickListener(this);  
		 // Registered before initData runs, so the address that initData puts in the box also
		 // triggers an input-tips request.
		 searchText.addTextChangedListener(this);// 添加文本输入框监听事件  
		 
		 address_visi=(CheckBox)findViewById(R.id.address_visi);
	}
	
	private void initData()
	{
		// Prefills the box with the last known address and takes its city for tips and searches;
		// if no location is stored, city stays null.
		loc =Constent.aloction;
		if(loc !=null)
		{
			searchText.setText(loc.getAddress());
			city=loc.getCity();
		}
	}

	
	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
		case R.id.btn_return:
			finish();
			break;
			
		case R.id.tv_search:
			searchButton();
		break;
		default:
			break;
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {
             //获取关键字  
            String newText = s.toString().trim();  
            
            // 提示  
            Inputtips inputTips = new Inputtips(this,  
                    new Inputtips.InputtipsListener() {                  
                        @Override  
                        public void onGetInputtips(List<Tip> tipList, int rCode) {  
                            // On rCode 0 the dropdown gets a new adapter made of the tip names;
                            // other codes leave the old suggestions in place.
                            if (rCode == 0) {// 正确返回  
                                
                            	List<String> listString = new ArrayList<String>();  
                                for (int i = 0; i < tipList.size(); i++) {  
                                    listString.add(tipList.get(i).getName());  
                                }  
                                ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(  
                                        getApplicationContext(),  
                                        R.layout.route_inputs, listString);  
                                searchText.setAdapter(aAdapter);  
                                aAdapter.notifyDataSetChanged();  
                            }  
                        }  
  
                          
                    });  
            try {  
                // Each change of the text, including the setText calls in initData and
                // onItemClick, sends a new tips request for the trimmed text in the current city.
                inputTips.requestInputtips(newText, city);  
            } catch (AMapException e) {  
                 e.printStackTrace();  
            }  
        }
	
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {}
	
	
	/**
	 *  POI信息查询回调方法  
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rcode) {
		// Any non-zero code only shows a failure toast and leaves the list unchanged.
		if (rcode == 0) {  
            if (result != null && result.getQuery() != null) {// 搜索poi的结果  
                // A result is accepted only if its query equals the current one, so replies to an
                // earlier search that arrive late are ignored.
                if (result.getQuery().equals(query)) {// 是否是同一条  
                    poiResult = result;  
                    List<SuggestionCity> suggestionCities = poiResult  
                            .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息  
                    if (poiItems != null) {  
                    	// Pages are appended rather than replacing the list, so load-more pages
                    	// build on one another; searchButton clears the list before page 0.
                    	this.poiItems.addAll(poiResult.getPois());
                    	
                    	adapter.notifyDataSetChanged();//刷新数据
                        
                    } else if (suggestionCities != null  
                            && suggestionCities.size() > 0) {  
                        showSuggestCity(suggestionCities);  
                    } else {  
                    	T.id(getApplicationContext(), "^_^,未搜索到!");
                    }  
                }  
            } else {  
            	T.id(getApplicationContext(), "^_^,未搜索到!");  
            }  
        } else if (rcode == 27) {  
        	T.id(getApplicationContext(), "搜索失败");  
        } else if (rcode == 32) {  
        	T.id(getApplicationContext(), "搜索失败");  
        } else {  
        	T.id(getApplicationContext(), "搜索失败");  
        }

		
	}
	
   

	/**
     * 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
     */
    private void showSuggestCity(List<SuggestionCity> cities) {
        String infomation = "推荐城市\n";
        for (int i = 0; i < cities.size(); i++) {
            infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
                    + cities.get(i).getCityCode() + "城市编码:"
                    + cities.get(i).getAdCode() + "\n";
        }
        T.id(getApplicationContext(), infomation);
    }
    
    /**
     * 开始进行新的搜索
     */
    protected void doSearchQuery() {
        
        // A new search always starts at page 0 with ten items per page, and the query is kept for
        // paging and for matching results.
        currentPage = 0;//初始化页数，0 开始计算
        query = new PoiSearch.Query(keyWord, "", city);// 第二个参数表示poi搜索类型，第三个参数表示搜索的城市名，不输入的情况下将进行全国范围的搜索
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
       
    }
    
    /**
	 * 按关键字点击搜索
	 */
    public void searchButton() {
        // An empty keyword stops the search with a prompt and leaves the current list as it is.
        keyWord = AMapUtil.checkEditText(searchText);
        if ("".equals(keyWord)) {
        	T.iu(getApplicationContext(), "请输入搜索关键字");
            return;
        } else {
        	// Clears the old results and refreshes the list before the new query starts, so the
        	// first page is not appended to an earlier search.
        	poiItems.clear();
        	
        	adapter.notifyDataSetChanged();
        	adapter.notifyDataSetInvalidated();
            doSearchQuery();
        }
    }
    
    /**
	 * 下一页
	 */
	public void nextButton() {
		if (query != null && poiSearch != null && poiResult != null) {
			// Runs only after a first page has arrived. With a page count of 3, it moves
			// currentPage from 0 to 1 and then to 2; at 2, 3 - 1 > 2 is false, so it shows the
			// not-found toast instead of searching.
			if (poiResult.getPageCount() - 1 > currentPage) {
				currentPage++;
				query.setPageNum(currentPage);// 设置查后一页
				poiSearch.searchPOIAsyn();
			} else {
				T.id(getApplicationContext(), "^_^,未搜索到!");
			}
		}
	}
	
	/**
	 * LISTVIEW点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The item is read through the parent adapter at the clicked position and not from
		// poiItems directly.
		PoiItem poi = (PoiItem) parent.getItemAtPosition(position);
		searchText.setText(poi.getTitle());
		
		Intent intent = new Intent();
		intent .putExtra("POI", poi);
        if(address_visi.isChecked()){
        	intent.putExtra("visi", "1");
        }else{
        	intent.putExtra("visi", "0");
        }
		// Returns the chosen POI under "POI" with result code 1, and "visi" is "1" when the
		// checkbox is checked and "0" otherwise.
		setResult(1,intent);
		finish();
	}
	
}
