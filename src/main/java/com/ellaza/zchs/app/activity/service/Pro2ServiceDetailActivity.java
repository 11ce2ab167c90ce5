/*
 * Shows the detail screen for one item, identified by the KEY_PID extra, with its comments,
 * favourite toggle, sharing, call and map actions. Each resume clears the comment container and
 * runs a fixed chain: loadCommen fetches the first comment page into cData, then loadDetail
 * fetches the detail record into mData, then initViews builds the comment rows and fills the
 * fields. The collect button toggles on collectId, which loadDetail, addCollect and delCollect
 * keep current. The click handlers all read mData and do nothing useful until a detail response
 * has been parsed.
 */
package com.ellaza.zchs.app.activity.service;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.ImgBean;
import com.ellaza.zchs.app.bean.InfoDetailBean;
import com.ellaza.zchs.app.bean.ProductDetailBean;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.ConfirmDialog;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.DistanceUtil;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.widget.GradeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro2ServiceDetailActivity extends BaseActivity {

    /**
     * Null until a detail response with code 200 is parsed; every handler that reads it checks for
     * null first.
     */
    public InfoDetailBean mData;
    /**
     * Intent extra key used both to read the item id on entry and to pass the id on to the
     * comment-publishing screen.
     */
    public static final String KEY_PID = "KEY_PID";
    private TextView titleTxt, phoneTxt;

    private LinearLayout layoutLocation, layout_shopInfo;
    private LinearLayout commen;
    private DisplayImageOptions options;
    //评论集合
    private List<ListComment> cData;
    private String pid;
    protected ImageView favBtn;
    protected LoadingDialog loadingDlg;
    /**
     * Null or empty means the item is not collected, so the next tap adds it; any other value is
     * the server id that delCollect sends to remove it.
     */
    private String collectId;
    private ConfirmDialog mConfirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_service_detail);
        // Both nav icons start in their default state, and the favourite icon starts as
        // uncollected until loadDetail reports the real state.
        initNav("详情", R.drawable.icon_share, R.drawable.icon_fav_uncollect);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // All loading happens here rather than in onCreate, so returning from the login or comment
        // screens refreshes the page; the old rows must be removed first or initViews would add
        // duplicate comment rows.
        commen = (LinearLayout) findViewById(R.id.commen);
        commen.removeAllViews();
        initDatas();
    }

    @Override
    protected void initDatas() {
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_loading)
                .showImageOnLoading(R.drawable.image_loading)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(300, true, false, false))
                .build();
        // A fresh list on every resume, so comments fetched on an earlier resume are not counted
        // twice.
        cData = new ArrayList<>();
        pid = getIntent().getStringExtra(KEY_PID);
        // Only the first page is ever requested here.
        int pageIndex = 0;
        loadCommen(pageIndex);

        loadingDlg = new LoadingDialog(this);
        favBtn = (ImageView) findViewById(R.id.Nav_Btn_right_2);
        // 收藏
        favBtn.setVisibility(View.VISIBLE);
        favBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApp.uid == null) {
                    Intent intent = AppIntent.getLoginActivity(Pro2ServiceDetailActivity.this);
                    startActivity(intent);

                } else {
                    loadingDlg.setMessage(R.string.faving);
                    loadingDlg.show();
                    // addCollect stores the new id, and delCollect resets it to an empty string,
                    // so this check switches between the two calls on every successful round.
                    if (collectId == null || collectId.equals("")) {
                        // pid is already a String, so String.valueOf only turns a null pid into
                        // the text "null".
                        addCollect(String.valueOf(pid));
                    } else {
                        delCollect(collectId);
                    }
                }
            }
        });
        //分享
        findViewById(R.id.Nav_Btn_right_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShare();
            }
        });
        findViewById(R.id.Nav_Btn_right_1).setVisibility(View.VISIBLE);
    }

    /**
     * Starts the load chain; the callbacks below call loadDetail on success, on a non-200 code, on
     * a parse error and on failure, so the detail always loads after the comment attempt.
     */
    private void loadCommen(int pageIndex) {
        AsyncHttpClientUtil.getInstance(mContext).loadlistComment(pid, pageIndex, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // code 状态码
                    if (jsonObject.getInt("code") == 200) {
                        // data.items holds a JSON array of comments; a TypeToken is needed because
                        // Gson cannot read the generic List element type from a plain class
                        // literal.
                        String items = jsonObject.getJSONObject("data").getString("items");
                        Type typeOfT = new TypeToken<List<ListComment>>() {
                        }.getType();
                        List<ListComment> temp = new Gson()
                                .fromJson(items, typeOfT);
                        cData.addAll(temp);
                    } else {
                        // 错误信息
                        Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Placed in finally so a JSONException or a non-200 code still moves on to the
                    // detail request.
                    loadDetail();
                }
            }

            @Override
            public void onFail(int code, String s) {
                super.onFail(code, s);
                loadDetail();
            }
        });
    }

    /**
     * 详情数据，并填充控件调用
     */
    public void loadDetail() {
        // No onFail override is given here, so only onSuccess, including non-200 codes and parse
        // errors, goes on to initViews.
        AsyncHttpClientUtil.getInstance(mContext).loadInfoServiceDetail(pid, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // code 状态码
                    if (jsonObject.getInt("code") == 200) {
                        String data = jsonObject.getString("data");
                        mData = new Gson().fromJson(data, InfoDetailBean.class);
                        //获取collectId
                        if (mData.getObj().getCollectId() != null) {
                            collectId = mData.getObj().getCollectId();
                        }
                        // 是否收藏
                        if (mData.getObj().getIsCollect() != null) {
                            // An isCollect value of "1" shows the collected icon; any other
                            // non-null value shows the uncollected one.
                            favBtn.setImageResource("1".equals(mData.getObj()
                                    .getIsCollect()) ? R.drawable.collect_icon :
                                    R.drawable.icon_fav_uncollect);
                        }
                    } else {
                        // 错误信息
                        Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // initViews runs even when parsing failed, with mData possibly null, which is
                    // why it guards each use of mData.
                    initViews();
                }
            }
        });

    }

    @Override
    protected void initViews() {
        // These two assign the fields used by loadProCallback, so that method needs initViews to
        // have run first; the local titleTxt declared below is a different view.
        titleTxt = (TextView) findViewById(R.id.TextView_title);
        phoneTxt = (TextView) findViewById(R.id.TextView_phone);
        layoutLocation = (LinearLayout) findViewById(R.id.layout_item_location);
        layout_shopInfo = (LinearLayout) findViewById(R.id.layout_shopInfo);

        ImageView img_logo = (ImageView) findViewById(R.id.img_logo);
        int w = ScreenUtil.getScreenWidth(mContext);
        // Gives the logo a fixed 8:5 aspect ratio from the screen width, for example a 1080 px
        // wide screen gives a 1080 x 675 image.
        int h = w * 5 / 8;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
        img_logo.setLayoutParams(lp);
        TextView titleTxt = (TextView) findViewById(R.id.TextView_item_title);
        TextView conTxt = (TextView) findViewById(R.id.TextView_item_con);
        TextView location = (TextView) findViewById(R.id.tv_location);
        TextView addrTxt = (TextView) findViewById(R.id.TextView_item_location);
        TextView TxtDistance = (TextView) findViewById(R.id.TextView_item_distance);
        findViewById(R.id.TextView_item_company);


        if (cData != null) {
            for (int i = 0; i < cData.size(); i++) {
                // Copied into a final local so the image-click listener reports the index of the
                // comment it belongs to.
                final int pos = i;
                ListComment bean = cData.get(i);
                // The same list object is handed to the adapter and filled further down, followed
                // by notifyDataSetChanged.
                final List<ListComment.ImgItemsBean> imgBean = new ArrayList<>();
                View Ingre_Item = LayoutInflater.from(mContext).inflate(R.layout.view_pdetail_comment_item, null);
                TextView Name = (TextView) Ingre_Item.findViewById(R.id.TextView_item_name);
                TextView data = (TextView) Ingre_Item.findViewById(R.id.TextView_item_dt);
                TextView Con = (TextView) Ingre_Item.findViewById(R.id.TextView_item_con);
                GradeView grade = (GradeView) Ingre_Item.findViewById(R.id.GradeView);
                View view_line = Ingre_Item.findViewById(R.id.view_line);
                GridView gridview = (GridView) Ingre_Item.findViewById(R.id.gridview);
                // Sets each image column to a quarter of the screen width minus
                // ScreenUtil.getPixel(mContext, 10); for example a 1080 px screen with a 30 px
                // result gives 240 px columns.
                gridview.setColumnWidth(ScreenUtil.getScreenWidth(mContext) / 4 - ScreenUtil.getPixel(mContext, 10));
                // 评论图片展示
                ComImageAdapter mAdapter = new ComImageAdapter(mContext, imgBean);
                mAdapter.setClickListener(new ComImageAdapter.onClickImageListener() {
                    @Override
                    public void onClickImage(int which) {
                        onImageClick(which, pos);
                    }
                });
                gridview.setAdapter(mAdapter);
                // Hides the divider under the last comment only.
                if (cData.size() - 1 == i) {
                    view_line.setVisibility(View.GONE);
                }
                // The star rating arrives as a string and is parsed to a float for the grade
                // widget.
                grade.setSelectCnt(Float.parseFloat(bean.getStar()));
                Name.setText(bean.getUserName());
                data.setText(bean.getCreateTime());
                Con.setText(bean.getContent());
                //获取添加图片
                if (bean.getImgItems() != null) {
                    imgBean.clear();
                    imgBean.addAll(bean.getImgItems());
                    mAdapter.notifyDataSetChanged();
                    ViewGroup.LayoutParams params = gridview.getLayoutParams();
                    // Only the second width assignment takes effect: image count times the column
                    // width, so 3 images with 240 px columns give a 720 px wide grid laid out as
                    // one row of 3 columns.
                    params.width = ScreenUtil.getPixel(mContext, 103) * imgBean.size();
                    params.height = ScreenUtil.getPixel(mContext, 90);
                    params.width = imgBean.size() * (ScreenUtil.getScreenWidth(mContext) / 4 - ScreenUtil.getPixel(mContext, 10));
                    gridview.setLayoutParams(params);
                    gridview.setNumColumns(imgBean.size());
                } else {
                    // A comment without images hides its whole image area instead of showing an
                    // empty grid.
                    Ingre_Item.findViewById(R.id.commen_image_con).setVisibility(View.GONE);
                }
                commen.addView(Ingre_Item);
            }
        }
        // 电话
        findViewById(R.id.Btn_item_phone).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mData == null) {
                    return;
                }
                // A new dialog is created on every tap and must exist before showIsCallDlg, which
                // sets its message and submit listener.
                mConfirmDialog = new ConfirmDialog(Pro2ServiceDetailActivity.this);
                mConfirmDialog.setBtns("拨打", "取消");
                showIsCallDlg(mData.getObj().getPhone());

            }
        });

        // 位置
        findViewById(R.id.Btn_item_location).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }

        });

        findViewById(R.id.Btn_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApp.uid == null) {
                    Intent intent = AppIntent.getLoginActivity(mContext);
                    startActivity(intent);
                } else if (mData != null) {
                    Intent intent = AppIntent.getPubCommentActivity(mContext);
                    // The pid, title, content and image go to the publish screen; after it
                    // returns, onResume reloads the comments.
                    intent.putExtra(KEY_PID, mData.getObj().getPid());
                    intent.putExtra("KEY_PRO_TI", mData.getObj().getTitle());
                    intent.putExtra("KEY_PRO_CON", mData.getObj().getContent());
                    intent.putExtra("KEY_PRO_PATH", mData.getObj().getImg());
                    startActivity(intent);
                }
            }
        });


        if (mData != null) {
            //若为空隐藏该Layout
            if (mData.getObj().getName().equals("") ||
                    mData.getObj().getPhone().equals("")) {
                // The shop-info block is hidden when either the name or the phone is an empty
                // string.
                layout_shopInfo.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(mData.getObj().getImg(),
                    img_logo, options);
            titleTxt.setText(mData.getObj().getTitle());
            conTxt.setText(mData.getObj().getContent());
            location.setText(mData.getObj().getName());
            addrTxt.setText(mData.getObj().getAddress());
            String distance = null;
            // When there are no coordinates, distance stays null and the distance text is set to
            // null.
            if (!mData.getObj().getLongAlt().isEmpty()) {
                distance = DistanceUtil.getInstance(mData.getObj().getLongAlt()).getDistance();
            }
            TxtDistance.setText(distance);
        }
        TextView perTxt = (TextView) findViewById(R.id.TextView_item_person);
        TextView scoreTxt = (TextView) findViewById(R.id.TextView_item_score);
        GradeView gradeView = (GradeView) findViewById(R.id.GradeView_item_score);
        if (mData != null) {
            // Shows the review count followed by a "people rated" suffix, and the score with a
            // "points" suffix; the score string is also parsed to a float for the star widget.
            perTxt.setText(mData.getObj().getCommNum() + "人评价");
            scoreTxt.setText(mData.getObj().getScore() + "分");
            gradeView.setSelectCnt(Float.parseFloat(mData.getObj().getScore()));
        }

        findViewById(R.id.ll_commen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData != null) {
                    Intent intent = AppIntent.getCommentActivity(mContext);
                    intent.putExtra("KEY_PRO_ID", mData.getObj().getPid());
                    mContext.startActivity(intent);
                }
            }
        });
        layoutLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData == null) {
                    return;
                }
                Intent intent = AppIntent.getBZMap(mContext);
                // The raw coordinate string is passed under LAT_KEY.
                intent.putExtra("LAT_KEY", mData.getObj().getLongAlt());
                intent.putExtra("TITLE_KEY", "指尖儿");
                startActivity(intent);
            }
        });
    }

    /**
     * which is the tapped image within one comment and pos is the comment's index in cData; that
     * comment's image URLs are copied into ImgBean objects and the gallery opens at position
     * which.
     */
    protected void onImageClick(int which, int pos) {
        if (cData != null && cData.size() > 0) {
            List<ImgBean> ibean = new ArrayList<>();
            for (ListComment.ImgItemsBean bean : cData.get(pos).getImgItems()) {
                ImgBean img = new ImgBean();
                img.setImg(bean.getImgUrl());
                ibean.add(img);
            }
            Intent intent = AppIntent.getScrollImgActivity(this);
            intent.putExtra("KEY_IMG_POS", which);
            // ArrayList implements Serializable, so the cast lets the list travel as an intent
            // extra.
            intent.putExtra("KEY_IMG_ITEMS", (Serializable) ibean);
            intent.putExtra("KEY_IMG_TITLE", "");
            startActivity(intent);
        }
    }

    /**
     * Writes to the title and phone fields assigned in initViews, so it must not run before
     * initViews.
     */
    protected void loadProCallback(ProductDetailBean p) {
        titleTxt.setText(p.getTitle());
        phoneTxt.setText(p.getTele());
    }


    /**
     * 是否拨打电话弹出框
     *
     * @param tel 电话号码
     */
    protected void showIsCallDlg(final String tel) {
        mConfirmDialog.setMsg("是否拨打电话：" + tel + "？");
        mConfirmDialog.show();
        // The submit listener is set after show, and it closes the dialog before starting the
        // intent that AppIntent.toTel builds from tel.
        mConfirmDialog.setOnSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfirmDialog.dismiss();

                startActivity(AppIntent.toTel(tel));
            }
        });
    }

    /**
     * Sends a GET with type "3", the logged-in uid and the item id; the loading dialog shown by
     * the click handler is passed to the callback.
     */
    private void addCollect(String id) {
        RequestParams params = new RequestParams();
        params.put("type", "3");
        params.put("uid", MyApp.uid);
        params.put("itemId", id);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(AppConfig.SERVER + "/app_zzsq/api/collect_coll", params,
                new DefaultAsyncCallback(this, loadingDlg) {

                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        try {
                            JSONObject json = new JSONObject(s);
                            if (json.getInt("code") == 200) {
                                favBtn.setImageResource(R.drawable.collect_icon);
                                // The response is parsed again to reach data.obj.id; reading data
                                // and obj with getString and re-parsing works whether each is sent
                                // as a nested object or as a JSON string.
                                String obj = new JSONObject(new JSONObject(s).getString("data")).getString("obj");
                                JSONObject objObject = new JSONObject(obj);
                                // Stored so the next tap goes to delCollect with this id.
                                collectId = objObject.getString("id");
                                Toast sample = Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_LONG);
                                // The success toast is centred on screen, while error toasts keep
                                // the default position.
                                sample.setGravity(Gravity.CENTER, 0, 0);
                                sample.show();
                            } else {
                                Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int code, String s) {
                        super.onFail(code, s);
                    }
                });
    }

    /**
     * 取消收藏
     */
    private void delCollect(String id) {
        RequestParams params = new RequestParams();
        params.put("uid", MyApp.uid);
        // The id is sent under the plural key "ids", the collect id saved earlier, not the item
        // pid.
        params.put("ids", id);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(AppConfig.SERVER + "/app_zzsq/api/collect_del", params,
                new DefaultAsyncCallback(this, loadingDlg) {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        try {
                            JSONObject json = new JSONObject(s);
                            if (json.getInt("code") == 200) {
                                favBtn.setImageResource(R.drawable.icon_fav_uncollect);
                                Toast sample = Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_LONG);
                                sample.setGravity(Gravity.CENTER, 0, 0);
                                sample.show();
                                // Reset to an empty string, not null; the click handler treats
                                // both as not collected.
                                collectId = "";
                            } else {
                                Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int code, String s) {
                        super.onFail(code, s);
                    }
                });
    }

    /**
     * 分享
     */
    private void onShare() {
        // Sharing needs the detail record, so taps before loadDetail succeeds are ignored.
        if (mData == null) {
            return;
        }
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // Makes OnekeyShare authorize platforms through its web page instead of the installed
        // client apps.
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(mData.getObj().getTitle());
        // titleUrl是标题的网络链接
        oks.setTitleUrl(mData.getObj().getLink());
        // text是分享文本
        oks.setText(mData.getObj().getContent());
        // url链接
        oks.setUrl(mData.getObj().getLink());
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(mData.getObj().getLink());
        // 启动分享
        oks.show(this);
    }
}
