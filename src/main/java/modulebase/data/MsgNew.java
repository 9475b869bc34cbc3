package modulebase.data;

/**
 * Unread message counts as the home page receives them from the server.
 */
public class MsgNew {

    public String countUnReadMessage;
    public String noReadCConsultMessage;
    public String noReadOutpatientMessage;
}
