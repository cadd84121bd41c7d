// Stand-in for Baidu's geocoding SDK: the outcome of a search.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public ERRORNO error;

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}
}
