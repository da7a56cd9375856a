/*
 * Keeps an in-memory list of download rows for a ListView and wires each row's pause/resume and
 * cancel buttons to a download service reached by an Intent. Rows enter through addItem, which
 * stores the map built by ViewHolderTablet.getItemDataMap along with a paused flag. They leave
 * through removeItem, which matches on the "0" key. A button click changes the same row map in
 * place, saves the new status through CommonProvider, and updates the button's tag and icon, so
 * the next click acts on the tag the previous click set. The app-wide urldownload collection is
 * shared state: every click first drops the row's url from it, and within this class only a resume
 * that reaches the service adds it back.
 */
package com.quarivex.android.adapters.tablet;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quarivex.android.QuarivexApp;
import com.quarivex.android.R;
import com.quarivex.android.adapters.ListenerAdapter;
import com.quarivex.android.downloadvideo.NetworkUtils;
import com.quarivex.android.downloadvideo.StorageUtils;
import com.quarivex.android.downloadvideo.ViewHolderTablet;
import com.quarivex.android.fragment.tablet.DownloadFragment;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.utils.QuarivexAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class DownloadListAdapter extends BaseAdapter {

	/**
	 * Each entry is the map built by addItem. The button handlers read the download url from its
	 * "file" key, while removeItem compares against its "0" key.
	 */
	private final List<HashMap<String, String>> dataList;
	private final Activity mContext;


	private final ListenerAdapter mListener;
    /**
     * Optional; cancel calls it only after the row and its side files are gone.
     */
    protected DownloadFragment fragment;

	public DownloadListAdapter(Activity ctx , ListenerAdapter listener){
		mContext = ctx;
		mListener = listener;
		dataList = new ArrayList<>();
	}


	public void setFragment(DownloadFragment fragment){
		this.fragment = fragment;
	}



	// Remove all the elements in the list
	public void clear() {
		dataList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Adds a row as not paused, so its paused flag comes from its status alone.
	 */
	public void addItem(HashMap<String, String> data){
		addItem(data ,false);
	}

	/**
	 * For non-null data the paused flag passed on is "is_paused" when isPause is true or status is
	 * "3", and otherwise "false" (isPause + ""). Example: status "1" with isPause false gives
	 * "false". A missing status throws only when isPause is false. Null data adds nothing but
	 * still redraws.
	 */
	public void addItem(HashMap<String, String> data, boolean isPause){
		HashMap<String, String> _data;
		if (data!=null){
			if(!isPause) {
				String status = data.get("status");
				Objects.requireNonNull(status);
				if (!status.equals("3")) {
					_data = ViewHolderTablet.getItemDataMap(data, null, null, isPause + "");
				} else {
					_data = ViewHolderTablet.getItemDataMap(data, null, null, "is_paused");
				}
			}else{
				_data = ViewHolderTablet.getItemDataMap(data, null, null, "is_paused");
			}
			// Appended at the end with no duplicate check.
			dataList.add(_data);
		}
		notifyDataSetChanged();
	}

	/**
	 * Removes only the first row whose "0" value equals url. With no match, nothing changes and no
	 * redraw happens. Every row checked before the match needs a "0" value, or requireNonNull
	 * throws.
	 */
	public void  removeItem(String url){
		int position = -1;
		//find url.
		for(int i = 0 ; i < dataList.size() ; i++){
			HashMap<String, String> datum = dataList.get(i);
			String datum_url = datum.get("0");
			Objects.requireNonNull(datum_url);

			if(datum_url.equals(url)) {
				position = i;
				break;
			}

		}
		if(position >= 0 ) {
			dataList.remove(position);
			notifyDataSetChanged();
		}
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater inflater =  LayoutInflater.from(mContext);
			v = inflater.inflate(R.layout.downloadprogressview, null);
		}

		// The view is tagged with the row's file url, and a new ViewHolderTablet is built on every
		// bind, whether or not the view was recycled.
		final HashMap<String, String> itemData = dataList.get(position);
		v.setTag(itemData.get("file"));

		final ViewHolderTablet viewHolder = new ViewHolderTablet(v,mContext);

		//setData to view holder.
		viewHolder.setData(itemData);

		// Both buttons share one listener class, and onClick tells them apart by the clicked
		// view's tag. The tag is read at click time, so the pause button alternates between
		// "pause" and "resume" as clicks rewrite it.
		viewHolder.btPause_Resume.setOnClickListener(new DownloadBtnListener(itemData,viewHolder));
		viewHolder.btCancel.setOnClickListener(new DownloadBtnListener(itemData,viewHolder));

		return v;

	}



	/**
	 * Holds the row map by reference, so status changes written here are what the row shows when
	 * it is next bound.
	 */
	private class DownloadBtnListener implements View.OnClickListener {
		private final HashMap<String , String> itemData;
		private final ViewHolderTablet mViewHolder;

		public DownloadBtnListener(HashMap<String , String> data, ViewHolderTablet viewHolder){
			itemData = data;
			mViewHolder = viewHolder;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent("com.quarivex.android.downloadvideo.IDownloadService");
			// setPackage makes the intent explicit, which startService requires for service
			// intents on Android 5.0 and later.
			intent.setPackage("com.quarivex.android");

			//Remove from url download.
			if(!QuarivexApp.urldownload.isEmpty()) {
				Iterator<String> stream = QuarivexApp.urldownload.iterator();
				while (stream.hasNext()) {
					String x = stream.next();
					if (x.equals(itemData.get("file"))) {
						stream.remove();
					}
				}
			}



			switch (v.getTag().toString()) {
				case "pause":
					//Pause Download
					String str_status = itemData.get("status");
					Objects.requireNonNull(str_status);
					// The service gets a type 3 request only when the status is "1", but the
					// status becomes "3" and is saved either way.
					if (str_status.equals("1")) {
						intent.putExtra("type", 3);
						intent.putExtra("url", itemData.get("file"));
						mContext.startService(intent);
					}
					if (mContext != null) {
						itemData.put("status", "3");
						CommonProvider.getInstance().uDownloadStatus(itemData, "3");
					}
					// Flips the button so the next click resumes.
					itemData.put(ViewHolderTablet.KEY_IS_PAUSED, "is_paused");
					mViewHolder.btPause_Resume.setTag("resume");
					mViewHolder.btPause_Resume.setImageResource(R.drawable.ic_download_resume);
					break;

				case "resume": {
					//Resume Download
					if((QuarivexAPI.isNetworkAvailable(mContext)) && (StorageUtils.checkAvailableStorage())) {
					// The service gets a type 5 request only when checkDownloading() returns 1,
					// and the url is added to QuarivexApp.urldownload. Otherwise the status is stored
					// as "2" and nothing is started. Either way the button then shows pause.
					if (CommonProvider.getInstance().checkDownloading() == 1) {
						intent.putExtra("type", 5);
						intent.putExtra("url", itemData.get("file"));
						// Example: sku "A12" and language "en" give "A12_en".
						intent.putExtra("SKU_LANGUAGE", itemData.get("sku") + "_" + itemData.get("language"));

						mContext.startService(intent);
						QuarivexApp.urldownload.add(itemData.get("file"));
						itemData.put("status", "1");
						CommonProvider.getInstance().uDownloadStatus(itemData, "1");
					} else {
						itemData.put("status", "2");
						CommonProvider.getInstance().uDownloadStatus(itemData, "2");
					}
					itemData.put(ViewHolderTablet.KEY_IS_PAUSED, "false");
					mViewHolder.btPause_Resume.setImageResource(R.drawable.ic_download_pause);
					mViewHolder.btPause_Resume.setTag("pause");
				}else{
						// With no listener the failure is silent.
						if (mListener != null) {

							// Both failing produces one combined message; otherwise the one
							// failing check gets its own message.
							if(!StorageUtils.checkAvailableStorage() && !QuarivexAPI.isNetworkAvailable(mContext)){
								HashMap<String, String> data_error = new HashMap<String, String>();
								data_error.put("event", "download-error");
								data_error.put("message", "Your storage space is full.\nYou can't download in offline mode.");
								mListener.eventAdapter(data_error, null);
							} else {
								if (!StorageUtils.checkAvailableStorage()) {
									HashMap<String, String> data_error = new HashMap<String, String>();
									data_error.put("event", "download-error");
									data_error.put("message", "Your storage space is full.");
									mListener.eventAdapter(data_error, null);
								} else if (!QuarivexAPI.isNetworkAvailable(mContext)) {
									HashMap<String, String> data_error = new HashMap<String, String>();
									data_error.put("event", "download-error");
									data_error.put("message", "You can't download in offline mode.");
									mListener.eventAdapter(data_error, null);
								}
							}
						}
					}

				}

				break;
				case "cancel":
					//Cancel Download
					String file_url = itemData.get("file");
					Objects.requireNonNull(file_url);
					String filename = NetworkUtils.getFileNameFromUrl(file_url);
					filename = filename.replace(".mp4", "");
					// The .txt contents are passed to deleteDownload as totalBytes, and a blank
					// file counts as "0".
					String totalBytes = StorageUtils.readFileAsString(filename + ".txt", mContext);
					if(totalBytes.trim().isEmpty()) {
						totalBytes = "0";
					}
					if(mContext != null){
						String language = itemData.get("language");
						Objects.requireNonNull(language);
						CommonProvider.getInstance().deleteDownload(itemData.get("sku"), language, totalBytes);
					}
					// The service gets a type 4 request after the stored record is deleted, and
					// the row leaves the list before the side files are deleted.
					intent.putExtra("type", 4);
					intent.putExtra("url", file_url);
					mContext.startService(intent);
					//remove item in list.
					removeItem(file_url);

					StorageUtils.delete(filename + ".oznoztmp", mContext);
					StorageUtils.delete(filename + ".txt", mContext);

					if(fragment != null)
						fragment.cancelDownload();
					break;
			}
		}
	}


	

}
