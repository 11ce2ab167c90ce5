/*
 * Builds a home-screen list whose first seven rows are fixed sections: rolling focus ads, a
 * category grid, a divider, a classify grid, a flash-sale list, a secondary ad list and a second
 * divider. One row per HotSellerBean follows them. getView ignores the recycled view: it creates
 * each position's holder once, caches it in mHolder, and returns that holder's view, and holder
 * subclasses rebind in their getView override. The update methods copy new data into lists that
 * the nested adapters share, then notify the cached holder if that row exists, so data can arrive
 * before or after a row is first built. Clicks in every section go to the OnHomeListener.
 */
package com.ellaza.zchs.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.ActBean;
import com.ellaza.zchs.app.bean.AdBean;
import com.ellaza.zchs.app.bean.CateBean;
import com.ellaza.zchs.app.bean.ClassifyBean;
import com.ellaza.zchs.app.bean.HotSellerBean;
import com.ellaza.zchs.app.bean.NewsBean;
import com.ellaza.zchs.app.util.NewsUtil;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.widget.AutoTextView;
import com.ellaza.zchs.app.widget.imgrollview.ImgRollView;
import com.ellaza.zchs.app.widget.noscrollgridview.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Suppresses the lint warnings for a HashMap keyed by Integer and for hardcoded left/right gravity
 * across the whole class.
 */
@SuppressLint({"UseSparseArrays", "RtlHardcoded"})
/**
 * 主界面-列表适配器
 */
public class HomeAdapter extends BaseAdapter {
    private Context mContext;
    private List<HotSellerBean> mData;//爆款
    private List<AdBean> mFocusAdData;//主焦点广告
    private List<AdBean> mFocusSubAdData;//主焦点第二广告
    private List<CateBean> mCateData;//品类
    private List<ClassifyBean> mClassifyBean;//分类导航
    // Image URLs taken from mFocusAdData in the same order, fed to the rolling ad view.
    private List<String> temp;

    // Set only by updateNew; the news click handler checks it before asking for a link.
    private NewsUtil newsUtil;

    private List<HotSellerBean.SellerItemBean> mSellerItemData;
    private OnHomeListener mListener;
    private int w;
    // Count of fixed rows ahead of the seller rows; a seller row's data index is position -
    // DEFCOUNT.
    public static final int DEFCOUNT = 7;
    private DisplayImageOptions options;

