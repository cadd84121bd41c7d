/*
 * Screen where a passenger picks a viewing time and sends a reservation for the house whose ID
 * arrives in the launching intent's extras. Tapping the time view opens a dialog that is built
 * once and reused. Its pickers write resDate and resTime, and only the confirm button copies them
 * into the time view and marks a time as chosen. The reserve button then checks both inputs and
 * runs ReservationTask, whose listener reports the outcome and closes the screen on success.
 */
package com.privirio.kanfang.passenger;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.privirio.kanfang.R;
import com.privirio.kanfang.bean.JsonBean;
import com.privirio.kanfang.common.ExitApplication;
import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.passenger.task.ReservationTask;
import com.privirio.kanfang.passenger.task.SelfAsyncTask;

import java.util.Calendar;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/** 
 * Class Description: 发起预约的界面
 */
public class ReservationActivity extends FinalActivity
{
	/**
	 * afinal routes clicks on both annotated views to btnClick by the method name given here, so
	 * renaming that method breaks both views.
	 */
	@ViewInject(id = R.id.btn_reservation_passenger, click = "btnClick")
	private Button btnReservation = null;
	
	@ViewInject(id = R.id.txv_time_passenger, click = "btnClick")
	private TextView txvTime = null;
	
	/**
	 * This view has no click handler. The reserve check reads whatever text it holds, and empty
	 * text blocks the request.
	 */
	@ViewInject(id = R.id.txv_place_passenger)
	private TextView txvPlace = null;
	
	private DialogInterface.OnClickListener onClickListener = null;
	
	private Dialog timeDialog = null; 
	
	private LayoutInflater factory = null; 
	
	private View dialogView = null;
	
	/**
	 * Date part as year-month-day, with a one-based month and no zero padding. It is updated on
	 * every picker change, whether or not the dialog is later confirmed.
	 */
	private String resDate = null; 
	
	/**
	 * Time part as hour:mm:ss with the hour unpadded. The seconds come from the clock when the
	 * dialog was first built, because the time picker has no seconds.
	 */
	private String resTime = null;
	
	private String resAddress = null;
	
	private Bundle houseBaseInfo = null;
	
	private String houseID = null;
	
