/*
 * A plain mutable holder with getters and setters and no constructor logic. Each field keeps its
 * default (null text, image 0) until a setter is called.
 */
package unnamed;

/**
 * One slide: an onboarding page (title, description, image) or a dashboard slider text.
 */
public class OnboardingSlide {
    public String title;
    public String description;
    /**
     * A drawable resource id, passed unchanged to ImageView.setImageResource when a slide is
     * bound.
     */
    public int image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
