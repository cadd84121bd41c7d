/*
 * Drives one screen through registration of a new user or a password reset, picked by the intent's
 * "type" extra. New users read the terms fetched from the server, tick the checkbox, pick agent or
 * passenger, then fill in the form; "fgt" goes straight to the form. Server calls are chained
 * through listener callbacks: check user, then request a code, and later register, log in, load
 * the system config and the city list. The last step opens the agent or passenger home screen and
 * finishes this one. Results are stored in KFShare static fields, and one progress dialog is
 * handed along the chain.
 */
package com.privirio.kanfang.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.internal.StringMap;
import com.privirio.kanfang.R;
import com.privirio.kanfang.bean.CityBean;
import com.privirio.kanfang.bean.GetVerifyBean;
import com.privirio.kanfang.bean.JsonBean;
import com.privirio.kanfang.bean.LoginBean;
import com.privirio.kanfang.bean.RegistBean;
import com.privirio.kanfang.bean.SystemConfigBean;
import com.privirio.kanfang.business.BusinessBase;
import com.privirio.kanfang.business.task.common.SelfAsyncTask;
import com.privirio.kanfang.common.ExitApplication;
import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.login.task.CheckUserTask;
import com.privirio.kanfang.login.task.GetCityTask;
import com.privirio.kanfang.login.task.GetLawTask;
import com.privirio.kanfang.login.task.GetSysConfigTask;
import com.privirio.kanfang.login.task.GetVerificationCodeTask;
import com.privirio.kanfang.login.task.LoginTask;
import com.privirio.kanfang.login.task.RegisterTask;
import com.privirio.kanfang.passenger.PassengerBase;
import com.privirio.kanfang.widget.TimeButton;

import java.util.ArrayList;
import java.util.List;

/**
 * @see com.privirio.kanfang.login.LoginActivity
 */
public class RegisterActivity extends Activity implements View.OnClickListener {

	/**
	 * The three screens are inflated once and swapped with setContentView; their widgets are
	 * looked up only when a screen is first shown.
	 */
	private View roleView = null;
	private View lawView = null;
	private View regView = null;
	private Button regAgentButton = null;
	private Button regPassengerButton = null;
	private TextView lawText = null;
	private CheckBox acceptCheck = null;
	private Button nextButton = null;
	private EditText phoneEditText = null;
	private EditText passwordEditText = null;
	private EditText passwordConfirmEditText = null;
	private EditText verificationCodeText = null;
	private TimeButton getVeriCodeButton = null;
	private Button registerButton = null;

	private ProgressDialog progressDialog = null;

	/**
	 * 0 means a new registration and 1 a password reset. It is sent to RegisterTask as a string
	 * and decides how the check-user result is read.
	 */
	private int regDoKbn = 0;
	/**
	 * 0 is agent and 1 is passenger, set on the role screen; in reset mode it is never set and
	 * stays 0.
	 */
	private int regRoleKbn = 0;
	// The server's answer to the last code request; the code itself goes to the phone only, and the server checks it.
	private String verificationCodeReply = null;

	/**
	 * Eleven digits: a 1, then one of 3, 4, 5 or 8, then nine more digits. For example 13812345678
	 * matches, while 12812345678 and the ten-digit 1381234567 do not.
	 */
	private final String regexPhoneNumber = "^[1][3458][0-9]{9}$";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ExitApplication.getInstance().addActivity(this);

		LayoutInflater inflater = getLayoutInflater();
		roleView = inflater.inflate(R.layout.register_role_select, null);
		lawView = inflater.inflate(R.layout.register_law_announcement, null);
		regView = inflater.inflate(R.layout.register_activity, null);

