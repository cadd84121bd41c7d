/*
 * Shows a two-tab screen for an agent: a polled list of public orders that can be grabbed, and a
 * list of the agent's own orders not yet done. The work button toggles the shared work status
 * through a server task. While at work, a Timer chain first reloads the public list, then, five
 * seconds after each fetch ends, posts to a Handler that prepends newly fetched orders. Both lists
 * are LinkedLists shared in place with their adapters, so each change is made on those objects and
 * followed by notifyDataSetChanged. Opening the second tab, grabbing an order and returning from
 * the detail activity each reload the agent's own orders.
 */
package com.privirio.kanfang.business;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.privirio.kanfang.bean.HouseInfoBean;
import com.privirio.kanfang.bean.JsonBean;
import com.privirio.kanfang.bean.LoginBean;
import com.privirio.kanfang.bean.OrderDetailBean;
import com.privirio.kanfang.bean.SystemOrderBean;
import com.privirio.kanfang.bean.UserBean;
import com.privirio.kanfang.bean.WorkStatusBean;
import com.privirio.kanfang.business.task.common.SelfAsyncTask;
import com.privirio.kanfang.business.task.order.ChangeWorkStatusTask;
import com.privirio.kanfang.business.task.order.GetOrderPublicTask;
import com.privirio.kanfang.business.task.order.GetOrderTask;
import com.privirio.kanfang.business.task.order.GrabOrderTask;
import com.privirio.kanfang.common.KFShare;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Timer;
import java.util.TimerTask;

public class GetOrderFragment extends Fragment {
    public static final int tag = 1;

    /**
     * Tab tags; the tab-change listener compares against tab2Tag to reload the agent's orders, and
     * a successful grab switches to that tab by this tag.
     */
    private static final String tab1Tag = "SYS_ORDER";
    private static final String tab2Tag = "NO_TRAS_ORDER";
    /**
     * Root view inflated in onCreateView; every findViewById in setTabHost and initViews goes
     * through it, so those must run after it is set.
     */
    private View _Self = null;
    /**
     * Kept from onCreateView for inflating the tab contents and the rows of the agent's order
     * list.
     */
    private LayoutInflater inflater = null;
    /**
     * Optional; told the number of orders fetched on each successful public fetch, or onGetNone
     * otherwise.
     */
    private OnGetSysOrderDoneListener onGetSysOrderDoneListener = null;

    /**
     * One dialog slot shared by the tasks; callers show a dialog into it and the fetch and status
     * callbacks dismiss it and set it back to null, so a null check tells whether one is on
     * screen.
     */
    private ProgressDialog progressDialog = null;
    private TabHost tabHost = null;

    private Button workButton = null;
    private ListView sysOrderList = null;
    private ListView orderList = null;
    private TextView gettingWorkText = null;
    /**
     * These are the very lists the adapters below read, so they are only cleared and filled in
     * place, never replaced.
     */
    private LinkedList<SystemOrderBean> systemOrderList = new LinkedList<SystemOrderBean>();
    private LinkedList<OrderDetailBean> orderDetailList = new LinkedList<OrderDetailBean>();
    private SysOrderListAdapter systemOrderListAdapter = new SysOrderListAdapter(systemOrderList);
    private OrderDetailListAdapter orderDetailListAdapter = new OrderDetailListAdapter(orderDetailList);

    // 0: off work, -1 (~0): at work
    private int workStatus = 0;
    /**
     * Non-null while polling is on: fetch callbacks reschedule only when it is set, so clearing it
     * stops the chain after the fetch in flight.
     */
    private Timer freshTimer = null;
    /**
     * Message code sent from the timer thread to freshHandler.
     */
    private static final int START_GETTING_ORDER = 129;
    /**
     * Built with the fragment, so it handles messages on the thread that created the fragment,
     * where views can be touched.
     */
    private final MyHandler freshHandler = new MyHandler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _Self = inflater.inflate(R.layout.get_order_frame, container, false);
        this.inflater = inflater;

