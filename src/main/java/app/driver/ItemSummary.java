package app.driver;

/**
 * Value holder whose fields are final and assigned once in the constructor.
 */
public class ItemSummary extends BaseEntity {
    public final String title;
    public final int    count;
    public final String description;

    public ItemSummary(String title, int count, String description) {
        super();
        this.title = title;
        this.count = count;
        this.description = description;
    }
}
