/*
 * Checks EditPlace and its Tokenizer as plain JUnit: a qualified class name is kept as its
 * lowercased simple name, and tokens read name:id, or only the name when the id is null.
 */
package galvalor.client.mvp;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class EditPlaceTest {
    final EditPlace.Tokenizer tokenizer = new EditPlace.Tokenizer();

    @Test
    public void tokensCarryTheNameAndTheId() {
        EditPlace place = new EditPlace("galvalor.example.Customer", 42L);
        assertEquals("customer", place.name);
        assertTrue(place.equalsName("other.Customer"));
        // The bare simple name does not match, while another package's qualified name with the
        // same simple name does.
        assertFalse(place.equalsName("Customer"));
        assertFalse(place.equalsName(null));
        assertEquals("customer:42", tokenizer.getToken(place));

        EditPlace edit = tokenizer.getPlace("customer:42");
        assertEquals("customer", edit.name);
        assertEquals(Long.valueOf(42), edit.id);

        EditPlace create = tokenizer.getPlace("customer");
        assertEquals("customer", create.name);
        assertNull(create.id);
        assertEquals("customer", tokenizer.getToken(create));
    }
}
