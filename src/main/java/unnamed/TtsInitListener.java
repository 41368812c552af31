/*
 * Finishes text-to-speech setup once the engine reports its start status. It records on the
 * activity whether reading aloud works and applies the saved rate and pitch.
 */
package unnamed;

import android.speech.tts.TextToSpeech;

import com.galnonia.philosophy.R;

import com.galnonia.philosophy.activities.DetailArticleActivity;

import java.util.Locale;

/**
 * Result of starting the text-to-speech engine of the article reader: without an engine or a
 * voice for the device language, reading aloud is marked unsupported. Otherwise the speech rate
 * and pitch from Settings apply (100 = normal).
 */
public class TtsInitListener implements TextToSpeech.OnInitListener {
    public final DetailArticleActivity activity;

    public TtsInitListener(DetailArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int status) {
        // A null tts field is handled like a failed start, so nothing below touches a null engine.
        if (status != TextToSpeech.SUCCESS || activity.tts == null) {
            activity.ttsSupported = false;
            return;
        }
        int result = activity.tts.setLanguage(Locale.getDefault());
        // Any other result, such as a partial locale match, counts as supported. Rate and pitch
        // are applied even when the language is unsupported.
        activity.ttsSupported = result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED;
        // Stored values are percentages: 150 gives a rate of 1.5, and a missing key uses 100,
        // which is 1.0.
        activity.tts.setSpeechRate(activity.prefs.getInt(activity.getString(R.string.key_Speech_Rate), 100) / 100f);
        activity.tts.setPitch(activity.prefs.getInt(activity.getString(R.string.key_Pitch_Rate), 100) / 100f);
    }
}
