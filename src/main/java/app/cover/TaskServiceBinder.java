package app.cover;

import android.os.Binder;

import com.ralletor.qerwcover.TaskService;

public final class TaskServiceBinder extends Binder
{

    final TaskService service;

    public TaskServiceBinder(TaskService Out) {
        service = Out;
    }

    final TaskService getService() {
        return service;
    }
}
