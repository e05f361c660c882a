/*
 * Service connection that, once bound, casts the binder to TaskServiceBinder, stores its
 * TaskService in the activity and shows the service's current time string in the status text;
 * disconnection does nothing.
 */
package app.cover;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ralletor.qerwcover.TestServiceActivity;

public final class TestServiceConnection
    implements ServiceConnection
{

    final TestServiceActivity activity;

    public TestServiceConnection(TestServiceActivity activity) {
        this.activity = activity;
    }

    public final void onServiceConnected(ComponentName name, IBinder service)
    {
        // Works only with the in-process TaskServiceBinder; any other IBinder makes the cast throw
        // ClassCastException.
        TestServiceActivity.setBoundService(activity, ((TaskServiceBinder) service).getService());
        TestServiceActivity.getStatusText(activity).setText("I am frome Service :" + TestServiceActivity.getBoundService(activity).getCurrentTimeString());
    }

    public final void onServiceDisconnected(ComponentName name)
    {
    }
}
