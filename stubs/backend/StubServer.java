// Stand-in for the app's back-end server (api.example, server.example, soft.vendor.example,
// api.sampleco.example on port 8024 and www.vendor.example on port 80), which can't be had here.
// It answers every path the app calls (GUIDE.md G5) from one in-memory store (Store) seeded from
// stubs/backend-data.json; every answer is computed from that store. Point the host names at this
// machine with -Djdk.net.hosts.file=stubs/hosts.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The back-end stand-in. Tests: {@code Store s = StubServer.start();} ... {@code StubServer.stop();}
 * Alone: {@code mvn exec:java -Dexec.mainClass=backend.StubServer -Dexec.classpathScope=test}.
 */
public final class StubServer {

	public static final int[] PORTS = {8024, 80};
	public static final String DATA_FILE = "stubs/backend-data.json";
	/** Prints one line per request to System.out when true. */
	public static volatile boolean log = true;

	private static final List<HttpServer> servers = new ArrayList<HttpServer>();
	private static ExecutorService executor;
	private static volatile Store store;

	private StubServer() {
	}

	// ---- life cycle -----------------------------------------------------------------------

	/** Loads a fresh store from stubs/backend-data.json (or -Dbackend.data) and listens on both ports. */
	public static Store start() throws IOException {
		return start(Paths.get(System.getProperty("backend.data", DATA_FILE)));
	}

