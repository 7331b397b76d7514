/*
 * Shared dialog click listener whose tag, fixed at construction, selects both the action and the
 * type that target is cast to. Tag and target must match, or the cast throws ClassCastException.
 * The actions record the clicked index, open a help page, save blocked genres, delete a saved list
 * with its images, remove one item from a list, or offer an edit menu for one item. Deletions go
 * through ListRepository and BackupStorage, then refresh the owning activity and show a toast.
 */
package app.util2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.gn.anilist.R;
import com.gn.anilist.activity.AniList;
import com.gn.anilist.activity.AniSettings;
import com.gn.anilist.activity.CustomItem;
import com.gn.anilist.activity.MainActivity;

import app.util.AppUtils;
import util.BackupStorage;
import storage.ListRepository;
import dialogs.NameDialog;
import app.list.ItemAdapter;
import app.list.ItemButtonListener;
import app.list.ListItemClickListener;
import app.model.AnimeItem;
import app.model.ListItem;
import preferences.AppPrefs;
import app.services.ServiceRegistry;
import model.UserList;
import app.util.UiTaskRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

public final class DialogClickListener implements DialogInterface.OnClickListener {

	public final int tag;
	public final Object target;

	public DialogClickListener(Object target, int tag) {
		this.tag = tag;
		this.target = target;
	}

