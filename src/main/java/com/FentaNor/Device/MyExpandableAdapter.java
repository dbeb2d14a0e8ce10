/*
 * Shows saved devices as expandable groups, with one child row per channel. The constructor reads
 * StreamData.DeviceList once and precomputes each device's channel count and channel labels.
 * getGroupCount and getGroup use the records list passed in, while group rows and child rows come
 * from StreamData.DeviceList and the precomputed arrays. Both lists must therefore hold the same
 * devices in the same order.
 */
package com.FentaNor.Device;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.FentaNor.R;
import com.FentaNor.StreamData;

import java.util.List;

public class MyExpandableAdapter extends BaseExpandableListAdapter
{
    private Activity activity;
    private List<DeviceInfo> records;
    private LayoutInflater inflater;
    private String[] groups;
    /**
     * Labels indexed by group, then by channel; each group has 64 slots, so every MaxChannel must
     * lie between 0 and 64.
     */
    private String[][] children;
    /**
     * Number of child rows per group, parsed from MaxChannel.
     */
    private int[] childrenCount;

    public MyExpandableAdapter( Activity c, List<DeviceInfo> records )
    {
        System.out.println( "list:" + records.size() );
        inflater = LayoutInflater.from( c );
        this.records = records;
        // The arrays are sized from StreamData.DeviceList rather than from records.
        groups = new String[StreamData.DeviceList.size()];
        childrenCount = new int[StreamData.DeviceList.size()];
        children = new String[StreamData.DeviceList.size()][64];
        for ( int i = 0; i < StreamData.DeviceList.size(); i++ )
        {
            if ( StreamData.DeviceList.get( i ).getSn() != null ) // 设备有名称
            {
                groups[i] = StreamData.DeviceList.get( i ).getSn();
            }
            else
            // 设备无名称
            {
                groups[i] = StreamData.DeviceList.get( i ).getSe();
            }
            // Integer.parseInt throws NumberFormatException when MaxChannel is not a whole number,
            // and the adapter cannot be built then.
            childrenCount[i] = Integer.parseInt( StreamData.DeviceList.get( i )
                .getMC() ); // String ---> int
            for ( int j = 0; j < Integer
                    .parseInt( StreamData.DeviceList.get( i ).getMC() ); j++ )
            {
                // Each slot starts with a numbered default and is replaced by the stored name when
                // the channel list is long enough; for MaxChannel "4" and channels ["Door",
                // "Yard"] the labels are "Door", "Yard", "Channel 3" and "Channel 4".
                children[i][j] = "Channel " + (j + 1);
                if ( StreamData.DeviceList.get( i ).getChannels() != null
                        && StreamData.DeviceList.get( i ).getChannels()
                                .size()
                                > j )
                {
                    children[i][j] = StreamData.DeviceList.get( i )
                    .getChannels().get( j );
                }
            }
        }
    }

    @Override
    public Object getChild( int groupPosition, int childPosition )
    {
        return children[groupPosition][childPosition];
    }

    @Override
    public long getChildId( int groupPosition, int childPosition )
    {
        // Child ids are the channel index, so they are unique only within one group.
        return childPosition;
    }

    @Override
    public int getChildrenCount( int groupPosition )
    {
        return childrenCount[groupPosition];
    }

    @Override
    public View getChildView( int groupPosition, int childPosition,
                              boolean isLastChild, View convertView, ViewGroup parent )
    {
        // Each call inflates a fresh row from childlistitem.
        View v = inflater.inflate( R.layout.childlistitem, null );
        TextView mTextView = (TextView) v.findViewById( R.id.cTextView );
        mTextView.setText( getChild( groupPosition, childPosition ).toString() );
        return v;
    }

    @Override
    public Object getGroup( int groupPosition )
    {
        return records.get( groupPosition );
    }

    @Override
    public int getGroupCount()
    {
        return records.size();
    }

    @Override
    public long getGroupId( int groupPosition )
    {
        return groupPosition;
    }

    @Override
    public View getGroupView( int groupPosition, boolean isExpanded,
                              View convertView, ViewGroup parent )
    {
        View v = inflater.inflate( R.layout.devicelist_item, null );
        TextView itemtitle = (TextView) v
                .findViewById( R.id.itemtitle );
        TextView itemaddress = (TextView) v
                .findViewById( R.id.itemAddress );
        ImageView itemImage = (ImageView) v
                .findViewById( R.id.itemicon );
        // The device is taken from StreamData.DeviceList at this position, not from records.
        DeviceInfo device = StreamData.DeviceList.get( groupPosition );
        itemtitle.setText( device.getSn() );
        itemaddress.setText( device.getSe() );
        // Picks the icon from the exact MaxChannel string: "1", "4", "8", "16", "24" and "32" each
        // have their own drawable, and any other value, such as "2" or "64", falls back to the
        // 32-channel icon.
        if ( device.getMC().equalsIgnoreCase( "1" ) )
        {
            itemImage
                    .setBackgroundResource( R.drawable.dvr_1 );
        }
        else if ( device.getMC().equalsIgnoreCase( "4" ) )
        {
            itemImage
                    .setBackgroundResource( R.drawable.dvr_4 );
        }
        else if ( device.getMC().equalsIgnoreCase( "16" ) )
        {
            itemImage
                    .setBackgroundResource( R.drawable.dvr_16 );
        }
        else if ( device.getMC().equalsIgnoreCase( "32" ) )
        {
            itemImage
                    .setBackgroundResource( R.drawable.dvr_32 );
        }
        else if ( device.getMC().equalsIgnoreCase( "8" ) )
        {
            itemImage
                    .setBackgroundResource( R.drawable.dvr_8 );
        }
        else if ( device.getMC().equalsIgnoreCase( "24" ) )
        {
            itemImage
                    .setBackgroundResource( R.drawable.dvr_24 );
        }
        else
        {
            itemImage
            .setBackgroundResource( R.drawable.dvr_32 );
        }
        return v;
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    @Override
    public boolean isChildSelectable( int groupPosition, int childPosition )
    {
        return true;
    }
}
