/*
 * Shows the signed-in user's followed friends as a letter-sorted, searchable, swipeable list that
 * opens a chat for the tapped friend. Each onResume clears the list, rebuilds the layout through
 * initView and fetches friends from the server. Each parsed entry gets a sort letter from the
 * first pinyin character of its name, and the adapter is refreshed. When the fetch finishes, ok()
 * adds the fetched friends to the chat service's contacts under a "zubu_" prefix and installs a
 * listener that accepts incoming invitations. Swiping a row offers marking it as special care,
 * which posts to the server and refetches; the plus icon opens a popup of shortcuts handled by
 * TVOnClickListener.
 */
package com.easemob.applib;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.HttpIp;
import com.easemob.applib.label.MyLabel;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chatuidemo.activity.AddContactActivity;
import com.easemob.chatuidemo.activity.BaseActivity;
import com.privinia.ui.activities.ChatActivity;
import com.easemob.chatuidemo.rests.lstview.SwipeMenu;
import com.easemob.chatuidemo.rests.lstview.SwipeMenuCreator;
import com.easemob.chatuidemo.rests.lstview.SwipeMenuItem;
import com.easemob.chatuidemo.rests.lstview.SwipeMenuListView;
import com.privinia.R;
import com.privinia.UserData;
import com.privinia.Zubu;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.utils.CharacterParser;
import com.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsListActivity extends BaseActivity {

	private ClearEditText mClearEditText;
	/**
	 * 分类列表
	 */
	private SwipeMenuListView mListView;
	/**
	 * 首字母集
	 */
	private SideBar sideBar;
	/**
	 * 右上角添加联系人的小加号
	 */
	ImageView addContactView;
	/**
	 * 顶部提示文字功能
	 */
	private TextView dialog;
	/**
	 * Built in initView; getItem reads rows in their shown order and getPositionForSection drives
	 * the side bar jump.
	 */
	private SortAdapter adapter;
	/**
	 * 弹窗
	 */
	private PopupWindow popupWindow = null;
	private Button comeback_bn;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;

	/**
	 * Popup entries, reassigned each time initControls inflates a new popup view.
	 */
	private TextView tianjia, shaoyi, tujian, wode;
	RelativeLayout attentionLayout, groupLayout;

	private AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
	/**
	 * Master friend list: filled by the fetch response, sorted in place, handed to the adapter,
	 * searched by filterData and copied by ok(). It is cleared before each refetch so entries are
	 * not appended twice.
	 */
	private List<Chatfriends> SourceDateList = new ArrayList<Chatfriends>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	public void ok(){
		// The copy is taken on the calling thread, so later clears or additions to SourceDateList
		// do not change what the background loop walks.
		final List<Chatfriends> friends = new ArrayList<Chatfriends>(SourceDateList);
		 new Thread(new Runnable() {
			 
             public void run() {
                 try {
                	 // Chat contact ids are the server user id with the "zubu_" prefix, the same
                	 // form onItemClick sends to the chat screen. Only ids not yet in the contact
                	 // list get an add request. An exception ends the loop, so the remaining
                	 // friends wait for the next call.
                	 List<String> usernames = EMContactManager.getInstance().getContactUserNames();
                	 for (int i = 0; i < friends.size(); i++) {
                		
    					String name="zubu_"+friends.get(i).getFriends_id();
    					if(!usernames.contains(name)){
    						EMContactManager.getInstance().addContact(name, "关注了你");
    						System.out.println("在通过寻里面添加好友"+name);
    					}
                		}
                     
                 } catch (Exception e) {
                     //这里需要处理错误
                	 
                 }

                
             }
         }).start();
		// Registered on every ok() call, that is after each friends fetch finishes. Each
		// invitation is accepted on its own new thread so the network call stays off the callback
		// thread; the other callbacks take no action.
		EMContactManager.getInstance().setContactListener(new EMContactListener() {

			@Override
			public void onContactInvited(final String username, final String reason) {
				// 接到邀请的消息
				final Runnable r = new Runnable() {
					 
		             public void run() {
		           		try {
		           			 
		           			EMChatManager.getInstance().acceptInvitation(username);
		           			System.out.println("在通过寻里面同意添加好友"+username);
		           		 } catch (Exception e) {
		           				 //这里需要处理错误
		           		 }
		           	 }
		       };
				new Thread(r).start();
			}

			@Override
			public void onContactDeleted(final List<String> usernameList) {
				// 被删除时回调此方法
			}


			@Override
			public void onContactAdded(List<String> usernameList) {
				// 增加了联系人时回调此方法
			} 		

			@Override
			public void onContactAgreed(String username) {
				//好友请求被同意
			}

			@Override
			public void onContactRefused(String username) {
				// 好友请求被拒绝
			}

			
		});
	}

	/**
	 * 点击右上角+后弹出的相关内容
	 */

	private void initControls() {
		// Inflates a new popup each time the plus icon is tapped and anchors it below that icon,
		// shifted 50 px left and 35 px down. The background drawable together with
		// outside-touchable lets a tap elsewhere close it; each item click closes it in
		// TVOnClickListener.
		View popView = LayoutInflater.from(this).inflate(
				R.layout.activity_add_lianxiren, null);
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.textview_border));
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.update();
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(addContactView, -50, 35);
		// 初始化控件
		tianjia = (TextView) popView.findViewById(R.id.tv_tianjiahaoyou);
		tianjia.setOnClickListener(new TVOnClickListener());
		shaoyi = (TextView) popView.findViewById(R.id.tv_shaoyishao);
		shaoyi.setOnClickListener(new TVOnClickListener());
		tujian = (TextView) popView.findViewById(R.id.tv_tuijianhaoyou);
		tujian.setOnClickListener(new TVOnClickListener());
		wode = (TextView) popView.findViewById(R.id.tv_wodebiaoqian);
		wode.setOnClickListener(new TVOnClickListener());

	}

	/**
	 * 长按响应事件
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The cast assumes the menu was requested by an adapter view. A negative position inflates
		// nothing, so the menu stays empty.
		if (((AdapterView.AdapterContextMenuInfo) menuInfo).position > -1) {// 点击列表项后取得该列表项在列表中的位置
			getMenuInflater().inflate(R.menu.context_contact_list, menu);// 生成menu
		}
	}

	/**
	 * 滑动菜单蝉蹦出一级选项的点击事件
	 * @param userid
	 */
	private void delete(String userid) {
		
	}
	
	/**
	 * 添加特别关心好友
	 * @param userid
	 */
	private void addConcern(String userid) {
		// STYPE 31 writes the special-care flag. The ids are inserted unquoted as numbers: userid
		// "42" and own id "7" give {"userId":42,"fansId":7,"especialCare":"1"}.
		AbRequestParams params = new AbRequestParams();
		params.put("STYPE", "31");
		params.put("DATA", "{\"userId\":" + userid + ",\"fansId\":" + new UserData(this).getUserId() + ",\"especialCare\":\"1\"}");
		httpUtil.post(HttpIp.ip + "/Zubu/user/write.do?", params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				// 刷新好友列表
				SourceDateList.clear();
				// Clearing first keeps the refetch from appending a second copy of every friend.
				getAllChatfriends("0");
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
			}
		});
	}
	
	/**
	 * 删除特别关心好友
	 * @param userid
	 */
	private void deleteConcern(String userid) {
		
	}
	
	/**
	 * dp转换成px
	 * @param dp
	 * @return
	 */
	private int dp2px(int dp) {
		// Scales by screen density and truncates: 90 dp at density 2.0 gives 180 px, and at 1.5
		// gives 135 px.
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	public void initView() {
		addContactView = (ImageView) findViewById(R.id.iv_new_contact);
		addContactView.setOnClickListener(new TVOnClickListener());
		// The response handler writes to SourceDateList and to the adapter, both of which are set
		// up further down in this method.
		getAllChatfriends("0");
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		comeback_bn = (Button) findViewById(R.id.comeback_bn);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		comeback_bn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				FriendsListActivity.this.finish();// 这里点击返回

			}
		});
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// -1 means no row carries the touched letter, so the list keeps its scroll
				// position.
				if (position != -1) {
					mListView.setSelection(position);
				}

			}
		});

		mListView = (SwipeMenuListView) findViewById(R.id.country_lvcountry);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			/**
			 * 点击事件
			 */
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {
				System.out.println("点击事件++++++++"+"AdapterView<?> arg0, View arg1, int arg2, long arg3++"+arg1.getId()+","+position);
				// Row data comes from the adapter, which holds the filtered list while a search is
				// active, so position matches the row that was tapped. The chat screen gets the
				// peer id in the same "zubu_"-prefixed form that ok() registers, plus both avatars
				// and the friend's name.
				String username = ((Chatfriends) adapter.getItem(position))
						.getName();

				String userid = ((Chatfriends) adapter.getItem(position))
						.getFriends_id();

				String touxinag_uri = ((Chatfriends) adapter.getItem(position))
						.getTouxiang_uri();
				String wotouxianguri = new UserData(FriendsListActivity.this)
						.getUserHead();
				Intent intent = new Intent(FriendsListActivity.this,
						ChatActivity.class);
				intent.putExtra("friends_id", "zubu_"+userid);
				intent.putExtra("friendName", username);
				intent.putExtra("wotouxianguri",wotouxianguri);
				intent.putExtra("touxianguri", touxinag_uri);
				System.out.println("用户的id");
				System.out.println("头像："+touxinag_uri+"+++我的头像："+wotouxianguri+"++++++用户昵称："+username);
				startActivity(intent);
			}
		});

		// Entries that arrive from the fetch are sorted again in onSuccess as well.
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new SortAdapter(this, SourceDateList);
		mListView.setAdapter(adapter);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Filters on every keystroke; emptying the box restores the full list.
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// Builds three items per row, and their order fixes the index seen by onMenuItemClick: 0
		// is special care, 1 is delete, 2 is a 20 dp spacer with no icon.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				// set item width
				openItem.setWidth(dp2px(90));
				// set a icon
				openItem.setIcon(R.drawable.add_c);
				// add to menu
				menu.addMenuItem(openItem);
				
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.alldelete);
				// add to menu
				menu.addMenuItem(deleteItem);
				
				// create spacer item
				SwipeMenuItem Item = new SwipeMenuItem(
						getApplicationContext());
				// set item width
				Item.setWidth(dp2px(20));
				// add to menu
				menu.addMenuItem(Item);
				
			}
		};
		
		mListView.setMenuCreator(creator);
		// listener item click event
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// position is the adapter row. Index 2, the spacer, matches no case and does
				// nothing.
				switch (index) {
				//添加特别关心好友
				case 0:
					System.out.println("添加特别关心");
					addConcern(((Chatfriends) adapter.getItem(position)).getFriends_id());
					break;
				//删除当前好友
				case 1:
					adapter.notifyDataSetChanged();
					System.out.println("删除好友");
					break;
				}
			}
		});
		// set SwipeListener
		mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			
			@Override
			public void onSwipeStart(int position) {
				// swipe start
				System.out.println("swipe start "+" public void onSwipeStart(int position)");
			}
			
			@Override
			public void onSwipeEnd(int position) {
				// swipe end
				System.out.println("swipe end "+"public void onSwipeEnd(int position) ");
			}
		});

	}

	/**
	 * 为ListView填充数据
	 */
	private List<Chatfriends> filledData(String[] date) {
		// Builds unsorted entries from plain names. The sort letter is the first pinyin character
		// upper-cased, or "#" when that is not A to Z: pinyin "zhangsan" gives "Z", pinyin
		// starting with "3" gives "#". getSelling must return at least one character, or substring
		// throws.
		List<Chatfriends> mSortList = new ArrayList<Chatfriends>();
		for (int i = 0; i < date.length; i++) {
			Chatfriends sortModel = new Chatfriends();
			sortModel.setName(date[i]);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date[i]);
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		List<Chatfriends> filterDateList = new ArrayList<Chatfriends>();

		// An empty query reuses SourceDateList itself rather than a copy, so the sort below
		// reorders the master list too.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (Chatfriends sortModel : SourceDateList) {
				String name = sortModel.getName();
				// A friend matches when the query occurs anywhere in the name or begins its
				// pinyin; both checks are case-sensitive. For example, query "li" matches a name
				// whose pinyin is "liming" through the prefix check.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

	/**
	 * 获取所有好友列表
	 * @param pageint
	 */
	private void getAllChatfriends(String pageint) {

		if (pageint.isEmpty()) {

		}

		String url = HttpIp.ip+"/Zubu/user/query.do?";

		AbRequestParams params = new AbRequestParams();
		// STYPE 22 queries with the current user as fansId, and the response's data array is read
		// as the friend list. The id is inserted unquoted, e.g. {"fansId":7}.
		params.put("STYPE", "22");
		String userid = new UserData(FriendsListActivity.this).getUserId();

		params.put("DATA", "{\"fansId\":" + userid + "}");
		Log.e("发送获取全部好友的请求", url + params.toString());
		httpUtil.post(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {

			}

			@Override
			public void onFinish() {
				// Runs ok() once the request ends, to sync the fetched friends into the chat
				// contacts.
				ok();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				Log.e("关注的所有人", content);

				JSONArray array;
				try {
					// Each element must carry headPortrait, userId, userName and especialCare. A
					// missing key throws JSONException, which ends the loop but keeps the entries
					// already added.
					array = new JSONObject(content).getJSONArray("data");
					Log.e("所有关注人array", array.toString());

					for (int i = 0; i < array.length(); i++) {
						Chatfriends mfriend = new Chatfriends();
						JSONObject mJsonObject = array.getJSONObject(i);

						mfriend.setTouxiang_uri(mJsonObject
								.getString("headPortrait"));
						mfriend.setFriends_id(mJsonObject.getString("userId"));
						mfriend.setName(mJsonObject.getString("userName"));
						mfriend.setEspecialCare(mJsonObject.getString("especialCare"));
						
						String user_name = mJsonObject.getString("userName");
						
						// A blank userName falls back to a fixed name only for computing the sort
						// letter; the stored display name stays blank.
						if (user_name == null||user_name.equals("")) {
							user_name = "小布";
						}
						
						String pinyin = characterParser.getSelling(user_name);
						String sortString = pinyin.substring(0, 1)
								.toUpperCase();
						if (sortString.matches("[A-Z]")) {
							mfriend.setSortLetters(sortString.toUpperCase());
						} else {
							mfriend.setSortLetters("#");
						}
						
						Log.e("用户首字母", mfriend.getSortLetters());

						SourceDateList.add(mfriend);

						// Sorted and pushed to the adapter after each entry, so the list stays
						// ordered while the array is read.
						Collections.sort(SourceDateList, pinyinComparator);
						adapter.updateListView(SourceDateList);
					}
					Log.e("全部好友[getAllChatfriends]",SourceDateList.toString());

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

		});

	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		// Clears the list and rebuilds the whole layout and its listeners on every resume, which
		// also starts a new fetch. Coming back from chat or any other screen therefore reloads the
		// friends.
		SourceDateList.clear();
		setContentView(R.layout.activity_friends_list);
		initView();
		attentionLayout = (RelativeLayout) findViewById(R.id.attention_layout);
		attentionLayout.setOnClickListener(new TVOnClickListener());
		groupLayout = (RelativeLayout) findViewById(R.id.group_layout);
		groupLayout.setOnClickListener(new TVOnClickListener());
		// Paired with popActivity in onStop, so the app-wide Zubu stack holds this screen from
		// resume until stop.
		Zubu.getmInstance().pushActivity(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Zubu.getmInstance().popActivity(this);	
	}

	/**
	 * 弹窗事件
	 */
	private class TVOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// popupWindow stays null until the plus icon is first tapped; after that, any click
			// handled here closes it.
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			// One listener serves the popup entries, the plus icon and the two header layouts, so
			// it dispatches on view id. The recommend entry has no case and only closes the popup.
			switch (v.getId()) {
			case R.id.tv_tianjiahaoyou:
				startActivity(new Intent(FriendsListActivity.this,
						AddContactActivity.class));
				break;
			case R.id.tv_shaoyishao:
				startActivity(new Intent(FriendsListActivity.this,
						CaptureActivity.class));
				break;
			case R.id.tv_wodebiaoqian:
				startActivity(new Intent(FriendsListActivity.this,
						MyLabel.class));
				
				break;
			case R.id.iv_new_contact:
				initControls();
				break;
			case R.id.attention_layout:
				Intent intent = new Intent(FriendsListActivity.this, ExtraCareful.class);
				// Passes adapter.extraList to the special-care screen as an array extra under
				// "userList".
				intent.putExtra("userList", adapter.extraList.toArray());
				System.out.println("进入到特别关心，，，，"+adapter.extraList.size());
				startActivity(intent);
				break;
			case R.id.group_layout:
				startActivity(new Intent(FriendsListActivity.this, MyLabel.class));
				break;
			default:
				break;
			}
		}
	}
}
