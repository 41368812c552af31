/*
 * The document mapping fills the fields through the setters. Identity depends only on id.
 */
package unnamed;

/**
 * An article document of the articles collection (mapped with toObject, so the field names are
 * the document's field names).
 */
public class ArticleItem {
    /**
     * Stays 0 when the document has no id field, and all such items are then equal to each other.
     */
    public int id;
    public String title;
    public String content;
    public String author;
    public String imgSrc;
    public String src;
    /**
     * The adapters pass this through Utils.appendBaseUrl before loading it.
     */
    public String imgPath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    /** Articles are the same article when their ids match (used to skip duplicates on paging). */
    @Override
    public boolean equals(Object o) {
        // Only ids are compared. Two items with the same id but different titles count as equal,
        // so a contains check skips the second.
        return o instanceof ArticleItem && ((ArticleItem) o).id == id;
    }

    @Override
    public int hashCode() {
        // Returns the id, so equal items hash alike, as HashSet and HashMap require.
        return id;
    }
}
