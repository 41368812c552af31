/*
 * A plain bean that holds the display fields of one promoted app as strings. Nothing is validated
 * or parsed here.
 */
package unnamed;

/**
 * A promoted app of the trending / more-apps lists.
 */
public class AppItem {
    public String name;
    public String description;
    public String packageName;
    public String iconUrl;
    /**
     * Kept as text. A caller that needs a number must parse it and handle bad input.
     */
    public String rating;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}
