/*
 * Location helpers: look up a country name with the platform Geocoder, compute great-circle
 * distance with the haversine formula, pick a cached last-known fix, and reverse-geocode through a
 * JSON web service. The web lookup writes country, city, province and the coordinates into
 * SettingHelper. The methods are independent static calls that share only the earth-radius
 * constant.
 */
package com.hy.syma.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.hy.syma.helper.SettingHelper;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationUtil {

	//地球半径，km
	static double EARTH_RADIUS = 6371;
	
	/**
	 * Returns the country name of the first Geocoder match, or an empty string when the lookup
	 * throws IOException or finds nothing; one result is requested since only the first is read.
	 */
	public static String getAddress(Context context, double lat, double lon)
	{
		Geocoder geocoder = new Geocoder(context);
		List<Address> addList = null;
		try {
			addList = geocoder.getFromLocation(lat, lon, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if(addList != null && addList.size()>0)
		{
			return addList.get(0).getCountryName();
		}
		return "";
	}
	
	// 根据纬度，经度判断距离
	public static double Distance(double lat1, double lon1, double lat2, double lon2) {
		//经纬度转换成弧度（弧度：2πrad＝360度）
		double radLat1 = ConvertDegreesToRadians(lat1);
		double radLat2 = ConvertDegreesToRadians(lat2);
		double radLon1 = ConvertDegreesToRadians(lon1);;
		double radLon2 = ConvertDegreesToRadians(lon2);

		// Taking absolute values does not change the result, because haversin is even in its
		// argument.
		double latdifference = radLat1 - radLat2;
		double lngdifference = radLon1 - radLon2;

		lngdifference = Math.abs(lngdifference);
		latdifference = Math.abs(latdifference);
		
		//计算经纬度（弧度值）之间的差
		double caLatLng = HaverSin(latdifference) + Math.cos(radLat1) * Math.cos(radLat2) * HaverSin(lngdifference);
		// Central angle = 2·asin(√h). For points one degree of latitude apart on one meridian, h ≈
		// 7.615e-5, the angle ≈ 0.017453 rad, and EARTH_RADIUS 6371 gives about 111.19 km.
		caLatLng = 2 * Math.asin(Math.sqrt/*返回数字的平方根*/(caLatLng));

		//计算两坐标点的距离，km
		double address = caLatLng * EARTH_RADIUS/*地球半径，km*/;
		
		return address;
	}

	/**
	 * Haversin(θ) = sin²(θ/2), the term the haversine formula sums for the latitude and longitude
	 * differences.
	 */
	public static double HaverSin(double theta) {
		double v = Math.sin(theta / 2);
		return v * v;
	}

	public static double ConvertDegreesToRadians(double degrees) {
		return degrees * Math.PI / (180.0);
	}

	public static double ConvertRadiansToDegrees(double radian) {
		return radian * 180.0 / Math.PI;
	}

    /**
     * Tries the GPS, then network, then passive cached fixes and returns the first non-null one,
     * or null if no provider has one; no new fix is requested.
     */
    public static Location getLocation(LocationManager locationManager)
    {
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) { //gps定位结果
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER); //network定位结果
            if (location == null) { //passive定位结果
                location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            }
        }
        return location;
    }
    /**
     * Blocks the calling thread through execute(), so on Android it must run off the main thread.
     * Settings change only when the response parses; failures are logged and leave every setting
     * as it was.
     */
    public static void setLocation(SettingHelper mSettingHelper,double lat,double lng) {

		OkHttpClient mOkHttpClient = new OkHttpClient();
		final String ak = "YOUR_BAIDU_AK";
		final String sn = "YOUR_BAIDU_MCODE";//开发者申请自己的ak时，需填写Android应用签名
		// Coordinates go in as plain strings, since MessageFormat would apply locale grouping to
		// raw numbers and toPlainString avoids exponent form (1.0E-5 becomes 0.000010). The host
		// can be replaced through the syma.geocoder system property.
		String url = MessageFormat.format("http://" + System.getProperty("syma.geocoder", "api.map.baidu.com") + "/reverse_geocoding/v3/?ak={2}&mcode={3}&output=json&coordtype=wgs84ll&location={0},{1}",BigDecimal.valueOf(lat).toPlainString(),BigDecimal.valueOf(lng).toPlainString(),ak,sn);
		Request request = new Request.Builder().url(url).build();

		try {
			String respond = mOkHttpClient.newCall(request).execute().body().string();
			try {
				JSONObject json = (new JSONObject(respond)).getJSONObject("result")
						.getJSONObject("addressComponent");
				// getString throws JSONException when country_code_iso2 or city is absent, which
				// skips every write below; a missing province becomes an empty string through
				// optString.
				String country_code = json.getString("country_code_iso2");//国家
				String city = json.getString("city");//城市
				String province = json.optString("province");//省份　
				// Empty fields keep the previously stored value; coordinates are stored as float,
				// so precision beyond about seven significant digits is lost.
				if (country_code.length() > 0) mSettingHelper.setLocationCountry(country_code);
				if (city.length() > 0) mSettingHelper.setLocationCity(city);
				if (province.length() > 0) mSettingHelper.setLocationProvince(province);
				mSettingHelper.setPhoneLat((float) lat);
				mSettingHelper.setPhoneLon((float) lng);
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("setLocation","setLocation JSONException:"+e.toString());
			}
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("setLocation","setLocation:"+e.toString());
		}
	}
}
