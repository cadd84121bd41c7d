/*
 * Shows one booking's house details. onCreate copies the booking fields from the intent extras,
 * initViews fills the text views and colours the look, deal and cashback rows from a status bit
 * field, then a house lookup and an image load run in sequence under one shared progress dialog.
 * The share view opens a dialog that sends a link for this order to a WeChat friend or the
 * timeline, using the API object built in onCreate. Replies come back through onNewIntent and
 * reach onResp.
 */
package com.privirio.kanfang.passenger;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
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
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 首页中预约记录详单
 *
 */
public class HouseDetailActivity extends FinalActivity implements IWXAPIEventHandler{
	
	/**
	 * The same identifier is used to create the WeChat API object and to register the app before
	 * each share.
	 */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * Lowest WeChat API level that allows timeline posts; onClick compares the installed app's
	 * reported level against it.
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	private Bundle houseInfo = null;
	private String orderId = "";
	private IWXAPI api;
	@ViewInject(id = R.id.share_text, click = "onClick")
	private TextView txvShare = null;
	@ViewInject(id = R.id.house_return, click = "onClick")
	private RelativeLayout relBack = null;
	@ViewInject(id = R.id.house_title)
	private TextView txvTitle = null;
	@ViewInject(id = R.id.house_info)
	private TextView txvHouseInfo = null;
	@ViewInject(id = R.id.txv_yuyue_time)
	private TextView txvYuyueTime = null;
	@ViewInject(id = R.id.txv_house_see)
	private TextView txvHouseSee = null;
	@ViewInject(id = R.id.txv_see_time)
	private TextView txvSeeTime = null;
	@ViewInject(id = R.id.txv_house_deal)
	private TextView txvHouseDeal = null;
	@ViewInject(id = R.id.txv_deal_time)
	private TextView txvDealTime = null;
	@ViewInject(id = R.id.txv_house_cashback)
	private TextView txvHouseCashback = null;
	@ViewInject(id = R.id.txv_cashback_time)
	private TextView txvCashbackTime = null;
	@ViewInject(id = R.id.txv_fanxian)
	private TextView txvFanXian = null;
	@ViewInject(id = R.id.house_detail_image)
	private ImageView houseImage = null;
	/**
	 * Recomputed on every share click from the installed WeChat version and read when the user
	 * picks the timeline button.
	 */
	private boolean canTimeline = false;
	/**
	 * Shown in onCreate and dismissed by whichever callback ends the load; it is set to null after
	 * dismissing, so later callbacks skip it.
	 */
	private ProgressDialog progressDialog = null;//房源信息进度条

	private String houseId = null; //房子的id
	private String passengerSendOrderDt = null; //预约时间
	private String houseAddress = null; //房子地址
	private String fanxianKin = null; //房子返现区间
	private String houseStatus = null; //房子的状态
	private String actKanfangDt = null; // 看房时间
	private String dealDt = null; //交易时间
	private String fanxianDt = null; //返现时间
	private String housename = null; //房子的名字
	private HouseInfoBean currentHouse = null;		// 当前房子
	
