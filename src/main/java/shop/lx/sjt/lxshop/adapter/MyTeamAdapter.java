/*
 * Lists team members with mobile number, user name and avatar, recycling rows through a holder
 * stored in each row's tag. UpData swaps the list and redraws all rows.
 */
package shop.lx.sjt.lxshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import shop.lx.sjt.lxshop.JSON_object.MyTeamObject;
import shop.lx.sjt.lxshop.R;

public class MyTeamAdapter extends BaseAdapter{
   private Context context;
   private List<MyTeamObject.DataBean> list;
   private LayoutInflater layoutInflater;

    public MyTeamAdapter(Context context, List<MyTeamObject.DataBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list by reference; later changes to it need another UpData or a notify call to
     * show.
     */
    public void UpData(List<MyTeamObject.DataBean> list){
        this.list=list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list ==null?0:list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
     // A new row inflates team_item and caches its three views; a recycled one reads them back
     // from the tag.
     MyTeamHolder teamHolder = null;
     if (view == null){
         teamHolder = new MyTeamHolder();
         view = layoutInflater.inflate(R.layout.team_item,viewGroup,false);
         teamHolder.team_mobile = (TextView) view.findViewById(R.id.team_mobile);
         teamHolder.team_head = (ImageView) view.findViewById(R.id.team_head);
         teamHolder.team_name = (TextView) view.findViewById(R.id.team_name);
         AutoUtils.autoSize(view);
         view.setTag(teamHolder);
     }else {
       teamHolder = (MyTeamHolder) view.getTag();
     }

     if (list !=null && list.size()!=0){
         teamHolder.team_mobile.setText(list.get(i).getMobile());
         teamHolder.team_name.setText(list.get(i).getUsername());
         String image = list.get(i).getUserimg();
         // Only a non-null string containing http loads as is; anything else, null included, is
         // prefixed with the image host. The loading icon shows meanwhile and the logo on failure.
         if (image !=null && image.contains("http")) {
             Glide.with(context)
             .load(image)
             .placeholder(R.mipmap.loading)
             .error(R.mipmap.logo)
             .into(teamHolder.team_head);
         }else {
             Glide.with(context)
             .load("http://img.shop.example/" + image)
             .placeholder(R.mipmap.loading)
             .error(R.mipmap.logo)
             .into(teamHolder.team_head);
         }
     }
     return view;
    }

    /**
     * Views of one row, looked up once and reused while the row is recycled.
     */
    class MyTeamHolder{
        TextView team_name;
        TextView team_mobile;
        ImageView team_head;
    }
}
