/*
 * Shows the details of a chosen master. When the view is built, it reads the static
 * HouseRepairOneMasterActivity.masterBean, fills the head image, name, ID number, company and
 * address fields, and lists the master's work pictures. One loop feeds the pictures two ways with
 * matching indexes: into the page list behind the adapter, and into the mris URL array used by the
 * row click handler. Tapping a row opens ImagePagerActivity with all the URLs and the chosen
 * index. masterBean must be set before this view is created.
 */
package com.telterel.jindun.otoservices.houserepair.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.exampleRepair.imageview.ImagePagerActivity;
import com.telterel.jindun.exampleRepair.widget.MSListView;
import com.telterel.jindun.otoservices.houserepair.activity.HouseRepairOneMasterActivity;
import com.telterel.jindun.otoservices.houserepair.adapter.HouseRepairMasterDetailFragmentAdapter;
import com.telterel.jindun.otoservices.houserepair.bean.MasterWorkPictrueBean;

import java.util.ArrayList;

public class HouseRepairMasterDetailFragment extends Fragment {
	private HouseRepairMasterDetailFragmentAdapter<MasterWorkPictrueBean> adapter;
	private MSListView MSListView;
	/**
	 * This list is an instance field, so it keeps its items when onCreateView runs again for the
	 * same fragment.
	 */
	private ArrayList<MasterWorkPictrueBean> page = new ArrayList<>();
	private int length;
	private String[] mris;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_house_repair_master_comment1, container, false);
		// Any exception inside this block ends the rest of the setup, and the partly filled view
		// is still returned.
		try {
			ImageView HeadImage = (ImageView) view.findViewById(R.id.HeadImage);		//头像

			TextView name = (TextView) view.findViewById(R.id.name);					//名字
			TextView Code = (TextView) view.findViewById(R.id.Code);					//身份证号码
			TextView CompanyName = (TextView) view.findViewById(R.id.companyname);		//公司名称
			TextView Address = (TextView) view.findViewById(R.id.companyaddress);		//公司地址
			TextView techang = (TextView) view.findViewById(R.id.textView3);				//特长

			MSListView = (MSListView) view.findViewById(R.id.listview1);

			MyApplication.Imageload(HouseRepairOneMasterActivity.masterBean.getHeadImage(), HeadImage);

			name.setText(HouseRepairOneMasterActivity.masterBean.getName());
			Code.setText(HouseRepairOneMasterActivity.masterBean.getCode());
			CompanyName.setText(HouseRepairOneMasterActivity.masterBean.getCompanyName());
			Address.setText(HouseRepairOneMasterActivity.masterBean.getAddress());
			// Only an exact empty string counts as no data. INVISIBLE keeps the text's layout
			// space, unlike GONE.
			if(HouseRepairOneMasterActivity.masterBean.getSketch().equals(""))
			{
				techang.setVisibility(View.INVISIBLE);//如果没有数据则不显示
			}
			else
			{
				techang.setText(HouseRepairOneMasterActivity.masterBean.getSketch());
			}
			//点击展示报修师傅的工作照片

			length = HouseRepairOneMasterActivity.masterBean.getWorkPicture().size();
			// Sized to the picture count, so mris[i] is the URL of the picture shown in adapter
			// row i.
			mris = new String[length];

			for (int i = 0; i < length; i++)
			{
				MasterWorkPictrueBean bean = new MasterWorkPictrueBean();

				bean.setImageUrl(HouseRepairOneMasterActivity.masterBean.getWorkPicture().get(i).getImageUrl());
				bean.setImageName(HouseRepairOneMasterActivity.masterBean.getWorkPicture().get(i).getImageName());

				mris[i] = HouseRepairOneMasterActivity.masterBean.getWorkPicture().get(i).getImageUrl();
				// Stops a repeat view creation from doubling the list. For example, with 3
				// pictures the first run adds all 3, and a later run sees size 3 and adds none.
				if (page.size() != length)
				{
					page.add(bean);
				}
			}


			adapter = new HouseRepairMasterDetailFragmentAdapter<>(getActivity(), page);
			MSListView.setPullLoadEnable(false);
			MSListView.setAdapter(adapter);

			MyApplication.setListViewHeightBasedOnChildren(MSListView);

			MSListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(getActivity(),
							ImagePagerActivity.class);
					// The row position is shifted down by one before it is used as an index into
					// mris, so position 1 opens mris[0].
					int image_index = position-1;
					String[] image_urls = mris;

					String image_name = "";

					intent.putExtra("image_urls", image_urls);
					intent.putExtra("image_index", image_index);
					intent.putExtra("image_name", image_name);
					getActivity().startActivity(intent);
				}
			});
		} catch (Exception e){

		}

		// The view is returned whether or not setup finished.
		return view;
	}

	private void initUI() {

	}
}
