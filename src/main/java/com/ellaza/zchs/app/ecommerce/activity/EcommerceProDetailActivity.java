/*
 * Shows one product's details for a seller, lets the user add it or the seller's hot items to a
 * locally stored cart, and sends that seller's cart for order pre-submission. onCreate wires the
 * views, then firstLoad reads the intent extras and requests the product detail, whose response
 * doRes writes into the ProductOrderDetailBean the adapter shares. onResume either fetches the
 * seller's name, minimum amount and open flag when no name came in the extras, or just refreshes
 * the cart badge. Cart counts, totals and the submit payload all take only rows whose seller id
 * equals sid, so other sellers' rows in the same cart database are left out.
 */
package com.ellaza.zchs.app.ecommerce.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.CartItemBean;
import com.ellaza.zchs.app.bean.HotSellerBean;
import com.ellaza.zchs.app.bean.MarcketSellerdetailBean;
import com.ellaza.zchs.app.bean.ProductBean;
import com.ellaza.zchs.app.bean.ProductOrderDetailBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.database.CartHandler;
import com.ellaza.zchs.app.database.DBManager;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.ecommerce.adapter.EcommerceProDetailAdapter;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.AnimationUtil;
import com.ellaza.zchs.app.util.TextUtil;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电商商品详情
 */
public class EcommerceProDetailActivity extends BaseActivity {
	/**
	 * Intent extra keys, read in initDatas and reused by onSellerItem and the submit button when
	 * they start other screens.
	 */
	public static final String PID_KEY = "PID_KEY";
	public static final String SID_KEY = "SID_KEY";
	public static final String SNAME_KEY = "SNAME_KEY";
	public static final String SENDUP_PRICES = "SENDUP_PRICES";
	public static final String PRO_ITEM = "PRO_ITEM";
	public static final String IS_OPEN = "IS_OPEN";
	private XListView xlistview;
	private LoadingDialog mLoadingDialog;
	private ProductOrderDetailBean mData;
	private EcommerceProDetailAdapter mAdapter;
	/**
	 * 0 on the first load and 1 after a pull-to-refresh; passed to onComplete when the detail
	 * request ends.
	 */
	private int state;

