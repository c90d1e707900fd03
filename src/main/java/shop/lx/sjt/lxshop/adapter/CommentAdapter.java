/*
 * Shows the products of an order as review rows. Each row has the product's name, quantity, price
 * and picture, a text box, a star rating, three photo slots and a send button. A photo slot opens
 * a popup that either takes a picture with the camera, when the camera permission is held, or
 * picks one from the album; the chosen file is kept in that row's holder and shown in the slot.
 * Send collects the row's text, rating and filled photo slots and posts them with the current
 * user's id. A success reply turns the button into a disabled sent label, and any other reply
 * shows the server's error text in a toast.
 */
package shop.lx.sjt.lxshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import shop.lx.sjt.lxshop.JSON_object.OrderDetail;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.privateimage.IWxCallback;
import shop.lx.sjt.lxshop.privateimage.PictureUtils;
import shop.lx.sjt.lxshop.qrcode.DisplayUtil;
import shop.lx.sjt.lxshop.utils.MyMethod;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;

public class CommentAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<OrderDetail.DataBean> list;
    private LayoutInflater layoutInflater;
    /**
     * The only view type. getItemViewType returns it for every position, so onCreateViewHolder
     * always takes the CommentSendHolder branch.
     */
    private final int Item = 1;

    public CommentAdapter(Context context, List<OrderDetail.DataBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference and rebinds all rows; the bind step then clears any row whose
     * product changed.
     */
    public void UpData(List<OrderDetail.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return Item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.comment_item_1, viewGroup, false);
        // Sizes are scaled by AutoUtils before the holder looks up its views.
        AutoUtils.autoSize(view);
        if (i == Item) {
            return new CommentSendHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof CommentSendHolder) {
            ((CommentSendHolder) holder).position = i;
            // A holder taken over by another product starts empty: the text, rating, photos and
            // sent state it holds belong to the product it showed before.
            if (!list.get(i).getProduct_id().equals(((CommentSendHolder) holder).product_id)) {
                ((CommentSendHolder) holder).product_id = list.get(i).getProduct_id();
                ((CommentSendHolder) holder).comment_content.setText("");
                ((CommentSendHolder) holder).comment_rb.setRating(5);
                ((CommentSendHolder) holder).file1 = ((CommentSendHolder) holder).file2 = ((CommentSendHolder) holder).file3 = null;
                ((CommentSendHolder) holder).photo_1.setImageResource(R.mipmap.addview_add);
                ((CommentSendHolder) holder).photo_2.setImageResource(R.mipmap.addview_add);
                ((CommentSendHolder) holder).photo_3.setImageResource(R.mipmap.addview_add);
                ((CommentSendHolder) holder).comment_send.setText("发表评价");
                ((CommentSendHolder) holder).comment_send.setClickable(true);
                ((CommentSendHolder) holder).comment_send.setEnabled(true);
            }
            ((CommentSendHolder) holder).goods_name.setText("商品名称 : "+list.get(i).getName());
            ((CommentSendHolder) holder).goods_num.setText("购买数量 : "+list.get(i).getNums());
            ((CommentSendHolder) holder).goods_price.setText("商品价格 : "+list.get(i).getPrice());
            // A picture path that already contains http is loaded as given; any other path is
            // appended to the server base address, so a path such as img/a.jpg becomes the base
            // plus img/a.jpg.
            String image = list.get(i).getBig_pic();
            if(image.contains("http")){
                Glide.with(context)
                        .load(image)
                        .placeholder(R.mipmap.loading)
                        .error(R.mipmap.logo)
                        .into(((CommentSendHolder) holder).goods_iv);
            }else{
                Glide.with(context)
                        .load("http://app.mall.example/"+image)
                        .placeholder(R.mipmap.loading)
                        .error(R.mipmap.logo)
                        .into(((CommentSendHolder) holder).goods_iv);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class CommentSendHolder extends RecyclerView.ViewHolder {

        ImageView goods_iv;
        TextView goods_name;
        TextView goods_num;
        TextView goods_price;
        TextView comment_send;
        EditText comment_content;
        RatingBar comment_rb;
        ImageView photo_1;
        ImageView photo_2;
        ImageView photo_3;
        RelativeLayout comment_view;
        /**
         * Adapter position of the last bind; the send listener uses it to read the product id from
         * the list at the moment of the click.
         */
        int position;
        // The product the row's input is for.
        String product_id;
        // The three photo slots belong to the row: Send attaches only this row's photos.
        File file1, file2, file3;

        public CommentSendHolder(View itemView) {
            super(itemView);
            comment_view = (RelativeLayout) itemView.findViewById(R.id.comment_view);
            goods_iv = (ImageView) itemView.findViewById(R.id.goods_iv);
            goods_name = (TextView) itemView.findViewById(R.id.goods_name);
            goods_num = (TextView) itemView.findViewById(R.id.goods_num);
            goods_price = (TextView) itemView.findViewById(R.id.goods_price);
            comment_send = (TextView) itemView.findViewById(R.id.comment_send);
            comment_content = (EditText) itemView.findViewById(R.id.comment_content);
            comment_rb = (RatingBar) itemView.findViewById(R.id.comment_rb);
            photo_1 = (ImageView) itemView.findViewById(R.id.photo_1);
            photo_2 = (ImageView) itemView.findViewById(R.id.photo_2);
            photo_3 = (ImageView) itemView.findViewById(R.id.photo_3);

            // The listeners are set once per holder and read the holder's current fields when
            // clicked, so they follow whatever row the holder is bound to at that time.
            comment_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String product_id = list.get(position).getProduct_id();
                    String content = comment_content.getText().toString();
                    float rating = comment_rb.getRating();
                    // The rating is truncated to an int by the cast, so 3.5 stars is sent as 3.
                    Send(CommentSendHolder.this, product_id, content, (int) rating,comment_send);
                }
            });

            photo_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number chooses which slot XiangCe or PaiZhao fills: 1 goes to file1, 2
                    // to file2 and 3 to file3.
                    showPictureWindow(CommentSendHolder.this, photo_1,1);
                }
            });

            photo_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPictureWindow(CommentSendHolder.this, photo_2,2);
                }
            });

            photo_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPictureWindow(CommentSendHolder.this, photo_3,3);
                }
            });
        }
    }

    /**
     * Builds and shows a full-width popup for choosing the photo source of one slot. Each choice
     * starts its action first and then dismisses the popup. The popup is created focusable, so it
     * takes input until it is dismissed.
     */
    public  void showPictureWindow(final CommentSendHolder holder, final ImageView imageView,final int position){

        // Height is 331/1920 of the screen height; multiplying before dividing keeps precision,
        // and integer division truncates, e.g. 1280 px gives 423680 / 1920 = 220 px.
        int height = DisplayUtil.screenhightPx * 331 / 1920;
        View view = View.inflate(context, R.layout.picture_window, null);
        final PopupWindow popupWindow = new PopupWindow(view, DisplayUtil.screenWidthPx,height,true);
        TextView photograph = (TextView) view.findViewById(R.id.photograph);
        TextView album = (TextView) view.findViewById(R.id.album);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);

        photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaiZhao(holder, imageView, position);
                popupWindow.dismiss();

            }
        });

        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XiangCe(holder, imageView, position);
                popupWindow.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setAnimationStyle(R.style.pictrue_popup);
        // A translucent black fill sits behind the popup's content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);

        // The vertical offset is the screen height minus the popup height, e.g. 1920 − 331 = 1589
        // px on a 1920 px screen.
        popupWindow.showAsDropDown(view,0,DisplayUtil.screenhightPx - height);

    }


    /**
     * Picks an image from the album. On success, the path string in args[0] becomes a File in the
     * given slot of the row and is shown in its thumbnail. Errors are ignored, so the slot keeps its
     * previous file.
     */
    private void XiangCe(final CommentSendHolder holder, final ImageView imageView, final int position){
        PictureUtils.getPictureFromAlbum((Activity) context, new IWxCallback() {
            @Override
            public void onSuccess(Object... args) {
                String filename = (String) args[0];

                // A position other than 1 to 3 stores no file, but the thumbnail below is still
                // replaced.
                switch (position){
                    case 1:
                        holder.file1 = new File(filename);
                        break;
                    case 2:
                        holder.file2 = new File(filename);
                        break;
                    case 3:
                        holder.file3 = new File(filename);
                        break;
                }
                Glide.with(context).load(new File(filename)).into(imageView);

            }

            @Override
            public void onError(int errCode, String errMsg) {

            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * Takes a camera photo into one slot of the row only when the app already holds the camera
     * permission. Otherwise it only requests that permission, and this method does not go on with
     * the capture afterwards, so the user has to tap the slot again once the permission is
     * granted.
     */
    private void PaiZhao(final CommentSendHolder holder, final ImageView imageView, final int position){


        PackageManager pkgManager = context.getPackageManager();
        boolean cameraPermission = pkgManager.checkPermission("android.permission.CAMERA", context.getPackageName()) == PackageManager.PERMISSION_GRANTED;

        if (cameraPermission) {

            PictureUtils.PreviewImage((Activity) context, new IWxCallback() {
                @Override
                public void onSuccess(Object... args) {
                    switch (position){
                        case 1:
                            // This callback hands back a File in args[0], whereas the album pick
                            // hands back a path string.
                            holder.file1 = (File) args[0];
                            break;
                        case 2:
                            holder.file2 = (File) args[0];
                            break;
                        case 3:
                            holder.file3 = (File) args[0];
                            break;
                    }
                    Glide.with(context).load((File) args[0]).into(imageView);
                }

                @Override
                public void onError(int errCode, String errMsg) {

                }

                @Override
                public void onProgress(int progress) {

                }
            });

        } else {
            // Request code 0; the result of the request goes to the hosting Activity, not to this
            // adapter.
            ActivityCompat.requestPermissions((Activity) context, new String[]{"android.permission.CAMERA"}, 0);

        }
    }

    /**
     * Posts the comment with the row's photo slots that are set, in the order 1, 2, 3, skipping
     * empty ones. For example, with only slot 2 set, a one-element array is sent.
     */
    private void Send(CommentSendHolder holder, final String product_id,final String content, int star,final TextView text) {

        Map<String, String> map = new HashMap<>();
        map.put("user_id", Constant.USER_ID);
        map.put("product_id", product_id);
        map.put("content",content);
        // The star count goes under the key start as a decimal string, so 4 becomes "4".
        map.put("start",star+"");

        List<File> list = new ArrayList<>();

        if (holder.file1 != null) {
            list.add(holder.file1);
        }
        if (holder.file2 != null) {
            list.add(holder.file2);
        }
        if (holder.file3 != null) {
            list.add(holder.file3);
        }

        // Copied into an array because PostComment takes a File[]; the array is empty when no slot
        // is set.
        File[] files = new File[list.size()];

        for (int i = 0; i < list.size(); i++) {
            files[i] = list.get(i);
        }
        Log.i("SendComment","content==" + content + "\nstar===" + star);

        MyOkHttpHelper.getInstance()
                .PostComment("http://app.mall.example/api/comment/writein", map, files)
                .excute(new MyOkHttpHelper.OkCallBack() {
                    @Override
                    public void onFailure(String error) {

                    }

                    @Override
                    public void onResponse(String response) {

                        Log.i("SendComment","message===" + response);
                        try {
                            // A null body is ignored. A body that is not JSON, or has no msg
                            // field, raises a JSONException, which is only printed.
                            if(response!=null){

                                JSONObject jsonObject = new JSONObject(response);

                                String msg = jsonObject.getString("msg");

                                // Success locks the row's send button so the review cannot be
                                // posted again from it. A rebind to the same product keeps it
                                // locked, and a different product resets it.
                                if(msg.equals("success")){

                                    text.setText("已评论");
                                    text.setClickable(false);
                                    text.setEnabled(false);
                                }else{
                                    // A failure reply is read as carrying data.error, and that
                                    // text is shown as a toast.
                                    String error = jsonObject.getJSONObject("data").getString("error");
                                    MyMethod.showToast(context,error);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
