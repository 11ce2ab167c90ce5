/*
 * Builds launch Intents for the app's screens so callers never construct them by hand. Each
 * factory method except toTel returns a new explicit Intent that pairs the caller's Context with
 * one activity class. It sets no action, flags or extras, and starts nothing itself. The caller
 * adds whatever extras the target reads and then passes the Intent to startActivity or
 * startActivityForResult. The class keeps no fields, so calls share no state and may come in any
 * order, while toTel instead builds an implicit call Intent from a phone number.
 */
package com.ellaza.zchs.app.constants;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ellaza.zchs.app.activity.BoutiqueActivity;
import com.ellaza.zchs.app.activity.ChargeListActivity;
import com.ellaza.zchs.app.activity.ChargeOrderActivity;
import com.ellaza.zchs.app.activity.DistrictActivity;
import com.ellaza.zchs.app.activity.InnerNetActivity;
import com.ellaza.zchs.app.activity.InnerWebActivity;
import com.ellaza.zchs.app.activity.LocationActivity;
import com.ellaza.zchs.app.activity.MainActivity;
import com.ellaza.zchs.app.activity.MyPropertyActivity;
import com.ellaza.zchs.app.activity.MyRewardActivity;
import com.ellaza.zchs.app.activity.MyScoreActivity;
import com.ellaza.zchs.app.activity.NewSearchActivity;
import com.ellaza.zchs.app.activity.SaleActivity;
import com.ellaza.zchs.app.activity.SalePayActivity;
import com.ellaza.zchs.app.activity.SearchResultActivity2;
import com.ellaza.zchs.app.activity.ShakeActivity;
import com.ellaza.zchs.app.activity.SlideActivity;
import com.ellaza.zchs.app.activity.VillageActivity;
import com.ellaza.zchs.app.activity.address.AddAddressActivity;
import com.ellaza.zchs.app.activity.address.EditAddressActivity;
import com.ellaza.zchs.app.activity.order.EPayAgainActivity;
import com.ellaza.zchs.app.activity.order.IPayAgainActivity;
import com.ellaza.zchs.app.activity.order.OPayAgainActivity;
import com.ellaza.zchs.app.activity.order.OrderFoodDetailActivity;
import com.ellaza.zchs.app.activity.order.OrderGroupDetailActivity;
import com.ellaza.zchs.app.activity.order.OrderInfoDetailActivity;
import com.ellaza.zchs.app.activity.order.OrderSellerDetailActivity;
import com.ellaza.zchs.app.activity.service.CommentActivity;
import com.ellaza.zchs.app.activity.service.Pro2ServiceDetailActivity;
import com.ellaza.zchs.app.activity.service.Pro2ServiceListActivity;
import com.ellaza.zchs.app.activity.service.PubCommentActivity;
import com.ellaza.zchs.app.activity.service.ScrollImgActivity;
import com.ellaza.zchs.app.activity.user.AboutUsActivity;
import com.ellaza.zchs.app.activity.user.AccountActivity;
import com.ellaza.zchs.app.activity.user.EvaluateActivity;
import com.ellaza.zchs.app.activity.user.FeedbackActivity;
import com.ellaza.zchs.app.activity.user.FindPwd1Activity;
import com.ellaza.zchs.app.activity.user.FindPwd2Activity;
import com.ellaza.zchs.app.activity.user.FindPwd3Activity;
import com.ellaza.zchs.app.activity.user.InviteFriendActivity;
import com.ellaza.zchs.app.activity.user.LoginActivity;
import com.ellaza.zchs.app.activity.user.MoreActivity;
import com.ellaza.zchs.app.activity.user.MyAddressActivity;
import com.ellaza.zchs.app.activity.user.MyBalanceListActivity;
import com.ellaza.zchs.app.activity.user.MyCollectActivity;
import com.ellaza.zchs.app.activity.user.MyGiftActivity;
import com.ellaza.zchs.app.activity.user.MyListPreOrderActivity;
import com.ellaza.zchs.app.activity.user.MyOnSiteDetailActivity;
import com.ellaza.zchs.app.activity.user.MyPreOrderActivity;
import com.ellaza.zchs.app.activity.user.MyPreOrderDetailActivity;
import com.ellaza.zchs.app.activity.user.ReChangeActivity;
import com.ellaza.zchs.app.activity.user.RegActivity;
import com.ellaza.zchs.app.activity.user.RegPhoneActivity;
import com.ellaza.zchs.app.activity.user.UpdateAccountActivity;
import com.ellaza.zchs.app.activity.user.UpdatePwdActivity;
import com.ellaza.zchs.app.convert.activity.ComDetailActivity;
import com.ellaza.zchs.app.convert.activity.MyBuyActivity;
import com.ellaza.zchs.app.convert.activity.Pro2ScoreBuyDetailActivity;
import com.ellaza.zchs.app.convert.activity.SubCategoryActivity;
import com.ellaza.zchs.app.convert.activity.SubmitScoreBuyActivity;
import com.ellaza.zchs.app.coupon.MyCouponActivity;
import com.ellaza.zchs.app.ecommerce.activity.EcomPayActivity;
import com.ellaza.zchs.app.ecommerce.activity.EcommerceCartActivity;
import com.ellaza.zchs.app.ecommerce.activity.EcommerceItemActivity;
import com.ellaza.zchs.app.ecommerce.activity.EcommerceListActivity;
import com.ellaza.zchs.app.ecommerce.activity.EcommerceProDetailActivity;
import com.ellaza.zchs.app.ecommerce.activity.EcommerceProListActivity;
import com.ellaza.zchs.app.ecommerce.activity.EcommerceSubmitOrderActivity;
import com.ellaza.zchs.app.ecommerce.trophy.activity.TSellerCateActivity;
import com.ellaza.zchs.app.ecommerce.trophy.activity.TSellerHotActivity;
import com.ellaza.zchs.app.ecommerce.trophy.activity.TSellerListActivity;
import com.ellaza.zchs.app.enjoy.EnjoyActivity;
import com.ellaza.zchs.app.enjoy.EnjoyDetail4SQKActivity;
import com.ellaza.zchs.app.enjoy.EnjoyDetailActivity;
import com.ellaza.zchs.app.enjoy.EnjoyListActivity;
import com.ellaza.zchs.app.game.EnjoyDetail2Activity;
import com.ellaza.zchs.app.game.GameListActivity;
import com.ellaza.zchs.app.integrate.activity.IProductDetailActivity;
import com.ellaza.zchs.app.integrate.activity.IProductListActivity;
import com.ellaza.zchs.app.integrate.activity.ISellerDetailActivity;
import com.ellaza.zchs.app.integrate.activity.IntegrateActivity;
import com.ellaza.zchs.app.integrate.pay.BinDingActivity;
import com.ellaza.zchs.app.integrate.pay.IntegratePayActivity;
import com.ellaza.zchs.app.map.BZMap;
import com.ellaza.zchs.app.order.activity.EvaluateDetailActivity;
import com.ellaza.zchs.app.order.activity.PreOrderActivity;
import com.ellaza.zchs.app.order.activity.PreOrderDateActivity;
import com.ellaza.zchs.app.order.activity.ProductDetailActivity;
import com.ellaza.zchs.app.order.activity.ProductListActivity;
import com.ellaza.zchs.app.order.activity.SellerDetailActivity;
import com.ellaza.zchs.app.order.activity.SellerListActivity;
import com.ellaza.zchs.app.order.pay.OrderCommActivity;
import com.ellaza.zchs.app.order.pay.OrderPayActivity;
import com.ellaza.zchs.app.order.pay.OrderTimeActivity;
import com.ellaza.zchs.app.property.PropertyManageActivity;
import com.ellaza.zchs.app.property.activity.PropertyFeeActivity;
import com.ellaza.zchs.app.property.activity.PropertyFeeDetailActivity;
import com.ellaza.zchs.app.property.activity.PropertyListActivity;
import com.ellaza.zchs.app.property.activity.PropertyListDetailActivity;
import com.ellaza.zchs.app.property.activity.PropertyNoticeActivity;
import com.ellaza.zchs.app.property.activity.PropertyPayActivity;
import com.ellaza.zchs.app.property.activity.PropertyRepairActivity;
import com.ellaza.zchs.app.property.activity.PropertyRepairDetailActivity;
import com.ellaza.zchs.app.rise.AdDetailActivity;
import com.ellaza.zchs.app.rise.AdListActivity;
import com.ellaza.zchs.app.rise.EditAgentActivity;
import com.ellaza.zchs.app.rise.ExActivity;
import com.ellaza.zchs.app.rise.MyPubActivity;
import com.ellaza.zchs.app.rise.Pro2SecondCoinPayActivity;
import com.ellaza.zchs.app.rise.Pro2SecondDetailActivity;
import com.ellaza.zchs.app.rise.Pro2SecondListActivity;
import com.ellaza.zchs.app.rise.Pro2SecondPayActivity;
import com.ellaza.zchs.app.rise.PubSuccessActivity;
import com.ellaza.zchs.app.rise.ReportActivity;
import com.ellaza.zchs.app.withdraw.EditAccountActivity;
import com.ellaza.zchs.app.withdraw.MyBankAccountActivity;
import com.ellaza.zchs.app.withdraw.MyWithdrawActivity;

