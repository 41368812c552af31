/*
 * Serves two roles, picked by the int kind given at construction, with payload holding whatever
 * that role needs. As a database task it reads every QUOTE_TYPE row sorted by title, keeps only
 * rows whose ID is in a fixed list, and hands the resulting CategoryItem list to the payload,
 * which must then be a ListResultCallback. As a click listener it reacts to a tapped row. Kind 13
 * treats the payload as the notification list screen and opens options for the tapped alarm, while
 * any other kind treats it as the video list screen and offers apps to open the video URL. The
 * payload is cast at each use, so its runtime type has to match the method that will be called.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Pair;
import android.view.View;

import com.galnonia.philosophy.activities.DetailArticleActivity;
import com.galnonia.philosophy.activities.NotificationListActivity;
import com.galnonia.philosophy.activities.VideoListActivity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One class implements both interfaces, so which callback makes sense depends on kind and on what
 * payload holds, and nothing checks that pairing at construction.
 */
public final class TaggedDelegate implements DatabaseTask, ItemClickListener {
    /**
     * Selects the onItemClick branch: 13 means the notification list and every other value means
     * the video list, while loadQuoteTypes does not read it.
     */
    public final int kind;
    /**
     * Untyped target that is cast at each use: a ListResultCallback for loadQuoteTypes, a
     * NotificationListActivity when kind is 13, otherwise a VideoListActivity. It is not final, so
     * it can be replaced after construction.
     */
    public Object payload;

