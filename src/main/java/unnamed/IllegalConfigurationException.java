/*
 * Unchecked exception that carries only a detail message about a configuration problem.
 */
package unnamed;

public final class IllegalConfigurationException extends RuntimeException {
  public IllegalConfigurationException(String details) {
    super(details);
  }
}
