/*
 * Tests the article list, the article reader and the source page against Firestore data seeded
 * from the SEED string. setUp installs the seed and resets FirebaseFirestore, and it also resets
 * the static MainActivity list, the category ids and the load limit, because those statics outlive
 * each test. tearDown clears the seed again. The list and the reader exchange data through
 * MainActivity.currentArticle and currentArticlesList, so reader tests fill those statics directly
 * instead of going through the list.
 */
package com.galnonia.philosophy.activities;

import static com.galnonia.philosophy.activities.TextQuotesTest.clickRow;
import static com.galnonia.philosophy.activities.TextQuotesTest.online;
import static com.galnonia.philosophy.activities.TextQuotesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.galnonia.philosophy.R;
import com.google.android.material.chip.Chip;
import com.google.firebase.StubData;
import com.google.firebase.firestore.FirebaseFirestore;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import unnamed.AdsHelper;
import unnamed.AppConfig;
import unnamed.ArticleItem;
import unnamed.ArticlesScrollListener;

/** Article list (Firestore stand-in seeded here), the reader and the source page. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

    /**
     * Builds one JSON member keyed "a" plus the id, for example
     * "a3":{"id":3,...,"tags":["Logic"]}. The tags argument must already be quoted,
     * comma-separated JSON text. Strings are inserted without escaping, so the values must not
     * contain quotes.
     */
    static String doc(int id, String tags, boolean show, String author, String src, String imgSrc) {
        return "\"a" + id + "\":{\"id\":" + id + ",\"title\":\"Title " + id + "\",\"content\":\"<p>Body of article " + id + ".</p>\","
                + "\"author\":\"" + author + "\",\"src\":\"" + src + "\",\"imgSrc\":\"" + imgSrc + "\",\"imgPath\":\"articles/a" + id + ".jpg\","
                + "\"isShow\":" + show + ",\"tags\":[" + tags + "]}";
    }

    /**
     * Five articles, of which 4 has isShow false and is never expected in a list. Ethics therefore
     * shows 1 and 2, Logic shows only 3, and the whole list shows four. Article 1's "\\n" becomes
     * a JSON escape that parses to a newline.
     */
    static final String SEED = "{\"" + AppConfig.articlesCollection + "\":{"
            + doc(1, "\"Ethics\",\"Stoicism\"", true, "Seneca", "https://example.org/a1", "Photo:\\n  Jane") + ","
            + doc(2, "\"Ethics\"", true, "", "", "") + ","
            + doc(3, "\"Logic\"", true, "Frege", "", "") + ","
            + doc(4, "\"Ethics\"", false, "Hidden", "", "") + ","
            + doc(5, "\"Stoicism\"", true, "Epictetus", "", "") + "}}";

    @Before
    public void setUp() {
        online(true);
        // Seeding comes before the reset, so each test's Firestore starts from SEED rather than
        // from what an earlier test left behind.
        StubData.setSeed("firestore.json", SEED);
        FirebaseFirestore.reset();
        MainActivity.currentArticlesList = new ArrayList<>();
        MainActivity.categoryIds = new String[]{"Stoicism", "Ethics", "Logic"};
        AppConfig.articlesLoadLimit = 10;
    }

    @After
    public void tearDown() {
        StubData.setSeed("firestore.json", null);
        FirebaseFirestore.reset();
    }

    /**
     * Builds in memory the same fields that doc() writes, without tags or isShow, for tests that
     * fill the reader directly.
     */
    static ArticleItem article(int id, String author, String src, String imgSrc) {
        ArticleItem a = new ArticleItem();
        a.setId(id);
        a.setTitle("Title " + id);
        a.setContent("<p>Body of article " + id + ".</p>");
        a.setAuthor(author);
        a.setSrc(src);
        a.setImgSrc(imgSrc);
        a.setImgPath("articles/a" + id + ".jpg");
        return a;
    }

    @Test
    public void tagChipFiltersTheShownArticlesAndATapOpensTheReader() throws Exception {
        ArticlesListActivity activity = Robolectric.buildActivity(ArticlesListActivity.class).setup().get();
        // One chip per category id, three here.
        assertEquals(3, activity.chipGroup.getChildCount());
        for (int i = 0; i < 3; i++) {
            Chip chip = (Chip) activity.chipGroup.getChildAt(i);
            if (chip.getText().toString().equals("Ethics")) chip.setChecked(true);
        }
        // Checking the Ethics chip sets selectedTag and reloads the list with the two shown Ethics
        // articles, 1 and 2.
        waitFor(() -> activity.selectedTag.equals("Ethics") && activity.adapter != null && activity.adapter.getItemCount() == 2);
        clickRow(activity.recyclerView, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailArticleActivity.class.getName(), started.getComponent().getClassName());
        // The order of the rows is not fixed, so the tapped first row may be either article 1 or
        // article 2.
        assertTrue(MainActivity.currentArticle.getId() == 1 || MainActivity.currentArticle.getId() == 2);
    }

    @Test
    public void oneTagOnlyStillLoadsItsArticles() throws Exception {
        // Only the Logic category is given, and its one shown article, 3, must still load.
        MainActivity.categoryIds = new String[]{"Logic"};
        ArticlesListActivity activity = Robolectric.buildActivity(ArticlesListActivity.class).setup().get();
        waitFor(() -> activity.adapter != null && activity.adapter.getItemCount() == 1);
        assertEquals(3, ((ArticleItem) MainActivity.currentArticlesList.get(0)).getId());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPagesUntilNoneAreLeft() throws Exception {
        // With no category ids, all shown articles load, and a load limit of 2 splits the four
        // into two pages.
        MainActivity.categoryIds = null;
        AppConfig.articlesLoadLimit = 2;
        ArticlesListActivity activity = Robolectric.buildActivity(ArticlesListActivity.class).setup().get();
        waitFor(() -> MainActivity.currentArticlesList.size() == 2);
        ArticlesScrollListener listener = new ArticlesScrollListener(0, activity);
        // Calling onScrolled with a downward dy stands in for the user reaching the end of the
        // list, and it fetches the next page of two.
        listener.onScrolled(activity.recyclerView, 0, 10);
        waitFor(() -> MainActivity.currentArticlesList.size() == 4 && activity.adapter.getItemCount() == 4);
        listener.onScrolled(activity.recyclerView, 0, 10);
        // A further scroll finds nothing left, which sets reachedMax and leaves the list at four.
        waitFor(() -> activity.reachedMax);
        assertEquals(4, MainActivity.currentArticlesList.size());   // article 4 is not shown
    }

    @Test
    public void offlineShowsTheNoInternetLayoutAndTryAgainLoads() throws Exception {
        online(false);
        ArticlesListActivity activity = Robolectric.buildActivity(ArticlesListActivity.class).setup().get();
        // While offline, the no-internet layout is shown and nothing is loaded.
        assertEquals(View.VISIBLE, activity.noInternetLayout.getVisibility());
        assertEquals(0, MainActivity.currentArticlesList.size());
        online(true);
        // Try again, once back online, loads the list and hides the no-internet layout.
        activity.tryAgainButton.performClick();
        waitFor(() -> activity.adapter != null && activity.adapter.getItemCount() > 0);
        assertEquals(View.GONE, activity.noInternetLayout.getVisibility());
    }

    @Test
    public void readerShowsTheArticleReadsAloudAndReadMoreReplacesEveryHeaderField() throws Exception {
        MainActivity.currentArticlesList.add(article(1, "Seneca", "https://example.org/a1", "Photo:\n  Jane"));
        MainActivity.currentArticlesList.add(article(2, "", "", ""));
        MainActivity.currentArticlesList.add(article(3, "Frege", "", ""));
        MainActivity.currentArticle = (ArticleItem) MainActivity.currentArticlesList.get(0);
        DetailArticleActivity activity = Robolectric.buildActivity(DetailArticleActivity.class).setup().get();
        waitFor(() -> activity.mainView.getVisibility() == View.VISIBLE && activity.readMoreLayout.getVisibility() == View.VISIBLE);

        // The body is loaded into the WebView as HTML data, and the check expects both the article
        // text and the colour value to appear in it.
        String html = shadowOf(activity.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Body of article 1") && html.contains("#0a0a0a"));
        assertEquals("Title 1", activity.titleView.getText().toString());
        assertEquals("By Seneca", activity.authorView.getText().toString());
        // The newline and indentation in the image credit are collapsed to a single space.
        assertEquals("Photo: Jane", activity.imgSourceView.getText().toString());
        assertEquals(View.VISIBLE, activity.shareImage.getVisibility());

        activity.sourceView.performClick();
        Intent source = shadowOf(activity).getNextStartedActivity();
        // The source link passes the article's src to the next screen as the SOURCE_URL extra.
        assertEquals("https://example.org/a1", source.getStringExtra("SOURCE_URL"));
        activity.shareImage.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        // The disclaimer heading toggles the disclaimer text between visible and gone.
        activity.disclaimerHeadingView.performClick();
        assertEquals(View.VISIBLE, activity.disclaimerTextView.getVisibility());
        activity.disclaimerHeadingView.performClick();
        assertEquals(View.GONE, activity.disclaimerTextView.getVisibility());

        // The speak button starts reading the article body aloud and sets isSpeaking.
        activity.ttsImage.performClick();
        assertTrue(activity.isSpeaking);
        assertTrue(shadowOf(activity.tts).getLastSpokenText().contains("Body of article 1"));
        shadowOf(activity).clickMenuItem(R.id.action_tts_settings);
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        // The read-more list leaves out the current article, 1, so it holds articles 2 and 3 in
        // some order. index locates article 2, and 1 - index is then the other row.
        int index = activity.articles.indexOf(article(2, "", "", ""));
        clickRow(activity.articlesRecyclerView, index);
        waitFor(() -> activity.mainView.getVisibility() == View.VISIBLE);
        assertEquals("Title 2", activity.titleView.getText().toString());
        // Article 2 has empty author, credit and source fields, so the author line and the share
        // button are hidden.
        assertEquals(View.GONE, activity.authorView.getVisibility());
        assertEquals("", activity.imgSourceView.getText().toString());
        assertEquals(View.GONE, activity.shareImage.getVisibility());
        assertFalse(activity.articles.contains(MainActivity.currentArticle));
        clickRow(activity.articlesRecyclerView, 1 - index);   // a second tap opens another article
        waitFor(() -> activity.mainView.getVisibility() == View.VISIBLE && !activity.titleView.getText().toString().equals("Title 2"));
        assertFalse(activity.articles.contains(MainActivity.currentArticle));
    }

    @Test
    public void moreAppsTileOpensTheStorePageAndNoArticleShowsTheError() throws Exception {
        MainActivity.isMoreAppsLayoutVisible = true;
        AdsHelper.moreAppsTileApps = new JSONArray("[{\"package\":\"com.example.quotes\",\"bannerUrl\":\"banners/quotes.png\"}]");
        MainActivity.currentArticle = article(3, "Frege", "", "");
        DetailArticleActivity activity = Robolectric.buildActivity(DetailArticleActivity.class).setup().get();
        View tile = activity.findViewById(R.id.detailArticleMoreAppsImageView);
        // The tile gets its click listener only after loading, so the test waits for it.
        waitFor(tile::hasOnClickListeners);
        tile.performClick();
        // The tile opens the store page for the package named in the JSON entry.
        assertEquals("market://details?id=com.example.quotes", shadowOf(activity).getNextStartedActivity().getDataString());

        // With no current article, the reader still shows its main view, with an empty title
        // instead of failing.
        MainActivity.currentArticle = null;
        DetailArticleActivity empty = Robolectric.buildActivity(DetailArticleActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.mainView.getVisibility());
        assertEquals("", empty.titleView.getText().toString());
        // These statics persist across tests, so they are reset here.
        MainActivity.isMoreAppsLayoutVisible = false;
        AdsHelper.moreAppsTileApps = null;
    }

    @Test
    public void sourcePageLoadsTheGivenUrlUnderTheGivenTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleSourceActivity.class)
                .putExtra("SOURCE_URL", "https://example.org/a1").putExtra("SOURCE_TITLE", "Title 1").putExtra("SHOW_SOURCE", true);
        // The extras give the URL to load and the toolbar title.
        ArticleSourceActivity activity = Robolectric.buildActivity(ArticleSourceActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.source_webview);
        assertEquals("https://example.org/a1", shadowOf(web).getLastLoadedUrl());
        assertEquals("Title 1", ((Toolbar) activity.findViewById(R.id.article_source_toolbar)).getTitle().toString());
        // The image button hands the same URL to another app as the started intent's data.
        activity.findViewById(R.id.article_source_ImageId).performClick();
        assertEquals("https://example.org/a1", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
