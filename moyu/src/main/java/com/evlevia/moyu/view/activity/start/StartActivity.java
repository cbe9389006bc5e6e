/*
 * Shows the start screen full screen and chooses how StartViewModel is made. A VIEW intent that
 * carries a data Uri gets a view model holding that Uri, and the background is left as the layout
 * sets it. Any other launch shows the welcome image from a fixed file when it exists, or the
 * bundled welcome mipmap otherwise. bindViewModel also makes sure the MoYu/image directory exists
 * under external storage.
 */
package com.evlevia.moyu.view.activity.start;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.ActivityStartBinding;
import com.lanlalin.common.base.app.BaseActivity;

import java.io.File;

public class StartActivity extends BaseActivity<StartViewModel, ActivityStartBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected StartViewModel getViewModel() {
        // This method already uses binding, so the base class must set binding before it asks for
        // the view model.
        String action = getIntent().getAction();
        // isEmpty is checked first so a null action never reaches equals.
        if (!TextUtils.isEmpty(action) && action.equals(Intent.ACTION_VIEW)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                return new StartViewModel(this, uri);
            }
        }
        File file = new File("/sdcard/MoYu/image/newWelcome.png");
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            binding.ivBackground.setImageURI(uri);
        } else {
            binding.ivBackground.setBackground(getResources().getDrawable(R.mipmap.welcome));
        }
        return new StartViewModel(this);
    }

    @Override
    protected void bindViewModel(ActivityStartBinding binding, StartViewModel viewModel) {
        binding.setStartViewModel(viewModel);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //创建MoYu文件夹
        createLocalDocument();
    }

    private void createLocalDocument() {
        try {
            File directory = new File(Environment.getExternalStorageDirectory(), "MoYu/image/");
            if (!directory.isDirectory()) {
                directory.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = getWindow().getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
