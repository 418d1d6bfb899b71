/*
 * Routes clicks on the video screen's controls to the media fetch or the activity. Direction
 * buttons send preGo 1 to 4, and the snapshot, light, air-conditioning and curtain buttons send
 * their commands. The alarm button applies the alarm settings.
 */
package com.selvenex.ipcam.act;

import android.media.AudioManager;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.telterel.jindun.R;

final class VideoControlClickListener implements View.OnClickListener {

	final VideoActivity activity;

	VideoControlClickListener(VideoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// Every click, even on an id with no case below, gets a long-press haptic pulse that
		// ignores the user's haptic setting, plus a key-click sound.
		v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
				HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		v.playSoundEffect(AudioManager.FX_KEY_CLICK);

		switch (v.getId()) {
		case R.id.directionTop:
			activity.mediaFetch.preGo(1);
			break;
		case R.id.directionLeft:
			activity.mediaFetch.preGo(2);
			break;
		case R.id.directionRight:
			activity.mediaFetch.preGo(3);			
			break;
		case R.id.directionBottom:
			activity.mediaFetch.preGo(4);			
			break;
		case R.id.buttonSnap:
			activity.mediaFetch.snap();	
			break;
		// These literal id values send clicks to the recording, audio and talk toggles; a view
		// reaches them only if its generated id equals the literal.
		case 2130968650:
			activity.toggleRecording();
			break;
		case 2130968651:
			VideoActivity.toggleAudio(activity);
			break;
		case 2130968652:
			VideoActivity.toggleTalk(activity);
			break;
		case R.id.buttonAlarm:
			activity.applyAlarmSettings();
			break;
		case R.id.alarm_open_button:
			activity.mediaFetch.light(true);
			break;
		case R.id.alarm_close_button:
			activity.mediaFetch.light(false);
			break;
		case R.id.aircondition_open_button:
			activity.mediaFetch.aircondition(true);
			break;
		case R.id.aircondition_close_button:
			activity.mediaFetch.aircondition(false);
			break;
		// Curtain codes as the cameras read them: 1 open, 0 close, any other stops.
		case R.id.curtain_open_button:
			activity.mediaFetch.curtain(1);
			break;
		case R.id.curtain_close_button:
			activity.mediaFetch.curtain(0);
			break;
		case R.id.curtain_stay_button:
			activity.mediaFetch.curtain(2);
			break;
		}
	}
}
