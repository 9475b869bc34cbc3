package dranodor.net.res.hos;

import java.util.List;

/**
 * A block (building) of a hospital, with its floors and the places on each.
 */
public class HospitalBlockRes {
    public String name;
    public List<Floor> floors;

    public static class Floor {
        public String floor;
        public List<String> places;
    }
}
