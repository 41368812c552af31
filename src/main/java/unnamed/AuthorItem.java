/*
 * Mutable holder for one author row, with public fields that the getters and setters read and
 * write directly; nothing is checked, so any field may be null until it is set.
 */
package unnamed;

/**
 * An author row of the author list: name (text), profession and the image asset name.
 */
public class AuthorItem {
    public String text;
    public String profession;
    public String imageName;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
