/*
 * Forwards each main-thread AsyncTask callback to the listener given by setListener, passing the
 * task itself so one listener can tell several tasks apart; with no listener set, the callbacks do
 * nothing.
 */
package com.telterel.jindun.monitor.newtask;

import android.os.AsyncTask;
import android.os.Bundle;

/**
 * AsyncTask whose callbacks are passed on to a TaskListener together with the task itself.
 */
public abstract class GenericTask extends AsyncTask<Bundle, Bundle, Bundle> {
	private TaskListener mListener = null;

	public void setListener(TaskListener listener) {
		mListener = listener;
	}

	@Override
	protected void onPreExecute() {
		if (mListener != null)
			mListener.onPreExecute(this);
	}

	@Override
	protected void onProgressUpdate(Bundle... values) {
		// Only the first bundle of a progress call is passed on; a null or empty array is dropped.
		if (mListener != null && values != null && values.length > 0)
			mListener.onProgressUpdate(this, values[0]);
	}

	@Override
	protected void onPostExecute(Bundle result) {
		if (mListener != null)
			mListener.onPostExecute(this, result);
	}

	@Override
	protected void onCancelled(Bundle result) {
		if (mListener != null)
			mListener.onCancelled(this, result);
	}
}
