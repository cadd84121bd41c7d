/*
 * Shows a list of notices about new houses and cancelled viewing orders, and keeps it filled by
 * polling the server. startGetNotice and startGetOrderNotice each run a network task whose success
 * callback prepends the fetched batch to noticeList, which NoticeListAdapter renders. Every
 * outcome re-arms a one-shot Timer; five seconds later it posts to MyHandler, which starts the
 * other kind of fetch, so the two kinds alternate. Tapping a row opens the house detail screen
 * with that row's house ID. The adapter is notified only after the fragment has been shown, and
 * onDestroy stops the polling.
 */
package com.privirio.kanfang.business;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.internal.StringMap;
import com.privirio.kanfang.R;
import com.privirio.kanfang.bean.JsonBean;
import com.privirio.kanfang.bean.NoticeBean;
import com.privirio.kanfang.bean.ZoneBean;
import com.privirio.kanfang.business.task.common.SelfAsyncTask;
import com.privirio.kanfang.business.task.notice.GetNoticeTask;
import com.privirio.kanfang.business.task.notice.GetOrderNoticeTask;
import com.privirio.kanfang.common.KFShare;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Nothing here starts polling by itself: a caller must invoke startGetNotice or
 * startGetOrderNotice once, and after that each finished fetch schedules the next one.
 */
public class NoticeFragment extends Fragment {
    /**
     * Message code that FreshTimerTask sends and MyHandler matches; MyHandler ignores any other
     * code.
     */
    private static final int START_GETTING_NOTICE = 0x41;

    public static final int tag = 0x02;

    /**
     * Until this is true, fetched batches change noticeList without notifying the adapter, and
     * order-fetch errors show no toast.
     */
    private boolean isFragmentInit = false; // set to true once the fragment
                                            // has been shown

    // views on the fragment
    private View _Self = null;
    /**
     * Kept so the adapter can inflate rows later.
     */
    private LayoutInflater inflater = null;
    /**
     * At most one dialog exists at a time: the start methods create it only when none is shown,
     * and every callback dismisses it and clears it.
     */
    private ProgressDialog progressDialog = null;
    private ListView noticeListView = null;
    private TextView noticeNone = null;

    /**
     * Shared with the adapter as its backing list; each new batch goes to the head.
     */
    private LinkedList<NoticeBean> noticeList = new LinkedList<NoticeBean>();
    /**
     * Scratch list reused for every batch. It is emptied at the start of each success callback and
     * read afterwards to pick the last notice id.
     */
    private LinkedList<NoticeBean> addList = new LinkedList<NoticeBean>();

    // list & list adapter
    private NoticeListAdapter noticeListAdapter = new NoticeListAdapter(noticeList);

    // last started task: 0 = new house notices, 1 = order notices
    private int currentTask = 0;

    // fresh timer for current network views
    private FreshTimerTask freshTimerTask = null;
    /**
     * Created once and reused. Once onDestroy cancels it, it accepts no more tasks, which is why
     * reactiveFreshTimerTask checks destroyed first.
     */
    private Timer freshTimer = null;
    private boolean destroyed = false;

    // threading
    private final MyHandler freshHandler = new MyHandler();

    /**
     * Static, so a single lock covers every instance of this fragment; it guards the edits of
     * addList and noticeList in the success callbacks.
     */
    private static final byte[] listLock = new byte[0];

    private OnGetNoticeDoneListener onGetNoticeDoneListener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.inflater = inflater;
        // Not attached to container here; the returned view is attached by the fragment manager.
        _Self = this.inflater.inflate(R.layout.notice_list, container, false);

        // initialize views
        initViews();

