/*
 * Checks PlaceController in plain JUnit by handing it a Delegate in place of the browser window.
 * The test fires places on a SimpleEventBus and records each PlaceChangeEvent, then adds a request
 * handler that sets a warning, to see the question asked, the move refused and the window closing
 * message.
 */
package galvalor.client.mvp;

import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.event.shared.SimpleEventBus;
import com.google.gwt.place.shared.PlaceChangeEvent;
import com.google.gwt.place.shared.PlaceChangeRequestEvent;
import com.google.gwt.user.client.Window;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class PlaceControllerTest {
    /**
     * Set by the delegate: the handler the controller registered, and the last confirm text.
     */
    Window.ClosingHandler closing;
    String asked;

    /** Stands for the browser: keeps the closing handler and answers no to every question. */
    final PlaceController.Delegate browser = new PlaceController.Delegate() {
        public HandlerRegistration addWindowClosingHandler(Window.ClosingHandler handler) {
            closing = handler;
            return null;
        }

        public boolean confirm(String message) {
            asked = message;
            return false;
        }
    };

    @Test
    public void goToFiresOnlyForAnotherPlaceAndAsksBeforeLeaving() {
        SimpleEventBus bus = new SimpleEventBus();
        final List<com.google.gwt.place.shared.Place> fired = new ArrayList<com.google.gwt.place.shared.Place>();
        bus.addHandler(PlaceChangeEvent.TYPE, new PlaceChangeEvent.Handler() {
            public void onPlaceChange(PlaceChangeEvent event) { fired.add(event.getNewPlace()); }
        });
        PlaceController controller = new PlaceController(bus, browser);
        EditPlace customer = new EditPlace("customer", 1L);

        controller.goTo(customer);
        assertEquals(1, fired.size());
        assertSame(customer, controller.getWhere());
        // An equal place is not fired again.
        controller.goTo(new EditPlace("customer", 1L));
        assertEquals(1, fired.size());
        // With false the equal place is fired all the same.
        controller.goTo(new EditPlace("customer", 1L), false);
        assertEquals(2, fired.size());

        bus.addHandler(PlaceChangeRequestEvent.TYPE, new PlaceChangeRequestEvent.Handler() {
            public void onPlaceChangeRequest(PlaceChangeRequestEvent event) { event.setWarning("unsaved"); }
        });
        controller.goTo(new EditPlace("customer", null));
        assertEquals("unsaved", asked);
        assertEquals(2, fired.size());
        // assertEquals, not assertSame: the current place is now the equal instance fired with
        // false above.
        assertEquals(customer, controller.getWhere());

        Window.ClosingEvent event = new Window.ClosingEvent();
        // The closing handler answers with the same warning, which the browser shows before the
        // page is left.
        closing.onWindowClosing(event);
        assertEquals("unsaved", event.getMessage());
    }
}
