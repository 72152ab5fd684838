/*
 * Provides shared HTTP plumbing for the SDK. A lazily created singleton opens connections with
 * 30-second timeouts, checks certificates and hostnames with the platform defaults, sets headers,
 * writes form-style POST bodies and starts each request on its own thread. Static helpers build
 * query fragments (device id, user agent, expiry, signature), parse image-ad JSON and duration
 * strings, read and write text files, and hash strings to hex. All log output passes through one
 * private gate. Headers must be set on a connection before its POST body is written, because
 * getting the output stream connects it.
 */
package com.jalvaren.sdk.logic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalvaren.sdk.model.image.ImageAd;
import com.jalvaren.sdk.model.image.ImageAds;
import com.jalvaren.sdk.offerwall.DeviceInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP请求工具类
 * 
 *
 */
public class HttpUtil {

    /**
     * Wraps the platform's default X.509 trust manager. openConnection passes it to
     * SSLContext.init for every https URL.
     */
    private TrustManager[] trustManagers = {new SystemTrustManager(this)};
    /**
     * Delegates to the platform's default hostname verifier and is set on each HttpsURLConnection
     * opened here.
     */
    private HostnameVerifier hostnameVerifier = new SystemHostnameVerifier(this);
    private static HttpUtil instance;
	
    private HttpUtil(){

    }

    /**
     * Creates the shared instance on first use. The method is synchronized, so concurrent first
     * calls cannot create two instances.
     */
    public static synchronized HttpUtil getInstance() {
        if (instance == null) {
            instance = new HttpUtil();
        }
        return instance;
    }
    
