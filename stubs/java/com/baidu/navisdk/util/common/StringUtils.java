// Stand-in for a string helper of Baidu's SDK.
package com.baidu.navisdk.util.common;

public class StringUtils {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
