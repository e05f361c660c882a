package app.cover;

import com.ralletor.qerwcover.TaskService;

public final class TaskPollRunnable
    implements Runnable
{

    final TaskService service;

    public TaskPollRunnable(TaskService Out) {
        service = Out;
    }

    public final void run()
    {
        service.notifyUnreadTasks();
        service.handler.postDelayed(this, ApiClient.pollInterval);
    }
}
