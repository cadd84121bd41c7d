/*
 * Builds the passenger's personal screen as a three-tab TabHost: a filterable list of the
 * passenger's orders, a paged list of earning records with an account balance, and a page for
 * applying to become an agent. Each tab wires its views once, guarded by bits in initFlag. Each
 * tab switch starts a background task, and that task's listener fills a list or updates the views
 * and then closes the shared progress dialog. Orders live in orderList, which the order adapter
 * reads directly; filtering moves items between orderList and removeOrderContainer and then
 * re-sorts them by descending order id. Rows open the house detail screen through
 * jumpToHouseShousai, and a row's cancel button deletes the order on the server and then from
 * orderList.
 */
package com.privirio.kanfang.passenger;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.internal.StringMap;
import com.privirio.kanfang.R;
import com.privirio.kanfang.bean.DealRecordsBean;
import com.privirio.kanfang.bean.HouseInfoBean;
import com.privirio.kanfang.bean.JsonBean;
import com.privirio.kanfang.bean.OrderDetailBean;
import com.privirio.kanfang.bean.UserBean;
import com.privirio.kanfang.business.task.common.SelfAsyncTask;
import com.privirio.kanfang.common.DialogUtil;
import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.passenger.task.DelOrderTask;
import com.privirio.kanfang.passenger.task.GetDealListTask;
import com.privirio.kanfang.passenger.task.GetOrderTask;
import com.privirio.kanfang.passenger.task.GetUserDataTask;
import com.privirio.kanfang.passenger.task.ToBeBusTask;
import com.privirio.kanfang.widget.PullToRefreshBase;
import com.privirio.kanfang.widget.PullToRefreshListView;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * The task listeners reach views only through fields that the per-tab init methods fill in. Each
 * tab's init must therefore run before any task whose listener touches that tab's views.
 */
public class MineFragment extends Fragment {

    public static final int tag = 3;
    private static final String tab1Tag = "MINE_HOUSE";
    private static final String tab2Tag = "MINE_EARN";
    private static final String tab3Tag = "MINE_ORDER";

    private View _Self = null;
    private Button mineConfigButton = null;
    private TextView mineFrameTitle = null;

    /**
     * Bit mask of tabs whose views are already wired: 4 for the order tab, 2 for the earn tab, 1
     * for the agent tab. Each init method tests its bit, so its finds and listener setup run at
     * most once per fragment instance.
     */
    private int initFlag = 0;

    /**
     * Updated in onHiddenChanged and read by showToast, so a task that finishes while the fragment
     * is hidden shows no toast.
     */
    private boolean isHidden = false;

    // Tab1 The House
    private Button btnAllOrder = null;
    private ListView ltvgetOrder = null;
    private TextView noOrderText = null;
    /**
     * The order adapter holds this same list object, so adding or removing items here changes what
     * the list shows after the next notify.
     */
    private LinkedList<OrderDetailBean> orderList = new LinkedList<OrderDetailBean>();
    /**
     * Built at field initialisation with orderList. emptyOrderList and filterList can later rebind
     * it to another list through notifyDataSetChanged(list).
     */
    private MineOrderListAdapter mineOrderListAdapter = new MineOrderListAdapter(
            orderList);
    /**
     * Holds the orders hidden by the current filter. filterList moves them back into orderList
     * before it applies the next filter, so switching filters never loses an order.
     */
    private LinkedList<OrderDetailBean> removeOrderContainer = new LinkedList<OrderDetailBean>();

    // Tab2
    private TextView dealPrice = null;
    private PullToRefreshListView mineEarnDealList = null;
    /**
     * Stays null until the earn tab is first opened, because initEarnTabViews creates it there
     * together with its adapter.
     */
    private LinkedList<DealRecordsBean> mineEarnDealRecordsList = null;
    private MineEarnRecordsListAdapter mineEarnRecordsListAdapter = null;
    /**
     * The page number of the next earnings request. Callers pass it with a post-increment, and the
     * failure and error handlers step it back, so a failed page is asked for again.
     */
    private int earnListCurrentPage = 0;

    // Tab3
    private Button btnTobe = null;
    private TextView txvToBeStatus = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Every later findViewById in this class searches this root, including the views that
        // setTabHost inflates into the tab content.
        _Self = inflater.inflate(R.layout.mine_frame, container, false);

        // Must run before initViews and before any task. Adding the first tab fires the tab-change
        // listener, which wires the order tab and starts the first order fetch.
        setTabHost();

        initViews();

        return _Self;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Recorded before the reload so that showToast, called by the reload's handlers, sees the
        // new visibility.
        isHidden = hidden;

