/*
 * Static helpers used across the app: they weight Chinese characters double when measuring text,
 * run a 60-second code countdown, check mobile numbers, look up packages, resources and the API
 * level, compress images and show or hide the soft keyboard. Nothing is kept between calls. The
 * countdown and both compression methods report back only by writing into the fields, entity or
 * list the caller passes in.
 */
package com.evlevia.moyu.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.databinding.ObservableField;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evlevia.moyu.entity.FileEntity;
import com.evlevia.moyu.utils.luban.Luban;
import com.evlevia.moyu.utils.luban.OnCompressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Helper {

    /**
     * 功能：计算字符串字节型长度：一个汉字是两个英文字符。
     * @param sString
     * @return int number of bytes
     */
    public static int countString(String sString) {
        int iCount = 0;
        // Spaces are stripped first, so "中a b" becomes "中ab" and counts 2 + 1 + 1 = 4. Only the
        // ASCII space is removed, and a null argument throws at replaceAll.
        sString = sString.replaceAll(" ","");//去掉字符串中的空格
        for (int i = 0 ;i < sString.length() ; i ++){//遍历字符串
            String sChar = sString.substring(i,i + 1);//获取单个字符
            // Each character is matched as a one-character string: a hit in the range adds 2, and
            // anything else, such as a digit or punctuation, adds 1.
            if (sChar.matches("[\u4e00-\u9fa5]")){//判断是否是汉字
                iCount += 2;
            }else {
                iCount += 1;
            }
        }
        return iCount;
    }

    /**
     * 60秒倒计时，结束后显示重试
     */
    public static void timer(final ObservableField<Boolean> obIsOutTime,
                             final ObservableField<String> obCode) {
        // The flag is false while the countdown runs and turns true only in onFinish, after about
        // sixty one-second ticks.
        obIsOutTime.set(false);
        new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished is in milliseconds and integer division truncates it, so 59990 shows "59秒".
                obCode.set(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                obCode.set("重试");
                obIsOutTime.set(true);
            }
        }.start();
    }

    /**
     * 是否是手机号码
     */
    public static boolean isMobileNO(String phoneNumber){
        if (TextUtils.isEmpty(phoneNumber)){
            return false;
        }
        // The pattern is a 1 followed by ten more digits, 11 digits in all. String.matches needs
        // the whole string to match, so a 10-digit string fails, and so does one with a leading +.
        String rule = "[1]"+
                "\\d"+
                "\\d{9}";
        return phoneNumber.matches(rule);
    }

    /**
     * 功能：判断手机是否安装某一应用程序
     * @param context 应用环境上下文
     * @param sPackageName 程序包名
     * @return boolean
     */
    public static boolean isApkAvilible(Context context, String sPackageName) {
        // Each packageName is compared exactly, and a null sPackageName equals none of them, so it
        // gives false.
        List<PackageInfo> packageInfos = context.getPackageManager()
                .getInstalledPackages(0);

        if (packageInfos != null)
            for (int i = 0; i < packageInfos.size(); i++) {//循环遍历，判断是否存在该程序的包名
                String sPackageNameTemp = packageInfos.get(i).packageName;
                if (sPackageNameTemp.equals(sPackageName))
                    return true;
            }
        return false;
    }

    /**
     * 功能：根据资源名name获取某一确定对象id
     * @param context 环境上下文
     * @param sResourcesId 资源名前缀
     * @param sName 资源名
     * @param sIdentifier 资源类型
     * @return int 对应标识码
     */
    public static int getResourcesById(Context context, String sResourcesId,
                                       String sName, String sIdentifier){
        // For example, prefix "ic_", name "home" and type "drawable" look up ic_home in this app's
        // package. getIdentifier returns 0 when there is no such resource.
        return context.getResources().getIdentifier(sResourcesId + sName, sIdentifier
                ,context.getPackageName());
    }
    /**
     * 功能：获取当前API版本信息
     * @return int api版本
     */
    public static int getSDKVersionNumber(){
        int sdkVersion;
        try {
            // If Build.VERSION.SDK cannot be parsed, the method returns 0 instead of throwing.
            sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }

        return sdkVersion;
    }

    /**
     * 功能：压缩图片，完成后将压缩文件写入 fileEntity
     * @param sFilePath 文件路径地址
     */
    public static void compress(Context context, String sFilePath, final FileEntity fileEntity) {
        // fileEntity is filled only by onSuccess. onError does nothing, so after an error
        // fileEntity keeps what it held before.
        Luban.with(context)
                .load(sFilePath)
                .ignoreBy(2048)
                .setTargetDir(getPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        fileEntity.setFile(file);
                        fileEntity.setName(file.getAbsolutePath());
                    }
                }).launch();     //启动压缩
    }

    /**
     * 功能：压缩 LIST 图片，每压缩完成一张便加入 fileEntities
     */
    public static void compressWithLs(Context context, List<String> sUrlList,
                                      final ArrayList<FileEntity> fileEntities) {
        // Each onSuccess appends a new FileEntity, so the list grows in callback order, and an
        // image that ends in onError adds nothing.
        Luban.with(context)
                .load(sUrlList)//装载图片路径列表
                .ignoreBy(200)//默认忽略压缩的大小
                .setTargetDir(getPath())//压缩后的图片存放目录
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        fileEntities.add(new FileEntity(file, file.getAbsolutePath()));
                    }
                }).launch();     //启动压缩
    }

    /**
     * 压缩图片存放目录，不存在则创建
     */
    private static String getPath() {
        // The path is under the external storage root. mkdirs returns false when the directory
        // already exists; that result is ignored, so each call returns the same path.
        String sPath = Environment.getExternalStorageDirectory() + "/MoYu/image/";
        new File(sPath).mkdirs();
        return sPath;
    }

    /**
     * 功能：隐藏键盘
     */
    public static void hideSoftInput(Context context, EditText editText) {
        InputMethodManager im = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The field must be attached to a window, because its window token identifies the window
        // whose keyboard is hidden.
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 功能：显示键盘
     */
    public static void showSoftInput(Context context, EditText editText) {
        InputMethodManager im = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        im.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 功能：延时100毫秒后获取焦点并弹出键盘
     */
    public static void showSoftInputFromWindow(final EditText editText) {
        // postDelayed runs the block on the view's UI thread after 100 ms. Focus comes first so
        // the keyboard targets this field, and toggleSoftInput shows it only when it is hidden.
        editText.postDelayed(() -> {
            editText.requestFocus();
            InputMethodManager im = (InputMethodManager) editText.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im != null) {
                im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100L);
    }
}
