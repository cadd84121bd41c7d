/*
 * Shows one house's details in one of two layouts picked by the launching intent: a map-list view
 * with name, text and picture, or an order view that adds look, deal and return statuses and lets
 * the user upload a viewing confirmation photo. Both layouts fetch the house record by ID and then
 * its image, chaining async tasks through listeners. A single progressDialog field is shared by
 * every step: each callback dismisses it and sets it to null, and the next step shows a fresh one.
 * The upload path runs photo choice, onActivityResult, photo analysis and upload in that order.
 */
package com.privirio.kanfang.business;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privirio.kanfang.R;
import com.privirio.kanfang.bean.HouseInfoBean;
import com.privirio.kanfang.bean.JsonBean;
import com.privirio.kanfang.business.task.common.GetImageAsyncTask;
import com.privirio.kanfang.business.task.common.SelfAsyncTask;
import com.privirio.kanfang.business.task.house.GetHouseInfoTask;
import com.privirio.kanfang.business.task.order.UploadConfirmOrderPhotoTask;
import com.privirio.kanfang.common.ExitApplication;
import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.common.PhotoUtil;
import com.privirio.kanfang.common.task.AnalyzePhotoTask;

import java.io.File;

/**
 * <p>Title:HouseShousaiActivity</p>
 * <p>Description: 房源详细信息界面</p>
 */
public class HouseShousaiActivity extends Activity {
	private HouseInfoBean currentHouse = null;//当前房源信息
	/**
	 * Request codes for the two photo sources; they only need to differ so that onActivityResult
	 * can tell which launch returned.
	 */
	private final int TAKE_PHOTO = 513;
	private final int SELECT_PHOTO = 514;
	private TextView titleHouseName = null;
	private TextView shousaiInfomation = null;
	private ImageView houseImage = null;
	/**
	 * Shared by the fetch, analysis and upload steps; null means no dialog is showing.
	 */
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
	/**
	 * The detail fields are set only by the order-mode init and houseImage only by the map-list
	 * init, so whichever image view is non-null shows the current mode.
	 */
	private ImageView detailImage = null;
	private Button detailUpload = null;
	private TextView detailTitle = null;
	private RelativeLayout returnButton = null;
	/**
	 * Extras of the launching intent; read again at upload time for the order ID.
	 */
	private Bundle houseBaseInfo = null;
	/**
	 * Built with this activity when the instance is created; the same object shows the choice
	 * dialog and later turns the returned result into a file.
	 */
	private PhotoUtil photoUtil = new PhotoUtil(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		houseBaseInfo = getIntent().getExtras();		
		// Any value of "start" other than "map_list" selects the order-detail layout.
		if (houseBaseInfo.getString("start").equals("map_list")) {
			setContentView(R.layout.house_info_shousai);
			initMapListShousaiViews();
		} else {
			setContentView(R.layout.order_detail_house_info_shousai);
			initOrderListShousaiViews();
			// The order's fields and buttons come from the extras alone, whatever the house fetch gives.
			setOrderListShousaiViews();
		}		
		// Shown before the fetch and kept up through the image download; it closes when the image
		// step ends or the fetch fails.
		progressDialog = ProgressDialog.show(this, null, "正在获取房源信息…");
		startGetHouseInfoByID(houseBaseInfo.getString("houseID"));
	}

