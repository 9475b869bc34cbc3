/*
 * Declares no fields of its own and carries only what MBaseReq holds.
 */
package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class AcceptTimeReq extends MBaseReq {
}
