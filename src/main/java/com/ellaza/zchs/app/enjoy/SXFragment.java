/*
 * Runs a zodiac pick-and-spin game: the user taps one or more zodiac cells, sets a stake with
 * three counters, and submits. Submit checks the stake against the loaded points, picks the
 * wheel's final angle locally, and asks the server for a validation code and a bet id; only then
 * is the wheel shown and spun to that angle. When the spin ends, the angle is mapped to a zodiac
 * name and compared with the selection. A miss only shows the dialog, while a hit reports the bet
 * with the saved code and id. Points are reloaded on every resume and after each server step.
 */
package com.ellaza.zchs.app.enjoy;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.PointBean;
import com.ellaza.zchs.app.bean.SXBean;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.dialog.LotteryDialog;
import com.ellaza.zchs.app.enjoy.adapter.SXAdapter;
import com.ellaza.zchs.app.fragment.BaseFragment;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.widget.LotteryRotateView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class SXFragment extends BaseFragment implements View.OnClickListener {

	private TextView allScoreTxt;
	private TextView payScoreTxt;

	private TextView introTxt;

	private ImageView oneAddBtn;
	private ImageView oneReduceBtn;
	private ImageView twoAddBtn;
	private ImageView twoReduceBtn;
	private ImageView threeAddBtn;
	private ImageView threeReduceBtn;

	private TextView oneEt;
	private TextView twoEt;
	private TextView threeEt;

	private GridView gridView;
	private List<SXBean> mData;
	private SXAdapter mAdapter;

	private TextView submitBtn;
	
	private View containerLottery;
	private LotteryRotateView lotteryView;
	private LotteryDialog lotteryDialog;
	
	/**
	 * Stake counters: num1 always counts, while num2 and num3 count only while isnum2 and isnum3
	 * are true; tempNum2 and tempNum3 keep the last value so that switching a counter back on
	 * restores it.
	 */
	private int num1;
	private boolean isnum2;
	private int num2;
	private boolean isnum3;
	private int num3;

	// 总积分
	private float points;

	/**
	 * Sum of the active counters, recomputed by setPayPoints; it is compared with points on submit
	 * and sent as cjsum.
	 */
	private int payPoints;
	/**
	 * Final wheel angle chosen on submit; both the spin and calOpenNum use it, so the shown result
	 * and the reported result come from the same value.
	 */
	private float openAngle;

	/**
	 * Index-to-name table built from AppConfig.KEY_SX in initDatas; calOpenNum looks results up
	 * here.
	 */
	private Map<Integer, String> zjData;
	private int tempNum2;
	private int tempNum3;
	private SoundPool soundPool;
	/**
	 * validCode and betId hold the latest init reply and are sent back with the bet report.
	 */
	private String validCode;
	private int betId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_sx, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		initDatas();
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads points each time the fragment becomes visible, so the shown balance is refreshed
		// on every return to this screen.
		loadPoints();
	}

	@Override
	protected void initViews() {
		//积分信息
		payScoreTxt = (TextView) getView().findViewById(R.id.TextView_pay_score);
		allScoreTxt = (TextView) getView().findViewById(R.id.TextView_all_score);
		
		//玩法
		introTxt = (TextView) getView().findViewById(R.id.TextView_intro);
		String introHtml = "<font color='red'>玩法</font>：" +
			"" +
			"请从下面选择任意一个生肖";
		introTxt.setText(Html.fromHtml(introHtml));
		
		//数量加减
		oneAddBtn = (ImageView) getView().findViewById(R.id.Btn_one_add);
		oneReduceBtn = (ImageView) getView().findViewById(R.id.Btn_one_reduce);
		twoAddBtn = (ImageView) getView().findViewById(R.id.Btn_two_add);
		twoReduceBtn = (ImageView) getView().findViewById(R.id.Btn_two_reduce);
		threeAddBtn = (ImageView) getView().findViewById(R.id.Btn_three_add);
		threeReduceBtn = (ImageView) getView().findViewById(R.id.Btn_three_reduce);
		oneAddBtn.setOnClickListener(this);
		oneReduceBtn.setOnClickListener(this);
		twoAddBtn.setOnClickListener(this);
		twoReduceBtn.setOnClickListener(this);
		threeAddBtn.setOnClickListener(this);
		threeReduceBtn.setOnClickListener(this);
		
		oneEt = (TextView) getView().findViewById(R.id.EditText_one);
		twoEt = (TextView) getView().findViewById(R.id.EditText_two);
		twoEt.setOnClickListener(this);
		threeEt = (TextView) getView().findViewById(R.id.EditText_three);
		threeEt.setOnClickListener(this);
		
		mData = new ArrayList<SXBean>();
		SXBean s;
		// Each KEY_SX2 entry becomes a grid cell; KEY_SX_ICONS needs a row per entry, with column
		// 1 as the selected icon and column 0 as the unselected one.
		for (int i = 0; i < AppConfig.KEY_SX2.length; i++) {
			s = new SXBean();
			s.setTi(AppConfig.KEY_SX2[i]);
			s.setSelIcon(AppConfig.KEY_SX_ICONS[i][1]);
			s.setUnSelIcon(AppConfig.KEY_SX_ICONS[i][0]);
			mData.add(s);
		}
		
		//选择号码
		gridView = (GridView) getView().findViewById(R.id.GridView_nums);
		mAdapter = new SXAdapter(getActivity(), mData);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3) {
				SXBean s = mData.get(pos);
				// Tapping toggles the cell, so several zodiacs can be selected at once.
				s.setSel(!s.isSel());
				mAdapter.notifyDataSetChanged();
			}
		});

		//提交
		submitBtn = (TextView) getView().findViewById(R.id.Btn_submit);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// points stays 0 until loadPoints answers, so any positive stake is refused before
				// then.
				if(payPoints > points){
					Toast.makeText(getActivity(), "抱歉，您的积分不足！", Toast.LENGTH_SHORT).show();
					return;
				}
				boolean isSel = false;
				for(SXBean s:mData){
					if(s.isSel()){
						isSel = true;
						break;
					}
				}
				if(!isSel){
					Toast.makeText(getActivity(), "抱歉，请选择生肖！", Toast.LENGTH_SHORT).show();
					return;
				}
				// Random gives 1 to 12, so the angle runs from 61*30 = 1830 up to 72*30 = 2160
				// degrees: at least five full turns plus a multiple of 30, which gives twelve
				// possible stops.
				openAngle = (60 + (new Random().nextInt(12) + 1)) * 30;
				retrieveValidCode();
			}
		});
		
		lotteryView = (LotteryRotateView) getView()
				.findViewById(R.id.lotteryView);
		lotteryView.setLotteryImg(R.drawable.sx_lottery_img);
		lotteryView.setLotteryListener(new LotteryRotateView.LotteryListener() {
			@Override
			public void lottery(float totalAngle) {
				// The result comes from openAngle, not from the totalAngle the view passes in.
				String value = calOpenNum(openAngle);
				
				String cjnum = "";
				for(SXBean s:mData){
					if(s.isSel()){
						cjnum += "," + s.getTi();
					}
				}
				// Drops the leading comma, so ",A,B" becomes "A,B"; with nothing selected the
				// string stays empty.
				cjnum = cjnum.length()>0? cjnum.substring(1):cjnum;
				
				String cjend = "0";
				// contains is a substring test, so a hit means the result text appears anywhere in
				// the joined selection string.
				if(value != null && cjnum != null && cjnum.contains(value)){
					cjend = "1";
				}
				
				// A miss is shown locally and is not reported to the server; only a hit calls bet.
				if(!"1".equals(cjend)){
					String m = "抱歉，您未中奖!";
					soundPool.play(2, 1, 1, 0, 0, 1);
					
					String html = "开奖属相为：<font color='#FF0000'>"
							+ value +
						"</font>\n"
						+ m;
					lotteryDialog.setMsg(html);
					lotteryDialog.show();
				}else{
					bet(cjnum, String.valueOf(payPoints), value, cjend);
				}
			}
			@Override
			public void cursorClick() {
			}
		});
		
		ImageView topImg = (ImageView) getView().findViewById(R.id.ImageView_lottery_top);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) topImg.getLayoutParams();
		// The top image is two thirds of the screen width, so a 1080 px screen gives 720.
		lp.width = ScreenUtil.getScreenWidth(getActivity()) * 2 / 3 ;
		topImg.setLayoutParams(lp);
		
		containerLottery = getView().findViewById(R.id.containerLottery);
		// The wheel stays hidden until the init request succeeds.
		containerLottery.setVisibility(View.GONE);
		
		lotteryDialog = new LotteryDialog(getActivity());
		lotteryDialog.setBtns("继续抽奖", "不玩了");
		lotteryDialog.setOnSubmitClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the wheel so that a new selection and submit can start another round.
				containerLottery.setVisibility(View.GONE);
				lotteryDialog.dismiss();
			}
		});
		lotteryDialog.setOnCancelClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves the whole activity, not just this fragment.
				getActivity().finish();
				lotteryDialog.dismiss();
			}
		});
	}

	@SuppressLint("UseSparseArrays")
	@Override
	protected void initDatas() {
		// Defaults are 10, 100 and 1000; counters two and three start switched off, so the first
		// stake is 10.
		num1 = 10;
		tempNum2 = 100;
		num2 = 100;
		tempNum3 = 1000;
		num3 = 1000;
		oneEt.setText(String.valueOf(num1));
		twoEt.setText(String.valueOf(num2));
		threeEt.setText(String.valueOf(num3));
		setPayPoints();
		
		zjData = new HashMap<Integer, String>();
		int i = 0;
		// Keys follow KEY_SX order, starting from 0.
		for(String sx:AppConfig.KEY_SX){
			zjData.put(i, sx);
			i++;
		}
		
		// Later calls play sound ID 1 for a hit and ID 2 for a miss; these are the IDs the pool
		// gives these two loads in this order, right and then fail.
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		soundPool.load(getActivity(), R.raw.right, 1);
		soundPool.load(getActivity(), R.raw.fail, 2);
	}

	private void setPayPoints() {
		// Recomputes from zero, so num1 at 10 with counter three on at 1000 gives 1010; the
		// balance here uses String.valueOf, so a float such as 500 shows as 500.0.
		payPoints = 0;
		payPoints += num1;
		if(isnum2){
			payPoints += num2;
		}
		if(isnum3){
			payPoints += num3;
		}
		payScoreTxt.setText(String.valueOf(payPoints));
		allScoreTxt.setText("可用积分：" + String.valueOf(points - payPoints));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Btn_one_reduce:
			// The floor is 0 for counter one and one step for counters two and three, so 100 minus
			// 100 keeps 100.
			num1 = cal(oneEt,-10, 0);
			setPayPoints();
			break;
		case R.id.Btn_one_add:
			num1 = cal(oneEt,10, 0);
			setPayPoints();
			break;
		case R.id.Btn_two_reduce:
			if(isnum2){
				num2 = cal(twoEt,-100, 100);
				tempNum2 = num2;
				setPayPoints();
			}
			break;
		case R.id.EditText_two:
			// Switching off sets num2 to 0 but leaves its text, greyed out; switching on restores
			// tempNum2.
			isnum2 = isnum2?false:true;
			if(isnum2){
				num2 = tempNum2;
			}else{
				num2 = 0;
			}
			twoEt.setTextColor(Color.parseColor(isnum2?"#333333":"#AAAAAA"));
			setPayPoints();
			break;
		case R.id.Btn_two_add:
			if(isnum2){
				num2 = cal(twoEt,100, 100);
				tempNum2 = num2;
				setPayPoints();
			}
			break;
		case R.id.Btn_three_reduce:
			if(isnum3){
				num3 = cal(threeEt,-1000, 1000);
				tempNum3 = num3;
				setPayPoints();
			}
			break;
		case R.id.EditText_three:
			isnum3 = isnum3?false:true;
			if(isnum3){
				num3 = tempNum3;
			}else{
				num3 = 0;
			}
			threeEt.setTextColor(Color.parseColor(isnum3?"#333333":"#AAAAAA"));
			setPayPoints();
			break;
		case R.id.Btn_three_add:
			if(isnum3){
				num3 = cal(threeEt,1000, 1000);
				tempNum3 = num3;
				setPayPoints();
			}
			break;
		default:
			break;
		}
	}

	private int cal(TextView et,int i, int def) {
		// Parses the shown text, adds step i, and writes the sum back only if it is at least def;
		// otherwise it returns def and leaves the text alone. For example, text 10 with i -10 and
		// def 0 gives 0, and a second press returns 0 without change.
		int num = Integer.valueOf(et.getText().toString());
		int numTemp;
		if (num + i >= def) {
			numTemp = num + i;
			et.setText(String.valueOf(numTemp));
			return numTemp;
		}
		return def;
	}

	/**
	 * 获取用户积分
	 */
	private void loadPoints() {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		AsyncHttpClientUtil.getInstance(getActivity()).get(AppConfig.SERVER + "/app_zzsq/api/baseData_point", params, new DefaultAsyncCallback(getActivity()) {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject json = new JSONObject(t);
					if(json.getInt("code") == 200){
						String data = json.getString("data");
						Type typeOfT = new TypeToken<PointBean>(){}.getType();
						PointBean temp = new Gson().fromJson(data, typeOfT);
						// The server sends the point value as a string; parseFloat throws
						// NumberFormatException if it is not numeric.
						points = Float.parseFloat(temp.getPoint());
						// Unlike setPayPoints this text is formatted, and the next step casts the
						// host to EnjoyDetailActivity, so the fragment must live in that activity.
						allScoreTxt.setText("可用积分：" + BigFormatJud(points - payPoints));
						//设置父Activity的积分
						if (getActivity() != null)
							((EnjoyDetailActivity)getActivity()).setScore(temp.getPoint());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private String BigFormatJud(Object obj) {
		// "#.##" keeps at most two decimals and drops trailing zeros, so 12.5 gives "12.5" and
		// 10.0 gives "10".
		DecimalFormat df = new DecimalFormat("#.##");
		return df.format(obj);
	}
	
	private void bet(final String cjnum,String cjsum,final String cjopen,final String cjend){
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		String sc = null;
		String so = null;
		try {
			// The names are URL-encoded before being put into the params; if encoding throws, the
			// param is sent as null.
			sc = URLEncoder.encode(cjnum, "utf-8");
			so = URLEncoder.encode(cjopen, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("cjnum", sc);
		params.put("cjsum", cjsum);
		params.put("cjopen", so);
		params.put("cjend", cjend);
		// betId and vcode must come from the init request made before this spin.
		params.put("betId", String.valueOf(betId));
		params.put("vcode", validCode);
		AsyncHttpClientUtil.getInstance(getActivity()).get(AppConfig.SERVER + "/app_zzsq/api/ndbSet_bet12", params, new DefaultAsyncCallback(getActivity()) {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject json = new JSONObject(t);
					if(json.getInt("code") == 200){
						loadPoints();
						// This local points is the amount the server returns for the bet, and it
						// shadows the field.
						float points = (float) json.getDouble("points");
						String m = "抱歉，您未中奖!";
						// Sound 1 plays on a hit and sound 2 otherwise; the dialog adds the
						// awarded points only on a hit.
						if("1".equals(cjend)){
							m = "恭喜您中奖了!";
							soundPool.play(1, 1, 1, 0, 0, 1);
						}else{
							soundPool.play(2, 1, 1, 0, 0, 1);
						}
						String html = "开奖属相为：<font color='#FF0000'>"
								+  cjopen +
							"</font>\n"
							+ m
							+ ("1".equals(cjend)?"获得<font color='#FF0000'>" + points + "</font>积分":"");
						lotteryDialog.setMsg(html);
						lotteryDialog.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private void retrieveValidCode(){
		// The same comma-joined selection that the lottery listener builds, sent here as cjnum.
		String cjnum = "";
		for(SXBean s:mData){
			if(s.isSel()){
				cjnum += "," + s.getTi();
			}
		}
		cjnum = cjnum.length() > 0?cjnum.substring(1):cjnum;
		
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// Sends the result calOpenNum gives for the chosen angle before the wheel has spun.
		params.put("cjopen", String.valueOf(calOpenNum(openAngle)));
		params.put("cjnum",  String.valueOf(cjnum));
		params.put("cjsum", String.valueOf(payPoints));
		AsyncHttpClientUtil.getInstance(getActivity()).get(AppConfig.SERVER + "/app_zzsq/api/ndbSet_bet12Init", params, new DefaultAsyncCallback(getActivity()) {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject json = new JSONObject(t);
					if(json.getInt("code") == 200){
						// Saved for bet; the wheel only starts once both values are stored.
						validCode = json.getString("vCode");
						betId = json.getInt("betId");
						loadPoints();
						
						succedAfterRetrieve();
					}else{
						Toast.makeText(getActivity(), json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFail(int returnCode, String msg) {
				super.onFail(returnCode, msg);
			}
		});
	}

	private void succedAfterRetrieve() {
		containerLottery.setVisibility(View.VISIBLE);
		// The angle is set before start so that the wheel stops where calOpenNum expects.
		lotteryView.setAngle(openAngle);
		lotteryView.start();
	}

	private String calOpenNum(float totalAngle){
		// The cast applies to totalAngle%360, then integer division by 15 follows: 1830 gives 30,
		// then 2, so the index is 23 - 2 = 21. Submit angles are multiples of 30, so the index is
		// always odd, from 1 to 23.
		int index = (24-1) - (int)(totalAngle%360)/15;
		// HashMap.get returns null for a missing key; the lottery listener checks value for null
		// before comparing.
		String value = zjData.get(index);
		return value;
	}
	
}
