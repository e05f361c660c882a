/*
 * Posts the attach form fields and the chosen files to the server, retrying only on exceptions. It
 * stops once the activity is deactivated or the attempt limit is passed. The result goes to the
 * attach handler as code 1 for success or 2 for failure.
 */
package app.cover;

import android.os.Message;

import com.ralletor.qerwcover.Attach;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

final class UploadThread extends Thread {
	
	final UploadStartListener owner;

	UploadThread(UploadStartListener listener) {
		owner = listener;
	}

	public final void run() {
		try {
			// One Message is built here, and each path below sends it at most once.
			Message msg = new Message();
			// The counter is checked before it is incremented. Starting from 0, requests run at
			// counts 0 through 100, so up to 101 are made.
			while (Attach.isActive(owner.attach)
					&& Attach.getUploadAttempts(owner.attach) <= UploadConstants.maxUploadCount) {
				Attach.setUploadAttempts(owner.attach,
						Attach.getUploadAttempts(owner.attach) + 1);

				msg.what = 0;
				Map<String, String> params = new HashMap<String, String>();

				params.put("Sn", owner.attach.deviceId);
				params.put("Point1", owner.attach.pointXView.getText()
						.toString());
				params.put("Point2", owner.attach.pointYView.getText()
						.toString());
				params.put("title", owner.attach.titleView.getText().toString());
				params.put("Remark", owner.attach.contentView.getText().toString());

				Map<String, File> files = new HashMap<String, File>();
				// Files are keyed by file name, so two paths with the same name keep only the last
				// file.
				for (String f : owner.attach.fileList) {
					files.put(ApiClient.getFileName(f), new File(f));
				}

				String response;
				try {
					response = ApiClient.post("http://soft.vendor.example:8024/Api/UploadAttach.aspx",
							params, files);
				} catch (Exception e) {
					e.printStackTrace();
					// a failed request is tried again, up to the limit
					continue;
				}

				// Any response, including a failure, deactivates the activity and ends the loop.
				// Only exceptions are retried.
				Attach.deactivate(owner.attach);

				// Only "1" counts as success. Anything else, including null, is sent as code 2.
				msg.what = "1".equals(response) ? 1 : 2;
				Attach.getHandler(owner.attach).sendMessage(msg);

			}
			Attach.getProgressDialog(owner.attach).cancel();

			// After every try has thrown, the counter is 101, so failure is reported. If the
			// activity was deactivated elsewhere, no message is sent.
			if (Attach.isActive(owner.attach) && Attach.getUploadAttempts(owner.attach) >= UploadConstants.maxUploadCount) {
				msg.what = 2;
				Attach.getHandler(owner.attach).sendMessage(msg);
			}
		} catch (Exception e) {
			// Any other exception cancels the dialog and reports failure with a fresh empty
			// message.
			e.printStackTrace();
			Attach.getProgressDialog(owner.attach).cancel();
			Attach.getHandler(owner.attach).sendEmptyMessage(2);
		}

	}

}
