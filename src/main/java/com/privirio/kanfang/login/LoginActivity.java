/*
 * Login screen that fills in remembered credentials, may log in automatically, and then runs three
 * network tasks in a chain: LoginTask, then GetSysConfigTask, then GetCityTask. Each task starts
 * the next from its success callback and stores its result in a KFShare static (_Role,
 * _SystemConfig, cityList). After the city list loads, the screen opens BusinessBase or
 * PassengerBase according to the user type and finishes itself. The login button stays disabled
 * for the whole chain and is enabled again by any failure. A single ProgressDialog held in
 * progressDialog is replaced as the chain moves on. It also records the screen size in KFShare for
 * later photo scaling and handles exit on a double back press.
 */
package com.privirio.kanfang.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.internal.StringMap;
import com.privirio.kanfang.R;
import com.privirio.kanfang.bean.CityBean;
import com.privirio.kanfang.bean.JsonBean;
import com.privirio.kanfang.bean.LoginBean;
import com.privirio.kanfang.bean.SystemConfigBean;
import com.privirio.kanfang.business.BusinessBase;
import com.privirio.kanfang.business.task.common.SelfAsyncTask;
import com.privirio.kanfang.common.ExitApplication;
import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.login.task.GetCityTask;
import com.privirio.kanfang.login.task.GetSysConfigTask;
import com.privirio.kanfang.login.task.LoginTask;
import com.privirio.kanfang.passenger.PassengerBase;
import com.privirio.kanfang.widget.ContactItemInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class LoginActivity extends Activity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    // 定义变量
    private Button login = null;
    private Button forget_pass = null;
    private Button reg = null;
    private EditText account_text = null;
    private EditText password_text = null;
    private CheckBox rememberAccountPassCheckBox = null;
    private CheckBox autoLoginCheckBox = null;
    private LinearLayout rootLayout = null;
    private ProgressDialog progressDialog = null;
    /**
     * Time of the last back press that showed the exit hint; a second press within 2000 ms of it
     * exits the app.
     */
    private long exitTime = 0;

    // 初始化赋值
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered so that ExitApplication.exit() can close this screen along with the others.
        ExitApplication.getInstance().addActivity(this);

        // Stored before anything else because AnalyzePhotoTask divides by these sizes when
        // downsampling.
        KFShare._ScreenWidth = getResources().getDisplayMetrics().widthPixels;
        KFShare._ScreenHeight = getResources().getDisplayMetrics().heightPixels;

        setContentView(R.layout.login_activity);

        // 初始化组件，并且绑定事件处理
        initViews();
    }


    private void initViews() {
        account_text = (EditText) findViewById(R.id.login_account);
        password_text = (EditText) findViewById(R.id.login_password);
        login = (Button) findViewById(R.id.login_button);
        forget_pass = (Button) findViewById(R.id.login_forget_password);
        reg = (Button) findViewById(R.id.login_reg);
        rememberAccountPassCheckBox = (CheckBox) findViewById(R.id.login_remember_account_pass);
        autoLoginCheckBox = (CheckBox) findViewById(R.id.login_auto_login);
        rootLayout = (LinearLayout) findViewById(R.id.login_root_layout);

        account_text.setFocusable(true);
        account_text.setFocusableInTouchMode(true);

        // 给Button绑定事件监听器
        login.setOnClickListener(this);
        forget_pass.setOnClickListener(this);
        reg.setOnClickListener(this);
        rootLayout.setOnClickListener(this);// 空白处点击消掉键盘
        // Listeners are attached before the restore below, so the setChecked calls there also run
        // onCheckedChanged and write the same values back to preferences.
        rememberAccountPassCheckBox.setOnCheckedChangeListener(this);
        autoLoginCheckBox.setOnCheckedChangeListener(this);

        // 判断账号密码有无记录
        if (KFShare.getRem_AccoutPsd_Check(this))// 有记录的话
        {
            rememberAccountPassCheckBox.setChecked(true);
            account_text.setText(KFShare.getLoginName(this));
            password_text.setText(KFShare.getLoginPsd(this));

        }
        // 判断是否自动登录
        if (KFShare.getRem_AutoLaunch_Check(this)) {
            autoLoginCheckBox.setChecked(true);
            // Runs from onCreate, so the login chain can start before the screen is shown.
            autoLogin();
        }
    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        // 账号和密码都不为空，才可以自动登录
        if (!account_text.getText().toString().trim().isEmpty() && !password_text.getText()
                .toString().trim().isEmpty()) {

            // With any extras present, auto login runs only if auto_log is true; without extras it
            // always runs. This lets other screens return here without logging in again.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                boolean needAutoLog = bundle.getBoolean("auto_log");
                if (needAutoLog) {
                    login();
                }
            } else {
                login();
            }

        } else {
            // Shown when auto login is on but a stored field is blank after trimming.
            Toast.makeText(this, "用户名或密码为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 登录
     */
    private void login() {
        // Blocks repeated taps from starting parallel chains; failure callbacks and the final
        // success path enable it again.
        login.setEnabled(false);// button不可点击

        // Manual login sends the trimmed fields without checking for empty input, unlike
        // autoLogin.
        startLoginTask(account_text.getText().toString().trim(), password_text.getText()
                .toString().trim(), true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_root_layout:
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.login_button:
                login();
                break;
            case R.id.login_forget_password:
                // This screen is finished before RegisterActivity starts. The "type" extra tells
                // that screen apart: "fgt" for a forgotten password, "new" for registration.
                finish();
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                intent.putExtra("type", "fgt");
                startActivity(intent);
                break;
            case R.id.login_reg:
                finish();
                Intent intent2 = new Intent(this, RegisterActivity.class);
                intent2.putExtra("type", "new");
                startActivity(intent2);
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.login_remember_account_pass:
                // Checkbox changes are saved at once, whether or not a later login succeeds.
                KFShare.putRem_AccoutPsd_Check(LoginActivity.this, isChecked);
                break;
            case R.id.login_auto_login:
                KFShare.putRem_AutoLaunch_Check(LoginActivity.this, isChecked);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Example: presses 1500 ms apart fall through to exit() and then super.onKeyDown.
                // A first press, or one after more than 2000 ms, only shows the hint and returns
                // before super.onKeyDown.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                    return false;
                }
                ExitApplication.getInstance().exit();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startLoginTask(final String userID, final String userPass, boolean needDialog) {
        if (needDialog) {
            // showProgressDialog also dismisses, so this extra call changes nothing when a dialog
            // is shown right after.
            dismissDialog();
            showProgressDialog(null, "正在登陆…");
        }

        LoginTask loginTask = new LoginTask(userID, userPass);
        loginTask.setOnExecuteDoneListener(new SelfAsyncTask.OnExecuteDoneListener() {
            @Override
            public void onExecutedSuccess(JsonBean jsonBean) {
                // The first data entry becomes the global role, which the city step and
                // AnalyzePhotoTask read later.
                KFShare._Role = new LoginBean(jsonBean.getData().get(0));
                //保存用户名密码
                KFShare.putLoginNamePsd(getApplicationContext(), userID, userPass);
                // The "正在登陆…" dialog stays until the next step replaces it.
                startGetSysConfig(true);
            }

            @Override
            public void onExecutedFailure(JsonBean jsonBean) {
                login.setEnabled(true);
                dismissDialog();
                // A failure reply is always shown as a wrong name or password, while
                // onExecuteError shows the server's own message.
                Toast.makeText(getApplicationContext(), "用户名和密码错误", Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onExecuteError(JsonBean jsonBean) {
                login.setEnabled(true);
                dismissDialog();
                Toast.makeText(getApplicationContext(), jsonBean.getMsg(), Toast.LENGTH_SHORT)
                        .show();
            }
        });
        loginTask.execute();
    }

    private void startGetSysConfig(boolean needDialog) {
        if (needDialog) {
            showProgressDialog(null, "正在获取系统设置…");
        }

        GetSysConfigTask getSysConfigTask = new GetSysConfigTask();
        getSysConfigTask.setOnExecuteDoneListener(new SelfAsyncTask.OnExecuteDoneListener() {
            @Override
            public void onExecutedSuccess(JsonBean jsonBean) {
                KFShare._SystemConfig = new SystemConfigBean(jsonBean.getData().get(0));
                // Called with false, so the system-settings dialog stays on screen through the
                // city download until that step dismisses it.
                startGetCityTask(false);
            }

            @Override
            public void onExecutedFailure(JsonBean jsonBean) {
                login.setEnabled(true);
                dismissDialog();
                Toast.makeText(getApplicationContext(), jsonBean.getMsg(), Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onExecuteError(JsonBean jsonBean) {
                login.setEnabled(true);
                dismissDialog();
                Toast.makeText(getApplicationContext(), jsonBean.getMsg(), Toast.LENGTH_SHORT)
                        .show();
            }
        });
        getSysConfigTask.execute();
    }

    private void startGetCityTask(boolean needDialog) {
        if (needDialog) {
            showProgressDialog(null, null);
        }

        GetCityTask getCityTask = new GetCityTask();
        getCityTask.setOnExecuteDoneListener(new SelfAsyncTask.OnExecuteDoneListener() {
            @Override
            public void onExecutedSuccess(JsonBean jsonBean) {
                if (KFShare.cityList == null) {
                    // The list is created only once, sized by totalnum; later logins reuse the
                    // same instance.
                    KFShare.cityList = new ArrayList<ContactItemInterface>(jsonBean.getTotalnum());
                }
                // Entries are cleared in place rather than the list being replaced, so any other
                // holder of this reference sees the new cities.
                ListIterator<ContactItemInterface> cityListIterator = KFShare.cityList
                        .listIterator();
                while (cityListIterator.hasNext()) {
                    cityListIterator.next();
                    cityListIterator.remove();
                }
                List<StringMap> cityJsonList = jsonBean.getData();
                for (StringMap map : cityJsonList) {
                    CityBean cityBean = new CityBean(map);
                    KFShare.cityList.add(cityBean);
                }
                //登录成功跳转
                switch (KFShare._Role.getUserType()) {
                    case NORMAL_AGENT:
                    case AGENT_WITH_CAR_IN_CHECK:
                    case AGENT_WITHOUT_CAR_IN_CHECK:
                    case AGENT_WITH_CAR:
                    case AGENT_WITHOUT_CAR:
                        startActivity(new Intent(LoginActivity.this, BusinessBase.class));
                        break;
                    case PASSENGER:
                    case PASSENGER_TO_AGENT:
                        startActivity(new Intent(LoginActivity.this, PassengerBase.class));
                        break;
                }
                dismissDialog();
                login.setEnabled(true);
                // Finished so that back from the home screen does not return to login.
                LoginActivity.this.finish();
            }

            @Override
            public void onExecutedFailure(JsonBean jsonBean) {
                dismissDialog();
                login.setEnabled(true);
                // Step 3 failures leave _Role and _SystemConfig set from the earlier steps; only
                // the button and dialog are restored.
                Toast.makeText(getApplication(), jsonBean.getMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onExecuteError(JsonBean jsonBean) {
                dismissDialog();
                login.setEnabled(true);
                Toast.makeText(getApplication(), jsonBean.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
        getCityTask.execute();
    }


    /**
     * Keeps at most one dialog open by dismissing the previous one first; a null title or message
     * shows none.
     */
    private void showProgressDialog(final String title, final String message) {
        dismissDialog();
        progressDialog = ProgressDialog.show(this, title, message);
    }

    private void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
