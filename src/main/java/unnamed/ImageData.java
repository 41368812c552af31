/*
 * Mutable bean for one picture quote, filled from the picture-set JSON and compared by its
 * identity fields only. The favourite flag stays null until a list binds the row, which fills it
 * from stored preferences.
 */
package unnamed;

/**
 * One picture quote: id, image path (p), author (a), author URL (au) and the favourite flag
 * ("1"/"0"). Field names are the JSON names of the picture sets.
 */
public class ImageData {
    public int id;
    public String p;
    public String a;
    public String au;
    /**
     * Null means the flag has not been looked up yet; ImageQuoteAdapter fills it on first bind.
     */
    public String favourite;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getAu() {
        return au;
    }

    public void setAu(String au) {
        this.au = au;
    }

    public String getFavourite() {
        return favourite;
    }

    public void setFavourite(String favourite) {
        this.favourite = favourite;
    }

    /** Copies read back from the stored favourites match by id and image path. */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof ImageData))
            return false;
        ImageData other = (ImageData) o;
        // Author, author URL and favourite flag are ignored, so a copy whose flag differs still
        // matches.
        return id == other.id && (p == null ? other.p == null : p.equals(other.p));
    }

    @Override
    public int hashCode() {
        // Uses only id and p, matching equals; e.g. id 7 with a null p hashes to 217.
        return 31 * id + (p == null ? 0 : p.hashCode());
    }
}
