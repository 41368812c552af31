/*
 * Plain mutable holder of the smallest and largest id, both zero until set.
 */
package unnamed;

/**
 * The id range of a picture-quote set.
 */
public class IdRange {
    public int minId;
    public int maxId;
}
