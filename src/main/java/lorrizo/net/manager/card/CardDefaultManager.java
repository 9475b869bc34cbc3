package lorrizo.net.manager.card;

import com.retrofits.net.common.RequestContext;

import lorrizo.net.manager.pat.PatCardListRequest;

/**
 * The user's patients with their default cards at a hospital (requestDefault): the context gets
 * 702 with the List of IllPatRes and the hospital id, or 703 on failure.
 */
public class CardDefaultManager extends PatCardListRequest {
    private String hosId;

    public CardDefaultManager(RequestContext context) {
        super(context);
    }

    public void setHosId(String hosId) {
        this.hosId = hosId;
    }

    public void requestDefault(String hosId) {
        request(hosId);
    }
}
