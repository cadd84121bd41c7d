/*
 * Sends form posts and multipart uploads to the service endpoints, downloads images, and turns
 * JSON replies into JsonBean objects. getInstance hands out one shared instance. Its result flag
 * carries the outcome of the last httpPost or uploadImage into parseJSON, because on failure the
 * returned string is error text rather than a reply body. So parseJSON must be given the string
 * from the request made just before it on the same instance. downImage never touches the flag.
 */
package com.privirio.kanfang.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.privirio.kanfang.bean.JsonBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Endpoint addresses are plain concatenations, for example loginURL is hostURL +
 * "KanfangWebService/checkUserExists.do". getNoticeURL and getHouseListURL name the same action.
 */
public class NetConnection {

	// 程序升级检测地址
	public static final String updateVersionXMLURL = "https://www.housing-app.example/kanfang/version/version.xml";

	public static final String updateVersionApkURL = "https://www.housing-app.example/kanfang/apk/UBKanfang.apk";

	// 微信分享地址
	public static final String wxShareURL = "https://" + "www.housing-app.example" + "/KanFang/login.jsp?type=proStart";

		public static final String qrCodeURL = "https://www.housing-app.example/KanFang/login.jsp";

	// 系统主机
	public static final String hostURL = "https://www.housing-app.example/";

	// 用户图片地址
	public static final String SYS_USER_IMAGEPATH = hostURL + "kanfang/userimage/";

	// Web Service 总地址
	public static final String webServiceURL = hostURL + "KanfangWebService/";

	// 登录验证地址
	public static final String loginURL = webServiceURL + "checkUserExists.do";

	// 获取系统配置
	public static final String sysConfigURL = webServiceURL + "getSysData.do";

	// 获取用户信息
	public static final String getUserDataURL = webServiceURL + "getUserData.do";

	// 注册地址
	public static final String registerURL = webServiceURL + "registeredUserServlet.do";

	// 修改用户信息
	public static final String updateUserDataURL = webServiceURL + "updUserDataServlet.do";

	// 申请成为经纪人
	public static final String becomeBrokerURL = webServiceURL + "becomeBrokersServlet.do";

	// 改变工作状态
	public static final String changeWorkStatusURL = webServiceURL + "updWorkStatusServlet.do";

	// 创建委托
	public static final String creatOrderURL = webServiceURL + "creatOrderServlet.do";

	// 创建委托(经纪人录入)
	public static final String createOrderFromBrokers = webServiceURL + "creatOrderFromBrokersServlet.do";

	// 获取委托记录
	public static final String getOrderURL = webServiceURL + "getOrderList.do";

	// 获取公盘地址
	public static final String getOrderPublicURL = webServiceURL + "getOrderPublicList.do";

	// 删除委托
	public static final String delOrderURL = webServiceURL + "delOrderData.do";

	// 抢单
	public static final String grabOrderURL = webServiceURL + "competeOrderServlet.do";

	// 获取验证码地址
	public static final String verifiCodeURL = webServiceURL + "getverificationcode.do";

	// 获取城市信息地址
	public static final String getCityURL = webServiceURL + "getCityData.do";

	// 获得行政区域
	public static final String getZoneURL = webServiceURL + "getAreaData.do";

	// 获取公告地址
	public static final String getNoticeURL = webServiceURL + "getHouseList.do";

	// 获取房源列表地址
	public static final String getHouseListURL = webServiceURL + "getHouseList.do";

	// 获取客户信息地址
	public static final String getCustomerListURL = webServiceURL + "getCustomerList.do";

	// 获取成交记录接口
	public static final String getDealListURL = webServiceURL + "getTradeList.do";

	// 获取签单公告信息
	public static final String getOrderNoticeURL = webServiceURL + "getOrderNoticeList.do";

	// 获取承诺书地址
	public static final String getLawURL = webServiceURL + "getSysAcceptanceClause.do";

	// 上传确认书地址
	public static final String uploadConfirmOrderURL = webServiceURL + "uploadKanfangConfirmationServlet.do";

	/**
	 * Created on the first getInstance call and reused after that, so all callers share one result
	 * flag.
	 */
	private static NetConnection _self = null;

	/**
	 * Set true only by an HTTP 200 body that checkStatusCode reads in full, or by any non-null
	 * reply in uploadImage. Every error path sets it false.
	 */
	private boolean result = false;;

	public static NetConnection getInstance() {

		if (_self == null)
			_self = new NetConnection();
		return _self;
	}

