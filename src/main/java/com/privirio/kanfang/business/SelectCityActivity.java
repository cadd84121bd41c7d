/*
 * Shows the shared city list from KFShare.cityList with a search box above it and lets the user
 * pick one city. Each edit of the box starts a SearchListTask that filters the list off the main
 * thread, then swaps a new CityAdapter into listView and records whether search mode is on.
 * Tapping a row resolves the position against the filtered or the full list, stores the chosen
 * CityBean in a HouseInfoBaseFragment class picked by the user's role, and closes with RESULT_OK.
 * Pressing back also closes with RESULT_OK but changes no city.
 */
package com.privirio.kanfang.business;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.google.gson.internal.StringMap;
import com.privirio.kanfang.R;
import com.privirio.kanfang.bean.CityBean;
import com.privirio.kanfang.common.ExitApplication;
import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.widget.CityAdapter;
import com.privirio.kanfang.widget.ContactItemInterface;
import com.privirio.kanfang.widget.ContactListViewImpl;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends Activity implements TextWatcher {
	private Context context_ = this;
	private Intent intent = null;

	/**
	 * Held by onPostExecute while it replaces filterList and inSearchMode together.
	 */
	private Object searchLock = new Object();
	private EditText searchBox;
	private String searchString;
	/**
	 * Tells finishSelect whether a row position refers to filterList or to KFShare.cityList.
	 */
	boolean inSearchMode = false;
	List<ContactItemInterface> filterList;
	private ContactListViewImpl listView;

	private SearchListTask curSearchTask = null;
	private ProgressDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		this.setContentView(R.layout.spinner_list);
		intent = this.getIntent();
		showList();
	}

	private void showList() {
		filterList = new ArrayList<ContactItemInterface>();
		// With no list loaded, one placeholder with an empty cityId is shown; finishSelect returns
		// early on an empty id, so tapping it leaves the activity open.
		if (KFShare.cityList == null) {
			KFShare.cityList = new ArrayList<ContactItemInterface>(1);
			StringMap map = new StringMap();
			map.put("cityId", "");
			map.put("citySortPinyin", "");
			map.put("cityName", "请重新登录以获取城市列表");
			KFShare.cityList.add(new CityBean(map));
		}
		final CityAdapter adapter = new CityAdapter(this, R.layout.spinner_list_item, KFShare.cityList);
		listView = (ContactListViewImpl) findViewById(R.id.bus_house_listview);
		listView.setFastScrollEnabled(true);
		listView.setAdapter(adapter);
		// Hides the soft keyboard from the search box before the activity closes.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(parent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				finishSelect(position);
			}
		});

		/* Search box */
		searchBox = (EditText) findViewById(R.id.input_search_query);
		searchBox.addTextChangedListener(this);
	}

	/**
	 * A negative pos comes from onBackPressed and skips the selection; any other pos must index
	 * the list the current adapter shows, which inSearchMode identifies.
	 */
	private void finishSelect(int pos) {
		if (pos >= 0) {
			List<ContactItemInterface> curList;
			if (inSearchMode) {
				curList = filterList;
			} else {
				curList = KFShare.cityList;
			}
			// Returns without finishing, so the placeholder row cannot be chosen.
			if (((CityBean) curList.get(pos)).getCityId().isEmpty())
				return;

			// Agent types write the business fragment's currentCity and passenger types write the
			// passenger fragment's; any other type stores nothing, but the activity still
			// finishes.
			switch (KFShare._Role.getUserType()) {
				case NORMAL_AGENT:
				case AGENT_WITH_CAR_IN_CHECK:
				case AGENT_WITHOUT_CAR_IN_CHECK:
				case AGENT_WITH_CAR:
				case AGENT_WITHOUT_CAR:
					com.privirio.kanfang.business.HouseInfoBaseFragment.currentCity = (CityBean) curList.get(pos);
					break;
				case PASSENGER:
				case PASSENGER_TO_AGENT:
					com.privirio.kanfang.passenger.HouseInfoBaseFragment.currentCity = (CityBean) curList.get(pos);
					break;
			}
		}
		// RESULT_OK is returned on back as well, so the caller cannot tell a choice from a cancel
		// by the result code alone.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed() {
		finishSelect(-1);
	}

	@Override
	public void onTextChanged(CharSequence cs, int start, int before, int count) {}

	@Override
	public void beforeTextChanged(CharSequence cs, int start, int count, int after) {}

	@Override
	public void afterTextChanged(Editable edit) {
		// The query is trimmed and upper-cased, so " bj " becomes "BJ", to match the upper-cased
		// pinyin.
		searchString = searchBox.getText().toString().trim().toUpperCase();
		// Cancelling the unfinished task keeps its onPostExecute from running, so only the newest
		// query updates the list.
		if (curSearchTask != null && curSearchTask.getStatus() != SearchListTask.Status.FINISHED) {
			try {
				curSearchTask.cancel(true);
			} catch (Exception e) {

			}
		}
		curSearchTask = new SearchListTask();
		curSearchTask.execute(searchString);
	}

	private class SearchListTask extends AsyncTask<String, Void, String> {
		// Filled off the main thread and handed to the list only in onPostExecute, never while the list reads it.
		private final List<ContactItemInterface> found = new ArrayList<ContactItemInterface>();
		/**
		 * False for an empty query, which makes onPostExecute restore the full list.
		 */
		private boolean searching;

		@Override
		protected String doInBackground(String... args) {
			String search = args[0];
			searching = (search.length() > 0);

			if (searching) {
				for (ContactItemInterface item : KFShare.cityList) {
					CityBean citybean = (CityBean) item;
					// Pinyin is upper-cased before the substring test, so a city whose sort pinyin
					// is "shanghai" matches "SH"; the name is tested against the query as it
					// stands.
					boolean pinyinContains = citybean.getCitySortPinyin().toUpperCase().indexOf(search) > -1;
					boolean nameContains = citybean.getCityName().indexOf(search) > -1;

					if (pinyinContains || nameContains) {
						found.add(item);
					}
				}
			}
			// The result is unused; matches reach onPostExecute through found.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			synchronized (searchLock) {
				// filterList is replaced together with the adapter, so a later tap's position
				// indexes the same list that is on screen.
				filterList = found;
				inSearchMode = searching;
				if (inSearchMode) {
					final CityAdapter adapter = new CityAdapter(context_, R.layout.spinner_list_item, filterList);
					adapter.setInSearchMode(true);
					listView.setInSearchMode(true);
					listView.setAdapter(adapter);
				} else {
					final CityAdapter adapter = new CityAdapter(context_, R.layout.spinner_list_item, KFShare.cityList);
					adapter.setInSearchMode(false);
					listView.setInSearchMode(false);
					listView.setAdapter(adapter);
				}
			}
		}
	}

}
