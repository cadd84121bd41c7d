/*
 * Shows one house's details in one of two layouts, chosen by the "start" extra. "map_list" gives a
 * description screen with a booking button, or a driver line in its place; any other value gives
 * an order detail screen filled from the extras. Both layouts then show a progress dialog and
 * fetch the house by "houseID"; on success the image file it names is fetched next. Each callback
 * that ends this chain dismisses the dialog and nulls it. Later code tells the layouts apart by
 * whether houseImage or detailImage was set.
 */
package com.privirio.kanfang.passenger;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privirio.kanfang.R;
import com.privirio.kanfang.bean.HouseInfoBean;
import com.privirio.kanfang.bean.JsonBean;
import com.privirio.kanfang.common.ExitApplication;
import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.passenger.task.GetHouseInfoTask;
import com.privirio.kanfang.passenger.task.GetImageAsyncTask;
import com.privirio.kanfang.passenger.task.SelfAsyncTask;

public class HouseShousaiActivity extends Activity {
	
	private HouseInfoBean currentHouse = null;
	private TextView titleHouseName = null;
	private TextView shousaiInfomation = null;
	private ImageView houseImage = null;
	private ProgressDialog progressDialog = null;
	
	private TextView detailTime = null;
	private TextView detailArea = null;
	private TextView detailCommission = null;
	private TextView detailLookStatus = null;
	private TextView detailTransStatus = null;
	private TextView detailReturnStatus = null;
	
	private TextView detailACT = null;
	private TextView detailTrans = null;
	private TextView detailReturn = null;
	
	private ImageView detailImage = null;
	private TextView detailTitle = null;
	private RelativeLayout returnButton = null;
	
	private Bundle houseBaseInfo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		houseBaseInfo = getIntent().getExtras();
		
		// The extras must carry a "start" string, and only the exact value "map_list" picks the
		// description layout; a missing extra throws NullPointerException here.
		if (houseBaseInfo.getString("start").equals("map_list")) {
			setContentView(R.layout.house_info_shousai);
			initMapListShousaiViews();
		}
		else {
			setContentView(R.layout.order_detail_house_info_shousai);
			initOrderListShousaiViews();
			// The order's fields and return button come from the extras alone, whatever the house fetch gives.
			setOrderListShousaiViews();
		}
		
		// Shown before the fetch starts so the success, failure, error and image callbacks below
		// all find it set and can dismiss it.
		progressDialog = ProgressDialog.show(this, null, "正在获取房源信息…");
		
