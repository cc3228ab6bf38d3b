/*
 * Generic base for list adapters. It holds an ArrayList of items, a context and the image loader
 * singleton for subclasses. Each mutating call changes the list and then notifies the view. The
 * list stays non-null because null input is replaced by an empty list. Subclasses supply getView
 * and may pass a clicked item to onItemClickedListener.
 */
package com.privinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 列表Adapter的基类
 */
public abstract class ListAdapter<T> extends BaseAdapter {

	protected ArrayList<T> datas;

	protected Context mContext;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	protected OnItemClickedListener<T> onItemClickedListener;

	public ListAdapter(ArrayList<T> datas, Context context) {
		// A null argument becomes an empty list, so getCount and the mutators never see null.
		this.datas = datas == null ? new ArrayList<T>() : datas;
		this.mContext = context;
	}

	public void setData(ArrayList<T> datas) {
		this.datas = datas == null ? new ArrayList<T>() : datas;
		notifyDataSetChanged();
	}

	/** 在末尾添加数据(加载更多) */
	public void addDataToLast(ArrayList<T> datas) {
		// Appends in place and needs a non-null argument, because addAll on null throws.
		this.datas.addAll(datas);
		notifyDataSetChanged();
	}

	public boolean delete(T data) {
		// remove matches with equals and drops only the first equal item. The view refreshes only
		// when something was removed.
		boolean result = datas.remove(data);
		if (result)
			notifyDataSetChanged();
		return result;
	}

	public void clear() {
		datas.clear();
		notifyDataSetChanged();
	}

	public ArrayList<T> getDatas() {
		// Returns the live list, so edits made through it need a manual notifyDataSetChanged.
		return datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	protected LayoutInflater getLayoutinfInflater() {
		return LayoutInflater.from(mContext);
	}

	public void setOnItemClickedListener(OnItemClickedListener<T> listener) {
		this.onItemClickedListener = listener;
	}

	public interface OnItemClickedListener<T> {
		void onClicked(T data);
	}
}
