/*
 * Gives access to a primary and a secondary source.
 */
package unnamed;

public interface SourceProvider {

    PrimarySource getPrimary();

    SecondarySource getSecondary();
}
