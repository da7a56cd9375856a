/*
 * Shows one brand's volumes on a tablet: a banner, description and languages, a row of action
 * buttons, and a list of volumes. onCreate builds the query map paramSQL from the saved filters
 * and the brand id, then loads the brand, its volumes and its sibling seasons from CommonProvider.
 * onViewCreated fills the views and either binds the locally stored volumes or starts EpisodeTask
 * behind a progress HUD. Background tasks report back through onComplete, and the "event" value in
 * the result chooses what happens next. Row clicks come back through eventAdapter. Switching
 * season rewrites the shared brandId, brand, paramSQL and listVolumes in place, so every later
 * handler works on the newly selected season.
 */
package com.quarivex.android.fragment.tablet;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.button.MaterialButton;
import com.quarivex.android.QuarivexApp;
import com.quarivex.android.R;
import com.quarivex.android.activity.tablet.LoginActivity;
import com.quarivex.android.adapters.ListenerAdapter;
import com.quarivex.android.adapters.tablet.VolumeAdapter;
import com.quarivex.android.fragment.FragmentCallback;
import com.quarivex.android.listener.onAsyncListener;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.FiltersPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.tasks.EpisodeTask;
import com.quarivex.android.tasks.FavoritePostTask;
import com.quarivex.android.tasks.GetLinkFileTask;
import com.quarivex.android.tasks.GetLinkFilesTask;
import com.quarivex.android.ui.ActionItem;
import com.quarivex.android.ui.QuickAction;
import com.quarivex.android.ui.odialog.QuarivexDialog;
import com.quarivex.android.ui.odialog.QuarivexDialogBuilder;
import com.quarivex.android.ui.odialog.QuarivexDialogClickListener;
import com.quarivex.android.ui.progresshud.OProgressHUD;
import com.quarivex.android.utils.JsonLocalization;
import com.quarivex.android.utils.QuarivexAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the async listener for its own tasks and as the click listener for VolumeAdapter rows,
 * so both paths lead back into this instance's shared state.
 */
public class EpisodeFragment extends BaseFragment implements onAsyncListener, ListenerAdapter {
	private final QuarivexApp instance = QuarivexApp.getInstance();
	private FiltersPreferences filtersPref;
	/**
	 * Holds the filter keys passed to every getVolumes call; onFilters and seasonClick update it
	 * in place rather than rebuilding it, so keys they don't touch carry over.
	 */
	private HashMap<String, String> paramSQL;
	private RecyclerView rvListEpisode;
	/**
	 * listSeasons is assigned only when the brand row exists, and setListButton reads it only on
	 * that same path.
	 */
	private List<HashMap<String, String>> listVolumes, listSeasons;
	private String brandId;
	private TextView txtLanguages, txtDescBrand, txtNoItem;
	private LinearLayout listButton;
	/**
	 * The brand row from CommonProvider; favoritesClick writes the toggled is_favorite back into
	 * this map, and seasonClick swaps it for another season's row.
	 */
	protected HashMap<String, String> brand;
	private VolumeAdapter volumeAdapter;
	/**
	 * One HUD is shared by every background action; each path that starts a task shows it first,
	 * because onComplete dismisses it without a null check.
	 */
	private OProgressHUD progressHUD;
	private FragmentCallback callback;
	protected AccountPreferences accountPref;
	/**
	 * One builder serves every alert; each caller sets the subtitle and listener again before
	 * build, so no message carries over from an earlier dialog.
	 */
	private QuarivexDialogBuilder dialogBuilder;

	/**
	 * The arguments are expected to carry "brand_id"; without it onCreate falls back to "0".
	 */
	public static EpisodeFragment newInstance(Bundle params) {
		EpisodeFragment fragment = new EpisodeFragment();
		fragment.setArguments(params);
		return fragment;
	}

