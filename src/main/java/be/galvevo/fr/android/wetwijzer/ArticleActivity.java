/*
 * Shows one page of legal articles. onCreate fixes the orientation by device size: landscape on a
 * tablet, portrait otherwise. It then builds an ArticleHandler on the activity's root content
 * view, copies the chapterId and articleId extras onto it, and calls LoadData to fill the page.
 * The options menu adds an About item that starts AboutActivity; any other item goes to the
 * default handling.
 */
package be.galvevo.fr.android.wetwijzer;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import be.galvevo.fr.android.wetwijzer.UI.ArticleHandler;

import nl.norrania.android.Helpers.ControlsHelper;

/**
 * The articles of chapterId, or the single article articleId, on one page.
 */
public class ArticleActivity extends FragmentActivity {

	private ArticleHandler articleHandler;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article);
		
		// Orientation
		if (ControlsHelper.IsTablet(this)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		// Article handler
		articleHandler = new ArticleHandler(this, this.findViewById(android.R.id.content), false);

		// Data
		Bundle extras = getIntent().getExtras();
		
		// Either key may be absent, and a missing key leaves that handler field as it was. Both
		// ids must be set before LoadData reads them.
		if(extras.containsKey("chapterId")){
			articleHandler.ChapterId = extras.getInt("chapterId");
		}
		
		if(extras.containsKey("articleId")){
			articleHandler.ArticleId = extras.getInt("articleId");
		}
		
		articleHandler.LoadData();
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