    /**
     * Stores both values as given without validation, so a mismatched payload only fails later,
     * when a method casts it.
     */
    public TaggedDelegate(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Runs the QUOTE_TYPE query on the given database, turns each row into a CategoryItem and
     * delivers the filtered list through the payload callback. The callback runs once at the end
     * even when the query or a row read throws. In that case the exception is logged and the list
     * holds only the rows added before the failure, possibly none.
     */
    @Override
    public void loadQuoteTypes(SQLiteDatabase database) {

        // Rows are appended as the cursor walks forward, so the delivered list keeps the SQL
        // ordering by TITLE.
        ArrayList list = new ArrayList<>();

        try {
            // Selects all columns so the lookups below can find ID, TITLE, TYPE and PROFESSION by
            // name; passing null selection arguments is fine because the query has no
            // placeholders.
            Cursor cursor = database.rawQuery("select * from QUOTE_TYPE order by TITLE", null);

            // An empty result makes moveToFirst return false, so the loop is skipped and an empty
            // list is delivered.
            if (cursor != null && cursor.moveToFirst()) {

                do {

                    // Column positions are resolved by name on each row, so they do not depend on
                    // the table's column order.
                    int idIndex = cursor.getColumnIndex("ID");
                    int titleIndex = cursor.getColumnIndex("TITLE");
                    int typeIndex = cursor.getColumnIndex("TYPE");
                    int professionIndex = cursor.getColumnIndex("PROFESSION");

                    // The TITLE column is stored in authorName, and TYPE and PROFESSION are copied
                    // as strings.
                    CategoryItem categoryModel = new CategoryItem();
                    categoryModel.typeId = cursor.getInt(idIndex);
                    categoryModel.authorName = cursor.getString(titleIndex);
                    categoryModel.type = cursor.getString(typeIndex);
                    categoryModel.profession = cursor.getString(professionIndex);

                    // The switch works as an allowlist of IDs: each listed case appends the item,
                    // and an ID with no case leaves the switch without being added. For example, a
                    // row with ID 11 is kept, while a row with ID 12, 561, 562 or 574, which fall
                    // in gaps of the list, is dropped. To keep or drop an ID, add or remove its
                    // case here.
                    switch (categoryModel.typeId) {

                        case 11:
                            list.add(categoryModel);
                            break;

                        case 31:
                            list.add(categoryModel);
                            break;

                        case 35:
                            list.add(categoryModel);
                            break;

                        case 93:
                            list.add(categoryModel);
                            break;

                        case 156:
                            list.add(categoryModel);
                            break;

                        case 188:
                            list.add(categoryModel);
                            break;

                        case 229:
                            list.add(categoryModel);
                            break;

                        case 242:
                            list.add(categoryModel);
                            break;

                        case 276:
                            list.add(categoryModel);
                            break;

                        case 282:
                            list.add(categoryModel);
                            break;

                        case 293:
                            list.add(categoryModel);
                            break;

                        case 316:
                            list.add(categoryModel);
                            break;

                        case 344:
                            list.add(categoryModel);
                            break;

                        case 345:
                            list.add(categoryModel);
                            break;

                        case 346:
                            list.add(categoryModel);
                            break;

                        case 360:
                            list.add(categoryModel);
                            break;

                        case 376:
                            list.add(categoryModel);
                            break;

                        case 387:
                            list.add(categoryModel);
                            break;

                        case 408:
                            list.add(categoryModel);
                            break;

                        case 410:
                            list.add(categoryModel);
                            break;

                        case 413:
                            list.add(categoryModel);
                            break;

                        case 424:
                            list.add(categoryModel);
                            break;

                        case 437:
                            list.add(categoryModel);
                            break;

                        case 464:
                            list.add(categoryModel);
                            break;

                        case 478:
                            list.add(categoryModel);
                            break;

                        case 503:
                            list.add(categoryModel);
                            break;

                        case 509:
                            list.add(categoryModel);
                            break;

                        case 529:
                            list.add(categoryModel);
                            break;

                        case 530:
                            list.add(categoryModel);
                            break;

                        case 532:
                            list.add(categoryModel);
                            break;

                        case 533:
                            list.add(categoryModel);
                            break;

                        case 534:
                            list.add(categoryModel);
                            break;

                        case 535:
                            list.add(categoryModel);
                            break;

                        case 536:
                            list.add(categoryModel);
                            break;

                        case 537:
                            list.add(categoryModel);
                            break;

                        case 538:
                            list.add(categoryModel);
                            break;

                        case 539:
                            list.add(categoryModel);
                            break;

                        case 540:
                            list.add(categoryModel);
                            break;

                        case 541:
                            list.add(categoryModel);
                            break;

                        case 542:
                            list.add(categoryModel);
                            break;

                        case 543:
                            list.add(categoryModel);
                            break;

                        case 544:
                            list.add(categoryModel);
                            break;

                        case 545:
                            list.add(categoryModel);
                            break;

                        case 546:
                            list.add(categoryModel);
                            break;

                        case 547:
                            list.add(categoryModel);
                            break;

                        case 548:
                            list.add(categoryModel);
                            break;

                        case 549:
                            list.add(categoryModel);
                            break;

                        case 550:
                            list.add(categoryModel);
                            break;

                        case 551:
                            list.add(categoryModel);
                            break;

                        case 552:
                            list.add(categoryModel);
                            break;

                        case 553:
                            list.add(categoryModel);
                            break;

                        case 554:
                            list.add(categoryModel);
                            break;

                        case 555:
                            list.add(categoryModel);
                            break;

                        case 556:
                            list.add(categoryModel);
                            break;

                        case 557:
                            list.add(categoryModel);
                            break;

                        case 558:
                            list.add(categoryModel);
                            break;

                        case 559:
                            list.add(categoryModel);
                            break;

                        case 560:
                            list.add(categoryModel);
                            break;

                        case 563: {
                            list.add(categoryModel);
                            break;
                        }

                        case 564: {
                            list.add(categoryModel);
                            break;
                        }

                        case 565: {
                            list.add(categoryModel);
                            break;
                        }

                        case 566: {
                            list.add(categoryModel);
                            break;
                        }

                        case 567: {
                            list.add(categoryModel);
                            break;
                        }

                        case 568: {
                            list.add(categoryModel);
                            break;
                        }

                        case 569: {
                            list.add(categoryModel);
                            break;
                        }

                        case 570: {
                            list.add(categoryModel);
                            break;
                        }

                        case 571: {
                            list.add(categoryModel);
                            break;
                        }

                        case 572: {
                            list.add(categoryModel);
                            break;
                        }

                        case 573: {
                            list.add(categoryModel);
                            break;
                        }

                        case 575: {
                            list.add(categoryModel);
                            break;
                        }

                        case 576: {
                            list.add(categoryModel);
                            break;
                        }

                        case 577: {
                            list.add(categoryModel);
                            break;
                        }

                        case 578: {
                            list.add(categoryModel);
                            break;
                        }

                        case 579: {
                            list.add(categoryModel);
                            break;
                        }

                        case 580: {
                            list.add(categoryModel);
                        }
                    }

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (Exception e) {
            // Any failure, including a failed query or column read, is logged rather than
            // rethrown, so the caller still receives the callback with whatever list was built.
            Utils.logException(e);
        }

        ((ListResultCallback) this.payload).deliver(list);
    }

    /**
     * Handles a tap on the row at position. kind picks the screen the payload is cast to, and
     * position indexes that screen's own list, so it must be a valid index into alarms or
     * videoList respectively.
     */
    @Override
    public void onItemClick(View view, int position, String tag) {

        // Kind 13: a reminder row of the notification list; its options popup acts on this alarm.
        if (kind == 13) {
            // For kind 13 the payload must be the notification list screen, or this cast throws.
            NotificationListActivity notificationListActivity = (NotificationListActivity) this.payload;
            // The selection is stored before the popup is shown, so it already refers to the
            // tapped alarm when the options appear.
            notificationListActivity.selectedAlarm = notificationListActivity.alarms.get(position);
            notificationListActivity.showAlarmMoreOptions(view);
            // Returning here keeps a kind 13 tap from falling through to the video handling below.
            return;
        }

        // Reached for every kind other than 13, so the payload must then be a VideoListActivity.
        VideoListActivity videoListActivity = (VideoListActivity) this.payload;

        // A null entry at this position makes the tap do nothing: no vibration, no chooser and no
        // analytics event.
        if (videoListActivity.videoList.get(position) != null) {

            // Haptic feedback is given before the chooser opens.
            Utils.vibrateMedium(videoListActivity);

            // The entry is cast to VideoItem, and its URL string is parsed into a Uri with no
            // scheme check here.
            Uri videoUri = Uri.parse(((VideoItem) videoListActivity.videoList.get(position)).getUrl());

            // Wraps an ACTION_VIEW intent for that URI in a system chooser titled "Open With", so
            // the user picks which installed app opens the video.
            Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_VIEW, videoUri), "Open With");

            // If no installed app can handle the intent, startActivity throws
            // ActivityNotFoundException, which is logged and not rethrown.
            try {
                videoListActivity.startActivity(chooser);
            }
            catch (ActivityNotFoundException e) {
                Utils.logException(e);
            }

            // Runs after the launch attempt whether or not it succeeded, so a VIDEO_WATCH event is
            // recorded even when no app was found.
            String videoName = ((VideoItem) videoListActivity.videoList.get(position)).getVideoName();
            // Sends the event with the screen's analytics handle and class name, and passes the
            // video name along with it.
            Utils.logAnalyticsEventAsync(videoListActivity.analytics, videoListActivity.className, "VIDEO_WATCH", videoName);
        }
    }
}
