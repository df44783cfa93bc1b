package com.dorretec.apkbackup;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * Adapter over the archive's items. checkedStates holds each position's check box; only the check
 * box itself checks an item.
 */
public class AppListAdapter extends BaseAdapter {

    public static class AppItem {
        /**
         * Newest file first, by the backup file's last-modified time.
         */
        public static Comparator<AppItem> dateComparator = new Comparator<AppItem>() {
            @Override
            public int compare(AppItem lhs, AppItem rhs) {
                long left = new File(lhs.getSourceDir()).lastModified();
                long right = new File(rhs.getSourceDir()).lastModified();
                return left < right ? 1 : (left == right ? 0 : -1);
            }
        };
        private String label;
        private String sourceDir;
        private String version;
        private boolean installed;
        private boolean checked;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getSourceDir() {
            return sourceDir;
        }

        public void setSourceDir(String sourceDir) {
            this.sourceDir = sourceDir;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setInstalled(boolean installed) {
            this.installed = installed;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    private final Context context;
    private final ArrayList<AppItem> items;
    SparseBooleanArray checkedStates = new SparseBooleanArray();

    public AppListAdapter(Context context, ArrayList<AppItem> items) {
        this.context = context;
        this.items = items;
    }

    public int getCheckedCount() {
        int count = 0;
        for (int i = 0; i < checkedStates.size(); i++) {
            if (checkedStates.valueAt(i)) {
                count++;
            }
        }
        return count;
    }

    public void setChecked(int position, boolean checked) {
        checkedStates.put(position, checked);
        notifyDataSetChanged();
    }

    public void clearSelection() {
        checkedStates.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_apk, parent, false);
        }
        AppItem item = items.get(position);
        ImageView icon = convertView.findViewById(R.id.iv_icon);
        new ApkUtils.IconLoadTask(context, icon, 2, item.getSourceDir()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        ((TextView) convertView.findViewById(R.id.tv_label)).setText(item.getLabel());
        ((TextView) convertView.findViewById(R.id.tv_size)).setText(item.version);
        convertView.findViewById(R.id.tv_installed).setVisibility(item.installed ? View.VISIBLE : View.GONE);
        CheckBox check = convertView.findViewById(R.id.cb_check);
        check.setOnCheckedChangeListener(null);
        check.setChecked(checkedStates.get(position));
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                setChecked(position, checked);
            }
        });
        return convertView;
    }
}
