/*
 * Splash screen that prepares the database and chapter data on a background thread, then moves on
 * to the start screen. loadData creates and opens the database, closes it, and loads all chapters
 * through StaticData. Any failure is logged and shown as an alert, and the app stays on the
 * splash. On success the splash stays up for at least 1500 ms in total before loadNextScreen runs
 * on the UI thread and finishes this activity.
 */
package be.galvevo.fr.android.wetwijzer;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.SQLException;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import nl.norrania.android.Data.DatabaseHelper;
import nl.norrania.android.Data.StaticData;
import nl.norrania.android.Helpers.ControlsHelper;
import nl.norrania.android.Helpers.SettingsHelper;
import nl.norrania.android.Helpers.StopWatch;

public class MainActivity extends FragmentActivity {

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);              
        setContentView(R.layout.main);
        
        // Orientation
        if (ControlsHelper.IsTablet(this)) {
        	((ImageView)findViewById(R.id.imgSplash)).setImageResource(R.drawable.splashscreen_tablet);
        	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
        	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
        startLoadingData();
    }
	
	/**
	 * The start screen depends on a setting: the icon grid, or the plain list with parentChapterId
	 * 0 for the top level. Finishing afterwards keeps back from returning to the splash.
	 */
	private void loadNextScreen(){
		// Do we use the iconlistactivity?
		if (SettingsHelper.UseIconListAsStartupView()){
			// Show iconlistactivity
	 		Intent intent = new Intent();
	    	intent.setClassName(this, IconListActivity.class.getName());
	    	this.startActivity(intent);
		} else {
			// Show listActivity
			Intent intent = new Intent();
	    	intent.setClassName(this, ListActivity.class.getName());
	    	intent.putExtra("parentChapterId", 0);
	    	this.startActivity(intent);
		}
    	
    	this.finish();
	}
	
	private void startLoadingData(){
	    // Loading runs off the UI thread so the splash can show while the database is prepared;
	    // only navigation is posted back with runOnUiThread.
	    Thread loadDataThread = new Thread() {
	    	public void run() {
	    		try{
	    			StopWatch stopWatch = new StopWatch();
	    			stopWatch.start();
	    			
	    			boolean success = loadData();
	    			
	    			// On failure loadData has already shown its alert, so nothing further happens
	    			// and no next screen opens.
	    			if (success) {
		    			stopWatch.stop();
		    			// Show the splash screen for at least 1500 milliseconds
		    			int sleepTime = 1500;
		    			// Example: if loading took 400 ms, the thread sleeps another 1100; if it
		    			// took 2000 ms, it does not sleep at all.
		    			if (stopWatch.getElapsedTime() < sleepTime){
		    				Thread.sleep(sleepTime - stopWatch.getElapsedTime());
		    			}
		    			
		    			runOnUiThread(new Runnable() { public void run() { 
		    				loadNextScreen();
		    			} });
	    			}
    			
	    		} catch (Exception e) {
	    			StaticData.AddLog(e.toString());
	    			ControlsHelper.ShowAlert(MainActivity.this, "Fout opgetreden", e.getLocalizedMessage(), "OK", true);
	    		}
	    	}
	      };
	      loadDataThread.start();
	}
	
	private boolean loadData(){
    	DatabaseHelper helper = new DatabaseHelper(this);

    	// Create database
    	try {
    		// createDataBase must run before openDataBase. Each step returns false at its first
    		// failure, so the later steps are skipped.
    		helper.createDataBase();
    	} catch (Exception e) {
    		StaticData.AddLog(e.toString());
    		ControlsHelper.ShowAlert(this, "Fout opgetreden", e.getLocalizedMessage(), "OK", true);
    		return false;
    	}
    
    	// Open database
    	try {
    		helper.openDataBase();
    	}catch(SQLException sqle){
    		StaticData.AddLog(sqle.toString());
    		ControlsHelper.ShowAlert(this, "Fout opgetreden", sqle.getLocalizedMessage(), "OK", true);
    		return false;
    	}
    	// The helper is closed straight after a successful open; the chapters are then read
    	// through a separate StaticData instance.
    	helper.close();

    	// Load data
    	try {
    		StaticData staticData = new StaticData(this);
    		staticData.GetAllChapters();
    	} catch (Exception e){
    		StaticData.AddLog(e.toString());
    		ControlsHelper.ShowAlert(this, "Fout opgetreden", e.getLocalizedMessage(), "OK", true);
    		return false;
    	}
    	
    	return true;
	}
}
