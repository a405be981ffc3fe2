package app.driver;

/**
 * Plain data holder with public title, subtitle and description.
 */
public class Detail extends BaseEntity {
    public String title;
    public String subtitle;
    public String description;
}
