/*
 * Drives the profile screen. It shows the stored user name and avatar, loads the account figures
 * from the server, and routes taps on its rows to other activities. Avatar display options are
 * built once in onActivityCreated. Every onResume then looks up the views again and reloads the
 * data, so changes made on other screens appear when the user returns. A stored userId marks the
 * logged-in state: without it the screen shows placeholders, and every tap except "more" leads to
 * the login screen. A successful server response fills the contribution labels and writes the real
 * name, ID card, balance and bonus into shared preferences.
 */
package com.ellaza.zchs.app.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.ContributeBobusActivity;
import com.ellaza.zchs.app.bean.UserBean2;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;
import com.ellaza.zchs.app.widget.KeyValueRow;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DecimalFormat;

public class UserFragment extends BaseFragment implements View.OnClickListener {

    private TextView headName;//用户名
    private ImageView headImg;//头像
    private LinearLayout llContributeValue;//贡献值块
    private LinearLayout llContributeBonus;//贡献积分块
    /**
     * Set only from the server response: the fund integer divided by 100, for example 12345
     * becomes 123.45.
     */
    private double fund;//金额
    private KeyValueRow couponRow;//优惠券
    private TextView tvContributeValue;//贡献值
    private TextView tvContributeBonus;//贡献积分
    private DisplayImageOptions options;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's root layout_ attributes are not applied
        // against container.
        return inflater.inflate(R.layout.fragment_user, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // head_icon is shown for an empty URI, while loading and on failure, so the avatar never
        // appears blank. RGB_565 stores two bytes per pixel instead of four.
        // RoundedBitmapDisplayer(200, 0) uses a corner radius of 200 px with no margin, which
        // rounds the avatar. Images are cached both in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.head_icon)//设置图片Uri为空的时候显示的图片
                .showImageOnLoading(R.drawable.head_icon)//设置图片加载中显示的图片
                .imageScaleType(ImageScaleType.EXACTLY)//设置图片缩放方式,缩放到合适大小
                .bitmapConfig(Bitmap.Config.RGB_565)//压缩位
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .showImageOnFail(R.drawable.head_icon)//默认失败显示图片
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .displayer(new RoundedBitmapDisplayer(200, 0))//设置成圆角图片
                .build();
    }

    @Override
    public void onResume() {
        super.onResume();
        // initViews runs before initDatas because initDatas writes into the fields that initViews
        // assigns. Running both on each resume re-reads the login state every time the screen
        // comes back.
        initViews();
        initDatas();
    }

    //初始化数据（头像、昵称）
    @Override
    protected void initDatas() {
        // A null userId means logged out. The name, avatar and counters then fall back to fixed
        // placeholder values.
        String userId = SharedPreferencesUtil.read(getActivity(), "userId");
        if (userId != null) {
            String logo = SharedPreferencesUtil.read(getActivity(), "myhead");
            String userName = SharedPreferencesUtil.read(getActivity(), "userName");
            if (userName == null) {
                headName.setText("昵称");
            } else {
                headName.setText(userName);
            }
            // If logo is null or empty, the options set above show head_icon.
            ImageLoader.getInstance().displayImage(logo, headImg, options);
            // The request is asynchronous. Until it succeeds, the contribution labels keep
            // whatever text they already had.
            loadBalance(userId);

        } else {
            headName.setText("点击登录");
            headImg.setImageResource(R.drawable.head_icon);
            tvContributeValue.setText("0");
            tvContributeBonus.setText("0");
            couponRow.setRedVisible(1);
        }
    }

    //加载个人资料
    public void loadBalance(String userId) {
        // The callback's own onSuccess runs before parsing. The JSON is parsed by Gson into
        // UserBean2, whose user and userProof parts are handled separately. A missing proof part
        // writes empty strings, so a real name or ID card stored for an earlier account is
        // overwritten. A missing user part leaves the labels and the cached figures unchanged.
        AsyncHttpClientUtil.getInstance(mContext).getUserInfo(userId,
                new DefaultAsyncCallback(getActivity()) {
                    @Override
                    public void onSuccess(String json) {
                        super.onSuccess(json);
                        Gson gson = new Gson();
                        UserBean2 userBean2 = gson.fromJson(json, UserBean2.class);
                        UserBean2.UserBean person = userBean2.getUser();
                        UserBean2.UserProofBean realUser = userBean2.getUserProof();
                        //保存真实姓名和身份证
                        if (realUser != null) {
                            String realName = realUser.getUserName();
                            String idCard = realUser.getIdcard();
                            SharedPreferencesUtil.write(getActivity(), "realName", realName);
                            SharedPreferencesUtil.write(getActivity(), "idCard", idCard);
                        } else {
                            SharedPreferencesUtil.write(getActivity(), "realName", "");
                            SharedPreferencesUtil.write(getActivity(), "idCard", "");
                        }

                        if (person != null) {
                            // The double cast makes the division floating point, so 5 becomes 0.05
                            // rather than 0.
                            fund = (double) person.getFund() / 100.0;
                            // The pattern "0.00" keeps at least one integer digit and exactly two
                            // decimals, so 0.05 formats as "0.05" and 123.4 as "123.40".
                            DecimalFormat df = new DecimalFormat("0.00");
                            String myDeposit = df.format(fund);
                            // The score is shown as the contribution value and the points as the
                            // contribution bonus. Only the bonus and the formatted balance are
                            // cached in preferences.
                            String contributeValue = (person.getScore()) + "";
                            String contributeBonus = (person.getPoints()) + "";
                            tvContributeValue.setText(contributeValue);
                            tvContributeBonus.setText(contributeBonus);
                            SharedPreferencesUtil.write(getActivity(), "myDeposit", myDeposit);
                            SharedPreferencesUtil.write(getActivity(), "contributeBonus", contributeBonus);
                        }
                    }
                });

    }

