/*
 * Shows the passenger's notices in a list and keeps polling for new ones. startGetNotice runs a
 * GetNoticeTask. On success each returned entry becomes a PassengerNoticeBean, is stamped with the
 * local time it was received, and is pushed onto the front of noticeList, which the inner adapter
 * reads directly. Every outcome (success, failure, error) dismisses any progress dialog, reports
 * to the optional OnGetNoticeDoneListener and re-arms a one-shot Timer tick; the tick posts a
 * message to freshHandler, which starts the next silent fetch on the handler's looper thread. A
 * data-set observer switches between the list and the empty text, and the adapter is only notified
 * once onHiddenChanged has shown the fragment.
 */
package com.privirio.kanfang.passenger;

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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.internal.StringMap;
import com.privirio.kanfang.R;
import com.privirio.kanfang.bean.JsonBean;
import com.privirio.kanfang.bean.PassengerNoticeBean;
import com.privirio.kanfang.bean.ZoneBean;
import com.privirio.kanfang.passenger.task.GetNoticeTask;
import com.privirio.kanfang.passenger.task.SelfAsyncTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 通知栏
 */

public class NoticeFragment extends Fragment {
    /**
     * Message code that freshHandler turns into a fetch without a dialog; it only has to be
     * distinct among this handler's messages.
     */
    private static final int START_GETTING_NOTICE = 65;
    public static final int tag = 1;
    /**
     * Delay in milliseconds from the end of one fetch to the start of the next, so polls are at
     * least 10 s apart plus the request time.
     */
    private static final int refreshTime = 10000;
    private View _Self = null;
    private LayoutInflater inflater = null;
    /**
     * Set only when onHiddenChanged reports the fragment shown; until then fetched notices pile up
     * in noticeList without notifying the adapter, so neither the rows nor the empty text update.
     */
    private boolean isFragmentInit = false;
    /**
     * Non-null only while a dialog from startGetNotice(true) is up; the null check there stops a
     * second dialog from stacking on the first.
     */
    private ProgressDialog progressDialog = null;
    private ListView noticeListView = null;
    private TextView noticeNone = null;
    /**
     * Shared by reference with the adapter and the click listener, newest first because each fetch
     * prepends; nothing here ever removes entries, so it grows across polls.
     */
    private LinkedList<PassengerNoticeBean> noticeList = new LinkedList<>();
    private NoticeListAdapter noticeListAdapter = new NoticeListAdapter(noticeList);
    private String currentTime;

