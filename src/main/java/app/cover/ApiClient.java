/*
 * Holds static state that the screens and worker threads share: the logged-in user, the current
 * cover selection and the last known coordinates. It also holds the HTTP calls and small helpers
 * those classes use. Every request except download goes through execute, which builds a new
 * DefaultHttpClient with a 3000 ms connect timeout and a 10000 ms read timeout. The form post and
 * httpGet print any failure and return "", so a caller that parses the reply as JSON gets a parse
 * error instead. The multipart post and download throw IOException to the caller.
 */
package app.cover;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 公用数据和网络请求: the logged-in user, the current selection and position, and the HTTP calls
 * to the server.
 */
public final class ApiClient {

	public static String appName = "井盖巡查";
	public static String developer = "Ralletor";
	public static String website = "http://www.vendor.example";
	public static String charsetName = "GBK";
	/**
	 * Poll period in milliseconds: 60 * 1000 = 60000, one minute.
	 */
	public static int pollInterval = 60 * 1000; // 工单轮询间隔

	// 当前用户
	public static String userName = "";
	/**
	 * LoginHandler fills these user fields, together with userName above, from the login reply.
	 * They stay empty strings until a login succeeds.
	 */
	public static String userId = "";
	public static String mobile = "";
	public static String roleId = "";
	public static String deptId = "";

	public static String lastBluetoothAddress = "";
	public static String listSource = ""; // 井盖列表点击后打开的界面
	public static String selectedName = "";
	public static String coverId = "";
	public static String coverRfId = "";
	// 当前坐标
	public static double latitude = 0;
	/**
	 * LocationReceiver overwrites latitude and longitude on each fix, and AddCoverActivity and
	 * Attach read them. Both stay 0 until the first fix arrives.
	 */
	public static double longitude = 0;

	/**
	 * Blank means null, empty, or only characters that trim removes. isEmpty below treats "  " as
	 * non-empty.
	 */
	public static boolean isBlank(String value) {
		return value == null || value.trim().length() == 0;
	}

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	/**
	 * Each call creates its own client, so no connection carries over between requests. Any status
	 * code comes back as body text, and only download checks for 200. The body is decoded as UTF-8
	 * when the response names no charset, and a response with no entity gives "".
	 */
	private static String execute(HttpUriRequest request) throws IOException {
		HttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParameters = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
		HttpConnectionParams.setSoTimeout(httpParameters, 10000);
		HttpResponse httpResponse = httpClient.execute(request);
		HttpEntity entity = httpResponse.getEntity();
		return entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
	}

	// 表单提交, 失败时返回空串
	public static String post(String url, String postData) {
		// postData must already be URL-encoded key=value pairs joined by &, as LoginThread builds
		// them. Any exception, a timeout included, is printed and turned into "".
		try {
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(new StringEntity(postData, ContentType.create(
					"application/x-www-form-urlencoded", StandardCharsets.UTF_8)));
			return execute(httpPost);
		} catch (Exception ex) {
			ex.printStackTrace();
			return "";
		}
	}

	// 带文件的表单提交, files中的File值作为文件上传
	public static String post(String url, Map<String, String> params,
			Map<String, ?> files) throws IOException {
		// Text parts go in first, then file parts, and a null text value is sent as "". A file
		// part is added only when its value is a File that exists as a regular file. Its key is
		// also used as the file name, and every other value is skipped silently.
		MultipartEntityBuilder builder = MultipartEntityBuilder.create()
				.setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
				.setCharset(StandardCharsets.UTF_8);
		ContentType text = ContentType.create("text/plain", StandardCharsets.UTF_8);
		for (Map.Entry<String, String> param : params.entrySet()) {
			String value = param.getValue();
			builder.addTextBody(param.getKey(), value == null ? "" : value, text);
		}
		for (Map.Entry<String, ?> file : files.entrySet()) {
			if (file.getValue() instanceof File && ((File) file.getValue()).isFile()) {
				builder.addBinaryBody(file.getKey(), (File) file.getValue(),
						ContentType.DEFAULT_BINARY, file.getKey());
			}
		}
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(builder.build());
		return execute(httpPost);
	}

