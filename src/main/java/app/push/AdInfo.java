/*
 * Holds one ad's cid and sr with a list of positions that never holds duplicates; the constructor
 * seeds the list and addPositions grows it. getPositions returns the live list, so changes a
 * caller makes show up here.
 */
package app.push;

import java.util.ArrayList;
import java.util.List;

/**
 * One exposed ad: its id, source and the positions it was shown at.
 */
public class AdInfo {
    public String cid;
    public String sr;
    private List<String> positions = new ArrayList<String>();

    public AdInfo(String cid, String sr, String pos) {
        this.cid = cid;
        this.sr = sr;
        // A null pos leaves the list empty.
        if (pos != null) {
            positions.add(pos);
        }
    }

    public List<String> getPositions() {
        return positions;
    }

    /**
     * Adds the positions not already held, keeping their order.
     */
    public void addPositions(List<String> more) {
        if (more == null) return;
        for (String pos : more) {
            // Nulls and positions already present are skipped; contains is a linear scan.
            if (pos != null && !positions.contains(pos)) {
                positions.add(pos);
            }
        }
    }
}
