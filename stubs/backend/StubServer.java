// Stand-in for the app's back-end server (api.example, server.example, soft.vendor.example,
// api.sampleco.example on port 8024 and www.vendor.example on port 80), which can't be had here.
// It answers every path the app calls from one in-memory Store seeded from
// stubs/backend-data.json. Point the host names at this machine with -Djdk.net.hosts.file=stubs/hosts.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Tests: {@code StubServer.start()} once, then {@code StubServer.reset()} for a fresh store. */
public final class StubServer {

	/** Prints one line per request when true. */
	public static volatile boolean log = true;

	private static final List<HttpServer> servers = new ArrayList<HttpServer>();
	private static volatile Store store;

	private StubServer() {
	}

	/** Loads a fresh store and listens on 127.0.0.1:8024 and :80. */
	public static synchronized Store start() throws IOException {
		stop();
		reset();
		try {
			for (int port : new int[] {8024, 80}) {
				HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
				s.createContext("/", StubServer::handle);
				s.start();
				servers.add(s);
			}
		} catch (IOException e) {
			stop();
			throw e;
		}
		return store;
	}

	public static synchronized void stop() {
		for (HttpServer s : servers) {
			s.stop(0);
		}
		servers.clear();
	}

	/** Replaces the store with a fresh one from the data file. */
	public static synchronized Store reset() throws IOException {
		store = Store.load();
		return store;
	}

	public static synchronized boolean isRunning() {
		return !servers.isEmpty();
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("backend stand-in listening on 127.0.0.1:8024 and 127.0.0.1:80; Ctrl-C stops it");
		Thread.currentThread().join();
	}

