/*
 * Shows a splash screen with one randomly chosen quote, styled with a random palette entry and
 * font, while startup work runs in the background. onCreate does all the work in order. It lays
 * the window out edge to edge and reads the ad flag from PrefsManager. It queues StartupTask on a
 * one-shot executor and, if allowed, calls AdsHelper.initAds. It then styles the quote, updates
 * the stored launch count and version, and finally posts NavigateTask(11, this) to the main thread
 * after splashDelay. Each stage has its own try/catch, so a failure is logged through
 * Utils.logException and the later stages still run.
 */
package com.galnonia.philosophy.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.galnonia.philosophy.R;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AdsHelper;
import unnamed.Utils;
import unnamed.BaseActivity;
import unnamed.ColorPalettes;
import unnamed.NavigateTask;
import unnamed.PrefsManager;
import unnamed.StartupTask;

public class SplashScreenActivity extends BaseActivity {

    /**
     * Delay in milliseconds between the end of onCreate and the run of NavigateTask; 4000 gives
     * four seconds of splash whether or not the background startup work has finished by then.
     */
    public final long splashDelay = 4000L;
    public TextView quoteText = null;
    public AppCompatImageView backgroundImage = null;
    public PrefsManager prefs = null;
    /**
     * Starts true and is cleared only when the outer startup block throws. An exception from the
     * executor block is caught by its own inner handler and leaves this flag true, so in practice
     * only a failure of initAds or of getting the context clears it.
     */
    public boolean isInitialized = true;

    /**
     * Holds the version string stored before this launch, or "1.0" when none was stored, because
     * it is read before the stored value is overwritten further down.
     */
    public String versionName;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LAYOUT_STABLE combined with LAYOUT_FULLSCREEN lets the content draw underneath the
        // status bar, so the background view can fill the whole screen.
        findViewById(android.R.id.content).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // ARGB with alpha 00, so the status bar is fully transparent over the full-screen content
        // set up above.
        getWindow().setStatusBarColor(Color.parseColor("#00FFFFFF"));
        setContentView(R.layout.activity_splash);
        // Both views must be found before the styling block runs; if either lookup returns null,
        // the first setter call on it throws and the styling catch only logs it.
        quoteText = findViewById(R.id.splash_main_text);
        backgroundImage = findViewById(R.id.splashImageView);
        // The same prefs instance is used later for the version string and the launch count, so it
        // has to be assigned here, before any of those reads.
        prefs = PrefsManager.getInstance(getApplicationContext());
        // Read before the startup block so the initAds check below sees the stored value; when the
        // key was never written the default false applies and ads are not initialised on this
        // launch.
        AdsHelper.canRequestAds = prefs.prefs.getBoolean("KEY_CAN_REQUEST_ADS", false);

        try {
            Context context = getApplicationContext();
            try {
                // A new single-thread executor per launch: calling shutdown right after execute
                // still lets the queued StartupTask run to completion, then lets the thread end,
                // and onCreate never waits for it.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new StartupTask(context,4));
                executor.shutdown();
            } catch (Exception e) {
                Utils.logException(e);
            }
            if (AdsHelper.canRequestAds) {
                AdsHelper.initAds(context);
            }
        } catch (Exception e) {
            Utils.logException(e);
            isInitialized = false;
        }

        // Four font asset names under the fonts folder; the index drawn below comes from
        // nextInt(4), so the length of this array and that bound have to change together.
        String[] fontArray = {"bebas.otf", "comfortaa.ttf", "dephion.otf", "limerock.ttf"};

