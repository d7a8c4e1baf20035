package galvalor.client.util;

import com.google.gwt.user.client.ui.Panel;

import java.util.ArrayList;

import galvalor.client.Persistable;

/**
 * Copies the given fields between a form's panel and a pojo, both ways.
 */
public interface ClientUtil<T extends Persistable> {
    /**
     * Fills the form from the pojo; a null pojo blanks the form.
     */
    void copy(T pojo, Panel panel, ArrayList<Field> fields);

    /**
     * Copies the form into the pojo, marking the fields whose value changed as dirty.
     */
    void copy(Panel panel, T pojo, ArrayList<Field> fields);
}
