/*
 * Shows Wi-Fi scan results as rows with the SSID, a four-step signal icon, a connecting label and
 * a connected check mark. Two row indices, connectedPosition and connecting, are set by the caller
 * and are -1 for none; they are positions in scanResultList, so they need updating whenever that
 * list is replaced. Row taps reach a RecyclerOnItemClickListener with the position stored in the
 * row tag. Helpers map a saved WifiInfo or an SSID string to a position and pick the strongest
 * result.
 */
package com.hy.syma.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.syma.IRecyclerListeners.RecyclerOnItemClickListener;
import com.hy.syma.R;

import java.util.ArrayList;
import java.util.List;

public class WifiAdapter extends RecyclerView.Adapter<WifiAdapter.WifiHolder> implements View.OnClickListener {
    private static final String TAG = "WifiAdapter";
    private List<ScanResult> scanResultList;
    private Context context;
    private RecyclerOnItemClickListener recyclerOnItemClickListener;
    /**
     * Row drawn with the select image; getConnectedScan reads the list at this index.
     */
    private int connectedPosition =-1;
    /**
     * Row drawn with the state label; set directly or through setConnectingScanResult.
     */
    private int connecting=-1;
    private static  boolean debug =false;
    public WifiAdapter(Context context) {
         this.context = context;
         // Starts empty, so the list shows no rows before the first scan is supplied.
         scanResultList = new ArrayList<>();
    }

    public ScanResult getItemInfo(int position){
        return scanResultList.get(position);
    }

    public int getOldConnectedIndex(WifiInfo lastConnectedWifi){
        // Only SSIDs with these prefixes are searched. WifiInfo.getSSID returns a UTF-8 SSID
        // wrapped in double quotes, so each scan SSID is quoted before comparing; "\"H8_abc\""
        // matches the scan entry H8_abc. The first match wins, and -1 means no match.
        if (lastConnectedWifi.getSSID().startsWith("\"H8_") || lastConnectedWifi.getSSID().startsWith("\"M8_") || lastConnectedWifi.getSSID().startsWith("\"shoX_") ) {
            for (int i=0 ; i < scanResultList.size() ;i++){
                if(lastConnectedWifi.getSSID().equals("\""+scanResultList.get(i).SSID+"\"")){
                    return  i;
                }
            }
        }
        return -1;
    }

    public List<ScanResult> getScanResultList() {
        return scanResultList;
    }

    /**
     * Replaces the list without notifying the view and without adjusting connectedPosition or
     * connecting.
     */
    public void setScanResultList(List<ScanResult> scanResultList) {
        this.scanResultList = scanResultList;
    }

    @Override
    public WifiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_wifi, parent, false);
        view.setOnClickListener(this);
        return new WifiHolder(view);
    }

    public int getConnectedPosition() {
        return connectedPosition;
    }

    public void setConnectedPosition(int connectedPosition) {
        this.connectedPosition = connectedPosition;
    }

    public ScanResult getConnectedScan(){
        // Any negative index returns null; non-negative values are read from the list as they are.
        if(connectedPosition>=0)
            return scanResultList.get(connectedPosition);
        else
            return null;
    }
    @Override
    public void onBindViewHolder(WifiHolder holder, int position) {
        ScanResult scanResult = scanResultList.get(position);
        holder.wifiSsidTv.setText(scanResult.SSID);
        holder.itemView.setTag(position);
        // INVISIBLE keeps the space of the hidden views, so rows stay aligned whether or not they
        // are marked.
        holder.wifiStateTv.setVisibility(connecting ==position?View.VISIBLE:View.INVISIBLE);
        holder.selectImg.setVisibility(connectedPosition ==position?View.VISIBLE:View.INVISIBLE);
        // calculateSignalLevel with 4 levels returns 0 to 3, and the icons are numbered one
        // higher; level 3 shows icon_wifi4.
        switch (WifiManager.calculateSignalLevel(scanResult.level, 4)) {
            case 3:
                holder.wifiImg.setImageResource(R.drawable.icon_wifi4);
                break;
            case 2:
                holder.wifiImg.setImageResource(R.drawable.icon_wifi3);
                break;
            case 1:
                holder.wifiImg.setImageResource(R.drawable.icon_wifi2);
                break;
            case 0:
                holder.wifiImg.setImageResource(R.drawable.icon_wifi1);
                break;
        }

        // Only the last row hides its divider; the else branch restores it on recycled holders.
        if(position == scanResultList.size()-1){
            if(debug)
                Log.d(TAG,"position"+position +" "+scanResultList.size());
            holder.dividerImg.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerImg.setVisibility(View.VISIBLE);
        }
    }

    public void setRecyclerOnItemClickListener(RecyclerOnItemClickListener recyclerOnItemClickListener) {
        this.recyclerOnItemClickListener = recyclerOnItemClickListener;
    }


    public int getConnecting() {
        return connecting;
    }

    public void setConnecting(int connecting) {
        this.connecting = connecting;
    }

    public String getConnectingScanResult(){
        // Range-checked against the current list, returning null when connecting is -1 or past the
        // end.
        if(connecting>=0 && connecting<scanResultList.size()){
            return scanResultList.get(connecting).SSID;
        } else {
            return null;
        }
    }

    public void setConnectingScanResult(String connectingstr){
        // A null SSID is ignored. The plain SSID is compared without quotes, and the first equal
        // entry sets connecting. If nothing matches, connecting keeps its previous value.
        if(connectingstr==null)
            return;
        for(int i=0;i< scanResultList.size();i++){
            if(debug)
                Log.w(TAG,"setConnectingScanResult "+scanResultList.get(i).SSID);
            if(connectingstr.equals(scanResultList.get(i).SSID)){
                connecting = i;
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        return scanResultList.size();
    }

    @Override
    public void onClick(View v) {
        // The tag was set to the position in onBindViewHolder; taps are dropped while no listener
        // is set.
        if (null != recyclerOnItemClickListener) {
            recyclerOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    /**
     * Scans for the highest level, in dBm, so -40 beats -70; on a tie the earlier index is kept.
     * The list needs at least one entry, because get(0) on an empty list throws
     * IndexOutOfBoundsException.
     */
    public int getStrongWifi() {
        if(debug)
            Log.w(TAG,"getStrongWifi ");
        int index=0;
        int result_level = scanResultList.get(0).level;
        for(int i=1;i< scanResultList.size();i++){
            if(debug)
                Log.w(TAG,"getStrongWifi "+i+" "+scanResultList.get(i).level);
            if(scanResultList.get(i).level>result_level){
                index=i;
                result_level = scanResultList.get(i).level;
            }
        }
        return index;
    }

    class WifiHolder extends RecyclerView.ViewHolder{
        TextView wifiSsidTv;
        TextView wifiStateTv;

        ImageView wifiImg;
        ImageView selectImg;
        ImageView dividerImg;

        public WifiHolder(View itemView) {
            super(itemView);
            bindView(itemView);
        }

        private void bindView(View itemView) {
            wifiSsidTv = itemView.findViewById(R.id.wifi_ssid_tv);
            wifiStateTv = itemView.findViewById(R.id.wifi_state_tv);
            wifiImg = itemView.findViewById(R.id.wifi_img);
            selectImg = itemView.findViewById(R.id.select_img);
            dividerImg = itemView.findViewById(R.id.item_divider_img);
        }
    }
}
