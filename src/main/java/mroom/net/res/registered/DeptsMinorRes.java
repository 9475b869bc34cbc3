package mroom.net.res.registered;

/**
 * A sub-department (科室): ksid its id, ksmc its name.
 */
public class DeptsMinorRes {

    public String ksid;
    public String ksmc;
}