	public static synchronized Store start(Path dataFile) throws IOException {
		stop();
		store = Store.load(dataFile);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-stub");
			t.setDaemon(true);
			return t;
		});
		try {
			for (int port : PORTS) {
				HttpServer s = bind(port);
				s.createContext("/", StubServer::handle);
				s.setExecutor(executor);
				startDaemon(s);
				servers.add(s);
			}
		} catch (IOException e) {
			stop();
			throw e;
		}
		return store;
	}

	// The dispatcher thread inherits daemon status from the thread that starts it, so a server a
	// test forgot to stop doesn't keep the JVM alive.
	private static void startDaemon(HttpServer s) throws IOException {
		Thread t = new Thread(s::start, "backend-stub-start");
		t.setDaemon(true);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IOException("interrupted while starting", e);
		}
	}

	/** Stops listening (both ports); safe to call when not running. */
	public static synchronized void stop() {
		for (HttpServer s : servers) {
			s.stop(0);
		}
		servers.clear();
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
	}

	/** Replaces the store with a fresh copy of the data file, without re-binding. */
	public static synchronized Store reset() throws IOException {
		store = Store.load(Paths.get(System.getProperty("backend.data", DATA_FILE)));
		return store;
	}

	public static Store store() {
		return store;
	}

	public static synchronized boolean isRunning() {
		return !servers.isEmpty();
	}

	// A server left running by another class loader of this JVM (e.g. another Robolectric sandbox)
	// is asked to stop; it only obeys a request carrying this process's pid.
	private static HttpServer bind(int port) throws IOException {
		InetSocketAddress addr = new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port);
		for (int attempt = 0;; attempt++) {
			try {
				return HttpServer.create(addr, 50);
			} catch (BindException e) {
				if (attempt >= 20) {
					throw new BindException("port " + port + " is in use: " + e.getMessage());
				}
				if (attempt == 0) {
					askToStop(port);
				}
				try {
					Thread.sleep(150);
				} catch (InterruptedException ie) {
					Thread.currentThread().interrupt();
					throw e;
				}
			}
		}
	}

	private static void askToStop(int port) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port
					+ "/__stub/stop?pid=" + ProcessHandle.current().pid()).openConnection();
			c.setConnectTimeout(1000);
			c.setReadTimeout(1000);
			c.getResponseCode();
			c.disconnect();
		} catch (IOException ignored) {
			// not ours, or not a stub server: the retries will tell
		}
	}

	public static void main(String[] args) throws Exception {
		Store s = args.length > 0 ? start(Paths.get(args[0])) : start();
		System.out.println("backend stub listening on 127.0.0.1:8024 and 127.0.0.1:80 ("
				+ s.users.size() + " users, " + s.depts.size() + " departments, " + s.covers.size()
				+ " covers, " + s.tasks.size() + " tasks); Ctrl-C stops it");
		Runtime.getRuntime().addShutdownHook(new Thread(StubServer::stop));
		Thread.currentThread().join();
	}

	// ---- requests -------------------------------------------------------------------------

	/** A request's parameters (query string, then form or multipart fields) and its file parts. */
	static final class Req {
		String method;
		String path;
		final Map<String, String> params = new LinkedHashMap<String, String>();
		final List<Store.Part> files = new ArrayList<Store.Part>();
		boolean multipart;

		String p(String key) {
			String v = params.get(key);
			if (v == null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					if (e.getKey().equalsIgnoreCase(key)) {
						return e.getValue().trim();
					}
				}
				return "";
			}
			return v.trim();
		}

		int i(String key, int dflt) {
			try {
				return Integer.parseInt(p(key));
			} catch (NumberFormatException e) {
				return dflt;
			}
		}

		/** Text fields only, as sent (not trimmed). */
		Map<String, String> fields() {
			return params;
		}
	}

	/** An answer: status, content type, bytes. */
	static final class Res {
		final int status;
		final String type;
		final byte[] body;

		Res(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	static Res text(String s) {
		return new Res(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}

	static Res json(Object o) {
		return new Res(200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
	}

	static Res html(int status, String title, String body) {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
				+ "content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h3>"
				+ esc(title) + "</h3>" + body + "</body></html>";
		return new Res(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	static Res notFound(String what) {
		return new Res(404, "text/plain; charset=utf-8", ("not found: " + what).getBytes(StandardCharsets.UTF_8));
	}

	private static void handle(HttpExchange ex) throws IOException {
		Res res;
		Req req = null;
		try {
			req = parse(ex);
			String host = ex.getRequestHeaders().getFirst("Host");
			Store s = store;
			s.requests.add(req.method + " " + host + " " + ex.getRequestURI());
			if (req.path.equals("/__stub/stop")) {
				res = selfStop(req);
			} else {
				synchronized (s) {
					res = route(s, req);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			res = new Res(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		if (log) {
			System.out.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestURI()
					+ (req != null && !req.params.isEmpty() && !"GET".equals(req.method) ? " " + req.params : "")
					+ (req != null && !req.files.isEmpty() ? " files=" + req.files : "")
					+ " -> " + res.status + " " + preview(res));
		}
		ex.getResponseHeaders().set("Content-Type", res.type);
		ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(res.body);
		}
	}

	private static String preview(Res r) {
		if (!r.type.startsWith("text/plain") && !r.type.startsWith("application/json")) {
			return r.type + " " + r.body.length + " bytes";
		}
		String s = new String(r.body, StandardCharsets.UTF_8);
		return s.length() > 160 ? s.substring(0, 160) + "..." : s;
	}

	private static Res selfStop(Req req) {
		if (!req.p("pid").equals(String.valueOf(ProcessHandle.current().pid()))) {
			return new Res(403, "text/plain; charset=utf-8", "refused".getBytes(StandardCharsets.UTF_8));
		}
		Thread t = new Thread(StubServer::stop, "backend-stub-stop");
		t.setDaemon(true);
		t.start();
		return text("stopping");
	}

	static Req parse(HttpExchange ex) throws IOException {
		Req r = new Req();
		r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
		r.path = ex.getRequestURI().getPath();
		parseUrlEncoded(ex.getRequestURI().getRawQuery(), r.params);
		byte[] body = readAll(ex.getRequestBody());
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		ct = ct == null ? "" : ct;
		if (ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
			r.multipart = true;
			String boundary = headerParam(ct, "boundary");
			if (boundary != null) {
				parseMultipart(body, boundary, r);
			}
		} else if (body.length > 0) {
			parseUrlEncoded(new String(body, charsetOf(ct)), r.params);
		}
		return r;
	}

	static Charset charsetOf(String contentType) {
		String cs = headerParam(contentType, "charset");
		try {
			return cs == null ? StandardCharsets.UTF_8 : Charset.forName(cs);
		} catch (RuntimeException e) {
			return StandardCharsets.UTF_8;
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	static void parseUrlEncoded(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(decode(k), decode(v));
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
			return s; // a stray '%': keep it as sent
		}
	}

	static String encodePath(String segment) {
		try {
			return URLEncoder.encode(segment, "UTF-8").replace("+", "%20");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A parameter of a header value such as {@code form-data; name="x"; filename="y"}. */
	static String headerParam(String header, String key) {
		Matcher m = Pattern.compile("(?i)(?:^|;)\\s*" + Pattern.quote(key)
				+ "\\s*=\\s*(?:\"([^\"]*)\"|([^;\\s]*))").matcher(header);
		if (!m.find()) {
			return null;
		}
		return m.group(1) != null ? m.group(1) : m.group(2);
	}

	/** multipart/form-data: text parts become params, parts with a filename become files. */
	static void parseMultipart(byte[] body, String boundary, Req r) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			pos += delim.length;
			if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') {
				break; // closing delimiter
			}
			while (pos < body.length && (body[pos] == ' ' || body[pos] == '\t')) {
				pos++;
			}
			if (pos < body.length && body[pos] == '\r') {
				pos++;
			}
			if (pos < body.length && body[pos] == '\n') {
				pos++;
			}
			int next = indexOf(body, delim, pos);
			if (next < 0) {
				break;
			}
			int end = next;
			if (end - 2 >= pos && body[end - 2] == '\r' && body[end - 1] == '\n') {
				end -= 2;
			} else if (end - 1 >= pos && body[end - 1] == '\n') {
				end -= 1;
			}
			int sep = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
			int sepLen = 4;
			if (sep < 0 || sep > end) {
				sep = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), pos);
				sepLen = 2;
			}
			if (sep >= 0 && sep <= end) {
				addPart(new String(body, pos, sep - pos, StandardCharsets.UTF_8),
						java.util.Arrays.copyOfRange(body, Math.min(sep + sepLen, end), end), r);
			}
			pos = next;
		}
	}

	private static void addPart(String headerBlock, byte[] content, Req r) {
		String disposition = null;
		String type = "";
		for (String line : headerBlock.split("\r?\n")) {
			int colon = line.indexOf(':');
			if (colon < 0) {
				continue;
			}
			String name = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
			String value = line.substring(colon + 1).trim();
			if (name.equals("content-disposition")) {
				disposition = value;
			} else if (name.equals("content-type")) {
				type = value;
			}
		}
		if (disposition == null) {
			return;
		}
		String name = headerParam(disposition, "name");
		String fileName = headerParam(disposition, "filename");
		if (name == null) {
			return;
		}
		if (fileName == null) {
			r.params.put(name, new String(content, charsetOf(type)));
		} else if (content.length > 0 || !fileName.isEmpty()) {
			r.files.add(new Store.Part(name, fileName, type, content));
		}
	}

	static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---- paths ----------------------------------------------------------------------------

	static Res route(Store s, Req r) throws JSONException {
		switch (r.path.toLowerCase(Locale.ROOT)) {
		case "/test/version.txt":
			return json(new JSONArray().put(new JSONObject().put("verCode", s.verCode).put("verName", s.verName)));
		case "/test/patrol.apk":
			return new Res(200, "application/vnd.android.package-archive", s.apk);
		case "/dolog.aspx":
			return doLog(s, r);
		case "/api/login.aspx":
			return login(s, r);
		case "/api/querycoverdept.aspx":
			return queryDepts(s, r);
		case "/api/querycoverlist.aspx":
			return queryCovers(s, r);
		case "/api/common.aspx":
			return common(s, r);
		case "/api/coverdetail.aspx":
			return coverDetail(s, r);
		case "/api/coverimage.aspx":
			return coverImage(s, r);
		case "/api/querycoverinfo.aspx":
			return coverInfo(s, r);
		case "/api/modifycover.aspx":
			return modifyCover(s, r);
		case "/api/getlock.aspx":
			return getLock(s, r);
		case "/api/uploadphoto.aspx":
		case "/api/uploadvideo.aspx":
		case "/api/uploadattach.aspx":
			return upload(s, r);
		case "/api/taskuploadphoto.aspx":
			return taskUpload(s, r);
		case "/api/tasklistjson.aspx":
			return taskList(s, r);
		case "/api/dotaskread.aspx":
			return taskRead(s, r);
		case "/api/checktasklistjson.aspx":
			return recordList(s, r);
		case "/api/taskreplylistjson.aspx":
			return replyList(s, r);
		case "/api/taskreplypost.aspx":
			return replyPost(s, r);
		case "/filepathlistjson.aspx":
			return categoryList(s, r);
		case "/filelistjson.aspx":
			return fileList(s, r);
		case "/infolistwap.aspx":
			return infoPage(s, r);
		case "/addresslistwap.aspx":
			return addressPage(s);
		default:
			return download(s, r);
		}
	}

	/** Paged JSON list: curpageNum = pages already shown; answers the next page. */
	static JSONObject page(List<JSONObject> rows, int shown, int size) throws JSONException {
		shown = Math.max(0, shown);
		int from = shown * size;
		JSONArray datas = new JSONArray();
		for (int i = from; i < rows.size() && i < from + size; i++) {
			datas.put(rows.get(i));
		}
		return new JSONObject().put("datas", datas).put("totalNum", rows.size())
				.put("curpageNum", datas.length() > 0 ? shown + 1 : shown).put("pageSize", size);
	}

	/** Array list: curpage = rows already shown (an offset), pagesize rows. */
	static JSONArray slice(List<JSONObject> rows, Req r) {
		int from = Math.max(0, r.i("curpage", 0));
		int size = r.i("pagesize", 10);
		size = size > 0 ? size : 10;
		JSONArray out = new JSONArray();
		for (int i = from; i < rows.size() && i < from + size; i++) {
			out.put(rows.get(i));
		}
		return out;
	}

	static Res doLog(Store s, Req r) throws JSONException {
		String sn = r.p("sn");
		String type = r.p("Type");
		boolean clockIn = "打卡".equals(type);
		if (!clockIn && !"退出".equals(type)) {
			return text("登记失败:未知类型" + type);
		}
		if (sn.isEmpty() || "null".equals(sn)) {
			return text((clockIn ? "打卡失败" : "登记失败") + ":缺少设备号");
		}
		String day = s.today();
		if (clockIn) {
			for (JSONObject c : s.clockInsOf(sn)) {
				if ("打卡".equals(c.optString("Type")) && day.equals(c.optString("Date"))) {
					return text("今天已经打卡(" + c.optString("Time") + ")");
				}
			}
		}
		String now = s.now();
		s.clockIns.add(new JSONObject().put("Sn", sn).put("Type", type).put("Point1", r.p("Point1"))
				.put("Point2", r.p("Point2")).put("Date", day).put("Time", now.substring(11)));
		return text(clockIn ? "打卡成功 " + now : "退出登记成功 " + now);
	}

	static Res login(Store s, Req r) throws JSONException {
		String name = r.p("UserName");
		String pass = r.p("PassWord");
		JSONObject u = s.userByName(name);
		String msg;
		if (name.isEmpty() || pass.isEmpty()) {
			msg = "用户名和密码不能为空!";
		} else if (u == null) {
			msg = "用户名不存在!";
		} else if (!pass.equals(u.optString("PassWord"))) {
			msg = "密码错误!";
		} else {
			return json(new JSONObject().put("returnCode", "1").put("returnMsg", "登录成功")
					.put("UserId", u.optString("Id")).put("UserName", u.optString("UserName"))
					.put("Mobile", u.optString("Mobile")).put("RoleId", u.optString("RoleId"))
					.put("DeptId", u.optString("DeptId")));
		}
		return json(new JSONObject().put("returnCode", "0").put("returnMsg", msg).put("UserId", "")
				.put("UserName", "").put("Mobile", "").put("RoleId", "").put("DeptId", ""));
	}

	static Res queryDepts(Store s, Req r) throws JSONException {
		String q = r.p("queryName");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject d : s.depts) {
			if (d.optString("FName").contains(q)) {
				rows.add(new JSONObject().put("FName", d.optString("FName"))
						.put("Remark", d.optString("Remark")).put("Id", d.optString("Id")));
			}
		}
		return json(page(rows, r.i("curpageNum", 0), s.pageSize));
	}

	static JSONObject coverRow(JSONObject c) throws JSONException {
		return new JSONObject().put("CoverName", c.optString("CoverName")).put("Id", c.optString("Id"))
				.put("Point1", c.optString("Point1")).put("Point2", c.optString("Point2"))
				.put("Remark", c.optString("Remark")).put("RfId", c.optString("RfId"))
				.put("LockCode", c.optString("LockCode")).put("DeptId", c.optString("DeptId"));
	}

	static Res queryCovers(Store s, Req r) throws JSONException {
		String dept = r.p("deptId");
		JSONArray datas = new JSONArray();
		for (JSONObject c : s.covers) {
			if (!dept.isEmpty() && dept.equals(c.optString("DeptId"))) {
				datas.put(coverRow(c));
			}
		}
		return json(new JSONObject().put("datas", datas).put("totalNum", datas.length()));
	}

	static Res common(Store s, Req r) throws JSONException {
		if (!"query_cover_id".equals(r.p("action"))) {
			return new Res(400, "text/plain; charset=utf-8",
					("unknown action " + r.p("action")).getBytes(StandardCharsets.UTF_8));
		}
		JSONObject c = s.coverByRfid(r.p("CoverRfId"));
		return c == null ? text("") : json(new JSONObject().put("Id", c.optString("Id")));
	}

	static JSONObject coverFor(Store s, Req r) {
		JSONObject c = s.cover(r.p("ID"));
		return c != null ? c : s.coverByRfid(r.p("rfid"));
	}

	static Res coverDetail(Store s, Req r) {
		JSONObject c = coverFor(s, r);
		if (c == null) {
			return html(404, "井盖详情", "<p>未找到井盖 (ID=" + esc(r.p("ID")) + ", rfid=" + esc(r.p("rfid")) + ")</p>");
		}
		JSONObject d = s.dept(c.optString("DeptId"));
		StringBuilder b = new StringBuilder("<table border=\"1\" id=\"cover\" data-id=\"" + esc(c.optString("Id")) + "\">");
		row(b, "井盖编号", c.optString("CoverName"));
		row(b, "射频编号", c.optString("RfId"));
		row(b, "所属单位", d == null ? "" : d.optString("FName"));
		row(b, "锁编号", c.optString("LockCode"));
		row(b, "经度", c.optString("Point1"));
		row(b, "纬度", c.optString("Point2"));
		row(b, "备注", c.optString("Remark"));
		row(b, "照片数", String.valueOf(s.photosOf(c).size()));
		return html(200, "井盖详情 " + c.optString("CoverName"), b.append("</table>").toString());
	}

	static void row(StringBuilder b, String k, String v) {
		b.append("<tr><th>").append(esc(k)).append("</th><td>").append(esc(v)).append("</td></tr>");
	}

	static Res coverImage(Store s, Req r) {
		JSONObject c = coverFor(s, r);
		if (c == null) {
			return html(404, "井盖照片", "<p>未找到井盖 (ID=" + esc(r.p("ID")) + ")</p>");
		}
		StringBuilder b = new StringBuilder();
		List<Store.Upload> photos = s.photosOf(c);
		for (Store.Upload u : photos) {
			for (Store.Part p : u.files) {
				b.append("<div class=\"photo\"><img src=\"").append(esc(p.url))
						.append("\" width=\"100%\"/><p>").append(esc(titleOf(u))).append(' ')
						.append(esc(u.time)).append("</p></div>");
			}
		}
		if (photos.isEmpty()) {
			b.append("<p>暂无照片</p>");
		}
		return html(200, "井盖照片 " + c.optString("CoverName"), b.toString());
	}

	static String titleOf(Store.Upload u) {
		String t = u.field("title");
		if (t.isEmpty()) {
			t = u.field("Remark");
		}
		if (t.isEmpty() && !u.files.isEmpty()) {
			t = u.files.get(0).name;
		}
		return t;
	}

	static Res coverInfo(Store s, Req r) throws JSONException {
		JSONObject c = s.cover(r.p("queryCoverId"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		if (c != null) {
			for (Store.Upload u : s.photosOf(c)) {
				String title = titleOf(u);
				rows.add(new JSONObject().put("Id", u.id).put("jobName", title).put("jobMoney", u.time)
						.put("companyName", title).put("jobNum", u.time)
						.put("FileName", u.files.get(0).url));
			}
		}
		return json(page(rows, r.i("curpageNum", 0), s.pageSize));
	}

	static Res modifyCover(Store s, Req r) throws JSONException {
		String bh = r.p("CoverBh");
		String rfid = r.p("rfid");
		if (!"add".equals(r.p("action")) || bh.isEmpty() || s.dept(r.p("DeptId")) == null) {
			return text("0");
		}
		if (s.coverByNumber(bh) != null) {
			return text("2");
		}
		if (!rfid.isEmpty() && s.coverByRfid(rfid) != null) {
			return text("3");
		}
		s.covers.add(new JSONObject().put("Id", s.nextId()).put("CoverName", bh).put("RfId", rfid)
				.put("LockCode", r.p("LockCode")).put("DeptId", r.p("DeptId")).put("Point1", r.p("Point1"))
				.put("Point2", r.p("Point2")).put("Remark", "").put("UserId", r.p("user_id")));
		return text("1");
	}

	static Res getLock(Store s, Req r) throws JSONException {
		String name = r.p("LockName");
		JSONObject l = s.lock(name);
		if (name.isEmpty()) {
			return json(new JSONObject().put("returnCode", "0").put("returnMsg", "锁编号为空!").put("lockPass", ""));
		}
		if (l == null) {
			return json(new JSONObject().put("returnCode", "0").put("returnMsg", "锁编号" + name + "不存在!")
					.put("lockPass", ""));
		}
		return json(new JSONObject().put("returnCode", "1").put("returnMsg", "")
				.put("lockPass", l.optString("LockPass")));
	}

	static Res upload(Store s, Req r) {
		if (!r.multipart || r.files.isEmpty()) {
			return text("0");
		}
		s.addUpload(r.path, s.now(), r.fields(), r.files);
		return text("1");
	}

	static Res taskUpload(Store s, Req r) throws JSONException {
		JSONObject t = s.task(r.p("TaskId"));
		String status = r.p("WorkStatus");
		if (!r.multipart || t == null || !(status.isEmpty() || status.matches("[012]"))) {
			return text("0");
		}
		if (!status.isEmpty()) {
			t.put("WorkStatus", status);
		}
		if (r.params.containsKey("Remark")) {
			t.put("Remark", r.p("Remark"));
		}
		t.put("IsRead", "1");
		s.addUpload(r.path, s.now(), r.fields(), r.files);
		return text("1");
	}

	static JSONObject taskRow(Store s, JSONObject t) throws JSONException {
		JSONObject c = s.cover(t.optString("CoverId"));
		JSONObject d = c == null ? null : s.dept(c.optString("DeptId"));
		return new JSONObject().put("Id", t.optString("Id")).put("Title", t.optString("Title"))
				.put("Content", t.optString("Content")).put("DeptName", d == null ? "" : d.optString("FName"))
				.put("CoverBh", c == null ? "" : c.optString("CoverName")).put("CoverId", t.optString("CoverId"))
				.put("WorkStatus", t.optString("WorkStatus")).put("Remark", t.optString("Remark"))
				.put("CreateDate", t.optString("CreateDate")).put("IsRead", t.optString("IsRead"));
	}

	static Res taskList(Store s, Req r) throws JSONException {
		String user = r.p("userId");
		String status = r.p("workStatus");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject t : s.tasks) {
			if (user.equals(t.optString("UserId")) && (status.isEmpty() || status.equals(t.optString("WorkStatus")))) {
				rows.add(taskRow(s, t));
			}
		}
		return json(page(rows, r.i("curpageNum", 0), s.pageSize));
	}

	/** Marks a task (status 0 becomes 1) or a patrol record read: "1", or "0" for an unknown id. */
	static Res taskRead(Store s, Req r) throws JSONException {
		String id = r.p("id");
		JSONObject t = s.task(id);
		if (t != null) {
			t.put("IsRead", "1");
			if ("0".equals(t.optString("WorkStatus"))) {
				t.put("WorkStatus", "1");
			}
			return text("1");
		}
		JSONObject rec = s.record(id);
		if (rec != null) {
			rec.put("IsRead", "1");
			return text("1");
		}
		return text("0");
	}

	static Res recordList(Store s, Req r) throws JSONException {
		String user = r.p("userid");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject rec : s.records) {
			if (user.equals(rec.optString("UserId"))) {
				rows.add(new JSONObject().put("Id", rec.optString("Id")).put("IsRead", rec.optString("IsRead"))
						.put("Title", rec.optString("Title")).put("Content", rec.optString("Content"))
						.put("UserName", rec.optString("UserName")).put("SysDate", rec.optString("SysDate")));
			}
		}
		return json(slice(rows, r));
	}

	static Res replyList(Store s, Req r) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject rep : s.repliesTo(r.p("id"))) {
			rows.add(new JSONObject().put("Id", rep.optString("Id")).put("UserName", rep.optString("UserName"))
					.put("Title", rep.optString("Title")).put("Content", rep.optString("Content"))
					.put("SysDate", rep.optString("SysDate")).put("FileName", rep.optString("FileName")));
		}
		return json(slice(rows, r));
	}

	static Res replyPost(Store s, Req r) throws JSONException {
		JSONObject rec = s.record(r.p("id"));
		String content = r.p("content");
		if (rec == null || content.isEmpty()) {
			return text("0");
		}
		JSONObject u = s.user(r.p("userid"));
		String fileUrl = "";
		if (!r.files.isEmpty()) {
			fileUrl = s.addUpload(r.path, s.now(), r.fields(), r.files).files.get(0).url;
		}
		s.replies.add(new JSONObject().put("Id", s.nextId()).put("RecordId", rec.optString("Id"))
				.put("UserId", r.p("userid")).put("UserName", u == null ? r.p("userid") : u.optString("UserName"))
				.put("Title", "").put("Content", content).put("SysDate", s.now().substring(0, 16))
				.put("FileName", fileUrl));
		return text("1");
	}

	static Res categoryList(Store s, Req r) throws JSONException {
		String type = r.p("type");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject c : s.categories) {
			if (type.equals(c.optString("Type"))) {
				rows.add(new JSONObject().put("Id", c.optString("Id")).put("Name", c.optString("Name")));
			}
		}
		return json(slice(rows, r));
	}

	static Res fileList(Store s, Req r) throws JSONException {
		String cat = r.p("id");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject f : s.files) {
			if (cat.equals(f.optString("CategoryId"))) {
				rows.add(new JSONObject().put("Id", f.optString("Id")).put("Name", f.optString("Name"))
						.put("FileName", f.optString("FileName")));
			}
		}
		return json(slice(rows, r));
	}

	static Res infoPage(Store s, Req r) {
		JSONObject info = s.info(r.p("type"));
		if (info == null) {
			return html(404, "信息中心", "<p>没有该类信息 (type=" + esc(r.p("type")) + ")</p>");
		}
		return html(200, info.optString("Title"), "<div id=\"info\" data-type=\"" + esc(info.optString("Type"))
				+ "\">" + info.optString("Content") + "</div>");
	}

	static Res addressPage(Store s) {
		StringBuilder b = new StringBuilder("<table border=\"1\" id=\"staff\"><tr><th>姓名</th><th>部门</th><th>手机</th></tr>");
		for (JSONObject p : s.staff) {
			String m = p.optString("Mobile");
			b.append("<tr><td>").append(esc(p.optString("Name"))).append("</td><td>")
					.append(esc(p.optString("Dept"))).append("</td><td><a href=\"tel:").append(esc(m))
					.append("\">").append(esc(m)).append("</a></td></tr>");
		}
		return html(200, "通讯录", b.append("</table>").toString());
	}

	/** Regulation files (their FileName paths) and stored upload files. */
	static Res download(Store s, Req r) {
		for (JSONObject f : s.files) {
			if (r.path.equals(f.optString("FileName"))) {
				return new Res(200, typeOf(r.path), f.optString("Content").getBytes(StandardCharsets.UTF_8));
			}
		}
		if (r.path.startsWith("/UploadFiles/")) {
			for (Store.Upload u : s.uploads) {
				for (Store.Part p : u.files) {
					if (r.path.equals(decode(p.url.replace("+", "%2B")))) {
						return new Res(200, p.contentType.isEmpty() ? typeOf(r.path) : p.contentType, p.data);
					}
				}
			}
		}
		return notFound(r.path);
	}

	static String typeOf(String path) {
		String p = path.toLowerCase(Locale.ROOT);
		if (p.endsWith(".txt")) {
			return "text/plain; charset=utf-8";
		}
		if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		if (p.endsWith(".png")) {
			return "image/png";
		}
		if (p.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		}
		return "application/octet-stream";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