	public static String httpGet(String url) {
		try {
			return execute(new HttpGet(url));
		} catch (Exception ex) {
			ex.printStackTrace();
			return "";
		}
	}

	// 下载文件
	public static void download(String url, File file) throws IOException {
		// Any status other than 200 throws before the file is opened, e.g. a 404 gives
		// IOException("HTTP 404"). The body is then copied in 8192-byte chunks until read returns
		// -1.
		HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
		if (response.getStatusLine().getStatusCode() != 200) {
			throw new IOException("HTTP " + response.getStatusLine().getStatusCode());
		}
		InputStream in = response.getEntity().getContent();
		OutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) > 0) {
			out.write(buffer, 0, count);
		}
		out.close();
		in.close();
	}

	// 下载文件到指定目录
	public static void downloadFile(Context context, String url, String path,
			String fileName) {
		// Runs the download on the calling thread and reports the outcome by Toast instead of
		// throwing.
		try {
			download(url, new File(path, fileName));
			Toast.makeText(context, "下载成功!", Toast.LENGTH_SHORT).show();
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(context, "下载失败!", Toast.LENGTH_SHORT).show();
		}
	}

	public static String getFileName(String path) {
		// Returns the text after the last '/', e.g. "/a/b.jpg" gives "b.jpg". A path with no '/'
		// gives lastIndexOf -1, so substring(0) returns the whole path.
		return path.substring(path.lastIndexOf("/") + 1);
	}

	public static String bytesToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// b & 0xFF turns the signed byte into the range 0..255, e.g. -1 becomes 255 and prints
			// "FF". Each byte gives exactly two uppercase digits.
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}

	/**
	 * Null, blank or non-numeric text, or a value outside the int range, returns defaultValue.
	 * Surrounding spaces are allowed, so " 5 " gives 5.
	 */
	public static int parseIntOrDefault(String value, int defaultValue) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception ex) {
			return defaultValue;
		}
	}

	// 请求频率(分钟), 至少1分钟
	public static String normalizeDelay(String value) {
		// Unparsable text falls back to 1, and 0 or a negative value is raised to 1: "abc" gives
		// "1", "-3" gives "1", "15" gives "15".
		return String.valueOf(Math.max(1, parseIntOrDefault(value, 1)));
	}

	public static double toDouble(String value) {
		try {
			// Returns 0 for null or unparsable text, so a missing coordinate reads as 0.
			return Double.parseDouble(value.trim());
		} catch (Exception ex) {
			return 0;
		}
	}

	public static String generateFileName() {
		// Gives a 17-digit timestamp in the device's default time zone. Two calls within the same
		// millisecond give the same name.
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
	}

	// 压缩图片, 长边不超过800像素
	public static Bitmap compressBitmap(Bitmap bitmap) {
		// Scales both sides by 800/longSide in integer math, keeping the aspect ratio. 1600x1200
		// becomes 800x600, and 1000x333 becomes 800x266 (266400/1000 truncated). A bitmap already
		// within 800 is returned as the same object.
		int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longSide <= 800) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 800 / longSide,
				bitmap.getHeight() * 800 / longSide, true);
	}

	public static void selectSpinnerItem(Spinner spinner, String text) {
		// Compares text with each item's String.valueOf and selects the first match. If nothing
		// matches, the selection is left as it was. text must not be null.
		for (int i = 0; i < spinner.getCount(); i++) {
			if (text.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
				spinner.setSelection(i);
				return;
			}
		}
	}

	public static String getDeviceInfo(Context context) {
		// Joins manufacturer, model and release with spaces.
		return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
	}

	public static String getLoginInfo(Context context) {
		// The user fields go in as they stand. Before login the result is "userid=&username=".
		return "userid=" + userId + "&username=" + userName;
	}

	public static String getStoragePath(Context context) {
		return Environment.getExternalStorageDirectory().getPath();
	}
}
