/*
 * Shows the app version, the product code and the activation state, and lets the user enter a
 * two-part activation code. onResume rebuilds the screen through prepareAboutInfo, which gets the
 * status from ActivationManager and then calls displayElements to show either the activated label
 * or the code fields with the check button. Pressing the button joins both fields, saves them
 * under activation_code in the default preferences, rechecks the status and, on success, restarts
 * the app.
 */
package ua.com.brasavo.obi_scanning;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import ua.com.brasavo.obi_scanning.Activation.ActivationManager;
import ua.com.brasavo.obi_scanning.Helper.LocalHelper;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener, View.OnKeyListener {
	
	/**
	 * Default shared preferences, read for app_language in onCreate and written with the entered
	 * code in onClick.
	 */
	SharedPreferences  prefs;
	Button btnAbout_CheckActivation;
	EditText code1;
	EditText code2;
	
    private TextView tvProductCode;
		
	static String activationCode;
	/**
	 * Last result of ActivationManager.checkActivation; displayElements and onClick treat 19032015
	 * as activated and any other value as not activated.
	 */
	int activationStatus;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The language is set before setContentView, so it is in place when the layout is
		// inflated; app_language falls back to English when it was never stored.
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String lang = prefs.getString("app_language","English");
		LocalHelper.setActivityLocal(this,lang);
		
        setContentView(R.layout.activity_about);

		
        btnAbout_CheckActivation = (Button) findViewById(R.id.btnAbout_CheckActivation);
		btnAbout_CheckActivation.setOnClickListener(this);
		
		
		code1 = (EditText) findViewById(R.id.etAbout_Code1);
		code2 = (EditText) findViewById(R.id.etAbout_Code2);
		
		// Only the first field has a key listener, which moves focus on to the second field once
		// five characters are typed.
		code1.setOnKeyListener(this);
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Runs on every resume, so the status and layout are refreshed when the user comes back to
		// this screen.
		prepareAboutInfo();
	}
	
	private void prepareAboutInfo()
	{
		// Kept when the package lookup fails; the catch branch shows the same v1.0 text.
		String versionName = "1.0";
		TextView tvVersion = findViewById(R.id.tvAbout_Version);
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = pInfo.versionName;
			tvVersion.setText("v"+versionName);
		} catch (PackageManager.NameNotFoundException e) {
			tvVersion.setText("v1.0");
			e.printStackTrace();
		}
    	
    	
    	tvProductCode = (TextView) findViewById(R.id.tvAbout_ProductCode);
    	tvProductCode.setText(ActivationManager.getProductCode());
    	Button btnCopy = (Button) findViewById(R.id.btnAbout_Copy);
        btnCopy.setText(getString(R.string.btnCopy).toUpperCase());
    	btnCopy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				// The clip holds the product code as plain text with an empty label.
				ClipData clip = ClipData.newPlainText("", tvProductCode.getText().toString());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(AboutActivity.this,getString(R.string.copied),Toast.LENGTH_SHORT).show();
			}
		});
     	
    	
    	// checkActivation has to run first, because displayElements reads the activationStatus it
    	// sets.
    	checkActivation();
    	displayElements();
	}
	
	private void checkActivation() 
	{
		activationStatus = ActivationManager.checkActivation(getApplicationContext());
	}
	
	private void displayElements() 
	{
		// Activated: show the activated text and hide the code row and check button. Otherwise
		// show both so a code can be entered.
		if (activationStatus==19032015)
		{
			TextView tvActivated = (TextView) findViewById(R.id.tvAbout_Activated);
			tvActivated.setText(R.string.app_activated);
			tvActivated.setTextColor(getResources().getColor(R.color.button7));			
			
			LinearLayout llActivationCode = (LinearLayout) findViewById(R.id.llAbout_ActivationCode);
			llActivationCode.setVisibility(View.GONE);

			Button btnAbout_CheckActivation = (Button) findViewById(R.id.btnAbout_CheckActivation);
			btnAbout_CheckActivation.setVisibility(View.GONE);
		}else
		{
			TextView tvActivated = (TextView) findViewById(R.id.tvAbout_Activated);
			tvActivated.setText(R.string.enter_activation_code);
			tvActivated.setTextColor(getResources().getColor(R.color.primary_30));			
			
			LinearLayout llActivationCode = (LinearLayout) findViewById(R.id.llAbout_ActivationCode);
			llActivationCode.setVisibility(View.VISIBLE);
			
			Button btnAbout_CheckActivation = (Button) findViewById(R.id.btnAbout_CheckActivation);
			btnAbout_CheckActivation.setVisibility(View.VISIBLE);
		}
			
	}
	
	@Override
	public void onClick(View v) 
	{
		if (v.getId()==R.id.btnAbout_CheckActivation)
		{
			String activationCode = "";
			String activationCode1 = code1.getText().toString();
			String activationCode2 = code2.getText().toString();
			// With both fields empty the button does nothing, not even a toast.
			if (activationCode1.isEmpty() && activationCode2.isEmpty()) return;
			// Both parts must be non-empty and 10 characters long together, for example 5 + 5;
			// "ABCDE" + "1234" is 9 characters and gets the invalid-code toast.
			if (activationCode1.isEmpty() || activationCode2.isEmpty() || (activationCode1+activationCode2).length()!=10)
			{
				Toast.makeText(AboutActivity.this, getString(R.string.invalid_activation_code), Toast.LENGTH_SHORT).show();
				return;
			}
			
			activationCode=activationCode1+activationCode2;

	    	// The code is saved before checkActivation runs, and it stays saved even if the check
	    	// then fails.
	    	SharedPreferences.Editor editor = prefs.edit();
	        editor.putString("activation_code", activationCode);
	        editor.apply();
	        
	    	checkActivation();
	    	if (activationStatus==19032015)
	    	{
	    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	            builder.setTitle(R.string.app_name);
	            builder.setMessage(R.string.app_activated_dialog);
	            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                	dialog.dismiss();
	                	// Restart activity
	                	Intent i = new Intent(getApplicationContext(), MainActivity.class);
	                	// FLAG_CANCEL_CURRENT cancels any earlier pending intent with this request
	                	// code before creating the new one.
	                	int mPendingIntentId = 19032015;
	                	PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), mPendingIntentId, i, PendingIntent.FLAG_CANCEL_CURRENT);
	                	AlarmManager mgr = (AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE);
	                	// The alarm launches MainActivity 100 ms from now, after System.exit below
	                	// has ended this process.
	                	mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
	                	System.exit(0);
	                }
	            });

	            AlertDialog alert = builder.create();
	            alert.show();
	    	}else  	    	
	    	{
				Toast.makeText(AboutActivity.this,R.string.invalid_activation_code,Toast.LENGTH_SHORT).show();
	    	}
	    	// Refreshes the layout for the new status, so after a failed check the code fields
	    	// stay visible.
	    	displayElements();			    
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) 
	{
		// Reacts to any key event once the first field holds 5 characters: focus moves to code2
		// and the event is consumed, so code1 gets no further input.
		if (((EditText)v).getText().length()==5)
		{
			code2.requestFocus();
			return true;
		}
		return false;
	}
	

	
	
}
