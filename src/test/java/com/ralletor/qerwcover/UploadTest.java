/*
 * Tests the photo, video and attachment upload screens, from picking a file to the multipart
 * request the server records. Picked serves content Uris under the picked authority from real
 * files in the cache directory, and pick answers a screen's picker with such a Uri. ApiClient's
 * static user, cover and position fields are set directly where a test needs them. Other tests
 * cover input checks, a first request dropped mid-flight, an unreachable server and a camera photo
 * that must still draw after onStop.
 */
package com.ralletor.qerwcover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;

import app.cover.ApiClient;
import backend.Store;
import backend.StubServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class UploadTest extends AppTestBase {

	/** The picker's content Uri content://picked/{path}: name, path and id, in this provider's own column order. */
	public static class Picked extends ContentProvider {
		/**
		 * Returning true lets Robolectric treat the provider as ready.
		 */
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// The Uri path is the file's absolute path, so its last segment is the file name: a
			// path ending in cache/well.jpg gives well.jpg plus that full path, id 1 and an empty
			// type.
			MatrixCursor c = new MatrixCursor(new String[] { "_display_name", "_data", "_id", "mime_type" });
			c.addRow(new Object[] { uri.getLastPathSegment(), uri.getPath(), 1, "" });
			return c;
		}
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Opens the file read-only, so a screen reading the Uri as a stream gets the bytes
			// pick wrote.
			return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
	}

	@Before
	public void registerPicker() {
		Robolectric.setupContentProvider(Picked.class, "picked");
	}

	/** Answers the picker the screen started (with this request code) with a new file. */
	private static void pick(Activity screen, int requestCode, String name, String text) throws Exception {
		// The file lives in the screen's cache directory, and its absolute path becomes the Uri
		// path that Picked maps back to it.
		File f = new File(screen.getCacheDir(), name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(requestCode, picker.requestCode);
		Intent result = new Intent().setData(Uri.parse("content://picked" + f.getAbsolutePath()));
		shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, result);
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	private Store.Upload lastUploadTo(String path) {
		List<Store.Upload> uploads = store.uploadsTo(path);
		// The newest upload to that path; with none recorded, get(-1) throws.
		return uploads.get(uploads.size() - 1);
	}

	@Test
	public void photoFromGalleryIsUploadedWithPositionAndCover() throws Exception {
		ApiClient.userId = "1";
		ApiClient.coverId = "1";
		// Taken from the application context, so MainActivity, built next, sees the same location
		// manager with GPS enabled.
		LocationManager lm = (LocationManager) Robolectric.buildActivity(Activity.class).get()
				.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Robolectric.buildActivity(MainActivity.class).setup();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.5);
		fix.setLongitude(120.25);
		// With this fix set, btnGetPoint must fill in 31.5 and 120.25.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		PhotoUpload photo = Robolectric.buildActivity(PhotoUpload.class).setup().get();
		click(photo, R.id.btnGetPoint);
		assertEquals("获取坐标成功!", ShadowToast.getTextOfLatestToast());
		// The X field holds the latitude and the Y field the longitude; they go out as Point1 and
		// Point2.
		assertEquals("31.5", photo.pointXView.getText().toString());
		assertEquals("120.25", photo.pointYView.getText().toString());
		click(photo, R.id.btnSelPhoto);
		// Request code 2 is the photo picker's; the content is plain text, which the upload must
		// pass through byte for byte.
		pick(photo, 2, "well.jpg", "jpeg bytes");
		photo.titleView.setText("井盖破损");
		click(photo, R.id.btnPhotoUpload);
		// The screen finishes after a successful upload, so this waits for the server's answer.
		waitFor(photo::isFinishing);

		assertEquals("上传成功!", ShadowToast.getTextOfLatestToast());
		Store.Upload u = lastUploadTo("/Api/UploadPhoto.aspx");
		assertEquals("井盖破损", u.field("title"));
		assertEquals("31.5", u.field("Point1"));
		assertEquals("120.25", u.field("Point2"));
		assertEquals("1", u.field("CoverId"));
		assertEquals("1", u.field("UserId"));
		// The multipart field name carries the file's name, as well as the filename.
		assertEquals("well.jpg", u.files.get(0).name);
		assertEquals("jpeg bytes", u.files.get(0).text());
	}

	@Test
	public void photoUploadRefusesEmptyTitleAndMissingCoverAndStaysWhenServerRefuses() throws Exception {
		// The number of uploads already stored; a refused upload must not add one.
		int before = store.uploads.size();
		PhotoUpload photo = Robolectric.buildActivity(PhotoUpload.class).setup().get();
		// An empty title is rejected before anything else.
		click(photo, R.id.btnPhotoUpload);
		assertEquals("标题不能为空!", ShadowToast.getTextOfLatestToast());
		photo.titleView.setText("井盖破损");
		click(photo, R.id.btnPhotoUpload);
		// With a title given, the missing cover is reported next.
		assertEquals("井盖编号不能为空!", ShadowToast.getTextOfLatestToast());

		ApiClient.coverId = "1";
		click(photo, R.id.btnPhotoUpload); // no photo picked: the server answers "0"
		// With no file part the server answers 0, which the screen reports as a failure while
		// staying open.
		waitFor(() -> "上传失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(photo.isFinishing());
		assertEquals(before, store.uploads.size());
	}

	/** Takes the server's port, reads one whole request and drops it unanswered once the server is back. */
	private Thread dropFirstRequest() throws Exception {
		// StubServer is stopped so that this socket can take port 8024.
		StubServer.stop();
		ServerSocket listener = new ServerSocket(8024, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(() -> {
			try (Socket first = listener.accept()) {
				// Once the first connection arrives, the listener closes and StubServer starts
				// again on 8024, replacing store, so the retry reaches a fresh server.
				listener.close();
				store = StubServer.start();
				InputStream in = first.getInputStream();
				String head = "";
				// Reads the request head one byte at a time, up to the blank line that ends it.
				while (!head.endsWith("\r\n\r\n")) {
					head += (char) in.read();
				}
				// Content-Length, matched case-insensitively, says how many body bytes to drain
				// before the socket closes without any response.
				Matcher length = Pattern.compile("(?i)content-length: (\\d+)").matcher(head);
				length.find();
				// Draining the whole body lets the client finish sending before the connection is
				// dropped.
				in.readNBytes(Integer.parseInt(length.group(1)));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		t.start();
		return t;
	}

	@Test
	public void photoUploadTriesAgainAfterAFailedRequest() throws Exception {
		ApiClient.coverId = "1";
		PhotoUpload photo = Robolectric.buildActivity(PhotoUpload.class).setup().get();
		click(photo, R.id.btnSelPhoto);
		pick(photo, 2, "well.jpg", "jpeg bytes");
		photo.titleView.setText("井盖破损");
		// Only the first request is dropped; the screen must send again, and the restarted server
		// must record the retry.
		Thread server = dropFirstRequest();
		click(photo, R.id.btnPhotoUpload);
		waitFor(photo::isFinishing);
		// Waits until the dropping thread has finished with its socket before checking results.
		server.join();
		assertEquals("上传成功!", ShadowToast.getTextOfLatestToast());
		// store now belongs to the restarted server, so the upload found here is the retried one.
		assertEquals("jpeg bytes", lastUploadTo("/Api/UploadPhoto.aspx").files.get(0).text());
	}

	@Test
	public void videoAndAttachmentUploadsReportFailureWhenTheServerIsDown() throws Exception {
		// With nothing listening on the port, both screens report failure yet still close, unlike
		// the photo screen when the server answers 0.
		StubServer.stop();
		VideoUpload video = Robolectric.buildActivity(VideoUpload.class).setup().get();
		click(video, R.id.btnSelVideo);
		// The video picker uses request code 2 and the attachment picker uses 1.
		pick(video, 2, "well.mp4", "mp4 bytes");
		click(video, R.id.btnUpload);
		waitFor(video::isFinishing);
		assertEquals("上传失败!", ShadowToast.getTextOfLatestToast());

		Attach attach = Robolectric.buildActivity(Attach.class).setup().get();
		click(attach, R.id.btnSelAttach);
		pick(attach, 1, "report.txt", "report text");
		click(attach, R.id.btnUpload);
		waitFor(attach::isFinishing);
		assertEquals("上传失败!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cameraPhotoIsSavedAndStillDrawsWhenTheUserComesBack() throws Exception {
		PhotoUpload photo = Robolectric.buildActivity(PhotoUpload.class).setup().get();
		click(photo, R.id.btnPhoto);
		ShadowActivity.IntentForResult camera = shadowOf(photo).getNextStartedActivityForResult();
		// The camera uses request code 1; the test writes the capture to tempPhotoPath itself and
		// returns a null intent.
		assertEquals(1, camera.requestCode);
		photo.tempPhotoPath = new File(photo.getCacheDir(), "capture.bmp").getPath();
		try (FileOutputStream out = new FileOutputStream(photo.tempPhotoPath)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		try {
			shadowOf(photo).receiveResult(camera.intent, Activity.RESULT_OK, null);
			// picturePath must name a non-empty file that the screen saved from the capture.
			assertTrue(new File(photo.picturePath).length() > 0);
			ImageView shown = photo.findViewById(R.id.photo);
			// Runs onStop; the bitmap on screen must not be recycled by it.
			new Instrumentation().callActivityOnStop(photo);
			assertFalse(((BitmapDrawable) shown.getDrawable()).getBitmap().isRecycled());
		} finally {
			try (Stream<Path> saved = Files.walk(Paths.get("sdcard"))) { // the screen saves under the relative sdcard/
				// Reverse order puts children before their folders, so each folder is already
				// empty when it is deleted.
				saved.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
			}
		}
	}

	@Test
	public void videoIsUploadedUnderItsName() throws Exception {
		VideoUpload video = Robolectric.buildActivity(VideoUpload.class).setup().get();
		ApiClient.latitude = 31.5; // the location listener's fix
		ApiClient.longitude = 120.25;
		click(video, R.id.btnGetPoint);
		assertEquals("获取坐标成功!", ShadowToast.getTextOfLatestToast());
		click(video, R.id.btnSelVideo);
		pick(video, 2, "well.mp4", "mp4 bytes");
		video.titleView.setText("井盖视频");
		click(video, R.id.btnUpload);
		waitFor(video::isFinishing);

		assertEquals("上传成功!", ShadowToast.getTextOfLatestToast());
		Store.Upload u = lastUploadTo("/Api/UploadVideo.aspx");
		assertEquals("井盖视频", u.field("title"));
		// Point1 and Point2 carry the position set in ApiClient above.
		assertEquals("31.5", u.field("Point1"));
		assertEquals("120.25", u.field("Point2"));
		assertEquals("well.mp4", u.files.get(0).name);
		assertEquals("mp4 bytes", u.files.get(0).text());
	}

	@Test
	public void attachmentsAreUploadedTogether() throws Exception {
		Attach attach = Robolectric.buildActivity(Attach.class).setup().get();
		ApiClient.latitude = 31.5;
		ApiClient.longitude = 120.25;
		click(attach, R.id.btnGetPoint);
		assertEquals("获取坐标成功!", ShadowToast.getTextOfLatestToast());
		click(attach, R.id.btnSelAttach);
		pick(attach, 1, "report.txt", "report text");
		// A second pick adds a second file; both must arrive in the same request.
		click(attach, R.id.btnSelAttach);
		pick(attach, 1, "plan.doc", "plan text");
		attach.titleView.setText("巡查报告");
		attach.contentView.setText("两份附件");
		click(attach, R.id.btnUpload);
		waitFor(attach::isFinishing);

		assertEquals("上传成功!", ShadowToast.getTextOfLatestToast());
		Store.Upload u = lastUploadTo("/Api/UploadAttach.aspx");
		assertEquals("巡查报告", u.field("title"));
		assertEquals("两份附件", u.field("Remark"));
		assertEquals("31.5", u.field("Point1"));
		// A TreeMap sorts the parts by name, so the check does not depend on the order they were
		// sent in.
		Map<String, String> files = new TreeMap<String, String>();
		for (Store.Part p : u.files) {
			files.put(p.name, p.text());
		}
		assertEquals("{plan.doc=plan text, report.txt=report text}", files.toString());
	}
}