	private NetConnection() {

	}

	public String httpPost(String serviceURL, Map<String, String> paramMap) {
		String value = "";
		HttpPost request = new HttpPost(serviceURL);
		try {
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			// A null paramMap throws inside the outer try, so the call returns that exception's
			// class name with the flag false.
			Iterator<String> it = paramMap.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				paramList.add(new BasicNameValuePair(key, paramMap.get(key)));
			}

			HttpEntity entity = new UrlEncodedFormEntity(paramList, "utf-8");
			request.setEntity(entity);

			HttpClient client = new DefaultHttpClient();
			try {
				// Both values are in milliseconds: two minutes to connect, and two minutes of
				// silence allowed while reading.
				client.getParams().setParameter("http.connection.timeout", 120000);
				client.getParams().setParameter("http.socket.timeout", 120000);

				HttpResponse response = client.execute(request);
				value = checkStatusCode(response);
			} catch (SocketTimeoutException e) {
				value = "连接超时！";
				result = false;

			} catch (Exception e) {
				result = false;
				return e.getClass().getName();
			} finally {
				// A new client is built for every call, so its connection manager is shut down
				// every time. This also runs before the early return in the catch above.
				client.getConnectionManager().shutdown();
			}

		} catch (Exception e) {
			value = e.getClass().getName();
			result = false;
		}

		return value;
	}

	/**
	 * 下载图片
	 */
	public Bitmap downImage(String url) {
		HttpURLConnection connection = null;
		Bitmap returnMap = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream inputStream = connection.getInputStream();
			// Returns null either when an IOException occurs or when the bytes cannot be decoded,
			// and the HTTP status is never checked.
			returnMap = BitmapFactory.decodeStream(inputStream);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return returnMap;
	}

	/**
	 * 上传图片
	 */
	public String uploadImage(String url, Map paramMap, File... files) {

		String value = "";

		FinalHttp finalHttp = new FinalHttp();

		AjaxParams ajaxParams = new AjaxParams();
		finalHttp.configTimeout(120000);

		// Keys and values pass through String.valueOf, so a null value is sent as the text "null".
		Iterator iterator = paramMap.keySet().iterator();
		while (iterator.hasNext()) {
			String nextKey = String.valueOf(iterator.next());
			ajaxParams.put(nextKey, String.valueOf(paramMap.get(nextKey)));
		}

		try {
			int tag = 0;
			for (File file : files) {
				// Files are named file0, file1 and so on in argument order. With no files, only
				// the plain fields are sent.
				ajaxParams.put("file" + tag++, file);

			}

		} catch (FileNotFoundException e) {
			result = false;
			return "非法文件！";
		}

		Object postSync = finalHttp.postSync(url, ajaxParams);
		// A null reply is treated as a timeout. Any other reply counts as success, because no HTTP
		// status check is made here.
		if (postSync == null) {
			value = "连接超时！";
			result = false;
		} else {
			value = String.valueOf(postSync);
			result = true;
		}

		return value;
	}

	public <T> JsonBean parseJSON(String jsonValue, Class<T> infoClass) {
		JsonBean json = new JsonBean();
		// A false flag means the string is error text, such as a timeout message, a reason phrase
		// or an exception class name, so it is kept as msg under _NETWORK_FAILURE.
		if (!result) {
			json.setRet(ErrorCode._NETWORK_FAILURE);
			json.setMsg(jsonValue);
		} else {
			try {
				// infoClass must be JsonBean or a subclass. The cast is inside the try, so a wrong
				// type ends up as _JSON_FAILURE, just as malformed JSON does.
				json = (JsonBean) new Gson().fromJson(jsonValue, (Type) infoClass);
			} catch (Exception e) {
				json.setRet(ErrorCode._JSON_FAILURE);
				json.setMsg("JSON转换失败");
			}
		}

		return json;

	}

	private String checkStatusCode(HttpResponse response) {
		String result = "";
		switch (response.getStatusLine().getStatusCode()) {
		case HttpStatus.SC_OK:
			try {
				this.result = true;
				result = EntityUtils.toString(response.getEntity(), "utf-8");
			} catch (IOException e) {
				this.result = false;
				result = "turn encoding fail";
			}
			break;
		default:
			this.result = false;
			// Any status other than 200, including other 2xx codes, yields the reason phrase and a
			// false flag. A 500 reply therefore reaches parseJSON as a network failure carrying
			// that phrase.
			result = response.getStatusLine().getReasonPhrase();
		}
		return result;
	}
}
