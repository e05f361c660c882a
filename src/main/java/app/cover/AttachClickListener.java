/*
 * Forwards each click to Attach.openFileChooser for the screen given at construction.
 */
package app.cover;

import android.view.View;

import com.ralletor.qerwcover.Attach;

public final class AttachClickListener implements View.OnClickListener {
	
	final Attach attach;
	
	public AttachClickListener(Attach attach) {
		this.attach = attach;
	}

	public final void onClick(View v) {
		Attach.openFileChooser(attach);
	}

}
