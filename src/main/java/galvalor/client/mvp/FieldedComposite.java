/*
 * Keeps an ordered field list that implementations of the field view share and can reorder.
 */
package galvalor.client.mvp;

import com.google.gwt.user.client.ui.Composite;

import java.util.ArrayList;
import java.util.Arrays;

import galvalor.client.util.Field;

public abstract class FieldedComposite extends Composite implements FieldView {
    protected final ArrayList<Field> fields = new ArrayList<Field>();

    /**
     * Rebuilds the list through an array; for [A,B,C,D], moveField(3,1) gives [A,D,B,C], and
     * moveField(0,2) gives [B,A,C,D].
     */
    public void moveField(int fieldIndex, int index) {
        Field[] sorted = new Field[fields.size()];
        for (int i=0; i < fields.size(); i++) {
            int p = i; if (i > index) p = i + 1; if (i > fieldIndex) p--;
            if (i != fieldIndex && i != index) sorted[p] = fields.get(i);
            else if (i == index) {
                sorted[p] = fields.get(fieldIndex); sorted[p + 1] = fields.get(i);
            }
        }
        fields.clear(); fields.addAll(Arrays.asList(sorted));
    }

    public ArrayList<Field> fields() {return fields;}
}
