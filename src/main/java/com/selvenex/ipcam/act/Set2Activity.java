/*
 * Edits the "video_time_out" preference in a single field, showing "3" when nothing is stored, and
 * saves it through Set2ClickListener.
 */
package com.selvenex.ipcam.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.telterel.jindun.R;
import com.selvenex.ipcam.act.config.Prefs;

public class Set2Activity extends Activity {
	Prefs preferences = null;
	EditText timeoutEdit = null;

	private View.OnClickListener saveClickListener = new Set2ClickListener(this);

	/**
	 * The text is stored unchecked as a string. An empty value is accepted and shows as "3" again
	 * the next time the screen opens.
	 */
	static void saveTimeout(Set2Activity activity) {
		activity.preferences.putString("video_time_out", activity.timeoutEdit
				.getText().toString());
		Toast.makeText(activity, "保存成功...", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_broadband_detail);
		preferences = new Prefs(this);
		timeoutEdit = (EditText) this.findViewById(2130968630);
		String timeout = preferences.getString("video_time_out");
		// Both a missing value and an empty one fall back to the default.
		if (timeout == null || "".equals(timeout)) {
			timeout = "3";
		}
		timeoutEdit.setText(timeout);
		this.findViewById(2130968626).setOnClickListener(
				saveClickListener);
	}

}
