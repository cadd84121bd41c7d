/*
 * Builds a four-tab personal screen for the user's orders, earnings records, customers and a
 * rights text. Each tab wires its views once, on its first selection, and then fills its page each
 * time it is selected. Views are looked up under the root kept in _Self, and the bits of initFlag
 * record which tabs have been wired. Background tasks report through OnExecuteDoneListener
 * callbacks for success, failure and error, which fill or clear one of the LinkedList fields,
 * notify the matching adapter and close the shared progress dialog. The order list re-sorts by
 * order id after every filter change, and the earnings list pages forward with a counter that
 * failed loads wind back.
 */
package com.privirio.kanfang.business;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.internal.StringMap;
import com.privirio.kanfang.R;
import com.privirio.kanfang.bean.CustomerBean;
import com.privirio.kanfang.bean.DealRecordsBean;
import com.privirio.kanfang.bean.HouseInfoBean;
import com.privirio.kanfang.bean.JsonBean;
import com.privirio.kanfang.bean.OrderDetailBean;
import com.privirio.kanfang.bean.UserBean;
import com.privirio.kanfang.business.task.common.SelfAsyncTask;
import com.privirio.kanfang.business.task.mine.GetCustomerListTask;
import com.privirio.kanfang.business.task.order.GetDealListTask;
import com.privirio.kanfang.business.task.order.GetOrderTask;
import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.widget.PullToRefreshBase;
import com.privirio.kanfang.widget.PullToRefreshBase.Mode;
import com.privirio.kanfang.widget.PullToRefreshBase.OnRefreshListener;
import com.privirio.kanfang.widget.PullToRefreshListView;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * 个人中心界面
 * 
 */
public class MineFragment extends Fragment
{
	public static final int					tag					= 4;
	private static final String				tab1Tag				= "MINE_ORDER";
	private static final String				tab2Tag				= "MINE_EARN";
	private static final String				tab4Tag				= "MINE_CUSTOMER";
	private static final String				tab5Tag				= "MINE_RIGHTS";
	
	/**
	 * The inflated root layout, set in onCreateView; every findViewById in the fragment, including
	 * those for the tab pages, searches under it.
	 */
	private View							_Self				= null;
	
	/**
	 * The progress dialog now on screen, or null when none is; showProgressDialog and
	 * dismissDialog keep at most one referenced at a time.
	 */
	private ProgressDialog					progressDialog		= null;
	/**
	 * Bit set of tabs whose views have been wired: 0x20 orders, 0x10 earnings, 4 customers, 2
	 * rights. Each init method tests and then sets its own bit, so listeners and adapters are
	 * attached once even though the method runs on every selection of its tab.
	 */
	private int								initFlag			= 0x00;
	private Button							mineConfigButton	= null;
	private TextView						mineFrameTitle		= null;
	
	private Button							allButton			= null;
	private ListView						mineOrderListView	= null;
	private TextView						mineOrderListTextNone = null;
	private TextView						dealPrice			= null;
	private PullToRefreshListView			mineEarnDealList	= null;
	private TextView						mineCustomerTextNone = null;
	private ListView						mineCustomerListView = null;
	private LinearLayout					customerListLayout	= null;
	private TextView						mineRightsTextView	= null;
	
	/**
	 * Orders the order tab shows now, after filtering; the adapter wraps this same list object, so
	 * it is changed in place and never replaced.
	 */
	private LinkedList<OrderDetailBean>		mineOrderList		= new LinkedList<OrderDetailBean>();
	/**
	 * Orders hidden by the current status filter; together with mineOrderList it holds every order
	 * from the last load, which filterList relies on to restore them before applying a new filter.
	 */
	private LinkedList<OrderDetailBean>		removeOrderContainer = new LinkedList<OrderDetailBean>();
	/**
	 * The adapters are built at field initialization over the lists above, before any view exists,
	 * and are attached to list views only when their tab is first wired.
	 */
	private MineOrderListAdapter			mineOrderListAdapter = new MineOrderListAdapter( mineOrderList );
	
	/**
	 * Number of the next deal-records page to request. Calls pass it with a post-increment, so a
	 * load of page 1 leaves it at 2 and the next footer pull asks for page 2.
	 */
	private int								earnListCurrentPage	= 0;
	private LinkedList<DealRecordsBean>		mineEarnDealRecordsList = new LinkedList<DealRecordsBean>();
	private MineEarnRecordsListAdapter		mineEarnRecordsListAdapter = new MineEarnRecordsListAdapter( mineEarnDealRecordsList );
	
	private LinkedList<CustomerBean>		mineCustomerList	= new LinkedList<CustomerBean>();
	private MineCustomerListAdapter			mineCustomerListAdapter = new MineCustomerListAdapter( mineCustomerList );
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		_Self = inflater.inflate( R.layout.mine_frame, container, false );
		
		initViews();
		setTabHost();
		
