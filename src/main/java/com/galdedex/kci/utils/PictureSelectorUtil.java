package com.galdedex.kci.utils;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

public class PictureSelectorUtil {

    /**
     * Both helpers use result code PictureConfig.CHOOSE_REQUEST (188), so the result handler
     * cannot tell camera results from gallery results by code alone.
     */
    public static void openCamera(Fragment fragment){
        PictureSelector.create(fragment)
                .openCamera(PictureMimeType.ofImage())
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
    /**
     * Opens the gallery for exactly one image, with no in-picker camera, cropping or compression.
     */
    public static void choice(Activity activity) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)// 最大选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 图片显示网格
                .selectionMode(PictureConfig.SINGLE)// 单选还是多选
                .previewImage(true)// 点击预览
                .isCamera(false)// 是否可以拍照
                .imageFormat(".png")// 保存格式
                .isZoomAnim(true)// 拍照进入动画
                .sizeMultiplier(0.5f)// glide 缩略图
                .enableCrop(false)// 裁剪
                .compress(false)// 压缩
                .glideOverride(100, 100)// 设置大小
                .hideBottomControls(false)// 是否显示底部拍照
                .isGif(false)// 选择后不显示Gif图
                .freeStyleCropEnabled(false)// 自由裁剪
                .circleDimmedLayer(false)// 圆形裁剪
                .synOrAsy(true)// 选/取 消回调是同步还是异步
                .isDragFrame(false)// 裁剪框是否拖动
                .forResult(PictureConfig.CHOOSE_REQUEST);// 回调码
    }
}
