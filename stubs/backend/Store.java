// Part of the stand-in for the app's back-end server (see StubServer): the in-memory store every
// answer is computed from, seeded from stubs/backend-data.json. Tests read and change it directly.
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's data. Records are JSONObjects keyed as the API names them:
 * users {Id, UserName, PassWord, Mobile, RoleId, DeptId}; depts {Id, FName, Remark};
 * locks {LockName, LockPass}; covers {Id, CoverName, RfId, LockCode, DeptId, Point1, Point2, Remark};
 * tasks {Id, UserId, CoverId, WorkStatus, IsRead, Title, Content, Remark, CreateDate};
 * records (patrol records) {Id, UserId, IsRead, UserName, Title, Content, SysDate};
 * replies {Id, RecordId, UserId, UserName, Title, Content, SysDate, FileName};
 * categories {Id, Type, Name}; files {Id, CategoryId, Name, FileName, Content};
 * infos {Type, Title, Content}; staff {Name, Dept, Mobile};
 * clockIns {Sn, Type, Point1, Point2, Date, Time}. Uploads are {@link Upload}s.
 */
public final class Store {

	/** One multipart file part as it arrived. */
	public static final class Part {
		public final String name;        // the part's field name (the app puts the file's name here)
		public final String fileName;    // the filename attribute
		public final String contentType;
		public final byte[] data;
		public String url = "";          // where the server serves it, once stored

		public Part(String name, String fileName, String contentType, byte[] data) {
			this.name = name;
			this.fileName = fileName;
			this.contentType = contentType;
			this.data = data;
		}

		public String text() {
			return new String(data, StandardCharsets.UTF_8);
		}

		@Override
		public String toString() {
			return name + " (" + fileName + ", " + data.length + " bytes) " + url;
		}
	}

	/** One accepted multipart request: the path it came to, its text fields and its files. */
	public static final class Upload {
		public final String id;
		public final String path;
		public final String time;
		public final Map<String, String> fields;
		public final List<Part> files;

		public Upload(String id, String path, String time, Map<String, String> fields, List<Part> files) {
			this.id = id;
			this.path = path;
			this.time = time;
			this.fields = Collections.unmodifiableMap(new LinkedHashMap<String, String>(fields));
			this.files = Collections.unmodifiableList(new ArrayList<Part>(files));
		}

		public String field(String key) {
			String v = fields.get(key);
			return v == null ? "" : v;
		}

		@Override
		public String toString() {
			return "Upload " + id + " " + path + " " + fields + " " + files;
		}
	}

	public final List<JSONObject> users = new CopyOnWriteArrayList<JSONObject>();
	public final List<JSONObject> depts = new CopyOnWriteArrayList<JSONObject>();
	public final List<JSONObject> locks = new CopyOnWriteArrayList<JSONObject>();
	public final List<JSONObject> covers = new CopyOnWriteArrayList<JSONObject>();
	public final List<JSONObject> tasks = new CopyOnWriteArrayList<JSONObject>();
	public final List<JSONObject> records = new CopyOnWriteArrayList<JSONObject>();
	public final List<JSONObject> replies = new CopyOnWriteArrayList<JSONObject>();
	public final List<JSONObject> categories = new CopyOnWriteArrayList<JSONObject>();
	public final List<JSONObject> files = new CopyOnWriteArrayList<JSONObject>();
	public final List<JSONObject> infos = new CopyOnWriteArrayList<JSONObject>();
	public final List<JSONObject> staff = new CopyOnWriteArrayList<JSONObject>();
	public final List<JSONObject> clockIns = new CopyOnWriteArrayList<JSONObject>();
	public final List<Upload> uploads = new CopyOnWriteArrayList<Upload>();
	/** Every request as "METHOD host path?query", oldest first. */
	public final List<String> requests = new CopyOnWriteArrayList<String>();

	/** Rows per page of the paged JSON lists (curpageNum ones). */
	public volatile int pageSize = 5;
	public volatile String verCode = "";
	public volatile String verName = "";
	public volatile byte[] apk = new byte[0];
	/** The server's clock (clock-in days, upload times); a test may replace it. */
	public volatile Clock clock = Clock.systemDefaultZone();

	private int nextId = 1001;

	public static Store load(Path dataFile) throws IOException {
		String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
		try {
			return fromJson(new JSONObject(text));
		} catch (JSONException e) {
			throw new IOException("bad data file " + dataFile + ": " + e.getMessage(), e);
		}
	}

