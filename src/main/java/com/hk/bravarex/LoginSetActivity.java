/*
 * Lets the user view and edit the API key, server address and port, and device model. Each value
 * is saved through UtilPre and copied into the static Config and Comm fields. onCreate binds the
 * views and runs ini, which loads Config into the fields, writes them straight back to preferences
 * and rebuilds Config.URLServer, then fills in the device model label and a device identifier.
 * onClick handles the address popup, saving, downloading the app package and choosing a device
 * model. Every path that changes the server rebuilds URLServer as address:port, saves it and calls
 * Config.iniURL with the same path.
 */
package com.hk.bravarex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.db.BarCodeCollectDao;
import com.hk.bravarex.ex.BarCodeCollectByScan;
import com.hk.bravarex.ex.BarCodeCollectParam;
import com.hk.calnovan.HKSelectDialog;
import com.hk.calnovan.base.UtilPre;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;

/**
 * 登录设置
 */
public class LoginSetActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.login_set_apikey)
    EditText vApikey;
    @BindView(R.id.login_set_service_url)
    EditText vServiceURL;
    @BindView(R.id.login_set_device_model)
    TextView vDeviceModel;
    @BindView(R.id.login_set_device_IMEI)
    TextView vIMEI;
    @BindView(R.id.login_set_ip_port)
    EditText vPort;
    @BindView(R.id.iv_spinner)
    ImageView vSpinner;

    /**
     * The position in this array is the device model index stored under UtilPre.Str.DeviceModel
     * and copied to Comm.DeviceModel, so ini and the selection dialog both look names up by that
     * index; the stored value must stay within 0 to 2.
     */
    String[] deviceName = {"HK", "销邦", "模拟键盘"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_set);
        ButterKnife.bind(this);
        ini();
        vSpinner.setOnClickListener(this);
    }

    private void ini() {
        vApikey.setText(Config.APIKey);
        System.out.println("Config.URLServer:" + Config.URLServer);
        // Only a URL containing this host text is rewritten, and this happens before the split
        // below, so the fields show the replacement host.
        if (Config.URLServer.contains("203.0.113.10")) {
            Config.URLServer = Config.URLServer.replace("203.0.113.10", "service.example");
        }
        String IPAddress = "";
        String IPPORT = "";
        if (Config.URLServer.contains(":")) {
            IPAddress = Config.URLServer.substring(0, Config.URLServer.lastIndexOf(":"));
            IPPORT = Config.URLServer.substring(Config.URLServer.lastIndexOf(":") + 1, Config.URLServer.length());
        }
        vServiceURL.setText(IPAddress);
        vPort.setText(IPPORT);
        // The values just loaded are written back at once, so opening this screen re-saves the key
        // and, when an address was found, stores the rebuilt address:port and reinitialises
        // Config's URLs.
        if (isNull(vApikey) == false) {
            Config.APIKey = getStr(vApikey);
            UtilPre.save(this, UtilPre.Str.APIKey, Config.APIKey);
        }
        if (isNull(vServiceURL) == false) {
            Config.URLServer = getStr(vServiceURL).trim() + ":" + getStr(vPort).trim();
            UtilPre.save(this, UtilPre.Str.ServiceURL, Config.URLServer);
            Config.iniURL("/api/BDS/");
        }
        // The stored index picks the label directly, so a value outside deviceName's range would
        // throw here.
        int deviceIndex = UtilPre.getInt(this, UtilPre.Str.DeviceModel);
        vDeviceModel.setText(deviceName[deviceIndex]);
        TelephonyManager mTm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        String androidKey = "";
        // getDeviceId can throw, for example a SecurityException without phone-state permission;
        // the exception is swallowed and the empty key falls through to ANDROID_ID below.
        try {
            androidKey = mTm.getDeviceId();
        } catch (Exception e) {
        }
        if (isNull(androidKey)) {
            androidKey = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        vIMEI.setText(androidKey);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Choosing a menu item copies its title into the address field and, for the four
            // listed hosts, fills in the matching port; any other title leaves the port as it was.
            // Focus then moves to the port with the cursor at its end so it can be edited.
            case R.id.iv_spinner:
                PopupMenu pm = new PopupMenu(LoginSetActivity.this, vServiceURL);
                pm.getMenuInflater().inflate(R.menu.ipaddress, pm.getMenu());
                pm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        vServiceURL.setText(item.getTitle());
                        if( getStr(vServiceURL).equalsIgnoreCase("http://service.example")){
                            vPort.setText("8052");
                        }else if ( getStr(vServiceURL).equalsIgnoreCase("http://stock.example")) {
                            vPort.setText("8081");
                        }else if ( getStr(vServiceURL).equalsIgnoreCase("http://inventory.example")) {
                            vPort.setText("8089");
                        }else if ( getStr(vServiceURL).equalsIgnoreCase("http://warehouse.example")) {
                            vPort.setText("8087");
                        }
                        vPort.requestFocus();
                        vPort.setSelection(getStr(vPort).length(),getStr(vPort).length());
                        return false;
                    }
                });
                pm.show();
                break;
            case R.id.login_set_back:
                finish();
                break;
            case R.id.login_set_save:
                // The key is saved whenever it is non-empty, whatever the port check says. The
                // server URL is rebuilt only when both address and port are present, and the
                // success toast needs all three non-empty, so an empty address with a port saves
                // no URL and shows no message.
                if (isNull(vApikey) == false) {
                    Config.APIKey = getStr(vApikey);
                    UtilPre.save(this, UtilPre.Str.APIKey, Config.APIKey);
                }
                if (isNull(vPort)) {
                    toast("端口号不能为空");
                } else {
                    if (isNull(vServiceURL) == false && isNull(vPort) == false) {
                        Config.URLServer = getStr(vServiceURL).trim() + ":" + getStr(vPort).trim();
                        UtilPre.save(this, UtilPre.Str.ServiceURL, Config.URLServer);
                        Config.iniURL("/api/BDS/");
                    }
                }

                if (isNull(vApikey) == false && isNull(vServiceURL) == false && isNull(vPort) == false) {
                    toast(getResStr(R.string.toast_save_success));
                }
                break;
            case R.id.login_set_update:
                if (isNull(vServiceURL) == false && isNull(vPort) == false) {
                    Config.URLServer = getStr(vServiceURL).trim() + ":" + getStr(vPort).trim();
                    UtilPre.save(this, UtilPre.Str.ServiceURL, Config.URLServer);
                    Config.iniURL("/api/BDS/");
                }
                if (isNull(vServiceURL) == false && isNull(vPort) == false) {
                    Uri uri = Uri.parse(Config.URLServer + "/res/app/HKBDS.apk");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                } else {
                    toast("服务地址或者端口号不能为空!");
                }
                break;
            case R.id.login_set_device_model:
                // The chosen index is kept in three places at once: preferences for the next ini,
                // Comm.DeviceModel for the running app, and the label.
                HKSelectDialog dialog = new HKSelectDialog(this, deviceName) {
                    @Override
                    public void onItemClick(int menuIndex) {
                        UtilPre.save(activity, UtilPre.Str.DeviceModel, menuIndex);
                        Comm.DeviceModel = menuIndex;
                        vDeviceModel.setText(deviceName[menuIndex]);
                    }
                };
                dialog.show();
                break;

        }
    }

    /**
     * Opens BarCodeCollectByScan for a fixed bill number: one extra row is appended to the detail
     * table from BarCodeCollectDao, and isCheckQty is cleared on the parameter before navigating.
     */
    public void test(View v){
        DataTable table=new BarCodeCollectDao(this).getDetail("PUR180522001-001","") ;
        table.addRow(new String[]{"PUR180522001-001","","000000","3","0",""});
        BarCodeCollectParam param=new BarCodeCollectParam("PUR180522001-001",true,"采购入库",
                "广州进销商",table);
        param.isCheckQty=false;
        gotoActivity(BarCodeCollectByScan.class,param);
    }
}
