/*
 * Splash screen that loads app data and the saved device list into StreamData, then opens AcLogin
 * after a 2000 ms delay. In parallel, InitThread initializes the NAT client and queues the
 * serial-number devices for a UUID check. The back key is swallowed so that the splash cannot be
 * skipped.
 */
package com.FentaNor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.FentaNor.Device.DeviceInfo;
import com.FentaNor.Device.ReadRecord;
import com.stream.ClientNatParser;

import java.util.ArrayList;

public class AcWelcome extends Activity {
    private String PackageName;
    private ClientNatParser ClientNat = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        StreamData.InitAppData(this);
        StreamData.UserDeviceList = (ArrayList<DeviceInfo>) ReadRecord.readRecord(StreamData.DeviceXmlname);

        PackageName = getPackageName();

        if (ClientNat == null)
            ClientNat = new ClientNatParser();
        new InitThread().start();
        // Posted on the main thread's handler; the switch to login does not wait for InitThread to
        // finish.
        new Handler().postDelayed(new Runnable() {

            public void run() {
                // 在欢迎界面加载完毕后，将要跳转的页面
                Intent intent = new Intent(AcWelcome.this, AcLogin.class);
                startActivity(intent);
                AcWelcome.this.finish();
            }
        }, 2000);
    }


    private class InitThread extends Thread {

        @Override
        public void run() {
            int threadCount = 0;

            ClientNat.NatClientInit("YOUR_NAT_CLIENT_ID", StreamData.HZXMNAT, PackageName);

            Log.e("tmpinfo.Series", "UserDeviceList.size is "+StreamData.UserDeviceList.size());
            // At most 31 devices are queued: with 40 serial-number devices, only the first 31 in
            // list order are checked.
            for (int i = 0; i < StreamData.UserDeviceList.size() && threadCount < 31; i++) {
                DeviceInfo tmpinfo = StreamData.UserDeviceList.get(i);
                Log.e("tmpinfo.Series", "tmpinfo.Series is "+tmpinfo.Series);
                // Entries containing a dot are treated as IP or domain devices and are not queued;
                // only the others count toward the limit.
                if (!tmpinfo.Series.contains(".")) {
                	ClientNat.NatSetNextCheckUUID(tmpinfo.Series);
                    threadCount++;
                }
            }
            // Starts the check only after every UUID has been queued.
            ClientNat.NatStartCheckUUID(StreamData.HZXMNAT);
            Log.e("tmpinfo.Series", "InitThread start 11111");
        }

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key for the whole 2000 ms splash period.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 设置键监听
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
