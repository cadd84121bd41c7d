/*
 * Shows a paged list of houses for the current city and zone, loaded by GetHouseInfoTask into a
 * LinkedList that the adapter reads directly. onCreateView registers two callbacks with the base
 * fragment from BusinessBase, so a city or zone chosen there reloads page 1 here. Creation and
 * re-showing both read the city and zone from HouseInfoBaseFragment's static fields. Pulling down
 * reloads page 1 and pulling up asks for the next page: startGetHouseInfo records the page before
 * requesting it, and its failure and error callbacks roll it back. Each row loads its image
 * asynchronously, and its button acts by the user's role.
 */
package com.privirio.kanfang.business;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.internal.StringMap;
import com.privirio.kanfang.R;
import com.privirio.kanfang.bean.CityBean;
import com.privirio.kanfang.bean.HouseInfoBean;
import com.privirio.kanfang.bean.JsonBean;
import com.privirio.kanfang.bean.UserBean;
import com.privirio.kanfang.business.task.common.GetImageAsyncTask;
import com.privirio.kanfang.business.task.common.SelfAsyncTask;
import com.privirio.kanfang.business.task.house.GetHouseInfoTask;
import com.privirio.kanfang.common.DialogUtil;
import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.widget.ContactItemInterface;
import com.privirio.kanfang.widget.PullToRefreshBase;
import com.privirio.kanfang.widget.PullToRefreshListView;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * 展示房源信息列表
 */
public class HouseInfoListFragment extends Fragment {
	
	
	public static final int tag = -268435216;
	private View _Self = null;
	private PullToRefreshListView listView = null;
	/**
	 * The adapter gets this same list object, and every load or clear changes it in place before
	 * notifyDataSetChanged, so the reference must never be replaced.
	 */
	private LinkedList<HouseInfoBean> selfHouseInfoList = new LinkedList<HouseInfoBean>();
	private HouseInfoListAdapter houseInfoListAdapter = new HouseInfoListAdapter(selfHouseInfoList);
	/**
	 * Last page requested, not last page loaded; a footer pull increments it before asking.
	 */
	private int currentListPage = 0;
	
	private ListZonReceiveListener listZonReceiveListener = new ListZonReceiveListener();
	private ListGetHouseAction listGetHouseAction = new ListGetHouseAction();
	
	/**
	 * City and zone that pull-to-refresh reuses; set at creation, when shown again, and by both
	 * base-fragment callbacks.
	 */
	private String gCityID = "";
	private String gZoneID = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		_Self = inflater.inflate(R.layout.house_infomation_list, container, false);
		// Registered before the first load, so a selection made in the base fragment reloads this
		// fragment's list.
		BusinessBase.getHouseInfoBaseFragment().setOnListZoneReceiveListener(listZonReceiveListener);
		BusinessBase.getHouseInfoBaseFragment().setListGetHouseAction(listGetHouseAction);
		
		initViews();
		
		// HouseInfoBaseFragment.currentCity must already be set here, or getCityId throws.
		gCityID = HouseInfoBaseFragment.currentCity.getCityId();
		gZoneID = HouseInfoBaseFragment.currentZoneID;
		startGetHouseInfo(gCityID, gZoneID, 1, true);
		
