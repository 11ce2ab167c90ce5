/*
 * Runs a betting screen where the user picks either one digit 0-9 or one of the two 单/双 options,
 * sets a stake count, and submits it to the server. The text box, digit grid and two option
 * buttons all write shared fields (selectNum, dsSel, num, payPoints), and bet() reads them to
 * build the request. The balance comes from loadPoints and is shown as what remains after the
 * current cost. loadPoints runs at start-up and again after each bet response. A result dialog
 * then lets the user keep playing or close the host activity.
 */
package com.ellaza.zchs.app.enjoy;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.PointBean;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.dialog.LotteryDialog;
import com.ellaza.zchs.app.enjoy.adapter.HYLAdapter;
import com.ellaza.zchs.app.fragment.BaseFragment;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class HYLFragment extends BaseFragment {
	private final static int ONE_SCORE = 10;

	private GridView gridView;

	private TextView dBtn, sBtn, intro1Txt, intro2Txt, allScoreTxt, payScoreTxt;

	/**
	 * selectNum is -1 when no digit is chosen and otherwise holds the chosen digit; dsSel is 0 for
	 * none, 1 for 单 and 2 for 双; num is the stake count last parsed from the input box.
	 */
	private int selectNum = -1, dsSel = 0, num;

	private EditText numEt;

	/**
	 * payPoints is num times 10; points is the balance from the last successful loadPoints and
	 * stays 0 until that reply arrives.
	 */
	private float payPoints, points;

	private TextView submitBtn;

	private LotteryDialog lotteryDialog;

	private LoadingDialog mDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_hyl, null);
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
	}

	/**
	 * 初始化界面
	 */
	@Override
	protected void initViews() {
		mDialog = new LoadingDialog(getActivity());
		numEt = (EditText) getView().findViewById(R.id.EditText_num);
		// The watcher is attached before payScoreTxt and allScoreTxt are looked up, which works
		// because it first fires from numEt.setText in initDatas, after initViews has finished.
		numEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				// Empty or non-numeric text returns early, so num and the shown cost keep their
				// last valid values.
				if (str.length() > 0) {
					try {
						num = Integer.parseInt(str);
					} catch (NumberFormatException e) {
						return;
					}
					// Example: typing 3 gives num 3 and a cost of 30; with a balance of 100 the
					// label shows 70.0, and with a balance of 20 the remainder is clamped to 0.
					payPoints = num * 10;
					payScoreTxt.setText(BigFormatJud(payPoints));

					float canUserPoints = points - payPoints;
					if (canUserPoints < 0) {
						canUserPoints = 0;
					}
					allScoreTxt.setText("可用积分：" + canUserPoints);
				}
			}
		});

		payScoreTxt = (TextView) getView().findViewById(
				R.id.TextView_pay_score);

		allScoreTxt = (TextView) getView().findViewById(R.id.TextView_all_score);

		intro1Txt = (TextView) getView().findViewById(R.id.TextView_intro1);
		String intro1Html = "<font color='red'>玩法一</font>：请从下面数字<font color='red'> 0-9 </font>中任选一个号";
		intro1Txt.setText(Html.fromHtml(intro1Html));

		String intro2Html = "<font color='red'>玩法二</font>：请从下面选择单和双";
		intro2Txt = (TextView) getView().findViewById(R.id.TextView_intro2);
		intro2Txt.setText(Html.fromHtml(intro2Html));

		dBtn = (TextView) getView().findViewById(R.id.Btn_d);
		sBtn = (TextView) getView().findViewById(R.id.Btn_s);

		dBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picking 单 clears any digit selection and its grid highlight, so only one kind of
				// play appears selected.
				dsSel = 1;
				if (selectNum != -1) {
					selectNum = -1;
					mAdapter.setSelIndex(selectNum);
					mAdapter.notifyDataSetChanged();
				}

				dBtn.setBackgroundResource(R.drawable.hyl_ds_selected_bg);
				sBtn.setBackgroundResource(R.drawable.hyl_ds_normal_bg);

				dBtn.setTextColor(Color.parseColor("#FFFFFF"));
				sBtn.setTextColor(Color.parseColor("#494949"));
			}
		});

		sBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same as the 单 button but sets dsSel to 2 and swaps which button is highlighted.
				dsSel = 2;
				if (selectNum != -1) {
					selectNum = -1;
					mAdapter.setSelIndex(selectNum);
					mAdapter.notifyDataSetChanged();
				}

				dBtn.setBackgroundResource(R.drawable.hyl_ds_normal_bg);
				sBtn.setBackgroundResource(R.drawable.hyl_ds_selected_bg);

				dBtn.setTextColor(Color.parseColor("#494949"));
				sBtn.setTextColor(Color.parseColor("#FFFFFF"));
			}
		});

		gridView = (GridView) getView().findViewById(R.id.GridView_nums);

		mAdapter = new HYLAdapter(getActivity(), mData);
		mAdapter.setSelIndex(selectNum);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {
				// mData holds 0-9 in order, so the chosen digit equals pos. dsSel is left as it
				// was, but bet() sends the digit whenever selectNum is 0 or more, so the digit
				// wins.
				selectNum = mData[pos];

				mAdapter.setSelIndex(pos);
				mAdapter.notifyDataSetChanged();

				dBtn.setBackgroundResource(R.drawable.hyl_ds_normal_bg);
				sBtn.setBackgroundResource(R.drawable.hyl_ds_normal_bg);

				dBtn.setTextColor(Color.parseColor("#494949"));
				sBtn.setTextColor(Color.parseColor("#494949"));
			}
		});

		submitBtn = (TextView) getView().findViewById(R.id.Btn_submit);
		submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Submitting needs at least a digit or an option; with neither, only a prompt is
				// shown.
				if (selectNum < 0 && dsSel == 0) {
					Toast.makeText(getActivity(), "请选择要下注的号码！",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					bet();
				}
			}
		});

		lotteryDialog = new LotteryDialog(getActivity());
		lotteryDialog.setBtns("继续抽奖", "不玩了");
		// Continuing only closes the dialog so the user can bet again on this screen.
		lotteryDialog.setOnSubmitClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lotteryDialog.dismiss();
			}
		});
		lotteryDialog.setOnCancelClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Quitting finishes the host activity, which leaves this screen.
				getActivity().finish();
				lotteryDialog.dismiss();
			}
		});
	}

	/**
	 * 加载数据
	 */
	@Override
	protected void initDatas() {
		// The start state is a count of 1 and a cost of 10. Setting numEt's text also fires
		// afterTextChanged, which reformats the cost label.
		num = 1;
		payPoints = num * 10;
		payScoreTxt.setText(String.valueOf(payPoints));
		numEt.setText(String.valueOf(num));

		loadPoints();
	}

	/**
	 * 加载用户积分
	 */
	private void loadPoints() {
		// Asks the server for the user's balance. On code 200 it stores the value in points,
		// redraws the remaining amount and passes the raw value to the host activity.
		AsyncHttpClientUtil.getInstance(getActivity()).loadPoint(
				new DefaultAsyncCallback(getActivity()) {
					@Override
					public void onSuccess(String text) {
						try {
							JSONObject json = new JSONObject(text);
							if (json.getInt("code") == 200) {
								String data = json.getString("data");

								Type typeOfT = new TypeToken<PointBean>() {
								}.getType();
								PointBean temp = new Gson().fromJson(data,
										typeOfT);

								points = Float.parseFloat(temp.getPoint());

								allScoreTxt.setText("可用积分："
										+ BigFormatJud(points - payPoints));

								// The cast needs the host to be EnjoyDetailActivity. The null
								// check covers a reply that arrives after the fragment has been
								// detached.
								if (getActivity() != null)
									((EnjoyDetailActivity) getActivity())
											.setScore(temp.getPoint());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 格式化doule类型
	 */
	private String BigFormatJud(Object value) {
		// The pattern "#.##" keeps at most two decimals and drops trailing zeros, so 30.0 becomes
		// "30" and 12.5 stays "12.5".
		DecimalFormat df = new DecimalFormat("#.##");
		return df.format(value);
	}

	/**
	 * 底注
	 */
	private void bet() {
		// Sends the current selection as one bet and shows a loading dialog while the request
		// runs. The dialog is handed to the callback along with the request.
		mDialog.setMessage("抽奖中...");
		mDialog.show();
		
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		String number = String.valueOf(selectNum);
		// A digit is sent as its decimal text, for example "7". The 单/双 label is sent only when no
		// digit is chosen.
		if (selectNum < 0 && dsSel != 0) {
			if (dsSel == 1) {
				number = "单";
			} else {
				number = "双";
			}
		}
		String encoded = null;
		try {
			// The number or label is URL-encoded as UTF-8 before it is added as the cjnum
			// parameter.
			encoded = URLEncoder.encode(number, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("cjnum", encoded);
		// cjsub carries the stake count num, not the computed cost.
		params.put("cjsub", String.valueOf(num));
		AsyncHttpClientUtil.getInstance(getActivity()).get(AppConfig.SERVER + "/app_zzsq/api/ndbSet_bet",
				params, new DefaultAsyncCallback(getActivity(), mDialog) {
					@Override
					public void onSuccess(String text) {
						super.onSuccess(text);
						try {
							JSONObject json = new JSONObject(text);
							if (json.getInt("code") == 200) {
								lotteryDialog.setMsg(json.getString("msg"));
								lotteryDialog.show();
							} else {
								Toast.makeText(getActivity(),
										json.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
							// The balance is reloaded after every parsed reply, whatever its code,
							// so the display follows the server after each bet.
							loadPoints();

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private HYLAdapter mAdapter;

	/**
	 * The digits shown in the grid. Their order makes each grid position equal to its digit.
	 */
	private final int[] mData = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
}
