/*
 * Describes one property listing and the status codes used to filter listings. The constructor
 * copies the fifteen listing fields as text from a string-keyed map. The nested HouseStatus enum
 * carries a compact status code from 0 to 4. Its getType method turns that code into the separate
 * FILTER_ numbering, so the two number schemes must not be mixed.
 */
package com.privirio.kanfang.bean;

import com.google.gson.internal.StringMap;

/**
 * 房源信息 bean
 */
public class HouseInfoBean {

	public static final int FILTER_NO_LOOK = 0;
	public static final int FILTER_LOOK = 4;
	public static final int FILTER_DEAL = 6;
	public static final int FILTER_RETURN = 7;
	public static final int FILTER_IN_CHECK = 8;
	public static final int FILTER_ALL = -1;

	/**
	 * The status code and the filter code differ. For example, HOUSE_LOOK has code 2, but getType
	 * returns FILTER_LOOK, which is 4, and getInstance(4) gives HOUSE_RETURN.
	 */
	public enum HouseStatus {
		HOUSE_NO_LOOK(0), HOUSE_IN_CHECK(1), HOUSE_LOOK(2), HOUSE_DEAL(3), HOUSE_RETURN(
				4);
		private int type;

		HouseStatus(int type) {
			this.type = type;
		}

		/**
		 * Maps the status code to its filter constant: 0 to 0, 1 to 8, 2 to 4, 3 to 6 and 4 to 7.
		 * The final branch returns FILTER_ALL (-1) for any other code, which none of the five
		 * constants has.
		 */
		public int getType() {
			if (type == 0) {
				return FILTER_NO_LOOK;
			} else if (type == 1) {
				return FILTER_IN_CHECK;
			} else if (type == 2) {
				return FILTER_LOOK;
			} else if (type == 3) {
				return FILTER_DEAL;
			} else if (type == 4) {
				return FILTER_RETURN;
			} else {
				return FILTER_ALL;
			}
		}

		/**
		 * Searches the constants one by one by status code, not by filter code. It returns null
		 * when no constant has the given code, so callers must check the result before using it.
		 */
		public static HouseStatus getInstance(int type) {
			for (HouseStatus status : HouseStatus.values()) {
				if (status.type == type) {
					return status;
				}
			}
			return null;
		}
	}

	private String houseAddress;// Nvarchar(100) 地址信息
	private String houseArea;// double 面积
	private String houseCity;// Nvarchar(20) 城市
	private String houseFanxian;// Double 最高返现
	private String houseIconFilename;// Nvarchar(100) 图片地址
	private String houseId;// Int32 房源编号
	private String houseInfo;// Nvarchar(50) 基本信息
	private String houseName;// description
	private String housePrice;// double 价格
	private String houseRoad;// Nvarchar(30) 朝向
	private String houseSurplus;// Int 未结案
	private String houseTotal;// Int 总成交量
	private String houseYongjin;// Double 佣金
	private String houseTuijian;// Double 推荐红包
	private String houseFilename;// Nvarchar(100) 图片地址

	/**
	 * Each value is stored through String.valueOf, so an absent key gives the text "null".
	 */
	public HouseInfoBean(StringMap map) {
		this.houseAddress = String.valueOf(map.get("houseAddress"));
		this.houseArea = String.valueOf(map.get("houseArea"));
		this.houseCity = String.valueOf(map.get("houseCity"));
		this.houseFanxian = String.valueOf(map.get("houseFanxian"));
		this.houseIconFilename = String.valueOf(map.get("houseIconFilename"));
		this.houseId = String.valueOf(map.get("houseId"));
		this.houseInfo = String.valueOf(map.get("houseInfo"));
		this.houseName = String.valueOf(map.get("houseName"));
		this.housePrice = String.valueOf(map.get("housePrice"));
		this.houseRoad = String.valueOf(map.get("houseRoad"));
		this.houseSurplus = String.valueOf(map.get("houseSurplus"));
		this.houseTotal = String.valueOf(map.get("houseTotal"));
		this.houseYongjin = String.valueOf(map.get("houseYongjin"));
		this.houseTuijian = String.valueOf(map.get("houseTuijian"));
		this.houseFilename = String.valueOf(map.get("houseFilename"));
	}

	public String getHouseAddress() {
		return houseAddress;
	}

	public String getHouseArea() {
		return houseArea;
	}

	public String getHouseCity() {
		return houseCity;
	}

	public String getHouseFanxian() {
		return houseFanxian;
	}

	public String getHouseIconFilename() {
		return houseIconFilename;
	}

	public String getHouseId() {
		return houseId;
	}

	public String getHouseInfo() {
		return houseInfo;
	}

	public String getHouseName() {
		return houseName;
	}

	public String getHousePrice() {
		return housePrice;
	}

	public String getHouseRoad() {
		return houseRoad;
	}

	public String getHouseSurplus() {
		return houseSurplus;
	}

	public String getHouseTotal() {
		return houseTotal;
	}

	public String getHouseYongjin() {
		return houseYongjin;
	}

	public String getHouseTuijian() {
		return houseTuijian;
	}

	public String getHouseFilename() {
		return houseFilename;
	}
}
