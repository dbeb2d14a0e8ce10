/*
 * Saves and loads app options in the private "Option" preferences file, storing each OptionInfo
 * field under a key with the same name.
 */
package com.FentaNor;

import android.content.Context;
import android.content.SharedPreferences;

public class Option {	
	public static void Save(OptionInfo optionInfo, Context ctx) {
    	SharedPreferences preferences = ctx.getSharedPreferences("Option", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = preferences.edit(); //获取编辑器
    	editor.putString("Password", optionInfo.Password);
    	editor.putBoolean("IsPassword", optionInfo.IsPassword);
    	editor.putBoolean("IsAuto", optionInfo.IsAuto);
    	editor.putBoolean("mainStream", optionInfo.mainStream);
    	editor.putBoolean("IsAlarm", optionInfo.IsAlarm);
    	editor.putInt("AlarmType", optionInfo.AlarmType);
    	editor.putBoolean("IsScaleFitCenter", optionInfo.IsScaleFitCenter);
    	editor.putBoolean("IsAudio", optionInfo.IsAudio);
    	// commit writes synchronously and returns only after the file is stored.
    	editor.commit();
	}
	
	public static OptionInfo Read(Context ctx) {
		OptionInfo optionInfo = new OptionInfo();
		
    	SharedPreferences preferences = ctx.getSharedPreferences("Option", Context.MODE_PRIVATE);
    	// These defaults match OptionInfo's field initialisers, so a first read gives the same
    	// values as a new OptionInfo: auto on, alarm type ONCE, and everything else off or empty.
    	optionInfo.Password = preferences.getString("Password", "");
    	optionInfo.IsAuto = preferences.getBoolean("IsAuto", true);
    	optionInfo.mainStream = preferences.getBoolean("mainStream", false);
    	optionInfo.IsPassword = preferences.getBoolean("IsPassword", false);
    	optionInfo.IsScaleFitCenter = preferences.getBoolean("IsScaleFitCenter", false);
    	optionInfo.IsAlarm = preferences.getBoolean("IsAlarm", false);
    	optionInfo.AlarmType = preferences.getInt("AlarmType", OptionInfo.ONCE);
    	optionInfo.IsAudio = preferences.getBoolean("IsAudio", false);
    	
    	return optionInfo;
	}
}
