/*
 * Static UI helpers for an Activity: modal alert and confirmation dialogs, a themed header with
 * optional info, search and menu buttons, a recursive view search, orientation and screen-size
 * checks, dp and pixel conversion, and keyboard hiding. The dialog entry points either build the
 * dialog directly or post that work to the UI thread, depending on the uiThread flag.
 */
package nl.norrania.android.Helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import be.galvevo.fr.android.wetwijzer.AboutActivity;
import be.galvevo.fr.android.wetwijzer.ListActivity;
import be.galvevo.fr.android.wetwijzer.R;

import java.util.ArrayList;
import java.util.List;

import nl.norrania.android.Data.StaticData;

public class ControlsHelper {

    public static void ShowAlert(final Activity context, final String title, final String message, final String okButtonText, boolean uiThread) {
        // With uiThread true the dialog is posted through runOnUiThread, so this may be called
        // from a worker thread; false builds it right away, so the caller must already be on the
        // UI thread.
        if (!uiThread) {
            showAlert(context, title, message, okButtonText);
        } else {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAlert(context, title, message, okButtonText);
                }
            });
        }
    }

    private static void showAlert(Activity context, String title, String message, String okButtonText) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable: back presses and outside taps do not close it, only the OK button does.
        builder.setMessage(message).setCancelable(false).setTitle(title);
        builder.setPositiveButton(okButtonText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    public static void ShowConfirmation(final Activity context, final String title, final String message,
                                        final String yesButtonText, final String noButtonText, final DialogInterface.OnClickListener yesEventHandler,
                                        boolean uiThread) {
        // Same threading rule as ShowAlert.
        if (!uiThread) {
            showConfirmation(context, title, message, yesButtonText, noButtonText, yesEventHandler);
        } else {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showConfirmation(context, title, message, yesButtonText, noButtonText, yesEventHandler);
                }
            });
        }
    }

    private static void showConfirmation(final Activity context, String title, String message,
                                         final String yesButtonText, final String noButtonText,
                                         final DialogInterface.OnClickListener yesEventHandler) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message).setCancelable(false).setTitle(title);
        // A null listener closes the dialog without a callback. Only the yes button reaches
        // yesEventHandler.
        builder.setNegativeButton(noButtonText, null);
        builder.setPositiveButton(yesButtonText, yesEventHandler);
        final AlertDialog alert = builder.create();
        alert.show();
    }

    public static void SetHeader(final Activity context, View rootView, String title, int headerId, boolean showInfo, boolean showSearch, boolean showMenu) {
        View headerView = rootView.findViewById(headerId);
        // The header background is a top-to-bottom gradient between the two navigation tint colors
        // from SettingsHelper.
        headerView.setBackgroundDrawable(ImageHelper.GetGradient(SettingsHelper.GetNavigationTintTopColor(), SettingsHelper.GetNavigationTintBottomColor(), GradientDrawable.Orientation.TOP_BOTTOM));
        TextView textView = (TextView) headerView.findViewById(R.id.headerTitle);
        textView.setText(title);

        // Each flag only shows and wires its button; a false flag leaves the view at whatever
        // visibility the layout gives it.
        if (showInfo) {
            headerView.findViewById(R.id.headerInfoContainer).setVisibility(View.VISIBLE);
            ImageButton infoButton = null;
            // Either the icon variant or the plain info button is used; the other is left
            // untouched.
            if (SettingsHelper.UseInfoIconImage())
                infoButton = (ImageButton) headerView.findViewById(R.id.headerInfoButtonIcon);
            else
                infoButton = (ImageButton) headerView.findViewById(R.id.headerInfoButton);
            infoButton.setVisibility(View.VISIBLE);
            infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Opens AboutActivity by class name within the same app.
                    intent.setClassName(context, AboutActivity.class.getName());
                    context.startActivity(intent);
                }
            });
        }

        if (showSearch) {
            ImageButton searchButton = (ImageButton) headerView.findViewById(R.id.headerSearchButton);
            searchButton.setVisibility(View.VISIBLE);
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClassName(context, ListActivity.class.getName());
                    // ListActivity receives the extra "onlyShowSearch" set to true.
                    intent.putExtra("onlyShowSearch", true);
                    context.startActivity(intent);
                }
            });
        }

        if (showMenu) {
            Button menuButton = (Button) headerView.findViewById(R.id.headerMenuButton);
            menuButton.setVisibility(View.VISIBLE);
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu button finishes the current activity.
                    context.finish();
                }
            });
        }

    }

    /**
     * Matches on the exact runtime class of the sample object passed as type, so subclasses do not
     * match: an EditText sample finds EditText views but no plain TextView. The search is depth
     * first, excludes rootView itself, and also descends into groups that match.
     */
    public static List<View> GetControlsOfType(ViewGroup rootView, Object type) {
        List<View> result = new ArrayList<View>();
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View control = rootView.getChildAt(i);
            if (control.getClass() == type.getClass())
                result.add(control);
            if (control instanceof ViewGroup)
                result.addAll(GetControlsOfType((ViewGroup) control, type));
        }
        return result;
    }

    public static boolean IsInLandscapeMode(Activity activity) {
        boolean result = false;
        int orientation = activity.getResources().getConfiguration().orientation;

        // Only ORIENTATION_LANDSCAPE counts; portrait and undefined orientations give false.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            result = true;
        }

        return result;
    }

    public static boolean IsTablet(Activity activity)
    {
        // True for the large and xlarge screen size classes.
        return ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    public static float ConvertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // DENSITY_DEFAULT is 160, so at 320 dpi the factor is 2 and 10 dp become 20 px;
        // ConvertPixelsToDp divides by the same factor.
        float px = dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return px;
    }

    public static float ConvertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return dp;
    }

    public static void HideKeyboard(Context context, EditText[] editors) {
        for(EditText editor : editors) {
            // Each editor is handled on its own; an exception is logged and the remaining editors
            // are still processed.
            try {
                ((InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editor.getWindowToken(), 0);
                editor.clearFocus();
            }
            catch (Exception e)
            {
                StaticData.AddLog(e.getLocalizedMessage());
            }
        }
    }

}
