/*
 * Shows the houses of the current city or zone as markers on a Baidu map for an agent, and centres
 * the map on the user's own position. onCreateView hands three listener objects to
 * HouseInfoBaseFragment, which then drives the loads and recentering; it also builds the map and
 * starts a first location fix. startGetHouseInfo clears the map, fetches house records, geocodes
 * each address and adds a marker that carries the house fields in a Bundle. Tapping a marker opens
 * a reusable bottom dialog that reads that Bundle. The dialog gates reservation by the user's role
 * and links to details once an image arrives; the houseLoad counter keeps answers of an older load
 * off the map.
 */
package com.privirio.kanfang.business;

import android.app.AlertDialog;
import android.app.Dialog;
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
import com.privirio.kanfang.bean.UserBean;
import com.privirio.kanfang.bean.ZoneBean;
import com.privirio.kanfang.business.task.common.GetImageAsyncTask;
import com.privirio.kanfang.business.task.common.SelfAsyncTask;
import com.privirio.kanfang.business.task.house.GetHouseInfoTask;
import com.privirio.kanfang.common.DialogUtil;
import com.privirio.kanfang.common.KFShare;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class HouseInfoMapFragment extends Fragment {
    /**
     * Root view from onCreateView; initViews and onDestroy find the map and the locate button
     * through it.
     */
    private View _Self = null;

    /**
     * Set in initViews; every later map call goes through it, so initViews must run before any
     * load, location fix or marker tap.
     */
    private BaiduMap agentMap = null;
    /**
     * Built on the first marker tap and reused for every later tap, together with its content view
     * below.
     */
    private Dialog window = null;
    private View houseInfoWindowView = null;

    /**
     * myLoc gives the first fix and reports the city through onMyLocationGetListener; myLoc2
     * serves the locate button and only recentres the map.
     */
    private LocationClient myLoc = null;
    private LocationClient myLoc2 = null;

    /**
     * Written by the zone listener, the location listener and onHiddenChanged.
     */
    private String gCityID = "";
    private String gZoneID = "";

    /**
     * Last fix, written by LocGetListener when it recentres the map.
     */
    private LatLng myLocation = null;
    /**
     * House records of the current load; a first-page load empties it and each result row is
     * appended.
     */
    private LinkedList<HouseInfoBean> houseInfoList = null;

    /**
     * True from onCreateView until the first showTipsMessage, so the tip can appear at most once
     * per created view.
     */
    private boolean isInit = false;
    // counts the house loads, so that a geocode answer of an earlier load adds no marker
    private int houseLoad = 0;

    /**
     * These three objects are registered with HouseInfoBaseFragment in onCreateView.
     */
    private MapZonReceiveListener mapZonReceiveListener = new MapZonReceiveListener();
    private MapCityReceiveListener mapCityReceiveListener = new MapCityReceiveListener();
    private MapGetHouseAction mapGetHouseAction = new MapGetHouseAction();

    public static final int tag = -268435441;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public HouseInfoMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //布局初始化
        _Self = inflater.inflate(R.layout.house_infomation_map, container, false);
        // After registration, zone, city and refresh events from the base fragment reach this map.
        BusinessBase.getHouseInfoBaseFragment().setOnMapZoneReceiveListener(mapZonReceiveListener);
        BusinessBase.getHouseInfoBaseFragment().setOnCityReceiveListener(mapCityReceiveListener);
        BusinessBase.getHouseInfoBaseFragment().setMapGetHouseAction(mapGetHouseAction);

        // Arms the one-time tip that the first finished load shows.
        isInit = true;

        // initViews comes first because the location listeners started by getMyLocation write into
        // agentMap.
        initViews();
        getMyLocation();

        return _Self;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the fragment becomes visible again, the city and zone are re-read from the base
        // fragment's static fields. The map recentres at zoom 12, with CurcorX as latitude and
        // CurcorY as longitude. Page 0 is then reloaded with a progress dialog.
        if (!hidden) {
            gCityID = HouseInfoBaseFragment.currentCity.getCityId();
            gZoneID = HouseInfoBaseFragment.currentZoneID;

            agentMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(
                    new LatLng(Float.parseFloat(HouseInfoBaseFragment.currentCity.getCurcorX()), Float.parseFloat(HouseInfoBaseFragment.currentCity.getCurcorY()))
                    , 12f));

            startGetHouseInfo(gCityID, gZoneID, 0, true);
        }
    }

    /**
     * 控件初始化
     */
    private void initViews() {
        final Button getLocation = (Button) _Self.findViewById(R.id.house_get_loc);
        MapView mapView = (MapView) _Self.findViewById(R.id.business_agent_map);

        mapView.showScaleControl(false);//不显示比例尺
        mapView.showZoomControls(false);//不显示缩放按钮

        agentMap = mapView.getMap();
        // The blue own-location dot needs this flag before setMyLocationData has any effect.
        agentMap.setMyLocationEnabled(true);

        // FOLLOWING keeps the view on each new location data; true shows the direction; null keeps
        // the default dot icon.
        MyLocationConfiguration mlc = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null);
        agentMap.setMyLocationConfigeration(mlc);
        agentMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on empty map hides any map info window. A POI tap returns false, so it is
                // not consumed.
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
                // Zooms to 15 on the tapped marker and opens the dialog. Returning true stops
                // further handling of the tap.
                agentMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(marker.getPosition(), 15f));
                showHouseInfoWindow(marker);
                return true; // Return true if the event was handled, and false if we should continue propagating the event to other listeners.
            }
        });

        // The button is a square of a tenth of the screen width; for example, a width of 1080
        // gives 108 px, and the cast truncates fractions.
        int buttonSize = (int) (KFShare._ScreenWidth * 0.1);
        ViewGroup.LayoutParams buttonLayoutParams = getLocation.getLayoutParams();
        buttonLayoutParams.width = buttonSize;
        buttonLayoutParams.height = buttonSize;

        getLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // myLoc2 stops itself after each fix in LocGetListener, so every press starts it
                // again before asking.
                myLoc2.start();
                myLoc2.requestLocation();
            }
        });

        //核心数据list初始化
        if (houseInfoList == null) {
            // Created only once, so the records survive if initViews runs again for a new view.
            houseInfoList = new LinkedList<>();
        }
    }

    /**
     * 获取用户当前位置
     */
    private void getMyLocation() {
        // LocGetListener dismisses this progress dialog when the fix arrives.
        DialogUtil.showProgressDialog(getActivity(), null, "正在确定您的位置…");

        LocationClientOption locOption = new LocationClientOption();
        locOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        locOption.setNeedDeviceDirect(true);//返回的定位结果包含手机机头的方向
        locOption.setIsNeedAddress(true);//需要地址
        // With GPS off, fixes come without satellites; bd09ll gives coordinates in Baidu's own
        // system, which matches the map.
        locOption.setOpenGps(false);//不使用GPS
        locOption.setCoorType("bd09ll");

        // Each client is made once per fragment instance. The true flag marks myLoc's listener as
        // the one that reports the city.
        if (myLoc == null) {
            myLoc = new LocationClient(getActivity(), locOption);
            myLoc.registerLocationListener(new LocGetListener(myLoc, true));
        }

        if (myLoc2 == null) {
            myLoc2 = new LocationClient(getActivity(), locOption);
            myLoc2.registerLocationListener(new LocGetListener(myLoc2, false));
        }

        // start must come before requestLocation for the request to be served.
        myLoc.start();
        myLoc.requestLocation();
    }

    @Override
    public void onDestroy() {
        // The map and both location clients end with the screen.
        ((MapView) _Self.findViewById(R.id.business_agent_map)).onDestroy();
        myLoc.stop();
        myLoc2.stop();
        super.onDestroy();
    }

    /**
     * 计算页面资源中各room数量
     */
    private Map<String, Integer> countAreaHouse() {
        Map<String, Integer> map;
        //房源数量统计
        if (houseInfoList == null) {
            map = null;
            Toast.makeText(getActivity(), "没有该地区房源信息", Toast.LENGTH_LONG).show();
        } else {
            map = new HashMap<>();
            for (HouseInfoBean bean : houseInfoList) {
                String key = bean.getHouseArea();
                if (map.containsKey(key)) {
                    int count = map.get(key);
                    map.put(key, count + 1);
                } else map.put(key, 1);
            }
        }

        return map;
    }

    /**
     * 通过ID在zoneList中查找String
     */
    private String getAreaNameByID(String areaID) {
        // Linear scan of the zone list; the first matching ID gives the name. An unknown ID is
        // returned as it is, so the marker still shows some area text.
        for (ZoneBean bean : HouseInfoBaseFragment.zoneList) {
            if (areaID.equals(bean.getAreaId())) {
                return bean.getAreaName();
            }
        }

        return areaID;
    }

    /**
     * 显示房源详细信息Dialog
     */
    private void showHouseInfoWindow(Marker marker) {
        // View holder: the first call inflates the layout and keeps its child views in the view's
        // tag, and later calls take them back from the tag.
        final DialogViewItem item;

        if (houseInfoWindowView == null) {
            houseInfoWindowView = LayoutInflater.from(getActivity()).inflate(R.layout.house_info_window_agent, null);

            item = new DialogViewItem();
            item.addressText = (TextView) houseInfoWindowView.findViewById(R.id.house_infowindow_address);
            item.reservationButton = (Button) houseInfoWindowView.findViewById(R.id.house_info_window_button);
            item.priceText = (TextView) houseInfoWindowView.findViewById(R.id.house_infowindow_get_price);
            item.houseImage = (ImageView) houseInfoWindowView.findViewById(R.id.house_infowindow_image);

            houseInfoWindowView.setTag(item);
        }else{
            item = (DialogViewItem) houseInfoWindowView.getTag();
        }

        //第一次
        if (window == null) {
            // Built once: anchored top-left at full width and 40% of the screen height, then moved
            // down so it sits at the bottom. For example, a height of 1920 gives 768 tall at y
            // 1152.
            window = new Dialog(getActivity(), R.style.common_dialog);
            window.setContentView(houseInfoWindowView);
            window.setCanceledOnTouchOutside(true);

            window.getWindow().setGravity(Gravity.LEFT | Gravity.TOP);
            WindowManager.LayoutParams wl = window.getWindow().getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = (int) (KFShare._ScreenHeight * 0.4);
            wl.x = 0;
            wl.y = KFShare._ScreenHeight - wl.height;
            window.getWindow().setAttributes(wl);
        }

        // The keys, including the spelling "raodName", must match those written when the marker is
        // made in startGetHouseInfo.
        final Bundle bundle = marker.getExtraInfo();
        final String houseID = bundle.getString("houseID");
        final String houseName = bundle.getString("houseName");

        item.addressText.setText(bundle.getString("areaName") + "-" + bundle.getString("raodName") + "-" + houseName);
        item.priceText.setText(bundle.getString("commission"));
        // Replaced on every tap so it uses this marker's Bundle. Only AGENT_WITH_CAR and
        // AGENT_WITHOUT_CAR open ReservationActivity, with the whole marker Bundle as extras;
        // other roles get a hint toast.
        item.reservationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserBean.UserType userType = KFShare._Role.getUserType();

                switch (userType) {
                    case NORMAL_AGENT:
                        Toast.makeText(getActivity(), "请提交审核资料", Toast.LENGTH_LONG).show();
                        break;
                    case AGENT_WITH_CAR_IN_CHECK:
                    case AGENT_WITHOUT_CAR_IN_CHECK:
                        Toast.makeText(getActivity(), "请等待审核完成", Toast.LENGTH_LONG).show();
                        break;
                    case AGENT_WITH_CAR:
                    case AGENT_WITHOUT_CAR:
                        Intent intent = new Intent(getActivity(), ReservationActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    default:
                        Toast.makeText(getActivity(), "角色错误，请重新登录", Toast.LENGTH_LONG).show();
                }

            }
        });

        // The image is fetched again on every tap. The tap-to-details listener is attached only
        // once a bitmap arrives; until then the window shows no image or link of the house before,
        // and a late image of another house is dropped.
        item.houseImage.setImageDrawable(null);
        item.houseImage.setOnClickListener(null);
        item.houseImage.setTag(houseID);
        // The image URL is the configured house image path followed by the marker's imageName.
        GetImageAsyncTask getImageAsyncTask = new GetImageAsyncTask(KFShare._SystemConfig.getSysHouseImagepath() + bundle.getString("imageName"));
        getImageAsyncTask.setOnImageReceiveListener(new GetImageAsyncTask.OnImageReceiveListener() {
            @Override
            public void onReceive(Bitmap img) {
                if (!houseID.equals(item.houseImage.getTag()))
                    return;
                item.houseImage.setImageBitmap(img);
                item.houseImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), HouseShousaiActivity.class);
                        // A fresh Bundle for the details screen, separate from the marker's: start
                        // is "map_list", from is empty, plus the house ID and name.
                        Bundle bundle = new Bundle();
                        bundle.putString("start", "map_list");

                        bundle.putString("from", "");
                        bundle.putString("houseID", houseID);
                        bundle.putString("houseName", houseName);

                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onReceiveNone() {

            }
        });
        getImageAsyncTask.execute();

        // The dialog shows at once; the image and its link fill in when the task answers.
        window.show();
    }

    /**
     *显示tips
     */
    private void showTipsMessage() {
        // Only a NORMAL_AGENT sees the tip, but the flag is cleared for every role, so later loads
        // never show it.
        if (isInit) {
            if (UserBean.UserType.NORMAL_AGENT.getType() == KFShare._Role.getUserType().getType()) {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                // The alert's window content is replaced by the common dialog layout after show,
                // and its width is set to 64% of the screen width.
                alertDialog.show();
                Window window = alertDialog.getWindow();

                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View dialogRoot = inflater.inflate(R.layout.common_alert_dialog_layout, null);
                ViewGroup contentRoot = (ViewGroup) dialogRoot.findViewById(R.id.common_alert_dialog_content);
                // The tip layout is inflated straight into the content container of the common
                // dialog layout.
                inflater.inflate(R.layout.complete_message_tip, contentRoot, true);

                window.setContentView(dialogRoot);
                window.setLayout((int) (KFShare._ScreenWidth * 0.64), WindowManager.LayoutParams.WRAP_CONTENT);
            }

            isInit = false;
        }
    }

    /**
     * 显示区域内数量
     */
    private void showAreaMapOverlay(Map<String, Integer> countedMap) {
        String areaName;

        if (countedMap != null) {
            for (String areaID : countedMap.keySet()) {
                areaName = null;

                for (ZoneBean bean : HouseInfoBaseFragment.zoneList) {
                    if (bean.getAreaId().equals(areaID)) {
                        areaName = bean.getAreaName();
                    }
                }

                GeoCoder gc = GeoCoder.newInstance();
                gc.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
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

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

                    }
                });

                gc.geocode(new GeoCodeOption().city(
                        HouseInfoBaseFragment.currentCity.getCityName())
                        .address(
                                areaName
                        ));
            }
        }
    }

    /**
     * 获取Map页面所需房源信息
     */
    private void startGetHouseInfo(String cityID, String areaID, int pageNo, boolean needDialog) {
        // Clears the previous city or zone's markers before the request. New markers appear later,
        // as each geocode of this load returns.
        agentMap.clear();
        // Each load takes a new number. For example, if load 3 is running and a zone change starts
        // load 4, the geocode answers of load 3 see houseLoad 4 and add nothing.
        final int load = ++houseLoad;

        if (needDialog) {
            DialogUtil.showProgressDialog(getActivity(), null, "正在获取房源信息…");
        }

        GetHouseInfoTask getHouseInfoTask = new GetHouseInfoTask("", cityID, areaID, pageNo);
        getHouseInfoTask.setOnExecuteDoneListener(new SelfAsyncTask.OnExecuteDoneListener() {
            @Override
            public void onExecutedSuccess(JsonBean result) {
                // Pages 0 and 1 empty the record list through its iterator; higher pages append to
                // it.
                if (pageNo <= 1) {
                    //第一页时清空已有房源数据
                    ListIterator it = houseInfoList.listIterator();
                    while (it.hasNext()) {
                        it.next();
                        it.remove();
                    }
                }

                // Recentres on the current city at zoom 12.2 before the markers come in.
                agentMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(
                        new LatLng(Double.valueOf(HouseInfoBaseFragment.currentCity.getCurcorX()), Double.valueOf(HouseInfoBaseFragment.currentCity.getCurcorY()))
                        , 12.2f));

                List<StringMap> data = result.getData();
                // Each result row becomes a HouseInfoBean, is kept in the list and gets its own
                // geocoder, which looks up its address in the current city.
                for (StringMap map : data) {
                    final HouseInfoBean bean = new HouseInfoBean(map);
                    houseInfoList.addLast(bean);

                    GeoCoder gc = GeoCoder.newInstance();
                    gc.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                        @Override
                        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                            // Each geocoder is destroyed on its own answer, whatever the outcome.
                            gc.destroy();
                            if (load != houseLoad) {
                                return;
                            }
                            // A null result or RESULT_NOT_FOUND gives a toast; other errors are
                            // ignored and add no marker.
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
                                    // The Bundle on the marker is what showHouseInfoWindow reads
                                    // and ReservationActivity receives.
                                    MarkerOptions mo = new MarkerOptions();
                                    mo.position(geoCodeResult.getLocation());
                                    mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding));
                                    final Bundle bundle = new Bundle();
                                    bundle.putString("areaName", getAreaNameByID(bean.getHouseArea()));
                                    bundle.putString("raodName", bean.getHouseRoad());
                                    bundle.putString("houseName", bean.getHouseName());
                                    bundle.putString("houseID", bean.getHouseId());
                                    bundle.putString("commission", bean.getHouseYongjin());
                                    bundle.putString("imageName", bean.getHouseIconFilename());

                                    mo.extraInfo(bundle);
                                    agentMap.addOverlay(mo);
                                }
                            }
                        }

                        @Override
                        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

                        }
                    });

                    gc.geocode(new GeoCodeOption().city(
                            HouseInfoBaseFragment.currentCity.getCityName())
                            .address(
                                    bean.getHouseAddress()
                            ));
                }

                // The progress dialog ends once all geocodes are sent, not when they return.
                DialogUtil.dismissDialog();
                showTipsMessage();
            }

            @Override
            public void onExecutedFailure(JsonBean result) {
                // Both failure paths leave an empty map, end the progress dialog, possibly show
                // the tip, and toast that the area has no houses.
                agentMap.clear();
                DialogUtil.dismissDialog();
                showTipsMessage();
                Toast.makeText(getActivity(), "没有该地区房源信息", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onExecuteError(JsonBean result) {
                agentMap.clear();
                DialogUtil.dismissDialog();
                showTipsMessage();
                Toast.makeText(getActivity(), "没有该地区房源信息", Toast.LENGTH_LONG).show();
            }
        });
        getHouseInfoTask.execute();
    }

    /**
     * UI元素集合
     */
    private final class DialogViewItem {
        /**
         * Child views of the house dialog, held in the dialog view's tag.
         */
        public TextView addressText;
        public ImageView houseImage;
        public TextView priceText;
        public Button reservationButton;
    }

    /**
     * 地图Zone监听逻辑
     */
    public class MapZonReceiveListener implements HouseInfoBaseFragment.OnZoneReceiveListener {
        @Override
        public void onReceive(String cityID) {
            // A zone event loads the whole city: the area is empty and the page is 0.
            gCityID = cityID;
            startGetHouseInfo(cityID, "", 0, true);
        }

        public void onReceiveNone() {

        }
    }

    /**
     * 地图City监听逻辑
     */
    public class MapCityReceiveListener implements HouseInfoBaseFragment.OnCityReceiveListener {
        @Override
        public void onReceiveCity(CityBean cityBean) {
            // Recentres on the new city at zoom 12 without loading houses.
            agentMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(
                    new LatLng(Float.parseFloat(cityBean.getCurcorX()), Float.parseFloat(cityBean.getCurcorY()))
                    , 12f));
        }
    }

    /**
     * 地图房源刷新
     */
    private class MapGetHouseAction implements HouseInfoBaseFragment.GetHouseAction {
        @Override
        public void getHouseInfo(String cityID, String areaID) {
            // A refresh from the base fragment loads the given city and area from page 0.
            startGetHouseInfo(cityID, areaID, 0, true);
        }
    }

    /**
     * 获取用户当前位置listener
     */
    private class LocGetListener implements BDLocationListener {
        /**
         * The client this listener serves; it is stopped after each fix, so one start gives one
         * answer.
         */
        private LocationClient loc = null;
        private boolean needCallBack = false;

        public LocGetListener(LocationClient loc, boolean needCallBack) {
            this.loc = loc;
            this.needCallBack = needCallBack;
        }

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Ends the progress dialog shown by getMyLocation, if one is open.
            DialogUtil.dismissDialog();

            MyLocationData myLocationData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .direction(bdLocation.getDirection())
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude())
                    .build();
            agentMap.setMyLocationData(myLocationData);

            // Stores the fix in myLocation and zooms to 16 on it.
            agentMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(myLocation = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()), 16f));

            loc.stop();

            // Only myLoc's listener, and only with a callback set, reports a city. A null city
            // code falls back to "131" and shows a failure toast.
            if (onMyLocationGetListener != null && needCallBack) {
                gCityID = bdLocation.getCityCode();
                if (gCityID == null) {
                    gCityID = "131";
                    Toast.makeText(getActivity(), "定位失败", Toast.LENGTH_LONG).show();
                }
                onMyLocationGetListener.onGet(gCityID);
            }
        }
    }

    /**
     * Set by the host; until it is set, a fix only recentres the map and reports no city.
     */
    private OnMyLocationGetListener onMyLocationGetListener = null;

    public void setOnMyLocationGetListener(OnMyLocationGetListener onMyLocationGetListener) {
        this.onMyLocationGetListener = onMyLocationGetListener;
    }

    /**
     * Receives the city code from the first location fix.
     */
    public interface OnMyLocationGetListener {
        void onGet(String cityID);
    }
}
