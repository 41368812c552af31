/*
 * Mutable holder for one category, topic or author row, with public fields read and written by
 * plain accessors and no checks.
 */
package unnamed;

/**
 * A quote category, topic or author row of QUOTE_TYPE (ID, TITLE, TYPE, PROFESSION).
 */
public class CategoryItem {
    public int typeId;
    public String categoryName;
    /**
     * Has a getter but no setter, so it is set only by writing the field directly.
     */
    public String authorName;
    public String profession;
    /**
     * Free text; no fixed set of values is enforced here.
     */
    public String type;
    public String imagePath;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
