/*
 * Wraps the system Wi-Fi and connectivity services behind one shared instance: it toggles and
 * scans Wi-Fi, joins open networks, filters scan results down to open ones and relays Wi-Fi
 * broadcasts to registered listeners. WifiReceiver handles three broadcast actions. When the
 * network state is CONNECTED it calls requestNetwork, whose callback binds the whole process to
 * the Wi-Fi network on a private handler thread and restarts FlyControlManager's socket. Losing
 * that network unbinds the process and restarts the socket again. The cached wifiInfo is read at
 * construction and refreshed only by network-state broadcasts.
 */
package com.hy.syma.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.hy.syma.HyApplication;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.usb.AccessoryUsbHelper;

import java.util.ArrayList;
import java.util.List;

public class WifiHelper {
    private final String TAG = "WifiHelper";
    private static WifiHelper wifiHelper;
    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;
    /**
     * Cached copy read by getCurrentSsid; getWifiInfo instead queries the manager afresh on every
     * call.
     */
    private WifiInfo wifiInfo;
    private static final boolean debug = true;
    private WifiReceiver wifiReceiver;
    private IntentFilter intentFilter;
    /**
     * Scan results as last read by startScan, getFilterScanResult or the scan-results broadcast.
     */
    private List<ScanResult> scanResultList;
    private List<WifiConfiguration> wifiConfiguration;

    /**
     * Runs posted Runnables on the thread started by initHandler, so process binding and socket
     * restarts happen off the network callback's thread.
     */
    Handler handler;

    /**
     * The first Context passed creates the shared instance and later ones are ignored;
     * synchronized stops two threads from each building an instance.
     */
    public static synchronized WifiHelper getInstance(Context context) {
        if (wifiHelper == null) wifiHelper = new WifiHelper(context);
        return wifiHelper;
    }

    public WifiHelper(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiInfo = wifiManager.getConnectionInfo();
        intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wifiReceiver = new WifiReceiver();
        // The listener list must exist before any broadcast reaches WifiReceiver, which iterates
        // over it.
        wifiReceiverListeners = new ArrayList<>();

        initHandler();
    }

    /**
     * Strips one pair of surrounding double quotes from the cached SSID, e.g. "\"Drone\"" becomes
     * Drone; an unquoted SSID is returned as is, and an empty string when no info is cached.
     */
    public String getCurrentSsid(){
        if (null != wifiInfo) {
            String ssid = wifiInfo.getSSID();
            if (ssid.startsWith("\"") && ssid.endsWith("\"")){
                ssid = ssid.substring(1, ssid.length()-1);
            }
            return ssid;
        }
        return "";
    }

    /**
     * Enabling is asynchronous, so the immediate startScan may read results and saved networks
     * from before Wi-Fi came up.
     */
    public void openWifi() {
        wifiManager.setWifiEnabled(true);
        startScan();
    }