    public HomeAdapter(Context context, List<HotSellerBean> data) {
        this.mContext = context;
        // Full screen width, used below to derive row heights from fixed ratios.
        this.w = ScreenUtil.getScreenWidth(mContext);
        this.mData = data;
        this.mFocusAdData = new ArrayList<>();
        this.mFocusSubAdData = new ArrayList<>();
        this.mCateData = new ArrayList<>();
        this.mClassifyBean = new ArrayList<>();
        this.temp = new ArrayList<>();
        this.mSellerItemData = new ArrayList<>();
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_loading)
                .showImageOnLoading(R.drawable.image_loading)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.image_loading)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(300, true, false, false))
                .build();

    }

    @Override
    public int getCount() {
        // Seven fixed rows plus one per seller, e.g. 3 sellers give 10 rows, with positions 7 to 9
        // as seller rows.
        return mData.size() + DEFCOUNT;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        //每个position的ViewHolder缓存在本适配器的Map中，不复用convertView
        HomeViewHolder holder;
        // Each of positions 0 to 6 maps to one fixed section; its view is built on the first
        // request only, and later requests reuse the cached holder and its view.
        if (position == 0) {
            if (!mHolder.containsKey(position)) {
                view = new ImgRollView(mContext);
                holder = new FocusadViewHolder(view);
                mHolder.put(position, holder);
            } else {
                holder = mHolder.get(position);
            }
        } else if (position == 1) {
            if (!mHolder.containsKey(position)) {
                view = new NoScrollGridView(mContext);
                holder = new CateViewHolder(view);
                mHolder.put(position, holder);
            } else {
                holder = mHolder.get(position);
            }
        } else if (position == 2) {
            //品类名分割线
            if (!mHolder.containsKey(position)) {
                // A divider is a plain full-width View getPixel(10) high with a fixed background
                // color; positions 2 and 6 build the same thing.
                view = new View(mContext);
                view.setBackgroundColor(Color.parseColor("#f1f2f4"));
                view.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        ScreenUtil.getPixel(mContext, 10)));
                holder = new DivideViewHolder(view);
                mHolder.put(position, holder);
            } else {
                holder = mHolder.get(position);
            }
        } else if (position == 3) {
            //分类导航
            if (!mHolder.containsKey(position)) {
                view = new NoScrollGridView(mContext);
                holder = new ClassifyViewHolder(view);
                mHolder.put(position, holder);
            } else {
                holder = mHolder.get(position);
            }
        } else if (position == 4) {
            //秒杀
            if (!mHolder.containsKey(position)) {
                view = new NoScrollGridView(mContext);
                holder = new SkillViewHolder(view);
                mHolder.put(position, holder);
            } else {
                holder = mHolder.get(position);
            }
        } else if (position == 5) {
            //二级焦点广告
            if (!mHolder.containsKey(position)) {
                view = new NoScrollGridView(mContext);
                holder = new ClassifyADViewHolder(view);
                mHolder.put(position, holder);
            } else {
                holder = mHolder.get(position);
            }
        } else if (position == 6) {
            //分隔线
            if (!mHolder.containsKey(position)) {
                view = new View(mContext);
                view.setBackgroundColor(Color.parseColor("#f1f2f4"));
                view.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        ScreenUtil.getPixel(mContext, 10)));
                holder = new DivideViewHolder(view);
                mHolder.put(position, holder);
            } else {
                holder = mHolder.get(position);
            }
        } else if (!mHolder.containsKey(position)) {
            // Every position from DEFCOUNT on gets its own inflated layout and holder, so N
            // sellers keep N such views in mHolder.
            view = LayoutInflater.from(mContext).inflate(R.layout.view_home_seller, null);
            holder = new SellerViewHolder(view, position);
            mHolder.put(position, holder);
        } else {
            holder = mHolder.get(position);
        }
        // Subclasses that override getView rebind here, setting seller content or click listeners,
        // before the cached view is returned.
        return holder.getView();
    }

    /**
     * 更新焦点广告
     */
    public void updateFocusAds(List<AdBean> data) {
        // The ads are kept for lookup by index when clicked, and their image URLs go into temp in
        // the same order, so roll index i matches mFocusAdData.get(i).
        mFocusAdData.clear();
        mFocusAdData.addAll(data);

        //更新广告条
        temp.clear();
        for (AdBean ad : data) {
            temp.add(ad.getImg());
        }
        // If row 0 has not been built yet, nothing is notified; the FocusadViewHolder constructor
        // reads temp when the row is created.
        if (mHolder.containsKey(0)) {
            FocusadViewHolder holder = (FocusadViewHolder) mHolder.get(0);
            if (holder.view != null) {
                holder.view.updateData(temp);
            }
        }
    }

    /**
     * 更新二级焦点广告
     */
    public void updateFocusSubAds(List<AdBean> data) {
        // Skill2Adapter is built on this same list, so clearing and refilling it and then
        // notifying is enough to refresh row 5.
        mFocusSubAdData.clear();
        mFocusSubAdData.addAll(data);
        //更新二级焦点广告
        if (mHolder.containsKey(5)) {
            ClassifyADViewHolder holder = (ClassifyADViewHolder) mHolder.get(5);
            if (holder.mAdapter != null) {
                holder.mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 更新品类
     */
    public void updateCate(List<CateBean> data) {
        // CateAdapter holds mCateData itself, so refilling the list and notifying updates row 1,
        // or the data is already in place when the row is built.
        mCateData.clear();
        mCateData.addAll(data);
        //更新品类
        if (mHolder.containsKey(1)) {
            CateViewHolder holder = (CateViewHolder) mHolder.get(1);
            if (holder.mCateAdapter != null) {
                holder.mCateAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 更新二级品类
     */
    public void updateClassify(List<ClassifyBean> data) {
        mClassifyBean.clear();
        List<ClassifyBean> temp = data;
        // Only the first three entries are kept; with 5 entries, indices 0 to 2 go in. subList
        // returns a view of data, but addAll copies those elements into mClassifyBean.
        if (data.size() > 3)
            temp = data.subList(0, 3);
        mClassifyBean.addAll(temp);
        //更新二级品类
        if (mHolder.containsKey(3)) {
            ClassifyViewHolder holder = (ClassifyViewHolder) mHolder.get(3);
            if (holder.msubCateAdapter != null) {
                holder.msubCateAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 更新消息
     */
    public void updateNew(List<NewsBean> NewsBean) {
        // Acts only when the holder cached at position 3 is a NewsViewHolder; instanceof is also
        // false when nothing is cached. NewsUtil is then tied to that text view and kept in
        // newsUtil for the click handler.
        if (mHolder.get(3) instanceof NewsViewHolder) {
            NewsViewHolder holder = (NewsViewHolder) mHolder.get(3);
            if (holder.newTxt != null) {
                newsUtil = NewsUtil.gtInstance(holder.newTxt);
                newsUtil.updateNews(NewsBean);
            }
        }
    }

    /**
     * 更新秒杀
     */
    public void updateAct(List<ActBean> mActBean) {
        // The flash-sale holder keeps its own list, so this adapter does not store the data it is
        // sent here.
        if (mHolder.containsKey(4)) {
            SkillViewHolder holder = (SkillViewHolder) mHolder.get(4);
            if (holder != null) {
                holder.update(mActBean);
            }
        }
    }

    //根据position不同，创建不同的ViewHolder来处理不同的需求
    static class HomeViewHolder {
        /**
         * Fixed at construction; the base getView returns it unchanged.
         */
        private View view;
        /**
         * Set only by the two-argument constructor; seller rows use it to find their
         * HotSellerBean.
         */
        protected int position;

        public HomeViewHolder(View view) {
            this.view = view;
        }

        public HomeViewHolder(View view, int position) {
            this.view = view;
            this.position = position;
        }

        public View getView() {
            return view;
        }
    }

    //根据position不同，创建map key为position，不同的ViewHolder来处理不同的需求
    private Map<Integer, HomeViewHolder> mHolder = new HashMap<>();

    //商品缩略view
    class SellerViewHolder extends HomeViewHolder {
        private SellerGridleAdapter mgrildAdapter;
        private NoScrollGridView mSellerGridView;
        /**
         * Backing list for this row's grid adapter, cleared and refilled on every getView.
         */
        private List<HotSellerBean.SellerItemBean> sSellerItemData = new ArrayList<>();
        public TextView Title;

        public SellerViewHolder(View view, int position) {
            super(view, position);
            mSellerGridView = (NoScrollGridView) view.findViewById(R.id.gridview);
            mSellerGridView.setPadding(ScreenUtil.getPixel(mContext, 10), 0, ScreenUtil.getPixel(mContext, 10), 0);
            mgrildAdapter = new SellerGridleAdapter(mContext, sSellerItemData);
            mSellerGridView.setAdapter(mgrildAdapter);
            Title = (TextView) view.findViewById(R.id.titleTxt);
        }

        @Override
        public View getView() {
            // Position 9, for example, reads mData index 2.
            final HotSellerBean sellerBean = mData.get(position - DEFCOUNT);
            Title.setText(sellerBean.getSname());

            //更新爆款
            sSellerItemData.clear();
            sSellerItemData.addAll(sellerBean.getList());
            mgrildAdapter.notifyDataSetChanged();


            // The listener is replaced on every bind and captures the current sellerBean, so
            // clicks report the seller the row shows; mListener is read at click time.
            mgrildAdapter.setOnGrileListener(new SellerGridleAdapter.OnGrileListener() {
                @Override
                public void onItem(HotSellerBean.SellerItemBean itemBean) {
                    if (mListener != null) {
                        mListener.onItem(sellerBean, itemBean);
                    }
                }

                @Override
                public void onAdd(HotSellerBean.SellerItemBean itemBean) {
                    if (mListener != null) {
                        mListener.onAdd(itemBean, sellerBean);
                    }
                }
            });

            return super.getView();
        }
    }

    class CateViewHolder extends HomeViewHolder {
        public NoScrollGridView gridView;
        public CateAdapter mCateAdapter;

        public CateViewHolder(View view) {
            super(view);
            gridView = (NoScrollGridView) view;

            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT);
            gridView.setLayoutParams(lp);
            gridView.setGravity(Gravity.CENTER);
            gridView.setBackgroundResource(android.R.color.white);
            // Four columns with no vertical spacing, on a white full-width background that wraps
            // its content.
            gridView.setVerticalSpacing(ScreenUtil.getPixel(mContext, 0));
            //设置gridView列数
            gridView.setNumColumns(4);
            //设置列宽
            gridView.setColumnWidth(20);
            mCateAdapter = new CateAdapter(mContext, mCateData);
            gridView.setAdapter(mCateAdapter);
        }

        @Override
        public View getView() {
            //设置点击监听
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The grid position indexes mCateData directly, which matches because
                    // CateAdapter was built on this same list.
                    if (mListener != null) {
                        mListener.onCate(mCateData.get(position));
                    }
                }
            });
            return super.getView();
        }
    }

    class SearchViewHolder extends HomeViewHolder {
        public TextView searchBtn;
        public ImageView barcodeBtn;

        public SearchViewHolder(View view) {
            super(view);
            // Height is w * 100 / 930, so a 1080 width gives 116.
            int h = w * 100 / 930;
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(w, h);
            view.setLayoutParams(params);
            view.setBackgroundResource(android.R.color.white);
            searchBtn = (TextView) view.findViewById(R.id.searchBtn);
            barcodeBtn = (ImageView) view.findViewById(R.id.barcodeBtn);
        }

        @Override
        public View getView() {

            searchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onSearch();
                    }
                }
            });
            return super.getView();
        }
    }

    class NewsViewHolder extends HomeViewHolder {
        public AutoTextView newTxt;

        public NewsViewHolder(View view) {
            super(view);
            View newsLin = view.findViewById(R.id.viewHomeNews);
            int magin = ScreenUtil.getPixel(mContext, 5);
            newsLin.setBackgroundResource(android.R.color.white);
            // The news strip is w / 10 high, e.g. 108 for a 1080 width, with getPixel(5) margins
            // above and below.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w / 10);
            params.setMargins(0, magin, 0, magin);
            newsLin.setLayoutParams(params);
            newTxt = (AutoTextView) view.findViewById(R.id.NewsTxt);
        }

        @Override
        public View getView() {
            newTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both must be set: newsUtil exists only after updateNew has bound it, and the
                    // link comes from it at click time.
                    if (newsUtil != null && mListener != null) {
                        mListener.onNews(newsUtil.getNewLink());
                    }
                }
            });

            return super.getView();
        }
    }

    class SkillViewHolder extends HomeViewHolder {
        private SkillAdapter mAdapter;
        private NoScrollGridView noScrollGridView;
        private List<ActBean> mData;

        public SkillViewHolder(View view) {
            super(view);
            noScrollGridView = (NoScrollGridView) view;
            // One column, so the flash-sale items stack vertically.
            noScrollGridView.setNumColumns(1);
            mData = new ArrayList<>();
            mAdapter = new SkillAdapter(mData, mContext);
            noScrollGridView.setAdapter(mAdapter);
        }

        @Override
        public View getView() {
            // The flash-sale "add to cart" action is passed to mListener with the tapped ActBean.
            mAdapter.setOnSkillListener(new SkillAdapter.onSkillListener() {
                @Override
                public void onInCar(ActBean actBean) {
                    mListener.onInCar(actBean);
                }
            });
            return super.getView();
        }

        /**
         * Refills the list SkillAdapter holds, then notifies so the new items show.
         */
        public void update(List<ActBean> mActBean) {
            mData.clear();
            mData.addAll(mActBean);
            mAdapter.notifyDataSetChanged();
        }
    }

    class ClassifyViewHolder extends HomeViewHolder {
        public NoScrollGridView gridView;
        public CateSubAdapter msubCateAdapter;

        public ClassifyViewHolder(View view) {
            super(view);
            gridView = (NoScrollGridView) view;
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT);
            gridView.setLayoutParams(lp);
            gridView.setGravity(Gravity.CENTER);
            gridView.setBackgroundResource(android.R.color.white);
            // setBackgroundColor replaces the white resource set just above, and with getPixel(1)
            // horizontal spacing that color shows in the gap between the two columns.
            gridView.setBackgroundColor(Color.parseColor("#f0f0f0"));
            gridView.setHorizontalSpacing(ScreenUtil.getPixel(mContext, 1));
            gridView.setNumColumns(2);
            msubCateAdapter = new CateSubAdapter(mContext, mClassifyBean);
            gridView.setAdapter(msubCateAdapter);
        }

        @Override
        public View getView() {
            //设置点击监听
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    if (mListener != null) {
                        // The position indexes mClassifyBean, which holds at most three entries
                        // after updateClassify.
                        mListener.onClif(mClassifyBean.get(position));
                    }
                }
            });
            return super.getView();
        }
    }

    class ClassifyADViewHolder extends HomeViewHolder {
        public NoScrollGridView gridView;
        public Skill2Adapter mAdapter;

        public ClassifyADViewHolder(View view) {
            super(view);
            gridView = (NoScrollGridView) view;
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT);
            gridView.setLayoutParams(lp);
            gridView.setNumColumns(1);
            // A single column with getPixel(10) between ads; each tap indexes mFocusSubAdData, the
            // list Skill2Adapter shows.
            gridView.setVerticalSpacing(ScreenUtil.getPixel(mContext, 10));
            mAdapter = new Skill2Adapter(mFocusSubAdData, mContext);
            gridView.setAdapter(mAdapter);
        }

        @Override
        public View getView() {
            //设置点击监听
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    if (mListener != null) {
                        mListener.onFocusAd(mFocusSubAdData.get(position));
                    }
                }
            });
            return super.getView();
        }
    }

    //广告view
    class FocusadViewHolder extends HomeViewHolder {
        public ImgRollView view;

        public FocusadViewHolder(View view) {
            super(view);
            this.view = (ImgRollView) view;
            // Height is w * 150 / 480, so a 1080 width gives 337.
            int h = w * 150 / 480;
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    h);
            view.setLayoutParams(lp);
            // ads that arrived before this row was first shown
            this.view.updateData(temp);
        }

        @Override
        public View getView() {
            //广告点击事件监听
            view.setOnItemClickLisener(new ImgRollView.OnItemClickLisener() {
                @Override
                public void onItemClick(int myPostion) {
                    if (mListener != null) {
                        // myPostion indexes mFocusAdData, which lines up with the URL order in
                        // temp.
                        mListener.onFocusAd(mFocusAdData.get(myPostion));
                    }
                }
            });
            return super.getView();
        }
    }

    class DivideViewHolder extends HomeViewHolder {
        /**
         * Dividers need no binding, so the base getView just returns the plain view.
         */
        public DivideViewHolder(View view) {
            super(view);
        }
    }

    /**
     * 回调接口
     */
    public interface OnHomeListener {
        void onSearch();

        void onShake();

        /**
         * Argument order differs from onAdd: seller first, then item.
         */
        void onItem(HotSellerBean SellerBean, HotSellerBean.SellerItemBean itemBean);

        void onAdd(HotSellerBean.SellerItemBean itemBean, HotSellerBean SellerBean);

        void onCate(CateBean cateBean);

        void onClif(ClassifyBean bean);

        void onFocusAd(AdBean adBean);

        void onNews(String link);

        void onInCar(ActBean item);
    }

    // Stored for later; the click handlers read mListener when a tap happens, so it can be set
    // after rows are built.
    public void setOnHomeListener(OnHomeListener listener) {
        this.mListener = listener;
    }
}
