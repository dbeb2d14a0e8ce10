/*
 * Feeds a flat list view with one row per device, taken from the list given to the constructor.
 * Each row shows the device name, its series and an icon chosen from the channel count. Rows are
 * built directly from records, so this adapter does not depend on StreamData.
 */
package com.FentaNor.Device;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.FentaNor.R;

import java.util.HashMap;
import java.util.List;

public class MyListAdapter extends BaseAdapter {

    private List<DeviceInfo> records;
    private LayoutInflater inflater;
    private int isEdit;
    private final int FAVORITE = 3;
    private final int DEVICELIST = 1;
    private final int EDITFAVORITE = 2;
    HashMap<Integer, View> views;
    private int mChannel = 0;

    /**
     * The two-argument form leaves isEdit at 0.
     */
    public MyListAdapter(Activity c, List<DeviceInfo> records) {
        inflater = LayoutInflater.from(c);
        this.records = records;

    }

    public MyListAdapter(Activity c, List<DeviceInfo> records, int isEdit) {
        inflater = LayoutInflater.from(c);
        this.records = records;
        this.isEdit = isEdit;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they change when records is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh devicelist_item_new row, and the selection marker is always
        // made visible.
        View v = inflater.inflate(R.layout.devicelist_item_new, null);
        TextView itemtitle = (TextView) v.findViewById(R.id.itemtitle_new);
        TextView itemaddress = (TextView) v.findViewById(R.id.itemAddress_new);
        ImageView isSelectedImage = (ImageView) v.findViewById(R.id.itemselected_new);
        isSelectedImage.setVisibility(View.VISIBLE);
        ImageView itemImage = (ImageView) v.findViewById(R.id.itemicon_new);
        DeviceInfo device = (DeviceInfo) getItem(position);
        itemtitle.setText(device.getSn());
        itemaddress.setText(device.getSe());
        // Only "4", "8", "16" and "24" get their own icons; every other value, including "1" and
        // "32", shows dvr_32. A one-channel device therefore gets the 32-channel icon here, while
        // MyExpandableAdapter gives it dvr_1.
        if (device.getMC().equalsIgnoreCase("4")) {
            itemImage.setBackgroundResource(R.drawable.dvr_4);
        } else if (device.getMC().equalsIgnoreCase("16")) {
            itemImage.setBackgroundResource(R.drawable.dvr_16);
        } else if (device.getMC().equalsIgnoreCase("32")) {
            itemImage.setBackgroundResource(R.drawable.dvr_32);
        } else if (device.getMC().equalsIgnoreCase("8")) {
            itemImage.setBackgroundResource(R.drawable.dvr_8);
        } else if (device.getMC().equalsIgnoreCase("24")) {
            itemImage.setBackgroundResource(R.drawable.dvr_24);
        } else if (device.getMC().equalsIgnoreCase("24")) {
            itemImage.setBackgroundResource(R.drawable.dvr_32);
        }else{
            itemImage.setBackgroundResource(R.drawable.dvr_32);
        }

        return v;
    }

}
