// Part of the stand-in for the app's back-end server (see StubServer): the in-memory store every
// answer is computed from, seeded from stubs/backend-data.json. Tests read and change it directly.
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records are JSONObjects keyed as the API and the data file name them; clockIns are
 * {Sn, Type, Point1, Point2, Date, Time}; uploads are {@link Upload}s.
 */
public final class Store {

	/** One multipart file part: its field name (the app puts the file's name there), filename and bytes. */
	public static final class Part {
		public final String name;
		public final String fileName;
		public final byte[] data;

		Part(String name, String fileName, byte[] data) {
			this.name = name;
			this.fileName = fileName;
			this.data = data;
		}

		public String text() {
			return new String(data, StandardCharsets.UTF_8);
		}
	}

	/** One stored multipart request: the path it came to, its text fields and its files. */
	public static final class Upload {
		public final String id;
		public final String path;
		public final String time;
		public final Map<String, String> fields;
		public final List<Part> files;

		Upload(String id, String path, String time, Map<String, String> fields, List<Part> files) {
			this.id = id;
			this.path = path;
			this.time = time;
			this.fields = new LinkedHashMap<String, String>(fields);
			this.files = new ArrayList<Part>(files);
		}

		public String field(String key) {
			return fields.getOrDefault(key, "");
		}
	}

	public final List<JSONObject> users, depts, locks, covers, tasks, records, replies, categories, files, infos, staff;
	public final List<JSONObject> clockIns = new CopyOnWriteArrayList<JSONObject>();
	public final List<Upload> uploads = new CopyOnWriteArrayList<Upload>();
	/** Every request as "METHOD host path?query", oldest first. */
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	/** Rows per page of the paged lists (the curpageNum ones). */
	public volatile int pageSize;
	public volatile String verCode;
	public volatile String verName;
	public volatile byte[] apk;

	private int nextId = 1001;

	static Store load() throws IOException {
		try {
			return new Store(new JSONObject(Files.readString(Paths.get("stubs/backend-data.json"))));
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private Store(JSONObject data) throws JSONException {
		pageSize = data.getInt("pageSize");
		JSONObject version = data.getJSONObject("version");
		verCode = version.getString("verCode");
		verName = version.getString("verName");
		apk = version.getString("apk").getBytes(StandardCharsets.UTF_8);
		users = list(data, "users");
		depts = list(data, "depts");
		locks = list(data, "locks");
		covers = list(data, "covers");
		tasks = list(data, "tasks");
		records = list(data, "records");
		replies = list(data, "replies");
		categories = list(data, "categories");
		files = list(data, "files");
		infos = list(data, "infos");
		staff = list(data, "staff");
		for (JSONObject t : tasks) {
			t.put("IsRead", "0".equals(t.getString("WorkStatus")) ? "0" : "1");
		}
		for (JSONObject p : list(data, "photos")) {
			Map<String, String> fields = new LinkedHashMap<String, String>();
			fields.put("CoverId", p.getString("CoverId"));
			fields.put("title", p.getString("title"));
			String name = p.getString("file");
			addUpload("/Api/UploadPhoto.aspx", p.getString("time"), fields,
					List.of(new Part(name, name, ("photo " + name).getBytes(StandardCharsets.UTF_8))));
		}
	}

	private static List<JSONObject> list(JSONObject data, String key) throws JSONException {
		List<JSONObject> list = new CopyOnWriteArrayList<JSONObject>();
		JSONArray array = data.getJSONArray(key);
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	synchronized String nextId() {
		return String.valueOf(nextId++);
	}

	Upload addUpload(String path, String time, Map<String, String> fields, List<Part> parts) {
		Upload u = new Upload(nextId(), path, time, fields, parts);
		uploads.add(u);
		return u;
	}

	/** The first record of the list whose key has the (non-empty) value, or null. */
	static JSONObject find(List<JSONObject> list, String key, String value) {
		for (JSONObject o : list) {
			if (!value.isEmpty() && o.optString(key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	/** The records of the list whose key has the value. */
	static List<JSONObject> where(List<JSONObject> list, String key, String value) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : list) {
			if (o.optString(key).equals(value)) {
				out.add(o);
			}
		}
		return out;
	}

	public JSONObject task(String id) {
		return find(tasks, "Id", id);
	}

	public JSONObject record(String id) {
		return find(records, "Id", id);
	}

	public JSONObject coverByRfid(String rfid) {
		return find(covers, "RfId", rfid);
	}

	public List<JSONObject> repliesTo(String recordId) {
		return where(replies, "RecordId", recordId);
	}

	public List<JSONObject> clockInsOf(String sn) {
		return where(clockIns, "Sn", sn);
	}

	public List<Upload> uploadsTo(String path) {
		List<Upload> out = new ArrayList<Upload>();
		for (Upload u : uploads) {
			if (u.path.equals(path)) {
				out.add(u);
			}
		}
		return out;
	}

	/** The photos of a cover (UploadPhoto and TaskUploadPhoto uploads with a file), newest first. */
	List<Upload> photosOf(JSONObject cover) {
		List<Upload> out = new ArrayList<Upload>();
		for (Upload u : uploads) {
			if ((u.path.equals("/Api/UploadPhoto.aspx") || u.path.equals("/Api/TaskUploadPhoto.aspx"))
					&& !u.files.isEmpty() && u.field("CoverId").equals(cover.optString("Id"))) {
				out.add(0, u);
			}
		}
		return out;
	}
}
