/*
 * Repeating poll: each run asks the service to notify about unread tasks, then reposts itself on
 * the service's handler after ApiClient.pollInterval milliseconds.
 */
package app.cover;

import com.ralletor.qerwcover.TaskService;

public final class TaskPollRunnable
    implements Runnable
{

    final TaskService service;

    public TaskPollRunnable(TaskService service) {
        this.service = service;
    }

    public final void run()
    {
        service.notifyUnreadTasks();
        service.handler.postDelayed(this, ApiClient.pollInterval);
    }
}
