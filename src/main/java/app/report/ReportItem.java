/*
 * Labelled report entry, plus a method that builds such entries from parallel lists.
 */
package app.report;

import java.util.ArrayList;
import java.util.List;

public class ReportItem {
    private String value;

    /**
     * Returns the value field, while getName returns the label field.
     */
    public String getLabel() {
        return value;
    }

    public int getIndex() {
        return index;
    }

    public int getTotal() {
        return total;
    }

    private String label;
    private int index = -1;
    private int total = -1;
    private boolean flagged;

    public String getName() {
        return label;
    }

    /**
     * Uses no state of the receiver. labels and indices need at least as many entries as names,
     * and every item gets the same total and flag.
     */
    public List<ReportItem> createItems(List<String> names, List<String> labels, List<Integer> indices, int total, boolean flagged) {
        List<ReportItem> result = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            ReportItem item = new ReportItem();
            item.label = names.get(i);
            item.value = labels.get(i);
            item.index = indices.get(i);
            item.total = total;
            item.flagged = flagged;
            result.add(item);
        }
        return result;
    }

    public boolean isFlagged() {
        return flagged;
    }
}
