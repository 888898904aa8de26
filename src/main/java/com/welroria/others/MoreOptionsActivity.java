/*
 * Builds a menu screen of three fixed lists, for support, sharing and info. Each row pairs an icon
 * and a label taken from two arrays at the same index. Taps are routed by row position to other
 * screens, the store listing or a share chooser. initView reads the installed version name first,
 * so the last info row can show it and the version screen can receive it. The switch case numbers
 * follow the array order, so reordering an array without reordering its cases sends taps to the
 * wrong place.
 */
package com.welroria.others;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.adapter.MoreOptionsListAdapter;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.helper.NonScrollableListView;
import com.welroria.model.DashSubService;
import com.sujav.welroria.R;

import java.util.ArrayList;

public class MoreOptionsActivity extends BaseActivty {
    NonScrollableListView supportlist, showlovelist,infolist;
    /**
     * Each icon array runs parallel to the label array of the same group. The building loops take
     * their bounds from the icon array, so each label array must be at least as long as its icon
     * array.
     */
    public int[] supportRes = {R.drawable.ic_support_faq, R.drawable.ic_support_request, R.drawable.ic_support_contact};
    public int[] showloveRes = {R.drawable.ic_showlove_rate, R.drawable.ic_showlove_refer};
    public int[] infoRes = {R.drawable.ic_info_aboutus, R.drawable.ic_info_terms, R.drawable.ic_privacypolicy,R.drawable.ic_version};
    public String[] supportString = {"FAQs", "24x7 Help & Support", "Contact us"};
    public String[] showloveString = {"Rate us", "Refer to a Friend"};
    /**
     * The last label here is replaced at build time by one carrying the installed version name.
     */
    public String[] infoString = {"About us", "Terms and Conditions", "Privacy Policy","Version 2.0"};
    ArrayList<DashSubService> arSupportList = new ArrayList<DashSubService>();
    ArrayList<DashSubService> arShowLoveList = new ArrayList<DashSubService>();
    ArrayList<DashSubService> arInfoList = new ArrayList<DashSubService>();
    LinearLayout btnBack;
    TextView lblHeader, lblSupport, lblShowlove, lblInfo;
    /**
     * Stays empty if the package lookup in initView fails, which leaves the version row reading
     * "Version " with nothing after it.
     */
    String version = "";
    MoreOptionsListAdapter objSupportAdapter, objShowloveAdapter,objInfoAdapter;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_more_options);
        initView();

        supportlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cases follow supportRes order: 0 opens the FAQs, 1 opens the request screen and
                // 2 opens the contact screen.
                switch (position) {
                    case 0:
                        Intent intent = new Intent(MoreOptionsActivity.this, FAQActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        break;
                    case 1:
                        Intent intent1 = new Intent(MoreOptionsActivity.this, SubmitRequest.class);
                        startActivity(intent1);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        break;
                    case 2:
                        Intent intent2 = new Intent(MoreOptionsActivity.this, ContactusActivity.class);
                        startActivity(intent2);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        break;
                    default:
                        break;
                }
            }
        });

        showlovelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // The market scheme opens this package's store listing, so it relies on an
                        // installed app that handles that scheme.
                        Intent i3 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sujav.welroria"));
                        startActivity(i3);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        break;
                    case 1:
                        String shareBody="";
                        // Personalise the message with the logged-in user's first name when available
                        if (AppGlobal.getBooleanPreference(MoreOptionsActivity.this, AppConstant.PREF_IS_USER_LOGIN)&&AppGlobal.getStringPreference(MoreOptionsActivity.this,AppConstant.PREF_FIRST_NAME)!=null&&!AppGlobal.getStringPreference(MoreOptionsActivity.this,AppConstant.PREF_FIRST_NAME).equalsIgnoreCase("")) {
                             shareBody = "Download Welroria App For Mobile - Your best friend '"+ AppGlobal.getStringPreference(MoreOptionsActivity.this,AppConstant.PREF_FIRST_NAME)+"' just did it and shares a suggestion for you. Come and explore the quick world of services. Click on the link to free download http://goo.gl/XhcgHw";
                        }else {
                             shareBody = "Download Welroria App For Mobile - Your best friend just did it and shares a suggestion for you. Come and explore the quick world of services. Click on the link to free download http://goo.gl/XhcgHw";
                        }
                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                        // The chooser lets the user pick any app that accepts plain text.
                        startActivity(Intent.createChooser(sharingIntent, "Share Via?"));
                        break;
                    default:
                        break;
                }
            }
        });

        infolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        Intent intent = new Intent(MoreOptionsActivity.this, AboutusActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        break;
                    case 1:
                        Intent intent1 = new Intent(MoreOptionsActivity.this, TermsAndCondiotionActivity.class);
                        startActivity(intent1);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        break;
                    case 2:
                        Intent intent2 = new Intent(MoreOptionsActivity.this, PrivacyPolicyActivity.class);
                        startActivity(intent2);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        break;
                    case 3:
                        Intent intent3 = new Intent(MoreOptionsActivity.this, VersionActivty.class);
                        // Passes the version name read in initView, which may be empty.
                        intent3.putExtra("version", version);
                        startActivity(intent3);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        break;
                    default:
                        break;
                }
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finishAct();
            }
        });
    }


    /**
     * Shows an alert with the given title and message. Its only button has an empty handler, so
     * tapping it just closes the dialog.
     */
    protected void showMsg(String title, String msg) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    @Override
    public void onBackPressed() {
        finishAct();
    }

    protected void finishAct() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout.
     */
    private void initView() {
        supportlist = (NonScrollableListView) findViewById(R.id.supportlist);
        showlovelist = (NonScrollableListView) findViewById(R.id.showlovelist);
        infolist = (NonScrollableListView) findViewById(R.id.infolist);
        btnBack = (LinearLayout) findViewById(R.id.btnBack);
        lblHeader = (TextView) findViewById(R.id.lblHeader);
        lblSupport = (TextView) findViewById(R.id.lblSupport);
        lblShowlove = (TextView) findViewById(R.id.lblShowLove);
        lblInfo = (TextView) findViewById(R.id.lblInfo);

        try {
            PackageInfo pInfo = null;
            // Looks up this app's own package to get the installed version name. A
            // NameNotFoundException leaves version empty.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Each loop builds one DashSubService per icon, pairing it with the label at the same
        // index.
        for (int i = 0; i < supportRes.length; i++) {
            DashSubService ds = new DashSubService();
            ds.setImg(supportRes[i]);
            ds.setName(supportString[i]);
            arSupportList.add(ds);
        }
        for (int i = 0; i < showloveRes.length; i++) {
            DashSubService ds = new DashSubService();
            ds.setImg(showloveRes[i]);
            ds.setName(showloveString[i]);
            arShowLoveList.add(ds);
        }
        for (int i = 0; i < infoRes.length; i++) {
            DashSubService ds = new DashSubService();
            ds.setImg(infoRes[i]);
            // The last entry shows the installed version instead of the fixed label
            if(i==infoRes.length-1) {
                ds.setName("Version "+version);
            }else {
                ds.setName(infoString[i]);
            }
            arInfoList.add(ds);
        }
        // Each list gets its own adapter over its own row list, so taps on one list only ever see
        // that list's positions.
        objSupportAdapter = new MoreOptionsListAdapter(MoreOptionsActivity.this, arSupportList);
        supportlist.setAdapter(objSupportAdapter);

        objShowloveAdapter = new MoreOptionsListAdapter(MoreOptionsActivity.this, arShowLoveList);
        showlovelist.setAdapter(objShowloveAdapter);

        objInfoAdapter = new MoreOptionsListAdapter(MoreOptionsActivity.this, arInfoList);
        infolist.setAdapter(objInfoAdapter);

        lblHeader.setTypeface(getRobotoLight());
        lblSupport.setTypeface(getRobotoRegular());
        lblShowlove.setTypeface(getRobotoRegular());
        lblInfo.setTypeface(getRobotoRegular());
    }

}
