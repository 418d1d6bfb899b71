/*
 * Callbacks for a GenericTask's lifecycle; every stage except the first also receives a Bundle of
 * data.
 */
package com.telterel.jindun.monitor.newtask;

import android.os.Bundle;

public interface TaskListener {
	void onPreExecute(GenericTask task);
	void onProgressUpdate(GenericTask task, Bundle param);
	void onPostExecute(GenericTask task, Bundle param);
	void onCancelled(GenericTask task, Bundle param);
}
