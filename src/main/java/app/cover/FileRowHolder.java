/*
 * Caches a file row's text and icon views, so a recycled row can be refilled without finding them
 * again.
 */
package app.cover;

import android.widget.ImageView;
import android.widget.TextView;

final class FileRowHolder
{
  TextView nameView;
  ImageView iconView;
  
  final FileRowAdapter adapter;
  
  FileRowHolder(FileRowAdapter theAdapter)
  {
    adapter = theAdapter;
  }
}
