/*
 * Lets the user browse the device file tree as a list, starting at the root. listDirectory
 * rebuilds two parallel lists of labels and paths whose indexes match list positions. Clicking a
 * directory row records it in currentPath, readable through getCurrentPath, and lists its
 * contents.
 */
package com.ralletor.qerwcover;

import app.cover.CancelFileClickListener;
import app.cover.ConfirmFileClickListener;
import app.cover.FileRowAdapter;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyFileManager extends ListActivity {
	/**
	 * names and paths are parallel: the row at position i shows names[i] and navigates to
	 * paths[i].
	 */
	private List names = null;
	private List paths = null;
        private String rootPath = "/";
	private String currentPath = "/";
	private TextView pathView;
	
	/**
	 * currentPath changes only when a directory row is clicked, so this returns the last directory
	 * entered, starting at /.
	 */
	public static String getCurrentPath(MyFileManager manager)
	{
		return manager.currentPath;
	}
	
	private void listDirectory(String defaultPath) {
		pathView.setText(defaultPath);

		names = new ArrayList();
		paths = new ArrayList();
		File thisDir = new File(defaultPath);
		File[] files = thisDir.listFiles();
		// Below the root, two navigation rows come first: b1 jumps to the root and b2 to the
		// parent, e.g. /sdcard/DCIM lists /sdcard as its parent.
		if (!defaultPath.equals(rootPath)) {
			names.add("b1");
			paths.add(rootPath);

			names.add("b2");
			paths.add(thisDir.getParent());
		}

		// 无读取权限的目录返回null
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				names.add(file.getName());
				paths.add(file.getPath());
			}
		}

		// 重新装载列表数据
		setListAdapter(new FileRowAdapter(this, names, paths));
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fileselect);

		pathView = (TextView) this.findViewById(R.id.mPath);

		Button buttonConfirm = (Button) this.findViewById(R.id.buttonConfirm);
		buttonConfirm
				.setOnClickListener(new ConfirmFileClickListener(this));

		Button buttonCancle = (Button) this.findViewById(R.id.buttonCancle);
		buttonCancle.setOnClickListener(new CancelFileClickListener(this));
		listDirectory(rootPath);
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Rows for plain files are ignored; only directories change currentPath and the listing.
		File selectedFile = new File((String) paths.get(position));
		if (selectedFile.isDirectory()) {
			currentPath = (String) paths.get(position);
			listDirectory((String) paths.get(position));
		}

	}

}
