/*
 * Joins path components in iteration order with no separator, for example "a/" and "b" give "a/b".
 */
package com.renrara.utils;

import java.util.List;

public class AppUtils {

	private AppUtils() {
	}

	public static String buildPath(List<String> pathComponents) {
		StringBuilder sb = new StringBuilder();
		for (String path : pathComponents) {
			sb.append(path);
		}
		return sb.toString();
	}
}
