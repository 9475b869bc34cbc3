package dranodor.net.manager.help;

import com.retrofits.net.common.RequestContext;

import maccount.net.help.HelpDetailsRequest;

/**
 * Loads the system article of a title (the consult service agreement) for a consult popup.
 */
public class ConsultPresenter extends HelpDetailsRequest {

    public ConsultPresenter(RequestContext requestContext) {
        super(requestContext);
    }

    public void setHelpTitle(String title) {
        requestSystemNewsByTitle(title);
    }
}
