/*
 * Runs a form screen that creates or edits a listing with a title, a price or coin amount,
 * quantity, category, contact, address, description and images. onCreate restores the camera
 * output Uri, reads the title and action from the launch Intent, then calls initViews to wire
 * every widget and initDatas to prefill the form from the server when action is 1. Album or camera
 * images come back through onActivityResult, are shrunk, and go to uploadImg. The server path that
 * uploadImg gets back is added to mImgData, the list the grid adapter draws from. When the address
 * field loses focus a Baidu geocode runs, its callback stores longAlt, and pubInfo later sends
 * that with every field and the comma-joined image paths.
 */
package com.ellaza.zchs.app.rise;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.ImgBean;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.AlertDialog;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.rise.adapter.AgentImgsAdapter;
import com.ellaza.zchs.app.rise.bean.RecruitPubBean;
import com.ellaza.zchs.app.util.ImagePhotoUtil;
import com.ellaza.zchs.app.util.ImageUtil;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;
import com.ellaza.zchs.app.util.Utils;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the geocoder listener, so forward and reverse geocode results are delivered
 * to the two callback methods at the bottom of this class.
 */
public class EditAgentActivity extends BaseActivity implements OnGetGeoCoderResultListener{

    /**
     * Intent extra keys; KEY_CATE_ID and KEY_SUBCATE_ID are also handed to EditAgentCateActivity,
     * and KEY_SUBCATE_ID and KEY_SUBCATE_NAME are read back from its result.
     */
    public final static String KEY_ID = "KEY_ID";
    public final static String KEY_NAV_TITLE = "KEY_NAV_TITLE";
    public final static String KEY_CATE_ID = "KEY_CATE_ID";
    public final static String KEY_SUBCATE_ID = "KEY_SUBCATE_ID";
    public final static String KEY_SUBCATE_NAME = "KEY_SUBCATE_NAME";
    public final static String KEY_ACTION = "KEY_ACTION";

    /**
     * Request codes for the album and camera; the category picker uses request code 0, so these
     * two must stay different from 0 and from each other.
     */
    public final static int REQ_CAMERA = 1;
    public final static int REQ_ALBUM = 2;
    /**
     * id comes from KEY_ID; after a successful publish, nonzero means just finish and zero means
     * open the success screen. changePid is the pid of a loaded listing and is sent only when
     * nonzero. action 1 means load an existing listing.
     */
    private int id = 0;
    private int changePid = 0;
    private int action;

    private AlertDialog mAlertDialog;
    private LoadingDialog mDialog;
    private GridView gridView;
    /**
     * Image paths or URLs as returned by the server. The adapter shares this list, so each change
     * must be followed by notifyDataSetChanged, which changeImgsContaners does.
     */
    private List<String> mImgData;
    private AgentImgsAdapter mAdapter;

    /** 支付类型选择 1线上  2金币 **/
    private int payType = 1;
    private ImageView  coionImg;
    private ImageView  onlineImg;
    private LinearLayout  coinView;
    private LinearLayout  onlineView;
    private EditText coinEt, titleEt, priceEt, contactorEt, phoneEt, conEt, numEt;
    private EditText addrEt;

    private TextView cateTxt;
    /**
     * File Uri the camera writes into. It is kept in the saved-state Bundle because the REQ_CAMERA
     * branch of onActivityResult reopens it, possibly after the activity was recreated.
     */
    private Uri mUri;
    /**
     * subcateId stays 0 until a category is picked or loaded, and publishing requires it to be at
     * least 1.
     */
    private int cateId;
    private int subcateId;
    /**
     * String of the form "longitude,latitude" set only by onGetGeoCodeResult; it stays null until
     * a geocode result arrives and is then sent as is.
     */
    private String longAlt;
    private GeoCoder mSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera Uri before anything can reach onActivityResult, which reads mUri for
        // REQ_CAMERA.
        if (savedInstanceState != null) {
            mUri = savedInstanceState.getParcelable("mUri");
        }
        setContentView(R.layout.activity_edit_agent);

