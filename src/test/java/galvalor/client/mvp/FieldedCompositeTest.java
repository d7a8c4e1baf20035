/*
 * Runs as a GWTTestCase because it builds an EditViewBase, a widget. The factory's locator answers
 * only locateFields; every other lookup and the place controller are null, and initForm does
 * nothing, so the test touches only the ordering of fields.
 */
package galvalor.client.mvp;

import com.google.gwt.junit.client.GWTTestCase;

import galvalor.client.Fields;
import galvalor.client.Persistable;
import galvalor.client.Service;
import galvalor.client.util.ClientUtil;
import galvalor.client.util.Field;
import galvalor.client.validation.DefaultMessageAllocator;

public class FieldedCompositeTest extends GWTTestCase {
    @Override
    public String getModuleName() {
        return "galvalor.Galvalor";
    }

    /**
     * The Set field sits among the Text ones; the view's fields leave it out, giving a b c d.
     */
    static final Fields fields = new Fields() {
        public Field[] fields() {
            return new Field[]{new Field("a", Field.Type.Text), new Field("b", Field.Type.Text),
                    new Field("tags", Field.Type.Set), new Field("c", Field.Type.Text), new Field("d", Field.Type.Text)};
        }
    };

    static final ClientFactory factory = new ClientFactory() {
        public Locator getLocator() {
            return new Locator() {
                public Fields locateFields(Class<? extends Persistable> cls) { return fields; }
                public Service locateService(Class<? extends Persistable> cls) { return null; }
                public ClientUtil locateUtil(Class<? extends Persistable> cls) { return null; }
                public EditView locateEditView(Class<? extends Persistable> cls) { return null; }
                public Class<? extends Persistable> locateClass(String name) { return null; }
                public DefaultMessageAllocator locateMessage() { return null; }
            };
        }
        public PlaceController getPlaceController() { return null; }
    };

    /**
     * Writes null for an empty slot, so a hole left by a move would show in the comparison.
     */
    static String names(FieldView view) {
        String names = "";
        for (Field field : view.fields()) names += field == null ? "null " : field.name + " ";
        return names.trim();
    }

    public void testMoveFieldBackwardAndForward() {
        EditViewBase view = new EditViewBase(Persistable.class, factory) {
            public void initForm() {}
        };
        assertEquals("a b c d", names(view));
        // Moving back: d leaves index 3 and is placed before b at index 1.
        view.moveField(3, 1);
        assertEquals("a d b c", names(view));
        // Moving forward: a leaves index 0 and lands before b, which stood at index 2, so it ends
        // at index 1.
        view.moveField(0, 2);
        assertEquals("d a b c", names(view));
    }
}
