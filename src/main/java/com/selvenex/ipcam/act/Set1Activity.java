/*
 * Lets the user edit the stored username and password. onCreate fills both fields from Prefs, and
 * the save button, through Set1ClickListener, calls saveCredentials.
 */
package com.selvenex.ipcam.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.telterel.jindun.R;
import com.selvenex.ipcam.act.config.Prefs;

public class Set1Activity extends Activity {
	Prefs preferences = null;
	EditText usernameEdit = null;
	EditText passwordEdit = null;

	private View.OnClickListener saveClickListener = new Set1ClickListener(this);

	/**
	 * Stores both fields exactly as typed, empty text included, under the keys the login screen
	 * reads. The login fields only show them there when the matching remember toggle is "1".
	 */
	static void saveCredentials(Set1Activity activity) {
		String usernameValue = activity.usernameEdit.getText().toString();
		String passwordValue = activity.passwordEdit.getText().toString();
		activity.preferences.putString("username", usernameValue);
		activity.preferences.putString("password", passwordValue);
		Toast.makeText(activity, "保存成功，重启应用后生效...", Toast.LENGTH_SHORT)
				.show();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_broadband_choose_pay);
		preferences = new Prefs(this);
		String usernameValue = preferences.getString("username");
		String passwordValue = preferences.getString("password");
		usernameEdit = (EditText) this.findViewById(2130968619);
		passwordEdit = (EditText) this.findViewById(2130968620);
		usernameEdit.setText(usernameValue);
		passwordEdit.setText(passwordValue);

		this.findViewById(2130968626).setOnClickListener(
				saveClickListener);
	}

}
