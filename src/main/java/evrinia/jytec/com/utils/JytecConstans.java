package evrinia.jytec.com.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import evrinia.jytec.com.supplierjing.R;

/**
 * ImageLoader display options: optionsHead for avatars, optionList for goods pictures (shown
 * with the empty photo slot while loading or when there is none).
 */
public class JytecConstans {

    public static final DisplayImageOptions optionsHead = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public static final DisplayImageOptions optionList = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.sp_add_img)
            .showImageForEmptyUri(R.mipmap.sp_add_img)
            .showImageOnFail(R.mipmap.sp_add_img)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
}