		startGetHouseInfoByID(houseBaseInfo.getString("houseID"));
	}
	
	@Override
	public void onBackPressed() {
		// The back key is ignored; the screen is left through its return button.
	}
	
	private void initMapListShousaiViews() {
		titleHouseName = (TextView) findViewById(R.id.house_shousai_title);
		RelativeLayout returnButton = (RelativeLayout) findViewById(R.id.house_shousai_return);
		shousaiInfomation = (TextView) findViewById(R.id.house_shousai_text);
		houseImage = (ImageView) findViewById(R.id.house_shousai_image);
		TextView seeHouse = (TextView) findViewById(R.id.see_house_text);
		TextView txvDriver = (TextView)findViewById(R.id.house_shousai_driver);
		TextView txvDriverText = (TextView)findViewById(R.id.house_shousai_driver_text);
		
		// In this layout a "from" extra is also required; "NoticeFragment" hides the booking
		// button and shows the driver instead.
		if(houseBaseInfo.getString("from").equals("NoticeFragment"))
		{
			seeHouse.setVisibility(View.GONE);
			txvDriver.setVisibility(View.VISIBLE);
			txvDriverText.setVisibility(View.VISIBLE);
			// Name and phone are joined with nothing between them.
			txvDriver.setText(houseBaseInfo.getString("driverName")+""+houseBaseInfo.getString("driverPhone"));
		}
		
		View.OnClickListener onClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch(v.getId()) {
				case R.id.house_shousai_return:
					finish();
					break;
				case R.id.see_house_text:
					// The screen is finished before the reservation screen starts; the intent
					// still gets all of this screen's extras, house ID included.
					finish();
					Intent intent = new Intent(HouseShousaiActivity.this, ReservationActivity.class);
					intent.putExtras(houseBaseInfo);
					startActivity(intent);
					break;
				}
				
			}
		};
		
		returnButton.setOnClickListener(onClickListener);
		seeHouse.setOnClickListener(onClickListener);
	}
	
	private void initOrderListShousaiViews() {
		detailTime = (TextView)findViewById(R.id.order_detail_shousai_time);
		detailArea = (TextView)findViewById(R.id.order_detail_shousai_area);
		detailCommission = (TextView)findViewById(R.id.order_detail_shousai_price);
		detailLookStatus = (TextView)findViewById(R.id.order_detail_shousai_look_status);
		detailTransStatus = (TextView)findViewById(R.id.order_detail_shousai_trans_status);
		detailReturnStatus = (TextView)findViewById(R.id.order_detail_shousai_return_status);
		
		detailACT = (TextView)findViewById(R.id.order_detail_shousai_look_time);
		detailTrans = (TextView)findViewById(R.id.order_detail_shousai_trans_time);
		detailReturn = (TextView)findViewById(R.id.order_detail_shousai_return_time);
		
		detailImage = (ImageView)findViewById(R.id.order_detail_house_info_shousai_image);
		returnButton = (RelativeLayout)findViewById(R.id.order_detail_return);
		detailTitle = (TextView)findViewById(R.id.order_detail_title);
	}
	
	private void setOrderListShousaiViews() {
		detailTitle.setText(houseBaseInfo.getString("detailTitle"));
		detailTime.setText(houseBaseInfo.getString("detailTime"));
		detailArea.setText(houseBaseInfo.getString("detailArea"));
		detailCommission.setText(houseBaseInfo.getString("detailCommission"));
		
		detailACT.setText(houseBaseInfo.getString("detailACT"));
		detailTrans.setText(houseBaseInfo.getString("detailTrans"));
		detailReturn.setText(houseBaseInfo.getString("detailReturn"));
		
		// "detailHouseStatus" must be a decimal integer string, or parseInt throws. For example,
		// status 3 gives a green type_3 look status, a green type_4 transport status and a red
		// type_7 return status, while status 1 gives blue type_2, red type_6 and red type_7.
		int houseStatus = Integer.parseInt(houseBaseInfo.getString("detailHouseStatus"));
		switch(houseStatus) {
		case 0:
			detailLookStatus.setText(R.string.bus_order_house_type_1);
			detailLookStatus.setTextColor(Color.RED);
			break;
		case 1:
			detailLookStatus.setText(R.string.bus_order_house_type_2);
			detailLookStatus.setTextColor(Color.BLUE);
			break;
		// Any status other than 0 or 1 lands here, negatives included.
		default:
			detailLookStatus.setText(R.string.bus_order_house_type_3);
			detailLookStatus.setTextColor(Color.GREEN);
			break;
		}
		
		// The transport and return lines are set from thresholds rather than exact values, so
		// every status at or above a threshold counts as done.
		if (houseStatus >= 3) {
			detailTransStatus.setText(R.string.bus_order_house_type_4);
			detailTransStatus.setTextColor(Color.GREEN);
		}
		else {
			detailTransStatus.setText(R.string.bus_order_house_type_6);
			detailTransStatus.setTextColor(Color.RED);
		}
		
		if (houseStatus >= 4) {
			detailReturnStatus.setText(R.string.bus_order_house_type_5);
			detailReturnStatus.setTextColor(Color.GREEN);
		}
		else {
			detailReturnStatus.setText(R.string.bus_order_house_type_7);
			detailReturnStatus.setTextColor(Color.RED);
		}
		
		returnButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void startGetHouseInfoByID(String houseID) {
		// Only the house ID is filled in; the other arguments are given as empty strings and zero.
		GetHouseInfoTask getHouseInfoTask = new GetHouseInfoTask(houseID, "", "", 0);
		getHouseInfoTask.setOnExecuteDoneListener(new SelfAsyncTask.OnExecuteDoneListener() {
			
			@Override
			public void onExecutedSuccess(JsonBean jsonBean) {
				// Only the first record in the response data is used, so an empty list would throw
				// here.
				currentHouse = new HouseInfoBean(jsonBean.getData().get(0));
				// houseImage is set only in the description layout, so only there are the name and
				// text replaced. The order layout keeps the title taken from the extras.
				if (houseImage != null) {
					titleHouseName.setText(currentHouse.getHouseName());
					shousaiInfomation.setText(currentHouse.getHouseInfo());
				}
				// The image fetch is chained here, so the dialog stays up until that step reports
				// back.
				startGetHouseImage(currentHouse.getHouseFilename());
			}
			
			@Override
			public void onExecutedFailure(JsonBean jsonBean) {
				if (progressDialog != null){
					progressDialog.dismiss();
					progressDialog = null;
				}
				// A plain failure shows a fixed message, while an error shows the message carried
				// in the response. Neither path fetches the image.
				Toast.makeText(getApplication(), "没有该地区房源信息", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onExecuteError(JsonBean jsonBean) {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				Toast.makeText(getApplication(), jsonBean.getMsg(), Toast.LENGTH_LONG).show();
			}
		});
		getHouseInfoTask.execute();
	}
	
	private void startGetHouseImage(String imageName) {
		// The request path is the configured house image directory followed directly by the file
		// name.
		GetImageAsyncTask getImageAsyncTask = new GetImageAsyncTask(KFShare._SystemConfig.getSysHouseImagepath() + imageName);
		getImageAsyncTask.setOnImageReceiveListener(new GetImageAsyncTask.OnImageReceiveListener() {
			
			@Override
			public void onReceive(Bitmap img) {
				// houseImage is tested first because only one of the two image views is set,
				// depending on the layout chosen in onCreate.
				if (houseImage != null)
					houseImage.setImageBitmap(img);
				else if (detailImage != null)
					detailImage.setImageBitmap(img);
				
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}

			@Override
			public void onReceiveNone() {
				// When no image arrives, the view keeps whatever the layout gave it and only the
				// dialog is closed.
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		});
		getImageAsyncTask.execute();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
