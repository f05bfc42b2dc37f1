/*
 * Holds one alerts row, but keeps only its id column, in alertId.
 */
package app.feed;

public class AlertRecord {
    public int alertId;

    public AlertRecord() {
    }

    public AlertRecord(int id, String alert, String timestamp, int visit, int aid) {
        super();
        this.alertId = id;
    }
}
