/*
 * Checks galvalor's events as plain JUnit, without a browser: how a FindEvent reads its finder
 * key, how a FetchEvent looks up and filters ids against its pojos, and how a PersistEvent picks
 * its handler method on a SimpleEventBus.
 */
package galvalor.client.mvp;

import com.google.gwt.event.shared.SimpleEventBus;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import galvalor.client.Persistable;
import galvalor.client.validation.BusinessRuleViolation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class EventsTest {
    /**
     * A minimal pojo with a fixed id and no dirty fields, enough for the events to read ids.
     */
    static Persistable pojo(final Long id) {
        return new Persistable() {
            public Long getId() { return id; }
            public Set<String> dirty() { return new HashSet<String>(); }
        };
    }

    @Test
    public void findEventReadsItsFinderKey() {
        FindEvent event = new FindEvent(Persistable.class, "_df=2&_p=7", Persistable.Scope.Form, new Long[]{1L}, 0, false);
        // wasMe compares the whole key, so a key that is only a prefix of it does not match.
        assertTrue(event.wasMe(Persistable.class, "_df=2&_p=7"));
        assertFalse(event.wasMe(Persistable.class, "_df=2"));
        assertEquals(2, event.finder());
        assertEquals(Long.valueOf(7), event.paramId());

        FindEvent all = new FindEvent(Persistable.class, "all", Persistable.Scope.Form, new Long[0], 0, false);
        // A key without the finder part gives finder -1 and a null paramId.
        assertEquals(-1, all.finder());
        assertNull(all.paramId());
    }

    @Test
    public void fetchEventFindsItsPojos() {
        Persistable two = pojo(2L);
        FetchEvent event = new FetchEvent(Persistable.class, new Persistable[]{pojo(1L), two, pojo(3L)});
        assertTrue(event.hasMe(Persistable.class, 2L));
        assertFalse(event.hasMe(Persistable.class, 9L));
        assertSame(two, event.getPojo(2L));
        // union keeps the given ids that the event holds, in the event's pojo order: from 3, 1, 9
        // it drops 9 and returns 1, 3.
        assertEquals(Arrays.asList(1L, 3L), event.union(new Long[]{3L, 1L, 9L}));
        assertTrue(event.union(null).isEmpty());
    }

    @Test
    public void persistEventCallsOnSuccessOrOnViolation() {
        final List<String> calls = new ArrayList<String>();
        SimpleEventBus bus = new SimpleEventBus();
        bus.addHandler(PersistEvent.TYPE, new PersistEvent.Handler() {
            public void onSuccess(PersistEvent event) { calls.add("success"); }
            public void onViolation(PersistEvent event) { calls.add("violations " + event.violations.length); }
        });
        bus.fireEvent(new PersistEvent(Persistable.class, pojo(1L), true));
        bus.fireEvent(new PersistEvent(Persistable.class, pojo(1L), new BusinessRuleViolation[]{new BusinessRuleViolation(null, -1)}, false));
        // SimpleEventBus dispatches at once, so the calls follow the firing order; the constructor
        // without violations goes to onSuccess.
        assertEquals(Arrays.asList("success", "violations 1"), calls);
    }
}
