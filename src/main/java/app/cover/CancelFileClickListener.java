/*
 * Closes the file manager screen when clicked, without setting a result code or extras of its own.
 */
package app.cover;

import android.view.View;

import com.ralletor.qerwcover.MyFileManager;

public final class CancelFileClickListener
  implements View.OnClickListener
{
  final MyFileManager manager;
  
  public CancelFileClickListener(MyFileManager theManager)
  {
    this.manager = theManager;
  }
  
  public final void onClick(View view)
  {
    this.manager.finish();
  }
}
