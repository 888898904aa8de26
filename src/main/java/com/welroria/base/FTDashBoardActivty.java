/*
 * Shows a dashboard fragment with two parts: an expandable list of five service groups, each
 * holding sub-services, and an auto-scrolling image pager of "quick look" items. On view creation,
 * createDashService builds DashService models from parallel name and image arrays, and initView
 * wraps each model in a tree node for DashBoardServiceAdapter. initView also adds group click and
 * expand listeners that share previousPosition to keep a single group open. The pager is drawn
 * from JSON cached in preferences, then refreshed by an async request whose response is cached
 * again and redrawn. Sub-service taps come back through onServiceClick as group and child indexes,
 * each opening its activity.
 */
package com.welroria.base;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welroria.adapter.DashBoardServiceAdapter;
import com.welroria.adapter.ImageAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.bus.BusSelectionActivity;
import com.welroria.bus.BusStateTransportActivity;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.events.EventsActivity;
import com.welroria.gas.GasActivity;
import com.welroria.helper.AutoScrollViewPager;
import com.welroria.helper.CirclePageIndicator;
import com.welroria.helper.NonScrollListView;
import com.welroria.interfaces.ServiceClickListener;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.DashService;
import com.welroria.model.DashSubService;
import com.welroria.model.QuickLookObj;
import com.welroria.model.QuickLookResponse;
import com.welroria.movie.MoviesShowFragment;
import com.welroria.others.MoreOptionsActivity;
import com.welroria.recharge.DTHFragment;
import com.welroria.recharge.PostPaidFragment;
import com.welroria.recharge.PrepaidFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sujav.welroria.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the adapter's ServiceClickListener, passed as `this` when the adapter is built, and as
 * the WsResponseListener for AsyncApiCall, so both callbacks land on this fragment's fields.
 */
public class FTDashBoardActivty extends Fragment implements ServiceClickListener,WsResponseListener{

	/**
	 * Used through ExpandableListView calls (setIndicatorBounds, collapseGroup,
	 * setOnGroupClickListener), so NonScrollListView must extend ExpandableListView.
	 */
	NonScrollListView listService;
	
	ScrollView scrollMain;
    DashBoardServiceAdapter dashBoardAdapter;
    TextView txtService;
    ArrayList<DashService> arrDashService;
    /**
     * A group's index here is the parentIndex in onServiceClick and the groupPosition in the click
     * listener, where 4 is OFFERS; groups, subgroups and child must keep the same length, since
     * createDashService builds exactly five entries.
     */
    public String groups[] = { "ENTERTAINMENT","RECHARGE" , "TRAVEL","UTILITIES","OFFERS"};
    public String subgroups[] = { "Movies & Events", "Prepaid, Postpaid & Dth", "Private Bus & ST Bus","Gas Bill","Get Offers" };
    /**
     * Gives each group exactly one placeholder child string; the sub-service names and images
     * travel on the DashService parent, not on these children.
     */
    public String[][] child = { { ""}, { "" }, { ""}, { "" }, { "" } };
    /**
     * Each name array pairs by index with the image array below it, so arrEntertainment[1] uses
     * arrEntertainmentImg[1]; createDashService loops over the name array's length, so a shorter
     * image array would throw ArrayIndexOutOfBoundsException.
     */
    private String arrEntertainment[] = {"Movies","Events"};
    private int arrEntertainmentImg[] = {R.drawable.movie,R.drawable.event};
    private String arrRecharge[] = {"Prepaid","Postpaid","DTH"};
    private int arrRechargeImg[] = {R.drawable.mobile,R.drawable.postpaid,R.drawable.dth};
    private String arrUtilities[] = {"Gas Bill"};
    private int arrUtilitiesImg[] = {R.drawable.gas};
    private String arrTravel[] = {"Private","ST"};
    private int arrTravelImg[] = {R.drawable.bus, R.drawable.bus};
    private String arrCopupons[] = {"Coupons","Offers"};
    private int arrCopuponsImg[] = {R.drawable.event, R.drawable.event};
    
    /**
     * Index of the last expanded group, or -1 when none has been expanded; written by the expand
     * listener and read by the group click listener and the tab-change receiver.
     */
    int previousPosition = -1;
    /**
     * Replaced by Gson's result in setQuickLookPager, so it can become null when the cached JSON
     * holds no list.
     */
    ArrayList<QuickLookObj> arrQuickLook = new ArrayList<QuickLookObj>();
   ImageButton btnAction;
   
