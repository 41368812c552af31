/*
 * Result callback that routes each load into MainActivity state by kind, and a null result counts
 * as an empty list so every kind still finishes its step. Kind 1 sets currentStoryData. Kind 2
 * fills ridsItems, then setFixedTopAuthorsList continues the chain on the calling thread. Kind 4,
 * and any kind other than 1 and 2, fills the category lists and then posts
 * initializeDashboardViews to the UI thread. On an exception the loader dialog is dismissed so the
 * screen is not left waiting.
 */
package unnamed;

import com.galnonia.philosophy.activities.MainActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Receives rows the local quotes database loaded for the home screen. Kinds:
 * 1 one quote for the today card when none is stored: it becomes the card's quote;
 * 2 the quotes of the day (TodayQuoteTask): they become the slider pages, then the category
 *   chain starts (top authors, popular categories, QUOTE_TYPE);
 * 4 the QUOTE_TYPE rows: they join the by-category and featured lists, authors also go to the
 *   top-authors list; then the dashboard is built on the UI thread.
 */
public final class MainActivityCallback extends ResultCallbackBase {
    public final MainActivity activity;
    public final int kind;

    public MainActivityCallback(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /**
     * An entry point for callers holding a plain ArrayList; it runs the same handling as onResult.
     */
    public void onItemsLoaded(ArrayList items) {
        onResult(items);
    }

    @Override
    public void onResult(Serializable result) {
        ArrayList items = result != null ? (ArrayList) result : new ArrayList();
        try {
            switch (kind) {
                case 1:
                    // An empty result leaves currentStoryData as it was and the today layout
                    // unshown.
                    if (!items.isEmpty()) {
                        activity.currentStoryData = (StoryData) items.get(0);
                        activity.runOnUiThread(activity::showTodayQuoteLayout);
                    }
                    break;
                case 2:
                    // Each quote becomes one slider page, with the author as title and the text as
                    // description.
                    for (Object item : items) {
                        StoryData story = (StoryData) item;
                        OnboardingSlide slide = new OnboardingSlide();
                        slide.setTitle(story.getAuthor());
                        slide.setDescription(story.getDescription());
                        activity.ridsItems.add(slide);
                    }
                    // Called even when no quotes arrived, so the chain of category loads always
                    // continues.
                    activity.setFixedTopAuthorsList();
                    break;
                default:
                    for (Object item : items) {
                        CategoryItem category = (CategoryItem) item;
                        activity.allMainCategoryList.add(category);
                        // The match ignores case, so "author" also counts; every category, author
                        // or not, still goes to the featured list.
                        if ("AUTHOR".equalsIgnoreCase(category.type)) {
                            activity.allAuthorList.add(category);
                        }
                        activity.featuredCategoryList.add(category);
                    }
                    // Posted to the UI thread because this callback may run on the loading thread.
                    activity.runOnUiThread(activity::initializeDashboardViews);
                    break;
            }
        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(activity.ASY_LOADER);
        }
    }
}
