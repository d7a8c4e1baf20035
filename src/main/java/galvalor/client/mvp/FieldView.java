package galvalor.client.mvp;

import java.util.ArrayList;

import galvalor.client.util.Field;

/**
 * The FieldView is used by the {@link galvalor.client.mvp.EditView} and allows for fields to be moved.
 *
 */
public interface FieldView {
    /**
     *
     * @return The {@link Field}s of this view
     */
    ArrayList<Field> fields();

    /**
     * Moves the field at position fieldIndex in {@link #fields()} to position index
     * @param fieldIndex
     * @param index
     */
    void moveField(int fieldIndex, int index);
}
