/*
 * Asks for a password and reports through the activity result whether it matched the "password"
 * string passed in the launching Intent. OK compares the typed text exactly, finishing with
 * RESULT_OK on a match or showing an error toast and staying open otherwise; Cancel finishes with
 * RESULT_CANCELED.
 */
package com.FentaNor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class AcPassword extends Activity
{
	private EditText   txtPassword;
	private Button     btnOK;
	private Button     btnCancel;
	private String     password;
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_password);
		
		Intent intent=this.getIntent();
		// If the extra is absent this is null, and no typed text can then equal it.
		password=intent.getStringExtra("password");
		
		txtPassword=(EditText)findViewById(R.id.txtPassword);
		btnOK=(Button)findViewById(R.id.btnOK);
		btnCancel=(Button)findViewById(R.id.btnCancel);
		
		btnOK.setOnClickListener(new OnClick());
		btnCancel.setOnClickListener(new OnClick());
	}
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		// Swallowing Back means the screen can only be left through OK or Cancel.
		if(keyCode==KeyEvent.KEYCODE_BACK)
			return true;
		return super.onKeyDown(keyCode, event);
	}
	class OnClick implements View.OnClickListener
	{
		public void onClick(View v)
		{
			switch(v.getId())
			{
			case R.id.btnOK:				
				String str=txtPassword.getEditableText().toString();
				// Comparison is exact and case-sensitive, with no trimming of spaces.
				if(str.equals(password)==true)
				{
					setResult(Activity.RESULT_OK);
					finish();
				}
				else
				{
					Toast.makeText(AcPassword.this, R.string.password_error, 
						Toast.LENGTH_SHORT).show();					
				}
				break;
			case R.id.btnCancel:
				setResult(Activity.RESULT_CANCELED);
				finish();
				break;
			}
		}		
	}
}
