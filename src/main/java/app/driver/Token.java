/*
 * Immutable string token; the Plain and Expression subclasses add nothing but their type, which
 * tells the two token kinds apart.
 */
package app.driver;

public abstract class Token {
    public final String value;

    public Token(String value) {
        this.value = value;
    }

    public static final class Plain extends Token {
        public Plain(String value) {
            super(value);
        }
    }

    public static final class Expression extends Token {
        public Expression(String value) {
            super(value);
        }
    }
}
