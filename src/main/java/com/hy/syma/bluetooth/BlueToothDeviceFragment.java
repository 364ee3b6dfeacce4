/*
 * Shows a full-screen dialog that scans for Bluetooth devices and lets the user pick one to
 * connect to as a TSC printer. When the view is created, the code binds the views and builds the
 * list adapter. It then either asks for Bluetooth to be switched on or starts discovery, and
 * registers a receiver. The receiver fills two lists, bonded and unbonded devices, which the
 * adapter reads by reference. Tapping a row stops the scan and starts a connection. The connection
 * callbacks post string resource ids to a main-looper handler for toasts. On success, the chosen
 * MAC goes to the listener and the dialog closes.
 */
package com.hy.syma.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gprinter.bean.PrinterDevices;
import com.gprinter.utils.CallbackListener;
import com.gprinter.utils.Command;
import com.gprinter.utils.ConnMethod;
import com.hy.syma.R;
import com.hy.syma.util.ToastUtil;
import com.hy.syma.widget.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class BlueToothDeviceFragment extends BaseDialogFragment {
    /**
     * Request code passed with the enable-Bluetooth intent in initBluetooth.
     */
    public static final int REQUEST_ENABLE_BT = 2;
    public static final String EXTRA_DEVICE_ADDRESS = "address";
    public static final int REQUEST_ENABLE_GPS = 3;
    /**
     * Fixed at construction and may be null, so onSuccess checks it before calling.
     */
    private final OnSelectMacListener onSelectMacListener;
    private ListView lvDevices;
    private BluetoothDeviceAdapter  adapter;
    private BluetoothAdapter mBluetoothAdapter;
    private LocationManager  manager;
    private String           TAG         = "BlueToothDeviceActivity";
    //Bluetooth search
    private List<BluetoothParameter> pairedDevices = new ArrayList<>();
    /**
     * Devices found by discovery that are not bonded, kept unique by MAC. Both lists are shared
     * with the adapter, so adding to them and calling notifyDataSetChanged refreshes the rows.
     */
    private List<BluetoothParameter> newDevices    = new ArrayList<>();

    private Button      btnSearch;
    private TextView    tvSearch;
    private ProgressBar pbSearch;
    private PermissionUtils  permissionUtils;
    /**
     * Set to false when a connection starts and back to true by each success, failure or
     * disconnect callback.
     */
    boolean clickEnable;


    public BlueToothDeviceFragment(OnSelectMacListener onSelectMacListener) {
        this.onSelectMacListener = onSelectMacListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindView must run before initView and initBluetooth, because both use the bound views.
        View view = inflater.inflate(R.layout.dialog_bluetooth, container, false);
        bindView(view);
        setFullScreen();
        initView();
        initBluetooth();
        initBroadcast();
        return view;
    }

    private void initBroadcast() {
        // Any exception while registering is swallowed, so the dialog still opens, just without
        // live scan updates.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            // From API 26, the overload that takes flags is used, and RECEIVER_NOT_EXPORTED keeps
            // other apps from sending to this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().registerReceiver(mFindBlueToothReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(mFindBlueToothReceiver, filter);
            }
        } catch (Exception e) {
        }
    }

    private  void  bindView(View view){
        lvDevices = view.findViewById(R.id.lv_devices);
        btnSearch = view.findViewById(R.id.btn_search);
        tvSearch  = view.findViewById(R.id.tv_search);
        pbSearch  = view.findViewById(R.id.pb_search);
        // Same view as btnSearch, since both use R.id.btn_search; a click reruns the whole
        // Bluetooth check.
        mBtnSearch = view.findViewById(R.id.btn_search);
        mBtnSearch.setOnClickListener(view1 -> {
            onClick();
        });
    }

    private void initView() {
        adapter = new BluetoothDeviceAdapter(pairedDevices, newDevices, getActivity());
        lvDevices.setAdapter(adapter);

        //Click Connect
        lvDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The rows list the paired devices first, then the other devices found.
                String macAddress = adapter.getItem(i).getBluetoothMac();
                // Discovery is stopped first so an ongoing scan does not compete with the
                // connection attempt.
                mBluetoothAdapter.cancelDiscovery();
                testConnect(macAddress);
            }
        });
    }

    private void testConnect(String macAddress) {
        // The list stays disabled so a second connection cannot start; the handler re-enables it
        // when any result message arrives.
        lvDevices.setEnabled(false);
        clickEnable = false;
        Log.d(TAG, "testConnect: ");
        // The MAC is captured by the callback so onSuccess can hand the same address to the
        // listener.
        PrinterDevices printerDev = new PrinterDevices.Build()
                .setContext(getContext())
                .setConnMethod(ConnMethod.BLUETOOTH)
                .setMacAddress(macAddress)
                .setCommand(Command.TSC)
                .setCallbackListener(new CallbackListener() {
                    @Override
                    public void onConnecting() {

                    }

                    @Override
                    public void onCheckCommand() {

                    }

                    @Override
                    public void onSuccess(PrinterDevices printerDevices) {
                        // Posting through the main-looper handler runs the toast and the list
                        // update on the UI thread, whatever thread the callback uses.
                        handler.sendMessage(handler.obtainMessage(0x0, R.string.conn_success));
                        clickEnable =true;
                        if (onSelectMacListener != null) {
                            onSelectMacListener.selectMacListener(macAddress);
                        }
                        // The listener gets the MAC before the dialog closes.
                        dismiss();
                    }

                    @Override
                    public void onFailure() {
                        clickEnable =true;
                        handler.sendMessage(handler.obtainMessage(0x0, R.string.conn_fail));
                    }

                    @Override
                    public void onReceive(byte[] bytes) {

                    }

                    @Override
                    public void onDisconnect() {
                        clickEnable =true;
                        handler.sendMessage(handler.obtainMessage(0x0, R.string.conn_fail));
                    }
                }).build();
        // The outcome of this call reaches this class only through the callbacks above.
        Printer.getInstance().connect(printerDev);
    }

    /**
     * Every message uses what 0x0 and carries a string resource id in obj, which is unboxed as an
     * int below.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // If the fragment has been detached by the time the message arrives, for example after
            // the dismiss in onSuccess, nothing is shown and the list is not touched.
            if (getActivity() != null) {
                lvDevices.setEnabled(true);
                int strId = (int) msg.obj;
                ToastUtil.showToast(getActivity(),strId);
            }
        }
    };

    /**
     * There are three outcomes: with no adapter, only a toast and no scan; with Bluetooth off, a
     * system request with code 2 and no scan from here; with Bluetooth on, discovery starts at
     * once.
     */
    private void initBluetooth() {
        //Determine whether the device supports Bluetooth
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            ToastUtil.showToast(getActivity(), "Bluetooth is not supported by the device", Toast.LENGTH_LONG);
        } else {
            if (!mBluetoothAdapter.isEnabled()) {
                //Ask the user to turn Bluetooth on
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
            } else {
                searchBlueTooth();
            }
        }
    }

    //Search Bluetooth info
    public void searchBlueTooth() {
        // The button stays disabled and the progress UI stays visible until
        // ACTION_DISCOVERY_FINISHED restores them.
        btnSearch.setEnabled(false);
        tvSearch.setVisibility(View.VISIBLE);
        pbSearch.setVisibility(View.VISIBLE);
        //Method of scanning devices
        mBluetoothAdapter.startDiscovery();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Failures here are ignored. For example, unregistering a receiver whose registration
        // failed throws IllegalArgumentException, and that must not crash the teardown.
        try {
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.cancelDiscovery();
            }
            if (mFindBlueToothReceiver != null) {
                getActivity().unregisterReceiver(mFindBlueToothReceiver);
            }
        } catch (Exception e) {

        }
    }

    private View mBtnSearch;

    //Bluetooth broadcast receiver
    private final BroadcastReceiver mFindBlueToothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                //A device was found
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                BluetoothParameter bluetooth = new BluetoothParameter();
                //Signal strength of the found device
                short rssi = intent.getExtras().getShort(BluetoothDevice.EXTRA_RSSI);
                if (device != null && device.getName() != null) {
                    bluetooth.setBluetoothName(device.getName());
                } else {
                    // A placeholder name is used when the device or its name is null.
                    bluetooth.setBluetoothName("unKnow");
                }
                bluetooth.setBluetoothMac(device.getAddress());
                bluetooth.setBluetoothStrength(rssi + "");
                Log.e(TAG, "\nBlueToothName:\t" + device.getName() + "\nMacAddress:\t" + device.getAddress() + "\nrssi:\t" + rssi);
                // Bonded devices go to pairedDevices and all others to newDevices, with duplicates
                // matched by MAC. For a repeated unbonded device, the first result stays and its
                // RSSI is not updated. If a bonded device is reported with -60 and then -55, its
                // row updates to -55, while an unbonded one keeps -60.
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    //Not paired
                    for (BluetoothParameter parameter : newDevices) {
                        if (parameter.getBluetoothMac().equals(bluetooth.getBluetoothMac())) {
                            //Already listed
                            return;
                        }
                    }
                    newDevices.add(bluetooth);
                    adapter.notifyDataSetChanged();
                } else {
                    //Paired Add to Paired Device List
                    for (int i = 0; i < pairedDevices.size(); i++) {
                        if (pairedDevices.get(i).getBluetoothMac().equals(bluetooth.getBluetoothMac())) {
                            //Already listed
                            //Update RSSI value
                            pairedDevices.get(i).setBluetoothStrength(bluetooth.getBluetoothStrength());
                            //Refresh
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    pairedDevices.add(bluetooth);
                    //Refresh
                    adapter.notifyDataSetChanged();
                }

            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                //Search ends
                tvSearch.setVisibility(View.GONE);
                pbSearch.setVisibility(View.GONE);
                btnSearch.setEnabled(true);
                Log.i("tag", "finish discovery" + (adapter.getCount() - 2));
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // Any Bluetooth state change re-enables the search button.
                btnSearch.setEnabled(true);
                //Monitor Bluetooth state
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
                if (blueState == BluetoothAdapter.STATE_OFF) {
                    ToastUtil.showToast(getActivity(), "蓝牙已关闭");
                }
                if (blueState == BluetoothAdapter.STATE_ON) {
                    ToastUtil.showToast(getActivity(), "蓝牙已开启");
                }
            }
        }
    };

    /**
     * Rerunning initBluetooth starts a scan if Bluetooth is now on; otherwise it repeats the
     * enable request.
     */
    private void onClick() {
        initBluetooth();

    }

    /**
     * Receives the MAC address of the device whose connection succeeded.
     */
    public interface OnSelectMacListener {
        void selectMacListener(String macAddress);
    }

}
