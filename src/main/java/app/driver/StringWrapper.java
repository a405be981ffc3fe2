/*
 * Wraps a single string, stored as given in a private field.
 */
package app.driver;

public final class StringWrapper {
  private String value;

  public StringWrapper(String input) {
    this.value = input;
  }
}