		return _Self;
	}
	
	
	/**
	 * 重新显示时按当前城市与区域刷新第一页
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Each time the fragment is shown again, it reloads page 1 with a dialog, replacing any
		// further pages already appended.
		if(!hidden){
			gCityID = HouseInfoBaseFragment.currentCity.getCityId();
			gZoneID = HouseInfoBaseFragment.currentZoneID;
			startGetHouseInfo(gCityID, gZoneID, 1, true);
		}
	}
	
	
	/**
	 * 初始化XML视图层元件
	 */
	private void initViews()
	{
		listView = (PullToRefreshListView) _Self.findViewById(R.id.house_info_list);
		// BOTH turns on the header and the footer pull; the labels below go to the end proxy
		// (includeStart false, includeEnd true), so only the footer shows them.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载...");
		listView.getRefreshableView().setAdapter(houseInfoListAdapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The header reloads page 1 quietly. The footer pre-increments the page, so with
				// page 1 loaded (currentListPage 1) it asks for page 2.
				if (listView.isHeaderShown()){
					// update data
					startGetHouseInfo(gCityID, gZoneID, 1, false);
				}else if(listView.isFooterShown()){
					// currentListPage加1 并取得该地区该页房源并代入adapter
					startGetHouseInfo(gCityID, gZoneID, ++currentListPage, false);
				}
			}
		});
	}
	/**
	 * 清空房源列表
	 */
	private void emptyList()
	{
		//Empty selfHouseInfoList
		ListIterator<HouseInfoBean> listIterator = selfHouseInfoList.listIterator();
		// Removes through the iterator so the shared list object stays the adapter's own.
		while (listIterator.hasNext()) {
			listIterator.next();
			listIterator.remove();
		}
		// Tells the ListView the count is now zero before any new rows arrive.
		houseInfoListAdapter.notifyDataSetChanged();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	/**
	 * 获取指定城市、区域某一页的房源，第一页时先清空列表
	 */
	private void startGetHouseInfo(final String cityID, final String zoneID, final int pageNo, boolean needDialog)
	{
		// Set before the request, so the footer's next increment starts from this page even while
		// the load is still running.
		currentListPage = pageNo;
		if(needDialog){
			DialogUtil.showProgressDialog(getActivity(), null, "正在获取房源信息…");
		}
		GetHouseInfoTask getHouseInfoTask = new GetHouseInfoTask("", cityID, zoneID, pageNo);
		getHouseInfoTask.setOnExecuteDoneListener(new SelfAsyncTask.OnExecuteDoneListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onExecutedSuccess(JsonBean jsonBean) {
				// Page 1 replaces the whole list. Any other page is appended with addLast, so the
				// rows keep the order in which pages arrive.
				if(pageNo == 1) {
					emptyList();
				}
				// Each entry of the data is taken as a StringMap. Any other shape throws
				// ClassCastException here.
				for(StringMap house: jsonBean.getData())
				{
					//将查询到的信息插入到表中，仅用于显示所有查询到的房源
					selfHouseInfoList.addLast(new HouseInfoBean(house));
				}
				
				houseInfoListAdapter.notifyDataSetChanged();
				
				DialogUtil.dismissDialog();
				// Ends the header or footer refresh state so the list can be pulled again.
				listView.onRefreshComplete();
			}
			
			@Override
			public void onExecutedFailure(JsonBean jsonBean) {
				
				// A failed page 1 still clears the list, so houses of the previous city or zone
				// are not left under the new selection.
				if(pageNo == 1) {
					emptyList();
				}
				// The page not loaded is the one the next footer pull asks for again.
				currentListPage = pageNo - 1;
				
				DialogUtil.dismissDialog();
				// The screen may have been left meanwhile.
				if (getActivity() != null)
					Toast.makeText(getActivity(), "没有该地区房源信息", Toast.LENGTH_SHORT).show();
                listView.onRefreshComplete();
			}
			
			@Override
			public void onExecuteError(JsonBean jsonBean) {
				// Unlike a failure, an error leaves the rows as they were, even for page 1. The
				// page rolls back the same way: a failed request for page 3 leaves 2, and the next
				// footer pull asks for 3 again.
				currentListPage = pageNo - 1;
				DialogUtil.dismissDialog();
				if (getActivity() != null)
					Toast.makeText(getActivity(), jsonBean.getMsg(), Toast.LENGTH_SHORT).show();
				listView.onRefreshComplete();
			}
		});
		getHouseInfoTask.execute();
	}
	
	/**
	 * 房源信息列表适配器
	 */
	private class HouseInfoListAdapter extends BaseAdapter
	{
		private List<HouseInfoBean> list = null;
		
		public HouseInfoListAdapter(List<HouseInfoBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row position serves as the id, so ids shift when page 1 replaces the list.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ListItemXML listItemXML;
			// View-holder pattern: the row layout is inflated and its views are found only once
			// per new row, then read back from the tag when the row is reused.
			if(convertView == null)
			{
				listItemXML = new ListItemXML();
				
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.house_info_list_item,null);
				listItemXML.title = (TextView)convertView.findViewById(R.id.house_info_list_item_address);
				listItemXML.houseImage =(ImageView) convertView.findViewById(R.id.house_info_list_item_image);
				listItemXML.reserveButton = (Button) convertView.findViewById(R.id.house_info_list_item_button);
				listItemXML.tuijianPrice = (TextView) convertView.findViewById(R.id.house_info_list_item_tuijian_price);
				listItemXML.yongjinPrice = (TextView) convertView.findViewById(R.id.house_info_list_item_get_price);
				convertView.setTag(listItemXML);
			}
			else
			{
				listItemXML = (ListItemXML) convertView.getTag();
			}
			
			// Title is area name, road and house name joined by "-", the area name looked up from
			// the area ID through HouseInfoBaseFragment.
			listItemXML.title.setText(HouseInfoBaseFragment.getAreaNameByID(list.get(position).getHouseArea()) + "-" + list.get(position).getHouseRoad() + "-" + list.get(position).getHouseName());
			listItemXML.tuijianPrice.setText(list.get(position).getHouseTuijian());
			listItemXML.yongjinPrice.setText(list.get(position).getHouseYongjin());
			// Kept on the holder so click and image callbacks read the house now bound to the row,
			// not one captured earlier.
			listItemXML.houseID = list.get(position).getHouseId();
			listItemXML.houseName = list.get(position).getHouseName();
			final ListItemXML xml = listItemXML;
			// A recycled row shows no image or link of its last house; an image that comes for that house is dropped.
			final String rowHouseID = xml.houseID;
			xml.houseImage.setImageDrawable(null);
			xml.houseImage.setOnClickListener(null);
			// A new listener is set on every bind, replacing the one from the row's previous
			// house.
			listItemXML.reserveButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
                    // A normal agent is asked to submit review documents, and agents under review
                    // are asked to wait. An approved agent, with or without a car, opens
                    // ReservationActivity with the house ID, and any other role is told to log in
                    // again.
                    UserBean.UserType userType = KFShare._Role.getUserType();
                    switch(userType){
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
                            Bundle bundle = new Bundle();
                            bundle.putString("houseID", xml.houseID);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        default:
                            Toast.makeText(getActivity(), "角色错误，请重新登录", Toast.LENGTH_LONG).show();
                            break;
                    }
					
				}
			});
			
			// URL is the configured house image path followed by the icon file name; every bind
			// starts a fresh download, including when scrolling back to a row.
			GetImageAsyncTask getImageAsyncTask = new GetImageAsyncTask(KFShare._SystemConfig.getSysHouseImagepath() + list.get(position).getHouseIconFilename());
			getImageAsyncTask.setOnImageReceiveListener(new GetImageAsyncTask.OnImageReceiveListener() {
				
				@Override
				public void onReceive(Bitmap bitmap) {
					// If the row was rebound while loading, its houseID differs from the one
					// captured at bind and the bitmap is dropped: a row showing house A that
					// scrolls to house B ignores A's image.
					if (!rowHouseID.equals(xml.houseID))
						return;
					xml.houseImage.setImageBitmap(bitmap);
					// The image opens HouseShousaiActivity only after a bitmap has arrived,
					// passing "map_list" as start plus the house ID and name.
					xml.houseImage.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(), HouseShousaiActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("start", "map_list");
							bundle.putString("from", "");
							bundle.putString("houseID", xml.houseID);
							bundle.putString("houseName", xml.houseName);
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
			
			return convertView;
		}
	}
	
	/**
	 * Holder stored as each row view's tag.
	 */
	private final class ListItemXML {
		public ImageView houseImage;
		public TextView title;
		public Button reserveButton;
		public TextView tuijianPrice;
		public TextView yongjinPrice;
		// 用于传递预约时需要的房源ID
		public String houseID;
		// 用于跳转房源详情时传递的房源名称
		public String houseName;
	}
	/**
	 * Called by the base fragment with a city and area. It saves both, so later pulls use them,
	 * then reloads page 1 with a dialog.
	 */
	private class ListGetHouseAction implements HouseInfoBaseFragment.GetHouseAction {
		
		@Override
		public void getHouseInfo(String cityID, String areaID) {
			//保存选中的城市与区域
			gCityID = cityID;
			gZoneID = areaID;
			startGetHouseInfo(cityID, areaID, 1, true);
		}
	};
	
	/**
	 * Called with a city only. The zone is cleared so later pulls ask for the same city-wide list
	 * as this load.
	 */
	public class ListZonReceiveListener implements HouseInfoBaseFragment.OnZoneReceiveListener {
		@Override
		public void onReceive(String cityID) {
			//保存选中的城市
			gCityID = cityID;
			// Page 1 is requested with an empty zone ID.
			gZoneID = "";
			startGetHouseInfo(cityID, "", 1, true);
		}

		public void onReceiveNone() {
			
		}
	}
	
	/**
	 * Scans KFShare.cityList in order, casting each entry to CityBean; it returns the first
	 * matching name, or an empty string when no city ID matches.
	 */
	private String getCityChineseName(String cityID)
	{
		for (ContactItemInterface cityBeanTemp : KFShare.cityList) {
			CityBean cityBean = (CityBean) cityBeanTemp;
			if (cityBean.getCityId().equals(cityID)) {
				return cityBean.getCityName();
			}
		}
		return "";
	}
	
	
}
