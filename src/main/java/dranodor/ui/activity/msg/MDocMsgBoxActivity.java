/*
 * Lists the user's nursing messages and shows one in a dialog when tapped. loadData fetches the
 * first page into MsgBoxAdapter, which reports taps back through onMessageClick. Each successful
 * detail fetch shows the dialog, posts RefreshListEvent222 and calls loadData again, so the list
 * is rebuilt after every opened message.
 */
package dranodor.ui.activity.msg;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import modulebase.ui.base.BaseActivity;
import modulebase.util.common.ToastUtil2;

import dranodor.R;
import dranodor.net.nurse.service.PatMessageDetailTask;
import dranodor.net.nurse.service.PatMessageListTask;
import dranodor.net.req.nurse.PatMessageReq;
import dranodor.net.res.nurse.PatMessageDetailsRes;
import dranodor.net.res.nurse.PatMessageRes;
import dranodor.ui.adapter.home.MsgBoxAdapter;
import dranodor.ui.event.RefreshListEvent222;

/**
 * 消息: the user's nursing messages, as the home page counts them; a message opens its detail,
 * which marks it read, and the home page counts again (RefreshListEvent222).
 */
public class MDocMsgBoxActivity extends BaseActivity implements MsgBoxAdapter.OnMessageClickListener {

    private MsgBoxAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_msg_box, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "消息");
        RecyclerView messageList = (RecyclerView) findViewById(R.id.rc_msg);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        // The activity is its own click listener, so taps on a row arrive in onMessageClick.
        adapter = new MsgBoxAdapter(this);
        messageList.setAdapter(adapter);
        loadData();
    }

    @Override
    protected void loadData() {
        // Runs from onCreate and again after each successful detail fetch; each call builds a new
        // task and replaces the adapter's data as a whole.
        PatMessageListTask listTask = new PatMessageListTask(this);
        PatMessageReq request = listTask.getRequest();
        request.setLoginUserId(application.getUser().id);
        // Only page 1 is requested; nothing here asks for later pages.
        request.setPageNum("1");
        request.setUserType("PAT");
        request.setMsgType("2");
        listTask.setListener(new PatMessageListTask.PatMessageListListener() {
            @Override
            public void onSuccess(Object data) {
                PatMessageRes res = (PatMessageRes) data;
                // A non-zero code goes through this listener's own onError, so the server's
                // message is toasted and loadingFailed runs instead of loadingSucceed.
                if (res.getCode() != 0) {
                    onError(res.getMsg());
                    return;
                }
                ArrayList<PatMessageRes.PatMessageDetails> messages = res.getObj().getDatas();
                adapter.setData(messages);
                // The empty hint shows for both a null and an empty list, and hides again when a
                // later reload returns messages.
                findViewById(R.id.tv_empty).setVisibility(messages == null || messages.isEmpty() ? View.VISIBLE : View.GONE);
                loadingSucceed();
            }

            @Override
            public void onError(String msg) {
                ToastUtil2.showToast(msg);
                loadingFailed();
            }
        });
        listTask.request();
    }

    @Override
    public void onMessageClick(PatMessageRes.PatMessageDetails message) {
        PatMessageDetailTask detailTask = new PatMessageDetailTask(this);
        detailTask.getRequest().setId(message.id);
        detailTask.setListener(new PatMessageDetailTask.PatMessageDetailListener() {
            @Override
            public void onSuccess(Object res) {
                PatMessageDetailsRes detail = (PatMessageDetailsRes) res;
                // A refused detail only toasts: no dialog, no event and no reload follow.
                if (detail.code != 0) {
                    onError(detail.msg);
                    return;
                }
                // The dialog body is the content, a blank line, then the creation time; the button
                // only closes it.
                new AlertDialog.Builder(MDocMsgBoxActivity.this).setTitle(detail.obj.title)
                        .setMessage(detail.obj.content + "\n\n" + detail.obj.createTime)
                        .setPositiveButton("知道了", null).show();
                // The event goes out before the list reloads, so the home count and this list are
                // both asked to refresh.
                EventBus.getDefault().post(new RefreshListEvent222());
                loadData();
            }

            @Override
            public void onError(String msg) {
                ToastUtil2.showToast(msg);
            }
        });
        detailTask.request();
    }
}
