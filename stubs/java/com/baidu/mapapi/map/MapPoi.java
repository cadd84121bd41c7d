// Stand-in for Baidu's map SDK (a renderer): a point of interest tapped on the map.
package com.baidu.mapapi.map;

public class MapPoi {
}
