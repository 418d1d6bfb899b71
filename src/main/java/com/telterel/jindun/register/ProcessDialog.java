/*
 * Holds one public Dialog reference and has no logic of its own; the field is null until assigned.
 */
package com.telterel.jindun.register;

import android.app.Dialog;

/**
 * 持有一个进度对话框
 */
public class ProcessDialog {
	public Dialog mDialog;
}
