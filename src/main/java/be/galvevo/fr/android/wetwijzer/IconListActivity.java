/*
 * Start screen that shows chapters as a 3x3 grid of image buttons with labels, sized from the
 * measured button container. The first load waits for window focus because positionControls reads
 * layoutButtons' width and height, which are zero before the first layout pass. onResume reloads
 * when the shared StaticData.ListViewNeedsRefresh flag has been set elsewhere, and clears it.
 * Tapping an icon tints it and opens a sub-list, a split view or an article depending on the
 * chapter. The tint is removed when focus returns.
 */
package be.galvevo.fr.android.wetwijzer;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import nl.norrania.android.Data.StaticData;
import nl.norrania.android.Helpers.ControlsHelper;
import nl.norrania.android.Helpers.ImageHelper;
import nl.norrania.android.Helpers.SettingsHelper;
import nl.norrania.android.Helpers.VoucherHelper;
import nl.norrania.android.Model.Chapter;

public class IconListActivity extends FragmentActivity {

	/**
	 * Cached chapter list; loadData fetches it again when refresh is true.
	 */
	private List<Chapter> chapters;
	
	/**
	 * Set on the first focus gain so that the initial load runs once per activity instance.
	 */
	private boolean isLoaded;
	
	/**
	 * Screen root, used for the header, the background and clearing press tints.
	 */
	private RelativeLayout layout;
	/**
	 * Grid container; its measured size drives every size and margin computed in positionControls.
	 */
	private RelativeLayout layoutButtons;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iconlist);
		
		// Orientation
		if (ControlsHelper.IsTablet(this)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		// Init variables
		layout = (RelativeLayout)this.findViewById(R.id.iconlist);
		layoutButtons = (RelativeLayout)this.findViewById(R.id.iconlistbuttons);
		
		// Header
		String regio = this.getString(R.string.friendly_app_name);
		ControlsHelper.SetHeader(this, layout, regio, R.id.iconlistHeader, true, true, false);
				
		// Set background
		if (SettingsHelper.UseIconlistBackgroundImage()){
			// Choose the background image for a tablet in landscape or a portrait screen
			if (ControlsHelper.IsTablet(this) && SettingsHelper.IconListLandscapeAllowed()){
				layout.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.iconbackground));
			} else {
				layout.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.iconbackgroundlong));
			}
		} else {
			layout.setBackgroundColor(SettingsHelper.GetIconlistBackgroundColor());
		}
		
		// Logo
		if (SettingsHelper.UseIconlistLogoImage()){
			View logo = this.findViewById(R.id.iconlistLogo);
			logo.setVisibility(View.VISIBLE);
		}
		
		// Voucher
		VoucherHelper vh = new VoucherHelper(this);
		vh.ValidateVoucher();
		
		// The asked flag is saved before the dialog opens. A later onCreate therefore skips this
		// branch whatever the user answers, as long as GetVoucherQuestionAsked reads back that
		// saved value.
		if (SettingsHelper.UseVoucherRegistration() && !SettingsHelper.IsVoucherRegistered(this) && !SettingsHelper.GetVoucherQuestionAsked(this)){
			SettingsHelper.SaveVoucherQuestionAsked(this, true);
			
			ControlsHelper.ShowConfirmation(
					this, 
					getString(R.string.voucher_msg_question_title),
					getString(R.string.voucher_msg_question_message), 
					getString(R.string.confirm_yes), 
					getString(R.string.confirm_no), 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.setClassName(IconListActivity.this, VoucherActivity.class.getName());
							IconListActivity.this.startActivity(intent);
						}
					}, 
					false);
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Clearing the flag before reloading means the refresh is used up by whichever screen
		// resumes first.
		if (StaticData.ListViewNeedsRefresh) {
			StaticData.ListViewNeedsRefresh = false;
			loadData(true);
		}
	}
	
	@Override
	public void onWindowFocusChanged (boolean hasFocus){
		// Data is loaded here rather than in onCreate because the grid layout needs layoutButtons
		// to be measured, and it only is once the window has focus.
		if (hasFocus) {
			if (!isLoaded){
				isLoaded = true;
				loadData(true);
			}
			
			// Remove filters
			List<View> views = ControlsHelper.GetControlsOfType(layout, new ImageView(this));
			for (View view : views) {
				ImageView img = (ImageView)view;
				img.clearColorFilter();
			}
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

	/**
	 * With refresh false the cached list is reused. Both callers here pass true, so each load
	 * queries GetChapters(0) again.
	 */
	private void loadData(boolean refresh){
		if (chapters == null || refresh){
	    	// Get chapters
	    	chapters = new StaticData(this).GetChapters(0);
		}

    	showChapters();
	}
	
	private void showChapters(){
		ImageView imgButton;
    	TextView lblText;
    	int index = 0;
    	
    	for (Chapter chapter : chapters) {
    		// Chapters without an image file name are skipped and take no slot, so index counts
    		// only shown chapters. For example, the sixth chapter in the list can land in the
    		// fourth slot if two earlier chapters have no image.
    		if (chapter.ImageFileName != null && !chapter.ImageFileName.equals("")){
    			imgButton = (ImageView)getControl(index, true);
    			// There are only nine slots; chapters beyond them are left out.
    			if (imgButton == null){
    				break;
    			}
    			lblText = (TextView)getControl(index, false);
    			imgButton.setImageBitmap(ImageHelper.GetBitmapFromAsset(this, "HtmlImages/" + chapter.ImageFileName));
    			// The chapter is kept in the tag so the click handler can find it without holding
    			// a list index.
    			imgButton.setTag(chapter);
    			
    			imgButton.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					ImageView image = (ImageView)v;
    		            // The multiply filter darkens the icon as press feedback before
    		            // navigation; onWindowFocusChanged clears it.
    		            image.setColorFilter(0xFFCCCCCC, PorterDuff.Mode.MULTIPLY);
    					loadNextScreen(image);
    				}
    			});
    			
    			lblText.setText(chapter.Name);
    			lblText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    			
    			imgButton.setVisibility(View.VISIBLE);
    			lblText.setVisibility(View.VISIBLE);
    			
    			index++;
    		}
    	}
    	
    	positionControls();
	}
	
	/**
	 * Fits three columns and three rows into a square whose side is availableSize. Across a row,
	 * four gaps surround three buttons, and each row also reserves a label strip below its button.
	 * The outer margins centre the grid inside layoutButtons.
	 */
	private void positionControls(){
		int marginLeftTotal = 0;
		int marginTopTotal = 0;
		
		int currentRow = 0;
		int currentColumn = 0;
		
		float gapPercentage = 0.04F;
		float labelPercentage = 0.09F;
		
		int availableSize = 0;
		
		ImageView imgButton;
		TextView lblText;
		
		int widthTotal = this.layoutButtons.getWidth();
		int heightTotal = this.layoutButtons.getHeight();
		
		// Find the most available size
		if (widthTotal < heightTotal) {
			availableSize = widthTotal;
		}
		else {
			availableSize = heightTotal;
		}
		
		// Reduce for tablets
		float widthFactor = 1F; 
		if (ControlsHelper.IsTablet(this)){
			widthFactor = 0.6F;
		} else {
			widthFactor = 0.94F;
		}
		// Tablets use 60% of the smaller side and phones 94%. Example: a phone container 1000 wide
		// and 1400 high gives 1000 × 0.94 = 940.
		availableSize = (int)(availableSize * widthFactor);
		
		// Gap and label
		int gap = (int)(availableSize * gapPercentage);
		int label = (int)(availableSize * labelPercentage);
		
		// Calculate button size
		int buttonSize = (availableSize - (gap * 3)) / 3;
		
		// Compute margins
		marginLeftTotal = (widthTotal - ((buttonSize * 3) + (gap * 4))) / 2;
		// Continuing the example: the left margin is (1000 − (828 + 148)) / 2 = 12. The top margin
		// is (1400 − (360 × 3 + 148)) / 2 = 86.
		marginTopTotal = (heightTotal - (((buttonSize + label) * 3) + (gap * 4))) / 2;
		
		// Set margin
		for (int index = 0; index < chapters.size(); index++) {
			// Index 4 gives row 1, column 1; index 7 gives row 2, column 1.
			currentRow = index / 3;
			currentColumn = index - (currentRow * 3);
			int marginLeft = (gap * (currentColumn + 1)) + (buttonSize * currentColumn) + marginLeftTotal;
			// With the example sizes, index 4 gets marginLeft 37 × 2 + 276 + 12 = 362 and
			// marginTop 37 × 2 + 276 + 84 + 86 = 520.
			int marginTop = (gap * (currentRow + 1)) + (buttonSize * currentRow) + (label * currentRow) + marginTopTotal;
			
			imgButton = (ImageView)getControl(index, true);
			
			// Past the ninth index getControl returns null, so positioning stops there even when
			// the list is longer.
			if (imgButton == null){
				return;
			}
			
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)imgButton.getLayoutParams();
			
			layoutParams.leftMargin = marginLeft; 
			layoutParams.topMargin = marginTop; 
			layoutParams.width = buttonSize;
			layoutParams.height = buttonSize;
			
			lblText = (TextView)getControl(index, false);
			layoutParams = (RelativeLayout.LayoutParams)lblText.getLayoutParams();
			
			layoutParams.leftMargin = marginLeft; 
			// Each label sits directly under its button and has the same width; its height stays
			// as the layout defines it.
			layoutParams.topMargin = marginTop + buttonSize; 
			layoutParams.width = buttonSize;
		}
	}
	
    /**
     * A chapter with children opens a list of them keyed by parentChapterId. The split view is
     * used only when the chapter asks for it and the device is a tablet. A chapter without
     * children opens an article with chapterId.
     */
    private void loadNextScreen(ImageView view){
    	Chapter chapter = (Chapter)view.getTag();
    	
    	if (chapter.ChildCount > 0){			// Show subchapters
    		if (chapter.UseSplitView && ControlsHelper.IsTablet(this)){
    			Intent intent = new Intent();
    	    	intent.setClassName(this, SplitListActivity.class.getName());
    	    	intent.putExtra("parentChapterId", chapter.ChapterId);
    	    	this.startActivity(intent);
    		} else {
        		Intent intent = new Intent();
            	intent.setClassName(this, ListActivity.class.getName());
            	intent.putExtra("parentChapterId", chapter.ChapterId);
            	this.startActivity(intent);
    		}
    	} else {								// Show article
    		Intent intent = new Intent();
        	intent.setClassName(this, ArticleActivity.class.getName());
        	intent.putExtra("chapterId", chapter.ChapterId);
        	this.startActivity(intent);
    	}
    }
    
    /**
     * Maps slot index 0 to 8 to the matching icon button or label view. Any other index returns
     * null, which is how both callers detect the nine-slot limit.
     */
    private View getControl(int index, boolean button){
		switch (index) {
			case 0: if(button){
						return findViewById(R.id.iconButton1);
					} else {
						return findViewById(R.id.iconLabel1);
					}
			case 1: if(button){
						return findViewById(R.id.iconButton2);
					} else {
						return findViewById(R.id.iconLabel2);
					}
			case 2: if(button){
						return findViewById(R.id.iconButton3);
					} else {
						return findViewById(R.id.iconLabel3);
					}
			case 3: if(button){
						return findViewById(R.id.iconButton4);
					} else {
						return findViewById(R.id.iconLabel4);
					}
			case 4: if(button){
						return findViewById(R.id.iconButton5);
					} else {
						return findViewById(R.id.iconLabel5);
					}
			case 5: if(button){
						return findViewById(R.id.iconButton6);
					} else {
						return findViewById(R.id.iconLabel6);
					}
			case 6: if(button){
						return findViewById(R.id.iconButton7);
					} else {
						return findViewById(R.id.iconLabel7);
					}
			case 7: if(button){
						return findViewById(R.id.iconButton8);
					} else {
						return findViewById(R.id.iconLabel8);
					}
			case 8: if(button){
						return findViewById(R.id.iconButton9);
					} else {
						return findViewById(R.id.iconLabel9);
					}
			default: return null;
		}
    }
}
