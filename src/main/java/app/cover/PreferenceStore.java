/*
 * Wraps a private, named preferences file that stores string values. Errors during setup, reads
 * and writes are printed and swallowed, so callers never receive an exception from this class.
 */
package app.cover;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore
{
  Context context;
  SharedPreferences prefs;
  SharedPreferences.Editor editor;
  
  public PreferenceStore(Context theContext, String name)
  {
    try
    {
      this.context = theContext;
      this.prefs = this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
      
      this.editor = this.prefs.edit();
    }
    catch (Exception e)
    {
    	e.printStackTrace();
    }
  }
  
  public final String getValue(String key)
  {
    String str = "";
    try
    {
      // A missing key yields null. The empty string is returned only when the read itself throws.
      str = this.prefs.getString(key, null);
     
    }
    catch (Exception e)
    {
    	e.printStackTrace();
    }
    return str;
  }
  
  public final void setValue(String key, String value)
  {
    try
    {
        this.editor = this.prefs.edit();
        this.editor.putString(key, value);
        // commit() writes synchronously, so the value is saved by the time setValue returns.
        this.editor.commit();
    }
    catch (Exception e)
    {
    	e.printStackTrace();
    }
  }
}
