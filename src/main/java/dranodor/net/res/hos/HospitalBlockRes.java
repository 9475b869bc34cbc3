package dranodor.net.res.hos;

/**
 * A block (building) of a hospital.
 */
public class HospitalBlockRes {
    public String name;
}
