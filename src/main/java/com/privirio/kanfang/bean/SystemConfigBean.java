/*
 * Holds the server's system configuration: twelve settings covering free viewings, policy text,
 * share rebate and limit, SMS credentials, commission and recommendation ratios, and image paths.
 * The constructor copies each entry from a string-keyed map as text. The class offers only
 * getters, so the values cannot change after construction.
 */
package com.privirio.kanfang.bean;

import com.google.gson.internal.StringMap;

public class SystemConfigBean {
	private String sysFreeKanfang;// int(10) 免费看房配置
	private String sysHousePolicy;// Nvarchar(20) 房源政策配置
	private String sysMyquanyi;// Nvarchar(30) 我的权益配置
	private String sysShareFanli;// String(5) 系统可分享返利金额配置
	private String sysShareMax;// int(5) 系统分享上限配置
	private String sysSmsKey;// Nvarchar(50) 系统短信密钥配置
	private String sysSmsUserid;// Nvarchar(50) 系统短信用户名配置
	private String sysTuijianRatio;// double 系统推荐金额占佣金比例
	private String sysYongjinRatio;// double 系统佣金占房价比例
	/**
	 * The three image path settings are stored exactly as received, with no separator added or
	 * removed.
	 */
	private String sysHouseImagepath;// Nvarchar(50) 系统房源图片路径
	private String sysUserImagepath;// Nvarchar(50) 系统用户图片路径
	private String sysOrderImagepath;// Nvarchar(50) 系统订单图片路径

	/**
	 * Values are never parsed here, so callers must parse numeric settings such as sysShareMax and
	 * the two ratios. An absent key arrives as the text "null", which a numeric parse rejects with
	 * NumberFormatException.
	 */
	public SystemConfigBean(StringMap map) {
		this.sysFreeKanfang = String.valueOf(map.get("sysFreeKanfang"));
		this.sysHousePolicy = String.valueOf(map.get("sysHousePolicy"));
		this.sysMyquanyi = String.valueOf(map.get("sysMyquanyi"));
		this.sysShareFanli = String.valueOf(map.get("sysShareFanli"));
		this.sysShareMax = String.valueOf(map.get("sysShareMax"));
		this.sysSmsKey = String.valueOf(map.get("sysSmsKey"));
		this.sysSmsUserid = String.valueOf(map.get("sysSmsUserid"));
		this.sysTuijianRatio = String.valueOf(map.get("sysTuijianRatio"));
		this.sysYongjinRatio = String.valueOf(map.get("sysYongjinRatio"));
		this.sysHouseImagepath = String.valueOf(map.get("sysHouseImagepath"));
		this.sysUserImagepath = String.valueOf(map.get("sysUserImagepath"));
		this.sysOrderImagepath = String.valueOf(map.get("sysOrderImagepath"));
	}

	public String getSysFreeKanfang() {
		return sysFreeKanfang;
	}

	public String getSysHousePolicy() {
		return sysHousePolicy;
	}

	public String getSysMyquanyi() {
		return sysMyquanyi;
	}

	public String getSysShareFanli() {
		return sysShareFanli;
	}

	public String getSysShareMax() {
		return sysShareMax;
	}

	public String getSysSmsKey() {
		return sysSmsKey;
	}

	public String getSysSmsUserid() {
		return sysSmsUserid;
	}

	public String getSysTuijianRatio() {
		return sysTuijianRatio;
	}

	public String getSysYongjinRatio() {
		return sysYongjinRatio;
	}

	public String getSysHouseImagepath() {
		return sysHouseImagepath;
	}

	public String getSysUserImagepath() {
		return sysUserImagepath;
	}

	public String getSysOrderImagepath() {
		return sysOrderImagepath;
	}
}
