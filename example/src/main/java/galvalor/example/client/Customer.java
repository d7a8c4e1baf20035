package galvalor.example.client;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import galvalor.client.Persistable;
import galvalor.client.util.Field;

/**
 * The example's one {@link Persistable}: a customer with a name, which is required, and an email.
 */
public class Customer implements Persistable {
    /**
     * The name is the field's key in values and dirty, and the element id of its text box in
     * CustomerView.
     */
    public static final Field NAME = new Field("name", Field.Type.Text);
    public static final Field EMAIL = new Field("email", Field.Type.Text);

    /**
     * Null until CustomerService.persist gives the customer its first id.
     */
    Long id;
    final HashMap<String, String> values = new HashMap<String, String>();
    /**
     * Cleared by CustomerService.persist on a successful save; copy() starts with it empty.
     */
    final HashSet<String> dirty = new HashSet<String>();

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public Set<String> dirty() {
        return dirty;
    }

    /**
     * @return the field's value, "" when it was never set
     */
    public String get(Field field) {
        return values.containsKey(field.name) ? values.get(field.name) : "";
    }

    /**
     * Sets the field's value and marks the field dirty.
     */
    public void set(Field field, String value) {
        values.put(field.name, value);
        dirty.add(field.name);
    }

    /**
     * @return a copy with the same id and values, and no dirty fields
     */
    Customer copy() {
        Customer copy = new Customer();
        copy.id = id;
        // Only the values are copied, so the copy has no dirty fields.
        copy.values.putAll(values);
        return copy;
    }
}
