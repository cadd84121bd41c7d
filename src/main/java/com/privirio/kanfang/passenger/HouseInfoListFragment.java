/*
 * Shows a paged, pull-to-refresh list of house listings for a city and zone held by
 * HouseInfoBaseFragment. startGetHouseInfo runs a GetHouseInfoTask, and its callbacks turn each
 * returned map into a HouseInfoBean in selfHouseInfoList. The adapter reads that same list object,
 * so each change is followed by notifyDataSetChanged. The city and zone are read from
 * HouseInfoBaseFragment's static fields on create and when the fragment is shown again. They also
 * arrive through two listener objects that the fragment registers with the base fragment. Each row
 * loads its image asynchronously and drops images that arrive after the row has been reused for
 * another house.
 */
package com.privirio.kanfang.passenger;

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
import com.privirio.kanfang.bean.HouseInfoBean;
import com.privirio.kanfang.bean.JsonBean;
import com.privirio.kanfang.bean.ZoneBean;
import com.privirio.kanfang.common.DialogUtil;
import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.passenger.task.GetHouseInfoTask;
import com.privirio.kanfang.passenger.task.GetImageAsyncTask;
import com.privirio.kanfang.passenger.task.SelfAsyncTask;
import com.privirio.kanfang.widget.PullToRefreshBase;
import com.privirio.kanfang.widget.PullToRefreshListView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class HouseInfoListFragment extends Fragment {
	/**
	 * Passed as a string in the "from" extra when a row's image opens HouseShousaiActivity.
	 */
	public static final int tag = -268435216;
	
	private View _Self = null;
	private PullToRefreshListView listView = null;
	/**
	 * The adapter is built with this very list, so the list must be changed in place and never
	 * replaced.
	 */
	private LinkedList<HouseInfoBean> selfHouseInfoList = new LinkedList<HouseInfoBean>();
	private HouseInfoListAdapter houseInfoListAdapter = new HouseInfoListAdapter(selfHouseInfoList);
	
	private String gCityID = "";
	private String gZoneID = "";
	/**
	 * Holds the page last requested; a footer pull increments it, and a failed or erroneous load
	 * rolls it back by one.
	 */
	private int currentListPage = 0;
	
	private ListZonReceiveListener listZonReceiveListener = new ListZonReceiveListener();
	private ListGetHouseAction listGetHouseAction = new ListGetHouseAction();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		_Self = inflater.inflate(R.layout.house_infomation_list, container, false);
		
		// The listeners are registered before any load, so the base fragment can redirect this
		// list to another city or zone.
		PassengerBase.getHouseInfoBaseFragment().setOnListZoneReceiveListener(listZonReceiveListener);
		PassengerBase.getHouseInfoBaseFragment().setListGetHouseAction(listGetHouseAction);
		
		initViews();
		
		// currentCity must already be set when the view is created, or getCityId throws.
		gCityID = HouseInfoBaseFragment.currentCity.getCityId();
		gZoneID = HouseInfoBaseFragment.currentZoneID;
		startGetHouseInfo(gCityID , gZoneID, 1, true);
		return _Self;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		// When the fragment becomes visible again it reloads page 1 with a progress dialog,
		// discarding earlier pages.
		if(!hidden) {  
			gCityID = HouseInfoBaseFragment.currentCity.getCityId();
			gZoneID = HouseInfoBaseFragment.currentZoneID;
			startGetHouseInfo(gCityID, gZoneID, 1, true);
		}
	}
	
	private void initViews() {
		listView = (PullToRefreshListView)_Self.findViewById(R.id.house_info_list);
    	// BOTH enables the header pull, which refreshes page 1, and the footer pull, which loads
    	// the next page; the three labels apply only to the footer (false, true).
    	listView.setMode(PullToRefreshBase.Mode.BOTH);  
    	listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");  
    	listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");  
    	listView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载...");
    	listView.getRefreshableView().setAdapter(houseInfoListAdapter);
    	listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {  
  		  
            @Override  
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {  
            	// Header pulls skip the dialog because the pull view shows its own progress. After
            	// page 3 has loaded, a footer pull requests page 4.
            	if(listView.isHeaderShown()){
            		startGetHouseInfo(gCityID , gZoneID, 1, false);
            	}else if(listView.isFooterShown()){
            		startGetHouseInfo(gCityID , gZoneID, ++currentListPage, false);
            	}
            }  
        });
	}
	
	/**
	 * Removes every element through the iterator, keeping the same list object that the adapter
	 * holds.
	 */
	private void  emptyList(){
		Iterator<HouseInfoBean> iter = selfHouseInfoList.listIterator();
		while(iter.hasNext()){
			iter.next();
			iter.remove();
		}
		houseInfoListAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	private void startGetHouseInfo(String cityID, String areaID, final int pageno, boolean needDialog) {
		// Set before the task runs, so a header refresh restarts paging at 1 even if the request
		// fails.
		currentListPage = pageno;
		if(needDialog)
			DialogUtil.showProgressDialog(getActivity(), null, "正在获取房源信息…");
		GetHouseInfoTask getHouseInfoTask = new GetHouseInfoTask("", cityID, areaID, pageno);
		getHouseInfoTask.setOnExecuteDoneListener(new SelfAsyncTask.OnExecuteDoneListener() {
			@Override
			public void onExecutedSuccess(JsonBean jsonBean) {
				// Page 1 replaces the rows and later pages append them. The clear waits for the
				// response, so old rows stay visible until then.
				if(pageno == 1){
					emptyList();
				}
				List<StringMap> data = jsonBean.getData();
				Iterator<StringMap> iter = data.iterator();
				HouseInfoBean hib;
				while(iter.hasNext()) {
					StringMap sm = iter.next();
					hib = new HouseInfoBean(sm);
					selfHouseInfoList.addLast(hib);
				}
				houseInfoListAdapter.notifyDataSetChanged();
				DialogUtil.dismissDialog();
				listView.onRefreshComplete();
			}
			
			@Override
			public void onExecutedFailure(JsonBean jsonBean) {
				if(pageno == 1){
					emptyList();
				}
				// The page not loaded is the one the next footer pull asks for again.
				currentListPage = pageno - 1;
				DialogUtil.dismissDialog();
				// The screen may have been left meanwhile.
				if (getActivity() != null)
					Toast.makeText(getActivity(), "没有该地区房源信息", Toast.LENGTH_SHORT).show();
				listView.onRefreshComplete();
			}
			
			@Override
			public void onExecuteError(JsonBean jsonBean) {
				// Unlike the failure path, an error leaves existing rows in place even for page 1.
				currentListPage = pageno - 1;
				DialogUtil.dismissDialog();
				if (getActivity() != null)
					Toast.makeText(getActivity(), jsonBean.getMsg(), Toast.LENGTH_SHORT).show();
				listView.onRefreshComplete();
			}
		});
		getHouseInfoTask.execute();
	}
	
	/**
	 * Reads from the fragment's list by reference; position doubles as the item id.
	 */
	private class HouseInfoListAdapter extends BaseAdapter{
		private List<HouseInfoBean> list = null;
		public HouseInfoListAdapter(List<HouseInfoBean> hbs){
			list = hbs;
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup par) {
			final HouseInfoBean houseInfoBean;
			final ListItemXML itemHolder;
			// A new row inflates its layout once and caches its views in a ListItemXML tag; a
			// recycled row reuses them.
			if(convertView == null){
				itemHolder = new ListItemXML();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.house_info_list_item_passenger, null);
				itemHolder.title = (TextView)convertView.findViewById(R.id.house_info_list_item_passenger_address);
				itemHolder.houseImage = (ImageView)convertView.findViewById(R.id.house_info_list_item_passenger_image);
				itemHolder.houseReservation = (Button)convertView.findViewById(R.id.house_info_list_item_passenger_button);
				itemHolder.price = (TextView)convertView.findViewById(R.id.house_info_list_item_passenger_get_price);
				convertView.setTag(itemHolder);	
			}else{
				itemHolder = (ListItemXML)convertView.getTag();
			}
			
			houseInfoBean = list.get(position);
			// The title is built as area name, road and house name joined by "-". The area id is
			// shown as is when no zone matches.
			itemHolder.title.setText(this.getAreaNameByID(houseInfoBean.getHouseArea()) + "-" + houseInfoBean.getHouseRoad() + "-" + houseInfoBean.getHouseName());
			itemHolder.price.setText(houseInfoBean.getHouseFanxian());
			// The holder keeps the current house's id and name so that click handlers read them at
			// click time, not when they were created.
			itemHolder.houseID = houseInfoBean.getHouseId();
			itemHolder.houseName = houseInfoBean.getHouseName();
			// A recycled row shows no image or link of its last house; an image that comes for that house is dropped.
			itemHolder.houseImage.setImageDrawable(null);
			itemHolder.houseImage.setOnClickListener(null);
			// A fresh listener is set on every bind, so the button always reserves the house
			// currently shown in the row.
			itemHolder.houseReservation.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), ReservationActivity.class);
					Bundle b = new Bundle();
					b.putString("houseID", itemHolder.houseID);
					intent.putExtras(b);
					startActivity(intent); 
				}
			});
			
			// The URL is the configured image path followed by the icon filename. A new download
			// starts on every bind, including rebinding the same row.
			GetImageAsyncTask getHouseInfoImageTask = new GetImageAsyncTask(KFShare._SystemConfig.getSysHouseImagepath() + houseInfoBean.getHouseIconFilename());
			getHouseInfoImageTask.setOnImageReceiveListener(new GetImageAsyncTask.OnImageReceiveListener() {
				
				@Override
				public void onReceive(Bitmap b) {
					// Suppose a row shows house A and is reused for house B before A's image
					// arrives. The holder id is then B, so A's bitmap is discarded.
					if (!houseInfoBean.getHouseId().equals(itemHolder.houseID))
						return;
					itemHolder.houseImage.setImageBitmap(b);
					// The image becomes clickable only after a bitmap arrives, opening the detail
					// screen with the id, name and this fragment's tag.
					itemHolder.houseImage.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(), HouseShousaiActivity.class);
			        		Bundle b = new Bundle();
			        		b.putString("start", "map_list");
			        		b.putString("houseID", itemHolder.houseID);
			        		b.putString("houseName", itemHolder.houseName);
			        		b.putString("from", String.valueOf(HouseInfoListFragment.tag));
				        	intent.putExtras(b);
							startActivity(intent); 
						}
					});
				}
				
				// With no image, the view stays empty and has no click handler.
				@Override
				public void onReceiveNone() {
				}
			});
			getHouseInfoImageTask.execute();
			return convertView;
		}
		
		/**
		 * Linear search of the base fragment's zone list; the first match wins, and an unmatched
		 * id is returned unchanged.
		 */
		private String getAreaNameByID(String areaID){
			Iterator<ZoneBean> iter = HouseInfoBaseFragment.zoneList.iterator();
			while(iter.hasNext()){
				ZoneBean zb = iter.next();
				if(areaID.equals(zb.getAreaId())){
					areaID = zb.getAreaName();
					break;
				}
			}
			return areaID;
		}
	}
	
	/**
	 * View holder stored as a row's tag; houseID and houseName identify the house the row
	 * currently shows.
	 */
	private final class ListItemXML{
        public TextView title;
        public String houseID;
        public String houseName;
        public ImageView houseImage;
        public Button houseReservation;
        public TextView price;
	}
	
	/**
	 * Called by the base fragment with a chosen city and zone; it stores both so later pulls use
	 * them, then loads page 1 with a dialog.
	 */
	private class ListGetHouseAction implements HouseInfoBaseFragment.GetHouseAction{
		@Override
		public void getHouseInfo(String cityID, String areaID) {
			gCityID = cityID;
			gZoneID = areaID;
			startGetHouseInfo(cityID, areaID, 1, true);
		}
	}
	
	/**
	 * When zones arrive for a city, the zone filter is cleared to "" and page 1 for the city is
	 * loaded.
	 */
	public class ListZonReceiveListener implements HouseInfoBaseFragment.OnZoneReceiveListener{
		@Override
		public void onReceive(String cityID) {
			gCityID = cityID;
			gZoneID = "";
			startGetHouseInfo(cityID, "", 1, true);
		}
	}
}
