/*
 * Keeps a live list of downloads in progress and lets the user pause, resume or cancel each one.
 * Rows are the maps built by ViewHolderPhone.getItemDataMap, and getView binds a fresh
 * ViewHolderPhone to each one. DownloadBtnListener takes its action from the clicked button's tag.
 * It sends intents to the download service, writes the new status through CommonProvider, and
 * keeps the shared QuarivexApp.urldownload collection in step. It edits the row's own map, so a
 * status change survives a rebind. Cancel also deletes the row and its temporary files, then tells
 * the optional fragment.
 */
package com.quarivex.android.adapters.phone;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quarivex.android.QuarivexApp;
import com.quarivex.android.R;
import com.quarivex.android.adapters.ListenerAdapter;
import com.quarivex.android.downloadvideo.NetworkUtils;
import com.quarivex.android.downloadvideo.StorageUtils;
import com.quarivex.android.downloadvideo.ViewHolderPhone;
import com.quarivex.android.fragment.phone.DownloadFragment;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.utils.QuarivexAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DownloadListAdapter extends BaseAdapter {
	/**
	 * The adapter owns this list; entries are added only through addItem and removed through
	 * removeItem or clear.
	 */
	private final List<HashMap<String, String>> dataList;
	private final Activity mContext;
	private final ListenerAdapter mListener;
	/**
	 * This is optional and is only used after a cancel, behind a null check.
	 */
	protected DownloadFragment fragment;

	public DownloadListAdapter(Activity context, ListenerAdapter listener) {
		mContext = context;
		mListener = listener;
		dataList = new ArrayList<>();
	}

	public void setFragment(DownloadFragment fragment) {
		this.fragment = fragment;
	}

	public void clear() {
		dataList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int index) {
		return dataList.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	public void addItem(HashMap<String, String> item) {
		addItem(item, false);
	}

	/**
	 * The pause flag given to getItemDataMap is "false" only when isPaused is false and the status
	 * is not "3". For example, status "1" gives "false", while status "3" or isPaused true gives
	 * "is_paused". A null item adds nothing but still triggers a refresh.
	 */
	public void addItem(HashMap<String, String> item, boolean isPaused) {
		if (item != null){
			HashMap<String, String> itemHashMap;
			if (!isPaused) {
				if (!item.get("status").equals("3")) {
					itemHashMap = ViewHolderPhone.getItemDataMap(item, null, null, isPaused + "");
				} else {
					itemHashMap = ViewHolderPhone.getItemDataMap(item, null, null, "is_paused");
				}
			} else {
				itemHashMap = ViewHolderPhone.getItemDataMap(item, null, null, "is_paused");
			}

			dataList.add(itemHashMap);
		}
		notifyDataSetChanged();
	}

	/**
	 * This matches the url against each row's "0" value and removes only the first match; if
	 * nothing matches, no refresh is sent.
	 */
	public void removeItem(String url) {
		int index = -1;
		for (int i = 0; i < dataList.size(); i++) {
			if (dataList.get(i).get("0").equals(url)) {
				index = i;
				break;
			}
		}
		if (index >= 0) {
			dataList.remove(index);
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = LayoutInflater.from(mContext).inflate(
					R.layout.downloadprogressview_phone, null);

		HashMap<String, String> item = dataList.get(position);
		// The row tag holds the file value, not a holder, so a new ViewHolderPhone is built on
		// every bind.
		vi.setTag(item.get("file"));

		ViewHolderPhone holder = new ViewHolderPhone(vi, mContext);
		holder.setData(item);

		// Both listeners share the same map from dataList, so the status and pause changes they
		// make persist in the adapter's data.
		holder.btPause_Resume
				.setOnClickListener(new DownloadBtnListener(item, holder));
		holder.btCancel
				.setOnClickListener(new DownloadBtnListener(item, holder));
		return vi;
	}

	private class DownloadBtnListener implements View.OnClickListener {
		private final HashMap<String, String> itemData;
		private final ViewHolderPhone mViewHolder;

		public DownloadBtnListener(HashMap<String, String> aItemData,
								   ViewHolderPhone aViewHolder) {
			itemData = aItemData;
			mViewHolder = aViewHolder;

		}

		@Override
		public void onClick(View v) {
			String file;
			String name;
			// setPackage makes the intent explicit, which startService requires for service
			// intents on Android 5.0 and later.
			Intent serviceIntent = new Intent("com.quarivex.android.downloadvideo.IDownloadService");
			serviceIntent.setPackage("com.quarivex.android");

			// Every entry equal to this file is dropped from QuarivexApp.urldownload before any
			// action. Only a resume that starts the service adds it back.
			if (!QuarivexApp.urldownload.isEmpty()) {
				// The iterator's remove is used so the collection can shrink while it is being
				// walked without a ConcurrentModificationException.
				Iterator<String> it = QuarivexApp.urldownload.iterator();
				while (it.hasNext()) {
					if (it.next().equals(itemData.get("file"))) {
						it.remove();
					}
				}
			}

			// Pause and resume share one button whose tag this listener switches between "pause"
			// and "resume", so each click performs the opposite of the last one.
			switch (v.getTag().toString()) {
				case "resume":
					// If both storage and network fail, one combined message is sent; otherwise
					// the message names only the check that failed. With no listener, the click
					// does nothing more.
					if (!StorageUtils.checkAvailableStorage()
							|| !QuarivexAPI.isNetworkAvailable(mContext)) {
						if (null != mListener) {
							if (!StorageUtils.checkAvailableStorage() && !QuarivexAPI.isNetworkAvailable(mContext)) {
								HashMap<String, String> messageError = new HashMap<>();
								messageError.put("event", "download-error");
								messageError
										.put("message",
												"Your " +
														"storage " +
														"space is full.\nYou can't download in offline mode.");
								mListener.eventAdapter(messageError, null);
								return;
							}
							if (!StorageUtils.checkAvailableStorage()) {
								HashMap<String, String> messageError = new HashMap<>();
								messageError.put("event", "download-error");
								messageError
										.put("message",
												"Your " +
														"storage space is full.");
								mListener.eventAdapter(messageError, null);
								return;
							}
							if (!QuarivexAPI.isNetworkAvailable(mContext)) {
								HashMap<String, String> messageError = new HashMap<>();
								messageError.put("event", "download-error");
								messageError
										.put("message",
												"You can't download in offline mode.");
								mListener.eventAdapter(messageError, null);
								return;
							}
						}

					} else {
						// When checkDownloading returns 1, the service is started with type 5 and
						// the file is added back to urldownload, with status "1". Any other result
						// only records status "2" and does not start the service.
						if (CommonProvider.getInstance().checkDownloading() == 1) {
							serviceIntent.putExtra("type", 5);
							serviceIntent.putExtra("url", itemData.get("file"));
							serviceIntent.putExtra("SKU_LANGUAGE", itemData.get("sku") + "_" + itemData.get("language"));
							mContext.startService(serviceIntent);
							QuarivexApp.urldownload.add(itemData.get("file"));
							itemData.put("status", "1");
							CommonProvider.getInstance().uDownloadStatus(itemData, "1");
						} else {
							itemData.put("status", "2");
							CommonProvider.getInstance().uDownloadStatus(itemData, "2");
						}
						// Both resume branches show the pause icon, even when the service was not
						// started.
						itemData.put(ViewHolderPhone.KEY_IS_PAUSED, "false");
						Log.v("downloadIntent", "resume");
						mViewHolder.btPause_Resume
								.setImageResource(R.drawable.ic_download_pause);
						mViewHolder.btPause_Resume.setTag("pause");
					}
					break;
				case "pause":
					// Only a status "1" item has a type 3 pause intent sent to the service; an
					// item in any other status is just marked "3" in storage.
					if (itemData.get("status").equals("1")) {
						serviceIntent.putExtra("type", 3);
						serviceIntent.putExtra("url", itemData.get("file"));
						mContext.startService(serviceIntent);
					}
					if (mContext != null) {
						itemData.put("status", "3");
						CommonProvider.getInstance().uDownloadStatus(itemData, "3");
					}
					itemData.put(ViewHolderPhone.KEY_IS_PAUSED, "is_paused");
					// After the tag is flipped, the next click on this button takes the resume
					// path.
					mViewHolder.btPause_Resume.setTag("resume");
					mViewHolder.btPause_Resume.setImageResource(R.drawable.ic_download_resume);
					break;
				case "cancel":
					file = itemData.get("file");
					name = NetworkUtils.getFileNameFromUrl(file).replace(
							".mp4", "");
					// The side file is named after the url's file name without ".mp4", so
					// ".../ep12.mp4" reads "ep12.txt". If its content is empty or blank, "0" is
					// passed to deleteDownload.
					String currentFile = StorageUtils.readFileAsString(name + ".txt", mContext);
					if (currentFile.trim().isEmpty()) {
						currentFile = "0";
					}
					if (null != mContext) {
						CommonProvider.getInstance().deleteDownload(itemData.get("sku"), itemData.get("language"), currentFile);
					}

					// The type 4 intent is sent whatever the item's status is.
					serviceIntent.putExtra("type", 4);
					serviceIntent.putExtra("url", file);
					((Activity) mContext).startService(serviceIntent);
					// Remove the item and its temporary download files.
					removeItem(file);
					StorageUtils.delete(name + ".oznoztmp", mContext);
					StorageUtils.delete(name + ".txt", mContext);

					// The fragment is told about the cancel last, after the row and its files are
					// gone.
					if (fragment != null) {
						fragment.cancelDownload();
					}
					break;
			}
		}
	}
}
