package modulebase.net.req.upload;

import java.util.List;

import modulebase.net.req.MBaseReq;

/**
 * A file to upload: its name and its bytes in base64, with the ids of attachments to delete.
 */
public class UploadReq extends MBaseReq {

    public String fileName;
    public String fileContent;
    public List<String> deleteIds;
}
