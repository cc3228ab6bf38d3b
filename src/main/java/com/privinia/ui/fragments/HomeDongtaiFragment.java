/*
 * Shows two swipeable lists in one fragment: a feed of posts, and a list of items that concern the
 * current user. The feed has a header for writing a post with text and picked images. initView
 * builds both pages through getList, sets their adapters and loads page 1 of the feed. Both lists
 * post a JSON query, where page 1 replaces the adapter's array and records the page count, and
 * later pages are appended. Tab taps, swipes and the filter screen's result all reload or switch
 * pages, and publishing uploads the images listed in Bimp.drr before clearing that shared state
 * and reloading the feed.
 */
package com.privinia.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zallario.pic.activity.PhotoActivity2;
import com.zallario.pic.activity.TestPicActivity2;
import com.zallario.pic.utils.Bimp;
import com.zallario.pic.utils.FileUtils;
import com.privinia.R;
import com.privinia.adapter.DongtaiAdapter;
import com.privinia.adapter.RelevantForMeAdapter;
import com.privinia.app.Zubu;
import com.privinia.constent.Constent;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.ui.activities.BaseActivity;
import com.privinia.ui.activities.DTShaixuanActivity;
import com.privinia.ui.activities.HX_alertDialog;
import com.privinia.ui.customviews.CircleProgress;
import com.privinia.ui.customviews.XListView;
import com.privinia.ui.customviews.XListView.IXListViewListener;
import com.privinia.utils.MyGridView;
import com.privinia.utils.MyJsonTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页 动态页面类
 */
@SuppressLint("SdCardPath")
public class HomeDongtaiFragment extends BaseFragment implements OnClickListener{
	private static String TAG = "[HomeDongtaiFragment.class]";
	/**
	 * One HTTP helper shared by the two list queries and the publish request.
	 */
	private AbHttpUtil httpUtil = AbHttpUtil.getInstance(activity);;
	private View rootView;
	private XListView lv_fragment_home_dongtai_list;//列表控件
	private XListView lv_fragment_dongtai_yuwoxiangguan_list;//与我相关
	private TextView textView_dongtai_quanbudongtai;//全部动态
	private TextView textView_dongtai_yuwoxiangguan;//与我相关
	private TextView tv_fragment_home_location;//筛选
	private ImageView iv_fragment_home_dongtai_cehua1;//侧滑打开按钮
	private View listView_headerView_dongtai_list;
	private DongtaiAdapter dongtaiAdapter;//适配器
	private RelevantForMeAdapter relevantForMeAdapter;//与我相关适配器
	/**
	 * Static, so a single Toast is created once and then reused by toast() across calls and
	 * instances.
	 */
	private static Toast toast;//提示框
	private Intent intent ;//页面传递参数意图对象
	private int userid;//用户ID
	/**
	 * Static activity reference; toast() takes its application context from here when it first
	 * creates the Toast.
	 */
	private static BaseActivity mInstance=null;//activity 基类对象
	private PopupWindow pop = null;//弹出窗口
	/**
	 * Current and total page counters for the two lists. A page-1 response resets the current page
	 * and stores the server's pagecount, and load-more compares against that total.
	 */
	private int GET_DONGTAI_LIST_PAGE=1;//全部动态 当前页
	private int GET_DONGTAI_LIST_PAGE_NUM=1;//全部动态 总页数
	private int GET_RELEVANT_LIST_PAGE=1;//与我相关 当前页
	private int GET_RELEVANT_LIST_PAGE_NUM=1;//与我相关 总页数
	/**
	 * Default filter values sent with every feed query, replaced by the filter screen's result.
	 * The same numbers are used as fallbacks in onActivityResult.
	 */
	private int screen=3;
	private int sex=2;
	private CircleProgress jw_waiting_dialog_CircleProgress;//等待进度条对象
	private FrameLayout jw_waiting_dialog_box;//等待进度条布局
	private Button FB_btn;//发布动态按钮
	public static final int REQUEST_CODE_DTS = 1;//动态筛选
	private EditText mood_edt;
	private MyGridView noScrollgridview;//图片网格
	GridAdapter adapter;//适配器
	public static final int REQUEST_CODE_LOCAL = 19;
	/**
	 * Static bitmap of the add-picture icon, decoded anew on each initView call.
	 */
	public static Bitmap bimap;
	private ViewPager pagerView;
	List<View> view_list;
	@Override
	protected View initView(ViewGroup container) {
		// 加载“添加图片”默认图
		bimap = BitmapFactory.decodeResource(getResources(),R.drawable.icon_addpic_unfocused);
		
		intent = activity.getIntent();//获取意图对象
		// Falls back to the id from Zubu when the launching intent carries no "userid" extra.
		userid = intent.getIntExtra("userid", Zubu.getSelf_UserId());//获取用户ID ，如果获取不到，直接使用JAVA里面静态常量获取
		// A non-positive id opens the re-login dialog activity, but view setup below still
		// continues.
		if(userid<=0){
			toast("连接失败，请重新登录", 1000);
			Intent ent = new Intent(getActivity(),HX_alertDialog.class);
            ent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);//该标志位的作用是如果activity存在于栈顶则不重新创建
            activity.startActivity(ent);
		}//如果userid<=0,那么你的程序应该是存在问题 ，帮助你引导用户重新登录
		mInstance=activity;//获取activity基类对象
		rootView = getLayoutInflater().inflate(R.layout.fragment_home_dongtai,container,false);//加载页面
		pop = new PopupWindow(activity);//初始化弹出窗口 ，传入的是本类所依附的Activity对象
		iv_fragment_home_dongtai_cehua1=(ImageView)rootView.findViewById(R.id.imageView_dongtai_cehua);//侧滑打开按钮
		iv_fragment_home_dongtai_cehua1.setOnClickListener(this);//添加点击事件
		tv_fragment_home_location = (TextView)rootView.findViewById(R.id.textView_dongtai_shaixuan);//获取“筛选”TextView
		tv_fragment_home_location.setOnClickListener(this);//添加点击事件
		textView_dongtai_quanbudongtai=(TextView)rootView.findViewById(R.id.textView_dongtai_quanbudongtai);//控件：“全部动态”
		textView_dongtai_quanbudongtai.setOnClickListener(this);//给“全部动态”添加点击事件
		textView_dongtai_yuwoxiangguan=(TextView)rootView.findViewById(R.id.textView_dongtai_yuwoxiangguan);//控件：“与我相关”
		textView_dongtai_yuwoxiangguan.setOnClickListener(this);//给“与我相关”添加点击事件
		
