/*
 * Builds the colour-picker dialog: the builder holds options as plain public fields, and build()
 * returns a new PickerDialog. The dialog lays out PRESETS as tappable squares; a tap reports the
 * colour to the host activity when it implements ColorSelectionListener, then dismisses the
 * dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;

import androidx.fragment.app.DialogFragment;

/**
 * Options of the colour-picker dialog. build() gives a dialog of preset colours; a tap hands the
 * colour to the hosting activity (a ColorSelectionListener) with dialog id 0.
 */
public final class ColorPickerBuilder {
    public static final int[] PRESETS = {0xFF000000, 0xFFFFFFFF, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0,
            0xFF3F51B5, 0xFF2196F3, 0xFF009688, 0xFF4CAF50, 0xFFFFEB3B, 0xFFFF9800, 0xFF795548};

    public int dialogType;
    public boolean allowPresets;
    public boolean allowCustom;
    public int selectionMode;
    public int initialColor;
    public boolean dismissOnColorSelected;

    public DialogFragment build() {
        return new PickerDialog();
    }

    public static final class PickerDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            GridLayout grid = new GridLayout(requireContext());
            // Four columns over the twelve presets give three rows.
            grid.setColumnCount(4);
            // The square side is 48 dp converted to pixels; at a density of 2.0 that is 96 px. The
            // margins below are raw pixels, not dp.
            int size = (int) (48 * getResources().getDisplayMetrics().density);
            for (int color : PRESETS) {
                View swatch = new View(requireContext());
                swatch.setBackgroundColor(color);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = size;
                params.height = size;
                params.setMargins(8, 8, 8, 8);
                swatch.setLayoutParams(params);
                // %08X prints eight hex digits with alpha first, so a negative int such as an
                // opaque colour prints in its unsigned form.
                swatch.setContentDescription(String.format("#%08X", color));
                swatch.setOnClickListener(v -> {
                    // A host that is not a ColorSelectionListener gets no callback, but the dialog
                    // still closes.
                    if (getActivity() instanceof ColorSelectionListener)
                        ((ColorSelectionListener) getActivity()).onColorSelected(0, color);
                    dismiss();
                });
                grid.addView(swatch);
            }
            return new AlertDialog.Builder(requireContext()).setView(grid).create();
        }
    }
}
