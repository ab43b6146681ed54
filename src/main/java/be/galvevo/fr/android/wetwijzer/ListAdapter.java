/*
 * Adapts a list of Chapter objects to listrow rows, with each chapter's Name as the title and its
 * Description below it.
 */
package be.galvevo.fr.android.wetwijzer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import nl.norrania.android.Model.Chapter;

public class ListAdapter extends ArrayAdapter<Chapter> {
	  private final Context context;
	  private final List<Chapter> values;

	  public ListAdapter(Context context, List<Chapter> values) {
	    super(context, R.layout.listrow, values);
	    this.context = context;
	    this.values = values;
	  }

	  /**
	   * Each row's text is read from values at position. values is the list also given to
	   * ArrayAdapter, so the item count and the text come from the same list. The row is inflated
	   * without attaching it, so the list view adds it itself.
	   */
	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    LayoutInflater inflater = (LayoutInflater) context
	        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View rowView = inflater.inflate(R.layout.listrow, parent, false);
	    TextView titleView = (TextView) rowView.findViewById(R.id.rowTitle);
	    TextView descriptionView = (TextView) rowView.findViewById(R.id.rowDescription);
	    titleView.setText(values.get(position).Name);
	    descriptionView.setText(values.get(position).Description);

	    return rowView;
	  }
	}
