/*
 * Runs a guessing game for user points. The player picks a single number (1–4) or a pair from the
 * grid and sets a stake from three counters, where only the first counter always counts. On
 * submit, caluRewardNum draws the result locally. retrieveValidCode then asks the server for a
 * code and bet id, and its success starts the wheel. When the wheel calls back, the outcome is
 * worked out; non-losing bets go to bet(), which reports to the server and reloads points. The
 * shared fields cjnum, currentReward, payPoints, validCode and betId carry state between these
 * asynchronous steps, so they must not change mid-round.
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
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.dialog.LotteryDialog;
import com.ellaza.zchs.app.enjoy.adapter.KLSFAdapter;
import com.ellaza.zchs.app.fragment.BaseFragment;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.widget.LotteryRotateView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 快乐山峰
 *
 */
public class KLSFFragment extends BaseFragment implements View.OnClickListener{
	private View containerLottery;
	private LotteryRotateView lotteryView;
	/** 竞猜 */
	private TextView submitBtn;
	private TextView payScoreTxt,allScoreTxt;
	
	private ImageView oneAddBtn,oneReduceBtn;
	private ImageView twoAddBtn,twoReduceBtn;
	private ImageView threeAddBtn,threeReduceBtn;
	
	private TextView oneEt,twoEt,threeEt;
	/**
	 * Stake from the first counter, in steps of 10; setPayPoints always includes it.
	 */
	private int num1;
	/** 存储2、3星的积分数，以便取消选中上次使用积分后，当再选中时，默认数为上次使用的数量  */
	private int tempNum2,tempNum3;
	/**
	 * Current stakes of the second and third counters; they are 0 while their toggle is off.
	 */
	private int num2,num3;
	/**
	 * Whether the second and third counters are toggled on; both start false, so at first only
	 * num1 is staked even though 100 and 1000 are shown.
	 */
	private boolean isnum2,isnum3;
	
	/**
	 * Sum of the active stakes, recomputed by setPayPoints and sent to the server as cjsum.
	 */
	private int payPoints;
	
	private GridView gridView;
	private KLSFAdapter mAdapter;
	/**
	 * Choices shown in the grid; a value above 10 stands for two digits, e.g. 13 means 1 and 3.
	 */
	private int[] mData = new int[]{1,2,3,4,13,12,23,34,14,24}; 
	private int[] hasSelIndexs = new int[]{4,9}; 
	/**
	 * Grid position of the chosen item, or -1 until the user taps one.
	 */
	private int selectNum = -1;

	/** 提示框 */
	private LotteryDialog lotteryDialog;
	/**
	 * User balance from the last loadPoints response; it stays 0 until that request succeeds.
	 */
	private float points;

	/**
	 * Result drawn by caluRewardNum, always 1–4.
	 */
	private int currentReward;
	
	private SoundPool soundPool;
	
	private int cjnum;

