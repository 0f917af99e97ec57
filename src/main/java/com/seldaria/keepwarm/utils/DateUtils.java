/*
 * Formats durations for display, either as zero-padded hh:mm:ss or as Chinese unit text. Each
 * method is independent and keeps no state.
 */
package com.seldaria.keepwarm.utils;

public class DateUtils {
    public static String getTimesBySeconds(long seconds) {
		// Hours wrap modulo 24, so 90000 seconds (25 hours) shows as 01:00:00.
		long s = seconds % 60;
		long m = (seconds / 60) % 60;
		long h = (seconds / 3600) % 24;
		return String.format("%02d", h) + ":" + String.format("%02d", m) + ":" + String.format("%02d", s);
    }

	public static String getTimes(long milliseconds){
		// Works like getTimesBySeconds but from milliseconds; the sub-second remainder is dropped.
		long s = (milliseconds / 1000) % 60;
		long m = (milliseconds / 60000) % 60;
		long h = (milliseconds / 3600000) % 24;
		return String.format("%02d", h) + ":" + String.format("%02d", m) + ":" + String.format("%02d", s);
	}

	public static String formatTimes(long milliseconds) {
		StringBuffer timeBuffer = new StringBuffer();
		long s = (milliseconds / 1000) % 60;
		long m = (milliseconds / 60000) % 60;
		long h = (milliseconds / 3600000) % 24;
		// Zero parts are left out: 3661000 ms gives 共1小时1分钟1秒, and anything under one second gives
		// just 共.
		if (h > 0) {
			timeBuffer.append(h + "小时");
		}

		if (m > 0) {
			timeBuffer.append(m + "分钟");
		}

		if (s > 0) {
			timeBuffer.append(s + "秒");
		}
		return "共" + timeBuffer;
	}

	public static String timeFormat(Object str){
		// The input's string form must parse as a double, or NumberFormatException is thrown. It
		// is rounded to whole seconds, so 3725 gives 1小时2分5秒, and zero or a negative value gives
		// 00:00:00.
		Integer times = (int) Math.round(Double.parseDouble(str.toString()));
		if(times > 0 && times < 60) { //小于一分钟
			return "0时" + "0分" + times + "秒";
		} else if(times >= 60 && times < 3600) { //大于一分钟小于60分钟内
			int minuteTime = (int) Math.floor(times / 60);
			int secondTime = (int) Math.floor(times % 60);
			if(secondTime > 0) {
				return "0时"+minuteTime + "分" + secondTime + "秒";
			} else {
				return "0时"+minuteTime + "分" + "0秒";
			}
		} else if(times >= 3600) { //大于一小时
			int houreTime = (int) Math.floor(times / 3600);
			int minuteTime = (int) Math.floor(times % 3600);
			if (minuteTime >= 60) {
				int minutetime = (int) Math.floor(minuteTime / 60);
				int secondTime = (int) Math.floor(minuteTime % 60);
				if(secondTime > 0) {
					return houreTime + "小时" + minutetime + "分" + secondTime + "秒";
				} else {
					return houreTime + "小时" + minutetime + "分" + "0秒";
				}
			} else if (minuteTime < 60 && minuteTime > 0) {
				int secondTime = (int) Math.floor(minuteTime % 1024);
				return houreTime + "小时" + "0分" + secondTime + "秒";
			} else {
				return houreTime + "小时" + "0分" + "0秒";
			}
		} else {
			return "00:00:00";
		}
	}

}
