package galvalor.client.util;

/**
 * A field of a {@link galvalor.client.Persistable}, by name and type.
 */
public class Field {
    /**
     * Text is a plain value; a Set is loaded by an {@link galvalor.client.ui.ActiveWidget}, not
     * copied with the form.
     */
    public enum Type {
        /**
         * Only Text fields are copied between form and pojo.
         */
        Text, Set
    }

    /**
     * The key in the pojo's values and dirty set, and the element id of the field's input widget.
     */
    public final String name;
    public final Type type;

    public Field(String name, Type type) {
        this.name = name;
        this.type = type;
    }
}
