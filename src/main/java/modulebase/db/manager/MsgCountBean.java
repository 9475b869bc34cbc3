package modulebase.db.manager;

/**
 * Unread counts per tab: consults with doctors, the user's messages, outpatient messages.
 */
public class MsgCountBean {

    private int doctorCount;
    private int mineCount;
    private int mineOtherCount;

    public MsgCountBean(int doctorCount, int mineCount, int mineOtherCount) {
        this.doctorCount = doctorCount;
        this.mineCount = mineCount;
        this.mineOtherCount = mineOtherCount;
    }

    public int getDoctorCount() {
        return doctorCount;
    }

    public int getMineCount() {
        return mineCount;
    }

    public int getMineOtherCount() {
        return mineOtherCount;
    }
}
