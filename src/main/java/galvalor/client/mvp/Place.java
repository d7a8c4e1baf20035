package galvalor.client.mvp;

/**
 * The Place of the location of the Activity, or rather the "class" in which you want the next Activity to be created.
 *
 */
@SuppressWarnings("unused")
public abstract class Place extends com.google.gwt.place.shared.Place {
    public final String name;

    public Place(String name) {
        this.name = name(name);
    }

    /**
     * Example: "galvalor.client.Customer" becomes "customer"; names without a dot keep their case.
     */
    public static String name(String name) {
        return name == null ? null : name.contains(".") ? name.substring(name.lastIndexOf(".") + 1).toLowerCase() : name;
    }

    /**
     * The argument is normalised the same way; null never matches.
     */
    public boolean equalsName(String name) {
        return name == null ? false : name(name).equals(this.name);
    }
}
