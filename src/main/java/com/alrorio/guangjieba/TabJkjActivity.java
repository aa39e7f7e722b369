/*
 * Shows two product grids on two swipeable pages inside a slide-out menu and fills each grid from
 * a remote list fetched on its own background thread. Each worker thread stores its result in
 * list1 or list2 and posts a message with what 1 or 2 to mHandler. On the main thread, mHandler
 * wraps that list in a new ProductAdapter and hides the page's progress bar; any exception posts
 * to handlerError instead. The field tag records the current page and decides which list, URL
 * family, grid and bar the menu's category buttons reload. onCreate must find the views, build the
 * pages, start loading and only then attach listeners, because the grids and bars come from the
 * built pages.
 */
package com.alrorio.guangjieba;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrorio.adapter.MyPageAdapter;
import com.alrorio.adapter.ProductAdapter;
import com.alrorio.entity.ProductBean;
import com.alrorio.service.Source;
import com.alrorio.util.HttpUrl;
import com.alrorio.util.MyViewpager;
import com.alrorio.util.NetworkUtils;
import com.alrorio.util.PageDataUtil;
import com.alrorio.util.SlideHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class TabJkjActivity extends Activity implements View.OnClickListener,ViewPager.OnPageChangeListener{
	private MyPageAdapter pageAdapter;
	private List<View> pageList;
	private SlideHolder mSlideHolder;
	private ImageView left=null,jkjby=null,czg=null;
	private ImageView quanbu=null,nvzhuang=null,nanzhuang=null,shuma=null,jiaju=null,muying=null,peishi=null,xiebao=null,meizhuang=null,meishi=null;
	private MyViewpager vPager_Sc=null;
	private GridView mGridView_jkjby=null,mGridView_czg=null;
	private TextView textView=null;
	/**
	 * Current page: 0 for the first pager page, 1 for the second. onClick and onPageSelected write
	 * it on the main thread, and each menu button reads it at click time to choose what to reload.
	 */
	private int tag=0;
	private ProgressBar progressBar0,progressBar1;
	/**
	 * Each list is replaced by a worker thread and then read by mHandler when that thread's
	 * message arrives. The message carries the list in obj too, but mHandler reads the field, so
	 * it shows whichever list was stored last.
	 */
	private List<ProductBean> list1=null,list2=null;
	/**
	 * Stay null until the first successful fetch for their grid. The item click listeners
	 * dereference them.
	 */
	private ProductAdapter mAdapter1=null,mAdapter2=null;
	/**
	 * Created during construction on the main thread, so handleMessage runs there. It ignores the
	 * message's what and obj, so any failed fetch from any thread opens
	 * CannotConnectInternetActivity and then finishes this activity.
	 */
	Handler handlerError=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(isFinishing()){
				return;
			}
			Intent intent=new Intent();
			intent.putExtra("flag", 1);
			intent.setClass(TabJkjActivity.this, CannotConnectInternetActivity.class);
			startActivity(intent);
			// Finishes right after startActivity, so the error screen replaces this activity. If
			// both fetches fail, whichever message is handled first decides.
			finish();
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jkj_layout);
		// initView, setPageAdapter and allClickListener must run in this order: setPageAdapter
		// needs vPager_Sc from initView, and allClickListener needs the grids that setPageAdapter
		// pulls out of the pages.
		initView();
		setPageAdapter();
		loadData();
		allClickListener();
	}

	//首次进入时加载数据
	private void loadData() {
		// Only states 1 and 2 start fetches. For any other value nothing is loaded, the grids stay
		// empty and no error screen is opened.
		int netWorkState=NetworkUtils.getNetworkState(TabJkjActivity.this);
		if(netWorkState==1||netWorkState==2){
			// Both fetches run at the same time and report separately, so either grid may fill
			// first, and one may fail while the other succeeds.
			new Thread(){
				@Override
				public void run() {
					try{
	    			    list1=Source.getProduct(HttpUrl.jkj_url);
	    			    Message msg=new Message();
	    	    		msg.what=1;
	    	    		msg.obj=list1;
	    	      		// what 1 tells mHandler to refill the first page's grid. The second thread
	    	      		// uses what 2 for the second page.
	    	      		mHandler.sendMessage(msg);
	    			}catch(Exception e){
	    				// what 100 and obj 1 are set here, but handlerError reads neither;
	    				// receiving any message is enough to open the error screen.
	    				handlerError.sendMessage(handlerError.obtainMessage(100,1));
	    			}
				}
			}.start();
			new Thread(){
				@Override
				public void run() {
					try{
						list2=Source.getProduct(HttpUrl.czg_url);
		    			Message msg=new Message();
		    			msg.what=2;
		    			msg.obj=list2;
		    			mHandler.sendMessage(msg);
					}catch(Exception e){
						handlerError.sendMessage(handlerError.obtainMessage(100,1));
					}
				}
			}.start();
		}
	}

	private void initView() {
		mSlideHolder=(SlideHolder) findViewById(R.id.slideHolder);
		vPager_Sc=(MyViewpager) findViewById(R.id.vPager_Sc);
		left=(ImageView) findViewById(R.id.left);
		jkjby=(ImageView) findViewById(R.id.jkjby);
		czg=(ImageView) findViewById(R.id.czg);
		textView=(TextView) findViewById(R.id.text);
		quanbu=(ImageView) findViewById(R.id.quanbu);
		nvzhuang=(ImageView) findViewById(R.id.nz);
		nanzhuang=(ImageView) findViewById(R.id.nanz);
		shuma=(ImageView) findViewById(R.id.shuma);
		jiaju=(ImageView) findViewById(R.id.jiaju);
		muying=(ImageView) findViewById(R.id.muying);
		peishi=(ImageView) findViewById(R.id.peishi);
		xiebao=(ImageView) findViewById(R.id.xiebao);
		meizhuang=(ImageView) findViewById(R.id.meizhuang);
		meishi=(ImageView) findViewById(R.id.meishi);
		
		
		// Swiping runs onPageSelected, which keeps the header images, title text and tag in step
		// with the visible page.
		vPager_Sc.setOnPageChangeListener(this);
		jkjby.setOnClickListener(this);
		czg.setOnClickListener(this);
	}
	private void setPageAdapter() {
		pageList=PageDataUtil.getPageList(this);
		pageAdapter=new MyPageAdapter(pageList);
		vPager_Sc.setAdapter(pageAdapter);
		// Assumes pageList holds at least two views: index 0 must contain jkjby_gridview and
		// main_layout0, and index 1 must contain czg_gridview and main_layout1. Otherwise these
		// lookups fail or return null.
		mGridView_jkjby=(GridView) pageList.get(0).findViewById(R.id.jkjby_gridview);
		mGridView_czg=(GridView) pageList.get(1).findViewById(R.id.czg_gridview);
		progressBar0=(ProgressBar) pageList.get(0).findViewById(R.id.main_layout0);
		progressBar1=(ProgressBar) pageList.get(1).findViewById(R.id.main_layout1);
	}
	/**
	 * Empty bodies are required to satisfy ViewPager.OnPageChangeListener; only page selection
	 * matters here.
	 */
	public void onPageScrollStateChanged(int state) {
		
	}
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	//页面选择改变 
	public void onPageSelected(int position) {
		
		// performClick runs onClick for the matching header button. That repeats the same image,
		// text and tag updates and asks the pager to show the page it is already on. Positions
		// other than 0 and 1 change nothing.
		switch (position) {
		case 1:
			jkjby.setBackgroundResource(R.drawable.jkjby);
			czg.setBackgroundResource(R.drawable.czgx);
			textView.setText("超值购");
			czg.performClick();
			tag=1;
			break;
		case 0:
			textView.setText("9.9包邮");
			jkjby.setBackgroundResource(R.drawable.jkjbyx);
			czg.setBackgroundResource(R.drawable.czg);
			jkjby.performClick();
			tag=0;
			break;
		default:
			break;
		}
		
	}
	private void allClickListener() {
		// Both grid listeners open GoodsDetailActivity with the tapped product's id under the
		// extra key "id".
		mGridView_jkjby.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mAdapter1, the list the grid shows. A reload replaces list1
				// on a background thread before the adapter is rebuilt.
				String proId=mAdapter1.getItem(position).getId();
				Intent it=new Intent(TabJkjActivity.this,GoodsDetailActivity.class);
				it.putExtra("id", proId);
				startActivity(it);
			}
		});
		mGridView_czg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same lookup as the first grid, against mAdapter2 and the second page's product
				// list.
				String proId=mAdapter2.getItem(position).getId();
				Intent it=new Intent(TabJkjActivity.this,GoodsDetailActivity.class);
				it.putExtra("id", proId);
				startActivity(it);
			}
		});
		// The header's left image only opens or closes the slide-out menu; it loads nothing.
		left.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				mSlideHolder.toggle();
			}
		});
	    // Every menu button follows this pattern. It closes the menu, shows the current page's
	    // progress bar, then fetches on a new thread. With tag 0 it uses list1, what 1 and the jkj
	    // URLs; otherwise it uses list2, what 2 and the czg URLs. This button reloads the
	    // unfiltered list.
	    quanbu.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				mSlideHolder.toggle();
				// The message's what value, not tag, decides which grid is refilled. A fetch
				// started on one page still lands in that page's grid if the user swipes away
				// before it finishes.
				if(tag==0){
					progressBar0.setVisibility(View.VISIBLE);
					new Thread(){
						@Override
						public void run() {
							try{
    	    			    list1=Source.getProduct(HttpUrl.jkj_url);
    	    		    	Message msg=new Message();
    	    		    	msg.what=1;
    	    		    	msg.obj=list1;
    	    	      		mHandler.sendMessage(msg);
							}catch(Exception e){
							    handlerError.sendMessage(handlerError.obtainMessage(100,1));
							}
						}
					}.start();
				}
				else{
					progressBar1.setVisibility(View.VISIBLE);
					new Thread(){
						@Override
						public void run() {
							try{
							list2=Source.getProduct(HttpUrl.czg_url);
			    			Message msg=new Message();
			    			msg.what=2;
			    			msg.obj=list2;
			    			mHandler.sendMessage(msg);
							}catch(Exception e){
								handlerError.sendMessage(handlerError.obtainMessage(100,1));
							}
						}
					}.start();
				}
				
			}
		});
	    // Category buttons append a suffix to the fenlei URL. For example, on the second page (tag
	    // 1), this button fetches czg_fenlei_url+"2" into list2, posts what 2, and mHandler fills
	    // mGridView_czg.
	    nvzhuang.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				mSlideHolder.toggle();
				if(tag==0){
					progressBar0.setVisibility(View.VISIBLE);
					new Thread(){
						@Override
						public void run() {
							try{
    	    			    list1=Source.getProduct(HttpUrl.jkj_fenlei_url+"2");
    	    			    Message msg=new Message();
    	    		    	msg.what=1;
    	    		    	msg.obj=list1;
    	    	      		mHandler.sendMessage(msg);
							}catch(Exception e){
							    handlerError.sendMessage(handlerError.obtainMessage(100,1));
							}
						}
					}.start();
				}
				else{
					progressBar1.setVisibility(View.VISIBLE);
					new Thread(){
						@Override
						public void run() {
							try{
				    			list2=Source.getProduct(HttpUrl.czg_fenlei_url+"2");
				    			Message msg=new Message();
				    			msg.what=2;
				    			msg.obj=list2;
				    			mHandler.sendMessage(msg);
				    		}catch(Exception e){
				    		  	handlerError.sendMessage(handlerError.obtainMessage(100,1));
				    		}}
					}.start();
				}
				
			}
		});
	    // Same reload pattern as the other category buttons, with suffix "3".
	    nanzhuang.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {
			mSlideHolder.toggle();
			if(tag==0){
				progressBar0.setVisibility(View.VISIBLE);
				new Thread(){
					@Override
					public void run() {
						try{
    					list1=Source.getProduct(HttpUrl.jkj_fenlei_url+"3");
    			    	Message msg=new Message();
    			    	msg.what=1;
    			    	msg.obj=list1;
    		      		mHandler.sendMessage(msg);
						}catch(Exception e){
						   	handlerError.sendMessage(handlerError.obtainMessage(100,1));
						}
					}
				}.start();
			}
			else{
				progressBar1.setVisibility(View.VISIBLE);
				new Thread(){
					@Override
					public void run() {
						try{
					    list2=Source.getProduct(HttpUrl.czg_fenlei_url+"3");
			    		Message msg=new Message();
			    		msg.what=2;
			    		msg.obj=list2;
			    		mHandler.sendMessage(msg);
						}catch(Exception e){
						    handlerError.sendMessage(handlerError.obtainMessage(100,1));
						}
					}
				}.start();
			}
			
		}
		});
	    // Same pattern with suffix "1", even though this button comes third in the layout order.
	    shuma.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {
			mSlideHolder.toggle();
			if(tag==0){
				progressBar0.setVisibility(View.VISIBLE);
				new Thread(){
					@Override
					public void run() {
						try{
    					list1=Source.getProduct(HttpUrl.jkj_fenlei_url+"1");
    			    	Message msg=new Message();
    			    	msg.what=1;
    			    	msg.obj=list1;
    		      		mHandler.sendMessage(msg);
						}catch(Exception e){
							handlerError.sendMessage(handlerError.obtainMessage(100,1));
						}
					}
				}.start();
			}
			else{
				progressBar1.setVisibility(View.VISIBLE);
				new Thread(){
					@Override
					public void run() {
						try{
					    list2=Source.getProduct(HttpUrl.czg_fenlei_url+"1");
			    		Message msg=new Message();
			    		msg.what=2;
			    		msg.obj=list2;
			    		mHandler.sendMessage(msg);
						}catch(Exception e){
							handlerError.sendMessage(handlerError.obtainMessage(100,1));
						}
					}
				}.start();
			}
			
		}
		});
	
	    // Same pattern with suffix "4".
	    jiaju.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {
			mSlideHolder.toggle();
			if(tag==0){
				progressBar0.setVisibility(View.VISIBLE);
				new Thread(){
					@Override
					public void run() {
						try{
    					list1=Source.getProduct(HttpUrl.jkj_fenlei_url+"4");
    			    	Message msg=new Message();
    			    	msg.what=1;
    			    	msg.obj=list1;
    		      		mHandler.sendMessage(msg);
						}catch(Exception e){
							handlerError.sendMessage(handlerError.obtainMessage(100,1));
						}
					}
					}.start();
			}
			else{
				progressBar1.setVisibility(View.VISIBLE);
				new Thread(){
					@Override
					public void run() {
						try{
					    	list2=Source.getProduct(HttpUrl.czg_fenlei_url+"4");
			    			Message msg=new Message();
			    			msg.what=2;
			    			msg.obj=list2;
			    			mHandler.sendMessage(msg);	
						}catch(Exception e){
							handlerError.sendMessage(handlerError.obtainMessage(100,1));
						}
					}
				}.start();
			}	
		}
		});
	   // Same pattern with suffix "5".
	   muying.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {
			mSlideHolder.toggle();
			if(tag==0){
				progressBar0.setVisibility(View.VISIBLE);
				new Thread(){
					@Override
					public void run() {
						try{
    					list1=Source.getProduct(HttpUrl.jkj_fenlei_url+"5");
    			    	Message msg=new Message();
    			    	msg.what=1;
    			    	msg.obj=list1;
    		      		mHandler.sendMessage(msg);
						}catch(Exception e){
							handlerError.sendMessage(handlerError.obtainMessage(100,1));
						}
					}
				}.start();
			}
			else{
				progressBar1.setVisibility(View.VISIBLE);
				new Thread(){
					@Override
					public void run() {
						try{
					    list2=Source.getProduct(HttpUrl.czg_fenlei_url+"5");
			    		Message msg=new Message();
			    		msg.what=2;
			    		msg.obj=list2;
			    		mHandler.sendMessage(msg);
						}catch(Exception e){
							handlerError.sendMessage(handlerError.obtainMessage(100,1));
						}
					}
				}.start();
			}	
		}
		});
	   // Same pattern with suffix "7". This button and the next one use suffixes in the opposite
	   // order to their field order.
	   peishi.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {
			mSlideHolder.toggle();
			if(tag==0){
				progressBar0.setVisibility(View.VISIBLE);
				new Thread(){
					@Override
					public void run() {
						try{
    					list1=Source.getProduct(HttpUrl.jkj_fenlei_url+"7");
    			    	Message msg=new Message();
    			    	msg.what=1;
    			    	msg.obj=list1;
    		      		mHandler.sendMessage(msg);
						}catch(Exception e){
						  	handlerError.sendMessage(handlerError.obtainMessage(100, 1));
						}
					}
				}.start();
			}
			else{
				progressBar1.setVisibility(View.VISIBLE);
				new Thread(){
					@Override
					public void run() {
						try{
					    list2=Source.getProduct(HttpUrl.czg_fenlei_url+"7");
			    		Message msg=new Message();
			    		msg.what=2;
			    		msg.obj=list2;
			    		mHandler.sendMessage(msg);
						}catch(Exception e){
						    handlerError.sendMessage(handlerError.obtainMessage(100, 1));
						}
					}
				}.start();
			}
			
		}
		});
	  // Same pattern with suffix "6".
	  xiebao.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {
			mSlideHolder.toggle();
			if(tag==0){
				progressBar0.setVisibility(View.VISIBLE);
				new Thread(){
					@Override
					public void run() {
						try{
    					list1=Source.getProduct(HttpUrl.jkj_fenlei_url+"6");
    			    	Message msg=new Message();
    			    	msg.what=1;
    			    	msg.obj=list1;
    		      		mHandler.sendMessage(msg);
						}catch(Exception e){
							handlerError.sendMessage(handlerError.obtainMessage(100,1));
						}	
					}
				}.start();
			}
			else{
				progressBar1.setVisibility(View.VISIBLE);
				new Thread(){
					@Override
					public void run() {
						try{
					    list2=Source.getProduct(HttpUrl.czg_fenlei_url+"6");
			    		Message msg=new Message();
			    		msg.what=2;
			    		msg.obj=list2;
			    		mHandler.sendMessage(msg);
						}catch(Exception e){
							handlerError.sendMessage(handlerError.obtainMessage(100,1));
						}
					}
				}.start();
			}
			
		}
		});
	 // Same pattern with suffix "8".
	 meizhuang.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {
			mSlideHolder.toggle();
			if(tag==0){
				progressBar0.setVisibility(View.VISIBLE);
				new Thread(){
					@Override
					public void run() {
						try{
    					list1=Source.getProduct(HttpUrl.jkj_fenlei_url+"8");
    			    	Message msg=new Message();
    			    	msg.what=1;
    			    	msg.obj=list1;
    		      		mHandler.sendMessage(msg);
						}catch(Exception e){
							handlerError.sendMessage(handlerError.obtainMessage(100,1));
						}
					}
				}.start();
			}
			else{
				progressBar1.setVisibility(View.VISIBLE);
				new Thread(){
					@Override
					public void run() {
						try{
					        list2=Source.getProduct(HttpUrl.czg_fenlei_url+"8");
			    		Message msg=new Message();
			    		msg.what=2;
			    		msg.obj=list2;
			    		mHandler.sendMessage(msg);
						}catch(Exception e){
							handlerError.sendMessage(handlerError.obtainMessage(100,1));
						}
					}
				}.start();
			}
		
		 }
		});
	 // Same pattern with suffix "9", the last of the category suffixes used here.
	 meishi.setOnClickListener(new View.OnClickListener() {

		public void onClick(View v) {
			mSlideHolder.toggle();
			if(tag==0){
				progressBar0.setVisibility(View.VISIBLE);
				new Thread(){
					@Override
					public void run() {
						try{
    					list1=Source.getProduct(HttpUrl.jkj_fenlei_url+"9");
    			    	Message msg=new Message();
    			    	msg.what=1;
    			    	msg.obj=list1;
    		      		mHandler.sendMessage(msg);
						}catch(Exception e){
							handlerError.sendMessage(handlerError.obtainMessage(100,1));
						}
					}
				}.start();
			}
			else{
				progressBar1.setVisibility(View.VISIBLE);
				new Thread(){
					@Override
					public void run() {
						try{					    
						list2=Source.getProduct(HttpUrl.czg_fenlei_url+"9");
			    		Message msg=new Message();
			    		msg.what=2;
			    		msg.obj=list2;
			    		mHandler.sendMessage(msg);
						}catch(Exception e){
							handlerError.sendMessage(handlerError.obtainMessage(100,1));
						}
					}
				}.start();
			}
			
		}
		});
	 
		
	}
	/**
	 * Created during construction on the main thread, so adapters are built and views are touched
	 * there even though the lists come from worker threads. Messages with other what values are
	 * ignored.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// A new adapter is built for every reload instead of updating the old one. The
				// grid shows the list stored in list1 at the moment this message is handled.
				mAdapter1=new ProductAdapter(TabJkjActivity.this,list1);
				 mGridView_jkjby.setAdapter(mAdapter1);
				 // The progress bar is hidden only on success. On failure handlerError opens the
				 // error screen and finishes this activity instead.
				 progressBar0.setVisibility(View.GONE);
				break;
            case 2:
            	mAdapter2=new ProductAdapter(TabJkjActivity.this, list2);
				 mGridView_czg.setAdapter(mAdapter2);
				 progressBar1.setVisibility(View.GONE);
            	break;
			default:
				break;
			}
			
		}	
	};
	/**
	 * Handles taps on the two header buttons. Each sets the highlighted image, the title, the
	 * pager page and tag together, so the header and the reload target stay consistent.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jkjby://当点击jkjby时
			jkjby.setBackgroundResource(R.drawable.jkjbyx);
			czg.setBackgroundResource(R.drawable.czg);
			textView.setText("9.9包邮");
			// Changing the pager's page can in turn run onPageSelected, which repeats these same
			// updates through performClick.
			vPager_Sc.setCurrentItem(0);
			tag=0;
			break;
		case R.id.czg:
			jkjby.setBackgroundResource(R.drawable.jkjby);
			czg.setBackgroundResource(R.drawable.czgx);
			textView.setText("超值购");
			vPager_Sc.setCurrentItem(1);
			tag=1;
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Reports the pause to the Umeng analytics agent, paired with the onResume call below, so
		// it can time how long this screen is in the foreground.
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for confirmation instead of finishing the activity. Confirming kills the whole
		// app process, ending every activity and thread, including fetches still running.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			new AlertDialog.Builder(this).setTitle("温馨提示")
			.setMessage("您确定要退出本程序吗？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			}).show();
			// Returning true consumes the back key, so the default behavior, which would finish
			// this activity, never runs.
			return true;
		}
		else{
			// All other keys get the default Activity handling.
			return super.onKeyDown(keyCode, event);
		}
		
	}
}