   LinearLayout layoutCirclePager;
   RelativeLayout layoutQuickLook;
   private AutoScrollViewPager mPager;
   private CirclePageIndicator mIndicator;
   
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_ft_dashboard, container, false);
        
        // Reset on every new view, because the fragment instance can outlive a destroyed view and
        // keep an old index.
        previousPosition = -1;
       // initView has to run first, since it finds mPager, mIndicator and layoutCirclePager used
       // by setQuickLookPager; cached items show at once and getQuickLook then refreshes them.
       initView(v);
       setQuickLookPager();
       getQuickLook();
       
       // Place the group indicator at the right edge once the list has been measured
       v.post(new Runnable() {

            @Override
            public void run() {
                 Drawable drawable_groupIndicator = getResources().getDrawable(R.drawable.ic_all);
                int drawable_width = drawable_groupIndicator.getMinimumWidth();
                // setIndicatorBoundsRelative exists from API 18 and follows layout direction;
                // older devices get absolute left/right bounds. With a width of 1080 and a
                // 48-pixel drawable, the bounds become 1032 to 1080.
                if (Build.VERSION.SDK_INT < 18) {
                    listService.setIndicatorBounds(
                            listService.getWidth() - drawable_width, listService.getWidth());
                } else {
                    listService.setIndicatorBoundsRelative(listService.getWidth() - drawable_width, listService.getWidth());
                }
            }
        });
       
       btnAction.setOnClickListener(new View.OnClickListener() {
           
           @Override
           public void onClick(View v) {
               Intent intent1 = new Intent(getActivity(),MoreOptionsActivity.class);
               startActivity(intent1);
               // overridePendingTransition must follow startActivity for the slide animation to
               // apply to that launch.
               getActivity().overridePendingTransition(R.anim.slide_in_right,
            	         R.anim.slide_out_left);
           }
       });
       
        return v;
    }

    @SuppressLint("NewApi")
	protected void initView(View v) {
    	// Has to come before the tree is built, because each node reads arrDashService.get(i).
    	createDashService();
        listService = (NonScrollListView) v.findViewById(R.id.listServices);
        scrollMain = (ScrollView) v.findViewById(R.id.scrlServices);
        btnAction = (ImageButton)v.findViewById(R.id.btnAction);
        layoutQuickLook = (RelativeLayout) v.findViewById(R.id.layoutQuickLook);
        layoutCirclePager = (LinearLayout)v.findViewById(R.id.layoutCirclePager);   
        txtService = (TextView)v.findViewById(R.id.txtService);
        // The host activity must be a BaseActivty or this cast throws ClassCastException.
        txtService.setTypeface(((BaseActivty)getActivity()).getRobotoRegular());
        
        scrollMain.post(new Runnable() {
			
			@Override
			public void run() {
				// Posted so the scroll to the top runs after the list has been laid out and the
				// page opens at its start.
				scrollMain.fullScroll(ScrollView.FOCUS_UP);	
			}
		});
        
        mPager = (AutoScrollViewPager) v.findViewById(R.id.pager);

        mIndicator = (CirclePageIndicator)v.findViewById(R.id.pagerIndicator);
        
        dashBoardAdapter= null;
        // Passing `this` makes the adapter report sub-service taps to onServiceClick.
        dashBoardAdapter = new DashBoardServiceAdapter(getActivity(), 50,this);
        dashBoardAdapter.RemoveAll();
        
        
	      // Adds one TreeNode per group, with the DashService at the same index as parent and
	      // child[i] as children, then hands the filled list back through UpdateTreeNode.
	      List<DashBoardServiceAdapter.TreeNode> treeNode = dashBoardAdapter.GetTreeNode();
	      for (int i = 0; i < groups.length; i++) {
	          DashBoardServiceAdapter.TreeNode node = new DashBoardServiceAdapter.TreeNode();
	          node.parent = arrDashService.get(i);
	          for (int ii = 0; ii < child[i].length; ii++) {
	              node.childs.add(child[i][ii]);
	          }
	          treeNode.add(node);
	      }
	      dashBoardAdapter.UpdateTreeNode(treeNode);
        
        listService.setAdapter(dashBoardAdapter);
        
        // Starts with every group collapsed, matching the false expanded flag set in
        // createDashService.
        for (int i = 0; i < groups.length; i++) {
          listService.collapseGroup(i);
        } 
	      
        listService.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
					long id) {
				// The OFFERS group opens its own screen instead of expanding
				if(groupPosition == 4 ){
                    Intent intent = new Intent(getActivity(),OfferActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                    
                    // Returning true consumes the click, so the OFFERS group never expands.
                    return true;
                }
                else {
                	
                	// Tapping the open group again flips its expanded flag; tapping another group
                	// sets that one true and clears the old one. Example: group 1 open, tap group
                	// 2, then node 2 becomes true and node 1 false, and the expand listener moves
                	// previousPosition to 2.
                	if(previousPosition == groupPosition){
	                	 dashBoardAdapter.GetTreeNode().get(groupPosition).parent.setIsServiceExpanded(!dashBoardAdapter.GetTreeNode().get(groupPosition).parent.isServiceExpanded());
                	}else{
                		dashBoardAdapter.GetTreeNode().get(groupPosition).parent.setIsServiceExpanded(true);
                		if(previousPosition != -1){
                			dashBoardAdapter.GetTreeNode().get(previousPosition).parent.setIsServiceExpanded(false);
                		}
                		
                	}

                    dashBoardAdapter.notifyDataSetChanged();
                    // Returning false lets ExpandableListView run its own expand or collapse after
                    // the model flags have been updated.
                    return false;
                }
			}
		});
        
        // Keep only one group expanded at a time
        listService.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Kept inside the listener, apart from previousPosition; expanding a different group
            // collapses this one, which keeps a single group open in the list while
            // previousPosition mirrors it for the click listener and the receiver.
            int previousGroup = -1;
            
            @Override
            public void onGroupExpand(int groupPosition) {
                if(groupPosition != previousGroup)
                	listService.collapseGroup(previousGroup);
                previousGroup = groupPosition;
                
                previousPosition = groupPosition;
            }
        });
        
       
    }
    
    /**
     * Builds one DashService per index 0 to 4, holding title, subtitle, a false expanded flag and
     * DashSubService items taken from that group's arrays. Example: i = 1 yields three items,
     * Prepaid, Postpaid and DTH, with the mobile, postpaid and dth images.
     */
    public void createDashService(){
    	
    	arrDashService = new ArrayList<DashService>();
    	
    	for(int i=0;i<5;i++){
    		
    		
    		DashService obj = new DashService();
    		obj.setService(groups[i]);
    		obj.setSubService(subgroups[i]);
    		obj.setIsServiceExpanded(false);
    		ArrayList<DashSubService> arrSubSeevice = new ArrayList<DashSubService>();
    		
        
	    	// The case order must follow groups: 0 ENTERTAINMENT, 1 RECHARGE, 2 TRAVEL, 3
	    	// UTILITIES, 4 OFFERS, which uses the coupon arrays.
	    	switch (i) {
			case 0:
				for(int ii=0;ii<arrEntertainment.length;ii++){
		    		 
		    		 DashSubService objSub = new DashSubService();
		    		 objSub.setName(arrEntertainment[ii]);
		    		 objSub.setImg(arrEntertainmentImg[ii]);
		    		 arrSubSeevice.add(objSub);
		    	 }
				break;
			case 1:
				for(int ii=0;ii<arrRecharge.length;ii++){
		    		 
		    		 DashSubService objSub = new DashSubService();
		    		 objSub.setName(arrRecharge[ii]);
		    		 objSub.setImg(arrRechargeImg[ii]);
		    		 arrSubSeevice.add(objSub);
		    	 }
				break;
			case 2:
				for(int ii=0;ii<arrTravel.length;ii++){
		    		 
		    		 DashSubService objSub = new DashSubService();
		    		 objSub.setName(arrTravel[ii]);
		    		 objSub.setImg(arrTravelImg[ii]);
		    		 arrSubSeevice.add(objSub);
		    	 }
				break;
			case 3:
				for(int ii=0;ii<arrUtilities.length;ii++){
		    		 
		    		 DashSubService objSub = new DashSubService();
		    		 objSub.setName(arrUtilities[ii]);
		    		 objSub.setImg(arrUtilitiesImg[ii]);
		    		 arrSubSeevice.add(objSub);
		    	 }
				break;

			case 4:
				for(int ii=0;ii<arrCopupons.length;ii++){
		    		 
		    		 DashSubService objSub = new DashSubService();
		    		 objSub.setName(arrCopupons[ii]);
		    		 objSub.setImg(arrCopuponsImg[ii]);
		    		 arrSubSeevice.add(objSub);
		    	 }
				break;
				
			default:
				break;
			}
    	
	    	 
	    	 obj.setArrSubService(arrSubSeevice);
	    	 arrDashService.add(obj);
    	}
    	
    	
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // An empty city label shows the "City" placeholder; the host must be a BaseTabbarActivity
        // for this cast.
        if(AppGlobal.getStringPreference(getActivity(), "prefCityLabel").equalsIgnoreCase("")){
        	((BaseTabbarActivity)getActivity()).setCityName("City");
		}else{
			((BaseTabbarActivity)getActivity()).setCityName(
	                AppGlobal.getStringPreference(getActivity(), "prefCityLabel"));
		}

	   // Registered here and unregistered in onPause, so the receiver runs only while the fragment
	   // is resumed and is not registered twice.
	   LocalBroadcastManager.getInstance(getActivity()).registerReceiver(_onTabChnaged, new IntentFilter(AppConstant.TAB_CHANGE));
	   
	   if(mPager != null)
		   mPager.startAutoScroll();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(_onTabChnaged);
        
        // Stops paging while hidden; onResume starts it again.
        mPager.stopAutoScroll();
    }
    
    // Collapses the expanded service group when the tab changes
    private BroadcastReceiver _onTabChnaged = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        	
        	try {
				// Collapses the list and also clears the model's expanded flag, so the adapter
				// draws the group as closed; any exception is only printed.
				if(previousPosition != -1){
					listService.collapseGroup(previousPosition);
					
					dashBoardAdapter.GetTreeNode().get(previousPosition).parent.setIsServiceExpanded(false);
					
					dashBoardAdapter.notifyDataSetChanged();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
        	

        }
    };


    @Override
	public void onServiceClick(int parentIndex, int childIndex) {
		// parentIndex is the group and childIndex the sub-service position; any index without a
		// case does nothing, and group 4 never arrives here because its group click opens
		// OfferActivity.
		switch (parentIndex) {
		case 0:  //ENTERTAINMENT
					
					switch (childIndex) {
					case 0:
						// Movies need a chosen city; without one, the city picker opens through
						// the host activity with request code 2, so its result reaches the
						// activity rather than this fragment's onActivityResult.
						if(AppGlobal.getStringPreference(getActivity(), "prefCityLabel") != null && !AppGlobal.getStringPreference(getActivity(), "prefCityLabel").equalsIgnoreCase("")){
	         				
	         				 
	         				// Started as an activity, so MoviesShowFragment must be an Activity
	         				// subclass declared in the manifest; the same holds for the recharge
	         				// classes below.
	         				Intent intent1 = new Intent(getActivity(),MoviesShowFragment.class);
	         				 startActivity(intent1);
	         				 getActivity().overridePendingTransition(R.anim.slide_in_right,
	                                 R.anim.slide_out_left);
	         			 }else{
	         				 
	         				 Intent i = new Intent(getActivity(),StateCityListActivity.class);
	         				 getActivity().startActivityForResult(i, 2);
	                          getActivity().overridePendingTransition(R.anim.slide_top_to_bottom, R.anim.stay);
	         			 }
						
						
						break;
					case 1:
						Intent intent2 = new Intent(getActivity(),EventsActivity.class);
						startActivity(intent2);
						getActivity().overridePendingTransition(R.anim.slide_in_right,
		                        R.anim.slide_out_left);
						break;
					default:
						break;
					}
				
				
			break;
		case 1: // RECHARGE
			
				switch (childIndex) {
				case 0:
					Intent intent = new Intent(getActivity(),PrepaidFragment.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right,
	                        R.anim.slide_out_left);
					break;
				case 1:
					Intent intent2 = new Intent(getActivity(),PostPaidFragment.class);
					startActivity(intent2);
					getActivity().overridePendingTransition(R.anim.slide_in_right,
	                        R.anim.slide_out_left);
					break;
				case 2:
					Intent intent1 = new Intent(getActivity(),DTHFragment.class);
					startActivity(intent1);
					getActivity().overridePendingTransition(R.anim.slide_in_right,
	                        R.anim.slide_out_left);
					break;
				default:
					break;
				}
				
			
			break;
		case 2:  //TRAVEL
				switch (childIndex) {
				case 0:
					Intent intent = new Intent(getActivity(),BusSelectionActivity.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right,
	                        R.anim.slide_out_left);
					break;
				case 1:
					Intent intent1 = new Intent(getActivity(),BusStateTransportActivity.class);
					startActivity(intent1);
					getActivity().overridePendingTransition(R.anim.slide_in_right,
	                        R.anim.slide_out_left);
					break;
				default:
					break;
				}
			
			break;
		case 3:  //UTILITIES
			switch (childIndex) {
			case 0:
				
				  // Gas bills need a signed-in user; otherwise the global PAYMENT_MODULE is set to
				  // 2 before sign-in opens through the host activity with request code 9999.
				  if(AppGlobal.getBooleanPreference(getActivity(), AppConstant.PREF_IS_USER_LOGIN)){
		                
		                Intent intent = new Intent(getActivity(),GasActivity.class);
		                startActivity(intent);
		                getActivity().overridePendingTransition(R.anim.slide_in_right,
		                        R.anim.slide_out_left);
		            } else {
		            	AppConstant.PAYMENT_MODULE = 2;
		                Intent i = new Intent(getActivity(),
		                        SignInActivity.class);
		                i.putExtra("iSForPaymentModule", false);
		                getActivity().startActivityForResult(i, 9999);
		                getActivity().overridePendingTransition(R.anim.slide_in_right,
		                        R.anim.slide_out_left);
		            }
				
				break;
			
			default:
				break;
			}
			
		break;
		  
		}
	}




	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates, since both requests above are started on the host activity.
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	/**
	 * An empty cache string or a null parse result hides both the pager and its indicator. An
	 * adapter is set only when the list holds at least one item, yet the indicator is bound and
	 * auto-scroll started even for an empty list.
	 */
	protected void setQuickLookPager(){
		
		String jsonQuickLook = AppGlobal.getStringPreference(getActivity(),AppConstant.PREF_Quick_Look);
		
		

		if(!jsonQuickLook.equalsIgnoreCase("")){
			Gson gson = new Gson();
			// The anonymous TypeToken subclass keeps the List<QuickLookObj> element type, which
			// erasure would otherwise drop, so Gson builds QuickLookObj items.
			Type type = new TypeToken<List<QuickLookObj>>(){}.getType();
			 arrQuickLook = gson.fromJson(jsonQuickLook, type);
			
			if(arrQuickLook != null){
				layoutCirclePager.setVisibility(View.VISIBLE);
				mPager.setVisibility(View.VISIBLE);
				if(arrQuickLook.size()> 0){
					ImageAdapter adapter = new ImageAdapter(getActivity(),arrQuickLook);
					mPager.setAdapter(adapter);
				}
				
				 mIndicator.setViewPager(mPager);
				 mPager.startAutoScroll();
			}else{
				layoutCirclePager.setVisibility(View.GONE);
				mPager.setVisibility(View.GONE);
			}
			
		}else{
			layoutCirclePager.setVisibility(View.GONE);
			mPager.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Starts the request only when a network is available, otherwise shows a toast; the response
	 * arrives asynchronously in onDelieverResponse.
	 */
	protected void getQuickLook() {
		

        if (AppGlobal.isNetwork(getActivity())) {
            if (AppGlobal.isNetwork(getActivity())) {
                String url = "https://mobile.example/api/v1/others/quicklook";
                // The "quicklook" tag must match the serviceType compared in onDelieverResponse,
                // or the response is ignored.
                new AsyncApiCall(getActivity(), FTDashBoardActivty.this,
                		
                		"quicklook", null, false).execute(url);
            } else {
                AppGlobal.showToast(getActivity(),
                        getResources().getString(R.string.network_not_available),
                        	2);
            }
        } else {
            AppGlobal.showToast(getActivity(),
                    getResources().getString(
                            R.string.network_not_available),
                    	2);
        }
	}




	@Override
	public void onDelieverResponse(String serviceType, String data,
			Exception error) {
		// On a request error the trace is printed and the cached pager stays as it was.
		if(error == null){
			if (serviceType.equalsIgnoreCase("quicklook")) {
				
				try {
					QuickLookResponse obj = ((BaseActivty)getActivity()).getMapper().readValue(data,QuickLookResponse.class);
					// The cache is replaced only when STATUS is 1 and DATA is non-null; other
					// replies leave it unchanged.
					if (obj.getSTATUS() == 1) {
						if (obj.getDATA() != null) {
							
							final ArrayList<QuickLookObj> arrQuickLook = obj.getDATA();
							Gson gson = new Gson();
							// Re-serialized with Gson so the cache has the same format that
							// setQuickLookPager parses back.
							String jsonQuick = gson.toJson(arrQuickLook);

							// Argument order is context, value, key, unlike getStringPreference,
							// which takes context then key.
							AppGlobal.setStringPreference(getActivity(),jsonQuick, AppConstant.PREF_Quick_Look);
							
							
							// Redraws from the cache just written, so fresh and cached data take
							// the same path.
							setQuickLookPager();
							
						}

					}
					
				} catch (Exception e) {
					// Parse or cast failures are only printed and leave the current pager in
					// place.
					e.printStackTrace();
				}

			}
		}else{
			error.printStackTrace();
		}
	}
}
