/*
 * Adapts search results to listrow rows, with each SearchItem's Text as the title and its
 * Description beneath it. It uses the same row layout as ListAdapter, so search results and
 * chapter rows look alike.
 */
package be.galvevo.fr.android.wetwijzer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import nl.norrania.android.Model.SearchItem;

public class ListSearchAdapter extends ArrayAdapter<SearchItem> {
	  private final Context context;
	  private final List<SearchItem> values;

	  public ListSearchAdapter(Context context, List<SearchItem> values) {
	    super(context, R.layout.listrow, values);
	    this.context = context;
	    this.values = values;
	  }

	  /**
	   * Row content is read from values at position; values is the same list handed to
	   * ArrayAdapter. Inflating without attaching lets the list view add the row itself.
	   */
	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    LayoutInflater inflater = (LayoutInflater) context
	        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View rowView = inflater.inflate(R.layout.listrow, parent, false);
	    TextView titleView = (TextView) rowView.findViewById(R.id.rowTitle);
	    TextView descriptionView = (TextView) rowView.findViewById(R.id.rowDescription);
	    titleView.setText(values.get(position).Text);
	    descriptionView.setText(values.get(position).Description);

	    return rowView;
	  }
	}