	/**
	 * Order matters here: the extras must be read before initViews uses them, and the dialog is
	 * shown before the lookup starts so the lookup's callbacks have a dialog to dismiss.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.house_info_passenger);
		houseInfo = this.getIntent().getExtras();
		
		// Only a launch from the order list fills the fields; any other start value leaves them at
		// their initial values.
		if(houseInfo.getString("start").equals("order_list")){
			houseId = houseInfo.getString("houseId");
			orderId = houseInfo.getString("orderId");
			passengerSendOrderDt = houseInfo.getString("detailTime");
			houseAddress = houseInfo.getString("detailArea");
			fanxianKin = houseInfo.getString("detailCommission");
			houseStatus = houseInfo.getString("detailHouseStatus");
			actKanfangDt = houseInfo.getString("detailACT");
			dealDt = houseInfo.getString("detailTrans");
			fanxianDt = houseInfo.getString("detailReturn");
			housename = houseInfo.getString("houseName");
		}
		
		initViews();
		progressDialog = ProgressDialog.show(this, null, "正在获取房源信息…");
		// 根据房源ID查询房源信息
		startGetHouseInfoByID(houseId);
		// Builds the API object and hands the launching intent to it with this activity as
		// handler, so a WeChat reply carried in that intent reaches onResp.
		api = WXAPIFactory.createWXAPI(this, APP_ID, false);
	    api.handleIntent(getIntent(), this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Fills the text views from the intent fields and renders three progress rows from the bits of
	 * houseStatus, which is parsed as a decimal integer.
	 */
	private void initViews(){
		txvTitle.setText(housename);
		
		txvYuyueTime.setText(passengerSendOrderDt);
		txvHouseInfo.setText(houseAddress);
		// 返现
		txvFanXian.setText(fanxianKin);
		
		txvSeeTime.setText(actKanfangDt);
		
		txvDealTime.setText(dealDt);
		
		txvCashbackTime.setText(fanxianDt);
		
		// 按状态位显示看房、成交、返现进度
		int _houseStatus = Integer.parseInt(houseStatus);
		// Look row: if the look bit is set it shows type 3 in green; otherwise the in-check bit
		// picks type 2 in blue, or type 1 in red when that bit is also clear.
		if(HouseInfoBean.FILTER_LOOK != (_houseStatus & HouseInfoBean.FILTER_LOOK)){
			if(HouseInfoBean.FILTER_IN_CHECK != (_houseStatus & HouseInfoBean.FILTER_IN_CHECK)){
				txvHouseSee.setText(R.string.bus_order_house_type_1);
				txvHouseSee.setTextColor(Color.RED);
				txvShare.setVisibility(View.INVISIBLE);
			}
			else{
				txvHouseSee.setText(R.string.bus_order_house_type_2);
				txvHouseSee.setTextColor(Color.BLUE);
				txvShare.setVisibility(View.INVISIBLE);
			}
		}
		else{
			txvHouseSee.setText(R.string.bus_order_house_type_3);
			txvHouseSee.setTextColor(Color.GREEN);
			txvShare.setVisibility(View.INVISIBLE);
		}
		// Each check from here on sets share visibility again, so the cashback check, which runs
		// last, decides it: the link is visible only when the return bit is set.
		if(HouseInfoBean.FILTER_DEAL != (_houseStatus & HouseInfoBean.FILTER_DEAL)){
			txvHouseDeal.setText(R.string.bus_order_house_type_6);
			txvHouseDeal.setTextColor(Color.RED);
			txvShare.setVisibility(View.INVISIBLE);
			
		}
		else{
			txvHouseDeal.setText(R.string.bus_order_house_type_4);
			txvHouseDeal.setTextColor(Color.GREEN);
			txvShare.setVisibility(View.VISIBLE);
		}
		// Example: a status with the deal bit set but the return bit clear shows the deal row
		// green and the cashback row red, and hides the share link.
		if(HouseInfoBean.FILTER_RETURN != (_houseStatus & HouseInfoBean.FILTER_RETURN)){
			txvHouseCashback.setText(R.string.bus_order_house_type_7);
			txvHouseCashback.setTextColor(Color.RED);
			txvShare.setVisibility(View.INVISIBLE);
		}
		else{
			txvHouseCashback.setText(R.string.bus_order_house_type_5);
			txvHouseCashback.setTextColor(Color.GREEN);
			txvShare.setVisibility(View.VISIBLE);
		}
	}
	
