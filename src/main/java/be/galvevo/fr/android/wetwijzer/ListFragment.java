/*
 * List pane for the split view. Like ArticleFragment, it waits until both the handler created in
 * onCreateView and a parent id other than -1 exist. It then sets the header and search bar and
 * initialises, in the same order as ListActivity.
 */
package be.galvevo.fr.android.wetwijzer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.galvevo.fr.android.wetwijzer.UI.ListHandler;

public class ListFragment extends Fragment {

	private int parentChapterId = -1;
	private ListHandler listHandler;
	
	public void SetParentChapterId(int parentChapterId){
		this.parentChapterId = parentChapterId;
		SetListHandler();
	}
	
	/**
	 * Called from both the setter and onCreateView, so their order does not matter. Id 0 passes
	 * the check and triggers loading.
	 */
	private void SetListHandler(){
		if (listHandler != null && parentChapterId != -1){
			listHandler.ParentChapterId = parentChapterId;
			listHandler.SetHeader();
			listHandler.SetSearchBar();
			listHandler.Init();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.list, container, false);
		this.listHandler = new ListHandler(this.getActivity(), v, true);
		SetListHandler();
		return v;
	}
}
