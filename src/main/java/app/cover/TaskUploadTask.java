/*
 * Uploads a task's handling result in the background. It posts the task id, cover id, work status,
 * remark and user id as text fields plus one picture file. On the UI thread it dismisses the
 * progress dialog and shows a success or failure toast. Only the exact response "1" counts as
 * success and closes the activity.
 */
package app.cover;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ralletor.qerwcover.TaskInfoActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class TaskUploadTask extends AsyncTask {

	final TaskInfoActivity activity;

	public TaskUploadTask(TaskInfoActivity activity) {
		super();
		this.activity = activity;
	}
	/**
	 * 提交处理结果
	 * 
	 * 
	 */
	private String[] uploadTaskPhoto() {
		String result[] = new String[1];

		String actionUrl = "http://server.example:8024/Api/TaskUploadPhoto.aspx";
		Map<String, String> textParams = new HashMap<String, String>();
		Map<String, File> fileparams = new HashMap<String, File>();

		textParams.put("TaskId", activity.taskId);
		textParams.put("CoverId", activity.coverId);
		textParams.put("WorkStatus", activity.workStatus);
		textParams.put("Remark", activity.remark);
		textParams.put("UserId", ApiClient.userId);

		// The picture is keyed by its file name; the File is only built here, and its existence is
		// not checked before posting.
		fileparams.put(activity.pictureName, new File(activity.picturePath));
		// Starts empty, so an exception during the post leaves an empty response, which the result
		// check treats as failure.
		String json = "";
		try {
			json = ApiClient.post(actionUrl, textParams, fileparams);
			Log.i("", json);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		result[0] = json;
		return result;

	}

	@Override
	protected final Object doInBackground(Object... params) {
		return uploadTaskPhoto();
	}

	@Override
	protected final void onPostExecute(Object results) {
		String result[] = (String[]) results;

		String response = result[0];
		TaskInfoActivity.getProgressDialog(activity).dismiss();
		// Comparing the constant to the response also treats a null response as failure instead of
		// throwing.
		if ("1".equals(response)) {
			Toast.makeText(activity, "保存成功!", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			Toast.makeText(activity, "保存失败!", Toast.LENGTH_SHORT).show();

		}
		super.onPostExecute(result);
	}
}