    /**
     * 获取deviceId_param
     * @param context
     * @return
     */
	public static String getDeviceIdParam(Context context) {
		// URL-encodes the Android id as UTF-8 and returns it as a "device.android.id=" query pair.
		// Returns null when encoding fails or the encoded id is empty.
		String deviceId = DeviceInfo.getAndroidId(context);
		String deviceId_param = null;
		try {
			deviceId_param = URLEncoder.encode(deviceId, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if(deviceId_param != null && !"".equals(deviceId_param)){
			return "device.android.id=" + deviceId_param;
		}
		return null;
	}
	
	/**
	 * 生成签名
	 * 
	 * @param data  签名数据
	 * @param key   密钥
	 * @return
	 */
	public static String getSign(String data, String key) {

		log(Log.DEBUG,"video", "getSign begin data=" + data);
		// The signature is the lowercase hex SHA-256 of the data, a newline and the key. For
		// example, data "a=1" and key "k" hash the text "a=1\nk", giving "sign=" followed by 64
		// hex digits.
		String bStr = "sign=" + sha256(data + "\n" + key);
		log(Log.DEBUG,"video", "getSign begin bStr=" + bStr);
		return bStr;
	}
	
	/**
	 * 拼接简单的参数
	 * 
	 * @param params
	 * @return
	 */
	static String joinParams(ArrayList<String> params) {
		// Joins the entries with "&" and strips the single trailing separator, so ["a=1","b=2"]
		// gives "a=1&b=2" and an empty list gives "". The list must be non-null, which
		// writePostData checks before calling.
		StringBuffer sb = new StringBuffer();
		for (String string : params) {
			sb.append(string).append("&");
		}
		String result = sb.toString();
		if (result.endsWith("&"))
			return result.substring(0, result.lastIndexOf("&"));
		else
			return result;
	}

	/**
	 * 写入POST参数
	 * 
	 * @param connection
	 * @param params
	 * @throws IOException
	 */
	void writePostData(HttpURLConnection connection, ArrayList<String> params) throws IOException {
		// A null list, or a list that joins to an empty body, writes nothing and never opens the
		// output stream.
		if (params != null) {
			String data = joinParams(params);
			log(Log.DEBUG, "HttpUtil", "wirt post data: " + data);
			if (!TextUtils.isEmpty(data)) {
				// Getting the output stream connects, so headers must already be set. The bytes
				// use the platform's default charset.
				OutputStream outputStream = connection.getOutputStream();
				outputStream.write(data.getBytes());
				outputStream.flush();
				outputStream.close();
			}
		}
	}

	/**
	 * 设置请求头
	 * 
	 * @param connection
	 * @param headers
	 */
	void setRequestHeaders(URLConnection connection, Map<String, String> headers) {
		// Copies each pair onto the connection, replacing any earlier value for the same key. If
		// either argument is null, nothing happens. This must run before the connection is opened.
		if (connection != null && headers != null) {
			for (String key : headers.keySet()) {
				connection.setRequestProperty(key, headers.get(key));
			}
		}
	}
	
    private static void log(int priority, String tag, String msg) {
        // Log.VERBOSE is the lowest Android priority, so every standard level passes this check
        // and is printed.
        if (priority >= Log.VERBOSE) {
            Log.println(priority, tag, msg);
        }
	}
	
	public static void logException(String tag,String msg,Throwable e){
		// Appends the full stack trace on a new line and logs the result at WARN.
		log(Log.WARN, tag, msg + '\n' + Log.getStackTraceString(e));
	}
	
	public static ImageAds parseImageAds(String result){
		ImageAds adsResult = null;
	   	// Returns null in three cases: an empty string, JSON that fails to parse or lacks a
	   	// required key, or an "ads.ad" value that is missing or JSON null. A result is set only
	   	// after every entry has parsed.
	   	if(!TextUtils.isEmpty(result)){
       		try {
    			JSONObject root = new JSONObject(result);
    			JSONObject adsObject = root.getJSONObject("ads");
    			ImageAds imageAds = new ImageAds();
    			imageAds.adId = adsObject.getString("id");
    			if(!adsObject.isNull("ad")){
    				JSONArray adArray = adsObject.getJSONArray("ad");
    				int adNum = adArray.length();
    				for(int i=0;i<adNum;i++){
    					JSONObject adObj = adArray.getJSONObject(i);
    					ImageAd ad = new ImageAd();
    					// Required keys are read with get*, so one missing key throws and the
    					// whole call returns null rather than a partial list.
    					ad.width = adObj.getInt("width");
    					ad.height = adObj.getInt("height");
    					ad.slotid = adObj.getInt("slotid");
    					ad.packageName = adObj.getString("pkgName");
    					ad.price = (float) adObj.getDouble("price");
    					ad.name = adObj.getString("name");
    					// The "platform" key fills the perform field.
    					ad.perform = adObj.getString("platform");
    					ad.clickUrl = adObj.getString("click_url");
    					ad.imageUrl = adObj.getString("image_url");
    					// These three keys are optional. When one is absent, its field keeps the
    					// default ImageAd gives it.
    					if(adObj.has("actionType")){
    						ad.actionType = adObj.getInt("actionType");
    					}
    					if(adObj.has("description")){
    						ad.description = adObj.getString("description");
    					}
    					if(adObj.has("icon_url")){
    						ad.iconUrl = adObj.getString("icon_url");
    					}
    					ad.trackingUrl = adObj.getString("tracking_url");
    					imageAds.addImageAd(ad);
    				}
    				adsResult = imageAds;
    			}
    			
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
       	}
    	return adsResult;
	}
		
	public static int parseInt(String number){
		// Only an optional sign followed by digits is converted, so "-42" gives -42. Empty text,
		// null, or text such as "4a" gives 0.
		if(!TextUtils.isEmpty(number) && number.matches("^[+-]?[0-9]*")){
			return Integer.valueOf(number);
		}
		return 0;
	}	
    /**
     * 获取expires，有效期是5 days
     * @return expires
     */
	public static String getExpires(){
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		
		Calendar fiveDaysLater = Calendar.getInstance();
		// Subtracting the zone and daylight offsets shifts local time to UTC, so the stamp matches
		// its trailing "Z". For example, a +8 hour zone subtracts 28,800,000 ms.
		fiveDaysLater.add(Calendar.MILLISECOND, - (fiveDaysLater.get(Calendar.ZONE_OFFSET)+ fiveDaysLater.get(Calendar.DST_OFFSET)));
		// Adding five days after the UTC shift gives an expiry five days from now.
		fiveDaysLater.add(Calendar.DATE, 5);
		
		Date fiveDaysDate = fiveDaysLater.getTime();
		String date = format.format(fiveDaysDate);
		log(Log.DEBUG, "video", "getExpires date=" + date);
		
		String time = new SimpleDateFormat("HHmmss").format(fiveDaysDate);
		log(Log.DEBUG, "video", "getExpires time=" + time);
		// The result has the shape "expires=yyyyMMddTHHmmssZ", with date and time taken from the
		// same instant.
		return "expires=" + date + "T" + time + "Z";
	}

    /**
     * 解析时长（HH:mm:ss 或 HH:mm:ss.SSS），返回毫秒数
     * @param duration
     * @return
     */
	public static int parseDuration(String duration){
		int milliseconds = 0;
		// Text longer than nine characters with a dot after position 0 selects the millisecond
		// pattern. The duration must be non-null.
		if(duration.length() > 9 && duration.indexOf(".") > 0){
			 SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.SSS");
			 try {
				 Date date = format.parse(duration);
				 Calendar cd = Calendar.getInstance();
				 cd.setTime(date);
				 // Sums hours, minutes and seconds into seconds, then scales to milliseconds and
				 // adds the millisecond part. For example, "00:00:01.500" gives 1500.
				 milliseconds = cd.get(Calendar.HOUR_OF_DAY) * 60 * 60 + cd.get(Calendar.MINUTE) * 60 + cd.get(Calendar.SECOND);
				 milliseconds = milliseconds * 1000 + cd.get(Calendar.MILLISECOND);
				 log(Log.DEBUG,"video","DURATION sss milliseconds ="+milliseconds);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}else{
			 SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
			 try {
				 Calendar cd = Calendar.getInstance();
				 cd.setTime(format.parse(duration));
				 // For example, "01:02:03" gives (3600+120+3)*1000 = 3,723,000. Input that fails
				 // to parse leaves the result at 0.
				 milliseconds = cd.get(Calendar.HOUR_OF_DAY) * 60 * 60 + cd.get(Calendar.MINUTE) * 60 + cd.get(Calendar.SECOND);
				 milliseconds = milliseconds * 1000;
				 log(Log.DEBUG,"video","DURATION milliseconds ="+milliseconds);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
		}
		return milliseconds;
	}
	
	public final HttpURLConnection openConnection(String url) throws IOException{
		HttpURLConnection connection = null;
		// Returns null for an empty url. Otherwise it returns an unconnected connection, ready for
		// headers and a body.
		if (!TextUtils.isEmpty(url)) {
			URL parsedUrl = new URL(url);
			//https支持
			if (parsedUrl.getProtocol().toLowerCase().equals("https")) {
				try {
					SSLContext sc = SSLContext.getInstance("TLS");  

					// The new factory becomes the HttpsURLConnection default for the whole
					// process, not just this connection. If setup throws, the previous default
					// stays in use.
					sc.init(null, trustManagers, new SecureRandom());  
					HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
				} catch (Exception e) {
					e.printStackTrace();
				}
	
				HttpsURLConnection httpsConnection = (HttpsURLConnection) parsedUrl.openConnection();
				httpsConnection.setHostnameVerifier(hostnameVerifier);
				connection = httpsConnection;
			} else {
				connection = (HttpURLConnection) parsedUrl.openConnection();
			}
			// Connect and read each time out after 30 seconds.
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.setDoInput(true);
		}
		return connection;
	}

	/**
	 * 写文件
	 * 
	 * @param path
	 * @param json
	 */
	public static void writeFile(String path, String json) {

		// An empty path or empty content writes nothing.
		if (TextUtils.isEmpty(path) || TextUtils.isEmpty(json)) {
			return;
		}

		BufferedWriter bw = null;
		try {

			File file = new File(path);

			if (!file.exists()) {
				file.createNewFile();
			}

			// FileOutputStream is opened without append, so the file ends up holding only this
			// text, in the default charset. Errors are printed and swallowed.
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
			bw.write(json);

		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		} finally {

			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 获取userAgent_param
	 * @return
	 */
	public static String  getUserAgentParam(){
		// Works like getDeviceIdParam but for the system info string, returned as a "device.ua="
		// pair.
		String userAgent = DeviceInfo.getSystemInfo();
		String userAgent_param = null;
		try {
			userAgent_param = URLEncoder.encode(userAgent, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if(userAgent_param != null && !"".equals(userAgent_param)){
			return "device.ua=" + userAgent_param;
		}
		return null;
	}
	
	/**
	 * 读文件
	 * 
	 * @param path
	 * @return
	 */
	public static String readFile(String path) {

		String result = null;

		// Returns null for an empty path, a missing file, a directory or any read error.
		if (TextUtils.isEmpty(path)) {

			return result;
		}

		BufferedReader br = null;
		File file = new File(path);
		if (!file.exists() || file.isDirectory()) {

			return result;
		}

		try {
			StringBuffer sb = new StringBuffer();
			br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			String line = null;

			while ((line = br.readLine()) != null) {

				// Line breaks are dropped because lines are appended with no separator, so "a\nb"
				// reads back as "ab".
				sb.append(line);
			}

			result = sb.toString();
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		} finally {

			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	public static void logError(String tag,String msg){
		// logError, logWarning and logDebug only fix the priority before calling log.
		log(Log.ERROR, tag, msg);
	}
	
	public static void logWarning(String tag,String msg){
		log(Log.WARN, tag, msg);
	}
	
	public static void logDebug(String tag,String msg){
		log(Log.DEBUG, tag, msg);
	}
	
	public static String md5(String text) {
		// Returns 32 lowercase hex digits for the 16-byte digest of the text in the default
		// charset, or "" if MD5 is unavailable.
		String result = "";
		try {
			MessageDigest  mdInst = MessageDigest.getInstance("MD5");
			mdInst.update(text.getBytes());
			/** 获得摘要 **/
			byte[] md5Bytes = mdInst.digest();
			/** 把摘要转换成十六进制的字符串形式 **/
			StringBuffer hexValue = new StringBuffer("");
			for (int i = 0; i < md5Bytes.length; i++) {
				int val = md5Bytes[i] & 0xff;
				// Pads values below 16 with a leading zero, so each byte always yields two hex
				// digits.
				if (val < 16)
					hexValue.append("0");
				hexValue.append(Integer.toHexString(val));
			}
			result = hexValue.toString();

		} catch (NoSuchAlgorithmException e) {
		}
		return result;
	}
	
	/**
	 * 发送请求
	 * 
	 * @param context
	 * @param request
	 */
	protected final void sendRequest(Context context, Request request) {
		// A null request or an empty url fails at once on the calling thread. If a listener is
		// set, it gets error code 4 and a null message.
		if(request == null || TextUtils.isEmpty(request.url)){
			HttpUtil.log(Log.ERROR, "HttpUtil", "request url is empty");
			if (request != null && request.listener != null){
				request.listener.onFailure(request, 4, null);
			}
			return;
		}
		// Each valid request gets a new thread, and nothing here limits how many run at once.
		RequestTask task = new RequestTask(this,context, request);
		Thread thread = new Thread(new RequestRunnable(task));
		thread.start();
	}
	/*
	 * 返回sha256(data) 即二进制数据sha256后转成Hex
	 */
	private static String sha256(String data) {
		// Hex-encodes the SHA-256 of the text in the default charset as 64 lowercase digits.
		// Returns null if the algorithm is unavailable.
		byte[] bytes = data.getBytes();
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e1) {
			return null;
		}
		messageDigest.update(bytes);
		bytes = messageDigest.digest();
		String mdStr = "";
		for (int i = 0; i < bytes.length; i++) {
			String str = Integer.toHexString(bytes[i] & 0xFF);
			if (str.length() == 1) {
				mdStr += "0";
			}
			mdStr += str;
		}
		return mdStr;
	}

}
