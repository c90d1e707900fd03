/*
 * Displays the product's intro images in a vertical list. The image URLs arrive through UpData,
 * which may be called before or after the view exists. If it comes first, the stored list is
 * passed to the adapter's constructor in onActivityCreated; if it comes later, it is pushed into
 * the existing adapter.
 */
package shop.lx.sjt.lxshop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import shop.lx.sjt.lxshop.JSON_object.ProductDetail;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.adapter.ImageRVAdapter;

public class ProductImageFragment extends Fragment {
    private ImageRVAdapter adapter;
    private Context context;
    private ProductDetail.DetailBean product;
    private RecyclerView image_fragment_rv;
    private List<String> list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_image_fragment, container, false);
        image_fragment_rv = view.findViewById(R.id.image_fragment_rv);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getActivity();
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // list is still null here unless UpData has already run.
        adapter = new ImageRVAdapter(context,list,1);
        image_fragment_rv.setLayoutManager(manager);
        image_fragment_rv.setAdapter(adapter);
    }

    /**
     * Keeps the product and its intro image list. If there is no adapter yet, the list waits in
     * the field until onActivityCreated builds one from it.
     */
    public void UpData(ProductDetail.DetailBean product) {
        this.product = product;
        Log.i("ProductImage", "size===" + product.getIntro_img().size());
        list = product.getIntro_img();
        if (adapter != null) {
            adapter.UpData(list,0,1);
        }
    }
}
