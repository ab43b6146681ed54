/*
 * Builds an HTML page from one or more articles and shows it in the screen's WebView, doing the
 * data reads on a worker thread. A caller sets ChapterId or ArticleId and then calls LoadData; a
 * chapter loads all its articles, while an article id loads that single article. Every change to a
 * view, including the header, progress bar and WebView, is posted to the UI thread through
 * runOnUiThread. When nothing is found, one placeholder article with an italic "no article"
 * message is rendered instead, so the page is never blank.
 */
package be.galvevo.fr.android.wetwijzer.UI;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import be.galvevo.fr.android.wetwijzer.R;

import java.util.ArrayList;
import java.util.List;

import nl.norrania.android.Data.Repository;
import nl.norrania.android.Data.StaticData;
import nl.norrania.android.Helpers.AssetHelper;
import nl.norrania.android.Helpers.ControlsHelper;
import nl.norrania.android.Model.Article;
import nl.norrania.android.Model.Chapter;

public class ArticleHandler {

	public int ChapterId;
	public int ArticleId;

	private Activity ctx;
	private View root;
	private List<Article> articles;
	private boolean fragment;

	public ArticleHandler(Activity context, View contextView, boolean isFragment) {
		ctx = context;
		root = contextView;
		fragment = isFragment;
	}

	/**
	 * Returns at once; the work runs on a new thread each call, so ChapterId or ArticleId must be
	 * set before calling.
	 */
	public void LoadData() {
		final Thread loadDataThread = new Thread()
		{
			@Override
			public void run() {
				loadData();
			}
		};
		loadDataThread.start();
	}

	/**
	 * Runs on the worker thread. ChapterId is checked first, so when both ids are positive the
	 * chapter wins; when neither is positive, articles keeps whatever it already held and the
	 * title stays the app name.
	 */
	private void loadData() {
		showProgressBar(true);
		String title = ctx.getString(R.string.friendly_app_name);
		if(ChapterId > 0) {
			Chapter c = new StaticData(ctx).GetChapter(ChapterId);
			if (c != null) title = c.Name;

			articles = new Repository(ctx).GetArticles(ChapterId);
		}
		else if (ArticleId > 0) {
			Article a = new Repository(ctx).GetArticle(ArticleId);
			if (a != null) {
				title = a.Title;
				articles = new ArrayList<>();
				articles.add(a);
			}
		}
		
		// Override the title of the current activity
		final String headerTitle = title;
		ctx.runOnUiThread(new Runnable() {
			public void run() {
				ControlsHelper.SetHeader(ctx, root, headerTitle, R.id.articleHeader, false, false, false);
			}
		});

		// The placeholder has empty title and introduction, so only the italic message shows in
		// the item template.
		if (articles == null || articles.size() == 0)
		{
			if (articles == null) articles = new ArrayList<>();
			Article a = new Article();
			a.Title = "";
			a.Introduction = "";
			a.Description = "<i>" + ctx.getString(R.string.no_article_present) + "</i>";
			articles.add(a);
		}

		showArticles();
		showProgressBar(false);
	}

	/**
	 * Fills the item template once per article, concatenates the results, and puts the whole
	 * string into the page template's --Body-- slot.
	 */
	private void showArticles() {
		String template = new AssetHelper(ctx).GetArticleHtml();
		String itemTemplate = new AssetHelper(ctx).GetArticleItemHtml();
		String articlesHtml = "";

		for (Article a : articles) {
			String article = itemTemplate;
            // Uses reference equality against the list's final element, so only that item gets the
            // LastArticle class for its own styling.
            if(a == articles.get(articles.size() - 1)) {
                // This is the last article in the list
                article = article.replace("class=\"Article\"", "class=\"LastArticle\"");
            }
			article = article.replace("--Title--", a.Title);
			if (a.ImageFileName != null && a.ImageFileName.length() > 0) {
				article = article.replace("--Image--", "<img src='file:///android_asset/HtmlImages/" + a.ImageFileName + "' />");
				article = article.replace("--ImageStyle--", "");
			}
			else {
				article = article.replace("--Image--", "");
				article = article.replace("--ImageStyle--", "display:none");
			}
			article = article.replace("--Introduction--", a.Introduction);
			article = article.replace("--Description--", a.Description);
			articlesHtml += article;
		}

		String htmlResult = template.replace("--Body--", articlesHtml);
		setArticleHtml(htmlResult);
	}

	private void setArticleHtml(final String htmlResult) {
		ctx.runOnUiThread(new Runnable() {
			public void run() {
				WebView webview = (WebView) root.findViewById(R.id.articleWebview);
				webview.loadDataWithBaseURL("fake://not/needed", htmlResult, "text/html", "utf-8", "");
			}
		});
	}

	/**
	 * Posted to the UI thread because loadData calls this from the worker thread.
	 */
	private void showProgressBar(final boolean show) {
		ctx.runOnUiThread(new Runnable() {
			public void run() {
				ProgressBar progress = (ProgressBar) root.findViewById(R.id.articleProgress);
				if (show)
					progress.setVisibility(View.VISIBLE);
				else
					progress.setVisibility(View.GONE);
			}
		});
	}
}