    /**
     * Timer ticks arrive on the Timer's own thread; passing them through this handler moves the
     * fetch and its UI callbacks onto the handler's looper thread.
     */
    private final Handler freshHandler = new Handler(new Handler.Callback() {
        @Override
        public synchronized boolean handleMessage(Message msg) {
            switch (msg.what) {
                case START_GETTING_NOTICE:
                    startGetNotice(false);
                    break;
            }
            return false;
        }
    });
    /**
     * Most recently scheduled tick, kept so re-arming can cancel it before scheduling another.
     */
    private FreshTimerTask freshTimerTask = null;
    private Timer freshTimer = null;
    /**
     * Set in onDestroy; once true, reactiveFreshTimerTask schedules nothing, which ends the poll
     * loop.
     */
    private boolean destroyed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        _Self = this.inflater.inflate(R.layout.notice_list, container, false);
        initViews();
        return _Self;
    }

    private void initViews() {
        noticeListView = (ListView) _Self.findViewById(R.id.notice_refresh_list);
        noticeNone = (TextView) _Self.findViewById(R.id.mine_notice_text_none);
        noticeListView.setAdapter(noticeListAdapter);
        noticeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes noticeList directly, which matches the rows because the adapter
                // reads the same list.
                PassengerNoticeBean noticeBean = noticeList.get(position);
                Intent intent = new Intent(getActivity(), HouseShousaiActivity.class);
                Bundle bundle = new Bundle();
                // Extras handed to HouseShousaiActivity; note that "driverPhone" carries the
                // broker's user id.
                bundle.putString("start", "map_list");
                bundle.putString("from", "NoticeFragment");
                bundle.putString("houseID", noticeBean.getHouseId());
                bundle.putString("driverName", noticeBean.getBrokersUserNm());
                bundle.putString("driverPhone", noticeBean.getBrokersUserId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Runs on every notifyDataSetChanged: with 0 notices the list goes INVISIBLE (keeping its
        // space) and the empty text shows; otherwise the empty text is GONE.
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

    /**
     * needDialog shows a dialog only when none is already showing; the polling path passes false.
     */
    public void startGetNotice(boolean needDialog) {
        if (needDialog && progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivity(), null, "正在获取通知…");
        }
        GetNoticeTask getNoticeTask = new GetNoticeTask();
        getNoticeTask.setOnExecuteDoneListener(new SelfAsyncTask.OnExecuteDoneListener() {
            @Override
            public void onExecutedSuccess(JsonBean jsonBean) {
                Logg.v("jsonBean.getMsg(): " + jsonBean.getMsg());
                // Each element of the data list is one notice as a string map, turned into one
                // bean.
                List<StringMap<String>> getList = jsonBean.getData();
                for (StringMap<String> map : getList) {
                    PassengerNoticeBean bean = new PassengerNoticeBean(map);
                    // The stamp is this device's receive time, formatted separately for each bean,
                    // not a time supplied with the notice.
                    bean.setGetOrderSystemTime(getSysTime());
                    // Prepending in iteration order reverses a batch: fetching [A, B] onto [C]
                    // leaves [B, A, C].
                    noticeList.addFirst(bean);
                }
                if (isFragmentInit) {
                    noticeListAdapter.notifyDataSetChanged();
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                if (onGetNoticeDoneListener != null) {
                    // Reports the total list size, not the new count: 3 held plus 2 fetched
                    // reports 5, and an empty batch still calls onGet.
                    onGetNoticeDoneListener.onGet(noticeList.size());
                }
                // Re-armed only after a fetch finishes, so the poll loop never has two requests in
                // flight.
                reactiveFreshTimerTask(refreshTime);
            }

            @Override
            public void onExecutedFailure(JsonBean jsonBean) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                if (onGetNoticeDoneListener != null) {
                    onGetNoticeDoneListener.onGetNone();
                }
                reactiveFreshTimerTask(refreshTime);
            }

            @Override
            public void onExecuteError(JsonBean jsonBean) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                // Guarded because the task can finish before the fragment has been shown or after
                // it has left its activity.
                if (isFragmentInit && getActivity() != null) {
                    Toast.makeText(getActivity(), jsonBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
                if (onGetNoticeDoneListener != null) {
                    onGetNoticeDoneListener.onGetNone();
                }
                reactiveFreshTimerTask(refreshTime);
            }
        });
        getNoticeTask.execute();
    }

    /**
     * Cancels any pending tick, creates the single Timer on first use, and schedules one new
     * one-shot tick after delay ms, so one Timer thread serves every poll.
     */
    private void reactiveFreshTimerTask(int delay) {
        if (destroyed) {
            return;
        }
        if (freshTimer != null && freshTimerTask != null) {
            // Cancelling first keeps at most one tick pending when a fetch finishes while another
            // tick is still waiting.
            freshTimerTask.cancel();
        }
        if (freshTimer == null) {
            freshTimer = new Timer();
        }
        freshTimerTask = new FreshTimerTask();
        freshTimer.schedule(freshTimerTask, delay);
    }

    private class FreshTimerTask extends TimerTask {
        @Override
        public void run() {
            freshHandler.sendEmptyMessage(START_GETTING_NOTICE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Showing the fragment is the only place isFragmentInit turns true; the notify here
            // pushes everything fetched so far and sets the list or empty-text visibility.
            isFragmentInit = true;
            noticeListAdapter.notifyDataSetChanged();
        }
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
        // A cancelled Timer throws on any later schedule call, which is why reactiveFreshTimerTask
        // checks destroyed before touching it.
        if (freshTimer != null) {
            freshTimer.cancel();
        }
    }

    private String getSysTime() {
        // A new formatter is built on each call, producing a "yyyy-MM-dd HH:mm:ss" string in the
        // default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return sdf.format(curDate);
    }

    /**
     * Rows are built from list, which starts as the fragment's noticeList; getItemId is simply the
     * position.
     */
    private class NoticeListAdapter extends BaseAdapter {
        private List<PassengerNoticeBean> list = null;

        public NoticeListAdapter(List<PassengerNoticeBean> list) {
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

        public void notifyDataSetChanged(List<PassengerNoticeBean> list) {
            // After this call the adapter reads the passed list, while the click listener and
            // empty-state observer keep reading noticeList.
            this.list = list;
            super.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            NoticeListItem item;
            // Child views are looked up only when a row is inflated; recycled rows get their
            // holder back from the view tag.
            if (convertView == null) {
                item = new NoticeListItem();
                convertView = inflater.inflate(R.layout.notice_passenger_list_item, parent, false);
                item.noticeTime = (TextView) convertView.findViewById(R.id.notice_list_item_time);
                item.noticeArea = (TextView) convertView.findViewById(R.id.notice_list_item_area);
                item.noticePrice = (TextView) convertView.findViewById(R.id.notice_list_item_price);
                item.noticeStatusNotice = (TextView) convertView.findViewById(R.id.txv_notice_status);
                convertView.setTag(item);
            } else
                item = (NoticeListItem) convertView.getTag();
            PassengerNoticeBean noticeBean = list.get(position);
            item.noticeTime.setText(noticeBean.getGetOrderSystemTime());
            // The area id is shown as its zone name when known, giving rows like
            // "name-road-house".
            item.noticeArea.setText(getAreaNameByID(noticeBean.getHouseArea()) + "-" + noticeBean.getHouseRoad() + "-" + noticeBean.getHouseName());
            item.noticePrice.setText(noticeBean.getFanXianKin());
            // Non-numeric or null status leaves -1, since Integer.parseInt throws
            // NumberFormatException for both, and that lands in the default case.
            int status = -1;
            try {
                status = Integer.parseInt(noticeBean.getStatus());
            } catch (NumberFormatException nfe) {}
            switch (status) {
                // 0 is accepted by a broker, 1 is viewing info from a broker, 2 is an expired
                // request; any other code clears the text so a recycled row keeps no old message.
                case 0:
                    item.noticeStatusNotice.setText(noticeBean.getBrokersAcceptOrderDt() + "被" + noticeBean.getBrokersUserNm() + noticeBean.getBrokersUserId() + "接单\n预约时间：" + noticeBean.getPreKanfangDt() + "\n预约地点：" + noticeBean.getPreKanfangGetonPlace());
                    break;
                case 1:
                    item.noticeStatusNotice.setText("来自经纪人" + noticeBean.getBrokersUserNm() + noticeBean.getBrokersUserId() + "的看房信息。\n预约时间：" + noticeBean.getPreKanfangDt() + "\n预约地点：" + noticeBean.getPreKanfangGetonPlace());
                    break;
                case 2:
                    item.noticeStatusNotice.setText("您" + noticeBean.getPassengerSendOrderDt() + "发的预看房源无人接单，已过期");
                    break;
                default:
                    item.noticeStatusNotice.setText("");
                    break;
            }
            return convertView;
        }

        private String getAreaNameByID(String areaID) {
            // Linear scan of the static zone list; returns the first matching zone's name, or the
            // id unchanged when none matches. areaID must be non-null, as equals is called on it.
            for (ZoneBean bean : HouseInfoBaseFragment.zoneList) {
                if (areaID.equals(bean.getAreaId())) {
                    areaID = bean.getAreaName();
                    break;
                }
            }
            return areaID;
        }

        private final class NoticeListItem {
            public TextView noticeTime, noticeArea, noticePrice, noticeStatusNotice;
        }
    }

    /**
     * At most one listener; onGet follows a successful fetch, onGetNone follows a failure or
     * error.
     */
    private OnGetNoticeDoneListener onGetNoticeDoneListener = null;

    public interface OnGetNoticeDoneListener {
        void onGet(int getSize);

        void onGetNone();
    }

    public void setOnGetNoticeDoneListener(OnGetNoticeDoneListener onGetNoticeDoneListener) {
        this.onGetNoticeDoneListener = onGetNoticeDoneListener;
    }
}
