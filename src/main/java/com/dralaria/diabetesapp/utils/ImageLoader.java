/*
 * Shows image files in ImageViews and decodes them off the UI thread. displayImage uses a bitmap
 * from Constants.PATH_TO_BITMAP right away, or else shows a placeholder and pushes a request onto
 * a stack. One worker thread, started on the first request, pops the stack under its lock, decodes
 * a smaller bitmap, caches it, and posts it to the UI thread. It posts only while the view's tag
 * still equals the path, so a reused view does not get an old image. Being a stack, the newest
 * request is loaded first.
 */
package com.dralaria.diabetesapp.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.dralaria.diabetesapp.R;

import java.util.Stack;

public class ImageLoader
{
	private PhotosQueue photosQueue;
	private PhotosLoader photoLoaderThread;
	private static final int stub_id = R.drawable.defaultfoodimag;
	public ImageLoader(Context context)
	{
		photosQueue=new PhotosQueue();
		photoLoaderThread=new PhotosLoader();
		// Runs one step below normal priority, so decoding gives way to the UI thread.
		photoLoaderThread.setPriority(Thread.NORM_PRIORITY-1);
	}
	public void displayImage(String path,ImageView imageView)
	{	
        if(Constants.PATH_TO_BITMAP.containsKey(path))
        {
            imageView.setImageBitmap(Constants.PATH_TO_BITMAP.get(path));
        }
        else
        {
        	queuePhoto(path,imageView);
            // The placeholder stays until the worker posts the decoded bitmap, or for good if the
            // view's tag has changed by then.
            imageView.setImageResource(stub_id);
        }
	}
	private void queuePhoto(String path, ImageView imageView){
        ImagesToLoad p = new ImagesToLoad(path, imageView);

        synchronized (photosQueue.photosToLoad) {
            // This ImageView might have been used for other images, so
            // we clear
            // the queue of old tasks before starting.
            photosQueue.clean(imageView);
            photosQueue.photosToLoad.push(p);
            // Wakes the worker if it is waiting on the empty stack.
            photosQueue.photosToLoad.notifyAll();
        }

        // start thread if it's not started yet
        if (photoLoaderThread.getState() == Thread.State.NEW){
        	photoLoaderThread.start();
        }
    }
	/**
	 * The first decode with inJustDecodeBounds reads only the size. The second decodes pixels,
	 * sampled down when either side is larger than BASE_SIZE.
	 */
	private Bitmap getBitmap(String imgPath){
		BitmapFactory.Options btmOptions=new BitmapFactory.Options();
		btmOptions.inJustDecodeBounds=true;
		BitmapFactory.decodeFile(imgPath, btmOptions);
		int width=btmOptions.outWidth;
		int height=btmOptions.outHeight;
		
		if(width>Constants.BASE_SIZE || height>Constants.BASE_SIZE)
		{
			// Integer division on the larger side: 1200×800 gives 1200/150 = 8, while 200×100
			// gives 1, which means no shrinking.
			if(width>height)
				btmOptions.inSampleSize=width/Constants.BASE_SIZE;
			else
				btmOptions.inSampleSize=height/Constants.BASE_SIZE;
		}
		
		btmOptions.inJustDecodeBounds=false;
		return BitmapFactory.decodeFile(imgPath, btmOptions);
	}
	
	class PhotosLoader extends Thread {
        @Override
        public void run() {
            try {
                while (true) {
                    // thread waits until there are any images to load in the queue; the check, the
                    // wait and the pop hold the queue's lock, so no request or clean comes between
                    ImagesToLoad photoToLoad;
                    synchronized (photosQueue.photosToLoad) {
                        while (photosQueue.photosToLoad.size() == 0)
                            photosQueue.photosToLoad.wait();
                        photoToLoad = photosQueue.photosToLoad.pop();
                    }
                    Bitmap bmp = getBitmap(photoToLoad.path);
                    // A file that could not be decoded is not cached, so a later request tries
                    // again and shows the placeholder meanwhile.
                    if (bmp != null)
                        Constants.PATH_TO_BITMAP.put(photoToLoad.path, bmp);
                    // Callers must set the view's tag, since it is read without a null check. A
                    // tag that no longer equals the path means the view now shows another image,
                    // so nothing is posted.
                    String tag = photoToLoad.imageView.getTag().toString();
                    if (tag.equals(photoToLoad.path)) {
                    	BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad.imageView);
                        // The view must have been created with an Activity context for this cast,
                        // which is needed to reach runOnUiThread.
                        Activity a = (Activity) photoToLoad.imageView.getContext();
                        a.runOnUiThread(bd);
                    }
                    // After stopThread, a busy worker ends here after its current image. A waiting
                    // worker ends through the InterruptedException below.
                    if (Thread.interrupted())
                        break;
                }
            } catch (InterruptedException e) {
				e.printStackTrace();
			}
        }
    }

	class PhotosQueue 
	{
		private Stack<ImagesToLoad> photosToLoad = new Stack<ImagesToLoad>();
		// removes all instances of this ImageView
		public void clean(ImageView image) 
		{
			// j advances only when nothing is removed, because a removal shifts the next element
			// down into index j. Callers hold the stack's lock.
			for (int j = 0; j < photosToLoad.size();) 
			{
				try {
					if (photosToLoad.get(j).imageView == image)
						photosToLoad.remove(j);
					else
						++j;
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Runs on the UI thread; a null bitmap, from a failed decode, shows the placeholder.
	 */
	class BitmapDisplayer implements Runnable {
        private Bitmap bitmap;
        private ImageView imageView;

        public BitmapDisplayer(Bitmap b, ImageView i){
            bitmap = b;
            imageView = i;
        }

        @Override
        public void run() {
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(stub_id);
            }
        }
    }
	
	private class ImagesToLoad {
        public String path;
        public ImageView imageView;

        public ImagesToLoad(String path, ImageView image) {
            this.path = path;
            this.imageView = image;
        }
    }
	
	public void stopThread()
    {
        photoLoaderThread.interrupt();
    }
}