	public void onClick(View v) {
        switch (v.getId()) {
	        // 返回列表界面
	        case R.id.house_return:
	        	finish();
	        	break;
	        // 分享到微信
	        case R.id.share_text:
	        	api.registerApp(APP_ID);
	            canTimeline = api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION;
	            
	            // The positive button sends the link to a friend; the negative one posts to the
	            // timeline only when it is supported and otherwise shows a toast.
	            AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("分享")
	            		.setPositiveButton("分享给好友", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								creatShareInfo(false);
							}
						}).setNegativeButton("分享到朋友圈", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (canTimeline){
									creatShareInfo(true);
								} else {
									Toast.makeText(HouseDetailActivity.this, "您的微信版本不支持分享到朋友圈功能", Toast.LENGTH_SHORT).show();
								}
							}
						});
	            builder.create();
	            builder.show();
	            
				break;
	        default:
	            break;
        }
    }
	
	/**
	 * Builds a webpage message that points at the order's share link and sends it to the chat
	 * scene, or to the timeline when toTimeline is true.
	 */
	private void creatShareInfo(boolean toTimeline) {
		WXWebpageObject webpage = new WXWebpageObject();
		// The link embeds orderId and the user ID read from KFShare._Role at the moment of
		// sending.
		webpage.webpageUrl = "https://www.housing-service.example/KanFang/login.jsp?type=proStart&orderId=" + orderId + "&shareUserId=" + KFShare._Role.getUserId();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "U步看房";
		msg.description = "U步带你去看房";
		
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.send_music_thumb);
        msg.thumbData = Util.bmpToByteArray(thumb, true);
        
        SendMessageToWX.Req req = new SendMessageToWX.Req();
	    // The transaction tag is the type plus the current time in milliseconds, which tells
	    // successive requests apart.
	    req.transaction = buildTransaction("webpage");
	    req.message = msg;
	    // 分享到朋友圈或发送给好友
	    req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
	    // Logs only whether sendReq accepted the request; the outcome arrives later through
	    // onResp.
	    Log.e("Pang", "" + api.sendReq(req));
	}
	
	@Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	// Replacing the stored intent keeps getIntent current; the new intent then goes to the SDK
    	// so a returning result reaches onResp.
    	setIntent(intent);
        api.handleIntent(intent, this);
    }
	
	@Override
	public void onReq(BaseReq req) {
	}

	/**
	 * Maps the reply's error code to a string resource, falling back to the unknown message for
	 * any code not listed, then logs it and shows it in a toast.
	 */
	@Override
	public void onResp(BaseResp resp) {
		int result = 0;

        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
        default:
                result = R.string.errcode_unknown;
                break;
        }

        Log.e("Pang", getResources().getText(result).toString());
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Example: type "webpage" at time 1700 gives "webpage1700"; a null type gives just "1700".
	 */
	private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
	
	/**
	 * Looks up the house by ID. Success chains into the image load, which then closes the dialog;
	 * failure and error close it here and show a toast.
	 */
	private void startGetHouseInfoByID(String houseID) {
		// Only the house ID is supplied; the other three arguments are passed as two empty strings
		// and zero.
		GetHouseInfoTask getHouseInfoTask = new GetHouseInfoTask(houseID, "", "", 0);
		getHouseInfoTask.setOnExecuteDoneListener(new SelfAsyncTask.OnExecuteDoneListener() {
			
			@Override
			public void onExecutedSuccess(JsonBean jsonBean) {
				// Uses only the first row of the result. The image URL is the configured image
				// path with the file name appended, so "img/" and "h1.jpg" give "img/h1.jpg".
				currentHouse = new HouseInfoBean(jsonBean.getData().get(0));
				// 查询当前房源信息的图片
				startGetHouseImage(KFShare._SystemConfig.getSysHouseImagepath() + currentHouse.getHouseFilename());
			}
			
			@Override
			public void onExecutedFailure(JsonBean jsonBean) {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				Toast.makeText(HouseDetailActivity.this.getApplication(), "没有该地区房源信息", Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void onExecuteError(JsonBean jsonBean) {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				Toast.makeText(HouseDetailActivity.this.getApplication(), jsonBean.getMsg(), Toast.LENGTH_LONG).show();
			}
		});
		
		getHouseInfoTask.execute();
	}
	
	/**
	 * Loads the house picture. Both outcomes close the progress dialog, and the picture is set
	 * only if the image view exists.
	 */
	private void startGetHouseImage(String imageURL) {
		GetImageAsyncTask getHouseInfoImageTask = new GetImageAsyncTask(imageURL);
		getHouseInfoImageTask.setOnImageReceiveListener(new GetImageAsyncTask.OnImageReceiveListener() {
			
			@Override
			public void onReceive(Bitmap map) {
				if (houseImage != null) {
					houseImage.setImageBitmap(map);
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}

			@Override
			public void onReceiveNone() {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		});
		getHouseInfoImageTask.execute();
	}
}
