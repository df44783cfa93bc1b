/*
 * Backs a list view of installed apps: it keeps the full list of AppInfo records plus the subset
 * currently shown, fills one row per shown app, and supports search and A to Z fast scrolling. The
 * Filter from getFilter builds a new visible list from allApps and records the lowercased query in
 * filterText. publishResults swaps in that list and notifies the view, and getView then uses
 * filterText to highlight matching text. The static comparators in AppInfo give name, date and
 * size orderings for callers to sort with.
 */
package com.dorretec.apkbackup;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class AppListAdapter2 extends BaseAdapter implements Filterable, SectionIndexer {

	/**
	 * Caches a row's child views so a recycled row skips findViewById; the holder is stored as the
	 * row's tag.
	 */
	private class ViewHolder {
		private ImageView icon;
		private TextView name;
		private TextView packageName;
		private TextView sizeVersion;
		private TextView installDate;
		private ImageView backupIcon;
		private TextView type;
	}

	/**
	 * Plain record for one app row; the comparators below order lists of it by name, install date
	 * or size, ascending or descending.
	 */
	public static class AppInfo {
		/**
		 * Name orderings compare upper-cased names, so "apple" and "Apple" tie; a null name throws
		 * NullPointerException.
		 */
		public static Comparator<AppInfo> NAME_ASC = new Comparator<AppInfo>() {
			public int compareItems(AppInfo a, AppInfo b) {
				return a.getName().toUpperCase().compareTo(b.getName().toUpperCase());
			}

			@Override
			public int compare(AppInfo lhs, AppInfo rhs) {
				return compareItems(lhs, rhs);
			}
		};
		public static Comparator<AppInfo> NAME_DESC = new Comparator<AppInfo>() {
			public int compareItems(AppInfo a, AppInfo b) {
				return b.getName().toUpperCase().compareTo(a.getName().toUpperCase());
			}

			@Override
			public int compare(AppInfo lhs, AppInfo rhs) {
				return compareItems(lhs, rhs);
			}
		};
		/**
		 * Date orderings compare the install timestamps as the text String.valueOf produces.
		 */
		public static Comparator<AppInfo> DATE_ASC = new Comparator<AppInfo>() {
			public int compareItems(AppInfo a, AppInfo b) {
				return (String.valueOf(a.getInstallDate())).compareTo(String.valueOf(b.getInstallDate()));
			}

			@Override
			public int compare(AppInfo lhs, AppInfo rhs) {
				return compareItems(lhs, rhs);
			}
		};
		public static Comparator<AppInfo> DATE_DESC = new Comparator<AppInfo>() {
			public int compareItems(AppInfo a, AppInfo b) {
				return (String.valueOf(b.getInstallDate())).compareTo(String.valueOf(a.getInstallDate()));
			}

			@Override
			public int compare(AppInfo lhs, AppInfo rhs) {
				return compareItems(lhs, rhs);
			}
		};
		/**
		 * Size orderings compare numerically with Long.compare.
		 */
		public static Comparator<AppInfo> SIZE_ASC = new Comparator<AppInfo>() {
			public int compareItems(AppInfo a, AppInfo b) {
				return Long.compare(a.getSize(), b.getSize());
			}

			@Override
			public int compare(AppInfo lhs, AppInfo rhs) {
				return compareItems(lhs, rhs);
			}
		};
		public static Comparator<AppInfo> SIZE_DESC = new Comparator<AppInfo>() {
			public int compareItems(AppInfo a, AppInfo b) {
				return Long.compare(b.getSize(), a.getSize());
			}

			@Override
			public int compare(AppInfo lhs, AppInfo rhs) {
				return compareItems(lhs, rhs);
			}
		};
		private String name;
		private String packageName;
		private long size;
		private long installDate;
		private boolean backedUp;
		private int type;
		private String version;

		AppInfo() {
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setSize(long size) {
			this.size = size;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setBackedUp(boolean backedUp) {
			this.backedUp = backedUp;
		}

		public void setInstallDate(long installDate) {
			this.installDate = installDate;
		}

		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}

		public boolean isBackedUp() {
			return backedUp;
		}

		public String getName() {
			return name;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public String getPackageName() {
			return packageName;
		}

		public long getSize() {
			return size;
		}

		public String getVersion() {
			return version;
		}

		public long getInstallDate() {
			return installDate;
		}
	}

	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();
	private LayoutInflater inflater;
	private Filter filter;
	private Context context;
	/**
	 * Apps currently shown; every adapter position indexes into this list.
	 */
	private List<AppInfo> visibleApps;
	/**
	 * Full list; filtering reads it but never changes it.
	 */
	private List<AppInfo> allApps;
	/**
	 * Lowercased last query, null until the first filter run; getView uses it to choose what to
	 * highlight.
	 */
	private String filterText;

	/**
	 * Both lists start as the same instance, so before any filtering every app is shown.
	 */
	AppListAdapter2(Context context, List<AppInfo> apps) {
		this.context = context;
		this.visibleApps = apps;
		this.allApps = this.visibleApps;
		this.inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Puts a yellow background over the first case-insensitive occurrence of filterText. Callers
	 * check for a match first, because a miss makes indexOf return -1 and setSpan would get a
	 * negative start. With filterText "cam" and text "My Camera", start is 3 and the span covers 3
	 * to 6.
	 */
	private Spannable highlight(String search) {
		Spannable span = spannableFactory.newSpannable(search);
		int start = search.toLowerCase().indexOf(filterText);
		span.setSpan(new BackgroundColorSpan(Color.YELLOW), start, start + filterText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return span;
	}

	@Override
	public int getCount() {
		return this.visibleApps.size();
	}

	@Override
	public Filter getFilter() {
		// Created once on first use and reused by later calls.
		if (this.filter == null)
			this.filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence filterString) {
					FilterResults results = new FilterResults();
					// The query is stored before matching, so getView highlights with the same
					// text the filter matched.
					String query = filterString.toString().toLowerCase();
					AppListAdapter2.this.filterText = query;
					if (query.length() > 0) {
						List<AppInfo> visibleApps = new ArrayList<AppInfo>();
						// Names match case-insensitively, while package names are tested unchanged
						// against the lowercased query: "Cam" matches name "Camera" and package
						// "com.cam.x".
						for (int i = 0; i < AppListAdapter2.this.allApps.size(); i++)
							if (AppListAdapter2.this.allApps.get(i).getName().toLowerCase().contains(query)
									|| AppListAdapter2.this.allApps.get(i).getPackageName().contains(query))
								visibleApps.add(AppListAdapter2.this.allApps.get(i));

						results.count = visibleApps.size();
						results.values = visibleApps;
					} else {
						// An empty query returns allApps itself; filterText stays "", which every
						// name contains, so highlight then sets a zero-length span at index 0.
						results.count = AppListAdapter2.this.allApps.size();
						results.values = AppListAdapter2.this.allApps;
					}
					return results;
				}

				@Override
				@SuppressWarnings ("unchecked")
				protected void publishResults(CharSequence cs, FilterResults results) {
					// Null values fall back to the full list; notifyDataSetChanged makes the view
					// rebind rows from the new visible list.
					AppListAdapter2.this.visibleApps = results.values == null ? AppListAdapter2.this.allApps : (List<AppInfo>) results.values;
					notifyDataSetChanged();
				}
			};
		return this.filter;
	}

	@Override
	public Object getItem(int position) {
		return visibleApps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever filtering removes rows.
		return position;
	}

	/**
	 * Scans the visible list for the first name starting with the section's uppercase letter:
	 * section 2 finds the first name starting with 'C'. Names starting with a lowercase letter or
	 * digit never match, and no match returns position 0.
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String item = this.visibleApps.get(i).getName();
			if (item.length() > 0 && item.charAt(0) == "ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(section)) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Every position maps to section 0.
		return 0;
	}

	@Override
	public Object[] getSections() {
		// Builds 26 one-letter labels, A to Z, whose indices are the sections
		// getPositionForSection accepts.
		String[] sections = new String["ABCDEFGHIJKLMNOPQRSTUVWXYZ".length()];
		for (int i = 0; i < "ABCDEFGHIJKLMNOPQRSTUVWXYZ".length(); i++)
			sections[i] = "" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(i);
		return sections;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppInfo app = (AppInfo) getItem(position);
		ViewHolder holder;
		// Inflates a new row only when none is recycled; a recycled row brings its ViewHolder
		// through its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_row, parent, false);
			holder = new ViewHolder();
			holder.icon = convertView.findViewById(R.id.list_icon);
			holder.name = convertView.findViewById(R.id.apk_name);
			holder.packageName = convertView.findViewById(R.id.apk_package);
			holder.sizeVersion = convertView.findViewById(R.id.size_ver);
			holder.installDate = convertView.findViewById(R.id.install_date);
			holder.backupIcon = convertView.findViewById(R.id.backup_icon);
			holder.type = convertView.findViewById(R.id.apk_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (app != null && holder != null) {
			// Starts an icon load for the package on the shared thread-pool executor each time a
			// row is bound, recycled rows included.
			new ApkUtils.IconLoadTask(context, holder.icon, 1, app.getPackageName()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			if (app.isBackedUp())
				holder.backupIcon.setVisibility(View.VISIBLE);
			else
				holder.backupIcon.setVisibility(View.INVISIBLE);
			// type 0 marks a system app, type 3 a disabled one
			if (app.getType() == 0) {
				holder.type.setText(R.string.listadapter_system);
				holder.name.setTextColor(context.getResources().getColor(R.color.redcolor));
			} else if (app.getType() == 3) {
				holder.type.setText(R.string.listadapter_disable);
				holder.name.setTextColor(context.getResources().getColor(R.color.bluegraysubtitle));
			} else {
				holder.type.setText("");
				holder.name.setTextColor(context.getResources().getColor(R.color.bluegraytitle));
			}
			// Highlights only when the lowercased name contains the query, the precondition
			// highlight needs.
			if (filterText != null && app.getName().toLowerCase().contains(filterText))
				holder.name.setText(highlight(app.getName()));
			else
				holder.name.setText(app.getName());
			// The package test does not lowercase, mirroring how performFiltering tested packages.
			if (filterText != null && app.getPackageName().contains(filterText))
				holder.packageName.setText(highlight(app.getPackageName()));
			else
				holder.packageName.setText(app.getPackageName());
			holder.sizeVersion.setText(context.getString(R.string.adapter_size_version, ApkUtils.formatFileSize(context, app.getSize()), app.getVersion()));
			holder.installDate.setText(context.getString(R.string.adapter_install_date, ApkUtils.formatDate(app.getInstallDate())));
		}
		return convertView;
	}
}
