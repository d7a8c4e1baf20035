package galvalor.client.mvp;

import com.google.gwt.place.shared.PlaceTokenizer;
import com.google.gwt.place.shared.Prefix;

import java.util.Objects;

/**
 * The EditPlace allows to Edit or create a {@link Persistable} with the {@link Persistable#getId()} parameter
 *
 * To Edit a {@link Persistable} use the name followed by : and then the id of the pojo
 *
 * If no Id is specified, then a new {@link Persistable} is created with the form
 *
 */
public class EditPlace extends Place {
    /**
     * Null for a new object; EditActivity then shows a blank form.
     */
    public final Long id;
    public static final String prefix = "edit";

    public EditPlace(Class cls, Long id) {
        this(cls.getName(), id);
    }

    public EditPlace(String name, Long id) {
        super(name);
        this.id = id;
    }

    @Prefix(value=prefix)
    public static class Tokenizer implements PlaceTokenizer<EditPlace> {
        @Override
        public String getToken(EditPlace place) {
           // Example: name "customer" with id 42 gives "customer:42"; a null id gives "customer".
           return place.name + (place.id == null ? "" : ":" + place.id);
        }

        @Override
        public EditPlace getPlace(String token) {
            // Only a token with exactly one colon yields an id. A non-numeric id throws
            // NumberFormatException.
            return new EditPlace(
                    token.split(":")[0],
                    token.split(":").length == 2 ? Long.valueOf(token.split(":")[1]) : null);
        }
    }
	
	/**
	 * Equal on name and id, the values that the token carries, so PlaceController doesn't reload the same place.
	 */
	@Override
	public boolean equals(Object other) {
		return other instanceof EditPlace && Objects.equals(name, ((EditPlace) other).name) && Objects.equals(id, ((EditPlace) other).id);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, id);
	}

	@Override
	public String toString() {
		return "#"+prefix+":"+name+(id == null ? "" : ":"+id);
	}
}
