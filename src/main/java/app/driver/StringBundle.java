package app.driver;

/**
 * Four string slots with no rules between them. Any of them may be null.
 */
public class StringBundle {
    public String first;
    public String second;
    public String third;
    public String fourth;

}
