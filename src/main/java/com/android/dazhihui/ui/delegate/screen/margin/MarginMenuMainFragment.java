/*
 * Shows a margin-trading home screen made of three parts: fixed shortcut tiles, groups of menu
 * lists built from string-array resources, and a five-slot account summary filled from a server
 * query. onCreateView binds the views, builds the lists, sets the labels, attaches the click
 * listeners and sends the account query. Later refreshes come from onResume and onRefresh.
 * handleResponse tells replies apart by comparing the request object with the three stored
 * NetRequest fields. For broker id 8662, a successful account reply starts a new-stock query, and
 * that reply in turn starts a winning-lot query. Taps go through two listener classes that open
 * other screens with Bundle extras, choosing by view id or by the item's displayed text.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.network.packet.NetRequest;
import com.android.dazhihui.network.packet.PacketResponse;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.util.config.ClientConfig;
import com.android.dazhihui.ui.state.AppStateManager;
import com.android.dazhihui.ui.delegate.config.TradeConfig;
import com.android.dazhihui.ui.delegate.model.AccountManager;
import com.android.dazhihui.ui.delegate.model.DataPacket;
import com.android.dazhihui.ui.delegate.model.QueryResult;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.delegate.screen.newstock.NewRobotTabActivity;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockFragmentActivity;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.NoScrollListView;
import com.android.dazhihui.R;

public class MarginMenuMainFragment extends DelegateBaseFragment {

	/** 担保品买入 */
	private LinearLayout dbpmrLayout;
	/** 担保品卖出 **/
	private LinearLayout dbpmcLayout;
	/** 融资买入 */
	private LinearLayout rzmrLayout;
	/** 融券卖出 */
	private LinearLayout rqmcLayout;
	/** 撤单 */
	private LinearLayout cancelLayout;

	/** 新股提示 */
	private TextView xgsgMsgView;
	/** 中签提示 */
	private TextView xgsgPayView;
	/** 新股代码 */
	private String xgsgCode;

	/** 银证转账 */
	private Button yzzzButton;

	/**
	 * Five label/value pairs: slot N shows labels[N-1] and the formatted value for fieldKeys[N-1];
	 * entries beyond index 4 are never displayed.
	 */
	private TextView labelView1;
	private TextView valueView1;
	private TextView labelView2;
	private TextView valueView2;
	private TextView labelView3;
	private TextView valueView3;
	private TextView labelView4;
	private TextView valueView4;
	private TextView labelView5;
	private TextView valueView5;
	private LinearLayout tipLayout;
	private TextView dbpmrText;
	private TextView dbpmcText;

	/**
	 * Parallel arrays indexed by list group, one entry per id in R.array.MarginMenuMainIds, all
	 * sized together in initListViews.
	 */
	private NoScrollListView[] listViews;
	private String[][] itemArrays;
	private MenuAdapter[] adapters;
	/**
	 * Used by MenuAdapter.getView and assigned only in initListViews, so the adapters must not
	 * render before that method runs.
	 */
	private LayoutInflater inflater;
	/** 列表容器 */
	private LinearLayout listContainer;
	/** 分布局参数 **/
	private LinearLayout.LayoutParams[] itemLayoutParams;
	private ScrollView scrollView;

	/**
	 * Rows 0 and 1 of TradeConfig.getFields("12133"); the same index pairs a caption with the
	 * query column key whose value fills that slot.
	 */
	private String[] labels;
	private String[] fieldKeys;
	/**
	 * Mirrors the last onHiddenChanged argument and is checked in onResume alongside isHidden().
	 */
	private boolean hidden = false;
	/**
	 * Kept so handleResponse can match replies by identity; each send replaces the field, so a
	 * late reply to an earlier request of the same kind no longer matches and is ignored.
	 */
	private NetRequest infoRequest = null;
	private NetRequest newStockRequest = null;
	private NetRequest winRequest = null;

	/**
	 * 主布局
	 */
	private View rootView;
	/** 创建后第一次 onResume 不再重复刷新 */
	private boolean pendingRefresh;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Order matters: bindViews must come first because initListViews adds to listContainer;
		// initListViews loads labels before fillLabels reads them; bindListeners loops over
		// listViews, so it comes after. pendingRefresh makes the first onResume skip a second
		// account query.
		rootView = inflater.inflate(R.layout.margin_menu_main, container, false);
		bindViews();
		initListViews();
		clearValues();
		fillLabels();
		bindListeners();
		requestAccountInfo();
		pendingRefresh = true;
		return rootView;
	}

	/**
	 * Only the text is emptied; colors set by an earlier response stay until the next response
	 * sets them again.
	 */
	public void clearValues() {
		valueView1.setText("");
		valueView2.setText("");
		valueView3.setText("");
		valueView4.setText("");
		valueView5.setText("");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes only when the fragment is visible by both checks, is not on its first resume
		// after creation, the account is not locked, and the user is logged in.
		if (!isHidden()) {
			if (!hidden && !pendingRefresh && !AccountManager.getInstance(getActivity()).isLocked()) {
				if (TradeHelper.isLoggedIn()) {
					clearValues();
					fillLabels();
					requestAccountInfo();
					scrollView.scrollTo(0, 0);
				}
			}
		}
		// Cleared on every resume, so every later resume can refresh even if this one did not.
		pendingRefresh = false;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		// rootView is null before onCreateView has run, and the views used below are bound only
		// then.
		if (rootView != null) {
			clearValues();
			fillLabels();
			requestAccountInfo();
			scrollView.scrollTo(0, 0);
		}
	}

	@SuppressWarnings("deprecation")
	private void bindViews() {
		labelView1 = (TextView) rootView.findViewById(R.id.tv_1);
		valueView1 = (TextView) rootView.findViewById(R.id.tv_11);
		labelView2 = (TextView) rootView.findViewById(R.id.tv_2);
		valueView2 = (TextView) rootView.findViewById(R.id.tv_22);
		labelView3 = (TextView) rootView.findViewById(R.id.tv_3);
		valueView3 = (TextView) rootView.findViewById(R.id.tv_33);
		labelView4 = (TextView) rootView.findViewById(R.id.tv_4);
		valueView4 = (TextView) rootView.findViewById(R.id.tv_44);
		labelView5 = (TextView) rootView.findViewById(R.id.tv_5);
		valueView5 = (TextView) rootView.findViewById(R.id.tv_55);
		yzzzButton = (Button) rootView.findViewById(R.id.btn_yzzz);
		dbpmrLayout = (LinearLayout) rootView.findViewById(R.id.ll_dbpmr);
		dbpmcLayout = (LinearLayout) rootView.findViewById(R.id.ll_dbpmc);
		rzmrLayout = (LinearLayout) rootView.findViewById(R.id.ll_rzmr);
		dbpmrText = (TextView) rootView.findViewById(R.id.tv_dbpmr);
		dbpmcText = (TextView) rootView.findViewById(R.id.tv_dbpmc);
		// For broker id 8606 the two collateral tiles get these captions instead of the layout's
		// text.
		if (ClientConfig.getBrokerId() == 8606) {
			dbpmrText.setText("担保品买入");
			dbpmcText.setText("担保品卖出");
		}
		cancelLayout = (LinearLayout) rootView.findViewById(R.id.ll_cancel);
		rqmcLayout = (LinearLayout) rootView.findViewById(R.id.ll_rqmc);
		scrollView = (ScrollView) rootView.findViewById(R.id.scroll);
		listContainer = (LinearLayout) rootView.findViewById(R.id.ll_listview);
		tipLayout = (LinearLayout) rootView.findViewById(R.id.tip);
		xgsgMsgView = (TextView) rootView.findViewById(R.id.xgsgMsg);
		xgsgPayView = (TextView) rootView.findViewById(R.id.xgsgPay);
	}

	/** 显示新股提示 */
	public void showXgsgMsg(String msg) {
		xgsgMsgView.setVisibility(View.VISIBLE);
		xgsgMsgView.setText(msg);
	}

	/** 显示中签信息 */
	public void showXgsgPay(String msg) {
		xgsgPayView.setVisibility(View.VISIBLE);
		xgsgPayView.setText(msg);
	}

	/**
	 * 初始化动态增减的ListView
	 */
	private void initListViews() {
		inflater = LayoutInflater.from(getActivity());
		/** 获取动态listviews的 标识 ids */
		String[] ids = getResources().getStringArray(R.array.MarginMenuMainIds);

		// All four arrays share ids.length, so index i refers to the same group in each.
		listViews = new NoScrollListView[ids.length];
		itemArrays = new String[ids.length][];
		adapters = new MenuAdapter[ids.length];
		itemLayoutParams = new LinearLayout.LayoutParams[ids.length];

		for (int i = 0; i < ids.length; i++) {
			// Each entry of ids is the name of another array resource, looked up through
			// getIdentifier; for example, two ids produce two lists, each filled from the array
			// with that name.
			itemArrays[i] = getResources().getStringArray(
					getResources().getIdentifier(ids[i], "array", getActivity().getPackageName()));
			adapters[i] = new MenuAdapter();
			adapters[i].setItems(itemArrays[i]);
			listViews[i] = new NoScrollListView(getActivity());
			listViews[i].setAdapter(adapters[i]);
			listViews[i].setBackgroundColor(Color.WHITE);
			listViews[i].setDivider(getResources().getDrawable(R.color.margin_main_menu_divider));
			listViews[i].setDividerHeight((int) getResources().getDimension(R.dimen.dip1));
			listViews[i].setPadding((int) getResources().getDimension(R.dimen.dip15), 0, 0, 0);

			itemLayoutParams[i] = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Only the first list sits flush; each later list gets a dip10 top margin to separate
			// the groups.
			if (i != 0)
				itemLayoutParams[i].setMargins(0, (int) getResources().getDimension(R.dimen.dip10), 0, 0);

			listContainer.addView(listViews[i], itemLayoutParams[i]);
		}
		String[][] data = TradeConfig.getFields("12133");
		labels = data[0];
		fieldKeys = data[1];
	}

	/**
	 * If either array is null, both become one-element arrays holding an empty string, so the
	 * value loop in handleResponse runs once with key "" and the label views keep their layout
	 * text. Otherwise up to five captions are set and any extra ones are ignored.
	 */
	private void fillLabels() {
		if (labels == null || fieldKeys == null) {
			labels = new String[] { "" };
			fieldKeys = new String[] { "" };
		} else {
			if (labels.length > 0)
				labelView1.setText(labels[0]);
			if (labels.length > 1)
				labelView2.setText(labels[1]);
			if (labels.length > 2)
				labelView3.setText(labels[2]);
			if (labels.length > 3)
				labelView4.setText(labels[3]);
			if (labels.length > 4)
				labelView5.setText(labels[4]);
		}

	}

	private void bindListeners() {
		// One shared instance serves all tiles, the transfer button and both tip views, choosing
		// the action by view id.
		MenuClickListener l = new MenuClickListener();
		dbpmrLayout.setOnClickListener(l);
		dbpmcLayout.setOnClickListener(l);
		rzmrLayout.setOnClickListener(l);
		rqmcLayout.setOnClickListener(l);
		cancelLayout.setOnClickListener(l);
		yzzzButton.setOnClickListener(l);

		MenuItemClickListener itl = new MenuItemClickListener();
		for (int i = 0; i < listViews.length; i++)
			listViews[i].setOnItemClickListener(itl);

		xgsgMsgView.setOnClickListener(l);
		xgsgPayView.setOnClickListener(l);
	}

	/** 查询并显示账户数据 */
	public void requestAccountInfo() {
		// Nothing is sent when not logged in, and the value slots stay empty after clearValues.
		if (TradeHelper.isLoggedIn()) {
			// The reply to this query fills the five summary slots in handleResponse.
			QueryResult queryResult = TradeHelper.createQuery("12132")
					.set("1028", "0").set("1234", "1");
			DataPacket[] packets = { new DataPacket(queryResult.build()) };
			infoRequest = new NetRequest(packets);
			registRequestListener(infoRequest);
			sendRequest(infoRequest, true);
		}
	}

	/** 新股申购 **/
	public void requestNewStock() {
		if (TradeHelper.isLoggedIn()) {
			// A successful reply triggers requestWinning, so this is the middle step of the broker
			// 8662 chain.
			QueryResult queryResult = TradeHelper.createQuery("12938")
					.set("1206", 0).set("1022", "").set("1023", "")
					.set("1277", 20).set("2315", "4").set("1972", "");
			DataPacket[] packets = { new DataPacket(queryResult.build()) };
			newStockRequest = new NetRequest(packets);
			registRequestListener(newStockRequest);
			sendRequest(newStockRequest, true);
		}
	}

	/** 中签 **/
	public void requestWinning() {
		if (TradeHelper.isLoggedIn()) {
			// Fields 1022 and 1023 both get the same value from TradeHelper.getDateString(0).
			QueryResult queryResult = TradeHelper.createQuery("12522")
					.set("1206", 0).set("1277", 20)
					.set("1022", TradeHelper.getDateString(0))
					.set("1023", TradeHelper.getDateString(0));
			DataPacket[] packets = { new DataPacket(queryResult.build()) };
			winRequest = new NetRequest(packets);
			registRequestListener(winRequest);
			sendRequest(winRequest, true);

		}
	}

	/**
	 * Each branch checks DataPacket.isValid, shows a centered short Toast with the server message
	 * on failure, and updates the screen on success; responses that match none of the three stored
	 * requests are ignored.
	 */
	@Override
	public void handleResponse(Request request, Response response) {
		super.handleResponse(request, response);
		if (response != null) {
			if (request == infoRequest) {
				DataPacket dataPacket = ((PacketResponse) response).getPacket();
				if (DataPacket.isValid(dataPacket, getActivity())) {
					QueryResult queryResult = QueryResult.parse(dataPacket.getData());
					if (!queryResult.isSuccess()) {
						Toast toast = Toast.makeText(getActivity(), queryResult.getMessage(), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						int rowCount = queryResult.getRowCount();
						if (rowCount > 0) {
							// 优先使用 1415 为 "1" 的行，否则用第一行
							int pos = 0;
							for (int p = 0; p < rowCount; p++) {
								String mainFlag = queryResult.getValue(p, "1415");
								if (mainFlag != null && mainFlag.equals("1")) {
									pos = p;
									break;
								}
							}
							// j selects the slot, and keys past index 4 are looked up but not
							// shown. Only key "1064" changes the text color: above zero gives red,
							// below zero gives bule_color, and empty or null gives black. For
							// example "-12.50" is shown in bule_color. Slots for other keys keep
							// their current color.
							for (int j = 0; j < fieldKeys.length; j++) {
								String field = queryResult.getValue(pos, fieldKeys[j]);
								String content = TradeHelper.formatValue(fieldKeys[j], field);
								if (j == 0) {
									valueView1.setText((content == null) ? "" : content);
								}
								if (j == 1) {
									valueView2.setText((content == null) ? "" : content);

								}
								if (j == 2) {
									valueView3.setText((content == null) ? "" : content);

								}
								if (j == 3) {
									valueView4.setText((content == null) ? "" : content);

								}
								if (j == 4) {
									valueView5.setText((content == null) ? "" : content);

								}
								if (fieldKeys[j].equals("1064")) {
									if (content != null && !content.equals("") && Double.parseDouble(content) > 0) {
										if (j == 0) {
											valueView1.setTextColor(Color.RED);
										}
										if (j == 1) {
											valueView2.setTextColor(Color.RED);
										}
										if (j == 2) {
											valueView3.setTextColor(Color.RED);
										}
										if (j == 3) {
											valueView4.setTextColor(Color.RED);
										}
										if (j == 4) {
											valueView5.setTextColor(Color.RED);
										}

									} else if (content != null && !content.equals("") && Double.parseDouble(content) < 0) {
										if (j == 0) {
											valueView1.setTextColor(getResources().getColor(R.color.bule_color));
										}
										if (j == 1) {
											valueView2.setTextColor(getResources().getColor(R.color.bule_color));
										}
										if (j == 2) {
											valueView3.setTextColor(getResources().getColor(R.color.bule_color));
										}
										if (j == 3) {
											valueView4.setTextColor(getResources().getColor(R.color.bule_color));
										}
										if (j == 4) {
											valueView5.setTextColor(getResources().getColor(R.color.bule_color));
										}

									} else {
										if (j == 0) {
											valueView1.setTextColor(Color.BLACK);
										}
										if (j == 1) {
											valueView2.setTextColor(Color.BLACK);
										}
										if (j == 2) {
											valueView3.setTextColor(Color.BLACK);
										}
										if (j == 3) {
											valueView4.setTextColor(Color.BLACK);
										}
										if (j == 4) {
											valueView5.setTextColor(Color.BLACK);
										}

									}

								}
							}

						}
						// Starts only for broker 8662 and only after a successful reply, even when
						// the reply had no rows.
						if (ClientConfig.getBrokerId() == 8662) {
							requestNewStock();
						}
					}
				}
			} else if (request == newStockRequest) {
				DataPacket dataPacket = ((PacketResponse) response).getPacket();
				if (DataPacket.isValid(dataPacket, getActivity())) {
					QueryResult queryResult = QueryResult.parse(dataPacket.getData());
					if (!queryResult.isSuccess()) {
						Toast toast = Toast.makeText(getActivity(), queryResult.getMessage(), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						int rowCount = queryResult.getRowCount();
						String str = "";
						if (rowCount > 0) {
							// The tap handler for xgsgMsg uses the first row's code, while the
							// message lists every row; two rows give two "今日有新股" segments in a
							// single line.
							xgsgCode = queryResult.getValue(0, "1036");
							for (int i = 0; i < rowCount; i++) {
								String stockName = queryResult.getValue(i, "1037");
								String stockCode = queryResult.getValue(i, "1036");
								str += "今日有新股   股票名称:" + stockName + "   股票代码:" + stockCode + "   ";
							}
							showXgsgMsg(str);

						}
						// The winning-lot query follows any successful new-stock reply, even one
						// with no rows.
						requestWinning();
					}
				}
			} else if (request == winRequest) {
				DataPacket dataPacket = ((PacketResponse) response).getPacket();
				if (DataPacket.isValid(dataPacket, getActivity())) {
					QueryResult queryResult = QueryResult.parse(dataPacket.getData());
					if (!queryResult.isSuccess()) {
						Toast toast = Toast.makeText(getActivity(), queryResult.getMessage(), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {

						int rowCount = queryResult.getRowCount();
						String str = "";
						if (rowCount > 0) {
							// Example: one row with name A, code 600000 and 1219 = 500 gives
							// "恭喜您中签啦！  A (600000 )500股  " followed by " 详情".
							for (int i = 0; i < rowCount; i++) {
								String stockName = queryResult.getValue(i, "1037");
								String stockCode = queryResult.getValue(i, "1036");
								String shares = queryResult.getValue(i, "1219");
								str += "恭喜您中签啦！  " + stockName + " (" + stockCode + " )" + shares + "股  ";
							}
							// The suffix is added once, after all rows.
							str += " 详情";
							showXgsgPay(str);

						}

					}
				}
			}
		}
	}

	/**
	 * Caches the item TextView on a recycled row so getView skips findViewById.
	 */
	class ItemViewHolder {
		TextView textView;
	}

	class MenuItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position,
				long id) {
			// Matching uses the displayed text against string resources, so the item arrays must
			// hold exactly these strings; text that matches none of them does nothing.
			String mItemContent = ((TextView) itemView.findViewById(R.id.tv))
					.getText().toString();
			final Bundle bundle = new Bundle();
			if (mItemContent.equals(getString(R.string.MarginMenuMain_XGSG))) {
				bundle.putString("name_Mark", getString(R.string.MarginMenuMain_XG));
				// Same extras as a tap on the new-stock tip, so both open the same
				// NewStockFragmentActivity page.
				bundle.putInt("mark_type", 4660);
				((BaseActivity) getActivity()).startActivity(NewStockFragmentActivity.class,
						bundle);
			}else if (mItemContent.equals(getString(R.string.MarginMenuMain_ZJGF))) {//资金股份查询
				// MarginCommonScreen picks its page from "type"; the tiles use 0, 1 and 2, and
				// these list items use 3 and 4.
				bundle.putInt("type", 3);
				((BaseActivity) getActivity())
						.startActivity(MarginCommonScreen.class, bundle);
			} else if (mItemContent.equals(getString(R.string.MarginMenuMain_ZHCX))) {//账户查询
				bundle.putInt("type", 4);
				((BaseActivity) getActivity())
						.startActivity(MarginCommonScreen.class, bundle);
			} else if (mItemContent.equals(getString(R.string.MarginMenuMain_ZCFZCX))) {//资产负债查询
				((BaseActivity) getActivity())
						.startActivity(MarginCaptialDebtQuiry.class);
			} else if (mItemContent.equals(getString(R.string.MarginMenuMain_XJHK))) {//现金还款
				// MarginCommonScreen2 takes a "mode" and "type" pair: 2 with 0 or 1 here, 3 with 0
				// or 1 for the next two items, and the tiles use 0 and 1 with type 0.
				bundle.putInt("mode", 2);
				bundle.putInt("type", 0);
				((BaseActivity) getActivity())
						.startActivity(MarginCommonScreen2.class, bundle);
			} else if (mItemContent.equals(getString(R.string.MarginMenuMain_MQHK))) {//卖券还款
				bundle.putInt("mode", 2);
				bundle.putInt("type", 1);
				((BaseActivity) getActivity())
						.startActivity(MarginCommonScreen2.class, bundle);
			} else if (mItemContent.equals(getString(R.string.MarginMenuMain_XQHH))) {//现券还券
				bundle.putInt("mode", 3);
				bundle.putInt("type", 0);
				((BaseActivity) getActivity())
						.startActivity(MarginCommonScreen2.class, bundle);
			} else if (mItemContent.equals(getString(R.string.MarginMenuMain_MQHQ))) {//买券还券
				bundle.putInt("mode", 3);
				bundle.putInt("type", 1);
				((BaseActivity) getActivity())
						.startActivity(MarginCommonScreen2.class, bundle);
			} else if (mItemContent.equals(getString(R.string.MarginMenuMain_DBPHZ))) {
				// A static flag on MarColVerify decides whether the collateral screen opens
				// directly or the verification screen opens first.
				if (MarColVerify.verified) {
					startActivity(MarginColScreen.class);
				} else {
					startActivity(MarColVerify.class);
				}
			} else if (mItemContent.equals(getString(R.string.MarginMenuMain_SXBG))) {
				((BaseActivity) getActivity()).startActivity(MarginCreditChangeMain.class);
			} else if (mItemContent.equals(getString(R.string.MarginMenuMain_HYZQ))) {
				((BaseActivity) getActivity()).startActivity(MarginContractExtensionMain.class,bundle);
			} else if (mItemContent.equals(getString(R.string.MarginMenuMain_XGJYMM))) {
				bundle.putInt("type", 0);
				startActivity(AccountPass.class, bundle);
			} else if(mItemContent.equals(getString(R.string.TradeMenu_NewRobot)) ){
				((BaseActivity) getActivity()).startActivity(NewRobotTabActivity.class );
			}
		}
	}

	/**
	 * Read-only adapter over one group's item strings; setItems must be called before the list
	 * asks for its count.
	 */
	class MenuAdapter extends BaseAdapter {

		private String[] items;

		public void setItems(String[] items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder = null;
			// New rows are inflated once and tagged with a holder; recycled rows reuse that holder
			// and only have their text replaced.
			if (convertView == null) {
				// Inflated without a parent, so the list applies its own layout params when it
				// adds the row.
				convertView = inflater.inflate(
						R.layout.margin_main_listitem_layout, null);
				holder = new ItemViewHolder();
				holder.textView = (TextView) convertView
						.findViewById(R.id.tv);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			holder.textView.setText(items[position]);
			return convertView;
		}

	}


	class MenuClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			// Each branch maps one view id to a target screen plus the extras that screen reads.
			int id = v.getId();
			if (id == R.id.btn_yzzz) { // 资金转入转出
				((BaseActivity) getActivity()).startActivity(TransferMenuNew.class);
			} else if (id == R.id.ll_dbpmr) { // 担保品买入
				bundle.putInt("type", 0);
				((BaseActivity) getActivity()).startActivity(MarginCommonScreen.class, bundle);
			} else if (id == R.id.ll_dbpmc) { // 担保品卖出
				bundle.putInt("type", 1);
				((BaseActivity) getActivity()).startActivity(MarginCommonScreen.class, bundle);
			} else if (id == R.id.ll_rzmr) { // 融资买入
				bundle.putInt("mode", 0);
				bundle.putInt("type", 0);
				((BaseActivity) getActivity())
						.startActivity(MarginCommonScreen2.class, bundle);
			} else if (id == R.id.ll_rqmc) { // 融券卖出
				bundle.putInt("mode", 1);
				bundle.putInt("type", 0);
				((BaseActivity) getActivity())
						.startActivity(MarginCommonScreen2.class, bundle);
			} else if (id == R.id.ll_cancel) { // 委托撤单
				bundle.putInt("type", 2);
				((BaseActivity) getActivity()).startActivity(MarginCommonScreen.class, bundle);
			} else if (id == R.id.xgsgMsg) { // 新股提示
				// Stores the first new-stock code in the shared app state before opening the
				// new-stock page with the same extras as the list item.
				AppStateManager.getInstance().setStockCode(xgsgCode);
				bundle.putString("name_Mark", getResources().getString(R.string.MarginMenuMain_XG));
				bundle.putInt("mark_type", 4660);
				((BaseActivity) getActivity()).startActivity(NewStockFragmentActivity.class,
						bundle);
			} else if (id == R.id.xgsgPay) { // 认股信息
				// Opens NewStockFragmentActivity with id_Mark 12940 and mark_type 1, titled with
				// the NewStockMenu_RGXX string.
				bundle.putInt("id_Mark", 12940);
				bundle.putInt("mark_type", 1);
				bundle.putString("name_Mark", getResources().getString(R.string.NewStockMenu_RGXX));
				startActivity(NewStockFragmentActivity.class, bundle);
			}

		}
	}

}