	private static void handle(HttpExchange ex) throws IOException {
		Store s = store;
		Object answer;
		try {
			Req r = new Req(ex);
			s.requests.add(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + " " + ex.getRequestURI());
			synchronized (s) {
				answer = route(s, r);
			}
		} catch (Exception e) {
			e.printStackTrace();
			answer = e;
		}
		int status = answer instanceof Exception ? 500 : 200;
		if (answer == null) {
			status = 404;
			answer = "not found: " + ex.getRequestURI().getPath();
		}
		String type = answer instanceof byte[] ? "application/octet-stream"
				: answer instanceof JSONObject || answer instanceof JSONArray ? "application/json; charset=utf-8"
				: String.valueOf(answer).startsWith("<!DOCTYPE") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
		byte[] body = answer instanceof byte[] ? (byte[]) answer : String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
		if (log) {
			System.out.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** A request's path, its parameters (query string, form or multipart text fields) and its file parts. */
	static final class Req {
		final String path;
		final Map<String, String> params = new LinkedHashMap<String, String>();
		final List<Store.Part> files = new ArrayList<Store.Part>();

		Req(HttpExchange ex) throws IOException {
			path = ex.getRequestURI().getPath();
			form(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
			if (type.startsWith("multipart/") && boundary.find()) {
				multipart(new String(body, StandardCharsets.ISO_8859_1), boundary.group(1));
			} else {
				form(new String(body, StandardCharsets.UTF_8));
			}
		}

		private void form(String s) {
			for (String pair : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}

		// Read as ISO-8859-1, one char per byte: text parts become params, parts with a filename files.
		private void multipart(String body, String boundary) {
			for (String part : body.split(Pattern.quote("--" + boundary))) {
				int end = part.indexOf("\r\n\r\n");
				Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part);
				if (end < 0 || !name.find()) {
					continue; // the preamble and the closing "--"
				}
				Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, end));
				String data = part.substring(end + 4, part.length() - 2); // the CRLF before the next delimiter
				if (fileName.find()) {
					files.add(new Store.Part(utf8(name.group(1)), utf8(fileName.group(1)),
							data.getBytes(StandardCharsets.ISO_8859_1)));
				} else {
					params.put(utf8(name.group(1)), utf8(data));
				}
			}
		}

		private static String utf8(String latin1) {
			return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		}

		String param(String key) {
			return params.getOrDefault(key, "").trim();
		}

		int intParam(String key) {
			try {
				return Integer.parseInt(param(key));
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	/** The answer to a path: text or an HTML page (String), JSON, file bytes, or null when not found. */
	static Object route(Store s, Req r) throws JSONException {
		switch (r.path) {
		case "/test/version.txt":
			return new JSONArray().put(new JSONObject().put("verCode", s.verCode).put("verName", s.verName));
		case "/test/patrol.apk":
			return s.apk;
		case "/DoLog.aspx":
			return doLog(s, r);
		case "/Api/Login.aspx":
			return login(s, r);
		case "/Api/QueryCoverDept.aspx":
			List<JSONObject> depts = new ArrayList<JSONObject>();
			for (JSONObject d : s.depts) {
				if (d.getString("FName").contains(r.param("queryName"))) {
					depts.add(d);
				}
			}
			return page(depts, r, s.pageSize);
		case "/Api/QueryCoverList.aspx":
			return new JSONObject().put("datas", new JSONArray(Store.where(s.covers, "DeptId", r.param("deptId"))));
		case "/Api/Common.aspx":
			JSONObject c = s.coverByRfid(r.param("CoverRfId"));
			return c == null ? "" : new JSONObject().put("Id", c.getString("Id"));
		case "/Api/CoverDetail.aspx":
			return coverDetail(s, coverOf(s, r));
		case "/Api/CoverImage.aspx":
			return coverImage(s, coverOf(s, r));
		case "/Api/QueryCoverInfo.aspx":
			return coverInfo(s, r);
		case "/Api/ModifyCover.aspx":
			return modifyCover(s, r);
		case "/Api/GetLock.aspx":
			return getLock(s, r);
		case "/Api/UploadPhoto.aspx":
		case "/Api/UploadVideo.aspx":
		case "/Api/UploadAttach.aspx":
			if (r.files.isEmpty()) {
				return "0";
			}
			s.addUpload(r.path, now(), r.params, r.files);
			return "1";
		case "/Api/TaskUploadPhoto.aspx":
			return taskUpload(s, r);
		case "/Api/TaskListJson.aspx":
			List<JSONObject> tasks = new ArrayList<JSONObject>();
			for (JSONObject t : Store.where(s.tasks, "UserId", r.param("userId"))) {
				if (t.getString("WorkStatus").equals(r.param("workStatus"))) {
					tasks.add(taskRow(s, t));
				}
			}
			return page(tasks, r, s.pageSize);
		case "/Api/DoTaskRead.aspx":
			return markRead(s, r.param("id"));
		case "/Api/CheckTaskListJson.aspx":
			return slice(Store.where(s.records, "UserId", r.param("userid")), r);
		case "/Api/TaskReplyListJson.aspx":
			return slice(s.repliesTo(r.param("id")), r);
		case "/Api/TaskReplyPost.aspx":
			return replyPost(s, r);
		case "/FilePathListJson.aspx":
			return slice(Store.where(s.categories, "Type", r.param("type")), r);
		case "/FileListJson.aspx":
			return slice(Store.where(s.files, "CategoryId", r.param("id")), r);
		case "/InfoListWap.aspx":
			JSONObject info = Store.find(s.infos, "Type", r.param("type"));
			return info == null ? null : html(info.getString("Title"), info.getString("Content"));
		case "/AddressListWap.aspx":
			StringBuilder b = new StringBuilder("<table>").append(tr("姓名", "部门", "手机"));
			for (JSONObject p : s.staff) {
				b.append(tr(p.getString("Name"), p.getString("Dept"), p.getString("Mobile")));
			}
			return html("通讯录", b.append("</table>").toString());
		default:
			return download(s, r.path);
		}
	}

	/** Paged list: curpageNum = pages already shown; answers the next page. */
	static JSONObject page(List<JSONObject> rows, Req r, int size) throws JSONException {
		int shown = Math.max(0, r.intParam("curpageNum"));
		JSONArray datas = slice(rows, shown * size, size);
		return new JSONObject().put("datas", datas).put("totalNum", rows.size())
				.put("curpageNum", datas.length() > 0 ? shown + 1 : shown).put("pageSize", size);
	}

	/** Array list: curpage = rows already shown (an offset), pagesize rows. */
	static JSONArray slice(List<JSONObject> rows, Req r) {
		return slice(rows, Math.max(0, r.intParam("curpage")), r.intParam("pagesize"));
	}

	static JSONArray slice(List<JSONObject> rows, int from, int size) {
		return new JSONArray(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	/** A clock-in (打卡) once per device and day, or an exit (退出); refused without a device number. */
	static String doLog(Store s, Req r) throws JSONException {
		String sn = r.param("sn");
		String type = r.param("Type");
		if (sn.isEmpty() || sn.equals("null")) {
			return type + "失败:缺少设备号";
		}
		String now = now();
		for (JSONObject c : s.clockInsOf(sn)) {
			if (type.equals("打卡") && c.getString("Type").equals(type) && now.startsWith(c.getString("Date"))) {
				return "今天已经打卡(" + c.getString("Time") + ")";
			}
		}
		s.clockIns.add(new JSONObject().put("Sn", sn).put("Type", type).put("Point1", r.param("Point1"))
				.put("Point2", r.param("Point2")).put("Date", now.substring(0, 10)).put("Time", now.substring(11)));
		return type + "成功 " + now;
	}

	static JSONObject login(Store s, Req r) throws JSONException {
		JSONObject u = Store.find(s.users, "UserName", r.param("UserName"));
		if (u == null || !u.getString("PassWord").equals(r.param("PassWord"))) {
			return new JSONObject().put("returnCode", "0").put("returnMsg", u == null ? "用户名不存在!" : "密码错误!");
		}
		return new JSONObject().put("returnCode", "1").put("returnMsg", "登录成功").put("UserId", u.getString("Id"))
				.put("UserName", u.getString("UserName")).put("Mobile", u.getString("Mobile"))
				.put("RoleId", u.getString("RoleId")).put("DeptId", u.getString("DeptId"));
	}

	/** The cover a page names: by ID, else by rfid. */
	static JSONObject coverOf(Store s, Req r) {
		JSONObject c = Store.find(s.covers, "Id", r.param("ID"));
		return c != null ? c : s.coverByRfid(r.param("rfid"));
	}

	static String coverDetail(Store s, JSONObject c) throws JSONException {
		if (c == null) {
			return html("井盖详情", "<p>未找到井盖</p>");
		}
		JSONObject d = Store.find(s.depts, "Id", c.getString("DeptId"));
		return html("井盖详情 " + c.getString("CoverName"), "<table>" + tr("井盖编号", c.getString("CoverName"))
				+ tr("射频编号", c.getString("RfId")) + tr("所属单位", d == null ? "" : d.getString("FName"))
				+ tr("锁编号", c.getString("LockCode")) + tr("经度", c.getString("Point1"))
				+ tr("纬度", c.getString("Point2")) + tr("备注", c.getString("Remark"))
				+ tr("照片数", String.valueOf(s.photosOf(c).size())) + "</table>");
	}

	static String coverImage(Store s, JSONObject c) throws JSONException {
		if (c == null) {
			return html("井盖照片", "<p>未找到井盖</p>");
		}
		StringBuilder b = new StringBuilder();
		for (Store.Upload u : s.photosOf(c)) {
			for (int i = 0; i < u.files.size(); i++) {
				b.append("<p><img src=\"").append(fileUrl(u, i)).append("\" width=\"100%\"/><br>")
						.append(esc(titleOf(u))).append(' ').append(u.time).append("</p>");
			}
		}
		return html("井盖照片 " + c.getString("CoverName"), b.length() == 0 ? "<p>暂无照片</p>" : b.toString());
	}

	static String titleOf(Store.Upload u) {
		return u.field("title").isEmpty() ? u.field("Remark") : u.field("title");
	}

	static String fileUrl(Store.Upload u, int i) {
		return "/UploadFiles/" + u.id + "/" + i;
	}

	/** The cover's photos as the info and time lists read them (jobName/jobMoney, companyName/jobNum). */
	static JSONObject coverInfo(Store s, Req r) throws JSONException {
		JSONObject c = Store.find(s.covers, "Id", r.param("queryCoverId"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Store.Upload u : c == null ? List.<Store.Upload>of() : s.photosOf(c)) {
			rows.add(new JSONObject().put("Id", u.id).put("jobName", titleOf(u)).put("jobMoney", u.time)
					.put("companyName", titleOf(u)).put("jobNum", u.time));
		}
		return page(rows, r, s.pageSize);
	}

	/** "1" saved, "2" the number exists, "3" the rfid exists, "0" otherwise. */
	static String modifyCover(Store s, Req r) throws JSONException {
		String bh = r.param("CoverBh");
		if (!r.param("action").equals("add") || bh.isEmpty() || Store.find(s.depts, "Id", r.param("DeptId")) == null) {
			return "0";
		}
		if (Store.find(s.covers, "CoverName", bh) != null) {
			return "2";
		}
		if (s.coverByRfid(r.param("rfid")) != null) {
			return "3";
		}
		s.covers.add(new JSONObject().put("Id", s.nextId()).put("CoverName", bh).put("RfId", r.param("rfid"))
				.put("LockCode", r.param("LockCode")).put("DeptId", r.param("DeptId")).put("Point1", r.param("Point1"))
				.put("Point2", r.param("Point2")).put("Remark", ""));
		return "1";
	}

	static JSONObject getLock(Store s, Req r) throws JSONException {
		String name = r.param("LockName");
		JSONObject l = Store.find(s.locks, "LockName", name);
		if (l == null) {
			return new JSONObject().put("returnCode", "0").put("returnMsg", "锁编号" + name + "不存在!").put("lockPass", "");
		}
		return new JSONObject().put("returnCode", "1").put("returnMsg", "").put("lockPass", l.getString("LockPass"));
	}

	/** Saves the task's new status and remark and stores the upload. */
	static String taskUpload(Store s, Req r) throws JSONException {
		JSONObject t = s.task(r.param("TaskId"));
		if (t == null || !r.param("WorkStatus").matches("[012]")) {
			return "0";
		}
		t.put("WorkStatus", r.param("WorkStatus")).put("Remark", r.param("Remark")).put("IsRead", "1");
		s.addUpload(r.path, now(), r.params, r.files);
		return "1";
	}

	static JSONObject taskRow(Store s, JSONObject t) throws JSONException {
		JSONObject c = Store.find(s.covers, "Id", t.getString("CoverId"));
		JSONObject d = c == null ? null : Store.find(s.depts, "Id", c.getString("DeptId"));
		return new JSONObject(t.toString()).put("DeptName", d == null ? "" : d.getString("FName"))
				.put("CoverBh", c == null ? "" : c.getString("CoverName"));
	}

	/** Marks a task (status 0 becomes 1) or a patrol record read: "1", or "0" for an unknown id. */
	static String markRead(Store s, String id) throws JSONException {
		JSONObject t = s.task(id);
		if (t != null) {
			t.put("IsRead", "1");
			if (t.getString("WorkStatus").equals("0")) {
				t.put("WorkStatus", "1");
			}
			return "1";
		}
		JSONObject rec = s.record(id);
		if (rec == null) {
			return "0";
		}
		rec.put("IsRead", "1");
		return "1";
	}

	static String replyPost(Store s, Req r) throws JSONException {
		JSONObject rec = s.record(r.param("id"));
		if (rec == null || r.param("content").isEmpty()) {
			return "0";
		}
		if (!r.files.isEmpty()) {
			s.addUpload(r.path, now(), r.params, r.files);
		}
		JSONObject u = Store.find(s.users, "Id", r.param("userid"));
		s.replies.add(new JSONObject().put("Id", s.nextId()).put("RecordId", r.param("id")).put("UserId", r.param("userid"))
				.put("UserName", u == null ? r.param("userid") : u.getString("UserName")).put("Title", "")
				.put("Content", r.param("content")).put("SysDate", now().substring(0, 16)));
		return "1";
	}

	/** A regulation file (its FileName path) or a stored upload file. */
	static byte[] download(Store s, String path) {
		for (JSONObject f : s.files) {
			if (path.equals(f.optString("FileName"))) {
				return f.optString("Content").getBytes(StandardCharsets.UTF_8);
			}
		}
		for (Store.Upload u : s.uploads) {
			for (int i = 0; i < u.files.size(); i++) {
				if (path.equals(fileUrl(u, i))) {
					return u.files.get(i).data;
				}
			}
		}
		return null;
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
				+ esc(title) + "</h3>" + body + "</body></html>";
	}

	static String tr(String... cells) {
		StringBuilder b = new StringBuilder("<tr>");
		for (String c : cells) {
			b.append("<td>").append(esc(c)).append("</td>");
		}
		return b.append("</tr>").toString();
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
