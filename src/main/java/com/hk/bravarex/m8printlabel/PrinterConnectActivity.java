/*
 * Lets the user pick a paired Bluetooth device and returns its address to the caller. init stops
 * early when the device has no Bluetooth adapter; otherwise it loads the bonded devices into mList
 * and the list. The buttons toggle Bluetooth or reload the list. Tapping a row finishes with
 * result code 1 and the address under PrintLabelActivity.EXTRA_DEVICE_ADDRESS, which
 * PrintLabelActivity reads in onActivityResult.
 */
package com.hk.bravarex.m8printlabel;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseActivity;
import com.hk.bravarex.R;
import com.hk.bravarex.pojo.BlueToothDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 蓝牙设备连接选择界面
 */
public class PrinterConnectActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener {
    @BindView(R.id.m8_PrinterConn_List)ListView listView;
    /**
     * Row positions in the list match indices in this list, which onItemClick depends on.
     */
    List<BlueToothDevice> mList;
    BlueToothDevicesAdapter mAdapter;
    BluetoothAdapter bluetoothAdapter;
    @BindView(R.id.m8_PrintConn_openBlueTooth)Button vOpenBlueTooth;
    @BindView(R.id.m8_PrintConn_GetDevices)Button vGetBondDevices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m8_printer_connect);
        ButterKnife.bind(this);
        init();
        listView.setOnItemClickListener(this);
    }

    /***
     * 初始化数据
     */
    private void init() {
        mList = new ArrayList<>();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // With no Bluetooth adapter, mList stays empty and no adapter is set on the list.
        if (bluetoothAdapter == null) {
            return;
        }
        if (bluetoothAdapter.isEnabled()) {
            System.out.println("蓝牙打开");
            vOpenBlueTooth.setText(getResStr(R.string.m8_printlabel_blooth_close));
        }
        getBlueToothDevices();
    }

    /**
     * 尝试获取蓝牙的已配对设备
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void getBlueToothDevices() {

        // A null set shows a pairing error. An empty set leaves the list adapter unchanged.
        Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
        if (devices == null) {
            toast(getResStr(R.string.m8_printlabel_pair_error));
        } else {
            if (devices.size() > 0) {
                for (BluetoothDevice item : devices) {
                    BlueToothDevice obj = new BlueToothDevice();
                    obj.setName(item.getName());
                    obj.setAddress(item.getAddress());
                    mList.add(obj);
                }
                mAdapter = new BlueToothDevicesAdapter(this, mList);
                listView.setAdapter(mAdapter);
            }
        }
    }

    /***
     * 打开或者关闭蓝牙
     */
    private void openOrCloseBlueTooth() {
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                // 蓝牙没有开启，则请求开启
                Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                startActivity(intent);
                vGetBondDevices.setEnabled(true);
                vOpenBlueTooth.setText(getResStr(R.string.m8_printlabel_blooth_close));
            } else {
                // disable turns the adapter off directly, with no prompt to the user.
                bluetoothAdapter.disable();
                vOpenBlueTooth.setText(getResStr(R.string.m8_printlabel_blooth_open));
            }

        } else {
            toast(getResStr(R.string.m8_printlabel_nosupport_error));
        }
    }

    /**
     * ListView 点击事件：连接设备
     * 需要将这个设备的地址返回到连接打印的界面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String address = mList.get(position).address;
        Intent intent = new Intent();
        intent.putExtra(PrintLabelActivity.EXTRA_DEVICE_ADDRESS, address);
        // Result code 1 selects the device branch in PrintLabelActivity.onActivityResult.
        setResult(1, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m8_PrintConn_openBlueTooth:
                openOrCloseBlueTooth();
                break;
            case R.id.m8_PrintConn_GetDevices://获取配对蓝牙设备
                // Reloading is allowed only while Bluetooth is on. The list is emptied and the
                // adapter reset before the bonded devices are read again.
                if (bluetoothAdapter.isEnabled()) {
                    mList.clear();
                    listView.setAdapter(mAdapter);
                    getBlueToothDevices();
                } else {
                    playStop();
                    toast(getResStr(R.string.m8_printlabel_blooth_noopen));
                }
                break;
            default:
                break;
        }
    }
}
