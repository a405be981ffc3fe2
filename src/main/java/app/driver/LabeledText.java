package app.driver;

/**
 * Labeled Text
 * <p>Simple text with label and description</p>
 */

public class LabeledText extends BaseEntity{
    public final String label;

    private String description;


    public LabeledText(String label, String description){
        this.label = label;
        this.description = description;
    }

}
