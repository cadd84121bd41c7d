/*
 * Lets a user book a house viewing for a passenger by entering the passenger ID and a place and
 * picking a date and time in a dialog. On submit, CheckUserTask first confirms that the passenger
 * exists. Only after that does ReservationFromBrokersTask send the passenger ID, the house ID
 * passed in by the caller, the chosen time text and the place. DialogUtil's progress dialog covers
 * both tasks and is dismissed on every outcome; a successful booking closes the screen.
 */
package com.privirio.kanfang.business;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.privirio.kanfang.R;
import com.privirio.kanfang.bean.JsonBean;
import com.privirio.kanfang.business.task.common.SelfAsyncTask;
import com.privirio.kanfang.business.task.house.ReservationFromBrokersTask;
import com.privirio.kanfang.common.DialogUtil;
import com.privirio.kanfang.common.ExitApplication;
import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.common.Logg;
import com.privirio.kanfang.login.task.CheckUserTask;

import java.util.Calendar;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ReservationActivity extends FinalActivity {

    /**
     * views
     */
    // btn
    @ViewInject(click = "btnClick", id = R.id.btn_reservation)
    private Button btnReservation = null;

    /**
     * Clicks on this text go to btnClick, which opens the time dialog.
     */
    @ViewInject(click = "btnClick", id = R.id.txv_time)
    private TextView txvTime = null;

    // edt
    @ViewInject(id = R.id.txv_place)
    private EditText txvPlace = null;

    @ViewInject(id = R.id.edt_passenger_id)
    private EditText passengerID = null;

    // dialog
    private Dialog timeDialog = null;
    /**
     * The inflater and dialog view are built on first use and then reused, so reopening the dialog
     * shows the pickers as they were left.
     */
    private LayoutInflater factory = null;
    private View dialogView = null;

    /**
     * Set to the moment the dialog is first built, then rewritten by the picker listeners; they
     * reach txvTime only on confirm.
     */
    private String resDate = null;
    private String resTime = null;

    // data passed in by the caller
    private Bundle houseBaseInfo = null;
    /**
     * Taken from the intent extras and sent with the reservation.
     */
    private String houseID = null;

    /**
     * Set only by confirming the dialog; cancelling leaves it unchanged, and submission requires
     * it.
     */
    private boolean hasChooseDate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ExitApplication.getInstance().addActivity(this);

        setContentView(R.layout.reservation_activity_agent);

        // 取得传入的房源数据
        houseBaseInfo = getIntent().getExtras();
        // The intent must carry extras, or getExtras returns null and this line throws; a missing
        // "houseID" leaves houseID null.
        houseID = houseBaseInfo.getString("houseID");
    }

    public void btnClick(View v) {

        switch (v.getId()) {
            case R.id.txv_time:
                showTimeDialog();
                break;
            case R.id.btn_reservation:
                // An empty field or an unconfirmed time stops here with a toast, and no task runs.
                if (passengerID.getText().toString().isEmpty()
                        || txvPlace.getText().toString().isEmpty()
                        || !hasChooseDate) {
                    Toast.makeText(this, "请填写预约信息", Toast.LENGTH_LONG).show();
                } else {
                    DialogUtil.showProgressDialog(this, null, "正在预约…");

                    String userID = passengerID.getText().toString();

                    // The passenger must exist before booking: the reservation task starts only
                    // from this task's success callback.
                    CheckUserTask checkUserTask = new CheckUserTask(userID);
                    checkUserTask.setOnExecuteDoneListener(new SelfAsyncTask.OnExecuteDoneListener() {
                        // The fields are read again when the check returns, so any edits made in
                        // the meantime are what get sent.
                        public void onExecutedSuccess(JsonBean result) {
                            // The time confirmed and shown, as "date time". For example, March 7 at
                            // 9:05:00 gives a text ending in "-3-7 9:05:00".
                            ReservationFromBrokersTask reservationFromBrokersTask = new ReservationFromBrokersTask(
                                    passengerID.getText().toString(), houseID,
                                    txvTime.getText().toString(),
                                    txvPlace.getText().toString());

                            reservationFromBrokersTask
                                    .setOnExecuteDoneListener(new SelfAsyncTask.OnExecuteDoneListener() {

                                        @Override
                                        public void onExecutedSuccess(JsonBean result) {
                                            DialogUtil.dismissDialog();
                                            Toast.makeText(ReservationActivity.this, "预约成功",
                                                    Toast.LENGTH_SHORT).show();
                                            Logg.v("OnExecuteDoneSuccessListener: "
                                                    + result.getMsg());
                                            // The screen closes only on success; after a failure
                                            // or error it stays open for another try.
                                            ReservationActivity.this.finish();
                                        }

                                        @Override
                                        public void onExecutedFailure(JsonBean result) {
                                            Toast.makeText(ReservationActivity.this, "预约失败",
                                                    Toast.LENGTH_LONG).show();
                                            DialogUtil.dismissDialog();
                                            Logg.v("OnExecuteDoneSuccessListener: "
                                                    + result.getMsg());
                                        }

                                        @Override
                                        public void onExecuteError(JsonBean result) {
                                            Toast.makeText(ReservationActivity.this,
                                                    result.getMsg(),
                                                    Toast.LENGTH_LONG).show();
                                            DialogUtil.dismissDialog();
                                            Logg.v("OnExecuteDoneErrorListener: "
                                                    + result.getMsg());
                                        }
                                    });

                            reservationFromBrokersTask.execute();
                        };

                        public void onExecutedFailure(JsonBean result) {
                            // A failed check means no such passenger, and the toast says so.
                            Toast.makeText(ReservationActivity.this,
                                    "没有该乘客",
                                    Toast.LENGTH_LONG).show();
                            DialogUtil.dismissDialog();
                        };

                        public void onExecuteError(JsonBean result) {
                            DialogUtil.dismissDialog();
                            Toast.makeText(ReservationActivity.this, result.getMsg(), Toast.LENGTH_LONG).show();
                        };
                    });

                    checkUserTask.execute();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds the picker view and the dialog lazily, one time each, then shows the dialog.
     */
    public void showTimeDialog() {
        if (factory == null)
            factory = LayoutInflater.from(this);
        if (dialogView == null) {
            dialogView = factory.inflate(R.layout.reservation_time_dialog, null);
            DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.datepicker);
            TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.timepicker);
            Button positiveButton = (Button) dialogView.findViewById(R.id.timepicker_dialog_positive);
            Button negativeButton = (Button) dialogView.findViewById(R.id.timepicker_dialog_negative);

            // 设置手机显示格式为24小时格式
            timePicker.setIs24HourView(true);

            // 获取月历对象
            final Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR); // 获取年
            int month = calendar.get(Calendar.MONTH); // 获取月份，0表示1月份
            int dayOfMonth = calendar.get(Calendar.DATE); // 获取当前月份的日期号码
            int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY); // 获取时
            int minute = calendar.get(Calendar.MINUTE); // 获取分
            int second = calendar.get(Calendar.SECOND); // 获取秒

            // 初始化预约日期时间
            resDate = year + "-" + (month + 1) + "-" + dayOfMonth;
            // The time is hour:minute:second, with minute and second zero-padded and the hour not:
            // 8, 5 and 3 give "8:05:03".
            resTime = hourOfDay + ":";
            if (minute < 10)
                resTime += "0";
            resTime += minute + ":";
            if (second < 10)
                resTime += "0";
            resTime += second;

            datePicker.setCalendarViewShown(false);

            datePicker.init(year, month, dayOfMonth, new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear,
                        int dayOfMonth) {
                    resDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                }
            });

            timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                    resTime = hourOfDay + ":";
                    if (minute < 10)
                        resTime += "0";
                    resTime += minute + ":";
                    // The picker reports only hour and minute, so the seconds stay those captured
                    // when the dialog was built.
                    if (second < 10)
                        resTime += "0";
                    resTime += String.valueOf(second);
                }
            });

            positiveButton.setText("确认");
            positiveButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    timeDialog.dismiss();
                    hasChooseDate = true;
                    // This shown text is the time value sent with the reservation.
                    txvTime.setText(resDate + " " + resTime);
                }
            });

            negativeButton.setText("取消");
            negativeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Cancelling keeps any picker edits in resDate and resTime, so a later confirm
                    // shows them.
                    timeDialog.dismiss();
                }
            });
        }

        if (timeDialog == null) {
            timeDialog = new Dialog(this, R.style.common_dialog);
            timeDialog.setTitle("预约时间");
            timeDialog.setContentView(dialogView);
            timeDialog.setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams lp = timeDialog.getWindow().getAttributes();
            // Computed as 80% of KFShare's screen sizes: a width of 1080 gives 864.
            lp.width = (int) (KFShare._ScreenWidth * 0.8);
            lp.height = (int) (KFShare._ScreenHeight * 0.8);
        }
        timeDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back finishes the activity and still passes the key to the superclass.
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
