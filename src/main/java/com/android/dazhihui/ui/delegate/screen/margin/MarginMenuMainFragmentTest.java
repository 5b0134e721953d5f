/*
 * A trading menu screen that shows an account summary, grouped menu lists that open other screens,
 * a drop-down detail popup and a reminder banner. Creation builds the menu lists from string-array
 * resources, reads a field configuration and sends an asset query. The asset reply fills up to
 * five summary values and keeps the chosen row in lastResult and lastIndex, which the popup reads.
 * For a set of broker ids the reply also starts a second query, whose reply flags menu arrows and
 * starts a third query, whose rows build the banner text. Replies are told apart by comparing the
 * request with the three stored NetRequest fields, and every reply that is not stopped by an error
 * is then passed on to robotController.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.util.config.ClientConfig;
import com.android.dazhihui.network.packet.NetRequest;
import com.android.dazhihui.network.packet.PacketResponse;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.ui.delegate.config.TradeConfig;
import com.android.dazhihui.ui.delegate.model.AccountManager;
import com.android.dazhihui.ui.delegate.model.DataPacket;
import com.android.dazhihui.ui.delegate.model.QueryResult;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.delegate.screen.newstock.NewRobotRiskAgreementActivity;
import com.android.dazhihui.ui.delegate.screen.newstock.NewRobotTabActivity;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockHandler;
import com.android.dazhihui.ui.delegate.screen.newstock.RobotAgreementListener;
import com.android.dazhihui.ui.delegate.screen.newstock.RobotController;
import com.android.dazhihui.ui.delegate.screen.offerrepurchase.OfferRepurchaseMenu;
import com.android.dazhihui.ui.delegate.screen.trade.Security;
import com.android.dazhihui.ui.state.AppStateManager;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.NoScrollListView;
import com.android.dazhihui.R;

/**
 * Implements RobotAgreementListener so the RobotController created from a menu item can report its
 * result back through onRobotAgreement.
 */
public class MarginMenuMainFragmentTest extends DelegateBaseFragment implements RobotAgreementListener {
	/**
	 * Five fixed label and value pairs for the summary, filled by position 0 to 4, so a configured
	 * field after the fifth shows only in the detail popup.
	 */
	private TextView tvFieldOne;
	private TextView tvValueOne;
	private TextView tvFieldTwo;
	private TextView tvValueTwo;
	private TextView tvFieldThree;
	private TextView tvValueThree;
	private TextView tvFieldFour;
	private TextView tvValueFour;
	private TextView tvFieldFive;
	private TextView tvValueFive;
	private Button transferButton;
	private LinearLayout dbpmrLayout;
	private LinearLayout dbpmcLayout;
	private TextView tvDbpmr;
	private TextView tvDbpmc;
	private LinearLayout rzmrLayout;
	private LinearLayout rqmcLayout;
	private LinearLayout cancelLayout;
	private ScrollView scrollView;
	private LinearLayout listContainer;
	private LinearLayout tipLayout;
	private TextView tvXgsgMsg;
	private TextView tvXgsgPay;
	private ImageView dropdownArrow;
	private ImageView closeButton;
	
	/**
	 * labelNames and fieldCodes come from the field configuration as parallel arrays, so one index
	 * names one field in both.
	 */
	private String[] labelNames;
	private String[] displayNames;
	private String[] displayCodes;
	
	private String[] fieldCodes;
	/**
	 * One entry per menu group, and the index matches menuListViews, itemParams and menuAdapters.
	 */
	private String[][] menuItemNames;
	private NoScrollListView[] menuListViews;
	private LinearLayout.LayoutParams[] itemParams;
	private LayoutInflater inflater;
	private MenuAdapter[] menuAdapters;
	
	/**
	 * Kept so handleResponse can match a reply by identity; each send replaces the field, so a
	 * reply to an earlier request of the same kind no longer matches any branch.
	 */
	private NetRequest assetRequest = null;
	private NetRequest detailRequest = null;
	private NetRequest lotteryRequest = null;
	
	private String pendingName;
	View rootView;
	private TableLayout detailTable;
	/**
	 * One label and one value view per configured field, created in initLabelViews and placed into
	 * the popup's table rows.
	 */
	private TextView[] labelViews;
	private TextView[] valueViews;
	
	/**
	 * Built lazily from lastResult on an arrow tap; null means the next tap builds it again.
	 */
	PopupWindow detailPopup;
	/**
	 * Result and row index kept from the last asset reply that had rows; showDetailPopup reads
	 * both.
	 */
	QueryResult lastResult;
	private int lastIndex;
	/**
	 * Created on the first tap of the robot menu item and then reused; each response that
	 * handleResponse does not stop early is passed on to it.
	 */
	private NewStockHandler robotController = null;
	