        // The saved status decides the button text, which list shows and whether polling starts,
        // so it is read before any setup step.
        workStatus = KFShare._Role.getUserWorkStatus();

        // A failure in any step is printed and the partly set-up view is still returned.
        try {
            setTabHost();

            initViews();

            startTask();
        } catch(Exception e) {
            e.printStackTrace();
        }

        return _Self;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Polling ends with the view, as going off work ends it; a new view starts its own.
        if (freshTimer != null) {
            freshTimer.cancel();
            freshTimer = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return, whatever the request or result code, reloads the agent's own orders.
        startGetOrder();
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setOnGetSysOrderDoneListener(OnGetSysOrderDoneListener onGetSysOrderDoneListener) {
        this.onGetSysOrderDoneListener = onGetSysOrderDoneListener;
    }

    /**
     * Builds the two tabs; the change listener is attached before the tabs are added.
     */
    private void setTabHost() {
        tabHost = (TabHost) _Self.findViewById(R.id.get_order_tabhost);
        // setup() is needed before tabs can be added to a TabHost found by id.
        tabHost.setup();

        TabWidget tabWidget = tabHost.getTabWidget();
        tabWidget.setDividerDrawable(R.drawable.common_tab_host_divider);
        tabWidget.setDividerPadding(0);
        tabWidget.setShowDividers(TabWidget.SHOW_DIVIDER_MIDDLE);

        // Both tab contents are inflated into the host's content frame so that setContent can find
        // their ids below.
        inflater.inflate(R.layout.get_order_system_order, tabHost.getTabContentView());
        inflater.inflate(R.layout.get_order_no_transaction_order, tabHost.getTabContentView());

        // Each indicator is its own inflated copy of the same tab style, given its own label.
        RelativeLayout tabLayout1 = (RelativeLayout) inflater.inflate(R.layout.get_order_tab_style, null);
        TextView textView1 = (TextView) tabLayout1.findViewById(R.id.common_tab_text);
        textView1.setText("系统订单");

        RelativeLayout tabLayout2 = (RelativeLayout) inflater.inflate(R.layout.get_order_tab_style,null);
        TextView textView2 = (TextView) tabLayout2.findViewById(R.id.common_tab_text);
        textView2.setText("未成交订单");

        TabHost.TabSpec tab1 = tabHost.newTabSpec(tab1Tag);
        tab1.setIndicator(tabLayout1);
        tab1.setContent(R.id.get_order_sys_ord);

        TabHost.TabSpec tab2 = tabHost.newTabSpec(tab2Tag);
        tab2.setIndicator(tabLayout2);
        tab2.setContent(R.id.get_order_no_tra_ord);

        // Only the second tab triggers a fetch; the public list is refreshed by polling instead.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                if (tabId.equals(tab2Tag)) {
                    startGetOrder();
                }
            }
        });

        tabHost.addTab(tab1);
        tabHost.addTab(tab2);
    }

    /**
     * Binds the views, sets the first visible state and wires the click handlers; it needs _Self
     * and workStatus already set.
     */
    private void initViews() {
        workButton = (Button) _Self.findViewById(R.id.get_order_work_button);
        sysOrderList = (ListView) _Self.findViewById(R.id.get_order_sys_order_list);
        orderList = (ListView) _Self.findViewById(R.id.get_order_no_tra_list);
        gettingWorkText = (TextView) _Self.findViewById(R.id.get_order_sys_order_get_working);

        // Button text and list visibility follow the workStatus read in onCreateView.
        changeWorkButtonText();

        showGettingWorkText();

        workButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the two checked agent types may toggle work status; the other types and any
                // unknown type just get a toast.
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
                        // The dialog text follows the direction of the change; the task itself
                        // always asks for the opposite of the current status.
                        if (workStatus == LoginBean.NOT_WORKING) {
                            progressDialog = ProgressDialog.show(getActivity(), null, "上班中…");
                        } else {
                            progressDialog = ProgressDialog.show(getActivity(), null, "下班中…");
                        }
                        startChangeWorkStatusTask();
                        break;
                    default:
                        Toast.makeText(getActivity(), "角色错误，请重新登录", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        });

        sysOrderList.setAdapter(systemOrderListAdapter);
        sysOrderList.setDivider(null);

        orderList.setAdapter(orderDetailListAdapter);
        orderList.setDivider(null);
        // The tapped row's order is packed into a Bundle of strings for HouseShousaiActivity;
        // position indexes orderDetailList directly, which matches the rows because the adapter
        // reads the same list.
        orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), HouseShousaiActivity.class);
                Bundle data = new Bundle();

                data.putString("start", "order_list");

                OrderDetailBean orderDetailBean = orderDetailList.get(position);
                data.putString("detailTime", orderDetailBean.getPassengerSendOrderDt());
                data.putString("detailArea", orderDetailBean.getHouseArea() + "-" +
                        orderDetailBean.getHouseRoad() + "-" + orderDetailBean.getHouseName());
                data.putString("detailCommission", orderDetailBean.getYongjinKin());
                // The house status type is sent as its decimal string.
                data.putString("detailHouseStatus", String.valueOf(orderDetailBean.getHouseStatus().getType()));
                data.putString("detailACT", orderDetailBean.getActKanfangDt());
                data.putString("detailTrans", orderDetailBean.getDealDt());
                data.putString("detailReturn", orderDetailBean.getFanXianDt());
                data.putString("houseID", orderDetailBean.getHouseId());
                data.putString("detailOrderID", orderDetailBean.getOrderId());
                data.putString("detailTitle", orderDetailBean.getHouseName());

                intent.putExtras(data);
                // Started for a result so that coming back runs onActivityResult and reloads this
                // list.
                startActivityForResult(intent, 1);
            }
        });
    }

    private void changeWorkButtonText() {
        if (workStatus == LoginBean.NOT_WORKING) {
            workButton.setText("上班");
        } else {
            workButton.setText("下班");
        }
    }

    /**
     * While off work the public list is hidden behind the getting-work text; its contents are not
     * cleared.
     */
    private void showGettingWorkText() {
        if (workStatus == LoginBean.NOT_WORKING) {
            sysOrderList.setVisibility(View.INVISIBLE);
            gettingWorkText.setVisibility(View.VISIBLE);
        } else {
            sysOrderList.setVisibility(View.VISIBLE);
            gettingWorkText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called only after the server accepted a status change; off work it cancels and drops the
     * timer, at work it makes one if needed and reloads the whole public list, which starts the
     * polling chain again.
     */
    private void switchTimerTask() {
        if (workStatus == LoginBean.NOT_WORKING) {
            if (freshTimer != null) {
                freshTimer.cancel();
                // purge drops the cancelled tasks from the timer's queue.
                freshTimer.purge();
                freshTimer = null;
            }
        } else {
            if (freshTimer == null) {
                freshTimer = new Timer();
            }

            progressDialog = ProgressDialog.show(getActivity(), null, "正在获取订单…");

            startGetPublicOrder(0);
        }
    }

    /**
     * Starts polling on view creation when the saved status is working; off work nothing is
     * fetched until the button is used.
     */
    private void startTask() {
        if (workStatus == LoginBean.WORKING) {
            // Reuses a dialog already on screen instead of stacking a second one.
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(getActivity(), null, "正在获取订单…");
            }

            if (freshTimer == null) {
                freshTimer = new Timer();
            }

            startGetPublicOrder(0);
        }
    }

    // status 0: reload the whole list, 1: prepend newly fetched orders
    private void startGetPublicOrder(final int status) {
        if (status == 0) {
            // Cleared before the request so a full reload never mixes with old rows.
            emptyList(systemOrderList);
        }

        // The same status goes to the task.
        GetOrderPublicTask getOrderPublicTask = new GetOrderPublicTask(status);
        getOrderPublicTask.setOnExecuteDoneListener(new SelfAsyncTask.OnExecuteDoneListener() {
            @Override
            public void onExecutedSuccess(JsonBean bean) {
                List<StringMap> orderList = bean.getData();

                // For status 1 each item is put at the head in turn, so fetched [A, B] on a list
                // [X] gives [B, A, X] and B becomes the head.
                for (int i = 0; i < orderList.size(); i++) {
                    if (status == 0) {
                        systemOrderList.addLast(new SystemOrderBean(orderList.get(i)));
                    } else if (status == 1) {
                        systemOrderList.addFirst(new SystemOrderBean(orderList.get(i)));
                    }
                }

                // The head of the list is kept as the user's last order id for both status 0 and
                // status 1, when the list holds any.
                if (!systemOrderList.isEmpty()) {
                    KFShare._Role.setUserLastOrderId(systemOrderList.getFirst().getOrderId());
                }

                systemOrderListAdapter.notifyDataSetChanged();

                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                if (onGetSysOrderDoneListener != null) {
                    // Reports only this round's count, not the size of the whole list.
                    onGetSysOrderDoneListener.onGet(orderList.size());
                }

                if (freshTimer != null) {
                    // Polling is a chain of one-shot tasks: each finished fetch schedules the next
                    // one five seconds later, and only while the timer is set.
                    freshTimer.schedule(new FreshBySecondTask(), 5000);
                }
            }

            @Override
            public void onExecutedFailure(JsonBean bean) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                if (onGetSysOrderDoneListener != null) {
                    onGetSysOrderDoneListener.onGetNone();
                }

                if (freshTimer != null) {
                    freshTimer.schedule(new FreshBySecondTask(), 5000);
                }
            }

            @Override
            public void onExecuteError(JsonBean bean) {
                // As a fetch with no orders: the dialog closes and polling goes on.
                onExecutedFailure(bean);
            }
        });
        getOrderPublicTask.execute();
    }

    /**
     * Loads the agent's own orders; an open dialog is reused, so a grab's dialog is closed by this
     * fetch's callback.
     */
    private void startGetOrder() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivity(), null, "正在获取订单…");
        }

        // Emptied at once, so on failure the notify below shows an empty list.
        emptyList(orderDetailList);

        GetOrderTask getOrderTask = new GetOrderTask("", 1, 2);
        getOrderTask.setOnExecuteDoneListener(new SelfAsyncTask.OnExecuteDoneListener() {
            @Override
            public void onExecutedSuccess(JsonBean bean) {
                List<StringMap> orderList = bean.getData();

                for (int i = 0; i < orderList.size(); i++) {
                    orderDetailList.addLast(new OrderDetailBean(orderList.get(i)));
                }

                orderDetailListAdapter.notifyDataSetChanged();

                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }

            @Override
            public void onExecutedFailure(JsonBean bean) {
                orderDetailListAdapter.notifyDataSetChanged();
                Toast.makeText(getActivity(), "您没有未完成的订单", Toast.LENGTH_SHORT).show();

                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }

            @Override
            public void onExecuteError(JsonBean bean) {
                // The server message is shown as it comes.
                Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT).show();

                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
        getOrderTask.execute();
    }

    private void startChangeWorkStatusTask() {
        // Asks for the opposite status: with the values in the field comment, ~0 is -1 and ~-1 is
        // 0.
        ChangeWorkStatusTask changeWorkStatusTask = new ChangeWorkStatusTask(~workStatus);
        changeWorkStatusTask.setOnExecuteDoneListener(new SelfAsyncTask.OnExecuteDoneListener() {
            @Override
            public void onExecutedSuccess(JsonBean bean) {
                // Only the first data item is read; parseBoolean is true only for "true" in any
                // letter case, so any other result counts as refused.
                WorkStatusBean workStatusBean = new WorkStatusBean(bean.getData().get(0));
                boolean changed = Boolean.parseBoolean(workStatusBean.getResult());
                if (changed) {
                    // The local status, the shared role and the UI change only after the server
                    // accepts.
                    workStatus = ~workStatus;

                    KFShare._Role.setUserWorkStatus(workStatus);

                    changeWorkButtonText();

                    showGettingWorkText();
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                // Only an accepted change starts or stops polling; a refused one leaves the running
                // polling as it is. At work it shows a new dialog and reloads the whole public list.
                // The old dialog was dismissed just above, so only one is on screen.
                if (changed) {
                    switchTimerTask();
                }
            }

            @Override
            public void onExecutedFailure(JsonBean bean) {
                Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT).show();

                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }

            @Override
            public void onExecuteError(JsonBean bean) {
                // As a refusal: the message shows and the dialog closes.
                onExecutedFailure(bean);
            }
        });
        changeWorkStatusTask.execute();
    }

    /**
     * Removes through the iterator so the same list object, and the adapter holding it, is emptied
     * in place.
     */
    private void emptyList(List list) {
        for (ListIterator itr = list.listIterator(); itr.hasNext(); ) {
            itr.next();
            itr.remove();
        }
    }

    /**
     * Runs on the Timer thread, so it only posts a message; the fetch and all view updates happen
     * in freshHandler.
     */
    private class FreshBySecondTask extends TimerTask {
        @Override
        public void run() {
            freshHandler.sendEmptyMessage(START_GETTING_ORDER);
        }
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_GETTING_ORDER:
                    // Timer-driven fetches always use status 1, prepending new orders to the list.
                    startGetPublicOrder(1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * onGet gets the count of each successful public fetch, onGetNone each failed or erroring one;
     * both are called on every poll, not only the first.
     */
    public interface OnGetSysOrderDoneListener {
        public void onGet(int listSize);
        public void onGetNone();
    }

    /**
     * View holder kept in a row's tag so a recycled row skips findViewById.
     */
    private final class SystemOrderListItemElement {
        public ImageView orderIcon;
        public TextView orderTime;
        public TextView orderAddress;
        public TextView orderCommission;
        public Button getOrderButton;
        public String orderID;
    }

    /**
     * View holder for a row of the agent's order list, kept in the row's tag the same way.
     */
    private final class OrderDetailListItemElement {
        public TextView detailTime;
        public TextView detailArea;
        public TextView detailUserName;
        public TextView detailUserPhone;
        public TextView detailRecommendPrice;
        public TextView detailPreKanfangDt;
        public TextView detailPreKanfangGetOnPlace;
        public LinearLayout detailRPWhole;
        public TextView detailLookStatus;
        public TextView detailTrasStatus;
        public TextView detailReturnStatus;
        public TextView detailCommission;
    }

    /**
     * Reads systemOrderList directly; item ids are positions, so they shift whenever orders are
     * prepended or removed.
     */
    private class SysOrderListAdapter extends BaseAdapter {
        private List<SystemOrderBean> list = null;

        public SysOrderListAdapter(List<SystemOrderBean> list) {
            this.list = list;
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
        public int getCount() {
            return list.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SystemOrderListItemElement systemOrderListItemElement;
            // A new row is inflated and its holder filled only when no recycled row is given.
            if (convertView == null) {
                systemOrderListItemElement = new SystemOrderListItemElement();

                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.system_order_list_item, null);

                systemOrderListItemElement.orderIcon = (ImageView) convertView.findViewById(R.id.sys_order_list_icon);
                systemOrderListItemElement.orderTime = (TextView) convertView.findViewById(R.id.get_order_order_time);
                systemOrderListItemElement.orderAddress = (TextView) convertView.findViewById(R.id.get_order_order_address);
                systemOrderListItemElement.orderCommission = (TextView) convertView.findViewById(R.id.get_order_order_commission);
                systemOrderListItemElement.getOrderButton = (Button) convertView.findViewById(R.id.get_order_get_button);

                convertView.setTag(systemOrderListItemElement);
            } else {
                systemOrderListItemElement = (SystemOrderListItemElement) convertView.getTag();
            }

            //设置固定大小
            ViewGroup.LayoutParams lp = systemOrderListItemElement.orderIcon.getLayoutParams();
            // The icon is set to 60 by 60 in pixels on every bind.
            lp.height = 60;
            lp.width = 60;

            systemOrderListItemElement.orderTime.setText(list.get(position).getPassengerSendOrderDt());
            systemOrderListItemElement.orderAddress.setText(list.get(position).getHouseArea() + "-" +
                    list.get(position).getHouseRoad() + "-" + list.get(position).getHouseName());
            systemOrderListItemElement.orderCommission.setText(list.get(position).getYongjinKin());

            // The id is captured at bind time, and the listener is set again on each bind, so a
            // recycled row grabs the order it shows now.
            final String currentOrderID = list.get(position).getOrderId();
            systemOrderListItemElement.orderID = currentOrderID;
            systemOrderListItemElement.getOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A grab opens its own dialog into the shared slot.
                    progressDialog = ProgressDialog.show(getActivity(), null, "抢单中…");

                    GrabOrderTask grabOrderTask = new GrabOrderTask(currentOrderID);
                    grabOrderTask.setOnExecuteDoneListener(new SelfAsyncTask.OnExecuteDoneListener() {
                        @Override
                        public void onExecutedSuccess(JsonBean bean) {
                            // Switching away from the first tab fires the tab listener, which
                            // reloads the agent's orders and, finding this dialog still open,
                            // closes it when that fetch ends.
                            tabHost.setCurrentTabByTag(tab2Tag);
                            deleteOrder(currentOrderID);
                        }

                        @Override
                        public void onExecutedFailure(JsonBean bean) {
                            // On "ok" the order is dropped from the list and a grab-failed toast
                            // shows; on "error" the list is left as is; after either, or any other
                            // message, the dialog closes.
                            switch (bean.getMsg()) {
                                case "error":
                                    break;
                                case "ok":
                                    deleteOrder(currentOrderID);
                                    Toast.makeText(getActivity(), "抢单失败", Toast.LENGTH_LONG).show();
                                    break;
                            }

                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                        }

                        @Override
                        public void onExecuteError(JsonBean bean) {

                        }
                    });
                    grabOrderTask.execute();
                }

                // Removes the first order with a matching id from the shared list, then refreshes
                // the rows.
                private void deleteOrder(final String orderID) {
                    for (ListIterator<SystemOrderBean> itr = list.listIterator(); itr.hasNext(); ) {
                        SystemOrderBean systemOrderBean = itr.next();
                        if (systemOrderBean.getOrderId().equals(orderID)) {
                            itr.remove();
                            break;
                        }
                    }
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

    }

    /**
     * Reads orderDetailList; its rows are inflated with the fragment's inflater, so onCreateView
     * must have run first.
     */
    private class OrderDetailListAdapter extends BaseAdapter {
        private List<OrderDetailBean> list = null;

        public OrderDetailListAdapter(List<OrderDetailBean> list) {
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
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderDetailListItemElement orderDetailListItemElement;
            if (convertView == null) {
                orderDetailListItemElement = new OrderDetailListItemElement();

                convertView = inflater.inflate(R.layout.order_detail_list_item, null);

                orderDetailListItemElement.detailTime = (TextView) convertView.findViewById(R.id.order_detail_time);
                orderDetailListItemElement.detailArea = (TextView) convertView.findViewById(R.id.order_detail_area);
                orderDetailListItemElement.detailUserName = (TextView) convertView.findViewById(R.id.order_detail_user_name);
                orderDetailListItemElement.detailUserPhone = (TextView) convertView.findViewById(R.id.order_detail_user_phone);
                orderDetailListItemElement.detailRecommendPrice = (TextView) convertView.findViewById(R.id.order_detail_recommend_price);
                orderDetailListItemElement.detailPreKanfangDt = (TextView) convertView.findViewById(R.id.order_detail_reservation_time);
                orderDetailListItemElement.detailPreKanfangGetOnPlace = (TextView) convertView.findViewById(R.id.order_detail_reservation_loc);
                orderDetailListItemElement.detailRPWhole = (LinearLayout) convertView.findViewById(R.id.order_detail_recommend_price_whole);
                orderDetailListItemElement.detailLookStatus = (TextView) convertView.findViewById(R.id.order_detail_look_status);
                orderDetailListItemElement.detailTrasStatus = (TextView) convertView.findViewById(R.id.order_detail_transaction_status);
                orderDetailListItemElement.detailReturnStatus = (TextView) convertView.findViewById(R.id.order_detail_return_status);
                orderDetailListItemElement.detailCommission = (TextView) convertView.findViewById(R.id.order_detail_commission);

                convertView.setTag(orderDetailListItemElement);
            } else {
                orderDetailListItemElement = (OrderDetailListItemElement) convertView.getTag();
            }

            orderDetailListItemElement.detailTime.setText(list.get(position).getBrokersAcceptOrderDt());
            orderDetailListItemElement.detailArea.setText(list.get(position).getHouseArea() + "-"
                    + list.get(position).getHouseRoad() + "-" + list.get(position).getHouseName());
            orderDetailListItemElement.detailUserName.setText(list.get(position).getPassengerUserName());
            // The phone field shows the passenger user id.
            orderDetailListItemElement.detailUserPhone.setText(list.get(position).getPassengerUserId());
            orderDetailListItemElement.detailPreKanfangDt.setText(list.get(position).getPreKanfangDt());
            orderDetailListItemElement.detailPreKanfangGetOnPlace.setText(list.get(position).getPreKanfangGetOnPlace());

            orderDetailListItemElement.detailRecommendPrice.setText(list.get(position).getHouseTuijian());

            //房屋状态位
            int houseActScan = list.get(position).getHouseStatus().getType();

            //看房状态
            if (HouseInfoBean.FILTER_LOOK != (houseActScan & HouseInfoBean.FILTER_LOOK)) {
                // Look wins over in-check: with the look bits set the row shows type 3 in green;
                // with only the in-check bits, type 2 in blue; with neither, type 1 in red.
                if (HouseInfoBean.FILTER_IN_CHECK != (houseActScan & HouseInfoBean.FILTER_IN_CHECK)) {
                    orderDetailListItemElement.detailLookStatus.setText(R.string.bus_order_house_type_1);
                    orderDetailListItemElement.detailLookStatus.setTextColor(Color.RED);
                } else {
                    orderDetailListItemElement.detailLookStatus.setText(R.string.bus_order_house_type_2);
                    orderDetailListItemElement.detailLookStatus.setTextColor(Color.BLUE);
                }
            } else {
                orderDetailListItemElement.detailLookStatus.setText(R.string.bus_order_house_type_3);
                orderDetailListItemElement.detailLookStatus.setTextColor(Color.GREEN);
            }

            //成交状态
            if (HouseInfoBean.FILTER_DEAL != (houseActScan & HouseInfoBean.FILTER_DEAL)) {
                // Deal bits set give type 4 in green, otherwise type 6 in red.
                orderDetailListItemElement.detailTrasStatus.setText(R.string.bus_order_house_type_6);
                orderDetailListItemElement.detailTrasStatus.setTextColor(Color.RED);
            } else {
                orderDetailListItemElement.detailTrasStatus.setText(R.string.bus_order_house_type_4);
                orderDetailListItemElement.detailTrasStatus.setTextColor(Color.GREEN);
            }

            //返现状态
            if (HouseInfoBean.FILTER_RETURN != (houseActScan & HouseInfoBean.FILTER_RETURN)) {
                // Return bits set give type 5 in green, otherwise type 7 in red.
                orderDetailListItemElement.detailReturnStatus.setText(R.string.bus_order_house_type_7);
                orderDetailListItemElement.detailReturnStatus.setTextColor(Color.RED);
            } else {
                orderDetailListItemElement.detailReturnStatus.setText(R.string.bus_order_house_type_5);
                orderDetailListItemElement.detailReturnStatus.setTextColor(Color.GREEN);
            }

            orderDetailListItemElement.detailCommission.setText(list.get(position).getYongjinKin());


            return convertView;
        }

    }

}
