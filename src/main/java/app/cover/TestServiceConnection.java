package app.cover;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ralletor.qerwcover.TestServiceActivity;

public final class TestServiceConnection
    implements ServiceConnection
{

    final TestServiceActivity activity;

    public TestServiceConnection(TestServiceActivity Out) {
        activity = Out;
    }

    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        TaskServiceBinder taskservicebinder = (TaskServiceBinder)ibinder;
        TestServiceActivity.setBoundService(activity, taskservicebinder.getService());
        TestServiceActivity.getStatusText(activity).setText((new StringBuilder("I am frome Service :")).append(TestServiceActivity.getBoundService(activity).getCurrentTimeString()).toString());
    }

    public final void onServiceDisconnected(ComponentName componentname)
    {
    }
}
