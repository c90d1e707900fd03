/*
 * Lets the user pick an image through two fragments that share one container. Init adds frag_dir;
 * when Select is called with a name and count, a MyAblum_frag_list carrying both in its arguments
 * replaces it, and flag records the switch. ImagePath returns the chosen path with result code 1
 * and finishes.
 */
package shop.lx.sjt.lxshop.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.base.MyBaseActivity;
import shop.lx.sjt.lxshop.fragment.MyAblum_frag_dirs;
import shop.lx.sjt.lxshop.fragment.MyAblum_frag_list;
import shop.lx.sjt.lxshop.privateimage.AblumCall;

public class MyAblum extends MyBaseActivity implements AblumCall
{
    private Context context;
    private FragmentManager manager;
    private FragmentTransaction ft;
    private MyAblum_frag_dirs frag_dir;
    private MyAblum_frag_list frag_list;
    private FrameLayout myablum_fl;
    private String name;
    private int count;
    private String Tag = "MyAblum";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ablum);
        Init();
        context = this;
        myablum_fl = (FrameLayout) findViewById(R.id.myablum_fl);
    }

    private void Init()
    {
        context = this;
        myablum_fl = (FrameLayout) findViewById(R.id.myablum_fl);
        frag_dir = new MyAblum_frag_dirs();
        manager = getFragmentManager();
        ft = manager.beginTransaction();
        ft.add(R.id.myablum_fl,frag_dir);
        ft.commit();
    }
    /**
     * 1 while the list fragment fills the container, 0 while frag_dir does; onKeyUp reads it to
     * choose between going back and finishing.
     */
    private int flag = 0;
    @Override
    public void Select(String name,int count)
    {
        Bundle bundle = new Bundle();
        bundle.putString("name",name);
        bundle.putInt("count",count);
        frag_list = new MyAblum_frag_list();
        frag_list.setArguments(bundle);
        ft = manager.beginTransaction();
        // replace() is used without a back stack, so returning to the folders is handled in
        // onKeyUp.
        ft.replace(R.id.myablum_fl,frag_list);
        flag =1;
        ft.commit();
    }

    @Override
    public void ImagePath(String path)
    {
        Intent intent = new Intent();
        intent.putExtra("image",path);
        // The path goes back under the key image with result code 1, and finish then ends the
        // activity so the caller receives it.
        setResult(1, intent);
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back from the list restores the same frag_dir; back on the folders finishes the
        // activity. Any other key gets its usual handling.
        if (keyCode!=KeyEvent.KEYCODE_BACK)
        {
            return super.onKeyUp(keyCode, event);
        }
        if (flag==1)
        {
            ft = manager.beginTransaction();
            ft.replace(R.id.myablum_fl,frag_dir);
            flag = 0;
            ft.commit();
        }else
        {
            finish();
        }
        // Returning true marks the back key as handled, so the default back handling does not also
        // run.
        return true;
    }
}
