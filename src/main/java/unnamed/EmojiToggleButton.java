/*
 * Toggle button that adds emoji handling, background tinting and compound drawable tinting by
 * delegating to three helpers. The constructor builds each helper and has it read the XML
 * attributes with the toggle button default style. Overridden setters call the framework first and
 * then tell the matching helper, so tints and emoji filters follow every change. The emoji helper
 * is created lazily on first use; the other two are final fields set in the constructor.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public final class EmojiToggleButton extends ToggleButton {
    public final BackgroundHelper backgroundHelper;
    public EmojiHelper emojiHelper;
    public final CompoundDrawablesHelper compoundHelper;

    /**
     * Lazy creation covers setAllCaps or setFilters calls that can arrive from the super
     * constructor before this class's constructor body has run.
     */
    private EmojiHelper getEmojiTextViewHelper() {
        if (this.emojiHelper == null) {
            this.emojiHelper = new EmojiHelper(this);
        }
        return this.emojiHelper;
    }

    @Override
    public final void drawableStateChanged() {
        // Super runs first so the new drawable state is in place before the helpers reapply tints.
        super.drawableStateChanged();
        BackgroundHelper tintManager7 = this.backgroundHelper;
        // These null checks, and those in the background setters, matter because the super
        // constructor can invoke the overrides before the final helper fields are assigned.
        if (tintManager7 != null) {
            tintManager7.applySupportBackgroundTint();
        }
        CompoundDrawablesHelper helper8 = this.compoundHelper;
        if (helper8 != null) {
            helper8.applyCompoundDrawablesTint();
        }
    }

    public final ColorStateList getSupportBackgroundTintList() {
        if (this.backgroundHelper != null) {
            return this.backgroundHelper.getSupportBackgroundTintList();
        }
        return null;
    }

    public final PorterDuff.Mode getSupportBackgroundTintMode() {
        if (this.backgroundHelper != null) {
            return this.backgroundHelper.getSupportBackgroundTintMode();
        }
        return null;
    }

    public final ColorStateList getSupportCompoundDrawablesTintList() {
        return this.compoundHelper.getSupportCompoundDrawablesTintList();
    }

    public final PorterDuff.Mode getSupportCompoundDrawablesTintMode() {
        return this.compoundHelper.getCompoundDrawablesTintMode();
    }

    @Override
    public final void setAllCaps(boolean allCaps) {
        super.setAllCaps(allCaps);
        // Keeps the emoji helper in step with the caps flag set on the view.
        getEmojiTextViewHelper().setAllCaps(allCaps);
    }

    @Override
    public final void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        if (this.backgroundHelper != null) {
            // Notifies the helper after the framework has installed the new background.
            this.backgroundHelper.onSetBackgroundDrawable();
        }
    }

    @Override
    public final void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        if (this.backgroundHelper != null) {
            // Passes the resource id so the helper sees which background was applied.
            this.backgroundHelper.onSetBackgroundResource(resId);
        }
    }

    @Override
    public final void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        if (this.compoundHelper != null) {
            this.compoundHelper.applyCompoundDrawablesTint();
        }
    }

    @Override
    public final void setCompoundDrawablesRelative(Drawable start, Drawable top, Drawable end, Drawable bottom) {
        super.setCompoundDrawablesRelative(start, top, end, bottom);
        if (this.compoundHelper != null) {
            this.compoundHelper.applyCompoundDrawablesTint();
        }
    }

    public final void setEmojiCompatEnabled(boolean enabled) {
        getEmojiTextViewHelper().setEnabled(enabled);
    }

    @Override
    public final void setFilters(InputFilter[] filters) {
        // TextView stores the array the emoji helper returns, not the caller's array.
        super.setFilters(getEmojiTextViewHelper().getFilters(filters));
    }

    public final void setSupportBackgroundTintList(ColorStateList tint) {
        if (this.backgroundHelper != null) {
            this.backgroundHelper.setBackgroundTintList(tint);
        }
    }

    public final void setSupportBackgroundTintMode(PorterDuff.Mode tintMode) {
        if (this.backgroundHelper != null) {
            this.backgroundHelper.setBackgroundTintMode(tintMode);
        }
    }

    public final void setSupportCompoundDrawablesTintList(ColorStateList tint) {
        CompoundDrawablesHelper helper9 = this.compoundHelper;
        // Stores the tint list, then applies it to the current compound drawables straight away.
        helper9.setCompoundDrawablesTintList(tint);
        helper9.applyCompoundDrawablesTint();
    }

    public final void setSupportCompoundDrawablesTintMode(PorterDuff.Mode tintMode) {
        CompoundDrawablesHelper helper10 = this.compoundHelper;
        helper10.setCompoundDrawablesTintMode(tintMode);
        helper10.applyCompoundDrawablesTint();
    }

    public EmojiToggleButton(Context context, AttributeSet attrs) {
        // buttonStyleToggle is the default style attribute here and is passed to each helper's
        // loadFromAttributes, so all of them read the same theme defaults.
        super(context, attrs, android.R.attr.buttonStyleToggle);
        EmojiCompatInit.initWith(this.getContext(), this);
        this.backgroundHelper = new BackgroundHelper(this);
        this.backgroundHelper.loadFromAttributes(attrs, android.R.attr.buttonStyleToggle);
        this.compoundHelper = new CompoundDrawablesHelper(this);
        this.compoundHelper.loadFromAttributes(attrs, android.R.attr.buttonStyleToggle);
        getEmojiTextViewHelper().loadFromAttributes(attrs, android.R.attr.buttonStyleToggle);
    }
}
