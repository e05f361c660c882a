/*
 * Checks and posts a reply to the task in reply.taskId.
 */
package app.cover;

import android.view.View;
import android.widget.Toast;

import com.ralletor.qerwcover.CheckTaskReply;

public final class ReplySubmitListener implements View.OnClickListener {
	
	final CheckTaskReply reply;
	
	public ReplySubmitListener(CheckTaskReply reply) {
		this.reply = reply;
	}

	public final void onClick(View v) {
		final String content = reply.replyInput.getText().toString();

		// Whitespace-only text is rejected before any request, but the untrimmed text is what gets
		// sent.
		if ("".equals(content.trim())) {
			Toast.makeText(reply.getApplicationContext(), "内容不能为空!",
					Toast.LENGTH_LONG).show();
		} else {
			// postReply runs on the click thread. On failure the screen stays open with the typed
			// text intact.
			if (reply.postReply(reply.taskId, content)) {
				Toast.makeText(reply.getApplicationContext(), "回复成功!",
						Toast.LENGTH_LONG).show();
				reply.finish();
			} else {
				Toast.makeText(reply.getApplicationContext(), "回复失败!",
						Toast.LENGTH_LONG).show();
			}
		}

	}
}
