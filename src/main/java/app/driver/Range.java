package app.driver;

/**
 * Holds a start and an end. Nothing here enforces start <= end.
 */
public class Range extends BaseEntity {
    public int start;
    public int end;
}
