/*
 * Array adapter for the city list that shows a letter header above the first city of each initial.
 * The letter is the first character of getItemForIndex, upper-cased. A row shows the header only
 * when its letter differs from the previous row's. Search mode hides every header and redraws the
 * list.
 */
package com.privirio.kanfang.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.privirio.kanfang.R;

import java.util.List;

/**
 * 城市列表适配器：首字母变化处显示分组标题，搜索模式下不显示
 */
public class CityAdapter extends ArrayAdapter<ContactItemInterface> {
	private int resource;
	private boolean inSearchMode = false;

	public CityAdapter(Context context, int resource, List<ContactItemInterface> items) {
		super(context, resource, items);
		this.resource = resource;
	}

	public void setInSearchMode(boolean inSearchMode) {
		this.inSearchMode = inSearchMode;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		ContactItemInterface item = getItem(position);
		String section = getSection(item);
		TextView sectionText = (TextView) convertView.findViewById(R.id.sectionTextView);
		// Recycled rows may still show an old header, so the else branch must hide it. For indexes
		// beijing, baoding, changsha the rows show B, no header, then C.
		if (!inSearchMode && !section.isEmpty()
				&& (position == 0 || !section.equals(getSection(getItem(position - 1))))) {
			sectionText.setText(section);
			sectionText.setVisibility(View.VISIBLE);
		} else {
			sectionText.setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.cityName)).setText(item.getDisplayInfo());
		return convertView;
	}

	private String getSection(ContactItemInterface item) {
		String index = item.getItemForIndex();
		return (index == null || index.isEmpty()) ? "" : index.substring(0, 1).toUpperCase();
	}
}
