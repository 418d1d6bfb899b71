package com.telterel.jindun.base.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a RecyclerView adapter and shows header views above its items. The wrapped adapter keeps
 * its own positions (0 is its first item).
 */
public class WrapAdapter<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/** View types at and above this value are headers (type - HEADER_TYPE = header index). */
	private static final int HEADER_TYPE = Integer.MIN_VALUE / 2;
	private final T adapter;
	private final List<View> headers = new ArrayList<View>();

	public WrapAdapter(T adapter) {
		this.adapter = adapter;
		adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onItemRangeChanged(int start, int count) {
				notifyItemRangeChanged(start + headers.size(), count);
			}

			@Override
			public void onItemRangeInserted(int start, int count) {
				notifyItemRangeInserted(start + headers.size(), count);
			}

			@Override
			public void onItemRangeRemoved(int start, int count) {
				notifyItemRangeRemoved(start + headers.size(), count);
			}

			@Override
			public void onItemRangeMoved(int from, int to, int count) {
				notifyDataSetChanged();
			}
		});
	}

	public void addHeaderView(View view) {
		headers.add(view);
		notifyDataSetChanged();
	}

	private boolean isHeader(int position) {
		return position < headers.size();
	}

	/** Makes headers span the whole row when the list uses a GridLayoutManager. */
	public void adjustSpanSize(RecyclerView recyclerView) {
		if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
			final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
			manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					return isHeader(position) ? manager.getSpanCount() : 1;
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return headers.size() + adapter.getItemCount();
	}

	@Override
	public int getItemViewType(int position) {
		if (isHeader(position)) {
			return HEADER_TYPE + position;
		}
		return adapter.getItemViewType(position - headers.size());
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headers.size()) {
			View header = headers.get(viewType - HEADER_TYPE);
			if (header.getLayoutParams() == null) {
				header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			return new RecyclerView.ViewHolder(header) {
			};
		}
		return adapter.onCreateViewHolder(parent, viewType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (!isHeader(position)) {
			adapter.onBindViewHolder(holder, position - headers.size());
		}
	}
}
