package galvalor.client.validation;

import galvalor.client.util.Field;

/**
 * A business rule that a pojo broke on saving, by rule id; a violation of the whole object has no
 * field.
 */
public class BusinessRuleViolation {
    /**
     * Null for a violation of the whole object.
     */
    public final Field field;
    /**
     * Negative ids are the built-in rules -1 to -4, with galvalor's texts.
     */
    public final int ruleId;

    public BusinessRuleViolation(Field field, int ruleId) {
        this.field = field;
        this.ruleId = ruleId;
    }
}