	private int pid;
	/**
	 * Seller id from the extras, -1 if missing; every cart count, total and payload filters rows
	 * by it.
	 */
	private int sid;
	private String sname;
	/**
	 * Minimum order amount for this seller: updateTotalPrice compares the cart total with it, and
	 * it stays 0 when neither the extras nor loadSellerInfo provide it.
	 */
	private float pricesSendUp;
	/**
	 * Product summary from PRO_ITEM, or built in doRes from the server data when that extra is
	 * absent; onAddToCart reads it.
	 */
	private ProductBean.ProductItemBean pData;
	/**
	 * Becomes -1 when IS_OPEN is missing, which the checks here treat as open, since they only
	 * test for 0.
	 */
	private int isOpen; // 0 表示店铺未营业
	// 底部WIDGETS
	private TextView sumTxt, submitBtn;
	private TextView cartNumTxt;
	private ImageView cartImg;
	private RelativeLayout cartBtn;
	private CartHandler	CartDB;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marcket_product_detail);
		// The cart handler is taken before any listener or onResume can read it.
		CartDB = DBManager.getInstance(mContext).getCartHandler();
		initNav("商品详情");
		initNavHeader();
		initViews();
		// firstLoad reads the intent extras, so sid and sname are set before onResume runs.
		firstLoad();
	}

	@Override
	protected void initViews() {
		sumTxt = (TextView) findViewById(R.id.TextView_sum);
		submitBtn = (TextView) findViewById(R.id.Btn_submit);
		cartNumTxt = (TextView) findViewById(R.id.TextView_cart_count);
		cartImg = (ImageView) findViewById(R.id.cartImg);
		cartBtn = (RelativeLayout) findViewById(R.id.Btn_cart);
		cartBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getEcommerceProCartActivity(mContext);
				startActivity(intent);
			}
		});

		mLoadingDialog = new LoadingDialog(mContext);
		mData = new ProductOrderDetailBean();
		mAdapter = new EcommerceProDetailAdapter(mData, mContext);
		mAdapter.setOnEcommerceProDetailListener(new EcommerceProDetailAdapter.onEcommerceProDetailListener() {
			@Override
			public void onSellerHome(int id) {// 商家主页
				Intent intent = AppIntent.getTSellerHotActivity(mContext);
				intent.putExtra(SID_KEY, String.valueOf(id));
				startActivity(intent);
			}

			@Override
			public void onSellerItem(HotSellerBean.SellerItemBean bean) {// 热卖链接
				// Builds the PRO_ITEM summary for the next screen from the hot item and passes
				// along this screen's seller id, name, minimum amount and open flag.
				ProductBean.ProductItemBean aData = new ProductBean().new ProductItemBean();
				aData.setPid(bean.getPid());
				aData.setPrice(bean.getPrice());
				aData.setTitle(bean.getTitle());
				aData.setImg(bean.getImg());
				Intent intent = AppIntent.getMarcketProDetailActivity(mContext);
				intent.putExtra(PID_KEY, bean.getPid());
				intent.putExtra(SID_KEY, sid);
				intent.putExtra(SNAME_KEY, sname);
				intent.putExtra(SENDUP_PRICES, pricesSendUp);
				intent.putExtra(PRO_ITEM, aData);
				intent.putExtra(IS_OPEN, isOpen);
				startActivity(intent);
			}

			@Override
			public void onSellerAdd(HotSellerBean.SellerItemBean SellerBean, View v) {// 热卖加入购物车
				// A closed shop (isOpen 0) ignores the add. An existing row for the pid is
				// incremented rather than duplicated; otherwise a new row with count 1 is stored
				// under this seller. Unlike onAddToCart, no minimum amount is stored on the row.
				if (isOpen != 0 ) {
					if (CartDB.isExist(SellerBean.getPid())) {
						CartItemBean cib = CartDB.getCartItem(SellerBean.getPid());
						cib.setNum(cib.getNum() + 1);
						CartDB.updateCartItem(cib);
					} else {
						CartItemBean cib = new CartItemBean();
						cib.setId(SellerBean.getPid());
						cib.setImg(SellerBean.getImg());
						cib.setNum(1);
						cib.setPrice(String.valueOf(SellerBean.getPrice()));
						cib.setSellerId(sid);
						cib.setSellerName(sname);
						cib.setTitle(SellerBean.getTitle());
						CartDB.addCartItem(cib);
					}
					updateCartNum();
				}
			}

			@Override
			public void onAddToCart(int id, View v) {// 添加到产品购物车
				// The id argument is not read; the item comes from pData. After the cart is
				// updated, a red dot view is animated from the tapped view to the cart icon over
				// 400 ms.
				if (isOpen != 0 ) {
					if (CartDB.isExist(pData.getPid())) {
						CartItemBean cib = CartDB.getCartItem(pData.getPid());
						cib.setNum(cib.getNum() + 1);
						CartDB.updateCartItem(cib);
					} else {
						CartItemBean cib = new CartItemBean();
						cib.setId(pData.getPid());
						cib.setImg(pData.getImgMini());
						cib.setNum(1);
						cib.setPrice(String.valueOf(pData.getPrice()));
						cib.setSellerId(sid);
						cib.setSellerName(sname);
						cib.setTitle(pData.getTitle());
						cib.setSendUpPrices(String.valueOf(pricesSendUp));
						CartDB.addCartItem(cib);
					}
					updateCartNum();
					ImageView TrakView = new ImageView(mContext);
					TrakView.setImageResource(R.drawable.red_round);
					AnimationUtil.setDisplacementAnim((Activity) mContext, v, cartImg,
							TrakView, 400, AnimationUtil.DisplacementDirection.lEFT);
				}

			}

		});
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setAdapter(mAdapter);
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				state = 1;
				loadData();
			}

			@Override
			public void onLoadMore() {

			}
		});

		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Counts this seller's units from the database at tap time; with zero units the
				// tap does nothing.
				int count = 0;
				List<CartItemBean> cartList = CartDB.getCart();
				for (CartItemBean cib : cartList) {
					if (sid == cib.getSellerId()) {
						count += cib.getNum();
					}
				}
				if (count > 0) {
					// A null uid opens the login screen instead of submitting.
					if (MyApp.uid == null) {
						Intent intent = AppIntent.getLoginActivity(mContext);
						startActivity(intent);

					} else {
						// The same JSON string is sent to the server and, on code 200, handed to
						// the pre-submit screen as ORDER_ITEMS.
						final String info_cart = createJsonString();
						AsyncHttpClientUtil.getInstance(mContext)
								.preSubmitEcoOrder(info_cart, new DefaultAsyncCallback(mContext) {

									@Override
									public void onSuccess(String s) {
										super.onSuccess(s);
										try {
											JSONObject response = new JSONObject(s);
											if (response
													.getInt("code") == 200) {
												Intent intent = AppIntent
														.getMarcketPreSubmitOrderActivity(mContext);
												intent.putExtra("ORDER_ITEMS", info_cart);
												intent.putExtra(SID_KEY, sid);
												intent.putExtra(SENDUP_PRICES, pricesSendUp);
												startActivity(intent);
											} else {
												Toast.makeText(
														mContext,
														response.getString("msg"),
														Toast.LENGTH_LONG).show();
											}
										} catch (JSONException e) {
										}
									}
								});
					}
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		// Missing ids become -1 and a missing minimum amount 0.
		pid = getIntent().getIntExtra(PID_KEY, -1);
		sid = getIntent().getIntExtra(SID_KEY, -1);
		sname = getIntent().getStringExtra(SNAME_KEY);
		pricesSendUp = getIntent().getFloatExtra(SENDUP_PRICES, 0);
		pData = (ProductBean.ProductItemBean) getIntent().getSerializableExtra(PRO_ITEM);
		isOpen = getIntent().getIntExtra(IS_OPEN, -1);
		loadData();
	}

	private void firstLoad() {
		this.state = 0;
		// The list's refresh state and the loading dialog are shown before the first request;
		// loadData's callback is given the same dialog.
		xlistview.fisrtRefresh();
		mLoadingDialog.show();
		initDatas();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An empty seller name means the extras carried no seller data, so it is fetched; that
		// fetch calls updateCartNum itself on success.
		if (TextUtil.isEmpty(sname)) {
			loadSellerInfo();
		} else {
			updateCartNum();
		}
	}

	private void loadSellerInfo() {
		AsyncHttpClientUtil.getInstance(mContext).loadMarcketSellerInfo(sid,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject response = new JSONObject(s);
							if (response.getInt("code") == 200) {
								JSONObject res = response
										.getJSONObject("data");
								// The seller object is read from data.obj as a JSON string and
								// parsed with Gson.
								String items = res.getString("obj");
								MarcketSellerdetailBean mBean = new Gson().fromJson(items,
										MarcketSellerdetailBean.class);
								sname = mBean.getSname();
								// The server sends the threshold and open flag as strings. A
								// non-numeric value throws a NumberFormatException here, which is
								// caught below next to the JSONException.
								pricesSendUp = Float.parseFloat(mBean.getSendUpPrices());
								isOpen = Integer.parseInt(mBean.getIsOpen());
								updateCartNum();
							} else {
								Toast.makeText(mContext,
										response.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
						} catch (NumberFormatException e) {
						}
					}
				});
	}

	private void loadData() {
		// Requests the detail for pid; the success path, through doRes, and the failure path both
		// end in onComplete with the current state.
		AsyncHttpClientUtil.getInstance(mContext).loadMarcketProductsDetail(pid,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						doRes(s);
					}

					@Override
					public void onFail(int code, String s) {
						super.onFail(code, s);
						onComplete(xlistview, state);
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
					}
				});
	}

	private void doRes(String s) {
		try {
			JSONObject res = new JSONObject(s);
			if (res.getInt("code") == 200) {
				JSONObject data = res.getJSONObject("data");
				ProductOrderDetailBean temp = new Gson().fromJson(data.toString(),
						ProductOrderDetailBean.class);
				// Fields are copied into the existing mData because the adapter was built with
				// this instance in initViews; assigning a new object to the field would leave the
				// adapter on the old one.
				mData.setImgList(temp.getImgList());
				mData.setObj(temp.getObj());
				mData.setRecomList(temp.getRecomList());
				// PRO_ITEM may be absent. In that case pData is rebuilt from the server's obj, title
				// included, so onAddToCart always has a named item to put in the cart.
				if (pData == null) {
					pData = new ProductBean().new ProductItemBean();
					pData.setTitle(mData.getObj().getTitle());
					pData.setImg(mData.getObj().getImg());
					pData.setImgMini(mData.getObj().getImg());
					pData.setPid(mData.getObj().getPid());
					pData.setPrice(Float.valueOf(mData.getObj().getPrice()));
				}
				mAdapter.notifyDataSetChanged();
			} else {
				String msg = res.getString("msg");
				// An empty message shows no toast.
				if (msg.length() != 0) {
					Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				}
			}

		} catch (JSONException e) {

		} finally {
			// Runs after a success, an error code or a parse failure alike, so onComplete is
			// reached for every response.
			onComplete(xlistview, state);
		}
	}

	private void updateCartNum() {
		// Sums units of this seller only. Example: rows for sid with num 2 and 1 plus a row of
		// another seller give 3.
		int count = 0;
		List<CartItemBean> cartList = CartDB.getCart();
		for (CartItemBean cib : cartList) {
			if (sid == cib.getSellerId()) {
				count += cib.getNum();
			}
		}
		if (count > 0 ) {
			cartNumTxt.setText(String.valueOf(count));
			cartNumTxt.setVisibility(View.VISIBLE);
			updateTotalPrice(cartList);
		} else {
			cartNumTxt.setVisibility(View.GONE);
			sumTxt.setText("购物车是空的");
			submitBtn.setBackgroundColor(Color.parseColor("#8D8B8C"));
			submitBtn.setText("请选商品");
		}
		// Runs after either branch, so a closed shop always shows 暂不营业 and a disabled button,
		// overriding the text and color set above.
		if (isOpen == 0) {
			submitBtn.setText("暂不营业");
			submitBtn.setEnabled(false);
			submitBtn.setBackgroundColor(Color.parseColor("#8D8B8C"));
		}
	}

	private void updateTotalPrice(List<CartItemBean> list) {
		float total = 0.0f;
		for (CartItemBean cib : list) {
			if (sid == cib.getSellerId()) {
				// Prices are stored as strings. Example: price 2.5 with num 2 and price 1 with num
				// 1 give 6.0.
				total += Float.parseFloat(cib.getPrice()) * cib.getNum();
			}
		}
		sumTxt.setText("合计￥" + BigFormatJud(total));
		sumTxt.setVisibility(View.VISIBLE);
		// With pricesSendUp 10 and total 6 the button reads 还差4元起送; at 10 or more it turns green.
		if (total >= pricesSendUp) {
			submitBtn.setText("选好了");
			submitBtn.setBackgroundColor(Color.parseColor("#82AE32"));
		} else {
			submitBtn.setText("还差" + BigFormatJud(pricesSendUp - total) + "元起送");
			submitBtn.setBackgroundColor(Color.parseColor("#8D8B8C"));
		}
	}

	private String BigFormatJud(Object obj) {
		// The pattern #.## keeps at most two decimals and drops trailing zeros: 4.0 gives 4 and
		// 6.5 gives 6.5.
		DecimalFormat df = new DecimalFormat("#.##");
		return df.format(obj);
	}

	/**
	 * Gson writes each instance as an object with its pid and num fields.
	 */
	class ItemInfo {// 向服务器发送数据Bean
		private int pid;
		private int num;

		public void setPid(int pid) {
			this.pid = pid;
		}

		public int getPid() {
			return this.pid;
		}

		public void setNum(int num) {
			this.num = num;
		}

		public int getNum() {
			return this.num;
		}
	}

	// 数据打包成json格式
	private String createJsonString() {
		// Stays empty when the seller has no rows; the submit button only calls this after
		// counting at least one unit.
		String info_cart = "";
		List<ItemInfo> mList = new ArrayList<ItemInfo>();
		List<CartItemBean> cartList = CartDB.getCart();
		for (CartItemBean cib : cartList) {
			if (sid == cib.getSellerId()) {
				ItemInfo info = new ItemInfo();
				info.setPid(cib.getId());
				info.setNum(cib.getNum());
				mList.add(info);
			}
		}
		if (mList.size() > 0) {
			// Each entry gets a trailing comma, then the last comma is cut: two rows give
			// [{"pid":5,"num":2},{"pid":7,"num":1}].
			info_cart = "[";
			for (ItemInfo cinfo : mList) {
				info_cart += new Gson().toJson(cinfo) + ",";
			}
			info_cart = info_cart.substring(0, info_cart.lastIndexOf(","));
			info_cart += "]";
		}
		return info_cart;
	}
}