	@Override
	public final void onClick(DialogInterface dialog, int item) {
		switch (tag) {
			// Stores the clicked index so whoever holds the AtomicInteger can read the choice
			// later.
			case 0:
				((AtomicInteger) target).set(item);
				return;
			case 1:
				((GestureChoiceDialog) target).close();
				return;
			// Used by the Learn More button in MessageDialogRunnable, where target is the dialog's
			// context.
			case 2:
				ToolTips toolTips = ServiceRegistry.instance.toolTips;
				String url = "https://support.google.com/dfp_premium/answer/7160685#push";
				Context context = (Context) target;
				ToolTips.openUri(context, Uri.parse(url));
				return;
			case 3:
				// Target is a per-genre checked array, and each checked index i below 95 adds
				// AniSettings.GENRES[i]. For example, checks at 0 and 3 store a two-name JSON
				// array under blocked_genres. An array shorter than 95 throws.
				JSONArray jsonArray = new JSONArray();
				for (int i=0; i<95; i++) {
					if(((boolean[]) target)[i]) jsonArray.put(AniSettings.GENRES[i]);
				}

				SharedPreferences.Editor prefEditor = AppPrefs.editor;
				prefEditor.putString("blocked_genres", jsonArray.toString());
				prefEditor.apply();
				dialog.dismiss();
				return;
			case 4:
				// Deletes the list named by the clicked anime: first each item's image file and
				// then the list file, then its entry in the user list.
				ListItemClickListener listItemClickListener = (ListItemClickListener) target;
				final MainActivity mainActivity = (MainActivity) listItemClickListener.adapter.owner;
				final AnimeItem animeClick = listItemClickListener.item;
				// When loadList returns null, no files are deleted and only the user-list entry is
				// looked for.
				ListEntry cachedListItem = ListRepository.loadList(animeClick.name);
				if (cachedListItem != null) {
					ArrayList<ListItem> itemList = cachedListItem.items;
					for (ListItem listItem : itemList) {
						final String imageName = listItem.image;
						final File directory = BackupStorage.listsDir();
						// Both directories are created if missing on every item pass, and delete
						// on a missing file just returns false.
						if (!directory.exists()) {
							directory.mkdir();
						}
						File image = BackupStorage.imagesDir();
						if(!image.exists()){
							image.mkdir();
						}
						if(imageName != null){
							File file = new File(BackupStorage.imagesDir(),imageName);
							file.delete();
						}
					}
					final File directory = BackupStorage.listsDir();
					File file = new File(directory, cachedListItem.fileName);
					file.delete();
				}
				UserList userList = ListRepository.load();
				if (userList != null) {
					boolean found = false;
					// Removes only the first entry whose name matches; a missing user list and no
					// match both give the failure toast.
					for (int i = 0; i < userList.entries.size(); i++) {
						if (((AnimeItem) userList.entries.get(i)).name.equals(animeClick.name)) {
							userList.entries.remove(i);
							found = true;
							break;
						}
					}
					if (found) {
						ListRepository.persist(userList);
						((ProgressBar) mainActivity.views.progressBar).setVisibility(View.VISIBLE);
						mainActivity.loadList();
						AppUtils.showToast(mainActivity, R.string.removed_completed);
					} else {
						AppUtils.showToast(mainActivity, R.string.remove_completed_failed);
					}
				} else {
					AppUtils.showToast(mainActivity, R.string.remove_completed_failed);
				}
				return;
			case 5:
				// Removes one item from the list open in AniList: its image file is deleted first,
				// with any exception ignored, then the item is matched by id.
				ItemButtonListener clickedItemButtonListener = (ItemButtonListener) target;
				ItemAdapter adapter = clickedItemButtonListener.adapter;
				ListItem removedItem = clickedItemButtonListener.item;
				try {
					if(removedItem.image != null){
						File file = new File(BackupStorage.imagesDir(),removedItem.image);
						file.delete();
					}
				} catch (Exception e){}
				AniList aniList = adapter.activity;
				int removedId = removedItem.id;
				ListEntry savedList = aniList.itemList;
				ArrayList<ListItem> savedItems = (ArrayList<ListItem>) savedList.items;
				// Saves, refreshes and returns at the first matching id, so with duplicate ids
				// only one is removed; no match gives the failure toast.
				for (int i = 0; i < savedItems.size(); i++) {
					if (savedItems.get(i).id == removedId) {
						savedItems.remove(i);
						ListRepository.save(savedList);
						AppUtils.showToast(adapter.activity, R.string.remove_item_success);
						adapter.activity.refreshList();
						return;
					}
				}
				AppUtils.showToast(adapter.activity, R.string.remove_item_failed);
				return;
			case 6:
				Activity activity;
				boolean[] segments;
				final ItemButtonListener itemButtonListener = (ItemButtonListener) target;
				final ListItem listItem = itemButtonListener.item;
				final ItemAdapter itemAdapter = itemButtonListener.adapter;
				// Choice 0 opens a number-input dialog whose OK button hands the EditText to
				// SearchHolder with tag 3. The check below then returns, since only choice 1 goes
				// further.
				if (item == 0) {
					LinearLayout linearLayout = (LinearLayout) itemAdapter.inflater.inflate(R.layout.dialog_input_number, null);
					EditText editText = (EditText) linearLayout.findViewById(R.id.number_input);
					editText.setInputType(InputType.TYPE_CLASS_NUMBER);
					editText.setHint(R.string.custom_add_hint);
					new AlertDialog.Builder(itemAdapter.activity)
						.setCancelable(true)
						.setView(linearLayout)
						.setTitle(R.string.custom_add_confirm_title)
						.setPositiveButton(R.string.ok, new SearchHolder(this, 3, editText))
						.show();
				}
				if (item != 1) return;
				int itemId = listItem.id;
				// Custom items (negative ids) are edited in CustomItem, others are handled in the background
				if (itemId < 0) {
					activity = itemAdapter.activity;
					String imagePath = listItem.image;
					String name = listItem.name;
					String description = listItem.synopsis;
					segments = listItem.segments;
					// An empty segments array is passed as null, so CustomItem gets the same extra
					// for empty and missing segments.
					if (listItem.segments == null || listItem.segments.length <= 0) {
						segments = null;
					}
					Intent intent = new Intent(activity, CustomItem.class);
					intent.putExtra("custom_item_action", 446);
					intent.putExtra("item_id", itemId);
					intent.putExtra("item_image", imagePath);
					intent.putExtra("item_name", name);
					intent.putExtra("item_description", description);
					intent.putExtra("item_segments", segments);
					activity.startActivityForResult(intent, 70);
				} else
					new Thread(new UiTaskRunnable(this, 6, listItem)).start();
				return;
			default:
				((NameDialog) target).getClass();
				dialog.dismiss();
				return;
		}
	}
}
