package galvalor.client;

import galvalor.client.util.Field;

/**
 * The form fields of a {@link Persistable} class, in the order a form shows them.
 */
public interface Fields {
    /**
     * A Set field may be listed here; the view's own field list leaves it out.
     */
    Field[] fields();
}