	/**
	 * Banner height in pixels. When the screen is portrait or square, the height keeps a 300:741
	 * ratio to the width; for example, a width of 1482 gives (300/741)·1482 = 600, and 800 gives
	 * 323.88, which the int cast truncates to 323. In landscape it is a fixed 300.
	 */
	private int resolutionSlideShow() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int sHeight = 0;
		if (dm.widthPixels <= dm.heightPixels) {
			sHeight = (int) ((float) 300 / 741 * dm.widthPixels);
		} else {
			sHeight = 300;
		}
		return sHeight;
	}

	/**
	 * Runs before any view exists, so the brand, volumes and seasons are loaded once here and
	 * onViewCreated only binds them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		filtersPref = new FiltersPreferences(instance);
		accountPref = new AccountPreferences(getContext());
		// The host activity must implement FragmentCallback; otherwise this cast throws
		// ClassCastException.
		callback = (FragmentCallback) getActivity();
		defaultActionBar(getActivity());

		brandId = requireArguments().getString("brand_id", "0");
		paramSQL = new HashMap<>();
		paramSQL.put("lang_selected", filtersPref.getOneKeyValue(filtersPref.LANG));
		paramSQL.put("age_selected", filtersPref.getOneKeyValue(filtersPref.AGE));
		// langs_default is always sent empty from here, and none of the other handlers in this
		// class changes it.
		paramSQL.put("langs_default", "");
		paramSQL.put("brand_id", brandId);
		// volume_id "0" is the value this query starts with; nothing in this class changes it
		// later.
		paramSQL.put("volume_id", "0");
		paramSQL.put("countryCode", SettingsPreferences.getCountryCode(instance));

		// May return null for an unknown id; then no season is set, listSeasons stays null, and
		// onViewCreated leaves the views empty.
		brand = CommonProvider.getInstance().getBrand(brandId);
		if (brand != null) {
			paramSQL.put("season", brand.get("season"));
		}
		listVolumes = CommonProvider.getInstance().getVolumes(paramSQL);
		if (brand != null) {
			listSeasons = CommonProvider.getInstance().getSeasonByParent(brand.get("parent_id"));
		}
		dialogBuilder = new QuarivexDialogBuilder(requireContext());
		dialogBuilder.setTitle("Attention");
	}

	/**
	 * The new layout is inflated with the old root as parent and bound again through
	 * onViewCreated, which rebuilds the buttons and may start another EpisodeTask. The result then
	 * becomes the only child of the existing root.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-inflate the layout so the new configuration's resources are applied
		ViewGroup container = (ViewGroup) getView();
		if (container != null) {
			View view = onCreateView(requireActivity().getLayoutInflater(), container, null);
			Objects.requireNonNull(view);
			onViewCreated(view, null);
			container.removeAllViewsInLayout();
			container.addView(view);
		}
	}

	/**
	 * Inflates with attachToRoot false; the fragment manager attaches the returned view.
	 */
	@NonNull
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.products, container, false);
		return rootView;
	}

	/**
	 * Binds the views for the current brand. It runs on every creation and again from
	 * onConfigurationChanged, so it must not rely on earlier bindings.
	 */
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		// The banner and its image are resized only when the is_landscape resource is false; the
		// landscape layout keeps its own sizes.
		if (!getResources().getBoolean(R.bool.is_landscape)) {
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					resolutionSlideShow());
			RelativeLayout linearHeader = view.findViewById(R.id.rl_banner_content);
			linearHeader.setLayoutParams(params1);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					resolutionSlideShow());
			LinearLayout linearImage = view.findViewById(R.id.linearImage);
			linearImage.setLayoutParams(params);
		}

		listButton = view.findViewById(R.id.buttons);
		rvListEpisode = view.findViewById(R.id.listEpisodes);
		rvListEpisode.setLayoutManager(new LinearLayoutManager(requireActivity()));

		ImageView imgBrand = view.findViewById(R.id.imgbrand);
		txtLanguages = view.findViewById(R.id.languages);
		txtNoItem = view.findViewById(R.id.noitems);
		txtDescBrand = view.findViewById(R.id.descBrand);
		// Every step below reads the brand row, so a missing brand leaves the list and buttons
		// empty and starts no sync.
		if (brand != null) {
			setListButton();
			// "{}" in the stored description is turned back into an apostrophe before the HTML is
			// parsed; toString keeps only the text and drops any styling.
			txtDescBrand.setText(Html.fromHtml(brand.get("description").replace("{}", "'")).toString().trim());
			txtLanguages.setText("Language(s): " + brand.get("languages"));
			txtNoItem.setText(JsonLocalization.getInstance().textForKey("No-item", "No item."));
			RequestOptions options = new RequestOptions().placeholder(R.drawable.offline_mode_741x300);
			Glide.with(instance).load(brand.get("brandbanner")).apply(options).into(imgBrand);

			// Local data is used only when the brand is marked synced (synce == 1) and at least
			// one volume matched; otherwise EpisodeTask fetches the data and onComplete's
			// EpisodeSync branch binds it.
			if (QuarivexAPI.parseInt(brand.get("synce")) == 1 && listVolumes.size() > 0) {
				volumeAdapter = new VolumeAdapter(listVolumes, getActivity(), this);
				rvListEpisode.setAdapter(volumeAdapter);
			} else {
				// A HUD left from an earlier pass, for example before a configuration change, is
				// dismissed so it doesn't stay on screen after its reference is replaced.
				if (progressHUD != null) {
					progressHUD.dismiss();
				}
				progressHUD = OProgressHUD.create(requireContext()).setStyle(OProgressHUD.Style.SPIN_INDETERMINATE);
				progressHUD.show();
				HashMap<String, String> params = new HashMap<>();
				// The account key falls back to an empty string when the user has none stored.
				params.put("key", accountPref.getString("key", ""));
				params.put("brand_id", brandId);
				new EpisodeTask(params, this).execute();
			}
		}
	}

	/**
	 * Clearing callback stops a task that finishes after detach from asking the activity to
	 * navigate.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		callback = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * A null result, or one with no "event" key, is ignored. Unknown event names also fall through
	 * without any action.
	 */
	@Override
	public void onComplete(HashMap<String, String> result) {
		if (result != null && result.containsKey("event")) {
			if (Objects.equals(result.get("event"), "GetLinkFileSync")) {
				progressHUD.dismiss();
				// hasData is compared ignoring case, so "true" and "TRUE" both open the downloads
				// screen; any other value, including a missing one, shows the no-files dialog.
				if ("TRUE".equalsIgnoreCase(result.get("hasData"))) {
					if (callback != null) {
						callback.onEventNavigationAction(getResources().getString(R.string.tablet_fragment_download),
								R.id.mn_downloads);
					}
				} else {
					dialogBuilder.setBoldPositiveLabel(false)
							.setCancelable(false)
							.setSubtitle("No download files available.")
							.setPositiveListener("Ok", new QuarivexDialogClickListener() {
								@Override
								public void onClick(final QuarivexDialog dialog) {
									dialog.dismiss();
								}
							});
					QuarivexDialog quarivexDialog = dialogBuilder.build();
					quarivexDialog.show();
				}

			} else if (Objects.equals(result.get("event"), "FavoritePost")) {
				progressHUD.dismiss();
			} else if (Objects.equals(result.get("event"), "EpisodeSync")) {
				// Queries again with the current paramSQL, so filter or season changes made while
				// the sync was running are applied.
				listVolumes = CommonProvider.getInstance().getVolumes(paramSQL);
				// The first sync for a brand has no adapter yet; later syncs, such as after a
				// season switch, refresh the existing adapter instead of replacing it.
				if (rvListEpisode.getAdapter() == null) {
					volumeAdapter = new VolumeAdapter(listVolumes, getActivity(), this);
					rvListEpisode.setAdapter(volumeAdapter);
				} else {
					volumeAdapter = (VolumeAdapter) rvListEpisode.getAdapter();
					volumeAdapter.setNotifyDataChanged(listVolumes);
				}
				progressHUD.dismiss();
			}
		}
	}

	/**
	 * Receives row actions from VolumeAdapter. A missing "event" throws NullPointerException, and
	 * values other than "watch" and "download" are ignored.
	 */
	@Override
	public void eventAdapter(HashMap<String, String> data, View v) {
		String event = data.get("event");
		Objects.requireNonNull(event);
		switch (event) {
			case "watch":
				eventWatch(data, v);
				break;
			case "download":
				eventDownload(data, v);
				break;
		}
	}

	/**
	 * Offline is checked first, so no HUD is shown and no row is disabled when there is no
	 * network.
	 */
	private void eventDownload(final HashMap<String, String> data, final View v) {
		if (!QuarivexAPI.isNetworkAvailable(instance)) {
			dialogBuilder.setBoldPositiveLabel(false)
					.setCancelable(false)
					.setSubtitle(JsonLocalization.getInstance().textForKey("download-in-offline-mode", "You cannot watch or download in offline mode."))
					.setPositiveListener("Ok", new QuarivexDialogClickListener() {
						@Override
						public void onClick(final QuarivexDialog dialog) {
							dialog.dismiss();
						}
					});
			QuarivexDialog quarivexDialog = dialogBuilder.build();
			quarivexDialog.show();
			return;
		}
		if (progressHUD == null) {
			progressHUD = OProgressHUD.create(requireContext()).setStyle(OProgressHUD.Style.SPIN_INDETERMINATE);
		}
		String languages = data.get("languages");
		Objects.requireNonNull(languages);
		// Languages are separated by exactly ", ". For example, "English, French" gives two
		// entries, while "English,French" stays one entry and is sent as one language.
		String[] langs = languages.split(", ");

		if (langs.length == 1) {
			progressHUD.show();
			// The clicked view is disabled so the same row can't request a link twice; this method
			// doesn't enable it again.
			v.setEnabled(false);
			// Writes the chosen language into the row's own map, so GetLinkFileTask and the
			// adapter see the same "lang".
			data.put("lang", langs[0].trim());
			String endUrl = "index.php/api/androidproduct/downloadURL/type/tablet/sku/" + data.get("sku") + "/language/" + langs[0].trim();
			new GetLinkFileTask(endUrl, data, this).execute();
		} else if (langs.length > 1) {
			final QuickAction watchAction = new QuickAction(instance, 1);
			// Offer only the languages not downloaded yet
			for (int i = 0; i < langs.length; i++) {
				if (CommonProvider.getInstance().getDownload(data.get("sku"), langs[i].trim()) == null) {
					// The item id is the language's index, and the title is padded with spaces for
					// display; the click handler trims it back to the bare language. If every
					// language is already downloaded, no item is added.
					watchAction.addActionItem(new ActionItem(i, "   " + (langs[i]) + "    ", null));
				}
			}
			watchAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
				@Override
				public void onItemClick(QuickAction source, int position, int actionId) {
					progressHUD.show();
					v.setEnabled(false);
					ActionItem item = source.getActionItem(position);
					data.put("lang", item.getTitle().trim());
					String endUrl = "index.php/api/androidproduct/downloadURL/type/tablet/sku/" + data.get("sku") + "/language/" + data.get("lang");
					new GetLinkFileTask(endUrl, data, EpisodeFragment.this).execute();
				}
			});
			watchAction.show(v);
		}
	}

	/**
	 * Email length under 6 counts as not signed in; login() then replaces the whole activity.
	 */
	private void eventWatch(HashMap<String, String> data, View v) {
		if (accountPref.getOneKeyValue("email", "").length() < 6) {
			login();
			return;
		}
		// A row without "languages" throws NullPointerException here.
		String[] langs = data.get("languages").split(", ");
		if (langs.length == 1) {
			HashMap<String, String> params = new HashMap<>();
			params.put("sku", data.get("sku"));
			params.put("language", langs[0].trim());

			params.put("action", "watchurlandroid");
			// The stored path decides the action: "localhost" plays the downloaded file, and
			// otherwise the player streams by sku and language.
			String videoPath = CommonProvider.getInstance().getFileDownloaded(data.get("sku"), langs[0].trim());
			// A stored path ending in "quarivex" is treated as a local file and played with action
			// "localhost". Only the streaming action "watchurlandroid" is blocked when offline.
			if (videoPath.endsWith("quarivex")) {
				params.put("action", "localhost");
			}
			params.put("file", videoPath);
			if (!QuarivexAPI.isNetworkAvailable(instance) && Objects.equals(params.get("action"), "watchurlandroid")) {
				dialogBuilder.setBoldPositiveLabel(false)
						.setCancelable(false)
						.setSubtitle(JsonLocalization.getInstance().textForKey("download-in-offline-mode", "You cannot watch or download in offline mode."))
						.setPositiveListener("Ok", new QuarivexDialogClickListener() {
							@Override
							public void onClick(final QuarivexDialog dialog) {
								dialog.dismiss();
							}
						});
				QuarivexDialog quarivexDialog = dialogBuilder.build();
				quarivexDialog.show();
				return;
			}
			// The player activity is named by class name and gets sku, language, action and file.
			QuarivexAPI.startPlayer(getActivity(), "com.quarivex.android.activity.tablet.VideoPlayerActivity", params);
		} else if (langs.length > 1) {
			final QuickAction watchAction = new QuickAction(instance, 1);
			for (int i = 0; i < langs.length; i++) {
				String sku = data.get("sku");
				Objects.requireNonNull(sku);
				// Languages already downloaded get the downloaded icon; titles are not padded in
				// this menu.
				if (CommonProvider.getInstance().getDownloaded(sku, langs[i])) {
					watchAction.addActionItem(new ActionItem(i, langs[i], getResources().getDrawable(R.drawable.icon_downloaded)));
				} else {
					watchAction.addActionItem(new ActionItem(i, langs[i], null));
				}
			}
			watchAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
				@Override
				public void onItemClick(QuickAction source, int position, int actionId) {
					// The item is looked up by position in this menu; the title is trimmed before
					// it is used as the language.
					ActionItem item = watchAction.getActionItem(position);
					HashMap<String, String> params = new HashMap<>();
					params.put("sku", data.get("sku"));
					params.put("language", item.getTitle().trim());
					params.put("action", "watchurlandroid");
					String videoPath = CommonProvider.getInstance().getFileDownloaded(data.get("sku"), params.get("language"));
					if (videoPath.endsWith("quarivex")) {
						params.put("action", "localhost");
					}
					params.put("file", videoPath);
					if (!QuarivexAPI.isNetworkAvailable(instance) && Objects.equals(params.get("action"), "watchurlandroid")) {
						dialogBuilder.setBoldPositiveLabel(false)
								.setCancelable(false)
								.setSubtitle(JsonLocalization.getInstance().textForKey("download-in-offline-mode", "You cannot watch or download in offline mode."))
								.setPositiveListener("Ok", new QuarivexDialogClickListener() {
									@Override
									public void onClick(final QuarivexDialog dialog) {
										dialog.dismiss();
									}
								});
						QuarivexDialog quarivexDialog = dialogBuilder.build();
						quarivexDialog.show();
						return;
					}
					QuarivexAPI.startPlayer(getActivity(), "com.quarivex.android.activity.tablet.VideoPlayerActivity", params);
				}
			});
			watchAction.show(v);
		}
	}

	/**
	 * Builds the button row in a fixed order: favorites at index 0, Watch All tagged "0", one
	 * button per season tagged with its brandsId, then Download All with no tag. seasonClick
	 * depends on this order and on these tags.
	 */
	private void setListButton() {
		LinearLayout.LayoutParams paramsBt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A 15 px right margin separates the buttons; the same params object is shared by all of
		// them.
		paramsBt.setMargins(0, 0, 15, 0);

		ImageView favoritesBt = new ImageView(listButton.getContext());
		// The favorite icon carries the current brandId as its tag; seasonClick updates it when
		// the season changes.
		favoritesBt.setTag(brandId);
		int is_favorite = QuarivexAPI.parseInt(brand.get("is_favorite"));
		if (is_favorite == 1) {
			favoritesBt.setImageResource(R.drawable.favorites_active);
		} else {
			favoritesBt.setImageResource(R.drawable.favorites_inactive);
		}
		favoritesBt.setOnClickListener(favoritesClick);
		listButton.addView(favoritesBt, paramsBt);

		MaterialButton watchAllBt = new MaterialButton(listButton.getContext(), null, R.attr.materialButtonStyle);
		watchAllBt.setText(JsonLocalization.getInstance().textForKey("watch-all", "Watch All"));
		watchAllBt.setTextColor(Color.WHITE);
		watchAllBt.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_blue)));
		watchAllBt.setPadding(10, 0, 30, 0);
		watchAllBt.setAllCaps(false);
		// Tag "0" is sent as volume_id by watchAllClick; seasonClick also skips it when
		// recoloring, because it doesn't parse to a positive number.
		watchAllBt.setTag("0");
		watchAllBt.setOnClickListener(watchAllClick);
		watchAllBt.setIconResource(R.drawable.play_icon_white);
		listButton.addView(watchAllBt, paramsBt);

		// Season buttons appear only when there are at least two seasons; entries without a season
		// name are skipped.
		if (listSeasons.size() > 1) {
			for (HashMap<String, String> item : listSeasons) {
				if (item.get("season") == null) {
					continue;
				}
				MaterialButton watchAllBtA = new MaterialButton(listButton.getContext(), null, R.attr.materialButtonStyle);
				watchAllBtA.setText(item.get("season"));
				watchAllBtA.setTextColor(Color.WHITE);
				watchAllBtA.setIconResource(R.drawable.play_icon_white);
				// The season whose brandsId equals the current brand starts out blue, and every
				// other season starts grey.
				if (Objects.equals(item.get("brandsId"), brandId)) {
					watchAllBtA.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_blue)));
				} else {
					watchAllBtA.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_grey)));
				}
				watchAllBtA.setPadding(10, 0, 30, 0);
				watchAllBtA.setAllCaps(false);
				watchAllBtA.setTag(item.get("brandsId"));
				watchAllBtA.setOnClickListener(seasonClick);
				listButton.addView(watchAllBtA, paramsBt);
			}
		}

		MaterialButton downloadAllBt = new MaterialButton(listButton.getContext(), null, R.attr.materialButtonStyle);
		downloadAllBt.setText(JsonLocalization.getInstance().textForKey("download-all", "Download All"));
		downloadAllBt.setTextColor(Color.WHITE);
		downloadAllBt.setAllCaps(false);
		downloadAllBt.setIconResource(R.drawable.icon_btndownload);
		downloadAllBt.setIconTint(null);
		downloadAllBt.setOnClickListener(downloadAllClick);
		downloadAllBt.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_grey)));
		downloadAllBt.setPadding(10, 0, 30, 0);
		listButton.addView(downloadAllBt, paramsBt);
	}

	/**
	 * Switches the screen to another season of the same parent: it recolors the buttons, then
	 * reloads the brand and volumes for the clicked tag.
	 */
	View.OnClickListener seasonClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Highlight the selected season button
			for (int i = 0; i < listButton.getChildCount(); i++) {
				View view = listButton.getChildAt(i);
				if (view instanceof MaterialButton) {
					MaterialButton watchAll = (MaterialButton) view;
					if (watchAll.getTag() != null && v.getTag() != null) {
						int viewTag = QuarivexAPI.parseInt(watchAll.getTag().toString());
						// Only buttons whose tag parses to a positive id are recolored, which
						// leaves Watch All (tag "0") and Download All (no tag) unchanged; the
						// favorites ImageView is skipped by the instanceof check.
						if (viewTag > 0) {
							if (Objects.equals(watchAll.getTag(), v.getTag())) {
								watchAll.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_blue)));
							} else {
								watchAll.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_grey)));
							}
						}
					}
				}
			}

			if (v.getTag() != null) {
				// The tag is the season's brandsId, so from here on the favorite, watch and
				// download handlers all act on the selected season.
				brandId = v.getTag().toString();
				paramSQL.put("brand_id", brandId);
				brand = CommonProvider.getInstance().getBrand(brandId);
				if (brand != null) {
					paramSQL.put("season", brand.get("season"));
					// Only the languages line, the favorite icon and the volume list are
					// refreshed; the description and banner keep the first brand's content.
					txtLanguages.setText("Language(s): " + brand.get("languages"));
					// Relies on setListButton having put the favorites icon at index 0.
					ImageView favoritesBt = (ImageView) listButton.getChildAt(0);
					favoritesBt.setTag(brandId);
					favoritesBt.setImageResource(QuarivexAPI.parseInt(brand.get("is_favorite")) == 1 ? R.drawable.favorites_active : R.drawable.favorites_inactive);
					listVolumes = CommonProvider.getInstance().getVolumes(paramSQL);
					// Uses the same synced-and-non-empty rule as onViewCreated to choose local
					// data or an EpisodeTask.
					if (QuarivexAPI.parseInt(brand.get("synce")) == 1 && listVolumes.size() > 0) {
						volumeAdapter = new VolumeAdapter(listVolumes, getActivity(), EpisodeFragment.this);
						rvListEpisode.setAdapter(volumeAdapter);
					} else {
						progressHUD = OProgressHUD.create(requireContext()).setStyle(OProgressHUD.Style.SPIN_INDETERMINATE);
						progressHUD.show();
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("key", accountPref.getString("key", ""));
						params.put("brand_id", brandId);
						new EpisodeTask(params, EpisodeFragment.this).execute();
					}
				}
			}
		}
	};

	/**
	 * Plays the whole brand from the Watch All button, after a sign-in check and a language choice
	 * when there is more than one language.
	 */
	View.OnClickListener watchAllClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (accountPref.getOneKeyValue("email", "").length() < 6) {
				login();
				return;
			}
			String languages = brand.get("languages");
			Objects.requireNonNull(languages);
			String[] langs = languages.split(", ");
			final HashMap<String, String> params = new HashMap<>();
			params.put("brand_id", brandId);
			// The Watch All tag is "0", so this is the volume_id passed on to getSkusList.
			params.put("volume_id", v.getTag().toString());
			params.put("action", "watchurlandroid");

			if (langs.length == 1) {
				// With one language the entry is passed on untrimmed, unlike the menu path, which
				// trims the title.
				params.put("language", langs[0]);
				watchInLanguage(params);
			} else if (langs.length > 1) {
				final QuickAction watchAction = new QuickAction(instance, 1);
				for (int i = 0; i < langs.length; i++) {
					watchAction.addActionItem(new ActionItem(i, "   " + (langs[i]) + "    ", null));
				}
				watchAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int position, int actionId) {
						ActionItem item = watchAction.getActionItem(position);
						params.put("language", item.getTitle().trim());
						watchInLanguage(params);
					}
				});
				watchAction.show(v);
			}
		}
	};

	/**
	 * Plays the brand's SKUs in params' language from the first one, from the downloaded file when
	 * there is one. Streaming while offline shows the offline dialog instead. If no sku matches,
	 * nothing happens and no message is shown.
	 */
	private void watchInLanguage(HashMap<String, String> params) {
		// Looks up the skus for the brand_id, volume_id and language carried in params.
		List<String> skusList = CommonProvider.getInstance().getSkusList(params);
		if (skusList.size() > 0) {
			params.put("sku", skusList.get(0));
			// Joins every sku, for example ["A1","B2"] into "A1,B2", so the player receives the
			// whole list while sku holds the first one.
			params.put("skus", TextUtils.join(",", skusList));

			String videoPath = CommonProvider.getInstance().getFileDownloaded(params.get("sku"), params.get("language"));
			// Only the first sku's stored path decides whether playback is local.
			if (videoPath.endsWith("quarivex")) {
				params.put("action", "localhost");
			}
			params.put("file", videoPath);
			if (!QuarivexAPI.isNetworkAvailable(instance) && Objects.equals(params.get("action"),
					"watchurlandroid")) {
				dialogBuilder.setBoldPositiveLabel(false)
						.setCancelable(false)
						.setSubtitle(JsonLocalization.getInstance().textForKey("download-in-offline-mode", "You cannot watch or download in offline mode."))
						.setPositiveListener("Ok", new QuarivexDialogClickListener() {
							@Override
							public void onClick(final QuarivexDialog dialog) {
								dialog.dismiss();
							}
						});
				QuarivexDialog quarivexDialog = dialogBuilder.build();
				quarivexDialog.show();
				return;
			}
			QuarivexAPI.startPlayer(getActivity(), "com.quarivex.android.activity.tablet.VideoPlayerActivity", params);
		}
	}

	/**
	 * Downloads every pending sku of the brand in one language. It checks the network first and
	 * sign-in second, so an offline user sees the offline dialog rather than the login screen.
	 */
	View.OnClickListener downloadAllClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!QuarivexAPI.isNetworkAvailable(instance)) {
				dialogBuilder.setBoldPositiveLabel(false)
						.setCancelable(false)
						.setSubtitle(JsonLocalization.getInstance().textForKey("download-in-offline-mode", "You cannot watch or download in offline mode."))
						.setPositiveListener("Ok", new QuarivexDialogClickListener() {
							@Override
							public void onClick(final QuarivexDialog dialog) {
								dialog.dismiss();
							}
						});
				QuarivexDialog quarivexDialog = dialogBuilder.build();
				quarivexDialog.show();
				return;
			}
			if (accountPref.getOneKeyValue("email", "").length() < 6) {
				login();
				return;
			}
			if (progressHUD == null) {
				progressHUD = OProgressHUD.create(requireContext()).setStyle(OProgressHUD.Style.SPIN_INDETERMINATE);
			}

			String languages = brand.get("languages");
			Objects.requireNonNull(languages);
			String[] langs = languages.split(", ");
			final HashMap<String, String> params = new HashMap<>();
			params.put("brand_id", brandId);
			// The account key is read here with getOneKeyValue, whereas EpisodeTask and the
			// favorite post read it with getString.
			params.put("key", accountPref.getOneKeyValue("key", ""));

			if (langs.length == 1) {
				params.put("lang", langs[0].trim());
				// getSkusDownload receives brand_id, key and lang; an empty result means nothing
				// is requested and the HUD is not shown.
				List<String> skusList = CommonProvider.getInstance().getSkusDownload(params);
				if (skusList.size() > 0) {
					progressHUD.show();
					params.put("skus", TextUtils.join(",", skusList));
					String endUrl = "index.php/api/androidproduct/downloadsURL/brand_id/" + brandId + "/language/" + langs[0].trim();
					new GetLinkFilesTask(endUrl, params, EpisodeFragment.this).execute();
				}
			} else if (langs.length > 1) {
				final QuickAction watchAction = new QuickAction(instance, 1);
				// Unlike single-row downloads, every language is offered here, including ones
				// already downloaded.
				for (int i = 0; i < langs.length; i++) {
					watchAction.addActionItem(new ActionItem(i, "   " + (langs[i]) + "    ", null));
				}
				watchAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int position, int actionId) {
						ActionItem item = watchAction.getActionItem(position);
						params.put("lang", item.getTitle().trim());
						List<String> skusList = CommonProvider.getInstance().getSkusDownload(params);
						if (skusList.size() > 0) {
							progressHUD.show();
							params.put("skus", TextUtils.join(",", skusList));
							String endUrl = "index.php/api/androidproduct/downloadsURL/brand_id/" + brandId + "/language/" + item.getTitle().trim();

							new GetLinkFilesTask(endUrl, params, EpisodeFragment.this).execute();
						}
					}
				});
				watchAction.show(v);
			}
		}
	};

	/**
	 * Toggles the brand's favorite state. The offline message depends on the current state:
	 * "unfavorite" when it is 1, "favorite" otherwise.
	 */
	View.OnClickListener favoritesClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!QuarivexAPI.isNetworkAvailable(instance)) {
				String mess = QuarivexAPI.parseInt(brand.get("is_favorite")) == 1 ? "You cannot unfavorite in offline mode." :
						"You cannot favorite in offline mode.";
				dialogBuilder.setBoldPositiveLabel(false)
						.setCancelable(false)
						.setSubtitle(mess)
						.setPositiveListener("Ok", new QuarivexDialogClickListener() {
							@Override
							public void onClick(final QuarivexDialog dialog) {
								dialog.dismiss();
							}
						});
				QuarivexDialog quarivexDialog = dialogBuilder.build();
				quarivexDialog.show();
				return;
			}
			if (accountPref.getOneKeyValue("email", "").length() < 6) {
				login();
				return;
			}
			final HashMap<String, String> item = new HashMap<>();
			item.put("key", accountPref.getString("key", ""));
			// customer_id falls back to "0" when the account has none stored.
			item.put("customerId", accountPref.getString("customer_id", "0"));
			item.put("brand_id", brandId);
			item.put("SID", SettingsPreferences.getSID(instance));
			int is_favorite = QuarivexAPI.parseInt(brand.get("is_favorite"));
			// Toggle the favorite state locally before posting it
			if (is_favorite == 1) {
				// status "0" removes the favorite and "1" adds it; the brand map and icon change
				// before the post, and onComplete's FavoritePost branch only dismisses the HUD.
				item.put("status", "0");
				brand.put("is_favorite", "0");
				((ImageView) v).setImageResource(R.drawable.favorites_inactive);
			} else {
				item.put("status", "1");
				brand.put("is_favorite", "1");
				((ImageView) v).setImageResource(R.drawable.favorites_active);
			}

			if (progressHUD == null) {
				progressHUD = OProgressHUD.create(requireContext()).setStyle(OProgressHUD.Style.SPIN_INDETERMINATE);
			}
			progressHUD.show();
			new FavoritePostTask(item, EpisodeFragment.this).execute();
		}
	};

	/**
	 * Starts LoginActivity and finishes the host activity; it does nothing when the fragment is no
	 * longer attached.
	 */
	private void login() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			Intent intent = new Intent(activity.getApplicationContext(), LoginActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	/**
	 * Re-reads the language, age and country filters into paramSQL, keeping brand_id and season,
	 * then queries the volumes again. With no adapter yet, as while a sync is pending, the list is
	 * refreshed when EpisodeSync queries with the updated map.
	 */
	public void onFilters() {
		paramSQL.put("lang_selected", filtersPref.getOneKeyValue(filtersPref.LANG));
		paramSQL.put("age_selected", filtersPref.getOneKeyValue(filtersPref.AGE));
		paramSQL.put("countryCode", SettingsPreferences.getCountryCode(instance));
		listVolumes = CommonProvider.getInstance().getVolumes(paramSQL);
		if (volumeAdapter != null) {
			volumeAdapter.setNotifyDataChanged(listVolumes);
		}
	}
}
