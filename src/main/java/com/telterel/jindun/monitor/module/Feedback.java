/*
 * Declares callbacks for reporting a long operation: start, data updates, success with or without
 * a message, failure, cancellation, an availability check and an indeterminate-progress switch.
 */
package com.telterel.jindun.monitor.module;

public interface Feedback {
	public void start(CharSequence message);

	public void update(Object data);

	public void success(CharSequence message);

	public void success();

	public void failed(CharSequence message);

	public void cancel(CharSequence message);

	public boolean isAvailable();

	public void setIndeterminate(boolean indeterminate);
}