		pagerView=(ViewPager)rootView.findViewById(R.id.pagerview);//ViewPager控件
		// Must run before the header lookups below, because getList inflates
		// listView_headerView_dongtai_list and attaches it to the feed list.
		view_list = getList();//分页控件适配器数据列表
		PagerViewAdapter pagerViewAdapter=new PagerViewAdapter(view_list);//初始化分页控件适配器
		pagerView.setAdapter(pagerViewAdapter);//分页适配器添加到分页中
		pagerView.setOnPageChangeListener(new ViewPagerListener());
/*//发布动态布局控件初始化:开始*/
		adapter=new GridAdapter(activity);
		// Starts the background thread that turns any paths already in Bimp.drr into preview
		// bitmaps.
		adapter.update();
		FB_btn=(Button)listView_headerView_dongtai_list.findViewById(R.id.fb_btn);//发布动态按钮获取
		mood_edt=(EditText)listView_headerView_dongtai_list.findViewById(R.id.mood_edt);//心情输入框
		noScrollgridview=(MyGridView)listView_headerView_dongtai_list.findViewById(R.id.noScrollgridview);//图片列表
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));//隐藏默认点击列表项背景状态
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid has one more cell than Bimp.bmp holds, so the last position is the add
				// cell. With 2 bitmaps, positions 0 and 1 open the preview and position 2 opens
				// the picker.
				if (position == Bimp.bmp.size()) {//点击的是+号按钮
					// The typed text is stored in Bimp.string before leaving, and onActivityResult
					// puts it back into mood_edt.
					Bimp.string = mood_edt.getText().toString();
					Intent intent = new Intent(activity, TestPicActivity2.class);
					startActivity(intent);//跳转到添加图片页面
				} else {
					Bimp.string = mood_edt.getText().toString();
					Intent intent =new Intent(activity, PhotoActivity2.class);
					intent.putExtra("ID",position);
					startActivity(intent);
				}
			}
        });
		//发布动态
		FB_btn.setOnClickListener(
				new OnClickListener(){
					@Override
					public void onClick(View v) {
						Bimp.string=mood_edt.getText().toString();
						Log.e("发布动态","Bimp.string==="+Bimp.string);
						sendMood(Bimp.string);
					}
				}
		);
