/*
 * Opens the system content picker for any image type. The pick returns to this activity's
 * onActivityResult with request code 2.
 */
package app.cover;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

// 从相册选择照片, 结果按请求码2返回
public final class SelectPhotoListener implements View.OnClickListener {
	final Activity activity;

	public SelectPhotoListener(Activity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		activity.startActivityForResult(intent, 2);
	}
}
