package com.zenvolix.pat.net.manager.push;

import com.retrofits.net.common.RequestContext;

import org.greenrobot.eventbus.EventBus;

import dranodor.net.nurse.doc.DocHomeRequest;
import dranodor.net.res.home.DocHomeRes;
import modulebase.data.MsgNew;
import modulebase.db.dao.MessageDb;
import modulebase.ui.event.MsgNewEvent;

/**
 * After a push about a consult: loads the user's unread counts again, keeps them in the message
 * database and tells the badges (MsgNewEvent type 0) to read them.
 */
public class PushConsultManager implements RequestContext {
    private static PushConsultManager instance;

    public static synchronized PushConsultManager getInstance() {
        if (instance == null) {
            instance = new PushConsultManager();
        }
        return instance;
    }

    public void request() {
        new DocHomeRequest(this).request();
    }

    @Override
    public void onResponse(int what, Object obj, String msg, String other) {
        if (what != 300) {
            return;
        }
        DocHomeRes docHome = (DocHomeRes) obj;
        MsgNew counts = new MsgNew();
        counts.countUnReadMessage = docHome.countUnReadMessage;
        counts.noReadCConsultMessage = docHome.noReadCConsultMessage;
        counts.noReadOutpatientMessage = docHome.noReadOutpatientMessage;
        MessageDb.save(counts);
        MsgNewEvent event = new MsgNewEvent();
        event.type = 0;
        EventBus.getDefault().post(event);
    }
}
