/*
 * Shows a paged list of game items fetched from the server and opens a detail screen when a row is
 * tapped. initDatas requests page 0. Pull-to-refresh resets to page 0, and pull-up asks for the
 * page after pgnm. The field state (0 first load, 1 refresh, 2 load more) tells doRes whether to
 * replace the rows or append to them. Load-more is enabled only while the server's total is larger
 * than the number of rows held.
 */
package com.ellaza.zchs.app.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.adapter.GameListAdapter;
import com.ellaza.zchs.app.bean.GameItemInfo;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台抽奖列表页面
 */
public class GameListActivity extends BaseActivity {
	private GameListAdapter mAdapter;
	private List<GameItemInfo> mData;
	private XListView xlistview;
	
    /**
     * Last page number merged into mData; it moves forward only when a load-more response parses.
     */
    private int pgnm;
    /**
     * Set before each request and read when its response arrives in doRes or onFail.
     */
    private int state;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_list);
		initNav("平台抽奖", 0, 0);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mData=new ArrayList<GameItemInfo>();
		mAdapter=new GameListAdapter(mContext, mData);
		xlistview=(XListView) findViewById(R.id.xlistview);
		// Stays off until doRes sees a total larger than the rows held.
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				pgnm=0;
				state=1;
				loadData(pgnm);
			}
			@Override
			public void onLoadMore() {
				state=2;
				// pgnm itself is not changed here: with pgnm 2 this asks for page 3, and pgnm
				// becomes 3 only once doRes parses the reply.
				loadData(pgnm+1);
			}
		});
		xlistview.setAdapter(mAdapter);
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long l) {
				// The row id is used as the index into mData, and negative ids are skipped.
				int which=(int)l;
				if(which>=0){
					 Intent intent=AppIntent.getEnjoyDetail2Activity(mContext);
					 intent.putExtra("KEY_ID", mData.get(which).getId());
					 startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		pgnm=0;
		state=0;
		mData.clear();
		xlistview.fisrtRefresh();
		loadData(pgnm);
	}
	
	private void loadData(int pgnm) {
		AsyncHttpClientUtil.getInstance(mContext).getGameList(pgnm, new DefaultAsyncCallback(this){
			@Override
			public void onSuccess(String t) {
				doRes(t);
			}
			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				try {
					// Adds a one-second pause after the default start handling of every request.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFail(int code,String s) {
				onComplete(xlistview,state);
			}
		});
	}

	/**
	 * Expects code and msg at the top level, with data holding a JSON string that contains total
	 * and optional items.
	 */
	private void doRes(String s) {
		try{
			JSONObject response=new JSONObject(s);
			if(response.getInt("code")==200){
				JSONObject res=new JSONObject(response.getString("data"));
				int tnum=res.getInt("total");
				if(res.has("items")){
					String items=res.getString("items");
					Type typeOfT=new TypeToken<List<GameItemInfo>>(){}.getType();
					List<GameItemInfo> pros=new Gson().fromJson(items, typeOfT);
					// Only load-more keeps the existing rows, while first load and refresh replace
					// them.
					if(state!=2){
						mData.clear();
					}else{
						pgnm++;
					}
					mData.addAll(pros);
				}else{
					if(state!=2){
						mData.clear();
					}else{
						pgnm++;
					}
				}
				mAdapter.notifyDataSetChanged();
				// For example, total 25 with 20 rows held enables load-more, and 25 rows held
				// disables it.
				if(tnum>mData.size()){
					xlistview.setPullLoadEnable(true);
				}else{
					xlistview.setPullLoadEnable(false);
				}
			}else{
				Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		}catch(JSONException e){
		}finally{
			// Runs after success, a server error code and a JSONException alike, so onComplete is
			// reached on every path.
			onComplete(xlistview,state);
		}
	}
}