	/**
	 * Copy of the argument of the last onHiddenChanged call.
	 */
	private boolean hidden = false;
	/**
	 * Equals the length of fieldCodes at the last initLabelViews call and bounds the loops in
	 * showDetailPopup.
	 */
	private int fieldCount;
	LinearLayout remindLayout;
	
	/**
	 * Order matters here. bindViews must run before buildMenuLists, which adds the lists to
	 * listContainer, and initLabelViews must run before fillTitles, which reads labelNames.
	 * firstLoad is set so the first onResume() after creation does not send a second asset request.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.margin_menu_main_test, container, false);
		this.bindViews();
		this.buildMenuLists();
		this.initLabelViews();
		this.clearDisplay();
		this.fillTitles();
		this.bindListeners();
		this.requestAssetInfo();
		this.firstLoad = true;
		return rootView;
	}
	
	private void initLabelViews()
	{
		// Index 0 of the returned pair holds display names and index 1 holds field codes.
		String[][] fieldConfig = TradeConfig.getFields("12133");
		labelNames = fieldConfig[0];
		fieldCodes = fieldConfig[1];
		int len = fieldCodes.length;
		// displayCodes and displayNames are full copies of fieldCodes and labelNames in the same
		// order.
		displayCodes = new String[len];
		displayNames = new String[len];
		for (int i = 0; i < len; i++) {
			displayCodes[i] = fieldCodes[i];
			displayNames[i] = labelNames[i];
		}
		fieldCount = len;
				
		// The views are made new on each call because a View can have only one parent, and
		// showDetailPopup adds these views to table rows.
		valueViews = new TextView[fieldCount];
		labelViews = new TextView[fieldCount];
		//初始化TextView
		for (int i = 0; i < fieldCount; i++) {
			TextView labelText = new TextView(getActivity());
			labelText.setTextColor(getResources().getColor(R.color.black));
			labelText.setGravity(Gravity.CENTER_HORIZONTAL);
			labelText.setPadding(10, 5, 10, 5);
			labelViews[i] = labelText;

			TextView valueText = new TextView(getActivity());
			valueText.setTextColor(getResources().getColor(R.color.black));
			valueText.setGravity(Gravity.CENTER_HORIZONTAL);
			// The larger left padding separates each value from its label in a popup row.
			valueText.setPadding(70, 5, 10, 5);
			valueViews[i] = valueText;
		}
	}
	
	/**
	 * Dropping detailPopup, closed first if it is showing, makes the next arrow tap rebuild it
	 * from the latest result instead of showing old values.
	 */
	public void clearDisplay() {
		this.tvValueOne.setText("");
		this.tvValueTwo.setText("");
		this.tvValueThree.setText("");
		this.tvValueFour.setText("");
		this.tvValueFive.setText("");
		if (detailPopup != null) {
			detailPopup.dismiss();
		}
		detailPopup = null;
	}
	
	/**
	 * Runs Security.check only for broker id 8654; onResume calls it once after a login.
	 */
	private void handleSecurityCheck()
	{
		if(ClientConfig.getBrokerId()==8654){
			Security.check(this);
		}
	}
	
