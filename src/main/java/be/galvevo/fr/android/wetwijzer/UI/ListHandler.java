/*
 * Drives a chapter list that shows either the children of ParentChapterId or search results, as a
 * standalone activity or as the left pane of a split layout. A non-null searchList switches both
 * the adapter and the click handling to search mode; setting it back to null returns to the
 * chapter list. Searches run on a worker thread and hand their result back on the UI thread, where
 * the list is rebound. Clicking an item with children opens the next list level, otherwise it
 * opens the article view, using fragments in split mode and new activities otherwise.
 * OnlyShowSearch and ParentChapterId should be set before SetHeader, SetSearchBar and Init.
 */
package be.galvevo.fr.android.wetwijzer.UI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import be.galvevo.fr.android.wetwijzer.ArticleActivity;
import be.galvevo.fr.android.wetwijzer.ArticleFragment;
import be.galvevo.fr.android.wetwijzer.ListActivity;
import be.galvevo.fr.android.wetwijzer.ListAdapter;
import be.galvevo.fr.android.wetwijzer.ListFragment;
import be.galvevo.fr.android.wetwijzer.ListSearchAdapter;
import be.galvevo.fr.android.wetwijzer.R;

import java.util.List;

import nl.norrania.android.Data.Repository;
import nl.norrania.android.Data.StaticData;
import nl.norrania.android.Helpers.ControlsHelper;
import nl.norrania.android.Model.Chapter;
import nl.norrania.android.Model.SearchItem;

public class ListHandler {

	public boolean OnlyShowSearch = false;
	public int ParentChapterId = 0;

	private Activity ctx;
	private View root;
	private List<Chapter> chapters;
	private List<SearchItem> searchList;
	private boolean fragment;

	public ListHandler(Activity context, View contextView, boolean isFragment) {
		ctx = context;
		root = contextView;
		fragment = isFragment;
	}

	/**
	 * Falls back to the app name when ParentChapterId is 0 or no chapter with that id is found.
	 */
	public String GetViewTitle() {
		Chapter chapter = null;
		if(ParentChapterId > 0) chapter = new StaticData(ctx).GetChapter(ParentChapterId);
		return chapter == null ? ctx.getString(R.string.friendly_app_name) : chapter.Name;
	}

	public void SetHeader() {
		boolean showSearch = false;
		// The info button appears only in a standalone, non-search list. The search button shows
		// there at top level (ParentChapterId 0) or on the search-only screen.
		final boolean showInfo = !fragment && !OnlyShowSearch;
		// The menu button appears only in split-pane mode, where the search button is never shown.
		final boolean showMenu = fragment;
		if(!fragment) {
			showSearch = OnlyShowSearch || ParentChapterId == 0;
		}
		ControlsHelper.SetHeader(ctx, root, GetViewTitle(), R.id.listHeader, showInfo, showSearch, showMenu);
	}

	/**
	 * Because && binds tighter than ||, the bar is hidden in split mode or on a sub-level list
	 * that is not search-only; for example ParentChapterId 5 with OnlyShowSearch false hides it,
	 * while ParentChapterId 0 shows it.
	 */
	public void SetSearchBar() {
		LinearLayout searchBar = (LinearLayout) root.findViewById(R.id.listSearchBar);
		if(fragment || !OnlyShowSearch && ParentChapterId > 0) {
			searchBar.setVisibility(View.GONE);
		}
		else
			handleSearchBarEvents(searchBar, OnlyShowSearch);
	}

	/**
	 * On the search-only screen the list starts with no adapter and only fills after the first
	 * search finishes.
	 */
	public void Init() {
		handleListViewEvents();
		handleModalViewEvents();
		if(!OnlyShowSearch) loadData();
	}

	public void Reload() {
		loadData();
	}

