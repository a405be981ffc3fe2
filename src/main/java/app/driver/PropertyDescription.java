/*
 * Immutable description of one property: its name, value class, PropertyType and getter method
 * name, with a toString that lists all four.
 */
package app.driver;

public final class PropertyDescription
{
    public final String name;
    public final Class<?> valueType;
    public final PropertyType propertyType;
    public final String getterName;

    public PropertyDescription(String name, Class<?> valueType, PropertyType propertyType, String getterName)
    {
        this.name = name;
        this.valueType = valueType;
        this.propertyType = propertyType;
        this.getterName = getterName;
    }

    @Override
    public final String toString()
    {
        return "[PropertyDescription " + this.name + "," + this.valueType + ", " + this.propertyType + "/" + this.getterName + "]";
    }
}