    public void closeWifi() {
        wifiManager.setWifiEnabled(false);
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    public int getWifiState() {
        return wifiManager.getWifiState();
    }

    /**
     * startScan only requests a scan; getScanResults then returns the results already cached, and
     * fresh ones are read later when WifiReceiver gets SCAN_RESULTS_AVAILABLE_ACTION.
     */
    public void startScan() {
        wifiManager.startScan();
        scanResultList = wifiManager.getScanResults();
        wifiConfiguration = wifiManager.getConfiguredNetworks();
    }


    /**
     * enableNetwork with disableOthers true makes the device try only the added network.
     */
    private boolean addNetwork(WifiConfiguration wcg) {
        int wcgID = wifiManager.addNetwork(wcg);
        return wifiManager.enableNetwork(wcgID, true);
    }

    /**
     * Reuses a saved configuration with the same quoted SSID. If the current connection already
     * reports that SSID, it returns true without any call; otherwise it enables the saved network.
     * With no saved match it adds an open configuration (key management NONE) and returns what
     * enableNetwork reports.
     */
    public boolean connectNetWork(ScanResult result){
        WifiConfiguration conf = wifiConfigurationIsExits(result.SSID);
        Log.d("connectNetWork", " connectNetWork "+result.SSID+" "+result.BSSID);
        if (null != conf) {
            // getSSID gives the quoted form, so both sides look like "\"Drone\"" when they match.
            if (wifiManager.getConnectionInfo().getSSID().equals(conf.SSID)){
                return true;
            }

            Log.d("connectNetWork", " connectNetWork enableNetwork "+conf.SSID);
            return wifiManager.enableNetwork(conf.networkId, true);
        }

        WifiConfiguration wifiConfig = new WifiConfiguration();
        // Every allowed-* bit set is cleared so only the NONE key management set below applies.
        wifiConfig.allowedAuthAlgorithms.clear();
        wifiConfig.allowedGroupCiphers.clear();
        wifiConfig.allowedKeyManagement.clear();
        wifiConfig.allowedPairwiseCiphers.clear();
        wifiConfig.allowedProtocols.clear();
        // Saved configurations hold the SSID in double quotes, the same form
        // wifiConfigurationIsExits compares against.
        wifiConfig.SSID = "\"" + result.SSID + "\"";
        // open network
        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        int wcgID = wifiManager.addNetwork(wifiConfig);
        Log.d("connectNetWork", " connectNetWork wcgID:"+wcgID);
        boolean b = wifiManager.enableNetwork(wcgID, true);
        Log.d("connectNetWork", " connectNetWork result:"+b);
        return b;
    }

    /**
     * Linear search of saved networks: returns the first entry whose SSID equals the quoted name,
     * skipping entries with a null SSID, or null when nothing matches or no list is returned.
     */
    private WifiConfiguration wifiConfigurationIsExits(String SSID) {
        List<WifiConfiguration> existingConfigs = wifiManager.getConfiguredNetworks();
        if (null != existingConfigs) {
            for (WifiConfiguration existingConfig : existingConfigs) {
                Log.i("connectNetWork"," connectNetWork wcgID:"+(null == existingConfig));
                Log.w("connectNetWork"," connectNetWork wcgID:"+(null == existingConfig.SSID));
                if (null != existingConfig.SSID && existingConfig.SSID.equals("\"" + SSID + "\"")) {
                    Log.d("connectNetWork", " connectNetWork wcgID:"+existingConfig.SSID);
                    return existingConfig;
                }
            }
        }
        return null;
    }

    /**
     * Re-reads scan results and keeps those that getCipherType rates 1, that is, those with a
     * non-empty SSID and capabilities mentioning neither WPA nor WEP. With Wi-Fi off or no results
     * it returns an empty list and also leaves scanResultList empty.
     */
    public List<ScanResult> getFilterScanResult() {
        scanResultList = wifiManager.getScanResults();
        if (scanResultList == null || !isWifiEnabled()) {
            scanResultList = new ArrayList<>();
        }
        List<ScanResult> results = new ArrayList<>();
        for (int i = 0; i < scanResultList.size(); i++) {
            if (getCipherType(scanResultList.get(i)) == 1) results.add(scanResultList.get(i));
        }
        return results;
    }

    /**
     * Classifies by substring of the capabilities text: -1 when SSID or capabilities is empty, 3
     * for WPA in either case (tested first, so text with both WPA and WEP gives 3), 2 for WEP, 1
     * otherwise; "[WPA2-PSK-CCMP][ESS]" gives 3, "[ESS]" gives 1.
     */
    private int getCipherType(ScanResult scanResult) {
        if (TextUtils.isEmpty(scanResult.SSID) || TextUtils.isEmpty(scanResult.capabilities)) {
            return -1;
        }
        String capabilities = scanResult.capabilities;
        if (capabilities.contains("WPA") || capabilities.contains("wpa")) {
            return 3;
        } else if (capabilities.contains("WEP") || capabilities.contains("wep")) {
            return 2;
        } else {
            return 1;
        }
    }

    public WifiManager getWifiManager() {
        return wifiManager;
    }

    public WifiInfo getWifiInfo() {
        return wifiManager.getConnectionInfo();
    }

    public NetworkInfo getNetworkInfo() {
        return connectivityManager.getActiveNetworkInfo();
    }

    public Network getNetwork() {
        return connectivityManager.getActiveNetwork();
    }

    /**
     * Saved networks as read by the last startScan; null until startScan has run.
     */
    public List<WifiConfiguration> getWifiConfiguration() {
        return wifiConfiguration;
    }

    public ConnectivityManager getConnectionManager() {
        return connectivityManager;
    }

    /**
     * getIntentFilter returns the filter for exactly the three actions this receiver handles.
     */
    public WifiReceiver getWifiReceiver() {
        return wifiReceiver;
    }

    public IntentFilter getIntentFilter() {
        return intentFilter;
    }

    /**
     * Tests each action with its own if and calls listeners in registration order.
     */
    public class WifiReceiver extends BroadcastReceiver {
        WifiReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                scanResultList = wifiManager.getScanResults();
                for (int i = 0; i < wifiReceiverListeners.size(); i++) {
                    wifiReceiverListeners.get(i).onScanResultsAvailableAction();
                }
            }

            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                for (int i = 0; i < wifiReceiverListeners.size(); i++) {
                    wifiReceiverListeners.get(i).onWifiStateChangeAction(wifiState);
                }
            }
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    // Refreshing wifiInfo first makes getCurrentSsid report the current connection
                    // rather than the one read at construction.
                    wifiInfo = wifiManager.getConnectionInfo();
                    String ssid = getCurrentSsid();
                    Log.i(TAG, "networkInfo\uff1a"+networkInfo+"; ssid:"+ssid);
                    // A matching SSID sets the shared HyApplication.isLG flag; nothing in this
                    // class sets it back to false.
                    if (ssid.contains("HolyStoneEIS")){
                        HyApplication.isLG = true;
                    }
                    // States are compared by name; on CONNECTED a new Wi-Fi request replaces any
                    // earlier callback before listeners are told.
                    if (networkInfo.getState().toString().equals(NetworkInfo.State.CONNECTED.toString())){
                        //wifi connected
                        requestNetwork(context);
                    }
                    for (int i = 0; i < wifiReceiverListeners.size(); i++) {
                        wifiReceiverListeners.get(i).onNetworkStateChangeAction(networkInfo);
                    }

                }
            }
        }
    }

    /**
     * networkType 0 prefers mobile and 1 prefers Wi-Fi, and any other value leaves the preference
     * unchanged. In every case the current Wi-Fi network is then disabled and disconnected, and
     * network id 0 is used when there is no connection info.
     */
    public void setPreferredNetwork(Context context,int networkType){

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (networkType == 0) {
            connectionManager.setNetworkPreference(ConnectivityManager.TYPE_MOBILE);
        } else if (networkType == 1) {
            connectionManager.setNetworkPreference(ConnectivityManager.TYPE_WIFI);
        }
        WifiInfo wifiInfo = getWifiInfo();
        wifiManager.disableNetwork(null == wifiInfo?0:wifiInfo.getNetworkId());
        wifiManager.disconnect();
    }

    /**
     * unregisterNetwork first drops the earlier callback and clears the process binding, so only
     * the callback made here stays registered for the Wi-Fi transport request.
     */
    public void requestNetwork(Context context) {
        Log.i(TAG, "requestNetwork "+getNetworkTypeName(context));

        for (Network networks : connectivityManager.getAllNetworks()){
            Log.i(TAG, "networks item" +networks+" "+connectivityManager.getNetworkCapabilities(networks));
        }

        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        NetworkRequest build = builder.build();

        unregisterNetwork();

        networkCallback = new ConnectivityManager.NetworkCallback (){

            @Override
            public void onAvailable(Network network) {
                Log.i(TAG, "onAvailable " + network.toString());
                // Binding runs on the handler thread; when AccessoryUsbHelper.isFunctionRndis is
                // true the process stays unbound and the socket is not restarted.
                handler.post (new Runnable() {
                    @Override
                    public void run() {

                        if (!AccessoryUsbHelper.getInstance().isFunctionRndis()) {
                            // Once bound, sockets the process opens are routed over this network,
                            // so the socket is restarted afterwards to pick up the route.
                            boolean bindProcessToNetwork = connectivityManager.bindProcessToNetwork(network);
                            Log.i(TAG, "bindProcessToNetwork ret:" + bindProcessToNetwork);
                            FlyControlManager.getInstance().restartSocket();
                        }
                    }
                });
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                Log.i(TAG, "onLost");
                cleanBindProcess();
            }

            @Override
            public void onLosing(Network network, int maxMsToLive) {
                super.onLosing(network, maxMsToLive);
                Log.i(TAG, "onLosing");
            }

            @Override
            public void onUnavailable() {
                super.onUnavailable();
                Log.i(TAG, "onUnavailable");
            }
        };
        connectivityManager.requestNetwork(build,networkCallback);
    }

    /**
     * Does nothing before the first requestNetwork; otherwise it clears the process binding before
     * unregistering the callback.
     */
    public void unregisterNetwork() {
        Log.i(TAG, "unregisterNetwork ");
        if (null != networkCallback){
            boolean bindProcessToNetwork = connectivityManager.bindProcessToNetwork(null);
            Log.i(TAG, "clean bindProcessToNetwork ret:" + bindProcessToNetwork);
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
    }

    /**
     * Callback from the latest requestNetwork; null until then.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * The handler's callback returns true, consuming every Message; work reaches the thread only
     * as posted Runnables.
     */
    private void initHandler() {
        HandlerThread handlerThread = new HandlerThread("WifiHelper.handlerThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return true;
            }
        });
    }

    /**
     * Passing null to bindProcessToNetwork removes the binding so new sockets use the default
     * network; the socket restart follows on the same handler thread.
     */
    public void cleanBindProcess(){
        handler.post (new Runnable() {
            @Override
            public void run() {
                boolean bindProcessToNetwork = connectivityManager.bindProcessToNetwork(null);
                Log.i(TAG, "clean bindProcessToNetwork ret:"+bindProcessToNetwork);

                FlyControlManager.getInstance().restartSocket();
            }
        });
    }

    /**
     * Returns the active network's extra info when it is non-empty, otherwise its type name, or
     * null when no network is active.
     */
    public static String getNetworkTypeName(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (null == networkInfo){
            return  null;
        }
        String extraInfo = networkInfo.getExtraInfo();
        if (null != extraInfo && extraInfo.length() > 0){
            return extraInfo;
        }
        return networkInfo.getTypeName();
    }

    /**
     * Listeners are kept in registration order; a listener added twice is notified twice, and
     * unregister removes only one occurrence.
     */
    private List<WifiReceiverListener> wifiReceiverListeners;

    public void register(WifiReceiverListener listener) {
        wifiReceiverListeners.add(listener);
    }

    public void unregister(WifiReceiverListener listener) {
        wifiReceiverListeners.remove(listener);
    }

    public interface WifiReceiverListener {
        void onScanResultsAvailableAction();

        void onWifiStateChangeAction(int wifiState);

        void onNetworkStateChangeAction(NetworkInfo networkInfo);
    }

    public String getIPByAddress(int address) {
        return address == 0 ? "" : (address & 0xff) + "." + (address >> 8 & 0xff) + "." + (address >> 16 & 0xff) + "." + (address >> 24 & 0xff);
    }
}
