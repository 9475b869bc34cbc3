/*
 * Carries an address choice as an address type, a detail record from the address list response,
 * region codes and a detail text.
 */
package dranodor.ui.event;

import java.io.Serializable;

import dranodor.net.res.nurse.AddressListRes;

public class AddressEvent implements Serializable {

    public int addressType;

    public AddressListRes.AddressDetails addressDetails;

    public String provinceCode;
    public String cityCode;
    public String countyCode;
    public String detail;

}
