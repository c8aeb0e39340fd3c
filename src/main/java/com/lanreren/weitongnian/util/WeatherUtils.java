/*
 * Maps a Chinese weather description to a drawable id by substring matching in a fixed order. The
 * first branch that matches wins, and the cloudy icon is returned when none does.
 */
package com.lanreren.weitongnian.util;

import com.tianwan.app.weitongnian.R;

public class WeatherUtils {
	/**
	 * weatherString must be non-null, because contains is called on it directly.
	 */
	public static int getWeatherRes(String weatherString){
		int weather = R.drawable.weather_duoyun;
		// For a changing forecast only the part before the first "转" is matched. For example,
		// "小雨转晴" becomes "小雨" and returns weather_xiaoyu rather than the clear-sky icon.
		if (weatherString.contains("转")) {
			weatherString = weatherString.split("转")[0];
		}
		// a longer name is tried before the shorter one it holds (大到暴雪 before 暴雪, 中到大雨 before 大雨)
		if (weatherString.contains("大到暴雪")) {
			weather = R.drawable.weather_dadaobaoxue;
		} else if (weatherString.contains("暴雪")) {
			weather = R.drawable.weather_baoxue;
		} else if (weatherString.contains("大暴雨到特大暴雨")) {
			weather = R.drawable.weather_dabaoyudaotedabaoyu;
		} else if (weatherString.contains("暴雨到大暴雨")) {
			weather = R.drawable.weather_baoyudaodabaoyu;
		} else if (weatherString.contains("特大暴雨")) {
			weather = R.drawable.weather_tedabaoyu;
		} else if (weatherString.contains("大暴雨")) {
			weather = R.drawable.weather_dabaoyu;
		} else if (weatherString.contains("大到暴雨")) {
			weather = R.drawable.weather_dadaobaoyu;
		} else if (weatherString.contains("暴雨")) {
			weather = R.drawable.weather_baoyu;
		} else if (weatherString.contains("中到大雪")) {
			weather = R.drawable.weather_zhongdaodaxue;
		} else if (weatherString.contains("大雪")) {
			weather = R.drawable.weather_daxue;
		} else if (weatherString.contains("中到大雨")) {
			weather = R.drawable.weather_zhongdaodayu;
		} else if (weatherString.contains("大雨")) {
			weather = R.drawable.weather_dayu;
		} else if (weatherString.contains("冻雨")) {
			weather = R.drawable.weather_dongyu;
		} else if (weatherString.contains("多云")) {
			// This returns the same id as the default set at the start, so "多云" and unmatched text
			// look alike.
			weather = R.drawable.weather_duoyun;
		} else if (weatherString.contains("浮尘")) {
			weather = R.drawable.weather_fucheng;
		} else if (weatherString.contains("雷阵雨伴有冰雹")) {
			weather = R.drawable.weather_baoyubanyoubingbao;
		} else if (weatherString.contains("雷阵雨")) {
			weather = R.drawable.weather_leizhengyu;
		} else if (weatherString.contains("强沙尘暴")) {
			weather = R.drawable.weather_qiangshachengbao;
		} else if (weatherString.contains("晴")) {
			weather = R.drawable.weather_qing;
		} else if (weatherString.contains("沙尘暴")) {
			weather = R.drawable.weather_shachengbao;
		} else if (weatherString.contains("雾")) {
			weather = R.drawable.weather_wu;
		} else if (weatherString.contains("小到中雪")) {
			weather = R.drawable.weather_xiaodaozhongxue;
		} else if (weatherString.contains("小到中雨")) {
			weather = R.drawable.weather_xiaodaozhongyu;
		} else if (weatherString.contains("小雪")) {
			weather = R.drawable.weather_xiaoxue;
		} else if (weatherString.contains("小雨")) {
			// A description with two terms takes the earlier branch. For example, "阴有小雨" reaches
			// this "小雨" check before the "阴" check and gets weather_xiaoyu.
			weather = R.drawable.weather_xiaoyu;
		} else if (weatherString.contains("扬沙")) {
			weather = R.drawable.weather_yangsha;
		} else if (weatherString.contains("阴")) {
			weather = R.drawable.weather_ying;
		} else if (weatherString.contains("雨夹雪")) {
			weather = R.drawable.weather_yujiaxue;
		} else if (weatherString.contains("阵雪")) {
			weather = R.drawable.weather_zhenxue;
		} else if (weatherString.contains("阵雨")) {
			weather = R.drawable.weather_zhengyu;
		} else if (weatherString.contains("中雪")) {
			weather = R.drawable.weather_zhongxue;
		} else if (weatherString.contains("中雨")) {
			weather = R.drawable.weather_zhongyu;
		}else if (weatherString.contains("霾")) {
			weather = R.drawable.weather_mai;
		}
		// Text matching no branch, such as "" or "霜", returns weather_duoyun.
		return weather;
	}
}