		// 获取调用注册页面的方式(new:新用户注册； fgt：密码遗忘)
		String type = getIntent().getStringExtra("type");
		// If the type is neither value, no content view is set and every widget field stays null.
		if ("new".equals(type)) {
			regDoKbn = 0;
			// 新用户注册先查看法律条文
			setContentView(lawView);
			initLawViews();
		} else if ("fgt".equals(type)) {
			regDoKbn = 1;
			setContentView(regView);
			initRegViews();
		}
	}

	/**
	 * 初始化角色选择画面
	 */
	private void initRoleViews() {
		regAgentButton = (Button) roleView.findViewById(R.id.reg_agent_register);
		regPassengerButton = (Button) roleView.findViewById(R.id.reg_passenger_register);

		regAgentButton.setOnClickListener(this);
		regPassengerButton.setOnClickListener(this);
	}

	/**
	 * 初始化法律条文画面
	 */
	private void initLawViews() {
		lawText = (TextView) lawView.findViewById(R.id.reg_law_text);
		acceptCheck = (CheckBox) lawView.findViewById(R.id.reg_law_accept_check);
		nextButton = (Button) lawView.findViewById(R.id.reg_law_next);
		// Next stays hidden and disabled until CheckBoxListener sees the box ticked.
		nextButton.setEnabled(false);
		nextButton.setVisibility(View.INVISIBLE);

		nextButton.setOnClickListener(this);
		acceptCheck.setOnCheckedChangeListener(new CheckBoxListener());

		// lawText must be assigned before this, since the callbacks write into it.
		startLawTask();
	}

	/**
	 * 注册、修改密码画面初始化
	 */
	private void initRegViews() {
		// These lookups go through the activity, so regView must already be the content view;
		// every caller sets it just before.
		phoneEditText = (EditText) findViewById(R.id.reg_phone);
		passwordEditText = (EditText) findViewById(R.id.reg_pass);
		passwordConfirmEditText = (EditText) findViewById(R.id.reg_confirm_pass);
		verificationCodeText = (EditText) findViewById(R.id.reg_sms);
		getVeriCodeButton = (TimeButton) findViewById(R.id.reg_get_vericode);
		registerButton = (Button) findViewById(R.id.reg_register);

		if (regDoKbn == 0) {
			registerButton.setText("注册");
		} else if (regDoKbn == 1) {
			registerButton.setText("确认");
		}

		registerButton.setOnClickListener(this);
		getVeriCodeButton.setOnClickListener(this);
	}

	/**
	 * 验证用户输入后调用注册服务
	 */
	private void regist() {
		// Checks run in order and the first failure shows one toast and stops. A null
		// verificationCodeReply only means no code request has succeeded on this screen; the typed
		// code is not compared here.
		if (phoneEditText.getText().toString().isEmpty()) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
		} else if (verificationCodeText.getText().toString().isEmpty()) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
		} else if (passwordEditText.getText().toString().isEmpty()) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
		} else if (passwordConfirmEditText.getText().toString().isEmpty()) {
			Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
		} else if (!phoneEditText.getText().toString().matches(regexPhoneNumber)) {
			Toast.makeText(this, "手机号错误", Toast.LENGTH_SHORT).show();
		} else if (verificationCodeReply == null) {
			Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
		} else if (!passwordConfirmEditText.getText().toString().equals(passwordEditText.getText().toString())) {
			Toast.makeText(this, "密码不一致", Toast.LENGTH_SHORT).show();
		} else {
			// Values are trimmed only here, so the checks above saw the raw text. No dialog is
			// shown while registering, since false is passed.
			startRegisterTask(String.valueOf(regDoKbn), phoneEditText.getText().toString().trim(), passwordEditText
					.getText().toString().trim(), String.valueOf(regRoleKbn), verificationCodeText.getText().toString().trim(), false);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The code button starts a chain: check the user, then request a code, with one dialog
		// shown across both calls.
		case R.id.reg_get_vericode:
			// 点击时先验证手机号码正则
			if (!phoneEditText.getText().toString().matches(regexPhoneNumber)) {
				Toast.makeText(this, "手机号错误", Toast.LENGTH_SHORT).show();
			} else {
				// 发送获取验证码接口前需要验证用户是否存在
				startCheckUserTask(phoneEditText.getText().toString().trim(), true);
			}
			break;
		case R.id.reg_register:
			regist();
			break;
		// 法律条文画面
		case R.id.reg_law_next:
			// Reachable only while the terms box is ticked, because the button is disabled
			// otherwise.
			setContentView(roleView);
			initRoleViews();
			break;
		// 角色选择画面
		case R.id.reg_agent_register:
			// 代办员注册
			regRoleKbn = 0;
			setContentView(regView);
			initRegViews();
			break;
		case R.id.reg_passenger_register:
			// 乘客注册
			regRoleKbn = 1;
			setContentView(regView);
			initRegViews();
			break;
		default:
			break;
		}
	}

	private void startRegisterTask(String doKbn, final String userID, final String userPass, String roleKbn,
			String verificationCode, boolean needDialog) {
		if (needDialog) {
			showProgressDialog(null, "正在注册…");
		}

		RegisterTask registerTask = new RegisterTask(doKbn, userID, userPass, roleKbn, verificationCode);
		registerTask.setOnExecuteDoneListener(new SelfAsyncTask.OnExecuteDoneListener() {

			@Override
			public void onExecutedSuccess(JsonBean jsonBean) {
				dismissDialog();
				// Reads only the first data row; the result flag decides between success and a
				// generic failure toast.
				RegistBean regResult = new RegistBean(jsonBean.getData().get(0));
				if (regResult.isResult()) {
					switch (regDoKbn) {
					case 0:
						Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_SHORT).show();
						break;
					case 1:
						Toast.makeText(getApplicationContext(), "更换密码成功", Toast.LENGTH_SHORT).show();
						break;
					}
					// Logs in at once with the same phone and password, so a reset also ends in a
					// logged-in session.
					startLoginTask(userID, userPass, true);
				} else {
					Toast.makeText(getApplicationContext(), "注册失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onExecutedFailure(JsonBean jsonBean) {
				dismissDialog();
				Toast.makeText(getApplicationContext(), "注册失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onExecuteError(JsonBean jsonBean) {
				dismissDialog();
				Toast.makeText(getApplicationContext(), jsonBean.getMsg(), Toast.LENGTH_SHORT).show();
			}

		});
		registerTask.execute();
	}

	/**
	 * A success callback means the user exists. In mode 0 that stops the flow; in mode 1 it is
	 * required before a code is sent. Failure has the reverse meaning.
	 */
	private void startCheckUserTask(String userID, boolean needDialog) {
		if (needDialog) {
			showProgressDialog(null, "正在注册…");
		}

		CheckUserTask checkUserTask = new CheckUserTask(userID);
		checkUserTask.setOnExecuteDoneListener(new SelfAsyncTask.OnExecuteDoneListener() {

			@Override
			public void onExecutedSuccess(JsonBean jsonBean) {
				switch (regDoKbn) {
				// 注册时用户已存在
				case 0:
					dismissDialog();
					Toast.makeText(getApplicationContext(), "用户已存在", Toast.LENGTH_SHORT).show();
					break;
				// 重置密码时用户存在才能重置
				case 1:
					// The dialog stays open here; the code request replaces it with its own.
					startGetVerificationCodeTask(phoneEditText.getText().toString().trim(), true);
					break;
				}
			}

			@Override
			public void onExecutedFailure(JsonBean jsonBean) {
				switch (regDoKbn) {
				// 注册时用户不存在才能注册
				case 0:
					startGetVerificationCodeTask(phoneEditText.getText().toString().trim(), true);
					break;
				// 重置密码时用户不存在
				case 1:
					dismissDialog();
					Toast.makeText(getApplicationContext(), "用户不存在", Toast.LENGTH_SHORT).show();
					break;
				}
			}

			@Override
			public void onExecuteError(JsonBean jsonBean) {
				dismissDialog();
				Toast.makeText(getApplicationContext(), jsonBean.getMsg(), Toast.LENGTH_SHORT).show();
			}

		});
		checkUserTask.execute();
	}

	/**
	 * 接口调用中，服务的调用都依次往下，所以有些服务调用添加了needDialog开关，以关闭上次调用开启的dialog
	 * 
	 * @param mobileNo
	 * @param needDialog
	 */
	private void startGetVerificationCodeTask(String mobileNo, boolean needDialog) {
		if (needDialog) {
			showProgressDialog(null, "正在获取…");
		}

		GetVerificationCodeTask getVerificationCodeTask = new GetVerificationCodeTask(mobileNo);
		getVerificationCodeTask.setOnExecuteDoneListener(new SelfAsyncTask.OnExecuteDoneListener() {

			@Override
			public void onExecutedSuccess(JsonBean jsonBean) {
				// With at least one row, the reply is kept and the TimeButton countdown starts. An
				// empty list leaves any earlier reply in place and shows a toast.
				List<StringMap> listMap = jsonBean.getData();
				if (listMap.size() > 0) {
					verificationCodeReply = new GetVerifyBean(listMap.get(0)).getResult();
					getVeriCodeButton.startCount();
				} else {
					Toast.makeText(getApplicationContext(), "获取验证码失败", Toast.LENGTH_SHORT).show();
				}

				dismissDialog();
			}

			@Override
			public void onExecutedFailure(JsonBean jsonBean) {
				dismissDialog();
				Toast.makeText(getApplicationContext(), "获取验证码失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onExecuteError(JsonBean jsonBean) {
				dismissDialog();
				Toast.makeText(getApplicationContext(), jsonBean.getMsg(), Toast.LENGTH_SHORT).show();
			}

		});
		getVerificationCodeTask.execute();
	}

	/**
	 * 接口调用中，服务的调用都依次往下，所以有些服务调用添加了needDialog开关，以关闭上次调用开启的dialog
	 * 
	 * @param userID
	 * @param userPass
	 * @param needDialog
	 */
	private void startLoginTask(final String userID, final String userPass, boolean needDialog) {
		if (needDialog) {
			dismissDialog();
			showProgressDialog(null, "正在登陆…");
		}

		LoginTask loginTask = new LoginTask(userID, userPass);
		loginTask.setOnExecuteDoneListener(new SelfAsyncTask.OnExecuteDoneListener() {

			@Override
			public void onExecutedSuccess(JsonBean jsonBean) {
				// The logged-in role is stored globally before anything else runs, because
				// startGetCityTask later routes on KFShare._Role.
				KFShare._Role = new LoginBean(jsonBean.getData().get(0));
				KFShare.putLoginNamePsd(getApplicationContext(), userID, userPass);
				// Passing true replaces the login dialog. That dialog then stays up until the city
				// list finishes.
				startGetSysConfig(true);
			}

			@Override
			public void onExecutedFailure(JsonBean jsonBean) {
				dismissDialog();
				Toast.makeText(getApplicationContext(), "用户名和密码错误", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onExecuteError(JsonBean jsonBean) {
				dismissDialog();
				Toast.makeText(getApplicationContext(), jsonBean.getMsg(), Toast.LENGTH_SHORT).show();
			}

		});
		loginTask.execute();
	}

	/**
	 * 获取系统配置 ，操作成功后调用获取城市列表
	 * 
	 * @param needDialog
	 */
	private void startGetSysConfig(boolean needDialog) {
		if (needDialog) {
			showProgressDialog(null, "正在获取系统设置…");
		}

		GetSysConfigTask getSysConfigTask = new GetSysConfigTask();
		getSysConfigTask.setOnExecuteDoneListener(new SelfAsyncTask.OnExecuteDoneListener() {

			@Override
			public void onExecutedSuccess(JsonBean jsonBean) {
				KFShare._SystemConfig = new SystemConfigBean(jsonBean.getData().get(0));
				// Passing false keeps the system-config dialog on screen through the city fetch,
				// which dismisses it at the end.
				startGetCityTask(false);
			}

			@Override
			public void onExecutedFailure(JsonBean jsonBean) {
				dismissDialog();
				Toast.makeText(getApplicationContext(), jsonBean.getMsg(), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onExecuteError(JsonBean jsonBean) {
				dismissDialog();
				Toast.makeText(getApplicationContext(), jsonBean.getMsg(), Toast.LENGTH_SHORT).show();
			}

		});
		getSysConfigTask.execute();
	}

	/**
	 * 获取城市列表，操作成功后按用户类型进入对应页面
	 * 
	 * @param needDialog
	 */
	private void startGetCityTask(boolean needDialog) {
		if (needDialog) {
			showProgressDialog(null, null);
		}

		GetCityTask getCityTask = new GetCityTask();
		getCityTask.setOnExecuteDoneListener(new SelfAsyncTask.OnExecuteDoneListener() {

			@Override
			public void onExecutedSuccess(JsonBean jsonBean) {
				// The shared list is created once, sized from totalnum, then cleared before each
				// fill so a repeat load does not duplicate cities.
				if (KFShare.cityList == null) {
					KFShare.cityList = new ArrayList<>(jsonBean.getTotalnum());
				}
				KFShare.cityList.clear();
				List<StringMap> cityJsonList = jsonBean.getData();
				for (StringMap cityStrMap : cityJsonList) {
					KFShare.cityList.add(new CityBean(cityStrMap));
				}
				// Agent types, including those still in check, open BusinessBase; passenger types
				// open PassengerBase. Any other type opens nothing, but this screen still
				// finishes.
				switch (KFShare._Role.getUserType()) {
				case NORMAL_AGENT:
				case AGENT_WITH_CAR_IN_CHECK:
				case AGENT_WITHOUT_CAR_IN_CHECK:
				case AGENT_WITH_CAR:
				case AGENT_WITHOUT_CAR:
					startActivity(new Intent(RegisterActivity.this, BusinessBase.class));
					break;
				case PASSENGER:
				case PASSENGER_TO_AGENT:
					startActivity(new Intent(RegisterActivity.this, PassengerBase.class));
					break;
				default:
					break;
				}
				dismissDialog();
				finish();
			}

			@Override
			public void onExecutedFailure(JsonBean jsonBean) {
				dismissDialog();
				Toast.makeText(getApplication(), jsonBean.getMsg(), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onExecuteError(JsonBean jsonBean) {
				dismissDialog();
				Toast.makeText(getApplication(), jsonBean.getMsg(), Toast.LENGTH_SHORT).show();
			}

		});
		getCityTask.execute();
	}

	/**
	 * 获取法律条文
	 */
	private void startLawTask() {
		GetLawTask getLawTask = new GetLawTask();
		getLawTask.setOnExecuteDoneListener(new SelfAsyncTask.OnExecuteDoneListener() {

			@Override
			public void onExecutedSuccess(JsonBean jsonBean) {
				// Only the first row's sysAcceptanceClause is shown. String.valueOf turns a
				// missing value into the text "null" rather than throwing.
				lawText.setText(String.valueOf(jsonBean.getData().get(0).get("sysAcceptanceClause")));
			}

			@Override
			public void onExecutedFailure(JsonBean jsonBean) {
				lawText.setText("获取法律信息失败");
			}

			@Override
			public void onExecuteError(JsonBean jsonBean) {
				lawText.setText("获取法律信息失败");
			}

		});
		getLawTask.execute();
	}

	/**
	 * 创建进度条
	 * 
	 * @param title
	 * @param message
	 */
	private void showProgressDialog(String title, String message) {
		// Any open dialog is closed first, so progressDialog holds at most one dialog and the next
		// step in the chain can swap it in.
		dismissDialog();
		progressDialog = ProgressDialog.show(this, title, message);
	}

	/**
	 * 取消进度条
	 */
	private void dismissDialog() {
		// The null check makes repeat calls harmless, which matters because every callback calls
		// this whether or not it opened a dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton btn, boolean ischeck) {
			// Visibility and the enabled state both follow the checkbox, so an unticked box can
			// neither see nor press Next.
			nextButton.setVisibility(ischeck ? View.VISIBLE : View.INVISIBLE);
			nextButton.setEnabled(ischeck);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen and opens LoginActivity. The super call still runs the default
		// key handling afterwards.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
