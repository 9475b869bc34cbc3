package mroom.net.res.drug_person;

/**
 * The drug packages that an order can be merged into.
 */
public class GetPackageListRes {

    /**
     * A package: its id and its name.
     */
    public static class PackageObj {

        public String id;
        public String packageName;
    }
}
