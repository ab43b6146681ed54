/*
 * Hosts an article view whose loading is delegated to an ArticleHandler. The ids can arrive before
 * or after the view is created. Loading happens once both the handler and at least one id other
 * than -1 are present.
 */
package be.galvevo.fr.android.wetwijzer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.galvevo.fr.android.wetwijzer.UI.ArticleHandler;

public class ArticleFragment extends Fragment {

	private int chapterId = -1;
	private int articleId = -1;
	
	private ArticleHandler articleHandler;
	
	public void SetProperties(int chapterId, int articleId){
		this.chapterId = chapterId;
		this.articleId = articleId;
		SetArticleHandler();
	}
	
	/**
	 * Called from both SetProperties and onCreateView, so whichever runs last triggers the load.
	 * With both ids still -1 nothing loads. A pair such as 0 and 0 passes the check.
	 */
	private void SetArticleHandler(){
		if (articleHandler != null && (chapterId != -1 || articleId != -1)){
			articleHandler.ChapterId = chapterId;
			articleHandler.ArticleId = articleId;
			articleHandler.LoadData();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.article, container, false);
		this.articleHandler = new ArticleHandler(this.getActivity(), v, true);
		SetArticleHandler();
		
		return v;
	}
}
