/*
 * Binder that hands local clients the TaskService instance directly, as TestServiceConnection uses
 * it.
 */
package app.cover;

import android.os.Binder;

import com.ralletor.qerwcover.TaskService;

public final class TaskServiceBinder extends Binder
{

    final TaskService service;

    public TaskServiceBinder(TaskService service) {
        this.service = service;
    }

    final TaskService getService() {
        return service;
    }
}
