package maccount.net.req.help;

import modulebase.net.req.MBaseReq;

/**
 * The help list request: the service name alone.
 */
public class HelpReq extends MBaseReq {
}
