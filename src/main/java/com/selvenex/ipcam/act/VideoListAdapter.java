/*
 * Extends SimpleAdapter so that each row shows whether its camera is online, in addition to the
 * "title" text that the base class binds. The VideoInfo for a row is read from the activity's
 * videoList at the same index, so the list passed to the constructor has to be that same
 * videoList.
 */
package com.selvenex.ipcam.act;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.selvenex.ipcam.VideoInfo;

import java.util.List;
import java.util.Map;

final class VideoListAdapter extends SimpleAdapter {

	final VideoListActivity videoListActivity;
	
	VideoListAdapter(VideoListActivity videoListActivity1, Context context, List list, String as[], int ai[]){
		super(context, list, R.layout.activity_add_people, as, ai);
	 videoListActivity = videoListActivity1;
	}
	
	@Override
	public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // The base class binds the title and reuses views. Both branches below set the text colour
        // and both images, so a recycled row always loses its previous styling.
        View view1 = super.getView(i, view, viewgroup);
        VideoInfo vi = (VideoInfo)((Map)videoListActivity.videoList.get(i)).get("vi");
        TextView textview = (TextView)view1.findViewById(R.anim.fade_in);
        ImageView imageView1 = (ImageView)view1.findViewById(R.anim.scale);
        ImageView imageView = (ImageView)view1.findViewById(R.anim.shake_x);
        
            if(vi.getStatus() == 0)
            {
            	textview.setTextColor(0xff888888);
                imageView1.setBackgroundResource(R.drawable.btn_select);
                imageView.setBackgroundResource(R.drawable.btn_toggle2);
            } else
            {
            	// A status of 0 gives grey text and the offline images; -1 is opaque white.
            	textview.setTextColor(-1);
                imageView1.setBackgroundResource(R.drawable.btn_toggle);
                imageView.setBackgroundResource(R.drawable.btn_white_center);
            }
        return view1;
    }
}
