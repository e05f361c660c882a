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
    protected final Object doInBackground(Object aobj[])
    {

        String result[] = new String[1];

        String target = "http://server.example:8024/Api/TaskListJson.aspx";

        String params = (new StringBuilder("curpageNum=")).append(TaskListActivity.getCurrentPage(activity)).append("&userId=").append(ApiClient.userId) .append("&workStatus=").append(activity.statusFilter).toString();
        String json = ApiClient.post(target, params);
        Log.i("", (new StringBuilder("json:")).append(json).toString());

        result[0] = json;
        return result;
    }

    //处理任务列表数据，并显示工作任务列表
    protected final void onPostExecute(Object obj)
    {
        String result[] = (String[])obj;
        TaskListActivity.getProgressDialog(activity).dismiss();
        String json = result[0];
        //解析接收到到JSONObject
        activity.parseTasks(json);
        super.onPostExecute(result);
    }
    

}
