/*
 * Presents two device lists as one ListView, paired devices first, using the platform two-line
 * row. Both lists are held by reference, so the owner edits them and then notifies the adapter to
 * refresh.
 */
package com.hy.syma.bluetooth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Lists the paired devices first, then the other devices found; each row shows the name and,
 * below it, the MAC address and signal strength.
 */
public class BluetoothDeviceAdapter extends BaseAdapter {
    private final List<BluetoothParameter> pairedDevices;
    private final List<BluetoothParameter> newDevices;
    private final LayoutInflater inflater;

    public BluetoothDeviceAdapter(List<BluetoothParameter> pairedDevices, List<BluetoothParameter> newDevices, Context context) {
        this.pairedDevices = pairedDevices;
        this.newDevices = newDevices;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return pairedDevices.size() + newDevices.size();
    }

    @Override
    public BluetoothParameter getItem(int position) {
        // Positions past the paired list map into newDevices by subtracting its size. With 2
        // paired devices, position 3 is newDevices index 1.
        return position < pairedDevices.size() ? pairedDevices.get(position)
                : newDevices.get(position - pairedDevices.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused unchanged. They are always simple_list_item_2 rows, which is
        // why only text1 and text2 are filled.
        View view = convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        BluetoothParameter device = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(device.getBluetoothName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(
                device.getBluetoothMac() + "  " + device.getBluetoothStrength() + " dBm");
        return view;
    }
}
