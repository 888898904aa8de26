package com.welroria.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.welroria.interfaces.ServiceClickListener;
import com.welroria.model.DashService;
import com.welroria.model.DashSubService;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable list of the dashboard's service groups. Each group row shows the group name, its
 * caption and an icon; its child rows list the group's services, and a tap on a service is passed
 * to the listener as (group position, service index).
 */
public class DashBoardServiceAdapter extends BaseExpandableListAdapter {

    /*Context*/
    public Activity ctx;
    private LayoutInflater inflater;
    /**
     * Left indent, in pixels, of the service rows under a group.
     */
    private int myPaddingLeft;
    private ServiceClickListener listener;

    List<TreeNode> treeNodes = new ArrayList<TreeNode>();

    /**
     * One group: its service and the child strings, one child row per string.
     */
    public static class TreeNode {
        public DashService parent;
        public ArrayList<String> childs = new ArrayList<String>();
    }

    public DashBoardServiceAdapter(Activity context, int myPaddingLeft, ServiceClickListener listener) {
        this.ctx = context;
        this.inflater = LayoutInflater.from(context);
        this.myPaddingLeft = myPaddingLeft;
        this.listener = listener;
    }

    public List<TreeNode> GetTreeNode() {
        return treeNodes;
    }

    public void UpdateTreeNode(List<TreeNode> nodes) {
        treeNodes = nodes;
    }

    public void RemoveAll() {
        treeNodes.clear();
    }

    @Override
    public int getGroupCount() {
        return treeNodes.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return treeNodes.get(groupPosition).childs.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return treeNodes.get(groupPosition).parent;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return treeNodes.get(groupPosition).childs.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View groupView, ViewGroup viewGroup) {

        if (groupView == null) {
            groupView = inflater.inflate(R.layout.list_dash_service_group, viewGroup, false);
        }

        TextView txtService = (TextView) groupView.findViewById(R.id.txtService);
        TextView txtDesc = (TextView) groupView.findViewById(R.id.txtDesc);
        ImageView imgService = (ImageView) groupView.findViewById(R.id.imgOption);

        DashService service = treeNodes.get(groupPosition).parent;
        txtService.setText(service.getService());
        txtDesc.setText(service.getSubService());
        // The group's icon is the image of its first service.
        if (service.getArrSubService() != null && service.getArrSubService().size() > 0) {
            imgService.setImageResource(service.getArrSubService().get(0).getImg());
        } else {
            imgService.setImageDrawable(null);
        }

        // The expanded flag is kept by the dashboard: the open group shows its name highlighted
        // and drops the caption, since its services are listed below it.
        if (service.isServiceExpanded()) {
            txtService.setTextColor(ctx.getResources().getColor(R.color.orange));
            txtDesc.setVisibility(View.GONE);
        } else {
            txtService.setTextColor(ctx.getResources().getColor(R.color.black_light));
            txtDesc.setVisibility(View.VISIBLE);
        }

        txtService.setTypeface(((BaseActivty) ctx).getRobotoMedium());
        txtDesc.setTypeface(((BaseActivty) ctx).getRobotoLight());

        return groupView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {

        if (view == null) {
            view = inflater.inflate(R.layout.list_dash_service_child, viewGroup, false);
        }

        LinearLayout serviceWrap = (LinearLayout) view.findViewById(R.id.listwrap);

        // A recycled child view still holds the previous group's services, so they are removed
        // first.
        serviceWrap.removeAllViews();
        ArrayList<DashSubService> arrSubService = treeNodes.get(groupPosition).parent.getArrSubService();
        if (arrSubService != null) {
            for (int i = 0; i < arrSubService.size(); i++) {
                View row = inflater.inflate(R.layout.list_more_option_row, serviceWrap, false);
                TextView txtName = (TextView) row.findViewById(R.id.txtoptionName);
                ImageView img = (ImageView) row.findViewById(R.id.imgOption);

                txtName.setText(arrSubService.get(i).getName());
                img.setImageResource(arrSubService.get(i).getImg());
                txtName.setTypeface(((BaseActivty) ctx).getRobotoLight());
                row.setPadding(myPaddingLeft, row.getPaddingTop(), row.getPaddingRight(), row.getPaddingBottom());

                final int serviceIndex = i;
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onServiceClick(groupPosition, serviceIndex);
                    }
                });

                serviceWrap.addView(row);
            }
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