/**
 * Holds only static methods and declares no fields. Every method allocates a fresh Intent, so one
 * caller can add extras or flags to its Intent without affecting any other caller or any later
 * call.
 */
public class AppIntent {

    /**
     * The Intent constructor uses the Context only to take the package name for the explicit
     * component, so an Activity or the application context yields the same target. Starting the
     * result from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which this method does not
     * add.
     */
    public static Intent getSlideActivity(
            Context mContext) {
        return new Intent(mContext, SlideActivity.class);
    }

    /**
     * The returned Intent names LocationActivity directly, so the system resolves it only to that
     * class. If the class is not declared in the manifest, startActivity throws
     * ActivityNotFoundException instead of falling back to another screen.
     */
    public static Intent getLocationActivity(
            Context mContext) {
        return new Intent(mContext, LocationActivity.class);
    }

    /**
     * DistrictActivity and VillageActivity each get their own factory, though the bodies differ
     * only in the class literal. A change to which class a screen maps to is made here once, and
     * every caller of this method follows it.
     */
    public static Intent getDistrictActivity(Context mContext) {
        return new Intent(mContext, DistrictActivity.class);
    }

    public static Intent getVillageActivity(Context mContext) {
        return new Intent(mContext, VillageActivity.class);
    }

    /**
     * The Intent carries no flags. Starting it puts a new MainActivity on top of the back stack
     * unless a launch mode or flags set by the caller, such as FLAG_ACTIVITY_CLEAR_TOP, say
     * otherwise.
     */
    public static Intent getMainActivity(Context mContext) {
        return new Intent(mContext, MainActivity.class);
    }
    /**
     * InnerWebActivity and InnerNetActivity are separate targets. Neither Intent carries a page
     * address or any other data, so whatever the target reads must be added as extras by the
     * caller before launch.
     */
    public static Intent getInnerWebActivity(Context mContext) {
        return new Intent(mContext, InnerWebActivity.class);
    }
    public static Intent getInnerNetActivity(Context mContext) {
        return new Intent(mContext, InnerNetActivity.class);
    }
    /**
     * Method name and class differ: getSearchActivity resolves to NewSearchActivity. A search for
     * usages of NewSearchActivity by class name alone misses callers that go through this method.
     */
    public static Intent getSearchActivity(Context mContext) {
        return new Intent(mContext, NewSearchActivity.class);
    }
    /**
     * Only the target class is set; any query or result data that SearchResultActivity2 shows has
     * to come from extras supplied by the caller.
     */
    public static Intent getSearchResultActivity2(Context mContext) {
        return new Intent(mContext, SearchResultActivity2.class);
    }
    public static Intent getShakeActivity(Context mContext) {
        return new Intent(mContext, ShakeActivity.class);
    }
    /**
     * SaleActivity and SalePayActivity are separate screens with separate factories. Moving from
     * one to the other is done by a caller invoking the second factory, not by anything in this
     * class.
     */
    public static Intent getSaleActivity(Context mContext) {
        return new Intent(mContext, SaleActivity.class);
    }
    public static Intent getSalePayActivity(Context mContext) {
        return new Intent(mContext, SalePayActivity.class);
    }
    public static Intent getBoutiqueActivity(Context mContext) {
        return new Intent(mContext, BoutiqueActivity.class);
    }
    /**
     * The seller and product list and detail factories that follow return bare Intents. Which
     * seller or product a detail screen shows depends entirely on the extras the caller adds.
     */
    public static Intent getSellerListActivity(Context mContext) {
        return new Intent(mContext, SellerListActivity.class);
    }
    public static Intent getSellerDetailActivity(Context mContext) {
        return new Intent(mContext, SellerDetailActivity.class);
    }
    public static Intent getProductListActivity(Context mContext) {
        return new Intent(mContext, ProductListActivity.class);
    }
    public static Intent getProductDetailActivity(Context mContext) {
        return new Intent(mContext, ProductDetailActivity.class);
    }
    public static Intent getEvaluateDetailActivity(Context mContext) {
        return new Intent(mContext, EvaluateDetailActivity.class);
    }
    /**
     * Builds an implicit ACTION_CALL Intent, so no Context is needed and the system picks the
     * handling component. The argument is appended after the tel: scheme without trimming or
     * encoding: "12345" gives the URI tel:12345, and a null argument becomes tel:null through
     * string concatenation.
     */
    public static Intent toTel(String tel) {
		// ACTION_CALL places the call at once rather than opening a dialer for review. It needs
		// the CALL_PHONE permission granted at launch time, or startActivity throws a
		// SecurityException.
		return new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+tel));
	}
    /**
     * OrderPayActivity, OrderTimeActivity and OrderCommActivity all come from the order.pay
     * package, while OPayAgainActivity comes from activity.order. Each factory returns only its
     * own class, so choosing the method is what chooses the screen.
     */
    public static Intent getOrderPayActivity(Context mContext) {
        return new Intent(mContext, OrderPayActivity.class);
    }
    /**
     * OPayAgainActivity is one of three pay-again targets, along with IPayAgainActivity and
     * EPayAgainActivity below. Each has its own factory and class, so a caller must call the one
     * matching the order it is paying for.
     */
    public static Intent getOPayAgainActivity(Context mContext) {
        return new Intent(mContext, OPayAgainActivity.class);
    }
    public static Intent getOrderTimeActivity(Context mContext) {
        return new Intent(mContext, OrderTimeActivity.class);
    }
    public static Intent getOrderCommActivity(Context mContext) {
        return new Intent(mContext, OrderCommActivity.class);
    }
    /**
     * The integrate factories from here to getIPayAgainActivity return classes from the integrate
     * packages, except IPayAgainActivity, which lives in activity.order. None of them passes a
     * seller or product selection along.
     */
    public static Intent getIntegrateActivity(Context mContext) {
        return new Intent(mContext, IntegrateActivity.class);
    }
    public static Intent getIProductListActivity(Context mContext) {
        return new Intent(mContext, IProductListActivity.class);
    }
    public static Intent getISellerDetailActivity(Context mContext) {
        return new Intent(mContext, ISellerDetailActivity.class);
    }
    public static Intent getIProductDetailActivity(Context mContext) {
        return new Intent(mContext, IProductDetailActivity.class);
    }
    public static Intent getIntegratePayActivity(Context mContext) {
        return new Intent(mContext, IntegratePayActivity.class);
    }
    public static Intent getIPayAgainActivity(Context mContext) {
        return new Intent(mContext, IPayAgainActivity.class);
    }
    /**
     * EvaluateActivity comes from the user package. getEvaluateDetailActivity above resolves to
     * EvaluateDetailActivity in order.activity, a separate class.
     */
    public static Intent getEvaluateActivity(Context mContext) {
        return new Intent(mContext, EvaluateActivity.class);
    }
    /**
     * The food, seller and group order detail factories each return a different class from
     * activity.order. Which order each one shows is left to extras added by the caller.
     */
    public static Intent getOrderFoodDetailActivity(Context mContext) {
        return new Intent(mContext, OrderFoodDetailActivity.class);
    }
    public static Intent getOrderSellerDetailActivity(Context mContext) {
        return new Intent(mContext,OrderSellerDetailActivity.class);
    }
    public static Intent getOrderGroupDetailActivity(Context mContext) {
        return new Intent(mContext, OrderGroupDetailActivity.class);
    }


    /**
     * The Marcket methods map to classes named Ecommerce. getMarcketListActivity returns
     * EcommerceListActivity, and the same prefix change holds for the pro list, item and pro
     * detail factories below. Callers and classes match through this mapping, not through
     * spelling.
     */
    public static Intent getMarcketListActivity(Context mContext) {
        return new Intent(mContext, EcommerceListActivity.class);
    }

    /**
     * TSellerListActivity comes from ecommerce.trophy.activity. Its siblings TSellerHotActivity
     * and TSellerCateActivity have their own factories near the end of the class.
     */
    public static Intent getTSellerListActivity(Context mContext) {
        return new Intent(mContext, TSellerListActivity.class);
    }

    public static Intent getMarcketProListActivity(Context mContext) {
        return new Intent(mContext, EcommerceProListActivity.class);
    }

    public static Intent getMarcketItemActivity(Context mContext) {
        return new Intent(mContext, EcommerceItemActivity.class);

    }
    public static Intent getMarcketProDetailActivity(Context mContext) {
        return new Intent(mContext, EcommerceProDetailActivity.class);
    }
    /**
     * The method name says PreSubmitOrder, but the target is EcommerceSubmitOrderActivity. No
     * separate pre-submit class is involved.
     */
    public static Intent getMarcketPreSubmitOrderActivity(Context mContext) {
        return new Intent(mContext, EcommerceSubmitOrderActivity.class);
    }

    /**
     * EPayAgainActivity is the activity.order pay-again class used for ecommerce. EcomPayActivity,
     * returned by getEcomPayActivity, is a different class in the ecommerce package.
     */
    public static Intent getEPayAgainActivity(Context mContext) {
        return new Intent(mContext, EPayAgainActivity.class);
    }
    /**
     * BZMap is passed as an activity class. For startActivity to succeed with this Intent, it has
     * to be an Activity subclass declared in the manifest.
     */
    public static Intent getBZMap(Context mContext) {
        return new Intent(mContext, BZMap.class);
    }
    /**
     * The login and registration factories return independent Intents. Going from RegPhoneActivity
     * to RegActivity happens only when a caller invokes the next factory.
     */
    public static Intent getLoginActivity(Context mContext) {
        return new Intent(mContext, LoginActivity.class);
    }
    public static Intent getRegPhoneActivity(Context mContext) {
        return new Intent(mContext, RegPhoneActivity.class);
    }
    public static Intent getRegActivity(Context mContext) {
        return new Intent(mContext, RegActivity.class);
    }
    /**
     * FindPwd1, FindPwd2 and FindPwd3 each get a standalone Intent. Nothing here moves from one
     * step to the next or carries data between steps, so the order is kept by the activities that
     * call these methods.
     */
    public static Intent getFindPwd1Activity(Context mContext) {
        return new Intent(mContext, FindPwd1Activity.class);
    }
    public static Intent getFindPwd2Activity(Context mContext) {
        return new Intent(mContext, FindPwd2Activity.class);
    }
    public static Intent getFindPwd3Activity(Context mContext) {
        return new Intent(mContext, FindPwd3Activity.class);
    }
    public static Intent getAccountActivity(Context mContext) {
        return new Intent(mContext, AccountActivity.class);
    }
    /**
     * ReChangeActivity is used exactly as named. Its class name is spelled this way in the user
     * package.
     */
    public static Intent getReChangeActivity(Context mContext) {
        return new Intent(mContext, ReChangeActivity.class);
    }
    /**
     * getPrivilegeActivity returns MyCouponActivity from the coupon package. No class with
     * Privilege in its name is involved.
     */
    public static Intent getPrivilegeActivity(Context mContext) {
        return new Intent(mContext, MyCouponActivity.class);
    }
    /**
     * The gift, collect and address factories drop the My prefix from their method names. They
     * return MyGiftActivity, MyCollectActivity and MyAddressActivity respectively.
     */
    public static Intent getGiftActivity(Context mContext) {
        return new Intent(mContext, MyGiftActivity.class);
    }
    public static Intent getCollectActivity(Context mContext) {
        return new Intent(mContext, MyCollectActivity.class);
    }
    public static Intent getAddressActivity(Context mContext) {
        return new Intent(mContext, MyAddressActivity.class);
    }

    public static Intent getAddAddressActivity(Context context) {
        return new Intent(context,AddAddressActivity.class);
    }
    /**
     * The edit screen gets no address from this method. Whichever address EditAddressActivity
     * edits has to be put into the Intent by the caller.
     */
    public static Intent getEditAddressActivity(Context context) {
        return new Intent(context,EditAddressActivity.class);
    }
    public static Intent getUpdateAccountActivity(Context mContext) {
        return new Intent(mContext, UpdateAccountActivity.class);
    }
    public static Intent getUpdatePwdActivity(Context mContext) {
        return new Intent(mContext, UpdatePwdActivity.class);
    }
    public static Intent getMoreActivity(Context context) {
        return new Intent(context,MoreActivity.class);
    }
    public static Intent getFeedbackActivity(Context mContext) {
        return new Intent(mContext, FeedbackActivity.class);
    }
    public static Intent getAboutUsActivity(Context mContext) {
        return new Intent(mContext, AboutUsActivity.class);
    }
    /**
     * BinDingActivity comes from the integrate.pay package, next to IntegratePayActivity. It is
     * launched on its own, with no payment data attached.
     */
    public static Intent getBinDingActivity(Context mContext) {
        return new Intent(mContext, BinDingActivity.class);
    }
    /**
     * EnjoyDetailActivity and EnjoyDetail4SQKActivity are separate classes in the enjoy package.
     * EnjoyDetail2Activity, built further down, comes from the game package instead.
     */
    public static Intent getEnjoyDetailActivity(Context context) {
        return new Intent(context,EnjoyDetailActivity.class);
    }
    public static Intent getEnjoyDetail4SQKActivity(Context context) {
        return new Intent(context, EnjoyDetail4SQKActivity.class);
    }
    public static Intent getEnjoyActivity(Context context) {
        return new Intent(context,EnjoyActivity.class);
    }
    public static Intent getEnjoyListActivity(Context context) {
        return new Intent(context,EnjoyListActivity.class);
    }

    public static Intent getAdListActivity(Context context) {
        return new Intent(context,AdListActivity.class);
    }
    /**
     * getAdContentActivity returns AdDetailActivity from the rise package. Like getAdListActivity
     * just above, it carries no ad selection.
     */
    public static Intent getAdContentActivity(Context context) {
        return new Intent(context,AdDetailActivity.class);
    }
    /**
     * getSecondActivity returns Pro2SecondListActivity. The matching detail, pay and coin-pay
     * screens have their own factories further down, each naming its own Pro2Second class.
     */
    public static Intent getSecondActivity(Context context) {
        return new Intent(context,Pro2SecondListActivity.class);
    }
    public static Intent getPropertyManageActivity(Context context) {
        return new Intent(context,PropertyManageActivity.class);
    }

    /**
     * The property factories down to getPropertyNoticeActivity return classes from
     * property.activity. The repair and fee detail screens are reached through
     * getRepairDetailActivity and getRepairFeeDetailActivity near the end of the class.
     */
    public static Intent getPropertyFeeActivity(Context context) {
        return new Intent(context,PropertyFeeActivity.class);
    }

    public static Intent getPropertyListDetailActivity(Context context) {
        return new Intent(context,PropertyListDetailActivity.class);
    }

    public static Intent getPropertyPayActivity(Context context) {
        return new Intent(context,PropertyPayActivity.class);
    }
    public static Intent getPropertyListActivity(Context context) {
        return new Intent(context,PropertyListActivity.class);
    }

    public static Intent getPropertyRepairActivity(Context context) {
        return new Intent(context,PropertyRepairActivity.class);
    }
    public static Intent getPropertyNoticeActivity(Context context) {
        return new Intent(context,PropertyNoticeActivity.class);
    }
    /**
     * MyScoreActivity comes from the base activity package, not the user package. The balance list
     * factory right after it returns MyBalanceListActivity from the user package.
     */
    public static Intent getMyScoreActivity(
            Context mContext) {
        return new Intent(mContext, MyScoreActivity.class);
    }
    public static Intent getBalanceListActivity(Context context) {
        return new Intent(context,MyBalanceListActivity.class);
    }
    /**
     * ChargeListActivity and ChargeOrderActivity are separate screens. The list screen hands
     * nothing to the order screen through these Intents.
     */
    public static Intent getChargeListActivity(Context context) {
        return new Intent(context,ChargeListActivity.class);
    }

    public static Intent getChargeOrderActivity(Context context) {
        return new Intent(context,ChargeOrderActivity.class);
    }
    public static Intent getMyRewardActivity(Context context) {
        return new Intent(context,MyRewardActivity.class);
    }

    public static Intent getEnjoyDetail2Activity(Context context) {
        return new Intent(context,EnjoyDetail2Activity.class);
    }

    public static Intent getInviteFriendActivity(Context context) {
        return new Intent(context,InviteFriendActivity.class);
    }

    /**
     * The rise package factories here return PubSuccessActivity, EditAgentActivity,
     * Pro2SecondDetailActivity and ReportActivity. Each one carries only its class, so any
     * published item or report subject must be added by the caller.
     */
    public static Intent getPubSuccessActivity(Context context) {
        return new Intent(context,PubSuccessActivity.class);
    }

    public static Intent getEditAgentActivity(Context context) {
        return new Intent(context,EditAgentActivity.class);
    }

    public static Intent getPro2SecondDetailActivity(Context context) {
        return new Intent(context,Pro2SecondDetailActivity.class);
    }

    public static Intent getReportActivity(Context context) {
        return new Intent(context,ReportActivity.class);
    }

    /**
     * MyPropertyActivity from the base activity package is a separate target from
     * PropertyManageActivity in the property package, reached through getPropertyManageActivity.
     */
    public static Intent getMyPropertyActivity(Context mContext) {
        return new Intent(mContext, MyPropertyActivity.class);
    }
    public static Intent getPro2ServiceListActivity(Context context) {
        return new Intent(context,Pro2ServiceListActivity.class);
    }
    public static Intent getPro2ServiceDetailActivity(Context context) {
        return new Intent(context,Pro2ServiceDetailActivity.class);
    }

    /**
     * The score-buy factories return classes from the convert.activity package.
     * SubCategoryActivity, SubmitScoreBuyActivity, Pro2ScoreBuyDetailActivity and MyBuyActivity
     * are each reached only through their own method.
     */
    public static Intent getSubCategoryActivity(Context mContext) {
        return new Intent(mContext, SubCategoryActivity.class);
    }
    public static Intent getSubmitScoreBuyActivity(Context mContext) {
        return new Intent(mContext, SubmitScoreBuyActivity.class);
    }
    public static Intent getPro2ScoreBuyDetailActivity(Context mContext) {
        return new Intent(mContext, Pro2ScoreBuyDetailActivity.class);
    }
    public static Intent getMyBuyActivity(Context mContext) {
        return new Intent(mContext, MyBuyActivity.class);
    }
    public static Intent getPubCommentActivity(Context mContext) {
        return new Intent(mContext, PubCommentActivity.class);
    }
    /**
     * Two classes share the simple name PubCommentActivity. The import covers the service package
     * one, used by getPubCommentActivity, so this method writes the convert package class with its
     * fully qualified name. Swapping the two methods would launch the other screen.
     */
    public static Intent getPubCommentActivity2(Context mContext) {
        return new Intent(mContext, com.ellaza.zchs.app.convert.activity.PubCommentActivity.class);
    }
    public static Intent getComDetailActivity(Context mContext) {
        return new Intent(mContext, ComDetailActivity.class);
    }
    /**
     * CommentActivity and ScrollImgActivity both come from the service package. ScrollImgActivity
     * receives no images here, so the caller must supply whatever it displays.
     */
    public static Intent getCommentActivity(Context mContext) {
        return new Intent(mContext, CommentActivity.class);
    }
    public static Intent getScrollImgActivity(Context mContext) {
        return new Intent(mContext, ScrollImgActivity.class);
    }
    public static Intent getMyPubActivity(Context mContext) {
        return new Intent(mContext, MyPubActivity.class);
    }
    public static Intent getExActivity(Context mContext) {
        return new Intent(mContext, ExActivity.class);
    }
    /**
     * getSecondPayActivity returns Pro2SecondPayActivity and getSecondCoinPayActivity returns
     * Pro2SecondCoinPayActivity. They are distinct classes, so the caller picks the payment screen
     * by picking the method.
     */
    public static Intent getSecondPayActivity(Context mContext) {
        return new Intent(mContext, Pro2SecondPayActivity.class);
    }
    public static Intent getSecondCoinPayActivity(Context mContext) {
        return new Intent(mContext, Pro2SecondCoinPayActivity.class);
    }
    public static Intent getOrderInfoDetailActivity(Context mContext) {
        return new Intent(mContext, OrderInfoDetailActivity.class);
    }
    /**
     * getEcommerceProCartActivity returns EcommerceCartActivity. The Pro in the method name has no
     * counterpart in the class name.
     */
    public static Intent getEcommerceProCartActivity(Context mContext) {
        return new Intent(mContext, EcommerceCartActivity.class);
    }
    /**
     * getRepairDetailActivity returns PropertyRepairDetailActivity. getRepairFeeDetailActivity,
     * below it, returns PropertyFeeDetailActivity, so its Repair prefix does not match the class
     * it opens.
     */
    public static Intent getRepairDetailActivity(Context context) {
        return new Intent(context,PropertyRepairDetailActivity.class);
    }
    public static Intent getRepairFeeDetailActivity(Context context) {
        return new Intent(context,PropertyFeeDetailActivity.class);
    }
    /**
     * The bank account, edit account and withdraw factories all return classes from the withdraw
     * package. getMyWithDrawActivity resolves to MyWithdrawActivity, with a lowercase d in the
     * class name.
     */
    public static Intent getMyBankAccountActivity(Context context) {
        return new Intent(context,MyBankAccountActivity.class);
    }
    public static Intent getEditAccountActivity(Context context) {
        return new Intent(context,EditAccountActivity.class);
    }
    public static Intent getMyWithDrawActivity(Context context) {
        return new Intent(context,MyWithdrawActivity.class);
    }
    public static Intent getEcomPayActivity(Context context) {
        return new Intent(context,EcomPayActivity.class);
    }
    public static Intent getTSellerHotActivity(Context context) {
        return new Intent(context,TSellerHotActivity.class);
    }
    public static Intent getTSellerCateActivity(Context context) {
        return new Intent(context,TSellerCateActivity.class);
    }
    /**
     * PreOrderActivity and PreOrderDateActivity both come from order.activity. Any chosen item or
     * date has to travel in extras the caller adds, since these Intents carry none.
     */
    public static Intent getPreOrderActivity(Context context) {
        return new Intent(context,PreOrderActivity.class);
    }
    public static Intent getGameListActivity(Context context) {
        return new Intent(context, GameListActivity.class);
    }
    public static Intent getPreOrderDateActivity(Context context) {
        return new Intent(context,PreOrderDateActivity.class);
    }
    /**
     * In the four factories from here to the end, method names and classes cross over.
     * getMyPreOrderListActivity returns MyPreOrderActivity, getMyListPreOrderActivity returns
     * MyListPreOrderActivity, and getMyListPreOrderDetailActivity returns MyOnSiteDetailActivity,
     * so match callers by the class each returns.
     */
    public static Intent getMyPreOrderListActivity(Context context) {
        return new Intent(context,MyPreOrderActivity.class);
    }
    public static Intent getMyListPreOrderActivity(Context context) {
        return new Intent(context,MyListPreOrderActivity.class);
    }
    public static Intent getMyListPreOrderDetailActivity(Context context) {
        return new Intent(context,MyOnSiteDetailActivity.class);
    }
    /**
     * Only this last factory's name lines up with its class, MyPreOrderDetailActivity. Like the
     * others, it returns a bare explicit Intent with no order attached.
     */
    public static Intent getMyPreOrderDetailActivity(Context context) {
        return new Intent(context,MyPreOrderDetailActivity.class);
    }
}