	/**
	 * Only the dialog's confirm button sets this, and nothing resets it, so one confirmation lets
	 * the reserve check pass for the rest of the screen's life.
	 */
	private boolean hasChooseDate = false;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reservation_activity_passenger);
		
		ExitApplication.getInstance().addActivity(this);
		
		// The house ID is read once here and sent as it is; ReservationTask turns a null into an
		// empty string.
		houseBaseInfo = getIntent().getExtras();
		houseID = houseBaseInfo.getString("houseID");
	}
	
	public void btnClick(View v)
	{
		switch (v.getId())
		{
			case R.id.txv_time_passenger:
				showTimeDialog();
			break;
			case R.id.btn_reservation_passenger:
				// Both inputs are required: an empty place or no confirmed time only shows a toast
				// and sends nothing.
				if (txvPlace.getText().toString().isEmpty() || !hasChooseDate)
				{
					Toast.makeText(ReservationActivity.this, "请填写预约信息", Toast.LENGTH_LONG).show();
				}
				else
				{
					resAddress = txvPlace.getText().toString();
					
					// the time confirmed and shown, not one picked and then cancelled
					ReservationTask reservationTask = new ReservationTask(houseID, txvTime.getText().toString(), resAddress);
					// All three outcomes come from SelfAsyncTask.onPostExecute on the main thread.
					// Only a success with a positive total count closes the screen; failure and
					// error leave it open for another try.
					reservationTask.setOnExecuteDoneListener(new SelfAsyncTask.OnExecuteDoneListener()
					{
						@Override
						public void onExecutedSuccess(JsonBean jsonBean)
						{
							Toast.makeText(ReservationActivity.this, "预约成功", Toast.LENGTH_SHORT).show();
							Logg.v("OnExecuteDoneSuccessListener: "+jsonBean.getMsg());
							finish();
						}

						@Override
						public void onExecutedFailure(JsonBean jsonBean)
						{
							Toast.makeText(ReservationActivity.this, "预约失败", Toast.LENGTH_LONG).show();
							Logg.v("OnExecuteDoneSuccessListener: "+jsonBean.getMsg());
						}

						@Override
						public void onExecuteError(JsonBean jsonBean)
						{
							Toast.makeText(ReservationActivity.this, "预约失败", Toast.LENGTH_LONG).show();
							Logg.v("OnExecuteDoneErrorListener: "+jsonBean.getMsg());
						}
					});
					reservationTask.execute();
				}
			break;
		}
	}
	
	//弹出指定时间提示框
	public void showTimeDialog()
	{
		// The inflater, view and dialog are each built on first use and then kept, so later
		// openings show the pickers with the values last left on them.
		if(factory == null)
		{
			factory = LayoutInflater.from(this); 
		}
		if(dialogView == null)
		{
			dialogView = factory.inflate(R.layout.reservation_time_dialog, null);
		
			DatePicker datePicker = (DatePicker)dialogView.findViewById(R.id.datepicker);
			TimePicker timePicker = (TimePicker)dialogView.findViewById(R.id.timepicker);
			Button positive = (Button) dialogView.findViewById(R.id.timepicker_dialog_positive);
			Button negative = (Button) dialogView.findViewById(R.id.timepicker_dialog_negative);
			
			timePicker.setIs24HourView(true);
			
			// Both pickers and the default strings start from the current local time, so
			// confirming without touching anything reserves the present moment.
			Calendar calendar = Calendar.getInstance();
		
			int year = calendar.get(Calendar.YEAR);
			int monthOfYear = calendar.get(Calendar.MONTH);
			int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
			int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			int second = calendar.get(Calendar.SECOND);
			
			// Calendar months count from zero, hence the +1: month index 2 is written as 3.
			resDate = year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
			
			// Minutes and seconds get a leading zero below ten, but the hour does not: 9h 5m 7s
			// gives "9:05:07".
			resTime = hourOfDay+":";
			
			if (minute < 10)
			{
				resTime+="0";
			}
			resTime+=minute+":";
			
			if (second < 10)
			{
				resTime+="0";
			}
			
			resTime+=second;
			
			datePicker.setCalendarViewShown(false);
			
			datePicker.init(year, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener(){

				//日期改变
				public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
				{
					resDate = year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
				}
			});
			
			// second here is the value captured when the dialog was built, and every time change
			// reuses it: picking 14:30 after building at second 7 gives "14:30:07".
			timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener(){

				//时间改变
				public void onTimeChanged(TimePicker view, int hourOfDay, int minute)
				{
					resTime = hourOfDay+":";
					
					if (minute < 10)
					{
						resTime+="0";
					}
					resTime+=minute+":";
					
					if (second < 10)
					{
						resTime+="0";
					}
					
					resTime+=String.valueOf(second);
				}
			});
		
			//点击确定  
			positive.setText("确认");
			// timeDialog is still null while these listeners are attached. It is assigned further
			// down in this same call, before the dialog can be shown or clicked.
			positive.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					timeDialog.dismiss();
					// Only this path marks a time as chosen and shows it, and the shown text is
					// what the reservation sends.
					hasChooseDate = true;
					txvTime.setText(resDate+" "+resTime);
				}
			});
			
			//点击取消
			negative.setText("取消");
			negative.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					// Cancel leaves the shown time and hasChooseDate unchanged. resDate and
					// resTime keep any picker changes, and these appear at the next confirm.
					timeDialog.dismiss();
				}
			});
		}
		
		if(timeDialog == null)
		{
			timeDialog = new Dialog(ReservationActivity.this, R.style.common_dialog);
			timeDialog.setTitle("预约时间");
			timeDialog.setContentView(dialogView);
			// A tap outside closes the dialog with the same effect as cancel.
			timeDialog.setCanceledOnTouchOutside(true);
			
			WindowManager.LayoutParams lp = timeDialog.getWindow().getAttributes();
			lp.width  = (int) (KFShare._ScreenWidth * 0.8);
			lp.height = (int) (KFShare._ScreenHeight * 0.8);
		}
		
		timeDialog.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			// Back ends the screen here, and the key event still goes on to the superclass.
			case KeyEvent.KEYCODE_BACK:
				finish();
			break;
			default:
		}
		return super.onKeyDown(keyCode, event);
	}
}
