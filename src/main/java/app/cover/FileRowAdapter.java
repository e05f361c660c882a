/*
 * Supplies rows for a file browser list from two parallel lists: display names and full paths. The
 * two lists must share indexes, because the row count comes from the names list alone. Four icons
 * are decoded once in the constructor. Two special names stand for navigation rows; any other
 * entry shows the file's own name with a folder or document icon.
 */
package app.cover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralletor.qerwcover.R;

import java.io.File;
import java.util.List;

public final class FileRowAdapter extends BaseAdapter
{
  private List names;
  
  private List paths; 
  private Bitmap folderIcon;
  private Bitmap parentIcon;
  private Bitmap fileIcon;
  private Bitmap rootIcon;
  
  private LayoutInflater inflater;
  
  public FileRowAdapter(Context context, List theNames, List thePaths)
  {
	inflater = LayoutInflater.from(context);
    this.names = theNames;
    this.paths = thePaths;
    rootIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.back01);	
    parentIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.back02);	
    folderIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.folder);  
    fileIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.doc);  
  }
  
  public final int getCount()
  {
    return this.names.size();
  }
  
  public final Object getItem(int position)
  {
    return this.names.get(position);
  }
  
  public final long getItemId(int position)
  {
    return position;
  }
  
  public final View getView(int position, View convertView, ViewGroup parent)
  { 
	View view ;
	FileRowHolder holder;
	
    // Rows are recycled. A new row is inflated, and its holder stored as the tag, only when no old
    // view is passed in. Otherwise the holder is taken back from the tag, so the child views are
    // not looked up again.
    if (convertView == null) {

      view = inflater.inflate(R.layout.file_row, null);
      holder = new FileRowHolder(this);
      
      holder.nameView = (TextView)view.findViewById(R.id.text);
      holder.iconView = (ImageView)view.findViewById(R.id.icon);
      view.setTag(holder);
    }else {
    	
    	view = convertView;
    	holder = (FileRowHolder)view. getTag();
    }
    
    File file = new File(((String)paths.get(position)).toString()); 
    
    // The names "b1" and "b2" mark the go-to-root and go-up rows. These rows get fixed captions
    // and the matching back icons instead of a file name.
    if (((String)names.get(position)).toString().equals("b1"))
    {
      holder.nameView.setText("返回根目录..");
      holder.iconView.setImageBitmap(rootIcon);
    }else if (((String)names.get(position)).toString().equals("b2"))
    {
      holder.nameView.setText("返回上一层..");
      holder.iconView.setImageBitmap(parentIcon);
    }else{
      holder.nameView.setText(file.getName());
      // The directory check hits the disk each time a row is bound. A path that does not exist
      // reports false, so it gets the document icon.
      if (file.isDirectory()) 
      {
        holder.iconView.setImageBitmap(folderIcon);
      }else
      {
        holder.iconView.setImageBitmap(fileIcon);
      }
    }
    return view;
  }
}
