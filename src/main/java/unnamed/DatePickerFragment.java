/*
 * Picker fragment that restores its theme resource and calendar constraints from saved state, or
 * from its arguments on first creation. It writes the same keys back when state is saved.
 */
package unnamed;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DatePickerFragment<S> extends BasePickerFragment {
    public int themeResId;
    public CalendarLimits constraints;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation there is no saved state, so the fragment's arguments must carry the
        // same keys.
        if (savedInstanceState == null) savedInstanceState = arguments;

        themeResId = savedInstanceState.getInt("THEME_RES_ID_KEY");
        // Constraints are read only when no date selector is stored. A stored selector goes to
        // rejectDateSelector instead.
        if (savedInstanceState.getParcelable("DATE_SELECTOR_KEY") == null)
            constraints = savedInstanceState.getParcelable("CALENDAR_CONSTRAINTS_KEY");
        else {
            DatePickerUtils.rejectDateSelector();
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        inflater.cloneInContext(new ContextThemeWrapper(getContext(), themeResId));
        throw null;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putInt("THEME_RES_ID_KEY", themeResId);
        // Null under the selector key makes a later restore take the constraints branch in
        // onCreate.
        outState.putParcelable("DATE_SELECTOR_KEY", null);
        outState.putParcelable("CALENDAR_CONSTRAINTS_KEY", constraints);
    }
}
