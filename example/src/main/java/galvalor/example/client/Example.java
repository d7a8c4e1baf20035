/*
 * Builds one event bus and hands it to both the place controller and the in-memory customer
 * service, so place changes and service answers travel on the same bus. onModuleLoad puts a
 * container into the host page, and start wires activities and history into it. The locator
 * methods ignore the requested class and answer with the customer pieces, creating a fresh util,
 * view or field list on each call.
 */
package galvalor.example.client;

import com.google.gwt.activity.shared.Activity;
import com.google.gwt.activity.shared.ActivityManager;
import com.google.gwt.activity.shared.ActivityMapper;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.event.shared.SimpleEventBus;
import com.google.gwt.json.client.JSONArray;
import com.google.gwt.place.shared.Place;
import com.google.gwt.place.shared.PlaceHistoryHandler;
import com.google.gwt.place.shared.PlaceHistoryMapper;
import com.google.gwt.place.shared.WithTokenizers;
import com.google.gwt.user.client.ui.AcceptsOneWidget;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.SimplePanel;

import galvalor.client.Fields;
import galvalor.client.Persistable;
import galvalor.client.Service;
import galvalor.client.mvp.ClientFactory;
import galvalor.client.mvp.EditActivity;
import galvalor.client.mvp.EditPlace;
import galvalor.client.mvp.EditView;
import galvalor.client.mvp.Locator;
import galvalor.client.mvp.PlaceController;
import galvalor.client.util.ClientUtil;
import galvalor.client.util.Field;
import galvalor.client.validation.DefaultMessageAllocator;

/**
 * The example application. It wires galvalor's PlaceController, an ActivityManager that shows an
 * {@link EditActivity} for each {@link EditPlace}, and the place history with tokens such as
 * edit:customer:1; and it is the ClientFactory and the Locator of its one class, {@link Customer}.
 */
public class Example implements EntryPoint, ClientFactory, Locator {
    /**
     * Declared before the two fields that use it: field initializers run in text order, so moving
     * it below them would hand them null.
     */
    final EventBus eventBus = new SimpleEventBus();
    final PlaceController placeController = new PlaceController(eventBus);
    final CustomerService service = new CustomerService(eventBus);

    /**
     * GWT.create generates this mapper from the annotation; the tokenizer supplies the name and id
     * part of a token, such as customer:1.
     */
    @WithTokenizers(EditPlace.Tokenizer.class)
    interface HistoryMapper extends PlaceHistoryMapper {
    }

    @Override
    public void onModuleLoad() {
        SimplePanel container = new SimplePanel();
        RootPanel.get("content").add(container);
        // start takes any AcceptsOneWidget, so ExampleTest can run it on its own panel instead of
        // the page element.
        start(container);
    }

    /**
     * Shows the activity of each place in the container, and goes to the place of the current
     * history token.
     */
    void start(AcceptsOneWidget container) {
        // Every EditPlace gets a new activity for the class its name resolves to; any other place,
        // Place.NOWHERE included, maps to null, which makes the manager empty the container.
        ActivityManager activityManager = new ActivityManager(new ActivityMapper() {
            public Activity getActivity(Place place) {
                return place instanceof EditPlace ? new EditActivity(locateClass(((EditPlace) place).name), Example.this) : null;
            }
        }, eventBus);
        // Must come before handleCurrentHistory: the manager starts listening for place changes
        // once it has a display, so the first place would otherwise show nothing.
        activityManager.setDisplay(container);
        PlaceHistoryHandler historyHandler = new PlaceHistoryHandler(GWT.create(HistoryMapper.class));
        // An empty history token resolves to Place.NOWHERE, which shows no form.
        historyHandler.register(placeController, eventBus, Place.NOWHERE);
        historyHandler.handleCurrentHistory();
    }

    @Override
    public Locator getLocator() {
        return this;
    }

    @Override
    public PlaceController getPlaceController() {
        return placeController;
    }

    @Override
    public Service locateService(Class<? extends Persistable> cls) {
        // The class is ignored; the one shared service keeps its saved and working maps across
        // every form.
        return service;
    }

    @Override
    public ClientUtil locateUtil(Class<? extends Persistable> cls) {
        return new CustomerUtil();
    }

    @Override
    public EditView locateEditView(Class<? extends Persistable> cls) {
        return new CustomerView(this);
    }

    @Override
    public Fields locateFields(Class<? extends Persistable> cls) {
        return new Fields() {
            public Field[] fields() {
                return new Field[]{Customer.NAME, Customer.EMAIL};
            }
        };
    }

    @Override
    public Class<? extends Persistable> locateClass(String name) {
        // Matches the lowercased name an EditPlace carries, so edit:customer and edit:customer:1
        // both reach Customer.
        return "customer".equals(name) ? Customer.class : null;
    }

    /**
     * The example has no rules of its own: the built-in (negative) ids get galvalor's texts.
     */
    @Override
    public DefaultMessageAllocator locateMessage() {
        return new DefaultMessageAllocator() {
            public String rule(String bean, int messageId, JSONArray args) {
                // Only the negative built-in ids get text here; message answers null for every id.
                return defaultRule(messageId, args);
            }

            public String message(String bean, int messageId, JSONArray args) {
                return null;
            }
        };
    }
}