    //初始化所有控件
    @Override
    protected void initViews() {
        tvContributeValue = (TextView) findViewById(R.id.tv_contribute_value);
        tvContributeBonus = (TextView) findViewById(R.id.tv_contribute_bonus);
        llContributeValue = (LinearLayout) findViewById(R.id.ll_contribute_value);
        llContributeBonus = (LinearLayout) findViewById(R.id.ll_contribute_bonus);
        headName = (TextView) findViewById(R.id.headName);
        headImg = (ImageView) findViewById(R.id.headImg);
        // The name, avatar and both contribution blocks all send their taps to onClick, like the
        // rows below.
        findViewById(R.id.headImg).setOnClickListener(this);
        findViewById(R.id.headName).setOnClickListener(this);
        llContributeValue.setOnClickListener(this);
        llContributeBonus.setOnClickListener(this);
        //"我"的个人信息view
        KeyValueRow myUserinfo = (KeyValueRow) getView().findViewById(R.id.Row_myUserinfo);
        myUserinfo.setKey("个人信息");
        myUserinfo.setOnClickListener(this);
        //"我"的抽奖View
        KeyValueRow myPrize = (KeyValueRow) getView().findViewById(R.id.Row_myPrize);
        myPrize.setKey("我的抽奖");
        myPrize.setOnClickListener(this);
        //"我"的优惠券view
        couponRow = (KeyValueRow) getView().findViewById(R.id.Row_myCoupons);
        couponRow.setKey("优惠券");
        couponRow.setOnClickListener(this);
        //"我"的地址view
        KeyValueRow myAddress = (KeyValueRow) getView().findViewById(R.id.Row_myAddress);
        myAddress.setKey("我的地址");
        myAddress.setOnClickListener(this);
        //"我"的收藏view
        KeyValueRow myCollect = (KeyValueRow) getView().findViewById(R.id.Row_myCollect);
        myCollect.setKey("我的收藏");
        myCollect.setOnClickListener(this);
        //"我"的订桌view
        KeyValueRow myPreOrder = (KeyValueRow) getView().findViewById(R.id.Row_myPreOrder);
        myPreOrder.setKey("我的订桌");
        myPreOrder.setOnClickListener(this);
        //"我"的上门view
        KeyValueRow myToHome = (KeyValueRow) getView().findViewById(R.id.Row_myToHome);
        myToHome.setKey("我的上门");
        myToHome.setOnClickListener(this);
        //"我"的更多view
        KeyValueRow more = (KeyValueRow) getView().findViewById(R.id.Row_more);
        more.setKey("更多");
        more.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // "More" opens in every login state.
        if (view.getId() == R.id.Row_more) {//更多
            startActivity(AppIntent.getMoreActivity(mContext));
        } else {//以下条目需要判断是否登录
            // Every other view id leads to the login screen while no userId is stored, whichever
            // one was tapped.
            if (SharedPreferencesUtil.read(getActivity(), "userId") == null) {
                startActivity(AppIntent.getLoginActivity(mContext));
            } else {
                switch (view.getId()) {
                    // The name, the avatar and the personal-info row all open the same account
                    // activity.
                    case R.id.headName://用户名
                    case R.id.headImg://用户头像
                        Intent accountIntent = AppIntent.getAccountActivity(mContext);
                        startActivity(accountIntent);
                        break;
                    case R.id.ll_contribute_bonus:
                        Intent intent = new Intent(getActivity(), ContributeBobusActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.Row_myUserinfo://个人信息
                        startActivity(AppIntent.getAccountActivity(mContext));
                        break;
                    case R.id.Row_myAddress://我的地址
                        startActivity(AppIntent.getAddressActivity(mContext));
                        break;
                    case R.id.Row_myCollect://我的收藏
                        startActivity(AppIntent.getCollectActivity(mContext));
                        break;
                    case R.id.Row_myPreOrder://我的订桌
                        startActivity(AppIntent.getMyPreOrderListActivity(mContext));
                        break;
                    case R.id.Row_myToHome://我的上门
                        startActivity(AppIntent.getMyListPreOrderActivity(mContext));
                        break;
                    case R.id.Row_myPrize://我的抽奖
                        startActivity(AppIntent.getMyRewardActivity(mContext));
                        break;
                    case R.id.Row_myCoupons://优惠券
                        startActivity(AppIntent.getPrivilegeActivity(mContext));
                        break;
                    // Ids without a case here, such as ll_contribute_value, start nothing when the
                    // user is logged in.
                    default:
                        break;
                }
            }
        }
    }
}