        // One entry is picked uniformly by index, so any text listed twice, such as the "Live for
        // each second" line, is twice as likely to be shown as a text listed once.
        String[] texts = {
                "Life is short. Stop worrying.",
                "Focus on what you can control",
                "Life is short. Let go of past pain.",
                "Happiness depends upon ourselves.",
                "Life without love is like a tree without blossoms or fruit.",
                "The road to success is always under construction.",
                "Don’t wait. The time will never be just right.",
                "Every moment is a fresh beginning.",
                "Aspire to inspire before we expire.",
                "There is no substitute for hard work",
                "Never regret anything that made you smile.",
                "Everything has beauty, but not everyone sees it.",
                "It always seems impossible until it’s done.",
                "Simplicity is the ultimate sophistication.",
                "Wherever you go, go with all your heart.",
                "Worry less, smile more.",
                "Mistakes are proof that you are trying.",
                "Difficult roads often lead to beautiful destinations.",
                "Great things never came from comfort zones.",
                "Dreams don’t work unless you do.",
                "Be happy for this moment. This moment is your life.",
                "Life is short and you’ve got to get the most out of it.",
                "Life is short, and it is up to you to make it sweet.",
                "Life is full of happiness and tears; be strong and have faith.",
                "The simplest things can bring the most happiness.",
                "Focus on what matters most",
                "You only have this one life.",
                "Life is too short to be anything but happy",
                "Try to be a rainbow in someone’s cloud.",
                "Be the reason someone smiles today.",
                "Do things that make you happy.",
                "Life is short. Have fun.",
                "The purpose of our lives is to be happy.",
                "You only live once, but if you do it right, once is enough.",
                "The unexamined life is not worth living.",
                "Turn your wounds into wisdom.",
                "Live for each second without hesitation.",
                "Live for each second without hesitation.",
                "Keep smiling, because life is a beautiful thing and there’s so much to smile about.",
                "Keep calm and carry on.",
                "Life is a flower of which love is the honey.",
                "Keep smiling, because life is a beautiful thing and there’s so much to smile about.",
                "Life is short, and it is here to be lived.",
                "The best way to predict your future is to create it.",
                "Nothing is more honorable than a grateful heart.",
                "There are no regrets in life, just lessons.",
                "Make each day your masterpiece.",
                "Life becomes more peaceful when you eliminate toxic people and toxic habits.",
                "Discipline is the bridge between goals and accomplishment.",
                "It's not what happens to you, but how you react to it that matters.",
                "If you do your best, you won't have any time to worry about failure.",
                "Life is 10% what happens to you and 90% how you react to it.",
                "When the wrong people leave your life, the right things start happening.",
                "There is no greater wealth in this world than the peace of mind.",
                "The people in your life should be a source of reducing stressm not causing more of it.",
                "A Clear rejection is always better than a fake promise.",
                "The world is beautiful outside when there is stability inside.",
                "Opportunities are like sunrises. If you wait too long, you miss them.",
                "When you feel like stopping, think about why you started.",
                "Stop worrying about what you have to lose and start focusing on what you have to gain.",
                "Some people dream of success, while other people get up every morning and make it happen.",
                "Don't tell people your plans. Show them your results.",
                "Show love to the people who have always been there for you.",
                "Always be a first rate version of yourself and not a second rate version of someone else.",
                "What is not started today is never finished tomorrow.",
                "Build your own dreams, or someone else will hire you to build theirs.",
                "Make it happen now, not tomorrow. Tomorrow is a loser's excuse.",
                "Work hard in silence, let your success be your noise.",
                "Life begins where fear ends.",
                "There is nothing permanent except change.",
                "Jealousy is just love and hate at the same time.",
                "It's pretty scary to know how quickly time flies.",
                "If you do not change direction, you may end up where you are heading. ",
                "Be so busy Improving your self that you have no time to criticize others.",
                "Enjoy the little things, for one day you may look back and realize they were the big things.",
                "If it is important to you, you will find a way. If not, you’ll find an excuse.",
                "Be brave. Take risks. Nothing can substitute experience.",
                "Life’s too short to care about what other people think. Besides, they should accept us for who we are.",
                "Don't trust people whose feelings change with time... Trust people whose feelings remain the same, even when the time changes.",
                "Yesterday is gone. Tomorrow has not yet come. We have only today. Let us begin.",
                "Self-belief and hard work will always earn you success.",
                "Someone’s opinion of you does not have to become your reality.",
                "One small positive thought in the morning can change your whole day.",
                "The art of communication is the language of leadership.",
                "Just keep getting better. Little by little. Day by day.",
                "Success is how high you bounce when you hit bottom.",
                "Lighten up, just enjoy life, smile more, laugh more, and don't get so worked up about things.",
                "A dream becomes a goal when action is taken toward its achievement.",
                "Never regret a day in your life: good days give happiness, bad days give experience, worst days give lesson, and best day give memories.",
                "Believe in yourself. Stay in your own lane. There’s only one you.",
                "Each day comes bearing its gifts. Untie the ribbon.",
                "Kindness is one thing you can’t give away. It always comes back.",
                "Try to be a rainbow in someone else’s cloud.",
                "You can’t turn back the clock. But you can wind it up again.",
                "Time you enjoy wasting was not wasted.",
                "The only place where success comes before work is in the dictionary.",
                "Strive not to be a success, but rather to be of value.",
                "It's hard to beat a person who never gives up.",
                "Start where you are. Use what you have. Do what you can.",
                "The harder the conflict, the more glorious the triumph.",
                "Earn Nicely, spend wisely and you will live happily.",
                "Ever day you spend at work is a foundation for your future.",
                "It does not matter how slowly you go as long as you do not stop.",
                "Opportunities don’t happen, you create them.",
                "You can't build a reputation on what you're going to do.",
                "If opportunity doesn’t knock, build a door.",
                "You are never too small to make a difference.",
                "Change course, but don’t give up.",
                "I have not failed. I've just found 10,000 ways that won't work.",
                "Failure is not the opposite of success, it’s part of success",
                "There is no failure except in no longer trying.",
                "The master has failed more times than the beginner has even tried.",
                "Nothing is impossible, the word itself says, I’m possible!",
                "Impossible is just an opinion.",
                "Every master was once a disaster.",
                "When it comes to your dreams, every risk is worth it.",
                "Only those who dare to fail greatly can ever achieve greatly.",
                "Pain is temporary. Quitting lasts forever.",
                "Be strong. Stay positive. Make them wonder how you're still smiling.",
                "The world is going to judge you, no matter what you do. So live your life the way you want to.",
                "Live every moment laugh every day love beyond words...",
                "Be in love with your life. Enjoy every minute.",
                "Happiness is a choice.",
                "Hard times will always reveal true friends.",
                "Every life is a gift, you better appreciate it.",
                "Life's too short to worry about what other people think.",
                "Making one person smile can change the world. Maybe not the whole world, but their world.",
                "Be strong now. Things will get better.",
                "You'll never live a happy life if you always care about what others think about you.",
                "Actions always speak louder than words.",
                "The little things mean the most.",
                "Don't forget to love yourself!",
                "Stop over thinking, stop worrying, stop complaining. Life is too short for all that.",
                "To live a creative life, we must lose our fear of being wrong.",
                "Believe in yourself. Stay in your own lane. There’s only one you.",
                "Great things happen when you distance yourself from all the negative people.",
                "The most sincere compliment we can pay is attention.",
                "A problem is a chance for you to do your best.",
                "Every exit is an entry somewhere else.",
                "People are naturally more happy when they're kept busy.",
                "The world is extremely interesting to a joyful soul.",
                "No day in which you learn something is a complete loss.",
                "Speak your mind, even if your voice shakes.",
                "Beauty is how you feel inside, and it reflects in your eyes. It is not something physical.",
                "Luck is what happens when preparation meets opportunity.",
                "Be yourself. No one can ever tell you that you’re doing it wrong.",
                "Too many people are trying to find the right person instead of being the right person.",
                "Without darkness, there are no dreams.",
                "A dead end is just a good place to turn around.",
                "Even a small star shines in the darkness.",
                "Anything’s possible if you’ve got enough nerve.",
                "Be thankful for what you have—you’ll end up having more.",
                "Not everyone is meant to be in your future. Some people are just passing through to teach you lessons in life.",
                "Two things define you: Your patience when you have nothing, and your attitude when you have everything.",
                "Be nice to everyone. Be friends with a few. Trust one person: yourself.",
                "Learning from your mistakes is wise, but learning from the mistakes of others is quicker and easier.",
                "After all these years, one thing I've learnt about the universe that it will always hold my hand.",
                "It’s only after you’ve stepped outside your comfort zone that you begin to change, grow, and transform."
        };
        try {
            Random random = new Random();
            // nextInt(n) returns 0 to n-1, so the drawn index is always valid for texts, whatever
            // length the array is given.
            int randomText = random.nextInt(texts.length);
            String[] colorsList = ColorPalettes.lightColors;
            // Index 0..12, so ColorPalettes.lightColors needs at least 13 entries. With fewer, the read
            // below throws and the catch skips the rest of the styling, including setting the
            // quote text.
            int color = random.nextInt(13);
            int font = random.nextInt(4);
            // Each palette entry is split on '@': part 0 becomes the background colour and part 1
            // the text colour. An entry without '@' gives a single part, so colors[1] throws. The
            // catch then skips the colouring and the font, though the quote text has already been
            // set.
            String[] colors = colorsList[color].split("@");
            // Wraps the text in typographic double quotes, so Worry less, smile more. is displayed
            // as “Worry less, smile more.”
            String quote = "\u201C" + texts[randomText] + "\u201D";
            quoteText.setText(quote);
            if (colors != null && colors.length > 0) {
                // A missing '#' is prefixed, so an entry part of FFFFFF and one of #FFFFFF parse
                // the same. Color.parseColor throws IllegalArgumentException for anything it
                // cannot parse, which ends the block before the background and the font are
                // applied.
                quoteText.setTextColor(Color.parseColor(colors[1].contains("#") ? colors[1] : "#" + colors[1]));
                backgroundImage.setBackgroundColor(Color.parseColor(colors[0].contains("#") ? colors[0] : "#" + colors[0]));
            }
            // Loads for example fonts/bebas.otf from the APK assets; createFromAsset throws when
            // the file is absent, and the catch then leaves the default typeface in place.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontArray[font]);
            if (typeface != null) {
                quoteText.setTypeface(typeface);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }

        versionName = prefs.prefs.getString("VERSION_NAME", "1.0");

        // Read, increment, write: a stored 3 becomes 4, and on a first launch the missing key
        // reads as 0, so 1 is stored.
        int launchCount = prefs.prefs.getInt("KEY_APP_LAUNCH_COUNT", 0) + 1;
        prefs.putInt("KEY_APP_LAUNCH_COUNT", launchCount);

        try {
            // Compares against the value read above, so the stored version is written only when it
            // differs; on a first launch the default "1.0" leads to "4.8" being stored.
            if (!versionName.equals("4.8")) {
                prefs.putString("VERSION_NAME", "4.8");
            }
        } catch (Exception e) {
            Utils.logException(e);
        }

        // A Handler built with no argument binds to the calling thread's looper, here the main
        // thread, so NavigateTask(11, this) runs on the UI thread after splashDelay milliseconds.
        // This happens independently of whether StartupTask has completed.
        new Handler().postDelayed(new NavigateTask(11, this), splashDelay);
    }

}
