/*
 * Bottom sheet shown on exit. It moves the static ad view held by AdsHelper into its container, or
 * hides the container when no ad is ready. Tapping the exit button finishes the host activity. On
 * Android O and later it swaps the dialog window background for a two-layer drawable whose second
 * layer carries the activity's navigation bar colour.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.galnonia.philosophy.R;

public class ExitBottomSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Holder for the ad view, or null if the layout lookup finds nothing.
     */
    public LinearLayout fbContainer = null;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_exit, container, false);
        try {
            fbContainer = view.findViewById(R.id.bottom_sheet_fb_container);
            MaterialButton exitNowButton = view.findViewById(R.id.bottom_sheet_exit_button);
            exitNowButton.setOnClickListener(this);

            // The ad view is static and reused across sheets, so it is attached only when it
            // exists and its loaded flag is set.
            if (AdsHelper.exitAdView != null && AdsHelper.exitAdLoaded) {
                // A view can have only one parent, so it is detached from any earlier sheet first.
                // addView throws for a view that still has a parent.
                if (AdsHelper.exitAdView.getParent() != null)
                    ((ViewGroup) AdsHelper.exitAdView.getParent()).removeView(AdsHelper.exitAdView);
                if (fbContainer != null) fbContainer.addView(AdsHelper.exitAdView);
            } else if (fbContainer != null) {
                fbContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A failure while wiring views is logged and the inflated view is still returned, so
            // the sheet still opens, just without the ad.
            Utils.logException(e);
        }
        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Below Android O, or without a dialog window, the window keeps its default background.
        if (getDialog() != null && getDialog().getWindow() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Window window = getDialog().getWindow();

            DisplayMetrics metrics = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // Second layer starts below the screen height and carries the navigation bar colour
            GradientDrawable dim = new GradientDrawable();
            GradientDrawable navigationBarDrawable = new GradientDrawable();
            navigationBarDrawable.setShape(GradientDrawable.RECTANGLE);
            navigationBarDrawable.setColor((requireActivity().getWindow()).getNavigationBarColor());

            Drawable[] layers = {dim, navigationBarDrawable};
            LayerDrawable windowBackground = new LayerDrawable(layers);
            windowBackground.setLayerInsetTop(1, metrics.heightPixels);

            window.setBackgroundDrawable(windowBackground);
        }
    }

    @Override
    public final void onClick(View v) {
        // The vibration runs on every click, before the id is checked.
        Utils.vibrateMedium(requireActivity());
        if (v.getId() == R.id.bottom_sheet_exit_button) {
            requireActivity().finish();
        }
    }
}