	/**
	 * True only between onCreateView and the first onResume.
	 */
	private boolean firstLoad;
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Refreshes only when the fragment is shown, this is not the first resume after creation,
		// and the account is unlocked and logged in.
		if (!isHidden() && !hidden && !firstLoad) {
			AccountManager manager = AccountManager.getInstance(getActivity());
			if (!manager.isLocked() && TradeHelper.isLoggedIn()) {
				this.clearDisplay();
				this.fillTitles();
				this.requestAssetInfo();
				this.initLabelViews();
				this.scrollView.scrollTo(0, 0);
			}
		}
		// The static flag is reset before the check so that the check runs once per login.
		if (TradeLogin.justLoggedIn) {
			TradeLogin.justLoggedIn = false;
			this.handleSecurityCheck();
		}
		// Cleared after every resume, so each later resume can refresh.
		firstLoad = false;
	}

	/**
	 * Stores the hidden state so onResume() skips refreshing while the fragment is hidden.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
	}
	
	/**
	 * Builds the popup but does not show it; the arrow listener shows it. With null data only a
	 * message is shown and detailPopup stays null.
	 */
	private void showDetailPopup(QueryResult data)
	{
		if(data == null)
		{
			this.showMessage("数据异常，请稍候再试...");
		}
		else
		{	
			LinearLayout layout = (LinearLayout)LayoutInflater.from(this.getActivity()).inflate(R.layout.fund_detail_popwin, null);
			this.detailTable = (TableLayout)layout.findViewById(R.id.auto_table);
			//添加数据列的标题行
			TableRow[] rows = new TableRow[fieldCount];
			for (int i = 0; i < fieldCount; i++) {
				rows[i] = new TableRow(this.getActivity());
				rows[i].setGravity(Gravity.CENTER);
				TextView labelText = labelViews[i];
				TextView valueText = valueViews[i];
				if(labelText != null){
					rows[i].addView(labelText);
					labelText.setText(displayNames[i]);
				}
				if (valueText != null) {
					rows[i].addView(valueText);
					valueText.setText("--");
				}
			}

			for (int i = 0; i < fieldCount; i++) {
				detailTable.addView(rows[i]);
			}
			//添加数据列
			for(int i=0, len=displayCodes.length; i<len; i++){
				String value = data.getValue(lastIndex, displayCodes[i]);
				// Field "1028" is passed through TradeHelper.formatCode before it is shown.
				if(displayCodes[i].equals("1028")){
					value = TradeHelper.formatCode(value);
				}
				valueViews[i].setTextColor(Color.BLACK);
				// Only these three codes are colored by sign, and every other value is shown
				// black.
				if(displayCodes[i].equals("1064")||displayCodes[i].equals("2223")||displayCodes[i].equals("6099")){
					setValueColor(value,valueViews[i]);
				}
				valueViews[i].setText(value);
			}
			
			ImageView popupCloseButton = (ImageView)layout.findViewById(R.id.img_x);
			popupCloseButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v)
				{
					if(detailPopup != null)
					{
						detailPopup.dismiss();
					}
				}	
			});
			
		    // A focusable, outside-touchable popup with a background drawable is dismissed by a
		    // tap outside it; its width is two thirds of the root, so a 900 px root gives 600 px.
		    detailPopup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		    detailPopup.setBackgroundDrawable(getResources().getDrawable(R.color.popwinbackg));
		    detailPopup.setFocusable(true);
		    detailPopup.setOutsideTouchable(true);
		    detailPopup.setWidth(rootView.getWidth()*2/3);
		}	
	}
	
	/**
	 * 数据刷新
	 */
	@Override
	public void onRefresh() {
		super.onRefresh();
		if (rootView != null) {
			this.clearDisplay();
			this.fillTitles();
			this.requestAssetInfo();
			this.initLabelViews();
			this.scrollView.scrollTo(0, 0);
		}
	}
	
	/**
	 * Positive values are red, negative ones use bule_color, and empty or zero values are black;
	 * for example "-3.5" is shown in bule_color and "0" in black.
	 */
	private void setValueColor(String data,TextView text){
		
		if (!TextUtils.isEmpty(data) && Double.parseDouble(data)>0) {
			text.setTextColor(Color.RED);
		} else if (!TextUtils.isEmpty(data) && Double.parseDouble(data)<0) {
			text.setTextColor(getResources().getColor(R.color.bule_color));
		} else {
			text.setTextColor(Color.BLACK);
		}
		
	}
	
	/**
	 * Looks up every view used later, so it must run before buildMenuLists, bindListeners and any
	 * text set on these fields.
	 */
	private void bindViews() {
		this.tvFieldOne = (TextView)rootView.findViewById(R.id.tv_1);
		this.tvValueOne = (TextView)rootView.findViewById(R.id.tv_11);
		this.tvFieldTwo = (TextView)rootView.findViewById(R.id.tv_2);
		this.tvValueTwo = (TextView)rootView.findViewById(R.id.tv_22);
		this.tvFieldThree = (TextView)rootView.findViewById(R.id.tv_3);
		this.tvValueThree = (TextView)rootView.findViewById(R.id.tv_33);
		this.tvFieldFour = (TextView)rootView.findViewById(R.id.tv_4);
		this.tvValueFour = (TextView)rootView.findViewById(R.id.tv_44);
		this.tvFieldFive = (TextView)rootView.findViewById(R.id.tv_5);
		this.tvValueFive = (TextView)rootView.findViewById(R.id.tv_55);
		this.transferButton = (Button)rootView.findViewById(R.id.btn_yzzz);
		
		this.dbpmrLayout = (LinearLayout)rootView.findViewById(R.id.ll_dbpmr);
		this.dbpmcLayout = (LinearLayout)rootView.findViewById(R.id.ll_dbpmc);
		this.tvDbpmr = (TextView)rootView.findViewById(R.id.tv_dbpmr);
		this.tvDbpmc = (TextView)rootView.findViewById(R.id.tv_dbpmc);
		// For broker ids 8606 and 8623 the two labels are replaced with fixed texts.
		if(ClientConfig.getBrokerId()==8606||ClientConfig.getBrokerId()==8623){
			tvDbpmr.setText("担保品买入");
			tvDbpmc.setText("担保品卖出");
		}
		this.rzmrLayout = (LinearLayout)rootView.findViewById(R.id.ll_rzmr);
		this.cancelLayout = (LinearLayout)rootView.findViewById(R.id.ll_cancel);
		this.rqmcLayout = (LinearLayout)rootView.findViewById(R.id.ll_rqmc);
		
		this.scrollView = (ScrollView)rootView.findViewById(R.id.scroll);
		this.listContainer = (LinearLayout)rootView.findViewById(R.id.ll_listview);
		this.tipLayout = (LinearLayout)rootView.findViewById(R.id.tip);
		this.tvXgsgMsg = (TextView)rootView.findViewById(R.id.xgsgMsg);
		this.tvXgsgPay = (TextView)rootView.findViewById(R.id.xgsgPay);
		
		this.dropdownArrow = (ImageView)rootView.findViewById(R.id.img_xiala);
		remindLayout = (LinearLayout) rootView.findViewById(R.id.remind);
		closeButton = (ImageView) rootView.findViewById(R.id.close);
		
		// Hides the banner for this view only; it stores nothing, so a later lottery reply can
		// show the banner again.
		closeButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				remindLayout.setVisibility(View.GONE);
			}
			
		});
	}
	
	/**
	 * Only items whose text matches NewStockMenu_XGSG show their arrow. All other items are hidden.
	 */
	private void applyNewStockFlags()
	{
		for (int i = 0; i < menuAdapters.length; i++)
		{
			int[] flags = new int[menuItemNames[i].length];
			for (int l = 0; l < menuItemNames[i].length; l++)
			{
				if (menuItemNames[i][l].equals(getResources().getString(R.string.NewStockMenu_XGSG)))
				{
					flags[l] = View.VISIBLE;
				}
				else
				{
					flags[l] = View.INVISIBLE;
				}
			}
			menuAdapters[i].setItemVisibility(flags);
			menuAdapters[i].notifyDataSetChanged();
		}
	}
	
	/**
	 * The banner text goes into tvXgsgPay, whose click opens the query screen with the matching
	 * query id.
	 */
	public void showRemindMessage(String value)
	{
		remindLayout.setVisibility(View.VISIBLE);
		tvXgsgPay.setText(value);
	}
	
	/**
	 * Each id in MarginMenuMainIds names another string-array resource, found with getIdentifier,
	 * and each such array becomes one list with its own adapter.
	 */
	private void buildMenuLists() {
		inflater = LayoutInflater.from(getActivity());
		String[] groupIds = getResources().getStringArray(R.array.MarginMenuMainIds);
		int length = groupIds.length;
		menuListViews = new NoScrollListView[length];
		menuItemNames = new String[length][];
		menuAdapters = new MenuAdapter[length];
		itemParams = new LinearLayout.LayoutParams[length];
		for (int i = 0; i < length; i++) {
			int res = getResources().getIdentifier(groupIds[i], "array", getActivity().getPackageName());
			menuItemNames[i] = getResources().getStringArray(res);
			menuAdapters[i] = new MenuAdapter();
			menuAdapters[i].setItemNames(menuItemNames[i]);
			// All arrows start INVISIBLE, keeping their space; only applyNewStockFlags can make
			// one visible.
			int[] visibilities = new int[menuItemNames[i].length];
			for(int l = 0; l<menuItemNames[i].length; l++){
				visibilities[l] = View.INVISIBLE;
			}
			menuAdapters[i].setItemVisibility(visibilities);
			menuListViews[i] = new NoScrollListView(getActivity());
			menuListViews[i].setAdapter(menuAdapters[i]);
			menuListViews[i].setBackgroundColor(Color.WHITE);
			menuListViews[i].setDivider(getResources().getDrawable(R.color.margin_main_menu_divider));
			menuListViews[i].setDividerHeight((int)getResources().getDimension(R.dimen.dip1));
			menuListViews[i].setPadding((int)getResources().getDimension(R.dimen.dip15), 0, 0, 0);
			itemParams[i] = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Every list except the first gets a dip10 top margin, which spaces the groups apart.
			if (i != 0) {
				itemParams[i].setMargins(0, (int)getResources().getDimension(R.dimen.dip10), 0, 0);
			}
			listContainer.addView(menuListViews[i], itemParams[i]);
		}
	}
	
	/**
	 * Sets up to the first five labels; with three labels, titles four and five keep their text
	 * from the layout.
	 */
	private void fillTitles() {
		if (labelNames != null && fieldCodes != null) {
			//给查询到的数据命名
			if (labelNames.length > 0) {
				tvFieldOne.setText(labelNames[0]);
			}
			if (labelNames.length > 1) {
				tvFieldTwo.setText(labelNames[1]);
			}
			if (labelNames.length > 2) {
				tvFieldThree.setText(labelNames[2]);
			}
			if (labelNames.length > 3) {
				tvFieldFour.setText(labelNames[3]);
			}
			if (labelNames.length > 4) {
				tvFieldFive.setText(labelNames[4]);
			}
		} else {
			labelNames = new String[]{ "" };
			fieldCodes = new String[]{ "" };
		}
	}
	
	/**
	 * One MenuClickListener serves all fixed buttons and picks the action by view id.
	 */
	private void bindListeners() {
		MenuClickListener listener = new MenuClickListener();
		dbpmrLayout.setOnClickListener(listener);
		dbpmcLayout.setOnClickListener(listener);
		rzmrLayout.setOnClickListener(listener);
		rqmcLayout.setOnClickListener(listener);
		cancelLayout.setOnClickListener(listener);
		transferButton.setOnClickListener(listener);
		
		MenuItemClickListener itemListener = new MenuItemClickListener();
		for (int i = 0; i < menuListViews.length; i++) {
			menuListViews[i].setOnItemClickListener(itemListener);
		}
		tvXgsgMsg.setOnClickListener(listener);
		tvXgsgPay.setOnClickListener(listener);
		
		dropdownArrow.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 弹窗在首次展开时按最近一次查询结果创建
				if (detailPopup == null)
				{
					showDetailPopup(lastResult);
				}
				// Checked again because showDetailPopup leaves detailPopup null when lastResult is
				// null; a tap then either hides or shows the popup.
				if (detailPopup != null)
				{
					if(detailPopup.isShowing()){
						detailPopup.dismiss();
					}else{
						// The popup opens below tipLayout, shifted right by a quarter of the root
						// width.
						detailPopup.showAsDropDown(tipLayout, rootView.getWidth()/4, 0);
					}					
				}
			}			
		});
	}
	
	/**
	 * Sends the "12132" query only when logged in; its reply goes to the first branch of
	 * handleResponse.
	 */
	public void requestAssetInfo() {
		if (TradeHelper.isLoggedIn()) {
			QueryResult request = TradeHelper.createQuery("12132");
			request.set("1028", "0");
			request.set("1234", "1");
			DataPacket[] packets = {new DataPacket(request.build())};
			assetRequest = new NetRequest(packets);
			this.registRequestListener(assetRequest);
			this.sendRequest(assetRequest, true);
		}
	}
	
	/**
	 * Sent from the asset reply for the listed broker ids; a successful reply leads to
	 * requestLotteryInfo.
	 */
	public void requestCreditInfo(){
		if(TradeHelper.isLoggedIn())
		{
			QueryResult request = TradeHelper.createQuery("12938");
			request.set("1206", 0);
			request.set("1022", "");
			request.set("1023", "");
			request.set("1277", 20);
			request.set("2315", "4");
			request.set("1972", "");
	
			DataPacket[] packets = { new DataPacket(request.build())};
			detailRequest = new NetRequest(packets);
			this.registRequestListener(detailRequest);
			this.sendRequest(detailRequest,true);
		}
	}
	
	/**
	 * Sets both "1022" and "1023" to TradeHelper.getDateString(0), so the query covers one value
	 * of that range.
	 */
	public void requestLotteryInfo(){
		if(TradeHelper.isLoggedIn())
		{
			QueryResult request = TradeHelper.createQuery("12522");
			request.set("1206",0);
			request.set("1277",20);
			request.set("1022",TradeHelper.getDateString(0));
			request.set("1023",TradeHelper.getDateString(0));
			DataPacket[] packets = { new DataPacket(request.build())};
			lotteryRequest = new NetRequest(packets);
			this.registRequestListener(lotteryRequest);
			this.sendRequest(lotteryRequest,true);
		}
	}
	
	@Override
	public void handleResponse(Request request, Response response) {
		super.handleResponse(request, response);
		if (response == null) return;
		if (request == assetRequest) {
			DataPacket packet = ((PacketResponse)response).getPacket();
			if (DataPacket.isValid(packet, getActivity())) {
				QueryResult data = QueryResult.parse(packet.getData());
				if (data.isSuccess()) {
					int num = data.getRowCount();
					if (num > 0) {
						// Uses the first row whose "1415" is "1", or row 0 if none is; with flags
						// "0", "1", "1" the index is 1.
						int defaultIndex = 0;
						for (int n = 0; n < num; n++) {
							String assetFlag = data.getValue(n, "1415");
							if(assetFlag != null && assetFlag.equals("1")) {
								defaultIndex = n;
								break;
							}
						}
						// Every field is formatted, but only positions 0 to 4 have summary views;
						// a null value shows as empty text.
						for (int m = 0; m < fieldCodes.length; m++) {
							String value = data.getValue(defaultIndex, fieldCodes[m]);
							value = TradeHelper.formatValue(fieldCodes[m], value);
							
							if(m==0){
								tvValueOne.setText(value == null ? "" : value);
							}
							if(m==1){
								tvValueTwo.setText(value == null ? "" : value);
							}
							if(m==2){
								tvValueThree.setText(value == null ? "" : value);
							}
							if(m==3){
								tvValueFour.setText(value == null ? "" : value);
							}
							if(m==4){
								tvValueFive.setText(value == null ? "" : value);
							}
								// Sign coloring applies only to the field "1064", so views for
								// other fields keep the color they already have.
								if (fieldCodes[m].equals("1064")) {
								if(value != null && !value.equals("")&&Double.parseDouble(value)>0)
								{
									switch (m)
									{
									case 0:
										tvValueOne.setTextColor(Color.RED);
										break;
									case 1:
										tvValueTwo.setTextColor(Color.RED);
										break;
									case 2:
										tvValueThree.setTextColor(Color.RED);
										break;
									case 3:
										tvValueFour.setTextColor(Color.RED);
										break;
									case 4:
										tvValueFive.setTextColor(Color.RED);
										break;
									default:
										break;
									}
								}
								else if(value != null && !value.equals("")&&Double.parseDouble(value)<0)
								{
									switch (m)
									{
									case 0:
										tvValueOne.setTextColor(getResources().getColor(R.color.bule_color));
										break;
									case 1:
										tvValueTwo.setTextColor(getResources().getColor(R.color.bule_color));
										break;
									case 2:
										tvValueThree.setTextColor(getResources().getColor(R.color.bule_color));
										break;
									case 3:
										tvValueFour.setTextColor(getResources().getColor(R.color.bule_color));
										break;
									case 4:
										tvValueFive.setTextColor(getResources().getColor(R.color.bule_color));
										break;
									default:
										break;
									}
								}
								else {
									switch (m)
									{
									case 0:
										tvValueOne.setTextColor(Color.BLACK);
										break;
									case 1:
										tvValueTwo.setTextColor(Color.BLACK);
										break;
									case 2:
										tvValueThree.setTextColor(Color.BLACK);
										break;
									case 3:
										tvValueFour.setTextColor(Color.BLACK);
										break;
									case 4:
										tvValueFive.setTextColor(Color.BLACK);
										break;
									default:
										break;
									}
								}
							}
						}
						// Saved only when there are rows, so an empty reply leaves the previous
						// result in place for the popup.
						this.lastResult = data;
						this.lastIndex = defaultIndex;
					}
					// The credit query is chained for these broker ids after any successful reply,
					// even one with no rows.
					if(ClientConfig.getBrokerId()==8642 || ClientConfig.getBrokerId()==8659 || ClientConfig.getBrokerId()==8610 || ClientConfig.getBrokerId()==8624
							|| ClientConfig.getBrokerId()==8606 || ClientConfig.getBrokerId()==8601 || ClientConfig.getBrokerId() == 8613 || ClientConfig.getBrokerId() == 8647
							|| ClientConfig.getBrokerId() == 8663 || ClientConfig.getBrokerId() == 8623 || ClientConfig.getBrokerId() == 8654 || ClientConfig.getBrokerId() == 8675){
						this.requestCreditInfo();
					}
				} else {
					Toast toast = Toast.makeText(getActivity(), data.getMessage(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}		
			}
				
		} else if (request == detailRequest) {
			DataPacket packet = ((PacketResponse)response).getPacket();
			if (DataPacket.isValid(packet, getActivity())) {
				QueryResult data = QueryResult.parse(packet.getData());
				if (data.isSuccess()) {
					int num = data.getRowCount();
					// The arrow flags are set only when rows come back, but the lottery query is
					// sent after any successful reply.
					if (num > 0) {
						this.applyNewStockFlags();
					}
					this.requestLotteryInfo();
				} else {
					Toast toast = Toast.makeText(getActivity(), data.getMessage(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
			}
		} else if (request == lotteryRequest) {
			DataPacket packet = ((PacketResponse)response).getPacket();
			if (DataPacket.isValid(packet, getActivity())) {
				QueryResult data = QueryResult.parse(packet.getData());
				if (data.isSuccess()) {
					int num = data.getRowCount();
					if (num > 0) {
						// Each row adds a segment built from "1037", "1036" and "1219"; a row with
						// "A", "1" and "500" adds "A (1 )500股  ".
						String str = "恭喜您中签啦！";
						for(int i=0;i<num;i++){
							str += data.getValue(i, "1037") + " (" + data.getValue(i, "1036") + " )" + data.getValue(i, "1219") + "股  ";
						}
						str += " 详情";
						// "remindrz" defaults to 1, so the banner shows unless another value has
						// been stored under that key.
						SharedPreferences settings = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
					    int remind = settings.getInt("remindrz", 1);
						if (remind == 1) {
							this.showRemindMessage(str);
						}
							
					}
				} else {
					Toast toast = Toast.makeText(getActivity(), data.getMessage(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
			}
		}
		// Every reply that reaches this point is passed on, including replies to requests this
		// fragment made.
		if(robotController!=null){
			robotController.handleResponse(request, response);
		}
	}
	
	/**
	 * The "type" and "mode" values select the screen variant: buy 0, sell 1 and cancel 2 on
	 * MarginCommonScreen, and mode 0 or 1 with type 0 on MarginCommonScreen2.
	 */
	class MenuClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			int id = v.getId();
			if (id == R.id.btn_yzzz) {
				((BaseActivity)getActivity()).startActivity(TransferMenuNew.class);
				return;
			}
			if(id == R.id.ll_dbpmr){
				bundle.putInt("type", 0);
				((BaseActivity)getActivity()).startActivity(MarginCommonScreen.class, bundle);
				return;
			} if (id == R.id.ll_dbpmc) {
				bundle.putInt("type", 1);
				((BaseActivity)getActivity()).startActivity(MarginCommonScreen.class, bundle);
				return;
			} if (id == R.id.ll_rzmr) {
				bundle.putInt("mode", 0);
				bundle.putInt("type", 0);
				((BaseActivity)getActivity()).startActivity(MarginCommonScreen2.class, bundle);
				return;
			} if (id == R.id.ll_rqmc) {
				bundle.putInt("mode", 1);
				bundle.putInt("type", 0);
				((BaseActivity)getActivity()).startActivity(MarginCommonScreen2.class, bundle);
				return;
			} if (id == R.id.ll_cancel) {
				bundle.putInt("type", 2);
				((BaseActivity)getActivity()).startActivity(MarginCommonScreen.class, bundle);
				return;
			} if (id == R.id.xgsgMsg) {
				// pendingName is removed from AppStateManager before the new-stock screen opens.
				AppStateManager.getInstance().remove(pendingName);
				bundle.putString("name_Mark", getResources().getString(R.string.MarginMenuMain_XG));
				bundle.putInt("mark_type", 0x1234);
				((BaseActivity)getActivity()).startActivity(NewStockFragmentActivity.class, bundle);
				return;
			} if(id == R.id.xgsgPay) {
				// The id 12522 is the same query code that requestLotteryInfo uses.
				bundle.putInt("id_Mark", 12522);
				bundle.putInt("mark_type", 1);
				bundle.putString("name_Mark", getResources().getString(R.string.NewStockMenu_ZQCX));
				startActivity(NewStockFragmentActivity.class, bundle);
			}
		}
	}
	
	/**
	 * Picks the action by comparing the row's displayed text with string resources; text that
	 * matches none does nothing.
	 */
	class MenuItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String name = ((TextView)view.findViewById(R.id.tv)).getText().toString();
			Bundle bundle = new Bundle();
			if (name.equals(getString(R.string.MarginMenuMain_XGSG))) {//新股申购
				bundle.putString("name_Mark", getString(R.string.MarginMenuMain_XG));
				bundle.putInt("mark_type", 0x1234);
				((BaseActivity)getActivity()).startActivity(NewStockFragmentActivity.class, bundle);
			} else if (name.equals(getString(R.string.MarginMenuMain_ZJGF))) {//资金股份
				bundle.putInt("type", 3);
				((BaseActivity)getActivity()).startActivity(MarginCommonScreen.class, bundle);
			} else if (name.equals(getString(R.string.MarginMenuMain_ZHCX))) {//综合查询
				bundle.putInt("type", 4);
				((BaseActivity)getActivity()).startActivity(MarginCommonScreen.class, bundle);
			} else if(name.equals(getString(R.string.MarginMenuMain_ZCFZCX))){
				((BaseActivity)getActivity()).startActivity(MarginCaptialDebtQuiry.class);
			}else if (name.equals(getString(R.string.MarginMenuMain_XJHK))) {//现金还款
				bundle.putInt("mode", 2);
				bundle.putInt("type", 0);
				((BaseActivity)getActivity()).startActivity(MarginCommonScreen2.class, bundle);
			} else if (name.equals(getString(R.string.MarginMenuMain_MQHK))) {//卖券还款
				bundle.putInt("mode", 2);
				bundle.putInt("type", 1);
				((BaseActivity)getActivity()).startActivity(MarginCommonScreen2.class, bundle);
			} else if (name.equals(getString(R.string.MarginMenuMain_XQHH))) {//现券还券
				bundle.putInt("mode", 3);
				bundle.putInt("type", 0);
				((BaseActivity)getActivity()).startActivity(MarginCommonScreen2.class, bundle);
			} else if (name.equals(getString(R.string.MarginMenuMain_MQHQ))) {//买券还券
				bundle.putInt("mode", 3);
				bundle.putInt("type", 1);
				((BaseActivity)getActivity()).startActivity(MarginCommonScreen2.class, bundle);
			} else if (name.equals(getString(R.string.MarginMenuMain_DBPHZ))) {//担保品划转
				// The static verified flag decides whether the verify screen is skipped.
				if(MarColVerify.verified){
					startActivity(MarginColScreen.class);
				}else{
					startActivity(MarColVerify.class);
				}
			} else if (name.equals(getString(R.string.MarginMenuMain_SXBG))) {//授信变更
				((BaseActivity)getActivity()).startActivity(MarginCreditChangeMain.class);
			} else if (name.equals(getString(R.string.MarginMenuMain_HYZQ))) {//合约展期
				((BaseActivity)getActivity()).startActivity(MarginContractExtensionMain.class, bundle);
			} else if (name.equals(getString(R.string.MarginMenuMain_XGJYMM))) {//密码修改
				bundle.putInt("type", 0);
				startActivity(AccountPass.class, bundle);
			} else if (name.equals(getString(R.string.MarginMenuMain_XGZJMM))) {//密码修改
				bundle.putInt("type", 1);
				startActivity(AccountPass.class, bundle);
			} else if (name.equals(getString(R.string.TradeMenu_NewRobot))) {
				// The controller is created once with this fragment as both host and listener, and
				// start runs on each tap.
				if(robotController==null){
					robotController = new RobotController(MarginMenuMainFragmentTest.this, MarginMenuMainFragmentTest.this);				}
				robotController.start();
			} else if (name.equals(getString(R.string.TradeMenu_OfferRepurchase))) {
				((BaseActivity) getActivity()).startActivity(OfferRepurchaseMenu.class);
			}
		}
	}
	
	/**
	 * An agreed result opens the robot screen; otherwise the agreement text is passed on to the
	 * risk agreement screen.
	 */
	@Override
	public void onRobotAgreement(RobotController.RobotAgreement agreement)
	{
		if(agreement.agreed){
			((BaseActivity)getActivity()).startActivity(NewRobotTabActivity.class);
		}else{
			Bundle bundle = new Bundle();
			bundle.putString("content", agreement.content);
			((BaseActivity)getActivity()).startActivity(NewRobotRiskAgreementActivity.class, bundle);
		}
	}
	
	/**
	 * itemNames and itemVisibility are read by the same position, so both arrays must have the
	 * same length.
	 */
	class MenuAdapter extends BaseAdapter {
		private String[] itemNames;
		private int[] itemVisibility;
		
		public void setItemNames(String[] itemNames) {
			this.itemNames = itemNames;
		}
		
		public void setItemVisibility(int[] visibility) {
			this.itemVisibility = visibility;
		}

		@Override
		public int getCount() {
			return itemNames.length;
		}

		@Override
		public Object getItem(int position) {
			return itemNames[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView through the ViewHolder in its tag, so the lookups run once per
		 * created row.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.margin_main_listitem_layout_test, null);
				holder = new ViewHolder();
				holder.nameView = (TextView)convertView.findViewById(R.id.tv);
				holder.arrowView = (TextView)convertView.findViewById(R.id.tv1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			holder.nameView.setText(itemNames[position]);
			// The arrow's visibility comes from the array set by buildMenuLists or
			// applyNewStockFlags.
			holder.arrowView.setVisibility(itemVisibility[position]);
			return convertView;
		}
	}
	
	/**
	 * Holds the name and arrow views of one row so getView need not search them again.
	 */
	class ViewHolder {
		TextView nameView;
		TextView arrowView;
	}			
}
