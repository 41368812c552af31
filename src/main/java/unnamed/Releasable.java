/*
 * Single-method contract for giving back held resources once the holder is done with them.
 */
package unnamed;

/**
 * Something holding resources that its owner gives back once (the quotes database holder).
 */
public interface Releasable {

    void release();
}
