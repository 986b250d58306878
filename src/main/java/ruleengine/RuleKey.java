package ruleengine;

/**
 * Key of a rule's content: the text that content is looked up by. The id, rule name and value
 * are that same text.
 */
public interface RuleKey {
    String getRuleText();

    default String getId() {
        return getRuleText();
    }

    default String getRuleName() {
        return getRuleText();
    }

    default String value() {
        return getRuleText();
    }
}
