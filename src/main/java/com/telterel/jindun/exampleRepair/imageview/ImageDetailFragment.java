/*
 * Shows one image from a URL in a zoomable view and closes the host activity when the image is
 * tapped. newInstance puts the URL in the fragment arguments but writes the user name, Context and
 * number into static fields shared by every instance. onCreate reads the URL, onCreateView wraps
 * the ImageView in a PhotoViewAttacher, and onActivityCreated configures the shared ImageLoader
 * and starts the display. The loading listener toggles the progress bar and refreshes the attacher
 * once the bitmap arrives.
 */
package com.telterel.jindun.exampleRepair.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.telterel.jindun.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LargestLimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageDetailFragment extends Fragment {
	private String mImageUrl;
	private ImageView mImageView;
	/**
	 * Static, so the latest newInstance call sets it for every instance. getImageLosder uses it as
	 * the path of the disk cache directory.
	 */
	private static String username="";
	private static Context context;
	private static String Tag = ImageDetailFragment.class.getSimpleName();
	private ProgressBar progressBar;
	private static int pagesize = 0;

	private PhotoViewAttacher mAttacher;


	private ImageLoader imageLoader;
	private DisplayImageOptions mOpition;
	private SimpleImageLoadingListener mImageLoadingListener;

	/**
	 * Only the URL goes into the arguments Bundle, which the framework restores when it recreates
	 * the fragment. The username, context and pagesize fields are static and keep whatever the
	 * most recent call stored.
	 */
	public static ImageDetailFragment newInstance(Context c, String imageUrl, String uname, int num) {
		final ImageDetailFragment f = new ImageDetailFragment();
		final Bundle args = new Bundle();
		username = uname;
		context = c;
		args.putString("url", imageUrl);
		f.setArguments(args);
		pagesize = num;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageUrl = getArguments() != null ? getArguments().getString("url")
				: null;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		final View v = inflater.inflate(
				R.layout.image_detail_fragment, container, false);
		mImageView = (ImageView) v.findViewById(R.id.image);
		mAttacher = new PhotoViewAttacher(mImageView);
		
		mAttacher.setOnPhotoTapListener(new PhotoTapListener());

		progressBar = (ProgressBar) v.findViewById(R.id.loading);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 网络加载图片
		imageLoader = ImageLoader.getInstance();
		getImageLosder();
		imageLoader.displayImage(mImageUrl, mImageView, mOpition,mImageLoadingListener);
	}

	private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

		@Override
		public void onPhotoTap(View view, float x, float y) {
			getActivity().finish();
		}
	}

	private void getImageLosder() {
		File cache = null;
		try {
			cache = new File(username);
			// When the directory neither exists nor can be created, the IOException is thrown and
			// caught at once, so setup continues with the same File.
			if (cache.exists() || cache.mkdirs()) {
			} else {
				throw new IOException("Path to file could not be created");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A single worker thread with LIFO order loads the newest request first. The builder keeps
		// only the last memoryCache setting, a 10 MB (10 * 1024 * 1024)
		// UsingFreqLimitedMemoryCache.
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
				getActivity()).threadPoolSize(1).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.memoryCache(new FIFOLimitedMemoryCache(1024 * 1024))
				.memoryCache(new LargestLimitedMemoryCache(1024 * 1024))
				.memoryCache(new UsingFreqLimitedMemoryCache(10 * 1024 * 1024))
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCacheSize(50 * 1024 * 1024).discCache(new UnlimitedDiscCache(cache))
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();
		// init applies this configuration only if the singleton was not initialized before;
		// otherwise the earlier configuration stays in force.
		imageLoader.init(configuration);
		mOpition = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		mImageLoadingListener = new SimpleImageLoadingListener(){
			boolean cacheFound;

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				super.onLoadingStarted(imageUri, view);
				progressBar.setVisibility(View.VISIBLE);
				// cacheFound becomes true when the memory cache holds any key for the URI, or
				// failing that, when a disk cache file exists for it.
				List<String> memCache = MemoryCacheUtils.findCacheKeysForImageUri(imageUri, ImageLoader.getInstance().getMemoryCache());
				cacheFound = !memCache.isEmpty();
				if (!cacheFound) {
					File discCache = DiskCacheUtils.findInCache(imageUri, ImageLoader.getInstance().getDiscCache());
					cacheFound = discCache != null ? discCache.exists() : false;
				}
			}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				// Only NETWORK_DENIED and OUT_OF_MEMORY show a toast, built with the static
				// context. Any other reason just hides the progress bar.
				switch (failReason.getType()) {
				case NETWORK_DENIED:
					Toast.makeText(context, R.string.network_delay, Toast.LENGTH_SHORT).show();
					break;
					case OUT_OF_MEMORY:
						Toast.makeText(context, R.string.insufficient_memory, Toast.LENGTH_SHORT).show();
						break;
				default:
					break;
					}
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progressBar.setVisibility(View.GONE);
				// Makes the attacher recompute its zoom state for the drawable that has just
				// replaced the placeholder.
				mAttacher.update();
			}

		};
	}


}
