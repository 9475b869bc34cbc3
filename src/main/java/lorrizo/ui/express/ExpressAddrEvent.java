/*
 * Event object that carries three integer fields and an ExpressAddrRes address entity, built on
 * MBaseEvent.
 */
package lorrizo.ui.express;

import modulebase.ui.event.MBaseEvent;

import lorrizo.net.res.express.ExpressAddrRes;

public class ExpressAddrEvent extends MBaseEvent {

    public int type;
    public int count;
    public int code;
    /**
     * 选择地址的数据实体
     */
    public ExpressAddrRes address;
}
