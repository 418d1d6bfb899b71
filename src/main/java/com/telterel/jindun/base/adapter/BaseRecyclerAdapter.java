/*
 * Keeps a RecyclerView adapter's items in a LinkedList and reports the item count from its size.
 * The replace, add and clear methods change that list and then call notifyDataSetChanged. Deletion
 * by index can pass through an optional OnDeleteListener that may refuse each removal. Subclasses
 * create and bind the view holders. The OnRecyclerViewListener is only stored here.
 */
package com.telterel.jindun.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
	protected final Context mContext;
	protected LinkedList<T> mItemLists = new LinkedList<T>();
	protected OnRecyclerViewListener onRecyclerViewListener;
	protected OnDeleteListener mOnDeleteListener;

	public BaseRecyclerAdapter(Context context) {
		mContext = context;
	}

	public BaseRecyclerAdapter(Context context, LinkedList<T> itemlists) {
		this.mContext = context;
		this.mItemLists = itemlists;
	}

	@Override
	public int getItemCount() {
		return mItemLists.size();
	}

	public LinkedList<T> getItemLists() {
		return mItemLists;
	}

	public ArrayList<T> getItemArrayLists() {
		ArrayList<T> mArrayLists = new ArrayList<>();
		for (T data : mItemLists) {
			mArrayLists.add(data);
		}
		return mArrayLists;
	}

	/**
	 * Keeps the caller's list object itself rather than a copy, so later changes made through the
	 * caller's reference reach the adapter without any notify.
	 */
	public void setItemLists(LinkedList<T> itemLists) {
		mItemLists = null;
		mItemLists = itemLists;
		notifyDataSetChanged();
	}
	/**
	 * The argument is typed as List, so this calls the List overload below, which copies into the
	 * existing list instead of replacing it.
	 */
	public void refreshItemList(List<T> listDatas) {
		setItemLists(listDatas);
	}

	public void setItemLists(List<T> itemLists) {
		if (itemLists != null) {
			// Copies first so that passing the adapter's own list, as returned by getItemLists, is
			// not emptied by the clear on the next line before it is read.
			itemLists = new ArrayList<>(itemLists);
			mItemLists.clear();
			for (int i = 0; i < itemLists.size(); i++) {
				mItemLists.add(i, itemLists.get(i));
			}
			notifyDataSetChanged();
		}
	}

	public void add(List<T> listDatas) {
			addToLast(listDatas);
	}

	public void addToLast(List<T> listDatas) {
		if (listDatas != null) {
			mItemLists.addAll(listDatas);
		}
		notifyDataSetChanged();
	}

	public void addToFirst(List<T> listDatas) {
		if (listDatas != null) {
			for (T data : listDatas) {
				// Each item goes to the front in turn, which reverses the batch: adding [a, b] to
				// [x] gives [b, a, x].
				mItemLists.addFirst(data);
			}
		}
		notifyDataSetChanged();
	}

	public void clear() {
		mItemLists.clear();
		notifyDataSetChanged();
	}

	public void deleteForIndex(int index) {
		// The delete listener returns true to allow the removal, and a null listener allows every
		// removal. An index at or past the size is ignored, a negative index makes LinkedList
		// throw, and no notify call is made.
		if (mOnDeleteListener == null || mOnDeleteListener.onDeleteItem(index)) {
			if (index < getItemCount()) {
				mItemLists.remove(index);
			}
		}
	}

	public void deleteForIndex(int[] deleteIndexs) {
		if (deleteIndexs.length > 0) {
			// Sorts the caller's array in place and then removes from the highest index down, so
			// each removal does not shift positions still to be removed. For {3, 1}, index 3 goes
			// first and then index 1.
			Arrays.sort(deleteIndexs);
			for (int i = deleteIndexs.length - 1; i >= 0; i--) {
				deleteForIndex(deleteIndexs[i]);
			}
		}
	}

	public void setOnDeleteListener(OnDeleteListener deleteListener) {
		mOnDeleteListener = deleteListener;
	}

	protected Context getContext() {
		return mContext;
	}

	public void setOnRecyclerViewListener(
			OnRecyclerViewListener onRecyclerViewListener) {
		this.onRecyclerViewListener = onRecyclerViewListener;
	}

	public interface OnRecyclerViewListener {
		void onItemClick(View view, int position);

		boolean onItemLongClick(int position);
	}

	public interface OnDeleteListener {
		boolean onDeleteItem(int position);
	}

}
