/*
 * Shows and edits the signed-in user's profile. On creation it binds and sizes the views from the
 * shared screen dimensions, then fetches the user record; the user type decides which photo
 * buttons show, whether the form can be edited, and which stored images are downloaded into the
 * four photo buttons. Downloaded or newly captured photos are kept in File fields chosen by the
 * button pressed, so a capture runs in this order: button click, photo dialog, onActivityResult,
 * then AnalyzePhotoTask. The upload button runs checkUserData, which copies the form and those
 * files into the shared KFShare.currentUser before UpdateUserDataTask sends that object.
 */
package com.privirio.kanfang.business;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.internal.StringMap;
import com.privirio.kanfang.R;
import com.privirio.kanfang.bean.JsonBean;
import com.privirio.kanfang.bean.UserBean;
import com.privirio.kanfang.business.task.common.GetImageAsyncTask;
import com.privirio.kanfang.business.task.common.SelfAsyncTask;
import com.privirio.kanfang.business.task.mine.GetQRCodeTask;
import com.privirio.kanfang.business.task.mine.GetUserDataTask;
import com.privirio.kanfang.business.task.mine.UpdateUserDataTask;
import com.privirio.kanfang.common.DialogUtil;
import com.privirio.kanfang.common.ExitApplication;
import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.common.PhotoUtil;
import com.privirio.kanfang.common.task.AnalyzePhotoTask;
import com.privirio.kanfang.login.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class MineDataConfigActivity extends Activity {
	private final static String tab6Tag = "MINE_DATA";
	private final static int tab6TagID = 17;
	
	private final static int tab6Tag_CAMERA = 26; // activity return code for CAMERA
	private final static int tab6Tag_DATA = 27; // activity return code for DATA
	
	// image for QR-Code, gained by ID
	private ImageView qrCodeImage = null;
	// image for user head, gained by user data
	private ImageView userHeadImage = null;
	// User data for id, head & type
	private TextView userHeadID = null;
	private TextView userHeadName = null;
	private TextView userHeadType = null;
	private TextView userQRCode = null; // QR-Code
	// setting panel for name & sex
	private LinearLayout settingPanel = null;
	private EditText mineDataUserName = null;         // user name
	private Spinner mineDataSexSpinner = null;             // user sex
	private Spinner mineDataCarSpinner = null;             // user car or not
	
	/**
	 * 0 after the first car choice is picked and 1 after the second; it starts at 0, is handed to
	 * AnalyzePhotoTask, and is compared in initButtonPanel to tell when the right-top photo must
	 * be cleared.
	 */
	private int carFlag = 0;
	// Camera/Data panel
	private LinearLayout buttonPanelWhole = null;
	private ImageButton leftTopButton = null;
	private ImageButton rightTopButton = null;
	private TextView leftTopText = null;
	private TextView rightTopText = null;
	private LinearLayout buttonPanelSecond = null;
	private ImageButton leftBottomButton = null;
	private ImageButton rightBottomButton = null;
	private TextView leftBottomText = null;
	private TextView rightBottomText = null;
	// upload & log out button
	private Button mineDataUpload = null;
	private Button mineDataLogout = null;

	/**
	 * View ID of the last photo button clicked, recorded before the photo dialog opens and read
	 * again when AnalyzePhotoTask finishes, to route the result to the matching File field and
	 * button; it stays 0 until a button is pressed.
	 */
	private int currentPressButtonID = 0;
	private File userHeadImageFile = null; // user head
	/**
	 * Holds whatever sits in the right-top slot; checkUserData later copies it into
	 * userDriveLicenseFile or userAndIdentifyImage, depending on the car spinner.
	 */
	private File rightTopTempFile = null; // user id card or drive license
	                                      // depending on car or not
	private File userDriveLicenseFile = null; // user drive license
	private File userRunLicenseFile = null; // user run license
	private File userAndCarImage = null; // user image with car
	private File userAndIdentifyImage = null; // user image with identify
	
	/**
	 * The same instance opens the photo choice dialog and later reads the camera or gallery result
	 * in onActivityResult.
	 */
	private PhotoUtil photoUtil = new PhotoUtil(this);

	// dialogs
	private Dialog dialog = null;
	private View dialogView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registers the activity with the ExitApplication singleton, whose logout the logout
		// button calls later.
		ExitApplication.getInstance().addActivity(this);
		
		setContentView(R.layout.mine_data);

		// Views must be bound before the fetch starts, because the success callback of
		// startGetUserData writes straight into them.
		initDataTabViews();

		startGetUserData(true);
	}

	/**
	 * Needs qrCodeImage to be bound, which only showQRCodeDialog does before calling here. Both
	 * callbacks dismiss the progress dialog; on failure the image stays blank.
	 */
	private void createQRCode(boolean needDialog) {
		if(needDialog) {
			DialogUtil.showProgressDialog(this, null, "正在生成二维码…");
		}
		// Clearing first keeps an earlier code from showing while the new one is generated.
		qrCodeImage.setImageBitmap(null);
		GetQRCodeTask getQRCodeTask = new GetQRCodeTask(KFShare._Role.getUserId());
		getQRCodeTask.setQrCodeCreateListener(new GetQRCodeTask.OnQRCodeCreateListener() {
			@Override
			public void onSuccess(Bitmap map) {
				qrCodeImage.setImageBitmap(map);
				DialogUtil.dismissDialog();
			}

			@Override
			public void onFail() {
				DialogUtil.dismissDialog();
			}
		});
		getQRCodeTask.execute();
	}

	/*
	 * title panel images
	 * qr-code image,
	 * user head image,
	 * 
	 * user data panel
	 * user head id,
	 * user head name, depending on name written
	 * user head type, depending on user type and car or not
	 * user QR code, see the popup window
	 */
	private void initDataTabViews() {
		// Every view is bound before the sizing and listeners below, since they dereference these
		// fields.
		userHeadImage = (ImageView) findViewById(R.id.bus_data_user_head_image);
		userHeadID = (TextView) findViewById(R.id.bus_data_user_head_id);
		userHeadName = (TextView) findViewById(R.id.bus_data_user_head_name);
		userHeadType = (TextView) findViewById(R.id.bus_data_user_head_type);
		userQRCode = (TextView) findViewById(R.id.bus_data_user_head_qrcode);
		
		settingPanel = (LinearLayout) findViewById(R.id.mine_data_setting_layout);
		mineDataUserName = (EditText) findViewById(R.id.bus_data_user_name_text);
		mineDataSexSpinner = (Spinner) findViewById(R.id.bus_mine_data_sex_spinner);
		mineDataCarSpinner = (Spinner) findViewById(R.id.bus_mine_data_car_spinner);

		buttonPanelWhole = (LinearLayout) findViewById(R.id.mine_data_button_panel_whole);
		leftTopButton = (ImageButton) findViewById(R.id.bus_mine_data_button_1);
		rightTopButton = (ImageButton) findViewById(R.id.bus_mine_data_button_2);
		leftBottomButton = (ImageButton) findViewById(R.id.bus_mine_data_button_3);
		rightBottomButton = (ImageButton) findViewById(R.id.bus_mine_data_button_4);
		leftTopText = (TextView) findViewById(R.id.bus_mine_data_text_1);
		rightTopText = (TextView) findViewById(R.id.bus_mine_data_text_2);
		leftBottomText = (TextView) findViewById(R.id.bus_mine_data_text_3);
		rightBottomText = (TextView) findViewById(R.id.bus_mine_data_text_4);
		buttonPanelSecond = (LinearLayout) findViewById(R.id.mine_data_button_panel_2);

		mineDataUpload = (Button) findViewById(R.id.bus_data_button_update);
		mineDataLogout = (Button) findViewById(R.id.bus_data_button_logout);

		LinearLayout businessCard = (LinearLayout) findViewById(R.id.mine_data_business_card);
		// The business card and the setting panel each take 20% of the screen height, truncated by
		// the int cast: a 1920 px screen gives 384 px.
		businessCard.getLayoutParams().height = (int) (KFShare._ScreenHeight * 0.2);
		
		settingPanel.getLayoutParams().height = (int) (KFShare._ScreenHeight * 0.2);
		
		ViewGroup.LayoutParams uploadButtonLayout = mineDataUpload.getLayoutParams();
		// The upload button is 75% of the width and 10% of the height, so a 1080x1920 screen gives
		// 810x192; the logout button copies the same size.
		uploadButtonLayout.width = (int) (KFShare._ScreenWidth * 0.75);
		uploadButtonLayout.height = (int) (KFShare._ScreenHeight * 0.1);
		
		ViewGroup.LayoutParams logoutButtonLayout = mineDataLogout.getLayoutParams();
		logoutButtonLayout.width = uploadButtonLayout.width;
		logoutButtonLayout.height = uploadButtonLayout.height;
		
		userQRCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showQRCodeDialog();
			}
		});
		
		// The panel stays hidden until the car spinner's listener runs, which also happens for the
		// spinner's first selection.
		buttonPanelWhole.setVisibility(View.INVISIBLE);
		String[] sexListChoice = getResources().getStringArray(R.array.mine_data_sex_spinner_list_item_choice);
		ArrayAdapter<String> sexListAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, sexListChoice);
		mineDataSexSpinner.setAdapter(sexListAdapter);
		
		// Declared final so the listener can pass the array on; initButtonPanel matches the
		// selected text against items 0 and 1.
		final String[] carListChoice = getResources().getStringArray(R.array.mine_data_car_spinner_list_item_choice);
		ArrayAdapter<String> carListAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, carListChoice);
		mineDataCarSpinner.setAdapter(carListAdapter);
		// Initial the button panel view
		mineDataCarSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				buttonPanelWhole.setVisibility(View.VISIBLE);
				String currentChoice = parent.getItemAtPosition(position).toString();
				// This runs for every selection change, including the programmatic setSelection
				// calls in the user-data callback, so carFlag and the labels follow the server's
				// user type.
				initButtonPanel(currentChoice, carListChoice);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// All four photo buttons are squares of 40% of the screen width: 1080 px gives 432 px per
		// side.
		int photoBoundSize = (int) (KFShare._ScreenWidth * 0.4);
		ViewGroup.LayoutParams ltButtonLP = leftTopButton.getLayoutParams();
		ltButtonLP.width = photoBoundSize;
		ltButtonLP.height = photoBoundSize;
		ViewGroup.LayoutParams rtButtonLP = rightTopButton.getLayoutParams();
		rtButtonLP.width = photoBoundSize;
		rtButtonLP.height = photoBoundSize;
		ViewGroup.LayoutParams lbButtonLP = leftBottomButton.getLayoutParams();
		lbButtonLP.width = photoBoundSize;
		lbButtonLP.height = photoBoundSize;
		ViewGroup.LayoutParams rbButtonLP = rightBottomButton.getLayoutParams();
		rbButtonLP.width = photoBoundSize;
		rbButtonLP.height = photoBoundSize;
		
		mineDataUpload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uploads only once checkUserData has filled KFShare.currentUser; otherwise that
				// check has already shown a toast naming the missing item.
				if (checkUserData()) {
					startUpdateMineDataTask(true);
				}
			}
		});
		
		mineDataLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs out through the singleton and finishes this screen, then opens
				// LoginActivity with auto_log set to false in the extras.
				ExitApplication.getInstance().logout();
				finish();

				Intent intent = new Intent(MineDataConfigActivity.this, LoginActivity.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("auto_log", false);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	private void showQRCodeDialog() {
		// The size is computed on every call but only applied when the dialog is first created.
		int dialogWidth = (int) (KFShare._ScreenWidth * 0.8);
		int dialogHeight = (int) (KFShare._ScreenHeight * 0.8);
		if (dialogView == null) {
			dialogView = LayoutInflater.from(this).inflate(R.layout.mine_qrcode, null);
			qrCodeImage = (ImageView) dialogView.findViewById(R.id.mine_qrcode_image);
		}
		if (dialog == null) {
			dialog = new Dialog(this, R.style.common_dialog);
			dialog.setContentView(dialogView);
			dialog.setCanceledOnTouchOutside(true);
			dialog.getWindow().setLayout(dialogWidth, dialogHeight);
		}
		dialog.show();
		// The code is generated again on each opening, with its own progress dialog.
		createQRCode(true);
	}

	/*
	 * start the GetUserDataTask to get the data
	 */
	private void startGetUserData(boolean needDialog) {
		// On success, row 0 of the response (the list must hold at least one row) is parsed into
		// the shared KFShare.currentUser, and the header and form are filled from it. Failure and
		// error only dismiss the progress dialog and leave the views empty.
		if (needDialog) {
			DialogUtil.showProgressDialog(this, null, "正在获取用户信息…");
		}
		GetUserDataTask getUserDataTask = new GetUserDataTask();
		getUserDataTask.setOnExecuteDoneListener(new SelfAsyncTask.OnExecuteDoneListener() {
			@Override
			public void onExecutedSuccess(JsonBean jsonBean) {
				List<StringMap<Object>> mineData = jsonBean.getData();
				KFShare.currentUser.parseUser(mineData.get(0));

				userHeadID.setText(KFShare.currentUser.getUserID());
				userHeadName.setText(KFShare.currentUser.getUserName());
				mineDataUserName.setText(KFShare.currentUser.getUserName());
				// Spinner position 0 is male and 1 is female, the same mapping checkUserData reads
				// back; any other sex leaves the spinner as it is.
				switch (KFShare.currentUser.getUserSex()) {
				case MALE: {
					mineDataSexSpinner.setSelection(0, true);
					break;
				}
				case FEMALE: {
					mineDataSexSpinner.setSelection(1, true);
					break;
				}
				}
				// Types without _IN_CHECK freeze the whole form and disable upload, while in-check
				// types keep it editable. With-car types show the second button row and select car
				// choice 0; without-car types hide it and select 1. The boolean passed to the
				// image loaders makes the header show the checking drawable in place of the head
				// photo.
				switch (KFShare.currentUser.getUserType()) {
				case AGENT_WITH_CAR: { // with car
					userHeadType.setText(R.string.user_type_normal_agent_with_car);
					buttonPanelSecond.setVisibility(View.VISIBLE);
					mineDataCarSpinner.setSelection(0, true);
					mineDataUserName.setEnabled(false);
					mineDataSexSpinner.setEnabled(false);
					mineDataCarSpinner.setEnabled(false);
					leftTopButton.setEnabled(false);
					rightTopButton.setEnabled(false);
					leftBottomButton.setEnabled(false);
					rightBottomButton.setEnabled(false);
					mineDataUpload.setEnabled(false);
					getUserWithCarImage(false);
					break;
				}
				case AGENT_WITH_CAR_IN_CHECK: // with car but in check
					userHeadType.setText(R.string.user_type_normal_agent_with_car_in_check);
					buttonPanelSecond.setVisibility(View.VISIBLE);
					mineDataCarSpinner.setSelection(0, true);
					mineDataUserName.setEnabled(true);
					mineDataSexSpinner.setEnabled(true);
					mineDataCarSpinner.setEnabled(true);
					leftTopButton.setEnabled(true);
					rightTopButton.setEnabled(true);
					leftBottomButton.setEnabled(true);
					rightBottomButton.setEnabled(true);
					mineDataUpload.setEnabled(true);
					getUserWithCarImage(true);
					break;
				case AGENT_WITHOUT_CAR: { // without car
					userHeadType.setText(R.string.user_type_normal_agent_without_car);
					buttonPanelSecond.setVisibility(View.GONE);
					mineDataCarSpinner.setSelection(1, true);
					mineDataUserName.setEnabled(false);
					mineDataSexSpinner.setEnabled(false);
					mineDataCarSpinner.setEnabled(false);
					leftTopButton.setEnabled(false);
					rightTopButton.setEnabled(false);
					leftBottomButton.setEnabled(false);
					rightBottomButton.setEnabled(false);
					mineDataUpload.setEnabled(false);
					getUserWithoutCarImage(false);
					break;
				}
				case AGENT_WITHOUT_CAR_IN_CHECK: // without car but in check
					userHeadType.setText(R.string.user_type_normal_agent_without_car_in_check);
					buttonPanelSecond.setVisibility(View.GONE);
					mineDataCarSpinner.setSelection(1, true);
					mineDataUserName.setEnabled(true);
					mineDataSexSpinner.setEnabled(true);
					mineDataCarSpinner.setEnabled(true);
					leftTopButton.setEnabled(true);
					rightTopButton.setEnabled(true);
					leftBottomButton.setEnabled(true);
					rightBottomButton.setEnabled(true);
					mineDataUpload.setEnabled(true);
					getUserWithoutCarImage(true);
					break;
				}
				// The image downloads started above open no dialog of their own; their listener
				// also calls dismissDialog when each one ends.
				DialogUtil.dismissDialog();
			}

			@Override
			public void onExecutedFailure(JsonBean jsonBean) {
				DialogUtil.dismissDialog();
			}

			@Override
			public void onExecuteError(JsonBean jsonBean) {
				DialogUtil.dismissDialog();
			}
		});
		getUserDataTask.execute();
	}
		
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled capture does nothing. Camera results are read without the intent and gallery
		// results from it; any other request code, or a null file, ends in the failure toast.
		if (Activity.RESULT_OK == resultCode) {
			File file = null;
			switch (requestCode) {
			case tab6Tag_CAMERA:
				file = photoUtil.analyzeTakePhoto();
				break;
			case tab6Tag_DATA:
				file = photoUtil.analyzeSelectPhoto(data);
				break;
			}
			if (file != null) {
				// Passes the button ID saved when the user clicked, since the external activity
				// has run in between.
				startAnalyzePhotoTask(file.toString(), currentPressButtonID, true);
			} else {
				Toast.makeText(this, "创建照片失败", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * One instance is attached to each photo button. It saves the clicked button's ID before the
	 * choice dialog, and the request code then tells onActivityResult whether the camera or the
	 * gallery was used.
	 */
	private class TakePhotoButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			currentPressButtonID = v.getId();
			
			photoUtil.showPhotoChoiceDialog(new PhotoUtil.PhotoDialogOnClickListener() {
				
				@Override
				public void onTakeClick(Intent intent) {
					startActivityForResult(intent, tab6Tag_CAMERA);
				}
				
				@Override
				public void onSelectClick(Intent intent) {
					startActivityForResult(intent, tab6Tag_DATA);
				}
			});
		}
	}
	
	/*
	 * get new image from server
	 */
	// without car
	private void getUserWithoutCarImage(final boolean isChecking) {
		// Downloads the head image and the photo with the ID card, skipping an empty name, and
		// saves each to storage so an upload works without taking them again.
		final String userHeadImageName = KFShare.currentUser.getUserImageFilename();
		final String userAndIdentifyName = KFShare.currentUser.getUserImageFilename4();
		
		if (!userHeadImageName.isEmpty()) {
			startGetUserImageTask(userHeadImageName, new MineDataImageReceiveListener() {
				@Override
				public void onReceive(Bitmap map) {
					super.onReceive(map);
					if (isChecking) {
						userHeadImage.setImageResource(R.drawable.mine_data_checking);
					} else {
						userHeadImage.setImageBitmap(map);
					}
					// saveBitmapToFile returns null when storage is not mounted or writing fails;
					// checkUserData then asks for the photo to be taken again.
					userHeadImageFile = saveBitmapToFile("head_image", map);
					leftTopButton.setImageBitmap(map);
				}
			}, false);
		}
		if (!userAndIdentifyName.isEmpty()) {
			startGetUserImageTask(userAndIdentifyName, new MineDataImageReceiveListener() {
				@Override
				public void onReceive(Bitmap map) {
					super.onReceive(map);
					rightTopTempFile = saveBitmapToFile("user_and_identify", map);
					rightTopButton.setImageBitmap(map);
				}
			}, false);
		}
	}

	// with car
	private void getUserWithCarImage(final boolean isChecking) {
		// Same pattern with four images. The drive licence lands in rightTopTempFile, the slot
		// that checkUserData treats as the licence for a user with a car.
		final String userHeadImageName = KFShare.currentUser.getUserImageFilename();
		final String userDriveLicenseName = KFShare.currentUser.getUserImageFilename1();
		final String userRunLicenseName = KFShare.currentUser.getUserImageFilename2();
		final String userAndCarImageName = KFShare.currentUser.getUserImageFilename3();
		
		if (!userHeadImageName.isEmpty()) {
			startGetUserImageTask(userHeadImageName, new MineDataImageReceiveListener() {
				@Override
				public void onReceive(Bitmap map) {
					super.onReceive(map);
					if (isChecking) {
						userHeadImage.setImageResource(R.drawable.mine_data_checking);
					} else {
						userHeadImage.setImageBitmap(map);
					}
					userHeadImageFile = saveBitmapToFile("head_image", map);
					leftTopButton.setImageBitmap(map);
				}
			}, false);
		}
		if (!userDriveLicenseName.isEmpty()) {
			startGetUserImageTask(userDriveLicenseName, new MineDataImageReceiveListener() {
				@Override
				public void onReceive(Bitmap map) {
					super.onReceive(map);
					rightTopTempFile = saveBitmapToFile("drive_license", map);
					rightTopButton.setImageBitmap(map);
				}
			}, false);
		}
		if (!userRunLicenseName.isEmpty()) {
			startGetUserImageTask(userRunLicenseName, new MineDataImageReceiveListener() {
				@Override
				public void onReceive(Bitmap map) {
					super.onReceive(map);
					userRunLicenseFile = saveBitmapToFile("run_license", map);
					leftBottomButton.setImageBitmap(map);
				}
			}, false);
		}
		if (!userAndCarImageName.isEmpty()) {
			startGetUserImageTask(userAndCarImageName, new MineDataImageReceiveListener() {
				@Override
				public void onReceive(Bitmap map) {
					super.onReceive(map);
					userAndCarImage = saveBitmapToFile("user_and_car", map);
					rightBottomButton.setImageBitmap(map);
				}
			}, false);
		}
	}
	
	/**
	 * Both callbacks dismiss the progress dialog, so subclasses call super.onReceive to keep that;
	 * onReceiveNone leaves the fields and buttons unchanged.
	 */
	private abstract class MineDataImageReceiveListener implements GetImageAsyncTask.OnImageReceiveListener {
		@Override
		public void onReceive(Bitmap map) {
			DialogUtil.dismissDialog();
		}
		@Override
		public void onReceiveNone() {
			DialogUtil.dismissDialog();
		}
	}
	
	/**
	 * Writes the bitmap as JPEG at quality 100 to external storage under
	 * UBKanFang/Photo/<userId>/<userId>_download_<fileName>: user 42 with "head_image" gives
	 * .../Photo/42/42_download_head_image. It returns null if the medium is not mounted or an
	 * exception is thrown.
	 */
	private File saveBitmapToFile(String fileName, Bitmap map) {
		File file = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String savedPath = Environment.getExternalStorageDirectory().toString()
					+ "/UBKanFang/Photo/" + KFShare._Role.getUserId();
			File userDir = new File(savedPath);
			if (!userDir.exists()) {
				userDir.mkdirs();
			}
			String savedName = "";
			savedName += KFShare._Role.getUserId() + "_";
			savedName += "download_" + fileName;
			file = new File(userDir, savedName);
			try {
				// Deleting a copy left by an earlier download lets createNewFile succeed, so the
				// file is rewritten rather than kept.
				file.delete();
				if (file.createNewFile()) {
					try (FileOutputStream fos = new FileOutputStream(file)) {
						map.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
					}
				}
			} catch (Exception e) {
				file = null;
				e.printStackTrace();
			}
		}
		return file;
	}
	
	private void startGetUserImageTask(String imageName, GetImageAsyncTask.OnImageReceiveListener listener,
			boolean needDialog) {
		if (needDialog) {
			DialogUtil.showProgressDialog(this, null, "");
		}
		// The name is appended straight to the configured image path, so any separator has to come
		// from that path. Every call in this class passes needDialog as false.
		String url = KFShare._SystemConfig.getSysUserImagepath() + imageName;
		GetImageAsyncTask getImageAsyncTask = new GetImageAsyncTask(url);
		getImageAsyncTask.setOnImageReceiveListener(listener);
		getImageAsyncTask.execute();
	}
	
	/*
	 * 判断当前按下的按钮：
	 * 1. 是用户头像
	 * 2. 是有车类型的证件图片
	 * 3. 是无车类型的图片
	 * 调用AnalyzePhotoTask处理照片
	 */
	private void startAnalyzePhotoTask(String rawPhotoPath, int buttonID, boolean needDialog) {
		if (needDialog) {
			DialogUtil.showProgressDialog(this, null, "正在创建照片…");
		}
		// The success switch reads the field currentPressButtonID rather than buttonID; the two
		// are equal unless another button is clicked while the task runs.
		AnalyzePhotoTask analyzePhotoTask = new AnalyzePhotoTask(rawPhotoPath, buttonID, carFlag);
		analyzePhotoTask.setOnAnalyzeDoneListener(new AnalyzePhotoTask.OnAnalyzeDoneListener() {
			@Override
			public void onSuccess(File photo, Bitmap photoBitmap) {
				switch (currentPressButtonID) {
				case R.id.bus_mine_data_button_1: { // head
					userHeadImageFile = photo;
					leftTopButton.setImageBitmap(photoBitmap);
					break;
				}
				// Button 2 always fills rightTopTempFile; whether it counts as a licence or an ID
				// photo is settled at upload time from the car spinner.
				case R.id.bus_mine_data_button_2: { // drive or identify
					rightTopTempFile = photo;
					rightTopButton.setImageBitmap(photoBitmap);
					break;
				}
				case R.id.bus_mine_data_button_3: { // run license
					userRunLicenseFile = photo;
					leftBottomButton.setImageBitmap(photoBitmap);
					break;
				}
				case R.id.bus_mine_data_button_4: { // user and car
					userAndCarImage = photo;
					rightBottomButton.setImageBitmap(photoBitmap);
					break;
				}
				}
				DialogUtil.dismissDialog();
			}
			@Override
			public void onFail() {
				DialogUtil.dismissDialog();
				Toast.makeText(MineDataConfigActivity.this, "创建照片失败", Toast.LENGTH_LONG).show();
			}
		});
		analyzePhotoTask.execute();
	}
	/*
	 * upload the user image used to compare
	 * general situation:
	 * FILE UPLOADING
	 * car
	 * [1] head photo
	 * [2] drive license
	 * [3] run license
	 * [4] user and car
	 * without car
	 * [1] head photo
	 * [2] user and identify
	 * TXT UPLOADING
	 * [1] user name
	 * [2] user sex
	 * [3] user id
	 */
	private void startUpdateMineDataTask(boolean needDialog) {
		// Sends KFShare.currentUser as checkUserData left it. Failure and error only dismiss the
		// progress dialog, with no toast.
		if (needDialog) {
			DialogUtil.showProgressDialog(this, null, "正在提交…");
		}
		UpdateUserDataTask updateUserDataTask = new UpdateUserDataTask(KFShare.currentUser);
		updateUserDataTask.setOnExecuteDoneListener(new SelfAsyncTask.OnExecuteDoneListener() {
			@Override
			public void onExecutedSuccess(JsonBean jsonBean) {
				List<StringMap<Object>> result = jsonBean.getData();
				// Passing through String.valueOf lets both a Boolean true and the string "true" in
				// any case count as success; null or anything else shows the failure toast.
				if (Boolean.parseBoolean(String.valueOf(result.get(0).get("result")))) {
					Toast.makeText(MineDataConfigActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MineDataConfigActivity.this, "提交失败", Toast.LENGTH_LONG).show();
				}
				DialogUtil.dismissDialog();
			}
			@Override
			public void onExecutedFailure(JsonBean jsonBean) {
				DialogUtil.dismissDialog();
			}
			@Override
			public void onExecuteError(JsonBean jsonBean) {
				DialogUtil.dismissDialog();
			}
		});
		updateUserDataTask.execute();
	}
	
	
	// check the data is complete
	private boolean checkUserData() {
		// Checks run in order (name, head photo, then the type's own photos), and the first gap
		// shows a toast and returns false. Name, sex, ID and head image are written into the
		// shared user as the checks go, so a failed check can still leave those fields changed.
		boolean complete = false;

		String userName = mineDataUserName.getText().toString();
		if (userName.isEmpty()) {
			Toast.makeText(this, "请检查姓名", Toast.LENGTH_LONG).show();
		} else {
			KFShare.currentUser.setUserName(userName);

			// ArrayAdapter item IDs equal positions, so ID 0 is the first choice in each spinner.
			switch ((int) mineDataSexSpinner.getSelectedItemId()) {
			case 0:
				KFShare.currentUser.setUserSex(UserBean.Sex.MALE);
				break;
			case 1:
				KFShare.currentUser.setUserSex(UserBean.Sex.FEMALE);
				break;
			}
			KFShare.currentUser.setUserID(KFShare._Role.getUserId());
			if (userHeadImageFile == null) {
				Toast.makeText(this, "请重新拍摄头像", Toast.LENGTH_LONG).show();
			} else {
				KFShare.currentUser.setUserHeadImage(userHeadImageFile);
			
				// An upload always asks for review: car choice 0 becomes AGENT_WITH_CAR_IN_CHECK
				// and choice 1 becomes AGENT_WITHOUT_CAR_IN_CHECK.
				switch ((int) mineDataCarSpinner.getSelectedItemId()) {
				case 0:
					KFShare.currentUser.setUserType(UserBean.UserType.AGENT_WITH_CAR_IN_CHECK);
					break;
				case 1:
					KFShare.currentUser.setUserType(UserBean.UserType.AGENT_WITHOUT_CAR_IN_CHECK);
					break;
				}
				
				// The default branch is reached only when the car spinner gave neither ID 0 nor 1
				// and the type kept from the server is not an in-check one.
				switch (KFShare.currentUser.getUserType()) {
				case AGENT_WITH_CAR_IN_CHECK: // with car in check
					// The right-top photo is taken as the drive licence here, and as the ID-card
					// photo in the branch below.
					userDriveLicenseFile = rightTopTempFile;
					if (userDriveLicenseFile == null) {
						Toast.makeText(this, "请重新拍摄驾驶证", Toast.LENGTH_LONG).show();
						return complete;
					}
					if (userRunLicenseFile == null) {
						Toast.makeText(this, "请重新拍摄行驶证", Toast.LENGTH_LONG).show();
						return complete;
					}
					if (userAndCarImage == null) {
						Toast.makeText(this, "请重新拍摄人车合影", Toast.LENGTH_LONG).show();
						return complete;
					}
					KFShare.currentUser.setUserDriveLicenseImage(userDriveLicenseFile);
					KFShare.currentUser.setUserRunLicenseImage(userRunLicenseFile);
					KFShare.currentUser.setUserAndCarImage(userAndCarImage);
					break;
				case AGENT_WITHOUT_CAR_IN_CHECK: // without car in check
					userAndIdentifyImage = rightTopTempFile;
					if (userAndIdentifyImage == null) {
						Toast.makeText(this, "请重新拍摄手持身份证的半身像", Toast.LENGTH_LONG).show();
						return complete;
					}
					KFShare.currentUser.setUserAndIdentifyImage(userAndIdentifyImage);
					break;
				default:
					Toast.makeText(this, "请检查用户信息", Toast.LENGTH_LONG).show();
					return complete;
				}
				complete = true;
			}
		}
		return complete;
	}
	
	/*
	 * carFlag
	 * 0 means with car,
	 * 1 means without car
	 * currentChoice
	 * the spinner value
	 */
	private void initButtonPanel(String currentChoice, String[] choices) {
		// carFlag starts at 0, so a first selection of the second choice also counts as a change
		// and clears the right-top photo.
		int lastCarFlag = carFlag;
		leftTopText.setText(R.string.mine_data_upload_head_image_text);
		// Labels are chosen by comparing text; a choice matching neither item leaves carFlag and
		// the labels as they were.
		if (choices[0].equals(currentChoice)) {
			buttonPanelSecond.setVisibility(View.VISIBLE);
			rightTopText.setText(R.string.mine_data_upload_drive_license_text);
			leftBottomText.setText(R.string.mine_data_upload_run_license_text);
			rightBottomText.setText(R.string.mine_data_upload_human_car_text);
			carFlag = 0;
		} else if (choices[1].equals(currentChoice)) {
			buttonPanelSecond.setVisibility(View.GONE);
			rightTopText.setText(R.string.mine_data_upload_human_identify_text);
			carFlag = 1;
		}
		// The second photo is a drive licence with a car and an ID photo without: a switch asks for a new one.
		if (carFlag != lastCarFlag) {
			rightTopTempFile = null;
			rightTopButton.setImageDrawable(null);
		}
		
		// New listeners are created on every call, replacing the ones set on earlier selections.
		leftTopButton.setOnClickListener(new TakePhotoButtonListener());
		rightTopButton.setOnClickListener(new TakePhotoButtonListener());
		leftBottomButton.setOnClickListener(new TakePhotoButtonListener());
		rightBottomButton.setOnClickListener(new TakePhotoButtonListener());
	}
	
	/*
	 * key code
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The activity finishes, and the key is still passed to super.
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
