/*
 * Shows a custom share chooser for the app link, ordering targets by how often the user picked
 * them. The constructor loads per-package pick counts from a JSON preference, or seeds the
 * clipboard entry with Long.MAX_VALUE. share builds a text/plain SEND intent, lists a clipboard
 * entry plus each matching activity, sorts by count and shows a dialog. A pick either copies the
 * link or launches the chosen package with the link text, then saves the incremented count; the
 * dialog field is assigned after the listener is attached and read by it on click.
 */
package com.ellezo.salt.classes;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ellezo.salt.R;
import com.ellezo.salt.utils.GA;
import com.ellezo.salt.logging.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ShareAppLinkInfo {
    /**
     * Keys are package names plus the "copy.to.clipboard" marker; values are pick counts.
     */
    private HashMap<String, Long> clickCounts;
    private Gson gson = new GsonBuilder().serializeNulls().create();

    public ShareAppLinkInfo() {
        String json = Preferences.getStringResOrDefault(R.string.share_app_usage_count, "");
        if (TextUtils.isEmpty(json)) {
            clickCounts = new HashMap<>();
            // The maximum count keeps the clipboard entry sorted first when no usage has been
            // saved yet.
            clickCounts.put("copy.to.clipboard", Long.MAX_VALUE);
        } else {
            clickCounts = gson.fromJson(json, MapWrapper.class).getCounts();
        }
    }

    public void share(final Context context) {
        final Intent shareIntent = createShareIntent();
        Log.i("ShareAppLinkInfo", "shareIntent: entered");
        List<SharePackageInfo> list = queryShareTargets(context, shareIntent);
        if (list != null) {
            Log.i("ShareAppLinkInfo", "shareIntent: list size: " + list.size());
        } else {
            Log.i("ShareAppLinkInfo", "shareIntent: list is null");
        }
        sortByUsage(list);

        showChooser(context, list, shareIntent);
    }

    private Intent createShareIntent() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The text stays empty while querying targets; the real link text is set on click.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "");
        return shareIntent;
    }

    private List<SharePackageInfo> queryShareTargets(Context context, Intent shareIntent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> packageInfos = pm.queryIntentActivities(shareIntent, 0);
        List<SharePackageInfo> sharePackageInfos = new ArrayList<>();

        // Added before the query results so it starts at index 0.
        sharePackageInfos.add(createClipboardTarget(context));

        for (ResolveInfo info : packageInfos) {
            SharePackageInfo spi = new SharePackageInfo();
            spi.label = info.loadLabel(context.getPackageManager()).toString();
            spi.packageName = info.activityInfo.packageName;
            sharePackageInfos.add(spi);
        }

        return sharePackageInfos;
    }

    private SharePackageInfo createClipboardTarget(Context context) {
        SharePackageInfo spi = new SharePackageInfo();
        spi.label = context.getString(R.string.btn_copy_to_clipboard);
        spi.packageName = "copy.to.clipboard";
        spi.count = Long.MAX_VALUE;

        return spi;
    }

    private void sortByUsage(List<SharePackageInfo> list) {
        if (clickCounts != null) {
            // Each entry's count is replaced by its stored count or 0, overwriting the
            // Long.MAX_VALUE set in createClipboardTarget; if clickCounts is null, nothing is
            // sorted and query order stays.
            for (int i = 0; i < list.size(); i++) {
                SharePackageInfo info = list.get(i);
                Long count = clickCounts.get(info.packageName);
                if (count != null) {
                    info.count = count;
                } else {
                    info.count = 0L;
                }
            }

            Collections.sort(list, new Comparator<SharePackageInfo>() {
                @Override
                public int compare(SharePackageInfo lhs, SharePackageInfo rhs) {
                    return compareByCount(lhs, rhs);
                }

                public int compareByCount(SharePackageInfo lhs, SharePackageInfo rhs) {
                    // Comparing rhs to lhs sorts descending, so counts 5, 12, 0 become 12, 5, 0;
                    // Collections.sort is stable, so ties keep query order.
                    return rhs.count.compareTo(lhs.count);
                }
            });
        }

    }

    private void showChooser(final Context context,
                             final List<SharePackageInfo> sharePackageInfos,
                             final Intent shareIntent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(context, R.style.DialogTheme));
        View v = LayoutInflater.from(context)
                .inflate(R.layout.v_dialog_share, null);
        builder.setView(v);
        builder.setTitle(context.getString(R.string.select_application));
        ListView lv = (ListView) v.findViewById(R.id.share_list_app_selection);
        lv.setAdapter(new ShareChooserDialogAdapter(context,
                R.layout.sharer_list_item, sharePackageInfos));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                final String packageName;

                //clipboard click
                if (position == 0) {
                    // The clipboard path copies the main page link, shows a toast, and records no
                    // count.
                    Log.i("ShareAppLinkInfo", "createAndShowShareDialog: clicked on: clipboard");
                    ClipboardManager clipboard =
                            (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label",
                            context.getString(R.string.main_page_link));
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(context, context.getString(R.string.link_copied_to_clipboard),
                            Toast.LENGTH_SHORT).show();
                    packageName = "copy.to.clipboard";
                } else {
                    // Other positions index the sorted list directly, so the list order must match
                    // what the adapter shows.
                    packageName = sharePackageInfos.get(position).packageName;
                    Log.i("ShareAppLinkInfo", "createAndShowShareDialog: clicked on: " +
                            packageName);

                    String extraText = String.format("%s%s",
                            context.getString(R.string.text_share_link),
                            context.getString(R.string.main_page_link));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, extraText);
                    // setPackage sends the intent straight to the chosen app; the same intent
                    // object is reused on later picks.
                    shareIntent.setPackage(packageName);
                    context.startActivity(shareIntent);

                    // A missing count starts at 1, otherwise it goes up by one, and the whole map
                    // is serialized and saved after each pick.
                    Long v = clickCounts.get(packageName);
                    if (v == null) {
                        clickCounts.put(packageName, 1L);
                    } else {
                        ++v;
                        clickCounts.put(packageName, v);
                    }

                    MapWrapper mapWrapper = new MapWrapper();
                    mapWrapper.setCounts(clickCounts);
                    Preferences.putStringRes(R.string.share_app_usage_count,
                            gson.toJson(mapWrapper, MapWrapper.class));
                }

                GA.trackEvent(GA.Event.ShareAppMedium_, packageName);
                // dialog is assigned below before show, so it is set by the time any click
                // arrives.
                dialog.dismiss();
            }
        });

        dialog = builder.create();
        dialog.show();
    }

    private AlertDialog dialog;

    /**
     * Serves only as the Gson wrapper for the count map.
     */
    public class MapWrapper {
        // Field name is the JSON key of the stored preference value
        private HashMap<String, Long> b;

        public HashMap<String, Long> getCounts() {
            return b;
        }

        public void setCounts(HashMap<String, Long> counts) {
            this.b = counts;
        }
    }

}
