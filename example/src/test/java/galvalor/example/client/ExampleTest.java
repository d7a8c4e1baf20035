package galvalor.example.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.dom.client.Document;
import com.google.gwt.event.dom.client.DomEvent;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.History;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

import galvalor.client.mvp.EditPlace;
import galvalor.client.mvp.EditView;
import galvalor.client.ui.GalvalorResource;
import galvalor.client.util.Field;
import galvalor.client.util.GWTViewUtil;
import galvalor.client.validation.BusinessRuleViolation;

import static galvalor.example.client.Customer.EMAIL;
import static galvalor.example.client.Customer.NAME;

/**
 * Walks through the example as a user would. The tests share one started example, as a page does,
 * and each leaves the form again before it finishes.
 */
public class ExampleTest extends GWTTestCase {
    static Example example;
    static SimplePanel container;

    @Override
    public String getModuleName() {
        return "galvalor.example.Example";
    }

    @Override
    protected void gwtSetUp() {
        // The example is started once; later tests reuse it, because it registers history handling
        // on the page.
        if (example != null) return;
        example = new Example();
        container = new SimplePanel();
        RootPanel.get().add(container);
        example.start(container);
        // Replaces window.history.back for the whole test run.
        backToStart();
    }

    /** HtmlUnit keeps no history entry for a new token, so its back goes to the empty token the tests start from. */
    static native void backToStart() /*-{
        $wnd.history.back = function() { @com.google.gwt.user.client.History::newItem(Ljava/lang/String;)(""); };
    }-*/;

    /** Goes to the history token, as a link does, and runs then once the form is loaded. */
    void open(String token, Scheduler.ScheduledCommand then) {
        // The test fails unless finishTest is called within 10 seconds.
        delayTestFinish(10000);
        History.newItem(token);
        // Deferred so that the history change, the fetch and the form load run first.
        Scheduler.get().scheduleDeferred(then);
    }

    /** Finishes once the form has left the container, which History.back() does later. */
    void finishAfterLeaving(final Runnable check) {
        // Polls every 50 ms; returning true runs the command again, false stops it.
        Scheduler.get().scheduleFixedDelay(() -> {
            if (container.getWidget() != null) return true;
            check.run();
            finishTest();
            return false;
        }, 50);
    }

    static EditView view() {
        return (EditView) container.getWidget();
    }

    static TextBox input(Field field) {
        return CustomerUtil.input(field, view().panel());
    }

    static void click(HasClickHandlers anchor) {
        // A native click on the anchor, so its click handlers run as they do for a user.
        DomEvent.fireNativeEvent(Document.get().createClickEvent(0, 0, 0, 0, 0, false, false, false, false), (Widget) anchor);
    }

    /**
     * Persists through the service, not the form; the name is not empty, so persist gives it an
     * id.
     */
    static Long saved(String name) {
        Customer customer = new Customer();
        customer.set(NAME, name);
        example.service.persist(customer);
        return customer.id;
    }

    /** Answers every confirm question of the page with no. */
    static native void declineConfirm() /*-{
        $wnd.confirm = function(text) { $wnd.asked = text; return false; };
    }-*/;

    /** The last question asked, which it clears. */
    static native String asked() /*-{
        var text = $wnd.asked;
        $wnd.asked = null;
        return text;
    }-*/;

    static void assertNameViolated(EditView view) {
        galvalor.client.ui.Label label = GWTViewUtil.getViolatedMessageLabelById(NAME, view.panel());
        assertEquals("This field is required.", label.getText());
        assertTrue(label.isVisible());
        // The class name is read from the resource, since the bundle may rename it.
        String violated = GWT.<GalvalorResource>create(GalvalorResource.class).css().galvalorBRViolated();
        assertTrue(CustomerUtil.input(NAME, view.panel()).getElement().hasClassName(violated));
        // Only the violated field gets the class.
        assertFalse(CustomerUtil.input(EMAIL, view.panel()).getElement().hasClassName(violated));
    }

    public void testCreatingShowsTheViolationThenSaves() {
        open("edit:customer", () -> {
            assertEquals("", input(NAME).getText());
            assertEquals("", input(EMAIL).getText());
            input(EMAIL).setText("ann@example.com");
            // The name is still empty, so the save answers with rule -1 and the form stays.
            click(view().saveButton());
            assertNameViolated(view());

            // A second view checks that a whole-object violation (null field, rule -3) leaves the
            // name marking as it is.
            CustomerView other = new CustomerView(example);
            other.initForm();
            other.violatedForm(new BusinessRuleViolation[]{new BusinessRuleViolation(NAME, -1), new BusinessRuleViolation(null, -3)});
            assertNameViolated(other);

            // Read before saving, because persist raises lastId.
            final long next = example.service.lastId + 1;
            input(NAME).setText("Ann");
            click(view().saveButton());
            // A successful save leaves the form.
            finishAfterLeaving(() -> assertEquals("Ann", example.service.saved.get(next).get(NAME)));
        });
    }

    public void testEditingFillsTheFormAndSaves() {
        final Long id = saved("Ann");
        open("edit:customer:" + id, () -> {
            assertEquals("Ann", input(NAME).getText());
            input(EMAIL).setText("ann@example.com");
            click(view().saveButton());
            finishAfterLeaving(() -> assertEquals("ann@example.com", example.service.saved.get(id).get(EMAIL)));
        });
    }

    public void testLeavingAsksAboutUnsavedChangesAndCancelDoesNot() {
        final Long id = saved("Ann");
        open("edit:customer:" + id, () -> {
            input(NAME).setText("Bob");
            declineConfirm();
            // Going elsewhere with a changed name asks first; declined, the place stays.
            example.placeController.goTo(new EditPlace(Customer.class, null));
            assertEquals("There are unsaved changes. Leave this form anyway?", asked());
            assertEquals(new EditPlace(Customer.class, id), example.placeController.getWhere());

            // Cancel leaves without asking: asked() was cleared above and must stay null, and
            // "Bob" is never saved.
            click(view().cancelButton());
            finishAfterLeaving(() -> {
                assertNull(asked());
                assertEquals("Ann", example.service.saved.get(id).get(NAME));
            });
        });
    }
}
