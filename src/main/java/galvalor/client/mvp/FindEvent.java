package galvalor.client.mvp;

import com.google.gwt.event.shared.EventHandler;
import com.google.gwt.event.shared.GwtEvent;

import galvalor.client.Persistable;

/**
 * The FindEvent is used to notify results from a Query as a set of ids.
 *
 * Use {@link #wasMe(Class, String)} to compare the class and the {@link #finderKey} with the query one is waiting for.
 *
 */
public class FindEvent extends GwtEvent<FindEvent.Handler> {

    public static GwtEvent.Type<FindEvent.Handler> TYPE = new GwtEvent.Type<Handler>();
    public final String finderKey;
    public final Long[] results;
    public final Class<? extends Persistable> cls;
    public final Persistable.Scope scope;
    public final int step;
    /**
     * Unlike the other fields, this one can be changed after construction.
     */
    public boolean hasMore;

    /**
     * Instantiates the FindEvent with a resultSet (of ids)
     *
     * @param cls
     * @param finderKey
     * @param scope
     * @param results
     * @param step
     * @param hasMore
     */
    public FindEvent(Class<? extends Persistable> cls, String finderKey, Persistable.Scope scope, Long[] results, int step, boolean hasMore) {
        this.cls = cls;
        this.finderKey = finderKey;
        this.scope = scope;
        this.results = results;
        this.step = step;
        this.hasMore = hasMore;
    }

    public interface Handler extends EventHandler {
        void onSuccess(FindEvent results);
    }

    /**
     * finderKey must not be null on this event.
     */
    public boolean wasMe(Class<? extends Persistable> cls, String finderKey) {
        return this.cls.equals(cls) && this.finderKey.equals(finderKey);
    }

    /**
     * Returns -1 when finderKey has no "_df=". Example: finderKey "_df=2&_p=7" gives finder() 2
     * and paramId() 7.
     */
    public int finder() {
        String value = param("_df=");
        return value == null ? -1 : Integer.parseInt(value);
    }

    public Long paramId() {
        String value = param("&_p=");
        return value == null ? null : Long.parseLong(value);
    }

    /**
     * Returns the text after the first occurrence of key up to the next "&", or null if key is
     * absent. Non-numeric values make finder and paramId throw NumberFormatException.
     */
    String param(String key) {
        if (finderKey.contains(key)) {
            String value = finderKey.substring(finderKey.indexOf(key) + key.length());
            if (value.contains("&")) value = value.substring(0, value.indexOf("&"));
            return value;
        } else return null;
    }

    public String param() {
        return param("&_p=");
    }

    @Override
    public Type<FindEvent.Handler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(FindEvent.Handler handler) {
        handler.onSuccess(this);
    }
}
