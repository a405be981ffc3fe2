/*
 * Joins strings with a separator placed only between the parts.
 */
package app.driver;

class BaseUtils {
    /**
     * Joins the parts with the separator between them.
     */
    static String parseValue(String[] parts, String separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            // An empty array gives "" and one part gives that part alone. For example, {"a","b"}
            // with "," gives "a,b".
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(parts[i]);
        }
        return builder.toString();
    }
}