/*//发布动态布局控件初始化:结束*/
		dongtaiAdapter = new DongtaiAdapter(activity);//初始化动态列表适配器
		lv_fragment_home_dongtai_list.setAdapter(dongtaiAdapter);//给列表添加适配器
		relevantForMeAdapter = new RelevantForMeAdapter(activity);//初始化与我相关列表适配器
		lv_fragment_dongtai_yuwoxiangguan_list.setAdapter(relevantForMeAdapter);//给与我相关列表添加适配器
		// First load of the feed: page 1, type 1, with the default filters.
		getDongtaiList(GET_DONGTAI_LIST_PAGE,1,screen, sex);//获取列表数据的方法
		return rootView;
	}
	/**
	 * 获取与我相关信息列表
	 * @param page 页面控制
	 */
	private void getRelevantList(final int page){
		Log.e("获取与我相关列表","获取与我相关列表");
		AbRequestParams params = new AbRequestParams();
		params.put("STYPE", "100007");
		// The JSON is built by string concatenation. Type 0 is used here, while the feed uses type
		// 1.
		String content="{\"userid\":"+userid+",\"types\":0,\"currentPage\":"+page+"}";
		params.put("DATA", content);
		httpUtil.post("http://203.0.113.10:8071/NUMYSQL/appKu/query.do?", params, new AbStringHttpResponseListener(){
			@Override
			public void onSuccess(int statusCode, String content) {
				Log.e(TAG,"[http请求][getRelevantList()onSuccess]code:" + statusCode+" 内容:" + content);
				// Stops only the feed list's indicators; the related list's are stopped by
				// onRelevantLond in onFinish and onFailure.
				onLoad();//结束刷新
				try {
					JSONObject jObject = new JSONObject(content).getJSONObject("datalist");//获取data数据内容
					JSONArray array = jObject.getJSONArray("data");//获取数组数据
					Log.e("array=====","array==="+array);
					// Page 1 replaces the array and stores the total page count. Any later page is
					// appended to what is already shown.
					if (page==1) {
						GET_RELEVANT_LIST_PAGE=1;//当出现空文档 的时候 ，恢复第一页
						GET_RELEVANT_LIST_PAGE_NUM=jObject.getJSONObject("page").getInt("pagecount");//总页面数
						relevantForMeAdapter.relevantArray=array;//第一页 
					}else{
						relevantForMeAdapter.relevantArray= MyJsonTool.joinJSONArray(relevantForMeAdapter.relevantArray ,array);
					}
					relevantForMeAdapter.notifyDataSetChanged();//刷新列表
					// Forces the list to redraw its rows after the adapter's array has been
					// swapped.
					lv_fragment_dongtai_yuwoxiangguan_list.invalidateViews();
				} catch (JSONException e2) {
					Log.e("请求与我相关错误","错误内容==="+e2);
				}
				
			}
			@Override
			public void onStart() {
				Log.e("","[http请求][srtart]http://203.0.113.10:8071/NUMYSQL/appKu/query.do?"+params);
			}
			@Override
			public void onFinish() {
				onRelevantLond();
			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				toast(error.toString(),1000);
				onRelevantLond();
			}
		});
	}
	/**
	 * 获取动态列表方法
	 * @param page 当前页
	 * @param types 获取类型
	 * @param screen 筛选条件
	 * @param sex 性别筛选
	 */
	private void getDongtaiList(final int page,final int types,final int screen,final int sex){
		AbRequestParams params = new AbRequestParams();
		//设置经纬度
		Constent.latitude = activity.getCurrentLocation().getLatitude();
		Constent.longitude = activity.getCurrentLocation().getLongitude();
		params.put("STYPE", "100007");
		//组装请求参数
		String content="{" +
				"\"userid\":"+userid+"," +
				"\"latitude\":"+Constent.latitude+"," +
				"\"sex\":"+sex+"," +
				"\"longitude\":"+Constent.longitude+"," +
				"\"types\":"+types+"," +
				"\"screen\":"+screen+"," +
				"\"currentPage\":"+page+"}";
		
		params.put("DATA", content);
		Log.e("动态HTTP请求","HTTP请求:http://203.0.113.10:8071/NUMYSQL/appKu/query.do?"+params.toString());
		httpUtil.post("http://203.0.113.10:8071/NUMYSQL/appKu/query.do?", params, new AbStringHttpResponseListener(){
			@Override
			public void onSuccess(int statusCode, String content) {//请求成功
				onLoad();//结束刷新或加载
				try {
					Log.e("动态HTTP请求返回结果",content);
					JSONObject jObject = new JSONObject(content).getJSONObject("datalist");//获取data数据内容 
					JSONArray jsonArray = jObject.getJSONArray("data");//获取动态列表
					// An empty or null result shows a notice and is replaced by an empty array. On
					// page 1 this clears the list; on a later page it appends nothing.
					if ((jsonArray==null)||(jsonArray.length()<=0)) {
						toast("没有相关动态信息",2000);
						jsonArray=new JSONArray() ;//下拉到底，空文档
					}
					if (page==1) {
						GET_DONGTAI_LIST_PAGE=1; //当出现空文档 的时候 ，恢复第一页
						// Example: a pagecount of 3 lets load-more fetch pages 2 and 3. The next
						// attempt raises the counter to 4, which is greater than 3, so only the
						// "no more" toast appears.
						GET_DONGTAI_LIST_PAGE_NUM=jObject.getJSONObject("page").getInt("pagecount");//总页面数
						dongtaiAdapter.dongtaiArray=jsonArray;//第一页
					}else{
						dongtaiAdapter.dongtaiArray= MyJsonTool.joinJSONArray(dongtaiAdapter.dongtaiArray ,jsonArray);
					}
					dongtaiAdapter.notifyDataSetChanged();//刷新列表
					lv_fragment_home_dongtai_list.invalidateViews();
				} catch (JSONException e) {
					Log.e(TAG,"获取动态 错误"+e);//返回结果json格式不正确
				}
				
			}
			@Override
			public void onStart() {
				Log.e("","[http请求][srtart]http://203.0.113.10:8071/NUMYSQL/appKu/query.do?"+params);
			}
			@Override
			public void onFinish() {
				onLoad();//隐藏刷新或加载
			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				Log.e("出错","```````````````````````````"+error);
				toast(error.toString(),1000);
				onLoad();//隐藏刷新或加载
			}
		});
	}
	@Override
	protected void restoreInstance(Bundle savedInstanceState) {
	}
	/**
	 * 初始化监听器
	 */
	@Override
	protected void initListener(boolean hasRestoreInstance) {
	}
	/**
	 * 初始化数据
	 */
	@Override
	protected void initData(boolean hasRestoreInstance) {
	}
	@Override
	protected void executeDone(boolean hasSavedInstance) {
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	}
	/**
	 * 监听事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_dongtai_cehua://侧滑打开按钮
			toggleMenu();//打开侧滑
			break;
		case R.id.textView_dongtai_shaixuan://筛选
			Intent intent=new Intent(activity, DTShaixuanActivity.class);
			startActivityForResult(intent, REQUEST_CODE_DTS);
			break;
		case R.id.textView_dongtai_quanbudongtai://全部动态
			// Resets to the first page so the reply replaces the list rather than appending to it.
			GET_DONGTAI_LIST_PAGE=1;
			getDongtaiList(GET_DONGTAI_LIST_PAGE, 1,screen, sex);//加载 “全部动态”
			textView_dongtai_quanbudongtai.setBackgroundResource(R.drawable.shape_bottomline_2dp_ffff00);//设置“全部动态” 下滑线 显示
			textView_dongtai_yuwoxiangguan.setBackgroundResource(R.color.color_Transparent);//隐藏 “与我相关” 下滑线
			pagerView.setCurrentItem(0);//设置“全部动态” 视图
			break;
		case R.id.textView_dongtai_yuwoxiangguan://与我相关
			// The related list is fetched on tab switch only while its counter is 1. Once the user
			// has loaded more pages, switching tabs keeps the appended rows.
			if (GET_RELEVANT_LIST_PAGE==1) {//仍在第一页时加载数据
				getRelevantList(GET_RELEVANT_LIST_PAGE); //获取数据
			}
			textView_dongtai_yuwoxiangguan.setBackgroundResource(R.drawable.shape_bottomline_2dp_ffff00);//设置“与我相关” 下划线 显示
			textView_dongtai_quanbudongtai.setBackgroundResource(R.color.color_Transparent);//隐藏 “全部动态”下划线
			pagerView.setCurrentItem(1);//设置“与我相关” 视图
			break;
		default:
			break;
		}
	}
	/**
	 * 将需要切换的视图对象放入List
	 * @return
	 */
	private List<View> getList(){
		List<View> list = new ArrayList<View>();
		// Both pages are inflated without a parent; PagerViewAdapter adds them to the ViewPager
		// later.
		View view1=LayoutInflater.from(activity).inflate(R.layout.dongtai_quanbudongtai_item, null);
		View view2=LayoutInflater.from(activity).inflate(R.layout.dongtai_yuwoxiangguan_item, null);
		lv_fragment_home_dongtai_list=(XListView)view1.findViewById(R.id.lv_fragment_home_dongtai_list);//列表控件
		listView_headerView_dongtai_list = LayoutInflater.from(activity).inflate(R.layout.pull_to_fabu, null);//发布动态头部布局
		lv_fragment_home_dongtai_list.addHeaderView(listView_headerView_dongtai_list);//添加到列表头部
		lv_fragment_dongtai_yuwoxiangguan_list=(XListView)view2.findViewById(R.id.lv_fragment_dongtai_yuwoxiangguan_list);
		lv_fragment_dongtai_yuwoxiangguan_list.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {//下拉刷新
				getRelevantList(1);//重新加载第一页
			}
			@Override
			public void onLoadMore() {//上拉加载
				// Stops the feed list's indicators, not this list's; the related list's are
				// stopped by onRelevantLond.
				onLoad();
				// The counter is raised before the check, so past the last page it stays one above
				// the total. A pull-to-refresh calls getRelevantList(1), whose success sets it
				// back to 1.
				GET_RELEVANT_LIST_PAGE+=1;//往后加1页
				if (GET_RELEVANT_LIST_PAGE>GET_RELEVANT_LIST_PAGE_NUM) {//判断是否超过总页数
					toast("没有更多的资讯",1000);
					onRelevantLond();//恢复加载
					return;
				}else{
					getRelevantList(GET_RELEVANT_LIST_PAGE);
				}
			}
		});
		lv_fragment_dongtai_yuwoxiangguan_list.setPullLoadEnable(true);
		//下拉刷新:动态
		lv_fragment_home_dongtai_list.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				GET_DONGTAI_LIST_PAGE=1; //当出现空文档 的时候 ，恢复第一页
				getDongtaiList(GET_DONGTAI_LIST_PAGE, 1,screen, sex);
			}
			@Override
			public void onLoadMore() {
				onLoad();
				// Same pattern as the related list. Since onLoad already ran above, the over-limit
				// branch only shows a toast.
				GET_DONGTAI_LIST_PAGE+=1;//往后加1页
				if (GET_DONGTAI_LIST_PAGE>GET_DONGTAI_LIST_PAGE_NUM) {//判断是否超过总页数
					toast("没有更多的动态",1000);
					return;
				}else{
					getDongtaiList(GET_DONGTAI_LIST_PAGE, 1,screen, sex);
				}
			}
		});
		lv_fragment_home_dongtai_list.setPullLoadEnable(true);
		// The order sets the page indexes: 0 is the feed and 1 is the related list. setCurrentItem
		// in onClick and onPageSelected depend on this.
		list.add(view1);
		list.add(view2);
		return list;
	}
	@Override
	public void onStart() {
		super.onStart();
		Log.e(TAG,"[onStart][动态页面]"+Bimp.drr );
	}

	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only the filter screen's result is handled, and only when it returns RESULT_OK.
		case REQUEST_CODE_DTS://动态筛选
			if (resultCode==Activity.RESULT_OK) {
				//获取筛选项并刷新列表
				screen=data.getIntExtra("screen", 3);
				sex= data.getIntExtra("sex", 2);
				Log.e("HomeDongdaiFragment[onResume()]","sex="+sex+",screen="+screen);
				// The reload starts again at page 1 with the new filter values.
				GET_DONGTAI_LIST_PAGE=1; //当出现空文档 的时候 ，恢复第一页
				getDongtaiList(GET_DONGTAI_LIST_PAGE, 1,screen, sex);
				Log.e(TAG,"[onResume][动态页面]vvv"+Bimp.drr );
				try {
					Log.e(TAG,"[onResume][动态页面]  "+Bimp.drr+"  "+Bimp.bmp+Bimp.max);
				} catch (Exception e) {
					Log.e(TAG,"[清除 发布动态 预览图片][错误]:"+e);
				}
				try {
					// Setting the adapter again and calling update() loads bitmaps for any paths
					// added to Bimp.drr since the last run. Then the saved text is put back into
					// the input.
					noScrollgridview.setAdapter(adapter);
					adapter.update();
					mood_edt.setText(Bimp.string);
				} catch (Exception e2) {
					Log.e(TAG,"-onResume()----noScrollgridview.setAdapter(adapter);-------"+e2);
				}
				
			}
			break;
		}
	}
	@Override
    public void onResume() {
        super.onResume();
    }
	/**
     * 停止刷新 + 加载
     */
    private void onRelevantLond() {
    	// Ends the related list's pull-to-refresh and load-more indicators and sets its
    	// last-refresh label.
    	lv_fragment_dongtai_yuwoxiangguan_list.stopRefresh();
    	lv_fragment_dongtai_yuwoxiangguan_list.stopLoadMore();
    	lv_fragment_dongtai_yuwoxiangguan_list.setRefreshTime("刚刚");
    }
	/**
	 * 停止刷新 + 加载
	 */
	private void onLoad() {
		// Same as onRelevantLond, but for the feed list.
		lv_fragment_home_dongtai_list.stopRefresh();
		lv_fragment_home_dongtai_list.stopLoadMore();
		lv_fragment_home_dongtai_list.setRefreshTime("刚刚");
	}
	//递归删除文件和文件夹  
	private boolean deleteDir(File dir) {  
	    // Depth-first: each child is deleted before its directory, because File.delete fails on a
	    // non-empty directory. The first child that fails stops the walk and returns false.
	    if (dir.isDirectory()) {  
	        String[] children = dir.list();  
	        //递归删除目录中的子目录下  
	        for (int i=0; i<children.length; i++) {  
	            boolean success = deleteDir(new File(dir, children[i]));  
	            if (!success) {  
	                return false;  
	            }  
	        }  
	    }  
	    // 目录此时为空，可以删除  
	    return dir.delete();  
	}
	/**
	 * Serves the two views built in getList. instantiateItem adds the stored view and returns it
	 * as the page key, which is why isViewFromObject compares by identity.
	 */
	class PagerViewAdapter extends PagerAdapter{
		List<View> list;
		public PagerViewAdapter(List<View> list){
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView(list.get(position));
		}
		@Override
		public Object instantiateItem(View view, int position) {
			((ViewPager) view).addView(list.get(position));
			return list.get(position);
		}
	}
	/**
	 * Keeps the tab underlines in step with swipes, in the same way the tab clicks in onClick do.
	 */
	class ViewPagerListener implements OnPageChangeListener{
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		@Override
		public void onPageSelected(int arg0) {
			if (arg0==0) {//选择 全部动态 视图
				textView_dongtai_quanbudongtai.setBackgroundResource(R.drawable.shape_bottomline_2dp_ffff00);
				textView_dongtai_yuwoxiangguan.setBackgroundResource(R.color.color_Transparent);
			}else {//选择与我相关 视图
				// As in onClick, the related list is fetched only while its page counter is still
				// 1.
				if (GET_RELEVANT_LIST_PAGE==1) {
					getRelevantList(GET_RELEVANT_LIST_PAGE); //获取数据
				}
				textView_dongtai_yuwoxiangguan.setBackgroundResource(R.drawable.shape_bottomline_2dp_ffff00);
				textView_dongtai_quanbudongtai.setBackgroundResource(R.color.color_Transparent);
			}
		}
	}
	/**
	 * Uploads the post's text and images as one multipart request, then clears the edit state and
	 * reloads page 1 of the feed.
	 */
	private void sendMood(String str) {
    	AbRequestParams params = new AbRequestParams();
    	//设置经纬度
    	Constent.latitude = activity.getCurrentLocation().getLatitude();
		Constent.longitude = activity.getCurrentLocation().getLongitude();
    	params.put("STYPE", "200003");
    	 Log.e("HomeDongtaiFragment[sendMood()]","sendMood===" + str);
    	 Log.e("HomeDongtaiFragment[sendMood()]","Bimp.drr.size()===" + Bimp.drr.size());
    	// With no chosen images, a fixed placeholder path on external storage is sent instead. If
    	// the file is missing, it is created empty (mkdir makes only its parent folder) and added
    	// only when no exception occurs.
    	if(Bimp.drr.size()<=0){//没有图片
			File fileNull=new File("/sdcard/Pictures/explainImgDefault.jpg");//没有图片时上传默认文件
			if (!fileNull.exists()) {
				Log.e("空文件","空文件!!!!!!!!!!!!!!!!!!!");
				try {
					fileNull.getParentFile().mkdir();
					fileNull.createNewFile();
					params.put(fileNull.getName(), fileNull);
				} catch (Exception e4) {
					Log.e(TAG,"[创建新文件(申述图片)]"+e4);
				}
				
			}else{
				params.put(fileNull.getName(), fileNull);
			}
		}else{//具有图片
			// Each path in Bimp.drr becomes a file part whose parameter key is the file's name.
			for (int i = 0; i < Bimp.drr.size(); i++) {//循环添加图片 
        		String imageItem=Bimp.drr.get(i);
	        	File file =new File(imageItem);  
	        	params.put(file.getName(), file);
        	}
		}
    	String content="{"+
				"\"user_id\":"+userid+","+
				"\"latitude\":"+Constent.latitude+","+
				"\"sex\":"+sex+","+
				"\"longitude\":"+Constent.longitude+","+
				"\"content\":"+JSONObject.quote(str+" ")+
				"}";
    	params.put("DATA", content);
    	Log.e("发布动态url","http://203.0.113.10:8071/NUMYSQL/appKu/write.do?"+params.toString());
    	httpUtil.post("http://203.0.113.10:8071/NUMYSQL/appKu/write.do?", params, new AbStringHttpResponseListener(){
			@Override
			public void onSuccess(int statusCode, String content) {
				Log.e("发布动态成功","content====="+content);
				// On success the text box, Bimp.string, the path and bitmap lists and Bimp.max are
				// cleared. Resetting max to 0 makes the next loading() start again from the first
				// path.
				mood_edt.setText("");
				Bimp.string="";
				try {
					/*//恢复数据：编辑动态数据：开始*/
					Bimp.drr.clear();
		        	Bimp.bmp.clear();//bmp与图片显示有关
		        	Bimp.max=0;
		        /*//恢复数据：编辑动态数据：结束*/
		        /*//清空压缩缓存图片:开始*/
		        	try {
		        		// Deletes the compressed-image cache folder; a failure here is only
		        		// logged.
		        		File cacheDir = StorageUtils.getOwnCacheDirectory(activity,"zubu/ImgTemp");//压缩图片缓存目录
			            deleteDir(cacheDir);
		        	} catch (Exception e1) {
						Log.e(TAG,"[清空压缩图片缓存文件夹][错误]"+e1);
					}
		        /*//清空压缩缓存图片:结束*/
				} catch (Exception e) {
					Log.e(TAG,"[清除 发布动态 预览图片][错误]:"+e);
				}
	        	// The grid now holds only the add cell, because getCount is bmp.size()+1, which is
	        	// 1.
	        	adapter.notifyDataSetChanged();
	        	noScrollgridview.setAdapter(adapter);
				// Reloads the first page so the new post appears.
				GET_DONGTAI_LIST_PAGE=1;
				getDongtaiList(GET_DONGTAI_LIST_PAGE, 1,screen, sex);
			}
			@Override
			public void onStart() {
				// Shows the waiting overlay while the upload runs; onFinish hides it.
				showJwWaiting_dialog();
			}
			@Override
			public void onFinish() {
				hideJwWaiting_dialog();
			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				Log.e("发布动态错误",error.toString());
				toast(error.toString(),1000);
			}
		});
    }
	/**
	 * 显示 Toast 吐丝
	 * @param string
	 */
    private static void toast(String string,int time){
        try {
        	 if (toast==null) {
             	toast = Toast.makeText(mInstance.getApplicationContext(), string, time);
 			}else{
 				toast.setText(string);
 	        	toast.setDuration(Toast.LENGTH_SHORT);
 			}
 	        toast.setGravity(Gravity.CENTER, 0, 0);
 	        toast.show();
 	        if (time<0) {//time为负数时取消吐丝显示
 	        	toast.cancel();
			}
		} catch (Exception e) {
			Log.e(TAG,"[toast][错误]"+e);
		}
    }
    /**
	 * 显示等待进度框
	 */
	private void showJwWaiting_dialog(){
		// Both views are looked up once and then kept in fields. Each call adds another layout
		// listener that sets the circle radius to 0.6 of the view's radius.
		if (rootView!=null) {
			try {
				if (jw_waiting_dialog_box==null) {
					jw_waiting_dialog_box = (FrameLayout)rootView.findViewById(R.id.jw_waiting_dialo_box);
				}
				if (jw_waiting_dialog_CircleProgress==null) {
					jw_waiting_dialog_CircleProgress = (CircleProgress)rootView.findViewById(R.id.cp_view_waiting_dialog);
				}
				jw_waiting_dialog_CircleProgress.addOnLayoutChangeListener(new OnLayoutChangeListener() {
					@Override
					public void onLayoutChange(View v, int left, int top, int right,int bottom, int oldLeft, int oldTop, int oldRight,int oldBottom) {//当控件尺寸改变，比如第一次绘制时执行此方法
						jw_waiting_dialog_CircleProgress.setRadius(0.6f);//设置 扇面圆 半径 百分比-基于jw_waiting_dialog_CircleProgress控件尺寸半径，之间的比例，范围0-1;
					}
				});
				jw_waiting_dialog_box.setVisibility(View.VISIBLE);
				jw_waiting_dialog_CircleProgress.startAnim();
			} catch (Exception e) {
				Log.e(TAG,"[显示等待进度框][错误]:"+e);
			}
		}
	}
    /**
     * 隐藏等待
     */
	private void hideJwWaiting_dialog(){
		if (rootView!=null) {
			try {
				if (jw_waiting_dialog_box==null) {
					jw_waiting_dialog_box = (FrameLayout)rootView.findViewById(R.id.jw_waiting_dialo_box);
				}
				if (jw_waiting_dialog_CircleProgress==null) {
					jw_waiting_dialog_CircleProgress = (CircleProgress)rootView.findViewById(R.id.cp_view_waiting_dialog);
				}
				jw_waiting_dialog_CircleProgress.addOnLayoutChangeListener(new OnLayoutChangeListener() {
					@Override
					public void onLayoutChange(View v, int left, int top, int right,int bottom, int oldLeft, int oldTop, int oldRight,int oldBottom) {//当控件尺寸改变，比如第一次绘制时执行此方法
						jw_waiting_dialog_CircleProgress.setRadius(0.6f);//设置 扇面圆 半径 百分比-基于jw_waiting_dialog_CircleProgress控件尺寸半径，之间的比例，范围0-1;
					}
				});
				//延迟500毫秒后隐藏
			    Handler hidJwWaitingHandler = new Handler();
			    // Hiding waits 500 ms, then stops the animation and removes the overlay from
			    // layout.
			    hidJwWaitingHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						jw_waiting_dialog_CircleProgress.stopAnim();
						jw_waiting_dialog_box.setVisibility(View.GONE);
					}
				}, 500);
			} catch (Exception e) {
				Log.e(TAG,"[隐藏等待进度框][错误]:"+e);
			}
		}
	}
	/**
	 * Backs the image grid: one cell for each bitmap in Bimp.bmp plus a trailing add cell. It also
	 * runs the background loading that fills Bimp.bmp.
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;	
		/**
		 * Only stored and returned here; nothing in this file reads selectedPosition or shape.
		 */
		private int selectedPosition = -1;
		private boolean shape;
		    
		public boolean isShape() {
		 return shape;
			}

		public void setShape(boolean shape) {
			this.shape = shape;
			}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}


		public int getCount() {
			return (Bimp.bmp.size()+1);
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
					holder = new ViewHolder();
					holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
			// The last position shows the add icon. Once two bitmaps exist, that cell sits at
			// position 2 and is hidden, so the grid shows only the two images.
			if (position == Bimp.bmp.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.icon_addpic_unfocused));
					if (position == 2) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.bmp.get(position));
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Created with the adapter, so it is bound to the thread that built the adapter. A message
		 * with what==1 refreshes the fragment's adapter field.
		 */
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};
		//后台线程依次压缩并缓存已选图片，每处理完一张通知刷新
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					synchronized (Bimp.class) {
					while (true) {
						if (Bimp.max == Bimp.drr.size()) {
							Message message = new Message();
							message.what = 1;                    
						handler.sendMessage(message); 
						break;                   
						} else {
							try {
								String path = Bimp.drr.get(Bimp.max);
								final Bitmap bm = Bimp.revitionImageSize(path);
								// The bitmap is added to Bimp.bmp on the handler's thread, so bmp
								// can lag behind max for a short time.
								handler.post(new Runnable() {
									public void run() {
										Bimp.bmp.add(bm);
									}
								});
								// The saved name is the part between the last '/' and the last
								// '.'. Example: /a/b/img01.jpg gives img01.
								String newStr = path.substring(path.lastIndexOf("/") + 1,path.lastIndexOf("."));
								FileUtils.saveBitmap(bm, "" + newStr);
								Bimp.max += 1;
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							} catch (IOException e) {
								e.printStackTrace();
								break;
							}
						}
					}
					}
				}
			}).start();
		}
	}
}
