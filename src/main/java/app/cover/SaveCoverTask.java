/*
 * Saves a new cover record on a background thread and reports the outcome on the UI thread. A
 * success closes the add-cover screen.
 */
package app.cover;

import android.os.AsyncTask;
import android.widget.Toast;

import com.ralletor.qerwcover.AddCoverActivity;

public final class SaveCoverTask extends AsyncTask {
	
	final AddCoverActivity activity;
	
	public SaveCoverTask(AddCoverActivity activity) {
		this.activity = activity;
	}

	protected final Object doInBackground(Object... params) {
		String[] outs = new String[1];
		// The cover number, RFID and lock number are encoded with CoverListLoadTask.encode.
		// Coordinates and ids are appended as they are, with longitude as Point1 and latitude as
		// Point2.
		outs[0] = ApiClient.post(
				"http://soft.vendor.example:8024/Api/ModifyCover.aspx",
				"action=add&CoverBh=" + CoverListLoadTask.encode(activity.coverNo) + "&rfid=" + CoverListLoadTask.encode(activity.rfid)
						+ "&Point1=" + activity.longitude + "&Point2="
						+ activity.latitude + "&DeptId=" + ApiClient.deptId + "&LockCode="
						+ CoverListLoadTask.encode(activity.lockNo) + "&role_id=" + ApiClient.roleId + "&user_id=" + ApiClient.userId);

		return outs;
	}

	protected final void onPostExecute(Object outs) {
		String[] out = (String[]) outs;
		
		String saveResult = out[0];
		
		// "1" means saved, "2" means the cover number exists and "3" means the RFID exists. Any
		// other response, including null, is reported as a failure.
		if("1".equals(saveResult)) {
			Toast.makeText(activity, "保存成功!", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else if("2".equals(saveResult)) {
			Toast.makeText(activity, "该井盖编号已经存在!", Toast.LENGTH_SHORT).show();
		} else if("3".equals(saveResult)) {
			Toast.makeText(activity, "射频编号已经存在!", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "保存失败!", Toast.LENGTH_SHORT).show();
		}
		
		// The dialog is dismissed for every outcome, including after finish() on success.
		AddCoverActivity.getProgressDialog(activity).dismiss();

		super.onPostExecute(outs);
		
	}

}
