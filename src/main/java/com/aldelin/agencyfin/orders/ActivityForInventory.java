/*
 * Shows a paged list of cement products for one of three categories, fetches a small icon for each
 * row, and opens a detail screen when a row is tapped. The radio buttons, the two pull gestures
 * and onCreate all lead to refresh or loadMore, which set the page state and call sendRequest. The
 * list reply arrives in doRequestSucessed, which fills dataList and posts a message so that the
 * handler calls showView. showView feeds the adapter and starts a chain of icon requests that
 * walks dataList one row at a time using index, imageList and the handler. A tapped row sends a
 * detail request, and its reply fills queryDetail and starts ActivityForInventoryDetail.
 */
package com.aldelin.agencyfin.orders;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.app.hs.util.PreferencesUtil;
import com.app.hs.util.httputil.inter.CommonServers;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.aldelin.agencyfin.connect.CallBackPARAMDetail;
import com.aldelin.agencyfin.orders.adapts.AdapterForInventoryQuery;
import com.aldelin.agencyfin.orders.bean.BitMapUtil;
import com.aldelin.agencyfin.orders.bean.VOForInventory;
import com.aldelin.agencyfin.orders.bean.VOForInventoryQuery;
import com.aldelin.agencyfin.view.XListView;
import com.example.agencyfin.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * 水泥商品列表类
 */
