/*
 * Serves AppList entries to an adapter view such as a grid, one TextView per entry showing the
 * app's name. getItem returns the AppList itself, so a click handler can read its url from there.
 */
package photography.video.tool.wwephotosuit.splashexit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import photography.video.tool.wwephotosuit.R;
import photography.video.tool.wwephotosuit.splashexit.model.AppList;

/** Grid cells of the more-apps list: each shows the app's name. */
public class AppListAdapterBack extends BaseAdapter {

    private final Context context;
    private final ArrayList<AppList> appList;

    public AppListAdapterBack(Context context, ArrayList<AppList> appList) {
        this.context = context;
        this.appList = appList;
    }

    @Override
    public int getCount() {
        return appList.size();
    }

    @Override
    public Object getItem(int position) {
        return appList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an app if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes item_app_list's root is a TextView. A new cell is inflated only when no
        // recycled one is offered.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_app_list, parent, false);
        }
        // The name is set on every call, new or recycled, so a reused cell never keeps another
        // app's name.
        view.setText(appList.get(position).getAppName());
        return view;
    }
}
