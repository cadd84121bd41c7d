/*
 * Hosts a map view and a list view of houses as child fragments, swaps them with one button, and
 * owns the city and district (zone) choice that both views share. A city picked in
 * SelectCityActivity, or reported by the map fragment's location callback, becomes the static
 * currentCity and starts startGetZoneInfo, whose task refills the static zoneList and notifies
 * only the listener of the view on screen. The zone button opens a dialog of buttons built from
 * zoneList. Picking one stores currentZoneID and passes the stored cityID and that zone to both
 * GetHouseAction callbacks. The map and list views plug in their callbacks through the public
 * setters.
 */
package com.privirio.kanfang.passenger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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

import com.baidu.navisdk.util.common.StringUtils;
import com.google.gson.internal.StringMap;
import com.privirio.kanfang.R;
import com.privirio.kanfang.bean.CityBean;
import com.privirio.kanfang.bean.JsonBean;
import com.privirio.kanfang.bean.ZoneBean;
import com.privirio.kanfang.business.SelectCityActivity;
import com.privirio.kanfang.common.DialogUtil;
import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.passenger.task.GetZoneTask;
import com.privirio.kanfang.passenger.task.SelfAsyncTask;
import com.privirio.kanfang.widget.ContactItemInterface;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class HouseInfoBaseFragment extends Fragment {
    /** 显示Dialog所用按钮的宽高比例 */
    private static final double buttonScale = 0.618;
    /** 显示Dialog时，按钮的布局上下间距*/
    private static final int buttonPanelPaddingVertical  = 36;
    /** 显示Dialog时，按钮的布局左右间距*/
    private static final int buttonPanelPaddingHorizontal  = 20;
    /** 当前城市下属行政区列表 */
    public static List<ZoneBean> zoneList = new ArrayList<>();
    /** 显示Dialog每一行有多少个按钮*/
    private static final int buttonPerLineCount = 3;
    /** 当前所选城市 */
    public static CityBean currentCity = null;
    /** 当前选中的ZoneID */
    public static String currentZoneID = "";
    /**
     * Root view inflated in onCreateView; initViews looks up every widget in it, so it must be set
     * first.
     */
    private View _Self = null;
    /**
     * Both child fragments are created lazily on the first switch to them and then kept;
     * hideAllHouseFrag skips whichever is still null.
     */
    private HouseInfoMapFragment mapFragment = null;
    private HouseInfoListFragment listFragment = null;
    /** TAG for Fragment */
    public static final int tag = 0;
    private Button switchButton = null;
    private LinearLayout citySpinner = null;
    private TextView citySpinnerText = null;
    private Button zoneFilterButton = null;

    /**
     * Built on the first showDialog call and reused afterwards, so the dialog size is fixed from
     * that first call.
     */
    private Dialog dialog = null;
    private View dialogView = null;
    /** 当前显示的界面（HouseInfoMapFragment.tag: 地图, HouseInfoListFragment.tag: 列表），点击切换按钮时切换到另一个 */
    private int currentFragmentTag = 0;
    /** 当前城市的ID*/
    private String cityID = null;

    /** 地图界面显示时，获取到行政区信息之后的回调函数 */
    private OnZoneReceiveListener onMapZoneReceiveListener = null;
    /** 列表界面显示时，获取到行政区信息之后的回调函数 */
    private OnZoneReceiveListener onListZoneReceiveListener = null;
    /** 修改城市按钮后的回调函数 */
    private OnCityReceiveListener onCityReceiveListener = null;

    /** 选择行政区之后通知地图界面的回调函数 */
    private GetHouseAction mapGetHouseAction = null;
    /** 选择行政区之后通知列表界面的回调函数  */
    private GetHouseAction listGetHouseAction = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews runs before switchMode because switchMode sets the image on switchButton,
        // which initViews looks up.
        _Self = inflater.inflate(R.layout.house_info_base, container, false);
        initViews();
        // Passing the list tag makes switchMode show the other view, so the map is the first view
        // shown.
        switchMode(HouseInfoListFragment.tag);
        return _Self;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the one the city spinner uses when it starts SelectCityActivity; a
        // cancelled pick changes nothing.
        if ((0 == requestCode) && (Activity.RESULT_OK == resultCode)) {
            currentZoneID = "";
            citySpinnerText.setText(currentCity.getCityName());
            // The city listener is told only while the map is showing.
            if (onCityReceiveListener != null && HouseInfoMapFragment.tag == currentFragmentTag) {
                onCityReceiveListener.onReceiveCity(currentCity);
            }
            // The new city's zones are fetched with the progress dialog, and their arrival is
            // reported to whichever view is showing.
            startGetZoneInfo(currentCity.getCityId(), true);
        }
    }

    private void initViews() {
        switchButton =  (Button)_Self.findViewById(R.id.bus_house_switch_mode);
        citySpinner =  (LinearLayout)_Self.findViewById(R.id.bus_house_city_spinner);
        citySpinnerText = (TextView)_Self.findViewById(R.id.bus_house_city_spinner_text);
        zoneFilterButton =  (Button)_Self.findViewById(R.id.bus_house_zone_button);
        // The button is a square whose side is screen height × 0.93 × 0.08 × 0.5; on a 1920 px
        // tall screen that is (int)71.424 = 71 px.
        int switchButtonBoundsSize =(int)((KFShare._ScreenHeight* 0.93) * 0.08 * 0.5);
        ViewGroup.LayoutParams switchButtonLayout = switchButton.getLayoutParams();
        switchButtonLayout.height = switchButtonBoundsSize;
        switchButtonLayout.width = switchButtonBoundsSize;
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the tag of the view now shown makes switchMode move to the other one.
                switchMode(currentFragmentTag);
            }
        });
        citySpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 is what onActivityResult checks for.
                startActivityForResult(new Intent(getActivity(), SelectCityActivity.class), 0);
            }
        });
        zoneFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(zoneList != null) {
                    showDialog();
                }
            }
        });
    }

    /**
     * 在地图界面和列表界面之间切换
     * @param currentID 当前显示的界面（HouseInfoMapFragment.tag: 地图, HouseInfoListFragment.tag: 列表），切换到另一个
     */
    private void switchMode(int currentID) {
        // Every hide and show goes into one transaction, so both take effect together when the
        // switchTo method commits it.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideAllHouseFrag(fragmentTransaction);
        switch (currentID) {
            case HouseInfoMapFragment.tag:
                switchToHouseInfoListFrag(fragmentTransaction);
                switchButton.setBackgroundResource(R.drawable.map_icon);
                break;
            case HouseInfoListFragment.tag:
                switchToHouseInfoMapFrag(fragmentTransaction);
                switchButton.setBackgroundResource(R.drawable.list_icon);
                break;
            // An unknown tag commits nothing, so the hides above never apply and the button keeps
            // its image.
            default:
                break;
        }
    }

    /**
     * 显示区域选择对话框
     */
    private void showDialog() {
        // Both sizes are 80% of the screen; they only take effect when the dialog is first
        // created.
        int dialogWidth = (int)(KFShare._ScreenWidth * 0.8);
        int dialogHeight = (int)(KFShare._ScreenHeight * 0.8);
        if(dialogView == null) {
            dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.zone_dialog, null);
        }
        if(dialog == null) {
            dialog = new Dialog(getActivity(), R.style.common_dialog);
            dialog.setContentView(dialogView);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setLayout(dialogWidth, dialogHeight);
        }
        // Buttons are rebuilt on every opening so they match the current zoneList; the old ones
        // are dropped by removeAllViews in showButtonInDialog.
        LinkedList<Button> buttonList = new LinkedList<Button>();
        for(final ZoneBean zone : zoneList) {
            final String areaID = zone.getAreaId();
            Button zoneButton = new Button(getActivity());
            zoneButton.setText(zone.getAreaName());
            zoneButton.setGravity(Gravity.CENTER);
            zoneButton.setBackgroundResource(R.drawable.zone_button_background);
            zoneButton.setTextColor(getResources().getColorStateList(R.color.common_button_text));
            zoneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.house_dialog_button_text));
            zoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both callbacks receive the pick, whichever view is showing, along with the
                    // cityID stored by the last startGetZoneInfo call.
                    dialog.dismiss();
                    currentZoneID = areaID;
                    if(mapGetHouseAction != null) {
                        mapGetHouseAction.getHouseInfo(cityID, areaID);
                    }
                    if(listGetHouseAction != null) {
                        listGetHouseAction.getHouseInfo(cityID, areaID);
                    }
                }
            });
            buttonList.addLast(zoneButton);
        }
        Button allButton = new Button(getActivity());
        allButton.setText(R.string.house_zone_dialog_all_button_text);
        allButton.setGravity(Gravity.CENTER);
        allButton.setBackgroundResource(R.drawable.zone_button_background);
        allButton.setTextColor(getResources().getColorStateList(R.color.common_button_text));
        allButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.house_dialog_button_text));
        // The all-zones button passes an empty zone ID and clears currentZoneID in the same way.
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                currentZoneID = "";
                if(mapGetHouseAction != null) {
                    mapGetHouseAction.getHouseInfo(cityID, "");
                }
                if(listGetHouseAction != null) {
                    listGetHouseAction.getHouseInfo(cityID, "");
                }
            }
        });
        // The all-zones button goes first, and the trailing null marks the end that
        // showButtonInDialog stops on.
        buttonList.addFirst(allButton);
        buttonList.addLast(null);
        AbsoluteLayout dialogRoot = (AbsoluteLayout)dialogView.findViewById(R.id.house_zone_layout);
        showButtonInDialog(dialogRoot, dialogWidth, buttonList);
        dialog.show();
    }

    /**
     * 在行政区选择对话框里面显示按钮布局
     * @param parent 父布局
     * @param dialogWidth Dialog的宽度
     * @param buttonLinkedList 保存按钮的链表，以null结尾
     */
    private void showButtonInDialog(ViewGroup parent, int dialogWidth, LinkedList<Button> buttonLinkedList) {
        // With a 1080 px wide screen the dialog is 864 px wide, so each button is (864 - 20 * 4 -
        // 40) / 3 = 248 px wide and 153 px tall.
        int dialogButtonPadding = 40;
        int dialogButtonWidth = (dialogWidth - buttonPanelPaddingHorizontal * 4 - dialogButtonPadding) / buttonPerLineCount;
        int dialogButtonHeight = (int)(dialogButtonWidth * buttonScale);
        // The reused dialog view still holds the previous opening's buttons, so they are removed
        // first.
        parent.removeAllViews();
        /** The index for every line */
        int i = 0;
        /** The index for count in every line */
        int j = 0;
        /** buttonLinkedList index*/
        int k = 0;
        // The loop reads until it reaches the null terminator; without it, get would throw
        // IndexOutOfBoundsException once past the last button.
        Button currentButton = buttonLinkedList.get(k++);
        while(currentButton != null) {
            // Columns start at left 40, 308 and 576 for 248 px buttons, so each column moves right
            // by one button width plus 20 px.
            int buttonLeft = buttonPanelPaddingHorizontal * j + dialogButtonPadding + dialogButtonWidth * j;
            // Rows start at top 36, 225 and 414 for 153 px buttons, so each row moves down by one
            // button height plus 36 px.
            int buttonTop = buttonPanelPaddingVertical * (i + 1) + dialogButtonHeight * i;
            AbsoluteLayout.LayoutParams al =new AbsoluteLayout.LayoutParams(dialogButtonWidth, dialogButtonHeight, buttonLeft, buttonTop);
            currentButton.setLayoutParams(al);
            parent.addView(currentButton);
            // After three buttons the column resets and the next row begins.
            if(++j == buttonPerLineCount) {
                j = 0;
                i++;
            }
            currentButton = buttonLinkedList.get(k++);
        }
    }

    private void switchToHouseInfoMapFrag(FragmentTransaction fragmentTransaction) {
        // Set before the add below, so the map fragment is added under its own tag. A later
        // switch click then goes to the list.
        currentFragmentTag = HouseInfoMapFragment.tag;
        // The location listener is attached only once, when the map fragment is first created.
        if(mapFragment == null) {
            mapFragment = new HouseInfoMapFragment();
            mapFragment.setOnMyLocationGetListener(new HouseInfoMapFragment.OnMyLocationGetListener() {
                @Override
                public void onGet(String cityID) {
                    /** 如果mapFragment无法获取城市,则使用默认的城市*/
                    if(StringUtils.isEmpty(cityID) || getCurrentCityBeanFromList(cityID) == null) {
                        // An empty ID from the map, or a city the server does not serve, falls back to this fixed city ID.
                        cityID = "289";
                    }
                    // Stores the shared current city and shows its name, then fetches its zones
                    // with the progress dialog.
                    currentCity = getCurrentCityBeanFromList(cityID);
                    citySpinnerText.setText(currentCity.getCityName());
                    startGetZoneInfo(currentCity.getCityId(), true);
                }
            });
        }

        // Only the switch to the map sets a fade transition; the list switch uses none.
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // A fragment already added is only shown again, because adding it a second time would
        // fail; both branches end by committing.
        if(mapFragment.isAdded()) {
            fragmentTransaction.show(mapFragment);
            fragmentTransaction.commit();
        }
        else {
            // The tag string is the ID set at the top of this method.
            fragmentTransaction.add(R.id.house_info_root_layout, mapFragment, String.valueOf(currentFragmentTag));
            fragmentTransaction.show(mapFragment);
            fragmentTransaction.commit();
        }
    }

    private void switchToHouseInfoListFrag(FragmentTransaction fragmentTransaction) {
        currentFragmentTag = HouseInfoListFragment.tag;
        // Created once and kept; unlike the map fragment, no listener is attached here.
        if(listFragment == null) {
            listFragment = new HouseInfoListFragment();
        }
        if(listFragment.isAdded()) {
            fragmentTransaction.show(listFragment);
            fragmentTransaction.commit();
        }
        else {
            fragmentTransaction.add(R.id.house_info_root_layout, listFragment, String.valueOf(currentFragmentTag));
            fragmentTransaction.show(listFragment);
            fragmentTransaction.commit();
        }
    }

    private void hideAllHouseFrag(FragmentTransaction fragmentTransaction) {
        // Before a fragment's first creation there is nothing to hide, hence the null checks.
        if(mapFragment != null) {
            fragmentTransaction.hide(mapFragment);
        }
        if(listFragment != null) {
            fragmentTransaction.hide(listFragment);
        }
    }

    /**
     * needDialog controls only the progress dialog, but every callback dismisses it either way.
     */
    private void startGetZoneInfo(final String cityID, boolean needDialog) {
        if(needDialog) {
            DialogUtil.showProgressDialog(getActivity(), null, "正在获取该地下属行政区…");
        }
        // Stored before the task runs so that later zone-dialog clicks send this city's ID.
        this.cityID = cityID;
        GetZoneTask getZoneTask = new GetZoneTask(cityID);
        getZoneTask.setOnExecuteDoneListener(new SelfAsyncTask.OnExecuteDoneListener() {
            @Override
            public void onExecutedSuccess(JsonBean jsonBean) {
                zoneFilterButton.setVisibility(View.VISIBLE);
                zoneFilterButton.setEnabled(true);
                /** 清空 zoneList */
                ListIterator<ZoneBean> listIterator = zoneList.listIterator();
                while(listIterator.hasNext()) {
                    listIterator.next();
                    listIterator.remove();
                }
                List<StringMap> list = jsonBean.getData();
                // Zones keep the server's order, and the dialog shows them after its all-zones
                // button.
                for(StringMap map : list) {
                    zoneList.add(new ZoneBean(map));
                }
                DialogUtil.dismissDialog();
                // Only the listener of the view now on screen is told the zones arrived.
                if(onMapZoneReceiveListener != null && HouseInfoMapFragment.tag == currentFragmentTag) {
                    onMapZoneReceiveListener.onReceive(cityID);
                }
                if(onListZoneReceiveListener != null && HouseInfoListFragment.tag == currentFragmentTag) {
                    onListZoneReceiveListener.onReceive(cityID);
                }
            }

            @Override
            public void onExecutedFailure(JsonBean jsonBean) {
                DialogUtil.dismissDialog();
                Toast.makeText(getActivity(),"该地区没有下属行政区", Toast.LENGTH_LONG).show();
                // Falls back to the generic title only when there is no current city name to show.
                if(currentCity == null || currentCity.getCityName().isEmpty()) {
                    citySpinnerText.setText(R.string.house_title);
                }
                zoneFilterButton.setVisibility(View.INVISIBLE);
                zoneFilterButton.setEnabled(false);
                currentZoneID = "";
                if(onMapZoneReceiveListener != null && HouseInfoMapFragment.tag == currentFragmentTag) {
                    onMapZoneReceiveListener.onReceive(cityID);
                }
                if(onListZoneReceiveListener != null && HouseInfoListFragment.tag == currentFragmentTag) {
                    onListZoneReceiveListener.onReceive(cityID);
                }
            }

            @Override
            public void onExecuteError(JsonBean jsonBean) {
                DialogUtil.dismissDialog();
                Toast.makeText(getActivity(), jsonBean.getMsg(), Toast.LENGTH_LONG).show();
            }
        });
        getZoneTask.execute();
    }

    /**
     * Scans all of KFShare.cityList with no early exit, so the last matching city wins; it returns
     * null when none match, and cityID must be non-null.
     */
    private CityBean getCurrentCityBeanFromList(String cityID) {
        CityBean retCityBean = null;
        for(ContactItemInterface city : KFShare.cityList) {
            CityBean currentCity = (CityBean)city;
            if(cityID.equals(currentCity.getCityId())) {
                retCityBean = currentCity;
            }
        }
        return retCityBean;
    }

    /**
     * Returns the name of the first zone whose ID matches, or else the ID unchanged, so an ID
     * missing from zoneList comes back as itself.
     */
    public static String getAreaNameByID(String areaID) {
        for(ZoneBean bean : zoneList) {
            if(areaID.equals(bean.getAreaId())) {
                areaID = bean.getAreaName();
                break;
            }
        }
        return areaID ;
    }

    /**
     * Each slot holds one listener and a later call replaces it; passing null stops notifications,
     * since every call site checks for null.
     */
    public void setOnMapZoneReceiveListener(OnZoneReceiveListener onMapZoneReceiveListener) {
        this.onMapZoneReceiveListener = onMapZoneReceiveListener;
    }

    public void setOnListZoneReceiveListener(OnZoneReceiveListener onListZoneReceiveListener) {
        this.onListZoneReceiveListener = onListZoneReceiveListener;
    }

    public void setOnCityReceiveListener(OnCityReceiveListener onCityReceiveListener) {
        this.onCityReceiveListener = onCityReceiveListener;
    }

    public void setMapGetHouseAction(GetHouseAction mapGetHouseAction) {
        this.mapGetHouseAction = mapGetHouseAction;
    }

    public void setListGetHouseAction(GetHouseAction listGetHouseAction) {
        this.listGetHouseAction = listGetHouseAction;
    }

    /**
     * 用户选择行政区之后获取房源信息的回调函数
     */
    public interface GetHouseAction {
        /**
         * zoneID is the picked zone's ID, or empty when the all-zones button was pressed.
         */
        public void getHouseInfo(String cityID, String zoneID);
    }

    /**
     * 用于地图界面和列表界面接受完行政区信息后的回调函数
     */
    public interface OnZoneReceiveListener {
        /**
         * Called after a zone fetch succeeds or fails, never after an error, and only on the
         * listener of the view on screen.
         */
        public void onReceive(String cityID);
    }

    /**
     * 用于接收到用户点击了修改城市之后的回调函数
     */
    public interface OnCityReceiveListener {
        /**
         * Called after the user picks a new city, but only while the map is showing.
         */
        public void onReceiveCity(CityBean cityBean);
    }
}
