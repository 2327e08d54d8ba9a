/*
 * Reads Android system properties by calling the hidden android.os.SystemProperties.get through
 * reflection. Typed wrappers fall back to a default when the value is empty, and a few CPU figures
 * are also exposed.
 */
package com.jalrovik.base.xyapp.utils;

import android.text.TextUtils;

import com.jalrovik.base.uikit.utils.CPUUtils;

import java.lang.reflect.Method;

/**
 * reflect calls system properties
 */
public class SystemProperties {

	private SystemProperties() {
	}

	/** 获取设备属性的方法 */
	public static String get(String key) {
		String ret = null;
		try {
			ClassLoader cl = SystemProperties.class.getClassLoader();
			@SuppressWarnings("rawtypes")
			Class SystemProperties = cl.loadClass("android.os.SystemProperties");
			// 参数类型
			@SuppressWarnings("rawtypes")
			Class[] typeArgs = new Class[1];
			typeArgs[0] = String.class;
			// Looks up the one-argument get(String) overload; invoking it with a null receiver
			// works because the method is static.
			Method get = SystemProperties.getMethod("get", typeArgs);
			// 参数
			Object[] valueArgs = new Object[1];
			valueArgs[0] = key;
			Object obj = get.invoke(null, valueArgs);
			if (obj == null) {
				ret = null;
			} else {
				ret = obj.toString();
			}
		} catch (Exception iea) {
			// Any reflection failure, such as a missing class or method, is reported as null
			// rather than thrown.
			ret = null;
		}
		return ret;
	}

	public static int getInt(String key, int defaultvalue) {
		String result = get(key);
		if (TextUtils.isEmpty(result)) {
			return defaultvalue;
		} else {
			// A missing or empty property yields the default, but a non-numeric value makes
			// parseInt throw NumberFormatException.
			return Integer.parseInt(result);
		}

	}

	public static String getString(String key, String defaultvalue) {
		String result = get(key);
		if (TextUtils.isEmpty(result)) {
			return defaultvalue;
		} else {
			return result;
		}
	}

	public static int getMaxCpuFreq() {
		// The CPUUtils value is divided as an integer, so the remainder is dropped.
		return CPUUtils.getMaxCpuFreq() / 100000;
	}

	public static int getCpuCoreCount() {
		return Runtime.getRuntime().availableProcessors();
	}

	public static String getCpuName() {
		return CPUUtils.getCpuName();
	}
}