	private void initMapListShousaiViews() {
		titleHouseName = (TextView) findViewById(R.id.house_shousai_title);
		// A local is used here, so the returnButton field stays null in map-list mode.
		RelativeLayout returnButton = (RelativeLayout) findViewById(R.id.house_shousai_return);
		shousaiInfomation = (TextView) findViewById(R.id.house_shousai_text);
		houseImage = (ImageView) findViewById(R.id.house_shousai_image);
		TextView seeHouse = (TextView) findViewById(R.id.see_house_text);

		// The see-house text in the map-list layout is hidden on this screen.
		seeHouse.setVisibility(View.GONE);
		returnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initOrderListShousaiViews() {
		detailTime = (TextView) findViewById(R.id.order_detail_shousai_time);
		detailArea = (TextView) findViewById(R.id.order_detail_shousai_area);
		detailCommission = (TextView) findViewById(R.id.order_detail_shousai_price);
		detailLookStatus = (TextView) findViewById(R.id.order_detail_shousai_look_status);
		detailTransStatus = (TextView) findViewById(R.id.order_detail_shousai_trans_status);
		detailReturnStatus = (TextView) findViewById(R.id.order_detail_shousai_return_status);
		detailACT = (TextView) findViewById(R.id.order_detail_shousai_look_time);
		detailTrans = (TextView) findViewById(R.id.order_detail_shousai_trans_time);
		detailReturn = (TextView) findViewById(R.id.order_detail_shousai_return_time);
		detailImage = (ImageView) findViewById(R.id.order_detail_house_info_shousai_image);
		detailUpload = (Button) findViewById(R.id.order_detail_shousai_upload);
		returnButton = (RelativeLayout) findViewById(R.id.order_detail_return);
		detailTitle = (TextView) findViewById(R.id.order_detail_title);		
	}

	private void setOrderListShousaiViews() {
		detailTitle.setText(houseBaseInfo.getString("detailTitle"));
		detailTime.setText(houseBaseInfo.getString("detailTime"));
		detailArea.setText(houseBaseInfo.getString("detailArea"));
		detailCommission.setText(houseBaseInfo.getString("detailCommission"));
		detailACT.setText(houseBaseInfo.getString("detailACT"));
		detailTrans.setText(houseBaseInfo.getString("detailTrans"));
		detailReturn.setText(houseBaseInfo.getString("detailReturn"));

		//按房源状态位设置看房、转定、返尾款的状态文字和颜色
		int houseStatus = Integer.parseInt(houseBaseInfo.getString("detailHouseStatus"));
		// A test of the form FLAG != (status & FLAG) is true unless every bit of FLAG is set. Look
		// bits set gives type_3 in green. Otherwise in-check bits set give type_2 in blue, and
		// anything else gives type_1 in red.
		if(HouseInfoBean.FILTER_LOOK != (houseStatus & HouseInfoBean.FILTER_LOOK)) {
			if(HouseInfoBean.FILTER_IN_CHECK != (houseStatus & HouseInfoBean.FILTER_IN_CHECK)) {
				detailLookStatus.setText(R.string.bus_order_house_type_1);
				detailLookStatus.setTextColor(Color.RED);
			} else {
				detailLookStatus.setText(R.string.bus_order_house_type_2);
				detailLookStatus.setTextColor(Color.BLUE);
			}
		} else {
			detailLookStatus.setText(R.string.bus_order_house_type_3);
			detailLookStatus.setTextColor(Color.GREEN);
		}
		
		// Deal and return each have two states: bits set gives green type_4 or type_5, otherwise
		// red type_6 or type_7.
		if(HouseInfoBean.FILTER_DEAL != (houseStatus & HouseInfoBean.FILTER_DEAL)) {
			detailTransStatus.setText(R.string.bus_order_house_type_6);
			detailTransStatus.setTextColor(Color.RED);
		} else {
			detailTransStatus.setText(R.string.bus_order_house_type_4);
			detailTransStatus.setTextColor(Color.GREEN);
		}
		
		if(HouseInfoBean.FILTER_RETURN != (houseStatus & HouseInfoBean.FILTER_RETURN)) {
			detailReturnStatus.setText(R.string.bus_order_house_type_7);
			detailReturnStatus.setTextColor(Color.RED);
		} else {
			detailReturnStatus.setText(R.string.bus_order_house_type_5);
			detailReturnStatus.setTextColor(Color.GREEN);
		}
		
		detailUpload.setText(R.string.house_shousai_upload);
		detailUpload.setOnClickListener(new View.OnClickListener() {//确认看房单按钮
			@Override
			public void onClick(View v) {
				// The dialog hands back a ready intent for each choice; the request code chosen
				// here is what onActivityResult switches on.
				photoUtil.showPhotoChoiceDialog(new PhotoUtil.PhotoDialogOnClickListener() {
					@Override
					public void onTakeClick(Intent data) {
						startActivityForResult(data, TAKE_PHOTO);
					}
					@Override
					public void onSelectClick(Intent data) {
						startActivityForResult(data, SELECT_PHOTO);
					}
				});
			}
		});
		
		// Upload is offered only while the look bits are not all set; INVISIBLE keeps the button's
		// space in the layout, unlike GONE.
		if(HouseInfoBean.FILTER_LOOK != (houseStatus & HouseInfoBean.FILTER_LOOK)) {
			detailUpload.setVisibility(View.VISIBLE);
		} else {
			detailUpload.setVisibility(View.INVISIBLE);
		}
		
		returnButton.setOnClickListener(new View.OnClickListener() {//返回按钮
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void startGetHouseInfoByID(String houseID) {
		// Asks for one house by ID, passing two empty strings and 0 for the other arguments.
		GetHouseInfoTask getHouseInfoTask = new GetHouseInfoTask(houseID, "",
				"", 0);
		getHouseInfoTask
				.setOnExecuteDoneListener(new SelfAsyncTask.OnExecuteDoneListener() {
					@Override
					public void onExecutedSuccess(JsonBean result) {
						// Only the first record of the result data is used.
						currentHouse = new HouseInfoBean(
								result.getData().get(0));
						// houseImage is non-null only in map-list mode, whose layout has the title
						// and text views; order mode already took its texts from the extras.
						if (houseImage != null) {
							titleHouseName.setText(currentHouse.getHouseName());
							shousaiInfomation.setText(currentHouse
									.getHouseInfo());
						}
						// The dialog stays up here and closes when the image task reports back.
						startGetHouseImage(currentHouse.getHouseFilename());
					}

					@Override
					public void onExecutedFailure(JsonBean result) {
						// Failure and error end the chain, so the dialog closes before the toast.
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						Toast.makeText(getApplication(), "没有该地区房源信息",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onExecuteError(JsonBean result) {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						Toast.makeText(getApplication(), result.getMsg(), Toast.LENGTH_LONG).show();
					}
				});
		getHouseInfoTask.execute();
	}

	private void startGetHouseImage(String imageName) {
		// The image URL is the configured house image path with the file name appended as is; no
		// separator is added.
		GetImageAsyncTask getImageAsyncTask = new GetImageAsyncTask(
				KFShare._SystemConfig.getSysHouseImagepath() + imageName);
		getImageAsyncTask
				.setOnImageReceiveListener(new GetImageAsyncTask.OnImageReceiveListener() {
					@Override
					public void onReceive(Bitmap houseImageBitmap) {
						// Map-list mode shows the picture in houseImage, order mode in
						// detailImage.
						if (houseImage != null) {
							houseImage.setImageBitmap(houseImageBitmap);
						} else if(detailImage != null) {
							detailImage.setImageBitmap(houseImageBitmap);
						}
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
					}

					@Override
					public void onReceiveNone() {
						// No image still ends the loading phase and leaves the texts already
						// shown.
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
					}
				});
		getImageAsyncTask.execute();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks start no dialog or task.
		if (Activity.RESULT_OK == resultCode) {
			File uploadFile = null;
			switch (requestCode) {
			case TAKE_PHOTO:
				// The take path reads nothing from the returned intent; photoUtil produces the
				// file.
				uploadFile = photoUtil.analyzeTakePhoto();
				break;
			case SELECT_PHOTO:
				uploadFile = photoUtil.analyzeSelectPhoto(data);
				break;
			default:
				break;
			}
			// The file path, the upload button's ID and true, so that a dialog is shown, go to the
			// analysis step.
			startAnalyzePhotoTask(uploadFile.toString(),
					R.id.order_detail_shousai_upload, true);
		}
	}

	private void startAnalyzePhotoTask(String rawPhotoPath, int buttonID,
			boolean needDialog) {
		// With needDialog false the field keeps whatever dialog it already held.
		if (needDialog) {
			progressDialog = ProgressDialog.show(this, null, "正在创建照片…");
		}
		AnalyzePhotoTask analyzePhotoTask = new AnalyzePhotoTask(rawPhotoPath,
				buttonID, 0);
		analyzePhotoTask
				.setOnAnalyzeDoneListener(new AnalyzePhotoTask.OnAnalyzeDoneListener() {
					@Override
					public void onSuccess(File photo, Bitmap photoBitmap) {
						// The analysis dialog is swapped for an upload dialog, which the callbacks
						// in startUploadImage close.
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						progressDialog = ProgressDialog.show(
								HouseShousaiActivity.this, null, "正在上传看房确认单…");
						// The order ID comes from the launching extras, not from the fetched
						// house.
						startUploadImage(photo, houseBaseInfo.getString("detailOrderID"));
					}

					@Override
					public void onFail() {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						Toast.makeText(HouseShousaiActivity.this, "创建照片失败",
								Toast.LENGTH_LONG).show();
					}
				});
		analyzePhotoTask.execute();
	}

	private void startUploadImage(File uploadFile, String orderID) {
		UploadConfirmOrderPhotoTask uploadConfirmOrderPhotoTask 
			= new UploadConfirmOrderPhotoTask(uploadFile, orderID);
		uploadConfirmOrderPhotoTask
				.setOnExecuteDoneListener(new SelfAsyncTask.OnExecuteDoneListener() {
					@Override
					public void onExecutedSuccess(JsonBean result) {
						// The first record's result value goes through String.valueOf and
						// parseBoolean, so only text equal to true, ignoring case, counts: true
						// and "TRUE" pass, while false, 1 or null, which becomes "null", do not.
						boolean isShenshi = Boolean
								.parseBoolean(String.valueOf(result
										.getData().get(0).get("result")));
						if (isShenshi) {
							// On true the activity finishes, and the dialog below is still
							// dismissed because finish does not end this method. On false the
							// dialog closes with no message and the screen stays.
							finish();
						}
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
					}

					@Override
					public void onExecutedFailure(JsonBean result) {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						Toast.makeText(getApplication(), "上传看房确认单失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onExecuteError(JsonBean result) {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						Toast.makeText(getApplication(), "上传看房确认单失败", Toast.LENGTH_SHORT).show();
					}
				});
		uploadConfirmOrderPhotoTask.execute();
	}

	/**
	 * Both lifecycle overrides only call the base method.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