        String title = getIntent().getStringExtra(KEY_NAV_TITLE);
        // Defaults to 0 when the extra is missing, which means create a new listing.
        action = getIntent().getIntExtra(KEY_ACTION, 0);
        initNav(title, 0, 0);
        initViews();
        // Must run after initViews because loadInfo writes into the EditText fields, the grid and
        // mDialog that initViews creates.
        initDatas();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("mUri", mUri);
    }

    @Override
    protected void initViews() {
        mDialog = new LoadingDialog(this);
        gridView = (GridView) findViewById(R.id.gridview);
        // Cell width is a quarter of the screen width minus ScreenUtil.getPixel(this, 10). For
        // example, a 1080 px screen with getPixel returning 30 gives 270 - 30 = 240 px per cell.
        int wh = (ScreenUtil.getScreenWidth(this) / 4) - ScreenUtil.getPixel(this, 10);
        gridView.setColumnWidth(wh);
        mImgData = new ArrayList<String>();
        mAdapter = new AgentImgsAdapter(this, mImgData);
        // On delete, the File built from the stored path is deleted, the entry is removed at that
        // position, and the grid is resized to the new count.
        mAdapter.setOnDelImgClickListener(new AgentImgsAdapter.OnDelImgClickListener() {
            @Override
            public void del(int position) {
                String path = mImgData.get(position);
                File file = new File(path);
                file.delete();
                mImgData.remove(position);
                changeImgsContaners();
            }
        });
        gridView.setAdapter(mAdapter);

        coinView = (LinearLayout) findViewById(R.id.coin_con);
        onlineView = (LinearLayout) findViewById(R.id.price_con);
        coionImg = (ImageView) findViewById(R.id.pay_coin_img);
        onlineImg = (ImageView) findViewById(R.id.pay_online_img);
        // Selecting coin sets payType 2, shows the coin input and hides the price input. INVISIBLE
        // keeps the hidden row's space, so the layout does not jump. The publish handler reads
        // coinEt or priceEt according to payType.
        coionImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 2;
                coionImg.setImageResource(R.drawable.icon_paytype_select);
                onlineImg.setImageResource(R.drawable.icon_paytype_unselect);
                coinView.setVisibility(View.VISIBLE);
                onlineView.setVisibility(View.INVISIBLE);
            }
        });

        onlineImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 1;
                coionImg.setImageResource(R.drawable.icon_paytype_unselect);
                onlineImg.setImageResource(R.drawable.icon_paytype_select);
                coinView.setVisibility(View.INVISIBLE);
                onlineView.setVisibility(View.VISIBLE);
            }
        });

        titleEt = (EditText) findViewById(R.id.EditText_title);
        priceEt = (EditText) findViewById(R.id.EditText_price);
        coinEt = (EditText) findViewById(R.id.EditText_coin);
        contactorEt = (EditText) findViewById(R.id.EditText_contactor);
        phoneEt = (EditText) findViewById(R.id.EditText_phone);
        conEt = (EditText) findViewById(R.id.EditText_con);
        cateTxt = (TextView) findViewById(R.id.TextView_cate);
        numEt = (EditText) findViewById(R.id.EditText_num);
        addrEt = (EditText) findViewById(R.id.EditText_addr);
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        addrEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // This logs the address and starts a geocode search only when the field loses focus.
                if (hasFocus == false) {
                    Log.i("ADd:",addrEt.getText().toString());
                    // City is passed empty, so the search goes by the address text alone. The
                    // result arrives asynchronously in onGetGeoCodeResult. If the field never
                    // loses focus, longAlt is never set.
                    mSearch.geocode(new GeoCodeOption().city("").address(addrEt.getText().toString()));
                }
            }
        });


        findViewById(R.id.Btn_pub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = titleEt.getText().toString();
                // Which field supplies the price depends on the current payType, so toggling the
                // pay type before publishing changes the value sent.
                String price = (payType == 2 ? coinEt : priceEt).getText().toString();
                String contactor = contactorEt.getText().toString();
                String phone = phoneEt.getText().toString();
                String cont = conEt.getText().toString();
                String addr = addrEt.getText().toString();
                String num = numEt.getText().toString().trim();

                // Checks run in a fixed order, and only the first failing one shows a message.
                // mAlertDialog is built at the end of initViews, which has finished before any
                // click can happen.
                if (title.length() == 0) {
                    mAlertDialog.setMsg("请输入标题！");
                    mAlertDialog.show();
                } else if (price.length() == 0) {
                    mAlertDialog.setMsg("请输入面议或价格！");
                    mAlertDialog.show();
                }else {
                    // The price passes if, once trimmed, it equals the negotiable keyword, or if
                    // it parses as an int. For example, "12.5", "3,000" or a value beyond the int
                    // range are rejected. A numeric price is sent as originally typed, not
                    // trimmed.
                    String newStr = price.trim();
                    if ("面议".equals(newStr)) {
                        price = newStr;
                    } else {
                        try {
                            Integer.parseInt(newStr);
                        } catch (Exception e) {
                            mAlertDialog.setMsg("请输入面议或价格！");
                            mAlertDialog.show();
                            return;
                        }
                    }

                    // The quantity is only checked for being non-empty after trimming and is never
                    // parsed as a number.
                    if (num.length() == 0) {
                        mAlertDialog.setMsg("请输入数量！");
                        mAlertDialog.show();
                    }else if (subcateId < 1) {
                        mAlertDialog.setMsg("请选择分类！");
                        mAlertDialog.show();
                    }else if (contactor.length() == 0) {
                        mAlertDialog.setMsg("请填写联系人！");
                        mAlertDialog.show();
                    } else if (phone.length() == 0) {
                        mAlertDialog.setMsg("请填写联系电话！");
                        mAlertDialog.show();
                    } else if (addr.length() == 0) {
                        mAlertDialog.setMsg("请填写地址！");
                        mAlertDialog.show();
                    } else if (cont.length() == 0) {
                        mAlertDialog.setMsg("请填写商品信息！");
                        mAlertDialog.show();
                    } else {
                        pubInfo(title, contactor, phone, price, cont, addr, num);
                    }
                }
            }
        });

        findViewById(R.id.Btn_row_cate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses this activity's own launch Intent, so its original extras (KEY_ID,
                // KEY_ACTION, the nav title) travel along with the current category ids. The
                // result comes back with request code 0.
                Intent intent = getIntent();
                intent.setClass(EditAgentActivity.this, EditAgentCateActivity.class);
                intent.putExtra(KEY_CATE_ID, cateId);
                intent.putExtra(KEY_SUBCATE_ID, subcateId);
                startActivityForResult(intent, 0);
            }
        });

        ImageView cameraBtn = (ImageView) findViewById(R.id.Btn_camera);
        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLoadImgActions();
            }
        });
        // Makes the camera button a square with the same side as one grid cell, so it lines up
        // with the image thumbnails.
        int wh2 = (ScreenUtil.getScreenWidth(this) / 4) - ScreenUtil.getPixel(this, 10);
        LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) cameraBtn.getLayoutParams();
        lp.width = wh2;
        lp.height = wh2;
        cameraBtn.setLayoutParams(lp);

        // One alert with a single confirm button is reused for every validation message; its
        // button only dismisses it.
        mAlertDialog = new AlertDialog(this);
        mAlertDialog.setBtns("确定");
        mAlertDialog.setOnSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
    }

    @Override
    protected void initDatas() {
        id = getIntent().getIntExtra(KEY_ID, 0);
        // Falls back to the current cateId, which is 0 at this point.
        cateId = getIntent().getIntExtra(KEY_CATE_ID, cateId);
        if (action == 1) {
            loadInfo(id);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Category result: if the subcategory id extra is missing, subcateId keeps its previous
        // value.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String subcateName = data.getStringExtra(KEY_SUBCATE_NAME);
            cateTxt.setText(subcateName);
            subcateId = data.getIntExtra(KEY_SUBCATE_ID, subcateId);
        } else if (requestCode == REQ_CAMERA && resultCode == RESULT_OK) {
            ContentResolver cr = getContentResolver();
            Bitmap bitmap;
            try {
                // Two-pass decode: the first pass reads only the dimensions. Sampling is used only
                // when both sides exceed the 800x600 box. For example, 3264x2448 gives ratios 5
                // and 5, so inSampleSize is 5, while 1000x500 gives 2 and 1, so the image is
                // decoded at full size.
                BitmapFactory.Options op = new BitmapFactory.Options();
                op.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(cr.openInputStream(mUri), null, op);
                int wRatio = (int) Math.ceil(op.outWidth / 800f);
                int hRatio = (int) Math.ceil(op.outHeight / 600f);
                if (wRatio > 1 && hRatio > 1) {
                    if (wRatio > hRatio) {
                        op.inSampleSize = wRatio;
                    } else {
                        op.inSampleSize = hRatio;
                    }
                }
                op.inJustDecodeBounds = false;
                // Opens a fresh stream from mUri because the first decode pass consumed the
                // earlier one.
                bitmap = BitmapFactory.decodeStream(cr.openInputStream(mUri), null, op);
                InputStream is = ImageUtil.bitmapToInputStream(bitmap);

                uploadImg(is);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQ_ALBUM && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            String img_path;
            // Below API 19, the file path is read from the MediaStore DATA column of the returned
            // Uri. From API 19 on, Utils.getPath resolves it.
            if (Build.VERSION.SDK_INT < 19) {
                String[] proj = { MediaStore.Images.Media.DATA };
                Cursor actualimagecursor = getContentResolver().query(uri,proj,null,null,null);
                int actual_image_column_index=actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                actualimagecursor.moveToFirst();
                img_path = actualimagecursor.getString(actual_image_column_index);
            } else {
                img_path = Utils.getInstance().getPath(this, uri);
            }
            System.out.println("------图片真实路径："+ img_path);
            // The picked image is compressed twice, once from the file and once from the bitmap,
            // before it is streamed to uploadImg.
            Bitmap bmp = ImagePhotoUtil.compressImageFromFile(img_path);
            Bitmap bmpNew = ImageUtil.compressBmpFromBmp(bmp);
            InputStream is = ImageUtil.bitmapToInputStream(bmpNew);

            uploadImg(is);
        }
    }

    /**
     * Lays the images out in one horizontal row: one column per image, and a grid width of count
     * times the cell width. For example, 3 images at 240 px give a width of 720. An empty list
     * gives 0 columns and width 0.
     */
    private void changeImgsContaners() {
        gridView.setNumColumns(mImgData.size());
        mAdapter.notifyDataSetChanged();
        int wh = (ScreenUtil.getScreenWidth(this) / 4) - ScreenUtil.getPixel(this, 10);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        lp.width = mImgData.size() * wh;
        gridView.setLayoutParams(lp);
    }

    /**
     * Fetches the listing by pid. On code 200 it fills the form from the data object's obj field,
     * then parses the whole data object again to get the item list of extra images.
     */
    private void loadInfo(int id) {
        mDialog.setMessage("加载中...");
        mDialog.show();
        RequestParams params = new RequestParams();
        params.put("pid", String.valueOf(id));
        AsyncHttpClientUtil.getInstance(this).get(AppConfig.SERVER + "/app_zzsq/api/infoPublish_preRelease", params, new DefaultAsyncCallback(this, mDialog) {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject json = new JSONObject(t);
                    if (json.getInt("code") == 200) {
                        JSONObject caterJson = new JSONObject(json.getString("data"));
                        String obj = caterJson.getString("obj");
                        RecruitPubBean d = new Gson().fromJson(obj, RecruitPubBean.class);
                        titleEt.setText(d.getTitle());
                        cateTxt.setText(d.getTsTitle());
                        contactorEt.setText(d.getName());
                        // moneyType "1" fills the online price; moneyType "2" is handled further
                        // down and also switches the UI to coin mode.
                        if ("1".equals(d.getMoneyType())){
                            priceEt.setText(d.getPrice());
                        }
                        phoneEt.setText(d.getPhone());
                        conEt.setText(d.getContent());
                        addrEt.setText(d.getAdress());

                        numEt.setText(d.getNum());

                        // The main image is added first, then each extra image, so mImgData keeps
                        // the server's order.
                        String imgurl = d.getImg();
                        if (imgurl != null && imgurl.length() > 0) {
                            mImgData.add(imgurl);
                        }
                        // Storing the pid makes the next publish include pid, so the server
                        // receives it along with the edited fields.
                        changePid = d.getPid();
                        //  图片列表
                        String datadata = json.getString("data");
                        RecruitPubBean d2 = new Gson().fromJson(datadata, RecruitPubBean.class);
                        List<ImgBean> items = d2.getItem();
                        if (items != null) {
                            for (ImgBean i : items) {
                                mImgData.add(i.getImgMore());
                            }
                        }
                        // Applies the same single-row sizing as changeImgsContaners, using the
                        // activity as context because this code runs inside the callback.
                        int wh = (ScreenUtil.getScreenWidth(EditAgentActivity.this) / 4) - ScreenUtil.getPixel(EditAgentActivity.this, 10);
                        ViewGroup.LayoutParams params = gridView.getLayoutParams();
                        params.width = mImgData.size() * wh;
                        gridView.setLayoutParams(params);
                        gridView.setNumColumns(mImgData.size());
                        mAdapter.notifyDataSetChanged();
                        // Both category ids take tsid, so the category picker opens on the loaded
                        // category and validation sees a value of at least 1 if tsid is.
                        subcateId = d.getTsid();
                        cateId = d.getTsid();
                        if ("2".equals(d.getMoneyType())){
                            coinEt.setText(d.getPrice());
                            payType = 2;
                            coionImg.setImageResource(R.drawable.icon_paytype_select);
                            onlineImg.setImageResource(R.drawable.icon_paytype_unselect);
                            coinView.setVisibility(View.VISIBLE);
                            onlineView.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // On a non-200 code the server message is shown as a toast; JSON parse
                        // errors are only logged.
                        Toast.makeText(EditAgentActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends every form field, the user ids from MyApp, the chosen subcategory, the joined image
     * paths, the address with longAlt, and payType as moneyType.
     */
    private void pubInfo(String title, String contactor, String phone, String price, String cont, String adr, String num) {
        mDialog.setMessage("发布中...");
        mDialog.show();
        RequestParams params = new RequestParams();
        if (changePid != 0) {
            params.put("pid", String.valueOf(changePid));
        }
        params.put("ccid", String.valueOf(MyApp.xid));
        params.put("uid", MyApp.uid);
        params.put("tsid", String.valueOf(subcateId));
        params.put("num", num);
        params.put("title", title);
        params.put("name", contactor);
        params.put("phone", phone);
        params.put("price", price);

        params.put("content", cont);
        // Joins the image paths with commas. For example, ["a","b"] first becomes ",a,b", and
        // dropping the leading comma gives "a,b". An empty list stays "".
        String paths = "";
        for (String path : mImgData) {
            paths += "," +path ;
        }
        if (paths.length() > 1) {
            paths = paths.substring(1);
        }
        params.put("imgUrls", paths);
        //  商品地址和经纬度
        params.put("address",adr);
        // This is null if no geocode result has arrived yet.
        params.put("longAlt", longAlt);
        //  付款方式
        params.put("moneyType",String.valueOf(payType));

        AsyncHttpClientUtil.getInstance(this).get(AppConfig.SERVER + "/app_zzsq/api/infoPublish_addRelease", params, new DefaultAsyncCallback(this, mDialog) {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject json = new JSONObject(t);
                    if (json.getInt("code") == 200) {
                        // A nonzero id from the launch Intent means an edit, so the screen just
                        // closes; otherwise the success screen opens with the server message.
                        if (EditAgentActivity.this.id != 0) {
                            finish();
                        } else {
                            Intent intent = AppIntent.getPubSuccessActivity(EditAgentActivity.this);
                            intent.putExtra(PubSuccessActivity.KEY_MSG, json.getString("msg"));
                            intent.putExtra(PubSuccessActivity.KEY_NAV_TITLE, "发布信息");
                            startActivity(intent);
                            finish();
                        }
                    }

                    // The toast runs for both success and failure codes, because calling finish
                    // does not stop the rest of this method.
                    Toast.makeText(EditAgentActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uploads one image as multipart data named with the current time in milliseconds plus ".jpg".
     * On code 200 the returned data.logo path is appended to mImgData and the grid is resized.
     */
    private void uploadImg(InputStream is) {
        mDialog.setMessage("上传中...");
        mDialog.show();
        RequestParams params = new RequestParams();
        params.put("uid", MyApp.uid);
        params.put("file", is, System.currentTimeMillis() + ".jpg");
        AsyncHttpClientUtil.getInstance(this).uploadFile(AppConfig.SERVER + "/app_zzsq/api/baseData_upfile", params, new DefaultAsyncCallback(this, mDialog) {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject json = new JSONObject(t);
                    if (json.getInt("code") == 200) {
                        String logo = json.getJSONObject("data").getString("logo");
                        mImgData.add(logo);
                        changeImgsContaners();
                    } else {
                        Toast.makeText(EditAgentActivity.this, json.getString("msg") + "  ---" , Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int statusCode, String t) {
                // The failure body is parsed as JSON for its msg; a body that is not JSON is only
                // logged.
                super.onFail(statusCode, t);
                try {
                    JSONObject json = new JSONObject(t);
                    Toast.makeText(EditAgentActivity.this, json.getString("msg") + "--失败", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void selectLoadImgActions() {
        // Item 0 opens the album and item 1 opens the camera.
        new android.app.AlertDialog.Builder(this).setTitle("选择方式").setItems(new String[]{"相册", "拍照"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    loadImgFromAlbum();
                } else {
                    loadRealImgFromCamera();
                }
            }
        }).show();
    }

    private void loadImgFromAlbum() {
        Intent openAlbumIntent = new Intent();
        // API 19 and up use ACTION_OPEN_DOCUMENT, older versions use ACTION_GET_CONTENT; the empty
        // Intent created first is always replaced.
        if (Build.VERSION.SDK_INT < 19) {
            openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
        } else {
            openAlbumIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        }
        openAlbumIntent.setType("image/*");
        startActivityForResult(openAlbumIntent, REQ_ALBUM);
    }

    @SuppressWarnings("unused")
    private void loadImgFromCamera() {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(i, REQ_CAMERA);
    }

    /**
     * The camera writes a full-size image to a fixed cameraImg.jpg in the cache directory. mUri is
     * created once and reused, so each capture overwrites the same file, which the REQ_CAMERA
     * branch then reads back.
     */
    private void loadRealImgFromCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "com/ellaza/bbkm/img/cache");
        if (mUri == null) {
            mUri = Uri.fromFile(new File(dir, "cameraImg.jpg"));
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        startActivityForResult(cameraIntent, REQ_CAMERA);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // On success the location is stored as longitude then latitude. On error or null, the
        // saved ADDR_LON and ADDR_LAT preferences are joined in the same order.
        if (geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            longAlt = geoCodeResult.getLocation().longitude + "," + geoCodeResult.getLocation().latitude;
        } else {
            longAlt = SharedPreferencesUtil.read(this, "ADDR_LON") + "," + SharedPreferencesUtil.read(this, "ADDR_LAT");
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the geocoder before the activity is torn down; the focus listener is the only
        // thing that starts searches on it.
        if (mSearch != null) {
            mSearch.destroy();
        }
        super.onDestroy();
    }

    /**
     * Left empty because this screen only issues forward geocode requests.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }
}
