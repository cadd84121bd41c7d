/*
 * Builds one city record from a string-keyed map by turning each of five entries into text with
 * String.valueOf, and gives ContactItemInterface the pinyin sort text as its index item and the
 * city name as its display text.
 */
package com.privirio.kanfang.bean;

import com.google.gson.internal.StringMap;
import com.privirio.kanfang.widget.ContactItemInterface;

public class CityBean implements ContactItemInterface {
    private String cityId;
    private String cityName;
    private String citySortPinyin;
    // 坐标
    private String curcorX;
    private String curcorY;

    /**
     * A missing key is stored as the four-letter text "null", not as a null reference, because
     * String.valueOf turns a null lookup into that string.
     */
    public CityBean(StringMap map) {
        this.cityId = String.valueOf(map.get("cityId"));
        this.cityName = String.valueOf(map.get("cityName"));
        this.citySortPinyin = String.valueOf(map.get("citySortPinyin"));
        this.curcorX = String.valueOf(map.get("curcorX"));
        this.curcorY = String.valueOf(map.get("curcorY"));
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCitySortPinyin() {
        return citySortPinyin;
    }

    public String getCurcorX() {
        return curcorX;
    }

    public String getCurcorY() {
        return curcorY;
    }

    @Override
    public String getItemForIndex() {
        return citySortPinyin;
    }

    @Override
    public String getDisplayInfo() {
        return cityName;
    }

}
