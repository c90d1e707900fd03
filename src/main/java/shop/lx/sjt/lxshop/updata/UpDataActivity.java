/*
 * Downloads the update package from Constant.versionAdr into lvxi/lvxi.apk on external storage,
 * shows percentage progress, and on success offers to open the package installer. onCreate only
 * prepares the views, the target folder path and a single MyTask; onResume starts that task once,
 * when the network is up and the task is still pending. The background step writes the file and
 * returns it, or returns null after an I/O error. onPostExecute turns that result into either a
 * failure dialog or a confirm dialog whose 确定 button calls installApk.
 */
package shop.lx.sjt.lxshop.updata;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.activity.HomeActivity2;
import shop.lx.sjt.lxshop.base.MyBaseActivity;
import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.utils.MyMethod;

/**
 * 版本更新页面
 */
public class UpDataActivity extends MyBaseActivity {
    private Context context;
    private TextView text;
    private String path;
    private File file;
    private MyTask myTask;
    private ProgressBar progressBar;
    private TextView progress_tv;
    /**
     * Holds the content length reported by the server; doInBackground sets it and uses it as the
     * divisor for the percentage.
     */
    private int length;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_data);
        context=this;
        progressBar= (ProgressBar) findViewById(R.id.progressBar);
        text= (TextView) findViewById(R.id.text);
        progress_tv= (TextView) findViewById(R.id.progress_tv);
        //下载目录
        path=Environment.getExternalStorageDirectory().getAbsolutePath() + "/lvxi";
        myTask = new MyTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //判断网络是否连接
        if (MyMethod.isNetworkConnected(context) && myTask.getStatus() == AsyncTask.Status.PENDING){
            //只能execute一次
            myTask.execute();
        }
    }

    class MyTask extends AsyncTask<Void,Integer,File> {

        @Override
        protected void onPostExecute(final File result) {
            //在下载完成后显示下载内容
            super.onPostExecute(result);
            if (result == null) {
                MyMethod.showDialog(context, "下载失败");
                return;
            }
            // The negative button, labelled 确定, installs the package; the positive button,
            // labelled 取消, only dismisses the dialog.
            new AlertDialog.Builder(context).setMessage("下载完成\n文件地址:lvxi/"+result.getName()).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    //安装文件
                    installApk(result);
                    dialogInterface.dismiss();
                }
            }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }).show();
        }

        @Override
        protected void onPreExecute() {
            progressBar.setProgress(0);
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressBar.setProgress(values[0]);
            progress_tv.setText(values[0]+"%");
        }

        @Override
        protected File doInBackground(Void... params) {
            try {
                File dir = new File(path);
                //如果指定的路径不存在
                if (!dir.exists()){
                    //创建文件夹
                    dir.mkdirs();
                }
                // Each run overwrites the same lvxi.apk, because FileOutputStream truncates an
                // existing file.
                file = new File(path +"/lvxi.apk");
                //用来写文件的类
                FileOutputStream fos = new FileOutputStream(file);
                //得到下载路径(得到外网下载地址)
                URL url = new URL(Constant.versionAdr);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                //连接
                conn.connect();
                //得到下载字节的长度
                length = conn.getContentLength();
                //得到输入流
                InputStream inputStream = conn.getInputStream();
                int x = 0;
                //已经下载的长度
                int y = 0;
                //把一次下载的字节内容都装在数组
                byte[] bytes = new byte[1024];
                // read returns how many bytes it filled, up to 1024, and only those x bytes are
                // written.
                while((x=inputStream.read(bytes)) != -1){
                    fos.write(bytes,0,x);
                    y += x;
                    //通知进度
                    Log.i("UpDataActivity", "length==="+(double)y/length);
                    // Integer percent of bytes so far, e.g. 512,000 of 2,048,000 bytes gives
                    // 51,200,000 / 2,048,000 = 25.
                    publishProgress(y*100/length);
                }
                fos.flush();
                //关闭流
                if (inputStream != null){
                    inputStream.close();
                }
                if (fos != null){
                    fos.close();
                }
                return file;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            //下载失败
            return null;
        }
    }
    protected void installApk(File file) {
        Uri uri;
        //判断版本是否在7.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //provider authorities
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        //参数1	:uri 参数2:设置intent的数据类型是应用程序application
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //授予临时读取uri的权限(会覆盖之前设置的标志)
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }



    //跳转到主页面并关闭当前页面
    private void LoginMain() {
        // Calling finish after startActivity removes this update screen from the back stack, so
        // Back on the home screen does not return here.
        Intent intent = new Intent(this, HomeActivity2.class);
        startActivity(intent);
        this.finish();
    }




}
