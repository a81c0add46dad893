/*
 * Runs a name-list query off the UI thread and reports the outcome to a Handler as a Message. The
 * what value passed in is a mode flag: FAIL (0) means paging mode, and any other value means
 * search mode. The mode picks the dialog text, whether an empty result is retried, and which
 * message codes are sent. onPreExecute may show a cancelable progress dialog, doInBackground
 * fetches from NameServerUtils and may load meanings, and onPostExecute dismisses the dialog and
 * sends the Message.
 */
package fenmevia.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import fenmevia.qiming.R;

public class GetNameListByPage extends AsyncTask<Void, Void, NameListInfo> {
	private final int OK = 1;
	private final int FAIL = 0;
	private final int SEARCH_OK = 2;
	private final int SEARCH_FAIL = 3;
	/**
	 * Holds the constructor's mode flag, not a result code; only the comparison with FAIL matters
	 * in every callback.
	 */
	private int what = FAIL;
	private Activity ac;
	private ProgressDialog dialog;
	private Handler handler;
	private NameListInfo p;
	private boolean isShowDialog;
	private boolean isLoadMeaning;
	private String pageIndex;

	public GetNameListByPage(Activity ac, int what, NameListInfo p,
			Handler handler, String pageIndex, boolean isShowDialog,
			boolean isLoadMeaning) {
		super();
		this.ac = ac;
		this.handler = handler;
		this.p = p;
		this.what = what;
		this.pageIndex = pageIndex;
		this.isShowDialog = isShowDialog;
		this.isLoadMeaning = isLoadMeaning;
	}

	@Override
	protected void onPreExecute() {
		if (isShowDialog) {
			if (what == FAIL) {
				dialog = ProgressDialog.show(ac, null,
						ac.getString(R.string.getting_name_wait));
			} else {
				dialog = ProgressDialog.show(ac, null,
						ac.getString(R.string.find_name_wait));
			}

			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling means AsyncTask calls onCancelled instead of onPostExecute, so
					// the handler gets no message at all after a user cancel.
					GetNameListByPage.this.cancel(true);
				}
			});
		}
	}

	@Override
	protected void onPostExecute(NameListInfo result) {
		if (isShowDialog) {
			if (dialog != null) {
				dialog.dismiss();
			}
		}
		Message msg = Message.obtain();
		if (result == null) {
			if (what == FAIL) {
				msg.what = FAIL;
			} else {
				// Null means the server call failed; the handler tells the two modes apart by FAIL
				// versus SEARCH_FAIL.
				msg.what = SEARCH_FAIL;
			}
		} else {
			Bundle b = new Bundle();
			b.putSerializable("nameListInfo", result);
			if (what == FAIL) {
				msg.what = OK;
				// Only paging mode returns pageIndex, so the receiver knows which page this list
				// belongs to.
				b.putString("pageIndex", pageIndex);
			} else {
				msg.what = SEARCH_OK;
			}
			msg.setData(b);
		}
		handler.sendMessage(msg);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected NameListInfo doInBackground(Void... params) {
		NameListInfo in = null;
		int gender = p.gender;
		if (what == FAIL) {
			/**
			 * 调用的是 获取分页时候的方法
			 */
			in = NameServerUtils.getNameListInfo(p, ac);
			/**
			 * 将字意囊括进去
			 */
			if (isLoadMeaning && in != null)
				in.initMeaning(ac);
		} else {
			in = NameServerUtils.getNameListInfo(p, ac);
			// Search mode retries with the other gender when the first query succeeds but is
			// empty, e.g. gender 0 with no hits is queried again as 1.
			if (in != null && in.list.size() == 0) {
				if (gender == 0)
					p.gender = 1;
				else
					p.gender = 0;
				in = NameServerUtils.getNameListInfo(p, ac);
			}
			// p belongs to the caller, so its gender is put back whether or not the retry changed
			// it.
			p.gender = gender;
			if (isLoadMeaning && in != null)
				in.initMeaning(ac);
		}

		return in;
	}

}