		return _Self;
	}
	
	/**
	 * Builds the four tabs: each page layout is inflated into the host's content view so
	 * setContent can find its root by id, and each indicator is a fresh copy of one tab layout
	 * given its own icon and label.
	 */
	private void setTabHost()
	{
		LayoutInflater inflater = LayoutInflater.from( getActivity() );
		
		TabHost mineTabHost = (TabHost) _Self.findViewById( R.id.mine_tab_host );
		// setup() must run before tabs are added when the TabHost is looked up by id rather than
		// provided by a TabActivity.
		mineTabHost.setup();
		
		TabWidget widget = mineTabHost.getTabWidget();
		widget.setDividerDrawable( R.drawable.common_tab_host_divider );
		widget.setDividerPadding( 0 );
		widget.setShowDividers( LinearLayout.SHOW_DIVIDER_MIDDLE );
		
		inflater.inflate( R.layout.mine_order, mineTabHost.getTabContentView() );
		inflater.inflate( R.layout.mine_earn, mineTabHost.getTabContentView() );
		inflater.inflate( R.layout.mine_customer, mineTabHost.getTabContentView() );
		inflater.inflate( R.layout.mine_rights, mineTabHost.getTabContentView() );
		
		RelativeLayout tab1 = (RelativeLayout) inflater.inflate( R.layout.mine_tab_style, null );
		((ImageView) tab1.findViewById( R.id.mine_tab_image )).setImageResource( R.drawable.mine_tab_1 );
		((TextView) tab1.findViewById( R.id.mine_tab_text )).setText( R.string.bus_base_mine_get_order );
		
		RelativeLayout tab2 = (RelativeLayout) inflater.inflate( R.layout.mine_tab_style, null );
		((ImageView) tab2.findViewById( R.id.mine_tab_image )).setImageResource( R.drawable.mine_tab_2 );
		((TextView) tab2.findViewById( R.id.mine_tab_text )).setText( R.string.bus_base_mine_earn );
		
		RelativeLayout tab4 = (RelativeLayout) inflater.inflate( R.layout.mine_tab_style, null );
		((ImageView) tab4.findViewById( R.id.mine_tab_image )).setImageResource( R.drawable.mine_tab_4 );
		((TextView) tab4.findViewById( R.id.mine_tab_text )).setText( R.string.bus_base_mine_customer );
		
		RelativeLayout tab5 = (RelativeLayout) inflater.inflate( R.layout.mine_tab_style, null );
		((ImageView) tab5.findViewById( R.id.mine_tab_image )).setImageResource( R.drawable.mine_tab_5 );
		((TextView) tab5.findViewById( R.id.mine_tab_text )).setText( R.string.bus_base_mine_rights );
		
		TabSpec spec1 = mineTabHost.newTabSpec( tab1Tag );
		spec1.setIndicator( tab1 );
		spec1.setContent( R.id.bus_mine_get_order_root );
		
		TabSpec spec2 = mineTabHost.newTabSpec( tab2Tag );
		spec2.setIndicator( tab2 );
		spec2.setContent( R.id.bus_mine_earn_root );
		
		TabSpec spec4 = mineTabHost.newTabSpec( tab4Tag );
		spec4.setIndicator( tab4 );
		spec4.setContent( R.id.bus_mine_customer_root );
		
		TabSpec spec5 = mineTabHost.newTabSpec( tab5Tag );
		spec5.setIndicator( tab5 );
		spec5.setContent( R.id.bus_mine_rights_root );
		
		// The listener is registered before addTab so that the selection of the first tab, which
		// TabHost makes when that tab is added, also runs the order branch and loads the orders.
		mineTabHost.setOnTabChangedListener( new OnTabChangeListener()
		{
			@Override
			public void onTabChanged(String tabId)
			{
				// Each branch first wires its tab's views once, then loads that tab's data.
				switch ( tabId )
				{
					case tab1Tag:
					{
						initOrderTabViews();
						// The arguments "", 1 and 9 go unchanged to GetOrderTask; the list loads
						// pass an empty order id, while the deal-record button passes a real one.
						startGetOrder( "", 1, 9, new MineOrderGetDoneListener(), true );
						
						break;
					}
					case tab2Tag:
					{
						initEarnTabViews();
						// Selecting the earnings tab restarts from page 1, which clears the old
						// records in startGetDealList; the counter is 2 afterward.
						earnListCurrentPage = 1;
						startGetDealList( earnListCurrentPage ++, new MineEarnGetDealListDoneListener(), false );
						
						break;
					}
					case tab4Tag:
					{
						initCustomerTabViews();
						startGetCustomerListTask( true );
						
						break;
					}
					case tab5Tag:
					{
						initRightsTabViews();
						// The rights text is read from KFShare._SystemConfig rather than requested
						// by a task, so no dialog or callback is involved.
						setRightsText( KFShare._SystemConfig.getSysMyquanyi() );
						
						break;
					}
					default:
					{
						break;
					}
				}
			}
		} );
		
		mineTabHost.addTab( spec1 );
		mineTabHost.addTab( spec2 );
		mineTabHost.addTab( spec4 );
		mineTabHost.addTab( spec5 );
	}
	
	/**
	 * Reloads the orders each time the fragment becomes visible again. The success handler clicks
	 * allButton, which only initOrderTabViews sets, so this path needs the order tab to have been
	 * wired first.
	 */
	@Override
	public void onHiddenChanged( boolean hidden )
	{
		if ( !hidden )
		{
			startGetOrder( "", 1, 9, new MineOrderGetDoneListener(), true );
		}
	}
	
	private void initViews()
	{
		mineConfigButton = (Button) _Self.findViewById( R.id.mine_data_config_button );
		mineFrameTitle = (TextView) _Self.findViewById( R.id.mine_frame_title );
		
		// The config button is made square, half of a tenth of 93% of the screen height; for a
		// 1920-pixel screen 1920 × 0.93 × 0.1 × 0.5 = 89.28, cut to 89 by the int cast.
		int buttonBoundsSize = (int) (KFShare._ScreenHeight * 0.93 * 0.1 * 0.5);
		
		ViewGroup.LayoutParams buttonLayout = mineConfigButton.getLayoutParams();
		buttonLayout.height = buttonBoundsSize;
		buttonLayout.width = buttonBoundsSize;
		
		mineConfigButton.setOnClickListener( new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent( getActivity(), MineDataConfigActivity.class );
				startActivity( intent );
			}
		} );
		
		// The layout's title text is kept and the role label appended in parentheses; for any user
		// type other than the five agent cases the title stays as the layout set it.
		String currentTitle = mineFrameTitle.getText().toString();
		UserBean.UserType userType = KFShare._Role.getUserType();
		
		switch ( userType )
		{
			case NORMAL_AGENT:
			{
				currentTitle += ("(" + getResources().getString( R.string.user_type_normal_agent ) + ")");
				
				break;
			}
			case AGENT_WITH_CAR_IN_CHECK:
			{
				currentTitle += ("(" + getResources().getString( R.string.user_type_normal_agent_with_car_in_check ) + ")");
				
				break;
			}
			case AGENT_WITHOUT_CAR_IN_CHECK:
			{
				currentTitle += ("(" + getResources().getString( R.string.user_type_normal_agent_without_car_in_check ) + ")");
				
				break;
			}
			case AGENT_WITH_CAR:
			{
				currentTitle += ("(" + getResources().getString( R.string.user_type_normal_agent_with_car ) + ")");
				
				break;
			}
			case AGENT_WITHOUT_CAR:
			{
				currentTitle += ("(" + getResources().getString( R.string.user_type_normal_agent_without_car ) + ")");
				
				break;
			}
			default:
			{
				break;
			}
		}
		
		mineFrameTitle.setText( currentTitle );
	}
	
	private void initOrderTabViews()
	{
		// Wiring runs only while bit 0x20 is clear; the bit is set at the end, so later selections
		// go straight to the load.
		if ( 0x20 != (initFlag & 0x20) )
		{
			allButton = (Button) _Self.findViewById( R.id.bus_mine_get_order_all_button );
			Button alLookButton = (Button) _Self.findViewById( R.id.bus_mine_get_order_already_look_button );
			Button alDealButton = (Button) _Self.findViewById( R.id.bus_mine_get_order_already_deal_button );
			Button alReturnButton = (Button) _Self.findViewById( R.id.bus_mine_get_order_already_return_button );
			
			mineOrderListView = (ListView) _Self.findViewById( R.id.bus_mine_get_order_list );
			mineOrderListTextNone = (TextView) _Self.findViewById( R.id.bus_mine_get_order_text_none );
			
			// The four filter buttons differ only in the status passed to filterList; FILTER_ALL
			// restores every hidden order.
			allButton.setOnClickListener( new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					filterList( HouseInfoBean.FILTER_ALL );
				}
			} );
			
			alLookButton.setOnClickListener( new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					filterList( HouseInfoBean.FILTER_LOOK );
				}
			} );
			
			alDealButton.setOnClickListener( new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					filterList( HouseInfoBean.FILTER_DEAL );
				}
			} );
			
			alReturnButton.setOnClickListener( new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					filterList( HouseInfoBean.FILTER_RETURN );
				}
			} );
			
			mineOrderListView.setDivider( null );
			mineOrderListView.setAdapter( mineOrderListAdapter );
			
			mineOrderListView.setOnItemClickListener( new OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// The position indexes mineOrderList directly, the same list the adapter reads
					// its rows from.
					jumpToHouseShousai( mineOrderList.get( position ) );
				}
			} );
			
			// The observer runs after every notifyDataSetChanged on the order adapter and swaps
			// the list for the "none" text when no order is left, including when a filter hides
			// them all.
			mineOrderListAdapter.registerDataSetObserver( new DataSetObserver()
			{
				@Override
				public void onChanged()
				{
					super.onChanged();
					
					if ( 0 == mineOrderList.size() )
					{
						mineOrderListView.setVisibility( View.INVISIBLE );
						mineOrderListTextNone.setVisibility( View.VISIBLE );
					}
					else
					{
						mineOrderListView.setVisibility( View.VISIBLE );
						mineOrderListTextNone.setVisibility( View.GONE );
					}
				}
			} );
			
			initFlag |= 0x20;
		}
	}
	
	private void initEarnTabViews()
	{
		// Wired once, guarded by bit 0x10.
		if ( 0x10 != (initFlag & 0x10) )
		{
			dealPrice = (TextView) _Self.findViewById( R.id.mine_earn_account_rest_deal_price );
			mineEarnDealList = (PullToRefreshListView) _Self.findViewById( R.id.mine_earn_trans_records_list );
		
			// The balance starts at "0" and is replaced by a record's balance once records load.
			dealPrice.setText( "0" );
			// Mode.BOTH enables both the header pull, which reloads, and the footer pull, which
			// pages forward.
			mineEarnDealList.setMode( Mode.BOTH );
			mineEarnDealList.setAdapter( mineEarnRecordsListAdapter );
			
			mineEarnDealList.setOnRefreshListener( new OnRefreshListener<ListView>()
			{
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView)
				{
					// The two pulls are told apart by which indicator is shown: a header pull
					// clears the records and restarts from page 1, a footer pull requests the page
					// held in earnListCurrentPage and advances it.
					if ( mineEarnDealList.isHeaderShown() )
					{
						emptyList( mineEarnDealRecordsList );
						earnListCurrentPage = 1;
						startGetDealList( earnListCurrentPage ++, new MineEarnGetDealListDoneListener(), false );
					}
					else if ( mineEarnDealList.isFooterShown() )
					{
						startGetDealList( earnListCurrentPage ++, new MineEarnGetDealListDoneListener(), false );
					}
				}
			} );
			
			initFlag |= 0x10;
		}
	}
	
	private void initCustomerTabViews()
	{
		// Wired once, guarded by bit 4.
		if ( 4 != (initFlag & 4) )
		{
			customerListLayout = (LinearLayout) _Self.findViewById( R.id.customer_list_layout );
			mineCustomerListView = (ListView) _Self.findViewById( R.id.mine_customer_list );
			mineCustomerTextNone = (TextView) _Self.findViewById( R.id.mine_customer_text_none );
			
			mineCustomerListView.setDivider( null );
			mineCustomerListView.setAdapter( mineCustomerListAdapter );
			
			// The list layout is shown by default; only the failure callback of the customer task
			// switches to the "none" text.
			customerListLayout.setVisibility( View.VISIBLE );
			mineCustomerTextNone.setVisibility( View.GONE );
			
			initFlag |= 4;
		}
	}
	
	private void initRightsTabViews()
	{
		// Wired once, guarded by bit 2.
		if ( 2 != (initFlag & 2) )
		{
			mineRightsTextView = (TextView) _Self.findViewById( R.id.mine_rights_text );
			
			initFlag |= 2;
		}
	}
	
	private void setRightsText( String rightsText )
	{
		// The guard keeps a call made before the rights tab is wired from touching a null view.
		if ( null != mineRightsTextView )
		{
			mineRightsTextView.setText( rightsText );
		}
	}
	
	/**
	 * @param orderID	订单id
	 */
	private void startGetOrder( String orderID, int flag, int status, SelfAsyncTask.OnExecuteDoneListener listener, boolean needDialog )
	{
		// Every shown call passes true, so each order request puts up the dialog, which its
		// listener dismisses in all three callbacks.
		if ( needDialog )
		{
			showProgressDialog( null, "正在获取订单…" );
		}
		
		GetOrderTask getOrderTask = new GetOrderTask( orderID, flag, status );
		getOrderTask.setOnExecuteDoneListener( listener );
		getOrderTask.execute();
	}
	
	private void startGetDealList( int pageNo, SelfAsyncTask.OnExecuteDoneListener listener, boolean needDialog )
	{
		if ( needDialog )
		{
			showProgressDialog( null, "正在获取订单…" );
		}
		
		// A page-1 request clears the records first, so a fresh load replaces the list; later
		// pages are appended by the success callback.
		if ( 1 == pageNo )
		{
			emptyList( mineEarnDealRecordsList );
			mineEarnRecordsListAdapter.notifyDataSetChanged();
		}
		
		GetDealListTask getDealListTask = new GetDealListTask( pageNo );
		getDealListTask.setOnExecuteDoneListener( listener );
		getDealListTask.execute();
	}
	
	private void startGetCustomerListTask( boolean needDialog )
	{
		if ( needDialog )
		{
			dismissDialog();
			showProgressDialog( null, "正在获取客户列表…" );
		}
		
		// The list is cleared before the request so the results replace the old entries instead of
		// adding to them; the list view is told at once.
		emptyList( mineCustomerList );
		mineCustomerListAdapter.notifyDataSetChanged();
		
		GetCustomerListTask getCustomerListTask = new GetCustomerListTask();
		getCustomerListTask.setOnExecuteDoneListener( new SelfAsyncTask.OnExecuteDoneListener()
		{
			@Override
			public void onExecutedSuccess(JsonBean jsonBean)
			{
				// Each map in the response data becomes one CustomerBean appended in server order;
				// the list was cleared before the request, so this is the whole result.
				List<StringMap> list = jsonBean.getData();
				for ( StringMap stringMap : list )
				{
					mineCustomerList.addLast( new CustomerBean( stringMap ) );
				}
				
				customerListLayout.setVisibility( View.VISIBLE );
				mineCustomerTextNone.setVisibility( View.GONE );
				mineCustomerListAdapter.notifyDataSetChanged();
				
				dismissDialog();
			}
			
			@Override
			public void onExecutedFailure(JsonBean jsonBean)
			{
				// On failure the list area is hidden and the "none" text shown; the next
				// successful load switches them back.
				customerListLayout.setVisibility( View.GONE );
				mineCustomerTextNone.setVisibility( View.VISIBLE );
				
				dismissDialog();
			}
			
			@Override
			public void onExecuteError(JsonBean jsonBean)
			{
				// An error only closes the dialog; the list stays as cleared before the request
				// and no message is shown.
				dismissDialog();
			}
		} );
		
		getCustomerListTask.execute();
	}
	
	/**
	 * Removes every element through the list iterator, leaving the same list object empty, so the
	 * adapters that hold these objects see the change.
	 */
	private void emptyList( List<?> list )
	{
		ListIterator<?> iterator = list.listIterator();
		
		while ( iterator.hasNext() )
		{
			iterator.next();
			iterator.remove();
		}
	}
	
	/**
	 * 过滤出 houseStatus 相同的 order
	 * 
	 * @param houseStatus
	 * 		-1 表示全部
	 */
	private void filterList( int houseStatus )
	{
		// Orders hidden by the previous filter come back first, appended at the end, so every
		// filter starts from the full set of the last load; the sort below restores the order.
		mineOrderList.addAll( removeOrderContainer );
		
		ListIterator<OrderDetailBean> iteratorContainer = removeOrderContainer.listIterator();
		// The container is emptied with the same iterator that later collects hidden orders; it
		// then sits at the start of the empty list, and each add goes after the one before,
		// keeping the order the orders are met in.
		while ( iteratorContainer.hasNext() ) { iteratorContainer.next(); iteratorContainer.remove(); }
		
		// An order stays only when its status type equals houseStatus exactly; all others move to
		// the container.
		if ( HouseInfoBean.FILTER_ALL != houseStatus )
		{
			ListIterator<OrderDetailBean> iteratorOrder = mineOrderList.listIterator();
			
			while ( iteratorOrder.hasNext() )
			{
				OrderDetailBean tempBean = iteratorOrder.next();
				int status = tempBean.getHouseStatus().getType();
				
				if ( houseStatus != status )
				{
					iteratorContainer.add( tempBean );
					iteratorOrder.remove();
				}
			}
		}
		
		// With an empty list the last index is -1, and sortList does nothing because it checks the
		// size first.
		sortList( mineOrderList, 0, mineOrderList.size() - 1 );
		// Notifying redraws the rows and runs the empty-list observer.
		mineOrderListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Quick sort by order id, descending.
	 * 
	 * @param list list to be sorted
	 * @param p first index
	 * @param r last index
	 */
	private void sortList( LinkedList<OrderDetailBean> list, int p, int r )
	{
		// The partition works in place: the first element of the range is the pivot, and the hole
		// it leaves is filled from the right by a larger id, that new hole from the left by a
		// smaller id, and so on until i and j meet. Ids equal to the pivot are never moved. Ids go
		// through Long.valueOf, so each must be a decimal long string or a NumberFormatException
		// is thrown.
		int i = p;
		int j = r;
		
		// The size check only skips an empty list; a one-element range puts its element back and
		// returns.
		if ( 0 < list.size() )
		{
			OrderDetailBean bean = list.get( i );
			
			// Example with ids 3, 5, 1: the pivot is 3; j stops on 5 at index 1, which is copied
			// to index 0 and i becomes 1; i and j meet at 1, the pivot lands there, giving 5, 3,
			// 1, and both sides hold one element, so there is no recursion.
			while ( i < j )
			{
				// move larger order id to the front
				while ( i < j && 0 >= Long.valueOf( list.get( j ).getOrderId() ).compareTo( Long.valueOf( bean.getOrderId() ) ) )
				{
					j -- ;
				}
				
				if ( i < j )
				{
					list.set( i, list.get( j ) );
					i ++ ;
				}
				
				// move smaller order id to the back
				while ( j > i && 0 <= Long.valueOf( list.get( i ).getOrderId() ).compareTo( Long.valueOf( bean.getOrderId() ) ) )
				{
					i ++ ;
				}
				
				if ( i < j )
				{
					list.set( j, list.get( i ) );
					j -- ;
				}
			}
			
			// The pivot fills the last hole, where i equals j; everything left of it has an id at
			// least the pivot's, everything right at most.
			list.set( i, bean );
			
			// Ranges of one element are not recursed into; since i equals j here, the two calls
			// cover the ranges on either side of the pivot.
			if ( p < i - 1 )
			{
				sortList( list, p, i - 1 );
			}
			
			if ( j + 1 < r )
			{
				sortList( list, j + 1, r );
			}
		}
	}
	
	/**
	 * Opens the detail screen for an order, packing its fields as strings into the intent extras
	 * together with a fixed "start" value of "order_list"; the house status goes as the decimal
	 * form of its type number.
	 */
	private void jumpToHouseShousai( OrderDetailBean orderDetailBean )
	{
		Intent intent = new Intent( getActivity(), HouseShousaiActivity.class );
		Bundle bundle = new Bundle();
		
		bundle.putString( "start", "order_list" );
		
		bundle.putString( "detailTime", orderDetailBean.getPassengerSendOrderDt() );												// 客户下单时刻
		bundle.putString( "detailArea", orderDetailBean.getHouseArea() + "-" +  orderDetailBean.getHouseRoad() + "-" + orderDetailBean.getHouseName() );	// 地址“XX区-道路门牌-小区名”
		bundle.putString( "detailCommission", orderDetailBean.getYongjinKin() );												// 佣金
		bundle.putString( "detailHouseStatus", String.valueOf( orderDetailBean.getHouseStatus().getType() ) );													// 房子全程状态
		bundle.putString( "detailACT", orderDetailBean.getActKanfangDt() );														// 带看时间
		bundle.putString( "detailTrans", orderDetailBean.getDealDt() );															// 成交时间
		bundle.putString( "detailReturn", orderDetailBean.getFanXianDt() );														// 返现时间
		
		bundle.putString( "houseID", orderDetailBean.getHouseId() );
		bundle.putString( "detailOrderID", orderDetailBean.getOrderId() );
		bundle.putString( "detailTitle", orderDetailBean.getHouseName() );
		
		intent.putExtras( bundle );
		startActivity( intent );
	}
	
	/**
	 * Any dialog already open is dismissed first, so a second request made before the first
	 * finishes leaves one dialog on screen, held by the later call.
	 */
	private void showProgressDialog( String title, String message )
	{
		dismissDialog();
		progressDialog = ProgressDialog.show( getActivity(), title, message );
	}
	
	private void dismissDialog()
	{
		// Clearing the field after dismissing makes repeat calls, such as those from several
		// callbacks, do nothing.
		if ( null != progressDialog )
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * get order if exists
	 */
	private class MineOrderGetDoneListener implements SelfAsyncTask.OnExecuteDoneListener
	{
		/**
		 * On success both lists are emptied before the refill, so a reload never mixes with orders
		 * from the last load or orders hidden by a filter.
		 */
		@Override
		public void onExecutedSuccess(JsonBean jsonBean)
		{
			emptyList( removeOrderContainer );
			emptyList( mineOrderList );
			
			List<StringMap> orderList = jsonBean.getData();
			for (int i = 0; i < orderList.size(); i ++ )
			{
				// addFirst reverses the server order, so rows a, b, c end up c, b, a; filterList
				// sorts by order id afterwards, so the final order depends only on the ids.
				mineOrderList.addFirst( new OrderDetailBean( orderList.get( i ) ) );
			}
			
			// Clicking allButton runs filterList with FILTER_ALL, which sorts and notifies the
			// adapter, so a reload also drops any filter chosen before.
			allButton.performClick();
			dismissDialog();
		}
		
		@Override
		public void onExecutedFailure(JsonBean jsonBean)
		{
			emptyList( removeOrderContainer );
			emptyList( mineOrderList );
			// Notifying with an empty list makes the observer show the "none" text.
			mineOrderListAdapter.notifyDataSetChanged();
			
			dismissDialog();
		}

		@Override
		public void onExecuteError(JsonBean jsonBean)
		{
			// An error keeps the current orders and only shows the message from the response.
			Toast.makeText( getActivity(), jsonBean.getMsg(), Toast.LENGTH_SHORT ).show();
			dismissDialog();
		}
	}
	
	/**
	 * get deal list done
	 */
	private class MineEarnGetDealListDoneListener implements SelfAsyncTask.OnExecuteDoneListener
	{
		@Override
		public void onExecutedSuccess(JsonBean jsonBean)
		{
			// Page-1 loads start from a cleared list, so the records appended here are the whole
			// first page; later pages go after the earlier ones.
			List<StringMap> list = jsonBean.getData();
			for ( StringMap stringMap : list )
			{
				mineEarnDealRecordsList.addLast( new DealRecordsBean( stringMap ) );
			}
			
			// The balance shown is taken from the first record, which after a page-1 load is the
			// first row the server returned; with no record it stays.
			if ( !mineEarnDealRecordsList.isEmpty() )
			{
				dealPrice.setText( mineEarnDealRecordsList.get( 0 ).getAccountBalance() );
			}
			mineEarnRecordsListAdapter.notifyDataSetChanged();
			
			// onRefreshComplete ends the pull indicator in all three callbacks, whether the load
			// came from a pull or from selecting the tab.
			mineEarnDealList.onRefreshComplete();
		}
	
		@Override
		public void onExecutedFailure(JsonBean jsonBean)
		{
			// The page not loaded is the one the next footer pull asks for again.
			earnListCurrentPage --;
			mineEarnDealList.onRefreshComplete();
		}

		@Override
		public void onExecuteError(JsonBean jsonBean)
		{
			// An error winds the counter back like a failure, and also shows the message from the
			// response.
			earnListCurrentPage --;
			Toast.makeText( getActivity(), jsonBean.getMsg(), Toast.LENGTH_SHORT ).show();
			mineEarnDealList.onRefreshComplete();
		}
	}
	
	/**
	 * Handles the single-order request from a deal record's detail button.
	 */
	private class MineEarnGetOrderDoneListener implements SelfAsyncTask.OnExecuteDoneListener
	{
		@Override
		public void onExecutedSuccess(JsonBean jsonBean)
		{
			// The response data must hold at least one element; get(0) on an empty list throws.
			jumpToHouseShousai( new OrderDetailBean( jsonBean.getData().get( 0 ) ) );
			dismissDialog();
		}

		@Override
		public void onExecutedFailure(JsonBean jsonBean)
		{
			// A failure only closes the dialog, and no screen opens.
			dismissDialog();
		}

		@Override
		public void onExecuteError(JsonBean jsonBean)
		{
			Toast.makeText( getActivity(), jsonBean.getMsg(), Toast.LENGTH_SHORT ).show();
			dismissDialog();
		}
	}
	
	/**
	 * Adapter over the fragment's live order list; it keeps the list reference, so every change to
	 * mineOrderList shows after notifyDataSetChanged, and row ids are just positions.
	 */
	private class MineOrderListAdapter extends BaseAdapter
	{
		private List<OrderDetailBean> list = null;
		
		public MineOrderListAdapter(List<OrderDetailBean> list)
		{
			this.list = list;
		}
		
		@Override
		public int getCount()
		{
			return list.size();
		}
	
		@Override
		public OrderDetailBean getItem(int position)
		{
			return list.get( position );
		}
	
		@Override
		public long getItemId(int position)
		{
			return position;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			MineOrderListItem mineOrderListItem = null;
			
			// A new row inflates the layout once and keeps its views in a holder set as its tag; a
			// recycled row reuses the holder, so every field below is set again on each call.
			if ( null == convertView )
			{
				mineOrderListItem = new MineOrderListItem();
				
				convertView = LayoutInflater.from( getActivity() ).inflate( R.layout.mine_order_list_item, null );
				
				mineOrderListItem.orderID = (TextView) convertView.findViewById( R.id.bus_mine_get_order_id );					// 订单号
				mineOrderListItem.orderGetTime = (TextView) convertView.findViewById( R.id.bus_mine_get_order_time );			// 报备时间
				mineOrderListItem.orderArea = (TextView) convertView.findViewById( R.id.bus_mine_get_order_area );				// 地址“XX区-道路门牌-小区名”
				mineOrderListItem.orderUserName = (TextView) convertView.findViewById( R.id.bus_mine_get_order_user_name );		// 客户名
				mineOrderListItem.orderUserId = (TextView) convertView.findViewById( R.id.bus_mine_get_order_user_phone );		// 客户电话
				mineOrderListItem.orderTuijian = (TextView) convertView.findViewById( R.id.bus_mine_get_order_tuijian );		// 推荐编号
				mineOrderListItem.orderCommission = (TextView) convertView.findViewById( R.id.bus_mine_get_order_commission );	// 佣金
				mineOrderListItem.orderLookStatus = (TextView) convertView.findViewById( R.id.bus_mine_get_order_look_status );				// 是否带看
				mineOrderListItem.orderTransStatus = (TextView) convertView.findViewById( R.id.bus_mine_get_order_transaction_status );		// 是否成交
				mineOrderListItem.orderReturnStatus = (TextView) convertView.findViewById( R.id.bus_mine_get_order_return_status );			// 是否返现
				
				convertView.setTag( mineOrderListItem );
			}
			else
			{
				mineOrderListItem = (MineOrderListItem) convertView.getTag();
			}
			
			////////////////////////////////////////////////////////////////////////////////
			// 设置内容
			mineOrderListItem.orderID.setText( list.get( position ).getOrderId() );
			mineOrderListItem.orderGetTime.setText( list.get( position ).getPassengerSendOrderDt() );
			String temp = list.get( position ).getHouseArea() + "-" +
						  list.get( position ).getHouseRoad() + "-" +
						  list.get( position ).getHouseName();
			mineOrderListItem.orderArea.setText( temp );
			mineOrderListItem.orderUserName.setText( list.get( position ).getPassengerUserName() );
			mineOrderListItem.orderUserId.setText( list.get( position ).getPassengerUserId() );
			mineOrderListItem.orderTuijian.setText( list.get( position ).getHouseTuijian() );
			mineOrderListItem.orderCommission.setText( list.get( position ).getYongjinKin() );
			
			// The look column is a three-way choice tested in order: a status containing all bits
			// of FILTER_LOOK wins over FILTER_IN_CHECK, and only a status with neither gets the
			// third text. The deal and return columns are tested on their own, so one status can
			// mark several columns.
			int status = list.get( position ).getHouseStatus().getType();
			if ( HouseInfoBean.FILTER_LOOK == (status & HouseInfoBean.FILTER_LOOK) )
			{
				mineOrderListItem.orderLookStatus.setText( R.string.bus_order_house_type_3 );
				mineOrderListItem.orderLookStatus.setTextColor( Color.GREEN );
			}
			else if ( HouseInfoBean.FILTER_IN_CHECK == (status & HouseInfoBean.FILTER_IN_CHECK) )
			{
				mineOrderListItem.orderLookStatus.setText( R.string.bus_order_house_type_2 );
				mineOrderListItem.orderLookStatus.setTextColor( Color.BLUE );
			}
			else
			{
				mineOrderListItem.orderLookStatus.setText( R.string.bus_order_house_type_1 );
				mineOrderListItem.orderLookStatus.setTextColor( Color.RED );
			}
			
			if ( HouseInfoBean.FILTER_DEAL == (status & HouseInfoBean.FILTER_DEAL) )
			{
				mineOrderListItem.orderTransStatus.setText( R.string.bus_order_house_type_4 );
				mineOrderListItem.orderTransStatus.setTextColor( Color.GREEN );
			}
			else
			{
				mineOrderListItem.orderTransStatus.setText( R.string.bus_order_house_type_6 );
				mineOrderListItem.orderTransStatus.setTextColor( Color.RED );
			}
			
			if ( HouseInfoBean.FILTER_RETURN == (status & HouseInfoBean.FILTER_RETURN) )
			{
				mineOrderListItem.orderReturnStatus.setText( R.string.bus_order_house_type_5 );
				mineOrderListItem.orderReturnStatus.setTextColor( Color.GREEN );
			}
			else
			{
				mineOrderListItem.orderReturnStatus.setText( R.string.bus_order_house_type_7 );
				mineOrderListItem.orderReturnStatus.setTextColor( Color.RED );
			}
			////////////////////////////////////////////////////////////////////////////////
			
			return convertView;
		}
		
		private final class MineOrderListItem
		{
			public TextView orderID = null;
			public TextView orderGetTime = null;
			public TextView orderArea = null;
			public TextView orderBookTime = null;
			public TextView orderUserName = null;
			public TextView orderUserId = null;
			public TextView orderTuijian = null;
			public TextView orderCommission = null;
			public TextView orderLookStatus = null;
			public TextView orderTransStatus = null;
			public TextView orderReturnStatus = null;
		}
	}
	
	/**
	 * deal records list adapter
	 */
	private class MineEarnRecordsListAdapter extends BaseAdapter
	{
		/**
		 * The adapter keeps the fragment's records list itself, so records appended by the
		 * listener appear after notifyDataSetChanged.
		 */
		private List<DealRecordsBean> list = null;
		
		public MineEarnRecordsListAdapter(List<DealRecordsBean> list)
		{
			this.list = list;
		}
		
		@Override
		public int getCount()
		{
			return list.size();
		}
	
		@Override
		public long getItemId(int position)
		{
			return position;
		}
	
		@Override
		public DealRecordsBean getItem(int position)
		{
			return list.get( position );
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			MineEarnRecordsListItem earnRecordsListItem = null;
			
			if ( null == convertView )
			{
				earnRecordsListItem = new MineEarnRecordsListItem();
				
				convertView = LayoutInflater.from( getActivity() ).inflate( R.layout.mine_earn_deal_records_list_item_business, null );
				
				earnRecordsListItem.dealTime = (TextView) convertView.findViewById( R.id.mine_earn_deal_time );
				earnRecordsListItem.dealType = (TextView) convertView.findViewById( R.id.mine_earn_deal_type );
				earnRecordsListItem.dealPrice = (TextView) convertView.findViewById( R.id.mine_earn_deal_price );
				earnRecordsListItem.dealShousai = (Button) convertView.findViewById( R.id.mine_earn_deal_shousai );
				
				convertView.setTag( earnRecordsListItem );
			}
			else
			{
				earnRecordsListItem = (MineEarnRecordsListItem) convertView.getTag();
			}
			
			
			////////////////////////////////////////////////////////////////////////////////
			// 设置内容
			earnRecordsListItem.dealTime.setText( list.get( position ).getTradeTime() );
			
			// A trade type that is not a number leaves type at 0, so such a row is drawn like type
			// 0.
			int type = 0;
			try
			{
				type = Integer.parseInt( list.get( position ).getTradeType());
			}
			catch ( NumberFormatException e ) {}
			
			// Types 0 to 3 show the detail button and a green amount; type 4 hides the button and
			// colors the amount red; any other value takes the default branch, which sets none of
			// the three.
			switch ( type )
			{
				case 0:
				{
					earnRecordsListItem.dealType.setText( R.string.mine_earn_deal_records_list_item_type_0 );
					earnRecordsListItem.dealShousai.setVisibility( View.VISIBLE );
					earnRecordsListItem.dealPrice.setTextColor( Color.argb( 255, 0, 255, 0 ) );
					
					break;
				}
				case 1:
				{
					earnRecordsListItem.dealType.setText( R.string.mine_earn_deal_records_list_item_type_1 );
					earnRecordsListItem.dealShousai.setVisibility( View.VISIBLE );
					earnRecordsListItem.dealPrice.setTextColor( Color.argb( 255, 0, 255, 0 ) );
					
					break;
				}
				case 2:
				{
					earnRecordsListItem.dealType.setText( R.string.mine_earn_deal_records_list_item_type_2 );
					earnRecordsListItem.dealShousai.setVisibility( View.VISIBLE );
					earnRecordsListItem.dealPrice.setTextColor( Color.argb( 255, 0, 255, 0 ) );
					
					break;
				}
				case 3:
				{
					earnRecordsListItem.dealType.setText( R.string.mine_earn_deal_records_list_item_type_3 );
					earnRecordsListItem.dealShousai.setVisibility( View.VISIBLE );
					earnRecordsListItem.dealPrice.setTextColor( Color.argb( 255, 0, 255, 0 ) );
					
					break;
				}
				case 4:
				{
					earnRecordsListItem.dealType.setText( R.string.mine_earn_deal_records_list_item_type_4 );
					earnRecordsListItem.dealShousai.setVisibility( View.INVISIBLE );
					earnRecordsListItem.dealPrice.setTextColor( Color.argb( 255, 255, 0, 0 ) );
					
					break;
				}
				default:
				{
					break;
				}
			}
			
			earnRecordsListItem.dealPrice.setText( list.get( position ).getTradeKin() );
			// The order id is captured per bind and the click listener replaced each time, so a
			// recycled row's button asks for the order of the row now shown.
			final String currentOrderID = list.get( position ).getOrderId();
			
			earnRecordsListItem.dealOrderId = currentOrderID;
			earnRecordsListItem.dealShousai.setOnClickListener( new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The button loads that one order by id with the dialog, and
					// MineEarnGetOrderDoneListener opens its detail screen.
					startGetOrder( currentOrderID, 1, 9, new MineEarnGetOrderDoneListener(), true );
				}
			} );
			////////////////////////////////////////////////////////////////////////////////
			
			return convertView;
		}
		
		/**
		 * Holder kept as a row's tag; dealOrderId records the order id the row was last bound to.
		 */
		public final class MineEarnRecordsListItem
		{
			public TextView dealTime = null;
			public TextView dealType = null;
			public TextView dealPrice = null;
			public Button dealShousai = null;
			public String dealOrderId = null;
		}
	}
	
	/**
	 * mine customer records list adapter
	 */
	private class MineCustomerListAdapter extends BaseAdapter
	{
		/**
		 * Like the other adapters, this holds the fragment's customer list itself and uses
		 * positions as row ids.
		 */
		private LinkedList<CustomerBean> list = null;
		
		public MineCustomerListAdapter(LinkedList<CustomerBean> list)
		{
			this.list = list;
		}
		
		@Override
		public int getCount()
		{
			return list.size();
		}
	
		@Override
		public long getItemId(int position)
		{
			return position;
		}
	
		@Override
		public CustomerBean getItem(int position)
		{
			return list.get( position );
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			MineCustomerListItem customerListItem = null;
			
			if ( null == convertView )
			{
				customerListItem = new MineCustomerListItem();
				
				convertView = LayoutInflater.from( getActivity() ).inflate( R.layout.mine_customer_list_item, null );
				
				customerListItem.customerIndex = (TextView) convertView.findViewById( R.id.mine_customer_list_index );
				customerListItem.customerName = (TextView) convertView.findViewById( R.id.mine_customer_list_name );
				customerListItem.customerSex = (TextView) convertView.findViewById( R.id.mine_customer_list_sex );
				customerListItem.customerId = (TextView) convertView.findViewById( R.id.mine_customer_list_id );
				customerListItem.customerFlag = (TextView) convertView.findViewById( R.id.mine_customer_list_flag );
				
				convertView.setTag( customerListItem );
			}
			else
			{
				customerListItem = (MineCustomerListItem) convertView.getTag();
			}
			
			
			////////////////////////////////////////////////////////////////////////////////
			// 设置内容
			customerListItem.customerIndex.setText( String.valueOf( position + 1 ) );
			customerListItem.customerName.setText( list.get( position ).getPassengerUserName() );
			customerListItem.customerSex.setText( list.get( position ).getUserSex() );
			customerListItem.customerId.setText( list.get( position ).getPassengerUserId() );
			
			// An unparseable flag leaves 0; flags up to 2, including negatives and that 0, show
			// the first text in red, 3 and 4 the second in green, and anything above 4 sets
			// neither. For example "3" gives the green text and "x" the red one.
			int flag = 0;
			
			try
			{
				flag = Integer.parseInt( list.get( position ).getBuyHouseFlg() );
			}
			catch ( NumberFormatException e ) {}
			
			if ( flag <= 2 )
			{
				customerListItem.customerFlag.setText( R.string.mine_customer_list_house_flag_0 );
				customerListItem.customerFlag.setTextColor( Color.RED );
			}
			else if ( flag <= 4 )
			{
				customerListItem.customerFlag.setText( R.string.mine_customer_list_house_flag_1 );
				customerListItem.customerFlag.setTextColor( Color.GREEN );
			}
			////////////////////////////////////////////////////////////////////////////////
			
			return convertView;
		}
		
		public final class MineCustomerListItem
		{
			public TextView customerIndex = null;
			public TextView customerName = null;
			public TextView customerSex = null;
			public TextView customerId = null;
			public TextView customerFlag = null;
		}
	}
}
