/*
 * Turns a login reply map into session state: order and notice ids, user id and name, a user type
 * decoded from a numeric code, and a work status with two values. Only the last ids and the work
 * status can change after construction.
 */
package com.privirio.kanfang.bean;

import com.google.gson.internal.StringMap;

public class LoginBean {
    /**
     * WORKING is -1 and NOT_WORKING is 0. The constructor always stores one of the two, though
     * setUserWorkStatus accepts any int.
     */
    public static final int WORKING = -1;
    public static final int NOT_WORKING = 0;

    private String userLastOrderId;// 所有角色公共属性(最后订单号)
    private String userLastNoticeId;// 所有角色公共属性(最后公告号)

    private int userWorkStatus;// 用户工作状态
    private String userId;// 用户ID
    private String userName;
    private UserBean.UserType userType;

    public void setUserWorkStatus(int userWorkStatus) {
        this.userWorkStatus = userWorkStatus;
    }

    public LoginBean(StringMap map) {
        this.userLastOrderId = String.valueOf(map.get("userLastOrderId"));
        // The notice id is read from the "userLastHouseId" key, not from a key named after the
        // field.
        this.userLastNoticeId = String.valueOf(map.get("userLastHouseId"));
        String type = String.valueOf(map.get("userType"));
        // Integer.parseInt throws NumberFormatException if the entry is absent (text "null") or is
        // not an integer, and this ends construction.
        int t = Integer.parseInt(type);
        // Codes 0 to 6 and 9 select a UserType. Any other code, such as 7 or 8, leaves userType
        // null.
        switch (t) {
            case 0:
                userType = UserBean.UserType.PASSENGER;
                break;
            case 1:
                userType = UserBean.UserType.NORMAL_AGENT;
                break;
            case 2:
                userType = UserBean.UserType.AGENT_WITH_CAR_IN_CHECK;
                break;
            case 3:
                userType = UserBean.UserType.AGENT_WITHOUT_CAR_IN_CHECK;
                break;
            case 4:
                userType = UserBean.UserType.AGENT_WITH_CAR;
                break;
            case 5:
                userType = UserBean.UserType.AGENT_WITHOUT_CAR;
                break;
            case 6:
                userType = UserBean.UserType.PASSENGER_TO_AGENT;
                break;
            case 9:
                userType = UserBean.UserType.ADMINISTRATOR;
                break;
        }
        String workStatus = String.valueOf(map.get("userWorkStatus"));
        int w = Integer.parseInt(workStatus);
        // Any nonzero code counts as working, so 1 and 2 both become WORKING (-1).
        if (w == 0) {
            userWorkStatus = NOT_WORKING;
        } else {
            userWorkStatus = WORKING;
        }
        this.userId = String.valueOf(map.get("userId"));// 用户ID
        this.userName = String.valueOf(map.get("userNm"));
    }

    public String getUserId() {
        return userId;
    }

    public String getUserLastOrderId() {
        return userLastOrderId;
    }

    public void setUserLastOrderId(String userLastOrderId) {
        this.userLastOrderId = userLastOrderId;
    }

    public String getUserLastNoticeId() {
        return userLastNoticeId;
    }

    public void setUserLastNoticeId(String userLastNoticeId) {
        this.userLastNoticeId = userLastNoticeId;
    }

    public UserBean.UserType getUserType() {
        return userType;
    }

    public int getUserWorkStatus() {
        return userWorkStatus;
    }

    public String getUserName() {
        return userName;
    }

}