	public static Store fromJson(JSONObject d) throws JSONException {
		Store s = new Store();
		s.pageSize = d.optInt("pageSize", 5);
		JSONObject v = d.getJSONObject("version");
		s.verCode = v.getString("verCode");
		s.verName = v.getString("verName");
		s.apk = v.optString("apk", "").getBytes(StandardCharsets.UTF_8);
		fill(s.users, d, "users");
		fill(s.depts, d, "depts");
		fill(s.locks, d, "locks");
		fill(s.covers, d, "covers");
		fill(s.tasks, d, "tasks");
		fill(s.records, d, "records");
		fill(s.replies, d, "replies");
		fill(s.categories, d, "categories");
		fill(s.files, d, "files");
		fill(s.infos, d, "infos");
		fill(s.staff, d, "staff");
		for (JSONObject t : s.tasks) {
			if (!t.has("IsRead")) {
				t.put("IsRead", "0".equals(t.optString("WorkStatus")) ? "0" : "1");
			}
		}
		JSONArray photos = d.optJSONArray("photos");
		for (int i = 0; photos != null && i < photos.length(); i++) {
			JSONObject p = photos.getJSONObject(i);
			Map<String, String> fields = new LinkedHashMap<String, String>();
			fields.put("CoverId", p.getString("CoverId"));
			fields.put("title", p.getString("title"));
			String name = p.getString("file");
			List<Part> parts = new ArrayList<Part>();
			parts.add(new Part(name, name, "image/jpeg",
					("photo " + name).getBytes(StandardCharsets.UTF_8)));
			s.addUpload("/Api/UploadPhoto.aspx", p.getString("time"), fields, parts);
		}
		return s;
	}

	private static void fill(List<JSONObject> list, JSONObject d, String key) throws JSONException {
		JSONArray a = d.optJSONArray(key);
		for (int i = 0; a != null && i < a.length(); i++) {
			list.add(a.getJSONObject(i));
		}
	}

	public synchronized String nextId() {
		return String.valueOf(nextId++);
	}

	public String now() {
		return LocalDateTime.now(clock).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	public String today() {
		return now().substring(0, 10);
	}

	/** Stores an upload; each file is then served at /UploadFiles/{id}/{name}. */
	public synchronized Upload addUpload(String path, String time, Map<String, String> fields, List<Part> parts) {
		String id = nextId();
		for (Part p : parts) {
			String n = p.name.isEmpty() ? p.fileName : p.name;
			p.url = "/UploadFiles/" + id + "/" + StubServer.encodePath(n);
		}
		Upload u = new Upload(id, path, time, fields, parts);
		uploads.add(u);
		return u;
	}

	// ---- look-ups -------------------------------------------------------------------------

	static JSONObject find(List<JSONObject> list, String key, String value) {
		if (value == null || value.isEmpty()) {
			return null;
		}
		for (JSONObject o : list) {
			if (value.equalsIgnoreCase(o.optString(key))) {
				return o;
			}
		}
		return null;
	}

	public JSONObject userByName(String userName) {
		if (userName == null) {
			return null;
		}
		for (JSONObject u : users) {
			if (userName.equals(u.optString("UserName"))) {
				return u;
			}
		}
		return null;
	}

	public JSONObject user(String id) {
		return find(users, "Id", id);
	}

	public JSONObject dept(String id) {
		return find(depts, "Id", id);
	}

	public JSONObject cover(String id) {
		return find(covers, "Id", id);
	}

	public JSONObject coverByRfid(String rfid) {
		return find(covers, "RfId", rfid == null ? null : rfid.trim());
	}

	public JSONObject coverByNumber(String coverBh) {
		return find(covers, "CoverName", coverBh == null ? null : coverBh.trim());
	}

	public JSONObject lock(String lockName) {
		return find(locks, "LockName", lockName == null ? null : lockName.trim());
	}

	public JSONObject task(String id) {
		return find(tasks, "Id", id);
	}

	public JSONObject record(String id) {
		return find(records, "Id", id);
	}

	public JSONObject category(String id) {
		return find(categories, "Id", id);
	}

	public JSONObject info(String type) {
		return find(infos, "Type", type);
	}

	public Upload upload(String id) {
		for (Upload u : uploads) {
			if (u.id.equals(id)) {
				return u;
			}
		}
		return null;
	}

	/** The cover an upload names: CoverId, else CoverRfId. */
	public JSONObject coverOf(Upload u) {
		JSONObject c = cover(u.field("CoverId"));
		return c != null ? c : coverByRfid(u.field("CoverRfId"));
	}

	/** The photos of a cover (UploadPhoto and TaskUploadPhoto uploads with a file), newest first. */
	public List<Upload> photosOf(JSONObject cover) {
		List<Upload> out = new ArrayList<Upload>();
		for (Upload u : uploads) {
			boolean photoPath = u.path.equalsIgnoreCase("/Api/UploadPhoto.aspx")
					|| u.path.equalsIgnoreCase("/Api/TaskUploadPhoto.aspx");
			if (photoPath && !u.files.isEmpty() && coverOf(u) == cover) {
				out.add(0, u);
			}
		}
		return out;
	}

	public List<Upload> uploadsTo(String path) {
		List<Upload> out = new ArrayList<Upload>();
		for (Upload u : uploads) {
			if (u.path.equalsIgnoreCase(path)) {
				out.add(u);
			}
		}
		return out;
	}

	public List<JSONObject> repliesTo(String recordId) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject r : replies) {
			if (r.optString("RecordId").equals(recordId)) {
				out.add(r);
			}
		}
		return out;
	}

	public List<JSONObject> clockInsOf(String sn) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject c : clockIns) {
			if (c.optString("Sn").equals(sn)) {
				out.add(c);
			}
		}
		return out;
	}
}
