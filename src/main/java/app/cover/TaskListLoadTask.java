/*
 * Fetches one page of tasks in the background by posting the current page, user id and status
 * filter to the server. On the UI thread it then dismisses the progress dialog and hands the JSON
 * text to the activity for parsing. The response travels between the two phases in a one-element
 * array.
 */
package app.cover;

import android.os.AsyncTask;
import android.util.Log;

import com.ralletor.qerwcover.TaskListActivity;

public final class TaskListLoadTask extends AsyncTask {

    final TaskListActivity activity;

    public TaskListLoadTask(TaskListActivity activity)
    {
        super();
        this.activity = activity;
    }

    //从服务器获取最新的工作任务
    protected final Object doInBackground(Object... params)
    {

        String result[] = new String[1];

        String target = "http://server.example:8024/Api/TaskListJson.aspx";

        // Values are joined unencoded: page 2, user 7 and filter 1 give
        // curpageNum=2&userId=7&workStatus=1.
        String args = "curpageNum=" + TaskListActivity.getCurrentPage(activity) + "&userId=" + ApiClient.userId + "&workStatus=" + activity.statusFilter;
        String json = ApiClient.post(target, args);
        Log.i("", "json:" + json);

        result[0] = json;
        return result;
    }

    //处理任务列表数据，并显示工作任务列表
    protected final void onPostExecute(Object results)
    {
        String result[] = (String[])results;
        // Dismissed before parsing, so the dialog is closed even if parseTasks throws.
        TaskListActivity.getProgressDialog(activity).dismiss();
        String json = result[0];
        //解析接收到到JSONObject
        activity.parseTasks(json);
        super.onPostExecute(result);
    }
    

}
