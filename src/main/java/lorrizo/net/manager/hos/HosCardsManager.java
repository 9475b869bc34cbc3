package lorrizo.net.manager.hos;

import com.retrofits.net.common.RequestContext;

import java.util.List;

import lorrizo.net.manager.card.PatCardRequest;
import modulebase.net.res.pat.IllPatRes;

/**
 * The hospital cards of one patient (setPatParams) or of a list (setPatListParams):
 * requestCards(type) makes the context get 706 with the List of YyghHzxx and the type, or 708.
 */
public class HosCardsManager extends PatCardRequest {

    public HosCardsManager(RequestContext context) {
        super(context);
    }

    public void setPatParams(String hosId, String patId) {
        setPat(hosId, patId);
    }

    public void setPatListParams(String hosId, List<IllPatRes> pats) {
        setPats(hosId, pats);
    }

    public void requestCards(String type) {
        request(type);
    }
}
