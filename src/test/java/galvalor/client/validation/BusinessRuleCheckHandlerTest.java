/*
 * Feeds hasErrors parsed server answers and checks what it does to a form: a violating answer
 * marks the matching inputs with the violation style and inserts message labels, and the next
 * successful answer takes both away again.
 */
package galvalor.client.validation;

import com.google.gwt.core.client.GWT;
import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextBox;

import galvalor.client.ui.GalvalorResource;

public class BusinessRuleCheckHandlerTest extends GWTTestCase {
    @Override
    public String getModuleName() {
        return "galvalor.Galvalor";
    }

    /**
     * The allocator resolves only the built-in negative ids, through defaultRule.
     */
    static boolean hasErrors(String answer, FlowPanel form) {
        return BusinessRuleCheckHandler.hasErrors((JSONObject) JSONParser.parseStrict(answer), form, new DefaultMessageAllocator() {
            public String rule(String bean, int messageId, JSONArray args) { return defaultRule(messageId, args); }
            public String message(String bean, int messageId, JSONArray args) { return null; }
        });
    }

    public void testAnswerMarksTheFormAndTheNextAnswerClearsIt() {
        FlowPanel form = new FlowPanel();
        TextBox name = new TextBox();
        name.getElement().setId("Customer.name");
        form.add(name);
        form.add(new TextBox());
        // The email box sits in a nested panel, so the marking has to reach widgets below the
        // form's own children.
        FlowPanel nested = new FlowPanel();
        TextBox email = new TextBox();
        email.getElement().setId("Customer.email");
        nested.add(email);
        form.add(nested);
        String violated = GWT.<GalvalorResource>create(GalvalorResource.class).css().galvalorBRViolated();

        // Status 1 with errors on name and email, and one on the whole customer that carries an
        // argument.
        assertTrue(hasErrors("{\"status\":1,\"error\":["
                + "{\"persistable\":\"customer\",\"field\":\"name\",\"businessRuleId\":-1},"
                + "{\"persistable\":\"customer\",\"field\":\"email\",\"businessRuleId\":-3},"
                + "{\"persistable\":\"customer\",\"businessRuleId\":-4,\"messages\":[{\"argument\":\"a@b\"}]}]}", form));
        assertTrue(name.getElement().hasClassName(violated));
        assertTrue(email.getElement().hasClassName(violated));
        // Three widgets plus two labels: the name message directly after the name box, and the
        // customer message at the end.
        assertEquals(5, form.getWidgetCount());
        assertEquals("This field is required.", ((Label) form.getWidget(1)).getText());
        // The argument a@b fills {0} of rule -4's text.
        assertEquals("The value must match a@b.", ((Label) form.getWidget(4)).getText());

        assertFalse(hasErrors("{\"status\":0}", form));
        // Status 0 removes both labels and the style classes.
        assertEquals(3, form.getWidgetCount());
        assertFalse(name.getElement().hasClassName(violated));
        assertFalse(email.getElement().hasClassName(violated));

        // Any other status counts as an error.
        assertTrue(hasErrors("{\"status\":2}", form));
    }
}
