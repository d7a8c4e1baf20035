package galvalor.client.mvp;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.place.shared.PlaceChangeEvent;
import com.google.gwt.place.shared.PlaceChangeRequestEvent;
import com.google.gwt.user.client.Window;

import java.util.logging.Logger;

/**
 * PlaceController that checks if the requested place equals the current place. If the two places are equal no
 * PlaceChangeEvent is fired, unless that check is switched off.
 *
 * <code>PlaceController.goTo(new Place())</code> - will never reload the same activity
 * <code>PlaceController.goTo(new Place(), false)</code> - will always reload the same activity
 *
 */
public class PlaceController extends com.google.gwt.place.shared.PlaceController {
    private static final Logger log = Logger.getLogger(PlaceController.class.getName());
    private final EventBus eventBus;
    private final PlaceController.Delegate delegate;
    /**
     * Tracks the current place itself. Both goTo methods and getWhere are overridden, so the
     * superclass's own current place is not consulted.
     */
    private com.google.gwt.place.shared.Place where = com.google.gwt.place.shared.Place.NOWHERE;

    /**
     * Constructs a {@link com.google.gwt.place.shared.PlaceController} with the given {@link com.google.gwt.event.shared.EventBus}.
     *
     * @param eventBus used to broadcast {@link com.google.gwt.place.shared.PlaceChangeEvent} objects
     */
    public PlaceController(EventBus eventBus) {
        super(eventBus);
        this.eventBus = eventBus;
        // The same default delegate the superclass constructor creates.
        this.delegate = GWT.create(PlaceController.DefaultDelegate.class);
        // On browser close, listeners are asked as if leaving to NOWHERE; any warning becomes the
        // browser's leave-page message.
        this.delegate.addWindowClosingHandler(new Window.ClosingHandler() {
            public void onWindowClosing(Window.ClosingEvent event) {
                String warning = PlaceController.this.maybeGoTo(com.google.gwt.place.shared.Place.NOWHERE);
                if(warning != null) {
                    event.setMessage(warning);
                }

            }
        });
    }

    /**
     * Constructs a {@link com.google.gwt.place.shared.PlaceController} with the given {@link com.google.gwt.event.shared.EventBus} and
     * {@link com.google.gwt.place.shared.PlaceController.Delegate} to communicate with the browser.
     *
     * @param eventBus  used to broadcast {@link com.google.gwt.place.shared.PlaceChangeEvent} objects
     * @param delegate register a {@link com.google.gwt.user.client.Window.ClosingHandler} with the browser and display warnings
     */
    public PlaceController(EventBus eventBus, PlaceController.Delegate delegate) {
        super(eventBus, delegate);
        this.eventBus = eventBus;
        this.delegate = delegate;
        this.delegate.addWindowClosingHandler(new Window.ClosingHandler() {
            public void onWindowClosing(Window.ClosingEvent event) {
                String warning = PlaceController.this.maybeGoTo(com.google.gwt.place.shared.Place.NOWHERE);
                if(warning != null) {
                    event.setMessage(warning);
                }

            }
        });
    }

    /**
     * Returns the current {@link com.google.gwt.place.shared.Place} for the application.
     *
     * @return this application's current location
     */
    public com.google.gwt.place.shared.Place getWhere() {
        return this.where;
    }

    /**
     * Requests navigation to a new {@link com.google.gwt.place.shared.Place}.
     *
     * Nothing happens if the requested place equals the current place.
     *
     * @param newPlace the place to navigate to
     *
     * @see com.google.gwt.place.shared.PlaceChangeEvent
     * @see com.google.gwt.place.shared.PlaceChangeEvent.Handler
     */
    public void goTo(com.google.gwt.place.shared.Place newPlace) {
        log().fine("goTo: " + newPlace);
        // Compared with equals; a Place without its own equals only matches the same instance. A
        // match returns before any warning is requested.
        if (getWhere().equals(newPlace)) {
            log().fine("Asked to return to the same place: " + newPlace);
            return;
        }
        // The request event lets listeners, such as an activity's mayStop, return a warning. If
        // the user declines the confirmation, neither the place nor the event changes.
        String warning = this.maybeGoTo(newPlace);
        if(warning == null || this.delegate.confirm(warning)) {
            // Set before firing, so handlers of the change event and later getWhere calls, like
            // EditActivity.load, see the new place.
            this.where = newPlace;
            this.eventBus.fireEvent(new PlaceChangeEvent(newPlace));
        }
    }

    /**
     * Requests navigation to a new {@link com.google.gwt.place.shared.Place}.
     *
     * With checkIsNew it is possible to specify if changing to the same place should trigger a view refresh for the place.
     *
     * @param newPlace the place to navigate to
     * @param checkIsNew in case we want to reload a view that is at the same place, checkIsNew should be false
     *
     * @see com.google.gwt.place.shared.PlaceChangeEvent
     * @see com.google.gwt.place.shared.PlaceChangeEvent.Handler
     */
    public void goTo(com.google.gwt.place.shared.Place newPlace, boolean checkIsNew) {
        log().fine("goTo: " + newPlace);
        // With checkIsNew false, the same place is fired again so listeners can reload its view.
        if (getWhere().equals(newPlace) && checkIsNew) {
            log().fine("Asked to return to the same place: " + newPlace);
            return;
        }
        String warning = this.maybeGoTo(newPlace);
        if(warning == null || this.delegate.confirm(warning)) {
            this.where = newPlace;
            this.eventBus.fireEvent(new PlaceChangeEvent(newPlace));
        }
    }

    Logger log() {
        return log;
    }

    private String maybeGoTo(com.google.gwt.place.shared.Place newPlace) {
        PlaceChangeRequestEvent willChange = new PlaceChangeRequestEvent(newPlace);
        this.eventBus.fireEvent(willChange);
        // Null when no listener set a warning.
        return willChange.getWarning();
    }
}
