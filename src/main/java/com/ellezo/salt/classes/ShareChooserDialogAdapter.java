/*
 * Fills a share chooser list in which each row shows an icon and label for a SharePackageInfo,
 * reusing row views through a ViewHolder kept in the view tag. Two special package names get
 * built-in copy and save icons; any other name is looked up as an installed app's icon.
 */
package com.ellezo.salt.classes;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellezo.salt.R;
import com.ellezo.salt.compat.DrawableCompat;
import com.ellezo.salt.logging.Log;

import java.util.List;

public class ShareChooserDialogAdapter extends ArrayAdapter<SharePackageInfo> {
    private List shareInfos;
    private LayoutInflater inflater;
    private Context context;

    public ShareChooserDialogAdapter(Context context, int resource, List shareInfos) {
        super(context, resource, shareInfos);
        this.inflater = LayoutInflater.from(context);
        this.shareInfos = shareInfos;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its child views looked up once; recycled rows reuse the holder
        // from their tag.
        if (convertView == null){
            convertView = inflater.inflate (R.layout.share_chooser_dialog_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById (R.id.app_icon);
            viewHolder.name = (TextView) convertView.findViewById (R.id.app_name);
            convertView.setTag (viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SharePackageInfo info = (SharePackageInfo) shareInfos.get(position);
        Drawable drawable = null;
        try {
            // These two names stand for in-app actions rather than installed packages, so they use
            // local drawables and are compared case-insensitively.
            if(info.packageName.equalsIgnoreCase("copy.to.clipboard")){
                drawable = DrawableCompat.getDrawable2(context, R.drawable.ic_action_copy);
            }else if(info.packageName.equalsIgnoreCase("save.to.disk")){
                drawable = DrawableCompat.getDrawable2(context, R.drawable.ic_action_save);
            }else{
                drawable = context.getPackageManager().getApplicationIcon(info.packageName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package leaves drawable null, and setting null below clears any icon the
            // recycled row still showed.
            Log.i("ShareChooserDialogAdapter", "Could not find package in packageManager: " + info.packageName);
        }
        viewHolder.icon.setImageDrawable (drawable);
        viewHolder.name.setText (info.label);
        return convertView;
    }

    private class ViewHolder{
        public ImageView icon;
        public TextView name;
    }
}