public class ActivityForInventory extends CommonActivity implements
        View.OnClickListener, ActivityListener, XListView.OnRefreshListener {

    /** 商品列表 */
    private List<VOForInventory> dataList;
    /** 点击条目后查看的商品详情 */
    private VOForInventoryQuery queryDetail = new VOForInventoryQuery();
    /** 查询根节点标志 */
    public static final String METERAILTYPE_BZ = "1001C6100000000065X5",
            METERAILTYPE_SZ = "1001C6100000000065X7",
            METERAILTYPE_SL = "1001C6100000000065X8";

    /**
     * Values of actionType: with REFRESH, showView replaces the adapter's whole list; with
     * LOADMORE, it appends only the rows of the latest page held in tempList.
     */
    private static int REFRESH = 0;
    private static int LOADMORE = 1;

    private AdapterForInventoryQuery adapter;
    private XListView mainListView;
    private RelativeLayout nodataPanel;
    private ProgressDialog progressDialog;

    /**
     * Set by refresh and loadMore before the request is sent, then read both when the list reply
     * is parsed and in showView, so it should stay the same between a list request and its reply.
     */
    private int actionType = REFRESH;

    private TabHost tabHost;
    private TabHost.TabSpec tabSpec;
    private RadioGroup radioGroup;
    /**
     * Category root sent as the "id" parameter of every list request; sendCommodityListRequest
     * replaces it and paging keeps it, so load more stays in the same category.
     */
    private String id = null;

    /** 每一页显示条目数 */
    private static int COUNT = 10;

    private Handler handler;
    /**
     * Parallel to dataList, with one slot per row that stays null until that row's icon arrives,
     * so imageList.get(i) holds the icon for row i.
     */
    private List<Bitmap> imageList;
    /**
     * True when no icon chain is waiting for a reply; showView starts a chain only when this is
     * true, so it does not start a second one alongside a running chain.
     */
    private boolean imageLoadComplete = true;
    /** 正在下载的图片索引 */
    private int index = 0;

    /**
     * One-based number of the first row of the latest page requested; each page moves it by COUNT,
     * so pages start at 1, 11, 21 and so on.
     */
    private int startline = 1;
    /**
     * Rows of the latest load-more page only, cleared before each load-more request so that
     * showView appends just those rows.
     */
    private List<VOForInventory> tempList = new ArrayList<VOForInventory>();
    /**
     * Set by refresh when it resets index while an icon chain was still running, so the next icon
     * message skips the adapter update and asks for the next icon instead.
     */
    private boolean throwImage = false;
    private LinearLayout layout_nodata;
    private String titleNameString = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory);
        // Message codes: 0 ends the pull indicator after a failure or an empty list, 1 means an
        // icon was stored, 2 moves on to the next icon, 3 means a list page was parsed.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                case 0:
                    mainListView.onRefreshComplete();
                    break;
                case 1:
                    if (throwImage) {
                        throwImage = false;
                        loadImage();
                        break;
                    }
                    // By now the reply code has moved index past the slot it filled, so index - 1
                    // is the row whose icon just arrived; with index 3, imageList.get(2) goes to
                    // adapter row 2.
                    if (imageList.size() >= index) {
                        adapter.setImage(imageList.get(index - 1), index - 1);
                        // The chain continues while rows remain; after the last row,
                        // imageLoadComplete is set again so a later showView can start a new
                        // chain.
                        if (index < dataList.size()) {
                            loadImage();
                        } else {
                            imageLoadComplete = true;
                        }
                    }
                    break;
                case 2:
                    // Reached when a row's icon reply had no content: that row keeps no image and
                    // the chain moves on to the next row.
                    if (index < dataList.size()) {
                        loadImage();
                    } else {
                        imageLoadComplete = true;
                    }
                    break;
                case 3:
                    mainListView.onRefreshComplete();
                    showView();
                    break;
                default:
                    break;
                }
            }

        };
        // Order matters: initData must create dataList, imageList and the adapter before initView
        // attaches the adapter, and initView must create the progress dialog before
        // sendCommodityListRequest shows it.
        initData();
        initView();
        showView();
        initTab();
        // Loads the first page of the packed cement category, matching tab 0, which initTab
        // selects.
        sendCommodityListRequest(METERAILTYPE_BZ);

    }

    private void initData() {
        titleNameString = "商品分类";
        imageList = new ArrayList<Bitmap>();
        index = 0;
        // A list passed in by the starting intent is shown first; if there is none, the list
        // starts empty, and either way the request sent in onCreate clears these rows through
        // refresh.
        dataList = (List<VOForInventory>) this.getIntent().getSerializableExtra(
                "commoditylist");
        if (dataList == null) {
            dataList = new ArrayList<VOForInventory>();
        }
        // One null slot per row keeps imageList the same length as dataList.
        for (int i = 0; i < dataList.size(); i++) {
            imageList.add(null);
        }
        /** 默认为包装水泥的查询 */
        id = METERAILTYPE_BZ;

        adapter = new AdapterForInventoryQuery(this, true);
    }

    private void initView() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(null);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        ((TextView) this.findViewById(R.id.title_name)).setText(titleNameString);
        this.nodataPanel = (RelativeLayout) findViewById(R.id.activity_commoditylist_nodatapanel);
        this.nodataPanel.setVisibility(View.VISIBLE);
        this.mainListView = (XListView) findViewById(R.id.activity_commoditylist_mainlist);
        layout_nodata = (LinearLayout) findViewById(R.id.layout_nodata);
        layout_nodata.setVisibility(View.GONE);
        this.mainListView.setAdapter(adapter);
        this.mainListView.setOnRefreshListener(this);

        this.mainListView.setCanLoad(true);
        mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {

                // The row position minus one indexes dataList, so the first item sits at position
                // 1, the same position showView selects. The detail reply later copies the
                // remaining fields into queryDetail.
                sendCommodityDetailRequest(dataList.get(position - 1).id);
                queryDetail.id = dataList.get(position - 1).id;
                queryDetail.iconid = dataList.get(position - 1).iconid;
            }
        });
        Button leftButton = (Button) this.findViewById(R.id.title_leftbutton);
        leftButton.setText("返回");
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
    }

    // 按类别请求商品列表
    public void sendCommodityListRequest(String id) {
        // Stored before refresh runs, because sendRequest reads this field to choose the category.
        this.id = id;
        if (!progressDialog.isShowing()) {
            this.progressDialog.show();
        }
        this.refresh();
    }

    private void initTab() {
        this.tabHost = (TabHost) this.findViewById(android.R.id.tabhost);
        this.tabHost.setup();
        // The three tabs share one content view and serve only as indicators; the radio group
        // below selects the category and moves the current tab to match.
        this.tabSpec = this.tabHost.newTabSpec("1").setIndicator("包装水泥")
                .setContent(R.id.nouse1);
        this.tabHost.addTab(this.tabSpec);
        this.tabSpec = this.tabHost.newTabSpec("2").setIndicator("散装水泥")
                .setContent(R.id.nouse1);
        this.tabHost.addTab(this.tabSpec);
        this.tabSpec = this.tabHost.newTabSpec("3").setIndicator("熟料")
                .setContent(R.id.nouse1);
        this.tabHost.addTab(this.tabSpec);
        this.tabHost.setCurrentTab(0);
        this.radioGroup = (RadioGroup) this.findViewById(R.id.radiogroup);
        this.radioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Each button reloads its category from the first page and then moves the
                        // tab; changing the tab does not send a request itself.
                        switch (checkedId) {
                        case R.id.pack_cement:
                            sendCommodityListRequest(METERAILTYPE_BZ);
                            tabHost.setCurrentTab(0);
                            break;
                        case R.id.bulk_cement:
                            sendCommodityListRequest(METERAILTYPE_SZ);
                            tabHost.setCurrentTab(1);
                            break;
                        case R.id.clinker_cement:
                            sendCommodityListRequest(METERAILTYPE_SL);
                            tabHost.setCurrentTab(2);
                            break;
                        default:
                            break;
                        }

                    }
                });
    }

    /**
     * Quietly requests the icon for the row at index; doRequestSucessed stores the reply and posts
     * message 1 or 2 to continue. Once index reaches the end of dataList nothing is sent, and the
     * chain stops.
     */
    private void loadImage() {
        if (index < dataList.size()) {
            CallBackPARAMDetail requestVO = CallBackPARAMDetail.createCommonActionVO(
                    "getCommodityIcon", this.getApp());
            requestVO.addPar("id", dataList.get(index).iconid);
            requestVO.addPar("size", "80*80");
            this.requestInSilence(CommonServers.getServerAddress(this)
                    + CommonServers.SERVER_SERVLET_WA, requestVO, this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.title_leftbutton:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onDownRefresh() {

        // Here the down gesture pages forward, while the up gesture below reloads from the first
        // page.
        loadMore();
    }

    @Override
    public void onUpRefresh() {

        this.refresh();
    }

    private void loadMore() {
        // The latest page was full only if dataList holds at least startline + COUNT - 1 rows.
        // With startline 1 and 7 rows, 7 < 10, so the latest-data toast shows and nothing is sent;
        // with 10 rows, startline becomes 11 and rows 11 to 20 are requested.
        if (dataList.size() < startline + COUNT - 1) {
            this.toastMsg(getString(R.string.latest_data));
            mainListView.onRefreshComplete();
        } else {
            actionType = LOADMORE;
            startline += COUNT;
            tempList.clear();
            this.sendRequest();
        }

    }

    private void refresh() {
        // An icon chain still running here will get its reply after index has been reset;
        // throwImage marks that case for the handler.
        if (index < dataList.size()) {
            throwImage = true;
        }
        actionType = REFRESH;
        index = 0;
        // Both lists are cleared together so they stay the same length; the list reply refills
        // them row by row.
        dataList.clear();
        imageList.clear();
        startline = 1;
        this
                .sendRequest();
    }

    private void sendCommodityDetailRequest(String id) {
        this.progressDialog.show();
        CallBackPARAMDetail requestVO = CallBackPARAMDetail.createCommonActionVO(
                "queryCommoditydetail", this.getApp());
        requestVO.addPar("customerid",
                PreferencesUtil.readPreference(this, "CUSTOMERID"));
        requestVO.addPar("id", id);
        // The detail reply is matched by action name only, so the id of the last tapped row is
        // kept here and copied into queryDetail when the reply arrives.
        m_nextid = id;
        this.request(CommonServers.getServerAddress(this)
                + CommonServers.SERVER_SERVLET_WA, requestVO, this);
    }

    private void sendRequest() {
        CallBackPARAMDetail requestVO = CallBackPARAMDetail.createCommonActionVO(
                "queryCommoditylist", this.getApp());
        requestVO.addPar("startline", String.valueOf(startline));
        // The page size is sent as text and equals COUNT; loadMore's full-page test compares
        // against COUNT, so the two must stay equal.
        requestVO.addPar("count", "10");
        requestVO.addPar("id", id);
        requestVO.addPar("customerid",
                PreferencesUtil.readPreference(this, "CUSTOMERID"));

        this.request(CommonServers.getServerAddress(this)
                + CommonServers.SERVER_SERVLET_WA, requestVO, this);
        if (!progressDialog.isShowing()) {
            this.progressDialog.show();
        }
    }

    private void showView() {
        // Starts the icon chain only if some rows still lack a request and no chain is running;
        // index carries on from where an earlier chain stopped.
        if (index < dataList.size()) {
            if (imageLoadComplete) {
                imageLoadComplete = false;
                loadImage();
            }

        }
        // Load more appends only tempList. Refresh gives the adapter the whole dataList and
        // attaches it again so the list rebuilds, then selects position 1.
        if (LOADMORE == actionType) {
            adapter.addList(tempList);
            adapter.notifyDataSetChanged();
        } else if (REFRESH == actionType) {
            adapter.setList(dataList);
            mainListView.setAdapter(adapter);
            mainListView.setSelection(1);
        }

    }

    /**
     * Id of the row whose detail was requested last; it is read when the detail reply arrives.
     */
    String m_nextid;

    @Override
    public void doRequestSucessedStr(String actiontype, String result) {
    }

    @Override
    @SuppressWarnings(value = { "unchecked" })
    public void doRequestSucessed(String actiontype, List<Object> result) {
        // Dismissed on every reply, including replies to the quiet icon requests.
        progressDialog.dismiss();
        // Replies are routed by the end of the action name: icon, detail or list.
        if (actiontype.endsWith("getCommodityIcon")) {
            HashMap<String, Object> image = (HashMap<String, Object>) result
                    .get(0);

            // Cleared before the content check, so the next showView can restart a chain whose
            // reply is dropped below. A reply without content leaves the row's icon empty and moves
            // on to the next row.
            imageLoadComplete = true;
            if (image.get("content") != null) {
                String imageStr = (String) image.get("content");

                Bitmap icon = BitMapUtil.genBitmap(imageStr);

                // The icon is stored only while index still falls inside imageList; with index 0
                // and an empty imageList, the icon is dropped and no message is posted.
                if (imageList.size() > index) {
                    imageList.set(index, icon);
                    index++;

                    handler.sendEmptyMessage(1);
                }
            } else if (imageList.size() > index) {
                index++;
                handler.sendEmptyMessage(2);
            }

        } else if (actiontype.endsWith("queryCommoditydetail")) {

            // Only the first map of the reply is read. Its values are copied over the single
            // queryDetail instance, which is reused across taps, so any key missing from the reply
            // sets that field to null.
            HashMap<String, Object> detail = (HashMap<String, Object>) result
                    .get(0);
            queryDetail.brand = (String) detail.get("brand");
            queryDetail.code = (String) detail.get("code");
            queryDetail.currency = (String) detail.get("currency");
            queryDetail.iscollected = (String) detail.get("iscollected");
            queryDetail.name = (String) detail.get("name");
            queryDetail.price = (String) detail.get("price");
            queryDetail.priceacc = (String) detail.get("priceacc");
            queryDetail.productline = (String) detail.get("productline");
            queryDetail.stdprice = (String) detail.get("stdprice");
            queryDetail.stock = (String) detail.get("stock");
            queryDetail.stockacc = (String) detail.get("stockacc");
            queryDetail.unit = (String) detail.get("unit");
            queryDetail.org = (String) detail.get("org");
            queryDetail.stocktype = (String) detail.get("stocktype");

            queryDetail.id = m_nextid;
            // The filled detail travels to the detail screen as the "commoditydetail" intent
            // extra.
            Intent intent = new Intent(this, ActivityForInventoryDetail.class);
            intent.putExtra("commoditydetail", queryDetail);
            this.startActivity(intent);

        } else if (actiontype.endsWith("queryCommoditylist")) {

            HashMap<String, Object> resultMap = (HashMap<String, Object>) result
                    .get(0);
            // An empty result hides the list and shows the no-data panel; the progress dialog was
            // already dismissed above, and the pull indicator ends as after a failure.
            if (resultMap == null || resultMap.size() == 0) {
                layout_nodata.setVisibility(View.VISIBLE);
                mainListView.setVisibility(View.GONE);
                handler.sendEmptyMessage(0);
                return;
            }
            layout_nodata.setVisibility(View.GONE);
            mainListView.setVisibility(View.VISIBLE);
            // Each entry becomes a VOForInventory; a separate copy goes to dataList and, during
            // load more, another to tempList, and a null icon slot keeps imageList aligned with
            // dataList.
            List<Object> commodityList = (List<Object>) resultMap.get("list");
            for (Object commodity : commodityList) {
                HashMap<String, Object> map = (HashMap<String, Object>) commodity;

                VOForInventory item = new VOForInventory();

                item.iconid = (String) map.get("iconid");
                item.id = (String) map.get("id");
                item.code = (String) map.get("code");
                item.currency = (String) map.get("currency");
                item.name = (String) map.get("name");
                item.price = (String) map.get("price");
                item.priceacc = (String) map.get("priceacc");
                item.priceshow = (String) map.get("priceshow");
                item.stock = (String) map.get("stock");
                item.stockacc = (String) map.get("stockacc");
                item.unit = (String) map.get("unit");
                item.stocktype = (String) map.get("stocktype");
                this.dataList.add(item.copy());
                if (this.actionType == LOADMORE) {
                    this.tempList.add(item.copy());
                }
                this.imageList.add(null);
            }

            // Posting to the handler makes showView and the refresh-complete call run on the
            // thread that created the handler in onCreate.
            handler.sendEmptyMessage(3);

        }
    }

    @Override
    public void doRequestFailed(int code) {
        // The dialog closes on any failure, whether the failed request was a list, detail or icon
        // request.
        progressDialog.dismiss();
        // Stops the pull indicator; rows already loaded stay on screen. A failed icon request ends
        // the icon chain, so the next showView restarts it from the same row.
        imageLoadComplete = true;
        handler.sendEmptyMessage(0);
    }

}
