/*
 * Shows house information in either a map or a list child fragment, swapped by a toggle button,
 * and lets the user pick a city through SelectCityActivity and narrow results to one zone through
 * a dialog of buttons. Choosing a city, either from the picker result or from the map's location
 * callback, calls startGetZoneInfo. That call refills the shared zoneList and notifies the
 * listener of whichever mode is showing. Picking a zone records it in currentZoneID and passes the
 * city and zone to both registered GetHouseAction callbacks. zoneList, currentCity and
 * currentZoneID are static, so their values outlive any one instance of this fragment.
 */
package com.privirio.kanfang.business;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.internal.StringMap;
import com.privirio.kanfang.R;
import com.privirio.kanfang.bean.CityBean;
import com.privirio.kanfang.bean.JsonBean;
import com.privirio.kanfang.bean.ZoneBean;
import com.privirio.kanfang.business.task.common.SelfAsyncTask;
import com.privirio.kanfang.business.task.house.GetZoneTask;
import com.privirio.kanfang.common.DialogUtil;
import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.widget.ContactItemInterface;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class HouseInfoBaseFragment extends Fragment{
	public final static int tag = 0;
	/**
	 * Refilled in place by startGetZoneInfo and read by showDialog and getAreaNameByID.
	 */
	public static List<ZoneBean> zoneList = new ArrayList<ZoneBean>();
	public static CityBean currentCity = null;
	/**
	 * An empty string means no zone filter ("all"); it is reset whenever a new city is chosen or
	 * its zone fetch fails.
	 */
	public static String currentZoneID = "";
	
	/**
	 * Root view inflated in onCreateView; initViews looks up every child view through it.
	 */
	private View _Self = null;
	
	private HouseInfoMapFragment houseInfoMapFragment = null;
	private HouseInfoListFragment houseInfoListFragment = null;
	
	private Button switchButton = null;
	
	private LinearLayout citySpinner = null;
	private TextView citySpinnerText = null;
	private Button zoneFilterButton = null;
	
	private Dialog dialog = null;
	private View dialogView = null;
	/**
	 * Layout constants for the zone dialog grid, used only by showButtonInDialog.
	 */
	private static final int buttonPerLineCount = 3;
	private static final int buttonPanelPaddingHorizontal = 20;//px
	private static final int buttonPanelPaddingVertical = 36;//px
	private static final double buttonScale = 0.618;
	
	// HouseInfoMapFragment.tag: 地图模式, HouseInfoListFragment.tag: 列表模式
	private int currentFragmentID = 0;
	/**
	 * City ID captured when the zone dialog opens; the zone button handlers send this value, not
	 * the current city at click time.
	 */
	private String cityID = null;
	
	private OnZoneReceiveListener onMapZoneReceiveListener = null;
	private OnZoneReceiveListener onListZoneReceiveListener = null;
	private OnCityReceiveListener onCityReceiveListener = null;
	
	private GetHouseAction mapGetHouseAction = null;
	private GetHouseAction listGetHouseAction = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
		_Self = inflater.inflate(R.layout.house_info_base, container, false);
		initViews();
		switchMode(HouseInfoListFragment.tag);
		return _Self;
	}
	
	/**
	 * Request code 0 matches the one passed by the city spinner click. No data is read from the
	 * Intent, so currentCity must already hold the newly chosen city when RESULT_OK arrives.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		switch(requestCode){
		case 0:
			if(Activity.RESULT_OK == resultCode){
				currentZoneID = "";
				citySpinnerText.setText(currentCity.getCityName());
				// Only map mode is told about the new city here; list mode learns of it through
				// its zone listener once the zone fetch ends.
				if(onCityReceiveListener != null && HouseInfoMapFragment.tag == currentFragmentID)
					onCityReceiveListener.onReceiveCity(currentCity);
				startGetZoneInfo(currentCity.getCityId(), true);
			}break;
		}
	}
	
	private void initViews(){
		switchButton = (Button)_Self.findViewById(R.id.bus_house_switch_mode);
		citySpinner = (LinearLayout)_Self.findViewById(R.id.bus_house_city_spinner);
		citySpinnerText = (TextView)_Self.findViewById(R.id.bus_house_city_spinner_text);
		zoneFilterButton = (Button)_Self.findViewById(R.id.bus_house_zone_button);

		// The toggle button is square with a side of half of 8% of 93% of the screen height; for a
		// 1920 px screen that is 1920 × 0.93 × 0.08 × 0.5 ≈ 71 px.
		int switchButtonBoundsSize = (int)(KFShare._ScreenHeight * 0.93 * 0.08 * 0.5);
		ViewGroup.LayoutParams switchButtonLayout = switchButton.getLayoutParams();
		switchButtonLayout.height = switchButtonBoundsSize;
		switchButtonLayout.width = switchButtonBoundsSize;
		
		switchButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// Passing the current mode makes switchMode show the other one.
				switchMode(currentFragmentID);
			}
		});
		citySpinner.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				startActivityForResult(new Intent(getActivity(), SelectCityActivity.class), 0);
			}
		});
		zoneFilterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				if(zoneList != null){
					showDialog();
				}
			}
		});
	}
	
	/**
	 * 切换到需要的view
	 * @param currentID
	 */
	private void switchMode(int currentID){
		FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
		/**
		 * 当显示第一个fragment的时候,防止第二个fragment为空指针,将所有可能都先hide一下
		 */
		hideAllHouseFrag(fragmentTransaction);
		switch(currentID){
		case HouseInfoMapFragment.tag:
			switchToHouseInfoListFrag(fragmentTransaction);
			switchButton.setBackgroundResource(R.drawable.map_icon);
			break;
		case HouseInfoListFragment.tag:
			switchToHouseInfoMapFrag(fragmentTransaction);
			switchButton.setBackgroundResource(R.drawable.list_icon);
			break;
		}
	}
	
	/**
	 * The dialog and its view are built once and reused, so the dialog size is fixed at 80% of the
	 * screen from the first call. The zone buttons are rebuilt from zoneList on every call.
	 */
	private void showDialog(){
		int dialogWidth = (int) (KFShare._ScreenWidth * 0.8);
		int dialogHeight = (int) (KFShare._ScreenHeight * 0.8);
		cityID = currentCity.getCityId();
		if(null == dialogView)
			dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.zone_dialog, null);
		if(null == dialog){
			dialog = new Dialog(getActivity(),R.style.common_dialog);
			dialog.setContentView(dialogView);
			dialog.setCanceledOnTouchOutside(true);
			dialog.getWindow().setLayout(dialogWidth, dialogHeight);
		}
		LinkedList<Button> buttonList = new LinkedList<Button>();
		Button button = null;
		for(final ZoneBean zone : zoneList){
			final String areaID = zone.getAreaId();
			button = new Button(getActivity());
			button.setText(zone.getAreaName());
			button.setGravity(Gravity.CENTER);
			button.setBackgroundResource(R.drawable.zone_button_background);
			button.setTextColor(getResources().getColorStateList(R.color.common_button_text));
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.house_dialog_button_text));
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					currentZoneID = areaID;
					// Both actions get the zone, not only the one for the visible mode, so the
					// hidden view also stays on the same filter.
					if(mapGetHouseAction != null)
						mapGetHouseAction.getHouseInfo(cityID, areaID);
					if(listGetHouseAction != null)
						listGetHouseAction.getHouseInfo(cityID, areaID);
				}
			});
			buttonList.addLast(button);
		}
		button = new Button(getActivity());
		button.setText(R.string.house_zone_dialog_all_button_text);
		button.setGravity(Gravity.CENTER);
		button.setBackgroundResource(R.drawable.zone_button_background);
		button.setTextColor(getResources().getColorStateList(R.color.common_button_text));
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.house_dialog_button_text));
		// The "all" button sends an empty zone ID to both actions, which clears the filter.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				currentZoneID = "";
				if(mapGetHouseAction != null)
					mapGetHouseAction.getHouseInfo(cityID, "");
				if(listGetHouseAction != null)
					listGetHouseAction.getHouseInfo(cityID, "");
			}
		});
		// The "all" button goes first, and the trailing null is the end marker that stops the loop
		// in showButtonInDialog.
		buttonList.addFirst(button);
		buttonList.addLast(null);
		final AbsoluteLayout dialogRoot = (AbsoluteLayout) dialogView.findViewById(R.id.house_zone_layout);
		showButtonInDialog(dialogRoot, dialogWidth, buttonList);
		dialog.show();
	}
	
	/**
	 * Places buttons on a grid of three columns inside an absolute layout, continuing until it
	 * reaches the null that must end the list. With dialogWidth 864, each button is (864 − 80 −
	 * 40) / 3 = 248 wide and 153 high. Button index 4 (column 1, row 1) lands at left 40 + 20 +
	 * 248 = 308 and top 2 × 36 + 153 = 225.
	 */
	private void showButtonInDialog(ViewGroup parent, int dialogWidth,
			LinkedList<Button> buttonLinkedList){
		/**
		 * 每个button的高为宽的0.618(黄金比例)
		 * 左右边距为40px，button之间左右间隔20px，上下间隔36px
		 * 列表以null结尾
		 */
		int dialogButtonPadding = buttonPanelPaddingHorizontal * 2;
		int dialogButtonWidth = (dialogWidth - dialogButtonPadding * 2
				- buttonPanelPaddingHorizontal * (buttonPerLineCount - 1)) 
				/ buttonPerLineCount;
		int dialogButtonHeight = (int)(dialogButtonWidth * buttonScale);
		// Clears the buttons from the previous opening, since the dialog view is reused.
		parent.removeAllViews();
		int buttonCount = 0;
		int lineCount = 0;
		int buttonIndex = 0;
		Button button = buttonLinkedList.get(buttonIndex);
		while(button != null){
			int buttonLeft = dialogButtonPadding 
					+ buttonCount * buttonPanelPaddingHorizontal 
					+ buttonCount * dialogButtonWidth;
			int buttonTop = (lineCount + 1) * buttonPanelPaddingVertical 
					+ lineCount * dialogButtonHeight;
			
			AbsoluteLayout.LayoutParams al = new AbsoluteLayout.LayoutParams(dialogButtonWidth, dialogButtonHeight, 
					buttonLeft, buttonTop);
			button.setLayoutParams(al);
			parent.addView(button);
			
			buttonCount++;
			if(buttonCount == buttonPerLineCount){
				buttonCount = 0;
				lineCount ++;
			}
			// Without the null sentinel at the end of the list, this get would run past the last
			// index and throw.
			button = buttonLinkedList.get(++buttonIndex);
		}
	}
	
	/**
	 * The map fragment and its location listener are created once. The listener sets currentCity
	 * from the located city ID, updates the title and starts a zone fetch.
	 */
	private void switchToHouseInfoMapFrag(FragmentTransaction fragmentTransaction){
		currentFragmentID = HouseInfoMapFragment.tag;
		if(null == houseInfoMapFragment){
			houseInfoMapFragment = new HouseInfoMapFragment();
			houseInfoMapFragment.setOnMyLocationGetListener(new HouseInfoMapFragment.OnMyLocationGetListener() {
				@Override
				public void onGet(String cityID) {
					// A located city that the server does not serve falls back to the map's default city.
					if (getCurrentCityBeanFromList(cityID) == null)
						cityID = "131";
					currentCity = getCurrentCityBeanFromList(cityID);
					citySpinnerText.setText(currentCity.getCityName());
					startGetZoneInfo(currentCity.getCityId(), true);
				}
			});
		}
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// The fragment is added to the container only on first use and is shown afterwards; the
		// tag string is the mode's tag value. Committing with state loss allowed lets the swap
		// proceed even after the host state has been saved.
		if(houseInfoMapFragment.isAdded()){
			fragmentTransaction.show(houseInfoMapFragment);
			fragmentTransaction.commitAllowingStateLoss();
		} else {
			fragmentTransaction.add(R.id.house_info_root_layout, houseInfoMapFragment, String.valueOf(currentFragmentID));
			fragmentTransaction.show(houseInfoMapFragment);
			fragmentTransaction.commitAllowingStateLoss();
		}
	}
	
	/**
	 * Same as the map case but without a location listener. The list fragment gets its data only
	 * through the zone listener and GetHouseAction callbacks that it registers.
	 */
	private void switchToHouseInfoListFrag(FragmentTransaction fragmentTransaction){
		currentFragmentID = HouseInfoListFragment.tag;
		if(null == houseInfoListFragment){
			houseInfoListFragment = new HouseInfoListFragment();
		}
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if(houseInfoListFragment.isAdded()){
			fragmentTransaction.show(houseInfoListFragment);
			fragmentTransaction.commitAllowingStateLoss();
		}else{
			fragmentTransaction.add(R.id.house_info_root_layout, houseInfoListFragment, String.valueOf(currentFragmentID));
			fragmentTransaction.show(houseInfoListFragment);
			fragmentTransaction.commitAllowingStateLoss();
		}
	}
	
	/**
	 * Hides whichever fragments exist; the switchTo method then re-shows the target in the same
	 * transaction, so only the target remains visible.
	 */
	private void hideAllHouseFrag(FragmentTransaction fragmentTransaction){
		if(null != houseInfoMapFragment)
			fragmentTransaction.hide(houseInfoMapFragment);
		if(null != houseInfoListFragment)
			fragmentTransaction.hide(houseInfoListFragment);
	}
	
	/**
	 * Fetches the zones of cityID in the background, optionally behind a progress dialog. Each
	 * outcome dismisses that dialog and shows or hides the zone filter button; success and failure
	 * also notify the visible mode's listener.
	 */
	private void startGetZoneInfo(final String cityID, boolean needDialog){
		if(needDialog)
			DialogUtil.showProgressDialog(getActivity(), null, "正在获取该地下属行政区…");
		GetZoneTask getZoneTask = new GetZoneTask(cityID);
		getZoneTask.setOnExecuteDoneListener(new SelfAsyncTask.OnExecuteDoneListener(){
			@Override
			public void onExecutedSuccess(JsonBean jsonBean){
				zoneFilterButton.setVisibility(View.VISIBLE);
				zoneFilterButton.setEnabled(true);
				// zoneList is emptied through its iterator and refilled, so the same list object
				// stays in place.
				ListIterator<ZoneBean> listIterator = zoneList.listIterator();
				while(listIterator.hasNext()){
					listIterator.next();
					listIterator.remove();
				}
				List<StringMap> list = jsonBean.getData();
				for(StringMap map : list){
					zoneList.add(new ZoneBean(map));
				}
				DialogUtil.dismissDialog();
				
				if(onMapZoneReceiveListener != null && HouseInfoMapFragment.tag == currentFragmentID)
					onMapZoneReceiveListener.onReceive(cityID);
				if(onListZoneReceiveListener != null && HouseInfoListFragment.tag == currentFragmentID)
					onListZoneReceiveListener.onReceive(cityID);
			}
			
			@Override
			public void onExecutedFailure(JsonBean jsonBean){
				DialogUtil.dismissDialog();
				Toast.makeText(getActivity(), "该地区没有下属行政区", Toast.LENGTH_LONG).show();
				
				// On failure zoneList keeps the previous city's zones, but the filter button is
				// hidden so the zone dialog cannot be opened.
				if(currentCity == null || currentCity.getCityName().isEmpty()){
					citySpinnerText.setText(R.string.house_title);
				}
				zoneFilterButton.setVisibility(View.INVISIBLE);
				zoneFilterButton.setEnabled(false);
				currentZoneID = "";
				
				if(onMapZoneReceiveListener != null && HouseInfoMapFragment.tag == currentFragmentID)
					onMapZoneReceiveListener.onReceive(cityID);
				if(onListZoneReceiveListener != null && HouseInfoListFragment.tag == currentFragmentID)
					onListZoneReceiveListener.onReceive(cityID);
			}

			@Override
			public void onExecuteError(JsonBean jsonBean) {
				// On an error the listeners are not notified and the filter button keeps its
				// previous state.
				DialogUtil.dismissDialog();
				Toast.makeText(getActivity(), jsonBean.getMsg(), Toast.LENGTH_LONG).show();
			}
		});
		getZoneTask.execute();
	}
	
	/**
	 * Scans KFShare.cityList, casting each item to CityBean, and returns the last city whose ID
	 * matches, or null if none matches.
	 */
	private CityBean getCurrentCityBeanFromList(String cityID){
		CityBean retCityBean = null;
		for(ContactItemInterface city : KFShare.cityList){
			CityBean cityBean = (CityBean)city;
			if(cityID.equals(cityBean.getCityId()))
				retCityBean = cityBean;
		}
		return retCityBean;
	}
	
	/**
	 * Returns the name of the first zone with this ID, or the given ID unchanged when no zone
	 * matches.
	 */
	public static String getAreaNameByID(String areaID){
		for(ZoneBean bean : zoneList){
			if(areaID.equals(bean.getAreaId())){
				areaID = bean.getAreaName();
				break;
			}
		}
		return areaID;
	}
	
	/**
	 * zoneID is empty when every zone of the city is wanted.
	 */
	public interface GetHouseAction{
		public void getHouseInfo(String cityID, String zoneID);
	}
	
	/**
	 * Called with the city ID after a zone fetch succeeds or fails, and only for the mode being
	 * shown.
	 */
	public interface OnZoneReceiveListener{
		public void onReceive(String cityID);
	}
	
	/**
	 * Called with the picked city after SelectCityActivity returns RESULT_OK, and only while in
	 * map mode.
	 */
	public interface OnCityReceiveListener{
		public void onReceiveCity(CityBean cityBean);
	}
	
	/**
	 * Each setter holds one listener or action; setting another replaces the previous one.
	 */
	public void setOnMapZoneReceiveListener(OnZoneReceiveListener onMapZoneReceiveListener){
		this.onMapZoneReceiveListener = onMapZoneReceiveListener;
	}
	
	public void setOnListZoneReceiveListener(OnZoneReceiveListener onListZoneReceiveListener){
		this.onListZoneReceiveListener = onListZoneReceiveListener;
	}
	
	public void setOnCityReceiveListener(OnCityReceiveListener onCityReceiveListener){
		this.onCityReceiveListener = onCityReceiveListener;
	}
	
	public void setMapGetHouseAction(GetHouseAction getAction){
		this.mapGetHouseAction = getAction;
	}
	
	public void setListGetHouseAction(GetHouseAction getAction){
		this.listGetHouseAction = getAction;
	}
}
