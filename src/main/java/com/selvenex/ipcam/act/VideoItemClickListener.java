/*
 * Forwards the position of a tapped row to VideoListActivity.onVideoItemClick, which looks the
 * camera up in the activity's videoList at that same index.
 */
package com.selvenex.ipcam.act;

import android.view.View;
import android.widget.AdapterView;

final class VideoItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final VideoListActivity videoListActivity;

    VideoItemClickListener(VideoListActivity videolistactivity)
    {
        videoListActivity = videolistactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        VideoListActivity.onVideoItemClick(videoListActivity, i);
    }
}
