/*
 * Shows one feedback item passed in by the list screen. The question text goes into a TextView.
 * The reply is rendered as HTML in a WebView, after its first server-relative path is prefixed
 * with the server address saved in preferences. If the reply is the text "null", a fixed message
 * shows instead. The header buttons close the screen, and two rows open the contact and
 * new-feedback screens.
 */
package com.app.hs.activity.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hs.activity.ContactHongShiActivity;
import com.app.hs.util.PreferencesUtil;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.example.agencyfin.R;

import java.util.List;

public class FeedbackhistoryinfoActivity extends CommonActivity implements View.OnClickListener, ActivityListener {
    private Button leftButton;
    private Button rightButton;
    private TextView textView, text_content, text_answers;
    private Intent intent;
    private String content, answers;
    private RelativeLayout layout_link_hongshi, layout_feedback_go;
    private WebView bodyHtml;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedbackhistoryinfo);
        layout_link_hongshi = (RelativeLayout) findViewById(R.id.layout_link_hongshi);
        layout_feedback_go = (RelativeLayout) findViewById(R.id.layout_feedback_go);
        layout_link_hongshi.setOnClickListener(this);
        layout_feedback_go.setOnClickListener(this);
        text_content = (TextView) findViewById(R.id.text_content);
        text_answers = (TextView) findViewById(R.id.text_answers);
        bodyHtml = (WebView) findViewById(R.id.mail_open_html);
        BaseInfosChildTitleBar();
        intent = this.getIntent();
        content = intent.getStringExtra("content");
        answers = intent.getStringExtra("answers");
        text_content.setText(content);
        text_content.setOnClickListener(this);
        String SERVER_IP = PreferencesUtil.readPreference(this, "SERVER_IP");
        String SERVER_PORT = PreferencesUtil.readPreference(this, "SERVER_PORT");
        String ipaddress = "http://" + SERVER_IP + ":" + SERVER_PORT;
        // 将回复中的相对资源路径补全为服务器地址
        StringBuffer buffer = new StringBuffer(answers);
        int start = buffer.indexOf("/HSSN");
        if (start >= 0) {
            buffer.insert(start, "http://" + SERVER_IP + ":" + SERVER_PORT);
            answers = buffer.toString();
        }
        // "null" here is the text org.json returns for a JSON null reply, so a reply with no
        // answer falls through to the fixed message.
        if (!answers.equals("null") && answers != null) {
            bodyHtml.setVisibility(View.VISIBLE);
            // JavaScript and file access are both turned off for the reply HTML before it is
            // loaded.
            bodyHtml.getSettings().setJavaScriptEnabled(false);
            bodyHtml.getSettings().setAllowFileAccess(false);
            bodyHtml.getSettings().setDefaultTextEncodingName("UTF-8");
            // With a null base URL, a relative link gets no server host, which is why the /HSSN
            // path is given the absolute prefix above.
            bodyHtml.loadDataWithBaseURL(null, answers, "text/html", "UTF-8", null);
        } else {
            text_answers.setVisibility(View.VISIBLE);
            text_answers.setText("\u93c8\ue044\u6d16\u6fb6\u5d8f\u7d12\u7487\u75af\ufffd\u612c\u7e3e\u7edb\u590a\u7ddf\u7039\u3221\u6e47\u9365\u70b2\ue632\u93b4\u682b\u5063\u9351\u8bb3\u7b05\u93c2\u5149\ufffd\u6ec6\u4ec8\u7eef\u8364\u5b69\u9419\ue1b9\ufffd\u6fc8\u6d3f\u93ba\u30e8\u4ec8\u7eef\u8364\u5b69\u9419\ue1ba\ufffd\ufffd");
        }
    }

    @Override
    public void doRequestFailed(int code) {

    }

    @Override
    public void doRequestSucessed(String actiontype, List<Object> values) {
    }

    @Override
    public void doRequestSucessedStr(String actiontype, String values) {

    }

    @Override
    public void onClick(View v) {
        int buttonId = v.getId();
        if (buttonId == leftButton.getId()) {
            finish();
        } else if (buttonId == rightButton.getId()) {
            finish();
        } else if (buttonId == layout_link_hongshi.getId()) {
            startActivity(new Intent(FeedbackhistoryinfoActivity.this, ContactHongShiActivity.class));
        } else if (buttonId == layout_feedback_go.getId()) {
            startActivity(new Intent(FeedbackhistoryinfoActivity.this, FeedbackActivity.class));
        } else if (buttonId == text_content.getId()) {
            // Tapping the question shows its full text as a long toast.
            Toast.makeText(this, content, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uses the same header layout ids as the list screen: the back and close buttons both call
     * finish through onClick.
     */
    private void BaseInfosChildTitleBar() {
        textView = (TextView) findViewById(R.id.layout_common_headtitle).findViewById(R.id.title_name);
        leftButton = (Button) findViewById(R.id.layout_common_headtitle).findViewById(R.id.title_leftbutton);
        rightButton = (Button) findViewById(R.id.layout_common_headtitle).findViewById(R.id.title_rightbutton);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // 设置标题栏中间的显示类容
        textView.setText("\u7487\ufe3d\u510f");
        // 设置标题栏左侧按钮
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText("\u6769\u65bf\u6d16");
        // 设置标题栏右侧按钮
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("\u934f\u62bd\u68f4");
    }
}
