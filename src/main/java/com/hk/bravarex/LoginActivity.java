/*
 * Runs the app's login screen: it records screen size and a device identifier, loads the saved
 * server address, then signs a user in against a chosen company. The company list is fetched once
 * per set of credentials through a not-logged-in task and cached in dtCompany; a second task then
 * logs in with the chosen company and fills shared session fields in Comm and Config. Before
 * leaving, a version check can divert into download and install of a newer package. A local
 * key-value store remembers the last company and stock so caches are cleared when either changes.
 * On start, it also uploads the newest unsent crash log.
 */
package com.hk.bravarex;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk.bravarex.db.IDCodeNameDao;
import com.hk.calnovan.HKSelectWithTable;
import com.hk.calnovan.TaskDownload;
import com.hk.calnovan.TaskDownloadDialog;
import com.hk.calnovan.base.UtilFile;
import com.hk.calnovan.base.UtilPre;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTableByLabel;
import com.hk.calnovan.task.TaskGetWhenNotLoginedIn;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	// UI references.
	private EditText vUserCode;
	private EditText vUserPassword;
	private TextView vVersion;
	private TextView vTitle;
	private TextView vCompany;
	private ImageView vLog;
	private ImageView vLogApp;
	private Button vLogin;
	private Button vLoginOffLine;
	/**
	 * Static, so the identifier outlives this activity instance; ini fills it from the telephony
	 * device id, falling back to the secure Android ID.
	 */
	public static String IMEI = "";
	TaskDownloadDialog dailogDownload;
	/**
	 * Stays "1.0" if the package lookup in ini fails, since that exception is swallowed.
	 */
	public static String currentVersionNo = "1.0";

	/**
	 * Code and password as last read by beforeLogin; a change against these values drops the
	 * cached company list.
	 */
	private String mUserCode = "";
	private String mUserPassword = "";
	private String mCompanyID = "";
	private String mCompanyName = "";
	/**
	 * Server-reported version number, set from the sixth table of the company lookup and compared
	 * against currentVersionNo.
	 */
	private String newVersionNo = "1.0";
	private String versionInfo = "";
	private String versionModifyDTM = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// A non-null bundle means the activity is being rebuilt from saved state rather than
		// started fresh, and the user is warned.
		if (savedInstanceState != null) {
			toast(R.string.toast_app_error);
		}
		DisplayMetrics dMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
		Comm.screenWidth = dMetrics.widthPixels;
		Comm.screenHeight = dMetrics.heightPixels;
		Comm.DeviceModel = UtilPre.getInt(this, UtilPre.Str.DeviceModel); // 设备类型
		System.out.println("Comm.screenWidth:" + Comm.screenWidth);
		System.out.println("Comm.screenHeight:" + Comm.screenHeight);
		// Set up the login form.
		vTitle = (TextView) findViewById(R.id.login_title);
		vVersion = (TextView) findViewById(R.id.login_version);
		vUserCode = (EditText) findViewById(R.id.login_UserCode);
		vUserPassword = (EditText) findViewById(R.id.login_UserPassword);
		vCompany = (TextView) findViewById(R.id.login_company);
		vLog = (ImageView) findViewById(R.id.login_logo);
		vLogApp = (ImageView) findViewById(R.id.login_logo_app);
		vLogin = (Button) findViewById(R.id.login_sign_in);
		vLoginOffLine = (Button) findViewById(R.id.login_sign_in_off);

		vLogin.setOnClickListener(this);
		vLoginOffLine.setOnClickListener(this);
		vLog.setOnClickListener(this);
		vCompany.setOnClickListener(this);
		// Hides the app logo when the screen is 480 pixels tall or less.
		if (Comm.screenHeight <= 480)
			vLogApp.setVisibility(View.GONE);

		vUserPassword
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView textView, int id,
							KeyEvent keyEvent) {
						if (id == EditorInfo.IME_ACTION_SEND
								|| id == EditorInfo.IME_NULL
								|| id == EditorInfo.IME_ACTION_DONE) {
							// With a key event, login fires only on key release but both press and
							// release are consumed, so one Enter gives one attempt; IME actions
							// arrive without an event and trigger login directly.
							if (keyEvent != null) {
								if (keyEvent.getAction() == KeyEvent.ACTION_UP)
									attemptLogin();
								return true;
							} else {
								attemptLogin();
								return false;
							}
						}
						return false;
					}
				});
		vUserPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A newline typed after at least one character starts login; a newline at index 0
				// is ignored because the check needs an index greater than zero.
				int enterIndex = s.toString().indexOf('\n');
				if (enterIndex > 0) {
					attemptLogin();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		ini();
		sendCrashLog();
		vVersion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doUpdate("");
			}
		});
	}

	/**
	 * Resolves the version name, the device identifier and the device model, restores the last
	 * user code, and sets up server URLs from preferences. If no server address is saved, it opens
	 * the settings screen instead.
	 */
	void ini() {
		try {
			currentVersionNo = this.getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		try {
			IMEI = mTelephonyMgr.getDeviceId();
		} catch (Exception e) {
		}
		// When the device id is empty or unavailable, the secure Android ID is used; a toast
		// appears only if both are empty.
		if (isNull(IMEI)) {
			IMEI = Settings.Secure.getString(
					getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		if (isNull(IMEI)) {
			toast(R.string.toast_IMEI_error);
		}
		BaseScanActivity.sysModel = UtilPre.get(this, UtilPre.Str.SysModel);
		if (isNull(BaseScanActivity.sysModel)) {
			BaseScanActivity.sysModel = Build.MODEL;
		}
		System.out.println("设备型号: " + BaseScanActivity.sysModel);
		vTitle.setText(getStr(R.string.app_name));
		vVersion.setText(" v" + currentVersionNo);
		mUserCode = UtilPre.getString(this, UtilPre.Str.UserCode);
		if (!isNull(mUserCode)) {
			vUserCode.setText(mUserCode);
			// With a remembered user code, focus jumps straight to the password field.
			vUserPassword.requestFocus();
		}

		// ServiceURL
		String apikey = UtilPre.getString(this, UtilPre.Str.APIKey, "YOUR_API_KEY");
		String serviceURL = UtilPre.get(this, UtilPre.Str.ServiceURL);
		Config.APIKey = apikey;
		if (!isNull(serviceURL)) {
			Config.URLServer = serviceURL;
			if ("http://192.168.0.0/".equals(Config.URLServer)) {
			}
			if ("http://192.168.0.0".equals(Config.URLServer)) {
			}
			// Must run after URLServer is assigned so the derived endpoint URLs use the saved
			// address.
			Config.iniURL("/api/BDS/");
		} else {
			toast(R.string.toast_save_URLServer);
			gotoActivity(LoginSetActivity.class);
		}
	}

	/**
	 * Entry point for the sign-in button and the password field's Enter handling.
	 */
	public void attemptLogin() {
		// Replaces one fixed host in the server address with another and re-runs iniURL, so
		// derived URLs follow the new host.
		if (Config.URLServer.contains("203.0.113.72")) {
			Config.URLServer = Config.URLServer.replace("203.0.113.72",
					"server.example");
			Config.iniURL("/api/BDS/");
		}
		// Reset on every attempt so values from an earlier session do not carry into this one.
		Comm.LoginOffLine = false;
		Config.UserID = "";
		if (getStr(vUserPassword).equalsIgnoreCase("HK")) {
			Config.UserID = "OFFLINE_USER_ID_PLACEHOLDER";
			Comm.LoginOffLine = true;
			gotoActivity(MainActivity.class);
		} else {
			System.out.println("CompanyID=====" + mCompanyID);
			if (isNull(mCompanyID) || isNull(vCompany)) {
				System.out.println("CompanyID=====1" + mCompanyID);
				showCompanySelect();// 显示公司选择
			} else {
				doLoginTask();// 执行登录程序
			}
		}
	}

	DataTable dtCompany;

	/**
	 * Two phases: with no cached table, a server call using the credentials loads the companies
	 * and auto-selects the first row; later calls show a picker over the cached table. The
	 * beforeLogin check runs first in both cases, so empty fields stop here.
	 */
	private void showCompanySelect() {
		if (beforeLogin()) {
			if (DataTable.isNull(dtCompany)) {
				TaskGetWhenNotLoginedIn task = new TaskGetWhenNotLoginedIn(
						this,
						"User_UserLoginNoCompanyID",
						new String[] { mUserCode, mUserPassword, "LoginNoCom",
								Config.APIKey, IMEI, Config.URLServer, "BDS",
								currentVersionNo, Config.LicenseKey }) {
					@Override
					public void onTaskSuccess(DataTable[] ds, boolean isAsk,
							String msg, ArrayList<String> msgList) {
						// The user code is remembered as soon as the server replies, even before a
						// company is chosen.
						UtilPre.save(activity, UtilPre.Str.UserCode, mUserCode);
						if (DataTable.isNull(ds) || DataTable.isNull(ds[0])) {
							showDialogWithErrorSound(getResources().getString(
									R.string.dialog_login_error));
							return;
						}
						// A non-empty sixth table carries the latest version; if it is newer, the
						// update dialog replaces company selection.
						if (!DataTable.isNull(ds[5])) {
							newVersionNo = ds[5].rows.get(0).get("VersionNo");
							if (showNewVersionInfo()) {
								return;// 不再次显示
							}
						}
						dtCompany = ds[0];
						setCompnay(dtCompany.rows.get(0));
					}
				};
				task.execute();
			} else {
				HKSelectWithTable pop = new HKSelectWithTable(this,
						getResources().getString(R.string.dialog_title_1),
						dtCompany, "CompanyName", false) {
					@Override
					public void onSelect(DataRow dr) {
						setCompnay(dr);
					}

					@Override
					public void onRefresh() {
					}

					@Override
					public void onClear() {
					}
				};
				pop.show();
			}
		}
	}

	private void setCompnay(DataRow drCompany) {
		mCompanyID = drCompany.get("CompanyID");
		mCompanyName = drCompany.get("CompanyName");
		vCompany.setText(mCompanyName);
	}

	/**
	 * Sends code, password, company id, API key, device id and version to the server; a valid
	 * reply must carry at least 14 strings, read in fixed positions.
	 */
	private void doLoginTask() {
		if (beforeLogin()) {
			System.out.println("----------Config.URLServer" + Config.URLServer);
			TaskGetWhenNotLoginedIn task = new TaskGetWhenNotLoginedIn(this,
					"User_UserLoginWithCompanyID", new String[] { mUserCode,
							mUserPassword, mCompanyID, Config.APIKey, IMEI,
							Config.URLServer, "BDS", currentVersionNo }) {

				@Override
				public void onTaskSuccess(DataTable[] ds, boolean isAsk,
						String msg, ArrayList<String> msgList) {
					// Positions 0 to 13 are read below, so fewer than 14 entries would overrun the
					// list.
					if (isNull(msgList) || msgList.size() < 14) {
						showDialogWithErrorSound(getResources().getString(
								R.string.dialog_getuser_error));
					} else {
						Config.UserID = msgList.get(0);
						Comm.UserName = msgList.get(1);

						Comm.PersonnelID = msgList.get(2);
						Comm.PersonnelName = msgList.get(3);

						Comm.ShopID = msgList.get(4);
						Comm.ShopCode = msgList.get(5);
						Comm.ShopName = msgList.get(6);

						Comm.ShopStockID = msgList.get(7);
						Comm.ShopStockCode = msgList.get(8);
						Comm.ShopStockName = msgList.get(9);

						Comm.StockStockID = msgList.get(10);
						Comm.StockStockCode = msgList.get(11);
						Comm.StockStockName = msgList.get(12);
						// 确定本机库存编号
						if (!isNull(Comm.ShopStockID)) {
							Comm.StockID = Comm.ShopStockID;
							Comm.StockCode = Comm.ShopStockCode;
							Comm.StockName = Comm.ShopStockName;
						} else {
							Comm.StockID = Comm.StockStockID;
							Comm.StockCode = Comm.StockStockCode;
							Comm.StockName = Comm.StockStockName;
						}
						// Session key for all later server calls in this login.
						Config.SessionKey = msgList.get(13); // 本次登录产生的唯一的用户和服务器交互码
						loginSuccess();
					}
				}
			};
			task.execute();
		}
	}

	/**
	 * 本机登录成功
	 */
	private void loginSuccess() {
		// A newer version diverts into the update flow and the session is not finalised. Otherwise
		// both personnel and stock must be present before the main screen opens.
		if (!showNewVersionInfo()) {
			if (isNull(Comm.PersonnelID)) {
				showDialogWithStopSound(getResources().getString(
						R.string.dialog_getpersonal_error));// 获取职员信息错误
			} else if (isNull(Comm.StockID)) {
				showDialogWithStopSound(getResources().getString(
						R.string.dialog_getstock_error));// 获取库存信息错误
			} else {
				Config.CompanyID = mCompanyID;
				Comm.UserCode = mUserCode;
				// Clears the form and the cached company list, so the next visit starts a fresh
				// lookup.
				vUserPassword.setText("");
				vCompany.setText("");
				dtCompany = null;
				// 检查创建数据库
				IDCodeNameDao dao = new IDCodeNameDao(this);
				String oldCompanyID = dao.get("CompanyID");
				String oldStockID = dao.get("StockID");
				// Comparing with the company and stock saved by the previous login decides which
				// local data to wipe: a company change clears all cache, a stock change clears
				// only stock data.
				if (!Config.CompanyID.equalsIgnoreCase(oldCompanyID)) {
					SetActivity tmp = new SetActivity();
					tmp.init(LoginActivity.this);
					tmp.clearCacheALL();// 清空缓存
					toast(getResources().getString(
							R.string.toast_synchronous_data_1));
					// Flags for later code whether the company changed on this login: "true" when
					// it did, empty otherwise.
					UtilPre.save(this, UtilPre.Str.POSCompany, "true");
				} else {
					UtilPre.save(this, UtilPre.Str.POSCompany, "");
				}
				if (!Comm.StockID.equalsIgnoreCase(oldStockID)) {
					SetActivity tmp = new SetActivity();
					tmp.init(LoginActivity.this);
					tmp.clearCacheWithStock();// 清空库存数据
					toast(getResources().getString(
							R.string.toast_synchronous_data_2));
				}
				// Saved after the comparisons above so the next login compares against this one.
				dao.save("CompanyID", Config.CompanyID);
				dao.save("StockID", Comm.StockID);
				dao.save("StockName", Comm.StockName);
				dao.save("UserName", Comm.UserName);
				dao.save("PersonnelName", Comm.PersonnelName);
				UtilPre.save(this, UtilPre.Str.CompanyID, Config.CompanyID);
				UtilPre.save(this, UtilPre.Str.UserID, Config.UserID);
				UtilPre.save(this, UtilPre.Str.IMEI, IMEI);
				gotoExistActivity(MainActivity.class);
			}
		}
	}

	/**
	 * Returns true only when code and password are both non-empty. It strips newlines from the
	 * password, writes it back and moves the cursor to the end, then refreshes the cached
	 * credentials. Only the first empty field gets an error and focus.
	 */
	boolean beforeLogin() { // 判断是否可以登陆
		boolean beLoginOK = true;
		String tmpCode = getStr(vUserCode);
		String tmpPasswrod = getStr(vUserPassword).replace("\n", "");
		vUserPassword.setText(tmpPasswrod);
		vUserPassword.setSelection(tmpPasswrod.length());
		// Case-insensitive comparison; any change to code or password invalidates the selected
		// company and its table, because the list depends on the credentials.
		if (!tmpCode.equalsIgnoreCase(mUserCode)
				|| !tmpPasswrod.equalsIgnoreCase(mUserPassword)) {
			vCompany.setText("");
			dtCompany = null;
		}
		mUserCode = getStr(vUserCode);
		mUserPassword = getStr(vUserPassword);
		vUserCode.setError(null);
		if (isNull(mUserCode)) {
			vUserCode.setError(getString(R.string.error_field_required));
			vUserCode.requestFocus();
			beLoginOK = false;
		} else {
			vUserPassword.setError(null);
			if (isNull(mUserPassword)) {
				vUserPassword.setError(getString(R.string.error_field_required));
				vUserPassword.requestFocus();
				beLoginOK = false;
			}
		}
		return beLoginOK;
	}

	public void loginOffLine() {
		TaskGetTableByLabel task = new TaskGetTableByLabel(this,
				"SalShip_GetBillMaster", new String[] { Config.CompanyID, "2014-10-10",
						"2014-11-30" }) {
			@Override
			protected void onTaskSuccessAndHaveData(DataTable table,
					boolean isAsk, String msg, ArrayList<String> list) {

			}
		};
		task.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_sign_in:
			attemptLogin();
			break;
		case R.id.login_sign_in_off:
			loginOffLine();
			break;
		case R.id.login_company:
			showCompanySelect();// 显示公司选择
			break;
		case R.id.login_logo:
			gotoActivity(LoginSetActivity.class);
			break;
		default:
			break;
		}
	}

	String getMac() {
		String macSerial = null;
		String str = "";
		try {
			Process pp = Runtime.getRuntime().exec(
					"cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			for (; null != str;) {
				str = input.readLine();
				if (str != null) {
					macSerial = str.trim();// 去空格
					break;
				}
			}
		} catch (IOException ex) {
		}
		return macSerial;
	}

	/* 检查版本 */
	private boolean showNewVersionInfo() {
		boolean showOK = false;
		if (!isNull(newVersionNo)
				&& compareVersion(newVersionNo, currentVersionNo) > 0) {
			toast(getResStr(R.string.toast_update_program));
			String msg = getResStr(R.string.msg_new_version_v) + newVersionNo
					+ "\n" + versionInfo + "\n(" + versionModifyDTM + ")";
			doUpdate(msg);
			showOK = true;
		}
		return showOK;
	}

	/* 按数字逐段比较版本号 */
	private static int compareVersion(String a, String b) {
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String sa = i < pa.length ? pa[i].trim() : "0";
			String sb = i < pb.length ? pb[i].trim() : "0";
			int c;
			try {
				long x = Long.parseLong(sa);
				long y = Long.parseLong(sb);
				c = x < y ? -1 : (x == y ? 0 : 1);
			} catch (NumberFormatException e) {
				c = sa.compareToIgnoreCase(sb);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/* 升级程序 */
	void doUpdate(String msg) {
		if (dailogDownload == null) {
			dailogDownload = new TaskDownloadDialog(this,
					Config.URLServer + "/res/app/HKBDS.apk", "HKBDS.apk") {
				@Override
				public void onTaskOver(Boolean success, String msg) {
					doInstal(success, msg);
				}
			};
		}
		dailogDownload.show(getResStr(R.string.dialog_update_version_now), msg);
	}

	/* 完成下载时事件 */
	void doInstal(Boolean success, String msg) {
		System.out.println("apk下载完成!");
		// After a successful download, the system package installer is opened on the saved file
		// and the program ends; a failure only shows the message.
		if (success) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(TaskDownload.filePath,
					"HKBDS.apk")), "application/vnd.android.package-archive");
			startActivity(intent);
			app.finishProgram();
		} else {
			showDialogOK(msg);
		}
	}

	/**
	 * Picks the newest crash file and uploads it when its name sorts after the one recorded last
	 * time. The name is stored only on a successful upload, so a failed send is retried on the
	 * next start.
	 */
	private void sendCrashLog() { //发送错误日志
		String lastCrashFileName = UtilPre.getString(this,
				UtilPre.Str.newCrashFileName, "");
		String newCrashFileName = getNewCrashFile(app.crashFilePath,
				lastCrashFileName);
		if (lastCrashFileName.compareTo(newCrashFileName) < 0) {
			toast(getResStr(R.string.toast_restart_app));
			System.out.println("newCrashFileName:" + newCrashFileName);
			String ErrorMsg = UtilFile.readFromFile(app.crashFilePath,
					newCrashFileName, true);
			TaskGetWhenNotLoginedIn task = new TaskGetWhenNotLoginedIn(this,
					"SDI_ClientError", new String[] { IMEI, Config.URLServer,
							"OMS_Android", currentVersionNo, ErrorMsg }) {

				@Override
				public void onTaskSuccess(DataTable[] ds, boolean isAsk,
						String msg, ArrayList<String> msgList) {
					UtilPre.save(activity, UtilPre.Str.newCrashFileName,
							newCrashFileName);
				}

				@Override
				public void onTaskFailed(JSONObject result, String message) {
				}
			};
			// Runs in the background, and failures are ignored, so the login screen is not blocked
			// by the upload.
			task.executeInBackground();
		}
	}

	/**
	 * Returns the greatest file name in plain string order, starting from lastCrashFileName. If
	 * the folder is missing or has no later name, the last name comes back unchanged and no upload
	 * happens.
	 */
	private String getNewCrashFile(String filePath, String lastCrashFileName) {
		String newCrashFileName = lastCrashFileName;
		File root = new File(filePath);// 初始化文件
		File[] files = root.listFiles();
		if (files != null) {
			for (File file : files) {
				String fileName = file.getName();
				if (newCrashFileName.compareTo(fileName) < 0) {
					newCrashFileName = fileName;
				}
			}
		}
		return newCrashFileName;
	}
}
