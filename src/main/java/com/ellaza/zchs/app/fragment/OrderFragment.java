/*
 * Shows four order lists as swipeable pages under a row of four tab labels, and keeps the selected
 * page and the tab highlight in step. The field type holds the selected index (0 seller, 1 food, 2
 * group, 3 info), matching the order of pages given to the adapter. Tab clicks set type and move
 * the pager, swipes report back through onPageSelected, and MainActivity can ask for a page
 * through its childAction field, which onResume consumes. Every path that restyles the tabs needs
 * the label and strip views that initViews looks up, so initViews must run first.
 */
package com.ellaza.zchs.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.MainActivity;
import com.ellaza.zchs.app.fragment.adapter.MyPagerAdapter;
import com.ellaza.zchs.app.fragment.orderfragment.OrderFoodFragment;
import com.ellaza.zchs.app.fragment.orderfragment.OrderGroupFragment;
import com.ellaza.zchs.app.fragment.orderfragment.OrderInfoFragment;
import com.ellaza.zchs.app.fragment.orderfragment.OrderSellerFragment;
import com.ellaza.zchs.app.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment {

    private TextView tv_order_seller;
    private TextView tv_order_group;
    private TextView tv_order_info;
    private TextView tv_order_food;
    private ViewPager mViewPager;
    private List<Fragment> listFragments;
    private MyPagerAdapter adapter;
    private FragmentManager fm;
    private LinearLayout ll_order_change;
    private Fragment orderFood;
    private OrderGroupFragment orderGroup;
    private OrderSellerFragment orderSeller;
    private XListView xListView;
    /**
     * Starts at 0, so the first page shown after creation is the seller list unless onResume
     * applies a pending request.
     */
    private int type = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's root layout_ attributes are not measured
        // against container.
        return inflater.inflate(R.layout.fragment_order, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /**
         * 初始化标题
         */
        initNavHeader();
        // The header views are prepared before the page views, and initViews runs before
        // initDatas, which is currently empty.
        initNav(false, "订单", false);
        initViews();

        initDatas();

    }

    @Override
    protected void initDatas() {


    }

    @Override
    protected void initViews() {
        /**
         * 使用fragment +viewpager，实现左右滑动
         */
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // The add order fixes the page indexes that the click handlers, changetitle and
        // MainActivity.childAction all rely on.
        listFragments = new ArrayList<Fragment>();
        listFragments.add(new OrderSellerFragment());
        listFragments.add(new OrderFoodFragment());
        listFragments.add(new OrderGroupFragment());
        listFragments.add(new OrderInfoFragment());
        // 保留当前页两侧各2个页面
        mViewPager.setOffscreenPageLimit(2);
        // The child fragment manager is used because the pages are fragments nested inside this
        // fragment.
        adapter = new MyPagerAdapter(getChildFragmentManager(), listFragments);
        // When the adapter fires its reload callback, a fresh set of the four page fragments is
        // built in the same order and handed to it, so indexes keep their meaning.
        adapter.setOnReloadListener(new MyPagerAdapter.OnReloadListener() {
            @Override
            public void onReload() {
                listFragments = null;
                List<Fragment> list = new ArrayList<Fragment>();
                list.add(new OrderSellerFragment());
                list.add(new OrderFoodFragment());
                list.add(new OrderGroupFragment());
                list.add(new OrderInfoFragment());
                adapter.setPagerItems(list);
            }
        });
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(type);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes go through the same restyling as taps, so the highlighted label follows
                // the visible page.
                changetitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        ll_order_change = (LinearLayout) findViewById(R.id.ll_order_change);
        tv_order_food = (TextView) findViewById(R.id.tv_order_food);
        tv_order_seller = (TextView) findViewById(R.id.tv_order_seller);
        tv_order_group = (TextView) findViewById(R.id.tv_order_group);
        tv_order_info = (TextView) findViewById(R.id.tv_order_info);
        //设置订单种类的点击监听
        tv_order_food.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab handler restyles the tabs itself, then moves the pager. If the page
                // actually changes, onPageSelected calls changetitle with the same index and
                // repeats the same styling. notifyDataSetChanged then asks the adapter to refresh
                // its pages.
                type = 1;
                ll_order_change.setBackgroundResource(R.drawable.icon_coupon_2);
                tv_order_seller.setTextColor(Color.parseColor("#82AE32"));
                tv_order_food.setTextColor(Color.parseColor("#FFFFFF"));
                tv_order_group.setTextColor(Color.parseColor("#82AE32"));
                tv_order_info.setTextColor(Color.parseColor("#82AE32"));
                mViewPager.setCurrentItem(type);
                adapter.notifyDataSetChanged();
            }
        });
        tv_order_seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 0;
                ll_order_change.setBackgroundResource(R.drawable.icon_coupon_1);
                tv_order_seller.setTextColor(Color.parseColor("#FFFFFF"));
                tv_order_food.setTextColor(Color.parseColor("#82AE32"));
                tv_order_group.setTextColor(Color.parseColor("#82AE32"));
                tv_order_info.setTextColor(Color.parseColor("#82AE32"));
                mViewPager.setCurrentItem(type);
                adapter.notifyDataSetChanged();
            }
        });
        tv_order_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                ll_order_change.setBackgroundResource(R.drawable.icon_coupon_3);
                tv_order_group.setTextColor(Color.parseColor("#FFFFFF"));
                tv_order_seller.setTextColor(Color.parseColor("#82AE32"));
                tv_order_food.setTextColor(Color.parseColor("#82AE32"));
                tv_order_info.setTextColor(Color.parseColor("#82AE32"));
                mViewPager.setCurrentItem(type);
                adapter.notifyDataSetChanged();
            }
        });
        tv_order_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 3;
                ll_order_change.setBackgroundResource(R.drawable.icon_coupon_4);
                tv_order_group.setTextColor(Color.parseColor("#82AE32"));
                tv_order_seller.setTextColor(Color.parseColor("#82AE32"));
                tv_order_food.setTextColor(Color.parseColor("#82AE32"));
                tv_order_info.setTextColor(Color.parseColor("#FFFFFF"));
                mViewPager.setCurrentItem(type);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Maps a page index to a strip background and one white label, with the other three labels in
     * #82AE32. For example, position 2 selects icon_coupon_3 and whitens the group label. An index
     * outside 0 to 3 only updates type and leaves the views as they were.
     */
    public void changetitle(int position) {
        type = position;
        switch (position) {
            case 0:
                ll_order_change.setBackgroundResource(R.drawable.icon_coupon_1);
                tv_order_seller.setTextColor(Color.parseColor("#FFFFFF"));
                tv_order_food.setTextColor(Color.parseColor("#82AE32"));
                tv_order_group.setTextColor(Color.parseColor("#82AE32"));
                tv_order_info.setTextColor(Color.parseColor("#82AE32"));
                break;
            case 1:
                ll_order_change.setBackgroundResource(R.drawable.icon_coupon_2);
                tv_order_seller.setTextColor(Color.parseColor("#82AE32"));
                tv_order_food.setTextColor(Color.parseColor("#FFFFFF"));
                tv_order_group.setTextColor(Color.parseColor("#82AE32"));
                tv_order_info.setTextColor(Color.parseColor("#82AE32"));
                break;
            case 2:
                ll_order_change.setBackgroundResource(R.drawable.icon_coupon_3);
                tv_order_group.setTextColor(Color.parseColor("#FFFFFF"));
                tv_order_seller.setTextColor(Color.parseColor("#82AE32"));
                tv_order_food.setTextColor(Color.parseColor("#82AE32"));
                tv_order_info.setTextColor(Color.parseColor("#82AE32"));
                break;
            case 3:
                ll_order_change.setBackgroundResource(R.drawable.icon_coupon_4);
                tv_order_food.setTextColor(Color.parseColor("#82AE32"));
                tv_order_seller.setTextColor(Color.parseColor("#82AE32"));
                tv_order_group.setTextColor(Color.parseColor("#82AE32"));
                tv_order_info.setTextColor(Color.parseColor("#FFFFFF"));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // childAction is read on every resume. A value of -1 means there is no pending request,
        // and any other value is the page index to show. The cast assumes the hosting activity is
        // MainActivity.
        int position = ((MainActivity) getActivity()).childAction;
        if (position != -1) {
            type = position;
            changetitle(type);
            // onResume runs after onActivityCreated, so mViewPager and the tab views are already
            // set here.
            mViewPager.setCurrentItem(type);
            ((MainActivity) getActivity()).childAction = -1;
        }
    }
}
