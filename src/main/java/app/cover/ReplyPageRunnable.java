/*
 * Loads the next page of replies into the reply screen, refreshes the list, scrolls to the last
 * visible position and relabels the load button "next page". It touches views, so it must run on
 * the UI thread.
 */
package app.cover;

import com.ralletor.qerwcover.CheckTaskReply;

public final class ReplyPageRunnable implements Runnable {

	final CheckTaskReply reply;
	
	public ReplyPageRunnable(CheckTaskReply reply) {
		this.reply = reply;
	}

	public final void run() {
		CheckTaskReply.loadReplies(reply);
		CheckTaskReply.getAdapter(reply).notifyDataSetChanged();
		CheckTaskReply.getReplyList(reply).setSelection(CheckTaskReply.getLastVisible(reply));
		CheckTaskReply.getLoadMoreButton(reply).setText("下一页");
	}
	
}