	/**
	 * Chapters are queried once and cached, so a later Reload only rebinds the adapter; while
	 * searchList is set, the search results are bound instead.
	 */
	private void loadData() {
		ListView listView = (ListView) root.findViewById(R.id.listView);
		if(searchList == null) {
			if (chapters == null) {
				chapters = new StaticData(ctx).GetChapters(ParentChapterId);
			}
			ListAdapter adapter = new ListAdapter(ctx, chapters);
			listView.setAdapter(adapter);
		}
		else {
			ListSearchAdapter adapter = new ListSearchAdapter(ctx, searchList);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * A missing view or other failure is logged rather than thrown, since this is called from UI
	 * handlers.
	 */
	private void showHideLoadingView(boolean isVisible) {
		try {
			LinearLayout loadingView = (LinearLayout) root.findViewById(R.id.listLoadingView);
			if(isVisible)
				loadingView.setVisibility(View.VISIBLE);
			else
				loadingView.setVisibility(View.GONE);
		}
		catch(Exception ex) {
			StaticData.AddLog(ex.getLocalizedMessage());
		}
	}

	private void handleListViewEvents() {
		ListView listView = (ListView)root.findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Position indexes whichever list the current adapter was built from. A search hit
			// that is not a chapter leaves chapter null, so for example a SearchItem with ItemId
			// 42 and IsChapter false opens loadArticle(0, 42).
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Chapter chapter = null;
				int clickedId = 0;
				int childCount = 0;
				if(searchList != null)
				{
					SearchItem s = searchList.get(position);
					clickedId = s.ItemId;
					childCount = s.ChapterChildCount;
					if(s.IsChapter) chapter = new StaticData(ctx).GetChapter(clickedId);
				}
				else {
					chapter = chapters.get(position);
					clickedId = chapter.ChapterId;
					childCount = chapter.ChildCount;
				}

				if (childCount > 0)
					loadNextList(clickedId);
				else {
					int chapterId = 0;
					int articleId = 0;

					if(chapter != null) chapterId = clickedId;
					else articleId = clickedId;

					loadArticle(chapterId, articleId);
				}
			}
		});
	}

	/**
	 * In split mode the left pane is replaced and the change is added to the back stack, so Back
	 * returns to the parent list; otherwise a new ListActivity receives the id as the
	 * parentChapterId extra.
	 */
	private void loadNextList(int nextListParentId) {
		if(fragment) {
			ListFragment newFragment = new ListFragment();
			newFragment.SetParentChapterId(nextListParentId);

			FragmentTransaction transaction = ((FragmentActivity) ctx).getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.splitlist_left, newFragment);
			transaction.addToBackStack(null);
			transaction.commit();
		}
		else {
			Intent intent = new Intent();
			intent.setClassName(ctx, ListActivity.class.getName());
			intent.putExtra("parentChapterId", nextListParentId);
			ctx.startActivity(intent);
		}
	}

	/**
	 * In split mode the existing right-pane ArticleFragment is updated in place; otherwise
	 * ArticleActivity gets exactly one extra, chapterId when it is positive, else articleId.
	 */
	private void loadArticle(int chapterId, int articleId) {
		if(fragment) {
			ArticleFragment af = (ArticleFragment) ((FragmentActivity) ctx).getSupportFragmentManager().findFragmentById(R.id.splitlist_right);
			af.SetProperties(chapterId, articleId);
		}
		else {
			Intent intent = new Intent();
			intent.setClassName(ctx, ArticleActivity.class.getName());
			if (chapterId > 0)
				intent.putExtra("chapterId", chapterId);
			else
				intent.putExtra("articleId", articleId);

			ctx.startActivity(intent);
		}
	}

	private void handleModalViewEvents() {
		View modalView = root.findViewById(R.id.listModalView);
		modalView.setOnTouchListener(new View.OnTouchListener() {
			// Returning false leaves the touch unconsumed so the click listener below still fires.
			public boolean onTouch(View v, MotionEvent event) { return false; }
		});
		modalView.setOnClickListener(new View.OnClickListener() {
			// Tapping the overlay dismisses it, and with an empty search box it runs
			// startSearch(null), which clears searchList and brings back the chapter list.
			public void onClick(View v) {
				showHideModalView(false);
				hideKeyboard();
				EditText txt = (EditText)root.findViewById(R.id.listSearchText);
				if (txt.getText().toString().length() == 0)
					startSearch(null);
			}
		});
	}

	private void handleSearchBarEvents(LinearLayout searchBarView, boolean showModal) {
		final EditText txt = (EditText)root.findViewById(R.id.listSearchText);

		txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			// The overlay follows the focus of the search box, showing while the user types.
			public void onFocusChange(View v, boolean hasFocus) {
				showHideModalView(hasFocus);
				if (!hasFocus)
					hideKeyboard();
			}
		});

		Button button = (Button) searchBarView.findViewById(R.id.listSearchButton);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hideKeyboard();
				final String searchText = txt.getText().toString();
				startSearch(searchText);
			}
		});

		// On the search-only screen focus is requested at once, so it opens with the overlay
		// shown.
		if(showModal)
			txt.requestFocus();
	}

	/**
	 * The loading view is shown only for non-empty text, but the thread still runs for null or
	 * empty text so that the results get cleared.
	 */
	private void startSearch(final String searchText) {
		if(searchText != null && searchText.length() > 0)
			showHideLoadingView(true);

		final Thread searchThread = new Thread()
		{
			@Override
			public void run() {
				startSearching(searchText);
			}
		};
		searchThread.start();
	}

	/**
	 * A null result stands for "no search" and makes loadData show chapters; on an exception the
	 * error is logged, an alert is shown and the result is null.
	 */
	private void startSearching(String searchText) {
		List<SearchItem> result;
		if(searchText != null && searchText.length() != 0) {
			try {
				result = new Repository(ctx).Search(searchText);
			}
			catch(Exception ex) {
				result = null;
				StaticData.AddLog(ex.toString());
				ControlsHelper.ShowAlert(ctx, "Fout opgetreden", ex.getLocalizedMessage(), "OK", true);
			}
		}
		else
			result = null;

		finishedSearching(result);
	}

	/**
	 * Setting the list the clicks read, swapping the adapter and hiding the loading view must run
	 * on the UI thread.
	 */
	private void finishedSearching(final List<SearchItem> result) {
		ctx.runOnUiThread(new Runnable() {
			public void run() {
				searchList = result;
				loadData();
				showHideLoadingView(false);
			}
		});
	}

	private void showHideModalView(boolean isVisible) {
		try {
			View modalView = root.findViewById(R.id.listModalView);
			if (isVisible)
				modalView.setVisibility(View.VISIBLE);
			else
				modalView.setVisibility(View.GONE);
		}
		catch(Exception ex) {
			StaticData.AddLog(ex.getLocalizedMessage());
		}
	}

	/**
	 * Exceptions are logged rather than thrown, so a missing field or service just leaves the
	 * keyboard as it is.
	 */
	private void hideKeyboard() {
		try {
			EditText txt = (EditText) root.findViewById(R.id.listSearchText);
			InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(txt.getWindowToken(), 0);
			txt.clearFocus();
		}
		catch(Exception ex) {
			StaticData.AddLog(ex.getLocalizedMessage());
		}
	}
}
