/*
 * Shows the current user's past feedback as a paged list with pull-to-refresh and load-more.
 * geneItems posts a page request, and the JSON reply arrives in doRequestSucessedStr. That method
 * appends the parsed rows to feedbacklist, the one list shared with the adapter, and posts a
 * message to handler. handler then refreshes the adapter, stops the list's loading indicators, or
 * shows a toast. Tapping a row opens FeedbackhistoryinfoActivity with that row's answers and
 * content.
 */
package com.app.hs.activity.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hs.util.httputil.inter.CommonServers;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.aldelin.agencyfin.connect.CallBackPARAMDetail;
import com.example.agencyfin.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackhistoryActivity extends CommonActivity
        implements View.OnClickListener, ActivityListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
    private Button leftButton;
    private Button rightButton;
    private TextView textView;
    private XListView mListView;
    private Handler mHandler;
    private ItemAdapter adapter;
    /**
     * Page counters sent with each request. Refresh resets them to 1 and 10; load-more increments
     * pageNum.
     */
    private Integer pageNum = 1, pageSize = 10;
    private static int refreshCnt = 0;
    private String mobileUserId;
    private ArrayList<Feedbacklist> infos;
    /**
     * The single backing list. Replies only ever append to it, and it is cleared only when the
     * list is refreshed.
     */
    private ArrayList<Feedbacklist> feedbacklist = new ArrayList<Feedbacklist>();

    private int start = 0;// 起始索引

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_history);
        BaseInfosChildTitleBar();
        // Read before geneItems because the request includes this id.
        mobileUserId = getApp().getMobileUser().getPk_user();
        mHandler = new Handler();
        // The first page is requested before init builds the list view and adapter.
        geneItems();
        init();
    }

    private void init() {
        mListView = (XListView) findViewById(R.id.xListView);
        // Enables the pull-up gesture that triggers onLoadMore.
        mListView.setPullLoadEnable(true);
        mListView.setOnItemClickListener(this);
        mListView.setXListViewListener(this);
        adapter = new ItemAdapter(this);
        adapter.setData(feedbacklist);
        mListView.setAdapter(adapter);

    }

    private void geneItems() {
        // For example, on the second load-more pageNum is 3 and pageSize is 10, sent as the
        // strings "3" and "10" together with the fixed ncversion "5.0".
        CallBackPARAMDetail param = CallBackPARAMDetail.createCommonActionVOABC("Feedback");
        param.addPar("mobileUserId", mobileUserId);
        param.addPar("ncversion", "5.0");
        param.addPar("pageNum", pageNum.toString());
        param.addPar("pageSize", pageSize.toString());
        // Passes this activity as the listener, so a text reply comes back through
        // doRequestSucessedStr.
        request(CommonServers.gethistoryFeedback(this), param, this);
    }

    /**
     * On failure nothing is posted to handler, and the list keeps what it already shows.
     */
    @Override
    public void doRequestFailed(int code) {
    }

    @Override
    public void doRequestSucessed(String actiontype, List<Object> values) {

    }

    @Override
    public void doRequestSucessedStr(String actiontype, String values) {
        try {
            // getString and getJSONArray throw JSONException when a key is missing. The catch
            // below only prints the trace and posts no message, so no toast appears.
            JSONObject jsonObject = new JSONObject(values);
            String result = jsonObject.getString("resultState");
            // Three outcomes: "YES" with rows gives message 1, "YES" with an empty array gives
            // message 2, and any other state gives message 0.
            if (result.equals("YES")) {
                JSONArray jsonArray = jsonObject.getJSONArray("feedbackList");
                int length = jsonArray.length();
                if (length != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject feedbackJson = jsonArray.getJSONObject(i);
                        Feedbacklist feedback = new Feedbacklist();
                        // org.json returns a JSON null as the text "null", which the detail screen
                        // tests for. A missing key stops the loop, but rows appended before it
                        // stay in the list.
                        feedback.setAnswers(feedbackJson.getString("answers"));
                        feedback.setContactInfo(feedbackJson.getString("contactInfo"));
                        feedback.setContent(feedbackJson.getString("content"));
                        feedback.setCreateTime(feedbackJson.getString("createTime"));
                        feedback.setFeedbackId(feedbackJson.getString("feedbackId"));
                        feedback.setFeedbackType(feedbackJson.getString("feedbackType"));
                        feedback.setImage1(feedbackJson.getString("image1"));
                        feedback.setImage2(feedbackJson.getString("image2"));
                        feedback.setImage3(feedbackJson.getString("image3"));
                        feedback.setImage4(feedbackJson.getString("image4"));
                        feedback.setImage5(feedbackJson.getString("image5"));
                        feedback.setProcesses(feedbackJson.getString("processes"));
                        feedback.setSolveTime(feedbackJson.getString("solveTime"));
                        feedback.setUpdateTime(feedbackJson.getString("updateTime"));
                        // Both branches append at the end. The list is empty only when i is 0, so
                        // add(i) is add(0). With 10 rows already loaded, the first row of the next
                        // page goes to index 10.
                        if (feedbacklist.size() == 0) {
                            feedbacklist.add(i, feedback);
                        } else {
                            feedbacklist.add(feedbacklist.size(), feedback);
                        }
                        // One message is posted per row, so a page of 10 rows posts ten message
                        // 1s, and each refreshes the adapter and calls onLoad.
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = feedbacklist;
                        handler.sendMessage(msg);
                    }
                } else {
                    Message msg = Message.obtain();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            } else {
                Message msg = Message.obtain();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Created when the activity object is built, so handleMessage runs on that thread's looper,
     * the main thread, whichever thread posted the message.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 0:
                Toast.makeText(FeedbackhistoryActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                // msg.obj is feedbacklist itself, the list the adapter was given.
                infos = (ArrayList<Feedbacklist>) msg.obj;
                adapter.notifyDataSetChanged();
                onLoad();
                break;
            case 2:
                Toast.makeText(FeedbackhistoryActivity.this, "已无更多数据", Toast.LENGTH_SHORT).show();
                onLoad();
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        int buttonId = v.getId();
        if (buttonId == leftButton.getId()) {
            finish();
        } else if (buttonId == rightButton.getId()) {
            finish();
        }
    }

    /**
     * Stops both the refresh and load-more indicators and stamps the time. hh is the 12-hour clock
     * with no AM/PM marker, so 14:05:09 shows as 02:05:09.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd    hh:mm:ss");
        String date = sDateFormat.format(new Date());
        mListView.setRefreshTime(date);
    }

    @Override
    public void onRefresh() {
        // The reload runs 2000 ms after the pull, on mHandler's thread.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The list is cleared and page 1 restored before the request, so the reply fills
                // an empty list. A new adapter then replaces the old one.
                feedbacklist.clear();
                pageNum = 1;
                pageSize = 10;
                geneItems();
                adapter = new ItemAdapter(FeedbackhistoryActivity.this);
                adapter.setData(feedbacklist);
                mListView.setAdapter(adapter);
                // Called as soon as the request is sent, so the indicator stops without waiting
                // for the reply.
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Incremented even when the last page came back empty. After an empty page 3, the
                // next pull asks for page 4.
                pageNum++;
                geneItems();
                adapter.notifyDataSetChanged();
                onLoad();
            }
        }, 2000);
    }

    /**
     * Binds the shared header layout and sets the title, the back and close labels, and their
     * click handling.
     */
    private void BaseInfosChildTitleBar() {
        textView = (TextView) findViewById(R.id.layout_common_headtitle).findViewById(R.id.title_name);
        leftButton = (Button) findViewById(R.id.layout_common_headtitle).findViewById(R.id.title_leftbutton);
        rightButton = (Button) findViewById(R.id.layout_common_headtitle).findViewById(R.id.title_rightbutton);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // 设置标题栏中间的显示类容
        textView.setText("历史反馈");
        // 设置标题栏左侧按钮
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText("返回");
        // 设置标题栏右侧按钮
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("关闭");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表首项为下拉刷新头部，故位置减一
        Intent intent = new Intent(getApplicationContext(), FeedbackhistoryinfoActivity.class);
        // The keys answers and content match those FeedbackhistoryinfoActivity reads. Position 1
        // maps to list index 0.
        intent.putExtra("answers", feedbacklist.get(position - 1).answers);
        intent.putExtra("content", feedbacklist.get(position - 1).content);
        startActivity(intent);
    }

}
