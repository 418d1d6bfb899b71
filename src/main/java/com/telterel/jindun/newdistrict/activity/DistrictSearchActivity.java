/*
 * Search screen that keeps two separate histories of search terms, one for goods and one for
 * shops, and shows the active one in a single list view. The isGoodOrShop mode string decides
 * which list, adapter, cache key and result screen each action uses, and the two tabs switch it.
 * initData loads both histories from ACache, and submitting a term records it, rewrites its cache
 * entry and opens the matching result screen with the term as the "editKey" extra. Tapping a
 * history row copies the term back into the input field.
 */
package com.telterel.jindun.newdistrict.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.ACache;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.newdistrict.adapter.DistrictSearchHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class DistrictSearchActivity extends MyBaseActivity {
	private String TAG="DistrictSearchActivity";
	@ViewInject(id=R.id.lin_left)private LinearLayout back;
	@ViewInject(id=R.id.ll_search_good)private LinearLayout good;
	@ViewInject(id=R.id.ll_search_shop)private LinearLayout shop;
	@ViewInject(id=R.id.ll_search)private LinearLayout ll_search;
	@ViewInject(id=R.id.lv_search_history)private ListView lv_search_history;
	@ViewInject(id=R.id.title_title)private TextView title;
	@ViewInject(id=R.id.tv_clear_history)private TextView clear_history;
	@ViewInject(id=R.id.et_tosearch)private EditText et_toSearch;
	@ViewInject(id=R.id.tv_good_bg)private TextView good_bg;
	@ViewInject(id=R.id.tv_shop_bg)private TextView shop_bg;

	/**
	 * Each adapter wraps its list object directly, so the lists are changed in place and only need
	 * notifyDataSetChanged to show updates.
	 */
	private DistrictSearchHistoryAdapter<String> mAdapter;
	private DistrictSearchHistoryAdapter<String> mAdapter1;
	private ACache mCache;
	private List<String> listgood=new ArrayList<String>();
	private List<String> listshop=new ArrayList<String>();
	private String isGoodOrShop="0"; // 0为商品 1为商家
	
	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_district_search, null);
	}

	@Override
	public void initUI() {
		title.setText("搜索");
		mAdapter=new DistrictSearchHistoryAdapter<String>(this, listgood);
		mAdapter1=new DistrictSearchHistoryAdapter<String>(this, listshop);
		lv_search_history.setAdapter(mAdapter);//默认商品
		back.setOnClickListener(listener);
		good.setOnClickListener(listener);
		shop.setOnClickListener(listener);
		ll_search.setOnClickListener(listener);
		clear_history.setOnClickListener(listener);
		lv_search_history.setOnItemClickListener(onItemClickListener);
	}
	
	@Override
	public void initData() {
		// mCache must be set before readCache and before any click, since both read or write
		// through it.
		mCache=ACache.get(this);
		readCache();
	}
	
	/**
	 * 读取缓存
	 */
	private void readCache() {
		try {
			List<String> listgoodtemp=(List<String>) mCache.getAsArrayList("goodList");
			List<String> listshoptemp=(List<String>) mCache.getAsArrayList("shopList");
			// Clearing before addAll keeps the same list objects the adapters hold, and a second
			// call does not duplicate entries.
			listgood.clear(); listshop.clear();
			if (listgoodtemp!=null) {
				listgood.addAll(listgoodtemp);
				// The clear button is shown if either cached list exists, whichever mode is
				// active.
				clear_history.setVisibility(View.VISIBLE);
			}
			if (listshoptemp !=null) {
				listshop.addAll(listshoptemp);
				clear_history.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
	}
	
	View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Any exception inside a case silently skips the remaining steps of that case.
			try {
				switch (v.getId()) {
				case R.id.ll_search:
					// An empty input only shows a toast and leaves history and cache unchanged.
					if (et_toSearch.getText().toString().equals("")) {
						showShortToast("请输入搜索项");
					}else {
						if (isGoodOrShop.equals("0")) {//商品
							// A term already in the history is not added again and keeps its
							// original position.
							if (!listgood.contains(et_toSearch.getText().toString())) {
								listgood.add(et_toSearch.getText().toString());
							}clear_history.setVisibility(View.VISIBLE);
							mAdapter.notifyDataSetChanged();	//刷新
							// The cache entry is removed and then written again with the whole
							// current list.
							mCache.remove("goodList");
							mCache.put("goodList", (ArrayList<String>) listgood);//缓存数据
							Intent intent =new Intent(DistrictSearchActivity.this,DistrictSearchResultActivity.class);
							String editKey =et_toSearch.getText().toString();
							intent.putExtra("editKey", editKey);
							startActivity(intent);
						}else if(isGoodOrShop.equals("1")) {
							if (!listshop.contains(et_toSearch.getText().toString())) {
								listshop.add(et_toSearch.getText().toString());
							}clear_history.setVisibility(View.VISIBLE);
							mAdapter1.notifyDataSetChanged();	//刷新
							mCache.remove("shopList");
							mCache.put("shopList", (ArrayList<String>) listshop);//缓存数据
							Intent intent =new Intent(DistrictSearchActivity.this,DistrictSearchSortShopActivity.class);
							String editKey =et_toSearch.getText().toString();
							intent.putExtra("editKey", editKey);
							startActivity(intent);
						}
					}
					break;
				case R.id.lin_left://返回
					finish();
					break;
				case R.id.ll_search_good:
					good_bg.setBackgroundResource(R.color.main_orange);
					good_bg.setTextColor(getResources().getColor(R.color.white));
					shop_bg.setBackgroundResource(R.color.background_gray);
					shop_bg.setTextColor(getResources().getColor(R.color.text_black));
				
					isGoodOrShop="0"; //搜索 商品
					// The clear button follows the size of the newly active list: three saved
					// goods show it, an empty list hides it.
					if (listgood.size()>0) {
						clear_history.setVisibility(View.VISIBLE);
					}else {
						clear_history.setVisibility(View.INVISIBLE);
					}
					// Swapping the adapter is what makes the list view show this mode's history.
					lv_search_history.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					break;
				case R.id.ll_search_shop:
					shop_bg.setBackgroundResource(R.color.main_orange);
					shop_bg.setTextColor(getResources().getColor(R.color.white));
					good_bg.setBackgroundResource(R.color.background_gray);
					good_bg.setTextColor(getResources().getColor(R.color.text_black));
				
					isGoodOrShop="1"; //搜索 商家
					if (listshop.size()>0) {
						clear_history.setVisibility(View.VISIBLE);
					}else {
						clear_history.setVisibility(View.INVISIBLE);
					}
					lv_search_history.setAdapter(mAdapter1);
					mAdapter.notifyDataSetChanged();
					break;
				case R.id.tv_clear_history:
					// Only the active mode's list and cache key are cleared; the other history
					// stays.
					if (isGoodOrShop.equals("0")) {// 0为商品 1为商家
						listgood.clear();
						clear_history.setVisibility(View.INVISIBLE);
						mAdapter.notifyDataSetChanged();
						mCache.remove("goodList");
					}else {
						listshop.clear();
						clear_history.setVisibility(View.INVISIBLE);
						mAdapter1.notifyDataSetChanged();
						mCache.remove("shopList");
					} 
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};
	
	AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String history;
			// The position is read from the list that matches the mode, which lines up with the
			// rows only while the adapter set on the view belongs to the same mode.
			if (isGoodOrShop.equals("0")) {
				history=listgood.get(position);
				// All spaces are removed before filling the field, so a saved "red tea" becomes
				// "redtea".
				et_toSearch.setText(history.replaceAll(" ", ""));
			}else {
				history=listshop.get(position);
				et_toSearch.setText(history.replaceAll(" ", ""));
			}
		}
	};

}
