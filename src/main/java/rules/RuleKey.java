package rules;

/**
 * A rule's key. getRuleText() is the fixed text that names the rule's content; getId() is the id
 * under which that content is looked up, which is the same text.
 */
public interface RuleKey {
    String getRuleText();

    default String getId() {
        return getRuleText();
    }
}
