/*
 * Mutable bean for one quote; every field is public and also reachable through setters, so a
 * reader can fill it one column at a time, while read and favourite are held as strings.
 */
package unnamed;

/**
 * One text quote (story) row of the local quotes database, also carried by notifications.
 */
public class StoryData {
    /**
     * StoryUpdate takes the row id as a string for its ID = ? clause, so this int has to be turned
     * into text for such an update.
     */
    public int id;
    public int typeId;
    public String description;
    public String author;
    public String categoryName;
    /**
     * String form of the read flag, the same type StoryUpdate writes into a column.
     */
    public String read;
    public String favourite;
    public String notes;
    public int backgroundId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getFavourite() {
        return favourite;
    }

    public void setFavourite(String favourite) {
        this.favourite = favourite;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getBackgroundId() {
        return backgroundId;
    }

    public void setBackgroundId(int backgroundId) {
        this.backgroundId = backgroundId;
    }
}
