/*
 * Shows and edits the app's stored settings: password lock, auto option, alarm with a
 * once-or-recycle mode, audio and scale-to-fit-centre. onCreate loads an OptionInfo through
 * Option.Read, InitView copies its fields into the widgets, and OnChange keeps dependent controls
 * enabled or cleared as checkboxes toggle. Save runs CheckInput first, copies every widget back
 * into the same OptionInfo, then hands it to Option.Save.
 */
package com.FentaNor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

public class AcOption extends Activity
{
	/**
	 * Settings read in onCreate; InitView fills widgets from it and Save writes changes back into
	 * this same object.
	 */
	private OptionInfo info;
	private Button     btnBack;
	private Button     btnSave;
	private CheckBox   cbPassword;
	private EditText   txtPassword1;
	private EditText   txtPassword2;
	private CheckBox   cbAuto;
	private CheckBox   cbAlarm;
	private RadioButton rbOnce;
	private RadioButton rbRecycle;
	private CheckBox   cbScale;
	private CheckBox   cbAudio;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_option);
		
		info=Option.Read(this);
		
		InitView();
	}
	public void InitView()
	{
		btnBack=(Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClick());
		
		txtPassword1=(EditText)findViewById(R.id.txtPassword1);
		txtPassword2=(EditText)findViewById(R.id.txtPassword2);
		txtPassword1.setText(info.Password);
		txtPassword2.setText(info.Password);
		
		btnSave=(Button)findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new OnClick());
		cbPassword=(CheckBox)findViewById(R.id.cbPassword);
		// The listener is attached before setChecked, so checking the box here runs OnChange and
		// enables the fields.
		cbPassword.setOnCheckedChangeListener(new OnChange());
		cbPassword.setChecked(info.IsPassword);
		// setChecked(false) on a box already unchecked changes nothing and so never fires
		// OnChange, which is why the fields are disabled and cleared here.
		if(cbPassword.isChecked()==false)
		{
			txtPassword1.setEnabled(false); txtPassword2.setEnabled(false);
			txtPassword1.setText(""); txtPassword2.setText("");
		}
		cbAuto=(CheckBox)findViewById(R.id.cbAuto);
		cbAuto.setOnCheckedChangeListener(new OnChange());
		cbAuto.setChecked(info.IsAuto);
		rbOnce=(RadioButton)findViewById(R.id.rbOnce);
		rbRecycle=(RadioButton)findViewById(R.id.rbRecycle);
		if(info.IsAlarm==true)
		{
			rbOnce.setEnabled(true);
			rbRecycle.setEnabled(true);
		}
		else
		{
			rbOnce.setEnabled(false);
			rbRecycle.setEnabled(false);
		}
		if(info.AlarmType==OptionInfo.ONCE)
		{
			rbOnce.setChecked(true);
			rbRecycle.setChecked(false);
		}
		else
		{
			rbOnce.setChecked(false);
			rbRecycle.setChecked(true);
		}
		cbScale=(CheckBox)findViewById(R.id.cbScale);
		cbScale.setOnCheckedChangeListener(new OnChange());
		cbScale.setChecked(info.IsScaleFitCenter);
		cbAudio=(CheckBox)findViewById(R.id.cbAudio);
		cbAudio.setChecked(info.IsAudio);
		// cbAlarm is set up last because its setChecked can fire OnChange, which uses rbOnce and
		// rbRecycle; they must already be assigned.
		cbAlarm=(CheckBox)findViewById(R.id.cbAlarm);
		cbAlarm.setOnCheckedChangeListener(new OnChange());
		cbAlarm.setChecked(info.IsAlarm);
	}
	class OnClick implements View.OnClickListener
	{
		public void onClick(View v)
		{
			switch(v.getId())
			{
			case R.id.btnSave:
				Save();
				break;
			case R.id.btnBack:
				finish();
				break;
			}
		}		
	}	
	class OnChange implements CompoundButton.OnCheckedChangeListener
	{
		/**
		 * Shared by all three checkboxes with listeners; cbAudio has none, and the cbAuto branch
		 * does nothing.
		 */
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
		{
			if(buttonView==cbPassword)
			{
				if(isChecked==true)
				{
					txtPassword1.setEnabled(true);
					txtPassword2.setEnabled(true);
				}
				else
				{
					// Unchecking clears both fields, so Save then stores an empty Password.
					txtPassword1.setEnabled(false);
					txtPassword2.setEnabled(false);
					txtPassword1.setText("");
					txtPassword2.setText("");
				}
			}
			else if(buttonView==cbAuto)
			{
				
			}
			else if(buttonView==cbAlarm)
			{
				if(isChecked==true)
				{
					rbOnce.setEnabled(true);
					rbRecycle.setEnabled(true);
				}
				else
				{
					rbOnce.setEnabled(false);
					rbRecycle.setEnabled(false);
				}
			}
		}
	}
	/**
	 * Only checks input when cbPassword is checked; both fields must be non-empty and equal, e.g.
	 * "abc" and "abd" show the mismatch toast and return false.
	 */
	public boolean CheckInput()
	{
		boolean result=false;
		String password1=txtPassword1.getEditableText().toString();
		String password2=txtPassword2.getEditableText().toString();
		if(cbPassword.isChecked()==true)
		{
			if(password1.equals("") || password2.equals(""))
			{
				Toast.makeText(this, R.string.input_password, 
						Toast.LENGTH_SHORT).show();
				return result;
			}
			if(password1.equals(password2)==false)
			{
				Toast.makeText(this, R.string.password_consistence, 
						Toast.LENGTH_SHORT).show();
				return result;
			}
		}
		result=true;
		return result;
	}
	public void Save()
	{
		boolean result=CheckInput();
		if(result==false)
			return;
		
		info.IsPassword=cbPassword.isChecked();
		info.Password=txtPassword1.getEditableText().toString();
		info.IsAuto=cbAuto.isChecked();
		info.IsAlarm=cbAlarm.isChecked();
		// Exactly one radio button is assumed checked; if rbOnce is not, the type is RECYCLE.
		info.AlarmType=rbOnce.isChecked()?OptionInfo.ONCE:OptionInfo.RECYCLE;
		info.IsAudio=cbAudio.isChecked();
		info.IsScaleFitCenter=cbScale.isChecked();
		
		// Nothing is saved when CheckInput fails, so the stored settings stay as they were.
		Option.Save(info, this);
		Toast.makeText(this, R.string.save_success, 
				Toast.LENGTH_SHORT).show();
	}
}