	private TextView introTxt;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_klsf,null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initDatas writes into views found here, so it must run second.
		initViews();
		initDatas();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the balance each time the fragment comes back into view.
		loadPoints();
	}
	
	@Override
	protected void initViews() {
		payScoreTxt = (TextView) getView().findViewById(R.id.TextView_pay_score);
		allScoreTxt = (TextView) getView().findViewById(R.id.TextView_all_score);
		introTxt = (TextView) getView().findViewById(R.id.TextView_intro);
		String introHtml = "<font color='red'>玩法</font>：请从下面选择任意一组数字";
		introTxt.setText(Html.fromHtml(introHtml));
		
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
		
		gridView = (GridView) getView().findViewById(R.id.GridView_nums);
		mAdapter = new KLSFAdapter(getActivity(), mData);
		mAdapter.setHasSelIndexs(hasSelIndexs);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {
				selectNum = pos;
				mAdapter.setSelIndex(pos);
				mAdapter.notifyDataSetChanged();
			}
			 
		 });
		
		submitBtn = (TextView) getView().findViewById(R.id.Btn_submit);
		submitBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Example: with a stake of 1110 and a balance of 500, the round is refused before
				// a number is checked or drawn.
				if(payPoints>points){
					Toast.makeText(getActivity(), "抱歉，您的积分不足！", Toast.LENGTH_SHORT).show();
				}else if(selectNum==-1){
					Toast.makeText(getActivity(), "抱歉，请选择一个号码！", Toast.LENGTH_SHORT).show();
				}else{
					// The draw happens before the server call, so the same currentReward is sent
					// to betymInit, used for the wheel angle and judged in the listener.
					cjnum = mData[selectNum];
					currentReward = caluRewardNum();
					System.out.println("currentReward: "+String.valueOf(currentReward));
					retrieveValidCode();
				}
			}
			
		});
		
		lotteryView = (LotteryRotateView) getView().findViewById(R.id.lotteryView);
		lotteryView.setLotteryImg(R.drawable.klsf_lottery_img);
		lotteryView.setLotteryListener(new LotteryRotateView.LotteryListener() {
			@Override
			public void lottery(float totalAngle) {
				// 0 means lose, 1 means win (the result digit is in the pick), and 2 means draw
				// (for this result, a listed single pick). Example: result 3 with pick 23 gives 1;
				// with pick 4 it gives 2; with pick 1 it gives 0.
				int cjend = 0;
				switch (currentReward) {
				case 1:
					if(cjnum==1||cjnum==12||cjnum==13||cjnum==14){
						//中奖
						cjend = 1;
					}
					if(cjnum==2||cjnum==4){
						//打平
						cjend = 2;
					}
					break;
				case 2:
					if(cjnum==2||cjnum==12||cjnum==23||cjnum==24){
						//中奖
						cjend = 1;
					}
					if(cjnum==1||cjnum==3){
						//打平
						cjend = 2;
					}
					break;
				case 3:
					if(cjnum==3||cjnum==13||cjnum==23||cjnum==34){
						//中奖
						cjend = 1;
					}
					if(cjnum==2||cjnum==4){
						//打平
						cjend = 2;
					}
					break;
				case 4:
					if(cjnum==4||cjnum==14||cjnum==24||cjnum==34){
						//中奖
						cjend = 1;
					}
					if(cjnum==3||cjnum==1){
						//打平
						cjend = 2;
					}
					break;
				default:
					break;
				}
				// A loss is shown locally with no server call; only a win or draw reaches bet().
				if(cjend==0){
					String m = "抱歉，您未中奖!";
					soundPool.play(2, 1, 1, 0, 0, 1);
					String html = "开奖号码为：<font color='#FF0000'>"+currentReward+"</font>\n"+m;
					lotteryDialog.setMsg(html);
					lotteryDialog.show();
				}else{
					bet(String.valueOf(cjnum),String.valueOf(payPoints),String.valueOf(currentReward),String.valueOf(cjend));
				}
			}

			@Override
			public void cursorClick() {
			}
		});
		
		ImageView topImg = (ImageView) getView().findViewById(R.id.ImageView_lottery_top);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)topImg.getLayoutParams();
		// The top image takes two thirds of the screen width.
		lp.width = ScreenUtil.getScreenWidth(getActivity())*2/3;
		topImg.setLayoutParams(lp);

		containerLottery = getView().findViewById(R.id.containerLottery);
		// The wheel stays hidden until succAfterRetrieve shows it; the dialog's first button hides
		// it again for another round.
		containerLottery.setVisibility(View.GONE);
		lotteryDialog = new LotteryDialog(getActivity());
		lotteryDialog.setBtns("继续抽奖","不玩了");
		lotteryDialog.setOnSubmitClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				containerLottery.setVisibility(View.GONE);
				lotteryDialog.dismiss();
			}
		});
		
		lotteryDialog.setOnCancelClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
				lotteryDialog.dismiss();
			}
		});
		
	}

	@SuppressLint("UseSparseArrays")
	@Override
	protected void initDatas() {
		// Defaults are 10, 100 and 1000. The temp copies start equal, so turning a toggle on
		// restores the shown amount.
		num1 = 10;
		tempNum2 = num2 = 100;
		tempNum3 = num3 = 1000;
		oneEt.setText(String.valueOf(num1));
		twoEt.setText(String.valueOf(num2));
		threeEt.setText(String.valueOf(num3));
		setPayPoints();
		zjData = new HashMap<Integer, Integer>();
		zjData.put(21, 1);
		zjData.put(22, 1);
		zjData.put(23, 1);
		zjData.put(0, 1);
		zjData.put(1, 1);
		zjData.put(2, 1);
		
		zjData.put(3, 4);
		zjData.put(4, 4);
		zjData.put(5, 4);
		zjData.put(6, 4);
		zjData.put(7, 4);
		zjData.put(8, 4);
		
		zjData.put(9, 3);
		zjData.put(10, 3);
		zjData.put(11, 3);
		zjData.put(12, 3);
		zjData.put(13, 3);
		zjData.put(14, 3);
		
		zjData.put(15, 2);
		zjData.put(16, 2);
		zjData.put(17, 2);
		zjData.put(18, 2);
		zjData.put(19, 2);
		zjData.put(20, 2);
		
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);//第一个参数int maxStreams：SoundPool对象的最大并发流数 
		soundPool.load(getActivity(),R.raw.right,1); //第三个参数int priority 声音的优先级
		soundPool.load(getActivity(),R.raw.fail,2);
		
	}
	
	private void setPayPoints(){
		// Rebuilt from zero each time. Example: num1=10, second counter on at 100, third off →
		// 110, and the available text shows points minus 110.
		payPoints = 0;
		payPoints += num1;
		if(isnum2){
			payPoints += num2;
		}
		if(isnum3){
			payPoints += num3;
		}
		payScoreTxt.setText(String.valueOf(payPoints));
		allScoreTxt.setText("可用积分："+String.valueOf(points-payPoints));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Btn_one_reduce:
			// If num1 is 0, cal returns the floor of 0 and leaves the text unchanged.
			num1 = cal(oneEt, -10, 0);
			setPayPoints();
			break;
		case R.id.Btn_one_add:
			num1 = cal(oneEt, 10, 0);
			setPayPoints();
			break;
		case R.id.Btn_two_reduce:
			if(isnum2){
				// Steps only work while the toggle is on. The floor is 100, and the result is
				// saved to tempNum2 so that turning the toggle off and on brings it back.
				tempNum2 = num2 = cal(twoEt, -100, 100);
				setPayPoints();
			}
			break;
		case R.id.EditText_two:
			// Tapping the value flips the toggle. Turning it on restores tempNum2; turning it off
			// zeroes num2 but keeps the text, which is then greyed.
			isnum2 = isnum2 ? false:true;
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
				tempNum2 = num2 = cal(twoEt, 100, 100);
				setPayPoints();
			}
			break;
		case R.id.Btn_three_reduce:
			if(isnum3){
				tempNum3 = num3 = cal(threeEt, -1000, 1000);
				setPayPoints();
			}
			break;
		case R.id.EditText_three:
			isnum3 = isnum3 ? false:true;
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
				tempNum3 = num3 = cal(threeEt, 1000, 1000);
				setPayPoints();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Parses the shown value and adds the step. If the sum is at least the floor (move), it writes
	 * and returns the sum; otherwise it returns the floor and leaves the text alone. Example:
	 * "100" with a step of -100 and a floor of 100 gives 0, which is below 100, so it returns 100.
	 * "10" with a step of -10 and a floor of 0 gives "0" and returns 0.
	 */
	private int cal(TextView et,int num,int move){
		int temp=Integer.valueOf(et.getText().toString());
		if(temp+num>=move){
			temp = temp+num;
			et.setText(String.valueOf(temp));
			move = temp;
		}
		return move;
	}
	
	/** 加载用户积分 */
	private void loadPoints() {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		AsyncHttpClientUtil.getInstance(getActivity())
				.get(AppConfig.SERVER + "/app_zzsq/api/baseData_point",
						params, new DefaultAsyncCallback(getActivity()) {
							@Override
							public void onSuccess(String response) {
								try {
									JSONObject json = new JSONObject(response);
									if (json.getInt("code") == 200) {
										String data = json.getString("data");
										Type typeOfT = new TypeToken<PointBean>(){}.getType();
										PointBean temp = new Gson().fromJson(data, typeOfT);
										// The server sends the balance as a string inside data, so
										// it is parsed to a float here.
										points = Float.parseFloat(temp.getPoint());
										allScoreTxt.setText("可用积分："+BigFormatJud(points-payPoints));
										// The callback can arrive after the fragment is detached,
										// so the activity is checked before its header score is
										// updated.
										if (getActivity() != null)
											((EnjoyDetailActivity)getActivity()).setScore(temp.getPoint());
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						});
	}
	
	/**
	 * Formats with at most two decimals and none when whole, e.g. 120.0 → "120", 12.345 → "12.35".
	 */
	private String BigFormatJud(Object obj) {
		DecimalFormat df = new DecimalFormat("#.##");    
		return df.format(obj);
	}
	
	/** 中奖判定 */
	private void bet(final String cjnum,final String cjsum,final String cjopen,final String cjend){
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("cjnum", cjnum);
		params.put("cjsum", cjsum);
		params.put("cjopen", cjopen);
		params.put("cjend", cjend);
		// betId and vcode come from the earlier betymInit response and tie this report to that
		// round.
		params.put("betId", String.valueOf(betId));
		params.put("vcode", validCode);
		AsyncHttpClientUtil.getInstance(getActivity())
				.get(AppConfig.SERVER + "/app_zzsq/api/ndbSet_betym",
						params, new DefaultAsyncCallback(getActivity()) {
							@Override
							public void onSuccess(String response) {
								try {
									JSONObject json = new JSONObject(response);
									if (json.getInt("code") == 200) {
										float points = (float)json.getDouble("points");
										String m = "抱歉，您未中奖!";
										if("1".equals(cjend)){
											m = "恭喜您中奖了!";
											soundPool.play(1, 1, 1, 0, 0, 1);
										}else if("2".equals(cjend)){
											m = "恭喜您打平了!";
											soundPool.play(1, 1, 1, 0, 0, 1);
										}else{
											soundPool.play(2, 1, 1, 0, 0, 1);
										}
										String html = "开奖号码为：<font color='#FF0000'>"+cjopen+"</font>\n"+m+"获得<font color='#FF0000'>"+points+"</font>积分";
										// Results other than a loss get the result number and the
										// points from the response; "0" gets only the plain
										// message.
										lotteryDialog.setMsg("0".equals(cjend)?m:html);
										lotteryDialog.show();
										// Reloads the balance after the server records the bet.
										loadPoints();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Set by retrieveValidCode and read by the later bet() call of the same round.
	 */
	private String validCode;
	private int betId;
	/** 获取校验码 */
	private void retrieveValidCode() {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("cjopen", String.valueOf(currentReward));
		params.put("cjnum", String.valueOf(cjnum));
		params.put("cjsum", String.valueOf(payPoints));
		AsyncHttpClientUtil.getInstance(getActivity())
				.get(AppConfig.SERVER + "/app_zzsq/api/ndbSet_betymInit",
						params, new DefaultAsyncCallback(getActivity()) {
							@Override
							public void onSuccess(String response) {
								try {
									JSONObject json = new JSONObject(response);
									if (json.getInt("code") == 200) {
										validCode = json.getString("vCode");
										betId = json.getInt("betId");
										// The balance is reloaded here, and the wheel starts only
										// after the code and bet id are stored, so bet() can send
										// them.
										loadPoints();
										succAfterRetrieve();
									}else{
										// A non-200 reply shows the server message, and the wheel
										// does not start.
										Toast.makeText(getActivity(), json.getString("msg"), Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						});
	}
	
	/** 校验码获取成功 */
	private void succAfterRetrieve() {
		containerLottery.setVisibility(View.VISIBLE);
		// The angle is 80 quarter turns (20 full turns) plus one quarter turn per result step.
		// Example: result 3 → (3-1+80)*90 = 7380.
		float angle = (currentReward-1+80)*90;
		lotteryView.setAngle(angle);
		lotteryView.start();
	}
	
	private Map<Integer,Integer> zjData;
	
	private int caluRewardNum() {
		Map<Integer,Integer> rewardData = new HashMap<Integer, Integer>();
		int count = 0;
		int[] temp = new int[]{1,2,3,4};
		// Builds a pool of 10 entries. For a pair, each picked digit gets 1 entry and each other
		// digit gets 4. Example: 13 → 4,4,4,4,3,2,2,2,2,1. For a single pick, that digit gets 1
		// entry and the others get 3 each. Each picked digit is therefore drawn with a 1-in-10
		// chance.
		if(cjnum>10){
			int first = cjnum/10;
			int last = cjnum%10;
			// The map is keyed by a running count, so keys stay 0..size-1 for the index lookups
			// below.
			for (int i = temp.length-1; i >= 0; i--) {
				if(first==temp[i]||last==temp[i]){
					rewardData.put(count, temp[i]);
					count++;
				}else{
					for (int t = 0; t < 4; t++) {
						rewardData.put(count, temp[i]);
						count++;
					}
				}
			}
		}else{
			for (int i = temp.length-1; i >= 0; i--) {
				if(cjnum==temp[i]){
					rewardData.put(count, temp[i]);
					count++;
				}else{
					for (int t = 0; t < 3; t++) {
						rewardData.put(count, temp[i]);
						count++;
					}
				}
			}
		}
		
		Random random = new Random();
		// Swaps each slot with a random slot. The key set is unchanged, so the size stays 10.
		for (int i = 0; i < rewardData.size(); i++) {
			int ranp = random.nextInt(rewardData.size());
			int temp1 = rewardData.get(i);
			rewardData.put(i, rewardData.get(ranp));
			rewardData.put(ranp, temp1);
		}
		Random mRandom = new Random();
		// Picks one slot uniformly; the shuffle leaves the odds set by the entry counts.
		int rewardNum = mRandom.nextInt(rewardData.size());
		int back = rewardData.get(rewardNum);
		return back;
	}

}
