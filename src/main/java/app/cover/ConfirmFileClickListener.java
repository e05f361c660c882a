/*
 * Returns the file manager's current path to the screen that opened it. The path goes into a
 * bundle under the key "file", the intent is set as the result with code 2, and the screen then
 * finishes.
 */
package app.cover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralletor.qerwcover.FileList;
import com.ralletor.qerwcover.MyFileManager;

public final class ConfirmFileClickListener implements View.OnClickListener
{
  final MyFileManager manager;
  
  public ConfirmFileClickListener(MyFileManager theManager)
  {
    this.manager = theManager;
  }
  
  public final void onClick(View view)
  {
    Intent intent = new Intent(this.manager, FileList.class);
    Bundle bundle = new Bundle();
    String fileName = MyFileManager.getCurrentPath(this.manager);
    bundle.putString("file", fileName);
    intent.putExtras(bundle);
    // The result must be set before finish(), or the caller would not receive the chosen path.
    this.manager.setResult(2, intent);
    this.manager.finish();
  }
}