        if (!hidden) {
            // Reloads the order list whenever the fragment becomes visible again, whichever tab is
            // showing. This relies on btnAllOrder already being set, which happens when the first
            // tab is added in setTabHost.
            startGetOrder("", 1, 9, new MineOrderGetDoneListener(), true);
        }
    }

    private void setTabHost() {

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // setup() is required before tabs can be added to a TabHost found through findViewById.
        TabHost tabHost = (TabHost) _Self.findViewById(R.id.mine_tab_host);
        tabHost.setup();

        TabWidget tabWidget = tabHost.getTabWidget();
        tabWidget.setDividerDrawable(R.drawable.common_tab_host_divider);
        tabWidget.setDividerPadding(0);
        tabWidget.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

        // All three tab bodies are inflated into the shared content view up front. Each TabSpec
        // below then only names the root id of one of them.
        inflater.inflate(R.layout.mine_passenger_order,
                tabHost.getTabContentView());
        inflater.inflate(R.layout.mine_earn, tabHost.getTabContentView());
        inflater.inflate(R.layout.pas_tobe_bus, tabHost.getTabContentView());

        // The three indicators reuse one layout and differ only in their image and text.
        RelativeLayout tabLayout1 = (RelativeLayout) inflater.inflate(
                R.layout.mine_tab_style, null);
        ((ImageView) tabLayout1.findViewById(R.id.mine_tab_image))
                .setImageResource(R.drawable.mine_tab_1);
        ((TextView) tabLayout1.findViewById(R.id.mine_tab_text))
                .setText(R.string.pas_base_mine_house);
        RelativeLayout tabLayout2 = (RelativeLayout) inflater.inflate(
                R.layout.mine_tab_style, null);
        ((ImageView) tabLayout2.findViewById(R.id.mine_tab_image))
                .setImageResource(R.drawable.mine_tab_2);
        ((TextView) tabLayout2.findViewById(R.id.mine_tab_text))
                .setText(R.string.pas_base_mine_earn);
        RelativeLayout tabLayout4 = (RelativeLayout) inflater.inflate(
                R.layout.mine_tab_style, null);
        ((ImageView) tabLayout4.findViewById(R.id.mine_tab_image))
                .setImageResource(R.drawable.mine_tab_4);
        ((TextView) tabLayout4.findViewById(R.id.mine_tab_text))
                .setText(R.string.pas_tobe_bus);


        TabHost.TabSpec tab1 = tabHost.newTabSpec(tab1Tag);
        tab1.setIndicator(tabLayout1);
        tab1.setContent(R.id.bus_mine_get_order_passenger_root);

        TabHost.TabSpec tab2 = tabHost.newTabSpec(tab2Tag);
        tab2.setIndicator(tabLayout2);
        tab2.setContent(R.id.bus_mine_earn_root);

        TabHost.TabSpec tab3 = tabHost.newTabSpec(tab3Tag);
        tab3.setIndicator(tabLayout4);
        tab3.setContent(R.id.pas_tobe_bus_root);

        // Registered before addTab. The platform TabHost selects tab 0 when the first tab is
        // added, so the tab1 branch runs once during setup without a user tap.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                switch (tabId) {
                    // The order tab is wired before the fetch because the fetch's success handler
                    // calls btnAllOrder.performClick().
                    case tab1Tag:
                        initOrderTabViews();
                        startGetOrder("", 1, 9,
                                new MineOrderGetDoneListener(), true);
                        break;
                    case tab2Tag:
                        initEarnTabViews();

                        // Reset to page 1 on every entry into the earn tab. The post-increment
                        // sends 1 and leaves the counter at 2 for the next footer pull.
                        // startGetDealList clears the old records because the page is 1.
                        earnListCurrentPage = 1;
                        startGetDealList(earnListCurrentPage++,
                                new MineEarnGetDealListDoneListener(), false);
                        break;
                    case tab3Tag:
                        // Wired before the fetch because the user-data success handler changes
                        // btnTobe and txvToBeStatus.
                        initCustomerTabViews();

                        startGetUserData(true);
                        break;
                }
            }
        });

        tabHost.addTab(tab1);
        tabHost.addTab(tab2);
        tabHost.addTab(tab3);

    }

    private void initViews() {
        mineConfigButton = (Button) _Self
                .findViewById(R.id.mine_data_config_button);
        mineFrameTitle = (TextView) _Self.findViewById(R.id.mine_frame_title);

        // The settings button is made square, at half of 8% of 93% of the screen height. For
        // example, a 1920-pixel height gives 1920 × 0.93 = 1785.6, × 0.08 = 142.848, × 0.5 =
        // 71.424, which is cast down to 71 pixels.
        int buttonBoundsSize = (int) (KFShare._ScreenHeight * 0.93 * 0.08 * 0.5);
        ViewGroup.LayoutParams buttonLayout = mineConfigButton.getLayoutParams();
        buttonLayout.height = buttonBoundsSize;
        buttonLayout.width = buttonBoundsSize;

        mineConfigButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        MineDataConfigActivity.class);
                startActivity(intent);
            }
        });

        // Appends the role to whatever title the layout holds, for example "Title(label)". Any
        // other user type leaves the title unchanged.
        String currentTitle = mineFrameTitle.getText().toString();
        UserBean.UserType userType = KFShare._Role.getUserType();
        switch (userType) {
            case PASSENGER:
                currentTitle += "(" + getResources().getString(R.string.user_type_normal_passenger) + ")";
                break;
            case PASSENGER_TO_AGENT:
                currentTitle += "(" + getResources().getString(R.string.user_type_normal_passenger_to_agent) + ")";
                break;
            default:
                break;
        }
        mineFrameTitle.setText(currentTitle);


    }

    /**
     * Wires the filter buttons, the order list, the item-click handler and the empty-state
     * observer on the first call only. Later calls do nothing.
     */
    private void initOrderTabViews() {

        // Flag: 0000 0100

        if ((initFlag & 4) != 4) {

            // btnAllOrder is kept in a field because the order-fetch handler clicks it to apply
            // the "all" filter. The other four buttons need only their click listener.
            btnAllOrder = (Button) _Self.findViewById(R.id.btn_all_order);
            Button btnNotSee = (Button) _Self.findViewById(R.id.btn_not_see);
            Button btnAlreadyLook = (Button) _Self
                    .findViewById(R.id.btn_already_look);
            Button btnAlreadyDeal = (Button) _Self
                    .findViewById(R.id.btn_already_deal);
            Button btnAlreadyReturn = (Button) _Self
                    .findViewById(R.id.btn_already_return);
            ltvgetOrder = (ListView) _Self
                    .findViewById(R.id.bus_mine_get_order_passenger_list);
            noOrderText = (TextView) _Self
                    .findViewById(R.id.bus_mine_get_order_passenger_text_none);

            View.OnClickListener onClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btn_all_order:
                            filterList(HouseInfoBean.FILTER_ALL);
                            break;
                        case R.id.btn_not_see:
                            filterList(HouseInfoBean.FILTER_NO_LOOK);
                            break;
                        case R.id.btn_already_look:
                            filterList(HouseInfoBean.FILTER_LOOK);
                            break;
                        case R.id.btn_already_deal:
                            filterList(HouseInfoBean.FILTER_DEAL);
                            break;
                        case R.id.btn_already_return:
                            filterList(HouseInfoBean.FILTER_RETURN);
                            break;
                        default:
                            break;
                    }
                }
            };

            btnAllOrder.setOnClickListener(onClickListener);
            btnNotSee.setOnClickListener(onClickListener);
            btnAlreadyLook.setOnClickListener(onClickListener);
            btnAlreadyDeal.setOnClickListener(onClickListener);
            btnAlreadyReturn.setOnClickListener(onClickListener);

            // The adapter is created when the field is initialised, so this only attaches it. It
            // may already have been notified about orderList before it is attached here.
            ltvgetOrder.setAdapter(mineOrderListAdapter);
            ltvgetOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The position indexes orderList directly. That matches the rows only while
                    // the adapter is bound to orderList, which is the binding filterList and the
                    // fetch handler leave in place.
                    jumpToHouseShousai(orderList.get(position));
                }
            });

            // Determine whether there are any orders in the list
            mineOrderListAdapter.registerDataSetObserver(new DataSetObserver() {

                @Override
                public void onChanged() {
                    super.onChanged();

                    // Checks orderList rather than the adapter's current list. When emptyOrderList
                    // briefly binds the adapter to removeOrderContainer, the visibility still
                    // follows orderList.
                    if (orderList.size() == 0) {
                        noOrderText.setVisibility(View.VISIBLE);
                        ltvgetOrder.setVisibility(View.INVISIBLE);
                    } else {
                        noOrderText.setVisibility(View.GONE);
                        ltvgetOrder.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Flag: |= 0000 0100 (4)
            initFlag |= 4;
        }
    }

    /**
     * Applies one status filter to the full set of orders. It first restores every hidden order,
     * then hides the ones that do not match, and finally sorts and redraws.
     */
    private void filterList(int houseStatus) {
        // Moves every previously hidden order back before the container is emptied, so each filter
        // starts from the complete set.
        orderList.addAll(removeOrderContainer);
        for (ListIterator<OrderDetailBean> li = removeOrderContainer
                .listIterator(); li.hasNext(); ) {
            li.next();
            li.remove();
        }

        // With FILTER_ALL nothing is removed. With any other filter, checked case by case over the
        // two branches below, an order stays only when its status type equals the filter value.
        if (HouseInfoBean.FILTER_ALL != houseStatus) {
            for (ListIterator<OrderDetailBean> li = orderList.listIterator(); li
                    .hasNext(); ) {
                OrderDetailBean orderDetailBean = li.next();
                int status = orderDetailBean.getHouseStatus().getType();

                // For FILTER_NO_LOOK this branch takes the larger types. A smaller type still
                // fails the equality test in the next branch and is moved out as well.
                if (houseStatus == HouseInfoBean.FILTER_NO_LOOK && status > houseStatus) {
                    removeOrderContainer.add(orderDetailBean);
                    li.remove();
                } else if (status != houseStatus) {
                    removeOrderContainer.add(orderDetailBean);
                    li.remove();
                }
            }
        }

        // With an empty list, end is -1 and sortList returns at once.
        sortList(orderList, 0, orderList.size() - 1);

        // Also rebinds the adapter to orderList, which undoes the temporary binding made by
        // emptyOrderList(removeOrderContainer).
        mineOrderListAdapter.notifyDataSetChanged(orderList);
    }

    /**
     * In-place quick sort over the inclusive range start..end. It takes the first item as the
     * pivot and fills the hole that item leaves. Ids compare as numbers.
     */
    private void sortList(LinkedList<OrderDetailBean> list, int start, int end) {
        // Did not use JDK method sort(), but took Quick Sort.
        // Orders end up in descending order of their order id.

        if (end < 0 || list.size() == 0)
            // If the end pointer is "-1", the list is empty.
            return;

        // prePointer marks the front slot to fill and lastPointer the back slot to fill. Each time
        // an item moves across, the slot it came from becomes the new hole.
        int prePointer = start; // Start with the first position
        int lastPointer = end;// Start with last position

        // The pivot is copied out, so slot start becomes the first hole. Long.valueOf parses each
        // order id as a number, so "10" sorts above "9".
        OrderDetailBean keyBean = list.get(prePointer); // The first item is the pivot
        while (prePointer < lastPointer) {

            // Move "lastPointer" forward until an item larger than the pivot is found
            while (prePointer < lastPointer
                    && Long.valueOf(list.get(lastPointer).getOrderId())
                    .compareTo(Long.valueOf(keyBean.getOrderId())) <= 0)
                lastPointer--;
            // The larger item is copied into the front hole, and its old slot at lastPointer
            // becomes the hole for the next backward scan.
            if (prePointer < lastPointer)
                // Move that item to the front part
                list.set(prePointer++, list.get(lastPointer));

            // Move "prePointer" backward until an item smaller than the pivot is found
            while (lastPointer > prePointer
                    && Long.valueOf(list.get(prePointer).getOrderId())
                    .compareTo(Long.valueOf(keyBean.getOrderId())) >= 0)
                prePointer++;
            // Worked example with ids [5, 9, 2]: pivot 5; the back scan skips 2 and stops at 9 in
            // slot 1, copies it into slot 0, and prePointer becomes 1. The pointers now meet, so 5
            // is placed in slot 1, giving [9, 5, 2].
            if (prePointer < lastPointer)
                // Move that item to the back part
                list.set(lastPointer--, list.get(prePointer));
        }
        // Put the pivot into the free slot
        list.set(prePointer, keyBean);

        // The pointers are equal when the loop ends. Each side is sorted only if it holds at least
        // two items, so one-item ranges end the recursion.
        if (start < prePointer - 1)
            sortList(list, start, prePointer - 1);
        if (lastPointer + 1 < end)
            sortList(list, lastPointer + 1, end);
    }

    /**
     * Besides clearing, this rebinds the adapter to the given list. The caller must finish with
     * orderList so that the adapter ends up showing orders.
     */
    private void emptyOrderList(List<OrderDetailBean> list) {
        list.clear();
        mineOrderListAdapter.notifyDataSetChanged(list);
    }

    /**
     * Sends the order's fields to the detail screen as strings, with "start" set to "order_list"
     * as the source marker.
     */
    private void jumpToHouseShousai(OrderDetailBean order) {
        Intent intent = new Intent(getActivity(), HouseDetailActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("start", "order_list");
        bundle.putString("detailTime", order.getPassengerSendOrderDt());
        // The area, road and house name are joined with "-", the same form the order rows show.
        bundle.putString("detailArea", order.getHouseArea() + "-"
                + order.getHouseRoad() + "-" + order.getHouseName());
        bundle.putString("detailCommission", order.getFanxianKin());
        // The house status is sent as the decimal text of its numeric type.
        bundle.putString("detailHouseStatus", String.valueOf(order.getHouseStatus()
                .getType()));
        bundle.putString("detailACT", order.getActKanfangDt());
        bundle.putString("detailTrans", order.getDealDt());
        bundle.putString("detailReturn", order.getFanXianDt());
        bundle.putString("houseId", order.getHouseId());
        bundle.putString("houseName", order.getHouseName());
        bundle.putString("orderId", order.getOrderId());

        intent.putExtras(bundle);

        startActivity(intent);
    }

    /**
     * Wires the earn tab on its first opening: the balance text, the pull-to-refresh list and a
     * fresh record list with its adapter.
     */
    private void initEarnTabViews() {
        if ((initFlag & 2) != 2) {
            // Flag: 0000 0010

            dealPrice = (TextView) _Self
                    .findViewById(R.id.mine_earn_account_rest_deal_price);
            mineEarnDealList = (PullToRefreshListView) _Self
                    .findViewById(R.id.mine_earn_trans_records_list);

            // The records list and its adapter are created together, so emptyList and the earn
            // listener only work after this method has run.
            mineEarnDealRecordsList = new LinkedList<DealRecordsBean>();
            mineEarnRecordsListAdapter = new MineEarnRecordsListAdapter(
                    mineEarnDealRecordsList);

            // The balance starts at "0" and is replaced only when a loaded page holds at least one
            // record.
            dealPrice.setText("0");
            // Mode.BOTH enables both pulls. The listener below tells them apart with isHeaderShown
            // and isFooterShown.
            mineEarnDealList.setMode(PullToRefreshBase.Mode.BOTH);
            mineEarnDealList.setAdapter(mineEarnRecordsListAdapter);
            mineEarnDealList
                    .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                        @Override
                        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                            // A header pull reloads from page 1. emptyList clears the shown
                            // records right away, and startGetDealList clears them once more for
                            // page 1.
                            if (mineEarnDealList.isHeaderShown()) {
                                // 下拉刷新操作
                                emptyList(mineEarnDealRecordsList);
                                // The counter ends at 2 after this call, ready for the next footer
                                // pull.
                                earnListCurrentPage = 1;
                                startGetDealList(earnListCurrentPage++,
                                        new MineEarnGetDealListDoneListener(),
                                        false);
                            } else if (mineEarnDealList.isFooterShown()) {
                                // 上拉加载更多操作
                                startGetDealList(earnListCurrentPage++,
                                        new MineEarnGetDealListDoneListener(),
                                        false);
                            }
                        }

                    });

            // Flag: |= 0000 0010 (2)
            initFlag |= 2;
        }
    }

    /**
     * Wires the become-agent button on the first opening of the third tab.
     */
    private void initCustomerTabViews() {

        // Flag: 0000 0001 (1)

        if ((initFlag & 1) != 1) {

            btnTobe = (Button) _Self.findViewById(R.id.btn_tobe_bus);
            txvToBeStatus = (TextView) _Self.findViewById(R.id.txv_tobe_status);

            View.OnClickListener onClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startToBeBus(true);
                }
            };

            btnTobe.setOnClickListener(onClickListener);

            // Flag: |= 0000 0001 (1)
            initFlag |= 1;
        }
    }

    /**
     * Loads the user record, stores it in the shared current user, and sets the apply button and
     * status text to match the user type.
     */
    private void startGetUserData(boolean needDialog) {

        if (needDialog)
            DialogUtil.showProgressDialog(getActivity(), null, "正在获取用户信息…");

        GetUserDataTask getUserDataTask = new GetUserDataTask();
        getUserDataTask.setOnExecuteDoneListener(
                new SelfAsyncTask.OnExecuteDoneListener() {

                    @Override
                    public void onExecutedSuccess(JsonBean jsonBean) {
                        // Parses the first data element into KFShare.currentUser, so other screens
                        // reading that object see the refreshed data.
                        UserBean user = KFShare.currentUser;
                        // An empty data list would throw here before the dialog is dismissed.
                        user.parseUser(jsonBean.getData().get(0));

                        // Only a plain passenger can apply. A pending applicant sees the review
                        // status, and an approved agent is told to log in again. Other types leave
                        // both views as they were.
                        switch (user.getUserType()) {
                            case PASSENGER:
                                btnTobe.setVisibility(View.VISIBLE);
                                txvToBeStatus.setText("");
                                break;
                            case PASSENGER_TO_AGENT:
                                btnTobe.setVisibility(View.GONE);
                                txvToBeStatus.setText("状态：已提交申请，审核中...");
                                break;
                            case NORMAL_AGENT:
                                btnTobe.setVisibility(View.GONE);
                                txvToBeStatus.setText("已通过审核，请重新登录并补齐资料");
                                break;
                            default:
                                break;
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

        getUserDataTask.execute();

    }

    /**
     * Shared by the order list and the earn-record detail button. The id, flag and status values
     * are passed to GetOrderTask unchanged, and the caller supplies the listener.
     */
    private void startGetOrder(String orderID, int flag, int status,
                               com.privirio.kanfang.passenger.task.SelfAsyncTask.OnExecuteDoneListener onExecuteDoneListener,
                               boolean needDialog) {

        if (needDialog)
            DialogUtil.showProgressDialog(getActivity(), null, "正在获取订单…");

        // Callers use an empty id to fetch the whole order list, and a record's order id to fetch
        // a single order.
        GetOrderTask getOrderTask = new GetOrderTask(orderID, flag, status);
        getOrderTask.setOnExecuteDoneListener(onExecuteDoneListener);

        getOrderTask.execute();
    }

    /**
     * Sends the become-agent request. Only the success branch changes the tab's views.
     */
    private void startToBeBus(boolean needDialog) {
        if (needDialog)
            DialogUtil.showProgressDialog(getActivity(), null,
                    "正在获取申请进度...");

        ToBeBusTask tobeBusTask = new ToBeBusTask();
        tobeBusTask.setOnExecuteDoneListener(new com.privirio.kanfang.passenger.task.SelfAsyncTask.OnExecuteDoneListener() {

            @Override
            public void onExecutedSuccess(JsonBean jsonBean) {
                DialogUtil.dismissDialog();
                // On success the apply button is hidden and the pending-review text is shown, the
                // same state startGetUserData shows for PASSENGER_TO_AGENT.
                btnTobe.setVisibility(View.GONE);
                txvToBeStatus.setText("状态：已提交申请，审核中...");
            }

            @Override
            public void onExecutedFailure(JsonBean jsonBean) {
                showToast("您没有申请成为经纪人", Toast.LENGTH_SHORT);
                DialogUtil.dismissDialog();
            }

            @Override
            public void onExecuteError(JsonBean jsonBean) {
                showToast(jsonBean.getMsg(), Toast.LENGTH_SHORT);
                DialogUtil.dismissDialog();
            }
        });

        tobeBusTask.execute();

    }

    /**
     * Deletes one order on the server. The list is changed only after the server reports success,
     * so a failed request leaves orderList intact.
     */
    private void startDelOrderTask(String userID, final String orderID,
                                   boolean needDialog) {

        if (needDialog)
            DialogUtil.showProgressDialog(getActivity(), null, null);

        DelOrderTask delOrderTask = new DelOrderTask(userID, orderID);

        delOrderTask.setOnExecuteDoneListener(new com.privirio.kanfang.passenger.task.SelfAsyncTask.OnExecuteDoneListener() {

            @Override
            public void onExecutedSuccess(JsonBean jsonBean) {
                // Removes only the first order whose id matches. Orders hidden by the current
                // filter sit in removeOrderContainer and are not searched.
                for (ListIterator<OrderDetailBean> li = orderList
                        .listIterator(); li.hasNext(); ) {
                    OrderDetailBean orderDetailBean = li.next();
                    if (orderDetailBean.getOrderId().equals(orderID)) {
                        li.remove();
                        break;
                    }
                }

                // The no-argument notify keeps the adapter's current list binding, which is
                // orderList at this point.
                mineOrderListAdapter.notifyDataSetChanged();
                DialogUtil.dismissDialog();
            }

            @Override
            public void onExecutedFailure(JsonBean jsonBean) {
                DialogUtil.dismissDialog();
                showToast("取消行程失败", Toast.LENGTH_LONG);
            }

            @Override
            public void onExecuteError(JsonBean jsonBean) {
                DialogUtil.dismissDialog();
                showToast(jsonBean.getMsg(), Toast.LENGTH_LONG);
            }
        });

        delOrderTask.execute();
    }

    /**
     * Starts loading one page of earning records. Page 1 first clears the shown list, and later
     * pages append to it in the listener.
     */
    private void startGetDealList(int pageNo,
                                  com.privirio.kanfang.passenger.task.SelfAsyncTask.OnExecuteDoneListener onExecuteDoneListener,
                                  boolean needDialog) {

        if (needDialog)
            DialogUtil.showProgressDialog(getActivity(), null, "正在获取订单…");

        // Clearing before the request means a pull-down refresh shows an empty list until the new
        // page arrives.
        if (1 == pageNo) {
            emptyList(mineEarnDealRecordsList);
        }

        GetDealListTask getDealListTask = new GetDealListTask(pageNo);
        getDealListTask.setOnExecuteDoneListener(onExecuteDoneListener);

        getDealListTask.execute();
    }

    /**
     * Skips the toast while the fragment is hidden, so results that arrive late stay silent.
     */
    private void showToast(String text, int duration) {
        if (!isHidden) {
            Toast.makeText(getActivity(), text, duration).show();
        }
    }

    /**
     * Like emptyOrderList, this also rebinds the earn adapter to the given list.
     */
    private void emptyList(List<DealRecordsBean> list) {
        list.clear();
        mineEarnRecordsListAdapter.notifyDataSetChanged(list);
    }

    /**
     * Replaces the whole order set with the server's list and then shows it through the "all"
     * filter.
     */
    private class MineOrderGetDoneListener implements
            com.privirio.kanfang.passenger.task.SelfAsyncTask.OnExecuteDoneListener {

        @Override
        public void onExecutedSuccess(JsonBean jsonBean) {
            // 获取其中的解析数据
            emptyOrderList(removeOrderContainer);
            // Clearing orderList last leaves the adapter bound to orderList after both calls.
            emptyOrderList(orderList);

            List<StringMap> tmpOrderList = jsonBean.getData();

            // addFirst reverses the server's order. The "all" filter then sorts by descending
            // order id anyway.
            for (int i = 0; i < tmpOrderList.size(); i++) {
                orderList
                        .addFirst(new OrderDetailBean(tmpOrderList.get(i)));
            }

            // Goes through filterList(FILTER_ALL), which sorts, redraws and also resets the filter
            // view to "all" after each reload.
            btnAllOrder.performClick();
            DialogUtil.dismissDialog();
        }

        @Override
        public void onExecutedFailure(JsonBean jsonBean) {
            showToast("您没有未完成的订单", Toast.LENGTH_SHORT);
            DialogUtil.dismissDialog();
        }

        @Override
        public void onExecuteError(JsonBean jsonBean) {
            showToast(jsonBean.getMsg(),
                    Toast.LENGTH_SHORT);
            DialogUtil.dismissDialog();
        }

    }

    /**
     * Appends each loaded page to the earning records and sets the balance from the first held
     * record.
     */
    private class MineEarnGetDealListDoneListener implements
            com.privirio.kanfang.passenger.task.SelfAsyncTask.OnExecuteDoneListener {

        @Override
        public void onExecutedSuccess(JsonBean jsonBean) {
            List<StringMap> list = jsonBean.getData();
            for (StringMap map : list) {
                mineEarnDealRecordsList.addLast(new DealRecordsBean(map));
            }
            // The balance shown comes from the first record held. After any page, that is the
            // first record of page 1; with no record it stays.
            if (!mineEarnDealRecordsList.isEmpty()) {
                dealPrice
                        .setText(mineEarnDealRecordsList.get(0).getAccountBalance());
            }
            mineEarnRecordsListAdapter.notifyDataSetChanged();
            mineEarnDealList.onRefreshComplete();
        }

        @Override
        public void onExecutedFailure(JsonBean jsonBean) {
            // The page not loaded is the one the next footer pull asks for again.
            earnListCurrentPage--;
            mineEarnDealList.onRefreshComplete();
        }

        @Override
        public void onExecuteError(JsonBean jsonBean) {
            // Steps the page counter back as in the failure case, and also shows the server's
            // message.
            earnListCurrentPage--;
            showToast(jsonBean.getMsg(), Toast.LENGTH_SHORT);
            mineEarnDealList.onRefreshComplete();
        }

    }

    /**
     * Used by the earn-record detail button. It fetches one order by id and opens its detail
     * screen.
     */
    private class MineEarnGetOrderDoneListener implements
            com.privirio.kanfang.passenger.task.SelfAsyncTask.OnExecuteDoneListener {

        @Override
        public void onExecutedSuccess(JsonBean jsonBean) {
            // Only the first returned element is used. An empty data list would throw here before
            // the dialog is dismissed.
            jumpToHouseShousai(new OrderDetailBean(jsonBean.getData()
                    .get(0)));
            DialogUtil.dismissDialog();
        }

        @Override
        public void onExecutedFailure(JsonBean jsonBean) {
            showToast("没有找到这条订单", Toast.LENGTH_LONG);
            DialogUtil.dismissDialog();
        }

        @Override
        public void onExecuteError(JsonBean jsonBean) {
            showToast(jsonBean.getMsg(), Toast.LENGTH_SHORT);
            DialogUtil.dismissDialog();
        }

    }

    /**
     * The adapter reads from whichever list it is bound to. It starts on orderList and can be
     * rebound by notifyDataSetChanged(list).
     */
    private class MineOrderListAdapter extends BaseAdapter {
        private List<OrderDetailBean> list = null;

        public MineOrderListAdapter(List<OrderDetailBean> list) {
            super();
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public OrderDetailBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rebinds and redraws in one call. Callers pass either orderList or removeOrderContainer.
         */
        public void notifyDataSetChanged(List<OrderDetailBean> list) {
            this.list = list;
            super.notifyDataSetChanged();
        }

        /**
         * Reuses the holder on a recycled view and sets every shown field on each call, so no text
         * carries over from an earlier row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 获取当前条目
            final OrderDetailBean orderDetailBean = getItem(position);
            // 获取缓存的ViewHolder
            final MineOrderListItem holder;

            // 优化存储
            if (convertView == null) {
                // 新建ViewHolder
                holder = new MineOrderListItem();
                // 获取布局
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.mine_passenger_list_item, null);
                holder.txvYuyueTime = (TextView) convertView
                        .findViewById(R.id.txv_yuyue_time);
                holder.txvYuyueArea = (TextView) convertView
                        .findViewById(R.id.txv_yuyue_area);
                holder.txvHouseAddress = (TextView) convertView
                        .findViewById(R.id.txv_house_address);
                holder.txvDriverName = (TextView) convertView
                        .findViewById(R.id.txv_driver_name);
                holder.txvDriverPhone = (TextView) convertView
                        .findViewById(R.id.txv_driver_phone);
                holder.txvFanxian = (TextView) convertView
                        .findViewById(R.id.txv_fanxian);
                holder.txvSee = (TextView) convertView.findViewById(R.id.txv_see);
                holder.txvDeal = (TextView) convertView
                        .findViewById(R.id.txv_deal);
                holder.txvCashback = (TextView) convertView
                        .findViewById(R.id.txv_cashback);
                holder.btnCancelDate = (Button) convertView
                        .findViewById(R.id.btn_cancel_date);

                convertView.setTag(holder);
            } else {
                holder = (MineOrderListItem) convertView.getTag();
            }

            holder.txvYuyueTime.setText(orderDetailBean.getPreKanfangDt());
            holder.txvYuyueArea.setText(orderDetailBean
                    .getPreKanfangGetOnPlace());
            holder.txvHouseAddress.setText(orderDetailBean.getHouseArea() + "-"
                    + orderDetailBean.getHouseRoad() + "-"
                    + orderDetailBean.getHouseName());
            holder.txvDriverName.setText(orderDetailBean.getBrokersUserName());
            holder.txvDriverPhone.setText(orderDetailBean.getBrokersUserId());
            holder.txvFanxian.setText(orderDetailBean.getFanxianKin());

            // The status type is read as a bit mask here, while filterList compares the same type
            // for equality.
            int status = list.get(position).getHouseStatus().getType();

            // The house status is checked as bit masks
            if (HouseInfoBean.FILTER_LOOK != (status & HouseInfoBean.FILTER_LOOK)) {
                // The look bit takes priority: with it set, the row shows type_3 in green whatever
                // the check bit holds. With neither bit set, the row shows type_1 in red and is
                // the only case where the order can still be cancelled.
                if (HouseInfoBean.FILTER_IN_CHECK != (status & HouseInfoBean.FILTER_IN_CHECK)) {
                    holder.txvSee
                            .setText(R.string.bus_order_house_type_1);
                    holder.txvSee.setTextColor(Color.RED);
                    holder.btnCancelDate.setEnabled(true);
                } else {
                    holder.txvSee.setText(R.string.bus_order_house_type_2);
                    holder.txvSee.setTextColor(Color.BLUE);
                    holder.btnCancelDate.setEnabled(false);
                }
            } else {
                holder.txvSee.setText(R.string.bus_order_house_type_3);
                holder.txvSee.setTextColor(Color.GREEN);
                holder.btnCancelDate.setEnabled(false);
            }

            // The deal and return bits are tested on their own, so any mix of the two can show,
            // each green when set and red otherwise.
            if (HouseInfoBean.FILTER_DEAL != (status & HouseInfoBean.FILTER_DEAL)) {
                holder.txvDeal.setText(R.string.bus_order_house_type_6);
                holder.txvDeal.setTextColor(Color.RED);
            } else {
                holder.txvDeal.setText(R.string.bus_order_house_type_4);
                holder.txvDeal.setTextColor(Color.GREEN);
            }

            if (HouseInfoBean.FILTER_RETURN != (status & HouseInfoBean.FILTER_RETURN)) {
                holder.txvCashback.setText(R.string.bus_order_house_type_7);
                holder.txvCashback.setTextColor(Color.RED);
            } else {
                holder.txvCashback.setText(R.string.bus_order_house_type_5);
                holder.txvCashback.setTextColor(Color.GREEN);
            }

            // The listener is set again on every getView call because recycled rows would
            // otherwise cancel the order they showed before. It captures this call's
            // orderDetailBean.
            holder.btnCancelDate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(
                            getActivity()).create();
                    // show() comes before the window's content is set, so the custom layout set
                    // below replaces the content the dialog installs when first shown.
                    alertDialog.show();
                    Window window = alertDialog.getWindow();

                    LayoutInflater inflater = LayoutInflater
                            .from(getActivity());

                    View dialogRoot = inflater.inflate(
                            R.layout.common_alert_dialog_layout, null);

                    ViewGroup contentRoot = (ViewGroup) dialogRoot
                            .findViewById(R.id.common_alert_dialog_content);
                    // With attachToRoot set to true, the tip layout is added inside the dialog's
                    // content area and the call returns that content root, in which the OK and
                    // cancel buttons are found.
                    View confirmDialogView = inflater.inflate(
                            R.layout.confirm_del_order_tip, contentRoot, true);

                    Button ok = (Button) confirmDialogView
                            .findViewById(R.id.confirm_tips_ok);
                    Button cancel = (Button) confirmDialogView
                            .findViewById(R.id.confirm_tips_cancel);

                    View.OnClickListener listener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.confirm_tips_ok:
                                    // The order is deleted as the current role's user id. The
                                    // dialog closes at once, while the delete task shows its own
                                    // progress dialog.
                                    startDelOrderTask(KFShare._Role.getUserId(),
                                            orderDetailBean.getOrderId(), true);

                                    alertDialog.dismiss();
                                    break;
                                case R.id.confirm_tips_cancel:
                                    alertDialog.dismiss();
                                    break;
                                default:
                                    break;
                            }
                        }
                    };

                    ok.setOnClickListener(listener);
                    cancel.setOnClickListener(listener);

                    window.setContentView(dialogRoot);

                    // Sets the dialog's width to 64% of the screen width, so 1080 pixels gives
                    // (int)(1080 × 0.64) = 691. The height wraps its content.
                    window.setLayout(
                            (int) (KFShare._ScreenWidth * 0.64),
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            });

            return convertView;
        }

        /**
         * View holder stored in each row's tag so that the row's views are found only once.
         */
        private final class MineOrderListItem {
            public TextView txvYuyueTime;
            public TextView txvYuyueArea;
            public TextView txvHouseAddress;
            public TextView txvDriverName;
            public TextView txvDriverPhone;
            public TextView txvFanxian;
            public TextView txvSee;
            public TextView txvDeal;
            public TextView txvCashback;
            public Button btnCancelDate;
        }
    }

    /**
     * Shows earning records. Its list is created in initEarnTabViews and is the one the earn
     * listener appends to.
     */
    private class MineEarnRecordsListAdapter extends BaseAdapter {
        private List<DealRecordsBean> list;

        public MineEarnRecordsListAdapter(List<DealRecordsBean> list) {
            super();
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public DealRecordsBean getItem(int position) {
            return list.get(position);
        }

        /**
         * emptyList passes mineEarnDealRecordsList back in, so the binding stays the same list the
         * listener appends to.
         */
        public void notifyDataSetChanged(List<DealRecordsBean> list) {
            this.list = list;
            super.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 获取缓存的ViewHolder
            final MineEarnRecordsListItem holder;

            // 优化存储
            if (convertView == null) {
                // 新建ViewHolder
                holder = new MineEarnRecordsListItem();
                // 获取布局
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.mine_earn_deal_records_list_item, null);
                holder.dealTime = (TextView) convertView
                        .findViewById(R.id.mine_earn_deal_time);
                holder.dealType = (TextView) convertView
                        .findViewById(R.id.mine_earn_deal_type);
                holder.dealPrice = (TextView) convertView
                        .findViewById(R.id.mine_earn_deal_price);
                holder.dealShousai = (Button) convertView
                        .findViewById(R.id.mine_earn_deal_shousai);

                convertView.setTag(holder);
            } else {
                holder = (MineEarnRecordsListItem) convertView.getTag();
            }

            holder.dealTime.setText(list.get(position)
                    .getTradeTime());
            // A trade type that is not a number stays 0 and is shown as type 0.
            int dealType = 0;
            try {
                dealType = Integer.parseInt(list.get(position)
                        .getTradeType());
            } catch (NumberFormatException e) {
            }
            // Types 0 to 3 show the detail button and a green amount. Type 4 hides the button and
            // shows the amount in red.
            switch (dealType) {
                case 0:
                    holder.dealType
                            .setText(R.string.mine_earn_deal_records_list_item_type_0);
                    holder.dealShousai.setVisibility(View.VISIBLE);
                    holder.dealPrice.setTextColor(Color.argb(255, 0, 255, 0));
                    break;
                case 1:
                    holder.dealType
                            .setText(R.string.mine_earn_deal_records_list_item_type_1);
                    holder.dealShousai.setVisibility(View.VISIBLE);
                    holder.dealPrice.setTextColor(Color.argb(255, 0, 255, 0));
                    break;
                case 2:
                    holder.dealType
                            .setText(R.string.mine_earn_deal_records_list_item_type_2);
                    holder.dealShousai.setVisibility(View.VISIBLE);
                    holder.dealPrice.setTextColor(Color.argb(255, 0, 255, 0));
                    break;
                case 3:
                    holder.dealType
                            .setText(R.string.mine_earn_deal_records_list_item_type_3);
                    holder.dealShousai.setVisibility(View.VISIBLE);
                    holder.dealPrice.setTextColor(Color.argb(255, 0, 255, 0));
                    break;
                case 4:
                    holder.dealType
                            .setText(R.string.mine_earn_deal_records_list_item_type_4);
                    holder.dealShousai.setVisibility(View.INVISIBLE);
                    holder.dealPrice.setTextColor(Color.argb(255, 255, 0, 0));
                    break;
                default:
                    break;
            }

            holder.dealPrice
                    .setText(list.get(position).getTradeKin());
            // The record's order id is captured by the click listener below, so each button
            // fetches the order of the row it currently shows.
            String currentOrderID = list.get(position).getOrderId();

            holder.dealOrderId = currentOrderID;
            // Set again on every bind because the view is recycled. The click fetches the order
            // and opens its detail screen through MineEarnGetOrderDoneListener.
            holder.dealShousai.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startGetOrder(currentOrderID, 1, 9,
                            new MineEarnGetOrderDoneListener(), true);
                }
            });

            return convertView;
        }

        /**
         * View holder for a record row, kept in the row's tag.
         */
        public final class MineEarnRecordsListItem {
            public TextView dealTime;
            public TextView dealType;
            public TextView dealPrice;
            public Button dealShousai;
            public String dealOrderId;
        }

    }

}
