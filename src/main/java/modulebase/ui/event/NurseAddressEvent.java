package modulebase.ui.event;

/**
 * A place picked on the map for a nursing service address: its name and coordinates.
 */
public class NurseAddressEvent {

    private String name;
    private String latPoint;
    private String lonPoint;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLatPoint() {
        return latPoint;
    }

    public void setLatPoint(String latPoint) {
        this.latPoint = latPoint;
    }

    public String getLonPoint() {
        return lonPoint;
    }

    public void setLonPoint(String lonPoint) {
        this.lonPoint = lonPoint;
    }
}
