/*
 * Shows the houses of the chosen city or zone as markers on a Baidu map, and lets the user open a
 * house's window to reserve it or view its details. On view creation it registers three listeners
 * with the shared HouseInfoBaseFragment: zone and area choices trigger startGetHouseInfo, and city
 * choices only pan the map. startGetHouseInfo clears the map, fetches houses with GetHouseInfoTask
 * and geocodes each address; every successful answer adds a marker whose extras bundle holds the
 * house fields that showHouseInfoWindow reads later. Two LocationClients place the user, and one
 * progress dialog field is shared by locating and loading.
 */
package com.privirio.kanfang.passenger;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.internal.StringMap;
import com.privirio.kanfang.R;
import com.privirio.kanfang.bean.CityBean;
import com.privirio.kanfang.bean.HouseInfoBean;
import com.privirio.kanfang.bean.JsonBean;
import com.privirio.kanfang.bean.ZoneBean;
import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.passenger.task.GetHouseInfoTask;
import com.privirio.kanfang.passenger.task.GetImageAsyncTask;
import com.privirio.kanfang.passenger.task.SelfAsyncTask;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class HouseInfoMapFragment extends Fragment {
	/**
	 * Sent as its decimal string in the "from" extra when the details screen is opened; as an int
	 * literal this value is negative.
	 */
	public static final int tag = 0xf000000f;

	private View _Self = null;
	private ProgressDialog progressDialog = null;

	private Button getLocation = null;

	private BaiduMap agentMap = null;
	
	private Dialog window = null;
	private View houseInfoWindowView = null;
	
	private MapView mapView = null;

	/**
	 * Overwritten by the location city code, by the zone listener and by onHiddenChanged,
	 * whichever runs last.
	 */
	private String gCityID = "";
	private String gZoneID = "";

	private LocationClient myLoc = null;
	/**
	 * myLoc runs once at view creation and reports the city to the callback; myLoc2 serves the
	 * locate button and reports nothing.
	 */
	private LocationClient myLoc2 = null;

	/**
	 * Emptied when a load of page 0 or 1 succeeds and appended to for later pages; countAreaHouse
	 * reads it.
	 */
	private LinkedList<HouseInfoBean> houseInfoList = new LinkedList<HouseInfoBean>();
	
	/**
	 * Set on each view creation and cleared by the first showTipsMessage, so the tip can appear at
	 * most once per created view.
	 */
	private boolean isInit = false;
	// counts the house loads, so that a geocode answer of an earlier load adds no marker
	private int houseLoad = 0;
	
	private MapZonReceiveListener mapZoneReceiveListener = new MapZonReceiveListener();
	private MapCityReceiveListener mapCityReceiveListener = new MapCityReceiveListener();
	private MapGetHouseAction mapGetHouseAction = new MapGetHouseAction();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		_Self = inflater.inflate(R.layout.house_infomation_map, container, false);
		
		// The listener objects are built with the fragment, so they exist before being handed to
		// the shared fragment here.
		PassengerBase.getHouseInfoBaseFragment().setOnMapZoneReceiveListener(mapZoneReceiveListener);
		PassengerBase.getHouseInfoBaseFragment().setOnCityReceiveListener(mapCityReceiveListener);
		PassengerBase.getHouseInfoBaseFragment().setMapGetHouseAction(mapGetHouseAction);
		isInit = true;

		initViews();
		getMyLocation();
		return _Self;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Relies on onCreateView having set agentMap; the cursor strings must parse as numbers or
		// parseFloat throws.
		if(!hidden){
			gCityID = HouseInfoBaseFragment.currentCity.getCityId();
			gZoneID = HouseInfoBaseFragment.currentZoneID;
			agentMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(Float.parseFloat(HouseInfoBaseFragment.currentCity.getCurcorX()), Float
					.parseFloat(HouseInfoBaseFragment.currentCity.getCurcorY())), 12.0f));
			startGetHouseInfo(gCityID, gZoneID, 0, true);
		}
	}

	private void initViews() {
		getLocation = (Button) _Self.findViewById(R.id.house_get_loc);
		mapView = (MapView) _Self.findViewById(R.id.business_agent_map);
		// 去掉百度地图的放大缩小
		mapView.showScaleControl(false);
		mapView.showZoomControls(false);
		// 获取要显示的地图信息
		agentMap = mapView.getMap();

		agentMap.setMyLocationEnabled(true);
		// Follows the user's position, with direction shown and the default location icon.
		MyLocationConfiguration mlc = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null);
		agentMap.setMyLocationConfigeration(mlc);

		agentMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng latLng) {
				agentMap.hideInfoWindow();
			}

			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				return false;
			}
		});

		agentMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// Zooms to level 15 on the tapped house before its window opens.
				agentMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(marker.getPosition(), 15.0f));
				showHouseInfoWindow(marker);

				return true;
			}
		});

		agentMap.setOnMapStatusChangeListener(new ChangeMapStatus());

		// The locate button is a square of a tenth of the screen width, e.g. 108 px on a 1080 px
		// wide screen.
		int buttonSize = (int) (KFShare._ScreenWidth * 0.1);
		ViewGroup.LayoutParams buttonLayoutParams = getLocation.getLayoutParams();
		buttonLayoutParams.width = buttonSize;
		buttonLayoutParams.height = buttonSize;

		getLocation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener stops myLoc2 after each fix, so it must be started again before
				// every request.
				myLoc2.start();
				myLoc2.requestLocation();
			}
		});

	}

	private void getMyLocation() {
		showProgressDialog(null, "正在确定您的位置…");
		LocationClientOption locOption = new LocationClientOption();
		locOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		locOption.setNeedDeviceDirect(true);
		locOption.setIsNeedAddress(true);
		// GPS stays off; bd09ll asks for coordinates in the system the Baidu map uses, so fixes
		// can be placed on it directly.
		locOption.setOpenGps(false);

		locOption.setCoorType("bd09ll");

		// Each client is built and given its listener only once, even if this runs again.
		if (myLoc == null) {
			myLoc = new LocationClient(getActivity(), locOption);
			myLoc.registerLocationListener(new LocGetListener(myLoc, true));
		}
		if (myLoc2 == null) {
			myLoc2 = new LocationClient(getActivity(), locOption);
			myLoc2.registerLocationListener(new LocGetListener(myLoc2, false));
		}

		myLoc.start();
		myLoc.requestLocation();
	}
	
	private void showHouseInfoWindow(Marker marker) {
		DialogViewItem item = null;
		// The window view is inflated once and reused, with its child views kept in a holder in
		// its tag.
		if(houseInfoWindowView == null){
			houseInfoWindowView = LayoutInflater.from(getActivity()).inflate(R.layout.house_info_window_passenger, null);
			item = new DialogViewItem();
			item.reservationButton = (Button) houseInfoWindowView.findViewById(R.id.house_info_window_passenger_button);
			item.addressText = (TextView) houseInfoWindowView.findViewById(R.id.house_infowindow_address);
			item.priceText = (TextView) houseInfoWindowView.findViewById(R.id.house_infowindow_get_price);
			item.houseImage = (ImageView) houseInfoWindowView.findViewById(R.id.house_infowindow_image);
			houseInfoWindowView.setTag(item);
		}else{
			item = (DialogViewItem) houseInfoWindowView.getTag();
		}

		// Built once: full width, 40% of screen height, pushed to the bottom, e.g. a 1920 px
		// screen gives height 768 and y 1152.
		if(window == null){
			window = new Dialog(getActivity(), R.style.common_dialog);
			window.setContentView(houseInfoWindowView);
			window.setCanceledOnTouchOutside(true);
			window.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
			WindowManager.LayoutParams lp = window.getWindow().getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = (int) (KFShare._ScreenHeight * 0.4);
			lp.x = 0;
			lp.y = KFShare._ScreenHeight - lp.height;
			window.getWindow().setAttributes(lp);
		}

		// The keys read here are the ones written into the marker extras in startGetHouseInfo,
		// spelling included, so both sides must change together.
		final Bundle bundle = marker.getExtraInfo();
		final String houseName = bundle.getString("houseName");
		final String houseID = bundle.getString("houseID");
		item.reservationButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ReservationActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// Shows area, road and house name joined by hyphens.
		item.addressText.setText(bundle.getString("areaName") + "-" + bundle.getString("raodName") + "-" + houseName);
		item.priceText.setText(bundle.getString("houseFanxian"));
		final DialogViewItem item1 = item;
		// Until this house's image arrives the window shows no image or link of the house before, and a late
		// image of another house is dropped.
		item1.houseImage.setImageDrawable(null);
		item1.houseImage.setOnClickListener(null);
		item1.houseImage.setTag(houseID);
		// The image URL is the configured house image path with the house's image file name
		// appended.
		GetImageAsyncTask getImageAsyncTask = new GetImageAsyncTask(KFShare._SystemConfig.getSysHouseImagepath() + bundle.getString("imageName"));
		getImageAsyncTask.setOnImageReceiveListener(new GetImageAsyncTask.OnImageReceiveListener() {

			@Override
			public void onReceiveNone() {
			}

			@Override
			public void onReceive(Bitmap map) {
				// The tag holds the house shown last, so an image arriving for an earlier tap is
				// ignored.
				if (!houseID.equals(item1.houseImage.getTag()))
					return;
				item1.houseImage.setImageBitmap(map);
				item1.houseImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the house details, marked as started from the map list and from
						// this fragment.
						Intent intent = new Intent(getActivity(), HouseShousaiActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("start", "map_list");
						bundle.putString("houseID", houseID);
						bundle.putString("houseName", houseName);
						bundle.putString("from", String.valueOf(tag));
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			}
		});
		getImageAsyncTask.execute();
		
		window.show();
	}
	
	/**
	 * Only acts on the first call after view creation; the tip shows only when the user name is
	 * empty. The dialog is shown first and its window content is then replaced with the common
	 * alert layout holding the tip, at 64% of the screen width.
	 */
	private void showTipsMessage(){
		if (isInit) {
			if (KFShare._Role.getUserName().isEmpty()) {
				AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
				alertDialog.show();
				Window window = alertDialog.getWindow();
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				View dialogRoot = inflater.inflate(R.layout.common_alert_dialog_layout, null);
				ViewGroup contentRoot = (ViewGroup) dialogRoot.findViewById(R.id.common_alert_dialog_content);
				inflater.inflate(R.layout.complete_message_tip, contentRoot, true);
				window.setContentView(dialogRoot);
				window.setLayout((int) (KFShare._ScreenWidth * 0.64), WindowManager.LayoutParams.WRAP_CONTENT);
			}
			isInit = false;
		}
	}
	
	/**
	 * 统计当前房源列表中各区域的房源数量
	 */
	private Map<String, Integer> countAreaHouse() {
		// Counts houses per area ID, e.g. areas A, A, B give {A=2, B=1}.
		Map<String, Integer> map = null;
		if (houseInfoList == null) {
			map = null;
			Toast.makeText(getActivity(), "没有该地区房源信息", Toast.LENGTH_LONG).show();
		} else {
			map = new HashMap<String, Integer>();
			for (HouseInfoBean bean : houseInfoList) {
				String key = bean.getHouseArea();
				if (map.containsKey(key)) {
					int count = map.get(key);
					map.put(key, count + 1);
				} else{
					map.put(key, 1);
				}
			}
		}

		return map;
	}

	/**
	 * The first zone with a matching ID wins; with no match the ID itself comes back and ends up
	 * in the window's address text.
	 */
	private String getAreaNameByID(String areaID) {
		for (ZoneBean bean : HouseInfoBaseFragment.zoneList) {
			if (areaID.equals(bean.getAreaId())) {
				areaID = bean.getAreaName();
				break;
			}
		}
		return areaID;
	}

	/**
	 * Geocodes each area's name within the current city; a success adds nothing, and only a null
	 * or not-found result shows a toast.
	 */
	private void showAreaMapOverlay(final Map<String, Integer> map) {
		if (map != null) {
			for (final String key : map.keySet()) {
				String areaName = null;
				// No break, so the last matching zone gives the name; with no match the name stays
				// null.
				for (ZoneBean bean : HouseInfoBaseFragment.zoneList) {
					if (bean.getAreaId().equals(key)) {
						areaName = bean.getAreaName();
					}
				}

				GeoCoder gc = GeoCoder.newInstance();
				gc.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

					@Override
					public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
					}

					@Override
					public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
						gc.destroy();
						if (geoCodeResult == null) {
							Toast.makeText(getActivity(), "房源地址信息出错", Toast.LENGTH_LONG).show();
						} else {
							if (geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
								switch (geoCodeResult.error) {

								case RESULT_NOT_FOUND:
									Toast.makeText(getActivity(), "房源地址信息出错", Toast.LENGTH_LONG).show();
									break;
								}
							}
						}
					}

				});

				gc.geocode(new GeoCodeOption().city(HouseInfoBaseFragment.currentCity.getCityName()).address(areaName));
			}
		}
	}

	/**
	 * Page 0 or 1 starts a new list, later pages append; needDialog chooses whether a progress
	 * dialog covers the load.
	 */
	private void startGetHouseInfo(String cityID, String areaID, final int pageNo, boolean needDialog) {
		// 清空地图上的覆盖物
		agentMap.clear();
		// Stamps this load; geocode answers compare the stamp with houseLoad before adding
		// markers.
		final int load = ++houseLoad;
		if(needDialog){
			showProgressDialog(null, "正在获取房源信息…");
		}

		GetHouseInfoTask getHouseInfoTask = new GetHouseInfoTask("", cityID, areaID, pageNo);

		getHouseInfoTask.setOnExecuteDoneListener(new SelfAsyncTask.OnExecuteDoneListener() {
			@Override
			public void onExecutedSuccess(JsonBean jsonBean) {
				// Removal goes through the iterator, so the same list object is kept and emptied
				// in place.
				if (pageNo <= 1) {
					ListIterator<HouseInfoBean> li = houseInfoList.listIterator();
					while(li.hasNext()){
						li.next();
						li.remove();
					}
				}
				// Recentres on the current city at zoom 12.2 whether or not any house comes back.
				agentMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(HouseInfoBaseFragment.currentCity.getCurcorX()), Double
						.valueOf(HouseInfoBaseFragment.currentCity.getCurcorY())), 12.2f));
				List<StringMap> data = jsonBean.getData();
				for (StringMap map : data) {
					final HouseInfoBean bean = new HouseInfoBean(map);
					houseInfoList.addLast(bean);

					// One GeoCoder per house, each destroyed in its own callback once its answer
					// arrives.
					GeoCoder gc = GeoCoder.newInstance();
					gc.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

						@Override
						public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
						}

						@Override
						public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
							gc.destroy();
							// E.g. load 3 is still geocoding when another zone starts load 4; the
							// late answers of load 3 then return here and add nothing.
							if (load != houseLoad) {
								return;
							}
							if (geoCodeResult == null) {
								Toast.makeText(getActivity(), "房源地址信息出错", Toast.LENGTH_LONG).show();
							} else {
								if (geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
									switch (geoCodeResult.error) {

									case RESULT_NOT_FOUND:
										Toast.makeText(getActivity(), "房源地址信息出错", Toast.LENGTH_LONG).show();
										break;
									}
								} else {
									MarkerOptions mo = new MarkerOptions();
									mo.position(geoCodeResult.getLocation());
									mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding));
									Bundle bundle = new Bundle();
									// These extras are what showHouseInfoWindow and the
									// reservation screen receive; the area ID is turned into its
									// name first.
									bundle.putString("areaName", getAreaNameByID(bean.getHouseArea()));
									bundle.putString("raodName", bean.getHouseRoad());
									bundle.putString("houseName", bean.getHouseName());
									bundle.putString("houseID", bean.getHouseId());
									bundle.putString("houseFanxian", bean.getHouseFanxian());
									bundle.putString("imageName", bean.getHouseIconFilename());
									mo.extraInfo(bundle);
									agentMap.addOverlay(mo);
								}
							}
						}
					});

					gc.geocode(new GeoCodeOption().city(HouseInfoBaseFragment.currentCity.getCityName()).address(bean.getHouseAddress()));
				}
				// The dialog closes once all geocodes are requested, before their markers appear.
				dismissDialog();
				showTipsMessage();
			}

			@Override
			public void onExecutedFailure(JsonBean jsonBean) {
				// Failure and error are handled alike: map cleared, dialog closed, tip checked,
				// and a no-houses toast.
				agentMap.clear();
				dismissDialog();
				showTipsMessage();
				Toast.makeText(getActivity(), "没有该地区房源信息", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onExecuteError(JsonBean jsonBean) {
				agentMap.clear();
				dismissDialog();
				showTipsMessage();
				Toast.makeText(getActivity(), "没有该地区房源信息", Toast.LENGTH_LONG).show();
			}
		});

		getHouseInfoTask.execute();
	}

	@Override
	public void onPause() {
		// The map view is driven by the fragment's lifecycle, so each callback is forwarded to it.
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		mapView.onDestroy();
		// The location clients end with the screen too.
		myLoc.stop();
		myLoc2.stop();
		super.onDestroy();
	}

	/**
	 * Any open dialog is dismissed first so at most one progress dialog is tracked.
	 */
	private void showProgressDialog(String title, String message) {
		dismissDialog();
		progressDialog = ProgressDialog.show(getActivity(), title, message);
	}

	private void dismissDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Hides the map's info window as soon as the map starts moving.
	 */
	private class ChangeMapStatus implements BaiduMap.OnMapStatusChangeListener {
		@Override
		public void onMapStatusChangeStart(MapStatus mapStatus) {
			agentMap.hideInfoWindow();
		}

		@Override
		public void onMapStatusChange(MapStatus mapStatus) {
		}

		@Override
		public void onMapStatusChangeFinish(MapStatus mapStatus) {
		}
	}

	/**
	 * Each listener stops its own client after a fix, so every start gives one position; only the
	 * listener built with needCallBack reports the city.
	 */
	private class LocGetListener implements BDLocationListener {
		private LocationClient loc = null;
		private boolean needCallBack = false;

		public LocGetListener(LocationClient loc, boolean needCallBack) {
			this.loc = loc;
			this.needCallBack = needCallBack;
		}

		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			// Runs for null fixes too, so the location dialog always closes.
			dismissDialog();
			if (bdLocation == null) {
				Toast.makeText(getActivity(), "获取位置失败，请稍等片刻后尝试重新获取", Toast.LENGTH_LONG).show();
			} else {
				MyLocationData myLocationData = new MyLocationData.Builder().accuracy(bdLocation.getRadius())
						.direction(bdLocation.getDirection()).latitude(bdLocation.getLatitude()).longitude(bdLocation.getLongitude()).build();
				agentMap.setMyLocationData(myLocationData);

				agentMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()),
						16.0f));
				// The city code of the fix becomes the current city ID for both clients.
				gCityID = bdLocation.getCityCode();
				loc.stop();

				if (onMyLocationGetListener != null && needCallBack) {
					onMyLocationGetListener.onGet(gCityID = bdLocation.getCityCode());
				}
			}
		}
	}

	/**
	 * Pans to the chosen city at zoom 12 without loading houses.
	 */
	public class MapCityReceiveListener implements HouseInfoBaseFragment.OnCityReceiveListener {

		@Override
		public void onReceiveCity(CityBean cityBean) {
			agentMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(Float.parseFloat(cityBean.getCurcorX()), Float.parseFloat(cityBean
					.getCurcorY())), 12.0f));
		}
	}

	/**
	 * Loads the whole city: empty area ID, page 0, with a progress dialog.
	 */
	public class MapZonReceiveListener implements HouseInfoBaseFragment.OnZoneReceiveListener {

		@Override
		public void onReceive(String cityID) {
			gCityID = cityID;
			startGetHouseInfo(cityID, "", 0, true);
		}

		public void onReceiveNone() {
		}
	}
	
	/**
	 * Loads the chosen area of the city from page 0 with a progress dialog.
	 */
	private class MapGetHouseAction implements HouseInfoBaseFragment.GetHouseAction {

		@Override
		public void getHouseInfo(String cityID, String areaID) {
			startGetHouseInfo(cityID, areaID, 0, true);
		}
		
	}

	/**
	 * Receives the city code of the first location fix.
	 */
	public interface OnMyLocationGetListener {
		void onGet(String cityID);
	}

	private OnMyLocationGetListener onMyLocationGetListener = null;

	public void setOnMyLocationGetListener(OnMyLocationGetListener onMyLocationGetListener) {
		this.onMyLocationGetListener = onMyLocationGetListener;
	}
	
	/**
	 * Holds the window's child views so they are looked up only once.
	 */
	private final class DialogViewItem{
		public Button reservationButton;		//预约按钮
		public TextView addressText;			//地址
		public TextView priceText;				//价格
		public ImageView houseImage;			//房源图片
	}
}
