/*
 * Turns upload-result messages into a toast and closes the attach screen. Code 1 reports success
 * and code 2 reports failure; any other code does nothing.
 */
package app.cover;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralletor.qerwcover.Attach;

public final class AttachUploadHandler extends Handler {
	
	final Attach attach;

	public AttachUploadHandler(Attach attach) {
		this.attach = attach;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:

			Toast.makeText(attach.getApplicationContext(), "上传成功!",
					Toast.LENGTH_LONG).show();
			attach.finish();
			break;

		case 2:

			Toast.makeText(attach.getApplicationContext(), "上传失败!",
					Toast.LENGTH_LONG).show();
			attach.finish();
			break;
		default:
			break;
		}

		// Both result codes finish the screen first. The base Handler.handleMessage is an empty
		// hook.
		super.handleMessage(message);
	}


}