        return _Self;
    }

    private void initViews() {
        noticeListView = (ListView) _Self.findViewById(R.id.notice_refresh_list);
        noticeNone = (TextView) _Self.findViewById(R.id.mine_notice_text_none);

        noticeListView.setAdapter(noticeListAdapter);

        noticeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {

                // The tag is the row holder set in getView, so noticeID is the house ID of the
                // notice last bound to this row.
                NoticeListAdapter.NoticeListItem currentItem = (NoticeListAdapter.NoticeListItem) view.getTag();

                Intent intent = new Intent(getActivity(), HouseShousaiActivity.class);

                Bundle bundle = new Bundle();
                // The detail screen gets "map_list" under "start" and the row's house ID; order
                // notices open it with their house ID as well.
                bundle.putString("start", "map_list");
                bundle.putString("houseID", currentItem.noticeID);

                intent.putExtras(bundle);

                startActivity(intent);
            }
        });

        // On each notify, switches between the list and the empty text: an empty list is made
        // invisible, so it keeps its space, and the none text is shown.
        noticeListAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();

                if (noticeList.size() == 0) {
                    noticeListView.setVisibility(View.INVISIBLE);
                    noticeNone.setVisibility(View.VISIBLE);
                } else {
                    noticeListView.setVisibility(View.VISIBLE);
                    noticeNone.setVisibility(View.GONE);
                }
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        // Acts only when the fragment becomes visible: it marks the fragment as shown so later
        // fetches notify, and refreshes at once with anything fetched while hidden.
        if (!isHidden) {
            isFragmentInit = true;
            noticeListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the list in place through its iterator, so the same addList object keeps being used.
     */
    private void emptyList(List list) {
        ListIterator lit = list.listIterator();
        while (lit.hasNext()) {
            lit.next();
            lit.remove();
        }
    }

    /**
     * The first task argument is the saved last notice id, which is updated below after each
     * batch; pageno is sent as a string, and the poller always asks for page 0.
     */
    public void startGetNotice(int pageno, boolean needDialog) {
        if (needDialog && progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivity(), null, "正在获取通知…");
        }

        // Recorded before the task runs, so the next timer tick starts the order fetch.
        currentTask = 0;

        GetNoticeTask getNoticeTask = new GetNoticeTask(KFShare._Role.getUserLastNoticeId(), "", "",
                String.valueOf(pageno));

        getNoticeTask.setOnExecuteDoneListener(new SelfAsyncTask.OnExecuteDoneListener() {

            @Override
            public void onExecutedSuccess(JsonBean result) {
                // The batch is built in addList and then inserted at index 0 in its fetched order:
                // with noticeList [A, B] and a batch [C, D], the list becomes [C, D, A, B].
                synchronized (listLock) {
                    emptyList(addList);

                    List<StringMap> getList = result.getData();

                    for (StringMap map : getList) {
                        // Type 0 tells getView to render a new-house notice.
                        addList.addLast(new NoticeBean(0, map));
                    }

                    noticeList.addAll(0, addList);
                }

                // While the fragment is hidden, the data changes without a notify; onHiddenChanged
                // notifies when it is shown.
                if (isFragmentInit) {
                    noticeListAdapter.notifyDataSetChanged();
                }

                // save last notice id: the newest house of this batch, if it brought any (the list's
                // head may be an order notice)
                if (!addList.isEmpty()) {
                    KFShare._Role.setUserLastNoticeId(addList.getFirst().getHouseId());
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                if (onGetNoticeDoneListener != null) {
                    // Reports the size of the whole list, not of the batch.
                    onGetNoticeDoneListener.onGet(noticeList.size());
                }

                // The timer is re-armed on success, failure and error alike, so polling continues
                // after a failed fetch.
                reactiveFreshTimerTask(5000); // 5 seconds
            }

            @Override
            public void onExecutedFailure(JsonBean result) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                if (onGetNoticeDoneListener != null) {
                    onGetNoticeDoneListener.onGetNone();
                }

                reactiveFreshTimerTask(5000); // 5 seconds
            }

            @Override
            public void onExecuteError(JsonBean result) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                // The screen may be gone (see onDestroy).
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                }

                if (onGetNoticeDoneListener != null) {
                    onGetNoticeDoneListener.onGetNone();
                }

                reactiveFreshTimerTask(5000); // 5 seconds
            }
        });

        getNoticeTask.execute();
    }

    public void startGetOrderNotice(boolean needDialog) {
        if (needDialog && progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivity(), null, "正在获取通知…");
        }

        // Marks the order fetch, so the next tick goes back to new-house notices.
        currentTask = 1;

        GetOrderNoticeTask getNoticeTask = new GetOrderNoticeTask();

        getNoticeTask.setOnExecuteDoneListener(new SelfAsyncTask.OnExecuteDoneListener() {
            @Override
            public void onExecutedSuccess(JsonBean result) {
                synchronized (listLock) {
                    emptyList(addList);

                    List<StringMap> getList = result.getData();

                    for (StringMap map : getList) {
                        // Order notices carry the local time they were fetched, because getView
                        // shows that time instead of a house date.
                        NoticeBean bean = new NoticeBean(1, map);
                        bean.setGetNoticeTime(getSysTime());
                        addList.addLast(bean);
                    }

                    noticeList.addAll(0, addList);
                }

                if (isFragmentInit) {
                    noticeListAdapter.notifyDataSetChanged();
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                if (onGetNoticeDoneListener != null) {
                    onGetNoticeDoneListener.onGet(noticeList.size());
                }

                reactiveFreshTimerTask(5000); // 5 seconds
            }

            @Override
            public void onExecutedFailure(JsonBean result) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                if (onGetNoticeDoneListener != null) {
                    onGetNoticeDoneListener.onGetNone();
                }

                reactiveFreshTimerTask(5000); // 5 seconds
            }

            @Override
            public void onExecuteError(JsonBean result) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                // Unlike the new-house fetch, this error toast also waits until the fragment has
                // been shown.
                if (isFragmentInit && getActivity() != null) {
                    Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                }

                if (onGetNoticeDoneListener != null) {
                    onGetNoticeDoneListener.onGetNone();
                }

                reactiveFreshTimerTask(5000); // 5 seconds
            }
        });

        getNoticeTask.execute();
    }

    /**
     * Formats the current time in the default locale, to the minute, as year-month-day and 24-hour
     * hour:minute.
     */
    private String getSysTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                Locale.getDefault());

        String sysTimeStr = format.format(new Date(System.currentTimeMillis()));

        return sysTimeStr;
    }

    /**
     * Reads noticeList directly, not a copy, so notifyDataSetChanged must follow every change for
     * the rows to match the data.
     */
    private class NoticeListAdapter extends BaseAdapter {

        private List<NoticeBean> list = null;

        public NoticeListAdapter(List<NoticeBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the ID, so IDs shift whenever a batch is prepended.
            return position;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            NoticeListItem item = null;

            // A new row looks up its views once and stores them as its tag; a recycled row reuses
            // the stored holder.
            if (convertView == null) {
                item = new NoticeListItem();

                convertView = inflater.inflate(R.layout.notice_list_item, parent, false);

                item.noticeTime = (TextView) convertView.findViewById(R.id.notice_list_item_time);
                item.noticeArea = (TextView) convertView.findViewById(R.id.notice_list_item_area);
                item.noticePrice = (TextView) convertView.findViewById(R.id.notice_list_item_price);
                item.priceLayout = (LinearLayout) convertView
                        .findViewById(R.id.notice_list_item_price_root);

                convertView.setTag(item);
            } else {
                item = (NoticeListItem) convertView.getTag();
            }

            item.noticeID = list.get(position).getHouseId();

            // set item texts by notice type
            switch (list.get(position).getNoticeType()) {
                case 0:
                    // 新家通知
                    item.noticeTime.setText(list.get(position).getHouseAddDt());
                    // Reads "area name-road-house name"; an area ID with no matching zone is shown
                    // as the raw ID.
                    item.noticeArea.setText(getAreaNameByID(list.get(position).getHouseArea())
                            + "-" + list.get(position).getHouseRoad() + "-"
                            + list.get(position).getHouseName());
                    item.priceLayout.setVisibility(View.VISIBLE);
                    item.noticePrice.setText(list.get(position).getHouseYongjin());
                    break;
                case 1:
                    // 订单取消通知
                    item.noticeTime.setText(list.get(position).getGetNoticeTime());
                    // Adds a second line naming the passenger by name and ID and stating that the
                    // viewing order was cancelled; the price row is hidden.
                    item.noticeArea.setText(getAreaNameByID(list.get(position).getHouseArea())
                            + "-" + list.get(position).getHouseRoad() + "-"
                            + list.get(position).getHouseName() + "\n" + "乘客"
                            + list.get(position).getBrokersUserNm() + list.get(position).getBrokersUserId()
                            + "已取消看房订单");
                    item.priceLayout.setVisibility(View.GONE);
                    break;
            }

            return convertView;
        }

        /**
         * Rebinds one on-screen row without a full notify. The child index is the position minus
         * the first visible position: position 12 with row 10 at the top is child 2. An off-screen
         * position has no child, so the tag lookup fails; callers must pass a visible position.
         * This method always renders the new-house layout.
         */
        public void updateView(int position) {
            int firstViewPosition = noticeListView.getFirstVisiblePosition();
            View listItemView = noticeListView.getChildAt(position - firstViewPosition);

            NoticeListItem item = (NoticeListItem) listItemView.getTag();

            item.noticeID = list.get(position).getHouseId();
            item.noticeTime.setText(list.get(position).getHouseAddDt());
            item.noticeArea.setText(getAreaNameByID(list.get(position).getHouseArea()) + "-"
                    + list.get(position).getHouseRoad() + "-" + list.get(position).getHouseName());
            item.noticePrice.setText(list.get(position).getHouseYongjin());
        }

        /**
         * Scans HouseInfoBaseFragment.zoneList in order and returns the first matching zone's
         * name, or the ID itself when no zone matches or the list is empty. areaID must not be
         * null, because equals is called on it.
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
         * Holder stored as each row's tag; the click listener reads noticeID from it.
         */
        private final class NoticeListItem {
            public String noticeID;
            public TextView noticeTime;
            public TextView noticeArea;
            public TextView noticePrice;
            public ViewGroup priceLayout;
        }
    }// end adapter

    /**
     * Handles each timer tick on the thread that built the fragment and starts the kind of fetch
     * that did not run last.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_GETTING_NOTICE:
                    switch (currentTask) {
                        case 0:
                            startGetOrderNotice(false);
                            break;
                        case 1:
                            startGetNotice(0, false); // default fetch page 0
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Runs on the Timer's own thread, so it only posts a message and does not touch views or start
     * tasks.
     */
    private class FreshTimerTask extends TimerTask {
        @Override
        public void run() {
            freshHandler.sendEmptyMessage(START_GETTING_NOTICE);
        }
    }

    /**
     * Keeps at most one pending tick: any scheduled task is cancelled before a new one-shot task
     * is set to run after delay milliseconds, which is 5000 at every call site here.
     */
    private void reactiveFreshTimerTask(int delay) {
        if (destroyed) {
            return;
        }
        if (freshTimer != null && freshTimerTask != null) {
            freshTimerTask.cancel();
        }

        if (freshTimer == null) {
            freshTimer = new Timer();
        }

        freshTimerTask = new FreshTimerTask();
        freshTimer.schedule(freshTimerTask, delay);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Polling ends with the screen: the pending tick is dropped and a fetch still under way arms none.
        destroyed = true;
        if (freshTimer != null) {
            freshTimer.cancel();
        }
    }

    // listeners
    public interface OnGetNoticeDoneListener {
        /**
         * onGet receives noticeList's total size after a successful fetch; onGetNone follows a
         * failure or an error.
         */
        public void onGet(int getCount);

        public void onGetNone();
    }

    public void setOnGetNoticeDoneListener(OnGetNoticeDoneListener onGetNoticeDoneListener) {
        this.onGetNoticeDoneListener = onGetNoticeDoneListener;
    }
}
