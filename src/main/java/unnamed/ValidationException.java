/*
 * Checked exception with a message and an optional cause, given either as an InnerException or as
 * any Throwable; one overload also takes an int code.
 */
package unnamed;

public final class ValidationException extends Exception {
  public ValidationException(String message) {
    super(message);
  }

  public ValidationException(String message, InnerException e) {
    super(message, e);
  }

  public ValidationException(String message, int code) {
    super(message);
  }

  public ValidationException(String message, Throwable e) {
    super(message, e);
  }
}
