/*
 * Holds an id and a money value, both strings read through getters; invalidSeconds is public and
 * has no getter.
 */
package dranodor.net.res.nurse;

public class RewardOrderRes {

    private String id;
    private String money;
    public String invalidSeconds;

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }
}
