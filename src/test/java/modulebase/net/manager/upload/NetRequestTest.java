/*
 * Uploads small temporary files through NetRequest. A RequestContext lambda records each answer's
 * what code, result and fourth argument, and the test checks them against the backend's
 * attachments table. upload() checks that the request reports the file as uploading right after
 * request() and no longer once the answer has come. The first test reuses one request: after
 * setDeleteIds, the second upload leaves one stored attachment, the new one.
 */
package modulebase.net.manager.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.retrofits.net.common.RequestContext;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import modulebase.net.base.HttpSession;
import modulebase.net.res.loading.AttaRes;
import testing.BackendCase;

public class NetRequestTest extends BackendCase {

    private final List<Object[]> answers = new ArrayList<>();
    /**
     * Keeps the fourth callback argument rather than the message, because the file path comes back
     * there.
     */
    private final RequestContext screen = (what, obj, msg, other) -> answers.add(new Object[]{what, obj, other});

    private File picture() throws Exception {
        // Each call makes a new temp file, so two uploads differ in path and name.
        File file = File.createTempFile("pic", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Five fixed bytes; the stored content is later compared with a fixed encoded string.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        return file;
    }

    private Object[] upload(NetRequest request, File file) throws Exception {
        request.setFile(file);
        request.request();
        // Checked right after request() and before the wait, so the uploading mark must already be
        // set when request() returns.
        assertTrue(request.isUploading(file.getPath()));
        await(() -> !answers.isEmpty());
        assertFalse(request.isUploading(file.getPath()));
        return answers.remove(0);
    }

    @Test
    public void uploadKeepsThePictureAndDeletesTheRemovedOne() throws Exception {
        backend.sessions.put("t-u1", "u1");
        HttpSession.setToken("t-u1");
        NetRequest request = new NetRequest(screen);
        File first = picture();
        Object[] answer = upload(request, first);
        assertEquals(800, answer[0]);
        assertEquals(first.getPath(), answer[2]);
        AttaRes atta = (AttaRes) answer[1];
        JsonArray stored = backend.table("home", "attachments");
        assertEquals(1, stored.size());
        assertEquals("/9gBAgM=", stored.get(0).getAsJsonObject().get("fileContent").getAsString());
        // The URL is built from the attachment id and the file name; for example, id a1 and
        // pic123.jpg give /files/a1/pic123.jpg.
        assertEquals("/files/" + atta.id + "/" + first.getName(), atta.getUrl());

        // A mutable list holding the first attachment's id, handed to the next upload on the same
        // request.
        request.setDeleteIds(new ArrayList<>(Collections.singletonList(atta.id)));
        AttaRes second = (AttaRes) upload(request, picture())[1];
        // Still one row, and its id is the second attachment's, so the first one was removed.
        assertEquals(1, stored.size());
        assertEquals(second.id, stored.get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void uploadWithoutLoginFailsForThatPicture() throws Exception {
        HttpSession.setToken(null);
        File file = picture();
        Object[] answer = upload(new NetRequest(screen), file);
        // Without a token, the answer has a different code and no result, but still carries the
        // file path, so the failing picture can be told apart.
        assertEquals(801, answer[0]);
        assertNull(answer[1]);
        assertEquals(file.getPath(), answer[2]);
    }
}
