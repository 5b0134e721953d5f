/*
 * Shows a numbered list of trade-permission entries read from a string-array resource and routes
 * taps to protocol-signing screens. initViews sets up the header and list, MenuAdapter puts each
 * numbered title into a reusable row, and ItemClickListener strips the number prefix and compares
 * the remaining text with string resources to choose the activity and its "Protocol" value. The
 * back key and header button tag 0 close the screen.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.stock.SearchStockScreen;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.R;

public class TradeRightSetMenu extends DelegateBaseActivity implements DzhHeader.HeaderClickListener, DzhHeader.HeaderTitleSetter{
	
	private MenuAdapter menuAdapter;
	/**
	 * Filled on the first loadMenuItems call and then reused, so the resource is read only once
	 * per activity instance.
	 */
	private String[] menuItems;
	private DzhHeader header;

	@Override
	public void initScreen(Bundle savedInstanceState) {
		super.initScreen(savedInstanceState);
		initViews();
	}
	
	public void initViews(){
		setContentView(R.layout.trademenu_layout);
		ListView lv = (ListView) findViewById(R.id.TradeMenu_ListView);
		header = (DzhHeader) findViewById(R.id.addTitle);
		header.init(this, this);
		// The returned array is the menuItems field itself, so the numbering below writes its
		// prefixes into the cached entries too.
		String[] titles = loadMenuItems();
		// number each entry as "1.title", "2.title", ...
		for(int i = 0; i < titles.length; i++){
			titles[i] = (i+1)+"."+titles[i];
		}
		 menuAdapter = new MenuAdapter(this, titles);
		lv.setAdapter(menuAdapter);
		lv.setOnItemClickListener(new ItemClickListener());
	}
	
	 private String[] loadMenuItems() {
	        Resources res = getResources();
	        if (menuItems == null) {
	            menuItems = res.getStringArray(R.array.TradeRightSetMenu);
	        }
	        return menuItems;
	    }
	
	 /**
	  * Receives the title without its number prefix; returning true makes the click listener
	  * ignore that entry before any activity starts.
	  */
	 protected boolean isTradeItemBlocked(String title) {
		 return false;
	 }

	  @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The search key starts the stock search but does not return here, so the back-key
			// switch still runs afterwards.
			if(keyCode == KeyEvent.KEYCODE_SEARCH){
				this.startActivity(SearchStockScreen.class);
			}
			//手机或遥控板上返回按钮
			switch(keyCode) {
			case KeyEvent.KEYCODE_BACK:
				TradeRightSetMenu.this.finish();
				break;
			}
			// False is returned for every key, including back after finish, so the event is
			// reported as unhandled.
			return false;
		}

	  class MenuAdapter extends BaseAdapter {  
		    private LayoutInflater inflater;  
		    private String[] items;  
		      
		    public MenuAdapter(Context context, String[] strArray){  
		        inflater = LayoutInflater.from(context);  
		        this.items = strArray;  
		    }  
		      
			@Override  
		    public int getCount() {  
		        return items.length;  
		    }  
		  
		    @Override  
		    public Object getItem(int pos) {  
		        return items[pos];  
		    }  
		  
		    @Override  
		    public long getItemId(int pos) {  
		        return pos;  
		    }  
		  
		    @Override  
		    public View getView(int pos, View convertView, ViewGroup parent) {  
		        ViewHolder holder;  
		        if (convertView == null) {  
		  
		            convertView = inflater.inflate(R.layout.ui_expandable_child3, null);  
		  
		            holder = new ViewHolder();  
		            holder.label = (TextView) convertView.findViewById(R.id.child_tv);  
		            holder.icon = (ImageView) convertView.findViewById(R.id.iv);  
		  
		            // Storing the holder as the tag lets recycled rows skip the findViewById
		            // lookups.
		            convertView.setTag(holder);  
		  
		        } else {  
		            holder = (ViewHolder) convertView.getTag();  
		        }  
		          
		        //设置每个item的数据  
		        holder.label.setText(items[pos]);  
		          
		        return convertView;  
		    }  
		      
		    class ViewHolder{  
		        TextView label;  
		        ImageView icon;  
		    }  
		}  

	  class ItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			//加载协议点击事件
			TextView vt = (TextView)view.findViewById(R.id.child_tv);
			String info = vt.getText().toString();
			// Drops everything up to the first dot, e.g. "2.Foo" gives indexOf 1 and substring(2)
			// = "Foo"; with no dot indexOf is -1, so substring(0) keeps the whole text.
			info = info.substring(info.indexOf(".")+1);
			if(TradeRightSetMenu.this.isTradeItemBlocked(info)){
				return;
			}
			
			final Resources res = getResources();
			Bundle bundle = new Bundle();

			
			// Risk-alert opening sends Protocol 1 and delisting opening sends Protocol 0 to
			// SignProtocol; the cancel entry opens another screen with an empty bundle, and any
			// other title does nothing.
			if(info.equals(res.getString(R.string.TradeMenu_RiskAlertBoardOpen))){
				
				bundle.putInt("Protocol", 1);
				startActivity(SignProtocol.class,bundle);
			}else if(info.equals(res.getString(R.string.TradeMenu_DelistingBoardOpen))){
				bundle.putInt("Protocol", 0);
				startActivity(SignProtocol.class,bundle);
			}else if(info.equals(res.getString(R.string.TradeMenu_RiskAlertBoardCancel))){
				startActivity(TradeSignProtocolScreen.class,bundle);
			}
		}
		
	}

	@Override
	public void configHeader(Context context, DzhHeader.HeaderConfig config) {
		config.type=40;
		config.title= getString(R.string.TradeRightSet);
		config.callback = this;
	}

	@Override
	public boolean onClick(View v) {
		// The header button's tag must be an Integer; only tag 0 closes the screen, and every case
		// returns false.
		int index=((Integer) v.getTag());
		switch (index) {
		case 0:
			finish();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void setHeader(DzhHeader headerLayout) {
		// Replaces the header reference first set from the layout in initViews.
		header = headerLayout;
	}
}
