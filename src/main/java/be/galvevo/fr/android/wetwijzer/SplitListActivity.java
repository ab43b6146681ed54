/*
 * Tablet two-pane screen. It reads the parent chapter id from the intent, hands it to the list
 * fragment in the left pane, and gives the article fragment in the right pane the ids 0 and 0.
 * Both fragments come from the layout. Their setters load at once if the fragment view exists, or
 * defer until onCreateView otherwise.
 */
package be.galvevo.fr.android.wetwijzer;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import nl.norrania.android.Helpers.ControlsHelper;

public class SplitListActivity extends FragmentActivity {

	/**
	 * Stays 0 when the intent has no parentChapterId extra.
	 */
	private int parentChapterId = 0;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.splitlist);
        
        // Orientation
		if (ControlsHelper.IsTablet(this)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
    	Bundle extras = getIntent().getExtras();
    	if(extras.containsKey("parentChapterId")){
    		this.parentChapterId = extras.getInt("parentChapterId");
    	}
        
        // Get a reference to the ListFragment
    	ListFragment fragment = (ListFragment)getSupportFragmentManager().findFragmentById(R.id.splitlist_left);
        fragment.SetParentChapterId(parentChapterId);
        
        // Get a reference to the ArticleFragment
    	ArticleFragment articleFragment = (ArticleFragment)getSupportFragmentManager().findFragmentById(R.id.splitlist_right);
    	// 0 and 0 pass ArticleFragment's -1 check, so this triggers a load in the right pane.
    	articleFragment.SetProperties(0, 0);
	}
}
