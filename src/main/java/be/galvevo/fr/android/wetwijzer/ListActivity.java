/*
 * Full-screen chapter list that delegates its work to a ListHandler. onCreate reads the parent
 * chapter id and a search-only flag from the launching intent, then sets the header and search bar
 * and initialises the handler, in that order. onResume reloads when the shared refresh flag is
 * set, and the menu offers the about screen.
 */
package be.galvevo.fr.android.wetwijzer;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import be.galvevo.fr.android.wetwijzer.UI.ListHandler;

import java.util.List;

import nl.norrania.android.Data.StaticData;
import nl.norrania.android.Helpers.ControlsHelper;
import nl.norrania.android.Model.Chapter;
import nl.norrania.android.Model.SearchItem;

public class ListActivity extends FragmentActivity {

	private List<Chapter> chapters;
	private List<SearchItem> searchList;
	private boolean onlyShowSearch = false;	
	private int parentChapterId = 0;
	private ListHandler listHandler;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		
		// Orientation
		if (ControlsHelper.IsTablet(this)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		// List handler
		listHandler = new ListHandler(this, this.findViewById(R.id.list), false);

		// Data
    	Bundle extras = getIntent().getExtras();
    	
    	// getExtras() is used directly, so the launching intent must carry extras. The screens
    	// here pass parentChapterId. A missing key leaves the handler's own default in place.
    	if(extras.containsKey("parentChapterId")){
    		listHandler.ParentChapterId = extras.getInt("parentChapterId");
    	}
    	
    	if(extras.containsKey("onlyShowSearch")){
    		listHandler.OnlyShowSearch = extras.getBoolean("onlyShowSearch");
    	}

    	listHandler.SetHeader();
    	listHandler.SetSearchBar();
    	// Init comes after SetHeader and SetSearchBar, which is the same order ListFragment uses.
    	listHandler.Init();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// This is the same shared flag as in IconListActivity. Because it is cleared before
		// reloading, only the first screen to resume reloads for a given change.
		if (StaticData.ListViewNeedsRefresh) {
			StaticData.ListViewNeedsRefresh = false;
			listHandler.Reload();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.default_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {	        
			case R.id.menuItemAbout:
				Intent intent = new Intent();
		    	intent.setClassName(this, AboutActivity.class.getName());
		    	this.startActivity(intent);
		        return true;
	        default:
	            return super.onOptionsItemSelected(item);
		}	
	}
}
