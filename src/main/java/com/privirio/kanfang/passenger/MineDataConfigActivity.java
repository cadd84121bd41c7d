/*
 * Shows and edits the signed-in passenger's profile: name, sex and head image. onCreate sizes and
 * wires the views, then fetches the user record, which fills the shared KFShare.currentUser and
 * the views and saves a local head image file. A new photo comes from the camera or gallery
 * through onActivityResult, is processed by AnalyzePhotoTask and replaces userHeadImageFile. The
 * update button runs checkUserData, which copies the form into currentUser, before
 * UpdateUserDataTask sends it. Each task started with a progress dialog dismisses it in each of
 * its result callbacks.
 */
package com.privirio.kanfang.passenger;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.internal.StringMap;
import com.privirio.kanfang.R;
import com.privirio.kanfang.bean.JsonBean;
import com.privirio.kanfang.bean.UserBean;
import com.privirio.kanfang.business.task.common.SelfAsyncTask;
import com.privirio.kanfang.common.DialogUtil;
import com.privirio.kanfang.common.ExitApplication;
import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.common.PhotoUtil;
import com.privirio.kanfang.common.task.AnalyzePhotoTask;
import com.privirio.kanfang.login.LoginActivity;
import com.privirio.kanfang.passenger.task.GetImageAsyncTask;
import com.privirio.kanfang.passenger.task.GetUserDataTask;
import com.privirio.kanfang.passenger.task.UpdateUserDataTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class MineDataConfigActivity extends Activity {
    private static final int tab6TagID = 17;
    private EditText edtUserName = null;
    private Spinner spnUserSex = null;
    private ImageView imgUserHead = null;
    private TextView userHeadID = null;
    private TextView userHeadName = null;
    private Button btnUserUpload = null;
    private Button btnUserLogout = null;

    /**
     * The file handed to currentUser on update. It is set by the fetch, by a camera or gallery
     * result and by a finished analysis, and checkUserData refuses to submit while it is null.
     */
    private File userHeadImageFile = null;

    /**
     * Built during field initialisation with this activity. It is used both to open the photo
     * choice dialog and to read the chosen photo back in onActivityResult.
     */
    private PhotoUtil photoUtil = new PhotoUtil(this);

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
     * camera result from a gallery result.
     */
    private final int TAKE_PHOTO = 0x40000011;
    private final int SELECT_PHOTO = 0x40000012;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the shared ExitApplication instance, whose logout the
        // logout button calls.
        ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.mine_passenger_data);
        // Views must be bound before the fetch starts, because its success callback writes into
        // them.
        initDataTabViews();
        startGetUserData(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes the activity, and the key is still passed on to super.
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initDataTabViews() {
        edtUserName = (EditText) findViewById(R.id.pas_data_user_name_text);
        spnUserSex = (Spinner) findViewById(R.id.pas_mine_data_sex_spinner);
        btnUserUpload = (Button) findViewById(R.id.pas_data_button_update);
        btnUserLogout = (Button) findViewById(R.id.pas_data_button_logout);
        imgUserHead = (ImageView) findViewById(R.id.pas_data_user_head_image);
        userHeadName = (TextView) findViewById(R.id.pas_data_user_head_name);
        userHeadID = (TextView) findViewById(R.id.pas_data_user_head_id);

        //height
        LinearLayout businessCard = (LinearLayout) findViewById(R.id.mine_data_business_card);
        // Both panels take a fifth of the screen height. For example, a 1920 px screen gives 384
        // px each.
        businessCard.getLayoutParams().height = (int) (KFShare._ScreenHeight * 0.2);
        LinearLayout settingPanel = (LinearLayout) findViewById(R.id.mine_data_setting_layout);
        settingPanel.getLayoutParams().height = (int) (KFShare._ScreenHeight * 0.2);

        ViewGroup.LayoutParams uploadButtonLayout = btnUserUpload.getLayoutParams();
        // The update button takes 75% of the width and 10% of the height, so a 1080x1920 screen
        // gives 810x192 px. The logout button copies the same size below.
        uploadButtonLayout.width = (int) (KFShare._ScreenWidth * 0.75);
        uploadButtonLayout.height = (int) (KFShare._ScreenHeight * 0.1);
        ViewGroup.LayoutParams logoutButtonLayout = btnUserLogout.getLayoutParams();
        logoutButtonLayout.width = uploadButtonLayout.width;
        logoutButtonLayout.height = uploadButtonLayout.height;


        final String[] sexListChoice = getResources().getStringArray(R.array.mine_data_sex_spinner_list_item_choice);
        ArrayAdapter<String> sexListAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_list_item_1, sexListChoice);
        spnUserSex.setAdapter(sexListAdapter);
        spnUserSex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                String currentChoice = adapterView.getItemAtPosition(position).toString();
                // Item 0 of the string array sets MALE and item 1 sets FEMALE. Any other item
                // leaves the current sex unchanged, and the choice goes straight into the shared
                // currentUser.
                if (sexListChoice[0].equals(currentChoice)) {
                    KFShare.currentUser.setUserSex(UserBean.Sex.MALE);
                } else if (sexListChoice[1].equals(currentChoice)) {
                    KFShare.currentUser.setUserSex(UserBean.Sex.FEMALE);
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.pas_data_user_head_image:
                        // Tapping the head image opens the take-or-select dialog. Each choice
                        // starts its intent with its own request code, so onActivityResult knows
                        // how to read the result.
                        photoUtil.showPhotoChoiceDialog(new PhotoUtil.PhotoDialogOnClickListener() {
                            @Override
                            public void onTakeClick(Intent takeIntent) {
                                startActivityForResult(takeIntent, TAKE_PHOTO);
                            }

                            @Override
                            public void onSelectClick(Intent selectIntent) {
                                startActivityForResult(selectIntent, SELECT_PHOTO);
                            }
                        });
                        break;
                    case R.id.pas_data_button_update:
                        // Nothing is sent unless checkUserData has filled currentUser with a name
                        // and a head image file.
                        if (checkUserData()) {
                            startUpdateMineDataTask(true);
                        }
                        break;
                    case R.id.pas_data_button_logout:
                        // Logs out through ExitApplication and finishes this screen, then opens
                        // LoginActivity with auto_log set to false in its extras.
                        ExitApplication.getInstance().logout();
                        finish();
                        Intent intent = new Intent(MineDataConfigActivity.this,LoginActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("auto_log",false);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                }
            }
        };
        btnUserUpload.setOnClickListener(onClickListener);
        btnUserLogout.setOnClickListener(onClickListener);
        imgUserHead.setOnClickListener(onClickListener);

        // Closes any dialog DialogUtil is still showing before onCreate goes on to open the fetch
        // dialog.
        DialogUtil.dismissDialog();
    }

    private void startGetUserData(boolean needDialog) {
        if (needDialog) {
            DialogUtil.showProgressDialog(this, null, "正在获取用户信息…");
        }
        GetUserDataTask getUserDataTask = new GetUserDataTask();
        getUserDataTask.setOnExecuteDoneListener(new SelfAsyncTask.OnExecuteDoneListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onExecutedSuccess(JsonBean response) {
                UserBean userBean = KFShare.currentUser;
                // Only the first record of the response is parsed, into the shared currentUser, so
                // a later update sends the same object with the form's changes applied.
                userBean.parseUser(response.getData().get(0));
                // Appending "" turns the value into a String, and a null value shows as the text
                // "null".
                edtUserName.setText(userBean.getUserName() + "");
                userHeadName.setText(userBean.getUserName() + "");
                userHeadID.setText(userBean.getUserID() + "");
                // The sex type value is used directly as the spinner position. A type of 1 selects
                // array item 1, which the listener maps to FEMALE.
                spnUserSex.setSelection(userBean.getUserSex().getType());
                if (!userBean.getUserImageFilename().isEmpty()) {
                    // The head image file is written from the server image once it has come, so
                    // checkUserData can pass without a new photo and the image sent back is the real one.
                    GetImageAsyncTask headImageTask = new GetImageAsyncTask(KFShare._SystemConfig.getSysUserImagepath() + userBean.getUserImageFilename());
                    headImageTask.setOnImageReceiveListener(new GetImageAsyncTask.OnImageReceiveListener() {
                        @Override
                        public void onReceive(Bitmap bitmap) {
                            imgUserHead.setImageBitmap(bitmap);
                            // The downloaded bitmap is saved to the same file name as the default
                            // image. If saving fails, this sets the file back to null.
                            userHeadImageFile = saveBitmapToFile("head_image", bitmap);
                        }

                        @Override
                        public void onReceiveNone() {
                        }
                    });
                    headImageTask.execute();
                }else{
                    // Without a server image the default drawable is written, so checkUserData can
                    // pass without a new photo.
                    userHeadImageFile = saveBitmapToFile("head_image", ((BitmapDrawable) getResources().getDrawable(R.drawable.user_head)).getBitmap());
                }
                DialogUtil.dismissDialog();
            }

            @Override
            public void onExecutedFailure(JsonBean response) {
                DialogUtil.dismissDialog();
            }

            @Override
            public void onExecuteError(JsonBean response) {
                DialogUtil.dismissDialog();
            }
        });
        getUserDataTask.execute();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        // A cancelled or failed pick leaves userHeadImageFile as it was.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case TAKE_PHOTO:
                    // The raw photo file is stored first. A successful analysis replaces it with
                    // the processed file, and a failed one leaves the raw file in place.
                    userHeadImageFile = photoUtil.analyzeTakePhoto();
                    break;
                case SELECT_PHOTO:
                    userHeadImageFile = photoUtil.analyzeSelectPhoto(data);
                    break;
            }
            if (null != userHeadImageFile) {
                startAnalyzePhotoTask(userHeadImageFile.toString(), R.id.pas_data_user_head_image, true);
            } else {
                Toast.makeText(this, "创建照片失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void startAnalyzePhotoTask(String rawPhotoPath, int buttonID, boolean needDialog) {
        if (needDialog) {
            DialogUtil.showProgressDialog(this, null, "正在创建照片…");
        }
        // The head image's view id is passed through as buttonID, alongside the raw photo path and
        // 0.
        AnalyzePhotoTask analyzePhotoTask = new AnalyzePhotoTask(rawPhotoPath, buttonID, 0);
        analyzePhotoTask.setOnAnalyzeDoneListener(new AnalyzePhotoTask.OnAnalyzeDoneListener() {
            @Override
            public void onSuccess(File photo, Bitmap photoBitmap) {
                // The processed file becomes the one submitted, and its bitmap replaces what the
                // head image shows.
                userHeadImageFile = photo;
                imgUserHead.setImageBitmap(photoBitmap);
                DialogUtil.dismissDialog();
            }

            @Override
            public void onFail() {
                DialogUtil.dismissDialog();
            }
        });
        analyzePhotoTask.execute();
    }

    private void startUpdateMineDataTask(boolean needDialog) {
        if (needDialog) {
            DialogUtil.showProgressDialog(this, null, "正在提交…");
        }
        // The task is built with the shared currentUser that checkUserData has just filled.
        UpdateUserDataTask updateUserDataTask = new UpdateUserDataTask(KFShare.currentUser);
        updateUserDataTask.setOnExecuteDoneListener(new com.privirio.kanfang.passenger.task.SelfAsyncTask.OnExecuteDoneListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onExecutedSuccess(JsonBean response) {
                List<StringMap> result = response.getData();
                // The first record's "result" value is turned into text and parsed. Only "true",
                // in any case, counts as success; a missing value becomes "null" and shows the
                // failure toast.
                if (Boolean.parseBoolean(String.valueOf((result.get(0).get("result"))))) {
                    Toast.makeText(MineDataConfigActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MineDataConfigActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                }
                DialogUtil.dismissDialog();
            }

            @Override
            public void onExecutedFailure(JsonBean response) {
                DialogUtil.dismissDialog();
            }

            @Override
            public void onExecuteError(JsonBean response) {
                DialogUtil.dismissDialog();
            }
        });
        updateUserDataTask.execute();

    }

    /**
     * Returns true only when the name is non-empty and a head image file exists. It shows a toast
     * for the first check that fails. The name, ID and type are copied into currentUser once the
     * name passes, even if the image check then fails.
     */
    private boolean checkUserData() {
        boolean flag = false;
        String userName = edtUserName.getText().toString();
        if (userName.isEmpty()) {
            Toast.makeText(this, "请检查姓名", Toast.LENGTH_LONG).show();
        } else {
            KFShare.currentUser.setUserName(userName);
            // ID and type come from KFShare._Role rather than the fetched record.
            KFShare.currentUser.setUserID(KFShare._Role.getUserId());
            KFShare.currentUser.setUserType(KFShare._Role.getUserType());
            if (null == userHeadImageFile) {
                Toast.makeText(this, "请重新拍摄头像", Toast.LENGTH_LONG).show();
            } else {
                KFShare.currentUser.setUserHeadImage(userHeadImageFile);
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Writes the bitmap as a JPEG to external storage and returns the file. It returns null when
     * storage is not mounted or writing throws.
     */
    private File saveBitmapToFile(String fileName, Bitmap bitmap) {
        File photoFile = null;
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            // For user ID 42 and name "head_image", the result is
            // <external>/UBKanFang/Photo/42/42_download_head_image. Each call with the same name
            // overwrites the same file.
            String fileFolderPath = android.os.Environment.getExternalStorageDirectory().toString() + "/UBKanFang/Photo/" + KFShare._Role.getUserId();
            File fileFolder = new File(fileFolderPath);
            if (!fileFolder.exists()) {
                fileFolder.mkdirs();
            }
            String savePhotoName = "";
            savePhotoName += KFShare._Role.getUserId() + "_";
            savePhotoName += "download_" + fileName;
            photoFile = new File(fileFolder, savePhotoName);
            try {
                // The old file is deleted first so that createNewFile can succeed on a repeat
                // save.
                photoFile.delete();
                if (photoFile.createNewFile()) {
                    try (FileOutputStream fileOutputStream = new FileOutputStream(photoFile)) {
                        // Quality 100 keeps full JPEG quality, and the try-with-resources block
                        // closes the stream after the flush.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.flush();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while writing makes the method return null instead of a partly
                // written file.
                photoFile = null;
            }
        }
        return photoFile;
    }
}
